/*
 * Holds what is needed to apply one configuration file: unit id, file name, a boolean flag, a text
 * array, a count array and the target unit. The scenario id goes to the superclass. All fields are
 * final and set once, and nothing is validated.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: apply the configuration file given to the BTS unit given, with its options. */
public class ConfigFileRequest extends MasterMessage {
    private final int unitId;
    private final String fileName;
    private final boolean flag;
    private final String[] texts;
    private final int[] counts;
    private final MessageTarget target;

    public ConfigFileRequest(int scenarioId, int unitId, String fileName, boolean flag, String[] texts, int[] counts,
            MessageTarget target) {
        super(scenarioId);
        this.unitId = unitId;
        this.fileName = fileName;
        this.flag = flag;
        // Both arrays are kept by reference, not copied, so changes the caller makes later show in
        // getTexts and getCounts.
        this.texts = texts;
        this.counts = counts;
        this.target = target;
    }

    public final int getUnitId() {
        return unitId;
    }

    public final String getFileName() {
        return fileName;
    }

    public final boolean getFlag() {
        return flag;
    }

    public final String[] getTexts() {
        return texts;
    }

    public final int[] getCounts() {
        return counts;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}

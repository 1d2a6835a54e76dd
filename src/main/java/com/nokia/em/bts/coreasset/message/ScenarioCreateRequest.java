/*
 * Bundles a scenario id, a list of TechLogEntry items and a target, all final and set in the one
 * constructor.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: list the tech log files given, in the BTS unit given. */
public class ScenarioCreateRequest extends MasterMessage {
    private final List<TechLogEntry> techLogFiles;
    private final MessageTarget target;

    public ScenarioCreateRequest(int scenarioId, List<TechLogEntry> techLogFiles, MessageTarget target) {
        super(scenarioId);
        // The list reference is stored as given and not copied, so changes the caller makes later
        // show through getTechLogFiles, and a null list stays null.
        this.techLogFiles = techLogFiles;
        this.target = target;
    }

    public final List<TechLogEntry> getTechLogFiles() {
        return techLogFiles;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}

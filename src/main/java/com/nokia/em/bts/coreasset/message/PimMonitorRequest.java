/*
 * Immutable request holding antenna ids, an enabled flag, a numeric option and a target unit. They
 * are set in the constructor and read through final getters.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: start (enabled) or stop PIM monitoring of the antennas given. */
public class PimMonitorRequest extends MasterMessage {
    /**
     * The list is stored by reference, not copied, so later edits by the caller show through
     * getAntennaIds.
     */
    private final List<Integer> antennaIds;
    private final boolean enabled;
    private final int option;
    private final MessageTarget target;

    public PimMonitorRequest(int scenarioId, List<Integer> antennaIds, boolean enabled, int option, MessageTarget target) {
        super(scenarioId);
        this.antennaIds = antennaIds;
        this.enabled = enabled;
        this.option = option;
        this.target = target;
    }

    public final List<Integer> getAntennaIds() {
        return antennaIds;
    }

    /**
     * Named get rather than is, unlike the other boolean getters in this package.
     */
    public final boolean getEnabled() {
        return enabled;
    }

    public final int getOption() {
        return option;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}

/*
 * Holds a list of antenna ids, an enabled flag, an int option and a target, all final. The
 * four-argument constructor chains to the five-argument one with option -1.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: start (enabled) or stop VSWR monitoring of the antennas given, with a measurement option (-1: none). */
public class VswrMonitorRequest extends MasterMessage {
    private final List<Integer> antennaIds;
    private final boolean enabled;
    private final int option;
    private final MessageTarget target;

    public VswrMonitorRequest(int scenarioId, List<Integer> antennaIds, boolean enabled, MessageTarget target) {
        this(scenarioId, antennaIds, enabled, -1, target);
    }

    public VswrMonitorRequest(int scenarioId, List<Integer> antennaIds, boolean enabled, int option, MessageTarget target) {
        super(scenarioId);
        // The id list is kept by reference, so later changes by the caller show through
        // getAntennaIds, and a null list is stored as null.
        this.antennaIds = antennaIds;
        this.enabled = enabled;
        this.option = option;
        this.target = target;
    }

    public final List<Integer> getAntennaIds() {
        return antennaIds;
    }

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

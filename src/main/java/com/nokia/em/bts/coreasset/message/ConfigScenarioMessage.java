/*
 * Holds a destination unit and five independent boolean switches for a hardware configuration
 * scenario. Each switch has its own is-getter, and all are fixed at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: configures the hardware of a BTS unit. */
public class ConfigScenarioMessage extends MasterMessage {
	private BtsMessage.MessageTarget destination;
	private boolean enabled;
	private boolean forced;
	private boolean ackRequired;
	private boolean verbose;
	private boolean aisg;

	/**
	 * The five booleans are positional and share one type, so callers must pass them as enabled,
	 * forced, ackRequired, verbose, aisg; swapping two still compiles.
	 */
	public ConfigScenarioMessage(int id, BtsMessage.MessageTarget destination, boolean enabled, boolean forced,
			boolean ackRequired, boolean verbose, boolean aisg) {
		super(id);
		this.destination = destination;
		this.enabled = enabled;
		this.forced = forced;
		this.ackRequired = ackRequired;
		this.verbose = verbose;
		this.aisg = aisg;
	}

	public final BtsMessage.MessageTarget getDestination() {
		return destination;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final boolean isForced() {
		return forced;
	}

	public final boolean isAckRequired() {
		return ackRequired;
	}

	public final boolean isVerbose() {
		return verbose;
	}

	public final boolean isAisg() {
		return aisg;
	}
}

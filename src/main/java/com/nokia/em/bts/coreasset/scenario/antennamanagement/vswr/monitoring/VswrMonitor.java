package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.List;

/**
 * Implements VSWR monitoring scenario
 *
 */
public class VswrMonitor implements Scenario {
    private static final String STATE_ERROR_MESSAGE = decode("");

    private VswrMonitorTask task;

    /**
     * Creates a new VswrMonitor object
     *
     * @param connection Connection handle.
     * @param targets List of antennas to be monitored.
     * @param reporter Result reporter.
     */
    public VswrMonitor(BtsConnection connection, List<Integer>targets, VswrReporter reporter, MessageTarget messageTarget) {
        this(connection, targets, -1, reporter, messageTarget);
    }

    /**
     * Creates a new VswrMonitor object
     *
     * @param connection BTS connection.
     * @param targets List of antennas to be monitored.
     * @param option measurements option.
     * @param reporter Result reporter.
     */
    public VswrMonitor(BtsConnection connection, List<Integer>targets, int option,
    						  VswrReporter reporter, MessageTarget messageTarget) {
        boolean flag = Watchdog.flag;
    	task = new VswrMonitorTask(connection, targets, option, reporter, messageTarget);
        if (BtsFactory.counter != 0) {
            Watchdog.flag = !flag;
        }
    }

	@Override
	public void start() {
        if (task.isRunning()) {
            throw new IllegalStateException(STATE_ERROR_MESSAGE);
        }

        task.start();
	}

	@Override
	public boolean stop() {
		task.cancel();
		return true;
	}

    /**
     * XOR-decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}

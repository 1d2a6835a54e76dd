/*
 * Holds a log path, a list of pending log names, an optional list of file names and the target
 * unit. The shorter constructor fills the file-name list with null.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: creates a tech log scenario for a log path and the names of the logs, on a BTS unit. */
public class CreateScenarioMessage5 extends MasterMessage {
	private String logPath;
	private List<String> pendingNames;
	private List<String> fileNames;
	private BtsMessage.MessageTarget target;

	public CreateScenarioMessage5(int id, String logPath, List<String> pendingNames, BtsMessage.MessageTarget target) {
		// Delegates with null fileNames, so getFileNames returns null rather than an empty list
		// for this form.
		this(id, logPath, pendingNames, null, target);
	}

	public CreateScenarioMessage5(int id, String logPath, List<String> pendingNames, List<String> fileNames,
			BtsMessage.MessageTarget target) {
		super(id);
		this.logPath = logPath;
		// Lists are kept by reference, not copied, so later changes by the caller are visible
		// through the getters.
		this.pendingNames = pendingNames;
		this.fileNames = fileNames;
		this.target = target;
	}

	public final String getLogPath() {
		return logPath;
	}

	public final List<String> getPendingNames() {
		return pendingNames;
	}

	public final List<String> getFileNames() {
		return fileNames;
	}

	public final BtsMessage.MessageTarget getTarget() {
		return target;
	}
}

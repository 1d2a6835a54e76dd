/*
 * Sends an antenna configuration, a mode string chosen in the constructor plus an azimuth, to the
 * BTS and reports the reply through ScenarioCallback. The constructor maps modeSelect to an entry
 * of the strings table, and start() accepts only modes equal to strings[0] or strings[1]. Runner
 * then runs execute() in the background and afterwards deletes the BTS scenario and clears
 * started. The static block at the bottom fills the strings table, which supplies the modes and
 * every log and exception text.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetFlagMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import org.apache.log4j.Logger;

public class AntennaTiltScenario implements Scenario{
	
	private int antennaId;
	/**
	 * Default mode for any modeSelect other than 0 or 1; instance initializers run after the
	 * static block, so strings is already filled here.
	 */
	private String mode = strings[13];
	private float azimuth;
	BtsConnection connection;
	private ScenarioCallback callback;
	boolean started = false;
	private static final String stateNameA;
	private static final String stateNameB;
	private Logger logger = Logger.getLogger(getClass());
	int scenarioId;
	/**
	 * BTS unless the six-argument constructor or setTarget changes it; execute() reads it when it
	 * builds the message.
	 */
	private MessageTarget target = MessageTarget.BTS;
	
	public AntennaTiltScenario(BtsConnection connection, ScenarioCallback callback, int antennaId, int modeSelect,float azimuth){
		this.connection = connection;
		this.callback = callback;
		this.antennaId = antennaId;
		// modeSelect 1 selects strings[11]. With AntennaManagement.altMode off it stores the
		// azimuth and returns at once; with it on it increments BtsFactory.factoryCallCount and
		// falls through, where the 0 test fails and the azimuth is stored below, so every path
		// stores the azimuth.
		if(modeSelect == 1) {
			mode = strings[11];
			if(AntennaManagement.altMode)
				BtsFactory.factoryCallCount++;
			else {
				this.azimuth = azimuth;
				return;
			}
		}
		// modeSelect 0 selects strings[12]; any other value keeps the default strings[13].
		if(modeSelect == 0) {
			mode = strings[12];
		}
		this.azimuth = azimuth;
	}
	public AntennaTiltScenario(BtsConnection connection, ScenarioCallback callback, int antennaId, int modeSelect,float azimuth, MessageTarget target){
		// Leaves all mode and azimuth handling to the five-argument constructor, then replaces the
		// default BTS target.
		this(connection, callback, antennaId, modeSelect, azimuth);
		this.target = target;
	}

	
	@Override
	public void start() {
		if (started){
			throw new IllegalStateException(strings[3]);
		}else{
			// A mode equal to neither strings[0] nor strings[1] is refused with a warning and an
			// IllegalStateException before started is set, so the scenario stays startable; which
			// modeSelect values pass depends on those table entries.
			if(strings[1].equals(mode) || strings[0].equals(mode)){		
			}else{
				logger.warn(strings[4]);
				throw new IllegalStateException(strings[2]);
			}
		}
		// Set before the task starts; Runner's cleanup clears it when the run ends.
		started = true;
		new Runner(this).start();
	}

	@Override
	public boolean isCancelable() {
		return true;
	}
	protected Object execute() {
		// Read once, so a change to the switch during the run does not change which branches this
		// run takes.
		boolean altMode = AntennaManagement.altMode;
		// Snapshot mode reports 85 without creating a scenario or contacting the BTS.
		if (BtsFactory.isSnapshotMode()) {
			logger.debug(strings[9]);
			callback.fail(85);
			return true;
		}
		scenarioId = connection.createScenario();
		AntennaConfigMessage message = new AntennaConfigMessage(scenarioId, antennaId, mode, azimuth,this.target);
		connection.sendToBTS(message);
		// Waits at most 60000 ms for the single reply.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);
		if(response instanceof ErrorMessage){
			ErrorMessage error = (ErrorMessage) response;
			// A failing ErrorMessage ends the run with the BTS's own code.
			if(!error.isSuccess()) {
				logger.debug(strings[6] + error.getErrorCode());
				callback.fail(error.getErrorCode());
				return false;
			}
			logger.debug(strings[10]);
			callback.succeed();
			// only the alternate mode goes on to the checks below
			if (!altMode) {
				return false;
			}
		}
		// A CoreAssetFlagMessage is reported as failure 40 whatever its content.
		if(response instanceof CoreAssetFlagMessage){
			logger.debug(strings[8]);
			callback.fail(40);
			if (!altMode) {
				return false;
			}
		}
		// A RejectMessage maps to 68; any other reply, null included, falls through to fail(28).
		if(response instanceof RejectMessage) {
			logger.debug(strings[7]);
			callback.fail(68);
			return false;
		}
		logger.debug(strings[5]);
		callback.fail(28);
		return false;
	}
	public MessageTarget getTarget() {
		return target;
	}
	public void setTarget(MessageTarget target) {
		this.target = target;
	}

	/**
	 * Filled by the static block below: entry 13 is the default mode, 11 and 12 are the modeSelect
	 * choices, 0 and 1 are the modes start() accepts, and the rest are log and exception texts.
	 */
	private static final String[] strings;
	// decodes the XOR-obfuscated string table
	static { 
		// All sixteen values are made the same way: the literal's characters are XORed with a key
		// picked by position modulo 5 and the result is interned. The first goes to stateNameB,
		// the second to stateNameA, and the next fourteen fill __strings in order.
		String[] __strings = new String[14];
		String tmp = "";
		char cha[] = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		stateNameB = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		stateNameA = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[0] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[1] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[2] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[3] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[4] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[5] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[6] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[7] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[8] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[9] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[10] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[11] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[12] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) { 
			cha[i] = (char)(cha[i] ^ (i % 5 ==0?10:i % 5 ==1?65:i % 5 ==2?70:i % 5 ==3?10:13));
		}
		__strings[13] = new String(cha).intern();
		// The table reaches the static field only after all fourteen entries are set.
		strings = __strings;}

}

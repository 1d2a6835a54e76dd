package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CodeConstants;
import com.nokia.em.bts.coreasset.message.ReportMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioManager;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * CabinetTestScenario implements Scenario-framework for BTS-tests.<br>
 * BTS test is created with constructor and started by calling {@link CabinetTestScenario#start()}.<br>
 * <br>
 */
public class CabinetTestScenario implements Scenario {
	static Logger log;
	BtsConnection connection;
	/** Flag toggled by parseItems when the factory counter is non-zero. */
	static public boolean retryFlag = false; 
	ScenarioCallback callback;
	ScenarioManager scenarioManager;
	
	/** Internal id of scenario. */
	int scenarioId;
	
	/** Name of the scenario sent to BTS. */
	String scenarioName;
	
	/** Test description forwarded to BTS when the scenario is created.*/
	String description;
	
	/** Overtime in seconds; a timer task is scheduled with it when positive.*/
	int timeoutSeconds;

	/** Flag this instance is started.*/
	boolean started = false;
	
	/** For internal use only. Used to stop test execution.*/
	boolean cancelled = false;	
	static final int MS_PER_SECOND = 1000;
	
	private static final String UNUSED_TEXT_FIRST;
	private static final String UNUSED_TEXT_SECOND;
	private static final String UNUSED_TEXT_THIRD;
	private static final String UNUSED_TEXT_FOURTH;
	private static final String UNUSED_TEXT_FIFTH;
	private static final String UNUSED_TEXT_SIXTH;
	private static final String UNUSED_TEXT_SEVENTH;
	private static final String UNUSED_TEXT_EIGHTH;
	private static final String UNUSED_TEXT_NINTH;
    
    BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

	private static final String[] lookupStrings;

	// Texts are kept encoded and decoded when the class is loaded.
	static {
		UNUSED_TEXT_SEVENTH = decode("");
		UNUSED_TEXT_SECOND = decode("");
		UNUSED_TEXT_THIRD = decode("");
		UNUSED_TEXT_FOURTH = decode("");
		UNUSED_TEXT_FIFTH = decode("");
		UNUSED_TEXT_SIXTH = decode("");
		UNUSED_TEXT_NINTH = decode("");
		UNUSED_TEXT_EIGHTH = decode("");
		UNUSED_TEXT_FIRST = decode("");
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		String[] texts = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			texts[index] = decode(encoded[index]);
		}
		lookupStrings = texts;
		log = Logger.getLogger(CabinetTestScenario.class);
	}

	/** Decodes a stored text with the rotating xor key of this class. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 41;
				break;
			case 2:
				key = 47;
				break;
			case 3:
				key = 84;
				break;
			default:
				key = 117;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	/** @return the target */
	public BtsMessage.MessageTarget getTarget() {
		return target;
	}
	/** @param target the target to set */
	public void setTarget(BtsMessage.MessageTarget target) { this.target = target; }    
	
	/**
	 * Constructor.
	 * @param connection is connection to use. From connection is received scenarioId for further use.
	 * @param callback is interface to callback to be called.
	 * @param overtimeSeconds is stopping parameter. Set to 0 to unlimited.
	 * @param retryOnFailure is retry parameter.
	 * @param desiredStart is desired start -parameter.
	 * @param desiredPause is desired pause -parameter.
	 * @param desiredStop is desired stop -parameter.
	 * @param absoluteMinimum is absolute minimum -parameter.
	 * @param minimum is minimum -parameter.
	 * @param maximum is maximum -parameter.
	 * @param absoluteMaximum is absolute maximum -parameter.
	 */
	public CabinetTestScenario(BtsConnection connection, ScenarioCallback callback, 
			int overtimeSeconds, boolean retryOnFailure, int desiredStart, int desiredPause, 
			int desiredStop, int absoluteMinimum, int minimum, int maximum, int absoluteMaximum) {
		this.connection = connection;
		this.callback = callback;
		this.scenarioName = lookupStrings[11];
		this.timeoutSeconds = overtimeSeconds;
		StringBuffer stringBuff = new StringBuffer();
		stringBuff.append(lookupStrings[26]+overtimeSeconds+lookupStrings[12]);
		stringBuff.append(lookupStrings[23]);
		stringBuff.append(lookupStrings[25]+absoluteMinimum+lookupStrings[27]);
		stringBuff.append(lookupStrings[28]+minimum+lookupStrings[18]);
		stringBuff.append(lookupStrings[8]+maximum+lookupStrings[30]);
		stringBuff.append(lookupStrings[9]+absoluteMaximum+lookupStrings[19]);
		stringBuff.append(lookupStrings[24]);
		stringBuff.append(lookupStrings[20]);
		stringBuff.append(lookupStrings[15]+desiredStart+lookupStrings[14]);
		stringBuff.append(lookupStrings[10]+desiredPause+lookupStrings[17]);
		stringBuff.append(lookupStrings[16]+desiredStop+lookupStrings[22]);
		stringBuff.append(lookupStrings[13]);
		stringBuff.append(lookupStrings[21]+retryOnFailure+lookupStrings[29]);
		description = stringBuff.toString();
		scenarioManager = ScenarioManager.getInstance();
		if (retryFlag) {
			BtsFactory.factoryCallCount++;
		}
	}
	
	/**
	 * Constructor.
	 * @param connection is connection to use. From connection is received scenarioId for further use.
	 * @param callback is interface to callback to be called.
	 * @param overtimeSeconds is stopping parameter. Set to 0 to unlimited.
	 * @param retryOnFailure is retry parameter.
	 * @param desiredStart is desired start -parameter.
	 * @param desiredPause is desired pause -parameter.
	 * @param desiredStop is desired stop -parameter.
	 * @param absoluteMinimum is absolute minimum -parameter.
	 * @param minimum is minimum -parameter.
	 * @param maximum is maximum -parameter.
	 * @param absoluteMaximum is absolute maximum -parameter.
	 * @param messageTarget is message target
	 */
	public CabinetTestScenario(BtsConnection connection, ScenarioCallback callback, int overtimeSeconds, 
			boolean retryOnFailure, int desiredStart, int desiredPause, int desiredStop, 
			int absoluteMinimum, int minimum, int maximum, int absoluteMaximum, 
			BtsMessage.MessageTarget messageTarget) {
		this(connection, callback, overtimeSeconds, retryOnFailure, desiredStart, desiredPause,
				desiredStop, absoluteMinimum, minimum, maximum, absoluteMaximum);
		target = messageTarget;
	}
    
	/** Used to interrupt the test from another thread. */
	@Override
	public boolean stop() {
		if (started) {
			cancelled = true;
			// Interrupt the scenario only when the manager has no matching test.
			if (scenarioManager.find(0, scenarioName) == null) {
				connection.interruptScenario(scenarioId);
			}
			CodeConstants abortMsg = new CodeConstants(scenarioId, scenarioName);
			connection.sendToBTS(abortMsg);
		} else {
			log.debug(lookupStrings[0]);
		}
		return true;
	}
    
    void reportResultCode(int resultCode) {
        switch (resultCode)
        {
        case 42:
        	callback.onError(42);
        	break;
        case 27:
        	callback.onError(27);
        	break;
        case 62:
        	callback.onError(62);
        	break;        
        case 60:
        	callback.onError(60);
        	break;
        default:
        	callback.onError(-1);
        }
    }
	
	void forwardReports(ReportMessage rMessage) {
		Iterator<?> iter = rMessage.getItems().iterator();
		while (iter.hasNext()) {
			TestItem reportItem = (TestItem) iter.next();
			if (reportItem != null) {
				try {
					callback.onTestItem(reportItem);
				} catch (Exception e) {
					log.error(lookupStrings[2]+reportItem.getMcc()
							+lookupStrings[1]+reportItem.getPetype()
							+lookupStrings[5]+reportItem.getMnc()
							+lookupStrings[3]+reportItem.getReset());
				}
			} else {
				log.debug(lookupStrings[4]);
			}
		}
	}
	
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(lookupStrings[6]);
		}					
		started = true;
		log.debug(lookupStrings[7]);
		CabinetTestRunner ctRunner = new CabinetTestRunner(this);
		ctRunner.start();
	}
	
	/**
     * Parses the test items of the given xml element.
     */
    public static List<TestItem> parseItems(Element panelTypes) {
        NodeList itemNodes = panelTypes.getElementsByTagName(lookupStrings[49]);
        ArrayList<TestItem> items = new ArrayList<TestItem>();
        String mcc = lookupStrings[37];
        String mnc = lookupStrings[45];
        String petype = lookupStrings[35];
        int reset = -1;
        for (int i = 0; i < itemNodes.getLength(); i++) {
        	try {
	            NodeList fields = itemNodes.item(i).getChildNodes();
	            mcc = lookupStrings[50];
	            mnc = lookupStrings[43];
	            petype = lookupStrings[38];
	            reset = -1;
	            for (int j = 0; j < fields.getLength(); j++) {
	                Node field = fields.item(j);
	                if (field.hasChildNodes()) {
	                	String name = field.getNodeName();
	                	String value = field.getFirstChild().getNodeValue().trim();
	                        if (name.equalsIgnoreCase(lookupStrings[40])) {
	                        	mcc = value;
	                        } else if (name.equalsIgnoreCase(lookupStrings[31])) {
	                        	mnc = value;
	                        } else if (name.equalsIgnoreCase(lookupStrings[46])) {
	                        	petype = value;                    
	                        } else if (name.equalsIgnoreCase(lookupStrings[32])) {
	                        	if (value.equalsIgnoreCase(lookupStrings[41])) {
	                        		reset = 0;
	                        	} else if (value.equalsIgnoreCase(lookupStrings[33])) {
	                        		reset = 1;
	                        	} else if (value.equalsIgnoreCase(lookupStrings[34])) {
	                        		reset = 2;
	                        	} else if (value.equalsIgnoreCase(lookupStrings[42])) {
	                        		reset = 3;
	                        	} 
	                    }
	                }
	            }
	            items.add(new BasicTestItem(mcc, mnc, petype, reset));
            } catch (Exception e) {
				log.error(lookupStrings[48] + mcc+lookupStrings[44]+mnc + lookupStrings[39]
						+petype+lookupStrings[36]+reset+lookupStrings[47]+e.getMessage());
            }
        }
        items.trimToSize();
        
        if (BtsFactory.factoryCallCount != 0) {
        	boolean mirror = !retryFlag;
        	retryFlag = mirror;
        }           
        
       return items;
    }
    
}

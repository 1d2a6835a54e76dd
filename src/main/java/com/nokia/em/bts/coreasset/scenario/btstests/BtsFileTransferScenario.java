/*
 * Holds the parameters of a request to fetch a named file from the BTS, and starts a
 * BtsFileTransferTask to carry it out. The task reads the package-private fields directly, stores
 * scenarioId from createScenario and clears started in its cleanup. stop sends STRINGS[2] to the
 * BTS under the current scenarioId, addressed to source.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CodeConstants;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

public class BtsFileTransferScenario implements Scenario {
    
    BtsConnection connection;
    BtsTestParams callback;
    String fileName;
    /**
     * Stored by the task once it creates the scenario; before that it holds the int default 0,
     * which stop would send.
     */
    int  scenarioId;
    int fileType;
    /**
     * Guards against a second start; the task's cleanup sets it back to false so the scenario can
     * be started again.
     */
    boolean started=false;
    MessageTarget source = MessageTarget.BTS;
    Logger log = Logger.getLogger(this.getClass());

    /**
     * Index 0 is the double-start message, 1 is logged when stop fails, and 2 is the text sent to
     * the BTS on stop.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    // Strings are stored XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 43;
                break;
            case 1:
                mask = 127;
                break;
            case 2:
                mask = 103;
                break;
            case 3:
                mask = 109;
                break;
            default:
                mask = 25;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
     public BtsFileTransferScenario(BtsConnection connection, BtsTestParams callback, String fileName, int fileType){
        this.connection=connection;
        this.callback = callback;
        this.fileName=fileName;   
        this.fileType=fileType;
    } 
    
     public BtsFileTransferScenario(BtsConnection connection, BtsTestParams callback, String fileName, int fileType,
                MessageTarget source){
               this(connection,callback,fileName,fileType);
               this.source = source;
     }
    
    @Override
    public void start(){
        if(started){
            throw new  IllegalStateException(STRINGS[0]);
         }
        started = true;
        new BtsFileTransferTask(this).start();
    }

    @Override
    public boolean stop() {
        // With a null connection nothing is sent and false is returned. With a connection, the
        // message is always sent, but true comes back only when ScenarioManager.interrupted is
        // false.
        if(connection!=null){
         
            CodeConstants mr = new CodeConstants(scenarioId, STRINGS[2], source);
            connection.sendToBTS(mr);
            if(!ScenarioManager.interrupted){
                return true;
            }
        }
        log.error(STRINGS[1]);
        return false;
    }

    /**
     * @return the source
     */
    public MessageTarget getSource() {
        return source;
    }

    /**
     * @param source the source to set
     */
    public void setSource(MessageTarget source) {
        this.source = source;
    }
    
}

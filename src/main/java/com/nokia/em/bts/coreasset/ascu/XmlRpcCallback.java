package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * <b>XmlRpcCallback</b>   <br/><br/>
 *
 * <p>
 * Polls the status of an asynchronous request until it reaches a final state.
 * </p>
 *
 * <p>
 * This class works as a listener and notifies the registered listeners of
 * operation progress/failure.
 * </p>
 *
 */
public class XmlRpcCallback implements AsyncCallback {

	private String assetId = "";
	private List listeners = new Vector();
	private XmlRpcHandler handler = null;
	private final static int retryDelayMs = 2000;

    private Logger logger = Logger.getLogger(this.getClass());

    public XmlRpcCallback(String assetId, List listeners, XmlRpcHandler handler){
	this.assetId = assetId;
	this.listeners = listeners;
	this.handler = handler;
    }

    /**
     * Called when the rpc operation failed.
     *
     */
    public void handleError(Exception exception, URL url, String method) {
	for(int x = 0; x < listeners.size(); x++){
	    AntennaListener listener = (AntennaListener) listeners.get(x);
	    listener.onStatus(assetId, strings[0], exception.toString());
	}

    }


    /**
     * Called when there is a result from the rpc operation.
     *
     */
    public void handleResult(Object result, URL url, String method) {
	Vector vector = null;

	if(strings[3].equalsIgnoreCase((String) result)){
	    
	    String status = strings[8];
	    Vector parameters = new Vector();
	    parameters.addElement(assetId);
	    
	    try{
		Thread.sleep(retryDelayMs);
	    }catch(Exception e){
		logger.error(e);
	    }

	    while(!(strings[15].equalsIgnoreCase(status))){
		try{	
		    Object temp  = handler.execute(strings[4], parameters);
		    logger.debug(strings[12] + temp.toString());	

		    Hashtable table = findMatchingTable(temp);
		    vector = (Vector) table.get(strings[11]);
		    status = (String) vector.elementAt(0);

		    // any other status is reported once and ends the polling
		    if (!strings[7].equalsIgnoreCase(status)
			    && !strings[6].equalsIgnoreCase(status)
			    && !strings[10].equalsIgnoreCase(status)
			    && !strings[5].equalsIgnoreCase(status)) {
			notifyStatus(status);
			return;
		    }

		    if(strings[2].equalsIgnoreCase(status)){
			notifyCompleted();
			return;
		    }
	    
		}catch(XmlRpcException e){
		    logger.error(strings[13] + Integer.toString(e.code) + strings[9], e);
		    notifyFault(e);
		    return;
		}catch(Exception e){
		    logger.error(e);
		    for(int x = 0; x < listeners.size(); x++){
			AntennaListener listener = (AntennaListener) listeners.get(x);
			listener.onFault(-1, e.toString());
		    }
		    return;
		}
		
		try{
		    //block while wait for next update
		    Thread.sleep(retryDelayMs);
		}catch(Exception e){
		    logger.error(strings[14], e);
		}			
	    }
	    
	}else{
	    for(int x = 0; x < listeners.size(); x++){
		AntennaListener listener = (AntennaListener) listeners.get(x);
		listener.onFault(-1, (String) result);
	    }
	}

    }

    /**
     * Find a table with a matching asset id
     *
     */
    private Hashtable findMatchingTable(Object result){
	Vector tables = (Vector) result;
	Hashtable hash = null;
	
	for(int x = 0; x < tables.size(); x++){
	    hash = (Hashtable) tables.elementAt(x);
		
	    if(hash.containsValue(assetId))
		return hash;
	}
	
	return null;

    }


    /**
     * Notify of a status change
     * 
     * @param status
     */
    private void notifyStatus(String status){
	for(int x = 0; x < listeners.size(); x++){
	    AntennaListener listener = (AntennaListener) listeners.get(x);
	    listener.onStatus(assetId, status, strings[1]);
	}
    }

    /**
     * Notify of a completed request
     */
    private void notifyCompleted(){
	for(int x = 0; x < listeners.size(); x++){
	    AntennaListener listener = (AntennaListener) listeners.get(x);
	    listener.onComplete(assetId);
	}
    }
    
    /**
     * Notify of an error/fault during the request
     * 
     * @param e
     */
    private void notifyFault(XmlRpcException e){
	for (int x = 0; x < listeners.size(); x++) {
	    AntennaListener listener = (AntennaListener) listeners.get(x);
	    listener.onFault(e.code, e.toString());
	}
    }

    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String[] buff = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            buff[index] = decode(encoded[index]);
        }
        strings = buff;
    }

    // XOR-decodes a string with a five-character repeating key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        return new String(chars).intern();
    }


}

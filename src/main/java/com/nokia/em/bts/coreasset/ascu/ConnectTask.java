package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.comm.http.UrlBuilder;

/**
 * <b>ConnectTask</b>   <br/><br/>
 *
 * <p>
 * This class is used to connect to the server and start
 * the heart beat monitoring when successfully connected.
 * </p>
 *
 * <p>
 * The listeners of the client are notified of the connection success/failure.
 * </p>
 *
 */
class ConnectTask extends BackgroundTask {

	private static final String[] strings;

	final AntennaRpcClient outer;


    ConnectTask(AntennaRpcClient connection) {
		outer = connection;

	}

    /**
     * (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#runTask()
     */
    protected Object execute() throws Exception {
	synchronized(outer){
	    outer.deviceName = UrlBuilder.buildUrl(strings[1], outer.host, Integer.parseInt(outer.port), outer.path);

	    if(!outer.running){
		try{
		    //(re)-create the client
		    outer.rpcClient = null;
		    outer.rpcClient = new XmlRpcClient(outer.deviceName);
		      
		    //query the server to check the connection
		    boolean alive = outer.getIntValue() >= 0;

		    //notify if connection established
		    if(alive){
			outer.running = true;
			if(outer.monitor != null){
			    outer.monitor.interrupt();
			}
			outer.monitor = new HeartbeatMonitor(outer, outer.rpcClient, AntennaRpcClient.DEFAULT_TIMEOUT);
			outer.monitor.start();

			for(int x = 0; x < outer.listeners.size(); x++){
			    AntennaListener listener = (AntennaListener) outer.listeners.elementAt(x);
			    listener.onReady();
			}
		    }else{
			//notify listeners of connection failure
			for(int x = 0; x < outer.listeners.size(); x++){
			    AntennaListener listener = (AntennaListener) outer.listeners.elementAt(x);
			    listener.onFailure(-1, strings[0]);
			}			
		    }
		}catch(Exception e){
		    outer.log.error(e);
		    for(int x = 0; x < outer.listeners.size(); x++){
			AntennaListener listener = (AntennaListener) outer.listeners.elementAt(x);
			listener.onFailure(-1, e.toString());
		    }
		}
	    }
	}
	
	return null;
    }

    
    static {
        String[] encoded = { "", "" };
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
                    key = 69;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        return new String(chars).intern();
    }

}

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

	final AntennaRpcClient client;


    ConnectTask(AntennaRpcClient connection) {
		client = connection;

	}

    /**
     * (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#execute()
     */
    protected Object execute() throws Exception {
	synchronized(client){
	    client.deviceName = UrlBuilder.buildUrl(strings[1], client.host, Integer.parseInt(client.port), client.path);

	    if(!client.running){
		try{
		    //(re)-create the client
		    client.rpcClient = null;
		    client.rpcClient = new XmlRpcClient(client.deviceName);
		      
		    //query the server to check the connection
		    boolean alive = client.getIntValue() >= 0;

		    //notify if connection established
		    if(alive){
			client.running = true;
			if(client.monitor != null){
			    client.monitor.interrupt();
			}
			client.monitor = new HeartbeatMonitor(client, client.rpcClient, AntennaRpcClient.DEFAULT_TIMEOUT);
			client.monitor.start();

			for(int x = 0; x < client.listeners.size(); x++){
			    AntennaListener listener = (AntennaListener) client.listeners.elementAt(x);
			    listener.onReady();
			}
		    }else{
			//notify listeners of connection failure
			for(int x = 0; x < client.listeners.size(); x++){
			    AntennaListener listener = (AntennaListener) client.listeners.elementAt(x);
			    listener.onFailure(-1, strings[0]);
			}			
		    }
		}catch(Exception e){
		    client.log.error(e);
		    for(int x = 0; x < client.listeners.size(); x++){
			AntennaListener listener = (AntennaListener) client.listeners.elementAt(x);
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

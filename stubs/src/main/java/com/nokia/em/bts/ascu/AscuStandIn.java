// Stand-in for the ASCU device (antenna line controller): an XML-RPC server on the real Apache XML-RPC
// WebServer that answers every call, whatever its method name, from the responder its user gives, and
// records the calls it gets. Host and port come from the system properties ascu.host (default 127.0.0.1)
// and ascu.port (default 0: a free port); getHost()/getPort() give the address to hand to the client.
package com.nokia.em.bts.ascu;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcHandler;

public class AscuStandIn implements XmlRpcHandler {
    /** Plays the device: the answer to one call (throw an XmlRpcException for a fault). */
    public interface Responder {
        Object answer(String method, Vector params) throws Exception;
    }

    /** One call the device got. */
    public record Call(String method, Vector params) {
    }

    private final String host = System.getProperty("ascu.host", "127.0.0.1");
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final WebServer server;
    private ServerSocket socket;
    private final Responder responder;

    public AscuStandIn(Responder responder) throws Exception {
        this.responder = responder;
        server = new WebServer(Integer.getInteger("ascu.port", 0), InetAddress.getByName(host)) {
            @Override
            protected ServerSocket createServerSocket(int port, int backlog, InetAddress address) throws Exception {
                return socket = super.createServerSocket(port, backlog, address);
            }
        };
        server.addHandler("$default", this);
        server.start();
    }

    @Override
    public Object execute(String method, Vector params) throws Exception {
        calls.add(new Call(method, params));
        return responder.answer(method, params);
    }

    public List<Call> getCalls() {
        return calls;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        server.shutdown();
    }
}

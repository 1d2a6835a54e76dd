// Stand-in for the platform's MessageParser: a message factory that builds a message from a received text.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.RpMessage;

public interface MessageParser {
    RpMessage parseMessage(ReceivedMessage message) throws InstantiationException;
}

// Stand-in for the platform's AlarmImpl: the alarm list of one BTS connection and message target.
package com.nokia.em.bts.rp.master.alarm;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

public class AlarmImpl extends Alarm {
    private final BtsConnection connection;
    private final MessageTarget target;

    public AlarmImpl() {
        this(null, MessageTarget.BTS);
    }

    public AlarmImpl(BtsConnection connection) {
        this(connection, MessageTarget.BTS);
    }

    public AlarmImpl(BtsConnection connection, MessageTarget target) {
        this.connection = connection;
        this.target = target;
    }

    public BtsConnection getConnection() {
        return connection;
    }

    public MessageTarget getTarget() {
        return target;
    }
}

// Stand-in for the platform's NotificationListener: receives the notifications the BTS sends.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public interface NotificationListener {
    void btsNotificationReceived(BtsMessage message);
}

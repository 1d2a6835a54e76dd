// Stand-in for the platform's BtsConnection: the library's line to one BTS.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public interface BtsConnection {
    void addMessageFactory(MessageParser parser);

    int createScenario();

    int createScenario(boolean flagged);

    void deleteScenario(int scenarioId);

    void interruptScenario(int scenarioId);

    boolean sendToBTS(BtsMessage message);

    BtsMessage receiveFromBTS(int scenarioId);

    BtsMessage receiveFromBTS(int scenarioId, long timeoutMillis);

    void clearPreviousResponse(int scenarioId);

    void subscribeNotification(NotificationListener listener);

    void unsubscribeNotification(NotificationListener listener);

    void addConnectionInfoListener(ConnectionScenarioBase listener);

    void removeConnectionInfoListener(ConnectionScenarioBase listener);

    FileTransferFactory getFileTransferFactory();

    boolean isBTSConnected();

    int getBTSId();

    void setBTSId(int btsId);

    String getLocalIPAddress();
}

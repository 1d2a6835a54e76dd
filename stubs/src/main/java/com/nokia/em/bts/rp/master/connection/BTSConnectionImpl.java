// Stand-in for the platform's BTSConnectionImpl. No BTS is reached: each message sent goes to the
// responder that plays the BTS (set by a test, the example or a run), and what it answers is queued
// under its scenario id until receiveFromBTS takes it. Answers given as XML text go through the
// registered message factories. While the BTS is offline nothing is delivered and receiveFromBTS
// returns null at once.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BTSConnectionImpl implements BtsConnection {

    /** Plays the BTS: told of every message sent to it, answers through {@link BTSConnectionImpl#answer}. */
    public interface Responder {
        void received(BtsMessage message, BTSConnectionImpl bts);
    }

    /** How long receiveFromBTS(id) waits for an answer, in milliseconds. */
    public static final long DEFAULT_TIMEOUT = Long.getLong("bts.receive.timeout", 30000L);

    private static final Object INTERRUPTED = new Object();

    private final AtomicInteger nextScenarioId = new AtomicInteger(1);
    private final Map<Integer, BlockingQueue<Object>> answers = new ConcurrentHashMap<Integer, BlockingQueue<Object>>();
    private final List<MessageParser> parsers = new CopyOnWriteArrayList<MessageParser>();
    private final Set<NotificationListener> notificationListeners = new CopyOnWriteArraySet<NotificationListener>();
    private final Set<ConnectionScenarioBase> connectionInfoListeners = new CopyOnWriteArraySet<ConnectionScenarioBase>();
    private final Set<TimeZoneListener> timeZoneListeners = new CopyOnWriteArraySet<TimeZoneListener>();
    private final FileTransferFactory fileTransferFactory = new FileTransferFactory();
    private volatile Responder responder;
    private volatile boolean online = true;
    private volatile int btsId = -1;

    public BTSConnectionImpl(TimeZoneListener listener, boolean openNewInMerged) {
        addTimeZoneChangeListener(listener);
    }

    public void setResponder(Responder responder) {
        this.responder = responder;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /** The BTS answers a scenario: a message, or its XML text for the message factories to parse. */
    public void answer(int scenarioId, Object answer) {
        queue(scenarioId).add(toMessage(answer));
    }

    /** The BTS sends a notification (a message or its XML text) to the subscribed listeners. */
    public void notifyListeners(Object notification) {
        BtsMessage message = toMessage(notification);
        for (NotificationListener listener : notificationListeners) {
            listener.btsNotificationReceived(message);
        }
    }

    /** The BTS reports a new time zone. */
    public void changeTimeZone(TimeZone timeZone) {
        MasterRuntime.getTimeService().setTimeZone(timeZone);
        for (TimeZoneListener listener : timeZoneListeners) {
            listener.timeZoneChanged(timeZone);
        }
    }

    private BtsMessage toMessage(Object answer) {
        if (!(answer instanceof String)) {
            return (BtsMessage) answer;
        }
        for (MessageParser parser : parsers) {
            try {
                BtsMessage message = parser.parseMessage(new ReceivedMessage((String) answer, 200));
                if (message != null) {
                    return message;
                }
            } catch (InstantiationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return null;
    }

    private BlockingQueue<Object> queue(int scenarioId) {
        return answers.computeIfAbsent(scenarioId, id -> new LinkedBlockingQueue<Object>());
    }

    public void addTimeZoneChangeListener(TimeZoneListener listener) {
        if (listener != null) {
            timeZoneListeners.add(listener);
        }
    }

    public void start() {
        // the stand-in's line is open as soon as it is made
    }

    @Override
    public void addMessageFactory(MessageParser parser) {
        parsers.add(parser);
    }

    @Override
    public int createScenario() {
        int scenarioId = nextScenarioId.getAndIncrement();
        queue(scenarioId);
        return scenarioId;
    }

    /** A flagged scenario is one the BTS handles as a configuration change; the stand-in keeps no difference. */
    @Override
    public int createScenario(boolean flagged) {
        return createScenario();
    }

    @Override
    public void deleteScenario(int scenarioId) {
        answers.remove(scenarioId);
    }

    @Override
    public void interruptScenario(int scenarioId) {
        queue(scenarioId).add(INTERRUPTED);
    }

    @Override
    public boolean sendToBTS(BtsMessage message) {
        Responder bts = responder;
        if (!online) {
            return false;
        }
        if (bts != null) {
            bts.received(message, this);
        }
        return true;
    }

    @Override
    public BtsMessage receiveFromBTS(int scenarioId) {
        return receiveFromBTS(scenarioId, DEFAULT_TIMEOUT);
    }

    @Override
    public BtsMessage receiveFromBTS(int scenarioId, long timeoutMillis) {
        if (!online) {
            return null;
        }
        try {
            Object answer = queue(scenarioId).poll(timeoutMillis, TimeUnit.MILLISECONDS);
            return answer instanceof BtsMessage ? (BtsMessage) answer : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    public void clearPreviousResponse(int scenarioId) {
        queue(scenarioId).clear();
    }

    @Override
    public void subscribeNotification(NotificationListener listener) {
        notificationListeners.add(listener);
    }

    @Override
    public void unsubscribeNotification(NotificationListener listener) {
        notificationListeners.remove(listener);
    }

    @Override
    public void addConnectionInfoListener(ConnectionScenarioBase listener) {
        connectionInfoListeners.add(listener);
    }

    @Override
    public void removeConnectionInfoListener(ConnectionScenarioBase listener) {
        connectionInfoListeners.remove(listener);
    }

    @Override
    public FileTransferFactory getFileTransferFactory() {
        return fileTransferFactory;
    }

    @Override
    public boolean isBTSConnected() {
        return online;
    }

    @Override
    public int getBTSId() {
        return btsId;
    }

    @Override
    public void setBTSId(int btsId) {
        this.btsId = btsId;
    }

    @Override
    public String getLocalIPAddress() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}

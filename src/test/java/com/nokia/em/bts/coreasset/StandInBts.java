package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Test support: the BTS of the connection BtsFactory opens, answering each request type as a test says.
 */
public final class StandInBts {
    public final BTSConnectionImpl connection;
    private final Map<Class<?>, Function<BtsMessage, List<BtsMessage>>> answers = new ConcurrentHashMap<>();
    private final BlockingQueue<BtsMessage> sent = new LinkedBlockingQueue<>();

    private StandInBts() {
        connection = (BTSConnectionImpl) BtsFactory.openConnection(null, false);
        connection.setOnline(true);
        connection.setResponder((message, bts) -> {
            sent.add(message);
            for (Class<?> type = message.getClass(); type != null; type = type.getSuperclass()) {
                Function<BtsMessage, List<BtsMessage>> answer = answers.get(type);
                if (answer != null) {
                    answer.apply(message).forEach(a -> bts.answer(message.getScenarioId(), a));
                    return;
                }
            }
        });
    }

    /** A BTS that answers nothing until told to. */
    public static StandInBts open() {
        return new StandInBts();
    }

    /** Answers each request of the type given with the messages the function makes of it. */
    public StandInBts on(Class<? extends BtsMessage> request, Function<BtsMessage, List<BtsMessage>> answer) {
        answers.put(request, answer);
        return this;
    }

    public Scenario2 scenarios() {
        return BtsFactory.getScenario(connection);
    }

    /** Waits for the next request of the type given that the library sends. */
    @SuppressWarnings("unchecked")
    public <T extends BtsMessage> T next(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (BtsMessage m; (m = sent.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (type.isInstance(m)) {
                return (T) m;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " sent");
    }

    /** An answer node: an element with a child element for each name and value pair. */
    public static Node node(String name, String... namesAndValues) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(name);
            doc.appendChild(root);
            for (int i = 0; i < namesAndValues.length; i += 2) {
                Element child = doc.createElement(namesAndValues[i]);
                child.setTextContent(namesAndValues[i + 1]);
                root.appendChild(child);
            }
            return root;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

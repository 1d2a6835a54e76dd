/*
 * Wraps the connection BtsFactory opens with a responder that records every request in sent and
 * answers it from a map of answer functions keyed by request class. Tests register answers with on
 * or start, make scenarios through scenarios(), then read requests back with next. Static helpers
 * build answer messages from DOM nodes, stand a folder in for the BTS file system, switch snapshot
 * mode on and off, and interrupt a library thread's retry sleep.
 */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
        // No time zone listener is passed; tests that need one call BtsFactory directly.
        connection = (BTSConnectionImpl) BtsFactory.openConnection(null, false);
        connection.setOnline(true);
        connection.setResponder((message, bts) -> {
            sent.add(message);
            // The lookup walks from the request's own class up through its superclasses, so an
            // answer registered for a base type serves every subtype not registered itself. With
            // no match the request is only recorded and nothing answers it.
            for (Class<?> type = message.getClass(); type != null; type = type.getSuperclass()) {
                Function<BtsMessage, List<BtsMessage>> answer = answers.get(type);
                if (answer != null) {
                    // Each answer is delivered under the request's scenario id, in list order.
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
        // A later registration for the same class replaces the earlier one.
        answers.put(request, answer);
        return this;
    }

    public Scenario2 scenarios() {
        return BtsFactory.getScenario(connection);
    }

    /** Waits for the next request of the type given that the library sends. */
    @SuppressWarnings("unchecked")
    public <T extends BtsMessage> T next(Class<T> type) throws InterruptedException {
        // One ten-second deadline covers the whole search; requests of other types taken along the
        // way are dropped from sent.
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
            // Arguments come in name and value pairs; an odd count makes the last index overflow,
            // which the catch below turns into IllegalStateException.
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

    /** Starts the scenario made for a recorded listener of the type given, a new BTS answering each request of
     * the class given with the answers made of its scenario id (none: the BTS is offline); gives the recorder. */
    @SafeVarargs
    public static <L> Calls hear(Class<L> listener, Class<? extends BtsMessage> request,
            BiFunction<Scenario2, L, Scenario> make, IntFunction<BtsMessage>... answers) {
        return open().start(listener, request, make, answers);
    }

    /** As {@link #hear}, on this BTS. */
    @SafeVarargs
    public final <L> Calls start(Class<L> listener, Class<? extends BtsMessage> request,
            BiFunction<Scenario2, L, Scenario> make, IntFunction<BtsMessage>... answers) {
        // Each IntFunction builds one answer from the scenario id; for example the single function
        // id -> new ErrorMessage(id, 0) answers each request with one error message.
        on(request, m -> Stream.of(answers).map(a -> a.apply(m.getScenarioId())).collect(Collectors.toList()));
        // With no answer functions the connection goes offline.
        connection.setOnline(answers.length > 0);
        Calls calls = new Calls();
        make.apply(scenarios(), calls.of(listener)).start();
        return calls;
    }

    /** A new file of the text given in the BTS's file system; gives its path there. */
    public static String btsFile(String text) throws IOException {
        File file = File.createTempFile("bts", ".xml", btsFolder());
        Files.writeString(file.toPath(), text);
        // Only the name is returned, so the path is relative to btsFolder.
        return file.getName();
    }

    /** The folder that stands in for the BTS's file system, made if missing. */
    public static File btsFolder() {
        // The bts.filesystem property wins; otherwise a bts-filesystem folder under java.io.tmpdir
        // is used.
        File root = new File(System.getProperty("bts.filesystem", System.getProperty("java.io.tmpdir") + "/bts-filesystem"));
        root.mkdirs();
        return root;
    }

    /** An answer of a type built as {@code new X(id, node)}, of an answer node with the children given. */
    public static <T extends BtsMessage> T answer(Class<T> type, int scenarioId, String... namesAndValues) {
        return answer(type, scenarioId, node("answer", namesAndValues));
    }

    public static <T extends BtsMessage> T answer(Class<T> type, int scenarioId, Node node) {
        try {
            // The type must have a public constructor taking an int and a Node; otherwise the
            // reflective failure becomes IllegalStateException.
            return type.getConstructor(int.class, Node.class).newInstance(scenarioId, node);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Wakes the library's task of the class named (its thread bears the name) from the retry delay it sleeps in. */
    public static void wake(String task) throws InterruptedException {
        // Scans all threads up to 500 times, ten milliseconds apart, so it gives up after about
        // five seconds; only the first matching sleeping thread is interrupted.
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                StackTraceElement[] at = t.getStackTrace();
                // The top stack frame must be a method whose name starts with sleep, so a thread
                // doing other work is left alone.
                if (t.getName().endsWith(task) && at.length > 0 && at[0].getMethodName().startsWith("sleep")) {
                    t.interrupt();
                    return;
                }
            }
        }
        throw new AssertionError(task + " does not sleep");
    }

    /**
     * Makes an answer (constructors that read a node throw Exception) and sets the fields named: an answer type
     * whose element names are hidden texts reads nothing from a node, as those names are blank.
     */
    public static <T> T build(Callable<T> make, Object... fieldsAndValues) {
        try {
            T answer = make.call();
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                // getDeclaredField looks only at the answer's own class, so fields declared in a
                // superclass cannot be set this way.
                Field field = answer.getClass().getDeclaredField((String) fieldsAndValues[i]);
                field.setAccessible(true);
                field.set(answer, fieldsAndValues[i + 1]);
            }
            return answer;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the call gives in snapshot mode (system property master.snapshot, cleared after). */
    public static <T> T snapshot(Callable<T> call) throws Exception {
        System.setProperty("master.snapshot", "true");
        try {
            return call.call();
        } finally {
            // The property is cleared rather than restored, so a value set before the call is
            // lost.
            System.clearProperty("master.snapshot");
        }
    }
}

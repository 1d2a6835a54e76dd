/*
 * Checks how configuration requests reach the BTS and how their outcomes reach listeners: unit
 * synchronisation, applying and removing relations, creating item scenarios, and a second request
 * held back behind an open one. Every UnitSyncRequest, ConfigRequestMessage and
 * CreateScenarioMessage3 goes through answer, which records it in requests and replies with
 * whatever the current answers function builds from its scenario id. Tests assert on both sides:
 * the listener calls as text, up to the first call that is not onAccepted, and the fields of the
 * requests taken from the queue. Offline mode and master.snapshot are reset after each test.
 */
package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.ConfigRequestMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioResponse2;
import com.nokia.em.bts.coreasset.message.UnitSyncRequest;
import com.nokia.em.bts.rp.master.BtsIdentity;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.IntFunction;

import org.junit.After;
import org.junit.Test;

public class ConfigurationManagerTest {
    /** The BTS's answers to each request, made of its scenario id. */
    private volatile IntFunction<List<BtsMessage>> answers = id -> List.of(new ErrorMessage(id, 0), status(id, 36));
    /**
     * Filled by answer before it replies, so the test thread can take each request in the order
     * received and check what was sent.
     */
    private final BlockingQueue<BtsMessage> requests = new LinkedBlockingQueue<>();
    private final StandInBts bts = StandInBts.open().on(UnitSyncRequest.class, this::answer)
            .on(ConfigRequestMessage.class, this::answer).on(CreateScenarioMessage3.class, this::answer);
    /**
     * A separate manager for each test instance; the first test also obtains a shared one by
     * identity.
     */
    private final ConfigSource manager = BtsFactory.createConfigurationManager(bts.connection, null);

    @After
    public void restore() {
        System.clearProperty("master.snapshot");
        bts.connection.setOnline(true);
    }

    @Test
    public void managerSynchronisesAUnitThenAppliesAndRemovesARelation() throws Exception {
        BtsIdentity identity = new BtsIdentity("config-test");
        ConfigSource shared = BtsFactory.getOrCreateConfigurationManager(bts.connection, null, identity);
        // The same identity on the same connection gives back the same instance.
        assertSame(shared, BtsFactory.getOrCreateConfigurationManager(bts.connection, null, identity));
        answers = id -> List.of(new ResultMessage(id, 0));
        assertEquals("onSyncCompleted", sync(shared));
        // sync always works on unit 7, and the request sent carries that unit id.
        assertEquals(7, ((UnitSyncRequest) requests.take()).getUnitId());
        answers = id -> List.of(new ErrorMessage(id, 0), status(id, 36));
        CoreAssetConfig relation = new CoreAssetConfig(shared, 501, 1, 9, "r", -1, -1, -1);
        assertEquals("onAccepted onSuccess", outcome(relation::applyAsync));
        // Apply and remove go out as ConfigRequestMessage with subtypes 12 and 13, and the
        // relation is in the site only between the two.
        assertEquals(12, ((ConfigRequestMessage) requests.take()).getSubtype());
        assertSame(relation, shared.getSite().getRelation(501));
        assertEquals("onAccepted onSuccess", outcome(relation::removeAsync));
        assertEquals(13, ((ConfigRequestMessage) requests.take()).getSubtype());
        assertNull(shared.getSite().getRelation(501));
    }

    @Test
    public void unitSyncReportsTheBtsErrorNoAnswerAndSnapshotMode() throws Exception {
        answers = id -> List.of(new ResultMessage(id, 5));
        assertEquals("onSyncFailed 5", sync(manager));
        bts.connection.setOnline(false);
        assertEquals("onSyncFailed 28", sync(manager));
        System.setProperty("master.snapshot", "true");
        assertEquals("onSyncFailed 85", sync(manager));
    }

    @Test
    public void applyReportsRejectFailedStatusOddAnswerNoAnswerAndSnapshotMode() throws Exception {
        CoreAssetConfig relation = new CoreAssetConfig(manager, 502, 1, 9, "r", -1, -1, -1);
        assertEquals("onRejected 12", apply(relation, id -> List.of(new ErrorMessage(id, 12))));
        // Acceptance and final status are separate calls: ErrorMessage 0 gives onAccepted, then
        // status 40 gives onFailure 40.
        assertEquals("onAccepted onFailure 40", apply(relation, id -> List.of(new ErrorMessage(id, 0), status(id, 40))));
        // An ErrorMessage2 in place of the status answer is reported as 28.
        assertEquals("onAccepted onFailure 28", apply(relation, id -> List.of(new ErrorMessage(id, 0), new ErrorMessage2(id))));
        bts.connection.setOnline(false);
        // Offline the listener hears onFailure 87 with no onAccepted, whereas unit sync reports 28
        // when offline.
        assertEquals("onFailure 87", apply(relation, answers));
        System.setProperty("master.snapshot", "true");
        assertEquals("onFailure 85", apply(relation, answers));
        // None of these attempts left relation 502 in the site.
        assertNull(manager.getSite().getRelation(502));
    }

    @Test
    public void secondRequestWaitsUntilTheFirstEnds() throws Exception {
        // With no answers the first request stays open.
        answers = id -> List.of();
        Calls first = new Calls();
        new CoreAssetConfig(manager, 503, 1, 9, "r", -1, -1, -1).applyAsync(first.of(ConfigurationListener.class));
        int id = requests.take().getScenarioId();
        Calls second = new Calls();
        new CoreAssetConfig(manager, 504, 1, 9, "r", -1, -1, -1).applyAsync(second.of(ConfigurationListener.class));
        // The second request is not sent while the first is still unanswered.
        assertNull(requests.poll(300, TimeUnit.MILLISECONDS));
        // Set before the first request is answered, because the second one is sent once the first
        // ends and must find these answers ready.
        answers = i -> List.of(new ErrorMessage(i, 0), status(i, 36));
        // The first request's answers are delivered by hand, under the scenario id taken from the
        // queue.
        bts.connection.answer(id, new ErrorMessage(id, 0));
        bts.connection.answer(id, status(id, 36));
        assertEquals("onAccepted onSuccess", outcome(first));
        assertEquals("onAccepted onSuccess", outcome(second));
        assertEquals(504, manager.getSite().getRelation(504).getValue());
    }

    @Test
    public void itemScenarioIsCreatedAtTheMappedPriorityAndItsErrorsReported() throws Exception {
        answers = id -> List.of(new ResultMessage(id, 0));
        assertEquals("onSyncCompleted", sync(manager));
        // Drops the recorded UnitSyncRequest so the next take returns the scenario message.
        requests.clear();
        CoreAssetConfiguration item = new CoreAssetConfiguration(manager, 3, -1, -1, -1, "i", -1, -1);
        answers = id -> List.of(new ErrorMessage(id, 0), status(id, 36));
        assertEquals("onAccepted onSuccess", outcome(l -> item.startCreateScenario(l, 50)));
        CreateScenarioMessage3 sent = (CreateScenarioMessage3) requests.take();
        // For item 3, priority 50 goes out as 32, with type 12.
        assertArrayEquals(new int[] {3, 12, 32}, new int[] {sent.getNumber(), sent.getType(), sent.getPriority()});
        assertEquals("onAccepted onSuccess", outcome(l -> item.startCreateBtsScenario(l, 63)));
        sent = (CreateScenarioMessage3) requests.take();
        // The BTS variant uses type 13, and priority 63 goes out as 70.
        assertArrayEquals(new int[] {13, 70}, new int[] {sent.getType(), sent.getPriority()});
        assertEquals(MessageTarget.BTS, sent.getTarget());
        // Priority 1 fails with 30 and never reaches onAccepted.
        assertEquals("onFailure 30", outcome(l -> item.startCreateScenario(l, 1)));
        answers = id -> List.of(new ErrorMessage(id, 9));
        assertEquals("onRejected 9", outcome(l -> item.startCreateScenario(l, 49)));
        answers = id -> List.of(new ErrorMessage(id, 0), status(id, 62));
        assertEquals("onAccepted onFailure 62", outcome(l -> item.startCreateBtsScenario(l, 49)));
        System.setProperty("master.snapshot", "true");
        // Snapshot mode gives 85 with no onAccepted.
        assertEquals("onFailure 85", outcome(l -> item.startCreateScenario(l, 49)));
    }

    @Test
    public void writableCopiesKeepWhatTheyWereGiven() {
        CoreAssetConfig flagged = new CoreAssetConfig(manager, 506, 1, 9, "r", -1, -1, -1);
        flagged.addFlag(3);
        flagged.addIndex(2);
        // The copy keeps the flag and the index added to the original.
        Relation copy = flagged.copy();
        assertTrue(copy.hasFlag(3));
        assertEquals(List.of(2), copy.getIndexes());
        ConfigurationItem item = new CoreAssetConfiguration(manager, 4, -1, -1, -1, "i", -1, -1).cloneConfiguration();
        item.addCell(new Cell(manager, 8, "c"));
        item.addRelation(new CoreAssetConfig(manager, 505, 1, 9, "r", -1, -1, -1).copy());
        // Removing by id undoes both additions, leaving empty cell and relation lists.
        item.removeCellById(8);
        item.removeRelationById(505);
        assertEquals(List.of(), item.getCellObjects());
        assertEquals(List.of(), item.getRelations());
    }

    private List<BtsMessage> answer(BtsMessage request) {
        // The request is recorded first, so a test waiting on requests.take sees it even when the
        // answer list is empty.
        requests.add(request);
        return answers.apply(request.getScenarioId());
    }

    private String sync(ConfigSource source) throws InterruptedException {
        Calls calls = new Calls();
        ConfigurableNode unit = source.getConfigurationManager(7);
        // Listeners already on unit 7's node are cleared so that only this call's recorder hears
        // the outcome.
        unit.clearListeners();
        unit.addListener(calls.of(ConfigListener.class));
        source.synchronizeUnit(7);
        return outcome(calls);
    }

    private String apply(CoreAssetConfig relation, IntFunction<List<BtsMessage>> answers) throws InterruptedException {
        this.answers = answers;
        return outcome(relation::applyAsync);
    }

    /** The calls the listener hears up to the outcome, as text. */
    private static String outcome(Consumer<ConfigurationListener> start) throws InterruptedException {
        Calls calls = new Calls();
        start.accept(calls.of(ConfigurationListener.class));
        return outcome(calls);
    }

    private static String outcome(Calls calls) throws InterruptedException {
        StringBuilder heard = new StringBuilder();
        // Reads calls until one that is not onAccepted, since that call is the outcome, then drops
        // the leading space: onAccepted then onSuccess gives "onAccepted onSuccess", and
        // onSyncCompleted alone ends after one call.
        for (Object[] call = calls.next(); ; call = calls.next()) {
            for (Object o : call) {
                heard.append(' ').append(o);
            }
            if (!call[0].equals("onAccepted")) {
                return heard.substring(1);
            }
        }
    }

    private static BtsMessage status(int id, int status) {
        try {
            // The node carries the status as text under status; the checked exception is rethrown
            // unchecked so status can be called inside the answer lambdas.
            return new ScenarioResponse2(id, StandInBts.node("response", "status", String.valueOf(status)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

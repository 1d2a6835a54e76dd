package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static com.nokia.em.bts.coreasset.StandInBts.answer;
import static com.nokia.em.bts.coreasset.StandInBts.build;
import static com.nokia.em.bts.coreasset.StandInBts.hear;
import static com.nokia.em.bts.coreasset.StandInBts.node;
import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter.EnableMode.ON_DISABLE;
import static com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter.EnableMode.ON_ENABLE;
import static com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter.SourceType.INPUT;
import static com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter.SourceType.OUTPUT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.CoreAssetValueMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.DisableMessage;
import com.nokia.em.bts.coreasset.message.EnableMessage;
import com.nokia.em.bts.coreasset.message.GetAttributesMessage;
import com.nokia.em.bts.coreasset.message.GetAttributesResponse;
import com.nokia.em.bts.coreasset.message.HwAssetMessage;
import com.nokia.em.bts.coreasset.message.HwCommandMessage;
import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.coreasset.message.HwStateMessage;
import com.nokia.em.bts.coreasset.message.InputCommandMessage;
import com.nokia.em.bts.coreasset.message.NodeKindMessage;
import com.nokia.em.bts.coreasset.message.NodeTypeMessage;
import com.nokia.em.bts.coreasset.message.OutputCommandMessage;
import com.nokia.em.bts.coreasset.message.ParamMapMessage;
import com.nokia.em.bts.coreasset.message.ResetComplete;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.StartResetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.message.ScenarioStartMessage;
import com.nokia.em.bts.rp.master.message.ScenarioStatusMessage;

import java.util.List;
import java.util.function.IntFunction;

import org.junit.Test;

public class HwManagementScenarioTest {

    /**
     * Fixes the two numeric arguments at 2 and 5, which the sent command reports as slot and
     * channel.
     */
    @SafeVarargs
    private static Calls parameter(StandInBts bts, HwParameter.SourceType type, HwParameter.EnableMode mode,
            IntFunction<BtsMessage>... answers) {
        return bts.start(HwParameter.class, MasterMessage.class, (s, l) -> s.createHwParameterScenario(l, type, 2, 5, mode), answers);
    }

    @Test
    public void parameterCommandPassesTheBtsCode() throws Exception {
        StandInBts bts = StandInBts.open();
        // INPUT with ON_ENABLE sends command 48. On a NodeKindMessage with 34 it reports begin
        // without arguments.
        assertArrayEquals(new Object[] {"begin"}, parameter(bts, INPUT, ON_ENABLE, id -> new NodeKindMessage(id, 34)).next());
        InputCommandMessage input = bts.next(InputCommandMessage.class);
        assertArrayEquals(new int[] {2, 48, 5}, new int[] {input.getSlot(), input.getCommand(), input.getChannel()});
        // OUTPUT with ON_DISABLE sends command 45, and a NodeTypeMessage's value is passed on as
        // the signal.
        assertArrayEquals(new Object[] {"signal", 61}, parameter(bts, OUTPUT, ON_DISABLE, id -> new NodeTypeMessage(id, 61)).next());
        assertEquals(45, bts.next(OutputCommandMessage.class).getCommand());
    }

    @Test
    public void parameterCommandReportsFailuresAndStop() throws Exception {
        // A NodeKindMessage with -1 turns into signal 28 instead of begin.
        assertArrayEquals(new Object[] {"signal", 28}, parameter(StandInBts.open(), INPUT, ON_ENABLE, id -> new NodeKindMessage(id, -1)).next());
        assertArrayEquals(new Object[] {"signal", 68}, parameter(StandInBts.open(), INPUT, ON_ENABLE, ErrorMessage2::new).next());
        assertArrayEquals(new Object[] {"signal", 85}, snapshot(() -> parameter(StandInBts.open(), INPUT, ON_ENABLE).next()));
        StandInBts bts = StandInBts.open().on(MasterMessage.class, m -> List.of());
        Calls calls = new Calls();
        Scenario scenario = bts.scenarios().createHwParameterScenario(calls.of(HwParameter.class), INPUT, 2, 5, ON_ENABLE);
        scenario.start();
        // Waiting for the command first makes sure stop comes after the request went out.
        bts.next(InputCommandMessage.class);
        scenario.stop();
        assertArrayEquals(new Object[] {"signal", 62}, calls.next());
    }

    @SafeVarargs
    private static Object[] setting(IntFunction<BtsMessage>... answers) throws InterruptedException {
        // Always passes reconnect true and returns only the first callback.
        return hear(HwSetting.class, HwCommandMessage.class, (s, l) -> s.createHwSettingScenario(l, true), answers).next();
    }

    @Test
    public void settingReportsTheBtsAnswer() throws Exception {
        StandInBts bts = StandInBts.open();
        Calls calls = bts.start(HwSetting.class, HwCommandMessage.class, (s, l) -> s.createHwSettingScenario(l, true),
                id -> new ErrorMessage(id, 0));
        assertArrayEquals(new Object[] {"onSuccess"}, calls.next());
        // The reconnect flag given to the factory is carried by the HwCommandMessage.
        assertEquals(true, bts.next(HwCommandMessage.class).isReconnect());
        // With no answer the setting scenario fails with 87, and inside snapshot with 85.
        assertArrayEquals(new Object[] {"onFailure", 87}, setting());
        assertArrayEquals(new Object[] {"onFailure", 85}, snapshot(() -> setting()));
    }

    @Test
    public void toggleDisablesAndOnStopEnablesAgain() throws Exception {
        StandInBts bts = StandInBts.open().on(EnableMessage.class, m -> List.of(new ErrorMessage(m.getScenarioId(), 0)));
        // A one-element array lets the lambda hand the created scenario back for the later stop.
        Scenario[] toggle = new Scenario[1];
        Calls calls = bts.start(BtsResponseHandler.class, DisableMessage.class, (s, l) -> toggle[0] = s.createHwToggleScenario(l, 9),
                id -> new ErrorMessage(id, 0));
        assertArrayEquals(new Object[] {"disableSucceeded", 9}, calls.next());
        toggle[0].stop();
        assertArrayEquals(new Object[] {"enableSucceeded", 9}, calls.next());
        int scenario = bts.next(DisableMessage.class).getScenarioId();
        // Disable and enable carry the same scenario id.
        assertEquals(scenario, bts.next(EnableMessage.class).getScenarioId());
        // A nonzero disable code is reported together with the unit, as disableFailed 9, 5.
        assertArrayEquals(new Object[] {"disableFailed", 9, 5}, hear(BtsResponseHandler.class, DisableMessage.class,
                (s, l) -> s.createHwToggleScenario(l, 9), id -> new ErrorMessage(id, 5)).next());
        Calls snapshotCalls = new Calls();
        // Created once and started twice in snapshot mode. Both runs report 85, so starting the
        // same scenario again repeats the failure.
        Scenario again = bts.scenarios().createHwToggleScenario(snapshotCalls.of(BtsResponseHandler.class), 9);
        assertArrayEquals(new Object[] {"disableFailed", 9, 85}, snapshot(() -> { again.start(); return snapshotCalls.next(); }));
        assertArrayEquals(new Object[] {"disableFailed", 9, 85}, snapshot(() -> { again.start(); return snapshotCalls.next(); }));
    }

    @Test
    public void deviceRequestSendsTheDeviceAndSubtree() throws Exception {
        StandInBts bts = StandInBts.open();
        assertArrayEquals(new Object[] {"requestSucceeded"}, bts.start(HwPort.class, HwRequestMessage.class,
                (s, l) -> s.createHwRequestScenario2(l, 7, "fan<1>"), id -> new ErrorMessage(id, 0)).next());
        String request = bts.next(HwRequestMessage.class).getRequest();
        // The request text holds the device number and the subtree, with its angle brackets
        // escaped as XML entities. The text is also the assertion message, so a failure shows it.
        assertTrue(request, request.contains("7") && request.contains("fan&lt;1&gt;"));
        assertArrayEquals(new Object[] {"requestFailed", 87}, hear(HwPort.class, HwRequestMessage.class,
                (s, l) -> s.createHwRequestScenario2(l, 7, "fan")).next());
        // The name-only variant fails with 85 inside snapshot, while the numbered one fails with
        // 87 when there is no answer.
        assertArrayEquals(new Object[] {"requestFailed", 85}, StandInBts.snapshot(() -> hear(HwPort.class, HwRequestMessage.class,
                (s, l) -> s.createHwRequestScenario2Name(l, "fan")).next()));
    }

    @Test
    public void hardwareAndManagementScenariosReportTheBtsAnswer() throws Exception {
        StandInBts bts = StandInBts.open();
        // An anonymous callback with no overrides keeps Object identity equality. The check below
        // therefore proves that this same instance travels in the request.
        HwResultHandler.HwCallback request = new HwResultHandler.HwCallback() { };
        assertArrayEquals(new Object[] {"handleSuccess"}, bts.start(HwResultHandler.class, HwRequestMessage.class,
                (s, l) -> s.createBtsHardwareScenario(l, request), id -> new ErrorMessage(id, 0)).next());
        assertEquals(request, bts.next(HwRequestMessage.class).getCallback());
        assertArrayEquals(new Object[] {"handleFailure", 87}, hear(HwResultHandler.class, HwRequestMessage.class,
                (s, l) -> s.createBtsHardwareScenario(l, request)).next());
        bts = StandInBts.open();
        assertArrayEquals(new Object[] {"onSuccess"}, bts.start(HwManagementListener.class, CreateScenarioMessage4.class,
                (s, l) -> s.createHwManagementScenario(l, true, "unit"), id -> new ErrorMessage(id, 0)).next());
        assertEquals("unit", bts.next(CreateScenarioMessage4.class).getIdentifier());
        DebugFlags flags = new DebugFlags() { };
        bts = StandInBts.open();
        assertArrayEquals(new Object[] {"stateQuerySucceeded"}, bts.start(HwCommand.class, HwStateMessage.class,
                (s, l) -> s.createHwStateScenario2(l, flags), id -> new ErrorMessage(id, 0)).next());
        // The DebugFlags instance is passed on unchanged and is checked by identity in the same
        // way.
        assertEquals(flags, bts.next(HwStateMessage.class).getFlags());
        assertArrayEquals(new Object[] {"stateQueryFailed", 87}, hear(HwCommand.class, HwStateMessage.class,
                (s, l) -> s.createHwStateScenario2(l, flags)).next());
    }

    @Test
    public void namedScenarioPassesStatusesUntilFinished() throws Exception {
        StandInBts bts = StandInBts.open();
        Calls calls = bts.start(HwNameCallback.class, ScenarioStartMessage.class, (s, l) -> s.createScenarioRunner2Named(l, "fans"),
                id -> new ScenarioStatusMessage(id, false), id -> new ScenarioStatusMessage(id, true));
        // Each status message is handed to handleStatus as it arrives, the unfinished one before
        // the finished one.
        assertEquals(false, ((ScenarioStatusMessage) calls.await("handleStatus")[0]).isFinished());
        assertEquals(true, ((ScenarioStatusMessage) calls.await("handleStatus")[0]).isFinished());
        assertEquals("fans", bts.next(ScenarioStartMessage.class).getScenarioName());
        // With no answer at all the result is handleCode 28.
        assertArrayEquals(new Object[] {"handleCode", 28}, hear(HwNameCallback.class, ScenarioStartMessage.class,
                (s, l) -> s.createScenarioRunner2Named(l, "fans")).next());
    }

    @Test
    public void attributeRequestReportsAcceptanceAndResult() throws Exception {
        StandInBts bts = StandInBts.open();
        Calls calls = bts.start(HwComponent.class, GetAttributesMessage.class, (s, l) -> s.createHwRequestScenario(l, 5, "fan", null),
                id -> new ErrorMessage(id, 0), id -> answer(GetAttributesResponse.class, id, "resultCode", "36"));
        // Acceptance with code 0 gives requestAccepted, then a GetAttributesResponse with result
        // code "36" gives requestCompleted. Both carry the id 5 and the object name from the
        // factory.
        assertArrayEquals(new Object[] {"requestAccepted", 5, "fan"}, calls.next());
        assertArrayEquals(new Object[] {"requestCompleted", 5, "fan"}, calls.next());
        assertEquals("fan", bts.next(GetAttributesMessage.class).getObjectName());
        // A result code of "12", given as text, arrives in requestFailed as the number 12. No
        // answer gives 87.
        assertArrayEquals(new Object[] {5, "fan", 12}, hear(HwComponent.class, GetAttributesMessage.class,
                (s, l) -> s.createHwRequestScenario(l, 5, "fan", null), id -> new ErrorMessage(id, 0),
                id -> answer(GetAttributesResponse.class, id, "resultCode", "12")).await("requestFailed"));
        assertArrayEquals(new Object[] {5, "fan", 87}, hear(HwComponent.class, GetAttributesMessage.class,
                (s, l) -> s.createHwRequestScenario(l, 5, "fan", null)).await("requestFailed"));
    }

    @Test
    public void stateScenarioReportsTheStateTheBtsSends() throws Exception {
        // After requestSent and updatesExpected, the state text NotAvailable is mapped to the
        // HwState constant of the same name.
        Calls calls = hear(HwStateRequest.class, ScenarioRequestMessage.class, (s, l) -> s.createHwStateScenario(l),
                id -> new ErrorMessage(id, 0), id -> build(() -> new CoreAssetValueMessage2(id, node("state")), "value", "NotAvailable"));
        assertArrayEquals(new Object[] {"requestSent"}, calls.next());
        assertArrayEquals(new Object[] {"updatesExpected"}, calls.next());
        assertArrayEquals(new Object[] {"stateChanged", HwState.NotAvailable}, calls.next());
        // A nonzero acknowledgement code gives requestNotAcknowledged.
        hear(HwStateRequest.class, ScenarioRequestMessage.class, (s, l) -> s.createHwStateScenario(l),
                id -> new ErrorMessage(id, 2)).await("requestNotAcknowledged");
        // The reset action scenario reports a ParamMapMessage as onObjectState and ErrorMessage2
        // as onResult.
        assertEquals("onObjectState", hear(HwActionHandler.class, StartResetMessage.class, (s, l) -> s.createHwStateScenario3(l),
                id -> answer(ParamMapMessage.class, id)).next()[0]);
        assertEquals("onResult", hear(HwActionHandler.class, StartResetMessage.class, (s, l) -> s.createHwStateScenario3(l),
                ErrorMessage2::new).next()[0]);
    }

    @Test
    public void itemResetAndSettingsRequestReportTheBtsAnswer() throws Exception {
        // Acceptance followed by ResetComplete gives sent, accepted and completed in that order.
        // Code 1 gives requestRejected, and no answer gives requestFailed with Result.UNKNOWN.
        Calls calls = hear(HwItem.class, ResetRequest.class, (s, l) -> s.createHwItemScenario(l),
                id -> new ErrorMessage(id, 0), ResetComplete::new);
        assertArrayEquals(new Object[] {"requestSent"}, calls.next());
        assertArrayEquals(new Object[] {"requestAccepted"}, calls.next());
        assertArrayEquals(new Object[] {"requestCompleted"}, calls.next());
        hear(HwItem.class, ResetRequest.class, (s, l) -> s.createHwItemScenario(l), id -> new ErrorMessage(id, 1))
                .await("requestRejected");
        assertArrayEquals(new Object[] {HwItem.Result.UNKNOWN}, hear(HwItem.class, ResetRequest.class, (s, l) -> s.createHwItemScenario(l))
                .await("requestFailed"));
        // The settings text of the HwAssetMessage reaches handleSettings unchanged.
        assertArrayEquals(new Object[] {"handleSettings", "fan=on"}, hear(ScenarioCallbacks.class, ScenarioCreateMessage.class,
                (s, l) -> s.createScenarioStopper(l), id -> answer(HwAssetMessage.class, id, "settings", "fan=on")).next());
    }
}

/*
 * Downloads a licence file to a base station by serving it over a file transfer session and asking
 * the station to fetch it. The licence download scenario's start method launches a background task
 * that opens the session, sends the download request, reads the station's replies and reports each
 * outcome through the licence status listener. The scenario and its task share the connection,
 * listener, file path, logger and message target. A scenario can be started only once.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.LicenceDownloadRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

import org.apache.log4j.Logger;

public class LicenceScenario2 implements Scenario {
    BtsConnection connection = null;
    LicenceStatusListener listener = null;
    String filePath = null;
    /**
     * Set by the first start call and never cleared, so a second call always throws.
     */
    private boolean started = false;
    Logger logger = null;

    public LicenceScenario2(BtsConnection connection,
            LicenceStatusListener listener, String filePath) {
        super();
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.listener = listener;
        this.filePath = filePath;
    }

    /**
     * Target passed into the download request, BTS unless a constructor or the setter replaces it;
     * it is read when the request is built, so a change after that has no effect on the request.
     */
    MessageTarget messageType = BtsMessage.MessageTarget.BTS;

    public LicenceScenario2(BtsConnection connection, LicenceStatusListener listener, String filePath, MessageTarget messageType) {
        this(connection, listener, filePath);
        this.messageType = messageType;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(alreadyStartedMessage);
        }

        started = true;

        // The download runs on the background task, so start returns before any listener callback
        // fires.
        new LicenceDownloadTask(this).start();
    }

    private static final String alreadyStartedMessage = "";

    /**
     * Reads the scenario's fields directly and reports every result through the scenario's
     * listener; execute returns true only for type code 36 or for snapshot mode.
     */
    static class LicenceDownloadTask extends BackgroundTask {
        /**
         * Stays -1 until createScenario returns an id, so cleanup passes -1 if execute failed
         * before that point.
         */
        int scenarioId = -1;
        final LicenceScenario2 scenario;
        private static final String[] messages = new String[] {"", "",
                "", "", "",
                "", "", "",
                ""};

        LicenceDownloadTask(LicenceScenario2 scenario) {
            this.scenario = scenario;
        }

        @Override
        protected void cleanup() {
            // Releases the scenario id on the connection that created it, so replies for that id
            // are no longer tracked.
            scenario.connection.deleteScenario(scenarioId);
        }

        @Override
        protected Object execute() {
            // Snapshot mode skips the network entirely: the listener gets status 10 and the task
            // reports success.
            if (BtsFactory.isSnapshotMode()) {
                scenario.logger.debug(messages[1]);
                scenario.listener.statusChanged(
                        scenario.filePath,
                        10);

                return true;
            }

            try {
                File licenceFile = null;
                FileTransferSession fileSession =
                        null;
                String localAddress = scenario.connection.getLocalIPAddress();

                licenceFile = new File(scenario.filePath);

                boolean result = false;
                // The id ties the request to its replies; both receive calls below wait on this
                // same id.
                scenarioId = scenario.connection.createScenario();
                fileSession = scenario.connection.getFileTransferFactory()
                        .createSession();

                // Serves the licence file's parent directory, so the station fetches the file by
                // its bare name.
                fileSession.open(new FileTransferListener(),
                        licenceFile.getParent());
                // The station connects back to this host's local address with the session's own
                // user and password.
                FileInfo fileInfo = new FileInfo(licenceFile.getName(),
                        localAddress, fileSession.getUser(),
                        fileSession.getPassword().toCharArray());

                try {
                    int port = fileSession.getPort();
                    // Port 21 is the standard FTP port and needs no suffix; any other port is
                    // appended to the host so the station can reach the session.
                    if (port != 21) {
                        fileInfo.setHost(fileInfo.getHost() + "" +
                                port);
                    }
                } catch (Exception e) {
                    // A port lookup failure closes the session, reports status 6 and ends the task
                    // before any request is sent.
                    fileSession.close();
                    scenario.listener.statusChanged(
                            scenario.filePath, 6);
                    scenario.logger.error(messages[2], e);
                    return false;
                }

                LicenceDownloadRequest msg =
                        new LicenceDownloadRequest(scenarioId, fileInfo, scenario.messageType);
                scenario.connection.sendToBTS(msg);

                // The first reply is expected to be an ErrorMessage acknowledging the request;
                // anything else falls to the last branch with status 5.
                BtsMessage btsMessage =
                        scenario.connection.receiveFromBTS(scenarioId);
                if (btsMessage instanceof ErrorMessage) {
                    ErrorMessage em = (ErrorMessage) btsMessage;
                    // A successful acknowledgement only means the station accepted the request;
                    // the download result comes in a second reply on the same scenario id.
                    if (em.isSuccess()) {
                        scenario.listener.updatingStarted(scenario.filePath);
                        btsMessage =
                                scenario.connection.receiveFromBTS(scenarioId);
                        if (btsMessage instanceof CoreAssetCodeMessage) {
                            CoreAssetCodeMessage codeResponse =
                                    (CoreAssetCodeMessage) btsMessage;
                            // map the BTS result code to a listener status code
                            switch (codeResponse.getTypeCode()) {
                                // Only code 36 counts as success and triggers updatingReady; for
                                // example code 79 yields status 3 and code 83 yields status 8,
                                // both failures.
                                case 36:
                                    scenario.listener.updatingReady(scenario.filePath);
                                    result = true;
                                    break;

                                case 77:
                                    scenario.listener.statusChanged(
                                            scenario.filePath,
                                            1);

                                    result = false;
                                    break;

                                case 79:
                                    scenario.listener.statusChanged(
                                            scenario.filePath, 3);

                                    result = false;
                                    break;

                                case 80:
                                    scenario.listener.statusChanged(
                                            scenario.filePath, 4);

                                    result = false;
                                    break;

                                case 82:
                                    scenario.listener.statusChanged(
                                            scenario.filePath, 7);

                                    result = false;
                                    break;

                                case 83:
                                    scenario.listener.statusChanged(
                                            scenario.filePath, 8);

                                    result = false;
                                    break;

                                case 139:
                                    scenario.listener.statusChanged(
                                            scenario.filePath, 12);

                                    result = false;
                                    break;

                                // An unrecognised type code is logged with its value and reported
                                // as status 5, the same status used for unexpected reply classes.
                                default:
                                    scenario.logger.debug(messages[0] +
                                            codeResponse.getTypeCode() +
                                            messages[7]);
                                    scenario.listener.statusChanged(
                                            scenario.filePath, 5);

                                    result = false;
                                    break;
                            }

                            fileSession.close();
                        } else {
                            // The second reply was not a code message, which includes a null
                            // reply; its class, or null, is logged.
                            scenario.listener.statusChanged(
                                    scenario.filePath, 5);

                            scenario.logger.debug(messages[4] +
                                    ((btsMessage == null) ? null :
                                    btsMessage.getClass()) + messages[8]);
                            result = false;
                            fileSession.close();
                        }
                    } else {
                        // A rejected acknowledgement closes the session, calls requestRejected
                        // rather than statusChanged and logs the station's error code.
                        fileSession.close();
                        scenario.listener.requestRejected(scenario.filePath);
                        scenario.logger.debug(messages[5] +
                                em.getErrorCode());
                        result = false;
                    }
                } else {
                    fileSession.close();
                    scenario.logger.error(messages[3]);
                    scenario.listener.statusChanged(
                            scenario.filePath, 5);

                    result = false;
                }

                return result;
            } catch (Exception e) {
                // Any exception in the exchange, including from sendToBTS or receiveFromBTS, is
                // logged and reported as status 9, and the task returns false.
                scenario.logger.error(messages[6] + e.getMessage());
                scenario.listener.statusChanged(
                        scenario.filePath, 9);

            }

            return false;
        }
    }

    /**
     * Returns the target used when the download request is built.
     */
    public MessageTarget getMessageType() {
        return messageType;
    }

    /**
     * Takes effect only if called before the background task builds its request.
     */
    public void setMessageType(MessageTarget messageType) {
        this.messageType = messageType;
    }
}

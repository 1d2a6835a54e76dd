/*
 * Background job of BtsFileTransferScenario: it creates a BTS scenario, requests the named file,
 * waits for one reply and fetches the file. Progress is reported through the scenario's
 * BtsTestParams callback using setState, requestSent and fileReceived. ScenarioManager.interrupted
 * is read once at the start, and that snapshot decides the outcome throughout. cleanup deletes the
 * scenario and clears the scenario's started flag. Snapshot mode skips all BTS traffic and reports
 * state 85.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.FileTransferRequest2;
import com.nokia.em.bts.coreasset.message.CoreAssetFileTransferMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

class BtsFileTransferTask extends BackgroundTask {

    final BtsFileTransferScenario scenario;

    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    // Strings are stored XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 99;
                break;
            case 1:
                mask = 66;
                break;
            case 2:
                mask = 4;
                break;
            case 3:
                mask = 16;
                break;
            default:
                mask = 126;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    BtsFileTransferTask(BtsFileTransferScenario sc) {
        scenario = sc;
    }

    protected Object execute() {
        // A later change to ScenarioManager.interrupted has no effect on this run.
        boolean interrupted = ScenarioManager.interrupted;

        if (BtsFactory.isSnapshotMode()) {
            scenario.log.debug(STRINGS[0]);
            scenario.callback.setState(85);
            return true;
        }

        if (scenario.connection != null) {
            // The scenario is created even when interrupted, so cleanup has an id to delete.
            scenario.scenarioId = scenario.connection.createScenario();
            if (interrupted) {
                scenario.log.error(STRINGS[6]);
                scenario.callback.setState(-1);
                return false;
            }
            MessageTarget source = scenario.source;

            FileTransferRequest2 msg2Bts = new FileTransferRequest2(scenario.scenarioId, scenario.fileName,
                    scenario.fileType, source);
            scenario.connection.sendToBTS(msg2Bts);
            // requestSent fires right after the send, before any reply is read.
            scenario.callback.requestSent();

            // Uses receiveFromBTS without an explicit timeout. A null reply, or any type other
            // than CoreAssetFileTransferMessage, reaches the final else, which logs it and reports
            // -1.
            BtsMessage msg = scenario.connection.receiveFromBTS(scenario.scenarioId);
            if (msg instanceof CoreAssetFileTransferMessage) {

                CoreAssetFileTransferMessage receivedFile = (CoreAssetFileTransferMessage) msg;

                if (receivedFile.getType() == 34) {
                    File result = null;
                    try {
                        FileInfo fi = receivedFile.getTransfer();
                        // When the reply carries no FileInfo, or its path or name equals the given
                        // strings, a copy from ScenarioFiles is renamed to the requested file and
                        // fetched instead, and no FileListRequest is sent.
                        if (fi == null || fi.getPath().equals(STRINGS[1]) || fi.getFileName().equals(STRINGS[3])) {
                            FileInfo fileInfoReq = ScenarioFiles.copyFileInfo();
                            fileInfoReq.setFileName(scenario.fileName);
                            FileTransfer fileTransfer = scenario.connection.getFileTransferFactory().createFileTransfer();
                            fileTransfer.setFileInfo(fileInfoReq);
                            result = fileTransfer.receive();
                        } else {
                            FileTransfer fileTransfer = scenario.connection.getFileTransferFactory().createFileTransfer();
                            fileTransfer.setFileInfo(fi);
                            result = fileTransfer.receive();

                            // After the fetch, the BTS is asked for the file list of the same path
                            // under the same scenario id.
                            FileListRequest flr = new FileListRequest(scenario.scenarioId, new String[] { fi
                                    .getPath() });
                            scenario.connection.sendToBTS(flr);
                        }
                    } catch (Exception ex) {
                        scenario.callback.setState(7);
                        scenario.log.error(STRINGS[2]);
                        return false;
                    }
                    // fileReceived is called even when interrupted; in that case state 7 is also
                    // reported and the result is false.
                    if (result != null) {
                        scenario.callback.fileReceived(result);
                        if (!interrupted) {
                            return true;
                        }
                    }
                    scenario.callback.setState(7);
                    scenario.log.error(STRINGS[4]);
                    return false;
                } else {
                    // When interrupted, each case falls through to the next one.
                    switch (receivedFile.getType()) {
                    // Worked example: with interrupted true, type 41 reports 5, then 8, then -1,
                    // and returns true. Without an interruption, type 41 reports only 5.
                    case 41:
                        scenario.callback.setState(5);
                        if (!interrupted) {
                            return true;
                        }
                    case 42:
                        scenario.callback.setState(8);
                        if (!interrupted) {
                            return true;
                        }
                    default:
                        scenario.callback.setState(-1);
                        return true;
                    }
                }

            } else {
                scenario.log.error(STRINGS[5] + msg + STRINGS[7]);
                scenario.callback.setState(-1);
                return false;
            }
        } else {
            scenario.log.error(STRINGS[6]);
            scenario.callback.setState(-1);
            return false;
        }
    }

    @Override
    protected void cleanup() {
        // Deletes whatever id execute last stored; clearing started lets the owning scenario be
        // started again.
        if (scenario.connection != null) {
            scenario.connection.deleteScenario(scenario.scenarioId);
        }
        scenario.started = false;
    }
}

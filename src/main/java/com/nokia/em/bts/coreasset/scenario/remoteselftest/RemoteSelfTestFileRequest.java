package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * The caller's callback of a remote self test result fetch (RemoteSelfTestFileScenario).
 */
public interface RemoteSelfTestFileRequest {
    /** The status of the self test: 1 BTS busy, 2 unexpected answer, 28 failed result list. */
    void reportStatus(int status);

    /** The result of a self test: its name and its XML report. */
    void reportResult(String fileName, String message);

    /** All results have been reported. */
    void reportFinished();
}

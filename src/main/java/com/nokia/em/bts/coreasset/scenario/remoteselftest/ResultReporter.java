package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * The caller's callback of a whole remote self test, set-up and results (RemoteSelfTestScenario).
 */
public interface ResultReporter extends RemoteSelfTestRequest, RemoteSelfTestFileRequest {
}

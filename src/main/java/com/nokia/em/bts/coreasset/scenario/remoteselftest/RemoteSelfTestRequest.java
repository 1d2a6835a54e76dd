package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.List;

/**
 * The caller's callback of the remote self test set-up (RemoteSelfTestStarter).
 */
public interface RemoteSelfTestRequest {
    /** The status of the self test: 1 BTS busy, 2 unexpected answer, 3 no test items, 28 failed result list. */
    void reportStatus(int status);

    /** The test items (CoreAssetEntry) the BTS offers. */
    void reportItems(List items);
}

/*
 * Callback that the caller implements. The four start overloads are told apart only by the types
 * and order of their parameters, so argument order selects which one is bound. The file-transfer
 * task reports through setState, requestSent and fileReceived, passing codes such as -1, 5, 7, 8
 * and 85 to setState.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * The caller's test parameters: told of the measurements the BTS starts and stops, and of the files a
 * file transfer scenario fetches.
 */
public interface BtsTestParams {

    void start(int btsId, int selection, float startOffset, float endOffset, boolean enabled, long startTime,
            long endTime, long interval, long duration, long delay);

    void start(int btsId, float startOffset, float gain, int priority, long startTime, long endTime, int level,
            float ratio);

    /**
     * This overload and the next both begin with a String label and an int id; they differ only in
     * the parameter types that follow.
     */
    void start(String label, int btsId, float scaleFactor, long interval, long timeout, long startTime,
            long endTime);

    void start(String label, int btsId, float gain, float offset, long sizeLimit, long countLimit, long maxLimit,
            long minLimit);

    void stop(int btsId);

    /** State of the file transfer scenario. */
    void setState(int state);

    /** The file request has been sent to the BTS. */
    void requestSent();

    /** The file fetched from the BTS. */
    void fileReceived(File file);
}

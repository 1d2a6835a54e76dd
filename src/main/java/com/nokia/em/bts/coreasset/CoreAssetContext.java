/*
 * Gives scenarios a read-only view of library state, passing the snapshot-mode question to
 * BtsFactory; the private constructor means it is used only through its static method.
 */
package com.nokia.em.bts.coreasset;

/**
 * The runtime state of the library as its scenarios see it.
 */
public final class CoreAssetContext {

    private CoreAssetContext() {}

    /**
     * @return whether the master runs in snapshot mode
     */
    public static boolean isSnapshotMode() {
        return BtsFactory.isSnapshotMode();
    }
}

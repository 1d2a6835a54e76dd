package com.nokia.em.bts.coreasset.ascu;

/**
 * Caller's observer attached to an antenna's data.
 */
public interface AssetObserver {
}

/*
 * Reports the outcome of a configuration file request; only a failure carries a code.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * The caller's callback of a configuration file request (hwmanagement's ConfigScenario).
 */
public interface ConfigRequest
{
  void onSuccess();

  /** The request failed with the code given (68: BTS busy, 85: snapshot mode). */
  void onFailure(int errorCode);
}

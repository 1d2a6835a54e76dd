/*
 * Declares how a file operation reports its end to the caller: one success call or one failure
 * code.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * The caller's callback of a file operation (FileOperationScenario).
 */
public interface FileOperationCallback
{
  /**
   * The operation ended well.
   */
  void onCompleted();

  /** The operation failed with the code given (68: BTS busy, 28: unexpected answer, 85: snapshot mode). */
  void onFailure(int errorCode);
}

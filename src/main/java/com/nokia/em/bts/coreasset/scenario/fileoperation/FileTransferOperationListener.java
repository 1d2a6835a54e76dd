package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * The caller's listener of a file transfer operation (FileTransferOperation).
 */
public interface FileTransferOperationListener
{
  /** The progress the BTS reports. */
  void onProgress(double value);

  /** The operation ended well, with the BTS's subtype code and file name. */
  void onCompleted(int subtypeCode, String name);

  /** The operation failed with the code given (68: timeout, 28: unexpected answer, 85: snapshot mode). */
  void onFailure(int code, int subtypeCode, String name);
}

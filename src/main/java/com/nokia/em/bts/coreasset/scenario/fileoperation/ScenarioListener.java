/*
 * Callback contract that a file transfer scenario reports through: per-file calls as each listed
 * file is handled, status as percentages or codes, and one final call when all files are done.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Listener of a file transfer scenario (FileTransferScenario): told of each file and of the scenario's status.
 */
public interface ScenarioListener
{
  /** A status code or the percentage of the running transfer. */
  void notifyStatus(int status);

  /** A file the BTS listed: starting, or not transferred. */
  void onFile(String path);

  /**
   * A listed file whose transfer has finished.
   */
  void onFileCompleted(String path);

  /** A file fetched from the BTS to the local file given. */
  void onFileReceived(String localPath, String path);

  /** A file fetched from the BTS, listed with a result code other than 36. */
  void onFileReceivedWithResult(String localPath, String path, int resultCode);

  /** All listed files have been handled. */
  void onFinished();
}

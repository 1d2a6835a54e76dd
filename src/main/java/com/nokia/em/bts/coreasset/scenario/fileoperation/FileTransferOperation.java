/*
 * Holds what a timed file transfer request needs (connection, listener, operation code, size texts
 * and per-message wait) and hands itself to a TimedFileOperationTask when started. The two public
 * constructors differ only in how many sizes they wrap as strings before delegating to the private
 * one.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Asks the BTS for the file transfer operation of the code given over the byte sizes given (sent as
 * texts) and tells the caller's listener its progress and end; the BTS has delayMillis for each message.
 */
public class FileTransferOperation
  implements Scenario
{
  final Logger logger = Logger.getLogger(getClass());
  final BtsConnection connection;
  final FileTransferOperationListener callback;
  final int operationCode;
  final List<String> fileNames;
  /**
   * Per-message wait in milliseconds, 60000 by default; it is not final, so it can be changed
   * before start.
   */
  long delayMillis = 60000L;

  public FileTransferOperation(BtsConnection connection, FileTransferOperationListener callback, int operationCode, long fileSize)
  {
    this(connection, callback, operationCode, Arrays.asList(String.valueOf(fileSize)));
  }

  public FileTransferOperation(BtsConnection connection, FileTransferOperationListener callback, int operationCode, long baseSize, long currentSize)
  {
    // Two sizes become a two-element list, base first; for example, 100 and 250 give ["100",
    // "250"].
    this(connection, callback, operationCode, Arrays.asList(String.valueOf(baseSize), String.valueOf(currentSize)));
  }

  private FileTransferOperation(BtsConnection connection, FileTransferOperationListener callback, int operationCode, List<String> fileNames)
  {
    this.connection = connection;
    this.callback = callback;
    this.operationCode = operationCode;
    this.fileNames = fileNames;
  }

  @Override
  public void start()
  {
    // Each call builds a new task, so starting twice runs two independent transfers.
    new TimedFileOperationTask(this).start();
  }
}

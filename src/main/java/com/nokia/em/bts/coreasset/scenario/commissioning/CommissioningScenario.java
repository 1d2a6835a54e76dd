/*
 * Runs BTS commissioning by starting a CommissioningTask in the background, which asks the BTS for
 * its info and starts a file transfer for each file the BTS lists. Each transfer reports through a
 * FileTransferCallback, which takes the file name from the front of pendingFileNames. The task
 * appends names in the order it starts the transfers, and each event removes index 0. So a
 * reported name is the oldest pending one, not one bound to the transfer that raised the event.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario
  implements Scenario
{
  final CommissioningCallback callback;
  final Logger logger;
  final BtsConnection connection;
  /**
   * Queue of file names whose transfers were started but not yet reported; copy-on-write so the
   * task and the listener callbacks can change it without outside locking. remove(0) on an empty
   * list throws IndexOutOfBoundsException.
   */
  protected List<String> pendingFileNames;
  /**
   * Defaults to BTS and is sent as the target of the info request.
   */
  BtsMessage.MessageTarget destination;
  public static int failureCount = 0;
  private static final String s;

  static
  {
    // XOR-decodes the log message text
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 32;
        break;
      case 1:
        key = 104;
        break;
      case 2:
        key = 9;
        break;
      case 3:
        key = 77;
        break;
      default:
        key = 77;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    s = new String(chars).intern();
  }

  public CommissioningScenario(CommissioningCallback callback, BtsConnection connection)
  {
    this.destination = BtsMessage.MessageTarget.BTS;
    this.callback = callback;
    this.logger = Logger.getLogger(getClass());
    this.connection = connection;

    this.pendingFileNames = new CopyOnWriteArrayList();
    if (failureCount != 0) {
      BtsFactory.factoryCallCount++;
    }
  }

  /**
   * Runs the two-argument constructor first, then replaces its default BTS target.
   */
  public CommissioningScenario(CommissioningCallback callback, BtsConnection connection, BtsMessage.MessageTarget destination)
  {
    this(callback, connection);
    this.destination = destination;
  }

  /**
   * Only logs; a task already started keeps running, and true is returned in every case.
   */
  @Override
  public boolean stop()
  {
    this.logger.debug(s);
    return true;
  }

  @Override
  public void start()
  {
    CommissioningTask task = new CommissioningTask(this);

    task.start();
  }

  /**
   * One instance is created per started transfer, but it holds no file name of its own.
   */
  class FileTransferCallback extends FileTransferListener
  {
    FileTransferCallback()
    {
    }

    @Override
    public void onFailed(String btsName)
    {
      CommissioningScenario.this.callback.onFileFailed(CommissioningScenario.this.pendingFileNames.remove(0));
    }

    @Override
    public void onCompleted(String fileOnBTS, long checksum)
    {
      CommissioningScenario.this.callback.onFileCompleted(CommissioningScenario.this.pendingFileNames.remove(0));
    }

    @Override
    public void onError(String btsName)
    {
      // Unlike the other events, this also passes the BTS name through to the callback.
      CommissioningScenario.this.callback.onFileError(btsName, CommissioningScenario.this.pendingFileNames.remove(0));
    }
  }
}

/*
 * Runs a tech-log file collection scenario against a base station. createWorker creates a
 * scenario, sends the create message and then reads file-list responses in a loop. For each
 * accepted response it submits one FileTransferTask to a six-thread pool; every task shares a
 * single TransferThread, which is started on the first accepted list. stop(), the timeout timer
 * and TransferListener callbacks steer that loop through shared flags (waitingForResponse,
 * responded, aborted, receiving) and the monitor. Timers are re-armed around every blocking
 * receive, and the poll timer sends FileTransferStatus while transfers run.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.BtsRequest;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage5;
import com.nokia.em.bts.coreasset.message.FileTransferStatus;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

public class TechLogFileScenario2 extends AbstractTechLogFileScenario {

  /**
   * Fixes the pool size, so at most six transfer tasks run at once and further submissions wait in
   * the executor's queue.
   */
  private final int threadPoolSize = 6;
  private ExecutorService executor;
  /**
   * Holds tasks from startTransfer; submitTransfer drops those it cannot run, and stop() prunes
   * finished ones and cancels the rest.
   */
  private Queue<FileTransferTask> pendingTransfers;
  /**
   * Set by TransferListener.onResult; once true, the file-list loop in createWorker exits at its
   * next check.
   */
  private boolean aborted;
  private BiPredicate<String, Integer> filter;
  private List<Future> futures;
  private List<String> fileNames;
  /**
   * stop() sleeps until this turns true, either because an error reply arrived or because
   * onTimeout gave up.
   */
  private boolean responded;
  private static final String[] messages;

  // string constants are stored XOR-encoded
  static {
    // Log calls address messages by index, so reordering this array changes which text each call
    // prints.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    messages = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      messages[i] = decode(encoded[i]);
    }
  }

  /**
   * XORs each char with one of five masks picked by position mod 5, so index 7 uses the mask for 7
   * % 5 = 2, which is 87. Applying it twice returns the input, and the result is interned.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 79;
          break;
        case 1:
          mask = 1;
          break;
        case 2:
          mask = 87;
          break;
        case 3:
          mask = 39;
          break;
        default:
          mask = 48;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public TechLogFileScenario2(BtsConnection btsConnection, ScenarioConfig scenarioConfig) {
    logger = Logger.getLogger(this.getClass());
    this.btsConnection = btsConnection;
    scenarioHandler = scenarioConfig.getScenarioHandler();
    tracker = scenarioConfig.getTracker();
    logPath = scenarioConfig.getLogPath();
    reportName = scenarioConfig.getReportName();
    pendingNames = scenarioConfig.getPendingNames();
    fileNames = scenarioConfig.getFileNames();
    active = scenarioConfig.getActive();
    // The pool lives for one run: createWorker shuts it down or kills it, and no method recreates
    // it.
    executor = Executors.newFixedThreadPool(threadPoolSize);
    pendingTransfers = new ConcurrentLinkedQueue<>();
    futures = new ArrayList<>();
    timeoutListener = new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        onTimeout();
      }

    };
    // The lambda reads scenarioId when it fires, so it uses the id assigned later in createWorker.
    pollListener = (e) -> {
      this.btsConnection.sendToBTS(new FileTransferStatus(scenarioId));
    };
  }

  public TechLogFileScenario2(BtsConnection btsConnection, ScenarioConfig scenarioConfig, BtsMessage.MessageTarget target) {
    this(btsConnection, scenarioConfig);
    this.targetType = target;
  }

  public TechLogFileScenario2(BtsConnection btsConnection, ScenarioConfig scenarioConfig, BtsMessage.MessageTarget target,
      BiPredicate<String, Integer> filter) {
    this(btsConnection, scenarioConfig, target);
    this.filter = filter;
  }
  
  /**
   * In snapshot mode it reports result 85 and returns true without contacting the station.
   * Otherwise it returns true only after a successful run or a stop handshake, and false on errors
   * or unrecognised replies.
   */
  @Override
  protected Boolean createWorker() {
    if (BtsFactory.isSnapshotMode()) {
      logger.debug(messages[2]);
      scenarioHandler.onResult(85);
      return true;
    }
    // The flags are reset before the scenario id is created, so state left by a previous run
    // cannot end this loop early.
    responded = false;
    aborted = false;
    running = true;
    waitingForResponse = false;
    scenarioId = btsConnection.createScenario();
    TransferThread downloadThread = null;

    btsConnection.sendToBTS(new CreateScenarioMessage5(scenarioId, logPath, pendingNames, fileNames, targetType));
    BtsMessage reply = receiveWithTimeout();
    // Only ErrorMessage replies reach the transfer path; any other reply goes to dispatchMessage
    // and the method returns false.
    if (reply instanceof ErrorMessage) {
      responded = true;
      ErrorMessage errorMessage = (ErrorMessage) reply;
      // If stop() is already waiting, this wakes it on the monitor and ends the run.
      if (waitingForResponse) {
        synchronized (TechLogFileScenario2.this.monitor) {
          TechLogFileScenario2.this.monitor.notify();
        }
        return true;
      }
      if (errorMessage.isSuccess()) {
        int callCount = 1;
        btsConnection.sendToBTS(new BtsRequest(scenarioId, 119));
        while (retryCount < 1 && !waitingForResponse && !aborted) {
          retryCount = 0;
          BtsMessage response = receiveWithTimeout();
          if (response instanceof FileListResponse) {
            FileListResponse fileListResponse = (FileListResponse) response;
            if (fileListResponse.getStatus() == 36 || fileListResponse.getStatus() == -1) {
              // callCount is 1 only for the first accepted list: the poll timer, onStart and the
              // single transfer thread are set up once, and later lists reuse that thread.
              if (callCount == 1) {
                TimerService.getInstance().schedule(pollListener, 120000L);
                scenarioHandler.onStart();
                callCount= 0;
                downloadThread = createTransferThread();
              }              
              startTransfer(downloadThread, fileListResponse);
              // shutdown lets submitted tasks finish but refuses new ones before the loop exits.
              if (fileListResponse.isLast()) {
                shutdownExecutor();
                break;
              }
              continue;
            } else {
              // Any other status ends the run. The executor is killed, so queued and running
              // transfers are interrupted.
              scenarioHandler.onResult(fileListResponse.getStatus());
              logger.debug(messages[1]);
              forceStopExecutor();
              return false;
            }
          } else {
            // An ErrorMessage2 is handled like a timeout; any other message is passed to
            // handleResponse after the transfers are killed.
            if (response instanceof ErrorMessage2) {
              onTimeout();
              return false;
            }
            forceStopExecutor();
            return handleResponse(response);
          }
        }
        // Blocks until every submitted task ends, then cancels both timers so none fires after the
        // run.
        awaitFutures();
        TimerService.getInstance().cancel(pollListener);
        TimerService.getInstance().cancel(timeoutListener);
        // During a stop, when no receive is underway, it reads one more message for this scenario
        // and then notifies the monitor so the stopping thread can continue.
        if (waitingForResponse && !receiving) {
          receiving = true;
          reply = btsConnection.receiveFromBTS(scenarioId);
          receiving = false;
          synchronized (TechLogFileScenario2.this.monitor) {
            TechLogFileScenario2.this.monitor.notify();
          }
          return true;
        }
        stopThread(downloadThread, true, scenarioId);
        return true;

      } else if (reply instanceof ErrorMessage2) {
        onTimeout();
        return false;
      } else {
        // An unsuccessful reply reports its error code to the handler.
        scenarioHandler.onResult(errorMessage.getErrorCode());
        logger.debug(messages[3]);
        return false;
      }
    }
    dispatchMessage(reply);
    return false;

  }

  /**
   * shutdownNow also interrupts running tasks. Failures are logged, not thrown, so callers
   * continue their cleanup.
   */
  private void forceStopExecutor() {
    try {
      executor.shutdownNow();
    } catch (Exception e) {
      logger.error(messages[4], e);
    }
  }

  private void shutdownExecutor() {
    try {
      executor.shutdown();
    } catch (Exception e) {
      logger.error(messages[0], e);
    }
    
  }

  /**
   * Only the first FileInfo of each response becomes a task; an empty list is logged and nothing
   * is submitted.
   */
  private void startTransfer(TransferThread downloadThread, FileListResponse fileListResponse) {
    FileTransferTask task = null;
    
    if (fileListResponse.getFiles().size() > 0) {
      task = createTask(new TransferListener(scenarioHandler), downloadThread, (FileInfo) fileListResponse.getFiles().get(0));
      pendingTransfers.add(task);
      submitTransfer(task);
    } else {
      logger.error(messages[5]);
      
    }

  }

  private void submitTransfer(FileTransferTask task) {
    try {
      // A task that arrives after shutdown is cancelled and removed, so stop() will not cancel it
      // again. A submit that races a shutdown throws RejectedExecutionException, which the catch
      // logs.
      if (executor.isShutdown() == false) {
        futures.add(executor.submit(task));
        return;
      }
      task.cancel();
      pendingTransfers.remove(task);
    } catch (Exception e) {
      logger.error(messages[11], e);
      
    }
    
  }

  /**
   * Waits in submission order. Failed or cancelled tasks are logged and the loop moves on to the
   * next future.
   */
  private void awaitFutures() {
    for (Future future : futures) {
      try {
        future.get();
      } catch (Exception e) {
        logger.error(messages[10], e);
      }
    }
  }

  /**
   * The timer is armed before the blocking receive and cancelled after it returns. receiving tells
   * createWorker that a receive is already in progress.
   */
  private BtsMessage receiveWithTimeout() {
    TimerService.getInstance().schedule(timeoutListener, SCENARIO_TIMEOUT_MS);
    receiving = true;
    BtsMessage message = btsConnection.receiveFromBTS(scenarioId);
    receiving = false;
    TimerService.getInstance().cancel(timeoutListener);
    return message;
  }
  
  /**
   * Creates a thread that is responsible for file transfers
   */
  private TransferThread createTransferThread() {
    TransferThread downloadThread = new TransferThread(scenarioHandler, tracker, reportName, btsConnection.getBTSId(), active, filter);
    // The new thread runs one step below its default priority.
    int priority = downloadThread.getPriority() - 1;
    // low priority download thread cannot set priority below 1
    if (priority >= Thread.MIN_PRIORITY) {
      downloadThread.setPriority(priority);
    }
    // Registers the thread under this scenario id through a weak reference.
    pendingThreads.put(scenarioId, new WeakReference<>(downloadThread));
    downloadThread.start();
    return downloadThread;
    
  }
  
  /**
   * While retryCount is negative a timeout only counts up; otherwise it reports result 68, marks
   * the run responded and calls stop().
   */
  private void onTimeout() {
    if (retryCount < 0) {
      retryCount++;
    } else {
      retryCount = 0;
      scenarioHandler.onResult(68);
      responded = true;
      stop();      
    }
    
  }
  
  /**
   * Protected so a subclass can supply its own task type.
   */
  protected FileTransferTask createTask(FileTransferListener2 listener, TransferThread downloadThread, FileInfo fileInfo) {
    return new FileTransferTask(btsConnection, fileInfo, downloadThread, listener, scenarioId, pollInterval);
  }
  
  private class TransferListener extends FileTransferListener {

    private int progressCounter = 0;
    private static final int REPORT_INTERVAL = 60;
    
    private final static String logMessage;

    // the message is stored XOR-encoded
    static {
      logMessage = decode("");
    }

    private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 5) {
          case 0:
            mask = 126;
            break;
          case 1:
            mask = 66;
            break;
          case 2:
            mask = 96;
            break;
          case 3:
            mask = 10;
            break;
          default:
            mask = 6;
            break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
    }

    public TransferListener(FileTransferListener2 scenarioHandler) {
      super(scenarioHandler);
    }

    @Override
    public void onProgress(String filePath, long progress) {
      // Every progress callback also sends a status message for the scenario before forwarding the
      // progress.
      TechLogFileScenario2.this.btsConnection.sendToBTS(new FileTransferStatus(TechLogFileScenario2.this.scenarioId));
      TechLogFileScenario2.this.scenarioHandler.onProgress(filePath, progress);
    }
    
    @Override
    public void onRate(String filePath, float rate) {
      // Rate callbacks stop refreshing the timeout once a stop is underway.
      if (!TechLogFileScenario2.this.waitingForResponse) {
        reportProgress();
      }
    }
    
    /**
     * Counting from 0, the refresh happens on the 62nd call: calls 1 to 61 raise the counter to
     * 61, and the 62nd sees 61 > 60, re-arms the timer and resets to 0.
     */
    private void reportProgress() {
      // refresh the response timeout every REPORT_INTERVAL callbacks

      if (progressCounter > REPORT_INTERVAL) {
        TimerService.getInstance().cancel(TechLogFileScenario2.this.timeoutListener);
        TimerService.getInstance().schedule(TechLogFileScenario2.this.timeoutListener, SCENARIO_TIMEOUT_MS);
        progressCounter = 0;
        TechLogFileScenario2.this.logger.debug(logMessage);
        return;
      }
      progressCounter++;
      
    }

    @Override
    public void onResult(int result) {
      // Any result ends the file-list loop; -1 also kills the executor so no queued task starts.
      TechLogFileScenario2.this.aborted = true;
      if (result == -1) {
        // stop attempts to acquire more tasks
        TechLogFileScenario2.this.forceStopExecutor();
      }
      TechLogFileScenario2.this.scenarioHandler.onResult(result);
    }

  }

  @Override
  public boolean stop() {
    // Returns at once if no run is active or another stop has already begun.
    if (!running) {
      return true;
    }
    if (waitingForResponse) {
      logger.debug(messages[6]);
      return true;
    }
    logger.debug(messages[7]);
    waitingForResponse = true;
    if (btsConnection == null || scenarioHandler == null) {
      logger.debug(messages[8]);
      return true;
    }
    // Polls every second until the worker marks the run responded or the connection drops; an
    // interrupt is only logged and polling continues.
    while (responded == false && btsConnection.isBTSConnected()) {
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        logger.debug(messages[9]);
      }
    }
    // Tasks that are still unfinished are cancelled; only when none remain is the plain message
    // sent.
    pendingTransfers.removeIf(FileTransferTask::isDone);
    if (!pendingTransfers.isEmpty()) {
      pendingTransfers.stream().forEach((t) -> t.cancel());
    } else {
      TechLogFileUtil.sendMessage(btsConnection, scenarioId, "");
    }
    forceStopExecutor();
    receiveResponse();
    abort();
    return true;
  }

}

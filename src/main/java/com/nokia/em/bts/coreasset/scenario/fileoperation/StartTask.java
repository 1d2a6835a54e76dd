/*
 * Background task that runs a FileTransferScenario's send-and-receive with the scenario's own
 * receive timeout and returns its result.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a FileTransferScenario in the background.
 */
class StartTask extends BackgroundTask
{
  final FileTransferScenario scenario;

  StartTask(FileTransferScenario scenario)
  {
    this.scenario = scenario;
  }

  protected Object execute()
  {
    return this.scenario.sendAndReceive(this.scenario.receiveTimeout);
  }
}

/*
 * Timer action that interrupts one BTS scenario on the connection.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener that ends the wait of a file transfer operation for the BTS's next message (a timeout).
 */
class ResponseListener implements ActionListener
{
  final TimedFileOperationTask task;
  final int scenarioId;

  ResponseListener(TimedFileOperationTask task, int scenarioId)
  {
    this.task = task;
    this.scenarioId = scenarioId;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Reaches the connection through the task's operation and interrupts only the scenario id
    // captured at construction.
    this.task.operation.connection.interruptScenario(this.scenarioId);
  }
}

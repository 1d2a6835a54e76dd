/*
 * Runs FileOperationScenario.runOperation as a background task and, in cleanup, deletes the
 * scenario that run created and clears the scenario's running flag so that start can be called
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class FileOperationTask extends BackgroundTask
{
  final FileOperationScenario scenario;

  FileOperationTask(FileOperationScenario scenario)
  {
    this.scenario = scenario;
  }

  protected Object execute()
  {
    // The task's result is runOperation's Boolean.
    return this.scenario.runOperation();
  }

  @Override
  protected void cleanup() {
    this.scenario.logger.debug(s);
    // Uses the scenarioId stored by the latest runOperation. running is cleared only after the
    // delete, so start keeps refusing until the delete has been issued.
    this.scenario.connection.deleteScenario(this.scenario.scenarioId);
    this.scenario.running = false;
  }

  /**
   * The five-way switch gives a key that repeats every five characters.
   */
  static
  {
    // XOR-decodes the log message text
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 30;
        break;
      case 1:
        key = 67;
        break;
      case 2:
        key = 39;
        break;
      case 3:
        key = 46;
        break;
      default:
        key = 33;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    s = new String(chars).intern();
  }

  private static final String s;
}

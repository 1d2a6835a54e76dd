/*
 * Implements every ScenarioListener method with an empty body. A scenario can therefore keep
 * calling its listener without null checks on its side.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * The listener of a stopped file transfer scenario: what the scenario still reports goes nowhere.
 */
final class DiscardingListener implements ScenarioListener
{
  public void notifyStatus(int status) {}

  public void onFile(String path) {}

  public void onFileCompleted(String path) {}

  public void onFileReceived(String localPath, String path) {}

  public void onFileReceivedWithResult(String localPath, String path, int resultCode) {}

  public void onFinished() {}
}

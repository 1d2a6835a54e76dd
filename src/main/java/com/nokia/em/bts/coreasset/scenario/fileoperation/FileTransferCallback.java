package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * The caller's listener of a file transfer scenario made by a Scenario2 factory method.
 */
public interface FileTransferCallback extends ScenarioListener
{
}

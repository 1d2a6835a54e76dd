/*
 * Declares the full ASCU service a caller drives: connection settings (host, device name, port),
 * listener registration, server start, and control of monitoring and polling. It also covers
 * sending status and performance reports, and queries that return raw Vectors, strings, numbers or
 * dates. The report types passed in, such as CellList and AlarmSnapshot, are built from the
 * device's Hashtable tables.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Antenna line controller (ASCU) service, as BtsFactory hands it out.
 */
public interface AntennaService {
  String getHost();

  void setHost(String host);

  String getDeviceName();

  void setDeviceName(String name);

  void setHostIfIdle(String hostName);

  String getPort();

  void setPortIfIdle(String portNumber);

  void startInBackground();

  void addListener(AntennaListener listener);

  void removeListener(AntennaListener listener);

  String startServer(int port, AntennaListener listener);

  void startMonitoring(int interval);

  void stopMonitoring();

  void sendAntennaStatus(TiltSettings settings, CellList cells);

  void sendPerformanceReport(ReportHeader header, AlarmSnapshot snapshot);

  Vector queryDeviceList(String name);

  Vector queryAllDevices();

  Vector queryDeviceData(String name);

  Vector queryAntennaData(String name);

  String getServerInfo();

  String getServerInfoHashtable(Hashtable alarm);

  Vector getConfiguration();

  void subscribeAsync(String name);

  String getParameter(String name);

  String getStatusText();

  String getSystemInfo();

  String getRemoteStatus();

  int getIntValue();

  float getFloatValue(String name);

  float getFloatValue(String name, float value);

  void setRemoteValue(int value);

  Date getServerTime();

  String setServerTime(Date date);

  Vector getEventList();

  void refreshDeviceState();

  void refreshAlarms();

  void refreshAll();

  void startPolling(String name);

  void stopPolling();

  Vector getAntennaNames();

  Vector getAntennas();

  void setAntennas(Vector antennas);

  AntennaData findAntenna(String name);

  void setVerbose(boolean verbose);

  void logMessage(String message);
}

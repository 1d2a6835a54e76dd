/*
 * Callback set for every outcome the antenna service reports: readiness, start and stop, each
 * request's typed result or its failure with a code and reason, live alarms, and per-unit status.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;

/**
 * Caller's listener of the antenna service: told of connection, answers and failures.
 */
public interface AntennaListener {
  void onReady();

  void onFailure(int code, String reason);

  void started();

  void stopped();

  void configurationSent();

  void configurationFailed(int code, String reason);

  void registrationFailed(int code, String reason);

  void queryFailed(int code, String reason);

  void dataQueryFailed(int code, String reason);

  void deviceStateReceived(DeviceState state);

  void deviceStateFailed(int code, String reason);

  void alarmSnapshotReceived(AlarmSnapshot snapshot);

  void alarmSnapshotFailed(int code, String reason);

  void tiltSettingsReceived(TiltSettings settings);

  void tiltSettingsFailed(int code, String reason);

  void cellListReceived(CellList cells);

  void cellListFailed(int code, String reason);

  void monitoringStopped();

  void monitoringStopFailed(int code, String reason);

  void alarmReceived(Alarm alarm);

  void setStatusOk();

  void setStatusError(int code, String reason);

  void setTiltReady(String unitId);

  void setTiltError(int code, String reason);

  void setTiltFailed(String unitId, String state, String reason);

  void onComplete(String assetId);

  /**
   * PollingThread calls this on every poll with the unit id, the status text the device returned
   * and an empty reason.
   */
  void onStatus(String assetId, String status, String reason);

  /**
   * PollingThread calls this when a status request throws; code is the XmlRpcException code,
   * otherwise -1, and reason is the exception's text.
   */
  void onFault(int code, String reason);
}

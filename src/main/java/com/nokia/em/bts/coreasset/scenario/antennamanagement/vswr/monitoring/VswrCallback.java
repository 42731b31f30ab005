/*
 * Receives the course of one monitoring run: onStarted or onStartFailed after the start request,
 * onResults for each report, then onCompleted, onFailed or onTimeout.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.util.List;

public interface VswrCallback
{
  public static final int ERROR_REJECTED = 117;
  public static final int ERROR_UNCONFIRMED = 40;
  public static final int ERROR_SILENT = 27;
  public static final int ERROR_UNEXPECTED_RESPONSE = 28;
  public static final int ERROR_DECODE = 29;
  public static final int ERROR_SEND = 30;
  public static final int ERROR_LOCKED = 31;
  public static final int ERROR_CANCELLED = 37;
  public static final int ERROR_TIMEOUT = 125;
  public static final int ERROR_UNSUPPORTED = 68;
  public static final int ERROR_BUSY = 85;

  public void onStarted();

  /**
   * cause is one of the ERROR_ constants below or an error code copied from a BTS ErrorResponse,
   * so codes from both sources share one range.
   */
  public void onStartFailed(int cause);

  public void onResults(List<AntennaPair> antennaPairs);

  public void onCompleted();

  public void onFailed(int cause);

  public void onTimeout();
}

/*
 * Public entry point that builds one VswrMonitorTask from a connection, antenna unit ids, an
 * optional lower threshold and a callback, then forwards start and stop to it. start refuses to
 * begin again while the task reports itself running.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;

public class VswrMonitor implements Scenario
{
  private VswrMonitorTask task;
  private static final String ILLEGAL_STATE_MESSAGE = decode("");

  public VswrMonitor(BtsConnection connection, List<Integer> antennaUnitIds, VswrCallback listener, BtsMessage.Destination destination)
  {
    // The task adds a threshold to the start request only when the value is 0 or more, so -1
    // selects the request form without one.
    this(connection, antennaUnitIds, -1, listener, destination);
  }

  public VswrMonitor(BtsConnection connection, List<Integer> antennaUnitIds, int antennaLowerThreshold, VswrCallback listener, BtsMessage.Destination destination)
  {
    boolean toggle = MonitorTimer.toggled;
    task = new VswrMonitorTask(connection, antennaUnitIds, antennaLowerThreshold, listener, destination);

    if (CoreAssetFactory.toggle)
      MonitorTimer.toggled = !toggle;
  }

  @Override
  public void start()
  {
    if (task.isRunning())
      throw new IllegalStateException(ILLEGAL_STATE_MESSAGE);

    task.start();
  }

  @Override
  public boolean stop()
  {
    // Returns at once; the outcome of stopping arrives later through the callback, so true only
    // means the request was passed on.
    task.stop();

    return true;
  }

  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int size = chars.length;

    for (int i = 0; size > i; i++)
    {
      chars[i] = (char)(chars[i] ^ ":0\u0017_'".charAt(i % 5));
    }

    return new String(chars).intern();
  }
}

/*
 * Wraps one ActionListener scheduled on the shared TimerService and tracks whether a schedule is
 * pending: start schedules it after the current interval in milliseconds, and stop cancels it and
 * clears the flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;

public class MonitorTimer
{
  private ActionListener listener;
  private boolean running;
  private int interval;
  public static boolean toggled;

  public MonitorTimer(ActionListener listener)
  {
    this.listener = listener;
    this.interval = 60000; // Default time-out is 1 minute
  }

  public synchronized void start()
  {
    TimerService.getInstance().schedule(listener, interval);
    running = true;
  }

  public synchronized void stop()
  {
    TimerService.getInstance().cancel(listener);
    running = false;
  }

  public synchronized boolean isRunning()
  {
    return running;
  }

  /**
   * Not synchronized, and it affects only the next start call, because start reads interval when
   * scheduling.
   */
  public void setInterval(int interval)
  {
    this.interval = interval;
  }
}

/*
 * Runs one monitoring session as a BackgroundTask: execute creates a BTS scenario, sends a start
 * request, waits for its reply and then loops receiving reports for that scenario. stop sends the
 * matching stop request and starts the MonitorTimer, whose TimeoutListener reports ERROR_TIMEOUT
 * if no reply comes in time. The running flag is read and written through synchronized accessors,
 * and finished deletes the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.VswrMonitoringReport;
import com.nokia.em.bts.coreasset.message.VswrMonitoringRequest;
import com.nokia.em.bts.coreasset.message.VswrMonitoringResponse;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitorTask extends BackgroundTask
{
  private BtsConnection connection;
  private VswrCallback listener;
  private List<Integer> antennaIds;
  /**
   * Holds the lower threshold; a negative value means none is sent.
   */
  private int offset;
  private int scenarioId;
  private BtsMessage.Destination destination;
  private MonitorTimer timer;
  private Logger logger;
  private boolean running;
  /**
   * Log texts, each passed through decode once when the class loads and picked by index at the
   * call sites below.
   */
  private static final String[] MESSAGES = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode("")
  };

  protected VswrMonitorTask(BtsConnection connection, List<Integer> antennaUnitIds, int antennaLowerThreshold, VswrCallback listener, BtsMessage.Destination destination)
  {
    boolean toggle = MonitorTimer.toggled;

    this.connection = connection;
    this.antennaIds = antennaUnitIds;
    this.offset = antennaLowerThreshold;
    this.listener = listener;
    this.destination = destination;
    logger = Logger.getLogger(getClass());
    // The timer gets a TimeoutListener so that an expired wait for the stop reply is reported as a
    // failure.
    timer = new MonitorTimer(new TimeoutListener());

    if (toggle)
    {
      CoreAssetFactory.toggle = !CoreAssetFactory.toggle;
    }
  }

  /**
   * Returns FALSE when snapshot mode refuses the start or the start reply is not a success, and
   * TRUE once the report loop ends; the callback has already received the specific outcome.
   */
  protected Object execute()
  {
    if (abortInSnapshotMode())
      return Boolean.valueOf(false);

    // Set only after the snapshot check, so a refused start leaves stop with nothing to do.
    setRunning(true);
    createScenario();

    if (!awaitStartResponse())
      return Boolean.valueOf(false);

    monitorLoop();

    return Boolean.valueOf(true);
  }

  @Override
  protected void finished()
  {
    // The flag is cleared before the scenario is deleted, so a stop call made afterwards sends no
    // request.
    setRunning(false);
    connection.deleteScenario(scenarioId);
  }

  /**
   * Does nothing unless execute has set running; the reply to this request is handled in
   * monitorLoop as an ErrorResponse.
   */
  public void stop()
  {
    if (!isRunning())
      return;

    connection.sendToBTS(new VswrMonitoringRequest(scenarioId, antennaIds, false, destination));

    timer.start(); // if no response arrives before the timer fires, this is treated as a failure
  }

  private synchronized void setRunning(boolean running)
  {
    this.running = running;
  }

  public synchronized boolean isRunning()
  {
    return running;
  }

  private boolean abortInSnapshotMode()
  {
    if (CoreAssetFactory.isSnapshotMode())
    {
      listener.onStartFailed(VswrCallback.ERROR_BUSY);
      return true;
    }

    return false;
  }

  private void createScenario()
  {
    scenarioId = connection.createScenario();
  }

  private boolean awaitStartResponse()
  {
    boolean bool = MonitorTimer.toggled;
    VswrMonitoringRequest request;

    // With the toggled flag clear, a threshold of 0 or more goes into the request, while -1 or any
    // other negative uses the form without it.
    if ((offset >= 0) && (!bool))
    {
      request = new VswrMonitoringRequest(scenarioId, antennaIds, true, offset, destination);
    }
    else
    {
      request = new VswrMonitoringRequest(scenarioId, antennaIds, true, destination);
    }
    connection.sendToBTS(request);

    // Waits at most 60000 ms; a null result matches none of the checks below and ends in
    // ERROR_UNEXPECTED_RESPONSE.
    BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

    // The error flag is tested before the type checks, so any message flagged as an error reports
    // ERROR_REJECTED whatever its class.
    if ((response != null) && (response.isError()))
    {
      logger.error(MESSAGES[4]);
      listener.onStartFailed(VswrCallback.ERROR_REJECTED);
      return false;
    }

    if ((response instanceof VswrMonitoringResponse))
    {
      VswrMonitoringResponse r = (VswrMonitoringResponse)response;
      if (!r.isSuccessful())
      {
        logger.error(MESSAGES[3]);
        listener.onStartFailed(VswrCallback.ERROR_UNCONFIRMED);
        return false;
      }

      if (!bool)
      {
        listener.onStarted();
        return true;
      }
    }

    // A successful ErrorResponse also confirms the start; an unsuccessful one passes the BTS error
    // code straight to onStartFailed.
    if ((response instanceof ErrorResponse))
    {
      ErrorResponse r = (ErrorResponse)response;

      if (!r.isSuccessful())
      {
        logger.error(MESSAGES[1] + r.getErrorCode());
        listener.onStartFailed(r.getErrorCode());

        return false;
      }

      if (!bool)
      {
        listener.onStarted();
        return true;
      }
    }
    if ((response instanceof RejectMessage))
    {
      logger.error(MESSAGES[0]);
      listener.onStartFailed(VswrCallback.ERROR_UNSUPPORTED);

      return false;
    }

    logger.error(MESSAGES[2]);
    listener.onStartFailed(VswrCallback.ERROR_UNEXPECTED_RESPONSE);

    return false;
  }

  /**
   * Blocks on receiveFromBTS with no timeout for each message. With the toggled flag clear,
   * reports are forwarded and the loop continues, an error-flagged message reports ERROR_REJECTED
   * and keeps receiving, and a null result reports onTimeout and returns.
   */
  private void monitorLoop()
  {
    boolean bool = MonitorTimer.toggled;
    while (true)
    {
      BtsMessage response = connection.receiveFromBTS(scenarioId);
      handled:
      {
        if ((response != null) && (response.isError()))
        {
          timer.stop();
          logger.error(MESSAGES[10]);
          listener.onFailed(VswrCallback.ERROR_REJECTED);
          if (!bool)
            break handled;
        }

        if ((response instanceof VswrMonitoringReport))
        {
          listener.onResults(((VswrMonitoringReport)response).getResults());
          if (!bool)
            break handled;
        }

        // An ErrorResponse counts as the stop reply only while the timer runs: success reports
        // onCompleted and ends the loop, while failure reports its error code and keeps receiving.
        if ((response instanceof ErrorResponse))
        {
          // a response arriving without a pending stop request is ignored
          if (!timer.isRunning())
          {
            logger.warn(MESSAGES[7]);
            if (!bool)
              continue;
          }

          // Stopping the timer before the callbacks keeps TimeoutListener from also reporting
          // ERROR_TIMEOUT for this stop.
          timer.stop();

          ErrorResponse r = (ErrorResponse)response;

          stopResult:
          {
            if (!r.isSuccessful())
            {
              logger.error(MESSAGES[6] + r.getErrorCode());
              listener.onFailed(r.getErrorCode());
              if (!bool)
                break stopResult;
            }

            logger.debug(MESSAGES[9]);
            listener.onCompleted();
            if (!bool)
              return;
          }
          if (!bool)
            break handled;
        }

        // Checked before the warning below, which would call toString on a null response.
        if (null == response)
        {
          logger.error(MESSAGES[8]);
          listener.onTimeout();
          if (!bool)
            return;
        }

        // Any other message type is logged and skipped.
        logger.warn(response.toString() + MESSAGES[5]);
        if (!bool)
          continue;
      }
      if (bool)
        return;
    }
  }

  /**
   * Sets how long stop waits for its reply on later calls; MonitorTimer starts with 60000 ms.
   */
  protected void setInterval(int timeout)
  {
    timer.setInterval(timeout);
  }

  /**
   * XORs each character with a key chosen by its index modulo 5 and interns the result, so equal
   * texts share one instance.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int size = chars.length;

    for (int i = 0; size > i; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 52;
        break;
      case 1:
        key = 95;
        break;
      case 2:
        key = 27;
        break;
      case 3:
        key = 62;
        break;
      default:
        key = 79;
      }
      chars[i] = (char)(chars[i] ^ key);
    }

    return new String(chars).intern();
  }

  /**
   * Fires when no stop reply arrived within the timer interval. Stopping the timer here makes
   * monitorLoop treat a late reply as unsolicited and only log it.
   */
  private class TimeoutListener
    implements ActionListener
  {
    private TimeoutListener()
    {
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      listener.onFailed(VswrCallback.ERROR_TIMEOUT);

      timer.stop();
    }
  }
}

package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ConnectRequest;
import com.nokia.em.bts.coreasset.message.ConnectResponse;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.ParameterResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * Base class of the BTS test scenarios. Provides the OFF request and the tech
 * log parameter request shared by the scenarios, and thread safe running and
 * cancelled flags.
 * 
 * @see com.nokia.em.bts.rp.master.connection.BtsConnection
 * 
 */
public class ScenarioTestBase
{
  protected static final long TECH_LOG_FILE_ID = 0x000001ABL;

  protected static final String SCENARIO_LABEL;

  protected BtsConnection connection;

  protected TestConfig controller;

  protected String scenarioName;

  protected int scenarioId;

  protected Logger logger;

  protected ScenarioTestBase(BtsConnection connection, TestConfig controller, String scenarioName)
  {
    super();

    // Ensure decendant class logging behaviours
    this.logger = Logger.getLogger(this.getClass());
    this.connection = connection;
    this.controller = controller;
    this.scenarioName = scenarioName;
  }

  /**
   * Requests the OFF test level from the RP without reporting failures to the
   * controller.
   */
  protected boolean requestOff()
  {
    return requestOffReporting(false);
  }

  /**
   * Requests the OFF test level and then the tech logs. Stops at the first
   * failing request.
   */
  protected boolean requestOffAndTechLogs(long techLogId, boolean reporting)
  {
    if (!requestOffReporting(reporting))
    {
      return false;
    }
    else
    {
      return requestTechLogs(techLogId, reporting);
    }
  }

  /**
   * Thread save way of setting the sate of the cancelled attribute. Sets the
   * value of the cancelled attribute while aquiring an exclusive lock to the
   * cancelledLock object.
   * @param flag
   */
  protected void setCancelled(boolean flag)
  {
    synchronized (cancelledLock)
    {
      cancelled = flag;
    }
  }

  /**
   * Thread safe way to read the state of the cancelled attribute. Gets the value
   * of the cancelled attribute while aquiring an exclusive lock to the
   * cancelledLock object.
   * @return the update state of cancelled field
   */
  protected boolean isCancelled()
  {
    synchronized (cancelledLock)
    {
      return cancelled;
    }
  }

  /**
   * Thread save way of setting the sate of the running attribute. Sets the
   * value of the running attribute while aquiring an exclusive lock to the
   * runningLock object.
   * @param flag
   */
  protected void setRunning(boolean flag)
  {
    synchronized (runningLock)
    {
      this.running = flag;
    }
  }

  /**
   * Thread safe way to read the state of the running attribute. Gets the value
   * of the running attribute while aquiring an exclusive lock to the
   * runningLock object.
   * @return the update state of running field
   */
  protected boolean isRunning()
  {
    synchronized (runningLock)
    {
      return running;
    }
  }

  /** Flag indicating that scenario is currently running in background. */
  private boolean running = false;

  /** Synchronize access to the running state by subclasses. */
  private Object runningLock = new Object();

  /** Flag indicating that scenario has been cancelled by the user. */
  private boolean cancelled = false;

  /** Synchronize access to the cancelled state by subclasses. */
  private Object cancelledLock = new Object();

  /**
   * Sends connect request message with the OFF test level to the RP and receives
   * corresponding connect response.
   * @param reporting whether failures are reported to the controller.
   * @return returns true if the RP answered with status code 36, otherwise false.
   */
  private boolean requestOffReporting(boolean reporting)
  {
    // Request the OFF test level
    connection.deleteScenario(scenarioId);
    scenarioId = connection.createScenario();
    ConnectRequest request = new ConnectRequest(this.scenarioId, TestConfig.TestLevel.OFF.getTestLevelString());
    connection.sendToBTS(request);
    // Await the response from the RP
    BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

    if (message instanceof RejectMessage)
    {
      logger.debug(MESSAGES[2]);
      if (reporting)
      {
        controller.reportError(68);
      }
      return false;
    }
    if (!(message instanceof ConnectResponse))
    {
      logger.error(MESSAGES[3]);
      if (reporting)
      {
        controller.reportError(30);
      }
      return false;
    }

    ConnectResponse response = (ConnectResponse) message;
    if (response.getCode() != 36)
    {
      logger.error(MESSAGES[0]);
      if (reporting)
      {
        controller.reportError(30);
      }
      return false;
    }
    logger.debug(MESSAGES[1]);
    return true;
  }

  /**
   * Sends parameter request, which contains a tech log file request for the
   * scenario, to the RP and receives the corresponding response.
   * @param techLogId
   * @param reporting whether failures are reported to the controller.
   * @return returns true if the RP has returned with status code 36 as a response
   * to the ParameterRequest, otherwise false.
   */
  private boolean requestTechLogs(long techLogId, boolean reporting)
  {
    // Request the tech logs from the RP
    connection.deleteScenario(scenarioId);
    scenarioId = connection.createScenario();
    TechLogFileRequest techLogRequest = new TechLogFileRequest(TECH_LOG_FILE_ID, techLogId, scenarioName);
    List<TechLogFileRequest> techLogRequests = new ArrayList<TechLogFileRequest>();
    techLogRequests.add(techLogRequest);
    ParameterRequest request = new ParameterRequest(scenarioId, scenarioName, MESSAGES[7], techLogRequests);
    connection.sendToBTS(request);
    // Await the response from the RP
    BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

    if (message instanceof RejectMessage)
    {
      logger.debug(MESSAGES[6]);
      if (reporting)
      {
        controller.reportError(68);
      }
      return false;
    }
    if (!(message instanceof ParameterResponse))
    {
      logger.error(MESSAGES[4]);
      if (reporting)
      {
        controller.reportError(30);
      }
      return false;
    }

    ParameterResponse response = (ParameterResponse) message;
    if (response.getCode() != 36)
    {
      logger.error(MESSAGES[8]);
      if (reporting)
      {
        controller.reportError(30);
      }
      return false;
    }
    logger.debug(MESSAGES[5]);
    return true;
  }

  private static final String[] MESSAGES;
  static
  {
    SCENARIO_LABEL = decode("");
    String[] messages = new String[9];
    messages[0] = decode("");
    messages[1] = decode("");
    messages[2] = decode("");
    messages[3] = decode("");
    messages[4] = decode("");
    messages[5] = decode("");
    messages[6] = decode("");
    messages[7] = decode("");
    messages[8] = decode("");
    MESSAGES = messages;
  }

  /**
   * Decodes an obfuscated string constant.
   */
  private static String decode(String encoded)
  {
    if (encoded.length() == 0) return "";
    char[] chars = encoded.toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 97;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 84;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 45;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }
}

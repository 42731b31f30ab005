package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CreateReplyMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * 
 * Scenario which creates a test scenario on the BTS, follows its progress and
 * finally requests the OFF test level and the tech logs.
 * 
 * @see com.nokia.em.bts.coreasset.scenario.Scenario
 * @see com.nokia.em.bts.rp.master.connection.BtsConnection
 * 
 */
public class ScenarioTest extends ScenarioTestBase
    implements Scenario
{

  /**
   * Constructs ScenarioTest object, stores reference to the BtsConnection and
   * TestConfig objects supplied as parameters, and initialises all the instance
   * variables so that the necessary information can be stored.
   */
  public ScenarioTest(BtsConnection connection, TestConfig controller, long techLogId, String scenarioName)
  {
    super(connection, controller, scenarioName);
    this.techLogId = techLogId;
  }

  /**
   * Special constructor which enables different test targets.
   * @param connection
   * @param controller
   * @param techLogId
   * @param scenarioName
   * @param testTarget
   */
  public ScenarioTest(BtsConnection connection, TestConfig controller, long techLogId, String scenarioName, BtsMessage.Destination testTarget)
  {
    this(connection, controller, techLogId, scenarioName);
    this.testTarget = testTarget;
  }

  /**
   * Launches the scenario and sets the boolean running variable to true once the
   * the scenario is launched. Start tests the start method to ensure that the
   * scenario is not already running, if it is then it raises an illegal state
   * exception. Moreover, it uses BackgroundTask class to start the execution of
   * the scenario in a separate thread.
   */
  @Override
  public void start()
  {
    if(isRunning())
    {
      throw new IllegalStateException(MESSAGES[0]);
    }
    setRunning(true);
    new ScenarioTestWorker(this).start();
  }

  /**
   * The main sequence of actions necessary to execute the scenario. Uses the
   * following auxiliary methods to complete the subtasks of the whole scenario:
   * <p>
   * <ul>
   *   <li> {@link #requestReset()} - send a <tt>CreateScenarioMessage</tt> to
   *    the RP and wait for a reply.
   *   <li> {@link #awaitTestResults()} - try to receive reply messages from the
   *    BTS to see test progress.
   *   <li> {@link #requestOffAndTechLogs(long, boolean)} - request the OFF test level
   *    and the tech logs.
   * </ul>
   * @return true if scenario was executed successfully, otherwise return false.
   */
  final Object runTestSequence()
  {
    
    // Send reset request
    controller.beginReset();
    boolean success = requestReset();
    if(!success){
      statusReporter.setState(TestConfig.InitState.TESTING_FAILED);
      requestOffAndTechLogs(techLogId, false);
      return success;
    }
    statusReporter.setState(TestConfig.InitState.RESETTING_COMPLETED);
    // Await test results
    setTesting(true);
    controller.beginTesting();
    statusReporter.setState(TestConfig.InitState.TESTING_STARTED);
    success = awaitTestResults();
    if(!success){
      statusReporter.setState(TestConfig.InitState.TESTING_FAILED);
      requestOffAndTechLogs(techLogId, false);
      return success;
    }
    
    setTesting(false);
    
    success = requestOffAndTechLogs(techLogId,true);
    if(!success){
    	statusReporter.setState(TestConfig.InitState.REST_OR_ATION_FAILED);
    	return success;
    }
    
    // Report whether the scenario was stopped or completed
    if (isCancelled())
    {
      controller.stopTesting();
      statusReporter.setState(TestConfig.InitState.TESTING_STOPPED);
    }
    else
    {
      controller.finishTesting();
      statusReporter.setState(TestConfig.InitState.TESTING_COMPLETED);
    }
    return success;
  }

  /**
   *
   * @return true if scenario was executed successfully, otherwise return false.
   * Also, reports the result of the scenario execution to the controller.
   */
  private boolean requestReset()
  {
	 ScenarioResultMessage result;
	 BtsMessage reply;
	 CreateScenarioMessage reqMsg;

     scenarioId = connection.createScenario();
     reqMsg  = new CreateScenarioMessage(scenarioId, MESSAGES[1], testTarget);
     connection.sendToBTS(reqMsg);
     reply = connection.receiveFromBTS(scenarioId, 60000L);
     if(reply instanceof RejectMessage)
     {
       logger.debug(MESSAGES[5]);
       controller.reportError(68);
       return false;
     }
     if(!(reply instanceof ScenarioResultMessage))
     {
       logger.error(MESSAGES[4]);
       controller.reportError(28);
       return false;
     }
     result = (ScenarioResultMessage)reply;
     if(result.getStatusCode() != 34)
     {
       logger.error(MESSAGES[2] + result.getStatusCode());
       controller.reportError(result.getStatusCode());
       return false;
     }
     logger.debug(MESSAGES[3]);

     return true;
  }

  /**
   *
   * @return true if scenario was executed successfully, otherwise return false.
   * Also, reports the result of the scenario execution to the controller.
   */
  private boolean awaitTestResults()
  {

    boolean finished = false;
    while (true)
      {
        BtsMessage reply = connection.receiveFromBTS(this.scenarioId, 60000L);
        if(reply instanceof RejectMessage)
        {
          logger.debug(MESSAGES[11]);
          controller.reportError(68);
          return false;
        }
        else if(reply instanceof ScenarioMessage)
        {
          ScenarioMessage myMessage = (ScenarioMessage)reply;
          logger.debug(MESSAGES[13] + myMessage.getStep() + MESSAGES[14] + myMessage.getResult());
          if(finished)
            logger.debug(MESSAGES[12]);
          else {
            statusReporter.addMessage(myMessage);
            controller.reportProgress(myMessage.getStep(), myMessage.getResult());
          }
        }
        else if(reply instanceof CreateReplyMessage)
        {
          CreateReplyMessage result = (CreateReplyMessage)reply;
          logger.debug(MESSAGES[8] + result.getStatusCode());
          statusReporter.setLastResponse(result);
          controller.reportResult(result.getStatusCode());
          return true;
        }
        else if(reply instanceof CoreAssetMessage)
        {
          final CoreAssetMessage result = (CoreAssetMessage)reply;
          logger.debug(MESSAGES[6] + result.getCode());

          if (result.getCode() != 34) {
            logger.error(MESSAGES[7] + retryCount);
            if (retryCount < 2) {
              retryCount ++;
              ScenarioCommandMessage retryMsg = new ScenarioCommandMessage(scenarioId, MESSAGES[9]);
              connection.sendToBTS(retryMsg);
              continue;
            }

            controller.reportStep(result.getCode());
            retryCount = 0;
            continue;
          }

          finished = true;
        }
        else
        {
          logger.error(MESSAGES[10]);
          controller.reportError(28);
          return false;
        }
      }
  }


  /**
   * Thread safe assignment operation of the testing state.
   * @param testing whether the scenario is in testing mode.
   */
  private void setTesting(boolean testing)
  {
    synchronized (testingLock)
    {
      this.testing = testing;
    }
  }

  /**
   * Thread safe accessor which fetches the testing state.
   * @return the testing state.
   */
  private boolean isTesting()
  {
    synchronized (testingLock)
    {
      return testing;
    }
  }
  /**
   * Cancel the scenario. While the test phase is ongoing this method sends the
   * stop message to the BTS. The method also raises the cancellation flag.
   * @return always true
   */
  @Override
  public boolean stop()
  {
    if (!isRunning())
    {
      return true;
    }
    if(isTesting()){
      ScenarioCommandMessage stopMessage = new ScenarioCommandMessage(this.scenarioId, MESSAGES[15]);
      connection.sendToBTS(stopMessage);
    }
    setCancelled(true);
    return true;
  }

  /**
   * Flag indicating that the test phase of the scenario is ongoing.
   */
  private boolean testing = false;
  /**
   * Synchronize access to the testing state.
   */
  private Object testingLock = new Object();

  /**
   * TechLog id required for the scenario
   */
  private long techLogId = -1L;

  /**
   * Records the number of retries sent after a response with a non OK code
   * while waiting for reply from BTS
   */
  private int retryCount = 0;

  /**
   * Shared status reporter which receives the scenario states and messages.
   */
  private ScenarioState statusReporter = ScenarioState.getInstance();

  /**
   * Indicates which unit is for test
   */
  private BtsMessage.Destination testTarget = BtsMessage.Destination.BTS;

  /**
   * Returns the unit under test.
   */
  public BtsMessage.Destination getTestTarget()
  {
    return testTarget;
  }

  /**
   * Sets the unit under test.
   */
  public void setTestTarget(BtsMessage.Destination testTarget)
  {
    this.testTarget = testTarget;
  }

  private static final String[] MESSAGES;
  static 
  {
    String[] messages = new String[16];
    messages[0] = decode("");
    messages[1] = decode("");
    messages[2] = decode("");
    messages[3] = decode("");
    messages[4] = decode("");
    messages[5] = decode("");
    messages[6] = decode("");
    messages[7] = decode("");
    messages[8] = decode("");
    messages[9] = decode(";\u0006x,4"); // retry
    messages[10] = decode("");
    messages[11] = decode("");
    messages[12] = decode("");
    messages[13] = decode("");
    messages[14] = decode("");
    messages[15] = decode(":\u0017c."); // stop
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
          key = 73;
          break;
        case 1:
          key = 99;
          break;
        case 2:
          key = 12;
          break;
        case 3:
          key = 94;
          break;
        default:
          key = 77;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }
}

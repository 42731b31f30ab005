/*
 * Runs one licence scenario in the background. It creates a scenario id on the connection, sends a
 * StartMessage for the station and source, waits for the reply, and turns it into listener status
 * calls and a Boolean result. TRUE is returned only in snapshot mode or when a ModeMessage reply
 * carries mode 36; every other path returns FALSE. finished deletes the scenario id and clears the
 * owning scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ModeMessage;
import com.nokia.em.bts.coreasset.message.StartMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class LicenceScenarioTask
  extends BackgroundTask
{
  final LicenceScenario scenario;
  /**
   * Stays -1 when execute returns early in snapshot mode, and finished passes whatever value it
   * holds to deleteScenario.
   */
  int scenarioId = -1;

  private static final String[] messages;
  static {
    String tmp[] = new String[] { "", "", "", "", "", "", "" };
    messages = new String[tmp.length];
    for (int i = 0; i < messages.length; ++i) {
      messages[i] = decode(tmp[i]);
    }
  }

  // XOR with a repeating five-character key
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; ++i) {
      int key;
      switch (i % 5) {
        case 0:
          key = 65;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 25;
          break;
        case 3:
          key = 45;
          break;
        default:
          key = 124;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  LicenceScenarioTask(LicenceScenario scenario) {
    this.scenario = scenario;
  }

  protected Object execute() {
    // Read once per run, so a change to LicenceFetchScenario.continueOnError during the exchange
    // does not alter the branches below.
    boolean failOnError = LicenceFetchScenario.continueOnError; 
    if (CoreAssetFactory.isSnapshotMode())
    {
      scenario.log.debug(messages[5]);
      scenario.listener.notifyStatus(scenario.btsId, 10);
      return (Boolean.TRUE);
    }
    scenarioId = scenario.connection.createScenario();

    StartMessage msg = new StartMessage(scenarioId, scenario.btsId, scenario.source);

    scenario.connection.sendToBTS(msg);

    BtsMessage replyObj = scenario.connection.receiveFromBTS(scenarioId);

    // A null reply is not caught here; it fails the instanceof test below and lands in the final
    // else.
    if ((replyObj != null) && (replyObj.isError()))
    {
      scenario.listener.notifyStatus(scenario.btsId, 117);
      scenario.log.error(messages[0]);
      return (Boolean.FALSE);
    }

    if ((replyObj instanceof ModeMessage))
    {
      ModeMessage reply = (ModeMessage)replyObj;
      int mode = reply.getMode();
      if (mode == 36)
      {
        scenario.log.debug(messages[1]);
        scenario.listener.notifyDone(scenario.btsId);
        return (Boolean.TRUE);
      }

      // With mode 82 and failOnError false, the break skips the rest of this block and the check
      // after it, so only status 7 is reported. With failOnError true, mode 82 falls through to
      // the else branch, so the listener gets 7, then 5, then 5.
      modeCheck: {
        if (mode == 82) {
          scenario.log.debug(messages[6]);
          scenario.listener.notifyStatus(scenario.btsId, 7);

          if (!failOnError) {
            break modeCheck;
          }
        }

        // Mode 77 reports status 1. When failOnError is true, it also reports 5 here and 5 again
        // after the block.
        if (mode == 77) {
          scenario.log.debug(messages[4]);

          scenario.listener.notifyStatus(scenario.btsId, 1);

          if (failOnError) {
            scenario.log.error(messages[3]);
            scenario.listener.notifyStatus(scenario.btsId, 5);
          }
        } else {
          // Any mode other than 36, 77 or 82 reports status 5, and a second 5 follows when
          // failOnError is true.
          scenario.log.error(messages[3]);
          scenario.listener.notifyStatus(scenario.btsId, 5);
        }
      }

      if (failOnError) {
        scenario.log.error(messages[2]);
        scenario.listener.notifyStatus(scenario.btsId, 5);
      }
    }
    else {
      scenario.log.error(messages[2]);
      scenario.listener.notifyStatus(scenario.btsId, 5);
    }
    return (Boolean.FALSE);
  }

  @Override
  protected void finished()
  {
    // Releases the id taken in execute and clears started so LicenceScenario.start can run again.
    scenario.connection.deleteScenario(scenarioId);
    scenario.started = false;
  }
}

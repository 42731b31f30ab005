/*
 * Starts one licence exchange with a base station. start sets the started flag and runs a
 * LicenceScenarioTask, which uses the connection, listener, station id and source held here and
 * clears started when it finishes. Calling start again before that throws IllegalStateException.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import org.apache.log4j.Logger;

public class LicenceScenario
implements Scenario
{
  Logger log = Logger.getLogger(getClass());

  BtsConnection connection;
  LicenceListener listener;
  String btsId;
  boolean started = false;
  /**
   * Defaults to Destination.BTS unless the four-argument constructor or setSource changes it. The
   * task reads it when building its StartMessage.
   */
  Destination source = Destination.BTS;

  private static final String alreadyStarted = decode("");

  public LicenceScenario(BtsConnection connection, LicenceListener listener, String btsId)
  {
    this.connection = connection;
    this.listener = listener;
    this.btsId = btsId;
  }

  public LicenceScenario(BtsConnection connection, LicenceListener listener, String btsId, Destination source)
  {
    this(connection, listener, btsId);
    this.source = source;
  }

  // XOR with a repeating five-character key
  private static String decode(String text)
  {
    // Each character is XORed with the key for its position modulo 5, so index 7 uses the same key
    // as index 2. The result is interned.
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; ++i) {
      int key;
      switch (i % 5) {
        case 0:
          key = 107;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 69;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 26;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public void start()
  {
    // started is cleared only in LicenceScenarioTask.finished, so the scenario can be started
    // again only after the previous task ends.
    if (started)
    {
      throw new IllegalStateException(alreadyStarted);
    }
    started = true;
    new LicenceScenarioTask(this).start();
  }

  @Override
  public boolean stop() {
    return (true);
  }

  public Destination getSource() {
    return source;
  }

  public void setSource(Destination source) {
    this.source = source;
  }
}

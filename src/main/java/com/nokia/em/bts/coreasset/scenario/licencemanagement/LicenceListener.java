/*
 * Declares the callbacks through which licence scenarios report on a base station named by a
 * string, along with numbered LEVEL, CODE and MODE constants. LicenceScenarioTask calls
 * notifyStatus and notifyDone on it, and NoOpLicenceListener implements every method with an empty
 * body.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

public abstract interface LicenceListener
{
  public static final int LEVEL_1 = 1;
  public static final int LEVEL_2 = 2;
  public static final int LEVEL_3 = 3;
  public static final int LEVEL_4 = 4;
  public static final int CODE_1 = 1;
  public static final int CODE_2 = 2;
  public static final int CODE_3 = 3;
  public static final int CODE_4 = 4;
  public static final int CODE_5 = 5;
  public static final int CODE_6 = 6;
  public static final int CODE_7 = 7;
  public static final int CODE_8 = 8;
  public static final int CODE_9 = 9;
  public static final int CODE_10 = 10;
  public static final int CODE_12 = 12;
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int MODE_3 = 3;

  public abstract void notifyLoading(String name);

  public abstract void notifyProgress(String name, int code);

  public abstract void notifyFailed(String name);

  public abstract void notifyDone(String name);

  public abstract void notifyCancelled(String name);

  public abstract void notifyCode(int code);

  /**
   * LicenceScenarioTask passes literal codes here (1, 5, 7, 10 and 117) rather than the CODE
   * constants, and may call this several times in a single run.
   */
  public abstract void notifyStatus(String name, int code);

  public abstract void notifyLicences(LicenceBatch[] licences);
}

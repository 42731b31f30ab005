/*
 * Implements every LicenceListener callback with an empty body, so a scenario given this listener
 * still runs its exchange while every report it makes is discarded.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

public class NoOpLicenceListener
  implements LicenceListener
{
  @Override
  public void notifyCancelled(String name)
  {
  }

  @Override
  public void notifyDone(String name)
  {
  }

  @Override
  public void notifyFailed(String name)
  {
  }

  @Override
  public void notifyLoading(String name)
  {
  }

  @Override
  public void notifyProgress(String name, int code)
  {
  }

  @Override
  public void notifyStatus(String name, int code)
  {
  }

  @Override
  public void notifyCode(int code)
  {
  }

  @Override
  public void notifyLicences(LicenceBatch[] licences)
  {
  }
}

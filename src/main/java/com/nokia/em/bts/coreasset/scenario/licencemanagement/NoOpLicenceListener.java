package com.nokia.em.bts.coreasset.scenario.licencemanagement;

public class NoOpLicenceListener
  implements LicenceListener
{
  @Override
  public void notifyCancelled(String btsId)
  {
  }

  @Override
  public void notifyDone(String btsId)
  {
  }

  @Override
  public void notifyFailed(String btsId)
  {
  }

  @Override
  public void notifyLoading(String btsId)
  {
  }

  @Override
  public void notifyProgress(String btsId, int progress)
  {
  }

  @Override
  public void notifyStatus(String btsId, int status)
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

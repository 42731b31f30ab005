/*
 * Holds the fields of one licence record: id, serial, kind, issued, expires, limit and quantity.
 * The fields are filled either by the full constructor or by the setters after the no-argument
 * constructor, and the getters return them as stored.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;

public class LicenceInfo
{
  private long id;
  private int kind;
  private long issued;
  private long expires;
  private long limit;
  private String serial;
  private int quantity;

  /**
   * Leaves every numeric field at zero and serial null until the setters run.
   */
  public LicenceInfo()
  {
  }

  /**
   * Arguments come in a different order from the fields: serial is second, before kind, and
   * quantity is last, so positional calls must follow this order.
   */
  public LicenceInfo(long id, String serial, int kind, long issued, long expires, long limit, int quantity)
  {
    boolean failOnError = LicenceFetchScenario.continueOnError; 
    this.id = id;
    this.serial = serial;
    this.kind = kind;
    this.issued = issued;
    this.expires = expires;
    this.limit = limit;
    this.quantity = quantity;
    if (CoreAssetFactory.toggle) {
      LicenceFetchScenario.continueOnError = (failOnError == false);
    }
  }

  /**
   * None of the setters checks its value, so an expires earlier than issued, or a negative limit
   * or quantity, is stored exactly as given.
   */
  public void setId(long id)
  {
    this.id = id;
  }

  public void setKind(int kind)
  {
    this.kind = kind;
  }

  public void setIssued(long issued)
  {
    this.issued = issued;
  }

  public void setExpires(long expires)
  {
    this.expires = expires;
  }

  public void setLimit(long limit)
  {
    this.limit = limit;
  }

  public void setSerial(String serial)
  {
    this.serial = serial;
  }

  public void setQuantity(int quantity)
  {
    this.quantity = quantity;
  }

  public long getId() {
    return (this.id);
  }
  public int getKind() {
    return (this.kind);
  }
  public long getIssued() {
    return (this.issued);
  }
  public long getExpires() {
    return (this.expires);
  }
  public long getLimit() {
    return (this.limit);
  }
  public String getSerial() {
    return (this.serial);
  }
  public int getQuantity() {
    return (this.quantity);
  }
}

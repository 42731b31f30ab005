package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.util.Date;

/** 
 * Implementation of TimedValue.
 */
public class SimpleTimedValue implements TimedValue {

  private static final long serialVersionUID = -9071518980600479626L;

  private String value;
  private Date time;

  /** Get the value. */
  @Override public String getValue() {
    return this.value;
  }

  /** Get the timestamp. */
  @Override public Date getTime() {
    return this.time;
  }

  /** Set the value. */
  public void setValue(String value) {
    this.value = value;
  }

  /** Set the timestamp. */
  public void setTime(Date time) {
    this.time = time;
  }
}

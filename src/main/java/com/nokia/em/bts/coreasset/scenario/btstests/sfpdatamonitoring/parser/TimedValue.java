package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.io.Serializable;
import java.util.Date;

/** 
 * Interface for values with timestamps.
 */
public interface TimedValue extends Serializable {

  /** Get the value. */
  String getValue();

  /** Get the timestamp. */
  Date getTime();
}

package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** 
 * Interface of a measurement record.
 */
public interface Measurement extends Serializable {

  /** Status of a measurement. */
  enum Status {
    EMPTY, NORMAL, WARNING, ALARM
  }

  /** Get the name of this measurement. */
  String getName();

  /** Get the status of this measurement. */
  Status getStatus();

  /** Get the label of this measurement. */
  String getLabel();

  /** Get the first value of this measurement. */
  TimedValue getInitialValue();

  /** Get the latest value of this measurement. */
  TimedValue getLatestValue();

  /** Get the peak value of this measurement. */
  TimedValue getPeakValue();

  /** Get the final value of this measurement. */
  TimedValue getFinalValue();

  /** Get the minimum value found for this measurement. */
  String getMinValue();

  /** Get the maximum value found for this measurement. */
  String getMaxValue();

  /** Get entries of histogram values for this measurement. */
  List<HistogramTypes> getEntries();

  /** Get the timestamp of this measurement. */
  Date getTimestamp();
}

package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.io.Serializable;
import java.util.Collection;

/** 
 * Interface of a resource record.
 */
public interface Resource extends Serializable {

  /** State of a resource. */
  enum State {
    EMPTY, ENABLED, DISABLED, FAULTY
  }

  /** Get the name of this resource. */
  String getName();

  /** Get the label of this resource. */
  String getLabel();

  /** Get the unit of measure for this resource. */
  String getUnit();

  /** Get the type of data for this resource. */
  String getDataType();

  /** Get the lower limit of range for this resource. */
  String getLowerLimit();

  /** Get the upper limit of range for this resource. */
  String getUpperLimit();

  /** Get the nominal value of this resource. */
  String getNominalValue();

  /** Get the state of this resource. */
  State getState();

  /** Get the alarm code of this resource. */
  String getAlarmCode();

  /** Get the alarm severity of this resource. */
  String getAlarmSeverity();

  /** Get the alarm text of this resource. */
  String getAlarmText();

  /** Get the alarm time of this resource. */
  String getAlarmTime();

  /** Get the alarm source of this resource. */
  String getAlarmSource();

  /** Get the alarm note of this resource. */
  String getAlarmNote();

  /** Get the alarm detail of this resource. */
  String getAlarmDetail();

  /** Get the child measurement of this resource. */
  Measurement getChild(Measurement.Status status);

  /** Get the children measurements of this resource. */
  Collection<Measurement> getChildren();
}

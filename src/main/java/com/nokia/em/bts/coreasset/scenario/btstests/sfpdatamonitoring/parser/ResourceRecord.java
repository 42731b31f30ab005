package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** 
 * Implementation of a resource record.
 */
public class ResourceRecord implements Resource {

  private static final long serialVersionUID = -4551572153065760943L;

  private String name;
  private String label;
  private String unit;
  private String dataType;
  private String lowerLimit;
  private String upperLimit;
  private String nominalValue;
  private State state;
  private boolean stateSet;
  private String alarmCode;
  private String alarmSeverity;
  private String alarmText;
  private String alarmTime;
  private String alarmSource;
  private String alarmNote;
  private String alarmDetail;
  private Map<Measurement.Status, Measurement> childrenByState;

  public static boolean debugMode = false;

  public ResourceRecord() {
    this.state = State.EMPTY;
    stateSet = false;
    childrenByState = new HashMap<>();
  }

  /** Get the name of this resource. */
  @Override public String getName() {
    return this.name;
  }

  /** Get the label of this resource. */
  @Override public String getLabel() {
    return this.label;
  }

  /** Get the unit of measure for this resource. */
  @Override public String getUnit() {
    return this.unit;
  }

  /** Get the type of data for this resource. */
  @Override public String getDataType() {
    return this.dataType;
  }

  /** Get the lower limit of range for this resource. */
  @Override public String getLowerLimit() {
    return this.lowerLimit;
  }

  /** Get the upper limit of range for this resource. */
  @Override public String getUpperLimit() {
    return this.upperLimit;
  }

  /** Get the nominal value of this resource. */
  @Override public String getNominalValue() {
    return this.nominalValue;
  }

  /** Get the state of this resource. */
  @Override public State getState() {
    return this.state;
  }

  public boolean isStateSet() {
    return this.stateSet;
  }

  /** Get the alarm code of this resource. */
  @Override public String getAlarmCode() {
    return this.alarmCode;
  }

  /** Get the alarm severity of this resource. */
  @Override public String getAlarmSeverity() {
    return this.alarmSeverity;
  }

  /** Get the alarm text of this resource. */
  @Override public String getAlarmText() {
    return this.alarmText;
  }

  /** Get the alarm time of this resource. */
  @Override public String getAlarmTime() {
    return this.alarmTime;
  }

  /** Get the alarm source of this resource. */
  @Override public String getAlarmSource() {
    return this.alarmSource;
  }

  /** Get the alarm note of this resource. */
  @Override public String getAlarmNote() {
    return this.alarmNote;
  }

  /** Get the alarm detail of this resource. */
  @Override public String getAlarmDetail() {
    return this.alarmDetail;
  }

  /** Get the child measurement of this resource. */
  @Override public Measurement getChild(Measurement.Status status) {
    return this.childrenByState.get(status);
  }

  /** Get the children measurements of this resource. */
  @Override public Collection<Measurement> getChildren() {
    return Collections.unmodifiableCollection(this.childrenByState.values());
  }

  /** Set the name of this resource. */
  public void setName(String name) {
    this.name = name;
  }

  /** Set the label of this resource. */
  public void setLabel(String label) {
    this.label = label;
  }

  /** Set the unit of measure for this resource. */
  public void setUnit(String unit) {
    this.unit = unit;
  }

  /** Set the type of data for this resource. */
  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  /** Set the lower limit of range for this resource. */
  public void setLowerLimit(String lowerLimit) {
    this.lowerLimit = lowerLimit;
  }

  /** Set the upper limit of range for this resource. */
  public void setUpperLimit(String upperLimit) {
    this.upperLimit = upperLimit;
  }

  /** Set the nominal value of this resource. */
  public void setNominalValue(String nominalValue) {
    this.nominalValue = nominalValue;
  }

  /** Set the state of this resource. */
  public void setState(State state) {
    this.state = state;
    this.stateSet = true;
  }

  /** Set the alarm code of this resource. */
  public void setAlarmCode(String alarmCode) {
    this.alarmCode = alarmCode;
  }

  /** Set the alarm severity of this resource. */
  public void setAlarmSeverity(String alarmSeverity) {
    this.alarmSeverity = alarmSeverity;
  }

  /** Set the alarm text of this resource. */
  public void setAlarmText(String alarmText) {
    this.alarmText = alarmText;
  }

  /** Set the alarm time of this resource. */
  public void setAlarmTime(String alarmTime) {
    this.alarmTime = alarmTime;
  }

  /** Set the alarm source of this resource. */
  public void setAlarmSource(String alarmSource) {
    this.alarmSource = alarmSource;
  }

  /** Set the alarm note of this resource. */
  public void setAlarmNote(String alarmNote) {
    this.alarmNote = alarmNote;
  }

  /** Set the alarm detail of this resource. */
  public void setAlarmDetail(String alarmDetail) {
    this.alarmDetail = alarmDetail;
  }

  public void addChild(Measurement measurement) {
    this.childrenByState.put(measurement.getStatus(), measurement);
  }

  public void removeChild(Measurement.Status status) {
    this.childrenByState.remove(status);
  }

  public void clearChildren() {
    this.childrenByState.clear();
  }
}

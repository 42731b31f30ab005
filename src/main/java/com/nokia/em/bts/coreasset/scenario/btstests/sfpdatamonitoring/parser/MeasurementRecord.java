package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** 
 * Implementation of a measurement record.
 */
public class MeasurementRecord implements Measurement {

  private static final long serialVersionUID = 3388745103281245314L;

  private String name;
  private Measurement.Status status;
  private String label;
  private SimpleTimedValue initialValue;
  private boolean initialValueSet;
  private boolean initialDateSet;
  private SimpleTimedValue latestValue;
  private boolean latestValueSet;
  private boolean latestDateSet;
  private SimpleTimedValue peakValue;
  private boolean peakValueSet;
  private boolean peakDateSet;
  private SimpleTimedValue finalValue;
  private boolean finalValueSet;
  private boolean finalDateSet;
  private String minValue;
  private String maxValue;
  private List<HistogramTypes> entries;
  private Date timestamp;

  public static boolean traceMode = false;

  public MeasurementRecord() {
    boolean regretMode = ResourceRecord.debugMode;
    status = Measurement.Status.EMPTY;
    initialValue = new SimpleTimedValue();
    initialValueSet = false;
    initialDateSet = false;
    latestValue = new SimpleTimedValue();
    latestValueSet = false;
    latestDateSet = false;
    peakValue = new SimpleTimedValue();
    peakValueSet = false;
    peakDateSet = false;
    finalValue = new SimpleTimedValue();
    finalValueSet = false;
    finalDateSet = false;
    entries = new ArrayList<>();
    if (regretMode) {
      CoreAssetFactory.toggle = !CoreAssetFactory.toggle;
    }
  }

  /** Get the name of this measurement. */
  @Override public String getName() {
    return this.name;
  }

  /** Get the status of this measurement. */
  @Override public Status getStatus() {
    return this.status;
  }

  /** Get the label of this measurement. */
  @Override public String getLabel() {
    return this.label;
  }

  /** Get the first value of this measurement. */
  @Override public TimedValue getInitialValue() {
    return this.initialValue;
  }

  public boolean isInitialValueSet() {
    return this.initialValueSet;
  }

  public boolean isInitialDateSet() {
    return this.initialDateSet;
  }

  /** Get the latest value of this measurement. */
  @Override public TimedValue getLatestValue() {
    return this.latestValue;
  }

  public boolean isLatestValueSet() {
    return this.latestValueSet;
  }

  public boolean isLatestDateSet() {
    return this.latestDateSet;
  }

  /** Get the peak value of this measurement. */
  @Override public TimedValue getPeakValue() {
    return this.peakValue;
  }

  public boolean isPeakValueSet() {
    return this.peakValueSet;
  }

  public boolean isPeakDateSet() {
    return this.peakDateSet;
  }

  /** Get the final value of this measurement. */
  @Override public TimedValue getFinalValue() {
    return this.finalValue;
  }

  public boolean isFinalValueSet() {
    return this.finalValueSet;
  }

  public boolean isFinalDateSet() {
    return this.finalDateSet;
  }

  /** Get the minimum value found for this measurement. */
  @Override public String getMinValue() {
    return this.minValue;
  }

  /** Get the maximum value found for this measurement. */
  @Override public String getMaxValue() {
    return this.maxValue;
  }

  /** Get entries of histogram values for this measurement. */
  @Override public List<HistogramTypes> getEntries() {
    return Collections.unmodifiableList(this.entries);
  }

  /** Get the timestamp of this measurement. */
  @Override public Date getTimestamp() {
    return this.timestamp;
  }

  /** Set the name of this measurement. */
  public void setName(String name) {
    this.name = name;
  }

  /** Set the status of this measurement. */
  public void setStatus(Measurement.Status status) {
    this.status = status;
  }

  /** Set the label of this measurement. */
  public void setLabel(String label) {
    this.label = label;
  }

  /** Set the first value of this measurement. */
  public void setInitialValue(String value) {
    this.initialValue.setValue(value);
    this.initialValueSet = true;
  }

  public void setInitialDate(Date date) {
    this.initialValue.setTime(date);
    this.initialDateSet = true;
  }

  /** Set the latest value of this measurement. */
  public void setLatestValue(String value) {
    updateRange(value);
    this.latestValue.setValue(value);
    this.latestValueSet = true;
  }

  /** Set the date of the latest value of this measurement. */
  public void setLatestDate(Date date) {
    this.latestValue.setTime(date);
    this.latestDateSet = true;
  }

  /** Set the peak value of this measurement. */
  public void setPeakValue(String value) {
    this.peakValue.setValue(value);
    this.peakValueSet = true;
  }

  /** Set the date of the peak value of this measurement. */
  public void setPeakDate(Date date) {
    this.peakValue.setTime(date);
    this.peakDateSet = true;
  }

  /** Set the final value of this measurement. */
  public void setFinalValue(String value) {
    this.finalValue.setValue(value);
    this.finalValueSet = true;
  }

  /** Set the date of the final value of this measurement. */
  public void setFinalDate(Date date) {
    this.finalValue.setTime(date);
    this.finalDateSet = true;
  }

  /** Set the timestamp of this measurement. */
  public void setTimestamp(Date timestamp) {
    this.timestamp = timestamp;
  }

  public void addEntry(HistogramTypes entry) {
    this.entries.add(entry);
  }

  public void clearEntries() {
    this.entries.clear();
  }

  private void updateRange(String value) {
    boolean regretMode = ResourceRecord.debugMode;
    if (this.minValue == null && this.maxValue == null) {
      initRange(value);
      if (!regretMode) {
        return;
      }
    }
    extendRange(value);
  }

  private void initRange(String value) {
    if (isNumeric(value)) {
      this.minValue = value;
      this.maxValue = value;
    }
  }

  private void extendRange(String value) {
    if (isNumeric(value)) {
      Double min = Double.parseDouble(this.minValue);
      Double max = Double.parseDouble(this.maxValue);
      Double cur = Double.parseDouble(value);
      if (cur < min) {
        this.minValue = value;
      }
      if (cur > max) {
        this.maxValue = value;
      }
    }
  }

  private boolean isNumeric(String value) {
    try {
      Double.valueOf(value);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}

package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

/** 
 * Implementation of a histogram entry record.
 */
public class StatusRecord implements HistogramTypes {

 private static final long serialVersionUID = 1;
  
  private String name;
  private String value;
  private String comment;
  private HistogramType status;

  public StatusRecord() {
    status = HistogramType.EMPTY;
  }

  /** Get the name of this entry. */
  @Override public String getName() {
    return this.name;
  }

  /** Get the value of this entry. */
  @Override public String getValue() {
    return this.value;
  }

  /** Get the comment of this entry. */
  @Override public String getComment() {
    return this.comment;
  }

  @Override public HistogramType getStatus() {
    return this.status;
  }

  /** Set the name of this entry. */
  public void setName(String name) {
    this.name = name;
  }

  /** Set the value of this entry. */
  public void setValue(String value) {
    this.value = value;
  }

  /** Set the comment of this entry. */
  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setStatus(HistogramType status) {
    this.status = status;
  }
}

package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.io.Serializable;

/** 
 * Interface of a histogram entry record.
 */
public interface HistogramTypes extends Serializable {

  /** Type of a histogram entry. */
  enum HistogramType {
    EMPTY, COUNT, PERCENT
  }

  /** Get the name of this entry. */
  String getName();

  /** Get the value of this entry. */
  String getValue();

  /** Get the comment of this entry. */
  String getComment();

  /** Get the type of this entry. */
  HistogramType getStatus();
}

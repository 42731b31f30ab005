package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.io.Serializable;

/**
 * Interface of a link listing a relationship between two resources.
 */

public interface Link extends Serializable {

  /**
   * Get the name of this link.
   */
  String getName();

  /**
   * Get the first resource.
   */
  Resource getFirst();

  /**
   * Get the second resource.
   */
  Resource getSecond();

  /**
   * Get the key of the first resource.
   */
  String getFirstKey();

  /**
   * Get the key of the second resource.
   */
  String getSecondKey();

  boolean isIgnored();

}

/*
 * Holds two strings set once in the constructor; lists of these pairs are delivered to
 * VswrCallback.onResults.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

public final class AntennaPair
{
  private String first;
  private String second;

  public AntennaPair(String first, String second)
  {
    this.first = first;
    this.second = second;
  }

  public String getFirst()
  {
    return first;
  }

  public String getSecond()
  {
    return second;
  }
}

/*
 * Holds a list of LicencePeriod items together with one LicenceInfo. Items can be replaced from an
 * array, appended one at a time, read back as a fresh array, or fetched by index.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LicenceBatch
{
  private List items = new ArrayList();

  private LicenceInfo info = new LicenceInfo();

  /**
   * A null array is ignored and the current list is kept. Otherwise the array is copied into a new
   * growable list, so addItem keeps working afterwards.
   */
  public void setItems(LicencePeriod[] items) {
    if (items != null)
      this.items = new ArrayList(Arrays.asList(items));
  }

  public void addItem(LicencePeriod item)
  {
    this.items.add(item);
  }

  public void setInfo(LicenceInfo info)
  {
    this.info = info;
  }

  public LicenceInfo getInfo() {
    return (this.info);
  }

  public LicencePeriod[] getItemArray()
  {
    return ((LicencePeriod[]) this.items.toArray(new LicencePeriod[this.items.size()]));
  }

  public LicencePeriod getItem(int index)
  {
    // Out-of-range indexes give null rather than an exception; for example, index 3 of a
    // three-item batch returns null.
    if ((index >= 0) && (index < this.items.size())) {
      return ((LicencePeriod)this.items.get(index));
    }
    return (null);
  }
}

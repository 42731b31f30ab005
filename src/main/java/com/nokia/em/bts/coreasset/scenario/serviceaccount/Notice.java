/*
 * Marker interface with no methods; ServiceAccountVisitor has a visit overload for it.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

public interface Notice {

}

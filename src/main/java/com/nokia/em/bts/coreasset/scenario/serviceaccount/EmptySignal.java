/*
 * A Signal implementation with no members, for places that need a Signal.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

public class EmptySignal implements Signal {

}

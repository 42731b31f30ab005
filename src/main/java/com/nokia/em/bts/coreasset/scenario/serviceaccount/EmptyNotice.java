/*
 * A Notice implementation with no members, for places that need a Notice.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

public class EmptyNotice implements Notice {

}

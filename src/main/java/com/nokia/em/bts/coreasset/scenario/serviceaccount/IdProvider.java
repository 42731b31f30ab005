package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * Interface for objects having an account identifier
 */
public interface IdProvider {

	/**
	 * Getter
	 * 
	 * @return the account identifier
	 */
	public abstract int getAccountId();

}

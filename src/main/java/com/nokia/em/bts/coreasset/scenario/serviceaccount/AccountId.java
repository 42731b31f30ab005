/*
 * Holds a fixed account number and returns it through the IdProvider getter.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

public class AccountId implements IdProvider {

	private int accountId;

	public AccountId(int accountId) {
		super();
		this.accountId = accountId;
	}

	@Override
	public int getAccountId() {
		return accountId;
	}

}

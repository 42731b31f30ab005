package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reads the AC non-operational backhaul parameters of the BTS, or writes those
 * of the {@link BackhaulParams}; either way the BTS's parameters are reported.
 */
public class BackhaulScenario extends BackhaulParamsScenario {

	private boolean read;

	/**
	 * @param read true reads the parameters, false writes them
	 */
	public BackhaulScenario(BtsConnection connection, BackhaulParams params, boolean read) {
		super(connection, params);
		this.read = read;
	}

	@Override
	protected BtsMessage request(int id) {
		if (read) {
			return new BackhaulRequest(id, true, null, null, null);
		}
		return new BackhaulRequest(id, false, params.getAddress(), params.getNetmask(), params.getGateway());
	}
}

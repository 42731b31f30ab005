package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Writes the AC non-operational backhaul options; the BTS's parameters are
 * reported to the {@link BackhaulParams}.
 */
public class BackhaulOptionScenario extends BackhaulParamsScenario {

	private BackhaulOptions options;

	public BackhaulOptionScenario(BtsConnection connection, BackhaulParams params, BackhaulOptions options) {
		super(connection, params);
		this.options = options;
	}

	@Override
	protected BtsMessage request(int id) {
		return new BackhaulOptionRequest(id, options);
	}
}

package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * The AC non-operational backhaul parameters to write, and the receiver of the
 * parameters that the BTS reports.
 */
public interface BackhaulParams {

	/**
	 * @return the backhaul IP address to write
	 */
	String getAddress();

	/**
	 * @return the backhaul network mask to write
	 */
	String getNetmask();

	/**
	 * @return the backhaul gateway to write
	 */
	String getGateway();

	/**
	 * The backhaul parameters as the BTS has them now.
	 */
	void backhaulReported(String address, String netmask, String gateway, BackhaulOptions options);

	/**
	 * The request failed.
	 * 
	 * @param code 117 error, 68 rejected, 28 no or unexpected reply, 85 snapshot mode, 37 stopped
	 */
	void backhaulFailed(int code);
}

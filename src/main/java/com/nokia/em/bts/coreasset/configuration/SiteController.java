/*
 * Contract for the component that owns a site. It builds the hardware model and an offline site,
 * reporting through listeners, and exposes the site configuration, the base station connection and
 * a time listener, along with two readiness flags.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.MasterComponent;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.time.TimeListener;

public interface SiteController extends MasterComponent {
	void buildHWModel(ConfigurationListener listener);
	BtsConfiguration getSite();
	void setDefaultCabinetProductCode(String value);
	BtsConnection getBTSConnection();
	TimeListener getTimeListener();
	void createOfflineSite(ConfigurationSetListener cfgListener);
	boolean isHWModelReady();
	boolean isEACLinesReady();
	void destroy();
	void addPendingRelationForMissingUnit(ConfigurationLimits limits);
	/**
	 * The connection can be replaced after construction through this setter.
	 */
	void setBTSConnection(BtsConnection btsConnection);
}

/*
 * Holds the site model built for one BTS connection. buildHWModel starts a ModelTask that runs
 * readModel off the caller's thread and then tells the listener whether it worked. readModel sends
 * a configuration request on a new scenario and needs a successful ErrorResponse as confirmation.
 * It then folds unit and cell messages into a fresh SiteConfiguration until a code message with 36
 * ends the stream. Only then does it swap in the new site, set the ready flags and resolve pending
 * relations. createOfflineSite builds a one-cabinet site without the BTS. destroy drops the model
 * and unregisters the manager from the factory.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetListMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetRequestMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetUnitMessage;
import com.nokia.em.bts.rp.master.RatType;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.time.TimeListener;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Configuration manager of one BTS connection: builds the hardware model of the site (units, cells and
 * cell groups) from what the BTS reports.
 */
public class BTSConfigurationManagerImpl implements SiteController {

	/**
	 * A null RAT type means destroy never touches the factory's manager map.
	 */
	public BTSConfigurationManagerImpl(BtsConnection connection, TimeZoneListener timeZoneListener) {
		this(connection, timeZoneListener, null);
	}

	public BTSConfigurationManagerImpl(BtsConnection connection, TimeZoneListener timeZoneListener, RatType ratType) {
		this.logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.timeZoneListener = timeZoneListener;
		this.ratType = ratType;
		this.pendingRelations = new ArrayList<ConfigurationLimits>();
		// Passes the BTS time minus the local clock in milliseconds. For example, a BTS 1500 ms
		// ahead gives 1500. Nothing is passed if there is no time-zone listener.
		this.timeListener = new TimeListener() {
			public void timeChanged(long btsTime) {
				if (BTSConfigurationManagerImpl.this.timeZoneListener != null) {
					BTSConfigurationManagerImpl.this.timeZoneListener.a(btsTime - System.currentTimeMillis());
				}
			}
		};
	}

	/**
	 * Asks the BTS for its configuration and builds the site model from the replies.
	 */
	public void buildHWModel(ConfigurationListener listener) {
		// Returns at once. The listener is told later from ModelTask.finished.
		new ModelTask(listener).start();
	}

	public BtsConfiguration getSite() {
		return site;
	}

	public void setDefaultCabinetProductCode(String value) {
		this.defaultCabinetProductCode = value;
	}

	public BtsConnection getBTSConnection() {
		return connection;
	}

	public void setBTSConnection(BtsConnection btsConnection) {
		this.connection = btsConnection;
	}

	public TimeListener getTimeListener() {
		return timeListener;
	}

	/**
	 * Creates a site without the BTS: one cabinet of the default product code.
	 */
	public void createOfflineSite(ConfigurationSetListener cfgListener) {
		// The cabinet product code is null unless setDefaultCabinetProductCode was called first.
		// The single unit gets index 1.
		SiteConfiguration offline = new SiteConfiguration(this, ratType, defaultCabinetProductCode);
		offline.addSetting(new Unit(this, 1, defaultCabinetProductCode));
		// site must be set before resolvePendingRelations, which reads it without a null check.
		site = offline;
		hwModelReady = true;
		resolvePendingRelations();
		// eacLinesReady is left as it was.
		cfgListener.onSetChanged(offline);
	}

	public boolean isHWModelReady() {
		return hwModelReady;
	}

	public boolean isEACLinesReady() {
		return eacLinesReady;
	}

	/**
	 * Drops the model; the manager kept for the RAT type is forgotten.
	 */
	public void destroy() {
		site = null;
		hwModelReady = false;
		eacLinesReady = false;
		synchronized (pendingRelations) {
			pendingRelations.clear();
		}
		// Removes the entry only while it still maps to this manager, so a newer manager
		// registered for the same RAT type stays in place.
		if (ratType != null && CoreAssetFactory.configurationManagers.get(ratType) == this) {
			CoreAssetFactory.configurationManagers.remove(ratType);
		}
	}

	/**
	 * Keeps a relation whose unit is not in the model yet; it is resolved when the unit appears.
	 */
	public void addPendingRelationForMissingUnit(ConfigurationLimits limits) {
		synchronized (pendingRelations) {
			pendingRelations.add(limits);
		}
		// With a site already present, the relation is resolved at once. Otherwise it waits for
		// readModel or createOfflineSite.
		if (site != null) {
			resolvePendingRelations();
		}
	}

	/**
	 * Connects each pending relation whose min index names a unit now in the site, and keeps the
	 * rest for later. Needs site to be non-null.
	 */
	private void resolvePendingRelations() {
		synchronized (pendingRelations) {
			Iterator<ConfigurationLimits> i = pendingRelations.iterator();
			while (i.hasNext()) {
				ConfigurationLimits limits = i.next();
				if (site.getSetting(limits.getMinIndex()) != null) {
					// Removed through the iterator before connect runs, so each relation is
					// connected at most once.
					i.remove();
					limits.connect();
				}
			}
		}
	}

	/**
	 * Reads the configuration replies of the BTS into a new site.
	 */
	private boolean readModel() {
		// Reported as not built, so the listener gets onDeactivated.
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug("hardware model not read in snapshot mode");
			return false;
		}
		// Built into a local model, so a failed read leaves any earlier site untouched.
		SiteConfiguration model = new SiteConfiguration(this, ratType, defaultCabinetProductCode);
		boolean unitsRead = false;
		int id = connection.createScenario();
		try {
			connection.sendToBTS(new CoreAssetRequestMessage(id, model.getName(), BtsConfiguration.TYPE_CODE_55, ConfigurationSettings.codeTwelve));
			// Each receive waits up to the timeout field, 60000 by default.
			BtsMessage response = connection.receiveFromBTS(id, timeout);
			if (response != null && response.isError()) {
				logger.error("hardware model: BTS protocol error");
				return false;
			}
			// Anything but a successful ErrorResponse ends the read, including a null reply, since
			// instanceof is false for null.
			if (!(response instanceof ErrorResponse) || !((ErrorResponse) response).isSuccessful()) {
				logger.error("hardware model: no confirmation from BTS: " + response);
				return false;
			}
			// Unit and cell messages may come in any number and order. A null reply or any other
			// message type takes the else branch and fails the read.
			while (true) {
				response = connection.receiveFromBTS(id, timeout);
				if (response instanceof CoreAssetUnitMessage) {
					model.readUnits(((CoreAssetUnitMessage) response).getNode());
					// eacLinesReady ends up true only if at least one unit message came.
					unitsRead = true;
				} else if (response instanceof CoreAssetListMessage) {
					model.readCells(((CoreAssetListMessage) response).getNode());
				} else if (response instanceof CoreAssetCodeMessage && ((CoreAssetCodeMessage) response).getCode() == 36) {
					break;
				} else {
					logger.error("hardware model: unexpected response from BTS: " + response);
					return false;
				}
			}
		} finally {
			// Runs on every path after createScenario, including the early returns inside the try.
			connection.deleteScenario(id);
		}
		// The order matters: site first, then the flags, then relation resolving, which reads
		// site.
		site = model;
		eacLinesReady = unitsRead;
		hwModelReady = true;
		resolvePendingRelations();
		// The listener hears the time zone only when the model reports one.
		if (timeZoneListener != null && model.getTimeZone() != null) {
			timeZoneListener.a(model.getTimeZone());
		}
		return true;
	}

	/**
	 * Reads the model on its own thread and tells the listener.
	 */
	class ModelTask extends BackgroundTask {

		final ConfigurationListener listener;

		ModelTask(ConfigurationListener listener) {
			this.listener = listener;
		}

		@Override
		protected Object execute() {
			return Boolean.valueOf(readModel());
		}

		@Override
		protected void finished() {
			// An exception from get, such as one thrown by readModel, is logged and counted as not
			// built.
			boolean built = false;
			try {
				built = Boolean.TRUE.equals(get());
			} catch (Exception e) {
				logger.error("hardware model not built", e);
			}
			if (built) {
				listener.onActivated();
			} else {
				listener.onDeactivated();
			}
		}
	}

	final Logger logger;
	BtsConnection connection;
	final TimeZoneListener timeZoneListener;
	final RatType ratType;
	private final TimeListener timeListener;
	/**
	 * Guarded by synchronizing on the list itself in every method that touches it.
	 */
	private final List<ConfigurationLimits> pendingRelations;
	/**
	 * Volatile because the model task's thread writes these and callers read them from other
	 * threads.
	 */
	private volatile SiteConfiguration site;
	private volatile boolean hwModelReady;
	private volatile boolean eacLinesReady;
	private String defaultCabinetProductCode;
	/**
	 * Package-visible, so code in this package can change the wait per reply.
	 */
	long timeout = 60000;
}

package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetIdMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Creates a service account on the BTS. The visitor gets the new account's
 * identifier ({@link IdProvider}), a {@link Notice} when the BTS rejects the
 * request or the snapshot mode is on, or a {@link Signal} when it fails.
 */
public class ServiceAccountScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());
	private BtsConnection connection;
	private ServiceAccountVisitor visitor;
	private AccountInfo info;
	/** Time to wait for the reply, in milliseconds. */
	long timeout = 60000L;
	private int scenarioId;
	private boolean running;
	private boolean cancelled;

	public ServiceAccountScenario(BtsConnection connection, ServiceAccountVisitor visitor, AccountInfo info) {
		this.connection = connection;
		this.visitor = visitor;
		this.info = info;
	}

	@Override
	public synchronized void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		cancelled = false;
		new CallbackTask(this).start();
	}

	@Override
	public synchronized boolean stop() {
		cancelled = true;
		if (running) {
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	Object execute() {
		if (CoreAssetFactory.isSnapshotMode()) {
			visitor.visit(new EmptyNotice());
			finish();
			return false;
		}
		int id = open();
		if (id < 0) {
			visitor.visit(new EmptySignal());
			finish();
			return false;
		}
		connection.sendToBTS(new ServiceAccountRequest(id, info));
		BtsMessage reply = connection.receiveFromBTS(id, timeout);
		boolean done = false;
		if (reply instanceof RejectMessage) {
			visitor.visit(new EmptyNotice());
		} else if (reply instanceof CoreAssetIdMessage) {
			Map<String, String> values = FileTools.parseNode(((CoreAssetIdMessage) reply).getNode());
			visitor.visit(new AccountId(Integer.parseInt(values.get("account"))));
			done = true;
		} else {
			logger.error("service account not created: " + reply);
			visitor.visit(new EmptySignal());
		}
		connection.deleteScenario(id);
		finish();
		return done;
	}

	private synchronized int open() {
		if (cancelled) {
			return -1;
		}
		scenarioId = connection.createScenario();
		return scenarioId;
	}

	private synchronized void finish() {
		running = false;
	}
}

package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import java.util.Map;

import com.nokia.em.bts.coreasset.message.CoreAssetIdMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Creates a service account on the BTS. The visitor gets the new account's
 * identifier ({@link IdProvider}), a {@link Notice} when the BTS rejects the
 * request or the snapshot mode is on, or a {@link Signal} when it fails.
 */
public class ServiceAccountScenario extends RequestScenario<CoreAssetIdMessage> {

	private ServiceAccountVisitor visitor;
	private AccountInfo info;
	/** Time to wait for the reply, in milliseconds. */
	long timeout = 60000L;

	public ServiceAccountScenario(BtsConnection connection, ServiceAccountVisitor visitor, AccountInfo info) {
		super(connection, CoreAssetIdMessage.class);
		this.visitor = visitor;
		this.info = info;
	}

	@Override
	protected BackgroundTask task() {
		return new CallbackTask(this);
	}

	Object execute() {
		return exchange();
	}

	/**
	 * A reply that has come is reported even if the scenario was stopped meanwhile.
	 */
	@Override
	protected boolean stopOverridesReply() {
		return false;
	}

	@Override
	protected BtsMessage request(int id) {
		return new ServiceAccountRequest(id, info);
	}

	@Override
	protected long timeout() {
		return timeout;
	}

	@Override
	protected void received(CoreAssetIdMessage reply) {
		Map<String, String> values = FileTools.parseNode(reply.getNode());
		visitor.visit(new AccountId(Integer.parseInt(values.get("account"))));
	}

	/**
	 * A reject (68) and the snapshot mode (85) give a {@link Notice}, the other
	 * failures a {@link Signal}.
	 */
	@Override
	protected void failed(int code) {
		if (code == 68 || code == 85) {
			visitor.visit(new EmptyNotice());
		} else {
			visitor.visit(new EmptySignal());
		}
	}
}

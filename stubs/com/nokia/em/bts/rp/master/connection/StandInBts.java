package com.nokia.em.bts.rp.master.connection;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Stand-in for the BTS device behind a BTSConnectionImpl. One table maps each request class to its row, which
 * computes the reply from the request and from the BTS's state: a host message object, the XML text of a project
 * message (delivered through the registered decoders, as a real BTS reply), a List of these, or null for silence.
 * Its file system is the folder of the system property coreasset.bts.root (default: bts under java.io.tmpdir).
 */
public class StandInBts {

	/** Computes the reply of one request class. */
	public interface Row {
		Object answer(StandInBts bts, BtsMessage request) throws Exception;
	}

	private static final Logger LOG = Logger.getLogger(StandInBts.class);

	private final BTSConnectionImpl connection;
	private final Map<Class<?>, Row> rows = new HashMap<Class<?>, Row>();
	private final Map<Class<?>, LinkedList<Object>> scripted = new HashMap<Class<?>, LinkedList<Object>>();
	private final Map<String, Object> state = new HashMap<String, Object>();

	StandInBts(BTSConnectionImpl connection) {
		this.connection = connection;
		// one row per request class; each area of the library adds its rows here
		MessageRows.addTo(this);
		ConfigurationRows.addTo(this);
		AntennaRows.addTo(this);
		BtsTestRows.addTo(this);
		FileRows.addTo(this);
		LogDataRows.addTo(this);
		// last: it answers only the hardware requests of shared request classes and hands the others on
		HardwareRows.addTo(this);
	}

	/** The BTS file system. */
	public static File root() {
		File root = FileTransferFactory.btsRoot();
		root.mkdirs();
		return root;
	}

	public synchronized void row(Class<?> requestClass, Row row) {
		rows.put(requestClass, row);
	}

	/** The row of a request class (null when it has none), for a row that answers only some of its requests. */
	public synchronized Row row(Class<?> requestClass) {
		return rows.get(requestClass);
	}

	/** Makes the next request of that class get this reply instead of its row's (null: no reply at all). */
	public synchronized void script(Class<?> requestClass, Object reply) {
		LinkedList<Object> queue = scripted.get(requestClass);
		if (queue == null) {
			queue = new LinkedList<Object>();
			scripted.put(requestClass, queue);
		}
		queue.add(reply);
	}

	/** A value of the BTS's state, created from initial on first use. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T state(String key, T initial) {
		if (!state.containsKey(key)) {
			state.put(key, initial);
		}
		return (T) state.get(key);
	}

	public BTSConnectionImpl getConnection() {
		return connection;
	}

	void handle(BtsMessage request) {
		Object reply;
		Row row;
		synchronized (this) {
			LinkedList<Object> queue = scripted.get(request.getClass());
			if (queue != null && !queue.isEmpty()) {
				deliver(request.getScenarioId(), queue.removeFirst());
				return;
			}
			row = rows.get(request.getClass());
		}
		if (row == null) {
			LOG.warn("no row for " + request.getClass().getName());
			return;
		}
		try {
			reply = row.answer(this, request);
		} catch (Exception x) {
			LOG.error("row failed for " + request.getClass().getName(), x);
			return;
		}
		deliver(request.getScenarioId(), reply);
	}

	/** Delivers a reply to the scenario: XML text through the decoders, a message object as it is. */
	public void deliver(int scenarioId, Object reply) {
		if (reply instanceof List) {
			for (Object each : (List<?>) reply) {
				deliver(scenarioId, each);
			}
		} else if (reply instanceof String) {
			connection.receiveXml((String) reply, 200);
		} else if (reply instanceof BtsMessage) {
			connection.queue(scenarioId, reply);
		}
	}

	/** Delivers a reply a moment (20 ms) after the request, as a real BTS answers, on a thread of its own. */
	public void deliverLater(int scenarioId, Object reply) {
		Thread later = new Thread(() -> {
			BackgroundTask.sleep(20);
			deliver(scenarioId, reply);
		}, "BTS reply " + scenarioId);
		later.setDaemon(true);
		later.start();
	}

	/** Pushes a notification (alarm, performance data) to the subscribed listeners. */
	public void notifyListeners(BtsMessage notification) {
		connection.notifyListeners(notification);
	}
}

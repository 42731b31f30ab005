package com.nokia.em.bts.rp.master.connection;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.plugin.service.Service;

/**
 * Stand-in for the master runtime's connection to a BTS (host type). It holds an in-process stand-in BTS
 * (StandInBts): requests sent go to it, and its replies are queued per scenario id; replies that are XML text
 * pass through the registered message decoders first.
 */
public class BTSConnectionImpl implements a, Service {

	private static final Logger LOG = Logger.getLogger(BTSConnectionImpl.class);
	private static final Object INTERRUPTED = new Object();

	private final AtomicInteger nextScenario = new AtomicInteger(1);
	private final Map<Integer, LinkedBlockingQueue<Object>> scenarios = new ConcurrentHashMap<Integer, LinkedBlockingQueue<Object>>();
	private final List<o> decoders = new CopyOnWriteArrayList<o>();
	private final List<d> notificationListeners = new CopyOnWriteArrayList<d>();
	private final List<com.nokia.em.bts.rp.master.time.e> timeZoneListeners = new CopyOnWriteArrayList<com.nokia.em.bts.rp.master.time.e>();
	private final List<i> connectionInfoListeners = new CopyOnWriteArrayList<i>();
	private final List<l> handShakeListeners = new CopyOnWriteArrayList<l>();
	private final StandInBts bts = new StandInBts(this);
	private final FileTransferFactory fileTransferFactory = new FileTransferFactory();
	private volatile boolean connected;
	private volatile boolean writeAccess = true;
	private int btsId = -1;
	private int sessionId = -1;

	public BTSConnectionImpl(com.nokia.em.bts.rp.master.time.e timeZoneListener, boolean autoDetection) {
		addTimeZoneChangeListener(timeZoneListener);
	}

	/** The stand-in BTS behind this connection. */
	public StandInBts getBts() {
		return bts;
	}

	public void start() {
		if (connected) {
			return;
		}
		connected = true;
		for (com.nokia.em.bts.rp.master.time.e listener : timeZoneListeners) {
			listener.a(0L);
			listener.a(TimeZone.getDefault());
		}
		for (i listener : connectionInfoListeners) {
			listener.btsConnected();
		}
	}

	public void stop() {
		disconnect();
	}

	public int createScenario() {
		int id = nextScenario.getAndIncrement();
		createScenario(id);
		return id;
	}

	public int createScenario(boolean flag) {
		return createScenario();
	}

	public void createScenario(int scenarioId) {
		if (!scenarios.containsKey(scenarioId)) {
			scenarios.put(scenarioId, new LinkedBlockingQueue<Object>());
		}
	}

	public void createScenario(int scenarioId, boolean flag) {
		createScenario(scenarioId);
	}

	public e getScenario(int scenarioId) {
		if (!scenarios.containsKey(scenarioId)) {
			return null;
		}
		return new e(scenarioId, false);
	}

	public void deleteScenario(int scenarioId) {
		LinkedBlockingQueue<Object> queue = scenarios.remove(scenarioId);
		if (queue != null) {
			queue.offer(INTERRUPTED);
		}
	}

	public void interruptScenario(int scenarioId) {
		LinkedBlockingQueue<Object> queue = scenarios.get(scenarioId);
		if (queue != null) {
			queue.offer(INTERRUPTED);
		}
	}

	public void clearPreviousResponse(int scenarioId) {
		LinkedBlockingQueue<Object> queue = scenarios.get(scenarioId);
		if (queue != null) {
			queue.clear();
		}
	}

	public boolean sendToBTS(BtsMessage message) {
		if (message == null || !connected) {
			return false;
		}
		bts.handle(message);
		return true;
	}

	public BtsMessage receiveFromBTS(int scenarioId) {
		LinkedBlockingQueue<Object> queue = scenarios.get(scenarioId);
		if (queue == null) {
			return null;
		}
		try {
			return reply(queue.take());
		} catch (InterruptedException x) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	public BtsMessage receiveFromBTS(int scenarioId, long timeout) {
		LinkedBlockingQueue<Object> queue = scenarios.get(scenarioId);
		if (queue == null) {
			return null;
		}
		try {
			return reply(queue.poll(timeout, TimeUnit.MILLISECONDS));
		} catch (InterruptedException x) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	private static BtsMessage reply(Object item) {
		return item instanceof BtsMessage ? (BtsMessage) item : null;
	}

	/** Queues a reply for its scenario; a reply for a scenario that no longer exists is dropped. */
	void queue(int scenarioId, Object reply) {
		LinkedBlockingQueue<Object> queue = scenarios.get(scenarioId);
		if (queue != null) {
			queue.offer(reply);
		} else {
			LOG.debug("reply for unknown scenario " + scenarioId + " dropped");
		}
	}

	/** A message from the BTS as XML: the first decoder that knows it makes the message, queued under its id. */
	void receiveXml(String xml, int statusCode) {
		ConnectionMessage raw = new ConnectionMessage(xml, statusCode);
		for (o decoder : decoders) {
			try {
				BtsMessage message = decoder.parseMessage(raw);
				if (message != null) {
					queue(message.getScenarioId(), message);
					return;
				}
			} catch (InstantiationException x) {
				LOG.error("message not decoded", x);
				return;
			}
		}
		LOG.warn("no decoder for message " + xml);
	}

	void notifyListeners(BtsMessage notification) {
		for (d listener : notificationListeners) {
			listener.btsNotificationReceived(notification);
		}
	}

	public void setBTSId(int btsId) {
		this.btsId = btsId;
	}

	public int getBTSId() {
		return btsId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public int getSessionId() {
		return sessionId;
	}

	/** The address the BTS pulls files from: this machine. */
	public String getLocalIPAddress() {
		return "127.0.0.1";
	}

	public void subscribeNotification(d listener) {
		if (listener != null && !notificationListeners.contains(listener)) {
			notificationListeners.add(listener);
		}
	}

	public void unsubscribeNotification(d listener) {
		notificationListeners.remove(listener);
	}

	public void addMessageFactory(o messageFactory) {
		if (messageFactory != null) {
			decoders.add(messageFactory);
		}
	}

	public void addTimeZoneChangeListener(com.nokia.em.bts.rp.master.time.e listener) {
		if (listener != null && !timeZoneListeners.contains(listener)) {
			timeZoneListeners.add(listener);
			if (connected) {
				listener.a(0L);
				listener.a(TimeZone.getDefault());
			}
		}
	}

	public FileTransferFactory getFileTransferFactory() {
		return fileTransferFactory;
	}

	public void connect(String host, int port) {
		start();
	}

	public void disconnect() {
		connected = false;
		for (i listener : connectionInfoListeners) {
			listener.d();
		}
	}

	public void addConnectionInfoListener(i listener) {
		if (listener != null && !connectionInfoListeners.contains(listener)) {
			connectionInfoListeners.add(listener);
		}
	}

	public void removeConnectionInfoListener(i listener) {
		connectionInfoListeners.remove(listener);
	}

	public void addHandShakeListener(l listener) {
		if (listener != null && !handShakeListeners.contains(listener)) {
			handShakeListeners.add(listener);
		}
	}

	public void removeHandShakeListener(l listener) {
		handShakeListeners.remove(listener);
	}

	public long getTimeOffset() {
		return 0L;
	}

	public long getTimeDiff1900Century() {
		return 0L;
	}

	public boolean isTimeOffsetSet() {
		return true;
	}

	public boolean isNtpTimeExpected() {
		return false;
	}

	public boolean isBTSConnected() {
		return connected;
	}

	public void setWriteAccess(boolean writeAccess) {
		this.writeAccess = writeAccess;
	}

	public boolean hasWriteAccess() {
		return writeAccess;
	}

	public void destroy() {
		disconnect();
		for (Integer id : scenarios.keySet()) {
			deleteScenario(id);
		}
	}

	public void reEstablishConnection() {
		start();
	}

	public boolean isSecureConnection() {
		return false;
	}

	public void deleteTempFiles(long age) {
		com.nokia.em.bts.rp.master.filetransfer.o.a().a(age < 1L ? 4000L : age);
	}
}

package com.nokia.em.bts.rp.master.rpc;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * Stand-in for the master runtime's XML-RPC server (host program) that the antenna line service (ASCU) client
 * calls: a handler on the real org.apache.xmlrpc.WebServer, bound to loopback on a free port, serving the "ascu.*"
 * methods on a small model of antenna line devices (tilt in tenths of a degree, limits, state, history, alarms)
 * that the calls change. start() sets the system property coreasset.master.url to its URL; stop() shuts it down.
 */
public class MasterRpcServer implements XmlRpcHandler {

	public static final String URL_PROPERTY = "coreasset.master.url";
	public static final String HANDLER = "ascu";
	/** The handler name under which the client's own web server takes the alarm call-backs. */
	public static final String CLIENT_HANDLER = "ascuClient";
	public static final String OK = "OK";
	public static final String READY = "OK";
	public static final String BUSY = "BUSY";
	public static final int UNKNOWN_DEVICE = 1;
	public static final int UNKNOWN_ALARM = 2;
	/** How long a device takes to settle after a tilt or alarm command (ms). */
	public static final long MOVE_MS = 200;

	/** One antenna line device. */
	static class Device {
		final String id;
		int tilt;
		int min;
		int max;
		String defaultValue = "0.0";
		String state = READY;
		int target;
		long busyUntil;
		boolean clearing;
		final Vector<String> children = new Vector<String>();
		final Vector<String> history = new Vector<String>();

		Device(String id, int tilt, int min, int max) {
			this.id = id;
			this.tilt = tilt;
			this.min = min;
			this.max = max;
			children.add(id + "-1");
			history.add(degrees(tilt));
		}
	}

	/** The web server; its accept wakes every 50 ms so that stop() ends it at once (its own time-out is 4 s). */
	static class Server extends WebServer {
		Server(int port) {
			super(port, InetAddress.getLoopbackAddress());
		}

		@Override
		protected ServerSocket createServerSocket(int port, int backlog, InetAddress address) throws Exception {
			ServerSocket socket = super.createServerSocket(port, backlog, address);
			socket.setSoTimeout(50);
			return socket;
		}

		/**
		 * Unlike WebServer.shutdown(), which only clears and interrupts the accept thread and then
		 * returns, close() also waits up to 2 s for that thread to end. The thread is read from
		 * listener before shutdown() is called because shutdown() sets that field to null.
		 */
		void close() {
			Thread accepting = listener;
			shutdown();
			try {
				accepting.join(2000);
			} catch (InterruptedException x) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static MasterRpcServer running;

	private final Server webServer;
	private final String url;
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final List<Hashtable<String, Object>> alarms = new ArrayList<Hashtable<String, Object>>();
	private final Hashtable<String, Object> site = new Hashtable<String, Object>();
	private final String sessionId;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Date lastUpdate = new Date();
	private String lastError = "";
	private String lastSource = "";
	private int alarmsDelivered;

	private MasterRpcServer(int port) {
		url = "http://127.0.0.1:" + port + "/RPC2";
		sessionId = "session-" + port;
		devices.put("dev1", new Device("dev1", 20, 0, 100));
		devices.put("dev2", new Device("dev2", 45, 0, 120));
		site.put("siteName", "SITE-1");
		site.put("version", "1.0");
		site.put("tiltMin", "0.0");
		site.put("tiltMax", "12.0");
		site.put("ipAddress", "127.0.0.1");
		site.put("address", "1");
		Hashtable<String, Object> alarm = new Hashtable<String, Object>();
		alarm.put("type", "MINOR");
		alarm.put("index", "1");
		alarm.put("state", "ACTIVE");
		alarm.put("name", "dev2");
		alarm.put("time", new Date());
		alarm.put("unit", "RET");
		alarms.add(alarm);
		webServer = new Server(port);
		webServer.addHandler(HANDLER, this);
	}

	/** Starts a server on a free loopback port, sets coreasset.master.url and returns the server. */
	public static synchronized MasterRpcServer start() throws IOException {
		int port;
		ServerSocket probe = new ServerSocket(0);
		try {
			port = probe.getLocalPort();
		} finally {
			probe.close();
		}
		MasterRpcServer server = new MasterRpcServer(port);
		server.webServer.start();
		System.setProperty(URL_PROPERTY, server.url);
		running = server;
		return server;
	}

	/** Stops the running server (the URL property stays: calls then find no server). */
	public static synchronized void stop() {
		if (running != null) {
			running.webServer.close();
			running = null;
		}
	}

	public String getUrl() {
		return url;
	}

	/** Puts a device into a state (e.g. a jammed motor: any state but OK keeps its tilt). */
	public synchronized void setState(String id, String state) {
		devices.get(id).state = state;
	}

	public synchronized String getLastSource() {
		return lastSource;
	}

	public synchronized int getAlarmsDelivered() {
		return alarmsDelivered;
	}

	@Override
	public Object execute(String method, Vector params) throws Exception {
		String name = method.substring(method.indexOf('.') + 1);
		if (name.equals("register")) {
			return register((Hashtable) params.get(0));
		}
		synchronized (this) {
			settle();
			return call(name, params);
		}
	}

	private Object call(String name, Vector params) throws XmlRpcException {
		if (name.equals("getDate")) {
			return lastUpdate;
		} else if (name.equals("formatTime")) {
			return format.format((Date) params.get(0));
		} else if (name.equals("getSchedule")) {
			Vector<String> busy = new Vector<String>();
			for (Device d : devices.values()) {
				if (d.state.equals(BUSY)) {
					busy.add(d.id);
				}
			}
			return busy;
		} else if (name.equals("getAlarms")) {
			return new Vector<Object>(alarms);
		} else if (name.equals("getDescription") || name.equals("getLastError")) {
			return lastError;
		} else if (name.equals("getHello")) {
			return new Hashtable<String, Object>(site);
		} else if (name.equals("getStates")) {
			Vector<Hashtable<String, Object>> states = new Vector<Hashtable<String, Object>>();
			for (Device d : devices.values()) {
				Hashtable<String, Object> h = new Hashtable<String, Object>();
				h.put("name", d.id);
				h.put("value", d.state);
				states.add(h);
			}
			return states;
		} else if (name.equals("reset")) {
			Hashtable<String, Object> details = new Hashtable<String, Object>();
			details.put("description", site.get("siteName"));
			details.put("type", "tilt");
			Vector<Hashtable<String, Object>> items = new Vector<Hashtable<String, Object>>();
			for (Device d : devices.values()) {
				Hashtable<String, Object> item = new Hashtable<String, Object>();
				item.put("id", d.id);
				item.put("value", Double.valueOf(d.tilt / 10.0));
				item.put("name", d.id);
				item.put("unit", "deg");
				item.put("high", Double.valueOf(d.max / 10.0));
				item.put("low", Double.valueOf(d.min / 10.0));
				items.add(item);
			}
			details.put("items", items);
			return details;
		} else if (name.equals("getState")) {
			return new Hashtable<String, Object>(site);
		} else if (name.equals("getDevices") || name.equals("getAll") || name.equals("getEntries")
				|| name.equals("getAllEntries")) {
			Vector<Hashtable<String, Object>> entries = new Vector<Hashtable<String, Object>>();
			String filter = params.isEmpty() ? "" : (String) params.get(0);
			for (Device d : devices.values()) {
				if (name.equals("getEntries") && !filter.equals("") ? d.id.equals(filter) : d.id.startsWith(filter)) {
					entries.add(entry(d));
				}
			}
			if (name.equals("getEntries") && !filter.equals("") && entries.isEmpty()) {
				throw new XmlRpcException(UNKNOWN_DEVICE, "unknown device " + filter);
			}
			if (name.equals("getAll")) {
				Vector<Object> all = new Vector<Object>();
				all.add(new Hashtable<String, Object>(site));
				all.add(entries);
				return all;
			}
			return entries;
		} else if (name.equals("validateEntries")) {
			String error = checkEntries((Vector) params.get(0));
			if (error != null) {
				return error;
			}
			applyEntries((Vector) params.get(0));
			return OK;
		} else if (name.equals("validateRecord")) {
			Hashtable record = (Hashtable) params.get(0);
			if ("".equals(record.get("siteName"))) {
				Hashtable<String, Object> fault = new Hashtable<String, Object>();
				fault.put("faultCode", Integer.valueOf(3));
				fault.put("faultString", "no site name");
				return fault;
			}
			site.putAll(record);
			changed();
			return record;
		} else if (name.equals("report")) {
			String error = checkEntries((Vector) params.get(1));
			if (error != null) {
				return error;
			}
			site.putAll((Hashtable) params.get(0));
			applyEntries((Vector) params.get(1));
			return OK;
		} else if (name.equals("sendCommand")) {
			lastSource = (String) ((Hashtable) params.get(0)).get("source");
			Vector items = (Vector) params.get(2);
			for (Object o : items) {
				Hashtable item = (Hashtable) o;
				Device d = devices.get(item.get("id"));
				if (d == null) {
					return error("unknown device " + item.get("id"));
				}
				int tilt = (int) Math.round(((Double) item.get("value")).doubleValue() * 10);
				if (tilt < d.min || tilt > d.max) {
					return error("tilt " + degrees(tilt) + " out of range for " + d.id);
				}
			}
			for (Object o : items) {
				Hashtable item = (Hashtable) o;
				Device d = devices.get(item.get("id"));
				d.tilt = (int) Math.round(((Double) item.get("value")).doubleValue() * 10);
				d.history.add(degrees(d.tilt));
			}
			changed();
			return OK;
		} else if (name.equals("getStatus")) {
			StringBuilder s = new StringBuilder();
			for (Device d : devices.values()) {
				s.append(s.length() == 0 ? "" : ",").append(d.id).append('=').append(d.state);
			}
			return s.toString();
		} else if (name.equals("getSessionId")) {
			return sessionId;
		} else if (name.equals("getChildren")) {
			return new Vector<String>(device(params).children);
		} else if (name.equals("getHistory")) {
			return new Vector<String>(device(params).history);
		} else if (name.equals("getValue")) {
			return degrees(device(params).tilt);
		} else if (name.equals("getTilt")) {
			return String.valueOf(device(params).tilt);
		} else if (name.equals("getCount")) {
			return String.valueOf(devices.size());
		} else if (name.equals("clearAlarm")) {
			String index = String.valueOf(params.get(0));
			for (Iterator<Hashtable<String, Object>> i = alarms.iterator(); i.hasNext();) {
				if (i.next().get("index").equals(index)) {
					i.remove();
					changed();
					return OK;
				}
			}
			throw new XmlRpcException(UNKNOWN_ALARM, "unknown alarm " + index);
		} else if (name.equals("removeAlarms")) {
			Device d = device(params);
			d.clearing = true;
			busy(d);
			return "0";
		} else if (name.equals("setTilt")) {
			Hashtable write = (Hashtable) params.get(0);
			Device d = devices.get(write.get("name"));
			if (d == null) {
				throw new XmlRpcException(UNKNOWN_DEVICE, "unknown device " + write.get("name"));
			}
			int tilt = ((Integer) write.get("tilt")).intValue();
			if (tilt < d.min || tilt > d.max) {
				error("tilt " + degrees(tilt) + " out of range for " + d.id);
				return Integer.valueOf(-1);
			}
			d.target = tilt;
			busy(d);
			return "0";
		} else if (name.equals("getDeviceStatus")) {
			Vector<Hashtable<String, Object>> status = new Vector<Hashtable<String, Object>>();
			for (Device d : devices.values()) {
				Hashtable<String, Object> h = new Hashtable<String, Object>();
				h.put("name", d.id);
				Vector<String> state = new Vector<String>();
				state.add(d.state);
				h.put("state", state);
				status.add(h);
			}
			return status;
		}
		throw new XmlRpcException(0, "no method " + name);
	}

	/** The master's side of the client's registration: it calls back the client's alarm handler with each alarm. */
	private Object register(Hashtable data) {
		int port = ((Integer) data.get("port")).intValue();
		Vector<Object> pending;
		synchronized (this) {
			pending = new Vector<Object>(alarms);
		}
		for (Object alarm : pending) {
			try {
				Vector<Object> params = new Vector<Object>();
				params.add(alarm);
				Object reply = new XmlRpcClient("http://127.0.0.1:" + port + "/RPC2")
						.execute(CLIENT_HANDLER + ".encodeXml", params);
				if (OK.equals(reply)) {
					synchronized (this) {
						alarmsDelivered++;
					}
				}
			} catch (Exception x) {
				return x.toString();
			}
		}
		return "registered " + sessionId;
	}

	private Device device(Vector params) throws XmlRpcException {
		Device d = devices.get(params.get(0));
		if (d == null) {
			throw new XmlRpcException(UNKNOWN_DEVICE, "unknown device " + params.get(0));
		}
		return d;
	}

	private String checkEntries(Vector entries) {
		for (Object o : entries) {
			Hashtable entry = (Hashtable) o;
			if (!devices.containsKey(entry.get("name"))) {
				return error("unknown device " + entry.get("name"));
			}
			if (((Integer) entry.get("min")).intValue() > ((Integer) entry.get("max")).intValue()) {
				return error("limits out of order for " + entry.get("name"));
			}
		}
		return null;
	}

	private void applyEntries(Vector entries) {
		for (Object o : entries) {
			Hashtable entry = (Hashtable) o;
			Device d = devices.get(entry.get("name"));
			d.min = ((Integer) entry.get("min")).intValue();
			d.max = ((Integer) entry.get("max")).intValue();
			d.defaultValue = (String) entry.get("default");
		}
		changed();
	}

	private Hashtable<String, Object> entry(Device d) {
		Hashtable<String, Object> h = new Hashtable<String, Object>();
		h.put("name", d.id);
		h.put("value", degrees(d.tilt));
		h.put("unit", "deg");
		h.put("min", Integer.valueOf(d.min));
		h.put("max", Integer.valueOf(d.max));
		h.put("tiltMin", Integer.valueOf(d.min / 10));
		h.put("tiltMax", Integer.valueOf(d.max / 10));
		h.put("default", d.defaultValue);
		return h;
	}

	private void busy(Device d) {
		if (d.state.equals(READY)) {
			d.state = BUSY;
			d.busyUntil = System.currentTimeMillis() + MOVE_MS;
		}
	}

	/** Ends the moves whose time has come. */
	private void settle() {
		long now = System.currentTimeMillis();
		for (Device d : devices.values()) {
			if (d.state.equals(BUSY) && now >= d.busyUntil) {
				if (d.clearing) {
					for (Iterator<Hashtable<String, Object>> i = alarms.iterator(); i.hasNext();) {
						if (i.next().get("name").equals(d.id)) {
							i.remove();
						}
					}
					d.clearing = false;
				} else {
					d.tilt = d.target;
					d.history.add(degrees(d.tilt));
				}
				d.state = READY;
				changed();
			}
		}
	}

	private String error(String text) {
		lastError = text;
		return text;
	}

	private void changed() {
		lastUpdate = new Date();
	}

	static String degrees(int tenths) {
		return String.valueOf(tenths / 10.0);
	}
}

package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SnapshotBTSConnectionImpl implements a, Service {
	private static final String[] STRINGS;
	private int btsId;
	private int sessionId;
	private Vector handShakeListeners;
	private long timeDiff1900Century;
	private long timeOffset;
	boolean connected;
	boolean timeOffsetSet;
	com.nokia.em.bts.rp.master.time.e timeZoneChangeListener;
	private Vector connectionInfoListeners;
	Logger logger;
	TimeZone timeZone;

	// Decodes the string table.
	static {
		String[] decoded = new String[10];
		String[] target = decoded;
		int index = 0;
		String encoded = "\u001a}!\"\u0017\u001af&#\u001c"; // connection
		int next = -1;

		outer: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}

			while (true) {
				if (mode == 0) {
					if (limit == 0) { mode = 1; continue; }
					char[] work = buffer;
					int at = position;
					while (true) {
						char ch = work[at];
						int key;
						switch (position % 5) {
							case 0:
								key = 121;
								break;
							case 1:
								key = 18;
								break;
							case 2:
								key = 79;
								break;
							case 3:
								key = 76;
								break;
							default:
								key = 114;
								break;
						}
						work[at] = (char) (ch ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					mode = 1;
					continue;
				}
				if (limit <= position) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[index] = value;

							target = decoded;
							index = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							target[index] = value;

							target = decoded;
							index = 3;
							encoded = "";
							next = 2;
							continue outer;
						case 2:
							target[index] = value;

							target = decoded;
							index = 4;
							encoded = "Wa*8\u0006\u0010|(?"; // .settings
							next = 3;
							continue outer;
						case 3:
							target[index] = value;

							target = decoded;
							index = 5;
							encoded = "\u001bf<"; // bts
							next = 4;
							continue outer;
						case 4:
							target[index] = value;

							target = decoded;
							index = 6;
							encoded = "";
							next = 5;
							continue outer;
						case 5:
							target[index] = value;

							target = decoded;
							index = 7;
							encoded = "";
							next = 6;
							continue outer;
						case 6:
							target[index] = value;

							target = decoded;
							index = 8;
							encoded = "H xbBW\"a}"; // 127.0.0.1
							next = 7;
							continue outer;
						case 7:
							target[index] = value;

							target = decoded;
							index = 9;
							encoded = "";
							next = 8;
							continue outer;
						case 8:
							target[index] = value;

							STRINGS = decoded;
							break outer;
						default:
							target[index] = value;

							target = decoded;
							index = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				mode = 0;
			}
		}
	}

	public SnapshotBTSConnectionImpl() {
		this.connected = false;
		this.btsId = -1;
		this.sessionId = -1;
		this.connectionInfoListeners = new Vector();
		this.timeOffsetSet = true;
	}

	public SnapshotBTSConnectionImpl(com.nokia.em.bts.rp.master.time.e timeZoneChangeListener) {
		this();
		this.timeZoneChangeListener = timeZoneChangeListener;
	}
	public void start() {
		this.logger = Logger.getLogger(this.getClass());
		this.connectionInfoListeners = new Vector();
		this.handShakeListeners = new Vector();
		this.loadSettings();
	}

	private void loadSettings() {
		String fileName = com.nokia.em.bts.rp.master.b.j().getFile()
				+ com.nokia.em.bts.rp.master.b.l + STRINGS[0] + com.nokia.em.bts.rp.master.b.l + STRINGS[5] + STRINGS[4];
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName))));
			this.timeDiff1900Century = Long.parseLong(reader.readLine());
			this.timeOffsetSet = Boolean.valueOf(reader.readLine()).booleanValue();
			this.timeZone = TimeZone.getTimeZone(reader.readLine());
		} catch (FileNotFoundException e) {
			this.logger.debug(STRINGS[3]);
			this.timeDiff1900Century = 0L;
		} catch (NumberFormatException e) {
			this.logger.error(STRINGS[1], e);
		} catch (Exception e) {
			this.logger.error(STRINGS[2], e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// Do nothing
				}
			}
		}
	}

	public void stop() {
	}

	@Override
	public void setBTSId(int btsId) {
		this.btsId = btsId;
	}

	@Override
	public int getBTSId() {
		return this.btsId;
	}

	@Override
	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public int getSessionId() {
		return this.sessionId;
	}

	@Override
	public void subscribeNotification(d notificationListener) {
	}

	@Override
	public void unsubscribeNotification(d notificationListener) {
	}

	@Override
	public void connect(String host, int port) {
		(new ConnectTask(this)).start();
	}

	@Override
	public void disconnect() {
		synchronized (this) {
			this.connected = false;
			this.notify();
		}
	}

	@Override
	public void addConnectionInfoListener(i listener) {
		if (this.connectionInfoListeners.contains(listener) || listener == null) {
			return;
		}
		this.connectionInfoListeners.addElement(listener);
		if (this.isBTSConnected()) {
			listener.btsConnected();
			if (h.a == 0) {
				return;
			}
		}
		listener.d();
	}

	@Override
	public void removeConnectionInfoListener(i listener) {
		if (listener == null) {
			return;
		}
		if (this.connectionInfoListeners.contains(listener)) {
			this.connectionInfoListeners.removeElement(listener);
		}
	}

	final void notifyConnectionInfoListeners() {
		int flag = h.a;
		Vector listeners;
		synchronized (this) {
			listeners = (Vector) this.connectionInfoListeners.clone();
		}

		int size = listeners.size();
		if (size == 0) {
			return;
		}

		int index = 0;
		int checkBounds;
		if (flag != 0) {
			checkBounds = 0;
		} else {
			checkBounds = 1;
		}
		while (true) {
			if (checkBounds != 0) {
				if (index >= size) {
					return;
				}
				checkBounds = 0;
				continue;
			}
			((i) listeners.elementAt(index)).d();
			index++;
			checkBounds = 1;
		}
	}

	final void notifyBtsConnected() {
		int flag = h.a;
		this.timeOffsetSet = false;
		this.timeOffset = 0L;
		Vector listeners;
		synchronized (this) {
			listeners = (Vector) this.connectionInfoListeners.clone();
		}

		int size = listeners.size();

		int index = 0;
		int checkBounds;
		if (flag != 0) {
			checkBounds = 0;
		} else {
			checkBounds = 1;
		}
		while (true) {
			if (checkBounds != 0) {
				if (index >= size) {
					return;
				}
				checkBounds = 0;
				continue;
			}
			((i) listeners.elementAt(index)).btsConnected();
			index++;
			checkBounds = 1;
		}
	}

	final void handleHandShake(k handShakeInformation) {
		int flag = h.a;
		int firstValue = -1;
		int firstReference = -1;
		int secondValue = -1;
		int secondReference = -1;
		int parseFailed = -1;

		try {
			firstValue = Integer.parseInt(handShakeInformation.c());
			firstReference = Integer.parseInt("3");
			secondValue = Integer.parseInt(handShakeInformation.d());
			secondReference = Integer.parseInt("1");
		} catch (NumberFormatException e) {
			parseFailed = 1;
		}

		int index = 0;
		int checkBounds;
		if (flag != 0) {
			checkBounds = 0;
		} else {
			checkBounds = 1;
		}

		while (true) {
			if (checkBounds != 0) {
				if (index >= this.handShakeListeners.size()) {
					return;
				}
				checkBounds = 0;
				continue;
			}

			l listener = (l) this.handShakeListeners.elementAt(index);
			handled: {
				if (!handShakeInformation.f()) {
					listener.a(2);
					if (flag == 0) {
						break handled;
					}
				}
				if (parseFailed == 1) {
					listener.a(1);
					if (flag == 0) {
						break handled;
					}
				}
				if (secondValue != secondReference) {
					if (firstValue != firstReference) {
						listener.a(firstValue, firstReference);
						if (flag == 0) {
							break handled;
						}
					}
					listener.b(secondValue, secondReference);
					if (flag == 0) {
						break handled;
					}
				}
				if (firstValue != firstReference) {
					listener.a(firstValue, firstReference);
				}
			}

			listener.a(handShakeInformation.b());
			index++;
			checkBounds = 1;
		}
	}

	@Override
	public final void addHandShakeListener(l listener) {
		addIfNew:
		{
			try {
				if (this.handShakeListeners.contains(listener)) {
					break addIfNew;
				}

				if (listener == null) {
					break addIfNew;
				}
			} catch (NumberFormatException e) {
				throw e;
			}

			this.handShakeListeners.addElement(listener);
		}

	}

	@Override
	public final void removeHandShakeListener(l listener) {
		try {
			if (!this.handShakeListeners.contains(listener)) {
				return;
			}

			if (listener == null) {
				return;
			}
		} catch (NumberFormatException e) {
			throw e;
		}

		this.handShakeListeners.removeElement(listener);
	}

	@Override
	public final long getTimeOffset() {
		return this.timeOffset;
	}

	@Override
	public final long getTimeDiff1900Century() {
		return this.timeDiff1900Century;
	}

	@Override
	public final boolean isTimeOffsetSet() {
		return this.timeOffsetSet;
	}

	final void startTimeSync() {
		(new TimeSyncTask(this)).start();
	}

	@Override
	public boolean isNtpTimeExpected() {
		return true;
	}

	@Override
	public String getLocalIPAddress() {
		return STRINGS[8];
	}

	@Override
	public final boolean isBTSConnected() {
		return this.connected;
	}

	@Override
	public void setWriteAccess(boolean writeAccess) {
	}

	@Override
	public boolean hasWriteAccess() {
		return true;
	}

	@Override
	public int createScenario() {
		return 0;
	}

	@Override
	public void createScenario(int scenarioId) {
	}

	@Override
	public int createScenario(boolean flag) {
		return 0;
	}

	@Override
	public void createScenario(int scenarioId, boolean flag) {
	}

	@Override
	public void interruptScenario(int scenarioId) {
	}

	@Override
	public void deleteScenario(int scenarioId) {
	}

	@Override
	public e getScenario(int scenarioId) {
		return new e(0, false);
	}

	@Override
	public boolean sendToBTS(com.nokia.em.bts.rp.master.message.BtsMessage message) {
		this.logger.error(STRINGS[6] + message.getClass());
		return true;
	}

	@Override
	public com.nokia.em.bts.rp.master.message.BtsMessage receiveFromBTS(int scenarioId) {
		this.logger.error(STRINGS[9]);
		return null;
	}

	@Override
	public com.nokia.em.bts.rp.master.message.BtsMessage receiveFromBTS(int scenarioId, long timeout) {
		this.logger.error(STRINGS[7]);
		return null;
	}

	@Override
	public void clearPreviousResponse(int scenarioId) {
	}

	@Override
	public void destroy() {
	}

	public void setAuthEnableBlockOn() {
	}

	public void setAuthEnableBlockOff() {
	}

	@Override
	public void reEstablishConnection() {
		this.notifyBtsConnected();
	}

	@Override
	public boolean isSecureConnection() {
		return true;
	}

	@Override
	public void addTimeZoneChangeListener(com.nokia.em.bts.rp.master.time.e timeZoneChangeListener) {
		this.timeZoneChangeListener = timeZoneChangeListener;
	}

	@Override
	public void addMessageFactory(o messageFactory) {
	}

	@Override
	public com.nokia.em.bts.rp.master.filetransfer.i getFileTransferFactory() {
		return null;
	}

	@Override
	public void deleteTempFiles(long age) {
		try {
			if (age < 1L) {
				com.nokia.em.bts.rp.master.filetransfer.o.a().a(4000L);
				if (h.a == 0) {
					return;
				}
			}

			com.nokia.em.bts.rp.master.filetransfer.o.a().a(age);
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	public void endSession() {
	}

	static class ConnectTask extends com.nokia.em.bts.rp.master.tool.c {
		final SnapshotBTSConnectionImpl connection;

		ConnectTask(SnapshotBTSConnectionImpl connection) {
			super();
			this.connection = connection;
		}

		// Connects to the snapshot, hands the handshake on, and waits until the connection is disconnected.
		@Override
		protected Object c() {
			synchronized (this.connection) {
				this.connection.connected = true;
			}
			k handShakeInformation = new k(SnapshotBTSConnectionImpl.class.getSimpleName(), k.FIRST_VERSION, k.SECOND_VERSION, true);
			new HandShakeTask(this, handShakeInformation).start();
			synchronized (this.connection) {
				while (this.connection.connected) {
					try {
						this.connection.wait();
					} catch (InterruptedException e) {
						return false;
					}
				}
			}
			this.connection.notifyConnectionInfoListeners();
			return true;
		}
	}

	static class HandShakeTask extends com.nokia.em.bts.rp.master.tool.c {
		private final k handShakeInformation;
		final ConnectTask connectTask;

		HandShakeTask(
				ConnectTask connectTask, k handShakeInformation) {
			super();
			this.connectTask = connectTask;
			this.handShakeInformation = handShakeInformation;
		}

		@Override
		protected Object c() {
			this.connectTask.connection.startTimeSync();
			this.connectTask.connection.handleHandShake(this.handShakeInformation);
			this.connectTask.connection.notifyBtsConnected();
			return null;
		}
	}

	static class TimeSyncTask extends com.nokia.em.bts.rp.master.tool.c {
		final SnapshotBTSConnectionImpl connection;

		TimeSyncTask(SnapshotBTSConnectionImpl connection) {
			super();
			this.connection = connection;
		}

		@Override
		protected Object c() {
			try {
				Thread.sleep(5000L);
			} catch (Exception e) {
				this.connection.logger.warn(e);
			}

			if (this.connection.timeZoneChangeListener != null) {
				offsetSync: {
					if (this.connection.timeOffsetSet) {
						this.connection.timeZoneChangeListener.a(0L);
						if (h.a == 0) {
							break offsetSync;
						}
					}

					this.connection.timeZoneChangeListener.c();
				}

				if (this.connection.timeZone != null) {
					this.connection.timeZoneChangeListener.a(this.connection.timeZone);
				}
			}

			return true;
		}
	}
}

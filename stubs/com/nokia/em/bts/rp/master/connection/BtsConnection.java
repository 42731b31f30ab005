package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Stand-in for the master runtime's connection to a BTS (host interface), with the members the project calls.
 */
public interface BtsConnection {

	int createScenario();

	int createScenario(boolean flag);

	void createScenario(int scenarioId);

	void createScenario(int scenarioId, boolean flag);

	e getScenario(int scenarioId);

	void deleteScenario(int scenarioId);

	void interruptScenario(int scenarioId);

	void clearPreviousResponse(int scenarioId);

	boolean sendToBTS(BtsMessage message);

	/** Waits for the next reply of the scenario; null when the scenario is interrupted. */
	BtsMessage receiveFromBTS(int scenarioId);

	/** Waits at most timeout ms for the next reply of the scenario; null on time-out. */
	BtsMessage receiveFromBTS(int scenarioId, long timeout);

	void setBTSId(int btsId);

	int getBTSId();

	void setSessionId(int sessionId);

	int getSessionId();

	String getLocalIPAddress();

	void subscribeNotification(d listener);

	void unsubscribeNotification(d listener);

	void addMessageFactory(o messageFactory);

	void addTimeZoneChangeListener(com.nokia.em.bts.rp.master.time.e listener);

	FileTransferFactory getFileTransferFactory();

	void connect(String host, int port);

	void disconnect();

	void addConnectionInfoListener(i listener);

	void removeConnectionInfoListener(i listener);

	void addHandShakeListener(l listener);

	void removeHandShakeListener(l listener);

	long getTimeOffset();

	long getTimeDiff1900Century();

	boolean isTimeOffsetSet();

	boolean isNtpTimeExpected();

	boolean isBTSConnected();

	void setWriteAccess(boolean writeAccess);

	boolean hasWriteAccess();

	void destroy();

	void reEstablishConnection();

	boolean isSecureConnection();

	void deleteTempFiles(long age);
}

package com.nokia.em.bts.rp.master;

import java.net.MalformedURLException;
import java.net.URL;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.time.TimeSource;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpClient;

/**
 * Stand-in for the master runtime's facade (host type): tracing, snapshot mode, time source, FTP client,
 * snapshot handlers (not kept: the stand-in takes no snapshot), the master server's URL (system property
 * coreasset.master.url) and connections.
 */
public class MasterRuntimeFacade {

	public static final String DEFAULT_KEY = "default";

	private static volatile boolean tracing;
	private static volatile Snapshot snapshot;
	private static volatile FtpClient ftpClient;
	private static final TimeSource TIME_SOURCE = new TimeSource();

	public static void setTracing(boolean traceMode) {
		tracing = traceMode;
	}

	public static boolean isTracing() {
		return tracing;
	}

	public static void setSnapshot(Snapshot aSnapshot) {
		snapshot = aSnapshot;
	}

	public static boolean isSnapshotMode() {
		return snapshot != null;
	}

	public static TimeSource getTimeSource() {
		return TIME_SOURCE;
	}

	public static FtpClient getFtpClient() {
		return ftpClient;
	}

	public static void setFtpClient(FtpClient client) {
		ftpClient = client;
	}

	public static void setSnapshotHandler(SnapshotSavable handler) {
	}

	public static void removeSnapshotHandler(SnapshotSavable handler) {
	}

	/** Opens a new connection to the stand-in BTS. */
	public static BtsConnection openConnection(boolean autoDetection) {
		BTSConnectionImpl connection = new BTSConnectionImpl(null, autoDetection);
		connection.start();
		return connection;
	}

	/** Releases what the runtime holds: the registered connection, snapshot mode, FTP client. */
	public static void release() {
		PoseidonRuntime.getInstance().unregisterService(BTSConnectionImpl.class);
		snapshot = null;
		ftpClient = null;
	}

	/** The master server's URL, from the system property coreasset.master.url; null when it is not set. */
	public static URL getServerUrl() {
		String url = System.getProperty("coreasset.master.url");
		if (url == null) {
			return null;
		}
		try {
			return new URL(url);
		} catch (MalformedURLException x) {
			throw new IllegalArgumentException(url, x);
		}
	}
}

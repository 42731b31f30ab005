package com.nokia.em.bts.rp.master;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.time.TimeSource;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;

/**
 * Stand-in for the master runtime's facade (host type): tracing, snapshot mode, time source, FTP client,
 * snapshot handlers and the runtime's part of taking a snapshot (takeSnapshot), the master server's URL (system
 * property coreasset.master.url; in snapshot mode the snapshot's folder) and connections.
 */
public class MasterRuntimeFacade {

	public static final String DEFAULT_KEY = "default";

	/** How long takeSnapshot waits for the handlers' reports (ms). */
	private static final long SNAPSHOT_TIME_LIMIT = 30000L;

	private static volatile boolean tracing;
	private static volatile Snapshot snapshot;
	private static volatile FtpClient ftpClient;
	private static final TimeSource TIME_SOURCE = new TimeSource();
	private static final Set<SnapshotSavable> HANDLERS = new CopyOnWriteArraySet<SnapshotSavable>();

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
		HANDLERS.add(handler);
	}

	public static void removeSnapshotHandler(SnapshotSavable handler) {
		HANDLERS.remove(handler);
	}

	/**
	 * Takes a snapshot into the folder: each registered handler saves its part under the folder's DEFAULT_KEY
	 * sub-folder (the connection's part of a snapshot). Returns true when each has reported to the snapshot manager
	 * (finished, cancelled or registered), false when the time limit came first.
	 */
	public static boolean takeSnapshot(File folder, SnapshotLevel level) throws InterruptedException {
		List<SnapshotSavable> handlers = new ArrayList<SnapshotSavable>(HANDLERS);
		SnapshotManager manager = new SnapshotManager(handlers);
		String url = new File(folder, DEFAULT_KEY).toURI().toString();
		for (SnapshotSavable handler : handlers) {
			handler.save(url, level, manager);
		}
		return manager.awaitReports(SNAPSHOT_TIME_LIMIT);
	}

	/** Opens a new connection to the stand-in BTS. */
	public static BtsConnection openConnection(boolean autoDetection) {
		BTSConnectionImpl connection = new BTSConnectionImpl(null, autoDetection);
		connection.start();
		return connection;
	}

	/** Releases what the runtime holds: the registered connection, snapshot mode and handlers, FTP client. */
	public static void release() {
		PoseidonRuntime.getInstance().unregisterService(BTSConnectionImpl.class);
		snapshot = null;
		HANDLERS.clear();
		ftpClient = null;
	}

	/**
	 * The master server's URL, from the system property coreasset.master.url (null when it is not set); in snapshot
	 * mode the folder of the snapshot, as a file: URL.
	 */
	public static URL getServerUrl() {
		Snapshot current = snapshot;
		String url = current != null ? current.getFolder().toURI().toString() : System.getProperty("coreasset.master.url");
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

package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the master runtime's local FTP server session (host type) that the BTS pulls files from: start(..)
 * serves a local folder under generated credentials on port 21 until stop() or close(). Started sessions are kept
 * in a registry, so the stand-in BTS can find the folder by user name ({@link #active(String)}).
 */
public class FileTransferSession {

	/** The FTP port that a started session reports. */
	private static final int PORT = 21;

	private static final Map<String, FileTransferSession> ACTIVE = new ConcurrentHashMap<String, FileTransferSession>();
	private static final AtomicInteger COUNT = new AtomicInteger();
	private static final SecureRandom RANDOM = new SecureRandom();

	private final String user;
	private final String password;
	private volatile File folder;
	private volatile boolean started;

	public FileTransferSession() {
		user = "bts" + COUNT.incrementAndGet();
		StringBuilder text = new StringBuilder();
		for (int n = 0; n < 12; n++) {
			text.append(Integer.toHexString(RANDOM.nextInt(16)));
		}
		password = text.toString();
	}

	/** The started session with this user name, or null. */
	public static FileTransferSession active(String user) {
		return user == null ? null : ACTIVE.get(user);
	}

	/** Sets the local folder that start() will serve (the listener is not called). */
	public void configure(FileTransferContext context, String dir) {
		this.folder = dir == null ? null : new File(dir);
	}

	public int start(FileTransferContext context, String dir) {
		configure(context, dir);
		return start();
	}

	/** Serves the configured folder; returns the port (21), or -1 when the folder does not exist. */
	public int start() {
		if (folder == null || !folder.isDirectory()) {
			return -1;
		}
		started = true;
		ACTIVE.put(user, this);
		return PORT;
	}

	/** The port of the started session (21); IllegalStateException when it is not started. */
	public int getPort() {
		if (!started) {
			throw new IllegalStateException("session not started");
		}
		return PORT;
	}

	public String getUser() {
		return user;
	}

	public String getUserName() {
		return getUser();
	}

	public String getPassword() {
		return password;
	}

	/** The served folder. */
	public File getFolder() {
		return folder;
	}

	public void stop() {
		started = false;
		ACTIVE.remove(user, this);
	}

	public void close() {
		stop();
	}
}

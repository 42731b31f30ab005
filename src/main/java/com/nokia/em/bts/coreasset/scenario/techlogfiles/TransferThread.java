package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;

/**
 * Stores the downloaded tech log files in the target folder, one after the other, and reports them to the
 * callback: each file as it is stored when the collection is active, and all of them when it ends
 */
public class TransferThread extends Thread {
	private final FileTransferContext context;
	private final ScenarioCallback callback;
	private final String path;
	private final boolean active;
	private final LinkedList<TechLogEntry> pending = new LinkedList<TechLogEntry>();
	private final List<TechLogEntry> collected = new ArrayList<TechLogEntry>();
	private boolean finished;
	private boolean completeKnown;
	private boolean complete;
	private Logger log = Logger.getLogger(getClass());

	public TransferThread(FileTransferContext context, ScenarioCallback callback, String path, int btsId,
			boolean active) {
		super("TechLogCollector-" + btsId);
		this.context = context;
		this.callback = callback;
		this.path = path;
		this.active = active;
		setDaemon(true);
	}

	/**
	 * Queues a downloaded file for storing
	 */
	public synchronized void addEntry(TechLogEntry entry) {
		pending.add(entry);
		notifyAll();
	}

	public synchronized boolean isFinished() {
		return finished;
	}

	/**
	 * Ends the collection once the queued files are stored
	 */
	public synchronized void finish() {
		finished = true;
		notifyAll();
	}

	/**
	 * Whether all files of the scenario were collected; the thread reports once it is known
	 */
	public synchronized void setComplete(boolean complete) {
		this.complete = complete;
		this.completeKnown = true;
		notifyAll();
	}

	@Override
	public void run() {
		while (true) {
			TechLogEntry entry;
			synchronized (this) {
				while (pending.isEmpty() && !(finished && completeKnown)) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (pending.isEmpty()) {
					break;
				}
				entry = pending.removeFirst();
			}
			store(entry);
		}
		if (callback != null) {
			callback.collectionFinished(collected, complete);
		}
	}

	private void store(TechLogEntry entry) {
		if (entry.getFile() == null) {
			return;
		}
		File folder = new File(path);
		File target = new File(folder, entry.getName());
		for (int n = 1; target.exists(); n++) {
			entry.setName(n + "_" + entry.getOriginalName());
			target = new File(folder, entry.getName());
		}
		try {
			folder.mkdirs();
			Files.copy(entry.getFile().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			entry.addFile(target);
		} catch (IOException e) {
			log.error("cannot store " + entry.getName() + " in " + path, e);
			context.fileTransferFailed(entry.getOriginalName());
			return;
		}
		collected.add(entry);
		if (active && callback != null) {
			callback.fileCollected(entry);
		}
	}
}

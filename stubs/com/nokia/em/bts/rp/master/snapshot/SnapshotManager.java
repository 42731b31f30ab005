package com.nokia.em.bts.rp.master.snapshot;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the master runtime's snapshot manager (host type): the savables report to it, under the names of
 * several runtime versions, the saving tasks they start (name, state, time limit), state changes, and when they
 * have finished, been cancelled or registered. It keeps only which savables of its snapshot have not reported yet.
 */
public class SnapshotManager {

	private final Set<SnapshotSavable> pending = new HashSet<SnapshotSavable>();

	/** The manager of one snapshot, which these savables save. */
	public SnapshotManager(Collection<SnapshotSavable> savables) {
		pending.addAll(savables);
	}

	/** Waits at most limit ms until each savable has reported; true when each has. */
	public synchronized boolean awaitReports(long limit) throws InterruptedException {
		long end = System.currentTimeMillis() + limit;
		while (!pending.isEmpty() && System.currentTimeMillis() < end) {
			wait(Math.max(1L, end - System.currentTimeMillis()));
		}
		return pending.isEmpty();
	}

	private synchronized void reported(SnapshotSavable savable) {
		pending.remove(savable);
		notifyAll();
	}

	/** A saving task starts: its name, state, time limit (ms) and whether its texts are localised. */
	public void startSaving(String task, int state, long limit, boolean localised) {
	}

	public void addTask(String task, int state, long limit, boolean localised) {
		startSaving(task, state, limit, localised);
	}

	public void begin(String task, int state, long limit, boolean localised) {
		startSaving(task, state, limit, localised);
	}

	public void setProgress(String task, int state, long limit, boolean localised) {
		startSaving(task, state, limit, localised);
	}

	public void setState(String task, int state, boolean localised) {
	}

	public void savingFinished(SnapshotSavable savable) {
		reported(savable);
	}

	public void taskCompleted(SnapshotSavable savable) {
		savingFinished(savable);
	}

	public void taskFinished(SnapshotSavable savable) {
		savingFinished(savable);
	}

	public void savingCancelled(SnapshotSavable savable) {
		reported(savable);
	}

	public void taskCancelled(SnapshotSavable savable) {
		savingCancelled(savable);
	}

	public void register(SnapshotSavable savable) {
		reported(savable);
	}

	public void unregister(SnapshotSavable savable) {
	}
}

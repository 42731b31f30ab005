package com.nokia.em.bts.rp.master.snapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the master runtime's snapshot manager (host type): the savables report to it, under the names of
 * several runtime versions, the saving tasks they start (name, state, time limit), state changes, and when they
 * have finished or been cancelled; it keeps a record of all of it.
 */
public class SnapshotManager {

	private final Map<String, Integer> states = new HashMap<String, Integer>();
	private final Map<String, Long> limits = new HashMap<String, Long>();
	private final List<SnapshotSavable> finished = new ArrayList<SnapshotSavable>();
	private final List<SnapshotSavable> cancelled = new ArrayList<SnapshotSavable>();
	private final Set<SnapshotSavable> registered = new LinkedHashSet<SnapshotSavable>();

	/** A saving task starts: its name, state, time limit (ms) and whether its texts are localised. */
	public synchronized void startSaving(String task, int state, long limit, boolean localised) {
		states.put(task, Integer.valueOf(state));
		limits.put(task, Long.valueOf(limit));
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

	public synchronized void setState(String task, int state, boolean localised) {
		states.put(task, Integer.valueOf(state));
	}

	public synchronized void savingFinished(SnapshotSavable savable) {
		finished.add(savable);
		notifyAll();
	}

	public void taskCompleted(SnapshotSavable savable) {
		savingFinished(savable);
	}

	public void taskFinished(SnapshotSavable savable) {
		savingFinished(savable);
	}

	public synchronized void savingCancelled(SnapshotSavable savable) {
		cancelled.add(savable);
		notifyAll();
	}

	public void taskCancelled(SnapshotSavable savable) {
		savingCancelled(savable);
	}

	public synchronized void register(SnapshotSavable savable) {
		registered.add(savable);
		notifyAll();
	}

	public synchronized void unregister(SnapshotSavable savable) {
		registered.remove(savable);
		notifyAll();
	}

	/** The last state reported for the task, or null. */
	public synchronized Integer getState(String task) {
		return states.get(task);
	}

	public synchronized List<SnapshotSavable> getFinished() {
		return new ArrayList<SnapshotSavable>(finished);
	}

	public synchronized List<SnapshotSavable> getCancelled() {
		return new ArrayList<SnapshotSavable>(cancelled);
	}

	public synchronized Set<SnapshotSavable> getRegistered() {
		return new LinkedHashSet<SnapshotSavable>(registered);
	}

	/** Waits at most ms for the savable to report finished, cancelled or registered; true if it did. */
	public synchronized boolean awaitDone(SnapshotSavable savable, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!finished.contains(savable) && !cancelled.contains(savable) && !registered.contains(savable)) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return false;
			}
			wait(left);
		}
		return true;
	}
}

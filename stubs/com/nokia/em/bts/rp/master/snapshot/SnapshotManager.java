package com.nokia.em.bts.rp.master.snapshot;

/**
 * Stand-in for the master runtime's snapshot manager (host type): the savables report to it, under the names of
 * several runtime versions, the saving tasks they start (name, state, time limit), state changes, and when they
 * have finished or been cancelled. Nothing reads it back, so it keeps none of it.
 */
public class SnapshotManager {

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
	}

	public void taskCompleted(SnapshotSavable savable) {
		savingFinished(savable);
	}

	public void taskFinished(SnapshotSavable savable) {
		savingFinished(savable);
	}

	public void savingCancelled(SnapshotSavable savable) {
	}

	public void taskCancelled(SnapshotSavable savable) {
		savingCancelled(savable);
	}

	public void register(SnapshotSavable savable) {
	}

	public void unregister(SnapshotSavable savable) {
	}
}

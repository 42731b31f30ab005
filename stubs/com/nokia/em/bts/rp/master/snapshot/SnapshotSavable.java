package com.nokia.em.bts.rp.master.snapshot;

import java.util.Collection;

import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;

/**
 * Stand-in for the master runtime's snapshot savable (host interface): something that saves its part of a
 * snapshot when the snapshot manager asks.
 */
public interface SnapshotSavable {

	Collection getSavingTasks(SnapshotLevel level);

	boolean isLocalisationRequired();

	int getSavingPriority();

	void save(String url, SnapshotLevel level, SnapshotManager manager);

	void cancel(SnapshotManager manager);

	void stopProcess(int cause);
}

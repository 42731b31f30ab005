package com.nokia.em.bts.coreasset;

/**
 * The snapshot mode as the software transfer reads it: {@link CoreAssetFactory#isSnapshotMode()}, and a flag
 * that the transfer flips.
 */
public class SnapshotMode {

	public static boolean stateFlag = false;

	private SnapshotMode() {
	}

	public static boolean isSnapshotMode() {
		return CoreAssetFactory.isSnapshotMode();
	}
}

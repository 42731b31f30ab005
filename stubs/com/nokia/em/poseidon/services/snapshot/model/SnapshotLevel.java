package com.nokia.em.poseidon.services.snapshot.model;

/**
 * Stand-in for the Poseidon snapshot service's snapshot level (host type); AVAILABLE_DATA saves the data at hand.
 */
public enum SnapshotLevel {
	AVAILABLE_DATA
}

package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Receives the tech log files that a file scenario collected from the BTS
 */
public interface ScenarioCallback {

	/**
	 * A file was stored in the target folder
	 */
	public void fileCollected(TechLogEntry entry);

	/**
	 * The collection ended; complete is false when it was stopped
	 */
	public void collectionFinished(List<TechLogEntry> entries, boolean complete);
}

package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Receives the files of a tech log that the BTS wrote on request
 */
public interface TechLogRequest {

	/**
	 * The files of the new tech log with their sizes in kB
	 */
	public void techLogWritten(List<TechLogFileEntry> files);

	/**
	 * The BTS did not answer as asked: 117 error, 68 reject, 28 no or another answer, 85 snapshot mode
	 */
	public void requestFailed(int code);
}

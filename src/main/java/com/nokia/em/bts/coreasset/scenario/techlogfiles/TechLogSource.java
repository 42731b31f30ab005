package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Receives what the BTS tells about the tech log files it holds
 */
public interface TechLogSource {

	/**
	 * The files the BTS holds; needsAttention when there are none or one is not of the usual type
	 */
	public void filesListed(List<TechLogFile> files, boolean needsAttention);

	/**
	 * The values (sizes in kB) of the files asked for
	 */
	public void valuesReceived(List<TechLogFileEntry> values);

	/**
	 * The BTS did not answer as asked: 117 error, 68 reject, 28 no or another answer, 85 snapshot mode
	 */
	public void requestFailed(int code);
}

package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.Map;

/**
 * The site object that a tech log scenario reports to
 */
public interface Site {

	/**
	 * The result code of the scenario (85 in snapshot mode)
	 */
	public void setState(int state);

	public void setTotal(int total);

	public void setSizes(Map<Long, Long> sizes);

	public void setProgress(int progress);
}

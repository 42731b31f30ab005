/*
 * Site implementation whose four callbacks for state, total, sizes and progress all ignore their
 * arguments, for callers that need a listener but want nothing reported.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.Map;

public class NoOpListener implements Site {
	@Override
	public void setState(int state) {
		/*
		 * No operation
		 */
	}

	@Override
	public void setTotal(int total) {
		/*
		 * No operation
		 */
	}

	@Override
	public void setSizes(Map<Long, Long> sizes) {
		/*
		 * No operation
		 */
	}

	@Override
	public void setProgress(int progress) {
		/* 
		 * No operation
		 */
	}
}

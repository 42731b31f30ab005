package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.Map;

public class NoOpListener implements Site {
	@Override
	public void setState(int val) {
		/*
		 * No operation
		 */
	}

	@Override
	public void setTotal(int val) {
		/*
		 * No operation
		 */
	}

	@Override
	public void setSizes(Map<Long, Long> data) {
		/*
		 * No operation
		 */
	}

	@Override
	public void setProgress(int val) {
		/* 
		 * No operation
		 */
	}
}

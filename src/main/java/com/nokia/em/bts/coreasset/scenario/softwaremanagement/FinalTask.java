/*
 * Background task that returns the owning MultiStepScenario's runFinal result. Its finished hook
 * is overridden to do nothing.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class FinalTask extends BackgroundTask {
	protected Object execute() {
		return outer.runFinal();
	}
	FinalTask(MultiStepScenario outer) {
		this.outer = outer;
	}
	@Override
	protected void finished() {
	}
	final MultiStepScenario outer;
}

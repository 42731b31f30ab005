/*
 * Background task whose execute step returns the owning MultiStepScenario's runPrimary result,
 * without overriding finished.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class PrimaryTask extends BackgroundTask {
	protected Object execute() {
		return outer.runPrimary();
	}
	PrimaryTask(MultiStepScenario outer) {
		this.outer = outer;
	}
	final MultiStepScenario outer;
}

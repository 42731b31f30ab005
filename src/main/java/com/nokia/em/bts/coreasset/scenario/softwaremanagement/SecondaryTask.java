/*
 * Background task whose execute step returns the owning MultiStepScenario's runSecondary result,
 * without overriding finished.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class SecondaryTask extends BackgroundTask {
	protected Object execute() {
		return outer.runSecondary();
	}
	SecondaryTask(MultiStepScenario outer) {
		this.outer = outer;
	}
	final MultiStepScenario outer;
}

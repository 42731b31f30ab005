package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class SecondaryTask extends BackgroundTask {
	protected Object doWork() {
		return outer.runSecondary();
	}
	SecondaryTask(MultiStepScenario outer) {
		this.outer = outer;
	}
	final MultiStepScenario outer;
}

/*
 * Background task whose execute step returns the result of the owning ServiceAccountScenario's
 * execute method.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CallbackTask extends BackgroundTask {
	protected Object execute() {
		return outer.execute();
	}
	CallbackTask(ServiceAccountScenario outer) {
		this.outer = outer;
	}
	final ServiceAccountScenario outer;
}

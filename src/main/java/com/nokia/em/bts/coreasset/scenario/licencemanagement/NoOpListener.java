/*
 * Accepts every LicenceListener notification and ignores it. stop() installs it in place of the
 * real listener, so a fetch that is still running reports into nothing.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

class NoOpListener implements LicenceListener {
	final LicenceFetchScenario owner;

	NoOpListener(LicenceFetchScenario scenario) {
		owner = scenario;
	}

	@Override
	public void notifyStatus(final String name, final int code) {
	}

	@Override
	public void notifyDone(final String name) {
	}

	@Override
	public void notifyCode(final int code) {
	}

	@Override
	public void notifyLicences(final LicenceBatch[] licences) {
	}

	@Override
	public void notifyLoading(final String name) {
	}

	@Override
	public void notifyFailed(final String name) {
	}

	@Override
	public void notifyProgress(final String name, final int code) {
	}

	@Override
	public void notifyCancelled(final String name) {
	}

}

package com.nokia.em.bts.coreasset.scenario.licencemanagement;

class NoOpListener implements LicenceListener {
	final LicenceFetchScenario owner;

	NoOpListener(LicenceFetchScenario scenario) {
		owner = scenario;
	}

	@Override
	public void notifyStatus(final String str, final int num) {
	}

	@Override
	public void notifyDone(final String str) {
	}

	@Override
	public void notifyCode(final int value) {
	}

	@Override
	public void notifyLicences(final LicenceBatch[] list) {
	}

	@Override
	public void notifyLoading(final String str) {
	}

	@Override
	public void notifyFailed(final String str) {
	}

	@Override
	public void notifyProgress(final String str, final int num) {
	}

	@Override
	public void notifyCancelled(final String str) {
	}

}

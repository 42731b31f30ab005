/*
 * Runs one licence fetch in the background for its owning LicenceFetchScenario. In snapshot mode
 * it reads licences from a file through the owner. Otherwise it creates a scenario on the owner's
 * connection, sends a ScenarioRequestMessage and waits up to receiveTimeout for a reply. It then
 * maps the reply onto listener calls and returns whether licences were delivered. It writes
 * scenarioId and fileName back into the owner, and finished() clears started.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class FetchTask extends BackgroundTask {
	final LicenceFetchScenario owner;
	/**
	 * Log texts looked up by index 0 to 5, built once when the class loads.
	 */
	private static final String[] strings;
	static {
		String[] texts = new String[6];
		int slot = 0;
		String source = "";
		// Starting at -1 selects the default branch first, which fills slot 0. Cases 0 to 4 then
		// fill slots 1 to 5 in order, and case 4 leaves the loop.
		int step = -1;
		decode: for (;;) {
			char[] chars = source.toCharArray();
			int pos = 0;
			// every character is XOR-ed with a rotating five-value key
			if (chars.length > 0)
			do {
				int key;
				switch (pos % 5) {
					case 0:
						key = 45;
						break;
					case 1:
						key = 66;
						break;
					case 2:
						key = 51;
						break;
					case 3:
						key = 85;
						break;
					default:
						key = 79;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			String text = new String(chars).intern();
			switch (step) {
				case 0:
					texts[slot] = text;
					slot = 2;
					source = "";
					step = 1;
					break;
				case 1:
					texts[slot] = text;
					slot = 3;
					source = "";
					step = 2;
					break;
				case 2:
					texts[slot] = text;
					slot = 4;
					source = "";
					step = 3;
					break;
				case 3:
					texts[slot] = text;
					slot = 5;
					source = "";
					step = 4;
					break;
				case 4:
					texts[slot] = text;
					break decode;
				default:
					texts[slot] = text;
					slot = 1;
					source = "";
					step = 0;
			}
		}
		strings = texts;
	}

	FetchTask(LicenceFetchScenario scenario) {
		owner = scenario;
	}

	protected Object execute() {
		// Read once, so a change to the shared static flag during the exchange cannot alter the
		// branch choices below.
		boolean continueOnError = (LicenceFetchScenario.continueOnError);

		if (CoreAssetFactory.isSnapshotMode()) {
			owner.logger.debug(strings[5]);
			owner.loadFromFile();
			return true;
		}

		try {
			// Kept on the owner so that stop() can interrupt this scenario and finished() can
			// delete it.
			owner.scenarioId = owner.connection.createScenario();
			ScenarioRequestMessage scenario = new ScenarioRequestMessage(owner.scenarioId,
					owner.licenceId, owner.licenceTime, owner.originType);

			owner.connection.sendToBTS(scenario);
			BtsMessage resp = owner.connection.receiveFromBTS(owner.scenarioId, LicenceFetchScenario.receiveTimeout);
			// The scenario is deleted before the reply is inspected, so it is released on every
			// later path; finished() deletes the same id again.
			owner.connection.deleteScenario(owner.scenarioId);

			// A null reply is not a LicenceRequestMessage, so it reaches the else branch, giving
			// code 5 and a logged class of null.
			if (resp != null) {
				if (resp.isError()) {
					owner.listener.notifyCode(117);
					owner.logger.error(strings[1]);
					return false;
				}
			}

			if (resp instanceof LicenceRequestMessage) {
				LicenceRequestMessage response = (LicenceRequestMessage) resp;

				int mt = response.getMessageType();

				// Type 36 is the only success path: the owner becomes the snapshot handler and its
				// fileName is taken from the reply before the licences are passed on.
				if (mt == 36) {
					LicenceBatch[] licences = response.getLicenceEntries();
					CoreAssetFactory.setSnapshotHandler(owner);
					owner.fileName = response.getFileName();
					owner.listener.notifyLicences(licences);
					return true;
				}

				// with continueOnError set, a matched code falls through to the following checks
				if (mt == 77) {
					owner.listener.notifyCode(1);
					if (!continueOnError) {
						return false;
					}
				}
				if (mt == 78) {
					owner.listener.notifyCode(2);
					if (!continueOnError) {
						return false;
					}
				}
				if (mt == 83) {
					owner.listener.notifyCode(8);
					if (!continueOnError) {
						return false;
					}
				}
				// For example, with continueOnError set and type 77, the listener gets code 1,
				// then code 5, and the method returns false.
				owner.logger.debug(strings[4] + mt);
				owner.listener.notifyCode(5);
				return false;
			} else {
				owner.listener.notifyCode(5);
				Class klass = (resp == null ? null : resp.getClass());
				owner.logger.debug(strings[3] + klass + strings[2]);
			}
		} catch (Exception e) {
			// Any exception from the connection calls or from reading the reply is reported as
			// code 9.
			owner.logger.error(strings[0], e);
			owner.listener.notifyCode(9);
			return false;
		}
		return false;
	}

	@Override
	protected void finished() {
		// Resetting started lets start() accept a new run instead of throwing.
		owner.connection.deleteScenario(owner.scenarioId);
		owner.started = false;
		return;
	}

}

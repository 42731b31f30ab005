/*
 * Drives one scenario's exchange with the base station on a background thread: it creates a
 * scenario id, sends a ready request and branches on the reply. A status of 51 leads to up to
 * three boolean-request attempts, each on a fresh scenario id. A status of 53 reports that status,
 * and 52 keeps waiting for later replies. Rejections, missing replies and unknown statuses go to
 * the owner's error reporter. finished() deletes the last scenario id and clears the owner's retry
 * counter and started flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BooleanRequest;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.message.ReadyRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioTask extends BackgroundTask
{
	final BtsTestScenario owner;
	int scenarioId;

	ScenarioTask(BtsTestScenario owner)
    {
    	this.owner = owner;
    }
	
    protected Object execute()
    {
		// In snapshot mode no scenario is created; after a short pause the run fails with code 85.
		if (CoreAssetFactory.isSnapshotMode()){
			this.owner.logger.debug(strings[9]);
			try
			{
				Thread.sleep(100);
			}
			catch (Exception ex)
			{
				owner.logger.debug(strings[3], ex);
			}
			this.owner.errorReporter.fail(85);
			return false;
		}
		
		scenarioId = this.owner.connection.createScenario();
		ReadyRequest readyRequest = new ReadyRequest(scenarioId, owner.messageType);
		this.owner.connection.sendToBTS(readyRequest);
		
		// Waits up to 8 * 60 * 1000 = 480000 ms (eight minutes); a null reply reaches the
		// non-status branch and fails with 28.
		BtsMessage response = this.owner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);

		if (response != null && response.isError()) {
			this.owner.errorReporter.reportError(117);
			this.owner.logger.error(strings[11]);
			return true;
		}

		int status;
		if(response instanceof StatusMessage) {
			status = ((StatusMessage) response).getStatus();
			boolean isInitDelayed = false;
			while (true) {
				switch (status) {
					case 51:
						// Each pass replaces the scenario id before sending. With retryCount
						// starting at 0 and MAX_RETRIES 2, attempts run at counts 0, 1 and 2; the
						// third failure raises the count to 3 and reports that response's error
						// code.
						while (owner.retryCount <= BtsTestScenario.MAX_RETRIES) {
							owner.connection.deleteScenario(scenarioId);
							scenarioId = owner.connection.createScenario();
							BooleanRequest request = new BooleanRequest(scenarioId, owner.enabled);
							owner.connection.sendToBTS(request);
							BtsMessage taskResponse = owner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);
							// Any reply that is not an ErrorResponse ends the run: a rejection
							// fails with 68, and anything else, including null, is reported as
							// error 30.
							if (!(taskResponse instanceof ErrorResponse)) {
								if (taskResponse instanceof RejectMessage) {
									owner.logger.debug(strings[1]);
									this.owner.errorReporter.fail(68);
									return false;
								}
								owner.logger.error(strings[6]);
								this.owner.errorReporter.reportError(30);
								return true;
							} else if (((ErrorResponse) taskResponse).isSuccessful()) {
								owner.errorReporter.reportStatus(51);
								this.owner.errorReporter.complete();
								return true;
							} else {
								owner.retryCount++;
								if (owner.retryCount > BtsTestScenario.MAX_RETRIES) {
									ErrorResponse error = (ErrorResponse)taskResponse;
									this.owner.errorReporter.reportError(error.getErrorCode());
									return true;
								} else {
									try {
										Thread.sleep(10000L);
									} catch (InterruptedException ie2) {
										this.owner.logger.debug(strings[5], ie2);
									}
								}
							}
						}
						break;
					case 53:
						this.owner.errorReporter.reportStatus(53);
						break;
					case 52:
						// Status 52 is reported only on its first arrival, however many 52 replies
						// follow.
						if (!isInitDelayed && status == 52) {
							isInitDelayed = true;
							this.owner.errorReporter.reportStatus(52);
						}
						response = this.owner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);
						if (response instanceof StatusMessage) {
							status = ((StatusMessage) response).getStatus();
							continue;
						}

						if (response instanceof RejectMessage) {
							this.owner.logger.debug(strings[10]);
							this.owner.errorReporter.fail(68);
							return false;
						} else {
							this.owner.logger.error(strings[7]);
							if (response == null) {
								this.owner.errorReporter.fail(28);
								return false;
							}

							// For any other non-null, non-status reply, the task pauses five
							// seconds and waits again with status still 52; an interrupt also just
							// retries.
							try {
								Thread.sleep(5000L);
								continue;
							} catch (InterruptedException ie) {
								this.owner.logger.debug(strings[2], ie);
								continue;
							}
						}
					// An unknown status fails with 37, then the outer break leads to the final
					// return true.
					default:
						this.owner.logger.debug(strings[4] + status);
						this.owner.errorReporter.fail(37);
				}
				break;
			}
		} else {
			if (response instanceof RejectMessage) {
				this.owner.logger.debug(strings[0]);
				this.owner.errorReporter.fail(68);
				return false;
			}
			this.owner.logger.error(strings[8]);
			this.owner.errorReporter.fail(28);
			return false;
		}


		return true;
    }
    
    @Override
    protected void finished()
    {
    	// Deletes whichever scenario id was created last, then clears retryCount and started so
    	// the owner can start again with a full retry budget.
    	owner.connection.deleteScenario(scenarioId);
    	owner.retryCount = 0;
    	owner.started = false;
    }

	private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// Reverses the XOR masking applied to the string literals above
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 39;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 86;
					break;
				default:
					mask = 44;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}

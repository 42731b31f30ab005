/*
 * Tests the scenario that sends a ScenarioRequest for a named TRS and polls until it is complete,
 * passing each StatusMessage's complete flag, or a code, to the reporter. A first start polls
 * twice, false then true, while a second start of the same TRS reports complete at once. The
 * routing test wraps the BTS row for scenario requests to log each request's destination. It then
 * checks those destinations against each builder's message type, in creation order. The last test
 * covers an error, a reject, an unexpected reply and a stop.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.StandInBts;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.StatusMessage;

public class HwScenarioTest extends HardwareTestBase {

	private final HwEventReporter reporter = new HwEventReporter() {
		public void reportCode(int code) {
			hear("code", code);
		}

		public void reportStatus(StatusMessage status) {
			hear("complete", status.isComplete());
		}
	};

	@Test
	public void aTrsStartIsPolledUntilComplete() throws Exception {
		scenarios.createHwScenario(reporter, "TRS-A").start();
		expect("complete false", "complete true");
		scenarios.createHwScenario(reporter, "TRS-A").start();
		expect("complete true");
		expectNothingMore();
	}

	@Test
	public void theRequestGoesToTheDestinationOfTheScenarioBuilder() throws Exception {
		// The current row is kept so the wrapper can delegate to it and each scenario still gets
		// its usual answers.
		final StandInBts.Row trsStart = bts.row(ScenarioRequest.class);
		// A concurrent list for the destinations the row sees; it is compared with the expected
		// list once every builder has run.
		final List<Destination> sent = new CopyOnWriteArrayList<Destination>();
		bts.row(ScenarioRequest.class, (b, request) -> {
			sent.add(((ScenarioRequest) request).getDestination());
			return trsStart.answer(b, request);
		});
		List<Destination> destinations = new ArrayList<Destination>();
		for (ScenarioBuilder builder : CoreAssetFactory.createScenarios(connection)) {
			destinations.add(((ScenarioFactory) builder).getMessageType());
			// The TRS name comes from the list size, so each builder starts a new TRS and sees the
			// false-then-true polling of a first start.
			builder.createHwScenario(reporter, "TRS-" + destinations.size()).start();
			expect("complete false", "complete true");
		}
		assertEquals(destinations, sent);
	}

	@Test
	public void errorRejectUnexpectedReplyAndStop() throws Exception {
		bts.script(ScenarioRequest.class, new ErrorResponse(1, false, 0, "broken"));
		scenarios.createHwScenario(reporter, "TRS-A").start();
		expect("code 117");
		bts.script(ScenarioRequest.class, new RejectMessage(2));
		scenarios.createHwScenario(reporter, "TRS-A").start();
		expect("code 68");
		// An error response with its flag set to true counts as an unexpected reply and gives 28,
		// not 117.
		bts.script(ScenarioRequest.class, new ErrorResponse(3, true, 0, ""));
		scenarios.createHwScenario(reporter, "TRS-A").start();
		expect("code 28");
		CountDownLatch sent = silence(ScenarioRequest.class);
		Scenario waiting = scenarios.createHwScenario(reporter, "TRS-B");
		waiting.start();
		assertTrue(sent.await(5, TimeUnit.SECONDS));
		// Stopping while the request is still unanswered also reports 28.
		waiting.stop();
		expect("code 28");
	}
}

/*
 * Tests the poll scenario, which reads a log file in the test folder whose lines hold a code, a
 * level and a text separated by semicolons. Info lines arrive as events with one more number,
 * error lines arrive as errors, and each poll closes with end 36 and the file name. A missing file
 * gives 37, a stop gives 87, and a scripted error gives 117 with nothing after it. The ERRORS
 * filter drops the info lines.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.ErrorResponse;

public class HwPollScenarioTest extends HardwareTestBase {

	private final HwEventListener listener = new HwEventListener() {
		public void onEvent(int code, String data) {
			hear("end", code, data);
		}

		public void onError(int code, String data) {
			hear("error", code, data);
		}

		public void onEventWithArg(int code, String data, int arg) {
			hear("event", code, data, arg);
		}
	};

	/**
	 * Opens hw.log in append mode, so lines added between polls follow the ones already read. Each
	 * line gets its own newline, and the writer is closed before the poll reads.
	 */
	private void append(String... lines) throws Exception {
		FileWriter out = new FileWriter(new File(folder.getRoot(), "hw.log"), true);
		for (String line : lines) {
			out.write(line + "\n");
		}
		out.close();
	}

	@Test
	public void eachPollReportsTheNewLinesUntilStopped() throws Exception {
		append("100;info;fan started", "200;error;fan stalled");
		Scenario poll = scenarios.createHwPoll(listener, 1, "hw.log", HwEventListener.Filter.ALL);
		poll.start();
		expect("event 100 fan started 1", "error 200 fan stalled", "end 36 hw.log");
		append("101;info;fan running");
		// The next poll reports only the appended line; the two earlier lines are not reported
		// again.
		expect("event 101 fan running 3", "end 36 hw.log");
		poll.stop();
		expect("end 87 hw.log");
	}

	@Test
	public void theErrorFilterAndAMissingFile() throws Exception {
		append("100;info;fan started", "200;error;fan stalled");
		Scenario poll = scenarios.createHwPoll(listener, 1, "hw.log", HwEventListener.Filter.ERRORS);
		poll.start();
		expect("error 200 fan stalled", "end 36 hw.log");
		poll.stop();
		expect("end 87 hw.log");
		poll = scenarios.createHwPoll(listener, 1, "none.log", HwEventListener.Filter.ALL);
		poll.start();
		expect("end 37 none.log");
		poll.stop();
		expect("end 87 none.log");
	}

	@Test
	public void anErrorEndsThePolling() throws Exception {
		bts.script(ParameterRequest.class, new ErrorResponse(1, false, 0, "broken"));
		scenarios.createHwPoll(listener, 1, "hw.log", HwEventListener.Filter.ALL).start();
		expect("error 117 hw.log");
		// After the error the scenario does not poll again, so no further event is heard.
		expectNothingMore();
	}
}

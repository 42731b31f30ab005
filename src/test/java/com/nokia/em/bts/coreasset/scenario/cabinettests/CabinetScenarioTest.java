/*
 * Runs cabinet scenarios from HardwareTestBase's scenarios against its scripted BTS and checks the
 * callback's calls. hear turns each call into a tag and a value for expect. A result file named
 * cabinetTest in the base's temporary folder supplies the cabinets. Scripting
 * CreateScenarioMessage with XML replies, an ErrorResponse or a RejectMessage picks how a run
 * ends.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;

public class CabinetScenarioTest extends HardwareTestBase {

	/**
	 * Every callback method reports through hear, so expect sees strings such as "results 1
	 * C1/indoor/hall/2".
	 */
	private final CabinetCallback callback = new CabinetCallback() {
		public void notifyCabinet(CabinetInfo info) {
			hear("cabinet", info.getName());
		}

		public void reportResults(long moId, List<CabinetInfo> cabinets) {
			// Each cabinet adds a space and then name/description/location/count, so a cabinet
			// with only a name and a count gives C2///3.
			StringBuilder found = new StringBuilder();
			for (CabinetInfo info : cabinets) {
				found.append(" ").append(info.getName()).append("/").append(info.getDescription()).append("/")
						.append(info.getLocation()).append("/").append(info.getCount());
			}
			hear("results", moId + found.toString());
		}

		public void setStatus(int status) {
			hear("status", status);
		}

		public void setProgress(int progress) {
			hear("progress", progress);
		}

		public void setState(int state) {
			hear("state", state);
		}
	};

	/** As ScenarioFactory.createCabinet makes it. */
	private Scenario cabinet() {
		return scenarios.createCabinet(callback, 0, true, 2, 10, 20, 1, 3, 500, 3000);
	}

	private void writeResultFile() throws Exception {
		FileWriter out = new FileWriter(new File(folder.getRoot(), "cabinetTest"));
		// Counts are written as words. The results show two read as 2 and three as 3, and C2's
		// missing description and location as empty.
		out.write("<cabinets>\n<cabinet><name>C1</name><description>indoor</description><location>hall</location>"
				+ "<count>two</count></cabinet>\n<cabinet><name>C2</name><count>three</count></cabinet>\n</cabinets>\n");
		out.close();
	}

	@Test
	public void theTestResultFileIsReadIntoCabinets() throws Exception {
		writeResultFile();
		cabinet().start();
		expect("results 1 C1/indoor/hall/2 C2///3", "status 34");
	}

	@Test
	public void aRunningTestIsStopped() throws Exception {
		writeResultFile();
		// the BTS runs the test, reports a cabinet and its progress, and does not end the test by itself
		bts.script(CreateScenarioMessage.class, Arrays.asList("<message><header><id>1</id></header><scenarioResultMessage>"
				+ "<status>34</status><moId>5</moId><file><name>cabinetTest</name><path>cabinetTest</path></file>"
				+ "</scenarioResultMessage></message>", "<message><header><id>1</id></header><resultMessage2><cabinet>"
				+ "<name>C3</name></cabinet></resultMessage2></message>", "<message><header><id>1</id></header>"
				+ "<coreAssetMessage><code>running</code></coreAssetMessage></message>"));
		Scenario running = cabinet();
		running.start();
		// The moId 5 comes from the scripted result message, not the 1 of an unscripted run, and
		// the run stays open until stop.
		expect("results 5 C1/indoor/hall/2 C2///3", "cabinet C3", "progress 40");
		running.stop();
		expect("status 62");
	}

	@Test
	public void withoutAResultFileTheTransferFails() throws Exception {
		cabinet().start();
		// With no cabinetTest file written, the run reports state 81.
		expect("state 81");
	}

	@Test
	public void errorRejectAndAFailedTest() throws Exception {
		// Each script is used by the next start: an ErrorResponse gives 117, a RejectMessage gives
		// 28, and a result status of 60 is passed on as state 60.
		bts.script(CreateScenarioMessage.class, new ErrorResponse(1, false, 0, "broken"));
		cabinet().start();
		expect("state 117");
		bts.script(CreateScenarioMessage.class, new RejectMessage(2));
		cabinet().start();
		expect("state 28");
		bts.script(CreateScenarioMessage.class, "<message><header><id>3</id></header>"
				+ "<scenarioResultMessage><status>60</status></scenarioResultMessage></message>");
		cabinet().start();
		expect("state 60");
		// Checks that none of the three runs produced a further call.
		expectNothingMore();
	}
}

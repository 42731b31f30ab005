package com.nokia.em.bts.rp.master.connection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.nokia.em.bts.coreasset.message.ConnectRequest;
import com.nokia.em.bts.coreasset.message.ConnectResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetFileMessage2;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CreateReplyMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioFromFileMessage;
import com.nokia.em.bts.coreasset.message.ReadyRequest;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.SessionIdRequest;
import com.nokia.em.bts.coreasset.message.SessionIdResponse;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.TestRunRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.VectorRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorRequest;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for BTS tests, RF tests and SFP data monitoring.
 * The BTS keeps the test level of the connected test session, the results of the last test run and the commands
 * it was given in its state; test runs, RF steps and SFP data are computed from the request's parameters.
 */
final class BtsTestRows {

	/** Status of a BTS that is ready for a test. */
	static final int READY = 51;
	/** Result of a request that the BTS carried out. */
	static final int OK = 36;
	/** Session parameter key of the session id. */
	static final long SESSION_KEY = 427L;
	/** File event codes: the file is ready, the scenario file does not exist. */
	static final int FILE_READY = 34;
	static final int FILE_MISSING = 41;

	private BtsTestRows() {
	}

	static void addTo(StandInBts bts) {
		// is the BTS ready for a test: its status, ready unless a test set it otherwise
		bts.row(ReadyRequest.class, (b, request) -> BtsXml.reply(request.getScenarioId(), StatusMessage.class,
				BtsXml.element("status", b.state("status", new AtomicLong(READY)).get())));
		// a test session is connected at a test level; OFF ends it (MessageRows reads the level: a flag within a
		// session restarts it)
		bts.row(ConnectRequest.class, (b, request) -> {
			b.state("session", new HashMap<String, String>()).put("testLevel", ((ConnectRequest) request).getTestLevel());
			return BtsXml.reply(request.getScenarioId(), ConnectResponse.class, BtsXml.element("result", OK));
		});
		// the session id of a BTS: a new one for each request
		bts.row(SessionIdRequest.class, (b, request) -> {
			long sessionId = b.state("sessionIds", new AtomicLong(1000L)).incrementAndGet();
			return BtsXml.reply(request.getScenarioId(), SessionIdResponse.class, BtsXml.group("parameter",
					BtsXml.element("key", SESSION_KEY), BtsXml.element("value", sessionId)));
		});
		// a timed scenario (its description lists its steps, not XML parameters): the BTS keeps the result of each
		// step (the length of its text) and the end for the report commands; other scenarios end at once
		StandInBts.Row creates = bts.row(CreateScenarioMessage.class);
		bts.row(CreateScenarioMessage.class, (b, request) -> {
			String steps = ((CreateScenarioMessage) request).getDescription();
			List<?> replies = (List<?>) creates.answer(b, request);
			if (steps == null || steps.isEmpty() || steps.startsWith("<")) {
				return replies;
			}
			List<Object> left = new ArrayList<Object>();
			for (String step : steps.split(",")) {
				left.add(BtsXml.reply(request.getScenarioId(), ScenarioMessage.class, BtsXml.element("step", left.size() + 1),
						BtsXml.element("result", step.length())));
			}
			left.add(replies.get(1));
			b.state("timed", new HashMap<Integer, List<Object>>()).put(request.getScenarioId(), left);
			return replies.get(0);
		});
		// a command to a running test: stop ends it; report gives the next step of a timed scenario, the last one
		// with the end
		bts.row(ScenarioCommandMessage.class, (b, request) -> {
			ScenarioCommandMessage command = (ScenarioCommandMessage) request;
			int id = command.getScenarioId();
			Map<Integer, List<Object>> timed = b.state("timed", new HashMap<Integer, List<Object>>());
			if ("stop".equals(command.getText())) {
				timed.remove(id);
				List<String> replies = new ArrayList<String>();
				replies.add(BtsXml.reply(id, CoreAssetMessage.class, BtsXml.element("code", "stopped")));
				replies.add(BtsXml.reply(id, CreateReplyMessage.class, BtsXml.element("status", 58)));
				return replies;
			}
			if ("report".equals(command.getText()) && timed.containsKey(id)) {
				return timed.get(id).size() > 2 ? timed.get(id).remove(0) : timed.remove(id);
			}
			return null;
		});
		bts.row(TestRunRequest.class, (b, request) -> testRun(b, (TestRunRequest) request));
		// the results of the last test run, one value a step
		bts.row(VectorRequest.class, (b, request) -> {
			int id = request.getScenarioId();
			List<String> results = b.state("lastResults", new ArrayList<String>());
			if (results.isEmpty()) {
				return BtsXml.reply(id, CoreAssetMessage.class, BtsXml.element("code", "error"));
			}
			List<String> replies = new ArrayList<String>();
			for (int index = 0; index < results.size(); index++) {
				replies.add(BtsXml.reply(id, ScenarioMessage.class, BtsXml.element("step", index + 1),
						BtsXml.element("value", results.get(index))));
			}
			replies.add(BtsXml.reply(id, CoreAssetMessage.class, BtsXml.element("code", "ok")));
			return replies;
		});
		// an RF step: the power measured at the antenna is the transmitted power less the loss of the carrier
		// frequency (a tenth of a dB for each MHz of the frequency's last two digits); it passes when it is not negative
		bts.row(RfTestRequest.class, (b, request) -> {
			RfTestRequest step = (RfTestRequest) request;
			float measured = step.getPower() - (step.getFrequency() % 100) / 10f;
			return BtsXml.reply(step.getScenarioId(), ScenarioMessage.class, BtsXml.element("step", step.getStep()),
					BtsXml.element("code", measured >= 0 ? 34 : 59), BtsXml.element("value", measured));
		});
		bts.row(CreateScenarioFromFileMessage.class, (b, request) -> scenarioFile(b, (CreateScenarioFromFileMessage) request));
		bts.row(SfpMonitorRequest.class, (b, request) -> sfpData(b, (SfpMonitorRequest) request));
	}

	/**
	 * A test run: one step for each frame from start to stop, for each repetition, or a single step; the result of
	 * step i is 1 (failed) when i plus the test case number is a multiple of 3, otherwise 0. The run ends ok when no
	 * step failed. The results are kept as the BTS's last results.
	 */
	private static List<String> testRun(StandInBts b, TestRunRequest run) {
		int id = run.getScenarioId();
		Map<String, Object> parameters = run.getParameters();
		int first = 1;
		int last = 1;
		if (parameters.get("start") instanceof Number && parameters.get("stop") instanceof Number) {
			first = ((Number) parameters.get("start")).intValue();
			last = ((Number) parameters.get("stop")).intValue();
		} else if (parameters.get("rep") instanceof Number) {
			last = ((Number) parameters.get("rep")).intValue();
		} else if (parameters.get("count") instanceof Number) {
			last = ((Number) parameters.get("count")).intValue();
		}
		long testCase = 0;
		Object value = parameters.containsKey("testcase") ? parameters.get("testcase") : parameters.get("testCase");
		if (value instanceof Number) {
			testCase = ((Number) value).longValue();
		} else if (value != null) {
			testCase = value.toString().length();
		}
		List<String> results = b.state("lastResults", new ArrayList<String>());
		results.clear();
		List<String> replies = new ArrayList<String>();
		replies.add(BtsXml.reply(id, CoreAssetMessage.class, BtsXml.element("code", "started")));
		boolean failed = false;
		for (int step = first; step <= last; step++) {
			int result = (step + testCase) % 3 == 0 ? 1 : 0;
			failed |= result != 0;
			results.add(String.valueOf(result));
			replies.add(BtsXml.reply(id, ScenarioMessage.class, BtsXml.element("step", step),
					BtsXml.element("code", 34), BtsXml.element("result", result)));
		}
		replies.add(BtsXml.reply(id, CoreAssetMessage.class, BtsXml.element("code", failed ? "failed" : "ok")));
		return replies;
	}

	/**
	 * A scenario from a file of the BTS: the BTS runs each line of the file in the slot and writes one result line
	 * for each (the line, the slot and the line's length) to results/NAME-SLOT.txt, which it offers for fetching.
	 * A file that the BTS does not have is reported missing.
	 */
	private static String scenarioFile(StandInBts b, CreateScenarioFromFileMessage create) throws IOException {
		int id = create.getScenarioId();
		File source = create.getFileName() == null ? null : new File(StandInBts.root(), create.getFileName());
		if (source == null || !source.isFile()) {
			return BtsXml.reply(id, CoreAssetFileMessage2.class, BtsXml.element("type", FILE_MISSING));
		}
		String path = "results/" + source.getName() + "-" + create.getSlot() + ".txt";
		StringBuilder text = new StringBuilder();
		for (String line : Files.readAllLines(source.toPath())) {
			text.append(line).append(';').append(create.getSlot()).append(';').append(line.length()).append('\n');
		}
		write(new File(StandInBts.root(), path), text.toString());
		return BtsXml.reply(id, CoreAssetFileMessage2.class, BtsXml.element("type", FILE_READY), BtsXml.group("file",
				BtsXml.element("name", path), BtsXml.element("path", path), BtsXml.element("host", "bts")));
	}

	/**
	 * The SFP data of a unit, in the record format of the monitoring's parser: the unit's SFP module (its state
	 * enabled), its diagnostic (the received power computed from the unit's name, the sample times of the request)
	 * with a histogram entry, and the link from the unit to its SFP module. The BTS writes it to sfp/UNIT.txt and
	 * offers the file; a request without a unit is answered with a missing file.
	 */
	private static String sfpData(StandInBts b, SfpMonitorRequest monitor) throws IOException {
		int id = monitor.getScenarioId();
		String unit = monitor.getUnit();
		if (unit == null || unit.length() == 0) {
			return BtsXml.reply(id, CoreAssetFileMessage2.class, BtsXml.element("type", FILE_MISSING));
		}
		long samples = b.state("sfpSamples", new AtomicLong()).incrementAndGet();
		String module = unit + "-sfp";
		String power = String.valueOf(-(unit.length() % 10) - samples / 10.0);
		String path = "sfp/" + unit + ".txt";
		String text = "hardware;name=" + module + ";label=" + unit + " SFP;unit=dBm;state=ENABLED\n"
				+ "hardware;name=" + unit + ";state=ENABLED\n"
				+ "diagnostic;name=" + module + ";status=NORMAL;latestValue=" + power
				+ ";latestDate=2012-03-04T05:06:07+02:00\n"
				+ "histogram;name=samples;value=" + samples + ";type=COUNT\n"
				+ "link;name=" + unit + "-link;first=" + unit + ";second=" + module + "\n";
		write(new File(StandInBts.root(), path), text);
		return BtsXml.reply(id, CoreAssetFileMessage2.class, BtsXml.element("type", FILE_READY), BtsXml.group("file",
				BtsXml.element("name", path), BtsXml.element("path", path), BtsXml.element("host", "bts")));
	}

	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
	}
}

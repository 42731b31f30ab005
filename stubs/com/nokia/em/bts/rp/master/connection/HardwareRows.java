package com.nokia.em.bts.rp.master.connection;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.message.BooleanRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetTextMessage;
import com.nokia.em.bts.coreasset.message.CreateReplyMessage;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.HardwareConfigMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.ResourceStateMessage;
import com.nokia.em.bts.coreasset.message.ResourceStatusMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.InputTriggerMessage;
import com.nokia.em.bts.coreasset.message.OutputTriggerMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for hardware, GPS, reset and cabinet tests.
 * The BTS keeps a small hardware: units (id, name, state), the triggers of their channels, the TRS
 * targets it started, a GPS receiver, sensors with readings, its hardware configuration, an event log and its
 * reset state. A reset changes that state: the units come back to work (a cold reset restores them as installed)
 * and the BTS restarts, answering polls with 29 (restarting) until it is up (34).
 * The shared requests (ParameterRequest, ScenarioRequest, BooleanRequest) are answered here only when they are
 * hardware requests; any other goes on to the row that was there before.
 */
final class HardwareRows {

	/** Unit states; "working" is written as no state element (code 34). */
	static final String WORKING = "working";
	static final String UNAVAILABLE = "unavailable";
	static final String BUSY = "busy";
	/** The name of the cabinet fan/CBM test. */
	static final String CABINET_TEST = "cabinetTest";

	private HardwareRows() {
	}

	static void addTo(StandInBts bts) {
		// an input (start) or output (stop) trigger on a cell's channel: 34 when it changed, else why not
		bts.row(InputTriggerMessage.class, (b, request) -> {
			InputTriggerMessage start = (InputTriggerMessage) request;
			return BtsXml.reply(start.getScenarioId(), ResourceStateMessage.class,
					trigger(b, "in", start.getCellId(), start.getChannel(), start.getCode() == 48));
		});
		bts.row(OutputTriggerMessage.class, (b, request) -> {
			OutputTriggerMessage stop = (OutputTriggerMessage) request;
			return BtsXml.reply(stop.getScenarioId(), ResourceStatusMessage.class,
					trigger(b, "out", stop.getCellId(), stop.getChannel(), stop.getCode() == 44));
		});
		// a TRS start: the target runs (a status that is not complete) and is then complete
		bts.row(com.nokia.em.bts.rp.master.message.ScenarioRequest.class, (b, request) -> {
			com.nokia.em.bts.rp.master.message.ScenarioRequest start = (com.nokia.em.bts.rp.master.message.ScenarioRequest) request;
			int id = start.getScenarioId();
			if (b.state("hw.trs", new HashSet<String>()).add(start.getTarget())) {
				return Arrays.asList(new com.nokia.em.bts.rp.master.message.StatusMessage(id, false),
						new com.nokia.em.bts.rp.master.message.StatusMessage(id, true));
			}
			return new com.nokia.em.bts.rp.master.message.StatusMessage(id, true);
		});
		// a unit command (add, change, remove) as an XML payload; the file form goes on
		StandInBts.Row scenarioRequests = bts.row(ScenarioRequest.class);
		bts.row(ScenarioRequest.class, (b, request) -> {
			ScenarioRequest command = (ScenarioRequest) request;
			Node payload = command.getText() == null || !command.getText().startsWith("<") ? null
					: FileTools.loadDocument(command.getText());
			if (payload == null || !payload.getNodeName().endsWith("Unit")) {
				return scenarioRequests == null ? null : scenarioRequests.answer(b, request);
			}
			return unitCommand(b, command.getScenarioId(), (Element) payload);
		});
		// a BTS reset (the flag: warm) comes with its destination; other flags go on
		StandInBts.Row flags = bts.row(BooleanRequest.class);
		bts.row(BooleanRequest.class, (b, request) -> {
			BooleanRequest reset = (BooleanRequest) request;
			if (reset.getDestination() == null) {
				return flags == null ? null : flags.answer(b, request);
			}
			return reset(b, reset.getScenarioId(), Boolean.TRUE.equals(reset.getValue()));
		});
		// a command to a running scenario: the stop of a cabinet test ends the test (status 62); the command goes on
		StandInBts.Row commands = bts.row(ScenarioMessage2.class);
		bts.row(ScenarioMessage2.class, (b, request) -> {
			ScenarioMessage2 command = (ScenarioMessage2) request;
			Object reply = commands == null ? null : commands.answer(b, request);
			if (!CABINET_TEST.equals(command.getText())) {
				return reply;
			}
			return BtsXml.reply(command.getScenarioId(), CreateReplyMessage.class, BtsXml.element("status", 62),
					BtsXml.element("id", command.getText()));
		});
		// the hardware's named operations; other names go on
		StandInBts.Row parameters = bts.row(ParameterRequest.class);
		bts.row(ParameterRequest.class, (b, request) -> {
			ParameterRequest operation = (ParameterRequest) request;
			Object reply = operation(b, operation.getScenarioId(), operation.getName() + "/" + operation.getOperation(),
					operation.getParameters());
			if (reply == null && !isHardware(operation.getName())) {
				return parameters == null ? null : parameters.answer(b, request);
			}
			return reply;
		});
	}

	private static boolean isHardware(String name) {
		return Arrays.asList("gps", "sensor", "unit", "log", "config", "reset").contains(name);
	}

	/** The units as installed: id to name. */
	static Map<Integer, String> installedUnits() {
		Map<Integer, String> units = new LinkedHashMap<Integer, String>();
		units.put(1, "SYSTEM");
		units.put(2, "RF-1");
		units.put(3, "RF-2");
		return units;
	}

	static Map<Integer, String> units(StandInBts b) {
		return b.state("hw.units", installedUnits());
	}

	static Map<Integer, String> states(StandInBts b) {
		return b.state("hw.states", new LinkedHashMap<Integer, String>());
	}

	static String state(StandInBts b, int unit) {
		if (!units(b).containsKey(unit)) {
			return UNAVAILABLE;
		}
		String state = states(b).get(unit);
		return state == null ? WORKING : state;
	}

	/** The state element of a resource reply; none for a working unit. */
	static String stateElement(String state) {
		return WORKING.equals(state) ? "" : BtsXml.element("state", state);
	}

	/** A reply whose header also names the unit it is about (valueOne). */
	static String unitReply(int id, int unit, Class<?> replyClass, String... body) {
		return BtsXml.reply(id, replyClass, body).replace("</id></header>",
				"</id>" + BtsXml.element("valueOne", unit) + "</header>");
	}

	static String code(int id, String status) {
		return BtsXml.reply(id, CoreAssetCodeMessage.class, BtsXml.element("status", status));
	}

	static String status(int id, int status) {
		return BtsXml.reply(id, StatusMessage.class, BtsXml.element("status", status));
	}

	static List<String[]> events(StandInBts b) {
		return b.state("hw.events", new ArrayList<String[]>());
	}

	private static String trigger(StandInBts b, String direction, int cell, int channel, boolean enable) {
		String state = state(b, cell);
		if (!WORKING.equals(state)) {
			return stateElement(state);
		}
		Map<String, Boolean> triggers = b.state("hw.triggers", new LinkedHashMap<String, Boolean>());
		String key = direction + "/" + cell + "/" + channel;
		if (Boolean.valueOf(enable).equals(triggers.get(key))) {
			return stateElement(BUSY);
		}
		triggers.put(key, enable);
		return "";
	}

	private static Object unitCommand(StandInBts b, int id, Element payload) {
		Map<Integer, String> units = units(b);
		Map<String, String> values = FileTools.parseNode(payload);
		String kind = payload.getNodeName();
		if (kind.equals("removeUnit")) {
			String name = values.get("name");
			for (Map.Entry<Integer, String> unit : units.entrySet()) {
				if (unit.getValue().equals(name)) {
					units.remove(unit.getKey());
					states(b).remove(unit.getKey());
					return new ErrorResponse(id, true, 36, "");
				}
			}
			return new ErrorResponse(id, false, 31, "no unit " + name);
		}
		int unit = Integer.parseInt(values.get("id"));
		if (kind.equals("addUnit")) {
			if (units.containsKey(unit)) {
				return new ErrorResponse(id, false, 27, "unit " + unit + " exists");
			}
			units.put(unit, "UNIT-" + unit);
			return new ErrorResponse(id, true, 36, "");
		}
		if (!units.containsKey(unit)) {
			return new ErrorResponse(id, false, 31, "no unit " + unit);
		}
		return new ErrorResponse(id, true, 36, "");
	}

	/**
	 * A BTS reset: refused while the BTS restarts; otherwise the BTS restarts (a warm reset needs one poll, a cold
	 * one two) and announces it with its state.
	 */
	private static Object reset(StandInBts b, int id, boolean warm) {
		Map<String, Integer> reset = b.state("hw.reset", new LinkedHashMap<String, Integer>());
		if (reset.containsKey("pending") && reset.get("pending") > 0) {
			return new ErrorResponse(id, true, 29, "restarting").setFlags(false, true, true);
		}
		reset.put("pending", warm ? 1 : 2);
		restore(b, warm);
		return status(id, 29);
	}

	/** Brings every unit back to work; a cold reset also restores the units as installed. */
	private static void restore(StandInBts b, boolean warm) {
		states(b).clear();
		if (!warm) {
			units(b).clear();
			units(b).putAll(installedUnits());
		}
		events(b).add(new String[] { "reset", warm ? "WARM" : "COLD" });
	}

	private static Object operation(StandInBts b, int id, String operation, List<?> parameters) throws IOException {
		switch (operation) {
		case "gps/enable":
		case "gps/disable":
			gps(b).put("enabled", operation.equals("gps/enable") ? 1 : 0);
			return status(id, gpsState(b));
		case "gps/status":
			return status(id, gpsState(b));
		case "sensor/read":
			return readings(b, id, (Integer) parameters.get(0));
		case "unit/status":
			int unit = (Integer) parameters.get(0);
			return BtsXml.reply(id, ResourceStatusMessage.class, stateElement(state(b, unit)));
		case "unit/state":
			return setState(b, id, (Integer) parameters.get(0), (String) parameters.get(1),
					(Boolean) parameters.get(2), (Boolean) parameters.get(3));
		case "unit/reset":
			restore(b, "WARM".equals(parameters.get(0)));
			return code(id, "ok");
		case "unit/watch":
			List<String> watched = new ArrayList<String>();
			for (int each : units(b).keySet()) {
				if (Boolean.TRUE.equals(parameters.get(0)) || !WORKING.equals(state(b, each))) {
					watched.add(unitReply(id, each, ResourceStateMessage.class, stateElement(state(b, each))));
				}
			}
			return watched;
		case "log/read":
			return readEvents(b, id, (String) parameters.get(0), (Boolean) parameters.get(1));
		case "log/poll":
			return pollLog(b, id, (String) parameters.get(0), (String) parameters.get(1), (Integer) parameters.get(2));
		case "config/load":
			return loadConfig(b, id, parameters);
		case "config/read":
			List<String> fields = new ArrayList<String>();
			for (Map.Entry<String, String> field : config(b).entrySet()) {
				fields.add(BtsXml.element(field.getKey(), field.getValue()));
			}
			return BtsXml.reply(id, HardwareConfigMessage.class, fields.toArray(new String[0]));
		case "reset/check":
			if (restarting(b)) {
				return new RejectMessage(id);
			}
			int working = 0;
			for (int each : units(b).keySet()) {
				working += WORKING.equals(state(b, each)) ? 1 : 0;
			}
			return status(id, working);
		case "reset/wait":
			Map<String, Integer> reset = b.state("hw.reset", new LinkedHashMap<String, Integer>());
			if (restarting(b)) {
				reset.put("pending", reset.get("pending") - 1);
				return status(id, 29);
			}
			if (Boolean.TRUE.equals(parameters.get(0)) && !states(b).isEmpty()) {
				return status(id, 50);
			}
			return status(id, 34);
		default:
			return null;
		}
	}

	private static boolean restarting(StandInBts b) {
		Integer pending = b.state("hw.reset", new LinkedHashMap<String, Integer>()).get("pending");
		return pending != null && pending > 0;
	}

	static Map<String, Integer> gps(StandInBts b) {
		Map<String, Integer> initial = new LinkedHashMap<String, Integer>();
		initial.put("enabled", 1);
		initial.put("satellites", 6);
		return b.state("hw.gps", initial);
	}

	/** 30 (stopped) when disabled, 28 (running) with a fix of at least four satellites, else 31 (failed). */
	private static int gpsState(StandInBts b) {
		if (gps(b).get("enabled") == 0) {
			return 30;
		}
		return gps(b).get("satellites") >= 4 ? 28 : 31;
	}

	static Map<Integer, List<Float>> sensors(StandInBts b) {
		Map<Integer, List<Float>> initial = new LinkedHashMap<Integer, List<Float>>();
		initial.put(0, new ArrayList<Float>(Arrays.asList(21.5f, 22.0f)));
		initial.put(1, new ArrayList<Float>(Arrays.asList(35.25f, 36.0f, 36.5f)));
		return b.state("hw.sensors", initial);
	}

	/** The acknowledgement, one reply per reading of the sensor, then the end; nok for an unknown sensor. */
	private static Object readings(StandInBts b, int id, int index) {
		List<Float> values = sensors(b).get(index);
		if (values == null) {
			return code(id, "nok");
		}
		List<String> replies = new ArrayList<String>();
		replies.add(code(id, "ok"));
		for (float value : values) {
			replies.add(BtsXml.reply(id, FloatValueMessage.class, BtsXml.element("value", value)));
		}
		replies.add(code(id, "ok"));
		return replies;
	}

	/**
	 * Sets the state of the unit (and, extended, of the units installed after it); each changed unit is answered,
	 * the requested unit last, and recorded in the event log and, when asked, in the file hwstate.log.
	 */
	private static Object setState(StandInBts b, int id, int unit, String state, boolean extended, boolean record)
			throws IOException {
		if (!units(b).containsKey(unit)) {
			return unitReply(id, unit, ResourceStateMessage.class, stateElement(UNAVAILABLE));
		}
		List<Integer> changed = new ArrayList<Integer>();
		for (int each : units(b).keySet()) {
			if (each > unit && extended) {
				changed.add(each);
			}
		}
		changed.add(unit);
		List<String> replies = new ArrayList<String>();
		for (int each : changed) {
			if (WORKING.equals(state)) {
				states(b).remove(each);
			} else {
				states(b).put(each, state);
			}
			events(b).add(new String[] { "state", String.valueOf(each), state });
			if (record) {
				append(new File(StandInBts.root(), "hwstate.log"), each + ";" + state);
			}
			replies.add(unitReply(id, each, ResourceStateMessage.class, stateElement(state)));
		}
		return replies;
	}

	private static void append(File file, String line) throws IOException {
		Writer writer = new FileWriter(file, true);
		try {
			writer.write(line + "\n");
		} finally {
			writer.close();
		}
	}

	/** The events since the previous read (all when recursive), also written to the log file; then the end. */
	private static Object readEvents(StandInBts b, int id, String logFile, boolean recursive) throws IOException {
		List<String[]> events = events(b);
		Map<String, Integer> marks = b.state("hw.eventMarks", new LinkedHashMap<String, Integer>());
		int from = recursive || !marks.containsKey("read") ? 0 : marks.get("read");
		marks.put("read", events.size());
		List<String> replies = new ArrayList<String>();
		StringBuilder log = new StringBuilder();
		for (String[] event : events.subList(from, events.size())) {
			log.append(String.join(";", event)).append("\n");
			if (event[0].equals("reset")) {
				replies.add(BtsXml.reply(id, CoreAssetMessage.class, BtsXml.element("code", "started")));
			} else {
				replies.add(unitReply(id, Integer.parseInt(event[1]), ResourceStateMessage.class, stateElement(event[2])));
			}
		}
		if (logFile != null) {
			Files.write(new File(StandInBts.root(), logFile).toPath(), log.toString().getBytes(StandardCharsets.UTF_8));
		}
		replies.add(code(id, "ok"));
		return replies;
	}

	/**
	 * The lines of a log file of the BTS ("code;level;text") after line from, only the error lines for the filter
	 * ERRORS, each with its line number; then the end; nok when there is no such file.
	 */
	private static Object pollLog(StandInBts b, int id, String fileName, String filter, int from) throws IOException {
		File file = new File(StandInBts.root(), fileName);
		if (!file.isFile()) {
			return code(id, "nok");
		}
		List<String> lines = FileTools.c(file.getPath());
		List<String> replies = new ArrayList<String>();
		for (int n = from; n < lines.size(); n++) {
			String[] line = lines.get(n).split(";", 3);
			if (line.length == 3 && (!filter.equals("ERRORS") || line[1].equals("error"))) {
				replies.add(BtsXml.reply(id, CoreAssetTextMessage.class, BtsXml.element("line", n + 1),
						BtsXml.element("code", line[0]), BtsXml.element("level", line[1]), BtsXml.element("text", line[2])));
			}
		}
		replies.add(code(id, "ok"));
		return replies;
	}

	static final List<String> CONFIG_FIELDS = Arrays.asList("name", "serialNumber", "productCode", "version", "vendor",
			"location", "type", "identifier", "description", "address");

	static Map<String, String> config(StandInBts b) {
		Map<String, String> initial = new LinkedHashMap<String, String>();
		initial.put("name", "BTS-1");
		initial.put("vendor", "Nokia");
		initial.put("serialNumber", "SN-0001");
		return b.state("hw.config", initial);
	}

	/** Takes each given value of the configuration, reporting the progress in percents after each. */
	private static Object loadConfig(StandInBts b, int id, List<?> values) {
		List<Integer> given = new ArrayList<Integer>();
		for (int n = 0; n < values.size(); n++) {
			if (values.get(n) != null) {
				given.add(n);
			}
		}
		List<String> replies = new ArrayList<String>();
		for (int n = 0; n < given.size(); n++) {
			config(b).put(CONFIG_FIELDS.get(given.get(n)), (String) values.get(given.get(n)));
			replies.add(status(id, (n + 1) * 100 / given.size()));
		}
		if (given.isEmpty()) {
			replies.add(status(id, 100));
		}
		return replies;
	}
}

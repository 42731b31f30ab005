package com.nokia.em.bts.rp.master.connection;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.message.FileEntryListMessage;
import com.nokia.em.bts.coreasset.message.FrequencyDifferenceCommand;
import com.nokia.em.bts.coreasset.message.FrequencyDifferenceQuery;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.PerformanceRequest;
import com.nokia.em.bts.coreasset.message.EndScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogQueryMessage;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for tech logs, performance data and frequency
 * difference data. The BTS keeps them as files in its folder: tech logs under techlog/NAME/, performance data
 * files under pm/, frequency difference data files under freqdiff/ (its measurements write freqdiff/measured.xml).
 */
final class LogDataRows {

	/** Status code of a tech log report the BTS sends. */
	static final int REPORT = 36;
	/** The tech log file types the BTS knows, by file name prefix; other files are LS_UUT. */
	static final String[] TYPES = { "SF_UUT", "SF_SHS", "LS_UUT", "LS_SHS" };
	/** Samples a frequency difference measurement takes. */
	static final int SAMPLES = 2;
	/** States of a frequency difference measurement: idle, running, done. */
	static final int IDLE = FrequencyDifferenceListener.STATE_IDLE, RUNNING = FrequencyDifferenceListener.STATE_RUNNING,
			DONE = FrequencyDifferenceListener.STATE_DONE;
	/** Date format of the frequency difference entries, in UTC. */
	static final String ENTRY_DATE = "yyyy-MM-dd HH:mm:ss";

	private LogDataRows() {
	}

	static void addTo(StandInBts bts) {
		// a tech log is written: the files asked for (or one per subsystem name), then the BTS waits for the go
		bts.row(StartScenarioMessage.class, (b, request) -> {
			StartScenarioMessage start = (StartScenarioMessage) request;
			List<String> names = new ArrayList<String>();
			if (start.getFiles() == null || start.getFiles().isEmpty()) {
				names.add("LS_UUT_" + start.getName() + ".log");
			} else {
				names.addAll(start.getFiles());
			}
			List<String> paths = new ArrayList<String>();
			for (String name : names) {
				File file = new File(techLogFolder(start.getName()), name);
				write(file, "tech log " + start.getName() + ", file " + name + ", scenario " + start.getScenarioId() + "\n");
				paths.add(path(file));
			}
			b.state("techLogPending", new HashMap<Integer, List<String>>()).put(start.getScenarioId(), paths);
			return new ErrorResponse(start.getScenarioId(), true, 0, "").setFlags(true, false, false);
		});
		// the go (119): one report per file of the tech log, the last one final
		bts.row(StatusMessage.class, (b, request) -> {
			StatusMessage status = (StatusMessage) request;
			List<String> paths = b.state("techLogPending", new HashMap<Integer, List<String>>()).remove(status.getScenarioId());
			if (status.getStatus() != 119 || paths == null) {
				return new RejectMessage(status.getScenarioId());
			}
			List<Object> reports = new ArrayList<Object>();
			int btsId = b.getConnection().getBTSId();
			for (int n = 0; n < paths.size(); n++) {
				FileTransferRequest file = new FileTransferRequest();
				file.setPath(paths.get(n));
				reports.add(new ScenarioResponse(status.getScenarioId(), btsId, new ArrayList<FileTransferRequest>(Arrays.asList(file)),
						n == paths.size() - 1, REPORT));
			}
			if (reports.isEmpty()) {
				reports.add(new ScenarioResponse(status.getScenarioId(), btsId, null, true, REPORT));
			}
			return reports;
		});
		// keep-alives and the end of a tech log scenario: counted, no reply
		bts.row(KeepAliveMessage.class, (b, request) -> {
			b.state("keepAlives", new AtomicInteger()).incrementAndGet();
			return null;
		});
		bts.row(EndScenarioMessage.class, (b, request) -> {
			b.state("techLogPending", new HashMap<Integer, List<String>>()).remove(request.getScenarioId());
			return null;
		});
		// the cancel (120) of a tech log's files (RuntimeFlags.stop): the tech log ends and the BTS acknowledges it a
		// moment after the request (as a real BTS), since the stop first looks whether the scenario's reader waits
		bts.row(FileQueryMessage.class, (b, request) -> {
			int id = request.getScenarioId();
			if (((FileQueryMessage) request).getCode() != 120) {
				return null;
			}
			b.state("techLogPending", new HashMap<Integer, List<String>>()).remove(id);
			b.deliverLater(id, new ErrorResponse(id, true, 0, ""));
			return null;
		});
		// questions about the tech logs the BTS holds
		bts.row(TechLogQueryMessage.class, (b, request) -> techLogAnswer(b, (TechLogQueryMessage) request));
		// the frequency difference data files the BTS holds
		bts.row(ScenarioStartMessage.class, (b, request) -> {
			List<String> paths = new ArrayList<String>();
			File[] files = freqFolder().listFiles();
			if (files != null) {
				Arrays.sort(files);
				for (File file : files) {
					if (file.isFile()) {
						paths.add(path(file));
					}
				}
			}
			return fileList(request.getScenarioId(), paths);
		});
		// the entries of one reason in a time range (the latest ones up to the limit), written to a new file
		bts.row(FrequencyDifferenceQuery.class, (b, request) -> {
			FrequencyDifferenceQuery query = (FrequencyDifferenceQuery) request;
			List<Element> found = new ArrayList<Element>();
			File[] files = freqFolder().listFiles();
			if (files != null) {
				Arrays.sort(files);
				for (File file : files) {
					for (Element entry : entries(file)) {
						Date date = entryDate(entry);
						if (query.getReason().equals(text(entry, "reason")) && date != null
								&& !date.before(query.getFrom()) && !date.after(query.getTo())) {
							found.add(entry);
						}
					}
				}
			}
			found.sort((one, two) -> entryDate(one).compareTo(entryDate(two)));
			if (query.getLimit() > 0 && found.size() > query.getLimit()) {
				found = found.subList(found.size() - query.getLimit(), found.size());
			}
			if (found.isEmpty()) {
				return fileList(query.getScenarioId(), new ArrayList<String>());
			}
			StringBuilder xml = new StringBuilder("<frequencyDifference>");
			for (Element entry : found) {
				xml.append(FileTools.toXmlString(entry));
			}
			File result = new File(new File(StandInBts.root(), "freqdiff-query"), "query_" + query.getScenarioId() + ".xml");
			write(result, xml.append("</frequencyDifference>").toString());
			return fileList(query.getScenarioId(), Arrays.asList(path(result)));
		});
		// the frequency difference measurement: start, store an entry, take a sample, its state
		bts.row(FrequencyDifferenceCommand.class, (b, request) -> frequencyAnswer(b, (FrequencyDifferenceCommand) request));
		// performance data of a sub page: two measurement periods, written and offered as a notification
		bts.row(PerformanceRequest.class, (b, request) -> {
			PerformanceRequest page = (PerformanceRequest) request;
			int id = page.getScenarioId();
			int source = b.state("pmFiles", new AtomicInteger()).incrementAndGet();
			long now = System.currentTimeMillis() / 1000L * 1000L;
			FileTransferRequest[] offered = new FileTransferRequest[2];
			for (int period = 0; period < 2; period++) {
				Date date = new Date(now - (1 - period) * 15L * 60L * 1000L);
				SimpleDateFormat name = new SimpleDateFormat("HHmmss'_'yyyy'_'MMdd");
				name.setTimeZone(TimeZone.getTimeZone("UTC"));
				SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+00:00'");
				time.setTimeZone(TimeZone.getTimeZone("UTC"));
				StringBuilder xml = new StringBuilder("<performanceData>");
				xml.append(BtsXml.element("fileName", "PM_" + source + "_" + period));
				xml.append(BtsXml.element("subPage", page.getSubPage()));
				xml.append("<period time=\"").append(time.format(date)).append("\"/><measurement>");
				for (int n = 0; n < page.getCounters().size(); n++) {
					xml.append(BtsXml.element(page.getCounters().get(n), counterValue(page.getCounters().get(n), period)));
				}
				xml.append("</measurement></performanceData>");
				File file = new File(new File(StandInBts.root(), "pm"),
						"PM_" + name.format(date) + "_" + page.getSubPage() + "_BTS" + source + "_" + period + ".xml");
				write(file, xml.toString());
				offered[period] = new FileTransferRequest();
				offered[period].setPath(path(file));
			}
			b.notifyListeners(new PerformanceNotification(id, offered));
			return new ErrorResponse(id, true, 0, "");
		});
	}

	/** The value the BTS measured for a counter in a period: its name's length times ten plus the period. */
	static int counterValue(String counter, int period) {
		return counter.length() * 10 + period;
	}

	private static Object techLogAnswer(StandInBts b, TechLogQueryMessage query) throws IOException {
		int id = query.getScenarioId();
		File root = new File(StandInBts.root(), "techlog");
		if (query.getKind() == TechLogQueryMessage.STATUS) {
			List<File> files = new ArrayList<File>();
			File[] listed = new File(root, query.getName()).listFiles();
			if (listed != null) {
				Arrays.sort(listed);
				files.addAll(Arrays.asList(listed));
			}
			return filesReply(id, TechLogFilesMessage2.class, root, files);
		}
		if (query.getKind() == TechLogQueryMessage.VALUES) {
			List<File> files = new ArrayList<File>();
			for (String name : query.getFiles()) {
				File file = new File(root, name);
				if (file.isFile()) {
					files.add(file);
				}
			}
			return filesReply(id, TechLogFilesMessage2.class, root, files);
		}
		if (query.getKind() == TechLogQueryMessage.FILES) {
			List<String> body = new ArrayList<String>();
			for (File file : techLogFiles(root)) {
				String type = "LS_UUT";
				for (String known : TYPES) {
					if (file.getName().startsWith(known)) {
						type = known;
					}
				}
				body.add(BtsXml.group("file", BtsXml.element("name", relative(root, file)), BtsXml.element("type", type)));
			}
			return BtsXml.reply(id, TechLogFileListMessage.class, body.toArray(new String[0]));
		}
		if (query.getKind() == TechLogQueryMessage.COLLECT) {
			int n = b.state("techLogsWritten", new AtomicInteger()).incrementAndGet();
			File folder = techLogFolder("collected_" + n);
			List<File> files = new ArrayList<File>();
			for (int part = 0; part < 2; part++) {
				File file = new File(folder, TYPES[part] + "_" + id + ".log");
				StringBuilder text = new StringBuilder();
				for (int line = 0; line <= (part + 1) * 256; line++) {
					text.append("tech log ").append(n).append(" line ").append(line).append('\n');
				}
				write(file, text.toString());
				files.add(file);
			}
			return filesReply(id, TechLogFilesMessage.class, root, files);
		}
		return new RejectMessage(id);
	}

	private static String filesReply(int id, Class<?> replyClass, File root, List<File> files) {
		List<String> entries = new ArrayList<String>();
		for (File file : files) {
			entries.add(BtsXml.group("file", BtsXml.element("name", relative(root, file)),
					BtsXml.element("value", file.length() / 1024.0)));
		}
		return BtsXml.reply(id, replyClass, BtsXml.group("files", entries.toArray(new String[0])));
	}

	private static Object frequencyAnswer(StandInBts b, FrequencyDifferenceCommand command) throws Exception {
		int id = command.getScenarioId();
		Map<String, Object> measurement = b.state("freqMeasurement", new HashMap<String, Object>());
		int state = measurement.containsKey("state") ? ((Integer) measurement.get("state")).intValue() : IDLE;
		int samples = measurement.containsKey("samples") ? ((Integer) measurement.get("samples")).intValue() : 0;
		FrequencyDifferenceData data = command.getData();
		switch (command.getAction()) {
		case FrequencyDifferenceCommand.CREATE:
			if (state == RUNNING) {
				return new RejectMessage(id);
			}
			if (data == null || data.getValues() == null || data.getValues().isEmpty()) {
				return new ErrorResponse(id, false, 0, "no carrier to measure");
			}
			measurement.put("state", Integer.valueOf(RUNNING));
			measurement.put("samples", Integer.valueOf(0));
			measurement.put("data", data);
			return new ErrorResponse(id, true, 0, "");
		case FrequencyDifferenceCommand.SAVE:
			if (data == null || data.getDate() == null) {
				return new ErrorResponse(id, false, 0, "no data to store");
			}
			append(new File(freqFolder(), "stored.xml"), entryXml(data.getPower(), data.getId(), data.getRow(),
					data.getDate(), data.getAveragePower(), data.getState(), data.getReason(), data.getDelta(), data.getValues()));
			return new ErrorResponse(id, true, 0, "");
		case FrequencyDifferenceCommand.SAMPLE:
			if (state != RUNNING) {
				return new RejectMessage(id);
			}
			FrequencyDifferenceData measured = (FrequencyDifferenceData) measurement.get("data");
			Map<String, Integer> carriers = new java.util.LinkedHashMap<String, Integer>();
			float sum = 0f;
			int lowest = Integer.MAX_VALUE;
			int highest = Integer.MIN_VALUE;
			for (Map.Entry<String, Integer> carrier : measured.getValues().entrySet()) {
				int received = carrier.getValue().intValue() + command.getValue() / 100;
				carriers.put(carrier.getKey(), Integer.valueOf(received));
				sum += received;
				lowest = Math.min(lowest, received);
				highest = Math.max(highest, received);
			}
			samples++;
			float average = sum / carriers.size();
			int entryState = samples >= SAMPLES ? FrequencyDifferenceData.STATE_FINISHED : FrequencyDifferenceData.STATE_STARTED;
			append(new File(freqFolder(), "measured.xml"), entryXml(Float.valueOf(average), measured.getId(), samples,
					new Date(), Float.valueOf(average), entryState, FrequencyDifferenceData.REASON_MANUAL,
					Float.valueOf(highest - lowest), carriers));
			measurement.put("samples", Integer.valueOf(samples));
			measurement.put("state", Integer.valueOf(samples >= SAMPLES ? DONE : RUNNING));
			return new ErrorResponse(id, true, 0, "");
		case FrequencyDifferenceCommand.STATE:
			return "<message><header>" + BtsXml.element("id", id) + BtsXml.element("valueOne", samples) + "</header>"
					+ BtsXml.group("statusMessage", BtsXml.element("status", state)) + "</message>";
		default:
			return new RejectMessage(id);
		}
	}

	/** An entry of a frequency difference data file. */
	static String entryXml(Float power, int id, int row, Date date, Float averagePower, int state, int reason, Float delta,
			Map<String, Integer> carriers) {
		SimpleDateFormat format = new SimpleDateFormat(ENTRY_DATE);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String[] states = { "", "interrupted", "started", "finished" };
		String reasonText = reason == FrequencyDifferenceData.REASON_PERIODIC ? "periodic"
				: reason == FrequencyDifferenceData.REASON_DELTA ? "delta" : "manual";
		List<String> carrierXml = new ArrayList<String>();
		for (Map.Entry<String, Integer> carrier : carriers.entrySet()) {
			carrierXml.add("<carrier name=\"" + carrier.getKey() + "\">" + carrier.getValue() + "</carrier>");
		}
		return BtsXml.group("entry", BtsXml.element("power", power), BtsXml.element("id", id), BtsXml.element("row", row),
				BtsXml.element("date", format.format(date)), BtsXml.element("averagePower", averagePower),
				BtsXml.element("state", state >= 1 && state <= 3 ? states[state] : "unknown"),
				BtsXml.element("reason", reasonText), BtsXml.element("delta", delta),
				BtsXml.group("carriers", carrierXml.toArray(new String[0])));
	}

	private static String fileList(int id, List<String> paths) {
		List<String> entries = new ArrayList<String>();
		for (String path : paths) {
			entries.add(BtsXml.group("entry", BtsXml.element("path", path)));
		}
		return BtsXml.reply(id, FileEntryListMessage.class, entries.toArray(new String[0]));
	}

	private static List<Element> entries(File file) {
		List<Element> entries = new ArrayList<Element>();
		File plain = FileTools.extract(file);
		Element root = plain == null ? null : FileTools.parseXml(plain.getAbsolutePath());
		if (root != null) {
			NodeList list = root.getElementsByTagName("entry");
			for (int n = 0; n < list.getLength(); n++) {
				entries.add((Element) list.item(n));
			}
		}
		return entries;
	}

	private static String text(Element entry, String tag) {
		NodeList list = entry.getElementsByTagName(tag);
		return list.getLength() > 0 ? FileTools.getNodeText(list.item(0)) : null;
	}

	private static Date entryDate(Element entry) {
		SimpleDateFormat format = new SimpleDateFormat(ENTRY_DATE);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			String text = text(entry, "date");
			return text == null ? null : format.parse(text);
		} catch (ParseException x) {
			return null;
		}
	}

	/** Appends an entry to a data file, which is made when it is missing. */
	private static synchronized void append(File file, String entryXml) throws IOException {
		String xml = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
				: "<frequencyDifference></frequencyDifference>";
		int end = xml.lastIndexOf("</frequencyDifference>");
		write(file, xml.substring(0, end) + entryXml + xml.substring(end));
	}

	private static File techLogFolder(String name) {
		return new File(new File(StandInBts.root(), "techlog"), name);
	}

	private static File freqFolder() {
		File folder = new File(StandInBts.root(), "freqdiff");
		folder.mkdirs();
		return folder;
	}

	private static List<File> techLogFiles(File folder) {
		List<File> files = new ArrayList<File>();
		File[] listed = folder.listFiles();
		if (listed != null) {
			Arrays.sort(listed);
			for (File file : listed) {
				if (file.isDirectory()) {
					files.addAll(techLogFiles(file));
				} else {
					files.add(file);
				}
			}
		}
		return files;
	}

	private static String relative(File root, File file) {
		return root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
	}

	/** The file's path in the BTS file system, as the BTS names it in a transfer. */
	private static String path(File file) {
		return relative(StandInBts.root(), file);
	}

	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}

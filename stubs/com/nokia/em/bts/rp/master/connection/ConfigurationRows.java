package com.nokia.em.bts.rp.master.connection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.message.CoreAssetRequestMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.poseidon.util.file.FileUtil;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for configuration and commissioning.
 * <p>
 * The BTS holds a small site in its state, which a test may replace before the first request:
 * {@code "configuration.site"} (Map of site values: name, version, timeZone), {@code "configuration.units"}
 * (List of Maps, one per unit: index, code, name, type, status, eac, cabinet, subrack, slot),
 * {@code "configuration.cells"} (List of Maps: id, name, unit, state) and {@code "configuration.groups"}
 * (List of Maps: id, name, cells as comma-separated cell ids). Commissioning files are the files of the folder
 * {@code commissioning} of the BTS file system; a commissioning file sent to the BTS is stored there.
 */
final class ConfigurationRows {

	/** The folder of the BTS file system that holds the commissioning files. */
	static final String COMMISSIONING = "commissioning";

	private ConfigurationRows() {
	}

	static void addTo(StandInBts bts) {
		bts.row(CreateScenarioRequest.class, (b, request) -> {
			List<FileTransferRequest> files = new ArrayList<FileTransferRequest>();
			File[] listed = new File(StandInBts.root(), COMMISSIONING).listFiles();
			if (listed != null) {
				Arrays.sort(listed);
				for (File file : listed) {
					if (file.isFile()) {
						FileTransferRequest transfer = new FileTransferRequest(file.getName(),
								b.getConnection().getLocalIPAddress(), "", new char[0]);
						transfer.setPath(COMMISSIONING + "/" + file.getName());
						files.add(transfer);
					}
				}
			}
			return new ScenarioResponse(request.getScenarioId(), b.state("configuration.btsId", 1), files, true, 0);
		});
		bts.row(FileTransferMessage.class, (b, request) -> {
			int id = request.getScenarioId();
			FileTransferRequest transfer = ((FileTransferMessage) request).getTransfer();
			File source = new File(transfer.getPath());
			if (!source.isFile()) {
				return new FileQueryMessage(id, new String[] { transfer.getPath() }).setStatus(37, -1, "no such file: " + transfer.getPath());
			}
			File folder = new File(StandInBts.root(), COMMISSIONING);
			folder.mkdirs();
			FileUtil.copyFile(new File(folder, source.getName()), source);
			b.state("configuration.commissioned", new ArrayList<String>()).add(source.getName()
					+ (((FileTransferMessage) request).isActive() ? "" : " with BTS data"));
			List<Object> replies = new ArrayList<Object>();
			replies.add(new FileQueryMessage(id, new String[] { source.getName() }).setStatus(36, 0, source.getName()));
			replies.add(BtsXml.reply(id, "resultMessage", BtsXml.element("code", 36)));
			return replies;
		});
		bts.row(CoreAssetRequestMessage.class, (b, request) -> {
			CoreAssetRequestMessage message = (CoreAssetRequestMessage) request;
			int id = request.getScenarioId();
			Node body = FileTools.loadDocument(message.getBody());
			String root = body == null ? "" : body.getNodeName();
			List<Object> replies = new ArrayList<Object>();
			replies.add(new ErrorResponse(id, true, 0, ""));
			if ("site".equals(root)) {
				replies.add(BtsXml.reply(id, "coreAssetUnitMessage", siteXml(b)));
				replies.add(BtsXml.reply(id, "coreAssetListMessage", cellsXml(b)));
				replies.add(code(id, true));
			} else if ("unit".equals(root)) {
				replies.add(code(id, write(units(b), FileTools.parseNode(body), message.getMode() == 12, "index")));
			} else if ("group".equals(root)) {
				replies.add(code(id, write(groups(b), groupValues(body), message.getMode() == 12, "id")));
			} else if ("cell".equals(root)) {
				Map<String, String> cell = find(cells(b), "id", FileTools.parseNode(body).get("id"));
				if (cell != null && message.getMode() == 12) {
					cell.put("state", Integer.toString(message.getType()));
				} else if (cell != null) {
					cell.remove("state");
				}
				replies.add(code(id, cell != null));
			} else {
				replies.set(0, new ErrorResponse(id, false, 27, "unknown configuration " + root));
			}
			return replies;
		});
	}

	private static String code(int id, boolean ok) {
		return BtsXml.reply(id, "coreAssetCodeMessage", BtsXml.element("status", ok ? "ok" : "nok"));
	}

	/** Adds (or replaces) the unit or group of the body's key, or removes it; false when there is nothing to remove. */
	private static boolean write(List<Map<String, String>> units, Map<String, String> unit, boolean add, String key) {
		synchronized (units) {
			Map<String, String> old = find(units, key, unit.get(key));
			if (add) {
				if (old != null) {
					units.remove(old);
				}
				units.add(new LinkedHashMap<String, String>(unit));
				return true;
			}
			return old != null && units.remove(old);
		}
	}

	/** The values of a group's body, its cell elements joined as the comma-separated value cells. */
	private static Map<String, String> groupValues(Node body) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		StringBuilder cells = new StringBuilder();
		NodeList children = body.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if ("cell".equals(child.getNodeName())) {
				cells.append(cells.length() > 0 ? "," : "").append(FileTools.getNodeText(child));
			} else if (child.getNodeType() == Node.ELEMENT_NODE) {
				values.put(child.getNodeName(), FileTools.getNodeText(child));
			}
		}
		values.put("cells", cells.toString());
		return values;
	}

	private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
		synchronized (list) {
			for (Map<String, String> each : list) {
				if (value != null && value.equals(each.get(key))) {
					return each;
				}
			}
		}
		return null;
	}

	private static String[] siteXml(StandInBts b) {
		List<String> xml = new ArrayList<String>();
		xml.add(group("site", site(b)));
		for (Map<String, String> unit : units(b)) {
			xml.add(group("unit", unit));
		}
		return xml.toArray(new String[0]);
	}

	private static String[] cellsXml(StandInBts b) {
		List<String> xml = new ArrayList<String>();
		for (Map<String, String> cell : cells(b)) {
			xml.add(group("cell", cell));
		}
		for (Map<String, String> group : groups(b)) {
			List<String> children = new ArrayList<String>();
			for (Map.Entry<String, String> value : group.entrySet()) {
				if ("cells".equals(value.getKey())) {
					for (String cell : value.getValue().split(",")) {
						children.add(BtsXml.element("cell", cell.trim()));
					}
				} else {
					children.add(BtsXml.element(value.getKey(), value.getValue()));
				}
			}
			xml.add(BtsXml.group("group", children.toArray(new String[0])));
		}
		return xml.toArray(new String[0]);
	}

	private static String group(String name, Map<String, String> values) {
		List<String> children = new ArrayList<String>();
		for (Iterator<Map.Entry<String, String>> i = values.entrySet().iterator(); i.hasNext();) {
			Map.Entry<String, String> value = i.next();
			children.add(BtsXml.element(value.getKey(), value.getValue()));
		}
		return BtsXml.group(name, children.toArray(new String[0]));
	}

	static Map<String, String> site(StandInBts b) {
		return b.state("configuration.site", values("name", "stand-in site", "version", "1", "timeZone", "UTC"));
	}

	static List<Map<String, String>> units(StandInBts b) {
		List<Map<String, String>> units = new ArrayList<Map<String, String>>();
		units.add(values("index", "1", "code", "FSMF", "name", "System module", "type", "SM", "status", "1", "eac", "6",
				"cabinet", "1", "subrack", "1", "slot", "1"));
		units.add(values("index", "2", "code", "FRGT", "name", "Radio module", "type", "RF", "status", "1", "eac", "0",
				"cabinet", "1", "subrack", "1", "slot", "2"));
		return b.state("configuration.units", units);
	}

	static List<Map<String, String>> cells(StandInBts b) {
		List<Map<String, String>> cells = new ArrayList<Map<String, String>>();
		cells.add(values("id", "11", "name", "Cell A", "unit", "2"));
		cells.add(values("id", "12", "name", "Cell B", "unit", "2"));
		return b.state("configuration.cells", cells);
	}

	static List<Map<String, String>> groups(StandInBts b) {
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		groups.add(values("id", "1", "name", "Sector 1", "cells", "11,12"));
		return b.state("configuration.groups", groups);
	}

	private static Map<String, String> values(String... keysAndValues) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return values;
	}
}

package com.nokia.em.bts.rp.master.connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.message.CoreAssetIdMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetUnitMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetValueMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.VswrMonitoringReport;
import com.nokia.em.bts.coreasset.message.VswrMonitoringRequest;
import com.nokia.em.bts.coreasset.message.VswrMonitoringResponse;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulOptionRequest;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsMessage;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.AntennaPair;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for antenna, VSWR, backhaul, authentication, battery backup and service accounts.
 * State: two antenna units (1 and 2) with tilt, tilt range, VSWR and an enabled flag; the backhaul parameters; the
 * battery backup (capacity and load); the service accounts created so far.
 */
final class AntennaRows {

	/** An antenna unit of the stand-in BTS. */
	static final class Unit {
		float tilt;
		float minimum = 0f;
		float maximum = 10f;
		float vswr;
		boolean enabled = true;

		Unit(float tilt, float vswr) {
			this.tilt = tilt;
			this.vswr = vswr;
		}
	}

	/** The backhaul parameters and options of the stand-in BTS. */
	static final class Backhaul {
		String address = "10.0.0.2";
		String netmask = "255.255.255.0";
		String gateway = "10.0.0.1";
		boolean enabled;
		int vlanId;
	}

	private AntennaRows() {
	}

	static Map<Integer, Unit> units(StandInBts bts) {
		Map<Integer, Unit> initial = new HashMap<Integer, Unit>();
		initial.put(1, new Unit(2.0f, 1.2f));
		initial.put(2, new Unit(4.5f, 1.6f));
		return bts.state("antenna.units", initial);
	}

	static void addTo(StandInBts bts) {
		bts.row(AntennaRequest.class, (b, request) -> antenna(b, (AntennaRequest) request));
		bts.row(VswrMonitoringRequest.class, (b, request) -> vswr(b, (VswrMonitoringRequest) request));
		bts.row(AuthenticationRequest.class, (b, request) -> {
			AuthenticationRequest login = (AuthenticationRequest) request;
			boolean accepted = login.getLogin().length() > 0 && login.getPassword().length > 0;
			return new ErrorResponse(login.getScenarioId(), accepted, accepted ? 0 : 401, login.getLogin());
		});
		bts.row(BatteryBackupRequest.class, (b, request) -> {
			int[] battery = b.state("battery.backup", new int[] { 1, 150, 25 }); // enabled, capacity (Ah), load (A)
			return BtsXml.reply(request.getScenarioId(), CoreAssetValueMessage.class, BtsXml.element("enabled", battery[0] == 1),
					BtsXml.element("capacity", battery[1]), BtsXml.element("time", battery[1] * 60 / battery[2]));
		});
		bts.row(ServiceAccountRequest.class, (b, request) -> {
			ServiceAccountRequest account = (ServiceAccountRequest) request;
			Map<String, Integer> accounts = b.state("service.accounts", new HashMap<String, Integer>());
			synchronized (accounts) {
				if (accounts.containsKey(account.getName())) {
					return new ErrorResponse(account.getScenarioId(), false, 409, account.getName());
				}
				accounts.put(account.getName(), accounts.size() + 1);
				return BtsXml.reply(account.getScenarioId(), CoreAssetIdMessage.class,
						BtsXml.element("account", accounts.get(account.getName())), BtsXml.element("name", account.getName()),
						BtsXml.element("version", account.getVersion()), BtsXml.element("checksum", account.getChecksum()));
			}
		});
		bts.row(BackhaulRequest.class, (b, request) -> {
			BackhaulRequest params = (BackhaulRequest) request;
			Backhaul backhaul = b.state("backhaul", new Backhaul());
			synchronized (backhaul) {
				if (!params.isRead()) {
					if (!isAddress(params.getAddress()) || !isAddress(params.getNetmask()) || !isAddress(params.getGateway())) {
						return new ErrorResponse(params.getScenarioId(), false, 0, params.getAddress());
					}
					backhaul.address = params.getAddress();
					backhaul.netmask = params.getNetmask();
					backhaul.gateway = params.getGateway();
				}
				return backhaul(params.getScenarioId(), backhaul);
			}
		});
		bts.row(BackhaulOptionRequest.class, (b, request) -> {
			BackhaulOptionRequest options = (BackhaulOptionRequest) request;
			Backhaul backhaul = b.state("backhaul", new Backhaul());
			synchronized (backhaul) {
				if (options.getVlanId() < 0 || options.getVlanId() > 4094) {
					return new ErrorResponse(options.getScenarioId(), false, 0, String.valueOf(options.getVlanId()));
				}
				backhaul.enabled = options.isEnabled();
				backhaul.vlanId = options.getVlanId();
				return backhaul(options.getScenarioId(), backhaul);
			}
		});
	}

	private static Object antenna(StandInBts bts, AntennaRequest request) {
		int id = request.getScenarioId();
		Map<Integer, Unit> units = units(bts);
		synchronized (units) {
			Unit unit = units.get(request.getUnit());
			if (unit == null) {
				return new ErrorResponse(id, false, 0, "no antenna unit " + request.getUnit());
			}
			List<Object> values = request.getValues();
			switch (request.getCommand()) {
			case AntennaRequest.QUERY:
				return unit(id, request.getUnit(), unit);
			case AntennaRequest.TILT:
				float minimum = (Float) values.get(0);
				float maximum = (Float) values.get(1);
				if (minimum > maximum) {
					return new ErrorResponse(id, false, 0, minimum + " > " + maximum);
				}
				unit.minimum = minimum;
				unit.maximum = maximum;
				unit.tilt = Math.max(minimum, Math.min(maximum, unit.tilt));
				return unit(id, request.getUnit(), unit);
			case AntennaRequest.TOGGLE:
				unit.enabled = (Boolean) values.get(0);
				return unit(id, request.getUnit(), unit);
			default:
				StringBuilder text = new StringBuilder();
				for (Object value : values) {
					text.append(text.length() == 0 ? "" : ",").append(value);
				}
				return BtsXml.reply(id, ScenarioMessage.class, BtsXml.element("step", request.getUnit()),
						BtsXml.element("code", request.getCommand()), BtsXml.element("result", 0), BtsXml.element("value", text));
			}
		}
	}

	private static String unit(int id, int index, Unit unit) {
		return BtsXml.reply(id, CoreAssetUnitMessage.class, BtsXml.element("unit", index), BtsXml.element("tilt", unit.tilt),
				BtsXml.element("minimum", unit.minimum), BtsXml.element("maximum", unit.maximum),
				BtsXml.element("vswr", unit.vswr), BtsXml.element("enabled", unit.enabled));
	}

	/**
	 * Start: the acknowledgement and a first report of the units' VSWR (message objects: the parser has no VSWR
	 * vocabulary); stop: a successful ErrorResponse, sent a moment after the request (as from a real BTS), since the
	 * monitor arms its stop timer after sending.
	 */
	private static Object vswr(StandInBts bts, VswrMonitoringRequest request) {
		int id = request.getScenarioId();
		if (!request.isStart()) {
			bts.deliverLater(id, new ErrorResponse(id, true, 0, ""));
			return null;
		}
		Map<Integer, Unit> units = units(bts);
		List<AntennaPair> antennas = new ArrayList<AntennaPair>();
		synchronized (units) {
			for (Integer antenna : request.getAntennaIds()) {
				Unit unit = units.get(antenna);
				if (unit == null) {
					return new VswrMonitoringResponse(id, false);
				}
				antennas.add(new AntennaPair(String.valueOf(antenna), String.valueOf(unit.vswr)));
			}
		}
		return Arrays.asList(new VswrMonitoringResponse(id, true), new VswrMonitoringReport(id, antennas));
	}

	private static String backhaul(int id, Backhaul backhaul) {
		return BtsXml.reply(id, BackhaulParamsMessage.class, BtsXml.element("address", backhaul.address),
				BtsXml.element("netmask", backhaul.netmask), BtsXml.element("gateway", backhaul.gateway),
				BtsXml.element("enabled", backhaul.enabled), BtsXml.element("vlan", backhaul.vlanId));
	}

	private static boolean isAddress(String text) {
		return text != null && text.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
	}
}

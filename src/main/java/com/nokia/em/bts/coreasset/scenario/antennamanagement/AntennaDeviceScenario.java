/*
 * Decodes a CoreAssetUnitMessage reply into the unit number, tilt, minimum, maximum, VSWR and
 * enabled flag and passes them to the AntennaDevice; failure codes go to the same device with the
 * requested unit.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import java.util.Map;

import com.nokia.em.bts.coreasset.message.CoreAssetUnitMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * An antenna request whose reply is the unit's data, reported to an {@link AntennaDevice}.
 */
abstract class AntennaDeviceScenario extends AntennaScenario<CoreAssetUnitMessage> {

	private AntennaDevice device;

	AntennaDeviceScenario(BtsConnection connection, AntennaDevice device, int command, int unit, Object[] values,
			BtsMessage.Destination destination) {
		super(connection, CoreAssetUnitMessage.class, command, unit, values, destination);
		this.device = device;
	}

	@Override
	protected void received(CoreAssetUnitMessage reply) {
		// A missing or malformed numeric field throws out of received before antennaReported is
		// called.
		Map<String, String> data = FileTools.parseNode(reply.getNode());
		// The enabled flag is true only for the text true, case ignored; any other text, or none,
		// gives false.
		device.antennaReported(Integer.parseInt(data.get("unit")), Float.parseFloat(data.get("tilt")),
				Float.parseFloat(data.get("minimum")), Float.parseFloat(data.get("maximum")),
				Float.parseFloat(data.get("vswr")), Boolean.parseBoolean(data.get("enabled")));
	}

	@Override
	protected void failed(int code) {
		// Reports the unit given at construction, since no reply was decoded on a failure.
		device.antennaFailed(unit, code);
	}
}

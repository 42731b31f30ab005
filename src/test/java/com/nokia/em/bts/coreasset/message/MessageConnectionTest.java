/*
 * Sends a ParameterRequest on a new scenario and checks that the reply comes back as a
 * ParameterResponse carrying that scenario's id and the result code 36.
 */
package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A BTS reply reaches the scenario through the connection's XmlMessageParser, as CoreAssetFactory sets it up.
 */
public class MessageConnectionTest {

	@Test
	public void replyArrivesAsParsedMessageOfTheScenario() {
		BtsConnection connection = CoreAssetFactory.createDefaultConnection();
		int id = connection.createScenario();
		connection.sendToBTS(new ParameterRequest(id, "bts1", "techLog", Arrays.asList("level"), BtsMessage.Destination.BTS));
		// Waits up to 2000 ms for a message that belongs to this scenario.
		BtsMessage reply = connection.receiveFromBTS(id, 2000L);
		assertTrue(reply instanceof ParameterResponse);
		assertEquals(id, reply.getScenarioId());
		assertEquals(36, ((ParameterResponse) reply).getResultCode());
		// Ends the scenario the test created.
		connection.deleteScenario(id);
	}
}

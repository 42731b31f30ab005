package com.nokia.em.bts.rp.master.connection;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import com.nokia.em.bts.coreasset.message.BooleanRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CreateReplyMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.ParameterResponse;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ResultResponse;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for the requests of com.nokia.em.bts.coreasset.message
 * that several scenario areas send. Replies that are project messages are written with BtsXml in the vocabulary of
 * XmlMessageParser; the BTS keeps what it was told in its state.
 */
final class MessageRows {

	/** Result and status code of a request that the BTS carried out. */
	static final int OK = 36;
	/** Status code of a scenario that the BTS created or finished. */
	static final int SCENARIO_OK = 34;

	private MessageRows() {
	}

	static void addTo(StandInBts bts) {
		// a flag (restart, reset, enable): the BTS keeps it and acknowledges it; within a test session connected at a
		// level other than OFF (BtsTestRows) the flag restarts the session and the BTS answers with its result
		bts.row(BooleanRequest.class, (b, request) -> {
			BooleanRequest flag = (BooleanRequest) request;
			String level = b.state("session", new HashMap<String, String>()).get("testLevel");
			if (flag.getDestination() == null && level != null && !level.equals("OFF")) {
				return new ResultResponse(flag.getScenarioId(), Boolean.TRUE.equals(flag.getValue()) ? 0 : 1);
			}
			b.state("flags", new ArrayList<Boolean>()).add(flag.getValue());
			return new ErrorResponse(flag.getScenarioId(), true, 0, "");
		});
		// parameters for a named operation: the BTS keeps them
		bts.row(ParameterRequest.class, (b, request) -> {
			ParameterRequest parameters = (ParameterRequest) request;
			b.state("parameters", new HashMap<String, List<?>>()).put(parameters.getName() + "/" + parameters.getOperation(),
					parameters.getParameters());
			return BtsXml.reply(parameters.getScenarioId(), ParameterResponse.class, BtsXml.element("result", OK));
		});
		// a scenario is created: its result (managed object, the file of its name when the BTS has one), then its end
		bts.row(CreateScenarioMessage.class, (b, request) -> {
			CreateScenarioMessage create = (CreateScenarioMessage) request;
			long moId = b.state("moIds", new AtomicLong()).incrementAndGet();
			String file = "";
			if (create.getName() != null && new File(StandInBts.root(), create.getName()).isFile()) {
				file = BtsXml.group("file", BtsXml.element("name", create.getName()), BtsXml.element("path", create.getName()));
			}
			return Arrays.asList(
					BtsXml.reply(create.getScenarioId(), ScenarioResultMessage.class, BtsXml.element("status", SCENARIO_OK),
							BtsXml.element("moId", moId), file),
					BtsXml.reply(create.getScenarioId(), CreateReplyMessage.class, BtsXml.element("status", SCENARIO_OK),
							BtsXml.element("id", create.getName()), BtsXml.element("details", create.getDescription())));
		});
		// a command to a running scenario (stop): the BTS takes it without a reply
		bts.row(ScenarioMessage2.class, (b, request) -> null);
		// a command (accepted), or a file that the BTS fetches from the session it names and then reports on
		bts.row(ScenarioRequest.class, (b, request) -> {
			ScenarioRequest command = (ScenarioRequest) request;
			int id = command.getScenarioId();
			FileTransferRequest transfer = command.getFileTransfer();
			if (transfer == null) {
				return new ErrorResponse(id, true, 0, "");
			}
			FileTransferSession session = FileTransferSession.active(transfer.getUser());
			if (session == null || transfer.getPassword() == null
					|| !session.getPassword().equals(new String(transfer.getPassword()))) {
				return new ErrorResponse(id, false, 89, "no file session for " + transfer.getUser());
			}
			File source = new File(session.getFolder(), transfer.getFileName());
			if (!source.isFile()) {
				return new ErrorResponse(id, false, 89, "no file " + source);
			}
			Files.copy(source.toPath(), new File(StandInBts.root(), source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return Arrays.asList(new ErrorResponse(id, true, 0, ""),
					BtsXml.reply(id, ResultMessage.class, BtsXml.element("code", OK)));
		});
		// a payload for a scenario step (done), or a request for licences (it names its destination), which the
		// BTS answers from the licence files it keeps (FileRows)
		bts.row(ScenarioRequestMessage.class, (b, request) -> {
			ScenarioRequestMessage scenario = (ScenarioRequestMessage) request;
			int id = scenario.getScenarioId();
			if (scenario.getDestination() == null) {
				b.state("payloads", new ArrayList<Object>()).add(scenario.getPayload());
				return BtsXml.reply(id, CoreAssetMessage.class, BtsXml.element("code", "ok"));
			}
			return FileRows.licences(scenario);
		});
	}
}

/*
 * Checks that XmlMessageParser.parseMessage turns the XML of a ConnectionMessage into the right
 * reply class and fills in its fields. Most tests go through reply, which wraps a body in a
 * message with header id 7 and status 200, so each of them also checks that the header is read.
 * Refusals come in two kinds. A wrong root element or an unknown body tag yields null. A missing
 * id, or a body that its class can't read, throws InstantiationException instead.
 */
package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsMessage;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.rp.master.connection.ConnectionMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Each reply class made from its XML by parseMessage, as the connection calls it, and the parser's own branches.
 */
public class XmlMessageParserTest {

	/**
	 * One parser serves every test. JUnit makes a new instance of the class for each test method,
	 * so no parser state carries over from one test to the next.
	 */
	private final XmlMessageParser parser = new XmlMessageParser();

	/**
	 * The second argument is the status code that travels with the XML. Status 401 sets the
	 * message's flag and status 200 leaves it false.
	 */
	private BtsMessage parse(String xml, int statusCode) throws InstantiationException {
		return parser.parseMessage(new ConnectionMessage(xml, statusCode));
	}

	/** A reply of scenario 7 with the given body. */
	@SuppressWarnings("unchecked")
	private <T> T reply(String body) throws InstantiationException {
		// The header holds only the id, so the scenario id check that follows also shows that
		// valueOne and valueTwo are optional.
		BtsMessage message = parse("<message>\n <header><id>7</id></header>\n " + body + "\n</message>", 200);
		assertEquals(7, message.getScenarioId());
		// The cast is unchecked and erased at run time. If the parser returns another class, the
		// ClassCastException is thrown at the caller's assignment, not here.
		return (T) message;
	}

	/**
	 * Compares the four connection fields of a transfer. The password comes back as a char array
	 * and is turned into a String so that assertEquals compares its contents.
	 */
	private static void assertFile(String host, String user, String path, String password, FileTransferRequest transfer) {
		assertEquals(host, transfer.getHost());
		assertEquals(user, transfer.getUser());
		assertEquals(path, transfer.getPath());
		assertEquals(password, new String(transfer.getPassword()));
	}

	@Test
	public void headerValuesAndNoAccessStatusAreSetOnTheMessage() throws Exception {
		// Every header value is given here: id 3, valueOne 4 and valueTwo 5. The status 401 is
		// expected to raise the flag.
		BtsMessage message = parse("<message><header><id>3</id><valueOne>4</valueOne><valueTwo>5</valueTwo></header>"
				+ "<resultMessage><code>82</code></resultMessage></message>", 401);
		assertEquals(82, ((ResultMessage) message).getCode());
		assertEquals(3, message.getScenarioId());
		assertEquals(4, message.getValueOne());
		assertEquals(5, message.getValueTwo());
		assertTrue(message.getFlag());
		// The same kind of reply with status 200 must leave the flag false, which shows the flag
		// follows the status code and not the body.
		assertFalse(this.<BtsMessage>reply("<resultMessage><code>1</code></resultMessage>").getFlag());
	}

	@Test
	public void wrongRootElementGivesNoMessage() throws Exception {
		// The root is reply instead of message. The parser answers with null rather than an
		// exception, even though header and body are well formed.
		assertNull(parse("<reply><header><id>7</id></header><resultMessage><code>36</code></resultMessage></reply>", 200));
	}

	@Test
	public void headerWithoutIdIsRefused() {
		try {
			parse("<message><header><valueOne>1</valueOne></header><resultMessage><code>36</code></resultMessage></message>", 200);
			// fail throws an AssertionError, not an InstantiationException, so the catch below
			// doesn't swallow it.
			fail("a message without an id was accepted");
		} catch (InstantiationException expected) {
			// the id must be greater than 0
		}
	}

	@Test
	public void unknownBodyTagGivesNoMessage() throws Exception {
		// An unknown body tag gives null, like a wrong root. This differs from a known class that
		// can't read its body, which throws.
		assertNull(parse("<message><header><id>7</id></header><unknownMessage><code>36</code></unknownMessage></message>", 200));
	}

	@Test
	public void keywordRepliesMapTheirWordsToCodes() throws Exception {
		// Each class maps its own words to codes. For example, rejected becomes 107, while a word
		// it doesn't know, such as other, becomes -1 instead of failing.
		assertEquals(107, this.<CoreAssetMessage>reply("<coreAssetMessage><code>rejected</code></coreAssetMessage>").getCode());
		assertEquals(-1, this.<CoreAssetMessage>reply("<coreAssetMessage><code>other</code></coreAssetMessage>").getCode());
		assertEquals(62, this.<CoreAssetCodeMessage>reply("<coreAssetCodeMessage><status>pending</status></coreAssetCodeMessage>").getCode());
		assertEquals(37, this.<CoreAssetStatusMessage2>reply("<coreAssetStatusMessage2><status>nok</status></coreAssetStatusMessage2>").getCode());
		// An empty coreAssetStatusMessage2 still decodes and reports 28.
		assertEquals(28, this.<CoreAssetStatusMessage2>reply("<coreAssetStatusMessage2/>").getCode());
		CoreAssetFlagsMessage flags = reply("<coreAssetFlagsMessage><level>major</level></coreAssetFlagsMessage>");
		assertEquals(30, flags.getLevel());
		// No enabled element is given, so isEnabled must default to false.
		assertFalse(flags.isEnabled());
		CoreAssetModeMessage mode = reply("<coreAssetModeMessage><mode>nok</mode><label>slot 2</label></coreAssetModeMessage>");
		assertEquals(37, mode.getMode());
		assertEquals("slot 2", mode.getLabel());
		CoreAssetXmlMessage xml = reply("<coreAssetXmlMessage><status>notFound</status><type>rename</type><label>a.txt</label></coreAssetXmlMessage>");
		assertEquals(89, xml.getStatusCode());
		assertEquals(93, xml.getTypeCode());
		assertEquals("a.txt", xml.getLabel());
		// An unknown status in coreAssetXmlMessage gives 28, whereas the same kind of word in
		// coreAssetCodeMessage is refused in the last test.
		assertEquals(28, this.<CoreAssetXmlMessage>reply("<coreAssetXmlMessage><status>odd</status></coreAssetXmlMessage>").getStatusCode());
		CoreAssetStatusMessage status = reply("<coreAssetStatusMessage><state>ok</state><type>DEVICE</type><value>12</value></coreAssetStatusMessage>");
		assertEquals(36, status.getState());
		assertEquals(4, status.getType());
		assertEquals("12", status.getValue());
		assertEquals(31, this.<ResourceStateMessage>reply("<resourceStateMessage><state>unavailable</state></resourceStateMessage>").getCode());
		assertEquals(50, this.<ResourceStatusMessage>reply("<resourceStatusMessage><state>busy</state></resourceStatusMessage>").getCode());
		// An empty resourceStatusMessage reports 34, not the -1 or 28 of the other classes. Each
		// class keeps its own default.
		assertEquals(34, this.<ResourceStatusMessage>reply("<resourceStatusMessage/>").getCode());
	}

	@Test
	public void numberRepliesCarryTheirValues() throws Exception {
		StatusMessage status = reply("<statusMessage><status>52</status></statusMessage>");
		assertEquals(52, status.getStatus());
		// The single status element is read back through both getStatus and getState.
		assertEquals(52, status.getState());
		assertEquals(41, this.<StatusMessage2>reply("<statusMessage2><status>41</status></statusMessage2>").getStatus());
		ConnectResponse connect = reply("<connectResponse><result>36</result></connectResponse>");
		assertEquals(36, connect.getResult());
		assertEquals(36, connect.getCode());
		ParameterResponse parameter = reply("<parameterResponse><result>37</result></parameterResponse>");
		assertEquals(37, parameter.getResult());
		assertEquals(37, parameter.getCode());
		assertEquals(37, parameter.getResultCode());
		assertEquals(82, this.<ModeMessage>reply("<modeMessage><mode>82</mode></modeMessage>").getMode());
		ScenarioMessage step = reply("<scenarioMessage><step>3</step><code>34</code><result>1</result><value>done</value></scenarioMessage>");
		assertEquals(3, step.getStep());
		// The step number is also returned as the id.
		assertEquals(3, step.getId());
		assertEquals(34, step.getCode());
		assertEquals(1, step.getResult());
		assertEquals("done", step.getValue());
		CreateReplyMessage created = reply("<createReplyMessage><status>34</status><timeout>90</timeout><id>t1</id><details>all</details></createReplyMessage>");
		assertEquals(34, created.getStatusCode());
		assertEquals(34, created.getResult());
		assertEquals(90, created.getTimeout());
		assertEquals("t1", created.getId());
		assertEquals("all", created.getDetails());
		// With no timeout element, getTimeout gives -1.
		assertEquals(-1, this.<CreateReplyMessage>reply("<createReplyMessage/>").getTimeout());
	}

	@Test
	public void fileRepliesCarryTheFileToTransfer() throws Exception {
		// One file element serves the first two replies, with name, host, user, path and password.
		String file = "<file><name>n.xml</name><host>h</host><user>u</user><path>p</path><password>pw</password></file>";
		ScenarioResultMessage result = reply("<scenarioResultMessage><status>34</status><moId>12</moId>" + file + "</scenarioResultMessage>");
		assertEquals(34, result.getStatusCode());
		assertEquals(34, result.getStatus());
		// moId is read as a long, so the expected value is written 12L to pick the long overload
		// of assertEquals.
		assertEquals(12L, result.getMoId());
		assertEquals("n.xml", result.getFileTransfer().getFileName());
		assertFile("h", "u", "p", "pw", result.getFileTransfer());
		CoreAssetFileMessage2 fileMessage = reply("<coreAssetFileMessage2><type>41</type>" + file + "</coreAssetFileMessage2>");
		assertEquals(41, fileMessage.getType());
		assertFile("h", "u", "p", "pw", fileMessage.getFileTransfer());
		AssetFileMessage asset = reply("<assetFileMessage><type>upload</type><text>go</text>"
				+ "<file><host>h</host><user>u</user><path>p</path><password>pw</password></file></assetFileMessage>");
		// The word upload is mapped to 11.
		assertEquals(11, asset.getType());
		assertEquals("go", asset.getText());
		assertFile("h", "u", "p", "pw", asset.getFileInfo());
		CoreAssetFileMessage coreFile = reply("<coreAssetFileMessage><file><name>sw.zip</name><path>/d</path><size>9</size>"
				+ "<digest>ab</digest></file></coreAssetFileMessage>");
		// This file element has a size and a digest but no host or user. Only the name and path
		// are checked.
		assertEquals("sw.zip", coreFile.getTransfer().getFileName());
		assertEquals("/d", coreFile.getTransfer().getPath());
		FileTransferMessage transfer = reply("<fileTransferMessage><state>active</state>"
				+ "<file><host>h</host><user>u</user><path>p</path><password>pw</password></file></fileTransferMessage>");
		assertTrue(transfer.isActive());
		assertFile("h", "u", "p", "pw", transfer.getTransfer());
		FileEntryListMessage entries = reply("<fileEntryListMessage><entry><host>h</host><user>u</user><path>p</path>"
				+ "<password>pw</password></entry><entry><host>h2</host><user>u2</user><path>p2</path><password>x</password></entry>"
				+ "</fileEntryListMessage>");
		// The entries keep document order, so index 1 is the second entry, h2.
		assertEquals(2, entries.getEntries().size());
		assertFile("h2", "u2", "p2", "x", entries.getEntries().get(1));
	}

	@Test
	public void listRepliesCollectTheirEntries() throws Exception {
		SessionIdResponse session = reply("<sessionIdResponse><parameter><key>427</key><value>99</value></parameter></sessionIdResponse>");
		// The parameter's key and value are read as Long. Map equality compares boxed keys, so a
		// map with Integer 427 would not be equal.
		assertEquals(Collections.singletonMap(427L, 99L), session.getParameters());
		ResultMessage2 cabinets = reply("<resultMessage2><cabinet><name>C1</name><description>main</description>"
				+ "<location>room</location><count>2</count></cabinet></resultMessage2>");
		assertEquals(1, cabinets.getCabinetInfoList().size());
		assertEquals("C1", cabinets.getCabinetInfoList().get(0).getName());
		assertEquals("room", cabinets.getCabinetInfoList().get(0).getLocation());
		assertEquals(2, cabinets.getCabinetInfoList().get(0).getCount());
		LicenceRequestMessage licences = reply("<licenceRequestMessage><type>expired</type><licence>"
				+ "<period><id>L1</id><start>20260102030405</start><interval>60</interval></period>"
				+ "<details><id>5</id><name>feature</name><status>inactive</status><category>trial</category></details>"
				+ "</licence></licenceRequestMessage>");
		// The type word expired is mapped to 77.
		assertEquals(77, licences.getMessageType());
		LicenceEntry entry = licences.getLicenceEntries()[0];
		assertEquals("L1", entry.getPeriod().getIdentifier());
		assertEquals(60L, entry.getPeriod().getInterval());
		// The expected start is parsed with the pattern yyyyMMddHHmmss in the JVM's default time
		// zone. The assertion holds only if the class reads the start the same way.
		assertEquals(new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse("20260102030405"), entry.getPeriod().getStartDate());
		assertEquals(5L, entry.getDetails().getId());
		assertEquals("feature", entry.getDetails().getName());
		// The status word inactive becomes 2 and the category word trial becomes 4.
		assertEquals(2, entry.getDetails().getStatus());
		assertEquals(4, entry.getDetails().getCategory());
		TechLogFileListMessage logs = reply("<techLogFileListMessage><entry><name>a.log</name><type>LS_UUT</type></entry>"
				+ "</techLogFileListMessage>");
		assertEquals("a.log", logs.getEntries().get(0).getName());
		assertEquals(122, logs.getEntries().get(0).getType());
		// An entry of type LS_UUT, mapped to 122, makes needsAttention true.
		assertTrue(logs.needsAttention());
		// Both TechLogFiles classes get the same files element, so each must read files/file the
		// same way.
		String files = "<files><file><name>b.log</name><value>1.5</value></file></files>";
		TechLogFilesMessage2 values = reply("<techLogFilesMessage2>" + files + "</techLogFilesMessage2>");
		assertEquals("b.log", values.getFileEntries().get(0).getFileName());
		// A delta of 0.0 asks for exact equality. This works because 1.5 is exact in binary, as
		// are the other decimals compared with a delta of zero below.
		assertEquals(1.5, values.getFileEntries().get(0).getValue(), 0.0);
		TechLogFilesMessage values2 = reply("<techLogFilesMessage>" + files + "</techLogFilesMessage>");
		assertEquals("b.log", values2.getFileEntries().get(0).getFileName());
	}

	@Test
	public void recordRepliesReadTheirFields() throws Exception {
		CoreAssetMessage2 levels = reply("<coreAssetMessage2><active>true</active><limits><enabled>true</enabled>"
				+ "<minLevel>1.5</minLevel><maxLevel>4.5</maxLevel><interval>10</interval><endOffset>7</endOffset></limits>"
				+ "<status><locked>true</locked><count>3</count><state>2</state></status></coreAssetMessage2>");
		assertTrue(levels.isActive());
		assertTrue(levels.isEnabled());
		assertEquals(1.5f, levels.getMinLevel(), 0f);
		assertEquals(4.5f, levels.getMaxLevel(), 0f);
		// The interval element is 10 and getIntervalMs is 10, so the value is taken as it stands
		// with no scaling.
		assertEquals(10L, levels.getIntervalMs());
		assertEquals(7L, levels.getEndOffset());
		assertTrue(levels.isLocked());
		assertEquals(3, levels.getCount());
		assertEquals(2, levels.getState());
		// With active false, getMinLevel reports -1 even though the limits give 1.
		assertEquals(-1f, this.<CoreAssetMessage2>reply("<coreAssetMessage2><active>false</active>"
				+ "<limits><minLevel>1</minLevel></limits></coreAssetMessage2>").getMinLevel(), 0f);
		CoreAssetMessage3 measurement = reply("<coreAssetMessage3><measurement><gain>2.5</gain><startTime>100</startTime>"
				+ "</measurement><limits><ratio>0.5</ratio><capacity>9</capacity></limits></coreAssetMessage3>");
		assertEquals(2.5f, measurement.getGain(), 0f);
		assertEquals(100L, measurement.getStartTime());
		assertEquals(0.5f, measurement.getRatio(), 0f);
		assertEquals(9L, measurement.getCapacity());
		HardwareConfigMessage hardware = reply("<hardwareConfigMessage><name>FSMF</name><serialNumber>S1</serialNumber>"
				+ "<vendor>N</vendor><address>10.0.0.1</address></hardwareConfigMessage>");
		assertEquals("FSMF", hardware.getConfig().getName());
		assertEquals("S1", hardware.getConfig().getSerialNumber());
		assertEquals("N", hardware.getConfig().getVendor());
		assertEquals("10.0.0.1", hardware.getConfig().getAddress());
		assertEquals(3.25f, this.<FloatValueMessage>reply("<floatValueMessage><value>3.25</value></floatValueMessage>").getValue(), 0f);
	}

	@Test
	public void nodeRepliesKeepTheirNode() throws Exception {
		// Each of these classes must be a CoreAssetNodeMessage, or the assignment in the loop
		// throws ClassCastException.
		Class<?>[] classes = { CoreAssetNodeMessage.class, CoreAssetInfoMessage.class, CoreAssetListMessage.class,
				CoreAssetTextMessage.class, CoreAssetValueMessage.class, CoreAssetNameMessage.class, CoreAssetPeriodMessage.class,
				CoreAssetSummaryMessage.class, CoreAssetDataMessage.class, CoreAssetIdMessage.class, CoreAssetTypeMessage.class,
				CoreAssetUnitMessage.class, CoreAssetRangeMessage.class, CoreAssetLevelMessage.class, BackhaulParamsMessage.class };
		for (Class<?> type : classes) {
			// The tag is the simple class name with its first letter lower-cased. For example,
			// BackhaulParamsMessage gives backhaulParamsMessage.
			String tag = Character.toLowerCase(type.getSimpleName().charAt(0)) + type.getSimpleName().substring(1);
			CoreAssetNodeMessage message = reply("<" + tag + "><item>1</item></" + tag + ">");
			// getClass must equal the listed class exactly, so the parser may not answer with a
			// superclass or subclass.
			assertEquals(type, message.getClass());
			// The kept node is the body element itself, named after the tag, not its item child.
			assertEquals(tag, message.getNode().getNodeName());
		}
	}

	@Test
	public void bodiesThatAClassRefusesAreNotDecoded() {
		// Each body names a known class but holds something that class refuses: a child it doesn't
		// expect, an unknown status word, or a status that isn't a number.
		String[] bodies = { "<fileEntryListMessage><other/></fileEntryListMessage>",
				"<licenceRequestMessage><other/></licenceRequestMessage>",
				"<coreAssetCodeMessage><status>odd</status></coreAssetCodeMessage>",
				"<statusMessage><status>x</status></statusMessage>" };
		for (String body : bodies) {
			try {
				reply(body);
				// The AssertionError from fail escapes the catch, so one wrongly decoded body ends
				// the loop with its text in the message.
				fail("decoded: " + body);
			} catch (InstantiationException expected) {
				// the parser turns the class's failure into InstantiationException
			}
		}
	}
}

package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in BTS (device stand-in): writes a reply of the BTS as the XML text that the project's XmlMessageParser
 * reads: {@code <message><header><id>scenario id</id></header><body tag>...</body tag></message>}. The body tag of
 * a reply class is its simple name with a lower-case first letter (ConnectResponse: connectResponse).
 */
public final class BtsXml {

	private BtsXml() {
	}

	/** A reply of the given class for the scenario, its body made of the given elements. */
	public static String reply(int scenarioId, Class<?> replyClass, String... body) {
		String name = replyClass.getSimpleName();
		return reply(scenarioId, Character.toLowerCase(name.charAt(0)) + name.substring(1), body);
	}

	/** A reply for the scenario under the given body tag. */
	public static String reply(int scenarioId, String bodyTag, String... body) {
		return "<message><header>" + element("id", scenarioId) + "</header>" + group(bodyTag, body) + "</message>";
	}

	/** {@code <name>value</name>}, the value's text escaped. */
	public static String element(String name, Object value) {
		String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	/** {@code <name>children</name>}, the children already XML. */
	public static String group(String name, String... children) {
		StringBuilder xml = new StringBuilder("<").append(name).append(">");
		for (String child : children) {
			xml.append(child);
		}
		return xml.append("</").append(name).append(">").toString();
	}
}

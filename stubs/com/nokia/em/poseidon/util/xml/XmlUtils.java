package com.nokia.em.poseidon.util.xml;

/**
 * Stand-in for the Poseidon XML utilities (host type).
 */
public final class XmlUtils {

	private XmlUtils() {
	}

	/** The text with the five XML special characters replaced by entities; null stays null. */
	public static String escape(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int n = 0; n < text.length(); n++) {
			char ch = text.charAt(n);
			switch (ch) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(ch);
			}
		}
		return out.toString();
	}
}

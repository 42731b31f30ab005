package com.nokia.em.poseidon.util;

import java.util.regex.Pattern;

/**
 * Stand-in for the Poseidon string utilities (host type).
 */
public final class StringUtils {

	private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?");

	private StringUtils() {
	}

	/** Whether the text, trimmed, is a decimal number (sign, digits, fraction and exponent allowed). */
	public static boolean isNumber(String text) {
		return text != null && NUMBER.matcher(text.trim()).matches();
	}
}

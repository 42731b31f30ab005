package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in for the master runtime's short-named handshake information (host type).
 */
public class k {

	/** Interface versions that this stand-in runtime speaks. */
	public static final String FIRST_VERSION = "3";
	public static final String SECOND_VERSION = "1";

	private final String name;
	private final String first;
	private final String second;
	private final boolean valid;

	public k(String name, String first, String second, boolean valid) {
		this.name = name;
		this.first = first;
		this.second = second;
		this.valid = valid;
	}

	public String b() {
		return name;
	}

	public String c() {
		return first;
	}

	public String d() {
		return second;
	}

	public boolean f() {
		return valid;
	}
}

package com.nokia.em.bts.rp.master;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the master runtime's short-named settings location (host type): j() is the settings folder, l the path separator.
 */
public class b {

	public static final String l = File.separator;

	/** The settings folder, from the system property coreasset.settings (default: the user's home). */
	public static URL j() {
		try {
			return new File(System.getProperty("coreasset.settings", System.getProperty("user.home"))).toURI().toURL();
		} catch (MalformedURLException x) {
			throw new IllegalStateException(x);
		}
	}
}

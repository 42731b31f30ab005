package com.nokia.em.poseidon.util.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Poseidon file utilities (host type).
 */
public final class FileUtils {

	private FileUtils() {
	}

	/** Closes the stream if it is not null, ignoring an IOException. */
	public static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException x) {
			// ignored, as the name says
		}
	}
}

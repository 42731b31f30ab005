package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the master runtime's short-named temp-file cleaner (host type): owns the folder under
 * java.io.tmpdir that file transfers download into and deletes what has grown old there.
 */
public class o {

	private static final o INSTANCE = new o(new File(System.getProperty("java.io.tmpdir"), "coreasset-transfer"));

	private final File folder;

	private o(File folder) {
		this.folder = folder;
	}

	public static o a() {
		return INSTANCE;
	}

	/** Deletes the temp files and folders that were last modified more than age ms ago. */
	public synchronized void a(long age) {
		File[] entries = folder.listFiles();
		if (entries == null) {
			return;
		}
		long limit = System.currentTimeMillis() - age;
		for (int n = 0; n < entries.length; n++) {
			if (entries[n].lastModified() < limit) {
				delete(entries[n]);
			}
		}
	}

	/** A new empty folder for one transfer. */
	synchronized File newFolder() throws IOException {
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder);
		}
		return Files.createTempDirectory(folder.toPath(), "transfer").toFile();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (int n = 0; n < children.length; n++) {
				delete(children[n]);
			}
		}
		file.delete();
	}
}

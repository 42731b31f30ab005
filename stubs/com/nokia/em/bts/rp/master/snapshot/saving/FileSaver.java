package com.nokia.em.bts.rp.master.snapshot.saving;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;

/**
 * Stand-in for the master runtime's snapshot file saver (host type): writes an entry's text, or copies its file,
 * into a sub-folder of the snapshot folder given by the url (a path or a file: URL).
 */
public class FileSaver {

	private final String folder;
	private final int attempts;

	public FileSaver(String folder, boolean localised) {
		this(folder, localised, 1);
	}

	/** attempts: how many times a failed write is tried. */
	public FileSaver(String folder, boolean localised, int attempts) {
		this.folder = folder;
		this.attempts = Math.max(1, attempts);
	}

	/** Saves the entry as url/folder/name; false (and an error logged to the context) when it cannot. */
	public boolean save(String url, SnapshotManager manager, SavingContext context, SavingEntry entry) {
		IOException failure = null;
		for (int attempt = 0; attempt < attempts; attempt++) {
			try {
				write(url, entry);
				return true;
			} catch (IOException x) {
				failure = x;
			}
		}
		if (context != null && context.getLogger() != null) {
			context.getLogger().error(context.getName() + ": " + failure.getMessage(), failure);
		}
		return false;
	}

	private void write(String url, SavingEntry entry) throws IOException {
		if (url == null) {
			throw new IOException("no snapshot folder");
		}
		File base;
		try {
			base = url.startsWith("file:") ? new File(URI.create(url)) : new File(url);
		} catch (IllegalArgumentException x) {
			throw new IOException("not a folder: " + url, x);
		}
		File target = folder == null || folder.trim().length() == 0 ? base : new File(base, folder);
		String name = entry.getName();
		if ((name == null || name.trim().length() == 0) && entry.getFile() != null) {
			name = entry.getFile().getName();
		}
		if (name == null || name.trim().length() == 0) {
			throw new IOException("no file name for " + entry.getSource());
		}
		if (!target.isDirectory() && !target.mkdirs()) {
			throw new IOException("cannot create " + target);
		}
		File file = new File(target, name);
		if (entry.getFile() != null) {
			Files.copy(entry.getFile().toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else if (entry.getText() != null) {
			Files.write(file.toPath(), entry.getText().getBytes(StandardCharsets.UTF_8));
		} else {
			throw new IOException("nothing to save for " + name);
		}
	}
}

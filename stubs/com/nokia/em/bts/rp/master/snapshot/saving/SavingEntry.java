package com.nokia.em.bts.rp.master.snapshot.saving;

import java.io.File;

/**
 * Stand-in for the master runtime's snapshot saving entry (host type): where the data came from, the file name to
 * save it under, and the data, either text or a local file to copy.
 */
public class SavingEntry {

	private final String source;
	private final String name;
	private final String text;
	private final File file;

	public SavingEntry(String source, String name, String text) {
		this.source = source;
		this.name = name;
		this.text = text;
		this.file = null;
	}

	public SavingEntry(String source, String name, File file) {
		this.source = source;
		this.name = name;
		this.text = null;
		this.file = file;
	}

	public String getSource() {
		return source;
	}

	public String getName() {
		return name;
	}

	/** The text to save, or null when the entry is a file. */
	public String getText() {
		return text;
	}

	/** The file to copy, or null when the entry is text. */
	public File getFile() {
		return file;
	}
}

/*
 * Holds one tech log item: its backing file, a display name that can change while the name given
 * at construction stays available, and a list of related files.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TechLogEntry {
	private final File file;
	private String name;
	private String originalName;
	private List<File> files;
	
	public TechLogEntry(String name, File file)
	{
		files = new ArrayList<File>();
		this.originalName = name;
		this.name = name;
		this.file = file;
	}
	
	public File getFile() {
		return file;
	}

	public String getName() {
		return name;
	}
	
	public String getOriginalName() {
		return originalName;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the live list, so changes made by the caller affect this entry; setFiles stores the
	 * given list itself rather than a copy.
	 */
	public List<File> getFiles() {
		return files;
	}

	public void addFile(File file) {
		files.add(file);
	}
	
	public void setFiles(List<File> files) {
		this.files = files;
	}
}

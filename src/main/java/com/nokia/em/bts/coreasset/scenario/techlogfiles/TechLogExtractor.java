/*
 * Turns one input file into a list of plain files, and does all of the work in the constructor. A
 * GZIP source is decompressed and a ZIP source is unpacked into the working directory. When
 * recursion is enabled, each result that is itself GZIP or ZIP is expanded again and the
 * intermediate file is then deleted. A plain source is kept, or moved to a path built from two
 * system properties and the given name when the names differ. ZIP files that fail the scenario
 * name check are deferred rather than unpacked and are appended after every extracted file, and
 * getProcessedFiles returns the result.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.FileTools;

public class TechLogExtractor {
	/**
	 * Results in the order they were produced; getProcessedFiles returns this list itself.
	 */
	private List<File> processedFiles = new ArrayList<File>();
	/**
	 * ZIP files passed over by the name check in unzipArchive; deleteTempFile leaves them on disk,
	 * and the constructor appends them to processedFiles last.
	 */
	private List<File> deferredFiles = new ArrayList<File>();
	private Logger logger = Logger.getLogger(this.getClass());
	private File sourceFile;
	private int scenarioNumber;
	private String fileName;
	/**
	 * Lets unzipArchive tell whether a passed-over archive carries the name given to the
	 * constructor, in which case it is not deferred.
	 */
	private final String originalName;
	/**
	 * When false, the top-level source is still expanded, but its outputs are kept as they are
	 * even if they are archives themselves.
	 */
	private boolean recursive;
	/**
	 * Message and name fragments, looked up by index throughout the class and filled once by the
	 * static block.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = {
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	// Reverses the XOR masking of the stored texts
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask depends on the position modulo 5, so the same character maps differently at
			// different positions; the result is interned.
			switch (index % 5) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 40;
					break;
				case 3:
					mask = 62;
					break;
				default:
					mask = 86;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Same as the four-argument constructor with recursive expansion enabled.
	 */
	public TechLogExtractor(File source, String fileHint, int scenarioNumber) throws IOException {
		this(source,fileHint,scenarioNumber,true);
	}
	
	/**
	 * Checks if the file is GZIP or ZIP file and extracts all files. If not GZIP or ZIP file then the
	 * file is considered only as one file.  
	 * 
	 * @param file File to extract
	 * @param fileName Name of the file to extract
	 * @param scenarioNumber Scenario number used for validation 
	 * @throws IOException
	 */
	public TechLogExtractor(File file, String fileName, int scenarioNumber, boolean doTheExtraction) throws IOException {
		this.sourceFile = file;
		this.scenarioNumber = scenarioNumber;
		this.fileName = fileName;
		this.originalName = fileName;
		this.recursive = doTheExtraction;
		
		// GZIP is tested before ZIP; decompressGzip and unzipArchive add their own results to
		// processedFiles.
		if (FileTools.isGzipFile(this.sourceFile)) {
			decompressGzip(this.sourceFile);
		} else if (FileTools.isZipFile(this.sourceFile)) {
			unzipArchive(this.sourceFile, this.fileName);
		} else {
			// An existing file at the target is deleted first; a failed delete or rename is only
			// logged, and the target path is added as a result either way.
			if (!file.getName().equals(fileName)) { 
				File renamedFile = new File(System.getProperty(STRINGS[3]) +
						                    System.getProperty(STRINGS[2]) +
						                    fileName);
				renamedFile.deleteOnExit();
				if (renamedFile.exists()) {
					if (!renamedFile.delete()) {
						logger.error(STRINGS[1] + fileName +
								     STRINGS[6]);
					}
				}
				if (!sourceFile.renameTo(renamedFile)) {
					logger.error(STRINGS[5] + sourceFile.getName() + STRINGS[0] + fileName +
							     STRINGS[4]);
				}
				processedFiles.add(renamedFile);
			} else {
				processedFiles.add(sourceFile);
			}
		}
		// Deferred archives go after every file extracted during this call.
		processedFiles.addAll(deferredFiles);
	}

	private void decompressGzip(File inputFile) throws IOException {
		byte[] buffer = new byte[1024];
		File outFile = null;
		String tmpFileName = inputFile.getName();
		// A name that starts with either of two prefixes and ends with a given suffix is replaced
		// by the fileName hint before the extension is cut off.
		if ((tmpFileName.startsWith(STRINGS[19]) || tmpFileName.startsWith(STRINGS[20])) &&
			tmpFileName.endsWith(STRINGS[24])) {
			tmpFileName = fileName;
		}
		// The first marker is checked before the second, and only the first one found is stripped.
		if (tmpFileName.toUpperCase().lastIndexOf(STRINGS[23]) != -1) {
			tmpFileName = tmpFileName.substring(0, tmpFileName.lastIndexOf(STRINGS[22]));
		} else if (tmpFileName.toUpperCase().lastIndexOf(STRINGS[17]) != -1) {
			tmpFileName = tmpFileName.substring(0, tmpFileName.lastIndexOf(STRINGS[18]));
		}
		// A relative name resolves against the current working directory, so the output lands next
		// to any other extracted files there.
		outFile = new File(tmpFileName);
		outFile.deleteOnExit();
		
		FileInputStream is = new FileInputStream(inputFile);
		FileOutputStream os = null;
		try {
			GZIPInputStream gis = new GZIPInputStream(is);
			os = new FileOutputStream(outFile);

			int bytesRead;
			while ((bytesRead=gis.read(buffer)) > 0) {
				os.write(buffer, 0, bytesRead);
			}
			gis.close();
		} finally {
			is.close();
			if (os != null) {
				os.close();
			}
		}
		
		// Failures while expanding the output further are logged and the output is kept, so one
		// bad nested archive does not stop the whole extraction.
		try {
			if ( recursive && FileTools.isGzipFile(outFile)) {
				decompressGzip(outFile);
				// Deleted only after the nested call returns, once its contents have been written
				// out.
				deleteTempFile(outFile);
			} else if ( recursive && FileTools.isZipFile(outFile)) {
				unzipArchive(outFile, tmpFileName);
				deleteTempFile(outFile);
			} else {
				processedFiles.add(outFile);
			}
		} catch (IOException e) {
			// Log and keep the file without extracting it
			logger.error(STRINGS[16] + outFile.getName() +
					     STRINGS[21] + e.getMessage());
			processedFiles.add(outFile);			
		}
	}

	@SuppressWarnings("boxing")
	private void unzipArchive(File aZipFile, String aName) throws IOException {
		
		String upperName = aName.toUpperCase();
		
		// The archive is unpacked when its upper-cased name lacks the suffix, equals a name built
		// around scenarioNumber, or starts with a prefix built around it; otherwise it is deferred
		// or dropped.
		if (!upperName.endsWith(STRINGS[15]) || upperName.equals(STRINGS[14] + scenarioNumber + STRINGS[10]) || upperName.startsWith(STRINGS[8] + scenarioNumber + STRINGS[12])) {
			ZipInputStream zipStream = new ZipInputStream(new FileInputStream(aZipFile));
			ZipEntry anEntry;
			// Each entry's canonical path is compared against this canonical directory.
			File workingDirectory = new File("").getCanonicalFile();
			
			while((anEntry = zipStream.getNextEntry()) != null) {
				byte[] buf = new byte[1024];
		        FileOutputStream os = null;
		        
	
		        File aFile = new File(anEntry.getName());
		        // Skip entries that would be written outside the working directory
		        if (!aFile.getCanonicalFile().toPath().startsWith(workingDirectory.toPath())) {
		        	continue;
		        }
				aFile.deleteOnExit();
				os = new FileOutputStream(aFile);
				BufferedOutputStream bos = new BufferedOutputStream(os, buf.length);
				try {
					int len = 0;
					// ZipInputStream.read returns -1 at the end of the current entry, not of the
					// whole archive, so this loop copies exactly one entry.
					while((len = zipStream.read(buf, 0, buf.length)) != -1) {
						bos.write(buf, 0, len);
					}
					bos.flush();
				} finally {
					bos.close();
					os.close();
				}
				
				try {
					if (recursive && FileTools.isZipFile(aFile)) {
						// A nested ZIP is judged by its own entry name against the scenario rule.
						unzipArchive(aFile, aFile.getName());
						deleteTempFile(aFile);
					} else if (recursive && FileTools.isGzipFile(aFile)) {
						decompressGzip(aFile);
						deleteTempFile(aFile);
					} else {
						processedFiles.add(aFile);
					}
				} catch (IOException e) {
					// Log and keep the file without extracting it
					logger.error(STRINGS[7] + aFile.getName() +
						         STRINGS[9] + e.getMessage());
					processedFiles.add(aFile);			
				}
			} 
			
			zipStream.close();
		} else {
			// A passed-over archive whose file name ends with the given suffix is dropped; any
			// other is deferred unless its file name equals the name given to the constructor.
			boolean endsWithSuffix = false;
			if (aZipFile.getName().toUpperCase().endsWith(STRINGS[11])) {
				endsWithSuffix = true;
			}
	
			logger.debug(STRINGS[13] + aName);
			
			if (!endsWithSuffix &&
				!aZipFile.getName().equals(originalName)) {
				deferredFiles.add(aZipFile);
			} // Otherwise, just skip this file
		}
	}
	
	/**
	 * Called right after an intermediate archive has been expanded; a deferred archive is itself a
	 * result, so it must stay on disk.
	 */
	private void deleteTempFile(File fileToDelete) {
		// Deferred files are kept
		if (!deferredFiles.contains(fileToDelete)) {
			if (! fileToDelete.delete()) {
				// If it failed, we can queue it for deletion when the JVM shuts down
				fileToDelete.deleteOnExit();
			}
		}
	}

	public List<File> getProcessedFiles() {
		return processedFiles;
	}
	
	/**
	 * Still the path that was passed in, which no longer exists after a successful rename in the
	 * constructor.
	 */
	public File getSourceFile() {
		return sourceFile;
	}
}

/*
 * Runs PerformanceXmlParser over a small written file and records each RecordListener call as
 * "HH:mm file subPage name=value", with the time shown in UTC.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules of the performance file parser. */
public class PerformanceXmlParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void recordsInsideMeasurementsAreGivenWithTheirDateFileAndSubPage() throws Exception {
		File file = folder.newFile("pm.xml");
		Files.write(file.toPath(), ("<performanceData><fileName>first</fileName><fileName>second</fileName>"
				+ "<subPage>cells</subPage><period time=\"2026-12-10T12:00:00+02:00\"/>"
				+ "<measurement><load>7</load><drops>1</drops></measurement><outside>9</outside>"
				+ "<period time=\"2026-12-10T12:15:00\"/><measurement><load>8</load></measurement>"
				+ "</performanceData>").getBytes("UTF-8"));
		final List<String> records = new ArrayList<String>();
		// With UTC formatting, 12:00+02:00 prints as 10:00; the time without an offset printing as
		// 12:15 means the parser reads it as UTC.
		final SimpleDateFormat utc = new SimpleDateFormat("HH:mm");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		new PerformanceXmlParser(new RecordListener() {
			public void onRecord(Date date, String fileName, String subPageName, String recordName, String value) {
				records.add(utc.format(date) + " " + fileName + " " + subPageName + " " + recordName + "=" + value);
			}
		}).parse(file);
		// Only children of measurement become records, so outside=9 is left out; all three carry
		// the first file name, and drops appears only in the first measurement.
		assertEquals("[10:00 first cells load=7, 10:00 first cells drops=1, 12:15 first cells load=8]",
				records.toString());
	}
}

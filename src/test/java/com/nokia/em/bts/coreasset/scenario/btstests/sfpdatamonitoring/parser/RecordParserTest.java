/*
 * Feeds semicolon-separated key=value records, one per line, to RecordParser through the parse
 * helper. It checks how hardware, diagnostic, histogram and link records become resources,
 * measurements and links, read back through getResources, getMeasurements and getLinks.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;

/**
 * The rules of the SFP record parser and its field setters.
 */
public class RecordParserTest {

	private static RecordParser parse(String... lines) throws Exception {
		RecordParser parser = new RecordParser();
		parser.parse(new StringReader(String.join("\n", lines)));
		return parser;
	}

	@Test
	public void measurementsGoToTheResourceOfTheirName() throws Exception {
		// The first histogram comes before any diagnostic, and the noise line has an unknown kind.
		// Neither shows in what is asserted, and rx ends with only the bin entry.
		RecordParser parser = parse("histogram;name=lost;value=1", "hardware;name=sfp1;unit=dBm;state=FAULTY;colour=red",
				"diagnostic;name=sfp1;status=ALARM;label=rx;latestValue=-3;peakValue=-1", "histogram;name=bin;value=4;type=percent",
				"noise;name=x", "diagnostic;name=sfp9;status=WARNING;latestValue=2");
		Resource sfp = parser.getResources().get(0);
		assertEquals(Arrays.asList("dBm", Resource.State.FAULTY), Arrays.asList(sfp.getUnit(), sfp.getState()));
		Measurement rx = sfp.getChild(Measurement.Status.ALARM);
		// No minValue or maxValue is given, and both read -3, the latestValue.
		assertEquals(Arrays.asList("rx", "-3", "-1", "-3", "-3"), Arrays.asList(rx.getLabel(), rx.getLatestValue().getValue(),
				rx.getPeakValue().getValue(), rx.getMinValue(), rx.getMaxValue()));
		assertEquals(1, rx.getEntries().size());
		assertEquals(HistogramTypes.HistogramType.PERCENT, rx.getEntries().get(0).getStatus());
		// sfp9 names no hardware record, so its measurement stays in the parser's own list; rx,
		// filed under sfp1, is not first there.
		assertEquals("sfp9", parser.getMeasurements().get(0).getName());
	}

	@Test
	public void unknownValuesAreEmptyAndDatesKeepTheirOffset() throws Exception {
		RecordParser parser = parse("hardware;name=a;state=broken",
				"diagnostic;name=b;status=odd;latestDate=2012-03-04T05:06:07+02:00;peakDate=2012-03-04T05:06:07;timestamp=x");
		assertEquals(Resource.State.EMPTY, parser.getResources().get(0).getState());
		Measurement b = parser.getMeasurements().get(0);
		assertEquals(Measurement.Status.EMPTY, b.getStatus());
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
		utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		// Worked example: 05:06:07 at +02:00 is 03:06:07 UTC. peakDate has no offset and comes
		// back null, as does the timestamp x.
		assertEquals("2012-03-04 03:06:07 +0000", utc.format(b.getLatestValue().getTime()));
		assertNull(b.getPeakValue().getTime());
		assertNull(b.getTimestamp());
	}

	@Test
	public void linksTakeTheResourcesOfTheirKeys() throws Exception {
		// The link precedes the records it names, yet it ends up with sfp's label and with rru
		// holding the diagnostic as a child. other, named by no link, is first among the
		// resources.
		RecordParser parser = parse("link;name=l1;first=rru;second=sfp", "hardware;name=sfp;label=module",
				"hardware;name=other", "diagnostic;name=rru;status=NORMAL");
		Link link = parser.getLinks().get(0);
		assertEquals("module", link.getSecond().getLabel());
		assertEquals("rru", link.getFirst().getName());
		assertEquals("other", parser.getResources().get(0).getName());
		assertEquals(1, link.getFirst().getChildren().size());
	}
}

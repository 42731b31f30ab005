package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Parser for performance XML files for parsing data record from file.
 * Use StAX Parser.
 *
 */
public class PerformanceXmlParser {
	private RecordListener listener;

	private final SimpleDateFormat dateFormat = new SimpleDateFormat(STRINGS[2]);

	private Map<String, TimeZone> timeZones = new HashMap<String, TimeZone>();
	
	public static boolean debugMode;

	private static final String[] STRINGS;

	// decodes the encoded texts
	static {
		String[] strings = new String[11];
		String[] target = strings;
		int slot = 0;
		String encoded = "\u0016NW3-bq\u0007,\r\u0017/C6,ZnNcY\u001a"; // ([+-]\d{2}):?(\d{2})$
		int step = -1;
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			if (length == 0) state = 1;
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 62;
							break;
						case 1:
							key = 21;
							break;
						case 2:
							key = 124;
							break;
						case 3:
							key = 30;
							break;
						default:
							key = 112;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					state = 1;
					continue;
				}
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
					case 0:
						target[slot] = value;
						target = strings;
						slot = 2;
						encoded = "Gl\u0005g]sXQz\u0014\u0019A[V8\u0004x\u0011$\u0003M"; // yyyy-MM-dd'T'HH:mm:ss
						step = 1;
						continue decode;
					case 1:
						target[slot] = value;
						target = strings;
						slot = 3;
						encoded = "Sp\u001dm\u0005Lp\u0011{\u001eJ"; // measurement
						step = 2;
						continue decode;
					case 2:
						target[slot] = value;
						target = strings;
						slot = 4;
						encoded = "J|\u0011{"; // time
						step = 3;
						continue decode;
					case 3:
						target[slot] = value;
						target = strings;
						slot = 5;
						encoded = "Np\u000ew\u001fZ"; // period
						step = 4;
						continue decode;
					case 4:
						target[slot] = value;
						target = strings;
						slot = 6;
						encoded = "X|\u0010{J"; // file:
						step = 5;
						continue decode;
					case 5:
						target[slot] = value;
						target = strings;
						slot = 7;
						encoded = "M`\u001eN\u0011Yp"; // subPage
						step = 6;
						continue decode;
					case 6:
						target[slot] = value;
						target = strings;
						slot = 8;
						encoded = "Sp\u001dm\u0005Lp\u0011{\u001eJ"; // measurement
						step = 7;
						continue decode;
					case 7:
						target[slot] = value;
						target = strings;
						slot = 9;
						encoded = "X|\u0010{>_x\u0019"; // fileName
						step = 8;
						continue decode;
					case 8:
						target[slot] = value;
						target = strings;
						slot = 10;
						encoded = "kA?"; // UTC
						step = 9;
						continue decode;
					case 9:
						target[slot] = value;
						STRINGS = strings;
						break decode;
					default:
						target[slot] = value;
						target = strings;
						slot = 1;
						encoded = "yX("; // GMT
						step = 0;
						continue decode;
					}
				}
				state = 0;
			}
		}
	}

	/**
	 * Creates new parser. The data records parsed are given to
	 * RecordListener object.
	 */
	public PerformanceXmlParser(RecordListener listener) {
		super();
		this.listener = listener;
		if (debugMode) {
			com.nokia.em.bts.coreasset.CoreAssetFactory.toggle = !com.nokia.em.bts.coreasset.CoreAssetFactory.toggle;
		}
	}

	/**
	 *	Method does parsing of file.
	 * @throws Exception 
	 */
	public void parse(File file) throws Exception {
		parseFile(file);
	}
	
	private void parseFile(File f) throws Exception {
		boolean debug = debugMode;
		Date date = null;
		String filename = "";
		String subPageName = "";
		String recordName = "";
		String recordValue = "";
		URL url = new URL(STRINGS[6] + f.toURI().getRawPath());
		InputStream in = null;
		boolean record = false;
		try {
			in = url.openStream();
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader parser = inputFactory.createXMLStreamReader(in);

			while (parser.hasNext()) {
				int event = parser.next();
				switch (event) {
				case XMLStreamConstants.START_ELEMENT:
					if (STRINGS[5].equals(parser.getLocalName())) {
						date = parseDate(parser.getAttributeValue(null, STRINGS[4]));
						if (!debug) break;
					}
					if (STRINGS[9].equals(parser.getLocalName()) && filename.length() == 0) {
						filename = parser.getElementText();
						if (!debug) break;
					}
					if (STRINGS[7].equals(parser.getLocalName())) {
						subPageName = parser.getElementText();
						if (!debug) break;
					}
					if (parser.getLocalName().startsWith(STRINGS[3])) {
						record = true;
						if (!debug) break;
					}
					if (!record) break;
					recordName = parser.getLocalName();
					recordValue = parser.getElementText();
					listener.onRecord(date, filename, subPageName, recordName, recordValue);
					if (!debug) break;

				case XMLStreamConstants.END_ELEMENT:
					if (parser.getLocalName().startsWith(STRINGS[8])) {
						record = false;
					}
					break;
				default:
					break;
				}
				if (debug) break;
			}
		} finally {
			FileUtils.closeQuietly(in);
		}
	}

	/**
	 * Method parse date from string
	 */
	private Date parseDate(String dateString) throws ParseException {
		TimeZone tz = findTimeZone(dateString);
		dateFormat.setTimeZone(tz != null ? tz : TimeZone.getTimeZone(STRINGS[10]));
		Date date = dateFormat.parse(dateString);
		Calendar calendar = Calendar.getInstance();
		calendar.setLenient(true);
		calendar.setTime(date);
		return calendar.getTime();
	}

	private TimeZone findTimeZone(String dateString) {
		TimeZone tz = timeZones.get(dateString);
		if (tz != null) {
			return tz;
		}

		Matcher matcher = Pattern.compile(STRINGS[0]).matcher(dateString);
		if (matcher.find()) {
			tz = TimeZone.getTimeZone(STRINGS[1] + matcher.group(1) + matcher.group(2));
			timeZones.put(dateString, tz);
			return tz;
		}
		return null;
	}
}

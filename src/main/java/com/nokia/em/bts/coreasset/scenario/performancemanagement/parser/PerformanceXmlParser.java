/*
 * Streams an XML file with StAX and turns each value element found inside a marked section into
 * one addMeasurement call on the configuration sink. parseFile carries running state across
 * events: the latest date, the first sender text, the latest group id, and a flag. That flag opens
 * on a start tag with one prefix and closes on an end tag with another. Dates go through
 * parseDate, which takes a time zone from the timestamp text via findTimeZone and its per-instance
 * cache. Element names and formats come from a static string table that is built when the class is
 * initialized.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.poseidon.util.file.Flags;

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

public class PerformanceXmlParser {

	private AbstractConfiguration sink;
	private final static String[] strings;
	/**
	 * Shared by every parseDate call on this instance; its zone is reset before each parse, so the
	 * result depends only on the current input.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[9]);

	/**
	 * Maps a whole timestamp string to the zone found in it; only matches are stored, so each
	 * distinct timestamp adds one entry and inputs with no match are searched again every time.
	 */
	private Map<String, TimeZone> zoneCache = new HashMap<String, TimeZone>();

	public PerformanceXmlParser(AbstractConfiguration configuration) {
		sink = configuration;
		// When the static countEnabled flag is set, each new parser adds one to
		// BtsFactory.factoryCallCount.
		if (countEnabled)
			BtsFactory.factoryCallCount++;
	}

	public void parse(File file) throws Exception {
		parseFile(file);
	}

	private void parseFile(File file) throws Exception {
		boolean supportedPrefix = false;
		Date date = null;
		String sender = "";
		String groupId = "";
		String key = "";
		String value = "";
		URL url = file.toURI().toURL();
		InputStream in = null;
		try {
			in = url.openStream();
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// Stops the reader from resolving external entities referenced by the input document.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader xsr = factory.createXMLStreamReader(in);
			while (xsr.hasNext()) {
				int event = xsr.next();
				switch (event) {
				case XMLStreamConstants.START_ELEMENT:
					// The order of these tests matters: a tag matching an earlier name is never
					// treated as a measurement, even inside an open section, and the length check
					// keeps only the first sender element's text.
					if (strings[1].equals(xsr.getLocalName()))
						date = parseDate(xsr.getAttributeValue(null, strings[5]));
					else if (strings[0].equals(xsr.getLocalName()) && sender.length() == 0)
						sender = xsr.getElementText();
					else if (strings[6].equals(xsr.getLocalName()))
						groupId = xsr.getElementText();
					else if (xsr.getLocalName().startsWith(strings[4]))
						supportedPrefix = true;
					else if (supportedPrefix) {
						// every other element inside a supported section is a measured value
						key = xsr.getLocalName();
						// getElementText reads up to the element's end tag and fails on nested
						// child elements, so measurement elements must hold text only; their
						// END_ELEMENT is consumed here and never reaches the case below.
						value = xsr.getElementText();
						// date stays null until a date element has been seen, and each measurement
						// carries whatever date, sender and group were read last.
						sink.addMeasurement(date, sender, groupId, key, value);
					}
					break;
				case XMLStreamConstants.END_ELEMENT:
					// Only end tags the loop steps onto reach this check, so a section closes on
					// its own end tag and not on tags already consumed by getElementText.
					if (xsr.getLocalName().startsWith(strings[3]))
						supportedPrefix = false;
					break;
				}
			}
		} finally {
			// Runs whether or not parsing throws; in is still null if openStream failed.
			Flags.closeQuietly(in);
		}
	}

	private Date parseDate(String input) throws ParseException {
		TimeZone tz = findTimeZone(input);
		// When no zone is found in the text, the zone named by strings[10] is used.
		dateFormat.setTimeZone(tz != null ? tz : TimeZone.getTimeZone(strings[10]));
		Date parsed = dateFormat.parse(input);
		Calendar cal = Calendar.getInstance();
		cal.setLenient(true);
		// The Calendar round trip returns a new Date holding the same instant as parsed.
		cal.setTime(parsed);
		return cal.getTime();
	}

	private TimeZone findTimeZone(String input) {
		TimeZone tz = zoneCache.get(input);
		if (tz != null) {
			return tz;
		}

		// The pattern is compiled again on each cache miss; the first two groups of a match,
		// appended to strings[7], form the zone id passed to TimeZone.getTimeZone.
		Pattern p = Pattern.compile(strings[8]);
		Matcher m = p.matcher(input);

		if (m.find()) {
			tz = TimeZone.getTimeZone(strings[7] + m.group(1) + m.group(2));
			zoneCache.put(input, tz);
			return tz;
		}

		return null;
	}

	public static boolean countEnabled;
	// Decodes the string table used by this class.
	static {
		// Each entry XORs its chars with one of five keys chosen by index mod 5 and is stored in
		// order, so entry k becomes strings[k]; all eleven are built before strings is assigned.
		String[] s = new String[11];
		int i = 0;
		String s1 = "";
		char ac[] = s1.toCharArray();
		for (int j = 0; j < ac.length; j++)
			ac[j] ^= j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 18 : 41 : 1
					: 2
					: 121;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int k = 0; k < ac.length; k++)
			ac[k] ^= k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 18 : 41 : 1
					: 2
					: 121;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int l = 0; l < ac.length; l++)
			ac[l] ^= l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ? 18 : 41 : 1
					: 2
					: 121;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int i1 = 0; i1 < ac.length; i1++)
			ac[i1] ^= i1 % 5 != 0 ? i1 % 5 != 1 ? i1 % 5 != 2 ? i1 % 5 != 3 ? 18 : 41 : 1
					: 2
					: 121;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int j1 = 0; j1 < ac.length; j1++)
			ac[j1] ^= j1 % 5 != 0 ? j1 % 5 != 1 ? j1 % 5 != 2 ? j1 % 5 != 3 ? 18 : 41 : 1
					: 2
					: 121;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int k1 = 0; k1 < ac.length; k1++)
			ac[k1] ^= k1 % 5 != 0 ? k1 % 5 != 1 ? k1 % 5 != 2 ? k1 % 5 != 3 ? 18 : 41 : 1
					: 2
					: 121;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int l1 = 0; l1 < ac.length; l1++)
			ac[l1] ^= l1 % 5 != 0 ? l1 % 5 != 1 ? l1 % 5 != 2 ? l1 % 5 != 3 ? 18 : 41 : 1
					: 2
					: 121;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int i2 = 0; i2 < ac.length; i2++)
			ac[i2] ^= i2 % 5 != 0 ? i2 % 5 != 1 ? i2 % 5 != 2 ? i2 % 5 != 3 ? 18 : 41 : 1
					: 2
					: 121;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int j2 = 0; j2 < ac.length; j2++)
			ac[j2] ^= j2 % 5 != 0 ? j2 % 5 != 1 ? j2 % 5 != 2 ? j2 % 5 != 3 ? 18 : 41 : 1
					: 2
					: 121;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int k2 = 0; k2 < ac.length; k2++)
			ac[k2] ^= k2 % 5 != 0 ? k2 % 5 != 1 ? k2 % 5 != 2 ? k2 % 5 != 3 ? 18 : 41 : 1
					: 2
					: 121;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int l2 = 0; l2 < ac.length; l2++)
			ac[l2] ^= l2 % 5 != 0 ? l2 % 5 != 1 ? l2 % 5 != 2 ? l2 % 5 != 3 ? 18 : 41 : 1
					: 2
					: 121;

		s[i++] = (new String(ac)).intern();
		strings = s;
	}
}

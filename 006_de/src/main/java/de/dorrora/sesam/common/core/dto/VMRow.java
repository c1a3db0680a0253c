/*
 * Turns one text line about a virtual machine into name, size, host system and guest OS values.
 * The constructor normalises the line, parseString splits it into tokens with a small state
 * machine, and fillObject sets fields only when exactly nine tokens result. Otherwise every field
 * stays null.
 */
package de.dorrora.sesam.common.core.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VMRow{

	protected String name = null;
	protected Double size = null;
	protected String guestOS = null;
	protected String hostSystem = null;
	protected String dataCenter = null;

	/**
	 * A null line leaves all fields null. The prepended quote makes the first character open a
	 * string token. That guarantees parseString a non-null builder when it adds the last token,
	 * even for an empty line.
	 */
	public VMRow(String clientName, String line) {
		if (line == null) {
			return;
		}
		// Windows Zeile fixen
		line = line.replaceAll("\r", "");

		// Fuehrendes "/" entfernen
		line = line.replaceFirst("/", "");

		// "-Zeichen am Anfang einfuegen wenn noch nicht vorhanden
		if (!line.startsWith("\"")) {
			line = "\"" + line;
		}

		// Stringzeile parsen
		parseLine(line);
	}

	private enum PARSE_STATES {
		ESCAPE, INSTRING, END_TOKEN, IN_TOKEN
	}

	/**
	 * A quoted run, where a backslash keeps the next character, or a whitespace-separated run
	 * becomes one token. Each token is stored when the next one starts, and the last is stored
	 * after the loop. Example: "a b" 12 x gives [a b, 12, x].
	 */
	private List<String> parseString(String line) {
		// Flag fuer Status der Maschine
		PARSE_STATES state = PARSE_STATES.END_TOKEN;

		List<String> tokens = new ArrayList<>();

		// Aktueller Stringwert
		StringBuilder cur = null;

		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			switch (state) {
			case ESCAPE: {
				cur.append(c);
				state = PARSE_STATES.INSTRING;
				break;
			}
			case INSTRING: {
				if (c == '\\') {
					state = PARSE_STATES.ESCAPE;
				} else if (c == '"') {
					state = PARSE_STATES.END_TOKEN;
				} else {
					cur.append(c);
				}
				break;
			}
			case END_TOKEN:
				switch (c) {
				case '\n':
				case '\r':
				case '\t':
				case ' ':
					break;
				case '"':
					if (cur != null) {
						tokens.add(cur.toString());
					}
					cur = new StringBuilder();
					state = PARSE_STATES.INSTRING;
					break;
				default:
					if (cur != null) {
						tokens.add(cur.toString());
					}
					cur = new StringBuilder();
					cur.append(c);
					state = PARSE_STATES.IN_TOKEN;
					break;
				}
				break;
			case IN_TOKEN:
				switch (c) {
				case '\n':
				case '\r':
				case '\t':
				case ' ':
					state = PARSE_STATES.END_TOKEN;
					break;
				default:
					cur.append(c);
					break;
				}
				break;
			}
		}
		tokens.add(cur.toString());
		return tokens;
	}

	private void parseLine(String line) {
		List<String> list = parseString(line);
		fillObject(list);
	}

	private void fillObject(List<String> list) {
		// Check Input String size
		if (list.size() != 9) {
			return;
		}

		// File Name
		name = list.get(0);

		// Token 0 holds the name, token 6 the size and token 8 the comma-separated details. A
		// non-numeric token 6 throws NumberFormatException out of the constructor.
		String sizeString = list.get(6);

		size = Double.parseDouble(sizeString);

		String data = list.get(8);

		// Example: hostSystem=esx1, guest os=Linux, x gives host esx1 and guest OS Linux. The
		// greedy second group runs to the last comma. Without a match, both fields stay null.
		String patternStr = ".*hostSystem=([^,]*),.*guest os=(.*),.*";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(data);
		boolean matchFound = matcher.find();
		if (matchFound) {
			for (int i = 1; i <= matcher.groupCount(); i++) {
				String value = matcher.group(i);

				// group 1 is the host system, group 2 the guest OS
				switch (i + 2) {
				case 1:
					name = value;
					break;
				case 2:
					Double d=0.0;
					try{
						d=Double.parseDouble(value);
					}catch(NumberFormatException e){
						 d=0.0;
					}
					size = d;
					break;
				case 3:
					hostSystem = value;
					break;
				case 4:
					guestOS = value;
					break;
				default:
					break;
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	public Double getSize() {
		return size;
	}

	public String getGuestOS() {
		return guestOS;
	}

	public String getHostSystem() {
		return hostSystem;
	}
}

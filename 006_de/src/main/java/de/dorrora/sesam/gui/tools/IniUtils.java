package de.dorrora.sesam.gui.tools;

import de.dorrora.sesam.gui.common.SEPUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class IniUtils {

	/**
	 * Default location of ini file.
	 */
	public static final String defaultIniFilename = "file:////etc/sesam2000.ini";

	/**
	 * Find path of the ini file
	 * 
	 * @return The file handle of the INI file
	 */
	public static File findIniPath() {
		String smIniFilename;
		// On Windows the path comes only from SEPUtils.getSMIni, and a null result is passed on as
		// null.
		if (System.getProperty("os.name").startsWith("Windows")) {
			smIniFilename = SEPUtils.getSMIni();
			return (smIniFilename != null ? new File(smIniFilename) : null);
		}
		// Default for UX system
		URL masterURL = null;
		try {
			masterURL = new URL(defaultIniFilename);
			// An empty section name matches only entries that come before the first section
			// header, because the current section starts out empty.
			smIniFilename = getEntry(masterURL, "", "SM_INI");
			// The value is taken raw after "=", so spaces around the path are trimmed here.
			return (smIniFilename != null ? new File(smIniFilename.trim()) : null);
		} catch (MalformedURLException mue) {
		}
		return null;
	}

	/**
	 * get Entries from INI
	 * 
	 * @param url URL for INI file default might be <tt>file:////etc/sesam2000.ini</tt>.
	 * @param searchItem the section header (including brackets) to search in, or empty for entries before any section
	 * @param searchString the prefix of the key to search for
	 * @return the value of the last matching entry, or <code>null</code> if none was found
	 */
	private static String getEntry(URL url, String searchItem, String searchString) {
		InputStream conn = null;
		BufferedReader in = null;
		String lineString = null;
		String currentItem = "";
		String currentKey = null;
		String currentEntry = null;
		int equalPos = 0;
		try {
			conn = url.openStream();
			in = new BufferedReader(new InputStreamReader(conn));
			while ((lineString = in.readLine()) != null) {
				// Only lines whose very first character is "#" count as comments; an indented "#"
				// line is still parsed.
				if (!lineString.startsWith("#")) {
					if (lineString.startsWith("[")) {
						// section item
						currentItem = lineString.trim();
					}
					// looking for key=value entries
					equalPos = lineString.indexOf("=");
					// A position of 0 means an empty key, so lines that start with "=" are
					// skipped.
					if (equalPos > 0) {
						// found a key with value
						currentKey = lineString.substring(0, equalPos).trim();
						// Keys match by prefix, and a later match overwrites an earlier one, so
						// the last matching line in the file wins.
						if (currentItem.equalsIgnoreCase(searchItem)) {
							// matching instance section?
							if (currentKey.startsWith(searchString)) {
								// matching entry?
								currentEntry = lineString.substring(equalPos + 1, lineString.length());
							}
						}
					}
				}
			}
			in.close();
			conn.close();
		} catch (IOException e) {
			// Read errors are only printed, and the value found so far is returned; if the file
			// could not be opened, that value is null.
			System.err.println("IOException='" + e + "'");
		}
		return currentEntry;
	}
}

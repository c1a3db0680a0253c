/*
 * Reads standard input to end of stream and returns it trimmed, or an empty string when it is
 * blank. An IOException leaves the result null, and closing the reader also closes System.in.
 */
package de.dorrora.sesam.cli.core.utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.apache.commons.lang3.StringUtils;

public class ConsoleHandler {

	public static String apply() {
		String sInput = null;
		try (InputStreamReader br = new InputStreamReader(System.in);
			 StringWriter sw = new StringWriter()) {
			int c;
			while ((c = br.read()) > -1) {
				sw.write(c);
			}
			final String inAsString = sw.toString();
			sInput = StringUtils.isNotBlank(inAsString) ? StringUtils.trim(inAsString) : "";
		} catch (IOException e) {
			// ignore
		}
		return sInput;
	}
}

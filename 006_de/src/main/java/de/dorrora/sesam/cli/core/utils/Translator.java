/*
 * Turns one command-file line into an argument array, or null when there is nothing to run. Lines
 * starting with # are skipped. A "sleep N" line pauses N seconds (1 when N is missing or not a
 * number) and then returns null. Other lines are split on single spaces, and double-quoted words
 * are joined back into one argument.
 */
package de.dorrora.sesam.cli.core.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class Translator {

	public static String[] translateCommandline(String line) {
		line = line.trim();
		if (line.startsWith("#")) {
			return null;
		}
		final String[] parts = line.split(" ");
		if (parts.length == 0) {
			return null;
		}
		if ("sleep".equals(parts[0])) {
			int seconds = 1;
			try {
				seconds = Integer.parseInt(parts[1]);
			} catch (Exception e) { // ignore
			}
			try {
				Thread.sleep(seconds * 1000L);
			} catch (InterruptedException e) { // ignore
			}
			return null;
		}
		final List<String> actual = new ArrayList<String>();
		boolean escape = false;
		StringBuilder cur = new StringBuilder();
		for (String tok : parts) {
			tok = tok.trim();
			if (!tok.isEmpty()) {
				if (!escape && Strings.CS.startsWith(tok, "\"") && Strings.CS.endsWith(tok, "\"")) {
					tok = StringUtils.substring(tok, 1, tok.length() - 1);
				}
				// Example: -d "a b" splits into -d, "a and b". "a opens cur, b" closes it, and
				// stripping the outer quotes yields the single argument a b.
				if (escape) {
					cur.append(" ");
					cur.append(tok);
					if (tok.endsWith("\"")) {
						actual.add(cur.substring(1, cur.length() - 1));
						escape = false;
					}
				} else {
					if (tok.startsWith("\"")) {
						escape = true;
						cur = new StringBuilder();
						cur.append(tok);
					} else {
						actual.add(tok);
					}
				}
			}
		}
		if (actual.isEmpty()) {
			return null;
		}
		return actual.toArray(new String[0]);
	}
}

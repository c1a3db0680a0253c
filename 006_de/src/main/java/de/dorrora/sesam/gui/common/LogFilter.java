package de.dorrora.sesam.gui.common;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Messages that SesamLogger drops. The list is empty, so every message is logged.
 */
public final class LogFilter {

	private static final List<Pattern> PATTERNS = Collections.emptyList();

	private LogFilter() {
	}

	public static boolean isMatching(final String msg) {
		if (msg == null) {
			return false;
		}
		for (final Pattern pattern : PATTERNS) {
			if (pattern.matcher(msg).find()) {
				return true;
			}
		}
		return false;
	}
}

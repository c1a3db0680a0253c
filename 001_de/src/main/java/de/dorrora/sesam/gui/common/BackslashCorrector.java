package de.dorrora.sesam.gui.common;

/**
 * Corrects the backslashes of a text that the client writes into an SQL string literal of an older
 * PostgreSQL catalog (the task and restore dialogs call it only then): there a backslash in a literal
 * escapes the next character, so each one is doubled to stand for itself.
 */
public final class BackslashCorrector {

	private BackslashCorrector() {
	}

	public static String getCorrectedString(String text) {
		return text == null ? null : text.replace("\\", "\\\\");
	}
}

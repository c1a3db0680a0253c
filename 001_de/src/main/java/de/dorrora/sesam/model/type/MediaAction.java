/*
 * Turns media action words into constants, accepting both the short stored forms and longer
 * spellings, and prints the short form.
 */
package de.dorrora.sesam.model.type;

public enum MediaAction {
	INITIALIZE("init"),
	READCHECK("readcheck"),
	INVENTORY("inventory"),
	INTRODUCE("intro"),
	PURGE("purge"),
	CLOSETAPE("close"),
	RECLAIMSPACE("reclaim"),
	SHREDDER("shredder"),
	RECOVER("recover"),
	SETWRITEPROTECT("setwriteprotect"),
	UNSETWRITEPROTECT("unsetwriteprotect"),
	UNLOAD("unload"),
	REMOVE("remove"),
	RESTORE("restore"),
	NONE("");

	private String mediaAction;

	private MediaAction(String mediaAction) {
		this.mediaAction = mediaAction;
	}

	public static MediaAction fromString(String s) {
		if (s == null) {
			return NONE;
		}
		// Long and journal spellings are rewritten to the stored short form before the lookup,
		// e.g. "Introduce" becomes "intro" and then INTRODUCE, and "remove_journal" gives REMOVE.
		if (s.equalsIgnoreCase("initialize")) {
			s = "init";
		} else if (s.equalsIgnoreCase("introduce")) {
			s = "intro";
		} else if (s.equalsIgnoreCase("closetape")) {
			s = "close";
		} else if (s.equalsIgnoreCase("reclaimspace")) {
			s = "reclaim";
		} else if (s.equalsIgnoreCase("remove_journal")
				|| s.equalsIgnoreCase("removejournal")) {
			s = "remove";
		} else if (s.equalsIgnoreCase("restore_journal")
				|| s.equalsIgnoreCase("restorejournal")) {
			s = "restore";
		}
		// Short forms such as "init" skip the rewrite and match directly; matching ignores case
		// and an unknown word gives NONE.
		for (MediaAction st : MediaAction.values()) {
			if (st.mediaAction.equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	@Override
	public String toString() {
		// Printing always yields the short form, so INITIALIZE prints "init", not "initialize".
		if (this == NONE)
			return null;
		return mediaAction;
	}
}

/*
 * Maps media action keywords to constants. fromString also accepts older spellings, a list form
 * applies it to each string, and toString gives the keyword back.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Enum for media action type
 *
 */
public enum MediaActionType implements Serializable {
	BALANCE("balance"),
	CHECK("check"),
	CHECKSPACE("check_space"),
	CHECK_DATA_FILES("check_data_files"),
	CLOSETAPE("close"),
	ENDOFMEDIA("End-of-media"),
	EMPTY_TRASH("empty-trash"),
	FSCK("fsck"),
	INITIALIZE("init"),
	INTRODUCE("intro"),
	INVENTORY("inventory"),
	PURGE("purge"),
	READCHECK("readcheck"),
	RECLAIMSPACE("reclaim"),
	RECOVER("recover"),
	REMOVE("remove"),
	RESTORE("restore"),
	SETWRITEPROTECT("setwriteprotect"),
	SHREDDER("shredder"), 
	SEED("seed"),
	SYNC("sync"),
	UNLOAD("unload"),
	UNSETWRITEPROTECT("unsetwriteprotect"),
	NONE(""),
	NONE_SELECTED("NONE_SELECTED");

	private String mediaAction = null;
	
	private MediaActionType(String action) {
		this.mediaAction = action;
	}

	public static MediaActionType fromString(String s) {
		// Null gives NONE. The aliases that follow rewrite older long names to the current
		// keywords before the lookup, so "initialize" becomes "init" and yields INITIALIZE, and
		// both "remove_journal" and "removejournal" yield REMOVE.
		if (s == null)
			return MediaActionType.NONE;

		// Compatibility
		if (s.equalsIgnoreCase("initialize"))
			s = "init";
		else if (s.equalsIgnoreCase("introduce"))
			s = "intro";
		else if (s.equalsIgnoreCase("closetape"))
			s = "close";
		else if (s.equalsIgnoreCase("reclaimspace"))
			s = "reclaim";
		else if (s.equalsIgnoreCase("remove_journal") || s.equalsIgnoreCase("removejournal"))
			s = "remove";
		else if (s.equalsIgnoreCase("restore_journal") || s.equalsIgnoreCase("restorejournal"))
			s = "restore";
		else if (s.equalsIgnoreCase("End-of-media"))
			s = "end-of-media";
		// END Compatibility

		for (MediaActionType st : values()) {
			// Case-insensitive match on the keyword; "NONE_SELECTED" yields NONE_SELECTED, and
			// anything unmatched falls back to NONE.
			if (st.mediaAction.equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	/**
	 * Keeps the input order and length, with unknown entries becoming NONE; the null check is only
	 * an assertion, so with assertions off a null collection throws NullPointerException at the
	 * loop.
	 */
	public static List<MediaActionType> fromString(Collection<String> values) {
		assert values != null;
		List<MediaActionType> result = new ArrayList<>();
		for (String s : values) {
			result.add(fromString(s));
		}
		return result;
	}

	@Override
	public String toString() {
		// NONE prints as null, while NONE_SELECTED prints its own keyword.
		if (this == NONE)
			return null;
		return this.mediaAction;
	}
}

/*
 * Lists media actions by their command names and resolves text to a constant, ignoring case.
 * fromString first maps alternative spellings to the stored names, then scans the constants,
 * returning NONE for null or unknown text; the collection variant applies it to each element.
 */
package de.dorrora.sesam.model.type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Useful object for media actions card
 */
public enum MediaActionType {

	BALANCE("balance"),
	CHECK("check"),
	CHECKSPACE("check_space"),
	CHECK_DATA_FILES("check_data_files"),
	CLOSETAPE("close"),
	CONFIG_DRIVE("config-drive"),
	ENDOFMEDIA("End-of-media"),
	EMPTY_TRASH("empty-trash"),
	FSCK("fsck"),
	GC("gc"),
	IMPORT("import"),
	INITIALIZE("init"),
	INTRODUCE("intro"),
	INVENTORY("inventory"),
	PURGE("purge"),
	READCHECK("readcheck"),
	RECLAIMSPACE("reclaim"),
	RECOVER("recover"),
	REMOVE("remove"),
	REMOVE_JOURNAL("remove_journal"),
	RESTORE("restore"),
	SETWRITEPROTECT("setwriteprotect"),
	SHREDDER("shredder"),
	SEED("seed"),
	SYNC("sync"),
	SYNC_SDS("sync-sds"),
	UNLOAD("unload"),
	UNSETWRITEPROTECT("unsetwriteprotect"),
    NONE(""),
	NONE_SELECTED("NONE_SELECTED");

	private final String mediaAction;

	private MediaActionType(String mediaAction) {
		this.mediaAction = mediaAction;
	}

	public static MediaActionType fromString(String s) {
		if (s == null) {
			return NONE;
		}

		// correct some values
		if (s.equalsIgnoreCase("initialize")) {
			s = "init";
		} else if (s.equalsIgnoreCase("introduce")) {
			s = "intro";
		} else if (s.equalsIgnoreCase("closetape")) {
			s = "close";
		} else if (s.equalsIgnoreCase("reclaimspace")) {
			s = "reclaim";
		} else if (s.equalsIgnoreCase("restore_journal") || s.equalsIgnoreCase("restorejournal")) {
			s = "restore";
		} else if (s.equalsIgnoreCase("End-of-media")) {
			s = "end-of-media";
		}

		// An empty string matches NONE's empty name, and "none_selected" matches NONE_SELECTED.
		for (MediaActionType st : MediaActionType.values()) {
			if (st.mediaAction.equalsIgnoreCase(s)) {
				return st;
			}
		}

		return NONE;
	}

	/**
	 * The result keeps the input order and size, including duplicates, with unknown entries as
	 * NONE; the assert checks for null only when assertions are enabled.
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
		if (this == NONE) {
			return "";
		}

		return mediaAction;
	}

}

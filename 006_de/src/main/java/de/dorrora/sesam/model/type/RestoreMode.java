package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import org.apache.commons.lang3.StringUtils;

public enum RestoreMode implements IDisplayLabelProvider {
	NEW_VERSION ('v'), // Save as new version
	OVERWRITE ('o'), // Overwrite
	OVERWRITE_NEWER ('N'), // Overwrite if newer
	OVERWRITE_OLDER ('O'), // Overwrite if older
	NO_OVERWRITE ('n'), // Don't overwrite
	ATTACH ('a'), // Attach
	MOUNT ('m'), // Mount
	MOUNT_SAVESET ('M'), // Mount saveset
	INSTANT_RECOVERY ('I'), // Instant recovery
	SANDBOX_RESTORE ('S'), // Sandbox restore
	/**
	 * NONE's ' ' code makes fromChar(' ') give NONE, but toString prints "".
	 */
	NONE (' ');

	/**
	 * Get the restore mode from char
	 *
	 * @param c
	 *            Char description of restore mode
	 * @return The restore mode
	 */
	public static RestoreMode fromChar (final Character c) {
		if (c == null)
			return NONE;
		for (final RestoreMode st : values ()) {
			if (c == st.value)
				return st;
		}
		return NONE;
	}

	/**
	 * Get the restore mode from string<br>
	 * Value can e.g. be "MOUNT", "o", "..."<Br>
	 * Other strings will be converted to char and then used in fromChar-Method
	 *
	 * @param mode
	 *            String value
	 * @return The restore mode if identified
	 * @see #fromChar(Character)
	 */
	public static RestoreMode fromString (final String mode) {
		RestoreMode m = NONE;
		if (StringUtils.isNotBlank (mode)) {
			// INSTANT_RECOVERY and SANDBOX_RESTORE are not listed. "INSTANT_RECOVERY" still
			// reaches its constant through the first character 'I', but "instant_recovery" gives
			// 'i' and therefore NONE.
			switch (StringUtils.upperCase (mode)) {
				case "NONE":
				case "NEW_VERSION":
				case "OVERWRITE":
				case "OVERWRITE_NEWER":
				case "OVERWRITE_OLDER":
				case "NO_OVERWRITE":
				case "ATTACH":
				case "MOUNT":
				case "MOUNT_SAVESET":
					m = valueOf (StringUtils.upperCase (mode));
					break;
				default:
					// Only the first character of the original string is used, and case matters:
					// "Over" gives 'O', which is OVERWRITE_OLDER, while "over" gives 'o', which is
					// OVERWRITE.
					m = fromChar (mode.toCharArray ()[0]);
					break;
			}
		}
		return m;
	}

	private final char value;

	private RestoreMode (final char value) {
		this.value = value;
	}

	@Override
	public String toString () {
		if (this == NONE)
			return "";
		return String.valueOf (value);
	}

	@Override
	public String getDisplayLabel () {
		// The label is the one-letter code, and "" for NONE.
		return toString ();
	}
}

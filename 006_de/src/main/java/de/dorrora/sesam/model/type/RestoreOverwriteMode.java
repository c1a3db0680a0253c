package de.dorrora.sesam.model.type;

import org.apache.commons.lang3.StringUtils;

/**
 * What to do on restore if the target file already exists.
 * 
 * 0 = no overwrite
 * 1 = overwrite
 * 2 = overwrite if newer
 * 3 = overwrite if older
 *
 */
public enum RestoreOverwriteMode {
	NO_OVERWRITE('0'),
	OVERWRITE('1'),
	OVERWRITE_NEWER('2'),
	OVERWRITE_OLDER('3'),
	NONE(' ');

	/**
	 * Get the restore mode from char
	 * 
	 * @param c
	 *            Char description of restore mode
	 * @return The restore mode
	 */
	public static RestoreOverwriteMode fromChar (final Character c) {
		if (c == null)
			return NONE;
		for (final RestoreOverwriteMode st : values ()) {
			if (c == st.mode)
				return st;
		}
		return NONE;
	}

	/**
	 * Get the restore mode from string<br>
	 * Value can e.g. be "OVERWRITE" or "1" -> OVERWRITE restore mode<Br>
	 * The first char is tried in fromChar-Method before the mode name
	 * 
	 * @param mode
	 *            String value
	 * @return The restore mode if identified
	 * @see #fromChar(Character)
	 */
	public static RestoreOverwriteMode fromString (final String mode) {
		RestoreOverwriteMode m = NONE;
		if (StringUtils.isNotBlank (mode)) {
			// Only the first character is checked, so "12" gives OVERWRITE. A name like
			// "OVERWRITE" starts with a character that is not a code and falls through to the name
			// lookup.
			m = fromChar(mode.toCharArray ()[0]);// first try the char representation
			// Names are matched without case. A value starting with a space matches NONE by its
			// character and, failing the name lookup, stays NONE.
			if (RestoreOverwriteMode.NONE.equals (m)) {// then try the mode name
				switch (StringUtils.upperCase (mode)) {
					case "NO_OVERWRITE":
					case "OVERWRITE":
					case "OVERWRITE_NEWER":
					case "OVERWRITE_OLDER":
						m = RestoreOverwriteMode.valueOf (StringUtils.upperCase (mode));
						break;
				}
			}
		}
		return m;
	}

	private final char mode;

	private RestoreOverwriteMode (final char mode) {
		this.mode = mode;
	}

	@Override
	public String toString () {
		if (this == NONE)
			return "";
		// NONE prints "", not its ' ' code.
		return String.valueOf (mode);
	}
	
}

package de.dorrora.sesam.model.type;

/**
 * Whether a client takes part in client updates. Stored as "0" (update) or "1" (skip).
 */
public enum UpdateMode {
	UPDATE("0"), SKIP("1");

	private final String mode;

	private UpdateMode(final String mode) {
		this.mode = mode;
	}

	/**
	 * Accepts the stored code or the constant name, ignoring case, so "1" and "skip" both give
	 * SKIP. Null and unknown text give null.
	 */
	public static UpdateMode fromString(final String s) {
		for (final UpdateMode updateMode : values()) {
			if (updateMode.mode.equals(s) || updateMode.name().equalsIgnoreCase(s)) {
				return updateMode;
			}
		}
		return null;
	}

	/**
	 * The stored code, which fromString reads back.
	 */
	@Override
	public String toString() {
		return mode;
	}
}

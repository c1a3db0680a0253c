/*
 * Combines a preferred copy mode with a flag allowing the other mode into one constant, each
 * carrying a localized label. fromString parses constant names, fromValues rebuilds a constant
 * from its two parts, and the getters split it back, so fromValues(m.getPreferredMode(),
 * m.getAllowOtherMode()) returns m for every constant.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

public enum MatchingMode implements Serializable, IDisplayLabelProvider {

	/**
	 * Labels are resolved through I18n once, when the enum class is initialized, not on each call.
	 */
	NONE(PreferredMode.NONE, false, ""),	
	ACTIVE_COPY_ONLY(PreferredMode.ACTIVE, false, I18n.get("EXCHANGE_ACTIVE_COPY_ONLY")),
	PASSIVE_COPY_ONLY(PreferredMode.PASSIVE, false, I18n.get("EXCHANGE_PASSIVE_COPY_ONLY")),
	ACTIVE_COPY_PREFERRED(PreferredMode.ACTIVE, true, I18n.get("EXCHANGE_ACTIVE_COPY_PREFFERED")),
	PASSIVE_COPY_PREFERRED(PreferredMode.PASSIVE, true, I18n.get("EXCHANGE_PASSIVE_COPY_PREFFERED"));
	
	private PreferredMode preferredMode = null;
	private Boolean allowOtherMode = null;
	private String label = null;
	
	private MatchingMode(PreferredMode preferredMode, Boolean allowOtherMode, String label) {
		this.preferredMode = preferredMode;
		this.allowOtherMode = allowOtherMode;
		this.label = label;
	}

	public PreferredMode getPreferredMode() {
		return preferredMode;
	}

	public Boolean getAllowOtherMode() {
		return allowOtherMode;
	}
	
	public String getLabel() {
		return label;
	}

	/**
	 * Input is trimmed and compared to constant names ignoring case; null gives NONE but an
	 * unknown name gives null.
	 */
	public static MatchingMode fromString( String s ) {
		if ( s == null )
			return NONE;
		s = s.trim();
		for (MatchingMode matchingMode : values()) {
			if ( matchingMode.name().equalsIgnoreCase(s) )
				return matchingMode;
		}
		return null;
	}
	
	/**
	 * Prints the constant name, which fromString accepts back.
	 */
	@Override
	public String toString() {
		return name();
	}
	
	@Override
	public String getDisplayLabel() {
		return label;
	}
	
	/**
	 * Gets the MatchingMode value for the given preferred mode
	 * and whether the other mode is allowed.
	 */
	public static MatchingMode fromValues(PreferredMode preferredMode, Boolean allowOtherMode) {
		// A null allowOtherMode counts as false, so (ACTIVE, null) gives ACTIVE_COPY_ONLY.
		switch (preferredMode) {
		case ACTIVE:
			if (Boolean.TRUE.equals(allowOtherMode)) {
				return ACTIVE_COPY_PREFERRED;
			}
			return ACTIVE_COPY_ONLY;
		case NONE:
			return NONE;
		case PASSIVE:
			if (Boolean.TRUE.equals(allowOtherMode)) {
				return PASSIVE_COPY_PREFERRED;
			}
			return PASSIVE_COPY_ONLY;
		default:
			return NONE;
		}
	}
}

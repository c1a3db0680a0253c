/*
 * Combines a preferred copy mode with a flag that allows the other mode, giving five constants
 * that each carry a localized label. fromString parses the constant name, fromValues picks a
 * constant from the two parts, and the getters split it back out. For the constants as declared,
 * these conversions round-trip.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.common.text.I18n;

import java.io.Serializable;

public enum MatchingMode implements Serializable, LabelModelClass {
	NONE(PreferredMode.NONE, false, ""),
	/**
	 * Labels are looked up once, when the enum class is first loaded.
	 */
	ACTIVE_COPY_ONLY(PreferredMode.ACTIVE, false,  I18n.get("EXCHANGE_ACTIVE_COPY_ONLY")),
	PASSIVE_COPY_ONLY(PreferredMode.PASSIVE, false, I18n.get("EXCHANGE_PASSIVE_COPY_ONLY")),
	ACTIVE_COPY_PREFERRED(PreferredMode.ACTIVE, true, I18n.get("EXCHANGE_ACTIVE_COPY_PREFFERED")),
	PASSIVE_COPY_PREFERRED(PreferredMode.PASSIVE, true, I18n.get("EXCHANGE_PASSIVE_COPY_PREFFERED"));

	private PreferredMode preferredMode;
	private Boolean allowOtherMode;
	private String label;

	MatchingMode(PreferredMode preferredMode, Boolean allowOtherMode, String label){
		this.preferredMode = preferredMode;
		this.allowOtherMode = allowOtherMode;
		this.label = label;
	}

	/**
	 * Enum constants are shared, so this changes the value seen by every user of this constant.
	 */
	public void setPreferredMode(PreferredMode preferredMode){
		this.preferredMode = preferredMode;
	}

	public PreferredMode getPreferredMode(){
		return this.preferredMode;
	}

	public void setAllowOtherMode(Boolean allowOtherMode){
		this.allowOtherMode = allowOtherMode;
	}

	public Boolean getAllowOtherMode(){
		return this.allowOtherMode;
	}

	public String getLabel(){
		return label;
	}

	public static MatchingMode fromString(String s) {
		// null maps to the default value
		if(s == null)
			return MatchingMode.NONE;
		s = s.trim();

		for ( MatchingMode matchingMode : MatchingMode.values() ) {
			if ( matchingMode.name().equalsIgnoreCase(s) ) {
				return matchingMode;
			}
		}

		// Unknown names give null, not NONE, and only null input gives NONE; for example "
		// active_copy_only " matches after trimming.
		return null;
	}

	@Override
	public String toString(){
		return name();
	}

	@Override
	public String getDisplayLabel(){
		return label;
	}

	public static MatchingMode fromValues(PreferredMode preferredMode, Boolean allowOtherMode){
		// preferredMode must not be null, since switching on null throws NullPointerException; a
		// null allowOtherMode counts as false.
		switch (preferredMode){
		case ACTIVE:
			if(Boolean.TRUE.equals(allowOtherMode)){
				return MatchingMode.ACTIVE_COPY_PREFERRED;
			}else {
				return MatchingMode.ACTIVE_COPY_ONLY;
			}
		case NONE:
			return MatchingMode.NONE;
		case PASSIVE:
			if(Boolean.TRUE.equals(allowOtherMode)){
				return MatchingMode.PASSIVE_COPY_PREFERRED;
			}else {
				return MatchingMode.PASSIVE_COPY_ONLY;
			}
		default:
			return MatchingMode.NONE;
		}
	}
}

/*
 * Names media pool kinds, with labels looked up through I18n and parsing by constant name.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Enum for the types of media-pools<br>
 *
 */
public enum MediaPoolType implements Serializable,IDisplayLabelProvider {
	
    NONE,
    CLONE,
    SNAP_NETAPP,
    READ;
	
	@Override
	public String getDisplayLabel() {
		// Builds the key from the constant name, for example "MediaPoolType.Label.CLONE".
		return I18n.get("MediaPoolType.Label."+name());
	}
	
	@Override
	public String toString() {
		if ( this == NONE )
			return null;
		else
			return super.toString();
	}
	
	/**
	 * Null or empty input gives NONE; otherwise the string is uppercased for valueOf, so "clone"
	 * gives CLONE, and a name with no constant throws IllegalArgumentException.
	 */
	public static MediaPoolType fromString(String type) {
		if (StringUtils.isEmpty(type)) {
			return MediaPoolType.NONE;
		}
		return MediaPoolType.valueOf(type.toUpperCase());
	}

}

/*
 * Names media pool kinds, with display labels taken from localized text keyed by the constant
 * name.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.util.I18n;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public enum MediaPoolType implements Serializable, LabelModelClass {
	NONE,
	CLONE,
	SNAP_NETAPP;

	@Override
	public String getDisplayLabel(){
		return I18n.get("MediaPoolType.Label." + name());
	}

	@Override
	public String toString() {
		if(this == NONE) {
			return null;
		}
		return super.toString();
	}

	public static MediaPoolType fromString(String type) {
		if ( StringUtils.isEmpty(type) ) {
			return NONE;
		}
		// Input is upper-cased, so "clone" gives CLONE; any other unknown text makes valueOf throw
		// IllegalArgumentException.
		return valueOf(type.toUpperCase());
	}
}

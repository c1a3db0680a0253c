/*
 * Update advice values that convert to and from their text form. fromString ignores case and maps
 * null or unknown text to NONE. toString returns null for NONE.
 */
package de.dorrora.sesam.gui.common.update;

import java.io.Serializable;

public enum UpdateRecommendation implements Serializable {
	NO_UPDATE_NEEDED("NO_UPDATE_NEEDED"),
	UPDATE_RMI_GUI("UPDATE_RMI_GUI"),
	UPDATE_TO_WEB_UI("UPDATE_TO_WEB_UI"),
	INSTALL_NEW("INSTALL_NEW"),
	NONE("");

	private String updateRecommendation;

	private UpdateRecommendation(String updateRecommendation) {
		this.updateRecommendation = updateRecommendation;
	}

	public static UpdateRecommendation fromString(String s) {
		if (s == null) {
			return NONE;
		}

		for (UpdateRecommendation st : UpdateRecommendation.values()) {
			// Matching ignores case, e.g. "update_to_web_ui" yields UPDATE_TO_WEB_UI.
			if (st.updateRecommendation.equalsIgnoreCase(s)) {
				return st;
			}
		}

		return NONE;

	}

	@Override
	public String toString() {
		if ( this == NONE ) {
			return null;
		}
		return this.updateRecommendation;
	}

}

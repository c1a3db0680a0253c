/*
 * Update recommendations that each carry a text code. fromString maps text to a constant without
 * regard to case, and toString gives the code back.
 */
package de.dorrora.sesam.model.update;

import java.io.Serializable;

public enum UpdateRecommendation implements Serializable {

	NO_UPDATE_NEEDED("NO_UPDATE_NEEDED"), UPDATE_RMI_GUI("UPDATE_RMI_GUI"), UPDATE_TO_WEB_UI("UPDATE_TO_WEB_UI"),
	UPDATE_WEB_UI("UPDATE_WEB_UI"), INSTALL_NEW("INSTALL_NEW"), NONE(""), OLD_GUISERVER("OLD_GuISERVER");

	private String updateRecommendation;

	private UpdateRecommendation(String updateRecommendation) {
		this.updateRecommendation = updateRecommendation;
	}

	/**
	 * Null or unmatched text yields NONE, and so does empty text, since NONE's code is empty.
	 */
	public static UpdateRecommendation fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (UpdateRecommendation st : UpdateRecommendation.values()) {
			if (st.updateRecommendation.equalsIgnoreCase(s)) {
				return st;
			}
		}
		return NONE;
	}

	@Override
	public String toString() {
		// NONE prints as null, not as its empty code.
		return this == NONE ? null : updateRecommendation;
	}

}

package de.dorrora.sesam.gui.common.update;

import java.io.Serializable;

public enum UpdateRecommendation implements Serializable {

	NO_UPDATE_NEEDED("NO_UPDATE_NEEDED"),
	UPDATE_RMI_GUI("UPDATE_RMI_GUI"),
	UPDATE_TO_WEB_UI("UPDATE_TO_WEB_UI"),
	UPDATE_WEB_UI("UPDATE_WEB_UI"),
	INSTALL_NEW("INSTALL_NEW"),
	NONE(""); // default, printed as null
	
	
	private String updateRecommendation;
	
	private UpdateRecommendation(String updateRecommendation) {
		this.updateRecommendation = updateRecommendation;
	}
	
	/**
	 * Returns the enum constant representing the given String.
	 * 
	 * @param updateRecommendation String
	 * @return the enum constant for the given String, NONE otherwise
	 */
	public static UpdateRecommendation fromString(String updateRecommendation) {
		if (null == updateRecommendation) {
			return NONE;
		}
		for (UpdateRecommendation st : UpdateRecommendation.values()) {
			if (st.updateRecommendation.equalsIgnoreCase(updateRecommendation)) {
				return st;
			}
		}
		return NONE;
	}

	@Override
	public String toString() {
		if (this == UpdateRecommendation.NONE) {
			return null;
		} else {
			return this.updateRecommendation;
		}
	}
	
}

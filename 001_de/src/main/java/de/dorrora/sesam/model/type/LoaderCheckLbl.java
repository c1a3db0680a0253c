package de.dorrora.sesam.model.type;

public enum LoaderCheckLbl {

	EMPTY_SLOT("s"), LOADER_ADJUSTEMENT_ACTIVE("i"), PROBABLY_HARDWARE_PROBLEM(
			"r"), ERROR_ARCHIVING_MEDIA("f"), MEDIA_IN_LOADER_NOT_IN_TABLE(
			"o"), INITIALIZATION_ACTIVE("y"), PREVIOUS_LABELED_MEDIA_IN_LOADER(
			"Y"), CONFLICT_BETWEEN_BARCODE_LABEL("c"), LABEL_OK("g"), UNKNOWN_STATE(
			"x"), NONE("");;

	private String checkLbl;

	private LoaderCheckLbl(String checkLbl) {
		this.checkLbl = checkLbl;
	}

	/**
	 * Single-letter status codes are matched exactly first, then ignoring case. Null or an unknown letter gives NONE,
	 * which prints as null.
	 */
	public static LoaderCheckLbl fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (LoaderCheckLbl st : LoaderCheckLbl.values()) {
			if (st.checkLbl.equals(s))
				return st;
		}
		for (LoaderCheckLbl st : LoaderCheckLbl.values()) {
			if (st.checkLbl.equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	@Override
	public String toString() {
		if (this == NONE)
			return null;
		return checkLbl;
	}
}

/*
 * Maps one-letter loader label-check codes to states, where the case of the letter carries
 * meaning.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum LoaderCheckLbl implements Serializable {
	EMPTY_SLOT("s"),
	LOADER_ADJUSTEMENT_ACTIVE("i"),
	PROBABLY_HARDWARE_PROBLEM("r"),
	ERROR_ARCHIVING_MEDIA("f"),
	MEDIA_IN_LOADER_NOT_IN_TABLE("o"),
	INITIALIZATION_ACTIVE("y"),
	PREVIOUS_LABELED_MEDIA_IN_LOADER("Y"),
	CONFLICT_BETWEEN_BARCODE_LABEL("c"),
	LABEL_OK("g"),
	UNKNOWN_STATE("x"),
	NONE("");
    
    private String checkLbl = null;
    
    private LoaderCheckLbl( String checkLbl ) {
            this.checkLbl = checkLbl;
    }
    
    public static LoaderCheckLbl fromString( String s ) {
		if ( s == null )
			return LoaderCheckLbl.NONE;
		// The exact match runs first because "y" and "Y" are distinct states; for "Y" this pass
		// returns PREVIOUS_LABELED_MEDIA_IN_LOADER before the case-insensitive pass could pick
		// INITIALIZATION_ACTIVE.
		for (LoaderCheckLbl st : values()) {
			if (st.checkLbl.equals( s ) )
				return st;
		}
		// Fallback for other case variants, so "G" yields LABEL_OK; anything else gives NONE.
		for (LoaderCheckLbl st : values()) {
			if (st.checkLbl.equalsIgnoreCase( s ) )
				return st;
		}
		return NONE;
	}
    
    @Override
    public String toString() {
    	if ( this == LoaderCheckLbl.NONE )
    		return null;
    	else
    		return this.checkLbl;
    }

}

package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;

/**
 * Helper for language dependent display of fdi_typ
 */
public class FdiTypString {

    /**
     * Translate fdi_typ to the language dependent name of the task type (backup,group...)
     * 
     * @param fdiTyp the task type code
     * @return the localized task type name, or the code itself if unknown
     */

    public static String getTypString(final String fdiTyp) {
	String stat = null;
	// Null or empty codes map to the undefined label instead of failing on charAt.
	if (fdiTyp == null || fdiTyp.length() == 0) {
	    stat = LocalStrings.getString("TaskByStatusTable._Undefined");
	} else {
	    // Only the first character counts and case is ignored: "f" and "F..." both give Backup.
	    switch (fdiTyp.charAt(0)) {
	    case 'N':
	    case 'n': {
		stat = LocalStrings.getString("FdiTypString.Newday");
		break;
	    }
	    case 'C':
	    case 'c':
	    case 'F':
	    case 'f':
	    case 'I':
	    case 'i':
	    case 'D':
	    case 'd':
	    {
		stat = LocalStrings.getString("FdiTypString.Backup");
		break;
	    }
	    case 'X':
	    case 'x': {
		stat = LocalStrings.getString("FdiTypString.CommandEvent");
		break;
	    }
	    case 'G':
	    case 'g': {
		stat = LocalStrings.getString("FdiTypString.Group");
		break;
	    }
	    case 'M':
	    case 'm': {
		stat = LocalStrings.getString("FdiTypString.Media");
		break;
	    }

	    case 'S':
	    case 's': {
		stat = LocalStrings.getString("FdiTypString.Startup");
		break;
	    }

	    default: {
		// Unknown codes are returned unchanged, so a non-empty input never yields null from this
		// branch.
		stat = fdiTyp;
	    }
	    }
	}
	return stat;
    } // end of getTypString

    /**
     * Returns the RCS Version of this module
     * 
     * @return Version-String
     */
    public String getCVSId() {
	return "$Id: FdiTypString.java,v 1.5 2009/07/30 12:06:42 dev Exp $";
    }
}

/*
 * Builds a row for an error message: a checkbox-less, access-denied file entry with a cancel icon,
 * marked fatal when listing the root path failed.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class ErrorRow extends ParentRow {

	boolean fatalError = false;
	
	public ErrorRow(String val) {
		super("f",val);
		_isFile = true;
		_icon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
		// Newlines are stripped only from the local copy, after super has already stored the
		// original text, so a message ending in a line break still matches below.
		val = val.replace("\n", "");
		_taskType = "";
		setPath("unknown");
		
		if (val.endsWith("Error during \"sm_client\" \"dir\" \"/\" "))
			// error while listing the root path "/"
			fatalError = true;
		
		setShowCheckBox(false);
		
		setAccessDenied(true);
	}
	
	public boolean isFatalError(){
		return fatalError;
	}

}

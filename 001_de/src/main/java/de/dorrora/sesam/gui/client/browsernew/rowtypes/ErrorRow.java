/*
 * Turns an error message into a browser row with a cancel icon, no checkbox and access marked as
 * denied. It also records whether the message matches a fatal pattern and keeps the browser's
 * original return value.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

/**
 * ErrorRow.
 */
public class ErrorRow extends ParentRow {

	/**
	 * Set only by the constructor, when the message matches one of the three patterns checked
	 * there.
	 */
	private boolean fatalError = false;

	private String originalRetVal = null;

	public ErrorRow(BrowserMethods browserMethods, String error) {
		super(browserMethods, "f", error, null, null);
		_isFile = true;
		_icon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
		// Only the local copy loses its line breaks before the fatal checks; the name already
		// handed to super keeps them.
		error = error.replaceAll("[\n\r]", "");
		_taskType = "";

		setPath("unknown");
		setOriginalRetVal(browserMethods.getOriginalRetVal());

		// All three checks are case-sensitive and compare against the text with its line breaks
		// removed.
		if (error.endsWith("Error during \"sm_client\" \"dir\" \"/\" "))
			fatalError = true;
		else if (error.startsWith("STATUS=unknown MSG=Error"))
			fatalError = true;
		else if (error.startsWith("STATUS=ERROR MSG=Error:"))
			fatalError = true;

		setShowCheckBox(false);
		setAccessDenied(true);

	}

	public boolean isFatalError() {
		return fatalError;
	}

	public String getOriginalRetVal() {
		return originalRetVal;
	}

	public void setOriginalRetVal(String originalRetVal) {
		this.originalRetVal = originalRetVal;
	}
}

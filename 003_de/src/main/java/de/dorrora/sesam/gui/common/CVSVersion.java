/*
 * Pulls version information out of a fixed `$Id$` keyword string by splitting it on single spaces.
 * `getString` returns the revision token at index 2. `getDateString` returns tokens 3 and 4, the
 * date and the time, joined by one space. `Brand` reads both values to build its label.
 */
package de.dorrora.sesam.gui.common;

public final class CVSVersion {

	private CVSVersion() {
	}

	public static final String getDecription() {
		return "Main method prints the CVS version string";
	}

	public static final void main(String[] argv) {
		System.out.println("sm_gui.jar " + getString());
	}

	public static final String getId() {
		return getCVSId();
	}

	static final String prev_id = "1.5510";

	/**
	 * Splits the keyword string twice. Each split yields the same tokens, so index 3 is the date
	 * field and index 4 the time field.
	 */
	public static final String getDateString() {
		StringBuffer date = new StringBuffer();
		date.append(getCVSId().split(" ")[3]);
		date.append(" ");
		date.append(getCVSId().split(" ")[4]);
		return date.toString();
	}

	static final String prev_dateString = "2009/08/17 07:51:43";

	public static final String getString() {
		StringBuffer sb = new StringBuffer();
		// Index 2 is the revision number, the token right after the file-name field.
		sb.append(getCVSId().split(" ")[2]);
		return sb.toString();
	}

	public static final String getCVSId() {
		return "$Id: CVSVersion.java,v 1.5511 2009/08/17 08:23:24 sesam Exp $";
	}
}

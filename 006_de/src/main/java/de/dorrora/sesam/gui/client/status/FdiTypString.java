/*
 * Turns a task type code into a localized label by looking only at its first character, ignoring
 * case. Null or empty input gives the undefined label, and an unrecognised first character returns
 * the input unchanged.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;

public class FdiTypString {

	public static String getTypString(String s) {
		String stat;
		if (s == null || s.length() == 0)
			stat = LocalStrings.getString("TaskByStatusTable._Undefined");
		else
			switch (s.charAt(0)) {
			// The four letters C, D, F and I, in either case, all map to the one backup label, so
			// "i" and "Full" give the same text.
			case 'C':
			case 'c':
			case 'D':
			case 'd':
			case 'F':
			case 'f':
			case 'I':
			case 'i':
				stat = LocalStrings.getString("FdiTypString.Backup");
				break;
			case 'M':
			case 'm':
				stat = LocalStrings.getString("FdiTypString.Media");
				break;
			case 'G':
			case 'g':
				stat = LocalStrings.getString("FdiTypString.Group");
				break;
			case 'N':
			case 'n':
				stat = LocalStrings.getString("FdiTypString.Newday");
				break;
			case 'S':
			case 's':
				stat = LocalStrings.getString("FdiTypString.Startup");
				break;
			case 'X':
			case 'x':
				stat = LocalStrings.getString("FdiTypString.CommandEvent");
				break;
			default:
				stat = s;
			}
		return stat;
	}
}

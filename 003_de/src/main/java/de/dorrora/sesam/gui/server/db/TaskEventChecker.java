package de.dorrora.sesam.gui.server.db;

public class TaskEventChecker
{
	/**
	 * Check fdi typ
	 * @param fdiTyp
	 * @return true if the type is one of F, C, D or I (case-insensitive)
	 */
	public static boolean checkFdiTyp(String fdiTyp)
	{
		boolean check = false;
		// The whole string must match, so exactly one letter passes; "FC" or "" fail and null
		// throws NullPointerException.
		check = fdiTyp.toUpperCase().matches("[FCDI]");
		return check;
	}
}

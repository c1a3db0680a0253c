package de.dorrora.sesam.gui.common;

public final class Trace {

	/**
	 * Trace values
	 */
	public static final int cleanLevel = 0; // clean, no messages, only messageBx
	/**
	 * Levels sharing a value switch on together: exception, sql and connect are all 1.
	 */
	public static final int exceptionLevel = 1; // exceptions
	public static final int sqlLevel = 1; // sql queries and updates
	public static final int connectLevel = 1; // connect logging
	public static final int userLevel = 2; // logging informations for user
	public static final int dbReqLevel = 2; // query and update result
	public static final int cyclicLevel = 3; // cyclic event loops of JRP
	public static final int smExeLevel = 4; // logging of SM programm executions
	public static final int developLevel = 7; // log of a developer
	public static final int logStreamLevel = 8; // log of a developer
	public static final int suTraceLevel = 9; // special trace of umlaut service
	/**
	 * One static value shared by every caller; the default is userLevel.
	 */
	public static int actLevel = userLevel;

	public static void setGTrace(String s) {
		// Non-numeric text throws NumberFormatException and leaves actLevel unchanged.
		actLevel = Integer.parseInt(s);
	}

	public static void setGTrace(int i) {
		actLevel = i;
	}

	public static int getGTrace() {
		return actLevel;
	}

	public static boolean doTrace(int level) {
		return actLevel >= level;
	}

	String getCVSId() {
		return "$Id: Trace.java,v 1.10 2012/11/29 10:16:54 dev Exp $";
	}
}

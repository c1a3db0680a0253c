package de.dorrora.sesam.gui.common;

/**
 * <li>This class holds the global trace level.</li>
 * <li>The appropriate trace level must be defined by the static
 * method <pre>setGTrace(String level)</pre></li>
 */
public final class Trace {

	/** Trace levels */
	public final static int userLevel   = 2;
	/**
	 * Shares the value 2 with userLevel, so a level check cannot tell these two apart.
	 */
	public final static int dbReqLevel  = 2;
	public final static int cyclicLevel = 3;                         
	
	/** Trace level */
	public static int actLevel = userLevel;
	
	/**
	 * Accepts only a decimal integer string, for example "3"; any other input throws
	 * NumberFormatException and leaves actLevel unchanged.
	 */
	public static void setGTrace(String level) {
		actLevel = Integer.parseInt(level);
	}
	public static int getGTrace() { return actLevel; }

	public static boolean doTrace(int level) {
		return actLevel >= level;
	}
}

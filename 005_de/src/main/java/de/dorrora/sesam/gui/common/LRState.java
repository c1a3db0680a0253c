/*
 * Maps each replication state to an int code and a lowercase name. The int constants run from 0 to
 * 16 and are used directly as indexes into sLRState, so the constant list and the array must stay
 * in the same order. Names are turned into codes by a linear search, and codes into names by
 * reading the array.
 */
package de.dorrora.sesam.gui.common;

/**
 * Enthält alle Konstanten für die LRStates
 * 
 */
public class LRState 
{
	public static final int START						=  0;
	public static final int CONFIGURED					=  1;
	public static final int CREATED						=  2;
	public static final int RESTORING_FULL_SAVE			=  3;
	public static final int FULL_RESTORE_DONE			=  4;
	public static final int RESTLOG_WAIT_FOR_LOG		=  5;
	public static final int RESTLOG_WAIT_FOR_DELAY  	=  6;
	public static final int RESTORING_LOG				=  7;
	public static final int RESTLOG_DEACTIVATED			=  8;
	public static final int RECOVERING					=  9;
	public static final int RECOVERED					= 10;
	public static final int CREATING_FULL_SAVE			= 11;
	public static final int FULL_DONE					= 12;
	public static final int CREATELOG_ACTIVATED			= 13;
	public static final int CREATING_REDOLOG			= 14;
	public static final int CREATELOG_DEACTIVATED		= 15;
	public static final int ERROR						= 16;

	/**
	 * Liefert den Integer Wert für diesen Status Namen zurück,
	 * ERROR wenn der Name unbekannt ist
	 */
	public static int getState(String _sState)
	{
		int i = 0;
		// Compares names 0 to 15 only; if none matches, the loop ends with i = 16, which is ERROR.
		// For example, "recovered" gives 10, and an unknown name gives 16. A null name throws
		// NullPointerException.
		for (i=0; i<ERROR; i++)
		{
			if (_sState.equals(sLRState[i]) )
				break;
		}
		return i;
	}
	
	/**
	 * Names must match the array text exactly as written, so "creatlog_activated" gives 13.
	 */
	public static final String sLRState[] =
	{
		"start",
		"configured",
		"created",
		"restoring_full_save",
		"full_restore_done",
		"restlog_wait_for_log",
		"restlog_wait_for_delay",
		"restoring_log",
		"restlog_deactivated",
		"recovering",
		"recovered",
		"creating_full_save",
		"full_done",
		"creatlog_activated",
		"creating_redolog",
		"creatlog_deactivated",
		"error"
	};
	
	public static void printState(int _State)
	{
		// A code outside 0 to 16 throws ArrayIndexOutOfBoundsException.
		System.out.println("State: " + _State + " " + sLRState[_State]);
	}

	public static String getString(int iState)
	{
		return(sLRState[iState]);
	}
}

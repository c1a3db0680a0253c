/*
 * Lists the replication transitions as int codes from 0 to 18, each paired with a lowercase name
 * at the same index in sLRTransition. Codes are turned into names by reading the array; no method
 * here turns a name back into a code. Constants with an A_ prefix and constants with an E_ prefix
 * share one numbering.
 */
package de.dorrora.sesam.gui.common;

/**
 * Enthält alle Konstanten für die LR Transitions
 * 
 */
public class LRTransition 
{
	public static final int A_CONFIGURE				= 0; 
	public static final int A_INITDB				= 1;
	public static final int A_RESTOREFULL			= 2;
	public static final int E_RESTORE_DONE			= 3;
	public static final int A_ACTIVATE_RESTLOG		= 4;
	public static final int A_DEACTIVATE_RESTLOG	= 5;
	public static final int E_LOG_AVAILABLE			= 6;
	public static final int E_DELAY_GONE			= 7;
	public static final int A_RECOVER				= 8;
	public static final int E_RECOVER_DONE			= 9;
	public static final int A_CREATE_FULL_SAVE		= 10;
	public static final int E_FULL_SAVE_DONE		= 11;
	public static final int A_ACTIVATE_CREATELOG	= 12;
	public static final int A_DEACTIVATE_CREATELOG	= 13;
	public static final int E_CREATELOG_DONE		= 14;
	public static final int A_SET_OFFLINE			= 15;
	public static final int A_SET_COLD				= 16;
	public static final int A_SET_WARM				= 17;
	public static final int A_RESET					= 18;
	
	/**
	 * Holds 19 entries, indexed by the transition constants, so the order must stay aligned with
	 * them.
	 */
	public static final String sLRTransition[] =
	{
		"a_configure",
		"a_initdb",
		"a_restorefull",
		"e_restore_done",
		"a_activate_restlog",
		"a_deactivate_restlog",
		"e_log_available",
		"e_delay_gone",
		"a_recover",
		"e_recover_done",
		"a_create_full_save",
		"e_full_save_done",
		"a_activate_createlog",
		"a_deactivate_createlog",
		"e_createlog_done",
		"a_set_offline",
		"a_set_cold",
		"a_set_warm",
		"a_reset"
	};
	
	public static void printTransition(int _Transition)
	{
		// A code below 0 or above 18 throws ArrayIndexOutOfBoundsException.
		System.out.println("Transition: " + _Transition + " " + sLRTransition[_Transition]);
	}
	
	public static String getString(int _Transition)
	{
		// Same bounds as printTransition: only codes 0 to 18 are valid.
		return(sLRTransition[_Transition]);
	}
}

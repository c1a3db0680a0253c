/*
 * Groups eleven public string constants in one class, so callers share one fixed value per name
 * and need not repeat the literals. The class holds no state and has no behaviour beyond these
 * values.
 */
package de.dorrora.sesam.gui.common.cajo;

public class CajoStrings {

	public static final String CAJO_REMOTE_EXTENDED_PERMISSION = "CajoRemoteExtPerm";

	public static final String CAJO_REMOTE_PERMISSION = "CajoRemotePermission";

	public static final String CAJO_REMOTE_EXEC = "CajoRemoteExec";
	
	/**
	 * Differs from CAJO_REMOTE_EXEC only by its suffix, so the two constants stay distinct values.
	 */
	public static final String CAJO_REMOTE_EXEC_NEW = "CajoRemoteExecNew";

	public static final String CAJO_REMOTE_INFO = "CajoRemoteInfo";

	public static final String CAJO_REMOTE_PREFERENCE = "CajoRemotePreference";

	public static final String CAJO_REMOTE_TIME = "CajoRemoteTime";

	public static final String CAJO_REMOTE_DATA = "CajoRemoteData";

	public static final String CAJO_REMOTE_INI = "CajoRemoteIni";

	public static final String CAJO_REMOTE_MAIL = "CajoRemoteMail";

	public static final String CAJO_REMOTE_VSPHERE = "CajoRemoteVSphere";
	
	
}

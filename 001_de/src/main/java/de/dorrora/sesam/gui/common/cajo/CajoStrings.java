/*
 * Holds fifteen public string constants; all but one hold values that begin with "CajoRemote".
 * Since they are compile-time constants, any class that uses them gets the text copied in, so
 * changing a value needs those classes rebuilt.
 */
package de.dorrora.sesam.gui.common.cajo;

public class CajoStrings {
	
	public static final String CAJO_REMOTE_CLI  = "CajoRemoteCli";
	public static final String CAJO_REMOTE_DATA = "CajoRemoteData";
	public static final String CAJO_REMOTE_EXEC = "CajoRemoteExec";
	public static final String CAJO_REMOTE_EXEC_NEW = "CajoRemoteExecNew";
	/**
	 * The value shortens the constant name to "ExtPerm".
	 */
	public static final String CAJO_REMOTE_EXTENDED_PERMISSION = "CajoRemoteExtPerm";
	public static final String CAJO_REMOTE_INFO = "CajoRemoteInfo";
	public static final String CAJO_REMOTE_INI  = "CajoRemoteIni";
	public static final String CAJO_REMOTE_LRSERVICE = "CajoRemoteLRService";
	public static final String CAJO_REMOTE_LUCENE = "CajoRemoteLucene";
	public static final String CAJO_REMOTE_MAIL = "CajoRemoteMail";
	public static final String CAJO_REMOTE_PERMISSION = "CajoRemotePermission";
	public static final String CAJO_REMOTE_PREFERENCE = "CajoRemotePreference";
	public static final String CAJO_REMOTE_TIME = "CajoRemoteTime";
	/**
	 * Alone here, the value has no "CajoRemote" prefix and starts lowercase.
	 */
	public static final String CAJO_REMOTE_POPUP_TRIGGER = "remotePopupTrigger";
	public static final String CAJO_REMOTE_VSPHERE = "CajoRemoteVSphere";
}

/*
 * Holds the names of the remote objects as public string constants, one per service. As static
 * final literals they are inlined into every class that reads them, so changing a value means
 * recompiling those classes.
 */
package de.dorrora.sesam.gui.common.cajo;

/**
 * <p>
 * Title: CajoStrings
 * </p>
 * <p>
 * Description: Namen der Cajo-Remote-Objekte.
 * </p>
 */

public class CajoStrings {
	public final static String CAJO_REMOTE_LRSERVICE = "CajoRemoteLRService";
	public final static String CAJO_REMOTE_EXEC = "CajoRemoteExec";
	public final static String CAJO_REMOTE_INFO = "CajoRemoteInfo";
	public final static String CAJO_REMOTE_INI = "CajoRemoteIni";
	public final static String CAJO_REMOTE_CLI = "CajoRemoteCli";
	public final static String CAJO_REMOTE_MAIL = "CajoRemoteMail";
	public final static String CAJO_REMOTE_PREFERENCE = "CajoRemotePreference";
	public final static String CAJO_REMOTE_PERMISSION = "CajoRemotePermission";
	/**
	 * Unlike the others, this value is shortened rather than mirroring the constant name.
	 */
	public final static String CAJO_REMOTE_EXTENDED_PERMISSION = "CajoRemoteExtPerm";
	public final static String CAJO_REMOTE_TIME = "CajoRemoteTime";
	public final static String CAJO_REMOTE_DATA = "CajoRemoteData";
	public final static String CAJO_REMOTE_LUCENE = "CajoRemoteLucene";
}

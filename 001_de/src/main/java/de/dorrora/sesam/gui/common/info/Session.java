/*
 * Holds one session table row as three text columns plus the session id it had before editing, and
 * prints them with the edit flags in toString. The column labels are static and are fetched from
 * LocalStrings once at class initialisation, so every instance prints the same label text. Columns
 * start as empty strings, so a fresh object prints empty values rather than null. The ORIGINAL,
 * INSERT, UPDATE and DELETE labels and the flag getters are inherited rather than declared here.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Session extends Markable implements Serializable {
	
	private static final long serialVersionUID = 3713590118185455706L;

	/**
	 * The icon is held for display only; toString does not print it.
	 */
	private ImageIcon	icon				= null;
	
	public static final String SESSION_ID = LocalStrings.getString("SESSION_ID");
	public static final String OBJECT = LocalStrings.getString("OBJECT");
	public static final String COMMENT = LocalStrings.getString("COMMENT");
	
	private	String	sessionId 			= "";	// 1.Spalte
	private	String	object				= "";	// 2.Spalte
	private	String	comment				= "";	// 3.Spalte
	
	private	String	originalSessionId	= "";	
	
	public ImageIcon getIcon() {
		return icon;
	}
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getObject() {
		return object;
	}
	public void setObject(String object) {
		this.object = object;
	}
	public String getOriginalSessionId() {
		return originalSessionId;
	}
	public void setOriginalSessionId(String originalSessionId) {
		this.originalSessionId = originalSessionId;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * Output for id s1, object o, comment c and original id s0:
	 * Session(<SESSION_ID>=s1,<OBJECT>=o,<COMMENT>=c,<ORIGINAL><SESSION_ID>=s0,<INSERT>=<flag>,<UPDATE>=<flag>,<DELETE>=<flag>).
	 * Values are appended unescaped, and a null value appears as the text null.
	 */
	@Override
	public String toString() {
		final char is		= '=';
		final char comma	= ',';
		StringBuffer sb = new StringBuffer();
		sb.append("Session(");							
		sb.append(SESSION_ID);							//1.Spalte
		sb.append(is);
		sb.append(getSessionId());
		sb.append(comma);
		sb.append(OBJECT);								//2.Spalte
		sb.append(is);
		sb.append(getObject());
		sb.append(comma);
		sb.append(COMMENT);								//3.Spalte
		sb.append(is);
		sb.append(getComment());
		sb.append(comma);
		// original...
		sb.append(ORIGINAL);
		sb.append(SESSION_ID);
		sb.append(is);
		sb.append(getOriginalSessionId());
		sb.append(comma);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}
	
}

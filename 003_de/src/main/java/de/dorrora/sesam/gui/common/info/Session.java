/*
 * Holds one session entry as three string fields (a session id, an object and a comment text) plus
 * an icon, with getters and setters. toString writes them as localized label=value pairs, then the
 * original session id and the insert, update and delete states inherited through Markable. Unlike
 * Schedule and Server it does not implement SesamTable, although it has the same getIcon and
 * setIcon methods.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Session extends Markable implements Serializable {

	private static final long serialVersionUID = 3713590118185455706L;

	private ImageIcon icon = null;

	public static final String SESSION_ID = LocalStrings.getString("SESSION_ID");
	public static final String OBJECT = LocalStrings.getString("OBJECT");
	public static final String KOMMENT = LocalStrings.getString("KOMMENT");

	private String sessionId = "";

	private String object = "";

	private String komment = "";

	/**
	 * Set only by setOriginalSessionId, since setSessionId leaves it unchanged; toString prints it
	 * under ORIGINAL joined directly to the SESSION_ID label.
	 */
	private String originalSessionId = "";

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getKomment() {
		return komment;
	}

	public void setKomment(String komment) {
		this.komment = komment;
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

	@Override
	public String toString() {
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();

		sb.append("Session(");
		sb.append(SESSION_ID);
		sb.append(is);
		sb.append(getSessionId());
		sb.append(comma);
		sb.append(OBJECT);
		sb.append(is);
		sb.append(getObject());
		sb.append(comma);
		sb.append(KOMMENT);
		sb.append(is);
		sb.append(getKomment());
		sb.append(comma);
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

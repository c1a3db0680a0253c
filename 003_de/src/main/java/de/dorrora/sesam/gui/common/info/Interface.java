/*
 * Holds one interface entry identified by a client id together with an interface name, plus an
 * icon and the modification flags inherited from Markable. originalClientId and originalIName are
 * separate copies of both key parts. Only their own setters change them, so edits to the current
 * key leave them as they were. toString prints the current keys, then the original keys, then the
 * flags.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Interface extends Markable implements Serializable {
	private static final long serialVersionUID = -7258720594758232477L;
	private ImageIcon icon = null;
	public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
	public static final String I_NAME = LocalStrings.getString("I_NAME");
	private String clientId = "";
	private String iName = "";
	private String originalClientId = "";
	private String originalIName = "";

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getIName() {
		return iName;
	}

	/**
	 * The parameter is named name but is stored in iName; no other field is touched.
	 */
	public void setIName(String name) {
		iName = name;
	}

	public String getOriginalClientId() {
		return originalClientId;
	}

	public void setOriginalClientId(String originalClientId) {
		this.originalClientId = originalClientId;
	}

	public String getOriginalIName() {
		return originalIName;
	}

	public void setOriginalIName(String originalIName) {
		this.originalIName = originalIName;
	}

	public String toString() {
		final char is = '=';
		final char comma = ',';
		
		StringBuffer sb = new StringBuffer();
		sb.append("Interface(");
		/* Primary keys */
		sb.append(CLIENT_ID);
		sb.append(is);
		sb.append(getClientId());
		sb.append(comma);
		sb.append(I_NAME);
		sb.append(is);
		sb.append(getIName());
		sb.append(comma);
		/* backup primary fields */
		sb.append(ORIGINAL);
		sb.append(CLIENT_ID);
		sb.append(is);
		sb.append(getOriginalClientId());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(I_NAME);
		sb.append(is);
		sb.append(getOriginalIName());
		sb.append(comma);
		/* modification flags */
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

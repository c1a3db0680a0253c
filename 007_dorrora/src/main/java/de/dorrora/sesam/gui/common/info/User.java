/*
 * Describes one user entry as strings, with a second username and client pair held apart from the
 * current ones, and inherits insert, update and delete flags from Markable. The label constants
 * double as the keys that toString prints, and toString lists every field except the credential,
 * followed by the inherited flags.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

public class User extends Markable implements Serializable {
	/**
	 * The six labels are resolved once through LocalStrings when the class is initialised, so they
	 * keep the text looked up at that moment.
	 */
	public static final String USERNAME = LocalStrings.getString("todo");
	public static final String CREDENTIAL = LocalStrings.getString("todo");
	public static final String ALIAS = LocalStrings.getString("todo");
	public static final String PERMISSION = LocalStrings.getString("todo");
	public static final String ACTIVE = LocalStrings.getString("todo");
	public static final String CLIENT = LocalStrings.getString("todo");
	
	/**
	 * All fields start as the empty string rather than null, so getters return empty text until a
	 * setter is called; a setter given null stores null.
	 */
	private String username = "";
	private String credential = "";
	private String client = "";
	private String active = "";
	private String permission = "";
	private String alias = "";
	/**
	 * These are set only through their own setters; nothing here copies username or client into
	 * them, so they stay empty unless a caller fills them.
	 */
	private String originalUsername = "";
	private String originalClient = "";
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getCredential() {
		return credential;
	}
	public void setCredential(String credential) {
		this.credential = credential;
	}
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
	}
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public String getPermission() {
		return permission;
	}
	public void setPermission(String permission) {
		this.permission = permission;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	
	
	public String getOriginalUsername() {
		return originalUsername;
	}
	public void setOriginalUsername(String originalUsername) {
		this.originalUsername = originalUsername;
	}
	/**
	 * ORIGINAL, INSERT, UPDATE and DELETE are not declared in this class and come from Markable,
	 * as do isInsert, isUpdate and isDelete, whose values print as true or false.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("User(");
		sb.append(USERNAME);
		sb.append("=");
		sb.append(getUsername());
		sb.append(",");
		sb.append(CLIENT);
		sb.append("=");
		sb.append(getClient());
		sb.append(",");
		sb.append(ACTIVE);
		sb.append("=");
		sb.append(getActive());
		sb.append(",");
		sb.append(PERMISSION);
		sb.append("=");
		sb.append(getPermission());
		sb.append(",");
		sb.append(ALIAS);
		sb.append("=");
		sb.append(getAlias());
		sb.append(",");
		sb.append(ORIGINAL);
		sb.append(USERNAME);
		sb.append("=");
		sb.append(getOriginalUsername());
		sb.append(ORIGINAL);
		sb.append(CLIENT);
		sb.append("=");
		sb.append(getOriginalClient());
		sb.append(",");
		sb.append(INSERT);
		sb.append("=");
		sb.append(isInsert());
		sb.append(",");
		sb.append(UPDATE);
		sb.append("=");
		sb.append(isUpdate());
		sb.append(",");
		sb.append(DELETE);
		sb.append("=");
		sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}
	public void setOriginalClient(String originalClient) {
		this.originalClient = originalClient;
	}
	public String getOriginalClient() {
		return originalClient;
	}
	
}

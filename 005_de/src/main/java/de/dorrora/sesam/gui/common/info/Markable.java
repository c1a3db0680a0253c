/*
 * Carries change marks for an edited record as three independent flags, all false by default, so
 * nothing here stops more than one being set at once. It also holds user, caller and two public
 * string fields, all starting as "". HwLoader inherits this state and prints the three flags and
 * the ORIGINAL key in its toString.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

public class Markable implements Serializable {
	private static final long serialVersionUID = -4653565831004658864L;

	/**
	 * The key text is looked up once at class initialization, through a LocalStrings in another
	 * package from the one HwLoader imports.
	 */
	public static final String INSERT = LocalStrings.getString("INSERT");
	public static final String UPDATE = LocalStrings.getString("UPDATE");
	public static final String DELETE = LocalStrings.getString("DELETE");
	public static final String ORIGINAL = LocalStrings.getString("ORIGINAL");
	public static final String STATEMENT = LocalStrings.getString("STATEMENT");

	private boolean delete = false;
	private boolean update = false;
	private boolean insert = false;

	private String user = "";
	private String caller = "";
	public String clientPW = "";

	public String getClientPW() {
		return clientPW;
	}

	public void setClientPW(String clientPW) {
		this.clientPW = clientPW;
	}

	public String fromServer = "";

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isInsert() {
		return insert;
	}

	public void setInsert(boolean insert) {
		this.insert = insert;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public void setUser( String user ) {
		this.user = user;
	}
	
	public String getUser() {
		return user;
	}

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}
}

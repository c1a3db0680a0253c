/*
 * The three boolean marks are independent fields, so nothing here stops an object from being
 * marked for insert and delete at once. The constants INSERT through STATEMENT are plain strings
 * and are not tied to those fields within this class.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * Base class carrying change marks (insert, update, delete) and caller information.
 */
public class Markable implements Serializable, Base {

	private static final long serialVersionUID = -4653565831004658864L;


	@JsonIgnore
	public static final String INSERT    = "INSERT";
	@JsonIgnore
	public static final String UPDATE    = "UPDATE";
	@JsonIgnore
	public static final String DELETE    = "DELETE";
	@JsonIgnore
	public static final String ORIGINAL  = "ORIGINAL";
	@JsonIgnore
	public static final String STATEMENT = "STATEMENT";

	/**
	 * All marks start false, so a newly built object reports no change until a setter runs.
	 */
	private boolean delete = false;
	private boolean update = false;
	private boolean insert = false;
	/**
	 * user and caller start as empty strings, so their getters return "" rather than null unless
	 * null is set explicitly.
	 */
	private String  user   = "";
	private String  caller = "";
	public String clientPW = "";

	public String getClientPW() {
		return clientPW;
	}

	public void setClientPW(final String clientPW) {
		this.clientPW = clientPW;
	}

	public String fromServer = "";

	public Markable() {
	}

	@JsonIgnore
	public boolean isDelete() {
		return delete;
	}

	public void setDelete(final boolean delete) {
		this.delete = delete;
	}

	@JsonIgnore
	public boolean isInsert() {
		return insert;
	}

	public void setInsert(final boolean insert) {
		this.insert = insert;
	}

	@JsonIgnore
	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(final boolean update) {
		this.update = update;
	}

	@JsonIgnore
	public void setUser(final String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	@JsonIgnore
	public String getCaller() {
		return caller;
	}

	public void setCaller(final String caller) {
		this.caller = caller;
	}

}

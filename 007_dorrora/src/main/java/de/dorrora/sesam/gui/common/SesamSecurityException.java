/*
 * SQLException subclass that carries a client name and a flag for whether a password must be set.
 */
package de.dorrora.sesam.gui.common;

import java.sql.SQLException;

public class SesamSecurityException extends SQLException {

	private static final long serialVersionUID = -5735759802345029069L;
	private String client = null;
	/**
	 * The flag is set only by the three-argument constructor, so without that constructor it stays
	 * false.
	 */
	private boolean setPassword = false;
	
	/**
	 * @return the setPassword
	 */
	public boolean isSetPassword() {
		return setPassword;
	}

	/**
	 * Leaves client null and setPassword false.
	 */
	public SesamSecurityException() {
		super();
	}

	/**
	 * @param reason
	 * @param client
	 * @param setPassword
	 */
	public SesamSecurityException(String reason,String client,boolean setPassword) {
	    super(reason);
	    this.setPassword = setPassword;
	    this.client = client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	/**
	 * @return the client
	 */
	public String getClient() {
		return client;
	}

	 
}

/*
 * Holds whether a login needs a user and a password, parsed from and printed as a flag string
 * where a lowercase letter means optional and an uppercase one required.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class LoginType implements Serializable {
	private static final long serialVersionUID = 4360873969352422198L;

	/**
	 * Both parts default to NOT, which toString renders as no letter.
	 */
	private RequiredType user = RequiredType.NOT;
	private RequiredType password = RequiredType.NOT;
	
	public LoginType() {
	}
	
	/**
	 * Only raises levels and never resets them, so the result depends on prior state; uppercase is
	 * tested after lowercase, so "uU" ends REQUIRED. Null or empty input leaves both fields
	 * unchanged.
	 */
	public void setValue(String value) {
		if (StringUtils.isNotEmpty(value)) {
			if (value.indexOf('u') != -1) user = RequiredType.OPTIONAL;
			if (value.indexOf('U') != -1) user = RequiredType.REQUIRED;
			if (value.indexOf('p') != -1) password = RequiredType.OPTIONAL;
			if (value.indexOf('P') != -1) password = RequiredType.REQUIRED;
		}
	}
	
	@Override
	public String toString() {
		// Writes the user letter before the password letter, so a value of "Pu" reads back as
		// "uP"; NOT adds nothing.
		StringBuilder sb = new StringBuilder();
		switch (user) {
		case OPTIONAL:
			sb.append('u');
		break;
		case REQUIRED:
			sb.append('U');
		break;
		default:
		break;
		}
		switch (password) {
		case OPTIONAL:
			sb.append('p');
		break;
		case REQUIRED:
			sb.append('P');
		break;
		default:
		break;
		}
		return sb.toString();
	}

	public RequiredType getUser() {
		return user;
	}

	public void setUser(RequiredType user) {
		this.user = user;
	}

	public RequiredType getPassword() {
		return password;
	}

	public void setPassword(RequiredType password) {
		this.password = password;
	}

}

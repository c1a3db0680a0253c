/*
 * Carries one authentication request: username, secret and session type from JSON, plus a login
 * name and client IP that are kept out of JSON. Validation requires username and type. The login
 * name has no setter and is filled from the first non-blank username, so later username changes
 * leave it as it was.
 */
package de.dorrora.sesam.restapi.v2.auth.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * Basic DTO for the authentication (LoginDto).
 */
public class LoginDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = 1221294821536642054L;

	@NotNull
	@Attributes(required = true, description = "Model.Dto.LoginDto.Description.Username")
	private String username;

	@Attributes(description = "Model.Dto.LoginDto.Description.Secret")
	private String secret;

	@JsonIgnore
	private String loginName;

	@JsonIgnore
	private String ip;

	@NotNull
	@Attributes(required = true, description = "Model.Dto.LoginDto.Description.Type")
	private SessionType type;

	public LoginDto() {
		// Defaulted here, so a payload that omits type still passes the NotNull check as CLASSIC.
		this.type = SessionType.CLASSIC;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		// Asserts run only with -ea, so without it a null username is stored as is.
		assert username != null;
		this.username = username;
		// Copies only while loginName is null or blank; setting "" first and then "bob" yields
		// loginName "bob".
		if (StringUtils.isBlank(loginName)) {
			this.loginName = username;
		}
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	@JsonIgnore
	public String getIP() {
		return ip;
	}

	@JsonIgnore
	public void setIP(String ip) {
		this.ip = ip;
	}

	public SessionType getType() {
		return type;
	}

	public void setType(SessionType type) {
		this.type = type;
	}

	public String getLoginName() {
		return loginName;
	}
}

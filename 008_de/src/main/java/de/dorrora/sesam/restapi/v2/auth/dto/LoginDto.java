package de.dorrora.sesam.restapi.v2.auth.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.security.cert.Certificate;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * Login request head
 *
 */
public class LoginDto extends AbstractSerializableObject {

	/**
	 * JsonIgnore on certificate, loginName and ip means JSON never carries them, so they are
	 * filled only by setters or setUsername.
	 */
	@JsonIgnore
	private static final long serialVersionUID = 1221294821536642054L;

	@NotNull
	@Attributes(required = true, description = "Model.Dto.LoginDto.Description.Username")
	private String username;

	@Attributes(description = "Model.Dto.LoginDto.Description.Secret")
	private String secret;

	@JsonIgnore
	private Certificate certificate;

	@JsonIgnore
	private String loginName;

	@JsonIgnore
	private String ip;

	/**
	 * Starts as CLASSIC unless setType replaces it. setType also accepts null, which the NotNull
	 * constraint would flag.
	 */
	@NotNull
	@Attributes(required = true, description = "Model.Dto.LoginDto.Description.Type")
	private SessionType type = SessionType.CLASSIC;

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username) {
		// Null is rejected only when assertions are enabled; otherwise it is stored.
		assert username != null;
		this.username = username;
		// loginName has no setter and follows the username only while it is blank. For example,
		// setUsername("a") then setUsername("b") leaves loginName as "a".
		if (StringUtils.isBlank(loginName)) {
			loginName = username;
		}
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return the secret
	 */
	public String getSecret() {
		return secret;
	}

	/**
	 * @return the certificate
	 */
	public Certificate getCertificate() {
		return certificate;
	}

	/**
	 * @return the loginName
	 */
	public String getLoginName() {
		return loginName;
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @return the type
	 */
	public SessionType getType() {
		return type;
	}

	/**
	 * @param secret the secret to set
	 */
	public void setSecret(String secret) {
		this.secret = secret;
	}

	/**
	 * @param certificate the certificate to set
	 */
	public void setCertificate(Certificate certificate) {
		this.certificate = certificate;
	}

	/**
	 * @param ip the login ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @param type the session type to set
	 */
	public void setType(SessionType type) {
		this.type = type;
	}

}

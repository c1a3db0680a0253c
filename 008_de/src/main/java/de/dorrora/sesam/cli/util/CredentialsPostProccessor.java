/*
 * Prepares a posted credentials object for the CLI command being run: for add it enables the
 * entry, encrypts the secret, fills in a default name and checks the type; for modify, enable or
 * disable it copies the ID parameter into the name; and for link or unlink it checks the ID and
 * type on a CredentialsDto. Each constructor sets one parameter holder and leaves the other null,
 * and getIdparam and getCommand read from the older holder whenever it is present.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.type.CredentialsType;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsDto;
import de.dorrora.sesam.security.PasswordController;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class CredentialsPostProccessor {
	
	private Object postObject;
	
	private CliParams cliParams;

	/** The parameters of the older CLI generation (006 cli.param.CredentialsParams), when given in place of cliParams. */
	private de.dorrora.sesam.cli.util.CliParams olderCliParams;

	public CredentialsPostProccessor(Object postObject, CliParams cliParams) {
		this.postObject = postObject;
		this.cliParams = cliParams;
	}

	public CredentialsPostProccessor(Object postObject, de.dorrora.sesam.cli.util.CliParams cliParams) {
		this.postObject = postObject;
		this.olderCliParams = cliParams;
	}

	private String getIdparam() {
		return olderCliParams != null ? olderCliParams.getIdparam() : cliParams.getIdparam();
	}

	private CliCommandType getCommand() {
		if (olderCliParams != null) {
			// The older command enum is mapped by constant name, so a name that CliCommandType
			// lacks makes valueOf throw IllegalArgumentException; a null command stays null.
			return olderCliParams.getCommand() != null ? CliCommandType.valueOf(olderCliParams.getCommand().name()) : null;
		}
		return cliParams.getCommand();
	}

	/**
	 * The secret is encrypted and the default name is built before the type is validated, so the
	 * default name embeds whatever type string was posted.
	 */
	public void proccessAdd() throws Exception{
		Credentials credentials = (Credentials) postObject;
		credentials.setEnabled(Boolean.TRUE);
		setPass(credentials);
		setDefaultName(credentials);
		checkType(credentials);
	}
	
	public void proccessModify() throws Exception {
		Credentials credentials = (Credentials) postObject;
		credentials.setName(getIdparam());
	}
	
	public void proccesEnableDisable() {
		Credentials credentials = (Credentials) postObject;
		credentials.setName(getIdparam());
		// Only ENABLE yields true; DISABLE, any other command or a null command all yield false.
		credentials.setEnabled(CliCommandType.ENABLE.equals(getCommand()));
	}
	
	public Object proccessLinkUnlink() throws Exception {
		CredentialsDto credentialsDto = (CredentialsDto) postObject;
		// UNLINK must not carry an ID, while LINK must carry one, which then becomes the DTO's
		// idName; other commands skip both checks and only need a non-blank type.
		if (CliCommandType.UNLINK.equals(getCommand()) && StringUtils.isNotBlank(getIdparam())) {
			throw new CliInvalidParameterException("ID", null, " has to be empty.");
		}
		if (CliCommandType.LINK.equals(getCommand())) {
			if (StringUtils.isBlank(getIdparam())) {
				throw new CliInvalidParameterException("ID", null, " is a required parameter and has to be not empty.");
			}
			credentialsDto.setIdName(getIdparam());
		}
		if (StringUtils.isBlank(credentialsDto.getType())) {
			throw new CliParameterMissingException("t", "SEP sesam object type");
		}
		return credentialsDto;
	}

	private void setDefaultName(Credentials credentials) {
		if (StringUtils.isBlank(credentials.getName())) {
			// For example, type "ldap" gives "auth.ldap." followed by a random UUID, so each
			// unnamed add gets a distinct name.
			credentials.setName("auth." + credentials.getType() + "." + UUID.randomUUID());
		}
	}
	
	private void setPass(Credentials credentials) {
		// A blank or null secret is left as it is and is not encrypted.
		if (StringUtils.isNotBlank(credentials.getSecret())) {
			credentials.setSecret(PasswordController.getInstance().encrypt(credentials.getSecret()));
		}
	}
	
	private void checkType(Credentials credentials) throws Exception {
		if (!CredentialsType.isTypeValid(credentials.getType())) {
			throw new InvalidValueException("type");
		}
		// The rank is kept only for LDAP and AD types, compared case-insensitively; every other
		// valid type has it cleared to null.
		if (!credentials.getType().equalsIgnoreCase(CredentialsType.LDAP.toString()) && !credentials.getType().equalsIgnoreCase(CredentialsType.AD.toString())) {
			credentials.setRank(null);
		}
	}
}

/*
 * Prepares a credentials object from the command line before it is posted, changing it in place.
 * The constructor keeps the object and the CLI parameters. Each process method casts that object,
 * so link and unlink need a CredentialsDto and the other methods need a Credentials.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.restapi.exception.InvalidValueException;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsDto;
import de.dorrora.sesam.security.PasswordController;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class CredentialsPostProccessor {

	private Object postObject;
	private CliParams cliParams;

	public CredentialsPostProccessor(Object postObject, CliParams cliParams) {
		this.postObject = postObject;
		this.cliParams = cliParams;
	}

	/**
	 * Steps run in order, so a bad type throws only after the object has already been enabled,
	 * encrypted and named.
	 */
	public void proccessAdd() throws Exception {
		Credentials credentials = (Credentials) postObject;
		credentials.setEnabled(Boolean.TRUE);
		setPass(credentials);
		setDefaultName(credentials);
		checkType(credentials);
	}

	public void proccessModify() {
		Credentials credentials = (Credentials) postObject;
		credentials.setName(cliParams.getIdparam());
	}

	public void proccesEnableDisable() {
		Credentials credentials = (Credentials) postObject;
		credentials.setName(cliParams.getIdparam());
		// Only the ENABLE command enables; any other command disables.
		credentials.setEnabled(CliCommandType.ENABLE.equals(cliParams.getCommand()));
	}

	public Object proccessLinkUnlink() {
		CredentialsDto credentialsDto = (CredentialsDto) postObject;
		credentialsDto.setIdName(cliParams.getIdparam());
		return credentialsDto;
	}

	private void setDefaultName(Credentials credentials) {
		if (StringUtils.isBlank(credentials.getName())) {
			// Example: type LDAP with a blank name becomes auth.LDAP. followed by a random UUID.
			credentials.setName("auth." + credentials.getType() + "." + UUID.randomUUID()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void setPass(Credentials credentials) {
		if (StringUtils.isNotBlank(credentials.getSecret())) {
			credentials.setSecret(PasswordController.getInstance().encrypt(credentials.getSecret()));
		}
	}

	private void checkType(Credentials credentials) throws Exception {
		// Compares against the display labels of CredentialsType, ignoring case.
		if (!CredentialsType.isTypeValid(credentials.getType())) {
			throw new InvalidValueException("type");
		}
	}

}

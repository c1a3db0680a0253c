/*
 * Adjusts objects built from credentials CLI commands before they are sent, and renders the
 * objects that reference a credential. Each instance wraps the posted object and the parsed CLI
 * parameters. The caller picks the process method for the command, and each method casts
 * postObject to the type it expects: Credentials for add, modify and enable/disable,
 * CredentialsDto for link/unlink. Adding enables the credential, encrypts the secret, fills a
 * default name and validates the type, while modify and enable/disable take the name from the
 * command's ID. printReferences is static and uses no instance state.
 */
package de.dorrora.sesam.cli.server.util;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.parameter.params.ClientParams;
import de.dorrora.sesam.cli.server.parameter.params.DataStoreParams;
import de.dorrora.sesam.cli.server.parameter.params.HwDriveParams;
import de.dorrora.sesam.cli.server.parameter.params.LocationParams;
import de.dorrora.sesam.cli.server.parameter.params.TaskParams;
import de.dorrora.sesam.cli.server.util.output.CliObjectWriter;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsDto;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CredentialsPostProcessor {

	private final Object postObject;
	private final CliParamsDto cliParams;

	public CredentialsPostProcessor(Object postObject, CliParamsDto cliParams) {
		this.postObject = postObject;
		this.cliParams = cliParams;
	}

	public void processAdd() throws Exception {
		Credentials credentials = (Credentials) postObject;

		// default enabled=true
		credentials.setEnabled(Boolean.TRUE);

		// Encrypt password and set default name
		setPass(credentials);
		// setDefaultName reads the type before checkType validates it, so an unknown type still
		// forms a default name before the exception is thrown.
		setDefaultName(credentials);

		// verify the provided credentials type
		checkType(credentials);
	}

	public void processModify() throws Exception {
		Credentials credentials = (Credentials) postObject;

		// Encrypt password
		setPass(credentials);

		// The credential is identified by the command-line ID, which overwrites any name in the
		// posted object.
		credentials.setName(cliParams.getIdparam());
	}

	public void processEnableDisable() {
		Credentials credentials = (Credentials) postObject;

		credentials.setName(cliParams.getIdparam());
		// ENABLE yields true, and any other command yields false.
		credentials.setEnabled(CliCommandType.ENABLE.equals(cliParams.getCommand()));
	}

	public Object processLinkUnlink() throws Exception {
		CredentialsDto credentialsDto = (CredentialsDto) postObject;

		// Unlink must come without an ID, and link must come with one, which becomes the DTO's
		// idName; both need a type.
		if (CliCommandType.UNLINK.equals(cliParams.getCommand()) && StringUtils.isNotBlank(cliParams.getIdparam())) {
			throw new CliInvalidParameterException("ID", null, " has to be empty.");
		} else if (CliCommandType.LINK.equals(cliParams.getCommand())) {
			if (StringUtils.isBlank(cliParams.getIdparam())) {
				throw new CliInvalidParameterException("ID", null, " is a required parameter and has to be not empty.");
			}
			credentialsDto.setIdName(cliParams.getIdparam());
		}

		if (StringUtils.isBlank(credentialsDto.getType())) {
			throw new CliParameterMissingException("t", "SEP sesam object type");
		}

		return credentialsDto;
	}

	private void setDefaultName(Credentials credentials) {
		if (StringUtils.isBlank(credentials.getName())) {
			// Example: type "SSH" gives the name "auth.SSH." followed by a generated UUID.
			credentials.setName("auth." + credentials.getType() + "." + UuidUtils.generate());
		}
	}

	private void setPass(Credentials credentials) {
		// a secret enclosed in braces is already encrypted
		if (StringUtils.isNotBlank(credentials.getSecret())
				&& !(Strings.CS.startsWith(credentials.getSecret(), "{") && Strings.CS.endsWith(credentials.getSecret(), "}"))) {
			// Blank secrets are left untouched; a secret like "pass" is encrypted, while "{pass}"
			// passes through unchanged.
			credentials.setSecret(EncryptUtils.getInstance().encrypt(credentials.getSecret()));
		}
	}

	private void checkType(Credentials credentials) throws Exception {

		// The match is case-sensitive, so "ldap" is rejected.
		if (!Strings.CS.equalsAny(credentials.getType(),
			"Generic", "LDAP", "AD", "Dell Data Domain", "HPE StoreOnce", "AWS S3", "AZURE", "IONOS S3", "Si3 Appliance", "Si3 Read-only Appliance", "SSH", "SSL", "WASABI S3")) {
			throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.INVALID_VALUE, "type");
		}

		// Rank is kept only for LDAP and AD and cleared for every other type.
		if (!Strings.CS.equalsAny(credentials.getType(), "LDAP", "AD")) {
			credentials.setRank(null);
		}
	}

	/**
	 * Appends sections in the fixed order datastores, locations, clients, hwDrives, tasks, read
	 * under those map keys. A key that is missing or maps to an empty list produces no section.
	 * Each section uses a fresh params object of the matching type to choose its columns.
	 */
	public static void printReferences(final ListParameter listParams, final Map<String, List> refs, final StringBuilder out, final String timezone) throws ServiceException {
		CliObjectWriter writer = new CliObjectWriter();
		CliRequestExecutorClient cliRequestExecutorClient = new CliRequestExecutorClient();

		out.append("\n");

		List<INamedEntity> dataStores = refs.get("datastores");
		if (CollectionUtils.isNotEmpty(dataStores)) {
			DataStoreParams dataStoreParams = new DataStoreParams();
			write("Datastores:", dataStoreParams, out, writer, listParams, cliRequestExecutorClient, timezone, dataStores);
		}

		List<INamedEntity> locations = refs.get("locations");
		if (CollectionUtils.isNotEmpty(locations)) {
			LocationParams locationParams = new LocationParams();
			write("Locations:", locationParams, out, writer, listParams, cliRequestExecutorClient, timezone, locations);
		}

		List<INamedEntity> clients = refs.get("clients");
		if (CollectionUtils.isNotEmpty(clients)) {
			ClientParams clientParams = new ClientParams();
			write("Clients:", clientParams, out, writer, listParams, cliRequestExecutorClient, timezone, clients);
		}

		List<INamedEntity> hwDrives = refs.get("hwDrives");
		if (CollectionUtils.isNotEmpty(hwDrives)) {
			HwDriveParams hwDriveParams = new HwDriveParams();
			write("HwDrives:", hwDriveParams, out, writer, listParams, cliRequestExecutorClient, timezone, hwDrives);
		}

		List<INamedEntity> tasks = refs.get("tasks");
		if (CollectionUtils.isNotEmpty(tasks)) {
			TaskParams taskParams = new TaskParams();
			write("Tasks:", taskParams, out, writer, listParams, cliRequestExecutorClient, timezone, tasks);
		}
	}

	private static void write(final String name, final GenericParams<?> params, final StringBuilder out,
			final CliObjectWriter writer,
			final ListParameter listParams,
			final CliRequestExecutorClient cliRequestExecutorClient,
			final String timezone, final List<INamedEntity> list) throws ServiceException {

		out.append(name)
				.append("\n\n");

		// The columns come from the first command rule of the params whose command type is LIST.
		CommandRule cmdRule = Arrays.stream(params.getCommandRules())
				.filter(r -> r.getCommandType().equals(CliCommandType.LIST))
				.findFirst()
				.orElse(null);

		// All entities of the section are written in one call through CliObjectWriter with the
		// LIST columns, the given list parameters and the timezone.
		out.append(writer.write(listParams, params, cliRequestExecutorClient, cmdRule.getOutputColumns(), false, timezone, list.toArray(new Object[0])).getResults());
		out.append("\n\n\n");
	}
}

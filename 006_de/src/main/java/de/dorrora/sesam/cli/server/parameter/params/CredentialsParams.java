/*
 * Defines the command-line options and REST rules for credential objects and reshapes each
 * command's object before it is used. The constructor registers one rule per command against the
 * base path from getRestName. postProcessObject turns the incoming object into what the command
 * continues with: it validates key files for add, builds a name-only object for export, and parses
 * a JSON file into an import DTO. printOutput adds a reference report for check, and
 * executeSpecific hands export to a server-side executor while leaving all other commands to the
 * caller.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.ExecutableSpecific;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.CredentialsPostProcessor;
import de.dorrora.sesam.cli.server.util.exec.CliRequestExecutorServer;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.credentials.dto.CredentialsKeyDto;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.CredentialsFilter;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsDto;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsImportDto;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsReferencesDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.hc.core5.http.message.BufferedHeader;

public class CredentialsParams extends GenericParams<Credentials> implements ExecutableSpecific {

	/**
	 * The short flag "n" is shared with importNewName, and "o" with importOpts; they can coexist
	 * because add/modify and import are separate command types.
	 */
	@NotNull
	@SesamParameter(shortFields = {"n"}, description = "Model.Credentials.Description.Name", cliCommandType = {"add", "modify"})
	@Getter @Setter
	private String name;
	@SesamParameter(shortFields = {"t"}, description = "Model.Credentials.Description.Type", cliCommandType = {"add", "modify"})
	@Getter @Setter
	private String type;
	@SesamParameter(shortFields = {"e"}, description = "Model.Credentials.Description.Enabled", cliCommandType = {"add", "modify"})
	@Getter @Setter
	private Boolean enabled;
	@SesamParameter(shortFields = {"U"}, description = "Model.Credentials.Description.AccessName", cliCommandType = {"add", "modify"})
	@Getter @Setter
	private String accessName;
	@SesamParameter(shortFields = {"o"}, description = "Model.Credentials.Description.OsAccessName", cliCommandType = {"add", "modify"})
	@Getter @Setter
	private String osAccessName;
	@SesamParameter(shortFields = {"P"}, description = "Model.Credentials.Description.Secret", cliCommandType = {"add", "modify"})
	@Getter @Setter
	private String secret;
	@SesamParameter(shortFields = {"i"}, description = "Model.Credentials.Description.PrivateKey", cliCommandType = {"add", "modify", "export"})
	@Getter @Setter
	private String privateKey;
	@SesamParameter(shortFields = {"l"}, description = "Model.Credentials.Description.PublicKey", cliCommandType = {"add", "modify", "export"})
	@Getter @Setter
	private String publicKey;
	@SesamParameter(shortFields = {"S"}, description = "Model.Credentials.Description.Hostname", cliCommandType = {"add", "modify"})
	@Getter @Setter
	private String hostname;
	@SesamParameter(shortFields = {"r"}, description = "Model.Credentials.Description.StoreName", cliCommandType = {"add", "modify"})
	@Getter @Setter
	private String storeName;
	@SesamParameter(shortFields = {"a"}, description = "Model.Credentials.Description.Path", cliCommandType = {"add", "modify"})
	@Getter @Setter
	private String path;
	@SesamParameter(shortFields = {"d"}, description = "Model.Credentials.Description.Usercomment", cliCommandType = {"add", "modify"})
	@Getter @Setter
	private String usercomment;
	@SesamParameter(shortFields = {"R"}, description = "Model.Credentials.Description.Rank", cliCommandType = {"add", "modify"})
	@Getter @Setter
	private Long rank;

	/**
	 * Required for import: the content is read through localFileHolder, and a blank value or
	 * unreadable file stops the command.
	 */
	@SesamParameter(shortFields = {"f"}, description = "Model.Credentials.Description.ImportFile", cliCommandType = "import")
	@Getter @Setter
	private String importFile;

	/**
	 * A comma-separated list of new names, applied by position, whose count must equal the number
	 * of imported credentials.
	 */
	@SesamParameter(shortFields = {"n"}, description = "Model.Credentials.Description.NameImport", cliCommandType = "import")
	@Getter @Setter
	private String importNewName;

	/**
	 * A comma-separated list in which the tokens "logical" and "encrypt" are matched
	 * case-insensitively; for example "logical,encrypt" enables both.
	 */
	@SesamParameter(shortFields = {"o"}, description = "Model.Credentials.Description.ImportOptions", cliCommandType = "import")
	@Getter @Setter
	private String importOpts;

	/**
	 * ENABLE and DISABLE post to the same "update" path as MODIFY. LINK and UNLINK set only an
	 * object class, CredentialsDto, and no param type. The delete rule has no command type and is
	 * marked by setExecDelete. IMPORT posts a CredentialsImportDto and expects a list of models
	 * back.
	 */
	public CredentialsParams() {
		super(Credentials.class, CredentialsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.EXPORT).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.NONE).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("create").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setPath("update").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.ENABLE).setPath("update").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.DISABLE).setPath("update").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.LINK).setPath("link").setObjectClass(CredentialsDto.class).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.UNLINK).setPath("unlink").setObjectClass(CredentialsDto.class).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.CHECK).setPath("check").setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setExecDelete(true).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.IMPORT).setPath("import").setParamType(CliParamType.POST_OBJECT).setObjectClass(CredentialsImportDto.class).setResponseType(CliCommandResponse.MODELS).build()
			);
	}

	@Override
	public String getObjectName() {
		return "credential";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"credential"};
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		// The command type and path are ignored, so every rule resolves against this one base
		// path.
		return "v2/credentials";
	}

	@Override
	public Object postProcessObject(final Object postObject, CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
		// One processor wraps the incoming object and command; each case below calls the processor
		// method that matches its command.
		CredentialsPostProcessor postProccessor = new CredentialsPostProcessor(postObject, cmd);
		switch (cmd.getCommand()) {
			case ADD:
				postProccessor.processAdd();
				// Runs only for add, after processAdd, and reads the publicKey/privateKey fields
				// rather than anything in postObject; modify gets no such check.
				verifyPrivatePublicKeyParams(postObject);
				break;
			case MODIFY:
				postProccessor.processModify();
				break;
			case EXPORT: {
				// check idparam
				if (StringUtils.isBlank(cmd.getIdparam())) {
					throw new CliInvalidParameterException("ID", null, " is a required parameter and has to be not empty.");
				}
				// The incoming postObject is discarded: export goes on with a fresh object that
				// carries only the name taken from the id parameter.
				Credentials credentials = new Credentials();
				credentials.setName(cmd.getIdparam());

				// check private key file
				if (StringUtils.isBlank(privateKey) || !Strings.CS.startsWith(privateKey, "@")) {
					throw new CliInvalidParameterException("private key file", privateKey, " is either not specified or is not prefixed with an @");
				}

				// check public key file
				if (StringUtils.isBlank(publicKey) || !Strings.CS.startsWith(publicKey, "@")) {
					throw new CliInvalidParameterException("public key file", publicKey, " is either not specified or is not prefixed with an @");
				}
				return credentials;
			}
			case ENABLE:
			case DISABLE:
				postProccessor.processEnableDisable();
				break;
			case LINK:
			case UNLINK:
				// Link and unlink go on with whatever the processor builds, not the original
				// object.
				return postProccessor.processLinkUnlink();
			case IMPORT:

				if( StringUtils.isBlank(importFile) ) {
					throw new CliParameterMissingException("-f", "File to import is empty.");
				}

				String objects;
				// A null result means the file could not be resolved or read locally.
				if( (objects = localFileHolder.getContentAsString( importFile )) == null ) {
					throw new CliInvalidParameterException("File", importFile, "not a local file or cannot read.");
				}

				boolean logical = false;
				String[] opts = null;
				if( StringUtils.isNotBlank(importOpts) ) {
					// StringUtils.split drops empty tokens, so "logical,,encrypt" yields two
					// options; spaces around a token are kept and stop it from matching.
					opts = StringUtils.split(importOpts, ",");
				}
				if( opts != null && Strings.CI.equalsAny("logical", opts) ) {
					logical = true;
				}

				List<Credentials> credentialsList = null;
				// The content is tried as a JSON array first; if that fails it is tried as a
				// single object, which is wrapped in a one-element list. If the single read
				// returns null, the list stays null, and only when both reads fail is the file
				// rejected.
				try {
					credentialsList = JsonUtil.readList(objects, Credentials.class);
				} catch( IOException e ) {
					try {
						Credentials c = JsonUtil.read(objects, Credentials.class);
						if( c != null ) {
							credentialsList = List.of(c);
						}
					} catch( IOException e2 ) {
						throw new CliInvalidParameterException("File", importFile, " does not contain a valid JSON object or list of JSON objects."); 
					}
				}

				boolean isOverrideNames = StringUtils.isNotBlank(importNewName);
				String names[] = new String[0];

				// check for new names and length
				if( isOverrideNames ) {
					names = importNewName.split(",");

					// Example: "-n a,b" with three credentials in the file fails here, while
					// "a,b,c" renames them in order.
					if (names.length != credentialsList.size()) {
						throw new CliInvalidParameterException("-n", importNewName, " should be same length as imported credentials count");
					}
				}

				// Only logical imports clear ids, apply the new names and optionally encrypt
				// secrets; otherwise the parsed list goes on unchanged, even if names were given.
				if( logical ) {
					// "encrypt" only has an effect together with "logical".
					boolean encrypt = Strings.CI.equalsAny( "encrypt", opts );
					for (int i = 0; i < credentialsList.size(); i++) {
						Credentials cred = credentialsList.get(i);
						cred.setId(null);
						if (isOverrideNames) {
							cred.setName(names[i]);
						}
						// Blank secrets are left as they are, so an empty value is never
						// encrypted.
						if (encrypt && StringUtils.isNotBlank(cred.getSecret())) {
							cred.setSecret(EncryptUtils.getInstance().encrypt(cred.getSecret()));
						}
					}
				}

				return CredentialsImportDto.builder().withCredList(credentialsList).withLogical(logical).build();
			default:
				break;
		}
		// Every command without a return above (get, list, check, delete, add, modify, enable,
		// disable) continues with the incoming object, after any processor call.
		return postObject;
	}

	private void verifyPrivatePublicKeyParams(final Object postObject) throws ServiceException {
		Credentials credentials = (Credentials) postObject;
		boolean valid = false;

		if (Strings.CS.startsWith(publicKey, "@") && Strings.CS.startsWith(privateKey, "@")) {
			// both should either start with "@" or should not

			String pubValue = Strings.CS.removeStart(publicKey, "@");
			String publicKeyContent;
			publicKeyContent = localFileHolder.getContentAsString(pubValue); // If file cannot be resolved, keep keyvalue as it is

			String privValue = Strings.CS.removeStart(privateKey, "@");
			String privateKeyContent = localFileHolder.getContentAsString(privValue); // If file cannot be resolved, keep keyvalue as it is

			// Both contents are already loaded, so the non-short-circuit & only combines the two
			// null checks.
			if (publicKeyContent != null & privateKeyContent != null) {
				CredentialsKeyDto pubKeyDto = new CredentialsKeyDto();
				// The DTO name is the path with the leading "@" removed.
				pubKeyDto.setName(pubValue);
				pubKeyDto.setContent(publicKeyContent);

				CredentialsKeyDto privKeyDto = new CredentialsKeyDto();
				privKeyDto.setName(privValue);
				privKeyDto.setContent(privateKeyContent);

				credentials.setPrivateKeyFile(privKeyDto);
				credentials.setPublicKeyFile(pubKeyDto);

				valid = true;
			} else if (privateKeyContent == null & publicKeyContent == null) {
				valid = true;
			}
		}

		// startsWith returns false for null, so two absent keys also fall into this valid case.
		if (!Strings.CS.startsWith(publicKey, "@") && !Strings.CS.startsWith(privateKey, "@")) {
			valid = true;
		}

		if (!valid) {
			throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.INVALID_VALUE, "Invalid values for public/private keys. Both should be files or strings.");
		}
	}

	@Override
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws Exception {
		if (CliCommandType.CHECK.equals(cmd.getCommand())) {
			CredentialsReferencesDto res = response.read(CredentialsReferencesDto.class);
			Map<String, List> refs = res.getReferences();
			if (refs == null) {
				CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
				out.append(executorClient.printSuccess("No references found for credentials " + cmd.getIdparam()).getResults());
			} else {
				CredentialsPostProcessor.printReferences(listParams, refs, out, cmd.getTimezone());
			}
		}
		return super.printOutput(cmd, listParams, response, out);
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		// The mapped names are snake_case alternatives for the camelCase fields; the secret passes
		// through the password converter; "port" has no matching option in this class.
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("Id").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("type").setDefaultHeader("Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("enabled").setDefaultHeader("Enabled").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("accessName").setMappedByNames("access_name").setDefaultHeader("Access Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("osAccessName").setMappedByNames("os_access_name").setDefaultHeader("Os Access Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("secret").setConverter(new CliOutputPasswordConverter()).setDefaultHeader("Secret").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("privateKey").setMappedByNames("private_key").setDefaultHeader("Private Key").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("publicKey").setMappedByNames("public_key").setDefaultHeader("Public Key").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("hostname").setDefaultHeader("Hostname").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("port").setDefaultHeader("Port").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("storeName").setMappedByNames("store_name").setDefaultHeader("Store Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("path").setDefaultHeader("Path").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("User Comment").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("rank").setDefaultHeader("Rank").build());
		return outputFields;
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(CliCommandType cmdType, CliParamType paramType) {
		// Modify, enable and disable print the primary-key label no matter what the superclass
		// decides for them.
		if (CliCommandType.MODIFY.equals(cmdType) || CliCommandType.ENABLE.equals(cmdType) || CliCommandType.DISABLE.equals(cmdType)) {
			return true;
		}
		return super.isPrintPrimaryKeyLabel(cmdType, paramType);
	}

	@Override
	public boolean isPrintObjectOptions(CliCommandType cmdType, CliParamType paramType) {
		// Enable and disable print no object options, because the command carries no field values.
		if (CliCommandType.ENABLE.equals(cmdType) || CliCommandType.DISABLE.equals(cmdType)) {
			return false;
		}
		return super.isPrintObjectOptions(cmdType, paramType);
	}

	@Override
	public String exportSqlStatement() {
		// {#id} is a placeholder for the credential's id.
		return "select * from credentials where id = {#id}";
	}

	@Override
	public CliResultEntity executeSpecific(final CliParamsDto cmd, final CommandRule cmdRule, final GenericParams<?> params, final Object postObject, final JsonHttpRequest request, final BufferedHeader authHeader, final String action) throws Exception {
		if (CliCommandType.EXPORT.equals(cmd.getCommand())) {
			CliRequestExecutorServer requestExecutorServer = new CliRequestExecutorServer();
			return requestExecutorServer.executeCredentialsExport(cmd, (CredentialsParams) params, request, action);
		}
		return null;
	}
}

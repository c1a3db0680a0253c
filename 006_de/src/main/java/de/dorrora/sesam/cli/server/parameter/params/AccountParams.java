/*
 * Maps command-line options onto mail account records and drives the account commands: get, list,
 * add, modify, remove and send. Before a request is posted, postProcessObject rewrites the
 * outgoing object. For add and modify it encrypts the password and applies the name, SSL option
 * and port. For send it fills a MailerDto with the message and attachments, using bytes already
 * held by localFileHolder or else server-side file references. getOutputFields and
 * exportSqlStatement describe how accounts are listed and exported.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.cli.server.model.BinaryFileUpload;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.server.util.ZipUtil;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.type.SslOption;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.gui.common.types.FileLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Email;
import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class AccountParams extends GenericParams<Accounts> implements BinaryFileUpload {

	/**
	 * Used only by send; it names either a locally held file whose bytes become the message body,
	 * or a server file reference with an optional location prefix.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "M", description = "Model.Accounts.Description.MessageFile", cliCommandType = "send")
	private String messageFile;

	/**
	 * Comma-separated list of attachment names, resolved one by one in postProcessObject.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "a", description = "Model.Accounts.Description.Attachments", cliCommandType = "send")
	private String attachments;

	@Getter
	@Setter
	@Length(max = 64)
	@SesamParameter(shortFields = "C", description = "Model.Accounts.Description.Customer")
	private String customer;

	@Getter
	@Setter
	@Email
	@NotNull
	@Length(max = 64)
	@SesamParameter(shortFields = "f", description = "Model.Accounts.Description.SmtpEmailAddress")
	private String smtpEmailAddress;
	@Getter
	@Setter
	@NotNull
	@Length(max = 64)
	@SesamParameter(shortFields = "h", description = "Model.Accounts.Description.SmtpServer")
	private String smtpServer;
	@Getter
	@Setter
	@Length(max = 64)
	@Email
	@SesamParameter(shortFields = "U", description = "Model.Accounts.Description.MailUsername")
	private String mailUsername;
	@Getter
	@Setter
	@Length(max = 512)
	@SesamParameter(shortFields = "P", description = "Model.Accounts.Description.MailPassword")
	private String mailPassword;
	@Getter
	@Setter
	@NotNull
	@Email
	@Length(max = 128)
	@SesamParameter(shortFields = "t", description = "Model.Accounts.Description.MailTo")
	private String mailTo;
	@Getter
	@Setter
	@Length(max = 128)
	@Email
	@SesamParameter(shortFields = "c", description = "Model.Accounts.Description.MailCc")
	private String mailCc;
	@Getter
	@Setter
	@Length(max = 128)
	@Email
	@SesamParameter(shortFields = "b", description = "Model.Accounts.Description.MailBcc")
	private String mailBcc;
	/**
	 * Kept as raw text and parsed with SslOption.fromString only when an account is added or
	 * modified.
	 */
	@Getter
	@Setter
	@Length(max = 32)
	@SesamParameter(shortFields = "S", description = "Model.Accounts.Description.SslOptions")
	private String sslOptions;
	/**
	 * Kept as text and converted to Long in postProcessObject.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "p", description = "Model.Accounts.Description.SmtpPort")
	private String smtpPort;

	public AccountParams() {
		// Each rule pairs a command with how its parameters are sent and what comes back. Remove
		// posts to the "remove" path, and send posts a MailerDto to "send" instead of an Accounts
		// object.
		super(Accounts.class, null, CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(), CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(), CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(), CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK).build(), CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove").setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.OK).build(), CommandRule.builder().setCommandType(CliCommandType.SEND).setPath("send").setObjectClass(MailerDto.class).setResponseType(CliCommandResponse.OK).build());

	}

	@Override
	public String getObjectName() {
		return "account";
	}

	@Override
	public String getObjectLabel(CliCommandType cmdType) {
		// Send output speaks of a mail, not an account.
		if (CliCommandType.SEND.equals(cmdType)) {
			return "mail";
		}
		return super.getObjectLabel(cmdType);
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		// Send goes to the mailer REST resource, not the account resource.
		if (CliCommandType.SEND.equals(cmdType)) {
			return "mailer";
		}
		return super.getRestName(cmdType, path);
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(CliCommandType cmdType, CliParamType paramType) {
		// Send always prints the primary-key label, whatever the parameter type.
		if (CliCommandType.SEND.equals(cmdType)) {
			return true;
		}
		return super.isPrintPrimaryKeyLabel(cmdType, paramType);
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) {
		if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
			Accounts obj = (Accounts) postObject;
			// The password is encrypted on the client before posting; a null password becomes an
			// empty string through encryptPassword.
			obj.setMailPassword(encryptPassword(obj.getMailPassword()));

			// The account name always comes from the command's id parameter and overrides any name
			// in the posted object.
			obj.setName(cmd.getIdparam());
			if (StringUtils.isNotBlank(this.sslOptions)) {
				SslOption sslOption = SslOption.fromString(this.sslOptions);
				// An unparsable value or NONE leaves the object's SSL option untouched, so NONE
				// cannot clear an existing setting.
				if (sslOption != null && !SslOption.NONE.equals(sslOption)) {
					obj.setSslOptions(sslOption);
				}
			}
			if (StringUtils.isNotBlank(this.smtpPort)) {
				// A non-numeric port such as "25a" throws NumberFormatException here.
				obj.setSmtpPort(Long.valueOf(this.smtpPort));
			}
		}
		if (CliCommandType.SEND.equals(cmd.getCommand())) {
			MailerDto dto = (MailerDto) postObject;
			assert dto != null;
			// Without an id the posted object's account is left as it is.
			if (StringUtils.isNotBlank(cmd.getIdparam())) {
				dto.setAccount(new Accounts(cmd.getIdparam()));
			}
			// The normalized value is written back to the field, so later steps and callers see
			// it.
			this.messageFile = TextUtils.normalizeSpecial(messageFile);
			if (StringUtils.isNotBlank(this.messageFile)) {
				byte[] messageContent;
				// A null result means no local bytes are held under this name, so the value is
				// treated as a server file reference.
				if ((messageContent = localFileHolder.getBinaryContent(messageFile)) == null) {
					// The limit of 2 keeps any further colons in the path, so "<loc>:a:b" splits
					// into "<loc>" and "a:b". If the prefix is not a FileLocation, the whole
					// string stays the file name.
					String[] messageFileArray = this.messageFile.split(":", 2);
					String output = messageFileArray[0];
					FileLocation fileLocation = FileLocation.fromString(output);
					String fileParam = this.messageFile;
					if (fileLocation != null && messageFileArray.length > 1 && StringUtils.isNotBlank(messageFileArray[1])) {
						fileParam = messageFileArray[1];
					}
					if (StringUtils.isNotBlank(fileParam)) {
						ServerFileListDto f = new ServerFileListDto();
						f.setName(fileParam);
						if (fileLocation != null && StringUtils.isNotBlank(fileLocation.getLoc())) {
							f.setLocation(fileLocation.getLoc());
						}
						dto.setMessageFile(f);
					}
				} else {
					byte[] result;
					// The same compressAttachment flag that governs attachments also decides
					// whether the message bytes are unzipped.
					if (Boolean.TRUE.equals(dto.getCompressAttachment())) {
						result = ZipUtil.unCompressByte(messageContent);
					} else {
						result = messageContent;
					}
					// Bytes are decoded with the platform default charset.
					dto.setMessage(new String(result));
				}
			}
			this.attachments = TextUtils.normalizeSpecial(this.attachments);
			// Both lists are set whenever the option was given, even if no entry survives the
			// loop.
			if (this.attachments != null) {
				List<ServerFileListDto> lSepFiles = new ArrayList<>();
				// Keys are base file names, so "a/x.txt" and "b/x.txt" collide on "x.txt" and the
				// later entry wins. TreeMap also keeps the keys sorted.
				Map<String, byte[]> uploadedFiles = new TreeMap<>();
				String[] attachmentList = this.attachments.split(",");
				for (String attachFile : attachmentList) {
					// Trimming lets lists such as "a.txt, b.txt" resolve both names.
					String fileName = attachFile.trim();
					byte[] fileContent;
					if ((fileContent = localFileHolder.getBinaryContent(fileName)) == null) {
						String[] messageFileArray = fileName.split(":", 2);
						FileLocation fileLocation = FileLocation.fromString(messageFileArray[0]);
						String fileParam = fileName;
						// The location-prefix rule is the same one applied to the message file
						// above.
						if (fileLocation != null && messageFileArray.length > 1 && StringUtils.isNotBlank(messageFileArray[1])) {
							fileParam = messageFileArray[1];
						}
						if (!StringUtils.isBlank(fileParam)) {
							ServerFileListDto f = new ServerFileListDto();
							f.setName(fileParam);
							if (fileLocation != null && StringUtils.isNotBlank(fileLocation.getLoc())) {
								f.setLocation(fileLocation.getLoc());
							}
							lSepFiles.add(f);
						}
					} else {
						boolean isCompressed = Boolean.TRUE.equals(dto.getCompressAttachment());
						// Example: with compression on, "dir/report.pdf" is stored under
						// "report.pdf.gzip".
						uploadedFiles.put(resolveFileName(fileName, isCompressed), fileContent);
					}
				}
				dto.setAttachments(lSepFiles);
				dto.setUploadedFiles(uploadedFiles);
			}
			// A clear-text password takes priority; otherwise the existing mailPassword is
			// encrypted, and a null one becomes an empty string.
			if (StringUtils.isNotBlank(((MailerDto) postObject).getClearMailPassword())) {
				dto.setMailPassword(encryptPassword(((MailerDto) postObject).getClearMailPassword()));
			} else {
				dto.setMailPassword(encryptPassword(((MailerDto) postObject).getMailPassword()));
			}
		}
		return postObject;
	}

	private String resolveFileName(String fileName, boolean isCompressed) {
		// FilenameUtils.getName drops directories for both / and \ separators before the suffix is
		// added.
		return isCompressed ? FilenameUtils.getName(fileName) + ".gzip" : FilenameUtils.getName(fileName);
	}

	/**
	 * Null returns an empty string instead of calling the encryptor.
	 */
	private String encryptPassword(String value) {
		if (value != null) {
			return EncryptUtils.getInstance().encrypt(value);
		}
		return "";
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// Columns print in insertion order. Mapped names give the snake_case keys a row may use,
		// and the password column goes through CliOutputPasswordConverter before display.
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("customer").setDefaultHeader("Customer").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smtpEmailAddress").setMappedByNames("smtp_email_address").setDefaultHeader("SMTP Email").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smtpServer").setMappedByNames("smtp_server").setDefaultHeader("SMTP Server").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smtpPort").setMappedByNames("smtp_port").setDefaultHeader("SMTP Port").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sslOptions").setMappedByNames("ssl_options").setDefaultHeader("SSL Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mailUsername").setMappedByNames("mail_username").setDefaultHeader("Username").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mailPassword").setMappedByNames("mail_password").setDefaultHeader("Mail Password").setConverter(new CliOutputPasswordConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mailTo").setMappedByNames("mail_to").setDefaultHeader("Mail To").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mailCc").setMappedByNames("mail_cc").setDefaultHeader("Mail Cc").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mailBcc").setMappedByNames("mail_bcc").setDefaultHeader("Mail Bcc").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// The {#name} placeholder is filled with the account name when a single account is
		// exported.
		return "select * from accounts where account_name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// Any of these object names on the command line selects this parameter class.
		return new String[] {"account", "mailer", "mail", "mailaccount"};
	}
}

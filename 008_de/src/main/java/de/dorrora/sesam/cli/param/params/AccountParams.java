/*
 * Defines how the command line handles account objects. The constructor registers rules for get,
 * list, add, modify, remove and send, and postProcessObject adjusts the body each command built
 * before it goes out. For add and modify, the mail password is encrypted and the account name is
 * taken from the id parameter. For send, the body is a MailerDto that receives the account, an
 * optional message file and attachments parsed from -M and -a, and an encrypted password; the
 * command's object is then switched to mailer. getOutputFields maps account fields to columns and
 * masks the password through a converter.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.gui.common.types.FileLocation;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.security.PasswordController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AccountParams extends GenericParams<Accounts> {

	/**
	 * Optional message file spec for send, in the form location:path or just path. It is split on
	 * the first colon only, so any further colons stay in the path.
	 */
	@Parameter(description = "Cli.AccountParams.Description.MessageFile", names = "-M")
	public String messageFile;

	/**
	 * Comma-separated attachment specs, each in the same optional location:path form as
	 * messageFile.
	 */
	@Parameter(description = "Model.Dto.MailerDto.Description.Attachments", names = "-a")
	public String attachments;
	
	public AccountParams() {
		// No filter class is passed. The send rule posts to the "send" path with a MailerDto body
		// filled from the two fields above, and postProcessObject then completes that body.
		super(Accounts.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE)
						.setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove")
						.setParamType(CliParamType.PK_POST)
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.SEND).setPath("send")
						.setObjectClass(MailerDto.class)
						.setParsedParams("messageFile", "attachments")
						.setCanAttach(true)
						.setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObject() {
		return "account";
	}
	
	@Override
	public String getObjectLabel(CliCommandType cmdType) {
		// Send commands are labelled as acting on a mail rather than an account.
		if (CliCommandType.SEND.equals(cmdType)) {
			return "mail";
		}
		return super.getObjectLabel(cmdType);
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(CliCommandType cmdType, CliParamType paramType) {
		// Send always prints the primary key label; every other command defers to the base class.
		if (CliCommandType.SEND.equals(cmdType)) {
			return true;
		}
		return super.isPrintPrimaryKeyLabel(cmdType, paramType);
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		// The id parameter becomes the account name, replacing any name already in the posted
		// body. A null password becomes an empty string through encryptPassword instead of being
		// encrypted.
		if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
			Accounts obj = (Accounts) postObject;
			obj.setMailPassword(encryptPassword(obj.getMailPassword()));
			obj.setName(cmd.getIdparam());
		}

		if (CliCommandType.SEND.equals(cmd.getCommand())) {
			((MailerDto) postObject).setAccount(new Accounts(cmd.getIdparam()));

			if (messageFile != null) {
				// Example: "x:mail.txt" splits into ["x", "mail.txt"]. If "x" resolves to a
				// FileLocation, the name is "mail.txt" and the location is set. Otherwise the
				// whole string "x:mail.txt" is kept as the name with no location.
				String[] messageFileArray = messageFile.split(":", 2);

				String output = messageFileArray[0];
				FileLocation fileLocation = FileLocation.fromString(output);
				String fileParam = messageFile;

				if (fileLocation != null && messageFileArray.length > 1) {
					fileParam = messageFileArray[1];
				}
				// A blank name, such as "x:" with a resolved location, leaves the message file
				// unset.
				if (StringUtils.isNotBlank(fileParam)) {
					ServerFileListDto f = new ServerFileListDto();
					f.setName(fileParam);
					if (fileLocation != null && StringUtils.isNotBlank(fileLocation.getLoc())) {
						f.setLocation(fileLocation.getLoc());
					}
					((MailerDto) postObject).setMessageFile(f);
				}
			}

			// Each comma-separated entry is parsed like the message file, and blank entries are
			// skipped. So "a,,b" yields two attachments, and the list replaces any attachments
			// already in the body.
			if (attachments != null) {
				List<ServerFileListDto> lSepFiles = new ArrayList<>();
				String[] attachmentList = attachments.split(",");

				for (String attachFile : attachmentList) {
					String[] messageFileArray = attachFile.split(":", 2);

					String output = messageFileArray[0];
					// Any prefix that starts with gv_prot is rewritten to gv_rw_prot before the
					// location lookup.
					if (output.startsWith("gv_prot")) {
						output = "gv_rw_prot";
					}

					FileLocation fileLocation = FileLocation.fromString(output);
					String fileParam = attachFile;

					if (fileLocation != null && messageFileArray.length > 1) {
						fileParam = messageFileArray[1];
					}
					if (StringUtils.isBlank(fileParam)) {
						continue;
					}

					ServerFileListDto f = new ServerFileListDto();
					f.setName(fileParam);
					if (fileLocation != null && StringUtils.isNotBlank(fileLocation.getLoc())) {
						f.setLocation(fileLocation.getLoc());
					}
					lSepFiles.add(f);
				}
				((MailerDto) postObject).setAttachments(lSepFiles);
			}

			// A non-blank clear password wins and is encrypted. Otherwise the existing
			// mailPassword is encrypted, or becomes an empty string when it is null.
			if (StringUtils.isNotBlank(((MailerDto) postObject).getClearMailPassword())) {
				((MailerDto) postObject)
						.setMailPassword(encryptPassword(((MailerDto) postObject).getClearMailPassword()));
			} else {
				((MailerDto) postObject).setMailPassword(encryptPassword(((MailerDto) postObject).getMailPassword()));
			}
			// Set only after the body is complete; it retargets this command from account to
			// mailer, a name getHandledObjectNames also lists.
			cmd.forceObject = "mailer";
		}

		return postObject;
	}

	/**
	 * Returns an empty string for null, so a password field is never left null by this class.
	 */
	private String encryptPassword(String value) {
		if (value != null) {
			return PasswordController.getInstance().encrypt(value);
		}
		return "";
	}
	
	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// Twelve columns in display order; each mapped name is the snake_case form of its field
		// name.
		List<CliOutputColumn> outputFields = new ArrayList<>(12);
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("customer").setDefaultHeader("Customer").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smtpEmailAddress").setMappedByNames("smtp_email_address").setDefaultHeader("SMTP Email").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smtpServer").setMappedByNames("smtp_server").setDefaultHeader("SMTP Server").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smtpPort").setMappedByNames("smtp_port").setDefaultHeader("SMTP Port").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sslOptions").setMappedByNames("ssl_options").setDefaultHeader("SSL Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mailUsername").setMappedByNames("mail_username").setDefaultHeader("Username").build());
		// The password column goes through CliOutputPasswordConverter instead of printing the
		// stored value.
		outputFields.add(CliOutputColumn.builder().setFieldName("mailPassword").setMappedByNames("mail_password").setDefaultHeader("Mail Password").setConverter(new CliOutputPasswordConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mailTo").setMappedByNames("mail_to").setDefaultHeader("Mail To").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mailCc").setMappedByNames("mail_cc").setDefaultHeader("Mail Cc").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mailBcc").setMappedByNames("mail_bcc").setDefaultHeader("Mail Bcc").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("serviceLocation").setMappedByNames("service_location").setDefaultHeader("Service Location").build());

		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// The {#name} placeholder stands for the account name in the export query.
		return "select * from accounts where account_name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// All four names, including mailer and mail used around the send command, resolve to this
		// params class.
		return new String[] { "account", "mailer", "mail", "mailaccount" };
	}
}

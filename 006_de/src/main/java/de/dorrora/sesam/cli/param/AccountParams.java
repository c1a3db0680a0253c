/*
 * Defines the command-line handling of the "account" object: the command rules it supports, how
 * the object built for a command is adjusted before it is sent, which columns are printed, and the
 * SQL used for export. The constructor registers six rules, and the send rule builds a MailerDto
 * from the messageFile and attachments fields. postProcessObject runs after that object is built.
 * For add and modify it sets the account name from the ID parameter. For send it fills the
 * MailerDto with the account, the message file and the attachments parsed from -M and -a, then
 * sets cmd.forceObject to "mailer".
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.gui.common.types.FileLocation;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountParams extends GenericParams<Accounts> {
	
	/**
	 * Read only by the send command, where postProcessObject turns it into the MailerDto message
	 * file.
	 */
	@Parameter(names = "-M", description = "Cli.AccountParams.Description.MessageFile")
	public String messageFile;
	
	/**
	 * Unlike -M, this option has no description, and it is read only by the send command.
	 */
	@Parameter(names = "-a")
	public String attachments;
	
	public AccountParams() {
		// No filter class is given. The send rule's field names "messageFile" and "attachments"
		// match the two option fields of this class.
		super(Accounts.class, null, 
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK_POST, CommandRuleResponse.OK),
				new CommandRule(CliCommandType.SEND, "send", MailerDto.class, new String[] {"messageFile", "attachments"}, CommandRuleResponse.OK, true));
	}

	@Override
	public String getObject() {
		return "account";
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// For add and modify, the ID parameter overwrites any name already in the posted Accounts
		// object.
		if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
			Accounts obj = (Accounts) postObject;
			obj.setName(cmd.getIdparam());
		}
		
		if(CliCommandType.SEND.equals(cmd.getCommand())) {
			// setting the ID param as account object
			((MailerDto) postObject).setAccount(new Accounts(cmd.getIdparam()));
			// message file is given as "<location>:<file>" or as a plain file name
			if (messageFile != null) {
				// The limit of 2 splits only at the first colon. For example, "x:a:b.txt" gives
				// "x" and "a:b.txt", so file names may themselves contain colons.
				String msgFile[] = messageFile.split(":", 2);
				String output = msgFile[0];
				
				FileLocation fileLocation = FileLocation.fromString(output);
				
				// The whole string stays the file name when the prefix is not a recognised
				// location or there is no colon. In that case toServerFile leaves the location
				// unset.
				String fileParam = messageFile;
				
				if (fileLocation != null && msgFile.length > 1) {
					fileParam = msgFile[1];
				}
				
				((MailerDto) postObject).setMessageFile(toServerFile(fileLocation, fileParam));
			}
			// given parameter is a comma separated list of files
			if (attachments != null) {
				// example for an attachment: gv_rw_prot:f41f20a4-4da3-4ca8-2ee0-f76582475436
				List<ServerFileListDto> lSepFiles = new ArrayList<ServerFileListDto>();
				// String.split drops trailing empty entries, but an empty entry between two
				// commas, as in "a,,b", is kept and handled like any other entry.
				List<String> attachmentList = Arrays.asList(attachments.split(","));
				
				for (String attachFile : attachmentList) {
					String msgFile[] = attachFile.split(":", 2);
					String output = msgFile[0];
					
					// "gv_prot" is mapped to "gv_rw_prot"
					if (output.startsWith("gv_prot")) output = "gv_rw_prot";
					
					
					FileLocation fileLocation = FileLocation.fromString(output);
					
					String fileParam = attachFile;
					
					if (fileLocation != null && msgFile.length > 1) {
						fileParam = msgFile[1];
					}
					
					lSepFiles.add(toServerFile(fileLocation, fileParam));
				}
				
				((MailerDto) postObject).setAttachments(lSepFiles);
			}
			
			// This is set only for the send command, after the MailerDto is complete; the other
			// commands leave cmd.forceObject as it was.
			cmd.forceObject = "mailer";
		}
		
		return postObject;
	}
	
	@Override
	public CliObjectWriter getObjectWriter(CliRequestExecutor executor) {
		// Each rule is keyed by the Accounts property it reads, and the second argument gives the
		// column position.
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		writeRules.put("name", new CliOutputRule(false, 0, "name", "name"));
		writeRules.put("customer", new CliOutputRule(false, 1, "customer", "customer"));
		writeRules.put("smtpEmailAddress", new CliOutputRule(false, 2, "smtp_email_address", "smtpEmailAddress"));
		writeRules.put("smtpServer", new CliOutputRule(false, 3, "smtp_server", "smtpServer"));
		writeRules.put("smtpPort", new CliOutputRule(false, 4, "smtp_port", "smtpPort"));
		writeRules.put("sslOptions", new CliOutputRule(false, 5, "ssl_options", "sslOptions"));
		writeRules.put("mailUsername", new CliOutputRule(false, 6, "mail_username", "mailUsername"));
		writeRules.put("mailPassword", new CliOutputRule(false, 7, "mail_password", "mailPassword"));
		writeRules.put("mailTo", new CliOutputRule(false, 8, "mail_to", "mailTo"));
		writeRules.put("mailCc", new CliOutputRule(false, 9, "mail_cc", "mailCc"));
		writeRules.put("mailBcc", new CliOutputRule(false, 10, "mail_bcc", "mailBcc"));
		writeRules.put("serviceLocation", new CliOutputRule(false, 10, "service_location", "serviceLocation"));
		return new CliObjectWriter(Accounts.class, writeRules, executor);
	}

	@Override
	public String exportSqlStatement() {
		// The account is selected through the {#name} placeholder.
		return "select * from accounts where account_name = {#name}";
	}

	/**
	 * A server file at a location (as the built MailerDto takes it, in place of the older SepFile):
	 * the location as its gv name, null when the location is not recognised.
	 */
	private static ServerFileListDto toServerFile(FileLocation location, String file) {
		ServerFileListDto dto = new ServerFileListDto();
		if (location != null) {
			dto.setLocation(location.getLoc());
		}
		dto.setName(file);
		return dto;
	}
}

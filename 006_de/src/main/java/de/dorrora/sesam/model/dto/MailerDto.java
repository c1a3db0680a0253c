/*
 * Carries everything needed to send one mail: message text, subject, recipients, SMTP connection
 * settings and attachments. toAccount copies only the recipient and connection fields into a fresh
 * Accounts object. The message, subject, attachments, compression flag, the account field and the
 * clear-text password therefore stay on this object. Attachments arrive either as server file
 * references in attachments and messageFile, or as uploaded bytes in uploadedFiles, which is kept
 * out of JSON and Java serialization.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.type.SslOption;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

@Schema(description = "Mailer")
public class MailerDto implements Serializable {

	@JsonIgnore
	@Serial
	private static final long serialVersionUID = -5173192785763208749L;

	/**
	 * Not read by toAccount, which builds its Accounts from the flat fields below instead.
	 */
	@Schema(description = "The account to use for sending the mail.")
	@Setter
	@Getter
	@Attributes(required = false, description = "Model.Dto.MailerDto.Description.Account")
	private Accounts account;

	/**
	 * Carries the OVal NotNull constraint, so an OVal validation run flags a null message; subject
	 * is marked the same way.
	 */
	@NotNull
	@SesamParameter(shortFields = "m", description = "Model.Accounts.Description.Message")
	@Schema(description = "The message to send.", example = "Hello World!")
	@Setter
	@Getter
	@Attributes(required = true, description = "Model.Dto.MailerDto.Description.Message")
	@SesamField(shortFields = "m")
	private String message;

	@NotNull
	@SesamParameter(shortFields = "s", description = "Model.Accounts.Description.Subject")
	@Schema(description = "The subject of the mail.", example = "the subject")
	@Setter
	@Getter
	@Attributes(required = true, description = "Model.Dto.MailerDto.Description.Subject")
	@SesamField(shortFields = "s")
	private String subject;

	/**
	 * Like mailCc and mailBcc, this is handed to the account unchanged by toAccount.
	 */
	@SesamParameter(shortFields = "t", description = "Model.Accounts.Description.MailTo")
	@Schema(description = "The mail address to send the mail to.", example = "<EMAIL>")
	@Setter
	@Getter
	@Attributes(description = "Model.Dto.MailerDto.Description.MailTo")
	@SesamField(shortFields = "t")
	private String mailTo;

	@SesamParameter(shortFields = "f", description = "Model.Accounts.Description.SmtpEmailAddress")
	@Schema(description = "Email address of the sender that appears in the FROM field of the sent email.", example = "<EMAIL>")
	@Setter
	@Getter
	@Attributes(description = "Model.Dto.MailerDto.Description.SmtpEmailAddress")
	@SesamField(shortFields = "f")
	private String smtpEmailAddress;

	@SesamParameter(shortFields = "h", description = "Model.Accounts.Description.SmtpServer")
	@Schema(description = "The SMTP server to use for sending the mail.", example = "smtp.example.com")
	@Setter
	@Getter
	@Attributes(description = "Model.Dto.MailerDto.Description.SmtpServer")
	@SesamField(shortFields = "h")
	private String smtpServer;

	@SesamParameter(shortFields = "p", description = "Model.Accounts.Description.SmtpPort")
	@Schema(description = "The SMTP port to use for sending the mail.", example = "25")
	@Setter
	@Getter
	@Attributes(description = "Model.Dto.MailerDto.Description.SmtpPort")
	@SesamField(shortFields = "p")
	private Long smtpPort;

	@SesamParameter(shortFields = "S", description = "Model.Accounts.Description.SslOptions")
	@Schema(description = "The SSL options to use for sending the mail.", example = "TLS")
	@Setter
	@Getter
	@Attributes(description = "Model.Dto.MailerDto.Description.SslOptions")
	@SesamField(shortFields = "S")
	private SslOption sslOptions;

	@SesamParameter(shortFields = "U", description = "Model.Accounts.Description.MailUsername")
	@Schema(description = "Name of the user to connect to the SMTP server.", example = "username")
	@Setter
	@Getter
	@SesamField(shortFields = "U")
	@Attributes(description = "Model.Dto.MailerDto.Description.MailUsername")
	private String mailUsername;

	/**
	 * Excluded from JSON and never copied by toAccount, which passes the encrypted mailPassword
	 * instead. The clear value therefore only reaches code that reads this getter directly.
	 */
	@JsonIgnore
	@SesamParameter(shortFields = "P", description = "Model.Accounts.Description.MailPassword")
	@Schema(description = "Password of the user to connect to the SMTP server.", example = "<PASSWORD>")
	@Setter
	@Getter
	@SesamField(shortFields = "P")
	@Attributes(description = "Model.Dto.MailerDto.Description.ClearMailPassword")
	private String clearMailPassword;

	@Schema(description = "Encrypted password of the user to connect to the SMTP server.", example = "<PASSWORD>")
	@Setter
	@Getter
	private String mailPassword;

	@SesamParameter(shortFields = "c", description = "Model.Accounts.Description.MailCc")
	@Schema(description = "Additional email addresses to send emails to, using CC function.", example = "<EMAIL>")
	@Setter
	@Getter
	@Attributes(description = "Model.Dto.MailerDto.Description.MailCc")
	@SesamField(shortFields = "c")
	private String mailCc;

	/**
	 * The schema example puts several addresses, separated by commas, in one string.
	 */
	@SesamParameter(shortFields = "b", description = "Model.Accounts.Description.MailBcc")
	@Schema(description = "Additional email addresses to send emails to, using BCC function.", example = "<EMAIL>,<EMAIL>,<EMAIL>")
	@Setter
	@Getter
	@SesamField(shortFields = "b")
	@Attributes(description = "Model.Dto.MailerDto.Description.MaiBcc")
	private String mailBcc;

	/**
	 * Has a SesamParameter with default true but, unlike its neighbours, no SesamField or
	 * Attributes annotation.
	 */
	@SesamParameter(shortFields = "Z", description = "Model.Accounts.Description.Compress", defaultValue = "true", cliCommandType = "send")
	@Schema(description = "Compress the mail message.", example = "true")
	@Setter
	@Getter
	private Boolean compressAttachment;

	/**
	 * Starts as an empty list, so the getter returns null only after setAttachments(null).
	 */
	@Setter
	@Getter
	@Schema(description = "Attachments")
	@Attributes(description = "Model.Dto.MailerDto.Description.Attachments")
	private List<ServerFileListDto> attachments = new ArrayList<>();

	/**
	 * Maps a name to uploaded bytes. Being transient and JsonIgnore keeps it out of both Java
	 * serialization and JSON, so it is null after deserialization and until set.
	 */
	@Setter
	@Getter
	@JsonIgnore
	@Schema(description = "Attachments uploaded by the user")
	private transient Map<String, byte[]> uploadedFiles;

	/**
	 * Returns a new Accounts on each call. It holds mailTo, mailCc, mailBcc, the sender address,
	 * server, username, the encrypted password, the SSL option and the port.
	 */
	public Accounts toAccount() {
		final Accounts account = new Accounts();

		account.setMailTo(mailTo);
		account.setMailCc(mailCc);
		account.setMailBcc(mailBcc);
		account.setSmtpEmailAddress(smtpEmailAddress);
		account.setSmtpServer(smtpServer);
		account.setMailUsername(mailUsername);
		account.setMailPassword(mailPassword);
		account.setSslOptions(sslOptions);
		account.setSmtpPort(smtpPort);

		return account;
	}

	/**
	 * Kept apart from the attachments list, and toAccount does not use it.
	 */
	@Schema(description = "The message file to send")
	@Setter
	@Getter
	@Attributes(description = "Model.Dto.MailerDto.Description.MessageFile")
	private ServerFileListDto messageFile;
}

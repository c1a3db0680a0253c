/*
 * Sends one mail for a request. It first settles the account: a stored account is copied when a
 * name is given, otherwise one is built from the request. Recipients and the message body are then
 * filled in from the request. Attachments are gathered from the uploaded items plus server files,
 * and doSendMail sends the result and turns mail failures into service exceptions. tmpFile and
 * both file branches share the daos accessor to reach the server service.
 */
package de.dorrora.sesam.restapi.service.impl;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.types.FileLocation;
import de.dorrora.sesam.io.MailSender;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.MailerService;
import de.dorrora.sesam.restapi.util.ContextLoggable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.mail2.core.EmailException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("mailerV1")
public class MailerServiceImpl implements ContextLoggable, MailerService {

	/**
	 * Registered under the MailerService interface class, not this class, and handed out through
	 * logger().
	 */
	private ContextLogger logger = new ContextLogger(MailerService.class, SesamComponent.RESTAPI);
	/**
	 * A body whose lower-cased text contains this tag is sent as the HTML part instead of the
	 * plain text part.
	 */
	private final static String HTML_MESSAGE_START = "<html>";

	@Autowired
	private DaoAccessor daos;

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.restapi.service.MailerService#send(de.dorrora.sesam.model.dto.MailerDto, de.dorrora.sesam.model.dto.UploadedFileItem[])
	 */
	@Override
	public Boolean send(MailerDto mailparam, UploadedFileItem[] attachments) throws ServiceException {
		assert (mailparam != null);
		final String METHOD = "send";
		Accounts account;
		// The stored account is copied into a fresh instance, so the recipient overrides below
		// change only the copy. When no account has that name, the fresh instance stays uncopied.
		if (mailparam.getAccount() != null && StringUtils.isNotBlank(mailparam.getAccount().getName())) { // account name given
			Accounts a = daos.getAccountsDao().get(mailparam.getAccount().getName()); // get account by given name
			account = new Accounts();
			if (a != null)
				ModelUtils.copyProperties(account, a); // copy existing acount
		} else {
			account = mailparam.toAccount();
		}
		assert (account != null);
		// The request is rejected only when both name and SMTP address are blank. The error names
		// the requested account, or "N/A" when none was named.
		if (StringUtils.isBlank(account.getName()) && StringUtils.isBlank(account.getSmtpEmailAddress())) { // not a valid account, since no email address is set
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "name", mailparam.getAccount() != null && StringUtils.isNotBlank(mailparam.getAccount().getName()) ? mailparam.getAccount().getName() : "N/A" );
		}
		// Each recipient field from the request replaces the account's value only when it is
		// non-blank.
		if (StringUtils.isNotBlank(mailparam.getMailTo()))
			account.setMailTo(mailparam.getMailTo());
		if (StringUtils.isNotBlank(mailparam.getMailCc()))
			account.setMailCc(mailparam.getMailCc());
		if (StringUtils.isNotBlank(mailparam.getMailBcc()))
			account.setMailBcc(mailparam.getMailBcc());
		// A message file replaces any inline message in the request, even when reading fails and
		// the result is null.
		if (mailparam.getMessageFile() != null) {
			String message = null;
			try {
				if (mailparam.getMessageFile().getLocation() == null) {
					// a message file without location is read from the temp folder (gv_rw_tmp) only
					File f = tmpFile(mailparam.getMessageFile().getName());
					// A missing or unreadable file does not abort the mail: the body becomes the
					// path, a newline and a localized notice, e.g. "/tmp/x.txt" followed by the
					// not-found text.
					if (f == null || !f.isFile()) {
						StringBuilder b1 = new StringBuilder();
						b1.append(f != null ? f.getAbsolutePath() : mailparam.getMessageFile().getName());
						b1.append("\n");
						b1.append(I18n.get("InfoService.Message.FileNotFound"));
						message = b1.toString();
					} else if (!f.canRead()) {
						StringBuilder b1 = new StringBuilder();
						b1.append(f.getAbsolutePath());
						b1.append("\n");
						b1.append(I18n.get("InfoService.Message.CannotReadFile"));
						message = b1.toString();
					} else {
						try (FileReader reader = new FileReader(f)) {
							message = IOUtils.toString(reader);
						}
					}
				} else {
					// A file with a location is read as text through the server service.
					FileContentDto fileContent = daos.getServerService().readTextFile(mailparam.getMessageFile().getLocation(), "message", null, mailparam.getMessageFile().getName(), null, null, null);
					assert (fileContent != null);
					message = fileContent.getContent();
				}
			} catch (IOException | NullPointerException e) {
				logger.error(METHOD, e);
			}
			mailparam.setMessage(message);
		}
		// The attachment array is rebuilt only when the request lists server files; otherwise the
		// uploaded array is passed on unchanged.
		if (mailparam.getAttachments() != null && !mailparam.getAttachments().isEmpty()) { // attachments need to be fetched
			ArrayList<UploadedFileItem> attached = new ArrayList<UploadedFileItem>();
			if (attachments != null) {
				for (UploadedFileItem item : attachments) {
					attached.add(item);
				}
			}
			for (ServerFileListDto sepfile : mailparam.getAttachments()) {
				try {
					// A listed file is processed when its location or name is blank, or when the
					// server reports that it exists. Files reported missing are skipped without a
					// log entry.
					if (StringUtils.isBlank(sepfile.getLocation()) || StringUtils.isBlank(sepfile.getName())
							|| daos.getServerService().exists(sepfile.getLocation(), null, sepfile.getName(), null)) {
						UploadedFileItem item = new UploadedFileItem();
						if (sepfile.getLocation() == null) { // on the same server, in its temp folder (gv_rw_tmp) only
							File file = tmpFile(sepfile.getName());
							if (file == null || !file.isFile() || !file.canRead()) { // skip a missing attachment, keep the others
								logger.warn(METHOD, "Attachment {0} not found or not readable, skipped.", file != null ? file.getAbsolutePath() : sepfile.getName());
								continue;
							}
							// The whole temp file is read into memory, and its attachment name
							// keeps only the last path segment of the given name.
							FileInputStream fis = new FileInputStream(file);
							byte [] bytes = IOUtils.toByteArray(fis);
							item.setData(bytes);
							fis.close();
							item.setName(new File(sepfile.getName()).getName());
						} else {
							// Located files are read as text, and getBytes() encodes them with the
							// platform default charset. The name falls back to the filename the
							// server returns.
							FileContentDto fileContent = daos.getServerService().readTextFile(sepfile.getLocation(), "message", null, sepfile.getName(), null, null, null);
							assert (fileContent != null);
							if (StringUtils.isNotBlank(fileContent.getContent())) {
								item.setData(fileContent.getContent().getBytes()); // not possible in binary mode yet
								item.setName(StringUtils.isNotBlank(sepfile.getName()) ? sepfile.getName() : fileContent.getFilename());
							}
						}
						// The size always equals the byte count of the data.
						if (item.getData() != null) { // a blank file at a location gives no data and is not attached
							item.setSize(item.getData().length);
							attached.add(item);
						}
					}
				} catch (FileNotFoundException e) {
				} catch (IOException ioe) {
					// On an I/O error this file is dropped and the loop continues with the next
					// one.
					ioe.printStackTrace();
				}
			}
			// Uploaded items come first, then server files in request order.
			attachments = attached.toArray(new UploadedFileItem[attached.size()]);
		}
		// true is returned only when doSendMail throws nothing.
		doSendMail(account, mailparam.getSubject(), mailparam.getMessage(), attachments);
		return true;
	}

	/**
	 * Sends the given mail.
	 * 
	 * @param account
	 *            the configuration to mail the file to
	 * @param subject
	 *            the mail's subject
	 * @param body
	 *            the mail´s body
	 * @param files
	 *            the files to attach (if any)
	 * @throws ServiceException
	 *             if sending failed
	 */
	private void doSendMail(Accounts account, String subject, String body, UploadedFileItem[] files) throws ServiceException {
		final String METHOD = "doSendMail";
		// Null becomes empty so the HTML check below and MailSender get a non-null text.
		if (body == null)
			body = "";
		this.logger.start("doSendMail");
		this.logger.debug("doSendMail", "Sending:\n\taccount={0}\n\tsubject={1}\n\tmessage={2}", account, subject, body);
		if (files != null)
			this.logger.debug("doSendMail", "Sending with {0} attachments", files.length);
		try {
			this.logger.transfer("doSendMail", "MailSender", account);
			// In the HTML case the body goes in the HTML argument with plain text null; otherwise
			// it goes in the plain text argument.
			if (body.toLowerCase().contains(HTML_MESSAGE_START))
				MailSender.send(account, false, subject, null, body, files);
			else
				MailSender.send(account, false, subject, body, null, files);
		} catch (EmailException mex) {
			this.logger.error("doSendMail", LogGroup.ABORT, ErrorMessages.EXCEPTION, mex, new Object[] {mex.getMessage()});
			// The cause of the EmailException selects the exception thrown. Authentication
			// failures map to AuthenticationException. Send failures list their invalid addresses.
			// For a MessagingException, its next exception is inspected. Host and I/O errors map
			// to ConnectionException.
			Throwable cause = mex.getCause();
			if (cause instanceof AuthenticationFailedException)
				throw new AuthenticationException(AuthenticationException.AuthMessage.CREDENTIALS_INVALID, mex.getMessage());
			else if (cause instanceof SendFailedException) {
				SendFailedException sfe = (SendFailedException) cause;
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MAIL_SEND_FAILED, sfe.getMessage()
						+ MessageFormat.format("\n\nInvalid addresses: {0}", Arrays.toString(sfe.getInvalidAddresses())));
			} else if (cause instanceof MessagingException) {
				// With no next exception, the MessagingException's own message is reported.
				Exception subCause = ((MessagingException) cause).getNextException();
				if (subCause == null)
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MAIL_SEND_FAILED, cause.getMessage());
				if (subCause instanceof SocketTimeoutException)
					throw new ConnectionException(ConnectionException.ConnectionMessage.TIMEOUT);
				if (subCause instanceof AuthenticationFailedException)
					throw new AuthenticationException(AuthenticationException.AuthMessage.CREDENTIALS_INVALID, mex.getMessage());
				else if (subCause instanceof SendFailedException) {
					SendFailedException sfe = (SendFailedException) subCause;
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MAIL_SEND_FAILED, sfe.getMessage()
							+ MessageFormat.format("\n\nInvalid addresses: {0}", Arrays.toString(sfe.getInvalidAddresses())));
				} else if (subCause instanceof UnknownHostException)
					throw new ConnectionException(ConnectionException.ConnectionMessage.UNKNOWN_HOST, account.getSmtpServer());
				else if (subCause instanceof IOException) {
					// Without a port, the message variant that carries no port is used.
					if (account.getSmtpPort() == null)
						throw new ConnectionException(ConnectionException.ConnectionMessage.CONNECT_NOT_POSSIBLE, account.getSmtpServer(), subCause.getMessage());
					else
						throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, account.getSmtpServer(), account.getSmtpPort(), subCause.getMessage());
				}
			} else if (cause instanceof UnknownHostException)
				throw new ConnectionException(ConnectionException.ConnectionMessage.UNKNOWN_HOST, account.getSmtpServer());
			else if (cause instanceof IOException)
				throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, account.getSmtpServer(), account.getSmtpPort(), cause.getMessage());
			// Reached by every cause not handled above, including a null cause.
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, mex);
		}
		// Reached only after a send without exception, and logs the To recipients.
		this.logger.success("doSendMail", account.getMailTo());
	}

	/**
	 * A file named without location is one of the temp folder (gv_rw_tmp).
	 * 
	 * @param name
	 *            the file name in the temp folder
	 * @return the file, or null if the name leaves the temp folder
	 */
	private File tmpFile(String name) {
		// A FileNotFoundException from the server service becomes null, which callers treat like a
		// missing file.
		try {
			return daos.getServerService().getFile(FileLocation.TMP.getLoc(), null, name, null);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	@Override
	public ContextLogger logger() {
		return this.logger;
	}

}

/*
 * Sends mail through MailSender from REST methods tagged with the SENDMAIL role, using either a
 * stored account chosen by name or account settings carried in the request. Both entry points
 * funnel into doSendMail, which picks HTML or plain text from the body, logs the attempt and turns
 * a mail failure into OperationNotPossibleException.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.io.MailSender;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.restapi.dao.AccountsDao;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.OperationNotPossibleException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.mail.EmailException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("mailerService")
@RestDao(alias="mailer", description="Allow to send mails based on the server accounts")
public class MailerService {

	private ContextLogger logger = new ContextLogger(MailerService.class, SesamComponent.RESTAPI);


	private static final String HTML_MESSAGE_START = "<html>";


	@Autowired
	private AccountsDao accountsDao;

	public MailerService() {

	}

	@RestMethod(roles= "SENDMAIL",
			description="send a mail message specifying the target host and all parameter")
	public void send(MailerDto mailparam, FileItem[] attachments) throws ServiceException {
		Accounts account;
		// A non-blank account name selects the stored account; otherwise the request's own fields
		// are converted into an account.
		if (mailparam.getAccount()!=null && StringUtils.isNotBlank(mailparam.getAccount().getName())) {
			account = accountsDao.get(mailparam.getAccount().getName());
		} else {
			account = mailparam.toAccount();
		}

		String subject = mailparam.getSubject();
		String message = mailparam.getMessage();
		doSendMail(account, subject, message, attachments);
	}

	@RestMethod(roles="SENDMAIL",
			description="send a message to a given account")
	public void sendSimple(String name, String subject, String message) throws ServiceException {
		// An unknown account name fails with ObjectNotFoundException before any mail is attempted.
		Accounts account = accountsDao.get(name);
		if (account==null) {
			throw new ObjectNotFoundException("account", name);
		}

		doSendMail(account, subject, message, null);
	}

	private void doSendMail(Accounts account, String subject, String body, FileItem[] files) throws ServiceException {
		final String METHOD = "doSendMail";
		// A null body becomes empty so the startsWith check below cannot throw.
		if (body==null) {
			body="";
		}
		logger.start(METHOD);
		logger.debug(METHOD, "Sending:\n\taccount={0}\n\tsubject={1}\n\tmessage={2}", account, subject, body);
		if (files!=null) {
			logger.debug(METHOD, "Sending with {0} attachments", files.length);
		}
		try {
			logger.transfer(METHOD, "MailSender", account);
			// Only a body beginning exactly with "<html>" goes as the HTML part; "<HTML>" or "
			// <html>" is sent as plain text.
			boolean htmlMessage = body.startsWith(HTML_MESSAGE_START);
			if (htmlMessage) {
				MailSender.send(account, false, subject, null, body, files);
			} else {
				MailSender.send(account, false, subject, body, null, files);
			}
		} catch (EmailException mex) {
			logger.error(METHOD, LogGroup.ABORT, ErrorMessages.EXCEPTION, mex, mex.getMessage());
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, mex);
		}
		logger.success(METHOD, account.getMailTo());
	}

}

/*
 * Sends mail through MailSender for REST callers, using either a stored account looked up by name
 * or an account built from the request itself. The send method merges the request's recipient
 * overrides, an optional message file and the attachments into one account, body and attachment
 * array before delegating to doSendMail. doSendMail picks HTML or plain text from the body's first
 * characters and translates EmailException causes into the REST exception types. Files without a
 * location are resolved only inside the gv_rw_tmp folder by tmpFile, while located files are read
 * through InfoService.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.server.communication.dto.SepFile;
import de.dorrora.sesam.gui.server.socket.netty.UploadedFileItem;
import de.dorrora.sesam.io.MailSender;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.restapi.dao.AccountsDao;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.mail.EmailException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("mailerService")
@RestDao(alias = "mailer", description = "Allow to send mails based on the server accounts")
public class MailerService extends ContextLoggable {

    /** Instance unique ContextLogger for MailerService.class and SesamComponent.RESTAPI */
    private ContextLogger logger = new ContextLogger(MailerService.class, SesamComponent.RESTAPI);

    /**
     * Matched case-sensitively at the very start of the body, so "<HTML>" or " <html>" is sent as
     * plain text.
     */
    private static final String HTML_MESSAGE_START = "<html>";

    /**
     * Resolves stored accounts by name for both public send methods.
     */
    @Autowired
    private AccountsDao accountsDao;

    /**
     * Reads and checks files that carry a location, both for the message file and for attachments.
     */
    @Autowired
    private InfoService infoService;

    /**
     * Returns true on every normal return; each failure surfaces as a ServiceException, either
     * ObjectNotFoundException for an unknown account name or one of those raised by doSendMail.
     */
    @RestMethod(roles = "SENDMAIL", description = "send a mail message specifying the target host and all parameter")
    public boolean send(MailerDto mailparam, UploadedFileItem[] attachments) throws ServiceException {
        Accounts account;
        // A named account wins over any server settings in the request; without a name, the DTO's
        // own parameters form the account.
        if (mailparam.getAccount() != null && StringUtils.isNotBlank(mailparam.getAccount().getName())) {
            account = accountsDao.get(mailparam.getAccount().getName());
            if (account == null) {
                throw new ObjectNotFoundException("account", mailparam.getAccount().getName());
            }
        } else {
            account = mailparam.toAccount();
        }
        // Recipient fields from the request replace the account's values only when non-blank, so
        // blank fields keep what the account already holds.
        if (StringUtils.isNotBlank(mailparam.getMailTo())) {
            account.setMailTo(mailparam.getMailTo());
        }

        if (StringUtils.isNotBlank(mailparam.getMailCc())) {
            account.setMailCc(mailparam.getMailCc());
        }
        if (StringUtils.isNotBlank(mailparam.getMailBcc())) {
            account.setMailBcc(mailparam.getMailBcc());
        }

        // A message file replaces any inline message text set on the request.
        if (mailparam.getMessageFile() != null) {
            String message = null;
            try {
                if (mailparam.getMessageFile().getLocation() == null) {
                    // a message file without location is read from the temp folder (gv_rw_tmp) only
                    File file = tmpFile(mailparam.getMessageFile().getFile());
                    if (file == null) {
                        throw new FileNotFoundException(mailparam.getMessageFile().getFile());
                    }
                    // Read with the platform default charset.
                    message = IOUtils.toString(new FileReader(file));
                } else {
                    // Bytes are decoded with the platform default charset.
                    message = new String(infoService.getFile(mailparam.getMessageFile()));
                }
            } catch (IOException ioe) {
                // On a read failure the exception text becomes the body and the mail is still
                // sent.
                message = ioe.getMessage();
            }
            mailparam.setMessage(message);
        }
        // When the request lists no attachments, the uploaded array passes through unchanged,
        // possibly null.
        if (CollectionUtils.isNotEmpty(mailparam.getAttachments())) {
            // Uploaded items come first in the final array, followed by the resolved request
            // attachments in list order.
            ArrayList<UploadedFileItem> attached = new ArrayList<>();
            if (attachments != null) {
                for (UploadedFileItem item : attachments) {
                    attached.add(item);
                }
            }
            for (SepFile sepfile : mailparam.getAttachments()) {
                // An attachment with a location and a file name is skipped when InfoService
                // reports it as missing.
                if (sepfile.getLocation() == null || infoService.exists(sepfile) || sepfile.getFile() == null) {
                    try {
                        UploadedFileItem item = new UploadedFileItem();
                        if (sepfile.getLocation() == null) {
                            // an attachment without location is read from the temp folder (gv_rw_tmp) only
                            File file = tmpFile(sepfile.getFile());
                            if (file == null) {
                                throw new FileNotFoundException(sepfile.getFile());
                            }
                            FileInputStream fis = new FileInputStream(file);
                            byte[] bytes = IOUtils.toByteArray(fis);
                            item.setData(bytes);
                            fis.close();
                            // Only the last path segment becomes the attachment name, e.g.
                            // "sub/report.pdf" is attached as "report.pdf".
                            item.setName(new File(sepfile.getFile()).getName());
                        } else {
                            item.setData(infoService.getFile(sepfile));
                            // Here the file name is used exactly as given in the request.
                            item.setName(sepfile.getFile());
                        }
                        // The size is taken from the loaded bytes, not from the file system.
                        item.setSize(item.getData().length);
                        attached.add(item);

                    } catch (FileNotFoundException fnfe) {
                        // TODO: Log exception
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
            // Replaces the caller's array, so doSendMail sees the merged list.
            attachments = attached.toArray(new UploadedFileItem[attached.size()]);
        }
        doSendMail(account, mailparam.getSubject(), mailparam.getMessage(), attachments);
        return true;
    }

    /**
     * Unlike send, no recipient overrides or attachments apply; the stored account's own
     * recipients are used.
     */
    @RestMethod(roles = "SENDMAIL", description = "send a message to a given account")
    public void sendSimple(String name, String subject, String message) throws ServiceException {
        Accounts account = accountsDao.get(name);
        if (account == null) {
            throw new ObjectNotFoundException("account", name);
        }
        doSendMail(account, subject, message, null);
    }

    private void doSendMail(Accounts account, String subject, String body, UploadedFileItem[] files)
            throws ServiceException {
        final String METHOD = "doSendMail";
        // A null body becomes empty text so the HTML prefix check below cannot fail and an empty
        // plain-text mail is sent.
        if (body == null) {
            body = "";
        }

        logger.start(METHOD);
        logger.debug(METHOD, "Sending:\n\taccount={0}\n\tsubject={1}\n\tmessage={2}", account, subject, body);
        if (files != null) {
            logger.debug(METHOD, "Sending with {0} attachments", files.length);
        }
        try {
            logger.transfer(METHOD, "MailSender", account);
            // bodies starting with the HTML marker are sent as HTML, all others as plain text
            if (body.startsWith(HTML_MESSAGE_START)) {
                // The body is passed in the HTML position and the text position is null; the
                // branch below swaps the two.
                MailSender.send(account, false, subject, null, body, files);
            } else {
                MailSender.send(account, false, subject, body, null, files);
            }
        } catch (EmailException mex) {
            logger.error(METHOD, LogGroup.ABORT, ErrorMessages.EXCEPTION, mex, mex.getMessage());
            Throwable cause = mex.getCause();
            // A direct authentication or send failure cause is mapped first; for
            // SendFailedException the rejected addresses are reported.
            if (cause instanceof AuthenticationFailedException) {
                throw new AuthenticationException(AuthenticationException.AuthMessage.INVALID_CREDENTIALS,
                        mex.getMessage());
            } else if (cause instanceof SendFailedException) {
                SendFailedException sfe = (SendFailedException) cause;
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "email",
                        Arrays.toString(sfe.getInvalidAddresses()));
            } else if (cause instanceof MessagingException) {
                // For any other MessagingException the nested next exception is examined instead
                // of the direct cause.
                cause = ((MessagingException) cause).getNextException();
                // A null next exception, or one of an unlisted type, ends in
                // OperationNotPossibleException below.
                if (cause != null) {
                    if (cause instanceof SocketTimeoutException) {
                        throw new ConnectionException(ConnectionException.ConnectionMessage.TIMEOUT);
                    } else if (cause instanceof AuthenticationFailedException) {
                        throw new AuthenticationException(AuthenticationException.AuthMessage.INVALID_CREDENTIALS,
                                mex.getMessage());
                    } else if (cause instanceof SendFailedException) {
                        SendFailedException sfe = (SendFailedException) cause;
                        throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "email",
                                Arrays.toString(sfe.getInvalidAddresses()));
                    } else if (cause instanceof UnknownHostException) {
                        throw new ConnectionException(ConnectionException.ConnectionMessage.UNKNOWN_HOST,
                                account.getSmtpServer());
                    } else if (cause instanceof IOException) {
                        throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT,
                                account.getSmtpServer(), account.getSmtpPort(), cause.getMessage());
                    }
                }
            }
            // Reached mainly when the direct cause is not a MessagingException, e.g. a bare
            // UnknownHostException or IOException from the transport.
            if (cause instanceof UnknownHostException) {
                throw new ConnectionException(ConnectionException.ConnectionMessage.UNKNOWN_HOST,
                        account.getSmtpServer());
            }
            if (cause instanceof IOException) {
                throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT,
                        account.getSmtpServer(), account.getSmtpPort(), cause.getMessage());
            }
            // Any cause not matched above, including none at all, is reported as a failed external
            // process with the original exception attached.
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED,
                    mex);
        }
        // Logged only after MailSender returned without an exception.
        logger.success(METHOD, account.getMailTo());
    }

    /**
     * A file named without location is one of the temp folder (gv_rw_tmp).
     *
     * @param name the file name, relative to the temp folder or with its full path
     * @return the file, or null if the name leaves the temp folder
     */
    private static File tmpFile(String name) {
        // Example: with the temp folder /work/tmp, "a/b.txt" resolves to /work/tmp/a/b.txt and is
        // returned, "../x.txt" normalizes to /work/tmp/../x.txt = /work/x.txt and yields null, and
        // an absolute name outside the folder also yields null because resolve returns it as is.
        try {
            Path tmpDir = Paths.get(StringUtils.trimToEmpty(SesamIni.getInstance().get("PATHES", "gv_rw_tmp"))).toAbsolutePath().normalize();
            Path path = tmpDir.resolve(name).normalize();
            // Path.startsWith compares whole name elements, so /work/tmp2/f does not count as
            // inside /work/tmp.
            return path.startsWith(tmpDir) ? path.toFile() : null;
        } catch (InvalidPathException e) {
            return null;
        }
    }

    /**
     * Supplies the per-instance logger through the ContextLoggable contract.
     */
    @Override
    public ContextLogger logger() {
        return logger;
    }

}

/*
 * Sends an e-mail for the mailer REST service. send resolves the sender account and applies
 * recipient overrides. If a message file is named, its text replaces the body. send then merges
 * uploaded attachments with server files, reading files named without location from the temp
 * folder through tmpFile and gzip-compressing them unless isArchive finds a known signature.
 * doSendMail passes account, subject, body and attachments to MailSender and turns mail failures
 * into ConnectionException or OperationNotPossibleException. The injected DaoAccessor supplies
 * both the accounts DAO and the server file service.
 */
package de.dorrora.sesam.restapi.v2.mailer.impl;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.types.FileLocation;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.io.MailSender;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.AccountsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.v2.mailer.MailerService;
import de.dorrora.sesam.restapi.v2.mailer.MailerServiceServer;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;

import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.MessagingException;
import jakarta.mail.SendFailedException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.mail2.core.EmailException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("mailerService")
public class MailerServiceImpl implements IContextLoggerProvider, MailerServiceServer {

    /**
     * Created with MailerService.class, so entries are logged under the interface name; getLogger
     * hands out this same instance.
     */
    private final ContextLogger logger = new ContextLogger(MailerService.class);

    @Override
    public ContextLogger getLogger() {
        return logger;
    }

    /**
     * doSendMail lowercases the body before searching for this marker, so "<HTML>" also counts and
     * the body is sent as HTML.
     */
    private static final String HTML_MESSAGE_START = "<html>";

    /**
     * Injected by Spring; every lookup of the accounts DAO and the server file service goes
     * through it.
     */
    @Autowired
    private DaoAccessor daos;

    /**
     * Returns true whenever it completes, because send failures are thrown as exceptions. Problems
     * reading the message file or a single attachment are only logged, and the mail goes out
     * without that content.
     */
    @Override
    public Boolean send(final MailerDto mailparam, UploadedFileItem[] attachments) throws ServiceException {
        // Checked only when assertions are enabled; otherwise a null mailparam fails with
        // NullPointerException at the first getter call.
        assert mailparam != null;
        String METHOD = "send";

        Accounts account;
        // A named account is looked up and its properties are copied into a new Accounts, so the
        // recipient overrides below are set on that object rather than on the one the DAO
        // returned. If the lookup finds nothing, nothing is copied and the new object keeps its
        // defaults.
        if (mailparam.getAccount() != null && StringUtils.isNotBlank(mailparam.getAccount().getName())) {
            Accounts a = daos.getService(AccountsDaoServer.class).get(mailparam.getAccount().getName());
            account = new Accounts();
            if (a != null) {
                ModelUtils.copyProperties(account, a);
            }
        } else {
            // Without an account name, the account is built from the DTO's own parameters.
            account = mailparam.toAccount();
        }

        assert account != null;
        // Sending needs either an account name or an SMTP address. For example, an unknown name
        // "backup" can end here with a message naming 'backup'; the doubled quotes are
        // MessageFormat's escape for one literal quote.
        if (StringUtils.isBlank(account.getName()) && StringUtils.isBlank(account.getSmtpEmailAddress())) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH,
                    MessageFormat.format("Failed to send e-mail because an mail account with the name ''{0}'' "
                            + "does not exist and no SMTP mail address is specified (parameter -t).",
                            mailparam.getAccount() != null && StringUtils.isNotBlank(mailparam.getAccount().getName())
                                    ? mailparam.getAccount().getName()
                                    : "N/A"));
        }

        // Recipient overrides: a blank value keeps the account's setting, and any other value
        // replaces it.
        if (StringUtils.isNotBlank(mailparam.getMailTo())) {
            account.setMailTo(mailparam.getMailTo());
        }
        if (StringUtils.isNotBlank(mailparam.getMailCc())) {
            // The words "none" or "null", in any case, clear the CC list, so "NONE" yields null
            // while any other non-blank text replaces it; BCC below follows the same rule.
            account.setMailCc(Strings.CI.equalsAny(mailparam.getMailCc(), "none", "null")
                    ? null
                    : mailparam.getMailCc());
        }
        if (StringUtils.isNotBlank(mailparam.getMailBcc())) {
            account.setMailBcc(Strings.CI.equalsAny(mailparam.getMailBcc(), "none", "null")
                    ? null
                    : mailparam.getMailBcc());
        }

        // A named message file replaces the DTO's message. If reading throws, the message becomes
        // null and doSendMail later sends an empty body.
        if (mailparam.getMessageFile() != null) {
            String message = null;
            try {
                if (mailparam.getMessageFile().getLocation() == null) {
                    // a message file without location is read from the temp folder (gv_rw_tmp) only
                    File f = tmpFile(mailparam.getMessageFile().getName());
                    // A missing file does not stop sending: the body becomes the file's path, or
                    // the raw name when tmpFile returned null, followed by a localized not-found
                    // text.
                    if (f == null || !f.isFile()) {
                        StringBuilder b = new StringBuilder();
                        b.append(f != null ? f.getAbsolutePath() : mailparam.getMessageFile().getName());
                        b.append("\n");
                        b.append(I18n.get("InfoService.Message.FileNotFound"));
                        message = b.toString();
                    } else if (!f.canRead()) {
                        StringBuilder b = new StringBuilder();
                        b.append(f.getAbsolutePath());
                        b.append("\n");
                        b.append(I18n.get("InfoService.Message.CannotReadFile"));
                        message = b.toString();
                    } else {
                        try (FileReader reader = new FileReader(f)) {
                            message = IOUtils.toString(reader);
                        }
                    }
                } else {
                    // A located message file is read through the server file service, passing no
                    // type and no day label.
                    FileContentDto fileContent = daos.getService(ServerServiceServer.class).readTextFile(
                            mailparam.getMessageFile().getLocation(),
                            "message",
                            null,
                            mailparam.getMessageFile().getName(),
                            null,
                            null,
                            null);
                    assert fileContent != null;
                    message = fileContent.getContent();
                }
            } catch (IOException | NullPointerException e) {
                // Only IOException and NullPointerException are caught here; in either case the
                // message stays null.
                logger.error(METHOD, e);
            }
            mailparam.setMessage(message);
        }

        // Uploaded attachments go first, then server files. When both are empty, the attachments
        // argument is passed on unchanged, possibly as null.
        if (CollectionUtils.isNotEmpty(mailparam.getAttachments()) || ArrayUtils.isNotEmpty(attachments)) {
            ArrayList<UploadedFileItem> attached = new ArrayList<>();
            if (ArrayUtils.isNotEmpty(attachments)) {
                Collections.addAll(attached, attachments);
            }
            if (CollectionUtils.isNotEmpty(mailparam.getAttachments())) {
                for (ServerFileListDto sepfile : mailparam.getAttachments()) {
                    try {

                        String daylbl = sepfile.getDayLbl();

                        // A blank day label defaults to the server's current day before the
                        // existence check and the read.
                        if (StringUtils.isBlank(daylbl)) {
                            daylbl = daos.getService(ServerServiceServer.class).getCurrentSesamDay();
                        }

                        // Files with location and name are only attached if they exist on the server
                        if (StringUtils.isBlank(sepfile.getLocation()) || StringUtils.isBlank(sepfile.getName()) ||
                                daos.getService(ServerServiceServer.class).exists(
                                        sepfile.getLocation(),
                                        sepfile.getType(),
                                        sepfile.getName(),
                                        daylbl)) {
                            // Reached when the location or the name is blank, which skips the
                            // existence check, or when the named file exists.
                            UploadedFileItem item = new UploadedFileItem();
                            // Only a null location takes the temp-folder branch; an empty or
                            // whitespace location passes the check above but is read through the
                            // server file service.
                            if (sepfile.getLocation() == null) {
                                item.setName(new File(sepfile.getName()).getName());
                                // Names compare case-sensitively on the last path element, so an
                                // upload "log.txt" causes a later server entry "dir/log.txt" to be
                                // skipped and the first one is kept.
                                if (attached.stream().anyMatch(i -> Strings.CS.equals(i.getName(), item.getName()))) {
                                    continue;
                                }
                                // an attachment without location is read from the temp folder (gv_rw_tmp) only
                                File file = tmpFile(sepfile.getName());
                                if (file == null) {
                                    // Caught by the IOException handler at the end of the loop,
                                    // which logs it and continues with the next entry.
                                    throw new FileNotFoundException(sepfile.getName());
                                }
                                try (FileInputStream fis = new FileInputStream(file)) {
                                    byte[] bytes = IOUtils.toByteArray(fis);
                                    // Compression is applied here only if the flag is true and
                                    // isArchive finds no known signature in the file's first four
                                    // bytes.
                                    if (Boolean.TRUE.equals(mailparam.getCompressAttachment()) && !isArchive(sepfile)) {
                                        final byte[] compressed;
                                        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
                                                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out);) {
                                            gzipOutputStream.write(bytes);
                                            // Closing the gzip stream writes its trailer before
                                            // toByteArray reads the buffer; the later close from
                                            // try-with-resources does nothing more.
                                            gzipOutputStream.close();
                                            compressed = out.toByteArray();
                                        }
                                        item.setData(compressed);
                                        // For example, "a.log" is attached as "a.log.gzip".
                                        item.setName(item.getName() + ".gzip");
                                    } else {
                                        item.setData(bytes);
                                    }
                                }
                            } else {
                                FileContentDto fileContent;
                                // Located files are read compressed or plain by the server service
                                // depending on the flag; isArchive is not consulted on this path.
                                if (Boolean.TRUE.equals(mailparam.getCompressAttachment())) {
                                    fileContent = daos.getService(ServerServiceServer.class).readTextFileCompressed(
                                            sepfile.getLocation(), "message", sepfile.getType(), sepfile.getName(), daylbl, null, null);
                                    assert fileContent != null;
                                } else {
                                    fileContent = daos.getService(ServerServiceServer.class).readTextFile(sepfile.getLocation(),
                                            "message", sepfile.getType(), sepfile.getName(), daylbl, null, null);
                                    assert fileContent != null;
                                }
                                // Text content becomes bytes in the default charset; byte content,
                                // checked second, overwrites it when both are present.
                                if (StringUtils.isNotBlank(fileContent.getContent())) {
                                    item.setData(fileContent.getContent().getBytes());
                                }
                                if (fileContent.getByteContent() != null) {
                                    item.setData(fileContent.getByteContent());
                                }
                                // The file name reported by the service takes precedence over the
                                // requested name.
                                item.setName(StringUtils.isNotBlank(fileContent.getFilename()) ? fileContent.getFilename() : sepfile.getName());
                            }

                            // Entries that produced no data, such as an empty file, are dropped;
                            // the size is the byte length of the final data.
                            if (ArrayUtils.isNotEmpty(item.getData())) {
                                item.setSize(item.getData().length);
                                attached.add(item);
                            }
                        }
                    } catch (IOException e) {
                        // A failure on one entry is logged and the loop moves on, so the mail is
                        // still sent with the other attachments.
                        logger.error(METHOD, e);
                    }
                }
            }
            /* Update local reference */
            attachments = attached.toArray(new UploadedFileItem[0]);
        }

        // The subject and the possibly replaced message go out with the merged attachments.
        doSendMail(account, mailparam.getSubject(), mailparam.getMessage(), attachments);

        return true;
    }

    /**
     * Sends through MailSender and maps an EmailException to ConnectionException or
     * OperationNotPossibleException based on its cause and, for a MessagingException, on that
     * cause's next exception. A null body is sent as empty text.
     */
    private void doSendMail(
            final Accounts account,
            final String subject, String body,
            final UploadedFileItem[] files) throws ServiceException {
        String METHOD = "doSendMail";

        if (body == null) {
            body = "";
        }

        logger.start(METHOD);
        logger.debug(METHOD, "Sending mail:\n\taccount={0}\n\tsubject={1}\n\tmessage length={2} character",
                account, subject, StringUtils.length(body));
        if (files != null) {
            logger.debug(METHOD, "Sending with {0} attachments", files.length);
        }

        try {
            logger.transfer(METHOD, "MailSender", account);
            // The body goes in the HTML slot when it contains the marker, otherwise in the
            // plain-text slot; the other slot is passed as null.
            if (body.toLowerCase().contains(HTML_MESSAGE_START)) {
                MailSender.send(account, false, subject, null, body, files);
            } else {
                MailSender.send(account, false, subject, body, null, files);
            }
        } catch (EmailException mex) {
            logger.error(METHOD, LogGroup.ABORT, ErrorMessages.EXCEPTION, null, mex.getMessage());
            Throwable cause = mex.getCause();
            // AuthenticationFailedException and SendFailedException extend MessagingException, so
            // they must be tested before the general MessagingException branch, which would
            // otherwise take them.
            if (cause instanceof AuthenticationFailedException) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, mex.getMessage());
            } else if (cause instanceof SendFailedException sfe) {
                // Produces, for example, "The mail server rejected the following addresses: a, b."
                // directly followed by the trimmed exception text; with no invalid addresses only
                // that text remains.
                String m = ArrayUtils.isNotEmpty(sfe.getInvalidAddresses())?
                        "The mail server rejected the following addresses: " + Joiner.on(", ").join(sfe.getInvalidAddresses()) + "." : "";
                if (StringUtils.isNotBlank(sfe.toString())) {
                    m += StringUtils.trim(sfe.toString());
                }
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MAIL_SEND_FAILED,
                        StringUtils.trim(m));
            } else if (cause instanceof MessagingException) {
                // Without a next exception, the cause's own message is reported as a send failure.
                Exception subCause = ((MessagingException)cause).getNextException();
                if (subCause == null) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MAIL_SEND_FAILED, cause.getMessage());
                } else if (subCause instanceof SocketTimeoutException) {
                    // SocketTimeoutException and UnknownHostException are subclasses of
                    // IOException, so they are tested before the IOException branch.
                    throw new ConnectionException(ConnectionException.ConnectionMessage.TIMEOUT);
                } else if (subCause instanceof AuthenticationFailedException) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, mex.getMessage());
                } else if (subCause instanceof SendFailedException sfe) {
                    String m = ArrayUtils.isNotEmpty(sfe.getInvalidAddresses())?
                            "The mail server rejected the following addresses: " + Joiner.on(", ").join(sfe.getInvalidAddresses()) + "." : "";
                    if (StringUtils.isNotBlank(sfe.toString())) {
                        m += StringUtils.trim(sfe.toString());
                    }
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MAIL_SEND_FAILED,
                            StringUtils.trim(m));
                } else if (subCause instanceof UnknownHostException) {
                    throw new ConnectionException(ConnectionException.ConnectionMessage.UNKNOWN_HOST,
                            account.getSmtpServer(), StringUtils.isNotBlank(mex.getMessage())? mex.getMessage() + "." : "");
                } else if (subCause instanceof IOException) {
                    // Without a configured port the error names only the server; otherwise it
                    // includes the server, the port and a "Cause: " text when the sub-cause has a
                    // message.
                    if (account.getSmtpPort() == null) {
                        throw new ConnectionException(ConnectionException.ConnectionMessage.CONNECT_NOT_POSSIBLE,
                                account.getSmtpServer(), subCause.getMessage());
                    } else {
                        throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT,
                                account.getSmtpServer(), account.getSmtpPort(), StringUtils.isNotBlank(subCause.getMessage())? "Cause: " + subCause.getMessage() : "");
                    }
                }
            }
            // Reached when the cause is not a MessagingException, or when a next exception matched
            // none of the branches above; in that case neither test here matches and the generic
            // error follows.
            if (cause instanceof UnknownHostException) {
                throw new ConnectionException(ConnectionException.ConnectionMessage.UNKNOWN_HOST,
                        account.getSmtpServer(), StringUtils.isNotBlank(mex.getMessage())? mex.getMessage() + "." : "");
            } else if (cause instanceof IOException) {
                throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT,
                        account.getSmtpServer(), account.getSmtpPort(), StringUtils.isNotBlank(cause.getMessage())? "Cause: " + cause.getMessage() : "");
            }
            // Any other cause is wrapped together with the original EmailException.
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, mex);
        }

        // Logged only when MailSender returned without an exception.
        logger.success(METHOD, account.getMailTo());
    }

    /**
     * Each value is compared with the int that readInt builds from a file's first four bytes,
     * big-endian. Set.of throws IllegalArgumentException on duplicate entries when the instance is
     * created, so a new value must differ from all existing ones.
     */
    private final Set<Integer> ARCHIVE_SIGNATURES = Set.of(0x50_4B_03_04,   // ZIP 
            0x50_4B_05_06,   // ZIP
            0x50_4B_07_08,   // ZIP
            0x52_61_72_21,   // RAR
            0x37_7A_BC_AF,   // 7z
            0x1F_8B_08,      // GZip
            0x00_1F_8B,      // GZip
            0x00_1F_9D,      // Tar.Z (LZW)
            0x00_1F_A0,      // Tar.Z (LZH)
            0x00_42_5A_68,   // BZip2 ("BZh")
            0x4C_5A_49_50,   // LZIP
            0x52_53_56_4B,   // RSVK
            0x1F_8B_08_08,   // nix gzip format 2
            0x1F_8B_08_00); // nix gzip format 1

    /**
     * Checks if the given file is a supported archive
     *
     * @param sepFile the file to check
     * @return true if the archive type is supported otherwise false
     */
    private Boolean isArchive(final ServerFileListDto sepFile) {
        assert StringUtils.isNotBlank(sepFile.getName());
        // Resolves the name in the temp folder only; send calls this only after tmpFile has
        // already resolved the same name, so f is not null there.
        File f = tmpFile(sepFile.getName());
        // Stays 0 if the read fails, for example on a file shorter than four bytes; 0 is not in
        // the set, so such a file counts as a non-archive and gets compressed.
        int fileSignature = 0;
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            fileSignature = raf.readInt();
        } catch (IOException ignore) {
            // Could not read file signature - just go away here
        }
        return ARCHIVE_SIGNATURES.contains(fileSignature);
    }

    /**
     * A file named without location is one of the temp folder (gv_rw_tmp).
     *
     * @param name the file name in the temp folder
     * @return the file, or null if the name leaves the temp folder
     */
    private File tmpFile(final String name) {
        try {
            // Passes the temp location with no type and no day label; a FileNotFoundException from
            // the service becomes null, which the callers in send check.
            return daos.getService(ServerServiceServer.class).getFile(FileLocation.TMP.getLoc(), null, name, null);
        } catch (FileNotFoundException e) {
            return null;
        }
    }


}

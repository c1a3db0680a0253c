package de.dorrora.sesam.gui.client;

import java.rmi.RemoteException;
import java.util.HashSet;

import javax.mail.MessagingException;

/**
 * Contract for sending mail through a server-side service. Failures surface as MessagingException
 * or a general Exception.
 */
public interface MailService {

    /**
     *
     * @return true if the mail service was initialized successfully
     */
    abstract boolean isInitSucessful();

    /**
     *
     * @return 'ok' if mail service is available
     *
     */
    abstract String isAvailable();

    /**
     *
     * @throws MessagingException
     * @throws Exception
     */
    abstract void sendMail(String account, String message) throws MessagingException, Exception;

    /**
     *
     * @param account - the mail account
     * @param subject - the subject
     * @param message - the message body
     * @param recipient - address to be send to
     * @throws MessagingException
     * @throws Exception
     */
    abstract void sendMail(String account, String subject, String message, String recipient) throws MessagingException, Exception;

    /**
     * Variant without credentials; the overload below also takes a username and password.
     */
    abstract void sendFile(String account, String subject, String message, String fileName) throws MessagingException, Exception;

    abstract void sendFile(String account, String subject, String message, String fileName, String username, String password) throws MessagingException, Exception;

    /**
     * fileNames is the set of files to attach; MailSend passes its attachment set here unchanged.
     */
    abstract void sendFileMore(String account, String subject, String message, HashSet fileNames, String username, String password) throws MessagingException, Exception;

    /**
     * Takes all transport settings directly: port is passed as a String, and ssl selects an SSL
     * connection.
     */
    abstract void doSend(String account, String subject, String message, String from, String to, String cc, String bcc, String host, String port, String userId, boolean ssl) throws RemoteException, MessagingException, Exception;

    /**
     * The form with SMTP port and SSL mode (1 = ssl, 2 = tls, 0 = none) that the getopt CLI's CliMailer
     * sends with (005 generation).
     */
    abstract void doSend(String to, String cc, String bcc, String from, String host, String subject, String message, String filename, String username, String password, String smtpPort, int sslMode, boolean debug) throws MessagingException, Exception;
}

/*
 * Remote interface of a mail service registered under "MailService". Its sending methods range
 * from recipient and subject alone up to a full call with sender, SMTP server settings, encoding
 * and an SMTPS flag. Every method may throw RemoteException for transport failures as well as
 * MessagingException and other exceptions from the service.
 */
package de.dorrora.sesam.gui.remote;

import de.dorrora.sesam.gui.common.db.DataInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashSet;

import javax.mail.MessagingException;

public interface RemoteMailService extends Remote  {
	public static final String SERVICENAME = "MailService";

	/**
	 * Checks whether the service is available
	 * @throws RemoteException
	 */
	public String isAvailable() throws RemoteException;

	/**
	 * Send a message
	 */
	public void sendMail(String recipient, String subject) throws RemoteException, MessagingException, Exception;
	/**
	 * Adds a message body and a cc address to the two-argument form.
	 */
	public void sendMail(String recipient, String subject, String message, String cc) throws RemoteException, MessagingException, Exception;
	public void sendFile(String recipient, String subject, String message, String fileName) throws RemoteException, MessagingException, Exception;
	public void sendFile(String recipient, String subject, String message, String fileName, String cc, String bcc) throws RemoteException, MessagingException, Exception;
	/**
	 * Takes further attachments as a raw set plus explicit server host, credentials and port, and
	 * is the only method here that returns a result.
	 */
	public DataInfo sendFileMore(String recipient, String subject, String message, String fileName, String cc, String bcc, HashSet attachments, String serverHost, String serverUser, String serverPassword, int serverPort) throws RemoteException, MessagingException, Exception;
	/**
	 * The most complete form, adding the sender address, the text encoding and whether SMTPS is
	 * used.
	 */
	public void doSend(String recipient, String subject, String message, String fileName, String from, String cc, String bcc, String serverHost, String serverUser, String serverPassword, String encoding, int serverPort, boolean smtps) throws RemoteException, MessagingException, Exception;
}

package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashSet;

import javax.mail.MessagingException;

/**
 * 
 * define all RPC functions for accessing our mailservice
 */
public interface    RemoteMailService extends Remote {
	/**
	 * Name of this Service
	 */
	public static final String SERVICENAME = "MailService";
	/**
	 * 
	 * @return availability message
	 * @throws RemoteException
	 */
	String isAvailable() throws RemoteException;

	/**
	 * send mail
	 * 
	 * @param to
	 * @param subject
	 * @throws RemoteException
	 * @throws MessagingException
	 * @throws Exception
	 */
	void sendMail(String to, String subject) throws RemoteException,
			MessagingException, Exception;

	/**
	 * send mail
	 * 
	 * @param to
	 * @param txt
	 * @param subject
	 * @param from
	 * @throws RemoteException
	 * @throws MessagingException
	 * @throws Exception
	 */
	void sendMail(String to, String txt, String subject, String from)
			throws RemoteException, MessagingException, Exception;

	/**
	 * send mail
	 * 
	 * @param to
	 * @param subject
	 * @param fileName
	 * @param from
	 * @throws RemoteException
	 * @throws MessagingException
	 * @throws Exception
	 */
	void sendFile(String to, String subject, String fileName, String from)
			throws RemoteException, MessagingException, Exception;

	/**
	 * send mail
	 * 
	 * @param to
	 * @param subject
	 * @param fileName
	 * @param from
	 * @param text
	 * @param mime
	 * @throws RemoteException
	 * @throws MessagingException
	 * @throws Exception
	 */
	void sendFile(String to, String subject, String fileName, String from,
			String text, String mime) throws RemoteException,
			MessagingException, Exception;

	/**
	 * send mail
	 * 
	 * @param to
	 * @param subject
	 * @param txt
	 * @param fileNames
	 * @param from
	 * @param mime
	 * @throws RemoteException
	 * @throws MessagingException
	 * @throws Exception
	 */
	void sendFileMore(String to, String subject, String txt, HashSet fileNames,
			String from, String mime) throws RemoteException,
			MessagingException, Exception;

	/**
	 * send mail
	 * 
	 * @param recipient
	 * @param cc
	 * @param bcc
	 * @param from
	 * @param replyTo
	 * @param subject
	 * @param text
	 * @param html
	 * @param mime
	 * @param report
	 * @param error
	 * @throws RemoteException
	 * @throws MessagingException
	 * @throws Exception
	 */
	void doSend(String recipient, String cc, String bcc, String from,
		    String replyTo, String subject, String text, String html,
		    String mime, String report, boolean error) throws RemoteException,
		    MessagingException, Exception;

}

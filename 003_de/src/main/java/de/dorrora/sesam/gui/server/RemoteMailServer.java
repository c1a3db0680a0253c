package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.remote.RemoteMailService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashSet;

import javax.mail.MessagingException;

public class RemoteMailServer extends UnicastRemoteObject implements RemoteMailService {
    private static final long serialVersionUID = 4106567549527497748L;

    private RemoteMail remoteMail_;

	/**
	 * Create and export a new <code>RemoteMailService</code> object on an
     * anonymous port.
	 */
	public RemoteMailServer(RemoteMail remoteMail)
	        throws RemoteException, MessagingException {
        super();
	    remoteMail_ = remoteMail;
	}

	/**
	 * Create and export a new <code>RemoteMailService</code> object on a
     * specified port.
     *
	 * @param port the port on which the object is exported.
	 */
	public RemoteMailServer(int port, RemoteMail remoteMail)
            throws RemoteException, MessagingException {
        super(port);
	    remoteMail_ = remoteMail;
	}


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.remote.RemoteMailService#isAvailable()
     */
    public String isAvailable() {
        return "remote Mail service is available.";
    }


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.remote.RemoteMailService#sendMail(java.lang.String, java.lang.String)
     */
    public void sendMail(String subject, String message)
    throws MessagingException, Exception {
        remoteMail_.sendMail(subject, message);
    }


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.remote.RemoteMailService#sendMail(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public void sendMail(String subject, String message, String username, String password) 
    throws MessagingException, Exception {
        remoteMail_.sendMail(subject, message, username, password );
    }


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.remote.RemoteMailService#sendFile(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public void sendFile(String subject, String message, String gvPath,
            String fileName) throws MessagingException, Exception {
        remoteMail_.sendFile(subject, message, gvPath, fileName);
    }


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.remote.RemoteMailService#sendFile(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public void sendFile(String subject, String message, String gvPath,
            String fileName, String username, String password )
    throws MessagingException, Exception {
        // no SMTP port: the 4-argument form passes none either
        remoteMail_.sendFile(subject, message, gvPath, fileName, username, password, null);
    }


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.remote.RemoteMailService#sendFileMore(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.HashSet, java.lang.String, java.lang.String, java.lang.String, int)
     */
    public DataInfo sendFileMore(String account, String subject, String mailTo, String cc, String bcc,
            String message,
            HashSet attachments, String username, String password, String smtpPort, int sslMode) 
    throws MessagingException, Exception {
        return remoteMail_.sendFileMore(account, subject, mailTo, cc, bcc, message, attachments, username, password,
                smtpPort, sslMode );
    }


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.remote.RemoteMailService#doSend(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, int, boolean)
     */
    public void doSend(String to, String cc, String bcc, String from,
            String host, String subject, String message, String filename,
            String username, String password, String smtpPort, int sslMode, boolean debug)
    throws MessagingException, Exception {
        remoteMail_.doSend(to, cc, bcc, from, host, subject, message, filename, username, password, smtpPort, sslMode,
                debug );
    }

    String getCVSId() {
    	return "$Id: RemoteMailServer.java,v 1.10 2008/11/21 15:26:07 dev Exp $";
    }

}

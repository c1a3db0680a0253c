/*
 * Wraps an RMI stub for a remote mail service. A constructor sets the registry host and port, then
 * calls init, which looks up "MailService" and retries once after 1.5 seconds if the first try
 * fails. Every mail method forwards its arguments to that one stub. When a call fails remotely,
 * ConnectException (and NotBoundException in init) goes to a Reconnector, and any other
 * RemoteException goes to Globals.doTerminate. The method then returns as if it had succeeded.
 * MessagingException and other non-remote exceptions reach the caller.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.remote.RemoteMailService;

import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashSet;

import javax.mail.MessagingException;

/**
 * Implements MailService by delegation, so callers can use it without knowing the mail work
 * happens on another host.
 */
public class MailAccess implements MailService
    {
    /**
     * Both constructors overwrite these defaults before init runs, so localhost and 1099, the
     * usual RMI registry port, are used only if those sources supply them.
     */
    private String rmiHost = "localhost";
    private int rmiPort = 1099;
    /**
     * Holds the result of the last init attempt, so it reflects the retry when the first try
     * failed.
     */
    private boolean initSuccessful = false;
    /**
     * Prefix for trace output, printed only when Trace.actLevel is 7 or higher.
     */
    private String remoteExString = "MailAccess: RemoteException ";
    private String notBoundExString = "MailAccess: NotBoundException ";

    /**
     * Set only by a successful lookup in init and never reset afterwards; every remote call goes
     * through it.
     */
    private RemoteMailService remoteMail_;

    /**
     * Takes the host and port from the SepFrame master-server arguments. Unlike the named-server
     * constructor, it does not mark the host offline after two failures.
     */
    public MailAccess()
        {
        this.rmiHost = SepFrame.getArgMasterServer();
        this.rmiPort = SepFrame.argPort;
        this.initSuccessful = init();
        if (!this.initSuccessful)
            {
            // An interrupt during the pause is ignored, and the second attempt still runs.
            try { Thread.sleep(1500); } catch (InterruptedException e) {}
            this.initSuccessful = init();
            }
        }

    /**
     * The port comes from the stored connection for this server name. getConnection must return a
     * non-null object here, because getPort is called on it directly.
     */
    public MailAccess(String serverName)
        {
        this.rmiHost = serverName;
        LocalDBConns dbConnection = ServerConnectionManager.getConnection(this.rmiHost);
        this.rmiPort = dbConnection.getPort();
        this.initSuccessful = init();
        if (!this.initSuccessful)
            {
            try { Thread.sleep(1500); } catch (InterruptedException e) {}
            this.initSuccessful = init();
            if (!this.initSuccessful)
                {
                // second attempt failed as well: mark this server as offline
                String conMode = null;
                // The key is the host name followed by "_connectMode", for example
                // "srv1_connectMode" for host "srv1".
                conMode = Globals.getClipped(this.rmiHost + "_connectMode");
                // Only an absent value or "online" is overwritten, so any other mode stored for
                // this host is left unchanged.
                if (conMode == null || conMode.equals("online"))
                    Globals.clip(this.rmiHost + "_connectMode", "offline");
                }
            }
        }

    /**
     * Returns true only after the stub has been assigned. Every catch path falls through to false,
     * and each one first starts a reconnect or a termination for this host.
     */
    private boolean init()
        {
        try
            {
            // getRegistry does not contact the host, so an unreachable registry only shows up when
            // lookup is called.
            Registry remoteRegistry = LocateRegistry.getRegistry(this.rmiHost, this.rmiPort);
            this.remoteMail_ = (RemoteMailService)remoteRegistry.lookup("MailService");
            return true;
            }
        catch (NotBoundException e)
            {
            if (Trace.actLevel >= 7)
                System.out.println(this.notBoundExString + e);
            Reconnector rCon = new Reconnector();
            rCon.doReconnect("MailAccess init", this.rmiHost, e);
            }
        catch (RemoteException e)
            {
            if (Trace.actLevel >= 7)
                System.out.println(this.remoteExString + e);
            // A ConnectException means the host could not be reached, which the Reconnector
            // handles. Any other remote failure is handed to Globals.doTerminate for this host.
            if (e instanceof ConnectException)
                {
                Reconnector rCon = new Reconnector();
                rCon.doReconnect("MailAccess init", this.rmiHost, e);
                }
            else
                Globals.doTerminate(this.rmiHost, e);
            }
        return false;
        }

    /**
     * Returns the flag stored by the constructor. It does not probe the connection again.
     */
    public boolean isInitSucessful()
        {
        return this.initSuccessful;
        }

    /**
     * Returns the remote service's answer unchanged, or null when a RemoteException was caught and
     * handled here.
     */
    public String isAvailable()
        {
        String retVal = null;
        try
          {
          retVal = this.remoteMail_.isAvailable();
          }
        catch (RemoteException e)
          {
          if (Trace.actLevel >= 7)
              System.out.println(this.remoteExString + e);
          if (e instanceof ConnectException)
              {
              Reconnector rCon = new Reconnector();
              rCon.doReconnect("MailAccess isAvailable", this.rmiHost, e);
              }
          else
              Globals.doTerminate(this.rmiHost, e);
          }
        return retVal;
        }

    /**
     * MessagingException and the other exceptions of the mail server reach the caller. Remote
     * failures are handled here and not rethrown, so the caller sees a normal return.
     */
    public void sendMail(String subject,
                         String message)
        throws MessagingException, Exception
        {
        try
          {
          this.remoteMail_.sendMail(subject, message);
          }
        catch (MessagingException mex)
          {
          throw mex;
          }
        catch (RemoteException e)
          {
          if (e instanceof ConnectException)
              {
              Reconnector rCon = new Reconnector();
              rCon.doReconnect("MailAccess sendMail", this.rmiHost, e);
              }
          else
              Globals.doTerminate(this.rmiHost, e);
          }
        }

    /**
     * Same as the two-argument form, but passes the credentials through to the remote service so
     * it can authenticate.
     */
    public void sendMail(String subject,
                         String message,
                         String username,
                         String password)
        throws MessagingException, Exception
        {
        try
          {
          this.remoteMail_.sendMail(subject, message, username, password);
          }
        catch (MessagingException mex)
          {
          throw mex;
          }
        catch (RemoteException e)
          {
          if (e instanceof ConnectException)
              {
              Reconnector rCon = new Reconnector();
              rCon.doReconnect("MailAccess sendMail", this.rmiHost, e);
              }
          else
              Globals.doTerminate(this.rmiHost, e);
          }
        }

    /**
     * gvPath and fileName are sent to the remote side as plain strings, so they are resolved on
     * the host running the mail service, not locally.
     */
    public void sendFile(String subject,
                         String message,
                         String gvPath,
                         String fileName)
        throws MessagingException, Exception
        {
        try
          {
          this.remoteMail_.sendFile(subject, message, gvPath, fileName);
          }
        catch (MessagingException mex)
          {
          throw mex;
          }
        catch (RemoteException e)
          {
          if (e instanceof ConnectException)
              {
              Reconnector rCon = new Reconnector();
              rCon.doReconnect("MailAccess sendFile", this.rmiHost, e);
              }
          else
              Globals.doTerminate(this.rmiHost, e);
          }
        }

    /**
     * Credential variant of sendFile, with the same exception handling.
     */
    public void sendFile(String subject,
                         String message,
                         String gvPath,
                         String fileName,
                         String username,
                         String password)
        throws MessagingException, Exception
        {
        try
          {
          this.remoteMail_.sendFile(subject, message, gvPath, fileName, username, password);
          }
        catch (MessagingException mex)
          {
          throw mex;
          }
        catch (RemoteException e)
          {
          if (e instanceof ConnectException)
              {
              Reconnector rCon = new Reconnector();
              rCon.doReconnect("MailAccess sendFile", this.rmiHost, e);
              }
          else
              Globals.doTerminate(this.rmiHost, e);
          }
        }

    /**
     * attachments is a raw HashSet, so nothing here checks its element type before it is sent.
     */
    public void sendFileMore(String account,
                             String subject,
                             String message,
                             HashSet attachments,
                             String username,
                             String password)
        throws MessagingException, Exception
        {
        try
          {
          // A NullPointerException, e.g. from a null remoteMail_, is passed on to the caller.
          // The attachment set travels over RMI, so its elements must be serializable. This form
          // gives no recipient, copies or SMTP port; ssl mode 0 is no SSL/TLS.
          this.remoteMail_.sendFileMore(account, subject, null, null, null, message, attachments, username, password,
              null, 0);
          }
        catch (NullPointerException e)
          {
          throw e;
          }
        catch (MessagingException mex)
          {
          throw mex;
          }
        catch (RemoteException e)
          {
          if (e instanceof ConnectException)
              {
              Reconnector rCon = new Reconnector();
              rCon.doReconnect("MailAccess sendFileMore", this.rmiHost, e);
              }
          else
              Globals.doTerminate(this.rmiHost, e);
          }
        }

    /**
     * Fills in the remote call's port and SSL slots itself. MessagingException is not caught here
     * and so propagates straight to the caller.
     */
    public void doSend(String to,
                       String cc,
                       String bcc,
                       String from,
                       String host,
                       String subject,
                       String message,
                       String filename,
                       String username,
                       String password,
                       boolean debug)
        throws MessagingException, Exception
        {
        try
          {
          // no SMTP port is given and ssl mode 0 is no SSL/TLS
          this.remoteMail_.doSend(to, cc, bcc, from, host, subject, message, filename, username, password, null, 0,
              debug);
          }
        catch (RemoteException e)
          {
          if (e instanceof ConnectException)
              {
              Reconnector rCon = new Reconnector();
              rCon.doReconnect("MailAccess doSend", this.rmiHost, e);
              }
          else
              Globals.doTerminate(this.rmiHost, e);
          }
        }

    /**
     * The form with SMTP port and SSL mode, handed to the remote mail service as given.
     */
    public void doSend(String to, String cc, String bcc, String from, String host, String subject, String message,
                       String filename, String username, String password, String smtpPort, int sslMode, boolean debug)
        throws MessagingException, Exception
        {
        // A RemoteException here is handled with the same reconnect-or-terminate split as in every
        // other method, and the method then returns normally.
        try
          {
          this.remoteMail_.doSend(to, cc, bcc, from, host, subject, message, filename, username, password, smtpPort,
              sslMode, debug);
          }
        catch (RemoteException e)
          {
          if (e instanceof ConnectException)
              {
              Reconnector rCon = new Reconnector();
              rCon.doReconnect("MailAccess doSend", this.rmiHost, e);
              }
          else
              Globals.doTerminate(this.rmiHost, e);
          }
        }

    /**
     * Returns a fixed version-control keyword string; it is package-private and never reads any
     * state.
     */
    String getCVSId()
        {
        return "$Id: MailAccess.java,v 1.5 2005/01/18 15:00:00 user Exp $";
        }

    }

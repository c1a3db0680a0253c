/*
 * Gives the GUI client a proxy to the remote mail service registered as CajoRemoteMail, for
 * sending plain mails, single files and sets of attachments, optionally with login data, SMTP port
 * and SSL mode. A constructor resolves the service URL into serverStub, and each method packs its
 * parameters in order into an Object array for Remote.invoke. Error handling differs per method:
 * sendMail, sendFile and the void sendFileMore hand failures to ExceptionHandler and still log.
 * The DataInfo form of sendFileMore has no catch, and both doSend forms pass every exception on to
 * the caller.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.MailService;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;

import gnu.cajo.invoke.Remote;

import java.util.HashSet;

import javax.mail.MessagingException;

/**
 * Access associated with the Mailer Service
 */
public class CajoMailAccess implements MailService {

  private final String SERVICE_NAME = "CajoRemoteMail";
  /**
   * Default URL built from SepFrame; each constructor may overwrite it before the lookup.
   */
  String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;
  Object serverStub;
  SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

  public CajoMailAccess() {
    // A master server given as srv:9000 is used as it stands, giving //srv:9000/CajoRemoteMail,
    // rather than having argPort added.
    if (containsPort(SepFrame.getArgMasterServer())) {
      url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME;
    }
    try {
      serverStub = gnu.cajo.invoke.Remote.getItem(url);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }

  private boolean containsPort(String server) {
    int i = server.indexOf(":");
    return (i > 0) ? true : false;
  }

  public CajoMailAccess(LocalDBConns dbConnection) {
    url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
    try {
      serverStub = gnu.cajo.invoke.Remote.getItem(url);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }

  public CajoMailAccess(String serverName, int serverPort) {
    url = "//" + serverName + ":" + serverPort + "/" + SERVICE_NAME;
    try {
      serverStub = gnu.cajo.invoke.Remote.getItem(url);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }

  public boolean isInitSucessful() {
    Boolean b = Boolean.FALSE;
    try {
      b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return b;
  }

  /**
   * Access to Mail service possible
   * @return String : 
   *         null        : yes 
   *         anything else: error message
   */
  public String isAvailable() {
    String retVal = null;
    try {
      retVal = (String) Remote.invoke(serverStub, "isAvailable", null);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return retVal;
  } // isAvailable

  /**
   * sends a mail
   * @param subject
   * @param message
   * @throws MessagingException
   * @throws Exception
   */
  public void sendMail(String subject, String message) throws MessagingException, Exception {
    // Order matters: the server's sendMail receives subject and then message by position.
    Object args[] = { subject, message };
    try {
      // Both sendMail overloads call the same remote name and differ only in argument count, two
      // here and four below, which decides which server method runs.
      Remote.invoke(serverStub, "sendMail", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    // The info line is written even after a failure, since the catch neither returns nor rethrows.
    sesamLogger.info(getClass().getName() + ".sendMail()");
  }

  /**
   * sends a mail
   * @param subject
   * @param message
   * @param username
   * @param password
   * @throws MessagingException
   * @throws Exception
   */
  public void sendMail(String subject, String message, String username, String password) throws MessagingException,
      Exception {
    Object args[] = { subject, message, username, password };
    try {
      Remote.invoke(serverStub, "sendMail", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    sesamLogger.info(getClass().getName() + ".sendMail()");
  }

  /**
   * sends a file
   * @param subject
   * @param message
   * @param gvPath
   * @param fileName
   * @throws MessagingException
   * @throws Exception
   */
  public void sendFile(String subject, String message, String gvPath, String fileName) throws MessagingException,
      Exception {
    // gvPath and fileName are sent as separate strings, in this order, after subject and message.
    Object args[] = { subject, message, gvPath, fileName };
    try {
      Remote.invoke(serverStub, "sendFile", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    sesamLogger.info(getClass().getName() + ".sendFile()");
  }

  /**
   * sends a file
   * @param subject
   * @param message
   * @param gvPath
   * @param fileName
   * @param username
   * @param password
   * @throws MessagingException
   * @throws Exception
   */
  public void sendFile(String subject, String message, String gvPath, String fileName, String username, String password)
      throws MessagingException, Exception {
    Object args[] = { subject, message, gvPath, fileName, username, password };
    try {
      Remote.invoke(serverStub, "sendFile", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    sesamLogger.info(getClass().getName() + ".sendFile()");
  }

  public void sendFileMore(String account, String subject, String message, HashSet attachments, String username,
      String password) throws MessagingException, Exception {
    // The HashSet of attachments is sent as a single argument among the strings.
    Object args[] = { account, subject, message, attachments, username, password };
    try {
      Remote.invoke(serverStub, "sendFileMore", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    sesamLogger.info(getClass().getName() + ".sendFileMore()");
  }

  public DataInfo sendFileMore(String account, String subject, String mailTo, String cc, String bcc, String message,
      HashSet attachments, String username, String password, String smtpPort, int sslMode)
      throws MessagingException, Exception {
    // sslMode is an int here and is autoboxed to Integer when it is placed in the Object array.
    Object[] args = new Object[] { account, subject, mailTo, cc, bcc, message, attachments, username, password,
        smtpPort, sslMode };
    // There is no try block here: any exception from the remote call reaches the caller, and the
    // log lines below run only on success.
    DataInfo retVal = (DataInfo) Remote.invoke(serverStub, "sendFileMore", args);
    // The DataInfo result carries a query iterator, which is handed to CajoLogger before retVal is
    // returned.
    CajoLogger.logQuery(retVal.getQueryIterator());
    sesamLogger.info(getClass().getName() + ".sendFileMore()");
    return retVal;
  }

  /**
   * 
   * @param to
   * @param cc
   * @param bcc
   * @param from
   * @param host
   * @param subject
   * @param message
   * @param filename
   * @param username
   * @param password
   * @param debug
   * @throws MessagingException
   * @throws Exception
   */
  public void doSend(String to, String cc, String bcc, String from, String host, String subject, String message,
      String filename, String username, String password, boolean debug) throws MessagingException, Exception {
    // debug is boxed explicitly; the eleven values reach the server's doSend in this order.
    Object args[] = { to, cc, bcc, from, host, subject, message, filename, username, password,
        new Boolean(debug) };
    try {
      Remote.invoke(serverStub, "doSend", args);
    } catch (MessagingException mex) {
      // Both catch clauses rethrow the exception unchanged, so unlike sendMail no failure reaches
      // ExceptionHandler here.
      throw mex;
    } catch (Exception x) {
      throw x;
    }
  }

  /**
   * The form with SMTP port and SSL mode (from the 005 copy): thirteen arguments, sslMode and debug boxed.
   */
  public void doSend(String to, String cc, String bcc, String from, String host, String subject, String message,
      String filename, String username, String password, String smtpPort, int sslMode, boolean debug)
      throws MessagingException, Exception {
    Object args[] = { to, cc, bcc, from, host, subject, message, filename, username, password, smtpPort,
        new Integer(sslMode), new Boolean(debug) };
    try {
      // The extra smtpPort and sslMode values let the server pick its longer doSend form; failures
      // are rethrown as in the shorter overload.
      Remote.invoke(serverStub, "doSend", args);
    } catch (MessagingException mex) {
      throw mex;
    } catch (Exception x) {
      throw x;
    }
  }

  /**
   * Returns a fixed version-control keyword string and does not contact the server.
   */
  public String getCVSId() {
    return "$Id: CajoMailAccess.java,v 1.8 2008/11/21 12:56:33 dev Exp $";
  }

}

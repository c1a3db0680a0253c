package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.ExeService;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;

import gnu.cajo.invoke.Remote;

import java.net.SocketException;

/**
 * Client-side ExeService that forwards each call by name to the remote "CajoRemoteExec" object;
 * failed calls are recorded in lastException, not thrown.
 */
public class CajoExeAccess implements ExeService {

  private final String  SERVICE_NAME = "CajoRemoteExec";
  /**
   * Default address "//host:port/CajoRemoteExec"; the constructors may replace it.
   */
  private String        url          = "//" + Frame.argMasterServer + ":"
                                         + Frame.argPort + "/" + SERVICE_NAME;

  private Object        serverStub;
  private Exception     lastException = null;

  public CajoExeAccess() {
    // A master server already given as "host:port" is used as is, so no second port is appended.
    if (containsPort(Frame.argMasterServer)) {
      url = "//" + Frame.argMasterServer + "/" + SERVICE_NAME;
    }
    try {
      serverStub = Remote.getItem(url);
    }
    catch (final Exception e) {
      ExceptionHandler.handleException(
          e);
      setLastException(ExceptionHandler.getLastException());
    }
  }

  /**
   * Looks up the remote exec item of the given server and port (for the 003 command line tool
   * LogController).
   */
  public CajoExeAccess(final String host, final int port) {
    url = "//" + host + ":" + port + "/" + SERVICE_NAME;
    try {
      serverStub = Remote.getItem(url);
    }
    catch (final Exception e) {
      ExceptionHandler.handleException(
          e);
      setLastException(ExceptionHandler.getLastException());
    }
  }

  private boolean containsPort(final String server) {
    final int i = server.indexOf(":");
    // A colon at index 0 does not count as a port.
    if (i > 0) {
      return true;
    }
    return false;
  }

  /**
   * Instantiates a new cajo exe access.
   * 
   * @param dbConnection
   *          the db connection
   */
  public CajoExeAccess(final LocalDBConns dbConnection) {
    if ((dbConnection == null) || (dbConnection.getServerName() == null)) {
      throw new NullPointerException("dbConnection of CajoExeAccess cannot have null value");
    }
    this.url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
    try {
      this.serverStub = Remote.getItem(this.url);
    }
    catch (final Exception e) {
      // Unlike the default constructor, a failed lookup here is neither reported nor recorded; the
      // stub stays null.
      this.serverStub = null;
    }
  }

  @Override
  public boolean isInitSucessful() {
    Boolean b = false;
    try {
      // On failure the result stays false and the exception is stored.
      b = (Boolean) Remote.invoke(this.serverStub, "isInitSucessful", null);
    }
    catch (final Exception e) {
      ExceptionHandler.handleException(
          e);
      setLastException(ExceptionHandler.getLastException());
    }
    return b;
  }

  @Override
  public String isAvailable() {
    String retVal = null;
    try {
      // Returns null when the call fails.
      retVal = (String) Remote.invoke(this.serverStub, "isAvailable", null);
    }
    catch (final Exception e) {
      ExceptionHandler.handleException(
          e);
      setLastException(ExceptionHandler.getLastException());
    }
    return retVal;
  }

  @Override
  public boolean writeFile(final String filename, final String stringToWrite,
      final boolean appendToFile) {
    Boolean b = false;
    // Order must match the remote writeFile parameters.
    final Object[] args = { filename, stringToWrite, Boolean.valueOf(appendToFile) };
    try {
      b = (Boolean) Remote.invoke(this.serverStub, "writeFile", args);
    }
    catch (final Exception e) {
      ExceptionHandler.handleException(
          e);
      setLastException(ExceptionHandler.getLastException());
    }
    return b;
  }

  /**
   * Restarts the server's logger through the remote exec item; its reply is returned, and a
   * failure of the call reaches the caller (the 003 LogController).
   */
  public String restartLogger() throws Exception {
    return (String) Remote.invoke(this.serverStub, "restartLogger", null);
  }

  /**
   * Pauses the server's logger, like restartLogger.
   */
  public String pauseLogger() throws Exception {
    return (String) Remote.invoke(this.serverStub, "pauseLogger", null);
  }

  /**
   * Runs a command on the server (moved in from the 003 CajoExeAccess), as the older remote shell calls it.
   */
  public String executeLocal(final String exec, final int socketTimeout) {
    String retVal = null;
    final Object[] args = { exec, Integer.valueOf(socketTimeout) };
    try {
      retVal = (String) Remote.invoke(this.serverStub, "executeLocal", args);
    }
    catch (final Exception e) {
      ExceptionHandler.handleException(e);
      setLastException(ExceptionHandler.getLastException());
    }
    return retVal;
  }

  /**
   * The same with the encoding of the command's output (moved in from the 003 CajoExeAccess).
   */
  public String executeLocal(final String exec, final int socketTimeout, final String encoding)
      throws SocketException {
    String retVal = null;
    final Object[] args = { exec, Integer.valueOf(socketTimeout), encoding };
    try {
      retVal = (String) Remote.invoke(this.serverStub, "executeLocal", args);
    }
    catch (final Exception e) {
      ExceptionHandler.handleException(e);
      setLastException(ExceptionHandler.getLastException());
    }
    return retVal;
  }

  /**
   * Runs a command on a client as the given user (moved in from the 003 CajoExeAccess), as the older client
   * browser calls it.
   */
  public String executeClient(final String host, final String user, final String exec) {
    String retVal = null;
    final Object[] args = { host, user, exec };
    try {
      retVal = (String) Remote.invoke(this.serverStub, "executeClient", args);
    }
    catch (final Exception e) {
      ExceptionHandler.handleException(e);
      setLastException(ExceptionHandler.getLastException());
    }
    return retVal;
  }

  /**
   * The same with a socket timeout and the encoding of the output (moved in from the 003 CajoExeAccess).
   */
  public String executeClient(final String host, final String user, final String exec, final int socketTimeout,
      final String encoding) {
    String retVal = null;
    final Object[] args = { host, user, exec, Integer.valueOf(socketTimeout), encoding };
    try {
      retVal = (String) Remote.invoke(this.serverStub, "executeClient", args);
    }
    catch (final Exception e) {
      ExceptionHandler.handleException(e);
      setLastException(ExceptionHandler.getLastException());
    }
    return retVal;
  }

  @Override
  public Exception getLastException() {
    return lastException;
  }

  public void setLastException(final Exception lastException) {
    this.lastException = lastException;
  }
  
  @Override
  public Object getServerStub() {
    return this.serverStub;
  }

}

/*
 * Client proxy for the remote execution service registered as CajoRemoteExec. Each constructor
 * resolves a URL once into serverStub, and each method packs its parameters into an Object array
 * and forwards them by method name to that stub. No exception reaches the caller from these
 * methods: a failure goes to ExceptionHandler, the method returns null or false, and in most paths
 * the handler's last exception is copied into lastException. Callers can read that field
 * afterwards to tell a failed call from a genuine null result.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.ExeService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFrame;

import java.io.BufferedReader;
import java.net.SocketException;

public class CajoExeAccess implements ExeService {
    private final String SERVICE_NAME = "CajoRemoteExec";
    
  /**
   * Default target built from the master-server and port arguments; the no-argument constructor
   * replaces it when the server argument already contains a port.
   */
  String url =
    "//"
      + SepFrame.getArgMasterServer()
      + ":"
      + SepFrame.argPort
      + "/"
      + SERVICE_NAME;
Object serverStub;
  /**
   * Holds the exception from the most recent failed lookup or call. It is reset to null only by
   * the no-argument constructor or by an explicit setLastException, so a value can outlive later
   * successful calls.
   */
  private Exception lastException;
  public CajoExeAccess(){
      lastException = null;
      // For example, the argument host:11000 gives //host:11000/CajoRemoteExec, because indexOf
      // finds the colon at index 4 and the test i > 0 holds.
      if (containsPort(SepFrame.getArgMasterServer())) {
          url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME;
      }
      try {
          serverStub = gnu.cajo.invoke.Remote.getItem(url);
      } catch (Exception e) {
          ExceptionHandler.handleException(e);
          // Read right after handleException, so it picks up what the handler has just recorded
          // for this failure.
          setLastException(ExceptionHandler.getLastException());
       }
  }

  private boolean containsPort(String server) {
      int i = server.indexOf(":");
      return i > 0;
  }

  /**
   * Failures in this constructor go only to ExceptionHandler and leave lastException as it was.
   */
  public CajoExeAccess(LocalDBConns dbConnection){
      url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
      try {
          serverStub = gnu.cajo.invoke.Remote.getItem(url);
      } catch (Exception e) {
          ExceptionHandler.handleException(e);
      }
  }

  public CajoExeAccess(String serverName, int serverPort){
    url = "//" + serverName + ":" + serverPort + "/" + SERVICE_NAME;
    try {
        serverStub = gnu.cajo.invoke.Remote.getItem(url);
    } catch (Exception e) {
        ExceptionHandler.handleException(e);
        setLastException(ExceptionHandler.getLastException());
    }
  }

  public boolean isInitSucessful() {
      Boolean b = Boolean.FALSE;
      try {
          b = (Boolean) gnu.cajo.invoke.Remote.invoke(serverStub, "isInitSucessful", null);
      } catch (Exception e) {
          ExceptionHandler.handleException(e);
          setLastException(ExceptionHandler.getLastException());
      }
      return b;
  }

  public String isAvailable() {
      String retVal = null;
      try {
          retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "isAvailable", null);
      } catch (Exception e) {
          ExceptionHandler.handleException(e);
          setLastException(ExceptionHandler.getLastException());
      }
      return retVal;
  }

    public String executeLocal(String exec, int socketTimeout, String encoding) throws SocketException {
        String retVal = null;
        // The timeout is boxed as an Integer so it can travel in the Object array. This
        // three-element form and the two-element form below call the same remote name,
        // executeLocal, and differ only in whether an encoding is sent.
        Object[] args = {exec, new Integer(socketTimeout), encoding};
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "executeLocal", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
            setLastException(ExceptionHandler.getLastException());
        }
        return retVal;
    }

    public BufferedReader executeLocal2(String exec, int socketTimeout, String encoding) throws SocketException {
        BufferedReader retVal = null;
        Object[] args = {exec, new Integer(socketTimeout), encoding};
        try {
            // The remote result is cast to BufferedReader, so the remote executeLocal2 must return
            // that type, or the cast fails into the catch and null is returned.
            retVal = (BufferedReader) gnu.cajo.invoke.Remote.invoke(serverStub, "executeLocal2", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
            setLastException(ExceptionHandler.getLastException());
        }
        return retVal;
    }

    public String executeLocal(String exec, int socketTimeout) {
      String retVal = null;
      Object[] args = { exec, new Integer(socketTimeout)};
      try {
        retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "executeLocal", args);
      } catch (Exception e) {
          ExceptionHandler.handleException(e);
          setLastException(ExceptionHandler.getLastException());
      }
      return retVal;
  }

    public boolean writeFile(String filename, String stringToWrite) {
      Boolean b = Boolean.FALSE;
      Object[] args = { filename, stringToWrite };
      try {
        // Returns false when the remote call fails, the same value as a write the server reports
        // as unsuccessful; lastException tells the two apart.
        b = (Boolean) gnu.cajo.invoke.Remote.invoke(serverStub, "writeFile", args);
      } catch (Exception e) {
          ExceptionHandler.handleException(e);
          setLastException(ExceptionHandler.getLastException());
      }
      return b;
    }

    public String executeClient(String host, String user, String exec) {
        String retVal = null;
        Object[] args = { host, user, exec };
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "executeClient", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
            setLastException(ExceptionHandler.getLastException());
        }
        return retVal;
    }

    public String executeClient(String host, String user, String exec, int socketTimeout, String encoding) {
        String retVal = null;
        // Same remote name as the three-argument executeClient, with the socket timeout and
        // encoding added as the fourth and fifth elements.
        Object[] args = { host, user, exec, new Integer(socketTimeout), encoding };
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "executeClient", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
            setLastException(ExceptionHandler.getLastException());
        }
        return retVal;
    }

    public String getCVSId() {
      return "$Id: CajoExeAccess.java,v 1.12.12.2 2009/07/16 15:41:02 alice Exp $";
    }
    
    public Exception getLastException(){
        return lastException;
    }

    public void setLastException(Exception lastException){
        this.lastException = lastException;
    }
    
    /**
     * Exposes the raw stub, which is null if the lookup failed, so other code can invoke further
     * remote methods directly.
     */
    public Object getServerStub(){
        return serverStub;
    }

    public String restartLogger() throws Exception{
        String retVal = null;
        // An empty array sends a call with no arguments, where other methods here pass null for
        // the same purpose.
        Object[] args = {};
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "restartLogger", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
            setLastException(ExceptionHandler.getLastException());
        }
        return retVal;
    }

    public String pauseLogger() throws Exception{
        String retVal = null;
        Object[] args = {};
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "pauseLogger", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
            setLastException(ExceptionHandler.getLastException());
        }
        return retVal;
    }

}

/*
 * Gives the GUI client a proxy to the remote Lucene index service registered as CajoRemoteLucene,
 * used to build the index from lis files, add or remove single files and run queries. One of three
 * constructors resolves a URL into serverStub, and each method forwards its arguments by name
 * through Remote.invoke. The index and query methods log and rethrow Lucene, IO, reflection and
 * access-control exceptions so callers can react to them. Any other failure in those methods, and
 * every failure in the simple status methods, goes to ExceptionHandler and leaves a default return
 * value.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LuceneService;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.cajo.invoke.Remote;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessControlException;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

public class CajoLuceneAccess implements LuceneService {

  private final String SERVICE_NAME = "CajoRemoteLucene";
  /**
   * Prefix for the error log lines written just before an exception is rethrown to the caller.
   */
  private final String FORWARDING = "CajoLuceneAccess forwarding ";
  /**
   * Field initializers run before each constructor body, so this default is always built from
   * SepFrame first and then replaced wherever a constructor assigns url.
   */
  String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;
  Object serverStub;
  SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

  public CajoLuceneAccess() {
    // If the master server string already carries a port, e.g. srv:9000, the URL becomes
    // //srv:9000/CajoRemoteLucene instead of getting argPort appended a second time.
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
    // Only a colon after at least one character counts: srv:9000 gives index 3 and true, while
    // :9000 gives 0 and input without a colon gives -1, both false.
    return (i > 0) ? true : false;
  }

  public CajoLuceneAccess(LocalDBConns dbConnection) {
    // The server name comes with its port already attached from LocalDBConns, so no port is
    // appended here.
    url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
    try {
      serverStub = gnu.cajo.invoke.Remote.getItem(url);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }

  public CajoLuceneAccess(String serverName, int serverPort) {
    // Explicit host and port, e.g. srv and 9000 give //srv:9000/CajoRemoteLucene.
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
   * Access to Lucene service possible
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
   * 
   * @param createIndex
   * @param debug
   * @throws CorruptIndexException
   * @throws LockObtainFailedException
   * @throws IOException
   * @throws InvocationTargetException
   * @throws AccessControlException
   */
  public void addLisFiles(boolean createIndex, boolean debug) throws CorruptIndexException, LockObtainFailedException,
      IOException, InvocationTargetException, AccessControlException {
    // The booleans are boxed because Remote.invoke takes its arguments as an Object array, matched
    // by position on the server.
    Object args[] = { new Boolean(createIndex), new Boolean(debug) };
    // CorruptIndexException and LockObtainFailedException extend IOException in Lucene, so their
    // clauses must come before the IOException clause; Java rejects a subclass catch placed after
    // its superclass.
    try {
      Remote.invoke(serverStub, "addLisFiles", args);
    } catch (CorruptIndexException cie) {
      sesamLogger.error(FORWARDING + cie.toString());
      throw cie;
    } catch (LockObtainFailedException lofe) {
      sesamLogger.error(FORWARDING + lofe.toString());
      throw lofe;
    } catch (IOException ioe) {
      sesamLogger.error(FORWARDING + ioe.toString());
      throw ioe;
    } catch (InvocationTargetException ite) {
      sesamLogger.error(FORWARDING + ite.toString());
      throw ite;
    } catch (AccessControlException ace) {
      // AccessControlException is unchecked, so without its own clause it would fall into the
      // generic Exception branch and reach the handler instead of being rethrown.
      sesamLogger.error(FORWARDING + ace.toString());
      throw ace;
    } catch (Exception e) {
      // Anything else is not rethrown: the handler gets it, and the method still logs done and
      // returns normally.
      ExceptionHandler.handleException(e);
    }
    sesamLogger.debug(getClass().getName() + ".addLisFiles() done.");
  }

  /**
   * 
   * @param query
   * @param debug
   * @return
   * @throws CorruptIndexException
   * @throws LockObtainFailedException
   * @throws IOException
   * @throws InvocationTargetException
   * @throws AccessControlException
   * @throws ParseException
   */
  public Document[] getQueryResult(String query, boolean debug) throws CorruptIndexException,
      LockObtainFailedException, IOException, InvocationTargetException, AccessControlException, ParseException {
    // Stays null and is returned as null when an exception that is not forwarded goes to the
    // handler.
    Document[] retVal = null;
    Object args[] = { query, new Boolean(debug) };
    try {
      retVal = (Document[]) Remote.invoke(serverStub, "getQueryResult", args);
    } catch (CorruptIndexException cie) {
      sesamLogger.error(FORWARDING + cie.toString());
      throw cie;
    } catch (LockObtainFailedException lofe) {
      sesamLogger.error(FORWARDING + lofe.toString());
      throw lofe;
    } catch (IOException ioe) {
      sesamLogger.error(FORWARDING + ioe.toString());
      throw ioe;
    } catch (InvocationTargetException ite) {
      sesamLogger.error(FORWARDING + ite.toString());
      throw ite;
    } catch (AccessControlException ace) {
      sesamLogger.error(FORWARDING + ace.toString());
      throw ace;
    } catch (ParseException pe) {
      // Query syntax errors surface as ParseException and are forwarded like the index exceptions.
      sesamLogger.error(FORWARDING + pe.toString());
      throw pe;
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    sesamLogger.debug(getClass().getName() + ".getQueryResult() done.");
    return retVal;
  }

  public boolean indexExists() {
    Boolean b = Boolean.FALSE;
    try {
      // Returns false both when the index is absent and when the remote call fails, so the caller
      // sees the same value in both cases.
      b = (Boolean) Remote.invoke(serverStub, "indexExists", null);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return b;
  }

  /**
   * Creates index
   */
  public boolean createIndex() {
    Boolean b = Boolean.FALSE;
    try {
      // Returns false on failure, the same as indexExists.
      b = (Boolean) Remote.invoke(serverStub, "createIndex", null);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return b;
  }

  /**
   * Add lis file to existing index
   * @param fileName
   */
  public void addLisFile(String fileName, boolean debug) throws CorruptIndexException, LockObtainFailedException,
      IOException, InvocationTargetException, AccessControlException {
    Object args[] = { fileName, new Boolean(debug) };
    try {
      Remote.invoke(serverStub, "addLisFile", args);
    } catch (CorruptIndexException cie) {
      sesamLogger.error(FORWARDING + cie.toString());
      throw cie;
    } catch (LockObtainFailedException lofe) {
      sesamLogger.error(FORWARDING + lofe.toString());
      throw lofe;
    } catch (IOException ioe) {
      sesamLogger.error(FORWARDING + ioe.toString());
      throw ioe;
    } catch (InvocationTargetException ite) {
      sesamLogger.error(FORWARDING + ite.toString());
      throw ite;
    } catch (AccessControlException ace) {
      sesamLogger.error(FORWARDING + ace.toString());
      throw ace;
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    sesamLogger.debug(getClass().getName() + ".addLisFile() done.");
  }

  /**
   * Remove lis file from index
   * @param fileName	path to lis file
   */
  public int removeLisFile(String fileName, boolean debug) throws CorruptIndexException, LockObtainFailedException,
      IOException, InvocationTargetException, AccessControlException {
    // -1 is returned when an exception that is not forwarded goes to the handler; otherwise the
    // server's Integer is unboxed on return.
    Integer retVal = new Integer(-1);
    Object args[] = { fileName, new Boolean(debug) };
    try {
      retVal = (Integer) Remote.invoke(serverStub, "removeLisFile", args);
    } catch (CorruptIndexException cie) {
      sesamLogger.error(FORWARDING + cie.toString());
      throw cie;
    } catch (LockObtainFailedException lofe) {
      sesamLogger.error(FORWARDING + lofe.toString());
      throw lofe;
    } catch (IOException ioe) {
      sesamLogger.error(FORWARDING + ioe.toString());
      throw ioe;
    } catch (InvocationTargetException ite) {
      sesamLogger.error(FORWARDING + ite.toString());
      throw ite;
    } catch (AccessControlException ace) {
      sesamLogger.error(FORWARDING + ace.toString());
      throw ace;
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    sesamLogger.debug(getClass().getName() + ".removeLisFile() done.");
    return retVal;
  }
}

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

    /**
     * The name the remote object is looked up under; it is always the last path segment of url.
     */
    private final String SERVICE_NAME = "CajoRemoteLucene"; //$NON-NLS-1$

    /**
     * Prefix for error log lines written just before a caught exception is rethrown to the caller.
     */
    private final String FORWARDING = "CajoLuceneAccess forwarding "; //$NON-NLS-1$

    /**
     * The default URL is built when the field is initialised, from the master server argument and
     * argPort. For example, host "srv" with port 4000 gives "//srv:4000/CajoRemoteLucene". The
     * no-argument constructor replaces it when the host already carries a port, and the other
     * constructors always overwrite it.
     */
    String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Holds the remote reference returned by Remote.getItem. If the lookup threw, it stays null
     * and every later invoke uses that null.
     */
    Object serverStub;

    /**
     * Logger without file output, used for the forwarding errors and the "done" debug lines.
     */
    SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

    public CajoLuceneAccess() {
        super();
        // If the master server argument is already "srv:4000", appending argPort would yield
        // "//srv:4000:<port>/...", so the URL is rebuilt from the host string alone.
        if (containsPort(SepFrame.getArgMasterServer())) {
            url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME; //$NON-NLS-1$ //$NON-NLS-2$

        }
        try {
            // The lookup happens once, here. Its failure is passed to ExceptionHandler rather than
            // thrown from the constructor, which leaves serverStub unset.
            serverStub = Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }

    /**
     * Returns true only when a colon appears after the first character. "srv:4000" gives true,
     * "srv" gives false, and ":4000" gives false because indexOf returns 0, which is not greater
     * than 0.
     */
    private boolean containsPort(String server) {
        int i = server.indexOf(":"); //$NON-NLS-1$
        // e.g. "host:port"
        return (i > 0);
    }

    public CajoLuceneAccess(LocalDBConns dbConnection) {
        super();
        // The connection's server string is used as it stands, so it must already contain the
        // port.
        url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME; //$NON-NLS-1$//$NON-NLS-2$
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

    }

    /**
     * @param serverName
     * @param serverPort
     */
    public CajoLuceneAccess(String serverName, int serverPort) {
        super();
        // For example, ("srv", 4000) gives "//srv:4000/CajoRemoteLucene".
        url = "//" + serverName + ":" + serverPort + "/" + SERVICE_NAME; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

    }

    @Override
    public boolean isInitSucessful() {
        // Starts as FALSE, so a remote call that fails and is handled reports "not initialised".
        Boolean b = Boolean.FALSE;
        try {
            // Null arguments make Remote.invoke call the remote method that takes no parameters.
            b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null); //$NON-NLS-1$
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return b.booleanValue();
    }

    @Override
    public String isAvailable() {
        // Stays null when the remote call fails; otherwise it is the string the service returned.
        String retVal = null;
        try {
            retVal = (String) Remote.invoke(serverStub, "isAvailable", null); //$NON-NLS-1$
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    /**
     * @param createIndex 
     * @return
     * @throws CorruptIndexException 
     * @throws LockObtainFailedException 
     * @throws IOException 
     * @throws InvocationTargetException 
     * @throws AccessControlException 
     */
    @Override
    public boolean addAllLisFiles(boolean createIndex)
            throws CorruptIndexException,
                   LockObtainFailedException,
                   IOException,
                   InvocationTargetException,
                   AccessControlException {
        Boolean b = Boolean.FALSE;
        // The flag is boxed because arguments travel in an Object array.
        Object[] args = { new Boolean(createIndex) };
        try {
            b = (Boolean) Remote.invoke(serverStub, "addAllLisFiles", args); //$NON-NLS-1$
        } catch (CorruptIndexException e) {
            // Caught before IOException because Lucene's CorruptIndexException and
            // LockObtainFailedException both extend IOException, so a later catch for them would
            // never be reached.
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (LockObtainFailedException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (IOException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (InvocationTargetException e) {
            // This branch handles a failure of the remote method that arrives wrapped. Its cause
            // is logged, and the wrapper itself is rethrown unchanged when the cause is an
            // Exception.
            sesamLogger.error("got " + e.toString()); //$NON-NLS-1$
            Throwable thrown = e.getCause();
            if (thrown instanceof Exception) {
                Exception cause = (Exception) e.getCause();
                if (cause != null) {
                    sesamLogger.error("based on " + cause.toString()); //$NON-NLS-1$
                    sesamLogger.error(FORWARDING + cause.toString());
                } else {
                    sesamLogger.error(FORWARDING + e.toString());
                }
                throw e;
            } else {
                // When the cause is an Error, such as OutOfMemoryError, it is put inside a new
                // InvocationTargetException whose message is the old wrapper's text. The caller
                // therefore still receives a declared checked exception.
                e.printStackTrace();
                Error cause = (Error) e.getCause();
                throw new InvocationTargetException(cause, e.toString());
            }
        } catch (AccessControlException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        // Written only when the method returns normally; a rethrown exception skips it.
        sesamLogger.debug(getClass().getName() + ".addLisFiles() done."); //$NON-NLS-1$
        return b.booleanValue();
    }

    /**
     * Dokumente fuer query holen
     * 
     * @param query
     * @return
     * @throws CorruptIndexException
     * @throws LockObtainFailedException
     * @throws IOException
     * @throws InvocationTargetException 
     * @throws AccessControlException 
     * @throws ParseException 
     */
    @Override
    public Document[] getQueryResult(String query)
            throws CorruptIndexException, 
            	   LockObtainFailedException,
                   IOException,
                   InvocationTargetException,
                   AccessControlException,
                   ParseException 
    {
        // Returned as null when a failure is handled here instead of being thrown.
        Document[] retVal = null;
        Object[] args = { query };
        try {
            retVal = (Document[]) (Document[]) Remote.invoke(serverStub, "getQueryResult", args); //$NON-NLS-1$
        } catch (CorruptIndexException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (LockObtainFailedException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (IOException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (InvocationTargetException e) {
            // Unlike addAllLisFiles, this method unwraps the cause. A cause of a declared type,
            // such as a ParseException from a malformed query, is thrown as itself so callers can
            // catch it directly.
            sesamLogger.error("got " + e.toString()); //$NON-NLS-1$
            Throwable thrown = e.getCause();
            if (thrown instanceof Exception) {
                Exception cause = (Exception) e.getCause();
                if (cause != null) {
                    sesamLogger.error("based on " + cause.toString()); //$NON-NLS-1$
                    sesamLogger.error(FORWARDING + cause.toString());
                    // The subclass checks come before the IOException check, for the same reason
                    // as the catch order above.
                    if (cause instanceof CorruptIndexException){
                        throw (CorruptIndexException)cause;
                    } else if (cause instanceof LockObtainFailedException){
                        throw (LockObtainFailedException)cause;
                    } else if (cause instanceof IOException){
                        throw (IOException)cause;
                    } else if (cause instanceof InvocationTargetException){
                        throw (InvocationTargetException)cause;
                    } else if (cause instanceof AccessControlException){
                        throw (AccessControlException)cause;
                    } else if (cause instanceof ParseException){
                        throw (ParseException)cause;
                    } else {
                        // A cause that is an Exception of some other type is passed on still
                        // inside its wrapper.
                        throw e;
                    }
                } else {
                    sesamLogger.error(FORWARDING + e.toString());
                    throw e;
                }
            } else if (thrown instanceof OutOfMemoryError){
                sesamLogger.error("got OutOfMemoryError"); //$NON-NLS-1$
                sesamLogger.error(FORWARDING + e.toString());
                throw e;
            }
        } catch (AccessControlException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (ParseException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        sesamLogger.debug(getClass().getName() + ".getQueryResult() done."); //$NON-NLS-1$
        return retVal;
    }

    @Override
    public boolean indexExists() {
        // A failed call reads as "no index".
        Boolean b = Boolean.FALSE;
        try {
            b = (Boolean) Remote.invoke(serverStub, "indexExists", null); //$NON-NLS-1$
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        return b.booleanValue();
    }

    /**
     * Asks the remote service to create the index, with no arguments. It returns false if the call
     * fails and is handled.
     */
    public boolean createIndex() {
        Boolean b = Boolean.FALSE;
        try {
            b = (Boolean) Remote.invoke(serverStub, "createIndex", null); //$NON-NLS-1$
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        return b.booleanValue();
    }

    /**
	 * @param fileName
	 * @return
	 * @throws CorruptIndexException 
	 * @throws LockObtainFailedException 
	 * @throws IOException 
	 * @throws InvocationTargetException 
	 * @throws AccessControlException 
	 */
	@Override
	public boolean addLisFiles(String fileName) 
	throws CorruptIndexException,
		   LockObtainFailedException,
		   IOException,
		   InvocationTargetException,
		   AccessControlException {

        Boolean b = Boolean.FALSE;
        // The file name is the single argument of the remote method addLisFile.
        Object[] args = { fileName };
        try {
            b = (Boolean) Remote.invoke(serverStub, "addLisFile", args); //$NON-NLS-1$
        } catch (CorruptIndexException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (LockObtainFailedException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (IOException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (InvocationTargetException e) {
            // Here the wrapper is logged and rethrown as it is, without looking at its cause.
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (AccessControlException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        sesamLogger.debug(getClass().getName() + ".addLisFile() done."); //$NON-NLS-1$
        return b.booleanValue();
	}

	/**
	 * @param fileName
	 * @return
	 * @throws CorruptIndexException 
	 * @throws LockObtainFailedException 
	 * @throws IOException 
	 * @throws InvocationTargetException 
	 * @throws AccessControlException 
	 */
	@Override
	public int removeLisFiles(String fileName) 
	throws CorruptIndexException, 
		   LockObtainFailedException, 
		   IOException, 
		   InvocationTargetException, 
		   AccessControlException {
		// Returned as -1 when a failure is handled; otherwise it is the Integer the remote method
		// returned.
		Integer retVal = new Integer(-1);
        Object[] args = { fileName };
        try {
            retVal = (Integer) Remote.invoke(serverStub, "removeLisFile", args); //$NON-NLS-1$
        } catch (CorruptIndexException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (LockObtainFailedException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (IOException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (InvocationTargetException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (AccessControlException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        sesamLogger.debug(getClass().getName() + ".removeLisFile() done."); //$NON-NLS-1$
        return retVal.intValue();
	}

	/**
	 * @return
	 * @throws IOException 
	 * @throws LockObtainFailedException 
	 * @throws CorruptIndexException 
	 * @throws InvocationTargetException 
	 * @throws AccessControlException 
	 */
	@Override
	public String[] getLisfileNames() 
	throws CorruptIndexException, 
		   LockObtainFailedException, 
		   IOException, 
		   InvocationTargetException,
		   AccessControlException {
		String[] retVal = null;
		// An empty argument array selects the remote method with no parameters.
		Object[] args = new Object[0];
        try {
            retVal = (String[]) (String[]) Remote.invoke(serverStub, "getLisfileNames", args); //$NON-NLS-1$
        } catch (CorruptIndexException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (LockObtainFailedException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (IOException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (InvocationTargetException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (AccessControlException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        sesamLogger.debug(getClass().getName() + ".getLisfileNames() done."); //$NON-NLS-1$
        return retVal;

	}

	/**
	 * @param query
	 * @param lisFiles 
	 * @return
     * @throws CorruptIndexException 
     * @throws LockObtainFailedException 
     * @throws IOException 
     * @throws InvocationTargetException 
     * @throws AccessControlException 
     * @throws OutOfMemoryError 
	 */
	@Override
	public Document[] retrieveDetailDocs(String query, String[] lisFiles) 
    throws CorruptIndexException, 
    LockObtainFailedException, 
    IOException, 
    InvocationTargetException,
    AccessControlException, 
    OutOfMemoryError {
        Document[] retVal = null;
        // Two arguments are sent: the query string and the file-name array. The array is one
        // element of args, not spread out into several arguments.
        Object[] args = { query,lisFiles };
        try {
            retVal = (Document[]) (Document[]) Remote.invoke(serverStub, "retrieveDetailDocs", args); //$NON-NLS-1$
        } catch (CorruptIndexException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (LockObtainFailedException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (IOException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (InvocationTargetException e) {
            // Uses the same cause handling as addAllLisFiles. An Error cause such as
            // OutOfMemoryError reaches the caller inside a new InvocationTargetException rather
            // than as the Error itself.
            sesamLogger.error("got " + e.toString()); //$NON-NLS-1$
            Throwable thrown = e.getCause();
            if (thrown instanceof Exception) {
                Exception cause = (Exception) e.getCause();
                if (cause != null) {
                    sesamLogger.error("based on " + cause.toString()); //$NON-NLS-1$
                    sesamLogger.error(FORWARDING + cause.toString());
                } else {
                    sesamLogger.error(FORWARDING + e.toString());
                }
                throw e;
            } else {
                e.printStackTrace();
                Error cause = (Error) e.getCause();
                throw new InvocationTargetException(cause, e.toString());
            }
        } catch (AccessControlException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        sesamLogger.debug(getClass().getName() + ".getDetailDocs() done."); //$NON-NLS-1$
        return retVal;
	}
	
    /**
     * @return
     * @throws CorruptIndexException 
     * @throws LockObtainFailedException 
     * @throws IOException 
     * @throws InvocationTargetException 
     * @throws AccessControlException 
     * @throws ParseException 
     */
    @Override
    public int getNumDocs() 
    throws CorruptIndexException, 
    LockObtainFailedException, 
    IOException, 
    InvocationTargetException,
    AccessControlException,
    ParseException
    {
        // Returned as -1 when a failure is handled instead of being thrown.
        Integer retVal = new Integer(-1);
        Object[] args = new Object[0];
        try {
            retVal = (Integer) Remote.invoke(serverStub, "getNumDocs", args); //$NON-NLS-1$
        } catch (CorruptIndexException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (LockObtainFailedException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (IOException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (InvocationTargetException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (AccessControlException e) {
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        sesamLogger.debug(getClass().getName() + ".getLisfileNames() done."); //$NON-NLS-1$
        return retVal;
    }

}

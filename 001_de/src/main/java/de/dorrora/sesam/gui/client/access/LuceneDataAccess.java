/*
 * Wraps the Lucene search service for the LisFileViewer: it adds lis files to the index, removes
 * them, runs queries and reads the index size. Each method builds a new CajoLuceneAccess and does
 * nothing when isInitSucessful reports a failed setup, returning false, null or 0 instead. The
 * indexing methods log and swallow their exceptions and report the outcome as a boolean. The
 * query, existence and count methods pass their declared exceptions on to the caller. The
 * dbConnection field is read only by getNumDocs; the other methods use their own dbConn argument.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LuceneService;
import de.dorrora.sesam.gui.client.cajo.CajoLuceneAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessControlException;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

/**
 * The <code>LuceneDataAccess</code> class implements the data access interface
 * of the Lucene service for the LisFileViewer functions.
 */
public class LuceneDataAccess {
    /**
     * Only getNumDocs uses this field; the other operations take the connection as a parameter and
     * ignore it.
     */
    private LocalDBConns dbConnection;
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Ctor with given DB connection
     */
    public LuceneDataAccess (LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * @return Returns the dbConnection.
     */
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

	/**
	 * @param dbConnection
	 *            The dbConnection to set.
	 */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Add/recreate all lis files from lis directory
     * @param createIndex whether a new index is created
     */
    public boolean addAllLisFiles(LocalDBConns dbConn, boolean createIndex) {
        boolean success = false;

        // A fresh service is built for each call, and the init check below must pass before any
        // index work is attempted.
        LuceneService luceneService = new CajoLuceneAccess(dbConn);
        if (luceneService.isInitSucessful()) {
            // Both debug lines run only after initialization succeeded, so if they are missing
            // from the log, init failed.
            if (createIndex) sesamLogger.debug("Create new index and");
            sesamLogger.debug("Add all lis files to index ...");

            try {
                // The result comes from the service itself; if it throws, success keeps its
                // initial false.
                success = luceneService.addAllLisFiles(createIndex);
            }
            catch (AccessControlException e) {
                sesamLogger.error(this.getClass().getName() + ".addAllLisFiles: " + e.getMessage());
            }
            catch (CorruptIndexException e) {
                // CorruptIndexException and LockObtainFailedException extend IOException in
                // Lucene, so their handlers must stay before the IOException handler or the code
                // would not compile.
                sesamLogger.error(this.getClass().getName() + ".addAllLisFiles: " + e.getMessage());
            }
            catch (LockObtainFailedException e) {
                sesamLogger.error(this.getClass().getName() + ".addAllLisFiles: " + e.getMessage());
            }
            catch (IOException e) {
                sesamLogger.error(this.getClass().getName() + ".addAllLisFiles: " + e.getMessage());
            }
            catch (InvocationTargetException e) {
                sesamLogger.error(this.getClass().getName() + ".addAllLisFiles: " + e.getMessage());
            }
        }
        return success;
    }

    public boolean addLisFiles(LocalDBConns dbConn, String fileNamesList) {
        boolean success = false;

        LuceneService luceneService = new CajoLuceneAccess(dbConn);
        if (luceneService.isInitSucessful()) {
            sesamLogger.debug("Add lis file to index index ...");
            try {
                luceneService.addLisFiles(fileNamesList);
                // Here success means only that addLisFiles returned without throwing; nothing else
                // from the service is examined.
                success = true;
            }
            catch (AccessControlException e) {
                sesamLogger.error(this.getClass().getName() + ".addLisFiles: " + e.getMessage());
            }
            catch (CorruptIndexException e) {
                sesamLogger.error(this.getClass().getName() + ".addLisFiles: " + e.getMessage());
            }
            catch (LockObtainFailedException e) {
                sesamLogger.error(this.getClass().getName() + ".addLisFiles: " + e.getMessage());
            }
            catch (IOException e) {
                sesamLogger.error(this.getClass().getName() + ".addLisFiles: " + e.getMessage());
            }
            catch (InvocationTargetException e) {
                sesamLogger.error(this.getClass().getName() + ".addLisFiles: " + e.getMessage());
            }
        }

        return success;
    }

    /**
     * Remove a lis file from Lucene database
     *
     * @param fileNamesList lisFileNames
     */
    public boolean removeLisFiles(LocalDBConns dbConn, String fileNamesList) {
        boolean success = false;

        LuceneService luceneService = new CajoLuceneAccess(dbConn);
        if (luceneService.isInitSucessful()) {
            sesamLogger.debug("Remove lis file from index ...");
            try {
                luceneService.removeLisFiles(fileNamesList);
                // As in addLisFiles, true means only that the removal call returned without an
                // exception.
                success = true;
            }
            catch (AccessControlException e) {
                // The log label reads removeLisFile, not the method name, so search logs for that
                // spelling.
                sesamLogger.error(this.getClass().getName() + ".removeLisFile: " + e.getMessage());
            }
            catch (CorruptIndexException e) {
                sesamLogger.error(this.getClass().getName() + ".removeLisFile: " + e.getMessage());
            }
            catch (LockObtainFailedException e) {
                sesamLogger.error(this.getClass().getName() + ".removeLisFile: " + e.getMessage());
            }
            catch (IOException e) {
                sesamLogger.error(this.getClass().getName() + ".removeLisFile: " + e.getMessage());
            }
            catch (InvocationTargetException e) {
                sesamLogger.error(this.getClass().getName() + ".removeLisFile: " + e.getMessage());
            }
        }
        return success;
    }

	/**
	 * Execute the query string
	 */
	public Document[] getQueryResults(LocalDBConns dbConn, String queryStr)
			throws AccessControlException, CorruptIndexException,
			LockObtainFailedException, IOException, InvocationTargetException,
			ParseException {
		Document[] docs = null;

		LuceneService luceneService = new CajoLuceneAccess(dbConn);
		// After a failed init the method returns null rather than throwing, so callers must both
		// check for null and handle the declared exceptions.
		if (luceneService.isInitSucessful()) {
			sesamLogger.debug("Seeking with query '" + queryStr + "'");
			// ParseException and the index exceptions are not caught here; they reach the caller
			// unchanged.
			docs = luceneService.getQueryResult(queryStr);
		}

		return docs;
	}

    /**
     * Check whether the index exists
     */
    public boolean indexExists(LocalDBConns dbConn) throws IOException {
        boolean exists = false;

        LuceneService queryService = new CajoLuceneAccess(dbConn);
        if (queryService.isInitSucessful()) {
            sesamLogger.debug("Check if index exists...");
            // An IOException from the service propagates; false means either that no index exists
            // or that init failed.
            exists = queryService.indexExists();
        }

        return exists;
    }

	/**
	 * Retrieve the detail documents for a query and the given lis files
	 */
	public Document[] retrieveDetailDocs(LocalDBConns dbConn, String query,
			String[] lisFiles) throws AccessControlException,
			CorruptIndexException, LockObtainFailedException, IOException,
			InvocationTargetException, ParseException, OutOfMemoryError {
		Document[] detailDocs = null;

		LuceneService queryService = new CajoLuceneAccess(dbConn);
		if (queryService.isInitSucessful()) {
			sesamLogger.debug("Seeking with query '" + query + "'");
			// The query and the lisFiles array are passed through unchanged; null is returned
			// after a failed init.
			detailDocs = queryService.retrieveDetailDocs(query, lisFiles);
		}
		return detailDocs;
	}

    /**
     * Gets the number of the indexed documents
     */
    public int getNumDocs(LocalDBConns serverConnection) throws AccessControlException, CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, ParseException {
        int numDocs = 0;

        // The service is built from the dbConnection field, not from the serverConnection
        // parameter, so the count follows the connection set by the constructor or
        // setServerConnection.
        LuceneService queryService = new CajoLuceneAccess(dbConnection);
        if (queryService.isInitSucessful()) {
            sesamLogger.debug("Getting the available number of indexed documents");
            numDocs = queryService.getNumDocs();
        }
        // The value is 0 both for an empty index and for a failed init.
        return numDocs;
    }
}

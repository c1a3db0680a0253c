/*
 * Client-side entry points for a Lucene index of lis files: adding all files or one, removing one,
 * running a query and checking whether the index exists. Each method creates a CajoLuceneAccess
 * from the connection passed in as its argument, not from the one stored in the field. It goes no
 * further unless isInitSucessful reports that the service started. The three index-changing
 * methods log and swallow the security, index and reflection exceptions the service can raise,
 * while getQueryResults declares them and lets them reach the caller.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LuceneService;
import de.dorrora.sesam.gui.client.cajo.CajoLuceneAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

import org.apache.lucene.document.Document;

public class LuceneDataAccess {

    /**
     * Only read and written through getServerConnection and setServerConnection; the index methods
     * below take their own connection parameter instead.
     */
    private LocalDBConns dbConnection;
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public LuceneDataAccess(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * createIndex and debug are passed straight to the service; when initialisation fails the
     * method returns without logging anything.
     */
    public boolean addLisFiles(LocalDBConns dbConnection, boolean createIndex, boolean debug) {
        boolean success = false;

        LuceneService luceneService = new CajoLuceneAccess(dbConnection);
        if (luceneService.isInitSucessful()) {
            if (createIndex) {
                // With createIndex set, this line and the next one read as a single debug message.
                sesamLogger.debug("* Create new index and");
            }
            sesamLogger.debug("* Add all lis files to index ...");
            
            try {
                luceneService.addLisFiles(createIndex, debug);
            }
            catch (java.security.AccessControlException e) {
                sesamLogger.error(getClass().getName() + ".addLisFiles: " + e.getMessage());
            }
            catch (org.apache.lucene.index.CorruptIndexException e) {
                sesamLogger.error(getClass().getName() + ".addLisFiles: " + e.getMessage());
            }
            catch (org.apache.lucene.store.LockObtainFailedException e) {
                sesamLogger.error(getClass().getName() + ".addLisFiles: " + e.getMessage());
            }
            catch (java.io.IOException e) {
                sesamLogger.error(getClass().getName() + ".addLisFiles: " + e.getMessage());
            }
            catch (java.lang.reflect.InvocationTargetException e) {
                sesamLogger.error(getClass().getName() + ".addLisFiles: " + e.getMessage());
            }
        }
        return success;
    }

    /**
     * Same flow as addLisFiles for one named file; failures are logged with the addLisFile prefix.
     */
    public boolean addLisFile(LocalDBConns dbConnection, String fileName, boolean debug) {
        boolean success = false;

        LuceneService luceneService = new CajoLuceneAccess(dbConnection);
        if (luceneService.isInitSucessful()) {
            sesamLogger.debug("* Add lis file to index index ...");
            
            try {
            	luceneService.addLisFile(fileName, debug);
            }
            catch (java.security.AccessControlException e) {
            	sesamLogger.error(getClass().getName() + ".addLisFile: " + e.getMessage());
            }
            catch (org.apache.lucene.index.CorruptIndexException e) {
            	sesamLogger.error(getClass().getName() + ".addLisFile: " + e.getMessage());
            }
            catch (org.apache.lucene.store.LockObtainFailedException e) {
            	sesamLogger.error(getClass().getName() + ".addLisFile: " + e.getMessage());
            }
            catch (java.io.IOException e) {
            	sesamLogger.error(getClass().getName() + ".addLisFile: " + e.getMessage());
            }
            catch (java.lang.reflect.InvocationTargetException e) {
            	sesamLogger.error(getClass().getName() + ".addLisFile: " + e.getMessage());
            }
        }
        return success;
    }

    /**
     * Same flow as addLisFile, but asks the service to drop the named file from the index.
     */
    public boolean removeLisFile(LocalDBConns dbConnection, String fileName, boolean debug) {
        boolean success = false;

        LuceneService luceneService = new CajoLuceneAccess(dbConnection);
        if (luceneService.isInitSucessful()) {
            sesamLogger.debug("* Remove lis file from index ...");
            
            try {
                luceneService.removeLisFile(fileName, debug);
            }
            catch (java.security.AccessControlException e) {
                sesamLogger.error(getClass().getName() + ".removeLisFile: " + e.getMessage());
            }
            catch (org.apache.lucene.index.CorruptIndexException e) {
                sesamLogger.error(getClass().getName() + ".removeLisFile: " + e.getMessage());
            }
            catch (org.apache.lucene.store.LockObtainFailedException e) {
                sesamLogger.error(getClass().getName() + ".removeLisFile: " + e.getMessage());
            }
            catch (java.io.IOException e) {
                sesamLogger.error(getClass().getName() + ".removeLisFile: " + e.getMessage());
            }
            catch (java.lang.reflect.InvocationTargetException e) {
                sesamLogger.error(getClass().getName() + ".removeLisFile: " + e.getMessage());
            }
        }
        return success;
    }

    /**
     * Returns the matching documents from the service, or null if the service failed to
     * initialise; query parse errors and index or I/O failures are thrown to the caller, not
     * logged.
     */
    public Document[] getQueryResults(LocalDBConns dbConnection, String query, boolean debug) throws java.security.AccessControlException, org.apache.lucene.index.CorruptIndexException, org.apache.lucene.store.LockObtainFailedException, java.io.IOException, java.lang.reflect.InvocationTargetException, org.apache.lucene.queryParser.ParseException {
        Document[] docs = null;

        LuceneService queryService =  new CajoLuceneAccess(dbConnection);
        if (queryService.isInitSucessful()) {
            sesamLogger.debug("* Seeking with query '" + query + "'");
            docs = queryService.getQueryResult(query, debug);
        }
        return docs;
    }

    /**
     * False both when no index exists and when the service could not be initialised, so false
     * alone does not tell the two apart.
     */
    public boolean indexExists(LocalDBConns dbConnection) {
        boolean exists = false;
        LuceneService queryService =  new CajoLuceneAccess(dbConnection);
        if (queryService.isInitSucessful()) {
            sesamLogger.debug("* Check if index exists...");
            exists = queryService.indexExists();
        }
        return exists;
    }

}

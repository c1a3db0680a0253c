/*
 * Contract for a client-side search index over Lis files. It covers adding one file or all of
 * them, removing one, checking that the index exists, and running queries that return Lucene
 * Documents. The Lucene exceptions in the signatures pass index corruption, lock failures and
 * query syntax errors through to callers.
 */
package de.dorrora.sesam.gui.client;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessControlException;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

public interface LuceneService {

    /**
     * @return true if the service was initialized successfully
     */
    abstract boolean isInitSucessful();

    abstract String isAvailable();

    abstract void addLisFiles(boolean create, boolean overwrite) throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException,
            AccessControlException;

    /**
     * The declared ParseException lets a malformed query string reach the caller rather than being
     * handled here.
     */
    public abstract Document[] getQueryResult(String query, boolean includeDeleted) throws CorruptIndexException, LockObtainFailedException, IOException,
            InvocationTargetException, AccessControlException, ParseException;

    abstract boolean indexExists();

    abstract void addLisFile(String fileName, boolean overwrite) throws CorruptIndexException, LockObtainFailedException,
            IOException, InvocationTargetException, AccessControlException;

    abstract int removeLisFile(String fileName, boolean force) throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException,
            AccessControlException;
}

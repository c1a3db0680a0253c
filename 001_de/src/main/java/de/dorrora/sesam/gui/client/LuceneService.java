/*
 * Defines the operations of a Lucene-based full-text index over "lis" files. Implementations build
 * the index from all such files (optionally as a new index), add or remove files by name, list the
 * indexed file names and count documents. They also run query strings that return Lucene Document
 * arrays, either across the index or for a given set of file names. Most methods declare Lucene
 * index, lock, I/O, reflection and access-control exceptions, and the query methods add
 * ParseException.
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

	boolean isInitSucessful();

	String isAvailable();

	/**
	 * The createNewIndex flag is passed to the implementation to choose between a new index and
	 * the existing one.
	 */
	public boolean addAllLisFiles(boolean createNewIndex) throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException;

	public Document[] getQueryResult(String query) throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException, ParseException;

	public boolean indexExists() throws IOException;

	public boolean addLisFiles(String lisfileName) throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException;

	public int removeLisFiles(String lisfileName) throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException;

	public String[] getLisfileNames() throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException;

	/**
	 * The OutOfMemoryError in the throws clause is not needed by the compiler, because errors are
	 * unchecked. It only tells callers to expect one.
	 */
	public Document[] retrieveDetailDocs(String query, String[] lisFilenames) throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException,
			ParseException, OutOfMemoryError;

	public int getNumDocs() throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException, ParseException;

}

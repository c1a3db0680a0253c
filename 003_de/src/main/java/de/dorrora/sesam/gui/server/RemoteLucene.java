package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.LuceneService;
import de.dorrora.sesam.gui.common.LisInfoDocument;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.LisInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.LockObtainFailedException;

public class RemoteLucene implements LuceneService
{
    private RemoteIni remoteIni = RemoteIni.getInstance();
	SesamLogger sesamLogger = SesamLogger.getInstance();

	@SuppressWarnings("unused")
	final String defaultUsername = "sesam";

	private String indexLocation = null;
	private Analyzer analyzer = null;
	private IndexSearcher searcher = null;
	private HashMap boost = null;
	private String[] fields = null;

	static ServersDBConnection dbConnection;

	public RemoteLucene() {
		sesamLogger.debug("new instance of RemoteLucene()");
		customInit();
	}

	public RemoteLucene(ServersDBConnection dbConn) {
		this();
		dbConnection = dbConn;
	}

	/**
     * Custom initializations.
     *
     */
    private void customInit() {

    }

    static void setServersDBConnection(ServersDBConnection dbConn) {
		dbConnection = dbConn;
	}

    /**
     * Update lucene index with all lis files found in lis file directory.
     *
     * @param createIndex set to <code>true</code> to create a new index, or to
     * <code>false</code> if an existing index can be updated.
     * @param debug set to <code>true</code> if debugging info should be logged.
     *
     * @throws CorruptIndexException if the new index was corrupt
     * @throws IOException if there was an I/O error accessing the index, or files
     * in the file system.
     * @throws LockObtainFailedException if another writer has this index open
     * (<code>write.lock</code> could not be obtained)
     */
	public void addLisFiles(boolean createIndex, boolean debug)
			throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException {
		if (debug) {
			sesamLogger.debug("RemoteLucene.addLisFiles()...");
		}

		// set up input and output directories
		sesamLogger.debug("* Getting lis file location...");
		String lisFileLocation = remoteIni.get("pathes", "gv_rw_lis");
		sesamLogger.debug("* Got " + lisFileLocation + " for lis file location.");
		File lisDir = new File(lisFileLocation);
		if (!lisDir.isDirectory())
			throw new IOException("malformed gv_rw_lis");

		FilenameFilter filter = new LisFilenameFilter();
		String[] filenames = lisDir.list(filter);
		if (filenames == null || filenames.length == 0) {
			throw new IOException("empty file names");
		}
		else {
			decodeFiles(createIndex, debug, lisFileLocation, filenames);
			if (debug) {
				sesamLogger.info("RemoteLucene.addLisFiles() done.");
			}
		}
	}


	private void decodeFiles(boolean createIndex, boolean debug,
			String lisFileLocation, String[] filenames)
			throws CorruptIndexException, LockObtainFailedException,
			IOException, FileNotFoundException {
		File indexDir = retrieveIndexDir();

		// init Lucene
		sesamLogger.debug("* Set up a Lucene IndexWriter...");
		IndexWriter writer;
		try {
			writer = new IndexWriter(indexDir, getAnalyzer(), createIndex);
		}
		catch (CorruptIndexException cie) {
			throw cie;
		}
		catch (LockObtainFailedException lofe) {
			throw lofe;
		}
		catch (IOException ioe) {
			// indicate to client that the new index wasn't created
			// successfully.
			throw ioe;
		}

		try {
		// read all files in lis directory
		sesamLogger.info("* Crawling " + filenames.length + " files in file system...");

		for (int i = 0; i < filenames.length; i++) {
			String filename = lisFileLocation + filenames[i];

			// open and read lis file
			sesamLogger.info("* Analyzing " + filename + "...");
			File lisFile = new File(filename);
			if (lisFile.isFile()) {
				if (lisFile.canRead()) {
					BufferedReader reader = new BufferedReader(new FileReader(lisFile));
					try {
						String line = reader.readLine();
						int lineCnt = 1;
						while ((line = reader.readLine()) != null) {
							lineCnt++;

							// skip header line and other lines that don´t begin with a "
							if (line.startsWith("\"")) {
								decodeLineAndAddDoc(debug, writer, filename, line, lineCnt);
							}
						}
					}
					finally {
						reader.close();
					}
				}
				else {
					sesamLogger.warn("* Can´t read " + filename + ".");
				}
			}
			else {
				sesamLogger.warn("* " + filename + " is no file.");
			}
		}
		sesamLogger.info("* Finished file crawling.");

		sesamLogger.info("* Optimizing index...");
		writer.optimize();
		}
		finally {
		// close the index
		sesamLogger.info("* Closing index...");
		writer.close();
		}
	}


	private void decodeLineAndAddDoc(boolean debug, IndexWriter writer,
			String filename, String line, int lineCnt)
			throws CorruptIndexException, IOException {
		try {
			LisInfo lisInfo = new LisInfo(filename, line);
			String fileType = lisInfo.getFileType();
			if (fileType.length() > 0
					&& (fileType.charAt(0) == 'f' || fileType.charAt(0) == 'd')) {
				LisInfoDocument lisInfoDocument = new LisInfoDocument(lisInfo);
				Document doc = lisInfoDocument.getDocument();
				if (debug) {
					logLine(lineCnt, doc);
				}
				writer.addDocument(doc);
			}
		}
		catch (StringIndexOutOfBoundsException e) {
			sesamLogger.warn("Skipping malformed line " + lineCnt + " in " + filename + ":");
			sesamLogger.warn(line);
		}
	}


	private boolean isInsideDir(String dir, String name) throws IOException {
		String base = new File(dir == null || dir.length() == 0 ? "." : dir).getCanonicalPath();
		String path = new File(dir + name).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}


	private void logLine(int lineCnt, Document doc) {
		Field f = doc.getField("file_type");
		StringBuffer sb = new StringBuffer();
		sb.append("* Line ");
		sb.append(lineCnt);
		sb.append(": Extracted document ");
		if (f.stringValue().equals("d")) {
			sesamLogger.info("* Extracted document " + doc.getField("file_path"));
		}
		else if (f.stringValue().equals("f")) {
			sesamLogger.info("* Extracted document " + doc.getField("file_name"));
		}
		else {
			sesamLogger.info("* Extracted document with unknown file type");
		}
	}


	private File retrieveIndexDir() {
		sesamLogger.info("retrieve index dir...");
		String indexLocation = getIndexLocation();
		sesamLogger.info("* Got " + indexLocation + " for index file location.");
		File indexDir = new File(indexLocation);
		return indexDir;
	}

	public boolean indexExists()  {
		sesamLogger.info("check if index exists...");
		String indexLocation = getIndexLocation();
		return IndexReader.indexExists(indexLocation);
	}

	public boolean isInitSucessful() {
		return true;
	}

	/**
	 * Dummy method providing a way to test if this
	 * service is a valid reference in RMI registry.
	 *
	 * @return a dummy string describing this service
	 */
	public String isAvailable() {
		return "remote index service is available.";
	}

	// inner class for filtering only those files to be indexed by Lucene
	class LisFilenameFilter implements FilenameFilter {
		public boolean accept(File f, String s) {
			return s.toLowerCase().endsWith(".lis");
		}
	}

	static Hashtable elem = new Hashtable();

	/**
	 * Set up an index searcher for later use.
	 *
	 * @return an instance of <code>IndexSearcher</code> on success.
	 * @throws IOException any IO exception that occurred during searcher
	 * initialization.
	 */
	public synchronized IndexSearcher getIndexSearcher() throws IOException {
		if (searcher != null && !searcher.getIndexReader().isCurrent()) {
			searcher.close();
			searcher = null;
		}
		// if the index exists...
		if (searcher == null
				&& IndexReader.indexExists(getIndexLocation())) {
			// set up Lucene searcher
			searcher = new IndexSearcher(getIndexLocation());
		}
		return searcher;
	}


	private String getIndexLocation() {
		if (indexLocation == null) {
			StringBuffer sb = new StringBuffer();

			String gvRwWork = remoteIni.get("pathes", "gv_rw_work");
			sb.append(gvRwWork);

			// append '/' to file path if no separator ends it
			boolean suffixExists = gvRwWork.endsWith("/") || gvRwWork.endsWith("\\");
			if (!suffixExists) {
				sb.append("/");
			}
			sb.append("idx");
			indexLocation = sb.toString();
		}
		return indexLocation;
	}

	/**
	 * Return the documents in the index matching a query.
	 *
	 * @return an array of <code>Document</code> objects where
	 * each item represents a hit found in the index.
	 * @throws CorruptIndexException if the new index was corrupt
	 * @throws IOException if there was an I/O error accessing the index, or files
	 * in the file system.
	 * @throws LockObtainFailedException if another writer has this index open
	 * (<code>write.lock</code> could not be obtained)
	 */
	public Document[] getQueryResult(String queryString, boolean debug) throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException, ParseException {
		if (debug) {
			sesamLogger.info("RemoteLucene.getQueryResult()...");
		}
		Hits hits = null;
		Vector v = new Vector();
		IndexSearcher searcher = getIndexSearcher();
		if (searcher != null) {
			sesamLogger.info("* Set up query parser...");
			MultiFieldQueryParser parser = new MultiFieldQueryParser(getFields(), getAnalyzer(), getBoost());
			// only return hits where all keywords were found
			parser.setDefaultOperator(QueryParser.Operator.AND);
			Query query = parser.parse(queryString);
			hits = searcher.search(query);
			if (hits.length() > 0) {
				sesamLogger.info("* Found " + hits.length() + " matching invoices:");
				// iterate over results
				for (int i = 0; i < hits.length(); i++) {
					Document doc = hits.doc(i);
					v.add(doc);
					if (debug) {
						StringBuffer sb = new StringBuffer();
						sb.append("  file_name='");
						sb.append(doc.get("file_name"));
						sb.append("', file_path='");
						sb.append(doc.get("file_path"));
						sb.append("', modified_date='");
						sb.append(doc.get("modified_date"));
						sb.append("', found in file='");
						sb.append(doc.get("full_lisfile_name"));
						sb.append("'");
						sesamLogger.info(sb.toString());
					}
				}
			}
			else {
				sesamLogger.info("No matching invoices found.");
			}
		}
		Document[] infos = (Document[]) v.toArray(new Document[v.size()]);
		return infos;
	}


	private HashMap getBoost() {
		if (boost == null) {
			boost = new HashMap();
		}
		return boost;
	}


	private String[] getFields() {
		if (fields == null) {
			// create fields to search on
			sesamLogger.info("* Set up document search fields...");
			fields = new String[]{
					"file_name",
					"file_path",
					"modified_date",
					"modified_date_range"
			};
		}
		return fields;
	}

	/**
     * Get a Lucene analyzer.
     *
     * @return a Lucene analyzer.
     */
    public Analyzer getAnalyzer() {
        if (analyzer == null) {
            sesamLogger.info("* Set up a Lucene StandardAnalyzer...");
            analyzer = new StandardAnalyzer();
        }
        return analyzer;
    }

	/**
     * Add just one Lucene index entry to an already existing index.
     *
     * @param fileName the name of the lis file, relative to the lis file
     * location, to be indexed by Lucene.
     * @param debug set to <code>true</code> if debugging info should be logged.
     *
     * @throws CorruptIndexException if the new index was corrupt
     * @throws IOException if there was an I/O error accessing the index, or files
     * in the file system.
     * @throws LockObtainFailedException if another writer has this index open
     * (<code>write.lock</code> could not be obtained)
     */
	public void addLisFile(String fileName, boolean debug)
			throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException {
		if (debug) {
			sesamLogger.debug("RemoteLucene.addLisFile()...");
		}

		// set up input and output directories
		sesamLogger.debug("* Getting lis file location...");
		String lisFileLocation = remoteIni.get("pathes", "gv_rw_lis");
		sesamLogger.debug("* Got " + lisFileLocation + " for lis file location.");

		String[] filenames = { fileName };
		if (filenames == null || filenames.length == 0) {
			throw new IOException("empty file names");
		}
		else {
			if (fileName == null || !isInsideDir(lisFileLocation, fileName)) {
				throw new IOException("invalid lis file name");
			}
			decodeFiles(false, debug, lisFileLocation, filenames);
			if (debug) {
				sesamLogger.info("RemoteLucene.addLisFile() done.");
			}
		}
	}

	/**
     * Remove all Lucene index entries belonging to a lis file from an
     * already existing index.
     *
     * @param fileName the name of the lis file, relative to the lis file
     * location, whose entries are removed.
     * @param debug set to <code>true</code> if debugging info should be logged.
     *
     * @return the number of deleted documents.
     * @throws CorruptIndexException if the new index was corrupt
     * @throws IOException if there was an I/O error accessing the index, or files
     * in the file system.
     * @throws LockObtainFailedException if another writer has this index open
     * (<code>write.lock</code> could not be obtained)
     */
	public int removeLisFile(String fileName, boolean debug)
			throws CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException {
		if (debug) {
			sesamLogger.debug("RemoteLucene.removeLisFile()...");
		}
		int deleted = 0;

		// set up input and output directories
		sesamLogger.debug("* Getting lis file location...");
		String lisFileLocation = remoteIni.get("pathes", "gv_rw_lis");
		sesamLogger.debug("* Got " + lisFileLocation + " for lis file location.");

		String fullLisfileName = lisFileLocation + fileName;

		IndexSearcher searcher = getIndexSearcher();
		if (searcher != null) {
			Term term = new Term(LisInfo.FULL_LISFILE_NAME, fullLisfileName);
			IndexReader reader = IndexReader.open(getIndexLocation());
			try {
				deleted = reader.deleteDocuments(term);
			}
			finally {
				reader.close();
			}
		}
		return deleted;
	}

}

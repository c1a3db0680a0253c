/*
 * Exposes a Lucene 3.0 index of listing files over the LuceneService interface: it builds,
 * updates, queries, trims, optimizes and deletes an on-disk index whose folder comes from the
 * gv_rw_index setting, parsing files found under the gv_rw_lis folder. Every write path opens one
 * IndexWriter on the lazily opened shared Directory held in dir, and most operations then call
 * closeDirectory so the next call reopens it. Detail lookups instead build a throwaway in-memory
 * index from selected files, pre-filtered by terms pulled out of the query, and run the same query
 * against it. Each operation leaves a status text that callers read back through getResultString.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.LuceneService;
import de.dorrora.sesam.gui.common.LisInfo;
import de.dorrora.sesam.gui.common.LisInfoDocument;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessControlException;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopScoreDocCollector;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.LockObtainFailedException;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;

public class RemoteLucene
    implements LuceneService
{
    /**
     * Configuration source for the gv_rw_lis and gv_rw_index paths; both are read under the
     * "pathes" section.
     */
    private RemoteIni remoteIni = RemoteIni.getInstance();
    SesamLogger sesamLogger = SesamLogger.getInstance();

    final String defaultUsername = "sesam";

    private String indexLocation = null;
    private Analyzer analyzer = null;
    /**
     * Holds the status message of the last operation that set one, overwriting the previous text;
     * callers read it after a call through getResultString.
     */
    private String resultString = "";
    /**
     * Static, so every instance shares it, and the last constructor or setServersDBConnection call
     * decides its value.
     */
    static ServersDB dbConnection;
    /**
     * Opened on first use by getDirectory and reset to null by closeDirectory; index writers,
     * readers and searchers from one operation all go through this same instance.
     */
    private Directory dir = null;
    
    public RemoteLucene()
    {
        sesamLogger.debug("new instance of RemoteLucene()");
        customInit();
    }
    
    /**
     * Runs the no-argument constructor first, then replaces the shared static connection for all
     * instances.
     */
    public RemoteLucene( ServersDB dbConn )
    {
        this();
        RemoteLucene.dbConnection = dbConn;
    }

    private void customInit() {
    }

    static void setServersDBConnection( ServersDB dbConn )
    {
        RemoteLucene.dbConnection = dbConn;
    }

    /**
     * Indexes every matching file in the gv_rw_lis folder; with createIndex true the index is
     * rebuilt from scratch, otherwise only files not already recorded are added.
     */
    @Override
    public boolean addAllLisFiles( boolean createIndex )
        throws CorruptIndexException,
        LockObtainFailedException,
        IOException,
        InvocationTargetException,
        AccessControlException
    {
        sesamLogger.debug("RemoteLucene.addLisFiles()...");
        sesamLogger.debug("Getting lis file location...");
        String lisFileLocation = remoteIni.get("pathes", "gv_rw_lis");
        sesamLogger.debug("Got " + lisFileLocation + " for lis file location.");
        File directory = new File( lisFileLocation );
        // A missing or non-folder path fails here, before any index writer is opened and its lock
        // taken.
        if ( !directory.isDirectory() ) {
            throw new IOException( "malformed gv_rw_lis" );
        }
        boolean retVal = readLisFiles( directory, createIndex );
        sesamLogger.debug("RemoteLucene.addLisFiles() done.");
        return retVal;
    }

    /**
     * Opening a writer in create mode and closing it at once leaves a valid index with no
     * documents, replacing any index already at that location.
     */
    public boolean createEmptyIndex()
        throws CorruptIndexException,
            LockObtainFailedException,
            IOException,
            FileNotFoundException
    {
        boolean createIndex = true;
        IndexWriter writer = createIndexWriter( createIndex );
        sesamLogger.info("Closing index...");
        writer.close();    
        sesamLogger.info("Closing dir...");
        closeDirectory();
        sesamLogger.info("Index generation done.");
        setResultString("Index generation done");
        return true;
    }

    /**
     * Accepts either a folder, whose .lis and .gz entries are parsed, or a single file, which is
     * parsed whatever its name; the writer is opened first and is always closed or rolled back
     * before returning or rethrowing.
     */
    public boolean readLisFiles( File fileOrDirectory, boolean createIndex )
        throws CorruptIndexException,
            LockObtainFailedException,
            IOException,
            FileNotFoundException
    {
        IndexWriter writer = createIndexWriter( createIndex );
        List<String> skipList = null;
        // The skip list is needed only when updating, because in create mode the old contents are
        // discarded anyway.
        if ( !createIndex ) {
            // Reads stored names through the same Directory that the just-opened writer holds; if
            // that lookup fails, the list stays null and nothing is skipped.
            skipList = createSkipList( skipList );
        }
        FilenameFilter filter = new LisFilenameFilter();
        File[] files = null;
        if ( fileOrDirectory.isDirectory() ) {
            files = fileOrDirectory.listFiles( filter );
        } else {
            files = new File[] { fileOrDirectory };
        }
        sesamLogger.info("Crawling through " + files.length +  " files in file system...");
        int alreadyIndexed = 0;
        int i = 0;
        try {
            for ( File file : files ) {
                String fullFileName = file.getAbsolutePath();
                // Compares the absolute path with the FULL_LISFILE_NAME values already stored, so
                // a file reached through a different path spelling is parsed again.
                boolean isIndexed = (skipList != null) && skipList.contains(fullFileName);
                if ( isIndexed ) {
                    alreadyIndexed ++;
                } else {
                    Document doc = LisFileParser.parseLisFile( file );
                    // Files the parser returns null for are ignored and do not count towards i.
                    if (doc != null) {
                        i++;
                        // Progress is logged every 100 parsed files, e.g. at 100, 200, 300.
                        if ( (i % 100) == 0 ) {
                            sesamLogger.info("Parsed file no. " + i);
                        }
                        writer.addDocument(doc);
                    }
                }
            }
        } catch ( IOException e ) {
            // Rolling back discards everything added since the writer opened, so a failure
            // part-way leaves the index as it was before this call.
            writer.rollback();
            closeDirectory();
            throw e;
        }
        sesamLogger.info("Parsed last file no. " + i);
        if ( !createIndex ) {
            sesamLogger.info("Found previously indexed files: " + alreadyIndexed);    
        }
        // Optimizing merges segments; it runs only after a full rebuild, so incremental updates
        // stay quick.
        if ( createIndex ) {
            sesamLogger.info("Optimizing index...");
            writer.optimize();
        }
        sesamLogger.info("Closing index...");
        writer.close();    
        sesamLogger.info("Closing dir...");
        closeDirectory();
        if ( createIndex ) {
            sesamLogger.info("Index generation done.");
            setResultString("Index generation done; Parsed files: " + i);
        } else {
            sesamLogger.info("Index update done.");
            setResultString("Index update done; Parsed files: " + i);
        }
        return true;
    }

    /**
     * Returns the distinct stored file names as a fixed-size list; on an access or invocation
     * failure it prints the trace and returns the argument unchanged (null from the only caller).
     */
    private List<String> createSkipList( List<String> skipList )
        throws CorruptIndexException,
            LockObtainFailedException,
            IOException
    {
        try {
            String[] skipFiles = getLisfileNames();
            skipList = Arrays.asList(skipFiles);
        } catch (AccessControlException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return skipList;
    }

    /**
     * Makes sure the index folder exists, then opens a writer with unlimited field length so long
     * fields are not truncated; createIndex true overwrites, false appends to an existing index.
     */
    private IndexWriter createIndexWriter( boolean createIndex )
        throws CorruptIndexException,
            LockObtainFailedException,
            IOException
    {
        File indexDir = new File( getIndexLocation() );
        if ( !indexDir.isDirectory() ) {
            sesamLogger.info("Creating Lucene persistent index directory " + indexDir);
            indexDir.mkdirs();
        }
        
        IndexWriter indexWriter = null;
        while ( indexWriter == null ) {
            try {
                indexWriter = new IndexWriter( getDirectory(), getAnalyzer(), createIndex, IndexWriter.MaxFieldLength.UNLIMITED );
            } catch ( CorruptIndexException cie ) {
                throw cie;
            } catch ( LockObtainFailedException lofe ) {
                throw lofe;
            } catch ( IOException ioe ) {
                if ( ioe instanceof FileNotFoundException ) {
                    sesamLogger.error( ioe.getMessage() );
                } else {
                    sesamLogger.error("Failed to obtain lock for " + getIndexLocation());     
                }
                throw ioe;
            }
        }
        return indexWriter;
    }

    private Directory getDirectory()
        throws IOException
    {
        // The FSDirectory is opened once and reused until closeDirectory; opening it does not
        // require an index to exist yet.
        if ( dir == null ) {
            String indexLocation = getIndexLocation();
            String parent = null;
            String child = indexLocation;
            dir = FSDirectory.open( new File( parent, child) );
        }
        return dir;
    }

    /**
     * Closing also clears the field, so a later call to getDirectory opens a fresh FSDirectory
     * rather than reusing a closed one.
     */
    private void closeDirectory()
        throws IOException
    {
        getDirectory().close();
        dir = null;
    }

    /**
     * Logs every file in the index folder, then asks Lucene whether an index is present; an IO
     * error while checking yields false with the error text as the status message. The Directory
     * is left open afterwards.
     */
    @Override
    public boolean indexExists()
        throws IOException
    {
        sesamLogger.info("check if index exists...");
        Directory dir = getDirectory();
        String[] dirList = dir.listAll();
        for ( int i=0; i < dirList.length; i++ ) {
            sesamLogger.info( dirList[i] );
        }
        boolean exists = false;
        try {
             exists = IndexReader.indexExists(dir);
             if ( exists ) {
                 setResultString("Lucene index exists.");
             } else {
                 setResultString("No Lucene index available.");
             }
        } catch ( IOException e ) {
            setResultString( e.getMessage() );
        }
        return exists;
    }

    @Override
    public boolean isInitSucessful()
    {
        return true;
    }

    @Override
    public String isAvailable()
    {
        return "remote index service is available.";
    }

    /**
     * Accepts names ending in .lis or .gz, ignoring case: "A.LIS" and "b.gz" pass, "c.lis.bak"
     * does not.
     */
    class LisFilenameFilter implements FilenameFilter {

        @Override
        public boolean accept(File f, String s) {
            boolean accepted = s.toLowerCase().endsWith(".lis")
                || s.toLowerCase().endsWith(".gz");
            return accepted;
        }
    }
    
    /**
     * Returns null when no index exists, so callers must check before using it; the check also
     * overwrites the status message.
     */
    private synchronized IndexSearcher getIndexSearcher( boolean readOnly )
        throws IOException
    {
        IndexSearcher searcher = null;
        if ( indexExists() ) {
            searcher = new IndexSearcher( getDirectory(), readOnly );
        }
        return searcher;
    }

    /**
     * Caches the path from gv_rw_index with a trailing separator, e.g. "/data/idx" becomes
     * "/data/idx/", while "C:\idx\" is kept as is; a missing setting throws every time it is asked
     * for.
     */
    private String getIndexLocation()
        throws IOException
    {
        if ( indexLocation == null ) {
            StringBuffer sb = new StringBuffer();
            String gvRwIndex = remoteIni.get("pathes", "gv_rw_index");
            if ( gvRwIndex == null ) {
                throw new IOException("Missing gv_rw_index");
            }
            sb.append( gvRwIndex );
            boolean suffixExists = gvRwIndex.endsWith("/") || gvRwIndex.endsWith("\\");
            if ( !suffixExists ) {
                sb.append("/");
            }
            indexLocation = sb.toString();
        }
        return indexLocation;
    }

    /**
     * Runs the query against the on-disk index and closes both the searcher and the shared
     * Directory; with no index it returns an empty array.
     */
    @Override
    public Document[] getQueryResult( String queryString )
        throws CorruptIndexException,
            LockObtainFailedException,
            IOException,
            InvocationTargetException,
            AccessControlException,
            ParseException
    {
        IndexSearcher searcher = getIndexSearcher( true );
        Document[] result = getQueryResult(queryString, searcher);
        if ( searcher != null ) {
            searcher.close();
        }
        closeDirectory();
        return result;
    }
    
    /**
     * Shared by the on-disk search and the in-memory detail search; a null searcher yields an
     * empty array without touching the status message.
     */
    private Document[] getQueryResult(String queryString, IndexSearcher searcher)
        throws CorruptIndexException,
            LockObtainFailedException,
            IOException,
            InvocationTargetException,
            AccessControlException,
            ParseException
    {
        sesamLogger.debug("RemoteLucene.getQueryResult()...");
        Vector<Document> v = new Vector<Document>();
        if ( searcher != null ) {
            sesamLogger.info("Set up query parser...");
            // Terms without a field prefix are matched against LisInfo.FULL_FILE_NAME, analysed
            // with the same StandardAnalyzer used for indexing.
            QueryParser simpleParser = new QueryParser( Version.LUCENE_30, LisInfo.FULL_FILE_NAME, getAnalyzer() );
            Query simpleQuery = simpleParser.parse( queryString );

            IndexReader indexReader = searcher.getIndexReader();
            // Rewriting against the reader expands wildcard and range terms into concrete terms,
            // so the logged query shows what is actually searched.
            simpleQuery = simpleQuery.rewrite( indexReader );

            sesamLogger.info("Searching for: " + simpleQuery.toString());

            // At most 1000 hits are fetched; for 2500 matches the status reports 2500 but only the
            // top 1000 documents are returned.
            int hitsPerPage = 1000;
            boolean docsScoredInOrder = false;
            TopScoreDocCollector results = TopScoreDocCollector.create(hitsPerPage, docsScoredInOrder);
            searcher.search(simpleQuery, results);
            ScoreDoc[] hits = results.topDocs().scoreDocs;

            int numTotalHits = results.getTotalHits();
            sesamLogger.info(numTotalHits + " total matching documents");
            setResultString(numTotalHits + " total matching documents");

            int start = 0;
            // The bound uses the smaller of the total and the page size, so hits is never read
            // past its length.
            int end = Math.min(numTotalHits, hitsPerPage);
            for (int i = start; i < end; i++) {
                Document doc = searcher.doc(hits[i].doc);
                v.add( doc );
            }
        }
        Document[] infos = v.toArray( new Document[v.size()] );
        sesamLogger.debug("RemoteLucene.getQueryResult() done.");
        return infos;
    }

    /**
     * Created on first use and reused for indexing and query parsing, so terms are tokenized the
     * same way on both sides.
     */
    private Analyzer getAnalyzer() {
        if ( analyzer == null ) {
            sesamLogger.info("Set up a Lucene StandardAnalyzer...");
            analyzer = new StandardAnalyzer( Version.LUCENE_30 );
        }
        return analyzer;
    }

    /**
     * Each listed name is indexed in update mode on its own, so already indexed files are skipped
     * and a failure on one file stops the remaining ones.
     */
    @Override
    public boolean addLisFiles( String fileNameList )
        throws CorruptIndexException,
            LockObtainFailedException,
            IOException,
            InvocationTargetException,
            AccessControlException
    {
        sesamLogger.debug("RemoteLucene.addLisFiles()...");
        sesamLogger.debug("Getting lis file location...");
        String lisFileLocation = remoteIni.get("pathes", "gv_rw_lis");
        sesamLogger.debug("Got " + lisFileLocation + " for lis file location.");

        String[] filenames = null;
        try {
            filenames = StringUtils.parseDelimitedList( fileNameList );
        } catch (java.text.ParseException e) {
            sesamLogger.warn( e.getMessage() );
        }
        // A list that cannot be parsed is only logged above, then rejected here along with an
        // empty one.
        if ( filenames == null || filenames.length == 0 ) {
            setResultString("empty file names");
            throw new IOException("empty file names");
        }
        
        boolean result = true;
        for ( String filename : filenames ) {
            String fullLisfileName = null;
            // Names already starting with the gv_rw_lis value are used as given; others are
            // appended to it by plain concatenation, with no separator inserted.
            if ( filename.startsWith( lisFileLocation ) ) {
                fullLisfileName = filename;   
            } else {
                fullLisfileName = lisFileLocation + filename;
            }
            File singleFile = new File( fullLisfileName );
            // The canonical-path check rejects names like "../x.lis" that resolve outside
            // gv_rw_lis; such files are skipped and make the overall result false.
            if ( !isInsideDirectory( new File( lisFileLocation ), singleFile ) ) {
                sesamLogger.warn("Skipping " + fullLisfileName + " outside of gv_rw_lis.");
                result = false;
                continue;
            }
            boolean createIndex = false;
            boolean singleResult = readLisFiles( singleFile, createIndex );
            result = result && singleResult;
        }
        sesamLogger.debug("RemoteLucene.addLisFiles() done.");
        return result;
    }

    /**
     * Deletes every indexed document whose FULL_LISFILE_NAME equals each resolved name and returns
     * the summed count; names with no match add zero.
     */
    @Override
    public int removeLisFiles( String fileNamesList )
        throws CorruptIndexException,
            LockObtainFailedException,
            IOException,
            InvocationTargetException,
            AccessControlException
    {
        sesamLogger.debug("RemoteLucene.removeLisFiles()...");
        int deleted = 0;
        sesamLogger.debug("Getting lis file location...");
        String lisFileLocation = remoteIni.get("pathes", "gv_rw_lis");
        sesamLogger.debug("Got " + lisFileLocation + " for lis file location.");

        String[] filenames = null;
        try {
            filenames = StringUtils.parseDelimitedList( fileNamesList );
        } catch (java.text.ParseException e) {
            sesamLogger.warn( e.getMessage() );
        }
        if ( filenames == null || filenames.length == 0 ) {
            setResultString("empty file names");
            throw new IOException("empty file names");
        }
        // Opened writable (readOnly false) because deleteDocuments needs it; deletions are
        // committed when the reader closes.
        IndexReader reader = IndexReader.open( getDirectory(), false );

        for ( String filename : filenames ) {
            String fullLisfileName = null;
            if ( filename.startsWith( lisFileLocation ) ) {
                fullLisfileName = filename;   
            } else {
                fullLisfileName = lisFileLocation + filename;
            }
            Term term = new Term( LisInfo.FULL_LISFILE_NAME, fullLisfileName );
            sesamLogger.debug("RemoteLucene.removeLisFile() - term = " + term );
            TermDocs termDocs = reader.termDocs( term );
            // The termDocs result only chooses which message is logged; the delete below runs in
            // both cases.
            if ( termDocs == null ) {
                sesamLogger.info("RemoteLucene.removeLisFile() - file '" + fullLisfileName + "' not found");   
            } else {
                sesamLogger.info("RemoteLucene.removeLisFile() - term = " + term );
            }
            deleted += reader.deleteDocuments( term );
        }
        reader.close();
        closeDirectory();
        sesamLogger.debug("RemoteLucene.removeLisFiles() done.");
        return deleted;
    }

    /**
     * Collects the distinct FULL_LISFILE_NAME values of all live documents in the order first
     * seen; with no index it returns an empty array.
     */
    @Override
    public String[] getLisfileNames()
        throws CorruptIndexException,
            LockObtainFailedException,
            IOException,
            InvocationTargetException,
            AccessControlException
    {
        sesamLogger.debug("RemoteLucene.getLisfileNames()...");
        Vector<String> v = new Vector<String>();
        IndexSearcher searcher = getIndexSearcher( true );
        if ( searcher != null ) {
            // Document numbers run to maxDoc; those of removed files stay deleted until the index is merged.
            int maxDoc = searcher.getIndexReader().maxDoc();
            for (int n=0; n < maxDoc; n++) {
                if ( searcher.getIndexReader().isDeleted( n ) ) {
                    continue;
                }
                Document doc = searcher.getIndexReader().document( n );
                String fullLisfileName = doc.get(LisInfo.FULL_LISFILE_NAME);
                // Many documents share one file name, so duplicates are dropped through a linear
                // scan of the names collected so far.
                if ( ! v.contains( fullLisfileName ) ) {
                    v.add( fullLisfileName );
                }
            }   
            searcher.close();
        }
        String[] infos = v.toArray( new String[v.size()] );
        sesamLogger.debug("RemoteLucene.getLisfileNames() done.");
        return infos;
    }

    /**
     * Builds an in-memory index from the given files, keeping only lines that match the tags taken
     * from the query, then runs the full query on it and returns up to 1000 documents.
     */
    @Override
    public Document[] retrieveDetailDocs( String query, String[] lisFiles )
        throws CorruptIndexException,
            LockObtainFailedException,
            IOException,
            InvocationTargetException,
            AccessControlException,
            ParseException,
            OutOfMemoryError
    {
        sesamLogger.debug("retrieveDetailDocs()...");
        sesamLogger.debug("Getting lis file location...");
        String lisFileLocation = remoteIni.get("pathes", "gv_rw_lis");
        sesamLogger.debug("Got " + lisFileLocation + " for lis file location.");
        File directory = new File( lisFileLocation );
        if ( !directory.isDirectory() ) {
            throw new IOException( "malformed gv_rw_lis" );
        }
        
        RAMDirectory idx = new RAMDirectory();
        String[] tags = getTags( query );
        decodeFiles( idx, lisFileLocation, lisFiles, tags );

        IndexSearcher searcher = new IndexSearcher( idx );
        Document[] detailDocs = getQueryResult( query, searcher );

        idx.close();
        sesamLogger.debug("RemoteLucene.retrieveDetailDocs() done.");
        return detailDocs;
    }

    /**
     * Splits the query on ':', '*', space, brackets and newline, drops field names full_file_name
     * and AND, and stops at modified_date_range. For "full_file_name:*foo* AND
     * modified_date_range:[a TO b]" the tokens are full_file_name, foo, AND, modified_date_range,
     * giving just ["foo"].
     */
    private String[] getTags(String query) {
        String tag = new String();
        String delim = ":* []\n";
        StringTokenizer stringTokenizer = new StringTokenizer(query,delim);
        Vector<String> v = new Vector<String>();
        while (stringTokenizer.hasMoreTokens()) {
            tag = stringTokenizer.nextToken();
            if (tag.equals("modified_date_range"))
                break;
            if (tag.equals("full_file_name") || tag.equals("AND"))
                continue;
            v.add(tag);
        }
        String[] ret = v.toArray(new String[v.size()]);
        return ret;
    }

    /**
     * Writes into the RAMDirectory in create mode; each name is read as a plain file if it exists,
     * otherwise name plus ".gz" is tried as gzip-compressed UTF-8 text.
     */
    private void decodeFiles( RAMDirectory idx, String lisFileLocation, String[] filenames, String[] tags )
            throws CorruptIndexException,
                LockObtainFailedException,
                IOException,
                FileNotFoundException,
                OutOfMemoryError
        {
            sesamLogger.debug("RemoteLucene.decodeFiles()...");
            sesamLogger.info("Set up a Lucene IndexWriter...");
            IndexWriter writer = null;
            try {
                writer = new IndexWriter( idx, getAnalyzer(), true, IndexWriter.MaxFieldLength.UNLIMITED );
            } catch ( CorruptIndexException cie ) {
                throw cie;
            } catch ( LockObtainFailedException lofe ) {
                throw lofe;
            } catch ( IOException ioe ) {
                throw ioe;
            }
           
            sesamLogger.info("Crawling " + filenames.length + " files in file system...");
            File lisDirectory = new File( lisFileLocation );
            for (int i=0; i < filenames.length; i++) {
                String filename = filenames[i];
                sesamLogger.debug("Analyzing " + filename + "...");
                File lisFile = new File( filename );
                // Names are used as given, not joined with gv_rw_lis, so a relative name resolves
                // against the working directory and then must still fall inside the listing
                // folder.
                if ( !isInsideDirectory( lisDirectory, lisFile ) ) {
                    sesamLogger.warn("Skipping " + filename + " outside of gv_rw_lis.");
                    continue;
                }
                if ( lisFile.isFile() ) {
                    if ( lisFile.canRead() ) {
                        BufferedReader  reader = new BufferedReader(new FileReader(lisFile));
                        // The first line is treated as a header and never decoded; lineCnt starts
                        // at 1 so logged numbers match the line positions in the file.
                        String line    = reader.readLine();     // read header
                        boolean doDecode;
                        String tag;
                        int lineCnt = 1;
                        while (( line = reader.readLine()) != null) {
                            lineCnt++;
                            // Only lines starting with a double quote are data lines.
                            if (!line.startsWith("\"")) continue;
                            doDecode = true;
                            // A line is decoded only if it contains every tag as a plain,
                            // case-sensitive substring: with tags ["foo","bar"], a line with only
                            // foo is skipped; with no tags every data line passes.
                            for (int j=0; j < tags.length; j++) {
                                tag = tags[j];
                                if (!line.contains(tag))
                                    doDecode = false;
                            }
                            if (doDecode)
                                decodeLineAndAddDoc(writer, filename, line, lineCnt);
                        }
                        reader.close();
                    } else {
                        sesamLogger.warn("* Can't read " + filename + ".");                
                    }
                } else {
                    // Keeps the name without ".gz" for LisInfo and for logging, while reading the
                    // compressed file.
                    lisFile = new File( filename + ".gz" );
                    if ( lisFile.isFile() ) {
                        if ( lisFile.canRead() ) {
                            sesamLogger.debug("Opening compressed file.");
                            GZIPInputStream in = null;
                            try {
                                in = new GZIPInputStream(new FileInputStream( lisFile.getAbsolutePath() ));
                                BufferedReader  reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
                                String line    = reader.readLine();     // read header
                                int lineCnt = 1;
                                while ((line = reader.readLine()) != null) {
                                    lineCnt++;
                                    if (!line.startsWith("\"")) continue;
                                    // In the compressed branch every quoted line is decoded; the
                                    // tag filter above is not applied here.
                                    decodeLineAndAddDoc(writer, filename, line, lineCnt);
                                }
                            } catch ( FileNotFoundException e ) {
                                sesamLogger.warn( "Can't find " + filename + "." );
                                return;
                            } finally {
                                if ( in != null ) {
                                    in.close();
                                }
                            }
                        }
                    } else {
                        sesamLogger.warn( "Can't read " + filename + "." );                
                    }
                }
            }
            sesamLogger.info("Finished file crawling.");
            sesamLogger.info("Closing index...");
            writer.close();    
        }

        /**
         * Turns one data line into a document only when its file type starts with 'f' or 'd'; a
         * StringIndexOutOfBoundsException while building the entry or document is logged with the
         * line number, and the line is skipped.
         */
        private void decodeLineAndAddDoc(IndexWriter writer, String filename, String line, int lineCnt) throws CorruptIndexException, IOException, OutOfMemoryError {
            try {
                LisInfo lisInfo = new LisInfo( filename, line );
                String fileType = lisInfo.getFileType();
                if ( fileType.length() > 0 && ( fileType.charAt(0) == 'f' || fileType.charAt(0) == 'd' ) ) {
                    LisInfoDocument lisInfoDocument = new LisInfoDocument( lisInfo );
                    Document doc = lisInfoDocument.getDocument();
                    writer.addDocument(doc);
                    sesamLogger.debug("doc " + doc.get("full_file_name") + " " + doc.get("modified_date_range") + " " + doc.get("file") + " written.");
                }
            }
            catch ( StringIndexOutOfBoundsException e ) {
                sesamLogger.warn("Skipping malformed line " + lineCnt + " in " + filename + ":");   
                sesamLogger.warn(line);
            }
        }

        private void logLine(int lineCnt, Document doc) {
            Field f = doc.getField("file_type");
            StringBuffer sb = new StringBuffer();
            sb.append("Line ").append( lineCnt ).append(": Extracted document ");
            if (f.stringValue().equals("d")) {
                sesamLogger.debug("Extracted document " + doc.getField("file_path"));
            } else if (f.stringValue().equals("f")) {
                sesamLogger.debug("Extracted document " + doc.getField("file_name"));
            } else {
                sesamLogger.debug("Extracted document with unknown file type");
            }
         }

    /**
     * Counts live documents, so ones deleted but not yet merged away are excluded; the gv_rw_lis
     * value is read only for logging.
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
        sesamLogger.debug("RemoteLucene.getNumDocs()...");
        int numDocs = 0;
        sesamLogger.debug("Getting the available number of indexed documents...");
        String lisFileLocation = remoteIni.get("pathes", "gv_rw_lis");
        sesamLogger.debug("Got " + lisFileLocation + " for lis file location.");
        
        IndexSearcher searcher = getIndexSearcher( true );
        if ( searcher != null ) {
            numDocs = searcher.getIndexReader().numDocs();
            searcher.close();
        }
        closeDirectory();
        return numDocs;
    }
    
    /**
     * Clears all documents through a writer, closes it, then deletes the index folder recursively;
     * any IO error while opening the writer counts as no index and returns true.
     */
    public boolean removeIndex()
            throws SecurityException,
                   CorruptIndexException,
                   LockObtainFailedException,
                   IOException {
        boolean createIndex = false;
        IndexWriter writer = null;
        try { 
            writer = createIndexWriter( createIndex );
        } catch ( IOException ioe ) {
            setResultString("no index to remove.");
            return true;
        }
        sesamLogger.info("deleteAll index...");
        writer.deleteAll();
        sesamLogger.info("Closing index...");
        writer.close();    
        sesamLogger.info("Closing dir...");
        closeDirectory();
        sesamLogger.info("remove index files...");
        String pathname = getIndexLocation();
        if ( pathname != null ) {
            File lisFile = new File( pathname );
            // The folder is deleted only when it is writable; otherwise the documents are gone but
            // the files stay and false is returned.
            if ( lisFile != null && lisFile.canWrite() ) {
                return deleteDir( lisFile );
            }
        }
        return false;
    }

    /**
     * Deletes children depth-first and stops at the first one that fails, returning false;
     * deleteQuietly reports failure as false instead of throwing.
     */
    public static boolean deleteDir(File lisFile)
                throws SecurityException,
                       IOException {
            if (lisFile.isDirectory()) {
                String[] children = lisFile.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(lisFile, children[i]));
                    if (!success) {
                        return false;
                    }
                }   
            }
            return FileUtils.deleteQuietly( lisFile );
        }
    /**
     * Appending the separator stops a sibling such as "/lisx/a" from passing the check for "/lis";
     * canonical paths also resolve "..", so "/lis/../etc/x" becomes "/etc/x" and is rejected.
     */
    private static boolean isInsideDirectory(File baseDir, File file)
        throws IOException
    {
        String basePath = baseDir.getCanonicalPath();
        if ( !basePath.endsWith( File.separator ) ) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith( basePath );
    }

    private void setResultString(String string) {
        this.resultString  = string;
    }

    public String getResultString() {
        return resultString;
    }

    /**
     * A missing index is reported as success with a message; corrupt or failing optimization
     * returns false with the reason as the status text.
     */
    public boolean optimizeIndex() {
        boolean createIndex = false;
        IndexWriter writer = null;
        try { 
            writer = createIndexWriter( createIndex );
        } catch ( IOException ioe ) {
            setResultString("No index found. " + ioe.getMessage());
            return true;
        }
        sesamLogger.info("Optimizing index...");
        try {
            writer.optimize();    
            sesamLogger.info("Closing index...");
            writer.close();    
            sesamLogger.info("Closing dir...");
            closeDirectory();
        } catch ( CorruptIndexException e ) {
            setResultString("index is corrupt.");
            return false;
        } catch ( IOException e ) {
            setResultString( e.getMessage() );
            return false;
        }
        sesamLogger.info("Index Optimization done.");
        setResultString("Index Optimization done.");
        return true;
    }
}

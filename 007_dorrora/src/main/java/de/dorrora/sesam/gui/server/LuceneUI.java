/*
 * Command-line front end that parses arguments with GNU Getopt and runs the named index action
 * through a new RemoteLucene object. It reports a STATUS line on standard output and in the log. A
 * non-option word selects the action. Actions that need a value fetch it with a further getopt
 * call through the shared argParser and currentString fields, and leave their outcome text in
 * resultString for the status line. main exits with 0 on success and 1 otherwise.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.OutputStream;

import de.dorrora.sesam.common.logging.SepLogLevel;

/**
 * <p>Title: LuceneUI</p>
 * <p>Description: Run Lucene Actions.</p>
 */
public class LuceneUI {

    /**
     * Action methods advance this parser themselves to read their value, so they work only while
     * runLuceneAction's loop is iterating it.
     */
    private Getopt argParser = null;
    private SesamLogger sesamLogger;
    /**
     * Holds the latest optarg; action methods overwrite it with their own value.
     */
    private String currentString = null;
    
    private final String ERROR = "ERROR ";
    private final String FAILED = " failed; ";
    private final String MSG = "MSG=";
    private final String NOT_SUPPORTED = " not supported";
    private final String OK = "OK ";
    private final String QUOT = "\"";
    private final String STATUS = "STATUS=";
    private final String SUCCEEDED = " succeed; ";
    /**
     * Not reset between actions, so an action that does not assign it shows the previous text.
     */
    private String resultString = "";    
    /**
     * Log output goes to standard error, keeping it apart from the status lines on standard
     * output.
     */
    private static OutputStream defaulOutputStream = System.err;
    
    /**
     * An exception from the run is printed and counts as failure, giving exit code 1.
     */
    public static void main(String[] args) {

        boolean success = false;
        
        try {
            LuceneUI thisClass = new LuceneUI();
            success = thisClass.runLuceneAction(args);                    
        } catch (Exception e) {
            e.printStackTrace();            
        }       
        
        if (success) {
            System.exit(0);
        } else {
            System.exit(1);
        }
    }  

    public boolean runLuceneAction(String[] args) throws Exception {
        // Logs at INFO to the stream and not to a file; -v can change the level later.
        this.sesamLogger = SesamLogger.getInstanceWithoutFileLog(SepLogLevel.INFO, defaulOutputStream);
        String mess = null;
        sesamLogger.debug("Starting LuceneUI");

        Boolean success = null; //null - action not supported, true - success, false - failure
        int c;
        String action = new String();

        LongOpt[] longopt = {
            new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'h')
        };

        // The leading '-' makes non-option words return as code 1 with the word as optarg. The ':'
        // makes a missing value return ':', which falls into default. v, p, P, s and S take a
        // value, but only v is handled.
        argParser = new Getopt("LUCENE", args, "-:v:p:P:s:S:hH?", longopt);

        // Each iteration prints one status line, including for options such as -v that run no
        // action.
        while ((c = argParser.getopt()) != -1) {
            currentString = argParser.getOptarg();
            switch (c) {
                // An unrecognised word leaves success unchanged.
                case 1:
                    // command is non-option but always the first argument
                    printArgs(args);
                    action = currentString;
                    if (LuceneAction.isCreateIndex(action)) {
                        success = new Boolean(actionCreateIndex());
                    } else if (LuceneAction.isUpdateIndex(action)) {
                        success = new Boolean(actionUpdateIndex());
                    } else if (LuceneAction.isCheckIndex(action)) {
                        success = new Boolean(actionCheckIndex());
                    } else if (LuceneAction.isListIndex(action)) {
                        success = new Boolean(actionListIndex());
                    } else if (LuceneAction.isOptimizeIndex(action)) {
                        success = new Boolean(actionOptimizeIndex());
                    } else if (LuceneAction.isRemoveIndex(action)) {
                        success = new Boolean(actionRemoveIndex());
                    } else if (LuceneAction.isAddFile(action)) {
                        success = new Boolean(actionAddFiles());
                    } else if (LuceneAction.isRemoveFile(action)) {
                        success = new Boolean(actionRemoveFiles());
                    } else if (LuceneAction.isHelp(action)) {
                        success = new Boolean(actionHelp());
                    }
                    break;
                case 'v':
                    sesamLogger.setLevel(currentString);
                    mess = " set log level: " + currentString;
                    sesamLogger.debug(mess);
                    break;
                // printUsage exits with code 1, so these cases never return, and '?' also covers
                // unknown options.
                case '?':
                case 'h':
                case 'H':
                    printUsage();
                    break;
                default:
                    break;
            }

            // After the first iteration success is never null, so later options repeat the last
            // status. For example, "-v INFO update_index" first prints a not-supported ERROR for
            // the empty action, then the update's line.
            if (success == null) {
                mess = (new StringBuilder().append(STATUS).append("ERROR ").append(MSG).append(QUOT).append(action).append(NOT_SUPPORTED).append(QUOT)).toString();
                sesamLogger.info(mess);
                success = new Boolean(false);
            } else {
                if (success.booleanValue()) {
                    mess = STATUS + OK + MSG + QUOT + action + SUCCEEDED + resultString + QUOT;
                } else {
                    mess = STATUS + ERROR + MSG + QUOT + action + FAILED + resultString + QUOT;
                }
                sesamLogger.info(mess);
            }
            System.out.println(mess);


        }

        // Null only when getopt returned nothing at all, e.g. for empty args. The result is that
        // of the last iteration, not of all actions.
        if (success == null) {
            success = new Boolean(false);    // action not supported
        }


        sesamLogger.debug("LuceneUI finished.");
        return success.booleanValue();
    }

    /**
     * Creates an empty index only when the value after the word is "1". Any other value returns
     * false and leaves resultString as it was, and a missing value exits through printUsage.
     */
    private boolean actionCreateIndex() throws Exception {
        // Consumes the value following the action word so the main loop does not treat it as a new
        // action.
        argParser.getopt();
        currentString = argParser.getOptarg();
        if (currentString == null) {
            printUsage();
        }
        
        RemoteLucene remoteLucene = new RemoteLucene();
        
        boolean createIndex = "1".equals(currentString);

                
        
        if (createIndex) {
            // Create empty index            
            boolean retVal = remoteLucene.createEmptyIndex();
            resultString = remoteLucene.getResultString();
            
            return retVal;
        }

        return false;
    }

    /**
     * Takes no extra argument and passes false as addAllLisFiles' createIndex flag.
     */
    private boolean actionUpdateIndex() throws Exception {
        RemoteLucene remoteLucene = new RemoteLucene();
        boolean createIndex = false;
        boolean retVal = remoteLucene.addAllLisFiles(createIndex);
        resultString = remoteLucene.getResultString();
        return retVal;
    }

    /**
     * Succeeds only if the index exists, so a missing index gives an ERROR status line.
     */
    private boolean actionCheckIndex() throws Exception {
        RemoteLucene remoteLucene = new RemoteLucene();
        boolean exists = remoteLucene.indexExists();
        resultString = remoteLucene.getResultString();
        return exists;
    }

    /**
     * Names go to standard output between logged braces. The action always succeeds, e.g. an empty
     * index gives "Found 0 indexed lisfiles."
     */
    private boolean actionListIndex() throws Exception {
        RemoteLucene remoteLucene = new RemoteLucene();
        String[] names = remoteLucene.getLisfileNames();
        sesamLogger.info(" Lisfile Names:");
        sesamLogger.info(" {");
        for (String name : names) {
            System.out.println(name);
        }
        sesamLogger.info(" }");
        resultString = ("Found " + names.length + " indexed lisfiles.");
        return true;
    }

    /**
     * Always succeeds, with the document count as the result text.
     */
    private boolean actionNumDocs() throws Exception {
        RemoteLucene remoteLucene = new RemoteLucene();
        int numDocs = remoteLucene.getNumDocs();
        resultString = "Number of documents: " + numDocs;
        return true;
    }

    private boolean actionOptimizeIndex() throws Exception {
        RemoteLucene remoteLucene = new RemoteLucene();
        boolean retVal = remoteLucene.optimizeIndex();
        resultString = remoteLucene.getResultString();
        return retVal;
    }

    /**
     * Same confirmation rule as index creation: only "1" removes the index.
     */
    private boolean actionRemoveIndex() throws Exception {
        argParser.getopt();
        currentString = argParser.getOptarg();
        if (currentString == null) {
            printUsage();
        }
        RemoteLucene remoteLucene = new RemoteLucene();
        boolean removeIndex = "1".equals(currentString);
        if (removeIndex) {
            boolean retVal = remoteLucene.removeIndex();
            resultString = remoteLucene.getResultString();
            return retVal;
        } else {
            return false;
        }
    }

    /**
     * The value is passed unchanged, as one string, to addLisFiles.
     */
    private boolean actionAddFiles() throws Exception {
        argParser.getopt();
        currentString = argParser.getOptarg();
        if (currentString == null) {
            printUsage();
        }
        RemoteLucene remoteLucene = new RemoteLucene();

        String fileNamesList = currentString;
        boolean retVal = remoteLucene.addLisFiles(fileNamesList);
        resultString = remoteLucene.getResultString();
        return retVal;
    }

    private boolean actionRemoveFiles() throws Exception {
        argParser.getopt();
        currentString = argParser.getOptarg();
        if (currentString == null) {
            printUsage();
        }
        RemoteLucene remoteLucene = new RemoteLucene();
        String fileNamesList = currentString;
        int deleted = remoteLucene.removeLisFiles(fileNamesList);

        resultString = remoteLucene.getResultString();
        // Success means at least one file was removed, so removing nothing reports failure.
        return deleted > 0;
    }

    /**
     * Selected by the HELP word; it prints nothing and just yields an OK status line.
     */
    private boolean actionHelp() {
        return true;
    }

    /**
     * Writes no usage text and only terminates the JVM with exit code 1, so no status line
     * follows.
     */
    private void printUsage() {
        System.exit(1);
    }

    /**
     * Called for every non-option word, logging all raw arguments each time.
     */
    private void printArgs(String[] args) {
        StringBuffer result = new StringBuffer();
        result.append(" LuceneUI args: ");
        for (int i = 0; i < args.length; i++) {
            result.append(args[i] + " ");
        }
        sesamLogger.info(result.toString());
    }

    public static String getDescription() {
        return "Lucene Index User Interface";
    }
}

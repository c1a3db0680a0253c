package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import junit.framework.TestCase;

import org.apache.log4j.Level;

public class TestLuceneUI extends TestCase {
    RemoteData data = new RemoteData();
    SesamLogger sesamLogger = SesamLogger.getInstance();
    private final String STRIPLINE = "------------------------------------------";
    private final String TESTING = " - TESTING CLASS LuceneUI WITH ARGS:";
    private String testFile = "C:\\Programme\\SEPsesam\\var\\lis\\TEST_BACKUP-20100303_001_SC.lis";

    public TestLuceneUI(){
        super();
        sesamLogger.setLevel(Level.INFO);
    }

    private void logArgs(String[] args) {
        // pretty print args
        sesamLogger.info("{");
        for (int i = 0; i < args.length; i++) sesamLogger.info("  " + args[i]);
        sesamLogger.info("}");
    }

    /**
     * Test case #0:
     * - arguments: -
     * - expected result: help message
     */
    public void test00_NoArgs(){
        sesamLogger.info(STRIPLINE);
        sesamLogger.info(getName() + TESTING);
        String[] args = new String[0];
        logArgs(args);
        LuceneUI.main(args);
    }
    
    /**
     * Test case #1:
     * - arguments: "CREATE_INDEX 1"
     * - expected result: lucene index
     */
    public void test01_CreateIndex(){
        sesamLogger.info(getName() + TESTING);
        String[] args = new String[] { "CREATE_INDEX",
          "1" };
        logArgs(args);
        LuceneUI.main(args);
    }

    /**
     * Test case #2:
     * - arguments: "CHECK_INDEX"
     * - expected result: true
     */
    public void test02_CheckIndex(){
        sesamLogger.info(STRIPLINE);
        sesamLogger.info(getName() + TESTING);
        String[] args = new String[] { "CHECK_INDEX" };
        logArgs(args);
        LuceneUI.main(args);
    }

    /**
     * Test case #3:
     * - arguments: "LIST_INDEX"
     * - expected result: listing of all available indexes
     */
    public void test03_ListIndex(){
        sesamLogger.info(getName() + TESTING);
        String[] args = new String[] { "LIST_INDEX" };
        logArgs(args);
        LuceneUI.main(args);
    }

    /**
     * Test case #4:
     * - arguments: "NUM_DOCS"
     * - expected result: number of docments in specific index
     */
    public void _test04_NumDocs(){
        sesamLogger.info(getName() + TESTING);
        String[] args = new String[] { "NUM_DOCS" };
        logArgs(args);
        LuceneUI.main(args);
    }

    /**
     * Test case #5:
     * - arguments: "REMOVE_FILE <file>"
     * - expected result: true, if successfull
     */
    public void _test05_RemoveFile(){
        sesamLogger.info(getName() + TESTING);
        String[] args = new String[] { "REMOVE_FILE",
          testFile };
        logArgs(args);
        LuceneUI.main(args);
    }

    /**
     * Test case #6:
     * - arguments: "ADD_FILE <file>"
     * - expected result: true, if successfull
     */
    public void _test06_AddFile(){
        sesamLogger.info(getName() + TESTING);
        String[] args = new String[] { "ADD_FILE",
          "C:\\Programme\\SEPsesam\\var\\lis\\TEST_BACKUP-20100325_001_SC.lis" };
        logArgs(args);
        LuceneUI.main(args);
    }

    /**
     * Test case #7:
     * - arguments: -
     * - expected result: true, if successfull
     */
    public void test07_SequenceAddRemoveFile(){
        sesamLogger.info(getName() + TESTING);
        _test04_NumDocs();
        _test06_AddFile();
        _test04_NumDocs();
        _test05_RemoveFile();
        _test04_NumDocs();
    }

    /**
     * Test case #8:
     * - arguments: "UPDATE_INDEX"
     * - expected result: true
     */
    public void _test08_UpdateIndex(){
        sesamLogger.info(STRIPLINE);
        sesamLogger.info(getName() + TESTING);
        String[] args = new String[] { "UPDATE_INDEX" };
        logArgs(args);
        LuceneUI.main(args);
    }

    /**
     * Test case #9:
     * - arguments: -
     * - expected result: true, if successfull
     */
    public void test09_SequenceUpdateRemoveFileUpdate(){
        sesamLogger.info(getName() + TESTING);
        _test04_NumDocs();
        _test08_UpdateIndex();
        _test04_NumDocs();
        _test05_RemoveFile();
        _test04_NumDocs();
        _test08_UpdateIndex();
        _test04_NumDocs();
    }

    /**
     * Test case #10:
     * - arguments: "REMOVE_INDEX 1"
     * - expected result: true
     */
    public void test10_RemoveIndex(){
        sesamLogger.info(STRIPLINE);
        sesamLogger.info(getName() + TESTING);
        String[] args = new String[] { "REMOVE_INDEX",
          "1" };
        logArgs(args);
        LuceneUI.main(args);
    }

    /**
     * Test case #11:
     * - arguments: "UNDEFINED_ACTION"
     * - expected result: no action taken, usage output
     */
    public void test11_UndefinedAction(){
        sesamLogger.info(STRIPLINE);
        sesamLogger.info(getName() + TESTING);
        String[] args = new String[] { "UNDEFINED_ACTION" };
        logArgs(args);
        LuceneUI.main(args);
    }

    public void main(String[] args){
        sesamLogger.info("PLEASE START AS A JUNIT TEST CASE");
    }
    
    public static String getDecription() {
        return "JUnit tests for the Lucene User Interface methods";
    }
}

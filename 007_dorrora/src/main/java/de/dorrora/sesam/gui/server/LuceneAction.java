/*
 * Maps the command-line action words to integer codes and back. Each is* check upper-cases its
 * argument and tests it as a whole-string regular expression, so matching ignores case. getString
 * returns the word for a code, or an empty string for an unknown code.
 */
package de.dorrora.sesam.gui.server;

/**
 * <p>Title: LuceneAction</p>
 * <p>Description: Define Lucene Actions.</p>
 */
public class LuceneAction {

    /**
     * ADD_FILES and REMOVE_FILES map to the singular words ADD_FILE and REMOVE_FILE, which are the
     * words isAddFile and isRemoveFile accept.
     */
    protected static final int CREATE_INDEX = 0;
    protected static final int UPDATE_INDEX = 1;
    protected static final int CHECK_INDEX = 2;
    protected static final int LIST_INDEX = 3;
    protected static final int OPTIMIZE_INDEX = 4;
    protected static final int REMOVE_INDEX = 5;
    protected static final int ADD_FILES = 6;
    protected static final int REMOVE_FILES = 7;
    protected static final int HELP = 8;

    /**
     * Private so the class is not instantiated; all members are static.
     */
    private LuceneAction() {
    }

    /**
     * Example: "create_index" upper-cases to CREATE_INDEX and matches, while "CREATE_INDEX2" does
     * not, because matches needs the whole string. A null action throws NullPointerException.
     */
    protected static boolean isCreateIndex(String action) {
        return action.toUpperCase().matches("CREATE_INDEX");
    }

    protected static boolean isUpdateIndex(String action) {
        return action.toUpperCase().matches("UPDATE_INDEX");
    }

    protected static boolean isCheckIndex(String action) {
        return action.toUpperCase().matches("CHECK_INDEX");
    }

    protected static boolean isListIndex(String action) {
        return action.toUpperCase().matches("LIST_INDEX");
    }

    protected static boolean isOptimizeIndex(String action) {
        return action.toUpperCase().matches("OPTIMIZE_INDEX");
    }

    protected static boolean isRemoveIndex(String action) {
        return action.toUpperCase().matches("REMOVE_INDEX");
    }

    protected static boolean isAddFile(String action) {
        return action.toUpperCase().matches("ADD_FILE");
    }

    protected static boolean isRemoveFile(String action) {
        return action.toUpperCase().matches("REMOVE_FILE");
    }

    protected static boolean isHelp(String action) {
        return action.toUpperCase().matches("HELP");
    }

    /**
     * The tests are independent, but the codes are distinct, so at most one assigns. For example,
     * 6 gives ADD_FILE and 9 gives an empty string.
     */
    protected static String getString(int action) {
        String result = "";
        if (action == CREATE_INDEX) {
            result = "CREATE_INDEX";
        }
        if (action == UPDATE_INDEX) {
            result = "UPDATE_INDEX";
        }
        if (action == CHECK_INDEX) {
            result = "CHECK_INDEX";
        }
        if (action == LIST_INDEX) {
            result = "LIST_INDEX";
        }
        if (action == OPTIMIZE_INDEX) {
            result = "OPTIMIZE_INDEX";
        }
        if (action == REMOVE_INDEX) {
            result = "REMOVE_INDEX";
        }
        if (action == ADD_FILES) {
            result = "ADD_FILE";
        }
        if (action == REMOVE_FILES) {
            result = "REMOVE_FILE";
        }
        if (action == HELP) {
            result = "HELP";
        }
        return result;
    }
}

/*
 * Maps CLI action words to integer codes and back. Each is* predicate upper-cases the given word
 * and compares it with one fixed keyword, so "add", "Add" and "ADD" all match while "adds" does
 * not. getString turns a code back into its upper-case word. All members are static, and the
 * private constructor keeps the class from being instantiated.
 */
package de.dorrora.sesam.cli;

public class CliAction {
    /**
     * Codes 0 to 15 name the plain actions. getString is the reverse map, and any code not listed
     * here comes back as an empty string.
     */
    protected static final int ADD              = 0;
    protected static final int MODIFY           = 1;
    protected static final int REMOVE           = 2;
    protected static final int LIST             = 3;
    protected static final int HELP             = 4;
    protected static final int START            = 5;
    protected static final int RELEASE          = 6;
    protected static final int RESTORE          = 7;
    protected static final int MOUNT            = 8;
    protected static final int DISMOUNT         = 9;
    protected static final int UNLOAD           = 10;
    protected static final int LOAD             = 11;
    protected static final int IMPORT           = 12;
    protected static final int EXPORT           = 13;
    protected static final int SEND             = 14;
    protected static final int RESTART          = 15;
    /**
     * Shortcut codes start at 50, apart from the plain actions. getString renders each as the bare
     * word: INIT_SHORTCUT gives "INIT", and both RESTORE (7) and RESTORE_SHORTCUT (52) give
     * "RESTORE", so the word alone does not tell which code it came from.
     */
    protected static final int INIT_SHORTCUT    = 50;
    protected static final int BACKUP_SHORTCUT  = 51;
    protected static final int RESTORE_SHORTCUT = 52;
    protected static final int MIGRATE_SHORTCUT = 53;
    /**
     * UPDATE sits at 255, outside both ranges, and getString still maps it back to "UPDATE".
     */
    protected static final int UPDATE           = 255;

    private CliAction() {
    }

    /**
     * The pattern holds only letters, so String.matches acts as a whole-string equality test, and
     * upper-casing first makes it case-insensitive. A null argument throws NullPointerException
     * from toUpperCase.
     */
    protected static boolean isAdd(String action) {
        return action.toUpperCase().matches("ADD");
    }

    protected static boolean isModify(String action) {
        return action.toUpperCase().matches("MODIFY");
    }

    protected static boolean isRemove(String action) {
        return action.toUpperCase().matches("REMOVE");
    }

    protected static boolean isList(String action) {
        return action.toUpperCase().matches("LIST");
    }

    protected static boolean isHelp(String action) {
        return action.toUpperCase().matches("HELP");
    }

    /**
     * SQL has a predicate but no numeric code here, so getString has no branch for it.
     */
    protected static boolean isSQL(String action) {
        return action.toUpperCase().matches("SQL");
    }

    protected static boolean isStart(String action) {
        return action.toUpperCase().matches("START");
    }

    protected static boolean isMount(String action) {
        return action.toUpperCase().matches("MOUNT");
    }

    protected static boolean isDismount(String action) {
        return action.toUpperCase().matches("DISMOUNT");
    }

    protected static boolean isUnload(String action) {
        return action.toUpperCase().matches("UNLOAD");
    }

    protected static boolean isLoad(String action) {
        return action.toUpperCase().matches("LOAD");
    }

    protected static boolean isImport(String action) {
        return action.toUpperCase().matches("IMPORT");
    }

    protected static boolean isExport(String action) {
        return action.toUpperCase().matches("EXPORT");
    }

    protected static boolean isUpdate(String action) {
        return action.toUpperCase().matches("UPDATE");
    }

    protected static boolean isSend(String action) {
        return action.toUpperCase().matches("SEND");
    }

    protected static boolean isInit(String action) {
        return action.toUpperCase().matches("INIT");
    }

    protected static boolean isBackup(String action) {
        return action.toUpperCase().matches("BACKUP");
    }

    /**
     * isRestore and isMigrate are public while the other predicates are protected, so only these
     * two can be called from outside the package and its subclasses.
     */
    public static boolean isRestore(String action) {
        return action.toUpperCase().matches("RESTORE");
    }

    public static boolean isMigrate(String action) {
        return action.toUpperCase().matches("MIGRATE");
    }

    protected static boolean isRestart(String action) {
        return action.toUpperCase().matches("RESTART");
    }

    /**
     * Walks an if-else chain of constant comparisons, and since the constants are distinct at most
     * one branch fires. For example, getString(52) returns "RESTORE", while getString(99) hits no
     * branch and returns the initial empty string.
     */
    protected static String getString(int action) {
        String result = "";

        if (action == ADD) {
            result = "ADD";
        } else if (action == MODIFY) {
            result = "MODIFY";
        } else if (action == REMOVE) {
            result = "REMOVE";
        } else if (action == LIST) {
            result = "LIST";
        } else if (action == HELP) {
            result = "HELP";
        } else if (action == START) {
            result = "START";
        } else if (action == UPDATE) {
            result = "UPDATE";
        } else if (action == UNLOAD) {
            result = "UNLOAD";
        } else if (action == SEND) {
            result = "SEND";
        } else if (action == RESTORE_SHORTCUT) {
            result = "RESTORE";
        } else if (action == RESTORE) {
            result = "RESTORE";
        } else if (action == RELEASE) {
            result = "RELEASE";
        } else if (action == MOUNT) {
            result = "MOUNT";
        } else if (action == LOAD) {
            result = "LOAD";
        } else if (action == INIT_SHORTCUT) {
            result = "INIT";
        } else if (action == IMPORT) {
            result = "IMPORT";
        } else if (action == EXPORT) {
            result = "EXPORT";
        } else if (action == DISMOUNT) {
            result = "DISMOUNT";
        } else if (action == BACKUP_SHORTCUT) {
            result = "BACKUP";
        } else if (action == MIGRATE_SHORTCUT) {
            result = "MIGRATE";
        } else if (action == RESTART) {
            result = "RESTART";
        }

        return result;
    }
}

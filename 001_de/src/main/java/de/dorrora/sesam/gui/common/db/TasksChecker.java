package de.dorrora.sesam.gui.common.db;

/**
 * This is an utility class for checking input values
 * for tasks.
 *
 */
public class TasksChecker {
    
    private static final int MAX_TASK_NAME_LENGTH = 32;
    private static final int MAX_CRYPT_KEY_LENGTH = 128;
    private static final int MAX_CRYPT_SAVEKEY_LENGTH = 2;
    
    public static boolean isTaskNameTooLong(String clientName) {
        return (clientName.length() > MAX_TASK_NAME_LENGTH);
    }
    
    /**
     * @return Returns the maxTaskNameLength.
     */
    public static int getMaxTaskNameLength() {
        return MAX_TASK_NAME_LENGTH;
    }

    /**
     * This method checks whether a key for crypting
     * exceeds the maximum length.
     * @param clientName
     * @return true if the key is too long
     */
    public static boolean checkMaxCryptKeyLength(String clientName) {
        return (clientName.length() > MAX_CRYPT_KEY_LENGTH);
    }

    /**
     * @return Returns the maxCryptKeyLength.
     */
    public static int getMaxCryptKeyLength() {
        return MAX_CRYPT_KEY_LENGTH;
    }

    
    /**
     * This method checks the pre/post field of a task data
     * object.
     * @param prepost
     * @return true if the field consists of four 'y' or 'n' characters
     */
    public static boolean checkPrePost(String prepost) {
        prepost = prepost.toLowerCase();
        return prepost.matches("[yn]{4}");
    }

    public static boolean checkRPrePost(String prepost) {
        prepost = prepost.toLowerCase();
        return prepost.matches("[yn]{4}");
    }

    public static boolean checkNfsMount(String taskNfsMount) {
        return taskNfsMount.matches("[yn]");
    }

    /**
     * @return Returns the maxCryptSavekeyLength.
     */
    public static int getMaxCryptSavekeyLength() {
        return MAX_CRYPT_SAVEKEY_LENGTH;
    }
}

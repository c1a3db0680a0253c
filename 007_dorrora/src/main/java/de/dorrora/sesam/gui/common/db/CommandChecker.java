/*
 * Static length checks for command fields against fixed column limits, plus getters that expose
 * each limit. Every isXTooLong method treats null as not too long and returns true only when the
 * length exceeds its limit, so a value exactly at the limit passes.
 */
package de.dorrora.sesam.gui.common.db;

public class CommandChecker {

    private final static int MAX_COMMAND_NAME_LENGTH = 50;
    private final static int MAX_COMMAND_OWNER_LENGTH = 30;
    /**
     * The type holds one character: "F" passes, "FX" is reported too long, and an empty string
     * passes.
     */
    private final static int MAX_COMMAND_TYPE_LENGTH = 1;
    private final static int MAX_COMMAND_HOST_LENGTH = 64;
    private final static int MAX_COMMAND_USERNAME_LENGTH = 32;
    /**
     * Example: a 256-character command is too long, a 255-character one is not.
     */
    private final static int MAX_COMMAND_LENGTH = 255;
    
    //private constructor for utility class
    private CommandChecker(){}
    
    public static boolean isCommandNameTooLong(String commandName) {
        // Null is reported as not too long; whether a value is required isn't decided here.
        if (commandName == null) return false;
        
        boolean result = commandName.length() > MAX_COMMAND_NAME_LENGTH;
        return result;
    }
    
    public static boolean isCommandOwnerTooLong(String commandOwner) {
        if (commandOwner == null) return false;
        
        boolean result = commandOwner.length() > MAX_COMMAND_OWNER_LENGTH;
        return result;
    }
    
    public static boolean isCommandTypeTooLong(String commandType) {
        if (commandType == null) return false;
        
        boolean result = commandType.length() > MAX_COMMAND_TYPE_LENGTH;
        return result;
    }
    
    public static boolean isCommandHostTooLong(String commandHost) {
        if (commandHost == null) return false;
        
        boolean result = commandHost.length() > MAX_COMMAND_HOST_LENGTH;
        return result;
    }
    
    public static boolean isCommandUserNameTooLong(String commandUserName) {
        if (commandUserName == null) return false;
        
        boolean result = commandUserName.length() > MAX_COMMAND_USERNAME_LENGTH;
        return result;
    }
    
    public static boolean isCommandTooLong(String command) {
        if (command == null) return false;
        
        boolean result = command.length() > MAX_COMMAND_LENGTH;
        return result;
    }
    
    /**
     * These getters return the same constants the checks use, so messages can quote the limit.
     */
    public static int getMAX_COMMAND_NAME_LENGTH() {
        return MAX_COMMAND_NAME_LENGTH;
    }
    public static int getMAX_COMMAND_OWNER_LENGTH() {
        return MAX_COMMAND_OWNER_LENGTH;
    }
    public static int getMAX_COMMAND_TYPE_LENGTH() {
        return MAX_COMMAND_TYPE_LENGTH;
    }
    public static int getMAX_COMMAND_HOST_LENGTH() {
        return MAX_COMMAND_HOST_LENGTH;
    }
    public static int getMAX_COMMAND_USERNAME_LENGTH() {
        return MAX_COMMAND_USERNAME_LENGTH;
    }
    public static int getMAX_COMMAND_LENGTH() {
        return MAX_COMMAND_LENGTH;
    }
}

/*
 * Holds the security log message templates for password changes, logins and system user creation
 * or reset, each a lookup key plus a text with numbered placeholders; message() falls back to the
 * key when the text is null.
 */
package de.dorrora.sesam.gui.common.logging.messages;

import de.dorrora.sesam.common.logging.LogMessage;

public enum SecurityMessages implements LogMessage {
    PASSWORD_CHANGED("password.changed","Password changed for {0}: {1}"),
    LOGIN_SUCCESS("login.success","Successfull login for {0}: {1}"),
    USER_GENERATED("user.generated","GENERATED NEW SYSTEM USER: name={0}"),
    USER_RESET("user.reset","RESET SYSTEM USER: name={0}"),
    LOGIN_FAILED("login.failed", "Login for {0} failed: {1}");

    private String key;
    private String message;

    private SecurityMessages(String key, String message) {
        this.key = key;
        this.message = message;
    }

    @Override
    public String message() {
        if (message == null) {
            return key;
        }
        return message;
    }

    @Override
    public String key() {
        return key;
    }
}

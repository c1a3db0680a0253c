/*
 * Lists security log messages, each pairing a key with a text whose {0} and {1} placeholders take
 * arguments such as the user name. message() falls back to the key when the text is null, which no
 * constant here triggers.
 */
package de.dorrora.sesam.common.logging.messages;

import de.dorrora.sesam.common.logging.LogMessage;

public enum SecurityMessages implements LogMessage {
    PASSWORD_CHANGED("password.changed", "Password changed for user {0}."),
    LOGIN_SUCCESS("login.success", "Successfull login for {0}: {1}"),
    USER_GENERATED("user.generated", "GENERATED NEW SYSTEM USER: name={0}"),
    USER_RESET("user.reset", "RESET SYSTEM USER: name={0}"),
    LOGIN_FAILED("login.failed", "Login for {0} failed: {1}");

    private String key;
    private String message;

    private SecurityMessages(String key, String msg) {
        this.key = key;
        this.message = msg;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String message() {
        if ( this.message == null ) {
            return this.key;
        }
        return this.message;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String key() {
        return this.key;
    }
}

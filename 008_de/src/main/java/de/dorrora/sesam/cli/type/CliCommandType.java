/*
 * Lists the CLI command verbs and renders them as lower-case or capitalized text, with NONE as the
 * fallback when parsing unknown input.
 */
package de.dorrora.sesam.cli.type;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public enum CliCommandType implements Serializable {
    ADD,
    BACKUP,
    CLEAR,
    CHECK,
    DIR,
    DISABLE,
    DISMOUNT,
    DOWNLOAD,
    ENABLE,
    EXPORT,
    GET,
    GENERATE,
    HELP,
    IMPORT,
    INIT,
    LINK,
    LIST,
    LOAD,
    MIGRATE,
    MODIFY,
    MOUNT,
    NONE,
    REFRESH,
    REMOVE,
    RENAME,
    RENDER,
    REPORT,
    RESET,
    RESETCBT,
    RESTART,
    RESTORE,
    SEND,
    SHOW,
    SQL,
    START,
    UPDATE,
    UNLINK,
    UNLOAD;

    /**
     * Example: RESETCBT gives "Resetcbt", since only the first letter is kept upper case.
     */
    public String nameCapitalized() {
        String n = this.name();
        return Character.toTitleCase(n.charAt(0)) + n.substring(1).toLowerCase();
    }

    @Override
    public String toString() {
        return this.name().toLowerCase();
    }

    /**
     * Blank or null input and trimmed text not exactly matching a constant name return NONE, so
     * lower-case toString output such as "add" does not parse back.
     */
    public static CliCommandType fromString(String commandtype) {
        try {
            if (StringUtils.isNotBlank(commandtype)) {
                return valueOf(StringUtils.trim(commandtype));
            }
        } catch (IllegalArgumentException e) {
            // do nothing
        }
        return NONE;
    }
}

/*
 * Names the grouping categories; toString returns the lowercase label passed to the constructor,
 * such as "security", not the constant name.
 */
package de.dorrora.sesam.gui.common.logging;

public enum LogGroup {
    SECURITY("security"), PERFORMANCE("performance"), CACHE("cache"), MONITORING("monitoring"), START("start"), SUCCESS(
            "success"), INFO("info"), WARN("warn"), DEBUG("debug"), TRACE("trace"), SUB("sub"), TRANSFER("transfer"), ABORT("abort"), ERROR("error"), RETRY("retry");

    private String logGroup;

    LogGroup(String value) {
        this.logGroup = value;
    }

    @Override
    public String toString() {
        return this.logGroup;
    }
}

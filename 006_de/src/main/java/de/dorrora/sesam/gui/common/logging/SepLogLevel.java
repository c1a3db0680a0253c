/*
 * Parses level names or digits into levels that carry a display prefix and a rank; is() compares
 * ranks, and a higher rank means more detailed output.
 */
package de.dorrora.sesam.gui.common.logging;

import org.apache.commons.lang.StringUtils;

public enum SepLogLevel {
    TRACE("Trace:   ", 4), DEBUG("Debug:   ", 3), INFO("Info:    ", 2), EXEC("Exec:    ", 1), WARN("Warning: ", 0), ERROR("Error:   ", 0), FATAL(
            "Fatal:   ", 0);

    private String customName;
    /** Number of level, used to compare different log levels */
    private int num;

    SepLogLevel(String customName, int iLevel) {
        this.customName = customName;
        this.num = iLevel;
    }

    /**
     * Matching is case-insensitive on the whole string: TRACE or 4, DEBUG or 3, INFO or 2, EXEC or
     * 1, ERROR or 0; WARN and FATAL match only by name, and anything else, such as "verbose",
     * stays INFO.
     */
    public static SepLogLevel fromString(String levelString) {
        // INFO is default
        if (StringUtils.isBlank(levelString)) {
            // Blank input is replaced by "2", which resolves to INFO.
            levelString = "2";
        }
        SepLogLevel level = SepLogLevel.INFO;
        // This check stands outside the chain below; TRACE input matches none of those branches,
        // so TRACE is kept.
        if (levelString.toUpperCase().matches(SepLogLevel.TRACE + "|4")) {
            level = SepLogLevel.TRACE;
        }
        if (levelString.toUpperCase().matches(SepLogLevel.DEBUG + "|3")) {
            level = SepLogLevel.DEBUG;
        } else if (levelString.toUpperCase().matches(SepLogLevel.INFO + "|2")) {
            level = SepLogLevel.INFO;
        } else if (levelString.toUpperCase().matches(SepLogLevel.EXEC + "|1")) {
            level = SepLogLevel.EXEC;
        } else if (levelString.toUpperCase().matches(SepLogLevel.WARN.toString())) {
            level = SepLogLevel.WARN;
        } else if (levelString.toUpperCase().matches(SepLogLevel.ERROR + "|0")) {
            level = SepLogLevel.ERROR;
        } else if (levelString.toUpperCase().equals(SepLogLevel.FATAL.toString())) {
            level = SepLogLevel.FATAL;
        }

        return level;
    }

    public String getCustomName() {
        return customName;
    }

    public int getNum() {
        return this.num;
    }

    /**
     * Checks if this Log Level is greater than or equal to the log-level given.
     *
     * @param minLevel
     * @return
     */
    public boolean is(SepLogLevel minLevel) {
        // For example, DEBUG.is(INFO) is 3 >= 2, which is true; WARN, ERROR and FATAL all rank 0.
        return this.num >= minLevel.num;
    }
}

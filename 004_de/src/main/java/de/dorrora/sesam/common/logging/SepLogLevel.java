/*
 * Maps level names or digits onto seven levels, each with a padded label and a verbosity number
 * where higher means more output. is() compares only these numbers, so WARN, ERROR and FATAL, all
 * 0, count as equal.
 */
package de.dorrora.sesam.common.logging;

import org.apache.commons.lang3.StringUtils;

public enum SepLogLevel {
    TRACE("Trace:   ",4),
    DEBUG("Debug:   ",3),
    INFO("Info:    ", 2),
    EXEC("Exec:    ", 1),
    WARN("Warning: ", 0),
    ERROR("Error:   ",0),
    FATAL("Fatal:   ",0);

    private String customName;
    private int num;
    private SepLogLevel( String customName, int iLevel){
        this.customName = customName;
        this.num = iLevel;
    }

    /**
     * Input is upper-cased and must match a whole alternative. "debug" or "3" gives DEBUG and "0"
     * gives ERROR, while WARN and FATAL accept only their names. Null or blank becomes "1" and so
     * EXEC. Any other text, such as "5", falls back to INFO.
     */
    public static SepLogLevel fromString( String levelString ){
        if ( StringUtils.isBlank(levelString)) {
            levelString = "1";
        }
        SepLogLevel level = INFO;
        if (levelString.toUpperCase().matches("TRACE|4")) {
            level = TRACE;
        } else if ( levelString.toUpperCase().matches("DEBUG|3") ){
            level = DEBUG;
        }  else if ( levelString.toUpperCase().matches("INFO|2") ){
            level = INFO;
        }  else if ( levelString.toUpperCase().matches("EXEC|1") ){
            level = EXEC;
        }  else if ( levelString.toUpperCase().matches("WARN") ){
            level = WARN;
        }  else if ( levelString.toUpperCase().matches("ERROR|0") ){
            level = ERROR;
        }  else if ( levelString.toUpperCase().equals("FATAL") ){
            level = FATAL;
        }
        return level;
    }

    public String getCustomName() {
        return this.customName;
    }

    public int getNum() {
        return this.num;
    }

    /**
     * True when this level is at least as verbose as minLevel; for example DEBUG(3).is(INFO(2)) is
     * true and INFO.is(DEBUG) is false.
     */
    public boolean is(SepLogLevel minLevel) {
        return this.num >= minLevel.num;
    }
}

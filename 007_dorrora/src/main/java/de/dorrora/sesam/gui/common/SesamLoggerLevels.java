/*
 * Adds a log4j level named EXEC with value INFO_INT + 5000, so it ranks between INFO and WARN, and
 * both toLevel lookups map any input to it.
 */
package de.dorrora.sesam.gui.common;

import org.apache.log4j.Level;

public class SesamLoggerLevels extends Level
{

    public SesamLoggerLevels(int level, String levelStr, int syslogEquivalent)
    {
        super(level, levelStr, syslogEquivalent);
    }
    
    // ------------------------------------------------------
    public static final SesamLoggerLevels EXEC = new SesamLoggerLevels(Level.INFO_INT + 5000,
            "EXEC", 0);

    /**
     * Returns EXEC whatever the value or default.
     */
    public static SesamLoggerLevels toLevel(int val, Level defaultLevel)
    {
        return EXEC;
    }

    /**
     * Returns EXEC whatever the name or default.
     */
    public static SesamLoggerLevels toLevel(String sArg, Level defaultLevel)
    {
        return EXEC;
    }
}

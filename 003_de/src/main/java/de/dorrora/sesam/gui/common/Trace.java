package de.dorrora.sesam.gui.common;

/**
 * Global trace options.
 * 
 * 
 * 
 */
public final class Trace {

    /** Trace level for trace records */
    public final static int cleanLevel = 0;

    /** Trace level for exception handling */
    public final static int exceptionLevel = 1;

    /** Trace level for Sql statements */
    public final static int sqlLevel = 1;

    /** Trace level for connect to server */
    public final static int connectLevel = 1;

    /** Trace level for userTraces */
    public final static int userLevel = 2;

    /** Trace level for database reqests */
    public final static int dbReqLevel = 2;

    /** Trace level for timer threads */
    public final static int cyclicLevel = 3;

    /** Trace level for Sm exe commands */
    public final static int smExeLevel = 4;

    /** Trace level for development */
    public final static int developLevel = 7;

    /** Trace level for log streams */
    public final static int logStreamLevel = 8;

    /** Level for additional user traces */
    public final static int suTraceLevel = 9;

    /** Level which is set as global trace options for all modules */
    public static int actLevel = userLevel;

    /**
     * Set the global trace level.
     * 
     * @param traceLevel
     *            the selected trace level
     */
    public static void setGTrace(final String traceLevel) {
        // A non-numeric string throws NumberFormatException and leaves the current level
        // unchanged.
        actLevel = Integer.parseInt(traceLevel);
    }

    /**
     * Set the global trace level.
     * 
     * @param traceLevel
     *            the selected trace level
     */
    public static void setGTrace(final int traceLevel) {
        // Accepts any int with no range check. 0 passes only cleanLevel traces, 9 or more passes
        // all of them, and a negative value passes none.
        actLevel = traceLevel;
    }

    /**
     * Get the global trace level.
     * 
     * @return the current set trace level
     */
    public static int getGTrace() {
        // Shared by all modules, since actLevel is a single static field.
        return actLevel;
    }

    /**
     * Returns true if a trace should be issued on requested level.
     * 
     * @param traceLevel
     *            the level to request
     * @return true if dotrace should be performed, false if dimissed
     */
    public static boolean doTrace(final int traceLevel) {
        // Show only requests of current level or lower
        return actLevel >= traceLevel;
    }

    /**
     * The cvs revision tag.
     * 
     * @return the revision number of this module.
     */
    String getCVSId() {
        return "$Id: Trace.java,v 1.8 2008/02/21 16:37:13 devuser Exp $";
    }
}

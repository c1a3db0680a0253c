/*
 * Fixed zero-based column positions, numbered 0 through 11 without gaps, so code can index a row's
 * columns by name instead of by raw number.
 */
package de.dorrora.sesam.gui.client.wizard;

public final class RWConstants {
    public static final int taskCol = 0;
    public static final int startTimCol = 1;
    public static final int cntCol = 2;
    public static final int fdiTypeCol = 3;
    public static final int lblCntCol = 4;
    public static final int blocksCol = 5;
    public static final int clientCol = 6;
    public static final int datumCol = 7;
    public static final int stateCol = 8;
    public static final int clientIdCol = 9;
    public static final int backupTypeCol = 10;
    /**
     * Highest index in use, so eleven plus one gives twelve columns.
     */
    public static final int originalSavesetCol = 11;
}

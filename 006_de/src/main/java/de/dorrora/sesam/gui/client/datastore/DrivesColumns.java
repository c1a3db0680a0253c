/*
 * Defines zero-based column indices 0 through 5 for drive data, one constant per column.
 */
package de.dorrora.sesam.gui.client.datastore;

public class DrivesColumns {

    public static final int 	DRIVENUM_COL = 0,
    							DRIVEGROUP_COL = 1,
    							CLIENTNAME_COL = 2,
    							PATH_COL = 3,
    							SMSCNTS_COL = 4,
    							ACCESS_MODE_COL = 5;
}

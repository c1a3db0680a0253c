/*
 * Holds the nine localized header labels for the SLR log table, in display order.
 * SlrLogsByStatusTable creates one lazily and hands it to setDataVector on its first populateTable
 * call. Each label's position must match that table's column index fields: serverCol 0 through
 * msgCol 8.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

/*
 * This class keeps the column names of a <code>SlrLogsByStatusTable</code> for the table header.
 */
public class SlrLogsByStatusColumns extends Vector {
	private static final long serialVersionUID = -9217460900726424750L;

	/**
	 * Keep this order in step with the index fields. The server label goes to index 0 and the
	 * message label to index 8, so reordering these calls would put headers over the wrong data.
	 */
	public SlrLogsByStatusColumns() {
        addElement( LocalStrings.getString( "SlrLogsByStatusColumns.Server" ) );
        addElement( LocalStrings.getString( "SlrLogsByStatusColumns.SLR_id" ) );
        addElement( LocalStrings.getString( "SlrLogsByStatusColumns.DB_id" ) );
        addElement( LocalStrings.getString( "SlrLogsByStatusColumns.Log_number" ) );
        addElement( LocalStrings.getString( "SlrLogsByStatusColumns.State" ) );
        addElement( LocalStrings.getString( "SlrLogsByStatusColumns.Begin_page" ) );
        addElement( LocalStrings.getString( "SlrLogsByStatusColumns.End_page" ) );
        addElement( LocalStrings.getString( "SlrLogsByStatusColumns.Log_date" ) );
        addElement( LocalStrings.getString( "SlrLogsByStatusColumns.Msg" ) );
    };
    
    String getCVSId() {
        return "$Id: SlrLogsByStatusColumns.java,v 1.2 2008/10/02 14:04:32 dev Exp $";
    }

}

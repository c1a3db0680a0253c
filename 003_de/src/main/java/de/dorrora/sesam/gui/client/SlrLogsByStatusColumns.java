/*
 * Builds an ordered list of nine localized column labels, each looked up by resource key through
 * LocalStrings.
 */
package de.dorrora.sesam.gui.client;

import java.util.Vector;

public class SlrLogsByStatusColumns extends Vector {
    
    /**
     * Insertion order fixes the column positions, so index 0 holds the server label and index 8
     * the message label; reordering these calls shifts every column index.
     */
    public SlrLogsByStatusColumns() {
        addElement(LocalStrings.getString("SlrLogsByStatusColumns.Server"));  //$NON-NLS-1$
        addElement(LocalStrings.getString("SlrLogsByStatusColumns.SLR_id"));  //$NON-NLS-1$
        addElement(LocalStrings.getString("SlrLogsByStatusColumns.DB_id"));  //$NON-NLS-1$
        addElement(LocalStrings.getString("SlrLogsByStatusColumns.Log_number"));  //$NON-NLS-1$
        addElement(LocalStrings.getString("SlrLogsByStatusColumns.State"));  //$NON-NLS-1$
        addElement(LocalStrings.getString("SlrLogsByStatusColumns.Begin_page"));  //$NON-NLS-1$
        addElement(LocalStrings.getString("SlrLogsByStatusColumns.End_page"));  //$NON-NLS-1$
        addElement(LocalStrings.getString("SlrLogsByStatusColumns.Log_date"));  //$NON-NLS-1$
        addElement(LocalStrings.getString("SlrLogsByStatusColumns.Msg"));  //$NON-NLS-1$
    }
    
    /**
     * Returns a constant revision-control keyword string, visible only within the package.
     */
    String getCVSId() {
        return "$Id: SlrLogsByStatusColumns.java,v 1.1 2005/03/29 07:57:40 cvsuser Exp $"; //$NON-NLS-1$
    }
}

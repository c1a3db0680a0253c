/*
 * Static helpers that prepare a media tree table: they load media results into a
 * MediaTreeTableModel as one row per result, set the model's column names, hide a fixed set of
 * columns and fit column widths. The helpers share no state and work only on the model or table
 * passed in. The column numbers in hideColumns are positions, so they only hit the intended
 * columns while the name list from MediaByStatusColumns keeps its order.
 */
package de.dorrora.sesam.gui.client.mediaaction;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;

import de.dorrora.sesam.gui.client.access.DataStoreDataAccess;
import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.client.status.media.MediaByStatusColumns;
import de.dorrora.sesam.gui.client.status.media.MediaDataObject;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableRow;
import de.dorrora.sesam.gui.common.DataAccess;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.swing.AutofitTableColumns;

public class MediaActionStatics {

    /**
     * Fill the table model with rows from the info.
     *
     * @param model
     * @param name
     * @param dataAccess
     */
    public static boolean fillMediaTreeTableModel( MediaTreeTableModel model, String name, DataAccess dataAccess ) {
        // The lookup depends on the data access type: a DataStoreDataAccess treats name as a data
        // store, a MediaDataAccess treats it as a label. If the object is both, the data store
        // lookup wins. Any other type leaves the array null and adds no rows.
        MediaResult[] mediaResults = null;
        if( dataAccess instanceof DataStoreDataAccess ) {
            mediaResults = ((DataStoreDataAccess) dataAccess).getMediaResultsByDataStore(name);
        }
        else if( dataAccess instanceof MediaDataAccess ) {
            mediaResults = ((MediaDataAccess) dataAccess).getMediaResultsByLabel(name);
        }
        if( mediaResults != null ) {
            for( MediaResult result : mediaResults ) {
                // Each row wraps the result together with its id and server name. For example,
                // three results append three rows after any rows already in the model, because the
                // model is not cleared first.
                String key = result.getId();
                String serverName = result.fromServer;
                MediaDataObject data = new MediaDataObject( key, serverName, result );
                MediaTreeTableRow row = new MediaTreeTableRow(data);
                model.addRow( row );
            }
        }
        // Returns true in every case, including when no rows were added.
        return true;
    }

    /**
     * Autoresize the table.
     */
    public static void autoResizeColumWidths( SortableTable table ) {
        boolean includeColumnHeaderWidth = true;
        int columnPadding = 4;
        boolean fit = false;
        AutofitTableColumns.autoResizeTable( table, includeColumnHeaderWidth, columnPadding, fit);
    }

    /**
     * Set the column names to the model.
     *
     * @param model
     */
    public static void setColumnIdentifiers( MediaTreeTableModel model ) {
        // A fresh MediaByStatusColumns supplies the names, which replace the model's column
        // identifiers.
        MediaByStatusColumns mediaByStatusColumns = new MediaByStatusColumns();
        model.setColumnIdentifiers( mediaByStatusColumns.getColumnNames() );
    }

    /**
     * Hide pre-defined columns in the JTable - be carefull!
     * @param table
     */
    public static void hideColumns( SortableTable table ) {
        // Among positions 0 to 26, only 1, 2, 3, 4 and 8 are left out of this list, so those stay
        // visible.
        TableColumnChooser.hideColumns( table, new int[] {0, 5, 6, 7, 9, 10, 11, 12, 13,
                                                          14, 15, 16, 17, 18, 19, 20, 21,
                                                          22, 23, 24, 25, 26} );
    }
}

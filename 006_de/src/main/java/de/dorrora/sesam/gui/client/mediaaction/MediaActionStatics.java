/*
 * Static helpers that prepare a media tree table. Two fill methods query the data access object
 * with a MediaResultsFilter and append one row per result to the model. The others set column
 * headings on the model, hide columns and size column widths on the table. They share no state and
 * each call works only on the arguments passed in.
 */
package de.dorrora.sesam.gui.client.mediaaction;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.status.media.MediaByStatusColumns;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableRow;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.swing.AutofitTableColumns;

import java.util.List;

public class MediaActionStatics
{

    /**
     * Filters by label only; rows are appended to whatever the model already holds, a null result
     * list adds nothing, and the method returns true in every case.
     */
    public static boolean fillMediaTreeTableModelByLabel(MediaTreeTableModel model, String name, RMIDataAccess dataAccess) {

        MediaResultsFilter filter = new MediaResultsFilter();
        filter.setLabel(name);

        List <MediaResults> mediaResults = null;

        mediaResults = dataAccess.getMediaResultsFiltered(filter);
        if (mediaResults != null) {
            for (MediaResults result : mediaResults) {
                MediaTreeTableRow row = new MediaTreeTableRow(result);
                model.addRow(row);
            }
        }
        return true;
    }

    /**
     * Same flow as the label variant, but the filter names a single datastore in a one-element
     * array.
     */
    public static boolean fillMediaTreeTableModelByDataStore(MediaTreeTableModel model, String name, RMIDataAccess dataAccess) {

        List <MediaResults> mediaResults = null;
        MediaResultsFilter filter = new MediaResultsFilter();
        filter.setDatastores(new String[] { name });

        mediaResults = dataAccess.getMediaResultsFiltered(filter);
        if (mediaResults != null) {
            for (MediaResults result : mediaResults) {
                MediaTreeTableRow row = new MediaTreeTableRow(result);
                model.addRow(row);
            }
        }
        return true;
    }

    /**
     * Sizes each column to its content including the header text, with 4 pixels of padding; the
     * last argument is passed to AutofitTableColumns as false.
     */
    public static void autoResizeColumWidths(SortableTable table) {
        boolean includeColumnHeaderWidth = true;
        int columnPadding = 4;
        boolean fit = false;

        AutofitTableColumns.autoResizeTable(table, includeColumnHeaderWidth, columnPadding, fit);
    }

    public static void setColumnIdentifiers(MediaTreeTableModel model) {
        MediaByStatusColumns mediaByStatusColumns = new MediaByStatusColumns();
        model.setColumnIdentifiers(mediaByStatusColumns.getColumnNames());
    }

    public static void hideColumns(SortableTable table) {

        // Of indexes 0 to 26, only 1, 2, 3, 4 and 8 stay visible; the 22 hidden indexes are fixed
        // numbers, so they have to be kept in step with the table's column order.
        TableColumnChooser.hideColumns(table, new int[]{0, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26});

    }

}

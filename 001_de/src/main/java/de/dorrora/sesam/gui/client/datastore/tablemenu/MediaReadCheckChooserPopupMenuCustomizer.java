/*
 * Extends the column-chooser header popup of the media read-check table with a date-format submenu
 * for three date columns. Each column gets its own DatePresentationMenu, built once in the
 * constructor with the tree-table model. When the popup opens, the clicked column's header text is
 * compared with the localized column names to choose which submenu to add. The select and get
 * methods let callers set the chosen format code for each column and read it back, for example to
 * restore it or store it.
 */
package de.dorrora.sesam.gui.client.datastore.tablemenu;

import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.swing.table.ToolTipSortableTable;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * PopupMenuCustomizer for column chooser of the Media
 *
 */
public class MediaReadCheckChooserPopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

    private DatePresentationMenu sesamDatePresentationMenu;
    private DatePresentationMenu startDatePresentationMenu;
    private DatePresentationMenu stopDatePresentationMenu;
    private JTable _table;

    /**
     * Each menu gets a label that matches its column header, a fixed number, and the shared
     * tree-table model; because the menus are built once, their selected formats persist across
     * popups.
     */
    public MediaReadCheckChooserPopupMenuCustomizer(ToolTipSortableTable table, MediaTreeTableModel treeTableModel) {
        _table = table;
        sesamDatePresentationMenu = new DatePresentationMenu(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"), 7, treeTableModel); //$NON-NLS-1$
        startDatePresentationMenu = new DatePresentationMenu(LocalStrings.getString("ByStatusColumns.Element_Start_time"), 3, treeTableModel); //$NON-NLS-1$
        stopDatePresentationMenu = new DatePresentationMenu(LocalStrings.getString("ByStatusColumns.Element_Stop_time"), 4, treeTableModel); //$NON-NLS-1$
    }

    @Override
    public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
        // The standard column-chooser entries come first, and a date submenu is appended after
        // them only when the clicked column is one of the three date columns.
        super.customizePopupMenu(tableHeader, popupMenu, column);
        // Columns are matched by their localized header text, so renaming a column's string key or
        // its text changes which submenu, if any, is shown.
        if (_table.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"))) { //$NON-NLS-1$
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(sesamDatePresentationMenu.getMenu());
        } else if (_table.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Start_time"))) { //$NON-NLS-1$
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(startDatePresentationMenu.getMenu());
        } else if (_table.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Stop_time"))) { //$NON-NLS-1$
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(stopDatePresentationMenu.getMenu());
        }
    }

    /**
     * Each pair of accessors passes straight through to one column's menu, so the sesam date,
     * start and stop codes are kept separately.
     */
    public void selectSesamDateMenuItem(String code) {
        sesamDatePresentationMenu.selectDateMenuItem(code);
    }

    public String getSelectedSesamDateCode() {
        return sesamDatePresentationMenu.getSelectedDateFormat();
    }

    public void selectStartDateMenuItem(String code) {
        startDatePresentationMenu.selectDateMenuItem(code);
    }

    public String getSelectedStartDateCode () {
        return startDatePresentationMenu.getSelectedDateFormat();
    }

    public void selectStopDateMenuItem(String code) {
        stopDatePresentationMenu.selectDateMenuItem(code);
    }

    public String getSelectedStopDateCode() {
        return stopDatePresentationMenu.getSelectedDateFormat();
    }
}

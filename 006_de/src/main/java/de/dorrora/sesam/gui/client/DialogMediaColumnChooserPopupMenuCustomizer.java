/*
 * Adds a capacity size-format submenu to a media table's column chooser popup, but only when the
 * popup opens over the column whose name equals the localized capacity label. One SizeMenu is
 * built in the constructor and reused for every popup, and its selection can be set or read as a
 * size format string.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;
import de.dorrora.swing.table.TableColumnChooserPopupMenuCustomizer;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class DialogMediaColumnChooserPopupMenuCustomizer extends
        TableColumnChooserPopupMenuCustomizer {
    private SortableTable sortableTable;

    private SizeMenu capacityMenu = null;

    public DialogMediaColumnChooserPopupMenuCustomizer(
            SortableTable sortableTable, MedienTableModel medienTableModel) {
        super();
        this.sortableTable = sortableTable;
        // The same menu instance goes into every popup, so the chosen size format persists between
        // openings.
        capacityMenu = new SizeMenu(null, 2, medienTableModel, 1);
    }

    @Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu popupMenu,
            int columnAtPoint) {
        // The base column chooser entries are added first, so the size menu always sits below
        // them.
        super.customizePopupMenu(header, popupMenu, columnAtPoint);
        // size menu only for the capacity column
        if (sortableTable.getColumnName(columnAtPoint).equals(
                I18n.get("Label.Capacity"))) {
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(capacityMenu.getMenu());
        }
    }

    // select menu item = size Typ
    public void selectCapacityItem(String sizeTyp) {
        capacityMenu.selectSizeMenuItem(sizeTyp);
    }

    // get menu item = size Typ
    public String getCapacityItem() {
        return capacityMenu.getSelectedSizeFormat();
    }
}

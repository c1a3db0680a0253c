/*
 * Adds presentation submenus to the column chooser popup of the saveset tree table header. The
 * constructor builds one size menu, one state menu and five date menus once, each bound to the
 * shared tree table model. Each time the header popup opens, customizePopupMenu keeps the standard
 * chooser entries and appends the submenu that belongs to the clicked column. The select and get
 * pairs let callers set and read each submenu's current choice without reaching the menu objects.
 */
package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.StateMenu;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class SavesetsTreeTablePopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {
    /**
     * Used only to look up the display name of the column under the mouse.
     */
    SavesetsTable _table = null;
    SaveSetTreeTableModel _model = null;
    private SizeMenu sizeMenu;
    private StateMenu stateMenu;
    private DatePresentationMenu sesamDateMenu;
    private DatePresentationMenu startTimeDateMenu;
    private DatePresentationMenu stopTimeDateMenu;
    private DatePresentationMenu lastFullDateMenu;
    private DatePresentationMenu eolDateMenu ;

    /**
     * The menu objects are created here and nowhere else, so every popup reuses the same submenus
     * and the choices made in them.
     */
    public SavesetsTreeTablePopupMenuCustomizer(SavesetsTable savesetTable,
            SaveSetTreeTableModel savesetTreeTableModel) {
        _table = savesetTable;
        _model = savesetTreeTableModel;
        sizeMenu = new SizeMenu(savesetTreeTableModel, 9, 1);
        stateMenu = new StateMenu(savesetTreeTableModel, 5);
        sesamDateMenu = new DatePresentationMenu(null, 1, savesetTreeTableModel);
        startTimeDateMenu = new DatePresentationMenu(null, 6, savesetTreeTableModel);
        stopTimeDateMenu = new DatePresentationMenu(null, 7, savesetTreeTableModel);
        lastFullDateMenu = new DatePresentationMenu(null, 14, savesetTreeTableModel);
        eolDateMenu = new DatePresentationMenu(null, 12, savesetTreeTableModel);
    }

    public int[] getHiddenColumns() {
        // column 4 is never offered in the column chooser
        return new int[] { 4 };
    }

    /**
     * Override runs on every header popup; the extra submenu depends only on the name of the
     * clicked column.
     */
    @Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu popupMenu, int columnAtPoint) {
        // The base class fills in the standard column chooser items first, so the extra submenu
        // always comes after them.
        super.customizePopupMenu(header, popupMenu, columnAtPoint);

        // Matching goes by localized display text, so it works only while the table's column names
        // equal these LocalStrings values for the current locale. The else-if chain adds at most
        // one submenu; a header matching none of the seven names gets only the standard items.
        if(_table.getColumnName(columnAtPoint).equals(LocalStrings.getString("ByStatusColumns.Element_Data_size"))) {
            // Adds a separator between the chooser items and the submenu only when the menu
            // doesn't already end with one.
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(sizeMenu.getBlockSizeMenu());
        }else if(_table.getColumnName(columnAtPoint).equals(LocalStrings.getString("ByStatusColumns.Element_State"))) {
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(stateMenu.getMenu());
        }else if(_table.getColumnName(columnAtPoint).equals(LocalStrings.getString("ByStatusColumns.Element_Start_time"))) {
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(startTimeDateMenu.getMenu());
        }else if(_table.getColumnName(columnAtPoint).equals(LocalStrings.getString("ByStatusColumns.Element_Stop_time"))) {
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(stopTimeDateMenu.getMenu());
        }else if(_table.getColumnName(columnAtPoint).equals(LocalStrings.getString("ByStatusColumns.Element_Eol"))) {
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(eolDateMenu.getMenu());
        }else if(_table.getColumnName(columnAtPoint).equals(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"))) {
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(sesamDateMenu.getMenu());
        }else if(_table.getColumnName(columnAtPoint).equals(LocalStrings.getString("ByStatusColumns.Element_Last_full"))) {
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(lastFullDateMenu.getMenu());
        }


    }

    /**
     * The remaining methods hand straight through to the matching menu object, so a value set here
     * is the one its getter later returns.
     */
    public void selectStateMenuItem(String stateFormat) {
        stateMenu.selectStateMenuItem(stateFormat);

    }

    public String getSelectedStateFormat() {
        return stateMenu.getSelectedState();
    }

    public void selectSizeMenuItem(String sizeFormat) {
        sizeMenu.selectBlockMenuItem(sizeFormat);
    }

    /**
     * Returns the size menu's current selection, not a state format.
     */
    public String getSizeStateFormat() {
        return sizeMenu.getSelectedSize();
    }

    public void selectSesamMenuItem(String dateFormat) {
        sesamDateMenu.selectDateMenuItem(dateFormat);
    }

    public String getSesamDateFormat() {
        return sesamDateMenu.getSelectedDateFormat();
    }

    public void selectStartTimeMenuItem(String dateFormat) {
        startTimeDateMenu.selectDateMenuItem(dateFormat);
    }

    public String getStartTimeDateFormat() {
        return startTimeDateMenu.getSelectedDateFormat();
    }

    public void selectStopTimeMenuItem(String dateFormat) {
        stopTimeDateMenu.selectDateMenuItem(dateFormat);
    }

    public String getStopTimeDateFormat() {
        return stopTimeDateMenu.getSelectedDateFormat();
    }

    public void selectLastFullDateMenuItem(String dateFormat) {
        lastFullDateMenu.selectDateMenuItem(dateFormat);
    }

    public String getLastFullDateFormat() {
        return lastFullDateMenu.getSelectedDateFormat();
    }

    public void selectEolMenuItem(String dateFormat) {
        eolDateMenu.selectDateMenuItem(dateFormat);
    }

    public String getEolDateFormat() {
        return eolDateMenu.getSelectedDateFormat();
    }

}

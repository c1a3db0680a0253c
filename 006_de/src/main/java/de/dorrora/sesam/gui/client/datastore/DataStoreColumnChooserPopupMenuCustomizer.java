/*
 * Customizes the column chooser popup on the data store table header: column 0 stays fixed, a
 * reset entry replaces one of the base menu's items, and the Status or Timestamp column gets an
 * extra submenu. The state and date submenus are built once in the constructor and reused for
 * every popup, so their selection lasts between openings. The public getters and setters read and
 * preset that selection.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.StateMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class DataStoreColumnChooserPopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

    private final SortableTable table;
    private String _currentColumnName;


    private StateMenu stateMenu = null;
    private DatePresentationMenu sesamDatePresentationMenu;

    public DataStoreColumnChooserPopupMenuCustomizer(SortableTable table, DataStoreTableModel model) {
        super();
        this.table= table;
        stateMenu = new StateMenu(model, 11);
        sesamDatePresentationMenu = new DatePresentationMenu(LocalStrings.getString("ComponentDataStore.Column_Timestamp"), 14, model);
    }

   /*  (non-Javadoc)
     * @see com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer#getFixedColumns()
     */
    @Override
	public int[] getFixedColumns() {
    	// Column 0 is reported as fixed, so the chooser does not offer to hide it.
    	return new int[] {0};
    }



    @Override
    public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
        super.customizePopupMenu(tableHeader, popupMenu, column);
        
        JMenuItem item = new JMenuItem(LocalStrings.getString("MediaPanel.Menuitem_Reset_to_default"));        
        item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The reset restores the library defaults first; columns 11 and 12 are then hidden
				// again, so the restored view always omits them.
				TableColumnChooser.resetColumnsToDefault(table);
				TableColumnChooser.hideColumns(table, new int[] { 11, 12 });
			}
		});
        
        int count = popupMenu.getComponentCount();
        // Drops the second-to-last entry the base class added; this needs the super call to have
        // added at least two components, since a negative index would throw.
        popupMenu.remove(count - 2);
          
        popupMenu.add(item);
        
        
        popupMenu.addSeparator();
        // The header name is compared with the localized titles, so the submenu follows the column
        // by its title, not by its index.
        if (table.getColumnName(column).equals(LocalStrings.getString("ComponentDataStore.Column_Status"))) {
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(stateMenu.getMenu());
        } else if (table.getColumnName(column).equals(LocalStrings.getString("ComponentDataStore.Column_Timestamp"))) {
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
            popupMenu.add(sesamDatePresentationMenu.getMenu());
        }
    }


    public void selectStateMenuItem(String format) {
        stateMenu.selectStateMenuItem(format);
    }

    public String getSelectedStateFormat() {
        return stateMenu.getSelectedState();
    }

    public void setSelectTimeStampMenuItem(String format) {
        sesamDatePresentationMenu.selectDateMenuItem(format);

    }

    public String getTimeStampStateFormat() {
        return sesamDatePresentationMenu.getSelectedDateFormat();
    }

}

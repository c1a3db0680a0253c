/*
 * Builds the header popup menu for the data store table on top of the JIDE column chooser menu.
 * Column 0 is always kept visible. One entry near the end of the inherited menu is swapped for a
 * reset item. A Status or Timestamp header also gets a submenu. The StateMenu and
 * DatePresentationMenu are built once in the constructor and reused for every popup, and the
 * select and get methods pass format strings to and from them.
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

/**
 * Description: This class implements the customisation of the column chooser.
 * 
 */
public class DataStoreColumnChooserPopupMenuCustomizer extends
		TableColumnChooserPopupMenuCustomizer {
	private final SortableTable table;
	private String _currentColumnName;

	private StateMenu stateMenu = null;

	private DatePresentationMenu sesamDatePresentationMenu;

	public DataStoreColumnChooserPopupMenuCustomizer(SortableTable table,
			DataStoreTableModel model) {
		this.table = table;
		stateMenu = new StateMenu(model, 10);
		sesamDatePresentationMenu = new DatePresentationMenu(
				LocalStrings.getString("ComponentDataStore.Column_Timestamp"),
				13, model);
	}

	@Override
	public int[] getFixedColumns() {
		// the first column is fixed. it cannot be hidden
		return new int[] { 0 };
	}

	@Override
	public void customizePopupMenu(JTableHeader paramJTableHeader,
			JPopupMenu paramJPopupMenu, int column) {
		super.customizePopupMenu(paramJTableHeader, paramJPopupMenu, column);
		JMenuItem item = new JMenuItem(
				LocalStrings
						.getString("MediaPanel.Menuitem_Reset_to_default"));
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TableColumnChooser.resetColumnsToDefault(table);
				// The reset restores the default column set, then hides columns 10 and 11 again,
				// so they stay hidden in the default view.
				TableColumnChooser.hideColumns(table, new int[] { 10, 11 });
			}
		});
		// Removes the second-to-last component the superclass added: with 12 components, index 10
		// goes. The menu must hold at least two components, or the index is negative.
		int count = paramJPopupMenu.getComponentCount();
		paramJPopupMenu.remove(count - 2);
		paramJPopupMenu.add(item);
		paramJPopupMenu.addSeparator();

		// The displayed header text is compared with the localized strings, so a match depends on
		// the current locale's text, not on the column's position.
		if (table.getColumnName(column).equals(
				LocalStrings.getString("ComponentDataStore.Column_Status"))) {
			TableHeaderPopupMenuInstaller
					.addSeparatorIfNecessary(paramJPopupMenu);
			paramJPopupMenu.add(stateMenu.getMenu());
		} else if (table.getColumnName(column).equals(
				LocalStrings
						.getString("ComponentDataStore.Column_Timestamp"))) {
			TableHeaderPopupMenuInstaller
					.addSeparatorIfNecessary(paramJPopupMenu);
			paramJPopupMenu.add(sesamDatePresentationMenu.getMenu());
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

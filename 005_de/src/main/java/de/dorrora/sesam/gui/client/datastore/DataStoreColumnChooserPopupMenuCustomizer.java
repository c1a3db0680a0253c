/*
 * Customizes the column header popup menu of a data store table. After the library builds its
 * column chooser menu, the reset entry is replaced by a translated one that also hides two
 * columns. A state submenu or a date presentation submenu is appended when the popup opens on the
 * status or the timestamp column. Both submenus are created once in the constructor, and the
 * getters and setters below read and set their current choice.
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

	private final SortableTable	table;
	@SuppressWarnings("unused")
	private String				_currentColumnName;

	/**
	 * Menu for the status column
	 */
	private StateMenu stateMenu = null;

	/**
	 * Creates a new instance of DataStoreColumnChooserPopupMenuCustomizer.
	 * @param table SortableTable
	 * @param model DataStoreTableModel
	 */
	public DataStoreColumnChooserPopupMenuCustomizer(SortableTable table, DataStoreTableModel model) {
		this.table = table;
		// Both submenus are built once here and reused for every popup, so their selections carry
		// over from one opening to the next.
		stateMenu = new StateMenu(model, 10);
		sesamDatePresentationMenu = new DatePresentationMenu(LocalStrings.getString("ComponentDataStore.Column_Timestamp"), 13, model);
	}

	/**
	 * Returns a new one-element array holding column index 0 on each call.
	 */
	public int[] getFixedColumns() {
		return new int[] { 0 };
	}

	@Override
	public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
		super.customizePopupMenu(tableHeader, popupMenu, column);

		JMenuItem item = new JMenuItem(LocalStrings.getString("MediaPanel.Menuitem_Reset_to_default"));
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The reset runs first, so the hide call afterwards is not undone by it; columns
				// 10 and 11 end up hidden after every reset.
				TableColumnChooser.resetColumnsToDefault(table);
				TableColumnChooser.hideColumns(table, new int[] { 10, 11 });

			}
		});
		// replace the "reset to default" entry with our translations
		int count = popupMenu.getComponentCount();
		popupMenu.remove(count - 2);
		popupMenu.add(item);
		popupMenu.addSeparator();

		// The submenu is chosen by comparing the column's displayed name with the translated
		// header texts. A header whose text differs from those strings gets neither submenu.
		if (table.getColumnName(column).equals(LocalStrings.getString("ComponentDataStore.Column_Status"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stateMenu.getMenu());
		} else
			if (table.getColumnName(column).equals(LocalStrings.getString("ComponentDataStore.Column_Timestamp"))) {
				TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
				popupMenu.add(sesamDatePresentationMenu.getMenu());
			}
	}

	/**
	 * Passes the status string unchanged to the state submenu.
	 */
	public void selectStateMenuItem(String selectedStatus) {
		stateMenu.selectStateMenuItem(selectedStatus);
	}

	public String getSelectedStateFormat() {
		return stateMenu.getSelectedState();
	}

	private DatePresentationMenu sesamDatePresentationMenu;

	public void setSelectTimeStampMenuItem(String selectedStatus) {
		sesamDatePresentationMenu.selectDateMenuItem(selectedStatus);
		
	}
	public String getTimeStampStateFormat() {
		return sesamDatePresentationMenu.getSelectedDateFormat();
	}

}

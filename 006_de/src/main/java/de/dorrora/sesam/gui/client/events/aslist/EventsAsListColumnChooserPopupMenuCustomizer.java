/*
 * Adds two entries to the table header's column chooser popup menu of an events list table. One
 * entry shows all hidden columns. The other resets the layout, hiding the columns listed in
 * EventsAsListViewColumns.colsToHide.
 */
package de.dorrora.sesam.gui.client.events.aslist;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.swing.table.TableColumnChooserPopupMenuCustomizer;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class EventsAsListColumnChooserPopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

	private final SortableTable table;
	private AbstractTableModel model;

	public EventsAsListColumnChooserPopupMenuCustomizer(SortableTable table, AbstractTableModel model) {
		super();
		this.table = table;
		this.model = model;
	}

	@Override
	public void customizePopupMenu(JTableHeader header, JPopupMenu menu,
			int column) {
		// The base menu is built first so that the two extra actions are added to it.
		super.customizePopupMenu(header, menu, column);
		TableUtils2.customizeShowAllHiddenColumnsAction(menu, this.table, getHiddenColumns());
		// The reset action puts back the default layout, in which the columns named in colsToHide
		// are hidden again.
		TableUtils2.customizeResetColumnsAction(menu, this.table, null, EventsAsListViewColumns.colsToHide);
	}

}

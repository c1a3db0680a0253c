/*
 * Static helpers that add filtering and sorting to Swing tables. addFilterToColumnHeaderOfTable
 * gives a table a column header with auto-filters, filter names, sort arrows and filter icons. The
 * createQuickTableField overloads pass the source model through a QuickTableFilterTF. They wrap
 * its display model for filtering and then sorting, set that as the table's model and return the
 * field for the caller to place.
 */
package de.dorrora.sesam.gui.client.table;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TreeTableModel;

import de.dorrora.swing.QuickTableFilterTF;
import de.dorrora.swing.table.ToolTipSortableTable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TableUtils2 {

	public static void addFilterToColumnHeaderOfTable(JTable table) {

		// Every option is set before the header replaces the table's existing one. With multiple
		// values disallowed, each column filter takes one value at a time.
		AutoFilterTableHeader header = new CustomAutoFilterTableHeader(table);
		header.setShowFilterName(true);
		header.setShowSortArrow(true);
		header.setAllowMultipleValues(false);
		header.setShowFilterIcon(true);
		header.setAutoFilterEnabled(true);
		table.setTableHeader(header);
	}

	public static QuickTableFilterTF createQuickTableField(JTable table, DefaultTableModel model) { // filter
		QuickTableFilterTF quickTableFilterField = new QuickTableFilterTF();
		quickTableFilterField.setTableModel(model);

		// The chain runs from the inside out: the source model feeds the quick filter field, and
		// the field's display model is wrapped for filtering and then for sorting. Column 0 gets
		// sortable option 1, and every other column uses the default option 2.
		SortableTreeTableModel sortableTreeTableModel = new SortableTreeTableModel(
				new FilterableTreeTableModel(quickTableFilterField.getDisplayTableModel()));
		sortableTreeTableModel.setDefaultSortableOption(2);
		sortableTreeTableModel.setSortableOption(0, 1);

		table.setModel(sortableTreeTableModel);

		quickTableFilterField.setTable(table);
		return quickTableFilterField;
	}

	/**
	 * This is the same chain as the DefaultTableModel overload, used for a tree table model on a
	 * ToolTipSortableTable.
	 */
	public static QuickTableFilterTF createQuickTableField(ToolTipSortableTable table, TreeTableModel model) { // filter
		QuickTableFilterTF quickTableFilterField = new QuickTableFilterTF();
		quickTableFilterField.setTableModel(model);

		SortableTreeTableModel sortableTreeTableModel = new SortableTreeTableModel(
				new FilterableTreeTableModel(quickTableFilterField.getDisplayTableModel()));
		sortableTreeTableModel.setDefaultSortableOption(2);
		sortableTreeTableModel.setSortableOption(0, 1);

		table.setModel(sortableTreeTableModel);

		quickTableFilterField.setTable(table);
		return quickTableFilterField;
	}

}

package de.dorrora.sesam.gui.client.table;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import de.dorrora.swing.QuickTableFilterTF;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.QuickTableFilterField;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Helpers that rewire items in a JIDE column chooser popup and connect a quick filter field to a
 * tree table.
 */
public class TableUtils2 {

	/**
	 * This method will customize a given popup menu. It sets a custom action for
	 * Show All Columns. It uses the code from TableColumnChooser but places a
	 * custom and own defined code after the original ones. The code can be used
	 * to perform instant visualization of columns in special tables - action
	 * listener logic is controlled, that e.g. some columns will always be hidden
	 * after using the Show All option.
	 *
	 * @param popupMenu
	 *            non-<code>null</code> popup menu
	 * @param table
	 *            non-<code>null</code> table
	 * @param hiddenColumns
	 *            may be <code>null</code>, column indices that will always be
	 *            hidden.
	 * @see TableColumnChooser
	 * @see TableUtils
	 */
	public static void customizeShowAllHiddenColumnsAction(final JPopupMenu popupMenu, final JTable table,
			final int[] hiddenColumns) {
		assert popupMenu != null;
		assert table != null;

		// step A = get component by name.
		Component resetColumns = null;
		// The item is found by component name. If no item matches, or the match is not a
		// JMenuItem, the menu is left unchanged.
		for (int i = 0; i < popupMenu.getComponentCount(); i++) {
			Component c = popupMenu.getComponent(i);
			if (c != null && "TableColumnChooser.showAll".equals(c.getName())) {
				resetColumns = c;
				break;
			}
		}
		// step B = modify/set own action listener.
		if (resetColumns instanceof JMenuItem) {
			// The item must already have at least one action listener. Only the first listener is
			// removed and replaced.
			JMenuItem jmi = (JMenuItem) resetColumns;

			// get old text
			String label = jmi.getText();
			// remove old listener
			jmi.removeActionListener(jmi.getActionListeners()[0]);
			// add new listener
			jmi.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Order matters. Show all first, then hide the fixed columns so they stay
					// hidden, then resize so widths fit only the columns left visible.
					TableColumnChooser.showAllColumns(table);
					if (hiddenColumns != null) {
						TableColumnChooser.hideColumns(table, hiddenColumns);
					}
					TableUtils.autoResizeAllColumns(table);
				}
			});

			// set old text - but changed listener
			jmi.setText(label);
		}
	}

	/**
	 * This method will customize a given popup menu. It sets a custom action for
	 * reset columns to default. It uses the code from TableColumnChooser but
	 * places a custom and own defined code after the original ones. The code can
	 * be used to perform instant visualization of columns in special tables -
	 * action listener logic is controlled, that e.g. some columns will always be
	 * hidden after using the Reset Columns option.
	 *
	 * @param popupMenu
	 *            non-<code>null</code> popup menu
	 * @param table
	 *            non-<code>null</code> table
	 * @param reorderColumns
	 *            may be <code>null</code>, column indices that will be
	 *            reordered from the original defaults
	 * @param hiddenColumns
	 *            may be <code>null</code>, column indices that will always be
	 *            hidden.
	 * @see TableColumnChooser
	 * @see TableUtils
	 */
	public static void customizeResetColumnsAction(final JPopupMenu popupMenu, final JTable table, final int[] reorderColumns,
			final int[] hiddenColumns) {
		assert popupMenu != null;
		assert table != null;

		// step A = get component by name.
		Component resetColumns = null;
		// Same lookup as for "Show All", but for the reset item.
		for (int i = 0; i < popupMenu.getComponentCount(); i++) {
			Component c = popupMenu.getComponent(i);
			if (c != null && "TableColumnChooser.resetColumns".equals(c.getName())) {
				resetColumns = c;
				break;
			}
		}
		// step B = modify/set own action listener.
		if (resetColumns instanceof JMenuItem) {
			JMenuItem jmi = (JMenuItem) resetColumns;

			// get old text
			String label = jmi.getText();
			// remove old listener
			jmi.removeActionListener(jmi.getActionListeners()[0]);
			// add new listener
			jmi.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Reset to defaults first. Reordering and hiding are then applied on top of
					// the defaults, and resizing comes last so it measures the final layout.
					TableColumnChooser.resetColumnsToDefault(table);
					if (reorderColumns != null) {
						TableColumnChooser.reorderColumns(table, reorderColumns);
					}
					if (hiddenColumns != null) {
						TableColumnChooser.hideColumns(table, hiddenColumns);
					}
					TableUtils.autoResizeAllColumns(table);
				}
			});

			// set old text - but changed listener
			jmi.setText(label);
		}
	}

	/**
	 * The filter field wraps the given model. Its display model is wrapped as filterable and then
	 * sortable, and that sortable model becomes the table model.
	 */
	public static QuickTableFilterField<?> createQuickTableField(final TreeTable table, final TreeTableModel<?>model) {
		final QuickTableFilterField<?> quickTableFilterField = UIFactory.createQuickTableFilterField(model);
		final SortableTreeTableModel<?> sortableTreeTableModel = new SortableTreeTableModel<>(new FilterableTreeTableModel<>(quickTableFilterField.getDisplayTableModel()));
		sortableTreeTableModel.setDefaultSortableOption(2);
		// Column 0 gets its own sortable option; every other column uses the default set above.
		sortableTreeTableModel.setSortableOption(0, 1);
		table.setModel(sortableTreeTableModel);
		// The table is handed to the filter field only after its model has been replaced.
		quickTableFilterField.setTable(table);
		return quickTableFilterField;
	}

	/**
	 * The older form (moved in from the 005 copy): an auto-filter header with filter names, sort
	 * arrows and one value per column filter.
	 */
	public static void addFilterToColumnHeaderOfTable(JTable table) {
		AutoFilterTableHeader header = new CustomAutoFilterTableHeader(table);
		header.setShowFilterName(true);
		header.setShowSortArrow(true);
		header.setAllowMultipleValues(false);
		header.setShowFilterIcon(true);
		header.setAutoFilterEnabled(true);
		table.setTableHeader(header);
	}

	/**
	 * The older form (moved in from the 005 copy): a quick filter field over a plain table model;
	 * the table gets a sortable, filterable model on top of it.
	 */
	public static QuickTableFilterTF createQuickTableField(JTable table, DefaultTableModel model) {
		QuickTableFilterTF quickTableFilterField = new QuickTableFilterTF();
		quickTableFilterField.setTableModel(model);

		SortableTreeTableModel sortableTreeTableModel = new SortableTreeTableModel(
				new FilterableTreeTableModel(quickTableFilterField.getDisplayTableModel()));
		// Column 0 gets its own sortable option; every other column keeps the default one.
		sortableTreeTableModel.setDefaultSortableOption(2);
		sortableTreeTableModel.setSortableOption(0, 1);

		table.setModel(sortableTreeTableModel);

		quickTableFilterField.setTable(table);
		return quickTableFilterField;
	}
}

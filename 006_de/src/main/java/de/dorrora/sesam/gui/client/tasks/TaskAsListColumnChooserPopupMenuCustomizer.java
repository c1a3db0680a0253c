/*
 * Customizes the JIDE column chooser popup on the tasks table header. After the superclass builds
 * the default menu, it swaps one entry for a reset action. On the results status column only, it
 * also appends a state menu. The state menu is built once in the constructor and reused for every
 * popup, so selectStateMenuItem acts on the menu the user sees.
 */
package de.dorrora.sesam.gui.client.tasks;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.StateMenu;
import de.dorrora.sesam.common.text.I18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class TaskAsListColumnChooserPopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {
	private final SortableTable	table;
	private AbstractTableModel	model;
	private StateMenu			stateMenu;

	public TaskAsListColumnChooserPopupMenuCustomizer(SortableTable table, AbstractTableModel model) {
		this.table = table;
		this.model = model;
		// 8 is the same index as TasksViewColumns.resultsStsCol.
		this.stateMenu = new StateMenu(this.model, 8);
	}

	@Override
	public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
		super.customizePopupMenu(tableHeader, popupMenu, column);
		JMenuItem item = new JMenuItem(I18n.get("MediaPanel.Menuitem.ResetToDefault"));
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				TableColumnChooser.resetColumnsToDefault(table);
				// Hiding must follow the reset so that the default set of hidden columns is
				// applied again.
				TableColumnChooser.hideColumns(table, TasksViewColumns.colsToHide);
			}
		});

		int count = popupMenu.getComponentCount();
		// Drops the second-to-last entry added by the superclass; with five entries, index 3 is
		// removed.
		popupMenu.remove(count - 2);
		popupMenu.add(item);

		// The column is matched by its localized header label, not by index.
		if (this.table.getColumnName(column).equals(I18n.get("TASK_LABEL_RESULTS_STS"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(this.stateMenu.getMenu());
		}
	}

	public void selectStateMenuItem(String selectedStateName) {
		this.stateMenu.selectStateMenuItem(selectedStateName);
	}
}

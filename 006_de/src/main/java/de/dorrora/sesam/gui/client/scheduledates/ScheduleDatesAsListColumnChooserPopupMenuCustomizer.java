/*
 * Extends the JIDE column-chooser header menu with a "reset to default" item. After the standard
 * entries are built, it removes the second-to-last menu component and appends its own item. That
 * item restores the default columns, then hides ScheduleDatesViewColumns.colsToHide again, so the
 * default view keeps those columns hidden.
 */
package de.dorrora.sesam.gui.client.scheduledates;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class ScheduleDatesAsListColumnChooserPopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {
	private final SortableTable table;
	private AbstractTableModel model;

	public ScheduleDatesAsListColumnChooserPopupMenuCustomizer(SortableTable table, AbstractTableModel model) {
		this.table = table;
		this.model = model;
	}

	@Override
	public void customizePopupMenu(JTableHeader header, JPopupMenu popupMenu, int column) {
		super.customizePopupMenu(header, popupMenu, column);
		JMenuItem item = new JMenuItem(LocalStrings.getString("MediaPanel.Menuitem_Reset_to_default"));
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Without hiding again, the reset would show the columns the list view hides by
				// default.
				TableColumnChooser.resetColumnsToDefault(table);
				TableColumnChooser.hideColumns(table, ScheduleDatesViewColumns.colsToHide);
			}
		});
		int count = popupMenu.getComponentCount();
		// Index count - 2 addresses the second-to-last component present after the superclass
		// filled the menu.
		popupMenu.remove(count - 2);
		popupMenu.add(item);
	}
}

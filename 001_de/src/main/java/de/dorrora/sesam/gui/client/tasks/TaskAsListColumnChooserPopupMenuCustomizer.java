package de.dorrora.sesam.gui.client.tasks;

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

/**
 * Implementation of ColumnChooserPopupMenuCustomizer to add the menu item
 * "Reset to default" into the popup menu created by TableColumnChooser.
 *
 */
public class TaskAsListColumnChooserPopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

    /**
     * The default items must already be in the menu here, because the removal below counts back
     * from the end of it.
     */
    private final SortableTable table;

    private AbstractTableModel model;

    public TaskAsListColumnChooserPopupMenuCustomizer(SortableTable table, AbstractTableModel model) {
	this.table = table;
	this.model = model;
    }

    @Override
    public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int selectedColumnIndex) {
	super.customizePopupMenu(tableHeader, popupMenu, selectedColumnIndex);
	JMenuItem resizeTable = new JMenuItem(LocalStrings.getString("MediaPanel.Menuitem_Reset_to_default")); //$NON-NLS-1$
	resizeTable.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {

		TableColumnChooser.resetColumnsToDefault(table);
		// do a specifc hide of the columns here, otherwise
		// after resetting the hidden columns are visible
		TableColumnChooser.hideColumns(table, TasksViewColumns.colsToHide);
	    }
	});

	int s = popupMenu.getComponentCount();

	// remove the second to last item of the default popup menu
	popupMenu.remove(s - 2);

	// add the reset item
	popupMenu.add(resizeTable);
    }
}

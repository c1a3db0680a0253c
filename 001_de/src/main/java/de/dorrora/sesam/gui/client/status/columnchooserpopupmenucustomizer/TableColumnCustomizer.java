/*
 * Extends the column chooser popup of a tree table header with a reset entry and a submenu that
 * gathers the check box items. customizePopupMenu lets the base class fill the menu, removes its
 * second-to-last component, appends the reset item and then moves the consecutive check box items
 * into the new submenu. Resetting restores the default column layout through the chooser and then
 * hides a set of columns chosen by the table type given to the constructor.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.status.TreeTableModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class TableColumnCustomizer extends TableColumnChooserPopupMenuCustomizer {

    private int tableType;
    protected TreeTable treeTable;
    protected TreeTableModel treeTableModel;
    /**
     * Static, so the value is shared by every customizer instance and carries over from one popup
     * to the next.
     */
    public static boolean autoResize = false;
    
    public TableColumnCustomizer(TreeTable treeTable, int tableType, TreeTableModel treeTableModel) {
	this.treeTable = treeTable;
	this.tableType = tableType;
	this.treeTableModel = treeTableModel;
    }

    @Override
    public void customizePopupMenu(JTableHeader tableHeader,
	    JPopupMenu popupMenu, int column) {
	super.customizePopupMenu(tableHeader, popupMenu, column);

	JMenuItem item = new JMenuItem();
	item.setText(LocalStrings.getString("ByStatusInternalFrame.Reset_to_default"));
	// After the chooser restores the defaults, hides the column set for this table type again.
	item.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		TableColumnChooser.resetColumnsToDefault(treeTable);
		hideByStatusColumnsByTable();
	    }
	});

	JCheckBoxMenuItem autoResizeColumnItem = new JCheckBoxMenuItem(LocalStrings.getString("TableColumnCustomizer.Autoresize_Column"));
	autoResizeColumnItem.setSelected(autoResize);
	autoResizeColumnItem.addActionListener(new ActionListener(){
	    @Override
	    public void actionPerformed(ActionEvent e) {
		autoResize = !autoResize;
		TableUtils.autoResizeAllColumns(treeTable);
	    }
	});

	// Removes the second-to-last component of the menu as the base class built it, so this depends
	// on that layout.
	int count = popupMenu.getComponentCount();
	popupMenu.remove(count -2);

	popupMenu.add(item);
	// Runs after the reset item is appended, so the fixed start index used there still points into
	// the items of the base class.
	initColumnVisibiliySubMenu(popupMenu, column);

    }

    private void initColumnVisibiliySubMenu(JPopupMenu popupMenu, int column) {
	JMenu showColumnMenu = new JMenu(LocalStrings.getString("TableColumnCustomizer.Column_Visibility"));
	showColumnMenu.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));


	// Gets the components in order to move them to the proper menu
	int startpos = 6;
	// Position 6 and the item before it refer to the menu as the base class built it; a change in
	// that layout moves which items are gathered.
	Component prev = popupMenu.getComponent(startpos-1);
	if (prev instanceof JCheckBoxMenuItem) {
	    showColumnMenu.add(prev);
	}
	Component c  = null;
	// Adding a component to the submenu removes it from the popup, so the next item slides into
	// index startpos. The reset item at the end is not a check box item, so the loop stops there
	// at the latest.
	while ((c = popupMenu.getComponent(startpos)) instanceof JCheckBoxMenuItem){
	    showColumnMenu.add(c);
	}

	// Inserts the submenu at the index where the moved items were.
	popupMenu.add(showColumnMenu, startpos);

    }

    /**
     * Table types 0, 6 and 7 share one list of column indices, types 2 and 3 call revalidate
     * instead of repaint, and any other type hides nothing.
     */
    public void hideByStatusColumnsByTable() {
	switch (tableType) {
	case 0:
	case 6:
	case 7:
	    TableColumnChooser.hideColumns(treeTable,
		    new int[]{5, 12, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 28, 24, 25, 29, 30, 31, 32});
	    treeTable.repaint();
	    break;
	case 1:
	    TableColumnChooser.hideColumns(treeTable,
		    new int[]{5, 7, 10, 11, 12, 13, 14, 15, 17, 18, 19, 20});
	    treeTable.repaint();
	    break;
	case 2:
	    TableColumnChooser.hideColumns(treeTable,
		    new int[]{9, 10, 11, 12, 1, 13, 14});
	    treeTable.revalidate();
	    break;
	case 3:
	    TableColumnChooser.hideColumns(treeTable,
		    new int[]{9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 23, 24, 25, 26});
	    treeTable.revalidate();
	    break;
	case 8:
		TableColumnChooser.hideColumns(treeTable,
			new int[]{15, 16, 17, 18, 19, 20, 21, 23, 22, 24, 26,25, 31, 32, 33});
	    treeTable.repaint();
	    break;
	default:
	    break;
	}

    }

}

/*
 * Shared base of the status-table header customizers. After the JIDE superclass builds its
 * column-chooser popup, customizePopupMenu removes one entry and appends a localized reset item.
 * It then moves the consecutive column check boxes into a visibility submenu placed where they
 * stood. The reset action restores JIDE's default columns and then reapplies the per-table hiding
 * from hideByStatusColumnsByTable. Subclasses use the protected treeTable and treeTableModel and
 * call super.customizePopupMenu before appending their own entries.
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

/**
 * Diese Klasse dient dazu, den Menu Eintrag "Reset Column Layout" besonders zu behandeln
 * und die Spalten-Checkboxen in ein Untermenu zu verschieben
 *
 */
public class TableColumnCustomizer extends TableColumnChooserPopupMenuCustomizer {


    /**
     * Selects the column list that hideByStatusColumnsByTable hides; a value without a case hides
     * nothing.
     */
    private int tableType;

	protected TreeTable treeTable;

	protected TreeTableModel treeTableModel;

    /**
     * Static, so the flag is shared by every customizer instance and keeps its value between
     * popups. It seeds the check box state and is flipped by the check box's action.
     */
    public static boolean autoResize=false;


    public TableColumnCustomizer(TreeTable treeTable, int tableType, TreeTableModel treeTableModel) {
        this.treeTable = treeTable;
        this.tableType = tableType;
        this.treeTableModel = treeTableModel;
    }

    @Override
    public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
        super.customizePopupMenu(tableHeader, popupMenu, column);

        JMenuItem item = new JMenuItem();
        item.setText(LocalStrings.getString("ByStatusInternalFrame.Reset_to_default"));
        // Resetting restores JIDE's default visibility, which would show columns this table keeps
        // hidden, so the table-specific hide list is reapplied right after.
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TableColumnChooser.resetColumnsToDefault(treeTable);
                hideByStatusColumnsByTable();
            }
        });

        
        JCheckBoxMenuItem autoResizeColumnItem=new JCheckBoxMenuItem(LocalStrings.getString("TableColumnCustomizer.Autoresize_Column"));
        
        autoResizeColumnItem.setSelected(autoResize);
        
        autoResizeColumnItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Flips the shared flag, then sizes every column to its content once; the flag
				// itself does not resize anything later.
				autoResize=!autoResize;				
				TableUtils.autoResizeAllColumns(treeTable);
			}
		});
        

        // Removes the entry second from the end of the menu the superclass built. The menu must
        // already hold at least two components, otherwise the index is negative and remove throws.
        int count = popupMenu.getComponentCount();
        popupMenu.remove(count-2);

            // Appending at the end leaves the indices of earlier entries unchanged, so startpos in
            // the submenu step still points at the first column check box.
            popupMenu.add(item);

        initColumnVisibiliySubMenu(popupMenu, column);
    }

    private void initColumnVisibiliySubMenu(JPopupMenu popupMenu, int column) {
        JMenu showColumnMenu = new JMenu(LocalStrings.getString("TableColumnCustomizer.Column_Visibility"));
        showColumnMenu.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

        // The first column check box sits at a different index depending on the clicked column.
        // The loop below depends on this index pointing exactly at that check box, or it would
        // move the wrong entries or none.
        int startpos;
        if (column == 0)
            startpos = 5;
        else if (column == -1) 
            startpos = 4;
        else
            startpos = 6;

        // adding a checkbox to the submenu removes it from the popup, so the next one moves up to startpos
        Component c;
        while ((c = popupMenu.getComponent(startpos)) instanceof JCheckBoxMenuItem) {
            showColumnMenu.add(c);
        }

        // Inserting the submenu at startpos puts it where the check boxes were, so the entries
        // before and after keep their order.
        popupMenu.add(showColumnMenu, startpos);
    }

    /**
     * Also callable from outside the popup to apply a table's default hidden columns. Table types
     * 0, 6 and 7 share one list. For example, type 1 hides the eight indices 6, 8 and 11 to 16.
     * Types 2 and 3 call revalidate, while the others call repaint.
     */
    public void hideByStatusColumnsByTable(){
        switch (tableType) {
            case 0:
            case 6:
            case 7: {
            	// nachfolgende Columns ausblenden
                TableColumnChooser.hideColumns(treeTable, new int[]{6, 9, 12, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25});
                treeTable.repaint();
                break;
            }
            case 1: {
                TableColumnChooser.hideColumns(treeTable, new int[] {6, 8, 11, 12, 13, 14, 15, 16});
                treeTable.repaint();
                break;
            }
            case 2: {
                TableColumnChooser.hideColumns(treeTable, new int[] {10, 11, 12, 13, 1, 14, 15});
                treeTable.revalidate();
                break;
            }
            case 3: {
            	// nachfolgende Columns ausblenden
                TableColumnChooser.hideColumns(treeTable, new int[] {10, 11, 12, 13, 14, 15, 16, 17, 18, 19});
                treeTable.revalidate();
                break;
            }
            case 8: {
                TableColumnChooser.hideColumns(treeTable, new int[] {15, 16, 17, 18, 19, 20, 21, 23, 22, 24, 26, 25});
                treeTable.repaint();
                break;
            }
        }
    }
}

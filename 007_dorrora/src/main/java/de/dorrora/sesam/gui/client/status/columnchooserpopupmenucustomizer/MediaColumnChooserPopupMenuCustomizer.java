/*
 * Extends the shared header popup with unit submenus for a media table. One block-size SizeMenu
 * and one throughput menu are created per customizer. The select and get overrides forward to
 * them, so a stored unit can be restored and read back. customizePopupMenu lets the superclass
 * build the base popup first, then appends a submenu when the clicked column's localized title
 * matches.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.TreeTableModel;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class MediaColumnChooserPopupMenuCustomizer extends ByStatusColumnChooserPopupMenuCustomizer {
	private final SizeMenu blockSizeMenu;
	private ThroughputMenu throughputMenu;

	public MediaColumnChooserPopupMenuCustomizer(TreeTable treeTable, final int tableType, TreeTableModel treeTableModel) {
		super(treeTable, tableType, treeTableModel);
		// Both menus are created once here and reused on every popup, so the checked unit stays in
		// place between openings.
		blockSizeMenu = new SizeMenu(treeTableModel, SizeMenu.BLOCK_MENU_TYP);
		throughputMenu = new ThroughputMenu(treeTableModel);
	}


	@Override
	public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
		// The superclass must run first: it builds the column chooser, the reset entry and the
		// visibility submenu, and the unit submenu is appended after them.
		super.customizePopupMenu(tableHeader, popupMenu, column);
		
			// The column is recognised by its displayed localized title, so a header whose text
			// differs from this key's string gets no unit submenu.
			if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Blocks"))){
	            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
	            popupMenu.add(blockSizeMenu.getBlockSizeMenu());
			}			
			if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Blocks"))){
	            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
	            popupMenu.add(blockSizeMenu.getBlockSizeMenu());
			}			
			if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Throughput"))){
	            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
	            popupMenu.add(throughputMenu.getThroughputSizeMenu());
			}				
	}

	@Override
	public void selectBlockMenuItem(String sizeTyp){
		blockSizeMenu.selectBlockMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedBlockSize(){
		return blockSizeMenu.getSelectedSize();
	}
	
	@Override
	public void selectThroughputMenuItem(String sizeTyp){
		throughputMenu.selectThroughputMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedThroughputSize(){
		return throughputMenu.getSelectedSize();
	}
}

/*
 * Adds a block-size unit submenu to the shared header popup for a restore table. The superclass
 * builds the base menu first, and the submenu is appended only when the clicked column's localized
 * title equals the block-size column name. Block selections go to the single SizeMenu, so a stored
 * unit can be restored or read back.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.TreeTableModel;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class RestoreColumnChooserPopupMenuCustomizer extends ByStatusColumnChooserPopupMenuCustomizer {
	private final SizeMenu blockSizeMenu;

	public RestoreColumnChooserPopupMenuCustomizer(TreeTable treeTable, final int tableType, TreeTableModel treeTableModel) {
		super(treeTable, tableType, treeTableModel);
		blockSizeMenu = new SizeMenu(treeTableModel, SizeMenu.BLOCK_MENU_TYP);
	}

	@Override
	public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
		super.customizePopupMenu(tableHeader, popupMenu, column);
		
		// Matching is by the header's localized text, not by column index, so it still works after
		// the user reorders or hides columns.
		if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Block_size"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(blockSizeMenu.getBlockSizeMenu());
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
}

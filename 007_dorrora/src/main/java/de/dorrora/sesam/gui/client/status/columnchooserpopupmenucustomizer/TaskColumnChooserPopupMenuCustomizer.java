/*
 * Header customizer for the task table with three unit submenus. Block size and data size each get
 * their own SizeMenu, one driving BlockRangeConverter and one ByteRangeConverter, plus a
 * throughput menu. customizePopupMenu lets the superclass build the base popup, then appends
 * whichever submenu matches the clicked column's localized title. The select and getSelected
 * overrides route to the right menu, so stored units can be restored and read back.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.TreeTableModel;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class TaskColumnChooserPopupMenuCustomizer extends ByStatusColumnChooserPopupMenuCustomizer {
	private final SizeMenu blockSizeMenu;
	private final SizeMenu byteSizeMenu;
	private ThroughputMenu throughputMenu;

	public TaskColumnChooserPopupMenuCustomizer(TreeTable treeTable, int tableType, TreeTableModel treeTableModel){
		super(treeTable, tableType, treeTableModel);
		blockSizeMenu = new SizeMenu(treeTableModel, SizeMenu.BLOCK_MENU_TYP);
		// Byte mode wires this menu's items to ByteRangeConverter, separate from the block menu's
		// BlockRangeConverter, so each column keeps its own unit choice.
		byteSizeMenu = new SizeMenu(treeTableModel, SizeMenu.BYTE_MENU_TYP);
		throughputMenu = new ThroughputMenu(treeTableModel);
		
	}
	

	@Override
	public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
		super.customizePopupMenu(tableHeader, popupMenu, column);
		
			// All three checks run independently against the clicked column's localized title. A
			// column gets a submenu only if its title equals one of these strings.
			if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Block_size"))){
	            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
	            popupMenu.add(blockSizeMenu.getBlockSizeMenu());
			}
			
			if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Data_size"))){
	            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
	            popupMenu.add(byteSizeMenu.getBlockSizeMenu());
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
	public void selectByteMenuItem(String sizeTyp){
		// Reuses SizeMenu.selectBlockMenuItem, which serves either menu type because both types
		// share the same items and strings; only the attached converter differs.
		byteSizeMenu.selectBlockMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedByteSize(){
		return byteSizeMenu.getSelectedSize();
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

/*
 * Base type for the status-table header customizers that offer unit submenus. The select hooks do
 * nothing here and the getSelected hooks return an empty string, so a subclass overrides only the
 * menus it builds. Callers can then drive any subclass through this one type.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.status.TreeTableModel;

public abstract class ByStatusColumnChooserPopupMenuCustomizer extends TableColumnCustomizer {


	public ByStatusColumnChooserPopupMenuCustomizer(TreeTable treeTable, int tableType, TreeTableModel treeTableModel) {
		super(treeTable, tableType, treeTableModel);
	}

	public void selectBlockMenuItem(String sizeTyp){
		//init w in subklassen
	}
	public void selectByteMenuItem(String sizeTyp){
		//init w in subklassen
	}

	public void selectThroughputMenuItem(String sizeTyp){
		//init w in subklassen
	}

	public String getSelectedBlockSize(){
		return "";
	}

	public String getSelectedByteSize(){
		return "";
	}

	public String getSelectedThroughputSize(){
		return "";
	}
}

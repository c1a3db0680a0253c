/*
 * Customizer for a migration table that hides column index 15 as soon as it is constructed and
 * reports the same index from getHiddenColumns. It adds no unit submenus, so the inherited select
 * and get hooks stay empty.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.status.TreeTableModel;

public class MigrationColumnChooserPopupMenuCustomizer extends ByStatusColumnChooserPopupMenuCustomizer {

	public MigrationColumnChooserPopupMenuCustomizer(TreeTable treeTable, int tableType, TreeTableModel treeTableModel){
		super(treeTable, tableType, treeTableModel);
		TableColumnChooser.hideColumns(treeTable, new int[]{15});
	}


	public int[] getHiddenColumns() {
		return new int[]{15};
	}
}

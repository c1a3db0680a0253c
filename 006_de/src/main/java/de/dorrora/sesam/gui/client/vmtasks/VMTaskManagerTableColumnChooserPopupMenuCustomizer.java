/*
 * Extends the column-chooser header menu of the VM table so that its show-all-hidden and reset
 * actions fit the owner's server kind. The vSphere column sets are used when the owner reports a
 * vCenter server, and the other sets otherwise.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.swing.table.TableColumnChooserPopupMenuCustomizer;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class VMTaskManagerTableColumnChooserPopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

	private final IVMTaskManagerParent owner;
	private final SortableTable table;

	public VMTaskManagerTableColumnChooserPopupMenuCustomizer(final IVMTaskManagerParent owner, final SortableTable table) {
		super();
		assert owner != null;
		this.owner = owner;
		assert table != null;
		this.table = table;
	}

	@Override
	public void customizePopupMenu(final JTableHeader header, final JPopupMenu menu, final int column) {
		// The inherited menu is built first, then the two actions on it are customized.
		super.customizePopupMenu(header, menu, column);
		final int[] hidden = owner.isVCenter() ? VMTaskManagerConstants.HIDDEN_COLUMNS_VSPHERE
				: VMTaskManagerConstants.HIDDEN_COLUMNS_OTHERS;
		final int[] invisible = owner.isVCenter() ? VMTaskManagerConstants.INVISIBLE_COLUMNS_VSPHERE : VMTaskManagerConstants.INVISIBLE_COLUMNS_OTHERS;
		// sum the lengths of hidden and invisible columns
		int total = hidden != null ? hidden.length : 0;
		// Hidden indexes come first, then invisible ones, and duplicates are kept. For vSphere,
		// {13} and {13, 16, 12, 17} give {13, 13, 16, 12, 17}. For other servers, 8 plus 4 give 12
		// entries.
		total += invisible != null ? invisible.length : 0;
		final int[] columns = new int[total];
		int pos = 0;
		if (hidden != null && hidden.length > 0) {
			System.arraycopy(hidden, 0, columns, pos, hidden.length);
			pos += hidden.length;
		}
		if (invisible != null && invisible.length > 0) {
			System.arraycopy(invisible, 0, columns, pos, invisible.length);
		}
		// Show-all uses the hidden columns known to the superclass, while reset gets the combined
		// array built above.
		TableUtils2.customizeShowAllHiddenColumnsAction(menu, table, getHiddenColumns());
		TableUtils2.customizeResetColumnsAction(menu, table, null, columns);
	}

}

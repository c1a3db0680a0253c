/*
 * Top-level model of the hierarchical VM table. Each row is a VMSummaryDto for one server and owns
 * a nested VMDto table model, kept in a parallel list under the same index. Rows are added
 * together with their child model, and the hierarchical-table queries find children by row index.
 * Selection and counts are gathered by walking all child models.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.grid.HierarchicalTableModel;

import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.swing.ModelTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VMTaskManagerModel extends ModelTableModel<VMSummaryDto> implements HierarchicalTableModel {

	private static final long serialVersionUID = -7875045186454204845L;

	/** list of all child models table models */
	private List<ModelTableModel<VMDto>> childModels = new ArrayList<ModelTableModel<VMDto>>();

	public VMTaskManagerModel() {
		super(VMSummaryDto.class, VMTaskManagerColumns.getParentTableColumns());
	}

	/**
	 * Adds a row and additionally its child-model
	 *
	 * @param summaryDto
	 * @param rowData
	 * @param model
	 */
	public void addRow(final VMSummaryDto summaryDto, final Map<String, Object> rowData,
			final ModelTableModel<VMDto> model) {
		// The child goes to the end of childModels, so row i matches childModels.get(i) only while
		// every parent row is added through this method. With assertions off, a null model is
		// stored and that row reports no child.
		super.addRow(summaryDto, rowData);
		assert model != null;
		childModels.add(model);
	}

	/**
	 * Clears the child-models and refreshes the table
	 */
	public final void clearInnerData() {
		// Empties each child and notifies its listeners. Parent rows and the childModels list stay
		// as they are.
		for (final ModelTableModel<VMDto> model : childModels) {
			model.clear();
			model.fireTableDataChanged();
		}
		fireTableDataChanged();
	}

	/**
	 * The size of all child models aggregated.
	 *
	 * @return
	 */
	public final int getChildRowCount() {
		int count = 0;
		for (final ModelTableModel<VMDto> model : childModels) {
			count += model.getRowCount();
		}
		return count;
	}

	@Override
	public Object getChildValueAt(final int rowIndex) {
		// Indexes outside the list, including negative ones, give null rather than an exception.
		if (rowIndex >= 0 && rowIndex < childModels.size()) {
			return childModels.get(rowIndex);
		} else {
			return null;
		}
	}

	@Override
	public boolean hasChild(final int rowIndex) {
		// hasChild, isExpandable and isHierarchical share one rule: a row qualifies exactly when
		// its index is in range and its child model is not null.
		if (rowIndex >= 0 && rowIndex < childModels.size()) {
			return childModels.get(rowIndex) != null;
		} else {
			return false;
		}
	}

	@Override
	public boolean isExpandable(final int rowIndex) {
		if (rowIndex >= 0 && rowIndex < childModels.size()) {
			return childModels.get(rowIndex) != null;
		} else {
			return false;
		}
	}

	@Override
	public boolean isHierarchical(final int rowIndex) {
		if (rowIndex >= 0 && rowIndex < childModels.size()) {
			return childModels.get(rowIndex) != null;
		} else {
			return false;
		}
	}

	/**
	 * Get the selected VMs in all ServerDetails.
	 *
	 * @return
	 */
	public List<VMDto> getSelected() {
		final Iterator<ModelTableModel<VMDto>> it = childModels.iterator();
		final List<VMDto> retVal = new ArrayList<VMDto>();
		while (it.hasNext()) {
			final ModelTableModel<VMDto> model = it.next();
			// Collects, in server order and then row order, every VM whose vm_assigned custom data
			// is Boolean.TRUE. False and absent values are skipped.
			for (int i = 0; i < model.getRowCount(); i++) {
				final VMDto vmDto = model.get(i);
				final Boolean selected = model.getCustomData(i, VMTaskManagerConstants.VM_ASSIGNED,
						Boolean.class);
				if (Boolean.TRUE.equals(selected)) {
					retVal.add(vmDto);
				}
			}
		}
		return retVal;
	}

	@Override
	public boolean isColumnDraggable(final int column) {
		// Parent columns cannot be dragged, so their positions keep matching the COLUMN_PARENT_*
		// indexes.
		return false;
	}
}

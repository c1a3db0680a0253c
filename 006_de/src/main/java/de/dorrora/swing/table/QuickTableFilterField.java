package de.dorrora.swing.table;

import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IExpandableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.DefaultOverlayable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.table.interfaces.IAdjustableModel;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import lombok.Generated;

public class QuickTableFilterField<T extends AbstractTreeTableRow> extends com.jidesoft.grid.QuickTableFilterField implements IAdjustableModel {

	private static final long serialVersionUID = 4856294793827916805L;

	private boolean adjusting;

	public QuickTableFilterField() {
		super();
		initialize();
	}

	public QuickTableFilterField(final TableModel model) {
		super(model);
		initialize();
	}

	private void initialize() {
		setAutoscrolls(true);
		setPreferredSize(new Dimension(150, 20));
		setMinimumSize(new Dimension(120, 20));
		setObjectConverterManagerEnabled(true);
		setShowMismatchColor(true);
		setSearchingDelay(Integer.valueOf(2000));
		setToolTipText(I18n.get("Button.Search"));
		setHintText(I18n.get("Button.Search"));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	@Override
	public Component add(Component comp) {
		if (comp instanceof DefaultOverlayable) {
			((DefaultOverlayable) comp).setOverlayLocation(_hintLabel, 0);
		}
		return super.add(comp);
	}

	@Override
	protected boolean shouldColumnBeIncluded(int column) {
		int idx = TableModelWrapperUtils.getActualColumnAt(getTableModel(), column);
		if (idx >= 0) {
			TableModel m = TableModelWrapperUtils.getActualTableModel(getTableModel());
			if (m != null) {
				Class<?> clazz = m.getColumnClass(idx);
				if (Boolean.class.equals(clazz)) {
					return false;
				}
			}
		}
		return super.shouldColumnBeIncluded(column);
	}

	/**
	 * @see com.jidesoft.grid.QuickTableFilterField#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		if (!adjusting) {
			super.tableChanged(e);
		}
	}

	@Override
	protected IFilterableTableModel createFilterableTableModel(TableModel model) {
		return new QuickTableFilterFieldFilterableTreeTableModel(model);
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	@Generated
	public boolean isAdjusting() {
		return adjusting;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	@Generated
	public void setAdjusting(final boolean adjusting) {
		this.adjusting = adjusting;
	}

	protected class QuickTableFilterFieldFilterableTreeTableModel extends FilterableTreeTableModel<T> {

		private static final long serialVersionUID = -2575773803971891037L;
		private Map<Object,Boolean> savedExpansionState;

		public QuickTableFilterFieldFilterableTreeTableModel(TableModel tableModel) {
			super(tableModel);
		}

		@Override
		public void tableChanged(TableModelEvent e) {
			if (!QuickTableFilterField.this.adjusting) {
				super.tableChanged(e);
			}
		}

		@Override
		public boolean isColumnVisible(int column) {
			if (!QuickTableFilterField.this.shouldColumnBeIncluded(column)) {
				return false;
			}
			return super.isColumnVisible(column);
		}

		/**
		 * While filter items are active the tree is fully expanded; the previous
		 * expansion state is restored once the filter items are cleared.
		 */
		@Override
		public void setFiltersApplied(boolean apply) {
			super.setFiltersApplied(apply);
			if (apply) {
				List<FilterItem> items = getFilterItems();
				if (items != null && !items.isEmpty()) {
					TableModel tableModel = QuickTableFilterField.this.getTableModel();
					if (savedExpansionState == null && tableModel instanceof IExpandableTreeTableModel) {
						savedExpansionState = ((IExpandableTreeTableModel)tableModel).getExpansionState();
					}
					JTable table = QuickTableFilterField.this.getTable();
					if(table instanceof TreeTable) {
						TreeTable treeTable = (TreeTable) table;
						treeTable.expandAll();
					}
				}
				else if (savedExpansionState != null) {
					TableModel tableModel = QuickTableFilterField.this.getTableModel();
					if (tableModel instanceof IExpandableTreeTableModel) {
						((IExpandableTreeTableModel)tableModel).setExpansionState(savedExpansionState);
					}
					savedExpansionState = null;
				}
			}
		}
	}
}

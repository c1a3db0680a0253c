/*
 * Base for non-editable combo boxes that show a table in their popup. The popup shows at most 10
 * rows, and its row height follows the look-and-feel tree row height. Column 0 supplies the value,
 * and typing filters the popup rows through a shrinking search. The nested model reports every
 * column as a read-only String column.
 */
package de.dorrora.swing.components;

import com.jidesoft.combobox.TableComboBox;
import com.jidesoft.combobox.TableComboBoxSearchable;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.TableComboBoxShrinkSearchableSupport;

import de.dorrora.swing.factory.UIFactory;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

/**
 * Basisklasse der Comboboxen, die eine Tabelle im Popup anzeigen.
 * 
 * @param <T>
 */
public abstract class AbstractSepTableComboBox<T> extends TableComboBox {

	/**
	 * Modify the default model as you wish
	 */
	public static abstract class AbstractSepTableComboBoxModel extends DefaultContextSensitiveTableModel {

		public AbstractSepTableComboBoxModel(final Object[][] data, final Object[] columnNames) {
			super(data, columnNames);
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Every column is reported as String, whatever its data, so cells are rendered as
			// text.
			return String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// No cell is editable; the table only serves for picking a row.
			return false;
		}

	}

	public AbstractSepTableComboBox(final TableModel tableModel) {
		super(tableModel);
		setEditable(false);
		// The value of the selected row is taken from its first column.
		setValueColumnIndex(0);
		setMaximumRowCount(10);

		// allow searching combobox
		TableComboBoxSearchable searchable = new TableComboBoxSearchable(this);
		// Creating the support object is enough to attach it to the searchable, so no reference is
		// kept; it narrows the popup rows to matches as the user types.
		new TableComboBoxShrinkSearchableSupport(searchable);

	}

	@Override
	protected JTable createTable(final TableModel model) {
		// Built from getTableModel() rather than the model argument.
		final JTable table = UIFactory.createJTable(getTableModel());
		assert table != null;
		// Rows take the tree row height from the look and feel so the popup matches tree views.
		table.setRowHeight(UIManager.getInt("Tree.rowHeight"));
		table.getTableHeader().setReorderingAllowed(false);
		return table;
	}

	/**
	 * Delegates to {@link #getModel()}.
	 * 
	 * @return The item count
	 */
	public final int getItemCount() {
		// This is the combo box model, not the table model, so the count is the combo's item
		// count.
		return getModel().getSize();
	}

	public final Object getItemAt(final int index) {
		return getModel().getElementAt(index);
	}
}

/*
 * Two-column table combo box of client name and operating system, filled row by row from string
 * vectors.
 */
package de.dorrora.swing.table.combobox;

import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.components.AbstractSepTableComboBox;

import java.util.Vector;

/**
 * Table combo box listing VM clients with name and operating system.
 *
 */
public class VMClientCombobox extends AbstractSepTableComboBox {

	private static final long serialVersionUID = -785682771013602175L;

	private static class TableComboxModel extends AbstractSepTableComboBoxModel{

		private static final long serialVersionUID = 7487309284053329041L;

		public TableComboxModel() {
			super(new Object[][] {},new String[] {
					I18n.get("Label.Name"),
					I18n.get("Label.OperatingSystem")
					});
		}
	}

	public VMClientCombobox() {
		super(new TableComboxModel());
	}

	public void setItems(final Vector<Vector<String>> items) {
		// Unwraps the combo box's table model to the underlying DefaultContextSensitiveTableModel
		// so rows are written to the base model, not a wrapper.
		DefaultContextSensitiveTableModel model = (DefaultContextSensitiveTableModel) TableModelWrapperUtils.getActualTableModel(getTableModel(), DefaultContextSensitiveTableModel.class);
		assert model != null;
		// Every call replaces the whole content. A null list leaves the table empty, and each
		// inner vector becomes one row in column order.
		model.setRowCount(0);
		if(items!=null) {
			for (Vector<String> item : items) {
				model.addRow(item);
			}
		}
	}

}

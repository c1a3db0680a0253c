/*
 * Cell editor offering every UpdateMode value in a list combo box.
 */
package de.dorrora.swing.table.editors;

import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;

import de.dorrora.sesam.model.type.UpdateMode;
import de.dorrora.swing.table.converters.UpdateModeConverter;

public class UpdateModeCellEditor extends ListComboBoxCellEditor {

	private static final long serialVersionUID = 877446847913925313L;
	public static final EditorContext UPDATE_MODE_CONTEXT = new EditorContext("UpdateMode");

	public UpdateModeCellEditor() {
		super(UpdateMode.values(), UpdateMode.class);
		// Values in the list are shown and parsed through UpdateModeConverter's context.
		setConverterContext(UpdateModeConverter.CONTEXT);
	}

	@Override
	public Class<?> getType() {
		return super.getType();
	}

}

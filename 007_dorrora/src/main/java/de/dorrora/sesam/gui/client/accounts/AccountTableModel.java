package de.dorrora.sesam.gui.client.accounts;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.common.ObjectTableModel;

/**
 * <p>Table model that extends the ObjectTableModel (@see ObjectTableModel).</p>
 * <p>Implements the ContextSensitiveTableModel methods<br>
 * getConverterContextAt(int, int) and getEditorContextAt(int, int).</p>
 */
public class AccountTableModel extends ObjectTableModel implements ContextSensitiveTableModel {
	public AccountTableModel() {
		super();
		// The converter is registered in the global ObjectConverterManager under the "YesNo"
		// context, not per model, and again for every new model.
		ObjectConverterManager.registerConverter(Boolean.class, new SslConverter(), SslConverter.CONTEXT);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
        // Every column, including SSL, reports String so that AccountTable's String renderer draws
        // all cells.
        return String.class; // use String as the column class.
    }

    @Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        return getColumnClass(columnIndex); // return the cell class as the column class at the given index.
    }
   
    @Override
	public ConverterContext getConverterContextAt(int row, int column) {
        // Returning null leaves the choice to the table's defaults, so the "YesNo" context
        // registered above is never handed out here.
        return null; 
    }

    @Override
	public EditorContext getEditorContextAt(int row, int column) {
        return null; 
    }
}

/*
 * Gives a three-column JIDE table model, built on ObjectTableModel, its converter context, editor
 * context and cell class for each cell. Each answer depends only on the column index and ignores
 * the row. Columns outside 0 to 2 get null from all three methods.
 */
package de.dorrora.sesam.gui.client.loader;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.common.ObjectTableModel;

class DevicesTableModel extends ObjectTableModel implements ContextSensitiveTableModel {
	private static final long serialVersionUID = -276010675262058053L;
	
	/**
	 * Column 0 gets a fresh context built from an empty name on every call. Columns 1 and 2 share
	 * the library's multiline string context.
	 */
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
	    if (column == 0) {
	        return new ConverterContext("");
	    }
	    else if(column == 1) {
	    	return StringConverter.CONTEXT_MULTILINE;
	    }
	    else if(column == 2) {
	        return StringConverter.CONTEXT_MULTILINE;
	    }
	    return null;
	}

	/**
	 * Each of the three columns gets a new EditorContext named after one of the literal strings
	 * here, created on every call.
	 */
	public EditorContext getEditorContextAt(int row, int column) {
		if (column == 0) {
	        return new EditorContext("IntegerOnly");
	    }
	    else if(column == 1) {
	    	return new EditorContext("");
	    }
	    else if(column == 2) {
	        return new EditorContext("StringOnly");
	    }
	    return null;
	}
	/**
	 * All three known columns report String cells, including column 0 despite its "IntegerOnly"
	 * editor context.
	 */
	public Class<?> getCellClassAt(int row, int column) {
	    if (column == 0) {
	        return String.class;
	    }
	    else if(column == 1) {
	    	return String.class;
	    }
	    else if(column == 2) {
	    	return String.class;
	    }
	    return null;
	}
	
}

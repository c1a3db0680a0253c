package de.dorrora.sesam.gui.client.loader.dialogs;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.common.ObjectTableModel;

/**
 * This table model is meant to be used with the sortable table. It provides a model for devices as rows and writing
 * operations.
 * 
 * 
 */
class DevicesTableModel extends ObjectTableModel implements ContextSensitiveTableModel {

    private static final long serialVersionUID = -276010675262058053L;

    /**
     * <p>
     * Constructor for DevicesTableModel.
     * </p>
     */
    public DevicesTableModel() {
        super();
    }

    /**
     * {@inheritDoc}
     * <p>
     * For slot numbers and device paths a multiline string converter context is returned.
     */
    @Override
    public ConverterContext getConverterContextAt(final int row, final int column) {
        if (column == 0) {
            return StringConverter.CONTEXT_MULTILINE;
        } else if (column == 1) {
            return StringConverter.CONTEXT_MULTILINE;
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EditorContext getEditorContextAt(final int row, final int column) {
        if (column == 0) {
            return new EditorContext("");
        } else if (column == 1) {
            return new EditorContext("StringOnly");
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<?> getCellClassAt(final int row, final int column) {
        if (column == 0 || column == 1) {
            return String.class;
        }
        return null;
    }

    /**
     * Only column 1 is editable.
     */
    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return columnIndex == 1;
    }
}

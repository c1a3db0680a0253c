/*
 * Table model for the nested VM rows that reshapes raw VMDto values for display. Power states and
 * lists become text, sizes become Double to match the declared cell class, and null text cells
 * become empty strings. The size column also gets a converter context that callers may replace.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.types.PowerStateType;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.swing.ModelColumnDefinition;
import de.dorrora.swing.ModelTableModel;
import de.dorrora.swing.table.converters.ByteRangeConverter;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class VMTaskManagerInnerModel extends ModelTableModel<VMDto> {

    private static final long serialVersionUID = 5011352836674921788L;

    /**
     * Context for the size field, auto-ranging unless replaced through setSizeConverterContext.
     */
    private ConverterContext sizeContext = ByteRangeConverter.CONTEXT_AUTO_RANGE;

    /**
     * @param baseClass
     * @param columns
     */
    public VMTaskManagerInnerModel(final Class<VMDto> baseClass, final ModelColumnDefinition[] columns) {
	super(baseClass, columns);
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
	Object retVal = super.getValueAt(rowIndex, columnIndex);
	if (retVal != null && retVal instanceof PowerStateType) {
	    retVal = retVal.toString();
	}
	// A list becomes one comma-separated string with null elements dropped, using display labels
	// where present. For example, [a, null, b] gives a,b.
	if (retVal != null && retVal instanceof List) {
	    retVal = Joiner.on(",").join(((List<?>) retVal).stream().filter(v -> v != null)
		    .map((v) -> v instanceof IDisplayLabelProvider ? ((IDisplayLabelProvider) v).getDisplayLabel()
			    : v.toString())
		    .collect(Collectors.toList()));
	}
	// Long sizes are converted so the value agrees with the Double class that getCellClassAt
	// declares for this column.
	if (columnIndex == VMTaskManagerConstants.COLUMN_SIZE && retVal instanceof Long) {
	    retVal = ((Long) retVal).doubleValue();
	}
	// This calls the override below, so the size and exist columns never take this branch. Null
	// tags are blanked separately, whatever class the base model reports.
	if (String.class.equals(getCellClassAt(rowIndex, columnIndex)) && retVal == null) {
	    retVal = "";
	}
	if (columnIndex == VMTaskManagerConstants.COLUMN_TAGS && retVal == null) {
	    retVal = "";
	}
	return retVal;
    }

    @Override
    public Class<?> getCellClassAt(final int row, final int column) {
	switch (column) {
	case VMTaskManagerConstants.COLUMN_SIZE:
	    return Double.class;
	case VMTaskManagerConstants.COLUMN_EXIST:
	    return Boolean.class;
	default:
	    return super.getCellClassAt(row, column);
	}
    }

    @Override
    public ConverterContext getConverterContext(final ModelColumnDefinition column, final VMDto object,
	    final Map<String, Object> data) {
	// The context is chosen by field name rather than by index, so it follows the size column
	// wherever it sits.
	if ("size".equals(column.getField())) {
	    return sizeContext;
	}
	return super.getConverterContext(column, object, data);
    }

    public void setSizeConverterContext(final ConverterContext context) {
	sizeContext = context;
    }

}

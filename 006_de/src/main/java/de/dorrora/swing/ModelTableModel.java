/*
 * Table model for a JIDE grid that shows a list of beans, one per row, with each column described
 * by a ModelColumnDefinition. Columns without an explicit column class read and write a bean
 * property found by reflection. Columns with a class read and write a per-row map of custom
 * values. The bean list and the custom map list are parallel and kept the same length by addRow,
 * insertRow and clear. Per-cell converter and editor contexts come from overridable hooks first,
 * then fall back to the column definition.
 */
package de.dorrora.swing;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.ToolTipSupport;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;

public class ModelTableModel<T> extends DefaultContextSensitiveTableModel
                                implements StyleTableModel, ToolTipSupport,
                                           ColumnDraggableSupport {

    private static final long serialVersionUID = 4610415748230860192L;

    /**
     * Reads the arguments as key/value pairs, skipping pairs whose value is null and ignoring a
     * trailing unpaired key; ("a", 1, "b", null, "c") yields {a=1}. Keys must be Strings or the
     * cast fails.
     */
    public static Map<String, Object> createCustomDataMap(Object... data) {
        Map<String, Object> map = new HashMap<>();
        for (int i=0; i<data.length - 1; i+=2) {
            if (data[i+1] != null) {
                map.put((String)data[i], data[i+1]);
            }
        }
        return map;
    }

    /**
     * Stays null when the constructor receives no columns, in which case setColumns must run
     * before the model is used.
     */
    private ModelColumnDefinition columns[];
    private final List<T> data = new ArrayList<>();
    /**
     * Index i holds the custom values of row i in data; every row has a map, possibly empty.
     */
    private final List<Map<String, Object>> customData = new ArrayList<>();
    private final Class<T> baseClass;

    public ModelTableModel(Class<T> baseClass, ModelColumnDefinition... columns) {
        this.baseClass = baseClass;
        if (columns != null && columns.length > 0) {
            setColumns(columns);
        }
    }

    /**
     * Resolves each property column by matching its field name to a readable bean property of
     * baseClass, skipping "class" and "PK"; unmatched columns keep no descriptor.
     */
    protected void setColumns(ModelColumnDefinition... columns) {
        this.columns = columns;

        for (ModelColumnDefinition col : columns) {
            if (col.getColumnClass() == null) {
                // isn't a custom column. Find the column in the class code
                for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(baseClass)) {
                    if (!pd.getName().equals("class") && !pd.getName().equals("PK") &&
                            pd.getReadMethod() != null &&
                            pd.getName().equals(col.getField())) {
                        col.setDescriptor(pd);
                        break;
                    }
                }

            }
        }
    }

    /**
     * An index at or past the end returns null instead of throwing.
     */
    public final T get(int rowIndex) {
        if (rowIndex >= data.size()) {
            return null;
        }
        return data.get(rowIndex);
    }

    public final void set(int rowIndex, T rowData) {
        if (rowIndex >= data.size()) {
            return;
        }
        data.set(rowIndex, rowData);
    }

    @SuppressWarnings("unchecked")
    public final <O> O getCustomData(int rowIndex, String field, Class<O> clazz) {
        assert field != null;
        assert clazz != null;
        if (rowIndex >= data.size()) {
            return null;
        }
        // Relies on customData having a map for every row in data, which addRow and insertRow
        // ensure.
        Map<String, Object> customRowData = customData.get(rowIndex);
        return (O)customRowData.get(field);
    }

    @Override
    public final int getColumnCount() {
        return columns.length;
    }

    @Override
    public final int getRowCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= data.size() || columnIndex < 0 || columnIndex >= columns.length) {
            return null;
        }
        ModelColumnDefinition def = columns[columnIndex];
        // A non-null column class marks a custom column whose value lives in the row's map under
        // the field name.
        if (def.getColumnClass() != null) {
            Map<String, Object> row = customData.get(rowIndex);
            return row.get(def.getField());
        } else {
            T object = data.get(rowIndex);
            try {
                // PropertyUtils also resolves nested and indexed field expressions; any reflection
                // failure shows the cell as null.
                final Object obj = PropertyUtils.getProperty(object, def.getField());
                // Objects with a display label are shown as that label unless the column has a
                // converter context to format them instead.
                if (obj != null && def.getConverterContext() == null && obj instanceof IDisplayLabelProvider) {
                    return ((IDisplayLabelProvider)obj).getDisplayLabel();
                }
                return obj;
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                return null;
            }
        }
    }

    @Override
    public String getToolTipText(int columnIndex) {
        // The header tooltip is the column label, or null when it is blank.
        String columnName = getColumnName(columnIndex);
        return StringUtils.isNotBlank(columnName) ? columnName : null;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {

        if (columnIndex < 0 || columnIndex >= columns.length) {
            return null;
        }
        ModelColumnDefinition def = columns[columnIndex];
        if (def.getColumnClass() != null) {
            return def.getColumnClass();
        } else if (def.getDescriptor() != null) {
            // Matches getValueAt: a display-label property without a converter context is reported
            // as String, since its label is what the cell holds.
            if (def.getConverterContext() == null && IDisplayLabelProvider.class.isAssignableFrom(def.getDescriptor().getPropertyType())) {
                return String.class;
            } else {
                return def.getDescriptor().getPropertyType();
            }
        }
       // Reached only for property columns whose field was not resolved by setColumns.
       return super.getColumnClass(columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex < 0 || columnIndex >= columns.length) {
            return false;
        }
        ModelColumnDefinition def = columns[columnIndex];
        return def.isEditable();
    }

    @Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        return getColumnClass(columnIndex);
    }

    @Override
    public final ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= data.size() || columnIndex < 0 || columnIndex >= columns.length) {
            return null;
        }
        // The per-row hook is asked first; its default returns null, so the column's own context
        // is used unless a subclass overrides it.
        ConverterContext context = getConverterContext(columns[columnIndex],
                data.get(rowIndex), customData.get(rowIndex));
        if (context != null) {
            return context;
        }
        context = columns[columnIndex].getConverterContext();
        return context;
    }

    @Override
    public final EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= data.size() || columnIndex < 0 || columnIndex >= columns.length) {
            return null;
        }
        EditorContext context = getEditorContext(columns[columnIndex],
                data.get(rowIndex), customData.get(rowIndex));
        if (context != null) {
            return context;
        }
        return columns[columnIndex].getEditorContext();
    }

    /**
     * Returns the editor context for the given cell.
     * @param column the column of the cell to be edited
     * @param object The data object belonged to the cell
     * @param rowData a map which may contain custom data
     * @return An editor context instance. If {@code null} is returned (default), the {@link ModelTableModel#getEditorContextAt(int, int)}
     * method returns the context of the column.
     */
    public EditorContext getEditorContext(ModelColumnDefinition column, T object, Map<String, Object> rowData) {
        assert column != null;
        assert object != null;
        assert rowData != null;
        return null;
    }

    /**
     * Returns the converter context for the given cell.
     * @param column the column of the cell to be edited
     * @param object The data object belonged to the cell
     * @param rowData a map which may contain custom data
     * @return An converter context instance. If {@code null} is returned (default), the {@link ModelTableModel#getConverterContextAt(int, int)}
     * method returns the context of the column.
     */
    public ConverterContext getConverterContext(ModelColumnDefinition column, T object, Map<String, Object> rowData) {
        assert column != null;
        assert object != null;
        assert rowData != null;
        return null;
    }

    public void addRow(T obj, Map<String, Object> rowData) {
        data.add(obj);

        if (rowData != null) {
            // The map is stored as passed, not copied, so later changes to it by the caller show
            // in the table.
            customData.add(rowData);
        } else {
            customData.add(new HashMap<String, Object>());
        }

        super.fireTableRowsInserted(data.size()-1, data.size()-1);
    }

    public void insertRow(int rowIndex, T obj, Map<String, Object> rowData) {
        // Both lists are inserted at the same index to keep rows aligned; an index outside 0..size
        // throws from ArrayList.
        data.add(rowIndex, obj);
        if (rowData != null) {
            customData.add(rowIndex, rowData);
        } else {
            customData.add(rowIndex, new HashMap<String, Object>());
        }

        super.fireTableRowsInserted(rowIndex, rowIndex);
    }

    @Override
    public int findColumn(String columnName) {

        for (int i=0; i<columns.length; i++) {
            // Matches by label, not field name; -1 when no column has that label.
            if (columns[i].getLabel().equals(columnName)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex < 0 || columnIndex >= columns.length) {
            return null;
        }
        return columns[columnIndex].getLabel();
    }



    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= data.size() || columnIndex < 0 || columnIndex >= columns.length) {
            return;
        }
        ModelColumnDefinition def = columns[columnIndex];
        if (def == null) {
            return;
        }
        if (def.getColumnClass() != null) {
            Map<String, Object> cd = customData.get(rowIndex);
            // For custom columns a null value removes the key, so the cell then reads as null.
            if (aValue == null) {
                cd.remove(def.getField());
            } else {
                cd.put(def.getField(), aValue);
            }
            fireTableDataChanged();
        } else {
            T cur = data.get(rowIndex);
            try {

                // Converts numbers to the property's declared type, e.g. a Double 3.7 becomes
                // Integer 3 or the String "3.7"; other target types receive the value unchanged.
                if (aValue != null && aValue.getClass() != def.getDescriptor().getPropertyType() && aValue instanceof Number) {
                    if (def.getDescriptor().getPropertyType() == Long.class) {
                        aValue = ((Number)aValue).longValue();
                    } else if (def.getDescriptor().getPropertyType() == Integer.class) {
                        aValue = ((Number)aValue).intValue();
                    } else if (def.getDescriptor().getPropertyType() == String.class) {
                        aValue = ((Number)aValue).toString();
                    }
                }

                // Read-only properties are left untouched and no change event is fired for them.
                if (def.getDescriptor() != null && def.getDescriptor().getWriteMethod() != null) {
                    def.getDescriptor().getWriteMethod().invoke(cur, aValue);
                    fireTableDataChanged();
                }
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            }
        }
    }

    public final String getColumnField(int columnIndex) {
        if (columnIndex >= 0 && columnIndex < columns.length) {
            ModelColumnDefinition def = columns[columnIndex];
            return def.getField();
        }
        return null;
    }

    public final ModelColumnDefinition getColumn(int columnIndex) {
        if (columnIndex >= 0 && columnIndex < columns.length) {
            return columns[columnIndex];
        }
        return null;
    }

    /**
     * Empties both row lists together so they stay aligned; no table event is fired here.
     */
    public final void clear() {
        data.clear();
        customData.clear();
    }

    @Override
    public boolean isColumnDraggable(int columnIndex) {
        // The first column cannot be dragged; every other column can.
        return columnIndex > 0;
    }

    /**
     * Returns the style definition for a cell at given index.
     * This implementation returns a CellStyle definition that
     * shows an empty text for cells whose value is the string "null".
     *
     * The CellStyle attributes only get applied, if
     * isCellStyleOn() returns true.
     */
    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        CellStyle cellStyle = new CellStyle();
        Object value = getValueAt(rowIndex, columnIndex);
		// Only a cell whose value is the String "null" is blanked, not a Java null.
		if ("null".equals(value)) {
			cellStyle.setText("");
		}
        return cellStyle;
    }

    /**
     * Returns flag, if the cell style attributes shall be applied or not,
     * according to the return of the getCellStyleAt(int, int) method.
     * This implementation returns true.
     *
     */
    @Override
    public boolean isCellStyleOn() {
        return true;
    }

}

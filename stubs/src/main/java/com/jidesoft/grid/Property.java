// Stand-in for JIDE's commercial com.jidesoft.grid.Property: a row of a property table: a named value with a type,
// a description and an optional renderer; column 0 shows the name, column 1 the value.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import javax.swing.table.TableCellRenderer;

/**
 * A tree-table row whose value comes from the abstract getValue and setValue. Column 0 shows the
 * display name, which falls back to the name; column 1 carries the value with its type and its
 * converter and editor contexts, and is editable only while the editable flag is set. The
 * constructors chain down to the four-argument one, and the shorter ones give the type String.
 * Firing a "value" change also calls cellUpdated(1) for the value column. getFullName walks up the
 * Property parents and puts their names in front with dots, so child "x" under "Bounds" gives
 * "Bounds.x".
 */
public abstract class Property extends DefaultExpandableRow {

    private String name;
    private String displayName;
    private String description;
    private Class<?> type;
    private String category;
    private boolean editable = true;
    private ConverterContext converterContext;
    private EditorContext editorContext;
    private TableCellRenderer tableCellRenderer;
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    protected Property() {
    }

    protected Property(String name) {
        this(name, null, String.class);
    }

    protected Property(String name, String description) {
        this(name, description, String.class);
    }

    protected Property(String name, String description, Class<?> type) {
        this(name, description, type, null);
    }

    protected Property(String name, String description, Class<?> type, String category) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.category = category;
    }

    protected Property(String name, String description, Class<?> type, String category, ConverterContext converterContext) {
        this(name, description, type, category);
        this.converterContext = converterContext;
    }

    /** A property with child properties. */
    protected Property(String name, String description, Class<?> type, String category, ConverterContext converterContext, List<?> childProperties) {
        this(name, description, type, category, converterContext);
        if (childProperties != null) {
            setChildren(childProperties);
        }
    }

    public abstract Object getValue();

    public abstract void setValue(Object value);

    public boolean hasValue() {
        return getValue() != null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name with the names of the parent properties before it, joined by dots. */
    public String getFullName() {
        StringBuilder b = new StringBuilder(name == null ? "" : name);
        for (Expandable p = getParent(); p instanceof Property; p = p.getParent()) {
            b.insert(0, ((Property) p).getName() + ".");
        }
        return b.toString();
    }

    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    public TableCellRenderer getTableCellRenderer() {
        return tableCellRenderer;
    }

    /** The renderer of the value cell; null for the one picked by type and editor context. */
    public void setTableCellRenderer(TableCellRenderer tableCellRenderer) {
        this.tableCellRenderer = tableCellRenderer;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changes.firePropertyChange(propertyName, oldValue, newValue);
        if ("value".equals(propertyName)) {
            cellUpdated(1);
        }
    }

    @Override
    public Object getValueAt(int columnIndex) {
        return columnIndex == 0 ? getDisplayName() : getValue();
    }

    @Override
    public void setValueAt(Object value, int columnIndex) {
        if (columnIndex == 1) {
            setValue(value);
        }
    }

    @Override
    public boolean isCellEditable(int columnIndex) {
        return columnIndex == 1 && editable;
    }

    @Override
    public Class<?> getCellClassAt(int columnIndex) {
        return columnIndex == 1 ? type : String.class;
    }

    @Override
    public ConverterContext getConverterContextAt(int columnIndex) {
        return columnIndex == 1 ? converterContext : null;
    }

    @Override
    public EditorContext getEditorContextAt(int columnIndex) {
        return columnIndex == 1 ? editorContext : null;
    }
}

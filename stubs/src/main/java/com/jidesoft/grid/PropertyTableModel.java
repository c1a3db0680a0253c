// Stand-in for JIDE's commercial com.jidesoft.grid.PropertyTableModel: the model of a property table: the properties as rows
// of a tree, with the columns Name and Value.
package com.jidesoft.grid;

import java.util.List;

public class PropertyTableModel<T extends Property> extends TreeTableModel<T> {

    public PropertyTableModel() {
    }

    public PropertyTableModel(List<T> properties) {
        super(properties);
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? AutoResizePopupMenuCustomizer.text("PropertyTableModel.name", "Name") : AutoResizePopupMenuCustomizer.text("PropertyTableModel.value", "Value");
    }
}

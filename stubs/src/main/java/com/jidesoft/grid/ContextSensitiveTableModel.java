// Stand-in for JIDE's commercial com.jidesoft.grid.ContextSensitiveTableModel: a table model that gives each cell a type, a
// converter context (how the value shows as text) and an editor context (which renderer and editor it gets).
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import javax.swing.table.TableModel;

public interface ContextSensitiveTableModel extends TableModel {

    ConverterContext getConverterContextAt(int rowIndex, int columnIndex);

    EditorContext getEditorContextAt(int rowIndex, int columnIndex);

    Class<?> getCellClassAt(int rowIndex, int columnIndex);
}

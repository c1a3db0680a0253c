// Stand-in for JIDE's commercial com.jidesoft.grid.TableModelWrapperUtils: helpers that follow the chain of wrapper models
// (sortable, filterable, ...) down to the model they wrap and map rows along it.
package com.jidesoft.grid;

import java.util.Arrays;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {

    /** The innermost model under the wrappers. */
    public static TableModel getActualTableModel(TableModel model) {
        while (model instanceof TableModelWrapper) {
            model = ((TableModelWrapper) model).getActualModel();
        }
        return model;
    }

    /** The first model in the chain (the given one included) that is of the given type, or null. */
    public static TableModel getActualTableModel(TableModel model, Class<?> type) {
        while (model != null) {
            if (type.isInstance(model)) {
                return model;
            }
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return null;
    }

    /** The row of the innermost model shown at the row of the given model, or -1. */
    public static int getActualRowAt(TableModel model, int row) {
        return getActualRowAt(model, row, null);
    }

    /** The row of the model <code>actualModel</code> in the chain shown at the row of the given model, or -1. */
    public static int getActualRowAt(TableModel model, int row, TableModel actualModel) {
        while (model != actualModel && model instanceof TableModelWrapper && row >= 0) {
            row = ((TableModelWrapper) model).getActualRowAt(row);
            model = ((TableModelWrapper) model).getActualModel();
        }
        return row;
    }

    /** The rows of the innermost model shown at the rows of the given model, sorted when asked. */
    public static int[] getActualRowsAt(TableModel model, int[] rows, boolean sort) {
        int[] result = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            result[i] = getActualRowAt(model, rows[i]);
        }
        if (sort) {
            Arrays.sort(result);
        }
        return result;
    }

    /** The row of the given model that shows the row of the model <code>actualModel</code> in the chain, or -1. */
    static int visualRowAt(TableModel model, int actualRow, TableModel actualModel) {
        if (model == actualModel || !(model instanceof TableModelWrapper)) {
            return actualRow;
        }
        int inner = visualRowAt(((TableModelWrapper) model).getActualModel(), actualRow, actualModel);
        return inner < 0 ? -1 : ((TableModelWrapper) model).getVisualRowAt(inner);
    }

    /** The wrappers keep the columns of the model they wrap. */
    public static int getActualColumnAt(TableModel model, int column) {
        return column;
    }

    public static int getActualColumnAt(TableModel model, int column, TableModel actualModel) {
        return column;
    }

    /** The tree table row shown at the row of the given model, or null when the chain holds no tree table model. */
    static Row rowAt(TableModel model, int row) {
        TableModel actual = getActualTableModel(model, TreeTableModel.class);
        if (actual == null) {
            return null;
        }
        return ((TreeTableModel<?>) actual).getRowAt(getActualRowAt(model, row, actual));
    }
}

/*
 * Renders a numeric table cell as a horizontal progress bar whose colour comes from the row's
 * state. A Double value sets the bar to its whole-number part. The renderer then unwraps the table
 * model to find a MigrationTreeTableModel or RestoreTreeTableModel, reads that row's state column
 * and stores the matching colour in a field that getForeground returns. One instance draws every
 * cell, so a colour set for one row stays until a later call replaces it.
 */
package de.dorrora.swing.table.renderers;

import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;

import de.dorrora.sesam.gui.client.status.migration.MigrationTreeTableModel;
import de.dorrora.sesam.gui.client.status.restore.RestoreTreeTableModel;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.model.type.StateType;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ProgressCellRenderer extends JProgressBar implements TableCellRenderer {
    private static final long serialVersionUID = -69737287127119362L;
    public static final EditorContext CONTEXT = new EditorContext("ProgressCellRenderer");
    /**
     * Colour returned by getForeground; it starts as the system control colour and changes only
     * when a state cell is read.
     */
    private Color foreground = SystemColor.control;

    public ProgressCellRenderer() {
        super(SwingConstants.HORIZONTAL);
        // Paints the value text over the bar and drops the border so the bar fills the cell.
        this.setStringPainted(true);
        this.setBorderPainted(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (value instanceof Double) {
            // Truncates toward zero, so 42.9 shows as 42; the default bar model keeps values
            // within 0 to 100.
            this.setValue(((Double) value).intValue());
            if (table != null && table.getModel() != null) {
                TableModel tm = table.getModel();
                // Stays -1 when neither known model is found, which skips the colour lookup below.
                int stateCol = -1;
                TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(tm, MigrationTreeTableModel.class);
                if (actualTableModel instanceof MigrationTreeTableModel) {
                    stateCol = 2;
                }
                // The restore model is searched only when no MigrationTreeTableModel was found
                // among the wrapped models.
                if (actualTableModel == null) {
                    actualTableModel = TableModelWrapperUtils.getActualTableModel(tm, RestoreTreeTableModel.class);
                    if (actualTableModel instanceof RestoreTreeTableModel) {
                        stateCol = 1;
                    }
                }
                if (actualTableModel instanceof TreeTableModel && stateCol != -1) {
                    // Maps the view row through the wrapper models to the row in the unwrapped
                    // model; -1 means it has no counterpart there.
                    final int actualRow = TableModelWrapperUtils.getActualRowAt(tm, row, actualTableModel);
                    if (actualRow != -1) {
                        final Object stateValue = ((TreeTableModel) actualTableModel).getValueAt(actualRow, stateCol);
                        if (stateValue instanceof StateType) {
                            foreground = StateColorUtils.getStateColor(stateValue.toString(), StateColorModes.DEFAULT);
                        } else {
                            // A state value that is not a StateType resets the colour to the
                            // system control colour.
                            foreground = SystemColor.control;
                        }
                    }
                }
            }
        } else {
            // Any non-Double value shows an empty bar, and the colour field keeps its earlier
            // value.
            this.setValue(0);
        }

        return this;
    }

    @Override
    public Color getForeground() {
        return foreground;
    }
}

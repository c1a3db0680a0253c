/*
 * Renders state cells as opaque labels with selection colours, darker alternate rows and a
 * highlight colour for some task rows. The table's component name decides whether highlighting
 * applies and which model columns get their text set. Media state enums are first swapped for
 * their label strings and icons. One label draws every cell, so any property not set on a call
 * keeps its earlier value.
 */
package de.dorrora.swing.table.renderers;

import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.ui.images.icons.ColorUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.Strings;

public class StateCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 2529244789437200849L;

    public static final EditorContext CONTEXT = new EditorContext("StateCellRenderer");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        assert table != null;
        boolean doHighlight = false;
        String tableName = table.getName();
        // The model index is matched below, so the checks still hold when the user reorders
        // columns.
        int index = table.convertColumnIndexToModel(column);
        // Highlighting applies only to model column 1 of the TaskByStatus table, and only when the
        // model has a column 16 whose value in this row equals "N".
        if (Strings.CS.equals(tableName, "TaskByStatus") && index == 1) {
            TableModel tm = table.getModel();
            if (tm.getColumnCount() > 16) {
                if (tm.getValueAt(row, 16) != null && tm.getValueAt(row, 16).equals("N")) {
                    doHighlight = true;
                }
            }
        }
        if (isSelected) {
            this.setForeground(table.getSelectionForeground());
            this.setBackground(table.getSelectionBackground());
        } else {
            this.setForeground(table.getForeground());
            if (doHighlight) {
                this.setBackground(UIManager.getColor("Sesam.Table.highlighter"));
            } else {
                this.setBackground(table.getBackground());
            }
            // Odd rows are drawn one shade darker, e.g. row 3 gets the darkened base or highlight
            // colour while row 2 keeps it.
            if (row % 2 > 0) {
                if (doHighlight) {
                    this.setBackground(ColorUtils.darker(UIManager.getColor("Sesam.Table.highlighter")));
                } else {
                    this.setBackground(ColorUtils.darker(table.getBackground()));
                }
            }
        }
        // A JLabel paints the background set above only when it is opaque.
        setOpaque(true);
        Icon icon = null;
        // Only plain String values feed the default icon lookup; other types look up with an empty
        // string.
        String stat = "";
        if (value instanceof String) {
            stat = (String) value;
        }

        if (value instanceof MediaReadCheckState) {
            MediaReadCheckState state = (MediaReadCheckState) value;
            icon = StateColorUtils.getStateIcon(state.toString(), StateColorModes.MEDIA);
            // From here on, value holds the display label that the String casts below rely on.
            value = StateLabelUtils.getMediaReadCheckValue((MediaReadCheckState) value);
        } else if (value instanceof MediaResultState) {
            MediaResultState state = (MediaResultState) value;
            icon = StateColorUtils.getStateIcon(state.toString(), StateColorModes.MEDIA_RESULT);
            value = StateLabelUtils.getMediaResultValue((MediaResultState) value);
        } else {
            icon = StateColorUtils.getStateIcon(stat, StateColorModes.DEFAULT);
        }
        // Text is set only for the listed tables and model columns; ComponentMedia is the only
        // case that also applies the icon and tooltip.
        if (tableName != null) {
            switch (tableName) {
            case "TaskByStatus":
            case "MonitoringLastDoneJobs":
            case "ResultsByTask":
                if (index == 1 || index == 2) {
                    setText((String) value);
                }
                break;
            case "RestoreByStatus":
                if (index == 1) {
                    setText((String) value);
                }
                break;
            case "MediaByStatus":
                if (index == 1) {
                    setText((String) value);
                }
                break;
            case "ComponentMedia":
                this.setIcon(icon);
                this.setText((String) value);
                this.setToolTipText((String) value);
                break;
            case "MigrationByStatus":
                if (index == 2) {
                    this.setText((String) value);
                }
                break;
            default:
                break;
            }
        }

        return this;
    }
}

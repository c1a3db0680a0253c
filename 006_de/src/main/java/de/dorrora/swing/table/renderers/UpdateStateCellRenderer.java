/*
 * Renders an UpdateState cell as an opaque label with translated text and a state icon. The
 * background follows the selection, and odd rows are darkened only for a CellStyleTable that has a
 * style provider. NONE and values that are not an UpdateState show an empty label.
 */
package de.dorrora.swing.table.renderers;

import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.model.type.UpdateState;
import de.dorrora.sesam.ui.images.icons.ColorUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class UpdateStateCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = -3918229005236091545L;

    public static final EditorContext CONTEXT = new EditorContext("UpdateStateCellRenderer");

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        assert table != null;
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            // Striping depends on a table style provider being present, so a plain JTable keeps a
            // uniform background.
            if (table instanceof CellStyleTable cst) {
                if (cst.getTableStyleProvider() != null) {
                    if (row % 2 > 0) {
                        setBackground(ColorUtils.darker(table.getBackground()));
                    }
                }
            }
        }
        setOpaque(true);
        if (value instanceof UpdateState && !UpdateState.NONE.equals(value)) {
            final UpdateState state = (UpdateState) value;
            // The text key is the enum name after a fixed prefix, e.g. QUEUED reads
            // "UpdateState.Label.QUEUED" from I18n.
            setText(I18n.get("UpdateState.Label." + state.name()));
            Icon icon = null;
            switch (state) {
            case NEWER_THAN_SERVER:
                icon = StateColorUtils.getStateIcon("I", StateColorModes.UPDATE);
                break;
            // UP_TO_DATE and NEWER share one icon.
            case UP_TO_DATE:
            case NEWER:
                icon = StateColorUtils.getStateIcon("0", StateColorModes.UPDATE);
                break;
            case UPDATEABLE:
                icon = StateColorUtils.getStateIcon("u", StateColorModes.UPDATE);
                break;
            case QUEUED:
                icon = StateColorUtils.getStateIcon("q", StateColorModes.UPDATE);
                break;
            case IN_PROGRESS:
                icon = StateColorUtils.getStateIcon("a", StateColorModes.UPDATE);
                break;
            case ERROR:
                icon = StateColorUtils.getStateIcon("X", StateColorModes.UPDATE);
                break;
            // Any state not listed leaves the icon null, which clears the icon from an earlier
            // cell.
            default:
                break;
            }
            setIcon(icon);
        } else {
            // Clears both text and icon so the reused label shows nothing for NONE, null or other
            // values.
            setText("");
            setIcon(null);
        }

        return this;
    }
}

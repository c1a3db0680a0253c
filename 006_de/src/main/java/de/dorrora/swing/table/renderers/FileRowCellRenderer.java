/*
 * Draws a ParentRow cell as a tri-state check box next to the row's icon and label. The tri-state
 * comes from the row's enabled, selected, excluded and sub-selected flags, and it is overridden
 * for rows that are neither selectable nor expandable. A row with denied access gets a new red
 * JLabel instead of this panel. The panel colors follow the selection, with striping for odd rows
 * in a styled CellStyleTable.
 */
package de.dorrora.swing.table.renderers;

import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.client.browsernew.TristatePanel;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.ui.images.icons.ColorUtils;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class FileRowCellRenderer extends TristatePanel implements TableCellRenderer {

    private static final long serialVersionUID = -8062212813337842873L;
    
    public static final EditorContext CONTEXT = new EditorContext("FileRowCellRenderer"); //$NON-NLS-1$
    
    public FileRowCellRenderer() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIdx,
            int columnIdx) {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            if (table instanceof CellStyleTable) {
                if (((CellStyleTable) table).getTableStyleProvider() != null) {
                    if ((rowIdx % 2) > 0) {
                        setBackground(ColorUtils.darker(table.getBackground()));
                    }
                }
            }
        }
        
        setOpaque(true);

        if (value instanceof ParentRow) {
            ParentRow row = (ParentRow) value;

            // Rendering changes the row itself: an excluded row is made unselected through
            // setSelectedWithoutLogic, so the isSelected check below cannot pick 1 for it.
            if (row.isExclude()) {
                row.setSelectedWithoutLogic(false);
            }
            // tri states: 1 selected, -2 excluded, -1 sub selected, 0 not selected, -3 none, 2 info
            if (row.isRowEnabled() && row.isCheckBoxEnabled()) {
                // The order sets precedence: selected beats excluded, and excluded beats
                // sub-selected. For example, an unselected row that is both excluded and
                // sub-selected gets -2.
                if (row.isSelected()) {
                    getTriStateBox().setTriState(1);
                } else if (row.isExclude()) {
                    getTriStateBox().setTriState(-2);
                } else if (row.isSubSelected()) {
                    getTriStateBox().setTriState(-1);
                } else {
                    getTriStateBox().setTriState(0);
                }
            } else {
                // A row that is disabled, or whose check box is disabled, gets -3.
                getTriStateBox().setTriState(-3);
            }

            // Runs after the block above, so it replaces whatever state was chosen there with 2.
            if (!row.isSelectable() && !row.isExpandable()) {
                getTriStateBox().setTriState(2);
            }

            // A new label is returned on each call instead of this panel, so the tri-state, colors
            // and enabling below are not applied to such rows.
            if (row.isAccessDenied()) {
                JLabel label = UIFactory.createJLabel(row.getLabel());
                label.setIcon(row.getIcon());
                label.setToolTipText(row.getName());
                label.setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed")); //$NON-NLS-1$
                return label;
            }

            // The box is enabled only for rows that are both selectable and enabled.
            getTriStateBox().setEnabled(row.isSelectable() && row.isRowEnabled());
            if(row.isRowEnabled()) {
                getLabel().setForeground(UIManager.getColor("Label.foreground")); //$NON-NLS-1$
            } else {
                getLabel().setForeground(UIManager.getColor("Label.disabledForeground")); //$NON-NLS-1$
            }
            getLabel().setIcon(row.getIcon());
            getLabel().setText(row.getLabel());

        }

        // For values that are not a ParentRow only the colors change; the label and tri-state keep
        // what the last ParentRow set.
        return this;
    }

}

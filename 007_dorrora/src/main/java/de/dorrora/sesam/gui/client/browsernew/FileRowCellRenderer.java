/*
 * Renders tree-table cells by reusing this TristatePanel for ParentRow values that show a
 * checkbox. It first sets the checkbox's tri-state from the row's selection flags. Access-denied
 * rows get a red JLabel instead, and rows without a checkbox get a plain JLabel; any other value
 * gets the panel back as last configured.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FileRowCellRenderer extends TristatePanel implements TableCellRenderer {
    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        if (value instanceof ParentRow) {
            ParentRow fileRow = (ParentRow) value;
            // The tri-state is 1 for a selected row, -1 when isSubSelected holds and 0 otherwise.
            // It is set before the branches below, even when one of them returns a label instead
            // of this panel.
            if (fileRow.isSelected()) {
                getJCheckBox().setTriState(1);
            } else if (fileRow.isSubSelected()) {
                getJCheckBox().setTriState(-1);
            } else {
                getJCheckBox().setTriState(0);
            }
            // Denied rows get a new red label without a checkbox. The table's isSelected and
            // hasFocus arguments are not used in any branch.
            if (fileRow.isAccessDenied()) {
                JLabel label = new JLabel();
                label.setText(fileRow.getName());
                label.setIcon(fileRow.getIcon());
                label.setForeground(Color.red);
                return label;
            }
            
            if (fileRow.isShowCheckBox()) {
                getLabelName().setIcon(fileRow.getIcon());
                getLabelName().setText(fileRow.getName());
                // A disabled checkbox is paired with light gray text, and an enabled one with
                // black, so each row's colour is set again on every call.
                if (fileRow.isCheckBoxEnabled()) {
                    getJCheckBox().setEnabled(true);
                    getLabelName().setForeground(Color.black);
                } else {
                    getJCheckBox().setEnabled(false);
                    getLabelName().setForeground(Color.lightGray);
                }
                return this;
            }
            // Rows without a checkbox are drawn as a new label with default colours.
            JLabel label = new JLabel();
            label.setText(fileRow.getName());
            label.setIcon(fileRow.getIcon());
            return label;
        }

        return this;
    }

}

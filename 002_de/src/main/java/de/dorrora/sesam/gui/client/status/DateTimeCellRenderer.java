/*
 * Renders a table cell as an opaque label that shows the value's first 16 characters converted by
 * FormatedDate.toGUI, with alternating row shades and an optional highlight color. Only for a
 * table named "TaskByStatus" whose model has more than 7 columns, a row whose column 7 value
 * equals "N" gets ColorUtils.HIGHLIGHTER as its unselected background. The same label instance is
 * reconfigured and returned for every cell, so each call resets text, colors, border and font.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.common.FormatedDate;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * DateTimeCellRenderer renders date/time values in the GUI date format.
 * In the "TaskByStatus" table, rows whose column 7 holds "N" are highlighted.
 * 
 * Alt color to improve readability.
 */
public class DateTimeCellRenderer extends JLabel implements
        TableCellRenderer {
    private static final long serialVersionUID = 6765226802440280881L;
    public DateTimeCellRenderer() {
        super();
    }
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        // The highlight decision is made first because both the base background and the odd-row
        // shade depend on it.
        boolean doHighlight = false;
        String tableName = table.getName();
        if (tableName != null && tableName.equals("TaskByStatus")){
            TableModel tm = table.getModel();
            // The column count guard keeps getValueAt(row, 7) from being asked of a model that has
            // no eighth column.
            if (tm.getColumnCount() > 7){
                if (tm.getValueAt(row, 7) != null){
                    if (tm.getValueAt(row, 7).equals("N")){
                        doHighlight = true;
                    }
                }
            }
        }

        FormatedDate fd = new FormatedDate();
        // Set Foreground and Background Color for Selection
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            if (doHighlight){
                setBackground(ColorUtils.HIGHLIGHTER);
            } else {
                setBackground(table.getBackground());
            }
            // Striping applies only to unselected cells; row 3 gives 3 % 2 = 1 and is darkened,
            // row 4 gives 0 and keeps the base background.
            if (((row % 2) > 0)){
                if (doHighlight){
                    setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
                } else {
                    setBackground(ColorUtils.darker(table.getBackground(), true));
                }
            }
        }

        // Control the displayed value
        if (value == null) {
            setText("");
        } else {
            try {
                // A value whose text is shorter than 16 characters makes substring throw, and the
                // catch then blanks the cell, as it does for any exception from toGUI.
                String s = value.toString().substring(0, 16);
                setText(fd.toGUI(s, ""));
            } catch (Exception e) {
                setText("");
                
            }
        }
        
        // Set the border
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        
        // Set the font
        setFont(new Font("Tahoma", Font.PLAIN, 11));

        // JLabel is not opaque by default, so without this the backgrounds set above would not be
        // painted.
        setOpaque(true);
        return this;
    }
    String getCVSId() { return "$Id: DateTimeCellRenderer.java,v 1.11 2009/08/11 15:40:34 builder Exp $"; }
}

/*
 * Renders table cells as plain labels: String values are shown as they are, Integer values are
 * right-aligned and null becomes empty text. The row highlight test, "N" in model column 8,
 * applies to tables named "TaskByStatus", "MonitoringLastDoneJobs" and "ResultsByTask". Its result
 * feeds the same scheme the other table renderers use: selection colours first, then HIGHLIGHTER
 * or the table background, darkened on odd rows. In "TaskByStatus", the cell in model column 8 is
 * also right-aligned and shown in the default font.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class FdiTypRenderer extends JLabel implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

        boolean doHighlight = false;
        String tableName = table.getName();


        // Each name test carries its own null check, so a table without a name never highlights.
        // The column-count check keeps the read of model column 8 within bounds.
        if (tableName!=null && tableName.equals("TaskByStatus") ||
            tableName!=null && tableName.equals("MonitoringLastDoneJobs") ||
            tableName!=null && tableName.equals("ResultsByTask")) {
            TableModel tm = table.getModel();

            if (tm.getColumnCount()>8) {
                //
                // nur wenn die Farbe der Hintergrundfarbe N ist muss diese beachtet
                // werden
                if (tm.getValueAt(row, 8)!=null && tm.getValueAt(row, 8).equals("N"))
                    doHighlight=true;
            }
        }

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
            if (doHighlight)
                setBackground(ColorUtils.HIGHLIGHTER);
            else
                setBackground(table.getBackground());

			// Odd rows get a darker shade of the base colour just chosen. For example, row 1 gives
			// 1 % 2 = 1 and is darkened; row 2 gives 0 and is not.
			if (row % 2 > 0) {
                if (doHighlight)
                    setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
                else
                    setBackground(ColorUtils.darker(table.getBackground(), true));
			}
		}


		// Turning null into an empty String sends it through the String branch below, so a null
		// cell shows empty text.
		if (value == null)
			value = new String();
		if (value instanceof String) {
			setText((String) value);

		} else if (value instanceof Integer) {
			setText(String.valueOf(value));
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

        // The view column is converted to a model index, so the check for column 8 still finds the
        // same data after the user drags columns into a new order.
        int index = table.convertColumnIndexToModel(column);

        if (tableName != null && tableName.equals("TaskByStatus")==true)
        {
            if (index == 8)
            {
				setHorizontalAlignment(SwingConstants.RIGHT);
				setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
                setText((String)value);
            }
        }

		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setOpaque(true);

		return this;
	}
}

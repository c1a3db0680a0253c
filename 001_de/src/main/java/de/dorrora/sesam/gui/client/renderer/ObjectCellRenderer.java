/*
 * General table renderer that shows String values as text and Integer values right-aligned. Null
 * and all other types become empty text. The background follows the shared scheme. Selection
 * colours come first. Otherwise, "TaskByStatus" rows whose model column 8 holds "N" get
 * ColorUtils.HIGHLIGHTER and all other rows get the table background. Odd rows get a darker shade
 * of whichever was picked.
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

public class ObjectCellRenderer extends JLabel implements TableCellRenderer {

	/**
	 * A unique ID
	 */
	private static final long serialVersionUID = -6539356213317954592L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

        boolean doHighlight = false;
        String tableName = table.getName();

        if (tableName!=null) {

            if (tableName.equals("TaskByStatus")) {
                TableModel tm = table.getModel();

                // Column 8 is read only when the model has more than eight columns, so a narrower
                // model never indexes past its last column.
                if (tm.getColumnCount()>8) {
                    //
                    // nur wenn die Farbe der Hintergrundfarbe N ist muss diese beachtet
                    // werden
                    if (tm.getValueAt(row, 8)!=null && tm.getValueAt(row, 8).equals("N"))
                        doHighlight=true;
                }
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
			// Odd rows are darkened: row 5 gives 5 % 2 = 1 and gets the darker shade, while row 6
			// keeps the base colour.
			if (row % 2 > 0) {
                if (doHighlight)
                    setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
                else
                    setBackground(ColorUtils.darker(table.getBackground(), true));
			}
		}

		// Null is replaced by an empty String so it takes the String branch and shows empty text.
		if (value == null)
			value = new String();
		if (value instanceof String) {
			setText((String) value);

		} else if (value instanceof Integer) {
			setText(String.valueOf(value));
			setHorizontalAlignment(SwingConstants.RIGHT);
		} else
			setText("");

		// Border, font and opacity are set on every call because the same label instance paints
		// every cell.
		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setOpaque(true);

		return this;
	}
}

/*
 * Renders a table cell as a formatted date. In a table named "TaskByStatus", rows whose column 7
 * holds "N" get a highlight color, and odd rows get a darker background. The value's text is
 * parsed as a timestamp and reformatted, and if that fails the raw text is shown.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.common.DateUtils;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class DateCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 6765226802440280881L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax
	 * .swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// highlight
		boolean high = false;
		String tableName = table.getName();
		if (tableName != null && tableName.equals("TaskByStatus")) {
			TableModel tm = table.getModel();
			// The column-count check keeps index 7 valid. A row is highlighted only when that
			// value equals "N".
			if (tm.getColumnCount() > 7) {
				if (tm.getValueAt(row, 7) != null && tm.getValueAt(row, 7).equals("N")) high = true; // marked
			}
		}

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());

			if (high)
				setBackground(ColorUtils.HIGHLIGHTER);
			else
				setBackground(table.getBackground());

			// Odd rows are darkened on top of the chosen base. Example: row 3 gives 3 % 2 = 1, so
			// it gets a darker highlight or a darker table background. Row 4 keeps the plain base.
			if (row % 2 > 0) {
				if (high)
					setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
				else
					// darken every second line
					setBackground(ColorUtils.darker(table.getBackground(), true));
			}
		}

		setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));

		if (value == null)
			setText("");
		else {
			// Any exception from parsing or formatting falls back to the value's raw text.
			try {
				Date d = DateUtils.timeStampStrToDate(value.toString());
				String s = DateUtils.dateToDateStr(d);
				setText(s);
			} catch (Exception e) {
				setText(value.toString());
			}

		}
		setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 3, 0, 3));
		setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));

		// Made opaque so the background colors set above are actually painted.
		setOpaque(true);

		return this;
	}

}

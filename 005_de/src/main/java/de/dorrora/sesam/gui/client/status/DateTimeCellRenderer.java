/*
 * Renders a Date table cell as a date-and-time string on one reusable label, with selection
 * colours, a highlight colour for marked TaskByStatus rows and darker odd rows. Each call resets
 * every visual property because all cells share the same label.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class DateTimeCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 6765226802440280881L;


	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		boolean doHighlight = false;

		// Rows are highlighted only in a table named TaskByStatus whose model has more than eight
		// columns and whose column 8 equals "N" for this row.
		String tableName = table.getName();

		// in the task status table, rows whose column 8 holds "N" are highlighted
		if (tableName != null && tableName.equals("TaskByStatus")) {
			TableModel tm = table.getModel();

			if (tm.getColumnCount() > 8) {
				if (tm.getValueAt(row, 8) != null) {
					if (tm.getValueAt(row, 8).equals("N"))
						doHighlight = true;
				}
			}
		}

		new FormatedDate();


		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());

			if (doHighlight)
				setBackground(ColorUtils.HIGHLIGHTER);
			else
				setBackground(table.getBackground());

			// Odd rows are darkened on top of the chosen background, so a highlighted row 5 (5 % 2
			// = 1) gets a darker highlight colour, while a highlighted row 4 keeps the plain
			// highlight.
			if (row % 2 > 0)
				if (doHighlight)
					setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
				else
					setBackground(ColorUtils.darker(table.getBackground(), true));
		}

		// Null and non-Date values both produce empty text, and only the non-Date case is logged,
		// so text from a previously rendered cell is always cleared.
		if (value == null) {
			setText("");
		} else if (value instanceof Date) {
			Date d = (Date) value;
			String s = DateUtils.dateToDateTimeStr(d);
			setText(s);
		} else {
			sesamLogger.debug("DateTimeCellRenderer.getTableCellRendererComponent: invalid value class for rendering");
			setText("");
		}
		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

		// A JLabel is transparent by default, so it must be made opaque for the background colour
		// chosen above to be painted.
		setOpaque(true);

		return this;
	}

	String getCVSId() {
		return "$Id: DateTimeCellRenderer.java,v 1.16 2010/11/15 12:17:51 kdev Exp $";
	}
}

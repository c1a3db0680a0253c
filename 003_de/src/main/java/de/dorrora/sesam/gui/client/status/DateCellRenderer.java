/*
 * Renders table cells that hold timestamp strings as date text in a JLabel, with selection colors,
 * alternating row shading and a highlight color for some rows of the table named TaskByStatus. The
 * same label instance is returned for every cell, so each call sets colors, font, text and border
 * again before returning it.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.common.DateUtils;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class DateCellRenderer
extends JLabel
implements TableCellRenderer {

	private static final long serialVersionUID = 6765226802440280881L;

	public DateCellRenderer() {
		super();
	}


	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		boolean doHighlight = false;
		final String tableName = table.getName();
		// Highlighting applies only to the table named TaskByStatus, and only when the model has a
		// ninth column (index 8) whose value in this row equals "N". A model with 8 or fewer
		// columns never highlights.
		if (tableName != null && tableName.equals("TaskByStatus")) {
			final TableModel tm = table.getModel();
			if ((tm.getColumnCount() > 8)
					&& (tm.getValueAt(row, 8) != null)
					&& (tm.getValueAt(row, 8).equals("N"))) {
				doHighlight = true;
			}
		}
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			if (doHighlight) {
				setBackground(ColorUtils.HIGHLIGHTER);
			} else {
				setBackground(table.getBackground());				
			}
			// Odd rows get a darker version of the base color just chosen. For example, row 3
			// gives 3 % 2 = 1 and is darkened, while row 4 keeps the base. Selected rows skip this
			// step.
			if (row % 2 > 0) {
				if (doHighlight) {
					setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
				} else {
					setBackground(ColorUtils.darker(table.getBackground(), true));					
				}
			}
		}

		setFont(new Font("Tahoma", Font.PLAIN, 11));
		if (value == null) {
			setText("");
		} else {
			// The value's string form is parsed as a timestamp and reformatted as a date. Any
			// exception from either step is caught, so the label is still returned.
			try {
				final Date d = DateUtils.timeStampStrToDate(value.toString());
				final String s = DateUtils.dateToDateStr(d);
				setText(s);
			} catch (final Exception ex) {}
		}

		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		setFont(new Font("Tahoma", Font.PLAIN, 11));
		setOpaque(true);
		return this;
	}
}

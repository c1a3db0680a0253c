/*
 * Renders date/time table cells with one reusable opaque label: it picks selection, highlight or
 * striped colours, then shows the first 16 characters of the value reformatted by FormatedDate.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.common.FormatedDate;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DateTimeCellRenderer extends JLabel implements TableCellRenderer {
	/**
	 * serial id
	 */
	private static final long serialVersionUID = 6765226802440280881L;

	public DateTimeCellRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, 
		boolean hasFocus, int row, int column) {

		boolean doHighlight = false;

		// Highlighting applies only in a table named "TaskByStatus", and only to rows whose column
		// 5 value equals "N".
		if (table.getName() != null && table.getName().equals("TaskByStatus")) {
			// highlight rows whose value in column 5 is "N"
			if (table.getValueAt(row, 5) != null && table.getValueAt(row, 5).equals("N"))
				doHighlight = true; 
		}

		FormatedDate fd = new FormatedDate();

		// set cell colors 
		if (isSelected) {
			// selected
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			// not selected
			setForeground(table.getForeground());
			
			// Selection colours take precedence, so the highlight shows only on unselected rows.
			if (doHighlight)
				setBackground(ColorUtils.HIGHLIGHTER);
			else 
				setBackground(table.getBackground());
				
			// Odd rows (1, 3, 5 ...) get a darker shade of whichever background was chosen, which
			// stripes the table.
			if (row % 2 > 0)
			{
				if (doHighlight)
					setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
				else
					setBackground(ColorUtils.darker(table.getBackground(),true));
			}
		}

		// set font
		setFont(new java.awt.Font("Tahoma", 0, 11));
		// set time if present
		try {
			if (value == null)
				setText("");
			else { 
				// A value shorter than 16 characters throws here. The empty catch swallows it, so
				// the reused label keeps the text of the previous cell it rendered.
				String s = value.toString().substring(0,16);
				setText(fd.toGUI(s,""));
			}
		} catch(Exception e) { };

		setOpaque(true);

		return this;
	}
    String getCVSId()
    {
        return ("$Id: DateTimeCellRenderer.java,v 1.5 2008/11/21 12:56:33 dev1 Exp $");
    }
}

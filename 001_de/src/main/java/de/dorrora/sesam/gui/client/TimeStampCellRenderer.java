/*
 * Renders a table cell that holds a Timestamp or a timestamp string as date text, or as
 * date-and-time text when dateOnly is false, using DateUtils format 2. Selected rows take the
 * table's selection colours. Other rows take the table colours, with every odd row darkened. The
 * label itself is returned as the cell component.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.DateUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TimeStampCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = -4966875509271407470L;
	/**
	 * Defaults to true, so the no-argument constructor shows only the date.
	 */
	private boolean dateOnly = true;
	
	public TimeStampCellRenderer() {
		super();
	}
	
	public TimeStampCellRenderer(boolean dateOnly) {
		this();
		this.dateOnly = dateOnly;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		// =>>> Auswahl im Table
		if (isSelected) {
		      setForeground(table.getSelectionForeground());
		      setBackground(table.getSelectionBackground());
		} 
		else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());

			// ==== Zeilen dunkler einfärben Anfang  
			if (row % 2 > 0) {
				Color c = table.getBackground();
				c = ColorUtils.darker(c, true);
				setBackground(c);
			}
			// ==== Zeilen dunkler einfärben Ende			
		}
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		
		if (value == null) {
			setText("");
		}
		else {
			String s = "";
			if (value instanceof Timestamp) {
				Timestamp t = (Timestamp)value;
				// The locale string is parsed back into a Date; if parsing fails, the locale
				// string is shown as it is.
				s = t.toLocaleString();
				Date d = null;
				try {
					if (dateOnly) {
						d = DateUtils.varStrToDate(s);
						s = DateUtils.dateToDateStr(d, 2);
					}
					else {
						d = DateUtils.varStrToDateTime(s);
						s = DateUtils.dateToDateTimeStr(d, 2);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			else {
				if (value instanceof String) {
					// If the string cannot be parsed, the raw value is shown; values of any other
					// type show empty text.
					try {
						s = value.toString();
						Date d = DateUtils.timeStampStrToDate(s);
						if (dateOnly) {
							s = DateUtils.dateToDateStr(d, 2);
						}
						else {
							s = DateUtils.dateToDateTimeStr(d, 2);
						}
					}
					catch (Exception e) {
						// ignore
					}
				}
			}
			setText(s);
		}
		// Without this the label would not paint its background colour.
		setOpaque(true); 
		return (this);
	}

	String getCVSId() {
		return "$Id: TimeStampCellRenderer.java,v 1.9 2008/04/25 12:56:31 devuser Exp $";
	}

}

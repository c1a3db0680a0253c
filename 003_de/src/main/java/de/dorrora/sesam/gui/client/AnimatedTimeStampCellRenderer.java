/*
 * Renders a table cell holding a Hashtable of a timestamp and a status marker as one reused label.
 * The timestamp becomes reformatted date text, the marker picks the colour and locked state of a
 * LockIcon, and odd unselected rows get a shaded background.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class AnimatedTimeStampCellRenderer extends JLabel implements
		TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		new FormatedDate();
		// The value must be a Hashtable with a Timestamp under "val" and a String under "anim". A
		// null value leaves both null.
		Hashtable elem = (Hashtable) value;
		Timestamp timestamp = null;
		String sAnim = null;
		if (elem != null) {
			timestamp = (Timestamp) elem.get("val");
			sAnim = (String) elem.get("anim");
		}

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			// Insert some backround colors for rows
			if (row % 2 > 0) {
				Color c = table.getBackground();
				c = ColorUtils.darker(c, true);
				setBackground(c);
			}
		}

		setFont(new Font("Dialog", 0, 12)); // $NON-NLS-1$

		// look into anim
		Color col = Color.gray;
		boolean isLocked = false;
		// Any marker other than these four cases keeps the gray default and an unlocked icon.
		if (sAnim == null) {
			col = Color.darkGray; // dark: in arbeit
		} else if (sAnim.equals("+")) {
			col = Color.gray; // grey: Datum, aber keine Animation
		} else if (sAnim.equals("-")) {
			col = Color.red; // red: session with error
			isLocked = true;
		} else if (sAnim.equals("a")) {
			col = Color.blue; // blue: running session
			isLocked = true;
		}

		// look into val
		if (value == null) {
			setText("");
		} else {
			String s = "";
			s = timestamp.toLocaleString(); // implicit default
			// Formatted date to a more user friendly format:
			try {
				// The locale string is parsed back to a Date and then formatted with style 2. On a
				// ParseException, the raw locale string is shown instead.
				Date d = DateUtils.varStrToDate(s);
				s = DateUtils.dateToDateStr(d, 2);
			} catch (ParseException ex1) {
				ex1.printStackTrace();
			}
			setText(s);
		}

		Icon icon = new LockIcon(col, isLocked);
		setIcon(icon);
		// A JLabel is transparent by default, so without this the background colours set above
		// would not be painted.
		setOpaque(true);
		return this;
	}

	String getCVSId() {
		return "$Id: AnimatedTimeStampCellRenderer.java,v 1.5 2005/08/18 08:12:32 sesam Exp $"; //$NON-NLS-1$
	}

}

/*
 * Table cell renderer that draws a timestamp together with a lock icon whose colour and locked
 * flag follow an animation code. Each cell value is expected to be a Hashtable holding a Timestamp
 * under "val" and a String code under "anim". A null value renders as empty text with a dark grey
 * unlocked icon. The same label is reused for every cell, so each call resets colours, font, text
 * and icon.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.DateUtils;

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

public class AnimatedTimeStampCellRenderer extends JLabel implements TableCellRenderer {

	/**
	 * Implements javax.swing.table.TableCellRenderer
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {
		
		Hashtable elem = (Hashtable)value;
		Timestamp timestamp = elem != null ? (Timestamp)elem.get("val") : null;
		String sAnim = elem != null ? (String)elem.get("anim") : null;

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			// Odd rows (1, 3, 5, and so on) get a darkened copy of the table background, which
			// gives striped rows; selected rows skip this.
			if (row % 2 > 0) {
				Color c = table.getBackground();
				c = ColorUtils.darker(c, true);
				setBackground(c);
			}
		}

		setFont(new Font("SansSerif", 0, 12));
		// Codes other than null, "+", "-", "a" and "i" keep this grey with an unlocked icon.
		Color col = Color.gray;
		boolean isLocked = false;
		if (sAnim == null) {
			col = Color.darkGray;
		} else if (sAnim.equals("+")) {
			col = Color.gray;
		} else if (sAnim.equals("-")) {
			col = Color.red;
			isLocked = true;
		} else if (sAnim.equals("a")) {
			col = Color.blue;
			isLocked = true;
		}

		if (timestamp == null) {
			setText("");
		} else {
			String s = "";
			// The locale string is parsed back and reformatted with DateUtils format 2; if parsing
			// fails, the raw locale string is shown instead.
			s = timestamp.toLocaleString();
			try {
				Date d = DateUtils.varStrToDate(s);
				s = DateUtils.dateToDateStr(d, 2);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		 setText(s);
		}
		// Checked after the text is set, so for code "i" the localized init text replaces any
		// timestamp.
		if ("i".equals(sAnim)) {
			col = Color.red.brighter();
			setText(LocalStrings.getString("AnimatedTimeStampRenderer.Init"));
			setToolTipText(LocalStrings.getString("AnimatedTimeStampRenderer.Tooltip_init"));
			isLocked = true;
		}
		Icon icon = new LockIcon(col, isLocked);
		setIcon(icon);
		setOpaque(true);

		return this;
	}

	
    /**
	 * @return java.lang.String
	 */
	String getCVSId() {
		return "$Id: AnimatedTimeStampCellRenderer.java,v 1.5 2008/07/11 11:19:08 jdoe Exp $";
	}
}

/*
 * Renders a list entry's value as the first ten characters of its FormatedDate GUI form, using the
 * list's selection colors or its normal colors.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.FormatedDate;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class DateListCellRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = -5869922466378547269L;

	/**
	 * One label instance is reused for every cell, so each call resets colors, font and text.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		FormatedDate fdate = new FormatedDate();

		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}
		setFont(new Font("Tahoma", Font.PLAIN, 11));

		if (value == null) {
			setText("");
		} else {
			String s = value.toString();
			// If toGUI throws, or returns fewer than ten characters, the exception is ignored and
			// the label keeps the text from the previous cell it rendered.
			try {
				setText(fdate.toGUI(s,"").substring(0,10));
			} catch (Exception e) {
				;
			}

		}

		// JLabel is not opaque by default, so without this call the selection background would not
		// be painted.
		setOpaque(true);
		return this;
	}
	String getCVSId(){
		return "$Id: DateListCellRenderer.java,v 1.5 2008/11/21 12:56:32 jdoe Exp $";
	}
}

/*
 * List renderer that turns one-character status codes into a localized word and a coloured icon
 * drawn by ColorizedIcon. A chain of equals tests picks both the colour and the text. Codes "0",
 * "+", "-", "x" and "1" draw a rectangle icon, while "y" and "n" clear useRectangle. Null shows
 * empty text with dark gray. Any other value shows the "Undefined" text with dark gray.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class OnOffListCellRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = -9025675596986853716L;

	public OnOffListCellRenderer() {
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		Color col;
		Icon icon;
		// useRectangle starts true, and only the "y" and "n" branches clear it before it is passed
		// to ColorizedIcon.
		boolean useRectangle = true;
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}

		// The list uses SepFont.SIZE_12 instead of the default size that the table renderers use.
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
		if (value == null) {
			col = Color.darkGray;
			setText("");
		} else if (value.equals("0")) {
			setText(LocalStrings.getString("OnOffListCellRenderer._Off"));
			col = Color.gray;
		} else if (value.equals("+")) {
			col = Color.green;
			setText(LocalStrings.getString("OnOffListCellRenderer._Off"));
		} else if (value.equals("-")) {
			col = Color.red;
			setText(LocalStrings.getString("OnOffListCellRenderer._On"));
		} else if (value.equals("x")) {
			col = Color.red;
			setText(LocalStrings.getString("OnOffListCellRenderer._Broken"));
		} else if (value.equals("1")) {
			col = Color.green;
			setText(LocalStrings.getString("OnOffListCellRenderer._On"));
		} else if (value.equals("y")) {
			col = Color.green.darker();
			setText(LocalStrings.getString("OnOffListCellRenderer._Yes"));
			useRectangle = false;
		} else if (value.equals("n")) {
			col = SystemColor.control;
			setText(LocalStrings.getString("OnOffListCellRenderer._No"));
			useRectangle = false;
		} else {
			col = Color.darkGray;
			setText(LocalStrings.getString("OnOffListCellRenderer._Undefined"));
		}

		// A new icon is built on every call, so its colour always matches the code just matched.
		icon = new ColorizedIcon(col, useRectangle);
		setIcon(icon);
		setOpaque(true);
		return this;
	}

	String getCVSId() {
		return "$Id: OnOffListCellRenderer.java,v 1.2 2010/11/15 12:17:29 dev1 Exp $";
	}
}

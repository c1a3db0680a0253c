/*
 * Renders each string code in a list as a localized label with a colored icon, using the list's
 * selection or normal colors and a fixed 12-point default font. The same label instance is
 * reconfigured and returned for every cell, so each call must reset text, colors, font and icon.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class OnOffListCellRenderer extends JLabel implements
		ListCellRenderer<String> {

	private static final long serialVersionUID = -9025675596986853716L;

	/**
	 * Opacity is required because a JLabel is transparent by default, so the backgrounds set
	 * during rendering would otherwise not be painted.
	 */
	public OnOffListCellRenderer() {
		super();
		setOpaque(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing
	 * .JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(
			JList<? extends String> list, String value, int index,
			boolean isSelected, boolean cellHasFocus) {

		// Cleared only for the "y" and "n" codes; the flag is passed on to ColorizedIcon along
		// with the chosen color.
		boolean useRectangle = true;

		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_12));

		Color col;
		// Null shares the dark gray of unknown codes but shows empty text instead of the undefined
		// label.
		if (value == null) {
			col = Color.darkGray;
			setText("");
		} else if (value.equals("0")) {
			setText(I18n.get("Label.Off"));
			col = Color.gray;
		} else if (value.equals("+")) {
			col = StatusColor.SUCCESS_GREEN;
			setText(I18n.get("Label.Off"));
		} else if (value.equals("-")) {
			col = StatusColor.ERROR_RED;
			setText(I18n.get("Label.On"));
		} else if (value.equals("x")) {
			col = StatusColor.ERROR_RED;
			setText(I18n.get("OnOffListCellRenderer.Broken"));
		} else if (value.equals("1")) {
			col = StatusColor.SUCCESS_GREEN;
			setText(I18n.get("Label.On"));
		} else if (value.equals("y")) {
			col = StatusColor.INFO_GREEN;
			setText(I18n.get("OnOffListCellRenderer.Yes"));
			useRectangle = false;
		} else if (value.equals("n")) {
			col = SystemColor.control;
			setText(I18n.get("Label.No"));
			useRectangle = false;
		} else {
			// Any code not matched above, such as "2" or an empty string, falls back here.
			col = Color.darkGray;
			setText(I18n.get("Column.Undefined"));
		}

		Icon icon = new ColorizedIcon(col, useRectangle);
		setIcon(icon);
		setOpaque(true);
		return this;
	}
}

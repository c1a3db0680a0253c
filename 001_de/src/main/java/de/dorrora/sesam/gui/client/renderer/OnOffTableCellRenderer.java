/*
 * Table renderer for on/off status codes. It shows a localized word as both the cell text and its
 * tooltip, next to a rectangle icon coloured by ColorizedIcon. Unselected rows use the table
 * background, darkened on odd rows; this renderer has no highlight test. The codes "0", "+", "-"
 * and "x" are matched explicitly. Null shows empty text with dark gray, and any other non-null
 * value, "1" included, is shown as on with green.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class OnOffTableCellRenderer extends JLabel implements TableCellRenderer {

	/**
	 * A unique ID
	 */
	private static final long serialVersionUID = -2554737831821359366L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Color col;
		Icon icon;

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			// The odd-row test reuses col as a scratch variable for the darkened background. The
			// status branches below assign col again before the icon is built.
			if (row % 2 > 0) {
				col = table.getBackground();
				col = ColorUtils.darker(col, true);
				setBackground(col);
			}
		}

		// The font family name is read from the localized string table, so it can differ per
		// locale. Style and size come from SepFont.
		setFont(new Font(LocalStrings.getString("OnOffTableCellRenderer._Dialog"), SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
		if (value == null) {
			col = Color.darkGray;
			setText("");
		} else if (value.equals("0")) {
			setText(LocalStrings.getString("OnOffTableCellRenderer._Off"));
			setToolTipText(LocalStrings
					.getString("OnOffTableCellRenderer._Off"));
			col = Color.gray;
		} else if (value.equals("+")) {
			col = Color.green;
			setText(LocalStrings.getString("OnOffTableCellRenderer._Off"));
			setToolTipText(LocalStrings.getString("OnOffTableCellRenderer._Off"));
		} else if (value.equals("-")) {
			col = Color.red;
			setText(LocalStrings.getString("OnOffTableCellRenderer._On"));
			setToolTipText(LocalStrings.getString("OnOffTableCellRenderer._On"));
		} else if (value.equals("x")) {
			col = Color.red;
			setText(LocalStrings.getString("OnOffTableCellRenderer._Broken"));
			setToolTipText(LocalStrings.getString("OnOffTableCellRenderer._Broken"));
		} else {
			col = Color.green;
			setText(LocalStrings.getString("OnOffTableCellRenderer._On"));
			setToolTipText(LocalStrings.getString("OnOffTableCellRenderer._On"));
		}

		// The icon is rebuilt on every call with the colour picked by the branch that matched.
		icon = new ColorizedIcon(col, true);
		setIcon(icon);
		setOpaque(true);
		return this;
	}

	String getCVSId() {
		return "$Id: OnOffTableCellRenderer.java,v 1.4 2011/02/14 13:50:09 dev2 Exp $";
	}
}

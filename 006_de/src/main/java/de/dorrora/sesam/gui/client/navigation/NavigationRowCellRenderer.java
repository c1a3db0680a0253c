/*
 * Renders a table cell as the name and icon of a NavigationRow, on top of the default label
 * renderer.
 */
package de.dorrora.sesam.gui.client.navigation;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a navigation row by the name and icon of its node.
 */
public class NavigationRowCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 2391587204160438216L;

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
			final int row, final int column) {
		// The superclass call sets the selection colours, the focus border and a text taken from
		// the value; the branches below only override the text and the icon.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof NavigationRow) {
			final NavigationRow navigationRow = (NavigationRow) value;
			setText(navigationRow.getName());
			setIcon(navigationRow.getIcon());
		} else {
			// One label is reused for every cell, so an icon left from an earlier row must be
			// cleared.
			setIcon(null);
		}
		return this;
	}
}

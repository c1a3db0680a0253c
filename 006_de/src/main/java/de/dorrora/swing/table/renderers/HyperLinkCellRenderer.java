/*
 * Shows a non-blank string cell as underlined, link-colored HTML text with an info icon, and any
 * other value as an empty cell. The colors follow the selection, and unselected odd rows are
 * darkened when the table is a CellStyleTable with a style provider.
 */
package de.dorrora.swing.table.renderers;

import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.ui.images.icons.ColorUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang3.StringUtils;

public class HyperLinkCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = -3918229005236091545L;
	public static final EditorContext CONTEXT= new EditorContext("HyperLinkCellRenderer"); //$NON-NLS-1$
	/**
	 * Loaded once when the class is initialized and shared by every instance and every cell.
	 */
	private static Icon icon = ImageRegistry.getInstance().getImageIcon("info", 16, "infoHelp"); //$NON-NLS-1$ //$NON-NLS-2$

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		assert (table != null);
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			if (table instanceof CellStyleTable) {
				if (((CellStyleTable) table).getTableStyleProvider() != null) {
					if ((row % 2) > 0) {
						setBackground(ColorUtils.darker(table.getBackground()));
					}
				}
			}
		}

		setOpaque(true);

		// Blank strings such as "  " and values that are not strings render empty with no icon.
		if (value instanceof String && !StringUtils.isBlank((String)value)) {
			String style = "text-decoration: underline;"; //$NON-NLS-1$
			// The trimmed text is put in a span with the underline style and the link color, then
			// wrapped in an HTML body so the JLabel renders it as HTML. For example, " docs " is
			// shown as "docs".
			setText(HtmlUtils.wrapBody(HtmlUtils.span(StringUtils.trim((String)value), style, UIManager.getColor("Sesam.Color.LinkBlue")), true)); //$NON-NLS-1$
			setIcon(icon);
		} else {
			setText(""); //$NON-NLS-1$
			setIcon(null);
		}

		return this;
	}
}

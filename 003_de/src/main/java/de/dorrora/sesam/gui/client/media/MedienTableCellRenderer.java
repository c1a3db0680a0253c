/*
 * Renders the cells of a media table as one reused label whose colours, font, alignment and text
 * are all set again on every call. Selected rows take the table's selection colours. Other rows
 * take the table colours, and every odd-indexed row gets its background passed through
 * ColorUtils.darker to give alternating stripes.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.ColorUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer fuer Medien- Zellen
 * 
 */
public class MedienTableCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 2885352410879757585L;

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			// Row indices start at 0, so rows 1, 3, 5 and so on take the changed background. Rows
			// 0, 2, 4 keep the plain table background.
			if (row % 2 > 0) {
				Color c = table.getBackground();

				c = ColorUtils.darker(c, true);

				setBackground(c);
			}
		}

		// The font is fixed and ignores the table's own font, so changing the table font does not
		// reach these cells.
		setFont(new Font("Tahoma", Font.PLAIN, 11));
		
		// Integer-Werte rechtsbuendig, alle anderen linksbuendig
		if (value != null && value.getClass() == Integer.class)
			setHorizontalAlignment(SwingConstants.RIGHT);
		else
			setHorizontalAlignment(SwingConstants.LEADING);
		setText((value == null) ? "" : value.toString());
		// A JLabel is not opaque by default, and without this the background colours chosen above
		// would never be painted.
		setOpaque(true);
		// The same instance is returned for every cell, which is why each property is reset on
		// each call rather than left from the previous cell.
		return this;

	}

	// $ANALYSIS-IGNORE
	String getCVSId() {
		return "$Id: MedienTableCellRenderer.java,v 1.7 2009/06/05 09:07:58 dev Exp $";
	}
}

/*
 * Renders media table cells with one JLabel that is reused for every cell. It applies the
 * selection colours or, if the row is not selected, the table colours with a darker shade on odd
 * rows, sets a fixed font, right-aligns Integer values and shows the value's toString text.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer for the media table with alternating row shading.
 */
public class MedienTableCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 2885352410879757585L;

	public MedienTableCellRenderer() {
		super();
	}

	/**
	 * Renders the cell text; odd rows get a darker background and integer
	 * values are right-aligned.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			this.setForeground(table.getSelectionForeground());
			this.setBackground(table.getSelectionBackground());
		} else {
			this.setForeground(table.getForeground());
			this.setBackground(table.getBackground());
			// row % 2 is 1 for odd rows, so row 3 gets the darker shade and rows 0 and 2 keep the
			// table background.
			if (row % 2 > 0) {
				Color c = table.getBackground();
				c = ColorUtils.darker(c, true);
				this.setBackground(c);
			}
		}

		this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		if (value != null) {
			// The class must be Integer exactly; a Long or Double value does not trigger right
			// alignment.
			if (value.getClass() == Integer.class) {
				this.setHorizontalAlignment(JLabel.RIGHT);
			}
		}
		// A null value shows as empty text rather than "null".
		this.setText(value == null ? "" : value.toString());
		// A JLabel is transparent by default, so without this the background set above would not
		// be painted.
		this.setOpaque(true);
		return this;
	}

	String getCVSId() {
		return "$Id: MedienTableCellRenderer.java,v 1.8 2010/11/15 12:17:39 devuser Exp $";
	}
}

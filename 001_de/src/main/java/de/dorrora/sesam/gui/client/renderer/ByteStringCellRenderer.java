/*
 * Renders table cells as right-aligned sizes, passing each value's text to
 * BlockFormatter.formatBlocksInMB. One label instance is reconfigured and returned for every cell.
 * The background is chosen in a fixed order. Selection colours win. Otherwise, rows of the
 * "TaskByStatus" table whose model column 8 holds "N" get ColorUtils.HIGHLIGHTER and all other
 * rows get the table background. Odd rows then get a darker shade of whichever base colour was
 * picked.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.BlockFormatter;
import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ByteStringCellRenderer extends JLabel implements
		TableCellRenderer {

	private static final long serialVersionUID = -7981296042929363828L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

        // Highlighting needs a table named "TaskByStatus" with more than eight model columns. The
        // column-count check keeps the read of column 8 inside the model, so a table with exactly
        // eight columns never highlights.
        boolean doHighlight = false;
        String tableName = table.getName();


        if (tableName!=null) {
            if (tableName.equals("TaskByStatus")) {
                TableModel tm = table.getModel();

                if (tm.getColumnCount()>8) {
                    //
                    // nur wenn die Farbe der Hintergrundfarbe N ist muss diese beachtet
                    // werden
                    if (tm.getValueAt(row, 8)!=null && tm.getValueAt(row, 8).equals("N"))
                        doHighlight=true;
                }
            }
        }

		BlockFormatter bf = new BlockFormatter();

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
            if (doHighlight)
                setBackground(ColorUtils.HIGHLIGHTER);
            else
                setBackground(table.getBackground());

			// row % 2 > 0 picks odd rows: row 3 gives 1 and is darkened, while row 4 gives 0 and
			// keeps its base colour, so unselected rows alternate in stripes.
			if (row % 2 > 0) {
                if (doHighlight)
                    setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
                else
                    setBackground(ColorUtils.darker(table.getBackground(), true));
			}
		}

		setHorizontalAlignment(SwingConstants.RIGHT);
		// Null becomes empty text. Any other object is turned into text with toString() before
		// formatting, so the formatter always receives a String.
		if (value == null) {
			setText("");
		} else {
			setText(bf.formatBlocksInMB(value.toString()));
		}

		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// A JLabel paints its background only when opaque; without this the colours chosen above
		// would not be drawn.
		setOpaque(true);

		return this;
	}

	String getCVSId() {
		return "$Id: ByteStringCellRenderer.java,v 1.4 2010/11/15 12:17:29 dev1 Exp $";
	}
}

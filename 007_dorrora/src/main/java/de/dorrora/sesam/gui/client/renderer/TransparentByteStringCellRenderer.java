/*
 * Renders byte counts right-aligned in megabytes via BlockFormatter, leaving the background to the
 * table except on task-table rows whose model column 9 holds "N", which get the highlight color
 * when unselected.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.BlockFormatter;
import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
* TableCellRenderer for byte values (as strings), formatted with BlockFormatter
*/
public class TransparentByteStringCellRenderer extends JLabel implements TableCellRenderer {

 	private static final long serialVersionUID = -7981296042929363828L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		boolean doHighlight = false;
		
		String tableName = table.getName();

		if (tableName != null && tableName.equals("TaskByStatus")){ //$NON-NLS-1$
			TableModel tm = table.getModel();
			// Column 9 is read only when the model has at least ten columns.
			if (tm.getColumnCount() > 9){
				if (tm.getValueAt(row, 9) != null && tm.getValueAt(row, 9).equals("N")){ //$NON-NLS-1$
					doHighlight = true;
				}
			}
		}

		BlockFormatter bf = new BlockFormatter();

		// Background is set only for highlighted rows; elsewhere a stale value from an earlier
		// cell never shows, since the label is then non-opaque.
		if (!isSelected && doHighlight)
			setBackground(ColorUtils.HIGHLIGHTER);

        setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        setHorizontalAlignment(JLabel.RIGHT);
        // Any non-null value goes through toString, so an Integer count works as well as a String.
        if (value == null)
            setText(""); //$NON-NLS-1$
        else
            setText(bf.formatBlocksInMB(value.toString()));

        // Non-opaque unless highlighted, so the table's painting shows through and the highlight
        // is painted.
        setOpaque(!isSelected && doHighlight);
        return this;

	}
	String getCVSId () {
        return ("$Id: TransparentByteStringCellRenderer.java,v 1.4 2010/11/15 12:17:29 dev Exp $"); //$NON-NLS-1$
    }
}

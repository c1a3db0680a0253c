/*
 * Renders a table cell as a date-time label. It cuts the value to its first 16 characters and
 * formats them with FormatedDate.toGUI. If that fails, the raw text is shown. In the table named
 * TaskByStatus, a row whose model column 9 equals "N" is painted with the highlight colour unless
 * it is selected.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.FormatedDate;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TransparentDateTimeCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 6765226802440280881L;

    public TransparentDateTimeCellRenderer() {
	super();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		boolean doHighlight = false;

		String tableName = table.getName();
		if(tableName != null && tableName.equals("TaskByStatus")) {
			TableModel tm = table.getModel();
			// A column count above 9 means at least ten columns, so index 9 exists before
			// getValueAt reads it.
			if(tm.getColumnCount() > 9 && tm.getValueAt(row,9) != null && tm.getValueAt(row,9).equals("N")){
				doHighlight = true;
			}
		}

		FormatedDate fd = new FormatedDate();

		if(!isSelected && doHighlight){
			setBackground(ColorUtils.HIGHLIGHTER);
		}

		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

		if (value == null){
			setText("");
		}else {
			try {
				// Only the first 16 characters go to toGUI. A shorter value makes substring throw;
				// the raw text is shown then.
				String s = value.toString().substring(0,16);
				setText(fd.toGUI(s, ""));
			}catch(Exception e){
				setText(value.toString());
			}
		}
		// One label instance paints every cell, so opacity is set again on each call. When the
		// label is not opaque the table background shows through, and any background set earlier
		// has no visible effect.
		setOpaque(!isSelected && doHighlight);
		return this;
	}

	String getCVSId() {
		return(new String("$Id: TransparentDateTimeCellRenderer.java,v 1.2 2010/11/15 12:17:29 dev Exp $"));
	}
}

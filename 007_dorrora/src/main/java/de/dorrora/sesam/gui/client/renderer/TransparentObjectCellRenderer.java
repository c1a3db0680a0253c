/*
 * Renders String cells as text and Integer cells as right-aligned text. In the TaskByStatus table
 * it highlights rows whose model column 9 is "N" whenever the row is not selected.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TransparentObjectCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = -6539356213317954592L;

    public TransparentObjectCellRenderer() {
	super();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		boolean doHighlight = false;

		String tableName = table.getName();
		if(tableName != null && tableName.equals("TaskByStatus")) {
			TableModel tm = table.getModel();
			if(tm.getColumnCount() > 9 && tm.getValueAt(row,9) != null && tm.getValueAt(row,9).equals("N")){
				doHighlight = true;
			}
		}

		if(!isSelected && doHighlight){
			setBackground(ColorUtils.HIGHLIGHTER);
		}

		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

		if (value == null){
			// A null value is swapped for an empty string, so the String branch clears whatever
			// text the shared label showed for the previous cell.
			value = new String();
		}

		if(value instanceof String){
			setText((String)value);
		}else
		if(value instanceof Integer){
			setText(String.valueOf(value));
			setHorizontalAlignment(JLabel.RIGHT);
		}

		// The label is opaque only while highlighted, so the highlight fills the cell and other
		// cells stay transparent.
		setOpaque(!isSelected && doHighlight);
		return this;
	}
}

/*
 * Renders String and Integer cells as plain labels, and right-aligns integers. In TaskByStatus,
 * rows whose model column 9 holds "N" get the highlight background unless selected. That column
 * itself is centred.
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

public class TransparentFdiTypRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = -2071151658501626055L;

    public TransparentFdiTypRenderer() {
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
			// Turning null into an empty string sends it down the String branch, which clears the
			// label's text.
			value = new String();
		}

		if(value instanceof String){
			setText((String)value);
		}else
		if(value instanceof Integer){
			setText(String.valueOf(value));
			setHorizontalAlignment(JLabel.RIGHT);
		}

		// Mapping to the model index keeps the column-9 check correct after the user drags columns
		// into a new order.
		int index = table.convertColumnIndexToModel(column); // get current column

		// This runs after the Integer branch, so in column 9 centring overrides any right
		// alignment set just above.
		if(tableName != null && tableName.equals("TaskByStatus")) {
			if(index == 9) {
				    setHorizontalAlignment(JLabel.CENTER);
				    setText((String)value);
			}
		}

		// Opacity is set on every call because the same label is reused for every cell.
		setOpaque(!isSelected && doHighlight);
		return this;
	}
}

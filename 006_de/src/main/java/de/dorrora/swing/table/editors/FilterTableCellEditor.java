/*
 * Edits string table cells under FilterTableCellEditor.CONTEXT, with input limited by a
 * LimitedStringControlDocument.
 */
package de.dorrora.swing.table.editors;

import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StringCellEditor;

import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

public class FilterTableCellEditor extends StringCellEditor {

	private static final long serialVersionUID = -3213350392870077712L;

	public static final EditorContext CONTEXT = new EditorContext("FilterTable");
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		if(c instanceof JTextComponent) {
			// The text is saved first and written back after setDocument because the new document
			// starts empty and would drop the cell's value.
			String text = ((JTextComponent) c).getText();
			((JTextComponent) c).setDocument(new LimitedStringControlDocument(-1, 0, "[,]"));
			((JTextComponent) c).setText(text);
		}
		return c;
	}

}

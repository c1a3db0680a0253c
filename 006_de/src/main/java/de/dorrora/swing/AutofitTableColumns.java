package de.dorrora.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sizes the columns of a table to their content.
 */
public class AutofitTableColumns {

	/**
	 * Gives each column the width of its widest rendered cell (and of its header, if asked) plus
	 * the padding. With fit the table keeps its resize mode and stretches the columns to its width;
	 * without it the columns keep the computed widths.
	 */
	public static void autoResizeTable(JTable table, boolean includeColumnHeaderWidth, int columnPadding, boolean fit) {
		for (int column = 0; column < table.getColumnCount(); column++) {
			TableColumn tableColumn = table.getColumnModel().getColumn(column);
			int width = 0;
			if (includeColumnHeaderWidth && table.getTableHeader() != null) {
				TableCellRenderer renderer = tableColumn.getHeaderRenderer();
				if (renderer == null) {
					renderer = table.getTableHeader().getDefaultRenderer();
				}
				Component c = renderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, -1, column);
				width = c.getPreferredSize().width;
			}
			for (int row = 0; row < table.getRowCount(); row++) {
				Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
				width = Math.max(width, c.getPreferredSize().width);
			}
			tableColumn.setPreferredWidth(width + columnPadding);
		}
		if (!fit) {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}
}

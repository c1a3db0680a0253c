package de.dorrora.sesam.gui.client.renderer;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Paints a table column header as a button showing the column name. Its callers
 * (the loader content dialog ArchivDialog) create it and set it as the header renderer of
 * their slot, drive, transport and port tables.
 */
public class ButtonHeaderRenderer extends JButton implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		return this;
	}
}

package de.dorrora.sesam.gui.client;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This class renders the Cell to be {@code tableCellRenderer}.<br>
 * The Value of the Cell is formatted by Using the {@code BlockFormatter.formatBlocks} method.
 */
public class ByteStringCellRenderer extends JLabel implements TableCellRenderer {

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		
		boolean doHighlight = false;
		
		String tableName = table.getName();
		if (tableName != null) {
			// Rows are highlighted only in a table named "TaskByStatus" whose sixth column (index
			// 5) holds "N".
			if (tableName.equals("TaskByStatus") && (table.getValueAt(row, 5) != null && table.getValueAt(row, 5).equals("N"))) {
				doHighlight = true;
			}
		}
		
		BlockFormatter bf = new BlockFormatter();
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			if (doHighlight) {
				setBackground(ColorUtils.HIGHLIGHTER);
			} else {
				setBackground(table.getBackground());
			}
			// Odd rows get a darker shade for striping, which replaces the plain or highlight
			// background set above. Selected rows skip this.
			if (row % 2 > 0) {
				if (doHighlight) {
					setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
				} else {
					setBackground(ColorUtils.darker(table.getBackground(), true));
				}
			}
		}
		setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		setHorizontalAlignment(JLabel.RIGHT);
		// A null cell shows as empty text and is not passed to formatBlocks.
		if (value == null) {
			setText("");
		} else {
			setText(bf.formatBlocks(value.toString()));
		}
        // A JLabel is transparent by default. Without this call the backgrounds set above would
        // not paint.
        setOpaque(true);

		return this;
	}
	
	/**
	 * Returns the CVS revision id of this file.
	 */
	String getCVSId() {
		return "$Id: ByteStringCellRenderer.java,v 1.7 2008/04/17 15:18:22 dev Exp $";
	}
	
}

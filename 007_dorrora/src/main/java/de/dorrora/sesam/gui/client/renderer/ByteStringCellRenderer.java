/*
 * Renders a size value as right-aligned text formatted by BlockFormatter.formatBlocksInMB, with
 * alternating row shading. In the table named "TaskByStatus", rows whose model column 9 holds "N"
 * get the HIGHLIGHTER background instead of the table background.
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

public class ByteStringCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = -7981296042929363828L;
	
	@Override
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		boolean doHighlight = false;
		String tableName = table.getName();
		// Highlighting applies only to the table named "TaskByStatus", and only when the model has
		// at least ten columns, so that column 9 exists.
		if(tableName != null && tableName.equals("TaskByStatus")){ //$NON-NLS-1$
			TableModel tm = table.getModel();
			if(tm.getColumnCount() > 9){				
				if(tm.getValueAt(row, 9) != null && tm.getValueAt(row, 9).equals("N")){ //$NON-NLS-1$
					//N =No access
					doHighlight = true;
				}
			}
		}
		BlockFormatter bf = new BlockFormatter();
		if (isSelected)
		{
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			if(doHighlight){
				setBackground(ColorUtils.HIGHLIGHTER);
			}else{
				setBackground(table.getBackground());
			}
			// Odd rows (row % 2 == 1) get a darker shade of whichever background was just chosen,
			// so highlighted rows stay distinct when striped.
			if (row % 2 > 0) {
				if(doHighlight){
					setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
				}else{
					setBackground(ColorUtils.darker(table.getBackground(), true));
				}
			}
		}
		setHorizontalAlignment(SwingConstants.RIGHT);
		// A null value yields empty text; any other value is converted with toString before
		// formatting.
		if(value == null){
			setText(""); //$NON-NLS-1$
		}else{
			setText(bf.formatBlocksInMB(value.toString()));
		}
		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		setOpaque(true);
		
		return this;
	}
	
	String getCVSId()
	{
		return "$Id: ByteStringCellRenderer.java,v 1.4 2010/11/15 12:17:29 devuser Exp $"; //$NON-NLS-1$
	}

}

/*
 * Renders one table cell as a right-aligned label whose text is the cell value's string form
 * passed through BlockFormatter.formatBlocks, with null shown as empty text. Before the text it
 * picks the colours: selection colours when the cell is selected. Otherwise it uses the highlight
 * colour for rows of the table named TaskByStatus whose model column 7 holds "N", and a darker
 * shade of that background on odd rows, so rows alternate.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.BlockFormatter;
import de.dorrora.sesam.gui.client.ColorUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * <p>ByteStringCellRenderer</p>
 *
 * <p>shows the value formatted by a BlockFormatter, right aligned</p>
 *
 *
 */
public class ByteStringCellRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = -7981296042929363828L;

	public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        
		// The model is read only when it has more than seven columns, so getValueAt(row, 7) is
		// never asked for a column the model lacks; a null in that column leaves the row
		// unhighlighted.
		boolean doHighlight = false;
		String tableName = table.getName();
		if (tableName != null && tableName.equals("TaskByStatus")) { // masterTable
			TableModel tm = table.getModel();
			if (tm.getColumnCount() > 7 && tm.getValueAt(row, 7) != null && tm.getValueAt(row, 7).equals("N")) { // master state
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
            // Odd rows are darkened: row 3 gives 3 % 2 = 1 and takes the darker shade, while row 4
            // gives 0 and keeps the plain or highlight colour set just above.
            if ( row % 2 > 0 ) {
            	if (doHighlight) {
            		setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
            	} else {
            		setBackground(ColorUtils.darker(table.getBackground(),true));
            	}
            }
        }
        setHorizontalAlignment(RIGHT);
        // Set the value
        if ( value == null ) {
            setText("");
        } else {
            setText(bf.formatBlocks(value.toString()));    
        }
        // following line gives space from both sides
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        setFont(new Font("Tahoma", Font.PLAIN, 11));
        // The label must be opaque for JLabel to fill its background, otherwise the colours chosen
        // above would not be painted.
        setOpaque(true);

        
        return this;
    }

    String getCVSId() {
        return "$Id: ByteStringCellRenderer.java,v 1.1 2009/09/04 14:13:17 devone Exp $";
    }


}

/*
 * Renders one table cell as a right-aligned label holding the value's string form passed through
 * BlockFormatter.formatBlocks, or empty text for null, without filling its own background. It sets
 * the highlight colour only for unselected TaskByStatus rows whose model column 7 holds "N".
 * Selection colours and odd-row shading are not applied here.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.BlockFormatter;
import de.dorrora.sesam.gui.client.ColorUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * <p>TransparentByteStringCellRenderer</p>
 *
 * <p>shows the value formatted by a BlockFormatter, right aligned, without painting its background</p>
 *
 *
 */
public class TransparentByteStringCellRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = -7981296042929363828L;

	public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        
		boolean doHighlight = false;
		String tableName = table.getName();
		if (tableName!=null && tableName.equals("TaskByStatus")) // masterTable
		{
			TableModel tm = table.getModel();
			if (tm.getColumnCount() > 7 && tm.getValueAt(row, 7) != null && tm.getValueAt(row, 7).equals("N")) // master state
			{
				doHighlight = true;
			}

		}		
		
        BlockFormatter bf = new BlockFormatter();
        
        if (!isSelected)
        {
         	if (doHighlight)
         	{
         		setBackground(ColorUtils.HIGHLIGHTER);
         	}
        }

        setFont(new Font("Tahoma", Font.PLAIN, 11));

        setHorizontalAlignment(RIGHT);
        // Set the value
	    if ( value == null ) {
		    setText("");
	    } else {
		    setText(bf.formatBlocks(value.toString()));    
	    }
        
        // With opaque false the label does not paint its background, so whatever the table paints
        // beneath the cell stays visible.
        setOpaque(false);
        return this;
    }

    String getCVSId() {
        return "$Id: TransparentByteStringCellRenderer.java,v 1.1 2009/08/11 15:00:08 devtwo Exp $";
    }


}

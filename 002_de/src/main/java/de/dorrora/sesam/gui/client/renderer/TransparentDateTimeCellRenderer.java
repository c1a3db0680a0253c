/*
 * Renders one table cell as a non-opaque label whose text is the first 16 characters of the
 * value's string form, passed through FormatedDate.toGUI with an empty second argument; null shows
 * as empty text. Unselected TaskByStatus rows whose model column 7 holds "N" get the highlight
 * colour.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.common.FormatedDate;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TransparentDateTimeCellRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = 6765226802440280881L;

	public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
		boolean doHighlight = false;
		String tableName = table.getName();
		if (tableName!=null &&  tableName.equals("TaskByStatus")) // masterTable
		{
			TableModel tm = table.getModel();
			if (tm.getColumnCount() > 7 && tm.getValueAt(row, 7) != null && tm.getValueAt(row, 7).equals("N")) // master state
			{
				doHighlight = true;
			}
		}	
		
        FormatedDate fd = new FormatedDate();
        
        if (!isSelected)
        {
        	if (doHighlight)
        	{
        		setBackground(ColorUtils.HIGHLIGHTER);
        	}
        }
        
        setFont(new Font("Tahoma", Font.PLAIN, 11));
        
        if (value == null)
        {
            setText("");
        }
        else
        {
        	try
        	{
        		// substring(0, 16) needs at least 16 characters: a 19-character value keeps its
        		// first 16, while a 10-character value throws StringIndexOutOfBoundsException. The
        		// catch below swallows that exception, so setText is skipped.
        		String s = value.toString().substring(0, 16);
        		setText(fd.toGUI(s, ""));
        	}
        	catch(Exception e)
        	{
        		
        	}
        }
        
        
        setOpaque(false);
        return this;
    }

    String getCVSId() {
        return "$Id: TransparentDateTimeCellRenderer.java,v 1.1 2009/08/11 15:00:08 devtwo Exp $";
    }


}

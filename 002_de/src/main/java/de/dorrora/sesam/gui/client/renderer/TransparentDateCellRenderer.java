/*
 * Renders one table cell as a non-opaque label showing a timestamp string converted by
 * DateUtils.timeStampStrToDate and then formatted by DateUtils.dateToDateStr, or empty text for
 * null. The highlight colour is set only for unselected TaskByStatus rows whose model column 7
 * holds "N".
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TransparentDateCellRenderer extends JLabel implements TableCellRenderer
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
		
        new FormatedDate();
        
        if (!isSelected)
        {
        	if (doHighlight)
        	{
        		setBackground(ColorUtils.HIGHLIGHTER);
        	}
        }
        
        setFont(new Font("Tahoma", Font.PLAIN, 11));
        
        if (value==null)
        {
            setText("");
        }
        else
        {
        	// Any exception from parsing or formatting is caught and ignored, and in that case
        	// setText is not called for this cell.
        	try
        	{
        		Date d = DateUtils.timeStampStrToDate(value.toString());
        		String s = DateUtils.dateToDateStr(d);
        		setText(s);
        	}
        	catch (Exception e)
        	{
        		
        	}
        }
        
        
        // Opaque false leaves the background unpainted, so the table's own painting shows through.
        setOpaque(false);
        return this;
    }


}

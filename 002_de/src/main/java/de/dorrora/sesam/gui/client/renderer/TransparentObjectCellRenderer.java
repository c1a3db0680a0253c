/*
 * Renders one table cell as a non-opaque label, setting the highlight colour only for unselected
 * TaskByStatus rows whose model column 7 holds "N". Null is replaced by an empty string, Strings
 * are shown as they are, and Integers are shown as digits aligned right.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TransparentObjectCellRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = -6539356213317954592L;
	
	
	public TransparentObjectCellRenderer()
    {
		super();
    }
    
    
    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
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
   		
      if (!isSelected)
      {
      	if (doHighlight)
      	{
      		setBackground(ColorUtils.HIGHLIGHTER);
      	}
      }
      
      setFont(new Font("Tahoma", Font.PLAIN, 11));
      
      
      // Replacing null with an empty String sends it through the String branch, so a null cell
      // shows empty text.
      if (value==null)
		  value=new String();
	  if (value instanceof String)
	  {
	  	 setText((String)value);
	  } else     	    
	  if (value instanceof Integer)
	  {
	  	 
		 setText(String.valueOf(value));
	  	 setHorizontalAlignment(RIGHT);
	  }  

      // Opaque false leaves the background unpainted, so the table's own painting under the cell
      // stays visible.
      setOpaque(false);
      
      return this;
    }
}

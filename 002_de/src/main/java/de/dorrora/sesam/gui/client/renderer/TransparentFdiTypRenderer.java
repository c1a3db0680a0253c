/*
 * Renders one table cell as a non-opaque label: Strings are shown as they are, Integers as digits
 * aligned right, and null as empty text. Unselected TaskByStatus rows whose model column 7 holds
 * "N" get the highlight colour.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TransparentFdiTypRenderer extends JLabel implements TableCellRenderer
{
    
	private static final long serialVersionUID = -2071151658501626055L;

	public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
          boolean doHighlight = false;
  		  String tableName = table.getName();
  		  if (tableName != null && tableName.equals("TaskByStatus")) { // masterTable
  			TableModel tm = table.getModel();
  			  if (tm.getColumnCount() > 7 && tm.getValueAt(row, 7) != null && tm.getValueAt(row, 7).equals("N")) { // master state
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
      
      if (value==null)
		  value=new String();
	  if (value instanceof String)
	  {
	  	 setText((String)value);
	  } 
	  else if (value instanceof Integer)
	  {
	  	 
		 setText(String.valueOf(value));
	  	 setHorizontalAlignment(RIGHT);
	  }  
      
      // The view column is mapped to its model index so that TaskByStatus column 7 is still found
      // after columns are reordered. That cell is centred and shows the value cast to String,
      // overriding the alignment chosen above.
      int index = table.convertColumnIndexToModel(column);
	  if (tableName != null && tableName.equals("TaskByStatus") && index == 7) {
	      setHorizontalAlignment(CENTER);
			
		  setText((String)value);
	  }
     
      
      setOpaque(false);
      return this;
    }
}

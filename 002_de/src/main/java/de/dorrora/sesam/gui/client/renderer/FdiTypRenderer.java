/*
 * Renders one table cell as an opaque label, coloured like the other opaque renderers in this
 * package: selection colours, the highlight colour for TaskByStatus rows whose model column 7
 * holds "N", and a darker shade on odd rows. Null becomes an empty string. Strings are shown as
 * they are, Integers as digits aligned right, and anything else through String.valueOf. In
 * TaskByStatus, the cell whose model column is 7 is also aligned right and shows the value cast to
 * String.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class FdiTypRenderer extends JLabel implements TableCellRenderer
{
    
    public FdiTypRenderer()
    {
    }
    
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
  		  
    	if (isSelected)
      {
        setForeground(table.getSelectionForeground());
        setBackground(table.getSelectionBackground());
      }
      else
      {
        setForeground(table.getForeground());
        if (doHighlight) {
  			setBackground(ColorUtils.HIGHLIGHTER);
  		  } else {
  			setBackground(table.getBackground());
  		  }
        // row % 2 > 0 picks odd rows, so row 1 gets the darker shade and row 2 keeps the colour
        // set just above.
        if ( row % 2 > 0 )
          if (doHighlight) {
        	  setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
          } else {
        	  setBackground(ColorUtils.darker(table.getBackground(),true));
          }
      }
      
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
	  else
	  {
		 setText(String.valueOf(value));
	  }
      
      // The view column is converted to its model index so that the column-7 case still matches
      // after the user drags columns into another order.
      int index = table.convertColumnIndexToModel(column);
	  if (tableName != null && tableName.equals("TaskByStatus") && index == 7) {
	      setHorizontalAlignment(RIGHT);
	      setFont(new Font("Tahoma", Font.PLAIN, 11));
			
		  setText((String)value);
	  }
      
      // following line gives space from both sides
      setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
      setFont(new Font("Tahoma", Font.PLAIN, 11));
      setOpaque(true);
      return this;
    }
}

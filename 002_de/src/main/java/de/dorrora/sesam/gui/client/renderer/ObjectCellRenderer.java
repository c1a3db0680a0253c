/*
 * Renders one table cell as an opaque label with selection colours, the TaskByStatus highlight for
 * rows whose model column 7 holds "N", and a darker shade on odd rows. Null is turned into an
 * empty string before any text is set, so the label never shows the word null. The text is always
 * the value's String.valueOf form, and Integer values are aligned right.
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

public class ObjectCellRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = -6539356213317954592L;
	
	
	public ObjectCellRenderer()
    {
		super();
    }
    
    
    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
    	  boolean doHighlight = false;
   		  String tableName = table.getName();
   		  if (tableName != null && tableName.equals("TaskByStatus")) { // masterTable
   			TableModel tm = table.getModel();
   			  // The column count is checked first, so a model with seven or fewer columns is never
   			  // asked for column 7.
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
        if ( row % 2 > 0 )
          if (doHighlight) {
        	  setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
          } else {
        	  setBackground(ColorUtils.darker(table.getBackground(),true));
          }
      }
      
	  if (value==null)
		  value=new String();
	  // Every value sets the text here; Integer values are also right aligned.
	  setText(String.valueOf(value));
	  if (value instanceof String)
	  {
	  	 setText((String)value);
	  } else     	    
	  if (value instanceof Integer)
	  {
	  	 
		 setText(String.valueOf(value));
	  	 setHorizontalAlignment(RIGHT);
	  }  
 
      
      // following line gives space from both sides
      setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
      setFont(new Font("Tahoma", Font.PLAIN, 11));
      // The label is made opaque so that the background chosen above is actually filled when the
      // table paints the cell.
      setOpaque(true);
      
      return this;
    }
}

/*
 * Renders String and Integer cells as padded labels, right-aligning Integers, with alternating row
 * shading. Only the table named "TaskByStatus" highlights rows whose model column 9 equals "N",
 * using the HIGHLIGHTER background.
 */
package de.dorrora.sesam.gui.client.renderer;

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

public class ObjectCellRenderer extends JLabel implements TableCellRenderer{

    private static final long serialVersionUID = -6539356213317954592L;

    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
    	 
		boolean doHighlight = false;
		String tableName = table.getName();
		if(tableName != null && tableName.equals("TaskByStatus")){ //$NON-NLS-1$
			TableModel tm = table.getModel();
			// Column 9 is read only when the model has at least ten columns; a missing or
			// different value keeps the normal background.
			if(tm.getColumnCount() > 9){			
				if(tm.getValueAt(row, 9) != null && tm.getValueAt(row, 9).equals("N")){ //$NON-NLS-1$
					//N =No access
					doHighlight = true;
				}	
			}
		}
          
        if (isSelected){
        	            
            setForeground (table.getSelectionForeground());
            setBackground (table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            if(doHighlight){
				setBackground(ColorUtils.HIGHLIGHTER);
			}else{
				setBackground(table.getBackground());
			}
            // Odd rows get a darker variant of the highlight or table background, so stripes stay
            // visible on highlighted rows.
            if( row % 2 > 0) {
            	if(doHighlight){
    				setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
    			}else{
    				setBackground(ColorUtils.darker(table.getBackground(), true));
    			}
            }
        }
		// Null shows as empty text. Integers also switch alignment to right, which stays set on
		// this shared label for later cells, since nothing here resets it.
		if (value==null) {value = new String();}
        if(value instanceof String){
        	setText((String) value);
        } else if(value instanceof Integer) {
        	setText(String.valueOf(value));
        	setHorizontalAlignment(SwingConstants.RIGHT);;
        }
        
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));       
        
        setOpaque(true); 
        return this;
    }
}

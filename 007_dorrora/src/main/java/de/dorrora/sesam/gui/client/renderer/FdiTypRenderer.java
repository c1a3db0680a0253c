/*
 * Renders String or Integer cells as padded labels, right-aligning Integers, with alternating row
 * shading. In the tables named "TaskByStatus", "MonitoringLastDoneJobs" and "ResultsByTask", rows
 * whose model column 9 equals "N" get the HIGHLIGHTER background.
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

public class FdiTypRenderer extends JLabel implements TableCellRenderer{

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
		if((tableName != null && tableName.equals("TaskByStatus")) || //$NON-NLS-1$
			(tableName != null && tableName.equals("MonitoringLastDoneJobs")) || //$NON-NLS-1$
			(tableName != null && tableName.equals("ResultsByTask"))){ //$NON-NLS-1$

			TableModel tm = table.getModel();
			// At least ten model columns are needed before column 9 is read, so narrower tables
			// are never highlighted.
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
            if( row % 2 > 0) {
            	if(doHighlight){
    				setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
    			}else{
    				setBackground(ColorUtils.darker(table.getBackground(), true));
    			}
            }
        }
		// Null becomes an empty string, so the cell shows blank; values that are neither String
		// nor Integer keep the text of the previous cell, because this one label is reused.
		if (value==null) {value = new String();}
        if(value instanceof String){
        	setText((String) value);
        } else if(value instanceof Integer) {
        	setText(String.valueOf(value));
        	setHorizontalAlignment(SwingConstants.RIGHT);;
        }

		// The view column is converted to a model index, so the check still hits column 9 after
		// the user reorders columns. That column is then right-aligned, and its value must be a
		// String, e.g. "N", which is shown as is.
		int index = table.convertColumnIndexToModel(column);
		if("TaskByStatus".equals(tableName) && index == 9){  //$NON-NLS-1$
			setHorizontalAlignment(SwingConstants.RIGHT);
			setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			String access = (String) value;

			setText(access);
		}

        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

        setOpaque(true);
        return this;
    }
}

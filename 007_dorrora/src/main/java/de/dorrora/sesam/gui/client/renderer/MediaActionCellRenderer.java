/*
 * Renders media action codes as localized text and Integers as right-aligned numbers, with
 * alternating row shading. In the tables named "TaskByStatus", "MonitoringLastDoneJobs" and
 * "ResultsByTask", rows whose model column 9 equals "N" are drawn on the HIGHLIGHTER background.
 * getActionString does the code-to-text mapping.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class MediaActionCellRenderer extends JLabel implements TableCellRenderer{

    private static final long serialVersionUID = -5605208239142137755L;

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
		// Highlighting needs one of the three table names and at least ten model columns; other
		// tables keep the normal background.
		if((tableName != null && tableName.equals("TaskByStatus")) || //$NON-NLS-1$
		  (tableName != null && tableName.equals("MonitoringLastDoneJobs")) || //$NON-NLS-1$
		  (tableName != null && tableName.equals("ResultsByTask"))){ //$NON-NLS-1$

			TableModel tm = table.getModel();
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
			// Odd rows, e.g. row 3, darken whichever background was chosen above; even rows keep
			// it unchanged.
			if( row % 2 > 0) {
				if(doHighlight){
					setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
				}else{
					setBackground(ColorUtils.darker(table.getBackground(), true));
				}
			}
        }
		// Null is turned into an empty string, which getActionString maps to empty text; types
		// other than String and Integer keep the previous cell's text, as the label is shared.
		if (value==null) {value = new String();}
        if(value instanceof String){
        	value = getActionString((String) value);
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

    /**
     * Any code starting with "init" maps to the init text, while "intro", "inventory" and
     * "readcheck" must match exactly. An unknown code such as "eject" is returned unchanged, and
     * null or empty gives the empty string.
     */
    private String getActionString(String value){
    	String retVal = value;
    	if(value != null && value.length() != 0){
			if(value.startsWith("init")){  //$NON-NLS-1$
				retVal = LocalStrings.getString("MediaActionCellRenderer.Action_init"); //$NON-NLS-1$
			}else if(value.equals("intro")){  //$NON-NLS-1$
				retVal = LocalStrings.getString("MediaActionCellRenderer.Action_intro"); //$NON-NLS-1$
			}else if(value.equals("inventory")){  //$NON-NLS-1$
				retVal = LocalStrings.getString("MediaActionCellRenderer.Action_inventory"); //$NON-NLS-1$
			}else if(value.equals("readcheck")){         //$NON-NLS-1$
				retVal = LocalStrings.getString("MediaActionCellRenderer.Action_readcheck"); //$NON-NLS-1$
			}
		}else{
			retVal = ""; //$NON-NLS-1$
		}
    	return retVal;
    }
}

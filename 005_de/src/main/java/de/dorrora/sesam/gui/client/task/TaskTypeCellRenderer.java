/*
 * Renders a task table cell as a label that shows the cell value next to an icon. The icon depends
 * on the row's backup type, taken from model column 11, and on whether column 12 holds a non-empty
 * string. The label uses selection colours, the table colours, or a darkened table background on
 * odd rows.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.TaskTypeUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TaskTypeCellRenderer extends JLabel implements TableCellRenderer{

	private static final long serialVersionUID = -7271375457402695727L;

	public TaskTypeCellRenderer() {
		super();
		setOpaque(true); // MUST do this for background to show up.
	}

    @Override
    public Component getTableCellRendererComponent(
                                    JTable table, Object value,
                                    boolean isSelected, boolean hasFocus,
                                    int row, int column) {
    	// The backup type defaults to "Path" when model column 11 is null. The row counts as a
    	// migration only when column 12 is non-null and its string form is not empty.
    	String backupType = "Path";
    	boolean isMigration = false;
    	if (table.getModel().getValueAt(row, 11) != null) {
    		backupType = table.getModel().getValueAt(row, 11).toString();
    	}
    	if (table.getModel().getValueAt(row, 12) != null) {
    		String originalSaveset = table.getModel().getValueAt(row, 12).toString();
    		if (originalSaveset.length() > 0) {
    			isMigration = true;
    		}
    	}
    	
        if (isSelected) {
        	setForeground(table.getSelectionForeground());
    		setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            // When not selected, odd rows (1, 3, 5…) get a darker background than even rows, which
            // gives alternating stripes.
            if (row%2 > 0) {
            	Color c = table.getBackground();
            	c = ColorUtils.darker(c, true);
            	setBackground(c);
            }
        }

        //Set the font
		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        
        //Set the rendering
        if(value == null) {
        	setText("");
        	// A null value also clears the backup type, so the icon lookup below gets null instead
        	// of the row's type.
        	backupType = null;
        }

        Icon icon = TaskTypeUtils.getIconForBackupType(backupType, isMigration);
        if ("Exchange Server Single Mailbox".equals(backupType)) {
        	setText(backupType.toString() + " 2003");
        }
        if (value != null)
        	setText(value.toString());
        setIcon(icon);

        setOpaque(true);
        return this;
    }
}

/*
 * Renders plain table cells as striped labels, with extra behavior when built for the media
 * dialog. For that dialog, an unselected row whose model column 0 starts with 'f' keeps the table
 * foreground while any other row turns blue, and Integer values are shown raw; without it, Integer
 * values are formatted as megabytes by BlockFormatter.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.BlockFormatter;
import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.DialogMedien;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.UsersDialog;
import de.dorrora.sesam.gui.client.UsersDialogWithDB;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class StripedTableCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 2063765270291850609L;

    /**
     * At most one of these is set, by whichever constructor runs; only medien is read in this
     * class.
     */
    private DialogMedien medien = null;
	private UsersDialog dialog = null;
	private UsersDialogWithDB dialogDB = null;

	public StripedTableCellRenderer(){
    	super();
    }
	
	public StripedTableCellRenderer(DialogMedien medien){
    	super();
    	this.medien = medien;
    }
	
	public StripedTableCellRenderer(UsersDialog dialog){
    	super();
    	this.dialog = dialog;
    }
	
	public StripedTableCellRenderer(UsersDialogWithDB dialog){
    	super();
    	this.dialogDB = dialog;
    }

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		BlockFormatter bf = new BlockFormatter();
		// Model column 0 must be non-null in every row, and non-empty when medien is set and the
		// row is unselected, since toString and charAt(0) are called on it.
		String editKey = table.getModel().getValueAt(row, 0).toString();

		if (isSelected){

			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());

		} else {
			if (medien != null) {
				if (editKey.charAt(0) == 'f')		
					setForeground(table.getForeground());
				else				
					setForeground(SepColor.blue);
			} else {
				setForeground(table.getForeground());
			}

			setBackground(table.getBackground());

			// striped list
			if (row%2 > 0) {
				Color c = table.getBackground();
				c = ColorUtils.darker(c, true);
				setBackground(c);
			}
		}
		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		// Only exact Integer instances are formatted; a Long or a numeric String is shown through
		// toString unchanged.
		if (value != null && value.getClass() == Integer.class){
			if (medien != null) {
				setText(value == null ? "" : value.toString()); //$NON-NLS-1$
			} else {
				setText(value == null ? "" : bf.formatBlocksInMB(value.toString())); //$NON-NLS-1$
			}
		} else
			setText(value == null ? "" : value.toString()); //$NON-NLS-1$

		setOpaque(true);

		return this;
	}

}

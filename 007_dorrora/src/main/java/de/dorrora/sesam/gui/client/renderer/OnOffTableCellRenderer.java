/*
 * Maps a state code in a table cell to a colored icon plus localized text, striping unselected
 * rows. Only four codes are matched explicitly; null shows nothing, and any other value, including
 * "1", renders as On with a green icon.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class OnOffTableCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = -2554737831821359366L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		Color col;
		Icon icon;

		if (isSelected){
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			
			// striped list
			if (row%2 > 0) {
				Color c = table.getBackground();
				c = ColorUtils.darker(c, true);
				setBackground(c);
			}
		}

		// The font family name is read from the localized strings instead of a constant.
		setFont(new Font(LocalStrings.getString("OnOffTableCellRenderer._Dialog"), Font.PLAIN, 12)); //$NON-NLS-1$

		if (value == null){
			col  = Color.darkGray;
			setText(""); //$NON-NLS-1$
		} else if (value.equals("0")){ //$NON-NLS-1$
			setText(LocalStrings.getString("OnOffTableCellRenderer._Off")); //$NON-NLS-1$
			col  = Color.gray;
		} else if (value.equals("+")){ //$NON-NLS-1$
			col  = Color.green;
			setText(LocalStrings.getString("OnOffTableCellRenderer._Off")); //$NON-NLS-1$
		} else if (value.equals("-")){ //$NON-NLS-1$
			col  = Color.red;
			setText(LocalStrings.getString("OnOffTableCellRenderer._On")); //$NON-NLS-1$
		} else if (value.equals("x")){ //$NON-NLS-1$
			col  = Color.red;
			setText(LocalStrings.getString("OnOffTableCellRenderer._Broken")); //$NON-NLS-1$
		} else {
			col  = Color.green;
			setText(LocalStrings.getString("OnOffTableCellRenderer._On")); //$NON-NLS-1$
		}

		icon = new ColorizedIcon(col,true);
		setIcon(icon);

		// Set on each call so the colors chosen above are painted.
		setOpaque(true);

		return this;

	}
    
    /*
     * CVS ID
     */
    String getCVSId () {
        return ("$Id: OnOffTableCellRenderer.java,v 1.3 2010/11/15 12:17:29 dev Exp $"); //$NON-NLS-1$
    }
    
}

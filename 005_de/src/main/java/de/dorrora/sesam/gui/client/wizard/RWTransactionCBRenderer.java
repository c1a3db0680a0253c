/*
 * Renders each entry of a list or combo box as localized text: the entry is a short code string,
 * and the renderer maps it to a text looked up through RWStrings. It colours itself with the
 * list's selection or normal colours. A single label instance paints every cell, so each call
 * resets colours, font and text before returning itself.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class RWTransactionCBRenderer extends JLabel implements ListCellRenderer{
	private static final long serialVersionUID = 1L;

	public RWTransactionCBRenderer() {
        // Must do this so that the renderer's colors will show
        // up in the list.
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(
                                                  JList list,
                                                  Object value,            // value to display
                                                  int index,               // cell index
                                                  boolean isSelected,      // Is the cell selected
                                                  boolean cellHasFocus)    // the list and the cell have the focus
    {
    	// Colours are set on every call because the same label paints each cell. Without the else
    	// branch, a previously selected cell's colours would carry over to the next cell.
    	if (isSelected)
        {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        }
    	else
    	{
            setForeground(list.getForeground());
            setBackground(list.getBackground());
        }
        setFont(new java.awt.Font("Tahoma", 0, 11));
        
        // Null is checked first because value.equals would throw on it. The codes are compared
        // with equals against one-character Strings, so an unknown code or a non-String value such
        // as a Character falls to the empty text.
        if ( value == null )
		{
        	setText("");
		}
        else if (value.equals("r"))
        {
        	setText(RWStrings.getString("RestoreWizard.Auto_Recover_nach_Restore_712"));
        }
        else if (value.equals("o"))
        {
        	setText(RWStrings.getString("RestoreWizard.Auto_Recover_und_Online_nach_Restore_714"));
        }
        else if (value.equals("n"))
        {
        	setText(RWStrings.getString("RestoreWizard.kein_Recover_nach_Restore_716"));
        }
        else if (value.equals("0"))
        {
        	setText(RWStrings.getString("RestoreWizard.offline_norecover_nostart"));
        }
        else if (value.equals("2"))
        {
        	setText(RWStrings.getString("RestoreWizard.offline_recover_nostart"));
        }
        else if (value.equals("6"))
        {
        	setText(RWStrings.getString("RestoreWizard.offline_recover_start"));
        }
        else if (value.equals("1"))
        {
        	setText(RWStrings.getString("RestoreWizard.online_norecover"));
        }
        else if (value.equals("3"))
        {
        	setText(RWStrings.getString("RestoreWizard.online_recover"));
        }
        else
        {
        	setText("");
        }
        
        // Opacity is set here as well as in the constructor, so the background chosen above is
        // painted.
        setOpaque (true);
        return (this);
    }
}

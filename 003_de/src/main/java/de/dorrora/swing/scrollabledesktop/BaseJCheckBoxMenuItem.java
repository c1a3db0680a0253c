/*
 * Builds a checkbox menu item from a title, mnemonic, optional Alt shortcut and selected state,
 * using the title as action command for the listener.
 */
package de.dorrora.swing.scrollabledesktop;

import java.awt.Event;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

public class BaseJCheckBoxMenuItem extends JCheckBoxMenuItem
{
	public BaseJCheckBoxMenuItem()
	{
	}

	public BaseJCheckBoxMenuItem(ActionListener listener, String itemTitle, int mnemonic, int shortcut, boolean selected)
	{
		super(itemTitle, selected);
		
		setMnemonic(mnemonic);
		setFont(new Font("SansSerif", Font.PLAIN, 12));

		// A shortcut of -1 means no accelerator.
		if (shortcut != -1)
			setAccelerator(KeyStroke.getKeyStroke(shortcut, Event.ALT_MASK));

		setActionCommand(itemTitle);
	    addActionListener(listener);
	    			
	}

}

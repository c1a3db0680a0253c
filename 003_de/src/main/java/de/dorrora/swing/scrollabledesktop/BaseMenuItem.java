/*
 * Builds a menu item with title and mnemonic, a 12-point SansSerif font, and the title as action
 * command for the given listener.
 */
package de.dorrora.swing.scrollabledesktop;

import java.awt.Event;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class BaseMenuItem extends JMenuItem
{

	public BaseMenuItem(ActionListener listener, String itemTitle, int mnemonic, int shortcut)
	{
		super(itemTitle, mnemonic);
		setFont(new Font("SansSerif", Font.PLAIN, 12));

		// A shortcut of -1 skips the Alt accelerator.
		if (shortcut != -1)
			setAccelerator(KeyStroke.getKeyStroke(shortcut, Event.ALT_MASK));

		setActionCommand(itemTitle);
	    addActionListener(listener);
	    			
	}
	
}

package de.dorrora.swing.scrollabledesktop;

import java.awt.Event;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class BaseRadioButtonMenuItem extends JRadioButtonMenuItem
{
	private static final long serialVersionUID = 2984520113457760141L;

	/**
	 * A mnemonic or shortcut of -1 means none; a shortcut is bound with ALT. The title also
	 * becomes the action command the listener receives.
	 */
	public BaseRadioButtonMenuItem(ActionListener listener, String itemTitle, int mnemonic, int shortcut, boolean selected)
	{
		super(itemTitle, selected);

		if (mnemonic != -1)
			setMnemonic(mnemonic);
		setFont(new Font("SansSerif", Font.PLAIN, 12));

		if (shortcut != -1)
			setAccelerator(KeyStroke.getKeyStroke(shortcut, Event.ALT_MASK));

		setActionCommand(itemTitle);
		addActionListener(listener);
	}

}

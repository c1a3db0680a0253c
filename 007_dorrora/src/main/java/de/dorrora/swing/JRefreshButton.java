/*
 * Button that clicks itself when F5 is pressed anywhere in its window and shows "F5" as its
 * tooltip. Both constructors call init to register the key.
 */
package de.dorrora.swing;

import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Diese Klasse repraesentiert einen Aktualisieren-Button in der GUI
 * 
 */
public class JRefreshButton extends JideButton {

	private static final long serialVersionUID = -2271760354781377333L;

	private void init() {
		ActionListener action = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String cmd = event.getActionCommand();
				if (cmd.equals("PressedF5")) {
					// doClick fires the button's action listeners as a mouse click would.
					doClick();
				}
			}
		};
		// WHEN_IN_FOCUSED_WINDOW lets F5 work without the button itself having focus.
		this.registerKeyboardAction(action, "PressedF5",
				KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		setToolTipText("F5");
	}

	/**
	 * 
	 * Erzeugt den Refresh-Button
	 */
	public JRefreshButton() {
		super();
		init();
	}

	/**
	 * Erzeugt den Refresh-Button
	 * 
	 * @param text
	 *            Beschriftung
	 */
	public JRefreshButton(String text) {
		super(text);
		init();
	}

}

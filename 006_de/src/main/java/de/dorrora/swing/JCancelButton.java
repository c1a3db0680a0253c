/*
 * Cancel button with a localized label in the default font, clicked by pressing Escape anywhere in
 * its focused window. Both constructors call init after the superclass constructor.
 */
package de.dorrora.swing;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class JCancelButton extends JButton {
	private static final long serialVersionUID = -2271760354781377333L;

	protected void init()
	{
		 /*
		 * Add a keyboard action: pressing 'ESCAPE' anywhere in the focused
		 * window clicks this button.
		*/
		ActionListener al = new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				String cmd = event.getActionCommand();
				// Only the registered "PressedESCAPE" command triggers the click.
				if ( cmd.equals( "PressedESCAPE" ) ) {
					JCancelButton.this.doClick();
				}
			}
		};
		this.registerKeyboardAction(al, "PressedESCAPE", javax.swing.KeyStroke.getKeyStroke( java.awt.event.KeyEvent.VK_ESCAPE, 0 ), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.setToolTipText("ESC");
		// Because init runs after super(text), this replaces any text given to the constructor.
		this.setText(I18n.get("Button.Cancel"));

		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	}

	public JCancelButton() {
		super();
		init();
	}

	public JCancelButton(String text) {
		super(text);
		init();
	}
}

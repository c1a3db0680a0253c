/*
 * A Cancel button in the default client font that also clicks itself when Escape is pressed
 * anywhere in its focused window.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class JCancelButton extends JButton {

	private static final long serialVersionUID = -2271760354781377333L;

	private void init() {
		final ActionListener al = new ActionListener() {
			
			@Override
			public void actionPerformed(final ActionEvent event) {
				final String cmd= event.getActionCommand();
				if (cmd.equals("PressedESCAPE")){
					JCancelButton.this.doClick();
				}
			}
		};
		// WHEN_IN_FOCUSED_WINDOW lets Escape fire even when another component has focus. doClick
		// then runs the button's own action listeners, so callers only need to listen on the
		// button.
		registerKeyboardAction(al, "PressedESCAPE", KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		setToolTipText("ESC");
		setText("Cancel");
		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	}
	
	public JCancelButton(){
		super();
		init();
	}
	
	public JCancelButton(final String text){
		super(text);
		init();
	}

}

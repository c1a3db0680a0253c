// Stand-in for com.symantec.itools.javax.swing.JBorderlessButton (Symantec Visual Cafe runtime, not served by Maven
// Central): a Swing button that paints no border. Written from this project's callers.
package com.symantec.itools.javax.swing;

import javax.swing.JButton;

public class JBorderlessButton extends JButton {

	private static final long serialVersionUID = 1L;

	public JBorderlessButton() {
		super();
		setBorderPainted(false);
	}
}

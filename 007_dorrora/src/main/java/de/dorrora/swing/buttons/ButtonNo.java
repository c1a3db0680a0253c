package de.dorrora.swing.buttons;

import de.dorrora.sesam.common.text.I18n;

import javax.swing.JButton;

/**
 * The No button of a dialog: a plain button labelled "Dialog.Button.No" (as ButtonYes is the Yes
 * button). The caller adds the action.
 */
public class ButtonNo extends JButton {
	private static final long serialVersionUID = 1L;

	public ButtonNo() {
		super(I18n.get("Dialog.Button.No"));
	}
}

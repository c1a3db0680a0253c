package de.dorrora.swing.buttons;

import de.dorrora.sesam.common.text.I18n;

import javax.swing.JButton;

/**
 * The Yes button of a dialog: a plain button labelled "Dialog.Button.Yes" (as ButtonOk is the OK
 * button). The caller adds the action.
 */
public class ButtonYes extends JButton {
	private static final long serialVersionUID = 1L;

	public ButtonYes() {
		super(I18n.get("Dialog.Button.Yes"));
	}
}

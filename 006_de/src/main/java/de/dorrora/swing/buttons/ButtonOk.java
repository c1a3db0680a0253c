package de.dorrora.swing.buttons;

import de.dorrora.sesam.common.text.I18n;

import javax.swing.JButton;

/**
 * The OK button of a dialog: a plain button labelled "Button.Ok" (as JCancelButton is the Cancel
 * button). The caller adds the action and makes it the default button.
 */
public class ButtonOk extends JButton {
	private static final long serialVersionUID = 1L;

	public ButtonOk() {
		super(I18n.get("Button.Ok"));
	}
}

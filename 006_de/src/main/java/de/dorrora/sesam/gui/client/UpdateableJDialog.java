/*
 * A JDialog that also implements UpdateTextFieldService; its updateTextField does nothing, so
 * updates are ignored unless a subclass overrides it.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JDialog;

public class UpdateableJDialog extends JDialog implements UpdateTextFieldService{

	private static final long serialVersionUID = 7990780080179447935L;

	public UpdateableJDialog() throws HeadlessException {
		super();
	}

	public UpdateableJDialog(Frame owner) throws HeadlessException {
		super(owner);
	}

	@Override
	public void updateTextField(String whichField, String newDate) {
	}
}

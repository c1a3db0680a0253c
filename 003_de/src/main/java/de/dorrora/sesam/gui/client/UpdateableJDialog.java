/*
 * A JDialog that also implements UpdateTextFieldService, so code can hold it through that
 * interface. Each constructor passes its arguments unchanged to the matching JDialog constructor.
 * updateTextField has an empty body here, so calls on this class have no effect and a subclass
 * must override it to react to field updates.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JDialog;

public class UpdateableJDialog extends JDialog implements UpdateTextFieldService{

    private static final long serialVersionUID = 7990780080179447935L;

	public UpdateableJDialog() throws HeadlessException {
		super();
	}

	public UpdateableJDialog(Dialog owner) throws HeadlessException {
		super(owner);
	}

	public UpdateableJDialog(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
	}

	public UpdateableJDialog(Frame owner) throws HeadlessException {
		super(owner);
	}

	public UpdateableJDialog(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
	}

	public UpdateableJDialog(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
	}

	public UpdateableJDialog(Dialog owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
	}

	public UpdateableJDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
	}

	public UpdateableJDialog(Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
	}

	public UpdateableJDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
	}

	public UpdateableJDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}

	/**
	 * Empty body: calls on this class do nothing unless a subclass overrides the method.
	 */
	public void updateTextField(String whichField, String newDate) {
	}

}

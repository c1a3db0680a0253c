/*
 * Answers a confirmation request with a modal Swing dialog shown over the parent component.
 */
package de.dorrora.webfx.gui.handler;

import java.awt.Component;

import javafx.util.Callback;

import javax.swing.JOptionPane;

public class ModalConfirmHandler implements Callback<String, Boolean> {
	
	private Component parent;

	public ModalConfirmHandler(Component parent) {
		this.parent = parent;
	}

	@Override
	public Boolean call(String message) {
		// Choosing No or Cancel, or closing the dialog, all yield false.
		return JOptionPane.showConfirmDialog(parent, message) == JOptionPane.YES_OPTION;
	}

}

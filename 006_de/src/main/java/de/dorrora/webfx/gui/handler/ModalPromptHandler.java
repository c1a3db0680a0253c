/*
 * Answers a prompt request with a modal Swing input dialog over the parent component and returns
 * the typed text.
 */
package de.dorrora.webfx.gui.handler;

import java.awt.Component;

import javafx.scene.web.PromptData;
import javafx.util.Callback;

import javax.swing.JOptionPane;

public class ModalPromptHandler implements Callback<PromptData, String> {

	private Component parent;

	public ModalPromptHandler(Component parent) {
		this.parent = parent;
	}

	@Override
	public String call(PromptData data) {
		// The default value prefills the input field, and cancelling returns null.
		return JOptionPane.showInputDialog(parent, data.getMessage(), data.getDefaultValue());
	}

}

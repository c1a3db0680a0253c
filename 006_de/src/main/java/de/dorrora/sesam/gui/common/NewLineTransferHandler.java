package de.dorrora.sesam.gui.common;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

/**
 * Copies the selected text of a read-only text component (the HTML About box) as plain text, with its
 * line breaks as the platform's line separator, so that pasted text keeps its lines in every editor.
 * Only copying: nothing can be pasted or dropped into the component.
 */
public class NewLineTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		if (!(c instanceof JTextComponent)) {
			return null;
		}
		String text = ((JTextComponent) c).getSelectedText();
		if (text == null || text.isEmpty()) {
			return null;
		}
		text = text.replace("\r\n", "\n").replace("\n", System.lineSeparator());
		return new StringSelection(text);
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return false;
	}
}

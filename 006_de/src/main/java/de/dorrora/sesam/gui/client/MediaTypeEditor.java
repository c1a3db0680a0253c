package de.dorrora.sesam.gui.client;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editor of the media type combo box in SingleDialogMedien, where a media type not in the list may
 * be typed in. The typed text is taken without surrounding blanks; blank text counts as no entry,
 * so getItem returns null for it.
 */
public class MediaTypeEditor extends BasicComboBoxEditor {

	@Override
	public Object getItem() {
		final String text = editor.getText();
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		return text.trim();
	}
}

/*
 * Modal dialog showing a font chooser panel preset to a given font, which records whether the user
 * dismissed it by closing the window or pressing cancel so callers can check isCanceled.
 */
package de.dorrora.sesam.gui.client.defaults.fonts;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;

public class FontChooserDialog extends AbstractDialog<FontChooserPanel> {

	private static final long serialVersionUID = 1032860215066802032L;
	/**
	 * Starts false and only ever becomes true here; nothing in this class resets it.
	 */
	private boolean canceled;

	public FontChooserDialog(Window owner, Font initialFont) {
		super(owner, null);
		canceled = false;
		// Checked only when assertions are enabled; otherwise a null font reaches the panel.
		assert initialFont != null;
		getContentPanel().setSelectedFont(initialFont);
	}

	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.get("RepresentationPanel.Title.FontSelector");
	}

	@Override
	protected FontChooserPanel doCreateContentPanel() {
		return new FontChooserPanel();
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(550, 450);
	}

	@Override
	protected void doClosingAction(AWTEvent e) {
		// Set before delegating, so the flag is already true while the inherited close handling
		// runs.
		canceled = true;
		super.doClosingAction(e);
	}

	@Override
	protected void onCancelButtonClicked(ActionEvent e) {
		canceled = true;
		super.onCancelButtonClicked(e);
	}

	public boolean isCanceled() {
		return canceled;
	}

}

package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.wizard.WizardDialog;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;

/**
 * Wizard dialog titled after its parent frame. It supplies the two message dialogs for a missing
 * index and a missing search pattern.
 */
public abstract class PageListWizardDialog extends WizardDialog implements RestoreWizardInterface {

	private static final long serialVersionUID = 1L;

	public PageListWizardDialog(final NeverVisibleFrame parent) {
		super(parent, parent.getTitle());
	}

	public void showMissingIndexMessage() {
		JXOptionPane.showMessageDialog(this, I18n.get("ExtendedSearchDialog.Dialog_Could_not_find_index"),
				I18n.get("ExtendedSearchDialog.Title_Missing_index"), 0);
	}

	public void showMissingSearchPatternMessage() {
		JXOptionPane.showMessageDialog(this, I18n.get("ExtendedSearchDialog.Dialog_Please_enter_search_pattern"),
				I18n.get("ExtendedSearchDialog.Title_Missing_search_pattern"), 0);
	}

}

/*
 * Copies the restore wizard's search pattern into the Globals clip store under the key
 * clippedPattern whenever its text field loses focus. The components are looked up through the
 * wizard's dialog on each event, so only an adapter built with a wizard can handle events.
 */
package de.dorrora.sesam.gui.client.wizard.adapter;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class RWFocusAdapter extends FocusAdapter {
	RestoreWizard restoreWizard = null;

	public RWFocusAdapter() {
		try {
			throw new InstantiationException("RestoreWizard cannot have null value.");
		} catch (InstantiationException e) {
			e.printStackTrace();
			return;
		}
	}

	public RWFocusAdapter(RestoreWizard rw) {
		restoreWizard = rw;
	}

	@Override
	public void focusLost(FocusEvent e) {
		Object source = e.getSource();

		if (source == getRWComponents().getSearchPatternTextField()) {
			searchPatternTextField_focusLost(e);
		}
	}

	private void searchPatternTextField_focusLost(FocusEvent e) {
		String key = "clippedPattern";
		Globals.clip(key, getRWComponents().getSearchPatternTextField().getText());
	}

	/**
	 * Resolves the components afresh on every call instead of caching them.
	 */
	private RWComponents getRWComponents() {
		return restoreWizard.getRestoreWizardDialog().getRWComponents();
	}
}

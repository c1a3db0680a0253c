package de.dorrora.sesam.gui.client.wizard.adapter;

import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class RWFocusAdapter extends FocusAdapter {

	private RestoreWizard restoreWizard = null;

	public RWFocusAdapter()	{
		try {
			throw new InstantiationException("RestoreWizard cannot have null value.");
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	public RWFocusAdapter(RestoreWizard restoreWizard) {
		this.restoreWizard = restoreWizard;
	}

	@Override
	public void focusLost(FocusEvent e) {
		Object source = e.getSource();

		// Only the search pattern field is handled. Focus loss on any other component this adapter
		// is attached to is ignored.
		if (source == getRWComponents().getTfSearchPattern()) {
			searchPatternTextField_focusLost(e);
		}
	}

	private void searchPatternTextField_focusLost(FocusEvent e) {
		// The final text is remembered when the field loses focus; FilterPage fills it in again
		// the next time the filename mode is chosen.
		LocalGuiSettings.get().setPattern(getRWComponents().getTfSearchPattern().getText());
	}

	private RWComponents getRWComponents() {
		// Resolved on each call, so the adapter keeps no reference to the components itself.
		return restoreWizard.getRestoreWizardDialog().getRWComponents();
	}
}

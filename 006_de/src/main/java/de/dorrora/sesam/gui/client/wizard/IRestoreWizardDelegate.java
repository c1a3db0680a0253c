package de.dorrora.sesam.gui.client.wizard;

import java.awt.event.ActionEvent;

public interface IRestoreWizardDelegate {
	/**
	 * Opens the restore wizard, or the web UI restore of the given type when showWebUI is set.
	 */
	public boolean showRestoreWizard(ActionEvent event, boolean showWebUI, String type);
}

package de.dorrora.sesam.gui.client.wizard;

import java.awt.event.ActionEvent;

public interface IRestoreWizardDelegate {
	/**
	 * The parameter is an ActionEvent despite its name.
	 */
	public boolean showRestoreWizard(ActionEvent mouseEvent);
}

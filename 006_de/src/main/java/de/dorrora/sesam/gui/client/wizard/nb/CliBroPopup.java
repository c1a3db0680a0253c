/*
 * A JIDE popup that holds one client browser panel, created on first request from the popup's
 * restoreWizard field and the database connection held statically by RestoreWizard.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.popup.JidePopup;

import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;

public class CliBroPopup extends JidePopup {
	private static final long serialVersionUID = 5487891899802278347L;

	RestoreWizard restoreWizard;
	private PanelBrowser cliBroPanel = null;

	public PanelBrowser getCliBroPanel() {
		if (cliBroPanel == null) {
			cliBroPanel = new PanelBrowser(restoreWizard, RestoreWizard.getDbConnection(), true);
		}
		return cliBroPanel;
	}

}

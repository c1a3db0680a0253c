/*
 * Shows a PanelBrowser inside a movable JidePopup; the browser is built once from the given
 * RestoreWizard and its server connection, and the constructor places it in the popup's content
 * pane.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.popup.JidePopup;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;

public class CliBroPopup extends JidePopup {
	private static final long serialVersionUID = 5487891899802278347L;
	RestoreWizard restoreWizard;


	private PanelBrowser cliBroPanel = null;
	private String host = null;
	private String selectionMode = null;
	private String callingTextField = null;


	public CliBroPopup(RestoreWizard restoreWizard) {
		super();
		// Must be set before getCliBroPanel runs, because that method reads it.
		this.restoreWizard = restoreWizard;
		setMovable(true);
		getContentPane().add(getCliBroPanel());
	}


	public PanelBrowser getCliBroPanel() {
		if (cliBroPanel == null) {
			cliBroPanel = new PanelBrowser(BrowserMethods.BrowserType.UNDEFINED, restoreWizard, restoreWizard.getServerConnection(), "", true);
		}
		return cliBroPanel;
	}

}

package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.popup.JidePopup;

import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;

/**
 * Movable popup holding a client browser panel for the restore wizard.
 */
public class CliBroPopup extends JidePopup {
	private static final long serialVersionUID = 5487891899802278347L;
	RestoreWizard restoreWizard;
	private PanelBrowser cliBroPanel = null;
	private String host = null;
	private String selectionMode = null;
	private  String callingTextField = null;

    /**
     * Makes the popup movable and adds the browser panel to it.
     *
     * @param restoreWizard the owning restore wizard
     */
    public CliBroPopup(RestoreWizard restoreWizard) {
    	// The wizard must be stored before getCliBroPanel runs, because the browser panel is built
    	// with it.
    	this.restoreWizard = restoreWizard;
    	setMovable(true);
        getContentPane().add(getCliBroPanel());
    }

    /**
     * This method will return the Panel with all elements on it.
     *
     * @return Returns the cliBroPanel.
     */
    public PanelBrowser getCliBroPanel() {
        // Built on the first call, which happens in the constructor. Later calls return that same
        // panel.
        if (this.cliBroPanel == null) {
        	this.cliBroPanel = new PanelBrowser(this.restoreWizard, RestoreWizard.getDbConnection());
        }

        return this.cliBroPanel;
    }
}

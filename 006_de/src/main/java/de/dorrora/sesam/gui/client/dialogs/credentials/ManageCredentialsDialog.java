/*
 * Shows a modal credentials management dialog of at least 480 by 400 pixels, titled from the I18n
 * bundle and filled with a ManageCredentialsPanel.
 */
package de.dorrora.sesam.gui.client.dialogs.credentials;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.panel.credentials.AbstractOsAccessPanel;
import de.dorrora.sesam.gui.client.panel.credentials.ManageCredentialsPanel;

import java.awt.Dimension;
import java.awt.Window;

public class ManageCredentialsDialog extends AbstractCredentialsDialog<AbstractOsAccessPanel> {

	private static final long serialVersionUID = 4608298600708619852L;

	public ManageCredentialsDialog(final Window owner, final LocalDBConns connection) {
		super(owner, connection);
		// Setup runs through this explicit call after the superclass constructor returns; unlike
		// NetworkBrowserCredentialsDialog, this class keeps the inherited initialize.
		super.initialize();
	}

	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(480, 400);
	}

	@Override
	protected String getDialogTitle() {
		return I18n.get("ManageCredentialsDialog.Title");
	}

	@Override
	protected AbstractOsAccessPanel doCreateContentPanel() {
		return new ManageCredentialsPanel(this);
	}
}

/*
 * OS-access panel that only swaps in its own default message and the shared info text when opened.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.event.WindowEvent;

public class ManageCredentialsPanel extends AbstractOsAccessPanel {

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -1472829708118428308L;

	public ManageCredentialsPanel(final ICredentialsPanelContainer parentContainer) {
		super(parentContainer);
	}

	@Override
	public void doOpenAction(final WindowEvent e) {
		// Runs the base open action before setting the texts, so these replace the base ones.
		super.doOpenAction(e);
		setDefaultMessage(getI18nText("ManageCredentialsPanel.Text.PleaseEnterCredentials"), ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
		getTaInfo().setText(getI18nText("NetworkBrowserCredentialsPanel.Text.Info1"));
	}
}

/*
 * OS-access credentials panel for browsing backup sources. On opening, it sets a default info
 * message naming the container's data object PK, and fills the info area with the network
 * browser's info text. Messages are shown in a text pane, and the header label maps to
 * Label.OsAccess.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.event.WindowEvent;

import org.apache.commons.lang3.Strings;

public class BackupSourceBrowserCredentialsPanel extends AbstractOsAccessPanel {

	private static final long serialVersionUID = 1270820022859375459L;

	public BackupSourceBrowserCredentialsPanel(ICredentialsPanelContainer container) {
		super(container);
	}

	@Override
	public void doOpenAction(WindowEvent e) {
		super.doOpenAction(e);
		// Uses an empty string when no parent container is set, so the message still formats.
		Object label = getParentContainer() != null ? getParentContainer().getDataObjectPK() : "";
		setDefaultMessage(getI18nText("BackupSourceBrowserCredentialsPanel.Text.PleaseEnterCredentials", label),
				ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
		getTaInfo().setText(getI18nText("NetworkBrowserCredentialsPanel.Text.Info1"));
	}

	@Override
	protected boolean isMessageComponentTextPane() {
		return true;
	}

	@Override
	protected String getI18nMappedKey(String key) {
		if (Strings.CS.equals(key, getClass().getSimpleName() + ".Label.Header")) {
			return "Label.OsAccess";
		}
		return super.getI18nMappedKey(key);
	}

}

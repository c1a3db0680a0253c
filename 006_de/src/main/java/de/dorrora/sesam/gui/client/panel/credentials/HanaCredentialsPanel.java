/*
 * OS-access panel for the fixed CREDENTIALS_TYPE. On opening it replaces the default message and
 * info text with its own texts, and it shows the message in a text pane. An empty access name or
 * secret is accepted, but the verify field must still equal the secret exactly.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.event.WindowEvent;

import org.apache.commons.lang3.Strings;

public class HanaCredentialsPanel extends AbstractOsAccessPanel {

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1270820022859375459L;

	private static final String CREDENTIALS_TYPE = "SAP HANA";

	public HanaCredentialsPanel(final ICredentialsPanelContainer parentContainer) {
		super(parentContainer);
	}

	@Override
	public String getCredentialsType() {
		return CREDENTIALS_TYPE;
	}

	@Override
	public void doOpenAction(final WindowEvent e) {
		// The base open action runs first, so the message and info text set below replace whatever
		// it set.
		super.doOpenAction(e);
		setDefaultMessage(getI18nText("HanaCredentialsPanel.Text.PleaseEnterCredentials"), ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
		// Uses the info text key shared with the network browser panel.
		getTaInfo().setText(getI18nText("NetworkBrowserCredentialsPanel.Text.Info1"));
	}

	@Override
	protected boolean isMessageComponentTextPane() {
		return true;
	}

	@Override
	protected boolean isAccessNameValid(final String text) {
		// On SAP HANA AccessName could be empty
		return true;
	}

	@Override
	protected boolean isSecretValid(final String text) {
		// On SAP HANA Secret could be empty
		return true;
	}

	@Override
	protected boolean isVerifySecretValid(final String text, final String secretText) {
		// Case-sensitive; two null values count as equal.
		return Strings.CS.equals(text, secretText);
	}
}

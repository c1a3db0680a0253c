/*
 * Credentials panel for one fixed data-store type, CREDENTIALS_TYPE. It accepts an empty access
 * name and secret, but the verify field must still equal the secret exactly. Store name and path
 * fields are hidden, and other typed hostnames are added to the list automatically.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;

import org.apache.commons.lang3.Strings;

public class HPECredentialsPanel extends AbstractDataStoreCredentialsPanel {

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -3307243804201721200L;

	private static final String CREDENTIALS_TYPE = "HPE StoreOnce";

	public HPECredentialsPanel(final ICredentialsPanelContainer parentContainer) {
		super(parentContainer);
	}

	@Override
	public String getCredentialsType() {
		// Fixed, so the type choice in the base panel has no effect here.
		return CREDENTIALS_TYPE;
	}

	@Override
	protected boolean isAutoAddOtherHostname() {
		return true;
	}

	@Override
	protected boolean isAccessNameValid(final String text) {
		// On HPE StoreOnce AccessName could be empty
		return true;
	}

	@Override
	protected boolean isSecretValid(final String text) {
		// On HPE StoreOnce Secret could be empty
		return true;
	}

	@Override
	protected boolean isVerifySecretValid(final String text, final String secretText) {
		// Case-sensitive; two null values count as equal.
		return Strings.CS.equals(text, secretText);
	}

	@Override
	protected boolean hasTfStoreName() {
		// Neither a store name nor a path is collected for this type.
		return false;
	}

	@Override
	protected boolean hasTfPath() {
		return false;
	}
}

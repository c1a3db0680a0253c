/*
 * Shows a modal dialog built on AbstractDialog that hosts an AuthenticationSourceSettingsPanel for
 * editing a Credentials object. fillDialog hands the credentials to the panel before the base
 * class fills the dialog. getCredentials reads the panel's result back, or returns null if the
 * user cancelled. The panel reaches the dialog only through the inner container, which supplies
 * the owner window, the button panel and the list of allowed credential types.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.panel.DataMessagePanelContainerAdapter;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.UserOrigin;

import java.awt.Dimension;
import java.awt.Window;
import java.util.stream.Stream;

import javax.swing.JPanel;

import org.apache.commons.lang3.Strings;

public class AuthenticationSourceDialog extends AbstractDialog<AuthenticationSourceSettingsPanel> {

	private static final long serialVersionUID = 1878293594180168811L;

	private final Credentials credentials;

	private class AuthenticationSettingsPanelContainer extends DataMessagePanelContainerAdapter implements IAuthenticationSettingsPanelContainer {

		@Override
		public Window getOwner() {
			return AuthenticationSourceDialog.this;
		}

		@Override
		public DefaultButtonPanel getButtonPanel() {
			final JPanel panel = AuthenticationSourceDialog.this.getButtonPanel();
			// This returns null when the base button panel is not a DefaultButtonPanel.
			return panel instanceof DefaultButtonPanel ? (DefaultButtonPanel) panel : null;
		}

		@Override
		public UserOrigin[] getCredentialTypes() {
			// Boolean.TRUE.equals treats a null setting as false, so the full list is returned
			// only when the setting is exactly true. Otherwise, types whose enum name starts with
			// "OpenID_" are dropped, using a case-sensitive match that keeps the original order.
			if (Boolean.TRUE.equals(DefaultsAccess.getEnablePermissionTypeOauth(AuthenticationSourceDialog.this.getConnection()))) {
				return AuthenticationSourcePanel.SUPPORTED_TYPES;
			}
			return Stream.of(AuthenticationSourcePanel.SUPPORTED_TYPES).filter(type -> !Strings.CS.startsWith(type.name(), "OpenID_")).toArray(UserOrigin[]::new);
		}

	}

	/**
	 * @param owner
	 */
	public AuthenticationSourceDialog(final Window owner, final LocalDBConns connection, final Credentials credentials) {
		super(owner, connection);
		this.credentials = credentials;
	}

	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(640, 500);
	}

	@Override
	protected String getDialogTitle() {
		return I18n.get("AuthenticationSourceDialog.Label.Header");
	}

	@Override
	protected AuthenticationSourceSettingsPanel doCreateContentPanel() {
		return new AuthenticationSourceSettingsPanel(new AuthenticationSettingsPanelContainer());
	}

	@Override
	protected void fillDialog() {
		final AuthenticationSourceSettingsPanel panel = getContentPanel();
		assert panel != null;
		// The credentials are set before super.fillDialog runs, so the base fill already sees them
		// in the panel.
		panel.setCredentials(credentials);
		super.fillDialog();
	}

	public Credentials getCredentials() {
		final AuthenticationSourceSettingsPanel panel = getContentPanel();
		assert panel != null;
		// The panel's result is returned only when the dialog was not cancelled; a cancel yields
		// null.
		return isCancelled() ? null : panel.getCredentials();
	}

}

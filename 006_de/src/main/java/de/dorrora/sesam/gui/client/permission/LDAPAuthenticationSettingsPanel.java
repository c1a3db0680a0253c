/*
 * Configures the shared authentication settings panel for the LDAP credentials type, reporting the
 * domain text field as absent.
 */
package de.dorrora.sesam.gui.client.permission;

public class LDAPAuthenticationSettingsPanel extends AbstractAuthenticationSettingsPanel {

	private static final long serialVersionUID = 5875803265327712350L;

	public LDAPAuthenticationSettingsPanel(IAuthenticationSettingsPanelContainer container) {
		super(container);
	}

	@Override
	protected String getCredentialsType() {
		return "LDAP";
	}

	@Override
	protected boolean hasTfDomain() {
		return false;
	}

}

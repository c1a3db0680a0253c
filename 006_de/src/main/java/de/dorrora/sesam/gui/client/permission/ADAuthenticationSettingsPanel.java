/*
 * Configures the shared authentication settings panel for the AD credentials type. It answers
 * false to the user base, user pattern, secret, group base and group filter checks, so those text
 * fields are reported as absent.
 */
package de.dorrora.sesam.gui.client.permission;

public class ADAuthenticationSettingsPanel extends AbstractAuthenticationSettingsPanel {

	private static final long serialVersionUID = 5875803265327712350L;

	public ADAuthenticationSettingsPanel(IAuthenticationSettingsPanelContainer container) {
		super(container);
	}

	@Override
	protected String getCredentialsType() {
		return "AD";
	}

	@Override
	protected boolean hasTfUserBase() {
		return false;
	}

	@Override
	protected boolean hasTfUserPattern() {
		return false;
	}

	@Override
	protected boolean hasTfSecret() {
		return false;
	}

	@Override
	protected boolean hasTfGroupBase() {
		return false;
	}

	@Override
	protected boolean hasTfGroupFilter() {
		return false;
	}

}

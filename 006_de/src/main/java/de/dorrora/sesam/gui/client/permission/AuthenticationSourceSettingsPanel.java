/*
 * Settings panel that adds nothing to AbstractAuthenticationSettingsPanel beyond passing its
 * container to the super constructor.
 */
package de.dorrora.sesam.gui.client.permission;

public class AuthenticationSourceSettingsPanel extends AbstractAuthenticationSettingsPanel {

    private static final long serialVersionUID = 7930449175764507038L;

    public AuthenticationSourceSettingsPanel(final IAuthenticationSettingsPanelContainer container) {
        super(container);
    }

}

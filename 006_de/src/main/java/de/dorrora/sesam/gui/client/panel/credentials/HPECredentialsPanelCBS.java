/*
 * Subclass of HPECredentialsPanel that adds no behaviour of its own; its constructor passes the
 * container straight to the parent.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;

public class HPECredentialsPanelCBS  extends HPECredentialsPanel {

    private static final long serialVersionUID = 8087844406289231783L;

    public HPECredentialsPanelCBS(final ICredentialsPanelContainer container) {
        super(container);
    }

}

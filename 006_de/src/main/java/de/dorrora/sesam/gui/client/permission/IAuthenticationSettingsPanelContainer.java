/*
 * Contract for a data-message panel container that must expose a DefaultButtonPanel and the
 * UserOrigin credential types it supports.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;
import de.dorrora.sesam.model.type.UserOrigin;

public interface IAuthenticationSettingsPanelContainer extends IDataMessagePanelContainer {

    @Override
    DefaultButtonPanel getButtonPanel();
    
	public UserOrigin[] getCredentialTypes();
	
}

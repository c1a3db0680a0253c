package de.dorrora.sesam.gui.client.panel.credentials;

import javax.swing.JButton;

/**
 * States what a credentials panel needs from its host: a primary key, store name and path
 * suggestions, change and pre-delete callbacks, and the OK button.
 */
public interface ICredentialsPanelContainer {

	public Object getDataObjectPK();

	public String getStoreNameSuggestion();

	public String getPathSuggestion();

	public void onSelectedCredentialsSetChanged();

	public boolean onSelectedCredentialsSetPreDelete();

	public JButton getOKButton();
}

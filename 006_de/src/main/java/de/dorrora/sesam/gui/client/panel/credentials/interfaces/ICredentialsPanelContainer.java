package de.dorrora.sesam.gui.client.panel.credentials.interfaces;

import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;

/**
 * Interface to define the <code>getDataObjectPK()</code> method to be implemented
 * by any class which hosts a credentials panel.
 */
public interface ICredentialsPanelContainer extends IDataMessagePanelContainer {
	/**
	 * Provides the primary key object of the data entity that may be assigned a credential.
	 * @return the primary key object
	 */
	public Object getDataObjectPK();

	/**
	 * Get the default suggestion for a credentials store name.
	 * @return the suggested store name
	 */
	public String getStoreNameSuggestion();

	/**
	 * Get the default suggestion for the path-column value like "/opt/sesam/bin".
	 * A suggestion is a preset only.
	 * @return the suggested path
	 */
	public String getPathSuggestion();

	/**
	 * Define what happens if the selected credentials set changes.
	 */
	void onSelectedCredentialsSetChanged();

	/**
	 * Called when an attempt to delete a selected credentials set occurs.
	 * @return True if credentials set can be deleted and as well deleted
	 */
	public boolean onSelectedCredentialsSetPreDelete();

}

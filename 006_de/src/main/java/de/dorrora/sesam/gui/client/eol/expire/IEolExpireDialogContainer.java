/*
 * Callback the expire dialog uses after a successful expiration to close or refresh its container.
 */
package de.dorrora.sesam.gui.client.eol.expire;

import de.dorrora.sesam.gui.client.eol.IEolDialogContainer;

public interface IEolExpireDialogContainer extends IEolDialogContainer {

	/**
	 * Closes the container
	 */
	public void closeContainer();
	
	/**
	 * refresh the container
	 */
	@Override
	public void refreshContainer();
}

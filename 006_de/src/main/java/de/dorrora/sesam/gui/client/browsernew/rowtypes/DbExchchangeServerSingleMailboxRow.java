/*
 * Builds an EXCHANGE_SERVER_SINGLE_MAILBOX row whose mod path is the client name cut at its first
 * dot, rather than anything derived from the path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbExchchangeServerSingleMailboxRow extends ParentRow {

	public DbExchchangeServerSingleMailboxRow(BrowserMethods browser, String label, String icon, String description, String clientName, String path, String info) {
		super(browser, icon, label, info, description);
		setIcon(ImageRegistry.getInstance().getImageIcon("outlook"));
		setPath(path);
		setBackupType(BackupType.EXCHANGE_SERVER_SINGLE_MAILBOX);
		// The client name must not be null, since setClientName calls contains on it.
		setClientName(clientName);
	}

	/**
	 * This holds the shortened client name that getModPath returns.
	 */
	private String _clientName;

	public void setClientName(String clientName) {
		// For example "srv1.lan" gives index 4 and is stored as "srv1", while a name without a dot
		// is stored unchanged.
		if (clientName.contains(".")) {
			int index = clientName.indexOf(".");
			clientName = clientName.substring(0, index);
		}
		this._clientName = clientName;
	}

	@Override
	public String getModPath() {
		return _clientName;
	}
}

/*
 * OS-access panel for the network browser. On opening it puts the parent container's data object
 * key, shown as a host path, into its prompt. It can swap that prompt's text key for one specific
 * to the dialog's row class.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.dialogs.credentials.NetworkBrowserCredentialsDialog;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.event.WindowEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class NetworkBrowserCredentialsPanel extends AbstractOsAccessPanel {

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -1472829708118428308L;

	public NetworkBrowserCredentialsPanel(final ICredentialsPanelContainer parentContainer) {
		super(parentContainer);
	}

	@Override
	public void doOpenAction(final WindowEvent e) {
		super.doOpenAction(e);
		// The parent's data object key is cast to String; with no parent the host is empty.
		final String host = (getParentContainer() != null ? (String) getParentContainer().getDataObjectPK() : "");
		// A leading "//" becomes two backslashes, e.g. "//srv/share" is shown as "\\srv/share".
		setDefaultMessage(getI18nText("NetworkBrowserCredentialsPanel.Text.PleaseEnterCredentials", Strings.CS.replace(host, "//", "\\\\")), ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
		getTaInfo().setText(getI18nText("NetworkBrowserCredentialsPanel.Text.Info1"));
	}

	@Override
	protected String getI18nMappedKey(final String key) {
		// A row-specific key is tried only inside a NetworkBrowserCredentialsDialog that has a
		// row.
		if (getParentContainer() instanceof final NetworkBrowserCredentialsDialog dlg) {
			final AbstractRow row = dlg.getRow();
			if (row != null) {
				String k = null;
				if (Strings.CS.endsWith(key, ".Text.PleaseEnterCredentials")) {
					// Only the prompt key is extended, e.g. "….Text.PleaseEnterCredentials"
					// becomes "….Text.PleaseEnterCredentials.X" for a row class named X.
					k = key + "." + row.getClass().getSimpleName();
				}
				if (StringUtils.isNotBlank(k) && I18n.containsKey(k)) {
					return k;
				}
			}
		}
		// Used when no row-specific key is defined or the key does not apply.
		return super.getI18nMappedKey(key);
	}
}

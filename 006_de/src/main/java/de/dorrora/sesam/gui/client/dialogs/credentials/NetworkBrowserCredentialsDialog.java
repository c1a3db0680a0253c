/*
 * Asks for the credentials used to reach a network browser row, showing a HANA-specific panel for
 * SAP HANA rows and the generic network panel otherwise. The row drives the title, the data object
 * key (its mod path) and, for a NetworkRootRow with stored credentials, the preselected set.
 * Passing a callback makes the dialog non-modal and runs the callback after the window closes;
 * without one the dialog is modal.
 */
package de.dorrora.sesam.gui.client.dialogs.credentials;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetworkRootRow;
import de.dorrora.sesam.gui.client.panel.credentials.AbstractOsAccessPanel;
import de.dorrora.sesam.gui.client.panel.credentials.HanaCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.NetworkBrowserCredentialsPanel;
import de.dorrora.sesam.model.core.types.BackupType;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class NetworkBrowserCredentialsDialog extends AbstractCredentialsDialog<AbstractOsAccessPanel> {

	private static final long serialVersionUID = 4608298600708619852L;

	private final AbstractRow row;
	private final Runnable callback;

	public NetworkBrowserCredentialsDialog(final Window owner, final LocalDBConns connection, final AbstractRow row, final Runnable callback) {
		super(owner, connection);
		assert row != null;
		this.row = row;
		this.callback = callback;
		super.initialize();
	}

	/**
	 * A no-op, so any call to the overridable initialize does nothing; the real setup runs via
	 * super.initialize() at the end of the constructor, after row and callback are assigned, since
	 * modality, title and content panel all read them.
	 */
	@Override
	protected void initialize() {
		// NOP
	}

	@Override
	protected boolean isCreateDialogModal() {
		return callback == null;
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(560, 480);
	}

	@Override
	protected String getDialogTitle() {
		assert row != null;
		// The key carries the row's class name, e.g.
		// NetworkBrowserCredentialsDialog.Title.NetworkRootRow, with the mod path as argument; a
		// blank result or one both starting and ending with '!' is replaced by the AccessDenied
		// title.
		String key = "NetworkBrowserCredentialsDialog.Title." + row.getClass().getSimpleName();
		String title = I18n.get(key, row.getModPath());
		if (StringUtils.isBlank(title) || StringUtils.isNotBlank(title) && Strings.CS.startsWith(title, "!") && Strings.CS.endsWith(title, "!")) {
			title = I18n.get("NetworkBrowserCredentialsDialog.Title.AccessDenied", row.getModPath());
		}
		return title;
	}

	@Override
	protected AbstractOsAccessPanel doCreateContentPanel() {
		AbstractOsAccessPanel panel = null;
		assert row != null;
		if (BackupType.SAP_HANA.equals(row.getBackupType())) {
			panel = new HanaCredentialsPanel(this);
		} else {
			panel = new NetworkBrowserCredentialsPanel(this);
		}
		assert panel != null;
		return panel;
	}

	@Override
	protected void fillDialog() {
		super.fillDialog();
		if (row instanceof NetworkRootRow && row.getCredentialsId() != null) {
			getContentPanel().selectCredentialsById(row.getCredentialsId());
		}
	}

	public final AbstractRow getRow() {
		return row;
	}

	@Override
	public final Object getDataObjectPK() {
		assert row != null;
		return row.getModPath();
	}

	public final Long getSelectedCredentialsId() {
		return getContentPanel().getSelectedCredentialsId();
	}

	@Override
	protected void doClosedAction(final WindowEvent e) {
		super.doClosedAction(e);
		if (callback != null) {
			callback.run();
		}
	}
}

/*
 * Supplies default answers for a dialog that hosts a credentials panel: no entity and no primary
 * key, always editable, deletion of a selected credentials set always allowed, no reaction to a
 * selection change, and no store name or path suggestions. Subclasses supply the content panel and
 * override only the answers that differ.
 */
package de.dorrora.sesam.gui.client.dialogs.credentials;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.panel.credentials.AbstractCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.awt.Window;

import javax.swing.JPanel;

public abstract class AbstractCredentialsDialog<T extends AbstractCredentialsPanel> extends AbstractDialog<T> implements ICredentialsPanelContainer {

	private static final long serialVersionUID = 2974688273742586688L;

	public AbstractCredentialsDialog() {
		super();
	}

	public AbstractCredentialsDialog(final Window owner, final LocalDBConns connection) {
		super(owner, connection);
	}

	@Override
	public IEntity<?> getEntity() {
		return null;
	}

	@Override
	public DefaultButtonPanel getButtonPanel() {
		// Narrows the inherited button panel to DefaultButtonPanel; a panel of any other type, or
		// none, yields null, so callers must check the result.
		JPanel panel = super.getButtonPanel();
		return panel instanceof DefaultButtonPanel ? (DefaultButtonPanel) panel : null;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public Object getDataObjectPK() {
		return null;
	}

	@Override
	public void onSelectedCredentialsSetChanged() {
		// NOP
	}

	@Override
	public boolean onSelectedCredentialsSetPreDelete() {
		return true;
	}

    @Override
    public String getStoreNameSuggestion() {
        return null;
    }

    @Override
    public String getPathSuggestion() {
        return null;
    }
}

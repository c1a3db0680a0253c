/*
 * Concrete delete dialog that shows a plain DeletePanel and accepts either one entity or an array
 * of selected objects.
 */
package de.dorrora.sesam.gui.client.dialogs.delete;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.ICallback;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.awt.Window;

public class DeleteDialog extends AbstractDeleteDialog<DeletePanel> {

	private static final long serialVersionUID = -1869707696338210509L;

	public DeleteDialog(final Window owner, final IEntity<?> entity, final LocalDBConns connection, final ICallback<Boolean> callback) {
		// A single entity is wrapped in a one-element array, so both constructors share the same
		// selection handling.
		this(owner, new Object[] { entity }, connection, callback);
	}

	public DeleteDialog(final Window owner, final Object[] selected, final LocalDBConns connection, final ICallback<Boolean> callback) {
		super(owner, selected, connection, callback);
	}

	@Override
	protected DeletePanel doCreateContentPanel() {
		return new DeletePanel(this);
	}
}

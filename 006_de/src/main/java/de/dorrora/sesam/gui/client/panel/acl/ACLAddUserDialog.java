package de.dorrora.sesam.gui.client.panel.acl;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.model.AclUser;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * <p>ACLAddUserDialog class.</p>
 */
public class ACLAddUserDialog extends AbstractDialog<ACLAddUserPanel> {

	private static final long serialVersionUID = 276841104781618010L;
	private AclUser selected;

	/**
	 * <p>Constructor for ACLAddUserDialog.</p>
	 *
	 * @param owner a {@link java.awt.Window} object.
	 * @param connection a {@link de.dorrora.sesam.gui.client.LocalDBConns} object.
	 */
	public ACLAddUserDialog(Window owner, LocalDBConns connection) {
		super(owner, connection);
	}

	/** {@inheritDoc} */
	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	protected String getDialogTitle() {
		return I18n.get("ACLAddUserDialog.Title");
	}

	/** {@inheritDoc} */
	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(420, 200);
	}

	/** {@inheritDoc} */
	@Override
	protected ACLAddUserPanel doCreateContentPanel() {
		return new ACLAddUserPanel();
	}

	/** {@inheritDoc} */
	@Override
	protected void onOkButtonClicked(ActionEvent e) {
		// Copies the panel's current selection before the base OK handling runs, so getSelected
		// reflects what was chosen.
		selected = getContentPanel().getSelected();
		super.onOkButtonClicked(e);
	}

	/** {@inheritDoc} */
	@Override
	protected void onCancelButtonClicked(ActionEvent e) {
		// Clears the result so a cancelled dialog reports no selection.
		selected = null;
		super.onCancelButtonClicked(e);
	}

	/**
	 * <p>Getter for the field <code>selected</code>.</p>
	 *
	 * @return a {@link de.dorrora.sesam.model.AclUser} object.
	 */
	public final AclUser getSelected() {
		// Null after cancel, or after OK when no user or group could be resolved.
		return selected;
	}

}

/*
 * Modal dialog asking a yes/no question about installing a client for one entity, with an
 * InstallClientActionPanel as its content, built by doCreateContentPanel with this dialog as
 * owner. The constructor then passes the entity to that panel.
 */
package de.dorrora.sesam.gui.client.topology.dialog;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class InstallClientActionDialog extends AbstractDialog<InstallClientActionPanel> {

	private static final long serialVersionUID = 4310350044275055722L;

	public InstallClientActionDialog(Window owner, IEntity<?> entity, LocalDBConns connection) {
		super(owner, connection);
		// The entity must be non-null, but this is only checked when assertions are enabled.
		assert entity != null;
		getContentPanel().setEntity(entity);
	}

	@Override
	protected InstallClientActionPanel doCreateContentPanel() {
		return new InstallClientActionPanel(this);
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(570, 480);
	}

	@Override
	protected boolean isCreateDialogModal() {
		// Modal, so input to the owner window is blocked until the user answers.
		return true;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.get("Button.InstallClient");
	}

	@Override
	protected void configureButtonPanel(JPanel buttonPanel) {
		super.configureButtonPanel(buttonPanel);
		// The OK and Cancel buttons are relabelled Yes and No only when the panel is a
		// DefaultButtonPanel; any other panel keeps its labels.
		if (buttonPanel instanceof DefaultButtonPanel) {
			((DefaultButtonPanel) buttonPanel).getButtonOk().setText(I18n.get("Label.Yes"));
			((DefaultButtonPanel) buttonPanel).getButtonCancel().setText(I18n.get("Label.No"));
		}
	}

	@Override
	protected Icon getInitialIcon() {
		// The look-and-feel's question icon matches the yes/no buttons.
		return UIManager.getIcon("OptionPane.questionIcon");
	}

}

/*
 * Shows a modal confirmation dialog for uninstalling a client from the given entity. It reuses
 * InstallClientActionPanel as its content. Once initialization finishes it hides that panel's
 * package selector and option check boxes, and it relabels OK and Cancel as Yes and No under a
 * question icon.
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

public class UninstallClientActionDialog extends AbstractDialog<InstallClientActionPanel> {

	private static final long	serialVersionUID	= 4310350044275055722L;

	public UninstallClientActionDialog(Window owner, IEntity<?> entity, LocalDBConns connection) {
		super(owner, connection);
		// The assert only runs when assertions are enabled; otherwise a null entity reaches
		// setEntity unchecked.
		assert (entity != null);
		getContentPanel().setEntity(entity);
	}

	@Override
	protected InstallClientActionPanel doCreateContentPanel() {
		// The install panel receives this dialog as its owner, so both actions share one form.
		return new InstallClientActionPanel(this);
	}

	@Override
	protected void onInitializeDone() {
		InstallClientActionPanel panel = getContentPanel();
		assert (panel != null);
		// Hides the package label and selector and the five install option check boxes, leaving
		// only the parts that matter for removal.
		panel.getLblSesamPackage().setVisible(false);
		panel.getCbSesamPackage().setVisible(false);
		panel.getChckbxForce().setVisible(false);
		panel.getChckbxRunAs().setVisible(false);
		panel.getChckbxWithBsr().setVisible(false);
		panel.getChckbxWithClient().setVisible(false);
		panel.getChckbxWithGui().setVisible(false);
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		// 570x320 is the smallest size the dialog offers by default.
		return new Dimension(570, 320);
	}

	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.get("Button.UninstallClient");
	}

	@Override
	protected void configureButtonPanel(JPanel buttonPanel) {
		super.configureButtonPanel(buttonPanel);
		// Buttons are relabelled only for a DefaultButtonPanel; any other panel keeps the texts
		// the superclass set.
		if (buttonPanel instanceof DefaultButtonPanel) {
			((DefaultButtonPanel) buttonPanel).getButtonOk().setText(I18n.get("Label.Yes"));
			((DefaultButtonPanel) buttonPanel).getButtonCancel().setText(I18n.get("Label.No"));
		}
	}

	@Override
	protected Icon getInitialIcon() {
		// UIManager returns null when the current look and feel defines no such icon.
		return UIManager.getIcon("OptionPane.questionIcon");
	}


}

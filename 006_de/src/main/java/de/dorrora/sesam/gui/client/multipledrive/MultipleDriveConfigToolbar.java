/*
 * Command bar for the drive configuration dialog with create, revert, apply and cancel buttons in
 * that order, divided by separators. Each button is created lazily by its getter, and the same
 * instance is returned afterwards, so callers attach their actions through the getters.
 */
package de.dorrora.sesam.gui.client.multipledrive;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import javax.swing.JButton;

public class MultipleDriveConfigToolbar extends CommandBar {
	private static final long serialVersionUID = -6890601031134859476L;
	private JButton btnStart;
	private JButton btnReset;
	private JButton btnCreate;
	private JCancelButton btnCancel;

	public MultipleDriveConfigToolbar() {
		add(getBtnCreateNew());
		addSeparator();
		add(getBtnReset());
		addSeparator();
		add(getBtnStart());
		addSeparator();
		add(getBtnCancel());
	}

	public JButton getBtnStart() {
		if (btnStart == null) {
			btnStart = UIFactory.createApplyButton();
		}
		return btnStart;
	}

	public JButton getBtnReset() {
		if (btnReset == null) {
			btnReset = UIFactory.createJButton(I18n.get("Button.RevertAllChanges"));
		}
		return btnReset;
	}

	/**
	 * The create button starts disabled and stays unusable until something enables it; its tooltip
	 * is localized.
	 */
	public JButton getBtnCreateNew() {
		if (btnCreate == null) {
			btnCreate = UIFactory.createCreateNewButton();
			btnCreate.setEnabled(false);
			btnCreate.setToolTipText(I18n.get("MultiDriveConfig.Tooltip.CreateDrive"));
		}
		return btnCreate;
	}

	public JCancelButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = UIFactory.createCancelButton();
		}
		return btnCancel;
	}
}

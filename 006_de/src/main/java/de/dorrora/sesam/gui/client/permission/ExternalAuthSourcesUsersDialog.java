/*
 * A modal dialog that lists user names from an external authentication source in an
 * ExternalAuthSourcesUsersPanel, with an OK and Cancel button row below it. The caller passes the
 * names and a credential type through the package-private setters, and the panel reads them back
 * through the getters. The panel and the button panel are created lazily and shared, so the panel
 * and the PanelContainer both reach the same buttons. Cancel saves the window bounds and disposes
 * the dialog. OK starts disabled, and the panel wires it to its own action.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class ExternalAuthSourcesUsersDialog extends AbstractDialog<ExternalAuthSourcesUsersPanel> {

	private static final long serialVersionUID = 1203984972307543500L;
	private ExternalAuthSourcesUsersPanel panel;
	private DefaultButtonPanel buttonPanel;

	/**
	 * External names shown as table rows; the panel's fillPanel loops over this list, so it must
	 * be set before the panel is filled or the loop fails on null.
	 */
	private List<String> userNamesExternal;

	/**
	 * Text that createUser in the panel places before " user" in each new user's comment.
	 */
	private String credType;

	void setUserNames(final List<String> userNames) {
		this.userNamesExternal = userNames;
	}

	void setCredentialType(final String type) {
		this.credType = type;
	}

	List<String> getUserNamesExternal() {
		return userNamesExternal;
	}

	String getCredType() {
		return this.credType;
	}

	public ExternalAuthSourcesUsersDialog(final Window owner, final LocalDBConns connection) {
		super(owner, connection);
		// initialize creates the button panel through getButtonPanel, so customInit attaches the
		// cancel listener to that same instance.
		initialize();
		customInit();
	}

	private void customInit() {
		final Actions actionListener = new Actions();
		getButtonPanel().getButtonCancel().addActionListener(actionListener);
	}

	@Override
	protected void initialize() {
		super.initialize();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		final JPanel contentPane = UIFactory.createJPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getExternalAuthSourceUsersPanel(), BorderLayout.CENTER);
		contentPane.add(getButtonPanel(), BorderLayout.SOUTH);
	}

	class Actions implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Bounds are saved while the window still exists, before dispose releases it.
			Placer.saveBounds(ExternalAuthSourcesUsersDialog.this);
			ExternalAuthSourcesUsersDialog.this.dispose();
		}
	}

	@Override
	protected ExternalAuthSourcesUsersPanel doCreateContentPanel() {
		return getExternalAuthSourceUsersPanel();
	}

	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.get("ExternalAuthSourcesUsersDialog.Title");
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(1000, 800);
	}

	private ExternalAuthSourcesUsersPanel getExternalAuthSourceUsersPanel() {
		if (panel == null) {
			// The panel's constructor casts this dialog back from its owner argument and calls
			// getButtonPanel to hook OK, so the button panel is also created here at the latest.
			panel = new ExternalAuthSourcesUsersPanel(new PanelContainer(), this);
		}
		return panel;
	}

	public class PanelContainer implements IDataMessagePanelContainer {

		@Override
		public Window getOwner() {
			return ExternalAuthSourcesUsersDialog.this;
		}

		@Override
		public IEntity<?> getEntity() {
			// No entity backs this dialog, and it reports itself as not editable.
			return null;
		}

		@Override
		public DefaultButtonPanel getButtonPanel() {
			return ExternalAuthSourcesUsersDialog.this.getButtonPanel();
		}

		@Override
		public boolean isEditable() {
			return false;
		}
	}

	@Override
	public DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// OK and Cancel buttons
			final int[] buttons = { 4, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
			// OK stays disabled until the panel's updateButtonEnablement turns it on after the
			// table is filled.
			buttonPanel.getButtonOk().setEnabled(false);
		}
		return buttonPanel;
	}
}

/*
 * Modal dialog that hosts an ExternalAuthSourcesPanel above an OK and Cancel button panel. The
 * content panel and button panel are created lazily and cached, so initialize,
 * doCreateContentPanel and PanelContainer all reach the same instance of each. OK starts disabled
 * and is enabled and handled by the panel. Cancel saves the window bounds and disposes the dialog.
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

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ExternalAuthSourcesDialog extends AbstractDialog<ExternalAuthSourcesPanel> {

	private static final long serialVersionUID = -4630027844900213331L;

	private ExternalAuthSourcesPanel panel;

	private DefaultButtonPanel buttonPanel;

	/**
	 * initialize must run before customInit, because the panel it builds attaches its own OK
	 * listener to the button panel that customInit then reuses for Cancel.
	 */
	public ExternalAuthSourcesDialog(final Window owner, final LocalDBConns connection) {
		super(owner, connection);
		initialize();
		customInit();
	}

	private void customInit() {
		final Actions actionListener = new Actions();
		getButtonPanel().getButtonCancel().addActionListener(actionListener);
	}

	@Override
	protected ExternalAuthSourcesPanel doCreateContentPanel() {
		return getExternalAuthSourcePanel();
	}

	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.get("ExternalAuthSourcesDialog.Title");
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(800, 400);
	}

	/**
	 * Shared by Cancel: stores the current bounds through Placer before disposing, so the saved
	 * size and position reflect the dialog as it was closed.
	 */
	class Actions implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {
			Placer.saveBounds(ExternalAuthSourcesDialog.this);
			ExternalAuthSourcesDialog.this.dispose();
		}

	}

	@Override
	public DefaultButtonPanel getButtonPanel() {
		// Cached on first call so the dialog, the panel and PanelContainer all enable and listen
		// on the same buttons.
		if (buttonPanel == null) {
			// OK and Cancel buttons
			final int[] buttons = { 4, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
			// Stays disabled until the panel sees exactly one selected row.
			buttonPanel.getButtonOk().setEnabled(false);
		}
		return buttonPanel;
	}

	@Override
	protected void initialize() {
		super.initialize();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

		final JPanel contentPane = UIFactory.createJPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getExternalAuthSourcePanel(), BorderLayout.CENTER);
		contentPane.add(getButtonPanel(), BorderLayout.SOUTH);
	}

	private ExternalAuthSourcesPanel getExternalAuthSourcePanel() {
		if (panel == null) {
			// Passing this dialog as owner is required: the panel casts its owner to
			// ExternalAuthSourcesDialog to reach the button panel and the title.
			panel = new ExternalAuthSourcesPanel(new PanelContainer(), this);
		}
		return panel;
	}

	/**
	 * Adapter handed to the panel. It reports this dialog as owner, no entity, not editable, and
	 * the dialog's cached button panel.
	 */
	public class PanelContainer implements IDataMessagePanelContainer {

		@Override
		public Window getOwner() {
			return ExternalAuthSourcesDialog.this;
		}

		@Override
		public IEntity<?> getEntity() {
			return null;
		}

		@Override
		public DefaultButtonPanel getButtonPanel() {
			return ExternalAuthSourcesDialog.this.getButtonPanel();
		}

		@Override
		public boolean isEditable() {
			return false;
		}

	}
}

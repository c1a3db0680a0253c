/*
 * Shows a dialog that asks for a new password twice, checks that the two entries agree and passes
 * the result to the frame given to its constructor. The base constructor builds the grid of labels
 * and password fields and the OK and Cancel buttons. It then restores the saved bounds or centers
 * the dialog, and wires the listeners. Button clicks reach the OK or Cancel handler through
 * SymAction, and window events go through SymWindow. A stored OK, Cancel and window closing all
 * end in doDisposeAction. A mismatch keeps the dialog open.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.prompt.SepPromptSupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

public class MediaPasswordDialog extends JDialog {
	private static final long serialVersionUID = -6043736810787536636L;

	/**
	 * Created eagerly because the constructor lays them out and SymAction identifies the clicked
	 * button by comparing the event source against these exact instances.
	 */
	private final JButton btnOk = UIFactory.createOkButton();
	private final JCancelButton btnCancel = UIFactory.createCancelButton();

	/**
	 * Both fields are created lazily by getPassword and getRepeatPassword, so always read them
	 * through those getters. The constructor calls both getters, so the fields exist once
	 * construction ends.
	 */
	private JPasswordField password;
	private JPasswordField repeatPassword;
	/**
	 * Set only by the MediaFrame constructor. The OK path calls it (or datastoreMediaFrame), so the one-argument
	 * constructor suits only callers that never store a password.
	 */
	private MediaFrame mediaFrame;
	/** Set instead of mediaFrame by the constructor for the older data store media frame. */
	private DatastoreMediaFrame datastoreMediaFrame;

	public MediaPasswordDialog(Window parent) {
		super(parent);
		setTitle(I18n.get("MediaDialog.Title.ChangePassword"));
		setMinimumSize(UIFactory.verifyDimension(new Dimension(480,240)));

		getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel centerPanel = UIFactory.createJPanel();
		getContentPane().add("Center", centerPanel);
		GridBagLayout gbl_centerPanel = new GridBagLayout();
		// Columns 0 and 3 are fixed 20-pixel margins and column 2 takes all extra width (weight
		// 1.0). Row 0 is a 25-pixel top gap and row 3 a 15-pixel gap between the two info lines
		// and the fields. The info labels span columns 1 and 2 through gridwidth 2.
		gbl_centerPanel.columnWidths = new int[]{20, 0, 0, 20, 0};
		gbl_centerPanel.rowHeights = new int[]{25, 0, 0, 15, 0, 0, 0};
		gbl_centerPanel.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_centerPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		centerPanel.setLayout(gbl_centerPanel);

		JLabel lblInfo0 = UIFactory.createJLabel(I18n.get("PasswordDialog.Label.PleaseCompleteYourAccessData"));
		GridBagConstraints gbc_lblInfo0 = new GridBagConstraints();
		gbc_lblInfo0.fill = GridBagConstraints.BOTH;
		gbc_lblInfo0.insets = new Insets(0, 0, 5, 5);
		gbc_lblInfo0.gridwidth = 2;
		gbc_lblInfo0.gridx = 1;
		gbc_lblInfo0.gridy = 1;
		centerPanel.add(lblInfo0, gbc_lblInfo0);

		JLabel lblInfo1 = UIFactory.createJLabel(I18n.get("MediaDialog.ChangePassword"));
		GridBagConstraints gbc_lblInfo1 = new GridBagConstraints();
		gbc_lblInfo1.fill = GridBagConstraints.BOTH;
		gbc_lblInfo1.insets = new Insets(0, 0, 5, 5);
		gbc_lblInfo1.gridwidth = 2;
		gbc_lblInfo1.gridx = 1;
		gbc_lblInfo1.gridy = 2;
		centerPanel.add(lblInfo1, gbc_lblInfo1);

			SepLabel lblPassword = UIFactory.createSepLabel(I18n.get("Label.Password"));
			GridBagConstraints gbc_lblPassword = new GridBagConstraints();
			gbc_lblPassword.fill = GridBagConstraints.BOTH;
			gbc_lblPassword.insets = new Insets(0, 0, 5, 5);
			gbc_lblPassword.gridx = 1;
			gbc_lblPassword.gridy = 4;
			centerPanel.add(lblPassword, gbc_lblPassword);
			GridBagConstraints gbc_password = new GridBagConstraints();
			gbc_password.fill = GridBagConstraints.BOTH;
			gbc_password.insets = new Insets(0, 0, 5, 5);
			gbc_password.gridx = 2;
			gbc_password.gridy = 4;
			centerPanel.add(getPassword(), gbc_password);

		SepLabel lblRepeatPassword = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.RepeatPassword"));
		GridBagConstraints gbc_lblRepeatPassword = new GridBagConstraints();
		gbc_lblRepeatPassword.fill = GridBagConstraints.BOTH;
		gbc_lblRepeatPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblRepeatPassword.gridx = 1;
		gbc_lblRepeatPassword.gridy = 5;
		centerPanel.add(lblRepeatPassword, gbc_lblRepeatPassword);
		GridBagConstraints gbc_repeatPassword = new GridBagConstraints();
		gbc_repeatPassword.fill = GridBagConstraints.BOTH;
		gbc_repeatPassword.insets = new Insets(0, 0, 5, 5);
		gbc_repeatPassword.gridx = 2;
		gbc_repeatPassword.gridy = 5;
		centerPanel.add(getRepeatPassword(), gbc_repeatPassword);

		JPanel buttonPanel = UIFactory.createJPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		getContentPane().add("South", buttonPanel);

		// Falls back to centering on screen only when Placer reports that it could not restore
		// earlier bounds.
		if (!Placer.retrieveBounds(this))
			Placer.centerScreen(this);

		// add listeners
		SymAction lSymAction = new SymAction();
		btnOk.addActionListener(lSymAction);
		btnCancel.addActionListener(lSymAction);

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

	}

	/**
	 * Chains to the base constructor for the whole layout, then records the target frame that a
	 * successful OK writes the password into.
	 */
	public MediaPasswordDialog(Window parent, MediaFrame mediaFrame, LocalDBConns dbConnection) {
		this(parent);
		this.mediaFrame = mediaFrame;
	}

	public MediaPasswordDialog(Window parent, DatastoreMediaFrame datastoreMediaFrame, LocalDBConns dbConnection) {
		this(parent);
		this.datastoreMediaFrame = datastoreMediaFrame;
	}

	/**
	 * Dispatches by source identity. An event from any other component is ignored.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == MediaPasswordDialog.this.btnOk)
				Ok_actionPerformed(event);
			else if (object == MediaPasswordDialog.this.btnCancel)
				Cancel_actionPerformed(event);
		}
	}

	public JPasswordField getPassword() {
		if (password == null) {
			password = UIFactory.createJPasswordField();
			SepPromptSupport.setPrompt(I18n.get("MediaPoolEncryptionPanel.PromptPasswordField"), password);
		}
		return password;
	}

	public JPasswordField getRepeatPassword() {
		if (repeatPassword == null) {
			repeatPassword = UIFactory.createJPasswordField();
			SepPromptSupport.setPrompt(I18n.get("MediaPoolEncryptionPanel.PromptReenterPasswordField"), repeatPassword);
		}
		return repeatPassword;
	}

	private void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		// A mismatch is rejected only when either field is not blank, and the comparison is
		// untrimmed. For example, "abc" against "abc " is rejected, while two blank fields
		// pass.
		if ((StringUtils.isNotBlank(String.valueOf(getPassword().getPassword())) || StringUtils.isNotBlank(String.valueOf(getRepeatPassword().getPassword()))) && !String.valueOf(getPassword().getPassword()).equals(String.valueOf(getRepeatPassword().getPassword()))) {
			// The error text is filled with the same two strings that were set as the fields'
			// prompts, so the message names the fields as they appear when empty.
			String message = String.format(I18n.get("MediaPoolDialog.Message.EnterSamePassword"), 
					I18n.get("MediaPoolEncryptionPanel.PromptPasswordField"),
					I18n.get("MediaPoolEncryptionPanel.PromptReenterPasswordField"));
			String title = I18n.get("MediaPoolDialog.Title.PasswordVerification");
			JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.ERROR_MESSAGE);
			// The focus request is queued to run after the current button event has been handled,
			// and the following return leaves the dialog open with nothing stored.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getPassword().requestFocus();
				}
			});
			return;
		}
		// The repeat field is the one stored, trimmed. When either field is non-blank, both
		// fields are equal at this point.
		if (datastoreMediaFrame != null) {
			datastoreMediaFrame.setPassword(String.valueOf(getRepeatPassword().getPassword()).trim());
		} else {
			mediaFrame.setPassword(String.valueOf(getRepeatPassword().getPassword()).trim());
		}
		doDisposeAction();
	}

	private void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	private class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(final java.awt.event.WindowEvent e) {
			java.lang.Object object = e.getSource();
			if (object == MediaPasswordDialog.this)
				PasswordDialog_windowOpened(e);
		}
		public void windowClosing(final java.awt.event.WindowEvent event) {
			java.lang.Object object = event.getSource();
			if (object == MediaPasswordDialog.this)
				PasswordDialog_windowClosing(event);
		}
	}

	/**
	 * Initial focus goes to Cancel rather than to the first password field.
	 */
	private void PasswordDialog_windowOpened(java.awt.event.WindowEvent event) {
		btnCancel.requestFocus();
	}

	/**
	 * Closing through the window frame behaves like Cancel: nothing is stored.
	 */
	private void PasswordDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	private void doDisposeAction() {
		// Bounds are saved before dispose so that a later dialog can restore them through
		// Placer.retrieveBounds in its constructor.
		Placer.saveBounds(this);
		dispose();
	}

}

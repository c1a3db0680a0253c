/*
 * Shows a dialog for editing a mail user name and password. When the window opens, it prefills
 * both fields from the first account read through the local database connection. On OK, it trims
 * both values and passes them to the MailSupport object before closing. OK, Cancel and the
 * window's close button all end in one dispose path that first saves the dialog's bounds. The
 * constructor restores saved bounds or centers the dialog. The connection and mail support are set
 * only by the three-argument constructor, and both the window-open and OK paths use them.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MailPasswordDialog extends JDialog {

	private static final long serialVersionUID = -6519601144244037046L;

	private JButton buttonOk = UIFactory.createOkButton();
	private JCancelButton buttonCancel = new JCancelButton();
	private JLabel info0 = UIFactory.createJLabel(I18n.get("MediaDialog.ChangePassword"));
	private JLabel info1 = UIFactory.createJLabel(I18n.get("PasswordDialog.Label.ForTheDeterminedEmailAccount"));
	private JPanel buttonPanel = UIFactory.createJPanel();
	private JPanel centerPanel = UIFactory.createJPanel();

	private JPasswordField password = UIFactory.createJPasswordField();
	private JTextField benutzer = UIFactory.createJTextField();

	/**
	 * Supplies the data access that fillDialog reads the stored accounts from; assigned only by
	 * the three-argument constructor.
	 */
	private LocalDBConns dbConnection;

	/**
	 * Receives the trimmed user name and password when OK is pressed.
	 */
	private MailSupport mailSupport;

	private SepLabel passwordLabel = UIFactory.createSepLabel(I18n.get("Label.Password"));

	private SepLabel 	userLabel     	= UIFactory.createSepLabel(I18n.get("Label.User"));

	public MailPasswordDialog(JFrame parent)
	{
		super(parent);

		setTitle(I18n.get("MediaDialog.Title.ChangePassword"));
		setName(I18n.get("MediaDialog.Title.ChangePassword"));

		getContentPane().setLayout(new BorderLayout(0, 0));

		setMinimumSize(new Dimension(400,240));
		getContentPane().add("Center", centerPanel);
		GridBagLayout gbl_centerPanel = new GridBagLayout();
		// Columns 0 and 3 and rows 0 and 5 are 10-pixel margins. Column 2 alone has weight 1.0, so
		// the text fields take all extra width while the labels in column 1 keep their preferred
		// size.
		gbl_centerPanel.columnWidths = new int[]{10, 0, 0, 10, 0};
		gbl_centerPanel.rowHeights = new int[]{10, 0, 0, 0, 0, 10, 0};
		gbl_centerPanel.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_centerPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		centerPanel.setLayout(gbl_centerPanel);
		info0.setHorizontalAlignment(SepLabel.CENTER);
		GridBagConstraints gbc_info0 = new GridBagConstraints();
		gbc_info0.fill = GridBagConstraints.BOTH;
		gbc_info0.insets = new Insets(0, 0, 5, 5);
		// Both info labels span columns 1 and 2, so they sit centered above the label and field
		// pairs in rows 3 and 4.
		gbc_info0.gridwidth = 2;
		gbc_info0.gridx = 1;
		gbc_info0.gridy = 1;
		centerPanel.add(info0, gbc_info0);
		info1.setHorizontalAlignment(SepLabel.CENTER);
		GridBagConstraints gbc_info1 = new GridBagConstraints();
		gbc_info1.fill = GridBagConstraints.BOTH;
		gbc_info1.insets = new Insets(0, 0, 5, 5);
		gbc_info1.gridwidth = 2;
		gbc_info1.gridx = 1;
		gbc_info1.gridy = 2;
		centerPanel.add(info1, gbc_info1);


		GridBagConstraints gbc_userLabel = new GridBagConstraints();
		gbc_userLabel.anchor = GridBagConstraints.EAST;
		gbc_userLabel.fill = GridBagConstraints.VERTICAL;
		gbc_userLabel.insets = new Insets(0, 0, 5, 5);
		gbc_userLabel.gridx = 1;
		gbc_userLabel.gridy = 3;
		centerPanel.add(userLabel, gbc_userLabel);
		GridBagConstraints gbc_benutzer = new GridBagConstraints();
		gbc_benutzer.fill = GridBagConstraints.BOTH;
		gbc_benutzer.insets = new Insets(0, 0, 5, 5);
		gbc_benutzer.gridx = 2;
		gbc_benutzer.gridy = 3;
		centerPanel.add(benutzer, gbc_benutzer);

		GridBagConstraints gbc_passwordLabel = new GridBagConstraints();
		gbc_passwordLabel.anchor = GridBagConstraints.EAST;
		gbc_passwordLabel.fill = GridBagConstraints.VERTICAL;
		gbc_passwordLabel.insets = new Insets(0, 0, 5, 5);
		gbc_passwordLabel.gridx = 1;
		gbc_passwordLabel.gridy = 4;
		centerPanel.add(passwordLabel, gbc_passwordLabel);
		GridBagConstraints gbc_password = new GridBagConstraints();
		gbc_password.insets = new Insets(0, 0, 5, 5);
		gbc_password.fill = GridBagConstraints.BOTH;
		gbc_password.gridx = 2;
		gbc_password.gridy = 4;
		centerPanel.add(password, gbc_password);

		buttonPanel.add(buttonOk);
		buttonPanel.add(buttonCancel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);

		// Runs after every component is added. If Placer.retrieveBounds returns false, the dialog
		// is centered on screen instead.
		if (!Placer.retrieveBounds(this)){
			Placer.centerScreen(this);
		}

		SymAction lSymAction = new SymAction();
		buttonOk.addActionListener(lSymAction);
		buttonCancel.addActionListener(lSymAction);

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

	}

	public MailPasswordDialog() {
		// Leaves dbConnection and mailSupport null.
		this((JFrame) null);
	}

	public MailPasswordDialog(JFrame parent, MailSupport mailSupport, LocalDBConns dbConnection) {
		// Builds the whole layout through the parent constructor first, then stores the
		// collaborators used later by the listeners.
		this(parent);
		this.dbConnection = dbConnection;
		this.mailSupport = mailSupport;
	}

	/**
	 * Only the first account in the list is used; a null or empty list leaves both fields
	 * unchanged. With two accounts, for example, the second one's credentials are never shown.
	 */
	private void fillDialog(){
		List<Accounts> accounts = getDataAccess().getAccounts();
		if (accounts!= null
				&& !accounts.isEmpty()){
			Accounts account = accounts.get(0);
			benutzer.setText(account.getMailUsername());
			password.setText(account.getMailPassword());
		}
	}

	/**
	 * One listener is shared by both buttons and dispatches by comparing the event source's
	 * identity.
	 */
	private class SymAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == buttonOk)
				Ok_actionPerformed(event);
			else if (object == buttonCancel)
				Cancel_actionPerformed(event);
		}
	}

	private void Ok_actionPerformed(ActionEvent event)
	{
		// The password's char array is turned into a String and trimmed, so " abc " is stored as
		// "abc".
		mailSupport.setPassword(String.valueOf(password.getPassword()).trim());
		mailSupport.setUsername(benutzer.getText().trim());
		doDisposeAction();
	}

	private void Cancel_actionPerformed(ActionEvent event)
	{
		doDisposeAction();
	}

	/**
	 * Reacts only to events whose source is this dialog.
	 */
	private class SymWindow extends WindowAdapter
	{
		@Override
		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == MailPasswordDialog.this)
				PasswordDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == MailPasswordDialog.this)
				PasswordDialog_windowClosing(event);
		}
	}

	/**
	 * Filling happens here rather than in the constructor because windowOpened fires only after
	 * construction, when the three-argument constructor has already set dbConnection.
	 */
	private void PasswordDialog_windowOpened(WindowEvent event)
	{
		fillDialog();
		password.requestFocus();
	}

	private void PasswordDialog_windowClosing(WindowEvent event)
	{
		doDisposeAction();
	}

	/**
	 * Common exit for OK, Cancel and window closing. Bounds are saved before dispose so a later
	 * dialog's retrieveBounds can restore them.
	 */
	private void doDisposeAction(){
		Placer.saveBounds(this);
		dispose();
	}

    /**
     * The access object is fetched from the connection on each call rather than stored in a field.
     */
    private RMIDataAccess getDataAccess() {
    	return dbConnection.getAccess();
    }

}

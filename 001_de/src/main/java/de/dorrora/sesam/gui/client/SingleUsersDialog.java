/*
 * Shows a dialog for creating or editing one permission entry, which ties a user and a client to
 * one of three permission levels, and passes the result to the owning UsersDialog through
 * addEntry, modifyEntry or removeEntry. When the window opens, a background thread builds a Policy
 * on the given connection and loads the user and client names, then queues the combo filling and,
 * after it, the selection of the remembered user, client and permission onto the event thread. A
 * shared changed flag, set by item and key events, decides whether Apply does any work. OK applies
 * and closes only on success, Delete asks first, and the close paths here all save the window
 * bounds through doDisposeAction.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;

/**
 * Runnable so that the policy lookups in run() happen off the event thread; the thread is created
 * in start() when the window first opens.
 */
public class SingleUsersDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = -1832564655421821321L;
	private JPanel jContentPane = null;
	private JPanel centerPanel = null;
	private JPanel buttonPanel = null;
	private JButton buttonApply = null;
	private JButton buttonDelete = null;
	private JButton buttonCancel = null;
	private JButton buttonOK = null;
	private JComboBox comboBoxPermission = null;
	private JComboBox comboBoxUser = null;
	private JComboBox comboBoxClient = null;
	private JLabel labelUser = null;
	private JLabel labelClient = null;
	private JLabel labelPermission = null;
	private JButton buttonBitmap = null;
	protected String sTitle;
	/**
	 * Stays non-null after the first start(), so reopening the same dialog instance does not
	 * reload the lists.
	 */
	Thread runner;
	/**
	 * Created anew on each fillComboboxes call from dbConnection.
	 */
	private Policy policy;
	private LocalDBConns dbConnection;
	private Frame parent;
	/**
	 * Receives every add, modify and remove; a null owner would fail only when Apply or a
	 * confirmed Delete runs.
	 */
	private UsersDialog father;
	/**
	 * The remembered values for edit mode; they are pushed into the combos once, by
	 * setSelectedValues, after the lists are filled.
	 */
	private String permissionType = null;
	private String user = null;
	private String client = null;
	private StringComboBoxModel stringComboBoxModelPermission = null;
	private StringComboBoxModel stringComboBoxModelUser = null;
	private StringComboBoxModel stringComboBoxModelClient = null;
	private final ImageIcon imageIcon = SesamIconsFactory.getImageIcon(
			"/images/permission.gif");
	private final String labelApply = LocalStrings.getString("SingleUsersDialog.Button_Apply");
	private final String labelDelete = LocalStrings.getString("SingleUsersDialog.Button_Delete");
	private final String labelCancel = LocalStrings.getString("SingleUsersDialog.Button_Cancel");
	private final String labelOK = LocalStrings.getString("SingleUsersDialog.Button_Ok");
	private final String stringUser = LocalStrings.getString("SingleUsersDialog.String_User");
	private final String stringClient = LocalStrings.getString("SingleUsersDialog.String_Client");
	private final String stringPermission = LocalStrings.getString("SingleUsersDialog.String_Permission");
	/**
	 * Set by any item change or typed key in the combos and cleared after a successful Apply;
	 * while false, doApply returns true without touching the owner.
	 */
	private boolean changed = false;
	/**
	 * Chooses addEntry over modifyEntry in doApply; it is fixed by the constructor and does not
	 * change after a successful insert.
	 */
	private boolean isInsertMode = false;
	protected String typedItem = null;

	/**
	 * Builds the widgets before any field is set by the other constructors, since they delegate
	 * here first. If Placer finds no saved bounds, the dialog is centred instead.
	 */
	public SingleUsersDialog(Frame parent) {
		super(parent);
		initialize();
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	/**
	 * Edit mode: the given entry's user, client and permission are remembered and selected once
	 * the lists have loaded.
	 */
	public SingleUsersDialog(Frame parent, UsersDialog father,
			LocalDBConns dbConnection, PolicyData policyData)
			throws HeadlessException {
		this(parent);
		this.parent = parent;
		this.father = father;
		this.dbConnection = dbConnection;
		this.setUser(policyData.getUser());
		this.setClient(policyData.getClient());
		this.setPermissionType(policyData.getPerm());
		this.isInsertMode = false;
		sTitle = LocalStrings.getString("SingleUsersDialog.Title_Users_permission");
		this.setTitle(sTitle);
		this.setName(sTitle);
	}

	/**
	 * Insert mode: nothing is remembered, so the combos start without a preset selection, and
	 * Delete is disabled because there is no stored entry yet.
	 */
	public SingleUsersDialog(Frame parent, UsersDialog father,
			LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.father = father;
		this.dbConnection = dbConnection;
		this.isInsertMode = true;
		sTitle = LocalStrings.getString("SingleUsersDialog.Title_New_Users_permission");
		this.setTitle(sTitle);
		this.setName(sTitle);
		getButtonDelete().setEnabled(false);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Default size; Placer.retrieveBounds in the constructor may replace it with saved bounds.
		this.setSize(384, 312);
		this.setContentPane(getJContentPane());
		// Placeholder title; both owner-facing constructors overwrite it with a localized one.
		this.setTitle("Users Permission");
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowOpened(java.awt.event.WindowEvent e) {
				// Starts the background load; any exception from starting the thread is ignored,
				// leaving the combos empty.
				try {
					start();
				} catch (Exception ex) {
				}
				// Insert mode is recognised by the localized title prefix rather than by
				// isInsertMode, so the new-entry title must keep starting with that string for
				// focus to land on the user combo.
				if (sTitle.startsWith(LocalStrings.getString("SingleUsersDialog.Title_New"))) {
					getComboBoxUser().requestFocus();
				} else {
					getButtonCancel().requestFocus();
				}
			}

			@Override
			public void windowClosing(java.awt.event.WindowEvent e) {
				doDisposeAction();
			}
		});
	}

	protected void start()

	{
		// Guards against a second thread if the window is opened again.
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	public void centerScreen()

	{
		// Example: a 1920x1080 screen and the 384x312 default size give a location of (768, 384).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	public String getCVSId()

	{
		return "$Id: SingleUsersDialog.java,v 1.30 2011/08/05 15:07:47 devuser Exp $";
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJPanel(), BorderLayout.CENTER);
			jContentPane.add(getJPanel1(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (centerPanel == null) {
			labelClient = new JLabel();
			labelClient.setBounds(new java.awt.Rectangle(143, 51, 78, 22));
			labelClient.setText(stringClient);
			labelClient.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			labelUser = new JLabel();
			labelUser.setBounds(new java.awt.Rectangle(143, 15, 78, 22));
			labelUser.setText(stringUser);
			labelUser.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			labelPermission = new JLabel();
			labelPermission.setBounds(new java.awt.Rectangle(144, 87, 78, 22));
			labelPermission.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			labelPermission.setText(stringPermission);
			centerPanel = new JPanel();
			// Absolute layout: each child is placed by the bounds set in its getter, so a new
			// component needs explicit bounds or it will not show.
			centerPanel.setLayout(null);
			centerPanel.add(getComboBoxPermission(), null);
			centerPanel.add(getComboBoxUser(), null);
			centerPanel.add(getComboBoxClient(), null);
			centerPanel.add(labelPermission, null);
			centerPanel.add(labelUser, null);
			centerPanel.add(labelClient, null);
			centerPanel.add(getButtonBitmap(), null);
		}
		return centerPanel;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getButtonOK(), null);
			buttonPanel.add(getButtonApply(), null);
			buttonPanel.add(getButtonDelete(), null);
			buttonPanel.add(getButtonCancel(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes buttonApply
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonApply() {
		if (buttonApply == null) {
			buttonApply = new JButton();
			buttonApply.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonApply.setText(labelApply);
			buttonApply.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doApply();
				}
			});
		}
		return buttonApply;
	}

	/**
	 * Returns true when there was nothing to save or the save went through, and false after
	 * showing an error, which keeps doOK from closing the dialog. Fields are checked in the order
	 * user, client, permission, and only the first failure is reported.
	 */
	protected boolean doApply()

	{
		if (!changed)
			return true;
		// Each early return below resets this cursor itself, since there is no shared exit path.
		getButtonApply().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String s;
		s = (String) getComboBoxUser().getSelectedItem();
		if (s == null || s.length() == 0) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("SingleUsersDialog.Please_select_or_enter_user"),
					sTitle, JOptionPane.ERROR_MESSAGE);
			getButtonApply().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;

		}

		s = (String) getComboBoxClient().getSelectedItem();
		if (s == null || s.length() == 0) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("SingleUsersDialog.Please_select_or_enter_client"),
					sTitle, JOptionPane.ERROR_MESSAGE);
			getButtonApply().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		// The permission combo is not editable, so an index below zero means nothing is selected;
		// this happens when the remembered permission is not one of the three listed values.
		if (getComboBoxPermission().getSelectedIndex() < 0) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("SingleUsersDialog.Please_select_permission"),
					sTitle, JOptionPane.ERROR_MESSAGE);
			getButtonApply().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		// Values are trimmed, so " alice " is stored as "alice"; the empty checks above run on the
		// untrimmed text, so a value of only spaces passes them and is stored as an empty string.
		PolicyData policyData = new PolicyData();
		String client = (String) getComboBoxClient().getSelectedItem();
		policyData.setClient(client.trim());
		policyData.setUser(((String) getComboBoxUser().getSelectedItem()).trim());
		policyData.setPerm(((String) getComboBoxPermission().getSelectedItem()).trim());
		if (isInsertMode) {
			father.addEntry(policyData);
		} else {
			father.modifyEntry(policyData);
			// Keeps the remembered values equal to what was last written in edit mode.
			setPermissionType(policyData.getPerm());
			setUser(policyData.getUser());
			setClient(policyData.getClient());
		}
		changed = false;
		getButtonApply().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * This method initializes buttonDelete
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonDelete.setText(labelDelete);
			buttonDelete.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doDelete();
				}
			});
		}
		return buttonDelete;
	}

	/**
	 * Closes the dialog whether or not the deletion was confirmed.
	 */
	private void doDelete() {
		getButtonDelete().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		/*
		 * Ask if the permission should really be deleted.
		 */
		String string1 = LocalStrings.getString("SingleUsersDialog._Yes");
		String string2 = LocalStrings.getString("SingleUsersDialog._No");
		Object[] options = { string1, string2 };
		// showOptionDialog returns the index of the chosen option, so index 0 (the Yes label)
		// matches YES_OPTION, while No gives 1 and closing the prompt gives CLOSED_OPTION; No is
		// the preselected default.
		int answer = JXOptionPane.showOptionDialog(this,
				LocalStrings.getString("SingleUsersDialog.Dialog_Do_you_really_want_to_delete_this_permission"),
				sTitle + LocalStrings.getString("SingleUsersDialog.Dialog_Delete"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, string2);

		if (answer == JOptionPane.YES_OPTION) {
			// The entry to remove is built from the current combo contents, not from the values
			// loaded at open, so edits made before pressing Delete change which entry is passed to
			// removeEntry.
			PolicyData policyData = new PolicyData();
			String client = (String) getComboBoxClient().getSelectedItem();
			policyData.setClient(client.trim());
			policyData.setUser(((String) getComboBoxUser().getSelectedItem()).trim());
			policyData.setPerm(((String) getComboBoxPermission().getSelectedItem()).trim());
			father.removeEntry(policyData);
		}
		getButtonDelete().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}

	/**
	 * This method initializes buttonCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JButton();
			buttonCancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonCancel.setText(labelCancel);
			buttonCancel
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							doDisposeAction();
						}
					});
		}
		return buttonCancel;
	}

	/**
	 * Bounds are saved before dispose so the next dialog can restore them through
	 * Placer.retrieveBounds; any exception here is ignored and may leave the window open.
	 */
	private void doDisposeAction()

	{
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * This method initializes buttonOK
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton();
			buttonOK.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonOK.setText(labelOK);
			buttonOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doOK();
				}
			});
		}
		return buttonOK;
	}

	protected void doOK()

	{
		getButtonOK().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Closes only when doApply succeeded or had nothing to save; on a validation error the
		// dialog stays open with the user's input.
		if (doApply()) {
			doDisposeAction();
		}
		getButtonOK().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * This method initializes comboBoxPermission
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboBoxPermission() {
		if (comboBoxPermission == null) {
			comboBoxPermission = new JComboBox<>();
			comboBoxPermission.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			comboBoxPermission.setLocation(new java.awt.Point(228, 87));
			comboBoxPermission.setSize(new java.awt.Dimension(131, 22));
			// Permission is not editable, so setSelectedItem only accepts one of the listed
			// values.
			comboBoxPermission.setMaximumRowCount(7);
			comboBoxPermission.setModel(getStringComboBoxModelPermission());
			comboBoxPermission.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					changed = true;
				}
			});
		}
		return comboBoxPermission;
	}

	/**
	 * This method initializes comboBoxUser
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboBoxUser() {
		if (comboBoxUser == null) {
			comboBoxUser = new JComboBox<>();
			comboBoxUser.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			comboBoxUser.setBounds(new java.awt.Rectangle(228, 15, 131, 22));
			comboBoxUser.setMaximumRowCount(7);
			// Editable, so any typed user name can be submitted, not just one from the loaded
			// list.
			comboBoxUser.setEditable(true);
			comboBoxUser.setModel(getStringComboBoxModelUser());
			comboBoxUser.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					changed = true;
				}
			});
			// Replaces the SymKey handler with one that logs under a different message; both set
			// changed.
			comboBoxUser.addKeyListener(new SymKey() {
				public void keyTyped(java.awt.event.KeyEvent event) {
					SesamLogger.getInstanceForClient().debug("comboBoxUser keyTyped "
							+ event.getKeyChar());
					changed = true;
				}
			});
		}
		return comboBoxUser;
	}

	/**
	 * This method initializes comboBoxClient
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboBoxClient() {
		if (comboBoxClient == null) {
			comboBoxClient = new JComboBox<>();
			comboBoxClient.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			comboBoxClient.setBounds(new java.awt.Rectangle(229, 51, 131, 22));
			comboBoxClient.setMaximumRowCount(7);
			// Must be editable before the editor component is taken below, since that component is
			// cast to a JTextField.
			comboBoxClient.setEditable(true);
			comboBoxClient.setModel(getStringComboBoxModelClient());
			comboBoxClient.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					changed = true;
				}
			});
			comboBoxClient.addKeyListener(new SymKey() {
				public void keyTyped(java.awt.event.KeyEvent event) {
					changed = true;
				}
			});

			/* legal characters for client names */
			java.awt.Component c = comboBoxClient.getEditor()
					.getEditorComponent();
			((JTextField) c).setDocument(new LimitedStringControlDocument(64,
					0, "[^a-zA-Z0-9_\\.-]"));
		}
		return comboBoxClient;
	}

	/**
	 * This method initializes buttonBitmap
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonBitmap() {
		if (buttonBitmap == null) {
			buttonBitmap = new JButton();
			// Only shows the icon; no action listener is attached.
			buttonBitmap.setBounds(new java.awt.Rectangle(15, 6, 111, 230));
			buttonBitmap.setIcon(imageIcon);
		}
		return buttonBitmap;
	}

	public void run() {
		// The models must be filled first. Otherwise setSelectedValues would select into empty
		// lists. Both are queued on the event thread, in that order.
		fillComboboxes();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setSelectedValues();
			}
		});
	}

	/**
	 * Runs on the event thread after the lists are filled; the remembered values are null in
	 * insert mode, which leaves the combos empty.
	 */
	private void setSelectedValues() {
		getComboBoxClient().setSelectedItem(getClient());
		getComboBoxUser().setSelectedItem(getUser());
		getComboBoxPermission().setSelectedItem(getPermissionType());
	}

	private void fillComboboxes()

	{
		// The permission list is filled even if the user or client lookup fails. The combos are
		// filled on the event thread.
		policy = new Policy(dbConnection);
		Vector users = null;
		Vector clients = null;
		// If getUsers succeeds and getClients throws, the user list is still filled and the client
		// list stays empty; the error is only logged.
		try {
			users = policy.getUsers();
			clients = policy.getClients();
		} catch (AuthoriseException e) {
			SesamLogger.getInstance().error(e.getMessage());
		}
		// Final copies so the event-thread task below can use the results of the lookup.
		final Vector userItems = users;
		final Vector clientItems = clients;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fillComboboxPermission();
				if (userItems != null)
					fillComboboxUser(userItems);
				if (clientItems != null)
					fillComboboxClient(clientItems);
			}
		});
	}

	/**
	 * @param policyClients
	 */
	private void fillComboboxClient(Vector policyClients)

	{
		// toArray into a String[] needs every element to be a String, otherwise it throws
		// ArrayStoreException.
		String[] items = (String[]) policyClients.toArray(new String[policyClients
				.size()]);
		getStringComboBoxModelClient().setItems(items);
	}

	/**
	 * @param policyUsers
	 */
	private void fillComboboxUser(Vector policyUsers)

	{
		String[] items = (String[]) policyUsers.toArray(new String[policyUsers
				.size()]);
		getStringComboBoxModelUser().setItems(items);
	}

	private void fillComboboxPermission()

	{
		// The fixed set of permission levels; a stored permission outside these three cannot be
		// selected, and Apply then reports that no permission is chosen.
		String[] items = new String[3];
		items[0] = "admin";
		items[1] = "operator";
		items[2] = "restore";
		getStringComboBoxModelPermission().setItems(items);
	}

	/**
	 * This method initializes stringComboBoxModelPermission
	 * 
	 * @return StringComboBoxModel
	 */
	private StringComboBoxModel getStringComboBoxModelPermission() {
		if (stringComboBoxModelPermission == null) {
			stringComboBoxModelPermission = new StringComboBoxModel();
		}
		return stringComboBoxModelPermission;
	}

	/**
	 * This method initializes stringComboBoxModelUser
	 * 
	 * @return StringComboBoxModel
	 */
	private StringComboBoxModel getStringComboBoxModelUser() {
		if (stringComboBoxModelUser == null) {
			stringComboBoxModelUser = new StringComboBoxModel();
		}
		return stringComboBoxModelUser;
	}

	/**
	 * This method initializes stringComboBoxModelClient
	 * 
	 * @return StringComboBoxModel
	 */
	private StringComboBoxModel getStringComboBoxModelClient() {
		if (stringComboBoxModelClient == null) {
			stringComboBoxModelClient = new StringComboBoxModel();
		}
		return stringComboBoxModelClient;
	}

	/**
	 * @return Returns the client.
	 */
	private String getClient() {
		return client;
	}

	/**
	 * @param client
	 *            The client to set.
	 */
	public void setClient(String client) {
		this.client = client;
	}

	/**
	 * @return Returns the permissionType.
	 */
	private String getPermissionType() {
		return permissionType;
	}

	/**
	 * @param permissionType
	 *            The permissionType to set.
	 */
	public void setPermissionType(String permissionType) {
		this.permissionType = permissionType;
	}

	/**
	 * @return Returns the user.
	 */
	private String getUser() {
		return user;
	}

	/**
	 * @param user
	 *            The user to set.
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Marks the dialog changed on every typed key, including keys that leave the text unchanged.
	 */
	class SymKey extends KeyAdapter {
		public void keyTyped(java.awt.event.KeyEvent event) {
			SesamLogger.getInstanceForClient().debug("SymKey keyTyped " + event.getKeyChar());
			changed = true;
		}
	}
}

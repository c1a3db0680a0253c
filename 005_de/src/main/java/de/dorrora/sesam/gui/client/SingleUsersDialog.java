/*
 * Dialog for creating or editing one permission entry, made of a user, a client and a permission
 * level, which it hands to the owning UsersDialog. The two public constructors choose insert or
 * edit mode, and edit mode stores the entry's current values as nominal values. When the window
 * opens, a background thread queries the user and client lists through Policy. It then queues, on
 * the event thread, the filling of the three combo box models and, after that, the selection of
 * the nominal values. Listeners set a shared changed flag, which doApply checks before validating
 * and passing the entry to addEntry or modifyEntry, while Delete asks for confirmation and calls
 * removeEntry.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Implements Runnable so that run() can be the body of the loader thread created in start().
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

	//nominal values
	private String permissionType = null;
	/**
	 * The entry as last loaded or saved; setSelectedValues shows these once the lists are filled,
	 * and a successful edit-mode apply replaces them.
	 */
	private String user = null;
	private String client = null;

	/**
	 * Created lazily by their getters and shared between the combo boxes and the fill methods, so
	 * filling a model updates the visible list.
	 */
	private StringComboBoxModel stringComboBoxModelPermission = null;
	private StringComboBoxModel stringComboBoxModelUser = null;
	private StringComboBoxModel stringComboBoxModelClient = null;
	ImageIcons imageIcons = ImageIcons.getInstance();
	private ImageIcon imageIcon = new ImageIcon(imageIcons.getImage("permission"));
	private String labelApply = LocalStrings.getString("SingleUsersDialog.Button_Apply");
	private String labelDelete = LocalStrings.getString("SingleUsersDialog.Button_Delete");
	private String labelCancel = LocalStrings.getString("SingleUsersDialog.Button_Cancel");
	private String labelOK = LocalStrings.getString("SingleUsersDialog.Button_Ok");
	private String stringUser = LocalStrings.getString("SingleUsersDialog.String_User");
	private String stringClient = LocalStrings.getString("SingleUsersDialog.String_Client");
	private String stringPermission = LocalStrings.getString("SingleUsersDialog.String_Permission");
	/**
	 * Set by every item and key listener on the combo boxes and cleared only after a successful
	 * apply; while it is false, doApply does nothing and reports success.
	 */
	private boolean changed = false;
	/**
	 * True only when built by the constructor without PolicyData; it makes doApply call addEntry
	 * instead of modifyEntry.
	 */
	private boolean isInsertMode = false;
	protected String typedItem = null;
	/**
	 * Loader thread; start creates it at most once per dialog, so a second windowOpened does not
	 * query again.
	 */
	Thread runner;
	/**
	 * Created from dbConnection on the loader thread inside fillComboboxes.
	 */
	private Policy policy;
	private LocalDBConns dbConnection;
	private Frame parent;
	/**
	 * Receives the entries that are added, modified or removed.
	 */
	private UsersDialog father;
	/**
	 * Shared setup for both public constructors: builds the components, then restores saved bounds
	 * through Placer and centers the dialog only when retrieveBounds returns false.
	 */
	public SingleUsersDialog(Frame parent) {
		super(parent);
		initialize();
		if (!Placer.retrieveBounds(this))
			centerScreen();
	}

	/**
	 * Edit mode: copies the entry into the nominal values, which are selected after the loader
	 * thread has filled the lists.
	 */
	public SingleUsersDialog(Frame parent, UsersDialog father, LocalDBConns dbConnection, PolicyData policyData) throws HeadlessException {
		this(parent);
		this.parent = parent;
		this.father = father;
		this.dbConnection = dbConnection;
		setUser(policyData.getUser());
		setClient(policyData.getClient());
		setPermissionType(policyData.getPerm());
		isInsertMode = false;
		sTitle = LocalStrings.getString("SingleUsersDialog.Title_Users_permission");
		setTitle(sTitle);
		setName(sTitle);
	}

	/**
	 * Insert mode: the nominal values stay null because there is no entry to show.
	 */
	public SingleUsersDialog(Frame parent, UsersDialog father, LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.father = father;
		this.dbConnection = dbConnection;
		//since we have no data to fill the dialog, we should disable the DELETE button
		isInsertMode = true;
		sTitle = LocalStrings.getString("SingleUsersDialog.Title_New_Users_permission");
		setTitle(sTitle);
		setName(sTitle);
		getButtonDelete().setEnabled(false);
	}

	/**
	 * The fixed title set here is replaced by the localized title in the public constructors,
	 * which run after this method.
	 */
	private void initialize() {
		setSize(384, 312);
		setContentPane(getJContentPane());
		setTitle("Users Permission");
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				try {
					// Loading starts on open rather than in the constructor, so the dialog is
					// already visible while the lists are queried; any exception from starting the
					// thread is ignored.
					start();
				}
				catch (Exception ex) {}
				// Focus goes to the user box when the title starts with the localized Title_New
				// string, and otherwise to Cancel.
				if (sTitle.startsWith(LocalStrings.getString("SingleUsersDialog.Title_New")))
					getComboBoxUser().requestFocus();
				else
					getButtonCancel().requestFocus();
			}
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window takes the same path as Cancel, so the bounds are saved here
				// too.
				doDisposeAction();
			}
		});
	}

	protected void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Example: a 1024x768 screen and the default 384x312 size give the location (320, 228).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation(
				(dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	public String getCVSId() {
		return "$Id: SingleUsersDialog.java,v 1.30 2011/08/05 15:07:47 dev Exp $";
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The center panel holds the fields and the south panel holds the four buttons.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJPanel(), BorderLayout.CENTER);
			jContentPane.add(getJPanel1(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes centerPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// With the null layout, every child is placed only by the absolute bounds set here or in
		// its getter.
		if (centerPanel == null) {
			labelClient = new JLabel();
			labelClient.setBounds(new Rectangle(143, 51, 78, 22));
			labelClient.setText(stringClient);
			labelClient.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelUser = new JLabel();
			labelUser.setBounds(new Rectangle(143, 15, 78, 22));
			labelUser.setText(stringUser);
			labelUser.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelPermission = new JLabel();
			labelPermission.setBounds(new Rectangle(144, 87, 78, 22));
			labelPermission.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelPermission.setText(stringPermission);
			centerPanel = new JPanel();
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
	 * This method initializes buttonPanel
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
			buttonApply.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonApply.setText(labelApply);
			buttonApply.addActionListener(new java.awt.event.ActionListener() { 
				@Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
					doApply();
				}
			});
		}
		return buttonApply;
	}

	/**
	 * Returns true when nothing needed saving or when the entry was passed to father. It returns
	 * false after showing an error when a field is missing, which leaves the dialog open with
	 * changed still true. Checks run in the order user, client, permission, so only the first
	 * missing field is reported; for example, user "bob" with a blank client shows the client
	 * message and returns false.
	 */
	protected boolean doApply() {
		if (changed == false)	// nothing changed
			return true;
		// Every exit path below puts back the default cursor.
		getButtonApply().setCursor ( Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
		String s = (String)getComboBoxUser().getSelectedItem();
		// An editable combo box can yield typed text, null or an empty string here.
		if ((s == null) ||  (s.length() == 0))
		{
			JXOptionPane.showMessageDialog(SingleUsersDialog.this, LocalStrings.getString("SingleUsersDialog.Please_select_or_enter_user"), sTitle, JXOptionPane.ERROR_MESSAGE);
			getButtonApply().setCursor ( Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
			return false;
		}
		s = (String)getComboBoxClient().getSelectedItem();
		if ((s == null) ||  (s.length() == 0))
		{
			JXOptionPane.showMessageDialog(SingleUsersDialog.this, LocalStrings.getString("SingleUsersDialog.Please_select_or_enter_client"), sTitle, JXOptionPane.ERROR_MESSAGE);
			getButtonApply().setCursor ( Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
			return false;
		}
		// Permission is not editable, so only its selection index is checked.
		if (getComboBoxPermission().getSelectedIndex() < 0)
		{
			JXOptionPane.showMessageDialog(SingleUsersDialog.this, LocalStrings.getString("SingleUsersDialog.Please_select_permission"), sTitle, JXOptionPane.ERROR_MESSAGE);
			getButtonApply().setCursor ( Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
			return false;
		}
		PolicyData policyData = new PolicyData();
		// Father receives the trimmed values, and edit mode also stores them as the nominal
		// values.
		String client = (String)getComboBoxClient().getSelectedItem();
		policyData.setClient(client.trim());
		policyData.setUser(((String)getComboBoxUser().getSelectedItem()).trim());
		policyData.setPerm(((String)getComboBoxPermission().getSelectedItem()).trim());
		if (isInsertMode)
		{
			father.addEntry(policyData);
		}
		else
		{
			// In edit mode the nominal values follow the saved entry, so they match what father
			// now holds.
			father.modifyEntry(policyData);
			//nominal values set
			setPermissionType(policyData.getPerm());
			setUser(policyData.getUser());
			setClient(policyData.getClient());
		}
		// Because changed is cleared only here, a later OK with no further edits closes without
		// saving again.
		changed = false;
		getButtonApply().setCursor ( Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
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
			buttonDelete.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonDelete.setText(labelDelete);
			buttonDelete.addActionListener(new java.awt.event.ActionListener() { 
				@Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
					doDelete();
				}
			});
		}
		return buttonDelete;
	}

	/**
	 * Builds the entry from the current combo box contents, not from the nominal values, so edits
	 * made before pressing Delete change what is removed. The dialog closes whatever the answer
	 * is.
	 */
	private void doDelete() {
		getButtonDelete().setCursor ( Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
		String s1 = LocalStrings.getString("SingleUsersDialog._Yes");
		String s2 = LocalStrings.getString("SingleUsersDialog._No");
		// Localized Yes and No labels, with No passed as the initially selected option.
		Object[] options = {s1, s2};
		int answer =
			JXOptionPane.showOptionDialog(
				SingleUsersDialog.this,
				LocalStrings.getString("SingleUsersDialog.Dialog_Do_you_really_want_to_delete_this_permission"),
				sTitle + LocalStrings.getString("SingleUsersDialog.Dialog_Delete"),
				JXOptionPane.YES_NO_OPTION,
				JXOptionPane.QUESTION_MESSAGE,
				null,
				options,
				s2);
		// Index 0 is the Yes option; closing the confirmation instead returns a negative value and
		// counts as No.
		if (answer == 0)
		{
			PolicyData policyData = new PolicyData();
			String client = (String)getComboBoxClient().getSelectedItem();
			policyData.setClient(client.trim());
			policyData.setUser(((String)getComboBoxUser().getSelectedItem()).trim());
			policyData.setPerm(((String)getComboBoxPermission().getSelectedItem()).trim());
			father.removeEntry(policyData);
		}
		getButtonDelete().setCursor ( Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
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
			buttonCancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonCancel.setText(labelCancel);
			buttonCancel.addActionListener(new java.awt.event.ActionListener() { 
				@Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
					doDisposeAction();
				}
			});

		}
		return buttonCancel;
	}

	/**
	 * Saves the bounds before disposing so that the next dialog can restore them in its
	 * constructor; any exception from either step is swallowed.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception ex) {	
		}
	}

	private JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton();
			buttonOK.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonOK.setText(labelOK);
			buttonOK.addActionListener(new java.awt.event.ActionListener() { 
				@Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
					doOK();
				}
			});

		}
		return buttonOK;
	}

	/**
	 * Closes only when doApply succeeds, so a validation error keeps the dialog open for
	 * correction.
	 */
	protected void doOK() {
		getButtonOK().setCursor ( Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
		if (doApply())
			doDisposeAction();
		getButtonOK().setCursor ( Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
	}

	/**
	 * This method initializes comboBoxPermission	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getComboBoxPermission() {
		if (comboBoxPermission == null) {
			comboBoxPermission = new JComboBox();
			comboBoxPermission.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			comboBoxPermission.setLocation(new Point(228, 87));
			comboBoxPermission.setSize(new Dimension(131, 22));
			comboBoxPermission.setMaximumRowCount(7);
			comboBoxPermission.setModel(getStringComboBoxModelPermission());
			// The permission box is not editable, so only selection changes mark the entry as
			// changed.
			comboBoxPermission.addItemListener(new ItemListener() {
				@Override
                public void itemStateChanged(ItemEvent e) {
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
			comboBoxUser = new JComboBox();
			comboBoxUser.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			comboBoxUser.setBounds(new Rectangle(228, 15, 131, 22));
			comboBoxUser.setMaximumRowCount(7);
			// Editable so that a user not in the queried list can be typed.
			comboBoxUser.setEditable(true);
			comboBoxUser.setModel(getStringComboBoxModelUser());
			comboBoxUser.addItemListener(new ItemListener() {
				@Override
                public void itemStateChanged(ItemEvent e) {
					changed = true;
				}
			});
			// Overrides SymKey.keyTyped with its own debug message; both versions set changed.
			comboBoxUser.addKeyListener(new SymKey() {
				@Override
                public void keyTyped(KeyEvent event) {
					SesamLogger.getInstanceForClient().debug("comboBoxUser keyTyped " + event.getKeyChar());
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
			comboBoxClient = new JComboBox();
			comboBoxClient.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			comboBoxClient.setBounds(new Rectangle(229, 51, 131, 22));
			comboBoxClient.setMaximumRowCount(7);
			comboBoxClient.setEditable(true);
			comboBoxClient.setModel(getStringComboBoxModelClient());
			comboBoxClient.addItemListener(new ItemListener() {
				@Override
                public void itemStateChanged(ItemEvent e) {
					changed = true;
				}
			});
			comboBoxClient.addKeyListener(new SymKey() {
				@Override
                public void keyTyped(KeyEvent event) {
					changed = true;
				}
			});
			// Replaces the client editor's document with a LimitedStringControlDocument built from
			// the arguments below; the cast expects the editor component to be a JTextField.
			Component c = comboBoxClient.getEditor().getEditorComponent();
			((JTextField) c).setDocument(new LimitedStringControlDocument(64, 0, "[^a-zA-Z0-9_\\.-]"));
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
			// Shows the permission image down the left side; no action listener is attached.
			buttonBitmap.setBounds(new Rectangle(15, 6, 111, 230));
			buttonBitmap.setIcon(imageIcon);
		}
		return buttonBitmap;
	}

	/**
	 * Runs on the loader thread. fillComboboxes queues the model fill with invokeLater before this
	 * method queues setSelectedValues, and the event queue runs them in that order, so the nominal
	 * values are selected only after the lists are filled.
	 */
	@Override
	public void run() {
		fillComboboxes();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setSelectedValues();
			}
		});
	}

	/**
	 * Must run on the event thread after the models are filled, and it selects client, then user,
	 * then permission.
	 */
	private void setSelectedValues() {
		getComboBoxClient().setSelectedItem(getClient());
		getComboBoxUser().setSelectedItem(getUser());
		getComboBoxPermission().setSelectedItem(getPermissionType());
	}

	/**
	 * Permissions come from a fixed list and are filled on the event thread even if the query
	 * fails. On AuthoriseException the error is only logged. If getUsers
	 * fails, neither list is filled; if getClients fails, only users are.
	 */
	private void fillComboboxes() {
		policy = new Policy(dbConnection);
		Vector users = null;
		Vector clients = null;
		try {
			users = policy.getUsers();
			clients = policy.getClients();
		} catch (AuthoriseException e) {
			SesamLogger.getInstance().error(e.getMessage());
		}
		// Final copies let the anonymous Runnable read the query results.
		final Vector userItems = users;
		final Vector clientItems = clients;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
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
	 * toArray with a sized String array requires every element to be a String, or it throws
	 * ArrayStoreException.
	 */
	private void fillComboboxClient(Vector vector) {
		String[] items = (String[]) vector.toArray(new String[vector.size()]);
		getStringComboBoxModelClient().setItems(items);
	}

	private void fillComboboxUser(Vector vector) {
		String[] items = (String[]) vector.toArray(new String[vector.size()]);
		getStringComboBoxModelUser().setItems(items);
	}

	private void fillComboboxPermission() {
		// Fixed three-level list; the chosen string is what doApply and doDelete pass on as the
		// permission.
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
	 * Marks the dialog as changed on any typed key; the user and client boxes override it with the
	 * same effect.
	 */
	class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent event) {
			SesamLogger.getInstanceForClient().debug("SymKey keyTyped " + event.getKeyChar());
			changed = true;
		}
	}

	/**
	 *	get Class variable client
	 * 
	 *	@return
	 * 
	 */
	private String getClient() {
		return client;
	}

	/**
	 *	set Class variable client
	 * 
	 * @param client
	 * 
	 */
	public void setClient(String client) {
		// Setters only change the nominal values; the combo boxes show them the next time
		// setSelectedValues runs, which happens once after loading.
		this.client = client;
	}

	/**
	 *	get Class variable permissionType
	 * 
	 *	@return
	 * 
	 */
	private String getPermissionType() {
		return permissionType;
	}

	/**
	 *	set Class variable permissionType
	 * 
	 * @param permissionType
	 * 
	 */
	public void setPermissionType(String permissionType) {
		this.permissionType = permissionType;
	}

	/**
	 *	get Class variable user
	 * 
	 *	@return
	 * 
	 */
	private String getUser() {
		return user;
	}

	/**
	 *	set Class variable user
	 * 
	 * @param user
	 * 
	 */
	public void setUser(String user) {
		this.user = user;
	}
}

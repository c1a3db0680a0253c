/*
 * Shows every user permission read through AuthorizeAccess in a sortable table, with a fourth
 * column saying whether each entry takes effect. When the window opens, the listener picks the
 * connection for the server selected in ServerConnectionManager, then start launches the runner
 * thread, which queues fillTable and calculateEffects on the event thread. The New, Change and
 * Delete buttons open SingleUsersDialogWithDB modally or confirm a delete, then rebuild the table
 * with clearTable, fillTable and calculateEffects in that order. The JXTable shows SortTableModel
 * wrapped around tableModel, so selected rows are view indices, while the first pass of
 * calculateEffects reads the underlying model.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.AuthorizeAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.renderer.StripedTableCellRenderer;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.User;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Lists user permissions with a computed effect column. Rows are loaded on the event thread,
 * queued by a background thread started when the window opens, because the database connection
 * is only known at that point.
 */
public class UsersDialogWithDB extends javax.swing.JDialog
implements Runnable {

	private static final long			serialVersionUID			= 5032960570229200884L;
	private javax.swing.JPanel			jContentPane				= null;

	private javax.swing.JPanel			buttonPanel					= null;

	private javax.swing.JScrollPane		tableScrollPane				= null;

	private org.jdesktop.swingx.JXTable					table						= null;

	private JButton						buttonNew					= null;

	private javax.swing.JButton			buttonChange				= null;

	private javax.swing.JButton			buttonDelete				= null;

	private javax.swing.JButton			buttonCancel				= null;

	private Frame						parent						= null;

	/**
	 * Set once by start and never reset, so any later start call finds it non-null and launches no
	 * second thread.
	 */
	private Thread						runner;

	/**
	 * Column indices in the order getColumnNames builds them: user, client, permission type,
	 * effect.
	 */
	private final int					userCol						= 0;

	private final int					clientCol					= 1;

	private final int					permissionTypeCol			= 2;

	private final int					effectCol					= 3;

	private Vector						columnNames					= null;

	private java.lang.String			stringPermissionType		= null;

	private java.lang.String			stringUsers					= null;

	private java.lang.String			stringClient				= null;

	private ObjectTableModel					tableModel					= null;

	/**
	 * Wraps tableModel and is the model the JXTable displays, so row numbers taken from the table
	 * are view rows.
	 */
	private SortTableModel				sortModel					= null;

	/**
	 * Stays null until the windowOpened handler assigns the connection of the selected server;
	 * every AuthorizeAccess built later in this class uses it.
	 */
	private LocalDBConns				dbConnection				= null;

	private java.lang.String			sTitle						= null;

	private java.lang.String			stringEffect				= null;

	private final java.lang.String		labelNew					= LocalStrings
																			.getString("UsersDialog.Button_New");	//$NON-NLS-1$

	private final java.lang.String		labelChange					= LocalStrings
																			.getString("UsersDialog.Button_Change");	//$NON-NLS-1$

	private final java.lang.String		labelDelete					= LocalStrings
																			.getString("UsersDialog.Button_Delete");	//$NON-NLS-1$

	private final java.lang.String		labelCancel					= LocalStrings
																			.getString("UsersDialog.Button_Cancel");	//$NON-NLS-1$

	/**
	 * Together with willBeUsed, the only texts calculateEffects writes into the effect column.
	 */
	private final java.lang.String		noEffect					= LocalStrings
																			.getString("UsersDialog.No_Effect");		//$NON-NLS-1$

	private final java.lang.String		willBeUsed					= LocalStrings
																			.getString("UsersDialog.Will_Be_Used");	//$NON-NLS-1$

	/**
	 * Turns a multi-click on the table into a click on the Change button.
	 */
	SymMouse							aSymMouse					= new SymMouse();

	/**
	 * Replaced by doInsert with an instance bound to the current dbConnection.
	 */
	AuthorizeAccess						access						= new AuthorizeAccess(
																			dbConnection);

	/**
	 * Holds the user last opened for editing by the Change button.
	 */
	private User						lastUserData				= null;

	/**
	 * Creates the users dialog without an owner.
	 */
	public UsersDialogWithDB() {
		super();
		initialize();
	}

	/**
	 * Creates the users dialog.
	 * 
	 * @param frame
	 *            the owner frame
	 */
	public UsersDialogWithDB(Frame frame) {
		super(frame);
		initialize();
		// parent is assigned after initialize, but it is only read from button handlers, which run
		// after construction.
		parent = frame;
	}

	/**
	 * Initializes the dialog.
	 */
	private void initialize() {
		this.setSize(384, 312);
		setTitle("Users Permissions");
		setContentPane(getJContentPane());
		// Closing the window through its frame goes through doDisposeAction, the same path as the
		// Cancel button.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				doDisposeAction();
			}

			@Override
			public void windowOpened(WindowEvent e) {
				// event Fenster (inklusive Menues) nachdem das Fenster
				// freigegeben (realized) ist
				String serverName = (String) ServerConnectionManager.getServerCBModel()
						.getSelectedItem();
				// Assigned before start so the fillTable call queued by the runner uses this
				// connection.
				dbConnection = ServerConnectionManager.getConnection(serverName);

				if (Globals.getClipped("masterMode") == "0") {
					setTitle(getSTitle());
				} else {
					// In this branch the title also names the server of dbConnection.
					setTitle(getSTitle()
							+ LocalStrings.getString("UsersDialog.Title_Server_") //$NON-NLS-1$
							+ dbConnection.getServerName() + "]"); //$NON-NLS-1$
				}
				// Exceptions from start and requestFocus are ignored, so the dialog stays open
				// even if loading could not begin.
				try {
					start();
				} catch (Exception ex) {
				}
				try {
					buttonCancel.requestFocus();
				} catch (Exception ex) {
				}
			}
		});
		// Restores stored bounds or centers the dialog; doDisposeAction stores them again on
		// close.
		customInit();
	}

	protected void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("UsersDialog.runner"); //$NON-NLS-1$
			runner.start();
		}
	}

	private void customInit() {
		// When Placer.retrieveBounds returns false, the dialog is centered instead.
		if (Placer.retrieveBounds(this) == false) {
			centerScreen();
		}
	}

	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		// Example: a 1920x1080 screen and the 384x312 size give a location of (768, 384).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);

		requestFocus();
	}

	@Override
	public void run() {
		// The order matters here: calculateEffects reads the rows that fillTable adds. This body
		// runs on the runner thread and queues the table work on the event thread.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				fillTable();
				calculateEffects();
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}

	/**
	 * Reloads every user from the database and returns the alias of the first one with the same
	 * username, client and permission. A null permission is treated as empty so it matches the
	 * blank cell fillTable writes. Returns null when no user matches.
	 */
	private String findAlias(String username, String client, String permission) {
		User[] users = new AuthorizeAccess(dbConnection).getAllUser();
		for (int i = 0; i < users.length; i++) {
			String p = users[i].getPermission();
			if (username.equals(users[i].getUsername()) && client.equals(users[i].getClient())
					&& permission.equals(p == null ? "" : p)) { //$NON-NLS-1$
				return users[i].getAlias();
			}
		}
		return null;
	}

	/**
	 * Appends one row per user from getAllUser without clearing first, so callers run clearTable
	 * before it to avoid duplicate rows. A null permission becomes an empty string, so
	 * calculateEffects can call toString on that cell. The fourth cell gets alias text only until
	 * calculateEffects overwrites every row's effect cell.
	 */
	private void fillTable() {

		String user = ""; //$NON-NLS-1$

		String client = ""; //$NON-NLS-1$

		String perm = ""; //$NON-NLS-1$

		String affect = ""; //$NON-NLS-1$

		AuthorizeAccess authorizeAccess = new AuthorizeAccess(dbConnection);
		User[] users = authorizeAccess.getAllUser();

		for (int i = 0; i < users.length; i++) {

			user = users[i].getUsername();
			client = users[i].getClient();
			perm = users[i].getPermission();

			String login = users[i].getAlias();
			if (login != null) {
				affect = users[i].getAlias();
			}

			if (perm == null) {
				perm = ""; //$NON-NLS-1$
			}

			Vector data = new Vector();
			data.addElement(user);
			data.addElement(client);
			data.addElement(perm);
			data.addElement(affect);

			getTableModel().addRow(data);

		}

	}

	/**
	 * Return the JContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJContentPane() {
		// Built lazily; getButtonPanel and getTableScrollPane create the buttons, the table and
		// both models in one chain.
		if (jContentPane == null) {
			jContentPane = new javax.swing.JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getButtonPanel(), "South"); //$NON-NLS-1$
			jContentPane.add(getTableScrollPane(), "Center"); //$NON-NLS-1$
		}
		return jContentPane;
	}

	/**
	 * Return the buttonPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new javax.swing.JPanel();
			buttonPanel.add(getButtonNew(), null);
			buttonPanel.add(getButtonChange(), null);
			buttonPanel.add(getButtonDelete(), null);
			buttonPanel.add(getButtonCancel(), null);
		}
		return buttonPanel;
	}

	/**
	 * Return the tableScrollPane property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new javax.swing.JScrollPane();
			tableScrollPane.setViewportView(getTable());
		}
		return tableScrollPane;
	}

	/**
	 * Return the table property value.
	 * 
	 * @return org.jdesktop.swingx.JXTable
	 */
	private org.jdesktop.swingx.JXTable getTable() {
		if (table == null) {
			table = new org.jdesktop.swingx.JXTable();
			table.setToolTipText(null);
			// getSortModel calls getTable back to hook its header listener; table is already
			// assigned by then, so that call returns this instance instead of recursing.
			table.setModel(getSortModel());
			table.setDefaultRenderer(String.class,
					new StripedTableCellRenderer(this));
			// Double-clicks reach the Change button through aSymMouse.
			table.addMouseListener(aSymMouse);
		}

		return table;
	}

	/**
	 * Return the buttonNew property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonNew() {
		if (buttonNew == null) {
			buttonNew = new JButton();
			buttonNew.setText(labelNew);
			buttonNew.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonNew.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					try {
						// The modal show blocks until the child dialog closes, after which the
						// table is rebuilt from the database.
						SingleUsersDialogWithDB dialog = new SingleUsersDialogWithDB(
								parent, UsersDialogWithDB.this, dbConnection);
						dialog.setModal(true);
						dialog.show();
						clearTable();
						fillTable();
						calculateEffects();
					} catch (Exception ex) {
						SesamLogger.getInstanceForClient().error(
								"Exception " + ex); //$NON-NLS-1$
					}

				}
			});
		}
		return buttonNew;
	}

	/**
	 * Return the buttonChange property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getButtonChange() {
		if (buttonChange == null) {
			buttonChange = new javax.swing.JButton();
			buttonChange.setText(labelChange);
			buttonChange.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonChange.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {

					buttonChange.setCursor(Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {

						// row is a view index, and values are read through the table in column
						// order user, client, permission. The alias is looked up in the database.
						int row = table.getSelectedRow();

						// -1 means no row is selected, and the click changes nothing but the
						// cursor.
						if (row > -1) {
							User user = new User();
							user.setClient((String) table.getValueAt(row, 1));
							user.setUsername((String) table.getValueAt(row, 0));
							user.setPermission((String) table.getValueAt(row, 2));
							// The alias is not shown in the table, so it is fetched from the
							// database for the matching username, client and permission.
							user.setAlias(findAlias(user.getUsername(), user.getClient(),
									user.getPermission()));
							lastUserData = user;

							SingleUsersDialogWithDB dialog = new SingleUsersDialogWithDB(
									parent, UsersDialogWithDB.this, dbConnection,
									user);
							dialog.setModal(true);
							dialog.show();
							clearTable();
							fillTable();
							calculateEffects();

						}
					} catch (Exception ex) {
					}
					// Reached after the try whether or not it threw, so the wait cursor set above
					// is cleared again.
					buttonChange.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
		return buttonChange;
	}

	/**
	 * Return the buttonDelete property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new javax.swing.JButton();
			buttonDelete.setText(labelDelete);
			buttonDelete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonDelete.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					buttonDelete.setCursor(Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// Nothing happens without a selected row; the four values come from sortModel
					// at that row and are shown in the confirmation text.
					int row = table.getSelectedRow();
					if (row > -1) {
						String client = (String) getSortModel().getValueAt(
								table.getSelectedRow(), clientCol);
						String user = (String) getSortModel().getValueAt(
								table.getSelectedRow(), userCol);
						String perm = (String) getSortModel()
								.getValueAt(table.getSelectedRow(),
										permissionTypeCol);
						String login = (String) getSortModel().getValueAt(
								table.getSelectedRow(), 3);
						String yesLabel = LocalStrings
								.getString("DialogMedien.Button_Yes"); //$NON-NLS-1$
						String noLabel = LocalStrings
								.getString("DialogMedien.Button_No"); //$NON-NLS-1$
						Object[] options = new Object[] { yesLabel, noLabel };

						int answer = JXOptionPane
								.showOptionDialog(
										UsersDialogWithDB.this,
										LocalStrings
												.getString("UsersDialog.Dialog_Do_you_really_want_to_delete_this_permission") //$NON-NLS-1$
												+ "\n Client    : " + client //$NON-NLS-1$
												+ "\n User      : " + user //$NON-NLS-1$
												+ "\n Permission: " + perm //$NON-NLS-1$
												+ "\n Login: " + login, //$NON-NLS-1$
										sTitle
												+ LocalStrings
														.getString("UsersDialog.Title_Delete"), //$NON-NLS-1$
										JXOptionPane.YES_NO_OPTION,
										JXOptionPane.QUESTION_MESSAGE, null,
										options, noLabel);

						// Closing the question dialog or choosing No leaves the database and the
						// table unchanged.
						if (answer == JXOptionPane.YES_OPTION) {
							buttonDelete.setCursor(Cursor
									.getPredefinedCursor(Cursor.WAIT_CURSOR));

							User userData = new User();
							userData.setClient(client);
							userData.setUsername(user);
							userData.setPermission(perm);
							userData.setAlias(login);
							// The delete is followed by a full reload so the table reflects the
							// database again.
							doDelete(userData);
							clearTable();
							fillTable();
							calculateEffects();
						}
					}
					buttonDelete.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				}
			});
		}
		return buttonDelete;
	}

	/**
	 * Removes rows from last to first, so each index passed to removeRow is still valid as the
	 * count shrinks. Example: with 3 rows it removes index 2, then 1, then 0.
	 */
	protected void clearTable() {
		int numRows = getTableModel().getRowCount();
		while (numRows > 0) {
			getTableModel().removeRow(numRows - 1);
			numRows--;
		}
	}

	/**
	 * Only the username is passed to deleteUser; the client, permission and alias of user are not
	 * sent.
	 */
	protected void doDelete(User user) {
		AuthorizeAccess authorizeAccess = new AuthorizeAccess(dbConnection);
		authorizeAccess.deleteUser(user.getUsername());

	}

	protected void doInsert(User userData) {
		access = new AuthorizeAccess(dbConnection);
	}

	private JButton getButtonCancel() {
		if (buttonCancel == null) {
			// Exceptions from doDisposeAction are ignored here.
			class SymAction implements java.awt.event.ActionListener {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent event) {
					try {
						doDisposeAction();
					} catch (Exception ex) {
					}
				}
			}
			buttonCancel = new JButton();
			buttonCancel.setText(labelCancel);
			buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonCancel.addActionListener(new SymAction());

		}
		return buttonCancel;
	}

	private void doDisposeAction() {
		// Bounds are stored before dispose so customInit can restore them when the dialog is next
		// created.
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * The order of these names fixes which index userCol, clientCol, permissionTypeCol and
	 * effectCol refer to.
	 */
	private Vector getColumnNames() {
		if (columnNames == null) {
			columnNames = new Vector<Object>();
			columnNames.addElement(getStringUsers());
			columnNames.addElement(getStringClient());
			columnNames.addElement(getStringPermissionType());
			columnNames.addElement(getStringEffect());
		}
		return columnNames;
	}

	private java.lang.String getStringPermissionType() {
		if (stringPermissionType == null) {
			stringPermissionType = new String(
					LocalStrings.getString("UsersDialog.Permission_Type")); //$NON-NLS-1$
		}
		return stringPermissionType;
	}

	private java.lang.String getStringUsers() {
		if (stringUsers == null) {
			stringUsers = new String(LocalStrings
					.getString("UsersDialog.Users")); //$NON-NLS-1$
		}
		return stringUsers;
	}

	private java.lang.String getStringClient() {
		if (stringClient == null) {
			stringClient = new String(LocalStrings
					.getString("UsersDialog.Client")); //$NON-NLS-1$
		}
		return stringClient;
	}

	/**
	 * setColumnIdentifiers with the four names gives the model its four columns before any row is
	 * added.
	 */
	private ObjectTableModel getTableModel() {
		if (tableModel == null) {
			tableModel = new ObjectTableModel();
			tableModel.setColumnIdentifiers(getColumnNames());
			tableModel.setModelEditable(true);
		}
		return tableModel;
	}

	/**
	 * Header clicks on the table are routed to this model for sorting.
	 */
	private SortTableModel getSortModel() {
		if (sortModel == null) {
			sortModel = new SortTableModel();
			sortModel.setModel(getTableModel());
			sortModel.addMouseListenerToHeaderInTable(getTable());
		}
		return sortModel;
	}

	private java.lang.String getSTitle() {
		if (sTitle == null) {
			sTitle = new String(
					LocalStrings.getString("UsersDialog.Title_Users_Dialog")); //$NON-NLS-1$
		}
		return sTitle;
	}

	public String getCVSId() {
		String cvsId = "$Id: UsersDialogWithDB.java,v 1.5 2010/11/15 12:17:30 dev Exp $"; //$NON-NLS-1$
		return cvsId;
	}

	private java.lang.String getStringEffect() {
		if (stringEffect == null) {
			stringEffect = new String(LocalStrings
					.getString("UsersDialog.Effect")); //$NON-NLS-1$
		}
		return stringEffect;
	}

	/**
	 * Scans tableModel in model order for the first row whose user, client and permission cells
	 * equal the given values, compared via toString, and removes only that row. Nothing changes
	 * when no row matches.
	 */
	private void removeRow(String currUser, String currClient,
			String currPermission) {

		boolean found = false;
		int row = 0;
		int cnt = tableModel.getRowCount();

		while (found == false && row < cnt) {
			if (tableModel.getValueAt(row, 0).toString().equals(currUser)
					&& tableModel.getValueAt(row, 1).toString().equals(
							currClient)
					&& tableModel.getValueAt(row, 2).toString().equals(
							currPermission)) {
				found = true;
			} else {
				row++;
			}
		}
		if (found == true) {
			tableModel.removeRow(row);
		}
	}

	/**
	 * Forwards only property changes whose source is the table.
	 */
	class SymPropertyChange implements java.beans.PropertyChangeListener {
		@Override
		public void propertyChange(java.beans.PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == table)
				table_propertyChange(event);
		}
	}

	/**
	 * Acts only on a property named mouseClicked whose new value is doubleClick, and then clicks
	 * Change.
	 */
	void table_propertyChange(java.beans.PropertyChangeEvent event) {
		String propName = event.getPropertyName();
		if (propName == "mouseClicked") { //$NON-NLS-1$
			if (event.getNewValue() == "doubleClick") { //$NON-NLS-1$
				getButtonChange().doClick();
			}
		}

	}

	class SymMouse extends java.awt.event.MouseAdapter {
		@Override
		public void mouseClicked(java.awt.event.MouseEvent event) {
			// Any click count above one, such as a double or triple click, opens the selected row
			// for change.
			if (event.getClickCount() > 1) {
				getButtonChange().doClick();
			}
		}
	}

	/**
	 * Appends userData as one row in user, client, permission, alias order without reloading from
	 * the database, then recomputes every effect, which replaces the alias cell with effect text.
	 */
	public void addEntry(User userData) {
		doInsert(userData);
		String affect = ""; //$NON-NLS-1$

		Vector data = new Vector();
		data.addElement(userData.getUsername());
		data.addElement(userData.getClient());
		data.addElement(userData.getPermission());
		data.addElement(userData.getAlias());

		getTableModel().addRow(data);
		calculateEffects();
	}

	/**
	 * Writes userData to the database first, then overwrites the four cells of the selected view
	 * row in place and recomputes effects. With no selection only the database update happens.
	 */
	public void modifyEntry(User userData) {
		AuthorizeAccess access = new AuthorizeAccess(dbConnection);
		access.updateUser(userData);

		int row = getTable().getSelectedRow();
		if (row > -1) {
			getTable().setValueAt(userData.getUsername(), row, 0);
			getTable().setValueAt(userData.getClient(), row, 1);
			getTable().setValueAt(userData.getPermission(), row, 2);
			getTable().setValueAt(userData.getAlias(), row, 3);
			calculateEffects();
		}
	}

	/**
	 * Returns without touching the database unless username, client, permission and alias are all
	 * non-null and non-empty; otherwise deletes, reloads and recomputes.
	 */
	public void removeEntry(User userData) {
		if (userData.getUsername() == null
				|| userData.getUsername().length() == 0
				|| userData.getClient() == null
				|| userData.getClient().length() == 0
				|| userData.getPermission() == null
				|| userData.getPermission().length() == 0
				|| userData.getAlias() == null
				|| userData.getAlias().length() == 0) {
			return;
		}

		doDelete(userData);
		clearTable();
		fillTable();
		calculateEffects();
	}

	/**
	 * Fills the effect column: first collects which permissions have wildcard
	 * ("*") user and/or client entries, then marks each row as used or without
	 * effect.
	 */
	private void calculateEffects() {
		int row = 0;
		int cnt = tableModel.getRowCount();
		String star = "*";

		// One flag triple per permission family: a wildcard user was seen, a wildcard client was
		// seen, and a row with both wildcards was seen.
		boolean isUserAdminSet = false;
		boolean isClientAdminSet = false;
		boolean isAllAdminSet = false;

		boolean isUserRestoreSet = false;
		boolean isClientRestoreSet = false;
		boolean isAllRestoreSet = false;

		boolean isUserOperatorSet = false;
		boolean isClientOperatorSet = false;
		boolean isAllOperatorSet = false;

		while (row < cnt) {
			String perm = tableModel.getValueAt(row, 2).toString();
			boolean isUserSet = (tableModel.getValueAt(row, 0).toString() // user
					.equals(star));
			boolean isClientSet = (tableModel.getValueAt(row, 1).toString() // client
					.equals(star));

			// Families are matched by prefix, so any permission starting with admin counts as
			// admin.
			if (perm.startsWith("admin")) { //$NON-NLS-1$
				if (isUserSet) {
					isUserAdminSet = true;
				}
				if (isClientSet) {
					isClientAdminSet = true;
				}
				if (isUserSet && isClientSet) {
					isAllAdminSet = true;
				}
			}
			if (perm.startsWith("restore")) { //$NON-NLS-1$
				if (isUserSet) {
					isUserRestoreSet = true;
				}
				if (isClientSet) {
					isClientRestoreSet = true;
				}
				if (isUserSet && isClientSet) {
					isAllRestoreSet = true;
				}
			}
			if (perm.startsWith("operator")) { //$NON-NLS-1$
				if (isUserSet) {
					isUserOperatorSet = true;
				}
				if (isClientSet) {
					isClientOperatorSet = true;
				}
				if (isUserSet && isClientSet) {
					isAllOperatorSet = true;
				}
			}
			row++;
		}

		// The second pass reads and writes through the JXTable in view order; the flags from the
		// first pass cover all rows, so row order does not change them.
		row = 0;
		while (row < cnt) {
			String perm = getTable().getValueAt(row, 2).toString();
			boolean isUserSet = (getTable().getValueAt(row, 0).toString() // user
					.equals(star));
			boolean isClientSet = (getTable().getValueAt(row, 1).toString() // client
					.equals(star));
			boolean use = false;

			if (perm.startsWith("admin")) { //$NON-NLS-1$
				// A row is used when its wildcard pattern matches the family's flags, or when it
				// has a wildcard and no row of that family has both. Example: admin rows (*, c1)
				// and (u1, c1) set isUserAdminSet true and isClientAdminSet false. The first row
				// matches and is used; the second does not match and has no wildcard, so it gets
				// noEffect.
				if (isUserSet == isUserAdminSet && isClientSet == isClientAdminSet) { 
					use = true;
				} else {
					if (isUserSet) {
						if (!isAllAdminSet) {
							use = true;
						}

					}
					if (isClientSet) {
						if (!isAllAdminSet) {
							use = true;
						}
					}
				}
			}

			if (perm.startsWith("restore")) { //$NON-NLS-1$
				if (isUserSet == isUserRestoreSet
						&& isClientSet == isClientRestoreSet) {
					use = true;
				} else {
					if (isUserSet) {
						if (!isAllRestoreSet) {
							use = true;
						}
					}
					if (isClientSet) {
						if (!isAllRestoreSet) {
							use = true;
						}
					}
				}
			}

			if (perm.startsWith("operator")) { //$NON-NLS-1$
				if (isUserSet == isUserOperatorSet
						&& isClientSet == isClientOperatorSet) {
					use = true;
				} else {
					if (isUserSet) {
						if (!isAllOperatorSet) {
							use = true;
						}

					}
					if (isClientSet) {
						if (!isAllOperatorSet) {
							use = true;
						}

					}
				}
			}
			// A row whose permission starts with none of the three prefixes keeps use false and
			// gets noEffect.
			if (use) {
				getTable().setValueAt(willBeUsed, row, 3);
			} else {
				getTable().setValueAt(noEffect, row, 3);
			}
			row++;
		}

	}

}

/*
 * Shows permission entries (user, client, permission type) read through Policy from the database
 * connection of the server chosen in Globals, with a fourth column that says whether each entry
 * takes effect. When the window opens it picks the connection and starts a worker thread, which
 * queues fillTable and then calculateEffects on the event thread. New and Change open a modal
 * SingleUsersDialog that calls back into addEntry or modifyEntry. Delete and removeEntry delete
 * through Policy, then clear and reload the whole table. The JTable shows a SortTableModel wrapped
 * around the ObjectTableModel, so a sorted view row need not equal the model row.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Implements Runnable so start() can run the loading step on a thread of its own.
 */
public class UsersDialog extends JDialog implements Runnable
{
	private static final long serialVersionUID = 5032960570229200884L;

	private javax.swing.JPanel jContentPane = null;
	private javax.swing.JPanel buttonPanel = null;
	private javax.swing.JScrollPane tableScrollPane = null;
	private javax.swing.JTable table = null;
	private javax.swing.JButton buttonNew = null;
	private javax.swing.JButton buttonChange = null;
	private javax.swing.JButton buttonDelete = null;
	javax.swing.JButton buttonCancel = null;

	private Frame parent = null;
	private java.lang.Thread runner;

	/**
	 * Column indexes used for both the model and the table; they must match the order in which
	 * getColumnNames adds the headers: user, client, permission type, effect.
	 */
	private int userCol = 0;
	private int clientCol = 1;
	private int permissionTypeCol = 2;
	private int effectCol = 3;

	private java.util.Vector columnNames = null;
	private java.lang.String stringPermissionType = null;
	private java.lang.String stringUsers = null;
	private java.lang.String stringClients = null;

	private ObjectTableModel tableModel = null;
	private SortTableModel sortModel = null;
	/**
	 * Stays null until windowOpened sets it, and every Policy call in this class uses it, so
	 * loading must not begin before that point.
	 */
	LocalDBConns dbConnection = null;

	private String sTitle = null;
	private String stringEffect = null;

	private String labelNew = LocalStrings.getString("UsersDialog.Button_New");
	private String labelChange = LocalStrings.getString("UsersDialog.Button_Change");
	private String labelDelete = LocalStrings.getString("UsersDialog.Button_Delete");
	private String labelCancel = LocalStrings.getString("UsersDialog.Button_Cancel");

	private String noEffect = LocalStrings.getString("UsersDialog.No_Effect");
	private String willBeUsed = LocalStrings.getString("UsersDialog.Will_Be_Used");

	SymMouse aSymMouse = new SymMouse(this);

	/**
	 * Holds the row last opened with the Change button. modifyEntry deletes this record before
	 * inserting the edited one, so a Change click must come first.
	 */
	private PolicyData lastPolicyData = null;

	/**
	 * Caches the String class that getTable loads on first use, to register the striped renderer
	 * for String columns.
	 */
	static Class stringClass;

	/**
	 * This is the default constructor
	 */
	public UsersDialog()
	{
		super();
		initialize();
	}

	/**
	 * This constructor takes the parent frame
	 *
	 * @param owner the parent frame
	 */
	public UsersDialog(Frame owner)
	{
		super(owner);
		initialize();
		// parent is set after initialize, which does not need it; the New and Change listeners
		// read it only when clicked.
		parent = owner;
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize()
	{
		this.setSize(384, 312);

		this.setTitle("Users Permissions");
		this.setContentPane(getJContentPane());
		this.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				doDisposeAction();
			}

			public void windowOpened(java.awt.event.WindowEvent e)
			{
				// The server name selected in the global combo box chooses the connection; it has
				// to be set before start(), because fillTable reads it.
				String serverName = (String)Globals.getServerCBModel().getSelectedItem();

				dbConnection = Globals.getConnection(serverName);
				// When masterMode is "0" the plain title is shown; otherwise the server name is
				// appended and closed with a bracket.
				if(Globals.getClipped("masterMode") == "0")
				{
					setTitle(getSTitle());
				}
				else
				{
					setTitle(getSTitle() + LocalStrings.getString("UsersDialog.Title_Server") + dbConnection.serverName + "]");
				}
				try
				{
					// start() creates the loader only once, because runner is never cleared, so
					// the data loads at most once for each dialog instance.
					start();
				}
				catch(Exception e11)
				{
				}

				try
				{
					buttonCancel.requestFocus();
				}
				catch(Exception e3)
				{
				}
			}
		});

		// Runs after the content pane and size are set, so saved bounds from Placer can replace
		// the default 384 x 312 size.
		customInit();
	}
	/** This method will start the thread (as long as it has not been started yet). */

	protected void start()
	{
		if (runner == null)
		{
			runner = new Thread(this);
			runner.start();
		}
	}

	private void customInit()
	{
		// Placer.retrieveBounds returns false when it restores nothing, and the dialog is then
		// centred.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
	}

	private void centerScreen()
	{
		Dimension dim = this.getToolkit().getScreenSize();
		Rectangle abounds = this.getBounds();
		// On a 1024 x 768 screen the 384 x 312 dialog is placed at ((1024-384)/2, (768-312)/2) =
		// (320, 228).
		this.setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		this.requestFocus();
	}
	/* This method fills the table and calculates the effects */

	public void run()
	{
		// Runs on its own thread and hands the table work to the event thread. fillTable must
		// finish before calculateEffects, which reads the rows it adds.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				fillTable();
				calculateEffects();
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}

	private void fillTable()
	{
		// Reads every record as one string and splits it on spaces and newlines, taking three
		// tokens per record: user, client, permission. If the last group has fewer than three
		// tokens, nextToken throws NoSuchElementException.
		Policy policy = new Policy(this.dbConnection);

		String result = policy.getAllData();

		String user = "";
		String client = "";
		String perm = "";
		String affect = "";

		String delim = " \n";

		StringTokenizer smallString = new StringTokenizer(result, delim);

		while (smallString.hasMoreTokens() == true)
		{
			user = smallString.nextToken();
			client = smallString.nextToken();
			perm = smallString.nextToken();

			// Only groups whose user token begins with a double quote become rows. Each value
			// keeps the text between its first character and its last quote, so the tokens "*",
			// "host1" and "admin" (each in quotes) give the row *, host1, admin.
			if (user.charAt(0) == '\"')
			{
				user = user.substring(1, user.lastIndexOf("\""));
				client = client.substring(1, client.lastIndexOf("\""));
				perm = perm.substring(1, perm.lastIndexOf("\""));

				Vector data = new Vector();
				data.addElement(user);
				data.addElement(client);
				data.addElement(perm);
				// The effect cell starts empty; calculateEffects fills it once all rows are
				// present.
				data.addElement(affect);

				getTableModel().addRow(data);
			}
		}
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new javax.swing.JPanel();
			jContentPane.setLayout(new java.awt.BorderLayout());
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
			jContentPane.add(getTableScrollPane(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			buttonPanel = new javax.swing.JPanel();
			buttonPanel.add(getButtonNew(), null);
			buttonPanel.add(getButtonChange(), null);
			buttonPanel.add(getButtonDelete(), null);
			buttonPanel.add(getButtonCancel(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes tableScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getTableScrollPane()
	{
		if (tableScrollPane == null)
		{
			tableScrollPane = new javax.swing.JScrollPane();
			tableScrollPane.setViewportView(getTable());
		}
		return tableScrollPane;
	}

	/**
	 * This method initializes table
	 *
	 * @return javax.swing.JTable
	 */
	private javax.swing.JTable getTable()
	{
		if (table == null)
		{
			table = new javax.swing.JTable();
			table.setToolTipText(null);

			table.setModel(getSortModel());
			// Uses the striped renderer for every column whose class is String.
			table.setDefaultRenderer(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, new StripedTableCellRenderer(this));

			// A double click on a row acts like the Change button; see SymMouse.
			table.addMouseListener(aSymMouse);
		}
		return table;
	}

	/**
	 * This method initializes buttonNew
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getButtonNew()
	{
		if (buttonNew == null)
		{
			buttonNew = new javax.swing.JButton();
			buttonNew.setText(labelNew);
			buttonNew.setFont(new java.awt.Font("Tahoma", 0, 11));
			buttonNew.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					try
					{
						// Passes this dialog so that SingleUsersDialog can report a new entry
						// through addEntry.
						SingleUsersDialog dialog = new SingleUsersDialog(parent, UsersDialog.this, dbConnection);
						dialog.setModal(true);
						dialog.show();
					}
					catch(Exception ex)
					{
						SesamLogger.getInstanceForClient().error("Exception " + ex);
					}
				}
			});
		}
		return buttonNew;
	}

	/**
	 * This method initializes buttonChange
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getButtonChange()
	{
		if (buttonChange == null)
		{
			buttonChange = new javax.swing.JButton();
			buttonChange.setText(labelChange);
			buttonChange.setFont(new java.awt.Font("Tahoma", 0, 11));
			buttonChange.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					buttonChange.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try
					{
						// The selection is a view index, and the values are read through the
						// table, so they match the row the user sees even after sorting.
						int row = table.getSelectedRow();

						if (row > -1)
						{
							PolicyData policyData = new PolicyData();
							policyData.setUser((String)table.getValueAt(row, userCol));
							final String client = (String)table.getValueAt(row, clientCol);
							policyData.setClient(client.trim());
							policyData.setPerm((String)table.getValueAt(row, permissionTypeCol));

							// Remembered so that modifyEntry can delete the old record before
							// inserting the changed one.
							lastPolicyData = policyData;

							SingleUsersDialog dialog = new SingleUsersDialog(parent, UsersDialog.this, dbConnection, policyData);
							dialog.setModal(true);
							dialog.show();
						}
					}
					catch(Exception ex)
					{
					}

					// Reached even when the edit fails, because the exception is caught above, so
					// the wait cursor is always cleared.
					buttonChange.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
		return buttonChange;
	}

	/**
	 * This method initializes buttonDelete
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getButtonDelete()
	{
		if (buttonDelete == null)
		{
			buttonDelete = new javax.swing.JButton();
			buttonDelete.setText(labelDelete);
			buttonDelete.setFont(new java.awt.Font("Tahoma", 0, 11));
			buttonDelete.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					int row = table.getSelectedRow();
					if (row > -1)
					{
						// Reads through the sort model with the view row, so the record named in
						// the question is the one the user selected.
						String client = (String)getSortModel().getValueAt(table.getSelectedRow(), clientCol);
						String user = (String)getSortModel().getValueAt(table.getSelectedRow(), userCol);
						String perm = (String)getSortModel().getValueAt(table.getSelectedRow(), permissionTypeCol);

						final String string1 = LocalStrings.getString("DialogMedien.Button_Yes");
						final String string2 = LocalStrings.getString("DialogMedien.Button_No");
						final Object[] options =
						{
							string1, string2
						};
						// The options are Yes and No with No preselected; an answer of 0 means the
						// first option, Yes, was chosen.
						final int answer = JXOptionPane.showOptionDialog(UsersDialog.this, LocalStrings.getString("UsersDialog.Dialog_Do_you_really_want_to_delete_this_permission") + "\n Client    : " + client + "\n User      : " + user + "\n Permission: " + perm, sTitle + LocalStrings.getString("UsersDialog.Title_Delete"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);

						if (answer == 0)
						{
							buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

							PolicyData policyData = new PolicyData();
							policyData.setClient(client.trim());
							policyData.setUser(user.trim());
							policyData.setPerm(perm);
							doDelete(policyData);

							// Reloads from the database instead of removing one row, so the effect
							// column is worked out again over the stored state.
							clearTable();
							fillTable();
							calculateEffects();
						}
					}

					buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
		return buttonDelete;
	}

	/**
	 * This method clears all data in Table
	 */
	protected void clearTable()
	{
		int numRows = this.getTableModel().getRowCount();
		// Removes from the last row back to the first, so the indexes of the rows still to be
		// removed do not shift.
		for(; numRows > 0; numRows--)
		{
			this.getTableModel().removeRow(numRows - 1);
		}
	}

	/**
	 * This method deletes a record from the database
	 */
	protected void doDelete(PolicyData policyData)
	{
		Policy policy = new Policy(this.dbConnection);
		policy.deleteValue(policyData);
	}

	/**
	 * This method inserts a record into the database
	 */
	protected void doInsert(PolicyData policyData)
	{
		Policy policy = new Policy(this.dbConnection);
		policy.insertValue(policyData);
	}

	/**
	 * This method initializes buttonCancel
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getButtonCancel()
	{
		if (buttonCancel == null)
		{
			buttonCancel = new javax.swing.JButton();
			buttonCancel.setText(labelCancel);
			buttonCancel.setFont(new java.awt.Font("Tahoma", 0, 11));
			buttonCancel.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					try
					{
						doDisposeAction();
					}
					catch(Exception ex)
					{
					}
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * This implements the actions necessary to store the size of the window and dispose of it
	 */
	final void doDisposeAction()
	{
		// Saves the bounds before dispose, so the next dialog can restore them through
		// Placer.retrieveBounds in customInit.
		Placer.saveBounds(this);
		this.dispose();
	}

	/**
	 * This method initializes columnNames
	 *
	 * @return java.util.Vector
	 */
	private java.util.Vector getColumnNames()
	{
		if (columnNames == null)
		{
			columnNames = new java.util.Vector();
			columnNames.addElement(getStringUsers());
			columnNames.addElement(getStringClients());
			columnNames.addElement(getStringPermissionType());
			columnNames.addElement(getStringEffect());
		}
		return columnNames;
	}

	/**
	 * This method initializes stringPermissionType
	 *
	 * @return java.lang.String
	 */
	private java.lang.String getStringPermissionType()
	{
		if (stringPermissionType == null)
		{
			stringPermissionType = new String(LocalStrings.getString("UsersDialog.Permission_Type"));
		}
		return stringPermissionType;
	}

	/**
	 * This method initializes stringUsers
	 *
	 * @return java.lang.String
	 */
	private java.lang.String getStringUsers()
	{
		if (stringUsers == null)
		{
			stringUsers = new String(LocalStrings.getString("UsersDialog.Users"));
		}
		return stringUsers;
	}

	/**
	 * This method initializes stringClients
	 *
	 * @return java.lang.String
	 */
	private java.lang.String getStringClients()
	{
		if (stringClients == null)
		{
			stringClients = new String(LocalStrings.getString("UsersDialog.Clients"));
		}
		return stringClients;
	}

	/**
	 * This method initializes tableModel
	 *
	 * @return ObjectTableModel
	 */
	private ObjectTableModel getTableModel()
	{
		if (tableModel == null)
		{
			tableModel = new ObjectTableModel();
			tableModel.setColumnIdentifiers(getColumnNames());
			// The model is marked editable, which lets modifyEntry and calculateEffects write
			// cells through the table.
			tableModel.setModelEditable(true);
		}
		return tableModel;
	}

	private SortTableModel getSortModel()
	{
		if (sortModel == null)
		{
			sortModel = new SortTableModel();
			sortModel.setModel(getTableModel());
			// Adds a listener to the table header, so header clicks can reorder the view without
			// changing model rows.
			sortModel.addMouseListenerToHeaderInTable(getTable());
		}
		return sortModel;
	}

	/**
	 * This method initializes sTitle
	 *
	 * @return java.lang.String
	 */
	final java.lang.String getSTitle()
	{
		if (sTitle == null)
		{
			sTitle = new String(LocalStrings.getString("UsersDialog.Title_Users_Dialog"));
		}
		return sTitle;
	}

	public String getCVSId()
	{
		final String cvsname = "$Id: UsersDialog.java,v 1.15 2008/12/10 15:20:54 dev Exp $";
		return(cvsname);
	}

	/**
	 * This method initializes stringEffect
	 *
	 * @return java.lang.String
	 */
	private java.lang.String getStringEffect()
	{
		if (stringEffect == null)
		{
			stringEffect = new String(LocalStrings.getString("UsersDialog.Effect"));
		}

		return stringEffect;
	}

	/**
	 * Scans model rows from the top for the first whose user, client and permission text equals
	 * the arguments, and removes only that row from the model, not from the database.
	 */
	private void removeRow(String currUser, String currClient, String currPermission)
	{
		boolean found = false;
		int row = 0;

		int cnt = tableModel.getRowCount();

		while (found == false && row <= cnt)
		{
			if (
			    tableModel.getValueAt(row, userCol).toString().equals(currUser)
			    && tableModel.getValueAt(row, clientCol).toString().equals(currClient)
			    && tableModel.getValueAt(row, permissionTypeCol).toString().equals(currPermission))
			{
				found = true;
			}
			else
			{
				row++;
			}
		}

		if (found == true)
		{
			tableModel.removeRow(row);
		}
	}

	/**
	 * @param event  The property change event of the table.
	 */
	void table_propertyChange(java.beans.PropertyChangeEvent event)
	{
		String propName = event.getPropertyName();

		// A "mouseClicked" change whose new value is "doubleClick" triggers the Change button, the
		// same as a double click handled by SymMouse.
		if (propName == "mouseClicked")
		{
			Object ov = event.getNewValue();

			if (ov == "doubleClick")
			{
				getButtonChange().doClick();
			}
		}
	}

	/**
	* This method adds a entry to the database
	* and flush the changes to the table
	*
	* @param policyData {@link PolicyData}
	*/
	public void addEntry(PolicyData policyData)
	{
		// Inserts into the database, then adds the row to the model directly without reloading;
		// the effect column is recomputed because one new wildcard row can change the result for
		// the other rows.
		doInsert(policyData);

		final String affect = new String("");
		Vector data = new Vector();
		data.addElement(policyData.getUser());
		data.addElement(policyData.getClient());
		data.addElement(policyData.getPerm());
		data.addElement(affect);

		getTableModel().addRow(data);
		calculateEffects();
	}

	/**
	 * This method modify a entry of the database
	 * and flush the changes to the table
	 *
	 * @param policyData {@link PolicyData}
	 */
	public void modifyEntry(final PolicyData policyData)
	{
		// Replaces the stored record by deleting lastPolicyData and inserting the new data. The
		// table row is updated only while a row is still selected; with no selection the database
		// changes but the table and the effects stay as they were.
		doDelete(lastPolicyData);
		doInsert(policyData);

		int row = this.getTable().getSelectedRow();
		if (row > -1)
		{
			this.getTable().setValueAt(policyData.getUser(), row, userCol);
			this.getTable().setValueAt(policyData.getClient(), row, clientCol);
			this.getTable().setValueAt(policyData.getPerm(), row, permissionTypeCol);

			calculateEffects();
		}
	}

	/**
	 * This method removes an user entry
	 * @param policyData the requested {@link PolicyData}
	 */
	public void removeEntry(final PolicyData policyData)
	{
		// Acts only when user, client and permission are all non-null and non-empty; otherwise
		// neither the database nor the table is touched.
		if (policyData.getUser() != null && policyData.getUser().length() != 0)
		{
			if (policyData.getClient() != null && policyData.getClient().length() != 0)
			{
				if (policyData.getPerm() != null && policyData.getPerm().length() != 0)
				{
					doDelete(policyData);

					clearTable();
					fillTable();
					calculateEffects();
				}
			}
		}
	}

	/**
	 * This method calculates the effects and show them in the table
	 */
	private void calculateEffects()
	{
		// Works in two passes. The first records, for each permission prefix admin, restore and
		// operator, whether any row has user "*", client "*", or both. The second marks each row
		// "will be used" or "no effect" from those flags. Rows whose permission has none of the
		// three prefixes always get "no effect".
		int row = 0;
		int cnt = tableModel.getRowCount();
		final String star = "*";
		boolean isUserAdminSet = false;
		boolean isClientAdminSet = false;
		boolean isAllAdminSet = false;
		boolean isUserRestoreSet = false;
		boolean isClientRestoreSet = false;
		boolean isAllRestoreSet = false;
		boolean isUserOperatorSet = false;
		boolean isClientOperatorSet = false;
		boolean isAllOperatorSet = false;

		// calculate the set
		for(; row < cnt; row++)
		{
			// The first pass reads the model and the second reads the table. Both cover the same
			// rows, and only the first pass sets the flags, so sort order does not change the
			// flags.
			String perm = tableModel.getValueAt(row, permissionTypeCol).toString();
			boolean isUserSet = tableModel.getValueAt(row, userCol).toString().equals(star);
			boolean isClientSet = tableModel.getValueAt(row, clientCol).toString().equals(star);

			if (perm.startsWith("admin"))
			{
				if (isUserSet)
				{
					isUserAdminSet = true;
				}
				if (isClientSet)
				{
					isClientAdminSet = true;
				}
				if (isUserSet && isClientSet)
				{
					isAllAdminSet = true;
				}
			}
			if (perm.startsWith("restore"))
			{
				if (isUserSet)
				{
					isUserRestoreSet = true;
				}
				if (isClientSet)
				{
					isClientRestoreSet = true;
				}
				if (isUserSet && isClientSet)
				{
					isAllRestoreSet = true;
				}
			}
			if (perm.startsWith("operator"))
			{
				if (isUserSet)
				{
					isUserOperatorSet = true;
				}
				if (isClientSet)
				{
					isClientOperatorSet = true;
				}
				if (isUserSet && isClientSet)
				{
					isAllOperatorSet = true;
				}
			}
		}

		for(row = 0; row < cnt; row++)
		{
			String perm = this.getTable().getValueAt(row, permissionTypeCol).toString();
			boolean isUserSet = this.getTable().getValueAt(row, userCol).toString().equals(star);
			boolean isClientSet = this.getTable().getValueAt(row, clientCol).toString().equals(star);
			boolean use = false;

			if (perm.startsWith("admin"))
			{
				// A row is used if its wildcard pattern equals the flags for its prefix, or if it
				// has a wildcard user or client while no row of that prefix has both. Example with
				// admin rows (*, host1), (*, *) and (bob, host1): all three flags are true; (*,
				// host1) fails the match and a (*, *) row exists, so it gets no effect; (*, *)
				// matches and is used; (bob, host1) has no wildcard and gets no effect.
				if (isUserSet == isUserAdminSet && isClientSet == isClientAdminSet)
				{
					use = true;
				}
				else
				{
					if (isUserSet && !isAllAdminSet)
					{
						use = true;
					}
					if (isClientSet && !isAllAdminSet)
					{
						use = true;
					}
				}
			}
			if (perm.startsWith("restore"))
			{
				if (isUserSet == isUserRestoreSet && isClientSet == isClientRestoreSet)
				{
					use = true;
				}
				else
				{
					if (isUserSet && !isAllRestoreSet)
					{
						use = true;
					}
					if (isClientSet && !isAllRestoreSet)
					{
						use = true;
					}
				}
			}
			if (perm.startsWith("operator"))
			{
				if (isUserSet == isUserOperatorSet && isClientSet == isClientOperatorSet)
				{
					use = true;
				}
				else
				{
					if (isUserSet && !isAllOperatorSet)
					{
						use = true;
					}
					if (isClientSet && !isAllOperatorSet)
					{
						use = true;
					}
				}
			}

			// Writes the effect with the same view row index used for reading above, so each label
			// goes to the row whose values produced it.
			if (use)
			{
				this.getTable().setValueAt(willBeUsed, row, effectCol);
			}
			else
			{
				this.getTable().setValueAt(noEffect, row, effectCol);
			}
		}
	}
	/**
	* This inner class implements all mousAdapter for the table.
	*/
	static class SymMouse extends java.awt.event.MouseAdapter
	{

		/**
		 * Static class that holds its dialog explicitly, since it is created in a field
		 * initializer while the dialog is being built.
		 */
		private final UsersDialog usersDialog;

		SymMouse(UsersDialog usersDialog)
		{
			this.usersDialog = usersDialog;
		}

		public void mouseClicked(java.awt.event.MouseEvent event)
		{
			// Any click count above one, such as a double click, activates the Change button for
			// the selected row.
			if (event.getClickCount() > 1)
			{
				usersDialog.getButtonChange().doClick();
			}
		}
	}

	class SymPropertyChange implements java.beans.PropertyChangeListener
	{
		public void propertyChange(java.beans.PropertyChangeEvent event)
		{
			Object object = event.getSource();
			// Forwards only the table's own property changes; events from any other source are
			// ignored.
			if (object == table)
			{
				table_propertyChange(event);
			}
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an error, so getTable can load the class
	 * inside its renderer expression without a try block.
	 */
	static Class classForName(String className)   // forName wrapper, throws NoClassDefFoundError
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException exception)
		{
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}

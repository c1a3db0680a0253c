/*
 * Modal dialog that lists policy entries (user, client, permission type, effect) read from a
 * database connection and lets the user add, change and delete them. When the window opens, a
 * background thread builds a Policy for the chosen connection, then fillTable and calculateEffects
 * run on the event thread to fill the table. The New and Change buttons open a SingleUsersDialog.
 * Delete asks for confirmation, deletes through the Policy and rebuilds the table from it. The
 * public addEntry, modifyEntry and removeEntry methods write to the Policy and then update the
 * table and the effect column.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.model.dto.PolicyDataDto;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class UsersDialog extends JDialog {

	private static final long serialVersionUID = 5032960570229200884L;
	private JPanel jContentPane;
	private JPanel buttonPanel;
	private JScrollPane tableScrollPane;
	private SortableTable table;

	private JButton buttonNew;
	private JButton buttonChange;
	private JButton buttonDelete;
	private JCancelButton buttonCancel;
	/**
	 * Set only by the frame constructor; stays null with the no-arg constructor and is passed as
	 * the owner of the new-entry dialog.
	 */
	private FrameImpl parent;

	// table column indices
	private final int userCol = 0;
	private final int clientCol = 1;

	private final int permissionTypeCol = 2;

	private final int effectCol = 3;

	private List<String> columnNames;

	private String stringPermissionType;

	private String stringUsers;

	private String stringClient;

	private ObjectTableModel tableModel;

	private LocalDBConns dbConnection;

	/**
	 * Null until the background thread started in windowOpened assigns it, so every method that
	 * reads it depends on that thread having finished.
	 */
	private Policy policy;

	private String stringEffect;

	private static final ContextLogger LOGGER = new ContextLogger(UsersDialog.class);

	public UsersDialog() {
		super();
		initialize();
	}

	/**
	 * The parent is stored after initialize, which is enough because it is only read later, when
	 * the New button is pressed.
	 */
	public UsersDialog(final FrameImpl frame) {
		super(frame);
		initialize();
		parent = frame;
	}

	private void initialize() {
		String tmp = I18n.get("UsersDialog.Title.UsersDialog");
		setTitle(tmp);
		setMinimumSize(UIFactory.verifyDimension(new Dimension(560, 400)));
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setContentPane(getJContentPane());
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				doDisposeAction();
			}

			@Override
			public void windowOpened(final WindowEvent e) {
				// In no-master mode the master connection is used; otherwise the connection comes
				// from the server currently selected in the shared server combo model.
				if (ServerConnectionManager.isNoMasterMode()) {
					dbConnection = ServerConnectionManager.getMasterConnection();
				} else {
					final String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
					dbConnection = ServerConnectionManager.getConnection(serverName);
				}
				if (ServerConnectionManager.isMasterMode()) {
					final String tmp = I18n.get("UsersDialog.TitleServer", getTitle(),
							dbConnection.getServerName());
					setTitle(tmp);
				}
				setName(getTitle());
				// The Policy is built off the event thread because it reads from the database; the
				// table work is handed back through invokeLater because Swing components must be
				// changed on the event thread.
				final Thread t = new Thread(() -> {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					policy = new Policy(dbConnection);
					SwingUtilities.invokeLater(() -> {
						fillTable();
						calculateEffects();
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					});
				});
				t.start();
				buttonCancel.requestFocus();
			}
		});
		customInit();
	}

	private void customInit() {
		// Restores the saved window bounds when Placer has some; otherwise the dialog is centred
		// on the screen.
		final boolean bounds = Placer.retrieveBounds(this);
		if (!bounds) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * Splits the policy text on spaces and newlines and reads it in groups of three double-quoted
	 * tokens (user, client, permission). For example, the text "alice" "*" "admin" becomes the row
	 * alice, *, admin with an empty effect that calculateEffects fills in later. A group whose
	 * user token does not start with a quote is read and skipped. A quoted value that contains a
	 * space is split across tokens.
	 */
	private void fillTable() {
		final String method = "fillTable";
		final String result = policy.getAllData();
		if (StringUtils.isEmpty(result)) {
			return;
		}

		String user = "";
		String client = "";
		String perm = "";
		String affect = "";
		final String delim = " \n";
		final StringTokenizer smallString = new StringTokenizer(result, delim);
		while (smallString.hasMoreTokens()) {
			// countTokens gives the tokens that are still left, so a short last group gets empty
			// strings for its missing fields.
			final int tokens = smallString.countTokens();
			if (tokens > 0) {
				user = smallString.nextToken();
			} else {
				user = "";
			}
			if (tokens > 1) {
				client = smallString.nextToken();
			} else {
				client = "";
			}
			if (tokens > 2) {
				perm = smallString.nextToken();
			} else {
				perm = "";
			}

			if (user.charAt(0) == '"') {
				try {
					final Vector<String> data = new Vector<String>();

					user = user.substring(1, user.lastIndexOf("\""));
					client = client.substring(1, client.lastIndexOf("\""));
					// An empty or unclosed field makes lastIndexOf return -1 or 0, so substring
					// throws StringIndexOutOfBoundsException; the group is then logged and no row
					// is added.
					perm = perm.substring(1, perm.lastIndexOf("\""));

					data.addElement(user);
					data.addElement(client);
					data.addElement(perm);
					data.addElement(affect);

					getTableModel().addRow(data);
				}

				catch (final StringIndexOutOfBoundsException e1) {
					LOGGER.warn(
							method,
							LogGroup.ERROR,
							ErrorMessages.EXCEPTION,
							"UsersDialog.fillTable() - not decoded string: " + smallString);
				}

				catch (final NoSuchElementException e) {
					LOGGER.warn(
							method,
							LogGroup.ERROR,
							ErrorMessages.EXCEPTION,
							"UsersDialog.fillTable() - not decoded string: " + smallString);
				}
			}
		}
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getTableScrollPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = UIFactory.createJPanel();
			// The cast needs the panel from UIFactory.createJPanel to use a FlowLayout; any other
			// layout would throw ClassCastException here.
			final FlowLayout flowLayout = (FlowLayout) buttonPanel.getLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel.add(getButtonNew(), null);
			buttonPanel.add(getButtonChange(), null);
			buttonPanel.add(getButtonDelete(), null);
			buttonPanel.add(getButtonCancel(), null);
		}
		return buttonPanel;
	}

	private JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = UIFactory.createJScrollPane();
			tableScrollPane.setViewportView(getTable());
			tableScrollPane.setBorder(BorderFactory.createEmptyBorder());
		}
		return tableScrollPane;
	}

	/**
	 * Creates the table instance
	 *
	 * @return the table
	 */
	private SortableTable getTable() {
		if (table == null) {
			table = UIFactory.createToolTipSortableTable();
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			table.setToolTipText(null);
			table.setModel(getTableModel());
			// A double click on a row triggers the Change button through SymMouse.
			table.addMouseListener(symMouse);
		}
		return table;
	}

	/**
	 * This method initializes buttonNew
	 *
	 * @return JButton
	 */
	private JButton getButtonNew() {
		if (buttonNew == null) {
			buttonNew = UIFactory.createJButton(labelNew);
			buttonNew.addActionListener(e -> {
				try {
					// Opens a modal dialog for a new entry, with this dialog passed in alongside
					// the parent frame.
					final SingleUsersDialog dialog = new SingleUsersDialog(parent,
							UsersDialog.this);
					dialog.setModal(true);
					dialog.setVisible(true);

				} catch (final Exception ex) {

					LOGGER.error("getButtonNew", ex);
				}
			});
		}
		return buttonNew;
	}

	/**
	 * This method initializes buttonChange
	 *
	 * @return JButton
	 */
	private JButton getButtonChange() {
		if (buttonChange == null) {
			buttonChange = UIFactory.createJButton(labelChange);
			buttonChange.addActionListener(e -> {
				buttonChange.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					// getSelectedRow and getValueAt both use view indices, so the values read here
					// come from the row as it appears after sorting.
					final int row = table.getSelectedRow();
					if (row > -1) {
						final PolicyDataDto policyData = new PolicyDataDto();
						policyData.setUser((String) table.getValueAt(row, userCol));
						final String client = (String) table.getValueAt(row, clientCol);
						policyData.setClient(client.trim());
						policyData.setPerm((String) table.getValueAt(row, permissionTypeCol));
						final SingleUsersDialog dialog = new SingleUsersDialog(
								UsersDialog.this, policyData);
						dialog.setModal(true);
						dialog.setVisible(true);
					}

				} catch (final Exception e1) {
				}
				buttonChange.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			});
		}
		return buttonChange;
	}

	private String sTitle;

	private JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = UIFactory.createJButton(labelDelete);
			buttonDelete.addActionListener(e -> {
				buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				final int row = table.getSelectedRow();
				if (row > -1) {
					final String client = (String)
							table.getValueAt(row, clientCol);
					final String user = (String)
							table.getValueAt(row, userCol);
					final String perm = (String)
							table.getValueAt(row,
									permissionTypeCol);
					final String yesLabel = I18n.get("Label.Yes");
					final String noLabel = I18n.get("Label.No");
					// The options are Yes then No, with No as the default, so answer 0 means the
					// user chose Yes.
					final Object[] options = { yesLabel, noLabel };
					final int answer = JXOptionPane.showOptionDialog(
							UsersDialog.this,
							I18n.get("UsersDialog.DialogDeletePermissionConfirm", client,
									user,
									perm),
							I18n.get("UsersDialog.Title.Delete", sTitle),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options,
							noLabel);
					if (answer == 0) {
						buttonDelete
								.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						final PolicyDataDto policyData = new PolicyDataDto();
						policyData.setClient(client.trim());
						policyData.setUser(user.trim());
						policyData.setPerm(perm);
						doDelete(policyData);

						// refresh table
						clearTable();
						fillTable();

						calculateEffects();
					}
				}
				buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			});
		}
		return buttonDelete;
	}

	/**
	 * Calls policy.clear() and then removes the rows from last to first, so each index passed to
	 * removeRow is still valid.
	 */
	protected void clearTable() {
		policy.clear();
		for (int numRows = getTableModel().getRowCount(); numRows > 0; numRows--) {
			getTableModel().removeRow(numRows - 1);
		}
	}

	private void doDelete(final PolicyDataDto policyData) {
		assert policyData != null;
		assert policy != null;
		policy.deleteValue(policyData);
	}

	private void doInsert(final PolicyDataDto policyData) {
		assert policyData != null;
		assert policy != null;
		policy.insertValue(policyData);
	}

	private JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = UIFactory.createCancelButton();
			buttonCancel.setText(labelCancel);
			buttonCancel.addActionListener(e -> {
				try {
					doDisposeAction();
				} catch (final Exception e1) {
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * The close button and the window-closing event both end here, so the window bounds are saved
	 * before the dialog is disposed.
	 */
	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * These field initialisers run before the constructor body calls initialize, so the labels
	 * already exist when the buttons are created.
	 */
	private final String labelNew = I18n.get("Button.New");

	private final String labelChange = I18n.get("Button.Change");

	private final String labelDelete = I18n.get("Button.Delete");

	private final String labelCancel = I18n.get("Button.Close");

	private final String noEffect = I18n.get("UsersDialog.NoEffect");

	private final String willBeUsed = I18n.get("UsersDialog.WillBeUsed");

	/**
	 * @return the column names
	 */
	private List<String> getColumnNames() {
		// isEmpty also covers null, so the list is built once on first use and then kept as an
		// unmodifiable list.
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<String>();
			columnNames.add(getStringUsers());
			columnNames.add(getStringClient());
			columnNames.add(getStringPermissionType());
			columnNames.add(getStringEffect());
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

	/**
	 * @return the stringPermissionType
	 */
	private String getStringPermissionType() {
		if (stringPermissionType == null) {
			stringPermissionType = I18n.get("UsersDialog.PermissionType");
		}
		return stringPermissionType;
	}

	/**
	 * @return the stringUsers
	 */
	private String getStringUsers() {
		if (stringUsers == null) {
			stringUsers = I18n.get("UsersDialog.Users");
		}
		return stringUsers;
	}

	/**
	 * @return the stringClient
	 */
	private String getStringClient() {
		if (stringClient == null) {
			stringClient = I18n.get("UsersDialog.Client");
		}
		return stringClient;
	}

	/**
	 * This method initializes tableModel
	 *
	 * @return de.dorrora.sesam.gui.common.ObjectTableModel
	 */
	private ObjectTableModel getTableModel() {
		if (tableModel == null) {
			tableModel = new ObjectTableModel();
			// The column order comes from getColumnNames and matches the indices userCol,
			// clientCol, permissionTypeCol and effectCol (0 to 3).
			tableModel.setColumnIdentifiers(new Vector<String>(getColumnNames()));
			tableModel.setModelEditable(true);
		}
		return tableModel;
	}

	/**
	 * @return the stringEffect
	 */
	private String getStringEffect() {
		if (stringEffect == null) {
			stringEffect = I18n.get("UsersDialog.Effect");
		}
		return stringEffect;
	}

	class SymPropertyChange implements PropertyChangeListener {
		@Override
		public void propertyChange(final PropertyChangeEvent event) {
			final Object object = event.getSource();
			if (object == table) {
				table_propertyChange(event);
			}
		}
	}

	void table_propertyChange(final PropertyChangeEvent event) {
		final String propName = event.getPropertyName();
		if (propName == "mouseClicked") {
			if (event.getNewValue() == "doubleClick") {
				getButtonChange().doClick();
			}
		}
	}

	/**
	 * Any click with a click count above one runs the Change action on the currently selected row.
	 */
	class SymMouse extends MouseAdapter {
		@Override
		public void mouseClicked(final MouseEvent event) {
			if (event.getClickCount() > 1) {
				getButtonChange().doClick();
			}
		}
	}

	/**
	 * A field initialiser, so it is set before initialize and getTable register it as a mouse
	 * listener.
	 */
	SymMouse symMouse = new SymMouse();

	/**
	 * @return the policy
	 */
	public Policy getPolicy() {
		return policy;
	}

	/**
	 * Inserts the entry into the Policy and appends only one table row instead of reloading
	 * everything. cnt is the row count taken before the append, which is the new row's model
	 * index; that row is then selected and the effects are recalculated.
	 */
	public void addEntry(final PolicyDataDto policyData) {
		doInsert(policyData);

		// add single line to the table instead of refreshing the whole table
		final String affect = "";
		final Vector<String> data = new Vector<String>();

		data.addElement(policyData.getUser());
		data.addElement(policyData.getClient());
		data.addElement(policyData.getPerm());
		data.addElement(affect);

		final int cnt = getTableModel().getRowCount();
		getTableModel().addRow(data);

		table.setRowSelectionInterval(cnt, cnt);
		calculateEffects();
	}

	/**
	 * Removes the old entry first when one is given, then inserts the new one. The table is
	 * updated in place on the selected row, in columns 0 to 2; with no selection the Policy
	 * changes but the table and the effects do not.
	 */
	public void modifyEntry(final PolicyDataDto oldData, final PolicyDataDto newData) {
		if (oldData != null) {
			doDelete(oldData);
		}
		doInsert(newData);

		final int row = getTable().getSelectedRow();
		if (row > -1) {
			getTable().setValueAt(newData.getUser(), row, 0);
			getTable().setValueAt(newData.getClient(), row, 1);
			getTable().setValueAt(newData.getPerm(), row, 2);
			calculateEffects();
		}

	}

	/**
	 * Returns without any change when user, client or permission is null or empty; otherwise
	 * deletes the entry and rebuilds the table the same way the Delete button does.
	 */
	public void removeEntry(final PolicyDataDto policyData) {
		if (policyData.getUser() == null || policyData.getUser().length() == 0) {
			return;
		}
		if (policyData.getClient() == null || policyData.getClient().length() == 0) {
			return;
		}
		if (policyData.getPerm() == null || policyData.getPerm().length() == 0) {
			return;
		}

		doDelete(policyData);
		// refresh table
		clearTable();
		fillTable();

		calculateEffects();
	}

	/**
	 * Two passes, keyed by the permission prefix admin, restore or operator. The first pass
	 * records, for each kind, whether some row has "*" as user, some has "*" as client, and some
	 * has both. The aggregate flags do not depend on row order, so the first pass can read the
	 * model while the second reads the view.
	 */
	private void calculateEffects() {
		final int cnt = tableModel.getRowCount();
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
		int row = 0;

		for (; row < cnt; row++) {

			final String perm = tableModel.getValueAt(row, 2).toString();
			final boolean isUserSet = tableModel.getValueAt(row, 0).toString().equals(star);
			final boolean isClientSet = tableModel.getValueAt(row, 1).toString().equals(star);

			if (perm.startsWith("admin")) {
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
			if (perm.startsWith("restore")) {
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
			if (perm.startsWith("operator")) {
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
		}

		for (row = 0; row < cnt; row++) {

			final String perm = getTable().getValueAt(row, 2).toString();
			final boolean isUserSet = getTable().getValueAt(row, 0).toString().equals(star);
			final boolean isClientSet = getTable().getValueAt(row, 1).toString().equals(star);
			boolean use = false;

			if (perm.startsWith("admin")) {
				if (isUserSet == isUserAdminSet && isClientSet == isClientAdminSet) {
					use = true;

				} else {
					if (isUserSet && !isAllAdminSet) {
						use = true;
					}
					if (isClientSet && !isAllAdminSet) {
						use = true;
					}
				}
			}
			if (perm.startsWith("restore")) {
				if (isUserSet == isUserRestoreSet && isClientSet == isClientRestoreSet) {
					use = true;

				} else {
					if (isUserSet && !isAllRestoreSet) {
						use = true;
					}
					if (isClientSet && !isAllRestoreSet) {
						use = true;
					}
				}
			}
			if (perm.startsWith("operator")) {
				if (isUserSet == isUserOperatorSet && isClientSet == isClientOperatorSet) {
					use = true;

				} else {
					if (isUserSet && !isAllOperatorSet) {
						use = true;
					}
					if (isClientSet && !isAllOperatorSet) {
						use = true;
					}
				}
			}

			// Column 3 is the effect column; the value is written through the table, so the row
			// index here is a view index.
			if (use) {
				getTable().setValueAt(willBeUsed, row, 3);
			} else {
				getTable().setValueAt(noEffect, row, 3);
			}
		}
	}
}

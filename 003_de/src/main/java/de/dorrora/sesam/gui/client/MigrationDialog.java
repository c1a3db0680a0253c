/*
 * Edits one migration task record in a modal dialog. It builds the title, lays out absolutely
 * positioned fields, and when the window opens starts a background thread that loads client names
 * and IDs, media pools and their drives through RestoreResultsDataAccess, then fills the fields
 * from a new or a stored RestoreTask. Edits set the shared changed flag. OK and Create new copy
 * the fields into restoreTask, validate them, and insert or update depending on whether
 * givenTaskName is empty. givenTaskName is the key for update and delete and takes the saved name
 * after each successful write, and saves and deletes are mirrored in the TabTree panel.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RestoreResultsDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class MigrationDialog extends JDialog implements Runnable {
	private static final long	serialVersionUID	= 1L;

	private JPanel				jContentPane		= null;

	private JPanel				jPanelButtons		= null;

	private JButton				jButtonOK			= null;

	private JButton				jButtonCancel		= null;

	private JPanel				jPanelCenter		= null;

	private JTextField			jTextFieldRTask		= null;

	private JLabel				jLabelRTask			= null;

	private JLabel				jLabelSaveset		= null;

	private JLabel				jLabelFilter		= null;

	private JTextField			jTextFieldFilter	= null;

	java.awt.Frame				parent;

	TabTree						treePanel;

	/**
	 * Connection used to build dataAccess on first use and to name the server in the title and the
	 * clipboard key.
	 */
	LocalDBConns				dbConnection;

	String						grp_name;

	String						clientID;

	/**
	 * Background loader thread; start() creates it only while this is null, so one dialog never
	 * runs two loads.
	 */
	Thread						runner;

	/**
	 * Record shared by the fields and the database calls: getMaskValues writes into it,
	 * setMaskValues reads from it, and fillDialogforExistingTask replaces it with the stored row.
	 */
	RestoreTask					restoreTask;

	private JLabel				jLabelDrive			= null;

	private JLabel				jLabelClient		= null;

	private JButton				jButtonApply		= null;

	private JButton				jButtonDelete		= null;

	ImageIcons					imageIcons			= ImageIcons.getInstance();

	ImageIcon					imageIcon1			= new ImageIcon(imageIcons.getImage("clientdialog"));

	private JButton				jButtonBitmap		= null;

	boolean						isNewTask			= false;

	/**
	 * Name of the task as stored, used as the key for update and delete; empty means the next
	 * apply inserts instead of updating.
	 */
	String						givenTaskName;

	/**
	 * Set by every edit listener and cleared before a write; while false, apply and create-new
	 * return at once without touching the database.
	 */
	boolean						changed				= false;

	private JComboBox			jComboBoxClientName	= null;

	private JComboBox			jComboBoxClientID	= null;

	StringComboBoxModel			taskCBModel			= new StringComboBoxModel();

	StringComboBoxModel			clientCBModel		= new StringComboBoxModel();

	/**
	 * Holds client IDs in the same order as clientCBModel holds names, so a shared index pairs a
	 * name with its ID.
	 */
	StringComboBoxModel			client_idCBModel	= new StringComboBoxModel();

	StringComboBoxModel			driveCBModel		= new StringComboBoxModel();

	StringComboBoxModel			mediaPoolCBModel	= new StringComboBoxModel();

	private JComboBox			jComboBoxDrive		= null;

	private JComboBox			jComboBoxSaveset	= null;

	private JLabel				jLabelCount			= null;

	private JSpinner			jSpinnerCount		= null;

	ScheduleDialog				caller				= null;

	private RestoreResultsDataAccess	dataAccess	= null;

	String						serverName			= null;

	/**
	 * Upper bound on the task name length enforced while typing; a field at 49 characters accepts
	 * only backspace.
	 */
	final int MAX_RTASK_LENGTH = 49;

	/**
	 * Builds the widgets first and then sets the bitmap icon and client name model, so every
	 * getter below already has its lazily created component.
	 */
	public MigrationDialog(java.awt.Frame owner) {
		super(owner);
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("clientdialog"));
		getJButtonBitmap().setIcon(imageIcon1);
		getJComboBoxClientName().setModel(clientCBModel);
	}

	/**
	 * Builds the title from three parts, the task or new-task text, an optional group part closed
	 * by a quote, and the server part closed by a bracket; the given title is also kept as
	 * givenTaskName.
	 */
	public MigrationDialog(java.awt.Frame parent, String sTitle, TabTree panel,
			LocalDBConns localConnection, String grp_name, String clientID) {
		this(parent);

		this.parent = parent;
		this.dbConnection = localConnection;
		this.grp_name = grp_name;
		this.clientID = clientID;

		StringBuffer sb = new StringBuffer();

		// In the new-task branch there is nothing stored to delete, so the delete button is
		// disabled.
		if (sTitle == "") {
			sb.append(LocalStrings.getString("MigrationDialog.new_task"));
			getJButtonDelete().setEnabled(false);
			isNewTask = true;
		} else {
			sb.append(sTitle);
		}

		if (grp_name != "") {
			sb.append(LocalStrings.getString("Dialog.In_group"));
			sb.append(grp_name);
			sb.append("'");
		}

		sb.append(LocalStrings.getString("Dialog.Title_Server"));
		sb.append(localConnection.getServerName());
		sb.append("]");

		setTitle(sb.toString());
		givenTaskName = sTitle;
		treePanel = panel;
	}

	/**
	 * Same as the title-building constructor, but also remembers the ScheduleDialog that is told
	 * about a newly inserted task.
	 */
	public MigrationDialog(java.awt.Frame parent, ScheduleDialog caller, String sTitle, TabTree panel,
			LocalDBConns localConnection, String grp_name, String clientID) {
		this(parent, sTitle, panel, localConnection, grp_name, clientID);
		setCaller(caller);
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// Modal, so the opening code waits until the user closes the dialog.
		this.setModal(true);
		this.setSize(500, 326);
		this.setTitle("Migration Task");
		this.setContentPane(getJContentPane());
		// Loading starts on windowOpened rather than in the constructor, so the dialog is on
		// screen while the data access calls run.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent e) {
				Object object = e.getSource();
				if (object == MigrationDialog.this) {
					try {
						MigrationDialog.this.start();
					} catch (Exception ex) {
						;
					}
				}
			}

			// Closing through the window frame goes through doDisposeAction, so the bounds are
			// saved just as with OK.
			public void windowClosing(java.awt.event.WindowEvent e) {
				Object object = e.getSource();
				if (object == MigrationDialog.this) {
					MigrationDialog.this.doDisposeAction();
				}
			}
		});
		getJButtonBitmap().setIcon(imageIcon1);

		// Reuses the bounds stored at the last dispose; only when none are found is the dialog
		// centred.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		// A fresh record is prepared for a new task with the restore type already filled in,
		// because checkTableValues rejects an empty restore type and no field in the dialog sets
		// it.
		restoreTask = new RestoreTask();
		String restTyp = "fu";

		restoreTask.setRestoreType(restTyp);
	}

	/**
	 * Places the dialog in the middle of the screen; for a 1280 by 1024 screen and a 500 by 326
	 * dialog the location is (390, 349).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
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
			jContentPane.add(getJPanelButtons(), BorderLayout.SOUTH);
			jContentPane.add(getJPanelCenter(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanelButtons
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelButtons() {
		if (jPanelButtons == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			jPanelButtons = new JPanel();
			jPanelButtons.setLayout(flowLayout);
			jPanelButtons.setPreferredSize(new java.awt.Dimension(32, 32));
			jPanelButtons.add(getJButtonOK(), null);
			jPanelButtons.add(getJButtonApply(), null);
			jPanelButtons.add(getJButtonDelete(), null);
			jPanelButtons.add(getJButtonCancel(), null);
		}

		return jPanelButtons;
	}

	/**
	 * This method initializes jButtonOK
	 *
	 * @return javax.swing.JButton
	 */
	JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new JButton();
			jButtonOK.setText(LocalStrings.getString("Dialog.Button_OK"));
			jButtonOK.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			jButtonOK.setPreferredSize(new java.awt.Dimension(51, 25));
			// The dialog closes only when apply returns true, so a validation failure leaves it
			// open with the warning shown and the input kept.
			jButtonOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (doApplyAction()) {
						doDisposeAction();
					}
				}
			});
		}
		return jButtonOK;
	}

	/**
	 * Saves the current bounds before disposing so that Placer.retrieveBounds can restore them the
	 * next time the dialog is built.
	 */
	protected void doDisposeAction() {

		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Clearing givenTaskName makes doApplyAction insert instead of update, so the edited fields
	 * are stored as a new task while the task that was loaded stays unchanged.
	 */
	private boolean doCreateNewAction() {
		if (!changed) {
			return true;
		}
		givenTaskName = "";
		return doApplyAction();
	}

	/**
	 * Returns true when nothing changed or the write went through. The flag is cleared before the
	 * write so that a failed update, which sets it again, makes this method return false; an
	 * insert always leaves it cleared.
	 */
	protected boolean doApplyAction() {
		if (!changed) {
			return true;
		}
		getMaskValues();
		if (!checkTableValues()) {
			showWarningMessage();
			return false;
		}
		changed = false;
		if (givenTaskName == "") {
			doInsert();
		} else {
			doUpdate();
		}

		return !changed;
	}

	/**
	 * Inserts the record and, when a tree is present, adds a node under the selected node. If the
	 * selected node is itself a migration task, the node goes under that task's parent so the new
	 * task ends up as a sibling.
	 */
	private boolean doInsert() {
		getDataAccess().insertRestoreTask(restoreTask);

        String taskStr = restoreTask.getRTask();
		if (treePanel != null) {
			String taskStrFull = LocalStrings.getString("TabTree._Migration_task") + taskStr;
			IconNode parent = treePanel.getSelectionPathNode();
			Object child = taskStrFull;
			String icon = "migrationtask";
			String value = taskStr;
			if (parent.getIconName().equals("migrationtask")) {
				parent = (IconNode) parent.getParent();
			}
			treePanel.addObject(parent, child, icon, value);
		}

		// From now on this dialog treats the inserted task as the stored one, so a later apply
		// updates it instead of inserting again.
		givenTaskName = taskStr;

		if (this.getCaller() == null) {
			return true;
		}
		String newTask = restoreTask.getRTask();
		this.getCaller().updateMissingRestoreTasks(newTask);
		return true;
	}

	/**
	 * Passes the old name as the original key so the record can be renamed. On success the tree
	 * node is relabelled and givenTaskName takes the new name; on failure changed is set again so
	 * doApplyAction reports false.
	 */
	private void doUpdate() {
		String oldTask = givenTaskName;
		restoreTask.setOriginalRTask(oldTask);
		boolean success = getDataAccess().updateRestoreTask(restoreTask);
		if (success) {
            String newTask = restoreTask.getRTask();
			if (treePanel != null || !oldTask.equals(newTask)) {
				if (treePanel != null)
					treePanel.modifyCurrentNode(LocalStrings.getString("TabTree._Migration_task") + newTask, true);
				givenTaskName = newTask;
			}
		} else {
			changed = true;
		}
	}

	private void showWarningMessage() {
		Component parentComponent = this;
		Object message = LocalStrings.getString("Dialog.Complete_please_inputs");
		String title = LocalStrings.getString("MigrationDialog.error_message_title");
		int messageType = JOptionPane.ERROR_MESSAGE;
		JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}

	/**
	 * Every required field must be non-empty, and count, client ID and drive number must also
	 * parse as integers. The parse result starts at -1 and stays there on failure, so "x" is
	 * rejected, "3" passes, and a literal "-1" is rejected too.
	 */
	private boolean checkTableValues() {
		String s = null;
		int i;

		s = restoreTask.getRTask();
		if (s == null || s.length() == 0) {
			return false;
		}

		s = restoreTask.getSaveset();
		if (s == null || s.length() == 0) {
			return false;
		}

		s = restoreTask.getTask();
		if (s == null || s.length() == 0) {
			return false;
		}

		s = restoreTask.getSavesetDate();
		if (s == null || s.length() == 0) {
			return false;
		}

		s = restoreTask.getCnt();
		if (s == null || s.length() == 0) {
			return false;
		}
		i = -1;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		if (i == -1) {
			return false;
		}

		s = restoreTask.getRestoreType();
		if (s == null || s.length() == 0) {
			return false;
		}

		s = restoreTask.getTreeType();
		if (s == null || s.length() == 0) {
			return false;
		}

		s = restoreTask.getMode();
		if (s == null || s.length() == 0) {
			return false;
		}

		s = restoreTask.getClientId();
		if (s == null || s.length() == 0) {
			return false;
		}
		i = -1;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		if (i == -1) {
			return false;
		}

		s = restoreTask.getClient();
		if (s == null || s.length() == 0) {
			return false;
		}

		s = restoreTask.getTarget();
		if (s == null || s.length() == 0) {
			return false;
		}

		s = restoreTask.getUserName();
		if (s == null || s.length() == 0) {
			return false;
		}

		s = restoreTask.getMakeStamp();
		if (s == null || s.length() == 0) {
			return false;
		}

		s = restoreTask.getDriveNum();
		if (s == null || s.length() == 0) {
			return false;
		}
		i = -1;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		if (i == -1) {
			return false;
		}

		return true;
	}

	/**
	 * Copies the fields into restoreTask. The task name is passed through the umlaut filter first,
	 * and any exception is swallowed, leaving the fields set before it in place.
	 */
	private void getMaskValues() {
		try {
            String str = StringControl.umlautStringFilter(getJTextFieldRTask().getText());
			restoreTask.setRTask(str);
			restoreTask.setSaveset((String) getJComboBoxSaveset().getSelectedItem());
			restoreTask.setFilter(getJTextFieldFilter().getText());
			restoreTask.setDriveNum((String) getJComboBoxDrive().getSelectedItem());

			restoreTask.setClient((String) getJComboBoxClientName().getSelectedItem());
			// The hidden ID combo is moved to the same index as the visible name combo, so
			// choosing the third name selects the third ID. The bounds check skips this when
			// nothing is selected or the ID list is shorter.
			int clientIndex = getJComboBoxClientName().getSelectedIndex();
			if (clientIndex >= 0 && clientIndex < getJComboBoxClientID().getItemCount())
				getJComboBoxClientID().setSelectedIndex(clientIndex);
			restoreTask.setClientId((String) getJComboBoxClientID().getSelectedItem());
			restoreTask.setCnt(getJSpinnerCount().getValue().toString());
		} catch (Exception x) {
			;
		}

	}

	/**
	 * Pushes restoreTask into the fields; the count spinner is set only when a count is stored, so
	 * a new task keeps the spinner's own default.
	 */
	private void setMaskValues() {

		getJTextFieldRTask().setText(restoreTask.getRTask());
		getJComboBoxSaveset().setSelectedItem(restoreTask.getSaveset());
		getJTextFieldFilter().setText(restoreTask.getFilter());
		getJComboBoxDrive().setSelectedItem(restoreTask.getDriveNum());
		getJComboBoxClientName().setSelectedItem(restoreTask.getClient());
		getJComboBoxClientID().setSelectedItem(restoreTask.getClientId());
		String s = restoreTask.getCnt();
		if (s != null && s.length() > 0)
			getJSpinnerCount().setValue(new Integer(s));

	}

	/**
	 * This method initializes jButtonCancel
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel() {
		// Cancel disposes directly, without the bounds save done by doDisposeAction and without
		// writing any pending edits.
		if (jButtonCancel == null) {
			jButtonCancel = new JButton();
			jButtonCancel.setText(LocalStrings.getString("Dialog.Button_Cancel"));
			jButtonCancel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			jButtonCancel.setPreferredSize(new java.awt.Dimension(83, 25));
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					MigrationDialog.this.dispose();
				}
			});
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jPanelCenter
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCenter() {
		// The centre panel has no layout manager, so each component is placed by the bounds given
		// here and in its getter. The filter label, the filter field and the client ID combo are
		// added but hidden.
		if (jPanelCenter == null) {
			jLabelCount = new JLabel();
			jLabelCount.setBounds(new java.awt.Rectangle(128, 145, 130, 16));
			jLabelCount.setText(LocalStrings.getString("MigrationDialog.label_count"));
			jLabelCount.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			jLabelClient = new JLabel();
			jLabelClient.setBounds(new java.awt.Rectangle(128, 115, 130, 16));
			jLabelClient.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			jLabelClient.setText(LocalStrings.getString("MigrationDialog.label_client"));
			jLabelDrive = new JLabel();
			jLabelDrive.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			jLabelDrive.setSize(new java.awt.Dimension(130, 16));
			jLabelDrive.setLocation(new java.awt.Point(128, 85));
			jLabelDrive.setText(LocalStrings.getString("MigrationDialog.label_drive"));
			jLabelFilter = new JLabel();
			jLabelFilter.setBounds(new java.awt.Rectangle(142, 177, 72, 16));
			jLabelFilter.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			jLabelFilter.setText(LocalStrings.getString("MigrationDialog.label_filter"));
			jLabelFilter.setVisible(false);
			jLabelSaveset = new JLabel();
			jLabelSaveset.setBounds(new java.awt.Rectangle(128, 55, 130, 16));
			jLabelSaveset.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			jLabelSaveset.setText(LocalStrings.getString("MigrationDialog.label_pool"));
			jLabelRTask = new JLabel();
			jLabelRTask.setBounds(new java.awt.Rectangle(128, 25, 130, 16));
			jLabelRTask.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			jLabelRTask.setText(LocalStrings.getString("MigrationDialog.label_rtask"));
			jPanelCenter = new JPanel();
			jPanelCenter.setLayout(null);
			jPanelCenter.setPreferredSize(new java.awt.Dimension(200, 200));
			jPanelCenter.add(getJTextFieldRTask(), null);
			jPanelCenter.add(jLabelRTask, null);
			jPanelCenter.add(jLabelSaveset, null);
			jPanelCenter.add(jLabelFilter, null);
			jPanelCenter.add(getJTextFieldFilter(), null);
			jPanelCenter.add(jLabelDrive, null);
			jPanelCenter.add(jLabelClient, null);
			jPanelCenter.add(getJButtonBitmap(), null);
			jPanelCenter.add(getJComboBoxClientName(), null);
			jPanelCenter.add(getJComboBoxClientID(), null);
			jPanelCenter.add(getJComboBoxDrive(), null);
			jPanelCenter.add(getJComboBoxSaveset(), null);
			jPanelCenter.add(jLabelCount, null);
			jPanelCenter.add(getJSpinnerCount(), null);
		}
		return jPanelCenter;
	}

	/**
	 * This method initializes jTextFieldRTask
	 *
	 * @return javax.swing.JTextField
	 */
	final JTextField getJTextFieldRTask() {
		if (jTextFieldRTask == null) {
			jTextFieldRTask = new JTextField();
			jTextFieldRTask.setBounds(new java.awt.Rectangle(266, 21, 210, 24));
			jTextFieldRTask.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			// Filters each typed key. A character that the umlaut check flags is always consumed.
			// Any other key is accepted while the text is shorter than the limit, and backspace is
			// accepted at any length. An accepted key marks the dialog as changed.
			jTextFieldRTask.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent event) {
					int i = getJTextFieldRTask().getText().length();
					char c = event.getKeyChar();
                    boolean invalidChar = StringControl.umlautStringControl(c);
					int iTaskLenLimit = MAX_RTASK_LENGTH;
					if (!invalidChar && ((i < iTaskLenLimit) || (c == KeyEvent.VK_BACK_SPACE))) {
						changed = true;
					} else {
						// Rejected keys never reach the document; at or past the limit the text is
						// also cut back to its first 49 characters, which shortens pasted text the
						// next time a key is typed.
						event.consume();
						if (i >= iTaskLenLimit)
							getJTextFieldRTask().setText(getJTextFieldRTask().getText().substring(0, MAX_RTASK_LENGTH));
					}
				}
			});
		}
		return jTextFieldRTask;
	}

	/**
	 * This method initializes jTextFieldFilter
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldFilter() {
		if (jTextFieldFilter == null) {
			jTextFieldFilter = new JTextField();
			jTextFieldFilter.setBounds(new java.awt.Rectangle(266, 173, 210, 24));
			jTextFieldFilter.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			jTextFieldFilter.setVisible(false);
			// The filter field is hidden, but typing into it would still mark the dialog as
			// changed and its text is still copied into the record.
			jTextFieldFilter.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent e) {
					changed = true;
				}
			});
		}
		return jTextFieldFilter;
	}

	String getCVSId() {
		return "$Id: MigrationDialog.java,v 1.42 2008/12/10 15:20:54 jdoe Exp $";
	}

	/**
	 * This method initializes jButtonApply
	 *
	 * @return javax.swing.JButton
	 */
	JButton getJButtonApply() {
		// Starts disabled; the caret listener enables it once the task name text differs from the
		// name in restoreTask.
		if (jButtonApply == null) {
			jButtonApply = new JButton();
			jButtonApply.setText(LocalStrings.getString("Dialog.Button_Create_new"));
			jButtonApply.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			jButtonApply.setEnabled(false);
			jButtonApply.setPreferredSize(new java.awt.Dimension(113, 25));
			jButtonApply.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doCreateNewAction();
				}
			});
		}
		return jButtonApply;
	}

	/**
	 * This method initializes jButtonDelete
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonDelete() {
		if (jButtonDelete == null) {
			jButtonDelete = new JButton();
			jButtonDelete.setText(LocalStrings.getString("Dialog.Button_Delete"));
			jButtonDelete.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			jButtonDelete.setPreferredSize(new java.awt.Dimension(83, 25));
			jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					Delete_actionPerformed(e);
				}
			});
		}
		return jButtonDelete;
	}

	/**
	 * Checks the task group relations, the restore users and the restore events in that order,
	 * stopping at the first non-zero count. If any reference is found, deletion is handed to
	 * TaskDelDialog. Otherwise the user confirms with No as the default choice.
	 */
	void Delete_actionPerformed(ActionEvent event) {
		int count = 0;
		boolean references = false;

		count = getDataAccess().getTaskGroupRelationsCount(givenTaskName);
		if (count > 0)
			references = true;

		if (!references) {
			count = getDataAccess().getRestoreUsersCount(givenTaskName);
			if (count > 0)
				references = true;
		}

		if (!references) {
			count = getDataAccess().getRestoreEventsCount(givenTaskName);
			if (count > 0)
				references = true;
		}

		if (references == true) {
			// references exist: let TaskDelDialog handle the deletion
			TaskDelDialog taskDelDlg = new TaskDelDialog(parent, givenTaskName, dbConnection);
			taskDelDlg.show();
		} else {
			// no references to other tables exist
			String string1 = LocalStrings.getString("TaskDialog._Yes");
			String string2 = LocalStrings.getString("TaskDialog._No");
			Object[] options = { string1, string2 };
			int n = JXOptionPane.showOptionDialog(this, LocalStrings.getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task"),
					LocalStrings.getString("TaskDialog.Dialog_Delete_Task"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					options, string2);
			// Index 0 is the Yes option. The dialog closes after a confirmed delete whether or not
			// the database call succeeded.
			if (n == 0) {
				String rTask = givenTaskName;
				boolean success = getDataAccess().deleteRestoreTask(rTask);
				if (success) {
					if (treePanel != null)
						treePanel.removeCurrentNode();
					// drop the clipped entry if it refers to this task
					if (givenTaskName.equals(Globals.getClipped(new StringBuffer()
							.append("clippedMigrationTask_")
							.append(dbConnection.getServerName())
							.toString())))
						Globals.removeClipped(new StringBuffer()
								.append("clippedMigrationTask_")
								.append(dbConnection.getServerName())
								.toString());
				}
				doDisposeAction();
			}
		}
	}

	/**
	 * This method initializes jButtonBitmap
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonBitmap() {
		if (jButtonBitmap == null) {
			jButtonBitmap = new JButton();
			jButtonBitmap.setPreferredSize(new java.awt.Dimension(111, 230));
			jButtonBitmap.setBounds(new java.awt.Rectangle(10, 10, 111, 230));
		}
		return jButtonBitmap;
	}

	/**
	 * This method initializes jComboBoxClientName
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxClientName() {
		if (jComboBoxClientName == null) {
			jComboBoxClientName = new JComboBox();
			jComboBoxClientName.setPreferredSize(new java.awt.Dimension(240, 25));
			jComboBoxClientName.setBounds(new java.awt.Rectangle(266, 111, 210, 25));
			jComboBoxClientName.setMaximumRowCount(5);
			jComboBoxClientName.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					changed = true;
				}
			});
		}
		return jComboBoxClientName;
	}

	/**
	 * This method initializes jComboBoxClientID
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxClientID() {
		if (jComboBoxClientID == null) {
			jComboBoxClientID = new JComboBox();
			jComboBoxClientID.setBounds(new java.awt.Rectangle(128, 174, 130, 25));
			jComboBoxClientID.setEnabled(true);
			jComboBoxClientID.setVisible(false);
			jComboBoxClientID.setModel(client_idCBModel);
		}
		return jComboBoxClientID;
	}

	/**
	 * Loads the client names, the IDs and the media pools, leaving out pools named SPARE.
	 * Selecting a pool triggers the saveset listener, which fills the drive list. The pool
	 * remembered for the current user is preferred, and the first pool is used otherwise.
	 */
	void fillComboboxes() {
		String query = null;
		String[] names = getDataAccess().getClientNames();
		// A null name list leaves the previous names in place.
		if (names != null) {
			clientCBModel.setItems(names);
		}
		String[] clientIds = getDataAccess().getClientIds();
		client_idCBModel.setItems(clientIds);

		String excludePools = "SPARE";
		String[] mediaPoolsNames = getDataAccess().getNamesFromMediaPools(excludePools);
		mediaPoolCBModel.setItems(mediaPoolsNames);
		if (!mediaPoolCBModel.isEmpty()) {
			String memorizedMediaPool = getMemorizedMediaPool();
			if (memorizedMediaPool != null && memorizedMediaPool.length() > 0) {
				getJComboBoxSaveset().setSelectedItem(memorizedMediaPool);
			}
			else
				getJComboBoxSaveset().setSelectedIndex(0);
		}
	}

	/**
	 * Reads the media_pool default stored for the user name held under the clipboard key "user";
	 * returns whatever the data access gives, possibly null.
	 */
	private String getMemorizedMediaPool() {
		String result = null;
		String key = "media_pool";
		String userName = Globals.getClipped("user");
		result = getDataAccess().getDefaultsValue(key, userName);
		return result;
	}

	void fillDialog() {
		if (givenTaskName == "")
			fillDialogforNewTask();
		else
			fillDialogforExistingTask();
	}

	/**
	 * With a group or without a client the first name and ID are preselected. Otherwise the name
	 * is looked up from the given client ID and the ID is written into the record. The first drive
	 * is then selected when drives exist, and the focus goes to the name field.
	 */
	private void fillDialogforNewTask() {
		if (grp_name != "") {
			getJComboBoxClientName().setSelectedIndex(0);
			getJComboBoxClientID().setSelectedIndex(0);
		}

		else if (clientID == "") {
			getJComboBoxClientName().setSelectedIndex(0);
			getJComboBoxClientID().setSelectedIndex(0);
		} else {
			String name = getDataAccess().getNameFromClient(clientID);
			if (name != null)
				getJComboBoxClientName().setSelectedItem(name);
			restoreTask.setClientId(clientID);
		}
		setMaskValues();
		if (getJComboBoxDrive().getModel().getSize() > 0) {
			getJComboBoxDrive().setSelectedIndex(0);
		}
		getJTextFieldRTask().requestFocus();
	}

	/**
	 * Replaces the working record with the stored one; if the lookup returns null, the fields are
	 * not filled.
	 */
	private void fillDialogforExistingTask() {
		restoreTask = getDataAccess().getRestoreTask(givenTaskName);
		if (restoreTask != null) {
			setMaskValues();
		}
	}

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	public void stop() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}

	/**
	 * Shows the wait cursor while loading. The combo lists are filled before the record so that
	 * setSelectedItem can find its values, and the caret listener is added last so that loading
	 * the name does not already enable Create new.
	 */
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillComboboxes();
		fillDialog();
		setupCaretListener();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Create new is enabled only while the text in the name field differs from the name held in
	 * restoreTask, or when either of them is null.
	 */
	private void setupCaretListener() {
		getJTextFieldRTask().addCaretListener(new javax.swing.event.CaretListener() {
			public void caretUpdate(javax.swing.event.CaretEvent e) {
				String oldTask = restoreTask.getRTask();
				String newTask = getJTextFieldRTask().getText();
				if (oldTask != null && newTask != null && oldTask.equals(newTask))
					getJButtonApply().setEnabled(false);
				else
					getJButtonApply().setEnabled(true);
			}
		});
	}

	/**
	 * This method initializes jComboBoxDrive
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxDrive() {
		if (jComboBoxDrive == null) {
			jComboBoxDrive = new JComboBox();
			jComboBoxDrive.setSize(new java.awt.Dimension(210, 25));
			jComboBoxDrive.setLocation(new java.awt.Point(266, 81));
			jComboBoxDrive.setMaximumRowCount(5);
			jComboBoxDrive.setModel(driveCBModel);
			jComboBoxDrive.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					changed = true;
				}
			});
		}
		return jComboBoxDrive;
	}

	/**
	 * This method initializes jComboBoxSaveset
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxSaveset() {
		if (jComboBoxSaveset == null) {
			jComboBoxSaveset = new JComboBox();
			jComboBoxSaveset.setBounds(new java.awt.Rectangle(266, 51, 210, 25));
			jComboBoxSaveset.setMaximumRowCount(5);
			jComboBoxSaveset.setModel(mediaPoolCBModel);
			// Only the SELECTED event reloads the drives, so the DESELECTED event of the same
			// change does not clear the list twice. The drive list is replaced by the drives of
			// the chosen pool and its first entry is selected.
			jComboBoxSaveset.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						driveCBModel.clear();
						String poolName = (String) getJComboBoxSaveset().getSelectedItem();
						String[] driveNums = getDataAccess().getDriveNumByMediaPoolName(poolName);
						driveCBModel.setItems(driveNums);
						if (!driveCBModel.isEmpty())
							getJComboBoxDrive().setSelectedIndex(0);
						changed = true;
					}
				}
			});
		}
		return jComboBoxSaveset;
	}

	/**
	 * This method initializes jSpinnerCount
	 *
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getJSpinnerCount() {
		if (jSpinnerCount == null) {
			jSpinnerCount = new JSpinner();
			jSpinnerCount.setBounds(new java.awt.Rectangle(266, 141, 210, 24));
			jSpinnerCount.addChangeListener(new javax.swing.event.ChangeListener() {
				public void stateChanged(javax.swing.event.ChangeEvent e) {
					changed = true;
				}
			});
		}
		return jSpinnerCount;
	}

	/**
	 * @return the caller
	 */
	public ScheduleDialog getCaller() {
		return caller;
	}

	/**
	 * @param caller
	 *            the caller to set
	 */
	public void setCaller(ScheduleDialog caller) {
		this.caller = caller;
	}

	/**
	 * @return the dataAccess
	 */
	public RestoreResultsDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new RestoreResultsDataAccess(getServerConnection());
		return dataAccess;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection
	 *            the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * @param dataAccess
	 *            the dataAccess to set
	 */
	public void setDataAccess(RestoreResultsDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}

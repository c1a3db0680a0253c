/*
 * Drives a dialog for creating, editing, saving and deleting one migration task, with a
 * MigrationPanel form above a ButtonPanel. Construction builds the Swing layout at once, but the
 * models, form values and listeners are set up later on a separate thread that starts when the
 * window first opens. A shared MigrationData object holds the task, its changed flag and the given
 * task name. MigrationMethods copies values between that data and the form. Save, Create and
 * Delete read the form into the task, write it to the database, and then keep the tree in the
 * TabTree and the given name in step with the result.
 */
package de.dorrora.sesam.gui.client.migration;

import com.jidesoft.dialog.JideOptionPane;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TaskDelDialog;
import de.dorrora.sesam.gui.client.renderer.MarkableCBCellRenderer;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MigrationTaskDialog extends JDialog implements Runnable {

	/**
	 * Field declarations, mostly filled lazily by the getters below or by the second constructor.
	 */
	private static final long serialVersionUID = -3027961942830198051L;
	private JPanel jContentPane = null;
	private MigrationPanel migrationTaskPanel = null;
	private ButtonPanel buttonPanel = null;


	private JFrame parent = null;
	private TabTree treePanel = null;
    private MigrationEvent basedMigrationEvent = null;

    /**
     * Stays null until start() runs, so the loading thread is created at most once per dialog.
     */
    private Thread runner;

    /**
     * Created only by the five-argument constructor; code reached only through the Frame
     * constructor would find it null.
     */
    private MigrationData _migrationTaskData = null;
    private MigrationMethods _migrationTaskMethods = null;
    private MigrationPanelRenderer _migrationTaskRenderer = null;

    /**
     * @param owner
     */
    public MigrationTaskDialog(Frame owner) {
        super(owner);
        // initialize() builds both panels through the lazy getters, so customInit can use the
        // panel, and the helper objects must exist before switchExpertMode runs.
        initialize();
        this._migrationTaskMethods = new MigrationMethods();
        this._migrationTaskRenderer = new MigrationPanelRenderer();
        customInit();
    }

	/**
	 * @param parent the owner frame
	 * @param migrationName the name of the migration task
	 * @param treePanel the object that implements the tree with searched node
	 * @param dbConnection the connection object to determine the database and client/server name
	 * @param context shows direction for the init
	 */
	public MigrationTaskDialog(JFrame parent, String migrationName, TabTree treePanel,
	                            LocalDBConns dbConnection, String context)
	{
		this(parent);
		// Set after this(parent) has returned, so initialize and customInit never touch the data
		// object.
		this._migrationTaskData = new MigrationData(this);
		this.parent = parent;
		this._migrationTaskData.setGivenTaskName(migrationName);
		this.treePanel = treePanel;
		this._migrationTaskData.dbConnection = dbConnection;
		this._migrationTaskData.setContext(context);
		StringBuffer sb = new StringBuffer();
		// A non-matching name puts the task name itself in the title; otherwise the context picks
		// the text, and an unknown context adds nothing before the server part.
		if (migrationName == "") {
			if ("start".equalsIgnoreCase(context)) {
				sb.append(LocalStrings.getString("MigrationDialog.Start_migration_"));
			} else
			if ("new".equalsIgnoreCase(context)){
				sb.append(LocalStrings.getString("MigrationDialog.New_migration_task_"));
				// A task that has not been stored yet has nothing to delete.
				this.getButtonPanel().getButtonDelete().setEnabled(false);
			} else
			if ("schedule".equalsIgnoreCase(context)){
				sb.append(LocalStrings.getString("MigrationDialog.New_migration_task_"));
				this.getButtonPanel().getButtonDelete().setEnabled(false);
			}
		} else {
			sb.append(migrationName);
		}
		// The title ends with the localized server prefix, the server name and a closing bracket,
		// e.g. name "M1" on server "srv" gives "M1", the prefix, then "srv]".
		sb.append(LocalStrings.getString("Dialog.Title_Server_"));
		sb.append(dbConnection.serverName);
		sb.append("]");
		this.setTitle(sb.toString());
	}

    /**
	 * This method initializes this
     *
	 */
	private void initialize() {
		this.setSize(760, 565);
		this.setTitle("MigrationTaskDialog");
		this.setContentPane(getJContentPane());
		// Closing by the window frame disposes the dialog without saving, the same as the Close
		// button.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
			public void windowClosing(java.awt.event.WindowEvent e) {
				doDisposeAction();
			}
            @Override
			public void windowOpened(java.awt.event.WindowEvent e) {
				try {
					// Loading starts only once the window is shown, so the dialog appears before
					// the slower model filling begins.
					start();
				} catch (Exception e1) {
				}
			}
		});
	}

    private void customInit() {
        // Centering is used only when no stored bounds could be applied to this dialog.
        if (!Placer.retrieveBounds(this))
            centerScreen();
        this.getMigrationTaskPanel().getComboBoxMigrationTaskNames().setVisible(false);
        _migrationTaskMethods.switchExpertMode(this.getMigrationTaskPanel());
    }

    public void centerScreen() {
        Dimension dim = this.getToolkit().getScreenSize();
        Rectangle abounds = this.getBounds();

        // The dialog is centered with integer halves, e.g. a 1920x1080 screen and a 760x565 dialog
        // give the location (580, 257).
        this.setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        this.requestFocus();
    }

    private void setupListeners() {
    	setupSaveListener();
		setupCreateListener();
		setupDeleteListener();
		setupCancelListener();
		setupComboBoxMigrationTaskNamesListener();
		// The panel's own listeners are attached before the change tracking, and both are added by
		// run() after the form has been filled, so filling does not mark the task as changed.
		_migrationTaskMethods.setupPanelListeners(this.migrationTaskPanel, this._migrationTaskData);
        setupChangedListener();
	}
	
	private void setupChangedListener() {
		// Uses the inner ValueChangedListener below, not the package-level class of the same name.
		ValueChangedListener changedListener = new ValueChangedListener();
		getMigrationTaskPanel().getRadioButtonAbsSicherungstag().addItemListener(changedListener);
		getMigrationTaskPanel().getRadioButtonRelSicherungstag().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxC().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxF().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxD().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxI().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxG().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxClient().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxIName().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxSaveset().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxTask().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxTaskgroup().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxBackupState().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxAuftrag().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxAuftragsgruppe().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxClient().addItemListener(changedListener);
		getMigrationTaskPanel().getDateSpinnerBegin().addItemListener(changedListener);
		getMigrationTaskPanel().getDateSpinnerEnd().addItemListener(changedListener);
		getMigrationTaskPanel().getTextFieldMigrationTask().addKeyListener(changedListener);
		getMigrationTaskPanel().getTextAreaUserComment().addKeyListener(changedListener);
		getMigrationTaskPanel().getSpinnerSichtagStart().addChangeListener(changedListener);
		getMigrationTaskPanel().getSpinnerSichtagEnd().addChangeListener(changedListener);
		getMigrationTaskPanel().getSpinnerSavesetcount().addChangeListener(changedListener);
	}
	/**
	 * Like the package-level listener, except that it also recolors the backup-state combo box, is
	 * attached to the client check box and is not attached to the level adjuster.
	 */
	class ValueChangedListener extends KeyAdapter implements ChangeListener, ItemListener {
		public void stateChanged(ChangeEvent event) {
			_migrationTaskData.setChanged(true);
			getMigrationTaskPanel().updateIndicator();
			// Only the saveset count spinner also refreshes the "unlimited" label text.
			if (event.getSource().equals(getMigrationTaskPanel().getSpinnerSavesetcount())) {
				_migrationTaskMethods.setTextForLabelUnlimited(migrationTaskPanel);
			}
		}
		public void keyTyped(KeyEvent event) {
			_migrationTaskData.setChanged(true);
			getMigrationTaskPanel().updateIndicator();
		}
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			// The combo box text is shown in blue when the renderer's marked item and the selected
			// item both exist and differ by reference, and in black in every other case.
			if (object instanceof BackupStateComboBox) {
				BackupStateComboBox cb = (BackupStateComboBox) event.getSource();
				String markedItem = (String)((MarkableCBCellRenderer)cb.getRenderer()).getMarkedItem();
				String selectedItem = (String)cb.getSelectedItem();
				if ((markedItem != null)&&
				    (selectedItem != null)&&
				    (markedItem != selectedItem)) {
					cb.setForeground(SepColor.blue);
				} else {
					cb.setForeground(Color.black);
				}
			}
			_migrationTaskData.setChanged(true);
			getMigrationTaskPanel().updateIndicator();
		}
	}
    private void setupSaveListener() {
		this.getButtonPanel().getButtonSave().addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// if the action was successfull the dialog will be closed
				if (doApplyAction()) {
					doDisposeAction();
				}
			}
		});
	}

	private void setupCreateListener() {
		this.getButtonPanel().getButtonCreate().addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// if the action was successfull the dialog will NOT be closed
				doCreateNewAction();
			}
		});
	}

	private void setupDeleteListener() {
		this.getButtonPanel().getButtonDelete().addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doDeleteAction();
			}
		});
	}

	private void setupCancelListener() {
		this.getButtonPanel().getButtonClose().addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// dispose anyway
				doDisposeAction();
			}
		});
	}

	private void setupComboBoxMigrationTaskNamesListener() {
		this.getMigrationTaskPanel().getComboBoxMigrationTaskNames().addItemListener(
		     				new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				// The combo box fires both a DESELECTED and a SELECTED event on each change, and
				// only the SELECTED one reloads the form.
				if (e.getStateChange()==java.awt.event.ItemEvent.SELECTED) {
					// fill the maskfields now
					_migrationTaskData.setGivenTaskName((String)getMigrationTaskPanel().getComboBoxMigrationTaskNames().getSelectedItem());
					_migrationTaskMethods.fillMigrationTaskPanel(migrationTaskPanel, _migrationTaskData);
					getButtonPanel().getButtonClose().requestFocus();
				}
			}
		});
	}

	/**
	 * @return true if no changes were done in the data
	 * 		   false if there is no created object or duplicate
	 */
	private boolean doCreateNewAction() {
		// do nothing with no changed data
    	if (this._migrationTaskData.isChanged() == false)
            return true;

    	// Kept so the given name can be restored if the new name clashes.
    	String previousTaskName = this._migrationTaskData.getGivenTaskName();
    	// Clearing the given name makes doApplyAction go down its insert path instead of updating
    	// the loaded task.
    	this._migrationTaskData.setGivenTaskName("");
		this._migrationTaskMethods.fillMigrationTaskFromMask(this.migrationTaskPanel, this._migrationTaskData);

		// do not allow same names in the same table
		String otherTaskName = this._migrationTaskData.getMigrationTask().getName();
		String originalName = this._migrationTaskData.getMigrationTask().getOriginalName();
		// If the name in the form still matches the stored original name, a second task with that
		// name would be inserted, so the message is shown and nothing is written.
		if (originalName.equals(otherTaskName)) {
			this._migrationTaskMethods.showAlreadyInUseMessage(this._migrationTaskData);
			this._migrationTaskData.setGivenTaskName(previousTaskName);
			return false;
		}

		// doApplyAction reads the form again, and because the changed flag is still set it
		// validates and inserts.
		return doApplyAction();
	}

	/**
	 * @return true if no changes were done in the data
	 * 		   false if there is no created object or duplicate
	 */
	private boolean doApplyAction() {
		// do nothing with no changed data, there must be some changes
    	if (this._migrationTaskData.isChanged() == false)
            return true;

    	// change the cursor
		getButtonPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// create an proxy object for the database table
		// and fill it in the local model
        boolean success = false;
		// The form is copied into the data's task before validation, so the validation and the
		// database write both see the current input.
		this._migrationTaskMethods.fillMigrationTaskFromMask(this.migrationTaskPanel, this._migrationTaskData);

		// check all values in the entity model
		if (this._migrationTaskMethods.validateTableValues(this.migrationTaskPanel, this._migrationTaskData) == false) {
			getButtonPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		// insert it into the database table
		// or update it in the database table
		if (this._migrationTaskData.getGivenTaskName() == "")
			success = doInsert();
		else
			success = doUpdate();

		// set the originalName up to date
	    if (success) {
	    	// The stored name becomes the new reference, so a later Create with an unchanged name
	    	// is rejected as a duplicate.
	    	this._migrationTaskData.getMigrationTask().setOriginalName(this._migrationTaskData.getMigrationTask().getName());
	    }

		// reset local data
		if (success) {
			this._migrationTaskData.setChanged(false);
			// The flag and indicator are reset only when the insert or update succeeded.
			this.getMigrationTaskPanel().resetIndicator();
		}

		// reset the cursor
		getButtonPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// check the range of the backup day spinners
		int start = (Integer)getMigrationTaskPanel().getSpinnerSichtagStart().getValue();
		int end = (Integer)getMigrationTaskPanel().getSpinnerSichtagEnd().getValue();
		// Both backup-day spinners must lie between -32000 and 0. This check runs after the write,
		// so a value outside the range shows a message and makes the method return false, which
		// keeps the dialog open on Save.
		if ((start>0)||(start<-32000)||(end>0)||(end<-32000)) {
			String message1 = LocalStrings.getString("MigrationTaskDialog.String_invalid_value_for_sichtag_1");
			String message2 = LocalStrings.getString("MigrationTaskDialog.String_invalid_value_for_sichtag_2");
			JideOptionPane.showMessageDialog(this, message1+"\n\n"+message2);
			// Focus goes to the start spinner when start is out of range, e.g. start 5; otherwise
			// to the end spinner, e.g. start -10 and end 3.
			if ((start<=0)&&(start>=-32000)) {
				if ((end>0)||(end<-32000)) {
					getMigrationTaskPanel().getSpinnerSichtagEnd().requestFocus();
				}
			} else {
				getMigrationTaskPanel().getSpinnerSichtagStart().requestFocus();
			}
			success = false;
		}
	    return success;
	}

	private boolean doInsert() {
		// After a successful insert the task is added to the tree and the given name is set, so
		// later saves of the same task update it instead of inserting it again.
		boolean success = this._migrationTaskData.insertMigrationTask(_migrationTaskData.getMigrationTask());
		String taskStr = this._migrationTaskData.getMigrationTask().getName();

		if (success) {
		    if (this.treePanel != null) {
		    	String taskStrFull = taskStr;
		    	IconNode parent = treePanel.getSelectionPathNode();
		    	Object child = taskStrFull;
		    	String icon = "migrationtask";
		    	String value = taskStr;
				// When the selected node is itself a migration task, the new task is added under
				// that node's parent, so it becomes a sibling and not a child.
				if (parent.getIconName()!= null && parent.getIconName().equals("migrationtask")) {
					parent = (IconNode)parent.getParent();
				}
				IconNode newNode = this.treePanel.addObject(parent, child, icon, value);
				this.treePanel.setSelectionRowForNode(newNode);
			}
		    this._migrationTaskData.setGivenTaskName(taskStr);
		}
		return success;
	}

	private boolean doUpdate() {
		String oldTask = this._migrationTaskData.getGivenTaskName();
		// The given name is the name the task is stored under, so it is set as the original name
		// for the update to find the row even when the task was renamed.
		this._migrationTaskData.getMigrationTask().setOriginalName(oldTask);
		boolean success = this._migrationTaskData.updateMigrationTask(_migrationTaskData.getMigrationTask());

		// update was successfull
		if (success) {
			String newTask = this._migrationTaskData.getMigrationTask().getName();
			if (this.treePanel != null) {
			    // Only a rename touches the tree node and the given name; the node is found
			    // through the tree's current selection.
			    if( ! oldTask.equals(newTask)){
				      treePanel.modifyCurrentNode(newTask, true);
				      this._migrationTaskData.setGivenTaskName(newTask);
			    }
			}
		}
		return success;
	}

	private void doDeleteAction() {
		// check for references and decide further behavior
		boolean references = this._migrationTaskData.isReferencing();
		// A task with references opens the separate delete dialog and leaves this dialog open;
		// otherwise the user is asked to confirm, with "No" as the default button.
		if (references) {
	    TaskDelDialog taskDelDlg = new TaskDelDialog(this.parent,
	    											 this._migrationTaskData.getGivenTaskName(),
	    											 this._migrationTaskData.getDbConnection());
	    taskDelDlg.show();
	 	} else {
            // give a last chance to check
            String string1 = LocalStrings.getString("TaskDialog._Yes");
            String string2 = LocalStrings.getString("TaskDialog._No");
            Object[] options = { string1, string2 };
            int n = JXOptionPane.showOptionDialog(this,
                               LocalStrings.getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task"),
                               LocalStrings.getString("TaskDialog.Dialog_Delete_Task"),
                               JOptionPane.YES_NO_OPTION,
                               JOptionPane.QUESTION_MESSAGE,
                               null, options, string2);

            // delete task
           if (n == JOptionPane.YES_OPTION) {
				// On success the tree node is removed, and a clipboard entry keyed by the server
				// name is cleared only when it holds this task's name; the dialog is disposed
				// after any "Yes", even when the removal failed.
				boolean success = this._migrationTaskData.removeMigrationTask(this._migrationTaskData.getMigrationTask());
				if (success) {
				    if (this.treePanel != null) {
						this.treePanel.removeCurrentNode();
					}
				    // cancel clipped referers (if the clipped task is equal to the deleted one)
				    if (this._migrationTaskData.getGivenTaskName().equals(Globals.getClipped("clippedMigrationTask_"+this._migrationTaskData.getDbConnection().serverName))) {
					   Globals.removeClipped("clippedMigrationTask_" + this._migrationTaskData.getDbConnection().serverName);
				    }
				}
	    	// dispose yourself
	    	doDisposeAction();
    	}
	}
 	}

	private void doDisposeAction() {
		try {
			// Called by Save after success, by Close, by the window frame and by delete.
			this.dispose();
		} catch (Exception e) {}
	}

	public void start() {
		// The name given to the thread identifies the loading thread, and the null check ignores
		// any call after the first.
		if (this.runner == null) {
            this.runner = new Thread(this);
            this.runner.setName("MigrationTaskDialog.runner");
            this.runner.start();
        }
	}

	/**
	 * Runs on the runner thread. Models are bound before they are filled, the form is filled
	 * before the listeners are attached, and the changed flag and indicator are cleared last, so
	 * the loading itself never counts as a user edit.
	 */
	public void run() {

    	// change the cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// create the models for the combo boxes and lists
		this._migrationTaskMethods.bindAllModels(this.migrationTaskPanel, this._migrationTaskData);

		// fill the independent models
		this._migrationTaskData.fillIndependentModels();

		// depending on the context some setup will be initiated
		if ("start".equalsIgnoreCase(this._migrationTaskData.getContext())) {
			this._migrationTaskMethods.setupConditionsForStart(this.migrationTaskPanel, this._migrationTaskData);
		}
		// depending on the context some setup will be initiated
		if ("new".equalsIgnoreCase(this._migrationTaskData.getContext())) {
			this._migrationTaskMethods.setupConditionsForNew(this.migrationTaskPanel);
		}

		// define renderer and editor for objects and components of the panel
		this._migrationTaskMethods.setupPanelRenderer(this.migrationTaskPanel, this._migrationTaskRenderer);

		// fill components that have no own model with values
		this._migrationTaskMethods.fillMigrationTaskPanel(this.migrationTaskPanel, this._migrationTaskData);

		// now setup the listener for the migration task text field
		this._migrationTaskMethods.setupTextFieldMigrationTaskListener(this.migrationTaskPanel, this._migrationTaskData);

		// setup the listeners for the buttons and the panel components
		this.setupListeners();

		// Button states depend on the data that has just been loaded.
		this._migrationTaskMethods.switchButtons(this.buttonPanel, this._migrationTaskData);
		// initializations for focus
		this._migrationTaskMethods.setupFocus(this.buttonPanel, this.migrationTaskPanel, this._migrationTaskData);

		// reset the data
		this._migrationTaskData.setChanged(false);
		this.getMigrationTaskPanel().resetIndicator();

		// reset the cursor again
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns the JFrame given to the five-argument constructor, or null if only the Frame
	 * constructor ran; it overrides Component.getParent with the narrower Frame type.
	 */
	public Frame getParent() {
		return parent;
	}

    /**
	 * This method initializes jContentPane
     *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Built on first call from initialize(), which also creates the task panel and the button
		// panel through their own lazy getters.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getMigrationTaskPanel(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
        }
		return jContentPane;
	}

	/**
	 * This method initializes migrationTaskPanel
     *
	 * @return MigrationPanel
	 */
	private MigrationPanel getMigrationTaskPanel() {
		if (migrationTaskPanel == null) {
			// The "forTask" argument selects the task variant of the shared migration panel.
			migrationTaskPanel = new MigrationPanel("forTask");
		}
		return migrationTaskPanel;
	}

	/**
	 * This method initializes buttonPanel
     *
	 * @return ButtonPanel
	 */
	private ButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new ButtonPanel();
		}
		return buttonPanel;
	}

	/**
	 * @return the basedMigrationEvent
	 */
	public MigrationEvent getBasedMigrationEvent() {
		return basedMigrationEvent;
	}

	/**
	 * @param basedMigrationEvent the basedMigrationEvent to set
	 */
	public void setBasedMigrationEvent(MigrationEvent basedMigrationEvent) {
		this.basedMigrationEvent = basedMigrationEvent;
	}
	public JLabel getLabelUnlimited() {
        return getMigrationTaskPanel().getLabelUnlimited();
    }
}

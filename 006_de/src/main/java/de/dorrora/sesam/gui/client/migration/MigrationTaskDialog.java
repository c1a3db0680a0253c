/*
 * Runs a modal Swing dialog that creates, edits, copies, starts or schedules a migration or
 * replication task and, on a second tab, assigns the task to schedules as migration events. The
 * constructors create one MigrationEventPanel and pass it to both MigrationTaskData, which reads
 * and holds the form values, and MigrationMethods, which fills and checks the form. Opening the
 * window runs runOnce, which fills the panel, loads the schedules table on a background thread and
 * only then wires the listeners. Save goes through doApplyAction, which resolves the replication
 * type, checks for duplicate names and write access, inserts or updates the task, then stores the
 * schedule assignments. Two flags record pending work: the changed flag in MigrationTaskData for
 * the form and migrationEventChanged for the table.
 */
package de.dorrora.sesam.gui.client.migration;

import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TreePanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.dao.MigrationTasksDao;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.ModelTableModel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Dialog for editing a MigrationEvent and a MigrationTask.
 */
public class MigrationTaskDialog extends JDialog {

	private static final long serialVersionUID = -3027961942830198051L;

	private JPanel jContentPane;

	private JTabbedPane tabbedPane;

	/**
	 * Single form panel, created lazily by getMigrationTaskPanel and shared with migrationTaskData
	 * and migrationTaskMethods, so all three always work on the same widgets.
	 */
	private MigrationEventPanel migrationTaskPanel;

	
	private ButtonPanel buttonPanel;

	/**
	 * Schedules tab and its table model, both created lazily; the tab is added or removed
	 * depending on context and permissions.
	 */
	private MigrationEventsPanel migrationEventsPanel;

	private MigrationEventsTableModel migrationEventsTableModel;

	/**
	 * contains all relevant data for quick access
	 */
	private final MigrationTaskData migrationTaskData;

	/**
	 * Fills the panel, wires its enablement rules and validates table values, always working on
	 * migrationTaskPanel and migrationTaskData.
	 */
	private final MigrationMethods migrationTaskMethods;

	/**
	 * Not final because doApplyAction may replace it with a type name chosen from the source
	 * pool's data store, and later saves then use that value.
	 */
	private String replicationType;
	private final LocalDBConns connection;

	/**
	 * Events already stored for the selected task, loaded on the background thread in
	 * fillMigrationEventsTableModel; null in the start and new contexts;
	 * applyMigrationEventChanges adds and removes entries as it saves.
	 */
	private List<MigrationEvents> vMigrationEventsByTask;

	/**
	 * Set by the table model listener on UPDATE events; lets Save store schedule assignments even
	 * when the form itself is unchanged.
	 */
	private boolean migrationEventChanged;

	/**
	 * Neuen Task anlegen
	 */
	public MigrationTaskDialog(final Window owner, final String replicationType_, final LocalDBConns connection_) {
		super(owner);
		connection = connection_;
		// Must be assigned before getMigrationTaskPanel is first called below, because the panel,
		// tab title and events panel all read replicationType when they are created.
		replicationType = replicationType_;
		// The panel is created here, before initialize, so the content pane built there holds the
		// same panel instance these two helpers use.
		migrationTaskData = new MigrationTaskData(this.getMigrationTaskPanel());
		migrationTaskMethods = new MigrationMethods(this.getMigrationTaskPanel(), migrationTaskData);
		initialize();
		// customInit runs inside this constructor, so its context checks see whatever context
		// MigrationTaskData holds before the delegating constructor sets one.
		customInit();
	}

	/**
	 * Task mit uebergebenem Namen bearbeiten
	 */
	/**
	 * Creates the dialog as the older tree views open it; the tree panel is not used.
	 */
	public MigrationTaskDialog(final Window parent, final String migrationName, final TreePanel treePanel, final LocalDBConns connection_, final String context, final String replicationType_) {
		this(parent, migrationName, connection_, context, replicationType_);
	}

	/**
	 * As above, for the views with a TabTree.
	 */
	public MigrationTaskDialog(final Window parent, final String migrationName, final TabTree treePanel, final LocalDBConns connection_, final String context, final String replicationType_) {
		this(parent, migrationName, connection_, context, replicationType_);
	}

	/**
	 * The older form with the client tree and without a replication type (a migration task).
	 */
	public MigrationTaskDialog(final Window parent, final String migrationName, final de.dorrora.sesam.gui.client.TabTree treePanel, final LocalDBConns connection_, final String context) {
		this(parent, migrationName, connection_, context, null);
	}

	public MigrationTaskDialog(final Window parent, final String migrationName, final LocalDBConns connection_, final String context, final String replicationType_) {
		this(parent, replicationType_, connection_);
		assert migrationTaskData != null;
		migrationTaskData.setGivenTaskName(migrationName);
		// The data object reaches the server through this field, so it must point to the same
		// connection as the dialog.
		migrationTaskData.connection = connection_;// for getting a connection inside migrationTaskData
		migrationTaskData.setContext(context);
		// customInit has already run in the base constructor and may have added the schedules tab;
		// for start and schedule it is taken away again here, once the context is known.
		if (Strings.CI.equalsAny(context, "start", "schedule")) {
			getTabbedPane().remove(getMigrationEventsPanel());
		}

		StringBuilder sb = new StringBuilder();
		if (StringUtils.isEmpty(migrationName)) {
			if(Strings.CI.equalsAny(migrationTaskData.getContext(), "start")) {
				if(ReplicationTypes.isAnyReplication(replicationType_)) {
					sb.append(I18n.get("MigrationDialog.Title.StartReplication", 1, connection_.getServerName()));
				} else {
					sb.append(I18n.get("MigrationDialog.Title.StartMigration", 1, connection_.getServerName()));
				}
				//start
			} else if(Strings.CI.equalsAny(migrationTaskData.getContext(), "new")) {
				if(ReplicationTypes.isAnyReplication(replicationType_)) {
					sb.append(I18n.get("MigrationDialog.Title.NewReplicationTask", 1, connection_.getServerName()));
				} else {
					sb.append(I18n.get("MigrationDialog.Title.NewMigrationTask", 1, connection_.getServerName()));
				}
				// A task that does not exist yet cannot be deleted, so Delete is disabled for the
				// new and schedule contexts.
				getButtonPanel().getButtonDelete().setEnabled(false);
				//new migration task
			} else if(Strings.CI.equalsAny(migrationTaskData.getContext(), "schedule")) {
				if(ReplicationTypes.isAnyReplication(replicationType_)) {
					sb.append(I18n.get("MigrationDialog.Title.NewReplicationTask", 1, connection_.getServerName()));
				} else {
					sb.append(I18n.get("MigrationDialog.Title.NewMigrationTask", 1, connection_.getServerName()));
				}
				getButtonPanel().getButtonDelete().setEnabled(false);
				//new schedule
			}

		} else {
			// A name was given, so the name field is shown enabled; whether it can be edited
			// depends on the copy case below.
			getMigrationTaskPanel().getTextFieldMigrationTask().setEnabled(true);
			if(Strings.CI.equalsAny(migrationTaskData.getContext(), "copy")) {
				if(ReplicationTypes.isAnyReplication(replicationType_)) {
					sb.append(I18n.get("MigrationDialog.Title.CopyReplication", migrationTaskData.getGivenTaskName(), 1, connection_.getServerName()));
				} else {
					sb.append(I18n.get("MigrationDialog.Title.CopyMigration", migrationTaskData.getGivenTaskName(), 1, connection_.getServerName()));
				}
				// The copy starts with an empty name; runOnce later puts the copy-prefixed name of
				// the selected task into this field.
				getMigrationTaskPanel().getTextFieldMigrationTask().setText(null);
				getMigrationTaskPanel().getTextFieldMigrationTask().setEditable(true);
				getMigrationTaskPanel().getTextFieldMigrationTask().requestFocus();
				//new name to the copy
			}else {
				sb.append(migrationName);
				// Editing an existing task keeps its name read-only; a rename goes through
				// doUpdate only when migrationTaskData reports one.
				getMigrationTaskPanel().getTextFieldMigrationTask().setEditable(false);
			}
			// The info button, which opens the help page, is shown only for replication tasks.
			getButtonPanel().getButtonInfo().setVisible(ReplicationTypes.isAnyReplication(replicationType_));
			this.setTitle(sb.toString());
		}
	}

	/** initialises just the basic shell
	 * @see #customInit() for further init  */
	private void initialize() {
		// Application modal, so the other windows of the application stay blocked until the dialog
		// is disposed.
		this.setModalityType(ModalityType.APPLICATION_MODAL);
		this.setMinimumSize(UIFactory.verifyDimension(new Dimension(880, 760)));
		if(ReplicationTypes.isAnyReplication(replicationType)) {
			this.setTitle(I18n.get("Label.ReplicationTask"));
			} else {
				this.setTitle(I18n.get("Column.MigrationTask"));
			}

		this.setContentPane(getJContentPane());
		// Closing by the window frame also saves the bounds. Loading data waits for windowOpened,
		// so the dialog is already on screen while runOnce fetches from the server.
		addWindowListener(new WindowAdapter() {


			@Override
			public void windowClosing(final WindowEvent e) {
				doDisposeAction();
			}

			@Override
			public void windowOpened(final WindowEvent e) {
				runOnce();
			}


		});
	}

	/** sets some inits that otherwise remain null *
	 * @see #initialize() called once before that */
	private void customInit() {

		// The task name combo box stays hidden; its selected item still serves as the task being
		// shown, read by runOnce and by the events loader.
		getMigrationTaskPanel().getComboBoxMigrationTaskNames().setVisible(false);

		if(!ReplicationTypes.isAnyReplication(replicationType)) {
			//-7 represents days before present day for start of the period
			getMigrationTaskPanel().getSpinnerSichtagStart().setValue(Integer.valueOf(-7));
			 } else {
				//default replication time is all;
				//-99999 represents all possible days before and after present day for start of the period
				getMigrationTaskPanel().getSpinnerSichtagStart().setValue(Integer.valueOf(-99999));
				//for replications switch to relative Sicherungstage
				getMigrationTaskPanel().getRadioButtonRelSicherungstag().setSelected(true);

				//change given text in replication specific way
				JLabel source = getMigrationTaskPanel().getLabelSourcedrive();
				// Both drive labels get the same replication wording.
				source.setText(I18n.get("ReplikationTaskPanel.Drive"));

				JLabel target = getMigrationTaskPanel().getLabelTargetDrive();
				target.setText(I18n.get("ReplikationTaskPanel.Drive"));
			}

		if(Strings.CI.equalsAny(migrationTaskData.getContext(), "start") ||
				Strings.CI.equalsAny(migrationTaskData.getContext(), "schedule")) {
			getTabbedPane().remove(getMigrationEventsPanel());
		} else if(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER)) {
			getTabbedPane().addTab(I18n.get("Label.Schedules"), getMigrationEventsPanel());
		}

		// restore saved bounds or center on screen
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		toggleExpertOptions();
	}

	/**
	 * Blendet Optionen aus, wenn der Basismodus eingeschaltet ist
	 */
	private void toggleExpertOptions() {
		// In basic expert mode the options label and field are hidden, so their value cannot be
		// edited in this dialog.
		if (ExpertModes.BASIC.equals(DefaultsAccess.getExpertMode(null))) {
			getMigrationTaskPanel().getLabelMigrationOptions().setVisible(false);
			getMigrationTaskPanel().getTextFieldMigrationOptions().setVisible(false);
		}
	}

	/**
	 * Called from runOnce only after the panel has been filled, so the values set while filling do
	 * not mark the task as changed.
	 */
	private void setupListeners() {
		setupSaveListener();
		setupDeleteListener();
		setupCancelListener();
		setupComboBoxMigrationTaskNamesListener();

		//per context set some enablements and assure that ok button is disabled whenever necessary
		migrationTaskMethods.setupPanelListeners(getButtonPanel().getButtonOK());

		setupChangedListener();
		setupMinMaxSpinnerListener();

		// mark change in scheduling table to allow applying
		getMigrationEventsTableModel().addTableModelListener(l -> {
			// Only UPDATE events count; other event types, such as row insertions, do not mark a
			// change.
			if(l.getType() == TableModelEvent.UPDATE) {
				migrationEventChanged = true;
			}
		});

		// Link info to manual button
		getButtonPanel().getButtonInfo().addActionListener(l ->
			DockablePanelFactory.createComponentExternalBrowser(
				null, null,
				ProgramExecuter.getHelpTagUrl(MigrationTaskDialog.class),
				null, (String[]) null
			)
		);

	}

	/** activating the matching radio button if a spinner is changed and keeping the date range consistent */
	private void setupMinMaxSpinnerListener() {

		// Picking a begin date selects absolute backup days and makes that date the earliest
		// allowed end date, so the period cannot end before it begins.
		getMigrationTaskPanel().getDateSpinnerBegin().addActionListener(l -> {
			getMigrationTaskPanel().getRadioButtonAbsSicherungstag().setSelected(true);
			getMigrationTaskPanel().getDateSpinnerEnd().getDateModel().setMinDate(getMigrationTaskPanel().getDateSpinnerBegin().getCalendar());
		});

		// The end date likewise caps the begin date from above.
		getMigrationTaskPanel().getDateSpinnerEnd().addActionListener(l -> {
			getMigrationTaskPanel().getRadioButtonAbsSicherungstag().setSelected(true);
			getMigrationTaskPanel().getDateSpinnerBegin().getDateModel().setMaxDate(getMigrationTaskPanel().getDateSpinnerEnd().getCalendar());
		});

		// Changing either relative spinner switches the period to relative backup days.
		getMigrationTaskPanel().getSpinnerSichtagStart().addChangeListener(l -> {
			getMigrationTaskPanel().getRadioButtonRelSicherungstag().setSelected(true);
		});

		getMigrationTaskPanel().getSpinnerSichtagEnd().addChangeListener(l -> {
			getMigrationTaskPanel().getRadioButtonRelSicherungstag().setSelected(true);
		});

		// Applies the same min and max limits once at setup, so the range is consistent even
		// before either date spinner fires.
		getMigrationTaskPanel().getDateSpinnerEnd().getDateModel().setMinDate(getMigrationTaskPanel().getDateSpinnerBegin().getCalendar());
		getMigrationTaskPanel().getDateSpinnerBegin().getDateModel().setMaxDate(getMigrationTaskPanel().getDateSpinnerEnd().getCalendar());
	}

	/** listener that throws a flag if any value changed in upper part of panel, no matter the tab */
	private void setupChangedListener() {
		// One listener instance serves all widgets; any change sets the data's changed flag, which
		// doApplyAction checks before saving anything.
		final ValueChangedListener changedListener = new ValueChangedListener();

		getMigrationTaskPanel().getRadioButtonAbsSicherungstag().addItemListener(changedListener);
		getMigrationTaskPanel().getRadioButtonRelSicherungstag().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxC().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxF().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxD().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxI().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxG().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxClient().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxTargetIName().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxTask().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxTaskgroup().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxBackupState().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxAuftrag().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxTaskGroup().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxClient().addItemListener(changedListener);
		getMigrationTaskPanel().getDateSpinnerBegin().addItemListener(changedListener);
		getMigrationTaskPanel().getDateSpinnerEnd().addItemListener(changedListener);
		// Text fields report changes through key events only; text set in code, such as the name
		// from generateTaskName, does not pass through this listener.
		getMigrationTaskPanel().getTextFieldMigrationTask().addKeyListener(changedListener);
		getMigrationTaskPanel().getTextFieldMigrationOptions().addKeyListener(changedListener);
		getMigrationTaskPanel().getTextAreaUserComment().addKeyListener(changedListener);
		getMigrationTaskPanel().getSpinnerSichtagStart().addChangeListener(changedListener);
		getMigrationTaskPanel().getSpinnerSichtagEnd().addChangeListener(changedListener);
		getMigrationTaskPanel().getSpinnerSavesetcount().addChangeListener(changedListener);
		getMigrationTaskPanel().getComboBoxBasedOn().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxMigratedFlag().addItemListener(changedListener);
		getMigrationTaskPanel().getComboBoxDeleteFlag().addItemListener(changedListener);
		getMigrationTaskPanel().getCheckBoxSubmit().addItemListener(changedListener);
	}

	/**
	 * Listens to key, change and item events in one class, so widgets of every kind can share the
	 * single instance from setupChangedListener.
	 */
	private class ValueChangedListener extends KeyAdapter implements ChangeListener, ItemListener
	{

		@Override
		public void stateChanged(final ChangeEvent event) {
			migrationTaskData.setChanged(true);
			// The saveset count spinner also refreshes the unlimited label; the two relative day
			// spinners push the other bound through updateSpinnerSichtagEnd and
			// updateSpinnerSichtagStart.
			if(event.getSource().equals(getMigrationTaskPanel().getSpinnerSavesetcount())) {
				migrationTaskMethods.setTextForLabelUnlimited(getMigrationTaskPanel());
			}
			if(event.getSource().equals(getMigrationTaskPanel().getSpinnerSichtagStart())) {
				migrationTaskMethods.updateSpinnerSichtagEnd(getMigrationTaskPanel());
			}
			if(event.getSource().equals(getMigrationTaskPanel().getSpinnerSichtagEnd())) {
				migrationTaskMethods.updateSpinnerSichtagStart(getMigrationTaskPanel());
			}
		}

		@Override
		public void keyTyped(final KeyEvent event) {
			migrationTaskData.setChanged(true);
		}

		@Override
		public void itemStateChanged(final ItemEvent event) {
			migrationTaskData.setChanged(true);
		}
	}

	private void setupSaveListener() {
		getButtonPanel().getButtonSave().addActionListener(e -> {
			// The dialog closes only when apply succeeds; on failure it stays open with the
			// entered values, so the user can correct them.
			if (doApplyAction())
				doDisposeAction();
		});
	}

	private void setupDeleteListener() {
		getButtonPanel().getButtonDelete().addActionListener(e -> {
			// The dialog closes only if the delete dialog was not cancelled.
			doDeleteAction();
		});
	}

	private void setupCancelListener() {
		// Closes without saving and without asking; unsaved changes are dropped.
		getButtonPanel().getButtonClose().addActionListener(e -> {
			doDisposeAction();
		});
	}

	private void setupComboBoxMigrationTaskNamesListener() {
		getMigrationTaskPanel().getComboBoxMigrationTaskNames().addItemListener(e -> {
			// A selection change also fires a DESELECTED event for the old item; only the new
			// selection reloads the panel.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				final MigrationTasks item = (MigrationTasks) getMigrationTaskPanel().getComboBoxMigrationTaskNames().getItem(e);
				migrationTaskData.setGivenTaskName(item.getName());
				// Setting the given name first makes fillMigrationPanel load the chosen task's
				// values into the form.
				migrationTaskMethods.fillMigrationPanel(this, migrationTaskPanel, migrationTaskData, null);
				getButtonPanel().getButtonClose().requestFocus();
			}
		});
	}

	/**
	 * generates a name for this task from current data
	 */
	public void generateTaskName() {
		assert migrationTaskPanel != null;
		if (!getMigrationTaskPanel().getTextFieldMigrationTask().isVisible() || !getMigrationTaskPanel().getTextFieldMigrationTask().isEditable()) {
			return;
		}
		String taskName = getMigrationTaskPanel().getTextFieldMigrationTask().getText();
		if (StringUtils.isNotBlank(taskName) || StringUtils.isBlank(getMigrationTaskPanel().getComboBoxSourcepool().getSelectedLabel())
				|| StringUtils.isBlank(getMigrationTaskPanel().getComboBoxTargetpool().getSelectedLabel())) {
			// nothing to do if a name is already entered or a pool is missing
			return;
		}
		taskName = migrationTaskData.getGivenTaskName();
		if (StringUtils.isNotBlank(taskName)) {
			// no modifications for custom names
			return;
		}
		// update returns the task built from the current form; null means no task can be built, so
		// no name is proposed.
		final MigrationTasks tempTask = migrationTaskData.update(getMigrationTaskPanel());
		if (tempTask == null) {
			return;
		}
		taskName = null;
		String template = DefaultsAccess.getTemplateMigrationTaskName(connection);
		// For replications the replication template replaces the migration template, but only when
		// it is not blank.
		if (ReplicationTypes.isAnyReplication(replicationType)) {
			final String t = DefaultsAccess.getTemplateReplicationTaskName(connection);
			if (StringUtils.isNotBlank(t)) {
				template = t;
			}
		}
		if (StringUtils.isNotBlank(template)) {
			tempTask.setName(template);
			try {
				taskName = connection.getAccess().getMigrationTasksDao().generateName(tempTask, null);
			} catch (final ServiceException e) {
				// ignore
			}
		}
		if (StringUtils.isNotBlank(taskName)) {
			// normalizeName requires a non-blank name, which the check above guarantees.
			taskName = normalizeName(taskName);
		}
		if (StringUtils.isNotBlank(taskName)) {
			getMigrationTaskPanel().getTextFieldMigrationTask().setText(StringControl.standardStringFilter(taskName));
		}
	}

	/**
	 * Makes a generated name usable as a task name. Example: "Pool A/B: x" becomes "Pool_A/B-_x"
	 * after the colon and space steps, "Pool_A_B-_x" after the slash step and "Pool_A_B_x" after
	 * "-_" is folded.
	 */
	private String normalizeName(String name) {
		assert StringUtils.isNotBlank(name);
		name = StringUtils.replaceChars(name, ':', '-');
		name = StringUtils.replaceChars(name, ' ', '_');
		name = StringUtils.replaceChars(name, '/', '_');
		// Non-overlapping replacement: "___" becomes "__", so runs of three or more underscores
		// only shrink by one pass.
		name = RegExUtils.replaceAll(name, "__", "_");
		name = RegExUtils.replaceAll(name, "-_", "_");
		// Names of 50 characters or more are cut to their first 48 characters; a 49-character name
		// is kept as it is.
		if (StringUtils.length(name) > 49) {
			name = StringUtils.substring(name, 0, 48);
		}
		// The pattern matches only the literal six-character sequence "{[()]}", which becomes one
		// underscore.
		name = RegExUtils.replaceAll(name, "\\{\\[\\(\\)\\]\\}", "_");
		// Only one trailing underscore is removed.
		if (Strings.CS.endsWith(name, "_")) {
			name = StringUtils.substring(name, 0, StringUtils.length(name) - 1);
		}
		return name;
	}

	/**
	 * checks and throws exclamation if fail, does nothing if success
	 */
	private boolean doApplyAction() {
		// With no change at all Save just closes the dialog.
		if(!migrationTaskData.isChanged() && !migrationEventChanged) {
			//there where no changes so nothing needs to be done
			return true;
		}

		getButtonPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean success = false;
		// Built from the form before any check, so the name, pools and ACL checks below all work
		// on the same object.
		final MigrationTasks task = migrationTaskData.update(getMigrationTaskPanel());
		assert task != null;

		if (migrationTaskData.isChanged()) {
			//for replications pick the replication type matching the data store of the source pool
			if (ReplicationTypes.isAnyReplication(replicationType)) {
				// For replications the type follows the source pool's data store: Si3 gives "SEP
				// Si3 Replication", an HPE store or cloud bank store gives "Catalyst Replication",
				// any other store keeps the current type.
				final MediaPools pool = connection.getAccess().getMediaPool(task.getSourcePool());
				if (pool != null && pool.getDriveGroupId() != null) {
					DataStoreTypes dsType = null;
					try {
						dsType = connection.getAccess().getDataStoresDao().getDataStoreType(pool.getDriveGroupId());
					} catch (final ServiceException e) {
						// Ignore
					}
					if (dsType != null && (dsType.isSepSI3() || dsType.isHPEStore() || dsType.isHPECloudBankStore())) {
						replicationType = dsType.isSepSI3()
								? "SEP Si3 Replication"
								: "Catalyst Replication";
					}
				}
			} else {
				final MediaPools srcPool = connection.getAccess().getMediaPool(task.getSourcePool());
				final MediaPools tgtPool = connection.getAccess().getMediaPool(task.getTargetPool());
				DataStoreTypes srcType = null;
				if (srcPool != null && srcPool.getDriveGroupId() != null) {
					try {
						srcType = connection.getAccess().getDataStoresDao().getDataStoreType(srcPool.getDriveGroupId());
					} catch (final ServiceException e) {
						// Ignore
					}
				}
				DataStoreTypes tgtType = null;
				if (tgtPool != null && tgtPool.getDriveGroupId() != null) {
					try {
						tgtType = connection.getAccess().getDataStoresDao().getDataStoreType(tgtPool.getDriveGroupId());
					} catch (final ServiceException e) {
						// Ignore
					}
				}
				// Source and target both on Si3, or both on HPE store kinds, only triggers a
				// notice that a replication would fit (0 for Si3, 1 for HPE); the save continues.
				if (srcType != null && tgtType != null && (
						(srcType.isSepSI3() && tgtType.isSepSI3())
						|| ((srcType.isHPEStore() || srcType.isHPECloudBankStore()) && (tgtType.isHPEStore() || tgtType.isHPECloudBankStore())))) {
					// wenn Quelle und Ziel auf gleichartigen Si3- bzw. HPE-Speichern liegen,
					// wird auf die Verwendung einer Replikation hingewiesen
					JXOptionPane.showMessageDialog(
						this
						, I18n.get("MigrationDialog.Message.UseReplication", srcType.isSepSI3() ? 0 : 1)
						, I18n.get("Common.Title.Information")
						, JXOptionPane.INFORMATION_MESSAGE
					);
				}
			}

			ReplicationTypes type = null;
			try {
				// A failed lookup of the replication type aborts the save after reporting the
				// error.
				type = connection.getAccess().getReplicationTypesDao().get(replicationType);
			} catch (final ServiceException e) {
				ExceptionHandler.handleException(e);
				getButtonPanel().setCursor(Cursor.getDefaultCursor());
				return false;
			}
			task.setReplicationType(type);

			// New and copied tasks must not reuse an existing name; the comparison is exact and
			// case-sensitive against every task on the server.
			if(Strings.CI.equalsAny(migrationTaskData.getContext(), "new", "copy")) {
				List<MigrationTasks> migrationTasks = connection.getAccess().getMigrationTasks();
				for (final MigrationTasks mTask: migrationTasks) {
					if(mTask.getName().equals(task.getName())) {
						final String message = MessageFormat.format(I18n.get("Dialog.Message.NameAlreadyExists"), task.getName());
						String title = getTitle();
						int messageType = JXOptionPane.ERROR_MESSAGE;

						JXOptionPane.showMessageDialog(migrationTaskPanel, message, title, messageType);
						getMigrationTaskPanel().getTextFieldMigrationTask().requestFocus();
						getButtonPanel().setCursor(Cursor.getDefaultCursor());
						return false;
					}
				}
			}

			//check for valid value combination and notify if something seems illogical
			if (!migrationTaskMethods.validateTableValues(task.getReplicationType())) {
				getButtonPanel().setCursor(Cursor.getDefaultCursor());
				return false;
			}

			// A copy always creates a new task; otherwise creation happens only when no task name
			// was given to the dialog.
			final boolean create = Strings.CI.equalsAny(migrationTaskData.getContext(), "copy")
					|| StringUtils.isEmpty(migrationTaskData.getGivenTaskName());
			final boolean isReplicationTask = task.getReplicationType() != null && task.getReplicationType().isAnyReplication();
			boolean canWrite = true;
			try {
				// canWrite stays true when the ACL check throws, so only an explicit denial blocks
				// the save.
				canWrite = connection.getAccess().getAclsDao().canWrite(task, MigrationTasksDao.class.getSimpleName());
			} catch (final ServiceException e) {
				// Ignore
			}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(
					this,
					I18n.get(
						"Acl.Text.AccessDenied",
						create ? I18n.get("Acl.Action.Create") : I18n.get("Acl.Action.Update"),
						isReplicationTask ? I18n.get("Acl.Object.ReplicationTask") : I18n.get("Acl.Object.MigrationTask"),
						task.getName()
					),
					I18n.get("Acl.Title.PermissionDenied"),
					JXOptionPane.INFORMATION_MESSAGE
				);
				getButtonPanel().setCursor(Cursor.getDefaultCursor());
				return false;
			}

			if (create) {
				success = doInsert(task);
			} else {
				success = doUpdate(task);
			}
		} else
		{
			// Only the schedule table changed, so there is no task to save and the schedule step
			// below may run.
			success = true;
		}
		// Assignments are stored only after the task itself was saved, since each event refers to
		// the task by name; their result does not change the returned value.
		if(success && migrationEventChanged &&
				!Strings.CI.equalsAny(migrationTaskData.getContext(), "start", "schedule")) {
			//no further action if task could not be created or updated, thus event can not be associated
			applyMigrationEventChanges(migrationEventChanged, getMigrationEventsTableModel(), task, connection.getAccess(), vMigrationEventsByTask);
		}
		getButtonPanel().setCursor(Cursor.getDefaultCursor());
		/** reload task tree */
		CenterArea.getInstance().refreshTreeOfActiveTab();
		return success;
	}

	/** Methode kann problemlos ausserhalb von MigrationTaskDialog aufgerufen werden
	 *
	 * @param changeMigrationEvent
	 * @param eventTableModel
	 * @param task
	 * @param dataAccess
	 * @param vMigrationEventsByTask
	 */
	public boolean applyMigrationEventChanges(boolean changeMigrationEvent,
			final MigrationEventsTableModel eventTableModel, final MigrationTasks task, final RMIDataAccess dataAccess,
			final List<MigrationEvents> vMigrationEventsByTask) {
		if (!changeMigrationEvent) {
			return true;
		}
		boolean success = false;
		try {
			for (int i = 0; i < eventTableModel.getRowCount(); i++) {
				MigrationEvents migrationEvent = eventTableModel.get(i);
				final Boolean selected = eventTableModel.getCustomData(i, "s_assigned",
						Boolean.class);
				if (selected) {
					int replaceIndex = -1;
					if (vMigrationEventsByTask!= null) {
						// indexOf relies on MigrationEvents.equals to find the stored event that
						// matches this row.
						replaceIndex = vMigrationEventsByTask.indexOf(migrationEvent);
					}
					if ((migrationEvent.getId() == null) || (replaceIndex == -1)) {
						migrationEvent.setMigrationTask(task.getName());
						migrationEvent.setOwner(LocalGuiSettings.get().getUser());
						migrationEvent = dataAccess.getMigrationEventsDao().create(migrationEvent);
						success = migrationEvent != null;
						if (success) {
							// The created event replaces the row, so the table now holds the
							// server's copy, including its id.
							eventTableModel.set(i, migrationEvent);
							if (vMigrationEventsByTask!= null) {
								vMigrationEventsByTask.add(migrationEvent);
							}
						}
					} else {
						// Reached only when replaceIndex is not -1, which requires a non-null
						// list, so the add below cannot hit a null list.
						migrationEvent = dataAccess.getMigrationEventsDao().update(migrationEvent);
						success = migrationEvent != null;
						if (success) {
							vMigrationEventsByTask.add(migrationEvent);
						}
					}
				} else if ((vMigrationEventsByTask!= null) && vMigrationEventsByTask.contains(migrationEvent)) {
					success = dataAccess.getMigrationEventsDao().remove(migrationEvent.getId()) != null;
					vMigrationEventsByTask.remove(migrationEvent);
				}
			}
			changeMigrationEvent = false;
		} catch (final ServiceException e) {
			ExceptionHandler.handleException(e);
		}
		return success;
	}

	/**
	 * On success the name becomes the given name and the changed flag is cleared, so a later Save
	 * without edits does nothing.
	 */
	private boolean doInsert(final MigrationTasks task) {
		assert task != null;
		boolean success = connection.getAccess().insertMigrationTask(task) != null;
		final String taskStr = task.getName();
		if (success) {
			migrationTaskData.setGivenTaskName(taskStr);
			migrationTaskData.setChanged(false);
		}
		return success;
	}

	private boolean doUpdate(final MigrationTasks task) {
		assert task != null;
		String renameTo = null;
		// For a rename the update must address the stored task by its old name, so the new name is
		// held aside and the old one put back before updateMigrationTask.
		if (migrationTaskData.taskRenamed()) {
			renameTo = task.getName();
			task.setName(migrationTaskData.getGivenTaskName());
		}
		boolean success = connection.getAccess().updateMigrationTask(task) != null;
		if (StringUtils.isNotBlank(renameTo)) {
			// The new name is compared with the task names in the hidden combo box; a clash shows
			// an error, focuses the name field and returns false.
			final List<MigrationTasks> migrationTasks = getMigrationTaskPanel().getComboBoxMigrationTaskNames().getItems();
			for (final MigrationTasks mTask: migrationTasks) {
				if(mTask.getName().equals(renameTo)) {
					final String message = MessageFormat.format(I18n.get("Dialog.Message.NameAlreadyExists"), renameTo);
					String title = getTitle();
					int messageType = JXOptionPane.ERROR_MESSAGE;

					JXOptionPane.showMessageDialog(migrationTaskPanel, message, title, messageType);
					getMigrationTaskPanel().getTextFieldMigrationTask().requestFocus();
					return false;
				}
			}
			// The rename result replaces the update result as the method's outcome.
			success = connection.getAccess().renameMigrationTask(task.getName(), renameTo);
		}
		if (success) {
			migrationTaskData.setChanged(false);
		}
		return success;
	}

	private void doDeleteAction() {
		// The delete dialog works on the task set in runOnce; its isCancelled is read only after
		// setVisible returns.
		final DeleteDialog deleteDialog = new DeleteDialog(this, migrationTaskData.getCurrentTask(), migrationTaskData.getConnection(), null);
		deleteDialog.setVisible(true);
		if (!deleteDialog.isCancelled()) {
			doDisposeAction();
		}
	}

	private void doDisposeAction() {
		// Saves the window bounds first, so customInit can restore them the next time the dialog
		// opens.
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Runs once when the window opens, on the event thread. Fills the models and form, presets
	 * values by context, starts the schedule loader, then wires listeners and enablement. The
	 * order matters: listeners come after filling, so loading does not count as an edit.
	 */
	private void runOnce() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		migrationTaskData.fillIndependentModels(ReplicationTypes.isAnyReplication(replicationType));
		if("start".equalsIgnoreCase(migrationTaskData.getContext())) {
			migrationTaskMethods.setupConditionsForStart();
		}

		if(Strings.CI.equalsAny(migrationTaskData.getContext(), "new",
				"edit", "copy")) {
			// For new, edit and copy the form starts from defaults: the four checkboxes selected,
			// the filters cleared and backup days as the base.
			getMigrationTaskPanel().getComboBoxMigrationTaskNames().setSelected(null);
			getMigrationTaskPanel().getCheckBoxC().setSelected(true);
			getMigrationTaskPanel().getCheckBoxF().setSelected(true);
			getMigrationTaskPanel().getCheckBoxD().setSelected(true);
			getMigrationTaskPanel().getCheckBoxI().setSelected(true);

			getMigrationTaskPanel().getComboBoxTask().setSelectedItem(null);
			getMigrationTaskPanel().getComboBoxTaskgroup().setSelectedItem(null);
			getMigrationTaskPanel().getComboBoxClient().setSelectedItem(null);
			getMigrationTaskPanel().getComboBoxBasedOn().setSelectedItem(MigrationData.SESAM_DAYS);
			// The target pool list is built from the source pool selected at this point, before
			// the pool selection is cleared below.
			migrationTaskData.fillTargetPoolCBModel((MediaPools) getMigrationTaskPanel().getComboBoxSourcepool().getSelected(), null);

			//clear the selection of the pool and drive combo boxes
			getMigrationTaskPanel().getComboBoxSourcepool().setSelectedItem(null);
			getMigrationTaskPanel().getComboBoxSourcedrive().setSelectedItem(null);
			getMigrationTaskPanel().getComboBoxSourceIName().setSelectedItem(null);
			getMigrationTaskPanel().getComboBoxTargetdrive().setSelectedItem(null);
		}

		//set up bold label and certain filled combo boxes
		migrationTaskMethods.fillMigrationPanel(this, migrationTaskPanel, migrationTaskData, null);

		//events table needs independent handling
		final Thread t = new Thread(this::fillMigrationEventsTableModel);
		t.start();

		if (getMigrationTaskPanel().getComboBoxMigrationTaskNames().getSelected() != null) {
			MigrationTasks migTask = (MigrationTasks) getMigrationTaskPanel().getComboBoxMigrationTaskNames().getSelected();
			if(Strings.CI.equalsAny(migrationTaskData.getContext(), "copy")) {
				// A copy works on a new MigrationTasks with the prefixed name, so the selected
				// task's name is not changed.
				migTask = new MigrationTasks(migTask);
				migTask.setName(I18n.get("MigrationDialog.Text.CopyPrefix", migTask.getName()));
				getMigrationTaskPanel().getTextFieldMigrationTask().setText(migTask.getName());
			}
			migrationTaskData.setCurrentTask(migTask);
		}

		migrationTaskMethods.setupTextFieldMigrationTaskListener();

    	setupListeners();

		migrationTaskMethods.switchButtons(buttonPanel, migrationTaskData);
		migrationTaskMethods.switchFilterPanel(migrationTaskPanel, ReplicationTypes.isAnyReplication(replicationType));
		migrationTaskMethods.setupFocus(buttonPanel);

		// A copy starts as changed, so Save creates it even if the user edits nothing; in every
		// other context the changed flag starts cleared.
		migrationTaskData.setChanged(Strings.CI.equalsAny(migrationTaskData.getContext(), "copy"));

		if(Strings.CI.equalsAny(migrationTaskData.getContext(), "edit")) {
			MigrationTasks task = migrationTaskData.getCurrentTask();
            if (task != null) {
            	boolean canWrite = true;
            	try {
            		// As in doApplyAction, a failed ACL check counts as write access; a denial
            		// disables Save, Delete and the schedules panel.
            		canWrite = connection.getAccess().getAclsDao().canWrite(task, MigrationTasksDao.class.getSimpleName());
            	} catch (ServiceException e) {}
            	if (!canWrite) {
            		buttonPanel.getButtonSave().setEnabled(false);
            		buttonPanel.getButtonDelete().setEnabled(false);
            	}
            	getMigrationEventsPanel().updateEnablement(canWrite);
            }
		} else if(Strings.CI.equalsAny(migrationTaskData.getContext(), "new")) {
			//new tasks default to relative backup days
			getMigrationTaskPanel().getRadioButtonRelSicherungstag().setSelected(true);
		}

		// Marks the panel as filled once all defaults and listeners are set.
		migrationTaskPanel.setInitialized(true);
		migrationTaskPanel.setMigrationPeriodLabel();
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Loads schedules and events in a separate thread when the dialog opens, the table is filled on the EDT.
	 */
	private void fillMigrationEventsTableModel() {
		// Must run off the event thread, since the server calls here may block.
		assert !SwingUtilities.isEventDispatchThread();
		final List<Schedules> schedules = new ArrayList<>();
		// The schedules are copied into a local list, so a null result from the server leaves an
		// empty list instead of null.
		final List<Schedules> candidates = connection.getAccess().getSchedules();
		if (candidates != null && !candidates.isEmpty()) {
			schedules.addAll(candidates);
		}
		final MigrationEventsFilter migrationFilter = new MigrationEventsFilter();
		final MigrationTasks migTask = (MigrationTasks) getMigrationTaskPanel().getComboBoxMigrationTaskNames().getSelected();
		if (migTask != null) {
			migrationFilter.setMigrationTaskName(migTask.getName());
		}
		// Start and new contexts have no stored events to match, so the list stays null and every
		// row starts unassigned.
		vMigrationEventsByTask = Strings.CI.equalsAny(migrationTaskData.getContext(), "start", "new")
				? null
				: connection.getAccess().getMigrationEventsFiltered(migrationFilter);
		if (schedules != null) {
			// Table rows are added on the event thread. These runnables run after runOnce
			// finishes, so the table listener is already in place and sees the rows as insertions,
			// not updates.
			SwingUtilities.invokeLater(() -> {
				for (final Schedules s : schedules) {
					// One row per schedule: by default an unassigned event that runs with priority
					// 1 and takes the migrated and submit flags from the selected task.
					MigrationEvents originalEvent = new MigrationEvents();
					assert originalEvent != null;
					originalEvent.setExec(Boolean.TRUE);
					originalEvent.setPriority(1L);
					originalEvent.setScheduleName(s.getName());
					if (migTask != null) {
						originalEvent.setMigratedFlag(migTask.getMigratedFlag());
						originalEvent.setSubmitFlag(migTask.getSubmitFlag());
					}
					boolean w = true;
					try {
						// The ACL check runs here on the event thread, once per schedule; a failed
						// check counts as writable.
						w = connection.getAccess().getAclsDao().canWrite(s, SchedulesDao.class.getSimpleName());
					} catch (final ServiceException e) {}
					Boolean b = false;
					if ((vMigrationEventsByTask != null) && !vMigrationEventsByTask.isEmpty()) {
						for (final MigrationEvents me : vMigrationEventsByTask) {
							// The match uses the exact, case-sensitive schedule name; the first
							// stored event for a schedule replaces the default and marks the row
							// as assigned.
							if (Strings.CS.equals(me.getScheduleName(), s.getName())) {
								originalEvent  = me;
								b = true;
								break;
							}
						}
					}
					getMigrationEventsTableModel().addRow(
							originalEvent,
							ModelTableModel.createCustomDataMap(
									"s_assigned", b,
									"s_writable", w));
				}
				TableUtils.autoResizeAllColumns(getMigrationEventsPanel().getMigrationEventsTable());
			});
		}
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Created once with the tabs in the center and the buttons at the bottom; getTabbedPane at
		// first holds only the task tab.
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();



			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = UIFactory.createJTabbedPane();

			tabbedPane.addTab(I18n.get(ReplicationTypes.isAnyReplication(replicationType)
				? "Column.ReplicationTask"
				: "Column.MigrationTask"
			), getMigrationTaskPanel());

		}
		return tabbedPane;
	}

	private MigrationEventPanel getMigrationTaskPanel() {
		if (migrationTaskPanel == null) {
			// "forTask" and the replication flag are passed to the panel's constructor, so
			// replicationType must already be set.
			migrationTaskPanel = new MigrationEventPanel("forTask", ReplicationTypes.isAnyReplication(replicationType), connection);

		}
		return migrationTaskPanel;
	}

	private ButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new ButtonPanel();
		}
		return buttonPanel;
	}


	/**
	 * Exposes the panel's unlimited label to callers outside the dialog.
	 */
	public JLabel getLabelUnlimited() {
		return getMigrationTaskPanel().getLabelUnlimited();
	}

	private JTable getMigrationEventsTable() {
		return getMigrationEventsPanel().getMigrationEventsTable();
	}

	private MigrationEventsPanel getMigrationEventsPanel() {
		if (migrationEventsPanel == null) {
			migrationEventsPanel = new MigrationEventsPanel(getMigrationEventsTableModel(), ReplicationTypes.isAnyReplication(replicationType));
		}
		return migrationEventsPanel;
	}

	private MigrationEventsTableModel getMigrationEventsTableModel() {
		if (migrationEventsTableModel == null) {
			migrationEventsTableModel = new MigrationEventsTableModel();
			// Every change to the model, including each added row, resizes all columns of the
			// table once it exists.
			migrationEventsTableModel.addTableModelListener(l -> {
				final JTable table = getMigrationEventsTable();
				if (table != null) {
					TableUtils.autoResizeAllColumns(table);
				}
			});
		}
		return migrationEventsTableModel;
	}
}

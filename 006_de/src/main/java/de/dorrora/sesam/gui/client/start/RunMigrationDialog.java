/*
 * A dialog that starts one migration or replication task on the server, either at once or at a
 * chosen time, optionally with a delay, a relative end time and a follow-up command. The
 * constructor only builds the two tabs, the settings panel and the run-start panel, plus the
 * button bar; task data is loaded and listeners are wired when the window first opens. On start,
 * the choices on both tabs are copied into a MigrateDto with a generated schedule name and passed
 * to the migration events DAO. The dialog is then closed, and its bounds are saved for the next
 * opening.
 */
package de.dorrora.sesam.gui.client.start;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.migration.MigrationEventData;
import de.dorrora.sesam.gui.client.migration.MigrationEventPanel;
import de.dorrora.sesam.gui.client.migration.MigrationMethods;
import de.dorrora.sesam.gui.client.migration.MigrationTaskData;
import de.dorrora.sesam.gui.client.migration.ValueChangedListener;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TermsFilter;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialog for Migration Task starting
 */

public class RunMigrationDialog extends JDialog {

	private static final long serialVersionUID = -4657908253405858384L;

	/**
	 * Server connection used for every lookup and for the final start call. The constructor
	 * asserts it is non-null.
	 */
	private final LocalDBConns connection;

	private final ContextLogger logger = new ContextLogger(getClass());

	/**
	 * Starts as the task the caller passed in, or null. initDialog fills it from the combo box
	 * when null, and the start action later overwrites it with the generated schedule name.
	 */
	private String migrationTaskName;

	/**
	 * Decides the mode of the whole dialog: which tasks are listed, which end-time controls are
	 * shown, and which I18n variant (1 for replication, 0 for migration) is used for the title and
	 * messages.
	 */
	private final String replicationType;

	private String currentScheduleName;

	private MigrationTaskData migrationTaskData;

	private MigrationEventData migrationEventData;

	private MigrationMethods migrationEventMethods;

	private DefaultButtonPanel buttonPanel;

	private final JTabbedPane tabPane = UIFactory.createJTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
	private JPanel runStartTab;

	private RunStartPanel runStartPanel;

	private JPanel mainTab;

	/**
	 * Package-visible and created lazily by getMigrationEventPanel. Code that reads the field
	 * directly relies on the getter having already been called.
	 */
	MigrationEventPanel migrationEventPanel;

	private MigrationEventPanel migrationTaskPanel;

	/**
	 * Creates the dialog for a migration (not a replication), as the older tree views open it.
	 */
	public RunMigrationDialog(final Window parent, final String migrationTaskName, final LocalDBConns connection) {
		this(parent, migrationTaskName, ReplicationTypes.SEP_MIGRATION, connection);
	}

	/**
	 * Builds only the static layout and placement. initDialog is deferred to the windowOpened
	 * event so that server lookups and listener wiring happen on a visible dialog.
	 */
	public RunMigrationDialog(final Window parent, final String migrationTaskName, final String replicationType, final LocalDBConns connection) {
		super(parent);
		this.migrationTaskName = migrationTaskName;
		this.replicationType = replicationType;
		this.connection = connection;
		assert connection != null;

		initialize();
		customInit();
	}

	private void initialize() {
		getContentPane().setLayout(new BorderLayout());
		// Keeps the window at least 880 by 820, after UIFactory has adjusted the size.
		setMinimumSize(UIFactory.verifyDimension(new Dimension(880, 820)));
		tabPane.addTab(I18n.get("Label.Settings"), getMainTab());

		tabPane.addTab(I18n.get("Column.ExecutionTime"), getRunStartTab());

		getContentPane().add(tabPane, BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

		setTitle(I18n.get("RunMigrationDialog.Title.ImmediateStartMigration", ReplicationTypes.isAnyReplication(replicationType) ? 1 : 0)); //$NON-NLS-1$
	}

	private void customInit() {
		// Registers the window listener that runs initDialog on open and saves the bounds on
		// close. It must be registered before the dialog is shown, or initialization never
		// happens.
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		// Restores the last saved position and size if there is one; otherwise the dialog is
		// centered on the screen.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * Wires the button, spinner and checkbox listeners after initDialog has filled the panels.
	 * This keeps the initial filling from firing these handlers.
	 */
	private void initListener() {
		SymAction lSymAction = new SymAction();
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonStart().addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		getRunStartPanel().getDelayTimeCheckBox().addItemListener(lSymItem);
		getRunStartPanel().getEndTimeCheckBox().addItemListener(lSymItem);
		getRunStartPanel().getStartSpinner().addItemListener(lSymItem);
		getRunStartPanel().getEndTimeAbsSpinner().addItemListener(lSymItem);
		SymChangeListener lSymChange = new SymChangeListener();
		getRunStartPanel().getEndTimeRelSpinner().addChangeListener(lSymChange);
		getRunStartPanel().getDelayTimeSpinner().addChangeListener(lSymChange);

		// Replication runs get no end time, so all four end-time controls are hidden.
		// updateEndTimeNote then also hides the note, because the relative spinner is invisible.
		getRunStartPanel().getEndTimeCheckBox().setVisible(!ReplicationTypes.isAnyReplication(replicationType));
		getRunStartPanel().getEndTimeRelSpinner().setVisible(!ReplicationTypes.isAnyReplication(replicationType));
		getRunStartPanel().getEndTimeAbsLabel().setVisible(!ReplicationTypes.isAnyReplication(replicationType));
		getRunStartPanel().getEndTimeAbsSpinner().setVisible(!ReplicationTypes.isAnyReplication(replicationType));

		getMigrationEventPanel().getComboBoxTargetpool().addItemListener(lSymItem);

		getMigrationEventPanel().setInitialized(true);
		getMigrationEventPanel().setMigrationPeriodLabel(connection);
	}

	/**
	 * Sets up the data objects, fills the task combo box and selects the starting task. If the
	 * combo box ends up empty, it shows a timed notice and throws NullPointerException, which
	 * RunMigrationDialog_windowOpened catches to dispose the dialog.
	 */
	public void initDialog() {
		String orgSelectedItemName = migrationTaskName;

		getMigrationEventPanel().getCheckBoxSubmit().setVisible(true);

		// The task data is backed by the separate "forTask" panel, which no tab shows. Only the
		// "forEvent" panel is visible to the user.
		migrationTaskData = new MigrationTaskData(getMigrationTaskPanel());
		if (migrationTaskName != null) {
			MigrationTasks currentTask = connection.getAccess().getMigrationTask(migrationTaskName);
			migrationTaskData.setCurrentTask(currentTask);
		}

		migrationEventData = new MigrationEventData(getMigrationEventPanel());
		migrationEventData.setServerConnection(connection);
		migrationEventData.setContext("schedule"); //$NON-NLS-1$
		migrationEventData.fillIndependentModels(ReplicationTypes.isAnyReplication(replicationType));

		migrationEventMethods = new MigrationMethods(getMigrationEventPanel(), migrationEventData);
		migrationEventMethods.setupPanelListeners(getButtonPanel().getButtonStart());

		getMigrationEventPanel().getLevelAdjuster().setValue(0);

		fillMigrationNames(getMigrationEventPanel());

		// No task matches this dialog's mode. The notice closes itself after 3 seconds, and the
		// exception aborts the rest of initDialog.
		if (getMigrationEventPanel().getComboBoxMigrationTaskNames().getModel().getSize() == 0) {
			String message = I18n.get("RunMigrationDialog.Message.NoMigrationTaskDefined", ReplicationTypes.isAnyReplication(replicationType) ? 1
					: 0); //$NON-NLS-1$
			TimedJOptionPane.showTimeoutDialog(this, message, I18n.get("Common.Title.Information"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, 3); //$NON-NLS-1$
			throw new NullPointerException(message);
		}

		// A preset task with a non-empty name is selected in the combo box; otherwise the first
		// entry becomes both the selection and the current task.
		if (migrationTaskData.getCurrentTask() != null && StringUtils.isNotEmpty(migrationTaskData.getCurrentTask().getName())) {
			getMigrationEventPanel().getComboBoxMigrationTaskNames().setSelectedItem(migrationTaskData.getCurrentTask());
		} else {
			migrationTaskData.setCurrentTask((MigrationTasks) getMigrationEventPanel().getComboBoxMigrationTaskNames().selectFirst());
		}
		getMigrationEventPanel().getComboBoxMigrationTaskNames().setVisible(true);

		getMigrationEventPanel().getTextFieldMigrationTask().setVisible(false);

		if (ExpertModes.BASIC.equals(DefaultsAccess.getExpertMode(null))) {
			getMigrationEventPanel().getLabelMigrationOptions().setVisible(false);
			getMigrationEventPanel().getTextFieldMigrationOptions().setVisible(false);
		}

		// Opened without a task, so the name of whatever is now selected is used as the given task
		// name for filling the panel.
		if (migrationTaskName == null) {
			MigrationTasks item = (MigrationTasks) getMigrationEventPanel().getComboBoxMigrationTaskNames().getSelected();
			migrationTaskName = item.getName();
		}
		migrationEventData.setGivenTaskName(migrationTaskName);

		migrationEventMethods.fillMigrationPanel(this, getMigrationEventPanel(), migrationEventData, migrationTaskData.getCurrentTask());

		// Hier muss der Focus auf die Migration-Task gesetzt werden
		// Dadurch wird auch getStateChanged() immer aktiviert

		getMigrationEventPanel().getComboBoxMigrationTaskNames().requestFocus();

		// Built from the event data's current MigrateDto, taken after fillMigrationPanel has run,
		// so the listener starts from the values just loaded.
		ValueChangedListener migrationEventChangedListener = new ValueChangedListener(getMigrationEventPanel(), migrationEventData, migrationEventMethods, migrationEventData
				.getMigrateDto().toMigrationEvent());

		migrationEventChangedListener.setupChangedListener();

		if (migrationTaskName != null) {
			getMigrationEventPanel().getComboBoxMigrationTaskNames().setSelectedItem(migrationTaskName);
		}

		// The task-name listener is added only after all the selections made in code above. Those
		// selections therefore do not trigger handleTaskNameUpdate and a second panel refill.
		setupComboBoxMigrationTaskNamesListener();

		MediaPools sourcePool = (MediaPools) migrationEventPanel.getComboBoxSourcepool().getSelected();
		MediaPools targetPool = (MediaPools) migrationEventPanel.getComboBoxTargetpool().getSelected();

		// Start stays disabled unless both a source pool and a target pool are selected.
		// switchFilterEventPanel below may still enable it for replication.
		getButtonPanel().getButtonStart().setEnabled(sourcePool != null && targetPool != null);

		// When the caller named a specific task, the user cannot switch to another task in this
		// dialog.
		if (orgSelectedItemName != null) {
			getMigrationEventPanel().getComboBoxMigrationTaskNames().setEnabled(false);
		}

		getMigrationEventData().setChanged(true);

		MigrationTasks mTask = (MigrationTasks) getMigrationEventPanel().getComboBoxMigrationTaskNames().getSelected();
		switchFilterEventPanel(mTask);
	}

	/*************************************************************************
	 * Inner class for treating events
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			Object object = event.getSource();

			if (getButtonPanel().getButtonCancel().equals(object)) {
				Cancel_actionPerformed(event);
			} else if (getButtonPanel().getButtonStart().equals(object)) {
				Ok_actionPerformed(event);
			}

		}
	}

	private void Cancel_actionPerformed(final java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Validates the target pool, builds a schedule name and the schedule parameters from the
	 * run-start tab, and sends the MigrateDto to the server. It finishes by showing a timed
	 * confirmation and closing the dialog. The Start button is disabled while this runs, so a
	 * second click cannot submit twice.
	 */
	private void Ok_actionPerformed(final java.awt.event.ActionEvent event) {

		String method = "Ok_actionPerformed"; //$NON-NLS-1$

		logger.start(method);

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getButtonPanel().getButtonStart().setEnabled(false);

		// check if any target pool is selected
		MediaPools pool = (MediaPools) getMigrationEventPanel().getComboBoxTargetpool().getSelected();
		// Without a target pool, the method stops and resets the Start button and the cursor, so
		// the user can pick a pool and try again.
		if (pool == null) {
			// no Pool selected
			JXOptionPane.showMessageDialog(this, // parentComponent,
					I18n.get("RunMigrationDialog.PleaseSelectATargetPool"), // Message //$NON-NLS-1$
					I18n.get("Common.Title.Error"), // Title of the dialog box //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE); // type of message //$NON-NLS-1$
			getMigrationEventPanel().getComboBoxTargetpool().requestFocus();
			getButtonPanel().getButtonStart().setEnabled(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		} else {
			// Copies the current panel values into the event data before the MigrateDto is read
			// from it below.
			migrationEventData.update(migrationEventPanel);
		}

		// create a unique schedule-name from migration task name
		// and term id
		String name = getMigrationEventPanel().getTextFieldMigrationTask().getText();
		// The maximum term id from the server is appended to the task name, so repeated starts of
		// the same task get different schedule names.
		String termId = String.valueOf(connection.getAccess().getMaxIdFromTerms());
		String fullName = name + termId;

		// maximum schedule name length is limited
		int MAX_SCHEDULE_NAME_LENGTH = 30;
		// Only the task-name part is shortened, so the term id always stays whole. Example: a
		// 31-character name plus term id "1234" gives 35 characters; dif is 5, the name is cut to
		// 26 characters, and the full name is exactly 30.
		if (fullName.length() > MAX_SCHEDULE_NAME_LENGTH) {
			int dif = fullName.length() - MAX_SCHEDULE_NAME_LENGTH;
			name = name.substring(0, name.length() - dif);
			fullName = name + termId;
		}
		setCurrentScheduleName(fullName);
		// The generated schedule name also replaces migrationTaskName, so getSelectedItemName
		// returns the schedule name from here on.
		setSelectedItemName(fullName);

		EventsScheduleParamDto scheduleDto = new EventsScheduleParamDto();

		// find out whether an end time or a delay is set
		Long lifeTime = null;
		// Lifetime and duration stay null unless their checkbox is ticked. Both values are in
		// minutes, as returned by the run-start panel.
		if (getRunStartPanel().getEndTimeCheckBox().isSelected()) {
			lifeTime = getRunStartPanel().getRelEndTimeMinutes();
		}
		scheduleDto.setLifeTime(lifeTime);

		Long duration = null;
		if (getRunStartPanel().getDelayTimeCheckBox().isSelected()) {
			duration = getRunStartPanel().getDelayTimeMinutes();
		}
		scheduleDto.setDuration(duration);

		Date startDate = getStart();
		// getStart has already shown an error, re-enabled Start and reset the cursor, so returning
		// here leaves the dialog open for a corrected date.
		if (startDate == null) {
			return;
		}
		scheduleDto.setStartTime(HumanDate.getTime(startDate));
		scheduleDto.setStartDate(startDate);

		MigrateDto migrateDto = getMigrationEventData().getMigrateDto();
		migrateDto.setScheduleName(getCurrentScheduleName());
		migrateDto.setScheduleParams(scheduleDto);

		MigrationTasks chosenMigrationTask = getMigrationEventData().getChosenMigrationTask();
		// A task without a replication type is sent as a plain migration.
		if (chosenMigrationTask.getReplicationType() == null) {
			chosenMigrationTask.setReplicationType(new ReplicationTypes("SEP Migration")); //$NON-NLS-1$
		}

		migrateDto.setMigrationTask(chosenMigrationTask);
		String followUp = getRunStartPanel().getFollowUpContent().getText();
		// An empty follow-up field is sent as null rather than as an empty string.
		if (followUp.equals("")) { //$NON-NLS-1$
			followUp = null;
		}
		migrateDto.setFollowUp(followUp);
		try {
			connection.getAccess().getMigrationEventsDao().startMigrate(migrateDto);
		} catch (ServiceException e) {
			// Server errors are passed to the access object's handler; the method then goes on to
			// refresh the tree and show the started message.
			connection.getAccess().handleException(e);
		}

		// Refresh child tree
		CenterArea.getInstance().refreshTreeOfActiveTab();

		TermsFilter filter = new TermsFilter();
		filter.setSchedule(getCurrentScheduleName());
		filter.maxResults = 1;

		// The confirmation closes itself after 3 seconds, before the dialog is disposed.
		TimedJOptionPane.showTimeoutDialog( //
				this, //
				I18n.get("RunMigrationDialog.Dialog.MigrationStarted", ReplicationTypes.isAnyReplication(replicationType) ? 1 : 0), //$NON-NLS-1$
				I18n.get("Common.Title.Information"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, //
				null, //
				null, //
				3);
		doDisposeAction();
		setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

	}

	/*************************************************************************
	 * Inner class for treating item events
	 */
	private class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(final java.awt.event.ItemEvent event) {
			Object source = event.getSource();
			if (source == getRunStartPanel().getDelayTimeCheckBox()) {
				delayTimeCheckBox_itemStateChanged(event);
			} else if (source == getMigrationEventPanel().getComboBoxTargetpool()) {
				targetpool_itemStateChanged(event);
			} else if (source == getRunStartPanel().getEndTimeCheckBox()) {
				endTimeCheckBox_itemStateChanged(event);
			} else if (source == getRunStartPanel().getStartSpinner()) {
				startSpinner_itemStateChanged(event);
			} else if (source == getRunStartPanel().getEndTimeAbsSpinner()) {
				endTimeAbsSpinner_itemStateChanged(event);
			}
		}
	}

	private void targetpool_itemStateChanged(final java.awt.event.ItemEvent event) {
		// nothing to do
	}

	/**
	 * The two state-change values are tested separately, so the panel is only told to select or
	 * deselect the delay on an actual SELECTED or DESELECTED event.
	 */
	private void delayTimeCheckBox_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (event.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
			getRunStartPanel().deselectDelay();
		} else if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			getRunStartPanel().selectDelay();
		}
	}

	private void endTimeCheckBox_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (event.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
			getRunStartPanel().deselectEndTime();
		} else if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			getRunStartPanel().selectEndTime();
		}
		// The note depends on the checkbox state, so it is refreshed after every toggle.
		updateEndTimeNote();
	}

	/**
	 * A new start time also moves the absolute end-time spinner: its date is reset, and its
	 * allowed range becomes the span from the start to the panel's computed maximum end time.
	 */
	private void startSpinner_itemStateChanged(final java.awt.event.ItemEvent event) {
		Calendar startCal = getRunStartPanel().getStartSpinner().getCalendar();
		Date date = getRunStartPanel().changedStartTimeSpinner(startCal);
		getRunStartPanel().getEndTimeAbsSpinner().setDate(date);
		getRunStartPanel().getEndTimeAbsSpinner().setMinDate(startCal);
		getRunStartPanel().getEndTimeAbsSpinner().setMaxDate(getRunStartPanel().calculateMaxEndTime(startCal));
	}

	/**
	 * Keeps the relative end-time spinner in step with the absolute one. When both already agree
	 * in day, year, hour and minute, it returns early; this stops the two spinners' listeners from
	 * setting each other back and forth.
	 */
	private void endTimeAbsSpinner_itemStateChanged(final java.awt.event.ItemEvent event) {
		Date date = getRunStartPanel().changedEndTimeAbsSpinner();
		Date currentDate = (Date) getRunStartPanel().getEndTimeRelSpinner().getValue();
		boolean b1 = HumanDate.compareDayAndYear(date, currentDate);
		boolean b2 = HumanDate.compareHoursAndMinutes(date, currentDate);
		if (b1 && b2) {
			return;
		}
		getRunStartPanel().getEndTimeRelSpinner().setValue(date);
		updateEndTimeNote();
	}

	/**
	 * The note is shown only when end-time controls are visible (never in replication mode) and
	 * the end time is ticked. Its text includes the relative day count from the run-start panel.
	 */
	private void updateEndTimeNote() {
		if (!getRunStartPanel().getEndTimeRelSpinner().isVisible() || !getRunStartPanel().getEndTimeCheckBox().isSelected()) {
			getMigrationEventPanel().getLabelNote().setVisible(false);
		} else {
			getMigrationEventPanel().getLabelNote().setText(
					I18n.get("RunStartPanel.Label.BackupCanceled", I18n.get("RunStartPanel.Label.Migration"), getRunStartPanel().getRelDays()));
			getMigrationEventPanel().getLabelNote().setVisible(true);
		}
	}

	/*************************************************************************
	 * Inner class for treating change events
	 */
	private class SymChangeListener implements ChangeListener {

		@Override
		public void stateChanged(final ChangeEvent event) {
			Object source = event.getSource();
			if (source == getRunStartPanel().getEndTimeRelSpinner()) {
				endTimeRelSpinner_stateChanged(event);
			} else if (source == getRunStartPanel().getDelayTimeSpinner()) {
				delayTimeSpinner_stateChanged(event);
			}
		}
	}

	/**
	 * Mirror of endTimeAbsSpinner_itemStateChanged: copies the relative end time into the absolute
	 * spinner unless they already match to the minute.
	 */
	private void endTimeRelSpinner_stateChanged(final ChangeEvent event) {
		Date date = getRunStartPanel().changedEndTimeRelSpinner();
		Date currentDate = getRunStartPanel().getEndTimeAbsSpinner().getDate();
		boolean b1 = HumanDate.compareDayAndYear(date, currentDate);
		boolean b2 = HumanDate.compareHoursAndMinutes(date, currentDate);
		if (b1 && b2) {
			return;
		}
		getRunStartPanel().getEndTimeAbsSpinner().setDate(date);
	}

	private void delayTimeSpinner_stateChanged(final ChangeEvent event) {
		getRunStartPanel().changedDelayTimeSpinner();
	}

	/*************************************************************************
	 * Inner class to treat window-events
	 */
	private class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RunMigrationDialog.this) {
				RunMigrationDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RunMigrationDialog.this) {
				RunMigrationDialog_windowClosing(event);
			}
		}

	}

	/**
	 * Runs the deferred initialization once the dialog is visible. Listener wiring and the initial
	 * note update happen only if initDialog succeeded.
	 */
	private void RunMigrationDialog_windowOpened(final java.awt.event.WindowEvent event) {
		try {
			initDialog();
		} catch (NullPointerException e) {
			doDisposeAction();
			return;
		}
		initListener();
		updateEndTimeNote();
		getButtonPanel().getButtonCancel().requestFocus();
	}

	private void RunMigrationDialog_windowClosing(final java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * combo box listener
	 *
	 */
	private void setupComboBoxMigrationTaskNamesListener() {
		// Only SELECTED events are handled; the DESELECTED event that Swing fires for the previous
		// item in the same change is ignored.
		getMigrationEventPanel().getComboBoxMigrationTaskNames().addItemListener(event -> {
			if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
				MigrationTasks mTask = (MigrationTasks) getMigrationEventPanel().getComboBoxMigrationTaskNames().getItem(event);
				handleTaskNameUpdate(mTask);
			}
		});
	}

	/**
	 * Saves the bounds before disposing, so Placer.retrieveBounds can restore them the next time
	 * the dialog opens. Any exception from either step is ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * fills the migration task combo box with the tasks matching the
	 * replication type of this dialog
	 *
	 * @param migrationPanel
	 *            the panel holding the combo box
	 */
	private void fillMigrationNames(final MigrationEventPanel migrationPanel) {
		assert migrationPanel != null;
		List<MigrationTasks> items = new ArrayList<>();
		List<MigrationTasks> candidates = connection.getAccess().getMigrationTasks();
		for (MigrationTasks candidate : candidates) {
			boolean isReplication = candidate.getReplicationType() != null && candidate.getReplicationType().isAnyReplication();
			if (ReplicationTypes.isAnyReplication(replicationType) && !isReplication || !ReplicationTypes.isAnyReplication(replicationType) && isReplication) {
				continue;
			}
			items.add(candidate);
		}
		migrationPanel.getComboBoxMigrationTaskNames().setItems(items);
	}

	/**
	 * Reloads the panel for a newly chosen task by name, passing null as the task so that
	 * fillMigrationPanel works from the given name. Start is then enabled without checking the
	 * pools.
	 */
	private void handleTaskNameUpdate(final MigrationTasks item) {
		assert item != null;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		getMigrationEventData().setGivenTaskName(item.getName());
		migrationEventMethods.fillMigrationPanel(this, getMigrationEventPanel(), getMigrationEventData(), null);

		getButtonPanel().getButtonStart().setEnabled(true);
		setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The panel is treated as replication if either the selected task or the dialog's own type is
	 * a replication. Replication mode enables Start and switches the filter and target-parameter
	 * sections; the null checks skip the switching until the methods and panel exist.
	 */
	private void switchFilterEventPanel(final MigrationTasks mTask) {

		boolean isReplication = (mTask != null && mTask.getReplicationType() != null && mTask.getReplicationType().isAnyReplication()
				|| ReplicationTypes.isAnyReplication(replicationType));
		if (isReplication) {
			getButtonPanel().getButtonStart().setEnabled(true);
		}
		if (migrationEventMethods != null && migrationEventPanel != null) {
			migrationEventMethods.switchFilterPanel(migrationEventPanel, isReplication);
			migrationEventMethods.switchTargetParameter(migrationEventPanel, isReplication);

		}

	}

	/*************************************************************************
	 * GETTERS
	 */

	private JPanel getMainTab() {
		if (mainTab == null) {
			mainTab = UIFactory.createJPanel();
			mainTab.setLayout(new BorderLayout());
			mainTab.add(getMigrationEventPanel(), BorderLayout.CENTER);
		}
		return mainTab;
	}

	public MigrationEventPanel getMigrationEventPanel() {
		if (migrationEventPanel == null) {
			// The settings panel is built in "forEvent" mode; the final true is passed only here,
			// not for the "forTask" panel.
			migrationEventPanel = new MigrationEventPanel("forEvent", ReplicationTypes.isAnyReplication(replicationType), true);

			// The note label starts visible for every type except this one replication type.
			// updateEndTimeNote later sets its real visibility after the dialog opens.
			if (!"SEP Si3 Replication".equals(this.replicationType)) { //$NON-NLS-1$
				migrationEventPanel.getLabelNote().setVisible(true);
			}
		}
		return migrationEventPanel;
	}

	public MigrationEventPanel getMigrationTaskPanel() {
		if (migrationTaskPanel == null) {
			migrationTaskPanel = new MigrationEventPanel("forTask", ReplicationTypes.isAnyReplication(replicationType));
		}
		return migrationTaskPanel;
	}

	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// The DefaultButtonPanel is given these button ids, and its Start button begins
			// disabled until initDialog or a task selection enables it.
			int[] buttons = { 6, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
			buttonPanel.getButtonStart().setEnabled(false);
		}
		return buttonPanel;
	}

	private JPanel getRunStartTab() {
		if (runStartTab == null) {
			runStartTab = UIFactory.createJPanel();
			runStartTab.setLayout(new BorderLayout());
			runStartTab.add(getRunStartPanel(), BorderLayout.CENTER);
		}
		return runStartTab;
	}

	/**
	 * Created lazily with the connection, so the run-start controls exist for both the tab and the
	 * listener wiring, whichever asks first.
	 */
	private RunStartPanel getRunStartPanel() {
		if (runStartPanel == null) {
			runStartPanel = new RunStartPanel(connection);
		}
		return runStartPanel;
	}

	public MigrationTaskData getMigrationTaskData() {
		return migrationTaskData;
	}

	public MigrationEventData getMigrationEventData() {
		return migrationEventData;
	}

	public String getSelectedItemName() {
		return migrationTaskName;
	}

	public void setSelectedItemName(final String selectedItemName) {
		this.migrationTaskName = selectedItemName;
	}

	String getCurrentScheduleName() {
		return currentScheduleName;
	}

	void setCurrentScheduleName(final String name) {
		this.currentScheduleName = name;
	}

	/**
	 * Converts the start spinner's date to server time through the connection and zeroes the
	 * seconds. If the spinner or the conversion throws, the method shows a date-format error,
	 * restores Start and the cursor, and returns null, which makes the start action stop.
	 */
	private Date getStart() {
		GregorianCalendar start = connection.getCalendar();
		try {
			Date d = getRunStartPanel().getStartSpinner().getDate();
			start.setTime(connection.getAccess().serverTime(d));
		} catch (Exception e) {
			JXOptionPane.showMessageDialog(this, // parentComponent,
					I18n.get("Error.WrongDateFormat"), // Message //$NON-NLS-1$
					I18n.get("Common.Title.Error"), // Title of the dialog box //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE); // type of message //$NON-NLS-1$
			getRunStartPanel().getStartSpinner().requestFocus();
			getButtonPanel().getButtonStart().setEnabled(true);
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			return null;
		}
		start.set(Calendar.SECOND, 0);
		return start.getTime();
	}
}

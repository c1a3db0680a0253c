package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MigrationDialog;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.CaretShifter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScheduleDialog extends UpdateableJDialog {
	class CmdEventSymActionListener implements ActionListener {
		public void actionPerformed(ActionEvent actionEvent) {
			Object object = actionEvent.getSource();
			// Routing compares sources by identity. Each getter used here must return the same
			// component instance on every call.
			if (object == cmdEventPanel.getButtonAuswahl())
				Auswahl_actionPerformed(actionEvent);
		}
	}

	class SymChange implements javax.swing.event.ChangeListener {
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			// Only the base tabbed pane of the schedule panel is routed; other change sources are
			// ignored.
			if (object == getBaseTabbedPane())
				pBaseTabbedPane_stateChanged(event);
		}
	}

	class SymKey extends KeyAdapter {
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == getScheduleTextField())
				scheduleTextField_keyTyped(event);
			if (object == getCmdObject())
				cmdObject_keyTyped(event);
		}
	}

	class SymWindow extends WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			// Only window events of this dialog itself are forwarded.
			if (object == ScheduleDialog.this)
				ScheduleDialog_windowOpened(event);
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == ScheduleDialog.this)
				ScheduleDialog_windowClosing(event);
		}
	}

	private static final long serialVersionUID = 6120152786156825069L;

	private String currentSchedule;

	/**
	 * Kept as an empty string rather than null.
	 */
	private String memSchedule = "";

	private String sTitle;

	private String selectedID;
	private String selectedIconName;
	private String selectedItemName;
	private String defaultDuration = "06:00";
	private String defaultStart = "00:00";

	private String dialogType;

	/**
	 * Stays empty for dialog types whose branch does not set a delete label.
	 */
	private String delText = "";

	/**
	 * Resolved once per dialog instance from the localized resources.
	 */
	private String GETOLDEST = LocalStrings
			.getString("ScheduleDialog._acc_GETOLDEST"); //$NON-NLS-1$

	private String defaultMediaPool;
	private boolean isDefined;
	private boolean isFillDialogFinished;
	private boolean doScheduleTableUpdate = false;
	private boolean doTableUpdate;

	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;
	private boolean showingNewdayEventTab = false;

	private Schedule schedule = null;
	private TaskEvent taskEvent = null;
	private RestoreEvent restoreEvent = null;
	private MediapoolsEvent mediapoolsEvent = null;
	private CommandEvent commandEvent = null;
	private NewdayEvent newdayEvent = null;
	private Term term = null;
	Frame parent;
	TabTree treePanel;

	IconNode parentNode;
	public LocalDBConns dbConnection;

	private boolean isNewlyCalculated = false;
	private boolean useOffsetColumn = false;
	private boolean useSuppressColumn = false;
	private JTabbedPane tabbedPane = new JTabbedPane();
	public UserDefScheduDialog gUDSD = null;
	private static boolean gbUseUDSD = true;

	/**
	 * Static, so the localized text is resolved once when the class loads, not per dialog.
	 */
	private static String gNewSchedule = LocalStrings
			.getString("ScheduleDialog._New_schedule");

	private String new_name = "";
	private boolean useExtern = false;
	private String srcDrive = "-1";
	private String srcPool = "";
	private ScheduleDataAccess dataAccess = null;
	private ScheduleDataConverter dataConverter = null;
	MigrationDialog dialog = null;
	boolean recalculate = true;
	CmdEventSymActionListener cmdEventActionListener = null;
	private JPanel panelMain = null;

	private int normalWidth = 574;
	private int normalHeight = 424;
	private int largeWidth = 678;
	private int largeHeight = 558;
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public ScheduleDialog(Frame parent) {
		super(parent);
		// The dialog is modal and hidden until shown. The normal size applies only when no stored
		// bounds can be restored.
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		setSize(normalWidth, normalHeight);
		setVisible(false);
		getButtonPanel().getCreate().setVisible(false);
		getButtonPanel().getApply().setVisible(false);
		// Style 0 is Font.PLAIN, at 11 points.
		tabbedPane.setFont(new Font("Tahoma", 0, 11)); //$NON-NLS-1$
		tabbedPane.add(getSchedulePanel());
		getSchedulePanel().add(getBaseTabbedPane());
		tabbedPane.add(getTaskEventPanel());
		tabbedPane.add(getMediaEventPanel());
		tabbedPane.add(getCmdEventPanel());
		tabbedPane.add(getNewdayEventPanel());
		tabbedPane.setSelectedComponent(getSchedulePanel());
		tabbedPane.setSelectedIndex(0);
		// Only indices 0 to 3 get titles here; the newday panel at index 4 gets none.
		tabbedPane.setTitleAt(0,
				LocalStrings.getString("ScheduleDialog.Pane_Schedule")); //$NON-NLS-1$
		tabbedPane.setTitleAt(1,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setTitleAt(2,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setTitleAt(3,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$

		panelMain = new JPanel();
		panelMain.setLayout(new BorderLayout());
		panelMain.add(getNextExecPanel(), "South"); //$NON-NLS-1$
		panelMain.add(tabbedPane, "Center"); //$NON-NLS-1$
		getContentPane().add(panelMain, "Center"); //$NON-NLS-1$
		getContentPane().add(getButtonPanel(), "South"); //$NON-NLS-1$

		// restore stored bounds, otherwise center the dialog
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		SymAction lSymAction = new SymAction();
		getOk().addActionListener(lSymAction);
		getApply().addActionListener(lSymAction);
		getDelete().addActionListener(lSymAction);
		getCancel().addActionListener(lSymAction);
		getTaskAuftragRB().addActionListener(lSymAction);
		getTaskAuftragsgruppeRB().addActionListener(lSymAction);
		getBeginButton().addActionListener(lSymAction);
		getEndButton().addActionListener(lSymAction);

		SymKey aSymKey = new SymKey();
		getScheduleTextField().addKeyListener(aSymKey);
		getCmdObject().addKeyListener(aSymKey);

		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		getTaskMemButton().addActionListener(lSymAction);
		getMediaMemButton().addActionListener(lSymAction);

		// Registered in the base constructor, before any values are filled. They stay inactive
		// until isFillDialogFinished becomes true.
		addChangeListeners();
		addCaretPositionCorrectors();
	}

	public ScheduleDialog(Frame parent, String aTitle, String dialogType,
			String selectedIconName, String selectedItemName,
			String selectedID, TabTree treePanel, LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.dialogType = dialogType;
		this.selectedIconName = selectedIconName;
		this.selectedItemName = selectedItemName;
		this.selectedID = selectedID;
		this.dbConnection = dbConnection;
		// Data access is set only when a connection is passed. The default-duration lookup below
		// goes through getDataAccess().
		if (dbConnection != null)
			setDataAccess(new ScheduleDataAccess(dbConnection));

		this.treePanel = treePanel;
		// parentNode is the tree selection at the moment the dialog opens, not when it is later
		// confirmed.
		parentNode = this.treePanel.getSelectionPathNode();

		sTitle = aTitle;
		// The else branch appends dbConnection.serverName, so a connection must be passed unless
		// the first branch is taken.
		if (Globals.getClipped("masterMode") == "0") { //$NON-NLS-1$ //$NON-NLS-2$
			setTitle(aTitle);
		} else {
			setTitle(aTitle
					+ LocalStrings.getString("ScheduleDialog.Title_Server") //$NON-NLS-1$
					+ dbConnection.serverName + "]"); //$NON-NLS-1$
		}
		// An empty server value keeps the built-in "06:00" duration.
		String dur = getDataAccess().getDefaultsValue("default_duration", //$NON-NLS-1$
				"sesam"); //$NON-NLS-1$
		if (!dur.equals(""))
			defaultDuration = dur;
		// check for user defined schedules
		if (!Defaults.showUserDefinedSchedules(dbConnection)
				|| !UserDefScheduDialog.bIsUserScheds(dbConnection)) {
			gbUseUDSD = false;
			getUserDefPanel().setVisible(false);
			getUserDefPanel().setEnabled(false);
			getBaseTabbedPane().setEnabledAt(5, false);
			getBaseTabbedPane().removeTabAt(5);
		}

		// build Tabs
		tabbedPane.removeAll();
		tabbedPane.add(getSchedulePanel(),
				LocalStrings.getString("ScheduleDialog.Pane_Schedule")); //$NON-NLS-1$

		// The default media pool is needed for both task and mediapools dialog types, so it is
		// loaded before the type-specific setup.
		if (dialogType.startsWith("task") //$NON-NLS-1$
				|| dialogType.startsWith("mediapools")) //$NON-NLS-1$
			getDefaultMediaPool();

		// setDayOffset must run first, since it decides useOffsetColumn. Only then do both
		// relative-offset spinners get a range of -9 to 99, starting at 0 with step 1.
		setDayOffset();
		if (useOffsetColumn) {
			getMonthlyRelOffsetAdjuster().setEnabled(true);
			SpinnerNumberModel monthlyRelOffsetModel = new SpinnerNumberModel(
					0, -9, 99, 1);
			getMonthlyRelOffsetAdjuster().setModel(monthlyRelOffsetModel);
			getYearlyRelOffsetAdjuster().setEnabled(true);
			SpinnerNumberModel yearlyRelOffsetModel = new SpinnerNumberModel(
					0, -9, 99, 1);
			getYearlyRelOffsetAdjuster().setModel(yearlyRelOffsetModel);
		}
		setSuppress();
		term = new Term();
		// The test is greater than zero, not zero or more, so "New" must follow a prefix. For
		// example, "scheduleNew" gives 8 and hides Delete. "newTermForSchedu" has a lowercase
		// "new" at 0, so Delete stays visible for it.
		if (dialogType.indexOf("New") > 0) { //$NON-NLS-1$
			getDelete().setVisible(false);
		}
		// Exactly one branch runs per dialog type. An unknown type runs none and leaves delText
		// empty. mediapoolsPropComponent and taskPropAuftrag also leave it empty.
		if (dialogType.equals("scheduleNew")) { //$NON-NLS-1$
			newDialogForSchedule();
		} else if (dialogType.equals("mediapoolsNewComponent")) { //$NON-NLS-1$
			newComponentDialogForMediapools();
		} else if (dialogType.equals("mediapoolsNew")) { //$NON-NLS-1$
			newDialogForMediapools();
		} else if (dialogType.equals("taskNewAuftrag")) { //$NON-NLS-1$
			newAuftragDialogForTask();
		} else if (dialogType.equals("taskNew")) { //$NON-NLS-1$
			newDialogForTask();
		} else if (dialogType.equals("restoreNew")) { //$NON-NLS-1$
			newDialogForRestore();
		} else if (dialogType.equals("migrationNew")) { //$NON-NLS-1$
			newDialogForMigration();
		} else if (dialogType.equals("commandNew")) { //$NON-NLS-1$
			newDialogForCommand();
		} else if (dialogType.equals("newdayNew")) { //$NON-NLS-1$
			newDialogForNewday();
		} else if (dialogType.equals("scheduleProp")) { //$NON-NLS-1$
			propDialogForSchedule();
			delText = LocalStrings.getString("ScheduleDialog._Schedule"); //$NON-NLS-1$
		} else if (dialogType.equals("mediapoolsProp")) { //$NON-NLS-1$
			propDialogForMediapools();
			delText = LocalStrings.getString("ScheduleDialog._Media_pool"); //$NON-NLS-1$
		} else if (dialogType.equals("mediapoolsPropComponent")) { //$NON-NLS-1$
			propComponentDialogForMediapools();
		} else if (dialogType.equals("taskProp")) { //$NON-NLS-1$
			propDialogForTask();
			delText = LocalStrings.getString("ScheduleDialog._Task"); //$NON-NLS-1$
		} else if (dialogType.equals("taskPropAuftrag")) { //$NON-NLS-1$
			propAuftragDialogForTask();
		} else if (dialogType.equals("restoreProp")) { //$NON-NLS-1$
			propDialogForRestore();
			delText = LocalStrings.getString("ScheduleDialog._Restore"); //$NON-NLS-1$
		} else if (dialogType.equals("migrationProp")) { //$NON-NLS-1$
			propDialogForMigration();
			delText = LocalStrings.getString("ScheduleDialog._Restore"); //$NON-NLS-1$
		} else if (dialogType.equals("commandProp")) { //$NON-NLS-1$
			propDialogForCommand();
			delText = LocalStrings.getString("ScheduleDialog._Command"); //$NON-NLS-1$
		} else if (dialogType.equals("newdayProp")) { //$NON-NLS-1$
			propDialogForNewday();
			delText = LocalStrings.getString("ScheduleDialog._Newday"); //$NON-NLS-1$
		} else if (dialogType.equals("newTermForSchedu")) { //$NON-NLS-1$
			vTermByTaskDialog();
		} else if (dialogType.equals("migrationStart")) { //$NON-NLS-1$
			// The migration start reuses the new-schedule setup and then adds the
			// migration-specific parts.
			newDialogForSchedule();
			startDialogForMigration();

			// This strips the localized migration-task label from the tree item name, leaving only
			// the task name. For example, label plus "X" becomes "X". Names without that prefix
			// pass through unchanged.
			if (selectedItemName.startsWith(LocalStrings
					.getString("TabTree._Migration_task"))) { //$NON-NLS-1$
				selectedItemName = selectedItemName.substring(LocalStrings
						.getString("TabTree._Migration_task").length()); //$NON-NLS-1$
			}

			getRestoreTaskEventPanel().setRestoreTaskname(selectedItemName);

			// A migration start always begins with level 1.
			getTaskLevelAdjuster().setValue(new Integer(1));
			delText = LocalStrings.getString("ScheduleDialog._Restore"); //$NON-NLS-1$
		}

		if (showingMediaEventTab) {
			fillMedienPoolCB();

			// Media entries and the change strategy are filled only for new media pools. Property
			// dialogs are left with what their own branch filled.
			if (dialogType.equals("mediapoolsNew") //$NON-NLS-1$
					|| dialogType.equals("mediapoolsNewComponent")) { //$NON-NLS-1$
				fillMediaEntries();
				fillWechselstrategie();
			}
		}

		// The flag is set only after every field is filled, so the spinner listeners from
		// addChangeListeners skip calculateNextExec while the dialog is being populated. The next
		// execution is then computed once, by fillNextExec.
		isFillDialogFinished = true;
		fillNextExec();

		// Property, change and item listeners are attached only after filling. Values set by the
		// dialog-type branches therefore never reach them.
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		getTaskLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);
		getMediaLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);
		getCmdLevelAdjuster().addPropertyChangeListener(lSymPropertyChange);

		SymChange lSymChange = new SymChange();
		getBaseTabbedPane().addChangeListener(lSymChange);

		SymItem lSymItem = new SymItem();
		getDailyDaysRB().addItemListener(lSymItem);
		getDailyHoursRB().addItemListener(lSymItem);
		getDailyMinutesRB().addItemListener(lSymItem);
		getWeeklyMoCB().addItemListener(lSymItem);
		getWeeklyDiCB().addItemListener(lSymItem);
		getWeeklyMiCB().addItemListener(lSymItem);
		getWeeklyDoCB().addItemListener(lSymItem);
		getWeeklyFrCB().addItemListener(lSymItem);
		getWeeklySaCB().addItemListener(lSymItem);
		getWeeklySoCB().addItemListener(lSymItem);
		getMonthlyTagRB().addItemListener(lSymItem);
		getMonthlyMonatRB().addItemListener(lSymItem);
		getMonthlyAmErstenZweitenCB().addItemListener(lSymItem);
		getMonthlyAmWochentagCB().addItemListener(lSymItem);
		getYearlyAbsRB().addItemListener(lSymItem);
		getYearlyRelRB().addItemListener(lSymItem);
		getYearlyRelErstenZweitenCB().addItemListener(lSymItem);
		getYearlyRelWochentagCB().addItemListener(lSymItem);
		getYearlyRelMonatCB().addItemListener(lSymItem);
		getYearlyAbsMonatCB().addItemListener(lSymItem);
		getTaskMedienPoolCB().addItemListener(lSymItem);
		getMedienPoolCB().addItemListener(lSymItem);
		getScheduleCB().addItemListener(lSymItem);
		getYesRB().addItemListener(lSymItem);
		getNoRB().addItemListener(lSymItem);
		getUseEndCheckBox().addItemListener(lSymItem);

		getTaskDriveCB().addItemListener(lSymItem);
	}

	/**
	 * Adds Listeners responsible for initiating re-calculating of next date
	 * implied of the schedule.
	 * 
	 */
	private void addChangeListeners() {
		// Each schedule spinner recalculates the next execution on change, but only after the
		// dialog has been filled.
		getDailyDaysAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.dailyDaysAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getDailyHoursAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.dailyHoursAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getDailyMinutesAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.dailyMinutesAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getWeeklyAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.weeklyAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getMonthlyTagAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.monthlyTagAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getMonthlyMonateAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.monthlyMonateAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getMonthlyAmMonateAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.monthlyAmMonateAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getYearlyAbsErstenZweitenAdjuster().addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						sesamLogger
								.info("ScheduleDialog.yearlyAbsErstenZweitenAdjuster_stateChanged()"); //$NON-NLS-1$

						if (isFillDialogFinished) {
							calculateNextExec();
						}
					}
				});
		getYearlyAbsJahreAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.yearlyAbsJahreAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getYearlyRelJahreAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.yearlyRelJahreAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getStartAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.startAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
		getDurationAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sesamLogger
						.debug("ScheduleDialog.durationAdjuster_stateChanged()"); //$NON-NLS-1$

				if (isFillDialogFinished) {
					calculateNextExec();
				}
			}
		});
	}

	/**
	 * Keeps the caret of the start and duration spinners off their separator
	 * characters (':' and the days label) while the user edits the values.
	 * 
	 */
	private void addCaretPositionCorrectors() {
		// Both the start and duration spinners must use a JSpinner.DateEditor, or these casts
		// throw ClassCastException.
		JSpinner.DateEditor startEditor = (JSpinner.DateEditor) getStartAdjuster()
				.getEditor();

		CaretShifter.createShifter(startEditor.getTextField(),
				new char[] { ':' }, -1);

		JSpinner.DateEditor durationEditor = (JSpinner.DateEditor) getDurationAdjuster()
				.getEditor();

		// Every character of ": " plus the localized days label counts as a separator, so the
		// caret is kept off the label text as well as the colon.
		String s = ": " + LocalStrings.getString("ScheduleDialog.Label_Days"); //$NON-NLS-1$ //$NON-NLS-2$
		char ss[] = s.toCharArray();
		CaretShifter.createShifter(durationEditor.getTextField(), ss, -1);

	}

	/**
	 * Shows the change strategy of the media pool currently selected in the pool combo box.
	 */
	private void fillWechselstrategie() {
		String name = (String) getMedienPoolCB().getSelectedItem();
		String strat = getDataAccess().getMediaStrgFromMediaPools(name);
		// Any exception while setting the text is ignored, and the field keeps its previous
		// content.
		try {
			getWechselstrategieTextField().setText(strat);
		} catch (Exception e) {
		}
	}
}

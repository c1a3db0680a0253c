/*
 * Provides a toolbar for the task status view. The user ticks table rows, picks a start time and a
 * priority, and queues the ticked backup tasks for a restart. The constructor builds the controls,
 * attaches one shared listener and fills in the start time from the server clock. Pressing Start
 * checks the time, derives an end time from the default duration, asks for confirmation and hands
 * the work to a background thread. That thread walks every table row and collects a one-off
 * schedule, plus a task event and a term for each ticked row, into one list. It commits that list
 * as a single transaction and then closes the parent's document.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideLabel;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class RestartTaskCommandBar extends CommandBar {

	private static final long serialVersionUID = 17420536250538440L;
	private final String _title = LocalStrings
			.getString("RestartTasksDialog.Title_Restart_backup");

	private JideButton btnSelectAll;
	private TaskByStatus parent;
	/**
	 * Table column holding the restart check box; setAllCols writes Boolean values into it.
	 */
	int selectCol = RestartTasksConstants.restartTaskCol;
	private JideButton btnSelectNone;
	private JProgressBar progressBar;
	private JideLabel startTimeLabel;
	private JTextField dateTextField;
	private JButton btnStart;
	/**
	 * Replaced by Start_actionPerformed on each confirmed start; Cancel_actionPerformed stops it
	 * when it is set.
	 */
	RestartThread restartThread = null;
	private JideButton btnCancel;
	private JideLabel labelPrio;
	private JSpinner spinnerPrio;
	/**
	 * Name of the schedule for this run: the localized restart text followed by the id of row 0.
	 * doRun sets it while handling row 0, and every term and task event built afterwards copies
	 * it, so it must be set before fillTerm and fillTaskEvent run.
	 */
	String immediateScheduleName = "";
	final String RESTART = LocalStrings
			.getString("RestartTasksDialog._Restart");
	/**
	 * One listener instance serves every button and dispatches on the event source.
	 */
	SymAction symAction = new SymAction();

	/**
	 * Holds the result passed to restartTask.
	 */
	private Result restartSingleTask = null;

	/**
	 * Order matters: parent is assigned first because fillDate needs its server connection,
	 * initialize creates and adds the controls, and registerListeners then attaches the shared
	 * listener to them.
	 */
	RestartTaskCommandBar(TaskByStatus parent2) {
		this.parent = parent2;
		initialize();
		registerListeners();
		fillDate();
	}

	private void registerListeners() {
		getBtnStart().addActionListener(symAction);
		getBtnSelectAll().addActionListener(symAction);
		getBtnSelectNone().addActionListener(symAction);
	}

	/**
	 * Lays out, left to right, the select all and select none buttons, the progress bar, the start
	 * time label and field, the priority label and spinner, a 15-pixel gap and the Start button.
	 */
	private void initialize() {
		this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		this.setHidable(false);
		this.setFloatable(false);
		this.setStretch(false);
		this.add(getBtnSelectAll(), null);
		this.add(getBtnSelectNone(), null);
		this.addSeparator();
		this.add(getProgressBar(), null);
		this.addSeparator();
		startTimeLabel = new JideLabel();
		startTimeLabel.setText("Startzeit");
		startTimeLabel.setPreferredSize(new java.awt.Dimension(60, 25));
		startTimeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		startTimeLabel
				.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		this.add(startTimeLabel);
		this.add(getDateTextField(), null);
		this.addSeparator();
		labelPrio = new JideLabel();
		labelPrio.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		labelPrio.setPreferredSize(new java.awt.Dimension(32, 25));
		labelPrio.setHorizontalAlignment(SwingConstants.CENTER);
		labelPrio.setText("Prio");
		this.add(labelPrio, null);
		this.add(getSpinnerPrio(), null);
		this.add(Box.createRigidArea(new java.awt.Dimension(15, 15)));
		this.add(getBtnStart(), null);
	}

	/**
	 * Each lazy getter creates its component on the first call and returns the same instance
	 * afterwards; SymAction relies on this when it compares the event source against them.
	 */
	private JSpinner getSpinnerPrio() {
		if (spinnerPrio == null) {
			spinnerPrio = new JSpinner();
			spinnerPrio.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			spinnerPrio.setPreferredSize(new java.awt.Dimension(50, 25));
		}
		return spinnerPrio;
	}

	public JideButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JideButton();
			btnCancel.setText(LocalStrings
					.getString("RestartTasksDialog.Button_Cancel"));
			btnCancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			btnCancel.setMnemonic(KeyEvent.VK_A);
			btnCancel.setBorder(BorderFactory.createTitledBorder(null, "",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(
							SepFont.DEFAULT_NAME, Font.BOLD, 12), new Color(51,
							51, 51)));
			btnCancel.setPreferredSize(new java.awt.Dimension(93, 25));
		}
		return btnCancel;
	}

	/**
	 * Stops the restart thread if one exists; any exception thrown while stopping is ignored.
	 */
	private void Cancel_actionPerformed(ActionEvent event) {
		try {
			if (restartThread != null) {
				restartThread.stop();
			}
		} catch (Exception ex) {
		}
	}

	private JButton getBtnStart() {
		if (btnStart == null) {
			btnStart = new JButton();
			btnStart.setPreferredSize(new java.awt.Dimension(80, 25));
			btnStart.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			btnStart.setMnemonic(KeyEvent.VK_S);
			btnStart.setBorder(BorderFactory.createTitledBorder(null, "",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(
							SepFont.DEFAULT_NAME, Font.BOLD, 12), new Color(51,
							51, 51)));
			btnStart.setSize(new java.awt.Dimension(60, 25));
			btnStart.setText("Start");
		}
		return btnStart;
	}

	private JTextField getDateTextField() {
		if (dateTextField == null) {
			dateTextField = new JTextField();
			dateTextField.setPreferredSize(new java.awt.Dimension(180, 25));
			dateTextField.setMaximumSize(new java.awt.Dimension(180, 25));
			dateTextField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return dateTextField;
	}

	private JideButton getBtnSelectAll() {
		if (btnSelectAll == null) {
			btnSelectAll = new JideButton();
			btnSelectAll.setPreferredSize(new java.awt.Dimension(48, 25));
			btnSelectAll.setText("");
			btnSelectAll.setActionCommand("");
			btnSelectAll.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			btnSelectAll.setIcon(SesamIconsFactory
					.getImageIcon("/images/select_all.gif"));
			btnSelectAll.setBorder(BorderFactory.createTitledBorder(null, "",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(
							SepFont.DEFAULT_NAME, Font.BOLD, 12), new Color(51,
							51, 51)));
		}
		return btnSelectAll;
	}

	private JideButton getBtnSelectNone() {
		if (btnSelectNone == null) {
			btnSelectNone = new JideButton();
			btnSelectNone.setText("");
			btnSelectNone.setPreferredSize(new java.awt.Dimension(48, 25));
			btnSelectNone.setBorder(BorderFactory.createTitledBorder(null, "",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(
							SepFont.DEFAULT_NAME, Font.BOLD, 12), new Color(51,
							51, 51)));
			btnSelectNone.setIcon(SesamIconsFactory
					.getImageIcon("/images/select_none.gif"));
		}
		return btnSelectNone;
	}

	private JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setPreferredSize(new java.awt.Dimension(98, 25));
			// Initial maximum only; doRun resets it to the row count minus one.
			progressBar.setMaximum(10);
			progressBar
					.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return progressBar;
	}

	/**
	 * Sets the check box column of every row to b and repaints. The row count comes from the tree
	 * table's model, while the values go through the parent's TreeTableModel.
	 */
	protected void setAllCols(Boolean b) {
		int rows = getTreeTable().getModel().getRowCount();
		for (int row = 0; row < rows; row++) {
			getTreeTableModel().setValueAt(b, row, selectCol);
		}
		getTreeTable().repaint();
	}

	/**
	 * Schedules the selected backup tasks at the entered start time.
	 */
	void Start_actionPerformed(ActionEvent event) {
		// The button is disabled while the request is checked. Each early return below re-enables
		// it; after a confirmed start it stays disabled.
		getBtnStart().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getBtnStart().setEnabled(false);
		FormatedDate fd = new FormatedDate();
		GregorianCalendar now = new GregorianCalendar();
		Date d = null;
		try {
			String s = dateTextField.getText();
			// Any exception from parsing the text or from setting the calendar lands in the catch,
			// which shows a hint, focuses the field and returns.
			d = DateUtils.varStrToDateTime(s);
			now = (GregorianCalendar) GregorianCalendar.getInstance();
			now.setTime(d);
		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("RestartTasksDialog.Dialog_Please_enter_date_and_time_in_proper_style"),
							_title, javax.swing.JOptionPane.INFORMATION_MESSAGE);
			dateTextField.requestFocus();
			getBtnStart().setEnabled(true);
			getBtnStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		now.set(Calendar.SECOND, 0);
		Integer min = new Integer(now.get(Calendar.MINUTE));
		Integer hou = new Integer(now.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(now.get(Calendar.DAY_OF_MONTH));
		// Calendar months are zero-based, hence the plus one.
		Integer mon = new Integer(now.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(now.get(Calendar.YEAR));
		String nextExecString = null;
		nextExecString = fd.toTermsDate(TimeUtils.convertDate(min, hou, day,
				mon, yea));
		String nextEndString = null;
		String durationString = null;
		// The default duration is parsed as a whole number of hours and added to the start. For
		// example, a start at 17:00 with duration 2 ends at 19:00 the same day, and a start at
		// 23:00 with duration 2 rolls over to 01:00 the next day. A non-numeric value makes
		// parseInt throw.
		durationString = Defaults.getDefaultsEntryDuration(getServerConnection());
		now.add(Calendar.HOUR_OF_DAY, Integer.parseInt(durationString));
		min = new Integer(now.get(Calendar.MINUTE));
		hou = new Integer(now.get(Calendar.HOUR_OF_DAY));
		day = new Integer(now.get(Calendar.DAY_OF_MONTH));
		mon = new Integer(now.get(Calendar.MONTH) + 1);
		yea = new Integer(now.get(Calendar.YEAR));
		nextEndString = fd.toTermsDate(TimeUtils.convertDate(min, hou, day,
				mon, yea));
		// An empty string from toTermsDate for either time is treated as invalid input.
		if (nextExecString.equals("") || nextEndString.equals("")) {
			JOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("RestartTasksDialog.Dialog_Please_enter_date_and_time_in_proper_style"),
							getName(), javax.swing.JOptionPane.INFORMATION_MESSAGE);
			dateTextField.requestFocus();
			getBtnStart().setEnabled(true);
			getBtnStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		final String string1 = LocalStrings
				.getString("RestartTasksDialog.Button_Yes");
		final String string2 = LocalStrings
				.getString("RestartTasksDialog.Button_No");
		Object[] options = { string1, string2 };
		// The options are Yes then No, with No preselected; the reply is the index of the chosen
		// option.
		int reply = JXOptionPane
				.showOptionDialog(
						this,
						LocalStrings.getString("RestartTasksDialog.Do_start_")
								+ LocalStrings
										.getString("RestartTasksDialog._Are_you_sure"),
						_title, javax.swing.JOptionPane.YES_NO_OPTION,
						javax.swing.JOptionPane.QUESTION_MESSAGE, null,
						options, string2);
		// 1 is the No button and -1 is JOptionPane's CLOSED_OPTION, so closing the dialog also
		// cancels.
		if (reply == 1 || reply == -1) {
			getBtnStart().setEnabled(true);
			getBtnStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		getBtnStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// The schedule duration is written as hours:minutes, so 2 becomes 2:00. The end time above
		// was computed from the bare number.
		durationString = durationString + ":00";
		restartThread = new RestartThread(nextExecString, nextEndString,
				durationString);
		// The row loop and the database work run on this new thread, not on the event thread.
		restartThread.start();
	}

	private LocalDBConns getServerConnection() {
		return parent.getServerConnection();
	}

	private TreeTableModel getTreeTableModel() {
		return parent.getTreeTableModel();
	}

	private TreeTable getTreeTable() {
		return parent.getTreeTable();
	}

	/**
	 * Carries the three strings built on the event thread into doRun.
	 */
	class RestartThread extends Thread {
		private String nextExecString;
		private String nextEndString;
		private String durationString;

		public RestartThread(String nextExecString, String nextEndString,
				String durationString) {
			this.setName("RestartThread.Thread");
			this.nextExecString = nextExecString;
			this.nextEndString = nextEndString;
			this.durationString = durationString;
		}

		public void run() {
			doRun(nextExecString, nextEndString, durationString);
		}

		String getCVSId() {
			return "$Id: RestartTaskCommandBar.java,v 1.10 2010/11/15 12:17:50 wf Exp $";
		}
	} // END OF CLASS RestartThread

	public void doRun(String nextExecString, String nextEndString,
			String durationString) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int actRowCount = getTreeTableModel().getRowCount();
		getProgressBar().setStringPainted(true);
		// The maximum is the last row index, so the bar is full when the last row is reached.
		getProgressBar().setMaximum(actRowCount-1);

		// Term ids continue from the highest existing id, and every row uses up one id whether it
		// is ticked or not. For example, with a maximum id of 40, rows 0, 1 and 2 get 41, 42 and
		// 43.
		int id = getMaxID();
		int errorCount = 0;
		boolean scheduleCreated = true;

		// The schedule is built once from the start time and duration; it is named and queued only
		// when row 0 finds no schedule of that name.
		Schedule schedule = fillSchedule(nextExecString, durationString);
		Vector vTransaction = new Vector();
		for (int rowNumber = 0; rowNumber < actRowCount; rowNumber++) {
			id++;
			String sId = new Integer(id).toString();
			TaskTreeTableRow row = (TaskTreeTableRow) getTreeTable().getRowAt(
					rowNumber);
			// With the figures above, the name is the restart text followed by 41. An existing
			// schedule of that name is reused instead of being inserted again.
			if (rowNumber == 0) {
				immediateScheduleName = RESTART + sId;
				// eventuell Schedule anlegen
				if (getDataAccess().getSchedule(immediateScheduleName) == null) {
					schedule.setName(immediateScheduleName);
					schedule.setInsert(true);
					vTransaction.add(schedule);
				}
			}
			getProgressBar().setValue(rowNumber);
			if (scheduleCreated) {
				// Only rows whose check box holds Boolean.TRUE are queued; writeTaskEventAndTerm
				// then clears the box.
				if (row.getValueAt(RestartTasksConstants.restartTaskCol)
						.equals(Boolean.TRUE)) {
					String type = (String) row
							.getValueAt(RestartTasksConstants.fdiTypCol);
					String saveset = (String) row
							.getValueAt(RestartTasksConstants.savesetCol);
					TaskEvent taskEvent = fillTaskEvent(sId, type, saveset);
					Term term = fillTerm(nextExecString, nextEndString, sId,
							type);
					errorCount = writeTaskEventAndTerm(errorCount, rowNumber,
							taskEvent, term, vTransaction);
				}
			}
		}
		// Nothing is written before this point: the schedule, task events and terms go to the data
		// layer as one transaction, and a failure is only reported in a dialog.
		boolean success = getDataAccess().executeTransaction(vTransaction);
		if (!success) {
			informScheduleCreationFailed();
		}
		// The summary is shown and the parent document is closed whether or not the transaction
		// succeeded.
		getTreeTable().getSelectionModel().clearSelection();
		informBackupsRestarted(errorCount);
		CenterArea.getInstance().closeSingleDocument(
				parent.getName());
	}

	private void informScheduleCreationFailed() {
		Component parentComponent = this;
		String message = LocalStrings
				.getString("RestartTasksDialog.Dialog_Schedule_creation_failed");
		int optionType = -1;
		int messageType = 0;
		Object options[] = null;
		Object initialValue = null;
		TimedJOptionPane.showTimeoutDialog(parentComponent, message, _title,
				optionType, messageType, options, initialValue, 3);
	}

	private void fillDate() {
		TimeService fdate = new CajoTimeAccess(getServerConnection());
		getDateTextField().setText(fdate.currentDateTime());
	}

	/**
	 * When errorCount is positive, the count and an error text are appended on a new line.
	 */
	private void informBackupsRestarted(int errorCount) {
		Component parentComponent = this;
		String message = LocalStrings
				.getString("RestartTasksDialog.Dialog_Restart_backup");
		if (errorCount > 0) {
			message = message
					+ "\n"
					+ String.valueOf(errorCount)
					+ LocalStrings
							.getString("RestartTasksDialog.Dialog_Restart_errors");
		}
		int optionType = -1;
		int messageType = 1;
		Object options[] = null;
		Object initialValue = null;
		TimedJOptionPane.showTimeoutDialog(parentComponent, message, _title,
				optionType, messageType, options, initialValue, 3);
	}

	/**
	 * Queues the task event and the term for insertion, marks the row as in queue with the
	 * matching coloured icon, and unticks it. errorCount is returned exactly as received.
	 */
	private int writeTaskEventAndTerm(int errorCount, int row,
			TaskEvent taskEvent, Term term, Vector vTransactions) {
		taskEvent.setInsert(true);
		vTransactions.add(taskEvent);
		term.setInsert(true);
		vTransactions.add(term);
		String state = LocalStrings.getString("RestartTasksDialog._In_Queue_2");
		getTreeTable().getModel().setValueAt(state, row,
				RestartTasksConstants.stateCol);
		getTreeTable()
				.getModel()
				.setValueAt(StatusColor.getStateColorizedIcon(state), row,
						RestartTasksConstants.stateArtCol);
		getTreeTable().setValueAt(Boolean.FALSE, row,
				RestartTasksConstants.restartTaskCol);
		return errorCount;
	}

	private Term fillTerm(String nextExecString, String nextEndString,
			String sId, String type) {
		Term term = new Term();
		term.setId(sId);
		term.setNextExec(nextExecString);
		term.setNextEnd(nextEndString);
		term.setSchedule(immediateScheduleName);
		if (type == null || type.length() == 0 || type.startsWith("C")
				|| type.startsWith("F") || type.startsWith("D")
				|| type.startsWith("I") || type.startsWith("G")) {
			type = "B";
		}
		term.setType(type);
		term.setInsert(true);
		return term;
	}

	/**
	 * When a result is found for the saveset, copies its drive number, type, interface name, task
	 * and media pool. Without a result, only the fields set after the if block are filled.
	 */
	private TaskEvent fillTaskEvent(String sId, String type, String saveset) {
		TaskEvent taskEvent = new TaskEvent();
		Result result = getDataAccess().getResult(saveset);
		if (result != null) {
			String s = "";
			// A missing drive number set is stored as an empty string.
			if (result.getDriveNumSet() == null) {
				taskEvent.setDriveNum("");
			} else {
				taskEvent.setDriveNum(result.getDriveNumSet());
			}
			String fdiTyp = result.getFdiType();
			// A two-letter type containing G keeps the other letter, so GF and FG both become F;
			// types of any other length pass unchanged.
			if (fdiTyp.contains("G") && fdiTyp.length() == 2) {
				int i = fdiTyp.indexOf("G");
				if (i == 0) {
					fdiTyp = String.valueOf(fdiTyp.charAt(1));
				} else {
					fdiTyp = String.valueOf(fdiTyp.charAt(0));
				}
			}
			taskEvent.setFdiType(fdiTyp);
			String iName = result.getIName();
			taskEvent.setIName(iName);
			taskEvent.setObject(result.getTask());
			if (s == null) {
				s = "?";
			}
			String mediaPool = result.getMediaPool();
			// Falls back to the user's default media pool, which readDefaultMediaPool returns as
			// null when it is empty.
			if (mediaPool == null || mediaPool.length() == 0) {
				mediaPool = readDefaultMediaPool();
			}
			taskEvent.setMediaPool(mediaPool);
		}
		taskEvent.setId(sId);
		// type may be null or empty here. A leading G marks a group task.
		if (type != null && type.startsWith("G")) {
			taskEvent.setGrpFlag("1");
		} else {
			taskEvent.setGrpFlag("0");
		}
		// Owner and priority come from the global user and from the spinner value at the moment
		// the row is processed.
		taskEvent.setOwner(Globals.getClipped("user"));
		taskEvent.setPriority(getSpinnerPrio().getValue().toString());
		taskEvent.setSchedule(immediateScheduleName);
		taskEvent.setInsert(true);
		taskEvent.setReferenceType("restart");
		taskEvent.setReferenceSSId(saveset);
		return taskEvent;
	}

	/**
	 * Counts the interfaces for the result's client and interface name and inserts a new interface
	 * record when there are none; returns the interface name in both cases.
	 */
	private String checkIfINameExists(Result result) {
		String iName = result.getIName();
		String clientId = result.getClientId();
		int count = getDataAccess().getInterfacesCount(clientId, iName);
		if (count == 0) {
			Interface iFace = new Interface();
			iFace.setClientId(clientId);
			iFace.setIName(iName);
			getDataAccess().insertInterface(iFace);
		}
		return iName;
	}

	/**
	 * Reads the media_pool default for the current user and turns an empty value into null.
	 */
	String readDefaultMediaPool() {
		String defaultMediaPool = getDataAccess().getDefaultsValue(
				"media_pool", Globals.getClipped("user"));
		if (defaultMediaPool.equals("")) {
			defaultMediaPool = null;
		}
		return defaultMediaPool;
	}

	/**
	 * Builds a one-off schedule record from the start time. Every field is a string, including the
	 * literal text NULL for the end date; nextExecString must parse as a timestamp.
	 */
	private Schedule fillSchedule(String nextExecString, String durationString) {
		Date d = DateUtils.timeStampStrToDate(nextExecString); // 2007-03-19
																// 17:00:00
		String sStartDate = DateUtils.dateToTableFormat(d);
		// The start time is always written as 24-hour HH:mm, independent of the client locale.
		String sStartTime = new SimpleDateFormat("HH:mm").format(d);
		sStartTime = sStartTime.substring(0, 5); // 17:00
		Schedule schedule = new Schedule();
		schedule.setAbsFlag("1");
		schedule.setCycFlag("0");
		schedule.setDuration(durationString);
		schedule.setExec("1");
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);
		schedule.setEndDate("NULL");
		return schedule;
	}

	private int getMaxID() {
		int maxId = getDataAccess().getMaxIdFromTerms();
		return maxId;
	}

	private TreeDataAccess getDataAccess() {
		return parent.getDataAccess();
	}

	/**
	 * Compares the event source by identity against the lazily created buttons.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getBtnStart()) {
				Start_actionPerformed(event);
			} else if (object == getBtnCancel()) {
				Cancel_actionPerformed(event);
			} else if (object == getBtnSelectAll()) {
				setAllCols(Boolean.TRUE);
			} else if (object == getBtnSelectNone()) {
				setAllCols(Boolean.FALSE);
			}
		}
	}

	/**
	 * Stores the task to restart and runs the start action.
	 * 
	 * @param restartSingleTask
	 */
	public void restartTask(Result restartSingleTask) {
		this.restartSingleTask = restartSingleTask;
		// Runs the start action with a null event, so the same time check and confirmation apply;
		// the spinner dialog opens only after that call returns.
		Start_actionPerformed(null);
		JXOptionPane.showSpinnerDialog(this, 0, 0, 100, 1);
	}
}

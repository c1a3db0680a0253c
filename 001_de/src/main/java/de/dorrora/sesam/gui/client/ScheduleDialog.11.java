package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog for schedules and their events. dialogType (e.g. "scheduleNew", "taskProp",
 * "migrationStart") selects which input checks, tree updates and remote calls Apply runs.
 */
public class ScheduleDialog extends UpdateableJDialog {

	// Haupt-Tabelle (Schedule)
	private String							currentSchedule;
	/**
	 * Compared with currentSchedule after Apply to detect a changed schedule, which moves the node
	 * in the tree.
	 */
	private String							memSchedule				= "";

	// Fenster Typ (New, Prop, ...)
	private String							sTitle;
	private String							dialogType;
	private String							delText					= "";

	private boolean							doScheduleTableUpdate	= false;

	private Table							scheduleTable;
	private Table							taskEventsTable;
	private Table							restoreEventsTable;
	private Table							mediaPoolsEventsTable;
	private Table							commandEventsTable;

	Frame									parent;
	TabTree									treePanel;
	LocalDBConns							dbConnection;

	private String							dbVersion				= "1.7";

	private boolean							isNewlyCalculated		= false;

	private static boolean					gbTrace					= false;

	/**
	 * "-1" until ApplyInputCheckForMigration reads the source drive.
	 */
	private String							srcDrive				= "-1";
	private String							srcPool					= "";

	// Eingabefelder
	JTextField								beginTextField			= new JTextField();
	JTextField								endTextField			= new JTextField();

	// New Schedule
	JComboBox								scheduleCB				= new JComboBox();
	JTextField								scheduleTextField		= new JTextField();

	// New Backup Event
	JComboBox								taskMedienPoolCB		= new JComboBox();
	JComboBox								taskDriveCB				= new JComboBox();
	JRadioButton							taskAuftragRB			= new JRadioButton();
	JRadioButton							taskAuftragsgruppeRB	= new JRadioButton();
	JComboBox								taskAuftragCB			= new JComboBox();
	JComboBox								taskAuftragsgruppeCB	= new JComboBox();

	// New Command Event
	JTextField								cmdObject				= new JTextField();
	JTextField								cmdCommand				= new JTextField();
	JComboBox								cmdClientCB				= new JComboBox();

	// Apply/Cancel/Delete-Knoepfe
	JButton									Apply					= new JButton();
	JButton									Delete					= new JButton();

	// ===========================================================================================
	// Button Apply
	// ===========================================================================================
	// Window schliessen : Alle Inhalte pruefen, eintragen in Base, Hauptfenster aktualisieren
	boolean Apply_actionPerformed(ActionEvent event) {

		if (gbTrace) {
			System.out.println("ScheduleDialog.Apply_actionPerformed() mode: " + dialogType); //$NON-NLS-1$
		}

		// The wait cursor is reset by the failing checks or at the end of a successful apply.
		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// === Allg. Eingaben pruefen ============================================================

		// Begin/Ende Syntax pruefen
		boolean success = ApplyInputCheckForBeginEnd();
		if (!success) {
			return false;
		}

		if (dialogType.equals("scheduleNew")) { //$NON-NLS-1$
			success = ApplyInputCheckForScheduleNew();
			if (!success) {
				return false;
			}
		}

		else if (dialogType.equals("commandNew")) { //$NON-NLS-1$
			success = ApplyInputCheckForCommandNew();
			if (!success) {
				return false;
			}
		}

		else if (dialogType.equals("scheduleProp")) { //$NON-NLS-1$
			success = ApplyInputCheckForScheduleProp();
			if (!success) {
				return false;
			}
		}

		if (dialogType.equals("taskNew")) { //$NON-NLS-1$
			success = ApplyInputCheckForTaskNew();
			if (!success) {
				return false;
			}
		}

		if (dialogType.equals("restoreNew")) { //$NON-NLS-1$
			success = ApplyInputCheckForRestoreNew();
			if (!success) {
				return false;
			}
		}

		// Prefix match: migrationStart and all migrationProp variants go through the source/target
		// check.
		if (dialogType.startsWith("migration")) { //$NON-NLS-1$
			success = ApplyInputCheckForMigration();
			if (!success) {
				return false;
			}
		}

		// === Aktuelle Eingaben in Datenbank eintragen ==========================================

		if (dialogType.equals("migrationStart")) { //$NON-NLS-1$
			// Must stay before changeBase(), so the write for a migration start runs with the flag
			// cleared.
			doScheduleTableUpdate = false;
		}
		boolean isNewlyInserted = changeBase();

		// === Alle sichtbaren Infos im Treebaum neu setzen ======================================
		ApplyUpdateTreePanel(isNewlyInserted);

		// === Bei geaendertem Schedule den Knoten unter den neuen Schedule haengen
		if ((dialogType.equals("taskProp") || dialogType.equals("restoreProp") || dialogType.equals("migrationProp") //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				|| dialogType.equals("mediapoolsProp") || dialogType.equals("commandProp")) //$NON-NLS-1$//$NON-NLS-2$
				&& !memSchedule.equals(currentSchedule)) {
			// The new parent is looked up before the current node is removed; the node is then
			// rebuilt under it. This runs only for property dialogs whose schedule differs from
			// the one remembered in memSchedule.
			IconNode newParentNode = treePanel.findNode(currentSchedule);
			treePanel.removeCurrentNode();
			addTreeObject(newParentNode);
			treePanel.revalidate();
			treePanel.repaint();
		}

		// === Pruefen, ob Termine fuer den Schedule bestehen
		Statement st = dbConnection.getDBConnectionStatement();
		// Single quotes are doubled so a schedule name containing an apostrophe stays inside the
		// SQL literal, e.g. O'Neil becomes O''Neil. A null name is concatenated as the text
		// "null".
		String sqlSchedule = currentSchedule == null ? null : currentSchedule.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
		String sql = "SELECT * FROM terms WHERE schedule='" + sqlSchedule + "'"; //$NON-NLS-1$//$NON-NLS-2$
		String buf = DbUtils.getResult(st, sql);
		int iLines = StringUtils.iGetMaxCount(buf, UserDefScheduDialog.gcLineSep);

		if (gbTrace) {
			System.out.println("Apply_actionPerformed() count " + iLines + " lines"); //$NON-NLS-1$//$NON-NLS-2$
		}

		isNewlyCalculated = false;
		// Any counted line in the terms result marks the schedule as calculated. That alone is
		// enough to trigger the remote call below, even for property dialogs.
		if (iLines > 0) {
			isNewlyCalculated = true;
		}

		// New events, a migration start or existing terms make the server recalculate the
		// schedule.
		if (dialogType.equals("taskNew") || dialogType.equals("restoreNew") //$NON-NLS-1$//$NON-NLS-2$
				|| dialogType.equals("mediapoolsNew") || dialogType.equals("commandNew") //$NON-NLS-1$//$NON-NLS-2$
				|| dialogType.equals("migrationStart") || isNewlyCalculated) { //$NON-NLS-1$
			String dbv = Globals.getClipped(dbConnection.serverName + "_DBVersion"); //$NON-NLS-1$
			// Only a stored DB version of exactly "1.5" skips the remote call; every other value
			// triggers it.
			if (!dbv.equals("1.5")) { //$NON-NLS-1$
				if (gbTrace) {
					System.out.println("Apply_actionPerformed() call SesamRemoteShell for " + currentSchedule); //$NON-NLS-1$
				}
				SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
				// Only the schedule name is filled in among the positional arguments; all others
				// stay empty strings.
				srs.makeCommandString("A", "dailySchedule", "", "", "", currentSchedule, "", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$//$NON-NLS-10$
				srs.callRemoteShel();
			}
		}

		if (dialogType.equals("migrationStart")) { //$NON-NLS-1$
			TimedDialog timedDialog = new TimedDialog(
					sTitle,
					"", LocalStrings.getString("ScheduleDialog.Migration_started"), "", 1500); //$NON-NLS-1$ //$NON-NLS-2$
			timedDialog.setModal(true);
			timedDialog.show();
		}

		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;

	}

	private void ApplyUpdateTreePanel(boolean isNewlyInserted) {
		// Must be greater than 0, not greater or equal: every "...New" type has the suffix after
		// position 0. Without a fresh insert reported by changeBase(), a New dialog falls through
		// and relabels the current node instead.
		if (dialogType.indexOf("New") > 0 && isNewlyInserted) { //$NON-NLS-1$
			this.addTreeObject();
			return;
		}

		// A migration start leaves the tree unchanged.
		if (dialogType.equals("migrationStart")) { //$NON-NLS-1$
			return;
		}

		// The node label is the localized priority text, the priority, ") " and a name. E.g.
		// priority 3 and object X gives "<prio text>3) X".
		StringBuffer sb = new StringBuffer();
		if (dialogType.equals("scheduleProp")) { //$NON-NLS-1$
			sb.append(currentSchedule);
		} else if (dialogType.startsWith("taskProp")) { //$NON-NLS-1$
			// startsWith covers both variants: "...Auftrag" shows the schedule column, the plain
			// type shows the object column.
			sb.append(LocalStrings.getString("ScheduleDialog._Prio")).append( //$NON-NLS-1$
					(String) taskEventsTable.col.get("priority")).append(") "); //$NON-NLS-1$
			if (dialogType.equals("taskPropAuftrag")) { //$NON-NLS-1$
				sb.append((String) taskEventsTable.col.get("schedule")); //$NON-NLS-1$
			} else if (dialogType.equals("taskProp")) { //$NON-NLS-1$
				sb.append((String) taskEventsTable.col.get("object")); //$NON-NLS-1$
			}
		} else if (dialogType.startsWith("restoreProp")) { //$NON-NLS-1$
			sb.append(LocalStrings.getString("ScheduleDialog._Prio")).append( //$NON-NLS-1$
					(String) restoreEventsTable.col.get("priority")).append(") "); //$NON-NLS-1$
			if (dialogType.equals("restorePropAuftrag")) { //$NON-NLS-1$
				sb.append((String) restoreEventsTable.col.get("schedule")); //$NON-NLS-1$
			} else if (dialogType.equals("restoreProp")) { //$NON-NLS-1$
				sb.append((String) restoreEventsTable.col.get("object")); //$NON-NLS-1$
			}
		} else if (dialogType.startsWith("migrationProp")) { //$NON-NLS-1$
			// Migration dialogs read their priority and names from restoreEventsTable, the same
			// table as restore dialogs.
			sb.append(LocalStrings.getString("ScheduleDialog._Prio")).append( //$NON-NLS-1$
					(String) restoreEventsTable.col.get("priority")).append(") "); //$NON-NLS-1$
			if (dialogType.equals("migrationPropAuftrag")) { //$NON-NLS-1$
				sb.append((String) restoreEventsTable.col.get("schedule")); //$NON-NLS-1$
			} else if (dialogType.equals("migrationProp")) { //$NON-NLS-1$
				sb.append((String) restoreEventsTable.col.get("object")); //$NON-NLS-1$
			}

		} else if (dialogType.startsWith("mediapoolsProp")) { //$NON-NLS-1$
			sb.append(LocalStrings.getString("ScheduleDialog._Prio")).append( //$NON-NLS-1$
					(String) mediaPoolsEventsTable.col.get("priority")).append(") "); //$NON-NLS-1$
			// For media pool events the variant suffix is "Component", not "Auftrag".
			if (dialogType.equals("mediapoolsPropComponent")) { //$NON-NLS-1$
				sb.append((String) mediaPoolsEventsTable.col.get("schedule")); //$NON-NLS-1$
			} else if (dialogType.equals("mediapoolsProp")) { //$NON-NLS-1$
				sb.append((String) mediaPoolsEventsTable.col.get("object")); //$NON-NLS-1$
			}
		} else if (dialogType.startsWith("commandProp")) { //$NON-NLS-1$
			sb.append(LocalStrings.getString("ScheduleDialog._Prio")).append( //$NON-NLS-1$
					(String) commandEventsTable.col.get("priority")).append(") "); //$NON-NLS-1$
			// Command events have no variant and always show the object column.
			sb.append((String) commandEventsTable.col.get("object")); //$NON-NLS-1$
		}

		String iconString;
		Object data = scheduleTable.col.get("exec"); //$NON-NLS-1$
		// Only an exec value of "1" gives the active icon. Null or any other value gives
		// "schedule_off".
		if (data != null && data.toString().equalsIgnoreCase("1")) { //$NON-NLS-1$
			iconString = "schedule"; //$NON-NLS-1$
		} else {
			iconString = "schedule_off"; //$NON-NLS-1$
		}
		treePanel.modifyCurrentNode(sb.toString(), iconString);
	}

	// ===========================================================================================
	// New Backup Event = Task
	// ===========================================================================================
	// Eingaben pruefen
	private boolean ApplyInputCheckForTaskNew() {

		// Only the combo box of the selected radio button is checked; a missing selection in the
		// hidden one is ignored.
		if ((taskAuftragRB.isSelected() && taskAuftragCB.getSelectedItem() == null) || //
				(taskAuftragsgruppeRB.isSelected() && taskAuftragsgruppeCB.getSelectedItem() == null)) {
			JOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"), //$NON-NLS-1$
					LocalStrings.getString("ScheduleDialog.Dialog_New_backup_event"), 1); //$NON-NLS-1$

			// Focus goes to the combo box that is currently shown.
			if (taskAuftragRB.isSelected()) {
				taskAuftragCB.requestFocus();
			} else {
				taskAuftragsgruppeCB.requestFocus();
			}

			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}

	// ===========================================================================================
	// New Restore Event = Restore
	// ===========================================================================================
	// Eingaben pruefen
	private boolean ApplyInputCheckForRestoreNew() {
		if (getRestoreTaskEventPanel().getRestoreTaskname().length() == 0) {
			JOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_saveset_name"), //$NON-NLS-1$
					LocalStrings
							.getString("ScheduleDialog.Dialog_New_restore_event"), 1); //$NON-NLS-1$
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().requestFocus();
			return false;
		}
		return true;
	}

	// ===========================================================================================
	// New Migration Event = Migration
	// ===========================================================================================
	// Eingaben pruefen
	private boolean ApplyInputCheckForMigration() {
		String rTask = (String) getRestoreTaskEventPanel().getJComboBoxRestoreTaskname()
				.getSelectedItem();
		// srcPool and srcDrive are fields and keep the values found here. The pool is compared
		// first; srcDrive is updated only when the pools differ.
		srcPool = getSourcePool(rTask);

		String targetPool = getTaskMediaPool();
		if (srcPool.equals(targetPool)) {
			JOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("ScheduleDialog.Dialog_Target_pool_must_not_be_the_same_as_source_pool"), //$NON-NLS-1$
							LocalStrings
									.getString("ScheduleDialog.Dialog_New_migration_event"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			taskMedienPoolCB.requestFocus();
			return false;
		}

		srcDrive = getSourceDrive(rTask);
		String targetDrive = getDrive();
		if (srcDrive.equals(targetDrive)) {
			JOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("ScheduleDialog.Dialog_Target_drive_must_not_be_the_same_as_source_drive"), //$NON-NLS-1$
							LocalStrings
									.getString("ScheduleDialog.Dialog_New_migration_event"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			taskDriveCB.requestFocus();
			return false;
		}
		return true;
	}

	// ===========================================================================================
	// Begin/Ende Syntax pruefen
	// ===========================================================================================

	private boolean ApplyInputCheckForBeginEnd() {
		boolean bIsValid = false, eIsValid = false;

		bIsValid = doVerify(beginTextField);

		// An end value that is empty after trimming is accepted without verification; begin is
		// always verified. If both are invalid, only the begin error is shown.
		if (endTextField.getText().trim().equals("")) { //$NON-NLS-1$
			eIsValid = true;
		} else {
			eIsValid = doVerify(endTextField);
		}

		if (!bIsValid) {
			JOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_correct_value_in_field_begin"), //$NON-NLS-1$
					LocalStrings.getString("ScheduleDialog.Dialog_Checking_syntax"), //$NON-NLS-1$
					1);
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		if (!eIsValid) {
			JOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_correct_value_in_filed_end"), //$NON-NLS-1$
					LocalStrings.getString("ScheduleDialog.Dialog_Checking_syntax"), //$NON-NLS-1$
					1);
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}

	// ===========================================================================================
	// Schedule Properties
	// ===========================================================================================

	private boolean ApplyInputCheckForScheduleProp() {

		// Eingaben pruefen
		if (!currentSchedule.equals(scheduleTextField.getText())) {

			// Reached only when the text differs from currentSchedule, so an unchanged name skips
			// both the empty check and the duplicate check.
			if (scheduleTextField.getText().length() < 1) {
				TimedDialog timedDialog = new TimedDialog(
						LocalStrings.getString("ScheduleDialog.Dialog_Schedule"), //$NON-NLS-1$
						"", //$NON-NLS-1$
						LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_new_schedule_name"), //$NON-NLS-1$
						"", //$NON-NLS-1$
						1500);
				timedDialog.setModal(true);
				timedDialog.show();

				scheduleTextField.requestFocus();
				Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				// fenster bleibt aktiv, bis Fehler korrigiert bzw.
				// CANCEL_RETURN_CODE, bzw. dispose()
				return false;
			} else {
				// schauen, ob der Schedule-Name schon vergeben ist

				int anz = scheduleCB.getItemCount();

				// Exact, case-sensitive match against every scheduleCB entry. At index anz,
				// getItemAt yields null, which never equals a String.
				for (int i = 0; i <= anz; i++) {
					if (scheduleTextField.getText().equals((String) scheduleCB.getItemAt(i))) {
						// Fehlermeldung:
						TimedDialog timedDialog = new TimedDialog(
								LocalStrings.getString("ScheduleDialog.Dialog_Schedule"), //$NON-NLS-1$
								LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"), //$NON-NLS-1$
								LocalStrings.getString("ScheduleDialog.Dialog_backslashes") //$NON-NLS-1$
										+ scheduleTextField.getText(),
								LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"), //$NON-NLS-1$
								1500);
						timedDialog.setModal(true);
						timedDialog.show();

						i = anz + 1;
						Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						return false;
					}
				}
			}
		}
		return true;
	}

	// ===========================================================================================
	// New Command-Event
	// ===========================================================================================
	// Eingaben pruefen

	private boolean ApplyInputCheckForCommandNew() {
		String s1 = cmdObject.getText();
		String s2 = cmdCommand.getText();
		String s4;

		s4 = (String) cmdClientCB.getSelectedItem();

		// Object, command and client are all required. An object longer than 50 characters is cut
		// and written back, e.g. 60 characters keep the first 50.
		if (s1.equals("") || s2.equals("") || s2.equals("") || s4 == null) { //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			JOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"), //$NON-NLS-1$
					LocalStrings.getString("ScheduleDialog.Dialog_New_command_event"), 1); //$NON-NLS-1$
			cmdObject.requestFocus();
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		} else if (s1.length() > 50) {
			s1 = s1.substring(0, 50);
			cmdObject.setText(s1);
		}

		return true;
	}

	// ===========================================================================================
	// New Schedule
	// ===========================================================================================
	// Eingaben pruefen
	private boolean ApplyInputCheckForScheduleNew() {
		String scheduleName = scheduleTextField.getText();
		// The name is not trimmed, so a name made only of spaces passes this check.
		if (scheduleName.length() < 1) {
			TimedDialog timedDialog = new TimedDialog(
					LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"), //$NON-NLS-1$
					"", // Text Line 1
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_a_schedule_name"), //$NON-NLS-1$
					"", // Text Line 3
					1500);
			timedDialog.setModal(true);
			timedDialog.show();

			scheduleTextField.requestFocus();
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			// Fenster bleibt aktiv, bis Fehler korrigiert bzw.
			// CANCEL_RETURN_CODE, bzw. dispose()
			return false;
		} else {
			// schauen, ob der Schedule-Name schon vergeben ist
			int anz = scheduleCB.getItemCount();
			// Same duplicate scan as in ApplyInputCheckForScheduleProp: exact and case-sensitive,
			// and the index past the end returns null.
			for (int i = 0; i <= anz; i++) {
				if (scheduleName.equals((String) scheduleCB.getItemAt(i))) {
					// Fehlermeldung:
					TimedDialog timedDialog = new TimedDialog(
							LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"), //$NON-NLS-1$
							LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"), //$NON-NLS-1$
							LocalStrings.getString("ScheduleDialog.Dialog_backslashes") //$NON-NLS-1$
									+ scheduleName,
							LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"), //$NON-NLS-1$
							1500);
					timedDialog.setModal(true);
					timedDialog.show();

					i = anz + 1;
					Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return false;
				}
			}
		}
		return true;
	}

	// ===========================================================================================
	// Button Delete
	// ===========================================================================================
	/**
	 * Delete the selected schedule and its tree node. If events still reference
	 * the schedule, the ScheduleDelDialog is shown instead.
	 * 
	 * @param e
	 */
	private void Delete_actionPerformed(ActionEvent e) {

		if (gbTrace) {
			System.out.println("ScheduleDialog.Delete_actionPerformed()"); //$NON-NLS-1$
		}

		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Name und Parent des Objektes ermitteln
		String iconName = treePanel.getCurrentNode().getIconName();
		// A node without an icon name is not deleted.
		if (iconName == null) {
			return;
		}

		// get schedule
		String itemName = treePanel.getSelectedNodeString();
		// Quotes are doubled as in Apply_actionPerformed, since the name goes into four SQL
		// literals.
		String sqlItemName = itemName == null ? null : itemName.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
		boolean references = false;
		String query;
		int count = 0;
		Statement st = dbConnection.getDBConnectionStatement();

		// check for references on other tables, task_events, mediapools_events,
		// command_events, newday_events
		query = "SELECT count(*) FROM task_events WHERE schedule = '" + sqlItemName + "'"; //$NON-NLS-1$//$NON-NLS-2$
		// The tables are checked in order, and each later query runs only while no reference has
		// been found. A failing query is only traced and counts as no reference.
		try {
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			java.sql.ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				count = rs.getInt(1);
				if (count > 0) {
					references = true;
				}
			}
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
			}
		}

		if (!references) {
			query = "SELECT count(*) FROM mediapools_events WHERE schedule = '" + sqlItemName + "'"; //$NON-NLS-1$//$NON-NLS-2$
			try {
				if (Trace.actLevel >= 6) {
					MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				java.sql.ResultSet rs = st.executeQuery(query);
				if (rs.next()) {
					count = rs.getInt(1);
					if (count > 0) {
						references = true;
					}
				}
			} catch (SQLException ex) {
				if (Trace.actLevel >= 1) {
					MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
				}
			}
		}

		if (!references) {
			query = "SELECT count(*) FROM command_events WHERE schedule = '" + sqlItemName + "'"; //$NON-NLS-1$//$NON-NLS-2$
			try {
				if (Trace.actLevel >= 6) {
					MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				}

				java.sql.ResultSet rs = st.executeQuery(query);
				if (rs.next()) {
					count = rs.getInt(1);
					if (count > 0) {
						references = true;
					}
				}
			} catch (SQLException ex) {
				if (Trace.actLevel >= 1) {
					MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
				}
			}
		}

		if (!references) {
			query = "SELECT count(*) FROM newday_events WHERE schedule = '" + sqlItemName + "'"; //$NON-NLS-1$//$NON-NLS-2$
			try {
				if (Trace.actLevel >= 6) {
					MessageView.trcTA.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				java.sql.ResultSet rs = st.executeQuery(query);
				if (rs.next()) {
					count = rs.getInt(1);
					if (count > 0) {
						references = true;
					}
				}
			} catch (SQLException ex) {
				if (Trace.actLevel >= 1) {
					MessageView.trcTA.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
				}
			}
		}

		// Any reference hands the deletion to ScheduleDelDialog, and nothing is deleted here.
		// Without references the user must confirm first, with "no" as the default button.
		if (references) {
			ScheduleDelDialog scheduleDelDlg = new ScheduleDelDialog(parent, itemName, dbConnection);
			scheduleDelDlg.show();
		} else {
			// Rueckfrage, ob der Eintrag wirklich geloescht werden soll
			String string1 = LocalStrings.getString("ScheduleDialog._yes"); //$NON-NLS-1$
			String string2 = LocalStrings.getString("ScheduleDialog._no"); //$NON-NLS-1$
			Object[] options = { string1, string2 };
			int reply = JOptionPane
					.showOptionDialog(
							this,
							"\n" + delText + " '" + itemName //$NON-NLS-1$ //$NON-NLS-2$
									+ LocalStrings.getString("ScheduleDialog.Dialog_Delete") //$NON-NLS-1$
									+ LocalStrings.getString("ScheduleDialog.Dialog_Are_you_sure"), //$NON-NLS-1$
							sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
							options, string2);

			// showOptionDialog returns the index of the chosen option. "yes" is options[0], and
			// index 0 equals YES_OPTION, so only that button deletes. Closing the window returns
			// -1 and deletes nothing.
			if (reply == JOptionPane.YES_OPTION) {
				// The database entry is deleted first, then the tree node is removed and the
				// dialog closed.
				deleteBase();
				treePanel.removeNode(treePanel.getSelectedNode());
				doDisposeAction();
			}
		}
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// ===========================================================================================
	// Button Cancel
	// ===========================================================================================
	// Window schliessen : Keine Inhalte in Datenbank eintragen, Hauptfenster
	// unveraendert
	private void Cancel_actionPerformed(ActionEvent event) {
		// Closes without writing to the database or changing the tree.
		doDisposeAction();
		return;
	}

	// ===========================================================================================
	// Backup Auftrag oder Auftragsgruppe
	// ===========================================================================================

	private void taskAuftragRB_actionPerformed(ActionEvent event) {
		// The two radio buttons switch which combo box is visible; ApplyInputCheckForTaskNew
		// checks only the selected one.
		taskAuftragCB.setVisible(true);
		taskAuftragsgruppeCB.setVisible(false);
		super.repaint();
		return;
	}

	private void taskAuftragsgruppeRB_actionPerformed(ActionEvent event) {
		taskAuftragsgruppeCB.setVisible(true);
		taskAuftragCB.setVisible(false);
		super.repaint();

		return;
	}

}

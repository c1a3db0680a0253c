package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.Trace;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class ScheduleDialog extends UpdateableJDialog {

	private String selectedID;
	private String dialogType;
	/**
	 * This localized text serves both as a combo entry and as the display value for a label that
	 * is not set.
	 */
	private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST"); //$NON-NLS-1$

	private boolean isDefined;
	private boolean doTableUpdate;

	private Table taskEventsTable;
	private Table restoreEventsTable;
	private Table mediaPoolsEventsTable;
	private Table commandEventsTable;
	private Table termsTable;

	LocalDBConns dbConnection;

	private String userColumnName="user_name";
	/**
	 * When false, the suppress column is neither read nor shown in the task, media and command
	 * tabs.
	 */
	private boolean useSuppressColumn=false;

	JTextField scheduleTextField = new JTextField();

	// Task
	JComboBox taskfdicCB = new JComboBox();
	JComboBox onoffCB = new JComboBox();
	JComboBox taskMedienPoolCB = new JComboBox();
	JComboBox taskDriveCB = new JComboBox();
	JComboBox taskInterfaceCB = new JComboBox();
	JSpinner taskLevelAdjuster = new JSpinner();
	JCheckBox taskSuppressCB = new JCheckBox();

	// Media
	JTextField laufwerksgruppeField = new JTextField();
	JComboBox laufwerkCB = new JComboBox();
	JComboBox bandlabelCB = new JComboBox();
	JComboBox ersatzlabelCB = new JComboBox();
	JSpinner anzahlAdjuster = new JSpinner();
	JTextField wechselstrategieTextField = new JTextField();
	JSpinner mediaLevelAdjuster = new JSpinner();
	JCheckBox mediaSuppressCB = new JCheckBox();

	// Command
	JSpinner cmdLevelAdjuster = new JSpinner();
	JCheckBox cmdSuppressCB = new JCheckBox();
	JTextField cmdObject = new JTextField();
	JTextField cmdCommand = new JTextField();
	JTextField cmdUser = new JTextField();

	StringComboBoxModel bandLabelModel = new StringComboBoxModel();
	StringComboBoxModel laufwerkCBModel = new StringComboBoxModel();
	StringComboBoxModel ersatzLabelModel = new StringComboBoxModel();
	StringComboBoxModel taskMedienPoolCBModel = new StringComboBoxModel();
	StringComboBoxModel cmdClientCBModel = new StringComboBoxModel();

	/**
	 * The given Statement is used only for its connection. Every query passed here must contain
	 * exactly one '?' placeholder, which is bound to param as a string.
	 */
	private ResultSet executeQuery(Statement statement, String query, String param) throws SQLException {
		PreparedStatement ps = statement.getConnection().prepareStatement(query);
		ps.setString(1, param);
		return ps.executeQuery();
	}

	private void fillTaskEventTab()
	{
		String value = null;
		// An event that is not yet defined is marked so the tables are written on save instead of
		// treated as unchanged.
		if(!isDefined) {
			doTableUpdate=true;
		}

		Statement statement = dbConnection.getDBConnectionStatement();
		Select select = new Select();
		String query = " SELECT * FROM task_events WHERE id = ?"; //$NON-NLS-1$

		String sMediaPool = ""; //$NON-NLS-1$

		taskEventsTable = new Table("taskEvents"); //$NON-NLS-1$
		try {
			if(Trace.actLevel>=6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			ResultSet i_res = executeQuery(statement, query, selectedID);

			// If several rows share the id, later rows overwrite the stored values, so the last
			// row wins.
			while(i_res.next()) {
				value = i_res.getString("id"); //$NON-NLS-1$
				if(value != null) {
					taskEventsTable.col.put("id",value); //$NON-NLS-1$
					// termsTable is not created here and must already exist before any fill method
					// runs.
					termsTable.col.put("id",value); //$NON-NLS-1$
				}

				value = i_res.getString("object"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("object",value);} //$NON-NLS-1$

				value = i_res.getString("owner"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("owner",value);} //$NON-NLS-1$

				value = i_res.getString("schedule"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("schedule",value); //$NON-NLS-1$
				termsTable.col.put("schedule",value);} //$NON-NLS-1$

				value = i_res.getString("priority"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("priority",value); //$NON-NLS-1$
				Integer num = new Integer(value);
				taskLevelAdjuster.setValue(num);
				}
				// The suppress column is only read when useSuppressColumn is set, because the
				// query selects all columns and this one may not be among them.
				if (useSuppressColumn) {
				value = i_res.getString("suppress"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("suppress",value); //$NON-NLS-1$
				Integer num = new Integer(value);
				// Only a positive value checks the box. Zero or a negative value leaves the
				// checkbox as it was and never clears it.
				if(num.intValue() > 0)
					taskSuppressCB.setSelected(true);
				}
				}
				value = i_res.getString("fdi_typ"); //$NON-NLS-1$
				if(Trace.actLevel >= 7) {
					MessageView.trcTA.trace(new StringBuffer().append( //$NON-NLS-1$
						"got fdi_typ: ").append(value).toString()); //$NON-NLS-1$
				}
				if(value != null) {
					taskEventsTable.col.put("fdi_typ",value); //$NON-NLS-1$
					// The first letter of fdi_typ picks the backup type and an optional second
					// letter picks the mode. For example "DC" selects DIFF and then offline, and
					// "F" selects FULL and then online.
					if((value.equals("F")) || (value.equals("FH")) || (value.equals("FC"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{
						taskfdicCB.setSelectedItem("FULL"); //$NON-NLS-1$
					} else if((value.equals("D")) || (value.equals("DH")) || (value.equals("DC"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{
						taskfdicCB.setSelectedItem("DIFF"); //$NON-NLS-1$
					} else if((value.equals("I")) || (value.equals("IH")) || (value.equals("IC"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{
						// JComboBox only changes its selection when an equal item is in the list,
						// so this string is compared with the items as written, trailing space
						// included.
						taskfdicCB.setSelectedItem("INC "); //$NON-NLS-1$
					} else if((value.equals("C")) || (value.equals("CH")) || (value.equals("CC"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{
						taskfdicCB.setSelectedItem("COPY"); //$NON-NLS-1$
					}
					// A second letter H selects index 0 (online) and C selects index 1 (offline).
					// A one-letter code or any other second letter also falls back to index 0.
					if((value.length()>1) && (value.charAt(1) == 'H')) {
						if(Trace.actLevel >= 7) {
							MessageView.trcTA.trace("online"); //$NON-NLS-1$
						}
						onoffCB.setSelectedIndex(0);
					} else
						if((value.length()>1) && (value.charAt(1) == 'C')) {
							if(Trace.actLevel >= 7) {
								MessageView.trcTA.trace("offline"); //$NON-NLS-1$
							}
							onoffCB.setSelectedIndex(1);
						} else
						{
							if(Trace.actLevel >= 7) {
								MessageView.trcTA.trace("on/offline not given so set to online"); //$NON-NLS-1$
							}
							onoffCB.setSelectedIndex(0);
						}
				}
				value = i_res.getString("grp_flag"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("grp_flag",value);} //$NON-NLS-1$

				value = i_res.getString("media_pool"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("media_pool",value);  //$NON-NLS-1$
				sMediaPool = value;}

				value = i_res.getString("drive_num"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("drive_num",value); //$NON-NLS-1$
				} else {taskEventsTable.col.put("drive_num","null");} //$NON-NLS-1$ //$NON-NLS-2$

				value = i_res.getString("i_name"); //$NON-NLS-1$
				if(value != null) {taskEventsTable.col.put("i_name",value);} //$NON-NLS-1$
			}
			// The type is set even when no row matched, but it is skipped if the query throws.
			termsTable.col.put("type","B");//$NON-NLS-1$ //$NON-NLS-2$

		} catch(SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}

		try {
			query = select.scheduleMediaDates();
			ComboBox comboBox = new ComboBox(dbConnection);	
			// The model is emptied first so repeated calls do not duplicate the pool entries.
			taskMedienPoolCBModel.removeAllElements();
			comboBox.fill(taskMedienPoolCBModel,query,false);
			// sMediaPool starts as an empty string and is only replaced by a non-null column, so
			// this check always passes. With no pool, the empty string is selected.
			if(sMediaPool != null)
				taskMedienPoolCB.setSelectedItem(sMediaPool);
		} catch(Exception ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}
		// This must run before the drive and interface selections below, because setSelectedItem
		// only picks items that are already in the combo boxes.
		fillDriveGrp_and_Interfaces();

		value = (String)taskEventsTable.col.get("drive_num"); //$NON-NLS-1$
		if(!value.equals("null")) //$NON-NLS-1$
		{
			taskDriveCB.setSelectedItem(value);
		} else {
			taskDriveCB.setSelectedItem(" "); //$NON-NLS-1$
		}

		// i_name is only stored when the column has a value
		value = (String)taskEventsTable.col.get("i_name"); //$NON-NLS-1$
		if(value != null && !value.equals("null")) //$NON-NLS-1$
		{
			taskInterfaceCB.setSelectedItem(value);
		}
	}

	private void fillRestoreEventTab() {
		String value=null;
	
		if(!isDefined)
			doTableUpdate=true;
	
		Statement statement = dbConnection.getDBConnectionStatement();
		String query = " SELECT * FROM restore_events WHERE id = ?"; //$NON-NLS-1$
	
		restoreEventsTable = new Table("restoreEvents"); //$NON-NLS-1$
		try {
			if(Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			ResultSet i_res = executeQuery(statement, query, selectedID);
	
			// Only the first matching restore event is read. Extra rows with the same id are
			// ignored.
			if(i_res.next()) {
				value = i_res.getString("id"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("id",value); //$NON-NLS-1$
					termsTable.col.put("id",value);} //$NON-NLS-1$
	
				value = i_res.getString("object"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("object",value); //$NON-NLS-1$
					getRestoreTaskEventPanel().setRestoreTaskname(value);
				}
	
				value = i_res.getString("schedule"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("schedule",value); //$NON-NLS-1$
					termsTable.col.put("schedule",value);} //$NON-NLS-1$
	
				// The restore priority is shown in the task level spinner, which the task tab
				// shares.
				value = i_res.getString("priority"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("priority",value); //$NON-NLS-1$
					Integer num = new Integer(value);
					taskLevelAdjuster.setValue(num);
				}
				value = i_res.getString("owner"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("owner",value);} //$NON-NLS-1$
	
				// Unlike the other tabs, suppress is read here regardless of useSuppressColumn.
				value = i_res.getString("suppress"); //$NON-NLS-1$
				if(value != null) {
					restoreEventsTable.col.put("suppress",value); //$NON-NLS-1$
					Integer num = new Integer(value);
					if(num.intValue() > 0)
						taskSuppressCB.setSelected(true);
				}
	
				value = i_res.getString("drive_num"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("drive_num",value); //$NON-NLS-1$
				} else {restoreEventsTable.col.put("drive_num","null");} //$NON-NLS-1$ //$NON-NLS-2$
	
				value = i_res.getString("i_name"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("i_name",value); //$NON-NLS-1$
					setInterface(value);
				}
				value = i_res.getString("listmode"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("listmode",value);} //$NON-NLS-1$
	
				value = i_res.getString("absolute_flag"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("absolute_flag",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setAbsoluteFlag(value);
				}
				value = i_res.getString("saveset_start"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("saveset_start",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setSavesetStart(value);
				}
				value = i_res.getString("saveset_end"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("saveset_end",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setSavesetEnd(value);
				}
				value = i_res.getString("min_max"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("min_max",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setMinMax(value);
				}
				value = i_res.getString("date_start"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("date_start",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setSichtagStart(value);
				}
				value = i_res.getString("date_end"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("date_end",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setSichtagEnd(value);
				}
				value = i_res.getString("state"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("state",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setStatus(value); }
				value = i_res.getString("CFDI_type"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("CFDI_type",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setCFDITtypes(value); }
				value = i_res.getString("media_pools"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("media_pools",value); //$NON-NLS-1$
					// For migration dialogs the pool list goes to the task pool combo and the
					// terms type becomes C. Otherwise both go to the restore panel, with type R.
					// dialogType must not be null here.
					if(dialogType.startsWith("migration")) //$NON-NLS-1$
					{
						setTaskMediaPool(value);
					} else {
						getRestoreTaskEventPanel().setPools(value);
					}
				}
				value = i_res.getString("media_tolerance"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("media_tolerance",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setToleranz(value); }
				value = i_res.getString("media_preference"); //$NON-NLS-1$
				if(value != null) {restoreEventsTable.col.put("media_preference",value); //$NON-NLS-1$
				getRestoreTaskEventPanel().setPreferenz(value); }
			} else {
				if(Trace.actLevel >= 7) {
					MessageView.trcTA.trace("ResultSet is empty.");	 //$NON-NLS-1$
				}
			}
			if(dialogType.startsWith("migration")) //$NON-NLS-1$
			{
				termsTable.col.put("type","C");	//$NON-NLS-1$ //$NON-NLS-2$	
			} else {
				termsTable.col.put("type","R"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch(SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}
		fillDriveGrp_and_Interfaces();
	
		value = (String) restoreEventsTable.col.get("drive_num"); //$NON-NLS-1$
		if(!value.equals("null")) //$NON-NLS-1$
		{
			taskDriveCB.setSelectedItem(value);
		} else {
			taskDriveCB.setSelectedItem(" "); //$NON-NLS-1$
		}
	
		// i_name is only stored when the column has a value
		value = (String)restoreEventsTable.col.get("i_name"); //$NON-NLS-1$
		if(value != null && !value.equals("null")) //$NON-NLS-1$
		{
			taskInterfaceCB.setSelectedItem(value);
		}
		getRestoreTaskEventPanel().repaint();
	}

	private void fillMediaEventTab() {
		if(!isDefined)
			doTableUpdate=true;
	
		Statement statement	= dbConnection.getDBConnectionStatement();
		Select select		= new Select();
		ComboBox comboBox	= new ComboBox(dbConnection);	
		String query = " SELECT * FROM mediapools_events WHERE id = ?"; //$NON-NLS-1$
	
		mediaPoolsEventsTable = new Table("mediaPoolsEvents"); //$NON-NLS-1$
	
		String sLabel = ""; //$NON-NLS-1$
		String sEmergency = ""; //$NON-NLS-1$
		String sDrive = " "; //$NON-NLS-1$

		try {
			if(Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			ResultSet i_res = executeQuery(statement, query, selectedID);
	
			while(i_res.next()) {
				String value = i_res.getString("id"); //$NON-NLS-1$
				if(value != null) {
					mediaPoolsEventsTable.col.put("id",value); //$NON-NLS-1$
					termsTable.col.put("id",value);} //$NON-NLS-1$
	
				value = i_res.getString("object"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("object",value);} //$NON-NLS-1$
	
				value = i_res.getString("owner"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("owner",value);} //$NON-NLS-1$
	
				value = i_res.getString("schedule"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("schedule",value); //$NON-NLS-1$
				termsTable.col.put("schedule",value);} //$NON-NLS-1$
	
				value = i_res.getString("priority"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("priority",value); //$NON-NLS-1$
				Integer num = new Integer(value);
				mediaLevelAdjuster.setValue(num);
				}
				if (useSuppressColumn) {
				value = i_res.getString("suppress"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("suppress",value);  //$NON-NLS-1$
				Integer num = new Integer(value);
				if(num.intValue() > 0)
					mediaSuppressCB.setSelected(true);
				}
				}
	
				value = i_res.getString("drive"); //$NON-NLS-1$
				// sDrive is taken even when the column is null. Selecting null later clears the
				// drive combo instead of keeping the blank entry.
				sDrive = value;
				if(value != null) {mediaPoolsEventsTable.col.put("drive",value);} //$NON-NLS-1$
	
				value = i_res.getString("grp_flag"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("grp_flag",value);} //$NON-NLS-1$
	
				value = i_res.getString("m_count"); //$NON-NLS-1$
				if(value != null) {mediaPoolsEventsTable.col.put("m_count",value); //$NON-NLS-1$
				Integer num = new Integer(value);
				// The count spinner is limited to 1..99 with step 1. SpinnerNumberModel rejects a
				// stored count outside that range with an IllegalArgumentException.
				SpinnerNumberModel anzahlModel = new SpinnerNumberModel(1, 1, 99 , 1);
				anzahlAdjuster.setModel(anzahlModel);
				anzahlAdjuster.setValue(num);
				}
	
				value = i_res.getString("label"); //$NON-NLS-1$
				// A missing label is stored as "null" and shown as the GETOLDEST entry. The
				// emergency label below follows the same rule.
				if(value == null) {
				mediaPoolsEventsTable.col.put("label","null"); //$NON-NLS-1$
				sLabel = GETOLDEST; } else {
				mediaPoolsEventsTable.col.put("label",value);//$NON-NLS-1$
				sLabel = value;}
	
				value = i_res.getString("emergency");  //$NON-NLS-1$
				if(value == null) {
				mediaPoolsEventsTable.col.put("emergency","null"); //$NON-NLS-1$
				sEmergency = GETOLDEST;} else {
				mediaPoolsEventsTable.col.put("emergency",value);	//$NON-NLS-1$	
				sEmergency = value;}
	
			}
			termsTable.col.put("type","M"); //$NON-NLS-1$ //$NON-NLS-2$
	
		} catch(SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}
	
		query = select.mediaLabel();

		// GETOLDEST is added before the database labels, so it is always the first entry of both
		// label lists.
		bandLabelModel.addElement(GETOLDEST);
		comboBox.fill(bandLabelModel,query,false);
		ersatzLabelModel.addElement(GETOLDEST);
		comboBox.fill(ersatzLabelModel,query,false);
	
		ersatzlabelCB.setSelectedItem(sEmergency);
		bandlabelCB.setSelectedItem(sLabel);
	
		query = " SELECT drive_groups.grp_name, drive_groups.grp_id FROM drive_groups, media_pools WHERE name = ?" //$NON-NLS-1$
			+ " AND drive_groups.grp_id=media_pools.drive_grp"; //$NON-NLS-1$
	
		java.sql.ResultSet resultSet = null;
		try {
			if(Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// The pool name looked up here is the event's object column. If no event row was read,
			// the parameter is null.
			resultSet = executeQuery(statement, query, (String) mediaPoolsEventsTable.col.get("object")); //$NON-NLS-1$

			if (resultSet.next()) {
				laufwerksgruppeField.setText(resultSet.getString(1));
				String holdGrp_id = resultSet.getString(2);

				// drives of the pool's drive group
				query = "SELECT hw_drives.drive_num FROM drive_groups, hw_drives WHERE drive_groups.grp_id = hw_drives.grp_id " //$NON-NLS-1$
				+ "AND drive_groups.grp_id = ?"; 	//$NON-NLS-1$

				// The blank first entry lets the pool appear with no specific drive. Index 0 is
				// only a default until sDrive is applied below.
				laufwerkCBModel.addElement(new String(" ")); //$NON-NLS-1$
				ResultSet driveRes = executeQuery(statement, query, holdGrp_id);
				while (driveRes.next()) {
					laufwerkCBModel.addElement(driveRes.getString(1));
				}
				if (!laufwerkCBModel.isEmpty())
					laufwerkCB.setSelectedIndex(0);
				laufwerkCB.repaint();	
			}
		} catch(SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}
	
		//change Item in Comboboxfield for laufwerkCB
		laufwerkCB.setSelectedItem(sDrive);
		laufwerkCB.repaint();
	
		query = " SELECT media_strg FROM media_pools WHERE name = ?"; //$NON-NLS-1$
	
		try {
			if(Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			resultSet = executeQuery(statement, query, (String)mediaPoolsEventsTable.col.get("object")); //$NON-NLS-1$

			// If several rows match, the text field keeps the strategy of the last one.
			while (resultSet.next()) {
				wechselstrategieTextField.setText(resultSet.getString(1));
			}
		} catch(SQLException ex) {
			if(Trace.actLevel >= 1) {
				MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
			}
		}
	}

	private void fillCommandEventTab() {
		String value = null;
		if(!isDefined) {
			doTableUpdate = true;
		}
	
		fillCmdClients();
	
		Statement statement = dbConnection.getDBConnectionStatement();
		String query = " SELECT * FROM command_events WHERE id = ?"; //$NON-NLS-1$
	
		commandEventsTable = new Table("commandEvents"); //$NON-NLS-1$
	
		try {
			if(Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer().append(
					"Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			java.sql.ResultSet i_res = executeQuery(statement, query, selectedID);
	
			while(i_res.next()) {
				value = i_res.getString("id"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("id",value); //$NON-NLS-1$
					termsTable.col.put("id",value); //$NON-NLS-1$
				}
	
				value = i_res.getString("object"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("object",value); //$NON-NLS-1$
					cmdObject.setText(value);
				}
	
				value = i_res.getString("schedule"); //$NON-NLS-1$
				if(value != null) {commandEventsTable.col.put("schedule",value); //$NON-NLS-1$
				termsTable.col.put("schedule",value);  //$NON-NLS-1$
				scheduleTextField.setText(value);
				}
	
				value = i_res.getString("priority"); //$NON-NLS-1$
				if(value != null) {commandEventsTable.col.put("priority",value); //$NON-NLS-1$
				Integer num = new Integer(value);
				cmdLevelAdjuster.setValue(num);
				}
				if (useSuppressColumn) {
				value = i_res.getString("suppress"); //$NON-NLS-1$
				if (value != null) {
					commandEventsTable.col.put("suppress", value);  //$NON-NLS-1$
					Integer num = new Integer(value);
					if (num.intValue() > 0)
					cmdSuppressCB.setSelected(true);
				}
				}
				value = i_res.getString("owner"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("owner", value); //$NON-NLS-1$
					cmdUser.setText(value);
				}
	
				value = i_res.getString("type"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("type",value); //$NON-NLS-1$
					// Unlike the other tabs, the terms type here is copied from the row instead of
					// being fixed.
					termsTable.col.put("type",value);} //$NON-NLS-1$
	
				value = i_res.getString("host"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("host",value);  //$NON-NLS-1$
					// The host is selected only if fillCmdClients has already put it in the model.
					// This is why fillCmdClients runs before the query.
					if (cmdClientCBModel.contains(value))
						cmdClientCBModel.setSelectedItem(value);
				}
	
				// This runs after "owner", so a non-null value in the userColumnName column
				// replaces the owner text in cmdUser.
				value = i_res.getString(userColumnName);
				if(value != null) {
					commandEventsTable.col.put(userColumnName,value);
					cmdUser.setText(value);
				}

				value = i_res.getString("command"); //$NON-NLS-1$
				if(value != null) {
					commandEventsTable.col.put("drive_num",value);  //$NON-NLS-1$
					cmdCommand.setText(value);
				}
			}
		} catch(SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
		}
	}
	}

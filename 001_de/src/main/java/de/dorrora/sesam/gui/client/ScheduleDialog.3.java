package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class ScheduleDialog extends UpdateableJDialog {

	//~ Static fields/initializers =============================================

	private static boolean gbTrace = false;
	//~ Instance fields ========================================================

	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;

	private String currentSchedule;

	private String memSchedule = "";
	private String sTitle, selectedID, selectedItemName;

	private String defaultDuration = "01:00";
	private String defaultStart = "00:00";
	private String dialogType;
	private String defaultMediaPool;

	private Table taskEventsTable;
	private Table restoreEventsTable;

	private Table commandEventsTable;
	Frame parent;
	LocalDBConns dbConnection;
	private TaskComboBox tcb;
	private boolean useExtern = false;

	JSpinner startAdjuster = null;
	JSpinner durationAdjuster = null;
	JTabbedPane tabbedPane = new JTabbedPane();
	JTextField beginTextField = new JTextField();
	JComboBox scheduleCB = new JComboBox<>();
	JTextField scheduleTextField = new JTextField();
	JPanel taskEventPanel = new JPanel();
	JButtonGroupPanel taskParameterBGPanel = new JButtonGroupPanel();
	JLabel taskBackupTypeLabel = new JLabel();
	JComboBox taskfdicCB = new JComboBox<>();
	JComboBox onoffCB = new JComboBox<>();
	JLabel onoffLabel = new JLabel();
	JLabel taskMedienPooLabel = new JLabel();
	JComboBox taskMedienPoolCB = new JComboBox<>();
	JLabel taskDriveGroupLabel = new JLabel();
	JComboBox taskDriveCB = new JComboBox<>();
	JComboBox taskInterfaceCB = new JComboBox<>();
	JLabel taskDriveLabel = new JLabel();
	JLabel taskInterfaceLabel = new JLabel();
	JTextField driveGroupField = new JTextField();
	JButton taskMemButton = new JButton();
	JSpinner taskLevelAdjuster = new JSpinner();
	JButtonGroupPanel auftragOderGruppeButtonGroupPanel = new JButtonGroupPanel();
	JRadioButton taskAuftragRB = new JRadioButton();
	JComboBox taskAuftragCB = new JComboBox<>();
	JComboBox taskAuftragsgruppeCB = new JComboBox<>();
	JPanel mediaEventPanel = new JPanel();
	JPanel cmdEventPanel = new JPanel();
	JSpinner cmdLevelAdjuster = new JSpinner();
	JTextField cmdObject = new JTextField();
	StringComboBoxModel fdicModel = new StringComboBoxModel();
	StringComboBoxModel taskMedienPoolCBModel = new StringComboBoxModel();
	StringComboBoxModel taskAuftragCBModel = new StringComboBoxModel();
	/**
	 * @uml.property  name="restoreTaskEventPanel"
	 * @uml.associationEnd
	 */
	RestoreTaskEventPanel restoreTaskEventPanel;

	//~ Private methods ========================================================

	private String queryBackupType(Statement st, String query, String task) {
		String backupType = "";
		try (PreparedStatement ps = st.getConnection().prepareStatement(query)) {
			ps.setString(1, task);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next() && rs.getString(1) != null)
					backupType = rs.getString(1);
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}
		return backupType;
	}

	private void newAuftragDialogForTask() {
		if (gbTrace)
			System.out.println("ScheduleDialog.taskNewAuftragDialog()");
		String query = null;

		showingTaskEventTab = true;
		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		fillScheduleCB();
		currentSchedule = (String) scheduleCB.getItemAt(0);
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(taskEventPanel);
		fillScheduleTab();

		taskEventsTable = new Table("taskEvents");
		taskEventsTable.col.put("owner", Globals.getClipped("user"));

		taskAuftragRB.setSelected(true);
		taskAuftragCB.setVisible(true);
		taskAuftragsgruppeCB.setVisible(false);

		//Medienpools anlegen und ersten Medienpool (wenn vorhanden) anwählen
		Select select = new Select();
		query = select.scheduleMediaDates();
		ComboBox cb = new ComboBox(dbConnection);
		cb.fill(taskMedienPoolCBModel, query, false);

		if (!fdicModel.isEmpty())
			taskfdicCB.setSelectedIndex(0);

		if (!taskMedienPoolCBModel.isEmpty())
			taskMedienPoolCB.setSelectedIndex(0);

		taskLevelAdjuster.setValue(new Integer(1));
		fillDriveGrp_and_Interfaces();
		auftragOderGruppeButtonGroupPanel.setVisible(false);
		Statement st = dbConnection.getDBConnectionStatement();
		String task = StringUtils.getQuery(sTitle, '\'', 1);
		query = "SELECT backup_type FROM tasks WHERE task=?"; //$NON-NLS-1$
		if (gbTrace)
			System.out.println(new StringBuffer().append("ScheduleDialog.taskNewAuftragDialog() query=").append(query).append(" task=").append(task).toString()); //$NON-NLS-1$
		String backup_type = queryBackupType(st, query, task);
		if (gbTrace)
			System.out.println(new StringBuffer().append("ScheduleDialog.taskNewAuftragDialog() buf:").append(backup_type).toString()); //$NON-NLS-1$
		// the on/off selection is only offered for other backup types than Path and win32-unicode
		if (!backup_type.equals("Path") && !backup_type.equals("win32-unicode")) {
			onoffLabel.setVisible(true);
			onoffCB.setVisible(true);
			onoffCB.setSelectedIndex(0);
		}
	}

	private void newDialogForTask() {
		if (gbTrace)
			System.out.println("ScheduleDialog.taskNewDialog()");

		String query = null;

		showingTaskEventTab = true;
		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		currentSchedule = selectedItemName;
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(taskEventPanel);

		Date dStart = setSpinnerValue(defaultStart);
		startAdjuster.setValue(dStart);
		Date dDur = setSpinnerValue(defaultDuration);
		durationAdjuster.setValue(dDur);

		fillScheduleTab();

		taskEventsTable = new Table("taskEvents");
		taskEventsTable.col.put("owner", Globals.getClipped("user"));

		taskAuftragRB.setSelected(true);
		taskAuftragCB.setVisible(true);
		taskAuftragsgruppeCB.setVisible(false);

		//Medienpools anlegen und Default-Medienpool (wenn vorhanden) anwählen
		Select select = new Select();
		query = select.scheduleMediaDates();
		ComboBox cb = new ComboBox(dbConnection);
		cb.fill(taskMedienPoolCBModel, query, false);

		if (!fdicModel.isEmpty())
			taskfdicCB.setSelectedIndex(0);

		if (!taskMedienPoolCBModel.isEmpty())
			if (defaultMediaPool == null)
				taskMedienPoolCB.setSelectedIndex(0);
			else
				taskMedienPoolCB.setSelectedItem(defaultMediaPool);

		taskLevelAdjuster.setValue(new Integer(1));

		fillDriveGrp_and_Interfaces();

		//Auftragsnamen für die ComboBox holen
		tcb = new TaskComboBox(dbConnection);
		tcb.fillModel(useExtern);

		taskAuftragCBModel.setItems(tcb.getItems());

		query = "SELECT grp_name FROM task_groups ORDER BY grp_name";
		cb.fill(taskAuftragsgruppeCB, query, false);

		auftragOderGruppeButtonGroupPanel.setVisible(true);
		onoffLabel.setVisible(true);
		onoffCB.setVisible(true);
		onoffCB.setSelectedIndex(0);
	}

	private void newDialogForRestore() {
		if (gbTrace)
			System.out.println("ScheduleDialog.restoreNewDialog()");

		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		currentSchedule = selectedItemName;
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, this.dbConnection));
		showingRestoreEventTab = true;

		tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source"));
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Destination")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());
		auftragOderGruppeButtonGroupPanel.setVisible(false);

		fillScheduleTab();
		switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);

		fillDriveCBModel();
		fillMedienPoolCB();

		restoreEventsTable = new Table("restoreEvents");
		restoreEventsTable.col.put("owner", Globals.getClipped("user"));
	}


	private void switchTaskParameterBGPanelFields(String dialogType){
		taskParameterBGPanel.setVisible(true);
		taskBackupTypeLabel.setEnabled(false);
		taskfdicCB.setEnabled(false);
		onoffLabel.setEnabled(false);
		onoffCB.setEnabled(false);
		if (dialogType.startsWith("migration"))
		{
			taskMedienPooLabel.setEnabled(true);
			taskMedienPoolCB.setEnabled(true);
		}else{
			taskMedienPooLabel.setEnabled(false);
			taskMedienPoolCB.setEnabled(false);
		}
		taskDriveGroupLabel.setEnabled(false);
		taskDriveCB.setEnabled(true);
		taskInterfaceCB.setEnabled(false);
		taskDriveLabel.setEnabled(true);
		taskDriveLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive")); //$NON-NLS-1$
		taskInterfaceLabel.setEnabled(false);
		driveGroupField.setEnabled(false);
		taskMemButton.setVisible(false);
	}

	private void switchRestoreTaskEventPanelFields(String dialogType){
      if(dialogType.startsWith("migration")){
    	  restoreTaskEventPanel.getJLabelRuecksicherungauftrag().setText(LocalStrings.getString("RestoreTaskEventPanel.21"));
    	  restoreTaskEventPanel.getJScrollPanePools().setVisible(false);
    	  restoreTaskEventPanel.getJLabelPoolEinschraenkung().setVisible(false);
      }
	}

	private void newDialogForMigration() {
		if (gbTrace)
			System.out.println("ScheduleDialog.migrationNewDialog()");
		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		currentSchedule = selectedItemName;
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, this.dbConnection));
		getRestoreTaskEventPanel().getJListPools().setSelectedIndex(0);
		showingRestoreEventTab = true;

		tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source")); //$NON-NLS-1$
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Destination")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());
		auftragOderGruppeButtonGroupPanel.setVisible(false);

		switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);
		fillTaskMedienPoolCB();
		fillTaskDriveCB();
		taskLevelAdjuster.setValue(new Integer(1));

		fillScheduleTab();

		restoreEventsTable = new Table("restoreEvents");
		restoreEventsTable.col.put("owner", Globals.getClipped("user"));

		getRestoreTaskEventPanel(). getJListPools().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	private void newDialogForCommand() {
		if (gbTrace)
			System.out.println("ScheduleDialog.commandNewDialog()");
		showingCommandEventTab = true;
		scheduleTextField.setVisible(true);
		scheduleCB.setVisible(false);
		currentSchedule = selectedItemName;
		tabbedPane.add(cmdEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(cmdEventPanel);

		fillScheduleTab();

		fillCmdClients();

		commandEventsTable = new Table("commandEvents");
		commandEventsTable.col.put("owner", Globals.getClipped("user"));

		cmdLevelAdjuster.setValue(new Integer(1));

		TimeService fdate = new TimeAccess(dbConnection.serverName);

		beginTextField.setText(fdate.currentDateTime());

		cmdObject.requestFocus();
	}

	private void propDialogForSchedule() {
		if (gbTrace)
			System.out.println("ScheduleDialog.schedulePropDialog()");
		scheduleTextField.setVisible(true);
		scheduleTextField.setEditable(true);

		currentSchedule = selectedItemName;

		fillScheduleCB();

		fillScheduleTab();

	}

	private void propDialogForMediapools() {
		if (gbTrace)
			System.out.println("ScheduleDialog.mediapoolsPropDialog()");
		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingMediaEventTab = true;
		query = new StringBuffer().append("SELECT schedule FROM mediapools_events WHERE id='").append(selectedID).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			}

			rs = st.executeQuery(query);

			if (rs.next()) {
				currentSchedule = rs.getString(1);
			}
		} //end try
		catch (SQLException ex) {
			MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}

		fillScheduleCB();

		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		fillScheduleTab();
		// Medienparameter
		tabbedPane.add(mediaEventPanel, "Parameter");
		tabbedPane.setSelectedComponent(mediaEventPanel);
		fillMediaEventTab();

		memSchedule = currentSchedule;
	}

	private void propComponentDialogForMediapools() {
		if (gbTrace)
			System.out.println("ScheduleDialog.mediapoolsPropComponentDialog()");
		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingMediaEventTab = true;
		query = new StringBuffer().append("SELECT schedule FROM mediapools_events WHERE id='").append(selectedID).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			}

			rs = st.executeQuery(query);

			if (rs.next()) {
				currentSchedule = rs.getString(1);
			}
		} //end try
		catch (SQLException ex) {
			MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}

		fillScheduleCB();

		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		fillScheduleTab();
		// Medienparameter
		tabbedPane.add(mediaEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(mediaEventPanel);
		fillMediaEventTab();
	}

	private void propDialogForTask()
	{
		if (gbTrace)
			System.out.println("ScheduleDialog.taskPropDialog()");
		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;
		showingTaskEventTab = true;
		// display the task parameter tab

		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(taskEventPanel);

		query = new StringBuffer().append("SELECT schedule FROM task_events WHERE id='").append(selectedID).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			}

			rs = st.executeQuery(query);

			if (rs.next()) {
				currentSchedule = rs.getString(1);
			}
		} // end try
		catch (SQLException ex) {
			MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}
		String task = StringUtils.getQuery(sTitle, ')', 1);
		task = StringUtils.getQuery(task, ' ', 1);
		task = StringUtils.getQuery(task, '\'', 0);
		query = "SELECT backup_type FROM tasks WHERE task=?"; //$NON-NLS-1$
		if (gbTrace)
			System.out.println(new StringBuffer().append("ScheduleDialog.taskPropDialog() query=").append(query).append(" task=").append(task).toString()); //$NON-NLS-1$
		String backup_type = queryBackupType(st, query, task);
		if (gbTrace)
			System.out.println(new StringBuffer().append("ScheduleDialog.taskPropDialog() buf:").append(backup_type).toString()); //$NON-NLS-1$
		// the on/off selection is only offered for other backup types than Path and win32-unicode
		if (!backup_type.equals("Path") && !backup_type.equals("win32-unicode")) {
			onoffLabel.setVisible(true);
			onoffCB.setVisible(true);
		}
		fillScheduleCB();

		// parameter
		fillScheduleTab();
		fillTaskEventTab();

		memSchedule = currentSchedule;
		auftragOderGruppeButtonGroupPanel.setVisible(false);
	}

	private void propDialogForRestore() {
		if (gbTrace)
			System.out.println("ScheduleDialog.restorePropDialog()");

		Statement st = dbConnection.getDBConnectionStatement();
		String query = null;
		ResultSet rs = null;

		scheduleTextField.setVisible(false);
		scheduleCB.setVisible(true);
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, this.dbConnection));
		showingRestoreEventTab = true;

		tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source")); //$NON-NLS-1$
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Destination")); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());

		query = new StringBuffer().append("SELECT schedule FROM restore_events WHERE id='").append(selectedID).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			}

			rs = st.executeQuery(query);
			if (rs.next()) {
				currentSchedule = rs.getString(1);
			}
		} // end try
		catch (SQLException ex) {
			MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}

		fillScheduleCB();

		fillScheduleTab();
		fillRestoreEventTab();
		fillDriveCBModel();

		taskDriveCB.setSelectedItem(restoreEventsTable.col.get("drive_num"));

		Object anObject = restoreEventsTable.col.get("media_pools");
		boolean shouldScroll = true;
		restoreTaskEventPanel. getJListPools().setSelectedValue(anObject, shouldScroll);

		memSchedule = currentSchedule;
		auftragOderGruppeButtonGroupPanel.setVisible(false);
		switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);
	}

}

package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Dialog for editing a schedule and the events attached to it. Most accessors forward to
 * sub-panels that are created on first request, so callers reach any widget through this dialog
 * without holding the panels themselves.
 */
public class ScheduleDialog extends UpdateableJDialog {

	private String currentSchedule;
	public LocalDBConns dbConnection;
	private ScheduleDataAccess dataAccess = null;
	private ScheduleDataConverter dataConverter = null;
	/**
	 * Starts as true; only read and written through isRecalculate and setRecalculate.
	 */
	boolean recalculate = true;

	private SchedulePanel schedulePanel;
	public BaseTabbedPane baseTabbedPane;
	private TaskEventPanel taskEventPanel;
	private MediaEventPanel mediaEventPanel;
	private CmdEventPanel cmdEventPanel;
	private NewdayEventPanel newdayEventPanel;
	private de.dorrora.sesam.gui.client.ButtonPanel buttonPanel;

	private NextExecPanel nextExecPanel;
	private RestoreTaskEventPanel restoreTaskEventPanel;

	/**
	 * Liefert die ID des Restore Events zum angegebenen Namen
	 * @return String ID
	 */
	private String getSelectedID(String taskName)
	{
		String id = getDataAccess().getIdFromRestoreEvents(taskName);
		return id;
	}

	/**
	 * Liefert die Restore Tasks vom Restore-Typ "fu".
	 * @return Objekt Liste der Selektierbaren Objekte.
	 */
	private Object[] getSelectionValues()
	{
		String[] model = getDataAccess().getRTasksFromRestoreTasksByRestTyp("fu");
		return model;
	}

	/**
	 * Bounds are saved before dispose so the dialog can be placed the same way next time. Both
	 * calls share one try block, so if saving the bounds throws, dispose is skipped and the
	 * exception is swallowed.
	 */
	private void doDisposeAction()
	{
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
			// we can't do anything here
		}
	}

	/**
	 * Getter für restore task event panels
	 * @return
	 */
	public RestoreTaskEventPanel getRestoreTaskEventPanel() {
		return restoreTaskEventPanel;
	}

	/**
	 * Setter für restore task event panels
	 */
	public void setRestoreTaskEventPanel(RestoreTaskEventPanel restoreTaskEventPanel) {
		this.restoreTaskEventPanel = restoreTaskEventPanel;
	}


	// Task Attribute
	private String getTaskLevel() {
		return getTaskEventPanel().getTaskLevelAdjuster().getValue().toString();
	}

	// Media Attribute
	private String getMediaLevel() {
		return getMediaLevelAdjuster().getValue().toString();
	}

	// Cmd Attribute
	private String getCmdLevel() {
		return getCmdLevelAdjuster().getValue().toString();
	}

	// Newday Attribute
	private String getNewdayLevel() {
		return getNewdayLevelAdjuster().getValue().toString();
	}

	/**
	 * Same conversion as the level getters, read from the media panel's count spinner.
	 */
	private String getAnzahl() {
		return getAnzahlAdjuster().getValue().toString();
	}

	/**
	 * Encodes the task suppress check box as "1" when checked and "0" otherwise.
	 */
	private String getSuppress() {
		if (getTaskSuppressCB().isSelected()) {
			return "1";
		}
		return "0";
	}

	/**
	 * Both "no selection" and the single-space placeholder entry come back as the literal text
	 * "null", never as a Java null. For example, selecting " " yields "null", while "LTO1" yields
	 * "LTO1".
	 */
	private String getDrive() {
		String drv = (String) getTaskDriveCB().getSelectedItem();
		if (drv == null) {
			return "null";
		} else if (drv.compareTo(" ") == 0) {
			return "null";
		} else {
			return	drv;
		}
	}

	/**
	 * Unlike getDrive, only a missing selection maps to the text "null"; a " " entry is returned
	 * as it is.
	 */
	private String getInterface() {
		String intrfc = (String) getTaskInterfaceCB().getSelectedItem();

		if (intrfc == null) {
			return "null";
		}
		return	intrfc;
	}

	/**
	 * A missing media pool yields an empty string here, not the text "null" used for drive and
	 * interface.
	 */
	private String getTaskMediaPool () {
		String s = (String) getTaskMedienPoolCB().getSelectedItem();
		if (s == null) {
			return "";
		}
		else {
			return s;
		}
	}

	private void setTaskMediaPool (String s) {
		// On a non-editable combo, a pool name that is not in the model leaves the current
		// selection in place.
		getTaskMedienPoolCB().setSelectedItem(s);
	}

	/**
	 * Created on first call. After setTaskEventPanel replaces it, every task getter and setter
	 * below forwards to the replacement.
	 */
	public TaskEventPanel getTaskEventPanel() {
		if (taskEventPanel == null) {
			taskEventPanel = new TaskEventPanel();
		}
		return taskEventPanel;
	}

	/**
	 * Sets the taskEventPanel attribute of this dialog
	 *
	 * @param taskEventPanel The new panel value
	 */
	public void setTaskEventPanel(TaskEventPanel taskEventPanel) {
		// Replaces the panel that all task accessors forward to. Passing null makes the next
		// getter create a fresh, empty panel.
		this.taskEventPanel = taskEventPanel;
	}

	public JSpinner getTaskLevelAdjuster() {
		return getTaskEventPanel().getTaskLevelAdjuster();
	}

	/**
	 * Liefert Wert von Auftrag/Gruppe/Alle RB
	 * @return
	 */
	public JButtonGroupPanel getAuftragOderGruppeButtonGroupPanel() {
		return getTaskEventPanel().getAuftragOderGruppeButtonGroupPanel();
	}

	public JTextField getDriveGroupField() {
		return getTaskEventPanel().getDriveGroupField();
	}

	public JComboBox getTaskDriveCB() {
		return getTaskEventPanel().getTaskDriveCB();
	}

	public JComboBox getTaskInterfaceCB() {
		return getTaskEventPanel().getTaskInterfaceCB();
	}
	public StringComboBoxModel getInterfaceCBModel() {
		return getTaskEventPanel().getInterfaceCBModel();
	}

	public void setInterfaceCBModel(StringComboBoxModel model) {
		getTaskEventPanel().setInterfaceCBModel(model);
	}

	public JComboBox getOnoffCB() {
		return getTaskEventPanel().getOnoffCB();
	}

	public JLabel getOnoffLabel() {
		return getTaskEventPanel().getOnoffLabel();
	}

	public JComboBox getTaskAuftragCB()
	{
		return getTaskEventPanel().getTaskAuftragCB();
	}

	public JRadioButton getTaskAuftragRB() {
		return getTaskEventPanel().getTaskAuftragRB();
	}

	public JComboBox getTaskAuftragsgruppeCB() {
		return getTaskEventPanel().getTaskAuftragsgruppeCB();
	}

	public JRadioButton getTaskAuftragsgruppeRB() {
		return getTaskEventPanel().getTaskAuftragsgruppeRB();
	}

	public JButtonGroupPanel getTaskParameterBGPanel() {
		return getTaskEventPanel().getTaskParameterBGPanel();
	}

	public JButton getTaskMemButton() {
		return getTaskEventPanel().getTaskMemButton();
	}

	public JComboBox getTaskfdicCB() {
		return getTaskEventPanel().getTaskfdicCB();
	}

	public JComboBox getTaskMedienPoolCB() {
		return getTaskEventPanel().getTaskMedienPoolCB();
	}

	public JComboBox getLabelCB() {
		return getTaskEventPanel().getLabelCB();
	}
	public StringComboBoxModel getLabelCBModel() {
		return getTaskEventPanel().getLabelCBModel();
	}
	public void setLabelCBModel(StringComboBoxModel model) {
		getTaskEventPanel().setLabelCBModel(model);
	}

	public JCheckBox getTaskSuppressCB() {
		return getTaskEventPanel().getTaskSuppressCB();
	}

	public StringComboBoxModel getFdicModel() {
		return getTaskEventPanel().getFdicModel();
	}

	private void setTaskAuftragsgruppeCBModel(StringComboBoxModel model) {
		getTaskEventPanel().setTaskAuftragsgruppeCBModel(model);
	}

	private void setTaskAuftragCBModel(StringComboBoxModel model) {
		getTaskEventPanel().setTaskAuftragCBModel(model);
	}

	public StringComboBoxModel getTaskAuftragsgruppeCBModel() {
		return getTaskEventPanel().getTaskAuftragsgruppeCBModel();
	}

	public StringComboBoxModel getTaskMedienPoolCBModel() {
		return getTaskEventPanel().getTaskMedienPoolCBModel();
	}

	private void setTaskMedienPoolCBModel(StringComboBoxModel model) {
		getTaskEventPanel().setTaskMedienPoolCBModel(model);
	}
	public StringComboBoxModel getDriveCBModel() {
		return getTaskEventPanel().getDriveCBModel();
	}
	/**
	 * @param driveCBModel driveCBModel to set
	 */
	private void setDriveCBModel(StringComboBoxModel driveCBModel) {
		getTaskEventPanel().setDriveCBModel(driveCBModel);
	}
	public StringComboBoxModel getTaskAuftragCBModel() {
		return getTaskEventPanel().getTaskAuftragCBModel();
	}
	/************************
	 * Media Event Panel
	 */


	/**
	 * @return the mediaEventPanel, created on first use
	 */
	public MediaEventPanel getMediaEventPanel() {
		if (mediaEventPanel == null) {
			mediaEventPanel = new MediaEventPanel();
		}
		return mediaEventPanel;
	}

	/**
	 * Sets the mediaEventPanel attribute of this dialog
	 *
	 * @param mediaEventPanel The new panel value
	 */
	public void setMediaEventPanel(MediaEventPanel mediaEventPanel) {
		// Passing null makes the next getMediaEventPanel call create a fresh panel.
		this.mediaEventPanel = mediaEventPanel;
	}


	public JTextField getLaufwerksgruppeField() {
		return getMediaEventPanel().getLaufwerksgruppeField();
	}

	public JComboBox getLaufwerkCB() {
		return getMediaEventPanel().getLaufwerkCB();
	}
	public StringComboBoxModel getLaufwerkCBModel() {
		return getMediaEventPanel().getLaufwerkCBModel();
	}
	/**
	 * @param laufwerkCBModel laufwerkCBModel to set
	 */
	private void setLaufwerkCBModel(StringComboBoxModel laufwerkCBModel) {
		getMediaEventPanel().setLaufwerkCBModel(laufwerkCBModel);
	}
	public JButton getMediaMemButton() {
		return getMediaEventPanel().getMediaMemButton();
	}

	public JComboBox getMedienPoolCB() {
		return getMediaEventPanel().getMedienPoolCB();
	}
	public StringComboBoxModel getMedienPoolCBModel() {
		return getMediaEventPanel().getMedienPoolCBModel();
	}
	/**
	 * @param medienPoolCBModel medienPoolCBModel to set
	 */
	private void setMedienPoolCBModel(StringComboBoxModel medienPoolCBModel) {
		getMediaEventPanel().setMedienPoolCBModel(medienPoolCBModel);
	}
	public JTextField getWechselstrategieTextField() {
		return getMediaEventPanel().getWechselstrategieTextField();
	}
	public JComboBox getBandlabelCB() {
		return getMediaEventPanel().getBandlabelCB();
	}
	public JComboBox getErsatzlabelCB() {
		return getMediaEventPanel().getErsatzlabelCB();
	}

	public JSpinner getMediaLevelAdjuster() {
		return getMediaEventPanel().getMediaLevelAdjuster();
	}

	public JCheckBox getMediaSuppressCB() {
		return getMediaEventPanel().getMediaSuppressCB();
	}
	public JSpinner getAnzahlAdjuster() {
		return getMediaEventPanel().getAnzahlAdjuster();
	}
	public StringComboBoxModel getBandLabelModel() {
		return getMediaEventPanel().getBandLabelModel();
	}
	/**
	 * @param bandLabelModel bandLabelModel to set
	 */
	private void setBandLabelModel(StringComboBoxModel bandLabelModel) {
		getMediaEventPanel().setBandLabelModel(bandLabelModel);
	}
	public StringComboBoxModel getErsatzLabelModel() {
		return getMediaEventPanel().getErsatzLabelModel();
	}
	/**
	 * @param ersatzLabelModel ersatzLabelModel to set
	 */
	private void setErsatzLabelModel(StringComboBoxModel ersatzLabelModel) {
		getMediaEventPanel().setErsatzLabelModel(ersatzLabelModel);
	}

	/************************
	 * Cmd Event Panel
	 */

	public CmdEventPanel getCmdEventPanel() {
		if (cmdEventPanel == null) {
			cmdEventPanel = new CmdEventPanel();
		}
		return cmdEventPanel;
	}

	/**
	 * Created on first call; the newday level, suppress box and basic message label all come from
	 * this one instance.
	 */
	public NewdayEventPanel getNewdayEventPanel() {
		if (newdayEventPanel == null) {
			newdayEventPanel = new NewdayEventPanel();
		}
		return newdayEventPanel;
	}

	public StringComboBoxModel getCmdNameCBModel()
	{
		return getCmdEventPanel().getCmdNameCBModel();
	}
	/**
	 * @param cmdNameCBModel cmdNameCBModel to set
	 */
	private void setCmdNameCBModel(StringComboBoxModel cmdNameCBModel) {
		getCmdEventPanel().setCmdNameCBModel(cmdNameCBModel);
	}
	public JTextField getCmdClient() {
		return getCmdEventPanel().getCmdClient();
	}
	public JComboBox getCmdNameCB() {
		return getCmdEventPanel().getCmdNameCB();
	}
	public JTextField getCmdCommand() {
		return getCmdEventPanel().getCmdCommand();
	}
	public JTextField getCmdObject() {
		return getCmdEventPanel().getCmdObject();
	}

	public JTextField getCmdOwner() {
		return getCmdEventPanel().getCmdOwner();
	}

	public JTextField getCmdType() {
		return getCmdEventPanel().getCmdType();
	}

	public JCheckBox getCmdSuppressCB() {
		return getCmdEventPanel().getCmdSuppressCB();
	}
	public JCheckBox getNewdaySuppressCB() {
		return getNewdayEventPanel().getNewdaySuppressCB();
	}
	public JSpinner getCmdLevelAdjuster() {
		return getCmdEventPanel().getCmdLevelAdjuster();
	}
	public JSpinner getNewdayLevelAdjuster() {
		return getNewdayEventPanel().getNewdayLevelAdjuster();
	}
	public JTextField getCmdUser() {
		return getCmdEventPanel().getCmdUser();
	}


	/************************
	 * Button Panel
	 */
	public de.dorrora.sesam.gui.client.ButtonPanel getButtonPanel() {
		// Created on first call; OK, Apply, Cancel and Delete all come from this one instance.
		if (buttonPanel == null) {
			buttonPanel = new de.dorrora.sesam.gui.client.ButtonPanel();
		}
		return buttonPanel;
	}

	/************************
	 * NextExecPanel
	 */
	public NextExecPanel getNextExecPanel() {
		if (nextExecPanel == null) {
			nextExecPanel = new NextExecPanel();
		}
		return nextExecPanel;
	}

	public JButton getApply() {
		return getButtonPanel().getApply();
	}
	public JCancelButton getCancel() {
		return getButtonPanel().getCancel();
	}
	public JButton getDelete() {
		return getButtonPanel().getDelete();
	}
	public JButton getOk() {
		return getButtonPanel().getOk();
	}


	/**
	 * The schedule-type panels all come from the tabbed pane, which getBaseTabbedPane creates on
	 * demand.
	 */
	public OncePanel getOncePanel() {
		return getBaseTabbedPane().getOncePanel();
	}
	public DailyPanel getDailyPanel() {
		return getBaseTabbedPane().getDailyPanel();
	}
	public WeeklyPanel getWeeklyPanel() {
		return getBaseTabbedPane().getWeeklyPanel();
	}
	public MonthlyPanel getMonthlyPanel() {
		return getBaseTabbedPane().getMonthlyPanel();
	}
	public YearlyPanel getYearlyPanel() {
		return getBaseTabbedPane().getYearlyPanel();
	}
	public UserDefPanel getUserDefPanel() {
		return getBaseTabbedPane().getUserDefPanel();
	}
	/**
	 * The field is public, so code that reads baseTabbedPane directly may see null before the
	 * first call to this getter.
	 */
	public BaseTabbedPane getBaseTabbedPane() {
		if (baseTabbedPane == null) {
			baseTabbedPane = new BaseTabbedPane();
		}
		return baseTabbedPane;
	}

	public JSpinner getDailyDaysAdjuster() {
		return getDailyPanel().getDailyDaysAdjuster();
	}
	public JSpinner getDailyHoursAdjuster() {
		return getDailyPanel().getDailyHoursAdjuster();
	}
	public JSpinner getDailyMinutesAdjuster() {
		return getDailyPanel().getDailyMinutesAdjuster();
	}
	public JRadioButton getDailyDaysRB() {
		return getDailyPanel().getDailyDaysRB();
	}
	public JRadioButton getDailyHoursRB() {
		return getDailyPanel().getDailyHoursRB();
	}
	public JRadioButton getDailyMinutesRB() {
		return getDailyPanel().getDailyMinutesRB();
	}
	public JCheckBox getWeeklyMoCB() {
		return getWeeklyPanel().getWeeklyMoCB();
	}
	public JCheckBox getWeeklyDiCB() {
		return getWeeklyPanel().getWeeklyDiCB();
	}
	public JCheckBox getWeeklyMiCB() {
		return getWeeklyPanel().getWeeklyMiCB();
	}
	public JCheckBox getWeeklyDoCB() {
		return getWeeklyPanel().getWeeklyDoCB();
	}
	public JCheckBox getWeeklyFrCB() {
		return getWeeklyPanel().getWeeklyFrCB();
	}
	public JCheckBox getWeeklySaCB() {
		return getWeeklyPanel().getWeeklySaCB();
	}
	public JCheckBox getWeeklySoCB() {
		return getWeeklyPanel().getWeeklySoCB();
	}
	public JSpinner getWeeklyAdjuster() {
		return getWeeklyPanel().getWeeklyAdjuster();
	}
	JComboBox getMonthlyAmErstenZweitenCB() {
		return getMonthlyPanel().getMonthlyAmErstenZweitenCB();
	}
	JSpinner getMonthlyAmMonateAdjuster() {
		return getMonthlyPanel().getMonthlyAmMonateAdjuster();
	}
	JComboBox getMonthlyAmWochentagCB() {
		return getMonthlyPanel().getMonthlyAmWochentagCB();
	}
	JSpinner getMonthlyMonateAdjuster() {
		return getMonthlyPanel().getMonthlyMonateAdjuster();
	}
	JRadioButton getMonthlyMonatRB() {
		return getMonthlyPanel().getMonthlyMonatRB();
	}
	JSpinner getMonthlyRelOffsetAdjuster() {
		return getMonthlyPanel().getMonthlyRelOffsetAdjuster();
	}
	JSpinner getMonthlyTagAdjuster() {
		return getMonthlyPanel().getMonthlyTagAdjuster();
	}
	JRadioButton getMonthlyTagRB() {
		return getMonthlyPanel().getMonthlyTagRB();
	}
	JSpinner getYearlyAbsErstenZweitenAdjuster() {
		return getYearlyPanel().getYearlyAbsErstenZweitenAdjuster();
	}
	JSpinner getYearlyAbsJahreAdjuster() {
		return getYearlyPanel().getYearlyAbsJahreAdjuster();
	}
	JComboBox getYearlyAbsMonatCB() {
		return getYearlyPanel().getYearlyAbsMonatCB();
	}
	JRadioButton getYearlyAbsRB() {
		return getYearlyPanel().getYearlyAbsRB();
	}
	JComboBox getYearlyRelErstenZweitenCB() {
		return getYearlyPanel().getYearlyRelErstenZweitenCB();
	}
	JSpinner getYearlyRelJahreAdjuster() {
		return getYearlyPanel().getYearlyRelJahreAdjuster();
	}
	JComboBox getYearlyRelMonatCB() {
		return getYearlyPanel().getYearlyRelMonatCB();
	}
	JSpinner getYearlyRelOffsetAdjuster() {
		return getYearlyPanel().getYearlyRelOffsetAdjuster();
	}
	JRadioButton getYearlyRelRB() {
		return getYearlyPanel().getYearlyRelRB();
	}
	JComboBox getYearlyRelWochentagCB() {
		return getYearlyPanel().getYearlyRelWochentagCB();
	}


	/************************
	 * Schedule Panel
	 */

	/**
	 * @return Returns the schedulePanel.
	 */
	private SchedulePanel getSchedulePanel() {
		// Created on first call; all begin, end, duration and schedule-selection widgets come from
		// this instance.
		if (schedulePanel == null) {
			schedulePanel = new SchedulePanel();
		}
		return schedulePanel;
	}

	JButton getBeginButton() {
		return getSchedulePanel().getBeginButton();
	}
	JTextField getBeginTextField() {
		return getSchedulePanel().getBeginTextField();
	}
	JButton getEndButton() {
		return getSchedulePanel().getEndButton();
	}
    JTextField getEndTextField() {
		return getSchedulePanel().getEndTextField();
	}
    JRadioButton getNoRB() {
		return getSchedulePanel().getNoRB();
    }
	JComboBox getScheduleCB() {
		return getSchedulePanel().getScheduleCB();
	}
	StringComboBoxModel getScheduleCBModel() {
		return getSchedulePanel().getScheduleCBModel();
	}
	public void setScheduleCBModel(StringComboBoxModel model) {
		getSchedulePanel().setScheduleCBModel(model);
	}
	/**
	 * @return Returns the scheduleTextField.
	 */
	JTextField getScheduleTextField() {
		return getSchedulePanel().getScheduleTextField();
	}
	/**
	 * @return Returns the useEndCheckBox.
	 */
	JCheckBox getUseEndCheckBox() {
		return getSchedulePanel().getUseEndCheckBox();
	}
	/**
	 * @return Returns the yesRB.
	 */
	JRadioButton getYesRB() {
		return getSchedulePanel().getYesRB();
	}
	/**
	 * @return Returns the nextExecDate.
	 */
	JTextField getNextExecDate() {
		return getNextExecPanel().getNextExecDate();
	}
	JLabel getNextExecLabel() {
		return getNextExecPanel().getNextExecLabel();
	}
	/**
	 * @return Returns the durationAdjuster.
	 */
	JSpinner getDurationAdjuster() {
		return getSchedulePanel().getDurationAdjuster();
	}
	/**
	 * @return Returns the startAdjuster.
	 */
	JSpinner getStartAdjuster() {
		return getSchedulePanel().getStartAdjuster();
	}


	/**
	 * @return Returns the currentSchedule.
	 */
	String getCurrentSchedule() {
		return currentSchedule;
	}
	/**
	 * @param currentSchedule The currentSchedule to set.
	 */
	void setCurrentSchedule(String currentSchedule) {
		this.currentSchedule = currentSchedule;
	}
	/**
	 * Returns the field as it was last set; getDataAccess does not use it.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	public void setServerConnection(LocalDBConns connection) {
		this.dbConnection = connection;
		// Drops the cached access object so the next getDataAccess call builds a new one for
		// whatever server is then selected.
		setDataAccess(null);
	}

	/**
	 * Built on first use from the server currently selected in the global server combo model, not
	 * from the dbConnection field. Switching servers therefore only takes effect after dataAccess
	 * is reset to null, as setServerConnection does.
	 */
	ScheduleDataAccess getDataAccess() {
		if (dataAccess == null) {
			String serverName = (String) Globals.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			dataAccess = new ScheduleDataAccess(dbConnection);
		}
		return dataAccess;
	}

	/**
	 * Created on first use and kept for the life of the dialog.
	 */
	private ScheduleDataConverter getConverter() {
		if (dataConverter == null) {
			dataConverter = new ScheduleDataConverter();
		}
		return dataConverter;
	}

	private Component getBasicMessageLabel() {
		return getNewdayEventPanel().getBasicMessageLabel();
	}


	/**
	 * Füllt das Restore-Task-PullDown-Menü neu und selektiert den neuen Task
	 * @param newTask String neuer Task
	 */
	public void updateMissingRestoreTasks(String newTask)
	{
		// Returns false when no restore task could be loaded into the combo.
		boolean isFilled = getRestoreTaskEventPanel().fillJComboBoxRestoreTaskname();
		// Nothing changes when the combo could not be filled. The missing-task button stays
		// visible, and OK and Apply keep their current enabled state.
		if(isFilled)
		{
			getRestoreTaskEventPanel().getJButtonMissingMigrationTask().setVisible(false);
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().setVisible(true);
			// On a non-editable JComboBox, an item that is not in the freshly filled list leaves
			// the selection unchanged.
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().setSelectedItem(newTask);

			getOk().setEnabled(true);
			getApply().setEnabled(true);

			// Lays the dialog out again after the button and combo swapped visibility.
			validate();

		}
	}

	/**
	 * @param dataAccess dataAccess to set
	 */
	public void setDataAccess(ScheduleDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}



	public boolean isRecalculate() {
		return recalculate;
	}

	public void setRecalculate(boolean recalculate) {
		this.recalculate = recalculate;
	}

	public void updateCommand(Command info) {
		// The command name fills both the name combo and the object field. If the name is not in
		// the combo model, a non-editable combo keeps its previous selection while the text fields
		// still change.
		getCmdNameCB().setSelectedItem(info.getName());
		getCmdObject().setText(info.getName());
		getCmdOwner().setText(info.getOwner());
		getCmdType().setText(info.getType());
		getCmdClient().setText(info.getHost());
		getCmdUser().setText(info.getUserName());
		getCmdCommand().setText(info.getCommand());
	}
}

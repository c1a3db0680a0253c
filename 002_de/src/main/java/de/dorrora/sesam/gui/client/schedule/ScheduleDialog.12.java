package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.combobox.DateComboBox;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog for editing a schedule and the events bound to it. All widgets live in sub-panels that
 * are created on first access. The many getters here only delegate to those panels, so calling any
 * of them also creates its panel.
 */
public class ScheduleDialog extends UpdateableJDialog {
    private JPanel jContentPane = null;  
    
    private String currentSchedule;
    private LocalDBConns dbConnection;

     
	private boolean newlyCalculated = false;

	private ScheduleDataAccess dataAccess = null;

	/**
	 * Should the schedule's next run time be recalculated,
	 * when time-related properties change?
	 */
	private boolean recalculate = true;


	private JPanel panelMain = null;
	private JTabbedPane tabbedPane= null;
	private SchedulePanel schedulePanel;
	
	private BaseTabbedPane baseTabbedPane;

	

	private MediaEventPanel mediaEventPanel;

	
	private CmdEventPanel cmdEventPanel;

	private MigrationEventPanel migrationEventPanel = null;
	
	private NewdayEventPanel newdayEventPanel;

	
	private de.dorrora.sesam.gui.client.ButtonPanel buttonPanel;

	private NextExecPanel nextExecPanel;

	
	/**
	 * Created on first call and reused afterwards. The tab set and all media getters below go
	 * through this instance.
	 */
	public MediaEventPanel getMediaEventPanel() {
		if (mediaEventPanel == null) {
			mediaEventPanel= new MediaEventPanel();
		}
		return mediaEventPanel;
	}

	/**
	 * Replacing the panel after getTabbedPane has run does not change the tab, which still holds
	 * the earlier instance. Only delegating getters called later see the new panel.
	 */
	public void setMediaEventPanel(MediaEventPanel mediaEventPanel) {
		this.mediaEventPanel = mediaEventPanel;
	}
    
	public JLabel getLaufwerksgruppeLabel() {
		return getMediaEventPanel().getLaufwerksgruppeLabel();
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
    
    private void setLaufwerkCBModel(StringComboBoxModel model) {
    	getMediaEventPanel().setLaufwerkCBModel(model);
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
    
    private void setMedienPoolCBModel(StringComboBoxModel model) {
    	getMediaEventPanel().setMedienPoolCBModel(model);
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

    private void setBandLabelModel(StringComboBoxModel model) {
    	getMediaEventPanel().setBandLabelModel(model);
	}

    public StringComboBoxModel getErsatzLabelModel() {
		return getMediaEventPanel().getErsatzLabelModel();
	}

    private void setErsatzLabelModel(StringComboBoxModel model) {
    	getMediaEventPanel().setErsatzLabelModel(model);
	}
    
	
	public CmdEventPanel getCmdEventPanel() {
		if (cmdEventPanel == null) {
			cmdEventPanel= new CmdEventPanel();
		}
		return cmdEventPanel;
	}

	
	
	public MigrationEventPanel getMigrationEventPanel() {
		if (migrationEventPanel == null) {
			migrationEventPanel= new MigrationEventPanel();
		}
		return migrationEventPanel;
	}
	
	public NewdayEventPanel getNewdayEventPanel() {
		if (newdayEventPanel == null) {
			newdayEventPanel= new NewdayEventPanel();
		}
		return newdayEventPanel;
	}
    
    public StringComboBoxModel getCmdNameCBModel() {
		return getCmdEventPanel().getCmdNameCBModel();
	}

    private void setCmdNameCBModel(StringComboBoxModel model) {
    	getCmdEventPanel().setCmdNameCBModel(model);
	}
 
    private void setMigrationNamesCBModel(StringComboBoxModel model) {
    	getMigrationEventPanel().setMigrationNamesCBModel(model);
	}
    
    private StringComboBoxModel getMigrationNamesCBModel() {
    	 return getMigrationEventPanel().getMigrationNamesCBModel();
	}
    
    
    public JTextField getCmdClient() {
		return getCmdEventPanel().getCmdClient();
	}

    public JComboBox getCmdNameCB() {
		return getCmdEventPanel().getCmdNameCB();
	}
    
    public JComboBox getMigrationNamesCB() {
		return getMigrationEventPanel().getMigrationNamesCB();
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
    
    public JSpinner getMigrationLevelAdjuster() {
		return getMigrationEventPanel().getLevelAdjuster();
	}

    public JSpinner getNewdayLevelAdjuster() {
		return getNewdayEventPanel().getNewdayLevelAdjuster();
	}

    public JTextField getCmdUser() {
		return getCmdEventPanel().getCmdUser();
	}
    

	/**
	 * Holds OK, Apply, Delete and Cancel. The getters below reach those buttons through this
	 * lazily created panel.
	 */
	public de.dorrora.sesam.gui.client.ButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel= new de.dorrora.sesam.gui.client.ButtonPanel();
		}
		return buttonPanel;
	}
	
	

	public NextExecPanel getNextExecPanel() {
		if (nextExecPanel == null) {
			nextExecPanel= new NextExecPanel();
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
	 * Shared by every time-rule getter (once, daily, weekly, monthly, yearly, user defined). It is
	 * created here on first use.
	 */
	public BaseTabbedPane getBaseTabbedPane() {
		if (baseTabbedPane == null) {
			baseTabbedPane= new BaseTabbedPane();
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
    
	/**
	 * The base tabbed pane is added only when this panel is first created. All schedule getters
	 * below and the time-rule panel getters therefore share one pane instance.
	 */
	private SchedulePanel getSchedulePanel(){
		if (schedulePanel == null) {
			schedulePanel= new SchedulePanel();
			schedulePanel.add(getBaseTabbedPane());
		}
		return schedulePanel;
	}
    
    JButton getBeginButton() {
    	return getSchedulePanel().getBeginButton();
	}
    
    DateComboBox getBeginTextField() {
		return getSchedulePanel().getBeginTextField();
	}
    
    JButton getEndButton() {
		return getSchedulePanel().getEndButton();
	}
    
    DateComboBox getEndTextField() {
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
    
    JTextField getScheduleTextField() {
		return getSchedulePanel().getScheduleTextField();
	}
    
    JCheckBox getUseEndCheckBox() {
		return getSchedulePanel().getUseEndCheckBox();
	}
    
    JRadioButton getYesRB() {
		return getSchedulePanel().getYesRB();
	}
    
    JTextField getNextExecDate() {
		return getNextExecPanel().getNextExecDate();
	}
    
    JLabel getNextExecLabel() {
		return getNextExecPanel().getNextExecLabel();
	}
    
    JSpinner getDurationAdjuster() {
    	return getSchedulePanel().getDurationAdjuster();
	}
    
    JSpinner getStartAdjuster() {
    	return getSchedulePanel().getStartAdjuster();
	}

	/**
	 * @return the currentSchedule
	 */
	String getCurrentSchedule() {
		return currentSchedule;
	}

	/**
	 * @param currentSchedule the currentSchedule to set
	 */
	void setCurrentSchedule(String currentSchedule) {
		this.currentSchedule = currentSchedule;
	}
	
	public LocalDBConns getServerConnection(){
		return dbConnection;
	}
	
	public void setServerConnection(LocalDBConns dbConnection){
		this.dbConnection= dbConnection;
		// Drops the cached access object, so the next getDataAccess call rebuilds it from the
		// current server selection.
		setDataAccess(null);
	}

	/**
	 * Built on first use from the server currently selected in the global server list. The
	 * connection stored by setServerConnection is not read here. The result is cached until
	 * setDataAccess replaces it.
	 */
	ScheduleDataAccess getDataAccess() {
		if (dataAccess == null) {
			String serverName = (String)Globals.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection= Globals.getConnection(serverName);
			dataAccess = new ScheduleDataAccess(dbConnection);
		}
		return dataAccess;
	}
	
	private Component getBasicMessageLabel() {
		return getNewdayEventPanel().getBasicMessageLabel();
	}
	
	/**
	 * Runs only when refilling the restore task list reports success. It then swaps the "missing
	 * task" button for the filled combo box, selects the new task and enables OK and Apply. If the
	 * refill fails, nothing changes and both buttons keep their state.
	 */
	public void updateMissingRestoreTasks(String newTask) {
		boolean isFilled = getRestoreTaskEventPanel().fillJComboBoxRestoreTaskname();
		if (isFilled) {
			getRestoreTaskEventPanel().getJButtonMissingMigrationTask().setVisible(false);
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().setVisible(true);
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().setSelectedItem(newTask);
			getOk().setEnabled(true);
			getApply().setEnabled(true);

			// Re-lays out the dialog after the visibility swap above, so the combo box takes the
			// button's place.
			validate();
		}
	}
	
	public void setDataAccess(ScheduleDataAccess dataAccess){
		this.dataAccess = dataAccess;
	}

	/**
	 * Should the schedule's next run time be recalculated,
	 * when time-related properties change?
	 */
	public boolean isRecalculate(){
		return this.recalculate;
	}
	
	/**
	 * Should the schedule's next run time be recalculated,
	 * when time-related properties change?
	 */
	public void setRecalculate(boolean recalculate){
		this.recalculate = recalculate;
	}

	/**
	 * The command name goes both into the name combo box and into the object field. The remaining
	 * fields take the matching properties of the command info one to one.
	 */
	public void updateCommand(Command info) {
		getCmdNameCB().setSelectedItem(info.getName());
		getCmdObject().setText(info.getName());
		getCmdOwner().setText(info.getOwner());
		getCmdType().setText(info.getType());
		getCmdClient().setText(info.getHost());
		getCmdUser().setText(info.getUserName());
		getCmdCommand().setText(info.getCommand());
	}

	/**
	 * Private flag: only this class reads or sets it.
	 */
	private boolean isNewlyCalculated() {
		return newlyCalculated;
	}

	private void setNewlyCalculated(boolean newlyCalculated) {
		this.newlyCalculated = newlyCalculated;
	}
	
	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The main area fills the centre and the button row sits at the bottom. Both are built
		// through their own lazy getters, so later calls to those getters return the instances
		// shown here.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelMain(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	
    public JPanel getPanelMain() {
		if (panelMain == null) {
			panelMain= new JPanel();
			panelMain.setLayout(new BorderLayout());
			// The next-execution line sits under the tabs. Building the main panel also builds the
			// whole tab set.
			panelMain.add(getNextExecPanel(), BorderLayout.SOUTH);
			panelMain.add(getTabbedPane(),BorderLayout.CENTER);
		}
		return panelMain;
	}
	
	public JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane= new JTabbedPane();
			// Fixed plain 11-point Tahoma for the tab titles, regardless of the look and feel
			// default font.
			tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
			tabbedPane.add(getSchedulePanel());
			tabbedPane.add(getTaskEventPanel());
			tabbedPane.add(getMediaEventPanel());
			tabbedPane.add(getCmdEventPanel());
			tabbedPane.add(getNewdayEventPanel());
			// The schedule panel was added first, so selecting it by component and by index 0
			// picks the same tab.
			tabbedPane.setSelectedComponent(getSchedulePanel());
			tabbedPane.setSelectedIndex(0);
			tabbedPane.setTitleAt(0, LocalStrings.getString("ScheduleDialog.Pane_Schedule"));
			tabbedPane.setTitleAt(1, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
			// Tab indices follow the add order above: 0 schedule, 1 task event, 2 media event, 3
			// command event, 4 newday event. Tabs 1 to 3 share one title key, and this method sets
			// no title for tab 4. Reordering the adds changes which tab each title lands on.
			tabbedPane.setTitleAt(2, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
			tabbedPane.setTitleAt(3, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		}
		return tabbedPane;
	}
	
	/**
	 * Adds the name only if the model lacks it, so repeated calls never create duplicates. The
	 * name is selected either way.
	 */
	public void updateMigrationNamesCB(String name) {
		if (!getMigrationNamesCBModel().contains(name)) {
			getMigrationNamesCBModel().addElement(name);
		}
		getMigrationNamesCB().setSelectedItem(name);
	}
	public JLabel getLaderLabel() {
		return getMediaEventPanel().getLaderLabel();
	}
	
	public JTextField getLaderField() {
		return getMediaEventPanel().getLaderField();
	}
	
	public JLabel getOptionsLabel() {
		return getMediaEventPanel().getOptionsLabel();
	}
	
	public JTextField getOptionsField() {
		return getMediaEventPanel().getOptionsField();
	}
	
	/**
	 * Switcher zum ein-/ausschalten des Bandlabel-Box   <p>
	 * wenn im Optionen-Feld etwas eingegeben wird      <p>
	 * wird eine Bandlabel ignoriert!                   <p>
	 */
	protected void switchBandlabelCB(){
		// Any text at all, including a single space, counts as used and disables the band label
		// box. Clearing the field to length 0 enables it again.
		boolean optionsFieldUsed = getOptionsField().getText().length()>0;
		getBandlabelCB().setEnabled(!optionsFieldUsed);
	}

	public JRadioButton getRbInit() {
		return getMediaEventPanel().getRbInit();
	}
	public JRadioButton getRbCloseTape() {
		return getMediaEventPanel().getRbCloseTape();
	}
	public JRadioButton getRbReadCheck() {
		return getMediaEventPanel().getRbReadCheck();
	}
}

package de.dorrora.sesam.gui.client.schedule;
import com.symantec.itools.javax.swing.JButtonGroupPanel;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class ScheduleDialog extends UpdateableJDialog
	{
		private String           selectedID;
		private String			 dialogType;
		private String 			 delText = "";
		private String			 defaultMediaPool;
		private MigrationEvent	 migrationEvent = null;
		private MigrationTask	 migrationTask = null;
		public MigrationTask     modifiedMigrationTask = null;
		private Term term = null;

		private LocalDBConns dbConnection;
		private boolean useOffsetColumn = false;
		
		private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
		

	private TaskEventPanel taskEventPanel;
	private RestoreTaskEventPanel restoreTaskEventPanel;

	class RestoreTasknameItem implements ItemListener
	{
	    @Override
		public void itemStateChanged(ItemEvent e)
	    {
		Object object = e.getSource();
		// Only a selection on the restore task name box counts; deselect events and events from
		// other sources are ignored, so OK and Apply are enabled only after a task name has
		// actually been selected.
		if ( e.getStateChange() != ItemEvent.SELECTED || object != getRestoreTaskEventPanel().getJComboBoxRestoreTaskname() )
		    return;
		getOk().setEnabled(true);
		getApply().setEnabled(true);
		 fillTaskMedienPoolCB( );
		 fillTaskDriveCB();
			}
	}

	/**
	 * Rebuilds the interface list for the chosen drive. Null, blank and deselect events return
	 * early, so clearing the drive leaves the previous interface list in place.
	 */
	private void taskDriveCB_itemStateChanged(ItemEvent event)
	    {
	    String selectedTaskDrive = (String)getTaskDriveCB().getSelectedItem();
	    if (selectedTaskDrive == null)
		{
		return;
		}
	    if ( selectedTaskDrive.trim().length() <= 0 )
		return;

	    if ( event.getStateChange() != ItemEvent.SELECTED )
		return;

	    String   grpName = this.getDriveGroupField().getText();
	    String   taskDrive = (String)getTaskDriveCB().getSelectedItem();

// die Schnittstellen
	    StringComboBoxModel  model = new StringComboBoxModel();
	    // A fresh model replaces the old one, so any interface selected before is dropped and must
	    // be chosen again below.
	    model.setItems(this.getDataAccess().getINamesFromInterfaces(grpName, taskDrive));
	    this.setInterfaceCBModel(model);
	    getTaskInterfaceCB().setModel(getInterfaceCBModel());

	    // Preference order for the initial interface: the user's default for this drive group,
	    // then the group's own default name, then the first entry. Nothing is selected when the
	    // list is empty.
	    if ( !getInterfaceCBModel().isEmpty() )
		{
// Default
		String usersDefaultInterface = Defaults.getDefaultInterface(this.dbConnection, grpName);
		if ( usersDefaultInterface != null && usersDefaultInterface.length() > 0 )
		    getTaskInterfaceCB().setSelectedItem(usersDefaultInterface);
		else
		    {
// systemdefault
		    String     defaultIName;
			DriveGroup driveGroup = this.getDataAccess().getDriveGroup(grpName);
		    if ( driveGroup == null )
			getTaskInterfaceCB().setSelectedIndex(0);
		    else
			{
			defaultIName = driveGroup.getDefaultIName();
			if ( defaultIName == null || defaultIName.length() == 0 )
			    getTaskInterfaceCB().setSelectedIndex(0);
			else
			    getTaskInterfaceCB().setSelectedItem(defaultIName);
			}
		    }
		}
	}

	class SymPropertyChange implements java.beans.PropertyChangeListener
	{
	    @Override
		public void propertyChange(java.beans.PropertyChangeEvent event)
	    {
	        Object object = event.getSource();
	        if ( object == getTaskLevelAdjuster() )
	            levelAdjuster_propertyChange(event);
	        else if ( object == getMediaLevelAdjuster() )
	            levelAdjuster_propertyChange(event);
	        else if ( object == getCmdLevelAdjuster() )
	            levelAdjuster_propertyChange(event);
	    }

	/**
	 * A null new value is ignored. The info message appears only when the new value equals the
	 * string "00".
	 */
	private void levelAdjuster_propertyChange(java.beans.PropertyChangeEvent event)
		{
		if ( event.getNewValue() == null )
			return;
		final Object val = event.getNewValue();
		final String s = "00";
		if ( val.equals(s) )
		    {
		    JXOptionPane.showMessageDialog(ScheduleDialog.this, LocalStrings.getString("ScheduleDialog.prio_zero_warning"),
		    		LocalStrings.getString("ScheduleDialog.prio_zero_title"),JXOptionPane.INFORMATION_MESSAGE);
		    }
		}
    }

	class SymKey extends java.awt.event.KeyAdapter
    {
	    @Override
		public void keyTyped(java.awt.event.KeyEvent event)
	    {
	        Object object = event.getSource();
	        if ( object == getScheduleTextField() )
	            scheduleTextField_keyTyped(event);
		if ( object == getCmdObject() )
		    cmdObject_keyTyped(event);
	    }
    }

	/**
	 * The keystroke is dropped when umlautStringControl rejects the character or the field already
	 * holds 30 characters. The length is checked before the character is added, so 30 is the most
	 * that can be typed.
	 */
	private void scheduleTextField_keyTyped(java.awt.event.KeyEvent event)
		{
		int     i;
		char    c;
		boolean invalidChar;

		i = getScheduleTextField().getText().length();
		c = event.getKeyChar();
		invalidChar = StringControl.umlautStringControl(c);

		if ( invalidChar || i >= 30 )
		    event.consume();
		}

    /**
     * Same rule as the schedule name field, with a limit of 50 characters.
     */
    private void cmdObject_keyTyped(java.awt.event.KeyEvent event)
	{
	int     i;
	char    c;
	boolean invalidChar;

	i = this.getCmdObject().getText().length();
	c = event.getKeyChar();
	invalidChar = StringControl.umlautStringControl(c);

	if ( invalidChar || i >= 50 )
	    event.consume();
	}

	class SymWindow extends java.awt.event.WindowAdapter
	{
	    @Override
		public void windowOpened(java.awt.event.WindowEvent event)
	    {
	        Object object = event.getSource();
	        if ( object == ScheduleDialog.this )
	            ScheduleDialog_windowOpened(event);
	    }

	    @Override
		public void windowClosing(WindowEvent event)
	    {
	        Object object = event.getSource();
	        if ( object == ScheduleDialog.this )
	            ScheduleDialog_windowClosing(event);
	    }
	}

	/**
	 * The day offset is set before focus is placed. New schedules focus the name field and all
	 * other dialog types focus Cancel. Any exception here, including a null dialogType, is
	 * swallowed.
	 */
	private void ScheduleDialog_windowOpened(java.awt.event.WindowEvent event)
	{
		setDayOffset();
	  try
	     {
	     if (this.dialogType.equals("scheduleNew"))
		 this.getScheduleTextField().requestFocus();
	     else
		this.getCancel().requestFocus();
	     }
	  catch ( Exception ex ) {}
	}

	public void ScheduleDialog_windowClosing(WindowEvent e)
		{
		doDisposeAction();
	
		}
	
	/**
	 * Every scheduling control is enabled only while the "no" radio button is unselected. All
	 * changes share one try block, so an exception part way through leaves the remaining controls
	 * in their old state.
	 */
	private void switchEditableObjects()
		{
		try
			{
			getStartAdjuster().setEnabled(!getNoRB().isSelected());
			getDurationAdjuster().setEnabled(!getNoRB().isSelected());
			getUseEndCheckBox().setEnabled(!getNoRB().isSelected());
	
			this.getBeginButton().setEnabled(!getNoRB().isSelected());
			getEndButton().setEnabled(!getNoRB().isSelected());
			getBeginTextField().setEnabled(!getNoRB().isSelected());
			getBeginTextField().setEditable(!getNoRB().isSelected());
	
			getEndTextField().setEnabled(!getNoRB().isSelected());
			getEndTextField().setEditable(!getNoRB().isSelected());
	
			// With "no" selected, only the current tab stays enabled, which keeps the user from
			// switching tabs. Otherwise all tabs are re-enabled.
			if ( getNoRB().isSelected() )
			    {
			    try
					{
				    int selected = getBaseTabbedPane().getSelectedIndex();
					for ( int i = 0; i < getBaseTabbedPane().getTabCount(); i++)
					    getBaseTabbedPane().setEnabledAt(i, (i == selected));
					}
			    catch ( Exception ex ) {}
			    }
			else
			    {
			    try
				{
				for ( int i = 0; i < getBaseTabbedPane().getTabCount(); i++ )
				    getBaseTabbedPane().setEnabledAt(i, true);
				}
			    catch ( Exception ex ) {}
				   }
			getDailyDaysAdjuster().setEnabled(!getNoRB().isSelected());
			getDailyHoursAdjuster().setEnabled(!getNoRB().isSelected());
			getDailyMinutesAdjuster().setEnabled(!getNoRB().isSelected());
	
			getDailyDaysRB().setEnabled(!getNoRB().isSelected());
			getDailyHoursRB().setEnabled(!getNoRB().isSelected());
			getDailyMinutesRB().setEnabled(!getNoRB().isSelected());
	
			getWeeklyMoCB().setEnabled(!getNoRB().isSelected());
			getWeeklyDiCB().setEnabled(!getNoRB().isSelected());
			getWeeklyMiCB().setEnabled(!getNoRB().isSelected());
			getWeeklyDoCB().setEnabled(!getNoRB().isSelected());
			getWeeklyFrCB().setEnabled(!getNoRB().isSelected());
			getWeeklySaCB().setEnabled(!getNoRB().isSelected());
			getWeeklySoCB().setEnabled(!getNoRB().isSelected());
	
			getWeeklyAdjuster().setEnabled(!getNoRB().isSelected());
	
			getMonthlyTagRB().setEnabled(!getNoRB().isSelected());
			getMonthlyMonatRB().setEnabled(!getNoRB().isSelected());
			getMonthlyTagAdjuster().setEnabled(!getNoRB().isSelected());
			getMonthlyMonateAdjuster().setEnabled(!getNoRB().isSelected());
	
			getMonthlyAmErstenZweitenCB().setEnabled(!getNoRB().isSelected());
			getMonthlyAmWochentagCB().setEnabled(!getNoRB().isSelected());
			getMonthlyAmMonateAdjuster().setEnabled(!getNoRB().isSelected());
			
			// The offset adjusters are touched only when the offset column is in use.
			if ( useOffsetColumn )
				getMonthlyRelOffsetAdjuster().setEnabled(!getNoRB().isSelected());
	
			getYearlyAbsRB().setEnabled(!getNoRB().isSelected());
			getYearlyRelRB().setEnabled(!getNoRB().isSelected());
	
			getYearlyAbsMonatCB().setEnabled(!getNoRB().isSelected());
			getYearlyAbsErstenZweitenAdjuster().setEnabled(!getNoRB().isSelected());
			getYearlyAbsJahreAdjuster().setEnabled(!getNoRB().isSelected());
	
			getYearlyRelErstenZweitenCB().setEnabled(!getNoRB().isSelected());
			getYearlyRelWochentagCB().setEnabled(!getNoRB().isSelected());
			getYearlyRelMonatCB().setEnabled(!getNoRB().isSelected());
			getYearlyRelJahreAdjuster().setEnabled(!getNoRB().isSelected());
			if ( useOffsetColumn )
				getYearlyRelOffsetAdjuster().setEnabled(!getNoRB().isSelected());
			}
		catch ( Exception ex1 ) {}
		}


	/**
	 * An empty stored value is turned into null. setDefMediaPool relies on null to mean no default
	 * exists yet and inserts instead of updating.
	 */
	public void getDefaultMediaPool()
		{
		this.defaultMediaPool = this.getDataAccess().getDefaultsValue("media_pool", (String)Globals.getClipped("user"));
		if ( this.defaultMediaPool.equals("") )
		    this.defaultMediaPool = null;
		this.sesamLogger.debug("defaultMediaPool='" + this.defaultMediaPool + "'");
		}

	    /**
	     * The pool is read from the media pool box for "mediapools…" dialogs and from the task
	     * pool box for "task…" dialogs. Any other dialog type compares "" against the stored
	     * default.
	     */
	    public void setDefMediaPool()
		{
		String  actMediaPool = "";
		if ( dialogType.startsWith("mediapools") )
		    actMediaPool = (String)getMedienPoolCB().getSelectedItem();
		else if ( dialogType.startsWith("task") )
		    actMediaPool = (String)getTaskMedienPoolCB().getSelectedItem();
		getDefaultMediaPool();
		// If the pool already is the default, the user is only told so and nothing is written.
		if ( actMediaPool.equals(defaultMediaPool) )
		    {
		    JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Actual_value") + defaultMediaPool + "'",
					LocalStrings.getString("ScheduleDialog.Dialog_Default_value_of_media_pool"), JXOptionPane.INFORMATION_MESSAGE);
		    }
		else
		    {
                    final String rsultYes = LocalStrings.getString("ScheduleDialog._Yes");
                    final String rsultNo = LocalStrings.getString("ScheduleDialog._No");
                    Object[] options = {rsultYes, rsultNo};
		    int     reply= JOptionPane.showOptionDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Current_value") + defaultMediaPool + "'\n'" + actMediaPool + LocalStrings.getString("ScheduleDialog.Dialog_Define_as_new_default"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_default_for_media_pool"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,     //no custom icon
					options,  //the titles of buttons
					rsultNo); //default button title
		    // showOptionDialog returns the index of the chosen option. "Yes" is options[0], so it
		    // matches YES_OPTION (0). Closing the dialog returns CLOSED_OPTION (-1) and, like
		    // "No", stores nothing.
		    if ( reply == JOptionPane.YES_OPTION )
			{
			Default deFault = new Default();
			deFault.setKey("media_pool");
			deFault.setValue(actMediaPool);

			deFault.setUserName((String)Globals.getClipped("user"));
			// Insert when no default existed before, otherwise update the existing row.
			if ( defaultMediaPool == null )
			    {
			    this.sesamLogger.debug("inserting actMediaPool='" + actMediaPool + "'");
				deFault.setInsert(true);
				this.getDataAccess().insertDefault(deFault);
			    }
			else
			    {
			    this.sesamLogger.debug("updating actMediaPool='" + actMediaPool + "'");
				deFault.setUpdate(true);
				this.getDataAccess().updateDefault(deFault);
			    }
			}
		    }
		}

	private void taskMemButton_actionPerformed(ActionEvent e)
		{
		setDefMediaPool();
		}

	private void mediaMemButton_actionPerformed(ActionEvent e)
		{
		setDefMediaPool();
		}

		public String getCVSId()
			{
			return("$Id: ScheduleDialog.java,v 1.131.2.7 2010/04/29 08:43:09 dev Exp $");
			}





	/**
	 * Prepares the dialog for an immediate start of the given migration task.
	 */
	public boolean initializeWithGivenMigrationTask(String migrationTaskSelected)
	{
	    // Always returns true. The tab pane is emptied first, so only the panels added by the two
	    // dialog builders below remain.
	    String    task8;
	    boolean   success      = true;

	    this.dialogType       = "migrationStart";

	    this.term				= new Term();
	    task8 = LocalStrings.getString("TaskByClient.Item_Immediate_start") + " " + LocalStrings.getString("ScheduleDialog.Migration_task");
	    success              = true;

	    this.getTabbedPane().removeAll();

//// Server
	    String serverName = (String)Globals.getServerCBModel().getSelectedItem();
	    this.setServerConnection(Globals.getConnection(serverName));

	    // With no name given, the last migration task clipped for this server wins over the first
	    // entry of the restore task list. If both are missing, the name becomes "".
	    if ( migrationTaskSelected == null )
	    {
			String selMigrationTask = (String)Globals.getClipped("clippedMigrationTask_" + this.dbConnection.serverName);

			Object selectionValues[] = getSelectionValues();
			if ( selectionValues != null )
			{
			    String initialSelectionValue = (String)selectionValues[0];
			if ( selMigrationTask != null )
			    initialSelectionValue = selMigrationTask;
			migrationTaskSelected = initialSelectionValue;
			}
			if (migrationTaskSelected == null)
			{
			    migrationTaskSelected = "";
			}
	    }
	    setTitle(task8 + " " + migrationTaskSelected + " [" + this.dbConnection.serverName + "]" );

	    this.selectedID = getSelectedID(migrationTaskSelected);

	    // Both builders run before the listener is registered and before the task name is set.
	    this.newDialogForSchedule();
	    this.startDialogForMigration();

	    // The listener is registered before the name is set, so a selection change caused by
	    // setRestoreTaskname reaches it and can enable OK and Apply.
	    RestoreTasknameItem restoreTasknameItem = new RestoreTasknameItem ();
		getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().addItemListener(restoreTasknameItem);

	    getRestoreTaskEventPanel().setRestoreTaskname(migrationTaskSelected);

	    getTaskLevelAdjuster().setValue(new Integer(1));
	    this.delText = LocalStrings.getString("ScheduleDialog._Restore_");

		SymItem lSymItem = new SymItem();
		getTaskMedienPoolCB().addItemListener(lSymItem);

        // Selecting this panel assumes startDialogForMigration has added it to the pane emptied
        // above.
        this.getTabbedPane().setSelectedComponent(getRestoreTaskEventPanel());

		return success;
	    }

	private String getSelectedID(String selectedMigrationTaskName)
		{
		String id = getDataAccess().getIdFromRestoreEvents(selectedMigrationTaskName);
		   		return id;
		}


		private Object[] getSelectionValues()
				   	{
				   		String[] model = getDataAccess().getRTasksFromRestoreTasksByRestTyp("fu");
				   		return (Object[])model;
				   		
				   	}
		
	    private void doDisposeAction()
	    {
	    	try
	    	{
	            Placer.saveBounds(this);

	    		this.dispose();
	    	}
	    	catch (Exception ex)
	    	{
	    		
	    	}
	    }


		/**
		 * Created on first access, so this never returns null. The stored task, by contrast, may
		 * be null.
		 */
		private MigrationEvent getMigrationEvent()
			{
			if (this.migrationEvent == null)
			    this.migrationEvent = new MigrationEvent();
			return this.migrationEvent;
		}
		
		private void setMigrationEvent(MigrationEvent migrationEvent)
			{
			this.migrationEvent = migrationEvent;
			}
	
		private MigrationTask getMigrationTask()
			{
			return this.migrationTask;
			}
		
		private void setMigrationTask(MigrationTask migrationTask)
			{
			this.migrationTask = migrationTask;
			}

        public MigrationTask getModifiedMigrationTask() {
                return modifiedMigrationTask;
        }

        public void setModifiedMigrationTask(MigrationTask modifiedMigrationTask) {
                this.modifiedMigrationTask = modifiedMigrationTask;
        }

        public RestoreTaskEventPanel getRestoreTaskEventPanel() {
                return restoreTaskEventPanel;
        }

        public void setRestoreTaskEventPanel(
                        RestoreTaskEventPanel restoreTaskEventPanel) {
                this.restoreTaskEventPanel = restoreTaskEventPanel;
        }

	/**
	 * Example: a spinner value of Integer 1 yields "1".
	 */
	private String getTaskLevel()
		{
                return getTaskEventPanel().getTaskLevelAdjuster().getValue().toString();
		}

	private String getMediaLevel()
		{
		return getMediaLevelAdjuster().getValue().toString();
		}

	private String getCmdLevel()
		{
		return getCmdLevelAdjuster().getValue().toString();
		}
        
	private String getNewdayLevel()
		{
		return getNewdayLevelAdjuster().getValue().toString();
		}

	private String getAnzahl()
		{
		return getAnzahlAdjuster().getValue().toString();
		}

	/**
	 * The checkbox state maps to "1" when checked and "0" otherwise.
	 */
	private String getSuppress()
		{
		if ( getTaskSuppressCB().isSelected() )
		    return "1";
		else
		    return "0";
		}

	/**
	 * Returns the text "null", not a Java null, when nothing is selected or the item is a single
	 * space. For example, " " becomes "null".
	 */
	private String getDrive()
		{
		String drv = (String)getTaskDriveCB().getSelectedItem();
		if ( drv == null )
		    return "null";
		if ( drv.compareTo(" ") == 0 )
		    	return "null";
		return drv;
		}

	/**
	 * Like getDrive, but only a missing selection becomes "null"; a blank item is returned
	 * unchanged.
	 */
	private String getInterface()
		{
		String intrfc = (String)getTaskInterfaceCB().getSelectedItem();
		if ( intrfc == null )
		    return "null";
		return intrfc;
		}
	
        /**
         * A missing selection becomes "" rather than null.
         */
        private String getTaskMediaPool()
                {
                String s = (String)getTaskMedienPoolCB().getSelectedItem();
                if (s == null)
                    {
                    return "";
                    }
                return s;
                }

		private void setTaskMediaPool(String s)
			{
			getTaskMedienPoolCB().setSelectedItem(s);
			}


		/**
		 * Created on first access. All the delegating accessors below go through here, so the
		 * first of them to run creates the panel.
		 */
		public TaskEventPanel getTaskEventPanel()
			{
			if(this.taskEventPanel == null)
			this.taskEventPanel = new TaskEventPanel();

			return this.taskEventPanel;
			}

		/**
		 * Replacing the panel redirects every delegating accessor below to the new instance.
		 */
		public void setTaskEventPanel(TaskEventPanel taskEventPanel)
			{
			this.taskEventPanel = taskEventPanel;
			}

        public JSpinner getTaskLevelAdjuster() {
                return getTaskEventPanel().getTaskLevelAdjuster();
        }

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

        public void setInterfaceCBModel(StringComboBoxModel interfaceCBModel) {
                getTaskEventPanel().setInterfaceCBModel(interfaceCBModel);
        }

        public JComboBox getOnoffCB() {
                return getTaskEventPanel().getOnoffCB();
        }

        public JLabel getOnoffLabel() {
    			return getTaskEventPanel().getOnoffLabel();
        }

        public JComboBox getTaskAuftragCB() {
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
        
        public JComboBox getLabelCB()
        	{
        	return getTaskEventPanel().getLabelCB();
        	}      
        	
    	public StringComboBoxModel getLabelCBModel()
    		{
    		return getTaskEventPanel().getLabelCBModel();
    		}
    
    	public void setLabelCBModel(StringComboBoxModel labelCBModel)
    		{
    		getTaskEventPanel().setLabelCBModel(labelCBModel);
    		}

        public JCheckBox getTaskSuppressCB() {
                return getTaskEventPanel().getTaskSuppressCB();
        }

        public StringComboBoxModel getFdicModel() {
                return getTaskEventPanel().getFdicModel();
        }
        
        private void setTaskAuftragsgruppeCBModel(StringComboBoxModel taskAuftragsgruppeCBModel) {
                getTaskEventPanel().setTaskAuftragsgruppeCBModel(taskAuftragsgruppeCBModel);
        }

        private void setTaskAuftragCBModel(StringComboBoxModel taskAuftragCBModel) {
                getTaskEventPanel().setTaskAuftragCBModel(taskAuftragCBModel);
        }

        public StringComboBoxModel getTaskAuftragsgruppeCBModel() {
                return getTaskEventPanel().getTaskAuftragsgruppeCBModel();
        }

        public StringComboBoxModel getTaskMedienPoolCBModel() {
                return getTaskEventPanel().getTaskMedienPoolCBModel();
        }

        private void setTaskMedienPoolCBModel(StringComboBoxModel taskMedienPoolCBModel) {
                getTaskEventPanel().setTaskMedienPoolCBModel(taskMedienPoolCBModel);
        }

        public StringComboBoxModel getDriveCBModel() {
                return getTaskEventPanel().getDriveCBModel();
        }
        

        private void setDriveCBModel(StringComboBoxModel driveCBModel) {
                getTaskEventPanel().setDriveCBModel(driveCBModel);
        }
        
        public StringComboBoxModel getTaskAuftragCBModel() {
                return getTaskEventPanel().getTaskAuftragCBModel();
        }

	    }

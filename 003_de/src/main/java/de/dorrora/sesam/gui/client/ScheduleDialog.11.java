package de.dorrora.sesam.gui.client;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class ScheduleDialog extends UpdateableJDialog {

	private String dialogType;
	private String defaultMediaPool;
	LocalDBConns dbConnection;
	private String userColumnName = "user_name";
	private boolean useOffsetColumn = false;
	JCheckBox useEndCheckBox = new JCheckBox();
	JButton beginButton = new JButton();
	JButton endButton = new JButton();
	JTextField beginTextField = new JTextField();
	JTextField endTextField = new JTextField();
	TimeAdjuster startAdjuster = new TimeAdjuster();
	TimeAdjuster durationAdjuster = new TimeAdjuster();
	JRadioButton noRB = new JRadioButton();
	JTextField scheduleTextField = new JTextField();
	JTabbedPane pBaseTabbedPane = new JTabbedPane();
	NumAdjuster dailyDaysAdjuster = new NumAdjuster();
	NumAdjuster dailyHoursAdjuster = new NumAdjuster();
	NumAdjuster dailyMinutesAdjuster = new NumAdjuster();
	JRadioButton dailyDaysRB = new JRadioButton();
	JRadioButton dailyHoursRB = new JRadioButton();
	JRadioButton dailyMinutesRB = new JRadioButton();
	JCheckBox weeklyMoCB = new JCheckBox();
	JCheckBox weeklyDiCB = new JCheckBox();
	JCheckBox weeklyMiCB = new JCheckBox();
	JCheckBox weeklyDoCB = new JCheckBox();
	JCheckBox weeklyFrCB = new JCheckBox();
	JCheckBox weeklySaCB = new JCheckBox();
	JCheckBox weeklySoCB = new JCheckBox();
	NumAdjuster weeklyAdjuster = new NumAdjuster();
	JComboBox monthlyAmErstenZweitenCB = new JComboBox<>();
	NumAdjuster monthlyAmMonateAdjuster = new NumAdjuster();
	JComboBox monthlyAmWochentagCB = new JComboBox<>();
	NumAdjuster monthlyTagAdjuster = new NumAdjuster();
	NumAdjuster monthlyMonateAdjuster = new NumAdjuster();
	JRadioButton monthlyTagRB = new JRadioButton();
	JRadioButton monthlyMonatRB = new JRadioButton();
	JLabel monthlyRelOffsetLabel = new JLabel();
	JLabel monthlyRelOffsetTageLabel = new JLabel();
	NumAdjuster monthlyRelOffsetAdjuster = new NumAdjuster();
	JRadioButton yearlyAbsRB = new JRadioButton();
	JRadioButton yearlyRelRB = new JRadioButton();
	NumAdjuster yearlyAbsErstenZweitenAdjuster = new NumAdjuster();
	JComboBox yearlyAbsMonatCB = new JComboBox<>();
	NumAdjuster yearlyAbsJahreAdjuster = new NumAdjuster();
	JComboBox yearlyRelErstenZweitenCB = new JComboBox<>();
	JComboBox yearlyRelWochentagCB = new JComboBox<>();
	JComboBox yearlyRelMonatCB = new JComboBox<>();
	NumAdjuster yearlyRelJahreAdjuster = new NumAdjuster();
	JLabel yearlyRelOffsetLabel = new JLabel();
	NumAdjuster yearlyRelOffsetAdjuster = new NumAdjuster();
	JLabel yearlyRelOffsetTageLabel = new JLabel();
	JComboBox taskMedienPoolCB = new JComboBox<>();
	JComboBox taskDriveCB = new JComboBox<>();
	JComboBox taskInterfaceCB = new JComboBox<>();
	NumAdjuster taskLevelAdjuster = new NumAdjuster();
	JCheckBox taskSuppressCB = new JCheckBox();
	JComboBox medienPoolCB = new JComboBox<>();
	JCancelButton Cancel = new JCancelButton();

	/**
	 * Forwards the opened event only when it comes from this dialog itself.
	 */
	class SymWindow extends WindowAdapter	{
		public void windowOpened(WindowEvent event)	{
			Object object = event.getSource();
			if (object == ScheduleDialog.this) {
				ScheduleDialog_windowOpened(event);
			}
		}
	}

	private void ScheduleDialog_windowOpened(WindowEvent event) {
		// The day offset is set before focus is requested, while the dialog is first shown.
		setDayOffset();
		try {
			// A new schedule starts in the name field; any other dialog type puts focus on Cancel.
			// A null dialogType ends in the swallowed exception, leaving focus unset.
			if (dialogType.equals("scheduleNew")) {
				scheduleTextField.requestFocus();
			} else {
				Cancel.requestFocus();
			}
		} catch (Exception e) {
			;
		}
	}
	   
	private void switchEditableObjects(){
		try{
		     startAdjuster.setEnabled(!noRB.isSelected());
		     startAdjuster.setEditable(!noRB.isSelected());
		     durationAdjuster.setEnabled(!noRB.isSelected());
		     durationAdjuster.setEditable(!noRB.isSelected());
		     useEndCheckBox.setEnabled(!noRB.isSelected());
		     beginButton.setEnabled(!noRB.isSelected());
		     endButton.setEnabled(!noRB.isSelected());
		     beginTextField.setEnabled(!noRB.isSelected());
		     beginTextField.setEditable(!noRB.isSelected());
		     endTextField.setEnabled(!noRB.isSelected());
		     endTextField.setEditable(!noRB.isSelected());
		   // pBaseTabbedPane
		     // Falls die Auswahl durch noRB.isSelected() aktiviert wurde
		     if (noRB.isSelected()) {
		     	try {
			         // Aktuell ausgewaehltes Tab merken
		             int selected = pBaseTabbedPane.getSelectedIndex();
		             // Alle nicht ausgewaehlten Tabs disabeln
		             for (int i = 0; i < pBaseTabbedPane.getTabCount(); i++) {
		               pBaseTabbedPane.setEnabledAt(i, i == selected);
		             }
		     	} catch (Exception e) {
		     		;
		     	}
		      } 
		      // Falls die Auswahl durch die Wiederholung anderer RB's aufgehoben wurde
		      else {
				// Any other selection re-enables every tab.
				try {
			     	// Alle tabs aktivieren
					for (int i = 0; i < pBaseTabbedPane.getTabCount(); i++) {
						pBaseTabbedPane.setEnabledAt(i, true);
					}
				} catch (Exception e) {
					;
				}
		    }
		    dailyDaysAdjuster.setEnabled(!noRB.isSelected());
		    dailyDaysAdjuster.setEditable(!noRB.isSelected());
		    dailyHoursAdjuster.setEnabled(!noRB.isSelected());
		    dailyHoursAdjuster.setEditable(!noRB.isSelected());
		    dailyMinutesAdjuster.setEnabled(!noRB.isSelected());
		    dailyMinutesAdjuster.setEditable(!noRB.isSelected());
		    dailyDaysRB.setEnabled(!noRB.isSelected());
		    dailyHoursRB.setEnabled(!noRB.isSelected());
		    dailyMinutesRB.setEnabled(!noRB.isSelected());
		    weeklyMoCB.setEnabled(!noRB.isSelected());
		    weeklyDiCB.setEnabled(!noRB.isSelected());
		    weeklyMiCB.setEnabled(!noRB.isSelected());
		    weeklyDoCB.setEnabled(!noRB.isSelected());
		    weeklyFrCB.setEnabled(!noRB.isSelected());
		    weeklySaCB.setEnabled(!noRB.isSelected());
		    weeklySoCB.setEnabled(!noRB.isSelected());
		    weeklyAdjuster.setEnabled(!noRB.isSelected());
		    weeklyAdjuster.setEditable(!noRB.isSelected());
		    monthlyTagRB.setEnabled(!noRB.isSelected());
		    monthlyMonatRB.setEnabled(!noRB.isSelected());
		    monthlyTagAdjuster.setEnabled(!noRB.isSelected());
		    monthlyTagAdjuster.setEditable(!noRB.isSelected());
		    monthlyMonateAdjuster.setEnabled(!noRB.isSelected());
		    monthlyMonateAdjuster.setEditable(!noRB.isSelected());
		    monthlyAmErstenZweitenCB.setEnabled(!noRB.isSelected());
		    monthlyAmWochentagCB.setEnabled(!noRB.isSelected());
		    monthlyAmMonateAdjuster.setEnabled(!noRB.isSelected());
		    monthlyAmMonateAdjuster.setEditable(!noRB.isSelected());
		    // The offset widgets are only switched when the offset column is in use; otherwise
		    // their state is left unchanged.
		    if (useOffsetColumn) {
		    	monthlyRelOffsetLabel.setEnabled(!noRB.isSelected());
		    	monthlyRelOffsetTageLabel.setEnabled(!noRB.isSelected());
		    	monthlyRelOffsetAdjuster.setEnabled(!noRB.isSelected());
		    	monthlyRelOffsetAdjuster.setEditable(!noRB.isSelected());
		    }
		    yearlyAbsRB.setEnabled(!noRB.isSelected());
		    yearlyRelRB.setEnabled(!noRB.isSelected());
		    yearlyAbsMonatCB.setEnabled(!noRB.isSelected());
			yearlyAbsErstenZweitenAdjuster.setEnabled(!noRB.isSelected());
			yearlyAbsErstenZweitenAdjuster.setEditable(!noRB.isSelected());
			yearlyAbsJahreAdjuster.setEnabled(!noRB.isSelected());
			yearlyAbsJahreAdjuster.setEditable(!noRB.isSelected());
		    yearlyRelErstenZweitenCB.setEnabled(!noRB.isSelected());
		    yearlyRelWochentagCB.setEnabled(!noRB.isSelected());
		    yearlyRelMonatCB.setEnabled(!noRB.isSelected());
			yearlyRelJahreAdjuster.setEnabled(!noRB.isSelected());
			yearlyRelJahreAdjuster.setEditable(!noRB.isSelected());
			if (useOffsetColumn) {
			   yearlyRelOffsetLabel.setEnabled(!noRB.isSelected());
			   yearlyRelOffsetAdjuster.setEnabled(!noRB.isSelected());
			   yearlyRelOffsetAdjuster.setEditable(!noRB.isSelected());
			  yearlyRelOffsetTageLabel.setEnabled(!noRB.isSelected());
			  }
		} catch(Exception ex) { ; }
	}
	
	public void getDefaultMediaPool() {
		// Database version "1.5" has no media pool default, so the value is forced to null and no
		// query is run.
		if (Globals.getClipped(dbConnection.serverName + "_DBVersion").equals("1.5")) 
			defaultMediaPool=null;
		else {
		
			Statement st = dbConnection.getDBConnectionStatement();
			ResultSet rs = null;
	
			String query = null;
			// The lookup always reads the row for user 'sesam', whatever user name setDefMediaPool
			// writes under userColumnName.
			query="SELECT * FROM defaults WHERE (key='media_pool')"+
			"   AND (user_name='sesam')";
			try {
				if (Trace.actLevel>=6) MessageView.trcTA.trace("Executing Query : '"+query+"'");
	        	rs = st.executeQuery(query);
	        	// With no matching row, or on an SQLException, defaultMediaPool keeps whatever it
	        	// held before this call.
	        	if (rs.next())
	        		defaultMediaPool = rs.getString("value");
			} catch (SQLException ex){
				MessageView.trcTA.trace("SQLException: " + ex.getMessage());
			}
		} 
		if (Trace.actLevel>=7) MessageView.trcTA.trace("defaultMediaPool='"+defaultMediaPool+"'");
	}
	
	public void setDefMediaPool() {
		// On a version "1.5" database the whole action does nothing, with no message to the user.
		if (!Globals.getClipped(dbConnection.serverName + "_DBVersion").equals("1.5")) {
			// If dialogType starts with neither "mediapools" nor "task", the empty string is
			// compared and offered as the new default.
			String newMediaPool = "";
			if (dialogType.startsWith("mediapools")) {
				newMediaPool = (String)medienPoolCB.getSelectedItem();
			} else if (dialogType.startsWith("task")) {
				newMediaPool = (String)taskMedienPoolCB.getSelectedItem();
			}	
	
			// get actual value of default media pool from db
			getDefaultMediaPool();
			
			if (newMediaPool.equals(defaultMediaPool)) {
				JOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Actual_value")+defaultMediaPool+"'",
		    		LocalStrings.getString("ScheduleDialog.Dialog_Default_value_of_media_pool"),
		    		JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			String string1 = LocalStrings.getString("ScheduleDialog._Yes");
			String string2 = LocalStrings.getString("ScheduleDialog._No");
			Object[] options = { string1, string2 };
			int reply = JOptionPane.showOptionDialog(
				this,
				LocalStrings.getString("ScheduleDialog.Dialog_Current_value")+defaultMediaPool+"'\n"
				+"'"+newMediaPool+LocalStrings.getString("ScheduleDialog.Dialog_Define_as_new_default"),
				LocalStrings.getString("ScheduleDialog.Dialog_New_default_for_media_pool"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				string2);
			
			// The Yes label is at index 0, which showOptionDialog returns and which equals
			// YES_OPTION.
			if (reply == JOptionPane.YES_OPTION) {
				// write (default) media pool info to defaults table
				Table t = new Table("defaults");			
				t.col.put("key","media_pool");
				t.col.put("value", newMediaPool);
				t.col.put(userColumnName, Globals.getClipped("user"));
				// A null default means no row was found, so a new row is inserted; otherwise the
				// existing row is updated.
				if (defaultMediaPool == null) {
					if (Trace.actLevel >= 7) MessageView.trcTA.trace("inserting newMediaPool='"+newMediaPool+"'");
					Insert insert = new Insert(dbConnection);
					insert.defaults(t);
				} else {		
					if (Trace.actLevel >= 7) MessageView.trcTA.trace("updating newMediaPool='"+newMediaPool+"'");
					Update update = new Update(dbConnection);
					update.defaults(t);
				}
			}
		}
	}
	private void taskMemButton_actionPerformed(ActionEvent event) {
	 	setDefMediaPool();
	}

	private void mediaMemButton_actionPerformed(ActionEvent event) {
	 	setDefMediaPool();
	}
	
	// for revision control system only
	public String getCVSId() { return("$Id: ScheduleDialog.java,v 1.57 2006/07/03 17:45:39 dev Exp $"); } 

	// restore task event
	RestoreTaskEventPanel restoreTaskEventPanel;
	public RestoreTaskEventPanel getRestoreTaskEventPanel() {
		return restoreTaskEventPanel;
	}
	public void setRestoreTaskEventPanel(RestoreTaskEventPanel restoreTaskEventPanel) {
		this.restoreTaskEventPanel = restoreTaskEventPanel;
	}

	/**
	 * Gives the adjuster value as decimal text, e.g. 5 becomes "5".
	 */
	private String getTaskLevel() {
		int value = taskLevelAdjuster.getValue();
		Integer iValue = new Integer(value);
		return iValue.toString();
	}

	/**
	 * Encodes the checkbox as "1" when checked and "0" otherwise.
	 */
	private String getSuppress() {
		if (taskSuppressCB.isSelected()) {
			return "1";
		} else {
			return "0";
		}
	}
	
	/**
	 * Returns the text "null" rather than a Java null when nothing or a single blank entry is
	 * selected.
	 */
	private String getDrive() {
		String drv = (String) taskDriveCB.getSelectedItem();
		if(drv == null) return "null";
		if(drv.compareTo(" ") == 0) return "null";
		return drv;	
	}
	
	/**
	 * Returns the Interface from the TaskInterface ComboBox
	 * @return empty String or the Interface
	 */
	private String getInterface() {
		// A missing selection becomes the empty string, never null.
		String intrfc = (String) taskInterfaceCB.getSelectedItem();
		if(intrfc == null) return "";
		return intrfc;
	}
	
	/**
	 * Sets the the TaskInterface ComboBox to a value
	 * @param s the value to set the ComboBox to 
	 */
	private void setInterface(String s) {
		taskInterfaceCB.setSelectedItem(s);
	}
}

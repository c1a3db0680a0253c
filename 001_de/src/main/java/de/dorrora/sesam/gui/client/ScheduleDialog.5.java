package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.Trace;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog for editing one backup schedule; its tabs cover one-time, daily, weekly, monthly, yearly
 * and user defined repetition, and its controls are filled from the schedules table.
 */
public class ScheduleDialog extends UpdateableJDialog
{

	/**
	 * Name of the schedule being edited; it equals gNewSchedule while the schedule has not been
	 * saved yet.
	 */
	private String currentSchedule;

	private boolean doScheduleTableUpdate = false;

	private Table scheduleTable;
	LocalDBConns dbConnection;

	// true if the schedules table has a day_offset column
	private boolean useOffsetColumn = false;

	// true if the newday_events table has a suppress column
	private boolean useSuppressColumn = false;

	// user defined scheduler dialog
	UserDefScheduDialog gUDSD = null;

	private static boolean gbUseUDSD = true; // use the user defined scheduler

	private static boolean gbTrace   = false;

	/**
	 * Placeholder name for an unsaved schedule; fillScheduleTab compares against it to decide
	 * between loading a row and filling in defaults.
	 */
	private static String gNewSchedule= LocalStrings.getString("ScheduleDialog._New_schedule"); //$NON-NLS-1$

	JSpinner startAdjuster = null;
	JSpinner durationAdjuster = null;

	JPanel gPanelUserDef  = new JPanel();

	JCheckBox useEndCheckBox = new JCheckBox();
	JTextField beginTextField = new JTextField();
	JTextField endTextField = new JTextField();
	JRadioButton yesRB = new JRadioButton();
	JRadioButton noRB = new JRadioButton();

	JComboBox scheduleCB = new JComboBox();
	JTextField scheduleTextField = new JTextField();

	JTabbedPane pBaseTabbedPane = new JTabbedPane();

	JPanel oncePanel = new JPanel();

	JPanel dailyPanel = new JPanel();
	JSpinner dailyDaysAdjuster = new JSpinner();
	JSpinner dailyHoursAdjuster = new JSpinner();
	JSpinner dailyMinutesAdjuster = new JSpinner();
	JRadioButton dailyDaysRB = new JRadioButton();
	JRadioButton dailyHoursRB = new JRadioButton();
	JRadioButton dailyMinutesRB = new JRadioButton();

	JPanel weeklyPanel = new JPanel();
	JCheckBox weeklyMoCB = new JCheckBox();
	JCheckBox weeklyDiCB = new JCheckBox();
	JCheckBox weeklyMiCB = new JCheckBox();
	JCheckBox weeklyDoCB = new JCheckBox();
	JCheckBox weeklyFrCB = new JCheckBox();
	JCheckBox weeklySaCB = new JCheckBox();
	JCheckBox weeklySoCB = new JCheckBox();
	JSpinner weeklyAdjuster = new JSpinner();

	JPanel monthlyPanel = new JPanel();
	JComboBox monthlyAmErstenZweitenCB = new JComboBox();
	JSpinner monthlyAmMonateAdjuster = new JSpinner();
	JComboBox monthlyAmWochentagCB = new JComboBox();
	JSpinner monthlyTagAdjuster = new JSpinner();
	JSpinner monthlyMonateAdjuster = new JSpinner();
	JRadioButton monthlyTagRB = new JRadioButton();
	JRadioButton monthlyMonatRB = new JRadioButton();
	JSpinner monthlyRelOffsetAdjuster = new JSpinner();

	JPanel yearlyPanel = new JPanel();
	JRadioButton yearlyAbsRB = new JRadioButton();
	JRadioButton yearlyRelRB = new JRadioButton();
	JSpinner yearlyAbsErstenZweitenAdjuster = new JSpinner();
	JComboBox yearlyAbsMonatCB = new JComboBox();
	JSpinner yearlyAbsJahreAdjuster = new JSpinner();
	JComboBox yearlyRelErstenZweitenCB = new JComboBox();
	JComboBox yearlyRelWochentagCB = new JComboBox();
	JComboBox yearlyRelMonatCB = new JComboBox();
	JSpinner yearlyRelJahreAdjuster = new JSpinner();
	JSpinner yearlyRelOffsetAdjuster = new JSpinner();
	JComboBox taskfdicCB = new JComboBox();
	JCheckBox taskSuppressCB = new JCheckBox();

	JCheckBox mediaSuppressCB = new JCheckBox();
	JCheckBox cmdSuppressCB = new JCheckBox();

	StringComboBoxModel wochenTagModel = new StringComboBoxModel();
	StringComboBoxModel erstenZweitenModel = new StringComboBoxModel();
	StringComboBoxModel monatsNamenModel = new StringComboBoxModel();

	// checks whether the schedules table has a day_offset column
	private void setDayOffset()
	{

		// The flag is only ever set to true here and never reset, so a missing column just leaves
		// the default of false.
		Statement st = dbConnection.getDBConnectionStatement();
		String query = "SELECT * FROM schedules";

		try
		{
			if (Trace.actLevel >= 6)
	            MessageView.trcTA.trace("Executing Query : '"+query+"'");

		    ResultSet rs    = st.executeQuery(query);

		    // the column is only looked up if there is at least one row
		    if (rs.next())
		    {
				int columnIndex = -1;

				try
				{
					columnIndex = rs.findColumn( "day_offset");
				}
				catch(SQLException SQLex){}

				if ( columnIndex > -1)
				{
					useOffsetColumn = true;
				}
		    }
		}
		catch (SQLException ex)
	    {
	    	MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	    }
	}


	/**
	 * Enables the suppress check boxes if the newday_events table has a
	 * suppress column.
	 */
	private void setSuppress()
	{

		Statement st = dbConnection.getDBConnectionStatement();

		String query = "SELECT * FROM newday_events";

		try
		{
			if (Trace.actLevel >= 6)
	            MessageView.trcTA.trace("Executing Query : '"+query+"'");

		    ResultSet rs    = st.executeQuery(query);

		    // the column is only looked up if there is at least one row
		    if (rs.next())
		    {
				int columnIndex = -1;

				try
				{
					columnIndex = rs.findColumn( "suppress");
				}
				catch(SQLException SQLex){}

				if ( columnIndex > -1)
				{
					useSuppressColumn = true;
					cmdSuppressCB.setEnabled(true);
					mediaSuppressCB.setEnabled(true);
					taskSuppressCB.setEnabled(true);
				}
		    }
		}
		catch (SQLException ex)
	    {
	    	MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	    }
	}


	/**
	 * Loads the current schedule from the database into the dialog's controls
	 * and selects the matching tab; a new schedule gets default values.
	 */
	private void fillScheduleTab()
	{
		if(gbTrace)
			System.out.println( "ScheduleDialog.fillScheduleTab() currentSchedule=" + currentSchedule);

		doScheduleTableUpdate = true;

		Statement st = dbConnection.getDBConnectionStatement();
		Select select = new Select();
		String query = "";

		scheduleCB.setEditable(false);

		if (currentSchedule != null && !currentSchedule.equals( gNewSchedule))
		{
			query = select.schedules( currentSchedule);

			scheduleTable = new Table("schedule");
			scheduleTable.col.put("name", currentSchedule);
		}
		else
		{
			if (currentSchedule == null)
			{
				currentSchedule = gNewSchedule;
				scheduleCB.addItem(currentSchedule);
			}

			yesRB.setSelected(true);
			taskfdicCB.setSelectedItem( "FULL");

			scheduleCB.setEditable(true);

			pBaseTabbedPane.setSelectedIndex(0);

			// initiating start date
			TimeService fdate = new TimeAccess(dbConnection.serverName);
			String s = fdate.currentDateTime();
			// If the server time cannot be parsed, the raw server string is put into the begin
			// field unchanged.
			try {
				Date d = DateUtils.varStrToDate(s);
				s = DateUtils.dateToDateTimeStr(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(gbTrace)
				System.out.println( "ScheduleDialog.fillScheduleTab() time: " + s);

			beginTextField.setText(s);
		}

		scheduleTextField.setText(currentSchedule);
		scheduleCB.setSelectedItem(currentSchedule);

		if(gbTrace)
			System.out.println( "fillScheduleTab() currentSchedule='" + currentSchedule + "'");
		// setze Tab Werte

		try
    	{
			String str = null;

			if (Trace.actLevel >= 6)
	            MessageView.trcTA.trace("Executing Query : '"+query+"'");

		    ResultSet rs    = st.executeQuery(query);

		    while (rs.next())
		    {
		    	str = rs.getString("cyc_flag");
				scheduleTable.col.put( "cyc_flag", str);
				String s = "";

		    	if (str.equals( "0"))
		    	{
					pBaseTabbedPane.setSelectedComponent(oncePanel);
				}
		    	else
		    	{
		    		int pCount = rs.getInt("p_count");
					scheduleTable.col.put("p_count", (new Integer( pCount) ).toString());

					String pBase = rs.getString("p_base");
					// A schedule without p_base is treated as user defined.
					if( pBase == null)
					{
						pBase = "USR";
					}
					scheduleTable.col.put("p_base", pBase);

					// User defined schedules are handed to UserDefScheduDialog, and the loop stops
					// here, so start time, duration, exec flag and dates are not loaded into this
					// dialog's controls.
					if ( gbUseUDSD && pBase.equals("USR"))
					{
						// Weiche auf das neue User defined Dialog
						pBaseTabbedPane.setSelectedComponent(gPanelUserDef);

						// Any earlier user defined dialog is closed first, so each load gets a
						// fresh one.
						if (gUDSD != null)
						{
							gUDSD.vCloseTable();
							gUDSD = null;
						}

						if (gUDSD == null)
							gUDSD = new UserDefScheduDialog( this);

						gUDSD.vShow( currentSchedule);

						break; // bitte, Abfragen abbrechen
					}

		    	    if (pBase.equals("DAY"))
		    	    {
		    	    	dailyDaysRB.setSelected(true);
		    	    	pBaseTabbedPane.setSelectedComponent(dailyPanel);
		    			dailyDaysRB.setSelected(true);

		    	    	dailyDaysAdjuster.setValue(new Integer(pCount));
		    	    }
	    		    else if (pBase.equals("HOU"))
		    	    {
	    		    	dailyDaysRB.setSelected(true);
		    	    	pBaseTabbedPane.setSelectedComponent(dailyPanel);
		    	    	dailyHoursRB.setSelected(true);
		    			dailyHoursAdjuster.setValue(new Integer(pCount));
		    	    }
	    		    else if (pBase.equals("MIN"))
		    	    {
	    		    	dailyDaysRB.setSelected(true);
		    	    	pBaseTabbedPane.setSelectedComponent(dailyPanel);
		    	    	dailyMinutesRB.setSelected(true);
		    			dailyMinutesAdjuster.setValue(new Integer(pCount));
		    	    }
	    		    else if (pBase.equals("WEE"))
		    	    {
	    		    	// All weekday boxes are checked first; each is then set again from its
	    		    	// column, so a box stays checked only when its column is "1". Only the "1"
	    		    	// values are recorded in scheduleTable.
	    		    	weeklyMoCB.setSelected(true);
	    		    	weeklyDiCB.setSelected(true);
	    		    	weeklyMiCB.setSelected(true);
	    		    	weeklyDoCB.setSelected(true);
	    		    	weeklyFrCB.setSelected(true);
	    		    	weeklySaCB.setSelected(true);
	    		    	weeklySoCB.setSelected(true);

	    		    	pBaseTabbedPane.setSelectedComponent(weeklyPanel);

		    	    	weeklyAdjuster.setValue(new Integer(pCount));
		    	    	s = rs.getString("mo");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "mo", s);
		    	    		weeklyMoCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklyMoCB.setSelected(false);
				    	}

		    	    	s = rs.getString("tu");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "tu", s);
		    	    		weeklyDiCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklyDiCB.setSelected(false);
				    	}

		    	    	s = rs.getString("we");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "we", s);
		    	    		weeklyMiCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklyMiCB.setSelected(false);
				    	}

		    	    	s = rs.getString("th");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "th", s);
		    	    		weeklyDoCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklyDoCB.setSelected(false);
				    	}

		    	    	s = rs.getString("fr");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "fr", s);
		    	    		weeklyFrCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklyFrCB.setSelected(false);
				    	}

		    	    	s = rs.getString("sa");

				    	if ((s != null) && s.equals("1"))
				    	{
				    	    scheduleTable.col.put( "sa", s);
		    	    		weeklySaCB.setSelected(true);
				    	}
				    	else
				    	{
				    		weeklySaCB.setSelected(false);
				    	}

		    	    	s = rs.getString("su");

				    	if ((s != null) && s.equals("1"))
				    	{
						    scheduleTable.col.put( "su", s);
		    	    		weeklySoCB.setSelected(true);
				    	}
				    	else
				    	{
		    	    		weeklySoCB.setSelected(false);
				    	}
		    	    }
	    		    else if (pBase.equals("MON"))
		    	    {
		    	    	// setSelectedIndex(0) on an empty combo box throws
		    	    	// IllegalArgumentException, hence the isEmpty checks before resetting the
		    	    	// defaults.
		    	    	if (!erstenZweitenModel.isEmpty())
		    	    		monthlyAmErstenZweitenCB.setSelectedIndex(0);

		    	    	if (!wochenTagModel.isEmpty())
		    	    		monthlyAmWochentagCB.setSelectedIndex(0);

		    	    	monthlyTagRB.setSelected(true);
	    		    	pBaseTabbedPane.setSelectedComponent(monthlyPanel);

		    			s = rs.getString( "abs_flag");

				    	if ((s != null) && s.equals("1"))
				    	{
			    	    	monthlyTagRB.setSelected(true);

			    			s = rs.getString( "day_of_mth");

					    	if ((s != null) )
					    	{
					    	    scheduleTable.col.put( "day_of_mth", s);
					    	    Integer i = new Integer(s);
					    	    monthlyTagAdjuster.setValue(i);
					    	}

			    	    	monthlyMonateAdjuster.setValue(new Integer(pCount));
				    	}
				    	else
				    	{
			    	    	monthlyMonatRB.setSelected(true);

			    			s = rs.getString("wk_of_mth");

					    	if ((s != null) )
					    	{
					    	    scheduleTable.col.put( "wk_of_mth", s);
						    	Integer in = new Integer(s);

						    	// wk_of_mth 1 to 4 selects entries 0 to 3; -1 becomes 5 and
						    	// selects entry 4, for example -1 gives 5 - 1 = 4.
						    	int i = in.intValue();

						    	// -1 stands for the last week
						    	if (i == -1)
						    		i = 5;

					    	    monthlyAmErstenZweitenCB.setSelectedIndex(i - 1);
					    	}

					    	s = rs.getString("day_of_wk");

					    	if ((s != null) )
					    	{
						    	scheduleTable.col.put( "day_of_wk", s);
						    	int i = dayToIndex(s);

					    	    monthlyAmWochentagCB.setSelectedIndex(i);
					    	}

			    	    	monthlyAmMonateAdjuster.setValue(new Integer(pCount));

			    	    	// nun kommt der Offset
			    	    	if ( useOffsetColumn)
			    	    	{
				    	    	// A null or non-numeric day_offset falls back to 0, because
				    	    	// Integer.parseInt throws NumberFormatException in both cases.
				    	    	s = rs.getString("day_offset");
				    	    	int i = 0;
				    	    	try
				    	    	{
				    	    		i = Integer.parseInt(s);
				    	    	} catch (NumberFormatException NFEex){}
			    	    		monthlyRelOffsetAdjuster.setValue(new Integer(i));
			    	    	}
				    	}
		    	    }
		    	    else if (pBase.equals("YEA"))
		    	    {
		    	    	if (!erstenZweitenModel.isEmpty())
		    	    		yearlyRelErstenZweitenCB.setSelectedIndex(0);

		    	    	if (!wochenTagModel.isEmpty())
		    	    		yearlyRelWochentagCB.setSelectedIndex(0);

		    	    	if (!monatsNamenModel.isEmpty())
		    	    	{
		    	    		yearlyAbsMonatCB.setSelectedIndex(0);
		    	    		yearlyRelMonatCB.setSelectedIndex(0);
		    	    	}

		    	    	yearlyAbsRB.setSelected(true);
	    		    	pBaseTabbedPane.setSelectedComponent(yearlyPanel);

		    	    	s = rs.getString( "abs_flag");

				    	if ((s != null) && s.equals("1"))
				    	{
			    	    	yearlyAbsRB.setSelected(true);

			    			s = rs.getString( "day_of_mth");

					    	if ((s != null) )
					    	{
					    	    scheduleTable.col.put( "day_of_mth", s);

					    	    Integer i = new Integer(s);
					    	    yearlyAbsErstenZweitenAdjuster.setValue(i);
					    	}
					    	s = rs.getString( "mth_of_yea");

					    	if ((s != null) )
					    	{
					    	    scheduleTable.col.put( "mth_of_yea", s);

					    	    // Months are stored as 1 to 12 and map to combo entries 0 to 11,
					    	    // for example mth_of_yea 3 selects index 2.
					    	    int i = (new Integer(s)).intValue();
					    	    yearlyAbsMonatCB.setSelectedIndex(i - 1);
					    	}
			    	    	yearlyAbsJahreAdjuster.setValue(new Integer(pCount));
				    	}
				    	else
				    	{
			    	    	yearlyRelRB.setSelected(true);

			    			s = rs.getString("wk_of_mth");

					    	if ((s != null) )
					    	{
						    	scheduleTable.col.put( "wk_of_mth", s);

					    		Integer in = new Integer(s);
						    	int i = in.intValue();

						    	// -1 stands for the last week
						    	if (i == -1)
						    		i = 5;

						    	yearlyRelErstenZweitenCB.setSelectedIndex(i - 1);
					    	}

					    	s = rs.getString("day_of_wk");

					    	if ((s != null) )
					    	{
						    	scheduleTable.col.put( "day_of_wk", s);

						    	int i = dayToIndex(s);

					    	    yearlyRelWochentagCB.setSelectedIndex(i);
					    	}

					    	s = rs.getString( "mth_of_yea");

					    	if ((s != null) )
					    	{
						    	scheduleTable.col.put( "mth_of_yea", s);
						    	Integer i = new Integer(s);

						    	yearlyRelMonatCB.setSelectedIndex(i.intValue() - 1);
					    	}

			    	    	yearlyRelJahreAdjuster.setValue(new Integer(pCount));
			    	    	// nun kommt der Offset
			    	    	if ( useOffsetColumn)
			    	    	{
				    	    	s = rs.getString("day_offset");
				    	    	int i = 0;
				    	    	try
				    	    	{
				    	    		i = Integer.parseInt(s);
				    	    	} catch (NumberFormatException NFEex){}
			    	    		yearlyRelOffsetAdjuster.setValue(new Integer(i));
			    	    	}

				    	}
		    	    }
		    	}

		    	// This code runs for every repetition type except user defined, including one-time
		    	// schedules.
		    	s = rs.getString("start_time");

			    if (s != null)
			    {
			    		scheduleTable.col.put( "start_time", s);
			    		Date dStart = setSpinnerValue( s);
	            		startAdjuster.setValue(dStart);

	            	}

		    	s = rs.getString("duration");

			    if (s != null)
			    {
		    	    scheduleTable.col.put( "duration", s);

			    	{
			    		Date dDur = setSpinnerValue( s);
	            		durationAdjuster.setValue(dDur);
			    	}
		    	}

		        s = rs.getString("exec");
			    // die Eins entspricht true
			    if ((s != null) && s.equals("1"))
			    {
		    	    yesRB.setSelected(true);
			    	startAdjuster.setEnabled(true);
			    	durationAdjuster.setEnabled(true);
			    }
			    else
			    {
		    	    noRB.setSelected(true);

			    	startAdjuster.setEnabled(false);
			    	durationAdjuster.setEnabled(false);
			    }

			    s = rs.getString("start_date");

			    if (s != null)
			    {
		    	    scheduleTable.col.put( "start_date", s);
				    // Database timestamps are turned into the display format used by the begin
				    // field.
				    Date d = DateUtils.timeStampStrToDate( s);
				    s = DateUtils.dateToDateTimeStr( d);

					beginTextField.setText(s);

		    	}

			    // The end field is cleared and disabled before reading, so a schedule without an
			    // end date does not keep text from a previously loaded one.
			    endTextField.setText("");
			    endTextField.setEnabled(false);

			    s = rs.getString("end_date");

			    // A literal "null" string, in any case, counts as no end date, just like a
			    // database NULL.
			    if ((s != null) && !s.equalsIgnoreCase( "null"))
			    {
		    	    scheduleTable.col.put( "end_date", s);
				    Date d = DateUtils.timeStampStrToDate( s);
				    s = DateUtils.dateToDateTimeStr( d);

				    useEndCheckBox.setSelected(true);
				    endTextField.setEnabled(true);
					endTextField.setText(s);
				}
				else
				{
					useEndCheckBox.setSelected(false);
				}
		    }
		}
		catch (SQLException ex)
	    {
	    	MessageView.trcTA.trace("SQLException: " + ex.getMessage());
	    }

        // Runs after loading and on SQL errors, so the editable state of the controls always
        // matches the last loaded schedule.
        switchEditableObjects();
	}

	/**
	 * Turns a "[days:]hh:mm" string into a date for a spinner; hours above 23
	 * are carried over into the days, which are stored in the seconds field.
	 * @param s the time string
	 */
	private Date setSpinnerValue( String s)
	{
		// Colons and spaces both separate tokens, so "1 02:30" and "1:02:30" parse alike.
		StringTokenizer content = new StringTokenizer(s, ": ");
		Vector v = new Vector();

		while (content.hasMoreTokens())
		{
			v.add(content.nextToken());
		}

		String sDays = "00";
		String sHours = "00",sMinutes = "00";

		// A string with any number of tokens other than 2 or 3 leaves all parts at "00", giving
		// 00:00 with zero days.
		switch (v.size())
		{
	    	case 2:
	    		sHours = (String) v.elementAt( 0);
	    		sMinutes = (String) v.elementAt( 1);
	    		break;
	    	case 3:
	    		sDays = (String) v.elementAt( 0);
	    		sHours = (String) v.elementAt( 1);
	    		sMinutes = (String) v.elementAt( 2);
	    		break;
	    	default:
	    		break;
		}

		Calendar calendar = new GregorianCalendar();

		// A non-numeric token throws NumberFormatException to the caller.
		int dd = Integer.parseInt( sDays);
		int hh = Integer.parseInt( sHours);
		int mm = Integer.parseInt( sMinutes);
		// correct to next day
		while (hh > 23) {
			hh -= 24;
			dd++;
		}
		calendar.set( Calendar.HOUR_OF_DAY, hh);
		calendar.set( Calendar.MINUTE, mm);
		// The seconds field carries the day count, so a duration's days come back out of the
		// spinner's seconds.
		calendar.set( Calendar.SECOND, dd);

    	Date date = calendar.getTime();
		return date;
	}

}

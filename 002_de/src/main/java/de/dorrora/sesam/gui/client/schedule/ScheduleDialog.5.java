package de.dorrora.sesam.gui.client.schedule;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Color;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class ScheduleDialog extends UpdateableJDialog {

	private String dialogType;

	// Konstanten für Dialog
	private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST"); //$NON-NLS-1$

	//
	private boolean isFillDialogFinished;
	//
	private Term term = null;
	
	/** The db connection to connect a serverside */
	private LocalDBConns    dbConnection;

	// Logger des Clients
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private void fillMigrationNames () {

		// Modell und dessen CB holen
		String[] items;
		items = getDataAccess().getMigrationTaskNames(); 

		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems (items);
		setMigrationNamesCBModel(model);
		getMigrationNamesCB().setModel(getMigrationNamesCBModel());
		// The blank entry at index 0 lets no migration task be chosen.
		getMigrationNamesCBModel().add(0, "");
	}

	/**
	 * Fills the drive group field and the drive combobox for the selected media pool.
	 */
	private void fillMediaEntries() {
		getLaufwerksgruppeField().setText("");
		getLaufwerkCBModel().removeAllElements();

		// Drivegroup des gewählten Pools
		String name = (String)getMedienPoolCB().getSelectedItem();
		DriveGroup driveGroup = getDataAccess().getDriveGroup(name);
		// Without a drive group, the field and the drive list stay empty.
		if (driveGroup == null) return;						// nothing to do
		getLaufwerksgruppeField().setText(driveGroup.getGrpName());
		String holdGrp_id = driveGroup.getGrpId();

		// Laufwerksgruppen drives über die Gruppen-Id holen
		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems (getDataAccess().getDriveNumsByGrpId(holdGrp_id));
		setLaufwerkCBModel(model);

		// Leereintrag vorne einfügen
		getLaufwerkCBModel().add(0, new String(" "));
		getLaufwerkCB().setModel(getLaufwerkCBModel());
		if (!getLaufwerkCBModel().isEmpty()) {
			getLaufwerkCB().setSelectedIndex(0);
		}
		getLaufwerkCB().repaint();
	}

	private void fillDriveCBModel() {
		getDriveCBModel().removeAllElements();

		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems (getDataAccess().getDriveNumsFromHwDrives());
		setDriveCBModel(model);
		getTaskDriveCB().setModel(getDriveCBModel());
		if (!getDriveCBModel().isEmpty()) {
			getTaskDriveCB().setSelectedIndex(0);
		}
		getTaskDriveCB().repaint();
	}
	/**
	 * Fetch source drive from param restore.
	 * 
	 * @param rTask								instance of param restore (RESTORELINE)
	 * @return                                          drive to restore from (RestoreLine.Drive)
	 */
	private String getSourceDrive (String rTask) {
		// Drive aus Tabelle param restore lesen
		String result = getDataAccess().getDriveNumFromRestoreTasks(rTask);
		return result;
	}

	/**
	 * Fetch source Pool from param restore.
	 * 
	 * @param rTask								instance of param restore (RESTORELINE)
	 * @return                                          Pool to restore from (RestoreLine.SaveSet)
	 */
	private String getSourcePool (String rTask) {
		// Pool aus Tabelle param restore lesen
		String result = getDataAccess().getSaveSetFromRestoreTasks(rTask);
		return result;
	}

	/**
	 * Fills drive group, drives, interfaces and eligible labels for the selected pool from database.
	 */
	private void fillDriveGrp_and_Interfaces() {

		getDriveGroupField().setText("");
		
		// Drivelist leeren und Anzeigen das nicht gefüllt wird.
		getDriveCBModel().removeAllElements();
		getTaskDriveCB().setSelectedItem(null);
		getTaskDriveCB().repaint();
		
		// Interfaceliste leeren und Anzeigen das nicht gefüllt wird.
		getInterfaceCBModel().removeAllElements();
		getTaskInterfaceCB().setSelectedItem(null);
		getTaskInterfaceCB().repaint();
		
		String holdGrp_id = (String)null;
		String name;
		DriveGroup driveGroup = null;
		String[] driveNums = null;

		// Drivegroup und -ID der aktuellen Pool holen
		name = (String)getTaskMedienPoolCB().getSelectedItem();
		if (name != null) {
			driveGroup = getDataAccess().getDriveGroup(name);
			if (driveGroup != null) {
				getDriveGroupField().setText(driveGroup.getGrpName());
				holdGrp_id = driveGroup.getGrpId();
			}
		}

		// Laufwerksgruppen drives über die Gruppen-Id holen
		StringComboBoxModel model = new StringComboBoxModel();
		if (holdGrp_id != null) driveNums = getDataAccess().getDriveNumsByGrpId(holdGrp_id);
		if (driveNums != null){
			String[] nums = getDataAccess().getDriveNumsByGrpId(holdGrp_id);
			if (nums != null) model.setItems (nums);
		}
		
		// Instanzwerte nur überschreiben wenn neue Daten vohanden.
		if (model != null && !model.isEmpty()) setDriveCBModel(model);

		// Leereintrag vorne einfügen
		getDriveCBModel().add(0, new String(" "));
		getTaskDriveCB().setModel(getDriveCBModel());
		if (!getDriveCBModel().isEmpty()) {
			getTaskDriveCB().setSelectedIndex(0);
		}
		getTaskDriveCB().repaint();
		
		// Interfacelisten-CB fuellen
		if (driveGroup != null) {
			StringComboBoxModel model1 = new StringComboBoxModel();
			model1.setItems (getDataAccess().getINamesFromInterfaces(driveGroup.getGrpName()));
			// The interface model is likewise only replaced when it has entries. The previous one
			// was emptied at the top of this method.
			if (model1 != null && !model1.isEmpty()) setInterfaceCBModel(model1);			// Instanzwerte ändern
		}

		getTaskInterfaceCB().setModel(getInterfaceCBModel());
		if (!getInterfaceCBModel().isEmpty()) {
			String grpName = getDriveGroupField ().getText ();	// potentiellen Gruppennamen fuer den Defaultwert holen
	        String usersDefaultInterface
	                = Defaults.getDefaultInterface (dbConnection, grpName);	// auf der Clientseite nach dem Defaultinterface recherchieren
	        
	        // Interface selection order: the user's default from Defaults, then the drive group's
	        // default interface, then the first entry.
	        if (usersDefaultInterface != null && usersDefaultInterface.length () > 0) {
	        	getTaskInterfaceCB ().setSelectedItem (usersDefaultInterface);	// als user's interface vorrangig setzen
	        } else {
				if (driveGroup == null) {
					getTaskInterfaceCB ().setSelectedIndex (0);		// Rueckfall auf den ersten Eintrag
				} else {
					// Defaultinterface aus der DriveGrp-Tabelle holen
		        	String defaultIName = driveGroup.getDefaultIName ();
		        	if (defaultIName != null && defaultIName.length () != 0) {
		        		getTaskInterfaceCB ().setSelectedItem (defaultIName);	// als default interface vorrangig setzen
		        	} else {
		        		getTaskInterfaceCB ().setSelectedIndex (0);		// Rueckfall auf den ersten Eintrag
		        	}
				}
			}		
		}

		getTaskInterfaceCB().repaint();

		//  Combobox für Permanent- und AppendLabels füllen
		String pool = (String)getTaskMedienPoolCB().getSelectedItem();
		StringComboBoxModel labelCBModel = new StringComboBoxModel();
		String[] items = getDataAccess().getLabelsFromMedia(pool);
		if (items != null) labelCBModel.setItems(items);
		// The final order is blank, GETOLDEST, then the pool's labels, because the blank is
		// inserted at 0 afterwards.
		labelCBModel.add(0, GETOLDEST);					// GETOLDEST vor die Labels setzen
		setLabelCBModel(labelCBModel);
		getLabelCBModel().add(0, new String(" "));
		getLabelCB().setModel(getLabelCBModel());
		if (!getLabelCBModel().isEmpty()) {
			getLabelCB().setSelectedIndex(0);
		}
		getLabelCB().repaint();
	}

	private void fillNextExec () {
		sesamLogger.debug("ScheduleDialog.fillNextExec() getCurrentSchedule()=" + getCurrentSchedule() + " dialogType=" + dialogType); //$NON-NLS-1$ //$NON-NLS-2$

		String nextExec = getDataAccess().getNextExecFromTerms(getCurrentSchedule());
		sesamLogger.debug("ScheduleDialog.fillNextExec() nextExec='" + nextExec +"'"); //$NON-NLS-1$ //$NON-NLS-2$

		// A stored next execution is shown as is. A new value is only computed when the database
		// has none.
		if (nextExec == null || nextExec.length() == 0) {
			calculateNextExec();
		}
		else {
			Date d = DateUtils.timeStampStrToDate (nextExec);
			nextExec = DateUtils.dateToDateTimeStr (d);
			getNextExecDate().setText (nextExec);
		}
	}

	/**
	 * Diese Methode prüft ob der Text im als <code>JTextField</code>
	 * übergebenen Componenet, als ein Datum geparst werden kann.
	 * @return true
	 * 			Datum wurde erfolgreich geparst
	 * 		   false
	 * 			Datum wurde nicht erfolgreich geparst
	 */
	boolean doVerify(JComponent input) {
		JTextField tf = (JTextField)input;
		String s = tf.getText();
		// Empty text is never a valid date. Parsing uses the default locale's MEDIUM date format.
		if ( s == null || s.length() == 0)
			return false;

		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		Date date = null;
		try {
			date = df.parse(s);
			return true;
		} catch (ParseException e) {
			sesamLogger.debug("ParseException parsing " + s + " do date."); //$NON-NLS-1$
			return false;
		}
	}

	private void setButtons()
	{
		if (getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel())
		{
			// On the weekly tab a schedule with no weekday checked cannot be saved, so OK and
			// Apply are disabled.
			if (	!getWeeklyMoCB().isSelected() &&
					!getWeeklyDiCB().isSelected() &&
					!getWeeklyMiCB().isSelected() &&
					!getWeeklyDoCB().isSelected() &&
					!getWeeklyFrCB().isSelected() &&
					!getWeeklySaCB().isSelected() &&
					!getWeeklySoCB().isSelected()
			)
			{
				getOk().setEnabled(false);
				getApply().setEnabled(false);
				return;
			}
		}
		getOk().setEnabled(true);
		getApply().setEnabled(true);
	}

	private void calculateNextExec() {
		// When recalculation is switched off, the displayed next execution is left untouched.
		if (!isRecalculate()) {
			return;
		}
		sesamLogger.debug("ScheduleDialog.calculateNextExec()"); //$NON-NLS-1$
		if (getBaseTabbedPane().getSelectedComponent() == this.getWeeklyPanel())
			doCalculateWeekly();
		else
			doCalculate();

		// set, that next exec is calculated newly and can be taken for storing at action performed
		setNewlyCalculated (true);
		// enable Ok-button except for a new media pool
		if (!dialogType.equals("mediapoolsNew")) {
			getOk().setEnabled(true);
		}
		getApply().setEnabled(true);
	}

	private char[] initPattern()
	{
		// Indexes 1 to 7 follow Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday), and the week is
		// repeated so a scan that starts on any weekday can run 7 slots without wrapping. Index 0
		// is never a weekday. Only '*' matters to the scan; the letters are placeholders.
		char pattern[] =	{'0', 's', 'm', 'd', 'm', 'd', 'f', 's',
				'S', 'M', 'D', 'M', 'D', 'F', 'S',
				's', 'm', 'd', 'm', 'd', 'f', 's', 's', 'm'
		};
		return pattern;
	}

	private void doCalculateWeekly()
	{
		boolean somethingSelected = false;
		char[] pattern = initPattern();

		int i = -1;
		if (getWeeklyMoCB().isSelected())
		{
			somethingSelected = true;
			i = 2;
			// Each selected day is marked in all three copies of the week so the scan finds it
			// from any starting weekday.
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklyDiCB().isSelected())
		{
			somethingSelected = true;
			i = 3;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklyMiCB().isSelected())
		{
			somethingSelected = true;
			i = 4;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklyDoCB().isSelected())
		{
			somethingSelected = true;
			i = 5;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklyFrCB().isSelected())
		{
			somethingSelected = true;
			i = 6;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklySaCB().isSelected())
		{
			somethingSelected = true;
			i = 7;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}
		if (getWeeklySoCB().isSelected())
		{
			somethingSelected = true;
			// Sunday is 1 in Calendar.DAY_OF_WEEK, so it is placed before Monday.
			i = 1;
			pattern[i] = '*'; pattern[7 + i] = '*'; pattern[14 + i] = '*';
		}

		if (!somethingSelected) {
			getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never")); //$NON-NLS-1$
			return;
		}

		// While the dialog is still being filled, only the "never" case is shown and no date is
		// computed.
		if (!isFillDialogFinished)
			return;

		FormatedDate fd = new FormatedDate();
		Date dStart = (Date) getStartAdjuster().getValue();
		int startHours = dStart.getHours();
		int startMinutes = dStart.getMinutes();
		int startSeconds = dStart.getSeconds();

		// Calculate start of repetition.

		GregorianCalendar begin = new GregorianCalendar();
		GregorianCalendar exec = new GregorianCalendar();

		int repeatOffset = 0;

		Date d = getBeginTextField().getDate();
		int beginDay = d.getDate();
		int beginMon = d.getMonth();
		int beginYea = d.getYear();
		// Date.getYear() counts from 1900, so it needs +1900. Date.getMonth() is 0-based like
		// Calendar.MONTH, so it is copied as is.
		begin.set(Calendar.YEAR, beginYea+1900 );
		begin.set(Calendar.MONTH, beginMon);
		begin.set(Calendar.DATE, beginDay);
		begin.set(Calendar.MINUTE, startMinutes);
		begin.set(Calendar.HOUR_OF_DAY, startHours);
		begin.set(Calendar.SECOND, startSeconds);

		GregorianCalendar now = new GregorianCalendar();
		// ask the server for the current date/time
		TimeService fdate = new CajoTimeAccess (dbConnection);
		String sCurrentDateTime = fdate.currentDateTime();
		// The search compares against the server's clock, not the client's. Seconds are zeroed so
		// a run due in the current minute still counts.
		now = fd.toGregorianCalendar(sCurrentDateTime);
		now.set(Calendar.SECOND, 0);

		boolean found = false;
		while (! found) {
			// calculate the offset in days
			Integer weekVal = (Integer)getWeeklyAdjuster().getValue();
			// With a week interval of 2, pass 0 starts at begin, pass 1 starts 14 days later, and
			// so on.
			int nDays = repeatOffset * 7 * weekVal;

			exec.set(Calendar.YEAR, begin.get(Calendar.YEAR));
			exec.set(Calendar.MONTH, begin.get(Calendar.MONTH));
			// The day may run past the end of the month. The lenient calendar rolls it over, so
			// day 35 of a 31-day month becomes the 4th of the next month.
			exec.set(Calendar.DATE, begin.get(Calendar.DATE) + nDays);
			exec.set(Calendar.MINUTE, begin.get(Calendar.MINUTE));
			exec.set(Calendar.HOUR_OF_DAY, begin.get(Calendar.HOUR_OF_DAY));
			exec.set(Calendar.SECOND, begin.get(Calendar.SECOND));

			int dayOfWeek = begin.get(Calendar.DAY_OF_WEEK);
			// exec keeps begin's weekday because nDays is always a multiple of 7, so the scan
			// starts at begin's weekday. Example: begin on a Wednesday (4) with Monday selected
			// reads slots 4 to 10 and finds slot 9, which gives an offset of 5 days.
			for (int pos = dayOfWeek; pos < dayOfWeek+7; pos++) {
				if (pattern[pos] != '*')
					continue;
				int offset = pos - dayOfWeek;
				// The offset is added and, if the day is not after the server time, taken back, so
				// exec stays at the start of this repetition for the next weekday.
				exec.add(Calendar.DATE, offset);
				if (exec.after(now))
					found = true;
				else
					exec.add(Calendar.DATE, -offset);
				if (found)
					break;
			}
			if (found)
				break;
			repeatOffset++;
		}

		Integer min = new Integer(exec.get(Calendar.MINUTE));
		Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(exec.get(Calendar.DATE));
		// Calendar months are 0-based but the terms date is 1-based, so January is 0 here and
		// becomes 1.
		Integer mon = new Integer(exec.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(exec.get(Calendar.YEAR));

		String converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
		if (converted != null && !converted.equals("")) {
			term.setNextExec(converted);
		}
		getNextExecDate().setForeground(Color.blue.darker());

		boolean isValid = false;

		//check if it is already too far in the future
		if (getUseEndCheckBox().isSelected())
		{
			GregorianCalendar end = new GregorianCalendar();
			String sEnd = fdate.currentDateTime();
			end = fd.toGregorianCalendar(sEnd);

			d = new Date();
			d=	getEndTextField().getDate();
			int endDay = d.getDate();
			int endMon = d.getMonth();
			int endYea = d.getYear();

			end.set(Calendar.DATE, endDay);
			end.set(Calendar.MONTH, endMon);
			end.set(Calendar.YEAR, endYea+1900);

			int endHour = 23;
			int endMin = 59;
			int endSec = 59;
			// The end date counts as a whole day, so a run on the end day itself is still valid.
			end.set(Calendar.HOUR_OF_DAY, endHour);
			end.set(Calendar.MINUTE, endMin);
			end.set(Calendar.SECOND, endSec);

			if (exec.before(end))
				isValid = true;
		}
		else isValid = true;

		if (isValid) {
			try {
				d = DateUtils.timeStampStrToDate(converted);
				String s = DateUtils.dateToDateTimeStr(d);
				getNextExecDate().setText(s);
			} catch (Exception err) {}
		}	
		else {
			getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never")); //$NON-NLS-1$
		}

		startHours = getSpinnerHours((Date)getDurationAdjuster().getValue());
		startMinutes = getSpinnerMinutes((Date)getDurationAdjuster().getValue());
		// The next end is the next start plus the duration taken from the duration spinner.
		exec.add(Calendar.HOUR_OF_DAY, startHours);
		exec.add(Calendar.MINUTE, startMinutes);
		min = new Integer(exec.get(Calendar.MINUTE));
		hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
		day = new Integer(exec.get(Calendar.DATE));
		mon = new Integer(exec.get(Calendar.MONTH) + 1);
		yea = new Integer(exec.get(Calendar.YEAR));
		converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
		if (!converted.equals("")) {
			term.setNextEnd(converted);
		}
	}

	private void traceExec (GregorianCalendar gCal) {
		Integer min = new Integer (gCal.get(Calendar.MINUTE));
		Integer hou = new Integer (gCal.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer (gCal.get(Calendar.DATE));
		Integer mon = new Integer (gCal.get(Calendar.MONTH)+1);
		Integer yea = new Integer (gCal.get(Calendar.YEAR));
		FormatedDate fd = new FormatedDate ();

		String converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
		sesamLogger.debug("'* traceExec ' " + converted);
	}

}

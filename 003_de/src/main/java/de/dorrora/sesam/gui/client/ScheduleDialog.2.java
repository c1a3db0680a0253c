package de.dorrora.sesam.gui.client;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;

/**
 * Dialog for schedules, media pool events and task events. The dialogType string picks which setup
 * method runs, which tabs are shown and what the Delete text says.
 */
public class ScheduleDialog extends UpdateableJDialog
{

	private String   currentSchedule;                                    // Aktuelle Uhr
	private String   sTitle;
	private String   selectedID;               // Ausgewaehltes Auftragsobjekt
	private String   selectedIconName;
	private String   selectedItemName;
	private String   defaultDuration = "01:00"; // standard hours/minutes duration
	private String   dialogType;                // Typ des Dialogs
	private String   delText = "";
	private String   GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");
	private String   defaultMediaPool;
	private boolean  isFillDialogFinished;
	private boolean  showingTaskEventTab  = false;
	private boolean  showingMediaEventTab = false;
	private Table    scheduleTable;
	private Table    mediaPoolsEventsTable;
	private Table    termsTable;

	Frame              parent;
	TabTree           treePanel;
	IconNode           parentNode;
	LocalDBConns dbConnection;
	private String             dbVersion = "1.7";
	private String             userColumnName = "user_name";
	private boolean            useOffsetColumn = false;            // flag for showing the field for the offset column

	private static boolean gbUseUDSD    = true;
	private static boolean gbTrace      = false;
	JPanel gPanelUserDef                = new JPanel();
	JTabbedPane tabbedPane              = new JTabbedPane();
	JPanel schedulePanel                = new JPanel();
	JCheckBox useEndCheckBox            = new JCheckBox();
	JTextField beginTextField           = new JTextField();
	JTextField endTextField             = new JTextField();
	TimeAdjuster startAdjuster          = new TimeAdjuster();
	TimeAdjuster durationAdjuster       = new TimeAdjuster();
	JRadioButton yesRB                  = new JRadioButton();
	JRadioButton noRB                   = new JRadioButton();
	JComboBox scheduleCB                = new JComboBox();
	JTextField scheduleTextField        = new JTextField();
	JTabbedPane pBaseTabbedPane         = new JTabbedPane();
	JPanel oncePanel                    = new JPanel();
	JRadioButton dailyDaysRB            = new JRadioButton();
	JRadioButton dailyHoursRB           = new JRadioButton();
	JRadioButton dailyMinutesRB         = new JRadioButton();
	JCheckBox weeklyMoCB                = new JCheckBox();
	JCheckBox weeklyDiCB                = new JCheckBox();
	JCheckBox weeklyMiCB                = new JCheckBox();
	JCheckBox weeklyDoCB                = new JCheckBox();
	JCheckBox weeklyFrCB                = new JCheckBox();
	JCheckBox weeklySaCB                = new JCheckBox();
	JCheckBox weeklySoCB                = new JCheckBox();
	JComboBox monthlyAmErstenZweitenCB  = new JComboBox();
	JComboBox monthlyAmWochentagCB      = new JComboBox();
	NumAdjuster monthlyTagAdjuster      = new NumAdjuster();
	JRadioButton monthlyTagRB           = new JRadioButton();
	JRadioButton monthlyMonatRB         = new JRadioButton();
	JLabel monthlyRelOffsetLabel        = new JLabel();
	JLabel monthlyRelOffsetTageLabel    = new JLabel();
	NumAdjuster monthlyRelOffsetAdjuster= new NumAdjuster();
	JRadioButton yearlyAbsRB            = new JRadioButton();
	JRadioButton yearlyRelRB            = new JRadioButton();
	NumAdjuster yearlyAbsErstenZweitenAdjuster = new NumAdjuster();
	JComboBox yearlyAbsMonatCB          = new JComboBox();
	JComboBox yearlyRelErstenZweitenCB  = new JComboBox();
	JComboBox yearlyRelWochentagCB      = new JComboBox();
	JComboBox yearlyRelMonatCB          = new JComboBox();
	JLabel yearlyRelOffsetLabel         = new JLabel();
	NumAdjuster yearlyRelOffsetAdjuster = new NumAdjuster();
	JLabel yearlyRelOffsetTageLabel     = new JLabel();
	JComboBox taskMedienPoolCB          = new JComboBox();
	JComboBox taskDriveCB               = new JComboBox();
	NumAdjuster taskLevelAdjuster       = new NumAdjuster();
	JButtonGroupPanel auftragOderGruppeButtonGroupPanel = new JButtonGroupPanel();
	JPanel mediaEventPanel              = new JPanel();
	JComboBox laufwerkCB                = new JComboBox();
	JComboBox medienPoolCB              = new JComboBox();
	JComboBox bandlabelCB               = new JComboBox();
	JComboBox ersatzlabelCB             = new JComboBox();
	NumAdjuster anzahlAdjuster          = new NumAdjuster();
	JTextField wechselstrategieTextField = new JTextField();
	NumAdjuster mediaLevelAdjuster      = new NumAdjuster();
	NumAdjuster cmdLevelAdjuster        = new NumAdjuster();
	StringComboBoxModel bandLabelModel  = new StringComboBoxModel();
	StringComboBoxModel medienPoolCBModel = new StringComboBoxModel();
	JButton Delete                      = new JButton();

	/**
	 * Forwards only changes of pBaseTabbedPane and ignores every other source.
	 */
	class SymChange implements ChangeListener
	{
		public void stateChanged(ChangeEvent event)
		{
			Object object = event.getSource();
			if (object == pBaseTabbedPane)
			{
				pBaseTabbedPane_stateChanged(event);
			}
		}
	}

	/**
	 * Order matters here. Tabs and fields are filled first, isFillDialogFinished is set, and only
	 * then are listeners attached. That way the values set during setup do not reach the property
	 * and item handlers.
	 */
	public ScheduleDialog(Frame parent, String sTitle, String dialogType,
			String selectedIconName, String selectedItemName,
			String selectedID, TabTree panel, LocalDBConns dbConnection)
	{
		this(parent);

		this.parent             = parent;
		this.dialogType         = dialogType;
		this.selectedIconName   = selectedIconName;
		this.selectedItemName   = selectedItemName;
		this.selectedID         = selectedID;
		this.dbConnection       = dbConnection;
		this.treePanel          = panel;
		this.parentNode         = treePanel.getCurrentNode();

		this.sTitle             = sTitle;
		setTitle(sTitle+LocalStrings.getString("ScheduleDialog.Title_Server")+dbConnection.serverName+"]");

		// The stored default duration replaces "01:00" only when the first field of the result is
		// not empty.
		String result = DbUtils.getResult(dbConnection.getDBConnectionStatement(), "SELECT value FROM defaults" +
				" WHERE key='default_duration' AND user_name='sesam'");
		String dur = StringUtils.getQuery(result, '|', 0);
		if (!dur.equals(""))
		{
			defaultDuration = dur;
		}

		// gbUseUDSD is static, so clearing it affects every later ScheduleDialog in this JVM.
		// Nothing shown here sets it back to true. The user-defined tab is removed by position, so
		// it must stay at index 5 of pBaseTabbedPane. If there are fewer than six tabs, Swing
		// throws IndexOutOfBoundsException.
		if ( !Defaults.showUserDefinedSchedules(dbConnection.serverName) ||
				!UserDefScheduDialog.bIsUserScheds(dbConnection))
		{
			gbUseUDSD = false;
			gPanelUserDef.setVisible(false);
			gPanelUserDef.setEnabled(false);
			pBaseTabbedPane.setEnabledAt(5, false);
			pBaseTabbedPane.removeTabAt(5);
		}

		// The server's database version decides the name of the user column used in queries.
		dbVersion = Globals.getClipped(dbConnection.serverName + "_DBVersion");

		// Databases at versions 1.5 and 1.6 name the column "user" instead of "user_name".
		if (dbVersion.equals("1.5") || dbVersion.equals("1.6"))
		{
			userColumnName = "user";
		}

		// Starts with only the schedule tab. The type-specific setup below may add a parameter tab
		// after it.
		tabbedPane.removeAll();
		tabbedPane.add(schedulePanel, LocalStrings.getString("ScheduleDialog.Pane_Schedule"));

		// The default media pool is loaded only for task and media pool dialogs. fillMedienPoolCB
		// uses it only for "mediapoolsNew".
		if (dialogType.startsWith("task") || dialogType.startsWith("mediapools"))
		{
			getDefaultMediaPool();
		}

		// Offset-Tage nur anzeigen, wenn die Datenbank die Spalte kennt
		setDayOffset();
		// The offset fields allow -9 to 99 days. They stay disabled, and get no listeners (see
		// below), when the database lacks the column.
		if( useOffsetColumn)
		{
			monthlyRelOffsetLabel.setEnabled(true);
			monthlyRelOffsetTageLabel.setEnabled(true);
			monthlyRelOffsetAdjuster.setEnabled(true);
			monthlyRelOffsetAdjuster.setMinMax(-9, 99);
			yearlyRelOffsetLabel.setEnabled(true);
			yearlyRelOffsetTageLabel.setEnabled(true);
			yearlyRelOffsetAdjuster.setEnabled(true);
			yearlyRelOffsetAdjuster.setMinMax(-9, 99);

		}

		setSuppress();

		termsTable = new Table("termsTable");

		// Only a match after position 0 counts. All "...New..." types start with a prefix, so
		// their Delete button is hidden. "newTermForSchedu" does not match because its "new" is
		// lowercase, so Delete stays visible for it.
		if ( dialogType.indexOf("New") > 0 )
		{
			Delete.setVisible(false);
		}

		// An unknown dialogType matches no branch, so no type-specific setup runs. delText is set
		// only for the plain Prop types. The Component and Auftrag variants leave it as "".
		if (dialogType.equals("scheduleNew"))
			scheduleNewDialog();
		else
			if (dialogType.equals("mediapoolsNewComponent"))
				mediapoolsNewComponentDialog();
			else
				if (dialogType.equals("mediapoolsNew"))
					mediapoolsNewDialog();
				else
					if (dialogType.equals("taskNewAuftrag"))
						taskNewAuftragDialog();
					else
						if (dialogType.equals("taskNew"))
							taskNewDialog();
						else
							if (dialogType.equals("restoreNew"))
								restorNewDialog();

							else
								if (dialogType.equals("commandNew"))
									commandNewDialog();
								else
									if (dialogType.equals("scheduleProp")){
										schedulePropDialog();
										delText=LocalStrings.getString("ScheduleDialog._Schedule");
									}
									else
										if (dialogType.equals("mediapoolsProp")){
											mediapoolsPropDialog();
											delText=LocalStrings.getString("ScheduleDialog._Media_pool");
										}
										else
											if (dialogType.equals("mediapoolsPropComponent"))
												mediapoolsPropComponentDialog();
											else
												if (dialogType.equals("taskProp")){
													taskPropDialog();
													delText=LocalStrings.getString("ScheduleDialog._Task");
												}
												else
													if (dialogType.equals("taskPropAuftrag"))
														taskPropAuftragDialog();
													else
														if (dialogType.equals("restoreProp")){
															restorePropDialog();
															delText=LocalStrings.getString("ScheduleDialog._Restore");
														}
														else
															if (dialogType.equals("commandProp")){
																commandPropDialog();
																delText=LocalStrings.getString("ScheduleDialog._CommandParameter_317");
															}
															else
																if (dialogType.equals("newTermForSchedu"))
																	vTermByTaskDialog();

		// This must run after the type-specific setup. That setup sets showingMediaEventTab and
		// creates mediaPoolsEventsTable, which fillMedienPoolCB reads.
		if ( showingMediaEventTab )
		{
			fillMedienPoolCB();
			if ( dialogType.equals("mediapoolsNew") ||
					dialogType.equals("mediapoolsNewComponent") )
			{
				// The change strategy is read for the pool selected just above, so it has to come
				// after fillMedienPoolCB.
				fillMediaEntries();
				fillWechselstrategie();
			}
		}

		// Set before fillNextExec and before the listeners are bound below.
		isFillDialogFinished = true;
		fillNextExec();

		// Bind values <-> Action buttons

		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		startAdjuster.addPropertyChangeListener(lSymPropertyChange);
		durationAdjuster.addPropertyChangeListener(lSymPropertyChange);
		monthlyTagAdjuster.addPropertyChangeListener(lSymPropertyChange);
		yearlyAbsErstenZweitenAdjuster.addPropertyChangeListener(lSymPropertyChange);
		if( useOffsetColumn)
		{
			monthlyRelOffsetAdjuster.addPropertyChangeListener(lSymPropertyChange);
			yearlyRelOffsetAdjuster.addPropertyChangeListener(lSymPropertyChange);
		}
		taskLevelAdjuster.addPropertyChangeListener(lSymPropertyChange);
		mediaLevelAdjuster.addPropertyChangeListener(lSymPropertyChange);
		cmdLevelAdjuster.addPropertyChangeListener(lSymPropertyChange);
		SymChange lSymChange = new SymChange();
		pBaseTabbedPane.addChangeListener(lSymChange);
		SymItem lSymItem = new SymItem();
		dailyDaysRB.addItemListener(lSymItem);
		dailyHoursRB.addItemListener(lSymItem);
		dailyMinutesRB.addItemListener(lSymItem);
		weeklyMoCB.addItemListener(lSymItem);
		weeklyDiCB.addItemListener(lSymItem);
		weeklyMiCB.addItemListener(lSymItem);
		weeklyDoCB.addItemListener(lSymItem);
		weeklyFrCB.addItemListener(lSymItem);
		weeklySaCB.addItemListener(lSymItem);
		weeklySoCB.addItemListener(lSymItem);
		monthlyTagRB.addItemListener(lSymItem);
		monthlyMonatRB.addItemListener(lSymItem);
		monthlyAmErstenZweitenCB.addItemListener(lSymItem);
		monthlyAmWochentagCB.addItemListener(lSymItem);
		yearlyAbsRB.addItemListener(lSymItem);
		yearlyRelRB.addItemListener(lSymItem);
		yearlyRelErstenZweitenCB.addItemListener(lSymItem);
		yearlyRelWochentagCB.addItemListener(lSymItem);
		yearlyRelMonatCB.addItemListener(lSymItem);
		yearlyAbsMonatCB.addItemListener(lSymItem);
		taskMedienPoolCB.addItemListener(lSymItem);
		medienPoolCB.addItemListener(lSymItem);
		scheduleCB.addItemListener(lSymItem);
		yesRB.addItemListener(lSymItem);
		noRB.addItemListener(lSymItem);
		useEndCheckBox.addItemListener(lSymItem);
		taskDriveCB.addItemListener(lSymItem);
	}

	/**
	 * Shows media_strg of the selected media pool. If several rows match, the last one wins. With
	 * no selection, no row or an SQL error, the text is set to null. Exceptions from setText are
	 * swallowed.
	 */
	private void fillWechselstrategie()
	{
		Statement st = dbConnection.getDBConnectionStatement();
		String strat = null;
		String s = (String)medienPoolCB.getSelectedItem();
		if ( s != null )
		{
			String query =
					" SELECT media_strg FROM media_pools WHERE name=?";

			try
			{
				if (Trace.actLevel >= 6)
					MessageView.trcTA.trace ( "Executing Query : '" + query + "'");
				PreparedStatement ps = st.getConnection().prepareStatement(query);
				ps.setString(1, s);
				ResultSet rs = ps.executeQuery();
				while (rs.next())
				{
					strat = rs.getString(1);
				}
			}
			catch (SQLException ex)
			{
				if (Trace.actLevel >= 1)
				{
					MessageView.trcTA.trace( "SQLException: " + ex.getMessage());
				}
			}
		}
		try
		{
			wechselstrategieTextField.setText(strat);
		}
		catch(Exception e){};
	}

	/**
	 * For "mediapoolsNew" with a non-empty list, the default pool is preselected. Otherwise an
	 * existing event selects the pool from its "object" column, and a new one selects
	 * selectedItemName.
	 */
	private void fillMedienPoolCB()
	{
		ComboBox cb = new ComboBox(dbConnection);
		String query = "SELECT name FROM media_pools ORDER BY name";

		cb.fill(medienPoolCBModel, query, false);
		if (defaultMediaPool != null && !medienPoolCBModel.isEmpty()
				&& dialogType.equals("mediapoolsNew"))
		{
			medienPoolCB.setSelectedItem(defaultMediaPool);
		}
		else
		{
			// Needs mediaPoolsEventsTable, so the type-specific setup must create it before this
			// runs.
			if (selectedID != null && !selectedID.equals(""))
			{
				Object data = mediaPoolsEventsTable.col.get("object");

				// A pool is selected only if the value is non-null and its hash code is nonzero.
				if (data != null && data.hashCode() != 0)
				{
					medienPoolCB.setSelectedItem(data.toString());
				}
			}
			else
			{
				medienPoolCB.setSelectedItem(selectedItemName);
			}
		}
	}

	private void vTermByTaskDialog()
	{
	}

////////////////////////////////////////////////////////////////////////////////
	// Erzeugt Dialog fuer neue Uhren.
	////////////////////////////////////////////////////////////////////////////

	private void scheduleNewDialog()
	{
		// A new schedule starts and ends today, is named freely, runs once and uses the default
		// duration. The end field is filled but disabled until useEndCheckBox enables it.
		if ( gbTrace )
			System.out.println("ScheduleDialog.scheduleNewDialog()");

		// Fuelle ComboBox der vorhandenen Schedules
		fillScheduleCB();
		// ScheduleCombobox nicht sichtbar wegen neuer Uhr.
		scheduleCB.setVisible(false);
		// Zeige Namendfeld der neuen Uhr
		scheduleTextField.setVisible(true);
		// Namensfeld ist editierbar.
		scheduleTextField.setEditable(true);
		// Erzeuge Tabelle fuer Uhren
		scheduleTable = new Table("schedule");
		// Set Internal-Private variable leer
		currentSchedule = "";
		// Setze BegintextField auf Datum Dieses Tages
		String str = today();
		beginTextField.setText(str);
		// Beginn-Feld ist enabled
		beginTextField.setEnabled(true);
		beginTextField.setEditable(true);
		// End-Feld auf heute setzen und deaktivieren
		endTextField.setText(str);
		endTextField.setEnabled(false);
		endTextField.setEditable(true);
		// 'Yes'-Button Setzten
		yesRB.setSelected(true);
		// Start Adjuster enablen
		startAdjuster.setEnabled(true);
		// Duration Adjuster enablen und auf Standarddauer setzen.
		durationAdjuster.setEnabled(true);
		durationAdjuster.setValue(defaultDuration);
		// Basis Pane auf Einmalig
		pBaseTabbedPane.setSelectedComponent(oncePanel);
		// Daemon-Button Group ausblenden
		auftragOderGruppeButtonGroupPanel.setVisible(false);
		// Window sichtbar nach allen Fill Sequenzen
		schedulePanel.setVisible(true);
	}

////////////////////////////////////////////////////////////////////////////////
	// Erzeugt Dialog fuer neue Medienereignisse mit Uhrenauswahl.
	////////////////////////////////////////////////////////////////////////////

	private void mediapoolsNewComponentDialog()
	{
		if ( gbTrace )
			System.out.println("ScheduleDialog.mediapoolsNewComponentDialog()");
		String query = null;
		// Parameter-Tab anzeigen
		showingMediaEventTab = true;
		tabbedPane.add(mediaEventPanel,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(mediaEventPanel);
		// UhrListe erstellen
		fillScheduleCB();
		// Takes the schedule currently selected after filling, so fillScheduleTab shows that
		// schedule's data.
		currentSchedule = (String)scheduleCB.getSelectedItem();
		// Zeige jetzt die Uhren ComboBox
		scheduleCB.setVisible(true);
		// Fuelle Alle Uhrenfelder mit den Daten der markierten Uhr
		fillScheduleTab();
		// Erzeuge Tabelle fuer Medienereignisse
		mediaPoolsEventsTable = new Table("mediaPoolsEvents");
		mediaPoolsEventsTable.col.put("owner", Globals.getClipped("user"));
		// Erzeuge einen ComboboxFiller
		ComboBox cb = new ComboBox(dbConnection);
		// Laufwerksliste erstellen
		query = "SELECT drive_num FROM hw_drives ORDER BY drive_num";
		cb.fill(laufwerkCB, query, false);
		// Ersten Laufwerkseintrag auswaehlen
		if (laufwerkCB.getItemCount() > 0)
		{
			laufwerkCB.setSelectedIndex(0);
		}
		// BandLabelListe erstellen
		Select select = new Select();
		query = select.mediaLabel();
		// GETOLDEST is added before the fill, so it is always index 0 and the default choice.
		// Because of this entry the model is never empty here.
		bandLabelModel.addElement(GETOLDEST);
		cb.fill(bandLabelModel, query, false);
		if (!bandLabelModel.isEmpty())
		{
			bandlabelCB.setSelectedIndex(0);
		}
		// Ersatzbandlabelliste erstellen
		ersatzLabelModel.addElement(GETOLDEST);
		cb.fill(ersatzLabelModel, query, false);
		if (!ersatzLabelModel.isEmpty())
		{
			ersatzlabelCB.setSelectedIndex(0);
		}
		// Setze Anzahl Baender auf Default Wert 1
		anzahlAdjuster.setMinMax(1, 99);
		anzahlAdjuster.setValue(1);
		// Setze Wechselstrategie Level auf Default Wert 1
		mediaLevelAdjuster.setValue(1);

		// Beginn auf aktuelle Serverzeit setzen
		TimeService fdate = new TimeAccess(dbConnection.serverName);
		// Only this variant overwrites the begin field with the server's current date and time.
		// mediapoolsNewDialog keeps the begin from fillScheduleTab.
		beginTextField.setText(fdate.currentDateTime());
	}

	////////////////////////////////////////////////////////////////////////////////
	// Erzeugt Dialog fuer neue Medienereignisse.
	////////////////////////////////////////////////////////////////////////////
	private void mediapoolsNewDialog()
	{
		if ( gbTrace )
			System.out.println("ScheduleDialog.mediapoolsNewDialog()");
		String query = null;
		// Parameter-Tab anzeigen
		showingMediaEventTab = true;
		tabbedPane.add(mediaEventPanel,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(mediaEventPanel);
		// The schedule is fixed to the item chosen in the tree, so the schedule list is hidden and
		// the name field is shown.
		currentSchedule = selectedItemName;
		// Zeige jetzt das Uhren Feld
		scheduleTextField.setVisible(true);
		// deaktiviere ScheduleCB
		scheduleCB.setVisible(false);
		// Fuelle Alle Uhrenfelder mit den Daten der markierten Uhr
		fillScheduleTab();
		// Erzeuge Tabelle fuer Medienereignisse
		mediaPoolsEventsTable = new Table("mediaPoolsEvents");
		mediaPoolsEventsTable.col.put("owner", Globals.getClipped("user"));
		// Erzeuge einen ComboboxFiller
		ComboBox cb = new ComboBox(dbConnection);
		// Laufwerksliste erstellen
		query = "SELECT drive_num FROM hw_drives ORDER BY drive_num";
		cb.fill(laufwerkCB, query, false);
		// Ersten Laufwerkseintrag auswaehlen
		if (laufwerkCB.getItemCount() > 0)
		{
			laufwerkCB.setSelectedIndex(0);
		}
		// BandLabelListe erstellen
		Select select = new Select();
		query = select.mediaLabel();
		bandLabelModel.addElement(GETOLDEST);
		cb.fill(bandLabelModel, query, false);
		if (!bandLabelModel.isEmpty())
		{
			bandlabelCB.setSelectedIndex(0);
		}
		// Ersatzbandlabelliste erstellen
		ersatzLabelModel.addElement(GETOLDEST);
		cb.fill(ersatzLabelModel, query, false);
		if (!ersatzLabelModel.isEmpty())
		{
			ersatzlabelCB.setSelectedIndex(0);
		}
		// Setze Anzahl Baender auf Default Wert 1
		anzahlAdjuster.setMinMax(1, 99);
		anzahlAdjuster.setValue(1);
		// Setze Wechselstrategie Level auf Default Wert 1
		mediaLevelAdjuster.setValue(1);
	}

	// Erzeugt Dialog fuer neue Auftragsuhren.
	////////////////////////////////////////////////////////////////////////////
	private void taskNewAuftragDialog()
	{
		if ( gbTrace )
			System.out.println("ScheduleDialog.taskNewAuftragDialog()");
		String query = null;
		// Zeige kein Uhren TextFeld an
		showingTaskEventTab = true;
		scheduleTextField.setVisible(false);
		// zeige jetzt die Liste an Uhren
		scheduleCB.setVisible(true);
		// Uhrenliste erstellen
		fillScheduleCB();
		// Always uses the first schedule in the list as the starting choice.
		currentSchedule = (String)scheduleCB.getItemAt(0);
		tabbedPane.add(taskEventPanel,
				LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(taskEventPanel);
		// Fuelle Alle Uhrenfelder mit den Daten der markierten Uhr
		fillScheduleTab();
		// Erzeuge Tabelle fuer Auftragsereignisse
		taskEventsTable = new Table("taskEvents");
		taskEventsTable.col.put("owner", Globals.getClipped("user"));
		// Auftraege bzw. Auftragsgruppen btn-state vorbelegung
		taskAuftragRB.setSelected(true);
		// zeige jetzt die Liste an Auftragen
		taskAuftragCB.setVisible(true);
		taskAuftragsgruppeCB.setVisible(false);
		// Fuelle Medienpool-Liste
		Select select = new Select();
		query = select.scheduleMediaDates();
		ComboBox cb = new ComboBox(dbConnection);
		cb.fill(taskMedienPoolCBModel, query, false);
		if (!fdicModel.isEmpty())
		{
			taskfdicCB.setSelectedIndex(0);
		}
		if (!taskMedienPoolCBModel.isEmpty())
		{
			taskMedienPoolCB.setSelectedIndex(0);
		}
		// Setze Taskebenen auf Default Wert 1
		taskLevelAdjuster.setValue(1);
		// Fuelle die Interface-Gruppen-Liste auf
		fillDriveGrp_and_Interfaces();
		// Daemon-Button Group ausblenden
		auftragOderGruppeButtonGroupPanel.setVisible(false);
		// Auftragsart aus Task Tabelle lesen
		Statement st = dbConnection.getDBConnectionStatement();
		// The task name is taken from the title as the text after the first single quote, up to
		// the next one. For example, a title of "Task 'fs_daily' ..." gives "fs_daily".
		String task = StringUtils.getQuery(sTitle, '\'', 1);
		query = "SELECT backup_type FROM tasks WHERE task=?";
		if ( gbTrace )
			System.out.println("ScheduleDialog.taskNewAuftragDialog() query="+query);
		String buf = "";
		try
		{
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, task);
			ResultSet rs = ps.executeQuery();
			// Only the first row is read. If there is no row, a null value or an SQL error,
			// backup_type stays "".
			if (rs.next())
			{
				String value = rs.getString(1);
				if (value != null)
				{
					buf = value;
				}
			}
			rs.close();
			ps.close();
		}
		catch (SQLException ex)
		{
			if (Trace.actLevel >= 1)
			{
				MessageView.trcTA.trace( "SQLException: " + ex.getMessage());
			}
		}
		if ( gbTrace )
			System.out.println("ScheduleDialog.taskNewAuftragDialog() buf:"+buf);
		String backup_type  = buf;

		// Fuer Auftragsart ungleich 'Path' die On/Off-Auswahl anzeigen
		if( !backup_type.equals("Path"))
		{
			// Dies einschalten von ONOFF
			onoffLabel.setVisible(true);
			// Shown for every backup type other than "Path", including "" when the task could not
			// be read. Index 0 is the preset choice.
			onoffCB.setVisible(true);
			onoffCB.setSelectedIndex(0);
		}
	}
}

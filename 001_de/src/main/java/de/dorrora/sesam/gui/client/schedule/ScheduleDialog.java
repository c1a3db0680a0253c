package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.combobox.FilterableComboBoxModel;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.media.MediaActionHandler;
import de.dorrora.sesam.gui.client.migration.MigrationData;
import de.dorrora.sesam.gui.client.migration.MigrationMethods;
import de.dorrora.sesam.gui.client.migration.MigrationPanel;
import de.dorrora.sesam.gui.client.migration.MigrationPanelRenderer;
import de.dorrora.sesam.gui.client.migration.TabbedPaneChangedListener;
import de.dorrora.sesam.gui.client.migration.ValueChangedListener;
import de.dorrora.sesam.gui.client.schedule.command.CmdEventActionListener;
import de.dorrora.sesam.gui.client.schedule.command.CmdEventPanel;
import de.dorrora.sesam.gui.client.schedule.command.CmdItemListener;
import de.dorrora.sesam.gui.client.schedule.mediasubpanel.MediaInventoryPanel;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.common.info.property.MediaPoolsEventProperty;
import de.dorrora.swing.CaretShifter;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.ListComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Dialog, um einen Schedule zu bearbeiten, dessen Events und die als naechstes ausgefuehrten Events anzuzeigen.
 */
public class ScheduleDialog extends UpdateableJDialog
{

	private static final long serialVersionUID = 6120152786156825069L;

	/**
	 * Set only by the full constructor; it is handed to each RestoreTaskEventPanel and returned by
	 * getParentFrame, so it stays null when only the one-argument constructor is used.
	 */
	private Frame parentFrame;
    /**
     * Tree that both addTreeObject variants insert into; when it is null, parentNode is never set.
     */
    private TabTree treePanel;

    private JPanel jContentPane = null;

    /** Containerobjekt fuer alle Felder ausser den Buttons */
    private JPanel panelMain = null;
    /** Enthaelt alle Standardfelder fuer Schedules und Tabs mit den erweiterten Optionen zu Events. */
    private SchedulePanel schedulePanel;
    /** Enthaelt alle zur Wochendfunktion gehoerigen Komponenten */
    private BaseTabbedPane baseTabbedPane;

    private TaskEventPanel taskEventPanel;
    private MediaEventPanel mediaEventPanel;
    /**
     * Event panels are created lazily by their getters, but getTabbedPane already builds the task,
     * media, command and newday panels while the content pane is assembled. Later code that reads
     * cmdEventPanel or newdayEventPanel directly therefore finds them set.
     */
    private CmdEventPanel cmdEventPanel = null;
    private MigrationPanel migrationTaskPanel = null;
    /**
     * The two migration panels are created with the mode strings "forTask" and "forEvent"; only
     * migration dialog types bind models to them through MigrationMethods.
     */
    private MigrationPanel migrationEventPanel = null;

    private NewdayEventPanel newdayEventPanel;
    private DefaultButtonPanel buttonPanel;
    private NextExecPanel nextExecPanel;
    /**
     * Created anew only by the restore branches; for every other dialog type it stays null, so
     * getRestoreTaskEventPanel is usable only there.
     */
    private RestoreTaskEventPanel restoreTaskEventPanel;
    /** Respresentiert alle Events als Tabs */
    private JTabbedPane tabbedPane = null;
    /**
     * Tree node that was selected when the dialog opened.
     */
    private IconNode parentNode;
    /**
     * Current schedule; getSchedule replaces null with an empty Schedule, so callers never see
     * null through the getter.
     */
    private Schedule _schedule = null;
    private Command command = null;
    private CommandEvent commandEvent = null;
    private NewdayEvent newdayEvent = null;
    private RestoreEvent restoreEvent = null;
    private TaskEvent taskEvent = null;
    private Term term = null;
    private MediapoolsEvent mediapoolsEvent = null;
    /**
     * Migration event data and migration task data are kept in two separate MigrationData objects
     * so that the task tab and the execution-parameter tab can hold different values until
     * transferContent copies one into the other.
     */
    private MigrationData migrationEventData = null;
    private MigrationData migrationTaskData = null;
    /**
     * Stays null unless a migration branch ran; getMigrationMethods then returns null.
     */
    private MigrationMethods _migrationMethods = null;
    private MigrationPanelRenderer _migrationEventRenderer = null;
    private MigrationPanelRenderer _migrationTaskRenderer = null;

    /**
     * Connection given to the full constructor; CajoTimeAccess instances and RestoreTaskEventPanel
     * are built on it.
     */
    LocalDBConns dbConnection;
    /**
     * Set from the constructor's connection when one is given; otherwise getDataAccess builds it
     * on first use from ServerConnectionManager.
     */
    private ScheduleDataAccess dataAccess = null;
    private ScheduleCalculator scheduleCalculator = null;
    private ScheduleInitializer scheduleInitializer = null;
    private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    boolean _isDefined; // Ob das Scheduleobject in der Datenbank definiert ist
    boolean _isFillDialogFinished; // Alle Bedingungen sind erfuellt um einen Schedule in die Datenbank zu schreiben bzw. zu aktualisieren

    /**
     * Always switched on during construction, which enables the relative-offset spinners on the
     * monthly and yearly panels.
     */
    private boolean dayOffset = false;
    /**
     * Cleared when user-defined schedules are not shown or none exist; the user-defined tab is
     * then removed from the base tabbed pane.
     */
    boolean _useUserDefScheduDialog = true;

    boolean mustScheduleTableUpdate = false; // mustTableUpdate fuer Scheduletab, True nach einer Aenderung des Schedules
    boolean mustTableUpdate; // mustTableUpdate fuer alle Events, True nach jeder Aenderung
    /**
     * Set each time calculateNextExec actually runs a calculation.
     */
    private boolean newlyCalculated = false;
    /**
     * When false, calculateNextExec returns at once, so callers can switch it off to suppress
     * recalculation while they change fields.
     */
    private boolean recalculate = true;
    /**
     * Flags recording which event tab the chosen dialog type added; showingMediaEventTab decides
     * whether the media pool combo boxes are filled after the dispatch.
     */
    boolean showingCommandEventTab = false;
    boolean showingMediaEventTab = false;
    boolean showingMigrationEventTabs = false;
    boolean showingNewdayEventTab = false;
    boolean showingRestoreEventTab = false;
    boolean showingTaskEventTab = false;
    private final boolean useExtern = false;
    private boolean immediateStart = false;
    /**
     * Turned on by setSuppress during construction; the fill methods read the suppress column only
     * while it is true, and fillCommandEventTab turns it off when the stored command event has no
     * suppress value.
     */
    private boolean usingSuppressColumn = false;
    /**
     * Dialog sizes: initialize applies the standard size, and the restore, migration and media
     * pool branches replace it with their own size.
     */
    private final Dimension migrationMaskSize = new Dimension( 832, 652 );
    private final Dimension restoreMaskSize = new Dimension( 678, 558 );
    private final Dimension standardMaskSize = new Dimension( 574, 500 );
    private final Dimension mediapoolsMaskSize = new Dimension( 574, 540 );
    /**
     * Default media pool from the defaults table, read only for dialog types starting with "task"
     * or "mediapools" and later by setDefMediaPool; null means no default is stored.
     */
    private String _defaultMediaPool;
    /**
     * Name of the schedule the dialog works on; null is replaced by the localized new-schedule
     * label in fillScheduleTab.
     */
    private String currentScheduleName;
    /**
     * Duration preset for new schedules and tasks in "HH:mm" form; the constructor replaces it
     * with the "default_duration" defaults value when that is non-empty.
     */
    private String defaultDuration = "06:00";
    private final String defaultStart = "00:00";
    /**
     * Localized name of the object kind for the delete action, set only by the property branches
     * and empty for all other dialog types.
     */
    private String delText = "";
    /**
     * Selects the whole initialization path, for example "scheduleNew", "taskProp" or
     * "migrateSavesetGroup"; several methods also test its prefix or whether it contains "New".
     */
    private String dialogType;
    /**
     * Schedule name remembered right after a property dialog was filled, so other code can compare
     * it with the schedule chosen later.
     */
    private String memSchedule = "";
    private String sTitle;
    String selectedID; // Datenbank-ID eines Events
    private String selectedIconName;
    private String selectedItemName;
    /**
     * Parsed into an Integer for the migration event's priority spinner when a migration is
     * created.
     */
    private final String DEFAULT_MIGRATION_EVENT_PRIORITY = "1";
    /**
     * Localized label standing for a schedule that does not exist yet; fillScheduleTab treats a
     * schedule with this name as new and loads nothing from the database.
     */
    private final String gNewSchedule = LocalStrings.getString( "ScheduleDialog._New_schedule" );
    /**
     * Localized entry inserted at index 0 of every replacement-label combo box; a media event
     * without an emergency label selects it.
     */
    static final String GETOLDEST = LocalStrings.getString( "ScheduleDialog._acc_GETOLDEST" );
    /**
     * Two models kept in parallel by updateBandLabelCB: the hidden one holds the raw media labels
     * and the visible one the same labels with an optional loader suffix, so an index found in one
     * selects the matching entry in the other.
     */
    private StringComboBoxModel hiddenLabelCBModel = new StringComboBoxModel();
    private StringComboBoxModel visibleLabelCBModel = new StringComboBoxModel();

    /**
     * Created once by getButtonPickListActionlistener and reused, so the pick-list button gets the
     * same listener instance each time it is registered.
     */
    private CmdEventActionListener cmdEventActionListener = null;

    UserDefScheduDialog userDefScheduDialog = null;

    /**
     * Action codes for refillMediaPoolCB: the first three rebuild the pool list without SPARE
     * pools and select the default pool, and the archive adjustment code rebuilds it with
     * fillComboBoxes.
     */
    public static final int ACTION_INIT = 0;
    public static final int ACTION_CLOSE_TAPE = 1;
    public static final int ACTION_READ_CHECK = 2;
    public static final int ACTION_ARCHIV_ADJUSTMENT = 3;

    /**
     * Base constructor used by the full constructors; it lays out all panels and registers the
     * general listeners before any dialog-type field is set.
     */
    public ScheduleDialog( Frame parent )
    {
        super( parent );
        initialize();
        customInit();
    }

    /**
     * Sizing happens before the content pane is set; addNotify later enlarges this size by the
     * window insets.
     */
    private void initialize()
    {
        setSize( standardMaskSize );
        setContentPane( getJContentPane() );
    }

    /**
     * Makes the dialog modal, hides the Create and Apply buttons and places it where Placer last
     * saved it, or in the screen centre when nothing was saved.
     */
    private void customInit()
    {
        setModal( true );

        getButtonPanel().getCreate().setVisible( false );
        getButtonPanel().getApply().setVisible( false );

        if( !Placer.retrieveBounds( this ) )
            centerScreen();

        // Each listener registers itself on the dialog's components inside its own constructor, so
        // no reference is kept here; they are created while dialogType and the selected ids are
        // still null.
        new ButtonActionListener( this );
        new ScheduleDialogActionListener( this );
        new ScheduleDialogKeyAdapter( this );
        new ScheduleDialogWindowAdapter( this );
        new ScheduleDialogCaretListener( this );
        new ScheduleDialogChangeListener( this );
        addCaretPositionCorrectors();

    }

    /**
     * Dieser Konstruktor uebernimmt saemtliche Initialisierungsarbeiten fuer den ScheduleDialog
     * @param parentFrame Parentcontainer
     * @param sTitle anzuzeigender Titel
     * @param dialogType definiert ueber den Objecttyp und die Aktion den Ablauf der Initialisierung
     * @param selectedIconName Bezeichnung des ausgewaehlten Blattobjects
     * @param selectedItemName Schedulename oder Auftragsname oder Bandpoolname
     * @param selectedID DBID des ausgewaehlten Events (Blatt)
     * @param panel Baum
     * @param dbConnection Serververbindung
     */
    public ScheduleDialog( Frame parentFrame, String sTitle, String dialogType, String selectedIconName, String selectedItemName, String selectedID, TabTree panel, LocalDBConns dbConnection )
    {
        // Same as the full constructor with immediate start switched off.
        this( parentFrame, sTitle, dialogType, selectedIconName, selectedItemName, selectedID, panel, dbConnection, false );
    }

    /**
     * Dieser Konstruktor uebernimmt saemtliche Initialisierungsarbeiten fuer den ScheduleDialog
     * @param parentFrame Parentcontainer
     * @param sTitle anzuzeigender Titel
     * @param dialogType definiert ueber den Objecttyp und die Aktion den Ablauf der Initialisierung
     * @param selectedIconName Bezeichnung des ausgewaehlten Blattobjects
     * @param selectedItemName Schedulename oder Auftragsname oder Bandpoolname
     * @param selectedID DBID des ausgewaehlten Events (Blatt)
     * @param panel Baum
     * @param dbConnection Serververbindung
     * @param isImmediateStart sofortiger Start
     */
    public ScheduleDialog( Frame parentFrame, String sTitle, String dialogType, String selectedIconName, String selectedItemName, String selectedID, TabTree panel, LocalDBConns dbConnection, boolean isImmediateStart )
    {
        // Chained first, so the panels and tabbed pane exist before the fields below are assigned
        // and before the dispatch that follows.
        this( parentFrame );
        this.parentFrame = parentFrame;
        this.dialogType = dialogType;
        this.selectedIconName = selectedIconName;
        this.selectedItemName = selectedItemName;
        this.selectedID = selectedID;
        setDbConnection( dbConnection );
        this.immediateStart = isImmediateStart;
        // Without a connection the data access object is left unset and getDataAccess later builds
        // it from the currently selected server.
        if( dbConnection != null )
            setDataAccess( new ScheduleDataAccess( dbConnection ) );

        treePanel = panel;
        // The node selected now becomes the parent for new tree objects added after saving.
        if( treePanel != null )
            parentNode = treePanel.getSelectionPathNode( );

        this.sTitle = sTitle;
        // In no-master mode the title is used unchanged; otherwise the connection's server name is
        // appended inside a localized bracket.
        if( ServerConnectionManager.isNoMasterMode( ) )
        {
            setTitle( sTitle );
        }
        else
        {
            setTitle( sTitle + LocalStrings.getString( "ScheduleDialog.Title_Server_" ) + dbConnection.serverName + "]" );
        }
        setName( sTitle );

        // This call also creates the data access object if the constructor did not, so every fill
        // method below can rely on it.
        String dur = getDataAccess().getDefaultsValue( "default_duration", "sesam" );
        if( !dur.equals( "" ) )
        {
            defaultDuration = dur;
        }

        // The user-defined panel is hidden, disabled and removed if either the defaults forbid
        // user-defined schedules or no user-defined schedules exist.
        if( !DefaultsAccess.showUserDefinedSchedules( dbConnection ) || !UserDefScheduDialog.bIsUserScheds( dbConnection ) )
        {
            // Ohne benutzerdefinierte Schedules wird das entsprechende Panel entfernt
            _useUserDefScheduDialog = false;
            getBaseTabbedPane().getUserDefPanel( ).setVisible( false );
            getBaseTabbedPane().getUserDefPanel( ).setEnabled( false );
            getBaseTabbedPane().remove( getBaseTabbedPane().getUserDefPanel( ) );
        }
        // The tab pane was built with every event panel; it is emptied here so that only the
        // schedule tab remains and each dialog type adds exactly the event tabs it needs.
        getTabbedPane().removeAll( );
        getTabbedPane().add( getSchedulePanel( ), LocalStrings.getString( "ScheduleDialog.Pane_Schedule" ) );

        // Only task and media pool dialogs preselect a default pool, so other dialog types skip
        // the database read and keep it null.
        if( dialogType.startsWith( "task" ) || dialogType.startsWith( "mediapools" ) )
        {
            _defaultMediaPool = ScheduleMethods.readDefaultMediaPool( getDataAccess() );
        }
        // Day offset is always enabled here, so the branch below always installs the offset
        // spinner models.
        setDayOffset( true );

        if( isDayOffset( ) )
        {
            // relativen Versatz von -9 bis 99 Tagen zulassen
            getBaseTabbedPane().getMonthlyPanel().getMonthlyRelOffsetAdjuster().setEnabled( true );
            // Each spinner gets its own SpinnerNumberModel starting at 0 with step 1; the monthly
            // and yearly panels must not share one model or a change in one would move the other.
            final SpinnerNumberModel monthlyRelOffsetModel = new SpinnerNumberModel( 0, -9, 99, 1 );
            getBaseTabbedPane().getMonthlyPanel().getMonthlyRelOffsetAdjuster().setModel( monthlyRelOffsetModel );
            getBaseTabbedPane().getYearlyPanel().getYearlyRelOffsetAdjuster().setEnabled( true );
            final SpinnerNumberModel yearlyRelOffsetModel = new SpinnerNumberModel( 0, -9, 99, 1 );
            getBaseTabbedPane().getYearlyPanel().getYearlyRelOffsetAdjuster().setModel( yearlyRelOffsetModel );
        }

        // Enables the suppress check boxes before any fill method runs, because those methods read
        // the suppress column only while usingSuppressColumn is true.
        setSuppress( );

        // Die Loeschenfunktion ist beim Aufruf fuer einen neuen Termin nicht erlaubt
        if( dialogType.indexOf( "New" ) > 0 )
        {
            getButtonPanel().getDelete( ).setVisible( false );
        }
        // Exactly one branch runs per dialog type; an unknown type falls through with only the
        // schedule tab shown and empty fields.
        if( dialogType.equals( "scheduleNew" ) )
        {
            newDialogForSchedule( );
        }
        else if( dialogType.equals( "mediapoolsNewComponent" ) )
        {
            newComponentDialogForMediapools( );
        }
        else if( dialogType.equals( "mediapoolsNew" ) )
        {
            newDialogForMediapools( );
        }
        else if( dialogType.equals( "taskNewAuftrag" ) )
        {
            newAuftragDialogForTask( );
        }
        else if( dialogType.equals( "taskNew" ) )
        {
            newDialogForTask( );
        }
        else if( dialogType.equals( "restoreNew" ) )
        {
            newDialogForRestore( );
        }
        else if( dialogType.equals( "migrationNew" ) )
        {
            newDialogForMigration( );
        }
        else if( dialogType.equals( "commandNew" ) )
        {
            newDialogForCommand( );
        }
        else if( dialogType.equals( "newdayNew" ) )
        {
            newDialogForNewday( );
        }
        else if( dialogType.equals( "scheduleProp" ) )
        {
            propDialogForSchedule( );
            delText = LocalStrings.getString( "ScheduleDialog._Schedule_" );
        }
        else if( dialogType.equals( "mediapoolsProp" ) )
        {
            propDialogForMediapools( );
            delText = LocalStrings.getString( "ScheduleDialog._Media_pool_" );
        }
        else if( dialogType.equals( "mediapoolsPropComponent" ) )
        {
            propComponentDialogForMediapools( );
        }
        else if( dialogType.equals( "taskProp" ) )
        {
            propDialogForTask( );
            delText = LocalStrings.getString( "ScheduleDialog._Task_" );
        }
        else if( dialogType.equals( "taskPropAuftrag" ) )
        {
            propAuftragDialogForTask( );
        }
        else if( dialogType.equals( "restoreProp" ) )
        {
            propDialogForRestore( );
            delText = LocalStrings.getString( "ScheduleDialog._Restore_" );
        }
        else if( dialogType.equals( "migrationProp" ) )
        {
            propDialogForMigration( );
            delText = LocalStrings.getString( "ScheduleDialog._Migration_" );
        }
        else if( dialogType.equals( "commandProp" ) )
        {
            propDialogForCommand( );
            delText = LocalStrings.getString( "ScheduleDialog._Command_" );
        }
        else if( dialogType.equals( "newdayProp" ) )
        {
            propDialogForNewday( );
            delText = LocalStrings.getString( "ScheduleDialog._Newday" );
        }
        else if( dialogType.equals( "newTermForSchedu" ) )
        {
            // keine weitere Initialisierung
        }
        else if( dialogType.equals( "migrationStart" ) )
        {
            // Throws out of the constructor when no migration task is defined, so no dialog is
            // built in that case.
            startDialogForMigration( );
        }
        else if( dialogType.equals( "migrateMedia" ) )
        {
            startDialogForMigrateMedia( );
        }
        else if( dialogType.startsWith( "migrateSaveset" ) )
        {
            startDialogForMigrateSaveset( );
        }
        // Only the media pool branches set this flag; the archive-adjustment fields, media pool
        // combo and property table are then filled after the event itself was loaded.
        if( showingMediaEventTab )
        {
            fillArchivAdjustPools( );
            fillMedienPoolCB( );
            fillMediaPropertyTable( );

            // New media pool events start with the execution fields disabled and the loader hidden
            // until the user picks an action.
            if( dialogType.equals( "mediapoolsNew" ) || dialogType.equals( "mediapoolsNewComponent" ) )
            {
                getMediaEventPanel().disableFieldsInExecutionPanel( );
                getMediaEventPanel().hideLoader( );
            }
        }

        // Set after every branch, including the migration start branch that cleared it at its own
        // start.
        _isFillDialogFinished = true;

        // Runs after the dispatch because it needs the current schedule name that the branch just
        // chose.
        fillNextExec( );

        // These listeners are registered only after all fields hold their initial values.
        new LevelAdjusterPropertyChangeListener( this );
        new BaseTabbedPaneChangeListener( this );

        new ScheduleDialogItemListener( this );

        // When the read-check option is off in the defaults, the read-check action cannot be
        // chosen.
        if( !DefaultsAccess.getMediaReadCheckOption( dbConnection ) )
        {
            getMediaEventPanel().getRbReadCheck( ).setEnabled( false );
        }
        // The end date can only be edited while the use-end check box is ticked.
        if( !getSchedulePanel().getUseEndCheckBox( ).isSelected( ) )
        {
            getSchedulePanel().getEndDateComboBox( ).setEnabled( false );
        }
    }

    /**
     * Hands CaretShifter the separator characters of the start time editor (':') and of the
     * duration editor (': ' plus the localized days label), together with the value -1, for the
     * text fields inside both spinners' DateEditors.
     */
    private void addCaretPositionCorrectors()
    {
        JSpinner.DateEditor startEditor = ( JSpinner.DateEditor )getSchedulePanel().getStartAdjuster().getEditor();
        CaretShifter.createShifter( startEditor.getTextField(), new char[] { ':' }, -1 );
        JSpinner.DateEditor durationEditor = ( JSpinner.DateEditor )getSchedulePanel().getDurationAdjuster().getEditor();
        String s = ": " + LocalStrings.getString( "ScheduleDialog.Label_Days" );
        char[] invalidChars = s.toCharArray();
        CaretShifter.createShifter( durationEditor.getTextField(), invalidChars, -1 );
    }

    /**
     * Fills the media pool combo with pools from getDataStoreFreeMediaPoolNames, excluding SPARE
     * and inactive pools, then selects the default pool only for "mediapoolsNew" with a known
     * default and a non-empty list; in every other case it selects the pool stored in the media
     * event, or the first pool.
     */
    private void fillMedienPoolCB()
    {
        de.dorrora.swing.models.StringComboBoxModel stringComboBoxModel = new de.dorrora.swing.models.StringComboBoxModel();
        String excludePoolsList = "SPARE";
        boolean excludeInactivePools = true;
        getDataAccess().getNamesFromMediaPools( excludePoolsList, excludeInactivePools );
        String[] model = getDataAccess().getDataStoreFreeMediaPoolNames( excludePoolsList, excludeInactivePools );
        stringComboBoxModel.setItems( model );

        getMediaEventPanel().setMedienPoolCBModel( stringComboBoxModel );
        getMediaEventPanel().getMedienPoolCB().setModel( getMediaEventPanel().getMedienPoolCBModel() );

        // The default-pool branch needs all three conditions; for example, for "mediapoolsProp"
        // the stored event's pool is always used instead.
        if( _defaultMediaPool == null || getMediaEventPanel().getMedienPoolCBModel().isEmpty() || !dialogType.equals( "mediapoolsNew" ) )
        {
            if( getMediapoolsEvent() == null )
            {
                return;
            }
            Object data = getMediapoolsEvent().getObject();
            // A null object, or one whose hashCode is zero, counts as no stored pool, so the first
            // entry is taken when the list has any.
            if( data == null || data.hashCode() == 0 )
            {
                if( getMediaEventPanel().getMedienPoolCB().getItemCount() > 0 )
                {
                    getMediaEventPanel().getMedienPoolCB().setSelectedIndex( 0 );
                }
                return;
            }
            else
            {
                getMediaEventPanel().getMedienPoolCB().setSelectedItem( data );
            }
        }
        else
        {
            getMediaEventPanel().getMedienPoolCB().setSelectedItem( _defaultMediaPool );
        }
    }

    /**
     * Shortcut to the inventory sub-panel of the media event panel, which holds the
     * archive-adjustment fields.
     */
    private MediaInventoryPanel getMediaInventoryPanel()
    {
        return getMediaEventPanel().getMediaInventoryPanel();
    }

    /**
     * Fills the archive-adjustment combos in a chain, each step depending on the previous
     * selection: loader, then media types and pools of that loader, then the drive group of the
     * selected pool, then its drives. It returns early when the pool, its drive group or the drive
     * list is missing, leaving the later combos as they were.
     */
    private void fillArchivAdjustPools()
    {
        String[] model;
        Object data;
        de.dorrora.swing.models.StringComboBoxModel stringLoaderComboBoxModel = new de.dorrora.swing.models.StringComboBoxModel();
        de.dorrora.swing.models.StringComboBoxModel mediaTypeCBModel = new de.dorrora.swing.models.StringComboBoxModel();
        de.dorrora.swing.models.StringComboBoxModel mediaPoolCBModel = new de.dorrora.swing.models.StringComboBoxModel();
        de.dorrora.swing.models.StringComboBoxModel driveCBModel = new de.dorrora.swing.models.StringComboBoxModel();
        String excludePoolsList = "SPARE";
        boolean excludeInactivePools = true;

        // The loader list comes first because the media type and pool queries below are keyed by
        // the selected loader number.
        stringLoaderComboBoxModel.setItems( getDataAccess().getLoaderNumsFromHwLoaders() );
        getMediaInventoryPanel().getCbLoader().setModel( stringLoaderComboBoxModel );
        // Selects the first loader only when the new model left nothing selected and there is at
        // least one loader.
        if( getMediaInventoryPanel().getCbLoader().getSelectedIndex() < 0 )
        {
            if( getMediaInventoryPanel().getCbLoader().getItemCount() > 0 )
                getMediaInventoryPanel().getCbLoader().setSelectedIndex( 0 );
        }

        // For existing events the stored loader, pool, drive, flags and slot range are restored
        // before the dependent lists are rebuilt from the loader.
        if( !dialogType.equals( "mediapoolsNew" ) )
        {
            selectValuesForArchivAdjustTab( );
        }
        // May be null when no loaders exist; it is passed to the type and pool queries as is.
        String loaderNum = ( String )getMediaInventoryPanel().getCbLoader().getSelectedItem();
        model = getDataAccess().getMediaTypeByHwLoadersNum( loaderNum );
        mediaTypeCBModel.setItems( model );
        getMediaInventoryPanel().getMediaType().setModel( mediaTypeCBModel );
        if( !mediaTypeCBModel.isEmpty() )
        {
            getMediaInventoryPanel().getMediaType().setSelectedIndex( 0 );
        }

        // Each element is a String array whose first entry is the pool name; any further entries
        // are ignored here.
        Vector models = getDataAccess().getMediaPoolsNameAndIdByHwLoadersNum( loaderNum );
        if( models != null )
        {
            for( int j = 0; j < models.size(); j++ )
            {
                String[] mediaPoolsNameId = ( String[] )models.elementAt( j );
                String mediaPoolsName = mediaPoolsNameId[ 0 ];
                mediaPoolCBModel.addElement( mediaPoolsName );
            }
        }
        getMediaInventoryPanel().getCbMediapool().setModel( mediaPoolCBModel );
        // With pools present, the event's stored pool is selected when it has a non-empty text,
        // otherwise the first pool.
        if( !mediaPoolCBModel.isEmpty() )
        {
            data = getMediapoolsEvent().getObject();
            if( data != null && data.toString().length() > 0 )
            {
                getMediaInventoryPanel().getCbMediapool().setSelectedItem( data );
            }
            else
            {
                getMediaInventoryPanel().getCbMediapool().setSelectedIndex( 0 );
            }

        }

        // The drive group is looked up from the pool actually selected now, which may differ from
        // the stored one.
        String poolname = ( String )getMediaInventoryPanel().getCbMediapool().getSelectedItem();
        MediaPool pool = getDataAccess().getMediaPool( poolname );
        if( pool == null )
        {
            return;
        }
        // The drive group text is written only when a group exists; without a group no drive list
        // is built.
        DriveGroup driveGroup = getDataAccess().getDriveGroupByMediaPoolsId( pool.getPoolId() );
        if( driveGroup != null )
        {
            getMediaInventoryPanel().getTfDriveGroup().setText( driveGroup.getGrpName() );
        }
        if( driveGroup == null )
            return;

        // Drive numbers of the group, with an empty entry inserted at index 0 so that no specific
        // drive can be chosen.
        model = getDataAccess().getDriveNumsFromHwDrivesByGrpId( driveGroup.getGrpId() );
        if( model == null )
            return;
        driveCBModel.setItems( model );
        // Because the blank entry is always added, the drive model is never empty at this point
        // and the blank entry becomes the selection.
        String empty = "";
        driveCBModel.add( 0, empty );

        getMediaInventoryPanel().getCbDrive().setModel( driveCBModel );
        if( !driveCBModel.isEmpty() )
            getMediaInventoryPanel().getCbDrive().setSelectedIndex( 0 );
        if( getMediapoolsEvent() == null )
        {
            return;
        }

    }

    private void fillMediaPropertyTable()
    {
        String[] mediaPoolsForProperty = { "pool01", "pool02" };
        MediaPoolsEventProperty.setMediaPoolsForProperty( mediaPoolsForProperty );
    }

    /**
     * Sets up the schedule tab for a brand-new schedule: editable name field instead of the
     * schedule combo, a fresh Schedule, begin and end dates set to today, start time today and the
     * default duration.
     */
    private void newDialogForSchedule()
    {
        sesamLogger.debug( "ScheduleDialog.scheduleNewDialog()" );
        fillScheduleCB( );
        // The combo is still filled above so later code that reads its model finds the existing
        // names.
        getSchedulePanel().getScheduleCB( ).setVisible( false ); // Combobox wird nicht gebraucht
        getSchedulePanel().getScheduleTextField().setVisible( true ); //  Ein Eingabefeld fuer den Schedulenamen wird gebraucht
        getSchedulePanel().getScheduleTextField().setEditable( true );
        setSchedule( new Schedule( ) );
        setCurrentScheduleName( "" );
        // Today comes from the TimeService built on the dialog's connection, not from the local
        // clock.
        Date d = today( ); // Das aktuelle Datum
        getSchedulePanel().getBeginDateComboBox().setDate( d );
        getSchedulePanel().getBeginDateComboBox().setEnabled( true );
        getSchedulePanel().getBeginDateComboBox().setEditable( true );

        getSchedulePanel().getEndDateComboBox().setDate( d );
        // The end date starts disabled and only becomes usable through the use-end check box.
        getSchedulePanel().getEndDateComboBox().setEnabled( false );
        getSchedulePanel().getEndDateComboBox().setEditable( true );
        // The begin and end date pickers bound each other only when the use-end check box is
        // already selected.
        if( getSchedulePanel().getUseEndCheckBox().isSelected() )
        {
            // end >= start
            getSchedulePanel().getEndDateComboBox().getDateModel().setMinDate( getSchedulePanel().getBeginDateComboBox().getCalendar() );
            // start <= end
            getSchedulePanel().getBeginDateComboBox().getDateModel().setMaxDate( getSchedulePanel().getEndDateComboBox().getCalendar() );
        }
        getSchedulePanel().getYesRB( ).setSelected( true );

        getSchedulePanel().getStartAdjuster().setEnabled( true );
        getSchedulePanel().getDurationAdjuster().setEnabled( true );

        // The start spinner receives today's full date; only its time part is shown by the
        // spinner's editor.
        getSchedulePanel().getStartAdjuster().setValue( d );
        // ScheduleMethods.setSpinnerValue turns the "HH:mm" duration, for example "06:00", into
        // the Date value that the duration spinner expects.
        Date dDur = ScheduleMethods.setSpinnerValue( defaultDuration );
        getSchedulePanel().getDurationAdjuster().setValue( dDur );
        getBaseTabbedPane().setSelectedComponent( getBaseTabbedPane().getOncePanel( ) ); // Die Tabfolge der Wochendfunktion wird auf "Nur einmal ausfuehren" gesetzt

        // A new schedule carries no task, so the task-or-group choice is hidden.
        getTaskEventPanel().getAuftragOderGruppeButtonGroupPanel().setVisible( false );
        getSchedulePanel().setVisible( true );
    }

    /**
     * Prepares a new media pool event attached to an existing schedule chosen from the combo:
     * loads that schedule, assigns the clipboard user as owner and fills the drive, tape label and
     * replacement-label combos with their first entries.
     */
    private void newComponentDialogForMediapools()
    {
        sesamLogger.debug( "ScheduleDialog.mediapoolsNewComponentDialog()" );
        showingMediaEventTab = true;
        getTabbedPane().add( getMediaEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
        getTabbedPane().setSelectedComponent( getMediaEventPanel() );
        fillScheduleCB( );
        // The first schedule name selected by fillScheduleCB becomes the current schedule, so
        // fillScheduleTab loads that schedule.
        setCurrentScheduleName( ( String )getSchedulePanel().getScheduleCB( ).getSelectedItem( ) );
        getSchedulePanel().getScheduleCB( ).setVisible( true );
        fillScheduleTab( );
        // The owner is the user name kept by ClipHandler under the key "user".
        getMediapoolsEvent().setOwner( ClipHandler.getClipped( "user" ) );

        StringComboBoxModel model = new StringComboBoxModel( );
        // All drives from the hardware table are offered, since no pool and hence no drive group
        // is known yet.
        model.setItems( getDataAccess().getDriveNumsFromHwDrives( ) );
        getMediaEventPanel().setLaufwerkCBModel( model );
        getMediaEventPanel().getLaufwerkCB( ).setModel( getMediaEventPanel().getLaufwerkCBModel( ) );
        if( getMediaEventPanel().getLaufwerkCB().getItemCount() > 0 )
            getMediaEventPanel().getLaufwerkCB( ).setSelectedIndex( 0 );

        // The visible label model is installed before updateBandLabelCB refills it for the default
        // pool, so the combo shows the refreshed entries.
        getMediaEventPanel().getBandlabelCB( ).setModel( visibleLabelCBModel );
        updateBandLabelCB( _defaultMediaPool );

        if( !getMediaEventPanel().getBandLabelModel().isEmpty() )
        {
            getMediaEventPanel().getBandlabelCB( ).setSelectedIndex( 0 );
        }

        //Ersatzbandlabel
        String[] items = getDataAccess().getMediaLabels( );
        StringComboBoxModel model2 = new StringComboBoxModel( );
        model2.setItems( items );
        // GETOLDEST goes in front of the real labels so that index 0 always means that no specific
        // replacement label is set.
        model2.add( 0, GETOLDEST );
        getMediaEventPanel().setErsatzLabelModel( model2 );
        getMediaEventPanel().getErsatzlabelCB( ).setModel( getMediaEventPanel().getErsatzLabelModel( ) );
        if( !getMediaEventPanel().getErsatzLabelModel().isEmpty() )
            getMediaEventPanel().getErsatzlabelCB( ).setSelectedIndex( 0 );
        // New events start with a media count of 1 and priority 1.
        getMediaEventPanel().getAnzahlAdjuster( ).setValue( new Integer( 1 ) );
        getMediaEventPanel().getPriority( ).setValue( new Integer( 1 ) );
        // Overrides the begin date that fillScheduleTab just loaded from the existing schedule
        // with the current date.
        TimeService fdate = new CajoTimeAccess( getDbConnection() );
        getSchedulePanel().getBeginDateComboBox( ).setDate( fdate.currentGregorianCalendar( ).getTime( ) );
    }

    /**
     * Sets up a new media pool event under a new schedule name taken from the tree selection,
     * using the larger media pool size and a name field instead of the schedule combo.
     */
    private void newDialogForMediapools()
    {
        sesamLogger.debug( "ScheduleDialog.mediapoolsNewDialog()" );
        showingMediaEventTab = true;
        setSize( mediapoolsMaskSize );

        getTabbedPane().add( getMediaEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
        getTabbedPane().setSelectedComponent( getMediaEventPanel() );
        // The schedule name is the tree item's name; if no such schedule exists, fillScheduleTab
        // reports it and closes the dialog.
        setCurrentScheduleName( selectedItemName );
        getSchedulePanel().getScheduleTextField( ).setVisible( true ); // Ein Eingabefeld fuer den Schedulenamen wird gebraucht
        getSchedulePanel().getScheduleCB( ).setVisible( false ); // Combobox wird nicht gebraucht
        fillScheduleTab( );
        getMediapoolsEvent().setOwner( ClipHandler.getClipped( "user" ) );

        StringComboBoxModel model = new StringComboBoxModel( );
        model.setItems( getDataAccess().getDriveNumsFromHwDrives( ) );
        getMediaEventPanel().setLaufwerkCBModel( model );
        getMediaEventPanel().getLaufwerkCB( ).setModel( getMediaEventPanel().getLaufwerkCBModel( ) );
        if( getMediaEventPanel().getLaufwerkCB().getItemCount() > 0 )
            getMediaEventPanel().getLaufwerkCB( ).setSelectedIndex( 0 );

        getMediaEventPanel().getBandlabelCB( ).setModel( visibleLabelCBModel );
        updateBandLabelCB( _defaultMediaPool );

        //Ersatzbandlabel
        String[] items = getDataAccess().getMediaLabels( );
        StringComboBoxModel model2 = new StringComboBoxModel( );
        model2.setItems( items );
        model2.add( 0, GETOLDEST );
        getMediaEventPanel().setErsatzLabelModel( model2 );
        getMediaEventPanel().getErsatzlabelCB( ).setModel( getMediaEventPanel().getErsatzLabelModel( ) );
        if( !getMediaEventPanel().getErsatzLabelModel().isEmpty() )
            getMediaEventPanel().getErsatzlabelCB( ).setSelectedIndex( 0 );
        getMediaEventPanel().getAnzahlAdjuster( ).setValue( new Integer( 1 ) );
        getMediaEventPanel().getPriority( ).setValue( new Integer( 1 ) );
        // OK stays disabled for new media pool events; calculateNextExec skips enabling it for
        // this dialog type, so only other listeners can enable it.
        getButtonPanel().getOk().setEnabled( false );

    }

    /**
     * Der Dialog "Neuer Auftrag" wird angezeigt.
     */
    private void newAuftragDialogForTask()
    {
        // Sets up a new task event attached to an existing schedule; the task name is not chosen
        // here but taken from the dialog title.
        sesamLogger.debug( "ScheduleDialog.taskNewAuftragDialog()" );
        showingTaskEventTab = true;
        getSchedulePanel().getScheduleTextField( ).setVisible( false );
        getSchedulePanel().getScheduleCB( ).setVisible( true );
        fillScheduleCB( );
        // Uses the first schedule in the combo; with no schedules at all the name is null and
        // fillScheduleTab treats the schedule as new.
        setCurrentScheduleName( ( String )getSchedulePanel().getScheduleCB( ).getItemAt( 0 ) );
        getTabbedPane().add( getTaskEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
        getTabbedPane().setSelectedComponent( getTaskEventPanel() );
        fillScheduleTab( );
        getTaskEvent().setOwner( ClipHandler.getClipped( "user" ) );
        getTaskEventPanel().getTaskAuftragRB( ).setSelected( true );
        getTaskEventPanel().getTaskAuftragCB( ).setVisible( true );
        getTaskEventPanel().getTaskAuftragsgruppeCB( ).setVisible( false );

        de.dorrora.swing.models.StringComboBoxModel stringComboBoxModel = new de.dorrora.swing.models.StringComboBoxModel();
        String excludePoolsList = "SPARE";
        boolean excludeInactivePools = true;
        // Media pools exclude SPARE and inactive pools; the first pool is selected when any exist.
        String[] model = getDataAccess().getNamesFromMediaPools( excludePoolsList, excludeInactivePools );
        stringComboBoxModel.setItems( model );
        getTaskEventPanel().setTaskMedienPoolCBModel( stringComboBoxModel );
        getTaskEventPanel().getTaskMedienPoolCB().setModel( getTaskEventPanel().getTaskMedienPoolCBModel() );
        if( !getTaskEventPanel().getFdicModel( ).isEmpty() )
            getTaskEventPanel().getTaskFdicCB( ).setSelectedIndex( 0 );
        if( !getTaskEventPanel().getTaskMedienPoolCBModel().isEmpty() )
            getTaskEventPanel().getTaskMedienPoolCB( ).setSelectedIndex( 0 );
        java.lang.Integer i = new Integer( 1 );
        getTaskEventPanel().getTaskLevelAdjuster( ).setValue( i );
        // Fills the drive group, drive and interface combos for the selected media pool through
        // TaskEventMethods, which reads back from this dialog.
        TaskEventMethods.fillDriveGrp_and_Interfaces( getTaskEventPanel(), this );
        getTaskEventPanel().getAuftragOderGruppeButtonGroupPanel( ).setVisible( false );

        // The task name is cut out of the title with StringUtils.getQuery on the quote character
        // and part index 1.
        String task = StringUtils.getQuery( sTitle, '\'', 1 );
        String backup_type = getDataAccess().getBackupTypeFromTasks( task );
        if( backup_type == null )
            backup_type = "";
        // The online/offline choice is offered for every backup type except "Path" and
        // "win32-unicode"; a missing type counts as empty and so also gets the choice, with index
        // 0 selected.
        if( !backup_type.equals( "Path" ) && !backup_type.equals( "win32-unicode" ) )
        {
            getTaskEventPanel().getOnoffLabel( ).setVisible( true );
            getTaskEventPanel().getOnoffCB( ).setVisible( true );
            getTaskEventPanel().getOnoffCB( ).setSelectedIndex( 0 );
        }
    }

    /**
     * Sets up a new task event under a schedule name taken from the tree item, with start time
     * "00:00", the default duration, the default media pool if one is stored and combos for both
     * single tasks and task groups.
     */
    private void newDialogForTask()
    {
        String[] model;
        sesamLogger.debug( "ScheduleDialog.taskNewDialog()" );
        showingTaskEventTab = true;
        getSchedulePanel().getScheduleTextField( ).setVisible( true );
        getSchedulePanel().getScheduleCB( ).setVisible( false );
        setCurrentScheduleName( selectedItemName );
        getTabbedPane().add( getTaskEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
        getTabbedPane().setSelectedComponent( getTaskEventPanel() );
        // defaultStart "00:00" is turned into a spinner Date the same way as the duration.
        java.util.Date dStart = ScheduleMethods.setSpinnerValue( defaultStart );
        getSchedulePanel().getStartAdjuster( ).setValue( dStart );
        java.util.Date dDur = ScheduleMethods.setSpinnerValue( defaultDuration );
        getSchedulePanel().getDurationAdjuster( ).setValue( dDur );
        fillScheduleTab( );
        getTaskEvent().setOwner( ClipHandler.getClipped( "user" ) );
        getTaskEventPanel().getTaskAuftragRB( ).setSelected( true );
        getTaskEventPanel().getTaskAuftragCB( ).setVisible( true );
        getTaskEventPanel().getTaskAuftragsgruppeCB( ).setVisible( false );
        de.dorrora.swing.models.StringComboBoxModel stringComboBoxModel = new de.dorrora.swing.models.StringComboBoxModel();
        String excludePoolsList = "SPARE";
        boolean excludeInactivePools = true;
        String[] mediaPools = getDataAccess().getNamesFromMediaPools( excludePoolsList, excludeInactivePools );
        stringComboBoxModel.setItems( mediaPools );

        getTaskEventPanel().setTaskMedienPoolCBModel( stringComboBoxModel );
        getTaskEventPanel().getTaskMedienPoolCB().setModel( getTaskEventPanel().getTaskMedienPoolCBModel() );
        if( !getTaskEventPanel().getFdicModel( ).isEmpty() )
            getTaskEventPanel().getTaskFdicCB( ).setSelectedIndex( 0 );
        // With a stored default pool that pool is selected; otherwise the first pool in the list.
        if( !getTaskEventPanel().getTaskMedienPoolCBModel().isEmpty() )
            if( _defaultMediaPool == null )
            {
                getTaskEventPanel().getTaskMedienPoolCB( ).setSelectedIndex( 0 );
            }
            else
                getTaskEventPanel().getTaskMedienPoolCB( ).setSelectedItem( _defaultMediaPool );

        java.lang.Integer i = new Integer( 1 );
        getTaskEventPanel().getTaskLevelAdjuster( ).setValue( i );
        TaskEventMethods.fillDriveGrp_and_Interfaces( getTaskEventPanel(), this );

        model = getDataAccess().getExternTasksFromTask( new Boolean( false ) );
        StringComboBoxModel model2 = new StringComboBoxModel( );
        model2.setItems( model );

        // Both the task and task-group combos are filled, because the radio buttons shown below
        // let the user switch between a single task and a group.
        getTaskEventPanel().setTaskAuftragCBModel( model2 );
        getTaskEventPanel().getTaskAuftragCB( ).setModel( getTaskEventPanel().getTaskAuftragCBModel( ) );
        StringComboBoxModel model3 = new StringComboBoxModel( );
        model3.setItems( getDataAccess().getGrpNamesFromTaskGroups( ) );

        getTaskEventPanel().setTaskAuftragsgruppeCBModel( model3 );
        getTaskEventPanel().getTaskAuftragsgruppeCB( ).setModel( getTaskEventPanel().getTaskAuftragsgruppeCBModel( ) );
        getTaskEventPanel().getAuftragOderGruppeButtonGroupPanel( ).setVisible( true );
        getTaskEventPanel().getOnoffLabel( ).setVisible( true );
        getTaskEventPanel().getOnoffCB( ).setVisible( true );
        getTaskEventPanel().getOnoffCB( ).setSelectedIndex( 0 );

        // FULL and COPY backups disable the enforce-full spinner and its label, since that setting
        // applies only to the other backup types.
        String fdicTyp = ( String )getTaskEventPanel().getTaskFdicCB( ).getSelectedItem( );
        if( fdicTyp != null && ( fdicTyp.equals( "FULL" ) || fdicTyp.equals( "COPY" ) ) )
        {
            getTaskEventPanel().getSpinnerEnforceFull( ).setEnabled( false );
            getTaskEventPanel().getLabelEnforceFull( ).setEnabled( false );
        }
    }

    /**
     * Der Dialog "Neue Ruecksicherung" wird angezeigt.
     */
    private void newDialogForRestore()
    {
        // Restore dialogs use two tabs, the restore panel as source and the task event panel as
        // destination, with a RestoreTaskEventPanel created for this dialog.
        sesamLogger.debug( "ScheduleDialog.restoreNewDialog()" );
        getSchedulePanel().getScheduleTextField( ).setVisible( true );
        getSchedulePanel().getScheduleCB( ).setVisible( false );
        setCurrentScheduleName( selectedItemName );
        // The restore panel must exist before switchRestoreTaskEventPanelFields runs, because that
        // method reads the field directly.
        setRestoreTaskEventPanel( new RestoreTaskEventPanel( parentFrame, this, dialogType, getDbConnection() ) );
        showingRestoreEventTab = true;
        setSize( restoreMaskSize );
        getTabbedPane().add( getRestoreTaskEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Source" ) );
        getTabbedPane().add( getTaskEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Destination" ) );
        getTabbedPane().setSelectedComponent( getRestoreTaskEventPanel() );
        getTaskEventPanel().getAuftragOderGruppeButtonGroupPanel( ).setVisible( false );
        fillScheduleTab( );
        getTaskEventPanel().switchTaskParameterBGPanelFields( dialogType );
        switchRestoreTaskEventPanelFields( dialogType );

        // Runs before a fresh RestoreEvent is set; getRestoreEvent creates an empty one on demand,
        // whose drive is null, so the first drive is selected.
        fillDriveCBModel( );

        // A new RestoreEvent replaces whatever was there, with the clipboard user as owner.
        setRestoreEvent( new RestoreEvent( ) );
        getRestoreEvent().setOwner( ClipHandler.getClipped( "user" ) );
    }

    /**
     * Only dialog types starting with "migration" change the restore panel: it relabels the task
     * field, hides the pool list and its label and shows the G check box; other types keep the
     * restore layout.
     */
    private void switchRestoreTaskEventPanelFields( final String dialogType )
    {
        if( dialogType.startsWith( "migration" ) )
        {
            restoreTaskEventPanel.getJLabelRuecksicherungauftrag( ).setText( LocalStrings.getString( "ScheduleDialog.Label_migration_task" ) );
            restoreTaskEventPanel.getJScrollPanePools( ).setVisible( false );
            restoreTaskEventPanel.getJLabelPoolEinschraenkung( ).setVisible( false );
            restoreTaskEventPanel.getJCheckBoxG( ).setVisible( true );

        }
    }

    /**
     * Sets up a new migration event with two tabs, a migration task tab and an execution-parameter
     * tab, each bound to its own MigrationData. The binding order matters: models, then listeners,
     * then renderers, then the task names, and only after that the values of the selected task.
     */
    private void newDialogForMigration()
    {
        sesamLogger.debug( "ScheduleDialog.newDialogForMigration()" );
        showingMigrationEventTabs = true;
        getSchedulePanel().getScheduleTextField( ).setVisible( true );
        getSchedulePanel().getScheduleCB( ).setVisible( false );

        // Start-type dialogs have no schedule yet, so they use the new-schedule label;
        // "migrationNew" uses the tree item's schedule name.
        if( dialogType.equals( "migrationStart" ) || dialogType.equals( "migrateMedia" ) || dialogType.startsWith( "migrateSaveset" ) )
        {
            setCurrentScheduleName( gNewSchedule );
        }
        else
        {
            setCurrentScheduleName( selectedItemName );
        }

        setSize( migrationMaskSize );

        // Both data objects use the dialog's connection and the "schedule" context and fill their
        // models that do not depend on a task before any panel is bound.
        migrationTaskData = new MigrationData( this ); // Datenbereich fuer Migrationtask
        migrationTaskData.setServerConnection( getDbConnection( ) );
        migrationTaskData.setContext( "schedule" );
        migrationTaskData.fillIndependentModels();
        migrationEventData = new MigrationData( this ); // Datenbereich fuer Migrationevent
        migrationEventData.setServerConnection( getDbConnection( ) );
        migrationEventData.setContext( "schedule" );
        migrationEventData.fillIndependentModels();

        // construction of renderer-objects:
        _migrationTaskRenderer = new MigrationPanelRenderer( );
        _migrationEventRenderer = new MigrationPanelRenderer( );

        // construction of Gui-Middleware-object
        _migrationMethods = new MigrationMethods( );

        // for Task-Tab: models & value-object
        _migrationMethods.bindAllModels( getMigrationTaskPanel(), migrationTaskData );
        // for Event-Tab: models & value-object
        _migrationMethods.bindAllModels( getMigrationEventPanel(), migrationEventData );
        // for Task-Tab: Listeners
        _migrationMethods.setupPanelListeners( getMigrationTaskPanel(), migrationTaskData );
        // for Event-Tab: Listeners
        _migrationMethods.setupPanelListeners( getMigrationEventPanel(), migrationEventData );
        // for Task-Tab: renderers
        _migrationMethods.setupPanelRenderer( getMigrationTaskPanel(), _migrationTaskRenderer );
        // for Event-Tab: renderers
        _migrationMethods.setupPanelRenderer( getMigrationEventPanel(), _migrationEventRenderer );
        // The tabs are added only after binding, so they show populated models when first
        // displayed.
        getTabbedPane().add( getMigrationTaskPanel(), LocalStrings.getString( "ScheduleDialog.Migration_task" ) );
        getTabbedPane().add( getMigrationEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Execution_parameter" ) );
        getTabbedPane().setSelectedComponent( getMigrationTaskPanel() );

        fillScheduleTab( );
        // Setzt fuer die aktuelle Eventprioritaet den DEFAULT Wert
        getMigrationEventPanel().getLevelAdjuster( ).setValue( new Integer( DEFAULT_MIGRATION_EVENT_PRIORITY ) );
        // For "migrationNew" the list starts with a blank entry, so selecting index 0 selects no
        // task; for "migrationStart" it selects the first defined task.
        fillMigrationNames( );
        if( dialogType.equals( "migrationStart" ) || dialogType.equals( "migrationNew" ) )
        {
            // A combo box with no entries would reject setSelectedIndex(0); fillMigrationNames
            // always adds the blank entry for "migrationNew", and "migrationStart" checks for an
            // empty list before getting here.
            getMigrationTaskPanel().getComboBoxMigrationTaskNames( ).setSelectedIndex( 0 );
            getMigrationTaskPanel().getComboBoxMigrationTaskNames( ).setVisible( true );
            getMigrationTaskPanel().getTextFieldMigrationTask().setVisible( false );
        }

        // OK starts disabled; for the media and saveset migrations setupEnableOKListeners later
        // controls it.
        getButtonPanel().getOk( ).setEnabled( false );

        // The selected task name, possibly blank, decides whether fillMigrationTaskPanel and
        // transferToMigrationEventTab have anything to copy.
        migrationTaskData.setGivenTaskName( ( String )getMigrationTaskPanel().getComboBoxMigrationTaskNames().getSelectedItem() );
        // render the views for the given task:
        _migrationMethods.fillMigrationTaskPanel( getMigrationTaskPanel(), migrationTaskData );
        // vorbelegen des Event-Tab mit den gleichen Werten wie im Task-Tab
        transferToMigrationEventTab( );

        // Startdatum auf das aktuelle Datum setzen, falls noch keins gesetzt ist
        if( getSchedulePanel().getBeginDateComboBox( ).getDate( ) == null )
        {
            TimeService fdate = new CajoTimeAccess( getDbConnection() );
            getSchedulePanel().getBeginDateComboBox( ).setDate( fdate.currentGregorianCalendar( ).getTime( ) );
        }

        // Setzt den Focus auf die Migrationtasknamen
        getMigrationTaskPanel().getComboBoxMigrationTaskNames( ).requestFocus( );

        // ValueChangedListener werten Aenderungen an einzelnen Feldern der Panels aus
        ValueChangedListener migrationTaskChangedListener = new ValueChangedListener( getMigrationTaskPanel(), migrationTaskData, _migrationMethods );
        migrationTaskChangedListener.setupChangedListener( );

        ValueChangedListener migrationEventChangedListener = new ValueChangedListener( getMigrationEventPanel(), migrationEventData, _migrationMethods );
        migrationEventChangedListener.setupChangedListener( );

        // The item listener reacts to changes in the migration combos and reads the data through
        // this dialog's getters.
        new MigrationItemListener( this );

        // Only migrations created for an existing schedule react to tab switches; the start, media
        // and saveset variants do not register TabbedPaneChangedListener here.
        if( !dialogType.equals( "migrationStart" ) && !dialogType.equals( "migrateMedia" ) && !dialogType.startsWith( "migrateSaveset" ) )
        {
            new TabbedPaneChangedListener( this );
        }

    }

    /**
     * Uebertraegt die Werte des Task-Tabs in den Event-Tab, sofern bereits ein Taskname gesetzt ist.
     */
    public void transferToMigrationEventTab()
    {
        // Ohne gueltigen Tasknamen koennen keine Werte uebertragen werden
        if( migrationTaskData.getGivenTaskName() != null && ( migrationTaskData.getGivenTaskName().length() != 0 ) )
        {
            // Uebertragen der Werte in die Event-Maske
            _migrationMethods.transferContent( getMigrationTaskPanel(), getMigrationEventPanel(), migrationTaskData, migrationEventData );
        }
        else
        {
            // Reached for a missing or blank task name, for example the blank first entry of
            // "migrationNew"; the event tab then keeps its own values.
            return;
        }
    }

    /**
     * Der Dialog "Neues Kommando-Event" wird angezeigt.
     */
    private void newDialogForCommand()
    {
        // Sets up a new command event: a schedule name field from the tree item, the command tab
        // with a pick-list button, a blank first command entry and a searchable name combo, with
        // today as begin date.
        sesamLogger.debug( "ScheduleDialog.commandNewDialog()" );
        showingCommandEventTab = true;
        getSchedulePanel().getScheduleTextField( ).setVisible( true ); // Ein Eingabefeld fuer den Schedulenamen wird gebraucht
        getSchedulePanel().getScheduleCB( ).setVisible( false ); // Combobox wird nicht gebraucht
        setCurrentScheduleName( selectedItemName );
        getTabbedPane().add( getCmdEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
        getTabbedPane().setSelectedComponent( getCmdEventPanel() );
        // getButtonPickListActionlistener returns a single shared instance, so the command and
        // command property paths never attach two different pick-list listeners.
        getCmdEventPanel().getButtonPickList( ).addActionListener( getButtonPickListActionlistener() );
        fillScheduleTab( );
        getCommandEvent().setOwner( ClipHandler.getClipped( "user" ) );
        getCmdEventPanel().getCmdLevelAdjuster( ).setValue( new Integer( 1 ) );
        fillCmdNames( ); // Commands to choose fill
        // Index 0 is the blank entry that fillCmdNames inserts, so no command is preselected.
        getCmdEventPanel().getCmdNameCB( ).setSelectedIndex( 0 );
        // Wraps the command combo in the library's shrinking searchable support, so typing narrows
        // the list.
        new ListComboBoxShrinkSearchableSupport( new ListComboBoxSearchable( getCmdEventPanel().getCmdNameCB() ) ); // JIDE searchable Combobox
        new CmdItemListener( this );

        // Das neue Event soll auf das aktuelle Datum gesetzt werden
        TimeService fdate = new CajoTimeAccess( getDbConnection() );
        // Overrides the begin date from the loaded schedule with the current date.
        getSchedulePanel().getBeginDateComboBox( ).setDate( fdate.currentGregorianCalendar( ).getTime( ) );
        getCmdEventPanel().getCmdName( ).requestFocus( );
    }

    /**
     * Der Dialog "Neues Newday-Event" wird angezeigt.
     */
    private void newDialogForNewday()
    {
        // Sets up a new newday event; because a newday event may not run only once, the once tab
        // of the base tabbed pane is removed.
        sesamLogger.debug( "ScheduleDialog.newDialogForNewday()" );
        showingNewdayEventTab = true;
        getSchedulePanel().getScheduleTextField( ).setVisible( true ); // Ein Eingabefeld fuer den Schedulenamen wird gebraucht
        getSchedulePanel().getScheduleCB( ).setVisible( false ); // Combobox wird nicht gebraucht
        setCurrentScheduleName( selectedItemName );
        // The field is read directly; getTabbedPane created the panel while the content pane was
        // built.
        getTabbedPane().add( newdayEventPanel, LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
        getTabbedPane().setSelectedComponent( newdayEventPanel );
        fillScheduleTab( );
        getNewdayEvent().setOwner( ClipHandler.getClipped( "user" ) );
        getCmdEventPanel().getCmdLevelAdjuster( ).setValue( new Integer( 1 ) );

        /* Das neue Event soll auf das aktuelle Datum gesetzt werden */
        TimeService fdate = new CajoTimeAccess( getDbConnection() );
        getSchedulePanel().getBeginDateComboBox( ).setDate( fdate.currentGregorianCalendar( ).getTime( ) );
        getCmdEventPanel().getCmdName( ).requestFocus( );

        // Switches to the second tab before removing the first, so the selection never points at
        // the removed once panel.
        if( getBaseTabbedPane().getSelectedComponent( ) == getBaseTabbedPane().getOncePanel( ) )
        {
            getBaseTabbedPane().setSelectedIndex( 1 );
        }
        getBaseTabbedPane().remove( 0 );
    }

    /**
     * Im Dialog werden die Objektdaten des gewaehlten Schedules angezeigt.
     */
    private void propDialogForSchedule()
    {
        // Shows an existing schedule for editing: the name field stays editable, the schedule
        // combo is filled and the schedule loaded, and the once tab is dropped when newday events
        // use the schedule.
        sesamLogger.debug( "ScheduleDialog.schedulePropDialog()" );
        getSchedulePanel().getScheduleTextField( ).setVisible( true );
        getSchedulePanel().getScheduleTextField( ).setEditable( true );
        // The name comes from the tree item the dialog was opened for; a null name would fail on
        // the length check below.
        setCurrentScheduleName( selectedItemName ); // Ueber Link selektierte Name
        // Lange Namen duerfen nur Buchstaben, Ziffern, '_' und '-' enthalten
        if( selectedItemName.length( ) > 30 )
        {
            // A name longer than 30 characters gets a LimitedStringControlDocument with the
            // arguments -1, 0 and the regular expression of disallowed characters.
            getSchedulePanel().getScheduleTextField( ).setDocument( new LimitedStringControlDocument( -1, 0, "[^a-zA-Z0-9_-]") );
        }

        // The combo is filled before fillScheduleTab, which selects the current name in it.
        fillScheduleCB( ); // Die Combobox wird gefuellt
        fillScheduleTab( );
        setAvailableSchedulePanesDependsOnEventTypes( );
    }

    /**
     * Sind dem Schedule Newday-Events zugeordnet, wird der erste Tab entfernt.
     */
    private void setAvailableSchedulePanesDependsOnEventTypes()
    {
        // Counts newday events that reference the current tree item's schedule name; one or more
        // means the schedule must repeat.
        if( getDataAccess().getNewdayEventsByScheduleName( selectedItemName ).length > 0 )
        {
            // Moves the selection to the second tab first so that removing tab 0 does not leave
            // the once panel selected.
            if( getBaseTabbedPane().getSelectedComponent( ) == getBaseTabbedPane().getOncePanel( ) )
            {
                getBaseTabbedPane().setSelectedIndex( 1 );
            }
            getBaseTabbedPane().remove( 0 );
        }
    }

    /**
     * Im Dialog werden die Objektdaten des gewaehlten Events angezeigt und koennen veraendert werden.
     */
    private void propDialogForMediapools()
    {
        // Shows an existing media pool event: its schedule is looked up from the event id and
        // chosen in the combo, and the stored values are copied into the media tab.
        sesamLogger.debug( "ScheduleDialog.mediapoolsPropDialog()" );

        showingMediaEventTab = true;
        // The event id stored in selectedID is the key; the returned schedule name drives
        // fillScheduleTab.
        setCurrentScheduleName( getDataAccess().getScheduleFromMediapoolsEvents( selectedID ) );
        fillScheduleCB( );
        getSchedulePanel().getScheduleTextField( ).setVisible( false ); // Ein Eingabefeld fuer den Schedulenamen wird nicht gebraucht
        getSchedulePanel().getScheduleCB( ).setVisible( true ); // Combobox wird gebraucht
        fillScheduleTab( );
        setSize( mediapoolsMaskSize );

        // Unlike the other media branches this tab title is the literal "Parameter" instead of the
        // localized text.
        getTabbedPane().add( getMediaEventPanel(), "Parameter" );
        getTabbedPane().setSelectedComponent( getMediaEventPanel() );
        fillMediaEventTab( );
        // Remembered after filling so later code can tell whether the user moved the event to
        // another schedule.
        memSchedule = getCurrentScheduleName( );
    }

    /**
     * Im Dialog werden die Objektdaten des gewaehlten Events angezeigt und koennen veraendert werden.
     */
    private void propComponentDialogForMediapools()
    {
        // Same as propDialogForMediapools but for a media pool event opened from a component node;
        // it keeps the standard size and stores no memorized schedule.
        sesamLogger.debug( "ScheduleDialog.mediapoolsPropComponentDialog()" );

        showingMediaEventTab = true;
        setCurrentScheduleName( getDataAccess().getScheduleFromMediapoolsEvents( selectedID ) );
        fillScheduleCB( );
        getSchedulePanel().getScheduleTextField( ).setVisible( false );
        getSchedulePanel().getScheduleCB( ).setVisible( true ); // Combobox wird gebraucht
        fillScheduleTab( );

        getTabbedPane().add( getMediaEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
        getTabbedPane().setSelectedComponent( getMediaEventPanel() );
        fillMediaEventTab( );
    }

    /**
     * Im Dialog werden die Daten des gewaehlten Auftragsevents angezeigt.
     */
    private void propDialogForTask()
    {
        // Shows an existing task event; with no event id it stops after adding the tab, leaving
        // the schedule fields as initialized.
        sesamLogger.debug( "ScheduleDialog.taskPropDialog()" );

        showingTaskEventTab = true;
        getSchedulePanel().getScheduleTextField( ).setVisible( false );
        getSchedulePanel().getScheduleCB( ).setVisible( true );
        getTabbedPane().add( getTaskEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
        getTabbedPane().setSelectedComponent( getTaskEventPanel() );

        if( selectedID == null || selectedID.equals( "" ) )
        {
            return;
        }
        else
        {
            // The schedule is found through the event id, so the combo shows the schedule the
            // event belongs to.
            setCurrentScheduleName( getDataAccess().getScheduleFromTaskEvents( selectedID ) );

            // Narrows the title in three StringUtils.getQuery steps, on ')', then on a space, then
            // on the quote character, to get the task name whose backup type is queried.
            String task = StringUtils.getQuery( sTitle, ')', 1 );
            task = StringUtils.getQuery( task, ' ', 1 );
            task = StringUtils.getQuery( task, '\'', 0 );
            String backup_type = getDataAccess().getBackupTypeFromTasks( task );
            if( backup_type == null )
                backup_type = "";
            // Only "Path" and "win32-unicode" tasks, or tasks of no known type, hide the
            // online/offline choice.
            if( !backup_type.equals( "Path" ) && !backup_type.equals( "win32-unicode" ) )
            {
                getTaskEventPanel().getOnoffLabel( ).setVisible( true );
                getTaskEventPanel().getOnoffCB( ).setVisible( true );
            }
            // The schedule combo, schedule tab and task tab are filled in this order because
            // fillScheduleTab selects the current name in the filled combo and fillTaskEventTab
            // writes into the term created by then.
            fillScheduleCB( );
            fillScheduleTab( );
            fillTaskEventTab( );
            // Remembered so later code can compare the original schedule with the one chosen
            // later.
            memSchedule = getCurrentScheduleName( );
            getTaskEventPanel().getAuftragOderGruppeButtonGroupPanel( ).setVisible( false );
        }
    }

    /**
     * Im Dialog werden die Daten des gewaehlten Ruecksicherungsevents angezeigt.
     */
    private void propDialogForRestore()
    {
        // Shows an existing restore event with its source tab on the restore panel and its
        // destination tab on the task event panel.
        sesamLogger.debug( "ScheduleDialog.restorePropDialog()" );

        getSchedulePanel().getScheduleTextField( ).setVisible( false );
        getSchedulePanel().getScheduleCB( ).setVisible( true );

        // A new restore panel is built for each dialog because it is constructed with the dialog
        // type and the connection.
        setRestoreTaskEventPanel( new RestoreTaskEventPanel( parentFrame, this, dialogType, getDbConnection() ) );
        showingRestoreEventTab = true;
        setSize( restoreMaskSize );
        getTabbedPane().add( getRestoreTaskEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Source" ) );
        getTabbedPane().add( getTaskEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Destination" ) );
        getTabbedPane().setSelectedComponent( getRestoreTaskEventPanel() );
        // The event's schedule must be known before fillScheduleCB and fillScheduleTab run.
        setCurrentScheduleName( getDataAccess().getScheduleFromRestoreEvents( selectedID ) );
        fillScheduleCB( );
        fillScheduleTab( );
        // Loads the restore event, so fillDriveCBModel below can select the event's drive.
        fillRestoreEventTab( );
        fillDriveCBModel( );
        // Rebuilds the drive groups and interfaces, which may reset the drive combo, so the
        // event's drive is selected again right after.
        TaskEventMethods.fillDriveGrp_and_Interfaces( getTaskEventPanel(), this );
        getTaskEventPanel().getTaskDriveCB( ).setSelectedItem( getRestoreEvent().getDriveNum( ) );

        // Selects the event's media pool string in the pool list and scrolls it into view.
        Object anObject = getRestoreEvent().getMediaPools( );
        final boolean shouldScroll = true;
        restoreTaskEventPanel.getJListPools( ).setSelectedValue( anObject, shouldScroll );

        // The interface is set again after TaskEventMethods rebuilt the interface combo.
        String ifce = getRestoreEvent().getIName( );
        if( ifce != null )
            getTaskEventPanel().getTaskInterfaceCB( ).setSelectedItem( ifce );
        memSchedule = getCurrentScheduleName( );
        getTaskEventPanel().getAuftragOderGruppeButtonGroupPanel().setVisible( false );
        // Both switch calls only change fields when the dialog type starts with "migration".
        getTaskEventPanel().switchTaskParameterBGPanelFields( dialogType );
        switchRestoreTaskEventPanelFields( dialogType );

    }

    /**
     * Im Dialog werden die Daten des gewaehlten Migrationsevents angezeigt.
     */
    private void propDialogForMigration()
    {
        // Shows an existing migration event: it loads the event by id, derives the task from the
        // event's object, fills the task tab from that task, then fills the event tab from the
        // event itself and clears the changed state so that loading does not count as a user
        // change.
        sesamLogger.debug( "ScheduleDialog.migrationPropDialog()" );

        // Marks the event tables for an update on save.
        mustTableUpdate = true;
        showingMigrationEventTabs = true;

        getSchedulePanel().getScheduleTextField( ).setVisible( true );
        getSchedulePanel().getScheduleCB( ).setVisible( false );
        // Finds the event's schedule through the event id in selectedID.
        setCurrentScheduleName( getDataAccess().getScheduleFromMigrationEvents( selectedID ) );

        // The delete button's text is changed to the localized "delete event" label, since only
        // the event is removed here.
        getButtonPanel().getDelete( ).setText( LocalStrings.getString( "ScheduleDialog.Button_Delete_event" ) );

        setSize( migrationMaskSize );
        getTabbedPane().add( getMigrationTaskPanel(), LocalStrings.getString( "ScheduleDialog.Migration_task" ) );
        getTabbedPane().add( getMigrationEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Execution_parameter" ) );
        getTabbedPane().setSelectedComponent( getMigrationEventPanel() );

        // Startdatum auf das aktuelle Datum setzen
        TimeService fdate = new CajoTimeAccess( getDbConnection() );
        // Sets today as begin date; fillScheduleTab below then overwrites it with the loaded
        // schedule's start date.
        getSchedulePanel().getBeginDateComboBox( ).setDate( fdate.currentGregorianCalendar( ).getTime( ) );

        // The name field set visible above is replaced by the schedule combo so that the event can
        // be moved to another schedule.
        getSchedulePanel().getScheduleTextField( ).setVisible( false );
        getSchedulePanel().getScheduleCB( ).setVisible( true );
        fillScheduleCB( );
        fillScheduleTab( );

        // Selects the event's own schedule after fillScheduleCB selected the first name.
        getSchedulePanel().getScheduleCB().setSelectedItem( getCurrentScheduleName() );
        memSchedule = getCurrentScheduleName( );
        fillMigrationNames( );
        // No blank entry is added for "migrationProp", so index 0 is the first defined task until
        // the task from the event is selected.
        getMigrationTaskPanel().getComboBoxMigrationTaskNames( ).setSelectedIndex( 0 );
        getMigrationTaskPanel().getComboBoxMigrationTaskNames( ).setVisible( true );
        getMigrationTaskPanel().getTextFieldMigrationTask().setVisible( false );

        // These listeners are created before the MigrationData objects below, so they must not
        // read the data objects when constructed.
        new MigrationItemListener( this );
        new TabbedPaneChangedListener( this );

        // Same task and event data setup as for a new migration, followed by loading the stored
        // event instead of taking defaults.
        migrationTaskData = new MigrationData( this );

        migrationTaskData.setServerConnection( getDbConnection( ) );
        migrationTaskData.setContext( "schedule" );

        migrationTaskData.fillIndependentModels();

        migrationEventData = new MigrationData( this );

        migrationEventData.setServerConnection( getDbConnection( ) );
        migrationEventData.setContext( "schedule" );

        migrationEventData.fillIndependentModels();

        // construction of renderer-objects:
        _migrationTaskRenderer = new MigrationPanelRenderer( );
        _migrationEventRenderer = new MigrationPanelRenderer( );

        // construction of Gui-Middleware-object
        _migrationMethods = new MigrationMethods( );

        // for Task-Tab: models & value-object
        _migrationMethods.bindAllModels( getMigrationTaskPanel(), migrationTaskData );
        // for Event-Tab: models & value-object
        _migrationMethods.bindAllModels( getMigrationEventPanel(), migrationEventData );
        // for Task-Tab: Listeners
        _migrationMethods.setupPanelListeners( getMigrationTaskPanel(), migrationTaskData );
        // for Event-Tab: Listeners
        _migrationMethods.setupPanelListeners( getMigrationEventPanel(), migrationEventData );
        // for Task-Tab: renderers
        _migrationMethods.setupPanelRenderer( getMigrationTaskPanel(), _migrationTaskRenderer );
        // for Event-Tab: renderers
        _migrationMethods.setupPanelRenderer( getMigrationEventPanel(), _migrationEventRenderer );
        // fill in the values for the current migration event from DB

        MigrationEvent migrationEvent = migrationEventData.getMigrationEvent( selectedID );
        // The event read from the database is set back into the same data object; its object field
        // names the migration task.
        migrationEventData.setMigrationEvent( migrationEvent );
        // The task tab is filled from the task named in the event, not from the combo selection
        // made above.
        migrationTaskData.setGivenTaskName( migrationEventData.getMigrationEvent().getObject() );

        // render the views for the given task:
        _migrationMethods.fillMigrationTaskPanel( getMigrationTaskPanel(), migrationTaskData );

        // importieren des Migration-Tasks
        migrationEventData.setMigrationTask( migrationTaskData.getMigrationTask() );

        // here the real fill-in comes:
        _migrationMethods.fillMaskFromMigrationEvent( getMigrationEventPanel(), migrationEventData );
        // After the event's values are written, overlaySpecialInputFields adjusts the special
        // input fields of the event tab.
        _migrationMethods.overlaySpecialInputFields( getMigrationEventPanel(), migrationEventData );

        // Clears the changed flag set while filling, so closing without edits is not treated as a
        // change.
        migrationEventData.setChanged( false );

        getMigrationEventPanel().resetIndicator( );

        // Change listeners are attached last, so filling the masks did not trigger them.
        ValueChangedListener migrationTaskChangedListener = new ValueChangedListener( getMigrationTaskPanel(), migrationTaskData, _migrationMethods );
        migrationTaskChangedListener.setupChangedListener( );

        ValueChangedListener migrationEventChangedListener = new ValueChangedListener( getMigrationEventPanel(), migrationEventData, _migrationMethods );
        migrationEventChangedListener.setupChangedListener( );
    }

    private void propAuftragDialogForTask()
    {
        // Shows a task event opened from a task node; the title holds the task name at quote part
        // index 3.
        sesamLogger.debug( "ScheduleDialog.taskPropAuftragDialog()" );

        showingTaskEventTab = true;
        getSchedulePanel().getScheduleCB( ).setVisible( true );
        getTabbedPane().add( getTaskEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
        getTabbedPane().setSelectedComponent( getTaskEventPanel() );
        setCurrentScheduleName( getDataAccess().getScheduleFromTaskEvents( selectedID ) );
        fillScheduleCB( );
        fillScheduleTab( );
        fillTaskEventTab( );
        getTaskEventPanel().getAuftragOderGruppeButtonGroupPanel( ).setVisible( false );

        // StringUtils.getQuery with the quote character and index 3 cuts the task name from the
        // title; both title and result go to the debug log.
        String task = StringUtils.getQuery( sTitle, '\'', 3 );
        sesamLogger.debug( "Task: " + sTitle );
        sesamLogger.debug( "Task: " + task );

        String backup_type = getDataAccess().getBackupTypeFromTasks( task );
        if( backup_type == null )
            backup_type = "";
        // Here only "Path" hides the online/offline choice; "win32-unicode" tasks still show it.
        if( !backup_type.equals( "Path" ) )
        {
            getTaskEventPanel().getOnoffLabel( ).setVisible( true );
            getTaskEventPanel().getOnoffCB( ).setVisible( true );
        }
        // Reads the backup type that fillTaskEventTab selected from the stored fdi type.
        String fdicTyp = ( String )getTaskEventPanel().getTaskFdicCB( ).getSelectedItem(); // Vom Benutzer im JComboBox ausgewaehltes Backup-Type
        if( fdicTyp != null && ( fdicTyp.equals( "FULL" ) || fdicTyp.equals( "COPY" ) ) )
        {
            getTaskEventPanel().getSpinnerEnforceFull( ).setEnabled( false );
            getTaskEventPanel().getLabelEnforceFull( ).setEnabled( false );
        }
    }

    /**
     * Im Dialog werden die Objektdaten des gewaehlten Events angezeigt und koennen veraendert werden.
     */
    private void propDialogForCommand()
    {
        // Shows an existing command event: the command tab is filled from the database, then the
        // schedule combo replaces the name field and selects the event's schedule.
        sesamLogger.debug( "ScheduleDialog.commandPropDialog()" );

        showingCommandEventTab = true;
        getSchedulePanel().getScheduleTextField( ).setVisible( true ); // Ein Eingabefeld fuer den Schedulenamen wird gebraucht
        getSchedulePanel().getScheduleCB( ).setVisible( false ); // Combobox wird  NICHT gebraucht

        // The schedule name must be set before fillCommandEventTab, which also writes it into the
        // name field.
        setCurrentScheduleName( getDataAccess().getScheduleFromCommandEvents( selectedID ) );
        getTabbedPane().add( cmdEventPanel, LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
        getTabbedPane().setSelectedComponent( cmdEventPanel );
        // Reuses the one shared pick-list listener.
        cmdEventPanel.getButtonPickList( ).addActionListener( getButtonPickListActionlistener() );
        // Filled before the schedule tab, since fillCommandEventTab only needs the event id.
        fillCommandEventTab( );

        /* Startdatum auf das aktuelle Datum setzen */
        TimeService fdate = new CajoTimeAccess( getDbConnection() );
        // Today is set first; fillScheduleTab then replaces it with the stored schedule's start
        // date.
        getSchedulePanel().getBeginDateComboBox( ).setDate( fdate.currentGregorianCalendar( ).getTime( ) );
        getSchedulePanel().getScheduleTextField( ).setVisible( false ); // Man braucht die Textbox nicht
        getSchedulePanel().getScheduleCB( ).setVisible( true ); // Man braucht eher die Combobox
        fillScheduleCB( );
        fillScheduleTab( );
        // fillScheduleCB selected the first schedule, so the event's own schedule is selected
        // again.
        getSchedulePanel().getScheduleCB().setSelectedItem( getCurrentScheduleName() );
        memSchedule = getCurrentScheduleName( ); // Memorizen des aktuellen Schedulenames

    }

    /**
     * Lazily creates the single command pick-list listener; a second call returns the same
     * instance.
     */
    private ActionListener getButtonPickListActionlistener()
    {
        if( cmdEventActionListener == null )
        {
            cmdEventActionListener = new CmdEventActionListener( this );
        }
        return cmdEventActionListener;
    }

    /**
     * Shows an existing newday event with the same schedule setup as the command branch, and
     * removes the once tab because newday events must repeat.
     */
    private void propDialogForNewday()
    {
        sesamLogger.debug( "ScheduleDialog.propDialogForNewday()" );

        showingNewdayEventTab = true;
        getSchedulePanel().getScheduleTextField( ).setVisible( true ); // Ein Eingabefeld fuer den Schedulenamen wird gebraucht
        getSchedulePanel().getScheduleCB( ).setVisible( false ); // Combobox wird NICHT  gebraucht

        // The event id gives the schedule, which fillNewdayEventTab also writes into the name
        // field.
        setCurrentScheduleName( getDataAccess().getScheduleFromNewdayEvents( selectedID ) );
        getTabbedPane().add( newdayEventPanel, LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
        getTabbedPane().setSelectedComponent( newdayEventPanel );
        fillNewdayEventTab( );

        /* Startdatum auf das aktuelle Datum setzen */
        TimeService fdate = new CajoTimeAccess( getDbConnection() );
        getSchedulePanel().getBeginDateComboBox( ).setDate( fdate.currentGregorianCalendar( ).getTime( ) );
        getSchedulePanel().getScheduleTextField( ).setVisible( false ); // Man braucht die Textbox nicht
        getSchedulePanel().getScheduleCB( ).setVisible( true ); // Man braucht eher die Combobox
        fillScheduleCB( );
        fillScheduleTab( );

        getSchedulePanel().getScheduleCB().setSelectedItem( getCurrentScheduleName() );
        memSchedule = getCurrentScheduleName( ); // Memorizen des aktuellen Schedulenames
        // The second tab is selected before tab 0 is removed so the removed once panel never
        // remains selected.
        if( getBaseTabbedPane().getSelectedComponent( ) == getBaseTabbedPane().getOncePanel( ) )
        {
            getBaseTabbedPane().setSelectedIndex( 1 );
        }
        getBaseTabbedPane().remove( 0 );
    }

    /**
     * Initialisiert den Dialog zum Starten einer Migration.
     */
    private void startDialogForMigration()
    {
        // Cleared while this start path runs; the constructor sets it back to true after the
        // dispatch.
        _isFillDialogFinished = false;
        // Sets up all schedule defaults of a new schedule first, so the migration started here has
        // today's date and the default duration.
        newDialogForSchedule( );

        sesamLogger.debug( "ScheduleDialog.startDialogForMigration()" );

        showingMigrationEventTabs = true;

        getSchedulePanel().getScheduleTextField( ).setVisible( true );
        getSchedulePanel().getScheduleCB( ).setVisible( false );

        // For "migrationStart" the schedule gets the new-schedule label; other types that reach
        // this method use the tree item's name.
        if( dialogType.equals( "migrationStart" ) )
        {
            setCurrentScheduleName( gNewSchedule );
        }
        else
        {
            setCurrentScheduleName( selectedItemName );
        }

        setSize( migrationMaskSize );

        // Same MigrationData, renderer and binding setup as newDialogForMigration, in the same
        // required order.
        migrationTaskData = new MigrationData( this ); // Datenbereich fuer Migrationtask
        migrationTaskData.setServerConnection( getDbConnection( ) );
        migrationTaskData.setContext( "schedule" );
        migrationTaskData.fillIndependentModels();

        migrationEventData = new MigrationData( this ); // Datenbereich fuer Migrationevent
        migrationEventData.setServerConnection( getDbConnection( ) );
        migrationEventData.setContext( "schedule" );
        migrationEventData.fillIndependentModels();

        // construction of renderer-objects:
        _migrationTaskRenderer = new MigrationPanelRenderer( );
        _migrationEventRenderer = new MigrationPanelRenderer( );

        // construction of Gui-Middleware-object
        _migrationMethods = new MigrationMethods( );

        // for Task-Tab: models & value-object
        _migrationMethods.bindAllModels( getMigrationTaskPanel(), migrationTaskData );
        // for Event-Tab: models & value-object
        _migrationMethods.bindAllModels( getMigrationEventPanel(), migrationEventData );
        // for Task-Tab: Listeners
        _migrationMethods.setupPanelListeners( getMigrationTaskPanel(), migrationTaskData );
        // for Event-Tab: Listeners
        _migrationMethods.setupPanelListeners( getMigrationEventPanel(), migrationEventData );
        // for Task-Tab: renderers
        _migrationMethods.setupPanelRenderer( getMigrationTaskPanel(), _migrationTaskRenderer );
        // for Event-Tab: renderers
        _migrationMethods.setupPanelRenderer( getMigrationEventPanel(), _migrationEventRenderer );

        getTabbedPane().add( getMigrationTaskPanel(), LocalStrings.getString( "ScheduleDialog.Migration_task" ) );
        getTabbedPane().add( getMigrationEventPanel(), LocalStrings.getString( "ScheduleDialog.Pane_Execution_parameter" ) );
        getTabbedPane().setSelectedComponent( getMigrationTaskPanel() );

        fillScheduleTab( );
        // Setzt fuer die aktuelle Eventprioritaet den DEFAULT Wert
        getMigrationEventPanel().getLevelAdjuster( ).setValue( new Integer( DEFAULT_MIGRATION_EVENT_PRIORITY ) );
        fillMigrationNames( );
        // Without any defined migration task there is nothing to start: a timed information dialog
        // is shown, then a NullPointerException carrying the message aborts construction of the
        // dialog.
        if( getMigrationTaskPanel().getComboBoxMigrationTaskNames().getModel( ).getSize( ) == 0 )
        {
            String message1 = LocalStrings.getString( "ScheduleDialog.Message_no_migration_task_defined" );
            String message2 = LocalStrings.getString( "ScheduleDialog.Label_start_migration_task" );
            TimedJOptionPane.showTimeoutDialog( this, message1, message2, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, 3 );
            throw new NullPointerException( message1 );
        }
        // Safe here because the check above guarantees at least one task and "migrationStart" adds
        // no blank entry.
        getMigrationTaskPanel().getComboBoxMigrationTaskNames( ).setSelectedIndex( 0 );
        getMigrationTaskPanel().getComboBoxMigrationTaskNames( ).setVisible( true );
        getMigrationTaskPanel().getTextFieldMigrationTask().setVisible( false );

        // OK starts disabled until a calculation or listener enables it.
        getButtonPanel().getOk( ).setEnabled( false );

        // render the views for the given task:
        if( selectedItemName == null )
        {
            // Falls back to the first task in the combo when the caller named none.
            selectedItemName = ( String )getMigrationTaskPanel().getComboBoxMigrationTaskNames().getSelectedItem();
        }
        // The given task name selects which migration task fills the task tab.
        migrationTaskData.setGivenTaskName( selectedItemName );
        _migrationMethods.fillMigrationTaskPanel( getMigrationTaskPanel(), migrationTaskData );

        // vorbelegen des Event-Tab mit den gleichen Werten wie im Task-Tab
        transferToMigrationEventTab( );

        // Startdatum auf das aktuelle Datum setzen
        TimeService fdate = new CajoTimeAccess( getDbConnection() );
        getSchedulePanel().getBeginDateComboBox( ).setDate( fdate.currentGregorianCalendar( ).getTime( ) );

        // Setzt den Focus auf die Migrationtasknamen
        getMigrationTaskPanel().getComboBoxMigrationTaskNames( ).requestFocus( );

        ValueChangedListener migrationTaskChangedListener = new ValueChangedListener( getMigrationTaskPanel(), migrationTaskData, _migrationMethods );
        migrationTaskChangedListener.setupChangedListener( );

        ValueChangedListener migrationEventChangedListener = new ValueChangedListener( getMigrationEventPanel(), migrationEventData, _migrationMethods );
        migrationEventChangedListener.setupChangedListener( );

        new MigrationItemListener( this );
        // Selects the named task in the combo and copies its values into the event tab again, so
        // both tabs match the chosen task.
        if( selectedItemName != null )
        {
            getMigrationTaskPanel().getComboBoxMigrationTaskNames( ).setSelectedItem( selectedItemName );
            transferToMigrationEventTab( );
        }
        // OK is relabelled to save the changes and start the migration.
        getButtonPanel().getOk( ).setText( LocalStrings.getString( "ScheduleDialog.Button_Save_changes_and_start_migration" ) ); // Okbutton: Speichern und Migration starten
        getButtonPanel().getDelete( ).setVisible( false );
        // The schedule tab is removed; its fields were still filled above so that the saved
        // schedule has valid values.
        getTabbedPane().remove( getSchedulePanel( ) );

        // Registered after the schedule tab is gone, so it sees only the two migration tabs.
        new TabbedPaneChangedListener( this );

        // Transfer-Listener
        _migrationMethods.setupTransferListeners( getMigrationTaskPanel(), getMigrationEventPanel() );
    }

    /**
     * Mithilfe dieses Dialogs koennen alle Informationen zum Migrationstart des Media-Objects uebergeben werden.
     * Es werden die im Media-Object vorhandenen Informationen uebernommen.
     */
    private void startDialogForMigrateMedia()
    {
        // Runs the new-schedule and new-migration setups first, then overrides their fields with
        // the values of the selected medium.
        newDialogForSchedule();
        newDialogForMigration();

        // selectedID holds the media label for this dialog type; it is read once and then cleared
        // so that nothing later uses it as an event id.
        final String label = getSelectedID( );
        setSelectedID( null);
        // Loads the medium whose pool, drive and label fill the source fields below.
        Media media = getDataAccess().getMedia( label );
        // The schedule name, execute-yes/no choice, base tabs and end date are locked, so the user
        // only adjusts the migration itself.
        getSchedulePanel().getScheduleTextField().setEnabled( false );
        getSchedulePanel().getYesRB().setEnabled( false );
        getSchedulePanel().getNoRB().setEnabled( false );
        getBaseTabbedPane().setEnabled( false );
        getSchedulePanel().getUseEndCheckBox().setEnabled( false );
        // The new task gets a generated name, "MIG-" followed by a unique timestamp from the
        // TimeService.
        getMigrationTaskPanel().getTextFieldMigrationTask( ).setText( makeMigrationTaskName() );
        // An empty given task name means no stored migration task is loaded for this run.
        migrationTaskData.setGivenTaskName( "" );
        // Fuelle initial default EOL ins TaskPanel
        String eolString = migrationTaskData.getDefaultEol();
        // A missing or blank default EOL falls back to "7".
        if( eolString == null || eolString.trim().length() == 0 )
            eolString = "7";
        getMigrationTaskPanel().setEol( eolString );
        migrationEventData.setGivenTaskName( "" );
        // Source pool, drive and start medium are taken from the medium, and the save-day range
        // spinners are set to -99999 and 0.
        getMigrationTaskPanel().getComboBoxSourcepool().setSelectedItem( media.getPool( ) );
        getMigrationTaskPanel().getComboBoxSourcedrive().setSelectedItem( media.getDriveNum( ) );
        getMigrationTaskPanel().getSpinnerSichtagStart().setValue( -99999 );
        getMigrationTaskPanel().getSpinnerSichtagEnd().setValue( 0 );
        getMigrationTaskPanel().getComboBoxStartMedia().setSelectedItem( media.getLabel( ) );
        // CFDI types are passed as "CFDI" before the task tab's content is copied into the event
        // tab.
        _migrationMethods.setCFDITtypes( getMigrationTaskPanel(), "CFDI" );
        // Copies the task tab into the event tab, then keeps them in sync with transfer listeners
        // and lets OK follow the filled fields.
        _migrationMethods.transferContent( getMigrationTaskPanel(), getMigrationEventPanel(), migrationTaskData, migrationEventData );
        _migrationMethods.setupTransferListeners( getMigrationTaskPanel(), getMigrationEventPanel() );
        _migrationMethods.setupEnableOKListeners( getMigrationTaskPanel(), getMigrationEventPanel(), getButtonPanel().getOk() );
        // The event tab is removed after the transfer; its values still exist and are used on
        // save.
        getTabbedPane().remove( getMigrationEventPanel() );
        // Disables the task tab fields that a media migration must not change.
        _migrationMethods.disableInputFieldsForMigrateMediaOrSaveset( getMigrationTaskPanel() );
        getButtonPanel().getDelete( ).setVisible( false );

    }

    /**
     * Mithilfe dieses Dialogs koennen alle Informationen zum Migrationstart des Resultobjects uebergeben werden.
     * Es werden die im Result-Object vorhandenen Informationen uebernommen.
     */
    private void startDialogForMigrateSaveset()
    {
        // Runs the new-schedule and new-migration setups, then fills the source fields from the
        // result record of the selected saveset.
        newDialogForSchedule( );
        newDialogForMigration( );

        // selectedID holds the saveset name for this dialog type; it is cleared after reading so
        // it is no longer taken as an event id.
        final String saveset = getSelectedID( );
        setSelectedID( null );
        Result result = getDataAccess().getResult( saveset );
        // Labels of the media that hold this saveset; they replace the start-media list when any
        // exist.
        Vector labels = getDataAccess().getLabelFromResultLbls( saveset );
        getSchedulePanel().getScheduleTextField().setEnabled( false );
        getSchedulePanel().getYesRB().setEnabled( false );
        getSchedulePanel().getNoRB().setEnabled( false );
        getBaseTabbedPane().setEnabled( false );
        getSchedulePanel().getUseEndCheckBox().setEnabled( false );
        getMigrationTaskPanel().getTextFieldMigrationTask( ).setText( makeMigrationTaskName() );
        migrationTaskData.setGivenTaskName( "" );
        migrationEventData.setGivenTaskName( "" );
        // Fuelle initial default EOL ins TaskPanel
        String eolString = migrationTaskData.getDefaultEol();
        if( eolString == null || eolString.trim().length() == 0 )
            eolString = "7";
        getMigrationTaskPanel().setEol( eolString );
        getMigrationTaskPanel().getComboBoxSourcepool().setSelectedItem( result.getMediaPool( ) );
        getMigrationTaskPanel().getComboBoxSourcedrive().setSelectedItem( result.getDriveNum( ) );
        // The start-media combo's model may be wrapped in a filterable model;
        // retrieveStringComboboxModel unwraps it to reach the StringComboBoxModel.
        StringComboBoxModel listComboBoxModel = retrieveStringComboboxModel( getMigrationTaskPanel().getComboBoxStartMedia().getModel( ) );

        // Converts the label Vector to a String array; with no labels the start-media list keeps
        // its previous entries.
        String[] items = ( String[] )labels.toArray( new String[ labels.size( ) ] );
        if( items != null && items.length > 0 )
        {
            listComboBoxModel.setItems( items );
        }

        // The saveset is added to its combo only when missing, so it can always be selected.
        StringComboBoxModel savesetModel = retrieveStringComboboxModel( getMigrationTaskPanel().getComboBoxSaveset().getModel( ) );
        if( !savesetModel.contains( result.getSaveset( ) ) )
        {
            savesetModel.addElement( result.getSaveset( ) );
        }
        savesetModel.setSelectedItem( result.getSaveset() );
        getMigrationTaskPanel().getSpinnerSichtagStart().setValue( -99999 );
        getMigrationTaskPanel().getSpinnerSichtagEnd().setValue( 0 );
        _migrationMethods.setCFDITtypes( getMigrationTaskPanel(), "CFDI" );
        // "migrateSavesetGroup" additionally sets the group flag "G"; the plain saveset type
        // leaves it unset.
        if( dialogType.equals( "migrateSavesetGroup" ) )
        {
            _migrationMethods.setGrpflag( getMigrationTaskPanel(), "G" );
        }
        _migrationMethods.transferContent( getMigrationTaskPanel(), getMigrationEventPanel(), migrationTaskData, migrationEventData );
        _migrationMethods.setupTransferListeners( getMigrationTaskPanel(), getMigrationEventPanel() );
        _migrationMethods.setupEnableOKListeners( getMigrationTaskPanel(), getMigrationEventPanel(), getButtonPanel().getOk( ) );
        // After the transfer only the task tab stays visible.
        getTabbedPane().remove( getMigrationEventPanel() );
        // The delete flag is offered only for saveset migrations.
        getMigrationTaskPanel().getCheckBoxDeleteFlag().setVisible( true );
        _migrationMethods.disableInputFieldsForMigrateMediaOrSaveset( getMigrationTaskPanel() );
        // Always true for the saveset types that reach this method: the first label is selected,
        // and the start-media combo is enabled only when more than one label exists, so the user
        // can choose among them.
        if( dialogType.startsWith( "migrateSaveset" ) )
        {
            if( getMigrationTaskPanel().getComboBoxStartMedia().getItemCount( ) > 0 )
                getMigrationTaskPanel().getComboBoxStartMedia().setSelectedIndex( 0 );
            if( getMigrationTaskPanel().getComboBoxStartMedia().getItemCount( ) > 1 )
                getMigrationTaskPanel().getComboBoxStartMedia().setEnabled( true );
        }
        getButtonPanel().getDelete( ).setVisible( false );
        // The selection basis is fixed to SESAM_DAYS and locked.
        getMigrationTaskPanel().getComboBoxBasedOn().setSelectedItem( MigrationData.SESAM_DAYS );
        getMigrationTaskPanel().getComboBoxBasedOn().setEnabled( false );
    }

    private ListComboBoxModel retrieveListComboboxModel( final ComboBoxModel model )
    {
        ListComboBoxModel listComboboxModel = null;
        if( model instanceof FilterableComboBoxModel )
        {
            FilterableComboBoxModel labelModel = ( FilterableComboBoxModel )getMigrationTaskPanel().getComboBoxStartMedia().getModel( );
            Object innerModel = labelModel.getActualModel( );
            if( innerModel instanceof ListComboBoxModel )
            {
                ListComboBoxModel listComboBox  = ( ListComboBoxModel )innerModel;
                return listComboBox;
            }
        }
        else
            if( model instanceof ListComboBoxModel )
                listComboboxModel = ( ListComboBoxModel )model;
        return listComboboxModel;
    }
    /**
     * Used by the saveset migration to reach the StringComboBoxModel behind the start-media and
     * saveset combos, whose model may be wrapped in a FilterableComboBoxModel.
     */
    private StringComboBoxModel retrieveStringComboboxModel( final ComboBoxModel model )
    {
        StringComboBoxModel stringComboBoxModel = null;
        // For a FilterableComboBoxModel the inner model of the passed model is unwrapped.
        // A plain StringComboBoxModel is returned as is. Anything else
        // gives null.
        if( model instanceof FilterableComboBoxModel )
        {
            FilterableComboBoxModel labelModel = ( FilterableComboBoxModel )model;
            Object innerModel = labelModel.getActualModel( );
            if( innerModel instanceof StringComboBoxModel )
            {
                stringComboBoxModel  = ( StringComboBoxModel )innerModel;
            }
        }
        else
            if( model instanceof StringComboBoxModel )
                stringComboBoxModel = ( StringComboBoxModel )model;
        return stringComboBoxModel;
    }

    @Override
    public void setVisible( final boolean b)
    {
        super.setVisible( b );
    }

    /**
     * Centres the dialog: on a 1920x1080 screen a 574x500 dialog is placed at ((1920-574)/2,
     * (1080-500)/2) = (673, 290).
     */
    private void centerScreen()
    {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation( ( dim.width - abounds.width ) / 2, ( dim.height - abounds.height ) / 2 );
        requestFocus( );
    }

    /**
     * Enlarges the size set before the native peer existed by the window insets, so the content
     * area keeps the intended size; with a 574x500 size and insets of 8 left, 8 right, 31 top and
     * 8 bottom the window becomes 590x539.
     */
    @Override
    public void addNotify()
    {
        // The size must be read before super.addNotify, because the insets become known only once
        // the peer exists.
        final Dimension size = getSize( );
        super.addNotify( );
        // The flag makes the enlargement happen once even if addNotify is called again, for
        // example after the dialog was disposed and shown anew.
        if( frameSizeAdjusted )
        {
            return;
        }
        frameSizeAdjusted = true;
        final Insets insets = getInsets( );
        setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );
    }
    private boolean frameSizeAdjusted = false;
    public boolean changeCbAbsFlag = false;

    /**
     * Aktiviert fuer alle Events das Checkboxfeld "suppress".
     */
    private void setSuppress()
    {
        // Called once during construction; the fill methods later tick the boxes when the stored
        // suppress value is greater than zero.
        usingSuppressColumn = true;
        getCmdEventPanel().getCmdSuppressCB( ).setEnabled( true );
        getMediaEventPanel().getMediaSuppressCB( ).setEnabled( true );
        getTaskEventPanel().getTaskSuppressCB( ).setEnabled( true );
    }

    /**
     * Diese Methode uebernimmt das Fuellen der Scheduledaten in die entsprechende JPanel.
     */
    void fillScheduleTab()
    {
        // Fills the schedule tab: a null or new-schedule name gets defaults and the current date;
        // any other name loads that schedule, and if it no longer exists a timed message is shown
        // and the dialog is closed later on the event thread. Each call also marks the schedule
        // table for an update.
        sesamLogger.debug( "ScheduleDialog.fillScheduleTab() getCurrentSchedule()=" + getCurrentScheduleName() );

        // Marks the schedule table for an update whenever the tab is (re)filled.
        mustScheduleTableUpdate = true;
        // The combo is read-only for existing schedules and becomes editable again only in the
        // new-schedule case.
        getSchedulePanel().getScheduleCB( ).setEditable( false );
        if( getCurrentScheduleName() == null || getCurrentScheduleName().equals( gNewSchedule ) )
        {
            // A null name becomes the new-schedule label, which is also added to the combo so it
            // can be selected below.
            if( getCurrentScheduleName() == null )
            {
                setCurrentScheduleName( gNewSchedule );
                getSchedulePanel().getScheduleCBModel( ).addElement( getCurrentScheduleName( ) );
            }
            getSchedulePanel().getYesRB( ).setSelected( true );
            // New schedules preselect FULL as backup type.
            getTaskEventPanel().getTaskFdicCB( ).setSelectedItem( "FULL" );
            getSchedulePanel().getScheduleCB( ).setEditable( true );
            getBaseTabbedPane().setSelectedIndex( 0 ); // Das erste Tab wird bei Neuaufruf immer selektiert

            // The current date is taken from the TimeService as text, parsed with
            // DateUtils.varStrToDate and formatted back only for the debug log.
            TimeService fdate = new CajoTimeAccess( getDbConnection() );
            String s = fdate.currentDateTime();
            java.util.Date d = null;
            try
            {
                d = DateUtils.varStrToDate( s );
                s = DateUtils.dateToDateTimeStr( d );
            }
            catch( final ParseException e )
            {
                // If parsing fails, d stays null and the begin date is set to null.
                e.printStackTrace();
            }

            sesamLogger.debug( "ScheduleDialog.fillScheduleTab() time: " + s );

            getSchedulePanel().getBeginDateComboBox( ).setDate( d );

        }
        else
        {
            // Loads the named schedule into the dialog's Schedule; a missing schedule sets null
            // here, and getSchedule later replaces it with an empty one.
            setSchedule( getDataAccess().getSchedule( getCurrentScheduleName( ) ) );
        }
        // The name field and combo both show the current name, whichever of the two is visible.
        getSchedulePanel().getScheduleTextField( ).setText( getCurrentScheduleName( ) );
        getSchedulePanel().getScheduleCB().setSelectedItem( getCurrentScheduleName() );

        sesamLogger.debug( "fillScheduleTab() getCurrentSchedule()='" + getCurrentScheduleName( ) + "'" );
        // Existing schedules are read again, this time to fill the repeat panels, times and dates.
        if( !getCurrentScheduleName( ).equals( gNewSchedule ) )
        {
            Schedule schedule = getDataAccess().getSchedule( getCurrentScheduleName( ) );
            if( schedule == null )
            {
                // The schedule was deleted in the meantime: a modal TimedDialog with the name from
                // the text field is shown, then the dialog closes.
                final TimedDialog timedDialog = new TimedDialog(
                        LocalStrings.getString( "ScheduleDialog.Dialog_Schedule" ), LocalStrings.getString( "ScheduleDialog.Dialog_The_schedule_" ), LocalStrings.getString( "ScheduleDialog.Dialog_backslashes" ) + getSchedulePanel().getScheduleTextField( ).getText( ), LocalStrings.getString( "ScheduleDialog.Dialog_Is_already_no_more_available" ), 1500 );
                timedDialog.setModal( true );
                timedDialog.setVisible( true );
                // Dispose is queued with invokeLater so the constructor can finish its remaining
                // steps before the dialog goes away.
                SwingUtilities.invokeLater( new Runnable(){
                    @Override
                    public void run()
                    {
                        ScheduleDialog.this.doDisposeAction( );
                    }
                } );
            }
            else
            {
                if( schedule.getCycFlag().equals( "0" ) ) //  einmalige Ausfuehrung
                {
                    getBaseTabbedPane().setSelectedComponent( getBaseTabbedPane().getOncePanel( ) ); // Wochendfunktion vom einmalig-Panel initialisieren
                }
                else
                {
                    // Repeating schedules let ScheduleInitializer select and fill the matching
                    // repeat panel.
                    getScheduleInitializer().initSchedulePanels( schedule );
                }
                // Start time, duration and execute flag are set first, then start and end date,
                // all through ScheduleInitializer.
                getScheduleInitializer().initStartTime( schedule, schedule.getStartTime( ) );
                getScheduleInitializer().initDuration( schedule, schedule.getDuration( ) );
                getScheduleInitializer().initExec( schedule.getExec( ) );

                getScheduleInitializer().initStartDate( schedule, schedule.getStartDate( ) );
                getScheduleInitializer().initEndDate( schedule, schedule.getEndDate() );
            }
        }
        // Finally BaseTabbedPaneMethods enables or disables the editable fields according to the
        // chosen repeat panel.
        BaseTabbedPaneMethods.switchEditableObjects( this );
    }

    /**
     * Diese Methode fuellt die Daten der Auftragsevents in die Felder ein.
     */
    private void fillTaskEventTab()
    {
        // Loads the task event with id selectedID and copies it into the task tab and the Term,
        // then rebuilds the media pool list and drive combos and selects the stored values.
        String s = null;
        Integer i;

        // Table updates are requested only while the event is not yet defined in the database.
        if( !_isDefined )
            mustTableUpdate = true;
        // A null result is replaced by an empty TaskEvent on the next getTaskEvent call, so the
        // code after the if block works on that empty event.
        setTaskEvent( getDataAccess().getTaskEvent( selectedID ) );
        String sMediaPool = "";
        if( getTaskEvent() != null )
        {
            s = getTaskEvent().getId();
            // The Term takes the event's id and schedule, each only when present, and the type
            // "B".
            if( s != null )
                getTerm().setId( s );

            s = getTaskEvent().getSchedule( );
            if( s != null )
                getTerm().setSchedule( s );

            s = getTaskEvent().getPriority( );
            if( s != null )
            {
                i = new Integer( s );
                getTaskEventPanel().getTaskLevelAdjuster( ).setValue( i );
            }
            if( usingSuppressColumn )
            {
                s = getTaskEvent().getSuppress( );
                if( s != null )
                {
                    i = new Integer( s );
                    // Any suppress value greater than zero ticks the box; a non-numeric value
                    // makes the Integer constructor throw NumberFormatException.
                    if( i.intValue( ) > 0 )
                    {
                        getTaskEventPanel().getTaskSuppressCB( ).setSelected( true );
                    }
                }
            }
            // Maps the stored fdi type to the backup type combo and the online/offline choice.
            initFdiTyp( getTaskEvent().getFdiType() );

            s = getTaskEvent().getMediaPool( );
            if( s != null )
            {
                sMediaPool = s;
            }

            // fehlende Werte als "null" markieren
            s = getTaskEvent().getDriveNum( );
            if( s == null )
            {
                // A missing drive or follow-up is stored as the text "null", so the checks below
                // can compare strings without a null test.
                getTaskEvent().setDriveNum( "null" );
            }
            s = getTaskEvent().getFollowUp( );
            if( s == null )
            {
                getTaskEvent().setFollowUp( "null" );
            }
            // "B" marks the Term as a task event.
            getTerm().setType( "B" );
        }
        StringComboBoxModel stringComboBoxModel = new StringComboBoxModel( );
        String excludePoolsList = "SPARE";
        boolean excludeInactivePools = true;
        String mediaPools[] = getDataAccess().getNamesFromMediaPools( excludePoolsList, excludeInactivePools );
        stringComboBoxModel.setItems( mediaPools );
        getTaskEventPanel().setTaskMedienPoolCBModel( stringComboBoxModel );
        getTaskEventPanel().getTaskMedienPoolCB( ).setModel( getTaskEventPanel().getTaskMedienPoolCBModel() );
        // sMediaPool starts as "" and is never null, so a pool is always selected; an empty string
        // matches no entry when the event had no pool.
        if( sMediaPool != null )
        {
            getTaskEventPanel().getTaskMedienPoolCB( ).setSelectedItem( sMediaPool );
        }
        // Rebuilds the drive groups, drives and interfaces for the selected pool before the stored
        // drive is selected.
        TaskEventMethods.fillDriveGrp_and_Interfaces( getTaskEventPanel(), this );

        // After the marking above the drive is at least "null"; that text selects the blank " "
        // entry instead.
        s = getTaskEvent().getDriveNum( );
        if( !s.equals( "null" ) )
        {
            getTaskEventPanel().getTaskDriveCB( ).setSelectedItem( s );
        }
        else
        {
            getTaskEventPanel().getTaskDriveCB( ).setSelectedItem( " " );
        }
        s = getTaskEvent().getIName( );
        if( s != null && !s.equals( "null" ) )
        {
            getTaskEventPanel().getTaskInterfaceCB( ).setSelectedItem( s );
        }
        s = getTaskEvent().getLabel( );
        if( s != null && !s.equals( "null" ) )
        {
            getTaskEventPanel().getLabelCB( ).setSelectedItem( s );
        }
        s = getTaskEvent().getMaxSinceFull( );
        if( s != null && !s.equals( "null" ) )
        {
            // A value that is not a number leaves the enforce-full spinner unchanged.
            try
            {
                i = new Integer( s );
                getTaskEventPanel().getSpinnerEnforceFull( ).setValue( i );
            }
            catch( NumberFormatException exc )
            {
            }
        }
        s = getTaskEvent().getFollowUp( );
        if( s != null && !s.equals( "null" ) )
        {
            getTaskEventPanel().getTaskFollowUpCB( ).setText( s );
        }
        // FULL and COPY backups disable the enforce-full spinner and label, as in the new-task
        // branch.
        String fdicTyp = ( String )getTaskEventPanel().getTaskFdicCB( ).getSelectedItem(); // Vom Benutzer im JComboBox ausgewaehltes Backup-Type
        if( fdicTyp != null && ( fdicTyp.equals( "FULL" ) || fdicTyp.equals( "COPY" ) ) )
        {
            getTaskEventPanel().getSpinnerEnforceFull( ).setEnabled( false );
            getTaskEventPanel().getLabelEnforceFull( ).setEnabled( false );
        }
    }

    /**
     * Maps a stored fdi type onto the combo boxes: the first letter gives the backup type and an
     * optional second letter H or C the online or offline mode. For example "DC" selects DIFF and
     * offline (index 1), "I" selects INC and hot (index 0). Other first letters leave the backup
     * type combo unchanged but still set the mode; null changes nothing.
     */
    private void initFdiTyp( final String fdiTyp )
    {
        sesamLogger.info( "got fdi_typ: " + fdiTyp );
        if( fdiTyp != null )
        {
            // The type is stored back into the event before the combos are set.
            getTaskEvent().setFdiType( fdiTyp );

            if( fdiTyp.equals( "F" ) || fdiTyp.equals( "FH" ) || fdiTyp.equals( "FC" ) )
            {
                getTaskEventPanel().getTaskFdicCB( ).setSelectedItem( "FULL" );
            }
            else
                if( fdiTyp.equals( "D" ) || fdiTyp.equals( "DH" ) || fdiTyp.equals( "DC" ) )
                {
                    getTaskEventPanel().getTaskFdicCB( ).setSelectedItem( "DIFF" );
                }
                else
                    if( fdiTyp.equals( "I" ) || fdiTyp.equals( "IH" ) || fdiTyp.equals( "IC" ) )
                    {
                        getTaskEventPanel().getTaskFdicCB( ).setSelectedItem( "INC" );
                    }
                    else
                        if( fdiTyp.equals( "C" ) || fdiTyp.equals( "CH" ) || fdiTyp.equals( "CC" ) )
                        {
                            getTaskEventPanel().getTaskFdicCB( ).setSelectedItem( "COPY" );
                        }

            // online/offline aus dem zweiten Zeichen bestimmen
            if( fdiTyp.length() > 1 && fdiTyp.charAt( 1 ) == 'H' )
            {
                // A second letter H selects index 0, which the mode combo shows as hot.
                sesamLogger.debug( "hot" );
                getTaskEventPanel().getOnoffCB( ).setSelectedIndex( 0 ); // hot
            }
            else
                if( fdiTyp.length() > 1 && fdiTyp.charAt( 1 ) == 'C' )
                {
                    sesamLogger.info( "offline" );
                    getTaskEventPanel().getOnoffCB( ).setSelectedIndex( 1 ); // offline
                }
                else
                {
                    // A one-letter type, or a second letter other than H or C, defaults to hot.
                    sesamLogger.debug( "Hot/Cold backup not given so set to hot" );
                    getTaskEventPanel().getOnoffCB( ).setSelectedIndex( 0 ); // hot
                }
        }
    }

    /**
     * Diese Methode fuellt die Daten der Ruecksicherungsevents in die Felder ein.
     */
    private void fillRestoreEventTab()
    {
        // Loads the restore event with id selectedID and copies each present value into the
        // restore panel, the task panel and the Term; a missing event returns at once and leaves
        // the fields as initialized.
        String s = null;

        // As in the other fill methods, table updates are requested only while the event is not
        // yet defined.
        if( !_isDefined )
            mustTableUpdate = true;
        setRestoreEvent( getDataAccess().getRestoreEvent( selectedID ) );
        if( getRestoreEvent() == null )
            return;

        // Each value is copied only when present, so absent columns leave the panel defaults in
        // place.
        s = getRestoreEvent().getId();
        if( s != null )
            getTerm().setId( s );

        s = getRestoreEvent().getObject( );
        if( s != null )
            getRestoreTaskEventPanel().setRestoreTaskname( s );

        s = getRestoreEvent().getSchedule( );
        if( s != null )
            getTerm().setSchedule( s );

        // Priority and suppress are parsed with the Integer constructor; any suppress value
        // greater than zero ticks the box.
        s = getRestoreEvent().getPriority( );
        if( s != null )
        {
            Integer i = new Integer( s );
            getTaskEventPanel().getTaskLevelAdjuster( ).setValue( i );
        }
        s = getRestoreEvent().getSuppress( );
        if( s != null )
        {
            Integer i = new Integer( s );
            if( i.intValue( ) > 0 )
            {
                getTaskEventPanel().getTaskSuppressCB( ).setSelected( true );
            }
        }

        s = getRestoreEvent().getAbsoluteFlag( );
        if( s != null )
            getRestoreTaskEventPanel().setAbsoluteFlag( s );

        s = getRestoreEvent().getSavesetStart( );
        if( s != null )
            getRestoreTaskEventPanel().setSavesetStart( s );

        s = getRestoreEvent().getSavesetEnd( );
        if( s != null )
            getRestoreTaskEventPanel().setSavesetEnd( s );

        s = getRestoreEvent().getMinMax( );
        if( s != null )
            getRestoreTaskEventPanel().setMinMax( s );

        s = getRestoreEvent().getDateStart( );
        if( s != null )
            getRestoreTaskEventPanel().setSichtagStart( s );

        s = getRestoreEvent().getDateEnd( );
        if( s != null )
            getRestoreTaskEventPanel().setSichtagEnd( s );

        s = getRestoreEvent().getState( );
        if( s != null )
            getRestoreTaskEventPanel().setStatus( s );

        s = getRestoreEvent().getCfdiType( );
        if( s != null )
            getRestoreTaskEventPanel().setCFDITtypes( s );

        // Migration dialogs put the pool into the task pool combo; restore dialogs hand it to the
        // restore panel's pool list.
        s = getRestoreEvent().getMediaPools( );
        if( s != null )
        {
            if( dialogType.startsWith( "migration" ) )
                getTaskEventPanel().getTaskMedienPoolCB( ).setSelectedItem( s );
            else
                getRestoreTaskEventPanel().setPools( s );
        }

        s = getRestoreEvent().getMediaTolerance( );
        if( s != null )
            getRestoreTaskEventPanel().setToleranz( s );

        s = getRestoreEvent().getMediaPreference( );
        if( s != null )
            getRestoreTaskEventPanel().setPreferenz( s );

        // The Term type is "C" for dialog types starting with "migration" and "R" for restores.
        if( dialogType.startsWith( "migration" ) )
            getTerm().setType( "C" );
        else
            getTerm().setType( "R" );

        s = getRestoreEvent().getIName( );
        if( s != null )
            getTaskEventPanel().getTaskInterfaceCB( ).setSelectedItem( s );

        // A missing drive or the text "null" selects the blank " " entry.
        s = getRestoreEvent().getDriveNum( );
        if( s != null && !s.equals( "null" ) )
        {
            getTaskEventPanel().getTaskDriveCB( ).setSelectedItem( s );
        }
        else
        {
            getTaskEventPanel().getTaskDriveCB( ).setSelectedItem( " " );
        }
        // The interface is set a second time, now only when it is not the text "null".
        s = getRestoreEvent().getIName( );
        if( s != null && !s.equals( "null" ) )
        {
            getTaskEventPanel().getTaskInterfaceCB( ).setSelectedItem( s );
        }
        // Repaints the restore panel after all its setters ran.
        getRestoreTaskEventPanel().repaint( );
    }

    /**
     * Die Medienpoolevents werden als Objects uebernommen und in die Felder/Tabellen angezeigt.
     */
    private void fillMediaEventTab()
    {
        // Loads the media pool event with id selectedID and copies it into the media tab: action,
        // priority, suppress, media count, tape label, replacement label and the drives of the
        // pool's drive group. Read-check events switch the panel to the loader layout at the end.
        String sEmergency = "";
        String sDrive = null;
        String s = null;

        if( !_isDefined )
            mustTableUpdate = true;
        // Replaces any earlier media event; if the query returns null, getMediapoolsEvent creates
        // an empty event for the calls below.
        setMediapoolsEvent( getDataAccess().getMediapoolsEvent( selectedID ) );
        s = getMediapoolsEvent().getId();
        if( s != null )
            getTerm().setId( s );
        s = getMediapoolsEvent().getSchedule( );
        if( s != null )
            getTerm().setSchedule( s );

        // The stored action string selects the matching action radio button through
        // MediaActionHandler.
        s = getMediapoolsEvent().getAction( );
        if( s != null )
            MediaActionHandler.setActionRadiobutton( getMediaEventPanel(), s );

        s = getMediapoolsEvent().getPriority( );
        if( s != null )
        {
            Integer i = new Integer( s );
            getMediaEventPanel().getPriority( ).setValue( i ); // Setzt die Prioritaet in das SpinnerModel
        }
        if( usingSuppressColumn )
        {
            s = getMediapoolsEvent().getSuppress( );
            if( s != null )
            {
                Integer i = new Integer( s );
                if( i.intValue( ) > 0 )
                {
                    getMediaEventPanel().getMediaSuppressCB( ).setSelected( true );
                }
            }
        }
        // The drive is kept and selected only after the drive combo was rebuilt for the pool's
        // group.
        s = getMediapoolsEvent().getDrive( );
        sDrive = s;
        s = getMediapoolsEvent().getMCount( );
        if( s != null )
        {
            Integer i = new Integer( s );
            getMediaEventPanel().getAnzahlAdjuster( ).setValue( i ); // Anzahl Baender
        }
        // A missing emergency label is stored as the text "null" and shown as GETOLDEST.
        s = getMediapoolsEvent().getEmergency( );
        if( s == null )
        {
            getMediapoolsEvent().setEmergency( "null" );
            sEmergency = GETOLDEST;
        }
        else
        {
            sEmergency = s;
        }
        // "M" marks the Term as a media event.
        getTerm().setType( "M" );

        getMediaEventPanel().getBandlabelCB( ).setModel( visibleLabelCBModel );
        String pool = getMediapoolsEvent().getObject();
        // Rebuilds the parallel hidden and visible label models for the event's pool.
        updateBandLabelCB( pool );
        String label = getMediapoolsEvent().getLabel();
        int labelIndex = 0;
        // Hidden and visible models share indexes, so the raw label's position selects the same
        // entry in the visible combo. For example, with labels A and B in the pool and B in loader
        // 2, hidden is ["", "A", "B"] and visible is ["", "A", B with the loader text and 2];
        // label B gives index 2.
        if( hiddenLabelCBModel.contains( label ) )
        {
            for( int i = 0; i < hiddenLabelCBModel.size(); i++ )
            {
                if( label.equals( hiddenLabelCBModel.getElementAt( i ) ) )
                {
                    labelIndex = i;
                }
            }
            getMediaEventPanel().getBandlabelCB( ).setSelectedIndex( labelIndex );
        }
        else
            if( label != null && label.length() > 0 )
            {
                // A label not in the pool is shown in the options field, and the label combo is
                // disabled so the two cannot disagree.
                getMediaEventPanel().getOptionsField( ).setText( label );
                getMediaEventPanel().getBandlabelCB( ).setEnabled( false );
            }

        //Ersatzbandlabel
        String[] items = getDataAccess().getMediaLabels( );
        // Replacement labels are all media labels, with GETOLDEST at index 0, and the stored one
        // is selected.
        StringComboBoxModel model2 = new StringComboBoxModel( );
        model2.setItems( items );
        model2.add( 0, GETOLDEST );
        getMediaEventPanel().setErsatzLabelModel( model2 );
        getMediaEventPanel().getErsatzlabelCB( ).setModel( getMediaEventPanel().getErsatzLabelModel( ) );
        getMediaEventPanel().getErsatzlabelCB( ).setSelectedItem( sEmergency );

        String name = getMediapoolsEvent().getObject( ); // Der Name des ausgewaehlten Events ist mit dem Bandpoolnamen identisch
        DriveGroup driveGroup = getDataAccess().getDriveGroupByMediaPool( name ); // Suchen einer passenden LWG
        getMediaEventPanel().getLaufwerksgruppeField( ).setText( driveGroup.getGrpName( ) ); // Anzeige des LW-Gruppennamens
        String holdGrp_id = driveGroup.getGrpId( );
        StringComboBoxModel model = new StringComboBoxModel( );
        // Only the drives of the pool's drive group are offered, with a blank " " entry at index
        // 0.
        model.setItems( getDataAccess().getDriveNumsByGrpId( holdGrp_id ) );
        getMediaEventPanel().setLaufwerkCBModel( model );
        getMediaEventPanel().getLaufwerkCBModel( ).add( 0, new String( " " ) );
        getMediaEventPanel().getLaufwerkCB( ).setModel( getMediaEventPanel().getLaufwerkCBModel( ) );
        if( !getMediaEventPanel().getLaufwerkCBModel().isEmpty() )
            getMediaEventPanel().getLaufwerkCB( ).setSelectedIndex( 0 );
        getMediaEventPanel().getLaufwerkCB( ).repaint( );
        // The first entry is selected first so that a drive not in the list still leaves the blank
        // selected; then the stored drive is selected.
        getMediaEventPanel().getLaufwerkCB( ).setSelectedItem( sDrive );
        getMediaEventPanel().getLaufwerkCB( ).repaint( );
        // The media strategy of the pool is shown read-only next to the drives.
        String mediaStrg = getDataAccess().getMediaStrgFromMediaPools( name );
        getMediaEventPanel().getWechselstrategieTextField( ).setText( mediaStrg );

        // For read-check events the drive group and options are hidden and cleared, the loader is
        // shown and the execution fields are enabled.
        if( getMediaEventPanel().getRbReadCheck().isSelected() )
        {
            getMediaEventPanel().hideDriveGroup();
            getMediaEventPanel().hideAndClearOptions();
            getMediaEventPanel().showLoader();
            getMediaEventPanel().enableFieldsInExecutionPanel();
            MediaEventMethods.updateLaderField( this );
        }
    }

    /**
     * Restores the archive-adjustment fields of an existing media event: drive group name, loader,
     * pool, drive, init mode, barcode handling and slot range.
     */
    private void selectValuesForArchivAdjustTab()
    {
        Object data;
        String name = getMediapoolsEvent().getObject( ); // Der Name des ausgewaehlten Events ist mit dem Bandpoolnamen identisch
        DriveGroup driveGroup = getDataAccess().getDriveGroupByMediaPool( name ); // Suchen einer passenden LWG
        if( driveGroup != null )
            getMediaInventoryPanel().getTfDriveGroup( ).setText( driveGroup.getGrpName( ) ); // Anzeige des LW-Gruppennamens

        // A null loader, or one whose hashCode is zero, selects the first loader; otherwise the
        // loader's text is selected.
        data = getMediapoolsEvent().getLoader( );
        if( getMediaInventoryPanel().getCbLoader().getItemCount() > 0 )
        {
            if( data == null || data.hashCode() == 0 )
                getMediaInventoryPanel().getCbLoader( ).setSelectedIndex( 0 );
            else
                getMediaInventoryPanel().getCbLoader( ).setSelectedItem( data.toString() );
        }
        // The event's object names the pool; with no usable pool the first entry is taken.
        data = getMediapoolsEvent().getObject( );
        if( data != null && data.hashCode() != 0 )
        {
            getMediaInventoryPanel().getCbMediapool( ).setSelectedItem( data );
        }
        else
        {
            getMediaInventoryPanel().getCbMediapool( ).setSelectedIndex( 0 );
        }
        String drive = getMediapoolsEvent().getDrive( );
        getMediaInventoryPanel().getCbDrive( ).setSelectedItem( drive );

        String initFlag = getMediapoolsEvent().getInitFlags( );

        // Any init flag other than "no" restores the media type; "take" and "overwrite" also tick
        // auto-init and choose the matching intro mode.
        if( initFlag != null && !initFlag.equals( "no" ) )
        {
            String mediaType = getMediapoolsEvent().getMediaType( );
            getMediaInventoryPanel().getMediaType( ).setSelectedItem( mediaType );

            if( initFlag != null && initFlag.equals( "take" ) )
            {
                // Autoini
                getMediaInventoryPanel().getCBAutoIni( ).setSelected( true );
                getMediaInventoryPanel().getRBIntromodeTake( ).setSelected( true );
            }
            else
                if( initFlag != null && initFlag.equals( "overwrite" ) )
                {
                    // Autoini
                    getMediaInventoryPanel().getCBAutoIni( ).setSelected( true );
                    getMediaInventoryPanel().getRBIntromodeOver( ).setSelected( true );
                }

        }

        // Check flag "1" ticks ignore-barcode and "N" ticks adjustment-by-barcode; other values
        // tick neither.
        String checkFlag = getMediapoolsEvent().getCheckFlag( );

        if( checkFlag != null && checkFlag.equals( "1" ) )
        {
            // Barcode ignorieren
            getMediaInventoryPanel().getCBIgnoreBarcode( ).setSelected( true );
        }
        if( checkFlag != null && checkFlag.equals( "N" ) )
        {
            // Abgleich per Barcode
            getMediaInventoryPanel().getCbAdjustmentByBarcode( ).setSelected( true );
        }

        // The slot range is split only when it has exactly two parts around a dash: "3-12" sets
        // first slot 3 and last slot 12, while "5" or "3-4-5" leave both fields unchanged.
        String slots = getMediapoolsEvent().getSlotRange( );

        if( slots != null )
        {
            StringTokenizer st = new StringTokenizer( slots, "-" );

            if( slots.contains( "-" ) && st.countTokens() == 2 )
            {
                String firstSlot = st.nextToken();
                String lastSlot = st.nextToken();
                getMediaInventoryPanel().getTFFirstSlot( ).setText( firstSlot );
                getMediaInventoryPanel().getTFLastSlot( ).setText( lastSlot );
            }
        }

    }

    /**
     * Die Commandevents werden als Objects uebernommen und in die Felder/Tabellen angezeigt.
     */
    private void fillCommandEventTab()
    {
        // Loads the command event with id selectedID, fills the command tab and, when the command
        // still exists, shows its type, host, user and command line.
        if( !_isDefined )
            mustTableUpdate = true;
        // The name list is filled first so the stored command name can be selected.
        fillCmdNames( ); // Commands to choose fill
        setCommandEvent( getDataAccess().getCommandEvent( selectedID ) );
        // Called without a null check; a command event without a suppress value switches the
        // suppress column off for the rest of this dialog.
        String s = getCommandEvent().getSuppress( );
        if( s == null )
            usingSuppressColumn = false;
        getTerm().setId( getCommandEvent().getId( ) );
        getTerm().setSchedule( getCommandEvent().getSchedule( ) );
        // "X" marks the Term as a command event.
        getTerm().setType( "X" ); // Event is Commandtype
        getCmdEventPanel().getCmdName( ).setText( getCommandEvent().getObject( ) );
        getCmdEventPanel().getCmdNameCB( ).setSelectedItem( getCommandEvent().getObject( ) );
        getSchedulePanel().getScheduleTextField( ).setText( getCommandEvent().getSchedule( ) );
        // The priority must be numeric; the Integer constructor throws NumberFormatException
        // otherwise.
        java.lang.Integer i = new Integer( getCommandEvent().getPriority( ) );
        getCmdEventPanel().getCmdLevelAdjuster( ).setValue( i ); // Die Prioritaet des Events
        if( usingSuppressColumn )
        {
            java.lang.Integer i1 = new Integer( getCommandEvent().getSuppress( ) );
            if( i1.intValue( ) > 0 )
                getCmdEventPanel().getCmdSuppressCB( ).setSelected( true ); // Ist das Event zu unterdruecken?
        }
        getCmdEventPanel().getCmdOwner( ).setText( getCommandEvent().getOwner( ) );
        // The command definition is looked up by the event's object name; if it no longer exists,
        // the detail fields stay empty.
        command = getDataAccess().getCommand( getCommandEvent().getObject( ) );

        if( command != null )
        {
            getCmdEventPanel().getCmdType( ).setText( command.getType( ) );
            getCmdEventPanel().getCmdClient( ).setText( command.getHost( ) );
            getCmdEventPanel().getCmdUser( ).setText( command.getUserName( ) );
            getCmdEventPanel().getCmdCommand( ).setText( command.getCommand( ) );
            // The command line is selected in the name model only if that exact text is one of the
            // entries.
            if( getCmdEventPanel().getCmdNameCBModel().contains( command.getCommand( ) ) )
            {
                getCmdEventPanel().getCmdNameCBModel( ).setSelectedItem( command.getCommand( ) );
            }
        }
        // The item listener is added after the fields are filled.
        new CmdItemListener( this );
    }

    /**
     * Die Newdayevents werden uebernommen und in die Felder angezeigt.
     */
    private void fillNewdayEventTab()
    {
        // Loads the newday event with id selectedID, fills the Term and the newday tab, and treats
        // the event with id 0 specially.
        if( !_isDefined )
            mustTableUpdate = true;
        setNewdayEvent( getDataAccess().getNewdayEvent( selectedID ) );
        getTerm().setId( getNewdayEvent().getId( ) );
        getTerm().setSchedule( getNewdayEvent().getSchedule( ) );
        getTerm().setType( "N" ); // Event is Newdaytype
        getSchedulePanel().getScheduleTextField( ).setText( getNewdayEvent().getSchedule( ) );
        // The priority must be numeric, as for command events.
        java.lang.Integer i = new Integer( getNewdayEvent().getPriority( ) );
        getNewdayEventPanel().getNewdayLevelAdjuster( ).setValue( i ); // Die Prioritaet des Events
        if( usingSuppressColumn )
        {
            String suppress = getNewdayEvent().getSuppress( );
            if( suppress != null )
            {
                // Only a suppress value greater than zero ticks the box; a missing value leaves it
                // unticked.
                java.lang.Integer i1 = new Integer( getNewdayEvent().getSuppress( ) );
                if( i1.intValue( ) > 0 )
                    getNewdayEventPanel().getNewdaySuppressCB( ).setSelected( true ); // Ist das Event zu unterdruecken?
            }
        }
        try
        {
            // Id 0 shows the basic-event message, disables Delete and forces execution on; an id
            // that is not a number skips this step.
            int id = Integer.parseInt( getNewdayEvent().getId( ) );
            if( id == 0 )
            {
                getNewdayEventPanel().getBasicMessageLabel( ).setVisible( true );
                getButtonPanel().getDelete( ).setEnabled( false );
                getSchedulePanel().getYesRB( ).setSelected( true );
            }
        }
        catch( NumberFormatException exc )
        {
        }
    }

    /**
     * Die JComboBox der Kommandonamen wird mit den in der Datenbank definierten Kommandos gefuellt.
     */
    public void fillCmdNames()
    {
        // Fills the command name combo from the command table and puts a blank entry first, so
        // index 0 means no command chosen.
        String[] items = getDataAccess().getNamesFromCommands( );
        StringComboBoxModel model = new StringComboBoxModel( );
        model.setItems( items );

        getCmdEventPanel().setCmdNameCBModel( model );
        getCmdEventPanel().getCmdNameCB( ).setModel( getCmdEventPanel().getCmdNameCBModel( ) );
        String insert = "";
        getCmdEventPanel().getCmdNameCBModel( ).add( 0, insert );
    }

    private void fillMigrationNames()
    {
        // Fills the migration task combo; "migrationNew", "migrateMedia" and the "migrateSaveset"
        // types get a blank first entry, while "migrationStart" and "migrationProp" start with a
        // real task.
        String[] items = getDataAccess().getMigrationTaskNames( );
        StringComboBoxModel model = new StringComboBoxModel( );
        model.setItems( items );

        if( dialogType.equals( "migrationNew" ) || dialogType.equals( "migrateMedia" ) || dialogType.startsWith( "migrateSaveset" ) )
        {
            String insert = "";
            model.add( 0, insert );
        }

        getMigrationTaskPanel().getComboBoxMigrationTaskNames( ).setModel( model );
    }

    /**
     * Die JComboBox fuer die Laufwerke wird mit den in der Datenbank definierten Laufwerksnamen gefuellt.
     */
    private void fillDriveCBModel()
    {
        // Clears the old model first, then installs a new one with all drives from the hardware
        // table.
        getTaskEventPanel().getDriveCBModel( ).removeAllElements(); // Alle in der Listbox dargestellten Objects loeschen
        String driveNum = null;
        StringComboBoxModel model = new StringComboBoxModel( );
        model.setItems( getDataAccess().getDriveNumsFromHwDrives( ) );

        getTaskEventPanel().setDriveCBModel( model );
        getTaskEventPanel().getTaskDriveCB( ).setModel( getTaskEventPanel().getDriveCBModel( ) );
        if( !getTaskEventPanel().getDriveCBModel().isEmpty() )
        {
            // With drives present, the restore event's drive is selected, or the first drive when
            // the event has none.
            if( ( driveNum = getRestoreEvent().getDriveNum( ) ) != null )
            {
                getTaskEventPanel().getTaskDriveCB( ).setSelectedItem( driveNum ); // Das Laufwerk des Events wird gewaehlt
            }
            else
            {
                getTaskEventPanel().getTaskDriveCB( ).setSelectedIndex( 0 );
            }
        }
        getTaskEventPanel().getTaskDriveCB( ).repaint( );
    }

    /**
     * Zeigt die naechste Ausfuehrung des Schedules an oder berechnet sie.
     */
    private void fillNextExec()
    {
        // Shows the next execution time stored in the terms table for the current schedule, or
        // calculates one when nothing is stored.
        sesamLogger.debug( "ScheduleDialog.fillNextExec() getCurrentSchedule()=" + getCurrentScheduleName() + " dialogType=" + dialogType );

        String nextExec = getDataAccess().getNextExecFromTerms( getCurrentScheduleName() );
        sesamLogger.debug( "ScheduleDialog.fillNextExec() nextExec='" + nextExec + "'" );
        // A null or empty stored value leads to calculateNextExec, which itself does nothing while
        // recalculation is off.
        if( nextExec == null || nextExec.length() == 0 )
            calculateNextExec();
        else
        {
            // The stored timestamp text is converted to a Date and formatted back into the display
            // form.
            Date d = DateUtils.timeStampStrToDate( nextExec );
            nextExec = DateUtils.dateToDateTimeStr( d );
            getNextExecPanel().getNextExecDate( ).setText( nextExec );
        }
    }

    /**
     * Alle Buttons ein- / ausschalten, falls versehentlich gar kein Wochentag ausgewaehlt wurde
     */
    void setButtons()
    {
        // OK and Apply are disabled only while the weekly panel is selected and none of the seven
        // weekday boxes is ticked; in every other state both are enabled.
        if( ( getBaseTabbedPane().getSelectedComponent( ) == getBaseTabbedPane().getWeeklyPanel( ) ) && !getBaseTabbedPane().getWeeklyPanel( ).getWeeklyMoCB( ).isSelected( ) && !getBaseTabbedPane().getWeeklyPanel( ).getWeeklyDiCB( ).isSelected( ) && !getBaseTabbedPane().getWeeklyPanel( ).getWeeklyMiCB( ).isSelected( ) && !getBaseTabbedPane().getWeeklyPanel( ).getWeeklyDoCB( ).isSelected( ) && !getBaseTabbedPane().getWeeklyPanel( ).getWeeklyFrCB( ).isSelected( ) && !getBaseTabbedPane().getWeeklyPanel( ).getWeeklySaCB( ).isSelected( ) && !getBaseTabbedPane().getWeeklyPanel( ).getWeeklySoCB( ).isSelected( ) )
        {
            getButtonPanel().getOk( ).setEnabled( false ); // ->Okbuttonfalse
            getButtonPanel().getApply( ).setEnabled( false ); // ->Uebernehmenbuttonfalse
        }
        else
        {
            getButtonPanel().getOk( ).setEnabled( true );
            getButtonPanel().getApply( ).setEnabled( true );
        }
    }

    /**
     * Im Labelfeld wird das lediglich rechnerisch ermittelte naechste Ausfuehrungsdatum angezeigt.
     */
    void calculateNextExec()
    {
        // Calculates the next execution from the current fields, with the weekly panel using its
        // own routine; it marks the result as newly calculated and enables the buttons.
        if( !isRecalculate() )
            return;
        sesamLogger.debug( "ScheduleDialog.calculateNextExec()" );

        if( getBaseTabbedPane().getSelectedComponent( ) == getBaseTabbedPane().getWeeklyPanel( ) )
        {
            getScheduleCalculator().doCalculateWeekly( );
        }
        else
        {
            getScheduleCalculator().doCalculate( );
        }
        setNewlyCalculated( true );
        // OK is not enabled for "mediapoolsNew", "migrateMedia" or the "migrateSaveset" types,
        // which control it elsewhere; Apply is always enabled after a calculation.
        if( !dialogType.equals( "mediapoolsNew" ) && !dialogType.equals( "migrateMedia" ) && !dialogType.startsWith( "migrateSaveset" ) )
            getButtonPanel().getOk( ).setEnabled( true );
        getButtonPanel().getApply( ).setEnabled( true );
    }

    /**
     * Fuegt dem Baum unter dem gegebenen Knoten das bearbeitete Event hinzu.
     */
     void addTreeObject( final IconNode fixParent )
     {
         // Adds a node under the given parent for an edited event; the label is the localized
         // priority prefix, the priority, ") " and the event's object name.
         IconNode node = fixParent;
         String text = "";

         String type = "";
         String id = "";
         // Only "taskProp", "mediapoolsProp", "commandProp" and "migrationProp" set text, type and
         // id; other dialog types pass empty strings.
         if( dialogType.equals( "taskProp" ) ) // Abfrage auf den Objecttyp "Auftrag" beim Editieren
         {
             text = LocalStrings.getString( "ScheduleDialog._Prio_" ) + getTaskEvent().getPriority( ) + ") " + getTaskEvent().getObject( );
             type = "taskevent";
             id = getTaskEvent().getId( );
         }
         if( dialogType.equals( "mediapoolsProp" ) ) // Abfrage auf den Objecttyp "Medienpool" beim Editieren
         {
             text = LocalStrings.getString( "ScheduleDialog._Prio_" ) + getMediapoolsEvent().getPriority( ) + ") " + getMediapoolsEvent().getObject( );
             type = "mediaevent";
             id = getMediapoolsEvent().getId( );
         }
         if( dialogType.equals( "commandProp" ) )
         {
             text = LocalStrings.getString( "ScheduleDialog._Prio_" ) + getCommandEvent().getPriority( ) + ") " + getCommandEvent().getObject( );
             type = "commandevent";
             id = getCommandEvent().getId( );
         }
         if( dialogType.equals( "migrationProp" ) )
         {
             text = LocalStrings.getString( "ScheduleDialog._Prio_" ) + migrationEventData.getMigrationEvent().getPriority( ) + ") " + migrationEventData.getMigrationEvent().getObject( );
             type = "migrationevent";
             id = migrationEventData.getMigrationEvent().getId( );
         }
         // The boolean argument true is passed along with the node label, type and id.
         treePanel.addObject( node, text, true, type, id );
     }

    /**
     * Fuegt dem Baum unter dem selektierten Knoten das neu angelegte Objekt hinzu.
     */
    void addTreeObject()
    {
        // Adds a node for a newly created schedule or event under the node selected in the tree;
        // for a new schedule, its name is also added to the schedule combo.
        IconNode parent = null;
        String child = "";
        String icon = "";
        String value = "";

        if( dialogType.equals( "scheduleNew" ) )
        {
            parent = treePanel.getSelectionPathNode();
            child = getSchedule().getName( );
            icon = "schedule"; // Das Baumsymbol
            String exec = getSchedule().getExec( );
            // A schedule whose execute flag is "0" gets the schedule_off icon.
            if( exec != null && "0".equals( exec ) )
            {
              icon = "schedule_off"; // Das Baumsymbol Schedule deaktiviert
            }
        }
        if( dialogType.equals( "taskNewAuftrag" ) )
        {
            parent = treePanel.getSelectionPathNode();
            // For "taskNewAuftrag" the label ends with the schedule name, not the task name, since
            // the node sits under the task.
            child = LocalStrings.getString( "ScheduleDialog._Prio_" ) + getTaskEvent().getPriority( ) + ") " + getSchedule().getName( );
            icon = "taskevent"; // Das Baumsymbol
            value = getTaskEvent().getId( );
        }
        if( dialogType.equals( "taskNew" ) )
        {
            parent = treePanel.getSelectionPathNode();
            child = LocalStrings.getString( "ScheduleDialog._Prio_" ) + getTaskEvent().getPriority( ) + ") " + getTaskEvent().getObject( );
            // Group flag "1" marks a task group event and chooses the group icon.
            if( getTaskEvent().getGrpFlag().equals( "1" ) )
                icon = "taskgroupevent";
            else
                icon = "taskevent"; // Das Baumsymbol
            value = getTaskEvent().getId( );
        }
        if( dialogType.equals( "restoreNew" ) )
        {
            parent = treePanel.getSelectionPathNode();
            child = LocalStrings.getString( "ScheduleDialog._Prio_" ) + getRestoreEvent().getPriority( ) + ") " + getRestoreEvent().getObject( );
            icon = "restoreevent"; // Das Baumsymbol
            value = getRestoreEvent().getId( );
        }
        if( dialogType.equals( "migrationNew" ) )
        {
            parent = treePanel.getSelectionPathNode();
            child = LocalStrings.getString( "ScheduleDialog._Prio_" ) + migrationEventData.getMigrationEvent().getPriority( ) + ") " + migrationEventData.getMigrationEvent().getObject( );
            icon = "migrationevent"; // Das Baumsymbol
            value = migrationEventData.getMigrationEvent().getId( );
        }
        if( dialogType.equals( "mediapoolsNew" ) )
        {
            parent = treePanel.getSelectionPathNode();
            child = LocalStrings.getString( "ScheduleDialog._Prio_" ) + getMediapoolsEvent().getPriority( ) + ") " + getMediapoolsEvent().getObject( );
            icon = "mediaevent"; // Das Baumsymbol
            value = getMediapoolsEvent().getId( );
        }
        if( dialogType.equals( "mediapoolsNewComponent" ) )
        {
            parent = treePanel.getSelectionPathNode();
            // "mediapoolsNewComponent" likewise labels the node with the schedule name.
            child = LocalStrings.getString( "ScheduleDialog._Prio_" ) + getMediapoolsEvent().getPriority( ) + ") " + getSchedule().getName( );
            icon = "mediaevent"; // Das Baumsymbol
            value = getMediapoolsEvent().getId( );
        }
        if( dialogType.equals( "commandNew" ) )
        {
            parent = treePanel.getSelectionPathNode();
            child = LocalStrings.getString( "ScheduleDialog._Prio_" ) + getCommandEvent().getPriority( ) + ") " + getCommandEvent().getObject( );
            icon = "commandevent"; // Das Baumsymbol
            value = getCommandEvent().getId( );
        }
        if( dialogType.equals( "newdayNew" ) )
        {
            parent = treePanel.getSelectionPathNode();
            child = LocalStrings.getString( "ScheduleDialog._Prio_" ) + getNewdayEvent().getPriority( ) + ") " + getNewdayEvent().getObject( );
            icon = "newdayevent"; // Das Baumsymbol
            value = getNewdayEvent().getId( );
        }

        // For dialog types not listed above parent stays null and the label empty.
        treePanel.addObject( parent, child, icon, value );

        if( dialogType.equals( "scheduleNew" ) )
        {
            getSchedulePanel().getScheduleCBModel( ).addElement( child );
        }
    }

    /**
     * Liefert das aktuelle Datum zurueck.
     * @return Datum
     */
    Date today()
    {
        // Current date from the TimeService built on the dialog's connection; every call creates a
        // new CajoTimeAccess.
        TimeService fdate = new CajoTimeAccess( getDbConnection() );
        java.util.Date d = fdate.currentGregorianCalendar( ).getTime( );
        return d;
    }

    private String getTimeStamp()
    {
        // Unique timestamp text from the TimeService, used for generated migration task names.
        TimeService fdate = new CajoTimeAccess( getDbConnection() );
        String timeVar = fdate.getUniqueTimeStamp();
        return timeVar;
    }

    private String makeMigrationTaskName()
    {
        // Produces "MIG-" followed by the unique timestamp.
        final StringBuffer sb = new StringBuffer();
        sb.append("MIG-");
        sb.append(getTimeStamp());
        return sb.toString();
    }

    /**
     * Die JComboBox sowie das StringComboBoxModel fuer die Schedulenamen werden mit den in der Datenbank definierten Namen gefuellt.
     * Weiters wird der erste Eintrag der Namen als aktiv angezeigt.
     */
    private void fillScheduleCB()
    {
        // A null name array leaves the model empty; otherwise all schedule names are listed and
        // the first is selected.
        StringComboBoxModel model = new StringComboBoxModel( );
        String[] names = getDataAccess().getNamesFromSchedules( );
        if( names != null )
        {
            model.setItems( names );
        }
        getSchedulePanel().setScheduleCBModel( model );
        getSchedulePanel().getScheduleCB( ).setModel( getSchedulePanel().getScheduleCBModel( ) );
        if( getSchedulePanel().getScheduleCB().getItemCount() > 0 )
            getSchedulePanel().getScheduleCB( ).setSelectedIndex( 0 ); // Der erste Name wird selektiert
    }

    boolean isLoaderUsed()
    {
        // The loader field is shown only for read-check events, so its visibility tells whether a
        // loader is used.
        return getMediaEventPanel().getLaderField( ).isVisible( );
    }

    protected boolean isImmediateStart()
    {
        return immediateStart;
    }

    void doDisposeAction()
    {
        // Saves the window bounds so Placer.retrieveBounds can restore them next time, then
        // disposes; exceptions from either step are ignored.
        try
        {
            Placer.saveBounds( this );
            dispose( );
        }
        catch( Exception ex )
        {
        }
    }

    RestoreTaskEventPanel getRestoreTaskEventPanel()
    {
        return restoreTaskEventPanel;
    }

    private void setRestoreTaskEventPanel( final RestoreTaskEventPanel restoreTaskEventPanel )
    {
        this.restoreTaskEventPanel = restoreTaskEventPanel;
    }

    void setDayOffset( boolean b )
    {
        ScheduleDialog.this.dayOffset = b;
    }

    public boolean isDayOffset()
    {
        return dayOffset;
    }

    public String getSelectedID()
    {
        return selectedID;
    }

    public void setSelectedID( final String selectedID)
    {
        this.selectedID = selectedID;
    }

    public String getSelectedItemName()
    {
        return selectedItemName;
    }

    public void setSelectedItemName( final String selectedItemName )
    {
        this.selectedItemName = selectedItemName;
    }

    String getSuppress()
    {
        // "1" means the event is suppressed, "0" that it runs.
        if( getTaskEventPanel().getTaskSuppressCB( ).isSelected( ) )
            return "1"; // Das Event wird unterdrueckt
        return "0";
    }

    String getDrive()
    {
        // A missing selection or the blank " " entry returns the text "null", matching how
        // fillTaskEventTab marks an event without drive.
        String drv = ( String )getTaskEventPanel().getTaskDriveCB( ).getSelectedItem();
        if( drv == null )
            return "null";
        if( drv.compareTo( " " ) == 0 )
            return "null";
        return drv;
    }

    String getInterface()
    {
        // A missing interface returns the text "null".
        String intrfc = ( String )getTaskEventPanel().getTaskInterfaceCB( ).getSelectedItem();
        if( intrfc == null )
            return "null";
        return intrfc;
    }

    String getTaskMediaPool()
    {
        // A missing media pool returns an empty string rather than "null".
        String s = ( String )getTaskEventPanel().getTaskMedienPoolCB( ).getSelectedItem();
        if( s == null )
            return "";
        return s;
    }

    public String getDefaultMediaPool()
    {
        return _defaultMediaPool;
    }

    public void setDefaultMediaPool( final String defaultMediaPool )
    {
        _defaultMediaPool = defaultMediaPool;
    }

    TaskEventPanel getTaskEventPanel()
    {
        if( taskEventPanel == null )
        {
            taskEventPanel = new TaskEventPanel( );
        }
        return taskEventPanel;
    }

    public MediaEventPanel getMediaEventPanel()
    {
        if( mediaEventPanel == null )
        {
            mediaEventPanel = new MediaEventPanel( );
        }
        return mediaEventPanel;
    }

    public CmdEventPanel getCmdEventPanel()
    {
        if( cmdEventPanel == null )
        {
            cmdEventPanel = new CmdEventPanel();
        }
        return cmdEventPanel;
    }

    public MigrationPanel getMigrationEventPanel()
    {
        if( migrationEventPanel == null )
        {
            migrationEventPanel = new MigrationPanel( "forEvent" );
        }
        return migrationEventPanel;
    }

    public MigrationPanel getMigrationTaskPanel()
    {
        if( migrationTaskPanel == null )
        {
            migrationTaskPanel = new MigrationPanel( "forTask" );
        }
        return migrationTaskPanel;
    }

    NewdayEventPanel getNewdayEventPanel()
    {
        if( newdayEventPanel == null )
        {
            newdayEventPanel = new NewdayEventPanel( );
        }
        return newdayEventPanel;
    }

    DefaultButtonPanel getButtonPanel()
    {
        if( buttonPanel == null )
        {
            int[] buttons = { 6, 4, 1, 2, 5 };
            buttonPanel = new DefaultButtonPanel( buttons );
        }
        return buttonPanel;
    }

    NextExecPanel getNextExecPanel()
    {
        if( nextExecPanel == null )
        {
            nextExecPanel = new NextExecPanel( );
        }
        return nextExecPanel;
    }

    BaseTabbedPane getBaseTabbedPane()
    {
        if( baseTabbedPane == null )
        {
            baseTabbedPane = new BaseTabbedPane( );
        }
        return baseTabbedPane;
    }

    SchedulePanel getSchedulePanel()
    {
        if( schedulePanel == null )
        {
            // The base tabbed pane is added once, when the schedule panel is first created.
            schedulePanel = new SchedulePanel( );
            schedulePanel.add( getBaseTabbedPane( ) );
        }
        return schedulePanel;
    }

    String getCurrentScheduleName()
    {
        return ScheduleDialog.this.currentScheduleName;
    }

    void setCurrentScheduleName( final String name )
    {
        this.currentScheduleName = name;
    }

    /**
     * @return the schedule
     */
    public Schedule getSchedule()
    {
        // An empty Schedule is created on demand, so a null set by fillScheduleTab does not reach
        // callers.
        if( _schedule == null )
        {
            _schedule = new Schedule( );
        }
        return _schedule;
    }

    public void setSchedule( final Schedule schedule )
    {
        _schedule = schedule;
    }

    /**
     * @return the taskEvent
     */
    public TaskEvent getTaskEvent()
    {
        if( taskEvent == null )
        {
            taskEvent = new TaskEvent( );
        }
        return taskEvent;
    }

    public void setTaskEvent( final TaskEvent taskEvent )
    {
        ScheduleDialog.this.taskEvent = taskEvent;
    }

    public NewdayEvent getNewdayEvent()
    {
        if( newdayEvent == null )
        {
            newdayEvent = new NewdayEvent( );
        }
        return newdayEvent;
    }

    public void setNewdayEvent( final NewdayEvent newdayEvent )
    {
        ScheduleDialog.this.newdayEvent = newdayEvent;
    }

    public RestoreEvent getRestoreEvent()
    {
        if( restoreEvent == null )
        {
            restoreEvent = new RestoreEvent( );
        }
        return restoreEvent;
    }

    public void setRestoreEvent( final RestoreEvent restoreEvent )
    {
        this.restoreEvent = restoreEvent;
    }

    public CommandEvent getCommandEvent()
    {
        if( commandEvent == null )
        {
            commandEvent = new CommandEvent( );
        }
        return commandEvent;
    }

    public void setCommandEvent( final CommandEvent commandEvent )
    {
        ScheduleDialog.this.commandEvent = commandEvent;
    }

    /**
     * @return the mediapoolsEvent
     */
    public MediapoolsEvent getMediapoolsEvent()
    {
        if( mediapoolsEvent == null )
        {
            mediapoolsEvent = new MediapoolsEvent( );
        }
        return mediapoolsEvent;
    }

    public void setMediapoolsEvent( final MediapoolsEvent mediapoolsEvent )
    {
        ScheduleDialog.this.mediapoolsEvent = mediapoolsEvent;
    }

    public Term getTerm()
    {
        if( ScheduleDialog.this.term == null )
        {
            ScheduleDialog.this.term = new Term();
        }
        return ScheduleDialog.this.term;
    }

    public ScheduleDataAccess getDataAccess()
    {
        // When the constructor had no connection, the master connection is used in no-master mode,
        // otherwise the connection of the server selected in the server combo.
        if( dataAccess == null )
        {
            LocalDBConns dbConnection;
            if( ServerConnectionManager.isNoMasterMode( ) )
            {
                dbConnection = ServerConnectionManager.getMasterConnection( );
            }
            else
            {
                String serverName = ServerConnectionManager.getServerCBModel( ).getSelectedItem( );
                dbConnection = ServerConnectionManager.getConnection( serverName );
            }
            dataAccess = new ScheduleDataAccess( dbConnection );
        }
        return dataAccess;
    }

    public ScheduleCalculator getScheduleCalculator()
    {
        if( scheduleCalculator == null )
        {
            scheduleCalculator = new ScheduleCalculator( this );
        }
        return scheduleCalculator;
    }

    public ScheduleInitializer getScheduleInitializer()
    {
        if( scheduleInitializer == null )
        {
            scheduleInitializer = new ScheduleInitializer( this );
        }
        return scheduleInitializer;
    }

    public MigrationData getMigrationTaskData()
    {
        return migrationTaskData;
    }

    public MigrationData getMigrationEventData()
    {
        return migrationEventData;
    }

    public MigrationMethods getMigrationMethods()
    {
        return _migrationMethods;
    }

    public String getDialogType()
    {
        return dialogType;
    }

    public void updateMissingRestoreTasks( final String newTask)
    {
        // Refills the restore task combo; only when it gained entries is the missing-task button
        // hidden, the combo shown with the new task selected, OK and Apply enabled and the layout
        // validated.
        boolean isFilled = getRestoreTaskEventPanel().fillJComboBoxRestoreTaskname( );
        if( isFilled )
        {
            getRestoreTaskEventPanel().getJButtonMissingMigrationTask( ).setVisible( false );
            getRestoreTaskEventPanel().getJComboBoxRestoreTaskname( ).setVisible( true );
            getRestoreTaskEventPanel().getJComboBoxRestoreTaskname( ).setSelectedItem( newTask );
            getButtonPanel().getOk( ).setEnabled( true );
            getButtonPanel().getApply( ).setEnabled( true );
            validate( );
        }
    }

    private void setDataAccess( final ScheduleDataAccess dataAccess )
    {
      this.dataAccess = dataAccess;
    }

    private boolean isRecalculate()
    {
      return recalculate;
    }

    public void setRecalculate( final boolean recalculate )
    {
      this.recalculate = recalculate;
    }

    boolean isNewlyCalculated()
    {
      return newlyCalculated;
    }

    void setNewlyCalculated( final boolean newlyCalculated )
    {
      this.newlyCalculated = newlyCalculated;
    }

    /**
    * This method initializes jContentPane
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getJContentPane()
   {
      // The content pane holds the main panel in the centre and the button panel at the bottom.
      if( jContentPane == null )
      {
         jContentPane = new JPanel();
         jContentPane.setLayout( new BorderLayout() );
         jContentPane.add( getPanelMain(), BorderLayout.CENTER );
         jContentPane.add( getButtonPanel(), BorderLayout.SOUTH );
      }
      return jContentPane;
   }

   /**
    * This method initializes panelMain
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getPanelMain()
   {
      if( panelMain == null )
      {
         // The main panel holds the tab pane in the centre and the next-execution panel below it.
         panelMain = new JPanel();
         panelMain.setLayout( new BorderLayout() );
         panelMain.add( getNextExecPanel(), BorderLayout.SOUTH );
         panelMain.add( getTabbedPane(), BorderLayout.CENTER );
      }
      return panelMain;
   }

   /**
    * Diese Methode liefert das JTabbedPane tabbedPane.
    * 
    * @return javax.swing.JTabbedPane
    */
   public JTabbedPane getTabbedPane()
   {
      if( tabbedPane == null )
      {
         // Builds the tab pane with every panel once, which is where those panels are first
         // created; the constructor later empties it and adds only the tabs the dialog type needs.
         tabbedPane = new JTabbedPane();
         tabbedPane.setFont( new Font( SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE ) );
         tabbedPane.add( getSchedulePanel(), null );
         tabbedPane.add( getTaskEventPanel(), null );
         tabbedPane.add( getMediaEventPanel(), null );
         tabbedPane.add( getCmdEventPanel(), null );
         tabbedPane.add( getNewdayEventPanel(), null );
         tabbedPane.setSelectedComponent( getSchedulePanel() );
         tabbedPane.setSelectedIndex( 0 );
         // Titles are set for the first four tabs: schedule, then parameter for the task, media
         // and command tabs.
         tabbedPane.setTitleAt( 0, LocalStrings.getString( "ScheduleDialog.Pane_Schedule" ) );
         tabbedPane.setTitleAt( 1, LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
         tabbedPane.setTitleAt( 2, LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
         tabbedPane.setTitleAt( 3, LocalStrings.getString( "ScheduleDialog.Pane_Parameter" ) );
      }
      return tabbedPane;
   }

    /**
     * @return the treePanel
     */
    public TabTree getTreePanel()
    {
        return treePanel;
    }

    /**
     * @return the parent frame
     */
    public Frame getParentFrame()
    {
        return parentFrame;
    }

    public String getDelText()
    {
        return delText;
    }

    public String getMemSchedule()
    {
        return memSchedule;
    }

    public String getsTitle()
    {
        return sTitle;
    }

    public Command getCommand()
    {
        return command;
    }

    public StringComboBoxModel getHiddenLabelCBModel()
    {
        return hiddenLabelCBModel;
    }

    public void setCommand( final Command command )
    {
        this.command = command;
    }

    public String getSelectedIconName()
    {
        return selectedIconName;
    }

    public boolean isUsingSuppressColumn()
    {
        return usingSuppressColumn;
    }

    public JComboBox getBandLabelCB()
    {
        return getMediaEventPanel().getBandlabelCB( );
    }

    void refillMediaPoolCB( final int action )
    {
        // Rebuilds the media pool list after an action change; the first three actions share one
        // path and archive adjustment uses fillComboBoxes.
        switch( action )
        {
            case ACTION_INIT:
            case ACTION_CLOSE_TAPE:
            case ACTION_READ_CHECK:
                {
                    de.dorrora.swing.models.StringComboBoxModel stringComboBoxModel = new de.dorrora.swing.models.StringComboBoxModel();
                    String excludePoolsList = "SPARE";
                    boolean excludeInactivePools = true;
                    String[] model = getDataAccess().getDataStoreFreeMediaPoolNames( excludePoolsList, excludeInactivePools );
                    stringComboBoxModel.setItems( model );
                    getTaskEventPanel().setTaskMedienPoolCBModel( stringComboBoxModel );
                    // The new model is stored as the task panel's pool model and also installed in
                    // the media panel's pool combo, so both refer to the same model.
                    getMediaEventPanel().getMedienPoolCB( ).setModel( getTaskEventPanel().getTaskMedienPoolCBModel( ) );
                    // The first pool is selected only when no default exists and the list is not
                    // empty; otherwise the default, possibly null, is selected.
                    if( _defaultMediaPool == null && !stringComboBoxModel.isEmpty() )
                    {
                        getMediaEventPanel().getMedienPoolCB( ).setSelectedIndex( 0 );
                    }
                    else
                    {
                        getMediaEventPanel().getMedienPoolCB( ).setSelectedItem( _defaultMediaPool );
                    }
                    break;
                }
            case ACTION_ARCHIV_ADJUSTMENT:
                {
                    fillComboBoxes();
                    break;
                }
        }

    }

    private void fillComboBoxes()
    {
        // For archive adjustment no pool is excluded by name, and only inactive pools are left
        // out.
        de.dorrora.swing.models.StringComboBoxModel mediaPoolCBModel = new de.dorrora.swing.models.StringComboBoxModel();
        String excludePoolsList = "";
        boolean excludeInactivePools = true;
        String[] model = getDataAccess().getDataStoreFreeMediaPoolNames( excludePoolsList, excludeInactivePools );
        if( model != null )
            mediaPoolCBModel.setItems( model );
        getMediaEventPanel().getMedienPoolCB( ).setModel( mediaPoolCBModel );

        if( !mediaPoolCBModel.isEmpty() )
        {
            // Selects the pool stored as this user's default when it is non-empty, otherwise the
            // first pool, and then focuses the combo.
            String memorizedMediaPool = getMemorizedMediaPool();
            if( memorizedMediaPool != null && memorizedMediaPool.length() > 0 )
            {
                getMediaEventPanel().getMedienPoolCB( ).setSelectedItem( memorizedMediaPool );
            }
            else
            {
                getMediaEventPanel().getMedienPoolCB( ).setSelectedIndex( 0 );
            }
        }
        getMediaEventPanel().getMedienPoolCB( ).requestFocus( );
    }

    private String getMemorizedMediaPool()
    {
        // The user's "media_pool" entry from the defaults table, keyed by the clipboard user name.
        String result = getDataAccess().getDefaultsValue( "media_pool", ClipHandler.getClipped( "user" ) );
        return result;
    }

    public String getTitleOfActiveTab()
    {
        // Reads the field directly, so it needs the tab pane that the constructor built.
        return tabbedPane.getTitleAt( tabbedPane.getSelectedIndex() );
    }

    public void setDefMediaPool()
    {
        // Takes the selected pool from the media or task panel according to the dialog type
        // prefix; other types compare an empty string.
        String newMediaPool = "";
        if( getDialogType().startsWith( "mediapools" ) )
        {
            newMediaPool = (String)getMediaEventPanel().getMedienPoolCB( ).getSelectedItem( );
        }
        else if( getDialogType().startsWith( "task" ) )
        {
            newMediaPool = (String)getTaskEventPanel().getTaskMedienPoolCB( ).getSelectedItem( );
        }
        // Reloads the stored default first, so the comparison and the choice between insert and
        // update use the current database value.
        setDefaultMediaPool( ScheduleMethods.readDefaultMediaPool( getDataAccess() ) );
        // If the selection already is the default, only an information message is shown.
        if( newMediaPool.equals( getDefaultMediaPool() ) )
        {
            JXOptionPane.showMessageDialog( this, LocalStrings.getString( "ScheduleDialog.Dialog_Actual_value" ) + getDefaultMediaPool( ) + "'", LocalStrings.getString( "ScheduleDialog.Dialog_Default_value_of_media_pool" ), JOptionPane.INFORMATION_MESSAGE );
        }
        else
        {
            String string1 = LocalStrings.getString( "ScheduleDialog._Yes" );
            String string2 = LocalStrings.getString( "ScheduleDialog._No" );
            Object[] options = { string1, string2 };
            // Asks with Yes and No, with No preselected; only Yes writes the new default.
            int reply = JOptionPane.showOptionDialog( this, LocalStrings.getString( "ScheduleDialog.Dialog_Current_value" ) + getDefaultMediaPool( ) + "'\n" + "'" + newMediaPool + LocalStrings.getString( "ScheduleDialog.Dialog_Define_as_new_default" ), LocalStrings.getString( "ScheduleDialog.Dialog_New_default_for_media_pool" ), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2 );
            if( reply == JOptionPane.YES_OPTION )
            {
                Default deFault = new Default(  );
                deFault.setKey("media_pool");
                deFault.setValue(newMediaPool);
                deFault.setUserName(ClipHandler.getClipped("user"));
                // A missing default is inserted; an existing one is updated under the original key
                // "media_pool".
                if( getDefaultMediaPool() == null )
                {
                    sesamLogger.debug( "inserting newMediaPool='" + newMediaPool + "'" );
                    deFault.setInsert(true);
                    getDataAccess().insertDefault( deFault );
                }
                else
                {
                    sesamLogger.debug( "updating newMediaPool='" + newMediaPool + "'" );
                    deFault.setOriginalKey( "media_pool" );
                    deFault.setUpdate(true);
                    getDataAccess().updateDefault( deFault );
                }
            }
        }
    }

    public LocalDBConns getDbConnection()
    {
        return dbConnection;
    }

    public void setDbConnection( final LocalDBConns dbConnection )
    {
        this.dbConnection = dbConnection;
    }

    /**
     * Rebuilds the hidden and visible tape label models for a pool, both starting with a blank
     * entry, and installs the visible one in the label combo with the blank entry selected.
     */
    public void updateBandLabelCB( String pool )
    {
        hiddenLabelCBModel.clear();
        visibleLabelCBModel.clear();
        Vector<String> hv = new Vector<String>();
        Vector<String> vv = new Vector<String>();
        // The field is used directly; the constructor's getDataAccess call has created it before
        // any caller gets here.
        Media[] infos = dataAccess.getMediaByPool( pool );
        if( infos != null )
        {
            for( Media info : infos )
            {
                hv.add( info.getLabel( ) );
                StringBuffer sb = new StringBuffer(  );
                sb.append( info.getLabel() );
                // The visible entry gets the localized in-loader text and the loader name only
                // when the medium is in a loader.
                if( info.getLoader() != null && info.getLoader().length() > 0 )
                {
                    sb.append( LocalStrings.getString( "RunMediaDialog.Label_In_loader_" ) );
                    sb.append( info.getLoader() );
                }
                vv.add( sb.toString() );
            }
        }
        String[] items = hv.toArray( new String[ hv.size() ] );
        hiddenLabelCBModel.setItems( items );
        // A blank entry is inserted at index 0 of both models, so their indexes stay aligned for
        // fillMediaEventTab.
        hiddenLabelCBModel.insertElementAt( "", 0 );
        String[] visibleItems = vv.toArray( new String[ vv.size() ] );
        visibleLabelCBModel.setItems( visibleItems );
        visibleLabelCBModel.insertElementAt( "", 0 );
        // Installing the model again ensures the combo shows the visible model even if another
        // model was set in between.
        getBandLabelCB().setModel( visibleLabelCBModel );
        if( !visibleLabelCBModel.isEmpty() )
            getBandLabelCB().setSelectedIndex( 0 );
    }

    /**
     * Liefert die FollowUp-Auswahl.
     * 
     * @return der eingetragene Follow-up oder "null", falls keiner gesetzt ist
     */
    public String getFollowUp()
    {
        // Returns the follow-up text, or the text "null" when the field has none.
        String m = getTaskEventPanel().getTaskFollowUpCB().getText();
        if( m == null )
            return "null";

        return m;
    }

}

/*
 * Shows one backup media record in a modal dialog and lets the user edit or delete it. The record
 * is looked up by label through a lazily created MediaDataAccess bound to the dialog's database
 * connection. Opening the window starts a background thread that loads the record into the two
 * property tabs and disables the write buttons when the media sits in a drive. The savesets and
 * read-check tables are filled only the first time their tab is selected. Key, item and button
 * listeners set a shared changed flag. Apply copies the panel fields back into the shared Media
 * object and stores it, OK applies and then closes, and Delete marks the media deleted after
 * checking drive, expiry and lock state.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.client.media.ComponentMedia;
import de.dorrora.sesam.gui.client.renderer.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.renderer.MediaActionCellRenderer;
import de.dorrora.sesam.gui.client.renderer.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.renderer.TimeStampCellRenderer;
import de.dorrora.sesam.gui.client.results.MediaResultsDialog;
import de.dorrora.sesam.gui.client.status.DateCellRenderer;
import de.dorrora.sesam.gui.client.status.DateTimeCellRenderer;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.ResultLbl;
import de.dorrora.swing.AutofitTableColumns;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Implements Runnable so that run() can load the record on the thread that start() creates when
 * the window opens, rather than inside a constructor.
 */
public class MediaDialog extends UpdateableJDialog implements Runnable {
	private static final long serialVersionUID = -8888040099533564416L;
	/**
	 * Owner frame for this dialog; it is also handed to the MediaResultsDialog opened from the
	 * read-check table.
	 */
	SepFrame parent=null;
	
	/**
	 * Label of the media to load. The three-argument constructors set it, fillDialog looks it up,
	 * and Delete_actionPerformed overwrites it with the label field's text.
	 */
	private String label;

	/**
	 * Set by every edit listener and by the clear button. Apply_actionPerformed writes nothing
	 * while it is false and resets it only after a stored update.
	 */
	private boolean changed = false; 
	/**
	 * Set only by digits typed into the loader or slot field. It makes Apply free that loader/slot
	 * position before saving.
	 */
	private boolean positionChanged = false; // control variable for reset loader and slot in media
	/**
	 * Tree whose current node is removed after a deletion when no father is set; only the TabTree
	 * constructor assigns it.
	 */
	private TabTree treePanel;
	/**
	 * Connection used for the data-access object, the title, the remote cleanup command and the
	 * table preference profile.
	 */
	private LocalDBConns dbConnection;
	
	/***
	 * column names of the saveset and read check tables
	 */
	private java.util.Vector<String> savesetColumnNames=null ;
	/**
	 * Both name vectors are built once on first request and reused as the column identifiers of
	 * the matching table model.
	 */
	private java.util.Vector<String> readCheckColumnNames=null ;

	/**
	 * Holds one row per saveset on this media; row elements must follow the savesetXxxCol indices
	 * below.
	 */
	protected ObjectTableModel savesetTableModel = new ObjectTableModel();
	protected ObjectTableModel readCheckTableModel = new ObjectTableModel();

	// control variables to flag table filler that we already have filled the
	// table
	private boolean isSavesetFilled = false;
	/**
	 * These flags make each tab's table load only once per dialog, so switching tabs back and
	 * forth does not add duplicate rows.
	 */
	private boolean isReadCheckFilled = false;
	
	// indices of columns in saveset table
	public static final int savesetTaskCol 		= 0;
	/**
	 * Model column indexes. They must match the order in getSavesetColumnNames and the element
	 * order built in populateSavesetTable, or the renderers attach to the wrong columns.
	 */
	public int sesamDateCol 		= 1;
	public static final int savesetCountCol		= 2;
	public static final int savesetCol 			= 3;
	/**
	 * This cell holds either the placeholder " " or a string "count|label -> label" written by
	 * populateUsedLabelsRow and decoded by DividedTableCellRenderer.
	 */
	public static final int savesetSplitCol 	= 4;
	/**
	 * This column and stateCol receive the same state string; both are drawn by StateCellRenderer.
	 */
	public static final int stateArtCol 		= 5;
	public static final int stateCol 			= 6;
	public static final int startTimCol 		= 7;
	public static final int stopTimCol 			= 8;
	public static final int fdiTypCol 			= 9;
	public static final int blocksCol 			= 10;
	public static final int savesetoriginalCol 	= 11;
	public static final int clientCol 			= 12;
	/**
	 * Stop time of the task's last good full backup, taken from getLastGoodFullJobs; it is null
	 * when the task has no entry.
	 */
	public static final int lastFullCol 		= 13;
	public static final int msgCol 				= 14;
	
	/**
	 * Profile name under which the saveset table layout is loaded in run() and saved on OK.
	 */
	private static final String PROFILE_SAVESET_TABLE	= "saveset_table";
	
	// indices of columns in readCheck table
	private final int readActionCol=0;
	/**
	 * Read-check model column indexes. They must match getReadCheckColumnNames and the element
	 * order in fillReadCheckTable.
	 */
	private final int readCheckDatumCol=1;
	private final int readCheckStateCol=2;
	private final int readCheckMessageCol=3;
	/**
	 * This column is hidden in the constructor but keeps the whole MediaResult, which the details
	 * dialog reads on double-click.
	 */
	private final int readCheckMediaResultCol=4;
	/**
	 * Media list component told about updates and deletions; when it is null, the tree panel is
	 * used for deletion instead.
	 */
	private ComponentMedia father;
	
	// the DAO
	private MediaDataAccess dataAccess = null;
	/**
	 * Created by start() on the first window-opened event and left non-null, so the load runs only
	 * once.
	 */
	Thread runner; // the thread, a MediaDialog runs in 
	/**
	 * Read from Defaults in run(); when it is false, fillDialog leaves the read-check state and
	 * message fields untouched.
	 */
	private boolean readCheckOption = false; 
	private Media media = null;
	/**
	 * Passed with PROFILE_SAVESET_TABLE to TablePreferences when the saveset table layout is
	 * loaded and saved.
	 */
	private final int tableType=5;
	private boolean frameSizeAdjusted = false;
	
	private final javax.swing.JTabbedPane tabbedPane = new javax.swing.JTabbedPane();
	private final MediaDialogPanel1 panel1 = new MediaDialogPanel1();
	private final MediaDialogPanel2 panel2 = new MediaDialogPanel2();
	private final MediaDialogPanel3 panel3 = new MediaDialogPanel3();
	private final MediaDialogPanel4 panel4 = new MediaDialogPanel4();
	/**
	 * Model of the lock combo box, holding the two On/Off strings set in the constructor.
	 */
	private final StringComboBoxModel sperrkzCBModel = new StringComboBoxModel();
	private JPanel buttonPanel = null;
	private final javax.swing.JButton Ok = new javax.swing.JButton();
	private final javax.swing.JButton Apply = new javax.swing.JButton();
	private final javax.swing.JButton Delete = new javax.swing.JButton();
	private final de.dorrora.swing.JCancelButton Cancel = new de.dorrora.swing.JCancelButton();
	/**
	 * EOL date as loaded by fillDialog. Apply puts it back into the editor when the editor yields
	 * no date.
	 */
	private Date initEol;

	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Builds the tabs, buttons, listeners and both table models but loads no data; that waits for
	 * run(). The tab order matters because tabbedPane_stateChanged_Interaction1 treats index 2 as
	 * the savesets tab and index 3 as the read-check tab.
	 */
	public MediaDialog(SepFrame p) {
		parent = p;
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		// 512 by 422 is also the size restored when a property tab is reselected.
		setSize(512,422);
		setVisible(false);
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		tabbedPane.setBounds(9, 0, 490, 316);
		tabbedPane.add(getPanel1());
		getPanel1().getSperrkz().setModel(sperrkzCBModel);
		tabbedPane.add(getPanel2());
		tabbedPane.add(getPanel3());
		tabbedPane.add(getPanel4());
		tabbedPane.setSelectedComponent(getPanel1());
		tabbedPane.setTitleAt(0, LocalStrings.getString("MediaDialog.Pane_Properties_1")); //$NON-NLS-1$
		tabbedPane.setTitleAt(1, LocalStrings.getString("MediaDialog.Pane_Properties_2")); //$NON-NLS-1$
		tabbedPane.setTitleAt(2, LocalStrings.getString("MediaDialog.Pane_Savesets")); //$NON-NLS-1$
		tabbedPane.setTitleAt(3, LocalStrings.getString("MediaDialog.Readable_checks")); //$NON-NLS-1$
		// Two items only, On then Off. fillDialog selects one of them from the media's lock flag.
		String[] tempString = new String[2];
		tempString[0] = LocalStrings.getString("MediaDialog._On"); //$NON-NLS-1$
		tempString[1] = LocalStrings.getString("MediaDialog._Off"); //$NON-NLS-1$
		sperrkzCBModel.setItems(tempString);
		getContentPane().add("South",getButtonPanel()); //$NON-NLS-1$

		// Saved bounds from an earlier session win; the dialog is centred only when none could be
		// restored.
		if ( !Placer.retrieveBounds(this) ) {
			centerScreen();
		}

		// One SymAction instance serves all five buttons, telling them apart by event source.
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		getClearButton().addActionListener(lSymAction);
		// Typing into any of these fields marks the dialog changed; the loader and slot fields
		// additionally filter non-digits.
		SymKey aSymKey = new SymKey();
		getPanel1().getEol().addKeyListener(aSymKey);
		getPanel1().getSlot().addKeyListener(aSymKey);
		getPanel1().getLader().addKeyListener(aSymKey);
		getPanel2().getBarcode().addKeyListener(aSymKey);
		getPanel2().getError().addKeyListener(aSymKey);
		getPanel2().getErrorDelta().addKeyListener(aSymKey);
		getPanel2().getKommentar().addKeyListener(aSymKey);
		getPanel2().getUserCommentTF().addKeyListener(aSymKey);
		SymItem lSymItem = new SymItem();
		getPanel1().getSperrkz().addItemListener(lSymItem);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);
		// Identifiers must be set first, because the column model the getColumn(index) calls below
		// rely on is built from them.
		savesetTableModel.setColumnIdentifiers(getSavesetColumnNames());
		getSavesetTable().setModel(savesetTableModel);
		savesetTableModel.setModelEditable(false);	
		// Each renderer is attached by model index. Changing the column order requires updating
		// these indices together with the row layout.
		getSavesetTable().getColumnModel().getColumn(savesetSplitCol).setCellRenderer(new DividedTableCellRenderer());
		getSavesetTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getSavesetTable().getColumnModel().getColumn(stateArtCol).setCellRenderer(new StateCellRenderer());
		getSavesetTable().getColumnModel().getColumn(stateCol).setCellRenderer(new StateCellRenderer());
		getSavesetTable().getColumnModel().getColumn(sesamDateCol).setCellRenderer(new DateCellRenderer());
		getSavesetTable().getColumnModel().getColumn(startTimCol).setCellRenderer(new DateTimeCellRenderer());
		getSavesetTable().getColumnModel().getColumn(stopTimCol	).setCellRenderer(new DateTimeCellRenderer());	
		getSavesetTable().getColumnModel().getColumn(fdiTypCol).setCellRenderer(new ObjectCellRenderer());
		getSavesetTable().getColumnModel().getColumn(blocksCol).setCellRenderer(new ByteStringCellRenderer());
		getSavesetTable().getColumnModel().getColumn(savesetoriginalCol	).setCellRenderer(new ObjectCellRenderer());
		getSavesetTable().getColumnModel().getColumn(clientCol).setCellRenderer(new ObjectCellRenderer());
		getSavesetTable().getColumnModel().getColumn(msgCol).setCellRenderer(new ObjectCellRenderer());
		// fill and layout readCheckTable
		readCheckTableModel.setColumnIdentifiers(getReadCheckColumnNames());

		getPanel4().getReadCheckTable().setModel(readCheckTableModel);
		getPanel4().getReadCheckTable().getColumnModel().getColumn(readActionCol).setCellRenderer(new MediaActionCellRenderer());
		getPanel4().getReadCheckTable().getColumnModel().getColumn(readCheckDatumCol).setCellRenderer(new TimeStampCellRenderer());
		getPanel4().getReadCheckTable().getColumnModel().getColumn(readCheckStateCol).setCellRenderer(new StateCellRenderer());

		// Hiding keeps the MediaResult in the model while removing it from view, so
		// propertiesButton_actionPerformed can still fetch it by model index.
		TableColumnChooser.hideColumns(getPanel4().getReadCheckTable(), new int[] {readCheckMediaResultCol});
		SymMouse symMouse = new SymMouse();
		// Double-clicks on the read-check table open the detail dialog for the selected row.
		getPanel4().getReadCheckTable().addMouseListener(symMouse);
	}

	/**
	 * Leaves dbConnection and label null, so no record can be loaded through this constructor
	 * alone.
	 */
	public MediaDialog() {
		this((SepFrame)null);
	}
	/**
	 * The title gets the server name in brackets unless the masterMode check on the next line
	 * matches "0".
	 */
	public MediaDialog(SepFrame parent, String itemName, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		if (Globals.getClipped("masterMode")=="0") setTitle(itemName);
		else setTitle(itemName+LocalStrings.getString("MediaDialog.Title_Server_")+dbConnection.serverName+"]"); //$NON-NLS-1$ //$NON-NLS-2$
		label = itemName;
	}
	/**
	 * Variant that ties deletion to a tree panel: after a successful delete, the current node of
	 * that tree is removed.
	 */
	public MediaDialog(SepFrame parent, String itemName, TabTree panel, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		setTitle(itemName+LocalStrings.getString("MediaDialog.Title_Server_")+dbConnection.serverName+"]"); //$NON-NLS-1$ //$NON-NLS-2$
		treePanel = panel;
		label = itemName;
	}
	/**
	 * Variant that reports applied updates and deletions to the owning media component instead of
	 * a tree.
	 */
	public MediaDialog(SepFrame parent, String itemName, ComponentMedia father, LocalDBConns dbConnection) {
		this(parent);
		this.father=father;
		this.dbConnection = dbConnection;
		setTitle(itemName+LocalStrings.getString("MediaDialog.Title_Server_")+dbConnection.serverName+"]"); //$NON-NLS-1$ //$NON-NLS-2$
		label = itemName;
	}
	/**
	 * Centres on the primary screen. For example, a 1920x1080 screen and a 512x422 dialog give
	 * (1920-512)/2 = 704 and (1080-422)/2 = 329.
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
		    (dim.height - abounds.height) / 2);
		requestFocus();
	}
	/**
	 * The null check keeps repeated window-opened events from starting a second loader thread.
	 */
	private void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("MediaDialog.runner"); //$NON-NLS-1$
			runner.start();
		}
	}
	/**
	 * Order matters: the read-check option must be set before fillDialog tests it, and
	 * handleMountState needs the media that fillDialog loads. The table preferences are applied
	 * last, after the wait cursor is cleared.
	 */
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setReadCheckOption(Defaults.getMediaReadCheckOption(dbConnection));
		fillDialog();
		handleMountState();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		TablePreferences.setTablePreferences(getServerConnection(), getSavesetTable(), tableType, PROFILE_SAVESET_TABLE);
	}
	/**
	 * A non-empty drive number from the hardware drive list means the media is mounted. The dialog
	 * then shows a notice and disables OK, Apply and Delete, leaving only Cancel.
	 */
	private void handleMountState() {
		if (getMedia() == null) return;
		String hwDriveNum = getDataAccess().getDriveNumFromHwDrives(getMedia().getLabel());
		if (hwDriveNum != null && hwDriveNum.length()>0) {
			
			String text = LocalStrings.getString("MediaDialog.Label_Change_restricted") +": " //$NON-NLS-1$ //$NON-NLS-2$
				+ LocalStrings.getString("MediaDialog.Label_Mounted_in_drive") + " " + hwDriveNum; //$NON-NLS-1$ //$NON-NLS-2$
			getPanel1().getHwDriveNumLabel().setText(text);
			getPanel1().getHwDriveNumLabel().setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$
			Ok.setEnabled(false);
			Apply.setEnabled(false);
			Delete.setEnabled(false);
		}
	}
    /**
     * Loads the media by label and copies its fields into both property panels. When no media is
     * found, every field stays as built and getMedia() remains null.
     */
    private void fillDialog() {
    	String s="";//$NON-NLS-1$
    	
    	new BlockFormatter();
    	setMedia(getDataAccess().getMedia(label));
		
		if (getMedia() != null) {
			getPanel2().getLabel().setText(getMedia().getLabel());
			getPanel2().getBarcode().setText(getMedia().getBarcode());
			getPanel1().getMediaPool().setText(getMedia().getPool());
			getPanel1().getId().setText(getMedia().getId());
			// A lock flag of "-" maps to the On item and anything else to Off; Apply maps On back
			// to "-" and Off to "+".
			if (getMedia().getLocked().equals("-")) //$NON-NLS-1$
				getPanel1().getSperrkz().setSelectedItem(LocalStrings.getString("MediaDialog.ComboBox_On")); //$NON-NLS-1$
			else
				getPanel1().getSperrkz().setSelectedItem(LocalStrings.getString("MediaDialog.ComboBox_Off")); //$NON-NLS-1$
			
			s = getMedia().getSesamDate();
			// A missing date falls back to a fixed timestamp string so that the conversion below
			// always receives input.
			if (s==null)s="2000-01-01 00:00:00";//$NON-NLS-1$
			Date d = DateUtils.timeStampStrToDate(s);
			// Only the date part is shown for this field, while EOL below keeps a full Date in its
			// editor.
			s = DateUtils.dateToDateStr(d);
			
			getPanel1().getSichtag().setText(s);
			s = getMedia().getEol();
			if (s==null)s="2000-01-01 00:00:00";//$NON-NLS-1$
			d = DateUtils.timeStampStrToDate(s);
			// Kept so Apply can restore the editor when its content cannot be read as a date.
			initEol = d;
			getPanel1().getEol().setDate(d);
			getPanel1().getDriveNum().setText(getMedia().getDriveNum());
			getPanel1().getFolgekass().setText(getMedia().getSequence());
			getPanel1().getKasstyp().setText(getMedia().getMediaType());
			getPanel1().getLader().setText(getMedia().getLoader());
			getPanel1().getSlot().setText(getMedia().getSlot());
			getPanel1().getStoragePool().setText(getMedia().getLocation());
			populateLabeledProgressBar();
			String eomState = LocalStrings.getString("MediaDialog.Button_Yes"); //$NON-NLS-1$
			// Only "n" in either case shows No; "y" and any other value show Yes.
			if (getMedia().getEomState().equalsIgnoreCase("n") ) eomState = LocalStrings.getString("MediaDialog.Button_No"); //$NON-NLS-1$ //$NON-NLS-2$
			getPanel2().getEomState().setText(eomState);
			getPanel2().getError().setText(getMedia().getError());
			getPanel2().getErrorDelta().setText(getMedia().getErrorDelt());
			getPanel2().getUseCount().setText(getMedia().getUseCount());
			getPanel2().getDuplFlag().setText(getMedia().getDuplflag());
			getPanel2().getKommentar().setText(getMedia().getComment());
			getPanel2().getUserCommentTF().setText(getMedia().getUserComment());
			// Read-check state and message are shown only when the server option is on.
			if (isReadCheckOption()) {
				String state = getMedia().getReadcheckState();
				if (state != null && state.length()!=0) {
					StateCellRenderer stateCellRenderer = new StateCellRenderer();
					JLabel label = getPanel4().getReadcheckState();
					// The raw state is translated to display text first, and the colour is chosen
					// from that text, so icon and border share the state's colour.
					String stat = stateCellRenderer.getMediaValue(state);
					label.setText(stat);
					Color col = stateCellRenderer.getMediaActionColor(stat);
					boolean useRectangle = true;
					ColorizedIcon icon = new ColorizedIcon(col, useRectangle);
					label.setIcon(icon);
					LineBorder lineBorder = new com.symantec.itools.javax.swing.borders.LineBorder();
					lineBorder.setLineColor(col.darker());
					lineBorder.setThickness(1);
					lineBorder.setRoundedCorners(true);
					label.setBorder(lineBorder);
				}
				else {
					// With no stored state, only the label colour changes here; the label text is
					// not set.
					state=LocalStrings.getString("MediaDialog.State_Unchecked");
					getPanel4().getReadcheckState().setForeground(Color.gray);
				}
				getPanel4().getReadcheckMessage().setText(getMedia().getReadcheckMsg());
			}
		}
	}
	/**
	 * The progress bar maximum is the capacity for this media type from the capacities table, and
	 * its value is the media's filled amount. An EOM state of "y" forces the bar to full, even if
	 * the filled value is lower. The text shows the filled amount in MB, and the tooltip shows
	 * "filled of total".
	 */
	private void populateLabeledProgressBar() {
		// keep the max size of media in capacities table
		String mediaSize = getDataAccess().getMaxSizeFromCapacities(getMedia().getMediaType());
		getPanel2().getLabeledProgressBar().setMaximum(mediaSize);
		// get filled-size from media
		getPanel2().getLabeledProgressBar().setValue(getMedia().getFilled());
		if (getMedia().getEomState().equalsIgnoreCase("y")) { 
			getPanel2().getLabeledProgressBar().setValue(mediaSize);
		}
		BlockFormatter formatter = new BlockFormatter();
		String gefuellt = formatter.formatBlocksInMB(getMedia().getFilled()) ;
		String gesamt = formatter.formatBlocksInMB(mediaSize); 
		getPanel2().getLabeledProgressBar().setText(gefuellt);
		getPanel2().getLabeledProgressBar().setToolTipText(gefuellt + LocalStrings.getString("MediaDialog.Label_Of_") + gesamt);
	}	
	
	/**
	 * Fifteen headers in the same order as the savesetXxxCol indices; a new column must be added
	 * here, in the indices and in populateSavesetTable together.
	 */
	private  Vector<String> getSavesetColumnNames() {
		if (savesetColumnNames == null) {
			savesetColumnNames = new Vector<String>();
			savesetColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Task"));	//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"));		//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Count"));	//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Saveset"));	//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Split")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_StateArtId"));//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State"));		//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time"));		//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time"));	//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Type"));		//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Block_size"));	//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_SavesetOriginal"));	//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Client"));	//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Last_full"));	//$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Message"));		//$NON-NLS-1$
		}
		return savesetColumnNames;
	}	
	/**
	 * Called only while isSavesetFilled is false, so the model is still empty. The last-full
	 * lookup is built first because every row needs it.
	 */
	private void fillSavesetTable() {
		// table model reset is not necessary, as it was unfilled before 
		// prepare a hashtable of tasks and the stop time
		// of their last good full backup
		Hashtable<String, String> lastGoodFullJobsHash = getLastGoodFullJobs(dbConnection);
		populateSavesetTable(lastGoodFullJobsHash);
		populateUsedLabelsRow();
		// set the control variable true
		isSavesetFilled = true;
	}
	/**
	 * Adds one row of fifteen elements per Result found for the label currently in the label
	 * field. Empty or missing date strings become null cells, which the date renderers receive
	 * as-is.
	 */
	private void populateSavesetTable(Hashtable<String, String> lastGoodFullJobsHash) {
		String label = getPanel2().getLabel().getText();
		Result[] results = getDataAccess().getResultsByLabel(label);
		Vector<Serializable> data=null;
		if(results != null){
			for(int i=0;i<results.length;i++){
				Date date =null;
				Result result = results[i];
				data = new Vector<Serializable>();
				
				data.addElement(result.getTask());
				if (result.getSesamDate() != null && result.getSesamDate().length()!=0) {
					date = DateUtils.timeStampStrToDate(result.getSesamDate());
				}
				else date = null;
				data.addElement(date);
				// The count is parsed as an int, so a non-numeric count raises
				// NumberFormatException out of this method.
				data.addElement(Integer.parseInt(result.getCnt()));
				data.addElement(result.getSaveset());
				// Placeholder for the split column; populateUsedLabelsRow replaces it when the
				// saveset spans labels, and the renderer shows it as No otherwise.
				data.addElement(" "); //$NON-NLS-1$
				data.addElement(StateString.getStateString(result.getState()));
				data.addElement(StateString.getStateString(result.getState()));
				if (result.getStartTime() != null && result.getStartTime().length()!=0) {
					date = DateUtils.timeStampStrToDate(result.getStartTime());
				}
				else date = null;

				data.addElement(date);
				if (result.getStopTim() != null && result.getStopTim().length()!=0) {
					date = DateUtils.timeStampStrToDate(result.getStopTim());
				}
				else date = null;
				data.addElement(date);
				data.addElement(result.getFdiType());
				// A missing block count becomes Integer 0, an unparsable one becomes Long -1, and
				// any other value becomes the parsed Long.
				if (result.getBlocks()!=null) {
					try {
						data.addElement(Long.parseLong(result.getBlocks()));
					}
					catch (NumberFormatException e) {
						data.addElement(new Long(-1));
					}
				}
				else data.addElement(0); 
				data.addElement(result.getOriginalSaveset());
				data.addElement(result.getClient());
				// The lookup key is the task name; tasks without a good full backup get a null
				// cell.
				data.addElement(lastGoodFullJobsHash.get(result.getTask()));
				data.addElement(result.getMsg());
				savesetTableModel.addRow(data);
			}
		}
	}
	/**
	 * Finds every label each saveset in the table was written to and stores "count|labels" in its
	 * split column. For example, a saveset on labels A and B becomes "2|A -> B".
	 */
	private void populateUsedLabelsRow() {
		// collect all savesets of the table
		int rowCount = savesetTableModel.getRowCount();
		Vector<String> savesetVector = new Vector<String>();
		for (int i=0;i<rowCount;i++) {
			String saveset = String.valueOf(savesetTableModel.getValueAt(i, savesetCol));
			savesetVector.add(saveset);
		}
		String[] savesets = savesetVector.toArray(new String[savesetVector.size()]);
		// With no rows there is nothing to look up, so the data-access call is skipped.
		if (savesets.length == 0) return;
		ResultLbl[] resultLbls = getDataAccess().getResultLbls(savesets);
		if (resultLbls.length == 0) return;
		
		Hashtable<String, Vector<String>> resultLblHash = new Hashtable<String, Vector<String>>();
		for (int j=0;j < resultLbls.length;j++) {
			ResultLbl resultLbl = resultLbls[j];
			String key = resultLbl.getSaveset();
			Vector<String> labelVector = resultLblHash.get(key);
			// The first label seen for a saveset starts a new vector; later ones append in the
			// order the data access returns them.
			if (labelVector == null) labelVector = new Vector<String>();
			labelVector.add(resultLbl.getLabel());			
			resultLblHash.put(key, labelVector);
		}
		
		for (int i=0;i<rowCount;i++) {
			String saveset = String.valueOf(savesetTableModel.getValueAt(i, savesetCol));
			
			Vector<String> labelVector = resultLblHash.get(saveset);
			if (labelVector!=null) {
				StringBuffer sb = new StringBuffer();
				Iterator<String> iterator = labelVector.iterator();
				while (iterator.hasNext()) {
					String lbl = iterator.next();
					sb.append(lbl);
					sb.append(" -> ");
				}	
				// Removes the trailing " -> " (four characters) left after the last label, as in
				// "A -> B -> " becoming "A -> B".
				if(sb.length() > 3)sb.setLength(sb.length() - 4);
				savesetTableModel.setValueAt(String.valueOf(labelVector.size()+"|"+sb.toString()), i, savesetSplitCol);
			}
		}
	}	
	/**
	 * The fifth header is empty because that column only carries the MediaResult object and is
	 * hidden.
	 */
	private  Vector<String> getReadCheckColumnNames() {
		if (readCheckColumnNames == null) {
			readCheckColumnNames = new Vector<String>();
 			readCheckColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Action"));		//$NON-NLS-1$
			readCheckColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Date"));		//$NON-NLS-1$
			readCheckColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_State"));		//$NON-NLS-1$
			readCheckColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Message"));		//$NON-NLS-1$
			readCheckColumnNames.addElement(""); // invisible //$NON-NLS-1$
		}
		return readCheckColumnNames;
	}
	/**
	 * Adds one row per MediaResult found for the current label: action, start Timestamp, state,
	 * message and the result object itself for the hidden column.
	 */
	private void fillReadCheckTable() {
		// no reset of table model necessary as it was unfilled before 
		MediaResult[] mediaResults = null;
		String label = getPanel2().getLabel().getText();
		mediaResults = getDataAccess().getMediaResultsByLabel(label);
		Vector data=null;
		if(mediaResults != null){
			for(int i=0;i<mediaResults.length;i++){
				MediaResult result = mediaResults[i];
				data = new Vector();
				String s = result.getStartTime();
				Timestamp startTim = TimeUtils.makeTimestamp(s);
				data.addElement(result.getAction());
				DateUtils.timeStampStrToDate(s);
				data.addElement(startTim);
				data.addElement(result.getState());
				data.addElement(result.getMessage());
				data.addElement(result);
				readCheckTableModel.addRow(data);
			}
		}
		// set the control variable true
		isReadCheckFilled = true;
	}		
	/**
	 * Dispatches by comparing the event source with each button instance; the clear button is
	 * fetched from panel 2 on every event.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
			else if (object == Apply)
				Apply_actionPerformed(event);
			else if (object == Delete)
				Delete_actionPerformed(event);
			else if (object == Cancel)
				cancel_actionPerformed(event);
			else if (object == getClearButton())
				ClearButton_actionPerformed(event);
		}
	}
	/**
	 * Closes only when Apply reports success. Otherwise the dialog stays open with the user's
	 * edits, and the saveset table layout is saved only on the closing path.
	 */
	private void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Apply_actionPerformed(event)) {
			Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			TablePreferences.saveTablePreferences(getServerConnection(), getSavesetTable(), tableType, PROFILE_SAVESET_TABLE);
			doDisposeAction();
		} else {
			Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}	
	}
	/**
	 * Saves the edited fields and returns whether the dialog may close. With nothing changed it
	 * returns true without writing anything. It returns false when the EOL editor holds no
	 * date (the loaded EOL from initEol is put back and the editor gets focus) or when the
	 * update is not stored.
	 */
	private boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {
		if (!changed) return true;
		// The loader/slot reset runs before the EOL check, and its flag is cleared right away, so
		// a later early return does not repeat the reset. It requires both trimmed values to be
		// non-empty.
		if (positionChanged) {
			String aLader = getPanel1().getLader().getText().trim();
			String aSlot  = getPanel1().getSlot().getText().trim();
			if ( aLader.length() > 0 && aSlot.length() > 0 )
				getDataAccess().resetLaderAndSlotFromMedia(aLader, aSlot);
			positionChanged = false;
		}

		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		FormatedDate fd = new FormatedDate();
		Date eolDate = null;
		String eolTag = null;	
		// flag success 
		boolean success=false;
//		fill media with panel contents
		getMedia().setLabel(getPanel2().getLabel().getText());
		getMedia().setBarcode(getPanel2().getBarcode().getText());
		getMedia().setPool(getPanel1().getMediaPool().getText());
		getMedia().setId(getPanel1().getId().getText());
		// On maps to "-" and Off to "+", the reverse of the mapping in fillDialog.
		if (getPanel1().getSperrkz().getSelectedItem().equals(LocalStrings.getString("MediaDialog.ComboBox_On")))  //$NON-NLS-1$
			getMedia().setLocked("-"); //$NON-NLS-1$
		else
			getMedia().setLocked("+"); //$NON-NLS-1$

		// A null date from the editor aborts the save before anything is written. The stored EOL
		// is shown again and changed stays true.
		eolDate = getPanel1().getEol().getDate();
		if (eolDate == null){
			getPanel1().getEol().setDate(initEol);
			getPanel1().getEol().requestFocus();
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		// The EOL is stored as text in the format produced by FormatedDate.toTableFormat.
		eolTag = fd.toTableFormat(eolDate);
		getMedia().setEol(eolTag);
		getMedia().setDriveNum(getPanel1().getDriveNum().getText());
		getMedia().setSequence(getPanel1().getFolgekass().getText());
		getMedia().setMediaType(getPanel1().getKasstyp().getText());
		// just in case of empty string set loader to null
		String loader = getPanel1().getLader().getText();
		// An empty field is stored as the four-letter string "null", not as a Java null; slot and
		// comment below follow the same rule.
		if 	("".equals(loader) ) loader = "null";//$NON-NLS-1$ //$NON-NLS-2$
		getMedia().setLoader(loader);
		// just in case of empty string set slot to null
		String slot = getPanel1().getSlot().getText();
		if 	("".equals(slot) ) slot = "null"; //$NON-NLS-1$ //$NON-NLS-2$
		getMedia().setSlot(slot);
		getMedia().setError(getPanel2().getError().getText());
		getMedia().setErrorDelt(getPanel2().getErrorDelta().getText());
		getMedia().setUseCount(getPanel2().getUseCount().getText());
		getMedia().setDuplflag(getPanel2().getDuplFlag().getText());
		// just in case of empty string set comment to null
		String  comment = getPanel2().getKommentar().getText();
		if 	("".equals(comment) ) comment = "null"; //$NON-NLS-1$ //$NON-NLS-2$
		getMedia().setComment(comment);
		getMedia().setUserComment(getPanel2().getUserCommentTF().getText());
		// set old label name as key .. is actually the same (cannot be different in dialog)
		getMedia().setOriginalLabel(getMedia().getLabel());
		// When the update fails, changed stays true, so a later Apply or OK retries the whole
		// write.
		success = getDataAccess().updateMedia(getMedia());
		if (!success) {
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
        // If we have a father we must explicitly inform him of the updated entry
        if (success && father != null) father.modifyCurrentEntry(getMedia());
		// Only a stored update clears the flag; the next Apply then returns true without writing
		// anything.
		changed = false;
		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}
	/**
	 * Deletion re-reads the media from the database instead of using the edited fields. It refuses
	 * while the media is in a drive, and it asks for confirmation only when the EOL date has
	 * passed and the lock flag is "+". A confirmed delete sets the flag to "X", sends a
	 * cleanUpDisk remote command for the label, updates the tree or father, and closes the dialog.
	 */
	private void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		// Do we have to delete label? Ensure that no STILL globally used label is deleted
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (father == null) treePanel.getSelectionPathNode();
		
		String driveNum = null;
		String locked = null;
		String typ = null;
		String text;
		boolean isInDrive = false;
		String over = null;
		label = getPanel2().getLabel().getText(); 
		// Fresh values are needed because unsaved edits in the panels must not decide whether
		// deletion is allowed.
		setMedia(getDataAccess().getMedia(label));
		if (getMedia() != null) {
			over = getMedia().getEol();
			locked = getMedia().getLocked();
			typ = getMedia().getMediaType();
		}
		label = getPanel2().getLabel().getText(); 
		driveNum = getDataAccess().getDriveNumFromHwDrives(label);
		if (driveNum != null && driveNum.length()>0) {
			isInDrive=true;
		}
		if (!isInDrive) {
			FormatedDate fd = new FormatedDate();
			GregorianCalendar current = new GregorianCalendar();
			// Without a stored EOL, the date shown on the first tab at midnight is used as the
			// expiry instead.
			if (over == null) { 
				over = fd.toDB(getPanel1().getSichtag().getText()) + " 00:00:00"; //$NON-NLS-1$
			}
			 GregorianCalendar overGregor = DateUtils.timeStampToGregorianCalendar(over);
			boolean overIsOlder=overGregor.before(current);
			boolean isToDelete = false;
			text = null;
			// Four cases: expired and "+" may be deleted; expired and "-" is write-protected; not
			// expired and "+" is still locked; not expired and "-" gets both messages.
			if (overIsOlder && locked.equals("+")) //$NON-NLS-1$ // locking-date exceeded, no lock
				isToDelete = true;
			else if (overIsOlder && locked.equals("-")) { //$NON-NLS-1$// locking-date exceeded, still lock -->
				isToDelete = false;
				text = LocalStrings.getString("MediaDialog._It_is_write_protected"); //$NON-NLS-1$
			}
			else if (!overIsOlder && locked.equals("+")) { //$NON-NLS-1$// locking-date still in future, no lock
				isToDelete = false;
				text = LocalStrings.getString("MediaDialog._Media_is_still_locked"); //$NON-NLS-1$
			}
			else if (!overIsOlder && locked.equals("-")) { //$NON-NLS-1$// locking-date still in future, still lock
				isToDelete = false;
				text = LocalStrings.getString("MediaDialog._It_is_write_protected")+LocalStrings.getString("MediaDialog._Media_is_still_locked"); //$NON-NLS-1$ //$NON-NLS-2$
			}
				
			if (isToDelete) {
				String string1 = LocalStrings.getString("MediaDialog.Button_Yes"); //$NON-NLS-1$
				String string2 = LocalStrings.getString("MediaDialog.Button_No"); //$NON-NLS-1$
				Object[] options = { string1, string2 };
				int answer = JXOptionPane.showOptionDialog(this,
					LocalStrings.getString("MediaDialog.Dialog_Do_you_really_want_to_delete_this_media"), //$NON-NLS-1$
					getPanel2().getLabel().getText()+LocalStrings.getString("MediaDialog._delete"), //$NON-NLS-1$
					JXOptionPane.YES_NO_OPTION,
					JXOptionPane.QUESTION_MESSAGE,
					null,
					options,
					string2);
				// Index 0 is the first option, the Yes text.
				if (answer == 0) { //delete
					String sperrkz="X"; //$NON-NLS-1$
					String label = getPanel2().getLabel().getText(); 
					boolean success = getDataAccess().updateMedia(sperrkz, label);
					// The remote cleanup command is sent whether or not the flag update succeeded;
					// only the tree or list update below depends on success.
					SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
					srs.makeCommandString("A", "cleanUpDisk", "", "", "", getPanel2().getLabel().getText(), "", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$
					srs.callRemoteShel();
					if (success) {
						if (father == null) {
							treePanel.removeCurrentNode();
							repaint();
						}
						else {
                            // ensure that the consistency remains 
                            try { father.removeCurrentEntry(); } catch (Exception e) {}
						}	
					}
					// The dialog closes after any confirmed deletion, including one whose flag
					// update failed.
					doDisposeAction();
				}
			}
			else {
				JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("MediaDialog.Dialog_Permission_denied_to_delete_media")+ text, //$NON-NLS-1$
					LocalStrings.getString("MediaDialog.Dialog_Media_")+getPanel2().getLabel().getText() + //$NON-NLS-1$
					LocalStrings.getString("MediaDialog.Dialog_Permission_denied"), //$NON-NLS-1$
					JXOptionPane.INFORMATION_MESSAGE);
			}
		}
		else {
			JXOptionPane.showMessageDialog(this,
				LocalStrings.getString("MediaDialog.Dialog_Permission_denied_to_delete_media_it_is_still_in_drive_")+driveNum, //$NON-NLS-1$
				LocalStrings.getString("MediaDialog.Dialog_Media_")+getPanel2().getLabel().getText() + //$NON-NLS-1$
				LocalStrings.getString("MediaDialog.Dialog_Permission_denied"), //$NON-NLS-1$
				JXOptionPane.INFORMATION_MESSAGE);
		}
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * Closes without applying, so unsaved edits are discarded.
	 */
	void cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}
	/**
	 * Empties the comment and marks the dialog changed; on Apply the empty comment is stored as
	 * "null".
	 */
	void ClearButton_actionPerformed(java.awt.event.ActionEvent event) {
		getPanel2().getKommentar().setText(""); //$NON-NLS-1$
		changed = true;
	}
	/**
	 * Opens the detail dialog for the selected read-check row. The view row is converted to a
	 * model row because sorting can reorder rows, and the MediaResult is read from the hidden
	 * column.
	 */
	private void propertiesButton_actionPerformed() {
		int row = getPanel4().getReadCheckTable().getSelectedRow();
		int column = readCheckMediaResultCol;
		// convert the viewindex of the seleced rows to the modelindex for
		// addressing the the model's data
		int actualRow = getPanel4().getReadCheckTable().getActualRowAt(row);
		MediaResult result = (MediaResult)(readCheckTableModel.getValueAt(actualRow,column));
		MediaResultsDialog dlg = new MediaResultsDialog(parent, result, dbConnection);
	    dlg.setVisible(true);
	}		

	/**
	 * Each watched field sets the changed flag through its own handler; only the loader and slot
	 * handlers can reject a key.
	 */
	class SymKey extends java.awt.event.KeyAdapter {
		public void keyTyped(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == getPanel1().getEol())
				eol_keyTyped(event); 
			if (object == getPanel1().getSlot())
				slot_keyTyped(event); 
			if (object == getPanel1().getLader())
				lader_keyTyped(event); 
			if (object == getPanel2().getError())
				error_keyTyped(event);
			if (object == getPanel2().getErrorDelta())
				errorDelta_keyTyped(event);
			if (object == getPanel2().getKommentar())
				kommentar_keyTyped(event);
			// Only the barcode test is joined by else. Because an event source matches at most one
			// field, each event still reaches exactly one handler.
			if (object == getPanel2().getUserCommentTF())
				user_comment_keyTyped(event); 
			else if (object == getPanel2().getBarcode())
				barcode_keyTyped(event); 
		}
	}
	private void eol_keyTyped(java.awt.event.KeyEvent event) {
		changed = true;
	}
	private void barcode_keyTyped(java.awt.event.KeyEvent event) {
		changed = true;
	}

	private void slot_keyTyped(java.awt.event.KeyEvent event) {
		handleDigit_keyTyped(event);
	}
	private void lader_keyTyped(java.awt.event.KeyEvent event) {
		handleDigit_keyTyped(event);
	}
	/**
	 * StringControl.digitStringControl returns true for a character to reject. Consuming the event
	 * keeps that character out of the field and leaves both flags unchanged.
	 */
	private void handleDigit_keyTyped(java.awt.event.KeyEvent event) {
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.digitStringControl(c); 
		if (invalidChar) {
			event.consume();
			return;
		}
		positionChanged = true;
		changed = true;
	}
	void error_keyTyped(java.awt.event.KeyEvent event) {
			changed = true;
	}
	void errorDelta_keyTyped(java.awt.event.KeyEvent event) {
			changed = true;
	}
	void kommentar_keyTyped(java.awt.event.KeyEvent event) {
			changed = true;
	}
	void user_comment_keyTyped(java.awt.event.KeyEvent event) {
			changed = true;
	}
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == getPanel1().getSperrkz())
				sperrkz_itemStateChanged(event);
		}
	}
	/**
	 * Only SELECTED counts as a change, so the deselect event for the old item does not mark it a
	 * second time.
	 */
	void sperrkz_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED)
			changed = true;
	}
	/**
	 * Opening the window starts the background load, and closing through the window frame disposes
	 * the dialog the same way Cancel does.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaDialog.this)
				MediaDialog_windowOpened(event);
		}
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaDialog.this)
				MediaDialog_windowClosing(event);
		}
	}
	/**
	 * Failures while starting the loader or moving focus are swallowed, so the dialog still opens.
	 * Focus goes to Cancel.
	 */
	private void MediaDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			start();
		} catch (Exception e) {
		}
		try {
			Cancel.requestFocus();
		} catch (Exception e) {
		}
	}
	private void MediaDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}
	class SymMouse extends java.awt.event.MouseAdapter {
		public void mouseClicked(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			if (object == getPanel4().getReadCheckTable())
				readCheckTable_mouseClicked(event);
		}
	}
	/**
	 * A click with no selected cell beeps. A double-click on a selected cell opens the details,
	 * and a single click on a selected cell does nothing.
	 */
	void readCheckTable_mouseClicked(java.awt.event.MouseEvent event) {
		if (event.getClickCount() > 0){
			int selectedColumn = getPanel4().getReadCheckTable().getSelectedColumn();	
			int selectedRow = getPanel4().getReadCheckTable().getSelectedRow();		
			if(selectedRow <0  || selectedColumn <0 ){
				Toolkit.getDefaultToolkit().beep();
			} else {
				if (event.getClickCount() > 1) {
					getPanel4().getReadCheckTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					propertiesButton_actionPerformed();
					getPanel4().getReadCheckTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}			
			}
		}
	}	
	/**
	 * Decodes split-column values: null shows nothing; " " or "0" shows No; "1|..." shows No with
	 * a one-part tooltip; "n|labels" shows n with the parts text and lists the labels in the
	 * tooltip.
	 */
	class DividedTableCellRenderer extends DefaultTableCellRenderer{

		private static final long serialVersionUID = 8453049581540445211L;
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    	
			// Colours follow the table's selection state, as the default renderer would, because
			// this method replaces the default.
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			setFont(new Font("Tahoma", Font.PLAIN, 11));
	    	
	    	if (value==null){
	    		setText(""); //$NON-NLS-1$
	    	}
	    	else if (value.equals(" ") || value.equals("0")){ //$NON-NLS-1$ //$NON-NLS-2$
				setText(LocalStrings.getString("MediaDialog._No")); //$NON-NLS-1$
				setToolTipText(LocalStrings.getString("MediaDialog._No")); //$NON-NLS-1$
	    	}
	    	else {
	    		String val = value.toString();
	    		StringTokenizer st = new StringTokenizer(val, "|"); //$NON-NLS-1$
	    		try {
	    			String num = st.nextToken();
	    			String drives = st.nextToken();
	    			if (num.equals("1")){ //$NON-NLS-1$
	    				setText(LocalStrings.getString("MediaDialog._No"));	//$NON-NLS-1$
	    				setToolTipText(LocalStrings.getString("MediaDialog.One_Part"));	//$NON-NLS-1$
	    			} 
	    			else {
	    				setText(num + LocalStrings.getString("MediaDialog._Parts"));	//$NON-NLS-1$
	    				setToolTipText(drives);
	    			}
	    		}
	    		catch (Exception e) {
					// values without both tokens are ignored
				}
	    	}
			// Opaque so the background set above is painted.
			setOpaque(true);
			return this;
		}

	}
	class SymChange implements javax.swing.event.ChangeListener {
		public void stateChanged(javax.swing.event.ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabbedPane)
				tabbedPane_stateChanged(event);
		}
	}
	private void tabbedPane_stateChanged(javax.swing.event.ChangeEvent event) {
		tabbedPane_stateChanged_Interaction1(event);
	}
	/**
	 * Delete is enabled only on the first tab. The savesets and read-check tabs widen the dialog
	 * to 720 and fill their table on the first visit; any other tab restores the width to 512.
	 */
	private void tabbedPane_stateChanged_Interaction1(ChangeEvent event) {
		Delete.setEnabled(tabbedPane.getSelectedIndex()== 0);
		if ( tabbedPane.getSelectedIndex() == 2 ) {
			if ( !isSavesetFilled )
				fillSavesetTable();
			setSize(720,422);
		}
		else if ( tabbedPane.getSelectedIndex() == 3 ) {
			if ( !isReadCheckFilled ) {
				fillReadCheckTable();
				autoResizeColumWidths(getPanel4().getReadCheckTable());
				// Selects the first row so that a selection is present for the double-click
				// handler.
				getPanel4().getReadCheckTable().getSelectionModel().setSelectionInterval(0, 0);
			}
			setSize(720,422);
		}	
		else setSize(512,422);
	}

	/**
	 * Sizes each column to its widest content, header text included, plus 4 pixels of padding,
	 * without forcing the columns to fill the table width.
	 */
	private void autoResizeColumWidths(SortableTable table) {
		boolean includeColumnHeaderWidth = true;
		int columnPadding = 4;
		boolean fit = false;
		AutofitTableColumns.autoResizeTable(table, includeColumnHeaderWidth, columnPadding, fit);
	}
	
	/**
	 * Bounds are saved before dispose so the next dialog can restore them through
	 * Placer.retrieveBounds. Any exception is ignored, so closing does not fail.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}
	String getCVSId() {
		String cvsId = "$Id: MediaDialog.java,v 1.92 2010/09/08 11:20:41 dev Exp $"; //$NON-NLS-1$
		return cvsId;
	}
	public Media getMedia() {
		return media;
	}
	public void setMedia(Media media) {
		this.media = media;
	}
	private MediaDialogPanel1 getPanel1() {
		return panel1;
	}
	private MediaDialogPanel2 getPanel2() {
		return panel2;
	}
	private MediaDialogPanel3 getPanel3() {
		return panel3;
	}
	private MediaDialogPanel4 getPanel4() {
		return panel4;
	}
	private ToolTipSortableTable getSavesetTable() { 
		return getPanel3().getSavesetTable();
	}
	/**
	 * Created on first use with the current connection, so dbConnection must already be set when
	 * the first load runs.
	 */
	private MediaDataAccess getDataAccess(){
		if (dataAccess==null){
			dataAccess = new MediaDataAccess(getServerConnection());
		}
		return dataAccess; 
	}
	private LocalDBConns getServerConnection(){
		return dbConnection;
	}
	private void setReadCheckOption(boolean readCheckOption) {
		this.readCheckOption = readCheckOption;
	}
	private boolean isReadCheckOption() {
		return readCheckOption;
	}
	/**
	 * Built once. FlowLayout right-aligns the buttons in the order OK, Apply, Delete, Cancel.
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
			buttonPanel.setBounds(11, 324, 485, 35);
			Ok.setText(LocalStrings.getString("MediaDialog.Button_Ok")); //$NON-NLS-1$
			buttonPanel.add(Ok);
			Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Ok.setBounds(145, 5, 51, 25);
			Apply.setText(LocalStrings.getString("MediaDialog.Button_Apply")); //$NON-NLS-1$
			buttonPanel.add(Apply);
			Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Apply.setBounds(201, 5, 107, 25);
			Delete.setText(LocalStrings.getString("MediaDialog.Button_Delete")); //$NON-NLS-1$
			buttonPanel.add(Delete);
			Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Delete.setBounds(313, 5, 83, 25);
			Cancel.setText(LocalStrings.getString("MediaDialog.Button_Cancel")); //$NON-NLS-1$
			buttonPanel.add(Cancel);
			Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Cancel.setBounds(401, 5, 79, 25);
		}
		return buttonPanel;
	}	
	/**
	 * Queries all clients with "*". Each element is read as a String array of {task, stop time},
	 * and a later element for the same task replaces an earlier one in the map.
	 */
	private Hashtable<String, String> getLastGoodFullJobs(LocalDBConns dbConnection) {
		String chosenClient="*"; //$NON-NLS-1$
		Hashtable<String, String> hash = new Hashtable<String, String>();
		String task = null;
		String stopTim = null;
		Vector models = getDataAccess().getTaskAndMaxStopTimeFromResults(chosenClient, false);
		if (models != null) {
			for (int i=0;i<models.size();i++) {
				String[] model =(String[]) models.elementAt(i);
				task=	model[0];
				stopTim = model[1];
				hash.put(task, stopTim);
			}
		}
		return hash;
	}	
	/**
	 * The clear button belongs to panel 2, next to the comment field it empties.
	 */
	private JButton getClearButton() {
		return getPanel2().getClearButton();
	}	

	class SaveSetTableModel extends com.jidesoft.grid.DefaultContextSensitiveTableModel {

		private static final long serialVersionUID = 659150051390953515L;

		@Override
		public Class<?> getCellClassAt(int row, int column) {
			switch (column) {
			case 7:
				return Date.class;
			case 8:
				return Date.class;
			default:
				return String.class;
			}
		}
	}


	class ReadCheckTableModel extends com.jidesoft.grid.DefaultContextSensitiveTableModel {

		private static final long serialVersionUID = 8457427505283618897L;

		@Override
		public Class<?> getCellClassAt(int row, int column) {
			switch (column) {
			case 1:
				return Date.class;
			default:
				return String.class;
			}
		}
	}	
	
}

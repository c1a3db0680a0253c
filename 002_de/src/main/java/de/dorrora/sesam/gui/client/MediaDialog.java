/*
 * Shows one storage medium in a modal dialog with four tabs (two property tabs, a saveset table
 * and a read-check table), and lets the user edit, save or delete it. The constructors build the
 * tabs, table models and renderers and wire one dispatcher listener per event kind. Opening the
 * window starts a background thread that reads the read-check option, loads the Media record by
 * label and fills the property fields. The two tables are filled only the first time their tab is
 * selected. Key and combo-box listeners set the changed and positionChanged flags, which Apply
 * checks before writing the Media back through MediaDataAccess.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.client.media.ComponentMedia;
import de.dorrora.sesam.gui.client.renderer.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.renderer.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.renderer.TimeStampCellRenderer;
import de.dorrora.sesam.gui.client.status.DateTimeCellRenderer;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.ResultLbl;
import de.dorrora.swing.AbstractCellEditor;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class MediaDialog extends UpdateableJDialog implements Runnable {

	private static final long serialVersionUID = -8888040099533564416L;
	/**
	 * Owning frame; also passed as the parent of the MediaResultsDialog opened from the read-check
	 * table.
	 */
	SepFrame parent = null;
	/**
	 * Medium label used by fillDialog to load the record; Delete overwrites it with the current
	 * text of the label field.
	 */
	private String label;
	/**
	 * Set by the key, item and clear handlers; while false, Apply returns true at once and writes
	 * nothing.
	 */
	private boolean changed = false;
	/**
	 * Set only when a digit is typed into the loader or slot field; Apply then resets that loader
	 * and slot position before it saves.
	 */
	private boolean positionChanged = false;
	private TabTree treePanel;
	private LocalDBConns dbConnection;
	private Vector savesetColumnNames = null;
	private Vector readCheckColumnNames = null;
	protected ObjectTableModel savesetTableModel = new ObjectTableModel();
	protected ObjectTableModel readCheckTableModel = new ObjectTableModel();
	/**
	 * Each flag makes its table fill only once, on the first selection of its tab, so later tab
	 * switches do not append duplicate rows.
	 */
	private boolean isSavesetFilled = false;
	private boolean isReadCheckFilled =  false;
	/**
	 * The saveset column indexes must match both the header order in getSavesetColumnNames and the
	 * addElement order in fillSavesetTable; changing one means changing all three.
	 */
	public static final int savesetTaskCol = 0;
	public int sesamDateCol  = 1;
	public static final int savesetCountCol = 2;
	public static final int savesetCol = 3;	
	public static final int savesetSplitCol	= 4;
	public static final int stateArtCol	= 5;
	public static final int stateCol = 6;
	public static final int startTimCol	= 7;
	public static final int stopTimCol	= 8;
	public static final int fdiTypCol = 9;
	public static final int blocksCol	= 10;
	public static final int savesetoriginalCol	= 11;
	public static final int clientCol	= 12;
	public static final int lastFullCol	= 13;
	public static final int msgCol = 14;
	/**
	 * Read-check column indexes, matching getReadCheckColumnNames; the fourth column holds the
	 * MediaResult object itself.
	 */
	private int readCheckDatumCol = 0;
	private int readCheckStateCol = 1;
	private int readCheckMessageCol = 2;
	private int readCheckMediaResultCol = 3;
	/**
	 * Used as the saveset table's split column in fillSavesetTable; it has the same value as
	 * savesetSplitCol.
	 */
	private int dividedCol = 4;
	/**
	 * When set, a successful update or delete is forwarded to this component; otherwise delete
	 * goes to treePanel.
	 */
	private ComponentMedia father;
	/**
	 * Created lazily by getDataAccess from dbConnection.
	 */
	private MediaDataAccess dataAccess = null;
	/**
	 * Loader thread; non-null while a thread has been started, which keeps start from creating a
	 * second one.
	 */
	Thread runner;
	private boolean readCheckOption = false;
	/**
	 * Key under which each user's saveset table column layout is stored as a default.
	 */
	private final String defaultsKey = "mediaSaveset_filter";
	
	/**
	 * @return the media
	 */
	public Media getMedia() {
		// Null until fillDialog or Delete has loaded a record for the label.
		return media;
	}

	/**
	 * @param media the media to set
	 */
	public void setMedia(Media media) {
		this.media = media;
	}
	
	/**
	 * Loaded record; Apply copies the edited field values into this same object before updating
	 * it.
	 */
	private Media media = null;

	public MediaDialog(SepFrame parentFrame) {
		parent = parentFrame;
		this.setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		// This size excludes window insets; addNotify grows it by the insets once the native peer
		// exists.
		setSize(517,371);
		setVisible(false);
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		tabbedPane.setBounds(9, -1, 490, 317);
		tabbedPane.add(getPanel1());
		// The lock combo box gets its model here; its two items are set further down.
		getPanel1().getSperrkz().setModel(sperrkzCBModel);
		tabbedPane.add(getPanel2());
		tabbedPane.add(getPanel3());
		tabbedPane.add(getPanel4());
		// Tab indexes follow the add order: 0 and 1 properties, 2 savesets, 3 read checks. run may
		// remove index 3, and tabbedPane_stateChanged_Interaction1 relies on these indexes.
		tabbedPane.setSelectedComponent(getPanel1());
		tabbedPane.setTitleAt(0, LocalStrings.getString("MediaDialog.Pane_Properties_1")); //$NON-NLS-1$
		tabbedPane.setTitleAt(1, LocalStrings.getString("MediaDialog.Pane_Properties_2")); //$NON-NLS-1$
		tabbedPane.setTitleAt(2, LocalStrings.getString("MediaDialog.Pane_Savesets")); //$NON-NLS-1$
		tabbedPane.setTitleAt(3, LocalStrings.getString("MediaDialog.Readable_checks")); //$NON-NLS-1$
		String[] tempString = new String[2];
		tempString[0]= LocalStrings.getString("MediaDialog._On"); //$NON-NLS-1$
		tempString[1]= LocalStrings.getString("MediaDialog._Off"); //$NON-NLS-1$
		sperrkzCBModel.setItems(tempString);
		getContentPane().add("South", getButtonPanel()); //$NON-NLS-1$
		    // Restores the bounds saved by doDisposeAction when there are any; otherwise the
		    // dialog is centred.
		    if (!Placer.retrieveBounds(this)) {
		        centerScreen();
		    }
		// One SymAction instance serves all four buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		// Typing into these fields marks the dialog as changed; loader and slot also filter to
		// digits.
		SymKey aSymKey = new SymKey();
		getPanel1().getEol().addKeyListener(aSymKey);
		getPanel1().getSlot().addKeyListener(aSymKey);
		getPanel1().getLader().addKeyListener(aSymKey);
		getPanel2().getBarcode().addKeyListener(aSymKey);
		getPanel2().getError().addKeyListener(aSymKey);
		getPanel2().getErrorDelta().addKeyListener(aSymKey);
		getPanel2().getKommentar().addKeyListener(aSymKey);
		SymItem lSymItem = new SymItem();
		getPanel1().getSperrkz().addItemListener(lSymItem);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);
		// The column identifiers must be set before getColumn(index) is used below, because the
		// column model is built from them.
		savesetTableModel.setColumnIdentifiers(getSavesetColumnNames());
		getPanel3().getSavesetTable().setModel(savesetTableModel);
		savesetTableModel.setModelEditable(false);
		getPanel3().getSavesetTable().getColumnModel().getColumn(savesetSplitCol).setCellRenderer(new DividedTableCellRenderer());
		// Mode 0 is ListSelectionModel.SINGLE_SELECTION.
		getPanel3().getSavesetTable().setSelectionMode(0);
		getPanel3().getSavesetTable().getColumnModel().getColumn(stateArtCol).setCellRenderer(new StateCellRenderer());
		getPanel3().getSavesetTable().getColumnModel().getColumn(stateCol).setCellRenderer(new StateCellRenderer());
		getPanel3().getSavesetTable().getColumnModel().getColumn(sesamDateCol).setCellRenderer(new TimeStampCellRenderer());
		getPanel3().getSavesetTable().getColumnModel().getColumn(startTimCol).setCellRenderer(new DateTimeCellRenderer());
		getPanel3().getSavesetTable().getColumnModel().getColumn(stopTimCol).setCellRenderer(new DateTimeCellRenderer());
		getPanel3().getSavesetTable().getColumnModel().getColumn(fdiTypCol).setCellRenderer(new ObjectCellRenderer());
		getPanel3().getSavesetTable().getColumnModel().getColumn(blocksCol).setCellRenderer(new ByteStringCellRenderer());
		getPanel3().getSavesetTable().getColumnModel().getColumn(savesetoriginalCol).setCellRenderer(new ObjectCellRenderer());
		getPanel3().getSavesetTable().getColumnModel().getColumn(clientCol).setCellRenderer(new ObjectCellRenderer());
		getPanel3().getSavesetTable().getColumnModel().getColumn(msgCol).setCellRenderer(new ObjectCellRenderer());		
		readCheckTableModel.setColumnIdentifiers(getReadCheckColumnNames());
		getPanel4().getReadCheckTable().setModel(readCheckTableModel);
		getPanel4().getReadCheckTable().getColumnModel().getColumn(readCheckDatumCol).setCellRenderer(new TimeStampCellRenderer());
		getPanel4().getReadCheckTable().getColumnModel().getColumn(readCheckStateCol).setCellRenderer(new StateCellRenderer());
		// The MediaResult column shows a button via its renderer and editor; clicks on it are
		// handled by SymMouse.
		getPanel4().getReadCheckTable().getColumnModel().getColumn(readCheckMediaResultCol).setMaxWidth(0);
		getPanel4().getReadCheckTable().getColumnModel().getColumn(readCheckMediaResultCol).setCellRenderer(new MoreTableCellRenderer());
		getPanel4().getReadCheckTable().getColumnModel().getColumn(readCheckMediaResultCol).setCellEditor(new MoreTableCellEditor());
		SymMouse symMouse = new SymMouse();
		getPanel4().getReadCheckTable().addMouseListener(symMouse);
	}
	
	/**
	 * Leaves dbConnection null, so the data access built later would wrap a null connection.
	 */
	public MediaDialog() {
		this((SepFrame)null);
	}

	/**
	 * When the masterMode setting is "0" the title is the item name alone; otherwise the server
	 * name is appended in brackets.
	 */
	public MediaDialog(SepFrame parent, String itemName, LocalDBConns dbConnection){
		this(parent);
		this.dbConnection = dbConnection;
		if ( Globals.getClipped("masterMode")=="0"){
			setTitle(itemName);
		}else{
			setTitle(itemName+LocalStrings.getString("MediaDialog.Title_Server_")+dbConnection.serverName+"]"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		label = (String) itemName;
	}
	
	/**
	 * Variant used from a tree view; Delete removes the current tree node on success.
	 */
	public MediaDialog(SepFrame parent, String itemName, TabTree panel, LocalDBConns dbConnection){
		this(parent);
		this.dbConnection = dbConnection;
		setTitle(itemName+LocalStrings.getString("MediaDialog.Title_Server_")+dbConnection.serverName+"]");		 //$NON-NLS-1$ //$NON-NLS-2$
		treePanel = panel;
		label = (String) itemName;
	}
	
	/**
	 * Variant used from a media component; Apply and Delete report changes to father instead of a
	 * tree.
	 */
	public MediaDialog(SepFrame parent, String itemName, ComponentMedia father, LocalDBConns dbConnection){
		this(parent);
		this.father = father;
		this.dbConnection = dbConnection;
		setTitle(itemName+LocalStrings.getString("MediaDialog.Title_Server_")+dbConnection.serverName+"]"); //$NON-NLS-1$ //$NON-NLS-2$
		label = (String) itemName;
	}
	
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

    /**
     * Example: a 1920x1080 screen and a 517x371 dialog give the location (701, 354), using integer
     * division.
     */
    private void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2,
            (dim.height - abounds.height) / 2);
        this.requestFocus();
    }
    
	/**
	 * The size is read before super.addNotify because insets are only known after the peer exists.
	 * Example: insets of 30 at the top and 8 elsewhere turn 517x371 into 533x409. The flag makes
	 * this happen once, even if addNotify runs again.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return ;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}
	
	/**
	 * Creates the loader thread only when none is recorded, so repeated window-open events do not
	 * start parallel loads.
	 */
	private void start(){
		if(runner == null){
			runner = new Thread(this);
			runner.setName("MediaDialog.runner");
			runner.start();
		}
	}
	
	/**
	 * Stops the thread and clears the reference so start could create a new one.
	 */
	private void stop(){
		if(runner != null){
			runner.stop();
			runner =null;
		}	
	}
	
	/**
	 * Runs on the loader thread. The read-check option is read first because fillDialog consults
	 * it and tab 3 must be gone before it is filled. Column visibility is applied after the data
	 * has been loaded.
	 */
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setReadCheckOption(Defaults.getMediaReadCheckOption(dbConnection));
		// Once panel 4 is removed, tab index 3 no longer exists, so fillReadCheckTable is never
		// triggered.
		if(!isReadCheckOption()){
  			getPanel4().setVisible(false);
  			tabbedPane.remove(getPanel4());  			
  		}
		fillDialog();
		setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		setColumnVisibility();		
	}

	/**
	 * Guards addNotify so the insets are added only once.
	 */
	private boolean frameSizeAdjusted = false;
	private javax.swing.JTabbedPane tabbedPane = new JTabbedPane();
	private MediaDialogPanel1 panel1 = new MediaDialogPanel1();
	private MediaDialogPanel2 panel2 = new MediaDialogPanel2();
	private MediaDialogPanel3 panel3 = new MediaDialogPanel3();
	private MediaDialogPanel4 panel4 = new MediaDialogPanel4();
	private StringComboBoxModel sperrkzCBModel = new StringComboBoxModel();
	private javax.swing.JPanel buttonPanel = null;
	private javax.swing.JButton Ok = new javax.swing.JButton();
	private javax.swing.JButton Apply = new javax.swing.JButton();
	private javax.swing.JButton Delete = new javax.swing.JButton();
	private de.dorrora.swing.JCancelButton Cancel = new JCancelButton();
	/**
	 * Read by getMaxLblsFromResultLbls; fillSavesetTable uses a local variable of the same name.
	 */
	private ResultLbl[] resultLbls;

	/**
	 * Loads the Media for label and copies its fields into both property panels; a null record
	 * leaves every field empty. Lock flag "-" selects the On entry and anything else selects Off.
	 * Apply maps this back: On becomes "-" and Off becomes "+".
	 */
	private void fillDialog(){
		String s = "";
		BlockFormatter formatter = new BlockFormatter();		
		setMedia(getDataAccess().getMedia(label));
		if(getMedia()!=null){
  			getPanel2().getLabel().setText(getMedia().getLabel());
  			getPanel2().getBarcode().setText(getMedia().getBarcode());
  			getPanel1().getMediaPool().setText(getMedia().getPool());
  			getPanel1().getId().setText(getMedia().getId());
  			if (getMedia().getSperrkz().equals("-")){ //$NON-NLS-1$      					
  				getPanel1().getSperrkz().setSelectedItem(LocalStrings.getString("MediaDialog.ComboBox_On")); //$NON-NLS-1$
  			}else{
  				getPanel1().getSperrkz().setSelectedItem(LocalStrings.getString("MediaDialog.ComboBox_Off")); //$NON-NLS-1$
  			}
  			// A null backup date falls back to a fixed timestamp string, so the parse below always
  			// gets a value; it is shown as a date only.
  			s = (String)getMedia().getSichtag();
                        if (s == null) {
                            s = "2000-01-01 00:00:00";
                        }
  			java.util.Date d = DateUtils.timeStampStrToDate(s);
  			s = DateUtils.dateToDateStr(d);		            
  			getPanel1().getSichtag().setText(s);
  			s = (String)getMedia().getEol();
                        if (s == null) {
                           s = "2000-01-01 00:00:00";
                        }
  			d = DateUtils.timeStampStrToDate(s);
  			// Remembered so Apply can put this date back when the user clears the EOL field.
  			initEol = d;
			getPanel1().getEol().setDate(d);
			getPanel1().getDriveNum().setText(getMedia().getDriveNum());
			getPanel1().getFolgekass().setText(getMedia().getFolgekass());
			getPanel1().getKasstyp().setText(getMedia().getKasstyp());
			getPanel1().getLader().setText(getMedia().getLader());
			getPanel1().getSlot().setText(getMedia().getSlot());
			getPanel1().getStoragePool().setText(getMedia().getLocation());
			populateLabeledProgressBar();
			String eomState = LocalStrings.getString("MediaDialog.Button_Yes"); //$NON-NLS-1$
			// Only "n" (any case) shows No; every other end-of-media state, including an empty
			// one, shows Yes.
			if(getMedia().getEomState().equalsIgnoreCase("n")){ //$NON-NLS-1$
				eomState = LocalStrings.getString("MediaDialog.Button_No"); //$NON-NLS-1$
			}
			getPanel2().getEomState().setText(eomState);
			getPanel2().getError().setText(getMedia().getError());
			getPanel2().getErrorDelta().setText(getMedia().getErrorDelt());
			getPanel2().getUseCount().setText(getMedia().getUseCount());
			getPanel2().getDuplFlag().setText(getMedia().getDuplflag());
			getPanel2().getKommentar().setText(getMedia().getKommentar());
			// The read-check fields are only filled when the option was enabled in run.
			if(isReadCheckOption()){
				String state = getMedia().getReadcheckState();
				String stat;
				// A non-empty state is mapped to display text and a colour; the colour fills a
				// rectangle icon, and a darker shade draws a one-pixel rounded border around the
				// label.
				if (state != null && state.length() != 0){
					StateCellRenderer stateCellRenderer = new StateCellRenderer();
					JLabel label = getPanel4().getReadcheckState();
					stat = stateCellRenderer.getMediaValue(state);
					label.setText(stat);
					java.awt.Color col = stateCellRenderer.getMediaActionColor(stat);
					boolean useRectangle = true;
					ColorizedIcon icon = new ColorizedIcon(col, useRectangle);
					label.setIcon(icon);
					com.symantec.itools.javax.swing.borders.LineBorder lineBorder = new LineBorder();
					lineBorder.setLineColor(col.darker());
					lineBorder.setThickness(1);
					lineBorder.setRoundedCorners(true);
					label.setBorder(lineBorder);
				}else{
					// With no state the label is only greyed out; this local text is not put on
					// the label.
					state = LocalStrings.getString("MediaDialog.State_Unchecked"); //$NON-NLS-1$
					getPanel4().getReadcheckState().setForeground(java.awt.Color.gray);
				}
				getPanel4().getReadcheckMessage().setText(getMedia().getReadcheckMsg());
			}
		}
	}

	/**
	 * The bar's maximum is the largest capacity recorded for the medium's cassette type and its
	 * value is the filled amount. When the end-of-media state is "y" the value is set to the
	 * maximum so the bar shows full. The text shows the formatted filled amount, and the tooltip
	 * reads as "filled of total".
	 */
	private void populateLabeledProgressBar() {
		BlockFormatter formatter = new BlockFormatter();
		String kapazNum = getDataAccess().getMaxKapazNumFromCapacities(getMedia().getKasstyp());
		getPanel2().getLabeledProgressBar().setMaximum(kapazNum);
		getPanel2().getLabeledProgressBar().setValue(getMedia().getGefuellt());
		if(getMedia().getEomState().equalsIgnoreCase("y")) //$NON-NLS-1$
			getPanel2().getLabeledProgressBar().setValue(kapazNum);
		String gefuellt = formatter.formatBlocks(getMedia().getGefuellt());
		String gesamt = formatter.formatBlocks(kapazNum);
		getPanel2().getLabeledProgressBar().setText(gefuellt);
		getPanel2().getLabeledProgressBar().setToolTipText(gefuellt + LocalStrings.getString("MediaDialog.Label_Of_") + gesamt); //$NON-NLS-1$
	}

	/**
	 * Built once; the order of the elements defines the saveset column index constants.
	 */
	private Vector getSavesetColumnNames() {
		if (savesetColumnNames == null) {
			savesetColumnNames = new Vector();
			savesetColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Task")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Sesam_date")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Count")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Saveset")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Split")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_StateArtId")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Type")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Size")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_SavesetOriginal")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Client")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Last_full")); //$NON-NLS-1$
			savesetColumnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Message")); //$NON-NLS-1$
		}
		return savesetColumnNames;
	}
	
	/**
	 * Adds one row per Result for the label shown on panel 2, so it needs fillDialog to have run
	 * first. Elements are added in column-constant order. The split cell starts as " " and the
	 * state string goes into both state columns.
	 */
	private void fillSavesetTable(){
		String chosenClient = (String)Globals.getServerCBModel().getSelectedItem();
		// Maps each task to its latest stop time; it fills the last-full column, and a task
		// missing from the map gives a null cell.
		Hashtable<String, String> hash = getLastGoodFullJobs(dbConnection);
		String label = getPanel2().getLabel().getText();
		Result[] results = getDataAccess().getResultsByLabel(label);
		Vector data = null;
		if (results != null){
			for (int i = 0; i < results.length; i++) {
				Result result = results[i];
				data = new Vector();
				data.addElement(result.getTask());						 
				String s = (String)result.getDatum();
				Timestamp sichTag = TimeUtils.makeTimestamp(s);
				data.addElement(sichTag);
				// A non-numeric count throws NumberFormatException out of this method, which stops
				// the remaining rows.
				data.addElement(Integer.parseInt(result.getCnt())); 					
				data.addElement(result.getSaveset());     					
				data.addElement(" "); //$NON-NLS-1$
				data.addElement(StateString.getStateString(result.getState()));
				data.addElement(StateString.getStateString(result.getState()));
				data.addElement(result.getStartTim());
				data.addElement(result.getStopTim());
				data.addElement(result.getFdiTyp());
				// Null blocks become Integer 0 and unparseable blocks become Long -1, so the size
				// renderer receives either type.
				if(result.getBlocks()!=null){
					try{
						data.addElement(Long.parseLong(result.getBlocks()));
					}catch(NumberFormatException e){
						data.addElement(new Long(-1L));
					}
				}else{
					data.addElement(0);
				}
				data.addElement(result.getOriginalSaveset());
				data.addElement(result.getClient());
				data.addElement(hash.get(result.getTask()));
				data.addElement(result.getMsg());
				savesetTableModel.addRow(data);
			}
		}
		
		// Second pass over every row: when a saveset spans more than one label, the split cell
		// becomes "count|label -> label". Example: labels A, B and C give "3|A -> B -> C".
		// Savesets on one label or none keep " ", which the renderer shows as No.
		int rowCount = savesetTableModel.getRowCount();
		for(int i = 0; i < rowCount; i++){		
			String saveset =String.valueOf((String)savesetTableModel.getValueAt(i, MediaDialog.savesetCol));
			ResultLbl[] resultLbls =getDataAccess().getResultLbls(saveset);
		
			if(resultLbls != null && resultLbls.length > 1){
				int maxLbl = resultLbls.length;			
				if(maxLbl > 1){
					StringBuffer sb = new StringBuffer(maxLbl);					
					for(int j = 0; j < maxLbl; j++){	
						sb.append(resultLbls[j].getLabel());
						if(j+1 != maxLbl){
							sb.append(" -> "); //$NON-NLS-1$
						}
					}
					savesetTableModel.setValueAt(String.valueOf(maxLbl + "|" + sb.toString()), i, dividedCol); //$NON-NLS-1$					
				}
			}
		 }
		// Set after both passes, so selecting the tab again does not add the rows a second time.
		isSavesetFilled = true;
	}
	
	/**
	 * Returns the highest numeric Num among the entries whose saveset matches. Non-matching or
	 * non-numeric entries count as 0. Example: nums "1", "3" and "x" give 3.
	 */
	private int getMaxLblsFromResultLbls(String saveset){
		int maxLbl = 0;
		for(ResultLbl resultLbl: resultLbls){
			int lbl = 0;
			if(resultLbl.getSaveset().equals(saveset)){
				try{
					lbl = Integer.parseInt(resultLbl.getNum());
				}catch(NumberFormatException e){}
			}
			maxLbl =  Math.max(maxLbl, lbl);
		}
		return maxLbl;
	}
	
	/**
	 * One row per read-check result for the shown label: start timestamp, state, message, and the
	 * MediaResult object itself. The object is kept so propertiesButton_actionPerformed can open
	 * its details.
	 */
	private void fillReadCheckTable(){
		String label = getPanel2().getLabel().getText();
		MediaResult[] mediaResults = getDataAccess().getMediaResultsByLabel(label); 
		Vector data = null;
		if (mediaResults != null){
			for (int i = 0; i < mediaResults.length; i++) {
				MediaResult result = mediaResults[i];
				data = new Vector();
				String s = (String)result.getStartTime();
				java.sql.Timestamp startTim = TimeUtils.makeTimestamp(s);
				data.addElement(startTim);
				data.addElement(result.getState());
				data.addElement(result.getMessage());
				data.addElement(result);
				readCheckTableModel.addRow(data);
			}
		}
		isReadCheckFilled = true;
	}
	
	  /**
	   * Dispatches each button's action by comparing the event source with the button fields.
	   */
	  class SymAction implements java.awt.event.ActionListener {
	    public void actionPerformed(java.awt.event.ActionEvent event) {
	      Object object = event.getSource();
	      if (object == MediaDialog.this.Ok)
	        Ok_actionPerformed(event);
	      else if (object == MediaDialog.this.Apply)
	        Apply_actionPerformed(event);
	      else if (object == MediaDialog.this.Delete)
	        Delete_actionPerformed(event);
	      else if (object == MediaDialog.this.Cancel)
	        cancel_actionPerformed(event);
	    }
	  }
	
 	/**
 	 * Closes the dialog only when Apply reports success, and saves the saveset column layout
 	 * first. If Apply returns false (an empty EOL date), the dialog stays open.
 	 */
 	private void Ok_actionPerformed(java.awt.event.ActionEvent event) {
 		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
 		if (Apply_actionPerformed(event)){
 			Ok.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
 	 		saveColumnVisibility();
			doDisposeAction();
 		}else
 			Ok.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
 	}

	private Date initEol;
	
	/**
	 * Returns true without any database call when nothing changed. A position change is handled
	 * first and only when both loader and slot are non-empty after trimming. All field values are
	 * then copied into the loaded Media and sent in one update.
	 */
	private boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {
		if (!changed)
			return true;
		if(positionChanged){
			String aLader = getPanel1().getLader().getText().trim();
			String aSlot = getPanel1().getSlot().getText().trim();
			if(aLader.length() > 0 && aSlot.length() > 0)
				getDataAccess().resetLaderAndSlotFromMedia(aLader, aSlot);
			positionChanged = false;
		}			
 		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		FormatedDate fd = new FormatedDate();
		getMedia().setLabel(getPanel2().getLabel().getText());
		getMedia().setBarcode(getPanel2().getBarcode().getText());
		getMedia().setPool(getPanel1().getMediaPool().getText());
		getMedia().setId(getPanel1().getId().getText());		
		if(getPanel1().getSperrkz().getSelectedItem().equals(LocalStrings.getString("MediaDialog.ComboBox_On"))) //$NON-NLS-1$
			getMedia().setSperrkz("-"); //$NON-NLS-1$
		else
			getMedia().setSperrkz("+"); //$NON-NLS-1$
		java.util.Date eolDate = null;
		String eolTag = null;		
		eolDate = getPanel1().getEol().getDate();
		// An empty EOL field restores the loaded date, moves focus there and aborts with false,
		// before anything is written.
		if(eolDate == null){
			getPanel1().getEol().setDate(initEol);
			getPanel1().getEol().requestFocus();
			return false;
		}else{
			eolTag = fd.toTableFormat(eolDate);
			getMedia().setEol(eolTag);
		}
		getMedia().setDriveNum(getPanel1().getDriveNum().getText());
		getMedia().setFolgekass(getPanel1().getFolgekass().getText());
		getMedia().setKasstyp(getPanel1().getKasstyp().getText());
		getMedia().setLader(getPanel1().getLader().getText());
		getMedia().setSlot(getPanel1().getSlot().getText());
		getMedia().setError(getPanel2().getError().getText());
		getMedia().setErrorDelt(getPanel2().getErrorDelta().getText());
		getMedia().setUseCount(getPanel2().getUseCount().getText());
		getMedia().setDuplflag(getPanel2().getDuplFlag().getText());
		String kommentar = getPanel2().getKommentar().getText();
		// An empty comment is stored as the literal text "null".
		if ("".equals(kommentar)){
			kommentar = "null";
		}
		getMedia().setKommentar(kommentar);
		// The original label is set to the current label before the update.
		getMedia().setOriginalLabel(getMedia().getLabel());
		// The update result only decides whether father is notified; the method still clears
		// changed and returns true.
		boolean success = getDataAccess().updateMedia(getMedia());
		if(success && father != null)
			father.modifyCurrentEntry(getMedia());
		changed = false;
 		Apply.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
 		return true;
	}
	
	/**
	 * Builds an error message naming the field and its current text, and shows it as an error
	 * dialog titled for saving media.
	 */
	private void showInvalidDateMessage(JTextField textField) {
		Component parentComponent = this;
		Object message = LocalStrings.getString("MediaDialog.Dialog_Date_mismatch_detected") + "\n\n" + LocalStrings.getString("MediaDialog.Dialog_Field_") + "\'" + textField.getName() +"\'\n" + LocalStrings.getString("MediaDialog.Dialog_Value_") + "\'" + textField.getText() + "\'\n\n" + LocalStrings.getString("MediaDialog.Dialog_Please_correct_your_input"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		String title = LocalStrings.getString("MediaDialog.Dialog_Save_media"); //$NON-NLS-1$
		int messageType = JOptionPane.ERROR_MESSAGE;
		de.dorrora.swing.JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}

	/**
	 * Reloads the record by the label field and refuses deletion while the medium is in a drive.
	 * Otherwise it allows deletion only when the EOL date has passed and the lock flag is "+", and
	 * every other combination explains the refusal. After the user confirms, it marks the medium
	 * with flag "X", sends a remote cleanUpDisk command for the label and removes the entry from
	 * the tree or from father on success.
	 */
	private void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(father == null){
			if(treePanel != null) treePanel.getSelectionPathNode();
		}
				
		String driveNum = null;
		String locked = null;
		String typ = null;
		boolean isInDrive = false;
		String over = null;
		
		label = getPanel2().getLabel().getText();			
		setMedia(getDataAccess().getMedia(label));
		
		if(getMedia() != null){
			over = (String)getMedia().getEol();
			locked = (String)getMedia().getSperrkz();
			typ = (String)getMedia().getKasstyp();			
		}
		
		label = getPanel2().getLabel().getText();
		// A non-null drive number from the hardware drive table means the medium is loaded.
		driveNum = getDataAccess().getDriveNumFromHwDrives(label);
		if(driveNum != null)			
			isInDrive = true;
		if(!isInDrive){
			FormatedDate fd = new FormatedDate();
			java.util.GregorianCalendar current = new java.util.GregorianCalendar();
			// Without a stored EOL, the backup date shown on panel 1 plus midnight is used
			// instead.
			if(over == null){
				over = fd.toDB(getPanel1().getSichtag().getText()) + " 00:00:00"; //$NON-NLS-1$
			}
			java.util.GregorianCalendar overGregor = DateUtils.timeStampToGregorianCalendar(over);
			boolean overIsOlder = overGregor.before(current);
			boolean isDeleteable = false;
			String text = null;
			// Decision table: expired with "+" is deletable; expired with "-" is write protected;
			// not expired with "+" is still locked; not expired with "-" gives both reasons.
			if(overIsOlder && locked.equals("+")){ // OK
				isDeleteable = true;
			}else if(overIsOlder && locked.equals("-")){ // isLocked -> nicht OK
				isDeleteable = false;
				text = LocalStrings.getString("MediaDialog._It_is_write_protected"); //$NON-NLS-1$
			}			
			else if(!overIsOlder && locked.equals("+")){ // soll gesperrt bleiben -> nicht OK
				isDeleteable = false;
				text = LocalStrings.getString("MediaDialog._Media_is_still_locked"); //$NON-NLS-1$
			}
			else if(!overIsOlder && locked.equals("-")){ // isLocked + soll gesperrt bleiben -> nicht OK
				isDeleteable = false;
				text = LocalStrings.getString("MediaDialog._It_is_write_protected") + LocalStrings.getString("MediaDialog._Media_is_still_locked"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if(isDeleteable){
				// The default option is No (index 1); only answer 0, the Yes button, proceeds.
				Object[] options = { LocalStrings.getString("MediaDialog.Button_Yes"), LocalStrings.getString("MediaDialog.Button_No") }; //$NON-NLS-1$ //$NON-NLS-2$
				int answer = de.dorrora.swing.JXOptionPane.showOptionDialog(this, LocalStrings.getString("MediaDialog.Dialog_Do_you_really_want_to_delete_this_media"),
						getPanel2().getLabel().getText() + LocalStrings.getString("MediaDialog._delete"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, //$NON-NLS-1$
						options, options[1]);
				if (answer == 0){
					String sperrkz = "X"; //$NON-NLS-1$
					String label = getPanel2().getLabel().getText();
					boolean success = getDataAccess().updateMedia(sperrkz, label);
					SesamRemoteShell srs = new SesamRemoteShell(
							(LocalDBConns)dbConnection
					);
					// The cleanup command is sent whether or not the database update succeeded.
					srs.makeCommandString("A", "cleanUpDisk", "", "", "", getPanel2().getLabel().getText(), "", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
					srs.callRemoteShel();
					if (success) {
						if(father == null){
							if(treePanel != null) treePanel.removeCurrentNode();
							repaint();
						}else{
							try {
								father.removeCurrentEntry();
							} catch (Exception e) {}
						}
					}
					// The dialog closes after a confirmed delete even if the update failed.
					doDisposeAction();
				}
			}else{
				de.dorrora.swing.JXOptionPane.showMessageDialog(this, LocalStrings.getString("MediaDialog.Dialog_Permission_denied_to_delete_media") + text, //$NON-NLS-1$
						LocalStrings.getString("MediaDialog.Dialog_Media_") + getPanel2().getLabel().getText() + LocalStrings.getString("MediaDialog.Dialog_Permission_denied"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}else{
			de.dorrora.swing.JXOptionPane.showMessageDialog(this, LocalStrings.getString("MediaDialog.Dialog_Permission_denied_to_delete_media_it_is_still_in_drive_") + driveNum, //$NON-NLS-1$
					LocalStrings.getString("MediaDialog.Dialog_Media_") + getPanel2().getLabel().getText() + LocalStrings.getString("MediaDialog.Dialog_Permission_denied"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Delete.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	void cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}
	
	/**
	 * Clears the comment and marks the dialog changed, so Apply will store the comment as "null".
	 */
	void ClearButton_actionPerformed(java.awt.event.ActionEvent event) {
		getPanel2().getKommentar().setText(""); //$NON-NLS-1$
		changed = true;
	}
	
    /**
     * Reads the MediaResult from the object column of the selected row and opens its details
     * dialog with the same parent and connection.
     */
    private void propertiesButton_actionPerformed() {
    	int row = getPanel4().getReadCheckTable().getSelectedRow();
        int column = readCheckMediaResultCol;
    	MediaResult result = (MediaResult)getPanel4().getReadCheckTable().getValueAt(row, column); 
    	MediaResultsDialog dlg = new MediaResultsDialog(parent, result, dbConnection);
        dlg.setVisible(true);
    }	
	
	/**
	 * The EOL, slot and loader checks are separate ifs, while the panel 2 fields form one else-if
	 * chain; each source matches at most one branch.
	 */
	class SymKey extends java.awt.event.KeyAdapter {
		 public void keyTyped(java.awt.event.KeyEvent event) {
			 Object object = event.getSource();
			 if (object == MediaDialog.this.getPanel1().getEol()){
				 eol_keyTyped(event);	
			 }
			 if (object == MediaDialog.this.getPanel1().getSlot()){
				 slot_keyTyped(event);	
			 }
			 if (object == MediaDialog.this.getPanel1().getLader()){
				 lader_keyTyped(event);	
			 }
			 if (object == MediaDialog.this.getPanel2().getError())
				 error_keyTyped(event);
			 else if (object == MediaDialog.this.getPanel2().getErrorDelta())
				 errorDelta_keyTyped(event);			
			 else if (object == MediaDialog.this.getPanel2().getBarcode())
				 barcode_keyTyped(event);
			 else if (object == MediaDialog.this.getPanel2().getKommentar())
				 kommentar_keyTyped(event);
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
	 * A character the digit check flags is consumed, so it never reaches the field and neither
	 * flag is set. Any accepted character marks both a position change and a general change.
	 */
	private void handleDigit_keyTyped(java.awt.event.KeyEvent event) {
		char c = event.getKeyChar();				
		boolean invalidChar = StringControl.digitStringControl(c);
		if(invalidChar){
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
			if (object == MediaDialog.this.getPanel1().getSperrkz())
				sperrkz_itemStateChanged(event);
		}
	}
	
	/**
	 * Only SELECTED events count, so the DESELECTED half of a switch is ignored. The
	 * setSelectedItem calls in fillDialog also fire this when they change the selection.
	 */
	void sperrkz_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED)
			changed = true;
	}
        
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
	 * Starts the background loader when the window first opens; exceptions from starting it are
	 * ignored. Focus then goes to Cancel.
	 */
	private void MediaDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			start();
		} catch (Exception e) {
		}
		try{
			Cancel.requestFocus();
		}catch(Exception e){}
	}
 
	/**
	 * Closing the window goes through the same path as Cancel, so the bounds are saved.
	 */
	private void MediaDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}
	
	  class SymMouse extends java.awt.event.MouseAdapter {
		    public void mouseClicked(java.awt.event.MouseEvent event) {
		      Object object = event.getSource();
		      if (object == MediaDialog.this.getPanel4().getReadCheckTable())
		        readCheckTable_mouseClicked(event);
		    }
		  }
		  
	/**
	 * Any click with no selected cell beeps. A click in the object column fires moreButton, whose
	 * action the renderer assigns, and that opens the properties dialog for the selected row.
	 */
	void readCheckTable_mouseClicked(java.awt.event.MouseEvent event) {
		if (event.getClickCount() > 0) {
			int selectedColumn = getPanel4().getReadCheckTable().getSelectedColumn();
			int selectedRow = getPanel4().getReadCheckTable().getSelectedRow();
			if (selectedRow < 0 || selectedColumn < 0) {
				 java.awt.Toolkit.getDefaultToolkit().beep();
				 return;
			}
			if(selectedColumn == readCheckMediaResultCol){
				getPanel4().getReadCheckTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				moreButton.doClick();
				getPanel4().getReadCheckTable().setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			}				
		}
	}
	
	/**
	 * One button instance shared by the renderer and editor of the object column.
	 */
	JButton moreButton = new JButton();	
	
	/**
	 * Editing the object column hands out the shared button, so the click reaches it.
	 */
	class MoreTableCellEditor extends AbstractCellEditor implements TableCellEditor{				
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			return moreButton;
		}
	}
	
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon moreIcon = new ImageIcon(imageIcons.getImage("more"));
	
	class MoreTableCellRenderer extends javax.swing.JLabel implements javax.swing.table.TableCellRenderer {

		private static final long serialVersionUID = -4066471639692397082L;

		/**
		 * Returns the shared button rather than this label; the icon is shown only on selected
		 * rows. Each call reassigns moreAction, so clicks run propertiesButton_actionPerformed.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				if (isSelected) {
					setForeground(table.getSelectionForeground());
					setBackground(table.getSelectionBackground());
					moreButton.setIcon(moreIcon);
				}
				else {
					setForeground(table.getForeground());
					setBackground(table.getBackground());
					moreButton.setIcon(null);
				}
			setOpaque(true);				
		    moreButton.setText(null);
		    moreButton.setAction(moreAction);
		    moreButton.setEnabled(true);
		    moreButton.setToolTipText(LocalStrings.getString("MediaDialog.Label_Properties"));
		    return moreButton;
		 }
	}
	
	private Action moreAction = new AbstractAction() {
		 /** Serial */
    	private static final long serialVersionUID = 1L;
    	public void actionPerformed(ActionEvent e) {
			 propertiesButton_actionPerformed();
		 } 
	};
	
	/**
	 * Decodes the split column. Null shows empty; " " or "0" shows No; "n|labels" shows n plus the
	 * parts text with the label chain as tooltip. A value without a second token is ignored by the
	 * catch, so setText is not called for it.
	 */
	class DividedTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {	

		private static final long serialVersionUID = 8453049581540445211L;
		
		public Component getTableCellRendererComponent(JTable table,
	            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
		    } else {
		    	setForeground(table.getForeground());
		        setBackground(table.getBackground());
		      }
			setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
			if (value == null) {		
				 setText(""); //$NON-NLS-1$
		      }
			else if(value.equals(" ") || value.equals("0")){
				setText(LocalStrings.getString("MediaDialog._No")); //$NON-NLS-1$
				setToolTipText(LocalStrings.getString("MediaDialog._No")); //$NON-NLS-1$
			}		    
			else {
				String val = value.toString();
				StringTokenizer st = new StringTokenizer(val, "|"); //$NON-NLS-1$
				try {
					String num = st.nextToken();
					String drives = st.nextToken();
					setText(num + LocalStrings.getString("MediaDialog._Parts")); //$NON-NLS-1$
					setToolTipText(drives);
				}
				catch (Exception e) {
				}
			}
			setOpaque(true);
			return this;	
		}
	}
	
	class SymChange implements javax.swing.event.ChangeListener {
		public void stateChanged(javax.swing.event.ChangeEvent event) {
			Object object = event.getSource();
			if (object == MediaDialog.this.tabbedPane)
				tabbedPane_stateChanged(event);
		}
	}

	private void tabbedPane_stateChanged(javax.swing.event.ChangeEvent event) {
		tabbedPane_stateChanged_Interaction1(event);
	}

	/**
	 * Delete is enabled only on the first tab. Tab 2 fills the saveset table once. Tab 3 fills the
	 * read-check table once, fits its column widths and selects the first row.
	 */
	private void tabbedPane_stateChanged_Interaction1(javax.swing.event.ChangeEvent event) {
		Delete.setEnabled(tabbedPane.getSelectedIndex() == 0);
		if(tabbedPane.getSelectedIndex() ==2 && !isSavesetFilled){
  			fillSavesetTable();
  		}
		if(tabbedPane.getSelectedIndex() ==3 && !isReadCheckFilled){
  			fillReadCheckTable();
  			autoResizeColumWidths(getPanel4().getReadCheckTable());
  			getPanel4().getReadCheckTable().getSelectionModel().setSelectionInterval(0, 0);
		}
	}
	
	/**
	 * Fits columns to their content including header width, with 4 pixels of padding and without
	 * forcing the table width.
	 */
	private void autoResizeColumWidths(com.jidesoft.grid.SortableTable table){
		boolean includeColumnHeaderWidth = true;
		int columnPadding = 4;
		boolean fit = false;
		de.dorrora.swing.AutofitTableColumns.autoResizeTable(table, includeColumnHeaderWidth, columnPadding, fit);
	}
		
	/**
	 * Saves the bounds before disposing so the constructor's Placer.retrieveBounds restores them
	 * next time; any exception is swallowed.
	 */
	private void doDisposeAction() {
	    try {
	      Placer.saveBounds(this);
	      this.dispose();
	    } 
	    catch (Exception ex) {
	    }
	   }
	
	String getCVSId() {
	    return "$Id: MediaDialog.java,v 1.67.2.2 2009/12/02 09:14:27 dev Exp $"; //$NON-NLS-1$
	}
	
	/**
	 * Built on first use from dbConnection, so it must not be called before one of the
	 * connection-taking constructors has set it.
	 */
	private MediaDataAccess getDataAccess(){
		if (dataAccess == null){
			dataAccess = new MediaDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection(){
		return this.dbConnection;
	}
	
	private void setReadCheckOption(boolean readCheckOption){
		this.readCheckOption = readCheckOption;
	}
	
	private boolean isReadCheckOption(){
		return this.readCheckOption;		
	}
	
	private MediaDialogPanel1 getPanel1(){
		return panel1;
	}
	
	private MediaDialogPanel2 getPanel2(){
		return panel2;
	}
	
	private MediaDialogPanel3 getPanel3(){
		return panel3;
	}
	
	private MediaDialogPanel4 getPanel4(){
		return panel4;
	}

	/**
	 * Built once. With a right-aligned FlowLayout set, the layout decides the final positions and
	 * the setBounds values do not.
	 */
	private javax.swing.JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new javax.swing.JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
			buttonPanel.setBounds(11,324,485,35);
			Ok.setText(LocalStrings.getString("MediaDialog.Button_Ok")); //$NON-NLS-1$
			buttonPanel.add(Ok);
			Ok.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
			Ok.setBounds(145,5,51,25);
			Apply.setText(LocalStrings.getString("MediaDialog.Button_Apply")); //$NON-NLS-1$
			buttonPanel.add(Apply);
			Apply.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
			Apply.setBounds(201,5,107,25);
			Delete.setText(LocalStrings.getString("MediaDialog.Button_Delete")); //$NON-NLS-1$
			buttonPanel.add(Delete);
			Delete.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
			Delete.setBounds(313,5,83,25);
			Cancel.setText(LocalStrings.getString("MediaDialog.Button_Cancel")); //$NON-NLS-1$
			buttonPanel.add(Cancel);
			Cancel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
			Cancel.setBounds(401,5,79,25);
		}
		return buttonPanel;
	}
	
	/**
	 * The fourth header is empty because that column only holds the MediaResult behind the button.
	 */
	private Vector getReadCheckColumnNames() {
		if (readCheckColumnNames == null) {
			readCheckColumnNames = new Vector();
			readCheckColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Date")); //$NON-NLS-1$
			readCheckColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_State")); //$NON-NLS-1$
			readCheckColumnNames.addElement(LocalStrings.getString("MediaDialog.Column_Message")); //$NON-NLS-1$
			readCheckColumnNames.addElement(""); //$NON-NLS-1$
		}
		return readCheckColumnNames;
	}	
	
	/**
	 * Stores the saveset table's column preference string for the current user; failures are
	 * printed and do not block closing.
	 */
	private void saveColumnVisibility(){
		try{
			String tablePref = com.jidesoft.grid.TableUtils.getTablePreferenceByName(getPanel3().getSavesetTable());
    		saveUsersColFilter(tablePref);			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies the stored column preference after loading; a missing or empty setting leaves the
	 * default layout.
	 */
	private void setColumnVisibility(){
		String colSettings = getUsersColFilter();
		if(colSettings == null || colSettings.length() == 0){
			return;
		}
		try{
			com.jidesoft.grid.TableUtils.setTablePreferenceByName(getPanel3().getSavesetTable(), colSettings);
		}catch(Exception e){
			e.printStackTrace();
		}
		return;
	}
	
	/**
	 * Writes only when the value differs from the stored one, by deleting the old default and
	 * inserting the new one. A missing old value counts as different.
	 */
	private void saveUsersColFilter(String value){
		String userName = Globals.getClipped("user");
		String oldValue = getDataAccess().getDefault(defaultsKey, userName);
		if (value.equals(oldValue)){
			return;
		}
		getDataAccess().deleteDefault(defaultsKey, userName);
		getDataAccess().insertDefault(defaultsKey, value, userName);
	}
	
	protected String getUsersColFilter(){
		String userName = Globals.getClipped("user");
		String result = getDataAccess().getDefault(defaultsKey, userName);
		return result;
	}
	
	/**
	 * Queries the latest stop time per task for all clients ("*") and maps task to stop time; for
	 * repeated tasks the later entry overwrites the earlier.
	 */
	private Hashtable<String, String> getLastGoodFullJobs(LocalDBConns dbConnection){
		String chosenClient = "*";
		Hashtable<String, String> hash = new Hashtable<String, String>();
		String task = null;
		String stopTim = null;
		Vector models = getDataAccess().getTaskAndMaxStopTimeFromResults(chosenClient);
		if (models != null){	
			for( int i = 0; i < models.size(); i++){
				String[] model = (String[])models.elementAt(i);
				task = model[0];
				stopTim = model[1];
				hash.put(task, stopTim);
			}
		}
		return hash;
	}
}

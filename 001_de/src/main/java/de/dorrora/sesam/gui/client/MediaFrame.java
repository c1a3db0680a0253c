/*
 * Shows one backup medium in a four-tab window and lets the user edit, delete or inspect it. A
 * constructor builds the tabs, the button panel and all listeners. Opening the window starts a
 * background thread (run) that loads the Media record by label through MediaDataAccess, fills the
 * property tabs and applies stored table layouts. Key, item and button listeners share the changed
 * and positionChanged flags, which Apply checks before it copies the fields back into the Media
 * object and writes it. The saveset and read-check tables are filled the first time their tab is
 * selected, and a double-click on a row opens a results frame.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;
import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.client.datastore.DataStoreFrame;
import de.dorrora.sesam.gui.client.datastore.DataStoreSaveSetTableEditorListener;
import de.dorrora.sesam.gui.client.datastore.SavesetTableInterface;
import de.dorrora.sesam.gui.client.datastore.tablemenu.MediaReadCheckChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.media.ComponentMedia;
import de.dorrora.sesam.gui.client.mediaaction.MediaActionStatics;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.results.MediaResultsFrame;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.client.savesets.SaveSetTreeTableModel;
import de.dorrora.sesam.gui.client.savesets.SavesetsTable;
import de.dorrora.sesam.gui.client.savesets.SavesetsTablePopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.ResultLbl;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.QuickTableFilterTF;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.StringUtils;

/**
 * Displays a media
 */
public class MediaFrame extends JFrame implements Runnable, SavesetTableInterface {

	private static final long serialVersionUID = -8888040099533564416L;

	/**
	 * Owner passed on to the results frames opened from the tables; it is null for the no-argument
	 * and data-store constructors.
	 */
	SepFrame parent = null;
	
	/**
	 * Label of the medium, used as the key to load the media record, its read-check rows and its
	 * result labels; Delete reloads it from the label field before acting.
	 */
	private String _label;
	/**
	 * Set by the key, item and clear-button handlers; Apply does nothing while it is false and
	 * clears it after writing.
	 */
	private boolean changed = false;
	/**
	 * Set only when a digit is accepted in the Lader or Slot field; it makes Apply call
	 * resetLaderAndSlotFromMedia before the media update.
	 */
	private boolean positionChanged = false;
	/**
	 * Set only by the TabTree constructor; after a successful delete its current node is removed.
	 */
	private TabTree treePanel;
	private LocalDBConns dbConnection;
	protected SaveSetTreeTableModel _savesetTableModel = new SaveSetTreeTableModel();
	protected MediaTreeTableModel readCheckTableModel = new MediaTreeTableModel();
	/**
	 * Guards against refilling the saveset table on every switch to its tab; set at the end of
	 * fillSavesetTable.
	 */
	private boolean isSavesetFilled = false;
	/**
	 * Same guard for the read-check table, set in tabbedPaneStateChanged after the first fill.
	 */
	private boolean isReadCheckFilled = false;
	/**
	 * Set only by the ComponentMedia constructor; it receives modifyCurrentEntry after a
	 * successful apply and removeCurrentEntry after a successful delete.
	 */
	private ComponentMedia father;
	private MediaDataAccess dataAccess = null;
	/**
	 * Background loader thread; once it is non-null, start() does nothing, so the data is loaded
	 * once per frame.
	 */
	Thread runner;
	/**
	 * Read from the server defaults in run(); fillDialog fills the read-check state and message
	 * only when it is true.
	 */
	private boolean readCheckOption = false;
	private Media media = null;
	
	private final JTabbedPane tabbedPane = new JTabbedPane();
	private final MediaDialogPanel1 panel1 = new MediaDialogPanel1();
	private final MediaDialogPanel2 panel2 = new MediaDialogPanel2();
	private final MediaDialogPanel3 panel3 = new MediaDialogPanel3();
	private final MediaDialogPanel4 panel4 = new MediaDialogPanel4();
	private final StringComboBoxModel sperrkzCBModel = new StringComboBoxModel();
	private DefaultButtonPanel buttonPanel = null;
	/**
	 * EOL date shown when the dialog was filled; Apply puts it back into the field if the user
	 * cleared it.
	 */
	private Date initEol;
	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private SavesetsTablePopupMenuCustomizer tableColumnCustomizer = null;
	private MediaReadCheckChooserPopupMenuCustomizer mediaReadCheckCustomizer = null;
	/**
	 * Set only by the DataStoreFrame constructor; after a successful delete its selected media row
	 * is removed.
	 */
	private DataStoreFrame dataStoreDialog;

	/**
	 * Builds the complete UI without loading data. dbConnection is still unset here, so nothing
	 * may touch getDataAccess() until a wider constructor has stored the connection.
	 */
	public MediaFrame(SepFrame parent) {
		this.parent = parent;
		setIconImage(SesamIconsFactory.getImageIcon("/images/media.gif").getImage());
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(520, 422);
		setVisible(false);

		// The tab order fixes the indices used elsewhere: 0 and 1 are the property panels, 2 the
		// savesets and 3 the read checks. tabbedPaneStateChanged and saveView_actionPerformed
		// compare against these numbers.
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		tabbedPane.setBounds(9, 0, 490, 316);
		tabbedPane.add(getPanel1());
		// The combo model is attached here and filled with the two localized items a few lines
		// below.
		getPanel1().getSperrkz().setModel(sperrkzCBModel);
		tabbedPane.add(getPanel2());
		tabbedPane.add(getPanel3());
		tabbedPane.add(getPanel4());
		tabbedPane.setSelectedComponent(getPanel1());
		tabbedPane.setTitleAt(0, LocalStrings.getString("MediaDialog.Pane_Properties_1"));
		tabbedPane.setTitleAt(1, LocalStrings.getString("MediaDialog.Pane_Properties_2"));
		tabbedPane.setTitleAt(2, LocalStrings.getString("MediaDialog.Pane_Savesets"));
		tabbedPane.setTitleAt(3, LocalStrings.getString("MediaDialog.Readable_checks"));
		String tempString[] = new String[2];
		tempString[0] = LocalStrings.getString("MediaDialog._On");
		tempString[1] = LocalStrings.getString("MediaDialog._Off");
		sperrkzCBModel.setItems(tempString);
		getContentPane().add("South", getButtonPanel());
		// Uses the bounds that doDisposeAction saved the last time; the window is centered only
		// when none are stored.
		if (!Placer.retrieveBounds(this))
		  centerScreen();
		// One listener serves all six buttons and dispatches by event source.
		SymAction lSymAction = new SymAction();
		getButtonPanel().getOk().addActionListener(lSymAction);
		getButtonPanel().getApply().addActionListener(lSymAction);
		getButtonPanel().getDelete().addActionListener(lSymAction);
		getButtonPanel().getCancel().addActionListener(lSymAction);
		getClearButton().addActionListener(lSymAction);
		getButtonPanel().getSaveView().addActionListener(lSymAction);

		// Typing in these fields only sets the changed flag, except Lader and Slot, which also
		// filter out non-digits.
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
		// Tab changes drive the lazy table fills and which buttons are shown.
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);

		// set column identifiers for the saveset table
		_savesetTableModel.setColumnIdentifiers(getSavesetTable().getColumnNames());
		// Adds header filters and a quick-search field for the saveset table; the field sits in
		// the button panel and is shown only while tab 2 is active.
		TableUtils2.addFilterToColumnHeaderOfTable(getSavesetTable());
		QuickTableFilterTF field = TableUtils2.createQuickTableField(getSavesetTable(), _savesetTableModel);
		getButtonPanel().addComponentToPanelEast(field);
		// The header popup offers auto-resize plus date-format choices; handleTablePreferences
		// sets those choices from a stored profile and saveView reads them back.
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(getSavesetTable());
		tableColumnCustomizer = new SavesetsTablePopupMenuCustomizer(getSavesetTable(), _savesetTableModel);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		installer.addTableHeaderPopupMenuCustomizer(tableColumnCustomizer);
		TableHeaderPopupMenuInstaller readCheckInstaller = new TableHeaderPopupMenuInstaller(getReadCheckTable());
		readCheckInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		mediaReadCheckCustomizer = new MediaReadCheckChooserPopupMenuCustomizer(getReadCheckTable(), readCheckTableModel);
		readCheckInstaller.addTableHeaderPopupMenuCustomizer(mediaReadCheckCustomizer);
		// Column identifiers must exist before the model is given to the table, and columns can be
		// hidden only after that.
		MediaActionStatics.setColumnIdentifiers(readCheckTableModel);
		getReadCheckTable().setModel(readCheckTableModel);
		// hide columns at start
		MediaActionStatics.hideColumns(getReadCheckTable());

		// One mouse listener handles double-clicks on both tables.
		SymMouse symMouse = new SymMouse();
		getReadCheckTable().addMouseListener(symMouse);
		// savesets table
		getSavesetTable().addMouseListener(symMouse);
	}

	/**
	 * Delegates with a null owner; label, connection and owner references stay unset.
	 */
	public MediaFrame() {
		this((SepFrame) null);
	}

	/**
	 * In no-master mode the title is just the item name; otherwise the server name is appended in
	 * brackets.
	 */
	public MediaFrame(SepFrame parent, String itemName, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(itemName);
		} else {
			setTitle(itemName + LocalStrings.getString("MediaDialog.Title_Server_") + dbConnection.serverName + "]");
		}
		_label = itemName;
		setName(itemName);
	}

	/**
	 * Variant opened from a TabTree; a successful delete removes the tree's current node.
	 */
	public MediaFrame(SepFrame parent, String itemName, TabTree panel, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		
		setTitle(itemName + LocalStrings.getString("MediaDialog.Title_Server_") + dbConnection.serverName + "]"); 
		treePanel = panel;
		_label = itemName;
		setName(itemName);
	}

	/**
	 * Variant opened from a ComponentMedia list. The component name is the localized dialog title
	 * rather than the item name.
	 */
	public MediaFrame(SepFrame parent, String itemName, ComponentMedia father, LocalDBConns dbConnection) {
		this(parent);
		this.father = father;
		this.dbConnection = dbConnection;
		setTitle(itemName + LocalStrings.getString("MediaDialog.Title_Server_") + dbConnection.serverName + "]"); 
		_label = itemName;
		setName(LocalStrings.getString("MediaDialog.Title"));
	}

	/**
	 * Variant opened from a DataStoreFrame. The saveset table becomes editable, and cell edits go
	 * to a DataStoreSaveSetTableEditorListener that gets this frame as its SavesetTableInterface.
	 * The lock combo and its label are hidden, EOL is disabled and the fill bar is hidden.
	 */
	public MediaFrame(DataStoreFrame dataStoreDialog, String label, LocalDBConns dbConnection) {
		this((SepFrame) null);
		this.dataStoreDialog = dataStoreDialog;
		this.dbConnection = dbConnection;
		setTitle(label + LocalStrings.getString("MediaDialog.Title_Server_") + dbConnection.serverName + "]"); 
		setName(label);
		_label = label;
		DataStoreSaveSetTableEditorListener cellEditorListener = new DataStoreSaveSetTableEditorListener(this);
		getSavesetTable().addCellEditorListener(cellEditorListener);
		getSavesetTreeTableModel().setCellEditMode(SaveSetTreeTableModel.IS_EDITABLE);
		// hide lock selection combo box
		getPanel1().getSperrkz().setEnabled(false);
		getPanel1().getSperrkz().setVisible(false);
		getPanel1().getSperrkzLabel().setVisible(false);
		getPanel1().getEol().setEnabled(false);
		getPanel2().getLabeledProgressBar().getProgressBar().setVisible(false);
	}

	/**
	 * Example: a 1920x1080 screen and a 520x422 frame give the location ((1920-520)/2,
	 * (1080-422)/2) = (700, 329).
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Called from windowOpened; the null check keeps a second open event from starting another
	 * loader.
	 */
	private void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("MediaDialog.runner");
			runner.start();
		}
	}

	/**
	 * Runs on the runner thread. The order matters: the read-check option must be known before
	 * fillDialog, and the media must be loaded before the data-store check, the fill and the mount
	 * check, because all of them read getMedia().
	 */
	@Override
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setReadCheckOption(DefaultsAccess.getMediaReadCheckOption(dbConnection));

		setMedia(getDataAccess().getMedia(_label));

		considerIsDataStoreMedia();// hide pool and lock
		fillDialog();

		// Runs after fillDialog so that a mounted medium ends up with OK, Apply and Delete
		// disabled.
		handleMountState();
		handleTablePreferences();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Restores the layouts of both tables from the named profiles (51 and 52 are passed along with
	 * them). It then selects the date formats stored under the keys sesamdate, startdate and
	 * stopdate, the same keys that saveView_actionPerformed writes.
	 */
	private void handleTablePreferences() {
		TablePreferences.setTablePreferences(getServerConnection(), getSavesetTable(), 51,
				"media_saveset_table_profile");

		String filter = DockingController.getProfilesManager().getStoredFilterSet(
				"media_saveset_table_profile", "MediaSavesetPane");
		// SizeConverter parses the stored filter string into key/value data read by getData.
		SizeConverter conv = new SizeConverter(filter);

		String format = conv.getData("sesamdate");
		tableColumnCustomizer.selectSesamMenuItem(format);
		format = conv.getData("startdate");
		tableColumnCustomizer.selectStartTimeMenuItem(format);
		format = conv.getData("stopdate");
		tableColumnCustomizer.selectStopTimeMenuItem(format);

		TablePreferences.setTablePreferences(getServerConnection(), getReadCheckTable(), 52,
				"media_action_table_profile");

		filter = DockingController.getProfilesManager().getStoredFilterSet("media_action_table_profile",
				"MediaActionPane");
		conv = new SizeConverter(filter);

		format = conv.getData("startdate");
		mediaReadCheckCustomizer.selectStartDateMenuItem(format);
		format = conv.getData("stopdate");
		mediaReadCheckCustomizer.selectStopDateMenuItem(format);
	}

	/**
	 * Asks the data access whether the medium's pool is a data-store pool; if so, it hides the
	 * lock controls and disables EOL, as the data-store constructor does.
	 */
	private void considerIsDataStoreMedia() {
		boolean isDataStoreMedia = getDataAccess().isDataStoreMedia(getMedia().getPool());
		if (isDataStoreMedia) {
			// hide pool and lock
			getPanel1().getSperrkz().setEnabled(false);
			getPanel1().getSperrkz().setVisible(false);
			getPanel1().getSperrkzLabel().setVisible(false);
			getPanel1().getEol().setEnabled(false);
		}
	}

	/**
	 * If the hardware drive table gives a drive number for this label, it shows the restriction
	 * text in a bold titled border and disables OK, Apply and Delete; Cancel and the other tabs
	 * stay usable.
	 */
	private void handleMountState() {
		String hwDriveNum = getDataAccess().getDriveNumFromHwDrives(getMedia().getLabel());
		if (StringUtils.isNotEmpty(hwDriveNum)) {
			String text = LocalStrings.getString("MediaDialog.Label_Change_restricted") + ": "
					+ LocalStrings.getString("MediaDialog.Label_Mounted_in_drive") + " " + hwDriveNum;
			getPanel1().getHwDriveNumLabel().setText(text);
			getPanel1().getHwDriveNumLabel().setBorder(
					BorderFactory.createTitledBorder(null, "", 0, 0,
							new Font(SepFont.DEFAULT_NAME, Font.BOLD, 12), new Color(51, 51, 51)));
			getButtonPanel().getOk().setEnabled(false);
			getButtonPanel().getApply().setEnabled(false);
			getButtonPanel().getDelete().setEnabled(false);
		}
	}

	private ToolTipSortableTable getReadCheckTable() {
		return getPanel4().getReadCheckTable();
	}

	/**
	 * Copies every Media field into the panel widgets; nothing happens if the media could not be
	 * loaded.
	 */
	private void fillDialog() {
		String s = "";
		if(getMedia() != null){
			getPanel2().getLabel().setText(getMedia().getLabel());
			getPanel2().getBarcode().setText(getMedia().getBarcode());
			getPanel1().getMediaPool().setText(getMedia().getPool());
			getPanel1().getId().setText(getMedia().getId());
			// A locked value of "-" selects the On item and anything else selects Off; Apply maps
			// this back as On to "-" and otherwise to "+".
			if (getMedia().getLocked().equals("-"))
				getPanel1().getSperrkz().setSelectedItem(LocalStrings.getString("MediaDialog.ComboBox_On"));
			else
				getPanel1().getSperrkz().setSelectedItem(LocalStrings.getString("MediaDialog.ComboBox_Off"));
			s = getMedia().getSesamDate();
			// A missing date falls back to a fixed timestamp so the parser always gets a full
			// timestamp string.
			if (s == null) {
				s = "2000-01-01 00:00:00";
			}
			// The sesam date is shown date-only: the timestamp is parsed into a Date and formatted
			// back without the time.
			Date d = DateUtils.timeStampStrToDate(s);
			s = DateUtils.dateToDateStr(d);
			getPanel1().getSichtag().setText(s);
			s = getMedia().getEol();
			if (s == null) {
				s = "2000-01-01 00:00:00";
			}
			d = DateUtils.timeStampStrToDate(s);
			// The parsed EOL is kept so Apply can restore it when the field is left empty.
			initEol = d;
			getPanel1().getEol().setDate(d);
			getPanel1().getDriveNum().setText(getMedia().getDriveNum());
			getPanel1().getFolgekass().setText(getMedia().getSequence());
			getPanel1().getKasstyp().setText(getMedia().getMediaType());
			getPanel1().getLader().setText(getMedia().getLoader());
			getPanel1().getSlot().setText(getMedia().getSlot());
			getPanel1().getStoragePool().setText(getMedia().getLocation());
			populateLabeledProgressBar();
			
			// Shows Yes by default; only an end-of-media state of "n" or "N" shows No, so a null
			// or empty state also reads Yes.
			String eomState = LocalStrings.getString("MediaDialog.Button_Yes");
			if(StringUtils.isNotEmpty(media.getEomState()) && media.getEomState().equalsIgnoreCase("n")){
				eomState = LocalStrings.getString("MediaDialog.Button_No");
			}
			getPanel2().getEomState().setText(eomState);
			getPanel2().getError().setText(getMedia().getError());
			getPanel2().getErrorDelta().setText(getMedia().getErrorDelt());
			getPanel2().getUseCount().setText(getMedia().getUseCount());
			getPanel2().getDuplFlag().setText(getMedia().getDuplflag());
			getPanel2().getKommentar().setText(getMedia().getComment());
			getPanel2().getUserCommentTF().setText(getMedia().getUserComment());
			
			// The read-check state and message are filled only when the server option is on.
			if (isReadCheckOption()) {
				// readcheck label
				String state = getMedia().getReadcheckState();
				if(state != null && state.length() != 0){
					// The renderer maps the raw state to display text and then the text to a
					// color. That color fills a rectangle icon and, darkened, draws a rounded
					// one-pixel border around the label.
					StateCellRenderer stateCellRenderer = new StateCellRenderer();
					JLabel label = getPanel4().getReadcheckState();
					String stat = stateCellRenderer.getMediaValue(state);
					label.setText(stat);
					Color col = stateCellRenderer.getMediaActionColor(stat);
					boolean useRectangle = true;
					ColorizedIcon icon = new ColorizedIcon(col, useRectangle);
					label.setIcon(icon);
					final LineBorder lineBorder = new LineBorder();
					lineBorder.setLineColor(col.darker());
					lineBorder.setThickness(1);
					lineBorder.setRoundedCorners(true);
					label.setBorder(lineBorder);
				}
				else{
					state = LocalStrings.getString("MediaDialog.State_Unchecked");
					getPanel4().getReadcheckState().setForeground(Color.gray);
				}
				getPanel4().getReadcheckMessage().setText(getMedia().getReadcheckMsg());
			}
		}
	}

	/**
	 * Sets the bar maximum from the capacity table for the media type and the value from the
	 * filled amount, and shows a full bar when end of media is flagged "y".
	 */
	private void populateLabeledProgressBar() {
		// populate labeled progress bar
		String mediaSize = getDataAccess().getMaxSizeFromCapacities(getMedia().getMediaType());
		// if capacity exists in db - show it
		if (StringUtils.isNotEmpty(mediaSize)) {
			getPanel2().getLabeledProgressBar().setMaximum(mediaSize);
		}
		// show filled minimum even if media or disk capacity could not be
		// resolved - else we had
		// unfilled progress bar and it looks the media is empty
		getPanel2().getLabeledProgressBar().setValue(getMedia().getFilled());
		// check for end of media - if true, visualize it - else there is no
		// information where to take
		// maxim of something
		if (StringUtils.isNotEmpty(media.getEomState()) && media.getEomState().equalsIgnoreCase("y")) {
			getPanel2().getLabeledProgressBar().setValue(mediaSize);
		}
		// Both amounts are formatted as MB; the bar's text shows only the filled amount.
		BlockFormatter formatter = new BlockFormatter();
		String gefuellt = formatter.formatBlocksInMB(getMedia().getFilled());
		String gesamt = formatter.formatBlocksInMB(mediaSize);
		getPanel2().getLabeledProgressBar().setText(gefuellt);
		// A capacity starting with "-" gives a tooltip with only the filled amount; otherwise it
		// reads filled, the localized "of", then the total, also when the capacity is empty.
		if (StringUtils.isNotEmpty(mediaSize) && mediaSize.startsWith("-")) {
			getPanel2().getLabeledProgressBar().setToolTipText(gefuellt);
		} else
			getPanel2().getLabeledProgressBar().setToolTipText(gefuellt + LocalStrings.getString("MediaDialog.Label_Of_") + gesamt);
	}

	/**
	 * Loads the results stored on this label into the saveset table, then adds the used-labels
	 * column and sizes the columns.
	 */
	private void fillSavesetTable() {
		String chosenClient = "*";
		// "*" asks for all clients; the returned task and stop-time pairs are reduced to the last
		// good full job per task, which the table uses when building rows.
		Vector<String[]> models = getDataAccess().getTaskAndMaxStopTimeFromResults(chosenClient, false);
		Hashtable<String, String> lastGoodFullJobsHash = getSavesetTable().getLastGoodFullJobs(models);
		String label = getPanel2().getLabel().getText();
		Result results[] = getDataAccess().getResultsByLabel(label);
		// populateSavesetTable returns the model to use, so the field is reassigned;
		// populateUsedLabelsRow and getSavesetTreeTableModel must read it after this line.
		_savesetTableModel = getSavesetTable().populateSavesetTable(results, lastGoodFullJobsHash, _savesetTableModel);
		populateUsedLabelsRow();
		TableUtils.autoResizeAllColumns(getSavesetTable());
		isSavesetFilled = true;
	}

	/**
	 * Writes into column 4 of each saveset row how many labels that saveset uses and which ones,
	 * taken from the result-label records of this medium.
	 */
	private void populateUsedLabelsRow() {
		int rowCount = _savesetTableModel.getRowCount();
		ResultLbl resultLbls[] = getDataAccess().getResultLblsByLabel(_label);
		// Without result labels column 4 is left as populated.
		if (resultLbls.length == 0)
			return;
		// Groups the labels by saveset name, keeping the order in which the data access returned
		// them.
		Hashtable<String, Vector<String>> resultLblHash = new Hashtable<String, Vector<String>>();
		for (ResultLbl resultLbl : resultLbls) {
			String key = resultLbl.getSaveset();
			Vector<String> labelVector = resultLblHash.get(key);
			if (labelVector == null)
				labelVector = new Vector<String>();
			labelVector.add(resultLbl.getLabel());
			resultLblHash.put(key, labelVector);
		}
		for (int i = 0; i < rowCount; i++) {
			// Column 3 holds the saveset name; rows without an entry in the map keep their column
			// 4 value.
			String saveset = String.valueOf(_savesetTableModel.getValueAt(i, 3));
			Vector<String> labelVector = resultLblHash.get(saveset);
			if (labelVector != null) {
				StringBuffer sb = new StringBuffer();
				for(String lbl : labelVector){
					sb.append(lbl);
					sb.append(" -> ");
				}
				// Removes the trailing " -> " (4 characters). Example: labels L1 and L2 build "L1
				// -> L2 -> ", which is trimmed to "L1 -> L2", and the cell becomes "2 | L1 -> L2".
				if(sb.length()>3)
					sb.setLength(sb.length()-4);
				_savesetTableModel.setValueAt(String.valueOf(labelVector.size()+" | "+sb.toString()), i, 4);
			}
		}
	}
	
	/* Button handling */
	class SymAction implements ActionListener {
		/**
		 * Dispatches by event source to the handler of the pressed button.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getOk())
				Ok_actionPerformed(event);
			else if (object == getButtonPanel().getApply())
				Apply_actionPerformed(event);
			else if (object == getButtonPanel().getDelete())
				Delete_actionPerformed(event);
			else if (object == getButtonPanel().getCancel())
				cancel_actionPerformed(event);
			else if (object == getClearButton())
				ClearButton_actionPerformed(event);
			else if (object == getButtonPanel().getSaveView())
				saveView_actionPerformed(event);
		}
	}

	/**
	 * Applies first and closes the frame only if Apply returned true, so an empty EOL keeps the
	 * window open.
	 */
	private void Ok_actionPerformed(ActionEvent event) {
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Apply_actionPerformed(event)) {
			getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
		} else {
			getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Returns true when nothing changed or after writing, and false only when the EOL field is
	 * empty.
	 */
	private boolean Apply_actionPerformed(ActionEvent event) {
		if (changed == false)
			return true;
		// The Lader/Slot reset runs before the media update and only when both fields are
		// non-empty; the flag is cleared either way.
		if (positionChanged) {
			String aLader = getPanel1().getLader().getText().trim();
			String aSlot = getPanel1().getSlot().getText().trim();
			if (aLader.length() > 0 && aSlot.length() > 0) {
				getDataAccess().resetLaderAndSlotFromMedia(aLader, aSlot);
			}
			positionChanged = false;
		}
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		FormatedDate fd = new FormatedDate();
		getMedia().setLabel(getPanel2().getLabel().getText());
		getMedia().setBarcode(getPanel2().getBarcode().getText());
		getMedia().setPool(getPanel1().getMediaPool().getText());
		getMedia().setId(getPanel1().getId().getText());
		// Maps the combo choice back to the stored lock value, the reverse of fillDialog.
		if (getPanel1().getSperrkz().getSelectedItem().equals(
				LocalStrings.getString("MediaDialog.ComboBox_On")))
			getMedia().setLocked( "-");
		else
			getMedia().setLocked( "+");

		Date eolDate = null;
		String eolTag = null;
		eolDate = getPanel1().getEol().getDate();
		// An empty EOL field aborts the apply: the initial EOL is restored and focused, and
		// changed stays true, so the next Apply tries again.
		if (eolDate == null) {
			getPanel1().getEol().setDate(initEol);
			getPanel1().getEol().requestFocus();
			return false;
		}
		
		// The date is converted to the table's timestamp text by FormatedDate before it is stored
		// in the media.
		eolTag = fd.toTableFormat(eolDate);
		getMedia().setEol(eolTag);
		getMedia().setDriveNum(getPanel1().getDriveNum().getText());
		getMedia().setSequence(getPanel1().getFolgekass().getText());
		getMedia().setMediaType(getPanel1().getKasstyp().getText());
		String loader = getPanel1().getLader().getText();
		// Empty loader, slot, comment and user comment are sent as the literal text "null". Only
		// the user comment is trimmed before this check.
		if ("".equals(loader))
			loader = "null";
		getMedia().setLoader(loader);
		String slot = getPanel1().getSlot().getText();
		if ("".equals(slot))
			slot = "null";
		getMedia().setSlot(slot);
		getMedia().setError(getPanel2().getError().getText());
		getMedia().setErrorDelt(getPanel2().getErrorDelta().getText());
		getMedia().setUseCount(getPanel2().getUseCount().getText());
		getMedia().setDuplflag(getPanel2().getDuplFlag().getText());
		String comment = getPanel2().getKommentar().getText();
		if ("".equals(comment))
			comment = "null";
		getMedia().setComment(comment);
		String userComment = getPanel2().getUserCommentTF().getText().trim();
		if("".equals(userComment)) userComment = "null";
		getMedia().setUserComment(userComment);
		// The original label is set to the current label just before the update.
		getMedia().setOriginalLabel(getMedia().getLabel());
		// The update's result only decides whether the owning list is refreshed; changed is
		// cleared and true returned in both cases.
		boolean success = getDataAccess().updateMedia(getMedia());
		if (success && father != null) {
			father.modifyCurrentEntry(getMedia());
		}
		changed = false;
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * Reloads the medium by the label field, then allows deletion only if it is not in a drive,
	 * its EOL has passed and its lock value is "+". After a confirmation it marks the medium "X",
	 * runs the remove command and updates the calling view.
	 */
	private void Delete_actionPerformed(ActionEvent event) {
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String driveNum = null;
		String[] driveTypes = null;
		String driveType = null;
		String locked = null;
		String pool = null;
		boolean isInDrive = false;
		String over = null;
		_label = getPanel2().getLabel().getText();
		setMedia(getDataAccess().getMedia(_label));
		if(getMedia() != null){
			over = getMedia().getEol();
			locked = getMedia().getLocked();
			pool = getMedia().getPool();
		}
		_label = getPanel2().getLabel().getText();

		// Is Media in drive?
		driveNum = getDataAccess().getDriveNumFromHwDrives(_label);
		// The drive type of the pool matters only for the "DISK_HARD" comparison, which adds a
		// data-loss warning; only its first entry is used.
		driveTypes = getDataAccess().getDriveTypeFromHwDrives(pool);
		if (driveTypes != null && driveTypes.length > 0) {
			driveType = driveTypes[0];
		}

		if (driveNum != null && driveNum.length() > 0) {
			isInDrive = true;
		}

		if (!isInDrive) {
			FormatedDate fd = new FormatedDate();
			GregorianCalendar current = new GregorianCalendar();
			// Without an EOL the sichtag field's date is converted to database form with midnight
			// appended, so the comparison has a full timestamp.
			if (over == null)
				over = fd.toDB(getPanel1().getSichtag().getText()) + " 00:00:00";
			GregorianCalendar overGregor = DateUtils.timeStampToGregorianCalendar(over);
			boolean before = overGregor.before(current);
			// check if media is locked
			boolean isToDelete = false;
			String text = null;
			// Example: EOL yesterday and lock "+" allow the delete; EOL passed with "-" reports
			// write protection; EOL not yet reached reports "still locked", and with "-" both
			// reasons are reported.
			if (before && locked.equals("+")) {
				isToDelete = true;
			} else if (before && locked.equals("-")) {
				isToDelete = false;
				text = LocalStrings.getString("MediaDialog._It_is_write_protected");
			} else if (!before && locked.equals("+")) {
				isToDelete = false;
				text = LocalStrings.getString("MediaDialog._Media_is_still_locked");
			} else if (!before && locked.equals("-")) {
				isToDelete = false;
				text = LocalStrings.getString("MediaDialog._It_is_write_protected") + LocalStrings.getString("MediaDialog._Media_is_still_locked");
			}
			if (isToDelete) {
				Component parentComponent = this;
				Object message = LocalStrings.getString("MediaDialog.Dialog_Do_you_really_want_to_delete_this_media");
				String title = getPanel2().getLabel().getText() + LocalStrings.getString("MediaDialog._delete");
				int optionType = JXOptionPane.YES_NO_OPTION;
				int messageType = JXOptionPane.QUESTION_MESSAGE;
				Icon icon = null;
				String string1 = LocalStrings.getString("MediaDialog.Button_Yes");
				String string2 = LocalStrings.getString("MediaDialog.Button_No");
				Object options[] = { string1, string2 };
				Object initialValue = string2;
				// For hard-disk media the question is prefixed with the warning that all saved
				// data will be deleted.
				if ("DISK_HARD".equals(driveType)) {
					message = LocalStrings.getString("MediaDialog.Dialog_All_saved_data_will_be_deleted")
							+ LocalStrings.getString("MediaDialog.Dialog_Do_you_really_want_to_delete_this_media");
				}
				int answer = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
				if (answer == JXOptionPane.YES_OPTION) {
					// "X" is written as the lock value through updateMedia(sperrkz, label). The
					// archive remove command is then run with the drive number, pool and label,
					// independent of the update's result.
					String sperrkz = "X";
					String label = getPanel2().getLabel().getText();
					boolean success = getDataAccess().updateMedia(sperrkz, label);
					ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
					exeDataAccess.executeSMArch("S", "remove", driveNum, pool, null, null, null, label, null, null, null, null, null, null);
					if (success) {
						// Updates whichever view opened the frame: the ComponentMedia entry, else
						// the tree node, else the data-store table row that is currently selected.
						if (father == null) {
							if (treePanel != null) {
								treePanel.removeCurrentNode();
								repaint();
							} else if (dataStoreDialog != null) {
								int selectedRow = dataStoreDialog.getTableMedia().getSelectedRow();
								dataStoreDialog.getMediaTableModel().removeRow(selectedRow);
							}
						} else {
							try {
								father.removeCurrentEntry();
							} catch (Exception e) {
								// A failure to remove the list entry is logged at debug level and
								// the frame still closes.
								sesamLogger.debug("MediaDialog removeCurrentEntry " + e.toString());
							}
						}
					}
					// Reached after a yes answer whether or not the update succeeded.
					doDisposeAction();
				}
			} else {
				// The denial message ends with the reason text chosen above.
				JXOptionPane
						.showMessageDialog(
								this,
								LocalStrings.getString("MediaDialog.Dialog_Permission_denied_to_delete_media")
										+ text,
								LocalStrings.getString("MediaDialog.Dialog_Media_") + getPanel2().getLabel().getText()
										+ LocalStrings.getString("MediaDialog.Dialog_Permission_denied"), JXOptionPane.INFORMATION_MESSAGE);
			}
		} else
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("MediaDialog.Dialog_Permission_denied_to_delete_media_it_is_still_in_drive_")
									+ driveNum, LocalStrings.getString("MediaDialog.Dialog_Media_") + getPanel2().getLabel().getText()
									+ LocalStrings.getString("MediaDialog.Dialog_Permission_denied"), JXOptionPane.INFORMATION_MESSAGE);
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Closes without applying; unsaved field edits are discarded.
	 */
	void cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Empties the comment field and marks the dialog changed, so the next Apply writes the comment
	 * as "null".
	 */
	void ClearButton_actionPerformed(ActionEvent event) {
		getPanel2().getKommentar().setText("");
		changed = true;
	}

	/**
	 * Saves the layout and date formats of the table on the current tab, 2 for savesets and 3 for
	 * read checks. The keys match those read in handleTablePreferences.
	 */
	void saveView_actionPerformed(ActionEvent event) {
		getButtonPanel().getSaveView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (tabbedPane.getSelectedIndex() == 2) {
			TablePreferences.saveTablePreferences(getServerConnection(), getSavesetTable(), 51,
					"media_saveset_table_profile");

			String sesamDateFormat = tableColumnCustomizer.getSesamDateFormat();
			String startTimeFormat = tableColumnCustomizer.getStartTimeDateFormat();
			String stopTimeFormat = tableColumnCustomizer.getStopTimeDateFormat();
			SizeConverter conv = new SizeConverter();
			conv.addData("sesamdate", sesamDateFormat);
			conv.addData("startdate", startTimeFormat);
			conv.addData("stopdate", stopTimeFormat);
			DockingController.getProfilesManager().saveFilterSet("media_saveset_table_profile", "MediaSavesetPane",
					conv.toString());
		} else if (tabbedPane.getSelectedIndex() == 3) {
			TablePreferences.saveTablePreferences(getServerConnection(), getReadCheckTable(), 52,
					"media_action_table_profile");

			String startTimeFormat = mediaReadCheckCustomizer.getSelectedStartDateCode();
			String stopTimeFormat = mediaReadCheckCustomizer.getSelectedStopDateCode();
			SizeConverter conv = new SizeConverter();
			conv.addData("startdate", startTimeFormat);
			conv.addData("stopdate", stopTimeFormat);
			DockingController.getProfilesManager().saveFilterSet("media_action_table_profile", "MediaActionPane",
					conv.toString());
		}
		getButtonPanel().getSaveView().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Converts the selected view row to the model row because the table may be sorted, reads the
	 * id from column 18 and opens the matching MediaResultsFrame.
	 */
	private void readCheckTable_actionPerformed() {
		int row = getPanel4().getReadCheckTable().getSelectedRow();
		int actualRow = getPanel4().getReadCheckTable().getActualRowAt(row);
		String id = (String) (readCheckTableModel.getValueAt(actualRow, 18));
		MediaResult result = getDataAccess().getMediaResultById(id);
		MediaResultsFrame dlg = new MediaResultsFrame(parent, result, dbConnection);
		dlg.setVisible(true);
	}

	/**
	 * Reads the saveset name from column 3 of the table model at the selected row and opens its
	 * ResultsFrame.
	 */
	private void savesetTable_actionPerformed() {
		int row = getSavesetTable().getSelectedRow();
		String saveset = (String) (getSavesetTable().getModel().getValueAt(row, 3));
		ResultsFrame dlg = new ResultsFrame(parent, saveset, dbConnection);
		dlg.setVisible(true);
	}

	/**
	 * Routes typed keys to per-field handlers. The checks are separate ifs, except that barcode is
	 * reached only when the source is not the user comment field.
	 */
	class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent event) {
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
			if (object == getPanel2().getUserCommentTF())
				user_comment_keyTyped(event);
			else if (object == getPanel2().getBarcode())
				barcode_keyTyped(event);
		}
	}

	private void eol_keyTyped(KeyEvent event) {
		changed = true;
	}
	
	private void barcode_keyTyped(KeyEvent event) {
		changed = true;
	}

	private void slot_keyTyped(KeyEvent event) {
		handleDigit_keyTyped(event);
	}

	private void lader_keyTyped(KeyEvent event) {
		handleDigit_keyTyped(event);
	}

	/**
	 * digitStringControl returns true for an invalid character; consuming the event stops that
	 * character from being inserted. An accepted character marks both position and content as
	 * changed.
	 */
	private void handleDigit_keyTyped(KeyEvent event) {
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.digitStringControl(c);
		if (invalidChar) {
			event.consume();
		} else {
			positionChanged = true;
			changed = true;
		}
	}

	void error_keyTyped(KeyEvent event) {
		changed = true;
	}

	void errorDelta_keyTyped(KeyEvent event) {
		changed = true;
	}

	void kommentar_keyTyped(KeyEvent event) {
		changed = true;
	}

	void user_comment_keyTyped(KeyEvent event) {
		changed = true;
	}

	class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == getPanel1().getSperrkz())
				sperrkz_itemStateChanged(event);
		}
	}

	/**
	 * Only SELECTED events count, so the deselect half of a combo change is ignored.
	 */
	void sperrkz_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED)
			changed = true;
	}

	/**
	 * Limits window events to this frame: opening starts the loader and closing disposes.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaFrame.this)
				MediaDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaFrame.this)
				MediaDialog_windowClosing(event);
		}
	}

	/**
	 * Loading begins only when the window is first shown, not at construction; failures starting
	 * the thread or taking focus are logged at debug level and ignored.
	 */
	private void MediaDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			start();
		} catch (Exception e) {
			sesamLogger.debug("MediaDialog windowOpened start " + e.toString());
		}

		try {
			getButtonPanel().getCancel().requestFocus();
		} catch (Exception e) {
			sesamLogger.debug("MediaDialog windowOpened requestFocus " + e.toString());
		}
	}

	/**
	 * Closing the window takes the same path as Cancel, so unapplied edits are dropped without a
	 * prompt.
	 */
	private void MediaDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Sends clicks on either table to its handler.
	 */
	class SymMouse extends MouseAdapter {
		@Override
		public void mouseClicked(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			if (object == getPanel4().getReadCheckTable())
				readCheckTable_mouseClicked(event);
			else if (object == getSavesetTable())
				savesetTable_mouseClicked(event);
		}
	}

	/**
	 * Any click without a selected cell beeps; a double-click opens the read-check result, with a
	 * wait cursor while the frame is built.
	 */
	void readCheckTable_mouseClicked(java.awt.event.MouseEvent event) {
		if (event.getClickCount() > 0) {
			int selectedColumn = getPanel4().getReadCheckTable().getSelectedColumn();
			int selectedRow = getPanel4().getReadCheckTable().getSelectedRow();
			if (selectedRow < 0 || selectedColumn < 0) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			if (event.getClickCount() > 1) {
				getPanel4().getReadCheckTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				readCheckTable_actionPerformed();
				getPanel4().getReadCheckTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Same click handling for the saveset table, opening the ResultsFrame of the clicked saveset.
	 */
	void savesetTable_mouseClicked(java.awt.event.MouseEvent event) {
		if (event.getClickCount() > 0) {
			int selectedColumn = getSavesetTable().getSelectedColumn();
			int selectedRow = getSavesetTable().getSelectedRow();
			if (selectedRow < 0 || selectedColumn < 0) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			if (event.getClickCount() > 1) {
				getSavesetTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				savesetTable_actionPerformed();
				getSavesetTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Renders values of the form "count|drives" as a count of parts with the drives as tooltip;
	 * null, " " and "0" are shown as the localized No.
	 */
	class DividedTableCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 8453049581540445211L;

		public DividedTableCellRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			// The font is set on each call, as the renderer component is reused for every cell.
			this.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

			if (value == null) {
				setText("");
			} else if (value.equals(" ") || value.equals("0"))
				{
					setText(LocalStrings.getString("MediaDialog._No"));
					setToolTipText(LocalStrings.getString("MediaDialog._No"));
				} else { // value has the form "count|drives"
				String val = value.toString();
				StringTokenizer st = new StringTokenizer(val, "|");
				try {
					String num = st.nextToken(); // number of parts
					String drives = st.nextToken();
					// Example: "1|X" shows No with the one-part tooltip, while "2|X" shows "2"
					// plus the localized parts suffix with tooltip "X". A value without a second
					// token throws inside the try and is only logged.
					if (num.equals("1")) {
						setText(LocalStrings.getString("MediaDialog._No"));
						setToolTipText(LocalStrings.getString("MediaDialog.One_Part"));
					} else { 
						setText(num + LocalStrings.getString("MediaDialog._Parts"));
						setToolTipText(drives);
					}
				} catch (Exception e) {
					sesamLogger.debug("MediaDialog getTableCellRendererComponent " + e.toString());
				}
			}
			setOpaque(true);
			return this;
		}
	}

	/**
	 * Reacts only to changes of this frame's tab pane.
	 */
	class SymChange implements javax.swing.event.ChangeListener {
		@Override
		public void stateChanged(javax.swing.event.ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabbedPane)
				tabbedPaneStateChanged(event);
		}
	}

	/**
	 * Delete is enabled only on the first tab, the save-view button appears only on tabs 2 and 3,
	 * and the quick-search field only on tab 2. The first visit to tabs 2 and 3 fills their
	 * tables.
	 */
	private void tabbedPaneStateChanged(javax.swing.event.ChangeEvent event) {
		getButtonPanel().getDelete().setEnabled(tabbedPane.getSelectedIndex() == 0);
		// set visibility of save-view-button - only relevant for saveset- & readCheck-tab
		getButtonPanel().getSaveView().setVisible(tabbedPane.getSelectedIndex() == 2 || tabbedPane.getSelectedIndex() == 3);
		getButtonPanel().setQuickSearchFieldVisible(tabbedPane.getSelectedIndex() == 2);
		if (tabbedPane.getSelectedIndex() == 2) {
			if (!isSavesetFilled)
				fillSavesetTable();
		} else if (tabbedPane.getSelectedIndex() == 3) {
			if (!isReadCheckFilled) {
				// The read-check table is filled by this medium's label, its columns sized and its
				// first row selected.
				MediaActionStatics.fillMediaTreeTableModel(readCheckTableModel, _label, getDataAccess());
				TableUtils.autoResizeAllColumns(getReadCheckTable());
				getReadCheckTable().getSelectionModel().setSelectionInterval(0, 0);
				isReadCheckFilled = true;
			}
		}
	}

	/**
	 * Bounds are saved before dispose so the constructor's retrieveBounds can restore them next
	 * time; exceptions are logged at debug level.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
			sesamLogger.debug("MediaDialog doDisposeAction " + e.toString());
		}
	}

	String getCVSId() {
		return "$Id: MediaFrame.java,v 1.7 2012/08/02 16:06:20 builder Exp $";
	}

	/**
	 * @return Returns the media.
	 */
	public Media getMedia() {
		return media;
	}

	/**
	 * @param media
	 *            The media to set.
	 */
	public void setMedia(Media media) {
		this.media = media;
	}

	/**
	 * @return Returns the panel1.
	 */
	private MediaDialogPanel1 getPanel1() {
		return panel1;
	}

	/**
	 * @return Returns the panel2.
	 */
	private MediaDialogPanel2 getPanel2() {
		return panel2;
	}

	/**
	 * @return Returns the panel3.
	 */
	private MediaDialogPanel3 getPanel3() {
		return panel3;
	}

	/**
	 * @return Returns the panel4.
	 */
	private MediaDialogPanel4 getPanel4() {
		return panel4;
	}

	/**
	 * @return Returns the savesetTable.
	 */
	@Override
	public SavesetsTable getSavesetTable() {
		// The saveset table lives on the third panel; SavesetTableInterface callers reach it
		// through this method.
		return getPanel3().getSavesetTable();
	}

	/**
	 * @return the initialized data access instance
	 */
	private MediaDataAccess getDataAccess() {
		// Created on first use with the connection stored at that time, so the connection must be
		// set before any data access is needed.
		if (dataAccess == null) {
			dataAccess = new MediaDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return Returns the serverConnection.
	 */
	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param readCheckOption
	 *            The readCheckOption to set.
	 */
	private void setReadCheckOption(boolean readCheckOption) {
		this.readCheckOption = readCheckOption;
	}

	/**
	 * @return Returns the readCheckOption.
	 */
	private boolean isReadCheckOption() {
		return readCheckOption;
	}

	/**
	 * @return the buttonPanel
	 */
	private DefaultButtonPanel getButtonPanel() {
		// Built lazily on the first call, which happens in the constructor. The int codes select
		// the buttons DefaultButtonPanel creates. Save-view starts hidden and is shown by
		// tabbedPaneStateChanged.
		if (buttonPanel == null) {
			int[] buttons = {
					7, 4, 3, 1, 2, 5
			};
			buttonPanel = new DefaultButtonPanel(buttons);
			buttonPanel.getDelete().setText(LocalStrings.getString("MediaDialog.Button_Delete_media")); //$NON-NLS-1$
			getButtonPanel().getSaveView().setVisible(false);
		}
		return buttonPanel;
	}

	/**
	 * @return the clearButton
	 */
	private JButton getClearButton() {
		return getPanel2().getClearButton();
	}

	/**
	 * Table model reporting Date as the cell class of column 1 and String for every other column.
	 */
	class ReadCheckTableModel extends DefaultContextSensitiveTableModel {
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

	/**
	 * Returns the current model, which fillSavesetTable may have replaced.
	 */
	@Override
	public SaveSetTreeTableModel getSavesetTreeTableModel() {
		return _savesetTableModel;
	}

	@Override
	public void mayActivateSaveButtons() {
		// no code needed here
	}

	/**
	 * Passes the saveset and its new EOL value to the data access, which works on this frame's
	 * connection.
	 */
	@Override
	public void updateEolInResults(String saveset, String string) {
		getDataAccess().updateEolInResults(saveset, string);
	}

	/**
	 * Passes the saveset and its new lock value to the data access, which works on this frame's
	 * connection.
	 */
	@Override
	public void updateLockedInResults(String saveset, String string) {
		getDataAccess().updateLockedInResults(saveset, string);
	}
	
	/**
	 * Title of the selected tab, as set from the localized strings in the constructor.
	 */
	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}
}

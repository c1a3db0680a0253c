/*
 * Shows one medium of a data store in a frame with three tabs: its properties, the savesets
 * written to it, and its read checks. The constructors only build the layout and listeners.
 * Opening the window starts a background thread that loads the media record through the
 * connection's access object, fills the property tab, disables editing when the medium sits in a
 * drive, and restores the saved table views. The saveset and read-check tabs are loaded only when
 * first selected. Key presses and the clear button set a changed flag that Apply checks before
 * writing fields back to the Media object, and OK runs Apply and closes the frame. A static delete
 * routine checks drive, expiry and lock state before it asks for confirmation.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;
import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.datastore.DataStoreDataSizeUtil;
import de.dorrora.sesam.gui.client.datastore.DataStoreFrame;
import de.dorrora.sesam.gui.client.datastore.DataStoreSaveSetTableEditorListener;
import de.dorrora.sesam.gui.client.datastore.SavesetTableInterface;
import de.dorrora.sesam.gui.client.datastore.tablemenu.MediaReadCheckChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.media.ComponentMedia;
import de.dorrora.sesam.gui.client.mediaaction.MediaActionStatics;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.client.results.media.MediaResultsFrame;
import de.dorrora.sesam.gui.client.savesets.SaveSetTreeTableModel;
import de.dorrora.sesam.gui.client.savesets.SavesetTreeTableRow;
import de.dorrora.sesam.gui.client.savesets.SavesetsTable;
import de.dorrora.sesam.gui.client.savesets.SavesetsTablePopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.dto.TaskTimeDto;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.QuickTableFilterField;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * DataStoreMedia Dialog to edit Media from Datastores
 */
public class DatastoreMediaFrame extends JFrame implements Runnable, SavesetTableInterface {

	private static final long serialVersionUID = 1086404856230750917L;

	/**
	 * Owner frame handed to the password and media-result frames; it stays null when the frame is
	 * built from a DataStoreFrame.
	 */
	JFrame parent = null;

	/**
	 * Media label given to the constructor. run loads the medium by it, handleMountState looks up
	 * drives by it, and the read-check and used-label queries use it. Delete overwrites it with
	 * the label text field.
	 */
	private String label = null;

	/**
	 * Set by the key listener and the clear button; Apply returns at once while it is false and
	 * clears it after a successful update.
	 */
	private boolean changed = false;

	/**
	 * When set, and no father is set, a successful delete removes the tree's current node.
	 */
	private TabTree treePanel = null;

	/**
	 * Source of every data access call through getDataAccess, and of the server name in the title.
	 */
	private LocalDBConns dbConnection = null;

	/**
	 * Saveset model; fillSavesetTable replaces it with whatever populateSavesetTable returns,
	 * while the column customizer and quick filter field get the instance that exists in the
	 * constructor.
	 */
	protected SaveSetTreeTableModel _savesetTableModel = new SaveSetTreeTableModel();

	/**
	 * Attached to the read-check table in the constructor and filled on the first selection of the
	 * third tab; column 18 is read from it as the media result id.
	 */
	protected MediaTreeTableModel readCheckTableModel = new MediaTreeTableModel(null);

	/**
	 * Lazy-load guards for the second and third tabs; each is set after its first fill and nothing
	 * here resets it, so later tab changes reuse the loaded rows.
	 */
	private boolean isSavesetFilled = false;

	private boolean isReadCheckFilled = false;

	/**
	 * When set, a successful delete calls its removeCurrentEntry instead of touching the tree
	 * panel or data store table.
	 */
	private ComponentMedia father = null;

	/**
	 * Loader thread; start creates it only while null, so it runs at most once per frame.
	 */
	Thread runner;

	/**
	 * Read from the defaults in run; when false, fillDialog leaves the read-check state and
	 * message empty.
	 */
	private boolean readCheckOption = false;

	/**
	 * Loaded in run, filled back from the form fields in Apply, and replaced by a fresh read in
	 * Delete.
	 */
	private Media media = null;

	/**
	 * Tab order fixes the indexes the code uses: 0 properties, 1 savesets, 2 read checks.
	 */
	private final JTabbedPane tabbedPane = new JTabbedPane();
	private final DatastoreMediaDialogPanel panel1 = new DatastoreMediaDialogPanel();
	private final MediaDialogPanel3 panel3 = new MediaDialogPanel3();
	private final MediaDialogPanel4 panel4 = new MediaDialogPanel4();
	private DefaultButtonPanel buttonPanel = null;
	/**
	 * EOL that fillDialog put into the date field; Apply writes it back into the field when the
	 * field holds no date.
	 */
	private Date initEol;
	private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);
	private SavesetsTablePopupMenuCustomizer tableColumnCustomizer = null;
	private MediaReadCheckChooserPopupMenuCustomizer mediaReadCheckCustomizer = null;
	/**
	 * Set only by the DataStoreFrame constructor; a successful delete removes the selected row of
	 * its media table.
	 */
	private DataStoreFrame dataStoreDialog;
	private String newUsersPassword; // Password from MediaPasswordDialog

	/**
	 * Localized words; fillDialog compares the crypt field text with NO to decide whether to hide
	 * the change-password button.
	 */
	final String NO = I18n.get("Label.No");
	final String YES = I18n.get("Label.Yes");
	private final ByteFormatter filledFormatter = new ByteFormatter();
	/**
	 * Date value and view row captured on each mouse press in the saveset table, so resetToLastEol
	 * can put an edited EOL back.
	 */
	private Date lastEol;
	private int lastRow;

	/**
	 * Builds the tabs, the button panel and all listeners, and prepares both tables' header menus
	 * and models. No data is loaded here; that happens in run once the window opens.
	 */
	private DatastoreMediaFrame(JFrame parentFrame) {
		super();
		parent = parentFrame;
		setIconImage(SesamIconsFactory.getImageIcon("/images/media.gif").getImage());
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(585, 452);
		setVisible(false);
		getContentPane().add(BorderLayout.CENTER, tabbedPane);
		String[] tempString = new String[2];
		tempString[0] = I18n.get("Label.On");
		tempString[1] = I18n.get("Label.Off");

		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		tabbedPane.setBounds(9, 0, 490, 316);
		tabbedPane.addTab(I18n.get("MediaDialog.Pane.DatastoreProperties"), getPanel1());
		tabbedPane.addTab(I18n.get("MediaDialog.Pane.Savesets"), getPanel3());
		tabbedPane.addTab(I18n.get("MediaDialog.ReadableChecks"), getPanel4());
		// The tab change listener is added further down, so this selection runs no tab logic; the
		// quick-search field is hidden below to match the first tab.
		tabbedPane.setSelectedComponent(getPanel1());
		getContentPane().add(BorderLayout.SOUTH, getButtonPanel());

		// Restores the last saved window bounds; only when none are stored is the frame centered.
		if (!Placer.retrieveBounds(this))
			Placer.centerScreen(this);

		// One SymAction instance serves every button and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		getButtonPanel().getOk().addActionListener(lSymAction);
		getButtonPanel().getApply().addActionListener(lSymAction);
		getButtonPanel().getDelete().addActionListener(lSymAction);
		getButtonPanel().getCancel().addActionListener(lSymAction);
		getClearButton().addActionListener(lSymAction);
		getButtonPanel().getSaveView().addActionListener(lSymAction);
		getPanel1().getBtnChangePassword().addActionListener(lSymAction);
		// Typing in these fields is how the changed flag gets set, which Apply needs before it
		// writes anything.
		SymKey aSymKey = new SymKey();
		getPanel1().getEol().addKeyListener(aSymKey);
		getPanel1().getComment().addKeyListener(aSymKey);
		getPanel1().getUserCommentTF().addKeyListener(aSymKey);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);

		// Column names must be on the model before the header filter and quick filter field are
		// built on the table.
		_savesetTableModel.setColumnIdentifiers(getSavesetTable().getColumnNames());
		TableUtils2.addFilterToColumnHeaderOfTable(this.getSavesetTable());
		// The quick filter field lives in the east of the button panel and is shown only while the
		// saveset tab is selected.
		QuickTableFilterField<?> field = TableUtils2.createQuickTableField(this.getSavesetTable(), _savesetTableModel);
		getButtonPanel().addComponentToPanelEast(field);
		getButtonPanel().setQuickSearchFieldVisible(false);
		// Header popup for the saveset table: auto-resize entries plus the saveset customizer,
		// which later holds the date and size formats saved by saveView.
		final TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(getSavesetTable());
		tableColumnCustomizer = new SavesetsTablePopupMenuCustomizer(getSavesetTable(), _savesetTableModel);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		installer.addTableHeaderPopupMenuCustomizer(tableColumnCustomizer);

		TableHeaderPopupMenuInstaller readCheckInstaller = new TableHeaderPopupMenuInstaller(getReadCheckTable());
		readCheckInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		mediaReadCheckCustomizer = new MediaReadCheckChooserPopupMenuCustomizer(getReadCheckTable(), readCheckTableModel);
		readCheckInstaller.addTableHeaderPopupMenuCustomizer(mediaReadCheckCustomizer);

		// Column identifiers are set before the model is attached, and columns are hidden after,
		// so hideColumns works on the final column set.
		MediaActionStatics.setColumnIdentifiers(readCheckTableModel);
		getReadCheckTable().setModel(readCheckTableModel);
		MediaActionStatics.hideColumns(getReadCheckTable());

		// One mouse listener serves both tables and dispatches by source.
		SymMouse symMouse = new SymMouse();
		getReadCheckTable().addMouseListener(symMouse);
		getSavesetTable().addMouseListener(symMouse);
	}

	public DatastoreMediaFrame() {
		this((JFrame) null);
	}

	/**
	 * Construct the dialog
	 */
	public DatastoreMediaFrame(JFrame parent, String itemName, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		if (ServerConnectionManager.isNoMasterMode())
			setTitle(I18n.get("MediaDialog.Title", itemName, 0));
		else
			setTitle(I18n.get("MediaDialog.Title", itemName, 1, dbConnection.getServerName()));

		label = itemName;
	}

	/**
	 * Same as the plain variant, and also keeps the tree panel so a successful delete can remove
	 * its current node.
	 */
	public DatastoreMediaFrame(JFrame parent, String itemName, TabTree panel, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		if (ServerConnectionManager.isNoMasterMode())
			setTitle(I18n.get("MediaDialog.Title", itemName, 0));
		else
			setTitle(I18n.get("MediaDialog.Title", itemName, 1, dbConnection.getServerName()));
		treePanel = panel;
		label = itemName;
	}

	/**
	 * Same as the plain variant, and also keeps the father component notified on delete.
	 */
	public DatastoreMediaFrame(JFrame parent, String itemName, ComponentMedia father, LocalDBConns dbConnection) {
		this(parent);
		this.father = father;
		this.dbConnection = dbConnection;
		if (ServerConnectionManager.isNoMasterMode())
			setTitle(I18n.get("MediaDialog.Title", itemName, 0));
		else
			setTitle(I18n.get("MediaDialog.Title", itemName, 1, dbConnection.getServerName()));

		label = itemName;
	}

	/**
	 * Variant opened from a DataStoreFrame: saveset edits go through a cell editor listener that
	 * calls back through SavesetTableInterface, and the EOL field starts disabled until
	 * considerIsDataStoreMedia may enable it.
	 */
	public DatastoreMediaFrame(DataStoreFrame dataStoreDialog, String label, LocalDBConns dbConnection) {
		this((JFrame) null);
		this.dataStoreDialog = dataStoreDialog;
		this.dbConnection = dbConnection;
		if (ServerConnectionManager.isNoMasterMode())
			setTitle(I18n.get("MediaDialog.Title", label, 0));
		else
			setTitle(I18n.get("MediaDialog.Title", label, 1, dbConnection.getServerName()));
		this.label = label;
		DataStoreSaveSetTableEditorListener cellEditorListener = new DataStoreSaveSetTableEditorListener(this);
		getSavesetTable().addCellEditorListener(cellEditorListener);
		// The edit mode value is passed as is to the saveset model.
		getSavesetTreeTableModel().setCellEditMode(1);
		getPanel1().getEol().setEnabled(false);
	}

	/**
	 * Start the background thread.
	 */
	private void start() {
		// Guard so a repeated windowOpened does not start a second loader.
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("MediaDialog.runner");
			runner.start();
		}
	}

	/**
	 * The body of the background thread (runner).
	 */
	@Override
	public void run() {
		String defaultDataSize = DefaultsAccess.getDefaultDataSize(getServerConnection());
		// The default data size from the server selects the matching size entry in the saveset
		// header menu.
		tableColumnCustomizer.selectSizeMenuItem(defaultDataSize);
		String defaultDateFormat = DefaultsAccess.getDefaultDateFormat(getServerConnection());
		tableColumnCustomizer.setDefaultDateFormat(defaultDateFormat);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setReadCheckOption(DefaultsAccess.getMediaReadCheckOption(dbConnection));
		setMedia(getDataAccess().getMedia(label));
		considerIsDataStoreMedia();
		fillDialog();
		handleMountState(); // check, if Media is mounted -> disable buttons
		handleTablePreferences();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Applies stored column layouts to both tables, then reads each table's saved format string
	 * through a SizeConverter using the same keys saveView_actionPerformed writes, and selects
	 * those formats in the header menus.
	 */
	private void handleTablePreferences() {
		// MediaSavesetPanel
		TablePreferences.setTablePreferences(getSavesetTable(), TableTypeConstants.TableType.MEDIA_SAVESET_PANE, "media_saveset_table_profile");
		String filter = DockingController.getProfilesManager().getStoredFilterSet("media_saveset_table_profile", "MediaSavesetPane");
		SizeConverter conv = new SizeConverter(filter);
		String format = conv.getData("sesamdate");
		tableColumnCustomizer.selectSesamMenuItem(format);
		format = conv.getData("startdate");
		tableColumnCustomizer.selectStartTimeMenuItem(format);
		format = conv.getData("stopdate");
		tableColumnCustomizer.selectStopTimeMenuItem(format);
		format = conv.getData("saveseteolformat");
		tableColumnCustomizer.selectSavesetEolMenuItem(format);
		format = conv.getData("eolformat");
		tableColumnCustomizer.selectEolMenuItem(format);

		format = conv.getData("lastfullformat");
		tableColumnCustomizer.selectLastFullDateMenuItem(format);

		// MediaActionPanel
		TablePreferences.setTablePreferences(getReadCheckTable(), TableTypeConstants.TableType.MEDIA_ACTION_PANE, "media_action_table_profile");
		filter = DockingController.getProfilesManager().getStoredFilterSet("media_action_table_profile", "MediaActionPane");
		conv = new SizeConverter(filter);
		format = conv.getData("startdate");
		mediaReadCheckCustomizer.selectStartDateMenuItem(format);
		format = conv.getData("stopdate");
		mediaReadCheckCustomizer.selectStopDateMenuItem(format);
	}

	/**
	 * enables changing the EOL if media is member of datastore
	 */
	private void considerIsDataStoreMedia() {
		if (getMedia() != null && getMedia().getPoolName() != null && getDataAccess().isDataStoreMedia(getMedia())) {
			MediaPools pool = getDataAccess().getMediaPool(getMedia().getPoolName());
			getPanel1().getEol().setEnabled(pool != null && MediaPoolType.CLONE.equals(pool.getType()));
		}
	}

	/**
	 * Handle the GUI Elements, if Media is mounted.
	 */
	private void handleMountState() {
		HwDrivesFilter filter = new HwDrivesFilter();
		filter.setLabel(label);
		List<HwDrives> hwDrives = getDataAccess().filterHwDrives(filter);
		if (CollectionUtils.isNotEmpty(hwDrives)) {
			Long isInDrive = hwDrives.get(0).getId();
			String text = I18n.get("MediaDialog.LabelChangeRestricted", isInDrive);
			getPanel1().getHwDriveNumLabel().setText(text);
			getPanel1().getHwDriveNumLabel().setBorder(
					BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(
							SepFont.DEFAULT_NAME, Font.BOLD, 12), new Color(51, 51, 51)));

			// disable buttons
			getButtonPanel().getOk().setEnabled(false);
			getButtonPanel().getApply().setEnabled(false);
			getButtonPanel().getDelete().setEnabled(false);

		}
	}

	private ToolTipSortableTable getReadCheckTable() {
		return getPanel4().getReadCheckTable();
	}

	/**
	 * Zieht die Media-Daten.
	 */
	private void fillDialog() {
		if (getMedia() != null) {
			// Textfelder mit Informationen zu dieser Media-Zeile fuellen
			getPanel1().getDataAreaTField().setText(getMedia().getName());
			getPanel1().getMediaPoolTField().setText(getMedia().getPoolName());
			Date d = getMedia().getSesamDate();
			d = getMedia().getEol();
			// A missing EOL is shown as a fixed fallback date, and that date becomes initEol, so
			// Apply restores it when the field is emptied.
			if (d == null) {
				d = HumanDate.toDate("2000-01-01 00:00:00");
			}
			initEol = d;
			getPanel1().getEol().setDate(d);
			// Shows the drive's display label when the drive is found, else the raw drive number.
			if (getMedia().getDriveNum() != null) {
				HwDrives drive = getDataAccess().getHwDrive(getMedia().getDriveNum());
				getPanel1().getDriveNumTField().setText(
						drive != null ? drive.getDisplayLabel() : String.valueOf(getMedia().getDriveNum()));
			}
			getPanel1().getMediaTypeTField().setText(getMedia().getMediaType());
			// A null crypt flag is shown as No, the same as false.
			if (getMedia().getCryptFlagMedia() == null) {
				getPanel1().getTfCryptFlagMedia().setText(NO);
			} else {
				getPanel1().getTfCryptFlagMedia().setText(getMedia().getCryptFlagMedia() ? YES : NO);
			}
			// Unencrypted media get no change-password button; the test reads the localized text
			// just set.
			if (NO.equals(getPanel1().getTfCryptFlagMedia().getText())) {
				getPanel1().getBtnChangePassword().setVisible(false);
			}
			if (StringUtils.isNotBlank(getMedia().getLocation())) {
				getPanel1().getDatastoreTField().setText(getMedia().getLocation());
			} else {
				getPanel1().getDatastoreTField().setText("");
			}
			populateLabeledProgressBar();

			getPanel1().getComment().setText(getMedia().getSepcomment());
			getPanel1().getUserCommentTF().setText(getMedia().getUsercomment());

			// Read-check details appear only when the option is on; a null or NONE state leaves
			// the label text unchanged and grays it.
			if (isReadCheckOption()) {
				MediaReadCheckState state = getMedia().getReadcheckState();
				if (state != null && state != MediaReadCheckState.NONE) {
					JLabel label = getPanel4().getReadcheckState();
					label.setText(StateLabelUtils.getMediaReadCheckValue(state));
					ColorizedIcon icon = StatusColor.getMediaColor(state);
					label.setIcon(icon);
					// Border uses a darker shade of the state icon's color, one pixel with rounded
					// corners.
					LineBorder lineBorder = new LineBorder();
					lineBorder.setLineColor(icon.getColor().darker());
					lineBorder.setThickness(1);
					lineBorder.setRoundedCorners(true);
					label.setBorder(lineBorder);
				} else {
					getPanel4().getReadcheckState().setForeground(Color.gray);
				}
				getPanel4().getReadcheckMessage().setText(getMedia().getReadcheckMsg());
			}
		}
	}

	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * Finds the medium's capacity: for DISK-STORE media the data store behind its drive is
	 * converted with DataStoreDataSizeUtil, for other types the largest capacity for the media
	 * type is multiplied by 1024, e.g. 500 becomes 512000. When no capacity is found the bar is
	 * left untouched.
	 */
	private void populateLabeledProgressBar() {
		String defaultDataSize = DefaultsAccess.getDefaultDataSize(getServerConnection());
		Long mediaSize = null;
		if("DISK-STORE".equals(getMedia().getMediaType())) {
			HwDrives drive = getMedia().getDriveNum() != null ? getDataAccess().getHwDrive(getMedia().getDriveNum()) : null;
			String dsName = drive != null ? drive.getDataStore() : null;
			if(dsName != null) {
				DataStores ds = getDataAccess().getDataStore(dsName);
				if (ds != null && ds.getCapacity() != null)
					mediaSize = Double.valueOf(DataStoreDataSizeUtil.convertToBytes(ds.getCapacity())).longValue();
			}
		} else if (StringUtils.isNotBlank(getMedia().getMediaType())){
			mediaSize = getDataAccess().getMaxSizeFromCapacities(getMedia().getMediaType());
			if (mediaSize != null) {
				mediaSize = mediaSize*1024;
			}
		}
		if (mediaSize == null)
			return;

		getPanel1().getLabeledProgressBar().setMaximum(mediaSize);
		getPanel1().getLabeledProgressBar().setValue(getMedia().getFilled().longValue());
		String gefuellt;
		String gesamt;
		// The server's default data size picks binary or plain auto-range formatting for both
		// filled and total amounts.
		if ("Binary".equals(defaultDataSize)) {
			gefuellt = filledFormatter.formatBytesAutoRangeBn(getMedia().getFilled());
			gesamt = filledFormatter.formatBytesAutoRangeBn(Double.valueOf(mediaSize.doubleValue()));
		}
		else {
			gefuellt = filledFormatter.formatBytesAutoRange(getMedia().getFilled());
			gesamt = filledFormatter.formatBytesAutoRange(Double.valueOf(mediaSize.doubleValue()));
		}
		getPanel1().getLabeledProgressBar().setText(gefuellt);
		// A negative capacity gives a tooltip with only the filled amount instead of filled of
		// total.
		if (mediaSize != null && mediaSize < 0) {
			getPanel1().getLabeledProgressBar().setToolTipText(gefuellt);
		} else {
			getPanel1().getLabeledProgressBar().setToolTipText(I18n.get("Label.Of", gefuellt, gesamt));
		}
	}

	/**
	 * Zieht die dem DataStore zugehörenden Savesets.
	 */
	public void fillSavesetTable() {
		List<TaskTimeDto> models = getDataAccess().getTaskAndMaxStopTimeFromResults();

		// Label vom Media holen
		String label = this.getPanel1().getDataAreaTField().getText();
		List<Results> results = getDataAccess().getResultsByLabel(label);
		_savesetTableModel.clear();
		_savesetTableModel = getSavesetTable().populateSavesetTable(results, models, _savesetTableModel);
		populateUsedLabelsRow();
		TableUtils.autoResizeAllColumns(this.getSavesetTable());

		(isSavesetFilled) = true;

	}

	/**
	 * Groups the result labels of this medium by saveset name, then for each table row matches
	 * column 4 against those names and writes column 5 as count, bar and labels joined by arrows.
	 * Example: labels L1 and L2 for saveset S give 2 | L1 -> L2. With no result labels the table
	 * is left as is.
	 */
	private void populateUsedLabelsRow() {
		int rowCount = this._savesetTableModel.getRowCount();
		List<ResultLbls> resultLbls = getDataAccess().getResultLblsByLabel(this.label);
		if (resultLbls.isEmpty()) {
			return;
		}
		// Lists keep the order in which the access call returned the labels; duplicates are kept.
		Hashtable<String, List<String>> resultLblHash = new Hashtable<String, List<String>>();
		for (ResultLbls resultLbl : resultLbls) {
			String key = resultLbl.getName();
			List<String> labelVector = resultLblHash.get(key);
			if (labelVector == null) {
				labelVector = new ArrayList<String>();
			}
			labelVector.add(resultLbl.getLabel());
			resultLblHash.put(key, labelVector);
		}
		for (int i = 0; i < rowCount; i++) {
			String saveset = String.valueOf(_savesetTableModel.getValueAt(i, 4));
			List<String> labelVector = resultLblHash.get(saveset);
			if (labelVector != null) {

				StringBuilder sb = new StringBuilder();
				for (String lbl : labelVector) {
					sb.append(lbl);
					sb.append(" -> ");
				}
				// Drops the trailing four-character separator; the length check guards an empty
				// builder.
				if (sb.length() > 3) {
					sb.setLength(sb.length() - 4);
				}
				_savesetTableModel.setValueAt(String.valueOf(labelVector.size() + " | " + sb.toString()), i, 5);
			}
		}
	}

	/**
	 * Routes each button's action to its handler by comparing the source with the button
	 * instances.
	 */
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// DEBUG: Get the object which has been changed (the component)
			Object object = event.getSource();
			// Call the appropriate listener method
			if (object == getButtonPanel().getOk()) {
				Ok_actionPerformed(event);
			}
			else if (object == getButtonPanel().getApply()) {
				Apply_actionPerformed(event);
			}
			else if (object == getButtonPanel().getDelete()) {
				Delete_actionPerformed(event);
			}
			else if (object == getButtonPanel().getCancel()) {
				cancel_actionPerformed(event);
			}
			else if (object == getClearButton()) {
				ClearButton_actionPerformed(event);
			}
			else if (object == getButtonPanel().getSaveView()) {
				saveView_actionPerformed(event);
			}
			else if (object == getPanel1().getBtnChangePassword()) {
				changePasswort_actionPerformed(event);
			}
		}
	}

	/**
	 * OK is Apply plus close; when Apply returns false (empty EOL) the frame stays open and only
	 * the cursor is reset.
	 */
	private void Ok_actionPerformed(ActionEvent event)

	{
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(Apply_actionPerformed(event)) {
			getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
		} else {
			getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Opens the password dialog with this frame; a password passed to setPassword is used by Apply
	 * as the new crypt key.
	 */
	public void changePasswort_actionPerformed(ActionEvent event) {
		MediaPasswordDialog dlg = new MediaPasswordDialog(parent, this, dbConnection);
		dlg.setVisible(true);
	}

	/*
	 * Sync everything to DB.
	 */

	private boolean Apply_actionPerformed(ActionEvent event) {
		// wird nur ausgefuehrt, wenn sich wirklich etwas geaendert hat
		if (!changed) {
			return true;
		}

		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// neues Label uebernehmen

		getMedia().setName(getPanel1().getDataAreaTField().getText());
		getMedia().setPoolName(getPanel1().getMediaPoolTField().getText());
		// Verfallsdatum
		Date eolDate = null;
		eolDate = getPanel1().getEol().getDate();
		// Name and pool have already been copied to the record at this point; on this path only
		// the field is reset to initEol and focused.
		if(eolDate == null) {
			getPanel1().getEol().setDate(initEol);
			getPanel1().getEol().requestFocus();
			return false;
		}
		getMedia().setEol(eolDate);
		// A drive number is taken from the field only when the record has none.
		if (getMedia().getDriveNum() == null && StringUtils.isNotBlank(getPanel1().getDriveNumTField().getText())) {
			getMedia().setDriveNum(SEPUtils.toLong(getPanel1().getDriveNumTField().getText()));
		}
		getMedia().setMediaType(getPanel1().getMediaTypeTField().getText());
		// The text y sets the flag true and any other non-blank text sets it false; blank text
		// leaves it unchanged.
		if (StringUtils.isNotBlank(getPanel1().getDuplFlag().getText())) {
			getMedia().setDuplflag("y".equals(getPanel1().getDuplFlag().getText()));
		}
		String comment = getPanel1().getComment().getText();
		// Empty comments are stored as null; the user comment is trimmed first, so whitespace-only
		// input also becomes null.
		if ("".equals(comment))
			comment = null;
		getMedia().setSepcomment(comment);
		String userComment = getPanel1().getUserCommentTF().getText().trim();
		if ("".equals(userComment))
			userComment = null;
		getMedia().setUsercomment(userComment);
		// The new password becomes the crypt key only for media with a non-null crypt flag and a
		// non-blank password.
		if(getMedia().getCryptFlagMedia() != null && StringUtils.isNotBlank(newUsersPassword)) {
			getMedia().setCryptKeyMedia(newUsersPassword);
		}
		getDataAccess().updateMedia(getMedia());

		// Cleared after the update so a following OK with no further edit skips the write.
		changed = false;
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		CenterArea.getInstance().refreshTreeOfActiveTab();
		return true;
	}

	/**
	 * Asks for and performs deletion of one medium, returning true only when the user confirms and
	 * the access delete returns true. A medium still in a drive is refused. For media that are
	 * neither DISK-STORE nor in a disk drive type, deletion needs an EOL before now and an
	 * UNLOCKED state; DISK-STORE media and disk drive types always reach the confirmation.
	 */
	public static boolean deleteMedia(Component parentComponent, LocalDBConns dbConns, Media media, Date over) {
		MediaLockType locked = null;
		String pool = null;
		if (media == null)
			return false;
		// The medium's own EOL wins; the given date is used only when the record has none.
		if (media.getEol() != null)
			over = media.getEol();
		locked = media.getLocked();
		pool = media.getPoolName();

		// Find out, if media is mounted
		HwDrivesFilter filter = new HwDrivesFilter();
		filter.setLabel(media.getName());
		// One result is enough to know whether the medium is mounted.
		filter.maxResults=1;
		List<HwDrives> drives = dbConns.getAccess().filterHwDrives(filter);
		boolean isInDrive = CollectionUtils.isNotEmpty(drives);

		// The drive type is taken from the first drive listed for the pool, and stays null when
		// there is none.
		List<HwDrives> driveTypes = dbConns.getAccess().getDriveTypeFromHwDrives(pool);
		DriveTypes driveType = null;
		if (driveTypes != null && !driveTypes.isEmpty()) {
			driveType = driveTypes.get(0).getDriveType();
		}
		if (!(isInDrive)) {
			// Checked only when assertions are enabled.
			assert ( over != null) ;
			boolean overIsOlder = over.before(new Date());
			boolean isToDelete = false;
			String text = null;
			if (!"DISK-STORE".equals(media.getMediaType()) && (driveType == null || !driveType.isDisk())) {

				// Example: an EOL before now with LOCKED gives the write-protected text; any other
				// lock value, including null, matches no branch and leaves deletion refused with
				// no text.
				if (overIsOlder && locked == MediaLockType.UNLOCKED) {
					isToDelete = true;
				} else if (overIsOlder && locked == MediaLockType.LOCKED) {
					isToDelete = false;
					text = I18n.get("Media.ItIsWriteProtected");
				} else if (!overIsOlder && locked == MediaLockType.UNLOCKED) {
					isToDelete = false;
					text = I18n.get("Media.MediaIsStillLocked");
				} else if (!overIsOlder && locked == MediaLockType.LOCKED) {
					isToDelete = false;
					text = I18n.get("Media.WriteProtected");
				}
			} else {
				isToDelete = true;
			}
			if (isToDelete) {
				String message = I18n.get("Media.Dialog.DoYouReallyWantToDeleteThisMedia");
				String title = I18n.get("MediaDialog", media.getDisplayLabel());
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.QUESTION_MESSAGE;
				Icon icon = null;
				String string1 = I18n.get("MediaDialog.Button.Yes");
				String string2 = I18n.get("Label.No");
				Object[] options = { string1, string2 };
				Object initialValue = string2;

				// Disk-store drive types get a different confirmation text.
				if(driveType != null && driveType.isDiskStore()) {
					message = I18n.get("Media.DialogDeleteConfirm");
				}

				// === Show Dialog ===
				int answer = JXOptionPane
						.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);

				// Zero is the first option, the localized Yes; No or closing the dialog falls
				// through to return false.
				if (answer == 0) {
					// Los gehts
					if (!"DISK-STORE".equals(media.getMediaType()) && (driveType == null || !driveType.isDisk())) {
						return dbConns.getAccess().deleteMedia(media);
					} else {
						return dbConns.getAccess().forceDeleteMedia(media);
					}
				}
			} else {
				// Permission denied
				JXOptionPane.showMessageDialog(parentComponent, I18n.get("MediaDialog.DialogPermissionDeniedDeleteMedia", text), I18n.get(
						"MediaDialog.DialogMediaPermissionDenied", media.getDisplayLabel()), JOptionPane.INFORMATION_MESSAGE);

			}
		} else {
			// Permission denied
			JXOptionPane.showMessageDialog(parentComponent, I18n.get("MediaDialog.DialogMediaStillInDrive", isInDrive), I18n.get(
					"MediaDialog.DialogMediaPermissionDenied", media.getDisplayLabel()), JOptionPane.INFORMATION_MESSAGE);
		}
		return false;
	}

	/**
	 * Reloads the medium by the label in the name field, so the delete works on current data, and
	 * passes the date field text plus midnight as the fallback expiry. After a successful delete
	 * it removes the entry from whichever caller view is set. The frame is closed whether or not
	 * anything was deleted.
	 */
	private void Delete_actionPerformed(ActionEvent event) {
		String method = "Delete_actionPerformed";
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		label = getPanel1().getDataAreaTField().getText();
		// pruefen ob Media noch im Drive ist !!

		Media m = getDataAccess().getMedia(label);
		setMedia(m);
		if (deleteMedia(this, dbConnection, m, HumanDate.toDate(getPanel1().getSichtag().getText() + " 00:00:00"))) {
			if (father == null) {
				if (treePanel != null) {
					treePanel.removeCurrentNode();
					repaint();
				} else if(dataStoreDialog != null) {
					// Removes the data store table's selected row; it uses the selection as it is
					// when delete finishes.
					int selectedRow = dataStoreDialog.getTableMedia().getSelectedRow();
					dataStoreDialog.getMediaTableModel().removeRow(selectedRow);
				}
			} else {
				try {
					father.removeCurrentEntry();
				} catch (Exception e) {
					// A failure here is only logged at debug level; the frame still closes.
					logger.debug(method, "MediaDialog removeCurrentEntry " + e.toString());
				}
			}
		}

		doDisposeAction();
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Setting the flag lets Apply write the cleared comment, which it stores as null.
	 */
	void ClearButton_actionPerformed(ActionEvent event) {
		getPanel1().getComment().setText("");
		changed = true;
	}

	/**
	 * Saves the view of the saveset tab (index 1) or read-check tab (index 2) under the keys
	 * handleTablePreferences reads back; on the properties tab it does nothing but toggle the
	 * cursor.
	 */
	void saveView_actionPerformed(ActionEvent event) {
		getButtonPanel().getSaveView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (tabbedPane.getSelectedIndex() == 1) {
			TablePreferences.saveTablePreferences(getSavesetTable(), TableTypeConstants.TableType.MEDIA_SAVESET_PANE,
					"media_saveset_table_profile");
			String sesamDateFormat = tableColumnCustomizer.getSesamDateFormat();
			String startTimeFormat = tableColumnCustomizer.getStartTimeDateFormat();
			String stopTimeFormat = tableColumnCustomizer.getStopTimeDateFormat();
			String savesetEolDateFormat = tableColumnCustomizer.getSavesetEolDateFormat();
			String eolDateFormat = tableColumnCustomizer.getEolDateFormat();

			String lastFullDateFormat = tableColumnCustomizer.getLastFullDateFormat();
			SizeConverter conv = new SizeConverter();
			conv.addData("sesamdate", sesamDateFormat);
			conv.addData("startdate", startTimeFormat);
			conv.addData("stopdate", stopTimeFormat);
			conv.addData("saveseteolformat", savesetEolDateFormat);
			conv.addData("eolformat", eolDateFormat);

			conv.addData("lastfullformat", lastFullDateFormat);
			DockingController.getProfilesManager().saveFilterSet("media_saveset_table_profile", "MediaSavesetPane", conv.toString());
		} else if (tabbedPane.getSelectedIndex() == 2) {
			TablePreferences.saveTablePreferences(getReadCheckTable(), TableTypeConstants.TableType.MEDIA_ACTION_PANE, "media_action_table_profile");
			String startTimeFormat = mediaReadCheckCustomizer.getSelectedStartDateCode();
			String stopTimeFormat = mediaReadCheckCustomizer.getSelectedStopDateCode();
			SizeConverter conv = new SizeConverter();
			conv.addData("startdate", startTimeFormat);
			conv.addData("stopdate", stopTimeFormat);
			DockingController.getProfilesManager().saveFilterSet("media_action_table_profile", "MediaActionPane", conv.toString());
		}
		getButtonPanel().getSaveView().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Maps the selected view row to the model row before reading column 18, so sorting does not
	 * pick the wrong result id.
	 */
	private void readCheckTable_actionPerformed() {
		int row = getPanel4().getReadCheckTable().getSelectedRow();
		int actualRow = getPanel4().getReadCheckTable().getActualRowAt(row);
		String id = (String)this.readCheckTableModel.getValueAt(actualRow, 18);
		MediaResults result = getDataAccess().getMediaResultById(id);
		MediaResultsFrame dlg = new MediaResultsFrame(parent, result, dbConnection);
		dlg.setVisible(true);
	}

	/**
	 * Reads the saveset name from column 4 of the table's model at the selected row and opens its
	 * results frame.
	 */
	private void savesetTable_actionPerformed() {
		int row = getSavesetTable().getSelectedRow();
		String saveset = (String) getSavesetTable().getModel().getValueAt(row, 4);
		ResultsFrame dlg = new ResultsFrame(this, saveset, dbConnection);
		dlg.setVisible(true);
	}

	/**
	 * Only the EOL field and the user comment field set the changed flag here.
	 */
	class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent event) {
			// DEBUG: Get the object which has been changed (the component)
			Object object = event.getSource();
			// Call the appropriate listener method
			if (object == getPanel1().getEol()) {
				eol_keyTyped(event);
			}
			if (object == getPanel1().getUserCommentTF()) {
				user_comment_keyTyped(event);
			}

		}
	}

	private void eol_keyTyped(KeyEvent event) {
		changed = true;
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

	void sperrkz_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			changed = true;
		}
	}

	class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			// DEBUG: Get the object which has been changed (the component on
			// which the event was generated)
			Object object = event.getSource();
			// Call the appropriate listener method, if the main dialog
			// triggered the event
			if (object == DatastoreMediaFrame.this) {
				MediaDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(WindowEvent event) {
			// DEBUG: Get the object which has been changed (the component on
			// which the event was generated)
			Object object = event.getSource();
			// Call the appropriate listener method, if the main dialog
			// triggered the event
			if (object == DatastoreMediaFrame.this) {
				MediaDialog_windowClosing(event);
			}
		}
	}

	/**
	 * Starts the loader once the window is shown; each step's exception is logged at debug level,
	 * so a failed start still lets the cancel button get focus.
	 */
	private void MediaDialog_windowOpened(WindowEvent event) {
		String method = "MediaDialog_windowOpened";
		// Startet den Benutzer-Thread
		try {
			start();
		} catch (Exception e) {
			logger.debug(method, "MediaDialog windowOpened start " + e.toString());
		}
		// Fokus auf den Abbrechen-Button
		try {
			getButtonPanel().getCancel().requestFocus();
		} catch (Exception e) {
			logger.debug(method, "MediaDialog windowOpened requestFocus " + e.toString());
		}
	}

	/**
	 * Closing the window goes through the same path as cancel, so bounds are saved.
	 */
	private void MediaDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	class SymMouse extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent event) {
			// DEBUG: Get the object which has been changed (the component)
			Object object = event.getSource();
			// Call the appropriate listener method
			if (object == getPanel4().getReadCheckTable()) {
				readCheckTable_mousePressed(event);
			}
			else if (object == getSavesetTable()) {
				savesetTable_mousePressed(event);
			}
		}
	}

	/**
	 * Any press with no selected cell beeps; a double-click opens the selected read-check result
	 * under a wait cursor.
	 */
	void readCheckTable_mousePressed(MouseEvent event) {
		if (event.getClickCount() > 0) {
			int selectedColumn = getPanel4().getReadCheckTable().getSelectedColumn();
			int selectedRow = getPanel4().getReadCheckTable().getSelectedRow();
			if ((selectedRow < 0) || (selectedColumn < 0)) {
				// No row selected
				Toolkit.getDefaultToolkit().beep();
			} else {
				if (event.getClickCount() > 1) {
					// doppelter Mausklick
					getPanel4().getReadCheckTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					readCheckTable_actionPerformed();
					getPanel4().getReadCheckTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}

			}
		}
	}

	/**
	 * Records the selected row and, when the model value of the selected cell is a Date, that date
	 * as lastEol, before the click is handled. resetToLastEol relies on this to undo an EOL edit.
	 */
	void savesetTable_mousePressed(MouseEvent event) {
		lastRow = getSavesetTable().getSelectedRow();
		int columnIdx = getSavesetTable().getSelectedColumn();
		if(columnIdx != -1) {
			TableColumn tableColumn = getSavesetTable().getColumnModel().getColumn(columnIdx);
			if(tableColumn != null) {
				// The view column is converted to its model index before reading the value.
				Object valueAt = getSavesetTable().getModel().getValueAt(lastRow, tableColumn.getModelIndex());
				if(valueAt instanceof Date) {
					setLastEol((Date) valueAt);
				} else {
					setLastEol(null);
				}
			}
		}
		if (event.getClickCount() > 0) {
			if ((lastRow < 0) || (columnIdx < 0)) {
				// No row selected
				Toolkit.getDefaultToolkit().beep();
			} else {
				// Only a double-click on a selected cell opens the saveset's results frame.
				if (event.getClickCount() > 1) {
					// doppelter Mausklick
					getSavesetTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					savesetTable_actionPerformed();
					getSavesetTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	}

	class DividedTableCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 8453049581540445211L;

		public DividedTableCellRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			String method = "getTableCellRendererComponent";
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

			if (value == null) {
				setText("");
			} else {
				if (value.equals(" ") || value.equals("0")) {
					setText(I18n.get("MediaDialog.No"));
					setToolTipText(I18n.get("MediaDialog.No"));
				} else {
					String val = value.toString();
					StringTokenizer st = new StringTokenizer(val, "|");
					String num;
					String drives;
					try {
						num = st.nextToken();
						drives = st.nextToken();
						if (num.equals("1")) {
							setToolTipText(I18n.get("MediaDialog.OnePart"));
						} else {
							setToolTipText(drives);
						}
						setText(I18n.get("MediaDialog.Parts", num, drives));
					} catch (Exception e) {
						logger.debug(method, "MediaDialog getTableCellRendererComponent " + e.toString());
					}
				}
			}

			setOpaque(true);
			return this;

		}
	}

	class SymChange implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent event) {
			// DEBUG: Get the object which has been changed (the component)
			Object object = event.getSource();
			// Call the appropriate listener method
			if (object == tabbedPane) {
				tabbedPaneStateChanged(event);
			}
		}
	}

	/**
	 * Delete is enabled only on the properties tab, save view shows on the two table tabs, and the
	 * quick filter only on the saveset tab. Each table tab loads its data the first time it is
	 * selected.
	 */
	private void tabbedPaneStateChanged(ChangeEvent event) {
		getButtonPanel().getDelete().setEnabled(tabbedPane.getSelectedIndex() == 0);
		getButtonPanel().getSaveView().setVisible(tabbedPane.getSelectedIndex() == 1 || tabbedPane.getSelectedIndex() == 2);
		getButtonPanel().setQuickSearchFieldVisible(tabbedPane.getSelectedIndex() == 1);

		if (tabbedPane.getSelectedIndex() == 1) {
			if (!isSavesetFilled)
				fillSavesetTable();
		} else if (tabbedPane.getSelectedIndex() == 2) {
			if (!isReadCheckFilled) {
				// The read-check model is filled by the label given to the constructor, and its
				// first row is selected afterwards.
				MediaActionStatics.fillMediaTreeTableModelByLabel(readCheckTableModel, label, getDataAccess());
				TableUtils.autoResizeAllColumns(this.getReadCheckTable());
				getReadCheckTable().getSelectionModel().setSelectionInterval(0, 0);

				(isReadCheckFilled) = true;
			}

		}
	}

	/**
	 * Saves window bounds before disposing so the next frame opens at the same place; errors are
	 * logged, not shown.
	 */
	private void doDisposeAction() {
		String method = "doDisposeAction";
		// Save last position/dimension of this window
		try {
			Placer.saveBounds(this);
			// Fenster ausblenden
			dispose();
		} catch (Exception e) {
			logger.debug(method, "MediaDialog doDisposeAction " + e.toString());
		}

	}

	public Media getMedia() {
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	private DatastoreMediaDialogPanel getPanel1() {
		return this.panel1;
	}

	private MediaDialogPanel3 getPanel3() {
		return this.panel3;
	}

	private MediaDialogPanel4 getPanel4() {
		return this.panel4;
	}

	@Override
	public SavesetsTable getSavesetTable() {
		return getPanel3().getSavesetTable();
	}

	/**
	 * Every data call goes through the connection's access object.
	 */
	private RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}

	private void setReadCheckOption(boolean readCheckOption) {
		this.readCheckOption = readCheckOption;
	}

	private boolean isReadCheckOption() {
		return this.readCheckOption;
	}

	/**
	 * Creates the button panel on first use with the given button ids. The field is assigned
	 * before the nested getButtonPanel call, so that call returns the new panel instead of
	 * building another one.
	 */
	private DefaultButtonPanel getButtonPanel() {
		if (this.buttonPanel == null) {
			int[] buttons = { 7, 4, 1, 2, 5 };
			this.buttonPanel = new DefaultButtonPanel(buttons);
			this.buttonPanel.getDelete().setText(I18n.get("MediaDialog.Button.DeleteMedia"));
			this.getButtonPanel().getSaveView().setVisible(false);
		}
		return buttonPanel;
	}

	private JButton getClearButton() {
		return getPanel1().getClearButton();
	}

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

	@Override
	public SaveSetTreeTableModel getSavesetTreeTableModel() {
		return this._savesetTableModel;
	}

	@Override
	public void mayActivateSaveButtons() {
		// NOP
	}

	/**
	 * The text - means locked, any other text unlocked. The result is updated only when its stored
	 * flag is null or differs; e.g. - on an unlocked result sets it locked and calls updateResult.
	 */
	@Override
	public void updateLockedInResults(String saveset, String s) {
		Results result = getDataAccess().getResult(saveset);
		Boolean isLocked = "-".equals(s);
		if (result.getLocked() == null || !result.getLocked().equals(isLocked)) {
			result.setLocked(isLocked);
			getDataAccess().updateResult(result, true);
		}
	}

	/**
	 * The first saveset in the list decides: only when its EOL is null or differs from the parsed
	 * date is adjustEOL called for all savesets in the pool. The list must not be empty. An
	 * OperationNotPossibleException is printed, not passed on.
	 */
	public void updateEolInResults(List<String> savesets, String mediaPoolName, String s, boolean singleSavesetFlag, String label) {
		Results result = getDataAccess().getResult(savesets.get(0));
		Date eol = HumanDate.toDate(s);
		if (result.getEol() == null || !result.getEol().equals(eol)) {
			result.setEol(eol);
			try {
				getDataAccess().adjustEOL(savesets, mediaPoolName, eol, false, singleSavesetFlag, false, label, null);
			} catch (OperationNotPossibleException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The form of the built SavesetTableInterface, which the saveset table's editor listener calls
	 * for one edited saveset: it goes through the list form with the pool of this media.
	 */
	@Override
	public void updateEolInResults(String saveset, String eol) {
		updateEolInResults(Collections.singletonList(saveset), getMedia().getPoolName(), eol, true, label);
	}

	/**
	 * Title of the currently selected tab.
	 */
	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

	public Date getLastEol() {
		return lastEol;
	}

	public void setLastEol(Date lastEol) {
		this.lastEol = lastEol;
	}

	/**
	 * Writes the remembered date back into the row captured on the last mouse press at the given
	 * column and fires a cell update; with no remembered date or a negative column it does
	 * nothing.
	 */
	public void resetToLastEol(int column) {
		if(getLastEol() != null && column > -1) {
			SavesetTreeTableRow savesetTreeTableRow = (SavesetTreeTableRow) getSavesetTable().getRowAt(lastRow);
			savesetTreeTableRow.setValueAt(getLastEol(), column);
			getSavesetTreeTableModel().fireTableCellUpdated(lastRow, column);
		}

	}

	/**
	 * Held until Apply, which uses it as the crypt key for media with a crypt flag.
	 */
	public void setPassword(String password) {
		this.newUsersPassword = password;
	}
}

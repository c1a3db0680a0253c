package de.dorrora.sesam.gui.client;

import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreFrame;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.eol.expire.EolExpireDialog;
import de.dorrora.sesam.gui.client.eol.expire.IEolExpireDialogContainer;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.media.table.ComponentMedia;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.status.media.DatastoreMediaActions;
import de.dorrora.sesam.gui.client.status.task.DataStoreSavesets;
import de.dorrora.sesam.gui.client.status.task.TaskTreeTableModel;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.gui.client.datastores.utils.DatastoresDataSizeUtil;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.dao.MediaDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import lombok.Generated;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Properties frame of a media or datastore media.
 */

public class MediaFrame extends AbstractFrame implements Runnable, IEolExpireDialogContainer, IACLPanelContainer {

	private static final long serialVersionUID = -8888040099533564416L;

	public static enum DialogType {
		MEDIA, DATASTORE_MEDIA;
	}

	Window parent;

	private String label;

	private boolean changed;
	/**
	 * if the current user privileges allow to edit the media
	 */
	private boolean canWrite = true;

	private boolean positionChanged;

	/**
	 * current database connection
	 */
	private LocalDBConns dbConnection;

	private boolean isReadCheckFilled;

	/**
	 * creating container object
	 */
	private ComponentMedia father;
	/** The older media view, when that one opened this frame (the older constructor form). */
	private de.dorrora.sesam.gui.client.media.ComponentMedia olderFather;

	Thread runner;

	private de.dorrora.sesam.model.Media media;

	private Date mediaMtime;

	// Start - Gui components
	private final JTabbedPane tabbedPane = UIFactory.createJTabbedPane();

	/** media first tab */
	private final MediaDialogPanel1 panelProperties1 = new MediaDialogPanel1();
	/** media second tab */
	private final MediaDialogPanel2 panelProperties2 = new MediaDialogPanel2();
	/** savesets holding panel */
	private DockableBarDockableHolderPanel savesetHolderPanel;
	/** media actions panel holder */
	private DockableBarDockableHolderPanel mediaActionHolderPanel;
	/** datastore media properties */
	private final DatastoreMediaDialogPanel datastoreProperties = new DatastoreMediaDialogPanel();

	private DefaultButtonPanel buttonPanel;
	// End - Gui components

	private Date initEol;

	private final ContextLogger logger = new ContextLogger(getClass());

	private DataStoreFrame dataStoreDialog;
	private String newUsersPassword;
	private final ByteFormatter filledFormatter = new ByteFormatter();

	DialogType type = DialogType.MEDIA;

	MediaProperties properties;

	private MediaFrame(final Window parent, final DialogType type, final String label) {
		this.parent = parent;
		this.type = type;
		this.label = label;

		properties = new MediaProperties(type, getPanelProperties1(), getPanelProperties2(), getPanelDatastoreProperties());

		setMinimumSize(UIFactory.verifyDimension(new Dimension(680, 640)));
		setVisible(false);
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", tabbedPane);

		String tempString[] = new String[2];
		tempString[0] = I18n.get("Label.On");
		tempString[1] = I18n.get("Label.Off");
		final StringComboBoxModel sperrkzCBModel = new StringComboBoxModel();
		sperrkzCBModel.setItems(tempString);
		properties.getSperrkz().setModel(sperrkzCBModel);

		if (type.equals(DialogType.MEDIA)) {
			tabbedPane.addTab(I18n.get("MediaDialog.Pane.Properties1"), getPanelProperties1());
			tabbedPane.addTab(I18n.get("MediaDialog.Pane.Properties2"), getPanelProperties2());

			tabbedPane.addTab(I18n.get("MediaDialog.Pane.Savesets"), getSavesetsPanelTab());
			tabbedPane.addTab(I18n.get("MediaDialog.ReadableChecks"), getMediaActionPanelTab());

			tabbedPane.setSelectedComponent(getPanelProperties1());
		} else if (type.equals(DialogType.DATASTORE_MEDIA)) {
			tabbedPane.addTab(I18n.get("MediaDialog.Pane.DatastoreProperties"), getPanelDatastoreProperties());

			tabbedPane.addTab(I18n.get("MediaDialog.Pane.Savesets"), getSavesetsPanelTab());
			tabbedPane.addTab(I18n.get("MediaDialog.ReadableChecks"), getMediaActionPanelTab());

			tabbedPane.setSelectedComponent(getPanelDatastoreProperties());
		}
		getContentPane().add("South", getButtonPanel());

		// add action listener
		SymAction lSymAction = new SymAction();
		getButtonPanel().getButtonOk().addActionListener(lSymAction);
		getButtonPanel().getButtonApply().addActionListener(lSymAction);
		getButtonPanel().getButtonDelete().addActionListener(lSymAction);
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonExpireMedia().addActionListener(lSymAction);
		getClearButton().addActionListener(lSymAction);
		properties.getBtnChangePassword().addActionListener(lSymAction);

		// add key listener
		SymKey aSymKey = new SymKey();
		properties.getEol().addKeyListener(aSymKey);
		properties.getSlot().addKeyListener(aSymKey);
		properties.getLader().addKeyListener(aSymKey);
		properties.getBarcode().addKeyListener(aSymKey);
		properties.getError().addKeyListener(aSymKey);
		properties.getErrorDelta().addKeyListener(aSymKey);
		properties.getKommentar().addKeyListener(aSymKey);
		properties.getUserCommentTF().addKeyListener(aSymKey);

		// add item listener
		SymItem lSymItem = new SymItem();
		properties.getSperrkz().addItemListener(lSymItem);
		properties.getEol().addItemListener(lSymItem);

		/* Add Window listener */
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		tabbedPane.addChangeListener(new ChangeListener() {
			private int currentSelectedIndex = 0;

			@Override
			public void stateChanged(final ChangeEvent event) {
				tabbedPaneStateChanged(event, currentSelectedIndex);
				currentSelectedIndex = tabbedPane.getSelectedIndex();
			}
		});
	}

	public MediaFrame(final Window parent, final String itemName, final LocalDBConns dbConnection) {
		this(parent, DialogType.MEDIA, itemName);
		this.parent = parent;
		this.dbConnection = dbConnection;
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(I18n.get("MediaDialog.Title", itemName, 0));
		} else {
			setTitle(I18n.get("MediaDialog.Title", itemName, 1, dbConnection.getServerName()));
		}

		label = itemName;
	}

	public MediaFrame(final Window parent, final String itemName, final ComponentMedia father,
			final LocalDBConns dbConnection) {
		this(parent, DialogType.MEDIA, itemName);
		this.father = father;
		this.dbConnection = dbConnection;
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(I18n.get("MediaDialog.Title", itemName, 0));
		} else {
			setTitle(I18n.get("MediaDialog.Title", itemName, 1, dbConnection.getServerName()));
		}
	}

	/**
	 * The older form, for the older media view (media.ComponentMedia): a deleted media is removed
	 * from its table.
	 */
	public MediaFrame(final Window parent, final String itemName,
			final de.dorrora.sesam.gui.client.media.ComponentMedia father, final LocalDBConns dbConnection) {
		this(parent, itemName, (ComponentMedia) null, dbConnection);
		this.olderFather = father;
	}

	public MediaFrame(final Window parent, final DataStoreFrame dataStoreDialog, final String label,
			final LocalDBConns dbConnection) {
		this(parent, DialogType.DATASTORE_MEDIA, label);
		this.dataStoreDialog = dataStoreDialog;
		this.label = label;
		this.dbConnection = dbConnection;
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(I18n.get("MediaDialog.Title", label, 0));
		} else {
			setTitle(I18n.get("MediaDialog.Title", label, 1, dbConnection.getServerName()));
		}

		this.label = label;

		properties.getSperrkz().setEnabled(false);
		properties.getSperrkz().setVisible(false);
		properties.getSperrkzLabel().setVisible(false);

		properties.getEol().setEnabled(false);
	}

	private void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("MediaDialog.runner");
			runner.start();
		}
	}

	@Override
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// update current from dB
		setMedia(getDataAccess().getMedia(label));
		considerIsDataStoreMedia();

		fillDialog();
		getPanelMediaActions().selectMaxDateRange(
				getPanelMediaActions().getFilterPanel().getFromToPanel().getFromCB());
		getTableSavesetsPanel().selectMaxDateRange(
				getTableSavesetsPanel().getFilterPanel().getFromToPanel().getFromCB());

		handleMountState();

		// table preferences
		handleTablePreferences();

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Applying loaded user preferences to tables
	 */
	private void handleTablePreferences() {
		TablePreferences.setTablePreferences(getSavesetTable(),
				TableTypeConstants.TableType.MEDIA_SAVESET_PANE,
				TableTypeConstants.getProfileName(TableTypeConstants.TableType.MEDIA_SAVESET_PANE));
		TablePreferences.setTablePreferences(getMediaActionsTreeTable(),
				TableTypeConstants.TableType.MEDIA_ACTION_PANE,
				TableTypeConstants.getProfileName(TableTypeConstants.TableType.MEDIA_ACTION_PANE));
	}

	private void considerIsDataStoreMedia() {
		if (getMedia() != null && getDataAccess().isDataStoreMedia(getMedia())) {

			properties.getSperrkz().setEnabled(false);
			properties.getSperrkz().setVisible(false);
			properties.getSperrkzLabel().setVisible(false);

			MediaPools pool = getDataAccess().getMediaPool(getMedia().getPoolName());
			properties.getEol().setEnabled(pool != null && MediaPoolType.CLONE.equals(pool.getType()));
		}
	}

	/**
	 * Looks if the media is online
	 */
	private void handleMountState() {
		HwDrivesFilter filter = new HwDrivesFilter();
		filter.setLabel((label));
		List<HwDrives> hwDrives = getDataAccess().filterHwDrives(filter);
		if (hwDrives != null && !hwDrives.isEmpty()) {
			Long isInDrive = hwDrives.get(0).getId();
			String text = I18n.get("MediaDialog.Label.ChangeRestricted", isInDrive);
			properties.getHwDriveNumLabel().setText(text);
			properties.getHwDriveNumLabel().setBorder(UIManager.getBorder("TextField.border"));

			// no point to hold the editation if nothing changes can be done
			getButtonPanel().getButtonOk().setEnabled(false);
			getButtonPanel().getButtonApply().setEnabled(false);
		}
	}

	private void fillDialog() {
		if (getMedia() != null) {
			try {
				canWrite = getDataAccess().getAclsDao().canWrite(getMedia(), getObjectOrigin());
			} catch (ServiceException exc) {
				// purposely nothing
			}
			// only admins keep write access
			if (canWrite) {
				if (LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)) {
					canWrite = false;
				}
			}
			if (DialogType.MEDIA.equals(type)) {
				fillMediaProperties();
			} else if (DialogType.DATASTORE_MEDIA.equals(type)) {
				fillDataStoreMediaProperties();
			}
			changed = false;
			updateEnablement();
		}
	}

	private void updateEnablement() {
		if (getMedia() != null) {
			boolean editable = isMediaEditable(getMedia(), getDataAccess()) && canWrite;

			if (!editable) {
				if (DialogType.MEDIA.equals(type)) {
					properties.getSperrkz().setEnabled(false);
					properties.getEol().setEnabled(false);
					properties.getLader().setEditable(false);
					properties.getSlot().setEditable(false);
					properties.getUserCommentTF().setEditable(false);
					properties.getError().setEditable(false);
					properties.getErrorDelta().setEditable(false);
					properties.getBarcode().setEditable(false);
					properties.getClearButton().setEnabled(false);
				} else if (DialogType.DATASTORE_MEDIA.equals(type)) {
					getPanelDatastoreProperties().updateEnablement(editable);
				}
				getButtonPanel().getButtonOk().setEnabled(false);
				getButtonPanel().getButtonApply().setEnabled(false);
				getButtonPanel().getButtonExpireMedia().setEnabled(false);
			}
			getButtonPanel().getButtonDelete().setEnabled(canWrite);
		}
	}

	private static boolean isMediaEditable(final Media media, final RMIDataAccess dataAccess) {
		assert (media != null);
		assert (dataAccess != null);
		MediaPools pool = (media != null && StringUtils.isNotBlank(media.getPoolName())) ? dataAccess
				.getMediaPool(media.getPoolName()) : null;
		boolean editable = (media != null && pool != null);
		if (editable && media.getDriveNum() != null) {
			editable &= (dataAccess.getHwDrive(media.getDriveNum()) != null);
		}
		if (editable && StringUtils.isNotBlank(media.getMediaType())) {
			editable &= (dataAccess.getMediaTypeByName(media.getMediaType()) != null);
		}
		if (editable && StringUtils.isNotBlank(media.getLocation())) {
			editable &= (dataAccess.getDataStore(media.getLocation()) != null);
		}
		return editable;
	}

	private void fillMediaProperties() {
		properties.getLabel().setText(getMedia().getName());
		properties.getBarcode().setText(getMedia().getBarcode());
		properties.getMediaPoolName().setText(getMedia().getPoolName());
		properties.getId().setText(String.valueOf(getMedia().getId()));
		if (getMedia().getLocked() == MediaLockType.LOCKED) {
			properties.getSperrkz().setSelectedItem(I18n.get("Label.On"));
		} else {
			properties.getSperrkz().setSelectedItem(I18n.get("Label.Off"));
		}
		Date d = getMedia().getSesamDate();
		if (d == null) {
			d = HumanDate.toDate("2000-01-01 00:00:00");
		}
		String s = DateUtils.dateToDateStr(d);

		properties.getSichtag().setText(s);

		d = getMedia().getEol();
		if (d == null) {
			d = HumanDate.toDate("2000-01-01 00:00:00");
		}
		initEol = d;
		Calendar calendar = Calendar.getInstance();
		Date today = HumanDate.getStartOfDay(calendar.getTime());
		if (d != null && d.before(today)) {
			calendar.setTime(HumanDate.getStartOfDay(d));
			properties.getEol().setMinDate(calendar);
		} else {
			calendar.setTime(today);
			properties.getEol().setMinDate(calendar);
		}
		properties.getEol().setDate(d);
		DateFormat df = null;
		if (father != null) {
			final ConverterContext cc = father.getTreeTableModel().getConverterContextAt(0, 8);
			if (cc != null) {
				properties.getEol().setConverterContext(cc);
				df = ExtendedDateConverter.getDateFormat(cc);
			}
		}
		properties.getEol().setFormat(df != null ? df : DateUtils.getDateFormat(DateFormats.LDT.name()));
		boolean allowEolChange = (!media.isActive());
		properties.getEol().setEnabled(properties.getEol().isEnabled() && allowEolChange);

		getButtonPanel().getButtonExpireMedia().setEnabled(allowEolChange);

		String stored = String.valueOf(filledFormatter.formatBytesAutoRangeBn(getMedia().getFilled()));
		properties.getStored().setText(stored);
		if (getMedia().getDriveNum() != null) {
			properties.getDriveNum().setText(String.valueOf(getMedia().getDriveNum()));
		}

		properties.getFolgekass().setText(String.valueOf(getMedia().getSequence()));
		properties.getKasstyp().setText(getMedia().getMediaType());
		if (getMedia().getLoaderNum() != null) {
			HwLoaders loader = getDataAccess().getHwLoader(getMedia().getLoaderNum());
			if (loader != null) {
				properties.getLader().setText(ModelUtils.getLabel(loader));
			}
		}
		if (getMedia().getSlot() != null) {
			properties.getSlot().setText(String.valueOf(getMedia().getSlot()));
		}

		if (getMedia().getCryptFlagMedia() == null) {
			properties.getTfCryptFlagMedia().setText(JXOptionPane.NO_LABEL);
		} else {
			properties.getTfCryptFlagMedia().setText(
					getMedia().getCryptFlagMedia().booleanValue() ? JXOptionPane.YES_LABEL : JXOptionPane.NO_LABEL);
		}

		// if media is not encrypted we should not offer the possibility to
		// change password
		if (JXOptionPane.NO_LABEL.equals(properties.getTfCryptFlagMedia().getText())) {
			properties.getBtnChangePassword().setVisible(false);
		}
		populateLabeledProgressBar();
		String eomState = JXOptionPane.YES_LABEL;
		if (Boolean.FALSE.equals(getMedia().getEomState())) {
			eomState = JXOptionPane.NO_LABEL;
		}
		properties.getEomState().setText(eomState);
		properties.getError().setText(String.valueOf(getMedia().getError()));
		properties.getErrorDelta().setText(String.valueOf(getMedia().getErrorDelt()));
		properties.getUseCount().setText(String.valueOf(getMedia().getUseCount()));
		properties.getDuplFlag().setText(Boolean.TRUE.equals(getMedia().getDuplflag()) ? "y" : "n");
		properties.getKommentar().setText(getMedia().getSepcomment());
		properties.getUserCommentTF().setText(getMedia().getUsercomment());
		checkEol();
	}

	private void fillDataStoreMediaProperties() {
		if (getMedia() != null) {
			getPanelDatastoreProperties().getDataAreaTField().setText(getMedia().getName());
			getPanelDatastoreProperties().getMediaPoolTField().setText(getMedia().getPoolName());
			Date d = getMedia().getEol();
			if (d == null) {
				d = HumanDate.toDate("2000-01-01 00:00:00");
			}
			initEol = d;
			getPanelDatastoreProperties().getEol().setDate(d);
			if (getMedia().getDriveNum() != null) {
				HwDrives drive = getDataAccess().getHwDrive(media.getDriveNum());
				getPanelDatastoreProperties().getDriveNumTField().setText(
						drive != null ? drive.getDisplayLabel() : String.valueOf(getMedia().getDriveNum()));
			}
			getPanelDatastoreProperties().getMediaTypeTField().setText(getMedia().getMediaType());

			// is media encrypted
			if (getMedia().getCryptFlagMedia() == null) {
				getPanelDatastoreProperties().getTfCryptFlagMedia().setText(JXOptionPane.NO_LABEL);
			} else {
				getPanelDatastoreProperties().getTfCryptFlagMedia().setText(
						getMedia().getCryptFlagMedia().booleanValue() ? JXOptionPane.YES_LABEL : JXOptionPane.NO_LABEL);
			}

			// if media is not encrypted we should not offer the possibility to
			// change password
			if (JXOptionPane.NO_LABEL.equals(getPanelDatastoreProperties().getTfCryptFlagMedia().getText())) {
				getPanelDatastoreProperties().getBtnChangePassword().setVisible(false);
			}

			if (StringUtils.isNotBlank(getMedia().getLocation())) {
				getPanelDatastoreProperties().getDatastoreTField().setText(getMedia().getLocation());
			} else {
				getPanelDatastoreProperties().getDatastoreTField().setText("");
			}

			populateLabeledProgressBar();
			getPanelDatastoreProperties().getComment().setText(getMedia().getSepcomment());
			getPanelDatastoreProperties().getUserCommentTF().setText(getMedia().getUsercomment());
		}
	}

	@Override
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * This methods populates labelledTextField
	 */
	private void populateLabeledProgressBar() {
		String defaultDataSize = DefaultsAccess.getDefaultDataSize(getServerConnection());
		Long mediaSize = null, mediaFree = 0L;
		HwDrives drive = media.getDriveNum() != null ? getDataAccess().getHwDrive(media.getDriveNum()) : null;
		String dsName = drive != null ? drive.getDataStore() : null;
		DataStores ds = getDataAccess().getDataStore(dsName);
		if (Strings.CS.equals("DISK-STORE", getMedia().getMediaType())) {
			if (ds != null && ds.getCapacity() != null) {
				mediaSize = Double.valueOf(DatastoresDataSizeUtil.convertToBytes(ds.getCapacity())).longValue();
			}
			if (mediaSize != null && ds.getFilled() != null) {
				mediaFree = mediaSize - Double.valueOf(DatastoresDataSizeUtil.convertToBytes(ds.getFilled())).longValue();
			}
		} else {
			mediaSize = getMedia().getCapacity();
			mediaFree = getMedia().getFree();
			// a capacity of 0 falls back to the filled size
			if (Long.valueOf(0L).equals(mediaSize) && (getMedia().getFilled() != null)) {
				mediaSize = getMedia().getFilled().longValue();
			}
		}
		mediaSize = mediaSize == null ? 0L : mediaSize;
		mediaFree = mediaFree == null ? 0L : mediaFree;
		properties.getLabeledProgressBar().setMaximum(mediaSize);
		properties.getLabeledProgressBar().setValue(mediaSize - mediaFree);
		String gefuellt, gesamt;
		// We have to check if the default data Size is Binary or not. If it
		// is Binary, we have to convert the Values to Binary before
		// formatting to formatters, to display Values in the ToolTip in
		// Binary.
		if ("Binary".equals(defaultDataSize)) {
			gefuellt = filledFormatter.formatBytesAutoRangeBn(Long.valueOf(mediaSize - mediaFree));
			gesamt = filledFormatter.formatBytesAutoRangeBn(Double.valueOf(mediaSize));
		} else {
			gefuellt = filledFormatter.formatBytesAutoRange(Long.valueOf(mediaSize - mediaFree));
			gesamt = filledFormatter.formatBytesAutoRange(Double.valueOf(mediaSize));
		}
		properties.getLabeledProgressBar().setText(
				filledFormatter.formatBytesAutoRangeBn(Long.valueOf(mediaSize - mediaFree)));
		if (mediaSize < 0L) {
			properties.getLabeledProgressBar().setToolTipText(gefuellt);
		} else {
			properties.getLabeledProgressBar().setToolTipText(I18n.get("Label.Of", gefuellt, gesamt));
		}
	}

	private void Ok_actionPerformed(final ActionEvent event) {
		getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Apply_actionPerformed(event)) {
			getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
		} else {
			getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void changePasswort_actionPerformed(final ActionEvent event) {
		MediaPasswordDialog dlg = new MediaPasswordDialog(parent, this, dbConnection);
		dlg.setVisible(true);
	}

	private boolean Apply_actionPerformed(final ActionEvent event) {
		if (changed && !type.equals(DialogType.DATASTORE_MEDIA)) {
			if (positionChanged) {
				String aLader = properties.getLader().getText().trim();
				String aSlot = properties.getSlot().getText().trim();
				if (StringUtils.isNotBlank(aLader) && StringUtils.isNotBlank(aSlot)) {
					getDataAccess().resetLaderAndSlotFromMedia(SEPUtils.toLong(aLader), SEPUtils.toLong(aSlot));
				}
				positionChanged = false;
			}

			getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			assert (getMedia() != null);
			Media m = getDataAccess().getMedia(getMedia().getName());
			if (m != null && m.getMtime() != null && mediaMtime != null && m.getMtime().after(mediaMtime)) {
				// update the content with fresh loaded Media object
				setMedia(m);
				// need to update it if it is not up to date
				if (getMedia().getLocked() == MediaLockType.LOCKED) {
					properties.getSperrkz().setSelectedItem(I18n.get("Label.On"));
				} else {
					properties.getSperrkz().setSelectedItem(I18n.get("Label.Off"));
				}
			}
			getMedia().setName(StringUtils.trim(properties.getLabel().getText()));
			getMedia().setBarcode(StringUtils.trim(properties.getBarcode().getText()));
			getMedia().setPoolName(StringUtils.trim(properties.getMediaPoolName().getText()));
			getMedia().setId(SEPUtils.toLong(properties.getId().getText()));

			if (properties.getSperrkz().getSelectedItem().equals(I18n.get("Label.On"))) {
				getMedia().setLocked(MediaLockType.LOCKED);
			} else {
				getMedia().setLocked(MediaLockType.UNLOCKED);
			}

			Date eolDate = properties.getEol().getDate();
			if (eolDate == null) {
				properties.getEol().setDate(initEol);
				properties.getEol().requestFocus();
				return false;
			}
			getMedia().setEol(eolDate);
			checkEol();

			if (StringUtils.isNotBlank(properties.getDriveNum().getText())) {
				getMedia().setDriveNum(SEPUtils.toLong(properties.getDriveNum().getText()));
			}

			getMedia().setSequence(SEPUtils.toLong(properties.getFolgekass().getText()));
			getMedia().setMediaType(properties.getKasstyp().getText());
			String loader = properties.getLader().getText();
			if (StringUtils.isBlank(loader)) {
				getMedia().setLoaderNum(null);
			} else if (loader.matches("[0-9]*")) {
				getMedia().setLoaderNum(Long.valueOf(loader));
			}

			String slot = properties.getSlot().getText();
			if (StringUtils.isBlank(slot)) {
				slot = null;
			}
			getMedia().setSlot(SEPUtils.toLong(slot));
			getMedia().setError(SEPUtils.toLong(properties.getError().getText()));
			getMedia().setErrorDelt(SEPUtils.toLong(properties.getErrorDelta().getText()));
			getMedia().setUseCount(SEPUtils.toLong(properties.getUseCount().getText()));
			getMedia().setDuplflag("y".equals(properties.getDuplFlag().getText()));
			// sepComment null on empty strings
			String comment = properties.getKommentar().getText();
			if ("".equals(comment)) {
				comment = null;
			}
			getMedia().setSepcomment(comment);
			String userComment = properties.getUserCommentTF().getText().trim();
			if ("".equals(userComment)) {
				userComment = null;
			}
			getMedia().setUsercomment(userComment);

			if (getMedia().getCryptFlagMedia() != null) {
				if (StringUtils.isNotBlank(newUsersPassword)) {
					getMedia().setCryptKeyMedia(newUsersPassword);
				}
			}

			getDataAccess().updateMedia(getMedia());
			changed = false;
			getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			CenterArea.getInstance().refreshTreeOfActiveTab();
			return true;
		} else {
			CenterArea.getInstance().refreshTreeOfActiveTab();

			return true;
		}
	}

	public static boolean deleteMedia(final Component parent, final LocalDBConns connection, final Media media,
			Date over) {
		assert (connection != null);
		assert (media != null);
		assert (over != null);

		MediaLockType locked = null;

		if (media.getEol() != null) {
			over = media.getEol();
		}

		locked = media.getLocked();

		if (locked == null) {
			locked = MediaLockType.UNLOCKED;
		} else if (MediaLockType.DEPRECATED.equals(locked) || MediaLockType.NONE.equals(locked)) {
			locked = MediaLockType.UNLOCKED;
		}

		// check if the media is still in a drive
		HwDrivesFilter filter = new HwDrivesFilter();
		filter.setLabel(media.getName());
		filter.maxResults = 1;
		List<HwDrives> drives = connection.getAccess().filterHwDrives(filter);
		boolean isInDrive = (drives != null && !drives.isEmpty());
		String isInDriveLabel = isInDrive ? drives.get(0).getDisplayLabel() : "";

		// check the type
		List<HwDrives> driveTypes = StringUtils.isNotBlank(media.getPoolName()) ? connection.getAccess()
				.getDriveTypeFromHwDrives(media.getPoolName()) : null;
		DriveTypes driveType = null;
		if (driveTypes != null && !driveTypes.isEmpty()) {
			driveType = driveTypes.get(0).getDriveType();
		}
		if (!isInDrive) {
			assert (over != null);
			boolean overIsOlder = over.before(new Date());
			boolean isToDelete = false;
			boolean editable = isMediaEditable(media, connection.getAccess());
			String text = null;
			if (editable) {
				if ("DISK-STORE".equals(media.getMediaType()) || (driveType != null && driveType.isDisk())) {
					isToDelete = true;
				} else {
					if (overIsOlder && MediaLockType.UNLOCKED.equals(locked)) {
						isToDelete = true;
					} else if (overIsOlder && MediaLockType.LOCKED.equals(locked)) {
						isToDelete = false;
						text = I18n.get("Media.ItIsWriteProtected");
					} else if (!overIsOlder && MediaLockType.UNLOCKED.equals(locked)) {
						isToDelete = false;
						text = I18n.get("Media.MediaIsStillLocked");
					} else if (!overIsOlder && MediaLockType.LOCKED.equals(locked)) {
						isToDelete = false;
						text = I18n.get("Media.WriteProtected");
					}
				}
			} else {
				isToDelete = true;
			}

			if (isToDelete) {
				/* get confirm */
				String message = I18n.get("Media.Message.DeleteMedia");
				String title = I18n.get("Media.Title.Delete", media.getDisplayLabel());
				int optionType = JXOptionPane.YES_NO_OPTION;
				int messageType = JXOptionPane.QUESTION_MESSAGE;
				Icon icon = null;
				String string1 = I18n.get("Label.Yes");
				String string2 = I18n.get("Label.No");
				Object[] options = {string1, string2};
				Object initialValue = string2;
				if (driveType != null && driveType.isDiskStore()) {
					message = I18n.get("Media.DialogDeleteConfirm");
				}
				int answer = JXOptionPane.showOptionDialog(parent, message, title, optionType, messageType, icon,
						options, initialValue);
				if (answer == JXOptionPane.YES_OPTION) {
					if ("DISK-STORE".equals(media.getMediaType()) || (driveType != null && driveType.isDisk())) {
						return connection.getAccess().forceDeleteMedia(media);
					}
					return connection.getAccess().deleteMedia(media);
				}
			} else {
				JXOptionPane.showMessageDialog(parent,
						I18n.get("MediaDialog.DialogPermissionDeniedDeleteMedia", media.getDisplayLabel(), text),
						I18n.get("Common.Title.Delete"), JXOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			JXOptionPane.showMessageDialog(parent,
					I18n.get("MediaDialog.DialogMediaStillInDrive", media.getDisplayLabel(), isInDriveLabel),
					I18n.get("Common.Title.Delete"), JXOptionPane.INFORMATION_MESSAGE);
		}
		return false;
	}

	private void Delete_actionPerformed(final ActionEvent event) {
		final String method = "Delete_actionPerformed";
		getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		label = properties.getLabel().getText();
		Media m = getDataAccess().getMedia(label);
		setMedia(m);
		if (deleteMedia(this, dbConnection, m, HumanDate.toDate(properties.getSichtag().getText() + " 00:00:00"))) {
			/* delete node */
			if (olderFather != null) {
				olderFather.removeCurrentEntry();
			} else if (father == null) {
				if (dataStoreDialog != null) {
					int selectedRow = dataStoreDialog.getDataStoreMediaPanel().getTableMedia().getSelectedRow();
					dataStoreDialog.getMediaTableModel().removeRow(selectedRow);
				} else {
					CenterArea.getInstance().refreshTreeOfActiveTab();
				}
			} else {
				try {
					int selectedRow = father.getTreeTable().getSelectedRow();
					father.getTreeTableModel().removeRow(selectedRow);
				} catch (Exception e) {
					logger.debug(method, "MediaDialog removeCurrentEntry " + e.toString());
				}
			}
			doDisposeAction();
		}
		getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// ------------------------------------------------------------------------------

	void cancel_actionPerformed(final ActionEvent event) {
		doDisposeAction();
	}

	private void expireMedia_actionPerformed(@SuppressWarnings("unused") final ActionEvent event) {
		assert (media != null);
		// The media reaches the dialog through this frame (the caller), as with the expire media
		// action; the result parameter is read for backups only.
		EolExpireDialog dlg = new EolExpireDialog(this, this, EolExpireDialog.EolExpireDialogType.MEDIA, null, -1,
				null, null);
		dlg.setInfoMessages(EolExpireDialog.EolExpireDialogType.MEDIA, 1, 0);
		dlg.setVisible(true);

		// reload the media, the dialog may have changed it in the database
		setMedia(getDataAccess().getMedia(label));
		Date eolDate = media.getEol();
		if (eolDate != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(HumanDate.getStartOfDay(eolDate));
			properties.getEol().setMinDate(calendar);

			properties.getEol().setDate(eolDate);
		}
	}

	/**
	 * Clear Comment Button
	 * 
	 * @param event
	 */
	void ClearButton_actionPerformed(final ActionEvent event) {
		properties.getKommentar().setText("");
		changed = true;
	}

	private void eol_keyTyped(final KeyEvent event) {
		changed = true;
	}

	private void barcode_keyTyped(final KeyEvent event) {
		changed = true;
	}

	private void slot_keyTyped(final KeyEvent event) {
		handleDigit_keyTyped(event);
	}

	private void lader_keyTyped(final KeyEvent event) {
		handleDigit_keyTyped(event);
	}

	private void handleDigit_keyTyped(final KeyEvent event) {
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.digitStringControl(c);
		// cut off invalid characteres
		if (invalidChar == true) {
			event.consume();
			return;
		}
		positionChanged = true;
		changed = true;
	}

	void error_keyTyped(final KeyEvent event) {
		changed = true;
	}

	void errorDelta_keyTyped(final KeyEvent event) {
		changed = true;
	}

	void kommentar_keyTyped(final KeyEvent event) {
		changed = true;
	}

	void user_comment_keyTyped(final KeyEvent event) {
		changed = true;
	}

	void sperrkz_itemStateChanged(final ItemEvent event) {
		assert (event != null);
		if (event.getStateChange() == ItemEvent.SELECTED) {
			// normal mode: check if we deselect sperrkz
			if (event.getItem() instanceof String) {
				if (Strings.CS.equals((String) event.getItem(), I18n.get("Label.Off"))) {
					if (MediaLockType.LOCKED.equals(getMedia().getLocked())) {
						ResultsFilter filter = new ResultsFilter();
						filter.setLabel(getMedia().getName());
						List<Results> savesets = getDataAccess().getResultsFiltered(filter);
						long countLocked = CollectionUtils.isEmpty(savesets) ? 0l : savesets.stream()
								.filter(m -> Boolean.TRUE.equals(m.getLocked())).count();
						String msg = countLocked == 0 ? I18n.get("MediaDialog.Warning.UnlockMedia", getMedia().getName())
								: I18n.get("MediaDialog.Warning.UnlockMediaWithCount", getMedia().getName(),
										countLocked);
						JPanel panel = null;
						JButton ok = UIFactory.createJButton(I18n.get("Button.Ok"));
						ok.addActionListener(e -> {
							JOptionPane pane = JXOptionPane.getOptionPane((JComponent) e.getSource());
							assert (pane != null);
							pane.setValue(ok);
						});
						JButton cancel = UIFactory.createJButton(I18n.get("Button.Cancel"));
						cancel.addActionListener(e -> {
							JOptionPane pane = JXOptionPane.getOptionPane((JComponent) e.getSource());
							assert (pane != null);
							pane.setValue(cancel);
						});
						Object[] options = {ok, cancel};
						if (countLocked > 0) {
							panel = UIFactory.createJPanel(new BorderLayout());
							JTextArea area = UIFactory.createJTextArea();
							panel.add(area, BorderLayout.CENTER);
							area.setText(JXOptionPane.wrapText(msg));
							area.setEditable(false);
							area.setBorder(new EmptyBorder(12, 12, 6, 12));
							area.setMinimumSize(new Dimension(300, 60));
							area.setBackground(UIManager.getColor("OptionPane.background"));
							JCheckBox cb = UIFactory.createJCheckBox("Force remove write protection");
							cb.setBorder(new EmptyBorder(6, 12, 12, 12));
							cb.addItemListener(e -> {
								assert (e != null);
								ok.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
							});
							panel.add(cb, BorderLayout.SOUTH);
							ok.setEnabled(false);
						}
						int answer = JXOptionPane.showOptionDialog(this, panel != null ? panel : msg,
								I18n.get("Common.Title.Warning"), JXOptionPane.OK_CANCEL_OPTION,
								JXOptionPane.WARNING_MESSAGE, null, options, cancel);
						if (answer != JXOptionPane.OK_OPTION) {
							SwingUtilities
									.invokeLater(() -> properties.getSperrkz().setSelectedItem(I18n.get("Label.On")));
							return;
						}
					}
				}
			}
			changed = true;
		}
	}

	void eol_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			changed = true;
		}
	}

	private void MediaDialog_windowOpened(final WindowEvent event) {
		final String method = "MediaDialog_windowOpened";
		try {
			start();
		} catch (Exception ex) {
			logger.debug(method, "MediaDialog windowOpened start " + ex.toString());
		}
		try {
			getButtonPanel().getButtonCancel().requestFocus();
		} catch (Exception ex) {
			logger.debug(method, "MediaDialog windowOpened requestFocus " + ex.toString());
		}
	}

	private void MediaDialog_windowClosing(final WindowEvent event) {
		doDisposeAction();
	}

	private void checkEol() {
		Calendar cal = Calendar.getInstance();
		Date currentDate = cal.getTime();
		if (properties.getEol().getDate().after(currentDate)) {
			getButtonPanel().getButtonDelete().setEnabled(false);
			getButtonPanel().getButtonDelete().setToolTipText(I18n.get("MediaDialog.Tooltip.DeleteMedia"));
		} else {
			getButtonPanel().getButtonDelete().setEnabled(true);
			getButtonPanel().getButtonDelete().setToolTipText("");
		}
	}

	private void tabbedPaneStateChanged(final ChangeEvent event, final int currentSelectedIndex) {
		Component c = tabbedPane.getComponentAt(currentSelectedIndex);
		if (c instanceof DockableBarDockableHolderPanel) {
			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) c;
			Component p = panel.getDockingManager().getWorkspace().getComponent(0);
			if (p instanceof DockableCenterPanel<?, ?>) {
				((DockableCenterPanel<?, ?>) p).saveTreeContentOnComponentDeactivated();
			}
		}

		// Save View button should be visible only for savesets and media
		// actions tabs
		getButtonPanel().getButtonSaveView().setVisible(
				tabbedPane.getSelectedIndex() == 2 || tabbedPane.getSelectedIndex() == 3);

		if (tabbedPane.getSelectedComponent().equals(getMediaActionPanelTab()) && !isReadCheckFilled) {
			TableUtils.autoResizeAllColumns(getMediaActionsTreeTable());
			getMediaActionsTreeTable().getSelectionModel().setSelectionInterval(0, 0);

			isReadCheckFilled = true;
		}

		// update content after switching the tab
		c = tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
		if (c instanceof DockableBarDockableHolderPanel) {
			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) c;
			Component p = panel.getDockingManager().getWorkspace().getComponent(0);
			if (p instanceof DockableCenterPanel<?, ?>) {
				SwingUtilities.invokeLater(() -> ((DockableCenterPanel<?, ?>) p).updateTreeContentOnComponentActivated());
			}
		}
	}

	private void doDisposeAction() {
		Placer.saveBounds(this);
		// clear the data saved for saveset tree pane
		closeDockablePanels(savesetHolderPanel);
		closeDockablePanels(mediaActionHolderPanel);
		dispose();
	}

	private void closeDockablePanels(final DockableBarDockableHolderPanel panel) {
		if (panel != null) {
			@SuppressWarnings("rawtypes")
			DockableCenterPanel p = (DockableCenterPanel<?, ?>) panel.getDockingManager().getWorkspace()
					.getComponent(0);
			p.saveTreeContentOnComponentDeactivated();
			p.doCloseActions(panel);
		}
	}

	public void setMedia(final Media media) {
		this.media = media;
		this.mediaMtime = media != null ? media.getMtime() : null;
	}

	@Generated
	public Media getMedia() {
		return media;
	}

	private MediaDialogPanel1 getPanelProperties1() {
		return panelProperties1;
	}

	private MediaDialogPanel2 getPanelProperties2() {
		return panelProperties2;
	}

	private DatastoreMediaDialogPanel getPanelDatastoreProperties() {
		return datastoreProperties;
	}

	private DockableBarDockableHolderPanel getSavesetsPanelTab() {
		if (savesetHolderPanel == null) {
			savesetHolderPanel = DockablePanelFactory.createComponentDatastoreSavesets(parent, tabbedPane,
					TableTypeConstants.TableType.DS_MEDIA_SAVESET_PANE, label, null);
		}
		return savesetHolderPanel;
	}

	private DockableBarDockableHolderPanel getMediaActionPanelTab() {
		if (mediaActionHolderPanel == null) {
			mediaActionHolderPanel = DockablePanelFactory.createComponentDatastoreMediaActions(parent, tabbedPane,
					TableTypeConstants.TableType.DS_MEDIA_ACTION_PANE, null, null, label);
		}
		return mediaActionHolderPanel;
	}

	private RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}

	@Override
	public DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			int[] buttons = {9, 37, 4, 1, 2, 5};
			buttonPanel = new DefaultButtonPanel(buttons);
			buttonPanel.getButtonDelete().setText(I18n.get("MediaDialog.Button.DeleteMedia"));
			getButtonPanel().getButtonSaveView().setVisible(false);
		}
		return buttonPanel;
	}

	private JButton getClearButton() {
		return properties.getClearButton();
	}

	private DatastoreMediaActions getPanelMediaActions() {
		return (DatastoreMediaActions) getMediaActionPanelTab().getDockingManager().getWorkspace().getComponent(0);
	}

	private DataStoreSavesets getTableSavesetsPanel() {
		return (DataStoreSavesets) getSavesetsPanelTab().getDockingManager().getWorkspace().getComponent(0);
	}

	@Override
	public SortableTable getTable() {
		return getSavesetTable();
	}

	public TreeTable getSavesetTable() {
		return getTableSavesetsPanel().getTreeTable();
	}

	@Override
	public TableModel getTableModel() {
		return getSavesetTableModel();
	}

	public TaskTreeTableModel getSavesetTableModel() {
		return (TaskTreeTableModel) getTableSavesetsPanel().getTreeTableModel();
	}

	public TreeTable getMediaActionsTreeTable() {
		return getPanelMediaActions().getTreeTable();
	}

	@Override
	public int[] getSelectedRows() {
		return getTable().getSelectedRows();
	}

	@Override
	public Point getLastPressedPoint() {
		return getTableSavesetsPanel().getLastPressedPoint();
	}

	@Override
	public String getFdiType(final int row) {
		String fdiType = null;
		if ((row >= 0) && (row < getSavesetTableModel().getRowCount())) {
			fdiType = (String) getSavesetTableModel().getValueAt(row, 16);
		}
		return fdiType;
	}

	@Override
	public void closeContainer() {
		doDisposeAction();
	}

	@Override
	public void refreshContainer() {
		start();
	}

	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

	public void setPassword(final String password) {
		newUsersPassword = password;
	}

	@Override
	public IEntity<?> getEntity() {
		assert (media != null);
		return media;
	}

	@Override
	public String getObjectOrigin() {
		return MediaDao.class.getSimpleName();
	}

	@Override
	public boolean isEditable() {
		return canWrite;
	}

	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			Object object = event.getSource();
			if (getButtonPanel().getButtonOk().equals(object)) {
				Ok_actionPerformed(event);
			} else if (getButtonPanel().getButtonApply().equals(object)) {
				Apply_actionPerformed(event);
			} else if (getButtonPanel().getButtonDelete().equals(object)) {
				Delete_actionPerformed(event);
			} else if (getButtonPanel().getButtonCancel().equals(object)) {
				cancel_actionPerformed(event);
			} else if (getButtonPanel().getButtonExpireMedia().equals(object)) {
				expireMedia_actionPerformed(event);
			} else if (getClearButton().equals(object)) {
				ClearButton_actionPerformed(event);
			} else if (properties.getBtnChangePassword().equals(object)) {
				changePasswort_actionPerformed(event);
			}
		}
	}

	class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(final KeyEvent event) {
			Object object = event.getSource();
			if (object == properties.getEol()) {
				eol_keyTyped(event);
			}

			if (object == properties.getSlot()) {
				slot_keyTyped(event);
			}

			if (object == properties.getLader()) {
				lader_keyTyped(event);
			}

			if (object == properties.getError()) {
				error_keyTyped(event);
			}

			if (object == properties.getErrorDelta()) {
				errorDelta_keyTyped(event);
			}

			if (object == properties.getUserCommentTF()) {
				user_comment_keyTyped(event);
			}

			else if (object == properties.getBarcode()) {
				barcode_keyTyped(event);
			}
		}
	}

	class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			Object object = event.getSource();

			if (object == properties.getSperrkz()) {
				sperrkz_itemStateChanged(event);
			}

			else if (object == properties.getEol()) {
				eol_itemStateChanged(event);
			}
		}
	}

	class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(final WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaFrame.this) {
				MediaDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(final WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaFrame.this) {
				MediaDialog_windowClosing(event);
			}
		}
	}

	class DividedTableCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 8453049581540445211L;

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
				final boolean hasFocus, final int row, final int column) {

			final String method = "getTableCellRendererComponent";

			// normale Darstellung
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			if (value == null) {
				setText("");
			} else if (!value.equals(" ") && !value.equals("0")) {
				String val = value.toString();
				StringTokenizer st = new StringTokenizer(val, "|");
				try {
					String num = st.nextToken();
					String drives = st.nextToken();
					if (num.equals("1")) {
						setToolTipText(I18n.get("MediaDialog.OnePart"));
					} else {
						setToolTipText(drives);
					}
					setText(I18n.get("MediaDialog.Parts", num, drives));
				} catch (Exception e) {
					logger.debug(method, "MediaDialog getTableCellRendererComponent " + e.toString());
				}
			} else {
				setText(I18n.get("Label.No"));
				setToolTipText(I18n.get("Label.No"));
			}
			setOpaque(true);

			return this;
		}
	}

	static class ReadCheckTableModel extends DefaultContextSensitiveTableModel {

		private static final long serialVersionUID = 8457427505283618897L;

		@Override
		public Class<?> getCellClassAt(final int row, final int column) {

			switch (column) {
			case 1:
				return Date.class;
			default:
				return String.class;
			}
		}
	}
}

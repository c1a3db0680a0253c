/*
 * Modal dialog that gathers the settings for initializing a new medium (drive, media type, pool,
 * label mode and init mode) and passes them to the server's media service. The constructors record
 * the server connection, an optional preset pool or data store, and the view to notify. When the
 * window opens, the pool list is filled and any preset pool is selected. Item listeners then chain
 * the updates: choosing a pool refills the drives and locations, or switches to data-store mode;
 * choosing a drive refills the drive fields and media types. Start validates the input, builds a
 * Media and a MediaDto, calls initialize, notifies the view, shows a timed notice and disposes the
 * dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreFrame;
import de.dorrora.sesam.gui.client.media.table.ComponentMedia;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.MediaDto;
import de.dorrora.sesam.model.type.MediaInitType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

/**
 * Every data lookup goes through dbConnection, which only the delegating constructors set, so it
 * must be assigned before the window opens.
 */
public class MediaNew extends JDialog
{
	private static final long serialVersionUID = 669059963545168698L;
	/**
	 * The constructors set at most one of father, olderFather and mdiFather; after a successful
	 * start each one that is non-null is told about the new medium.
	 */
	private ComponentMedia father;
	/** The older media view, when that one opened this dialog (the older constructor form). */
	private de.dorrora.sesam.gui.client.media.ComponentMedia olderFather;
	/**
	 * Set only by the MDI-list constructor; it receives the new label wrapped in a Table with a
	 * "label" column.
	 */
	private de.dorrora.sesam.gui.client.ComponentMedia mdiFather;
	/**
	 * Set only by the data-store constructor; when non-null, poolReferencesToDataStore preselects
	 * this store and locks the storage combo.
	 */
	private DataStores _dataStores;
	private JCancelButton cancelButton = UIFactory.createCancelButton();
	private JPanel buttonPanel = UIFactory.createJPanel();
	private JTabbedPane tabbedPane = UIFactory.createJTabbedPane();
	private LocalDBConns dbConnection;
	private MediaNewPanel panel = new MediaNewPanel();
	/**
	 * Preset pool: selected when the window opens, and its media types drive the default choice in
	 * fillMediaTypeComboBox.
	 */
	private MediaPools _mediaPool;
	private JButton startButton = UIFactory.createJButton(I18n.get("Button.Start")); //$NON-NLS-1$

    /**
     * Builds the layout, restores or centers the bounds, and attaches the listeners; it leaves the
     * connection, pool and parent view unset.
     */
    public MediaNew(final Window parent)
    {
    	super(parent);
		this.setMinimumSize(UIFactory.verifyDimension(new Dimension(480,560)));
        this.setModal(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0};
		// Column and row weights of 1.0 give the tab pane all extra width and height, while the
		// button row in grid row 1 keeps its preferred height.
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.insets = new Insets(0, 0, 5, 0);
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		getContentPane().add(tabbedPane, gbc_tabbedPane);
		// The dialog starts in the mode used for pools without data-store drives: the storage
		// combo is hidden and the locations combo is shown.
		panel.setVisible(false);
		panel.getStoragePoolCB().setVisible(false);
		panel.getMediapoolLocationsCB().setVisible(true);
		tabbedPane.addTab(I18n.get("MediaNew.Pane.NewMedia"), null, panel, null); //$NON-NLS-1$
		tabbedPane.setSelectedComponent(panel);
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 1;
		getContentPane().add(buttonPanel, gbc_buttonPanel);
		buttonPanel.add(startButton);
		buttonPanel.add(cancelButton);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 5));

        setVisible(false);
		// centerScreen is used whenever retrieveBounds returns false, so the dialog always gets a
		// position before it is shown.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		// One SymItem instance serves every combo and radio button below and dispatches by event
		// source.
		SymItem lSymItem = new SymItem();
		panel.getDriveNumCB().addItemListener(lSymItem);
		panel.getMediaPoolCB().addItemListener(lSymItem);
		panel.getIntroModeTakeRB().addItemListener(lSymItem);
		panel.getIntromodeOverRB().addItemListener(lSymItem);
		panel.getNextFreeRB().addItemListener(lSymItem);
		panel.getFromCodeRB().addItemListener(lSymItem);
		panel.getMediapoolLocationsCB().addItemListener(lSymItem);
		panel.getStoragePoolCB().addItemListener(lSymItem);
		SymAction lSymAction = new SymAction();
		cancelButton.addActionListener(lSymAction);
		startButton.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymKey aSymKey = new SymKey();
		// The key listener on the label field switches to from-code mode and filters the typed
		// characters.
		panel.getLabel().addKeyListener(aSymKey);

	}

	public MediaNew(final Window parent, final MediaPools pool, final LocalDBConns dbConnection)
	{
		this(parent);
		_mediaPool = pool;
		this.dbConnection = dbConnection;
		// In no-master mode the title uses format argument 0 with no server name; otherwise it
		// uses argument 1 plus the server name. The component name always uses the argument-0
		// form.
		if (ServerConnectionManager.isNoMasterMode()) {
			this.setTitle(I18n.get("MediaNew.Title.AddingNewMedia", 0)); //$NON-NLS-1$
		} else {
			this.setTitle(I18n.get("MediaNew.Title.AddingNewMedia", 1, dbConnection.getServerName())); //$NON-NLS-1$
		}
		this.setName(I18n.get("MediaNew.Title.AddingNewMedia", 0)); //$NON-NLS-1$
	}

	public MediaNew(final Window parent, final ComponentMedia father, final LocalDBConns dbConnection)
	{
		this(parent);
		this.father = father;
		this.dbConnection = dbConnection;
		if (ServerConnectionManager.isNoMasterMode()) {
			this.setTitle(I18n.get("MediaNew.Title.AddingNewMedia", 0)); //$NON-NLS-1$
		} else {
			this.setTitle(I18n.get("MediaNew.Title.AddingNewMedia", 1, dbConnection.getServerName())); //$NON-NLS-1$
		}
		this.setName(I18n.get("MediaNew.Title.AddingNewMedia", 0)); //$NON-NLS-1$
	}

	/**
	 * The older form, for the older media view (media.ComponentMedia): the new media's label is
	 * added to its table.
	 */
	public MediaNew(final Window parent, final de.dorrora.sesam.gui.client.media.ComponentMedia father,
			final LocalDBConns dbConnection)
	{
		// Passing null as the newer view means only olderFather is notified after a successful
		// start.
		this(parent, (ComponentMedia) null, dbConnection);
		this.olderFather = father;
	}

	/**
	 * The form of the older media list of the MDI client (gui.client.ComponentMedia): the new
	 * media's label is added to its table as a Table struct.
	 */
	public MediaNew(final Window parent, final de.dorrora.sesam.gui.client.ComponentMedia father,
			final LocalDBConns dbConnection)
	{
		this(parent, (ComponentMedia) null, dbConnection);
		this.mdiFather = father;
	}

	/**
	 * Creates the dialog for adding media to the given data store and media pool.
	 */
	public MediaNew(final DataStoreFrame dataStoreDialog, final String dataStore, final String mediaPool,
			final LocalDBConns serverConnection)
	{
		// The dialog has no owner window. The lookups below run at once, so serverConnection must
		// be non-null here.
		this(null);
		this.dbConnection = serverConnection;
		this._mediaPool = getDataAccess().getMediaPool(mediaPool);
		this._dataStores = getDataAccess().getDataStore(dataStore);

		// With a preset pool found, the pool combo is locked, so the pool selected on window open
		// cannot be changed.
		if (_mediaPool != null) {
			panel.getMediaPoolCB().setEnabled(false);
		}

		if (ServerConnectionManager.isNoMasterMode()) {
			this.setTitle(I18n.get("MediaNew.Title.AddingNewMedia", 0)); //$NON-NLS-1$
		} else {
			this.setTitle(I18n.get("MediaNew.Title.AddingNewMedia", 1, dbConnection.getServerName())); //$NON-NLS-1$
		}
		this.setName(I18n.get("MediaNew.Title.AddingNewMedia", 0)); //$NON-NLS-1$
	}

	/**
	 * The older form, for the older data store screens (datastore.DataStoreFrame); the frame is
	 * not used, as in the newer form.
	 */
	public MediaNew(final de.dorrora.sesam.gui.client.datastore.DataStoreFrame dataStoreDialog, final String dataStore,
			final String mediaPool, final LocalDBConns serverConnection)
	{
		// The older frame is dropped and construction continues as for the newer data store frame.
		this((DataStoreFrame) null, dataStore, mediaPool, serverConnection);
	}

	/**
	 * The older form, for the older data store dialog (datastore.DataStoreDialog); the dialog is
	 * not used, as in the newer form.
	 */
	public MediaNew(final de.dorrora.sesam.gui.client.datastore.DataStoreDialog dataStoreDialog, final String dataStore,
			final String mediaPool, final LocalDBConns serverConnection)
	{
		this((DataStoreFrame) null, dataStore, mediaPool, serverConnection);
	}

	/**
	 * Replaces the drive list with the drives of the selected pool's drive group, sorted by
	 * HwDrives.sorter. A null pool leaves the combo empty.
	 */
	private void fillDriveNumComboBox(final ItemEvent event)
	{
		panel.getDriveNumCB().model().removeAllElements();
		MediaPools p = (MediaPools) panel.getMediaPoolCB().getItem(event);
		if (p != null) {
			List<HwDrives> hwDrives = getDataAccess().getHwDrivesByDriveGroup(p.getDriveGroupId());
			if(hwDrives != null) {
				Collections.sort(hwDrives,HwDrives.sorter());
			}
			panel.getDriveNumCB().model().setItems(hwDrives);
		}
		// The first drive is selected only when the list is non-empty; that selection is what
		// later refills the drive fields and media types.
		if (panel.getDriveNumCB().model().isEmpty() == false) {
			panel.getDriveNumCB().model().setSelectedItem(panel.getDriveNumCB().model().firstElement());
		}
	}

	/**
	 * Locations are looked up by the pool's name through the mediapool relation. As with drives,
	 * the first entry is preselected when any exist.
	 */
	private void fillMediapoolLocationsCB(final ItemEvent event)
	{
		panel.getMediapoolLocationsCB().model().removeAllElements();
		MediaPools mediapools = (MediaPools)panel.getMediaPoolCB().getItem(event);
		if (mediapools != null) {
			List<MediapoolLocations> mediapoolLocations = getDataAccess()
					.getLocationsFromMediapoolRelation(mediapools.getName());
			panel.getMediapoolLocationsCB().model().setItems(mediapoolLocations);
		}
		if (panel.getMediapoolLocationsCB().model().isEmpty() == false) {
			panel.getMediapoolLocationsCB().model()
					.setSelectedItem(panel.getMediapoolLocationsCB().model().firstElement());
		}
	}

	/**
	 * Lists the media types that the selected drive supports. The default comes from the preset
	 * pool field, not from the pool combo, and is selected by its name string.
	 */
	private void fillMediaTypeComboBox()
	{
		panel.getMediaTypeCB().model().removeAllElements();
		HwDrives hwDrives = panel.getDriveNumCB().getSelected();
		if (hwDrives != null) {
			List<MediaTypes> lMediaTypes = getDataAccess().getMediatypesByHwDrivesNum(hwDrives.getId());
			panel.getMediaTypeCB().model().setItems(lMediaTypes);
		}

		if (getMediapool() != null) {
			String poolname = getMediapool().getName();
			final List<MediaTypes> mediaInPool = getDataAccess().getMediaTypesByMediaPoolName(poolname);
			if ((mediaInPool != null) && (!mediaInPool.isEmpty())) {
				panel.getMediaTypeCB().model().setSelectedItem(mediaInPool.get(0).getName());
			}
		}
	}

	/**
	 * Replaces every entry with the list returned for getDataStoreFreeMediaPoolNames(false); it is
	 * called when the window opens.
	 */
	private void fillMediaPoolComboBox()
	{
		panel.getMediaPoolCB().model().removeAllElements();
		List<MediaPools> mediaPools = getDataAccess().getDataStoreFreeMediaPoolNames(false);
		panel.getMediaPoolCB().model().setItems(mediaPools);
	}

	/**
	 * With no drive selected, the fields keep their previous text.
	 */
	private void fillEditFields()
	{
		HwDrives hwDrives = panel.getDriveNumCB().getSelected();
		if (hwDrives != null) {
			panel.getDevice().setText(hwDrives.getDevice());
			panel.getDevice().setToolTipText(hwDrives.getDevice());
			// A drive without a type leaves the type field empty; mediaPool_itemStateChanged later
			// checks this text for DISK or DISC.
			panel.getTyp().setText(hwDrives.getDriveType() != null ? hwDrives.getDriveType().getName() : null);
			panel.getClient().setText(hwDrives.getClient().getDisplayLabel());
		}
	}

	private MediaPools getMediapool()
	{
		return _mediaPool;
	}

/**
 * Routes button clicks by source: Cancel disposes the dialog and Start runs the initialization.
 */
private class SymAction implements ActionListener {
	@Override
	public void actionPerformed(final ActionEvent event)
	{
		Object object = event.getSource();
		if (object == cancelButton)
			cancel_actionPerformed(event);
		else if (object == startButton)
			start_actionPerformed(event);
	}
}

private void cancel_actionPerformed(final ActionEvent event)
{
	doDisposeAction();
}

/**
 * Checks run in this order: a drive, then a media type (only while its combo is visible), then a
 * label when from-code is chosen. Each failure shows an error, focuses the field and leaves the
 * dialog open.
 */
private void start_actionPerformed(final ActionEvent event)
{
	startButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (panel.getDriveNumCB().getSelected() == null) {
			JXOptionPane.showMessageDialog(this, I18n.get("MediaNew.Dialog.PleaseSelectDrive"), I18n.get("MediaNew.Dialog.InitializeNewMedia"), //$NON-NLS-1$ //$NON-NLS-2$
					JXOptionPane.ERROR_MESSAGE);
		panel.getDriveNumCB().requestFocus();
		} else if (panel.getMediaTypeCB().isVisible() && panel.getMediaTypeCB().getSelected() == null) {
			JXOptionPane.showMessageDialog(this, I18n.get("MediaNew.Dialog.PleaseSelectAMediaType"), I18n.get("MediaNew.Dialog.InitializeNewMedia"), //$NON-NLS-1$ //$NON-NLS-2$
					JXOptionPane.ERROR_MESSAGE);
		panel.getMediaTypeCB().requestFocus();
	} else if (panel.getFromCodeRB().isSelected() && (panel.getLabel().getText().trim()).equals("")) { //$NON-NLS-1$
			JXOptionPane.showMessageDialog(this, I18n.get("MediaNew.Dialog.PleaseEnterALabelNo"), I18n.get("MediaNew.Dialog.InitializeNewMedia"), //$NON-NLS-1$ //$NON-NLS-2$
					JXOptionPane.ERROR_MESSAGE);
			panel.getLabel().requestFocus();
	} else {
		Media lMedia = new Media();
		// HWDrives
		HwDrives hwDrive = panel.getDriveNumCB().getSelected();
		lMedia.setDriveNum(hwDrive != null ? hwDrive.getId() : null);
		MediaTypes sMediaTyp = panel.getMediaTypeCB().getSelected();
		lMedia.setMediaType(sMediaTyp != null ? sMediaTyp.getName() : null);
		// intromode
		MediaInitType sAutoIniString = null;
		if (panel.getIntroModeTakeRB().isSelected()) {
			sAutoIniString = MediaInitType.TAKE;
		} else if (panel.getIntromodeOverRB().isSelected()) {
			sAutoIniString = MediaInitType.OVER;
		}
		if(panel.getNextFreeRB().isSelected()){
			// With next-free chosen, the name and the label sent to the server are empty.
			lMedia.setName("");
		}else{
			//label
			String sMask = "00000"; //$NON-NLS-1$
			int maxLen = sMask.length();
			String sInput = panel.getLabel().getText().trim();
			int inputLen = sInput.length();
			// The label is the pool's label followed by the digits, left-padded with zeros to five
			// characters; for example, input "42" gives mask "000" and name label + "00042". Input
			// of five or more characters, e.g. pasted text, gets no padding.
			sMask = sMask.substring(0, Math.max(0, maxLen - inputLen));
			lMedia.setName(ModelUtils.getLabel(panel.getMediaPoolCB().getSelected()) + sMask + sInput);
		}
		// The pool name is set only while the pool combo is visible, and the location only while
		// the storage combo is visible.
		if(panel.getMediaPoolCB().isVisible()){
			MediaPools mediaPool = panel.getMediaPoolCB().getSelected();
			lMedia.setPoolName(mediaPool != null ? mediaPool.getName() : null);
		}
		if(panel.getStoragePoolCB().isVisible()){
			DataStores dataStoresM =  panel.getStoragePoolCB().getSelected();
			if(dataStoresM != null){
				lMedia.setLocation(dataStoresM.getName());
			}
		}
		// A ServiceException is reported here and stops the steps below; the dialog stays open.
		try {
			// The DTO carries drive, pool, action, label and media type; the location goes only
			// into lMedia, which the parent views receive.
			MediaDto mediaDto = new MediaDto();
			mediaDto.setDriveNum(lMedia.getDriveNum());
			mediaDto.setPoolName(lMedia.getPoolName());
			mediaDto.setAction(sAutoIniString);
			mediaDto.setLabel(lMedia.getName());
			mediaDto.setMediaType(sMediaTyp);
			getDataAccess().getMediaDao().initialize(mediaDto);
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
			startButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// Parent views are updated only after initialize returns without a ServiceException.
		if (father != null){
			  father.addNewMedia(dbConnection, lMedia);
		}
		if (olderFather != null) {
			olderFather.addNewEntry(lMedia.getName());
		}
		if (mdiFather != null) {
			// The MDI list takes a Table struct, so the name is stored under the "label" column.
			Table t = new Table();
			t.col.put("label", lMedia.getName());
			mdiFather.addNewEntry(t);
		}
		// The notice closes by itself; its final argument, 3, is the timeout given to
		// showTimeoutDialog.
		TimedJOptionPane.showTimeoutDialog(MediaNew.this,
		        MessageFormat.format(I18n.get("MediaNew.Dialog.InitializationOfNewMediaStarted"), //$NON-NLS-1$
		                new Object[] {
		            (String)null}), I18n.get("MediaNew.Dialog.InitializeNewMedia"), //$NON-NLS-1$
						JXOptionPane.DEFAULT_OPTION,
		        JXOptionPane.INFORMATION_MESSAGE, null, null, 3);

			// Success ends with the same dispose path as Cancel, so the bounds are saved.
			doDisposeAction();
	}
	// Restores the cursor after a failed validation as well as after a successful start.
	startButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

/**
 * Each handler is deferred with invokeLater, so it runs after the triggering event has been
 * dispatched. Item events raised by a handler's own combo or radio changes are queued the same way
 * and run afterwards.
 */
private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final java.awt.event.ItemEvent event)
	{
			SwingUtilities.invokeLater(()->{
		Object object = event.getSource();
		if (object == panel.getDriveNumCB())
			driveNum_itemStateChanged(event);
		else if (object == panel.getMediaPoolCB())
			mediaPool_itemStateChanged(event);
		else if (object == panel.getIntroModeTakeRB())
			introModeTakeRB_itemStateChanged(event);
		else if (object == panel.getIntromodeOverRB())
			introModeOverRB_itemStateChanged(event);
		else if (object == panel.getNextFreeRB())
			nextFreeRB_itemStateChanged(event);
		else if (object == panel.getFromCodeRB())
			fromCodeRB_itemStateChanged(event);
		else if (object == panel.getStoragePoolCB()) {
			storagePoolCB_itemStateChanged(event);
		}
			});
	}
}

private void driveNum_itemStateChanged(final ItemEvent event)
{
	// Only the SELECTED event of the new drive is handled; the DESELECTED event of the old one is
	// ignored.
	if (event.getStateChange() == ItemEvent.SELECTED) {
		fillEditFields();
		fillMediaTypeComboBox();
	}

}

private void storagePoolCB_itemStateChanged(final ItemEvent event)
{
	if (event.getStateChange() == ItemEvent.SELECTED) {
		// Choosing a data store resets the drive choice to the first listed drive.
		panel.getDriveNumCB().model().setSelectedItem(panel.getDriveNumCB().model().firstElement());
	}
}

private void mediaPool_itemStateChanged(final ItemEvent event)
{
	// Example trace: if the pool's drives name a data store, the drive combo is locked, the
	// storage combo is shown and the media type is set to DISK-STORE. Otherwise drives and
	// locations are refilled and the media type is chosen below.
	if (event.getStateChange() == ItemEvent.SELECTED) {
		if (poolReferencesToDataStore()) {
			panel.getDriveNumCB().setEnabled(false);
			panel.getStoragePoolCB().setVisible(true);
			panel.getMediapoolLocationsCB().setVisible(false);
			panel.setConfigElementsForDataStore(true);
			// Selects a new MediaTypes object built from the name DISK-STORE.
			panel.getMediaTypeCB().model().setSelectedItem(new MediaTypes("DISK-STORE"));
		} else {
			panel.getDriveNumCB().setEnabled(true);
			panel.getStoragePoolCB().setVisible(false);
			panel.getMediapoolLocationsCB().setVisible(true);
			this.fillDriveNumComboBox(event);
			this.fillMediapoolLocationsCB(event);
			// With exactly one media type, it is selected. With type text "LTO" and three types,
			// the first is selected. With type text "disk", the upper-cased "DISK" matches, so the
			// selection is cleared for the user to choose.
			if (panel.getMediaTypeCB().getItemCount() == 1) {
				panel.getMediaTypeCB().model().setSelectedItem(panel.getMediaTypeCB().model().firstElement());
			} else if (panel.getTyp().getText().toUpperCase().matches(".*DISK.*|.*DISC.*") == false && panel.getMediaTypeCB().getItemCount() >= 1) {
				panel.getMediaTypeCB().model().setSelectedItem(panel.getMediaTypeCB().model().firstElement());
			} else {
				panel.getMediaTypeCB().model().setSelectedItem(null);
			}
			panel.setConfigElementsForDataStore(false);
		}
	}
}

/**
 * Checks if this pool contains drives that reference to a disk area. If so, the
 * drives are listed and the datastore is selected.
 */
private boolean poolReferencesToDataStore()
{
	MediaPools mediaPools = panel.getMediaPoolCB().getSelected();
	if(mediaPools == null){
		return false;
	}
	// The combos are left untouched and false is returned when no pool is selected, the pool has
	// no drive group, no drive list comes back, or no drive names a data store.
	List<HwDrives> drives = mediaPools.getDriveGroupId() != null ? getDataAccess().getHwDrivesByDriveGroup(mediaPools.getDriveGroupId()) : null;
	if (drives == null) {
		return false;
	}
	Collections.sort(drives,HwDrives.sorter());
	List<DataStores> lStores = new ArrayList<DataStores>();
	List<HwDrives> lDriveNums = new ArrayList<HwDrives>();
	for (final HwDrives hwDrive : drives) {
		String dsName = hwDrive.getDataStore();
		// A drive with a non-blank store name is listed even when that name resolves to no
		// DataStores; contains keeps both lists free of duplicates.
		if (dsName != null && StringUtils.isNotBlank(dsName)) {
			DataStores ds = dbConnection.getAccess().getDataStore(dsName);
			if (ds != null) {
				if (!lStores.contains(ds))
					lStores.add(ds);
			}
			if (!lDriveNums.contains(hwDrive))
				lDriveNums.add(hwDrive);
		}
	}
	if(lDriveNums.size() == 0){
		return false;
	}
	// Side effect on success: the drive combo now holds only the drives that name a data store,
	// and the storage combo holds the distinct resolved stores.
	panel.getDriveNumCB().model().removeAllElements();
	panel.getDriveNumCB().model().setItems(lDriveNums);


	panel.getStoragePoolCB().model().removeAllElements();
	panel.getStoragePoolCB().model().setItems(lStores);
	// A preset data store is selected and locked; otherwise the first store is selected.
	if(_dataStores != null){
		panel.getStoragePoolCB().model().setSelectedItem(_dataStores);
		panel.getStoragePoolCB().setEnabled(false);
	}else{
		panel.getStoragePoolCB().model().setSelectedItem(panel.getStoragePoolCB().model().firstElement());
	}
	return true;
}

/**
 * The intro-mode radios are kept exclusive by hand. Selecting one clears the other, and
 * deselecting one selects the other, so one of the pair ends up selected.
 */
private void introModeTakeRB_itemStateChanged(final ItemEvent event)
{
	if (event.getStateChange() == ItemEvent.SELECTED) {
		panel.getIntromodeOverRB().setSelected(false);
	}
	if (event.getStateChange() == ItemEvent.DESELECTED) {
		panel.getIntromodeOverRB().setSelected(true);
	}
}

/**
 * Mirror of the Take handler. Setting the other radio to a state it already has fires no further
 * item event, so the pair does not loop.
 */
private void introModeOverRB_itemStateChanged(final ItemEvent event)
{
	if (event.getStateChange() == ItemEvent.SELECTED) {
		panel.getIntroModeTakeRB().setSelected(false);
	}
	if (event.getStateChange() == ItemEvent.DESELECTED) {
		panel.getIntroModeTakeRB().setSelected(true);
	}
}

/**
 * Next-free greys the label text, and clearing next-free turns on from-code.
 */
private void nextFreeRB_itemStateChanged(final ItemEvent event)
{
	if (event.getStateChange() == ItemEvent.SELECTED) {
		panel.getLabel().setForeground(SystemColor.textInactiveText);
		panel.getFromCodeRB().setSelected(false);
	}
	if (event.getStateChange() == ItemEvent.DESELECTED) {
		panel.getFromCodeRB().setSelected(true);
	}
}

private void fromCodeRB_itemStateChanged(final ItemEvent event)
{
	// From-code focuses the label and restores its normal text color, undoing the grey set by
	// next-free.
	if (event.getStateChange() == ItemEvent.SELECTED) {
		panel.getLabel().requestFocus();
		panel.getLabel().setForeground(SystemColor.textText);
		panel.getNextFreeRB().setSelected(false);
	}
	if (event.getStateChange() == ItemEvent.DESELECTED) {
		panel.getNextFreeRB().setSelected(true);
	}
}

/**
 * Routes open and close events that come from this dialog.
 */
private class SymWindow extends WindowAdapter {
	@Override
	public void windowOpened(final WindowEvent event)
{
	Object object = event.getSource();
	if (object == MediaNew.this)
		MediaNew_windowOpened(event);
}

	@Override
	public void windowClosing(final WindowEvent event)
{
	Object object = event.getSource();
	if (object == MediaNew.this)
		MediaNew_windowClosing(event);
}
}

private void MediaNew_windowOpened(final WindowEvent event)
{
	// The pools must be loaded before the preset pool can be selected in the combo.
	fillMediaPoolComboBox();

	MediaPools pool = getMediapool();
	if (pool != null) {
		panel.getMediaPoolCB().model().setSelectedItem(pool);
		try {
			// A failed focus request is swallowed so the setup below still runs.
			panel.getDriveNumCB().requestFocus();
		} catch (Exception e) {
			// focus is not essential
		}
		// Applies data-store mode and the DISK-STORE type when countDiskStores reports any for the
		// preset pool's drive group.
		if (getDataAccess().getMediaPoolsDao().countDiskStores(pool.getDriveGroupId()) > 0) {
			panel.setConfigElementsForDataStore(true);
			panel.getMediaTypeCB().model().setSelectedItem(new MediaTypes("DISK-STORE"));
		}
	}
}

private void MediaNew_windowClosing(final WindowEvent event)
{
	// Closing the window goes through the same bounds-saving dispose path as Cancel.
	doDisposeAction();
}

private class SymKey extends KeyAdapter {
	@Override
	public void keyTyped(final KeyEvent event)
{
	Object object = event.getSource();
	// Typing into the label selects from-code and enables the field before the character is
	// filtered.
	if (object == panel.getLabel()) {
		panel.getFromCodeRB().setSelected(true);
		panel.getLabel().setEnabled(true);
		label_keyTyped(event);
	}
}
}

private void label_keyTyped(final KeyEvent event)
{
	int i = panel.getLabel().getText().length();
	char c = event.getKeyChar();

	// only up to five digits, backspace and delete are accepted
	if ( ! ((c >= '0' && c <= '9') && i < 5 || (c == '\b') || (c == '\u007F'))){
		event.consume();
	}
}

private void doDisposeAction()
{
	try {
		// Bounds are saved before dispose so retrieveBounds can restore them next time; any
		// exception is swallowed so closing cannot fail.
		Placer.saveBounds(this);
		this.dispose();
	} catch (Exception e) {
		// errors on closing are ignored
	}
}

private RMIDataAccess getDataAccess()
{
	// Needs a non-null dbConnection; poolReferencesToDataStore reaches the same access directly.
	return this.dbConnection.getAccess();
}

public String getTitleOfActiveTab()
{
	// The constructor adds a single tab, so this returns the new-media tab title.
	return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
}

}

/*
 * Swing modal dialog that creates or edits one media pool on a single server connection, with tabs
 * for main settings, automatic read checks, options, encryption, storage-pool relations and
 * permissions. Constructors build the frame, record the connection and mode, and may fetch the
 * pool, but the controls are filled only once the window opens, when runOnce loads the combo
 * boxes, copies the stored pool into the controls and decides which tabs to show. Listeners on the
 * controls raise the shared flags changed, mediaPoolsChanged, relationsChanged and
 * encryptionChanged. OK or Apply reads those flags to decide what to validate and what to write
 * back through RMIDataAccess. A save either creates a new MediaPools record or updates the loaded
 * one, then stores relations and ACL entries and refreshes the owning data store dialog or the
 * tree of the active tab.
 */
package de.dorrora.sesam.gui.client.mediapools.properties;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreFrame;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.permission.AuthorizeWithPasswordDialog;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.MediapoolRelations;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringDualListModel;
import de.dorrora.swing.models.StringListModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The frame is also the container of its ACL panel, which is constructed with this instance. The
 * interface methods at the end of the class expose the loaded pool, the DAO origin name and the
 * write flag.
 */
public class MediaPoolFrame extends JDialog implements IACLPanelContainer {

    private static final long serialVersionUID = -899319250867852470L;

    private AutoReadCheckPanel autoReadCheckPanel;
    private DataStoreFrame dataStoreFrame;
    private final Window parent;
    private JPanel jContentPane;
    private JTabbedPane tabbedPane;
    private List<MediapoolLocations> locations; // all locations (storage pools) available
    private List<MediapoolRelations> relations; //locations that are currently assigned to currently selected Mediapool
    /**
     * Server connection of the pool. The argument constructors set it and assert that it is
     * non-null, and every data access goes through it.
     */
    private de.dorrora.sesam.gui.client.LocalDBConns dbConnection;
    /**
     * Disk capacity of the loaded pool, kept so that switchVisibilityForEdit can put it back into
     * the capacity field when the drive group selection changes.
     */
    private Long diskCapac;
    /**
     * Database id of the edited or just created pool, copied into the record on every save. When
     * creating, a value of -1 is turned into null before the record is sent.
     */
    private Long poolId;
    private DefaultButtonPanel buttonPanel;
    private MediaPoolEncryptionPanel mediaPoolEncryptionPanel;
    private MediaPoolMainPanel mediaPoolMainPanel;
    private MediaPoolOptionsPanel mediaPoolOptionsPanel;
    /**
     * Record shown in the dialog. It starts as an empty object and is replaced by the server copy
     * on load, or by the created record after the first successful create.
     */
    private MediaPools mediaPool = new MediaPools();
    /**
     * Cached by getDataAccess on first use; setDataAccess can replace it beforehand.
     */
    private RMIDataAccess dataAccess;
    private StoragePoolTab storagePanel;
    /**
     * Built with this frame as its container. Its connection is set in the argument constructors,
     * it is filled in fillDialogForEdit and it is saved on each successful edit Apply.
     */
    private final ACLPanel aclPanel = new ACLPanel(this);
    /**
     * Disk directory of the loaded pool, restored into the directory field by
     * switchVisibilityForEdit just like diskCapac.
     */
    private String diskDir;
    private String mediaPoolName;
    /**
     * Window title, also reused as the title of the timed failure messages in informFailed.
     */
    private String sTitle;
    /**
     * Priority spinner listener, attached once to the relation panel when the storage pool tab is
     * first set up.
     */
    private final SymChange lSymChange = new SymChange();

    /**
     * True for pools that belong to a data store. It removes the encryption tab in runOnce,
     * suppresses the options tab and skips loading the read-check default from the server.
     */
    private boolean isDatastoreMediaPool;
    /**
     * Dirty flag of the create path. It is raised only by typing in the name field or by moving a
     * read-check spinner in new mode, and Apply_actionPerformedForNew saves nothing while it is
     * false.
     */
    private boolean changed;
    private boolean encryptionChanged;
    /**
     * Once true, the user is not asked again for the current encryption password. An empty
     * password field or an empty decrypted stored key also sets it.
     */
    private boolean formerPasswordVerified;
    private boolean mediaPoolsChanged; // have details of this Mediapool changed?
    /**
     * True when no pool name was given. It selects the create path for loading, validation and
     * saving, and is cleared after the first successful create.
     */
    private boolean newMediaPoolMode;
    /**
     * Decides whether read-check values are shown and saved. runOnce loads it from the server
     * defaults for pools outside a data store; otherwise it keeps its earlier value.
     */
    private boolean readCheckOption;
    private boolean relationsChanged; // have relations of this Mediapool to Storage pools changed?
    /**
     * Set in runOnce for pools outside a data store. It gates option copying both into and out of
     * the options tab.
     */
    private boolean useOptionsPanel;
    /**
     * Write permission for the loaded pool, derived in fillDialogForEdit from the ACL and the
     * ADMIN permission type. It governs button enabling, the disabling of controls when the window
     * opens, and isEditable.
     */
    private boolean canWrite = true;

    /**
     * Builds the shared layout and attaches the listeners but loads no data. Every other
     * constructor calls it first and then sets the connection and mode. Window placement is
     * restored from saved bounds, or the window is centred.
     */
    public MediaPoolFrame(final Window parent) {
        super(parent);
        this.parent = parent;
        setMinimumSize(UIFactory.verifyDimension(new Dimension(700, 480)));
        setPreferredSize(UIFactory.verifyDimension(getMinimumSize()));
        setContentPane(getJContentPane());
        setModalityType(ModalityType.APPLICATION_MODAL);

        // End-of-life spinner defaults to 7, allows 1 to 9999 and steps by 1.
        SpinnerNumberModel eolModel = new SpinnerNumberModel(7, 1, 9999, 1);
        // Capacity and directory fields start hidden. switchVisibility shows them once the
        // selected drive group has disk drives.
        getMediaPoolMainPanel().getLblCapacity().setVisible(false);
        getMediaPoolMainPanel().getSpinnerEol().setModel(eolModel);
        getMediaPoolMainPanel().getTFCapacity().setVisible(false);
        getMediaPoolMainPanel().showDirectoryFields(false);

        // One action listener serves all four buttons and dispatches by event source.
        SymAction lSymAction = new SymAction();
        getButtonPanel().getButtonOk().addActionListener(lSymAction);
        getButtonPanel().getButtonApply().addActionListener(lSymAction);
        getButtonPanel().getButtonDelete().addActionListener(lSymAction);
        getButtonPanel().getButtonCancel().addActionListener(lSymAction);

        // Key listener on the four text fields marks the form as changed; for the capacity field
        // it also filters characters.
        SymKey aSymKey = new SymKey();
        getMediaPoolMainPanel().getTFPoolName().addKeyListener(aSymKey);
        getMediaPoolMainPanel().getTFDescript().addKeyListener(aSymKey);
        getMediaPoolMainPanel().getTFDirectory().addKeyListener(aSymKey);
        getMediaPoolMainPanel().getTFCapacity().addKeyListener(aSymKey);

        // This spinner and the inactive checkbox also fire while runOnce fills them, which is why
        // runOnce clears mediaPoolsChanged as its last step.
        getMediaPoolMainPanel().getSpinnerEol().addChangeListener(e -> setMediaPoolsChanged(true));

        getMediaPoolMainPanel().getCBInactive().addChangeListener(e -> setMediaPoolsChanged(true));

        // Encryption toggling is handled after the current event finishes. Selecting enables the
        // key fields; deselecting asks for confirmation and verification, and may tick the box
        // again.
        getMediaPoolEncryptionPanel().getCbEnableEncryption()
                .addItemListener(event -> {

                    if (event.getStateChange() == ItemEvent.SELECTED) {
                        SwingUtilities.invokeLater(() -> performActivateEncryption());
                    } else if (event.getStateChange() == ItemEvent.DESELECTED) {
                        SwingUtilities.invokeLater(() -> performDeactivateEncryption());
                    }
                });

        getMediaPoolEncryptionPanel().getCbSaveCryptKey().addChangeListener(e -> setMediaPoolsChanged(true));

        // Typing in the password field hides any earlier message. If the current password is
        // verified, or the field is empty, the pool is marked changed; otherwise
        // isFormerPasswordVerified opens the password prompt from within this key event.
        getMediaPoolEncryptionPanel().getTfPassword().addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(final KeyEvent e) {
                SwingUtilities.invokeLater(() -> {
                    getMediaPoolEncryptionPanel().getLblMessage().setText("");
                    getMediaPoolEncryptionPanel().getLblMessage().setVisible(false);
                });

                if (isFormerPasswordVerified()) {
                    setMediaPoolsChanged(true);
                }
            }

            @Override
            public void keyReleased(final KeyEvent e) {}

            @Override
            public void keyPressed(final KeyEvent e) {}
        });

        // When retrieveBounds returns false, no saved bounds were applied and the dialog is
        // centred instead.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }

        // windowOpened triggers runOnce, so all loading of combo boxes and values waits until the
        // dialog is first shown.
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);
    }

    /**
     * Opens an existing data store pool from the data store dialog. OK and Apply start disabled,
     * Delete is hidden and the drive group cannot be changed; runOnce later re-enables OK and
     * Apply through setButtons according to canWrite.
     */
    public MediaPoolFrame(final Window _parent, final DataStoreFrame dataStoreDialog, final String mediaPoolName, final LocalDBConns dbConnection) {
        this(_parent);
        assert dbConnection != null;
        this.dbConnection = dbConnection;
        aclPanel.setConnection(dbConnection);
        dataStoreFrame = dataStoreDialog;
        this.mediaPoolName = mediaPoolName;
        // Fetched here for the dialog's context, and fetched again by fillDialogForEdit when the
        // window opens.
        mediaPool = getDataAccess().getMediaPool(mediaPoolName);
        // In no-master mode the title gets the argument 0 and no server name; otherwise it gets 1
        // plus the server name.
        if (ServerConnectionManager.isNoMasterMode()) {
            sTitle = I18n.get("MediaPoolDialog.Title.MediaPool", mediaPoolName, 0);
        } else {
            sTitle = I18n.get("MediaPoolDialog.Title.MediaPool", mediaPoolName, 1, dbConnection.getServerName());
        }
        setTitle(sTitle);

        isDatastoreMediaPool = true;
        getTabbedPane().setTitleAt(0, I18n.get("MediaPoolNew.Pane.MediaPool"));
        getButtonPanel().getButtonOk().setEnabled(false);
        getButtonPanel().getButtonApply().setEnabled(false);
        getButtonPanel().getButtonDelete().setVisible(false);
        getMediaPoolMainPanel().getCBGrpName().setEnabled(false);
        getMediaPoolMainPanel().getLblRetentionTime().setVisible(true);
        newMediaPoolMode = false;
    }

    // used for editing and creating of mediapool within the Mediapools tab
    public MediaPoolFrame(final Window parent, final String mediaPoolName, final LocalDBConns dbConnection, final boolean dsMediaPool) {
        this(parent);
        assert dbConnection != null;
        this.dbConnection = dbConnection;
        aclPanel.setConnection(dbConnection);
        // The caller decides the data store flag, which later controls the encryption, options and
        // read-check setup in runOnce.
        isDatastoreMediaPool = dsMediaPool;

        this.mediaPoolName = mediaPoolName; // particular Mediapool is selected
        // A null, empty or whitespace-only name puts the frame into create mode; any other name is
        // treated as an existing pool.
        newMediaPoolMode = StringUtils.isBlank(mediaPoolName);

        if (!newMediaPoolMode) {
            // If the server does not know the name, fillDialogForEdit later finds nothing and
            // leaves the controls empty.
            mediaPool = getDataAccess().getMediaPool(mediaPoolName);
            if (ServerConnectionManager.isNoMasterMode()) {
                sTitle = I18n.get("MediaPoolDialog.Title.MediaPool", mediaPoolName, 0);
            } else {
                sTitle = I18n.get("MediaPoolDialog.Title.MediaPool", mediaPoolName, 1, dbConnection.getServerName());
            }
            setTitle(sTitle);
        } else { // title for a new dialog
            // A new pool has no name yet, so the title carries only the mode argument and, outside
            // no-master mode, the server name.
            if (ServerConnectionManager.isNoMasterMode()) {
                sTitle = I18n.get("MediaPoolDialog.Title.NewMediaPool", 0);
            } else {
                sTitle = I18n.get("MediaPoolDialog.Title.NewMediaPool", 1, dbConnection.getServerName());
            }
            setTitle(sTitle);
        }
    }

    // used for create from Datastore properties dialog
    public MediaPoolFrame(final Window _parent, final DataStoreFrame dataStoreDialog, final LocalDBConns dbConnection, final boolean withPoolType) {
        // Delegates with a null name, so the frame is already in new mode with the data store flag
        // set; the assignment below sets the mode again explicitly.
        this(_parent, (String) null, dbConnection, true);
        this.dataStoreFrame = dataStoreDialog;
        // The inactive checkbox is hidden, and the drive group is fixed because fillComboBoxes
        // preselects the data store's own group.
        getMediaPoolMainPanel().getCBInactive().setVisible(false);
        newMediaPoolMode = true;
        getMediaPoolMainPanel().getCBGrpName().setEnabled(false);
        // With withPoolType, the type label and combo stay enabled unless some pool of the data
        // store is a CLONE or READ pool, and both also require canWrite, which is still at its
        // initial true here. Example: for a store with pools A of another type and B of type
        // CLONE, the loop stops at B and both controls are disabled.
        if (withPoolType) {
            boolean poolTypeEnabled = true;
            DataStores ds = dataStoreFrame.getDataStore();
            if (ds != null) {
                List<MediaPools> mediaPools = ds.getPools();
                if (mediaPools != null) {
                    for (MediaPools candidate : mediaPools) {
                        if (candidate != null && !StringUtils.isBlank(candidate.getName())) {
                            // Each listed pool is fetched again by name, and its type is read from
                            // the fetched copy.
                            MediaPools mediaPool = getServerConnection().getAccess().getMediaPool(candidate.getName());
                            if (MediaPoolType.CLONE.equals(mediaPool.getType()) || MediaPoolType.READ.equals(mediaPool.getType())) {
                                poolTypeEnabled = false;
                                break;
                            }
                        }
                    }
                }
            }

            getMediaPoolMainPanel().getLblType().setEnabled(poolTypeEnabled && canWrite);
            getMediaPoolMainPanel().getCbType().setEnabled(poolTypeEnabled && canWrite);
        }
        // NetApp snapshot stores preselect SNAP_NETAPP. For every other store that entry is
        // removed from the combo, so it cannot be chosen.
        if (dataStoreDialog.isDSTypeNetAppSnapStore()) {
            getMediaPoolMainPanel().getCbType().setSelectedItem(MediaPoolType.SNAP_NETAPP);
        } else {
            getMediaPoolMainPanel().getCbType().removeItem(MediaPoolType.SNAP_NETAPP);
        }
    }

    /**
     * Returns true when an encryption change needs no further proof: the password field is empty,
     * or the current password was confirmed earlier. Otherwise it loops on a password prompt until
     * the typed text equals the field contents (case-sensitive), or until the prompt returns
     * response -1 or 2. Each wrong entry shows an error and prompts again. On failure the fields
     * are restored from the stored key and false is returned.
     */
    protected boolean isFormerPasswordVerified() {
        // An empty field leaves no key to protect, so verification counts as done for the rest of
        // the dialog's life.
        if (getMediaPoolEncryptionPanel().getTfPassword().getPassword().length == 0) {
            formerPasswordVerified = true;
        }

        if (formerPasswordVerified) {
            return true;
        }

        boolean verified = false;

        while (true) {
            Object[] retVal = AuthorizeWithPasswordDialog.authorize(this, null, I18n.get("MediaPoolDialog.EnterCurrentPassword"));

            int response = (Integer) retVal[0];
            String typedPassword = (String) retVal[1];

            if (response == -1 || response == 2) {
                break;
            }

            // The comparison is against whatever the field holds now; right after loading, that is
            // the decrypted stored key.
            String storedPassword = String.valueOf(getMediaPoolEncryptionPanel().getTfPassword().getPassword());

            if (Strings.CS.equals(storedPassword, typedPassword)) {
                formerPasswordVerified = true;
                verified = true;
                break;
            } else {
                JXOptionPane
                        .showMessageDialog(this, I18n.get("CajoDataAccess.PasswordWrong"), I18n.get("CajoDataAccess.Title.PasswordDialog"), JOptionPane.ERROR_MESSAGE);
            }
        }

        if (verified) {
            return true;
        }

        // Undoes edits typed before the check failed, so an unverified user cannot keep a changed
        // key.
        resetPassword();

        return false;
    }

    /**
     * Restores both password fields from the stored encrypted key of mediaPool and focuses the
     * first field. This runs later on the event queue, after the current event completes.
     */
    private void resetPassword() {
        SwingUtilities.invokeLater(() -> {
            String decryptedPassword = EncryptUtils.getInstance().decrypt(mediaPool.getCryptKeyMedia());
            getMediaPoolEncryptionPanel().getTfPassword().setText(decryptedPassword);
            getMediaPoolEncryptionPanel().getTfReenterPassword().setText(decryptedPassword);
            getMediaPoolEncryptionPanel().getTfPassword().requestFocus();
        });
    }

    /**
     * Add storage pools tab to mediapool properties if there are some media pools.
     */
    protected void checkStoragePoolsInUse() {
        // Only the existence of any pool matters, so at most one result is requested.
        MediaPoolsFilter filter = new MediaPoolsFilter();
        filter.maxResults = Integer.valueOf(1);
        List<MediaPools> mediaPools = getDataAccess().filterMediaPools(filter);
        if (mediaPools != null && !mediaPools.isEmpty()) {
            // The tab, its contents and its listeners are created only on the first call; later
            // calls add nothing while storagePanel exists.
            if (storagePanel == null) {
                getTabbedPane().addTab(I18n.get("Label.StoragePools"), getStoragePoolTab());
                populateStoragePoolTab();
                RelationPanel relationPanel = getStoragePoolTab().getRelationPanel();
                // Every caret movement in the comment field copies the text into the relation
                // currently shown in the panel and marks the relations as changed.
                relationPanel.getKomment().addCaretListener(e -> {
                    String komment = getStoragePoolTab().getRelationPanel().getKomment().getText();
                    getStoragePoolTab().getRelationPanel().getInfo().setUsercomment(komment);
                    setRelationsChanged(true);
                });
                relationPanel.getPrio().addChangeListener(lSymChange);
            }
        } else {
            // With no pools the user is asked. Yes adds the storage tab without populating it; No
            // unticks the use-storage-pools checkbox.
            boolean doConfig = showNoStoragePoolsMessage();
            if (doConfig) {
                SwingUtilities.invokeLater(() -> getTabbedPane().addTab(I18n.get("Label.StoragePools"), getStoragePoolTab()));
            } else {
                getMediaPoolMainPanel().getCBUseStoragePools().setSelected(false);
            }
        }
    }

    /**
     * Populate GUI controls of the storage pool tab
     */
    private void populateStoragePoolTab() {
        // Relations are looked up by the name in the name field, not by mediaPoolName.
        String poolName = getMediaPoolMainPanel().getTFPoolName().getText();
        setRelations(getDataAccess().getMediapoolRelations(poolName));
        setLocations(getDataAccess().getLocations());

        StringListModel selectedListModel = getStoragePoolTab().getSelectedListModel();
        StringListModel availableListModel = getStoragePoolTab().getAvailableListModel();
        // Related locations go into the selected list; the loop below puts each remaining location
        // into the available list. Example: locations L1, L2 and L3 with a relation to L2 give
        // selected [L2] and available [L1, L3].
        if (getRelations() != null) {
            for (int i = 0; i < getRelations().size(); i++) {
                MediapoolRelations relation = getRelations().get(i);
                selectedListModel.addElement(relation.getPoolLocation());
            }
        }
        if (getLocations() != null) {
            for (MediapoolLocations location : getLocations()) {
                if (!selectedListModel.contains(location.getName())) {
                    availableListModel.addElement(location.getName());
                }
            }
        }

        // The dual list model receives all location names as its values and the related names as
        // its selection, in list order.
        StringDualListModel dualListModel = getStoragePoolTab().getDualListModel();
        List<String> locationNames = createLocationNamesList(getLocations());
        String[] locationNamesArray = locationNames.toArray(new String[locationNames.size()]);
        dualListModel.setValues(locationNamesArray);
        List<String> selectedlocationNames = createSelectedLocationNamesList(getRelations());
        String[] selectedlocationNamesArray = selectedlocationNames.toArray(new String[selectedlocationNames.size()]);
        dualListModel.setSelectedValues(selectedlocationNamesArray);
    }

    /**
     * Maps relations to their location names, keeping list order.
     */
    private List<String> createSelectedLocationNamesList(final List<MediapoolRelations> relationList) {
        List<String> rows = new ArrayList<>();

        for (MediapoolRelations mediapoolRelations : relationList) {
            rows.add(mediapoolRelations.getPoolLocation());
        }

        return rows;
    }

    /**
     * Maps locations to their names, keeping list order.
     */
    private List<String> createLocationNamesList(final List<MediapoolLocations> locationList) {
        List<String> rows = new ArrayList<>();

        for (MediapoolLocations location : locationList) {
            rows.add(location.getName());
        }

        return rows;
    }

    /**
     * Ask whether storage pools should be configured.
     *
     * @return true if the user chose yes
     */
    private boolean showNoStoragePoolsMessage() {
        String yes = I18n.get("Label.Yes");
        String no = I18n.get("Label.No");

        Component parentComponent = this;
        String localFileName = null;
        // The message pattern is formatted with a single null argument.
        String message = MessageFormat.format(I18n.get("MediaPoolsDialog.NoStoragePoolsJet"), localFileName);
        String title = I18n.get("Label.StoragePools");
        int optionType = JOptionPane.YES_NO_OPTION;
        int messageType = JOptionPane.QUESTION_MESSAGE;
        Icon icon = null;
        Object[] options = {yes, no};
        // No is the preselected button, so confirming the dialog by default declines
        // configuration.
        Object initialValue = no;

        int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);

        // Closing the dialog counts the same as No.
        if (reply == JOptionPane.NO_OPTION || reply == JOptionPane.CLOSED_OPTION) {
            return false;
        }

        return true;
    }

    protected StoragePoolTab getStoragePoolTab() {
        // Created lazily. checkStoragePoolsInUse uses the null field to tell whether the tab was
        // already set up, so this getter must not be called earlier for that check to work.
        if (storagePanel == null) {
            storagePanel = new StoragePoolTab();
        }

        return storagePanel;
    }

    /**
     * Does all loading once the window is open, in a fixed order: encryption tab, combo contents,
     * then control values, so fillDialogForEdit can select the stored drive group among loaded
     * items. It then adds read-check, options and permission tabs according to mode, pool name and
     * settings, attaches the encryption listeners, and sets the buttons from canWrite. Its last
     * step clears mediaPoolsChanged, which listeners raised while the controls were filled.
     */
    private void runOnce() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Data store pools lose the encryption tab. Other pools get it and also enable the options
        // panel transfer.
        if (isDatastoreMediaPool) {
            getTabbedPane().remove(getMediaPoolEncryptionPanel());
        } else {
            getTabbedPane().addTab(I18n.get("Label.Encryption"), getMediaPoolEncryptionPanel());
            useOptionsPanel = true;
        }

        fillComboBoxes();

        fillDialog();

        // Pools whose name starts with SPARE_ show no end-of-life, spinner or retention fields.
        if (!newMediaPoolMode && mediaPool != null && mediaPool.getName().startsWith("SPARE_")) {
            getMediaPoolMainPanel().getLblEol().setVisible(false);
            getMediaPoolMainPanel().getSpinnerEol().setVisible(false);
            getMediaPoolMainPanel().getLblRetentionTime().setVisible(false);
        }

        SymItem lSymItem = new SymItem();
        getMediaPoolMainPanel().getCBGrpName().addItemListener(lSymItem);

        // Data store pools keep the read-check flag as it was set before; it is false unless
        // setReadCheckOption was called.
        if (!isDatastoreMediaPool) {
            setReadCheckOption(DefaultsAccess.getMediaReadCheckOption(dbConnection));
        }

        // The read-check tab is inserted at index 1, right after the main tab. New pools only
        // raise the new-mode flag from its spinners. Existing pools other than SPARE_ ones raise
        // mediaPoolsChanged and get their stored values loaded.
        if (isReadCheckOption()) {
            if (newMediaPoolMode) {
                getTabbedPane().insertTab(I18n.get("MediaPoolDialog.Pane.ReadCheck"), null, getAutoReadCheckPanel(), null, 1);

                getAutoReadCheckPanel().getSpinnerReadCheckLimit().addChangeListener(e -> changed = true);

                getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().addChangeListener(e -> changed = true);

                getAutoReadCheckPanel().getSpinnerReadCheckOverdue().addChangeListener(e -> changed = true);
            } else {
                if (!mediaPool.getName().startsWith("SPARE_")) {
                    getTabbedPane().insertTab(I18n.get("MediaPoolDialog.Pane.ReadCheck"), null, getAutoReadCheckPanel(), null, 1);

                    setupReadCheckChangeListeners();
                    fillMediaReadCheckTab();
                }
            }
        }

        if (newMediaPoolMode) {
            if (isDatastoreMediaPool) {
            }
        } else if (!isDatastoreMediaPool && (mediaPool == null || !mediaPool.getName().startsWith("SPARE_"))) {
            getTabbedPane().addTab(I18n.get("Label.Options"), getMediaPoolOptionsPanel());

            setupMediaPoolOptionsListeners();
        }

        // These listeners are attached only after the fields were filled, so loading does not
        // count as an encryption change.
        setupMediaPoolEncryptionOptionsListeners();

        setButtons(canWrite);

        // For an existing pool, OK and Apply are disabled again when the end-of-life value parses
        // to 0.
        if (!newMediaPoolMode) {
            vCheckValidEOL((char) 0);
        }

        if (!newMediaPoolMode) {
            // The permissions tab appears only for existing pools, only when GUI ACLs are enabled
            // on the server and only for a super user.
            if (dbConnection.getAccess().getSystemSettings().getEnableGuiACL() && LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER)) {
                tabbedPane.addTab(I18n.get("Label.Permissions"), aclPanel);
            }
        }

        setMediaPoolsChanged(false);

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void fillMediaReadCheckTab() {
        // Copies the stored read-check values into the spinners; a null stored value leaves that
        // spinner unchanged.
        Long limit = mediaPool.getReadcheckLimit();
        if (limit != null) {
            getAutoReadCheckPanel().getSpinnerReadCheckLimit().setValue(limit.intValue());
        }

        Long overdue = mediaPool.getReadcheckOverdue();
        if (overdue != null) {
            getAutoReadCheckPanel().getSpinnerReadCheckOverdue().setValue(overdue.intValue());
        }

        Long repeatRate = mediaPool.getReadcheckRepeatrate();
        if (repeatRate != null) {
            getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().setValue(repeatRate.intValue());
        }
    }

    /**
     * Any read-check spinner change marks an existing pool as changed.
     */
    private void setupReadCheckChangeListeners() {
        getAutoReadCheckPanel().getSpinnerReadCheckLimit().addChangeListener(e -> setMediaPoolsChanged(true));

        getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().addChangeListener(e -> setMediaPoolsChanged(true));

        getAutoReadCheckPanel().getSpinnerReadCheckOverdue().addChangeListener(e -> setMediaPoolsChanged(true));
    }

    private void setupMediaPoolOptionsListeners() {
        // One shared listener on each option checkbox raises mediaPoolsChanged.
        MediaPoolOptionsListener mediaPoolOptionsListener = new MediaPoolOptionsListener();

        getMediaPoolOptionsPanel().getCbAcceptEmpty().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbAcceptEol().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbAcceptOther().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbAcceptSpare().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbAllowMove().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbCloseOnInit().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbCloseOnInitGroup().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbRemoveAllData().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbRemoveAllDataWithInit().addItemListener(mediaPoolOptionsListener);
    }

    private void setupMediaPoolEncryptionOptionsListeners() {
        // A change to either encryption checkbox, or caret movement in either password field,
        // marks both the encryption and the pool as changed. encryptionChanged makes Apply
        // validate the passwords.
        getMediaPoolEncryptionPanel().getCbEnableEncryption().addItemListener(e -> {
            setEncryptionChanged(true);
            setMediaPoolsChanged(true);
        });

        getMediaPoolEncryptionPanel().getCbSaveCryptKey().addItemListener(e -> {
            setEncryptionChanged(true);
            setMediaPoolsChanged(true);
        });

        getMediaPoolEncryptionPanel().getTfPassword().addCaretListener(e -> {
            setEncryptionChanged(true);
            setMediaPoolsChanged(true);
        });

        getMediaPoolEncryptionPanel().getTfReenterPassword().addCaretListener(e -> {
            setEncryptionChanged(true);
            setMediaPoolsChanged(true);
        });
    }

    /**
     * @param b
     *            whether the buttons are enabled
     */
    private void setButtons(final boolean b) {
        // OK and Apply follow b. For existing pools Delete also needs b, and it stays disabled
        // while SNAP_NETAPP is the selected type.
        getButtonPanel().getButtonOk().setEnabled(b);
        getButtonPanel().getButtonApply().setEnabled(b);
        if (!newMediaPoolMode) {
            getButtonPanel().getButtonDelete().setEnabled(b && !MediaPoolType.SNAP_NETAPP.equals(getMediaPoolMainPanel().getCbType().getSelected()));
        }
    }

    void fillComboBoxes() {
        // Pools created from the pool list get every drive group. Pools created from a data store
        // dialog get the DISK_STORE groups plus the data store's own group, which is appended if
        // missing and then selected.
        if (newMediaPoolMode) {
            if (dataStoreFrame == null) {
                getMediaPoolMainPanel().getCBGrpName().setItems(getDataAccess().getDriveGroups());
            } else {
                List<DriveGroups> drivegroups = getDataAccess().getDriveGroupsByDriveType("DISK_STORE");

                getMediaPoolMainPanel().getCBGrpName().setItems(drivegroups);

                DriveGroups group = dataStoreFrame.getDrivegroup();
                // The items are copied into a new list, so the group can be appended before the
                // combo is reset with it.
                List<DriveGroups> groups = new ArrayList<>(getMediaPoolMainPanel().getCBGrpName().getItems());
                if (groups == null || !groups.contains(group)) {
                    groups.add(group);
                    getMediaPoolMainPanel().getCBGrpName().setItems(groups);
                }
                getMediaPoolMainPanel().getCBGrpName().setSelectedItem(group);
            }
        } else {
            // Existing pools start with the first group selected; fillDialogForEdit then selects
            // the stored one.
            List<DriveGroups> grpNames = getDataAccess().getDriveGroups();
            getMediaPoolMainPanel().getCBGrpName().setItems(grpNames);
            if (getMediaPoolMainPanel().getCBGrpName().getItemCount() > 0) {
                getMediaPoolMainPanel().getCBGrpName().setSelectedItem(grpNames.get(0));
            }
        }
        List<MediaPools> pools = getDataAccess().getAllMediaPools();
        // Builds the failover candidates. For an existing pool the pool itself is removed, and
        // when it belongs to a data store, every pool on that same store is dropped too. Example:
        // with P1 and P2 on store D and P3 elsewhere, editing P1 leaves only P3.
        if (CollectionUtils.isNotEmpty(pools) && !newMediaPoolMode && StringUtils.isNotBlank(mediaPoolName)) {
            MediaPools pool = getDataAccess().getMediaPool(mediaPoolName);
            pools.remove(pool);
            String datastore = getDataAccess().getMediaPoolsDao().getDataStoreOfPool(pool);
            if (StringUtils.isNotBlank(datastore)) {
                pools = pools.stream().filter(p -> !Strings.CS.equals(datastore, getDataAccess().getMediaPoolsDao().getDataStoreOfPool(p))).toList();
            }
        }
        if (CollectionUtils.isNotEmpty(pools)) {
            // READ pools are never offered as failover targets, and the combo stays untouched when
            // no candidates exist.
            getMediaPoolMainPanel().getCBFailoverPools().setItems(pools.stream().filter(p -> !MediaPoolType.READ.equals(p.getType())).toList());
        }
    }

    /**
     * Fill combo boxes, etc. in mediapool properties dialog according to current active mode (edit or new).
     *
     */
    private void fillDialog() {
        if (newMediaPoolMode) {
            fillDialogForNew();
        } else {
            fillDialogForEdit();
        }

        // Visibility depends on the drive group selected by the fill step, so it must run after
        // it.
        switchVisibility();
    }

    /**
     * Fill combo boxes, etc. in mediapool properties dialog for case when new mode is active.
     *
     */
    private void fillDialogForNew() {}

    /**
     * Fill combo boxes, etc. in mediapool properties dialog for case when edit mode is active.
     *
     */
    private void fillDialogForEdit() {
        // The name is shown as given; the name field is made read-only for existing pools when the
        // window opens.
        getMediaPoolMainPanel().getTFPoolName().setText(mediaPoolName);

        // The pool is fetched again from the server. If it no longer exists, nothing below runs
        // and canWrite keeps its initial value.
        mediaPool = getDataAccess().getMediaPool(mediaPoolName);

        if (mediaPool != null) {
            // Write access needs both an ACL grant for this DAO origin and the ADMIN permission
            // type; a failed ACL lookup counts as no access.
            try {
                canWrite = getDataAccess().getAclsDao().canWrite(mediaPool, getObjectOrigin());
            } catch (ServiceException e1) {
                canWrite = false;
            }

            if (canWrite && LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)) {
                canWrite = false;
            }
            // Reads the cached dataAccess field directly; the getDataAccess call above has already
            // set it.
            DriveGroups driveGroup = dataAccess.getDriveGroupByGrpId(mediaPool.getDriveGroupId());
            poolId = mediaPool.getId();
            getMediaPoolMainPanel().getCBGrpName().setSelectedItem(driveGroup);
            getMediaPoolMainPanel().getTFDescript().setText(mediaPool.getDescript());
            getMediaPoolMainPanel().getTFMediaStrgTF().setText(mediaPool.getMediaStrg());
            getMediaPoolMainPanel().getTFMediaChgTF().setText(mediaPool.getMediaChg());
            getMediaPoolMainPanel().getSpinnerEol().setValue(mediaPool.getEol().intValue());
            getMediaPoolMainPanel().getCbType().setSelectedItem(mediaPool.getType());
            // A type missing from the combo falls back to the Data Store label or the Tape label,
            // depending on the pool kind.
            if (getMediaPoolMainPanel().getCbType().getSelected() == null) {
                getMediaPoolMainPanel().getCbType().setSelectedLabel(isDatastoreMediaPool ? I18n.get("Label.DataStore") : I18n.get("Label.Tape"));
            }
            diskDir = mediaPool.getDiskDir();
            getMediaPoolMainPanel().getTFDirectory().setText(diskDir);
            diskCapac = mediaPool.getDiskCapac();
            if (diskCapac != null) {
                getMediaPoolMainPanel().getTFCapacity().setText(String.valueOf(diskCapac));
            }
            // A stored repeat rate of exactly 0 selects the unlimited radio button.
            if (mediaPool.getReadcheckRepeatrate() != null && mediaPool.getReadcheckRepeatrate().longValue() == 0) {
                getRbUnlimited().setSelected(true);
            }
            getMediaPoolMainPanel().getCBUseStoragePools().setSelected(Boolean.TRUE.equals(mediaPool.getUseStoragepools()));
            getMediaPoolMainPanel().getCBInactive().setSelected(Boolean.TRUE.equals(mediaPool.getInactive()));
            // The type of the first drive stands for the whole group, as the inline note says.
            int count = driveGroup != null ? driveGroup.getDrives().size() : 0;
            DriveTypes type = null;
            if (driveGroup != null) {
                if (driveGroup.getDrives().size() > 0) {
                    type = driveGroup.getDrives().get(0).getDriveType(); // All HwDrives in group have the same type
                }
            }
            // Directory and capacity appear when the group has any drives; DISK_STORE groups hide
            // the directory again.
            if (count > 0) {
                getMediaPoolMainPanel().showDirectoryFields(true);
                getMediaPoolMainPanel().showCapacityFields(true);
            }
            if (type != null && type.getName().equals("DISK_STORE")) { // DISK
                getMediaPoolMainPanel().showDirectoryFields(false);
            }
            // setSpinnerValue unboxes its Long, so each of these stored read-check values must be
            // non-null when the option is on. Without the option all three spinners are set to 0.
            if (isReadCheckOption()) {
                setSpinnerValue(mediaPool.getReadcheckLimit(), getAutoReadCheckPanel().getSpinnerReadCheckLimit());
                setSpinnerValue(mediaPool.getReadcheckRepeatrate(), getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate());
                setSpinnerValue(mediaPool.getReadcheckOverdue(), getAutoReadCheckPanel().getSpinnerReadCheckOverdue());
            } else {
                setSpinnerValue(0L, getAutoReadCheckPanel().getSpinnerReadCheckLimit());
                setSpinnerValue(0L, getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate());
                setSpinnerValue(0L, getAutoReadCheckPanel().getSpinnerReadCheckOverdue());
            }
            // For a disk store group, capacity is shown only while the server counts no disk
            // stores for the pool's drive group id.
            if (type != null && type.isDiskStore()) { // "DISK_STORE"
                getMediaPoolMainPanel().showCapacityFields(getDataAccess().getMediaPoolsDao().countDiskStores(mediaPool.getDriveGroupId()) <= 0L);
            }

            if (StringUtils.isNotBlank(mediaPool.getFailoverPool())) {
                // The failover pool is selected by its label, which is the stored pool name.
                getMediaPoolMainPanel().getCBFailoverPools().setSelectedLabel(mediaPool.getFailoverPool());
            }

            setMediaPoolOptionsToPanel(mediaPool);
            setMediaPoolEncryptionToPanel(mediaPool);

            aclPanel.fillPanel();
        }
    }

    private void setMediaPoolOptionsToPanel(final MediaPools mediaPool) {
        // Copies option flags into the options tab for existing pools outside data stores; null
        // flags show as unticked. Purge flag "1" ticks remove-all-data and "2" ticks
        // remove-all-data-with-init, so at most one of the two is ticked.
        if (!useOptionsPanel || newMediaPoolMode) {
            return;
        }

        getMediaPoolOptionsPanel().getCbAcceptEmpty().setSelected((Boolean.TRUE.equals(mediaPool.getAcceptEmpty())));
        getMediaPoolOptionsPanel().getCbAcceptEol().setSelected((Boolean.TRUE.equals(mediaPool.getAcceptEol())));
        getMediaPoolOptionsPanel().getCbAcceptOther().setSelected((Boolean.TRUE.equals(mediaPool.getAcceptOther())));
        getMediaPoolOptionsPanel().getCbAcceptSpare().setSelected((Boolean.TRUE.equals(mediaPool.getAcceptSpare())));
        getMediaPoolOptionsPanel().getCbAllowMove().setSelected((Boolean.TRUE.equals(mediaPool.getAllowMove())));
        getMediaPoolOptionsPanel().getCbCloseOnInit().setSelected((Boolean.TRUE.equals(mediaPool.getCloseOnInit())));
        getMediaPoolOptionsPanel().getCbCloseOnInitGroup().setSelected((Boolean.TRUE.equals(mediaPool.getCloseOnInitGrp())));
        getMediaPoolOptionsPanel().getCbRemoveAllData().setSelected(Strings.CS.equals("1", mediaPool.getPurgeFlag()));
        getMediaPoolOptionsPanel().getCbRemoveAllDataWithInit().setSelected(Strings.CS.equals("2", mediaPool.getPurgeFlag()));
    }

    private void setMediaPoolEncryptionToPanel(final MediaPools mediaPool) {
        // Shows the encryption flags and puts the decrypted stored key into both password fields,
        // so the two always match after loading.
        getMediaPoolEncryptionPanel().getCbEnableEncryption().setSelected((Boolean.TRUE.equals(mediaPool.getCryptFlagMedia())));
        getMediaPoolEncryptionPanel().getCbSaveCryptKey().setSelected((Boolean.TRUE.equals(mediaPool.getCryptSavekeyFlagMedia())));

        String decryptedPassword = EncryptUtils.getInstance().decrypt(mediaPool.getCryptKeyMedia());
        getMediaPoolEncryptionPanel().getTfPassword().setText(decryptedPassword);
        getMediaPoolEncryptionPanel().getTfReenterPassword().setText(decryptedPassword);

        // An empty decrypted key counts as already verified, so later encryption edits raise no
        // password prompt.
        if (StringUtils.isEmpty(decryptedPassword)) {
            formerPasswordVerified = true;
        }
    }

    private void setSpinnerValue(final Long str, final JSpinner spinner) {
        // Converts the Long to an Integer spinner value; a null argument is not allowed.
        spinner.setValue(str.intValue());
    }

    /**
     * Runs the mode-specific layout first, then settles the encryption tab. For an
     * encryption-capable drive group the tab is added unless it is already present or the pool is
     * a SPARE_ pool; otherwise it is removed. Because this part runs last, its choice replaces the
     * one made in switchVisibilityForEdit.
     */
    private void switchVisibility() {
        if (newMediaPoolMode) {
            switchVisibilityForNew();
        } else {
            switchVisibilityForEdit();
        }

        DriveGroups selectedGrp = (DriveGroups) getMediaPoolMainPanel().getCBGrpName().getSelected();

        if (selectedGrp != null && selectedGrp.getEncryptionCapable() != null && selectedGrp.getEncryptionCapable()) {
            boolean containsEncryptionPanel = false;

            // Presence is detected by scanning the tab components for a MediaPoolEncryptionPanel
            // instance.
            Component[] components = getTabbedPane().getComponents();
            for (int i = 0; i < components.length; i++) {
                Component c = components[i];

                if (c instanceof MediaPoolEncryptionPanel) {
                    containsEncryptionPanel = true;
                }
            }

            if (!containsEncryptionPanel) {
                if (mediaPool != null && Strings.CS.startsWith(mediaPool.getName(), "SPARE_")) {
                    getTabbedPane().remove(getMediaPoolEncryptionPanel());
                } else {
                    getTabbedPane().addTab(I18n.get("Label.Encryption"), getMediaPoolEncryptionPanel());
                }
            }
        } else {
            getTabbedPane().remove(getMediaPoolEncryptionPanel());
        }
    }

    /**
     * New-pool layout. Capacity starts hidden. Groups with disk drives show directory and
     * capacity, minus the directory for DISK_STORE; other groups hide both fields and clear their
     * texts.
     */
    private void switchVisibilityForNew() {
        DriveGroups selectedGrp = (DriveGroups) getMediaPoolMainPanel().getCBGrpName().getSelected();
        int countHwDrives = getDiskCount(selectedGrp);
        DriveTypes type = null;
        if (selectedGrp != null && selectedGrp.getDrives().size() > 0) {
            type = selectedGrp.getDrives().get(0).getDriveType(); // All HwDrives in group have the same type
        }

        getMediaPoolMainPanel().showCapacityFields(false);

        if (countHwDrives > 0) {
            getMediaPoolMainPanel().showDirectoryFields(true);
            getMediaPoolMainPanel().showCapacityFields(true);
            if (type != null && type.isDiskStore()) { //"DISK_STORE"
                getMediaPoolMainPanel().showDirectoryFields(false);
            }
        } else {
            getMediaPoolMainPanel().showDirectoryFields(false);
            getMediaPoolMainPanel().showCapacityFields(false);

            getMediaPoolMainPanel().getTFDirectory().setText("");
            getMediaPoolMainPanel().getTFCapacity().setText("");
        }

        // Example: when the group's first drive is a disk store, getDiskStoreCount counts at least
        // that drive, so capacity ends up hidden.
        if (type != null && type.isDiskStore()) { // "DISK_STORE"
            int countDiskStores = getDiskStoreCount(selectedGrp);
            if (countDiskStores > 0) {
                getMediaPoolMainPanel().showCapacityFields(false);
            } else {
                getMediaPoolMainPanel().showCapacityFields(true);
            }
        }
    }

    /**
     * Return number of disks in given drivegroup.
     *
     * @param selectedGrp
     * @return
     */
    private int getDiskCount(final DriveGroups selectedGrp) {
        if (selectedGrp == null) {
            return 0;
        }
        int cnt = 0;
        List<HwDrives> hwDrives = selectedGrp.getDrives();
        if (hwDrives != null) {
            for (HwDrives hwDrive : hwDrives) {
                DriveTypes driveType = hwDrive.getDriveType();
                if (driveType != null && (driveType.isDiskHard() || driveType.isDiskStore())) {
                    cnt++;
                }
            }
        }
        return cnt;
    }

    /**
     * Return number of disk stores in given drivegroup.
     *
     * @param selectedGrp
     * @return
     */
    private int getDiskStoreCount(final DriveGroups selectedGrp) {
        if (selectedGrp == null) {
            return 0;
        }
        int cnt = 0;
        List<HwDrives> hwDrives = selectedGrp.getDrives();
        if (hwDrives != null) {
            for (HwDrives hwDrive : hwDrives) {
                DriveTypes driveType = hwDrive.getDriveType();
                if (driveType != null && driveType.isDiskStore()) {
                    cnt++;
                }
            }
        }
        return cnt;
    }

    /**
     * Edit layout. Groups with disk drives show directory and capacity, filled again from the
     * loaded values, and DISK_STORE groups hide the directory. For disk store groups, capacity
     * depends on the server's disk store count for the pool's stored group id, not for the
     * selected group. Failover fields are hidden for READ pools and when no pool is loaded.
     */
    void switchVisibilityForEdit() {
        DriveGroups selectedGrp = (DriveGroups) getMediaPoolMainPanel().getCBGrpName().getSelected();
        int countHwDrives = getDiskCount(selectedGrp);
        DriveTypes type = null;
        if (selectedGrp != null && selectedGrp.getDrives().size() > 0) {
            type = selectedGrp.getDrives().get(0).getDriveType(); // All HwDrives in group have the same type
        }
        if (countHwDrives > 0) {
            getMediaPoolMainPanel().showDirectoryFields(true);
            getMediaPoolMainPanel().showCapacityFields(true);
            getMediaPoolMainPanel().getTFDirectory().setText(diskDir);
            if (diskCapac != null) {
                getMediaPoolMainPanel().getTFCapacity().setText(String.valueOf(diskCapac));
            }
            if (type != null && type.isDiskStore()) { //"DISK_STORE"
                getMediaPoolMainPanel().showDirectoryFields(false);
            }
        } else {
            getMediaPoolMainPanel().showDirectoryFields(false);
            getMediaPoolMainPanel().showCapacityFields(false);
        }

        if (selectedGrp != null && selectedGrp.getEncryptionCapable() != null && selectedGrp.getEncryptionCapable()) {
            getTabbedPane().remove(getMediaPoolEncryptionPanel());
        } else {
            tabbedPane.addTab(I18n.get("Label.Encryption"), getMediaPoolEncryptionPanel());
        }

        if (type != null && type.isDiskStore()) {
            // "DISK_STORE"
            if (mediaPool != null && getDataAccess().getMediaPoolsDao().countDiskStores(mediaPool.getDriveGroupId()) > 0L) {
                getMediaPoolMainPanel().showCapacityFields(false);
            } else {
                getMediaPoolMainPanel().showCapacityFields(true);
            }
        }

        getMediaPoolMainPanel().getLblFailoverPool().setVisible(mediaPool != null && !MediaPoolType.READ.equals(mediaPool.getType()));
        getMediaPoolMainPanel().getCBFailoverPools().setVisible(mediaPool != null && !MediaPoolType.READ.equals(mediaPool.getType()));
    }

    /**
     * Dispatches button clicks by source identity to the four handlers.
     */
    private class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(final java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == getButtonPanel().getButtonOk()) {
                Ok_actionPerformed(event);
            } else if (object == getButtonPanel().getButtonApply()) {
                Apply_actionPerformed(event);
            } else if (object == getButtonPanel().getButtonDelete()) {
                Delete_actionPerformed(event);
            } else if (object == getButtonPanel().getButtonCancel()) {
                Cancel_actionPerformed(event);
            }
        }
    }

    /**
     * OK runs Apply and closes the frame only when Apply returned true; the wait cursor covers the
     * save.
     */
    private void Ok_actionPerformed(final java.awt.event.ActionEvent event) {
        getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (Apply_actionPerformed(event)) {
            doDisposeAction();
        }

        getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Returns true when the dialog may close. New mode rejects a name that already exists on the
     * server. Edit mode with neither a pool change nor a relation change saves only the ACL
     * entries. When encryption changed and is enabled, a blank password or a mismatched re-entry
     * stops the save and focuses the field at fault.
     */
    private boolean Apply_actionPerformed(final java.awt.event.ActionEvent event) {
        if (newMediaPoolMode) {
            String mpname = getMediaPoolMainPanel().getTFPoolName().getText();
            MediaPools pool = getDataAccess().getMediaPool(mpname);

            if (pool != null) { // name is in use
                String message = I18n.get("MediaPoolDialog.Message.AlreadyInUse", mpname);
                JXOptionPane.showMessageDialog(this, message, I18n.get("MediaPoolDialog.Title.NewMediaPool", 0), JOptionPane.INFORMATION_MESSAGE);
                getTabbedPane().setSelectedComponent(getMediaPoolMainPanel());
                getMediaPoolMainPanel().getTFPoolName().requestFocus();
                return false;
            }
        } else {
            // Recomputes OK/Apply enabling from the end-of-life value before deciding whether
            // anything is left to save.
            vCheckValidEOL((char) 0);

            if (!isMediaPoolsChanged() && !isRelationsChanged()) { // available changes were already saved
                aclPanel.save();
                return true;
            }
        }

        if (isEncryptionChanged()) {
            if (getMediaPoolEncryptionPanel().getCbEnableEncryption().isSelected()) {
                String pwd = String.valueOf(getMediaPoolEncryptionPanel().getTfPassword().getPassword());
                String reentered = String.valueOf(getMediaPoolEncryptionPanel().getTfReenterPassword().getPassword());

                // Blank covers an empty or whitespace-only password. Focus moves after the message
                // closes, so it lands on the field.
                if (StringUtils.isBlank(pwd)) {
                    String message = I18n.get("MediaPoolDialog.Message.EnterPassword");
                    String title = I18n.get("MediaPoolDialog.Title.PasswordVerification");
                    JXOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                    SwingUtilities.invokeLater(() -> {
                        getTabbedPane().setSelectedComponent(getMediaPoolEncryptionPanel());
                        getMediaPoolEncryptionPanel().getTfPassword().requestFocus();
                    });
                    return false;
                } else if (StringUtils.isNotBlank(pwd) && !pwd.equals(reentered)) {
                    String message = String.format(I18n.get("MediaPoolDialog.Message.EnterSamePassword"), I18n.get("MediaPoolEncryptionPanel.PromptPasswordField"),
                            I18n.get("MediaPoolEncryptionPanel.PromptReenterPasswordField"));
                    String title = I18n.get("MediaPoolDialog.Title.PasswordVerification");
                    JXOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                    SwingUtilities.invokeLater(() -> {
                        getTabbedPane().setSelectedComponent(getMediaPoolEncryptionPanel());
                        getMediaPoolEncryptionPanel().getTfReenterPassword().requestFocus();
                    });
                    return false;
                }
            }
        }

        boolean success = false;

        if (newMediaPoolMode) {
            success = Apply_actionPerformedForNew(event);

            // After a successful create the frame switches to edit mode, so a later Apply updates
            // the same pool.
            if (success) {
                newMediaPoolMode = false;
            }
        } else {
            success = Apply_actionPerformedForEdit(event);
        }

        return success;
    }

    /**
     * Creates the pool from the form. It is rejected when no group is selected, the name is empty,
     * or a visible directory or capacity field is empty, and also when the name ends in five
     * digits. A group that has a name but no id is first looked up by name. The options panel is
     * skipped in new mode, so close-on-init, accept-EOL and accept-spare stay true.
     */
    private boolean Apply_actionPerformedForNew(final java.awt.event.ActionEvent event) {
        if (!changed) {
            return true;
        }

        DriveGroups selectedGrp = (DriveGroups) getMediaPoolMainPanel().getCBGrpName().getSelected();
        if (selectedGrp != null && selectedGrp.getId() == null && StringUtils.isNotBlank(selectedGrp.getName())) {
            selectedGrp = getDataAccess().getDriveGroupByName(selectedGrp.getName());
        }

        if (selectedGrp == null || getMediaPoolMainPanel().getTFPoolName().getText().equals("") || (getMediaPoolMainPanel().getTFDirectory().isVisible()
                && getMediaPoolMainPanel().getTFDirectory()
                        .getText()
                        .equals(""))
                || (getMediaPoolMainPanel().getTFCapacity().isVisible() && getMediaPoolMainPanel().getTFCapacity().getText().equals(""))) {

            JXOptionPane.showMessageDialog(this, I18n.get("Message.InputMissing"), I18n.get("MediaPoolDialog.Title.NewMediaPool", 0), JOptionPane.INFORMATION_MESSAGE);
            getMediaPoolMainPanel().getTFPoolName().requestFocus();
            return false;

        } else {
            if (!checkName()) {
                JXOptionPane
                        .showMessageDialog(this, I18n.get("MediaPoolNew.Dialog.NotFiveDigits"), I18n.get("MediaPoolDialog.Title.NewMediaPool", 0), JOptionPane.INFORMATION_MESSAGE);
                getMediaPoolMainPanel().getTFPoolName().requestFocus();
                return false;
            }

            getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String str = StringControl.standardStringFilter(getMediaPoolMainPanel().getTFPoolName().getText());
            MediaPools pool = new MediaPools();
            pool.setName(str);
            pool.setCloseOnInit(Boolean.TRUE);
            pool.setId(poolId);
            // A value of -1 means no id, so none is sent for the new record.
            if (Long.valueOf(-1L).equals(pool.getId())) {
                pool.setId(null);
            }

            // The type is sent only when the user could choose it or it was preset to SNAP_NETAPP;
            // otherwise it is left unset.
            if (getMediaPoolMainPanel().getCbType().isEnabled() || getMediaPoolMainPanel().getCbType().getSelected().equals(MediaPoolType.SNAP_NETAPP)) {
                pool.setType((MediaPoolType) getMediaPoolMainPanel().getCbType().getSelected());
            }

            pool.setFailoverPool(getMediaPoolMainPanel().getCBFailoverPools().getSelected() != null
                    ? ((MediaPools) getMediaPoolMainPanel().getCBFailoverPools().getSelected()).getName()
                    : null);
            pool.setDescript(getMediaPoolMainPanel().getTFDescript().getText());
            pool.setDriveGroupId(selectedGrp.getId());
            pool.setMediaStrg(getMediaPoolMainPanel().getTFMediaStrgTF().getText());
            pool.setMediaChg(getMediaPoolMainPanel().getTFMediaChgTF().getText());
            // The spinner value goes through toString and SEPUtils.toLong; capacity and directory
            // come from the text fields even when they are hidden.
            pool.setEol(SEPUtils.toLong(getMediaPoolMainPanel().getSpinnerEol().getValue().toString()));
            pool.setDiskCapac(SEPUtils.toLong(getMediaPoolMainPanel().getTFCapacity().getText()));
            pool.setDiskDir(getMediaPoolMainPanel().getTFDirectory().getText().trim());
            pool.setCloseOnInit(Boolean.TRUE);
            pool.setAcceptEol(Boolean.TRUE); // default
            pool.setAcceptSpare(Boolean.TRUE); // default

            setMediaPoolAutoReadCheckFromPanel(pool);
            setMediaPoolOptionsFromPanel(pool);
            setMediaPoolEncryptionFromPanel(pool);

            // A null result counts as failure. The user sees a timed error and the frame stays in
            // new mode, so the next Apply tries to create again.
            MediaPools created = dbConnection.getAccess().create(pool);
            if (created == null) {
                getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                informUpdateMediaPoolsFailed();
                return false;
            }
            mediaPool = created;

            if (mediaPool != null) {
                poolId = mediaPool.getId();

                setMediaPoolsChanged(false);

                // A pool created from a data store dialog is added to that store's pool list and
                // the dialog's table is refilled; otherwise the tree of the active tab is
                // reloaded.
                if (dataStoreFrame != null && dataStoreFrame.getDataStore() != null) {
                    update(dataStoreFrame.getDataStore(), mediaPool);
                    dataStoreFrame.fillMediapoolTable();
                } else {
                    CenterArea.getInstance().refreshTreeOfActiveTab();
                }
            }

            getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            changed = false;
        }
        return true;
    }

    /**
     * Update the given pool in the pool list of the data store, or add it there.
     *
     * @param ds
     * @param pool
     */
    private void update(final DataStores ds, final MediaPools pool) {
        if (ds != null && CollectionUtils.isNotEmpty(ds.getPools()) && pool != null && !StringUtils.isBlank(pool.getName())) {
            Optional<MediaPools> candidate = ds.getPools().stream().filter(p -> Strings.CS.equals(p.getName(), pool.getName())).findFirst();
            if (candidate.isPresent()) {
                MediaPools p = candidate.get();
                p.setEol(pool.getEol());
            } else {
                ArrayList<MediaPools> newList = new ArrayList<>(ds.getPools());
                MediaPools p = new MediaPools(pool.getId());
                p.setName(pool.getName());
                p.setEol(pool.getEol());
                newList.add(p);
                ds.setPools(Collections.unmodifiableList(newList));
            }
        }
    }

    /**
     * Reverse of setMediaPoolOptionsToPanel, with the same guard.
     */
    private void setMediaPoolOptionsFromPanel(final MediaPools mediaPool) {
        if (!useOptionsPanel || newMediaPoolMode) {
            return;
        }

        mediaPool.setAcceptEmpty(getMediaPoolOptionsPanel().getCbAcceptEmpty().isSelected());
        mediaPool.setAcceptEol(getMediaPoolOptionsPanel().getCbAcceptEol().isSelected());
        mediaPool.setAcceptOther(getMediaPoolOptionsPanel().getCbAcceptOther().isSelected());
        mediaPool.setAcceptSpare(getMediaPoolOptionsPanel().getCbAcceptSpare().isSelected());
        mediaPool.setAllowMove(getMediaPoolOptionsPanel().getCbAllowMove().isSelected());
        mediaPool.setCloseOnInit(getMediaPoolOptionsPanel().getCbCloseOnInit().isSelected());
        mediaPool.setCloseOnInitGrp(getMediaPoolOptionsPanel().getCbCloseOnInitGroup().isSelected());

        if (mediaPool.getCloseOnInit() == null) {
            mediaPool.setCloseOnInit(Boolean.TRUE);
        }

        // With both purge boxes ticked, "2" wins because it is assigned last; with neither ticked
        // the flag becomes null.
        String purgeFlag = null;

        if (getMediaPoolOptionsPanel().getCbRemoveAllData().isSelected()) {
            purgeFlag = "1";
        }

        if (getMediaPoolOptionsPanel().getCbRemoveAllDataWithInit().isSelected()) {
            purgeFlag = "2";
        }

        mediaPool.setPurgeFlag(purgeFlag);
    }

    /**
     * Flags come from the checkboxes. The trimmed password is encrypted and stored whether or not
     * encryption is enabled; after deactivation the fields were cleared.
     */
    private void setMediaPoolEncryptionFromPanel(final MediaPools mediaPool) {
        mediaPool.setCryptFlagMedia(getMediaPoolEncryptionPanel().getCbEnableEncryption().isSelected());
        mediaPool.setCryptSavekeyFlagMedia(getMediaPoolEncryptionPanel().getCbSaveCryptKey().isSelected());

        String source = new String(getMediaPoolEncryptionPanel().getTfPassword().getPassword()).trim();

        String data = EncryptUtils.getInstance().encrypt(source);

        mediaPool.setCryptKeyMedia(data);
    }

    /**
     * Updates an existing pool after checking write access on the server again. Without access a
     * message is shown and true is returned, so OK still closes the dialog without saving. Pool
     * and relation failures are reported but still end with true, and all three change flags are
     * cleared afterwards.
     */
    private boolean Apply_actionPerformedForEdit(final java.awt.event.ActionEvent event) {
        getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            // This local shadows the canWrite field; the field keeps its value from loading.
            boolean canWrite = true;

            try {
                canWrite = dbConnection.getAccess().getAclsDao().canWrite((IAclEntity) getEntity(), getObjectOrigin());
            } catch (ServiceException e) {
                canWrite = false;
            }

            if (!canWrite) {
                JXOptionPane.showMessageDialog(parent,
                        I18n.get("Acl.Text.AccessDenied", new Object[]{I18n.get("Acl.Action.Update"), I18n.get("Acl.Object.MediaPool"), mediaPool.getName()}),
                        I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
                return true;
            }

            if (isMediaPoolsChanged()) {
                vCheckValidEOL((char) 0);
                Boolean isOriginalInactive = Boolean.TRUE.equals(mediaPool.getInactive());
                Boolean isInactive = getMediaPoolMainPanel().getCBInactive().isSelected();
                // Only a CLONE pool going from active to inactive needs the extra confirmation;
                // declining aborts the save with false.
                if (MediaPoolType.CLONE.equals(mediaPool.getType()) && Boolean.TRUE.equals(isInactive) && Boolean.FALSE.equals(isOriginalInactive)) {
                    String dsName = null;
                    // The data store name comes from the owning dialog when it is an SI3 store.
                    // Otherwise it comes from the first drive of the selected group, and is kept
                    // only if that store exists and is SI3.
                    if (dataStoreFrame != null && dataStoreFrame.getDataStore() != null && dataStoreFrame.getDataStore().getType().isSepSI3()) {
                        dsName = dataStoreFrame.getDataStore().getName();
                    } else {
                        List<HwDrives> drives = ((DriveGroups) getMediaPoolMainPanel().getCBGrpName().getSelected()).getDrives();
                        if (drives != null && !drives.isEmpty()) {
                            dsName = drives.get(0).getDataStore();
                            if (StringUtils.isNotBlank(dsName)) {
                                DataStores ds = dbConnection.getAccess().getDataStore(dsName);
                                if (ds == null || !ds.getType().isSepSI3()) {
                                    dsName = null;
                                }
                            }
                        }
                    }
                    if (StringUtils.isNotBlank(dsName)) {
                        int answer = JXOptionPane.showConfirmDialog(this, I18n.get("MediaPoolFrame.Text.ClonePoolDeactivated", dsName), I18n.get("Common.Title.Confirm"),
                                JOptionPane.YES_NO_OPTION);
                        if (answer != JOptionPane.YES_OPTION) {
                            return false;
                        }
                    }
                }
                boolean success = updateMediaPools();

                if (!success) {
                    informUpdateMediaPoolsFailed();
                }
            }

            if (isRelationsChanged()) {
                boolean success = saveRelations();

                if (!success) {
                    informSaveRelationsFailed();
                }
            }

            setMediaPoolsChanged(false);
            setRelationsChanged(false);
            setEncryptionChanged(false);

            // The data store dialog, when present, gets the pool's current end-of-life; otherwise
            // the tree of the active tab is reloaded.
            if (dataStoreFrame != null && dataStoreFrame.getDataStore() != null) {
                update(dataStoreFrame.getDataStore(), mediaPool);
                dataStoreFrame.fillMediapoolTable();
            } else {
                CenterArea.getInstance().refreshTreeOfActiveTab();
            }

            aclPanel.save();
        } finally {
            getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        return true;
    }

    /**
     * Check if mediapools name ends with five digits.
     *
     * @return boolean status True if name is valid False otherwise
     */
    private boolean checkName() {
        // Returns false when the name ends in five digits, true otherwise. Example: POOL12345
        // yields the label 12345, which matches the digit pattern, so the result is false and the
        // create is refused. POOL1234X, or any name shorter than five characters, gives true.
        final String cName = getMediaPoolMainPanel().getTFPoolName().getText();
        String label = cName;
        if (cName.length() >= 5) {
            label = cName.substring(cName.length() - 5, cName.length());
        }
        return label.length() < 5 || !label.matches("[0-9]*");
    }

    /**
     * Update medipools in database
     *
     * @return true if the update returned a result
     */
    private boolean updateMediaPools() {
        // Copies every form field into the loaded record and sends it. This includes the
        // storage-pool and inactive flags, which the create path does not set. Success means the
        // server returned a non-null record.
        DriveGroups selectedGrp = (DriveGroups) getMediaPoolMainPanel().getCBGrpName().getSelected();
        mediaPool.setName(getMediaPoolMainPanel().getTFPoolName().getText());
        mediaPool.setId(poolId);

        mediaPool.setFailoverPool(getMediaPoolMainPanel().getCBFailoverPools().getSelected() != null
                ? ((MediaPools) getMediaPoolMainPanel().getCBFailoverPools().getSelected()).getName()
                : null);
        mediaPool.setDescript(getMediaPoolMainPanel().getTFDescript().getText());
        mediaPool.setDriveGroupId(selectedGrp.getId());
        mediaPool.setMediaStrg(getMediaPoolMainPanel().getTFMediaStrgTF().getText());
        mediaPool.setMediaChg(getMediaPoolMainPanel().getTFMediaChgTF().getText());
        mediaPool.setEol(SEPUtils.toLong(getMediaPoolMainPanel().getSpinnerEol().getValue().toString()));
        mediaPool.setDiskCapac(SEPUtils.toLong(getMediaPoolMainPanel().getTFCapacity().getText()));
        mediaPool.setDiskDir(getMediaPoolMainPanel().getTFDirectory().getText().trim());
        mediaPool.setUseStoragepools(getMediaPoolMainPanel().getCBUseStoragePools().isSelected());
        mediaPool.setInactive(getMediaPoolMainPanel().getCBInactive().isSelected());

        setMediaPoolAutoReadCheckFromPanel(mediaPool);
        setMediaPoolOptionsFromPanel(mediaPool);
        setMediaPoolEncryptionFromPanel(mediaPool);

        return getServerConnection().getAccess().updateMediaPool(mediaPool) != null;
    }

    private void setMediaPoolAutoReadCheckFromPanel(final MediaPools mediaPool) {
        // With the read-check option on, the spinner values are converted through their strings;
        // with it off, all three values are cleared to null.
        if (isReadCheckOption()) {
            mediaPool.setReadcheckLimit(SEPUtils.toLong(getAutoReadCheckPanel().getSpinnerReadCheckLimit().getValue().toString()));
            mediaPool.setReadcheckRepeatrate(SEPUtils.toLong(getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().getValue().toString()));
            mediaPool.setReadcheckOverdue(SEPUtils.toLong(getAutoReadCheckPanel().getSpinnerReadCheckOverdue().getValue().toString()));
        } else {
            mediaPool.setReadcheckLimit(null);
            mediaPool.setReadcheckRepeatrate(null);
            mediaPool.setReadcheckOverdue(null);
        }
    }

    private void informUpdateMediaPoolsFailed() {
        String message = I18n.get("MediaPoolDialog.Dialog.UpdateMediapoolsFailed");

        informFailed(message);
    }

    private void informSaveRelationsFailed() {
        String message = I18n.get("MediaPoolDialog.Dialog.SaveRelationsFailed");

        informFailed(message);
    }

    /**
     * Shows an error titled like the frame through TimedJOptionPane, with a wait value of 3 and no
     * custom options.
     */
    private void informFailed(final String message) {
        Component parentComponent = this;
        String title = sTitle;
        int optionType = JOptionPane.DEFAULT_OPTION;
        int messageType = JOptionPane.ERROR_MESSAGE;
        Object[] options = null;
        Object initialValue = null;
        int waitForResponse = 3;

        TimedJOptionPane.showTimeoutDialog(parentComponent, message, title, optionType, messageType, options, initialValue, waitForResponse);
    }

    /**
     * Update the relations between this mediapool and storage pool locations in database.
     *
     * @return true if update succeeded false otherwise
     */
    private boolean saveRelations() {
        // Builds the new relation set from the selected list. Known relations are reused with
        // their priority and comment; unknown names get a fresh relation with priority 1 and the
        // location's comment. Each listed name is removed from the working relation list, so
        // whatever remains there is deleted. Example: stored L1 and L2 with selection L2 and L3
        // reuses L2, adds L3 and removes L1. Removals are sent before saves, and the result is
        // true in every case.
        List<MediapoolRelations> updated = new ArrayList<>();
        List<MediapoolRelations> removed = new ArrayList<>();

        JList<String> selectedList = getStoragePoolTab().getDualList().getSelectedList();
        ListModel<String> lm = selectedList.getModel();
        int size = lm.getSize();

        for (int i = 0; i < size; i++) {
            Object o = lm.getElementAt(i);
            String name = o.toString();
            MediapoolRelations info = selectFromRelations(name);

            if (info == null) {
                info = getFromLocations(name);
            }
            if (info != null) {
                updated.add(info);
            }
            removeFromRelations(name);
        }

        for (int i = 0; i < getRelations().size(); i++) {
            MediapoolRelations info = getRelations().get(i);
            removed.add(info);
        }

        getDataAccess().removeMediapoolRelations(removed);
        getDataAccess().saveMediapoolRelations(updated);

        return true;
    }

    /**
     * Removes the first relation for that location. Returning at once ends the loop right after
     * the list was modified.
     */
    private void removeFromRelations(final String name) {
        for (MediapoolRelations relation : getRelations()) {
            if (Strings.CS.equals(relation.getPoolLocation(), name)) {
                getRelations().remove(relation);
                return;
            }
        }
    }

    /**
     * Returns the first relation whose location name matches exactly, or null.
     */
    private MediapoolRelations selectFromRelations(final String name) {
        for (MediapoolRelations relation : getRelations()) {
            if (Strings.CS.equals(relation.getPoolLocation(), name)) {
                return relation;
            }
        }

        return null;
    }

    /**
     * Creates an unsaved relation for the named location, tied to the name in the pool name field.
     */
    private MediapoolRelations getFromLocations(final String name) {
        for (MediapoolLocations location : getLocations()) {
            if (location.getName().equals(name)) {
                MediapoolRelations info = new MediapoolRelations();
                info.setPool(getMediaPoolMainPanel().getTFPoolName().getText());
                info.setPoolLocation(location.getName());
                info.setPriority(1L);
                info.setUsercomment(location.getUsercomment());

                return info;
            }
        }

        return null;
    }

    /**
     * Fetches the pool again; on a ServiceException the DeleteDialog receives null. The frame
     * closes after the delete dialog whether or not the deletion was cancelled.
     */
    private void Delete_actionPerformed(final java.awt.event.ActionEvent event) {
        getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        MediaPools pool = null;
        try {
            pool = dbConnection.getAccess().getMediaPoolsDao().get(mediaPoolName);
        } catch (ServiceException e) {}

        DeleteDialog deleteDialog = new DeleteDialog(this, pool, dbConnection, null);
        deleteDialog.setVisible(true);
        if (!deleteDialog.isCancelled()) {
            dispose();
        }
        doDisposeAction();

        getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void Cancel_actionPerformed(final java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Routes typed keys by source field; the directory and description fields only mark the pool
     * as changed.
     */
    private class SymKey extends java.awt.event.KeyAdapter {
        @Override
        public void keyTyped(final java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == getMediaPoolMainPanel().getTFPoolName()) {
                name_keyTyped(event);
            } else if (object == getMediaPoolMainPanel().getTFDescript()) {
                descript_keyTyped(event);
            } else if (object == getMediaPoolMainPanel().getTFCapacity()) {
                capacity_keyTyped(event);
            } else if (object == getMediaPoolMainPanel().getTFDirectory()) {
                directory_keyTyped(event);
            }
        }
    }

    /**
     * Raises only the create flag; for existing pools the name field is made read-only when the
     * window opens.
     */
    private void name_keyTyped(final KeyEvent event) {
        changed = true;
    }

    private void descript_keyTyped(final KeyEvent event) {
        setMediaPoolsChanged(true);
    }

    /**
     * Enables OK and Apply only when write access exists and the end-of-life value, optionally
     * extended by a typed digit or minus, parses to a non-zero int; a parse failure counts as 0.
     * Example: value 7 with cCheck 0 parses to 7 and enables both buttons. Every call in this
     * class passes 0.
     */
    private void vCheckValidEOL(final char cCheck) {
        String check = "";
        int iEol = 0;
        boolean bEnableFlag = true;

        if (getMediaPoolMainPanel().getSpinnerEol().getValue().toString() != null) {
            check = getMediaPoolMainPanel().getSpinnerEol().getValue().toString();
            if (cCheck != (char) 0) {
                if ((cCheck >= '0' && cCheck <= '9') || cCheck == '-') {
                    check += cCheck;
                }
            }

            try {
                iEol = Integer.parseInt(check);
            } catch (Exception e) {
                iEol = 0;
            }

            if (iEol == 0) {
                bEnableFlag = false;
            }
        }

        getButtonPanel().getButtonOk().setEnabled(bEnableFlag && canWrite);
        getButtonPanel().getButtonApply().setEnabled(bEnableFlag && canWrite);
    }

    /**
     * Event when key pressed in field for capacity edit. The lenght of value can be up 16 characters and only digit can entered
     *
     * @param event
     */
    private void capacity_keyTyped(final KeyEvent event) {
        // Consumes the key when StringControl.digitStringControl returns true, or when the field
        // already holds 16 or more characters and the key is not backspace; otherwise the pool is
        // marked changed. Example: with 16 digits entered, typing 5 is consumed but backspace goes
        // through.
        int i = getMediaPoolMainPanel().getTFCapacity().getText().length();
        char c = event.getKeyChar();

        boolean invalidChar = StringControl.digitStringControl(c);
        if (invalidChar || ((i >= 16) && (c != '\b'))) {
            event.consume();
        } else {
            setMediaPoolsChanged(true);
        }
    }

    private void directory_keyTyped(final KeyEvent event) {
        setMediaPoolsChanged(true);
    }

    /**
     * Shared by all option checkboxes; any toggle marks the pool as changed.
     */
    private class MediaPoolOptionsListener implements ItemListener {
        @Override
        public void itemStateChanged(final ItemEvent event) {
            setMediaPoolsChanged(true);
        }
    }

    /**
     * Registered only on the drive group combo, in runOnce after the initial fill, so loading does
     * not trigger it.
     */
    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(final java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == getMediaPoolMainPanel().getCBGrpName()) {
                grpName_itemStateChanged(event);
            }
        }
    }

    private void grpName_itemStateChanged(final java.awt.event.ItemEvent event) {
        // Only the selection half of an item change is handled, so each new group choice updates
        // the layout once.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchVisibility();
            setMediaPoolsChanged(true);
        }
    }

    /**
     * Forwards open and close events of this frame to the handlers below.
     */
    private class SymWindow extends java.awt.event.WindowAdapter {
        @Override
        public void windowOpened(final java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == MediaPoolFrame.this) {
                MediaPoolDialog_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(final java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == MediaPoolFrame.this) {
                MediaPoolDialog_windowClosing(event);
            }
        }
    }

    /**
     * Loading happens first. New pools then get the fixed, non-editable media texts TIME and OLD
     * and focus on the name field; existing pools lock the name field and focus Cancel. Without
     * write access every control on the main, options and encryption panels is disabled.
     */
    private void MediaPoolDialog_windowOpened(final java.awt.event.WindowEvent event) {
        runOnce();

        if (newMediaPoolMode) {
            getMediaPoolMainPanel().getTFMediaChgTF().setEditable(false);
            getMediaPoolMainPanel().getTFMediaChgTF().setText("TIME");
            getMediaPoolMainPanel().getTFMediaStrgTF().setEditable(false);
            getMediaPoolMainPanel().getTFMediaStrgTF().setText("OLD");
            getButtonPanel().getButtonDelete().setVisible(false);
            getMediaPoolMainPanel().getTFPoolName().requestFocus();
        } else {
            getMediaPoolMainPanel().getTFPoolName().setEditable(false);
            getButtonPanel().getButtonCancel().requestFocus();
        }

        if (!canWrite) {
            getMediaPoolMainPanel().getLblPoolName().setEnabled(false);
            getMediaPoolMainPanel().getTFPoolName().setEnabled(false);
            getMediaPoolMainPanel().getDescLabel().setEnabled(false);
            getMediaPoolMainPanel().getTFDescript().setEnabled(false);
            getMediaPoolMainPanel().getLblGrpName().setEnabled(false);
            getMediaPoolMainPanel().getCBGrpName().setEnabled(false);
            getMediaPoolMainPanel().getLblMediaStrg().setEnabled(false);
            getMediaPoolMainPanel().getTFMediaStrgTF().setEnabled(false);
            getMediaPoolMainPanel().getLblMediaChg().setEnabled(false);
            getMediaPoolMainPanel().getTFMediaChgTF().setEnabled(false);
            getMediaPoolMainPanel().getLblType().setEnabled(false);
            getMediaPoolMainPanel().getCbType().setEnabled(false);
            getMediaPoolMainPanel().getLblEol().setEnabled(false);
            getMediaPoolMainPanel().getSpinnerEol().setEnabled(false);
            getMediaPoolMainPanel().getLblRetentionTime().setEnabled(false);
            getMediaPoolMainPanel().getLblCapacity().setEnabled(false);
            getMediaPoolMainPanel().getTFCapacity().setEnabled(false);
            getMediaPoolMainPanel().getLblDirectory().setEnabled(false);
            getMediaPoolMainPanel().getTFDirectory().setEnabled(false);
            getMediaPoolMainPanel().getCBInactive().setEnabled(false);
            getMediaPoolOptionsPanel().getCbAcceptEmpty().setEnabled(false);
            getMediaPoolOptionsPanel().getCbAcceptEol().setEnabled(false);
            getMediaPoolOptionsPanel().getCbAcceptOther().setEnabled(false);
            getMediaPoolOptionsPanel().getCbAcceptSpare().setEnabled(false);
            getMediaPoolOptionsPanel().getCbAllowMove().setEnabled(false);
            getMediaPoolOptionsPanel().getCbCloseOnInit().setEnabled(false);
            getMediaPoolOptionsPanel().getCbCloseOnInitGroup().setEnabled(false);
            getMediaPoolOptionsPanel().getCbRemoveAllData().setEnabled(false);
            getMediaPoolOptionsPanel().getCbRemoveAllDataWithInit().setEnabled(false);
            getMediaPoolEncryptionPanel().getLblMediaEncryptionOptions().setEnabled(false);
            getMediaPoolEncryptionPanel().getCbEnableEncryption().setEnabled(false);
            getMediaPoolEncryptionPanel().getCbSaveCryptKey().setEnabled(false);
            getMediaPoolEncryptionPanel().getLblPassword().setEnabled(false);
            getMediaPoolEncryptionPanel().getTfPassword().setEnabled(false);
            getMediaPoolEncryptionPanel().getTfReenterPassword().setEnabled(false);
        }
    }

    /**
     * Exceptions thrown while closing are ignored, so closing the window never propagates an
     * error.
     */
    private void MediaPoolDialog_windowClosing(final java.awt.event.WindowEvent event) {
        try {
            doDisposeAction();
        } catch (Exception e) {}
    }

    /**
     * Saves the window bounds for the next opening, then disposes. Any exception from either step
     * is ignored.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            dispose();
        } catch (Exception e) {}
    }

    /**
     * Takes the access object from the connection on first use and caches it.
     */
    private RMIDataAccess getDataAccess() {
        if (dataAccess == null) {
            dataAccess = getServerConnection().getAccess();
        }

        return dataAccess;
    }

    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Writes the priority spinner value into the relation shown in the panel and marks the
     * relations as changed; the spinner must hold an Integer.
     */
    private class SymChange implements ChangeListener {
        @Override
        public void stateChanged(final ChangeEvent event) {
            RelationPanel theRelationPanel = getStoragePoolTab().getRelationPanel();

            Integer value = (Integer) theRelationPanel.getPrio().getValue();
            theRelationPanel.getInfo().setPriority(value.longValue());
            setRelationsChanged(true);
        }
    }

    public List<MediapoolRelations> getRelations() {
        return relations;
    }

    public void setRelations(final List<MediapoolRelations> list) {
        relations = list;
    }

    public List<MediapoolLocations> getLocations() {
        return locations;
    }

    public void setLocations(final List<MediapoolLocations> list) {
        locations = list;
    }

    public boolean isMediaPoolsChanged() {
        return mediaPoolsChanged;
    }

    public void setMediaPoolsChanged(final boolean mediaPoolsChanged) {
        this.mediaPoolsChanged = mediaPoolsChanged;
    }

    public boolean isRelationsChanged() {
        return relationsChanged;
    }

    public void setRelationsChanged(final boolean relationsChanged) {
        this.relationsChanged = relationsChanged;
    }

    public boolean isEncryptionChanged() {
        return encryptionChanged;
    }

    public void setEncryptionChanged(final boolean encryptionChanged) {
        this.encryptionChanged = encryptionChanged;
    }

    public void setDataAccess(final RMIDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    public void setReadCheckOption(final boolean readCheckOption) {
        this.readCheckOption = readCheckOption;
    }

    public boolean isReadCheckOption() {
        return readCheckOption;
    }

    /**
     * Title of the currently selected tab.
     */
    public String getTitleOfActiveTab() {
        return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
    }

    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = UIFactory.createJPanel();
            jContentPane.setLayout(new java.awt.BorderLayout());
            jContentPane.add(getTabbedPane(), java.awt.BorderLayout.CENTER);
            jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    /**
     * The main tab is always at index 0; runOnce inserts read-check at index 1 and appends the
     * remaining tabs.
     */
    protected JTabbedPane getTabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = UIFactory.createJTabbedPane();
            // main mediapools tab
            tabbedPane.addTab(I18n.get("MediaPoolDialog.Pane.MediaPool"), getMediaPoolMainPanel());
        }
        return tabbedPane;
    }

    @Override
    public DefaultButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            int buttons[] = {39, 4, 1, 2, 5};
            buttonPanel = new DefaultButtonPanel(buttons);
        }
        return buttonPanel;
    }

    protected MediaPoolMainPanel getMediaPoolMainPanel() {
        if (mediaPoolMainPanel == null) {
            mediaPoolMainPanel = new MediaPoolMainPanel();
            mediaPoolMainPanel.setName("mediaPoolMainPanel");
        }
        return mediaPoolMainPanel;
    }

    protected MediaPoolOptionsPanel getMediaPoolOptionsPanel() {
        if (mediaPoolOptionsPanel == null) {
            mediaPoolOptionsPanel = new MediaPoolOptionsPanel();
            mediaPoolOptionsPanel.setName("mediaPoolOptionsPanel");
        }
        return mediaPoolOptionsPanel;
    }

    protected MediaPoolEncryptionPanel getMediaPoolEncryptionPanel() {
        if (mediaPoolEncryptionPanel == null) {
            mediaPoolEncryptionPanel = new MediaPoolEncryptionPanel();
            mediaPoolEncryptionPanel.setName("mediaPoolEncryptionPanel");
        }
        return mediaPoolEncryptionPanel;
    }

    protected AutoReadCheckPanel getAutoReadCheckPanel() {
        if (autoReadCheckPanel == null) {
            autoReadCheckPanel = new AutoReadCheckPanel();
            autoReadCheckPanel.setName("autoReadCheckPanel");
        }
        return autoReadCheckPanel;
    }

    protected JRadioButton getRbUnlimited() {
        return getAutoReadCheckPanel().getRbUnlimited();
    }

    /**
     * Asks for confirmation, with No preselected. On Yes with a verified password, the key fields
     * are disabled and cleared. Otherwise the checkbox is ticked again, which fires a selection
     * event and re-enables the fields through performActivateEncryption.
     */
    private void performDeactivateEncryption() {
        Component parentComponent = parent;
        String localFileName = null;
        String message = MessageFormat.format(I18n.get("MediaPoolDialog.SureToDeactivateEncryption"), localFileName);
        String title = I18n.get("Label.Encryption");
        int optionType = JOptionPane.YES_NO_OPTION;
        int messageType = JOptionPane.QUESTION_MESSAGE;
        Icon icon = null;
        String yes = I18n.get("Label.Yes");
        String no = I18n.get("Label.No");
        Object[] options = {yes, no};
        Object initialValue = no;

        int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);

        if (reply == JOptionPane.YES_OPTION) {
            boolean verified = isFormerPasswordVerified();

            if (verified) {
                getMediaPoolEncryptionPanel().getCbSaveCryptKey().setEnabled(false);

                getMediaPoolEncryptionPanel().getLblPassword().setEnabled(false);

                getMediaPoolEncryptionPanel().getTfPassword().setEnabled(false);
                getMediaPoolEncryptionPanel().getTfPassword().setText(null);

                getMediaPoolEncryptionPanel().getTfReenterPassword().setEnabled(false);
                getMediaPoolEncryptionPanel().getTfReenterPassword().setText(null);
            } else {
                getMediaPoolEncryptionPanel().getCbEnableEncryption().setSelected(true);
            }
        } else {
            getMediaPoolEncryptionPanel().getCbEnableEncryption().setSelected(true);
        }
    }

    /**
     * Enables the key-saving checkbox, the label and both password fields.
     */
    private void performActivateEncryption() {
        getMediaPoolEncryptionPanel().getCbSaveCryptKey().setEnabled(true);

        getMediaPoolEncryptionPanel().getLblPassword().setEnabled(true);

        getMediaPoolEncryptionPanel().getTfPassword().setEnabled(true);
        getMediaPoolEncryptionPanel().getTfReenterPassword().setEnabled(true);
    }

    /**
     * Used by the ACL check in Apply_actionPerformedForEdit, which casts the result to IAclEntity;
     * a pool must be loaded.
     */
    @Override
    public IEntity<?> getEntity() {
        assert mediaPool != null;
        return mediaPool;
    }

    /**
     * Origin key passed to canWrite in both ACL checks of this class.
     */
    @Override
    public String getObjectOrigin() {
        return MediaPoolsDao.class.getSimpleName();
    }

    /**
     * Reflects the write permission computed when the pool was loaded.
     */
    @Override
    public boolean isEditable() {
        return canWrite;
    }
}

/*
 * Shows a modal Swing dialog that creates, shows, edits and deletes one drive record (HwDrives)
 * through the connection's remote data access. The constructors build the tabs, bind combo models
 * and register the shared SymAction, SymKey and SymItem listeners; the real loading waits for
 * windowOpened, which calls runOnce to fill the combos and then either new-drive defaults or the
 * stored values. Key and item listeners only raise the changed flags, and OK or Apply run a fixed
 * chain of checks, build a fresh HwDrives from the fields and insert or update it. The selected
 * drive type decides which fields are visible and enabled, and BufferedData keeps the values those
 * switches blank out. Every public constructor sets the connection, which getDataAccess needs
 * before the window opens.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreFrame;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.panel.credentials.NetworkBrowserCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.gui.client.permission.AuthorizeWithPasswordDialog;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Syntaxes;
import de.dorrora.sesam.model.core.StringLabelModelClass;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.dao.HwDrivesDao;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The dialog is used once per opening: its state lives in instance fields, and doDisposeAction
 * ends it. Printing does not use this class's own print method; the print button passes its own
 * Printable lambda to the PrinterJob.
 */
public class DriveDialog extends JDialog implements Printable {

    private static final long serialVersionUID = 2903065879426497731L;
    /**
     * Used only by getSyntaxesByClient, which logs each syntax row it receives at debug level.
     */
    private final ContextLogger logger  = new ContextLogger(getClass());

    private DataStoreFrame dataStoreFrame;
    private DefaultButtonPanel buttonPanel;
    /**
     * Follows the drive group combo: driveGroupCB_itemStateChanged and populateHwDrive overwrite
     * it. Apply reads it to find the stored drive type of the group.
     */
    private DriveGroups driveGroup;
    /**
     * The group captured when the dialog loaded. checkMovedToOtherGroup compares its id with
     * driveGroup to tell a move to another group from a type change inside the same group.
     */
    private DriveGroups originalDriveGroup;
    private DriveOptionPanel optionPanel;
    private DrivePanel drivePanel;
    private NetworkBrowserCredentialsPanel credentialsPanel;
    /**
     * The drive as last loaded or stored. It stays null for a plain new drive, is a template
     * without id in the data store constructor, and is replaced by the server's returned object
     * after each successful store. The credentials container, the label timer and populateHwDrive
     * all read it.
     */
    private HwDrives _hwDrive;
    /**
     * Null until populateHwDrive first copies the loader selection into it. While it is null,
     * isDeviceInUse and isLoaderDriveInUse both report false.
     */
    private HwLoaders loaderCB_num;
    private final JTabbedPane tabbedPane = UIFactory.createJTabbedPane();

    private final LabelComboBoxModel<DriveTypes> driveTypeCBModel = new LabelComboBoxModel<>();
    private LocalDBConns connection;
    /**
     * Set to the localized OK text, "DELETE" or "CANCEL" by the matching handler and read back by
     * callers through getPressedButton. Apply alone does not set it.
     */
    private String pressedButton;

    /**
     * The window title, which also encodes the mode: each new-drive test checks whether it starts
     * with the new-drive title text. A prefix test is used because master mode may append the
     * server name.
     */
    private String sTitle;
    private final SymItem lSymItem = new SymItem();
    /**
     * Polls the label of the tape in the drive every ten seconds. fillWithDBValues and a
     * successful store restart it, and doDisposeAction stops it.
     */
    private final Timer labelTimer;
    /**
     * True only when the Long-id constructor gets a blank title. switchLoaderAndDataStoreFields
     * uses it to keep the drive type combo visible for data store drives.
     */
    private boolean modeNew;
    /**
     * Raised by the SMS spinner listener, but only after runOnce sets smsChangeListenerActive, so
     * values set while loading do not count as user edits.
     */
    private boolean changedSms;
    /**
     * Set after runOnce finishes. switchSyntaxFields returns early while it is false, so loading a
     * drive does not wipe its stored mount, unmount and eject commands.
     */
    private boolean initDialog;
    /**
     * Read from the system settings in runOnce. When true, Apply skips the drive number, drive
     * name and loader drive uniqueness checks and instead offers to align the loader drive number
     * of drives sharing a name.
     */
    private boolean sharedDriveOption;
    private boolean smsChangeListenerActive;
    /**
     * Dirty flag for everything except the SMS spinner. Apply returns true without storing while
     * both this and changedSms are false. It is cleared after a successful store, at the end of
     * fillWithDBValues, and at the end of runOnce for existing drives.
     */
    private boolean changed;
    /**
     * Starts true. fillWithDBValues may clear it from the permission and ACL checks, or when the
     * drive's client is missing from the device server list. Every enable toggle in the dialog
     * ANDs it in, so a read-only dialog keeps its input fields and OK, Apply and Delete disabled.
     */
    private boolean canWrite = true;

    /**
     * Holds the device, path, device path, commands and loader number that the type switches blank
     * out, so switching back to a type that shows them restores the earlier values.
     */
    private final BufferedData _bufferedData = new BufferedData();
    private final LabelComboBoxModel<Clients> deviceServerCBModel = new LabelComboBoxModel<>();
    private final LabelComboBoxModel<DataStores> dataStoreCBModel = new LabelComboBoxModel<>();
    private final LabelComboBoxModel<HwLoaders> loaderCBModel = new LabelComboBoxModel<>(HwLoaders.sorter());
    /**
     * RESET_RESTORE and SET_TO_STANDARD are the two texts of the reset button;
     * Reset_actionPerformed uses the current text as the button's state.
     */
    private final String RESET_RESTORE = I18n.get("DriveDialog.Button.ResetRestore");
    private final String SET_TO_STANDARD = I18n.get("DriveDialog.Button.SetToStandard");
    private final String USE_CLEANING_TAPE = I18n.get("DriveDialog.TextField.PleaseUseCleaningTape");
    /**
     * Matches a whole device string such as "/dev/nst0": a slash, word characters, a slash, a run
     * of non-digits, then optional digits. fillWithNewValues keeps a template's block size only
     * for devices that match it or when the device field is read-only.
     */
    private final String DEVICE_NAME_PATTERN = "(/\\w+/[^0-9]+)([0-9]*)";
    private final StringComboBoxModel ejectFlagCBModel = new StringComboBoxModel();
    /**
     * usedDriveNamesVector and usedDriveNumsVector are filled by fillDriveVectors only for new
     * drives, with drive ids stored as strings. For an existing drive they stay empty, so
     * checkDriveNameAlreadyInUse finds nothing.
     */
    private final Vector<String> usedDriveNamesVector = new Vector<>();
    private final Vector<String> usedDriveNumsVector = new Vector<>();
    /**
     * Lowest drive id in the template group, or -1 when there is none. It is passed to
     * getCheckNextId and serves as the lower bound in checkActDriveNumberIsValid.
     */
    private Long minDriveNum = -1L;
    /**
     * Set only by the constructor with a group id; fillWithNewValues starts its group lookup from
     * it.
     */
    private Long driveGroupId;
    /**
     * Owner of the wrong-password message in Apply; everything else uses the dialog itself as
     * owner.
     */
    private final Window parent;

    /**
     * Loader with id 0. Selecting it disables the loader drive field and selects the disk hard
     * type, and switchLoaderAndDataStoreFields selects it for types whose isDiskHard check holds.
     */
    private static final HwLoaders VIRTUAL_LOADER;
    static {
        VIRTUAL_LOADER = new HwLoaders(Long.valueOf(0));
        VIRTUAL_LOADER.setId(0L);
    }

    /**
     * Callback adapter that the credentials panel uses to read the dialog's live state (owner,
     * drive, key path, edit right) and to report selection changes and planned deletions.
     */
    private class CredentialsPanelContainer implements ICredentialsPanelContainer {
        @Override
        public java.awt.Window getOwner() {
            return DriveDialog.this;
        }

        @Override
        public IEntity<?> getEntity() {
            return _hwDrive;
        }

        @Override
        public Object getDataObjectPK() {
            // Builds the key path by falling back in order: the loaded drive's path, the path
            // field, then two backslashes plus the device server label. Example: no path anywhere
            // and server label "srv1" give "\\srv1".
            String path = null;
            if (_hwDrive != null) {
                path = _hwDrive.getPath();
            }
            if (StringUtils.isBlank(path)) {
                path = getDrivePanel().getPath().getText();
            }
            if (StringUtils.isBlank(path)) {
                path = "\\\\" + getDrivePanel().getDeviceServerCB().getSelectedLabel();
            }
            return StringUtils.isNotBlank(path) ? path : "";
        }

        @Override
        public DefaultButtonPanel getButtonPanel() {
            return DriveDialog.this.getButtonPanel();
        }

        @Override
        public boolean isEditable() {
            return canWrite;
        }

        @Override
        public String getStoreNameSuggestion() {
            return null;
        }

        @Override
        public String getPathSuggestion() {
            return null;
        }

        @Override
        public void onSelectedCredentialsSetChanged() {
            // A changed credentials choice counts as an edit, which also rechecks whether OK and
            // Apply may be enabled.
            DriveDialog.this.changed_keyTyped(null);
        }

        @Override
        public boolean onSelectedCredentialsSetPreDelete() {
            // Asks the server whether the selected credentials set is referenced elsewhere,
            // passing this drive; if that call fails the deletion stays allowed. When allowed and
            // the drive has a credential, the drive's credential is cleared if it is the one being
            // deleted, and the drive is updated on the server right away, independent of Apply; an
            // update failure is ignored.
            boolean canDelete = true;
            if (getDataAccess() != null) {
                if (getCredentialsPanel() != null && getCredentialsPanel().getSelectedCredentialsId() != null) {
                    try {
                        // check access
                        canDelete = !getDataAccess().getCredentialsDao().isReferenced(getCredentialsPanel().getSelectedCredentialsId(), _hwDrive);
                    } catch (ServiceException e) {
                        // do nothing
                    }
                    if (canDelete) {
                        if (_hwDrive != null && _hwDrive.getCredentialId() != null) {
                            if (_hwDrive.getCredentialId().equals(getCredentialsPanel().getSelectedCredentialsId())) {
                                _hwDrive.setCredentialId(null);
                            }
                            try {
                                getDataAccess().getHwDrivesDao().update(_hwDrive);
                            } catch (ServiceException e) {
                                // do nothing
                            }
                        }
                    }
                }
            }
            return canDelete;
        }
    }

    /**
     * Builds only the UI: panels, tabs, combo models, listeners and the label timer. Data access
     * is not used here, so loading is deferred to runOnce when the window opens.
     */
    private DriveDialog(final Window parent) {
        super(parent);
        this.parent = parent;

        // Application modal, so a caller's setVisible(true) blocks until doDisposeAction disposes
        // the dialog.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setMinimumSize(UIFactory.verifyDimension(new Dimension(660, 690)));
        getContentPane().setLayout(new BorderLayout(0, 0));

        this.getContentPane().add(tabbedPane, BorderLayout.CENTER);

        // The combos are bound to the dialog's own models, which the fill methods and item
        // handlers then read and select directly.
        getDrivePanel().getLoaderCB().setModel(loaderCBModel);
        getDrivePanel().getDataStoreCB().setModel(dataStoreCBModel);
        getDrivePanel().getDriveTypeCB().setModel(driveTypeCBModel);
        getDrivePanel().getDeviceServerCB().setModel(deviceServerCBModel);
        getOptionPanel().getEjectFlagCB().setModel(ejectFlagCBModel);

        getOptionPanel().setVisible(false);
        tabbedPane.addTab(I18n.get("Label.Drive"), getDrivePanel());
        tabbedPane.addTab(I18n.get("Label.Options"), getOptionPanel());
        tabbedPane.setSelectedComponent(getDrivePanel());

        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
        // The data store and access mode controls start hidden; switchLoaderAndDataStoreFields
        // shows them for data store drive types.
        getDrivePanel().getDataStoreCB().setVisible(false);
        getDrivePanel().getDataStoreLabel().setVisible(false);
        getDrivePanel().getLabelAccessMode().setVisible(false);
        getDrivePanel().getCbAccessMode().setVisible(false);

        // One SymAction serves OK, Apply, Delete, Cancel, the option reset, clean bit reset, path
        // browser and print buttons, dispatching on the event source.
        SymAction lSymAction = new SymAction();
        getOk().addActionListener(lSymAction);

        getApply().addActionListener(lSymAction);
        getDelete().addActionListener(lSymAction);
        getCancel().addActionListener(lSymAction);
        drivePanel.getBtnResetCleanBit().addActionListener(lSymAction);
        getOptionPanel().getButtonReset().addActionListener(lSymAction);
        getDrivePanel().getCliBroButton().addActionListener(lSymAction);
        getButtonPanel().getButtonPrint().addActionListener(lSymAction);

        getDrivePanel().getDevice().setDocument(new LimitedStringControlDocument(254, 0, "[^-a-zA-Z0-9_/\\\\.\\-@?]"));
        // One SymKey handles every text field listed below; it marks the dialog changed and
        // filters keys per field.
        SymKey aSymKey = new SymKey();
        getDrivePanel().getDevice().addKeyListener(aSymKey);

        getDrivePanel().getCompress().addKeyListener(aSymKey);
        getDrivePanel().getDriveNumber().addKeyListener(aSymKey);
        getDrivePanel().getDriveNoInLoader().addKeyListener(aSymKey);
        getDrivePanel().getDriveName().addKeyListener(aSymKey);
        getDrivePanel().getSms().addKeyListener(aSymKey);
        getDrivePanel().getPath().addKeyListener(aSymKey);
        getOptionPanel().getMediaTimeout().addKeyListener(aSymKey);

        getOptionPanel().getMountCmd().addKeyListener(aSymKey);
        getOptionPanel().getUmountCmd().addKeyListener(aSymKey);
        getOptionPanel().getEjectCmd().addKeyListener(aSymKey);
        getOptionPanel().getDevicePath().addKeyListener(aSymKey);

        getDrivePanel().getTFOptions().addKeyListener(aSymKey);

        getDrivePanel().getTfEncryptionPassword().addKeyListener(aSymKey);
        getDrivePanel().getTfRepeatPassword().addKeyListener(aSymKey);

        getDrivePanel().getSplitChannelsPanel().getTfReserveSubset1().addKeyListener(aSymKey);
        getDrivePanel().getSplitChannelsPanel().getTfReserveSubset2().addKeyListener(aSymKey);

        getDrivePanel().getLoaderCB().addItemListener(lSymItem);
        getDrivePanel().getDriveTypeCB().addItemListener(lSymItem);
        getDrivePanel().getDeviceServerCB().addItemListener(lSymItem);
        getDrivePanel().getDeviceBlockSizeCB().addItemListener(lSymItem);
        getDrivePanel().getDriveGroupCB().addItemListener(lSymItem);
        getOptionPanel().getEjectFlagCB().addItemListener(lSymItem);
        getDrivePanel().getDataStoreCB().addItemListener(lSymItem);
        getDrivePanel().getCbAccessMode().addItemListener(lSymItem);

        // Only counts SMS changes once runOnce has finished loading, so the value set from the
        // stored drive does not trigger a save.
        getDrivePanel().getSms().addChangeListener(e -> {
            if (smsChangeListenerActive) {
                changedSms = true;
            }
        });

        // The priority spinners mark changes at any time, including values set by
        // fillWithDBValues; that method clears changed at its end to undo this.
        getDrivePanel().getSplitChannelsPanel().getSpinnerForPriority1().addChangeListener(e -> {
            changed = true;
        });

        getDrivePanel().getSplitChannelsPanel().getSpinnerForPriority2().addChangeListener(e -> {
            changed = true;
        });

        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        // A Swing timer, so the tick runs on the event thread and makes the remote label call
        // there. With no stored drive id the field is emptied; a failed call leaves the label text
        // empty.
        labelTimer = new Timer(10000, e -> {
            if (_hwDrive != null && _hwDrive.getId() != null) {
                Long driveId = _hwDrive.getId();
                String label = "";
                try {
                    label = getDataAccess().getHwDrivesDao().getLabel(driveId);
                } catch (ServiceException e1) {
                    e1.printStackTrace();
                }
                getDrivePanel().getTfTapeInDrive().setText(label);
            } else {
                getDrivePanel().getTfTapeInDrive().setText("");
            }
        });

        // The first tick comes 10 ms after each restart; stopping here keeps it idle until a drive
        // has been loaded.
        labelTimer.setInitialDelay(10);
        labelTimer.stop();

        // Restores the bounds saved by Placer.saveBounds on an earlier close, otherwise centers
        // the dialog.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }
    }

    /**
     * A blank title means a new drive. With a title and an id, the id only goes into the number
     * field, and fillWithDBValues loads the drive later. With a blank title and an id, the drive
     * is loaded now and serves as a template in fillWithNewValues.
     */
    public DriveDialog(final Window parent, final String sTitle, final Long driveId, final LocalDBConns connection) {
        this(parent);

        this.connection = connection;
        getCredentialsPanel().setConnection(connection);

        if (StringUtils.isBlank(sTitle)) {
            modeNew = true;
            this.sTitle = I18n.get("DriveDialog.Title.NewDrive");
            getDrivePanel().getDriveNumber().setEditable(true);
            getDrivePanel().getDriveNumber().setEnabled(true);
            getDrivePanel().getDriveLabel().setEnabled(true);
        } else {
            this.sTitle = sTitle;
        }

        if (ServerConnectionManager.isMasterMode()) {
            // The server suffix is appended after the new-drive title, which is why every mode
            // test checks the title prefix instead of equality.
            this.sTitle += I18n.get("DriveDialog.Title_Server", connection.getServerName());
        }

        this.setTitle(this.sTitle);
        this.setName(I18n.get("DriveDialog.Title.DriveProperties"));

        // The drive number field gets a document with a positive-integer pattern (no leading zero)
        // and the server's default maximum drive count as its limit.
        LimitedStringControlDocument formatDoc = new LimitedStringControlDocument();
        formatDoc.setFilter("^[1-9][0-9]*"); //$NON-NLS-1$
        formatDoc.setMaxValue(DefaultsAccess.getDefaultMaxDrives(getServerConnection()));
        getDrivePanel().getDriveNumber().setDocument(formatDoc);

        if (driveId != null && !StringUtils.isBlank(sTitle)) {
            getDrivePanel().getDriveNumber().setText(driveId.toString());
        } else if (driveId != null) {
            this._hwDrive = getDataAccess().getHwDrive(driveId);
        }
    }

    /**
     * The form of the older views: the drive number as text, with their tree panel, which the
     * dialog does not use.
     */
    public DriveDialog(final Window parent, final String sTitle, final String driveId, final TabTree treePanel, final LocalDBConns connection) {
        this(parent, sTitle, SEPUtils.toLong(driveId), connection);
    }

    public DriveDialog(final Window parent, final String sTitle, final Long driveId, final LocalDBConns connection, final Long driveGroupId) {
        this(parent, sTitle, driveId, connection);

        // The assertion only runs with assertions enabled; otherwise a null group id simply leaves
        // fillWithNewValues without a starting group.
        assert (driveGroupId != null);
        this.driveGroupId = driveGroupId;
    }

    /**
     * Opened from a data store frame, with a smaller minimum size and the drive type locked.
     * _hwDrive is still null right after the private constructor, so a non-null number always
     * loads the drive here.
     */
    public DriveDialog(final DataStoreFrame dataStoreFrame, final Long driveNum, final LocalDBConns connection) {
        this(dataStoreFrame);
        setMinimumSize(UIFactory.verifyDimension(new Dimension(640, 480)));
        this.dataStoreFrame = dataStoreFrame;
        this.connection = connection;
        getCredentialsPanel().setConnection(connection);

        drivePanel.getDriveTypeLabel().setEnabled(false);
        drivePanel.getDriveTypeCB().setEnabled(false);

        if (driveNum != null) {
            if (_hwDrive == null || _hwDrive.getDataStore() == null) {
                _hwDrive = connection.getAccess().getHwDrive(driveNum);
            }
        }

        // The title is built with the Title.Server format in master mode, unlike the other
        // constructor, which appends a suffix.
        sTitle = I18n.get("DriveDialog.Title.DriveProperties");
        if (ServerConnectionManager.isMasterMode()) {
            sTitle = I18n.get("DriveDialog.Title.Server", sTitle, connection.getServerName());
        }
        setTitle(sTitle);
        if (driveNum != null) {
            getDrivePanel().getDriveNumber().setText(String.valueOf(driveNum));
        }

        // A drive opened from a data store frame cannot change its group here;
        // switchLoaderAndDataStoreFields applies its own group rules later.
        if (this.dataStoreFrame != null) {
            getDrivePanel().getDriveGroupCB().setEnabled(false);
        }
    }

    /**
     * Creates a new drive inside a data store. The delegate sets the properties title first, which
     * is replaced here by the new-drive title without a server suffix. The template drive has no
     * id, so fillWithNewValues copies group, type, device server and data store from it.
     */
    public DriveDialog(final DataStoreFrame dataStoreFrame, final DataStores dataStore, final String deviceServer, final DriveGroups driveGroup, final String driveType,
            final LocalDBConns serverConnection) {
        this(dataStoreFrame, null, serverConnection);

        sTitle = I18n.get("DriveDialog.Title.NewDrive");
        setTitle(sTitle);

        _hwDrive = new HwDrives();
        _hwDrive.setDevice(deviceServer);
        _hwDrive.setGroup(driveGroup);
        _hwDrive.setDriveType(getDataAccess().getDriveTypeFromDriveTypes(driveType));
        _hwDrive.setDataStore(dataStore != null ? dataStore.getName() : null);

        // Finds the lowest id in the group. Example: group drives 7, 3 and 12 give 3; a null or
        // empty group leaves -1.
        long minDriveNum = -1;
        if (driveGroup != null) {
            for (HwDrives drive : driveGroup.getDrives()) {
                if (minDriveNum == -1 || drive.getId() < minDriveNum) {
                    minDriveNum = drive.getId();
                }
            }
        }
        this.minDriveNum = minDriveNum;

        getDrivePanel().getDriveGroupCB().setEnabled(false);
    }

    // Enables the Ok, Apply or Delete Button
    // depending on the given boolean value.
    private void setButtons(final boolean enable) {
        getOk().setEnabled(enable && canWrite);
        getApply().setEnabled(enable && canWrite);
        getDelete().setEnabled(enable && canWrite);
    }

    // This Method is called only once
    // and initializes all data components.
    private void runOnce() {
        // Order matters: the drive vectors and combos are filled before fillDialog selects items
        // in them, and the listeners' changed flags raised while filling are reset at the end for
        // existing drives.
        this.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        initializeSharedDrivesOption();

        boolean newDrive = sTitle.startsWith(I18n.get("DriveDialog.Title.NewDrive"));
        boolean isFirstDrive = isFirstDrive();

        // The OS access (credentials) tab is added only for the first drive of the data store
        // shown in the frame.
        if (_hwDrive != null && StringUtils.isNotBlank(_hwDrive.getDataStore()) && isFirstDrive) {
            tabbedPane.addTab(I18n.get("Label.OsAccess"), getCredentialsPanel());
        }

        if (newDrive) {
            fillDriveVectors();
        }

        fillComboBoxes();
        fillDialog();

        setButtons(true);

        // With no group selected, the recheck disables OK and Apply, since both need a group.
        if (drivePanel.getDriveGroupCB().getSelected() == null) {
            checkEnableOfOkAndApplyButton();
        }

        if (newDrive || isFirstDrive) {
            // A new drive, or the first drive of its data store, cannot be deleted from here.
            this.getDelete().setEnabled(false);
        }

        smsChangeListenerActive = true;

        this.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Added only after loading so the stored timeout value does not count as an edit.
        getOptionPanel().getMediaTimeout().addChangeListener(e -> {
            changed = true;
        });
        // A new drive keeps changed as left by filling, so OK on untouched defaults still stores
        // the drive.
        if (!newDrive) {
            changed = false;
        }
    }

    /**
     * Asks the server for drives on the selected client with the same device, then reports a clash
     * when one of them has a different id and exactly the same device text. Example: editing drive
     * 3 while drive 5 uses "/dev/nst0" on that client gives true. The drive number was checked as
     * a number earlier in Apply.
     */
    private boolean isDeviceInUse() {
        if (loaderCB_num == null) {
            return false;
        }

        Clients client = (Clients) getDrivePanel().getDeviceServerCB().getSelected();
        if (client == null) {
            return false;
        }
        String actDevice = getDrivePanel().getDevice().getText();

        HwDrivesFilter filter = new HwDrivesFilter();
        filter.setClient(client.getId());
        filter.setDevice(actDevice);
        List<HwDrives> driveNums = getDataAccess().filterHwDrives(filter);
        if (driveNums != null && !driveNums.isEmpty()) {
            Long actDrive = Long.parseLong(getDrivePanel().getDriveNumber().getText().trim());
            for (HwDrives driveNum : driveNums) {
                if (actDrive.equals(driveNum.getId())) {
                }
                else {
                    if (actDevice.compareTo(driveNum.getDevice()) == 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        else {
            return false;
        }
    }

    /**
     * Reports a clash when any drive with the same loader and the same drive index in that loader
     * has a different id than the number in the field. Example: loader 2, index 1, used by drive 4
     * while editing drive 6, gives true.
     */
    private boolean isLoaderDriveInUse() {
        if (loaderCB_num == null) {
            return false;
        }

        HwLoaders actLoaderNum = (HwLoaders) loaderCBModel.getSelectedItem();
        String actLoaderDrive = getDrivePanel().getDriveNoInLoader().getText().trim();
        HwDrivesFilter filter = new HwDrivesFilter();
        filter.setLoader(actLoaderNum.getId());
        filter.setLoaderDrive(Long.parseLong(actLoaderDrive));
        List<HwDrives> driveNums = getDataAccess().filterHwDrives(filter);
        if (driveNums != null && !driveNums.isEmpty()) {
            Long actDrive = Long.parseLong(getDrivePanel().getDriveNumber().getText().trim());
            for (HwDrives driveNum : driveNums) {
                if (!actDrive.equals(driveNum.getId())) {
                    return true;
                }
            }
            return false;
        }
        else {
            return false;
        }
    }

    /**
     * True only when the drive belongs to the data store shown in the frame and no other drive of
     * that store has a lower id; for a new drive, any stored drive with an id in that store makes
     * it false. Example: existing drive 5 in a store with drives 5 and 8 is first; with drives 2
     * and 5 it is not.
     */
    private boolean isFirstDrive() {
        boolean isFirstDrive = false;
        if (_hwDrive != null && StringUtils.isNotBlank(_hwDrive.getDataStore())) {
            DataStores ds = getDataAccess().getDataStore(_hwDrive.getDataStore());
            if (ds != null && StringUtils.isNotBlank(ds.getName()) && dataStoreFrame != null && dataStoreFrame.getDataStore() != null
                    && ds.getName().equals(dataStoreFrame.getDataStore().getName())) {
                isFirstDrive = true;

                boolean newDrive = sTitle.startsWith(I18n.get("DriveDialog.Title.NewDrive"));
                List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(ds.getName());
                if (CollectionUtils.isNotEmpty(drives)) {
                    for (HwDrives drive : drives) {
                        if (newDrive) {
                            if (drive.getId() != null) {
                                isFirstDrive = false;
                                break;
                            }
                        }
                        else {
                            if (drive.getId() != null && drive.getId().compareTo(_hwDrive.getId()) < 0) {
                                isFirstDrive = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isFirstDrive;
    }

    /**
     * Returns the drive with the lowest id in the frame's data store, or null when the loaded
     * drive is not in that store. cliBroButton_actionPerformed uses it to borrow the first drive's
     * credentials.
     */
    private HwDrives getFirstDrive() {
        HwDrives drive = null;
        if (_hwDrive != null && StringUtils.isNotBlank(_hwDrive.getDataStore())) {
            DataStores ds = getDataAccess().getDataStore(_hwDrive.getDataStore());
            if (ds != null && StringUtils.isNotBlank(ds.getName()) && dataStoreFrame != null && dataStoreFrame.getDataStore() != null
                    && ds.getName().equals(dataStoreFrame.getDataStore().getName())) {

                List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(ds.getName());
                if (CollectionUtils.isNotEmpty(drives)) {
                    for (HwDrives d : drives) {
                        if (drive == null && d.getId() != null) {
                            drive = d;
                        }
                        else if (d.getId() != null && d.getId().compareTo(drive.getId()) < 0) {
                            drive = d;
                        }
                    }
                }
            }
        }
        return drive;
    }

    /**
     * Counts the drives with the given name that have a loader drive index; the returned index is
     * that of the last such drive in server order. Example: two drives named "A" with index 1 give
     * used count 2 and index 1. With no match the index stays -1.
     */
    private DriveData getAssignedDriveInLoader(final String actDriveName) {
        // select DriveInLoader from hw_drives where name=name
        DriveData dd = new DriveData();
        HwDrivesFilter filter = new HwDrivesFilter();
        filter.setName(actDriveName);
        List<HwDrives> drives = getDataAccess().filterHwDrives(filter);
        if (drives != null && !drives.isEmpty()) {
            for (HwDrives drive : drives) {
                Long loaderDrive = drive.getLoaderDrive();

                if (loaderDrive != null) {
                    dd.setAssignedDriveInLoader(loaderDrive);
                    dd.setUsedCount(dd.getUsedCount() + 1);
                }
            }
            return dd;
        }
        else {
            return dd;
        }
    }

    /**
     * Asks the server for the next free number above minDriveNum and puts it into the number
     * field. The group id comes from the template drive's group, else from the constructor; a
     * template group without id falls back to the new number. Example: new number 9 and a template
     * group with no id look up group 9.
     */
    public void fillWithNewValues() {
        Long grpId = driveGroupId;

        assert (minDriveNum != null);
        Long newId = getDataAccess().getCheckNextId(minDriveNum);
        drivePanel.getDriveNumber().setText(String.valueOf(newId));

        if (_hwDrive != null && _hwDrive.getGroup() != null) {
            grpId = _hwDrive.getGroup().getId();
            if (grpId == null) {
                grpId = newId;
            }
        }
        if (grpId != null) {
            driveGroup = getDataAccess().getDriveGroupByGrpId(grpId);
        }

        // The group lookup is repeated when drive types exist, and the result is kept as the
        // original group so checkMovedToOtherGroup sees no move.
        if (!driveTypeCBModel.isEmpty()) {
            // preselect with drive group number
            driveGroup = getDataAccess().getDriveGroupByGrpId(grpId);
            originalDriveGroup = driveGroup;
        }

        // set DeviceServerCB to local
        if (!deviceServerCBModel.isEmpty()) {
            // Prefers the client with id 0 as device server and falls back to the first entry.
            Clients client = getDataAccess().getClient(0L);
            if (client != null) {
                deviceServerCBModel.setSelectedItem(client);
            }
            else {
                deviceServerCBModel.setFirst();
            }

            getDrivePanel().getDriveNumber().setEditable(true);
            getDrivePanel().getDriveNumber().setEnabled(true);
            getDrivePanel().getDriveLabel().setEnabled(true);
        }

        getDrivePanel().getDriveNumber().setBackground(Color.white);
        getDrivePanel().getDriveNumber().requestFocus();

        if (driveGroup != null) {
            getDrivePanel().getDriveGroupCB().setSelectedItem(driveGroup);

            // Type and device server are taken from the group's first drive; with an empty group
            // or no type, a DriveTypes built from the literal "LTO" is selected.
            DriveTypes typ = driveGroup.getDrives().isEmpty() ? null : driveGroup.getDrives().get(0).getDriveType();
            Clients deviceServer = driveGroup.getDrives().isEmpty() ? null : driveGroup.getDrives().get(0).getClient();

            if (typ != null) {
                driveTypeCBModel.setSelectedItem(typ);
            } else {
                driveTypeCBModel.setSelectedItem(new DriveTypes("LTO"));
            }

            // The device server is copied from the group only when its first drive's type is named
            // DISK_STORE.
            if (deviceServer != null && driveGroup.getDrives().get(0).getDriveType() != null && driveGroup.getDrives().get(0).getDriveType().getName().equals("DISK_STORE")) {
                deviceServerCBModel.setSelectedItem(deviceServer);
            }
            String ds = null;
            String path = null;
            // The path is copied from the first group drive that belongs to the frame's data
            // store.
            if (dataStoreFrame != null && dataStoreFrame.getDataStore() != null) {
                ds = dataStoreFrame.getDataStore().getName();
                for (HwDrives drive : driveGroup.getDrives()) {
                    if (ds.equals(drive.getDataStore())) {
                        path = drive.getPath();
                        break;
                    }
                }
            }
            // Generates the data store device name and locks the field. Example: store "ds1" and
            // drive number 9 give "DS@ds1_9".
            if (ds != null) {
                drivePanel.getDataStoreCB().setSelectedItem(ds);
                drivePanel.getCbAccessMode().setSelectedItem(HwDriveAccessMode.READWRITE);
                drivePanel.getPath().setText(path);
                _bufferedData.setPath(path);
                StringBuilder sb = new StringBuilder();
                sb.append("DS@");
                sb.append(ds);
                sb.append("_");
                sb.append(getDrivePanel().getDriveNumber().getText());
                drivePanel.getDevice().setText(sb.toString());
                drivePanel.getDevice().setEnabled(false);
            }
            switchDeviceFields(typ, ds);
        }

        getDrivePanel().getDefaultDeviceBlockSize().setText(I18n.get("DrivePanel.Message.DefaultBlockSize"));
        getDrivePanel().getDefaultDeviceBlockSizeLabel().setVerticalAlignment(JLabel.TOP);

        if (_hwDrive != null) {
            // A template's block size is kept only when its device is read-only here or matches
            // DEVICE_NAME_PATTERN. Otherwise a visible device field gets "?", which
            // checkDeviceIsProperFilled rejects, so the user must enter a device before storing.
            if (StringUtils.isNotBlank(_hwDrive.getDevice()) && (!getDrivePanel().getDevice().isEditable() || _hwDrive.getDevice().matches(DEVICE_NAME_PATTERN))) {
                Long blockSize = _hwDrive.getBlockSize();
                // A null or 0 block size selects the first block size entry; any other size is
                // added as a label when missing and selected.
                if (blockSize != null && !Long.valueOf(0L).equals(blockSize)) {
                    StringLabelModelClass label = new StringLabelModelClass(I18n.get("DrivePanel.Label.BlockSize", blockSize.toString()));
                    if (!getDrivePanel().getDeviceBlockSizeCB().model().contains(label)) {
                        getDrivePanel().getDeviceBlockSizeCB().model().addElement(label);
                    }
                    getDrivePanel().getDeviceBlockSizeCB().model().setSelectedItem(label);
                } else {
                    getDrivePanel().getDeviceBlockSizeCB().setFirst();
                }
            } else if (getDrivePanel().getDevice().isVisible()) {
                getDrivePanel().getDevice().setText("?");
            }

            driveTypeCBModel.setSelectedItem(_hwDrive.getDriveType() != null ? _hwDrive.getDriveType().getName() : null);
            dataStoreCBModel.setSelectedItem(_hwDrive.getDataStore());
            getDrivePanel().getLoaderCB().setSelectedItem(getDataAccess().getHwLoader(_hwDrive.getLoaderNum()));
        }

        // The SMS channel count starts from the server's default, when one is set.
        Long defaultSMSCnts = DefaultsAccess.getDefaultDriveSMSCnts(getServerConnection());
        if (defaultSMSCnts != null) {
            getDrivePanel().getSms().setValue(defaultSMSCnts.intValue());
        }

        // The credentials panel is opened without a preselection for a new drive.
        getCredentialsPanel().doOpenAction(null);
        getCredentialsPanel().fillPanel();
    }

    /**
     * Enable/disable disabled access modes for drive in data store context
     * @param drive the drive
     */
    private void filterAccessMode(HwDrives drive) {
        // Peers are the drives of the same data store, else of the same group. Each peer other
        // than this drive is counted by access mode, with any mode other than READ or WRITE
        // counted as read-write. Example: three drives whose other two are READ lose READ from the
        // choices.
        assert(drive != null);
        List<HwDrives> drives = null;
        if (StringUtils.isNotBlank(drive.getDataStore())) {
            drives = getDataAccess().getHwDriveByDataStore(drive.getDataStore());
        } else {
            if (drive.getGroup() != null) {
                drives = drive.getGroup().getDrives();
            }
        }
        if (drives != null) {
            AtomicInteger readOnlyDrives = new AtomicInteger(0);
            AtomicInteger writeOnlyDrives = new AtomicInteger(0);
            AtomicInteger readWriteDrives = new AtomicInteger(0);
            drives.forEach(d -> {
                if (drive.equals(d)) {
                    return;
                }
                if (HwDriveAccessMode.READ.equals(d.getAccessMode())) {
                    readOnlyDrives.incrementAndGet();
                } else if (HwDriveAccessMode.WRITE.equals(d.getAccessMode())) {
                    writeOnlyDrives.incrementAndGet();
                } else {
                    readWriteDrives.incrementAndGet();
                }
            });
            boolean updateModes = Boolean.FALSE;
            List<HwDriveAccessMode> modes = new ArrayList<>(drivePanel.getCbAccessMode().getItems());
            // A lone drive keeps only read-write. When the list was trimmed, read-write is
            // selected because it is never removed.
            if (drives.size() == 1) {
                // only one drive configured, only read-write is possible
                modes.clear();
                modes.add(HwDriveAccessMode.READWRITE);
                updateModes = Boolean.TRUE;
            } else {
                if ((readOnlyDrives.get() + 1) == drives.size()) {
                    // all other drives are read only, read only is not possible
                    modes.remove(HwDriveAccessMode.READ);
                    updateModes = Boolean.TRUE;
                }
                if ((writeOnlyDrives.get() + 1) == drives.size()) {
                    // all other drives are write only, write only is not possible
                    modes.remove(HwDriveAccessMode.WRITE);
                    updateModes = Boolean.TRUE;
                }
            }
            if (updateModes) {
                drivePanel.getCbAccessMode().setItems(modes);
                drivePanel.getCbAccessMode().setSelectedItem(HwDriveAccessMode.READWRITE);
            }
        }
    }

    public void fillWithDBValues() {
        // The number field was filled by the constructor; the drive is reloaded from the server
        // under that number.
        final Long driveNum = SEPUtils.toLong(getDrivePanel().getDriveNumber().getText());

        // Selects the blank deselect entry added by fillComboBoxes and stops polling until the
        // drive is loaded.
        loaderCBModel.setSelectedItem((HwLoaders) loaderCBModel.getDeselectedItem());
        labelTimer.stop();

        // A blank edition is treated as the literal default name; for the two editions listed
        // (compared ignoring case) the SMS channel count is fixed to 1 and locked.
        String edition = StringUtils.isNotBlank(connection.getSystemSettings().getEdition()) ? connection.getSystemSettings().getEdition() : "Demo";

        if (Strings.CI.equalsAny(edition, "One", "Community")) {
            getDrivePanel().getSms().setValue(1);
            getDrivePanel().getSms().setEnabled(false);
            getDrivePanel().getSmsLabel().setEnabled(false);
        }
        this._hwDrive = getDataAccess().getHwDrive(driveNum);
        if (this._hwDrive == null) {
            // With no stored drive under that number, the dialog keeps the empty combo selections
            // and the rest of loading is skipped.
            return;
        }

        if (_hwDrive != null) {
            final String NO = I18n.get("Label.No");
            final String YES = I18n.get("Label.Yes");
            getDrivePanel().getTfEncryptionCapable().setText(Boolean.TRUE.equals(_hwDrive.getEncryptionCapable()) ? YES : NO);
        }

        // Non-admins are read-only; admins get the ACL answer for this drive. If the ACL call
        // fails, canWrite keeps its previous value, which starts as true.
        try {
            if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
                this.canWrite = getDataAccess().getAclsDao().canWrite(_hwDrive, HwDrivesDao.class.getSimpleName());
            } else {
                this.canWrite = false;
            }
        } catch (ServiceException e) {
            // do not update canWrite
        }

        // enable/disable disabled access modes for drive in data store context
        filterAccessMode(_hwDrive);

        getDrivePanel().getDevice().setText(_hwDrive.getDevice());

        // Same block size rule as for new drives: null or 0 selects the first entry, any other
        // size is added if missing and selected.
        Long blockSize = _hwDrive.getBlockSize();
        if (blockSize != null && !Long.valueOf(0L).equals(blockSize)) {
            StringLabelModelClass label = new StringLabelModelClass(I18n.get("DrivePanel.Label.BlockSize", blockSize.toString()));
            if (!getDrivePanel().getDeviceBlockSizeCB().model().contains(label)) {
                getDrivePanel().getDeviceBlockSizeCB().model().addElement(label);
            }
            getDrivePanel().getDeviceBlockSizeCB().model().setSelectedItem(label);
        } else {
            getDrivePanel().getDeviceBlockSizeCB().setFirst();
        }

        // Shows the hint text when the drive has no default block size, else the size label
        // centered next to its caption.
        Long defaultBlockSize = _hwDrive.getDefaultBlockSize();
        if (defaultBlockSize == null) {
            getDrivePanel().getDefaultDeviceBlockSize().setText(I18n.get("DrivePanel.Message.DefaultBlockSize"));
            getDrivePanel().getDefaultDeviceBlockSizeLabel().setVerticalAlignment(JLabel.TOP);
        } else {
            getDrivePanel().getDefaultDeviceBlockSize().setText(I18n.get("DrivePanel.Label.BlockSize", defaultBlockSize.toString()));
            getDrivePanel().getDefaultDeviceBlockSize().setMinimumSize(null);
            getDrivePanel().getDefaultDeviceBlockSizeLabel().setVerticalAlignment(JLabel.CENTER);
        }
        driveTypeCBModel.setSelectedItem(_hwDrive.getDriveType());
        if (_hwDrive.getDataStore() != null) {
            dataStoreCBModel.setSelectedItem(_hwDrive.getDataStore());
        }

        // The loader is looked up by number; the loader item listener then fills the index in
        // loader field.
        loaderCBModel.setSelectedItem(getDataAccess().getHwLoader(_hwDrive.getLoaderNum()));

        getDrivePanel().getCompress().setText(String.valueOf(_hwDrive.getCompress()));
        getDrivePanel().getSms().setValue(_hwDrive.getSmsCnts().intValue());
        labelTimer.restart();

        getDrivePanel().getDriveName().setText(_hwDrive.getName());

        // A comment beginning with "1" is replaced by the localized request to use a cleaning
        // tape.
        getDrivePanel().getUseCleaningTape().setText(_hwDrive.getSepcomment());
        if (getDrivePanel().getUseCleaningTape().getText().startsWith("1")) {
            getDrivePanel().getUseCleaningTape().setText(USE_CLEANING_TAPE);
        }

        if (_hwDrive.getLoaderDrive() != null) {
            getDrivePanel().getDriveNoInLoader().setText(String.valueOf(_hwDrive.getLoaderDrive()));
            if (getDrivePanel().getDriveNoInLoader().getText().equals("?") || getDrivePanel().getDriveNoInLoader().getText().equals("null")) {
                changed = true;
            }
        }

        getDrivePanel().getPath().setText(_hwDrive.getPath());
        getOptionPanel().getSmsNr().setText(String.valueOf(_hwDrive.getSmsNr()));
        getOptionPanel().getMountCmd().setText(_hwDrive.getMountCmd());
        getOptionPanel().getUmountCmd().setText(_hwDrive.getUmountCmd());
        getOptionPanel().getEjectCmd().setText(_hwDrive.getEjectCmd());
        getOptionPanel().getDevicePath().setText(_hwDrive.getDevicePath());

        Boolean ejectFlag = _hwDrive.getEjectFlag();
        getOptionPanel().getEjectFlagCB().setSelectedItem(Boolean.TRUE.equals(ejectFlag) ? JXOptionPane.YES_LABEL : JXOptionPane.NO_LABEL);

        // The buffer starts with the stored values so a later type switch can put them back.
        _bufferedData.setPath(_hwDrive.getPath());
        _bufferedData.setMountCmd(_hwDrive.getMountCmd());
        _bufferedData.setUmountCmd(_hwDrive.getUmountCmd());
        _bufferedData.setEjectCmd(_hwDrive.getEjectCmd());
        _bufferedData.setDevicePath(_hwDrive.getDevicePath());
        _bufferedData.setLoaderNum(_hwDrive.getLoaderNum());
        _bufferedData.setDevice(_hwDrive.getDevice());

        if (_hwDrive.getMediaTimeout() != null) {
            getOptionPanel().getMediaTimeout().setValue(_hwDrive.getMediaTimeout().intValue());
        }

        // A client missing from the device server list is added so it can be shown, and the dialog
        // becomes read-only; updateEnablement reapplies the enable rules with canWrite false.
        if (!deviceServerCBModel.contains(_hwDrive.getClient())) {
            deviceServerCBModel.addElement(_hwDrive.getClient());
            canWrite = false;
            updateEnablement((DriveTypes) driveTypeCBModel.getSelectedItem());
        }
        deviceServerCBModel.setSelectedItem(_hwDrive.getClient());

        this.driveGroup = _hwDrive.getGroup();
        getDrivePanel().getDriveGroupCB().setSelectedItem(this.driveGroup);
        this.originalDriveGroup = this.driveGroup;

        if (_hwDrive.getAccessMode() == null) {
            drivePanel.getCbAccessMode().setSelectedItem(HwDriveAccessMode.READWRITE);
        } else {
            drivePanel.getCbAccessMode().setSelectedItem(_hwDrive.getAccessMode());
        }

        drivePanel.getTfCleanBit().setText(Boolean.TRUE.equals(_hwDrive.getCleanBit()) ? "1" : "0");

        // Priorities and stream counts come in pairs. Example: [5, 2, 3, 1] sets the first spinner
        // to 5 with subset "2" and the second to 3 with subset "1"; a list shorter than two
        // entries leaves both unchanged.
        List<Integer> priorityWithStreams = _hwDrive.getPriorityWithStreams();

        if (priorityWithStreams != null && priorityWithStreams.size() >= 2) {
            getDrivePanel().getSplitChannelsPanel().getSpinnerForPriority1().setValue(priorityWithStreams.get(0));
            getDrivePanel().getSplitChannelsPanel().getTfReserveSubset1().setText(priorityWithStreams.get(1).toString());
        }
        if (priorityWithStreams != null && priorityWithStreams.size() >= 4) {
            getDrivePanel().getSplitChannelsPanel().getSpinnerForPriority2().setValue(priorityWithStreams.get(2));
            getDrivePanel().getSplitChannelsPanel().getTfReserveSubset2().setText(priorityWithStreams.get(3).toString());
        }

        getDrivePanel().getTFOptions().setText(_hwDrive.getOptions());

        // A stored value of "none" shows as empty; any other stored value is decrypted for
        // display. The password fields stay editable only while no previous password is stored.
        final String previousPW = _hwDrive.getPreviousPassword();
        String encryptionPW = _hwDrive.getEncryptionPassword();
        if (StringUtils.isNotBlank(encryptionPW)) {
            encryptionPW = "none".equals(encryptionPW.trim()) ? "" : EncryptUtils.getInstance().decrypt(encryptionPW.trim());
        }
        getDrivePanel().getTfEncryptionPassword().setText(StringUtils.isNotBlank(encryptionPW) ? encryptionPW : "");
        getDrivePanel().getTfRepeatPassword().setText(StringUtils.isNotBlank(encryptionPW) ? encryptionPW : "");
        boolean enabled = StringUtils.isBlank(previousPW);
        getDrivePanel().getLblEncryptionPassword().setEnabled(enabled && canWrite);
        getDrivePanel().getTfEncryptionPassword().setEnabled(enabled && canWrite);
        getDrivePanel().getLblRepeatPassword().setEnabled(enabled && canWrite);
        getDrivePanel().getTfRepeatPassword().setEnabled(enabled && canWrite);

        getCredentialsPanel().doOpenAction(null);
        getCredentialsPanel().fillPanel();
        getCredentialsPanel().selectCredentialsById(_hwDrive.getCredentialId());

        // Delete is blocked for the first drive of the frame's data store; changed is cleared last
        // because many setters above fired change listeners.
        this.getDelete().setEnabled(!isFirstDrive() && canWrite);
        changed = false;
    }

    // Fills the combo boxes with loaders, drive types, device servers,
    // drive groups, eject flag values and data stores.
    public void fillComboBoxes() {
        // The loader model gets a blank deselect entry, which getSelectedItem reports as null;
        // fillWithDBValues selects it before loading.
        List<HwLoaders> loaderNums = getDataAccess().getHwLoaders();

        loaderCBModel.addDeselectEntry(new HwLoaders(), "");
        loaderCBModel.setItems(loaderNums);
        loaderCBModel.setSelectedItem(null);

        List<DriveTypes> driveTypes = getDataAccess().getDriveTypes();
        // Outside a data store frame, entries equal to the DISK_STORE and SNAP_STORE types are
        // removed, so those types cannot be chosen for a plain drive.
        if (CollectionUtils.isNotEmpty(driveTypes) && dataStoreFrame == null) {
            driveTypes.remove(new DriveTypes("DISK_STORE"));
            driveTypes.remove(new DriveTypes("SNAP_STORE"));
        }
        driveTypeCBModel.setItems(driveTypes);
        driveTypeCBModel.setSelectedItem(null);

        List<Clients> clientNames = null;
        DataStores ds = null;
        if (_hwDrive != null && _hwDrive.getDataStore() != null) {
            ds = connection.getAccess().getDataStore(_hwDrive.getDataStore());
        }
        // Drives of a data store whose type passes isSepSI3 choose from a different server list
        // than other drives.
        if (ds != null && ds.getType().isSepSI3()) {
            clientNames = getDataAccess().getClientsDao().getSi3Server();
        } else {
            clientNames = getDataAccess().getClientsDao().getDeviceServer();
        }
        deviceServerCBModel.setItems(clientNames);

        List<DriveGroups> grpNames = null;
        // A DISK_STORE drive may join groups of that type or empty groups. Any other drive is
        // offered all groups minus those holding a disk store drive, which costs one server call
        // per group.
        if (_hwDrive != null && _hwDrive.getDriveType() != null && _hwDrive.getDriveType().getName().equals("DISK_STORE")) {
            grpNames = getDataAccess().getDriveGroupsByDriveType("DISK_STORE");
            List<DriveGroups> empty = getDataAccess().getEmptyDriveGroups();
            if (empty != null) {
                grpNames.addAll(empty);
            }
        } else {
            grpNames = getDataAccess().getDriveGroups();
            if (CollectionUtils.isNotEmpty(grpNames)) {
                Iterator<DriveGroups> iterator = grpNames.iterator();
                while (iterator.hasNext()) {
                    DriveGroups dg = iterator.next();
                    List<HwDrives> drives = dg != null && dg.getId() != null ? getDataAccess().getHwDrivesByDriveGroup(dg.getId()) : null;
                    if (CollectionUtils.isNotEmpty(drives)) {
                        for (HwDrives d : drives) {
                            if (d.getDriveType() != null && d.getDriveType().isDiskStore()) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
        }

        getDrivePanel().getDriveGroupCB().setItems(grpNames);
        getDrivePanel().getDriveGroupCB().setSelectedItem(null);

        // The eject flag choices are the yes and no labels, with yes preselected; outside expert
        // mode the control is hidden.
        String[] tempString = { JXOptionPane.YES_LABEL, JXOptionPane.NO_LABEL };
        ejectFlagCBModel.setItems(tempString);
        getOptionPanel().getEjectFlagCB().setSelectedItem(JXOptionPane.YES_LABEL);

        if (!(ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection())))) {
            this.getOptionPanel().getEjectFlagLabel().setVisible(false);
            this.getOptionPanel().getEjectFlagCB().setVisible(false);
        }

        List<DataStores> dataStoreNames = getDataAccess().getDataStores();
        dataStoreCBModel.setItems(dataStoreNames);
        dataStoreCBModel.setSelectedItem(null);
    }

    // Fills the dialog either with the default values for a new drive
    // or with the stored values of the existing drive.
    public void fillDialog() {
        // The mode is chosen by title prefix, the same test Apply and runOnce use.
        if (sTitle.startsWith(I18n.get("DriveDialog.Title.NewDrive"))) {
            fillWithNewValues();
        }
        else {
            fillWithDBValues();
        }
    }

    /**
     * Compares the event source with each button in turn; the first match runs and unknown sources
     * are ignored.
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(final java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == null) {
                return;
            }
            if (object.equals(getOk())) {
                Ok_actionPerformed(event);
            }
            else if (object.equals(getApply())) {
                Apply_actionPerformed(event);
            }
            else if (object.equals(getCancel())) {
                Cancel_actionPerformed(event);
            }
            else if (object.equals(getDelete())) {
                Delete_actionPerformed(event);
            }
            else if (object.equals(getOptionPanel().getButtonReset())) {
                Reset_actionPerformed(event);
            }
            else if (object.equals(getDrivePanel().getCliBroButton())) {
                cliBroButton_actionPerformed(event);
            }
            else if (object.equals(getButtonPanel().getButtonPrint())) {
                Print_actionPerformed(event);
            }
            else if (object.equals(drivePanel.getBtnResetCleanBit())) {
                reset_cleanBit_actionPerformed(event);
            }
        }
    }

    /**
     * Stores only when something changed. If the store fails the dialog stays open so the user can
     * correct the input; otherwise it closes.
     */
    private void Ok_actionPerformed(final java.awt.event.ActionEvent event) {
        pressedButton = I18n.get("Button.Ok");
        getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (changed || changedSms) {
            if (!Apply_actionPerformed(event)) {
                // if writing to database failed, do nothing
                getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
        }
        getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        doDisposeAction();
    }

    // Sets the text fields with default or recent configuration values
    // depending upon the state of the reset button.
    private void Reset_actionPerformed(final java.awt.event.ActionEvent event) {
        // The button text is its state. Example: the first press loads the device server's default
        // mount, unmount and eject syntaxes and relabels the button; the next press restores the
        // buffered commands and relabels it back.
        if (SET_TO_STANDARD.equals(getOptionPanel().getButtonReset().getText())) {
            Clients name = deviceServerCBModel.getSelectedItem();
            copyDefaultSyntaxesToPane(name);
            getOptionPanel().getButtonReset().setText(RESET_RESTORE);
        }
        else if (RESET_RESTORE.equals(getOptionPanel().getButtonReset().getText())) {
            getOptionPanel().getMountCmd().setText(_bufferedData.getMountCmd());
            getOptionPanel().getUmountCmd().setText(_bufferedData.getUmountCmd());
            getOptionPanel().getEjectCmd().setText(_bufferedData.getEjectCmd());
            getOptionPanel().getButtonReset().setText(SET_TO_STANDARD);
        }

        changed = true;
    }

    private void reset_cleanBit_actionPerformed(final java.awt.event.ActionEvent event) {
        // Only a set bit ("1") can be reset to "0"; pressing again does nothing.
        if (Strings.CS.equals("1", drivePanel.getTfCleanBit().getText())) {
            drivePanel.getTfCleanBit().setText("0");
            changed = true;
        }
    }

    // Applies the changes made to the corresponding drive data
    private boolean Apply_actionPerformed(final java.awt.event.ActionEvent event) {
        // Runs the checks in a fixed order and stops at the first failure, returning false so OK
        // keeps the dialog open. Most failures show a message and reset the Apply cursor. Checks
        // on number validity, number use and loader drive use apply only to new drives.
        if (!changed && !changedSms) {
            return true;
        }
        this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean isNewDrive = sTitle.startsWith(I18n.get("DriveDialog.Title.NewDrive"));
        boolean changeDriveGroup = false;
        boolean isDeviceProperFilled = checkDeviceIsProperFilled();
        if (!isDeviceProperFilled) {
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        boolean isDriveTypeFilled = checkDriveTypeIsProperFilled();
        if (!isDriveTypeFilled) {
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        boolean isLoaderDriveProperFilled = checkLoaderDriveIsProperFilled();
        if (!isLoaderDriveProperFilled) {
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        boolean isActDriveNumberProperFilled = checkActDriveNumberIsProperFilled();
        if (!isActDriveNumberProperFilled) {
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        // For disk store drives the number must not be below the lowest id in the template group.
        if (isNewDrive) {
            boolean isDriveNumberValid = checkActDriveNumberIsValid();
            if (!isDriveNumberValid) {
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
        }
        // If this is a new drive we must ensure a drive number does not already exist
        if (isNewDrive) {
            boolean isActDriveAlreadyInUse = checkActDriveNumberIsInUse();
            if (isActDriveAlreadyInUse) {
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
        }
        if (isNewDrive) {
            boolean isLoaderDriveAlreadyInUse = checkLoaderDriveIsInUse();
            if (isLoaderDriveAlreadyInUse) {
                return false;
            }
        }
        // For an existing drive, a changed device server is written at once by reloading the drive
        // and updating its client, before the remaining checks run. With no server selected the
        // reloaded drive is updated unchanged.
        if (!isNewDrive) {
            final Long driveNum = SEPUtils.toLong(getDrivePanel().getDriveNumber().getText());
            HwDrives drive = getDataAccess().getHwDrive(driveNum);
            Clients client = deviceServerCBModel.getSelectedItem();
            if (client != null) {
                Long clientId = client.getId();
                if (!clientId.equals(drive.getClient().getId())) {
                    drive.setClient(client);
                    getDataAccess().updateHwDrive(drive);
                }
            } else {
                getDataAccess().updateHwDrive(drive);
            }
        }
        // With shared drives, a differing loader index may be replaced by the one already used by
        // drives of that name; without them, drive names must be unique.
        if (sharedDriveOption) {
            boolean isTypedDriveInLoader = checkIfTypedDriveInLoader();
            if (isTypedDriveInLoader) {
                checkMustChangeInternalLoaderDrive();
            }
        }
        else {
            boolean isDriveNameAlreadyInUse = checkDriveNameAlreadyInUse();
            if (isDriveNameAlreadyInUse) {
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
        }
        // Builds a fresh drive object from the fields. Changing the path of a drive that uses
        // credentials asks for confirmation, except in expert mode.
        HwDrives hwDrive = populateHwDrive();
        if (_hwDrive != null && !Strings.CS.equals(hwDrive.getPath(), _hwDrive.getPath()) && hwDrive.getCredentialId() != null
                && !ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection()))) {
            // Path changed
            int answer = JXOptionPane.showConfirmDialog(this, I18n.get("DriveDialog.Message.PathChangedCheckCredentials"), I18n.get("Common.Title.Confirm"),
                    JXOptionPane.YES_NO_OPTION);
            if (JXOptionPane.YES_OPTION != answer) {
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
        }
        boolean isDeviceAlreadyInUse = checkDeviceAlreadyInUse();
        if (isDeviceAlreadyInUse) {
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        String loaderStr = getDrivePanel().getDriveNoInLoader().getText();
        // A loader index still showing "?" blocks the store without a message.
        if (!loaderStr.isEmpty() && loaderStr.indexOf('?') != -1) {
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        // Passwords are handled only when the field is visible and enabled. Both blank is a match;
        // a non-blank password must equal the repeat; a blank password with a non-blank repeat
        // fails.
        if (getDrivePanel().getTfEncryptionPassword().isVisible() && getDrivePanel().getTfEncryptionPassword().isEnabled()) {
            String oldPreviousPW = hwDrive.getPreviousPassword();
            String oldEncryptionPW = hwDrive.getEncryptionPassword();
            String pw = String.valueOf(getDrivePanel().getTfEncryptionPassword().getPassword());
            String repeat = String.valueOf(getDrivePanel().getTfRepeatPassword().getPassword());

            boolean matches = false;
            if (StringUtils.isBlank(pw) && StringUtils.isBlank(repeat)) {
                matches = true;
            } else if (StringUtils.isNotBlank(pw)) {
                matches = pw.equals(repeat);
            }

            if (!matches) {
                getButtonPanel().getButtonOk().setEnabled(false);
                getDrivePanel().setMessage(I18n.get("DrivePanel.Message.PasswordMismatch"), ImageRegistry.getInstance().getImageIcon("error"));
                getDrivePanel().getTfRepeatPassword().requestFocus();
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
            // Nothing changes when no password exists and none is typed, or when the typed one
            // equals the decrypted stored one. Replacing a real stored password first requires
            // entering it in the authorization dialog; any return code other than 0 aborts.
            boolean doNothing = (StringUtils.isBlank(oldPreviousPW) && StringUtils.isBlank(oldEncryptionPW) && StringUtils.isBlank(pw))
                    || (StringUtils.isNotBlank(pw) && pw.equals(EncryptUtils.getInstance().decrypt(oldEncryptionPW)));
            if (!doNothing) {
                if (StringUtils.isNotBlank(oldEncryptionPW) && !"none".equals(oldEncryptionPW)) {
                    Object[] retVal = AuthorizeWithPasswordDialog.authorize(this, null, I18n.get("DrivePanel.Message.AuthorizePasswordChange"));

                    if (0 != ((Integer) retVal[0]).intValue()) {
                        return false;
                    }

                    String enteredPW = (String) retVal[1];
                    String oldPW = EncryptUtils.getInstance().decrypt(oldEncryptionPW);
                    if (oldPW != null && !oldPW.equals(enteredPW)) {
                        JXOptionPane.showMessageDialog(parent, I18n.get("DrivePanel.Message.EnteredPasswordWrong"), I18n.get("Label.Error"),
                                JXOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
                // The previous password is recorded only once: the old encrypted value, or "none"
                // when there was none. The new password is stored encrypted, and a blank one as
                // "none".
                if (StringUtils.isBlank(oldPreviousPW)) {
                    if (StringUtils.isNotBlank(oldEncryptionPW)) {
                        hwDrive.setPreviousPassword(oldEncryptionPW);
                    } else {
                        hwDrive.setPreviousPassword("none");
                    }
                }
                if (StringUtils.isNotBlank(pw)) {
                    hwDrive.setEncryptionPassword(EncryptUtils.getInstance().encrypt(pw));
                } else {
                    hwDrive.setEncryptionPassword("none");
                }
            }
        }

        // The group's stored type comes from its first drive. When the selected type differs and
        // the group was not changed, the user may agree to retype the whole group, which
        // storeHwDrive then applies to all its drives.
        DriveGroups grp = driveGroup;
        if (grp == null) {
            grp = (DriveGroups) getDrivePanel().getDriveGroupCB().getSelected();
        }
        DriveTypes storedTyp = grp != null && grp.getDrives() != null && !grp.getDrives().isEmpty() ? grp.getDrives().get(0).getDriveType() : null;
        boolean isCorrectDriveType = checkIfCorrectDriveType(storedTyp);
        if (!isCorrectDriveType) {
            boolean isMovedToOtherGroup = checkMovedToOtherGroup();
            if (!isMovedToOtherGroup) {
                boolean mustChange = checkMustChangeDriveGroup(storedTyp);
                if (!mustChange) {
                    getDrivePanel().getDriveTypeCB().requestFocus();
                    this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return false;
                }
                changeDriveGroup = true;
            }
        }
        boolean isValidSmsChannelValue = checkValidSmsChannelValue();
        if (!isValidSmsChannelValue) {
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        boolean isValidSubsetChannels = checkValidSplitChannelValues();
        if (!isValidSubsetChannels) {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("DriveDialog.Message.ChannelSubsetsInvalid"),
                    I18n.get("DriveDialog.Message.InvalidChannels"),
                    JXOptionPane.WARNING_MESSAGE
            );
            return false;
        }
        // Each priority and stream count pair is added to the drive only when its stream count is
        // above zero.
        Integer priority = (Integer) getDrivePanel().getSplitChannelsPanel().getSpinnerForPriority1().getValue();
        String streams = getDrivePanel().getSplitChannelsPanel().getTfReserveSubset1().getText();
        Integer priority2 = (Integer) getDrivePanel().getSplitChannelsPanel().getSpinnerForPriority2().getValue();
        String streams2 = getDrivePanel().getSplitChannelsPanel().getTfReserveSubset2().getText();
        if (priority != null && StringUtils.isNotBlank(streams) && Integer.parseInt(streams) > 0) {
            hwDrive.addQmOption(priority, Integer.parseInt(streams));
        }
        if (priority2 != null && StringUtils.isNotBlank(streams2) && Integer.parseInt(streams2) > 0) {
            hwDrive.addQmOption(priority2, Integer.parseInt(streams2));
        }
        boolean isDeviceNameGiven = checkIfDeviceNameGiven();
        if (!isDeviceNameGiven) {
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }

        boolean isPathforDiskCangeGiven = checkIfPathforDiskCangeGiven();
        if (!isPathforDiskCangeGiven) {
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }

        boolean isDataStoreNameGiven = checkMandantoryDiskStoreFields();
        if (!isDataStoreNameGiven) {
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        boolean isDrivePathValid = checkDrivePath();
        if (!isDrivePathValid) {
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        // Builds the tree label text. Example: number 4, name "A" and client "srv" give the
        // prefix, "4: A", the client part, "srv" and ")".
        StringBuilder sb = new StringBuilder();
        sb.append(I18n.get("DriveDialog.TreePanel_"));
        sb.append(getDrivePanel().getDriveNumber().getText());
        String driveNameStr = null;
        if (StringUtils.isNotEmpty(hwDrive.getName())) {
            sb.append(": ");
            driveNameStr = hwDrive.getName();
            sb.append(driveNameStr);
        }
        if (deviceServerCBModel.getSelectedItem() != null) {
            sb.append(I18n.get("TabTree._Client_"));
            sb.append(deviceServerCBModel.getSelectedItem().getName());
            sb.append(")");
        }
        if (changed || changedSms) {
            // Every changed store is flagged as a configuration change, and disk store drives also
            // get the change mode. Other drive types ask first, because tasks may be stopped; No
            // (1) or closing the prompt aborts.
            boolean show = hwDrive.getDriveType() != null && !hwDrive.getDriveType().isDiskStore();
            hwDrive.setConfigDrive(Boolean.TRUE);
            hwDrive.setDsDriveMode(hwDrive.getDriveType() != null && hwDrive.getDriveType().isDiskStore() ? DSDriveMode.CHANGE_DS_DRIVE : DSDriveMode.NONE);
            if (show) {
                int answer = JOptionPane.showConfirmDialog(null, I18n.get("DriveDialog.Message.TasksWillBeStopped", Integer.valueOf(isNewDrive ? 1 : 0)),
                        I18n.get("Common.Title.Confirm"), JOptionPane.YES_NO_OPTION);
                if (answer == 1 || answer == JOptionPane.CLOSED_OPTION) {
                    this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return false;
                }
            }
        }

        String child = sb.toString();
        boolean success = false;
        success = storeHwDrive(hwDrive, child, isNewDrive, changeDriveGroup);
        if (success) {
            if (this.dataStoreFrame != null) {
                if (this.dataStoreFrame.getDataStore() != null) {
                    this.dataStoreFrame.fillDrivesTable();
                }
            }
            // The changed flag is cleared only after a successful store, so OK or Apply after a
            // failed store writes again.
            changed = false;
        }
        this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return success;
    }

    /**
     * On a Linux device server, a device of the form "/dev/st" plus digits is rejected. Example:
     * "/dev/st0" is refused, "/dev/nst0" passes.
     */
    private boolean checkDrivePath() {
        String device = getDrivePanel().getDevice().getText().trim();
        Clients deviceServer = deviceServerCBModel.getSelectedItem();
        if (deviceServer != null && deviceServer.getOperatingSystemType() == OperatingSystemType.LINUX) {
            if (device != null && device.matches("/dev/st[0-9]*")) {
                String title = I18n.get("DriveDialog.Title.InvalidDrivePath");
                String message = I18n.get("DriveDialog.Message.InvalidDrivePathP1", device);
                JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.ERROR_MESSAGE);
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
        }
        return true;
    }

    /**
     * True only when both groups are known and their ids differ.
     */
    private boolean checkMovedToOtherGroup() {
        if (driveGroup != null && originalDriveGroup != null) {
            return driveGroup == null ? false : !driveGroup.getId().equals(originalDriveGroup.getId());
        }
        return false;
    }

    /**
     * Inserts new drives and updates existing ones. A failure is sorted into a duplicate device on
     * the client, a duplicate drive number (the next free number is suggested and written into the
     * field), a message passed through to the user, or the generic handler, and false is returned.
     * On success the returned drive replaces _hwDrive, polling restarts, the group is retyped if
     * requested and the active tree is refreshed.
     */
    private boolean storeHwDrive(final HwDrives hwDrive, final String child, final boolean isNewDrive, final boolean changeDriveGroup) {
        HwDrives updatedDrive = null;
        try {
            if (isNewDrive) {
                updatedDrive = getDataAccess().insertHwDrive(hwDrive);
            } else {
                updatedDrive = getDataAccess().getHwDrivesDao().update(hwDrive);
            }
        } catch(ServiceException e) {
            String message = e.getMessage();
            if (Strings.CS.contains(message, "violates unique constraint \"hw_drives_client_id_device_key\"")) {
                Clients actClient = deviceServerCBModel.getSelectedItem();
                String actDevice = getDrivePanel().getDevice().getText();
                JXOptionPane.showMessageDialog(this, I18n.get("DriveDialog.Message.DeviceNotUnique", actDevice, actClient.getDisplayLabel()),
                        I18n.get("DriveDialog.Message.ConsistencyCheck"), JXOptionPane.ERROR_MESSAGE);
                getDrivePanel().getDevice().requestFocus();
            } else if (e.getLogMessage() == OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY) {
                // Example: if drive number 12 already exists and the server reports 15 as next
                // free, the message names 15 and the field is set to 15.
                Long nextUnusedDriveNum = getDataAccess().getCheckNextId(-1L);
                String msg = MessageFormat.format(I18n.get("DriveDialog.Message.ErrorSavingDriveData"), nextUnusedDriveNum);
                JXOptionPane.showMessageDialog(this, msg, I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
                getDrivePanel().getDriveNumber().setText(String.valueOf(nextUnusedDriveNum));
                getDrivePanel().getDriveNumber().requestFocus();
            } else if (OperationNotPossibleException.ONPMessage.PASS_THROUGH.equals(e.getLogMessage())
                    || OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING.equals(e.getLogMessage())) {
                JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
            } else {
                ExceptionHandler.handleException(e);
            }
            return false;
        }
        if (updatedDrive != null) {
            _hwDrive = updatedDrive;
            labelTimer.restart();
            if (changeDriveGroup) {
                DriveTypes type = (DriveTypes) driveTypeCBModel.getSelectedItem();
                getDataAccess().updateHwDriveTypByGrpId(driveGroup.getId(), type.getName());
            }
            CenterArea.getInstance().refreshTreeOfActiveTab();
        }
        return updatedDrive != null;
    }

    private HwDrives populateHwDrive() {

        HwDrives hwDrive = new HwDrives();
        // A new object is built instead of editing _hwDrive, so fields not set here or by the
        // credentials panel keep their defaults.
        hwDrive.setId(SEPUtils.toLong(getDrivePanel().getDriveNumber().getText()));
        hwDrive.setDevice(getDrivePanel().getDevice().getText());

        StringLabelModelClass label = (StringLabelModelClass) getDrivePanel().getDeviceBlockSizeCB().getSelected();
        // The first word of the selected block size label is decoded back into a number. Example:
        // a label starting "65536 " gives 65536. A blank label or the zero-size entry stores 0; an
        // undecodable word leaves the size unset.
        if (label != null && StringUtils.isNotBlank(label.getDisplayLabel()) && !Strings.CS.equals(label.getDisplayLabel(), I18n.get("DrivePanel.Label.BlockSize.0"))) {
            String[] parts = StringUtils.split(label.getDisplayLabel(), " ", 2);
            assert (parts != null);
            assert (parts.length > 0);
            try {
                Long blockSize = Long.decode(parts[0]);
                hwDrive.setBlockSize(blockSize);
            } catch (NumberFormatException e) {
                // do nothing
            }
        } else {
            hwDrive.setBlockSize(0L);
        }
        if (_hwDrive != null) {
            hwDrive.setDefaultBlockSize(_hwDrive.getDefaultBlockSize());
        }

        hwDrive.setClient(deviceServerCBModel.getSelectedItem());
        hwDrive.setDriveType(driveTypeCBModel.getSelectedItem());
        if (dataStoreCBModel.getSelectedItem() != null) {
            hwDrive.setDataStore(dataStoreCBModel.getSelectedItem().getName());
        }
        // Side effect: the in-use checks that run after this point in Apply see the current
        // loader.
        loaderCB_num = loaderCBModel.getSelectedItem();

        if (getDrivePanel().getLoaderCB().getSelected() == null) {
            hwDrive.setLoaderNum(null);
        }
        else {
            hwDrive.setLoaderNum((((HwLoaders) getDrivePanel().getLoaderCB().getSelected()).getId()));
        }

        // Compression is true only when the text equals the yes label, ignoring case.
        hwDrive.setCompress(getDrivePanel().getCompress().getText().equalsIgnoreCase(JXOptionPane.YES_LABEL));
        // The group field follows the combo from here on, which the later type check in Apply
        // relies on.
        driveGroup = (DriveGroups) getDrivePanel().getDriveGroupCB().getSelected();
        hwDrive.setGroup(driveGroup);
        hwDrive.setSmsCnts(SEPUtils.toLong(getDrivePanel().getSms().getValue().toString()));
        // If no value in DriveName field, null is stored

        if (getDrivePanel().getDriveName().getText().length() > 0) {
            // The name is passed through StringControl.standardStringFilter before storing; an
            // empty field stores null.
            String str = StringControl.standardStringFilter(getDrivePanel().getDriveName().getText());
            hwDrive.setName(str);
        }
        else {
            hwDrive.setName(null);
        }

        // If no value in DriveNoInLoader field, null is stored
        if (getDrivePanel().getDriveNoInLoader().getText().length() > 0) {
            hwDrive.setLoaderDrive(SEPUtils.toLong(getDrivePanel().getDriveNoInLoader().getText()));
        }
        else {
            hwDrive.setLoaderDrive(null);
        }

        hwDrive.setPath(getDrivePanel().getPath().getText());

        // Without a data store, a block size left unset by a failed parse becomes 0; with a data
        // store it stays unset.
        DataStores datastore = dataStoreCBModel.getSelectedItem();
        if (datastore == null) {
            if (hwDrive.getBlockSize() == null) {
                hwDrive.setBlockSize(0L);
            }
        }

        String sMediaTimeout = getOptionPanel().getMediaTimeout().getValue().toString();
        if (sMediaTimeout.length() > 0) {
            hwDrive.setMediaTimeout(SEPUtils.toLong(sMediaTimeout));
        }
        else {
            hwDrive.setMediaTimeout(null);
        }

        hwDrive.setEjectFlag(getOptionPanel().getEjectFlagCB().getSelectedItem().equals(JXOptionPane.YES_LABEL));

        // If no value in text field, null is stored
        if (getOptionPanel().getMountCmd().getText().length() > 0) {
            hwDrive.setMountCmd(getOptionPanel().getMountCmd().getText());
        }
        else {
            hwDrive.setMountCmd(null);
        }
        if (getOptionPanel().getUmountCmd().getText().length() > 0) {
            hwDrive.setUmountCmd(getOptionPanel().getUmountCmd().getText());
        }
        else {
            hwDrive.setUmountCmd(null);
        }
        if (getOptionPanel().getEjectCmd().getText().length() > 0) {
            hwDrive.setEjectCmd(getOptionPanel().getEjectCmd().getText());
        }
        else {
            hwDrive.setEjectCmd(null);
        }
        if (getOptionPanel().getDevicePath().getText().length() > 0) {
            hwDrive.setDevicePath(getOptionPanel().getDevicePath().getText());
        }
        else {
            hwDrive.setDevicePath(null);
        }

        // The access mode is converted from the combo's selection through
        // HwDriveAccessMode.fromString.
        hwDrive.setAccessMode(HwDriveAccessMode.fromString((String) drivePanel.getCbAccessMode().getSelectedItem()));
        hwDrive.setOptions(getDrivePanel().getTFOptions().getText());
        String YES = I18n.get("Label.Yes");
        // Encryption capability is read back from the displayed yes or no text.
        hwDrive.setEncryptionCapable(YES.equals(getDrivePanel().getTfEncryptionCapable().getText()));

        // The stored passwords are carried over; Apply replaces them when the user changed the
        // password.
        if (_hwDrive != null) {
            hwDrive.setEncryptionPassword(_hwDrive.getEncryptionPassword());
            hwDrive.setPreviousPassword(_hwDrive.getPreviousPassword());
        }
        // The credentials panel writes its selection into the new object, given the loaded drive
        // for comparison.
        getCredentialsPanel().fillModel(hwDrive, _hwDrive);
        return hwDrive;
    }

    private boolean checkIfPathforDiskCangeGiven() {
        // Drive types passing isDiskChange need a non-blank path for the changeable media.
        DriveTypes driveType = (DriveTypes) driveTypeCBModel.getSelectedItem();
        if (driveType != null && driveType.isDiskChange()) {
            String changeableMediaPath = getDrivePanel().getPath().getText().trim();
            if (changeableMediaPath.length() == 0) {
                JXOptionPane.showMessageDialog(this,
                        I18n.get("DriveDialog.Message.PleaseEnterAPathForChangeableMedia"),
                        I18n.get("Label.Drive"),
                        JXOptionPane.ERROR_MESSAGE
                );
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
        }
        return true;
    }

    private boolean checkMandantoryDiskStoreFields() {
        // A disk store drive needs a selected data store and a non-blank path, except for the two
        // store types tested in isHPE, which need no path.
        DriveTypes driveType = (DriveTypes) driveTypeCBModel.getSelectedItem();
        String path = getDrivePanel().getPath().getText().trim();

        if (driveType != null && driveType.isDiskStore()) {
            DataStores dataStore = dataStoreCBModel.getSelectedItem();
            if (dataStore == null) {
                JXOptionPane.showMessageDialog(this,
                        I18n.get("DriveDialog.Message.PleaseSelectADataStoreName"),
                        I18n.get("Label.Drive"),
                        JXOptionPane.ERROR_MESSAGE
                );
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            } else {
                boolean isHPE = dataStore.getType() != null && (dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore());
                if(!isHPE) {
                    if (path == null || path.isEmpty()) {
                        JXOptionPane.showMessageDialog(this,
                                I18n.get("DriveDialog.Message.PleaseEnterAPathForDataStore"),
                                I18n.get("Label.Drive"),
                                JXOptionPane.ERROR_MESSAGE
                        );
                        this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean checkIfDeviceNameGiven() {
        // An empty device text is rejected; whitespace-only text was already caught by
        // checkDeviceIsProperFilled.
        String device = getDrivePanel().getDevice().getText();
        if (device.equals("")) {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("DriveDialog.Message.PleaseEnterADeviceNameFirst"),
                    I18n.get("Label.Drive"),
                    JXOptionPane.ERROR_MESSAGE
            );
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        return true;
    }

    private boolean checkValidSmsChannelValue() {
        // The SMS channel count must be neither empty nor 0.
        String sSms = getDrivePanel().getSms().getValue().toString();
        if (!sSms.equals("") && !sSms.equals("0")) {
            return true;
        }
        else {
            // We need a valid value for SmsChannels, so we show a warning
            // and set the focus on the SmsChannels textfield.
            JXOptionPane.showMessageDialog(this,
                    I18n.get("DriveDialog.Message.PleaseCorrectSmsCannelValue"),
                    I18n.get("Label.Drive"),
                    JXOptionPane.ERROR_MESSAGE
            );
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
    }

    private boolean checkValidSplitChannelValues() {
        // The two reserved subsets together may not exceed the SMS channel count, with blank
        // subsets counting as 0. Example: 4 channels with subsets 3 and 2 give 5, which fails.
        if (getDrivePanel().getSplitChannelsPanel().isVisible()) {
            int sms = (int) getDrivePanel().getSms().getValue();
            String sFirstSubset = getDrivePanel().getSplitChannelsPanel().getTfReserveSubset1().getText();
            String sSecondSubset = getDrivePanel().getSplitChannelsPanel().getTfReserveSubset2().getText();
            int firstSubset = (StringUtils.isNotBlank(sFirstSubset)) ? Integer.parseInt(sFirstSubset) : 0;
            int secondSubset = (StringUtils.isNotBlank(sSecondSubset)) ? Integer.parseInt(sSecondSubset) : 0;

            return firstSubset + secondSubset <= sms;
        } else {
            // split channel panel not visible -> no restrictions
            return true;
        }
    }

    private boolean checkMustChangeDriveGroup(final DriveTypes storedTyp) {
        int answer;
        // Asks whether the whole group should take the newly selected type, naming the old and new
        // type labels; only Yes returns true.
        answer = JXOptionPane.showConfirmDialog(this,
                I18n.get("DriveDialog.Message.ChangedDriveType", storedTyp.getDisplayLabel(), ((DriveTypes) driveTypeCBModel.getSelectedItem()).getDisplayLabel()),
                I18n.get("DriveDialog.Dialog.ChangeDriveGroup"),
                JXOptionPane.YES_NO_OPTION
        );
        return answer == JXOptionPane.YES_OPTION;
    }

    private boolean checkIfCorrectDriveType(final DriveTypes storedTyp) {
        // A group without drives or type imposes no type; otherwise the names must match.
        if (storedTyp == null) {
            return true;
        }
        DriveTypes driveType = (DriveTypes) driveTypeCBModel.getSelectedItem();
        return storedTyp.getName() == "" || storedTyp.getName().equals(driveType.getName());
    }

    private void checkMustChangeInternalLoaderDrive() {
        // An unparsable index becomes -1. When more than one drive shares the name and their index
        // differs from the typed one, the user may adopt it. Example: typed 2 while the named
        // drives use 1; Yes sets the field to "1".
        String actLoaderDrive = getDrivePanel().getDriveNoInLoader().getText();
        int typedDriveInLoader = -1;
        try {
            typedDriveInLoader = Integer.parseInt(actLoaderDrive);
        } catch (NumberFormatException e) {
            // this case is filtered
        }
        String actDriveName = getDrivePanel().getDriveName().getText();
        DriveData dd = getAssignedDriveInLoader(actDriveName);
        if (dd.getUsedCount() > 1 && dd.getAssignedDriveInLoader() > -1 && typedDriveInLoader != dd.getAssignedDriveInLoader()) {
            int answer;
            String expression;
            expression = I18n.get("DriveDialog.Message_GivenValue_ForLoaderDrive", typedDriveInLoader)
                    + I18n.get("DriveDialog.Message_ForDrive_DriveNumIsUsed", actDriveName, dd.getAssignedDriveInLoader())
                    + I18n.get("DriveDialog.Message_InternalNoMustConcur");
            answer = JXOptionPane.showOptionDialog(this,
                    expression,
                    I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                    JXOptionPane.YES_NO_OPTION,
                    JXOptionPane.QUESTION_MESSAGE,
                    null,
                    new Object[] { JXOptionPane.YES_LABEL, JXOptionPane.NO_LABEL },
                    JXOptionPane.NO_LABEL);
            if (answer == JXOptionPane.YES_OPTION) {
                getDrivePanel().getDriveNoInLoader().setText(Long.valueOf(dd.getAssignedDriveInLoader()).toString());
            }
        }
    }

    private boolean checkIfTypedDriveInLoader() {
        // Same condition as checkMustChangeInternalLoaderDrive, evaluated first so the prompt is
        // only built when needed; an empty or non-numeric index gives false.
        String driveNoInLoader = getDrivePanel().getDriveNoInLoader().getText();
        int typedDriveInLoader = -1;
        try {
            typedDriveInLoader = Integer.parseInt(driveNoInLoader);
        } catch (NumberFormatException e) {
        }

        if (typedDriveInLoader > -1) {
            String actDriveName = getDrivePanel().getDriveName().getText();
            DriveData dd = getAssignedDriveInLoader(actDriveName);
            return dd.getUsedCount() > 1 && (dd.getAssignedDriveInLoader() > -1 && typedDriveInLoader != dd.getAssignedDriveInLoader());
        }
        return false;
    }

    private boolean checkDeviceAlreadyInUse() {
        // Devices must be UNIQUE per Client.
        if (isDeviceInUse()) {
            Clients actClient = deviceServerCBModel.getSelectedItem();
            String actDevice = getDrivePanel().getDevice().getText();
            JXOptionPane.showMessageDialog(this,
                    I18n.get("DriveDialog.Message.DeviceNotUnique", actDevice, actClient.getDisplayLabel()),
                    I18n.get("DriveDialog.Message.ConsistencyCheck"), JXOptionPane.ERROR_MESSAGE
            );
            getDrivePanel().getDriveNoInLoader().requestFocus();
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return true;
        }
        return false;
    }

    private boolean checkDriveNameAlreadyInUse() {
        // Compares the typed name with the names collected by fillDriveVectors, which exist only
        // for new drives.
        String actDriveName = getDrivePanel().getDriveName().getText();
        if (actDriveName != null && actDriveName.length() > 0) {
            if (usedDriveNamesVector.contains(actDriveName)) {
                // Drive name already in use, we give a warning,
                // set the focus to the drive name field
                // and return without applying any changes.
                JXOptionPane.showMessageDialog(this,
                        I18n.get("DriveDialog.Message.DriveNameAlreadyInUse", actDriveName),
                        I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                        JXOptionPane.ERROR_MESSAGE
                );
                getDrivePanel().getDriveName().requestFocus();
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return true;
            }
        }
        return false;
    }

    private boolean checkLoaderDriveIsInUse() {
        // Skipped with shared drives. The message names the index and the loader.
        if (!sharedDriveOption) {
            if (isLoaderDriveInUse()) {
                String actLoaderDrive = getDrivePanel().getDriveNoInLoader().getText();
                HwLoaders actLoaderNum = (HwLoaders) loaderCBModel.getSelectedItem();
                JOptionPane.showMessageDialog(this,
                        I18n.get("DriveDialog.Message_DriveNumber_InLoader", actLoaderDrive, actLoaderNum.getDisplayLabel())
                                + I18n.get("DriveDialog.Message_AlreadyInUse_EnterDifferentNumber"),
                        I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                        JOptionPane.ERROR_MESSAGE
                );
                getDrivePanel().getDriveNoInLoader().requestFocus();
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return true;
            }
        }
        return false;
    }

    private boolean checkActDriveNumberIsInUse() {
        // An unparsable number becomes 0 and is written back into the field before the lookup;
        // without shared drives, a number found in usedDriveNumsVector is refused.
        int actDriveNumber = 0;
        try {
            actDriveNumber = Integer.parseInt(getDrivePanel().getDriveNumber().getText());
        } catch (NumberFormatException e) {
            // already filtered
        }
        getDrivePanel().getDriveNumber().setText(String.valueOf(actDriveNumber));
        if (!sharedDriveOption) {
            if (usedDriveNumsVector.contains(String.valueOf(actDriveNumber))) {
                JXOptionPane.showMessageDialog(this,
                        I18n.get("DriveDialog.JLabel_Drive_number") + " " +
                                actDriveNumber
                                + I18n.get("DriveDialog.Message_AlreadyInUse_EnterDifferentNumber"),
                        I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                        JXOptionPane.ERROR_MESSAGE
                );
                getDrivePanel().getDriveNumber().requestFocus();
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return true;
            }
        }
        return false;
    }

    private boolean checkActDriveNumberIsProperFilled() {
        // The number must parse as an int; it is only parsed here, not kept.
        try {
            Integer.parseInt(getDrivePanel().getDriveNumber().getText());
        } catch (NumberFormatException ex) {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("DriveDialog.Message_InvalidDriveNo_TypeANumber", 0),
                    I18n.get("Label.Drive"),
                    JXOptionPane.ERROR_MESSAGE
            );
            getDrivePanel().getDriveNumber().requestFocus();
            this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        return true;
    }

    private boolean checkActDriveNumberIsValid() {
        // Only disk store types are checked. Example: with minDriveNum 3, number 2 is refused;
        // with -1 every parsed number passes. A non-numeric number fails without a message.
        DriveTypes driveType = (DriveTypes) getDrivePanel().getDriveTypeCB().getSelected();
        if (driveType != null && driveType.isDiskStore()) {
            try {
                int driveNum = Integer.parseInt(getDrivePanel().getDriveNumber().getText());
                if (driveNum >= minDriveNum) {
                    return true;
                } else {
                    JXOptionPane.showMessageDialog(this,
                            I18n.get("DriveDialog.Message_InvalidDriveNo_TooLow", 0, null, minDriveNum),
                            I18n.get("Label.Drive"),
                            JXOptionPane.ERROR_MESSAGE
                    );
                    getDrivePanel().getDriveNumber().requestFocus();
                    this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return false;
                }
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        return true;
    }

    private boolean checkLoaderDriveIsProperFilled() {
        // With no loaded drive, a stored drive under the typed number that belongs to a data store
        // passes at once. Otherwise, with a loader selected and the index field visible and
        // enabled, the index must parse as an int.
        HwDrives drive = _hwDrive;
        final Long driveNum = SEPUtils.toLong(getDrivePanel().getDriveNumber().getText());
        if (drive == null) {
            drive = getDataAccess().getHwDrive(driveNum);
            if (drive == null || drive.getDataStore() == null) {
                // do nothing
            } else {
                return true;
            }
        }
        HwLoaders loader = (HwLoaders) getDrivePanel().getLoaderCB().getSelected();
        if (loader != null) {
            String driveNoInLoader = getDrivePanel().getDriveNoInLoader().getText();
            try {
                if (getDrivePanel().getDriveNoInLoader().isVisible() && getDrivePanel().getDriveNoInLoader().isEnabled()) {
                    Integer.parseInt(getDrivePanel().getDriveNoInLoader().getText());
                }
            }
            catch (NumberFormatException ex) {
                JXOptionPane.showMessageDialog(this,
                        I18n.get("DriveDialog.Message_InvalidDriveNo_TypeANumber", 1, driveNoInLoader),
                        I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                        JXOptionPane.ERROR_MESSAGE
                );
                getDrivePanel().getDriveNoInLoader().requestFocus();
                this.getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
        }
        return true;
    }

    private boolean checkDeviceIsProperFilled() {
        // Whitespace-only devices are rejected, and so is any "?", such as the one
        // fillWithNewValues writes as a placeholder.
        String checkDevice = getDrivePanel().getDevice().getText().trim();
        if (checkDevice.isEmpty()) {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("DriveDialog.Message.PleaseEnterADevice"),
                    I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                    JXOptionPane.ERROR_MESSAGE
            );
            getDrivePanel().getDevice().requestFocus();
            return false;
        }
        if (checkDevice.contains("?")) {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("DriveDialog.Message_DeviceInvalid_WrongChar", checkDevice),
                    I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                    JXOptionPane.ERROR_MESSAGE
            );
            getDrivePanel().getDevice().requestFocus();
            return false;
        }
        return true;
    }

    private boolean checkDriveTypeIsProperFilled() {
        // A drive type must be selected before anything is stored.
        DriveTypes driveType = (DriveTypes) getDrivePanel().getDriveTypeCB().getSelected();
        if (driveType == null) {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("DriveDialog.Message.PleaseSelectDriveType"),
                    I18n.get("DriveDialog.Message.DriveConsistencyCheck"),
                    JXOptionPane.ERROR_MESSAGE
            );
            getDrivePanel().getDriveTypeCB().requestFocus();
            return false;
        }
        return true;
    }

    // Calls the DeleteDialog so that the currently selected drive
    // can be deleted.
    private void Delete_actionPerformed(final java.awt.event.ActionEvent event) {
        // The drive is reloaded by number for the delete dialog. When its callback reports true,
        // the frame's drive table or the active tree is refreshed and this dialog closes; the
        // cursor is reset either way.
        pressedButton = "DELETE";
        this.getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final Long driveNum = SEPUtils.toLong(getDrivePanel().getDriveNumber().getText());
        HwDrives drive = connection.getAccess().getHwDrive(driveNum);
        DeleteDialog deleteDialog = new DeleteDialog(this, drive, connection, (e, value) -> {
            if (Boolean.TRUE.equals(value)) {
                if (dataStoreFrame != null && dataStoreFrame.getDataStore() != null) {
                    dataStoreFrame.fillDrivesTable();
                } else {
                    CenterArea.getInstance().refreshTreeOfActiveTab();
                }
                doDisposeAction();
            }
            getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        });
        deleteDialog.setVisible(true);
    }

    // Calls the doDisposeAction()-Method, sets the button pressed accordingly.
    private void Cancel_actionPerformed(final java.awt.event.ActionEvent event) {
        // Closes without storing; unsaved edits are dropped.
        pressedButton = "CANCEL";
        doDisposeAction();
    }

    /**
     * Device, compression and SMS are checked first as independent tests; the other fields form
     * one else-if chain. Consuming an event keeps the typed character out of the field.
     */
    private class SymKey extends KeyAdapter {
        @Override
        public void keyTyped(final KeyEvent event) {
            Object object = event.getSource();
            if (object == null) {
                return;
            }
            if (object.equals(getDrivePanel().getDevice())) {
                changed_keyTyped(event);
            }
            if (object.equals(getDrivePanel().getCompress())) {
                changed_keyTyped(event);
            }
            if (object.equals(getDrivePanel().getSms())) {
                sms_keyTyped(event);
                changed_keyTyped(event);
            }
            if (object.equals(getDrivePanel().getDriveNumber())) {
                actDriveNumber_keyTyped(event);
            }
            else if (object.equals(getDrivePanel().getDriveNoInLoader())) {
                loaderDrive_keyTyped(event);
            }
            else if (object.equals(getDrivePanel().getDriveName())) {
                driveName_keyTyped(event);
            }
            else if (object.equals(getDrivePanel().getPath())) {
                changed_keyTyped(event);
            }
            else if (object.equals(getDrivePanel().getTFOptions())) {
                changed_keyTyped(event);
            }
            else if (object.equals(getOptionPanel().getMediaTimeout())) {
                changed_keyTyped(event);
            }
            else if (object.equals(getOptionPanel().getMountCmd())) {
                changed_keyTyped(event);
            }
            else if (object.equals(getOptionPanel().getUmountCmd())) {
                changed_keyTyped(event);
            }
            else if (object.equals(getOptionPanel().getEjectCmd())) {
                changed_keyTyped(event);
            }
            else if (object.equals(getOptionPanel().getDevicePath())) {
                changed_keyTyped(event);
            }
            else if (object.equals(getOptionPanel().getMediaTimeout())) {
                changed_keyTyped(event);
            }
            else if (object.equals(getDrivePanel().getTfEncryptionPassword())) {
                password_keyTyped(event);
            }
            else if (object.equals(getDrivePanel().getTfRepeatPassword())) {
                password_keyTyped(event);
            }
            else if (object.equals(getDrivePanel().getSplitChannelsPanel().getTfReserveSubset1())) {
                changed = true;
            }
            else if (object.equals(getDrivePanel().getSplitChannelsPanel().getTfReserveSubset2())) {
                changed = true;
            }
        }

        /**
         * Runs on release, when the field already holds the new digit, so the generated device
         * name uses the current number.
         */
        @Override
        public void keyReleased(final KeyEvent event) {
            Object object = event.getSource();
            if (object == getDrivePanel().getDriveNumber()) {
                actDriveNumber_keyReleased(event);
            }
        }
    }

    private void password_keyTyped(final KeyEvent event) {
        // Deferred with invokeLater so both fields already contain the typed character. A mismatch
        // disables OK and shows the error message; a match enables OK again if the dialog is
        // writable.
        changed = true;
        SwingUtilities.invokeLater(() -> {
            String pw = String.valueOf(getDrivePanel().getTfEncryptionPassword().getPassword());
            String repeat = String.valueOf(getDrivePanel().getTfRepeatPassword().getPassword());
            boolean matches = false;
            if (StringUtils.isBlank(pw) && StringUtils.isBlank(repeat)) {
                matches = true;
            } else if (StringUtils.isNotBlank(pw)) {
                matches = pw.equals(repeat);
            }
            if (matches) {
                getButtonPanel().getButtonOk().setEnabled(canWrite);
                getDrivePanel().setMessage(null, null);
            }
            else {
                getButtonPanel().getButtonOk().setEnabled(false);
                getDrivePanel().setMessage(I18n.get("DrivePanel.Message.PasswordMismatch"), ImageRegistry.getInstance().getImageIcon("error"));
            }
        });
    }

    void driveName_keyTyped(final KeyEvent event) {
        // Refuses characters StringControl.umlautStringControl reports and the underscore. Once 32
        // characters are present, only backspace passes.
        final int i = getDrivePanel().getDriveName().getText().length();
        final char c = event.getKeyChar();
        boolean invalidChar = StringControl.umlautStringControl(c) || c == '_';
        if (!invalidChar && (i < 32 || c == KeyEvent.VK_BACK_SPACE)) {
            changed = true;
        }
        else {
            event.consume();
        }
    }

    void sms_keyTyped(final KeyEvent event) {
        // Digits are accepted only while the value text is shorter than two characters. Example:
        // with "12" shown, another digit is refused, while backspace or delete still pass.
        final int i = getDrivePanel().getSms().getValue().toString().length();
        final char c = event.getKeyChar();
        if (c >= '0' && c <= '9' && i < 2
                || c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE) {
            changed = true;
        }
        else {
            event.consume();
        }
    }

    void actDriveNumber_keyTyped(final KeyEvent event) {
        // Only digits, backspace and delete reach the number field; each marks the dialog changed.
        final char c = event.getKeyChar();
        if (c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE) {
            changed = true;
        }
        else if (c >= '0' && c <= '9') {
            changed = true;
        }
        else {
            event.consume();
        }
    }

    // Updates the generated device name when the drive number changes.
    void actDriveNumber_keyReleased(final KeyEvent event) {
        // Example for a disk store drive: device "DS@ds1_9" and new number "12" give "DS@ds1_12".
        // A device without an underscore after the first character is kept as it is. Disk types
        // get the localized disk name built from the number.
        DriveTypes s = driveTypeCBModel.getSelectedItem();
        if (s == null) {
            return;
        }

        if (s.isDiskStore()) {
            String device = getDrivePanel().getDevice().getText();
            String drivenum = getDrivePanel().getDriveNumber().getText().trim();
            int lastIndex = device.lastIndexOf("_"); // $NON-NLS-1$
            if (lastIndex > 0) {
                device = device.substring(0, lastIndex + 1) + drivenum;
            }
            getDrivePanel().getDevice().setText(device);
        } else if (s.isDisk()) {
            getDrivePanel().getDevice().setText(I18n.get("DriveDialog.Textfield_disk", getDrivePanel().getDriveNumber().getText().trim()));
        }
    }

    void loaderDrive_keyTyped(final KeyEvent event) {
        // Only digits, backspace and delete reach the loader index field.
        final char c = event.getKeyChar();
        if (c >= '0' && c <= '9' || c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE) {
            changed = true;
        }
        else {
            event.consume();
        }
    }

    void changed_keyTyped(final KeyEvent event) {
        // Shared handler for plain edits: marks the dialog changed and rechecks whether OK and
        // Apply may be enabled.
        changed = true;
        checkEnableOfOkAndApplyButton();
    }

    /**
     * Each combo's isEvent test runs independently, so a single event reaches every handler whose
     * combo claims it.
     */
    class SymItem implements java.awt.event.ItemListener {
        @Override
        public void itemStateChanged(final java.awt.event.ItemEvent event) {
            Object object = event.getSource();

            if (getDrivePanel().getLoaderCB().isEvent(event)) {
                loaderCB_itemStateChanged(event);
            }

            if (getDrivePanel().getDriveTypeCB().isEvent(event)) {
                driveTypeCB_itemStateChanged(event);
            }

            if (getDrivePanel().getDeviceServerCB().isEvent(event)) {
                clientCB_itemStateChanged(event);
            }

            if (getDrivePanel().getDriveGroupCB().isEvent(event)) {
                driveGroupCB_itemStateChanged(event);
            }

            if (getDrivePanel().getDeviceBlockSizeCB().isEvent(event)) {
                deviceBlockSizeCB_itemStateChanged(event);
            }

            if (object == (getOptionPanel().getEjectFlagCB())) {
                ejectFlagCB_itemStateChanged(event);
            }
            if (getDrivePanel().getDataStoreCB().isEvent(event)) {
                dataStoreCB_itemStateChanged(event);
            }
            if (getDrivePanel().getCbAccessMode().isEvent(event)) {
                accessModeCB_itemStateChanged(event);
            }
        }
    }

    private void accessModeCB_itemStateChanged(final ItemEvent event) {
        // Only the selected half of the change marks an edit, not the deselection of the old item.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            changed = true;
        }
    }

    private void deviceBlockSizeCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            changed = true;
        }
    }

    // Calls the ClientBrowserDialog, in which a path can be selected.
    public void cliBroButton_actionPerformed(final java.awt.event.ActionEvent event) {
        // Only with a named device server: the data store browser opens at the current path,
        // preset with the credentials of the drive or of the store's first drive. A cancelled or
        // empty choice returns without changes; a different path marks the dialog changed.
        Clients client = (Clients) getDrivePanel().getDeviceServerCB().getSelected();
        String path = getDrivePanel().getPath().getText();

        if (client != null && client.getName().length() > 0) {
            // Now we show a browsing dialog for looking after
            // existing paths.
            ClientBrowserDialog dialog = new ClientBrowserDialog(this, client, path, getServerConnection(), BrowserMethods.BrowserType.DATASTORE_BROWSER);
            HwDrives drive = _hwDrive;
            if (drive != null && StringUtils.isNotBlank(drive.getDataStore()) && !isFirstDrive()) {
                drive = getFirstDrive();
            }
            if (drive != null && drive.getCredentialId() != null) {
                dialog.getPanelBrowser().setCredentialsIdByPath(StringUtils.EMPTY, drive.getCredentialId());
            }
            dialog.setVisible(true);
            BrowserDto retVal = dialog.getBrowserDto();

            // The browser dialog returns a String which contains the
            // selected path.
            if (retVal == null || StringUtils.isBlank(retVal.getSelectedElements()) || !retVal.isOk()) {
                return;
            }
            String selected = retVal.getSelectedElements();
            if (!Strings.CS.equals(path, selected)) {
                path = selected;
                changed = true;
            }
        }
        getDrivePanel().getPath().setText(path);
        if (changed) {
            checkEnableOfOkAndApplyButton();
        }
    }

    // Print-method.
    private void Print_actionPerformed(final java.awt.event.ActionEvent event) {
        // Hides the button panel so it is not printed, then paints the whole dialog at 85 percent
        // on a single page. A cancelled print dialog shows the panel again and returns.
        this.getButtonPanel().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        this.getButtonPanel().setVisible(false);

        PrinterJob job = PrinterJob.getPrinterJob();
        String jobName = getName();
        job.setJobName(jobName);
        job.setPrintable((pg, pf, pageNum) -> {
            if (pageNum > 0) {
                return Printable.NO_SUCH_PAGE;
            }

            Graphics2D g2 = (Graphics2D) pg;
            g2.translate(pf.getImageableX(), pf.getImageableY());
            g2.scale(0.85, 0.85);
            paintAll(g2);

            return Printable.PAGE_EXISTS;
        });

        if (!job.printDialog()) {
            this.getButtonPanel().setVisible(true);
            return;
        }

        try {
            job.print();
        }
        catch (PrinterException ex) {
            ex.printStackTrace(System.err);
        }

        this.getButtonPanel().setVisible(true);
        this.getButtonPanel().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void loaderCB_itemStateChanged(final java.awt.event.ItemEvent event) {
        // A blank (null) or virtual loader clears and locks the index field; the eject flag stays
        // editable only with no loader. A real loader shows the stored index of the drive under
        // the current number, or "?" when there is none, plus the drive identifier when known. The
        // virtual loader also selects the disk hard type.
        if (loaderCBModel == null) {
            return;
        }

        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            changed = true;
            HwLoaders selected = loaderCBModel.getItem(event);
            if (selected == null || selected.getId().equals(VIRTUAL_LOADER.getId())) {

                getDrivePanel().getDriveNoInLoader().setText(StringUtils.EMPTY);
                getDrivePanel().getDriveNoInLoader().setEditable(false);
                getDrivePanel().getDriveNoInLoader().setEnabled(false);
                getDrivePanel().getLoaderDriveLabel().setEnabled(false);

                getDrivePanel().getDriveNoInLoader().setToolTipText("");

                final boolean b = selected == null;

                getOptionPanel().getEjectFlagCB().setEnabled(b && canWrite);
                getOptionPanel().getEjectFlagLabel().setEnabled(b && canWrite);
            }
            else {
                getDrivePanel().getDriveNoInLoader().setText("?");
                Long driveNum = SEPUtils.toLong(getDrivePanel().getDriveNumber().getText());
                HwDrives drive = getDataAccess().getHwDrive(driveNum);
                driveNum = (drive == null) ? null : drive.getLoaderDrive();

                if (driveNum == null) {
                    getDrivePanel().getDriveNoInLoader().setText("?");
                }
                else {
                    getDrivePanel().getDriveNoInLoader().setText(String.valueOf(driveNum));
                }
                getDrivePanel().getDriveNoInLoader().setEditable(canWrite);
                getDrivePanel().getDriveNoInLoader().setEnabled(canWrite);
                getDrivePanel().getLoaderDriveLabel().setEnabled(canWrite);
                if (drive != null && drive.getIdentifier() != null) {
                    drivePanel.getDriveIdentifier().setText(drive.getIdentifier());
                }
                getDrivePanel().getDriveNoInLoader().setToolTipText("0,1,2,3,...");  // NOI18N

                getOptionPanel().getEjectFlagCB().setEnabled(false);
                getOptionPanel().getEjectFlagLabel().setEnabled(false);
            }

            if (selected != null && selected.getId().equals(VIRTUAL_LOADER.getId())) {
                driveTypeCBModel.setSelectedItem("DISK_HARD");
            }
        }
    }

    public void dataStoreCB_itemStateChanged(final java.awt.event.ItemEvent event) {
        // Regenerates the device name from the newly chosen data store.
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            DriveTypes type = (DriveTypes) driveTypeCBModel.getSelectedItem();
            DataStores datastores = (DataStores) dataStoreCBModel.getItem(event);
            switchDeviceFields(type, datastores.getName());
            changed = true;
        }
    }

    public void ejectFlagCB_itemStateChanged(final java.awt.event.ItemEvent event) {
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            changed = true;
        }
    }

    void driveTypeCB_itemStateChanged(final java.awt.event.ItemEvent event) {
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            changed = true;
            driveTypeCB_itemStateChanged_Interaction(event);
        }
    }

    private void clientCB_itemStateChanged(final ItemEvent event) {
        // A new device server resets the command syntaxes to that server's defaults for disk
        // change drives.
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            DriveTypes type = (DriveTypes) driveTypeCBModel.getSelectedItem();
            switchSyntaxFields(type);
            changed = true;
        }
    }

    private void driveGroupCB_itemStateChanged(final ItemEvent iEvent) {
        // Adopts the chosen group and preselects the type of its first drive; a null choice is
        // ignored.
        if (iEvent.getStateChange() == ItemEvent.SELECTED) {
            DriveGroups grpId = (DriveGroups) getDrivePanel().getDriveGroupCB().getItem(iEvent);
            if (grpId == null) {
                return;
            }
            this.driveGroup = grpId;
            DriveTypes typ = grpId.getDrives().isEmpty() ? null : grpId.getDrives().get(0).getDriveType();
            if (typ != null) {
                driveTypeCBModel.setSelectedItem(typ.getDisplayLabel());
            }
            changed = true;
            checkEnableOfOkAndApplyButton();
        }
    }

    private void checkEnableOfOkAndApplyButton() {
        // Deferred so it sees the state after the current event. OK and Apply are enabled for a
        // writable dialog with a group and either an enabled, non-empty path or a disabled path
        // field.
        SwingUtilities.invokeLater(() -> {
            String path = getDrivePanel().getPath().getText();
            boolean pathEnabled = getDrivePanel().getPath().isEnabled();
            DriveGroups driveGroup = (DriveGroups) getDrivePanel().getDriveGroupCB().getSelected();
            if (canWrite && pathEnabled && (path != null && path.length() > 0) && driveGroup != null) {
                getOk().setEnabled(true);
                getApply().setEnabled(true);
            }
            else if (canWrite && !pathEnabled && driveGroup != null) {
                getOk().setEnabled(true);
                getApply().setEnabled(true);
            }
            else {
                getOk().setEnabled(false);
                getApply().setEnabled(false);
            }
        });
    }

    /**
     * Loading starts only once the window is open; initDialog is set afterwards so the syntax
     * reset stays off while loading.
     */
    private class SymWindow extends java.awt.event.WindowAdapter {
        @Override
        public void windowOpened(java.awt.event.WindowEvent event) {
            if (Strings.CS.startsWith(sTitle, I18n.get("DriveDialog.Title.NewDrive"))) {
                getDrivePanel().getDevice().requestFocus();
            }
            else {
                getCancel().requestFocus();
            }

            runOnce();

            initDialog = true;
        }

        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
            doDisposeAction();
        }
    }

    /**
     * Stops the label timer, saves the dialog bounds and disposes the dialog.
     */
    private void doDisposeAction() {
        // Every close path ends here: OK, Cancel, the delete callback and the window close button.
        labelTimer.stop();
        Placer.saveBounds(this);
        dispose();
    }

    void driveTypeCB_itemStateChanged_Interaction(final java.awt.event.ItemEvent event) {
        // The type from the event drives all enable and visibility rules.
        DriveTypes type = driveTypeCBModel.getItem(event);
        updateEnablement(type);
    }

    private void updateEnablement(final DriveTypes type) {
        // Order matters: the device name is generated before the loader and data store switch, and
        // the button recheck comes last.
        switchCommonFields(type);
        switchDeviceFields(type, null);
        switchPathFields(type);
        switchCmdFields(type);
        switchLoaderAndDataStoreFields(type);
        getOptionPanel().getButtonReset().setEnabled(canWrite && type != null && type.isDiskChange());
        switchSyntaxFields(type);
        checkEnableOfOkAndApplyButton();
    }

    private void switchCommonFields(final DriveTypes type) {
        getOptionPanel().getMediaTimeoutLabel().setEnabled(canWrite);
        getOptionPanel().getMediaTimeout().setEnabled(canWrite);
    }

    private void switchPathFields(final DriveTypes type) {
        // Disk store and disk change types restore the buffered path and device path. Other types
        // save a non-blank path to the buffer and clear the fields. Example: switching from a disk
        // change type with path "/mnt/x" to tape and back restores "/mnt/x".
        if (type != null && type.isDiskStore()) {
            getDrivePanel().getPath().setText(_bufferedData.getPath());
            getDrivePanel().getPath().setEnabled(canWrite);
            getDrivePanel().getCliBroButton().setEnabled(canWrite);
            getDrivePanel().getPathLabel().setText(I18n.get("DriveDialog.JLabelPathForDataStore"));
            getDrivePanel().getPathLabel().setEnabled(canWrite);

            getOptionPanel().getDevicePath().setText(_bufferedData.getDevicePath());
            getOptionPanel().getDevicePath().setEnabled(canWrite);
            getOptionPanel().getDevicePathLabel().setEnabled(canWrite);
        } else if (type != null && type.isDiskChange()) {
            getDrivePanel().getPath().setText(_bufferedData.getPath());
            getDrivePanel().getPath().setEditable(canWrite);
            getDrivePanel().getPath().setEnabled(canWrite);
            getDrivePanel().getCliBroButton().setEnabled(canWrite);
            getDrivePanel().getPathLabel().setText(I18n.get("DriveDialog.JLabelPathForChangeableMedia"));
            getDrivePanel().getPathLabel().setEnabled(canWrite);

            getOptionPanel().getDevicePath().setText(_bufferedData.getDevicePath());
            getOptionPanel().getDevicePath().setEditable(canWrite);
            getOptionPanel().getDevicePath().setEnabled(canWrite);
            getOptionPanel().getDevicePathLabel().setEnabled(canWrite);
        } else {
            String text = getDrivePanel().getPath().getText();
            if (text != null && text.trim().length() > 0) {
                _bufferedData.setPath(text);
            }
            getDrivePanel().getPath().setText(StringUtils.EMPTY);
            getDrivePanel().getPath().setEditable(false);
            getDrivePanel().getPath().setEnabled(false);
            getDrivePanel().getCliBroButton().setEnabled(false);
            getDrivePanel().getPathLabel().setText(I18n.get("Label.Path"));
            getDrivePanel().getPathLabel().setEnabled(false);

            _bufferedData.setDevicePath(getOptionPanel().getDevicePath().getText());
            getOptionPanel().getDevicePath().setText(StringUtils.EMPTY);
            getOptionPanel().getDevicePath().setEditable(false);
            getOptionPanel().getDevicePath().setEnabled(false);
            getOptionPanel().getDevicePathLabel().setEnabled(false);
        }
        // In a frame showing either of the two store types listed, the path is cleared and locked
        // whatever the drive type.
        if (dataStoreFrame != null && dataStoreFrame.getDataStore() != null && dataStoreFrame.getDataStore().getType() != null
                && (dataStoreFrame.getDataStore().getType().isHPEStore() || dataStoreFrame.getDataStore().getType().isHPECloudBankStore())) {
            getDrivePanel().getPath().setText(StringUtils.EMPTY);
            getDrivePanel().getPath().setEditable(false);
            getDrivePanel().getPath().setEnabled(false);
            getDrivePanel().getCliBroButton().setEnabled(false);
            getDrivePanel().getPathLabel().setText(I18n.get("Label.Path"));
            getDrivePanel().getPathLabel().setEnabled(false);
        }

        if (getDrivePanel().getPath().isEnabled()) {
            getDrivePanel().getPath().setBackground(UIManager.getColor("TextField.background"));
        }
        else {
            getDrivePanel().getPath().setBackground(UIManager.getColor("TextField.inactiveBackground"));
        }
    }

    private void switchCmdFields(DriveTypes type) {
        // Disk change types restore the buffered commands; leaving them saves the current commands
        // into the buffer before clearing them.
        if (type != null && type.isDiskChange()) {
            getOptionPanel().getMountCmd().setText(_bufferedData.getMountCmd());
            getOptionPanel().getMountCmd().setEditable(canWrite);
            getOptionPanel().getMountCmd().setEnabled(canWrite);
            getOptionPanel().getMountCmdLabel().setEnabled(canWrite);

            getOptionPanel().getUmountCmd().setText(_bufferedData.getUmountCmd());
            getOptionPanel().getUmountCmd().setEditable(canWrite);
            getOptionPanel().getUmountCmd().setEnabled(canWrite);
            getOptionPanel().getUmountCmdLabel().setEnabled(canWrite);

            getOptionPanel().getEjectCmd().setText(_bufferedData.getEjectCmd());
            getOptionPanel().getEjectCmd().setEditable(canWrite);
            getOptionPanel().getEjectCmd().setEnabled(canWrite);
            getOptionPanel().getEjectCmdLabel().setEnabled(canWrite);
        } else {
            _bufferedData.setMountCmd(getOptionPanel().getMountCmd().getText());
            getOptionPanel().getMountCmd().setText(StringUtils.EMPTY);
            getOptionPanel().getMountCmd().setEditable(false);
            getOptionPanel().getMountCmd().setEnabled(false);
            getOptionPanel().getMountCmdLabel().setEnabled(false);

            _bufferedData.setUmountCmd(getOptionPanel().getUmountCmd().getText());
            getOptionPanel().getUmountCmd().setText(StringUtils.EMPTY);
            getOptionPanel().getUmountCmd().setEditable(false);
            getOptionPanel().getUmountCmd().setEnabled(false);
            getOptionPanel().getUmountCmdLabel().setEnabled(false);

            _bufferedData.setEjectCmd(getOptionPanel().getEjectCmd().getText());
            getOptionPanel().getEjectCmd().setText(StringUtils.EMPTY);
            getOptionPanel().getEjectCmd().setEditable(false);
            getOptionPanel().getEjectCmd().setEnabled(false);
            getOptionPanel().getEjectCmdLabel().setEnabled(false);
        }
    }

    private void switchDeviceFields(DriveTypes type, String datastore) {
        // Disk store types generate the name from store and number, and disk types from the
        // localized pattern; both lock the field and buffer the old text first. Other types
        // restore a non-blank buffered device. Errors in the generated cases are ignored.
        String generatedDeviceName = null;
        String item = null;
        if (type != null && type.isDiskStore()) {
            try {
                item = getDrivePanel().getDevice().getText();
                _bufferedData.setDevice(item);

                String dsName = null;
                if (datastore == null) {
                    dsName = dataStoreCBModel.getSelectedItem() != null ? dataStoreCBModel.getSelectedItem().getName() : StringUtils.EMPTY;
                } else {
                    dsName = datastore;
                }

                generatedDeviceName = new StringBuilder().append("DS@").append(dsName).append("_").append(getDrivePanel().getDriveNumber().getText()).toString();

                getDrivePanel().getDevice().setText(generatedDeviceName);
                getDrivePanel().getDevice().setEditable(false);
                getDrivePanel().getDevice().setEnabled(false);
                getDrivePanel().getDeviceLabel().setEnabled(false);
                getDrivePanel().getDeviceLabel().setText(I18n.get("DriveDialog.JLabel_Device", 0));  // NOI18N
            } catch (Exception e) {
                // do nothing
            }
        } else if (type != null && type.isDisk()) {
            try {
                item = getDrivePanel().getDevice().getText();
                _bufferedData.setDevice(item);

                generatedDeviceName = I18n.get("DriveDialog.Textfield_disk", getDrivePanel().getDriveNumber().getText());
                if (!generatedDeviceName.equals(item)) {
                    getDrivePanel().getDevice().setText(generatedDeviceName);
                }
                getDrivePanel().getDevice().setEditable(false);
                getDrivePanel().getDevice().setEnabled(false);
                getDrivePanel().getDeviceLabel().setEnabled(false);
                getDrivePanel().getDeviceLabel().setText(I18n.get("DriveDialog.JLabel_Device", 0));
            } catch (Exception e) {
                // do nothing
            }
        } else {
            item = _bufferedData.getDevice();
            if (StringUtils.isNotBlank(item)) {
                getDrivePanel().getDevice().setText(item);
            }

            getDrivePanel().getDevice().setEditable(canWrite);
            getDrivePanel().getDevice().setEnabled(canWrite);
            getDrivePanel().getDeviceLabel().setEnabled(canWrite);
            getDrivePanel().getDeviceLabel().setText(I18n.get("DriveDialog.JLabel_Device", 1));
        }
    }

    private void switchLoaderAndDataStoreFields(DriveTypes type) {
        // Disk hard types select the virtual loader and disk store types drop the loader controls;
        // both remember the previous loader, which other types get back.
        boolean isDsDrive = type != null && type.isDiskStore();
        boolean isVirtualDrive = type != null && type.isDiskHard();
        boolean isDiskChange = type != null && type.isDiskChange();
        boolean isTapeDrive = type != null && !type.isDisk() && !type.isSnap();

        if (isVirtualDrive) {
            HwLoaders item = (HwLoaders) loaderCBModel.getSelectedItem();
            _bufferedData.setLoaderNum((item != null ? item.getId() : null));
            loaderCBModel.setSelectedItem(VIRTUAL_LOADER);
        } else if (isDsDrive) {
            HwLoaders item = (HwLoaders) loaderCBModel.getSelectedItem();
            _bufferedData.setLoaderNum((item != null ? item.getId() : null));
        } else {
            Long loaderNum = _bufferedData.getLoaderNum();
            loaderCBModel.setSelectedItem(getDataAccess().getHwLoader(loaderNum));
        }

        // Disk store drives lose the options tab; it is added again when only one tab is left.
        if (isDsDrive) {
            tabbedPane.remove(getOptionPanel());
        } else {
            if (tabbedPane.getTabCount() == 1) {
                tabbedPane.addTab(I18n.get("Label.Options"), getOptionPanel());
            }
        }
        getDrivePanel().getDriveNameLabel().setEnabled(canWrite);
        getDrivePanel().getDriveName().setEnabled(canWrite);
        getDrivePanel().getLoaderLabel().setVisible(!isDsDrive);
        getDrivePanel().getLoaderLabel().setEnabled(!isDsDrive && !isVirtualDrive && canWrite);
        getDrivePanel().getLoaderCB().setVisible(!isDsDrive);
        getDrivePanel().getLoaderCB().setEnabled(!isDsDrive && !isVirtualDrive && canWrite);

        getDrivePanel().getDataStoreLabel().setVisible(isDsDrive);
        getDrivePanel().getDataStoreLabel().setEnabled(false);
        getDrivePanel().getDataStoreCB().setVisible(isDsDrive);
        getDrivePanel().getDataStoreCB().setEnabled(false);

        boolean showEncryptionPassword = false;
        boolean isSi3Datastore = false;
        boolean isHPECloudBankStore = false;
        boolean driveGroupEditable = true;
        boolean newDrive = Strings.CS.startsWith(sTitle, I18n.get("DriveDialog.Title.NewDrive"));
        // For a disk store drive the group is editable only for an existing drive that is the only
        // drive of the frame's store. The password fields appear only for the first drive of a
        // store whose type passes isSepSI3, and in that case Delete is disabled.
        if (isDsDrive) {
            driveGroupEditable = false;
            if (dataStoreFrame != null && dataStoreFrame.getDataStore() != null && StringUtils.isNotBlank(dataStoreFrame.getDataStore().getName())) {
                if (!newDrive) {
                    List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(dataStoreFrame.getDataStore().getName());
                    driveGroupEditable = CollectionUtils.size(drives) == 1;
                }
            }
            if (_hwDrive != null && StringUtils.isNotBlank(_hwDrive.getDataStore())) {
                dataStoreCBModel.setSelectedItem(_hwDrive.getDataStore());
                DataStores ds = dataStoreCBModel.getSelectedItem();
                isSi3Datastore = ds != null && ds.getType() != null && ds.getType().isSepSI3();
                isHPECloudBankStore = ds != null && ds.getType() != null && ds.getType().isHPECloudBankStore();

                if (isSi3Datastore && StringUtils.isNotBlank(ds.getName()) && dataStoreFrame != null && dataStoreFrame.getDataStore() != null
                        && ds.getName().equals(dataStoreFrame.getDataStore().getName())) {
                    boolean isFirstDrive = true;
                    List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(ds.getName());
                    if (CollectionUtils.isNotEmpty(drives)) {
                        for (HwDrives drive : drives) {
                            if (newDrive) {
                                if (drive.getId() != null) {
                                    isFirstDrive = false;
                                    break;
                                }
                            }
                            else {
                                if (drive.getId() != null && drive.getId().compareTo(_hwDrive.getId()) < 0) {
                                    isFirstDrive = false;
                                    break;
                                }
                            }
                        }
                    }
                    showEncryptionPassword = isFirstDrive;
                }
            }
        }
        getDrivePanel().getSplitChannelsPanel().setVisible(isDsDrive);
        getDrivePanel().getSeparator_2().setVisible(isDsDrive);

        getDrivePanel().getLabelAccessMode().setVisible(isDsDrive);
        getDrivePanel().getLabelAccessMode().setEnabled(isDsDrive && canWrite);
        getDrivePanel().getCbAccessMode().setVisible(isDsDrive);
        getDrivePanel().getCbAccessMode().setEnabled(isDsDrive && canWrite);

        getDrivePanel().getLoaderDriveLabel().setVisible(!isDsDrive);
        getDrivePanel().getLoaderDriveLabel().setEnabled(!isVirtualDrive && canWrite);
        getDrivePanel().getDriveNoInLoader().setVisible(!isDsDrive);
        getDrivePanel().getDriveNoInLoader().setEnabled(!isVirtualDrive && canWrite);

        getDrivePanel().getDriveIdentifierLabel().setVisible(isTapeDrive);
        getDrivePanel().getDriveIdentifier().setVisible(isTapeDrive);

        getDrivePanel().getEncryptionCapableLabel().setVisible(!isDsDrive);
        getDrivePanel().getEncryptionCapableLabel().setEnabled(canWrite);
        getDrivePanel().getTfEncryptionCapable().setVisible(!isDsDrive);

        getDrivePanel().getLblTapeInDrive().setVisible(!isDsDrive);
        getDrivePanel().getLblTapeInDrive().setEnabled(canWrite);
        getDrivePanel().getTfTapeInDrive().setVisible(!isDsDrive);
        getDrivePanel().getTfTapeInDrive().setEnabled(canWrite);
        getDrivePanel().getTfTapeInDrive().setEditable(false);

        getDrivePanel().getUseCleaningTapeLabel().setVisible(!isDsDrive);
        getDrivePanel().getUseCleaningTapeLabel().setEnabled(canWrite);
        getDrivePanel().getUseCleaningTape().setVisible(!isDsDrive);

        if (showEncryptionPassword) {
            getDrivePanel().getLblEncryptionPassword().setVisible(true);
            getDrivePanel().getTfEncryptionPassword().setVisible(true);
            getDrivePanel().getLblRepeatPassword().setVisible(true);
            getDrivePanel().getTfRepeatPassword().setVisible(true);
            getDrivePanel().getMessageComponent().setVisible(true);
        }

        // For disk store drives the type controls show only in new mode.
        getDrivePanel().getDriveTypeLabel().setEnabled((!isDsDrive || modeNew) && canWrite);
        getDrivePanel().getDriveTypeLabel().setVisible((!isDsDrive || modeNew) && canWrite);
        getDrivePanel().getDriveTypeCB().setEnabled((!isDsDrive || modeNew) && canWrite);
        getDrivePanel().getDriveTypeCB().setVisible((!isDsDrive || modeNew) && canWrite);
        getDrivePanel().getDeviceServerLabel().setEnabled(!isSi3Datastore && canWrite);
        getDrivePanel().getDeviceServerCB().setEnabled(!isSi3Datastore && canWrite);
        getDrivePanel().getDriveGroupLabel().setEnabled(!isHPECloudBankStore && canWrite && driveGroupEditable);
        getDrivePanel().getDriveGroupCB().setEnabled(!isHPECloudBankStore && canWrite && driveGroupEditable);
        getDrivePanel().getDeviceLabel().setVisible(!isDsDrive);
        getDrivePanel().getDevice().setVisible(!isDsDrive);

        getDrivePanel().getDeviceBlockSizeLabel().setVisible(!isDsDrive);
        getDrivePanel().getDeviceBlockSizeCB().setVisible(!isDsDrive);

        // Block size is editable only for tape style types: not disk store, disk hard or disk
        // change.
        getDrivePanel().getDeviceBlockSizeLabel().setEnabled(!isDsDrive && !isVirtualDrive && !isDiskChange && canWrite);
        getDrivePanel().getDeviceBlockSizeCB().setEnabled(!isDsDrive && !isVirtualDrive && !isDiskChange && canWrite);
        getDrivePanel().getDefaultDeviceBlockSizeLabel().setVisible(!isDsDrive);
        getDrivePanel().getDefaultDeviceBlockSize().setVisible(!isDsDrive);

        getDrivePanel().getPathLabel().setVisible(isDsDrive || isDiskChange);
        getDrivePanel().getPath().setVisible(isDsDrive || isDiskChange);
        getDrivePanel().getCliBroButton().setVisible(isDsDrive || isDiskChange);

        getDrivePanel().getSmsLabel().setEnabled(canWrite);
        getDrivePanel().getSms().setEnabled(canWrite);

        getDrivePanel().getOptionsLabel().setEnabled(canWrite);
        getDrivePanel().getTFOptions().setEnabled(canWrite);

        getDrivePanel().getCleanBitLabel().setVisible(!isVirtualDrive && !isDsDrive);
        getDrivePanel().getTfCleanBit().setVisible(!isVirtualDrive && !isDsDrive);
        getDrivePanel().getBtnResetCleanBit().setVisible(!isVirtualDrive && !isDsDrive);

        getButtonPanel().getButtonDelete().setEnabled(!showEncryptionPassword && canWrite);
    }

    void switchSyntaxFields(DriveTypes type) {
        // Before runOnce finishes nothing happens, so loading keeps the stored commands.
        if (!initDialog) {
            return;
        }

        clearCommandSyntaxes();
        if (type != null && type.isDiskChange()) {
            Clients name = deviceServerCBModel.getSelectedItem();
            copyDefaultSyntaxesToPane(name);
        }
    }

    private void clearCommandSyntaxes() {
        getOptionPanel().getMountCmd().setText("");
        getOptionPanel().getUmountCmd().setText("");
        getOptionPanel().getEjectCmd().setText("");
    }

    private void fillDriveVectors() {
        // Records every existing drive id as text and every non-null name for the new-drive
        // uniqueness checks.
        List<HwDrives> drives = getDataAccess().getHwDrives();

        if (drives != null) {
            for (HwDrives drive : drives) {
                usedDriveNumsVector.addElement(String.valueOf(drive.getId()));
                if (drive.getName() != null) {
                    usedDriveNamesVector.addElement(drive.getName());
                }
            }
        }
    }

    private List<Syntaxes> getSyntaxesByClient(final Clients client) {
        String method = "getSyntaxesByClient";

        // Fetches syntaxes by the client's name and logs each one at debug level.
        List<Syntaxes> syntaxes = getDataAccess().getSyntaxesByClient(client.getName());
        if (syntaxes != null) {
            for (Syntaxes syntax : syntaxes) {
                logger.debug(method, syntax.toString());
            }
        }
        return syntaxes;
    }

    private void copyDefaultSyntaxesToPane(final Clients client) {
        // Picks the three disk change command syntaxes by command name; other rows are ignored and
        // missing ones leave their field unchanged.
        List<Syntaxes> syntaxes = getSyntaxesByClient(client);
        if (syntaxes == null) {
            return;
        }
        for (Syntaxes syntax : syntaxes) {
            if ("DISK_CHANGE-mount".equals(syntax.getCommand())) {
                getOptionPanel().getMountCmd().setText(syntax.getSyntax());
            } else if ("DISK_CHANGE-umount".equals(syntax.getCommand())) {
                getOptionPanel().getUmountCmd().setText(syntax.getSyntax());
            } else if ("DISK_CHANGE-eject".equals(syntax.getCommand())) {
                getOptionPanel().getEjectCmd().setText(syntax.getSyntax());
            }
        }
    }

    // Used for checking if drive number and/or drive name can be used multiple times.
    private void initializeSharedDrivesOption() {
        // Any shared drive count above zero turns the option on.
        sharedDriveOption = getDataAccess().getSystemSettings().getSharedDrives() > 0;
    }

    // Container for data needed during sharedDriveOption order.
    private class DriveData {
        protected long assignedDriveInLoader;
        protected int usedCount;

        private DriveData() {
            this.assignedDriveInLoader = -1;
            this.usedCount = 0;
        }

        private DriveData(final int assignedDriveInLoader, final int usedCount) {
            setAssignedDriveInLoader(assignedDriveInLoader);
            setUsedCount(usedCount);
        }

        private long getAssignedDriveInLoader() {
            return assignedDriveInLoader;
        }

        private int getUsedCount() {
            return usedCount;
        }

        private void setAssignedDriveInLoader(final long assignedDriveInLoader) {
            this.assignedDriveInLoader = assignedDriveInLoader;
        }

        private void setUsedCount(final int usedCount) {
            this.usedCount = usedCount;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("DriveData [");
            sb.append("assignedDriveInLoader=").append(getAssignedDriveInLoader());
            sb.append(", usedCount=").append(getUsedCount());
            sb.append("]");
            return sb.toString();
        }
    }

    private RMIDataAccess getDataAccess() {
        // Depends on the connection set by the public constructors; the private constructor alone
        // leaves it null.
        return connection.getAccess();
    }

    private LocalDBConns getServerConnection() {
        return connection;
    }

    private DrivePanel getDrivePanel() {
        if (drivePanel == null) {
            // Created lazily with the server's maximum block size.
            drivePanel = new DrivePanel(DefaultsAccess.getMaxBlockSize(getServerConnection()));
        }
        return drivePanel;
    }

    private DriveOptionPanel getOptionPanel() {
        if (optionPanel == null) {
            optionPanel = new DriveOptionPanel();
        }
        return optionPanel;
    }

    private NetworkBrowserCredentialsPanel getCredentialsPanel() {
        if (credentialsPanel == null) {
            // The container gives the panel access to this dialog's drive, buttons and edit right.
            credentialsPanel = new NetworkBrowserCredentialsPanel(new CredentialsPanelContainer());
        }
        return credentialsPanel;
    }

    private DefaultButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            int[] buttons = { 4, 1, 2, 5, 20, 21 };
            buttonPanel = new DefaultButtonPanel(buttons);
            // The info button opens this dialog's help page in the external browser component.
            buttonPanel.getButtonInfo().addActionListener(e -> DockablePanelFactory.createComponentExternalBrowser(null, null, ProgramExecuter.getHelpTagUrl(DriveDialog.class), null, (String[]) null));
        }
        return buttonPanel;
    }

    private JButton getOk() {
        return getButtonPanel().getButtonOk();
    }

    private JButton getApply() {
        return getButtonPanel().getButtonApply();
    }

    private JButton getDelete() {
        return getButtonPanel().getButtonDelete();
    }

    private JCancelButton getCancel() {
        return getButtonPanel().getButtonCancel();
    }

    /**
     * Lombok generates the getters and setters used by the switch methods.
     */
    @Getter
    @Setter
    private class BufferedData {
        private Long loaderNum;
        private String device;
        private String devicePath;
        private String ejectCmd;
        private String mountCmd;
        private String path;
        private String umountCmd;
    }

    public String getTitleOfActiveTab() {
        // Returns the title of the selected tab.
        return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
    }

    public String getPressedButton() {
        // Null when the dialog was closed with the window button or only Apply was used.
        return pressedButton;
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Returns 0, the value of Printable.PAGE_EXISTS, without drawing; the print button
        // supplies its own Printable.
        return 0;
    }

}

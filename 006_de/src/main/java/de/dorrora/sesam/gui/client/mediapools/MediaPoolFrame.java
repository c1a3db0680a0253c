/*
 * Shows a window for creating a media pool or editing an existing one, opened either from a tree
 * tab or from a data store window, and writes the result back to the server. The constructors only
 * pick the mode and load the pool; the real filling happens when the window first opens, where
 * runOnce fills the drive group combo box, copies the pool into the panels, adds the optional tabs
 * and only then registers most of the change listeners. Field listeners set shared flags
 * (mediaPoolsChanged, relationsChanged, encryptionChanged and, for new pools, changed) that decide
 * what Apply and OK save. Saving checks the encryption password, then inserts or updates the pool
 * through the connection's media pool cache and runs an "adjust" call, while storage pool
 * relations are kept in a working list and saved as separate update and remove lists. Editing the
 * password or turning encryption off first asks for the current password.
 */
package de.dorrora.sesam.gui.client.mediapools;

import com.symantec.itools.javax.swing.ListChooserEvent;
import com.symantec.itools.javax.swing.ListChooserEventListener;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaPoolsDelDialog;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.datastore.DataStoreFrame;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.MediapoolRelations;
import de.dorrora.sesam.model.dto.MediapoolReferenceDto;
import de.dorrora.sesam.restapi.dao.filter.MediaPoolsFilter;
import de.dorrora.sesam.security.PasswordController;
import de.dorrora.swing.JListChooser;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Panels, the tabbed pane and the button panel are built lazily by their getters, so constructor
 * code and later handlers can call those getters in any order and always get the same instance.
 */
public class MediaPoolFrame extends JFrame {
    
    private static final long serialVersionUID = -899319250867852470L;

    /**
     * Starts as an empty pool so new-pool mode has a non-null object; the edit constructors and
     * fillDialogForEdit replace it with the server's copy, and updateMediaPools writes the edited
     * fields back into this same object.
     */
    private MediaPools mediaPool = new MediaPools();

    /**
     * Name given to the edit constructors; it is the lookup key in fillDialogForEdit and the name
     * passed to the delete calls, and stays null in new-pool mode.
     */
    private String mediaPoolName;

    /**
     * Picks the window icon; the value "mediapool_datastore" also drops the encryption and options
     * tabs in runOnce and skips reading the server's read-check default.
     */
    private String iconName = "";

    /**
     * Only the edit constructors set this; informFailed uses it as its dialog title.
     */
    private String sTitle;

    /**
     * When non-null, saves refresh the tree of the active tab and a delete removes the tree's
     * current node.
     */
    private TabTree treePanel = null;

    /**
     * When set, the drive group list is limited to disk-store groups and saves and deletes are
     * pushed into this window's data store and media pool table.
     */
    private DataStoreFrame dataStoreFrame = null;

    /**
     * Set by nearly every field listener; in edit mode Apply sends a pool update only while this
     * is true.
     */
    private boolean mediaPoolsChanged = false;

    /**
     * Set by the storage pool chooser, comment field and priority spinner; in edit mode Apply
     * calls saveRelations only while this is true.
     */
    private boolean relationsChanged = false;

    /**
     * Set by the encryption listeners added in runOnce; Apply runs its password checks only when
     * this is true and encryption is ticked.
     */
    private boolean encryptionChanged = false;

    /**
     * Owner of the current-password prompt, the deactivate confirmation and the delete dialog for
     * referenced pools.
     */
    private JFrame parent;

    /**
     * Server connection; it supplies the data access object, the media pool cache and the server
     * name for the title, so every constructor sets it before the first server call.
     */
    private LocalDBConns dbConnection;

    /**
     * Directory and capacity are cached from the loaded pool so switchVisibilityForEdit can put
     * them back when the user switches to a group with disk drives again.
     */
    private String diskDir = null;

    private Long diskCapac = null;

    /**
     * Null until the storage pool tab is first built; checkStoragePoolsInUse wires its listeners
     * only while this is still null, so they are added once.
     */
    private StoragePoolTab storagePanel = null;

    /**
     * Cached data access; getDataAccess fills it from dbConnection on first use and
     * setServerConnection clears it.
     */
    private RMIDataAccess dataAccess = null;

    /**
     * Working copy of the pool's storage pool relations; ListSelection and saveRelations edit it
     * in place, and whatever saveRelations does not match against the selected list is sent for
     * removal.
     */
    private List<MediapoolRelations> relations;

    /**
     * All storage pool locations from the server; getFromLocations builds new relations from them.
     */
    private List<MediapoolLocations> locations;

    /**
     * Relation last shown in the relation panel; once it is set, each later list selection first
     * writes the panel's relation back into the working list.
     */
    private MediapoolRelations lastInfo = null;

    ListSelection listSelection = new ListSelection();

    SymChange lSymChange = new SymChange();

    private JPanel jContentPane = null;

    private JTabbedPane tabbedPane = null;

    private MainButtonPanel buttonPanel = null;

    private MediaPoolMainPanel mediaPoolMainPanel = null;

    private MediaPoolOptionsPanel mediaPoolOptionsPanel = null;

    private AutoReadCheckPanel autoReadCheckPanel = null;

    private MediaPoolEncryptionPanel mediaPoolEncryptionPanel = null;

    /**
     * Whether the read-check tab is used; runOnce sets it from the server default, and when false
     * the read-check fields are saved as null.
     */
    private boolean readCheckOption = false;

    /**
     * True only for the two new-pool constructors; it chooses insert or update on Apply, the fill
     * and visibility rules, and whether Delete is shown.
     */
    private boolean newMediaPoolMode = false;

    /**
     * Set true only by runOnce when the options tab exists; the options to-panel and from-panel
     * methods return at once while it is false.
     */
    private boolean useOptionsPanel = false;

    /**
     * New-pool mode only: Apply_actionPerformedForNew saves nothing while this is false; name
     * typing and the read-check spinners in new mode set it.
     */
    private boolean changed = false;

    /**
     * Once true, password edits are accepted without asking for the current password; it also
     * becomes true when the stored password is empty.
     */
    private boolean formerPasswordVerified = false;

    /**
     * Shared model of the drive group combo box; fillComboBoxes and the data store constructor
     * fill it, and the visibility and save code read its selected group.
     */
    private final LabelComboBoxModel<DriveGroups> grpNameCBModel = new LabelComboBoxModel<>();

    /**
     * Builds the window and wires the listeners that need no loaded data; pool data, optional tabs
     * and the remaining listeners come in runOnce when the window opens.
     */
    public MediaPoolFrame(JFrame parent) {
        super();
        this.parent = parent;
        setSize(new Dimension(567, 386));
        setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        setContentPane(getJContentPane());
        // The second size call overrides the first, so the window starts at 513 by 331 unless
        // Placer restores saved bounds below.
        setSize(513, 331);
        // End-of-life spinner starts at 7 and allows 1 to 9999 in steps of 1, so vCheckValidEOL
        // normally finds a non-zero value.
        SpinnerNumberModel eolModel = new SpinnerNumberModel(7, 1, 9999, 1);
        // The combo box gets the shared model here while it is still empty; items arrive later in
        // fillComboBoxes.
        getMediaPoolMainPanel().getCBGrpName().setModel(grpNameCBModel);
        // These fields stay hidden until switchVisibility shows the ones that fit the selected
        // drive group.
        getMediaPoolMainPanel().getCBMediaChg().setVisible(false);
        getMediaPoolMainPanel().getCBMediaStrg().setVisible(false);
        getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
        getMediaPoolMainPanel().getCapacityLabel().setVisible(false);
        getMediaPoolMainPanel().getSpinnerEol().setModel(eolModel);
        getMediaPoolMainPanel().getTFCapacity().setVisible(false);
        getMediaPoolMainPanel().getTFPoolId().setVisible(false);
        getMediaPoolMainPanel().showDirectoryFields(false);
        getButtonPanel().getButtonStoragePools().setVisible(false);
        getButtonPanel().getCopy().setVisible(false);
        getButtonPanel().getNew().setVisible(false);
        // One SymAction instance routes the button clicks to their handlers by comparing the event
        // source.
        SymAction lSymAction = new SymAction();
        getButtonPanel().getOk().addActionListener(lSymAction);
        getButtonPanel().getApply().addActionListener(lSymAction);
        getButtonPanel().getDelete().addActionListener(lSymAction);
        getButtonPanel().getCancel().addActionListener(lSymAction);
        getButtonPanel().getButtonStoragePools().addActionListener(lSymAction);
        // One SymKey instance serves all five text fields and dispatches on the event source.
        SymKey aSymKey = new SymKey();
        getMediaPoolMainPanel().getTFPoolName().addKeyListener(aSymKey);
        getMediaPoolMainPanel().getTFPoolId().addKeyListener(aSymKey);
        getMediaPoolMainPanel().getTFDescript().addKeyListener(aSymKey);
        getMediaPoolMainPanel().getTFDirectory().addKeyListener(aSymKey);
        getMediaPoolMainPanel().getTFCapacity().addKeyListener(aSymKey);
        // Registered in the constructor, so setting the value in fillDialogForEdit also fires it;
        // runOnce clears the flag afterwards.
        getMediaPoolMainPanel().getSpinnerEol().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                setMediaPoolsChanged(true);
            }
        });
        getMediaPoolMainPanel().getCBUseStoragePools().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only a tick runs the check; unticking fires no action here, which lets
                // checkStoragePoolsInUse untick the box without re-entering itself.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    checkStoragePoolsInUse();
                    setMediaPoolsChanged(true);
                }
            }
        });
        getMediaPoolMainPanel().getCBInactive().addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                setMediaPoolsChanged(true);                
            }
        });

        // The work is deferred with invokeLater so it runs after the current event; when
        // performDeactivateEncryption ticks the box again, that tick arrives here as SELECTED and
        // re-enables the fields through performActivateEncryption.
        getMediaPoolEncryptionPanel().getCbEnableEncryption().addItemListener(new ItemListener() {
            
            @Override
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            performActivateEncryption();
                        }
                    });
                } else if (event.getStateChange() == ItemEvent.DESELECTED) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            performDeactivateEncryption();
                        }
                    });
                }
            }
        });
        getMediaPoolEncryptionPanel().getCbSaveCryptKey().addChangeListener(new ChangeListener() {
            
            @Override
            public void stateChanged(ChangeEvent e) {
                setMediaPoolsChanged(true);
            }
        });
        // keyTyped fires before the key reaches the field, so the verification below compares
        // against the text as it was; the change flag is set only after the current password is
        // confirmed or was empty.
        getMediaPoolEncryptionPanel().getTfPassword().addKeyListener(new KeyListener() {
            
            @Override
            public void keyTyped(KeyEvent e) {
                if (isFormerPasswordVerified()) {
                    setMediaPoolsChanged(true);    
                }
            }
            
            @Override
            public void keyReleased(KeyEvent e) {
            }
            
            @Override
            public void keyPressed(KeyEvent e) {
            }
        });
        
        // retrieveBounds returns false when no saved position applies, and the window is then
        // centered.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }

        // The window listener runs runOnce on first open and disposes the window on close.
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);
    }

    /**
     * Returns true at once when the password field is empty or an earlier check succeeded;
     * otherwise it keeps asking for the current password until the typed one equals the field's
     * content or the prompt is dismissed, and on dismissal restores the stored password and
     * returns false.
     */
    protected boolean isFormerPasswordVerified() {
        
        if (getMediaPoolEncryptionPanel().getTfPassword().getPassword().length == 0) {
            // An empty field means there is no password to protect, so later edits need no prompt.
            formerPasswordVerified = true;
        }

        if (formerPasswordVerified) {
            return true;
        }
        while (true) {
            String msg = LocalStrings.getString("MediaPoolDialog.Enter_current_password");
            Object[] retVal = JXOptionPane.showPasswordDialog(parent, msg);
            // The dialog returns the pressed option and the typed characters as a two-element
            // array.
            int response = (Integer) retVal[0];
            char[] typedPassword = (char[])(char[]) retVal[1];
            // A response of -1 or 2 ends the prompting without verification.
            if (response == -1 || response == 2) {
                break;
            }
            char[] storedPassword = getMediaPoolEncryptionPanel().getTfPassword().getPassword();
            // Compares against the field's current characters, which hold the stored password as
            // loaded by setMediaPoolEncryptionToPanel unless they were edited after an earlier
            // check.
            if (Arrays.equals(storedPassword, typedPassword)) {
                formerPasswordVerified = true;
                return true;
            }
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("CajoDataAccess.Password_wrong"),
                    LocalStrings.getString("CajoDataAccess.Title_Password_dialog"), JXOptionPane.ERROR_MESSAGE);
        }

        // Restores the field text so that the rejected keystroke and any edits are overwritten.
        resetPassword();

        return false;
    }

    /**
     * Restores the stored password into both password fields.
     */
    private void resetPassword() {
        // Deferred so it runs after the pending key event has inserted its character, which would
        // otherwise survive the reset.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Both fields get the decrypted stored key so they match and Apply's mismatch
                // check passes.
                String decryptedPassword = PasswordController.getInstance().decryptPW(
                        mediaPool.getCryptKeyMedia());
                getMediaPoolEncryptionPanel().getTfPassword().setText(decryptedPassword);                
                getMediaPoolEncryptionPanel().getTfReenterPassword().setText(decryptedPassword);                
                getMediaPoolEncryptionPanel().getTfPassword().requestFocus();
            }
        });
    }

    /**
     * Runs when the storage pools box is ticked; it asks the server for at most one pool matching
     * an otherwise empty MediaPoolsFilter, and a non-empty answer builds the storage pool tab
     * while an empty one asks the user whether to configure storage pools now.
     */
    protected void checkStoragePoolsInUse() {

        MediaPoolsFilter filter = new MediaPoolsFilter();
        // One result is enough, since only an empty or non-empty answer is used.
        filter.maxResults = 1;
        
        if (CollectionUtils.isNotEmpty(getDataAccess().filterMediaPools(filter))) {
            // The tab and its listeners are created only on the first tick; later ticks find
            // storagePanel set and skip this block.
            if (storagePanel == null) {

                getTabbedPane().addTab(LocalStrings.getString("MediaPoolDialog.Storage_Pools"),
                        getStoragePoolTab());
                getButtonPanel().getButtonStoragePools().setVisible(true);

                // The lists are filled before the listeners below are added.
                populateStoragePoolTab();

                getStoragePoolTab().getStoragePoolChooser().addListSelectionListener(listSelection);

                // Moving a name between the available and selected lists marks the relations as
                // changed, which makes Apply call saveRelations.
                getStoragePoolTab().getStoragePoolChooser().addListChooserEventListener(
                        new ListChooserEventListener() {

                            @Override
                            public void handleEvent(ListChooserEvent e) {
                                setRelationsChanged(true);
                            }
                        });

                RelationPanel relationPanel = getStoragePoolTab().getRelationPanel();
                // Every caret move copies the comment into the relation shown in the relation
                // panel, so ListSelection can later write it back into the working list.
                relationPanel.getKomment().addCaretListener(new CaretListener() {
                    @Override
                    public void caretUpdate(CaretEvent e) {
                        // set the comment                        
                        String komment = getStoragePoolTab().getRelationPanel().getKomment().getText();
                        getStoragePoolTab().getRelationPanel().getInfo().setUsercomment(komment);
                        setRelationsChanged(true);
                    }
                });

                // The priority spinner shares SymChange, which copies its value into the shown
                // relation.
                relationPanel.getPrio().addChangeListener(lSymChange);
            }
        } else {
            // No matching pool: a Yes answer adds the storage pool tab later on the event thread
            // and clicks the storage pools button; this path adds the tab without filling its
            // lists or adding the listeners above.
            boolean doConfig = showNoStoragePoolsMessage();
            if (doConfig) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        getTabbedPane().addTab(LocalStrings.getString("MediaPoolDialog.Storage_Pools"),
                                getStoragePoolTab());
                        getButtonPanel().getButtonStoragePools().setVisible(true);
                        getButtonPanel().getButtonStoragePools().doClick();
                    }
                });
            } else {
                // A No answer unticks the box; the resulting DESELECTED event is ignored by the
                // box's listener.
                getMediaPoolMainPanel().getCBUseStoragePools().setSelected(false);
                getButtonPanel().getButtonStoragePools().setVisible(false);
            }
        }
    }

    /**
     * Rebuilds the working relation list with the entry whose location name equals the changed
     * relation's replaced by that relation; for example [A, B] with a changed B' becomes [A, B'],
     * and a name with no match leaves the content as it was.
     */
    protected void updateRelationInfo(MediapoolRelations changedInfo) {
        Vector<MediapoolRelations> v = new Vector<MediapoolRelations>();
        for (int i = 0; i < getRelations().size(); i++) {
            MediapoolRelations info = (MediapoolRelations) getRelations().get(i);
            if (info.getPoolLocation().getName().compareTo(changedInfo.getPoolLocation().getName()) == 0) {
                v.add(changedInfo);
            } else {
                v.add(info);
            }
        }
        setRelations(v);
    }

    /**
     * Returns the first relation whose location name equals the given one exactly, or null when
     * none matches.
     */
    protected MediapoolRelations findRelationInfo(String location) {
        MediapoolRelations info = null;
        for (int i = 0; i < getRelations().size(); i++) {
            info = (MediapoolRelations) getRelations().get(i);
            if (info.getPoolLocation().getName().compareTo(location) == 0) {
                return info;
            }
        }
        return null;
    }

    /**
     * Loads the relations of the pool named in the name field and all locations; relation names
     * fill the selected list and the remaining locations the available list, so locations L1, L2,
     * L3 with one relation for L2 give selected [L2] and available [L1, L3].
     */
    private void populateStoragePoolTab() {
        String poolName = getMediaPoolMainPanel().getTFPoolName().getText();
        setRelations(getDataAccess().getMediapoolRelations(poolName));
        setLocations(getDataAccess().getLocations());
        StringListModel selectedListModel = getStoragePoolTab().getSelectedListModel();
        StringListModel availableListModel = getStoragePoolTab().getAvailableListModel();
        // Either server answer may be null, and the matching list is then left empty.
        if (getRelations() != null) {
            for (int i = 0; i < getRelations().size(); i++) {
                MediapoolRelations relation = (MediapoolRelations) getRelations().get(i);
                selectedListModel.addElement(relation.getPoolLocation().getName());
            }
        }
        if (getLocations() != null) {
            for (MediapoolLocations location : getLocations()) {
                // Skips locations already in the selected list so no name appears in both lists.
                if (!selectedListModel.contains(location.getName())) {
                    availableListModel.addElement(location.getName());
                }
            }
        }
    }

    /**
     * Asks whether storage pools should be configured now.
     */
    private boolean showNoStoragePoolsMessage() {
        // Defaults to No; only an explicit Yes returns true.
        String yes = LocalStrings.getString("Dialog.Button_Yes");
        String no = LocalStrings.getString("Dialog.Button_No");
        Component parentComponent = this;
        Object message = LocalStrings.getString("MediaPoolsDialog.No_Storage_Pools_Jet");
        String title = LocalStrings.getString("MediaPoolDialog.Storage_Pools");
        int optionType = JXOptionPane.YES_NO_OPTION;
        int messageType = JXOptionPane.QUESTION_MESSAGE;
        Icon icon = null;
        Object[] options = new Object[] { yes, no };
        Object initialValue = no;
        int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon,
                options, initialValue);
        boolean doConfig = false;
        // Closing the dialog counts as No.
        if (reply == JXOptionPane.CLOSED_OPTION || reply == JXOptionPane.NO_OPTION)
            return doConfig;
        doConfig = true;
        return doConfig;
    }

    protected StoragePoolTab getStoragePoolTab() {
        if (storagePanel == null) {
            storagePanel = new StoragePoolTab();
        }
        return storagePanel;
    }

    /**
     * Runs once from windowOpened; the order matters because the group combo listener and the
     * encryption listeners are added only after the data is filled in, so loading values does not
     * trigger visibility changes or set encryptionChanged.
     */
    public void runOnce() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Data store pools get no encryption tab; the others get it and enable the options tab
        // handling through useOptionsPanel, though switchVisibility below may still add or remove
        // the encryption tab by drive group.
        if ("mediapool_datastore".equals(iconName)) {
            getTabbedPane().remove(getMediaPoolEncryptionPanel());
        } else {
            tabbedPane.addTab(LocalStrings.getString("MediaPoolDialog.Pane_Media_pool_encryption"),
                    getMediaPoolEncryptionPanel());
            useOptionsPanel = true;
        }

        fillComboBoxes();
        // fillDialog runs before readCheckOption is read, so in edit mode it writes zeros into the
        // read-check spinners and fillMediaReadCheckTab below loads the real values.
        fillDialog();

        // Added after filling so the group selections made while loading do not call
        // switchVisibility again or mark the pool changed.
        SymItem lSymItem = new SymItem();
        getMediaPoolMainPanel().getCBGrpName().addItemListener(lSymItem);
        // Data store windows keep readCheckOption false, so they get no read-check tab and their
        // read-check values are saved as null.
        if (!"mediapool_datastore".equals(iconName)) {
            boolean isMediaReadCheckOptionActive = DefaultsAccess.getMediaReadCheckOption(dbConnection);
            setReadCheckOption(isMediaReadCheckOptionActive);
        }
        if (isReadCheckOption()) {

            // In new mode the read-check tab goes in as the second tab and its spinners set the
            // new-pool flag changed, since Apply_actionPerformedForNew looks only at that flag.
            if (newMediaPoolMode) {
                getTabbedPane().insertTab(LocalStrings.getString("MediaPoolDialog.Pane_Read_check"), null,
                        getAutoReadCheckPanel(), null, 1);
                getAutoReadCheckPanel().getSpinnerReadCheckLimit().addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        changed = true;
                    }
                });
                getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        changed = true;
                    }
                });
                getAutoReadCheckPanel().getSpinnerReadCheckOverdue().addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        changed = true;
                    }
                });
                
            } else {
                // In edit mode the spinners set mediaPoolsChanged instead, and the pool's stored
                // values are loaded after the listeners are in place.
                getTabbedPane().insertTab(LocalStrings.getString("MediaPoolDialog.Pane_Read_check"), null,
                        getAutoReadCheckPanel(), null, 1);
                setupReadCheckChangeListeners();

                fillMediaReadCheckTab();
            }

        }
        // The options tab and its listeners are added only outside data store mode, matching
        // useOptionsPanel set above.
        if (!"mediapool_datastore".equals(iconName)) {
            getTabbedPane().addTab(LocalStrings.getString("MediaPoolDialog.Pane_Media_pool_options"),
                    getMediaPoolOptionsPanel());
            setupMediaPoolOptionsListeners();
        }

        setupMediaPoolEncryptionOptionsListeners();

        // Allways enable
        setButtons(true);
        // In edit mode OK and Apply are disabled again when the end-of-life value parses to zero.
        if (!newMediaPoolMode) {
            vCheckValidEOL((char) 0);
        }
        // Clears the flag set by listeners that fired while loading values, such as the
        // end-of-life spinner listener added in the constructor, so an untouched pool counts as
        // unchanged.
        setMediaPoolsChanged(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Copies the pool's read-check values into the spinners, narrowing each Long to int; a null
     * value leaves that spinner at the zero written by fillDialogForEdit.
     */
    private void fillMediaReadCheckTab() {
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
     * Edit-mode listeners: any read-check spinner change marks the pool changed for
     * Apply_actionPerformedForEdit.
     */
    private void setupReadCheckChangeListeners() {
        getAutoReadCheckPanel().getSpinnerReadCheckLimit().addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                setMediaPoolsChanged(true);
            }
        });
        getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                setMediaPoolsChanged(true);
            }
        });
        getAutoReadCheckPanel().getSpinnerReadCheckOverdue().addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                setMediaPoolsChanged(true);
            }
        });
    }

    /**
     * One listener marks the pool changed for all seven option check boxes; it is added after
     * setMediaPoolOptionsToPanel ran, so loading the options does not set the flag.
     */
    private void setupMediaPoolOptionsListeners() {

        MediaPoolOptionsListener mediaPoolOptionsListener = new MediaPoolOptionsListener();

        getMediaPoolOptionsPanel().getCbAcceptEmpty().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbAcceptEol().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbAcceptOther().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbAcceptSpare().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbAllowMove().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbCloseOnInit().addItemListener(mediaPoolOptionsListener);
        getMediaPoolOptionsPanel().getCbCloseOnInitGroup().addItemListener(mediaPoolOptionsListener);
    }

    /**
     * These listeners come in addition to the constructor's encryption listeners and set both
     * encryptionChanged and mediaPoolsChanged, so any later encryption edit triggers the password
     * checks in Apply.
     */
    private void setupMediaPoolEncryptionOptionsListeners() {
        getMediaPoolEncryptionPanel().getCbEnableEncryption().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                setEncryptionChanged(true);
                setMediaPoolsChanged(true);
            }
        });

        getMediaPoolEncryptionPanel().getCbSaveCryptKey().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                setEncryptionChanged(true);
                setMediaPoolsChanged(true);
            }
        });

        // Caret listeners also fire when text is set in code, so resetPassword and
        // performDeactivateEncryption set these flags too.
        getMediaPoolEncryptionPanel().getTfPassword().addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e) {
                setEncryptionChanged(true);
                setMediaPoolsChanged(true);
            }
        });

        getMediaPoolEncryptionPanel().getTfReenterPassword().addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e) {
                setEncryptionChanged(true);
                setMediaPoolsChanged(true);
            }
        });
    }

    /**
     * Delegates to the single-argument constructor with a null parent.
     */
    public MediaPoolFrame() {
        this((Frame)null);
    }

    /**
     * Edit constructor for a pool opened from a tree; dbConnection is set before the pool is
     * loaded because getDataAccess builds its access object from it.
     */
    public MediaPoolFrame(Frame parent, String mediaPoolName, String iconName, TabTree panel,
            LocalDBConns dbConnection) {
        this(parent);
        this.dbConnection = dbConnection;

        this.mediaPoolName = mediaPoolName;
        // A null or empty name loads nothing and keeps the empty pool.
        if (mediaPoolName != null && !mediaPoolName.isEmpty()) {
            mediaPool = getDataAccess().getMediaPool(mediaPoolName);
        }
        this.iconName = iconName;

        // Outside no-master mode the title also names the server, closed by a trailing bracket.
        if (ServerConnectionManager.isNoMasterMode()) {
            sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName;
        } else {
            sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName
                    + LocalStrings.getString("MediaPoolDialog.Title_Server_") + dbConnection.getServerName()
                    + "]";
        }
        setTitle(sTitle);
        setName(LocalStrings.getString("MediaPoolDialog.Title_Media_pool_"));
        // An icon name other than the three handled here leaves the default window icon.
        if ("mediapool_datastore".equals(iconName)) {
            setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
        } else if ("mediapool".equals(iconName)) {
            setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool.gif").getImage());
        } else if ("mediapool_off".equals(iconName)) {
            setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_off.gif").getImage());
        }
        treePanel = panel;
        newMediaPoolMode = false;
    }

    /**
     * Edit constructor for a pool opened from a data store window; OK and Apply start disabled,
     * and runOnce enables them through setButtons when the window opens, while Delete stays
     * hidden.
     */
    public MediaPoolFrame(Frame parent, DataStoreFrame dataStoreDialog, String mediaPoolName,
            LocalDBConns dbConnection) {
        this(parent);
        this.dbConnection = dbConnection;

        dataStoreFrame = dataStoreDialog;
        this.mediaPoolName = mediaPoolName;
        mediaPool = getDataAccess().getMediaPool(mediaPoolName);

        if (ServerConnectionManager.isNoMasterMode()) {
            sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName;
        } else {
            sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName
                    + LocalStrings.getString("MediaPoolDialog.Title_Server_") + dbConnection.getServerName()
                    + "]";
        }

        setTitle(sTitle);
        setName(LocalStrings.getString("MediaPoolDialog.Title_Media_pool_"));
        iconName = "mediapool_datastore";
        setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
        // The first tab is renamed with the new-pool label.
        getTabbedPane().setTitleAt(0, LocalStrings.getString("MediaPoolNew.Pane_Media_pool"));
        getButtonPanel().getOk().setEnabled(false);
        getButtonPanel().getApply().setEnabled(false);
        getButtonPanel().getDelete().setVisible(false);

        newMediaPoolMode = false;
    }

    /**
     * Constructor for a new pool; mediaPool stays the empty instance, mediaPoolName stays null and
     * the title uses the new-pool label.
     */
    public MediaPoolFrame(Frame parent, String iconName, TabTree panel, LocalDBConns dbConnection) {
        this(parent);
        this.dbConnection = dbConnection;

        this.iconName = iconName;

        String mediaPoolName = LocalStrings.getString("ScheduleMediaDates._New_media_pool");
        if (ServerConnectionManager.isNoMasterMode()) {
            setTitle(mediaPoolName);
        } else {
            setTitle(mediaPoolName + LocalStrings.getString("MediaPoolNew.Title_Server_")
                    + dbConnection.serverName + "]");
        }
        setName(LocalStrings.getString("MediaPoolNew.Dialog_New_Mediapool"));
        // This second setName replaces the name set on the line above.
        setName(mediaPoolName);
        if ("mediapool_datastore".equals(iconName)) {
            setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
        } else if ("mediapool".equals(iconName)) {
            setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool.gif").getImage());
        } else if ("mediapool_off".equals(iconName)) {
            setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_off.gif").getImage());
        }
        treePanel = panel;
        newMediaPoolMode = true;

    }

    /**
     * Constructor for a new pool created from a data store window; the group combo is seeded from
     * that window and its drive group is preselected, and fillComboBoxes later replaces the items
     * with the server's disk-store groups and selects that group again.
     */
    public MediaPoolFrame(Frame parent, DataStoreFrame dataStoreDialog, LocalDBConns dbConnection) {
        this(parent, (String) null, (TabTree) null, dbConnection);
        this.dataStoreFrame = dataStoreDialog; 
        getMediaPoolMainPanel().getCBInactive().setVisible(false);
        // The model is still empty right after the delegated constructor, so the data store's
        // groups are loaded here.
        if (grpNameCBModel.isEmpty()) {
            grpNameCBModel.setItems(dataStoreDialog.getDriveGroups());
        }
        grpNameCBModel.setSelectedItem(dataStoreDialog.getDrivegroup());
        iconName = "mediapool_datastore";
        setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
        newMediaPoolMode = true;
    }

    /**
     * Centers using integer division; a 513 by 331 window on a 1920 by 1080 screen goes to (703,
     * 374).
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Delete is left alone in new-pool mode, where it is hidden.
     */
    private void setButtons(boolean b) {
        getButtonPanel().getOk().setEnabled(b);
        getButtonPanel().getApply().setEnabled(b);
        if (!newMediaPoolMode) {
            getButtonPanel().getDelete().setEnabled(b);
        }
    }

    /**
     * New pool: all groups, or only groups of the DISK_STORE drive type when opened from a data
     * store window, with that window's group preselected when it has one. Edit: all groups with
     * the first one selected, which fillDialogForEdit then replaces with the pool's own group.
     */
    void fillComboBoxes() {
        if (newMediaPoolMode) {
            if (dataStoreFrame == null) {
                grpNameCBModel.setItems(getDataAccess().getDriveGroups());
            } else {
                List<DriveGroups> drivegroups = getDataAccess().getDriveGroupsByDriveType("DISK_STORE");
                grpNameCBModel.setItems(drivegroups);
                DriveGroups grp = dataStoreFrame.getDrivegroup();
                if (grp != null) {
                    grpNameCBModel.setSelectedItem(grp);
                }
            }
        } else {
            List<DriveGroups> grpNames = getDataAccess().getDriveGroups();
            grpNameCBModel.setItems(grpNames);
            if (!grpNameCBModel.isEmpty()) {
                grpNameCBModel.setSelectedItem(grpNames.get(0));
            }
        }
    }

    /**
     * After the fields are filled, switchVisibility shows or hides the fields and the encryption
     * tab for the selected group.
     */
    private void fillDialog() {
        if (newMediaPoolMode) {
            fillDialogForNew();
        } else {
            fillDialogForEdit();
        }
        switchVisibility();
    }

    private void fillDialogForNew() {
        // The id "-1" marks a pool not yet saved; Apply_actionPerformedForNew turns it into a null
        // id.
        getMediaPoolMainPanel().getTFPoolId().setText("-1");
    }

    /**
     * Reloads the pool from the server and copies it into the panels; directory and capacity are
     * also kept in diskDir and diskCapac for switchVisibilityForEdit.
     */
    private void fillDialogForEdit() {
        getMediaPoolMainPanel().getTFPoolName().setText(mediaPoolName);

        mediaPool = getDataAccess().getMediaPool(mediaPoolName);

        if (mediaPool != null) {
            DriveGroups driveGroup = mediaPool.getDriveGroup();
            getMediaPoolMainPanel().getTFPoolId().setText(String.valueOf(mediaPool.getId()));
            grpNameCBModel.setSelectedItem(driveGroup);
            getMediaPoolMainPanel().getTFDescript().setText(mediaPool.getDescript());
            getMediaPoolMainPanel().getTFMediaStrgTF().setText(mediaPool.getMediaStrg());
            getMediaPoolMainPanel().getTFMediaChgTF().setText(mediaPool.getMediaChg());
            getMediaPoolMainPanel().getSpinnerEol().setValue(mediaPool.getEol().intValue());

            diskDir = mediaPool.getDiskDir();
            getMediaPoolMainPanel().getTFDirectory().setText(diskDir);
            diskCapac = mediaPool.getDiskCapac();
            if (diskCapac != null) {
                getMediaPoolMainPanel().getTFCapacity().setText(String.valueOf(diskCapac));
            }

            // A stored repeat rate of zero selects the unlimited radio button.
            if (mediaPool.getReadcheckRepeatrate() != null
                    && mediaPool.getReadcheckRepeatrate().longValue() == 0) {
                getRbUnlimited().setSelected(true);
            }

            getMediaPoolMainPanel().getCBUseStoragePools().setSelected(
                    Boolean.TRUE.equals(mediaPool.getUseStoragepools()));

            getMediaPoolMainPanel().getCBInactive().setSelected(Boolean.TRUE.equals(mediaPool.getInactive()));
            
            // Here count is the number of drives of any type in the pool's group, and the type is
            // taken from the first drive only.
            int count = driveGroup.getDrives().size();
            DriveTypes type = null;
            if (driveGroup != null && driveGroup.getDrives().size() > 0) {
                type = ((HwDrives) driveGroup.getDrives().get(0)).getType();
            }
            // Any drive shows the directory, capacity and storage pools fields; a first drive of
            // type DISK_STORE hides directory and storage pools again.
            if (count > 0) {
                getMediaPoolMainPanel().showDirectoryFields(true);
                getMediaPoolMainPanel().showCapacityFields(true);
                getMediaPoolMainPanel().getCBUseStoragePools().setVisible(true);
            }
            if (type != null && type.getName().equals("DISK_STORE")) {
                getMediaPoolMainPanel().showDirectoryFields(false);
                getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
            }
            // When called from runOnce, readCheckOption has not been read yet, so the zero branch
            // runs and runOnce loads the stored values afterwards.
            if (isReadCheckOption()) {
                setSpinnerValue(mediaPool.getReadcheckLimit(), getAutoReadCheckPanel()
                        .getSpinnerReadCheckLimit());
                setSpinnerValue(mediaPool.getReadcheckRepeatrate(), getAutoReadCheckPanel()
                        .getSpinnerReadCheckRepeatRate());
                setSpinnerValue(mediaPool.getReadcheckOverdue(), getAutoReadCheckPanel()
                        .getSpinnerReadCheckOverdue());
            } else {
                setSpinnerValue(0l, getAutoReadCheckPanel().getSpinnerReadCheckLimit());
                setSpinnerValue(0l, getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate());
                setSpinnerValue(0l, getAutoReadCheckPanel().getSpinnerReadCheckOverdue());
            }
            // For a disk-store group, the capacity fields stay visible only while the pool reports
            // no disk stores.
            if (type != null && type.isDiskStore()) {
                if (mediaPool.countDiskStores() > 0) {
                    getMediaPoolMainPanel().showCapacityFields(false);
                } else {
                    getMediaPoolMainPanel().showCapacityFields(true);
                }
            }

            // adapt the options panel
            setMediaPoolOptionsToPanel(mediaPool);

            // adapt the encryption panel
            setMediaPoolEncryptionToPanel(mediaPool);
        }
    }

    /**
     * Copies the seven option flags to the check boxes; a null flag shows as unticked.
     */
    private void setMediaPoolOptionsToPanel(MediaPools mediaPool) {
        // check if this panel exists
        if (!useOptionsPanel) {
            return;
        }
        getMediaPoolOptionsPanel().getCbAcceptEmpty().setSelected(
                Boolean.TRUE.equals(mediaPool.getAcceptEmpty()));
        getMediaPoolOptionsPanel().getCbAcceptEol().setSelected(Boolean.TRUE.equals(mediaPool.getAcceptEol()));
        getMediaPoolOptionsPanel().getCbAcceptOther().setSelected(
                Boolean.TRUE.equals(mediaPool.getAcceptOther()));
        getMediaPoolOptionsPanel().getCbAcceptSpare().setSelected(
                Boolean.TRUE.equals(mediaPool.getAcceptSpare()));
        getMediaPoolOptionsPanel().getCbAllowMove().setSelected(Boolean.TRUE.equals(mediaPool.getAllowMove()));
        getMediaPoolOptionsPanel().getCbCloseOnInit().setSelected(
                Boolean.TRUE.equals(mediaPool.getCloseOnInit()));
        getMediaPoolOptionsPanel().getCbCloseOnInitGroup().setSelected(
                Boolean.TRUE.equals(mediaPool.getCloseOnInitGrp()));
    }

    /**
     * Copies the encryption flags and the decrypted key into both password fields; an empty key
     * marks the password as verified, so editing that pool never asks for a current password.
     */
    private void setMediaPoolEncryptionToPanel(MediaPools mediaPool) {
        getMediaPoolEncryptionPanel().getCbEnableEncryption().setSelected(
                Boolean.TRUE.equals(mediaPool.getCryptFlagMedia()));
        getMediaPoolEncryptionPanel().getCbSaveCryptKey().setSelected(
                Boolean.TRUE.equals(mediaPool.getCryptSavekeyFlagMedia()));

        String decryptedPassword = PasswordController.getInstance().decryptPW(mediaPool.getCryptKeyMedia());
        getMediaPoolEncryptionPanel().getTfPassword().setText(decryptedPassword);
        getMediaPoolEncryptionPanel().getTfReenterPassword().setText(decryptedPassword);
        if (StringUtils.isEmpty(decryptedPassword)) {
            formerPasswordVerified = true;
        }
    }

    /**
     * Narrows the Long to int; the value must not be null.
     */
    private void setSpinnerValue(Long value, JSpinner spinner) {
        spinner.setValue(value.intValue());
    }

    /**
     * After the mode-specific field rules, the encryption tab is shown only for a group whose
     * encryption-capable flag is true, and removed for any other group or when no group is
     * selected.
     */
    private void switchVisibility() {
        if (newMediaPoolMode) {
            switchVisibilityForNew();
        } else {
            switchVisibilityForEdit();
        }
        DriveGroups selectedGrp = (DriveGroups) grpNameCBModel.getSelectedItem();

        if (selectedGrp != null && selectedGrp.getEncryptionCapable() != null
                && selectedGrp.getEncryptionCapable()) {
            boolean containsEncryptionPanel = false;
            // Scans the tab components so the encryption tab is added at most once.
            Component[] components = getTabbedPane().getComponents();
            for (int i = 0; i < components.length; i++) {
                Component c = components[i];
                if (c instanceof MediaPoolEncryptionPanel) {
                    containsEncryptionPanel = true;
                }
            }
            if (!containsEncryptionPanel) {
                getTabbedPane().addTab(LocalStrings.getString("MediaPoolDialog.Pane_Media_pool_encryption"),
                        getMediaPoolEncryptionPanel());
            }
        } else {
            getTabbedPane().remove(getMediaPoolEncryptionPanel());
        }

    }

    /**
     * Shows directory, capacity and the storage pools box when the selected group has at least one
     * hard-disk or disk-store drive, hides directory and storage pools when the first drive is a
     * disk store, and with no such drives hides all three and clears the text typed for an earlier
     * group.
     */
    private void switchVisibilityForNew() {
        DriveGroups selectedGrp = (DriveGroups) grpNameCBModel.getSelectedItem();
        int countHwDrives = getDiskCount(selectedGrp);
        DriveTypes type = null;
        if (selectedGrp != null && selectedGrp.getDrives().size() > 0) {
            type = ((HwDrives) selectedGrp.getDrives().get(0)).getType();
        }
        // Capacity starts hidden and is shown again only by the disk branches below.
        getMediaPoolMainPanel().showCapacityFields(false);
        if (countHwDrives > 0) {
            getMediaPoolMainPanel().showDirectoryFields(true);
            getMediaPoolMainPanel().showCapacityFields(true);
            getMediaPoolMainPanel().getCBUseStoragePools().setVisible(true);
            if (type != null && type.isDiskStore()) {
                getMediaPoolMainPanel().showDirectoryFields(false);
                getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
            }
        } else {
            getMediaPoolMainPanel().showDirectoryFields(false);
            getMediaPoolMainPanel().showCapacityFields(false);
            getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
            getMediaPoolMainPanel().getTFDirectory().setText("");
            getMediaPoolMainPanel().getTFCapacity().setText("");
        }
        // For a disk-store first drive, capacity stays visible only when getDiskStoreCount finds
        // no disk-store drive in the group.
        if (type != null && type.isDiskStore()) {
            int countDiskStores = getDiskStoreCount(selectedGrp);
            if (countDiskStores > 0) {
                getMediaPoolMainPanel().showCapacityFields(false);
            } else {
                getMediaPoolMainPanel().showCapacityFields(true);
            }
        }
    }

    /**
     * Counts drives whose type is hard disk or disk store, skipping drives without a type; a group
     * of tape, hard disk and disk store drives gives 2, and a null group or drive list gives 0.
     */
    private int getDiskCount(DriveGroups selectedGrp) {
        if (selectedGrp == null) {
            return 0;
        }

        int cnt = 0;

        List<HwDrives> hwDrives = selectedGrp.getDrives();
        if (hwDrives != null) {
            for (HwDrives hwDrive : hwDrives) {
                DriveTypes driveType = hwDrive.getType();
                if (driveType != null && (driveType.isDiskHard() || driveType.isDiskStore())) {
                    cnt++;
                }
            }
        }
        return cnt;

    }

    /**
     * Counts only disk-store drives, with the same handling of null groups, lists and types as
     * getDiskCount.
     */
    private int getDiskStoreCount(DriveGroups selectedGrp) {
        if (selectedGrp == null) {
            return 0;
        }

        int cnt = 0;

        List<HwDrives> hwDrives = selectedGrp.getDrives();
        if (hwDrives != null) {
            for (HwDrives hwDrive : hwDrives) {
                DriveTypes driveType = hwDrive.getType();
                if (driveType != null && driveType.isDiskStore()) {
                    cnt++;
                }
            }
        }
        return cnt;

    }

    /**
     * Edit-mode field rules like switchVisibilityForNew, except that the cached directory and
     * capacity of the loaded pool are put back instead of clearing the fields.
     */
    void switchVisibilityForEdit() {
        DriveGroups selectedGrp = (DriveGroups) grpNameCBModel.getSelectedItem();
        int countHwDrives = getDiskCount(selectedGrp);
        DriveTypes type = null;
        if (selectedGrp != null && selectedGrp.getDrives().size() > 0) {
            type = ((HwDrives) selectedGrp.getDrives().get(0)).getType();
        }
        if (countHwDrives > 0) {
            getMediaPoolMainPanel().showDirectoryFields(true);
            getMediaPoolMainPanel().showCapacityFields(true);
            getMediaPoolMainPanel().getCBUseStoragePools().setVisible(true);
            getMediaPoolMainPanel().getTFDirectory().setText(diskDir);
            if (diskCapac != null) {
                getMediaPoolMainPanel().getTFCapacity().setText(String.valueOf(diskCapac));
            }
            if (type != null && type.isDiskStore()) {
                getMediaPoolMainPanel().showDirectoryFields(false);
                getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
            }
        } else {
            getMediaPoolMainPanel().showDirectoryFields(false);
            getMediaPoolMainPanel().showCapacityFields(false);
            getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
        }

        // switchVisibility runs its own encryption check right after this method returns, so that
        // check decides whether the encryption tab stays.
        if (selectedGrp != null && selectedGrp.getEncryptionCapable() != null
                && selectedGrp.getEncryptionCapable()) {
            getTabbedPane().remove(getMediaPoolEncryptionPanel());
        } else {
            tabbedPane.addTab(LocalStrings.getString("MediaPoolDialog.Pane_Media_pool_encryption"),
                    getMediaPoolEncryptionPanel());
        }
        // For a disk-store group, capacity stays visible only while the loaded pool reports no
        // disk stores.
        if (type != null && type.isDiskStore()) {
            if (mediaPool.countDiskStores() > 0) {
                getMediaPoolMainPanel().showCapacityFields(false);
            } else {
                getMediaPoolMainPanel().showCapacityFields(true);
            }
        }
    }

    private class SymAction implements ActionListener {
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
                Cancel_actionPerformed(event);
        }
    }

    /**
     * New pool: refuses a name that already exists on the server, then applies and closes on
     * success. Edit: rechecks the end-of-life value and, with no pool or relation change pending,
     * disposes the window without sending updates.
     */
    private void Ok_actionPerformed(ActionEvent event) {

        if (newMediaPoolMode) {

            // check for existing pool:
            String mpname = getMediaPoolMainPanel().getTFPoolName().getText();

            MediaPools pool = getDataAccess().getMediaPool(mpname);

            // The existing pool is left untouched; the user is sent back to the name field.
            if (pool != null) { // no save; just message
                String message = LocalStrings.getString("MediaPoolDialog.Message_mediapool_name") + mpname
                        + LocalStrings.getString("ClientNew.Dialog_Enter_A_Different_Name");
                JXOptionPane.showMessageDialog(this, message,
                        LocalStrings.getString("MediaPoolNew.Dialog_New_Mediapool"),
                        JXOptionPane.INFORMATION_MESSAGE);

                getTabbedPane().setSelectedComponent(getMediaPoolMainPanel());
                getMediaPoolMainPanel().getTFPoolName().requestFocus();
                return;
            }

        } else {
            vCheckValidEOL((char) 0);
            if (!isMediaPoolsChanged() && !isRelationsChanged()) {
                doDisposeAction();
            }
        }

        getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // A false result from Apply keeps the window open, for example after a password or
        // required-field error.
        if (Apply_actionPerformed(event)) {
            // The data store window reloads its store and its media pool table so the saved pool
            // shows there.
            if (dataStoreFrame != null) {
                dataStoreFrame.refreshDatastore();
                dataStoreFrame.fillMediapoolTable();
            }
            doDisposeAction();
        }
        getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Runs the password checks only when encryption was edited and is ticked: a blank password or
     * a re-entered one that differs, such as "abc" against "abd", shows an error, moves to the
     * encryption tab and returns false without saving.
     */
    private boolean Apply_actionPerformed(ActionEvent event) {

        if (isEncryptionChanged() && getMediaPoolEncryptionPanel().getCbEnableEncryption().isSelected()) {
            
            String pwd = String.valueOf(getMediaPoolEncryptionPanel().getTfPassword().getPassword());
            String reentered = String.valueOf(getMediaPoolEncryptionPanel().getTfReenterPassword().getPassword());
            
            if (StringUtils.isBlank(pwd)) {
                String message = String.format(LocalStrings.getString("MediaPoolDialog.Message_Enter_password"));
                String title = LocalStrings.getString("MediaPoolDialog.Title_Password_verification");
                int messageType = TimedJOptionPane.ERROR_MESSAGE;
                JXOptionPane.showMessageDialog(this, message, title, messageType);
                // Deferred so the tab switch and focus happen after the modal message has closed.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                    getTabbedPane().setSelectedComponent(getMediaPoolEncryptionPanel());
                    getMediaPoolEncryptionPanel().getTfPassword().requestFocus();
                    }
                });
                return false;
            } else if (StringUtils.isNotBlank(pwd) && !pwd.equals(reentered)) {
                String message = String.format(LocalStrings.getString("MediaPoolDialog.Message_Enter_same_password"), 
                        LocalStrings.getString("MediaPoolEncryptionPanel.Prompt_passwordField"),
                        LocalStrings.getString("MediaPoolEncryptionPanel.Prompt_reenterPasswordField"));
                String title = LocalStrings.getString("MediaPoolDialog.Title_Password_verification");
                int messageType = TimedJOptionPane.ERROR_MESSAGE;
                JXOptionPane.showMessageDialog(this, message, title, messageType);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        getTabbedPane().setSelectedComponent(getMediaPoolEncryptionPanel());
                        getMediaPoolEncryptionPanel().getTfReenterPassword().requestFocus();
                    }
                });
                return false;
            }
        }

        if (newMediaPoolMode) {
            return Apply_actionPerformedForNew(event);
        } else {
            return Apply_actionPerformedForEdit(event);
        }
    }

    /**
     * Saves a new pool: returns true without saving while changed is false, and otherwise checks
     * the required fields and the name before inserting.
     */
    private boolean Apply_actionPerformedForNew(ActionEvent event) {

        if (!changed) {
            return true;
        }

        DriveGroups selectedGrp = (DriveGroups) grpNameCBModel.getSelectedItem();

        // Group and name are always required; directory and capacity only while they are visible
        // for the selected group.
        if (selectedGrp == null || getMediaPoolMainPanel().getTFPoolName().getText().equals("")
                || (getMediaPoolMainPanel().getTFDirectory().isVisible() && getMediaPoolMainPanel().getTFDirectory().getText()
                        .equals(""))
                        || (getMediaPoolMainPanel().getTFCapacity().isVisible() && getMediaPoolMainPanel().getTFCapacity()
                                .getText().equals(""))) {
            JXOptionPane.showMessageDialog(this, LocalStrings
                    .getString("MediaPoolNew.Dialog_Please_enter_all_input_fields"), LocalStrings
                    .getString("MediaPoolNew.Dialog_New_Mediapool"), JXOptionPane.INFORMATION_MESSAGE);
            getMediaPoolMainPanel().getTFPoolName().requestFocus();
            return false;
        } 

        // checkName rejects names that end in five digits.
        if (!checkName()) {
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("MediaPoolNew.Dialog_not_five_digits")
                    + LocalStrings.getString("MediaPoolNew.Dialog_not_five_digits2"), LocalStrings
                    .getString("MediaPoolNew.Dialog_New_Mediapool"), JXOptionPane.INFORMATION_MESSAGE);
            getMediaPoolMainPanel().getTFPoolName().requestFocus();
            return false;
        }
        getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The name is passed through StringControl.standardStringFilter before it is stored.
        String str = StringControl.standardStringFilter(getMediaPoolMainPanel().getTFPoolName().getText());

        MediaPools mediaPool = new MediaPools();
        mediaPool.setName(str);
        mediaPool.setId(SEPUtils.toLong(getMediaPoolMainPanel().getTFPoolId().getText()));
        // The "-1" placed by fillDialogForNew becomes a null id in the new pool.
        if (mediaPool.getId() == -1) {
            mediaPool.setId(null);
        }
        mediaPool.setDescript(getMediaPoolMainPanel().getTFDescript().getText());
        mediaPool.setDriveGroup(selectedGrp);
        mediaPool.setMediaStrg(getMediaPoolMainPanel().getTFMediaStrgTF().getText());
        mediaPool.setMediaChg(getMediaPoolMainPanel().getTFMediaChgTF().getText());
        mediaPool.setEol(SEPUtils.toLong(getMediaPoolMainPanel().getSpinnerEol().getValue().toString()));
        mediaPool.setDiskCapac(SEPUtils.toLong(getMediaPoolMainPanel().getTFCapacity().getText()));
        mediaPool.setDiskDir(getMediaPoolMainPanel().getTFDirectory().getText().trim());
        setMediaPoolAutoReadCheckFromPanel(mediaPool);
        setMediaPoolOptionsFromPanel(mediaPool);
        setMediaPoolEncryptionFromPanel(mediaPool);

        // Once validation has passed the method returns true; the insert result only decides
        // whether the adjust call and the tree refresh run.
        boolean success = dbConnection.getMediaPoolCache().insertMediaPool(mediaPool);
        if (success) {
            // After a successful insert the server runs "adjust" for the pool through
            // ExeDataAccess.
            ExeDataAccess exeDataAccess = new ExeDataAccess(getServerConnection());
            exeDataAccess.executeSMArch(false, "adjust", null, mediaPool, null, null, null, null, null, null, null,
                    null, null, null);
            String mediapoolsName = getMediaPoolMainPanel().getTFPoolName().getText();
            MediaPools pool = getDataAccess().getMediaPool(mediapoolsName);
            String grpName = pool.getDriveGroup().getName();
            if (grpName != null) {
                mediapoolsName = mediapoolsName + " (" + grpName + ")";
            }
            if (treePanel != null) {
                CenterArea.getInstance().refreshTreeOfActiveTab();
            }
        }

        getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Clears the new-pool flag, so a second Apply without further edits saves nothing.
        changed = false;

        return true;
    }

    /**
     * Copies the option check boxes into the pool; does nothing when the options tab is not used,
     * and sets close-on-init to true only when the pool has no value yet.
     */
    private void setMediaPoolOptionsFromPanel(MediaPools mediaPool) {
        // check if this panel exists
        if (!useOptionsPanel) {
            return;
        }
        mediaPool.setAcceptEmpty(getMediaPoolOptionsPanel().getCbAcceptEmpty().isSelected());
        mediaPool.setAcceptEol(getMediaPoolOptionsPanel().getCbAcceptEol().isSelected());
        mediaPool.setAcceptOther(getMediaPoolOptionsPanel().getCbAcceptOther().isSelected());
        mediaPool.setAcceptSpare(getMediaPoolOptionsPanel().getCbAcceptSpare().isSelected());
        mediaPool.setAllowMove(getMediaPoolOptionsPanel().getCbAllowMove().isSelected());
        if (mediaPool.getCloseOnInit() == null) {
            mediaPool.setCloseOnInit(true);
        }
        mediaPool.setCloseOnInitGrp(getMediaPoolOptionsPanel().getCbCloseOnInitGroup().isSelected());
    }

    /**
     * Stores both encryption flags and the trimmed field text encrypted through
     * PasswordController, whatever the state of the encryption box.
     */
    private void setMediaPoolEncryptionFromPanel(MediaPools mediaPool) {
        mediaPool.setCryptFlagMedia(getMediaPoolEncryptionPanel().getCbEnableEncryption().isSelected());
        mediaPool.setCryptSavekeyFlagMedia(getMediaPoolEncryptionPanel().getCbSaveCryptKey().isSelected());

        String source = new String(getMediaPoolEncryptionPanel().getTfPassword().getPassword()).trim();
        String data = PasswordController.getInstance().encryptPW(source);
        mediaPool.setCryptKeyMedia(data);
    }

    /**
     * Sends the pool update and the relation save only for the parts flagged as changed, shows a
     * timed error for each failure, then clears all three flags and refreshes the tree or the data
     * store window; it always returns true.
     */
    private boolean Apply_actionPerformedForEdit(ActionEvent event) {

        getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (isMediaPoolsChanged()) {
            vCheckValidEOL((char) 0);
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
        if (treePanel != null) {
            CenterArea.getInstance().refreshTreeOfActiveTab();
        } else if (dataStoreFrame != null) {
            dataStoreFrame.getDataStore().update(mediaPool);
            dataStoreFrame.fillMediapoolTable();
        }
        getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        return true;
    }

    /**
     * Returns false if the last five characters of the name are all digits.
     */
    private boolean checkName() {
        String cName = getMediaPoolMainPanel().getTFPoolName().getText();
        String label;
        if (cName.length() >= 5) {
            label = cName.substring(cName.length() - 5, cName.length());
        } else {
            label = cName;
        }
        return (!(label.length() >= 5 && label.matches("[0-9]*")));
    }

    /**
     * Writes every field, including the storage pools and inactive boxes, into the loaded pool
     * object, saves it through the connection's media pool cache and, on success, runs the
     * server's "adjust" call; returns the cache's result.
     */
    private boolean updateMediaPools() {
        DriveGroups selectedGrp = (DriveGroups) grpNameCBModel.getSelectedItem();
        mediaPool.setName(getMediaPoolMainPanel().getTFPoolName().getText());
        mediaPool.setId(SEPUtils.toLong(getMediaPoolMainPanel().getTFPoolId().getText()));
        mediaPool.setDescript(getMediaPoolMainPanel().getTFDescript().getText());
        mediaPool.setDriveGroup(selectedGrp);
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

        boolean success = getServerConnection().getMediaPoolCache().updateMediaPool(mediaPool);
        if (success) {
            ExeDataAccess exeDataAccess = new ExeDataAccess(getServerConnection());
            exeDataAccess.executeSMArch(false, "adjust", null, mediaPool, null, null, null, null, null, null, null,
                    null, null, null);
        }
        return success;
    }

    /**
     * With the read-check option off, all three read-check values are cleared to null instead of
     * read from the spinners.
     */
    private void setMediaPoolAutoReadCheckFromPanel(MediaPools mediaPool) {
        if (isReadCheckOption()) {
            mediaPool.setReadcheckLimit(SEPUtils.toLong(getAutoReadCheckPanel().getSpinnerReadCheckLimit()
                    .getValue().toString()));
            mediaPool.setReadcheckRepeatrate(SEPUtils.toLong(getAutoReadCheckPanel()
                    .getSpinnerReadCheckRepeatRate().getValue().toString()));
            mediaPool.setReadcheckOverdue(SEPUtils.toLong(getAutoReadCheckPanel()
                    .getSpinnerReadCheckOverdue().getValue().toString()));
        } else {
            mediaPool.setReadcheckLimit(null);
            mediaPool.setReadcheckRepeatrate(null);
            mediaPool.setReadcheckOverdue(null);
        }
    }

    private void informUpdateMediaPoolsFailed() {
        String message = LocalStrings.getString("MediaPoolDialog.Dialog_Update_mediapools_failed");
        informFailed(message);
    }

    private void informSaveRelationsFailed() {
        String message = LocalStrings.getString("MediaPoolDialog.Dialog_Save_relations_failed");
        informFailed(message);
    }

    /**
     * Shows a timed error dialog titled with the window title, passing 3 as the timeout.
     */
    private void informFailed(String message) {
        Component parentComponent = this;
        String title = sTitle;
        int optionType = JXOptionPane.DEFAULT_OPTION;
        int messageType = JXOptionPane.ERROR_MESSAGE;
        Object[] options = null;
        Object initialValue = null;
        TimedJOptionPane.showTimeoutDialog(parentComponent, message, title, optionType, messageType, options,
                initialValue, 3);
    }

    /**
     * Each name in the selected list becomes an updated relation, taken from the working list or
     * newly built from its location, and is removed from the working list; whatever remains is
     * sent for removal. Relations [A, B] with selected names [B, C] give updated [B, new C] and
     * removed [A]; the method always returns true.
     */
    private boolean saveRelations() {
        List<MediapoolRelations> updated = new ArrayList<>();
        List<MediapoolRelations> removed = new ArrayList<>();

        JList<String> selectedList = getStoragePoolTab().getStoragePoolChooser().getSelectedList();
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
            // Removing matched names leaves only deselected relations in the working list, which
            // the loop below collects.
            removeFromRelations(name);
        }
        for (int i = 0; i < getRelations().size(); i++) {
            MediapoolRelations info = (MediapoolRelations) getRelations().get(i);
            removed.add(info);
        }

        // Removals are sent before the updates.
        getDataAccess().removeMediapoolRelations(removed);
        getDataAccess().saveMediapoolRelations(updated);
        return true;
    }

    private void addToRelations(MediapoolRelations info) {
        getRelations().add(info);
    }

    /**
     * Removes only the first relation with that location name; returning right after the removal
     * keeps the for-each loop from advancing its iterator over the changed list.
     */
    private void removeFromRelations(String name) {
        for (MediapoolRelations relation : getRelations()) {
            if (relation.getPoolLocation().getName().equals(name)) {
                getRelations().remove(relation);
                return;
            }

        }
        return;
    }

    /**
     * Returns the first relation with an equal location name, or null.
     */
    private MediapoolRelations selectFromRelations(String name) {
        for (MediapoolRelations relation : getRelations()) {
            if (relation.getPoolLocation().getName().equals(name)) {
                return relation;
            }
        }
        return null;
    }

    /**
     * Builds a new relation for the pool named in the name field and the matching location, with
     * priority 1 and the location's comment; returns null when no location has that name.
     */
    private MediapoolRelations getFromLocations(String name) {
        for (MediapoolLocations location : getLocations()) {
            if (location.getName().equals(name)) {
                MediapoolRelations info = new MediapoolRelations();
                info.setPool(new MediaPools(getMediaPoolMainPanel().getTFPoolName().getText()));
                info.setPoolLocation(new MediapoolLocations(location.getName()));
                info.setPriority(1L);
                info.setUsercomment(location.getUsercomment());
                return info;
            }
        }
        return null;
    }

    /**
     * A pool still referenced elsewhere goes to the modal MediaPoolsDelDialog; otherwise the user
     * confirms, and a Yes deletes through the media pool cache and closes the window whether or
     * not the delete succeeded.
     */
    private void Delete_actionPerformed(ActionEvent event) {

        getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String mediapool = mediaPoolName;

        MediapoolReferenceDto references = getDataAccess().getMediapoolReferences(new MediaPools(mediapool));
        if (references != null && references.isReferenced()) {
            MediaPoolsDelDialog medpoolDelDlg = new MediaPoolsDelDialog(parent, mediapool, references,
                    dbConnection);
            medpoolDelDlg.setModal(true);
            medpoolDelDlg.setVisible(true);
        } else {
            String yes = LocalStrings.getString("MediaPoolDialog.Button_Yes");
            String no = LocalStrings.getString("MediaPoolDialog.Button_No");
            Component parentComponent = this;
            String str = LocalStrings.getString("MediaPoolDialog.Dialog_Do_you_really_want_to_delete_media_pool");
            String message = String.format(str, mediapool);
            String title = LocalStrings.getString("MediaPoolDialog.Dialog_Delete_media_pool_");

            int optionType = JXOptionPane.YES_NO_OPTION;
            int messageType = JXOptionPane.QUESTION_MESSAGE;
            Icon icon = null;
            Object[] options = new Object[] { yes, no };
            Object initialValue = no;

            int n = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType,
                    icon, options, initialValue);

            if (n == JXOptionPane.YES_OPTION) {
                // On success the tree node or the data store entry is removed, and the data store
                // window's OK button is enabled.
                if (dbConnection.getMediaPoolCache().deletePool(mediapool)) {
                    if (treePanel != null) {
                        treePanel.removeCurrentNode();
                    } else if (dataStoreFrame != null) {
                        dataStoreFrame.getDataStore().remove(mediaPool);
                        dataStoreFrame.fillMediapoolTable();
                        dataStoreFrame.getButtonPanel().getOk().setEnabled(true);
                    }
                }
                doDisposeAction();
            }
        }
        getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void Cancel_actionPerformed(ActionEvent event) {

        doDisposeAction();

    }

    private class SymKey extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent event) {
            Object object = event.getSource();
            if (object == getMediaPoolMainPanel().getTFPoolName())
                name_keyTyped(event);
            else if (object == getMediaPoolMainPanel().getTFPoolId())
                pool_id_keyTyped(event);
            else if (object == getMediaPoolMainPanel().getTFDescript())
                descript_keyTyped(event);
            else if (object == getMediaPoolMainPanel().getTFCapacity())
                capacity_keyTyped(event);
            else if (object == getMediaPoolMainPanel().getTFDirectory())
                directory_keyTyped(event);
        }
    }

    /**
     * Allows at most 16 characters (backspace always passes) and rejects characters that
     * umlautStringControl flags; the first character must not be a digit. The length is read
     * before the key lands, so with 16 characters typed a further 'a' is consumed.
     */
    private void name_keyTyped(KeyEvent event) {
        int i = getMediaPoolMainPanel().getTFPoolName().getText().length();
        char c = event.getKeyChar();

        boolean invalidChar = StringControl.umlautStringControl(c);
        if (!invalidChar && ((i < 16) || (c == '\b'))) {
            // the name must not start with a digit
            if (i == 0) {
                // digitStringControl returns true for non-digits, so the negation marks a leading
                // digit as invalid.
                invalidChar = !StringControl.digitStringControl(c);
                if (invalidChar) {
                    event.consume();
                }
            }
            // The flags are set even when the first character was consumed above.
            setMediaPoolsChanged(true);
            changed = true;
        } else
            event.consume();
    }

    private void pool_id_keyTyped(KeyEvent event) {
        setMediaPoolsChanged(true);
    }

    private void descript_keyTyped(KeyEvent event) {
        setMediaPoolsChanged(true);
    }

    /**
     * Parses the end-of-life spinner's value and disables OK and Apply when it is zero or
     * unparsable; a digit or '-' in cCheck would be appended first, so 7 with '5' gives 75, but
     * every caller passes 0 and only the spinner value counts.
     */
    private void vCheckValidEOL(char cCheck) {
        String check = "";
        int iEol = 0;
        boolean bEnableFlag = true;
        if (getMediaPoolMainPanel().getSpinnerEol().getValue().toString() != null) {
            check = getMediaPoolMainPanel().getSpinnerEol().getValue().toString();
            if (cCheck != 0 && ((cCheck >= '0' && cCheck <= '9') || cCheck == '-')) {
                check = check + cCheck;
            }
            try {
                iEol = Integer.parseInt(check);
            } catch (Exception e) {
                iEol = 0;
            }
            if (iEol == 0)
                bEnableFlag = false;
        }
        getButtonPanel().getOk().setEnabled(bEnableFlag);
        getButtonPanel().getApply().setEnabled(bEnableFlag);
    }

    /**
     * Allows only characters that digitStringControl does not flag, up to 16 characters, with
     * backspace always passing.
     */
    private void capacity_keyTyped(KeyEvent event) {
        int i = getMediaPoolMainPanel().getTFCapacity().getText().length();
        char c = event.getKeyChar();

        boolean invalidChar = StringControl.digitStringControl(c);
        if (!invalidChar && ((i < 16) || (c == '\b'))) {
            setMediaPoolsChanged(true);
        } else {
            event.consume();
        }
    }

    private void directory_keyTyped(KeyEvent event) {
        setMediaPoolsChanged(true);
    }

    /**
     * Shared by the seven option check boxes; any tick or untick marks the pool changed.
     */
    private class MediaPoolOptionsListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            setMediaPoolsChanged(true);
        }
    }

    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == getMediaPoolMainPanel().getCBGrpName())
                grpName_itemStateChanged(event);
        }
    }

    /**
     * A combo change fires DESELECTED for the old group and SELECTED for the new one; only the
     * second recomputes the visible fields and marks the pool changed.
     */
    private void grpName_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchVisibility();
            setMediaPoolsChanged(true);
        }
    }

    private class SymWindow extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == MediaPoolFrame.this)
                MediaPoolDialog_windowOpened(event);
        }

        @Override
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == MediaPoolFrame.this)
                MediaPoolDialog_windowClosing(event);
        }
    }

    /**
     * In new mode media change and media storage are fixed to "TIME" and "OLD" and Delete is
     * hidden; in edit mode the name is locked, since it is the key used to load and delete the
     * pool.
     */
    private void MediaPoolDialog_windowOpened(WindowEvent event) {

        runOnce();
        if (newMediaPoolMode) {
            getMediaPoolMainPanel().getTFMediaChgTF().setEditable(false);
            getMediaPoolMainPanel().getTFMediaChgTF().setText("TIME");
            getMediaPoolMainPanel().getTFMediaStrgTF().setEditable(false);
            getMediaPoolMainPanel().getTFMediaStrgTF().setText("OLD");
            getButtonPanel().getDelete().setVisible(false);
            getMediaPoolMainPanel().getTFPoolName().requestFocus();
        } else {
            getMediaPoolMainPanel().getTFPoolName().setEditable(false);
            getButtonPanel().getCancel().requestFocus();
        }
    }

    /**
     * Any exception while closing is ignored.
     */
    private void MediaPoolDialog_windowClosing(WindowEvent event) {
        try {
            doDisposeAction();
        } catch (Exception e) {
        }
    }

    /**
     * Saves the window bounds, which Placer.retrieveBounds reads for the next window, then
     * disposes; exceptions are ignored.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception ex) {

        }
    }

    /**
     * Built from the server connection on first use, so dbConnection must be set before this is
     * called.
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
     * @param dbConnection
     *            The server connection to set.
     */
    @SuppressWarnings("unused")
    private void setServerConnection(LocalDBConns dbConnection) {
        // Clearing the cached access makes the next getDataAccess use the new connection.
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }

    /**
     * On each finished selection in the storage pool chooser, writes the previously shown relation
     * back into the working list, then finds or creates the relation for the selected name and
     * shows it in the relation panel.
     */
    private class ListSelection implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Adjusting events are skipped so each selection is handled once.
            if (e.getValueIsAdjusting()) {
                return;
            }

            if (lastInfo != null) {
                MediapoolRelations possibleChangedInfo = getStoragePoolTab().getRelationPanel().getInfo();
                updateRelationInfo(possibleChangedInfo);
            }

            JListChooser theChooser = getStoragePoolTab().getStoragePoolChooser();
            MediapoolRelations info = null;
            Object source = e.getSource();
            // A location chosen in the available list with no relation yet gets a new one from
            // getFromLocations, which is added to the working list.
            if (source.equals(getStoragePoolTab().getStoragePoolChooser().getAvailableList())) {
                int indexAvailable = theChooser.getAvailableList().getSelectedIndex();
                if (indexAvailable > -1) {
                    Object value = theChooser.getAvailableList().getSelectedValue();
                    if (value != null) {
                        info = findRelationInfo(value.toString());
                    }
                    if (info == null) {
                        // create a new relation from the location
                        info = getFromLocations(value.toString());
                        addToRelations(info);
                    }
                }
            } else if (source.equals(getStoragePoolTab().getStoragePoolChooser().getSelectedList())) {
                int indexSelected = theChooser.getSelectedList().getSelectedIndex();
                if (indexSelected > -1) {
                    Object value = theChooser.getSelectedList().getSelectedValue();
                    if (value != null) {
                        info = findRelationInfo(value.toString());
                    }
                }
            }

            // Nothing is shown and lastInfo is kept when no relation was found.
            if (info != null) {
                getStoragePoolTab().getRelationPanel().setInfo(info);
                lastInfo = info;
            }
        }
    }

    /**
     * Copies the priority spinner value into the shown relation and marks the relations changed;
     * the spinner value must be an Integer.
     */
    private class SymChange implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent event) {
            RelationPanel theRelationPanel = getStoragePoolTab().getRelationPanel();
            Integer value = (Integer) theRelationPanel.getPrio().getValue();
            theRelationPanel.getInfo().setPriority(value.longValue());
            setRelationsChanged(true);
        }
    }

    public List<MediapoolRelations> getRelations() {
        return relations;
    }

    /**
     * @param list
     *            The relations to set.
     */
    public void setRelations(List<MediapoolRelations> list) {
        this.relations = list;
    }

    /**
     * @return Returns the locations.
     */
    public List<MediapoolLocations> getLocations() {
        return locations;
    }

    /**
     * @param list
     *            The locations to set.
     */
    public void setLocations(List<MediapoolLocations> list) {
        this.locations = list;
    }

    /**
     * @return Returns the mediaPoolsChanged.
     */
    public boolean isMediaPoolsChanged() {
        return mediaPoolsChanged;
    }

    /**
     * @param mediaPoolsChanged
     *            The mediaPoolsChanged to set.
     */
    public void setMediaPoolsChanged(boolean mediaPoolsChanged) {
        this.mediaPoolsChanged = mediaPoolsChanged;
    }

    /**
     * @return Returns the relationsChanged.
     */
    public boolean isRelationsChanged() {
        return relationsChanged;
    }

    /**
     * @param relationsChanged
     *            The relationsChanged to set.
     */
    public void setRelationsChanged(boolean relationsChanged) {
        this.relationsChanged = relationsChanged;
    }

    /**
     * @return Returns the encryptionChanged.
     */
    public boolean isEncryptionChanged() {
        return encryptionChanged;
    }

    /**
     * @param encryptionChanged
     *            The encryptionChanged to set.
     */
    public void setEncryptionChanged(boolean encryptionChanged) {
        this.encryptionChanged = encryptionChanged;
    }

    /**
     * @param access
     *            The dataAccess to set.
     */
    public void setDataAccess(RMIDataAccess access) {
        dataAccess = access;
    }

    public void setReadCheckOption(boolean b) {
        readCheckOption = b;
    }

    public boolean isReadCheckOption() {
        return readCheckOption;
    }

    /**
     * Returns the title of the selected tab.
     */
    public String getTitleOfActiveTab() {
        return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
    }

    /**
     * The tabs fill the center and the button panel sits below them.
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.setSize(new Dimension(365, 218));
            jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    /**
     * This method initializes tabbedPane
     * 
     * @return JTabbedPane
     */
    protected JTabbedPane getTabbedPane() {
        // Starts with only the main pool tab; runOnce and checkStoragePoolsInUse add the others.
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
            tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
            tabbedPane.addTab(LocalStrings.getString("MediaPoolDialog.Pane_Media_pool"),
                    getMediaPoolMainPanel());
        }
        return tabbedPane;
    }

    /**
     * This method initializes buttonPanel
     * 
     * @return MainButtonPanel
     */
    protected MainButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new MainButtonPanel();
        }
        return buttonPanel;
    }

    /**
     * This method initializes mediaPoolMainPanel
     * 
     * @return MediaPoolMainPanel
     */
    protected MediaPoolMainPanel getMediaPoolMainPanel() {
        if (mediaPoolMainPanel == null) {
            mediaPoolMainPanel = new MediaPoolMainPanel();
            mediaPoolMainPanel.setName("mediaPoolMainPanel");
        }
        return mediaPoolMainPanel;
    }

    /**
     * This method initializes mediaPoolOptionsPanel
     * 
     * @return MediaPoolOptionsPanel
     */
    protected MediaPoolOptionsPanel getMediaPoolOptionsPanel() {
        if (mediaPoolOptionsPanel == null) {
            mediaPoolOptionsPanel = new MediaPoolOptionsPanel();
            mediaPoolOptionsPanel.setName("mediaPoolOptionsPanel");
        }
        return mediaPoolOptionsPanel;
    }

    /**
     * This method initializes mediaPoolEncryptionPanel
     * 
     * @return MediaPoolEncryptionPanel
     */
    protected MediaPoolEncryptionPanel getMediaPoolEncryptionPanel() {
        if (mediaPoolEncryptionPanel == null) {
            mediaPoolEncryptionPanel = new MediaPoolEncryptionPanel();
            mediaPoolEncryptionPanel.setName("mediaPoolEncryptionPanel");
        }
        return mediaPoolEncryptionPanel;
    }

    /**
     * This method initializes autoReadCheckPanel
     * 
     * @return AutoReadCheckPanel
     */
    protected AutoReadCheckPanel getAutoReadCheckPanel() {
        if (autoReadCheckPanel == null) {
            autoReadCheckPanel = new AutoReadCheckPanel();
            autoReadCheckPanel.setName("autoReadCheckPanel");
        }
        return autoReadCheckPanel;
    }

    /**
     * Selected by fillDialogForEdit when the stored repeat rate is zero.
     */
    protected JRadioButton getRbUnlimited() {
        return getAutoReadCheckPanel().getRbUnlimited();
    }

    /**
     * Asks for confirmation and, after verifying the current password, disables the encryption fields.
     */
    private void performDeactivateEncryption() {
        // On Yes the current password must be confirmed; only then are the save-key box and both
        // password fields disabled and emptied. A No or a failed confirmation ticks the box again,
        // which fires SELECTED and re-enables the fields through performActivateEncryption.
        Component parentComponent = parent;
        Object message = LocalStrings.getString("MediaPoolDialog.Sure_to_deactivate_encryption");
        String title = LocalStrings.getString("MediaPoolDialog.Pane_Media_pool_encryption");
        int optionType = TimedJOptionPane.YES_NO_OPTION;
        int messageType = TimedJOptionPane.QUESTION_MESSAGE;
        Icon icon = null;
        String yes = LocalStrings.getString("Dialog.Button_Yes");
        String no = LocalStrings.getString("Dialog.Button_No");
        Object[] options = new Object[] { yes, no };
        Object initialValue = no;
        int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType,
                icon, options, initialValue);
        if (reply ==  TimedJOptionPane.YES_OPTION) {
            boolean verified = isFormerPasswordVerified();
            if (verified) {
                getMediaPoolEncryptionPanel().getCbSaveCryptKey().setEnabled(false);
                getMediaPoolEncryptionPanel().getPanelPassword().setEnabled(false);
                getMediaPoolEncryptionPanel().getTfPassword().setEnabled(false);
                // Emptying the fields fires their caret listeners, which mark the encryption and
                // the pool as changed.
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
     * Enables the encryption fields.
     */
    private void performActivateEncryption() {
        // Only re-enables the fields; text emptied by performDeactivateEncryption is not restored.
        getMediaPoolEncryptionPanel().getCbSaveCryptKey().setEnabled(true);
        getMediaPoolEncryptionPanel().getPanelPassword().setEnabled(true);
        getMediaPoolEncryptionPanel().getTfPassword().setEnabled(true);
        getMediaPoolEncryptionPanel().getTfReenterPassword().setEnabled(true);
    }

}

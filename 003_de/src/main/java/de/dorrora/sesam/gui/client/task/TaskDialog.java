/*
 * Edits one backup task record in a modal dialog whose three tabs are laid out in the constructor.
 * When the window opens, a key is derived and a filler thread loads the combo contents and, for an
 * existing task, copies the stored record into the controls. Item, key and action listeners track
 * edits in the shared changed flag and keep dependent controls consistent: client id, types,
 * pre/post boxes, BSR, file-system and compression. create_actionPerformed validates the form,
 * writes it into the shared Task, inserts or updates it through TaskDataAccess, and then updates
 * the tree panel and clip slot.
 */
package de.dorrora.sesam.gui.client.task;

import BlowfishJ.BlowfishEasy;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.ButtonPanel;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TaskDelDialog;
import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.client.browser.CliBroDialog;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Implements Runnable so that start() can run the loading work of run() on a separate thread. The
 * modal dialog itself is laid out and wired in the constructor.
 */
public class TaskDialog extends JDialog implements Runnable {
    private static final long serialVersionUID = -8990250854668492273L;

    /**
     * Record shared by loading and saving. fillDialogforExistingTask replaces it with the stored
     * task, and create_actionPerformed writes every field into it before the insert or update. The
     * caret listener compares its original name with the task text field.
     */
    Task task = new Task();
    /**
     * Name the dialog was opened for; an empty value marks a new task. fillDialog,
     * Delete_actionPerformed and create_actionPerformed choose their branch by its length, and
     * doInsert and apply set it to the saved name.
     */
    private String givenTaskName;

    /**
     * indicates if modifications occurred in task
     */
    boolean changed = false;
    /**
     * reference to parent dialog
     */
    public Frame parent;
    /**
     * reference to main tree panel
     */
    TabTree treePanel;
    /**
     * the database connection from which this data came
     */
    LocalDBConns dbConnection;
    /**
     * the thread which fills the data of this dialog
     */
    Thread runner;
    /**
     * name of the group the task is added to, empty if none
     */
    String grp_name;

    /**
     * Item listener attached to the type combo from the constructor onward and to the other combos
     * and check boxes once run() has filled the dialog.
     */
    SymItem lSymItem;

    /**
     * Backup pre/post flags as four y/n characters, in this order: pre command, backup despite pre
     * error, post command, post despite backup error. It holds the value loaded from the task, so
     * undo can reapply it.
     */
    String prePostBuffer = "nnnn";

    /**
     * Restore counterpart of prePostBuffer with the same four positions: pre command, restore
     * despite pre error, post command, post despite restore error.
     */
    String rPrePostBuffer = "nnnn";

    /**
     * Character that selects a box in transferStringsToCheckboxes and that the two
     * ...CheckboxesToString methods write into a "nnnn" template.
     */
    final char yCh = 'y';

    final char nCh = 'n';

    /**
     * Maximum task name length. It is enforced per keystroke in taskTextField_keyTyped and checked
     * again on save.
     */
    final int MAX_TASK_LENGTH = 32;

    /**
     * Maximum source length. It is checked per keystroke in sourceTextField_keyTyped and again in
     * create_actionPerformed.
     */
    final int MAX_SOURCE_LENGTH = 254;

    /**
     * Maximum exclude list length. It is checked per keystroke in excludeTextField_keyTyped and
     * again on save.
     */
    final int MAX_EXCLUDE_LIST_LENGTH = 254;

    /**
     * Gates whether the crypt combo and key are read from and written to the task. checkFeatures
     * sets it true before fillDialog runs.
     */
    boolean useEncryption = false;

    /**
     * Gates whether the compress flag is read from and written to the task. checkFeatures sets it
     * true before fillDialog runs.
     */
    boolean useCompression = false;

    /**
     * s1 to s4 are joined in this order in SymWindow.windowOpened and decrypted with blow into ky.
     * Nothing else reads them.
     */
    private String s1 = "4b7357577dcfe036";

    private String s2 = "d2feb5c59a48a3e5";

    private String s3 = "a415245341e448cd";

    private String s4 = "e72ef3246ee91eed";

    /**
     * Cipher instance used once, to decrypt the joined s1..s4 text in windowOpened. It is
     * destroyed straight after that.
     */
    BlowfishEasy blow = new BlowfishEasy("");

    /**
     * Key for the per-call BlowfishEasy instances. These decrypt the stored crypt key in
     * fillDialogforExistingTask and encrypt it in create_actionPerformed. windowOpened assigns it
     * before calling start(), so the filler thread reads the derived value.
     */
    private String ky = "";

    /**
     * the NFS mount option for this task
     */
    boolean isNfsMount = false;

    /**
     * the filesystem boundaries option for this task
     */
    boolean isFilesystem = false;

    /**
     * flag describing if this dialog creates a new task
     */
    boolean isNewTask = false;

    /**
     * holds the backup options of the task, restored by undo
     */
    private String backupOptionsBuffer = "";

    /**
     * holds the restore options of the task, restored by undo
     */
    private String restoreOptionsBuffer = "";

    /**
     * holds the previously selected compression state of the 'Compression' option
     */
    private String lastSelectedCompressState = null;

    /**
     * Localized labels that fill the compression and crypt combos. The handlers compare the
     * selected item with these same strings, so combo items and comparisons share one set of
     * values.
     */
    private String YES = LocalStrings.getString("TaskDialog._yes");
    private String NO = LocalStrings.getString("TaskDialog._no");
    private String NONE = LocalStrings.getString("TaskDialog.none");
    private String BF64 = LocalStrings.getString("TaskDialog.bf64");
    private String AES256 = LocalStrings.getString("TaskDialog.aes256");

    /**
     * Created lazily by their getters, so the constructor can attach them to the combos before any
     * items are set.
     */
    private StringComboBoxModel cryptCBModel = null;
    private StringComboBoxModel compressCBModel = null;

    /**
     * Created lazily by getDataAccess from the current connection. setServerConnection clears it
     * so that the next access is rebuilt.
     */
    private TaskDataAccess dataAccess = null;

    /**
     * Set by checkDataHolding. When true, create_actionPerformed passes source and exclude through
     * BackslashCorrector before storing them.
     */
    private boolean storedInPostgresDB = false;

    // --------------------------------
    // - START ---- TaskPanel (TDTaskPanel)
    // --------------------------------
    TDTaskPanel taskPanel = null;

    // --------------------------------
    // - END ---- TaskPanel (TDTaskPanel)
    // --------------------------------

    // ----------------------------------------
    // - START ---- CryptPanel & CompPanel (TDCryptCompPanel)
    // ----------------------------------------
    TDCryptCompPanel cryptCompPanel = null;

    // ----------------------------------------
    // - END ---- CryptPanel & CompPanel (TDCryptCompPanel)
    // ----------------------------------------

    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();



    /**
     * Places every control with absolute bounds on null layouts, attaches combo models and
     * listeners, and fills the crypt and compression combos. No task data is loaded here; that
     * happens in run() once the window has opened.
     */
    public TaskDialog(Frame parent) {
        super(parent);
        setModal(true);
        getContentPane().setLayout(null);
        // This size is treated as the content size. addNotify later grows the window once by its
        // insets.
        setSize(598,411);
        setVisible(false);
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
        tabbedPane.setBounds(9,4,582,366);
        tabbedPane.add(getTaskPanel());
        getTaskCB().setModel(taskCBModel);
        getClientNameCB().setModel(clientCBModel);
        getClient_idCB().setModel(client_idCBModel);
        optionsPanel.setLayout(null);
        tabbedPane.add(optionsPanel);
        optionsPanel.setBounds(2,27,577,336);
        optionsPanel.setVisible(false);
        locationBitmap2.setBorderPainted(false);
        locationBitmap2.setActionCommand("jbutton");
        optionsPanel.add(locationBitmap2);
        locationBitmap2.setFont(new Font("Tahoma", Font.PLAIN, 11));
        locationBitmap2.setBounds(15,52,111,230);
        prePostPanel.setBorder(prePostBorder);
        prePostPanel.setLayout(null);
        optionsPanel.add(prePostPanel);
        prePostPanel.setBounds(141,26,434,209);
        backupPanel.setBorder(backupBorder);
        backupPanel.setLayout(null);
        prePostPanel.add(backupPanel);
        backupPanel.setBounds(7,48,419,72);
        preExe1CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_pre"));
        preExe1CBox.setActionCommand("\u00fcber Filesystem-Grenzen");
        preExe1CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        backupPanel.add(preExe1CBox);
        preExe1CBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        preExe1CBox.setBounds(15,20,146,16);
        postExe1CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_post"));
        postExe1CBox.setActionCommand("\u00fcber Filesystem-Grenzen");
        postExe1CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        backupPanel.add(postExe1CBox);
        postExe1CBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        postExe1CBox.setBounds(15,40,146,16);
        backupAlwaysCBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_backup_in_spite_of_pre_error"));
        backupAlwaysCBox.setActionCommand(LocalStrings.getString("TaskDialog.Checkbox_Ignore_file_system_limits"));
        backupAlwaysCBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        backupPanel.add(backupAlwaysCBox);
        backupAlwaysCBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        backupAlwaysCBox.setBounds(196,20,218,16);
        backupAlwaysCBox.setEnabled(false);
        postAlways1CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_post_in_spite_of_backup_error"));
        postAlways1CBox.setActionCommand("\u00fcber Filesystem-Grenzen");
        postAlways1CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        backupPanel.add(postAlways1CBox);
        postAlways1CBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        postAlways1CBox.setBounds(196,40,218,16);
        postAlways1CBox.setEnabled(false);
        restorePanel.setBorder(restoreBorder);
        restorePanel.setLayout(null);
        prePostPanel.add(restorePanel);
        restorePanel.setBounds(7,120,419,72);
        preExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_pre"));
        preExe2CBox.setActionCommand("\u00fcber Filesystem-Grenzen");
        preExe2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        restorePanel.add(preExe2CBox);
        preExe2CBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        preExe2CBox.setBounds(15,20,146,16);
        postExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_post"));
        postExe2CBox.setActionCommand("\u00fcber Filesystem-Grenzen");
        postExe2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        restorePanel.add(postExe2CBox);
        postExe2CBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        postExe2CBox.setBounds(15,40,146,16);
        restoreAlwaysCBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_restore_in_spite_of_pre_error"));
        restoreAlwaysCBox.setActionCommand("\u00fcber Filesystem-Grenzen");
        restoreAlwaysCBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        restorePanel.add(restoreAlwaysCBox);
        restoreAlwaysCBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        restoreAlwaysCBox.setBounds(196,20,218,16);
        restoreAlwaysCBox.setEnabled(false);
        postAlways2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_post_in_spite_of_restore_error"));
        postAlways2CBox.setActionCommand("\u00fcber Filesystem-Grenzen");
        postAlways2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        restorePanel.add(postAlways2CBox);
        postAlways2CBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        postAlways2CBox.setBounds(196,40,218,16);
        postAlways2CBox.setEnabled(false);
        profileCBLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        profileCBLabel.setText(LocalStrings.getString("TaskDialog.Checkbox_Change_profile"));
        prePostPanel.add(profileCBLabel);
        profileCBLabel.setForeground(Color.black);
        profileCBLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        profileCBLabel.setBounds(28,20,100,24);
        profileCBLabel.setVisible(false);
        profileCB.setMaximumRowCount(7);
        profileCB.setEnabled(false);
        prePostPanel.add(profileCB);
        profileCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        profileCB.setBounds(140,20,240,24);
        profileCB.setVisible(false);
        undoButton.setToolTipText(LocalStrings.getString("TaskDialog.Button_Undo"));
        prePostPanel.add(undoButton);
        undoButton.setBounds(388,20,30,24);
        undoButton.setVisible(false);
        argPanel.setBorder(argBorder);
        argPanel.setLayout(null);
        optionsPanel.add(argPanel);
        argPanel.setBounds(141,240,434,80);
        argPanel.add(restoreOptions);
        restoreOptions.setBounds(185,42,240,20);
        argPanel.add(backupOptions);
        backupOptions.setBounds(185,20,240,20);
        restoreOptionsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        restoreOptionsLabel.setText(LocalStrings.getString("TaskDialog.Label_Restore_options"));
        argPanel.add(restoreOptionsLabel);
        restoreOptionsLabel.setForeground(Color.black);
        restoreOptionsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        restoreOptionsLabel.setBounds(22,42,150,18);
        backupOptionsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        backupOptionsLabel.setText(LocalStrings.getString("TaskDialog.Label_Save_options"));
        argPanel.add(backupOptionsLabel);
        backupOptionsLabel.setForeground(Color.black);
        backupOptionsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        backupOptionsLabel.setBounds(22,20,150,18);
        tabbedPane.add(getCryptCompPanel());
        getCryptCB().setModel(getCryptCBModel());
        getCompressCB().setModel(getCompressCBModel());
        tabbedPane.setSelectedIndex(0);
        // Titles are set by index, so they depend on the add order above: task panel at 0, options
        // panel at 1, crypt/compression panel at 2.
        tabbedPane.setTitleAt(0, LocalStrings.getString("TaskDialog.Pane_Task"));
        tabbedPane.setTitleAt(1, LocalStrings.getString("TaskDialog.Pane_Options1"));
        tabbedPane.setTitleAt(2, LocalStrings.getString("TaskDialog.Pane_Options2"));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(9,373,583,35);
        prePostBorder.setTitleColor(Color.black);
        prePostBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
        prePostBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Pre_Post"));
        backupBorder.setTitleColor(Color.black);
        backupBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
        backupBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Backup"));
        restoreBorder.setTitleColor(Color.black);
        restoreBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
        restoreBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Restore"));
        argBorder.setTitleColor(Color.black);
        argBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
        argBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Additional_call_arguments_expert_options"));
        baseBorder.setTitleColor(Color.black);
        baseBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
        baseBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Properties"));

        /**
         * fill encryption combo box
         */
        String[] tempString = { NONE, BF64, AES256 };
        // Order matters: index 0 (NONE) is selected below as the default encryption.
        getCryptCBModel().setItems(tempString);

        /**
         * fill compression combo box
         */
        String[] tempString1 = { YES, NO };
        // YES sits at index 0 and NO at index 1. The setSelectedIndex(1) default below and
        // setSelectedIndex(0) in fillDialogforExistingTask depend on this order.
        getCompressCBModel().setItems(tempString1);

        /**
         * initally choose no compression
         */
        getCompressCB().setSelectedIndex(1);
        // default
        getCryptCB().setSelectedIndex(0);

        /**
         * set icons
         */
        locationBitmap2.setIcon(imageIcon1);
        locationBitmap3.setIcon(imageIcon1);
        undoButton.setIcon(undoIcon);

        // Reuses bounds that Placer saved earlier. Only when none exist is the dialog centred,
        // using the size set above.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }

        /**
         * register all listener
         */
        SymAction lSymAction = new SymAction();
        // One SymAction serves all buttons and dispatches by comparing the event source with each
        // button.
        getCancel().addActionListener(lSymAction);
        getDelete().addActionListener(lSymAction);
        getApply().addActionListener(lSymAction);
        getOk().addActionListener(lSymAction);
        getCreate().addActionListener(lSymAction);

        // The options and comment fields also get this listener, but SymKey only acts on the task,
        // source, exclude and crypt key fields.
        SymKey aSymKey = new SymKey(this);
        backupOptions.addKeyListener(aSymKey);
        restoreOptions.addKeyListener(aSymKey);
        getTaskTextField().addKeyListener(aSymKey);
        getExcludeTextField().addKeyListener(aSymKey);
        getKomment().addKeyListener(aSymKey);
        getSourceTextField().addKeyListener(aSymKey);

        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);

        // Only the type combo gets lSymItem now. The client name, client id and task combos and
        // the file-system, NFS and 'always' boxes receive it in run() after fillDialog, so the
        // selections made while filling reach no handler for those controls.
        lSymItem = new SymItem();
        getTypeCB().addItemListener(lSymItem);

        // A second SymItem that is active from construction. Programmatic changes to the profile,
        // compression, crypt and four execute boxes during fillDialog therefore already run their
        // handlers: template loading, the remembered compress state, and enabling of the 'always'
        // boxes.
        SymItem aSymItem = new SymItem();
        profileCB.addItemListener(aSymItem);
        undoButton.addActionListener(lSymAction);
        getCliBroButton().addActionListener(lSymAction);
        getCliBroExcludeButton().addActionListener(lSymAction);
        getCompressCB().addItemListener(aSymItem);
        getCryptCB().addItemListener(aSymItem);
        getNewCryptKey().addActionListener(lSymAction);
        preExe1CBox.addItemListener(aSymItem);
        postExe1CBox.addItemListener(aSymItem);
        preExe2CBox.addItemListener(aSymItem);
        postExe2CBox.addItemListener(aSymItem);

        getCryptKey().addKeyListener(aSymKey);

        // The renderer shows each client name with the client icon.
        getClientNameCB().setRenderer(new ClientCBCellRenderer(this));
    }


    /**
     * method to start the filler thread.
     */
    public void start() {
        // A thread is created only when none is recorded. A repeated call therefore does not start
        // a second fill.
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
            sesamLogger.debug(LocalStrings
                .getString("TaskDialog._runner_started"));
        }
    }

    /**
     * method to stop the filler thread.
     */
    public void stop() {
        if (runner != null) {
            // Only forgets the thread reference. run() never reads runner, so a fill already in
            // progress continues to its end.
            runner = null;
            sesamLogger.debug(LocalStrings
                .getString("TaskDialog._runner_stopped"));
        }
    }

    /**
     * main filler thread.
     */
    public void run() {
        // Runs on the thread created by start(). The steps are ordered for a reason: the database
        // type and combo contents must exist before fillDialog selects items in them, and
        // switchFileSysPanel later uses the isFilesystem and isNfsMount values that fillDialog
        // loaded.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // check feature flags
        checkFeatures();

        // where do we store our data?
        checkDataHolding();

        // fill all combo boxes
        fillComboboxes();

        // either show or hide all appropriate gui parts providing expert info
        switchExpertMode();

        // Branches on the given task name: an empty name prepares a new task, any other name loads
        // the stored task.
        fillDialog();

        // add runtime listeners
        getTaskCB().addItemListener(lSymItem);
        // Attached only after fillDialog, so the client selection and box states that were just
        // loaded do not mark the task changed or resync the type lists.
        getClientNameCB().addItemListener(lSymItem);
        getTypeCB().addItemListener(lSymItem);
        profileCB.addItemListener(lSymItem);
        getFileSysCheckBox().addItemListener(lSymItem);
        getNfsMountCheckBox().addItemListener(lSymItem);
        preExe1CBox.addItemListener(lSymItem);

        postExe1CBox.addItemListener(lSymItem);

        backupAlwaysCBox.addItemListener(lSymItem);

        postAlways1CBox.addItemListener(lSymItem);

        preExe2CBox.addItemListener(lSymItem);

        postExe2CBox.addItemListener(lSymItem);

        restoreAlwaysCBox.addItemListener(lSymItem);

        postAlways2CBox.addItemListener(lSymItem);

        getClient_idCB().addItemListener(lSymItem);

        // Needs the client id selected by fillDialog. It shows or hides the file-system, NFS and
        // crypt parts for that client.
        switchFileSysPanel();

        getOk().setEnabled(true);
        // Apply starts disabled. The caret listener below turns it on whenever the task name
        // differs from the original name stored in task.
        getApply().setEnabled(false);
        getTaskCB().setEnabled(true);
        getClientNameCB().setEnabled(true);
        getClient_idCB().setEnabled(true);
        profileCB.setEnabled(true);
        getTypeCB().setEnabled(true);
        getTaskTextField().addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                // Example: with original name "daily", typing "dailyx" enables Apply, and deleting
                // back to "daily" disables it again. A null original name always enables Apply.
                String oldTask = task.getOriginalTask();
                String newTask = getTaskTextField().getText();
                if (oldTask != null && newTask != null
                    && oldTask.equals(newTask)) {
                    // task name unchanged, nothing to apply
                    getApply().setEnabled(false);
                } else {
                    getApply().setEnabled(true);
                }

            }
        });
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        repaint();
    }// run()

    public TaskDialog(Frame parent, String sTitle, TabTree panel,
        LocalDBConns dbConnection, String grp_name) {
        this(parent);
        this.parent = parent;
        setDbConnection(dbConnection);
        this.grp_name = grp_name;
        StringBuffer sb = new StringBuffer();

        // An empty title means a new task. Delete is disabled, and isNewTask makes a type change
        // also select that type in the profile combo.
        if (sTitle == "") {
            sb.append(LocalStrings.getString("TaskDialog._New_task"));
            getDelete().setEnabled(false);
            isNewTask = true;
        } else {
            sb.append(sTitle);
        }

        // The group part appears only when the dialog was opened from a group. grp_name also makes
        // doInsert add a task–group relation.
        if (grp_name != "") {
            sb.append(LocalStrings.getString("TaskDialog._In_group"));
            sb.append(grp_name);
            sb.append("'");
        }

        // The server name of the connection closes the title, followed by "]".
        sb.append(LocalStrings.getString("TaskDialog._Server"));
        sb.append(dbConnection.serverName);
        sb.append("]");

        setTitle(sb.toString());
        // The title doubles as the name of the task to load. fillDialog treats an empty value as a
        // new task.
        setGivenTaskName(sTitle);
        treePanel = panel;
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Centers the dialog on the screen.
     */
    public void centerScreen() {
        // Example: on a 1280x1024 screen a 598x411 dialog goes to ((1280-598)/2, (1024-411)/2) =
        // (341, 306), because integer division drops the half pixel.
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();

        setLocation((dim.width - abounds.width) / 2,
            (dim.height - abounds.height) / 2);

        requestFocus();
    }

    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        // Insets are known only once the native peer exists. The size recorded before this call is
        // grown by them, so the content keeps its intended size.
        super.addNotify();

        // Prevents a second addNotify, for example after dispose and show, from adding the insets
        // again.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top
            + insets.bottom + size.height);
    }

    /**
     * Set by addNotify after its first inset adjustment.
     */
    boolean frameSizeAdjusted = false;

    JTabbedPane tabbedPane = new JTabbedPane();

    JPanel optionsPanel = new JPanel();

    JButton locationBitmap2 = new JButton();

    JPanel prePostPanel = new JPanel();

    JPanel backupPanel = new JPanel();

    /**
     * preExe1CBox and postExe1CBox hold positions 0 and 2 of the backup pre/post string. Their
     * handlers enable backupAlwaysCBox and postAlways1CBox, which hold positions 1 and 3.
     */
    JCheckBox preExe1CBox = new JCheckBox();

    JCheckBox postExe1CBox = new JCheckBox();

    JCheckBox backupAlwaysCBox = new JCheckBox();

    JCheckBox postAlways1CBox = new JCheckBox();

    JPanel restorePanel = new JPanel();

    /**
     * The restore group mirrors the backup group and feeds rPrePostCheckboxesToString in the same
     * four positions.
     */
    JCheckBox preExe2CBox = new JCheckBox();

    JCheckBox postExe2CBox = new JCheckBox();

    JCheckBox restoreAlwaysCBox = new JCheckBox();

    JCheckBox postAlways2CBox = new JCheckBox();

    JLabel profileCBLabel = new JLabel();

    /**
     * Profile (template) combo. fillComboboxes inserts a placeholder at index 0, and choosing any
     * other entry loads that task type's options and pre/post flags through getTemplate.
     */
    TaskTypesComboBox profileCB = new TaskTypesComboBox();

    JButton undoButton = new JButton();

    JPanel argPanel = new JPanel();

    /**
     * Expert option fields. undo refills them from the buffers, and create stores an empty value
     * as the string "null".
     */
    JTextField restoreOptions = new JTextField();

    JTextField backupOptions = new JTextField();

    JLabel restoreOptionsLabel = new JLabel();

    JLabel backupOptionsLabel = new JLabel();

    JButton locationBitmap3 = new JButton();

    /**
     * All task names from the data access. create_actionPerformed refuses a name found here unless
     * an existing task keeps its own name, and adds each saved name to it.
     */
    StringComboBoxModel taskCBModel = new StringComboBoxModel();

    /**
     * Client names and ids are filled by separate calls. clientNameCB_itemStateChanged keeps the
     * two combos aligned by index, so both lists must be in the same order.
     */
    StringComboBoxModel clientCBModel = new StringComboBoxModel();

    StringComboBoxModel client_idCBModel = new StringComboBoxModel();

    ButtonPanel buttonPanel = new ButtonPanel();

    TitledBorder prePostBorder = new TitledBorder();

    TitledBorder backupBorder = new TitledBorder();

    TitledBorder restoreBorder = new TitledBorder();

    TitledBorder argBorder = new TitledBorder();

    TitledBorder baseBorder = new TitledBorder();

    ImageIcons imageIcons = ImageIcons.getInstance();

    private ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("taskdialog"));

    /**
     * Shown on the task panel while a BSR type is selected; imageIcon1 is shown otherwise.
     */
    private ImageIcon imageIcon2 = new ImageIcon(imageIcons.getImage("taskdialog_bsr"));

    private ImageIcon undoIcon = new ImageIcon(imageIcons.getImage("undo"));

    /**
     * Icon that ClientCBCellRenderer puts beside every non-null client entry.
     */
    private ImageIcon clientIcon = new ImageIcon(imageIcons.getImage("client"));

    /**
     * controls which compression and encryption methods are enable or disable
     */
    // zunaechst mal alles eingeschaltet
    void checkFeatures() {
        // Switches both features and all their controls on unconditionally. useEncryption and
        // useCompression then let the loading and saving code read and write the crypt and
        // compress flags.
        useCompression = true;
        getCompressCB().setEnabled(true);

        useEncryption = true;
        getCryptCB().setEnabled(true);
        getCryptKey().setEnabled(true);
        getRepeat().setEnabled(true);
        getCryptKey().setEditable(true);
        getRepeat().setEditable(true);
    }

    /**
     * checks whether our data is held in a Postgres database; in that case the backslashes in sources and
     * excludes (field: source, exclude) are corrected before storing them
     */

    void checkDataHolding() {
        // Reads the server's ini settings through CajoIniAccess. The setting is read only when
        // there is no internal error, and only the value postgres (any case) sets the flag. On an
        // error the flag keeps its false default.
        IniService remoteIni = new CajoIniAccess(getDbConnection());
        if (remoteIni.getInternalError() == 0) {
            String dbType = remoteIni.get("Params", "gv_db_type");
            if ("postgres".equalsIgnoreCase(dbType)) {
                setStoredInPostgresDB(true);
            }
        }
    }

    /**
     * fills all comboboxes of dialog
     */
    void fillComboboxes() {
        // fill the taskCB
        String[] tasks = getDataAccess().getTasksFromTasks();
        // This task list is what create_actionPerformed checks for name clashes and extends after
        // each save.
        taskCBModel.setItems(tasks);

        // fill the clientCB
        String[] names = getDataAccess().getNamesFromClients();
        clientCBModel.setItems(names);

        // fill the client_idCB
        String[] ids = getDataAccess().getIdsFromClients();
        client_idCBModel.setItems(ids);

        // fill the profileCB
        ((StringComboBoxModel) profileCB.getModel())
            .insertElementAt(
                LocalStrings.getString("TaskDialog.ComboBox_Please_select"), 0);
        // The placeholder goes in at index 0 and is selected. profileCB_itemStateChanged ignores
        // it, so no template is loaded for it.
        profileCB.setSelectedIndex(0);

    }

    /**
     * invisibly switches off all expert options
     */
    void switchExpertMode() {
        // Expert parts are hidden only when the setting is exactly "0". A missing entry (null) or
        // any other value leaves them visible. The four restore pre/post boxes are disabled rather
        // than hidden.
        String callArg = Globals.readInit("SESAM options", "expertOpt");
        if (callArg != null && callArg.equals("0")) {
            argPanel.setVisible(false);
            getFileSysPanel().setVisible(false);

            preExe2CBox.setEnabled(false);
            postExe2CBox.setEnabled(false);
            restoreAlwaysCBox.setEnabled(false);
            postAlways2CBox.setEnabled(false);
        }

    }

    void fillDialog() {
        if (getGivenTaskName().length() == 0) {
            fillDialogforNewTask();
        } else {
            fillDialogforExistingTask();
        }
    }

    private void fillDialogforNewTask() {
        /**
         * preselect client, if given
         */
        if (grp_name != "") {
            // if we call from group dialog, show all clients
            getClientNameCB().setSelectedIndex(0);
            // Opened from a group dialog, no client is implied, so the first entry of both client
            // lists is taken.
            getClient_idCB().setSelectedIndex(0);

        } else {
            // we call by tree panel, so show selected client
            String clientId = treePanel.getSelectionPathNode()
                .getIconValue();
            // Opened from the tree, the selected node's icon value is the client id. Its name is
            // looked up for the name combo, and the name is selected only when one is found.
            String clientName = getDataAccess().getNameFromClient(clientId);
            if (clientName != null) {
                getClientNameCB().setSelectedItem(clientName);
            }
            getClient_idCB().setSelectedItem(
                treePanel.getSelectionPathNode().getIconValue());

        }

        // Type and profile models are filled for the chosen client first, so that the Path default
        // below can be selected in them.
        getTypeCB().fillModel(getDbConnection(),
            (String) getClientNameCB().getSelectedItem());

        profileCB.fillModel(getDbConnection(),
            (String) getClientNameCB().getSelectedItem());

        /**
         * preselect backup type
         */
        getTypeCB()
            .setSelectedItem(
                LocalStrings.getString("TaskDialog.ComboBox_Path"));
        // Selecting Path in the profile combo runs profileCB_itemStateChanged through the listener
        // attached in the constructor, which loads the Path template into the options and boxes.
        profileCB
            .setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));

        getTaskTextField().requestFocus();

        /**
         * handle compression combo box
         */
        setLastSelectedCompressState(NO);
        // A new task starts with NO remembered, so a Windows client shows NO and other platforms
        // are forced to NO anyway.
        switchCompressionPanel((String) getClientNameCB().getSelectedItem());
    }

    private void fillDialogforExistingTask() {
        // If the task cannot be loaded, an empty Task replaces null and the controls stay empty.
        task = getDataAccess().getTask(getGivenTaskName());
        if (task == null) {
            task = new Task();
            return;
        }

        String clientName = "";
        if (task != null) {
            String clientId = task.getClientId();
            clientName = getDataAccess().getNameFromClient(clientId);
        }

        String clientID = null;
        /**
         * data transfer to dialog
         */
        getTaskTextField().setText(task.getTask());
        clientID = task.getClientId();
        // Both combos are set directly. Their listeners are attached only after fillDialog, so no
        // index sync runs and the type lists are filled explicitly below.
        getClient_idCB().setSelectedItem(clientID);
        getClientNameCB().setSelectedItem(clientName);
        getSourceTextField().setText(task.getSource());
        getExcludeTextField().setText(task.getExclude());
        getKomment().setText(task.getKomment());
        getTypeCB().fillModel(getDbConnection(),
            (String) getClientNameCB().getSelectedItem());

        profileCB.fillModel(getDbConnection(),
            (String) getClientNameCB().getSelectedItem());
        // set backup_type for task
        String taskTyp = task.getBackupType();
        // A missing backup type is recovered as Path, so the type combo gets a selection.
        if (taskTyp == null || taskTyp.length() == 0) {
            taskTyp = "Path";
            sesamLogger.debug("TaskDialog: recovering backup_type 'Path'.");
        }
        getTypeCB().setSelectedItem(taskTyp);

        // backupOptions
        backupOptionsBuffer = task.getBackupOptions();
        // The loaded options are buffered so that undo can restore them after a template has
        // overwritten the fields.
        backupOptions.setText(backupOptionsBuffer);
        // restore options
        restoreOptionsBuffer = task.getRestoreOptions();
        restoreOptions.setText(restoreOptionsBuffer);
        // prepost
        prePostBuffer = task.getPrepost();
        // Missing pre/post flags become "nnnn", meaning nothing runs, and the task is marked
        // changed. OK then writes the recovered value instead of closing without a save.
        if (prePostBuffer == null || prePostBuffer.length() == 0) {
            prePostBuffer = "nnnn";
            setChanged(true);
            sesamLogger
                .debug("TaskDialog: recovering prepost 'nnnn'.");
        }
        // restore prepost
        rPrePostBuffer = task.getRPrepost();
        if (rPrePostBuffer == null || rPrePostBuffer.length() == 0) {
            rPrePostBuffer = "nnnn";
            setChanged(true);
            sesamLogger
                .debug("TaskDialog: recovering r_prepost 'nnnn'.");
        }

        // set nfsmount checkbox
        isNfsMount = false;
        String sNfsMount = task.getNfsMount();
        // Only y or Y counts as set; null or any other value leaves the box cleared. The flag is
        // kept in isNfsMount because switchFileSysPanel reapplies it after run() attaches the
        // listeners.
        if (sNfsMount != null && sNfsMount.equalsIgnoreCase("y")) {
            isNfsMount = true;
        }
        getNfsMountCheckBox().setSelected(isNfsMount);

        // set filesysmount checkbox
        isFilesystem = false;
        String sFilesystem = task.getFilesystem();
        // Same y/Y rule as the NFS flag. The value is kept in isFilesystem for switchFileSysPanel.
        if (sFilesystem != null && sFilesystem.equalsIgnoreCase("y")) {
            isFilesystem = true;
        }
        getFileSysCheckBox().setSelected(isFilesystem);

        // set encryption combo box from crypt_flag
        if (useEncryption) {
            String cryptFlag = task.getCryptFlag();
            if (cryptFlag != null) {
                // Flags 1 and b both show as BF64, and a shows as AES256. Any other flag shows the
                // no-keyword text and leaves the crypt combo on NONE. A null flag changes nothing
                // here.
                if (cryptFlag.equals("1") || cryptFlag.equals("b")) {
                    getCryptCB().setSelectedItem(BF64);
                    String data = task.getCryptKey();
                    if (data != null && data.length() > 0) {
                        getCryptKeyIsSet()
                            .setText(
                                LocalStrings
                                    .getString("TaskDialog.Textfield_A_keyword_is_set"));
                        // The stored key is decrypted with ky and shown in the password field.
                        // create_actionPerformed encrypts the field content again on save.
                        BlowfishEasy bfe = new BlowfishEasy(ky);
                        String source = bfe.decryptString(data);
                        getCryptKey().setText(source);
                        bfe.destroy();
                    }
                } else if (cryptFlag.equals("a")) {
                    getCryptCB().setSelectedItem(AES256);
                    String data = task.getCryptKey();
                    if (data != null && data.length() > 0) {
                        getCryptKeyIsSet()
                            .setText(
                                LocalStrings
                                    .getString("TaskDialog.Textfield_A_keyword_is_set"));
                        BlowfishEasy bfe = new BlowfishEasy(ky);
                        String source = bfe.decryptString(data);
                        getCryptKey().setText(source);
                        bfe.destroy();
                    }
                } else {
                    getCryptKeyIsSet().setText(
                        LocalStrings
                            .getString("TaskDialog.Textfield_No_keyword_set"));
                }
            }
        }

        // set compression combo box from compress_flag
        if (useCompression) {
            String compressFlag = task.getCompressFlag();
            // Only flag 1 selects YES (index 0); anything else leaves the NO default. The state is
            // remembered so switchCompressionPanel can restore it for Windows clients.
            if (compressFlag != null && compressFlag.equals("1")) {
                getCompressCB().setSelectedIndex(0);
                setLastSelectedCompressState(YES);
            } else {
                setLastSelectedCompressState(NO);
            }
        }

        // set bsr_option
        setSelectedBsrOption(task.getBsrFlag());

        // Applies the buffered flags to the eight boxes. A 'y' in an 'always' position also
        // enables that box.
        transferBuffersToCheckBoxes();

        // remember the original task name
        String str = StringControl.standardStringFilter(getTaskTextField().getText());
        // The filtered name becomes the reference for the caret listener's Apply toggle, and
        // doUpdate renews it after each update.
        task.setOriginalTask(str);

        // enable or disable the compression panel depending on the clients operating
        // system
        switchCompressionPanel(clientName);

        // enable delete button
        getDelete().setEnabled(true);
        // An existing task opens with focus on Cancel rather than on an editable field.
        getCancel().requestFocus();
    }

    /**
     * Maps the stored BSR flag to a radio button: 1 is minimal, 2 is system volume, 3 is full
     * local system. Any other non-null value selects off and hides the options panel. null leaves
     * the current state.
     */
    private void setSelectedBsrOption(String bsrFlag) {
        if (bsrFlag == null) {
            return;
        }

        if (bsrFlag.equals("1")) {
            getRbSystemMinimalBackup().setSelected(true);
            getPanelBsrOptions().setVisible(true);
        } else if (bsrFlag.equals("2")) {
            getRbSystemVolumeBackup().setSelected(true);
            getPanelBsrOptions().setVisible(true);
        } else if (bsrFlag.equals("3")) {
            getRbFullLocalSystem().setSelected(true);
            getPanelBsrOptions().setVisible(true);
        } else {
            getRbBsrOff().setSelected(true);
            getPanelBsrOptions().setVisible(false);
        }
    }

    /**
     * Inverse mapping, checked from 3 down to 1; when none of those buttons is selected the result
     * is "0".
     */
    private String getSelectedBsrOption() {
        if (getRbFullLocalSystem().isSelected()) {
            return "3";
        }
        if (getRbSystemVolumeBackup().isSelected()) {
            return "2";
        }
        if (getRbSystemMinimalBackup().isSelected()) {
            return "1";
        }
        return "0";
    }

    /**
     * Loads the named task type and, if one is found, overwrites both option fields and all eight
     * pre/post boxes with its template. If none is found the fields stay as they are.
     */
    void getTemplate(String backupType) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        TaskType taskType = getDataAccess().getTaskType(backupType);
        if (taskType != null) {
            backupOptions.setText(taskType.getBackupOptions());
            restoreOptions.setText(taskType.getRestoreOptions());
            transferStringsToCheckboxes(taskType.getPrepost(), taskType
                .getRPrepost());
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Create goes through doCreateAction, which forces the insert path. OK and Apply call
     * create_actionPerformed on the current given name.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == getCancel())
                Cancel_actionPerformed(event);
            else if (object == getDelete())
                Delete_actionPerformed(event);
            else if (object == getApply())
                apply_actionPerformed(event);
            else if (object == getOk())
                OK_actionPerformed(event);
            else if (object == getCreate())
                doCreateAction();
            else if (object == undoButton)
                undoButton_actionPerformed(event);
            else if (object == getCliBroButton())
                cliBroButton_actionPerformed(event);
            else if (object == getCliBroExcludeButton())
                cliBroExcludeButton_actionPerformed(event);
            else if (object == getNewCryptKey())
                newCryptKey_actionPerformed(event);
        }
    }

    /**
     * Closes without saving but keeps the current bounds for the next opening.
     */
    void Cancel_actionPerformed(ActionEvent event) {
        Placer.saveBounds(this);
        dispose();
    }// Cancel_actionPerformed

    /**
     * Deletion of a task with references is handed to TaskDelDialog; only an unreferenced task is
     * deleted here, after confirmation. The three reference checks run in order and skip the rest
     * after the first hit.
     */
    void Delete_actionPerformed(ActionEvent event) {
        // A new task has nothing stored to delete.
        if (getGivenTaskName().length() == 0) {
            return;
        }

        boolean references = false;
        /**
         * first, check referential integrity
         */
        int count = 0;
        /**
         * Is the task in any group?
         */
        count = getDataAccess()
            .getTaskGroupRelationsCountByTask(getGivenTaskName());
        if (count > 0) {
            references = true;
        }

        if (!references) {
            /**
             * is it a restore user of this task?
             */
            count = getDataAccess().getRestoreUsersCount(getGivenTaskName());
            if (count > 0) {
                references = true;
            }
        }

        if (!references) {
            /**
             * are there events concerning this task?
             */
            count = getDataAccess().getTaskEventsCount(getGivenTaskName());

            if (count > 0) {
                references = true;
            }
        }

        if (references) {
            TaskDelDialog taskDelDlg = new TaskDelDialog(parent,
                getGivenTaskName(), getDbConnection());
            taskDelDlg.show();
        } else {
            /**
             * alright, you may do this
             */
            String string1 = LocalStrings.getString("TaskDialog._Yes");
            String string2 = LocalStrings.getString("TaskDialog._No");
            Object[] options = { string1, string2 };// create buttons
            // The dialog has two custom buttons with No as the default. Result 0 is the first
            // button, Yes; closing or choosing No gives another value and nothing is deleted.
            int n = JOptionPane.showOptionDialog(this, LocalStrings
                .getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task"),
                LocalStrings
                    .getString("TaskDialog.Dialog_Delete_Task"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, string2);// show

            if (n == 0) {
                boolean success = getDataAccess().deleteTask(
                    getGivenTaskName());
                if (success) {
                    // The tree node goes only when the delete succeeded. The clip slot for this
                    // server is cleared only when it holds this task's name.
                    treePanel.removeCurrentNode();
                    // remove clipping
                    if (getGivenTaskName()
                        .equals(
                            Globals
                                .getClipped("clippedTask_"
                                    + getDbConnection().serverName))) {
                        Globals.removeClipped("clippedTask_"
                            + getDbConnection().serverName);
                    }
                }
                // The dialog closes after any confirmed delete, whether or not the delete
                // succeeded.
                doDisposeAction();
            }// if (user_confirmed)
        }// if (references)
    }// Delete_actionPerformed

    /**
     * Shared close path for OK, window closing and delete: it saves the bounds, then disposes.
     */
    private void doDisposeAction() {
        Placer.saveBounds(this);
        dispose();
    }

    /**
     * Clearing the given name makes create_actionPerformed treat the form as new: the clash check
     * uses only taskCBModel and the save goes to doInsert.
     */
    private void doCreateAction() {
        setGivenTaskName("");
        create_actionPerformed(null);
    }

    /**
     * Validates the form, copies it into task and saves it. It returns true when nothing was
     * changed or the save path ran, and false when a check failed and a message was shown. The
     * changed flag is not reset here.
     */
    public boolean create_actionPerformed(ActionEvent event) {
        // With no edits nothing is written, so OK just closes.
        if (!isChanged()) {
            return true;
        }

        /**
         * Maybe a new password is set, let's check it for proper definition of the task
         */
        if (getCryptKey().isVisible() && getCryptKey().isEnabled()) {
            // The key checks apply only while the key field is visible and enabled: the key must
            // be non-blank, the repeat non-empty, and both exactly equal. Only the blank test
            // trims the text.
            if (getCryptKey().getText().trim().length() < 1) {
                showCryptKeyMessage();
                return false;
            }
            if (getRepeat().getText().length() < 1) {
                showRepeatMessage();
                return false;
            }
            if (!getRepeat().getText().equals(getCryptKey().getText())) {
                showEqualKeyMessage();
                return false;
            }
            getCryptKeyIsSet()
                .setText(
                    LocalStrings
                        .getString("TaskDialog.Textfield_Keyword_is_set"));
        }

        /**
         * task has correct length?
         */
        if (getTaskTextField().getText().length() > MAX_TASK_LENGTH) {
            // Length checks come before the emptiness check; for example, a 33-character name
            // fails here.
            showLenTaskTextFieldMessage();
            return false;
        }

        /**
         * source has correct length?
         */
        if (getSourceTextField().getText().length() > MAX_SOURCE_LENGTH) {
            showLenSourceMessage();
            return false;
        }

        /**
         * exclude list has correct length?
         */
        if (getExcludeTextField().getText().length() > MAX_EXCLUDE_LIST_LENGTH) {
            showLenExcludeMessage();
            return false;
        }

        /**
         * is task non-empty?
         */
        if (getTaskTextField().getText().trim().length() == 0) {
            showEmptyTaskTextFieldMessage();
            return false;
        }
        // A source with a vgpath=None setting needs confirmation, and declining the prompt stops
        // the save.
        if (sourceContainsVgPathNone()) {
            boolean result = showVgPathNoneMessage();
            if (!result) {
                return false;
            }
        }

        /**
         * existing task keeps its name or the new name is not yet in use
         */
        if ((getGivenTaskName().length() != 0 && getGivenTaskName().equals(
            getTaskTextField().getText()))
            || !taskCBModel.contains(getTaskTextField().getText())) {
            /**
             * Is there a client selected?
             */
            if (getClientNameCB().getSelectedIndex() < 0) {
                // A new task cannot be saved without a selected client.
                showSelectAClientMessage();
                return false;
            }

            // Reached only when an existing task keeps its name or the typed name is absent from
            // taskCBModel. Renaming task a to an existing task b falls through to
            // showAlreadyInUseMessage. The clash test uses the raw text, while the stored name is
            // filtered by StringControl.
            String taskName = StringControl.standardStringFilter(getTaskTextField()
                .getText());
            task.setTask(taskName);

            // The id comes from the id combo, which clientNameCB_itemStateChanged keeps at the
            // same index as the name combo.
            task.setClientId((String) getClient_idCB().getSelectedItem());
            String sourceText = getSourceTextField().getText();
            // replace ' by "
            sourceText = sourceText.replace('\'', '"');
            // For Postgres the value is rebuilt from the trimmed raw field text through
            // BackslashCorrector instead of the quote-replaced text.
            if (isStoredInPostgresDB()) {
                sourceText = BackslashCorrector.getCorrectedString(
                    getSourceTextField().getText().trim());
            }
            task.setSource(sourceText);
            task.setBackupType((String) getTypeCB().getSelectedItem());
            String exclude = getExcludeTextField().getText().trim();
            if (isStoredInPostgresDB()) {
                exclude = BackslashCorrector
                    .getCorrectedString(getExcludeTextField().getText().trim());
            }
            // Empty exclude, comment and option fields are written as the literal string "null".
            if (exclude.length() == 0) {
                exclude = "null";
            }
            task.setExclude(exclude);
            String komment = getKomment().getText().trim();
            if (komment.length() == 0) {
                komment = "null";
            }
            task.setKomment(komment);
            String bOptions = backupOptions.getText().trim();
            if (bOptions.length() == 0) {
                bOptions = "null";
            }
            task.setBackupOptions(bOptions);
            String rOptions = restoreOptions.getText().trim();
            if (rOptions.length() == 0) {
                rOptions = "null";
            }
            task.setRestoreOptions(rOptions);
            // The pre/post strings come from the boxes; an 'always' flag counts only while its box
            // is enabled.
            String prepost = prePostCheckboxesToString().trim();
            if (prepost.length() == 0) {
                prepost = "nnnn";
            }
            task.setPrepost(prepost);
            String rprepost = rPrePostCheckboxesToString().trim();
            if (rprepost.length() == 0) {
                rprepost = "nnnn";
            }
            task.setRPrepost(rprepost);
            /**
             * set nfsmount flag
             */
            if (getNfsMountCheckBox().isSelected()) {
                // Stored as y or n from the NFS box; switchFileSysPanel clears and hides this box
                // for clients that cannot use it.
                task.setNfsMount("y");
            } else {
                task.setNfsMount("n");
            }
            /**
             * set filesystem mount flag
             */
            if (getFileSysCheckBox().isSelected()) {
                task.setFilesystem("y");
            } else {
                task.setFilesystem("n");
            }
            /**
             * set encryption flag
             */
            if (useEncryption) {
                // Mapping back to the flags that fillDialogforExistingTask reads: BF64 becomes b,
                // AES256 becomes a, and NONE becomes 0.
                if (getCryptCB().getSelectedItem().equals(YES)) {
                    task.setCryptFlag("1");
                } else if (getCryptCB().getSelectedItem().equals(BF64)) {
                    task.setCryptFlag("b");
                } else if (getCryptCB().getSelectedItem().equals(AES256)) {
                    task.setCryptFlag("a");
                } else {
                    task.setCryptFlag("0");
                }

                // The key field is always encrypted with ky and stored while encryption is
                // enabled, including an empty key for NONE.
                String source = getCryptKey().getText().trim();
                BlowfishEasy bfe = new BlowfishEasy(ky);
                String data = bfe.encryptString(source);
                bfe.destroy();
                task.setCryptKey(data);
            }
            /**
             * set compression flag
             */
            if (useCompression) {
                // YES is stored as 1, anything else as 0.
                if (getCompressCB().getSelectedItem().equals(YES)) {
                    task.setCompressFlag("1");
                } else {
                    task.setCompressFlag("0");
                }
            }
            /**
             * set bsr_flag from radio buttons
             */
            task.setBsrFlag(getSelectedBsrOption());

            // An empty given name inserts a new task; otherwise the task stored under the given
            // name is updated.
            if (getGivenTaskName().length() == 0) {
                // ----------------------
                // a new one is inserted
                // ----------------------
                doInsert();
            } else {
                // ----------------------
                // an existing will be updated
                // ----------------------
                doUpdate();
            }

            // now replenish the taskCBModel
            taskCBModel.addElement(getTaskTextField().getText());

            // and refill the 'clip-slot'
            String key = "clippedBTask_" + getDbConnection().serverName;
            // The saved name was added to taskCBModel so that a later Create with the same name is
            // refused. It is also clipped under a key suffixed with the server name.
            String task = StringControl.standardStringFilter(getTaskTextField().getText());
            Globals.clip(key, task);

            // set Apply to unavailable
            getApply().setEnabled(false);
            // Apply is disabled until the caret listener sees a name that differs from the
            // original again.
            return true;

        }// if

        else {
            // The typed name belongs to another task.
            showAlreadyInUseMessage();
            return false;
        }

    }// create_actionPerformed

    /**
     * Asks whether to continue despite the vgpath setting. It returns true only for Yes, the first
     * button; No or closing the dialog returns false.
     */
    private boolean showVgPathNoneMessage() {
        String yes = LocalStrings.getString("TaskDialog._Yes");
        String no = LocalStrings.getString("TaskDialog._No");
        Component parentComponent = this;
        Object message = LocalStrings
            .getString("TaskDialog.No_online_backup_possible");
        String title = LocalStrings.getString("TaskDialog.Go_on");
        int optionType = JOptionPane.YES_NO_OPTION;
        int messageType = JOptionPane.QUESTION_MESSAGE;
        Icon icon = null;
        Object[] options = { yes, no };
        Object initialValue = no;
        int reply = JXOptionPane.showOptionDialog(parentComponent, message,
            title, optionType, messageType, icon, options, initialValue);
        if (reply == 1 || reply == JOptionPane.CLOSED_OPTION) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Searches anywhere in the source, case-sensitively. Examples that match are "vgpath=None",
     * "vgpath = none" and "x vgpath  =None"; "VGPATH=None" does not match.
     */
    private boolean sourceContainsVgPathNone() {
        String input = getSourceTextField().getText();
        String pattern = "vgpath {0,}= {0,}[N|n]one";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        boolean found = m.find();
        return found;
    }

    /**
     * After a successful update the original name moves to the saved name, so the caret listener
     * disables Apply for it. The tree node is renamed only when the typed name differs from the
     * given name.
     */
    private void doUpdate() {
        String oldTask = getGivenTaskName();
        String newTask = getTaskTextField().getText();
        boolean success = getDataAccess().updateTaskTransaction(task);
        if (success) {
            task.setOriginalTask(task.getTask());

            if (!oldTask.equals(newTask)) {
                treePanel.modifyCurrentNode(newTask, false);
            }
        }

    }

    /**
     * A failed insert returns at once, leaving the given name, group relation and tree untouched.
     */
    private void doInsert() {
        // create it
        boolean success = getDataAccess().insertTask(task);
        if (!success) {
            return;
        }
        String taskName = StringControl.standardStringFilter(getTaskTextField().getText());
        // A task created from a group dialog is also linked to that group.
        if (grp_name != "") {
            TaskGroupRelation taskGroupRelation = new TaskGroupRelation();
            taskGroupRelation.setGrpName(grp_name);
            taskGroupRelation.setTask(taskName);
            success = getDataAccess().insertTaskGroupRelation(
                taskGroupRelation);
        }
        // From now on the dialog refers to the stored name, so Apply and OK update this task
        // instead of inserting another.
        setGivenTaskName(taskName);

        // want the user to see the new node
        IconNode parent = treePanel.getSelectionPathNode();
        Object child = getGivenTaskName();
        String icon = "task";
        String value = getGivenTaskName();

        /**
         * go one level up, if the pathNode is a task
         */
        if (parent.iconName.equals("task")) {
            // When a task node is selected, the new task goes under its parent, so it appears as a
            // sibling rather than a child.
            parent = (IconNode) parent.getParent();
        }

        // The new node is selected so that the user sees it.
        IconNode newNode = treePanel.addObject(parent, child, icon, value);
        treePanel.setSelectionRowForNode(newNode);
        treePanel.repaint();
    }

    /**
     * Error dialogs build their text from localized fragments. Most of the following ones then
     * move the focus back to the field that failed.
     */
    private void showSelectAClientMessage() {
        JXOptionPane.showMessageDialog(this, new StringBuffer().append(
            LocalStrings
                .getString("TaskDialog.Dialog_Please_select_a_client_for"))
            .append(
                LocalStrings.getString("TaskDialog.Dialog_New_task_"))
            .append(getTaskTextField().getText())
            .append(
                LocalStrings.getString("TaskDialog.Dialog_off"))
            .toString(), LocalStrings.getString("TaskDialog.Dialog_New_Task"),
            JOptionPane.ERROR_MESSAGE);
    }

    private void showAlreadyInUseMessage() {
        JXOptionPane.showMessageDialog(this, new StringBuffer().append(
            LocalStrings.getString("TaskDialog.Dialog_The_task_name"))
            .append(getTaskTextField().getText())
            .append(
                LocalStrings.getString("TaskDialog.Dialog_Is_already_in_use"))
            .toString(), LocalStrings.getString("TaskDialog.Dialog_New_task"),
            JOptionPane.ERROR_MESSAGE);
    }

    private void showEmptyTaskTextFieldMessage() {
        JXOptionPane.showMessageDialog(this, new StringBuffer().append(
            LocalStrings.getString("TaskDialog.Dialog_Please_type_a")).append(
            LocalStrings.getString("TaskDialog.Dialog_Task_name")).toString(),
            LocalStrings.getString("TaskDialog.Dialog_New_task"),
            JOptionPane.ERROR_MESSAGE);
        // Focus is queued with invokeLater, so it is requested after the current event handling
        // has returned and the modal message has closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getTaskTextField().requestFocus();
            }
        });
    }

    /**
     * The message ends with the limit, MAX_SOURCE_LENGTH.
     */
    private void showLenSourceMessage() {
        JXOptionPane.showMessageDialog(this, new StringBuffer().append(
            LocalStrings.getString("TaskDialog.Dialog_too_many_source"))
            .append(LocalStrings.getString("TaskDialog.Dialog_max")).append(
                MAX_SOURCE_LENGTH).toString(),
            LocalStrings.getString("TaskDialog.Dialog_New_task"),
            JOptionPane.ERROR_MESSAGE);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getSourceTextField().requestFocus();
            }
        });
    }

    private void showLenExcludeMessage() {
        JXOptionPane.showMessageDialog(this, new StringBuffer().append(
            LocalStrings.getString("TaskDialog.Dialog_too_many_exclude"))
            .append(LocalStrings.getString("TaskDialog.Dialog_max")).append(
                MAX_EXCLUDE_LIST_LENGTH).toString(),
            LocalStrings.getString("TaskDialog.Dialog_New_task"),
            JOptionPane.ERROR_MESSAGE);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getExcludeTextField().requestFocus();
            }
        });
    }

    private void showLenTaskTextFieldMessage() {
        JXOptionPane.showMessageDialog(this, new StringBuffer().append(
            LocalStrings.getString("TaskDialog.Dialog_too_many")).append(
            LocalStrings.getString("TaskDialog.Dialog_max")).append(
            MAX_TASK_LENGTH).toString(),
            LocalStrings.getString("TaskDialog.Dialog_New_task"),
            JOptionPane.ERROR_MESSAGE);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getTaskTextField().requestFocus();
            }
        });
    }

    /**
     * A mismatch between key and repeat sends the focus to the repeat field.
     */
    private void showEqualKeyMessage() {
        JXOptionPane.showMessageDialog(this, new StringBuffer().append(
            LocalStrings
                .getString("TaskDialog.Dialog_Please_enter_the_same_keyword_in"))
            .append(
                LocalStrings
                    .getString("TaskDialog.Dialog_In_field_new_keyword"))
            .append(
                LocalStrings
                    .getString("TaskDialog.Dialog_And_field_repeat_key"))
            .toString(),
            LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
            JOptionPane.ERROR_MESSAGE);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getRepeat().requestFocus();
            }
        });
    }

    private void showRepeatMessage() {
        JXOptionPane.showMessageDialog(this, new StringBuffer().append(
            LocalStrings
                .getString("TaskDialog.Dialog_Please_enter_the_keyword"))
            .append(
                LocalStrings
                    .getString("TaskDialog.Dialog_In_field_repeat_keyword"))
            .toString(),
            LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
            JOptionPane.ERROR_MESSAGE);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getRepeat().requestFocus();
            }
        });
    }

    private void showCryptKeyMessage() {
        JXOptionPane
            .showMessageDialog(
                this,
                LocalStrings
                    .getString("TaskDialog.Dialog_Please_enter_a_new_keyword"),
                LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
                JOptionPane.ERROR_MESSAGE);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getCryptKey().requestFocus();
            }
        });
    }

    /**
     * Closes only when create_actionPerformed returned true; a failed check keeps the dialog open
     * with the user's input.
     */
    void OK_actionPerformed(ActionEvent event) {
        /**
         * the task creation succeeded?
         */
        if (create_actionPerformed(event)) {
            doDisposeAction();
        }

    }// OK_actionPerformed

    void apply_actionPerformed(ActionEvent event) {
        // After a successful save the given name is set to the filtered text and the save runs
        // again, now through the update branch because the given name is no longer empty.
        if (create_actionPerformed(event)) {
            setGivenTaskName(StringControl.standardStringFilter(getTaskTextField().getText()));
            create_actionPerformed(event);
        }
    }// apply_actionPerformed

    /**
     * Restores the buffered pre/post flags and options, then resets the profile to Path, whose
     * selection handler loads the Path template.
     */
    void undoButton_actionPerformed(ActionEvent event) {
        transferBuffersToCheckBoxes();
        backupOptions.setText(backupOptionsBuffer);
        restoreOptions.setText(restoreOptionsBuffer);
        profileCB.setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));
    }

    /**
     * Opens the client browser for the selected client and type, passing the source field as its
     * calling text field. excludeFlag false distinguishes it from the exclude browser below.
     */
    void cliBroButton_actionPerformed(ActionEvent event) {
        // open CliBro for this clientCB
        String host = "";
        host = getClientNameCB().getSelectedItem().toString();
        boolean excludeFlag = false;
        String taskType = (String) getTypeCB().getSelectedItem();
        CliBroDialog gCliBroDialog = new CliBroDialog(this, host,
            getDbConnection(), taskType, excludeFlag);
        gCliBroDialog.setCallingTextField(getSourceTextField());
        gCliBroDialog.setModal(true);
        gCliBroDialog.show();
    }

    /**
     * Same as the source browser, but with excludeFlag true and the exclude field as the target.
     */
    void cliBroExcludeButton_actionPerformed(ActionEvent event) {
        // open CliBro for this clientCB
        String host = "";
        host = getClientNameCB().getSelectedItem().toString();
        boolean excludeFlag = true;
        String taskType = (String) getTypeCB().getSelectedItem();
        CliBroDialog gCliBroDialog = new CliBroDialog(this, host,
            getDbConnection(), taskType, excludeFlag);
        gCliBroDialog.setCallingTextField(getExcludeTextField());
        gCliBroDialog.setModal(true);
        gCliBroDialog.show();
    }

    /**
     * Dispatches item events by source. The type combo is handled in its own if, independent of
     * the chain that follows.
     */
    class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == getTypeCB()) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    setChanged(true);
                    // For a new task the chosen type is copied into the profile combo, whose
                    // handler loads the matching template.
                    if (isNewTask) {
                        // set backup_type for task
                        profileCB.setSelectedItem(getTypeCB()
                            .getSelectedItem());
                    }

                    String type = (String) getTypeCB().getSelectedItem();

                    // BSR-Backup selektiert?
                    if (type.startsWith("BSR")) {
                        // BSR types show the BSR options with system volume preselected, and fill
                        // the source with the type name. The source, exclude and both browser
                        // buttons are locked.
                        getBsrPanel().setVisible(true);
                        getPanelLinuxOptions().setVisible(false);
                        getPanelBsrOptions().setVisible(true);
                        getRbSystemVolumeBackup().setSelected(true);

                        getTaskPanel().getLocationBitmap1().setIcon(
                            imageIcon2);
                        getSourceTextField().setText(
                            (String) getTypeCB().getSelectedItem());
                        getSourceTextField().setEnabled(false);
                        getExcludeTextField().setEnabled(false);
                        getCliBroButton().setEnabled(false);
                        getCliBroExcludeButton().setEnabled(false);

                    } else {
                        // Any other type hides the BSR parts, selects off, and restores the source
                        // from the task record, which is empty for a new task.
                        getBsrPanel().setVisible(false);
                        getPanelLinuxOptions().setVisible(true);
                        getPanelBsrOptions().setVisible(false);
                        getRbBsrOff().setSelected(true);

                        getTaskPanel().getLocationBitmap1().setIcon(
                            imageIcon1);
                        getSourceTextField().setText(task.getSource());
                        getSourceTextField().setEnabled(true);
                        getExcludeTextField().setEnabled(true);
                        getCliBroButton().setEnabled(true);
                        getCliBroExcludeButton().setEnabled(true);
                    }
                }
            }

            // A client change refreshes the client-specific lists; see
            // clientNameCB_itemStateChanged.
            if (object == getClientNameCB()) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    clientNameCB_itemStateChanged(event);
                }
            } else if (object == getTaskCB()) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    setChanged(true);
                }
            } else if (object == profileCB) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    profileCB_itemStateChanged(event);
                }
            } else if (object == getFileSysCheckBox()) {
                // These check boxes mark the task changed on both select and deselect.
                setChanged(true);
            } else if (object == getNfsMountCheckBox()) {
                setChanged(true);
            } else if (object == backupAlwaysCBox) {
                setChanged(true);
            } else if (object == postAlways1CBox) {
                setChanged(true);
            } else if (object == restoreAlwaysCBox) {
                setChanged(true);
            } else if (object == postAlways2CBox) {
                setChanged(true);
            } else if (object == getCompressCB()) {
                // Compression, crypt and execute boxes have their own handlers; the execute box
                // handlers also enable or disable the matching 'always' box.
                compressCB_itemStateChanged(event);
            } else if (object == getCryptCB()) {
                cryptCB_itemStateChanged(event);
            } else if (object == preExe1CBox) {
                preExe1CBox_itemStateChanged(event);
            } else if (object == postExe1CBox) {
                postExe1CBox_itemStateChanged(event);
            } else if (object == preExe2CBox) {
                preExe2CBox_itemStateChanged(event);
            } else if (object == postExe2CBox) {
                postExe2CBox_itemStateChanged(event);
            } else if (object == getClient_idCB()) {
                // A change of client id rechecks the platform-dependent panels.
                client_idCB_itemStateChanged(event);
            }
        }

    }// SymItem

    /**
     * Holds the dialog explicitly and forwards each keystroke to the limit handler for its source
     * field.
     */
    static class SymKey extends KeyAdapter {
        private final TaskDialog owner;

        SymKey(TaskDialog adaptee) {
            owner = adaptee;
        }

        public void keyTyped(KeyEvent event) {
            Object object = event.getSource();
            if (object == owner.getTaskTextField())
                owner.taskTextField_keyTyped(event);
            if (object == owner.getSourceTextField())
                owner.sourceTextField_keyTyped(event);
            if (object == owner.getExcludeTextField())
                owner.excludeTextField_keyTyped(event);
            if (object == owner.getCryptKey())
                owner.cryptKey_keyTyped(event);
        }
    }

    /**
     * When the text already has 254 characters, any key except backspace is consumed and the text
     * is cut back to 254 characters; a shorter text only marks the task changed.
     */
    void sourceTextField_keyTyped(KeyEvent event) {
        int iTaskLenLimit = MAX_SOURCE_LENGTH;
        int i = getSourceTextField().getText().length();
        char c = event.getKeyChar();
        if ((i >= iTaskLenLimit) && (c != KeyEvent.VK_BACK_SPACE)) {
            // just reject the key
            event.consume();
            getSourceTextField().setText(
                getSourceTextField().getText().substring(0, 254));
        } else {
            setChanged(true);
        }

    }// sourceTextField_keyTyped

    /**
     * Client_name in Combobox has been changed
     */
    public void clientNameCB_itemStateChanged(ItemEvent event) {
        // Called only for SELECTED events on the name combo, from run() onward.
        setChanged(true);
        /**
         * keep the client id combo box in sync with the client name
         */
        try {
            // The id combo follows the name combo by position, for example name index 3 selects id
            // index 3. Any exception here, such as an index beyond the id list, is ignored.
            getClient_idCB().setSelectedIndex(getClientNameCB().getSelectedIndex());
        } catch (Exception e) {
            // if an exception is thrown, we leave silently
        }

        // The type is remembered before the models are refilled, so that the same type can be
        // reselected if the new client offers it.
        String oldItem = (String) getTypeCB().getSelectedItem();
        getTypeCB().fillModel(getDbConnection(),
            (String) getClientNameCB().getSelectedItem());

        profileCB.fillModel(getDbConnection(),
            (String) getClientNameCB().getSelectedItem());

        /**
         * set the items to old, if possible
         */
        getTypeCB().setSelectedItem(oldItem);

        /**
         * if not possible, set to default
         */
        if (getTypeCB().getSelectedIndex() < 0) {
            // Fallback order: the previous type, then Path, then the first entry.
            getTypeCB().setSelectedItem(
                LocalStrings.getString("TaskDialog.ComboBox_Path"));

            /**
             * if still no default is possible, set it to the top entry
             */
            if (getTypeCB().getSelectedIndex() < 0) {
                getTypeCB().setSelectedIndex(0);
            }
        }
        // The profile is reset to Path, which loads the Path template through the profile handler.
        profileCB.setSelectedItem(LocalStrings
            .getString("TaskDialog.ComboBox_Path"));

        /**
         * handle compression combo box
         */
        switchCompressionPanel((String) getClientNameCB().getSelectedItem());
    }

    /**
     * profile has changed
     */
    public void profileCB_itemStateChanged(ItemEvent event) {
        // The placeholder entry is ignored. Any other profile loads its template, is shown in the
        // backup type field, and marks the task changed.
        String taskTyp = profileCB.getSelectedItem().toString();
        if (!taskTyp.equals(LocalStrings
            .getString("TaskDialog.ComboBox_Please_select"))) {
            getTemplate(taskTyp);
            getBackupType().setText(taskTyp);
            setChanged(true);
        }

    }

    /**
     * enables or disables the compression panel for this client corresponding to its operating system
     */
    public void switchCompressionPanel(String clientName) {
        // Nothing changes when the client's operating system cannot be found.
        OperSystem operSystem = getDataAccess().getOperSystemByClientName(clientName);
        if (operSystem != null) {
            String platform = operSystem.getPlatform();
            if (platform.equals("WNT")) {
                // Windows clients (platform WNT) get back the last chosen compression state and an
                // enabled panel.
                getCompressCB().setSelectedItem(getLastSelectedCompressState());
                getCompressCB().setEnabled(true);
                getCompressLabel().setEnabled(true);
                getCompPanel().setEnabled(true);
            } else {
                // Other platforms are forced to NO and disabled. When this changes the selection,
                // compressCB_itemStateChanged also records NO as the remembered state.
                getCompressCB().setSelectedItem(NO);
                getCompressCB().setEnabled(false);
                getCompressLabel().setEnabled(false);
                getCompPanel().setEnabled(false);
            }
        }

    }

    /**
     * Same rule as for the source: with 254 or more characters, keys other than backspace are
     * consumed and the text is cut to 254 characters.
     */
    void excludeTextField_keyTyped(KeyEvent event) {
        int iTaskLenLimit = MAX_EXCLUDE_LIST_LENGTH;
        int i = getExcludeTextField().getText().length();
        char c = event.getKeyChar();
        if ((i >= iTaskLenLimit) && (c != KeyEvent.VK_BACK_SPACE)) {
            // just reject the key
            event.consume();
            getExcludeTextField().setText(
                getExcludeTextField().getText().substring(0, 254));
        } else {
            setChanged(true);
        }

    }

    void taskTextField_keyTyped(KeyEvent event) {
        int i = getTaskTextField().getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.umlautStringControl(c);
        int iTaskLenLimit = MAX_TASK_LENGTH;
        // The && binds tighter than ||, so a character that StringControl.umlautStringControl
        // flags is rejected at any length. The length limit blocks every key except backspace.
        // Only overlong text is truncated, to 32 characters.
        if (invalidChar || (i >= iTaskLenLimit) && (c != KeyEvent.VK_BACK_SPACE)) {
            // just reject the key
            event.consume();
            if (i >= iTaskLenLimit) {
                getTaskTextField().setText(
                    getTaskTextField().getText().substring(0,
                        MAX_TASK_LENGTH));
            }
        } else {
            setChanged(true);
        }

    }

    /**
     * Closing stops the filler reference and always disposes through doDisposeAction. Opening
     * derives the key and starts the filler.
     */
    static class SymWindow extends WindowAdapter {
        private final TaskDialog owner;

        SymWindow(TaskDialog adaptee) {
            owner = adaptee;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == owner) {
                try {
                    owner.stop();
                } catch (Exception e) {
                }
            }
            owner.doDisposeAction();
        }

        public void windowOpened(WindowEvent event) {
            // by default we switch on the type combo box
            owner.getBackupType().setVisible(false);
            owner.getTypeCB().setVisible(true);

            StringBuffer sb = new StringBuffer();
            sb.append(owner.s1);
            sb.append(owner.s2);
            sb.append(owner.s3);
            sb.append(owner.s4);
            // The key must be derived before start(), because the filler thread decrypts the
            // stored crypt key with it. The one-off cipher is destroyed afterwards.
            owner.ky = owner.blow.decryptString(sb.toString());
            owner.blow.destroy();

            Object object = event.getSource();
            if (object == owner) {
                try {
                    // Exceptions from starting the filler are ignored.
                    owner.start();
                } catch (Exception e) {
                }
            }

            // shrink the encryption panel if encryption is disallowed by default
            if (Defaults.isDefaultEncryptDisallowed(owner.dbConnection)) {
                // When encryption is disallowed by default, only the top 24 pixels of the crypt
                // panel stay visible.
                Dimension d = owner.getCryptCompPanel().getCryptPanel().getSize();
                d.height = 24;
                owner.getCryptCompPanel().getCryptPanel().setSize(d);
            }
        }
    }

    /**
     * Gets the cVSId attribute of the Task object
     *
     * @return The cVSId value
     */
    String getCVSId() {
        return "$Id: TaskDialog.java,v 1.14.10.5 2009/07/16 07:36:50 dev Exp $";
    }

    /**
     * These getters delegate to the lazily created TDTaskPanel. Each call returns the same
     * component, which the listeners compare by identity.
     */
    public JComboBox getTaskCB() {
        return getTaskPanel().getTaskCB();
    }

    public JComboBox getClientNameCB() {
        return getTaskPanel().getClientNameCB();
    }

    public JComboBox getClient_idCB() {
        return getTaskPanel().getClient_idCB();
    }

    public JTextField getKomment() {
        return getTaskPanel().getKomment();
    }

    public JButton getCliBroButton() {
        return getTaskPanel().getCliBroButton();
    }

    public JButton getCliBroExcludeButton() {
        return getTaskPanel().getCliBroExcludeButton();
    }

    public JCheckBox getFileSysCheckBox() {
        return getTaskPanel().getFileSysCheckBox();
    }

    public JCheckBox getNfsMountCheckBox() {
        return getTaskPanel().getNfsMountCheckBox();
    }

    public JTextField getExcludeTextField() {
        return getTaskPanel().getExcludeTextField();
    }

    public void setExcludeTextField(JTextField excludeTextField) {
        getTaskPanel().setExcludeTextField(excludeTextField);
    }

    public JTextField getTaskTextField() {
        return getTaskPanel().getTaskTextField();
    }

    public TaskTypesComboBoxVE getTypeCB() {
        return getTaskPanel().getTypeCB();
    }

    public JTextField getBackupType() {
        return getTaskPanel().getBackupType();
    }

    public JLabel getBsrCheckLabel() {
        return getTaskPanel().getBsrCheckLabel();
    }

    public JRadioButton getRbSystemMinimalBackup() {
        return getTaskPanel().getRbSystemMinimalBackup();
    }

    public JRadioButton getRbBsrOff() {
        return getTaskPanel().getRbBsrOff();
    }

    public JRadioButton getRbSystemVolumeBackup() {
        return getTaskPanel().getRbSystemVolumeBackup();
    }

    public JRadioButton getRbFullLocalSystem() {
        return getTaskPanel().getRbFullLocalSystem();
    }

    public JPanel getBsrPanel() {
        return getTaskPanel().getBsrPanel();
    }

    public JPanel getPanelBsrOptions() {
        return getTaskPanel().getPanelBsrOptions();
    }

    public JTextField getSourceTextField() {
        return getTaskPanel().getSourceTextField();
    }

    public JPanel getPanelLinuxOptions() {
        return getTaskPanel().getPanelLinuxOptions();
    }

    public JPanel getFileSysPanel() {
        return getTaskPanel().getFileSysPanel();
    }

    /**
     * The task panel is created on first use. The constructor's first getTaskPanel call adds it as
     * tab 0.
     */
    public TDTaskPanel getTaskPanel() {
        if (taskPanel == null) {
            taskPanel = new TDTaskPanel();
        }
        return taskPanel;
    }

    public TDCryptCompPanel getCryptCompPanel() {
        if (cryptCompPanel == null) {
            cryptCompPanel = new TDCryptCompPanel();
        }
        return cryptCompPanel;
    }

    public void setTaskPanel(TDTaskPanel taskPanel) {
        this.taskPanel = taskPanel;
    }

    /**
     * Built from the current connection on first use. Every data call in this dialog goes through
     * it.
     */
    public TaskDataAccess getDataAccess() {
        if (dataAccess == null) {
            dataAccess = new TaskDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Changing the connection drops the cached data access, so the next getDataAccess uses the new
     * connection.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }

    public void setDataAccess(TaskDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    /**
     * @return Returns the dbConnection.
     */
    public LocalDBConns getDbConnection() {
        return dbConnection;
    }

    /**
     * @param dbConnection
     *            The dbConnection to set.
     */
    public void setDbConnection(LocalDBConns dbConnection) {
        // Unlike setServerConnection, this keeps any cached data access. The second constructor
        // calls it before any data access exists.
        this.dbConnection = dbConnection;
    }

    /**
     * @return Returns the changed.
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * @param changed
     *            The changed to set.
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * @return Returns the given task name.
     */
    public String getGivenTaskName() {
        return givenTaskName;
    }

    /**
     * @param givenTaskName
     *            The given task name to set.
     */
    public void setGivenTaskName(String givenTaskName) {
        this.givenTaskName = givenTaskName;
    }

    /**
     * @return Returns the storedInPostgresDB.
     */
    public boolean isStoredInPostgresDB() {
        return storedInPostgresDB;
    }

    /**
     * @param storedInPostgresDB
     *            The storedInPostgresDB to set.
     */
    public void setStoredInPostgresDB(boolean storedInPostgresDB) {
        this.storedInPostgresDB = storedInPostgresDB;
    }

    /**
     * The crypt and compression getters delegate to the lazily created TDCryptCompPanel, which
     * becomes tab 2.
     */
    public JComboBox getCryptCB() {
        return getCryptCompPanel().getCryptCB();
    }

    public JComboBox getCompressCB() {
        return getCryptCompPanel().getCompressCB();
    }

    public JPasswordField getCryptKey() {
        return getCryptCompPanel().getCryptKey();
    }

    private JPanel getCryptPanel() {
        return getCryptCompPanel().getCryptPanel();
    }

    private JPanel getCompPanel() {
        return getCryptCompPanel().getCompPanel();
    }

    private JTextField getCryptKeyIsSet() {
        return getCryptCompPanel().getCryptKeyIsSet();
    }

    private JButton getNewCryptKey() {
        return getCryptCompPanel().getNewCryptKey();
    }

    private JPasswordField getRepeat() {
        return getCryptCompPanel().getRepeat();
    }

    private JLabel getRepeatLabel() {
        return getCryptCompPanel().getRepeatLabel();
    }

    private JLabel getCompressLabel() {
        return getCryptCompPanel().getCompressLabel();
    }

    /**
     * @return Returns the compressCBModel.
     */
    public StringComboBoxModel getCompressCBModel() {
        // Created on first use, so the same model is returned to the constructor and to later
        // fills.
        if (compressCBModel == null) {
            compressCBModel = new StringComboBoxModel();
        }
        return compressCBModel;
    }

    public StringComboBoxModel getCryptCBModel() {
        if (cryptCBModel == null) {
            cryptCBModel = new StringComboBoxModel();
        }
        return cryptCBModel;
    }

    /**
     * @return Returns the lastSelectedCompressState.
     */
    public String getLastSelectedCompressState() {
        // Last compression choice made by the user or loaded from the task. switchCompressionPanel
        // restores it for Windows clients.
        return lastSelectedCompressState;
    }

    /**
     * @param lastSelectedCompressState
     *            The lastSelectedCompressState to set.
     */
    public void setLastSelectedCompressState(String lastSelectedCompressState) {
        this.lastSelectedCompressState = lastSelectedCompressState;
    }

    public JButton getOk() {
        return buttonPanel.getOk();
    }

    public JButton getApply() {
        return buttonPanel.getApply();
    }

    public JButton getCancel() {
        return buttonPanel.getCancel();
    }

    public JButton getCreate() {
        return buttonPanel.getCreate();
    }

    public JButton getDelete() {
        return buttonPanel.getDelete();
    }

    /**
     * transfers the buffered prepost and rprepost strings to the checkboxes
     */
    private void transferBuffersToCheckBoxes() {
        // Used when loading an existing task and by undo. Both buffers default to "nnnn".
        transferStringsToCheckboxes(prePostBuffer, rPrePostBuffer);
    }

    /**
     * Pads both strings with four spaces, so positions 0 to 3 can always be read. Example: "y"
     * becomes "y    " and selects only the pre box. A null argument is appended as "null", which
     * selects nothing.
     */
    void transferStringsToCheckboxes(String prePost, String rPrePost) {
        /**
         * the strings are padded so that each has at least four characters
         */
        StringBuffer prePostSB = new StringBuffer();
        prePostSB.append(prePost);
        prePostSB.append("    ");
        if (prePostSB.charAt(0) == yCh) {
            preExe1CBox.setSelected(true);
        } else {
            preExe1CBox.setSelected(false);
        }

        if (prePostSB.charAt(1) == yCh) {
            // A 'y' selects and enables the 'always' box. An 'n' only clears it and leaves its
            // enabled state to the execute box handlers.
            backupAlwaysCBox.setSelected(true);
            backupAlwaysCBox.setEnabled(true);
        } else {
            backupAlwaysCBox.setSelected(false);
        }

        if (prePostSB.charAt(2) == yCh) {
            postExe1CBox.setSelected(true);
        } else {
            postExe1CBox.setSelected(false);
        }

        if (prePostSB.charAt(3) == yCh) {
            postAlways1CBox.setSelected(true);
            postAlways1CBox.setEnabled(true);
        } else {
            postAlways1CBox.setSelected(false);
        }

        StringBuffer rPrePostSB = new StringBuffer();
        rPrePostSB.append(rPrePost);
        rPrePostSB.append("    ");
        if (rPrePostSB.charAt(0) == yCh) {
            preExe2CBox.setSelected(true);
        } else {
            preExe2CBox.setSelected(false);
        }

        if (rPrePostSB.charAt(1) == yCh) {
            restoreAlwaysCBox.setSelected(true);
            restoreAlwaysCBox.setEnabled(true);
        } else {
            restoreAlwaysCBox.setSelected(false);
        }

        if (rPrePostSB.charAt(2) == yCh) {
            postExe2CBox.setSelected(true);
        } else {
            postExe2CBox.setSelected(false);
        }

        if (rPrePostSB.charAt(3) == yCh) {
            postAlways2CBox.setSelected(true);
            postAlways2CBox.setEnabled(true);
        } else {
            postAlways2CBox.setSelected(false);
        }
    }

    /**
     * creates the corresponding prepost-string from the checkboxes
     */
    private String prePostCheckboxesToString() {
        // Starts from "nnnn" and sets 'y' where a box is selected. Example: pre checked, 'always'
        // checked and enabled, post unchecked gives "yynn". A checked but disabled 'always' box
        // still yields 'n'.
        StringBuffer sb = new StringBuffer("nnnn");
        if (preExe1CBox.isSelected()) {
            sb.setCharAt(0, yCh);
        }
        if (backupAlwaysCBox.isSelected() && backupAlwaysCBox.isEnabled()) {
            sb.setCharAt(1, yCh);
        }
        if (postExe1CBox.isSelected()) {
            sb.setCharAt(2, yCh);
        }
        if (postAlways1CBox.isSelected() && postAlways1CBox.isEnabled()) {
            sb.setCharAt(3, yCh);
        }
        return sb.toString();
    }

    /**
     * creates the corresponding rprepost-string from the checkboxes
     */
    private String rPrePostCheckboxesToString() {
        // The restore string is built the same way from the restore boxes.
        StringBuffer sb = new StringBuffer("nnnn");
        if (preExe2CBox.isSelected()) {
            sb.setCharAt(0, yCh);
        }
        if (restoreAlwaysCBox.isSelected() && restoreAlwaysCBox.isEnabled()) {
            sb.setCharAt(1, yCh);
        }
        if (postExe2CBox.isSelected()) {
            sb.setCharAt(2, yCh);
        }
        if (postAlways2CBox.isSelected() && postAlways2CBox.isEnabled()) {
            sb.setCharAt(3, yCh);
        }
        return sb.toString();
    }

    void compressCB_itemStateChanged(ItemEvent event) {
        // only a selection marks the task as changed
        if (event.getStateChange() == ItemEvent.SELECTED) {
            setChanged(true);
            setLastSelectedCompressState((String) getCompressCB()
                .getSelectedItem());
        }
    }

    void cryptCB_itemStateChanged(ItemEvent event) {
        // only a selection marks the task as changed
        if (event.getStateChange() == ItemEvent.SELECTED) {
            setChanged(true);
        }
        // Runs on both events of a change, so the final state follows the current selection. BF64
        // or AES256 enable the key button and fields, and NONE disables them.
        boolean enable = getCryptCB().getSelectedItem().equals(YES) ||
                         getCryptCB().getSelectedItem().equals(BF64) ||
                         getCryptCB().getSelectedItem().equals(AES256);

        getNewCryptKey().setEnabled(enable);
        getCryptKey().setEnabled(enable);
        getRepeat().setEnabled(enable);
    }

    /**
     * Reveals the key entry fields and selects any existing key text, so typing replaces it.
     * Revealing the key field also activates the key checks in create_actionPerformed.
     */
    void newCryptKey_actionPerformed(ActionEvent event) {
        getCryptKeyIsSet().setVisible(true);
        getCryptKey().setVisible(true);
        getRepeatLabel().setVisible(true);
        getRepeat().setVisible(true);
        getCryptKey().requestFocus();
        getCryptKey().setSelectionStart(0);
        getCryptKey().setSelectionEnd(getCryptKey().getText().length());
    }

    /**
     * The 'backup despite pre error' option is usable only while a pre command runs; unchecking
     * the pre box disables it, so its flag is written as 'n'.
     */
    void preExe1CBox_itemStateChanged(ItemEvent event) {
        if (preExe1CBox.isSelected()) {
            backupAlwaysCBox.setEnabled(true);
        } else {
            backupAlwaysCBox.setEnabled(false);
        }
        setChanged(true);
    }

    /**
     * Same coupling for the post command and its 'always' box.
     */
    void postExe1CBox_itemStateChanged(ItemEvent event) {
        if (postExe1CBox.isSelected()) {
            postAlways1CBox.setEnabled(true);
        } else {
            postAlways1CBox.setEnabled(false);
        }
        setChanged(true);
    }

    /**
     * The restore pre box couples with restoreAlwaysCBox in the same way.
     */
    void preExe2CBox_itemStateChanged(ItemEvent event) {
        if (preExe2CBox.isSelected()) {
            restoreAlwaysCBox.setEnabled(true);
        } else {
            restoreAlwaysCBox.setEnabled(false);
        }
        setChanged(true);
    }

    /**
     * The restore post box couples with postAlways2CBox in the same way.
     */
    void postExe2CBox_itemStateChanged(ItemEvent event) {
        if (postExe2CBox.isSelected()) {
            postAlways2CBox.setEnabled(true);
        } else {
            postAlways2CBox.setEnabled(false);
        }
        setChanged(true);
    }

    /**
     * Keys are rejected with a beep once the key has 27 characters, so at most 27 can be typed;
     * backspace and delete always pass.
     */
    void cryptKey_keyTyped(KeyEvent event) {
        int i = getCryptKey().getText().length();
        char c = event.getKeyChar();
        // 27 or more characters?
        // and neither backspace nor delete?
        if (i >= 27 && c != KeyEvent.VK_BACK_SPACE
            && c != KeyEvent.VK_DELETE) {
            getToolkit().beep();
            event.consume();
        }
    }

    /**
     * Reacts to both select and deselect events of the id combo.
     */
    void client_idCB_itemStateChanged(ItemEvent event) {
        switchFileSysPanel();
    }

    /**
     * Shows or hides the platform-dependent parts for the selected client id. An empty id changes
     * nothing.
     */
    void switchFileSysPanel() {
        String clientId = (String) getClient_idCB().getSelectedItem();
        String platform = "";
        String sbcVersion = "";
        boolean sbcIsCapable = true;
        if (clientId.length() > 0) {
            // The result holds the platform at index 0 and the client version at index 1. If no
            // data is found, both stay empty, and the empty version makes calculateCapable return
            // false.
            String[] model = getDataAccess().getOperSystemAndSbcVersionByClientId(clientId);
            if (model != null) {
                platform = model[0];
                sbcVersion = model[1];
            }
            sbcIsCapable = calculateCapable(sbcVersion);
            // UNIX clients with a capable version get the file-system and NFS boxes with the
            // loaded states. Older UNIX clients lose both boxes and see the BSR label instead.
            if (platform.equals("UNIX")) {
                // a) unix -> filesystem and nfs checkbox on/off,
                // depending on the version of the client
                if (sbcIsCapable) {
                    // show the current checkstate and enable it
                    getFileSysCheckBox().setSelected(isFilesystem);
                    getNfsMountCheckBox().setSelected(isNfsMount);

                    getPanelLinuxOptions().setVisible(true);
                    getFileSysCheckBox().setVisible(true);
                    getNfsMountCheckBox().setVisible(true);
                    getBsrCheckLabel().setVisible(false);

                } else {
                    getFileSysCheckBox().setSelected(false);
                    getNfsMountCheckBox().setSelected(false);

                    getPanelLinuxOptions().setVisible(false);
                    getFileSysCheckBox().setVisible(false);
                    getNfsMountCheckBox().setVisible(false);
                    getBsrCheckLabel().setVisible(true);
                }
                getTaskPanel().setBsrIcon();
            } else {
                // b) win/nt or else -> filesystem and nfs checkbox off
                getFileSysCheckBox().setSelected(false);
                getNfsMountCheckBox().setSelected(false);

                getPanelLinuxOptions().setVisible(false);
                getFileSysCheckBox().setVisible(false);
                getNfsMountCheckBox().setVisible(false);
                getBsrCheckLabel().setVisible(true);
                getTaskPanel().setCbmrIcon();
            }

            // Capable versions show the crypt panel and the compression panel below it. Otherwise
            // the key is cleared, the crypt panel hidden, and the compression panel moved up into
            // its place.
            if (sbcIsCapable) {
                // encryption option only for capable client versions
                getCompPanel().setBounds(141, 249, 434, 80);
                getCryptPanel().setVisible(true);
            } else {
                getCryptKey().setText("");
                getCryptPanel().setVisible(false);
                getCompPanel().setBounds(141, 34, 434, 80);
            }
        }
    }

    /**
     * Decides from a version string like major R or A minor whether the client is new enough.
     * Examples: "1.6R4" gives true (major equal, minor 4 > 3), "1.6R3" false, "2.0A1" true, "1.7"
     * true (missing minor is ignored). null gives true, while "" or an unparsable major gives
     * false.
     */
    boolean calculateCapable(String version) {
        if (version == null) {
            return true;
        }

        boolean result = false;
        String majorNumber = "";
        String minorNumber = "";
        // 'R' and 'A' are both delimiters, so "1.6R4" splits into "1.6" and "4".
        StringTokenizer st = new StringTokenizer(version, "RA");
        try {
            if (st.hasMoreTokens()) {
                majorNumber = (String) st.nextToken();
                minorNumber = (String) st.nextToken();
            }
        } catch (NoSuchElementException e) {
            // we just leave silently
        }
        try {
            float majorValue = Float.valueOf(majorNumber).floatValue();
            float majorLimit = Float.valueOf("1.6").floatValue();
            if (majorValue > majorLimit) {
                result = true;
            } else if (majorValue >= majorLimit) {
                // The minor part matters only when the major equals 1.6; a missing minor then
                // throws and is caught, leaving false.
                float minorValue = Float.valueOf(minorNumber).floatValue();
                float minorLimit = Float.valueOf("3").floatValue();
                if (minorValue > minorLimit) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // on error, we take a compromise and leave silently
        }
        return result;
    }

    /**
     * renders the clients in the client combo box with the client icon
     */
    static class ClientCBCellRenderer extends JLabel implements
        ListCellRenderer {

        private static final long serialVersionUID = 1L;

        /**
         * Renders the client combo entries. The renderer reaches the client icon through the
         * dialog.
         */
        private final TaskDialog owner;

        public ClientCBCellRenderer(TaskDialog adaptee) {
            owner = adaptee;
            setOpaque(true);
        }

        /**
         * One label is reused for every cell. Null entries are rendered blank without an icon, and
         * other entries show their text with the client icon in the list's selection or normal
         * colours.
         */
        public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Icon icon;
            if (isSelected) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            } else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            setFont(new Font("Tahoma", Font.PLAIN, 11));
            if (value == null) {
                setText("");
                icon = null;
            } else {
                setText(value.toString());
                icon = owner.clientIcon;
            }
            setIcon(icon);

            setOpaque(true);
            return this;
        }
    }

}

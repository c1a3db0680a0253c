/*
 * A modal dialog that creates, edits and deletes one row of the tasks table for a chosen client,
 * and links a new task to a group in task_group_relations. The Frame-only constructor lays out
 * three tabs with fixed pixel bounds and wires the listeners. The full constructor records the
 * connection, the group and the task name, and decides new-task mode. When the window opens,
 * SymWindow derives the key ky and calls start(); the background run() then probes the schema,
 * fills the combo boxes, loads the task or the defaults and enables the controls last. Edits set
 * the shared changed flag, Apply validates the fields, copies them into the Table t and inserts or
 * updates, and OK runs Apply and then closes; a dbVersion of "1.5" selects a reduced column set
 * throughout.
 */
package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

import com.symantec.itools.javax.swing.borders.TitledBorder;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.client.browser.CliBroDialog;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Implements Runnable so the database loading in run() happens on its own thread instead of the
 * one that opened the window. The component fields are declared after addNotify, but all field
 * initializers run before any constructor body, so the constructor can configure them.
 */
public class TaskDialog extends javax.swing.JDialog implements Runnable
{
    /**
     * Collects column values for Insert.tasks or Update.tasks. The extra entries taskKey and
     * client_idKey are set after loading or inserting and hold the name and client id of the row
     * as currently stored.
     */
    Table t = new Table("tasks");
    /**
     * An empty string marks a new task, and fillDialog, Apply and the title logic branch on it.
     * doInsert replaces it with the filtered name, so a second Apply in the same dialog updates
     * instead of inserting again.
     */
    String givenTaskName;
    /**
     * Set by the item, key and typing handlers and cleared after a successful save. While it is
     * false, Apply returns true at once, so OK on an untouched dialog only closes it.
     */
    boolean changed = false;
    Frame parent;
    TabTree treePanel;
    LocalDBConns dbConnection;
    /**
     * Read from the Globals clipboard under the server name plus "_DBVersion". The value "1.5"
     * hides the options tab, shortens the task query and limits the saved columns.
     */
    String dbVersion;
    /**
     * Background loader thread; start() creates one only while this is null.
     */
    Thread runner;
    String grp_name;
    /**
     * The instance that run() attaches to the task, client and checkbox controls once loading is
     * done.
     */
    SymItem lSymItem;
    /**
     * Four 'y'/'n' characters for the backup pre/post settings as stored in the prepost column,
     * with positions as read by StringsToCheckboxes. It keeps the loaded value so undo can restore
     * it; "nnnn" is used for a new task or a missing value.
     */
    String prePostBuffer = "nnnn";
    /**
     * The same four-character layout for the restore side, stored in r_prepost and restored by
     * undo.
     */
    String rPrePostBuffer = "nnnn";
    final char yCh = 'y';
    final char nCh = 'n';    
    /**
     * Maximum task name length checked by Apply. taskTextField_keyTyped repeats 31 as a literal,
     * and Apply still checks because pasted text never passes through keyTyped.
     */
    final int lenTaskTextField = 31;
    /**
     * Maximum source length checked by Apply. sourceTextField_keyTyped repeats 250 as a literal
     * for the same reason.
     */
    final int lenSource = 250;
    /**
     * Set by checkFeatures only when the tasks table has a crypt_flag column. It decides whether
     * crypt_flag and crypt_key are selected on load and written on save.
     */
    boolean useEncryption = false;
    /**
     * Set by checkFeatures only when tasks has a compress_flag column. It decides whether
     * compress_flag is read and written.
     */
    boolean useCompression = false;  
    /**
     * windowOpened concatenates these four fields in the order s1, s2, s3, s4 and decrypts the
     * result with blow to obtain ky, so their order matters.
     */
    String s1 = "4b7357577dcfe036";
    String s2 = "d2feb5c59a48a3e5";
    String s3 = "a415245341e448cd";
    String s4 = "e72ef3246ee91eed";
    /**
     * Used once in windowOpened and destroyed right afterwards.
     */
    BlowfishEasy blow = new BlowfishEasy("");
    /**
     * Key handed to every BlowfishEasy that encrypts or decrypts crypt_key. windowOpened sets it
     * before it calls start(), so the background load can decrypt a stored key.
     */
    String ky = "";
    /**
     * Hold the loaded nfs_mount and filesystem flags. switchFileSysPanel puts them back into the
     * checkboxes whenever a UNIX client with a capable version is selected, and clears the
     * checkboxes otherwise.
     */
    boolean isNfsMount = false;
    boolean isFilesystem = false;
    
    /**
     * True only when the full constructor got an empty title. In that mode, choosing a backup type
     * also selects the matching profile, whose handler then loads that type's template.
     */
    boolean isNewTask = false;
    
    /**
     * backup_options and restore_options as loaded from the row. undoButton restores them, and
     * they stay empty for a new task.
     */
    String backupOptionsBuffer = "";
    String restoreOptionsBuffer = "";
    
    /**
     * Localized labels serve both as combo box items and as the values that Apply and
     * fillDialogforExistingTask compare against. The crypt_flag and compress_flag mapping
     * therefore depends on these texts being distinct from one another.
     */
    private String YES  = LocalStrings.getString("TaskDialog._yes");
    private String NO   = LocalStrings.getString("TaskDialog._no");
    private String NONE = LocalStrings.getString("TaskDialog.none");
    private String BF64 = LocalStrings.getString("TaskDialog.bf64");
    private String AES256 = LocalStrings.getString("TaskDialog.aes256");
    
    
    /**
     * Builds the whole component tree with null layouts and fixed bounds for a 598x411 content
     * area, and registers the listeners. Data-dependent controls and the OK, Apply and Delete
     * buttons stay disabled until run() enables them. It does no database work; the full
     * constructor calls it first.
     */
    public TaskDialog(Frame parent)
    {
        
        super(parent);
        setModal(true);

        // With a null layout every component needs explicit bounds; a component added without
        // setBounds keeps a zero size and does not appear.
        getContentPane().setLayout(null);
        setSize(598,411);
        setVisible(false);
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
        tabbedPane.setBounds(9,4,582,366);
        taskPanel.setLayout(null);
        tabbedPane.add(taskPanel);
        taskPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        taskPanel.setBounds(2,27,577,336);
        taskPanel.setVisible(false);
        basePanel.setBorder(baseBorder);
        basePanel.setLayout(null);
        taskPanel.add(basePanel);
        basePanel.setBounds(141,34,434,209);
        taskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        taskLabel.setText(LocalStrings.getString("TaskDialog.Label_Task_name"));
        basePanel.add(taskLabel);
        taskLabel.setForeground(Color.black);
        taskLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        taskLabel.setBounds(22,34,135,20);
        // taskCB stays hidden and disabled, and the visible name editor is taskTextField at the
        // same bounds. taskCB's model still matters, because Apply uses it as the list of existing
        // task names for the uniqueness check.
        taskCB.setModel(taskCBModel);
        taskCB.setEditable(true);
        taskCB.setMaximumRowCount(7);
        taskCB.setEnabled(false);
        basePanel.add(taskCB);
        taskCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        taskCB.setBounds(170,34,240,20);
        taskCB.setVisible(false);
        basePanel.add(taskTextField);
        taskTextField.setBounds(170,34,240,20);
        backupTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        backupTypeLabel.setText(LocalStrings.getString("TaskDialog.Label_Backup_type"));
        basePanel.add(backupTypeLabel);
        backupTypeLabel.setForeground(Color.black);
        backupTypeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        backupTypeLabel.setBounds(22,56,135,20);
        // backupType and typeCB share the row at y 56. windowOpened shows the read-only text for
        // version "1.5" and the type combo box for every other version.
        backupType.setEditable(false);
        basePanel.add(backupType);
        backupType.setBounds(170,56,220,20);
        clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        clientLabel.setText(LocalStrings.getString("TaskDialog.Label_Client"));
        basePanel.add(clientLabel);
        clientLabel.setForeground(Color.black);
        clientLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        clientLabel.setBounds(22,78,135,20);
        clientNameCB.setModel(clientCBModel);
        clientNameCB.setEnabled(false);
        basePanel.add(clientNameCB);
        clientNameCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        clientNameCB.setBounds(170,78,240,20);
        sourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sourceLabel.setText(LocalStrings.getString("TaskDialog.Label_Source"));
        basePanel.add(sourceLabel);
        sourceLabel.setForeground(Color.black);
        sourceLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        sourceLabel.setBounds(22,100,135,20);
        basePanel.add(sourceTextField);
        sourceTextField.setBounds(170,100,220,20);
        
        cliBroButton.setIcon(arrowdownIcon);
        cliBroButton.setVisible(true);
        
        basePanel.add(cliBroButton);
        cliBroButton.setBounds(390, 100, 22, 22);
        
        client_idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        client_idLabel.setText(LocalStrings.getString("TaskDialog.Label_Client_Id"));
        basePanel.add(client_idLabel);
        client_idLabel.setForeground(Color.black);
        client_idLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        client_idLabel.setBounds(22,122,135,20);
        client_idLabel.setVisible(false);
        // client_idCB is hidden but kept index-aligned with clientNameCB. Its selected item is the
        // client_id saved with the task, and its item events drive switchFileSysPanel.
        client_idCB.setModel(client_idCBModel);
        client_idCB.setEnabled(false);
        basePanel.add(client_idCB);
        client_idCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        client_idCB.setBounds(170,122,240,20);
        client_idCB.setVisible(false);
        excludeListLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        excludeListLabel.setText(LocalStrings.getString("TaskDialog.Label_Exclude_list"));
        basePanel.add(excludeListLabel);
        excludeListLabel.setForeground(Color.black);
        excludeListLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        excludeListLabel.setBounds(22,144,135,20);
        basePanel.add(excludeTextField);
        excludeTextField.setBounds(170,144,220,20);
        
        ImageIcon buttonIconExCliBro =
            new ImageIcon(ImageIcons.getImage("arrowdown"));
        
        cliBroExcludeButton.setIcon(buttonIconExCliBro);
        cliBroExcludeButton.setVisible(true);
        
        basePanel.add(cliBroExcludeButton);
        cliBroExcludeButton.setBounds(390, 142, 22, 22);
        basePanel.add(komment);
        komment.setBounds(170,166,240,20);
        kommentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        kommentLabel.setText(LocalStrings.getString("TaskDialog.Label_Comment"));
        basePanel.add(kommentLabel);
        kommentLabel.setForeground(Color.black);
        kommentLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        kommentLabel.setBounds(21,166,135,20);
        basePanel.add(typeCB);
        typeCB.setBounds(170,56,240,20);
        locationBitmap1.setBorderPainted(false);
        locationBitmap1.setActionCommand("jbutton");
        taskPanel.add(locationBitmap1);
        locationBitmap1.setFont(new Font("SansSerif", Font.PLAIN, 12));
        locationBitmap1.setBounds(15,52,111,230);
        // fileSysPanel reuses backupBorder, the same border object that backupPanel on the options
        // tab uses.
        fileSysPanel.setBorder(backupBorder);
        fileSysPanel.setLayout(null);
        taskPanel.add(fileSysPanel);
        fileSysPanel.setBounds(141,249,434,80);
        fileSysCheckBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Ignore_file_system_limits"));
        fileSysCheckBox.setActionCommand("über Filesystem-Grenzen");
        fileSysCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        fileSysPanel.add(fileSysCheckBox);
        fileSysCheckBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        fileSysCheckBox.setBounds(20,24,360,16);
        nfsMountCheckBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Save_data_mounted_by_NFS"));
        nfsMountCheckBox.setActionCommand("von über NFS gemounteten Daten");
        nfsMountCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        fileSysPanel.add(nfsMountCheckBox);
        // Hidden from the start; only switchFileSysPanel shows it, and only for a UNIX client
        // whose version calculateCapable accepts.
        fileSysPanel.setVisible(false);
        nfsMountCheckBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        nfsMountCheckBox.setBounds(20,48,360,16);
        optionsPanel.setLayout(null);
        tabbedPane.add(optionsPanel);
        optionsPanel.setBounds(2,27,577,336);
        optionsPanel.setVisible(false);
        locationBitmap2.setBorderPainted(false);
        locationBitmap2.setActionCommand("jbutton");
        optionsPanel.add(locationBitmap2);
        locationBitmap2.setFont(new Font("SansSerif", Font.PLAIN, 12));
        locationBitmap2.setBounds(15,52,111,230);
        prePostPanel.setBorder(prePostBorder);
        prePostPanel.setLayout(null);
        optionsPanel.add(prePostPanel);
        prePostPanel.setBounds(141,34,434,209);
        backupPanel.setBorder(backupBorder);
        backupPanel.setLayout(null);
        prePostPanel.add(backupPanel);
        backupPanel.setBounds(7,48,419,72);
        preExe1CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_pre"));
        preExe1CBox.setActionCommand("über Filesystem-Grenzen");
        preExe1CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        backupPanel.add(preExe1CBox);
        preExe1CBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        preExe1CBox.setBounds(15,20,146,16);
        postExe1CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_post"));
        postExe1CBox.setActionCommand("über Filesystem-Grenzen");
        postExe1CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        backupPanel.add(postExe1CBox);
        postExe1CBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        postExe1CBox.setBounds(15,40,146,16);
        backupAlwaysCBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_backup_in_spite_of_pre_error"));
        backupAlwaysCBox.setActionCommand(LocalStrings.getString("TaskDialog.Checkbox_Ignore_file_system_limits"));
        backupAlwaysCBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        backupPanel.add(backupAlwaysCBox);
        backupAlwaysCBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        backupAlwaysCBox.setBounds(196,20,218,16);
        postAlways1CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_post_in_spite_of_backup_error"));
        postAlways1CBox.setActionCommand("über Filesystem-Grenzen");
        postAlways1CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        backupPanel.add(postAlways1CBox);
        postAlways1CBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        postAlways1CBox.setBounds(196,40,218,16);
        restorePanel.setBorder(restoreBorder);
        restorePanel.setLayout(null);
        prePostPanel.add(restorePanel);
        restorePanel.setBounds(7,120,419,72);
        preExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_pre"));
        preExe2CBox.setActionCommand("über Filesystem-Grenzen");
        preExe2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        restorePanel.add(preExe2CBox);
        preExe2CBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        preExe2CBox.setBounds(15,20,146,16);
        postExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_post"));
        postExe2CBox.setActionCommand("über Filesystem-Grenzen");
        postExe2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        restorePanel.add(postExe2CBox);
        postExe2CBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        postExe2CBox.setBounds(15,40,146,16);
        restoreAlwaysCBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_restore_in_spite_of_pre_error"));
        restoreAlwaysCBox.setActionCommand("über Filesystem-Grenzen");
        restoreAlwaysCBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        restorePanel.add(restoreAlwaysCBox);
        restoreAlwaysCBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        restoreAlwaysCBox.setBounds(196,20,218,16);
        postAlways2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_post_in_spite_of_restore_error"));
        postAlways2CBox.setActionCommand("über Filesystem-Grenzen");
        postAlways2CBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        restorePanel.add(postAlways2CBox);
        postAlways2CBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        postAlways2CBox.setBounds(196,40,218,16);
        profileCBLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        profileCBLabel.setText(LocalStrings.getString("TaskDialog.Checkbox_Change_profile"));
        prePostPanel.add(profileCBLabel);
        profileCBLabel.setForeground(Color.black);
        profileCBLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        profileCBLabel.setBounds(28,20,100,24);
        profileCB.setMaximumRowCount(7);
        profileCB.setEnabled(false);
        prePostPanel.add(profileCB);
        profileCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        profileCB.setBounds(140,20,240,24);
        undoButton.setToolTipText(LocalStrings.getString("TaskDialog.Button_Undo"));
        prePostPanel.add(undoButton);
        undoButton.setBounds(388,20,30,24);
        argPanel.setBorder(argBorder);
        argPanel.setLayout(null);
        optionsPanel.add(argPanel);
        argPanel.setBounds(141,249,434,80);
        argPanel.add(restoreOptions);
        restoreOptions.setBounds(185,42,240,20);
        argPanel.add(backupOptions);
        backupOptions.setBounds(185,20,240,20);
        restoreOptionsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        restoreOptionsLabel.setText(LocalStrings.getString("TaskDialog.Label_Restore_options"));
        argPanel.add(restoreOptionsLabel);
        restoreOptionsLabel.setForeground(Color.black);
        restoreOptionsLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        restoreOptionsLabel.setBounds(22,42,150,18);
        backupOptionsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        backupOptionsLabel.setText(LocalStrings.getString("TaskDialog.Label_Save_options"));
        argPanel.add(backupOptionsLabel);
        backupOptionsLabel.setForeground(Color.black);
        backupOptionsLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        backupOptionsLabel.setBounds(22,20,150,18);
        cryptCompPanel.setLayout(null);
        tabbedPane.add(cryptCompPanel);
        cryptCompPanel.setBounds(2,27,577,336);
        cryptCompPanel.setVisible(false);
        locationBitmap3.setBorderPainted(false);
        locationBitmap3.setActionCommand("jbutton");
        cryptCompPanel.add(locationBitmap3);
        locationBitmap3.setFont(new Font("SansSerif", Font.PLAIN, 12));
        locationBitmap3.setBounds(15,52,111,230);
        cryptPanel.setBorder(cryptBorder);
        cryptPanel.setLayout(null);
        cryptCompPanel.add(cryptPanel);
        cryptPanel.setBounds(141,34,434,209);
        cryptLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cryptLabel.setText(LocalStrings.getString("TaskDialog.Label_Encryption"));
        cryptPanel.add(cryptLabel);
        cryptLabel.setForeground(Color.black);
        cryptLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        cryptLabel.setBounds(10,56,150,22);
        cryptCB.setModel(cryptCBModel);
        cryptCB.setMaximumRowCount(3);
        cryptCB.setEnabled(false);
        cryptPanel.add(cryptCB);
        cryptCB.setFont(new Font("Dialog", Font.PLAIN, 12));
        cryptCB.setBounds(170,56,240,22);
        cryptKeyIsSet.setEditable(false);
        cryptKeyIsSet.setOpaque(false);
        cryptPanel.add(cryptKeyIsSet);
        cryptKeyIsSet.setBounds(170,83,240,20);
        newCryptKey.setText(LocalStrings.getString("TaskDialog.Button_Define_new_keyword"));
        newCryptKey.setActionCommand("neues Schlüsselwort vergeben");
        newCryptKey.setEnabled(false);
        cryptPanel.add(newCryptKey);
        newCryptKey.setFont(new Font("Dialog", Font.PLAIN, 12));
        newCryptKey.setBounds(170,108,240,24);
        cryptKeyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cryptKeyLabel.setText(LocalStrings.getString("TaskDialog.Label_New_keyword"));
        cryptPanel.add(cryptKeyLabel);
        cryptKeyLabel.setForeground(Color.black);
        cryptKeyLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        cryptKeyLabel.setBounds(10,144,150,20);
        // The new keyword fields stay invisible until newCryptKey is pressed. Their visibility is
        // what makes Apply validate the keyword.
        cryptKeyLabel.setVisible(false);
        cryptKey.setEditable(false);
        cryptKey.setEnabled(false);
        cryptPanel.add(cryptKey);
        cryptKey.setBounds(170,144,240,20);
        cryptKey.setVisible(false);
        repeatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        repeatLabel.setText(LocalStrings.getString("TaskDialog.Label_Repeat_keyword"));
        cryptPanel.add(repeatLabel);
        repeatLabel.setForeground(Color.black);
        repeatLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        repeatLabel.setBounds(10,166,150,20);
        repeatLabel.setVisible(false);
        repeat.setEditable(false);
        repeat.setEnabled(false);
        cryptPanel.add(repeat);
        repeat.setBounds(170,166,240,20);
        repeat.setVisible(false);
        JLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel1.setText(LocalStrings.getString("TaskDialog.Label_Info"));
        cryptPanel.add(JLabel1);
        JLabel1.setForeground(Color.black);
        JLabel1.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JLabel1.setBounds(10,83,150,20);
        compPanel.setBorder(compressBorder);
        compPanel.setLayout(null);
        cryptCompPanel.add(compPanel);
        compPanel.setBounds(141,249,434,80);
        compressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        compressLabel.setText(LocalStrings.getString("TaskDialog.Label_Compression"));
        compPanel.add(compressLabel);
        compressLabel.setForeground(Color.black);
        compressLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        compressLabel.setBounds(10,32,150,24);
        compressCB.setModel(compressCBModel);
        compressCB.setMaximumRowCount(2);
        compressCB.setEnabled(false);
        compPanel.add(compressCB);
        compressCB.setFont(new Font("Dialog", Font.PLAIN, 12));
        compressCB.setBounds(170,32,240,24);

        // Titles are set by index, and the index follows the order of the tabbedPane.add calls:
        // task, then options, then crypt and compression. windowOpened may later remove the
        // options tab, and each title moves with its tab.
        tabbedPane.setSelectedComponent(taskPanel);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0, LocalStrings.getString("TaskDialog.Pane_Task"));
        tabbedPane.setTitleAt(1, LocalStrings.getString("TaskDialog.Pane_Options1"));
        tabbedPane.setTitleAt(2, LocalStrings.getString("TaskDialog.Pane_Options2"));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(9,373,583,35);

        OK.setText(LocalStrings.getString("TaskDialog.Button_Ok"));
        OK.setActionCommand("Ok");
        OK.setEnabled(false);
        buttonPanel.add(OK);
        OK.setFont(new Font("SansSerif", Font.PLAIN, 12));
        OK.setBounds(245,5,49,25);
        Apply.setText(LocalStrings.getString("TaskDialog.Button_Apply"));
        Apply.setActionCommand("Übernehmen");
        Apply.setEnabled(false);
        buttonPanel.add(Apply);
        Apply.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Apply.setBounds(299,5,107,25);
        Delete.setText(LocalStrings.getString("TaskDialog.Button_Delete"));
        Delete.setActionCommand("Löschen");
        Delete.setEnabled(false);
        buttonPanel.add(Delete);
        Delete.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Delete.setBounds(411,5,83,25);
        Cancel.setText(LocalStrings.getString("TaskDialog.Button_Cancel"));
        Cancel.setActionCommand("Abbruch");
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Cancel.setBounds(499,5,79,25);

        prePostBorder.setTitleColor(Color.black);
        prePostBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
        prePostBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Pre_Post"));
        backupBorder.setTitleColor(Color.black);
        backupBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
        backupBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Backup"));
        restoreBorder.setTitleColor(Color.black);
        restoreBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
        restoreBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Restore"));
        argBorder.setTitleColor(Color.black);
        argBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
        argBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Additional_call_arguments_expert_options"));
        baseBorder.setTitleColor(Color.black);
        baseBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
        baseBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Properties"));
        cryptBorder.setTitleColor(Color.black);
        cryptBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
        cryptBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Cryptography"));
        compressBorder.setTitleColor(Color.black);
        compressBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
        compressBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Compression"));
        // Item order matters here. cryptCB index 0 is no encryption and is the default. compressCB
        // index 0 is YES, which fillDialogforExistingTask selects for compress_flag "1", so NO at
        // index 1 is the default.
        String[] tempString = { NONE, BF64, AES256};
        cryptCBModel.setItems(tempString);
        String[] tempString1 = { YES, NO };
        compressCBModel.setItems(tempString1);
        compressCB.setSelectedIndex(1);
        cryptCB.setSelectedIndex(0);
        locationBitmap1.setIcon(imageIcon1);
        locationBitmap2.setIcon(imageIcon1);
        locationBitmap3.setIcon(imageIcon1);
        undoButton.setIcon(undoIcon);
        cliBroButton.setIcon(arrowdownIcon);
        cliBroButton.setPressedIcon(waitIcon);
        cliBroExcludeButton.setIcon(buttonIconExCliBro);
        cliBroExcludeButton.setPressedIcon(waitIcon);

        // Reuses the bounds that Placer stored when the dialog last closed through Cancel, Delete,
        // OK or the window close box. The dialog is centered only when retrieveBounds reports that
        // no bounds were applied.
        if(!Placer.retrieveBounds(this))
            centerScreen();

        // One SymAction serves every button and tells them apart by comparing the event source.
        SymAction lSymAction = new SymAction();
        Cancel.addActionListener(lSymAction);
        Delete.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        OK.addActionListener(lSymAction);

        // keyReleased in any of these fields marks the dialog changed. keyTyped also enforces the
        // limits on the task name, the source and the keyword.
        SymKey aSymKey = new SymKey(this);
        backupOptions.addKeyListener(aSymKey);
        restoreOptions.addKeyListener(aSymKey);
        taskTextField.addKeyListener(aSymKey);
        excludeTextField.addKeyListener(aSymKey);
        komment.addKeyListener(aSymKey);
        sourceTextField.addKeyListener(aSymKey);

        // windowOpened starts the background load, and windowClosing stops the runner reference
        // and closes.
        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);

        // The field instance is attached to typeCB here. The local instance declared next shadows
        // the field and serves profileCB, both option combo boxes and the four execute checkboxes.
        // Both instances behave the same, because SymItem works only on the dialog's own state.
        lSymItem = new SymItem();
        typeCB.addItemListener(lSymItem);

        SymItem lSymItem = new SymItem();
        profileCB.addItemListener(lSymItem);

        undoButton.addActionListener(lSymAction);
        cliBroButton.addActionListener(lSymAction);
        cliBroExcludeButton.addActionListener(lSymAction);
        compressCB.addItemListener(lSymItem);
        cryptCB.addItemListener(lSymItem);
        newCryptKey.addActionListener(lSymAction);
        preExe1CBox.addItemListener(lSymItem);
        postExe1CBox.addItemListener(lSymItem);
        preExe2CBox.addItemListener(lSymItem);
        postExe2CBox.addItemListener(lSymItem);
        cryptKey.addKeyListener(aSymKey);

        // Draws each client name with the client icon.
        clientNameCB.setRenderer(new ClientCBCellRenderer(this));

    }

    /**
     * Starts run() on a new thread unless one is already held. windowOpened calls it only after ky
     * is set.
     */
    public void start()
    {
        if (runner == null)
        {
           runner = new Thread( this );
           runner.start();
           if (Trace.actLevel >= 7) {MessageView.trcTA.trace(LocalStrings.getString("TaskDialog._runner_started"));};
        }
    }

    /**
     * Only drops the thread reference so that a later start() can create a new thread. run() never
     * reads runner, so a load already in progress runs to its end.
     */
    public void stop()
    {
        if (runner != null)
        {
           runner = null;
           if (Trace.actLevel >= 7) {MessageView.trcTA.trace(LocalStrings.getString("TaskDialog._runner_stopped"));};
        }
    }

    /**
     * Loads in a fixed order. checkFeatures sets useEncryption and useCompression, which the
     * existing-task query needs to choose its columns. fillComboboxes fills the models that
     * fillDialog then selects in. The listeners for taskCB, clientNameCB and client_idCB are
     * attached only afterwards, so the selections made while loading neither mark the dialog
     * changed nor refill the type models.
     */
    public void run()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        checkFeatures();
        fillComboboxes();
        switchExpertMode();
        fillDialog();

        taskCB.addItemListener(lSymItem);
        clientNameCB.addItemListener(lSymItem);
        // For version "1.5" these controls get no listener from this point on, and neither does
        // client_idCB. For that version switchFileSysPanel runs only once, in the call below.
        if(!dbVersion.equals("1.5")){
            typeCB.addItemListener(lSymItem);
            profileCB.addItemListener(lSymItem);
            fileSysCheckBox.addItemListener( lSymItem );
            nfsMountCheckBox.addItemListener( lSymItem );
            preExe1CBox.addItemListener(lSymItem);
            postExe1CBox.addItemListener(lSymItem);
            backupAlwaysCBox.addItemListener(lSymItem);
            postAlways1CBox.addItemListener(lSymItem);
            preExe2CBox.addItemListener(lSymItem);
            postExe2CBox.addItemListener(lSymItem);
            restoreAlwaysCBox.addItemListener(lSymItem);
            postAlways2CBox.addItemListener(lSymItem);

//			Itemlistener 'client_idCB' zuweisen
            client_idCB.addItemListener(lSymItem);
        }
        
        // Needed because client_idCB had no listener when fillDialog selected the client. The file
        // system and crypt panels must be brought in line with that client now.
        switchFileSysPanel();

        // The buttons and combo boxes are enabled only after all data is in place, so the user
        // cannot edit or save a half-loaded task.
        OK.setEnabled(true);
        Apply.setEnabled(true);
        Delete.setEnabled(true);
        taskCB.setEnabled(true);
        clientNameCB.setEnabled(true);
        client_idCB.setEnabled(true);
        profileCB.setEnabled(true);
        typeCB.setEnabled(true);

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        repaint();

    }

    /**
     * Full entry point. An empty sTitle means a new task: the title shows the new-task text and
     * Delete is disabled. Otherwise sTitle is the name of the task to edit. A non-empty grp_name
     * is added to the title, and doInsert later uses it to link a new task to that group.
     */
    public TaskDialog(Frame parent, String sTitle, TabTree panel, LocalDBConns aDBC, String grp_name)
    {
        this(parent);
        this.parent = parent;
        dbConnection = aDBC;
        this.grp_name = grp_name;

        StringBuffer sb = new StringBuffer();
        if (sTitle == "") {
            sb.append(LocalStrings.getString("TaskDialog._New_task"));
            Delete.setEnabled(false);
            isNewTask = true;
        } else {
            sb.append(sTitle);
        }

        if (grp_name != "") {
            sb.append(LocalStrings.getString("TaskDialog._In_group"));
            sb.append(grp_name);
            sb.append("'");
        }
        sb.append(LocalStrings.getString("TaskDialog._Server"));
        sb.append(aDBC.serverName);
        sb.append("]");
        setTitle(sb.toString());
        givenTaskName = sTitle;
        treePanel = panel;

        // Example: for the server name "srv1" the lookup key is "srv1_DBVersion". The result is
        // compared with "1.5" in many places, so it must be set before the dialog is opened.
        dbVersion = Globals.getClipped(new StringBuffer().append(aDBC.serverName).append("_DBVersion").toString());
    }

    public void setVisible(boolean b)
    {
        super.setVisible(b);
    }

    /**
     * Centers the dialog using its current bounds. For example, a 598x411 dialog on a 1920x1080
     * screen goes to (661, 334); integer division drops the half pixel.
     */
    public void centerScreen()
    {
        Dimension dim = this.getToolkit().getScreenSize();
        Rectangle abounds = getBounds();

        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        this.requestFocus();
    }

    /**
     * Once the native peer exists, the insets are known, and the size grows by them so the content
     * area keeps the designed 598x411. frameSizeAdjusted stops the size from growing again when
     * addNotify runs a second time.
     */
    public void addNotify()
    {
        // The designed size is read before super.addNotify creates the peer.
        Dimension d = getSize();
        super.addNotify();
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    }

    boolean frameSizeAdjusted = false;
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel taskPanel = new JPanel();
    JPanel basePanel = new JPanel();
    JLabel taskLabel = new JLabel();
    JComboBox taskCB = new JComboBox();
    JTextField taskTextField = new JTextField();
    JLabel backupTypeLabel = new JLabel();
    JTextField backupType = new JTextField();
    JLabel clientLabel = new JLabel();
    JComboBox clientNameCB = new JComboBox();  
    JLabel sourceLabel = new JLabel();
    JTextField sourceTextField = new JTextField();
    JLabel client_idLabel = new JLabel();
    JComboBox client_idCB = new JComboBox();
    JLabel excludeListLabel = new JLabel();
    JTextField excludeTextField = new JTextField();
    JTextField komment = new JTextField();
    JLabel kommentLabel = new JLabel();
    TaskTypesComboBox typeCB = new TaskTypesComboBox();
    JButton locationBitmap1 = new JButton();
    JPanel fileSysPanel = new JPanel();
    JCheckBox fileSysCheckBox = new JCheckBox();
    JCheckBox nfsMountCheckBox = new JCheckBox();
    JPanel optionsPanel = new JPanel();
    JButton locationBitmap2 = new JButton();
    JPanel prePostPanel = new JPanel();
    JPanel backupPanel = new JPanel();
    JCheckBox preExe1CBox = new JCheckBox();
    JCheckBox postExe1CBox = new JCheckBox();
    JCheckBox backupAlwaysCBox = new JCheckBox();
    JCheckBox postAlways1CBox = new JCheckBox();
    JPanel restorePanel = new JPanel();
    JCheckBox preExe2CBox = new JCheckBox();
    JCheckBox postExe2CBox = new JCheckBox();
    JCheckBox restoreAlwaysCBox = new JCheckBox();
    JCheckBox postAlways2CBox = new JCheckBox();
    JLabel profileCBLabel = new JLabel();
    TaskTypesComboBox profileCB = new TaskTypesComboBox();
    JButton undoButton = new JButton();
    JButton cliBroButton  = new JButton();
    JButton cliBroExcludeButton  = new JButton();
    JPanel argPanel = new JPanel();
    JTextField restoreOptions = new JTextField();
    JTextField backupOptions = new JTextField();
    JLabel restoreOptionsLabel = new JLabel();
    JLabel backupOptionsLabel = new JLabel();
    JPanel cryptCompPanel = new JPanel();
    JButton locationBitmap3 = new JButton();
    JPanel cryptPanel = new JPanel();
    JLabel cryptLabel = new JLabel();
    JComboBox cryptCB = new JComboBox();
    JTextField cryptKeyIsSet = new JTextField();
    JButton newCryptKey = new JButton();
    JLabel cryptKeyLabel = new JLabel();
    JPasswordField cryptKey = new JPasswordField();
    JLabel repeatLabel = new JLabel();
    JPasswordField repeat = new JPasswordField();
    JLabel JLabel1 = new JLabel();
    JPanel compPanel = new JPanel();
    JLabel compressLabel = new JLabel();
    JComboBox compressCB = new JComboBox();  
    StringComboBoxModel taskCBModel = new StringComboBoxModel();
    StringComboBoxModel clientCBModel = new StringComboBoxModel();
    StringComboBoxModel client_idCBModel = new StringComboBoxModel();
    
    JPanel buttonPanel = new JPanel();
    JButton OK = new JButton();
    JButton Apply = new JButton();
    JButton Delete = new JButton();
    JCancelButton Cancel = new JCancelButton();

    TitledBorder prePostBorder = new TitledBorder();
    TitledBorder backupBorder = new TitledBorder();
    TitledBorder restoreBorder = new TitledBorder();
    TitledBorder argBorder = new TitledBorder();
    TitledBorder baseBorder = new TitledBorder();
    TitledBorder cryptBorder = new TitledBorder();
    TitledBorder compressBorder = new TitledBorder();
    StringComboBoxModel cryptCBModel = new StringComboBoxModel();
    StringComboBoxModel compressCBModel = new StringComboBoxModel();
    private ImageIcon imageIcon1 = new ImageIcon(ImageIcons.getImage("taskdialog"));
    private ImageIcon undoIcon = new ImageIcon(ImageIcons.getImage("undo"));
    private ImageIcon clientIcon = new ImageIcon(ImageIcons.getImage("client"));
    private ImageIcon arrowdownIcon = new ImageIcon(ImageIcons.getImage("arrowdown"));
    private ImageIcon waitIcon = new ImageIcon(ImageIcons.getImage("wait"));
    //----------------------------------------------------------------------------
    //  Checks whether the tasks table has the compression and encryption
    //  columns and enables the matching controls.
    //----------------------------------------------------------------------------
    void checkFeatures(){
        // Only the column metadata of the result set is used. findColumn reports an unknown label
        // with an SQLException, so a table without compress_flag ends in the catch before
        // crypt_flag is looked up, and both features then stay off.
        Statement st = dbConnection.getDBConnectionStatement();
        String query ="SELECT * FROM tasks";
        try{
           if (Trace.actLevel >= 6) {MessageView.trcTA.trace(new StringBuffer().append("Executing Query : '").append(query).append("'").toString());}
           ResultSet rs = st.executeQuery(query);
           int columnIndex = rs.findColumn("compress_flag");
           if (columnIndex >-1){
              useCompression = true;
              compressCB.setEnabled(true);
           }
           columnIndex = rs.findColumn("crypt_flag");
           if (columnIndex >-1){
              useEncryption = true;
              // With encryption available, the type selector and the keyword fields become usable.
              // Whether the keyword fields are actually enabled then follows
              // cryptCB_itemStateChanged.
              cryptCB.setEnabled(true);
              cryptKey.setEnabled(true);
              repeat.setEnabled(true);              
              cryptKey.setEditable(true);
              repeat.setEditable(true);
           }
        }catch (SQLException ex){
            if (Trace.actLevel >= 1) {MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());}
        }
    }
    //----------------------------------------------------------------------------
    //  Fills comboboxes with contents of tables
    //----------------------------------------------------------------------------
    void fillComboboxes(){
        // Each ComboBox helper fills one model from one single-column query; the final false is
        // passed through unchanged to ComboBox.fill.
        String query =null;
        // The row named '*' is left out of the names, so it never counts as a name clash in Apply.
        query = "SELECT task FROM tasks WHERE task != '*' ORDER BY task";
        ComboBox taskcb = new ComboBox(dbConnection);
        taskcb.fill(taskCBModel, query, false);

        query = "SELECT name FROM clients ORDER BY name";
        ComboBox clientcb =  new ComboBox(dbConnection);
        clientcb.fill(clientCBModel, query, false);

        // Both client queries sort by name, so clientNameCB and client_idCB hold the same client
        // at the same index. SymItem's clientNameCB branch relies on this when it copies the index
        // across.
        query = "SELECT client_id FROM clients ORDER BY name";
        ComboBox client_idcb =  new ComboBox(dbConnection);
        client_idcb.fill(client_idCBModel, query, false);

        // Inserts a placeholder at index 0 of profileCB's model, so the profile selector starts
        // with no template chosen. undo and a client change go back to this index.
        if(!dbVersion.equals("1.5")){
            ((StringComboBoxModel) this.profileCB.getModel()).insertElementAt(LocalStrings.getString("TaskDialog.ComboBox_Please_select"), 0);
            this.profileCB.setSelectedIndex(0);
        }
    }

    void switchExpertMode(){
        // An expertOpt setting of "0" hides the argument panel and the file system panel and
        // disables the four restore pre/post checkboxes. A missing setting or any other value
        // changes nothing. switchFileSysPanel runs later in run() and can still show the file
        // system panel again.
        String s = Globals.readInit("SESAM options", "expertOpt");
        if (s != null && s.equals("0")){
            this.argPanel.setVisible(false);
            this.fileSysPanel.setVisible(false);
            this.preExe2CBox.setEnabled(false);
            this.postExe2CBox.setEnabled(false);
            this.restoreAlwaysCBox.setEnabled(false);
            this.postAlways2CBox.setEnabled(false);
        }
    }
    //----------------------------------------------------------------------------
    //  Fills the dialog depending on whether the dialog is invoked for creation
    //  of a new task or for editing an already existing task.
    //----------------------------------------------------------------------------

    void fillDialog(){
        // An empty givenTaskName selects the defaults for a new task; any other name loads that
        // task's row.
        if( this.givenTaskName == ""){
            fillDialogforNewTask();
        }
        else{
            fillDialogforExistingTask();
        }
    }
	
    /**
     * Preselects a client for a new task and fills the type and profile models for that client. No
     * task row is read, so options and pre/post checkboxes keep their empty or unchecked state.
     */
    private void fillDialogforNewTask(){
        Statement st = dbConnection.getDBConnectionStatement();

        String query = null;

        // Inside a group, the first client in the list is taken. Otherwise the current tree node's
        // icon value is used as a client_id and looked up in clients to find the matching name.
        if(grp_name != ""){
            clientNameCB.setSelectedIndex(0);
            client_idCB.setSelectedIndex(0);
        }
        else{
            query = " SELECT name FROM clients WHERE client_id=?";
            try{
                PreparedStatement ps = st.getConnection().prepareStatement(query);
                ps.setString(1, String.valueOf(treePanel.getCurrentNode().getIconValue()));
                ResultSet rs = ps.executeQuery();
                while (rs.next()){
                    clientNameCB.setSelectedItem(rs.getString(1));
                }
            }catch (SQLException ex){
                if (Trace.actLevel >= 1) {MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());}
            }

            // client_idCB is selected directly by the id, not through the index alignment.
            client_idCB.setSelectedItem(treePanel.getCurrentNode().getIconValue());
        }

        if (dbVersion.equals("1.5")){
            this.backupType.setText(LocalStrings.getString("TaskDialog.Label_Path_backup"));
        }else{
            // The type and profile lists depend on the selected client, so they are filled after
            // the client selection above.
            this.typeCB.fillModel(dbConnection, (String)clientNameCB.getSelectedItem());
            this.profileCB.fillModel(dbConnection, (String)clientNameCB.getSelectedItem());
            // Selects "Path" as the default type; profileCB is then reset to its first entry.
            this.typeCB.setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));
            this.profileCB.setSelectedIndex(0);

        }
        taskTextField.requestFocus();
    }
    /**
     * Loads the row named givenTaskName into the fields, the pre/post buffers and the crypt and
     * compression selectors. It then records the stored name and client id in t as keys for the
     * later update.
     */
    private void fillDialogforExistingTask(){
        Statement st = dbConnection.getDBConnectionStatement();
        String query = null;
        if (dbVersion.equals("1.5")){
            query = "SELECT tasks.task, clients.client_id, clients.name, tasks.source, tasks.exclude, "
                    + "tasks.komment, tasks.db_source FROM clients, tasks WHERE tasks.client_id = clients.client_id "
                    + "AND task = ?";
        }else{
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT tasks.task, clients.client_id, clients.name,");
            sb.append(" tasks.source, tasks.exclude, tasks.komment,");
            sb.append(" tasks.backup_type, tasks.backup_options,");
            sb.append(" tasks.restore_options, tasks.prepost, tasks.r_prepost,");
            // The column list must match the rs.getString calls below. crypt_flag and crypt_key
            // are selected only when useEncryption is true, and compress_flag only when
            // useCompression is true, because the reads below follow those same flags.
            if (useEncryption){
                sb.append(" tasks.crypt_flag, tasks.crypt_key,");}
            if (useCompression){
                sb.append(" tasks.compress_flag,");}
            sb.append(" tasks.nfs_mount, tasks.filesystem");
            sb.append(" FROM clients, tasks");
            sb.append(" WHERE tasks.client_id = clients.client_id");
            sb.append(" AND task = ?");
            query = sb.toString();
        }
        String clientID = null;
        try{
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, givenTaskName);
            ResultSet rs = ps.executeQuery();
            String data = null;
            // Each row found overwrites the fields, so if several rows match, the last one wins.
            while (rs.next()){
                taskTextField.setText(rs.getString("task"));

                clientID = rs.getString("client_id");
                client_idCB.setSelectedItem(clientID);

                clientNameCB.setSelectedItem(rs.getString("name"));
                sourceTextField.setText(rs.getString("source"));
                
                excludeTextField.setText(rs.getString("exclude"));
                komment.setText(rs.getString("komment"));
                // The type and profile models are refilled for the client just selected, before
                // the stored type is selected in them.
                typeCB.fillModel(dbConnection, (String)this.clientNameCB.getSelectedItem());
                this.profileCB.fillModel(dbConnection, (String)this.clientNameCB.getSelectedItem());
                if (dbVersion.equals("1.5")){
                    this.backupType.setText(LocalStrings.getString("TaskDialog._Path_backup"));
                }else{
                    String taskTyp = rs.getString("backup_type");
                    // A missing type is shown as "Path".
                    if (taskTyp == null || taskTyp == ""){
                        taskTyp = "Path";
                        if (Trace.actLevel >= 7) {MessageView.trcTA.trace("TaskDialog: recovering backup_type 'Path'.");}
                    }
                    typeCB.setSelectedItem(taskTyp);
                    backupOptionsBuffer = rs.getString("backup_options");
                    backupOptions.setText(backupOptionsBuffer);

                    restoreOptionsBuffer = rs.getString("restore_options");
                    restoreOptions.setText(restoreOptionsBuffer);

                    prePostBuffer = rs.getString("prepost");
                    // A null prepost value becomes "nnnn", so all backup pre/post checkboxes start
                    // unchecked; r_prepost is handled the same way below.
                    if (prePostBuffer == null || prePostBuffer == ""){
                        prePostBuffer = "nnnn";
                        if (Trace.actLevel >= 7) {MessageView.trcTA.trace("TaskDialog: recovering prepost 'nnnn'.");}
                    }
                    rPrePostBuffer = rs.getString("r_prepost");
                    if (rPrePostBuffer == null || rPrePostBuffer == ""){
                        rPrePostBuffer = "nnnn";
                        if (Trace.actLevel >= 7) {MessageView.trcTA.trace("TaskDialog: recovering r_prepost 'nnnn'.");}
                    }
                    isNfsMount = false;
                    String sNfsMount = rs.getString("nfs_mount");
                    if (sNfsMount != null && sNfsMount.equalsIgnoreCase("y")){
                        isNfsMount = true;
                    }
                    nfsMountCheckBox.setSelected( isNfsMount );
                    isFilesystem = false;
                    String sFilesystem = rs.getString("filesystem");
                    if (sFilesystem != null && sFilesystem.equalsIgnoreCase("y")){
                        isFilesystem = true;
                    }
                    fileSysCheckBox.setSelected( isFilesystem );
                    // crypt_flag "1" or "b" selects BF64, and "a" selects AES256. Any other
                    // non-null value shows the no-keyword text and leaves cryptCB at its default
                    // of no encryption. A stored key is decrypted with ky into the password field,
                    // so Apply writes the same keyword back when the user does not change it.
                    if (useEncryption){
                        String cryptFlag = rs.getString("crypt_flag");
                        if (cryptFlag != null){
                            if (cryptFlag.equals("1") || cryptFlag.equals("b")){
                                cryptCB.setSelectedItem(BF64);
                                data = rs.getString("crypt_key");
                                if (data != null && data.length() > 0){
                                    cryptKeyIsSet.setText(LocalStrings.getString("TaskDialog.Textfield_A_keyword_is_set"));
                                    BlowfishEasy bfe = new BlowfishEasy(ky);
                                    String source = bfe.decryptString(data);
                                    cryptKey.setText(source);
                                    bfe.destroy();
                                }
                            } else if (cryptFlag.equals("a")) {
                                cryptCB.setSelectedItem(AES256);
                                data = rs.getString("crypt_key");
                                if (data != null && data.length() > 0){
                                    cryptKeyIsSet.setText(LocalStrings.getString("TaskDialog.Textfield_A_keyword_is_set"));
                                    BlowfishEasy bfe = new BlowfishEasy(ky);
                                    String source = bfe.decryptString(data);
                                    cryptKey.setText(source);
                                    bfe.destroy();
                                }
                            } else {
                                cryptKeyIsSet.setText(LocalStrings.getString("TaskDialog.Textfield_No_keyword_set"));
                            }
                        }
                    }
                    // Only compress_flag "1" selects YES (index 0); any other value keeps the NO
                    // default from the constructor.
                    if (useCompression){
                        String compressFlag = rs.getString("compress_flag");
                        if (compressFlag != null){
                            if (compressFlag.equals("1")){
                                compressCB.setSelectedIndex(0);
                            }
                        }
                    }
                }
            }
        }catch (SQLException ex){
            if (Trace.actLevel >= 1) {MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());	}
        }
        // The buffers are copied into the checkboxes once, after the loop. For version "1.5" they
        // keep "nnnn" and the checkboxes stay unchecked.
        if (!dbVersion.equals("1.5"))
           BuffersToCheckBoxes();

        // taskKey is stored in the same filtered form that doInsert uses. client_idKey is set only
        // when a row was found and the id list is not empty.
        String str = StringControl.standardStringFilter( this.taskTextField.getText());
        t.col.put("taskKey", str);
        if (!client_idCBModel.isEmpty() && clientID != null)
           t.col.put("client_idKey", clientID);
        Delete.setEnabled(true);

        Cancel.requestFocus();

    }
    // ---------------------------------------------------------------------------
    //  Runs a query (see below) to insert a copy of the requested template, which
    //  is preconfigured by the system, into the currently displayed dialog.
    // ---------------------------------------------------------------------------
    void getTemplate(String aType){
        // Copies the template for backup type aType into the option fields and the pre/post
        // checkboxes. The buffers are left untouched, so undo still returns to the loaded values.
        // The wait cursor is reset even after an SQLException, because the catch only traces the
        // error.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Statement st = dbConnection.getDBConnectionStatement();
        String query = null;
        query = "SELECT backup_type, prepost, r_prepost, prepost_cmd, "
                + "r_prepost_cmd, backup_cmd, restore_cmd, backup_options, "
                + "restore_options, komment FROM task_types WHERE backup_type = ?";

        try{
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, aType);
            ResultSet rs = ps.executeQuery();
            while (rs.next()){
                backupOptions.setText(rs.getString("backup_options"));
                restoreOptions.setText(rs.getString("restore_options"));
                StringsToCheckboxes(rs.getString("prepost"), rs.getString("r_prepost"));
            }
        }catch (SQLException ex) {
            if (Trace.actLevel >= 1) {MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());}
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Routes each button event to its handler by the identity of the source component.
     */
    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == Cancel)
                Cancel_actionPerformed(event);
            else if (object == Delete)
                Delete_actionPerformed(event);
            else if (object == Apply)
                Apply_actionPerformed(event);
            else if (object == OK)
                OK_actionPerformed(event);
            else if (object == undoButton)
                undoButton_actionPerformed(event);
            else if (object == cliBroButton)
                cliBroButton_actionPerformed(event);
            else if (object == cliBroExcludeButton)
                cliBroExcludeButton_actionPerformed(event);
            else if (object == newCryptKey)
                newCryptKey_actionPerformed(event);
        }
    }

    /**
     * Closes without saving any edits; only the window bounds are stored for the next opening.
     */
    void Cancel_actionPerformed(java.awt.event.ActionEvent event)
    {
        Placer.saveBounds(this);
        this.dispose();
    }

    /**
     * Checks three tables for references to the task, in order, and stops at the first count above
     * zero. A query that fails counts as no reference. A referenced task is passed to
     * TaskDelDialog; otherwise the user confirms, with No as the default answer, before the row is
     * deleted.
     */
    void Delete_actionPerformed(java.awt.event.ActionEvent event)
    {
        boolean references = false;
        int count = 0;

        Statement st = dbConnection.getDBConnectionStatement();
        String query = "SELECT count(*) FROM task_group_relations WHERE task = ?";
        try{
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, givenTaskName);
            ResultSet rs = ps.executeQuery();
            if (rs.next()){
                count = rs.getInt(1);
                if (count > 0){
                    references = true;
                }
            }
        }catch (SQLException ex){
            if (Trace.actLevel >= 1) {MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());}
        }
        if (!references){
            query = "SELECT count(*) FROM restore_users WHERE task = ?";
            try{
                PreparedStatement ps = st.getConnection().prepareStatement(query);
                ps.setString(1, givenTaskName);
                ResultSet rs = ps.executeQuery();
                if (rs.next()){
                    count = rs.getInt(1);
                    if (count > 0){
                        references = true;
                    }
                }
            }catch (SQLException ex){
                if (Trace.actLevel >= 1) {MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());}
            }
        }
        if (!references){
            query = "SELECT count(*) FROM task_events WHERE object = ?";
            try{
                PreparedStatement ps = st.getConnection().prepareStatement(query);
                ps.setString(1, givenTaskName);
                ResultSet rs = ps.executeQuery();
                if (rs.next()){
                    count = rs.getInt(1);
                    if (count > 0){
                        references = true;
                    }
                }
            }catch (SQLException ex){
                if (Trace.actLevel >= 1) {MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());}
            }
        }

        if (references){
            TaskDelDialog taskDelDlg = new TaskDelDialog(this.parent, givenTaskName, dbConnection);
            taskDelDlg.show();

        }else{
            String string1 = LocalStrings.getString("TaskDialog._Yes");
            String string2 = LocalStrings.getString("TaskDialog._No");
            Object[] options = { string1, string2 };
            int n = JOptionPane.showOptionDialog(this,
                                                 LocalStrings.getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task"), LocalStrings.getString("TaskDialog.Dialog_Delete_Task"),
                                                 JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 null, // no custom icon
                                                 options, // the titles of buttons
                                                 string2); // default button's title

            // YES_OPTION is 0, the index of the first option, string1.
            if (n == JOptionPane.YES_OPTION){
                query = "DELETE FROM tasks WHERE task=?";

                try{
                    PreparedStatement ps = st.getConnection().prepareStatement(query);
                    ps.setString(1, givenTaskName);
                    ps.executeUpdate();
                }catch (SQLException ex){
                    if (Trace.actLevel >= 1) {MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());}
                }
                // After the delete, the tree node is removed. If this task is the one clipped for
                // this server, the clip entry is removed as well.
                treePanel.removeCurrentNode();
                if (givenTaskName.equals( Globals.getClipped("clippedTask_" + dbConnection.serverName) ))
                    Globals.removeClipped("clippedTask_" + dbConnection.serverName);
                doDisposeAction();
            }
        }
    }

    /**
     * Shared close path for Delete, OK and the window close box: it stores the bounds and then
     * disposes.
     */
    private void doDisposeAction(){
        Placer.saveBounds(this);
        dispose();
    }

    /**
     * Validates in a fixed order and returns false at the first failure, leaving the dialog open
     * after a message. It returns true when nothing changed or after a successful insert or
     * update. OK relies on this result to decide whether to close.
     */
    public boolean Apply_actionPerformed(java.awt.event.ActionEvent event)
    {
        if (!changed){
            return true;
        }

        // The keyword checks run only after newCryptKey has revealed the fields and the crypt
        // selection has enabled them. The first check trims; the repeat and equality checks
        // compare the raw text.
        if (cryptKey.isVisible()){
            if (cryptKey.isEnabled()){

                if (cryptKey.getText().trim().length() < 1){
                    showCryptKeyMessage();
                    return false;
                }
                if (repeat.getText().length() < 1){
                    showRepeatMessage();
                    return false;
                }
                if (!repeat.getText().equals(cryptKey.getText())){
                    showEqualKeyMessage();
                    return false;
                }
                cryptKeyIsSet.setText(LocalStrings.getString("TaskDialog.Textfield_Keyword_is_set"));
            }
        }
        // Lengths are counted on the raw text. For example, a 32-character name is refused, while
        // 31 characters pass.
        if (taskTextField.getText().length() > lenTaskTextField){
            showLenTaskTextFieldMessage();
            return false;
        }
        if (sourceTextField.getText().length() > lenSource){
            showLenSourceMessage();
            return false;
        }
        if (taskTextField.getText().trim().length() == 0){
            showEmptyTaskTextFieldMessage();
            return false;
        }
                        
        // Answering No or closing the question cancels the save.
        if (sourceContainsVgPathNone()) {
            boolean result = showVgPathNoneMessage();
            if (!result) return false;            
        }
        
        // The name is accepted when an existing task keeps its own name, or when it does not
        // appear in the loaded list of names. For example, renaming "daily" to "weekly" while
        // "weekly" exists gives the already-in-use message.
        if ((givenTaskName != "" && givenTaskName.equals(taskTextField.getText())) || (taskCBModel.contains(taskTextField.getText()) == false)){
            // A task needs a client.
            if (clientNameCB.getSelectedIndex() < 0){
                showSelectAClientMessage();
                return false;
            }
            
            String str = StringControl.standardStringFilter( this.taskTextField.getText());
            t.col.put("task", str);

            // The client_id comes from the hidden combo box, which is kept index-aligned with the
            // client names.
            t.col.put("client_id", this.client_idCB.getSelectedItem());
            String s = sourceTextField.getText();
            // Apostrophes become double quotes. For example, /home/o'brien is saved as
            // /home/o"brien.
            if (s.indexOf("'")>-1) {
            	s = s.replace('\'','"');
            }
            t.col.put("source", s);
            t.col.put("exclude", excludeTextField.getText());
            t.col.put("komment", komment.getText());
            if (!dbVersion.equals("1.5")){
                t.col.put("backup_type", (String) typeCB.getSelectedItem());
                t.col.put("backup_options", backupOptions.getText());
                t.col.put("restore_options", restoreOptions.getText());
                t.col.put("prepost", prePostCheckboxesToString());
                t.col.put("r_prepost", rPrePostCheckboxesToString());
                if (nfsMountCheckBox.isSelected()){
                    t.col.put("nfs_mount", "y");
                }else{
                    t.col.put("nfs_mount", "n");
                }
                if (fileSysCheckBox.isSelected()){
                    t.col.put("filesystem", "y");
                }else{
                    t.col.put("filesystem", "n");
                }
                
                // The mapping below is the reverse of the one used on load: BF64 becomes "b",
                // AES256 becomes "a", and anything else becomes "0". The keyword is encrypted with
                // ky and written on every save, even when the field is empty.
                if (useEncryption){
                    if (cryptCB.getSelectedItem().equals(YES)){
                        t.col.put("crypt_flag", "1");
                    } else if (cryptCB.getSelectedItem().equals(BF64)){
                        t.col.put("crypt_flag", "b");
                    } else if (cryptCB.getSelectedItem().equals(AES256)){
                    	t.col.put("crypt_flag", "a");
                    } else {
                        t.col.put("crypt_flag", "0");
                    }
                    String source = cryptKey.getText().trim();
                    BlowfishEasy bfe = new BlowfishEasy(ky);
                    String data = bfe.encryptString(source);
                    bfe.destroy();
                    t.col.put("crypt_key", data);
                }
                if (useCompression){
                    if (compressCB.getSelectedItem().equals(YES)){
                        t.col.put("compress_flag", "1");
                    }else{
                        t.col.put("compress_flag", "0");
                    }
                }
            }
            // A new task is inserted; an existing one is updated, using the key entries in t.
            if (givenTaskName == ""){
                doInsert();
            }
            else{
                doUpdate();
            }

            // Adding the saved name makes a later Apply in this dialog treat it as taken unless
            // the name stays unchanged. The name is also clipped under "clippedBTask_" plus the
            // server name.
            taskCBModel.addElement(taskTextField.getText());
            String key = "clippedBTask_" + this.dbConnection.serverName;
            Globals.clip(key, taskTextField.getText());
            changed = false;
            return true;
        }
        else{
            showAlreadyInUseMessage();
            return false;

        }
    }
        
        /**
         * Asks whether to go on with a source that turned off online backup. Yes (0) returns true;
         * No (1) or closing the dialog (-1) returns false; any other result counts as yes.
         */
        private boolean showVgPathNoneMessage() {

	    int response;
	    Object[] options;
	    String yes = LocalStrings.getString("TaskDialog._Yes");
	    String no = LocalStrings.getString("TaskDialog._No");

	    options = new String[] { yes, no };
	    response = javax.swing.JOptionPane.showOptionDialog(
	                this, /* Parent component. */
	                LocalStrings.getString("TaskDialog.No_online_backup_possible"),  /* Message*/
	                LocalStrings.getString("TaskDialog.Go_on"), /* Title. */
	                javax.swing.JOptionPane.YES_NO_OPTION,  /* Option type. */
	                javax.swing.JOptionPane.QUESTION_MESSAGE,  /* Message Typ. */
	                null, /* Icon. */
	                options, /* Options. */
	                no); /* Initial value. */
	    switch (response)
	    {
	        case 0:
	            return true;
	        case 1:
	        case -1:
	            return false;
	        default:
	            return true;
	    }	   
        }
        
        private boolean sourceContainsVgPathNone() {
            String input = sourceTextField.getText();
            // Matches anywhere in the source text, with any number of spaces on either side of
            // '='. For example, "vgpath = none" and "-vgpath=None" both match, while a tab next to
            // '=' does not.
            String pattern = "vgpath {0,}= {0,}[N|n]one";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(input);
            
            boolean found = m.find();
            return found;            
        }
	    
    /**
     * Writes t through Update. If the name changed, the tree node is renamed and the name is
     * carried over in task_group_relations.task and task_events.object.
     */
    private void doUpdate(){
        Update update = new Update(dbConnection);
        update.tasks(this.t);
        String oldTask = this.givenTaskName;
        String newTask = this.taskTextField.getText();

        if (! oldTask.equals(newTask)){
            this.treePanel.modifyCurrentNode(newTask);
            update.updateRow("task_group_relations", "task", oldTask, newTask);
            update.updateRow("task_events", "object", oldTask, newTask);
        }
    }

    /**
     * Inserts t and, for a dialog opened in a group, links the filtered name to that group. It
     * then turns the dialog into edit mode: givenTaskName and the key entries now point at the new
     * row, so the next Apply updates it.
     */
    private void doInsert(){
        Insert insert = new Insert(dbConnection);
        insert.tasks(this.t);
        String str= StringControl.standardStringFilter( this.taskTextField.getText());
        if (grp_name != ""){
            Table tgr = new Table("task_group_relations");
            tgr.col.put("grp_name", grp_name);
            tgr.col.put("task",str);
            insert.taskGroupRelations(tgr);
        }
        this.givenTaskName = str;
        // The new task node is added under the tree node that is current.
        this.treePanel.addObject(treePanel.getCurrentNode(), this.givenTaskName, "task", this.givenTaskName);
        t.col.put("taskKey", str);
        t.col.put("client_idKey", this.client_idCB.getSelectedItem());
    }

    private void showSelectAClientMessage(){
        JOptionPane.showMessageDialog(this,
                                      new StringBuffer().append(LocalStrings.getString("TaskDialog.Dialog_Please_select_a_client_for")).append(LocalStrings.getString("TaskDialog.Dialog_New_task_")).
                                      append(this.taskTextField.getText()).append(LocalStrings.getString("TaskDialog.Dialog_off")).toString(),
                                      LocalStrings.getString("TaskDialog.Dialog_New_Task"),
                                      JOptionPane.OK_OPTION);
    }

    private void showAlreadyInUseMessage(){
        JOptionPane.showMessageDialog(this,
                                      new StringBuffer().append(LocalStrings.getString("TaskDialog.Dialog_The_task_name")).append(this.taskTextField.getText()).
                                      append(LocalStrings.getString("TaskDialog.Dialog_Is_already_in_use")).toString(),
                                      LocalStrings.getString("TaskDialog.Dialog_New_task"),
                                      JOptionPane.OK_OPTION);
    }

    private void showEmptyTaskTextFieldMessage(){
        JOptionPane.showMessageDialog(this,
                                      new StringBuffer().append(LocalStrings.getString("TaskDialog.Dialog_Please_type_a")).append(LocalStrings.getString("TaskDialog.Dialog_Task_name")).toString(),
                                      LocalStrings.getString("TaskDialog.Dialog_New_task"),
                                      JOptionPane.OK_OPTION);
        // Focus is requested after the message box is closed, through invokeLater, so the user
        // lands back in the field concerned.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                taskTextField.requestFocus();
            }
        });
    }

    private void showLenSourceMessage(){
        JOptionPane.showMessageDialog(this,
                                      new StringBuffer().append(LocalStrings.getString("TaskDialog.Dialog_too_many_source")).append(LocalStrings.getString("TaskDialog.Dialog_max")).
                                      append(this.lenSource).toString(),	   
                                      LocalStrings.getString("TaskDialog.Dialog_New_task"),
                                      JOptionPane.OK_OPTION);
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                taskTextField.requestFocus();
            }
        });
    }

    private void showLenTaskTextFieldMessage(){
        JOptionPane.showMessageDialog(this,
                                      new StringBuffer().append(LocalStrings.getString("TaskDialog.Dialog_too_many")).append(LocalStrings.getString("TaskDialog.Dialog_max")).
                                      append(this.lenTaskTextField).toString(),
                                      LocalStrings.getString("TaskDialog.Dialog_New_task"),
                                      JOptionPane.OK_OPTION);
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                taskTextField.requestFocus();
            }
        });
    }

    private void showEqualKeyMessage(){
        JOptionPane.showMessageDialog(this,
                                      new StringBuffer().append(LocalStrings.getString("TaskDialog.Dialog_Please_enter_the_same_keyword_in")).
                                      append(LocalStrings.getString("TaskDialog.Dialog_In_field_new_keyword")).append(LocalStrings.getString("TaskDialog.Dialog_And_field_repeat_key")).
                                      toString(),
                                      LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
                                      JOptionPane.OK_OPTION);
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                repeat.requestFocus();
            }
        });
    }

    private void showRepeatMessage(){
        JOptionPane.showMessageDialog(this,
                                      new StringBuffer().append(LocalStrings.getString("TaskDialog.Dialog_Please_enter_the_keyword")).
                                      append(LocalStrings.getString("TaskDialog.Dialog_In_field_repeat_keyword")).toString(),
                                      LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
                                      JOptionPane.OK_OPTION);
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                repeat.requestFocus();
            }
        });
    }

    private void showCryptKeyMessage(){
        JOptionPane.showMessageDialog(this, LocalStrings.getString("TaskDialog.Dialog_Please_enter_a_new_keyword"), LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
                                      JOptionPane.OK_OPTION);
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                cryptKey.requestFocus();
            }
        });
    }

    /**
     * Closes only when Apply accepted the input or had nothing to save.
     */
    void OK_actionPerformed(java.awt.event.ActionEvent event)
    {
        if (Apply_actionPerformed(event))
            doDisposeAction();

    }

    /**
     * Returns the options tab to the values from the last load: the pre/post checkboxes, both
     * option fields and the profile placeholder.
     */
    void undoButton_actionPerformed(java.awt.event.ActionEvent event){
        BuffersToCheckBoxes();	
        backupOptions.setText(backupOptionsBuffer);
        restoreOptions.setText(restoreOptionsBuffer);
        this.profileCB.setSelectedIndex(0);
    }

    /**
     * Opens the client browser for the selected client name and backup type, with excludeFlag
     * false, and then targets sourceTextField.
     */
    void cliBroButton_actionPerformed(java.awt.event.ActionEvent event){

        String host = "";
        host = this.clientNameCB.getSelectedItem().toString();
        boolean excludeFlag = false;
        String taskType = (String)this.getTypeCB().getSelectedItem();
        CliBroDialog gCliBroDialog = new CliBroDialog(this,
                                                      host,
                                                      dbConnection,
                                                      taskType,
                                                      excludeFlag);
        gCliBroDialog.setModal(true);
        gCliBroDialog.show();
        gCliBroDialog.setCallingTextField(this.sourceTextField);
    }
    /**
     * The exclude variant passes excludeFlag true and targets excludeTextField.
     */
    void cliBroExcludeButton_actionPerformed(java.awt.event.ActionEvent event){

        String host = "";
        host = this.clientNameCB.getSelectedItem().toString();
        boolean excludeFlag = true;
        String taskType = (String)this.getTypeCB().getSelectedItem();
        CliBroDialog gCliBroDialog = new CliBroDialog(this,
                                                      host,
                                                      dbConnection,
                                                      taskType,
                                                      excludeFlag);
        gCliBroDialog.setCallingTextField(this.excludeTextField);
    }
    /**
     * Turns item events into the changed flag and into dependent updates, such as client id sync,
     * type model refill, template loading and enabling of dependent checkboxes.
     */
    class SymItem implements java.awt.event.ItemListener
    {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
            Object object = event.getSource();
            if (object == typeCB){
                if (event.getStateChange() == ItemEvent.SELECTED){
                    changed = true;
                    // In new-task mode the chosen type is mirrored into profileCB, whose own event
                    // then loads the template for that type.
                    if (isNewTask){
                        profileCB.setSelectedItem(typeCB.getSelectedItem());
                    }
                }
            }
            if (object == clientNameCB){
                if (event.getStateChange() == ItemEvent.SELECTED){
                    changed = true;
                    // Copies the index into the id combo box, which relies on the shared name
                    // ordering; an index the id list cannot accept is ignored. The id change in
                    // turn fires client_idCB's handler and so switchFileSysPanel.
                    try {
                        client_idCB.setSelectedIndex(clientNameCB.getSelectedIndex());
                    } catch (Exception ex) {
                        // ignored
                    }
                    // The previous type is kept if the new client offers it. Otherwise "Path" is
                    // tried, and then the first entry.
                    String oldItem = (String) typeCB.getSelectedItem();
                    typeCB.fillModel(dbConnection, (String)clientNameCB.getSelectedItem());
                    profileCB.fillModel(dbConnection, (String)clientNameCB.getSelectedItem());
                    typeCB.setSelectedItem(oldItem);
                    if (typeCB.getSelectedIndex() < 0){
                    	typeCB.setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));
                        if (typeCB.getSelectedIndex() < 0) typeCB.setSelectedIndex(0);
                    }
                    profileCB.setSelectedIndex(0);
                }
            }
            else if (object == taskCB){
                if (event.getStateChange() == ItemEvent.SELECTED){
                    changed = true;
                }
            }
            else if (object == profileCB){
                if (event.getStateChange() == ItemEvent.SELECTED){
                    // A chosen profile loads its template into the options and shows its name in
                    // backupType.
                    String taskTyp = profileCB.getSelectedItem().toString();
                    getTemplate(taskTyp);
                    backupType.setText(taskTyp);
                    changed = true;
                }
            }
            else if (object == fileSysCheckBox){
                changed = true;
            }
            else if (object == nfsMountCheckBox){
                changed = true;
            }
            else if (object == backupAlwaysCBox){
                changed = true;
            }
            else if (object == postAlways1CBox){
                changed = true;
            }
            else if (object == restoreAlwaysCBox){
                changed = true;
            }
            else if (object == postAlways2CBox){
                changed = true;
            }
            else if (object == compressCB){
                compressCB_itemStateChanged(event);
            }
            else if (object == cryptCB){
                cryptCB_itemStateChanged(event);
            }
            else if (object == preExe1CBox){
                preExe1CBox_itemStateChanged(event);
            }
            else if (object == postExe1CBox){
                postExe1CBox_itemStateChanged(event);
            }
            else if (object == preExe2CBox){
                preExe2CBox_itemStateChanged(event);
            }
            else if (object == postExe2CBox){
                postExe2CBox_itemStateChanged(event);
            }
            else if (object == client_idCB){
                client_idCB_itemStateChanged(event);
            }
        }
    }

    /**
     * Key listener kept static and given the dialog explicitly. keyTyped routes to the per-field
     * limit checks.
     */
    static class SymKey extends KeyAdapter
    {
        private final TaskDialog dialog;
        SymKey(TaskDialog dialog)
        {
            this.dialog = dialog;
        }
        public void keyTyped(KeyEvent event)
        {
            Object object = event.getSource();
            if (object == dialog.taskTextField)
                dialog.taskTextField_keyTyped(event);
            if (object == dialog.sourceTextField)
                dialog.sourceTextField_keyTyped(event);
            if (object == dialog.cryptKey)
                dialog.cryptKey_keyTyped(event);
        }

        /**
         * Any released key in a registered field counts as a change, including keys that do not
         * alter the text.
         */
        public void keyReleased(KeyEvent event)
        {
            dialog.changed = true;
        }
    }
	
    void sourceTextField_keyTyped(KeyEvent event)
    {
        int iSourceLenLimit;
        iSourceLenLimit = 250;
        
        int i = sourceTextField.getText().length();
        char c = event.getKeyChar();
        // Once the text holds 250 characters, every typed key except backspace is dropped. Pasted
        // text never passes through here, which is why Apply checks the length again.
        if (i >= iSourceLenLimit && c != '\b' )
            event.consume();
    }
	
    void taskTextField_keyTyped(KeyEvent event)
    {
        int i = taskTextField.getText().length();
        char c = event.getKeyChar();
        // A character for which StringControl.standardStringControl returns true is dropped, as is
        // any key except backspace once 31 characters are present. For example, with 31 characters
        // a typed 'x' is consumed, while backspace passes and marks the dialog changed.
        boolean invalidChar = StringControl.standardStringControl(c);
        int iTaskLenLimit;
        iTaskLenLimit = 31;
        if (invalidChar || ((i >= iTaskLenLimit) && (c != '\b')))
            event.consume();
        else{
            changed = true;
        }
    }

    /**
     * Window listener held as a static class with an explicit dialog reference.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
        private final TaskDialog dialog;	  
	    SymWindow(TaskDialog dialog)
	    {
	        this.dialog = dialog;
	    }

	    /**
	     * Closing the window stops the runner reference and disposes the dialog without saving;
	     * bounds are still stored.
	     */
	    public void windowClosing(java.awt.event.WindowEvent event)
	    {
	        Object object = event.getSource();
	        if (object == dialog)
	        {
	            try {
	            	dialog.stop();
	            } catch (Exception ex) {
	                // nop: catch Exception just for safety
	            }
	        }
	        dialog.doDisposeAction();
	    }

	    /**
	     * On the first opening, the version decides the layout: "1.5" removes the options tab and
	     * shows the read-only type text. The key must then be ready before start() so the loader
	     * can decrypt stored keywords.
	     */
	    public void windowOpened(java.awt.event.WindowEvent event)
	    {
	        if(dialog.dbVersion.equals("1.5")){

	            dialog.tabbedPane.remove(dialog.optionsPanel);
	            dialog.backupType.setVisible(true);
	            dialog.typeCB.setVisible(false);
	        }
	        else{
	            dialog.backupType.setVisible(false);
	            dialog.typeCB.setVisible(true);
	        }
	        StringBuffer sb = new StringBuffer();
	        sb.append(dialog.s1);
	        sb.append(dialog.s2);
	        sb.append(dialog.s3);
	        sb.append(dialog.s4);
	        // blow is destroyed right after this single use, so it cannot be used a second time.
	        dialog.ky = dialog.blow.decryptString(sb.toString());
	        dialog.blow.destroy();

	        Object object = event.getSource();
	        if (object == dialog)
	        {
	            try {
	                dialog.start();
	            } catch (Exception ex) {
	                // nop: catch Exception for safety
	            }

	        }
	    }
    }

    /**
     * List cell renderer that reuses one label for every cell, so every property, colors included,
     * is set again on each call.
     */
    static class ClientCBCellRenderer extends JLabel implements ListCellRenderer
    {
        private final TaskDialog dialog;
        public ClientCBCellRenderer(TaskDialog dialog){
            super();
            this.dialog = dialog;
            setOpaque(true);
        }

        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
        {
            if (isSelected)
            {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            } else
            {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            setFont(new Font("Dialog", Font.PLAIN, 12));
            Icon icon = null;
            // A null value gets empty text and no icon; any other value gets its toString text and
            // the client icon.
            if (value == null)
            {
                setText("");
            } else
            {
                setText(value.toString());
                icon = dialog.clientIcon;
            }
            setIcon(icon);
            // Opaque so the selection and list background colors are actually painted.
            setOpaque(true);

            return this;
        }
    }

    /**
     * Fuellt die Checkboxen entsprechend dem Inhalt der Strings 'prePostBuffer'
     * und 'rPrePostBuffer'
     */
    private void BuffersToCheckBoxes(){
        // Uses the buffers from the last load or the "nnnn" defaults.
        StringsToCheckboxes(prePostBuffer, rPrePostBuffer);
    }

    /**
     * Fuellt die Checkboxen entsprechend dem Inhalt der Strings 'prePost' und 'rPrePost'
     */
    void StringsToCheckboxes(String prePost, String rPrePost){
        // Four spaces are appended so charAt(0..3) cannot run past the end of a short value. A
        // null argument is appended as the text "null", whose 'n','u','l','l' leave all four boxes
        // unchecked.
        StringBuffer prePostSB = new StringBuffer();
        prePostSB.append(prePost);
        prePostSB.append("    ");
        // Positions are 0 for pre execute, 1 for run in spite of a pre error, 2 for post execute
        // and 3 for post in spite of an error. Only a lowercase 'y' checks a box, so for example
        // "ynyn" checks pre execute and post execute only.
        if (prePostSB.charAt(0) == yCh){
            preExe1CBox.setSelected(true);
        }
        else{
            preExe1CBox.setSelected(false);
        }
        if (prePostSB.charAt(1) == yCh){
            backupAlwaysCBox.setSelected(true);
        }
        else{
            backupAlwaysCBox.setSelected(false);
        }
        if (prePostSB.charAt(2) == yCh){
            postExe1CBox.setSelected(true);
        }
        else{
            postExe1CBox.setSelected(false);
        }
        if (prePostSB.charAt(3) == yCh){
            postAlways1CBox.setSelected(true);
        }
        else{
            postAlways1CBox.setSelected(false);
        }
        StringBuffer rPrePostSB = new StringBuffer();
        rPrePostSB.append(rPrePost);
        rPrePostSB.append("    ");
        if (rPrePostSB.charAt(0) == yCh){
            preExe2CBox.setSelected(true);
        }
        else{
            preExe2CBox.setSelected(false);
        }
        if (rPrePostSB.charAt(1) == yCh){
            restoreAlwaysCBox.setSelected(true);
        }
        else{
            restoreAlwaysCBox.setSelected(false);
        }
        if (rPrePostSB.charAt(2) == yCh){
            postExe2CBox.setSelected(true);
        }
        else{
            postExe2CBox.setSelected(false);
        }
        if (rPrePostSB.charAt(3) == yCh){
            postAlways2CBox.setSelected(true);
        }
        else{
            postAlways2CBox.setSelected(false);
        }
    }
    /**
     * Generiert und liefert einen String zurueck, der durch einen Zeichenwert
     * geaendert wird, je nachdem, ob eine Checkbox selektiert bzw. deselektiert
     * gewesen ist.
     */

    private String prePostCheckboxesToString(){
        // The reverse of StringsToCheckboxes: it starts from "nnnn" and sets 'y' at each checked
        // position. For example, pre execute plus post execute gives "ynyn".
        StringBuffer sb = new StringBuffer("nnnn");
        if (preExe1CBox.isSelected()){
            sb.setCharAt(0, yCh);
        }
        if (backupAlwaysCBox.isSelected()){
            sb.setCharAt(1, yCh);
        }
        if (postExe1CBox.isSelected()){
            sb.setCharAt(2, yCh);
        }
        if (postAlways1CBox.isSelected()){
            sb.setCharAt(3, yCh);
        }
        return sb.toString();
    }
    /**
     * Analog zu prePostCheckboxesToString().
     */
    private String rPrePostCheckboxesToString(){
        StringBuffer sb = new StringBuffer("nnnn");
        if (preExe2CBox.isSelected()){
            sb.setCharAt(0, yCh);
        }
        if (restoreAlwaysCBox.isSelected()){
            sb.setCharAt(1, yCh);
        }
        if (postExe2CBox.isSelected()){
            sb.setCharAt(2, yCh);
        }
        if (postAlways2CBox.isSelected()){
            sb.setCharAt(3, yCh);
        }
        return sb.toString();
    }

    /**
     * Any selection in the compression box marks the dialog changed.
     */
    void compressCB_itemStateChanged(ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED){
            changed = true;
        }
    }

    /**
     * Runs on both the select and the deselect events, and recomputes the enable state from the
     * current selection each time.
     */
    void cryptCB_itemStateChanged(ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED){
            changed = true;
        }
        // The keyword button and fields are usable only while an encryption method is selected;
        // "none" disables them.
        boolean enable = cryptCB.getSelectedItem().equals(YES)||cryptCB.getSelectedItem().equals(BF64)||cryptCB.getSelectedItem().equals(AES256);

        newCryptKey.setEnabled(enable);
        cryptKey.setEnabled(enable);
        repeat.setEnabled(enable);

    }

    /**
     * Shows the keyword and repeat fields, which also makes Apply validate them, and selects any
     * existing text so typing replaces it.
     */
    void newCryptKey_actionPerformed(java.awt.event.ActionEvent event)
    {
        cryptKeyLabel.setVisible(true);
        cryptKey.setVisible(true);
        repeatLabel.setVisible(true);
        repeat.setVisible(true);
        cryptKey.requestFocus();
        cryptKey.setSelectionStart(0);
        cryptKey.setSelectionEnd(cryptKey.getText().length());
    }

    /**
     * "Backup in spite of pre error" can only be set while pre execute is checked. Unchecking pre
     * execute clears the dependent box and disables it. The other three handlers keep the same
     * rule for their own pair.
     */
    void preExe1CBox_itemStateChanged(ItemEvent event)
    {
        if (preExe1CBox.isSelected()){
            backupAlwaysCBox.setEnabled(true);
        }
        else{
            backupAlwaysCBox.setSelected(false);
            backupAlwaysCBox.setEnabled(false);
        }
        changed = true;
    }

    void postExe1CBox_itemStateChanged(ItemEvent event)
    {
        if (postExe1CBox.isSelected()){
            postAlways1CBox.setEnabled(true);
        }
        else{
            postAlways1CBox.setSelected(false);
            postAlways1CBox.setEnabled(false);
        }
        changed = true;
    }

    void preExe2CBox_itemStateChanged(ItemEvent event)
    {
        if (preExe2CBox.isSelected()){
            restoreAlwaysCBox.setEnabled(true);
        }
        else{
            restoreAlwaysCBox.setSelected(false);
            restoreAlwaysCBox.setEnabled(false);
        }
        changed = true;
    }

    void postExe2CBox_itemStateChanged(ItemEvent event)
    {
        if (postExe2CBox.isSelected()){
            postAlways2CBox.setEnabled(true);
        }
        else{
            postAlways2CBox.setSelected(false);
            postAlways2CBox.setEnabled(false);
        }
        changed = true;
    }

    /**
     * Limits the keyword to 27 characters. Backspace and DEL (127) still pass, and any other key
     * beeps and is dropped.
     */
    void cryptKey_keyTyped(KeyEvent event)
    {
        int i = cryptKey.getText().length();
        char c = event.getKeyChar();
        if (i >= 27 && c != '\b' && c != 127){
            this.getToolkit().beep();
            event.consume();
        }
    }

    /**
     * Re-evaluates the panels whenever the selected client id changes. Both the deselect and the
     * select event trigger it.
     */
    void client_idCB_itemStateChanged(ItemEvent event)
    {
        switchFileSysPanel();
    }

    // Reads platform and SBC version of the selected client; file system options
    // are shown only for capable UNIX clients, encryption only for capable clients.
    void switchFileSysPanel(){
        // Looks up the platform and the version of the selected client and shows or hides the file
        // system panel and the crypt panel to match. A null or empty id leaves everything as it
        // is. If no row matches, platform and version stay empty, so the panel is hidden and
        // calculateCapable("") yields false.
        String actId = (String) client_idCB.getSelectedItem();
        String platform = "";
        String sbcVersion = "";
        boolean sbcIsCapable = true;
        if (actId != null && actId.length()>0){
            Statement st = dbConnection.getDBConnectionStatement();
            String query = new StringBuffer().append("SELECT platform, sbc_version FROM clients, oper_systems ").append("WHERE client_id = ? AND clients.os=oper_systems.os").toString();
            if (Trace.actLevel >= 6) {MessageView.trcTA.trace(new StringBuffer().append("Executing Query : '").append(query).append("'").toString());}
            try {
                PreparedStatement ps = st.getConnection().prepareStatement(query);
                ps.setString(1, actId);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    platform =rs.getString(1);
                    sbcVersion = rs.getString(2);
                }
            } catch (SQLException ex) {
                if (Trace.actLevel >= 1) {MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());}
            }
            sbcIsCapable = calculateCapable(sbcVersion);
            // Only a platform equal to "UNIX" can show the file system options. For every other
            // platform they are cleared and hidden.
            if (!platform.equals("UNIX")){
                fileSysCheckBox.setSelected(false);
                nfsMountCheckBox.setSelected(false);
                fileSysPanel.setVisible(false);
            }
            else{
                if (sbcIsCapable){
                    fileSysCheckBox.setSelected( isFilesystem );
                    nfsMountCheckBox.setSelected( isNfsMount );
                    fileSysPanel.setVisible(true);
                }
                else{
                    fileSysCheckBox.setSelected( false );
                    nfsMountCheckBox.setSelected( false );
                    fileSysPanel.setVisible(false);
                }
            }
            // For a client that is not capable, the keyword is cleared, the crypt panel is hidden
            // and the compression panel moves up into the crypt panel's place at y 34.
            if (sbcIsCapable){
                compPanel.setBounds(141,249,434,80);
                cryptPanel.setVisible(true);
            } else {
                cryptKey.setText("");
                cryptPanel.setVisible(false);
                compPanel.setBounds(141,34,434,80);
            }
        }
    }

    /**
     * Splits the version at every 'R' and 'A' and compares it numerically. A major part above 1.6
     * passes; exactly 1.6 passes only with a minor part above 3; a null version passes. For
     * example, "1.6A4" gives true, "1.6A3" gives false, "2.0R1" gives true and "1.5A9" gives
     * false.
     */
    boolean calculateCapable(String s){
        if (s == null)
            return true;
        boolean result = false;
        String majorNumber = "";
        String minorNumber = "";
        StringTokenizer st = new StringTokenizer(s, "RA");
        try{
            // A version with a single token, such as "1.7", makes the second nextToken throw.
            // Because that is caught, majorNumber "1.7" alone still gives true.
            if (st.hasMoreTokens()){
                majorNumber = st.nextToken();
                minorNumber = st.nextToken();
            }
        }catch(NoSuchElementException nsee){
            // pass
        }
        // An empty or non-numeric part makes Float.valueOf throw, which leaves the result false.
        // For example, "" or "1.6" with no minor part gives false.
        try{
            float fj = Float.valueOf(majorNumber).floatValue();
            float gj = Float.valueOf("1.6").floatValue();
            if (fj > gj){
                result = true;
            }
            else{
                if (fj >= gj){
                    float fm = Float.valueOf(minorNumber).floatValue();
                    float gm = Float.valueOf("3").floatValue();
                    if (fm > gm){
                        result = true;
                    }
                }
            }
        }
        catch(Exception npe){
            // pass
        }
        return result;
    }
    String getCVSId(){
        String id = "$Id: TaskDialog.java,v 1.48.2.8 2007/06/20 10:33:34 dev Exp $";
        return id;
    }

	public JTextField getExcludeTextField() {
		return excludeTextField;
	}

	public void setExcludeTextField(JTextField excludeTextField) {
		this.excludeTextField = excludeTextField;
	}

	public JTextField getTaskTextField() {
		return taskTextField;
	}

	/**
	 * Used by the client browser handlers to pass the selected backup type.
	 */
	public TaskTypesComboBox getTypeCB() {
		return typeCB;
	}

	public JTextField getSourceTextField(){
		return sourceTextField;
	}


}

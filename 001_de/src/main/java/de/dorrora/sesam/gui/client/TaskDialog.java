/*
 * Modal Swing dialog that loads one backup task record through TaskDataAccess, lets the user edit
 * it on three tabs (task fields, pre/post and call options, encryption and compression), then
 * inserts, updates or deletes it. The constructors only build and place widgets. The database work
 * happens in run, on a thread that the window-opened handler starts after it derives the keyword
 * key ky. Item and key listeners record edits in the shared changed flag, which
 * Apply_actionPerformed checks before it validates the fields and copies them into the Task
 * object. After a save or delete the tab tree and the clip store are updated to match.
 */
package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.client.browser.CliBroDialog;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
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
 * This is the task dialog for creating, modifying and deleting tasks.
 */
public class TaskDialog extends JDialog implements Runnable
{
    private static final long serialVersionUID = -8990250854668492273L;
    /**
     * The record being edited. fillDialogforExistingTask replaces it with the loaded one, and
     * Apply_actionPerformed fills its fields before the insert or update.
     */
    Task			task		= new Task( );
	/**
	 * Task name the dialog was opened for; an empty string means a new task. doCreateNewAction
	 * clears it and doInsert sets it to the saved name, and Apply_actionPerformed uses it to
	 * choose between insert and update.
	 */
	private String          givenTaskName;
    /**
     * Dirty flag set by the item and key handlers. Apply_actionPerformed returns at once while it
     * is false and clears it after a successful save.
     */
    boolean			    changed	    = false;
    public Frame		parent;
	/**
	 * Tree whose selected node supplies the client id for a new task and which receives the added,
	 * renamed or removed task node.
	 */
	TabTree			    treePanel;
    LocalDBConns				dbConnection;
    
    /**
     * Loader thread created by start; stop only drops this reference.
     */
    Thread				runner;
	String				grp_name;
    /**
     * Item handler that run attaches to most controls after the dialog has been filled.
     */
    SymItem				lSymItem;
    /**
     * Backup pre/post flags as loaded: four characters, each 'y' or 'n', for preExe1CBox,
     * backupAlwaysCBox, postExe1CBox and postAlways1CBox in that order. The undo button restores
     * the checkboxes from this value.
     */
    String				prePostBuffer	    = "nnnn";		// NOI18N
    /**
     * Same four-character layout, for preExe2CBox, restoreAlwaysCBox, postExe2CBox and
     * postAlways2CBox.
     */
    String				rPrePostBuffer	    = "nnnn";		// NOI18N
	final char			yCh		    = 'y';			// NOI18N
	final char			nCh		    = 'n';			// NOI18N
	/**
	 * Length limits are checked twice: by the keyTyped handlers while typing, and again in
	 * Apply_actionPerformed for text that arrived without typing, such as a paste.
	 */
	final int			MAX_TASK_LENGTH	= 32;
	final int			MAX_SOURCE_LENGTH	= 254;
	final int			MAX_EXCLUDE_LIST_LENGTH	= 254;

	/**
	 * checkFeatures sets all three to true before the dialog is filled; they gate the crypt,
	 * compression and BSR parts of loading and saving.
	 */
	boolean				useEncryption   = false;
	boolean				useCompression  = false;
    boolean				useBsr          = false;

	/**
	 * windowOpened joins these four parts and decrypts the result with blow into ky, then destroys
	 * blow.
	 */
	String s1 = "4b7357577dcfe036";		// NOI18N
	String s2 = "d2feb5c59a48a3e5";		// NOI18N
	String s3 = "a415245341e448cd";		// NOI18N
	String s4 = "e72ef3246ee91eed";		// NOI18N
    BlowfishEasy		blow  = new BlowfishEasy( "" );	// NOI18N
	/**
	 * Key for the BlowfishEasy instances that decrypt the stored keyword in
	 * fillDialogforExistingTask and encrypt it in Apply_actionPerformed. It is empty until
	 * windowOpened sets it.
	 */
	String				ky	    = "";

	/**
	 * Loaded NFS-mount and file-system flags. When a capable UNIX client is chosen,
	 * switchFileSysPanel puts them back on the checkboxes after another client had cleared them.
	 */
	boolean				isNfsMount		= false;
	boolean				isFilesystem	= false;

	/**
	 * True when the dialog was opened with an empty title; type changes are then mirrored into
	 * profileCB.
	 */
	boolean				isNewTask	    = false;

    /**
     * Call options as loaded, used by the undo button.
     */
    String				backupOptionsBuffer = "";		// NOI18N
    String				restoreOptionsBuffer= "";		// NOI18N

    /**
     * Localized labels that also serve as combobox items. Saving compares the selected item with
     * them, so the stored flags depend on these exact strings.
     */
    private String		YES		= LocalStrings.getString("TaskDialog._yes"); // NOI18N
    private String		NO		= LocalStrings.getString("TaskDialog._no");  // NOI18N
    private String		NONE	= LocalStrings.getString("TaskDialog.none"); // NOI18N
    private String		BF64	= LocalStrings.getString("TaskDialog.bf64"); // NOI18N
    private String		AES256	= LocalStrings.getString("TaskDialog.aes256"); // NOI18N

    /**
     * Built on first use by getDataAccess from the current connection.
     */
    private TaskDataAccess dataAccess = null;
    String				serverName	= null;

    /**
     * Set by checkDataHolding. When true, source and exclude text pass through BackslashCorrector
     * before saving.
     */
    private boolean storedInPostgresDB = false;	// flag for Postgres DB
 
    /**
     * Builds the widget tree with absolute positions and registers the listeners; no data is
     * loaded here.
     */
    public TaskDialog(Frame parent)
    {
        super( parent );
        setModal( true );
        // With a null layout, each component below is placed only by its setBounds call.
        getContentPane( ).setLayout( null );

        setSize( new java.awt.Dimension( 598, 411 ) );
        setVisible( false );

        getContentPane( ).add( tabbedPane );
        
		tabbedPane.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        tabbedPane.setBounds( 9, 4, 582, 366 );
		tabbedPane.add( getTaskPanel( ) );
		// The task panel's comboboxes get models held by this dialog, so fillComboboxes can fill
		// them later.
		getTaskCB( ).setModel( taskCBModel );
		getClientNameCB( ).setModel( clientCBModel );
        getClient_idCB( ).setModel( client_idCBModel );

		// panel Optionen:
        optionsPanel.setLayout( null );
        // The options tab holds the backup and restore pre/post checkboxes and the expert
        // call-option fields.
        tabbedPane.add( optionsPanel );
        optionsPanel.setBounds( 2, 27, 577, 336 );
        optionsPanel.setVisible( false );
        locationBitmap2.setBorderPainted( false );
        locationBitmap2.setActionCommand( "jbutton" );
        optionsPanel.add( locationBitmap2 );
        locationBitmap2.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        locationBitmap2.setBounds( 15, 52, 111, 230 );

        prePostPanel.setBorder( prePostBorder );
        prePostPanel.setLayout( null );
        optionsPanel.add( prePostPanel );
        prePostPanel.setBounds( 141, 34, 434, 209 );
        backupPanel.setBorder( backupBorder );
        backupPanel.setLayout( null );
        prePostPanel.add( backupPanel );
        backupPanel.setBounds( 7, 48, 419, 72 );
        preExe1CBox.setText( LocalStrings.getString("TaskDialog.Checkbox_Execute_pre") ); // NOI18N
        preExe1CBox.setActionCommand( "\u00fcber Filesystem-Grenzen" ); // NOI18N
        preExe1CBox.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        backupPanel.add( preExe1CBox );
        preExe1CBox.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        preExe1CBox.setBounds( 15, 20, 146, 16 );
        postExe1CBox.setText( LocalStrings.getString("TaskDialog.Checkbox_Execute_post") ); // NOI18N
        postExe1CBox.setActionCommand( "\u00fcber Filesystem-Grenzen" ); // NOI18N
        postExe1CBox.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        backupPanel.add( postExe1CBox );
        postExe1CBox.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        postExe1CBox.setBounds( 15, 40, 146, 16 );
        backupAlwaysCBox.setText(
        	LocalStrings.getString("TaskDialog.Checkbox_Start_backup_in_spite_of_pre_error") ); // NOI18N
        backupAlwaysCBox.setActionCommand(
        	LocalStrings.getString("TaskDialog.Checkbox_Ignore_file_system_limits") ); // NOI18N
        backupAlwaysCBox.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        backupPanel.add( backupAlwaysCBox );
        backupAlwaysCBox.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        backupAlwaysCBox.setBounds( 196, 20, 218, 16 );
        // The two 'always' boxes start disabled. The pre and post item handlers enable each one
        // only while its matching run checkbox is selected.
        backupAlwaysCBox.setEnabled( false );
        postAlways1CBox.setText(
        	LocalStrings.getString("TaskDialog.Checkbox_Start_post_in_spite_of_backup_error") ); // NOI18N
        postAlways1CBox.setActionCommand( "\u00fcber Filesystem-Grenzen" ); // NOI18N
        postAlways1CBox.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        backupPanel.add( postAlways1CBox );
        postAlways1CBox.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        postAlways1CBox.setBounds( 196, 40, 218, 16 );
        postAlways1CBox.setEnabled( false );
        restorePanel.setBorder( restoreBorder );
        restorePanel.setLayout( null );
        prePostPanel.add( restorePanel );
        restorePanel.setBounds( 7, 120, 419, 72 );
        preExe2CBox.setText( LocalStrings.getString("TaskDialog.Checkbox_Execute_pre") ); // NOI18N
        preExe2CBox.setActionCommand( "\u00fcber Filesystem-Grenzen" ); // NOI18N
        preExe2CBox.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        restorePanel.add( preExe2CBox );
        preExe2CBox.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        preExe2CBox.setBounds( 15, 20, 146, 16 );
        postExe2CBox.setText( LocalStrings.getString("TaskDialog.Checkbox_Execute_post") ); // NOI18N
        postExe2CBox.setActionCommand( "\u00fcber Filesystem-Grenzen" ); // NOI18N
        postExe2CBox.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        restorePanel.add( postExe2CBox );
        postExe2CBox.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        postExe2CBox.setBounds( 15, 40, 146, 16 );
        restoreAlwaysCBox.setText(
        	LocalStrings.getString("TaskDialog.Checkbox_Start_restore_in_spite_of_pre_error") ); // NOI18N
        restoreAlwaysCBox.setActionCommand( "\u00fcber Filesystem-Grenzen" ); // NOI18N
        restoreAlwaysCBox.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        restorePanel.add( restoreAlwaysCBox );
        restoreAlwaysCBox.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        restoreAlwaysCBox.setBounds( 196, 20, 218, 16 );
        restoreAlwaysCBox.setEnabled( false );
        postAlways2CBox.setText(
        	LocalStrings.getString("TaskDialog.Checkbox_Start_post_in_spite_of_restore_error") ); // NOI18N
        postAlways2CBox.setActionCommand( "\u00fcber Filesystem-Grenzen" ); // NOI18N
        postAlways2CBox.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        restorePanel.add( postAlways2CBox );
        postAlways2CBox.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        postAlways2CBox.setBounds( 196, 40, 218, 16 );
        postAlways2CBox.setEnabled( false );
        // The profile selector, its label and the undo button start hidden, and profileCB stays
        // disabled until run enables it.
        profileCBLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        profileCBLabel.setText( LocalStrings.getString("TaskDialog.Checkbox_Change_profile") ); // NOI18N
        prePostPanel.add( profileCBLabel );
        profileCBLabel.setForeground( Color.black );
        profileCBLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        profileCBLabel.setBounds( 28, 20, 100, 24 );
		profileCBLabel.setVisible( false );
        profileCB.setMaximumRowCount( 7 );
		profileCB.setEnabled( false );
		prePostPanel.add( profileCB );
        profileCB.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        profileCB.setBounds( 140, 20, 240, 24 );
		profileCB.setVisible( false );
        undoButton.setToolTipText( LocalStrings.getString("TaskDialog.Button_Undo") ); // NOI18N
        prePostPanel.add( undoButton );
        undoButton.setBounds( 388, 20, 30, 24 );
		undoButton.setVisible( false);
		// Panel for expert call options; switchExpertMode hides it outside expert mode.
		argPanel.setBorder( argBorder );
        argPanel.setLayout( null );
        optionsPanel.add( argPanel );
        argPanel.setBounds( 141, 249, 434, 80 );
        argPanel.add( restoreOptions );
        restoreOptions.setBounds( 185, 42, 240, 20 );
        argPanel.add( backupOptions );
        backupOptions.setBounds( 185, 20, 240, 20 );
        restoreOptionsLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        restoreOptionsLabel.setText( LocalStrings.getString("TaskDialog.Label_Restore_options") ); // NOI18N
        argPanel.add( restoreOptionsLabel );
        restoreOptionsLabel.setForeground( Color.black );
        restoreOptionsLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        restoreOptionsLabel.setBounds( 22, 42, 150, 18 );
        backupOptionsLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        backupOptionsLabel.setText( LocalStrings.getString("TaskDialog.Label_Save_options") ); // NOI18N
        argPanel.add( backupOptionsLabel );
        backupOptionsLabel.setForeground( Color.black );
        backupOptionsLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        backupOptionsLabel.setBounds( 22, 20, 150, 18 );

		// panel Verschluesselung und Komprimierung
        cryptCompPanel.setLayout( null );
        // The third tab holds encryption above compression. switchFileSysPanel may hide the crypt
        // part and move compression up.
        tabbedPane.add( cryptCompPanel );
        cryptCompPanel.setBounds( 2, 27, 577, 336 );
		cryptCompPanel.setVisible( false );
        locationBitmap3.setBorderPainted( false );
        locationBitmap3.setActionCommand( "jbutton" );
        cryptCompPanel.add( locationBitmap3 );
        locationBitmap3.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        locationBitmap3.setBounds( 15, 52, 111, 230 );
        cryptPanel.setBorder( cryptBorder );
        cryptPanel.setLayout( null );
        cryptCompPanel.add( cryptPanel );
        cryptPanel.setBounds( 141, 34, 434, 209 );
        cryptLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        cryptLabel.setText( LocalStrings.getString("TaskDialog.Label_Encryption") ); // NOI18N
        cryptPanel.add( cryptLabel );
        cryptLabel.setForeground( Color.black );
        cryptLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        cryptLabel.setBounds( 10, 56, 150, 22 );
		cryptCB.setModel( cryptCBModel );
        cryptCB.setMaximumRowCount( 3 );
		cryptCB.setEnabled( false );
		cryptPanel.add( cryptCB );
        cryptCB.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        cryptCB.setBounds( 170, 56, 240, 22 );
        // Read-only field that only reports whether a keyword is stored.
        cryptKeyIsSet.setEditable( false );
        cryptKeyIsSet.setOpaque( false );
        cryptPanel.add( cryptKeyIsSet );
        cryptKeyIsSet.setBounds( 170, 83, 240, 20 );
        newCryptKey.setText(
        	LocalStrings.getString("TaskDialog.Button_Define_new_keyword") ); // NOI18N
        newCryptKey.setActionCommand( "neues Schl\u00fcsselwort vergeben" ); // NOI18N
		newCryptKey.setEnabled( false );
		cryptPanel.add( newCryptKey );
        newCryptKey.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        newCryptKey.setBounds( 170, 108, 240, 24 );
        cryptKeyLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        cryptKeyLabel.setText( LocalStrings.getString("TaskDialog.Label_New_keyword") ); // NOI18N
        cryptPanel.add( cryptKeyLabel );
        cryptKeyLabel.setForeground( Color.black );
        cryptKeyLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        cryptKeyLabel.setBounds( 10, 144, 150, 20 );
		// The entry and repeat fields for a new keyword stay hidden until newCryptKey is pressed,
		// and while hidden they are skipped by the keyword check in Apply_actionPerformed.
		cryptKeyLabel.setVisible( false );
        cryptKey.setEditable( false );
		cryptKey.setEnabled( false );
		cryptPanel.add( cryptKey );
        cryptKey.setBounds( 170, 144, 240, 20 );
		cryptKey.setVisible( false );
        repeatLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        repeatLabel.setText(
        	LocalStrings.getString("TaskDialog.Label_Repeat_keyword") ); // NOI18N
        cryptPanel.add( repeatLabel );
        repeatLabel.setForeground( Color.black );
        repeatLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        repeatLabel.setBounds( 10, 166, 150, 20 );
		repeatLabel.setVisible( false );
        repeat.setEditable( false );
		repeat.setEnabled( false );
		cryptPanel.add( repeat );
        repeat.setBounds( 170, 166, 240, 20 );
		repeat.setVisible( false );
        JLabel1.setHorizontalAlignment( SwingConstants.RIGHT );
        JLabel1.setText( LocalStrings.getString("TaskDialog.Label_Info") ); // NOI18N
        cryptPanel.add( JLabel1 );
        JLabel1.setForeground( Color.black );
        JLabel1.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        JLabel1.setBounds( 10, 83, 150, 20 );
        compPanel.setBorder( compressBorder );
        compPanel.setLayout( null );
        cryptCompPanel.add( compPanel );
        compPanel.setBounds( 141, 249, 434, 80 );
        compressLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        compressLabel.setText( LocalStrings.getString("TaskDialog.Label_Compression") ); // NOI18N
        compPanel.add( compressLabel );
        compressLabel.setForeground( Color.black );
        compressLabel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        compressLabel.setBounds( 10, 32, 150, 24 );
		compressCB.setModel( compressCBModel );
        compressCB.setMaximumRowCount( 2 );
		compressCB.setEnabled( false );
		compPanel.add( compressCB );
        compressCB.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        compressCB.setBounds( 170, 32, 240, 24 );
        
        // Task tabs:
        tabbedPane.setSelectedComponent( getTaskPanel( ) );
        
        // Title indexes follow the add order: the task panel, then the options panel, then the
        // crypt and compression panel.
        tabbedPane.setSelectedIndex( 0 );
        tabbedPane.setTitleAt( 0, LocalStrings.getString("TaskDialog.Pane_Task") ); // NOI18N
        tabbedPane.setTitleAt( 1, LocalStrings.getString("TaskDialog.Pane_Options1") ); // NOI18N
        tabbedPane.setTitleAt( 2, LocalStrings.getString("TaskDialog.Pane_Options2") ); // NOI18N
        
        // common buttons:
        buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 5 ) );
        getContentPane( ).add( buttonPanel );
        buttonPanel.setBounds( 9, 373, 583, 35 );

        OK.setText( LocalStrings.getString("TaskDialog.Button_Ok") ); // NOI18N
        OK.setActionCommand( "Ok" );	// NOI18N
        // OK, Apply and Delete stay disabled until run has loaded the data.
        OK.setEnabled( false );
        buttonPanel.add( OK );
        OK.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        OK.setBounds( 245, 5, 49, 25 );
        Apply.setText( LocalStrings.getString("TaskDialog.Button_Apply") ); // NOI18N
        Apply.setActionCommand( "\u00dcbernehmen" ); // NOI18N
        Apply.setEnabled( false );
        buttonPanel.add( Apply );
        Apply.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        Apply.setBounds( 299, 5, 107, 25 );
        Delete.setText( LocalStrings.getString("TaskDialog.Button_Delete") ); // NOI18N
        Delete.setActionCommand( "L\u00f6schen" ); // NOI18N
        Delete.setEnabled( false );
        buttonPanel.add( Delete );
        Delete.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        Delete.setBounds( 411, 5, 83, 25 );
        Cancel.setText( LocalStrings.getString("TaskDialog.Button_Cancel") ); // NOI18N
        Cancel.setActionCommand( "Abbruch" );	// NOI18N
        buttonPanel.add( Cancel );
        Cancel.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        Cancel.setBounds( 499, 5, 79, 25 );

		// Rahmen
        prePostBorder.setTitleColor( Color.black );
        prePostBorder.setTitleFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        prePostBorder.setTitle( LocalStrings.getString("TaskDialog.Border_Pre_Post") ); // NOI18N
        backupBorder.setTitleColor( Color.black );
        backupBorder.setTitleFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        backupBorder.setTitle( LocalStrings.getString("TaskDialog.Border_Backup") ); // NOI18N
        restoreBorder.setTitleColor( Color.black );
        restoreBorder.setTitleFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        restoreBorder.setTitle( LocalStrings.getString("TaskDialog.Border_Restore") ); // NOI18N
        argBorder.setTitleColor( Color.black );
        argBorder.setTitleFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        argBorder.setTitle(
        	LocalStrings.getString("TaskDialog.Border_Additional_call_arguments_expert_options") ); // NOI18N
        baseBorder.setTitleColor( Color.black );
        baseBorder.setTitleFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        baseBorder.setTitle( LocalStrings.getString("TaskDialog.Border_Properties") ); // NOI18N
        cryptBorder.setTitleColor( Color.black );
        cryptBorder.setTitleFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        cryptBorder.setTitle( LocalStrings.getString("TaskDialog.Border_Cryptography") ); // NOI18N
        compressBorder.setTitleColor( Color.black );
        compressBorder.setTitleFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        compressBorder.setTitle( LocalStrings.getString("TaskDialog.Border_Compression") ); // NOI18N
        
		// The crypt choices are none, Blowfish and AES, in that order. Index 0 makes 'none' the
		// default, and compression defaults to index 1, the NO entry.
		String [] tempString			= { NONE, BF64, AES256 };
		 cryptCBModel.setItems(tempString);
		String [] tempString1			= { YES, NO };
		compressCBModel.setItems(tempString1);
		compressCB.setSelectedIndex(1);
		cryptCB.setSelectedIndex(0);

		locationBitmap2.setIcon( imageIcon1 );	// added icon image.
		locationBitmap3.setIcon( imageIcon1 );
		undoButton.setIcon( undoIcon );	// added icon image.
		
		// Reuses the bounds saved for this dialog when Placer has them, else centers it.
		if ( ! Placer.retrieveBounds( this ) )
		{
			centerScreen( );
		}

        // One SymAction serves all buttons and tells them apart by the event source.
        SymAction lSymAction = new SymAction();
        Cancel.addActionListener( lSymAction );
        Delete.addActionListener( lSymAction );
        Apply.addActionListener( lSymAction );
        OK.addActionListener( lSymAction );        
     
        // add also key listeners
		SymKey aSymKey =  new SymKey(this);
        backupOptions.addKeyListener( aSymKey );
        restoreOptions.addKeyListener( aSymKey );
        getTaskTextField( ).addKeyListener( aSymKey );
        getExcludeTextField( ).addKeyListener( aSymKey );
        getKomment( ).addKeyListener( aSymKey );
        getSourceTextField( ).addKeyListener( aSymKey );
        SymWindow aSymWindow = new SymWindow( this );
        this.addWindowListener( aSymWindow );
        
        // Only the type combobox gets lSymItem here; run attaches it to the other controls after
        // filling.
        lSymItem = new SymItem(); // needed again later to decouple this
		getTypeCB( ).addItemListener( lSymItem );
		
        // aSymItem is active from construction, so the profile, crypt, compression and run
        // checkboxes already react while run fills the dialog.
        SymItem aSymItem = new SymItem( );
        profileCB.addItemListener( aSymItem );

        // buttons:
        undoButton.addActionListener( lSymAction );
        getCliBroButton( ).addActionListener(lSymAction);
        getCliBroExcludeButton( ).addActionListener(lSymAction);

        // crypt:

        compressCB.addItemListener( aSymItem );
        cryptCB.addItemListener( aSymItem );
        newCryptKey.addActionListener( lSymAction );

        // checkboxes:
        preExe1CBox.addItemListener( aSymItem );
        postExe1CBox.addItemListener( aSymItem );
        preExe2CBox.addItemListener( aSymItem );
        postExe2CBox.addItemListener( aSymItem );
        
        // common fields:
        cryptKey.addKeyListener( aSymKey );


		// The client name list draws each entry with the client icon.
		getClientNameCB( ).setRenderer( new ClientCBCellRenderer(this) );
    }
 


	/**
	 * Starts the loader thread only once; a second call while runner is set does nothing.
	 */
	public void start()
	{
		if (runner == null)
		{
			runner = new Thread( this );
			runner.start( );
			if (Trace.actLevel >= 7)
			{
				MessageView.trace(LocalStrings.getString("TaskDialog._runner_started")); // NOI18N
			}
		}
	}
 
	/**
	 * Clears the reference so a later start can create a new thread; the running thread is not
	 * interrupted.
	 */
	public void stop()
	{
		if (runner != null)
		{
			runner = null;
			if (Trace.actLevel >= 7)
			{
				MessageView.trace(LocalStrings.getString("TaskDialog._runner_stopped")); // NOI18N
			}
		}
	}

	/**
	 * Loads the data and then wires the listeners, on the thread created by start. The order
	 * matters. checkFeatures must set the crypt and compression flags before fillDialog reads
	 * them, and the handlers added after fillDialog do not see the selections made while filling.
	 */
	public void run()
	{
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );	// NOI18N
		
		// test for useEncryption/compression:
		checkFeatures( );
        
        // Decides whether backslashes are corrected at save time.
        checkDataHolding();

		fillComboboxes( );
		
		switchExpertMode( ); // evaluate *.ini for (non-)visibility of internal fields
		
		fillDialog( );
		// From here on, edits to these controls set the changed flag.
		getTaskCB( ).addItemListener( lSymItem );
		getClientNameCB( ).addItemListener( lSymItem );
		getTypeCB( ).addItemListener( lSymItem );
		profileCB.addItemListener( lSymItem );
		getFileSysCheckBox( ).addItemListener( lSymItem );
		getNfsMountCheckBox( ).addItemListener( lSymItem );
	 
		// post/pre changed events:
		preExe1CBox.addItemListener( lSymItem );
		postExe1CBox.addItemListener( lSymItem );
		backupAlwaysCBox.addItemListener( lSymItem );
		postAlways1CBox.addItemListener( lSymItem );
		preExe2CBox.addItemListener( lSymItem );
		postExe2CBox.addItemListener( lSymItem );
		restoreAlwaysCBox.addItemListener( lSymItem );
		postAlways2CBox.addItemListener( lSymItem );
        getClient_idCB( ).addItemListener( lSymItem );

		// Shows or hides the platform panels for the client now selected.
		switchFileSysPanel( );
		
		// Apply stays off until the caret listener below sees a task name that differs from the
		// loaded one.
		OK.setEnabled( true );
		Apply.setEnabled( false );
		Delete.setEnabled( true );
        getTaskCB( ).setEnabled( true );
		getClientNameCB( ).setEnabled( true );
        getClient_idCB( ).setEnabled( true );
		profileCB.setEnabled( true );
		getTypeCB( ).setEnabled( true );
		
		// Each caret move compares the typed name with the task's original name. Apply is on only
		// when they differ or when no original name is set.
		getTaskTextField().addCaretListener(new CaretListener() 
		{
			public void caretUpdate(CaretEvent e) 
			{
	            String oldTask = task.getOriginalTask();
                String newTask = getTaskTextField().getText();
	            if (oldTask != null && newTask != null && oldTask.equals(newTask) ) 
	            {
	                    Apply.setEnabled(false);
	            }
	            else
	            {
	                Apply.setEnabled(true);
	            }	            
			}
		});		
		setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );	// NOI18N
		repaint( );
	}

	/**
	 * Class constructor.
	 * Feeds info in from calling class
	 */
	public TaskDialog(	Frame parent, String sTitle, TabTree panel, LocalDBConns dbConnection, String grp_name )
	{
    	// Builds the widgets first, then stores the context. An empty title marks a new task:
    	// Delete stays off and isNewTask is set. The window title is the task text or the new-task
    	// text, then the group part, then the server name in brackets.
    	this(parent);	// construct structural content
    	
    	this.parent = parent;
        setDbConnection(dbConnection);
        this.grp_name = grp_name;
    	// and assign the rest:
        // construct a new window title:
        StringBuffer sb = new StringBuffer();
        if ( sTitle == "" )																			// NOI18N
        {
            sb.append(
            	LocalStrings.getString("TaskDialog._New_task") ); // NOI18N
            Delete.setEnabled( false );
            isNewTask						    = true;
        }
        else
        {
            sb.append(sTitle);
        }	
        if (grp_name != "")																			// NOI18N
        {
            sb.append(
            	LocalStrings.getString("TaskDialog._In_group") );	// NOI18N
            sb.append(grp_name);
            sb.append("'");	// NOI18N
        }
    	sb.append(
    		LocalStrings.getString("TaskDialog._Server") );			// NOI18N
        sb.append(dbConnection.getServerName());
        sb.append("]");	// NOI18N
        setTitle(sb.toString());
        // The title also becomes the given task name, which fillDialog and Apply_actionPerformed
        // use to tell a new task from an existing one.
        setGivenTaskName(sTitle);
        treePanel = panel;
	}

    public void setVisible(boolean b)
    {
        super.setVisible(b);
    }

	public  void centerScreen( )
	{
		// Centers by halving the free space. For a 1280x1024 screen and a 598x411 dialog the
		// origin is (341, 306), because integer division drops the half pixel.
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
					(dim.height - abounds.height) / 2);
		requestFocus();
	};

	/**
	 * Adds on Notify
	 * 
	 * @see java.awt.Component#addNotify()
	 */
	public void addNotify()
	{
		// Record size excl. Title and insets for adjustsize
		Dimension size = getSize();
		// Now add addNotify for correct size
		super.addNotify();

		// Only the first call grows the dialog; repeated calls leave its size alone.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of insets
		Insets insets = getInsets();
		// The size set in the constructor becomes the inner area. For example, 598x411 with insets
		// of 4 left, 4 right, 30 top and 4 bottom gives 606x445.
		setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );
	}
	
	// Used for addNotify check.
	boolean						frameSizeAdjusted	= false;

    /**
     * Widget fields are created with the instance and configured in the constructor.
     */
    JTabbedPane					tabbedPane		= new JTabbedPane();
    /**
     * Panel with the task, client, source, exclude, type and platform controls; the get accessors
     * further down all read from it.
     */
    TaskDialogTaskPanel			taskPanel		= new TaskDialogTaskPanel();

    JPanel						optionsPanel	= new JPanel();
    JButton						locationBitmap2	= new JButton();
    JPanel						prePostPanel	= new JPanel();
    JPanel						backupPanel		= new JPanel();
    JCheckBox					preExe1CBox			= new JCheckBox();
    JCheckBox					postExe1CBox		= new JCheckBox();
    JCheckBox					backupAlwaysCBox			= new JCheckBox();
    JCheckBox					postAlways1CBox	= new JCheckBox();
    JPanel						restorePanel	= new JPanel();
    JCheckBox					preExe2CBox			= new JCheckBox();
    JCheckBox					postExe2CBox		= new JCheckBox();
    JCheckBox					restoreAlwaysCBox			= new JCheckBox();
    JCheckBox					postAlways2CBox	= new JCheckBox();
    JLabel						profileCBLabel	= new JLabel();
    
    /**
     * Profile selector. Choosing any entry other than the please-select text loads that type's
     * template options.
     */
    TaskTypesComboBox			profileCB = new TaskTypesComboBox();
    JButton						undoButton		= new JButton();
    JPanel						argPanel		= new JPanel();
    JTextField					restoreOptions	= new JTextField();
    JTextField					backupOptions	= new JTextField();
    JLabel						restoreOptionsLabel	= new JLabel();
    JLabel						backupOptionsLabel	= new JLabel();

    JPanel						cryptCompPanel	= new JPanel();
    JButton						locationBitmap3	= new JButton();
    JPanel						cryptPanel		= new JPanel();
    JLabel						cryptLabel	= new JLabel();
    JComboBox					cryptCB		= new JComboBox();
    JTextField					cryptKeyIsSet	= new JTextField();
    JButton						newCryptKey	= new JButton();
    JLabel						cryptKeyLabel	= new JLabel();
    JPasswordField				cryptKey	= new JPasswordField();
    JLabel						repeatLabel	= new JLabel();
    JPasswordField				repeat		= new JPasswordField();
    JLabel						JLabel1			= new JLabel();
    
    JPanel						compPanel	= new JPanel();
    JLabel						compressLabel	= new JLabel();
    JComboBox					compressCB	= new JComboBox();

    /**
     * Task names known to the database. Apply_actionPerformed refuses names already in it and adds
     * each saved name.
     */
    StringComboBoxModel			taskCBModel		= new StringComboBoxModel( );
    StringComboBoxModel			clientCBModel		= new StringComboBoxModel( );
    StringComboBoxModel			client_idCBModel		= new StringComboBoxModel( );
    
    JPanel						buttonPanel		= new JPanel();
    JButton						OK				= new JButton();
    JButton						Apply			= new JButton();
    JButton						Delete			= new JButton();
    JCancelButton				Cancel			= new JCancelButton();
    TitledBorder				prePostBorder		= new TitledBorder();
    TitledBorder				backupBorder		= new TitledBorder();
    TitledBorder				restoreBorder		= new TitledBorder();
    TitledBorder				argBorder	= new TitledBorder();
    TitledBorder				baseBorder		= new TitledBorder();
    TitledBorder				cryptBorder		= new TitledBorder();
    TitledBorder				compressBorder	= new TitledBorder();
    StringComboBoxModel			cryptCBModel		= new StringComboBoxModel( );
    StringComboBoxModel			compressCBModel		= new StringComboBoxModel( );

    private ImageIcon			imageIcon1		= new ImageIcon( ImageIcons.getImage("taskdialog") );
    private ImageIcon			undoIcon		= new ImageIcon(ImageIcons.getImage("undo"));	// added icon image
    private ImageIcon			clientIcon		= new ImageIcon( ImageIcons.getImage("client") );

	/**
	 * Turns on compression, encryption and BSR, and their controls, without any check; the flags
	 * then gate loading and saving.
	 */
	void checkFeatures( )
	{
		useCompression				= true;
		compressCB.setEnabled( true );
		useEncryption				= true;
		cryptCB.setEnabled( true );
		cryptKey.setEnabled( true );
		repeat.setEnabled( true );
		cryptKey.setEditable( true );
		repeat.setEditable( true );
		
        useBsr                          = true;   // always active here.
	}

    /**
     * Reads gv_db_type from the Params section through CajoIniAccess. Only a case-insensitive
     * 'postgres' sets the flag, and a nonzero internal error leaves it false.
     */
    void checkDataHolding(){
       
        IniService remoteIni = new CajoIniAccess(getDbConnection());
        if(remoteIni.getInternalError()==0)
        {
            String dbType = remoteIni.get("Params","gv_db_type");  // NOI18N

            if("postgres".equalsIgnoreCase(dbType)) // NOI18N
            {
                setStoredInPostgresDB(true);
            }
        }
    }

	/**
	 * Fills the task, client name and client id models with one query each. The client-name
	 * handler copies the selected index from one list to the other, so these two lists must be in
	 * the same order.
	 */
	void fillComboboxes()
	{		
		String [] tasks					= getDataAccess().getTasksFromTasks();
		
		taskCBModel.setItems (tasks);

        String[] names = getDataAccess().getNamesFromClients();
        
        clientCBModel.setItems(names);
        
        String[] ids = getDataAccess().getIdsFromClients();
        
        client_idCBModel.setItems(ids);
				
		((StringComboBoxModel)profileCB.getModel( )).insertElementAt( 
				LocalStrings.getString("TaskDialog.ComboBox_Please_select"), 0 ); // NOI18N
		// Index 0 of profileCB holds the please-select text, which the profile handler ignores.
		profileCB.setSelectedIndex( 0 );
	}
	
	void switchExpertMode()
	{
		// Only the exact value '0' for expertOpt hides the call-argument and file-system panels
		// and disables the four restore pre/post boxes. A missing entry or any other value leaves
		// these controls active.
		String callArg					= SmIniHandler.readInit( "SESAM options", "expertOpt" );	// NOI18N
		if ( null != callArg )
			if ( callArg.equals( "0" ) )
			{
				// means NOT in expert mode...
				argPanel.setVisible( false );			// hide parameter entry panel
				getFileSysPanel( ).setVisible( false );
				preExe2CBox.setEnabled(false);
				postExe2CBox.setEnabled(false);
				restoreAlwaysCBox.setEnabled(false);
				postAlways2CBox.setEnabled(false);
			}
	}
	
	void fillDialog()
	{
		// An empty given name means a new task; any other name is loaded from the database.
		if ( 0 == getGivenTaskName().length( ) )
		{
			fillDialogforNewTask( );

		}
		else
		{
			fillDialogforExistingTask( );
		}
	}
	/**
	 * "new task" means new defaults from client defaults
	 */
	private void fillDialogforNewTask()
	{
        String clientID = "";	// NOI18N
        // With a group, the first client is preselected. Otherwise the icon value of the selected
        // tree node is taken as the client id and its name is looked up.
        if(grp_name != ""){		// NOI18N
            getClientNameCB( ).setSelectedIndex(0);
            getClient_idCB( ).setSelectedIndex(0);
        }else{

            clientID = treePanel.getSelectionPathNode().getIconValue();
            String name = getDataAccess().getNameFromClient(clientID);

            if(name != null)
            {
                getClientNameCB().setSelectedItem(name);
            }
            getClient_idCB().setSelectedItem(treePanel.getSelectionPathNode().getIconValue());
        }
		// get comboboxes 'too specific' for new task: fill from tree node:
		getTypeCB().fillModel(getDbConnection(), (String)getClientNameCB( ).getSelectedItem( ));
		// Type and profile lists depend on the chosen client, so they are filled after the client
		// is set; both then start at the Path entry.
		profileCB.fillModel(getDbConnection(), (String)getClientNameCB( ).getSelectedItem( ));
		getTypeCB( ).setSelectedItem( LocalStrings.getString("TaskDialog.ComboBox_Path") );
		profileCB.setSelectedItem( LocalStrings.getString("TaskDialog.ComboBox_Path") );

		// set cursor to task name field 
		getTaskTextField( ).requestFocus( );
		
	}

	/**
	 * getting task data from database to display.
	 * 
	 */
	private void fillDialogforExistingTask( )
	{
		String clientID	= "";	// NOI18N

		// A missing record leaves a fresh Task and an empty dialog, and the method returns before
		// any field is set.
		task = getDataAccess( ).getTask( getGivenTaskName( ) );
		if ( task == null )
		{
			task = new Task( );
			return;
		}
		String name = "";
        
		if ( task != null )
		{
			clientID	= task.getClientId( );
           name	= getDataAccess( ).getNameFromClient( clientID );
		}
	
        
		clientID = null;

		// get remaining items:
		getTaskTextField( ).setText( task.getTask( ) );
		
		clientID	= task.getClientId( );
        
        // Id first, then name. The name handler is not attached yet, so selecting the name does
        // not change the id selection.
        getClient_idCB( ).setSelectedItem( clientID );
        getClientNameCB( ).setSelectedItem( name );

		getSourceTextField( ).setText( task.getSource( ) );
		getExcludeTextField( ).setText( task.getExclude( ) );
		getKomment( ).setText( task.getComment( ) );
		
		// The type lists depend on the client, so they are refilled after the client is selected.
		getTypeCB().fillModel(getDbConnection(), (String)getClientNameCB( ).getSelectedItem( ));
		profileCB.fillModel(getDbConnection(), (String)getClientNameCB( ).getSelectedItem( ));

		String taskTyp = task.getBackupType( );
		if ( ( null == taskTyp ) || ( "" == taskTyp ) )	// NOI18N
		{
			// A missing backup type falls back to Path.
			taskTyp				= "Path";	// NOI18N
			if (Trace.actLevel >= 7)
			{
				MessageView.trace("TaskDialog: recovering backup_type 'Path'."); // NOI18N
			}
		}
		// set task Type combo:
		getTypeCB( ).setSelectedItem( taskTyp );
		
		// The buffers keep the loaded values for the undo button.
		backupOptionsBuffer = task.getBackupOptions( );
		backupOptions.setText( backupOptionsBuffer );

        restoreOptionsBuffer = task.getRestoreOptions( );
		restoreOptions.setText( restoreOptionsBuffer );

 		prePostBuffer = task.getPrepost( );
		if ( ( null == prePostBuffer ) || ( "" == prePostBuffer ) )	// NOI18N
		{
			// Missing prepost data becomes 'nnnn' and marks the dialog changed, so the default is
			// written on the next save.
			prePostBuffer = "nnnn";	// NOI18N
			setChanged( true );
			if (Trace.actLevel >= 7)
			{
				MessageView.trace("TaskDialog: recovering prepost 'nnnn'."); // NOI18N
			}
		}				

		rPrePostBuffer	= task.getRPrepost( );
		if ( ( null == rPrePostBuffer ) || ( "" == rPrePostBuffer ) )	// NOI18N
		{
			rPrePostBuffer = "nnnn"; // NOI18N
			setChanged( true );
			if (Trace.actLevel >= 7)
			{
				MessageView.trace("TaskDialog: recovering r_prepost 'nnnn'."); // NOI18N
			}
		}
		
		isNfsMount						= false;

		String sNfsMount				= task.getNfsMount( );
		// Only 'y' or 'Y' sets the flag; null or any other value leaves it false.
		if ( ( null != sNfsMount ) && ( sNfsMount.equalsIgnoreCase( "y" ) ) )	// NOI18N
		{
			// user may decide again
			isNfsMount					= true;
		}
		getNfsMountCheckBox( ).setSelected( isNfsMount );
		
		isFilesystem					= false;
		
		String sFilesystem				= task.getFilesystem( );
		if ( ( null != sFilesystem ) && ( sFilesystem.equalsIgnoreCase( "y" ) ) )	// NOI18N
		{
			// user may decide again
			isFilesystem				= true;
		}
		getFileSysCheckBox( ).setSelected( isFilesystem );
		
		// Hier nun Dekodieren
		if (useEncryption == true)
		{
			// Flags '1' and 'b' both select Blowfish, and 'a' selects AES. Any other non-null flag
			// only reports that no keyword is set, and a null flag changes nothing. A stored
			// keyword is decrypted with ky into the still hidden keyword field.
			String cryptFlagEntry		= task.getCryptFlag( );
			if ( null != cryptFlagEntry )
			{
				if ( ( cryptFlagEntry.equals( "1" ) ) || ( cryptFlagEntry.equals( "b" ) ) )	// NOI18N
				{
					cryptCB.setSelectedItem( BF64 );	// Blowfish
					String data = task.getCryptKey( );
					if ( ( data != null ) && ( data.length( ) > 0 ) )
					{
						cryptKeyIsSet.setText(
							LocalStrings.getString("TaskDialog.Textfield_A_keyword_is_set") ); // NOI18N
						// Each use builds its own BlowfishEasy from ky and destroys it after the
						// single call.
						BlowfishEasy bfe = new BlowfishEasy(ky);
						String source = bfe.decryptString(data);
						cryptKey.setText(source);
						bfe.destroy();
					}
				}
				else if ( cryptFlagEntry.equals( "a" ) )
				{
					cryptCB.setSelectedItem( AES256 );
					String data = task.getCryptKey( );
					if ( ( data != null ) && ( data.length( ) > 0 ) )
					{
						cryptKeyIsSet.setText(
							LocalStrings.getString("TaskDialog.Textfield_A_keyword_is_set")); // NOI18N
						BlowfishEasy bfe = new BlowfishEasy(ky);
						String source = bfe.decryptString(data);
						cryptKey.setText(source);
						bfe.destroy();
					}
				}
				else
				{
					cryptKeyIsSet.setText(
						LocalStrings.getString("TaskDialog.Textfield_No_keyword_set") ); // NOI18N
				}
			}	
		}
		
		if ( useCompression == true )
		{
			String compressFlagEntry	= task.getCompressFlag( );
			// Only '1' selects YES; otherwise the constructor's default of NO at index 1 stays.
			if ( ( null != compressFlagEntry ) && ( compressFlagEntry.equals( "1" ) ) )	// NOI18N
			{
				compressCB.setSelectedIndex( 0 );
			}
		}
		
        if( useBsr == true )
        {
            String bsrFlagEntry     = task.getBsrFlag( );
            
            // Flags '1', '2' and '3' select the minimal, volume and full-local-system radio
            // buttons and show the BSR options. Any other value leaves the BSR box as it is.
            if ( ( null != bsrFlagEntry ) && ( bsrFlagEntry.equals( "1" ) ||
                    										bsrFlagEntry.equals( "2" ) ||
                    										bsrFlagEntry.equals( "3" ) ) )
            {
                getBsrCheckBox().setSelected( true );
                getPanelBsrOptions().setVisible( true );
                
                if ( bsrFlagEntry.equals( "1" ) )	// NOI18N
                {
                    getRbSystemMinimalBackup().setSelected( true );
                }
                else if ( bsrFlagEntry.equals( "2" ) )	// NOI18N
                {
                    getRbSystemVolumeBackup().setSelected( true );
                }
                else if ( bsrFlagEntry.equals( "3" ) )	// NOI18N
                {
                    getRbFullLocalSystem().setSelected( true );
                }
            }
        }
		
		// set "original" vars:
		transferBuffersToCheckBoxes( );
		// The filtered name becomes the original name that the caret listener compares with.
		String originalTask = StringControl.standardStringFilter(getTaskTextField().getText());
		task.setOriginalTask(originalTask);

		Delete.setEnabled( true );
		Cancel.requestFocus( );
	}
		
    /**
     * Copies a task type's default call options and pre/post strings into the fields. The undo
     * buffers keep the task's loaded values, so undo returns to those, not to the template. A null
     * type changes nothing.
     */
    void getTemplate(String backupType)
    {
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );	// NOI18N
        TaskType taskType = getDataAccess().getTaskType(backupType);

        if(taskType != null){
            backupOptions.setText(taskType.getBackupOptions());
            restoreOptions.setText(taskType.getRestoreOptions());

            transferStringsToCheckboxes(taskType.getPrepost(), taskType.getRPrepost());
		}
		
		setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );	// NOI18N
    }
    
    /**
     * Routes button clicks by source. Apply goes through doCreateNewAction and saves the data as a
     * new task. OK calls Apply_actionPerformed with the given name kept, so an existing task is
     * updated.
     */
    class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed( java.awt.event.ActionEvent event )
		{
			Object object = event.getSource( );
			if ( object == Cancel )
			{
				Cancel_actionPerformed( event );
			}
			else if ( object == Delete )
			{
				Delete_actionPerformed( event );
			}
			else if ( object == Apply )
			{
				doCreateNewAction( );
			}
			else if ( object == OK )
			{
				OK_actionPerformed( event );
			}
			else if ( object == undoButton )
			{
				undoButton_actionPerformed( event );
			}
			else if ( object == getCliBroButton( ) )
			{
				cliBroButton_actionPerformed( event );
			}
			else if ( object == getCliBroExcludeButton( ) )
			{
				cliBroExcludeButton_actionPerformed( event );
			}
			else if ( object == newCryptKey )
			{
				newCryptKey_actionPerformed( event );
			}
		}
	}

	void Cancel_actionPerformed( java.awt.event.ActionEvent event )
	{
		// Closes without saving and keeps the window bounds for next time.
		Placer.saveBounds( this );
		dispose( );
	}

	void Delete_actionPerformed( java.awt.event.ActionEvent event )
	{
		// Only a task the dialog was opened for can be deleted. References are checked in order
		// (group relations, restore users, task events), and the first count above zero ends the
		// checks. A referenced task is handed to TaskDelDialog instead of being deleted here.
		if ( 0 == getGivenTaskName( ).length( ) )
			return;

		boolean references				= false;

		int count						= 0;
		
		count							= getDataAccess().getTaskGroupRelationsCountByTask(getGivenTaskName( ));

		// check (other) relations by function call:
	  	if ( count > 0 )
	  		references					= true;
		
		if ( ! references )
		{
			count						= getDataAccess().getRestoreUsersCount(getGivenTaskName( ));

		  	if ( count > 0 )
		  		references				= true;
		}

		if ( ! references )
		{
			count						= getDataAccess().getTaskEventsCount(getGivenTaskName( ));

		  	if ( count > 0 )
		  		references				= true;
		}
	  	
	  	if ( references )
        {
    //    	Meldung und Abfrage
        	TaskDelDialog taskDelDlg = new TaskDelDialog( parent, getGivenTaskName( ), getDbConnection( ) );
        	
            taskDelDlg.show( ); // will be blocked from here until disposed
        }
        else
        {
		    String string1				=
		    					LocalStrings.getString("TaskDialog._Yes"); // NOI18N
			String string2				= LocalStrings.getString("TaskDialog._No"); // NOI18N
			Object[] options			= { string1, string2 };
	  	
		    // No is the default button. Yes is option 0 because the options array lists it first.
		    int optionValue				= JOptionPane.showOptionDialog( 
		    		this,
		    		LocalStrings.getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task"), // NOI18N
		    		LocalStrings.getString("TaskDialog.Dialog_Delete_Task"), // NOI18N
		    		JOptionPane.YES_NO_OPTION,
		    		JOptionPane.QUESTION_MESSAGE,
		    		null,
		    		options,
		    		string2
		    		);

        	if ( optionValue == 0 )
        	{
        		// On success the tree node is removed, and a clipped entry under clippedTask_ plus
        		// the server name is dropped when it holds this task. The dialog closes whether or
        		// not the delete succeeded.
        		boolean success			= getDataAccess().deleteTask(getGivenTaskName( ));
				if ( success )
				{
					// also update tree
					treePanel.removeCurrentNode( );
					
			        // clear clipped tasks if its contents shall be deleted now:
					if (getGivenTaskName( )
						.equals(Globals.getClipped(new StringBuffer()
									.append("clippedTask_")		// NOI18N
									.append(getDbConnection().getServerName())
								.toString())))
			        {
			        	Globals.removeClipped(new StringBuffer()
			        									.append("clippedTask_")	// NOI18N
			        									.append(getDbConnection().getServerName()).toString());
			        }
					
				}
				doDisposeAction( );
        	}
        }
	}
	
	/**
	 * Closes after saving the window bounds, as Cancel does.
	 */
	private void doDisposeAction( )
	{
		Placer.saveBounds( this );
		dispose( );
	}
	
	/**
	 * Clears the given name so Apply_actionPerformed inserts the data as a new task, even when the
	 * dialog was opened for an existing one.
	 */
	private void doCreateNewAction( )
	{
		// call "create"
		setGivenTaskName( "" );
		Apply_actionPerformed( null );
	}
	/**
	 * @param event
	 * @return	indicates if data were really resolved
	 */
	public boolean  Apply_actionPerformed( java.awt.event.ActionEvent event )
	{
		// bail out if no changes are pending
		if ( ! isChanged( ) )
			return true;
		
		// The keyword checks run only while the entry fields are shown and enabled. The keyword
		// must be non-blank and repeat must match it exactly. Passing only updates the status text
		// here; the key itself is stored further down.
		if ( cryptKey.isVisible( ) && cryptKey.isEnabled( ) )
		{	
			if ( cryptKey.getText( ).trim( ).length( ) < 1 )
			{
				showCryptKeyMessage();
				return false;
			}
			if ( repeat.getText( ).length( ) < 1 )
			{
				showRepeatMessage();
				return false;
			}
			if ( ! repeat.getText().equals( cryptKey.getText( ) ) )
			{
				showEqualKeyMessage();
				return false;
			}			
			cryptKeyIsSet.setText( 
					LocalStrings.getString("TaskDialog.Textfield_Keyword_is_set") ); // NOI18N
		}
		
		// The length limits are checked before the blank-name check, so a 40-character name gets
		// the too-long message first.
		if ( getTaskTextField().getText().length( ) > MAX_TASK_LENGTH )
		{
			showLenTaskTextFieldMessage();
			return false;			
		}
		if ( getSourceTextField().getText().length( ) > MAX_SOURCE_LENGTH )
		{
			showLenSourceMessage();
			return false;			
		}
		if ( getExcludeTextField().getText().length( ) > MAX_EXCLUDE_LIST_LENGTH )
		{
			showLenExcludeMessage();
			return false;			
		}
		if ( getTaskTextField( ).getText( ).trim( ).length( ) == 0 )
		{
			showEmptyTaskTextFieldMessage( );
			return false;			
		}

		// check for vgpath=None in source:
		if ( sourceContainsVgPathNone( ) )
		{
			// The user may still continue after the warning; only Yes goes on.
			boolean result = showVgPathNoneMessage( );
			if ( result == false )
				return false;			
		}

		// Java binds && before ||, so the save goes ahead when an existing task keeps its name, or
		// when the typed name is not in taskCBModel. Opened for 'daily' and renamed to an unused
		// 'weekly': the second part is true and the task is saved. Renamed to an existing
		// 'monthly': both parts are false and the already-in-use message appears.
		if ( getGivenTaskName( ).length( ) != 0 &&
			   getGivenTaskName( ).equals( getTaskTextField( ).getText( ) ) ||
			   !taskCBModel.contains( getTaskTextField( ).getText( ) ) )
		{
			// A client must be chosen; an index below 0 means no selection.
			if ( getClientNameCB( ).getSelectedIndex( ) < 0 )
			{
				showSelectAClientMessage( );
				return false;
			}
			// The name goes through StringControl.standardStringFilter before it enters the
			// record.
			String taskName = StringControl.standardStringFilter(getTaskTextField( ).getText( ));
			task.setTask( taskName );
			task.setClientId( (String)getClient_idCB( ).getSelectedItem( ) );
			String sourceText = getSourceTextField( ).getText( );

			// replace single quotes by double quotes
			sourceText = sourceText.replace('\'', '"');

			// On Postgres the source is read again from the field, trimmed and passed through
			// BackslashCorrector.
			if (isStoredInPostgresDB())
            {
                // replaces all occurrences of '\' with '\\' in a string:

                sourceText = BackslashCorrector.getCorrectedString(getSourceTextField().getText().trim());
            }
			task.setSource( sourceText );

			task.setBackupType( (String)getTypeCB().getSelectedItem( ) );
			
			String exclude = getExcludeTextField( ).getText( ).trim( );
            if (isStoredInPostgresDB())
            {
                // replaces all occurrences of '\' with '\\' in a string:

                exclude = BackslashCorrector.getCorrectedString(getExcludeTextField().getText().trim());
            }
			// Empty optional fields are stored as the literal text 'null', not as a Java null.
			if ( exclude.length( ) == 0 )
				exclude = "null";	// NOI18N
			task.setExclude( exclude );
			String komment = getKomment( ).getText( ).trim( );
			if ( komment.length( ) == 0 )
				komment = "null";	// NOI18N
			task.setComment( komment );
			
			String bOptions = backupOptions.getText( ).trim( );
			if ( bOptions.length( ) == 0 )
				bOptions = "null";	// NOI18N
			task.setBackupOptions( bOptions );
			String rOptions = restoreOptions.getText( ).trim( );
			if ( rOptions.length( ) == 0 )
				rOptions = "null";	// NOI18N
			task.setRestoreOptions( rOptions );
		
			// The pre/post strings are rebuilt from the checkboxes. For example, pre and post
			// checked with neither always box gives 'ynyn'.
			String prepost = prePostCheckboxesToString( ).trim( );
			if ( prepost.length( ) == 0 )
				prepost = "nnnn";	// NOI18N
			task.setPrepost( prepost );
			
			String rprepost = rPrePostCheckboxesToString( ).trim( );
			if ( rprepost.length( ) == 0 )
				rprepost = "nnnn";	// NOI18N
			task.setRPrepost( rprepost );

			// Checkbox states are written as 'y' or 'n'.
			if ( getNfsMountCheckBox( ).isSelected( ) )
			{
				task.setNfsMount( "y" );	// NOI18N
			}
			else
			{
				task.setNfsMount( "n" );	// NOI18N
			}

			if ( getFileSysCheckBox( ).isSelected( ) )
			{
				task.setFilesystem( "y" );	// NOI18N
			}
			else
			{
				task.setFilesystem( "n" );	// NOI18N
			}
			
			if ( useEncryption == true )
			{
				// The flag follows the selected label: AES256 gives 'a', BF64 gives 'b', and none
				// gives '0'. The keyword field is encrypted with ky and stored every time, so an
				// unchanged hidden field saves the key that was loaded again.
				if (cryptCB.getSelectedItem().equals(YES))	
					task.setCryptFlag( "1" );	// NOI18N
				else if (cryptCB.getSelectedItem().equals(BF64))	
					task.setCryptFlag( "b" );	// NOI18N
                else if (cryptCB.getSelectedItem().equals(AES256))	
					task.setCryptFlag( "a" );	// NOI18N
				else 
					task.setCryptFlag( "0" );	// NOI18N
							
				String source = cryptKey.getText( ).trim( );

				BlowfishEasy bfe = new BlowfishEasy(ky);
                String data = bfe.encryptString(source);
                bfe.destroy();
                
				task.setCryptKey( data );
			}
		
			if ( useCompression == true )
			{
				// Only YES stores '1'.
				if ( compressCB.getSelectedItem().equals(YES) )
					task.setCompressFlag( "1" );	// NOI18N
				else
					task.setCompressFlag( "0" );	// NOI18N
			}
		
            if( useBsr )
            {
	            // BSR flag: '3' for full local system, '2' for volume, '1' for the remaining
	            // choice, and '0' when the box is off.
	            if ( getBsrCheckBox( ).isSelected( ) )
	            {
	                if ( getRbFullLocalSystem( ).isSelected( ) )
                {
                		task.setBsrFlag( "3" );	// NOI18N
                }
                else if ( getRbSystemVolumeBackup( ).isSelected( ) )
                {
                		task.setBsrFlag( "2" );	// NOI18N
                }
                else
                {
                		task.setBsrFlag( "1" );	// NOI18N
                }
	            }
	            else
	            {
	            	task.setBsrFlag( "0" );	// NOI18N
	            }   	
            }


			// An empty given name means insert. doInsert sets the name only on success, so a name
			// still empty afterwards means the insert failed.
			if (getGivenTaskName( ).length( ) == 0)
			{
				doInsert();
				if (getGivenTaskName( ).length( ) == 0)
					return false;
			}
			else
			{
				doUpdate();
			}

			// The saved name joins the known tasks, so saving it again as a new task is refused.
			taskCBModel.addElement(getTaskTextField().getText( ));
		
			// clip the inserted task.
			String key = 
				new StringBuffer().append("clippedBTask_").append(getDbConnection().getServerName()).toString(); // NOI18N
			// The saved name is clipped under clippedBTask_ plus the server name.
			String task		= StringControl.standardStringFilter(getTaskTextField().getText());
			Globals.clip(key , task);
			
			// Apply turns off and the dirty flag clears until the next edit.
			Apply.setEnabled( false );
			setChanged( false );
		}
		else
		{
			showAlreadyInUseMessage();
			return false;
		}
		return true;
	}

	private boolean showVgPathNoneMessage() 
	{
		String yes						= LocalStrings.getString("TaskDialog._Yes"); // NOI18N
		String no						= LocalStrings.getString("TaskDialog._No"); // NOI18N

		// No is the default. No or closing the box returns false.
		int reply = JOptionPane.showOptionDialog(
				this,
				LocalStrings.getString("TaskDialog.No_online_backup_possible"), // NOI18N
				LocalStrings.getString("TaskDialog.Go_on"), // NOI18N
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				new Object[]{yes, no},
				no
				);
		if(reply == JOptionPane.NO_OPTION || reply == JOptionPane.CLOSED_OPTION ) 
		return false;

		return true;
	}

	/**
	 *	scans the source text field for vgpath=None
	 */
	private boolean sourceContainsVgPathNone() 
	{
		// scan text field
		String input = getSourceTextField( ).getText( );
		
		// Matches vgpath, any spaces, '=', any spaces, then None with an upper- or lower-case N,
		// anywhere in the text. 'vgpath = None' and 'x;vgpath=none' match; 'VGPATH=None' does not,
		// because vgpath is case-sensitive.
		String pattern = "vgpath {0,}= {0,}[N|n]one";		// NOI18N
		
		Pattern p = Pattern.compile(pattern);
		
		Matcher m = p.matcher(input);
		
		boolean found = m.find();
		
		return found;
	}		

	private void doUpdate() 
	{
		String oldTask = getGivenTaskName( );
		String newTask = getTaskTextField().getText(); 
        // Writes the record with one transaction call. On success the saved name becomes the
        // original name and the tree node is renamed if the name changed; a failure leaves both as
        // they were.
        boolean success = getDataAccess().updateTaskTransaction(task);
		
		if (success == true)
        {
	                task.setOriginalTask(task.getTask());
				
			// modify the tree's node, if changed
		if ( ! oldTask.equals( newTask ) )
        {
			treePanel.modifyCurrentNode( newTask, false );
		}
		}
	}

	private void doInsert() 
	{
        // Stops on failure and leaves the given name empty. On success a group relation is added
        // when a group was given, the given name becomes the filtered name, and a task node is
        // added under the selected node, or under its parent if the selected node is itself a
        // task.
        boolean success = getDataAccess().insertTask(task);
		if ( ! success )
			return;


		// add this task to the group relation:
		String taskName = StringControl.standardStringFilter(getTaskTextField().getText());

		if (grp_name != ""){		// NOI18N
			
				TaskGroupRelation taskGroupRelation = new TaskGroupRelation();
				taskGroupRelation.setGrpName(grp_name);
				taskGroupRelation.setTask(taskName);
				success = getDataAccess().insertTaskGroupRelation(taskGroupRelation);
			
		}

		setGivenTaskName(taskName);

		// add the title to the tree below the selected node:
		IconNode parent = treePanel.getSelectionPathNode( );
		Object child = getGivenTaskName( );
		String icon = "task";	// NOI18N
		String value = getGivenTaskName( );
		
		// check if parent is a task display node (greater than task level):
		if ( parent.getIconName().equals( "task" ) )	// NOI18N
			{
			parent = (IconNode)parent.getParent( ); // assign task's parent
		}
		
		IconNode newNode = treePanel.addObject( parent, child, icon, value );
		// set selection
		treePanel.setSelectionRowForNode( newNode );
		treePanel.repaint( );
		}
		
	private void showSelectAClientMessage() 
	{
		// Shown when no client is selected; the message includes the typed task name.
		JOptionPane.showMessageDialog(
					this, 
					new StringBuffer()
								.append(
									LocalStrings.getString(
										"TaskDialog.Dialog_Please_select_a_client_for")) // NOI18N
								.append(
									LocalStrings.getString(
										"TaskDialog.Dialog_New_task_")) // NOI18N
								.append(getTaskTextField( ).getText( ))
								.append(
									LocalStrings.getString(
										"TaskDialog.Dialog_off")) // NOI18N
				.toString(),
				LocalStrings.getString("TaskDialog.Dialog_New_Task"), // NOI18N
				JOptionPane.ERROR_MESSAGE);
		}

	private void showAlreadyInUseMessage() 
	{
		// Shown when the typed name is already in taskCBModel.
		JOptionPane.showMessageDialog(
				this, 
				new StringBuffer()
							.append(
								LocalStrings.getString(
									"TaskDialog.Dialog_The_task_name")) // NOI18N
							.append(getTaskTextField( ).getText( ))
							.append(
								LocalStrings.getString(
									"TaskDialog.Dialog_Is_already_in_use")) // NOI18N
				.toString(),
				LocalStrings.getString("TaskDialog.Dialog_New_task"), // NOI18N
				JOptionPane.ERROR_MESSAGE);
	}

	private void showEmptyTaskTextFieldMessage() 
	{
		JOptionPane.showMessageDialog(
			this, 
			new StringBuffer()
						.append(
							LocalStrings.getString(
								"TaskDialog.Dialog_Please_type_a")) // NOI18N
						.append(
							LocalStrings.getString(
								"TaskDialog.Dialog_Task_name")) // NOI18N
				.toString(),
			LocalStrings.getString("TaskDialog.Dialog_New_task"), // NOI18N
			JOptionPane.ERROR_MESSAGE);
    
		// Focus is requested through invokeLater, so it runs after the current event has been
		// handled and the message box is gone.
		SwingUtilities.invokeLater( new Runnable( ) 
		{
			public void run( )
			{
				getTaskTextField( ).requestFocus( );
			}
		});
	}

	private void showLenSourceMessage() 
	{
		// The message ends with the source limit of 254.
		JOptionPane.showMessageDialog(
				this, 
				new StringBuffer()
							.append(
								LocalStrings.getString(
									"TaskDialog.Dialog_too_many_source")) // NOI18N
							.append(
								LocalStrings.getString(
									"TaskDialog.Dialog_max")) // NOI18N
							.append(
								MAX_SOURCE_LENGTH)
				.toString(),
				LocalStrings.getString("TaskDialog.Dialog_New_task"), // NOI18N
				JOptionPane.ERROR_MESSAGE);
    
		SwingUtilities.invokeLater( new Runnable( ) 
		{
			public void run( )
			{
				getSourceTextField( ).requestFocus( );
			}
		});
	}

	private void showLenExcludeMessage() 
	{
		// The message ends with the exclude limit of 254.
		JOptionPane.showMessageDialog(
				this, 
				new StringBuffer()
							.append(
								LocalStrings.getString(
									"TaskDialog.Dialog_too_many_exclude")) // NOI18N
							.append(
								LocalStrings.getString(
									"TaskDialog.Dialog_max")) // NOI18N
							.append(
									MAX_EXCLUDE_LIST_LENGTH)
				.toString(),
				LocalStrings.getString("TaskDialog.Dialog_New_task"), // NOI18N
				JOptionPane.ERROR_MESSAGE);
    
		SwingUtilities.invokeLater( new Runnable( ) 
		{
			public void run( )
			{
				getExcludeTextField( ).requestFocus( );
			}
		});
	}
	private void showLenTaskTextFieldMessage() 
	{
		// The message ends with the name limit of 32; focus then returns to the name field.
		JOptionPane.showMessageDialog(
				this, 
				new StringBuffer()
							.append(
								LocalStrings.getString(
									"TaskDialog.Dialog_too_many")) // NOI18N
							.append(
								LocalStrings.getString(
									"TaskDialog.Dialog_max")) // NOI18N
							.append(
								MAX_TASK_LENGTH)
				.toString(),
				LocalStrings.getString("TaskDialog.Dialog_New_task"), // NOI18N
				JOptionPane.ERROR_MESSAGE);
    
		SwingUtilities.invokeLater( new Runnable( ) 
		{
			public void run( )
			{
				getTaskTextField( ).requestFocus( );
			}
		});
	}

	private void showEqualKeyMessage() 
	{
		// Shown when the two keyword fields differ; focus goes to the repeat field.
		JOptionPane.showMessageDialog(
			this, 
			new StringBuffer()
						.append(
							LocalStrings.getString(
								"TaskDialog.Dialog_Please_enter_the_same_keyword_in")) // NOI18N
						.append(
							LocalStrings.getString(
								"TaskDialog.Dialog_In_field_new_keyword")) // NOI18N
						.append(
							LocalStrings.getString(
								"TaskDialog.Dialog_And_field_repeat_key")) // NOI18N
						.toString(),
			LocalStrings.getString("TaskDialog.Dialog_New_keyword"), // NOI18N
			JOptionPane.ERROR_MESSAGE);
    
		SwingUtilities.invokeLater( new Runnable( ) 
		{
			public void run( )
			{
				repeat.requestFocus( );
			}
		});
	}

	private void showRepeatMessage() 
	{
		// Shown when the repeat field is empty.
		JOptionPane.showMessageDialog(
			this, 
			new StringBuffer()
									.append(
										LocalStrings.getString(
											"TaskDialog.Dialog_Please_enter_the_keyword")) // NOI18N
									.append(
										LocalStrings.getString(
											"TaskDialog.Dialog_In_field_repeat_keyword")) // NOI18N
									.toString(),
			LocalStrings.getString("TaskDialog.Dialog_New_keyword"), // NOI18N
			JOptionPane.ERROR_MESSAGE);
    
		SwingUtilities.invokeLater( new Runnable( ) 
		{
			public void run( )
			{
				repeat.requestFocus( );
			}
		});
	}

	private void showCryptKeyMessage() 
	{
		// Shown when the new keyword is blank; focus goes to the keyword field.
		JOptionPane.showMessageDialog(
				this, 
				LocalStrings.getString(
					"TaskDialog.Dialog_Please_enter_a_new_keyword"), // NOI18N
				LocalStrings.getString("TaskDialog.Dialog_New_keyword"), // NOI18N
				JOptionPane.ERROR_MESSAGE);
			
			SwingUtilities.invokeLater( new Runnable( ) 
		{
			public void run( )
			{
				cryptKey.requestFocus( );
			}
		});
	}

	void OK_actionPerformed( java.awt.event.ActionEvent event )
	{
		// Saves through Apply_actionPerformed and closes only when it returns true, so a failed
		// check keeps the dialog open with its message.
		if (Apply_actionPerformed(event))
		{
			doDisposeAction( );
		}
	}
	
	/**
	 * Set checkboxes and options back to the saved state.
	 */
	void undoButton_actionPerformed( java.awt.event.ActionEvent event )
	{
		// The buffers hold the loaded flags and options, so the checkboxes and fields return to
		// their state after loading.
		transferBuffersToCheckBoxes( );
		backupOptions.setText( backupOptionsBuffer );
        restoreOptions.setText( restoreOptionsBuffer );

		profileCB.setSelectedItem( LocalStrings.getString("TaskDialog.ComboBox_Path") );
	}

	void cliBroButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		// getSelectedItem is used without a null check, so a client must be selected. show blocks
		// until the modal browser closes.
		String host						= getClientNameCB( ).getSelectedItem( ).toString( );
		boolean excludeFlag				= false;	// signals Exclude mode
		String taskType					= (String)getTypeCB( ).getSelectedItem( );
		CliBroDialog gCliBroDialog = new CliBroDialog(this, host, getDbConnection(), taskType, excludeFlag);	// new CliBroDlg for sources 
        gCliBroDialog.setCallingTextField(getSourceTextField( ));
        gCliBroDialog.setModal( true );	
        gCliBroDialog.show( );
}

	void cliBroExcludeButton_actionPerformed(java.awt.event.ActionEvent event)
{
		// Same as the source browser, but with the exclude flag set and the exclude field as the
		// target.
		String host						= getClientNameCB( ).getSelectedItem( ).toString( );
		boolean excludeFlag				= true;	// signals Exclude mode
		String taskType					= (String)getTypeCB( ).getSelectedItem( );
		CliBroDialog gCliBroDialog = new CliBroDialog(this, host, getDbConnection(), taskType, excludeFlag);	// new CliBroDlg for Excludes
    gCliBroDialog.setCallingTextField( getExcludeTextField( ) );
    gCliBroDialog.setModal( true );	
    gCliBroDialog.show( );

	}  	
				
    class SymItem implements java.awt.event.ItemListener
	{
		/**
		 * One handler for the comboboxes and checkboxes, dispatched by source. The type,
		 * client-name, task and profile branches act only on SELECTED events; most checkbox
		 * branches react to both states.
		 */
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == getTypeCB() 
				&& event.getStateChange() == java.awt.event.ItemEvent.SELECTED )
			{
				// handle task type changes; set changed flag, since a new type was set:

				setChanged( true );

                // For a new task the profile follows the chosen type.
                if( isNewTask ){
                    profileCB.setSelectedItem(getTypeCB( ).getSelectedItem());
                }

                // BSR is offered only for the Path type.
                if(useBsr){
                    if(!(getTypeCB().getSelectedItem().equals(LocalStrings.getString("TaskDialog.ComboBox_Path")))){
                        getBsrCheckBox().setEnabled(false);
                    }
                    else{
                        getBsrCheckBox().setEnabled(true);
                    }
                }

			}
			
            if (object == getClientNameCB() && event.getStateChange() == java.awt.event.ItemEvent.SELECTED )
			{
				setChanged( true );
                // The id combobox follows the name by index. Any exception, such as for an index
                // the id list lacks, is ignored.
                try{
                    getClient_idCB( ).setSelectedIndex(getClientNameCB( ).getSelectedIndex());
                }catch(Exception e){}

				// The old type is selected again after the refill. If the new list lacks it, Path
				// is tried, then index 0.
				String oldItem = (String)getTypeCB( ).getSelectedItem( );
				getTypeCB().fillModel(getDbConnection(), (String)getClientNameCB( ).getSelectedItem( ));
				profileCB.fillModel(getDbConnection(), (String)getClientNameCB( ).getSelectedItem( ));
				getTypeCB().setSelectedItem( oldItem );
                if (getTypeCB().getSelectedIndex() < 0) {
                    getTypeCB().setSelectedItem( LocalStrings.getString("TaskDialog.ComboBox_Path") );
                    if (getTypeCB().getSelectedIndex() < 0)
                        getTypeCB().setSelectedIndex(0);
                }
				profileCB.setSelectedItem( LocalStrings.getString("TaskDialog.ComboBox_Path") );
			}
			else if (object == getTaskCB() 
						&& event.getStateChange() == java.awt.event.ItemEvent.SELECTED )
			{
				setChanged( true );
			}
			else if (object == profileCB 
						&& event.getStateChange() == java.awt.event.ItemEvent.SELECTED )
			{

				// The please-select entry is skipped; any other profile loads its template and
				// shows the type name in the backup-type field.
				String taskTyp = profileCB.getSelectedItem().toString();
				if(!(taskTyp.equals(LocalStrings.getString("TaskDialog.ComboBox_Please_select")))){
					getTemplate(taskTyp);
					getBackupType().setText(taskTyp);
					setChanged( true );
				}
			}

            else if (object == getFileSysCheckBox() )
			{
				setChanged( true );
			}
            else if (object == getNfsMountCheckBox() )
			{
				setChanged( true );
			}
			else if (object == backupAlwaysCBox)
			{
				setChanged( true );
			}
			else if (object == postAlways1CBox)
			{
				setChanged( true );
			}
			else if (object == restoreAlwaysCBox)
			{
				setChanged( true );
			}
			else if (object == postAlways2CBox)
			{
				setChanged( true );
			}
			else if (object == compressCB)
			{
				compressCB_itemStateChanged( event );
			}
			else if (object == cryptCB)
			{
				cryptCB_itemStateChanged( event );
			}
			else if (object == preExe1CBox )
			{
				preExe1CBox_itemStateChanged( event );
			}
			else if (object == postExe1CBox )
			{
				postExe1CBox_itemStateChanged( event );
			}
			else if (object == preExe2CBox )
			{
				preExe2CBox_itemStateChanged( event );
			}
			else if (object == postExe2CBox )
			{
				postExe2CBox_itemStateChanged( event );
			}
            else if (object == getClient_idCB()){
                client_idCB_itemStateChanged(event);
            }
		}		
	}
	
	/**
	 * Static adapter with an explicit dialog reference. It sends each typed key to the limit
	 * handler of the field that raised it.
	 */
	static class SymKey extends java.awt.event.KeyAdapter
	{
		SymKey(  TaskDialog aTaskDialog )// constructor
		{
			taskDialog = aTaskDialog;
		}
		
		private final TaskDialog taskDialog;
		
		public void keyTyped(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource( );
			if ( object == taskDialog.getTaskTextField( ) )
			{
				taskDialog.taskTextField_keyTyped(event);
			}
			if ( object == taskDialog.getSourceTextField( ) )
			{
				taskDialog.sourceTextField_keyTyped(event);
			}
			if ( object == taskDialog.getExcludeTextField( ) )
			{
				taskDialog.excludeTextField_keyTyped(event);
			}
			if ( object == taskDialog.cryptKey )
			{
				taskDialog.cryptKey_keyTyped( event);
			}
		}
	}

	/**
	 * limits the source field length
	 * @param event
	 */
	void sourceTextField_keyTyped( KeyEvent event )
	{
		// At 254 characters or more, any key except backspace is dropped and the text is cut back
		// to 254. Below the limit, or for backspace, the key marks the dialog changed. At 254
		// characters, typing 'x' changes nothing.
		int iTaskLenLimit			= MAX_SOURCE_LENGTH;
		int i						= getSourceTextField().getText().length( );
		char c						= event.getKeyChar( );
		if ( 	( i >= iTaskLenLimit ) &&
				( c != KeyEvent.VK_BACK_SPACE ) )
		{
			event.consume();
			getSourceTextField().setText( 
					getSourceTextField().getText( ).substring( 0, MAX_SOURCE_LENGTH ) );						
		}
		else
			setChanged(true);
	}
	
	/**
	 * limits the exclude field length
	 * @param event
	 */
	void excludeTextField_keyTyped( KeyEvent event )
	{
		// Same rule as the source field, with the exclude limit.
		int iTaskLenLimit			= MAX_EXCLUDE_LIST_LENGTH;
		int i						= getExcludeTextField().getText().length( );
		char c						= event.getKeyChar( );
		if ( 	( i >= iTaskLenLimit ) && 
				( c != KeyEvent.VK_BACK_SPACE ) )
		{
			event.consume();
			getExcludeTextField().setText( 
					getExcludeTextField().getText( ).substring( 0, MAX_EXCLUDE_LIST_LENGTH ) );						
		}
		else
			setChanged(true);
	}

	/**
	 * for TaskName limitation
	 * @param event
	 */
	void taskTextField_keyTyped( KeyEvent event )
	{
		int i							= getTaskTextField().getText().length( );	// current length
		char c							= event.getKeyChar( );
   
        int iTaskLenLimit				= MAX_TASK_LENGTH;
		// Because && binds before ||, characters flagged by StringControl.umlautStringControl are
		// refused at any length, and at 32 characters or more every key except backspace is
		// refused. Only the length case trims the text, so a refused umlaut leaves the text
		// unchanged.
		if( StringControl.umlautStringControl( c ) || 
				( i >= iTaskLenLimit ) && 
				( c != KeyEvent.VK_BACK_SPACE ) )
		{
			event.consume();
			if ( i >= iTaskLenLimit )
			{
				getTaskTextField().setText( 
						getTaskTextField().getText( ).substring( 0, iTaskLenLimit ) );
			}			
		}
		else
			setChanged(true);
	}
			
	/**
	 * Static window adapter. Closing drops the loader reference and closes with the bounds saved;
	 * opening derives ky and starts the loader.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		SymWindow( TaskDialog aTaskDialog )// constructor
		{
			taskDialog = aTaskDialog;
		}

		private final TaskDialog taskDialog;
		
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource( );
			if ( object == taskDialog )
			{
				try {
					taskDialog.stop();
				}
				catch (Exception e)
				{
				}
			}
			// Runs for every closing event, even one whose source is not the dialog.
			taskDialog.doDisposeAction( );
		}

		public void windowOpened(java.awt.event.WindowEvent event)
		{			
			// The type combobox takes the place of the read-only type field on screen.
			taskDialog.getBackupType().setVisible(false);
			taskDialog.getTypeCB().setVisible(true);
            
            StringBuffer sb = new StringBuffer();
            sb.append(taskDialog.s1);
            sb.append(taskDialog.s2);
            sb.append(taskDialog.s3);
            sb.append(taskDialog.s4);

		// ky must be ready before start, because run decrypts the stored keyword while filling.
		// blow is destroyed after this single use.
		taskDialog.ky = taskDialog.blow.decryptString(sb.toString());	// NOI18N

            taskDialog.blow.destroy( );
			Object object = event.getSource( );
			if ( object == taskDialog )
			{
				try 
				{
					taskDialog.start();
				}
				catch (Exception e)
				{
				}
			}			
		}
	}
	
	/**
	 * Renders client names with the client icon.
	 */
	static class ClientCBCellRenderer extends JLabel implements ListCellRenderer
	{
		
		private static final long serialVersionUID = 1L;
		private final TaskDialog taskDialog;
		
		public ClientCBCellRenderer( TaskDialog aTaskDialog )
		{
			taskDialog = aTaskDialog;
			setOpaque( true );
		}
		
		public Component getListCellRendererComponent( JList list,
																								 Object value,
																								 int index,
																								 boolean isSelected,
																								 boolean cellHasFocus)
		{
			// The selected row uses the list's selection colors. Each non-null value gets the
			// client icon, and null renders as empty text with no icon. The same label is returned
			// for every cell.
			Icon icon = null;
			if ( isSelected )
			{
				setForeground		(
						list.getSelectionForeground( )
				);
				setBackground		(
						list.getSelectionBackground( )
				);
			}
			else
			{
				setForeground		(
						list.getForeground( )
				);
				setBackground		(
						list.getBackground( )
				);
		
			}
	
			setFont( new java.awt.Font( "SansSerif", java.awt.Font.PLAIN, 12 ) );

			if ( null == value )
			{
				setText( "" );
			}
			else
			{
				setText( ( value ).toString( ) );
				icon = taskDialog.clientIcon;
			}
			
			setIcon				(icon);
	
			setOpaque( true );
			return this;
		}
	}

	private void transferBuffersToCheckBoxes( ) 
	{
		// Restores the checkboxes from the loaded buffers.
		transferStringsToCheckboxes( prePostBuffer, rPrePostBuffer );
	}

	void transferStringsToCheckboxes( String prePost, String rPrePost )
	{
		// Reads positions 0 to 3 of each string. Four spaces are appended first so short input
		// cannot throw: 'yy' turns pre on, always on and enabled, post off and post-always off. A
		// null string appends as 'null', which has no 'y', so all boxes clear. An always box is
		// enabled for 'y' but not disabled otherwise.
		StringBuffer prePostSB	= new StringBuffer( );
		prePostSB.append( prePost );
		prePostSB.append( "    ");	// NOI18N
		if ( prePostSB.charAt( 0 ) == 'y' )
		{
			preExe1CBox.setSelected( true );
		}
		else
		{
			preExe1CBox.setSelected( false );
		}
		if ( prePostSB.charAt( 1 ) == 'y' )
		{
			backupAlwaysCBox.setSelected( true );
			backupAlwaysCBox.setEnabled( true );
		}
		else
		{
			backupAlwaysCBox.setSelected( false );
		}
		if ( prePostSB.charAt( 2 ) == 'y' )
		{
			postExe1CBox.setSelected( true );
		}
		else
		{
			postExe1CBox.setSelected( false );
		}
		if ( prePostSB.charAt( 3 ) == 'y' )
		{
			postAlways1CBox.setSelected( true );
			postAlways1CBox.setEnabled( true );
		}
		else
		{
			postAlways1CBox.setSelected( false );
		}

		StringBuffer rPrePostSB = new StringBuffer( );
		rPrePostSB.append( rPrePost );
        rPrePostSB.append( "    " );	// NOI18N
		if ( rPrePostSB.charAt( 0 ) == 'y' )
        {
			preExe2CBox.setSelected( true );
		}
		else
		{
			preExe2CBox.setSelected( false );
		}
		if ( rPrePostSB.charAt( 1 ) == 'y' )
		{
			restoreAlwaysCBox.setSelected( true );
			restoreAlwaysCBox.setEnabled( true );
		}
		else
		{
			restoreAlwaysCBox.setSelected( false );
		}
		if ( rPrePostSB.charAt( 2 ) == 'y' )
		{
			postExe2CBox.setSelected( true );
		}
		else
		{
			postExe2CBox.setSelected( false );
		}
		if ( rPrePostSB.charAt( 3 ) == 'y' )
		{
			postAlways2CBox.setSelected( true );
			postAlways2CBox.setEnabled( true );
		}
		else
		{
			postAlways2CBox.setSelected( false );
		}
	}
		
	/**
	 * composes the backup pre/post checkboxes into a 4-char string
	 * containing 'y' or 'n' in each position
	 */
	private String prePostCheckboxesToString()
	{
		// An always flag counts only when its box is also enabled, so a checked but disabled box
		// saves as 'n'. With pre off and backupAlwaysCBox still checked, position 1 stays 'n'.
		StringBuffer sb = new StringBuffer("nnnn");	// NOI18N
		if ( preExe1CBox.isSelected( ) )
			sb.setCharAt( 0, 'y' );
		if ( backupAlwaysCBox.isSelected( )
				&&
			 backupAlwaysCBox.isEnabled( ) 	
		   )
			sb.setCharAt( 1, 'y' );
		if ( postExe1CBox.isSelected( ) )
			sb.setCharAt( 2, 'y' );
		if ( postAlways1CBox.isSelected( )
				&&
				postAlways1CBox.isEnabled( ) 	
			)
			sb.setCharAt( 3, 'y' );
		return sb.toString( );
	}

	/**
	 * composes the restore pre/post checkboxes into a 4-char string
	 * containing 'y' or 'n' in each position
	 */
	private String rPrePostCheckboxesToString()
	{
		StringBuffer sb = new StringBuffer("nnnn");	// NOI18N
		if ( preExe2CBox.isSelected( ) )
			sb.setCharAt( 0, 'y' );
		if ( restoreAlwaysCBox.isSelected( ) 
			 &&
			 restoreAlwaysCBox.isEnabled( )
			)
				sb.setCharAt( 1, 'y' );
		if ( postExe2CBox.isSelected( ) )
			sb.setCharAt( 2, 'y' );
		if ( postAlways2CBox.isSelected( )
				&&
				postAlways2CBox.isEnabled( )
			)
			sb.setCharAt( 3, 'y' );
		return sb.toString( );
	}
	
	void compressCB_itemStateChanged(java.awt.event.ItemEvent event )
	{
		// Only the newly selected item marks a change, not the deselection of the old one.
		if ( event.getStateChange() == java.awt.event.ItemEvent.SELECTED )
		{
			setChanged( true );
		}
	}

	void cryptCB_itemStateChanged( java.awt.event.ItemEvent event )
	{
		// The change flag is set only on SELECTED. The enabling below runs on both events and
		// disables the keyword controls when none is chosen.
		if ( event.getStateChange( ) == ItemEvent.SELECTED )
		{
			setChanged( true );
		}
		
		// enable the keyword controls for any encryption choice
		boolean enable		= ( ( cryptCB.getSelectedItem( ).equals( YES) ) || ( cryptCB.getSelectedItem( ).equals( BF64) ) || ( cryptCB.getSelectedItem( ).equals( AES256) ) );
		newCryptKey.setEnabled( enable );
		cryptKey.setEnabled( enable );
		repeat.setEnabled( enable );
	}
	
	void newCryptKey_actionPerformed( java.awt.event.ActionEvent event )
	{
		// Shows the keyword entry and repeat fields and selects the current keyword so typing
		// replaces it. Once the fields are visible, Apply_actionPerformed checks them.
		cryptKeyLabel.setVisible( true );
		cryptKey.setVisible( true );
		repeatLabel.setVisible( true );
		repeat.setVisible( true );
		cryptKey.requestFocus( );
    cryptKey.setSelectionStart(0);
		cryptKey.setSelectionEnd ( cryptKey.getText( ).length( ) );
	}
	
	void preExe1CBox_itemStateChanged( java.awt.event.ItemEvent event )
	{
		// backupAlwaysCBox is enabled only while pre is checked. Unchecking pre leaves the always
		// box selected but disabled, which prePostCheckboxesToString saves as 'n'.
		if ( preExe1CBox.isSelected( ) )
		{
			backupAlwaysCBox.setEnabled( true );
		}
		else
		{
			backupAlwaysCBox.setEnabled( false );
		}
		setChanged( true );
	}

	void postExe1CBox_itemStateChanged( java.awt.event.ItemEvent event )
	{
		// Same pairing for postExe1CBox and postAlways1CBox.
		if ( postExe1CBox.isSelected( ) )
		{
			postAlways1CBox.setEnabled( true );
		}
		else
		{
			postAlways1CBox.setEnabled( false );
		}
		setChanged( true );
	}

	void preExe2CBox_itemStateChanged( java.awt.event.ItemEvent event )
	{
		// Restore-side pairing: preExe2CBox controls restoreAlwaysCBox, as postExe2CBox controls
		// postAlways2CBox below.
		if ( preExe2CBox.isSelected( ) )
		{
			restoreAlwaysCBox.setEnabled( true );
		}
		else
		{
			restoreAlwaysCBox.setEnabled( false );
		}
		setChanged( true );
	}

	void postExe2CBox_itemStateChanged( java.awt.event.ItemEvent event )
	{
		if ( postExe2CBox.isSelected( ) )
		{
			postAlways2CBox.setEnabled( true );
		}
		else
		{
			postAlways2CBox.setEnabled( false );
		}
		setChanged( true );
	}		

	void cryptKey_keyTyped( KeyEvent event )
	{
		int i							= cryptKey.getText().length( );
		char c							= event.getKeyChar( );
		
		// At 27 characters or more, only backspace and delete pass; other keys beep and are
		// dropped, so at most 27 characters can be typed.
		if ( ( i >= 27 ) && (c != KeyEvent.VK_BACK_SPACE ) && (c!= '\u007f') )
		{
			this.getToolkit().beep();
			event.consume();
		}
	}

    void client_idCB_itemStateChanged(ItemEvent event) {
		
		// Every id change, selected or deselected, re-evaluates the platform panels.
		switchFileSysPanel();
		
	}
	
	void switchFileSysPanel ( )
	{	
        // Gets the client's operating system and version as model[0] and model[1]. A capable UNIX
        // client shows the file-system and NFS boxes with the loaded values and hides BSR. Every
        // other client hides and clears those boxes and shows BSR. An empty id changes nothing.
        String clientId							= (String)getClient_idCB( ).getSelectedItem( );
		String platform = "";	// NOI18N
        String sbcVersion							= "";	// NOI18N
		boolean sbcIsCapable			= true;
        if(clientId.length() > 0)
		{
            String model[] = getDataAccess().getOperSystemAndSbcVersionByClientId(clientId);
			// With no data, platform and version stay empty. The empty version then counts as not
			// capable, so the client is handled like a non-UNIX one without encryption.
			if (model != null){
				platform = model[0];
              sbcVersion = model[1];
			}

			sbcIsCapable = calculateCapable(sbcVersion);
						
			if ( platform.equals( "UNIX" ) )	// NOI18N
			{
				if ( sbcIsCapable== true )
				{
					getFileSysCheckBox( ).setSelected( isFilesystem );
					getNfsMountCheckBox( ).setSelected( isNfsMount );

					getPanelLinuxOptions( ).setVisible( true );
					getFileSysCheckBox( ).setVisible(true);
					getNfsMountCheckBox( ).setVisible(true);

					getBsrCheckBox( ).setVisible(false);
					
				}
				else
				{	
					getFileSysCheckBox( ).setSelected( false );
					getNfsMountCheckBox( ).setSelected( false );

					getPanelLinuxOptions( ).setVisible( false );	
					getFileSysCheckBox( ).setVisible( false );
					getNfsMountCheckBox( ).setVisible( false );
                    
                    getBsrCheckBox( ).setVisible(true);

				}
				getTaskPanel().setBsrIcon();
			}
			else
			{
				getFileSysCheckBox( ).setSelected( false );
				getNfsMountCheckBox( ).setSelected( false );
				getPanelLinuxOptions( ).setVisible( false );
				getFileSysCheckBox( ).setVisible(false);
				getNfsMountCheckBox( ).setVisible(false);
                
                getBsrCheckBox( ).setVisible(true);
				getTaskPanel().setCbmrIcon();

			}
			// A capable client gets the crypt panel with compression below it. Otherwise the
			// keyword is cleared, the crypt panel is hidden and compression moves up into its
			// place at y=34.
			if (sbcIsCapable)
			{
				compPanel.setBounds( 141, 249, 434, 80 );
				cryptPanel.setVisible(true);
			}
			else
			{
				cryptKey.setText("");	// NOI18N
				cryptPanel.setVisible(false);
				compPanel.setBounds( 141, 34, 434, 80 );
			}
		}
	}
	
	/**
	 * Check for sbc compliance
	 * @param version 
	 * @return boolean
	 */
	boolean calculateCapable(String version)
	{
		// A null version counts as capable. Otherwise the version is split on 'R' and 'A' into
		// major and minor: '1.6R4' gives 1.6 and 4 and is capable because 4 exceeds 3; '1.6R3' is
		// not. '2.0' has no minor, the NoSuchElementException is caught, and 2.0 > 1.6 still makes
		// it capable. An unparsable major, as for '', gives false.
		if (version == null){
			return true;
		}

		boolean result					= false;	// set to false if not OK
		String majorNumber				= "";	// NOI18N
		String minorNumber				= "";	// NOI18N
		StringTokenizer st				= new StringTokenizer(version, "RA");	// NOI18N
		try
		{
			if (st.hasMoreTokens())
			{
				majorNumber = st.nextToken();	
				minorNumber = st.nextToken();	
			}
		}
		catch ( NoSuchElementException e )
		{
			result						= false;
		}
		
		try
		{
			float majorValue			= Float.valueOf(majorNumber).floatValue();
			float referenceMajor		= Float.valueOf("1.6").floatValue();	// NOI18N
			if (majorValue > referenceMajor)
			{
				result					= true;
			}
			else if (majorValue >= referenceMajor)
			{
				float minorValue		= Float.valueOf(minorNumber).floatValue();
				float referenceMinor	= Float.valueOf("3").floatValue();	// NOI18N
				if (minorValue > referenceMinor)
				{
					result				= true;
				}
			}
		}
		catch (Exception e)
		{	
		}
		return result;
	}
	
	String getCVSId( )
	{
		return "$Id: TaskDialog.java,v 1.90 2008/07/31 12:31:22 dev Exp $"; // NOI18N
	}
	
	/**
	 * Each accessor from here to getFileSysPanel delegates to the task panel, so the handlers
	 * reach its widgets through getTaskPanel.
	 */
	public JComboBox getTaskCB( )
	{
		return getTaskPanel( ).getTaskCB( );
	}
	
		public JComboBox getClientNameCB( )
		{
		return getTaskPanel( ).getClientNameCB( );
	}
		
        public JComboBox getClient_idCB( )
        {
            return getTaskPanel( ).getClient_idCB( );
        }
        
	public JTextField getKomment( )
	{
		return getTaskPanel( ).getKomment( );
	}
	
	public JButton getCliBroButton( )
	{
		return getTaskPanel( ).getCliBroButton( );
	}
	
	public JButton getCliBroExcludeButton()
	{
		return getTaskPanel( ).getCliBroExcludeButton( );
	}
	
	public JCheckBox getFileSysCheckBox( )
	{
		return getTaskPanel( ).getFileSysCheckBox( );
	}

	public JCheckBox getNfsMountCheckBox( )
	{
		return getTaskPanel( ).getNfsMountCheckBox( );
	}
	
	public JTextField getExcludeTextField( )
	{
		return getTaskPanel( ).getExcludeTextField( );
	}
	public void setExcludeTextField( JTextField aExcludeTextField )
	{
		getTaskPanel( ).setExcludeTextField( aExcludeTextField );
	}

	public JTextField getTaskTextField( )
	{
		return getTaskPanel( ).getTaskTextField( );
	}

	public TaskTypesComboBoxVE getTypeCB( )
	{
		return getTaskPanel( ).getTypeCB();
	}
	
	public JTextField getBackupType( )
	{
		return getTaskPanel( ).getBackupType();
	}
		
	public JCheckBox getBsrCheckBox( )
	{
		return getTaskPanel( ).getBsrCheckBox();
	}
	
	public JRadioButton getRbSystemMinimalBackup()
	{
		return getTaskPanel( ).getRbSystemMinimalBackup();
	}
	
	public JRadioButton getRbSystemVolumeBackup()
	{
		return getTaskPanel( ).getRbSystemVolumeBackup();
	}
	
	public JRadioButton getRbFullLocalSystem()
	{
		return getTaskPanel( ).getRbFullLocalSystem();
	}
	
	 public JButtonGroupPanel getPanelBsrOptions()
	{
		return getTaskPanel( ).getPanelBsrOptions();
	}
	
	 public JTextField getSourceTextField( )
	{
		return getTaskPanel( ).getSourceTextField( );
	}
	 
	public JPanel getPanelLinuxOptions()
	{
		return getTaskPanel( ).getPanelLinuxOptions();
	}
	
	public JPanel getFileSysPanel()
	{
		return getTaskPanel( ).getFileSysPanel();
	}
	
	public TaskDialogTaskPanel getTaskPanel( )
	{
		// check if task ctrl panel has already been built up:
		if ( taskPanel == null)
		{
			taskPanel				= new TaskDialogTaskPanel( );
		}
		return taskPanel;
	}

	public void setTaskPanel( TaskDialogTaskPanel taskPanel )
	{
		this.taskPanel				= taskPanel;
	}

	public TaskDataAccess getDataAccess( )
	{
		// Built on first use from getServerConnection. setServerConnection clears it so the next
		// call rebuilds it for the new connection, while setDbConnection stores a connection
		// without clearing it.
		if (dataAccess == null) {
			
			dataAccess = new TaskDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	// to be passed to sub panes:
	
	public LocalDBConns getServerConnection( )
	{
		return dbConnection;
	}

	public void setServerConnection( LocalDBConns dbConnection )
	{
		this.dbConnection = dbConnection;
		
		setDataAccess(null);	// will force re-initialization
		
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(TaskDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
     * @return the dbConnection
     */
    public LocalDBConns getDbConnection() {
        return dbConnection;
    }

    /**
     * @param dbConnection the dbConnection to set
     */
    public void setDbConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    public boolean isChanged( )
	{
		return changed;
	}

	public void setChanged( boolean changed )
	{
		this.changed = changed;
	}

	public String getGivenTaskName( )
	{
		return givenTaskName;
	}

	public void setGivenTaskName( String aGivenTaskName )
	{
		this.givenTaskName = aGivenTaskName;
	}

    public boolean	isStoredInPostgresDB ( ) 
	{
		return this.storedInPostgresDB;
	}
	
    public void setStoredInPostgresDB(boolean newVal)
	{
		this.storedInPostgresDB = newVal;
	}

	// The state of the oldest client browser (gui.client.CliBroDialog) opened for this dialog's source or
	// exclude field: whether it is open, whether it browses for the excludes, and the browser itself. The
	// browser sets and reads them.
	boolean gbCliBroFlag = false;
	boolean gbExcludeFlag = false;
	de.dorrora.sesam.gui.client.CliBroDialog gCliBroDialog;
}

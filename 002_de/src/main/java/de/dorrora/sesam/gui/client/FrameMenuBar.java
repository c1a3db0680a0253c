/*
 * Builds the main window's menu bar from four top-level menus (file, activities, configuration,
 * help), each made by a lazy getter that creates the component on first call, caches it in a field
 * and fills it by calling the getters of its children. The constructor first adds the menus to the
 * bar, then assigns keyboard mnemonics and accelerators. Because every getter returns its cached
 * instance, those later calls configure the same items that already sit in the menus. The public
 * getters hand callers the items; reduceMenuebar detaches items from their menus for good, while
 * showMenuebar, hideMenuebar and removeReports only switch visibility. Labels come from
 * LocalStrings keys, and every menu and item gets an 11 point plain Tahoma font.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * SEP sesam frame menu bar
 */
public class FrameMenuBar extends JMenuBar {
	private static final long serialVersionUID = 6652453063519079615L;
	// FILE MENU
	private JMenu  fileMenu = null;  //  @jve:decl-index=0:visual-constraint="413,20"
	/**
	 * Like every component field below, this stays null until its getter first runs. The getter
	 * then builds the component once, and each later call returns that same object, so code that
	 * calls the getter again (mnemonics, accelerators, show/hide) always reaches the instance
	 * already placed in a menu.
	 */
	private JMenuItem  updateGUI = null;
	private JMenuItem  reports = null;
   private JMenuItem  exit = null;
	// ACTVITES MENU
	private JMenu  activityMenu = null;  //  @jve:decl-index=0:visual-constraint="595,13"
	private JMenuItem  timeControl = null;
	private JMenuItem  restore = null;
	private JMenuItem  disasterRecovery = null;
	/**
	 * A JMenu rather than a JMenuItem: it is a submenu of the activities menu that holds the
	 * backup, restore, migration, media and command items.
	 */
	private JMenu      saveImmediate = null;
	private JMenuItem  backupItem = null;
	private JMenuItem  restoreItem = null;
	private JMenuItem  migrationItem = null;
	private JMenuItem  mediaItem = null;
	private JMenuItem  commandItem = null;
	private JMenuItem  restartTasks = null;

	// CONFIGURATION MENU
	private JMenu  configurationMenu = null;  //  @jve:decl-index=0:visual-constraint="728,11"
	private JMenuItem  editDefaults = null;
	private JMenuItem  mediaTypes = null;
	private JMenuItem  mediaManage = null;
	private JMenuItem  remoteServers = null;
	private JMenuItem  usersPermissions = null;
	private JMenu  usersView = null;
    /**
     * These two fields are package-visible, unlike the rest. Same-package code that reads them
     * directly sees null until the getter or getUsersView has run. The constructor runs
     * getUsersView through getConfigurationMenu, so both are set once the bar exists.
     */
    JRadioButtonMenuItem radioButtonMenuBarOperator = null;
    JRadioButtonMenuItem radioButtonMenuBarAdmin = null;
	
    /**
     * @return the radioButtonMenuBarOperator
     */
    public JRadioButtonMenuItem getRadioButtonMenuBarOperator() {
        // Lazily creates the operator radio item with its localized label. It is given no
        // selection state here, so its group starts with neither choice selected.
        if (radioButtonMenuBarOperator == null) {
            radioButtonMenuBarOperator = new JRadioButtonMenuItem();
            radioButtonMenuBarOperator.setFont(new Font("Tahoma", Font.PLAIN, 11));
            radioButtonMenuBarOperator.setText(LocalStrings.getString("FrameMenuBar.Operator"));
        }
        return radioButtonMenuBarOperator;
    }

    /**
     * @return the radioButtonMenuBarAdmin
     */
    public JRadioButtonMenuItem getRadioButtonMenuBarAdmin() {
        if (radioButtonMenuBarAdmin == null) {
            radioButtonMenuBarAdmin = new JRadioButtonMenuItem();
            radioButtonMenuBarAdmin.setFont(new Font("Tahoma", Font.PLAIN, 11));
            radioButtonMenuBarAdmin.setText(LocalStrings.getString("FrameMenuBar.Admin"));
        }
        return radioButtonMenuBarAdmin;
    }

    /**
     * @return the usersView
     */
    public JMenu getUsersView() {
        // Built on first call from getConfigurationMenu. The two radio items are created through
        // their getters, so calling this method again returns the same submenu without adding them
        // twice.
        if (usersView == null) {
            usersView = new JMenu(LocalStrings.getString("FrameMenuBar.User_View"));
            // The group is a local variable, but it stays reachable because ButtonGroup.add stores
            // the group in each button's model. Selecting one radio item therefore deselects the
            // other for as long as the items live.
            ButtonGroup viewMenuGroup = new ButtonGroup();
            usersView.setFont(new Font("Tahoma", Font.PLAIN, 11));
            viewMenuGroup.add(getRadioButtonMenuBarAdmin());
            viewMenuGroup.add(getRadioButtonMenuBarOperator());
            // Menu order follows add order: the admin choice is listed above the operator choice.
            usersView.add(getRadioButtonMenuBarAdmin());
            usersView.add(getRadioButtonMenuBarOperator());
        }
        return usersView;
    }

    /**
     * Lazy fields for the interfaces submenu and the later configuration and help entries. The
     * rule from the fields above holds: null until the getter runs, then cached.
     */
    private JMenu  interfaces = null;
	private JMenuItem  pre = null;
	private JMenuItem  post = null;
	private JMenuItem  alarm = null;
	private JMenuItem  disaster = null;
	private JMenuItem  notify = null;
	private JMenuItem  fontSettings = null;
    private JMenuItem  memory = null;
   // CONFIGURATION --> CUSTOMER SUPPORT MENU
	private JMenu  configSupport = null;
	private JMenuItem  mailSettings = null;
	private JMenuItem  traceLevel = null;
	// HELP MENU
	private JMenu  helpMenu = null;  //  @jve:decl-index=0:visual-constraint="973,4"
   private JMenuItem  manual = null;
   private JMenu      helpSupport = null;
   private JMenuItem  register = null;
   private JMenuItem  sendLogs = null;
	private JSeparator  separator5 = null;
	private JMenuItem  license = null;
   private JMenuItem  about = null;
    
    /**
     * The order matters for the bar's layout only through initialize, which adds the four menus
     * left to right. customInit runs after it, so every item it configures already hangs in its
     * menu.
     */
    public FrameMenuBar() {
    	super();
    	initialize();
    	customInit();
	}

	/**
	 * Mnemonics and accelerators are applied in separate passes. setAccelerators covers only leaf
	 * items, because a JMenu does not accept an accelerator.
	 */
	private void customInit() {
		setMnemonics();
		setAccelerators();
	}
	/**
	 * Sets the underlined key letters. On a top-level menu, Alt plus the letter opens that menu;
	 * on an item, the letter selects it while its menu is open. A mnemonic only acts inside the
	 * menu that holds the item, so the same letter may recur across menus, for example R on both
	 * the activities Restore item and the save-immediate Restore item.
	 */
	private void setMnemonics () {
		// OVERALL MENU
		this.getFileMenu().setMnemonic(KeyEvent.VK_D);  							// SEPsesam
	     this.getUpdateGUI().setMnemonic(KeyEvent.VK_G);  						// Update View
	     this.getReports().setMnemonic(KeyEvent.VK_R);  						//	Reports
	     this.getExit().setMnemonic(KeyEvent.VK_E);								//	Exit
		// ACTIVITES MENU
		this.getActivityMenu().setMnemonic(KeyEvent.VK_A);  						// Activities
			this.getRestore().setMnemonic(KeyEvent.VK_R);  							//	Restore
			this.getDisasterRecovery().setMnemonic(KeyEvent.VK_D);  				//	Disaster Recovery
			this.getSaveImmediate().setMnemonic(KeyEvent.VK_S);  					// Save immediately
				this.getRestoreItem().setMnemonic(KeyEvent.VK_R);  				// 		Restore
				this.getMigrationItem().setMnemonic(KeyEvent.VK_G);  			// 		Migration
				this.getMediaItem().setMnemonic(KeyEvent.VK_M);  					// 		Media action
				this.getCommandItem().setMnemonic(KeyEvent.VK_B);  				//		Command
			this.getRestartTasks().setMnemonic(KeyEvent.VK_N); 					//	Restart Backups
			
		// CONFIGURATION MENU
		this.getConfigurationMenu().setMnemonic(KeyEvent.VK_K);					// Configuration
			this.getEditDefaults().setMnemonic(KeyEvent.VK_V);		// Edit Defaults
			this.getMediaTypes().setMnemonic(KeyEvent.VK_M);		// Edit Media Types
			this.getMediaManage().setMnemonic(KeyEvent.VK_NUMPAD9);		// Edit Manage
			this.getRemoteServers().setMnemonic(KeyEvent.VK_R);		// Remote Server
			this.getUsersPermissions().setMnemonic(KeyEvent.VK_U);	// User Permissions
		   this.getInterfaces().setMnemonic(KeyEvent.VK_C); 					// 	Interfaces
				this.getPre().setMnemonic(KeyEvent.VK_P);							// 		Pre-Interface
				this.getPost().setMnemonic(KeyEvent.VK_O);						// 		Post-Interface
				this.getAlarm().setMnemonic(KeyEvent.VK_A);						// 		Alarm-Interface 
				this.getDisaster().setMnemonic(KeyEvent.VK_D);					// 		Diaster-Interface
				this.getNotify().setMnemonic(KeyEvent.VK_N);						// 		Notify-Interface
			this.getFontSettings().setMnemonic(KeyEvent.VK_F);				//	Font Settings
			this.getMemory().setMnemonic(KeyEvent.VK_S);  					// Monitoring Memory
		   this.getConfigSupport().setMnemonic(KeyEvent.VK_P); 			// 	Customer Support
				this.getMailSettings().setMnemonic(KeyEvent.VK_M);				//		Email settings
				this.getTraceLevel().setMnemonic(KeyEvent.VK_P);				// 	Protocol
		// HELP MENU
		this.getHelpMenu().setMnemonic(KeyEvent.VK_H);							// Help 
			this.getManual().setMnemonic(KeyEvent.VK_O);							// Online Manual
			this.getHelpSupport().setMnemonic(KeyEvent.VK_S); 				//    online support 
				this.getRegister().setMnemonic(KeyEvent.VK_R);					// 	Register
				this.getSendLogs().setMnemonic(KeyEvent.VK_M);					// 	Send Logs
			this.getLicense().setMnemonic(KeyEvent.VK_L);							// 	License
			this.getAbout().setMnemonic(KeyEvent.VK_S);								// 	About
	}
	/**
	 * Accelerators fire an item's action from the window without opening any menu. Only JMenuItem
	 * leaves appear here, since calling setAccelerator on a JMenu throws an Error in Swing.
	 */
	private void setAccelerators () {
		// FILE MENU
		this.getUpdateGUI().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,ActionEvent.ALT_MASK));			// Update View (ALT + G)
		this.getExit().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,ActionEvent.ALT_MASK));					// Exit (ALT + E)
		// ACTIVITIES MENU
		this.getRestore().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,ActionEvent.ALT_MASK));				// Restore (ALT + R)						
		this.getDisasterRecovery().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,ActionEvent.ALT_MASK)); 	// disaster recovery  (ALT + D)
			// The modifier masks are distinct bits, so adding them equals OR-ing them: ALT_MASK 8
			// plus SHIFT_MASK 1 gives 9, meaning Alt+Shift. KeyStroke.getKeyStroke accepts these
			// older ActionEvent/InputEvent masks.
			this.getBackupItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.ALT_MASK + ActionEvent.SHIFT_MASK));		//		Backup     (ALT + SHIFT + S)
			this.getRestoreItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,ActionEvent.ALT_MASK + ActionEvent.SHIFT_MASK));	//		Restore    (ALT + SHIFT + R)
			this.getMigrationItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,ActionEvent.ALT_MASK + ActionEvent.SHIFT_MASK)); //		Migration  (ALT + SHIFT + G)
			this.getMediaItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,ActionEvent.ALT_MASK + ActionEvent.SHIFT_MASK));		//		Media Action (ALT + SHIFT + M)
			this.getCommandItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,ActionEvent.ALT_MASK + ActionEvent.SHIFT_MASK)); 	//		Command    (ALT + SHIFT + B)
		this.getRestartTasks().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,ActionEvent.ALT_MASK));		// Restart Backups (ALT + N)
			// CONFIGURATION MENU
		this.getEditDefaults().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,ActionEvent.ALT_MASK)); // Edit Defaults (ALT + V)
		this.getMediaTypes().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,ActionEvent.ALT_MASK)); // Edit Media Types (ALT + M)
		this.getMediaManage().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,ActionEvent.ALT_MASK));		//	Edit Manage (ALT + I)
		// The third argument false means the stroke fires on key press. That is the same as the
		// two-argument form used on the other lines; only the modifiers here are Ctrl+Shift.
		this.getRemoteServers().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK, false));	// Remote Server (CTRL + SHIFT + R)
		this.getUsersPermissions().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,ActionEvent.ALT_MASK)); // User Permissions (ALT + U)
		this.getMemory().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.ALT_MASK)); // Memory Settings (ALT + S)
		this.getMailSettings().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK)); 	// Mail Settings (CTRL + SHIFT + M)
		this.getTraceLevel().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK)); 		// Protocoll (CTRL + SHIFT + P)
		// HELP MENU
		this.getManual().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.ALT_MASK));
		this.getRegister().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,ActionEvent.ALT_MASK + ActionEvent.SHIFT_MASK, false));		// Register
		this.getSendLogs().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK)); 		// Send Logs (CTRL + SHIFT + L)
		this.getLicense().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,ActionEvent.ALT_MASK));								// License Info (ALT + L)
		this.getAbout().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.ALT_MASK)); 									//	About (ALT + S)
	}
	/**
	 * Each getter builds its whole subtree on first call, so this one pass creates nearly every
	 * menu and item before any mnemonic or accelerator is set.
	 */
	private void initialize () {
	     this.add(getFileMenu());
	     this.add(this.getActivityMenu());
	     this.add(this.getConfigurationMenu());
	     this.add(this.getHelpMenu());
	}
	/**
	 * The only private menu getter: outside code gets the file menu's items through getUpdateGUI,
	 * getReports and getExit, but not the menu itself.
	 */
	private JMenu getFileMenu () {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setText(LocalStrings.getString("Frame.JMenu_File"));
			fileMenu.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			fileMenu.add(getUpdateGUI());
			fileMenu.add(getReports());
			fileMenu.add(getExit());
		}
	    return fileMenu;
	}
	/**
	 * Items appear in add order: restore, the save-immediate submenu, restart tasks, then disaster
	 * recovery.
	 */
	public JMenu getActivityMenu () {
		if (activityMenu == null) {
			activityMenu = new JMenu();
			activityMenu.setText(LocalStrings.getString("Frame.JMenu_Activities"));
			activityMenu.setFont(new Font("Tahoma", Font.PLAIN, 11));
			activityMenu.add(getRestore());
			activityMenu.add(getSaveImmediate());
			activityMenu.add(getRestartTasks());
			activityMenu.add(getDisasterRecovery());
		}
		return activityMenu;
	}
	public JMenuItem getUpdateGUI () {
		if (updateGUI == null) {
			// The label comes from a LocalStrings key, and the same text key also labels
			// restoreItem in the save-immediate submenu. If Tahoma is not installed, java.awt.Font
			// falls back to the default Dialog font.
			updateGUI = new JMenuItem();
			updateGUI.setText(LocalStrings.getString("Frame.JMenuItem_UpdateGUI"));
			updateGUI.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return updateGUI;
	}
	public JMenuItem getReports () {
		if (reports == null) {
			reports = new JMenuItem();
			reports.setText(LocalStrings.getString("Frame.JMenuItem_Reports"));
			reports.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return reports;
	}
	public JMenuItem getExit() {
		if (exit == null) {
			exit = new JMenuItem();
			exit.setText(LocalStrings.getString("Frame.JMenu_Exit"));
			exit.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return exit;
	}
	public JMenuItem getRestore () {
		if (restore == null) {
			restore = new JMenuItem();
			restore.setText(LocalStrings.getString("Frame.JMenuItem_Restore"));
			restore.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return restore;
	}
	public JMenuItem getDisasterRecovery () {
		if (disasterRecovery == null) {
			disasterRecovery = new JMenuItem();
			disasterRecovery.setText(LocalStrings.getString("Frame.Disaster_Recovery"));
			disasterRecovery.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return disasterRecovery;
	}
	/**
	 * Submenu whose five children are created on its first call. reduceMenuebar later empties it
	 * and detaches it from the activities menu.
	 */
	public JMenu getSaveImmediate () {
		if (saveImmediate == null) {
			saveImmediate = new JMenu();
			saveImmediate.setText(LocalStrings.getString("Frame.JMenuItem_Immediate_start"));
			saveImmediate.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			saveImmediate.add(getBackupItem());
			saveImmediate.add(getRestoreItem());
			saveImmediate.add(getMigrationItem());
			saveImmediate.add(getMediaItem());
			saveImmediate.add(getCommandItem());
		}
		return saveImmediate;
	}
	public JMenuItem getBackupItem () {
		if (backupItem == null) {
			backupItem = new JMenuItem();
			backupItem.setText(LocalStrings.getString("Frame.JMenuItem_Backup"));
			backupItem.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
		}
		return backupItem;
	}
	public JMenuItem getRestoreItem () {
		if (restoreItem == null) {
			restoreItem = new JMenuItem();
			restoreItem.setText(LocalStrings.getString("Frame.JMenuItem_Restore"));
			restoreItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return restoreItem;
	}
	public JMenuItem getMigrationItem () {
		if (migrationItem == null) {
			migrationItem = new JMenuItem();
			migrationItem.setText(LocalStrings.getString("Frame.JMenuItem_Migration"));
			migrationItem.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
		}
		return migrationItem;
	}
	public JMenuItem getMediaItem () {
		if (mediaItem == null) {
			mediaItem = new JMenuItem();
			mediaItem.setText(LocalStrings.getString("Frame.JMenuItem_Media_action"));
			mediaItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return mediaItem;
	}
	public JMenuItem getCommandItem () {
		if (commandItem == null) {
			commandItem = new JMenuItem();
			commandItem.setText(LocalStrings.getString("Frame.JMenuItem_Command"));
			commandItem.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
		}
		return commandItem;
	}
	public JMenuItem getRestartTasks () {
		if (restartTasks == null) {
			restartTasks = new JMenuItem();
			restartTasks.setText(LocalStrings.getString("Frame.JMenuItem_Restart_backups"));
			restartTasks.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return restartTasks;
	}
	/**
	 * Holds ten entries in this order, the last of which is the user-view radio submenu.
	 * reduceMenuebar detaches each of them except usersView before removing the whole menu from
	 * the bar.
	 */
	public JMenu getConfigurationMenu () {
		if (configurationMenu == null) {
			configurationMenu = new JMenu();
			configurationMenu.setText(LocalStrings.getString("Frame.JMenu_Configuration"));
			configurationMenu.setFont(new Font("Tahoma", Font.PLAIN, 11));
			configurationMenu.add(getEditDefaults());
			configurationMenu.add(getMediaTypes());
			configurationMenu.add(getMediaManage());
			configurationMenu.add(getRemoteServers());
			configurationMenu.add(getUsersPermissions());
			configurationMenu.add(getInterfaces());
			configurationMenu.add(getFontSettings());
			configurationMenu.add(getMemory());
			configurationMenu.add(getConfigSupport());
			configurationMenu.add(getUsersView());
		}
		return configurationMenu;
	}
	public JMenuItem getEditDefaults () {
		if (editDefaults == null) {
			editDefaults = new JMenuItem();
			editDefaults.setText(LocalStrings.getString("Frame.JMenuItem_Defaults"));
			editDefaults.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return editDefaults;
	}
	public JMenuItem getMediaTypes () {
		if (mediaTypes == null) {
			mediaTypes = new JMenuItem();
			mediaTypes.setText(LocalStrings.getString("Frame.JMenuItem_Media_types"));
			mediaTypes.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return mediaTypes;
	}
	public JMenuItem getMediaManage () {
		if (mediaManage == null) {
			mediaManage = new JMenuItem();
			mediaManage.setText(LocalStrings.getString("Frame.JMenuItem_Media_management"));
			mediaManage.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return mediaManage;
	}
	public JMenuItem getRemoteServers() {
		if (remoteServers == null) {
			remoteServers = new JMenuItem();
			remoteServers.setText(LocalStrings.getString("Frame.JMenuItem_Remote_server"));
			remoteServers.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return remoteServers;
	}

	public JMenuItem getUsersPermissions () {
		if (usersPermissions == null) {
			usersPermissions = new JMenuItem();
			usersPermissions.setText(LocalStrings.getString("Frame.JMenuItem_Users_permissions"));
			usersPermissions.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return usersPermissions;
	}
	public JMenu getInterfaces () {
		if (interfaces == null) {
			interfaces = new JMenu();
			interfaces.setText(LocalStrings.getString("Frame.JMenu_Interfaces"));
			interfaces.setFont(new Font("Tahoma", Font.PLAIN, 11));
			interfaces.add(getPre());
			interfaces.add(getPost());
			interfaces.add(getAlarm());
			interfaces.add(getDisaster());
			interfaces.add(getNotify());
		}
		return interfaces;
	}
	public JMenuItem getPre() {
		if (pre == null) {
			pre = new JMenuItem();
			pre.setText(LocalStrings.getString("Frame.JMenuItem_Pre_interace"));
			pre.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return pre;
	}
	public JMenuItem getPost () {
		if (post == null) {
			post = new JMenuItem();
			post.setText(LocalStrings.getString("Frame.JMenuItem_Post_interface"));
			post.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return post;
	}
	public JMenuItem getAlarm () {
		if (alarm == null) {
			alarm = new JMenuItem();
			alarm.setText(LocalStrings.getString("Frame.JMenuItem_Alarm_interface"));
			alarm.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return alarm;
	}
	public JMenuItem getDisaster () {
		if (disaster == null) {
			disaster = new JMenuItem();
			disaster.setText(LocalStrings.getString("Frame.JMenuItem_Disaster_interface"));
			disaster.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return disaster;
	}
	public JMenuItem getNotify () {
		if (notify == null) {
			notify = new JMenuItem();
			notify.setText(LocalStrings.getString("Frame.JMenuItem_Notify_interface"));
			notify.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return notify;
	}
	public JMenuItem getFontSettings () {
		if (fontSettings == null) {
			fontSettings = new JMenuItem();
			fontSettings.setText(LocalStrings.getString("Frame.JMenuItem_Font_adjustments"));
			fontSettings.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Starts invisible, so the configuration menu does not show it until showMenuebar sets
			// it visible.
			fontSettings.setVisible(false);  // hidden
		}
		return fontSettings;
	}
	public JMenuItem getMemory () {
		if (memory == null) {
			memory = new JMenuItem();
			memory.setText(LocalStrings.getString("Frame.JMenuItem_Monitoring_memory"));
			memory.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Starts invisible like the font settings item; showMenuebar is what makes it appear.
			memory.setVisible(false);  // hidden
		}
		return memory;
	}
	public JMenu getConfigSupport () {
		if (configSupport == null) {
			configSupport = new JMenu();
			configSupport.setText(LocalStrings.getString("Frame.JMenu_Support"));
			configSupport.setFont(new Font("Tahoma", Font.PLAIN, 11));
			configSupport.add(getMailSettings());
			configSupport.add(getTraceLevel());
		}
		return configSupport;
	}
	public JMenuItem getMailSettings () {
		if (mailSettings == null) {
			mailSettings = new JMenuItem();
			mailSettings.setText(LocalStrings.getString("Frame.JMenuItem_Email_settings"));
			mailSettings.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return mailSettings;
	}
	public JMenuItem getTraceLevel () {
		if (traceLevel == null) {
			traceLevel = new JMenuItem();
			traceLevel.setText(LocalStrings.getString("Frame.JMenuItem_Protocol"));
			traceLevel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return traceLevel;
	}
	/**
	 * Overrides JMenuBar.getHelpMenu, so code that asks the bar for its help menu receives this
	 * lazily built menu.
	 */
	@Override
	public JMenu getHelpMenu () {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setText(LocalStrings.getString("Frame.JMenu_Help"));
			helpMenu.setFont(new Font("Tahoma", Font.PLAIN, 11));
			helpMenu.add(getManual());
			helpMenu.add(getHelpSupport());
			// A single cached separator, placed between the support submenu and the license/about
			// entries.
			helpMenu.add(getSeparator5());
			helpMenu.add(getLicense());
			helpMenu.add(getAbout());
		}
		return helpMenu;
	}
   public JMenuItem getManual () {
		if (manual == null) {
			manual = new JMenuItem();
			manual.setText(LocalStrings.getString("Frame.JMenuItem_Online_manual"));
			manual.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return manual;
	}
   /**
    * Only the send-logs item is added to this submenu here. After reduceMenuebar removes it, the
    * submenu stays in the help menu with no entries.
    */
   public JMenu getHelpSupport () {
		if (helpSupport == null) {
			helpSupport = new JMenu();
			helpSupport.setText(LocalStrings.getString("Frame.JMenu_Online_support"));
			helpSupport.setFont(new Font("Tahoma", Font.PLAIN, 11));
			helpSupport.add(getSendLogs());
		}
		return helpSupport;
	}
   public JMenuItem getRegister () {
		if (register == null) {
			register = new JMenuItem();
			register.setText(LocalStrings.getString("Frame.JMenuItem_Register"));
			register.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return register;
	}
   public JMenuItem getSendLogs () {
		if (sendLogs == null) {
			sendLogs = new JMenuItem();
			sendLogs.setText(LocalStrings.getString("Frame.JMenuItem_Send_protocol"));
			sendLogs.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return sendLogs;
	}
	
   /**
    * Lazy like the items, but given no text or font, since a separator draws only a line.
    */
   public JSeparator getSeparator5 () {
		if (separator5 == null) {
			separator5 = new JSeparator();
		}
		return separator5;
	}
	public JMenuItem getLicense () {
		if (license == null) {
			license = new JMenuItem();
			license.setText(LocalStrings.getString("Frame.JMenuItem_License_info"));
			license.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return license;
	}
	public JMenuItem getAbout () {
		if (about == null) {
			about = new JMenuItem();
			about.setText(LocalStrings.getString("Frame.JMenuItem_About_SEP_sesam"));
			about.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return about;
	}
	/**
	 * Detaches items for good rather than hiding them. Each child is removed from its submenu
	 * before the submenu is removed from its parent. Fields keep the detached objects, so later
	 * getter calls return those detached instances instead of rebuilding, and showMenuebar only
	 * toggles visibility, so it does not re-attach them. mode must be non-null because compareTo
	 * is called on it.
	 */
	public void reduceMenuebar (String mode) {
		// remove the support, configuration and immediate start items from the menu bar
		this.getHelpSupport().remove(getSendLogs());
		this.getHelpSupport().remove(getRegister());
		this.getConfigSupport().remove(this.getTraceLevel());
		this.getConfigSupport().remove(this.getMailSettings());
		// Once emptied, the customer support submenu itself is taken out of the configuration
		// menu.
		this.getConfigurationMenu().remove(this.getConfigSupport());
		this.getConfigurationMenu().remove(this.getMemory());
		this.getConfigurationMenu().remove(this.getFontSettings());
		this.getInterfaces().remove(getNotify());
		this.getInterfaces().remove(getDisaster());
		this.getInterfaces().remove(getAlarm());
		this.getInterfaces().remove(getPost());
		this.getInterfaces().remove(getPre());
		this.getConfigurationMenu().remove(getInterfaces());
		this.getConfigurationMenu().remove(getRemoteServers());
		this.getConfigurationMenu().remove(getUsersPermissions());
		this.getConfigurationMenu().remove(getMediaTypes());
		this.getConfigurationMenu().remove(getMediaManage());
		this.getConfigurationMenu().remove(getEditDefaults());
		// The entire configuration menu leaves the bar here, including the user-view submenu that
		// was never detached from it, so only the file, activities and help menus remain.
		this.remove(this.getConfigurationMenu());
		this.getActivityMenu().remove(getRestartTasks());
		this.getSaveImmediate().remove(this.getCommandItem());
		this.getSaveImmediate().remove(this.getMediaItem());
		this.getSaveImmediate().remove(this.getRestoreItem());
		this.getSaveImmediate().remove(this.getMigrationItem());
		this.getSaveImmediate().remove(this.getBackupItem());
		// With save-immediate and restart tasks gone, the activities menu still holds restore and
		// disaster recovery unless mode is exactly no_restore.
		this.getActivityMenu().remove(getSaveImmediate());
		// compareTo returns 0 only for an equal string, so this branch runs for exactly
		// "no_restore". It then also drops the activities menu, leaving just the file and help
		// menus on the bar.
		if (mode.compareTo("no_restore") == 0) {
			this.getActivityMenu().remove(this.getRestore());
			this.getActivityMenu().remove(getDisasterRecovery());
			this.remove(this.getActivityMenu());
		}
	}
	/**
	 * Sets the administrative items, submenus and the configuration menu visible, including the
	 * font and memory items that start hidden. It works only on visibility and leaves the reports
	 * item alone, so it does not undo removeReports. mode must be non-null.
	 */
	public void showMenuebar (String mode) {
		this.getSendLogs().setVisible(true);
		this.getRegister().setVisible(true);
		this.getTraceLevel().setVisible(true);
		this.getMailSettings().setVisible(true);
		this.getConfigSupport().setVisible(true);
		this.getMemory().setVisible(true);
		this.getFontSettings().setVisible(true);
		this.getNotify().setVisible(true);
		this.getDisaster().setVisible(true);
		this.getAlarm().setVisible(true);
		this.getPost().setVisible(true);
		this.getPre().setVisible(true);
		this.getInterfaces().setVisible(true);
		this.getRemoteServers().setVisible(true);
		this.getUsersPermissions().setVisible(true);
		this.getMediaTypes().setVisible(true);
		this.getMediaManage().setVisible(true);
		this.getEditDefaults().setVisible(true);
		// The configuration menu is set visible here, although hideMenuebar never hides it.
		this.getConfigurationMenu().setVisible(true);
		this.getRestartTasks().setVisible(true);
		this.getCommandItem().setVisible(true);
		this.getMediaItem().setVisible(true);
		this.getRestoreItem().setVisible(true);
		this.getMigrationItem().setVisible(true);
		this.getBackupItem().setVisible(true);
		this.getSaveImmediate().setVisible(true);
		// For exactly "no_restore", restore, disaster recovery and the activities menu are made
		// visible. For any other mode except "no_admin", these three keep whatever visibility they
		// had.
		if (mode.compareTo("no_restore") == 0) {
			this.getRestore().setVisible(true);
			this.getDisasterRecovery().setVisible(true);
			this.getActivityMenu().setVisible(true);
		}
		// For exactly "no_admin", only restore and the activities menu are shown. Example: after
		// hideMenuebar("no_restore") then showMenuebar("no_admin"), the activities menu shows
		// restore while disaster recovery stays hidden.
		if (mode.compareTo("no_admin") == 0) {
			this.getRestore().setVisible(true);
			this.getActivityMenu().setVisible(true);
		}
	}
	/**
	 * The reverse of showMenuebar for the same items, except that the configuration menu itself
	 * and its user-view submenu stay visible. That menu therefore still opens, showing just the
	 * user-view choice. Only "no_restore" changes the activities menu here; "no_admin" has no
	 * branch in this method. mode must be non-null.
	 */
	public void hideMenuebar (String mode) {
		this.getSendLogs().setVisible(false);
		this.getRegister().setVisible(false);
		this.getTraceLevel().setVisible(false);
		this.getMailSettings().setVisible(false);
		this.getConfigSupport().setVisible(false);
		this.getMemory().setVisible(false);
		this.getFontSettings().setVisible(false);
		this.getNotify().setVisible(false);
		this.getDisaster().setVisible(false);
		this.getAlarm().setVisible(false);
		this.getPost().setVisible(false);
		this.getPre().setVisible(false);
		this.getInterfaces().setVisible(false);
		this.getRemoteServers().setVisible(false);
		this.getUsersPermissions().setVisible(false);
		this.getMediaTypes().setVisible(false);
		this.getMediaManage().setVisible(false);
		this.getEditDefaults().setVisible(false);
		this.getRestartTasks().setVisible(false);
		this.getCommandItem().setVisible(false);
		this.getMediaItem().setVisible(false);
		this.getRestoreItem().setVisible(false);
		this.getMigrationItem().setVisible(false);
		this.getBackupItem().setVisible(false);
		this.getSaveImmediate().setVisible(false);
		// For "no_restore", the remaining activities entries are hidden, and then the activities
		// menu itself.
		if (mode.compareTo("no_restore") == 0) {
			this.getRestore().setVisible(false);
			this.getDisasterRecovery().setVisible(false);
			this.getActivityMenu().setVisible(false);
		}
	}
	/**
	 * Only hides the reports item, which stays in the file menu. Nothing in this class sets it
	 * visible again.
	 */
	public void removeReports () {
		this.getReports().setVisible(false);
	}
	

}

/*
 * Builds the client's main command bar with File, Activities, Configuration, Window and Help
 * menus, where each menu and item comes from a lazy getter that caches it in a field, so every
 * caller shares one instance. The constructors add the top-level menus and then set mnemonics and
 * accelerators through the same getters. reduceMenuebar detaches groups of entries for good, while
 * showMenuebar and hideMenuebar only toggle their visibility; a mode string adds cases for
 * "no_restore" and, when showing, "no_admin". The Window menu drives the docking manager of the
 * container given at construction and holds a profile submenu, which this Observer updates when it
 * is notified with a LayoutObserverContainer.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.docking.DockableHolder;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.swing.JideMenu;

import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.LayoutObserverContainer;
import de.dorrora.sesam.gui.client.dockable.LayoutProfileDialog;
import de.dorrora.sesam.gui.client.notification.ConfirmRssNotificationsFrame;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Every component getter follows one pattern: create on first call, set the localized text and the
 * shared default font, attach any children, cache the result and return it on later calls. Callers
 * and the mode methods therefore always work on the same objects.
 */
public class FrameMenuBar extends CommandBar implements Observer {

	private static final long serialVersionUID = 6652453063519079615L;

	private JideMenu fileMenu = null;

	private JMenuItem updateGUI = null;

	private JMenuItem importSesamDB = null;

	private JMenuItem exportSesamDB = null;

	private JMenuItem exit = null;

	private JideMenu activityMenu = null;

	private JMenuItem restore = null;

	private JMenuItem disasterRecovery = null;

	private JMenuItem cancelRunningBackups = null;

	private JideMenu saveImmediate = null;

	private JMenuItem backupItem = null;

	private JMenuItem restoreItem = null;

	private JMenuItem migrationItem = null;

	private JMenuItem mediaItem = null;

	private JMenuItem commandItem = null;

	private JMenuItem restartTasks = null;

	private JideMenu configurationMenu = null;

	private JMenuItem editDefaults = null;

	private JMenuItem mediaTypes = null;

	private JMenuItem mediaManage = null;

	private JMenuItem remoteServers = null;

	private JMenuItem usersPermissions = null;

	private JideMenu usersView = null;

	private JideMenu windowMenu = null;

	/**
	 * Package-visible rather than private; getUsersView puts these two items in one ButtonGroup.
	 */
	JRadioButtonMenuItem radioButtonMenuBarOperator = null;
	JRadioButtonMenuItem radioButtonMenuBarAdmin = null;
	/**
	 * Static, so every instance of the bar shares it. It is true while the Window menu's auto-hide
	 * entry has every frame hidden, and the next click of that entry uses it to decide whether to
	 * hide or to restore.
	 */
	private static boolean _autohideAll = false;
	/**
	 * Raw docking layout bytes saved just before all frames are auto-hidden and applied again on
	 * the next toggle. It is static and stays null until the first hide.
	 */
	private static byte[] _fullScreenLayout;

	/**
	 * Lazily creates the operator entry of the user-view choice; getUsersView groups it with the
	 * admin entry so that only one of the two can be selected.
	 */
	public JRadioButtonMenuItem getRadioButtonMenuBarOperator() {
		if (radioButtonMenuBarOperator == null) {
			radioButtonMenuBarOperator = new JRadioButtonMenuItem();
			radioButtonMenuBarOperator.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			radioButtonMenuBarOperator.setText(LocalStrings.getString("FrameMenuBar.Operator")); //$NON-NLS-1$
		}
		return radioButtonMenuBarOperator;
	}

	public JRadioButtonMenuItem getRadioButtonMenuBarAdmin() {
		if (radioButtonMenuBarAdmin == null) {
			radioButtonMenuBarAdmin = new JRadioButtonMenuItem();
			radioButtonMenuBarAdmin.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			radioButtonMenuBarAdmin.setText(LocalStrings.getString("FrameMenuBar.Admin")); //$NON-NLS-1$
		}
		return radioButtonMenuBarAdmin;
	}

	/**
	 * Builds the user-view submenu with the admin entry first and the operator entry second. The
	 * ButtonGroup is only a local variable, but adding a button stores the group in that button's
	 * model, so it stays reachable and keeps the two entries mutually exclusive. Neither entry
	 * starts selected.
	 */
	public JideMenu getUsersView() {
		if (usersView == null) {
			usersView = new JideMenu(LocalStrings.getString("FrameMenuBar.User_View")); //$NON-NLS-1$
			ButtonGroup viewMenuGroup = new ButtonGroup();
			usersView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

			viewMenuGroup.add(getRadioButtonMenuBarAdmin());

			viewMenuGroup.add(getRadioButtonMenuBarOperator());

			usersView.add(getRadioButtonMenuBarAdmin());
			usersView.add(getRadioButtonMenuBarOperator());
		}
		return usersView;
	}

	private JideMenu interfaces = null;

	private JMenuItem pre = null;

	private JMenuItem post = null;

	private JMenuItem alarm = null;

	private JMenuItem disaster = null;

	private JMenuItem notify = null;

	private JMenuItem fontSettings = null;

	private JMenuItem memory = null;

	private JideMenu configSupport = null;

	private JMenuItem mailSettings = null;

	private JMenuItem traceLevel = null;

	private JideMenu helpMenu = null;

	private JMenuItem manual = null;

	private JideMenu helpSupport = null;

	private JMenuItem register = null;

	private JMenuItem sendLogs = null;

	private JSeparator separator5 = null;

	private JMenuItem license = null;

	private JMenuItem remoteAccessUrl = null;
	private JMenuItem remoteAccessRSSFeedsUrl = null;

	private JMenuItem feedReader = null;

	private JMenuItem about = null;

	/**
	 * Docking host whose docking manager the Window menu actions use. It is null after the
	 * no-argument constructor; the actions that test it with instanceof then do nothing.
	 */
	private Container container;
	/**
	 * Filled by getProfileMenu. selectCurrentProfileAtProfileMenu reads this field directly, so
	 * the submenu must already exist, which the constructors ensure through initialize and
	 * getWindowMenu.
	 */
	private JideMenu profileMenu;
	/**
	 * initialize must run before customInit because customInit only decorates items. Here the
	 * container stays null, so the Window menu is built without a docking host.
	 */
	public FrameMenuBar() {
		super();
		initialize();
		customInit();
	}

	/**
	 * The key goes to CommandBar. The container has to be stored before initialize: getWindowMenu
	 * hands the field to createWindowMenu, whose listeners capture the value current at that
	 * moment, so assigning it later would leave them with null.
	 */
	public FrameMenuBar(String key, Container container) {
		super(key);
		this.container = container;
		initialize();
		customInit();
	}

	/**
	 * Setting own attributes
	 */
	private void customInit() {
		// Runs after initialize. The getters it calls return the instances already placed in the
		// menus, so nothing is created twice.
		setMnemonics();
		setAccelerators();
	}

	/**
	 * Set mnemonics on every menu item
	 */
	private void setMnemonics() {
		// A mnemonic is the underlined letter used while a menu is open. These calls also create
		// components that no getter places in a menu, such as getConfigSupport, getHelpSupport and
		// getRegister, so they exist before any mode method touches them.
		getFileMenu().setMnemonic(KeyEvent.VK_D);
		getUpdateGUI().setMnemonic(KeyEvent.VK_G);
		getExit().setMnemonic(KeyEvent.VK_E);

		getActivityMenu().setMnemonic(KeyEvent.VK_A);
		getRestore().setMnemonic(KeyEvent.VK_R);
		getDisasterRecovery().setMnemonic(KeyEvent.VK_D);
		getCancelRunningBackups().setMnemonic(KeyEvent.VK_C);
		getSaveImmediate().setMnemonic(KeyEvent.VK_S);
		getRestoreItem().setMnemonic(KeyEvent.VK_R);
		getMigrationItem().setMnemonic(KeyEvent.VK_G);
		getMediaItem().setMnemonic(KeyEvent.VK_M);
		getCommandItem().setMnemonic(KeyEvent.VK_B);
		getRestartTasks().setMnemonic(KeyEvent.VK_N);

		getConfigurationMenu().setMnemonic(KeyEvent.VK_K);
		getEditDefaults().setMnemonic(KeyEvent.VK_V);
		getMediaTypes().setMnemonic(KeyEvent.VK_M);
		getMediaManage().setMnemonic(105);
		getRemoteServers().setMnemonic(KeyEvent.VK_R);
		getUsersPermissions().setMnemonic(KeyEvent.VK_U);
		getInterfaces().setMnemonic(KeyEvent.VK_C);
		getPre().setMnemonic(KeyEvent.VK_P);
		getPost().setMnemonic(KeyEvent.VK_O);
		getAlarm().setMnemonic(KeyEvent.VK_A);
		getDisaster().setMnemonic(KeyEvent.VK_D);
		getNotify().setMnemonic(KeyEvent.VK_N);
		getFontSettings().setMnemonic(KeyEvent.VK_F);
		getMemory().setMnemonic(KeyEvent.VK_S);
		getConfigSupport().setMnemonic(KeyEvent.VK_P);
		getMailSettings().setMnemonic(KeyEvent.VK_M);
		getTraceLevel().setMnemonic(KeyEvent.VK_P);
		getHelpMenu().setMnemonic(KeyEvent.VK_H);
		getManual().setMnemonic(KeyEvent.VK_O);
		getHelpSupport().setMnemonic(KeyEvent.VK_S);
		getRegister().setMnemonic(KeyEvent.VK_R);
		getSendLogs().setMnemonic(KeyEvent.VK_M);
		getLicense().setMnemonic(KeyEvent.VK_L);
		getRemoteAccessUrl().setMnemonic(KeyEvent.VK_A);
		getAbout().setMnemonic(KeyEvent.VK_S);
	}

	/**
	 * Set accelerators on every menu item
	 */
	private void setAccelerators() {
		// Accelerators fire an item without opening its menu. Plain Alt combinations go to direct
		// menu entries, Alt+Shift to the immediate-start submenu items, for example Alt+Shift+S
		// for the backup item, and Ctrl+Shift to several settings items.
		getUpdateGUI().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_MASK));
		getExit().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK));
		getRestore().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK));
		getDisasterRecovery().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_MASK));
		getCancelRunningBackups().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));
		getBackupItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK));
		getRestoreItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK));
		getMigrationItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK));
		getMediaItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK));
		getCommandItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK));
		getRestartTasks().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_MASK));
		getEditDefaults().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.ALT_MASK));
		getMediaTypes().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_MASK));
		getMediaManage().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK));
		// The three-argument form with false binds the key press, not the release, just as the
		// two-argument form does.
		getRemoteServers().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false));
		getUsersPermissions().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.ALT_MASK));
		getMemory().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
		getMailSettings().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		getTraceLevel().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		getManual().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.ALT_MASK));
		getRegister().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK, false));
		getSendLogs().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		getLicense().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.ALT_MASK));
		getRemoteAccessUrl().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_MASK));
		getAbout().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {

		// This order sets the left-to-right order on the bar. getWindowMenu reads the container
		// field, which is why the two-argument constructor stores it first.
		add(getFileMenu());
		add(getActivityMenu());
		add(getConfigurationMenu());
		add(getWindowMenu());
		add(getHelpMenu());

	}

	/**
	 * This method initializes fileMenu
	 * 	
	 * @return com.jidesoft.swing.JideMenu
	 */
	private JideMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JideMenu();
			fileMenu.setText(LocalStrings.getString("Frame.JMenu_File")); //$NON-NLS-1$
			fileMenu.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Each separator is a fresh instance, because one Swing component can have only one
			// parent.
			fileMenu.add(getUpdateGUI());
			fileMenu.add(new JSeparator());
			fileMenu.add(getImportSesamDB());
			fileMenu.add(getExportSesamDB());
			fileMenu.add(new JSeparator());
			fileMenu.add(getExit());
		}
		return fileMenu;
	}

	/**
	 * This method initializes activityMenu
	 * 	
	 * @return com.jidesoft.swing.JideMenu
	 */
	public JideMenu getActivityMenu() {
		if (activityMenu == null) {
			activityMenu = new JideMenu();
			activityMenu.setText(LocalStrings.getString("Frame.JMenu_Activities")); //$NON-NLS-1$
			activityMenu.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			activityMenu.add(getRestore());
			// The immediate-start entry is a nested submenu, so its five children, each with an
			// Alt+Shift accelerator, appear one level down.
			activityMenu.add(getSaveImmediate());
			activityMenu.add(getRestartTasks());
			activityMenu.add(getDisasterRecovery());
			activityMenu.add(getCancelRunningBackups());
		}
		return activityMenu;
	}

	/**
	 * This method initializes UpdateGUI	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getUpdateGUI() {
		if (updateGUI == null) {
			updateGUI = new JMenuItem();
			updateGUI.setText(LocalStrings.getString("Frame.JMenuItem_UpdateGUI")); //$NON-NLS-1$
			updateGUI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return updateGUI;
	}

	/**
	 * This method initializes importSesamDB
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getImportSesamDB() {
		if (importSesamDB == null) {
			importSesamDB = new JMenuItem();
			importSesamDB.setText(LocalStrings.getString("Frame.JMenuItem_ImportSesamDB")); //$NON-NLS-1$
			importSesamDB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return importSesamDB;
	}

	/**
	 * This method initializes exportSesamDB
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getExportSesamDB() {
		if (exportSesamDB == null) {
			exportSesamDB = new JMenuItem();
			exportSesamDB.setText(LocalStrings.getString("Frame.JMenuItem_ExportSesamDB")); //$NON-NLS-1$
			exportSesamDB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return exportSesamDB;
	}

	/**
	 * This method initializes exit
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getExit() {
		if (exit == null) {
			exit = new JMenuItem();
			exit.setText(LocalStrings.getString("Frame.JMenu_Exit")); //$NON-NLS-1$
			exit.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return exit;
	}

	/**
	 * This method initializes restore
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getRestore() {
		if (restore == null) {
			restore = new JMenuItem();
			restore.setText(LocalStrings.getString("Frame.JMenuItem_Restore")); //$NON-NLS-1$
			restore.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return restore;
	}

	/**
	 * This method initializes disasterRecovery
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getDisasterRecovery() {
		if (disasterRecovery == null) {
			disasterRecovery = new JMenuItem();
			disasterRecovery.setText(LocalStrings.getString("Frame.Disaster_Recovery")); //$NON-NLS-1$
			disasterRecovery.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return disasterRecovery;
	}

	/**
	 * This method initializes cancelRunningBackups
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getCancelRunningBackups() {
		if (cancelRunningBackups == null) {
			cancelRunningBackups = new JMenuItem();
			cancelRunningBackups.setText(LocalStrings.getString("FrameMenuBar.Cancel_running_activites")); //$NON-NLS-1$ 
			cancelRunningBackups.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return cancelRunningBackups;
	}

	/**
	 * This method initializes saveImmediate
	 * 	
	 * @return com.jidesoft.swing.JideMenu
	 */
	public JideMenu getSaveImmediate() {
		if (saveImmediate == null) {
			saveImmediate = new JideMenu();
			saveImmediate.setText(LocalStrings.getString("Frame.JMenuItem_Immediate_start")); //$NON-NLS-1$
			saveImmediate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			saveImmediate.add(getBackupItem());
			saveImmediate.add(getRestoreItem());
			saveImmediate.add(getMigrationItem());
			saveImmediate.add(getMediaItem());
			saveImmediate.add(getCommandItem());

		}
		return saveImmediate;
	}

	/**
	 * This method initializes backupItem
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getBackupItem() {
		if (backupItem == null) {
			backupItem = new JMenuItem();
			backupItem.setText(LocalStrings.getString("Frame.JMenuItem_Backup")); //$NON-NLS-1$
			backupItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return backupItem;
	}

	/**
	 * This method initializes restoreItem
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getRestoreItem() {
		if (restoreItem == null) {
			restoreItem = new JMenuItem();
			// Uses the same text key as the direct restore entry in the Activities menu, so both
			// show the same label.
			restoreItem.setText(LocalStrings.getString("Frame.JMenuItem_Restore")); //$NON-NLS-1$
			restoreItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return restoreItem;
	}

	/**
	 * This method initializes migrationItem
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getMigrationItem() {
		if (migrationItem == null) {
			migrationItem = new JMenuItem();
			migrationItem.setText(LocalStrings.getString("Frame.JMenuItem_Migration")); //$NON-NLS-1$
			migrationItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return migrationItem;
	}

	/**
	 * This method initializes mediaItem
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getMediaItem() {
		if (mediaItem == null) {
			mediaItem = new JMenuItem();
			mediaItem.setText(LocalStrings.getString("Frame.JMenuItem_Media_action")); //$NON-NLS-1$
			mediaItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return mediaItem;
	}

	/**
	 * This method initializes commandItem
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getCommandItem() {
		if (commandItem == null) {
			commandItem = new JMenuItem();
			commandItem.setText(LocalStrings.getString("Frame.JMenuItem_Command")); //$NON-NLS-1$
			commandItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return commandItem;
	}

	/**
	 * This method initializes restartTasks
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getRestartTasks() {
		if (restartTasks == null) {
			restartTasks = new JMenuItem();
			restartTasks.setText(LocalStrings.getString("Frame.JMenuItem_Restart_backups")); //$NON-NLS-1$
			restartTasks.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return restartTasks;
	}

	/**
	 * This method initializes configurationMenu
	 * 	
	 * @return com.jidesoft.swing.JideMenu
	 */
	public JideMenu getConfigurationMenu() {
		if (configurationMenu == null) {
			configurationMenu = new JideMenu();
			configurationMenu.setText(LocalStrings.getString("Frame.JMenu_Configuration")); //$NON-NLS-1$
			configurationMenu.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			configurationMenu.add(getEditDefaults());
			configurationMenu.add(getMediaTypes());
			configurationMenu.add(getMediaManage());
			configurationMenu.add(getRemoteServers());
			configurationMenu.add(getUsersPermissions());
			configurationMenu.add(new JSeparator());
			configurationMenu.add(getMailSettings());
			configurationMenu.add(getTraceLevel());
			configurationMenu.add(new JSeparator());
			configurationMenu.add(getInterfaces());
			configurationMenu.add(getFontSettings());
			configurationMenu.add(getMemory());
			// The user-view submenu comes last, after the visibility-controlled font and memory
			// entries.
			configurationMenu.add(getUsersView());
		}
		return configurationMenu;
	}

	/**
	 * This method initializes editDefaults
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getEditDefaults() {
		if (editDefaults == null) {
			editDefaults = new JMenuItem();
			editDefaults.setText(LocalStrings.getString("Frame.JMenuItem_Defaults")); //$NON-NLS-1$
			editDefaults.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return editDefaults;
	}

	/**
	 * This method initializes mediaTypes
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getMediaTypes() {
		if (mediaTypes == null) {
			mediaTypes = new JMenuItem();
			mediaTypes.setText(LocalStrings.getString("Frame.JMenuItem_Media_types")); //$NON-NLS-1$
			mediaTypes.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return mediaTypes;
	}

	/**
	 * This method initializes mediaManage
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getMediaManage() {
		if (mediaManage == null) {
			mediaManage = new JMenuItem();
			mediaManage.setText(LocalStrings.getString("Frame.JMenuItem_Media_management")); //$NON-NLS-1$
			mediaManage.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return mediaManage;
	}

	/**
	 * This method initializes remoteServers
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getRemoteServers() {
		if (remoteServers == null) {
			remoteServers = new JMenuItem();
			remoteServers.setText(LocalStrings.getString("Frame.JMenuItem_Remote_server")); //$NON-NLS-1$
			remoteServers.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return remoteServers;
	}

	/**
	 * This method initializes usersPermissions
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getUsersPermissions() {
		if (usersPermissions == null) {
			usersPermissions = new JMenuItem();
			usersPermissions.setText(LocalStrings.getString("Frame.JMenuItem_Users_permissions")); //$NON-NLS-1$
			usersPermissions.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return usersPermissions;
	}

	/**
	 * This method initializes interfaces
	 * 	
	 * @return com.jidesoft.swing.JideMenu
	 */
	public JideMenu getInterfaces() {
		if (interfaces == null) {
			interfaces = new JideMenu();
			interfaces.setText(LocalStrings.getString("Frame.JMenu_Interfaces")); //$NON-NLS-1$
			interfaces.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			interfaces.add(getPre());
			interfaces.add(getPost());
			interfaces.add(getAlarm());
			interfaces.add(getDisaster());
			interfaces.add(getNotify());
		}
		return interfaces;
	}

	/**
	 * This method initializes pre
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getPre() {
		if (pre == null) {
			pre = new JMenuItem();
			pre.setText(LocalStrings.getString("Frame.JMenuItem_Pre_interace")); //$NON-NLS-1$
			pre.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return pre;
	}

	/**
	 * This method initializes post
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getPost() {
		if (post == null) {
			post = new JMenuItem();
			post.setText(LocalStrings.getString("Frame.JMenuItem_Post_interface")); //$NON-NLS-1$
			post.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return post;
	}

	/**
	 * This method initializes alarm
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getAlarm() {
		if (alarm == null) {
			alarm = new JMenuItem();
			alarm.setText(LocalStrings.getString("Frame.JMenuItem_Alarm_interface")); //$NON-NLS-1$
			alarm.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return alarm;
	}

	/**
	 * This method initializes disaster
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getDisaster() {
		if (disaster == null) {
			disaster = new JMenuItem();
			disaster.setText(LocalStrings.getString("Frame.JMenuItem_Disaster_interface")); //$NON-NLS-1$
			disaster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return disaster;
	}

	/**
	 * This method initializes notify
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getNotify() {
		if (notify == null) {
			notify = new JMenuItem();
			notify.setText(LocalStrings.getString("Frame.JMenuItem_Notify_interface")); //$NON-NLS-1$
			notify.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return notify;
	}

	/**
	 * This method initializes fontSettings
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getFontSettings() {
		if (fontSettings == null) {
			fontSettings = new JMenuItem();
			fontSettings.setText(LocalStrings.getString("Frame.JMenuItem_Font_adjustments")); //$NON-NLS-1$
			fontSettings.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Starts hidden, and only showMenuebar makes it visible again.
			fontSettings.setVisible(false);
		}
		return fontSettings;
	}

	/**
	 * This method initializes memory
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getMemory() {
		if (memory == null) {
			memory = new JMenuItem();
			memory.setText(LocalStrings.getString("Frame.JMenuItem_Monitoring_memory")); //$NON-NLS-1$
			memory.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Starts hidden like the font entry and is likewise revealed only by showMenuebar.
			memory.setVisible(false);
		}
		return memory;
	}

	/**
	 * This method initializes configSupport
	 * 	
	 * @return com.jidesoft.swing.JideMenu
	 */
	public JideMenu getConfigSupport() {
		// Created empty, and no getter adds it to any menu; the mode methods still address it as a
		// container of the trace and mail entries.
		if (configSupport == null) {
			configSupport = new JideMenu();
			configSupport.setText(LocalStrings.getString("Frame.JMenu_Support")); //$NON-NLS-1$
			configSupport.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return configSupport;
	}

	/**
	 * This method initializes mailSettings
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getMailSettings() {
		if (mailSettings == null) {
			mailSettings = new JMenuItem();
			mailSettings.setText(LocalStrings.getString("Frame.JMenuItem_Email_settings")); //$NON-NLS-1$
			mailSettings.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return mailSettings;
	}

	/**
	 * This method initializes traceLevel
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getTraceLevel() {
		if (traceLevel == null) {
			traceLevel = new JMenuItem();
			traceLevel.setText(LocalStrings.getString("Frame.JMenuItem_Protocol")); //$NON-NLS-1$
			traceLevel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return traceLevel;
	}

	/**
	 * This method initializes helpMenu
	 * 	
	 * @return com.jidesoft.swing.JideMenu
	 */
	@Override
	public JideMenu getHelpMenu() {
		// The override makes callers that ask the bar for its help menu receive this cached
		// instance with all of its entries.
		if (helpMenu == null) {
			helpMenu = new JideMenu();
			helpMenu.setText(LocalStrings.getString("Frame.JMenu_Help")); //$NON-NLS-1$
			helpMenu.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			helpMenu.add(getManual());
			helpMenu.add(getSendLogs());
			// Unlike the other separators, this one is cached in a field and comes from a getter.
			helpMenu.add(getSeparator5());
			helpMenu.add(getLicense());
			helpMenu.add(getRemoteAccessUrl());
			helpMenu.add(getRemoteAccessRSSFeedsUrl());

			helpMenu.add(getAbout());
		}
		return helpMenu;
	}

	/**
	 * This method initializes manual
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getManual() {
		if (manual == null) {
			manual = new JMenuItem();
			manual.setText(LocalStrings.getString("Frame.JMenuItem_Online_manual")); //$NON-NLS-1$
			manual.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return manual;
	}

	/**
	 * This method initializes helpSupport
	 * 	
	 * @return com.jidesoft.swing.JideMenu
	 */
	public JideMenu getHelpSupport() {
		// Like getConfigSupport, this creates an empty submenu that no getter attaches anywhere.
		if (helpSupport == null) {
			helpSupport = new JideMenu();
			helpSupport.setText(LocalStrings.getString("Frame.JMenu_Online_support")); //$NON-NLS-1$
			helpSupport.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return helpSupport;
	}

	/**
	 * This method initializes register
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getRegister() {
		if (register == null) {
			register = new JMenuItem();
			register.setText(LocalStrings.getString("Frame.JMenuItem_Register")); //$NON-NLS-1$
			register.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return register;
	}

	/**
	 * This method initializes sendLogs
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getSendLogs() {
		if (sendLogs == null) {
			sendLogs = new JMenuItem();
			sendLogs.setText(LocalStrings.getString("Frame.JMenuItem_Send_protocol")); //$NON-NLS-1$
			sendLogs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return sendLogs;
	}

	/**
	 * This method initializes separator5
	 * 	
	 * @return javax.swing.JSeparator	
	 */
	public JSeparator getSeparator5() {
		if (separator5 == null) {
			separator5 = new JSeparator();
		}
		return separator5;
	}

	/**
	 * This method initializes license
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getLicense() {
		if (license == null) {
			license = new JMenuItem();
			license.setText(LocalStrings.getString("Frame.JMenuItem_License_info")); //$NON-NLS-1$
			license.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return license;
	}

	/**
	 * This method initializes remoteAccessUrl
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getRemoteAccessUrl() {
		if (remoteAccessUrl == null) {
			remoteAccessUrl = new JMenuItem();
			remoteAccessUrl.setText(LocalStrings.getString("Frame.JMenuItem_Remote_access_url")); //$NON-NLS-1$
			remoteAccessUrl.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return remoteAccessUrl;
	}

	/**
	 * This method initializes remoteAccessRSSFeedsUrl
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getRemoteAccessRSSFeedsUrl() {
		if (remoteAccessRSSFeedsUrl == null) {
			remoteAccessRSSFeedsUrl = new JMenuItem();
			remoteAccessRSSFeedsUrl.setText(LocalStrings.getString("Frame.JMenuItem_Remote_access_rss_feeds_url")); //$NON-NLS-1$
			remoteAccessRSSFeedsUrl.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return remoteAccessRSSFeedsUrl;
	}

	/**
	 * This method initializes about
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	public JMenuItem getAbout() {
		if (about == null) {
			about = new JMenuItem();
			about.setText(LocalStrings.getString("Frame.JMenuItem_About_SEP_sesam")); //$NON-NLS-1$
			about.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return about;
	}

	/**
	 * Permanently detaches entries from their parents, children before the submenus that hold
	 * them, and then drops the whole Configuration menu from the bar. mode must not be null, since
	 * compareTo is called on it. With "no_restore", the Activities menu is also emptied and
	 * removed. With any other mode it keeps restore, disaster recovery and cancel. File loses only
	 * the import entry, and the Window and Help menus are not changed.
	 */
	void reduceMenuebar(String mode) {

		getHelpSupport().remove(getSendLogs());
		getHelpSupport().remove(getRegister());

		getConfigSupport().remove(getTraceLevel());
		getConfigSupport().remove(getMailSettings());
		getConfigurationMenu().remove(getConfigSupport());

		getConfigurationMenu().remove(getMemory());
		getConfigurationMenu().remove(getFontSettings());

		getInterfaces().remove(getNotify());
		getInterfaces().remove(getDisaster());
		getInterfaces().remove(getAlarm());
		getInterfaces().remove(getPost());
		getInterfaces().remove(getPre());

		getConfigurationMenu().remove(getInterfaces());
		getConfigurationMenu().remove(getRemoteServers());
		getConfigurationMenu().remove(getUsersPermissions());
		getConfigurationMenu().remove(getMediaTypes());
		getConfigurationMenu().remove(getMediaManage());
		getConfigurationMenu().remove(getEditDefaults());

		remove(getConfigurationMenu());

		getActivityMenu().remove(getRestartTasks());

		getSaveImmediate().remove(getCommandItem());
		getSaveImmediate().remove(getMediaItem());
		getSaveImmediate().remove(getRestoreItem());
		getSaveImmediate().remove(getMigrationItem());
		getSaveImmediate().remove(getBackupItem());
		getActivityMenu().remove(getSaveImmediate());

		getFileMenu().remove(getImportSesamDB());

		// compareTo(...) == 0 is an exact, case-sensitive match, the same as equals for a non-null
		// String.
		if (mode.compareTo("no_restore") == 0) {
			getActivityMenu().remove(getRestore());
			getActivityMenu().remove(getDisasterRecovery());
			getActivityMenu().remove(getCancelRunningBackups());
			remove(getActivityMenu());
		}
	}

	/**
	 * Works through visibility alone, so entries that reduceMenuebar detached stay off the bar. It
	 * also reveals the font and memory entries, which start hidden. "no_restore" reveals all three
	 * restore-related entries and the Activities menu. "no_admin" reveals only restore and
	 * Activities. Any other mode leaves those four as they were. mode must not be null.
	 */
	public void showMenuebar(String mode) {

		getSendLogs().setVisible(true);
		getRegister().setVisible(true);

		getTraceLevel().setVisible(true);
		getMailSettings().setVisible(true);
		getConfigSupport().setVisible(true);

		getMemory().setVisible(true);
		getFontSettings().setVisible(true);

		getNotify().setVisible(true);
		getDisaster().setVisible(true);
		getAlarm().setVisible(true);
		getPost().setVisible(true);
		getPre().setVisible(true);

		getInterfaces().setVisible(true);
		getRemoteServers().setVisible(true);
		getUsersPermissions().setVisible(true);
		getMediaTypes().setVisible(true);
		getMediaManage().setVisible(true);
		getEditDefaults().setVisible(true);

		getConfigurationMenu().setVisible(true);

		getRestartTasks().setVisible(true);

		getCommandItem().setVisible(true);
		getMediaItem().setVisible(true);
		getRestoreItem().setVisible(true);
		getMigrationItem().setVisible(true);
		getBackupItem().setVisible(true);
		getSaveImmediate().setVisible(true);

		getImportSesamDB().setVisible(true);

		// The two checks are independent, but a single string can match at most one of them.
		if (mode.compareTo("no_restore") == 0) {
			getRestore().setVisible(true);
			getDisasterRecovery().setVisible(true);
			getCancelRunningBackups().setVisible(true);
			getActivityMenu().setVisible(true);
		}

		if (mode.compareTo("no_admin") == 0) {
			getRestore().setVisible(true);
			getActivityMenu().setVisible(true);
		}

	}

	/**
	 * Hides the listed entries. The Configuration menu itself keeps its visibility, so afterwards
	 * only its separators and the user-view submenu still show in it. Only "no_restore" also hides
	 * the restore, disaster recovery, cancel and Activities entries, and there is no "no_admin"
	 * case here. mode must not be null.
	 */
	public void hideMenuebar(String mode) {

		getSendLogs().setVisible(false);
		getRegister().setVisible(false);

		getTraceLevel().setVisible(false);
		getMailSettings().setVisible(false);
		getConfigSupport().setVisible(false);

		getMemory().setVisible(false);
		getFontSettings().setVisible(false);

		getNotify().setVisible(false);
		getDisaster().setVisible(false);
		getAlarm().setVisible(false);
		getPost().setVisible(false);
		getPre().setVisible(false);

		getInterfaces().setVisible(false);
		getRemoteServers().setVisible(false);
		getUsersPermissions().setVisible(false);
		getMediaTypes().setVisible(false);
		getMediaManage().setVisible(false);
		getEditDefaults().setVisible(false);

		getRestartTasks().setVisible(false);

		getCommandItem().setVisible(false);
		getMediaItem().setVisible(false);
		getRestoreItem().setVisible(false);
		getMigrationItem().setVisible(false);
		getBackupItem().setVisible(false);
		getSaveImmediate().setVisible(false);

		getImportSesamDB().setVisible(false);

		if (mode.compareTo("no_restore") == 0) {
			getRestore().setVisible(false);
			getDisasterRecovery().setVisible(false);
			getCancelRunningBackups().setVisible(false);
			getActivityMenu().setVisible(false);
		}
	}

	/**
	 * One listener is shared by every profile entry. As a field initializer it runs before the
	 * constructor body, so it already exists when initialize builds the profile submenu.
	 */
	SymActionListener profileMenuItemActionListener = new SymActionListener();

	/**
	 * The final container parameter is captured by each anonymous action, so later changes to the
	 * container field do not reach these listeners.
	 */
	private JideMenu createWindowMenu(final Container container) {
		JideMenu viewMenu = new JideMenu(LocalStrings.getString("FrameMenuBar.Menu_Window"));
		viewMenu.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		// Because the menu is created here rather than through a getter, its mnemonic is set here
		// instead of in setMnemonics.
		viewMenu.setMnemonic('V');

		JMenuItem item = new JMenuItem(LocalStrings.getString("FrameMenuBar.Menuitem_Window_select_next_view"));
		item.setMnemonic('N');
		// F4 on its own moves to the next docked frame, and Shift+F4 on the entry below moves to
		// the previous one.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
		item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (container instanceof DockableHolder) {
					DockingManager dockingManager = ((DockableHolder) container).getDockingManager();
					// Asks the docking manager for the frame after the active one; when it returns
					// null, nothing is shown.
					String frameKey = dockingManager.getNextFrame(dockingManager.getActiveFrameKey());
					if (frameKey != null) {
						dockingManager.showFrame(frameKey);
					}
				}
			}
		});
		viewMenu.add(item);

		item = new JMenuItem(LocalStrings.getString("FrameMenuBar.Menuitem_Window_select_previous_view"));
		item.setMnemonic('P');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.SHIFT_MASK));
		item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (container instanceof DockableHolder) {
					DockingManager dockingManager = ((DockableHolder) container).getDockingManager();
					// Mirrors the next-frame action but asks for the frame before the active one.
					String frameKey = dockingManager.getPreviousFrame(dockingManager.getActiveFrameKey());
					if (frameKey != null) {
						dockingManager.showFrame(frameKey);
					}
				}
			}
		});
		viewMenu.add(item);

		viewMenu.addSeparator();

		// Shift+F5 to Shift+F8 each bring one fixed frame forward by its literal key, which must
		// match the key under which that frame was registered with the docking manager.
		item = new JMenuItem(LocalStrings.getString("FrameMenuBar.Menu_Window_message_view"));
		item.setMnemonic('M');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.SHIFT_MASK));
		item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (container instanceof DockableHolder) {
					((DockableHolder) container).getDockingManager().showFrame("messageKey");
				}
			}
		});
		viewMenu.add(item);

		item = new JMenuItem(LocalStrings.getString("FrameMenuBar.Menu_Window_performance_view"));
		item.setMnemonic('P');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.SHIFT_MASK));
		item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (container instanceof DockableHolder) {
					((DockableHolder) container).getDockingManager().showFrame("performanceKey");
				}
			}
		});
		viewMenu.add(item);

		item = new JMenuItem(LocalStrings.getString("FrameMenuBar.Menu_Window_resource_view"));
		item.setMnemonic('S');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, InputEvent.SHIFT_MASK));
		item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (container instanceof DockableHolder) {
					((DockableHolder) container).getDockingManager().showFrame("navigationKey");
				}
			}
		});
		viewMenu.add(item);

		item = new JMenuItem(LocalStrings.getString("FrameMenuBar.Menu_Window_trace_view"));
		item.setMnemonic('P');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.SHIFT_MASK));
		item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (container instanceof DockableHolder) {
					((DockableHolder) container).getDockingManager().showFrame("traceKey");
				}
			}
		});
		viewMenu.add(item);

		viewMenu.addSeparator();
		item = new JMenuItem(LocalStrings.getString("FrameMenuBar.Docking_Menu_auto_hide_layout"));
		item.setMnemonic('N');
		item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		// Toggles a full-screen view. The first click saves the current raw layout, auto-hides
		// every frame and sets the flag. The next click turns off the use of stored frame bounds
		// and state, so loading the saved bytes does not move or resize the main window, reapplies
		// the bytes if any were saved, and clears the flag. Those two settings stay off
		// afterwards.
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// toggles between auto-hiding all frames and restoring the saved layout
				if (!_autohideAll) {
					_fullScreenLayout = ((DockableHolder) container).getDockingManager().getLayoutRawData();
					((DockableHolder) container).getDockingManager().autohideAll();
					_autohideAll = true;
				} else {
					((DockableHolder) container).getDockingManager().setUseFrameBounds(false);
					((DockableHolder) container).getDockingManager().setUseFrameState(false);
					// If nothing was saved, only the flag is reset and the layout stays
					// auto-hidden.
					if (_fullScreenLayout != null) {
						((DockableHolder) container).getDockingManager().setLayoutRawData(_fullScreenLayout);
					}
					_autohideAll = false;
				}
			}
		});
		viewMenu.add(item);

		// add a separator
		viewMenu.add(new JSeparator());
		// Adding the profile submenu here means that building the Window menu also loads the
		// profile names.
		viewMenu.add(getProfileMenu());
		// add the docking manager menu item to the list

		item = new JMenuItem(LocalStrings.getString("FrameMenuBar.Docking_Menu_dockingmanager") + "...");
		item.setMnemonic('F');
		item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click builds and shows a new dialog.
				LayoutProfileDialog layoutProfileDialog = new LayoutProfileDialog();
				layoutProfileDialog.setVisible(true);
			}
		});
		viewMenu.add(item);

		item = new JMenuItem(LocalStrings.getString("FrameMenuBar.Docking_Menu_reset_layout"));
		item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only hosts of this JIDE type have layout persistence. The persisted layout is
				// reset first, and then DockingController is asked to reset its own layout.
				if (container instanceof DefaultDockableBarDockableHolder) {
					((DefaultDockableBarDockableHolder) container).getLayoutPersistence().resetToDefault();
					DockingController.resetLayoutToDefault();
				}
			}
		});

		viewMenu.add(item);

		viewMenu.add(new JSeparator());

		item = new JMenuItem(LocalStrings.getString("FrameMenuBar.Docking_Menu_show_notification_center"));
		item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (container instanceof DefaultDockableBarDockableHolder) {
					// Gets the notification frame through getInstance, runs it, then shows it and
					// brings it to the front. The holder type check only gates whether the action
					// does anything.
					ConfirmRssNotificationsFrame dlg = ConfirmRssNotificationsFrame.getInstance(null);
					dlg.run();
					dlg.setVisible(true);
					dlg.toFront();
				}
			}
		});

		viewMenu.add(item);

		return viewMenu;
	}
	
	/**
	 * This method initializes windowMenu
	 * 	
	 * @return com.jidesoft.swing.JideMenu
	 */
	public JideMenu getWindowMenu() {
		// Built once, using the container field as it stands on the first call.
		if (windowMenu == null) {
			windowMenu = createWindowMenu(container);
		}
		return windowMenu;
	}

	/**
	 * This method initializes profileMenu with one entry per docking profile
	 * 	
	 * @return com.jidesoft.swing.JideMenu
	 */
	public JideMenu getProfileMenu() {
		// Adds one check-box entry per docking profile name returned for the master connection,
		// all sharing the one action listener. An empty array leaves the submenu empty. The names
		// are read only on first creation; later changes arrive through update.
		if (profileMenu == null) {
			profileMenu = new JideMenu(LocalStrings.getString("FrameMenuBar.Docking_Profiles"));
			profileMenu.setMnemonic('T');
			profileMenu.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			String[] profiles = DockingController.getProfilesManager().getDockingProfileNames(ServerConnectionManager.getMasterConnection(), true);
			for (String profile : profiles) {
				JCheckBoxMenuItem item = new JCheckBoxMenuItem(profile);
				item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
				item.addActionListener(profileMenuItemActionListener);
				profileMenu.add(item);
			}
		}
		return profileMenu;
	}

	/**
	 * Clears every check-box entry and then checks the one whose text equals the current layout
	 * name. If that name is null or matches nothing, no entry is checked; if several entries share
	 * the name, all of them are checked. Plain JMenuItem entries are skipped.
	 */
	public void selectCurrentProfileAtProfileMenu() {
		for (int i=0; i<profileMenu.getMenuComponentCount();i++){
			Object o = profileMenu.getMenuComponent(i);
			if (o instanceof JCheckBoxMenuItem){
				JCheckBoxMenuItem item = (JCheckBoxMenuItem) o;
				item.setSelected(false);
				if (item.getText().equals(DockingController.getCurrentLayout())){
					item.setSelected(true);
				}
			}
		}
	}

	
	/**
	 * The text of the clicked entry is the profile name. The layout is loaded first, the name is
	 * then recorded as current, and only after that are the check marks refreshed, so the refresh
	 * sees the new name.
	 */
	private class SymActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			String name = ((JMenuItem) e.getSource()).getText();
			loadDockingLayout(name);
			DockingController.setCurrentLayout(name);
			selectCurrentProfileAtProfileMenu();
		}

	}

	/**
	 * Shows the wait cursor over the bar while the layout is built synchronously, then restores
	 * the default cursor.
	 */
	private void loadDockingLayout(String profile) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DockingController.getFrame().initLayoutOfDockableGUI(profile);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * arg must be a LayoutObserverContainer, or the cast throws ClassCastException. Action values
	 * other than 1, 2 and 3 are ignored.
	 */
	@Override
	public void update(Observable o, Object arg) {
		LayoutObserverContainer obj = (LayoutObserverContainer) arg;
		// 1 = profile added, 2 = profile removed, 3 = current profile changed
		if (obj.getAction() == 1){
			// The new entry is a plain JMenuItem without the default font, so
			// selectCurrentProfileAtProfileMenu never puts a check mark on it.
			JMenuItem menuItem = new JMenuItem(obj.getViewName());
			menuItem.addActionListener(profileMenuItemActionListener);
			// Passing the current component count as the index appends the entry at the end of the
			// submenu.
			getProfileMenu().add(menuItem,getProfileMenu().getMenuComponentCount());
		} else if (obj.getAction() == 2){
			for (int i=0; i<getProfileMenu().getMenuComponentCount();i++){
				// JCheckBoxMenuItem extends JMenuItem, so this test matches both the initial
				// profile entries and entries added later.
				if (getProfileMenu().getMenuComponent(i)instanceof JMenuItem){
					JMenuItem item = (JMenuItem) getProfileMenu().getMenuComponent(i);
					if (item.getText().equals(obj.getViewName())){
						getProfileMenu().remove(item);
						// Only the first entry with a matching name is removed, and leaving the
						// loop right away keeps the shifted indexes from being used.
						break;
					}
				}
			}
		} else if (obj.getAction() == 3){
			// Reapplies the check marks against the current layout name.
			selectCurrentProfileAtProfileMenu();
		}
	}

}

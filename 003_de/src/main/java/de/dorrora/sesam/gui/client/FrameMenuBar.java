/*
 * Builds the client window's menu bar and can later strip most of its entries for a reduced mode.
 * The bar has four top-level menus with nested submenus, and their labels come from LocalStrings.
 * Each menu, item and the one separator sits in a field that stays null until its getter first
 * runs; the getter then builds it once, with its children through their own getters, and caches
 * it. The constructor assembles the tree, then assigns mnemonics and accelerators to the same
 * cached instances. reduceMenuebar only detaches entries from their parents, so getters called
 * afterwards still return the detached objects.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Holds no state beyond the lazily built components. The bar's contents are fixed by initialize
 * and changed afterwards only by reduceMenuebar.
 */
public class FrameMenuBar extends JMenuBar {
	/**
	 * Fixes the serialization stream version of this JMenuBar subclass, so the serialized form is
	 * tagged with this constant rather than a computed one.
	 */
	private static final long serialVersionUID = 6652453063519079615L;
	/**
	 * Every component field starts null and is assigned once, by its own getter on first call.
	 * Code in this class reads the components only through the getters, never these fields
	 * directly, so no caller ever receives null.
	 */
	private JMenu fileMenu = null;
	private JMenuItem updateGUI = null;
	private JMenuItem exit = null;
	private JMenu activityMenu = null;
	private JMenuItem timeControl = null;
	private JMenuItem restore = null;
	/**
	 * A JMenu rather than a JMenuItem, because it is a submenu that holds the five immediate-start
	 * items.
	 */
	private JMenu saveImmediate = null;
	private JMenuItem backupItem = null;
	private JMenuItem restoreItem = null;
	private JMenuItem migrationItem = null;
	private JMenuItem mediaItem = null;
	private JMenuItem commandItem = null;
	private JMenuItem restartTasks = null;
	private JMenu configurationMenu = null;
	private JMenuItem editDefaults = null;
	private JMenuItem mediaTypes = null;
	private JMenuItem mediaManage = null;
	private JMenuItem remoteServers = null;
	private JMenuItem usersPermissions = null;
	/**
	 * A submenu of the configuration menu that holds the five interface items pre, post, alarm,
	 * disaster and notify.
	 */
	private JMenu interfaces = null;
	private JMenuItem pre = null;
	private JMenuItem post = null;
	private JMenuItem alarm = null;
	private JMenuItem disaster = null;
	private JMenuItem notify = null;
	private JMenuItem fontSettings = null;
	private JMenuItem memory = null;
	/**
	 * A submenu of the configuration menu that holds mailSettings and traceLevel.
	 */
	private JMenu configSupport = null;
	private JMenuItem mailSettings = null;
	private JMenuItem traceLevel = null;
	private JMenu helpMenu = null;
	private JMenuItem manual = null;
	/**
	 * A submenu of the help menu that holds register and sendLogs; reduceMenuebar empties it but
	 * leaves it in place.
	 */
	private JMenu helpSupport = null;
	private JMenuItem register = null;
	private JMenuItem sendLogs = null;
	/**
	 * The only separator in the bar; it splits the help menu.
	 */
	private JSeparator separator5 = null;
	private JMenuItem license = null;
	private JMenuItem about = null;

	/**
	 * This is the default constructor
	 */
	public FrameMenuBar() {
		// Because every getter builds on demand, the key setup after initialize reaches exactly
		// the items already placed in the tree, and none is ever created twice.
		super();
		initialize();
		customInit();
	}

	/**
	 * Mnemonics give letter navigation inside an open menu, while accelerators fire an item
	 * directly without opening any menu. Both must follow initialize only in that they act on the
	 * cached items it attached.
	 */
	private void customInit() {
		setMnemonics();
		setAccelerators();
	}

	/**
	 * A mnemonic acts only among the siblings of the menu currently showing, so one letter may
	 * recur in different menus. For example, R serves restore in the activity menu, restoreItem in
	 * the immediate-start submenu and remoteServers in the configuration menu. backupItem gets no
	 * mnemonic here; it has only the Shift+S accelerator.
	 */
	private void setMnemonics() {
		// The top-level letters are D, A, K and H, which open the file, activity, configuration
		// and help menus.
		getFileMenu().setMnemonic(KeyEvent.VK_D);
		getUpdateGUI().setMnemonic(KeyEvent.VK_G);
		getExit().setMnemonic(KeyEvent.VK_E);
		getActivityMenu().setMnemonic(KeyEvent.VK_A);
		getTimeControl().setMnemonic(KeyEvent.VK_Z);
		getRestore().setMnemonic(KeyEvent.VK_R);
		getSaveImmediate().setMnemonic(KeyEvent.VK_S);
		getRestoreItem().setMnemonic(KeyEvent.VK_R);
		getMigrationItem().setMnemonic(KeyEvent.VK_G);
		getMediaItem().setMnemonic(KeyEvent.VK_M);
		getCommandItem().setMnemonic(KeyEvent.VK_B);
		getRestartTasks().setMnemonic(KeyEvent.VK_N);
		getConfigurationMenu().setMnemonic(KeyEvent.VK_K);
		// Within the configuration menu, the nine children use nine different letters: V, M, I, R,
		// U, C, F, S and P.
		getEditDefaults().setMnemonic(KeyEvent.VK_V);
		getMediaTypes().setMnemonic(KeyEvent.VK_M);
		getMediaManage().setMnemonic(KeyEvent.VK_I);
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
		getAbout().setMnemonic(KeyEvent.VK_S);
	}

	/**
	 * Uses the old InputEvent masks, where SHIFT_MASK is 1, CTRL_MASK is 2 and ALT_MASK is 8. Only
	 * leaf items appear here, because JMenu does not support setAccelerator. The five items under
	 * interfaces get mnemonics but no accelerator.
	 */
	private void setAccelerators() {
		// Every Alt accelerator reuses its item's mnemonic letter. For example, exit uses E for
		// both, so Alt+E fires exit at once, while E alone picks it inside the open file menu.
		getUpdateGUI().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_MASK));
		getExit().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK));
		getTimeControl().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.ALT_MASK));
		getRestore().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK));
		// Shift-only accelerators mostly share their letter with the item's mnemonic; for example,
		// migrationItem uses G for both.
		getBackupItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.SHIFT_MASK));
		getRestoreItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.SHIFT_MASK));
		getMigrationItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.SHIFT_MASK));
		getMediaItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.SHIFT_MASK));
		getCommandItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.SHIFT_MASK));
		getRestartTasks().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_MASK));
		getEditDefaults().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.ALT_MASK));
		getMediaTypes().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_MASK));
		getMediaManage().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK));
		// The three-argument form with false fires on key press rather than release. SHIFT_MASK +
		// CTRL_MASK adds two distinct bits, 1 + 2 = 3, which equals OR-ing them, so this binding
		// is Ctrl+Shift+R and stays apart from restore's Alt+R and restoreItem's Shift+R.
		getRemoteServers().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.SHIFT_MASK + InputEvent.CTRL_MASK, false));
		getUsersPermissions().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.ALT_MASK));
		getFontSettings().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.ALT_MASK));
		getMemory().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
		getMailSettings().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.SHIFT_MASK));
		getTraceLevel().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.SHIFT_MASK));
		getManual().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.ALT_MASK));
		// Shift and Alt combine to 1 + 8 = 9, so register answers Alt+Shift+R. That is a fourth R
		// binding, beside Alt+R, Shift+R and Ctrl+Shift+R.
		getRegister().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.SHIFT_MASK + InputEvent.ALT_MASK, false));
		// Among the items with a Shift accelerator and a mnemonic, sendLogs is the only one whose
		// letters differ: L for the accelerator, M for the mnemonic.
		getSendLogs().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.SHIFT_MASK));
		getLicense().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.ALT_MASK));
		getAbout().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The bar shows the menus in add order: file, activity, configuration, help. Each getter
		// builds its whole subtree on first call, so this line also creates updateGUI and exit.
		this.add(getFileMenu());
		this.add(getActivityMenu());
		this.add(getConfigurationMenu());
		this.add(getHelpMenu());
	}

	/**
	 * This method initializes fileMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getFileMenu() {
		// This is the lazy pattern every getter shares. The null check means the component, with
		// its label, font and children, is built once. Later calls, including those from
		// setMnemonics and reduceMenuebar, return the cached object.
		if (fileMenu == null) {
			fileMenu = new JMenu();
			// The label is read from LocalStrings by key once, at creation; nothing in this class
			// sets the text again.
			fileMenu.setText(LocalStrings.getString("Frame.JMenu_File")); //$NON-NLS-1$
			// Each component gets its own new plain 11-point Tahoma Font instance, so changing the
			// menu font means editing every getter.
			fileMenu.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			fileMenu.add(getUpdateGUI());
			fileMenu.add(getExit());
		}
		return fileMenu;
	}

	/**
	 * This method initializes activityMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	public JMenu getActivityMenu() {
		if (activityMenu == null) {
			activityMenu = new JMenu();
			activityMenu.setText(LocalStrings.getString("Frame.JMenu_Activities")); //$NON-NLS-1$
			activityMenu.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// The add order here is the order shown in the activity menu; reduceMenuebar removes
			// these four children in reverse.
			activityMenu.add(getTimeControl());
			activityMenu.add(getRestore());
			activityMenu.add(getSaveImmediate());
			activityMenu.add(getRestartTasks());
		}
		return activityMenu;
	}

	/**
	 * This method initializes updateGUI
	 * 
	 * @return javax.swing.JMenuItem
	 */
	public JMenuItem getUpdateGUI() {
		// Mnemonic G and accelerator Alt+G are assigned later by customInit, not here.
		if (updateGUI == null) {
			updateGUI = new JMenuItem();
			updateGUI.setText(LocalStrings.getString("Frame.JMenuItem_UpdateGUI")); //$NON-NLS-1$
			updateGUI.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return updateGUI;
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
			exit.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return exit;
	}

	/**
	 * This method initializes timeControl
	 * 
	 * @return javax.swing.JMenuItem
	 */
	public JMenuItem getTimeControl() {
		if (timeControl == null) {
			timeControl = new JMenuItem();
			timeControl.setText(LocalStrings.getString("Frame.JMenuItem_New_start_of_the_time_control")); //$NON-NLS-1$
			timeControl.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// Hidden from the start, yet it still sits in the activity menu, receives a mnemonic
			// and an accelerator, and is removed by reduceMenuebar like any visible item.
			timeControl.setVisible(false);
		}
		return timeControl;
	}

	/**
	 * This method initializes restore
	 * 
	 * @return javax.swing.JMenuItem
	 */
	public JMenuItem getRestore() {
		if (restore == null) {
			restore = new JMenuItem();
			// Uses the same label key as restoreItem, so the activity menu and its immediate-start
			// submenu show two entries with the same text. They differ by accelerator: Alt+R here,
			// Shift+R there.
			restore.setText(LocalStrings.getString("Frame.JMenuItem_Restore")); //$NON-NLS-1$
			restore.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return restore;
	}

	/**
	 * This method initializes saveImmediate
	 * 
	 * @return javax.swing.JMenu
	 */
	public JMenu getSaveImmediate() {
		if (saveImmediate == null) {
			saveImmediate = new JMenu();
			saveImmediate.setText(LocalStrings.getString("Frame.JMenuItem_Immediate_start")); //$NON-NLS-1$
			saveImmediate.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// backupItem comes first among the five but is the only one without a mnemonic, so it
			// is reached by Shift+S or by arrow-key navigation.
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
			backupItem.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			restoreItem.setText(LocalStrings.getString("Frame.JMenuItem_Restore")); //$NON-NLS-1$
			restoreItem.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			migrationItem.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			mediaItem.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			commandItem.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			restartTasks.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return restartTasks;
	}

	/**
	 * This method initializes configurationMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	public JMenu getConfigurationMenu() {
		if (configurationMenu == null) {
			configurationMenu = new JMenu();
			configurationMenu.setText(LocalStrings.getString("Frame.JMenu_Configuration")); //$NON-NLS-1$
			configurationMenu.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// Of these nine children, two are submenus, interfaces and configSupport, and two are
			// hidden by their getters, fontSettings and memory. Seven rows are therefore visible.
			configurationMenu.add(getEditDefaults());
			configurationMenu.add(getMediaTypes());
			configurationMenu.add(getMediaManage());
			configurationMenu.add(getRemoteServers());
			configurationMenu.add(getUsersPermissions());
			configurationMenu.add(getInterfaces());
			configurationMenu.add(getFontSettings());
			configurationMenu.add(getMemory());
			configurationMenu.add(getConfigSupport());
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
			editDefaults.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			mediaTypes.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			mediaManage.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			remoteServers.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			usersPermissions.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return usersPermissions;
	}

	/**
	 * This method initializes interfaces
	 * 
	 * @return javax.swing.JMenu
	 */
	public JMenu getInterfaces() {
		if (interfaces == null) {
			interfaces = new JMenu();
			interfaces.setText(LocalStrings.getString("Frame.JMenu_Interfaces")); //$NON-NLS-1$
			interfaces.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// These five items have mnemonics P, O, A, D and N but no accelerators.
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
			pre.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			post.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			alarm.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			disaster.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			notify.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			fontSettings.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// Hidden like timeControl, yet still added to the configuration menu and given Alt+F.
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
			memory.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// Hidden as well, and its Alt+S accelerator is still assigned by setAccelerators.
			memory.setVisible(false);
		}
		return memory;
	}

	/**
	 * This method initializes configSupport
	 * 
	 * @return javax.swing.JMenu
	 */
	public JMenu getConfigSupport() {
		if (configSupport == null) {
			configSupport = new JMenu();
			configSupport.setText(LocalStrings.getString("Frame.JMenu_Support")); //$NON-NLS-1$
			configSupport.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			configSupport.add(getMailSettings());
			configSupport.add(getTraceLevel());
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
			mailSettings.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			traceLevel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return traceLevel;
	}

	/**
	 * This method initializes helpMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	public JMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setText(LocalStrings.getString("Frame.JMenu_Help")); //$NON-NLS-1$
			helpMenu.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			helpMenu.add(getManual());
			helpMenu.add(getHelpSupport());
			// The separator splits manual and online support from license and about. It stays
			// after reduceMenuebar, which never removes the help menu's own children.
			helpMenu.add(getSeparator5());
			helpMenu.add(getLicense());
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
			manual.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return manual;
	}

	/**
	 * This method initializes helpSupport
	 * 
	 * @return javax.swing.JMenu
	 */
	public JMenu getHelpSupport() {
		if (helpSupport == null) {
			helpSupport = new JMenu();
			helpSupport.setText(LocalStrings.getString("Frame.JMenu_Online_support")); //$NON-NLS-1$
			helpSupport.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			helpSupport.add(getRegister());
			helpSupport.add(getSendLogs());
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
			register.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			sendLogs.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			// A plain JSeparator with no text or font; JMenu.add(Component) places it in the popup
			// like an item.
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
			license.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return license;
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
			about.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return about;
	}

	/**
	 * Entfernt die Menueeintraege; mit "no_restore" werden zusaetzlich der
	 * Restore-Eintrag und das Aktivitaetenmenue entfernt.
	 * 
	 * @param mode
	 */
	public void reduceMenuebar(String mode) {
		// helpsupport
		this.getHelpSupport().remove(getSendLogs());
		// Detaches entries bottom-up: children leave a submenu before the submenu leaves its
		// parent. Every getter called here returns an object the constructor already built, since
		// initialize reaches all of them. Removal detaches without discarding, the fields keep the
		// objects, and nothing here re-adds them. The helpSupport submenu itself stays in the help
		// menu with no items, and the file menu is untouched.
		this.getHelpSupport().remove(getRegister());
		// config of support
		this.getConfigSupport().remove(getTraceLevel());
		this.getConfigSupport().remove(getMailSettings());
		// config of configdata
		this.getConfigurationMenu().remove(getConfigSupport());
		this.getConfigurationMenu().remove(getMemory());
		this.getConfigurationMenu().remove(getFontSettings());
		// interfaces
		this.getInterfaces().remove(getNotify());
		this.getInterfaces().remove(getDisaster());
		this.getInterfaces().remove(getAlarm());
		this.getInterfaces().remove(getPost());
		this.getInterfaces().remove(getPre());
		// config
		this.getConfigurationMenu().remove(getInterfaces());
		this.getConfigurationMenu().remove(getRemoteServers());
		this.getConfigurationMenu().remove(getUsersPermissions());
		this.getConfigurationMenu().remove(getMediaTypes());
		this.getConfigurationMenu().remove(getMediaManage());
		this.getConfigurationMenu().remove(getEditDefaults());
		// The configuration menu leaves the bar with all its children already detached above, so
		// the cached menu is left empty.
		this.remove(getConfigurationMenu());
		// active
		this.getActivityMenu().remove(getRestartTasks());
		// The five immediate-start items are removed before the submenu itself leaves the activity
		// menu.
		this.getSaveImmediate().remove(getCommandItem());
		this.getSaveImmediate().remove(getMediaItem());
		this.getSaveImmediate().remove(getRestoreItem());
		this.getSaveImmediate().remove(getMigrationItem());
		this.getSaveImmediate().remove(getBackupItem());
		this.getActivityMenu().remove(getSaveImmediate());
		this.getActivityMenu().remove(getTimeControl());
		// mode must not be null, since compareTo is called on it. Only the exact, case-sensitive
		// string "no_restore" yields 0; "No_Restore", for instance, keeps restore. In any other
		// mode the activity menu stays in the bar with restore as its only entry, because
		// restartTasks, saveImmediate and timeControl were removed above.
		if (mode.compareTo("no_restore") == 0) {
			this.getActivityMenu().remove(getRestore());
			// With restore gone, the activity menu has no entries left, so it is taken off the
			// bar, leaving the file and help menus.
			this.remove(getActivityMenu());
		}
	}
} // @jve:decl-index=0:visual-constraint="36,10"

/*
 * Builds the application's command bar with File, Activities, Configuration, Window and Help
 * menus. Each item is created lazily by its getter with localized text and the shared default
 * font, and is cached so later calls return the same instance. Both constructors call initialize
 * to attach the top-level menus and then customInit to bind mnemonics and accelerators to those
 * cached items. The Window menu drives the JIDE docking manager reached through the constructor's
 * container and lists layout profiles; choosing one loads that layout and moves the check mark.
 * reduceMenuebar removes menus for restricted modes, showMenuebar and hideMenuebar only toggle
 * visibility, and update keeps the profile list in step with observed profile events.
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
 * A JIDE CommandBar holding the top-level menus; as an Observer it receives profile events whose
 * argument update casts to LayoutObserverContainer.
 */
public class FrameMenuBar extends CommandBar implements Observer {
	private static final long serialVersionUID = 6652453063519079615L;
	private JideMenu fileMenu = null;
	private JMenuItem updateGUI = null;
	private JMenuItem importSesamDB = null;
	private JMenuItem exportSesamDB = null;
	private JMenuItem exit = null;
	private JideMenu activityMenu = null;
	private JMenuItem webUI = null;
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
	 * Package-private, unlike the other items, so classes in this package can read or select the
	 * two view radio buttons directly. Their getters still create them lazily.
	 */
	JRadioButtonMenuItem radioButtonMenuBarOperator = null;
	JRadioButtonMenuItem radioButtonMenuBarAdmin = null;
	/**
	 * Static, so the auto-hide toggle state and the saved layout are shared by every FrameMenuBar
	 * instance. _fullScreenLayout holds the raw docking layout captured just before everything was
	 * auto-hidden, and the toggle restores it.
	 */
	private static boolean _autohideAll = false;
	private static byte[] _fullScreenLayout;

	/**
	 * Creates the Operator view button on first use. It starts unselected, and the ButtonGroup
	 * built in getUsersView makes it mutually exclusive with the Admin button.
	 */
	public JRadioButtonMenuItem getRadioButtonMenuBarOperator() {
		if (radioButtonMenuBarOperator == null) {
			radioButtonMenuBarOperator = new JRadioButtonMenuItem();
			radioButtonMenuBarOperator.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			radioButtonMenuBarOperator.setText(LocalStrings
					.getString("FrameMenuBar.Operator")); //$NON-NLS-1$
		}
		return radioButtonMenuBarOperator;
	}

	public JRadioButtonMenuItem getRadioButtonMenuBarAdmin() {
		if (radioButtonMenuBarAdmin == null) {
			radioButtonMenuBarAdmin = new JRadioButtonMenuItem();
			radioButtonMenuBarAdmin.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			radioButtonMenuBarAdmin.setText(LocalStrings
					.getString("FrameMenuBar.Admin")); //$NON-NLS-1$
		}
		return radioButtonMenuBarAdmin;
	}

	/**
	 * The ButtonGroup is local, but adding a button stores the group in that button's model, so
	 * the Admin/Operator exclusivity lasts after this method returns. Both getters return cached
	 * buttons, so the grouped buttons are the ones shown in the submenu.
	 */
	public JideMenu getUsersView() {
		if (usersView == null) {
			usersView = new JideMenu(LocalStrings
					.getString("FrameMenuBar.User_View")); //$NON-NLS-1$
			ButtonGroup viewMenuGroup = new ButtonGroup();
			usersView.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			viewMenuGroup.add(getRadioButtonMenuBarAdmin());
			viewMenuGroup.add(getRadioButtonMenuBarOperator());
			usersView.add(getRadioButtonMenuBarAdmin());
			usersView.add(getRadioButtonMenuBarOperator());
		}
		return usersView;
	}

	/**
	 * Like the fields above, each of these stays null until its getter first builds the item. The
	 * getters test for null to decide whether to create the item.
	 */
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
	 * Only the two-argument constructor sets this. It must be assigned before initialize runs,
	 * because initialize builds the Window menu, whose actions capture this container.
	 */
	private Container container;
	/**
	 * Filled by getProfileMenu, which createWindowMenu calls during initialize.
	 * selectCurrentProfileAtProfileMenu reads this field directly and depends on that having
	 * happened.
	 */
	private JideMenu profileMenu;

	/**
	 * Leaves container null, so every Window menu action that checks the container's type does
	 * nothing.
	 */
	public FrameMenuBar() {
		initialize();
		customInit();
	}

	public FrameMenuBar(String key, Container container) {
		// The key is passed on to the JIDE CommandBar constructor. The container is stored next,
		// before initialize can need it.
		super(key);
		this.container = container;
		initialize();
		customInit();
	}

	/**
	 * Die mnemonics und accelerators der Menu Items setzen
	 */
	private void customInit() {
		// Key bindings go on the cached instances returned by the getters, so they end up on the
		// same items that initialize placed in the menus.
		setMnemonics();
		setAccelerators();
	}

	/**
	 * A mnemonic only has to be unique within one open popup. For example, R is used by Restore in
	 * Activities and again by the Restore item inside the Immediate start submenu, which is a
	 * separate popup.
	 */
	private void setMnemonics() {
		getFileMenu().setMnemonic(KeyEvent.VK_D);
		getUpdateGUI().setMnemonic(KeyEvent.VK_G);
		getExit().setMnemonic(KeyEvent.VK_E);

		getActivityMenu().setMnemonic(KeyEvent.VK_A);
		getWebUI().setMnemonic(KeyEvent.VK_W);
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
	 * Single actions use Alt plus a letter, the five items of the Immediate start submenu use
	 * Alt+Shift, and a few configuration and help items use Ctrl+Shift.
	 */
	private void setAccelerators() {
		getUpdateGUI().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_MASK));
		getExit().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK));

		getWebUI().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.ALT_MASK));
		getRestore().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK));
		getDisasterRecovery().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_MASK));
		getCancelRunningBackups().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));

		getBackupItem().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK
						|  InputEvent.SHIFT_MASK));
		getRestoreItem().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK
						|  InputEvent.SHIFT_MASK));
		getMigrationItem().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_MASK
						|  InputEvent.SHIFT_MASK));
		getMediaItem().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_MASK
						|  InputEvent.SHIFT_MASK));
		getCommandItem().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.ALT_MASK
						|  InputEvent.SHIFT_MASK));

		getRestartTasks().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_MASK));
		getEditDefaults().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.ALT_MASK));
		getMediaTypes().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_MASK));
		getMediaManage().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK));
		// The third argument false selects the key-press stroke, which gives the same binding as
		// the two-argument form used elsewhere.
		getRemoteServers().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK
						| InputEvent.SHIFT_MASK, false));
		getUsersPermissions().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.ALT_MASK));
		getMemory().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
		getMailSettings().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK
						| InputEvent.SHIFT_MASK));
		getTraceLevel().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK
						| InputEvent.SHIFT_MASK));

		getManual().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.ALT_MASK));
		getRegister().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK
						| InputEvent.SHIFT_MASK, false));
		getSendLogs().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK
						| InputEvent.SHIFT_MASK));
		getLicense().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.ALT_MASK));
		getRemoteAccessUrl().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_MASK));
		getAbout().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
	}

	/**
	 * The order of these calls sets the left-to-right order of the menus in the bar. getWindowMenu
	 * is the step that needs the container field to be set already.
	 */
	private void initialize() {
		add(getFileMenu());
		add(getActivityMenu());
		add(getConfigurationMenu());
		add(getWindowMenu());
		add(getHelpMenu());
	}

	private JideMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JideMenu();
			fileMenu.setText(LocalStrings.getString("Frame.JMenu_File")); //$NON-NLS-1$
			fileMenu.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The separators are created inline and not kept in fields. Only the named items can
			// therefore be looked up again through their getters.
			fileMenu.add(getUpdateGUI());
			fileMenu.add(new JSeparator());
			fileMenu.add(getImportSesamDB());
			fileMenu.add(getExportSesamDB());
			fileMenu.add(new JSeparator());
			fileMenu.add(getExit());
		}
		return fileMenu;
	}

	public JideMenu getActivityMenu() {
		if (activityMenu == null) {
			activityMenu = new JideMenu();

			activityMenu
					.setText(LocalStrings.getString("Frame.JMenu_Activities")); //$NON-NLS-1$
			activityMenu.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The Immediate start entry is itself a submenu, returned by getSaveImmediate. The web
			// UI item gets a mnemonic and an accelerator in this class but is not among the items
			// added here.
			activityMenu.add(getRestore());
			activityMenu.add(getSaveImmediate());
			activityMenu.add(getRestartTasks());
			activityMenu.add(getDisasterRecovery());
			activityMenu.add(getCancelRunningBackups());
		}
		return activityMenu;
	}

	/**
	 * No listener is attached here. Selecting the item only fires the actions that callers
	 * register on the instance this getter returns.
	 */
	public JMenuItem getUpdateGUI() {
		if (updateGUI == null) {
			updateGUI = new JMenuItem();
			updateGUI.setText(LocalStrings
					.getString("Frame.JMenuItem_UpdateGUI")); //$NON-NLS-1$
			updateGUI.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return updateGUI;
	}

	public JMenuItem getImportSesamDB() {
		if (importSesamDB == null) {
			importSesamDB = new JMenuItem();
			importSesamDB.setText(LocalStrings
					.getString("Frame.JMenuItem_ImportSesamDB")); //$NON-NLS-1$
			importSesamDB.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return importSesamDB;
	}

	public JMenuItem getExportSesamDB() {
		if (exportSesamDB == null) {
			exportSesamDB = new JMenuItem();
			exportSesamDB.setText(LocalStrings
					.getString("Frame.JMenuItem_ExportSesamDB")); //$NON-NLS-1$
			exportSesamDB.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return exportSesamDB;
	}

	public JMenuItem getExit() {
		if (exit == null) {
			exit = new JMenuItem();
			exit.setText(LocalStrings.getString("Frame.JMenu_Exit")); //$NON-NLS-1$
			exit.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return exit;
	}

	/**
	 * This top-level Restore item and getRestoreItem use the same text key but are two separate
	 * instances. One sits directly in Activities and the other inside the Immediate start submenu.
	 */
	public JMenuItem getRestore() {
		if (restore == null) {
			restore = new JMenuItem();
			restore.setText(LocalStrings.getString("Frame.JMenuItem_Restore")); //$NON-NLS-1$
			restore.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return restore;
	}

	public JMenuItem getWebUI() {
		if (webUI == null) {
			webUI = new JMenuItem();
			webUI.setText(LocalStrings.getString("Frame.JMenuItem_webUI")); //$NON-NLS-1$
			webUI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return webUI;
	}

	public JMenuItem getDisasterRecovery() {
		if (disasterRecovery == null) {
			disasterRecovery = new JMenuItem();
			disasterRecovery
					.setText(LocalStrings.getString("Frame.Disaster_Recovery")); //$NON-NLS-1$
			disasterRecovery.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return disasterRecovery;
	}

	public JMenuItem getCancelRunningBackups() {
		if (cancelRunningBackups == null) {
			cancelRunningBackups = new JMenuItem();
			cancelRunningBackups
					.setText(LocalStrings
							.getString("FrameMenuBar.Cancel_running_activites")); //$NON-NLS-1$
			cancelRunningBackups.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return cancelRunningBackups;
	}

	/**
	 * Groups the five immediate-start actions into one submenu. reduceMenuebar detaches them one
	 * by one before removing the submenu from Activities.
	 */
	public JideMenu getSaveImmediate() {
		if (saveImmediate == null) {
			saveImmediate = new JideMenu();
			saveImmediate
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Immediate_start")); //$NON-NLS-1$
			saveImmediate.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			saveImmediate.add(getBackupItem());
			saveImmediate.add(getRestoreItem());
			saveImmediate.add(getMigrationItem());
			saveImmediate.add(getMediaItem());
			saveImmediate.add(getCommandItem());
		}
		return saveImmediate;
	}

	public JMenuItem getBackupItem() {
		if (backupItem == null) {
			backupItem = new JMenuItem();
			backupItem
					.setText(LocalStrings.getString("Frame.JMenuItem_Backup")); //$NON-NLS-1$
			backupItem.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return backupItem;
	}

	public JMenuItem getRestoreItem() {
		if (restoreItem == null) {
			restoreItem = new JMenuItem();
			restoreItem
					.setText(LocalStrings.getString("Frame.JMenuItem_Restore")); //$NON-NLS-1$
			restoreItem.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return restoreItem;
	}

	public JMenuItem getMigrationItem() {
		if (migrationItem == null) {
			migrationItem = new JMenuItem();
			migrationItem.setText(LocalStrings
					.getString("Frame.JMenuItem_Migration")); //$NON-NLS-1$
			migrationItem.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return migrationItem;
	}

	public JMenuItem getMediaItem() {
		if (mediaItem == null) {
			mediaItem = new JMenuItem();
			mediaItem
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Media_action")); //$NON-NLS-1$
			mediaItem.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return mediaItem;
	}

	public JMenuItem getCommandItem() {
		if (commandItem == null) {
			commandItem = new JMenuItem();
			commandItem.setText(LocalStrings
					.getString("Frame.JMenuItem_Command")); //$NON-NLS-1$
			commandItem.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return commandItem;
	}

	public JMenuItem getRestartTasks() {
		if (restartTasks == null) {
			restartTasks = new JMenuItem();
			restartTasks
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Restart_backups")); //$NON-NLS-1$
			restartTasks.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return restartTasks;
	}

	/**
	 * The Users View submenu built in getUsersView is appended last, after the hidden font and
	 * memory items.
	 */
	public JideMenu getConfigurationMenu() {
		if (configurationMenu == null) {
			configurationMenu = new JideMenu();
			configurationMenu.setText(LocalStrings
					.getString("Frame.JMenu_Configuration")); //$NON-NLS-1$
			configurationMenu.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
			configurationMenu.add(getUsersView());
		}
		return configurationMenu;
	}

	public JMenuItem getEditDefaults() {
		if (editDefaults == null) {
			editDefaults = new JMenuItem();
			editDefaults
					.setText(LocalStrings.getString("Frame.JMenuItem_Defaults")); //$NON-NLS-1$
			editDefaults.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return editDefaults;
	}

	public JMenuItem getMediaTypes() {
		if (mediaTypes == null) {
			mediaTypes = new JMenuItem();
			mediaTypes
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Media_types")); //$NON-NLS-1$
			mediaTypes.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return mediaTypes;
	}

	public JMenuItem getMediaManage() {
		if (mediaManage == null) {
			mediaManage = new JMenuItem();
			mediaManage
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Media_management")); //$NON-NLS-1$
			mediaManage.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return mediaManage;
	}

	public JMenuItem getRemoteServers() {
		if (remoteServers == null) {
			remoteServers = new JMenuItem();
			remoteServers
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Remote_server")); //$NON-NLS-1$
			remoteServers.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return remoteServers;
	}

	public JMenuItem getUsersPermissions() {
		if (usersPermissions == null) {
			usersPermissions = new JMenuItem();
			usersPermissions
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Users_permissions")); //$NON-NLS-1$
			usersPermissions.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return usersPermissions;
	}

	public JideMenu getInterfaces() {
		if (interfaces == null) {
			interfaces = new JideMenu();
			interfaces
					.setText(LocalStrings.getString("Frame.JMenu_Interfaces")); //$NON-NLS-1$
			interfaces.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
			pre
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Pre_interace")); //$NON-NLS-1$
			pre.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return pre;
	}

	public JMenuItem getPost() {
		if (post == null) {
			post = new JMenuItem();
			post
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Post_interface")); //$NON-NLS-1$
			post.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return post;
	}

	public JMenuItem getAlarm() {
		if (alarm == null) {
			alarm = new JMenuItem();
			alarm
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Alarm_interface")); //$NON-NLS-1$
			alarm.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return alarm;
	}

	public JMenuItem getDisaster() {
		if (disaster == null) {
			disaster = new JMenuItem();
			disaster.setText(LocalStrings
					.getString("Frame.JMenuItem_Disaster_interface")); //$NON-NLS-1$
			disaster.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return disaster;
	}

	public JMenuItem getNotify() {
		if (notify == null) {
			notify = new JMenuItem();
			notify
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Notify_interface")); //$NON-NLS-1$
			notify.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return notify;
	}

	public JMenuItem getFontSettings() {
		if (fontSettings == null) {
			fontSettings = new JMenuItem();
			fontSettings
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Font_adjustments")); //$NON-NLS-1$
			fontSettings.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Starts hidden. Only showMenuebar makes it visible; getMemory follows the same
			// pattern.
			fontSettings.setVisible(false);
		}
		return fontSettings;
	}

	public JMenuItem getMemory() {
		if (memory == null) {
			memory = new JMenuItem();
			memory.setText(LocalStrings
					.getString("Frame.JMenuItem_Monitoring_memory")); //$NON-NLS-1$
			memory.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			memory.setVisible(false);
		}
		return memory;
	}

	/**
	 * No items are added to this menu here, and getConfigurationMenu does not include it.
	 */
	public JideMenu getConfigSupport() {
		if (configSupport == null) {
			configSupport = new JideMenu();
			configSupport
					.setText(LocalStrings.getString("Frame.JMenu_Support")); //$NON-NLS-1$
			configSupport.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return configSupport;
	}

	public JMenuItem getMailSettings() {
		if (mailSettings == null) {
			mailSettings = new JMenuItem();
			mailSettings
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Email_settings")); //$NON-NLS-1$
			mailSettings.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return mailSettings;
	}

	public JMenuItem getTraceLevel() {
		if (traceLevel == null) {
			traceLevel = new JMenuItem();
			traceLevel
					.setText(LocalStrings.getString("Frame.JMenuItem_Protocol")); //$NON-NLS-1$
			traceLevel.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return traceLevel;
	}

	/**
	 * Overrides the superclass getter, so anything in the superclass that asks for the help menu
	 * receives this lazily built JideMenu.
	 */
	@Override
	public JideMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JideMenu();
			helpMenu.setText(LocalStrings.getString("Frame.JMenu_Help")); //$NON-NLS-1$
			helpMenu.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			helpMenu.add(getManual());
			helpMenu.add(getSendLogs());
			// This separator is kept in a field, unlike the inline ones, so repeated calls return
			// the same instance.
			helpMenu.add(getSeparator5());
			helpMenu.add(getLicense());
			helpMenu.add(getRemoteAccessUrl());
			helpMenu.add(getRemoteAccessRSSFeedsUrl());
			helpMenu.add(getAbout());
		}
		return helpMenu;
	}

	public JMenuItem getManual() {
		if (manual == null) {
			manual = new JMenuItem();
			manual.setText(LocalStrings
					.getString("Frame.JMenuItem_Online_manual")); //$NON-NLS-1$
			manual.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return manual;
	}

	/**
	 * Created with text and font only. No items are added to it and it is not placed in any menu
	 * built here.
	 */
	public JideMenu getHelpSupport() {
		if (helpSupport == null) {
			helpSupport = new JideMenu();
			helpSupport.setText(LocalStrings
					.getString("Frame.JMenu_Online_support")); //$NON-NLS-1$
			helpSupport.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return helpSupport;
	}

	public JMenuItem getRegister() {
		if (register == null) {
			register = new JMenuItem();
			register
					.setText(LocalStrings.getString("Frame.JMenuItem_Register")); //$NON-NLS-1$
			register.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return register;
	}

	public JMenuItem getSendLogs() {
		if (sendLogs == null) {
			sendLogs = new JMenuItem();
			sendLogs.setText(LocalStrings
					.getString("Frame.JMenuItem_Send_protocol")); //$NON-NLS-1$
			sendLogs.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return sendLogs;
	}

	public JSeparator getSeparator5() {
		if (separator5 == null) {
			separator5 = new JSeparator();
		}
		return separator5;
	}

	public JMenuItem getLicense() {
		if (license == null) {
			license = new JMenuItem();
			license.setText(LocalStrings
					.getString("Frame.JMenuItem_License_info")); //$NON-NLS-1$
			license.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return license;
	}

	public JMenuItem getRemoteAccessUrl() {
		if (remoteAccessUrl == null) {
			remoteAccessUrl = new JMenuItem();
			remoteAccessUrl
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Remote_access_url")); //$NON-NLS-1$
			remoteAccessUrl.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return remoteAccessUrl;
	}

	public JMenuItem getRemoteAccessRSSFeedsUrl() {
		if (remoteAccessRSSFeedsUrl == null) {
			remoteAccessRSSFeedsUrl = new JMenuItem();
			remoteAccessRSSFeedsUrl
					.setText(LocalStrings
							.getString("Frame.JMenuItem_Remote_access_rss_feeds_url")); //$NON-NLS-1$
			remoteAccessRSSFeedsUrl.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return remoteAccessRSSFeedsUrl;
	}

	public JMenuItem getAbout() {
		if (about == null) {
			about = new JMenuItem();
			about
					.setText(LocalStrings
							.getString("Frame.JMenuItem_About_SEP_sesam")); //$NON-NLS-1$
			about.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return about;
	}

	/**
	 * Removes components structurally rather than hiding them. showMenuebar only changes
	 * visibility, so it cannot bring back anything removed here. Each nested item is removed from
	 * the parent named in its call before that parent itself is removed.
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
		// Removing the Configuration menu from the command bar takes it out of the bar completely,
		// whatever the inner removals above did.
		remove(getConfigurationMenu());

		getActivityMenu().remove(getRestartTasks());

		getSaveImmediate().remove(getCommandItem());
		getSaveImmediate().remove(getMediaItem());
		getSaveImmediate().remove(getRestoreItem());
		getSaveImmediate().remove(getMigrationItem());
		getSaveImmediate().remove(getBackupItem());
		getActivityMenu().remove(getSaveImmediate());

		// The File menu stays in the bar; only the import entry is removed, while export and exit
		// remain.
		getFileMenu().remove(getImportSesamDB());

		// compareTo returning 0 means the strings are equal. A null mode throws a
		// NullPointerException here, after all the unconditional removals have already been done.
		// In any other mode the Activities menu stays with Restore, Disaster Recovery and Cancel.
		if (mode.compareTo("no_restore") == 0) {
			getActivityMenu().remove(getRestore());
			getActivityMenu().remove(getDisasterRecovery());
			getActivityMenu().remove(getCancelRunningBackups());
			remove(getActivityMenu());
		}
	}

	/**
	 * Sets visibility only and never re-adds components. It also reveals the font and memory
	 * items, which are created hidden. The configuration menu itself is made visible here, but
	 * hideMenuebar never hides it.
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
		// "no_restore" reveals the Activities menu together with its three remaining entries.
		if (mode.compareTo("no_restore") == 0) {
			getRestore().setVisible(true);
			getDisasterRecovery().setVisible(true);
			getCancelRunningBackups().setVisible(true);
			getActivityMenu().setVisible(true);
		}
		// "no_admin" reveals only Restore and the Activities menu. Disaster Recovery and Cancel
		// keep whatever visibility they had.
		if (mode.compareTo("no_admin") == 0) {
			getRestore().setVisible(true);
			getActivityMenu().setVisible(true);
		}
	}

	/**
	 * Hides the same items that showMenuebar reveals, except the Configuration menu itself, which
	 * stays visible while all its entries are hidden.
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
		// Only "no_restore" hides Restore, Disaster Recovery, Cancel and the Activities menu.
		// Every other mode, including "no_admin", leaves them as they are.
		if (mode.compareTo("no_restore") == 0) {
			getRestore().setVisible(false);
			getDisasterRecovery().setVisible(false);
			getCancelRunningBackups().setVisible(false);
			getActivityMenu().setVisible(false);
		}
	}

	/**
	 * Builds a new menu on each call; getWindowMenu caches the result. The parameter shadows the
	 * field and is final so the anonymous listeners can capture it.
	 */
	private JideMenu createWindowMenu(final Container container) {

		JideMenu viewMenu = new JideMenu(
				LocalStrings.getString("FrameMenuBar.Menu_Window"));
		viewMenu.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		viewMenu.setMnemonic('V');

		JMenuItem item = new JMenuItem(
				LocalStrings
						.getString("FrameMenuBar.Menuitem_Window_select_next_view"));
		item.setMnemonic('N');
		// F4 moves to the next dockable frame and Shift+F4 to the previous one; the message,
		// performance, resource and trace views use Shift+F5 to Shift+F8.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
		item.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The instanceof guard makes this item do nothing when the container is not a JIDE
				// DockableHolder, for example when the no-argument constructor left it null.
				if (container instanceof DockableHolder) {
					DockingManager dockingManager = ((DockableHolder) container)
							.getDockingManager();
					// The next frame is computed from the currently active frame key. A null
					// result skips showFrame, so nothing changes.
					String frameKey = dockingManager.getNextFrame(dockingManager
							.getActiveFrameKey());
					if (frameKey != null) {
						dockingManager.showFrame(frameKey);
					}
				}
			}
		});
		viewMenu.add(item);

		item = new JMenuItem(
				LocalStrings
						.getString("FrameMenuBar.Menuitem_Window_select_previous_view"));
		item.setMnemonic('P');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,
				InputEvent.SHIFT_MASK));
		item.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (container instanceof DockableHolder) {
					DockingManager dockingManager = ((DockableHolder) container)
							.getDockingManager();
					String frameKey = dockingManager
							.getPreviousFrame(dockingManager.getActiveFrameKey());
					if (frameKey != null) {
						dockingManager.showFrame(frameKey);
					}
				}
			}
		});
		viewMenu.add(item);
		viewMenu.addSeparator();

		item = new JMenuItem(LocalStrings
				.getString("FrameMenuBar.Menu_Window_message_view"));
		item.setMnemonic('M');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5,
				InputEvent.SHIFT_MASK));
		item.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The literal keys used here and in the next three items must match the keys under
				// which the dockable frames are registered with the docking manager. The resource
				// view item shows the frame keyed "navigationKey".
				if (container instanceof DockableHolder) {
					((DockableHolder) container).getDockingManager().showFrame(
							"messageKey");
				}
			}
		});
		viewMenu.add(item);

		item = new JMenuItem(LocalStrings
				.getString("FrameMenuBar.Menu_Window_performance_view"));
		item.setMnemonic('P');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6,
				InputEvent.SHIFT_MASK));
		item.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (container instanceof DockableHolder) {
					((DockableHolder) container).getDockingManager().showFrame(
							"performanceKey");
				}
			}
		});
		viewMenu.add(item);

		item = new JMenuItem(LocalStrings
				.getString("FrameMenuBar.Menu_Window_resource_view"));
		item.setMnemonic('S');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7,
				InputEvent.SHIFT_MASK));
		item.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (container instanceof DockableHolder) {
					((DockableHolder) container).getDockingManager().showFrame(
							"navigationKey");
				}
			}
		});
		viewMenu.add(item);

		item = new JMenuItem(LocalStrings
				.getString("FrameMenuBar.Menu_Window_trace_view"));
		item.setMnemonic('P');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8,
				InputEvent.SHIFT_MASK));
		item.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (container instanceof DockableHolder) {
					((DockableHolder) container).getDockingManager().showFrame(
							"traceKey");
				}
			}
		});
		viewMenu.add(item);
		viewMenu.addSeparator();

		item = new JMenuItem(
				LocalStrings
						.getString("FrameMenuBar.Docking_Menu_auto_hide_layout"));
		item.setMnemonic('N');
		item.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A toggle with two states. From false, the current raw layout is saved, every
				// frame is auto-hidden and the flag becomes true. From true, the saved layout is
				// reloaded and the flag becomes false.
				if (!_autohideAll) {
					// Unlike the other Window actions, this listener casts the container without
					// an instanceof check.
					_fullScreenLayout = ((DockableHolder) container)
							.getDockingManager().getLayoutRawData();
					((DockableHolder) container).getDockingManager()
							.autohideAll();
					_autohideAll = true;
				} else {
					((DockableHolder) container).getDockingManager()
							.setUseFrameBounds(false);
					((DockableHolder) container).getDockingManager()
							.setUseFrameState(false);
					// A null saved layout skips the reload, but the flag is still reset to false.
					if (_fullScreenLayout != null) {
						((DockableHolder) container).getDockingManager()
								.setLayoutRawData(_fullScreenLayout);
					}
					_autohideAll = false;
				}

			}
		});
		viewMenu.add(item);
		viewMenu.add(new JSeparator());
		viewMenu.add(getProfileMenu());

		item = new JMenuItem(
				LocalStrings
						.getString("FrameMenuBar.Docking_Menu_dockingmanager")
						+ "...");
		item.setMnemonic('F');
		item.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A new dialog is constructed on every click, so nothing is cached between
				// openings.
				LayoutProfileDialog layoutProfileDialog = new LayoutProfileDialog();
				layoutProfileDialog.setVisible(true);
			}
		});
		viewMenu.add(item);

		item = new JMenuItem(
				LocalStrings
						.getString("FrameMenuBar.Docking_Menu_reset_layout"));
		item.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Resets JIDE's layout persistence first and then DockingController's own layout
				// state. Both steps happen only for a DefaultDockableBarDockableHolder container.
				if (container instanceof DefaultDockableBarDockableHolder) {
					((DefaultDockableBarDockableHolder) container)
							.getLayoutPersistence().resetToDefault();
					DockingController.resetLayoutToDefault();
				}
			}
		});
		viewMenu.add(item);
		viewMenu.add(new JSeparator());

		item = new JMenuItem(
				LocalStrings
						.getString("FrameMenuBar.Docking_Menu_show_notification_center"));
		item.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		item.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The container check gates the action even though the container is not used
				// inside. The frame is obtained from getInstance, run, shown and then raised to
				// the front.
				if (container instanceof DefaultDockableBarDockableHolder) {
					ConfirmRssNotificationsFrame dlg = ConfirmRssNotificationsFrame
							.getInstance(null);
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
	 * The first call comes from initialize. Later calls return the cached menu, so the listeners
	 * keep the container captured at construction time.
	 */
	public JideMenu getWindowMenu() {
		if (windowMenu == null) {
			windowMenu = createWindowMenu(container);
		}
		return windowMenu;
	}

	/**
	 * The list of profile names is read once, when the menu is first built. Later additions and
	 * removals arrive only through update.
	 */
	public JideMenu getProfileMenu() {
		if (profileMenu == null) {
			profileMenu = new JideMenu(
					LocalStrings.getString("FrameMenuBar.Docking_Profiles"));
			profileMenu.setMnemonic('T');

			profileMenu.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

			// Names are fetched through DockingController's profiles manager for the master server
			// connection.
			String[] profiles = DockingController.getProfilesManager()
					.getDockingProfileNames(
							ServerConnectionManager.getMasterConnection(), true);

			// Each name becomes a check box item sharing one listener. None is checked until
			// selectCurrentProfileAtProfileMenu runs.
			for (String profile : profiles) {
				JCheckBoxMenuItem item = new JCheckBoxMenuItem(profile);
				item.setFont(new Font(SepFont.DEFAULT_NAME,
						SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
				item.addActionListener(profileMenuItemActionListener);
				profileMenu.add(item);
			}
		}
		return profileMenu;
	}

	/**
	 * Clears every check box first and then checks each one whose text equals the current layout
	 * name. If the current name is null, every box ends up unchecked. Items added by update are
	 * plain JMenuItems, which the instanceof test skips.
	 */
	public void selectCurrentProfileAtProfileMenu() {
		for (int i = 0; i < profileMenu.getMenuComponentCount(); i++) {
			Object o = profileMenu.getMenuComponent(i);
			if (o instanceof JCheckBoxMenuItem) {
				JCheckBoxMenuItem item = (JCheckBoxMenuItem) o;
				item.setSelected(false);
				if (item.getText().equals(DockingController.getCurrentLayout())) {
					item.setSelected(true);
				}
			}
		}
	}

	/**
	 * Uses the clicked item's text as the profile name. It loads that layout, records it as
	 * current and then refreshes the check marks, so the mark follows the name just stored.
	 */
	private class SymActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			String name = ((JMenuItem) e.getSource()).getText();
			loadDockingLayout(name);
			DockingController.setCurrentLayout(name);
			selectCurrentProfileAtProfileMenu();
		}
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when initialize builds the profile menu and attaches it to each item.
	 */
	SymActionListener profileMenuItemActionListener = new SymActionListener();

	/**
	 * The wait cursor is set on this command bar only, and the layout load runs synchronously on
	 * the calling thread before the default cursor is put back.
	 */
	private void loadDockingLayout(String profile) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DockingController.getFrame().initLayoutOfDockableGUI(profile);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	public void update(Observable o, Object arg) {
		// Any argument that is not a LayoutObserverContainer throws a ClassCastException here.
		// Action codes other than the three handled below are ignored.
		final LayoutObserverContainer obj = (LayoutObserverContainer) arg;
		// 1 = profile added, 2 = profile removed, 3 = current profile changed
		if (obj.getAction() == 1) {
			// Added profiles become plain JMenuItems rather than check boxes, so
			// selectCurrentProfileAtProfileMenu never puts a check mark on them.
			JMenuItem menuItem = new JMenuItem(obj.getViewName());
			menuItem.addActionListener(profileMenuItemActionListener);
			// Passing the current component count as the index appends the new item at the end of
			// the profile menu.
			getProfileMenu().add(menuItem,
					getProfileMenu().getMenuComponentCount());
		} else if (obj.getAction() == 2) {
			for (int i = 0; i < getProfileMenu().getMenuComponentCount(); i++) {
				// A JCheckBoxMenuItem is also a JMenuItem, so this test matches both the original
				// profile entries and the ones added by update.
				if (getProfileMenu().getMenuComponent(i) instanceof JMenuItem) {
					JMenuItem item = (JMenuItem) getProfileMenu()
							.getMenuComponent(i);
					if (item.getText().equals(obj.getViewName())) {
						getProfileMenu().remove(item);
						// Stops after the first match, so when two entries share a name only the
						// first one is removed.
						break;
					}
				}
			}
		} else if (obj.getAction() == 3) {
			// Refreshes the check marks from DockingController's current layout name without
			// loading any layout.
			selectCurrentProfileAtProfileMenu();
		}
	}
}

/*
 * Builds the main window's menu bar on a JIDE CommandBar, with File, Activities, Configuration,
 * Window and Help menus. Each item is created lazily by a getter and cached in a field, so every
 * call returns the same instance. The constructor first assembles the menus, then assigns
 * mnemonics and accelerators to those cached items. After construction, reduceMenuebar strips
 * items by user mode, and getActivityMenu can rebuild the Activities menu for a restore mode. The
 * profile submenu is kept in step with the docking layout profiles through the Observer update
 * callback and SymActionListener, while the auto-hide toggle keeps its state in two static fields.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.docking.DockableHolder;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.swing.JideMenu;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.LayoutObserverContainer;
import de.dorrora.sesam.gui.client.dockable.LayoutProfileDialog;
import de.dorrora.sesam.gui.client.notification.ConfirmRssNotificationsFrame;
import de.dorrora.sesam.gui.client.placement.PlacerLocal;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Implements Observer so layout profile events can add entries to the profile submenu, remove
 * them, or refresh which one is checked.
 */
public class FrameMenuBar extends CommandBar implements Observer {
	private static final long serialVersionUID = 6652453063519079615L;
	/**
	 * Each menu and item field stays null until its getter first runs and is never replaced
	 * afterwards, so removals and listeners always apply to the instance shown.
	 */
	private JideMenu fileMenu;
	private JMenuItem updateGUI;
	private JMenuItem exit;
	private JideMenu activityMenu;
	private JMenuItem dashboard;
	private JMenuItem restoreAssistant;
	private JMenuItem restore;
	private JMenuItem cancelRunningBackups;
	private JideMenu immediateStart;
	private JMenuItem backupItem;
	private JMenuItem restoreItem;
	private JMenuItem migrationItem;
	private JMenuItem replicationItem;
	private JMenuItem mediaItem;
	private JMenuItem commandItem;
	private JMenuItem restartTasks;
	private JMenuItem restartMigrations;
	private JideMenu configurationMenu;
	private JMenuItem editDefaults;
	private JMenuItem mediaTypes;
	private JMenuItem configCommands;
	private JMenuItem remoteServers;
	private JMenuItem usersPermissions;
	private JMenuItem permissionManagement;
	private JMenuItem changePassword;
	private JideMenu windowMenu;
	private JMenuItem showMessagePanel;
	private JMenuItem showPerformancePanel;
	private JMenuItem notificationCenter;
	/**
	 * Held in a field, like the other separators here, so reduceMenuebar can remove the exact
	 * separator instance that was added to a menu.
	 */
	private final JSeparator notificationCenterSeparator = UIFactory.createJSeparatorEx();
	/**
	 * Static, so the auto-hide state is shared by every FrameMenuBar instance in the JVM; false
	 * means the next toggle will hide all frames.
	 */
	private static boolean _autohideAll = false;
	/**
	 * Raw docking layout captured just before all frames are auto-hidden and reapplied on the next
	 * toggle; while it is still null, the restore step is skipped.
	 */
	private static byte[] _fullScreenLayout;
	/**
	 * One listener instance serves every profile entry, whether it was built in getProfileMenu or
	 * added later through update.
	 */
	SymActionListener profileMenuItemActionListener = new SymActionListener();
	private JideMenu interfaces;
	private JMenuItem pre;
	private JMenuItem post;
	private JMenuItem alarm;
	private JMenuItem disaster;
	private JMenuItem notify;
	private JMenuItem mailSettings;
	/**
	 * Sits between mail settings and the Interfaces submenu; removed together with them for modes
	 * without admin.
	 */
	private final JSeparator mailSettingsSeparator = UIFactory.createJSeparatorEx();
	/**
	 * Follows the user and permission items in the Configuration menu and is removed together with
	 * permission management for modes without admin.
	 */
	private final JSeparator permissionSeparator = UIFactory.createJSeparatorEx();
	private JideMenu helpMenu;
	private JMenuItem manual;
	private JMenuItem register;
	private JMenuItem sendLogs;
	private JMenuItem restApiHelp;
	/**
	 * Precedes the REST API help item in the Help menu and is removed with it for modes without
	 * admin.
	 */
	private final JSeparator restApiHelpSeparator = UIFactory.createJSeparatorEx();
	private JSeparatorEx separator5;
	private JMenuItem license;
	private JMenuItem licenseTerms;
	private JMenuItem remoteAccessUrl;
	private JMenuItem remoteAccessRSSFeedsUrl;
	private JMenuItem about;
	/**
	 * Window this bar belongs to; the docking actions check its type before treating it as a
	 * docking holder.
	 */
	private final Window owner;
	/**
	 * Separates the auto-hide checkbox from the profile entries in the Window menu.
	 */
	private final JSeparator profileMenuSeparator = UIFactory.createJSeparatorEx();
	private JideMenu profileMenu;
	private JMenuItem manageLayouts;
	private JMenuItem resetLayouts;

	/**
	 * The key is handed to CommandBar. initialize runs before customInit so that the mnemonics and
	 * accelerators are set on the cached items already placed in the menus.
	 */
	public FrameMenuBar(final Window owner, final String key) {
		super(key);
		this.owner = owner;
		initialize();
		customInit();
	}

	private void customInit() {
		setMnemonics();
		setAccelerators();
	}

	/**
	 * The JVM default locale is read once per call; when its language is "de" (case-insensitive),
	 * several items get letters that differ from the English ones. For example, the File menu gets
	 * D instead of F.
	 */
	private void setMnemonics() {
		final boolean isGerman = "de".equalsIgnoreCase(Locale.getDefault().getLanguage());
		if (isGerman) {
			getFileMenu().setMnemonic(KeyEvent.VK_D);
		} else {
			getFileMenu().setMnemonic(KeyEvent.VK_F);
		}
		getUpdateGUI().setMnemonic(KeyEvent.VK_G);
		getExit().setMnemonic(KeyEvent.VK_E);
		// Passing null returns the Activities menu already built by initialize, without rebuilding
		// it.
		getActivityMenu(null).setMnemonic(KeyEvent.VK_A);
		getDashboard().setMnemonic(KeyEvent.VK_B);
		getRestoreAssistant().setMnemonic(KeyEvent.VK_A);
		getRestore().setMnemonic(KeyEvent.VK_R);
		getCancelRunningBackups().setMnemonic(KeyEvent.VK_C);
		getImmediateStart().setMnemonic(KeyEvent.VK_S);
		if (isGerman) {
			getBackupItem().setMnemonic(KeyEvent.VK_S);
		} else {
			getBackupItem().setMnemonic(KeyEvent.VK_B);
		}
		getRestoreItem().setMnemonic(KeyEvent.VK_R);
		// Migration and replication are only placed in menus when isOneEdition is false, so their
		// mnemonics are set only in that case too.
		if(!LocalGuiSettings.get().isOneEdition()) {
			getMigrationItem().setMnemonic(KeyEvent.VK_G);
			getReplicationItem().setMnemonic(KeyEvent.VK_P);
		}
		getMediaItem().setMnemonic(KeyEvent.VK_M);
		if (isGerman) {
			getCommandItem().setMnemonic(KeyEvent.VK_B);
		} else {
			getCommandItem().setMnemonic(KeyEvent.VK_C);
		}
		getRestartTasks().setMnemonic(KeyEvent.VK_E);
		if(!LocalGuiSettings.get().isOneEdition()) {
			getRestartMigrations().setMnemonic(KeyEvent.VK_T);
		}
		if (isGerman) {
			getConfigurationMenu().setMnemonic(KeyEvent.VK_K);
		} else {
			getConfigurationMenu().setMnemonic(KeyEvent.VK_N);
		}
		if (isGerman) {
			getEditDefaults().setMnemonic(KeyEvent.VK_V);
		} else {
			getEditDefaults().setMnemonic(KeyEvent.VK_D);
		}
		getMediaTypes().setMnemonic(KeyEvent.VK_M);
		if (isGerman) {
			getConfigCommands().setMnemonic(KeyEvent.VK_B);
		} else {
			getConfigCommands().setMnemonic(KeyEvent.VK_O);
		}
		getRemoteServers().setMnemonic(KeyEvent.VK_R);
		getUsersPermissions().setMnemonic(KeyEvent.VK_U);
		getPermissionManagement().setMnemonic(KeyEvent.VK_A);
		getChangePassword().setMnemonic(KeyEvent.VK_P);
		getMailSettings().setMnemonic(KeyEvent.VK_E);
		getInterfaces().setMnemonic(KeyEvent.VK_C);
		getPre().setMnemonic(KeyEvent.VK_P);
		getPost().setMnemonic(KeyEvent.VK_O);
		getAlarm().setMnemonic(KeyEvent.VK_A);
		getDisaster().setMnemonic(KeyEvent.VK_D);
		getNotify().setMnemonic(KeyEvent.VK_N);
		// This overrides the 'V' mnemonic that createWindowMenu set while initialize built the
		// Window menu.
		if (isGerman) {
			getWindowMenu().setMnemonic(KeyEvent.VK_F);
		} else {
			getWindowMenu().setMnemonic(KeyEvent.VK_W);
		}
		getHelpMenu().setMnemonic(KeyEvent.VK_H);
		getManual().setMnemonic(KeyEvent.VK_O);
		getRegister().setMnemonic(KeyEvent.VK_R);
		getSendLogs().setMnemonic(KeyEvent.VK_M);
		getRestApiHelp().setMnemonic(KeyEvent.VK_E);
		getLicense().setMnemonic(KeyEvent.VK_L);
		if (isGerman) {
			getLicenseTerms().setMnemonic(98);
		} else {
			getLicenseTerms().setMnemonic(KeyEvent.VK_T);
		}
		getRemoteAccessUrl().setMnemonic(KeyEvent.VK_S);
		getRemoteAccessRSSFeedsUrl().setMnemonic(KeyEvent.VK_R);
		getAbout().setMnemonic(98);
	}

	/**
	 * Binds shortcuts to the cached items, mostly ALT combined with SHIFT or CTRL. The
	 * three-argument getKeyStroke calls pass false for onKeyRelease, so they fire on key press
	 * just like the two-argument form.
	 */
	private void setAccelerators() {
		getUpdateGUI().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_DOWN_MASK));
		getExit().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_DOWN_MASK));
		getDashboard().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		getRestoreAssistant().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		getRestore().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_DOWN_MASK));
		getCancelRunningBackups().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_DOWN_MASK));
		getBackupItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		getRestoreItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		// Same edition rule as in setMnemonics: migration and replication only get shortcuts when
		// isOneEdition is false.
		if(!LocalGuiSettings.get().isOneEdition()) {
			getMigrationItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
			getReplicationItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		}
		getMediaItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		getCommandItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		getRestartTasks().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_DOWN_MASK));
		if(!LocalGuiSettings.get().isOneEdition()) {
			getRestartMigrations().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_DOWN_MASK));
		}
		getEditDefaults().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		getMediaTypes().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_DOWN_MASK));
		getConfigCommands().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		getRemoteServers().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
		getUsersPermissions().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.ALT_DOWN_MASK));
		getPermissionManagement().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_DOWN_MASK));
		getChangePassword().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		getMailSettings().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		getManual().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.ALT_DOWN_MASK));
		getRegister().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
		getSendLogs().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		getLicense().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		getLicenseTerms().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		getRemoteAccessUrl().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		getAbout().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Adds the top level menus to the bar.
	 */
	private void initialize() {
		// The order of these calls fixes the left-to-right order of the top-level menus.
		// getWindowMenu also builds the profile submenu, which selectCurrentProfileAtProfileMenu
		// depends on later.
		add(getFileMenu());
		add(getActivityMenu(null));
		add(getConfigurationMenu());
		add(getWindowMenu());
		add(getHelpMenu());
	}

	/**
	 * Creates Jide Menu: File.
	 * @return the file menu
	 */
	private JideMenu getFileMenu() {
		// Built on the first call only; the separator keeps update and exit apart.
		if (fileMenu == null) {
			fileMenu = UIFactory.createJideMenu(I18n.get("Label.File"));
			fileMenu.add(getUpdateGUI());
			fileMenu.add(UIFactory.createJSeparatorEx());
			fileMenu.add(getExit());
		}
		return fileMenu;
	}

	/**
	 * Returns the menu: Activity. If a restore mode is given, the menu is rebuilt.
	 *
	 * @return the activity menu
	 */
	public JideMenu getActivityMenu(Integer restoreMode) {
		// A null mode with an existing menu returns the cache. A non-null mode, or the first call,
		// clears and refills the menu in a fixed order: dashboard if enabled, the restore items
		// for the mode, immediate start, restart tasks, restart migrations unless isOneEdition,
		// then cancel. Because refilling starts from removeAll, it also re-adds items that
		// reduceMenuebar removed earlier.
		if (restoreMode == null && activityMenu != null) {
			return activityMenu;
		}
		if (activityMenu != null) {
			// Reusing the same JideMenu keeps its place in the bar; only its children are
			// replaced.
			activityMenu.removeAll();
		} else {
			activityMenu = UIFactory.createJideMenu(I18n.get("Frame.JMenuActivities"));
		}

		if (LocalGuiSettings.get().isEnableDashboard()) {
			activityMenu.add(getDashboard());
		}

		if(restoreMode != null) {
			// Mode 0 shows only the plain restore item, and mode 1 only the assistant, labelled as
			// plain restore. Mode 2 shows both, with the assistant relabelled for the web UI. Any
			// other value, or a null mode on the first build, adds neither.
			switch (restoreMode) {
			case 0:
				activityMenu.remove(getRestoreAssistant());
				activityMenu.add(getRestore());
				break;
			case 1:
				activityMenu.remove(getRestore());
				// The label is reset here because an earlier rebuild in mode 2 may have replaced
				// it.
				getRestoreAssistant().setText(I18n.get("Label.Restore"));
				activityMenu.add(getRestoreAssistant());
				break;
			case 2:
				getRestoreAssistant().setText(I18n.get("TaskByStatus.ItemRestoreWebUI"));
				activityMenu.add(getRestoreAssistant());
				activityMenu.add(getRestore());
				break;
			}
		}

		activityMenu.add(getImmediateStart());
		activityMenu.add(getRestartTasks());
		if(!LocalGuiSettings.get().isOneEdition()) {
			activityMenu.add(getRestartMigrations());
		}
		activityMenu.add(getCancelRunningBackups());

		return activityMenu;
	}

	public JMenuItem getUpdateGUI() {
		if (updateGUI == null) {
			updateGUI = UIFactory.createJMenuItem();
			updateGUI.setText(I18n.get("Frame.JMenuItemUpdateGUI"));
		}
		return updateGUI;
	}

	public JMenuItem getExit() {
		if (exit == null) {
			exit = UIFactory.createJMenuItem();
			exit.setText(I18n.get("Frame.JMenuExit"));
		}
		return exit;
	}

	public JMenuItem getRestore() {
		if (restore == null) {
			restore = UIFactory.createJMenuItem();
			restore.setText(I18n.get("Frame.JMenuItemRestore"));
		}
		return restore;
	}

	public JMenuItem getDashboard() {
		if (dashboard == null) {
			dashboard = UIFactory.createJMenuItem(I18n.get("Frame.Dashboard"));
		}
		return dashboard;
	}

	/**
	 * Its initial label is the same one used in mode 1; getActivityMenu rewrites it for each
	 * restore mode.
	 */
	public JMenuItem getRestoreAssistant() {
		if (restoreAssistant == null) {
			restoreAssistant = UIFactory.createJMenuItem(I18n.get("Label.Restore"));
		}
		return restoreAssistant;
	}

	public JMenuItem getCancelRunningBackups() {
		if (cancelRunningBackups == null) {
			cancelRunningBackups = UIFactory.createJMenuItem();
			cancelRunningBackups.setText(I18n.get("FrameMenuBar.CancelRunningActivites"));
		}
		return cancelRunningBackups;
	}

	/**
	 * The contents, including the edition check, are fixed when the submenu is first built;
	 * reduceMenuebar later removes entries from this same instance.
	 */
	public JideMenu getImmediateStart() {
		if (immediateStart == null) {
			immediateStart = UIFactory.createJideMenu(I18n.get("Label.ImmediateStart"));
			immediateStart.add(getBackupItem());
			immediateStart.add(getRestoreItem());
			if(!LocalGuiSettings.get().isOneEdition()) {
				immediateStart.add(getMigrationItem());
				immediateStart.add(getReplicationItem());
			}
			immediateStart.add(getMediaItem());
			immediateStart.add(getCommandItem());
		}
		return immediateStart;
	}

	public JMenuItem getBackupItem() {
		if (backupItem == null) {
			backupItem = UIFactory.createJMenuItem(I18n.get("Label.Backup"));
		}
		return backupItem;
	}

	public JMenuItem getRestoreItem() {
		if (restoreItem == null) {
			restoreItem = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemRestore"));
		}
		return restoreItem;
	}

	public JMenuItem getMigrationItem() {
		if (migrationItem == null) {
			migrationItem = UIFactory.createJMenuItem();
			migrationItem.setText(I18n.get("Label.Migration"));
		}
		return migrationItem;
	}

	public JMenuItem getReplicationItem() {
		if (replicationItem == null) {
			replicationItem = UIFactory.createJMenuItem();
			replicationItem.setText(I18n.get("Label.Replication"));
		}
		return replicationItem;
	}

	public JMenuItem getMediaItem() {
		if (mediaItem == null) {
			mediaItem = UIFactory.createJMenuItem();
			mediaItem.setText(I18n.get("Frame.JMenuItemMediaAction"));
		}
		return mediaItem;
	}

	public JMenuItem getCommandItem() {
		if (commandItem == null) {
			commandItem = UIFactory.createJMenuItem();
			commandItem.setText(I18n.get("Frame.JMenuItemCommand"));
		}
		return commandItem;
	}

	public JMenuItem getRestartTasks() {
		if (restartTasks == null) {
			restartTasks = UIFactory.createJMenuItem();
			restartTasks.setText(I18n.get("Frame.JMenuItemRestartBackups"));
		}
		return restartTasks;
	}

	public JMenuItem getRestartMigrations() {
		if (restartMigrations == null) {
			restartMigrations = UIFactory.createJMenuItem();
			restartMigrations.setText(I18n.get("Frame.JMenuItemRestartMigrations"));
		}
		return restartMigrations;
	}

	/**
	 * The auth setting and the permission-menu flag are read only on the first build, so changing
	 * either later does not alter the menu. For example, auth on plus the permission menu enabled
	 * yields permission management and change password, but no users/permissions item. Auth off
	 * yields the users/permissions item, plus permission management if that flag is on.
	 */
	public JideMenu getConfigurationMenu() {
		if (configurationMenu == null) {
			configurationMenu = UIFactory.createJideMenu(I18n.get("Frame.JMenuConfiguration"));
			configurationMenu.add(getEditDefaults());
			configurationMenu.add(getMediaTypes());
			configurationMenu.add(getConfigCommands());
			configurationMenu.add(getRemoteServers());
			// The ini value, whose key names its section in brackets, is turned into a boolean by
			// SEPUtils.toBool.
			boolean authEnabled = SEPUtils.toBool(SmIniHandler.get("[UI]authEnabled"));
			if (!authEnabled) {
				configurationMenu.add(getUsersPermissions());
			}
			if (LocalGuiSettings.get().isEnablePermissionMenu()) {
				configurationMenu.add(getPermissionManagement());
				if (authEnabled) {
					configurationMenu.add(getChangePassword());
				}
			}
			configurationMenu.add(permissionSeparator);
			configurationMenu.add(getMailSettings());
			configurationMenu.add(mailSettingsSeparator);
			configurationMenu.add(getInterfaces());
		}
		return configurationMenu;
	}

	public JMenuItem getEditDefaults() {
		if (editDefaults == null) {
			editDefaults = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemDefaults"));
		}
		return editDefaults;
	}

	public JMenuItem getMediaTypes() {
		if (mediaTypes == null) {
			mediaTypes = UIFactory.createJMenuItem();
			mediaTypes.setText(I18n.get("Frame.JMenuItemMediaTypes"));
		}
		return mediaTypes;
	}

	public JMenuItem getConfigCommands() {
		if (configCommands == null) {
			configCommands = UIFactory.createJMenuItem();
			configCommands.setText(I18n.get("Frame.JMenuItemCommands"));
		}
		return configCommands;
	}

	public JMenuItem getRemoteServers() {
		if (remoteServers == null) {
			remoteServers = UIFactory.createJMenuItem();
			remoteServers.setText(I18n.get("Frame.JMenuItemRemoteServer"));
		}
		return remoteServers;
	}

	public JMenuItem getUsersPermissions() {
		if (usersPermissions == null) {
			usersPermissions = UIFactory.createJMenuItem();
			usersPermissions.setText(I18n.get("Frame.JMenuItemUsersPermissions"));
		}
		return usersPermissions;
	}

	public JMenuItem getPermissionManagement() {
		if (permissionManagement == null) {
			permissionManagement = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemPermissionManagement"));
		}
		return permissionManagement;
	}

	public JMenuItem getChangePassword() {
		if (changePassword == null) {
			changePassword = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemChangePassword"));
		}
		return changePassword;
	}

	/**
	 * Groups the five interface items; reduceMenuebar removes the whole submenu for modes without
	 * admin.
	 */
	public JideMenu getInterfaces() {
		if (interfaces == null) {
			interfaces = UIFactory.createJideMenu(I18n.get("Label.Interfaces"));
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
			pre = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemPreInterace"));
		}
		return pre;
	}

	public JMenuItem getPost() {
		if (post == null) {
			post = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemPostInterface"));
		}
		return post;
	}

	public JMenuItem getAlarm() {
		if (alarm == null) {
			alarm = UIFactory.createJMenuItem();
			alarm.setText(I18n.get("Frame.JMenuItemAlarmInterface"));
		}
		return alarm;
	}

	public JMenuItem getDisaster() {
		if (disaster == null) {
			disaster = UIFactory.createJMenuItem();
			disaster.setText(I18n.get("Frame.JMenuItemDisasterInterface"));
		}
		return disaster;
	}

	public JMenuItem getNotify() {
		if (notify == null) {
			notify = UIFactory.createJMenuItem();
			notify.setText(I18n.get("Frame.JMenuItemNotifyInterface"));
		}
		return notify;
	}

	public JMenuItem getMailSettings() {
		if (mailSettings == null) {
			mailSettings = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemEmailSettings"));
		}
		return mailSettings;
	}

	/**
	 * Overrides the inherited help-menu getter, so callers of that method receive this lazily
	 * built menu.
	 */
	@Override
	public JideMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = UIFactory.createJideMenu(I18n.get("Button.Help"));
			helpMenu.add(getManual());
			helpMenu.add(getSendLogs());
			helpMenu.add(restApiHelpSeparator);
			helpMenu.add(getRestApiHelp());
			helpMenu.add(getSeparator5());
			helpMenu.add(getLicense());
			helpMenu.add(getLicenseTerms());
			helpMenu.add(getRemoteAccessUrl());
			helpMenu.add(getRemoteAccessRSSFeedsUrl());
			helpMenu.add(getAbout());
		}
		return helpMenu;
	}

	public JMenuItem getManual() {
		if (manual == null) {
			manual = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemOnlineManual"));
		}
		return manual;
	}

	public JMenuItem getRegister() {
		if (register == null) {
			register = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemRegister"));
		}
		return register;
	}

	public JMenuItem getSendLogs() {
		if (sendLogs == null) {
			sendLogs = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemSendProtocol"));
		}
		return sendLogs;
	}

	public JMenuItem getRestApiHelp() {
		if (restApiHelp == null) {
			restApiHelp = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemRestApiHelp"));
		}
		return restApiHelp;
	}

	/**
	 * Lazily created separator between the REST API help item and the license items;
	 * reduceMenuebar leaves it in place.
	 */
	public JSeparatorEx getSeparator5() {
		if (separator5 == null) {
			separator5 = UIFactory.createJSeparatorEx();
		}
		return separator5;
	}

	public JMenuItem getLicense() {
		if (license == null) {
			license = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemLicenseInfo"));
		}
		return license;
	}

	public JMenuItem getLicenseTerms() {
		if (licenseTerms == null) {
			licenseTerms = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemLicenseTerms"));
		}
		return licenseTerms;
	}

	public JMenuItem getRemoteAccessUrl() {
		if (remoteAccessUrl == null) {
			remoteAccessUrl = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemRemoteAccessUrl"));
		}
		return remoteAccessUrl;
	}

	public JMenuItem getRemoteAccessRSSFeedsUrl() {
		if (remoteAccessRSSFeedsUrl == null) {
			remoteAccessRSSFeedsUrl = UIFactory.createJMenuItem(I18n.get("Frame.JMenuItemRemoteAccessRssFeedsUrl"));
		}
		return remoteAccessRSSFeedsUrl;
	}

	public JMenuItem getAbout() {
		if (about == null) {
			about = UIFactory.createJMenuItem(I18n.get("Label.AboutSesam"));
		}
		return about;
	}

	/**
	 * Shows the notification center
	 *
	 * @return Menuitem
	 */
	public JMenuItem getNotificationCenter() {
		// A click does nothing unless the owner is a DefaultDockableBarDockableHolder. Otherwise
		// it takes the instance from ConfirmRssNotificationsFrame.getInstance, runs it, makes it
		// visible and brings it to the front.
		if (notificationCenter == null) {
			notificationCenter = UIFactory
					.createJMenuItem(I18n.get("FrameMenuBar.DockingMenuShowNotificationCenter"));
			notificationCenter.setMnemonic('A');
			notificationCenter.addActionListener(new AbstractAction() {
				private static final long serialVersionUID = -7492421651546400081L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					if (owner instanceof DefaultDockableBarDockableHolder) {
						final ConfirmRssNotificationsFrame dlg = ConfirmRssNotificationsFrame.getInstance();
						dlg.run();
						dlg.setVisible(true);
						dlg.toFront();
					}
				}
			});
		}
		return notificationCenter;
	}

	/**
	 * Shows the Messagepanel
	 *
	 * @return Menuitem.
	 */
	public JMenuItem getShowMessagePanel() {
		// Clicking asks the owner's docking manager to show the frame keyed "messageKey" and is
		// ignored if the owner is not a DockableHolder. Because the item is cached, reduceMenuebar
		// removes the same instance that createWindowMenu added.
		if (showMessagePanel == null) {
			showMessagePanel = UIFactory
					.createJMenuItem(I18n.get("FrameMenuBar.Menu.WindowMessageView"));
			showMessagePanel.setMnemonic('M');
			showMessagePanel
					.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.SHIFT_DOWN_MASK));
			showMessagePanel.addActionListener(new AbstractAction() {
				private static final long serialVersionUID = 5136656890654013940L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					if (owner instanceof DockableHolder) {
						((DockableHolder) owner).getDockingManager().showFrame("messageKey");
					}
				}
			});
		}
		return showMessagePanel;
	}

	/**
	 * Shows the Performancepanel
	 *
	 * @return Menuitem.
	 */
	public JMenuItem getShowPerformancePanel() {
		// Works like the message panel item but shows the frame keyed "performanceKey", bound to
		// Shift+F6.
		if (showPerformancePanel == null) {
			showPerformancePanel = UIFactory
					.createJMenuItem(I18n.get("FrameMenuBar.Menu.WindowPerformanceView"));
			showPerformancePanel.setMnemonic('E');
			showPerformancePanel
					.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.SHIFT_DOWN_MASK));
			showPerformancePanel.addActionListener(new AbstractAction() {
				private static final long serialVersionUID = 2390190951161474592L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					if (owner instanceof DockableHolder) {
						((DockableHolder) owner).getDockingManager().showFrame("performanceKey");
					}
				}
			});
		}
		return showPerformancePanel;
	}

	/**
	 * Removes what the given modes may not use; modes must not be null, as the assert states. An
	 * item survives if modes contains any of the names listed for it, and "admin" is listed
	 * everywhere. Removing a component that is not in the menu leaves the menu unchanged. Example:
	 * ["backup"] keeps the dashboard, restart tasks, cancel and the backup entry of Immediate
	 * start, but drops the restore items and the other Immediate start entries. It also drops the
	 * admin-only Configuration, Window and Help items.
	 */
	void reduceMenuebar(final List<String> modes) {
		assert modes != null;
		// The users/permissions item is removed for every mode list, admin included.
		getConfigurationMenu().remove(getUsersPermissions());

		// Without admin, the admin tools and their separators leave Help and Configuration, while
		// items such as the defaults editor stay.
		if (!CollectionUtils.containsAny(modes, "admin")) {
			// Help
			getHelpMenu().remove(getSendLogs());
			getHelpMenu().remove(getLicense());
			getHelpMenu().remove(getLicenseTerms());
			getHelpMenu().remove(getRegister());
			// RemoteAccess
			getHelpMenu().remove(getRestApiHelp());
			getHelpMenu().remove(restApiHelpSeparator);
			getConfigurationMenu().remove(getPermissionManagement());
			getConfigurationMenu().remove(permissionSeparator);
			// Config
			getConfigurationMenu().remove(getMediaTypes());
			getConfigurationMenu().remove(getConfigCommands());
			getConfigurationMenu().remove(getRemoteServers());
			getConfigurationMenu().remove(getInterfaces());
			getConfigurationMenu().remove(getMailSettings());
			getConfigurationMenu().remove(mailSettingsSeparator);
		}
		if (!CollectionUtils.containsAny(modes, "admin")) {
			// Activities
			getActivityMenu(null).remove(getRemoteServers());
			getActivityMenu(null).remove(getRestartMigrations());
		}
		if (!CollectionUtils.containsAny(modes, "admin", "backup")) {
			getActivityMenu(null).remove(getRestartTasks());
			getActivityMenu(null).remove(getCancelRunningBackups());
		}
		if (!CollectionUtils.containsAny(modes, "admin", "restore")) {
			getActivityMenu(null).remove(getRestore());
			getActivityMenu(null).remove(getRestoreAssistant());
		}
		// Immediate start is dropped entirely when none of admin, backup or restore is present;
		// otherwise only the entries these modes cannot use are removed from it.
		if (!CollectionUtils.containsAny(modes, "admin", "backup", "restore")) {
			// Immediate start
			getActivityMenu(null).remove(getImmediateStart());
		} else {
			if (!CollectionUtils.containsAny(modes, "admin")) {
				getImmediateStart().remove(getCommandItem());
				getImmediateStart().remove(getMediaItem());
				getImmediateStart().remove(getMigrationItem());
				getImmediateStart().remove(getReplicationItem());
			}
			if (!CollectionUtils.containsAny(modes, "admin", "restore")) {
				getImmediateStart().remove(getRestoreItem());
			}
			if (!CollectionUtils.containsAny(modes, "admin", "backup")) {
				getImmediateStart().remove(getBackupItem());
			}
		}
		if (!CollectionUtils.containsAny(modes, "admin")) {
			// Window
			getWindowMenu().remove(getShowMessagePanel());
			getWindowMenu().remove(getShowPerformancePanel());
			getWindowMenu().remove(notificationCenterSeparator);
			getWindowMenu().remove(getNotificationCenter());
			// RemoteAccess
			getHelpMenu().remove(getRemoteAccessUrl());
			getHelpMenu().remove(getRemoteAccessRSSFeedsUrl());
		}
		// The dashboard stays for admin, backup or operator; for example, a list holding only
		// "restore" loses it.
		if (!CollectionUtils.containsAny(modes, "admin", "backup", "operator")) {
			getActivityMenu(null).remove(getDashboard());
		}
	}


	/**
	 * Creates the viewmenu with all its functions.
	 *
	 * @param container
	 * @return JideMenu
	 */
	private JideMenu createWindowMenu(final Container container) {
		// Called once, from getWindowMenu, with the owner as container. The German check changes
		// the mnemonic of the previous-view item and, through getManageLayouts, of the layout
		// manager item.
		final boolean isGerman = "de".equalsIgnoreCase(Locale.getDefault().getLanguage());
		JideMenu viewMenu = null;

		JMenuItem item;
		JCheckBoxMenuItem cItem;

		viewMenu = UIFactory.createJideMenu(I18n.get("Label.Window"));
		viewMenu.setMnemonic('V');

		item = UIFactory.createJMenuItem(I18n.get("FrameMenuBar.Menuitem.WindowSelectNextView"));
		item.setMnemonic('N');
		// F4 with no modifiers selects the next view; the item below uses Shift+F4 for the
		// previous one.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
		item.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = -4421707827672684363L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Steps from the active frame to the one the docking manager reports as next; if
				// it reports null, nothing is shown.
				if (container instanceof DockableHolder) {
					final DockingManager dockingManager = ((DockableHolder) container).getDockingManager();
					final String frameKey = dockingManager.getNextFrame(dockingManager.getActiveFrameKey());
					if (frameKey != null) {
						dockingManager.showFrame(frameKey);
					}
				}
			}
		});
		viewMenu.add(item);

		item = UIFactory.createJMenuItem(I18n.get("FrameMenuBar.Menuitem.WindowSelectPreviousView"));
		if (isGerman) {
			item.setMnemonic('V');
		} else {
			item.setMnemonic('P');
		}
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.SHIFT_DOWN_MASK));
		item.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = -4360474691843733046L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				if (container instanceof DockableHolder) {
					final DockingManager dockingManager = ((DockableHolder) container).getDockingManager();
					final String frameKey = dockingManager
							.getPreviousFrame(dockingManager.getActiveFrameKey());
					if (frameKey != null) {
						dockingManager.showFrame(frameKey);
					}
				}
			}
		});
		viewMenu.add(item);
		viewMenu.addSeparator();

		// These are the cached instances, so reduceMenuebar can find and remove them later.
		viewMenu.add(getShowMessagePanel());
		viewMenu.add(getShowPerformancePanel());

		item = UIFactory.createJMenuItem(I18n.get("FrameMenuBar.Menu.WindowResourceView"));
		item.setMnemonic('S');
		// Shift+F7 brings up the docked frame keyed "navigationKey", again only when the container
		// is a DockableHolder.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, InputEvent.SHIFT_DOWN_MASK));
		item.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = -4379205687422951136L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				if (container instanceof DockableHolder) {
					((DockableHolder) container).getDockingManager().showFrame("navigationKey");
				}
			}
		});

		viewMenu.add(item);
		viewMenu.addSeparator();

		// autohide all frames
		cItem = UIFactory
				.createJCheckBoxMenuItem(I18n.get("FrameMenuBar.DockingMenuAutoShowLayout"));
		cItem.setMnemonic('N');
		// The checkbox starts selected and toggles with every click; only _autohideAll decides
		// which branch runs below.
		cItem.setSelected(true);
		cItem.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 6136535840107369182L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				// The first toggle saves the current layout and then auto-hides all frames. The
				// next toggle turns off frame bounds and state, reapplies the saved layout and
				// clears the flag. The casts here are unconditional, so the container must be a
				// DockableHolder. The flags are static, so toggles made through any instance
				// decide the branch.
				if (!_autohideAll) {
					_fullScreenLayout = ((DockableHolder) container).getDockingManager()
							.getLayoutRawData();
					((DockableHolder) container).getDockingManager().autohideAll();
					_autohideAll = true;
				} else {
					((DockableHolder) container).getDockingManager().setUseFrameBounds(false);
					((DockableHolder) container).getDockingManager().setUseFrameState(false);
					if (_fullScreenLayout != null) {
						((DockableHolder) container).getDockingManager().setLayoutRawData(_fullScreenLayout);
					}
					_autohideAll = false;
				}
			}
		});
		viewMenu.add(cItem);

		viewMenu.add(profileMenuSeparator);

		// Builds the profile entries while the bar is being constructed, which lets
		// selectCurrentProfileAtProfileMenu read the profileMenu field directly.
		viewMenu.add(getProfileMenu());
		// The isGerman flag only matters on the first call, when the item and its mnemonic are
		// created.
		viewMenu.add(getManageLayouts(isGerman));
		viewMenu.add(getResetLayouts());
		viewMenu.add(notificationCenterSeparator);
		viewMenu.add(getNotificationCenter());

		return viewMenu;
	}

	/**
	 * Built once from the owner window; the constructor's initialize makes the first call.
	 */
	public JideMenu getWindowMenu() {
		if (windowMenu == null) {
			windowMenu = createWindowMenu(owner);
		}
		return windowMenu;
	}

	/**
	 * Lists the docking profile names once, as check items sharing one listener. Duplicate names
	 * are added only once.
	 */
	public JideMenu getProfileMenu() {
		if (profileMenu == null) {
			profileMenu = UIFactory.createJideMenu(I18n.get("FrameMenuBar.DockingProfiles"));
			profileMenu.setMnemonic('T');
			final List<String> profileNamesAdded = new ArrayList<>();
			final List<String> profiles = DockingController.getProfilesManager().getNamesFromProfiles("docking");
			if (CollectionUtils.isNotEmpty(profiles)) {
				for (String profile : profiles) {
					// The stored name "default_profile" is shown as DEFAULT_LAYOUT_NAME, and an
					// entry literally named DEFAULT_LAYOUT_NAME is skipped. So the default appears
					// at most once, and only if "default_profile" is listed.
					if (Strings.CS.equals(profile, LayoutProfileDialog.DEFAULT_LAYOUT_NAME)) {
						continue;
					} else if (Strings.CS.equals(profile, "default_profile")) {
						profile = LayoutProfileDialog.DEFAULT_LAYOUT_NAME;
					}
					// Example: ["default_profile", "Work", "Work"] yields two check items,
					// DEFAULT_LAYOUT_NAME followed by "Work".
					if (profileNamesAdded.contains(profile)) {
						continue;
					}
					final JCheckBoxMenuItem item = UIFactory.createJCheckBoxMenuItem(profile);
					item.addActionListener(profileMenuItemActionListener);
					profileMenu.add(item);
					profileNamesAdded.add(profile);
				}
			}
		}
		return profileMenu;
	}

	/**
	 * Each click opens a new LayoutProfileDialog owned by the owner window.
	 */
	public JMenuItem getManageLayouts(final boolean isGerman) {
		if (manageLayouts == null) {
			manageLayouts = UIFactory.createJMenuItem(I18n.get("FrameMenuBar.DockingMenuDockingmanager"));
			if (isGerman) {
				manageLayouts.setMnemonic('W');
			} else {
				manageLayouts.setMnemonic('G');
			}
			manageLayouts.addActionListener(new AbstractAction() {
				private static final long serialVersionUID = 2979201611112193492L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					final LayoutProfileDialog layoutProfileDialog = new LayoutProfileDialog(owner);
					layoutProfileDialog.setVisible(true);
				}
			});
		}
		return manageLayouts;
	}

	public JMenuItem getResetLayouts() {
		// Acts only when the owner is a DefaultDockableBarDockableHolder, running the three resets
		// one after another; otherwise the click is ignored.
		if (resetLayouts == null) {
			resetLayouts = UIFactory.createJMenuItem(I18n.get("FrameMenuBar.DockingMenuResetLayout"));
			resetLayouts.setMnemonic('R');
			resetLayouts.addActionListener(new AbstractAction() {
				private static final long serialVersionUID = -2275927183262404632L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					if (owner instanceof DefaultDockableBarDockableHolder) {
						// reset the docking layout
						((DefaultDockableBarDockableHolder) owner).getLayoutPersistence()
								.resetToDefault();
						// reset the docking profile to the default profile
						DockingController.resetLayoutToDefault();
						// reset local placements
						PlacerLocal.removeAllPreferences();
					}
				}
			});
		}
		return resetLayouts;
	}

	/**
	 * A blank current layout, or "default_profile", maps to DEFAULT_LAYOUT_NAME, matching how
	 * getProfileMenu labels the default. Every check item is first cleared, then items whose text
	 * equals the name exactly (case-sensitive) are checked again. Reads the profileMenu field
	 * directly, so getProfileMenu must have run first; the constructor ensures this.
	 */
	public void selectCurrentProfileAtProfileMenu() {
		String currentLayout = DockingController.getCurrentLayout();
		if (StringUtils.isBlank(currentLayout) || Strings.CS.equals(currentLayout, "default_profile")) {
			currentLayout = LayoutProfileDialog.DEFAULT_LAYOUT_NAME;
		}
		for (int i = 0; i < profileMenu.getMenuComponentCount(); i++) {
			final Object o = profileMenu.getMenuComponent(i);
			if (o instanceof JCheckBoxMenuItem) {
				final JCheckBoxMenuItem item = (JCheckBoxMenuItem) o;
				item.setSelected(false);
				if (item.getText().equals(currentLayout)) {
					item.setSelected(true);
				}
			}
		}
	}

	// --> profile menu listener
	/**
	 * Listener for profile changes.
	 *
	 */
	private class SymActionListener implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Reverses getProfileMenu's renaming, so clicking DEFAULT_LAYOUT_NAME loads
			// "default_profile". The layout is loaded before it is recorded as current, and the
			// reselection comes last because it reads the current layout back from
			// DockingController. For example, clicking "Work" loads "Work", stores it, and leaves
			// only "Work" checked.
			String name = ((JMenuItem) e.getSource()).getText();
			if (Strings.CS.equals(name, LayoutProfileDialog.DEFAULT_LAYOUT_NAME)) {
				name = "default_profile";
			}
			loadDockingLayout(name);
			DockingController.setCurrentLayout(name);

			selectCurrentProfileAtProfileMenu();
		}
	}

	/**
	 * Shows the wait cursor on this bar while the main frame rebuilds its dockable layout for the
	 * profile, then restores the default cursor once that call returns.
	 */
	private void loadDockingLayout(final String profile) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		LocalGuiSettings.get().getMainFrame().initLayoutOfDockableGUI(profile);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	// <-- profile menu listener

	@Override
	public void update(final Observable o, final Object arg) {
		// The argument must be a LayoutObserverContainer, and the Observable itself is not used.
		// Action codes other than 1, 2 and 3 are ignored.
		final LayoutObserverContainer obj = (LayoutObserverContainer) arg;
		// action 1 = profile added, 2 = profile removed, 3 = reload selection
		if (obj.getAction() == 1) {
			// Added profiles are appended after all existing components, as plain JMenuItems using
			// the shared profile listener.
			final JMenuItem menuItem = UIFactory.createJMenuItem(obj.getViewName());
			menuItem.addActionListener(profileMenuItemActionListener);
			getProfileMenu().add(menuItem, getProfileMenu().getMenuComponentCount());
		} else if (obj.getAction() == 2) {
			// Only the first entry whose text equals the view name is removed; the loop stops at
			// once because the removal shifts later indices.
			for (int i = 0; i < getProfileMenu().getMenuComponentCount(); i++) {
				if (getProfileMenu().getMenuComponent(i) instanceof JMenuItem) {
					final JMenuItem item = (JMenuItem) getProfileMenu().getMenuComponent(i);
					if (item.getText().equals(obj.getViewName())) {
						getProfileMenu().remove(item);
						break;
					}
				}
			}
		} else if (obj.getAction() == 3) {
			selectCurrentProfileAtProfileMenu();
		}
	}

}

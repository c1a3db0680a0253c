/*
 * Toolbar of seven flat buttons for properties, new location, new client, new backup task and new
 * restore task, plus print and help. The constructor first adds the lazily built buttons in
 * display order and then assigns their icons. Callers switch between labels and tooltips with
 * showButtonText, enable or disable every button with setButtons, and choose which buttons are
 * visible for the selected level with the show...Buttons methods. No action listeners are attached
 * here; each getter always returns the same button instance, so callers can register their own.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;

import javax.swing.ImageIcon;

public class TaskByClientToolBar extends ShowButtonCommandBar {

	private static final long serialVersionUID = 7342013519973845037L;

	// Properties
	private JideButton Properties = null;

	// Variable zum Erstellen einer neue Laufwerklokation
	private JideButton newLocation = null;

	// Variable zum Erstellen eines neuen Clients
	private JideButton newClient = null;

	// Variable zum Erstellen einer neuer Sicherungsaufgabe
	private JideButton newTask = null;

	// Variable zum Erstellen einer neuer Wiederherstellungsaufgabe
	private JideButton newRestoreTask = null;

	// Drucken
	private JideButton Print = null;

	// Hilfe
	private JideButton Help = null;

	/**
	 * This is the default constructor
	 */
	public TaskByClientToolBar() {
		super();
		// Runs before customInit, so the getters create the buttons here and customInit only sets
		// icons on those same instances.
		initialize();
		customInit();
	}

	private void customInit() {
		// Images holen
		ImageIcon Task = SesamIconsFactory.getImageIcon("/images/task.gif");
		ImageIcon Detail = SesamIconsFactory.getImageIcon("/images/detail.gif");
		ImageIcon Location = SesamIconsFactory
				.getImageIcon("/images/location.gif");
		ImageIcon RestoreTask = SesamIconsFactory
				.getImageIcon("/images/restoretask.gif");
		ImageIcon Print = SesamIconsFactory.getImageIcon("/images/print.gif");
		ImageIcon Help = SesamIconsFactory.getImageIcon("/images/help.gif");

		// Images verteilen
		getProperties().setIcon(Detail);
		getNewLocation().setIcon(Location);
		getNewTask().setIcon(Task);
		getNewClient().setIcon(
				SesamIconsFactory.getImageIcon("/images/client.gif"));
		getNewRestoreTask().setIcon(RestoreTask);
		getPrint().setIcon(Print);
		getHelp().setIcon(Help);

	}

	private void initialize() {
		// Adden von JideButton Properties.
		add(getProperties());
		// Adden von JideButton Neuer Ort.
		add(getNewLocation());
		// Adden von JideButton Neue Sicherungsaufgabe.
		add(getNewTask());
		// Adden von JideButton Neue Wiederherstellungsaufgabe.
		add(getNewRestoreTask());
		// Adden von JideButton Neuer Client.
		add(getNewClient());
		// Print and Help come last, after the context buttons.
		add(getPrint());
		add(getHelp());
	}

	/**
	 * This method initializes Properties
	 * 
	 * @return JideButton
	 */
	JideButton getProperties() {
		// Built on first call with the default font, a mnemonic, no painted border and no focus on
		// click; later calls return the same instance.
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Properties.setMnemonic(java.awt.event.KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setOpaque(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setText(LocalStrings
					.getString("TaskByClient.Button_Properties"));

		}
		return Properties;
	}

	/**
	 * This method initializes newLocation
	 * 
	 * @return JideButton
	 */
	JideButton getNewLocation() {
		if (newLocation == null) {
			newLocation = new JideButton();
			newLocation.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			newLocation.setMnemonic(java.awt.event.KeyEvent.VK_G);
			newLocation.setBorderPainted(false);
			// newLocation is the one button here that is not made non-opaque, so it keeps its
			// default opacity.
			newLocation.setRequestFocusEnabled(false);
			newLocation
					.setText(LocalStrings.getString("ComponentLocation.Button_New_location"));
		}
		return newLocation;
	}

	/**
	 * This method initializes newClient
	 * 
	 * @return JideButton
	 */
	JideButton getNewClient() {
		if (newClient == null) {
			newClient = new JideButton();
			newClient.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			newClient.setMnemonic(java.awt.event.KeyEvent.VK_A);
			newClient.setBorderPainted(false);
			newClient.setOpaque(false);
			newClient.setRequestFocusEnabled(false);
			// The initial text comes from a tooltip key, the same key showButtonText uses for this
			// label.
			newClient.setText(LocalStrings
					.getString("TaskByClient.Tooltip_New_client"));
		}
		return newClient;
	}

	/**
	 * This method initializes newTask
	 * 
	 * @return JideButton
	 */
	JideButton getNewTask() {
		if (newTask == null) {
			newTask = new JideButton();
			newTask.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			newTask.setMnemonic(java.awt.event.KeyEvent.VK_A);
			newTask.setBorderPainted(false);
			newTask.setOpaque(false);
			newTask.setRequestFocusEnabled(false);
			newTask.setText(LocalStrings
					.getString("TaskByClient.Button_New_backup_task"));
		}
		return newTask;
	}

	/**
	 * This method initializes newRestoreTask
	 * 
	 * @return JideButton
	 */
	JideButton getNewRestoreTask() {
		if (newRestoreTask == null) {
			newRestoreTask = new JideButton();
			newRestoreTask.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			newRestoreTask.setMnemonic(java.awt.event.KeyEvent.VK_R);
			newRestoreTask.setBorderPainted(false);
			newRestoreTask.setOpaque(false);
			newRestoreTask.setRequestFocusEnabled(false);
			newRestoreTask.setText(LocalStrings
					.getString("TaskByClient.Button_New_restore_task"));
		}
		return newRestoreTask;
	}

	/**
	 * This method initializes Print
	 * 
	 * @return JideButton
	 */
	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			Print.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setOpaque(false);
			Print.setRequestFocusEnabled(false);
			Print.setText(LocalStrings
					.getString("TaskByClient.Button_Print"));
		}
		return Print;
	}

	/**
	 * This method initializes Help
	 * 
	 * @return JideButton
	 */
	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			Help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setOpaque(false);
			Help.setRequestFocusEnabled(false);
			Help.setText(LocalStrings
					.getString("TaskByClient.Button_Help"));
		}
		return Help;
	}

	/**
	 * With showText the buttons show labels from the Tooltip_ keys, not the Button_ keys used at
	 * creation, and lose their tooltips except Help; without it they show only their icons and the
	 * same strings become tooltips.
	 */
	public void showButtonText(boolean showText) {
		if (showText) {
			getProperties().setText(
					LocalStrings.getString("TaskByClient.Tooltip_Properties"));
			getNewLocation()
					.setText(
							LocalStrings
									.getString("ComponentLocation.Tooltip_New_location"));
			getNewClient().setText(
					LocalStrings.getString("TaskByClient.Tooltip_New_client"));
			getNewTask()
					.setText(
							LocalStrings
									.getString("TaskByClient.Tooltip_New_backup_task"));
			getNewRestoreTask()
					.setText(
							LocalStrings
									.getString("TaskByClient.Tooltip_New_restore_task"));
			getHelp()
					.setText(
							LocalStrings
									.getString("TaskByClient.Tooltip_Help"));
			getPrint()
					.setText(
							LocalStrings
									.getString("TaskByClient.Tooltip_Print"));
			getProperties().setToolTipText(null);
			getNewLocation().setToolTipText(null);
			getNewTask().setToolTipText(null);
			getNewClient().setToolTipText(null);
			getNewRestoreTask().setToolTipText(null);
			// The class that DockingController reports for this bar is turned into a help tag URL
			// by ProgramExecuter and shown as Help's tooltip.
			Class clazz = DockingController
					.getDockableCenterClass(this);
			getHelp().setToolTipText(
					ProgramExecuter.getHelpTagUrl(clazz));
			getPrint().setToolTipText(null);
		} else {
			getProperties().setToolTipText(
					LocalStrings.getString("TaskByClient.Tooltip_Properties"));
			getNewLocation()
					.setToolTipText(
							LocalStrings
									.getString("ComponentLocation.Tooltip_New_location"));
			getNewClient().setToolTipText(
					LocalStrings.getString("TaskByClient.Tooltip_New_client"));
			getNewTask()
					.setToolTipText(
							LocalStrings
									.getString("TaskByClient.Tooltip_New_backup_task"));
			getNewRestoreTask()
					.setToolTipText(
							LocalStrings
									.getString("TaskByClient.Tooltip_New_restore_task"));
			getHelp()
					.setToolTipText(
							LocalStrings
									.getString("TaskByClient.Tooltip_Help"));
			getPrint()
					.setToolTipText(
							LocalStrings
									.getString("TaskByClient.Tooltip_Print"));
			// Null text leaves only the icon set in customInit.
			getProperties().setText(null);
			getNewLocation().setText(null);
			getNewTask().setText(null);
			getNewClient().setText(null);
			getNewRestoreTask().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
		}
	}

	/**
	 * Enables or disables all seven buttons together, whatever their current visibility.
	 */
	public void setButtons (boolean set) {
		getProperties().setEnabled(set);
		getNewLocation().setEnabled(set);
		getNewClient().setEnabled(set);
		getNewTask().setEnabled(set);
		getNewRestoreTask().setEnabled(set);
		getHelp().setEnabled(set);
		getPrint().setEnabled(set);

	}

	public void showRootButtons () {
		// Location creation is shown at the root only outside master mode; newClient, Print and
		// Help keep their current visibility.
		if (ServerConnectionManager.isNoMasterMode()) {
			getNewLocation().setVisible(true);
		}
		else {
			getNewLocation().setVisible(false);
		}
		getProperties().setVisible(false);
		getNewTask().setVisible(false);
		getNewRestoreTask().setVisible(false);

	}

	/**
	 * Server level: location, properties and client are shown and both task buttons are hidden.
	 */
	public void showServerButtons () {
		getNewLocation().setVisible(true);
		getProperties().setVisible(true);
		getNewClient().setVisible(true);
		getNewTask().setVisible(false);
		getNewRestoreTask().setVisible(false);

	}

	/**
	 * Gives the same visibility as showServerButtons.
	 */
	public void showLocationButtons () {
		getProperties().setVisible(true);
		getNewLocation().setVisible(true);
		getNewClient().setVisible(true);
		getNewTask().setVisible(false);
		getNewRestoreTask().setVisible(false);

	}
	
	/**
	 * Client level: the two task buttons appear and location creation is hidden.
	 */
	public void showClientButtons () {
		getProperties().setVisible(true);
		getNewLocation().setVisible(false);
		getNewTask().setVisible(true);
		getNewClient().setVisible(true);
		getNewRestoreTask().setVisible(true);
	}

	/**
	 * Task level: like the client level, but new client is hidden as well.
	 */
	public void showTaskButtons () {
		getProperties().setVisible(true);
		getNewLocation().setVisible(false);
		getNewClient().setVisible(false);
		getNewTask().setVisible(true);
		getNewRestoreTask().setVisible(true);
	}

}

/*
 * Builds a toolbar of six buttons labelled from localized strings: properties, new backup task,
 * new restore task, new migration task, print and help. Each button is created lazily by its
 * getter with the same font, flat look and settings. The constructor adds the buttons in a fixed
 * order and then sets their icons. switchToIconView turns the text labels into tooltips, and
 * setButtons enables or disables all six together.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class TaskByClientToolBar extends JToolBar {
	private static final long serialVersionUID = 7342013519973845037L;

	private JButton Properties = null;
	private JButton newTask = null;
	private JButton newRestoreTask = null;
	private JButton newMigrationTask = null;
	private JButton Print = null;
	private JButton Help = null;

	public TaskByClientToolBar() {
		super();
		// initialize must run first, because customInit sets icons through the fields directly and
		// only the getters called from initialize create the buttons.
		initialize();

		customInit();
	}

	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon taskIcon = new ImageIcon(imageIcons.getImage("task"));
		ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
		ImageIcon restoreIcon = new ImageIcon(imageIcons
				.getImage("restoretask"));
		ImageIcon migrationIcon = new ImageIcon(imageIcons
				.getImage("migrationtask"));
		ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
		ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));

		Properties.setIcon(detailIcon);
		newTask.setIcon(taskIcon);
		newRestoreTask.setIcon(restoreIcon);
		newMigrationTask.setIcon(migrationIcon);
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);
	}

	/**
	 * The add order fixes the left-to-right order of the buttons on the horizontal toolbar.
	 */
	private void initialize() {
		add(getProperties());
		add(getNewTask());
		add(getNewRestoreTask());
		add(getNewMigrationTask());
		add(getPrint());
		add(getHelp());
	}

	/**
	 * Each getter returns one shared button, creating and configuring it on the first call. Later
	 * calls return the same instance, so listeners attached to it stay in place.
	 */
	JButton getProperties() {
		if (Properties == null) {

			Properties = new JButton();
			Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// This tooltip holds until switchToIconView replaces it with the localized one; the
			// other buttons have no tooltip until then.
			Properties.setToolTipText("a");
			// Each button gets its own mnemonic key (E, A, R, M, P, H), which triggers it together
			// with the look and feel's mnemonic modifier.
			Properties.setMnemonic(KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setOpaque(false);
			// Clicking does not move keyboard focus to the button, so focus stays in the component
			// the user was working in.
			Properties.setRequestFocusEnabled(false);
			Properties.setText(LocalStrings
					.getString("TaskByClient.Button_Properties"));
		}
		return Properties;
	}

	JButton getNewTask() {
		if (newTask == null) {

			newTask = new JButton();
			newTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
			newTask.setMnemonic(KeyEvent.VK_A);
			newTask.setBorderPainted(false);
			newTask.setOpaque(false);
			newTask.setRequestFocusEnabled(false);
			newTask.setText(LocalStrings
					.getString("TaskByClient.Button_New_backup_task"));
		}
		return newTask;
	}

	JButton getNewRestoreTask() {
		if (newRestoreTask == null) {

			newRestoreTask = new JButton();
			newRestoreTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
			newRestoreTask.setMnemonic(KeyEvent.VK_R);
			newRestoreTask.setBorderPainted(false);
			newRestoreTask.setOpaque(false);
			newRestoreTask.setRequestFocusEnabled(false);
			newRestoreTask.setText(LocalStrings
					.getString("TaskByClient.Button_New_restore_task"));
		}
		return newRestoreTask;
	}

	JButton getNewMigrationTask() {
		if (newMigrationTask == null) {

			newMigrationTask = new JButton();
			newMigrationTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
			newMigrationTask.setMnemonic(KeyEvent.VK_M);
			newMigrationTask.setBorderPainted(false);
			newMigrationTask.setOpaque(false);
			newMigrationTask.setRequestFocusEnabled(false);
			newMigrationTask.setText(LocalStrings
					.getString("TaskByClient.Button_New_migration_task"));
		}
		return newMigrationTask;
	}

	JButton getPrint() {
		if (Print == null) {

			Print = new JButton();
			Print.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Print.setMnemonic(KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setOpaque(false);
			Print.setRequestFocusEnabled(false);
			Print.setText(LocalStrings.getString("TaskByClient.Button_Print"));
		}
		return Print;
	}

	JButton getHelp() {
		if (Help == null) {

			Help = new JButton();
			Help.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setOpaque(false);
			Help.setRequestFocusEnabled(false);
			Help.setText(LocalStrings.getString("TaskByClient.Button_Help"));
		}
		return Help;
	}

	// Others
	public void switchToIconView() {
		// Moves each button's caption into its tooltip and clears the text, so only the icons
		// remain visible.
		getProperties().setToolTipText(
				LocalStrings.getString("TaskByClient.Tooltip_Properties"));
		getNewTask().setToolTipText(
				LocalStrings.getString("TaskByClient.Tooltip_New_backup_task"));
		getNewRestoreTask().setToolTipText(
				LocalStrings
						.getString("TaskByClient.Tooltip_New_restore_task"));
		getNewMigrationTask().setToolTipText(
				LocalStrings
						.getString("TaskByClient.Tooltip_New_migration_task"));
		getHelp().setToolTipText(
				LocalStrings.getString("TaskByClient.Tooltip_Help"));
		getPrint().setToolTipText(
				LocalStrings.getString("TaskByClient.Tooltip_Print"));
		getProperties().setText(null);
		getNewTask().setText(null);
		getNewRestoreTask().setText(null);
		getNewMigrationTask().setText(null);
		getHelp().setText(null);
		getPrint().setText(null);
	}

	// Others
	public void setButtons(boolean b) {
		// Applies the same enabled state to all six buttons; the getters create any button not yet
		// built.
		getProperties().setEnabled(b);
		getNewTask().setEnabled(b);
		getNewRestoreTask().setEnabled(b);
		getNewMigrationTask().setEnabled(b);
		getHelp().setEnabled(b);
		getPrint().setEnabled(b);
	}
}

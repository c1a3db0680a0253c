/*
 * Builds a tool bar of five icon buttons for the task groups view. The constructor calls
 * initialize, which creates each button through its lazy getter and adds it to the bar, and then
 * customInit, which sets the icons. showButtonText moves the localized strings between the button
 * labels and the tooltips, setButtons enables or disables the buttons together, and the
 * show*Buttons methods choose which buttons are visible for the current tree level.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class ComponentTaskGroupsToolBar extends ShowButtonCommandBar {

	private static final long serialVersionUID = -2640658502134994297L;

	/**
	 * These package-private fields stay null until their public getters first run and create the
	 * buttons.
	 */
	JideButton properties;

	JideButton newTaskGroup;

	JideButton newTask;

	JideButton help;

	JideButton print;

	/**
	 * The order matters: customInit reads the print and help fields directly, and those fields are
	 * set only by the getter calls inside initialize.
	 */
	public ComponentTaskGroupsToolBar() {
		initialize();
		customInit();
	}

	/**
	 * Adds all buttons to the tool bar.
	 */
	private void initialize() {
		add(getProperties());
		add(getNewTaskGroup());
		add(getNewTask());
		add(getPrint());
		add(getHelp());
	}

	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon tskgroupIcon = new ImageIcon(imageIcons.getImage("tskgroup"));
		ImageIcon taskIcon = new ImageIcon(imageIcons.getImage("task"));
		ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
		ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
		ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));

		getProperties().setIcon(detailIcon);
		getNewTaskGroup().setIcon(tskgroupIcon);
		getNewTask().setIcon(taskIcon);
		// print and help are used directly here and are not null only because initialize has
		// already run.
		print.setIcon(printIcon);
		help.setIcon(helpIcon);
	}

	/**
	 * With true, the Tooltip_ strings become the labels and the tooltips are cleared; with false,
	 * the strings move into the tooltips and the labels become null, so each string shows in only
	 * one place.
	 */
	@Override
	public void showButtonText(boolean showButtonText) {
		if (showButtonText) {
			getProperties().setText(
					LocalStrings
							.getString("TaskGroups.Tooltip_Properties")); //$NON-NLS-1$
			getNewTaskGroup().setText(
					LocalStrings
							.getString("TaskGroups.Tooltip_New_task_group")); //$NON-NLS-1$
			getNewTask().setText(
					LocalStrings.getString("TaskGroups.Tooltip_New_task")); //$NON-NLS-1$
			getHelp().setText(
					LocalStrings.getString("TaskGroups.Tooltip_Help")); //$NON-NLS-1$
			getPrint().setText(
					LocalStrings.getString("TaskGroups.Tooltip_Print")); //$NON-NLS-1$
			getProperties().setToolTipText(null);
			getNewTaskGroup().setToolTipText(null);
			getNewTask().setToolTipText(null);
			getPrint().setToolTipText(null);
			// In label mode the help tooltip is a help tag URL for the class that
			// DockingController reports as the dockable center for this bar.
			Class clazz = DockingController
					.getDockableCenterClass(this);
			getHelp()
					.setToolTipText(
							ProgramExecuter.getHelpTagUrl(clazz));
		} else {
			getProperties()
					.setToolTipText(
							LocalStrings
									.getString("TaskGroups.Tooltip_Properties")); //$NON-NLS-1$
			getNewTaskGroup()
					.setToolTipText(
							LocalStrings
									.getString("TaskGroups.Tooltip_New_task_group")); //$NON-NLS-1$
			getNewTask()
					.setToolTipText(
							LocalStrings
									.getString("TaskGroups.Tooltip_New_task")); //$NON-NLS-1$
			getHelp().setToolTipText(
					LocalStrings
							.getString("TaskGroups.Tooltip_Help")); //$NON-NLS-1$
			getPrint().setToolTipText(
					LocalStrings
							.getString("TaskGroups.Tooltip_Print")); //$NON-NLS-1$
			getProperties().setText(null);
			getNewTaskGroup().setText(null);
			getNewTask().setText(null);
			getPrint().setText(null);
			getHelp().setText(null);
		}
	}

	/**
	 * Each getter creates its button once, marks it as not default capable, gives it an action
	 * command and a mnemonic, removes the painted border and sets the default font and a Button_
	 * label.
	 */
	public JideButton getProperties() {
		if (properties == null) {
			properties = new JideButton();
			properties.setDefaultCapable(false);
			properties.setActionCommand("Properties");
			properties.setRequestFocusEnabled(false);
			properties.setMnemonic(KeyEvent.VK_E);
			properties.setBorderPainted(false);
			properties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			properties.setText(LocalStrings
					.getString("TaskGroups.Button_Properties")); //$NON-NLS-1$
		}
		return properties;
	}

	public JideButton getNewTaskGroup() {
		if (newTaskGroup == null) {
			newTaskGroup = new JideButton();
			newTaskGroup.setDefaultCapable(false);
			newTaskGroup.setActionCommand("New");
			newTaskGroup.setRequestFocusEnabled(false);
			newTaskGroup.setMnemonic(KeyEvent.VK_G);
			newTaskGroup.setBorderPainted(false);
			newTaskGroup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			newTaskGroup.setText(LocalStrings
					.getString("TaskGroups.Button_New_task_group"));
		}
		return newTaskGroup;
	}

	public JideButton getNewTask() {
		if (newTask == null) {
			newTask = new JideButton();
			newTask.setDefaultCapable(false);
			// Unlike the other buttons, this action command is a localized string, so its value
			// depends on the current locale.
			newTask.setActionCommand(LocalStrings
					.getString("TaskGroups.Button_New_drive"));
			newTask.setRequestFocusEnabled(false);
			newTask.setMnemonic(KeyEvent.VK_A);
			newTask.setBorderPainted(false);
			newTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			newTask.setText(LocalStrings.getString("TaskGroups.Button_New_task"));
		}
		return newTask;
	}

	public JideButton getHelp() {
		if (help == null) {
			help = new JideButton();
			help.setDefaultCapable(false);
			help.setActionCommand("Help");
			help.setRequestFocusEnabled(false);
			help.setMnemonic(KeyEvent.VK_H);
			help.setBorderPainted(false);
			help.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			help.setText(LocalStrings
					.getString("TaskGroups.Button_Help"));
		}
		return help;
	}

	public JideButton getPrint() {
		if (print == null) {
			print = new JideButton();
			print.setDefaultCapable(false);
			print.setActionCommand("Print");
			print.setRequestFocusEnabled(false);
			print.setMnemonic(KeyEvent.VK_D);
			print.setBorderPainted(false);
			print.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			print.setText(LocalStrings
					.getString("TaskGroups.Button_Print"));
		}
		return print;
	}

	/**
	 * Package-private, unlike the visibility methods, and it covers all five buttons.
	 */
	void setButtons(boolean b) {
		getProperties().setEnabled(b);
		getNewTaskGroup().setEnabled(b);
		getNewTask().setEnabled(b);
		getHelp().setEnabled(b);
		getPrint().setEnabled(b);
	}

	/**
	 * The task group button is shown at the root only in no-master mode; print and help are never
	 * changed by the show methods.
	 */
	public void showRootButtons() {
		if (ServerConnectionManager.isNoMasterMode()) {
			getNewTaskGroup().setVisible(true);
		} else {
			getNewTaskGroup().setVisible(false);
		}
		getProperties().setVisible(false);
		getNewTask().setVisible(false);
	}

	public void showServerButtons() {
		getNewTaskGroup().setVisible(true);
		getProperties().setVisible(true);
		getNewTask().setVisible(false);
	}
	
	/**
	 * A task group and a single task give the same visibility: properties and a new task are
	 * shown, while a new task group is hidden.
	 */
	public void showTaskGroupButtons() {
		getNewTaskGroup().setVisible(false);
		getProperties().setVisible(true);
		getNewTask().setVisible(true);
	}
	
	/**
	 * The buttons are set to the same state as in showTaskGroupButtons.
	 */
	public void showTaskButtons() {
		getNewTaskGroup().setVisible(false);
		getProperties().setVisible(true);
		getNewTask().setVisible(true);
	}
}

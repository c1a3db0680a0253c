/*
 * Command bar holding five lazily created buttons for the task groups view: properties, new task
 * group, new task, print and help. The constructor adds them through their getters, then
 * customInit loads their icons from ImageIcons, and switchToIconView moves the labels into
 * tooltips. setButtons enables or disables all five together. The show methods choose which of
 * properties, new task group and new task are visible for the selected tree level, leaving print
 * and help untouched.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import java.awt.Font;

import javax.swing.ImageIcon;

/**
 * Tool bar of the task groups component.<br>
 * Access to the buttons is supported. Furthermore a method to switch to
 * Icon-only view is available.
 * 
 */
public class ComponentTaskGroupsToolBar extends CommandBar {

	private static final long serialVersionUID = -2640658502134994297L;

	/**
	 * Puts all buttons on the tool bar and sets their icons.
	 */
	public ComponentTaskGroupsToolBar() {
		// initialize must run first: its getter calls create every button, and customInit then
		// reaches print and help through the fields directly, which are null before that.
		initialize();
		customInit();
	}

	/**
	 * Buttons appear on the bar in the order they are added here.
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
		// Direct field access works here only because initialize has already created these
		// buttons.
		print.setIcon(printIcon);
		help.setIcon(helpIcon);
	}

	/** switch the ToolBar Buttons to IconOnly view */
	public void switchToIconView() {
		// Tooltips are set before the text is cleared, so each button keeps its label as a hover
		// hint; no method here puts the text labels back.
		getProperties().setToolTipText(LocalStrings.getString("TaskGroups.Tooltip_Properties"));
		getNewTaskGroup().setToolTipText(LocalStrings.getString("TaskGroups.Tooltip_New_task_group"));
		getNewTask().setToolTipText(LocalStrings.getString("TaskGroups.Tooltip_New_task"));
		getHelp().setToolTipText(LocalStrings.getString("TaskGroups.Tooltip_Help"));
		getPrint().setToolTipText(LocalStrings.getString("TaskGroups.Tooltip_Print"));
		getProperties().setText(null);
		getNewTaskGroup().setText(null);
		getNewTask().setText(null);
		getPrint().setText(null);
		getHelp().setText(null);
	}

	/**
	 * Package-visible fields; each stays null until its getter first runs, so other code should go
	 * through the getter.
	 */
	JideButton properties;

	JideButton newTaskGroup;

	JideButton newTask;

	JideButton help;

	JideButton print;

	/**
	 * This method initializes properties
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getProperties() {
		// Created and configured once; later calls return the same instance, so settings changed
		// by callers persist.
		if (properties == null) {
			properties = new JideButton();
			properties.setDefaultCapable(false);
			properties.setActionCommand("Properties");
			properties.setRequestFocusEnabled(false);
			properties.setMnemonic(69);
			properties.setBorderPainted(false);
			properties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			properties.setText(LocalStrings.getString("TaskGroups.Button_Properties"));
		}
		return properties;
	}

	/**
	 * This method initializes newTaskGroup
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getNewTaskGroup() {
		if (newTaskGroup == null) {
			newTaskGroup = new JideButton();
			newTaskGroup.setDefaultCapable(false);
			newTaskGroup.setActionCommand("New");
			newTaskGroup.setRequestFocusEnabled(false);
			newTaskGroup.setMnemonic(71);
			newTaskGroup.setBorderPainted(false);
			newTaskGroup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			newTaskGroup.setText(LocalStrings.getString("TaskGroups.Button_New_task_group"));
		}
		return newTaskGroup;
	}

	/**
	 * This method initializes newTask
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getNewTask() {
		if (newTask == null) {
            newTask = new JideButton();
            newTask.setDefaultCapable(false);
            // This action command comes from a localized string, unlike the fixed commands of the
            // other buttons, so listeners must compare it with the same LocalStrings lookup.
            newTask.setActionCommand(LocalStrings.getString("TaskGroups.Button_New_drive"));
            newTask.setRequestFocusEnabled(false);
            newTask.setMnemonic(65);
            newTask.setBorderPainted(false);
            newTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            newTask.setText(LocalStrings.getString("TaskGroups.Button_New_task"));
		}
		return newTask;
	}

	/**
	 * This method initializes help
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getHelp() {
		if (help == null) {
			help = new JideButton();
			help.setDefaultCapable(false);
			help.setActionCommand("Help");
			help.setRequestFocusEnabled(false);
			help.setMnemonic(72);
			help.setBorderPainted(false);
			help.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			help.setText(LocalStrings.getString("TaskGroups.Button_Help"));
		}
		return help;
	}

	/**
	 * This method initializes print
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getPrint() {
		if (print == null) {
			print = new JideButton();
			print.setDefaultCapable(false);
			print.setActionCommand("Print");
			print.setRequestFocusEnabled(false);
			print.setMnemonic(68);
			print.setBorderPainted(false);
			print.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			print.setText(LocalStrings.getString("TaskGroups.Button_Print"));
		}
		return print;
	}

	/**
	 * Enables or disables all five buttons together; visibility is left as it is.
	 */
	void setButtons(boolean b) {
		getProperties().setEnabled(b);
        getNewTaskGroup().setEnabled(b);
        getNewTask().setEnabled(b);
		getHelp().setEnabled(b);
		getPrint().setEnabled(b);
	}

	public void showRootButtons() {
		// The new task group button shows only when masterMode equals "0"; a null or any other
		// value hides it.
		if ("0".equals(Globals.getClipped("masterMode")))
		      getNewTaskGroup().setVisible(true);
		   else
              getNewTaskGroup().setVisible(false);
		getProperties().setVisible(false);
        getNewTask().setVisible(false);
	}

	/**
	 * At server level new task groups can be created and properties viewed, but new tasks cannot.
	 */
	public void showServerButtons() {
		getNewTaskGroup().setVisible(true);
		getProperties().setVisible(true);
        getNewTask().setVisible(false);
	}

	/**
	 * Task group and task levels show the same buttons: properties and new task, without new task
	 * group.
	 */
	public void showTaskGroupButtons() {
		getNewTaskGroup().setVisible(false);
		getProperties().setVisible(true);
        getNewTask().setVisible(true);
	}

	public void showTaskButtons() {
		getNewTaskGroup().setVisible(false);
		getProperties().setVisible(true);
        getNewTask().setVisible(true);
	}
}

/*
 * Builds a Swing toolbar with six buttons (refresh, properties, new task group, new task, print,
 * help) for a task-group view. Each button is created lazily by its getter, which fixes label,
 * action command and mnemonic; the constructor then adds the buttons in a fixed order and assigns
 * their icons. showButtonText switches each button between showing its label as text or as
 * tooltip. The show*Buttons methods set which of the first four buttons are visible for the
 * selected level (root, server, task group, task), and updateButtonsEnablement enables or disables
 * all six at once.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.toolbar.ShowButtonToolBar;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.factory.UIFactory;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ComponentTaskGroupsToolBar extends ShowButtonToolBar {

	private static final long serialVersionUID = -2640658502134994297L;

	/**
	 * Each button field stays null until its getter first runs; the getters are the only place
	 * that creates them, so other code should use the getters rather than the fields.
	 */
	JButton refresh;

	JButton properties;

	JButton newTaskGroup;

	JButton newTask;

	JButton help;

	JButton print;

	public ComponentTaskGroupsToolBar() {
		super();
		// Both steps go through the getters, so the buttons exist before icons are set regardless
		// of which step touches them first.
		initialize();
		customInit();
	}

	private void initialize() {
		this.add(getRefresh());
		this.add(getProperties());
		this.add(getNewTaskGroup());
		this.add(getNewTask());
		this.add(getPrint());
		this.add(getHelp());
	}

	private void customInit() {
		ImageIcon refreshIcon = ImageRegistry.getInstance().getImageIcon(
				"refresh"); //$NON-NLS-1$
		ImageIcon tskgroupIcon = ImageRegistry.getInstance().getImageIcon(
				"tskgroup"); //$NON-NLS-1$
		// The task icon is the plain "task" image with the BACKUP overlay drawn on it, not a
		// separate image.
		ImageIcon taskIcon = ImageRegistry.getInstance().getOverlayImageIcon("task", //$NON-NLS-1$
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUP });
		ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon(
				"detail"); //$NON-NLS-1$
		ImageIcon printIcon = ImageRegistry.getInstance()
				.getImageIcon("print"); //$NON-NLS-1$
		ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help"); //$NON-NLS-1$
		getRefresh().setIcon(refreshIcon);
		getProperties().setIcon(detailIcon);
		getNewTaskGroup().setIcon(tskgroupIcon);
		getNewTask().setIcon(taskIcon);
		getPrint().setIcon(printIcon);
		getHelp().setIcon(helpIcon);
	}

	public JButton getRefresh() {
		if (refresh == null) {
			refresh = UIFactory.createToolbarButton(I18n.get("Button.Refresh")); //$NON-NLS-1$
			// Only refresh gets an initial tooltip value here; all six tooltips are set later by
			// showButtonText.
			refresh.setToolTipText(""); //$NON-NLS-1$
			refresh.setMnemonic(KeyEvent.VK_E);
			refresh.setBorderPainted(false);
			refresh.setRequestFocusEnabled(false);
		}
		return refresh;
	}

	@Override
	public void showButtonText(boolean showButtonText) {
		if (showButtonText) {
			getRefresh().setText(I18n.get("Button.Refresh")); //$NON-NLS-1$
			getProperties().setText(I18n.get("Label.Properties")); //$NON-NLS-1$
			getNewTaskGroup().setText(I18n.get("TaskGroups.Tooltip.NewTaskGroup")); //$NON-NLS-1$
			getNewTask().setText(I18n.get("TaskGroups.Tooltip.NewTask")); //$NON-NLS-1$
			getHelp().setText(I18n.get("Button.Help")); //$NON-NLS-1$
			getPrint().setText(I18n.get("Label.Print")); //$NON-NLS-1$
			// In text mode the tooltips are cleared because they would only repeat the label.
			getRefresh().setToolTipText(null);
			getProperties().setToolTipText(null);
			getNewTaskGroup().setToolTipText(null);
			getNewTask().setToolTipText(null);
			getPrint().setToolTipText(null);
			// Help instead gets the help tag URL for the dockable center class that contains this
			// toolbar, so its tooltip depends on where the toolbar is docked.
			getHelp().setToolTipText(
					ProgramExecuter.getHelpTagUrl(DockingController
							.getDockableCenterClass(this)));
		} else {
			getRefresh().setToolTipText(I18n.get("Button.Refresh")); //$NON-NLS-1$
			getProperties().setToolTipText(I18n.get("Label.Properties")); //$NON-NLS-1$
			getNewTaskGroup().setToolTipText(I18n.get("TaskGroups.Tooltip.NewTaskGroup")); //$NON-NLS-1$
			getNewTask().setToolTipText(I18n.get("TaskGroups.Tooltip.NewTask")); //$NON-NLS-1$
			getHelp().setToolTipText(I18n.get("Button.Help")); //$NON-NLS-1$
			getPrint().setToolTipText(I18n.get("Label.Print")); //$NON-NLS-1$
			// In icon-only mode the text is set to null, and the label moves into the tooltip set
			// just above.
			getRefresh().setText(null);
			getProperties().setText(null);
			getNewTaskGroup().setText(null);
			getNewTask().setText(null);
			getPrint().setText(null);
			getHelp().setText(null);
		}
	}

	public JButton getProperties() {
		if (properties == null) {
			properties = UIFactory.createToolbarButton(I18n
					.get("Label.Properties")); //$NON-NLS-1$
			properties.setDefaultCapable(false);
			properties.setActionCommand("Properties"); //$NON-NLS-1$
			properties.setRequestFocusEnabled(false);
			properties.setMnemonic(KeyEvent.VK_E);
			properties.setBorderPainted(false);
		}
		return properties;
	}

	public JButton getNewTaskGroup() {
		if (newTaskGroup == null) {
			newTaskGroup = UIFactory.createToolbarButton(I18n
					.get("TaskGroups.Button.NewTaskGroup")); //$NON-NLS-1$
			newTaskGroup.setDefaultCapable(false);
			newTaskGroup.setActionCommand("New"); //$NON-NLS-1$
			newTaskGroup.setRequestFocusEnabled(false);
			newTaskGroup.setMnemonic(KeyEvent.VK_G);
			newTaskGroup.setBorderPainted(false);
		}
		return newTaskGroup;
	}

	public JButton getNewTask() {
		if (newTask == null) {
			newTask = UIFactory.createToolbarButton(I18n
					.get("TaskGroups.Button.NewTask")); //$NON-NLS-1$
			newTask.setDefaultCapable(false);
			// Unlike the other buttons, this action command comes from a localized string, so any
			// listener that checks it must read the same I18n key rather than a fixed literal.
			newTask.setActionCommand(I18n.get("TaskGroups.Button.NewDrive")); //$NON-NLS-1$
			newTask.setRequestFocusEnabled(false);
			newTask.setMnemonic(KeyEvent.VK_A);
			newTask.setBorderPainted(false);
		}
		return newTask;
	}

	public JButton getHelp() {
		if (help == null) {
			help = UIFactory.createToolbarButton(I18n.get("Button.Help")); //$NON-NLS-1$
			help.setDefaultCapable(false);
			help.setActionCommand("Help"); //$NON-NLS-1$
			help.setRequestFocusEnabled(false);
			help.setMnemonic(KeyEvent.VK_H);
			help.setBorderPainted(false);
		}
		return help;
	}

	public JButton getPrint() {
		if (print == null) {
			print = UIFactory.createToolbarButton(I18n.get("Label.Print")); //$NON-NLS-1$
			print.setDefaultCapable(false);
			print.setActionCommand("Print"); //$NON-NLS-1$
			print.setRequestFocusEnabled(false);
			print.setMnemonic(KeyEvent.VK_D);
			print.setBorderPainted(false);
		}
		return print;
	}

	@Override
	public void updateButtonsEnablement(boolean enabled) {
		// Help and print are included, so disabling the toolbar disables every button, including
		// those that no show*Buttons method hides.
		getRefresh().setEnabled(enabled);
		getProperties().setEnabled(enabled);
		getNewTaskGroup().setEnabled(enabled);
		getNewTask().setEnabled(enabled);
		getHelp().setEnabled(enabled);
		getPrint().setEnabled(enabled);
	}

	public void showRootButtons() {
		// In no-master mode only new task group is shown; refresh visibility is left as it was.
		// Otherwise refresh is shown and new task group hidden.
		if (ServerConnectionManager.isNoMasterMode()) {
			getNewTaskGroup().setVisible(true);
		} else {
			getRefresh().setVisible(true);
			getNewTaskGroup().setVisible(false);
		}
		// At root level, properties and new task are hidden in both modes.
		getProperties().setVisible(false);
		getNewTask().setVisible(false);
	}

	public void showServerButtons() {
		getRefresh().setVisible(true);
		getNewTaskGroup().setVisible(true);
		getProperties().setVisible(true);
		// At server level everything but new task is shown; new task appears only at the
		// task-group and task levels.
		getNewTask().setVisible(false);
	}

	public void showTaskGroupButtons() {
		// Task-group and task levels show the same four buttons; help and print keep whatever
		// visibility they already had.
		getRefresh().setVisible(true);
		getNewTaskGroup().setVisible(true);
		getProperties().setVisible(true);
		getNewTask().setVisible(true);
	}

	public void showTaskButtons() {
		getRefresh().setVisible(true);
		getNewTaskGroup().setVisible(true);
		getProperties().setVisible(true);
		getNewTask().setVisible(true);
	}

}

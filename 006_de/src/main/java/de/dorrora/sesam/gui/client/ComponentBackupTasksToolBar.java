/*
 * Builds a toolbar of five push buttons and one toggle button, each created lazily by its own
 * getter, labelled through I18n and given an icon from the shared ImageRegistry. The constructor
 * adds the controls and then assigns icons, so each control already exists when customInit touches
 * it. showButtonText switches all six between a text label and a tooltip, and
 * updateButtonsEnablement enables or disables them together. The show...Buttons methods change the
 * visibility of only the refresh, properties and new-event buttons.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideToggleButton;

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

public class ComponentBackupTasksToolBar extends ShowButtonToolBar {
	private static final long serialVersionUID = 7342013519973845037L;

	private JButton Help;
	private JButton NewEvent;
	private JButton Print;
	private JButton Properties;
	private JButton Refresh;
	private JideToggleButton filterScheduleEvents;

	/**
	 * initialize runs first because it creates and adds every control through the getters, while
	 * customInit only sets icons on them.
	 */
	public ComponentBackupTasksToolBar() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcon refreshIcon = ImageRegistry.getInstance().getImageIcon("refresh");
		// The new-event icon is the "event_raw" image with the BACKUPTASK overlay layered on it,
		// built by the registry rather than read as one stored image.
		ImageIcon taskEventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUPTASK });
		ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
		ImageIcon printIcon = ImageRegistry.getInstance().getImageIcon("print");
		ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");
		ImageIcon scheduleEventsIcon = ImageRegistry.getInstance().getImageIcon("funnel");

		getRefresh().setIcon(refreshIcon);
		getProperties().setIcon(detailIcon);
		getNewEvent().setIcon(taskEventIcon);
		getPrint().setIcon(printIcon);
		getHelp().setIcon(helpIcon);
		getFilterScheduleEvents().setIcon(scheduleEventsIcon);
	}

	/**
	 * The order of these calls sets the order of the controls on the toolbar.
	 */
	private void initialize() {
		add(getRefresh());
		add(getProperties());
		add(getNewEvent());
		add(getFilterScheduleEvents());
		add(getPrint());
		add(getHelp());
	}

	/**
	 * Package-private lazy getter: the first call creates and configures the button, and later
	 * calls return that same instance.
	 */
	JButton getRefresh() {
		if (Refresh == null) {
			Refresh = UIFactory.createToolbarButton(I18n.get("Button.Refresh"));
			Refresh.setToolTipText("");
			Refresh.setMnemonic(KeyEvent.VK_E);
			Refresh.setBorderPainted(false);
			Refresh.setRequestFocusEnabled(false);
		}
		return Refresh;
	}

	JButton getProperties() {
		if (Properties == null) {
			Properties = UIFactory.createToolbarButton(I18n.get("Label.Properties"));
			Properties.setMnemonic(KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
		}
		return Properties;
	}

	JButton getNewEvent() {
		if (NewEvent == null) {
			// The label key used here differs from the one showButtonText sets for this button, so
			// any call to showButtonText replaces this initial text.
			NewEvent = UIFactory.createToolbarButton(I18n.get("ScheduleBackupTasks.NeuerSicherungstermin17"));
			NewEvent.setMnemonic(KeyEvent.VK_E);
			NewEvent.setBorderPainted(false);
			NewEvent.setRequestFocusEnabled(false);
		}
		return NewEvent;
	}

	JButton getPrint() {
		if (Print == null) {
			Print = UIFactory.createToolbarButton(I18n.get("Label.Print"));
			Print.setMnemonic(KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
		}
		return Print;
	}

	JButton getHelp() {
		if (Help == null) {
			Help = UIFactory.createToolbarButton(I18n.get("Button.Help"));
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
		}
		return Help;
	}

	/**
	 * @return the filterScheduleEvents
	 */
	public JideToggleButton getFilterScheduleEvents() {
		// Unlike the push buttons, this is a toggle button that keeps its selected state between
		// clicks, and it gets a tooltip when created.
		if (filterScheduleEvents == null) {
			filterScheduleEvents = UIFactory.createJideToggleButton(I18n.get("ScheduleBackupTasks.Filter.Date"));
			filterScheduleEvents.setMnemonic(KeyEvent.VK_F);
			filterScheduleEvents.setBorderPainted(false);
			filterScheduleEvents.setRequestFocusEnabled(false);
			filterScheduleEvents.setToolTipText(I18n.get("ScheduleBackupTasks.Filter.ScheduleEvents"));
		}
		return filterScheduleEvents;
	}

	@Override
	public void showButtonText(boolean showButtonTest) {
		// With true, each control shows its text and its tooltip is cleared, except help, whose
		// tooltip becomes the URL from ProgramExecuter.getHelpTagUrl for
		// DockingController.getDockableCenterClass(this). With false, the text moves into the
		// tooltip and the label is set to null, leaving icon-only controls.
		if (showButtonTest) {
			getProperties().setText(I18n.get("Label.Properties"));
			getNewEvent().setText(I18n.get("ScheduleBackupTasks.NeuerSicherungstermin13"));
			getHelp().setText(I18n.get("Button.Help"));
			getPrint().setText(I18n.get("Label.Print"));
			getFilterScheduleEvents().setText(I18n.get("ScheduleBackupTasks.Filter.ScheduleEvents"));
			getRefresh().setText(I18n.get("Button.Refresh"));

			getRefresh().setToolTipText(null);
			getProperties().setToolTipText(null);
			getNewEvent().setToolTipText(null);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(DockingController.getDockableCenterClass(this)));
			getPrint().setToolTipText(null);
			getFilterScheduleEvents().setToolTipText(null);
		} else {
			getProperties().setToolTipText(I18n.get("Label.Properties"));
			getNewEvent().setToolTipText(I18n.get("ScheduleBackupTasks.NeuerSicherungstermin13"));
			getHelp().setToolTipText(I18n.get("Button.Help"));
			getPrint().setToolTipText(I18n.get("Label.Print"));
			getFilterScheduleEvents().setToolTipText(I18n.get("ScheduleBackupTasks.Filter.ScheduleEvents"));
			getRefresh().setToolTipText(I18n.get("Button.Refresh"));

			getRefresh().setText(null);
			getProperties().setText(null);
			getNewEvent().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
			getFilterScheduleEvents().setText(null);
		}
	}

	@Override
	public void updateButtonsEnablement(boolean enabled) {
		// All six controls take the same enabled flag.
		getRefresh().setEnabled(enabled);
		getProperties().setEnabled(enabled);
		getNewEvent().setEnabled(enabled);
		getHelp().setEnabled(enabled);
		getPrint().setEnabled(enabled);
		getFilterScheduleEvents().setEnabled(enabled);
	}

	/**
	 * Refresh is made visible in every one of these methods. Root and event hide properties and
	 * new event, server and migration show only properties, and task and task group show all
	 * three.
	 */
	public void showRootButtons() {
		getRefresh().setVisible(true);
		getProperties().setVisible(false);
		getNewEvent().setVisible(false);
	}

	public void showServerButtons() {
		getRefresh().setVisible(true);
		getProperties().setVisible(true);
		getNewEvent().setVisible(false);
	}

	public void showEventButtons() {
		getRefresh().setVisible(true);
		getProperties().setVisible(false);
		getNewEvent().setVisible(false);
	}

	public void showTaskButtons() {
		getRefresh().setVisible(true);
		getProperties().setVisible(true);
		getNewEvent().setVisible(true);
	}

	public void showTaskGroupButtons() {
		getRefresh().setVisible(true);
		getProperties().setVisible(true);
		getNewEvent().setVisible(true);
	}

	public void showMigrationButtons() {
		getRefresh().setVisible(true);
		getProperties().setVisible(true);
		getNewEvent().setVisible(false);
	}
}

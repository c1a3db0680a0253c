/*
 * A command bar with six buttons: Refresh, Properties, New Event, a filter toggle, Print and Help.
 * Each button is created lazily by its getter. showButtonText switches all buttons between visible
 * labels and tooltip-only mode, and setButtons enables or disables them together. The show*Buttons
 * methods set which of Refresh, Properties and New Event are visible for the kind of item being
 * shown. The constructor must call initialize() before customInit(), because customInit() sets
 * icons directly on the fields, which are null until the getters have run.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class ScheduleBackupTasksToolBar extends ShowButtonCommandBar {

	
	private static final long serialVersionUID = 7342013519973845037L;
	/**
	 * All six fields stay null until their getter is first called, and after that each getter
	 * returns the same instance.
	 */
	private JideButton Refresh = null;
	private JideButton Properties = null;
	private JideButton NewEvent = null;
	private JideButton Print = null;
	private JideButton Help = null;
	private JideToggleButton filterScheduleEvents = null;
	

	public ScheduleBackupTasksToolBar() {
		super();
		initialize();
		customInit();
	}
	
	/**
	 * Only sets icons; texts and tooltips come from the getters and showButtonText.
	 */
	private void customInit() {
		ImageIcon refreshIcon = SesamIconsFactory.getImageIcon(
				"/images/list.gif");
		ImageIcon taskEventIcon = SesamIconsFactory.getImageIcon(
				"/images/taskevent.gif");
		ImageIcon detailIcon = SesamIconsFactory.getImageIcon(
				"/images/detail.gif");
		ImageIcon printIcon = SesamIconsFactory.getImageIcon(
				"/images/print.gif");
		ImageIcon helpIcon = SesamIconsFactory.getImageIcon(
				"/images/new/help.gif");
		ImageIcon scheduleEventsIcon = SesamIconsFactory.getImageIcon(
				"/images/funnel.gif");
		Refresh.setIcon(refreshIcon);
		Properties.setIcon(detailIcon);
		NewEvent.setIcon(taskEventIcon);
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);
		filterScheduleEvents.setIcon(scheduleEventsIcon);
	}

	/**
	 * The order of the add calls sets the toolbar order, which places the filter toggle between
	 * New Event and Print.
	 */
	private void initialize() {
		add(getRefresh());
		add(getProperties());
		add(getNewEvent());
		add(getFilterScheduleEvents());
		add(getPrint());
		add(getHelp());
	}

	JideButton getRefresh() {
		if (Refresh == null) {
			Refresh = new JideButton();
			Refresh.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// An empty tooltip at first; showButtonText later replaces it with null or with the
			// label.
			Refresh.setToolTipText("");
			Refresh.setMnemonic(KeyEvent.VK_E);
			Refresh.setBorderPainted(false);
			Refresh.setRequestFocusEnabled(false);
			Refresh.setText(I18n.get("Button.Refresh"));
		}
		return Refresh;
	}

	JideButton getProperties() {
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Properties.setMnemonic(KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setText(I18n.get("Label.Properties"));
		}
		return Properties;
	}

	JideButton getNewEvent() {
		if (NewEvent == null) {
			NewEvent = new JideButton();
			NewEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			NewEvent.setMnemonic(KeyEvent.VK_E);
			NewEvent.setBorderPainted(false);
			NewEvent.setRequestFocusEnabled(false);
			NewEvent.setText(I18n.get("ScheduleBackupTasks.NeuerSicherungstermin17"));
		}
		return NewEvent;
	}

	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Print.setMnemonic(KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setText(I18n.get("Label.Print"));
		}
		return Print;
	}

	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setText(I18n.get("Button.Help"));
		}
		return Help;
	}

	/**
	 * Public so that other code can read the toggle state. Its label names the date filter and its
	 * tooltip names schedule events.
	 */
	public JideToggleButton getFilterScheduleEvents() {
		if (filterScheduleEvents == null) {
			filterScheduleEvents = new JideToggleButton();
			filterScheduleEvents.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			filterScheduleEvents.setMnemonic(KeyEvent.VK_F);
			filterScheduleEvents.setBorderPainted(false);
			filterScheduleEvents.setRequestFocusEnabled(false);
			filterScheduleEvents.setText(I18n.get("ScheduleBackupTasks.Filter.Date"));
			filterScheduleEvents.setToolTipText(I18n.get("ScheduleBackupTasks.Filter.ScheduleEvents"));
		}
		return filterScheduleEvents;
	}

	
	/**
	 * With true, buttons show their labels and tooltips are cleared, except that Help's tooltip
	 * becomes the help URL for the dockable center class. With false, the labels move into the
	 * tooltips and the texts are set to null, leaving only the icons.
	 */
	@Override
	public void showButtonText(boolean showButtonTest) {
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
			Class clazz = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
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

	/**
	 * Enables or disables every button, the filter toggle included.
	 */
	public void setButtons(boolean enabled) {
		getRefresh().setEnabled(enabled);
		getProperties().setEnabled(enabled);
		getNewEvent().setEnabled(enabled);
		getHelp().setEnabled(enabled);
		getPrint().setEnabled(enabled);
		getFilterScheduleEvents().setEnabled(enabled);
	}
	
	/**
	 * The show methods change only Refresh, Properties and New Event and leave the other three as
	 * they are. Root and event show only Refresh, server and migration add Properties, and task
	 * and task group show all three.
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

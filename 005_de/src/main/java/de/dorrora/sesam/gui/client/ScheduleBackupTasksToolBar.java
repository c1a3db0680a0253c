/*
 * Builds the toolbar of the backup task schedule view: four push buttons and one filter toggle
 * button, and switches their labels, enablement and visibility. The constructor first creates and
 * adds each button through its lazy getter, then assigns icons, so the icon step depends on the
 * fields already being set. The showButtonText override moves each label between button text and
 * tooltip. setButtons and the show...Buttons methods let callers fit the bar to the current
 * selection, and only the properties and new-event buttons ever change visibility.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;

import javax.swing.ImageIcon;

/**
 * This class is used for the toolbar of the schedule backup tasks view <ul>
 * <li> [Properties]</li> <li> [New event]</li> <li> [Filter]</li>
 * <li> [Print]</li> <li> [Help]</li> </ul>
 */
public class ScheduleBackupTasksToolBar extends ShowButtonCommandBar {
	private static final long serialVersionUID = 7342013519973845037L;

	/**
	 * This buttons are available in the toolbar right now
	 */
	private JideButton Properties = null;

	private JideButton NewEvent = null;

	private JideButton Print = null;

	private JideButton Help = null;

	private JideToggleButton filterScheduleEvents = null;

	public ScheduleBackupTasksToolBar() {
		super();
		// initialize must run before customInit, which dereferences the fields directly and would
		// throw a NullPointerException if a button had not been created yet.
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcons.getInstance();
		ImageIcon neuIcon = SesamIconsFactory.getImageIcon("/images/taskevent.gif");
		ImageIcon propIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
		ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
		ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
		ImageIcon scheduleEventsIcon = SesamIconsFactory.getImageIcon("/images/funnel.gif");

		Properties.setIcon(propIcon);
		NewEvent.setIcon(neuIcon);
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);
		filterScheduleEvents.setIcon(scheduleEventsIcon);
	}

	private void initialize() {
		// The order of the add calls sets the left-to-right order on the bar: properties, new
		// event, filter, print, help.
		add(getProperties());
		add(getNewEvent());
		add(getFilterScheduleEvents());
		add(getPrint());
		add(getHelp());
	}

	JideButton getProperties() {
		// The button is created only on the first call and later calls return the same instance,
		// so settings made elsewhere persist; font style 0 is Font.PLAIN.
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			Properties.setMnemonic(java.awt.event.KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setText(LocalStrings.getString("ScheduleBackupTasks.Eigenschaften_16")); //$NON-NLS-1$
		}
		return Properties;
	}

	JideButton getNewEvent() {
		if (NewEvent == null) {
			NewEvent = new JideButton();
			NewEvent.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			NewEvent.setMnemonic(java.awt.event.KeyEvent.VK_E);
			NewEvent.setBorderPainted(false);
			NewEvent.setRequestFocusEnabled(false);
			NewEvent.setText(LocalStrings.getString("ScheduleBackupTasks.neuer_Sicherungstermin_17")); //$NON-NLS-1$
		}
		return NewEvent;
	}

	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			Print.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setText(LocalStrings.getString("ScheduleBackupTasks.Drucken_19")); //$NON-NLS-1$
		}
		return Print;
	}

	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			Help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setText(LocalStrings.getString("ScheduleBackupTasks.Hilfe_18")); //$NON-NLS-1$
		}
		return Help;
	}

	/**
	 * Public and a toggle button, so callers can read its selected state; unlike the other buttons
	 * it also gets a tooltip when it is created.
	 */
	public JideToggleButton getFilterScheduleEvents() {
		if (filterScheduleEvents == null) {
			filterScheduleEvents = new JideToggleButton();
			filterScheduleEvents.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			filterScheduleEvents.setMnemonic(java.awt.event.KeyEvent.VK_F);
			filterScheduleEvents.setBorderPainted(false);
			filterScheduleEvents.setRequestFocusEnabled(false);
			filterScheduleEvents.setText(LocalStrings.getString("ScheduleBackupTasks.Filter_Date")); //$NON-NLS-1$
			filterScheduleEvents.setToolTipText(LocalStrings.getString("ScheduleBackupTasks.Filter_Schedule_events")); //$NON-NLS-1$
		}
		return filterScheduleEvents;
	}

	@Override
	public void showButtonText(boolean b) {
		if (b) {
			getProperties().setText(LocalStrings.getString("ScheduleBackupTasks.Eigenschaften_12")); //$NON-NLS-1$
			getNewEvent().setText(LocalStrings.getString("ScheduleBackupTasks.neuer_Sicherungstermin_13")); //$NON-NLS-1$
			getHelp().setText(LocalStrings.getString("ScheduleBackupTasks.Hilfe_14")); //$NON-NLS-1$
			getPrint().setText(LocalStrings.getString("ScheduleBackupTasks.Drucken_15")); //$NON-NLS-1$
			getFilterScheduleEvents().setText(LocalStrings.getString("ScheduleBackupTasks.Filter_Schedule_events")); //$NON-NLS-1$

			getProperties().setToolTipText(null);
			getNewEvent().setToolTipText(null);
			Class center = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(
					ProgramExecuter.getHelpTagUrl(center));
			getPrint().setToolTipText(null);
			getFilterScheduleEvents().setToolTipText(null);
		} else {
			getProperties().setToolTipText(LocalStrings.getString("ScheduleBackupTasks.Eigenschaften_12")); //$NON-NLS-1$
			getNewEvent().setToolTipText(LocalStrings.getString("ScheduleBackupTasks.neuer_Sicherungstermin_13")); //$NON-NLS-1$
			getHelp().setToolTipText(LocalStrings.getString("ScheduleBackupTasks.Hilfe_14")); //$NON-NLS-1$
			getPrint().setToolTipText(LocalStrings.getString("ScheduleBackupTasks.Drucken_15")); //$NON-NLS-1$
			getFilterScheduleEvents().setToolTipText(LocalStrings.getString("ScheduleBackupTasks.Filter_Schedule_events")); //$NON-NLS-1$

			getProperties().setText(null);
			getNewEvent().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
			getFilterScheduleEvents().setText(null);
		}
    }

	/**
	 * Enables or disables all five buttons together, the filter toggle included.
	 */
	public void setButtons(boolean b) {
		getProperties().setEnabled(b);
		getNewEvent().setEnabled(b);
		getHelp().setEnabled(b);
		getPrint().setEnabled(b);
		getFilterScheduleEvents().setEnabled(b);
	}

	/**
	 * The show...Buttons methods change only the properties and new-event buttons; filter, print
	 * and help keep whatever visibility they had. For the root both are hidden.
	 */
	public void showRootButtons() {
		getProperties().setVisible(false);
		getNewEvent().setVisible(false);
	}

	public void showServerButtons() {
		getProperties().setVisible(true);
		getNewEvent().setVisible(false);
	}

	public void showEventButtons() {
		getProperties().setVisible(false);
		getNewEvent().setVisible(true);
	}

	public void showTaskButtons() {
		getProperties().setVisible(true);
		getNewEvent().setVisible(true);
	}

	/**
	 * Gives the same visibility as showTaskButtons: both buttons shown.
	 */
	public void showTaskGroupButtons() {
		getProperties().setVisible(true);
		getNewEvent().setVisible(true);
	}

	public void showMigrationButtons() {
		getProperties().setVisible(true);
		getNewEvent().setVisible(false);
	}
}

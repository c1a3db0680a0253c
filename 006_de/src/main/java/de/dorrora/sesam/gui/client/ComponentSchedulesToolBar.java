/*
 * Builds the toolbar for a schedules view: Refresh, Properties, a "New" drop-down menu holding a
 * schedule item and seven event items, Print and Help. Every component is created on the first
 * call of its getter and cached in a field, so the other methods reach components through the
 * getters and get the same instance each time. The constructor fills the toolbar first and sets
 * icons second. After that, callers switch label text against tooltips, enable or disable every
 * control together, and choose which controls are visible for the kind of node selected.
 * showRootButtons depends on ServerConnectionManager.isNoMasterMode.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideMenu;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.toolbar.ShowButtonToolBar;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.factory.UIFactory;

import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Toolbar for <code>ComponentSchedules</code>.
 *
 */
public class ComponentSchedulesToolBar extends ShowButtonToolBar
{

	private static final long serialVersionUID = 7342013519973845037L;
	/**
	 * Null until getHelp runs. customInit reads this field directly instead of through the getter,
	 * so it depends on initialize having filled it first.
	 */
	private JButton Help;
	/**
	 * Null until getPrint runs. Like Help, customInit reads it directly, so it must already be set
	 * when customInit runs.
	 */
	private JButton Print;
	private JButton Refresh;
	private JButton properties;
	/**
	 * This and the other menu items are placed only inside menuNewEvent, not added to the toolbar
	 * on their own, so they appear only when that menu is opened.
	 */
	private JMenuItem miNewCommandEvent;
	private JMenuItem miNewMediaEvent;
	private JMenuItem miNewMigrationEvent;
        private JMenuItem miNewReplicationEvent;
	private JMenuItem miNewNewdayEvent;
	private JMenuItem miNewRestoreEvent;
	private JMenuItem miNewSchedule;
	private JMenuItem miNewTaskEvent;
	private JideMenu menuNewEvent;
	/**
	 * Built lazily by getJMenuOtherEvent. Its visibility is toggled by the show and hide methods
	 * further down.
	 */
	private JideMenu menuOtherEvent;

	/**
	 * Creates the toolbar, adds its buttons and sets their icons.
	 *
	 */
	public ComponentSchedulesToolBar()
	{
		// The parent constructor runs first, so the toolbar exists before any component is added
		// to it.
		super();
		// Must run before customInit. customInit calls Print.setIcon and Help.setIcon on the
		// fields, and only the getPrint and getHelp calls here have set them; in the other order
		// those two calls would throw NullPointerException.
		initialize();
		customInit();
	}

	/**
	 * Sets the icons of the buttons and menu items.
	 */
	private void customInit() {
		// Every icon is looked up in the shared ImageRegistry by key before any of them is set, so
		// the lookups are grouped ahead of the assignments.
		ImageIcon refreshIcon = ImageRegistry.getInstance().getImageIcon("refresh");
		ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
		ImageIcon scheduleIcon = ImageRegistry.getInstance().getImageIcon("schedule");
		// Each event icon reuses the same "event_raw" base image with exactly one overlay
		// descriptor, so the seven event items differ only by their overlay.
		ImageIcon taskEventIcon = ImageRegistry.getInstance().getOverlayImageIcon(
				"event_raw",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUPTASK });
		ImageIcon restoreEventIcon = ImageRegistry.getInstance().getOverlayImageIcon(
				"event_raw",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.RESTORETASK });
		ImageIcon migrationEventIcon = ImageRegistry.getInstance().getOverlayImageIcon(
				"event_raw",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MIGRATION });
		ImageIcon replicationEventIcon = ImageRegistry.getInstance().getOverlayImageIcon(
				"event_raw",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.REPLICATION });
		ImageIcon mediaEventIcon = ImageRegistry.getInstance().getOverlayImageIcon(
				"event_raw",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MEDIA });
		ImageIcon commandEventIcon = ImageRegistry.getInstance().getOverlayImageIcon(
				"event_raw",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.START });
		ImageIcon newdayEventIcon = ImageRegistry.getInstance().getOverlayImageIcon(
				"event_raw",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.NEWDAY });
		ImageIcon printIcon = ImageRegistry.getInstance().getImageIcon("print");
		ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");
		// This plain "event" icon is for the drop-down menu itself, not for any single event item.
		ImageIcon eventIcon = ImageRegistry.getInstance().getImageIcon("event");

		getRefresh().setIcon(refreshIcon);
		getProperties().setIcon(detailIcon);
		getNewSchedule().setIcon(scheduleIcon);
		getNewTaskEvent().setIcon(taskEventIcon);
		getNewRestoreEvent().setIcon(restoreEventIcon);
		getNewMigrationEvent().setIcon(migrationEventIcon);
		getNewReplicationEvent().setIcon(replicationEventIcon);
		getNewMediaEvent().setIcon(mediaEventIcon);
		getNewCommandEvent().setIcon(commandEventIcon);
		getNewNewdayEvent().setIcon(newdayEventIcon);
		// Print and Help are reached through the fields rather than getPrint and getHelp, which
		// relies on initialize having already created them.
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);
		getMenuNewEvent().setIcon(eventIcon);
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize()
	{
		// Components go into the toolbar in this order: Refresh, Properties, the New menu, Print,
		// Help. Adding the menu also brings in every item getMenuNewEvent put into it.
		add(getRefresh());
		add(getProperties());
		add(getMenuNewEvent());
		add(getPrint());
		add(getHelp());
	}

	/**
	 * Lazily creates the Refresh button with its localized label. Later calls return the cached
	 * instance.
	 */
	JButton getRefresh() {
		if (Refresh == null)
		{
			Refresh = UIFactory.createToolbarButton(I18n.get("Button.Refresh"));
			// An empty tooltip is only a starting value; showButtonText later replaces it with
			// null or with the localized label.
			Refresh.setToolTipText("");
			Refresh.setMnemonic(KeyEvent.VK_F);
			Refresh.setBorderPainted(false);
			// Clicking the button does not request keyboard focus, so focus stays on the view
			// beneath the toolbar. The other buttons and items are set up the same way.
			Refresh.setRequestFocusEnabled(false);
		}

		return Refresh;
	}

	/**
	 * This method initializes Properties
	 *
	 */
	JButton getProperties()
	{
		if (properties == null)
		{
			// The initial text comes from the same key that showButtonText uses, so label mode
			// does not change the wording.
			properties = UIFactory.createToolbarButton(I18n.get("Label.Properties"));
			properties.setRolloverEnabled(true);
			properties.setToolTipText("");
			properties.setMnemonic(KeyEvent.VK_P);
			properties.setBorderPainted(false);
			properties.setOpaque(false);
			properties.setRequestFocusEnabled(false);

		}
		return properties;
	}

	/**
	 * This method initializes NewSchedule
	 *
	 */
	JMenuItem getNewSchedule()
	{
		if (miNewSchedule == null)
		{
			miNewSchedule = UIFactory.createJMenuItem();
			miNewSchedule.setRolloverEnabled(true);
			miNewSchedule.setMnemonic(KeyEvent.VK_Z);
			miNewSchedule.setBorderPainted(false);
			miNewSchedule.setOpaque(false);
			miNewSchedule.setRequestFocusEnabled(false);
			// The initial text uses the "TimeTable.Button" key, but showButtonText(true) switches
			// it to the "TimeTable.Tooltip" key. The wording can therefore change once text mode
			// is applied.
			miNewSchedule.setText(I18n.get("TimeTable.Button.NewSchedule"));
		}
		return miNewSchedule;
	}

	/**
	 * This method initializes NewTaskEvent
	 *
	 */
	JMenuItem getNewTaskEvent() {
		if (miNewTaskEvent == null)
		{
			miNewTaskEvent = UIFactory.createJMenuItem();
			miNewTaskEvent.setRolloverEnabled(true);
			miNewTaskEvent.setMnemonic(KeyEvent.VK_S);
			miNewTaskEvent.setBorderPainted(false);
			miNewTaskEvent.setOpaque(false);
			miNewTaskEvent.setRequestFocusEnabled(false);
			miNewTaskEvent.setText(I18n.get("TimeTable.Button.NewBackupEvent"));
		}
		return miNewTaskEvent;
	}

	/**
	 * This method initializes NewRestore
	 *
	 */
	JMenuItem getNewRestoreEvent() {
		if (miNewRestoreEvent == null)
		{
			miNewRestoreEvent = UIFactory.createJMenuItem();
			miNewRestoreEvent.setRolloverEnabled(true);
			miNewRestoreEvent.setMnemonic(KeyEvent.VK_R);
			miNewRestoreEvent.setBorderPainted(false);
			miNewRestoreEvent.setOpaque(false);
			miNewRestoreEvent.setRequestFocusEnabled(false);
			miNewRestoreEvent.setText(I18n.get("TimeTable.Button.NewRestoreEvent"));
		}
		return miNewRestoreEvent;
	}

	/**
	 * This method initializes NewMigrationEvent.
	 *
	 * @return javax.swing.JMenuItem
	 */
	JMenuItem getNewMigrationEvent() {
		if (miNewMigrationEvent == null)
		{
			miNewMigrationEvent = UIFactory.createJMenuItem();
			miNewMigrationEvent.setRolloverEnabled(true);
			miNewMigrationEvent.setMnemonic(KeyEvent.VK_M);
			miNewMigrationEvent.setBorderPainted(false);
			miNewMigrationEvent.setOpaque(false);
			miNewMigrationEvent.setRequestFocusEnabled(false);
			// Enabling here is explicit, but updateButtonsEnablement overrides it with whatever
			// flag it is given.
			miNewMigrationEvent.setEnabled(true);
			miNewMigrationEvent.setText(I18n.get("TimeTable.Button.NewMigrationEvent"));
		}
		return miNewMigrationEvent;
	}
        
        /**
	 * This method initializes NewReplicationEvent.
	 *
	 * @return javax.swing.JMenuItem
	 */
	JMenuItem getNewReplicationEvent() {
		if (miNewReplicationEvent == null)
		{
			// Set up the same way as the migration item, including mnemonic VK_M and the explicit
			// setEnabled(true).
			miNewReplicationEvent = UIFactory.createJMenuItem();
			miNewReplicationEvent.setRolloverEnabled(true);
			miNewReplicationEvent.setMnemonic(KeyEvent.VK_M);
			miNewReplicationEvent.setBorderPainted(false);
			miNewReplicationEvent.setOpaque(false);
			miNewReplicationEvent.setRequestFocusEnabled(false);
			miNewReplicationEvent.setEnabled(true);
			miNewReplicationEvent.setText(I18n.get("TimeTable.Button.NewReplicationEvent"));
		}
		return miNewReplicationEvent;
	}

	/**
	 * This method initializes NewMediaEvent
	 *
	 * @return javax.swing.JMenuItem
	 */
	JMenuItem getNewMediaEvent() {
		if (miNewMediaEvent == null)
		{
			miNewMediaEvent = UIFactory.createJMenuItem();
			miNewMediaEvent.setRolloverEnabled(true);
			miNewMediaEvent.setMnemonic(KeyEvent.VK_E);
			miNewMediaEvent.setBorderPainted(false);
			miNewMediaEvent.setOpaque(false);
			miNewMediaEvent.setRequestFocusEnabled(false);
			miNewMediaEvent.setText(I18n.get("TimeTable.Button.NewMediaEvent"));
		}
		return miNewMediaEvent;
	}

	/**
	 * This method initializes NewCommandEvent
	 *
	 * @return javax.swing.JMenuItem
	 */
	JMenuItem getNewCommandEvent() {
		if (miNewCommandEvent == null)
		{
			miNewCommandEvent = UIFactory.createJMenuItem();
			miNewCommandEvent.setRolloverEnabled(true);
			miNewCommandEvent.setMnemonic(KeyEvent.VK_B);
			miNewCommandEvent.setBorderPainted(false);
			miNewCommandEvent.setOpaque(false);
			miNewCommandEvent.setRequestFocusEnabled(false);
			miNewCommandEvent.setText(I18n.get("TimeTable.Button.NewCommandEvent"));
		}
		return miNewCommandEvent;
	}

	/**
	 * This method initializes NewNewdayEvent
	 *
	 * @return javax.swing.JMenuItem
	 */
	JMenuItem getNewNewdayEvent() {
		if (miNewNewdayEvent == null)
		{
			miNewNewdayEvent = UIFactory.createJMenuItem();
			miNewNewdayEvent.setRolloverEnabled(true);
			miNewNewdayEvent.setMnemonic(KeyEvent.VK_T);
			miNewNewdayEvent.setBorderPainted(false);
			miNewNewdayEvent.setOpaque(false);
			miNewNewdayEvent.setRequestFocusEnabled(false);
			miNewNewdayEvent.setText(I18n.get("TimeTable.Button.NewNewdayEvent"));
		}
		return miNewNewdayEvent;
	}

	/**
	 * This method initializes Print
	 *
	 */
	JButton getPrint() {
		if (Print == null)
		{
			// Its text key "Label.Print" is reused unchanged by both branches of showButtonText.
			Print = UIFactory.createToolbarButton(I18n.get("Label.Print"));
			Print.setRolloverEnabled(true);
			Print.setMnemonic(KeyEvent.VK_D);
			Print.setBorderPainted(false);
			Print.setOpaque(false);
			Print.setRequestFocusEnabled(false);
		}
		return Print;
	}

	/**
	 * This method initializes Help
	 *
	 */
	JButton getHelp()
	{
		if (Help == null)
		{
			Help = UIFactory.createToolbarButton(I18n.get("Button.Help"));
			Help.setRolloverEnabled(true);
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
		}
		return Help;
	}

	@Override
	public void showButtonText(boolean showButtonText)
	{
		if (showButtonText)
		{
			getProperties().setText(I18n.get("Label.Properties"));
			// Schedule and several event items now take their labels from "TimeTable.Tooltip"
			// keys. Migration and replication keep their "TimeTable.Button" keys.
			getNewSchedule().setText(I18n.get("TimeTable.Tooltip.NewSchedule"));
			getNewTaskEvent().setText(I18n.get("TimeTable.Tooltip.NewBackupEvent"));
			getNewRestoreEvent().setText(I18n.get("TimeTable.Tooltip.NewRestoreEvent"));
			getNewMigrationEvent().setText(I18n.get("TimeTable.Button.NewMigrationEvent"));
                        getNewReplicationEvent().setText(I18n.get("TimeTable.Button.NewReplicationEvent"));
			getNewMediaEvent().setText(I18n.get("TimeTable.Tooltip.NewMediaEvent"));
			getNewCommandEvent().setText(I18n.get("TimeTable.Tooltip.NewCommandEvent"));
                        getNewNewdayEvent().setText(I18n.get("TimeTable.Tooltip.NewNewdayEvent"));
			getPrint().setText(I18n.get("Label.Print"));
			getHelp().setText(I18n.get("Button.Help"));
			getRefresh().setText(I18n.get("Button.Refresh"));
			
			// Passing null to setToolTipText removes the tooltip, so no hover text repeats the
			// visible label.
			getRefresh().setToolTipText(null);
			getProperties().setToolTipText(null);
			getNewSchedule().setToolTipText(null);
			getNewTaskEvent().setToolTipText(null);
			getNewRestoreEvent().setToolTipText(null);
			getNewMigrationEvent().setToolTipText(null);
                        getNewReplicationEvent().setToolTipText(null);
			getNewMediaEvent().setToolTipText(null);
			getNewCommandEvent().setToolTipText(null);
                        getNewNewdayEvent().setToolTipText(null);
			getPrint().setToolTipText(null);
			// Help is the exception in label mode: instead of a cleared tooltip it shows the help
			// URL for the class of the dockable that holds this toolbar.
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(DockingController.getDockableCenterClass(this)));
		}
		else
		{
			getProperties().setToolTipText(I18n.get("Label.Properties"));
			getNewSchedule().setToolTipText(I18n.get("TimeTable.Tooltip.NewSchedule"));
			getNewTaskEvent().setToolTipText(I18n.get("TimeTable.Tooltip.NewBackupEvent"));
			getNewRestoreEvent().setToolTipText(I18n.get("TimeTable.Tooltip.NewRestoreEvent"));
			getNewMigrationEvent().setToolTipText(I18n.get("TimeTable.Button.NewMigrationEvent"));
                        getNewReplicationEvent().setToolTipText(I18n.get("TimeTable.Button.NewReplicationEvent"));
			getNewMediaEvent().setToolTipText(I18n.get("TimeTable.Tooltip.NewMediaEvent"));
			getNewCommandEvent().setToolTipText(I18n.get("TimeTable.Tooltip.NewCommandEvent"));
                        getNewNewdayEvent().setToolTipText(I18n.get("TimeTable.Tooltip.NewNewdayEvent"));
			getPrint().setToolTipText(I18n.get("Label.Print"));
			getHelp().setToolTipText(I18n.get("Button.Help"));
			getRefresh().setToolTipText(I18n.get("Button.Refresh"));
			
			// Null text leaves only the icon set in customInit, and the label set just above
			// remains available as the tooltip.
			getRefresh().setText(null);
			getProperties().setText(null);
			getNewSchedule().setText(null);
			getNewTaskEvent().setText(null);
			getNewRestoreEvent().setText(null);
			getNewMigrationEvent().setText(null);
                        getNewReplicationEvent().setText(null);
			getNewMediaEvent().setText(null);
			getNewCommandEvent().setText(null);
                        getNewNewdayEvent().setText(null);
			getPrint().setText(null);
			getHelp().setText(null);
		}
	}

	@Override
	public void updateButtonsEnablement(boolean enabled)
	{
		getRefresh().setEnabled(enabled);
		getProperties().setEnabled(enabled);
		getNewSchedule().setEnabled(enabled);
		getNewTaskEvent().setEnabled(enabled);
		getNewRestoreEvent().setEnabled(enabled);
		getNewMigrationEvent().setEnabled(enabled);
                 getNewReplicationEvent().setEnabled(enabled);
		getNewMediaEvent().setEnabled(enabled);
		getNewCommandEvent().setEnabled(enabled);
                 getNewNewdayEvent().setEnabled(enabled);
		getHelp().setEnabled(enabled);
		getPrint().setEnabled(enabled);
	}

	/**
	 * Creates the New menu once and fills it on that first call: the schedule item, a separator,
	 * then the seven event items in a fixed order. Later calls return the same menu without adding
	 * the items again.
	 */
	private JideMenu getMenuNewEvent() {
		if (menuNewEvent == null){
			// Its label is set only here; neither showButtonText nor any other method changes it
			// afterwards.
			menuNewEvent = UIFactory.createJideMenu(I18n.get("Button.New"));
			menuNewEvent.setRolloverEnabled(true);
			menuNewEvent.add(getNewSchedule());
			menuNewEvent.add(UIFactory.createJSeparatorEx());
			menuNewEvent.add(getNewTaskEvent());
			menuNewEvent.add(getNewRestoreEvent());
			menuNewEvent.add(getNewMigrationEvent());
                         menuNewEvent.add(getNewReplicationEvent());
			menuNewEvent.add(getNewMediaEvent());
			menuNewEvent.add(getNewCommandEvent());
                         menuNewEvent.add(getNewNewdayEvent());
		}
		return menuNewEvent;
	}

	/**
	 * Creates the "more events" menu lazily. The hover listener below is registered only inside
	 * the null check, so it is attached once.
	 */
	private JideMenu getJMenuOtherEvent() {
		if (menuOtherEvent == null){
			menuOtherEvent = UIFactory.createJideMenu(I18n.get("TimeTableToolBar.MoreEvents"));
			menuOtherEvent.setRolloverEnabled(true);
			// open the menu as soon as the mouse hovers over it
			menuOtherEvent.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					// Fires on every mouse entry, so each time the pointer re-enters the menu it
					// is clicked again.
					menuOtherEvent.doClick();
				}
			});
		}
		return menuOtherEvent;
	}

	/**
	 * Sets visibility for the root node. In no-master mode Refresh, New Schedule and the New menu
	 * are shown. Otherwise New Schedule and the New menu are hidden and Refresh keeps whatever
	 * visibility it had. In both cases Properties, the "more events" menu and all seven event
	 * items are hidden.
	 */
	public void showRootButtons() {
		// The connection mode is queried on each call, so calling this again after the mode
		// changes updates the toolbar.
		if (ServerConnectionManager.isNoMasterMode()){
			getRefresh().setVisible(true);
			getNewSchedule().setVisible(true);
			getMenuNewEvent().setVisible(true);
		}else{
			getNewSchedule().setVisible(false);
			getMenuNewEvent().setVisible(false);
		}
		
		getJMenuOtherEvent().setVisible(false);
		getProperties().setVisible(false);
		getNewTaskEvent().setVisible(false);
		getNewRestoreEvent().setVisible(false);
		getNewMigrationEvent().setVisible(false);
                getNewReplicationEvent().setVisible(false);
		getNewMediaEvent().setVisible(false);
		getNewCommandEvent().setVisible(false);
                getNewNewdayEvent().setVisible(false);
	}

	/**
	 * Shows Refresh, Properties, the New menu and New Schedule. It hides the "more events" menu
	 * and all seven event items, so in this state the New menu offers only the schedule item.
	 */
	public void showServerButtons() {
		getRefresh().setVisible(true);
		getMenuNewEvent().setVisible(true);
		getJMenuOtherEvent().setVisible(false);
		getNewSchedule().setVisible(true);
		getProperties().setVisible(true);
		getNewTaskEvent().setVisible(false);
		getNewRestoreEvent().setVisible(false);
		getNewMigrationEvent().setVisible(false);
                getNewReplicationEvent().setVisible(false);
		getNewMediaEvent().setVisible(false);
		getNewCommandEvent().setVisible(false);
                getNewNewdayEvent().setVisible(false);
	}

	/**
	 * Makes all twelve controls it touches visible, including both menus and every event item. The
	 * other show methods for task, restore, migration, media, command and newday set the same
	 * twelve controls visible in the same way.
	 */
	public void showScheduleButtons() {
		getRefresh().setVisible(true);
		getMenuNewEvent().setVisible(true);
		getJMenuOtherEvent().setVisible(true);
		getNewSchedule().setVisible(true);
		getProperties().setVisible(true);
		getNewTaskEvent().setVisible(true);
		getNewRestoreEvent().setVisible(true);
		getNewMigrationEvent().setVisible(true);
                getNewReplicationEvent().setVisible(true);
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
                getNewNewdayEvent().setVisible(true);
	}

	/**
	 * Same visibility result as showScheduleButtons: everything shown, with no item left out for
	 * the task case.
	 */
	public void showTaskButtons() {
		getRefresh().setVisible(true);
		getMenuNewEvent().setVisible(true);
		getJMenuOtherEvent().setVisible(true);
		getNewSchedule().setVisible(true);
		getProperties().setVisible(true);
		getNewTaskEvent().setVisible(true);
		getNewRestoreEvent().setVisible(true);
		getNewMigrationEvent().setVisible(true);
                getNewReplicationEvent().setVisible(true);
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
                getNewNewdayEvent().setVisible(true);
	}

	/**
	 * Same visibility result as showScheduleButtons: every control and event item visible.
	 */
	public void showRestoreButtons() {
		getRefresh().setVisible(true);
		getMenuNewEvent().setVisible(true);
		getJMenuOtherEvent().setVisible(true);
		getNewSchedule().setVisible(true);
		getProperties().setVisible(true);
		getNewTaskEvent().setVisible(true);
		getNewRestoreEvent().setVisible(true);
		getNewMigrationEvent().setVisible(true);
                getNewReplicationEvent().setVisible(true);
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
                getNewNewdayEvent().setVisible(true);
	}

	/**
	 * Same visibility result as showScheduleButtons, including the migration and replication
	 * items.
	 */
	public void showMigrationButtons() {
		getRefresh().setVisible(true);
		getMenuNewEvent().setVisible(true);
		getJMenuOtherEvent().setVisible(true);
		getNewSchedule().setVisible(true);
		getProperties().setVisible(true);
		getNewTaskEvent().setVisible(true);
		getNewRestoreEvent().setVisible(true);
		getNewMigrationEvent().setVisible(true);
                getNewReplicationEvent().setVisible(true);
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
                getNewNewdayEvent().setVisible(true);
	}

	/**
	 * Same visibility result as showScheduleButtons: all controls and event items visible.
	 */
	public void showMediaButtons() {
		getRefresh().setVisible(true);
		getMenuNewEvent().setVisible(true);
		getJMenuOtherEvent().setVisible(true);
		getNewSchedule().setVisible(true);
		getProperties().setVisible(true);
		getNewTaskEvent().setVisible(true);
		getNewRestoreEvent().setVisible(true);
		getNewMigrationEvent().setVisible(true);
                getNewReplicationEvent().setVisible(true);
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
                getNewNewdayEvent().setVisible(true);
	}

	/**
	 * Same visibility result as showScheduleButtons: all controls and event items visible.
	 */
	public void showCommandButtons() {
		getRefresh().setVisible(true);
		getMenuNewEvent().setVisible(true);
		getJMenuOtherEvent().setVisible(true);
		getNewSchedule().setVisible(true);
		getProperties().setVisible(true);
		getNewTaskEvent().setVisible(true);
		getNewRestoreEvent().setVisible(true);
		getNewMigrationEvent().setVisible(true);
                getNewReplicationEvent().setVisible(true);
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
                getNewNewdayEvent().setVisible(true);
	}
	
	
	/**
	 * Same visibility result as showScheduleButtons: all controls and event items visible.
	 */
	public void showNewdayButtons() {
		getRefresh().setVisible(true);
		getMenuNewEvent().setVisible(true);
		getJMenuOtherEvent().setVisible(true);
		getNewSchedule().setVisible(true);
		getProperties().setVisible(true);
		getNewTaskEvent().setVisible(true);
		getNewRestoreEvent().setVisible(true);
		getNewMigrationEvent().setVisible(true);
                getNewReplicationEvent().setVisible(true);
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
                getNewNewdayEvent().setVisible(true);
	}

	/**
	 * Hides only the "more events" menu and the seven event items. Refresh, Properties, the New
	 * menu and New Schedule stay visible, which leaves the same visible set as showServerButtons.
	 */
	public void hideAllEventButtons() {
		getRefresh().setVisible(true);
		getMenuNewEvent().setVisible(true);
		getJMenuOtherEvent().setVisible(false);
		getNewSchedule().setVisible(true);
		getProperties().setVisible(true);
		getNewTaskEvent().setVisible(false);
		getNewRestoreEvent().setVisible(false);
		getNewMigrationEvent().setVisible(false);
                getNewReplicationEvent().setVisible(false);
		getNewMediaEvent().setVisible(false);
		getNewCommandEvent().setVisible(false);
                getNewNewdayEvent().setVisible(false);
	}
}

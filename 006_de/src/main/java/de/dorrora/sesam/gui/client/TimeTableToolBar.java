/*
 * Builds a toolbar for the time table view with a Refresh button, a Properties button, a New
 * drop-down menu, a Print button and a Help button. Each component is created on the first call to
 * its getter and the same instance is returned afterwards. The constructor adds the top-level
 * components, then assigns their icons; the New menu holds a schedule item, a separator and six
 * event items. Callers switch between labelled and icon-only display with showButtonText, enable
 * or disable everything at once with setButtons, and pick which components appear with the show
 * and hide methods, each of which applies a fixed visibility pattern.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideMenu;

import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JSeparatorEx;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Toolbar whose components live in the fields below; the getters create them, so code should reach
 * them through the getters rather than the fields, which stay null until first use.
 */
public class TimeTableToolBar extends ShowButtonCommandBar implements IToolbarController{

	/**
	 * Fixed serialization id, needed because the Swing superclass chain is Serializable.
	 */
	private static final long serialVersionUID = 7342013519973845037L;
	
	private JideButton Refresh = null;
	private JideButton properties = null;
	/**
	 * The schedule item and the six event items are JMenuItems rather than buttons because they
	 * live inside menuNewEvent, not on the toolbar itself.
	 */
	private JMenuItem miNewSchedule = null;
	private JMenuItem miNewTaskEvent = null;
	private JMenuItem miNewRestoreEvent = null;
	private JMenuItem miNewMigrationEvent = null;
	private JMenuItem miNewMediaEvent = null;
	private JMenuItem miNewCommandEvent = null;
	private JMenuItem miNewNewdayEvent = null;
	private JideButton Print = null;
	private JideButton Help = null;
	private JideMenu menuNewEvent = null;
	/**
	 * Secondary menu, built only when a show or hide method first asks for it; the shown code
	 * never adds it to this toolbar, it only sets its visibility.
	 */
	private JideMenu menuOtherEvent = null;
	
	/**
	 * This is the default constructor
	 */
	public TimeTableToolBar() {
		super();
		// Must run before customInit: customInit sets icons on the Print and Help fields directly,
		// and only initialize creates them (through getPrint and getHelp), so swapping the two
		// calls would throw a NullPointerException.
		initialize();
		customInit();
	}
	
	/**
	 * Loads every icon through SesamIconsFactory and assigns it to its component; the schedule and
	 * event items get their own icons inside the New menu, and the menu itself shows the generic
	 * event icon.
	 */
	private void customInit() {
		ImageIcon iiRefresh = SesamIconsFactory.getImageIcon ("/images/list.gif");
		ImageIcon iiProperties = SesamIconsFactory.getImageIcon ("/images/detail.gif");
		ImageIcon iiNewSchedule = SesamIconsFactory.getImageIcon ("/images/schedule.gif");
		ImageIcon iiNewTaskEvent = SesamIconsFactory.getImageIcon ("/images/taskevent.gif");
		ImageIcon iiNewRestoreEvent = SesamIconsFactory.getImageIcon ("/images/restoreevent.gif");
		ImageIcon iiNewMigrationEvent = SesamIconsFactory.getImageIcon ("/images/migrationevent.gif");
		ImageIcon iiNewMediaEvent = SesamIconsFactory.getImageIcon ("/images/mediaevent.gif");
		ImageIcon iiNewCommandEvent = SesamIconsFactory.getImageIcon ("/images/commandevent.gif");
		ImageIcon iiNewNewdayEvent = SesamIconsFactory.getImageIcon ("/images/newdayevent.gif");
		ImageIcon iiPrint = SesamIconsFactory.getImageIcon ("/images/print.gif");
		ImageIcon iiHelp = SesamIconsFactory.getImageIcon ("/images/new/help.gif");
		ImageIcon iiEV = SesamIconsFactory.getImageIcon ("/images/event.gif");
		
		getRefresh().setIcon(iiRefresh);
		getProperties().setIcon(iiProperties);
		getNewSchedule().setIcon(iiNewSchedule);
		getNewTaskEvent().setIcon(iiNewTaskEvent);
		getNewRestoreEvent().setIcon(iiNewRestoreEvent);
		getNewMigrationEvent().setIcon(iiNewMigrationEvent);
		getNewMediaEvent().setIcon(iiNewMediaEvent);
		getNewCommandEvent().setIcon(iiNewCommandEvent);
		getNewNewdayEvent().setIcon(iiNewNewdayEvent);
		// Direct field access, valid only because initialize already created these two buttons.
		Print.setIcon(iiPrint);
		Help.setIcon(iiHelp);
		getMenuNewEvent().setIcon(iiEV);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Adds the toolbar components in display order; the seven menu items are not added here
		// but inside getMenuNewEvent, which is reached through this call.
		this.add(getRefresh());
		this.add(getProperties());
		this.add(getMenuNewEvent());
		this.add(getPrint());
		this.add(getHelp());
	}

	/**
	 * This method initializes Refresh	
	 * 	
	 * @return com.jidesoft.swing.JideButton	
	 */
	JideButton getRefresh() {
		// Lazy creation: the first call builds and configures the button, later calls return the
		// same object, so listeners attached by callers stay attached.
		if (Refresh == null) {
			Refresh = new JideButton();
			Refresh.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Starts with an empty tooltip; showButtonText later replaces it with either null or
			// the Refresh label.
			Refresh.setToolTipText("");
			Refresh.setMnemonic(KeyEvent.VK_E);
			Refresh.setBorderPainted(false);
			// Clicking the button does not pull focus away from the component currently holding
			// it.
			Refresh.setRequestFocusEnabled(false);
			Refresh.setText(I18n.get("Button.Refresh"));
		}
		return Refresh;
	}
	
	/**
	 * This method initializes Properties	
	 * 	
	 * @return com.jidesoft.swing.JideButton	
	 */
	JideButton getProperties() {
		// Same lazy pattern as getRefresh, but this button is non-opaque and rollover-enabled, so
		// only its rollover effect draws a background.
		if (properties == null) {
			properties = new JideButton();
			properties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			properties.setRolloverEnabled(true);
			properties.setToolTipText("");
			properties.setMnemonic(KeyEvent.VK_E);
			properties.setBorderPainted(false);
			properties.setOpaque(false);
			properties.setRequestFocusEnabled(false);
			properties.setText(I18n.get("Label.Properties"));
		}
		return properties;
	}
	
	/**
	 * This method initializes miNewSchedule	
	 * 	
	 * @return JMenuItem	
	 */
	JMenuItem getNewSchedule() {
		if (miNewSchedule == null) {
			miNewSchedule = new JMenuItem();
			miNewSchedule.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			miNewSchedule.setRolloverEnabled(true);
			miNewSchedule.setMnemonic(KeyEvent.VK_Z);
			miNewSchedule.setBorderPainted(false);
			miNewSchedule.setOpaque(false);
			miNewSchedule.setRequestFocusEnabled(false);
			// Creation text uses the TimeTable.Button key; showButtonText(true) later replaces it
			// with the TimeTable.Tooltip key, so the visible label can change after the first mode
			// switch.
			miNewSchedule.setText(I18n.get("TimeTable.Button.NewSchedule"));
		}
		return miNewSchedule;
	}
	
	/**
	 * This method initializes miNewTaskEvent
	 * 
	 * @return JMenuItem
	 */
	JMenuItem getNewTaskEvent() {
		// Lazily builds the backup (task) event item; its label key says Backup while the field
		// and method say Task.
		if (miNewTaskEvent == null) {
			miNewTaskEvent = new JMenuItem();
			miNewTaskEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
	 * This method initializes miNewRestoreEvent
	 * 
	 * @return JMenuItem
	 */
	JMenuItem getNewRestoreEvent() {
		if (miNewRestoreEvent == null) {
			miNewRestoreEvent = new JMenuItem();
			miNewRestoreEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
	 * This method initializes miNewMigrationEvent
	 * 
	 * @return JMenuItem
	 */
	JMenuItem getNewMigrationEvent() {
		if (miNewMigrationEvent == null) {
			miNewMigrationEvent = new JMenuItem();
			miNewMigrationEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			miNewMigrationEvent.setRolloverEnabled(true);
			miNewMigrationEvent.setMnemonic(KeyEvent.VK_M);
			miNewMigrationEvent.setBorderPainted(false);
			miNewMigrationEvent.setOpaque(false);
			miNewMigrationEvent.setRequestFocusEnabled(false);
			miNewMigrationEvent.setEnabled(true);
			miNewMigrationEvent.setText(I18n.get("TimeTable.Button.NewMigrationEvent"));
		}
		return miNewMigrationEvent;
	}

	/**
	 * This method initializes miNewMediaEvent
	 * 
	 * @return JMenuItem
	 */
	JMenuItem getNewMediaEvent() {
		if (miNewMediaEvent == null) {
			miNewMediaEvent = new JMenuItem();
			miNewMediaEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
	 * This method initializes miNewCommandEvent
	 * 
	 * @return JMenuItem
	 */
	JMenuItem getNewCommandEvent() {
		if (miNewCommandEvent == null) {
			miNewCommandEvent = new JMenuItem();
			miNewCommandEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
	 * This method initializes miNewNewdayEvent
	 * 
	 * @return JMenuItem
	 */
	JMenuItem getNewNewdayEvent() {
		// Lazily builds the new-day event item with mnemonic T, using the same styling as the
		// other six items in the New menu.
		if (miNewNewdayEvent == null) {
			miNewNewdayEvent = new JMenuItem();
			miNewNewdayEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
	 * @return com.jidesoft.swing.JideButton	
	 */
	JideButton getPrint() {
		// Print and Help are never hidden by the show and hide methods below, so they stay visible
		// in every mode.
		if (Print == null) {
			Print = new JideButton();
			Print.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Print.setRolloverEnabled(true);
			Print.setMnemonic(KeyEvent.VK_D);
			Print.setBorderPainted(false);
			Print.setOpaque(false);
			Print.setRequestFocusEnabled(false);
			Print.setText(I18n.get("Label.Print"));
		}
		return Print;
	}

	/**
	 * This method initializes Help	
	 * 	
	 * @return com.jidesoft.swing.JideButton	
	 */
	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Help.setRolloverEnabled(true);
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setText(I18n.get("Button.Help"));
		}
		return Help;
	}

	@Override
	public void showButtonText(boolean show) {
		if(show){
			getProperties().setText(I18n.get("Label.Properties"));
			// Menu items take the TimeTable.Tooltip keys as their text here, not the
			// TimeTable.Button keys used when they were created.
			getNewSchedule().setText(I18n.get("TimeTable.Tooltip.NewSchedule"));
			getNewTaskEvent().setText(I18n.get("TimeTable.Tooltip.NewBackupEvent"));
			getNewRestoreEvent().setText(I18n.get("TimeTable.Tooltip.NewRestoreEvent"));
			getNewMigrationEvent().setText(I18n.get("TimeTable.Tooltip.NewMigrationEvent"));
			getNewMediaEvent().setText(I18n.get("TimeTable.Tooltip.NewMediaEvent"));
			getNewCommandEvent().setText(I18n.get("TimeTable.Tooltip.NewCommandEvent"));
			getNewNewdayEvent().setText(I18n.get("TimeTable.Tooltip.NewNewdayEvent"));
			getPrint().setText(I18n.get("Label.Print"));
			getHelp().setText(I18n.get("Button.Help"));
			getRefresh().setText(I18n.get("Button.Refresh"));
			getRefresh().setToolTipText(null);
			getProperties().setToolTipText(null);
			getNewSchedule().setToolTipText(null);
			getNewTaskEvent().setToolTipText(null);
			getNewRestoreEvent().setToolTipText(null);
			getNewMigrationEvent().setToolTipText(null);
			getNewMediaEvent().setToolTipText(null);
			getNewCommandEvent().setToolTipText(null);
			getNewNewdayEvent().setToolTipText(null);
			getPrint().setToolTipText(null);
			// Help is the one exception in labelled mode: instead of a null tooltip it gets the
			// value ProgramExecuter returns for the dockable class that DockingController reports
			// as the center of this toolbar's dock.
			Class<?> dockClass = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(dockClass));
		} else {
			getProperties().setToolTipText(I18n.get("Label.Properties"));
			getNewSchedule().setToolTipText(I18n.get("TimeTable.Tooltip.NewSchedule"));
			getNewTaskEvent().setToolTipText(I18n.get("TimeTable.Tooltip.NewBackupEvent"));
			getNewRestoreEvent().setToolTipText(I18n.get("TimeTable.Tooltip.NewRestoreEvent"));
			getNewMigrationEvent().setToolTipText(I18n.get("TimeTable.Tooltip.NewMigrationEvent"));
			getNewMediaEvent().setToolTipText(I18n.get("TimeTable.Tooltip.NewMediaEvent"));
			getNewCommandEvent().setToolTipText(I18n.get("TimeTable.Tooltip.NewCommandEvent"));
			getNewNewdayEvent().setToolTipText(I18n.get("TimeTable.Tooltip.NewNewdayEvent"));
			getPrint().setToolTipText(I18n.get("Label.Print"));
			// In icon-only mode Help gets its plain label as tooltip, so the help-tag value set in
			// labelled mode only appears while text is shown.
			getHelp().setToolTipText(I18n.get("Button.Help"));
			getRefresh().setToolTipText(I18n.get("Button.Refresh"));
			getRefresh().setText(null);
			getProperties().setText(null);
			getNewSchedule().setText(null);
			getNewTaskEvent().setText(null);
			getNewRestoreEvent().setText(null);
			getNewMigrationEvent().setText(null);
			getNewMediaEvent().setText(null);
			getNewCommandEvent().setText(null);
			getNewNewdayEvent().setText(null);
			getPrint().setText(null);
			getHelp().setText(null);
		}
	}

	/**
	 * Enables or disables the five toolbar buttons and the seven menu items together. The New menu
	 * and the secondary menu are not changed, so with enable false the New menu still opens but
	 * every item inside is disabled.
	 */
	public void setButtons(boolean enable) {
		getRefresh().setEnabled(enable);
		getProperties().setEnabled(enable);
		getNewSchedule().setEnabled(enable);
		getNewTaskEvent().setEnabled(enable);
		getNewRestoreEvent().setEnabled(enable);
		getNewMigrationEvent().setEnabled(enable);
		getNewMediaEvent().setEnabled(enable);
		getNewCommandEvent().setEnabled(enable);
		getNewNewdayEvent().setEnabled(enable);
		getHelp().setEnabled(enable);
		getPrint().setEnabled(enable);
	}

	/**
	 * This method initializes menuNewEvent
	 * 
	 * @return com.jidesoft.swing.JideMenu
	 */
	private JideMenu getMenuNewEvent() {
		// Lazily builds the New menu and fills it; because the item getters are themselves lazy,
		// calling them here creates the items if customInit or another caller has not yet done so,
		// and returns the existing ones otherwise.
		if (menuNewEvent == null) {
			menuNewEvent = new  JideMenu();
			menuNewEvent.setText(I18n.get("Button.New"));
			menuNewEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			menuNewEvent.setRolloverEnabled(true);
			// Order fixes the menu layout: the schedule item, then a separator, then the six event
			// items.
			menuNewEvent.add(getNewSchedule());
			menuNewEvent.add(new JSeparatorEx());
			menuNewEvent.add(getNewTaskEvent());
			menuNewEvent.add(getNewRestoreEvent());
			menuNewEvent.add(getNewMigrationEvent());
			menuNewEvent.add(getNewMediaEvent());
			menuNewEvent.add(getNewCommandEvent());
			menuNewEvent.add(getNewNewdayEvent());
		}
		return menuNewEvent;
	}
	
	/**
	 * This method initializes menuOtherEvent
	 * 
	 * @return com.jidesoft.swing.JideMenu
	 */
	private JideMenu getJMenuOtherEvent() {
		// Lazily builds the secondary menu with its own label; it holds no items in the shown
		// code.
		if (menuOtherEvent == null) {
			menuOtherEvent = new JideMenu();
			menuOtherEvent.setText(I18n.get("TimeTableToolBar.MoreEvents"));
			menuOtherEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			menuOtherEvent.setRolloverEnabled(true);
			
			// open the menu as soon as the mouse hovers over it
			menuOtherEvent.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					menuOtherEvent.doClick();
				}
			});
		}
		return menuOtherEvent;
	}

	/**
	 * Visibility set for the root level. In no-master mode Refresh, the schedule item and the New
	 * menu are shown; otherwise the schedule item and the New menu are hidden, and Refresh keeps
	 * whatever visibility it already had. Example: in no-master mode the New menu opens with only
	 * the schedule item and the separator, since all six event items are hidden below.
	 */
	public void showRootButtons() {
		if (ServerConnectionManager.isNoMasterMode()) {
			getRefresh().setVisible(true);
			getNewSchedule().setVisible(true);
			getMenuNewEvent().setVisible(true);
		}
		else {
			getNewSchedule().setVisible(false);
			getMenuNewEvent().setVisible(false);
		}
		getJMenuOtherEvent().setVisible(false);
		
		// Properties and every event item are hidden regardless of mode.
		getProperties().setVisible(false);
		getNewTaskEvent().setVisible(false);
		getNewRestoreEvent().setVisible(false);
		getNewMigrationEvent().setVisible(false);
		getNewMediaEvent().setVisible(false);
		getNewCommandEvent().setVisible(false);
		getNewNewdayEvent().setVisible(false);
	}
	
	/**
	 * Server level: the New menu offers only the schedule item and Properties is visible; this
	 * leaves the same visibility as hideAllEventButtons.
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
		getNewMediaEvent().setVisible(false);
		getNewCommandEvent().setVisible(false);
		getNewNewdayEvent().setVisible(false);
	}

	/**
	 * Schedule level: every component in the pattern is visible, including Properties, all six
	 * event items and the secondary menu. The task, restore, migration, media, command and new-day
	 * variants below apply exactly the same pattern.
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
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
		getNewNewdayEvent().setVisible(true);
	}

	/**
	 * Same full-visibility pattern as showScheduleButtons.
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
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
		getNewNewdayEvent().setVisible(true);
	}

	/**
	 * Same full-visibility pattern as showScheduleButtons.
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
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
		getNewNewdayEvent().setVisible(true);
	}
	
	/**
	 * Same full-visibility pattern as showScheduleButtons.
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
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
		getNewNewdayEvent().setVisible(true);
	}

	/**
	 * Same full-visibility pattern as showScheduleButtons.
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
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
		getNewNewdayEvent().setVisible(true);
	}

	/**
	 * Same full-visibility pattern as showScheduleButtons.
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
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
		getNewNewdayEvent().setVisible(true);
	}

	/**
	 * Same full-visibility pattern as showScheduleButtons.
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
		getNewMediaEvent().setVisible(true);
		getNewCommandEvent().setVisible(true);
		getNewNewdayEvent().setVisible(true);
	}
	
	/**
	 * Hides the six event items and the secondary menu but keeps Refresh, Properties, the New menu
	 * and the schedule item visible, so the New menu still opens with the schedule item alone.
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
		getNewMediaEvent().setVisible(false);
		getNewCommandEvent().setVisible(false);
		getNewNewdayEvent().setVisible(false);
	}
}

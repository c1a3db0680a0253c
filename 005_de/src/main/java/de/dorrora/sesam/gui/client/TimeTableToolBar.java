/*
 * Builds the time-table toolbar: a properties button, a drop-down menu holding a new-schedule item
 * and six new-event items, a print button and a help button. Each control is created and styled by
 * its own getter on first call and cached in a field, so later calls return the same instance. The
 * constructor runs initialize, which places the controls on the bar, then customInit, which
 * attaches icons. showButtonText switches the controls between label text and tooltip text,
 * setButtons enables or disables them together, and the show methods choose which items are
 * visible for the context each method names.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideMenu;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class TimeTableToolBar extends ShowButtonCommandBar implements IToolbarController {

	private static final long serialVersionUID = 7342013519973845037L;
    /**
     * Each control field stays null until its getter runs, so other code should use the getter
     * rather than the field.
     */
    private JideButton properties = null;
    private JMenuItem miNewSchedule = null;
    private JMenuItem miNewTaskEvent = null;
    private JMenuItem miNewRestoreEvent = null;
    private JMenuItem miNewMigrationEvent = null;
    private JMenuItem miNewMediaEvent = null;
    private JMenuItem miNewCommandEvent = null;
    private JMenuItem miNewNewdayEvent = null;
    /**
     * Unlike the other controls, these two fields are read directly in customInit, so they must
     * already exist when it runs.
     */
    private JideButton Print = null;
    private JideButton Help = null;
	/**
	 * menuNewEvent is the drop-down placed on the bar and holds the schedule and event items.
	 * menuOtherEvent is built by getJMenuOtherEvent and, in this class, only has its visibility
	 * switched.
	 */
	private JideMenu menuNewEvent = null;
	private JideMenu menuOtherEvent = null;

    /**
     * This is the default constructor
     */
    public TimeTableToolBar() {
        super();
        // initialize must come before customInit. customInit calls setIcon on the Print and Help
        // fields directly, and those fields are only filled by getPrint and getHelp inside
        // initialize; reversing the two calls would throw a NullPointerException.
        initialize();
        customInit();
    }

    private void customInit() {
    	// Icons are looked up by key from the shared ImageIcons instance and wrapped in new
    	// ImageIcon objects. The variable numbers do not follow menu order (icon7 is migration,
    	// icon5 is media), so match an icon to its control by key when changing one.
    	ImageIcons im = ImageIcons.getInstance();
        ImageIcon icon1 = new ImageIcon(im.getImage("detail"));

        ImageIcon icon2 = new ImageIcon(im.getImage("schedule"));
        ImageIcon icon3 = new ImageIcon(im.getImage("taskevent"));
        ImageIcon icon4 = new ImageIcon(im.getImage("restoreevent"));
        ImageIcon icon7 = new ImageIcon(im.getImage("migrationevent"));
        ImageIcon icon5 = new ImageIcon(im.getImage("mediaevent"));
        ImageIcon icon6 = new ImageIcon(im.getImage("commandevent"));
        ImageIcon icon8 = new ImageIcon(im.getImage("newdayevent"));

        ImageIcon icon9 = new ImageIcon(im.getImage("print"));
        ImageIcon icon10 = new ImageIcon(im.getImage("help"));
        ImageIcon icon11 = new ImageIcon(im.getImage("arrowdown"));

        // By this point initialize has already created every control, including the seven menu
        // items built inside getMenuNewEvent, so these getters only return cached instances.
        getProperties().setIcon(icon1);
        getNewSchedule().setIcon(icon2);
        getNewTaskEvent().setIcon(icon3);
        getNewRestoreEvent().setIcon(icon4);
        getNewMigrationEvent().setIcon(icon7);
        getNewMediaEvent().setIcon(icon5);
        getNewCommandEvent().setIcon(icon6);
        getNewNewdayEvent().setIcon(icon8);
        Print.setIcon(icon9);
        Help.setIcon(icon10);
        // The down-arrow icon goes on the menu itself, so the "new" entry on the bar shows an
        // arrow rather than an icon for any one item.
        getMenuNewEvent().setIcon(icon11);
    }

	/**
     * This method initializes this
     */
    private void initialize() {
		// The order of these add calls is the left-to-right order on the bar. getMenuNewEvent also
		// creates and inserts all seven menu items as a side effect.
		add(getProperties());
		add(getMenuNewEvent());
		add(getPrint());
		add(getHelp());
    }
    /**
     * This method initializes properties
     *
     * @return JideButton
     */
    JideButton getProperties() {
        // Every getter in this class applies the same styling on first creation: the SepFont
        // default face and size, rollover on, no painted border, and no request for focus on
        // click. All except Help are also made non-opaque. The empty tooltip set here is replaced
        // as soon as showButtonText runs.
        if (properties == null) {
            properties = new JideButton();
            properties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            properties.setRolloverEnabled(true);
            properties.setToolTipText("");
            properties.setMnemonic(KeyEvent.VK_E);
            properties.setBorderPainted(false);
            properties.setOpaque(false);
            properties.setRequestFocusEnabled(false);
            // The label comes from the Button key here, but showButtonText later overwrites it
            // with the string from the matching Tooltip key.
            properties.setText(LocalStrings.getString("TimeTable.Button_Properties")); //$NON-NLS-1$
        }
        return properties;
    }
    /**
     * This method initializes newSchedule
     *
     * @return JMenuItem
     */
    JMenuItem getNewSchedule() {
        // Menu items are styled with the same calls as the toolbar buttons so that they look alike
        // inside the drop-down.
        if (miNewSchedule == null) {
        	miNewSchedule = new JMenuItem();
        	miNewSchedule.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        	miNewSchedule.setRolloverEnabled(true);
        	// Each item has its own mnemonic key: Z for schedule, S for backup, R for restore, M
        	// for migration, E for media, B for command and T for newday.
        	miNewSchedule.setMnemonic(KeyEvent.VK_Z);
        	miNewSchedule.setBorderPainted(false);
        	miNewSchedule.setOpaque(false);
        	miNewSchedule.setRequestFocusEnabled(false);
        	miNewSchedule.setText(LocalStrings.getString("TimeTable.Button_New_schedule")); //$NON-NLS-1$
        }
        return miNewSchedule;
    }
    /**
     * This method initializes newTaskEvent
     *
     * @return JMenuItem
     */
    JMenuItem getNewTaskEvent() {
        // The field and method names say task event, while the label key used here is the
        // backup-event string.
        if (miNewTaskEvent == null) {
        	miNewTaskEvent = new JMenuItem();
        	miNewTaskEvent.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        	miNewTaskEvent.setRolloverEnabled(true);
        	miNewTaskEvent.setMnemonic(KeyEvent.VK_S);
        	miNewTaskEvent.setBorderPainted(false);
        	miNewTaskEvent.setOpaque(false);
        	miNewTaskEvent.setRequestFocusEnabled(false);
        	miNewTaskEvent.setText(LocalStrings.getString("TimeTable.Button_New_backup_event")); //$NON-NLS-1$
        }
        return miNewTaskEvent;
    }
    /**
     * This method initializes newRestoreEvent
     *
     * @return JMenuItem
     */
    JMenuItem getNewRestoreEvent() {
        if (miNewRestoreEvent == null) {
        	miNewRestoreEvent = new JMenuItem();
        	miNewRestoreEvent.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        	miNewRestoreEvent.setRolloverEnabled(true);
        	miNewRestoreEvent.setMnemonic(KeyEvent.VK_R);
        	miNewRestoreEvent.setBorderPainted(false);
        	miNewRestoreEvent.setOpaque(false);
        	miNewRestoreEvent.setRequestFocusEnabled(false);
        	miNewRestoreEvent.setText(LocalStrings.getString("TimeTable.Button_New_restore_event")); //$NON-NLS-1$
        }
        return miNewRestoreEvent;
    }
    /**
     * This method initializes newMigrationEvent
     *
     * @return JMenuItem
     */
    JMenuItem getNewMigrationEvent() {
        if (miNewMigrationEvent == null) {
        	miNewMigrationEvent = new JMenuItem();
        	miNewMigrationEvent.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        	miNewMigrationEvent.setRolloverEnabled(true);
        	miNewMigrationEvent.setMnemonic(KeyEvent.VK_M);
        	miNewMigrationEvent.setBorderPainted(false);
        	miNewMigrationEvent.setOpaque(false);
        	miNewMigrationEvent.setRequestFocusEnabled(false);
        	miNewMigrationEvent.setEnabled(true);
        	miNewMigrationEvent.setText(LocalStrings.getString("TimeTable.Button_New_migration_event")); //$NON-NLS-1$
        }
        return miNewMigrationEvent;
    }
    /**
     * This method initializes newMediaEvent
     *
     * @return JMenuItem
     */
    JMenuItem getNewMediaEvent() {
        if (miNewMediaEvent == null) {
        	miNewMediaEvent = new JMenuItem();
        	miNewMediaEvent.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        	miNewMediaEvent.setRolloverEnabled(true);
        	miNewMediaEvent.setMnemonic(KeyEvent.VK_E);
        	miNewMediaEvent.setBorderPainted(false);
        	miNewMediaEvent.setOpaque(false);
        	miNewMediaEvent.setRequestFocusEnabled(false);
        	miNewMediaEvent.setText(LocalStrings.getString("TimeTable.Button_New_media_event")); //$NON-NLS-1$
        }
        return miNewMediaEvent;
    }
    /**
     * This method initializes newCommandEvent
     *
     * @return JMenuItem
     */
    JMenuItem getNewCommandEvent() {
        if (miNewCommandEvent == null) {
        	miNewCommandEvent = new JMenuItem();
        	miNewCommandEvent.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        	miNewCommandEvent.setRolloverEnabled(true);
        	miNewCommandEvent.setMnemonic(KeyEvent.VK_B);
        	miNewCommandEvent.setBorderPainted(false);
        	miNewCommandEvent.setOpaque(false);
        	miNewCommandEvent.setRequestFocusEnabled(false);
        	miNewCommandEvent.setText(LocalStrings.getString("TimeTable.Button_New_command_event")); //$NON-NLS-1$
        }
        return miNewCommandEvent;
    }
    /**
     * This method initializes newNewdayEvent
     *
     * @return JMenuItem
     */
    JMenuItem getNewNewdayEvent() {
        if (miNewNewdayEvent == null) {
        	miNewNewdayEvent = new JMenuItem();
        	miNewNewdayEvent.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        	miNewNewdayEvent.setRolloverEnabled(true);
        	miNewNewdayEvent.setMnemonic(KeyEvent.VK_T);
        	miNewNewdayEvent.setBorderPainted(false);
        	miNewNewdayEvent.setOpaque(false);
        	miNewNewdayEvent.setRequestFocusEnabled(false);
        	miNewNewdayEvent.setText(LocalStrings.getString("TimeTable.Button_New_newday_event")); //$NON-NLS-1$
        }
        return miNewNewdayEvent;
    }
    /**
     * This method initializes print
     *
     * @return JideButton
     */
    JideButton getPrint() {
        // The Print and Help getters are the ones called by initialize, and that call is what
        // fills the fields customInit reads directly.
        if (Print == null) {
            Print = new JideButton();
            Print.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Print.setRolloverEnabled(true);
            Print.setMnemonic(KeyEvent.VK_D);
            Print.setBorderPainted(false);
            Print.setOpaque(false);
            Print.setRequestFocusEnabled(false);
            Print.setText(LocalStrings.getString("TimeTable.Button_Print")); //$NON-NLS-1$
        }
        return Print;
    }
    /**
     * This method initializes help
     *
     * @return JideButton
     */
    JideButton getHelp() {
        if (Help == null) {
            Help = new JideButton();
            Help.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Help.setRolloverEnabled(true);
            Help.setMnemonic(KeyEvent.VK_H);
            Help.setBorderPainted(false);
            Help.setRequestFocusEnabled(false);
            Help.setText(LocalStrings.getString("TimeTable.Button_Help")); //$NON-NLS-1$
        }
        return Help;
    }

    /**
     * Decides whether controls show words or only icons. true puts strings on the controls and
     * clears most tooltips. false moves the same strings into tooltips and clears the labels. Both
     * branches read the Tooltip keys, so the wording is the same either way.
     */
    @Override
    public void showButtonText(boolean showText) {

        if (showText) {
            getProperties().setText(LocalStrings.getString("TimeTable.Tooltip_Properties")); //$NON-NLS-1$
            getNewSchedule().setText(LocalStrings.getString("TimeTable.Tooltip_New_schedule")); //$NON-NLS-1$
            getNewTaskEvent().setText(LocalStrings.getString("TimeTable.Tooltip_New_backup_event")); //$NON-NLS-1$
            getNewRestoreEvent().setText(LocalStrings.getString("TimeTable.Tooltip_New_restore_event")); //$NON-NLS-1$
            getNewMigrationEvent().setText(LocalStrings.getString("TimeTable.Tooltip_New_migration_event")); //$NON-NLS-1$
            getNewMediaEvent().setText(LocalStrings.getString("TimeTable.Tooltip_New_media_event")); //$NON-NLS-1$
            getNewCommandEvent().setText(LocalStrings.getString("TimeTable.Tooltip_New_command_event")); //$NON-NLS-1$
            getNewNewdayEvent().setText(LocalStrings.getString("TimeTable.Tooltip_New_newday_event")); //$NON-NLS-1$
            getPrint().setText(LocalStrings.getString("TimeTable.Tooltip_Print"));    		 //$NON-NLS-1$
            getHelp().setText(LocalStrings.getString("TimeTable.Tooltip_Help")); //$NON-NLS-1$

            // Tooltips are cleared so a control whose label is already visible does not repeat it
            // on hover.
            getProperties().setToolTipText(null);
            getNewSchedule().setToolTipText(null);
            getNewTaskEvent().setToolTipText(null);
            getNewRestoreEvent().setToolTipText(null);
            getNewMigrationEvent().setToolTipText(null);
            getNewMediaEvent().setToolTipText(null);
            getNewCommandEvent().setToolTipText(null);
            getNewNewdayEvent().setToolTipText(null);
            getPrint().setToolTipText(null);
			// Help is the exception. It keeps a tooltip even when labelled, holding the help URL
			// that ProgramExecuter.getHelpTagUrl returns for the class
			// DockingController.getDockableCenterClass finds for this toolbar.
			Class<?> clazz = DockingController.getDockableCenterClass(this);
            getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
        } else {
            getProperties().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_Properties")); //$NON-NLS-1$
            getNewSchedule().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_schedule")); //$NON-NLS-1$
            getNewTaskEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_backup_event")); //$NON-NLS-1$
            getNewRestoreEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_restore_event")); //$NON-NLS-1$
            getNewMigrationEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_migration_event")); //$NON-NLS-1$
            getNewMediaEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_media_event")); //$NON-NLS-1$
            getNewCommandEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_command_event")); //$NON-NLS-1$
            getNewNewdayEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_newday_event")); //$NON-NLS-1$
            getPrint().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_Print"));    		 //$NON-NLS-1$
            getHelp().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_Help")); //$NON-NLS-1$

            // Labels are set to null only after the tooltips are filled, which leaves icon-only
            // controls that still describe themselves on hover.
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
     * Toggles the enabled state of all ten controls at once. The two JideMenu objects are not
     * touched, so the new-event menu stays enabled and can still open while the items inside it
     * are disabled.
     */
    public void setButtons(boolean enable) {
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
	 * Built only once. The add order sets the menu order: the schedule item, then a separator,
	 * then the six event items. Because the items are inserted here, this getter is what puts them
	 * into a container at all.
	 */
	private JideMenu getMenuNewEvent() {
		if (menuNewEvent == null) {
			menuNewEvent = new JideMenu();
			menuNewEvent.setText(LocalStrings.getString("TimeTableToolBar.Button_New")); //$NON-NLS-1$
			menuNewEvent.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			menuNewEvent.setRolloverEnabled(true);
			menuNewEvent.add(getNewSchedule());
			menuNewEvent.add(new JSeparator());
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
	 * The mouse listener is added inside the null check, so it is attached only once. mouseEntered
	 * calls doClick, which opens the menu as soon as the pointer hovers over it, without a press.
	 */
	private JideMenu getJMenuOtherEvent() {
		if (menuOtherEvent == null) {
			menuOtherEvent = new JideMenu();
			menuOtherEvent.setText(LocalStrings.getString("TimeTableToolBar.More_events")); //$NON-NLS-1$
			menuOtherEvent.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			menuOtherEvent.setRolloverEnabled(true);
			menuOtherEvent.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseEntered(MouseEvent e) {
					menuOtherEvent.doClick();
				}});
		}
		return menuOtherEvent;
	}
	
    /**
     * Used for the root context. In no-master mode, as reported by
     * ServerConnectionManager.isNoMasterMode, the menu and its schedule item are shown; otherwise
     * both are hidden, leaving no "new" control. Properties and all six event items are hidden in
     * either case. None of the show methods change Print or Help, which keep whatever visibility
     * they already had.
     */
    public void showRootButtons() {
        if (ServerConnectionManager.isNoMasterMode()) {
            getNewSchedule().setVisible(true);
            getMenuNewEvent().setVisible(true);
        } else {
            getNewSchedule().setVisible(false);
            getMenuNewEvent().setVisible(false);
        }
        getJMenuOtherEvent().setVisible(false);
        getProperties().setVisible(false);
        getNewTaskEvent().setVisible(false);
        getNewRestoreEvent().setVisible(false);
        getNewMigrationEvent().setVisible(false);
        getNewMediaEvent().setVisible(false);
        getNewCommandEvent().setVisible(false);
        getNewNewdayEvent().setVisible(false);
    }

    /**
     * The menu holds only the visible schedule item here, and the properties button is shown. This
     * is the same state that hideAllEventButtons sets.
     */
    public void showServerButtons() {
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
     * Every menu, item and the properties button are made visible. showTaskButtons through
     * showNewdayButtons set this exact same state, so a change meant for all of these contexts has
     * to be repeated in each method.
     */
    public void showScheduleButtons() {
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
     * Same full-visibility state as showScheduleButtons.
     */
    public void showTaskButtons() {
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
     * Same full-visibility state as showScheduleButtons.
     */
    public void showRestoreButtons() {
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
     * Same full-visibility state as showScheduleButtons.
     */
    public void showMigrationButtons() {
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
     * Same full-visibility state as showScheduleButtons.
     */
    public void showMediaButtons() {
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
     * Same full-visibility state as showScheduleButtons.
     */
    public void showCommandButtons() {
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
     * Same full-visibility state as showScheduleButtons.
     */
    public void showNewdayButtons() {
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
	 * Whatever the name suggests, this keeps the new menu, the schedule item and properties
	 * visible and hides only the six event items and the other-event menu, matching
	 * showServerButtons.
	 */
	public void hideAllEventButtons() {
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

}  //  @jve:decl-index=0:visual-constraint="3,4"

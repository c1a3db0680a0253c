/*
 * Builds a tool bar of ten buttons for the time table, each created lazily by its getter and
 * cached in its field, so every call returns the same instance. The constructor first runs
 * initialize(), which calls every getter and adds the buttons in display order. It then runs
 * customInit(), which sets icons on the fields directly and so needs them already built. The
 * buttons start with localized text; switchToIconView() moves that text into tooltips and leaves
 * only the icons, and setButtons() enables or disables all ten at once.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class TimeTableToolBar extends JToolBar {

	private static final long serialVersionUID = 7342013519973845037L;
	/**
	 * Button fields stay null until their getters create them; because initialize() calls every
	 * getter, all ten are set once construction ends.
	 */
	private JButton Properties = null;
	private JButton NewSchedule = null;
	private JButton NewTaskEvent = null;
	private JButton NewRestoreEvent = null;
	private JButton NewMigrationEvent = null;
	private JButton NewMediaEvent = null;
	private JButton NewCommandEvent = null;
	private JButton NewNewdayEvent = null;
	private JButton Print = null;
	private JButton Help = null;
	
	public TimeTableToolBar()
	{
		super();
		initialize();
		// customInit() must follow initialize(); swapping the two would call setIcon on null
		// fields.
		customInit();
	}

	private void customInit() {
		// Icons are looked up by fixed key, one per button, from the ImageIcons object returned by
		// getInstance().
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
		ImageIcon scheduleIcon = new ImageIcon(imageIcons.getImage("schedule"));
		ImageIcon taskEventIcon = new ImageIcon(imageIcons.getImage("taskevent"));
		ImageIcon restoreEventIcon = new ImageIcon(imageIcons.getImage("restoreevent"));
		ImageIcon migrationEventIcon = new ImageIcon(imageIcons.getImage("migrationevent"));
		ImageIcon mediaEventIcon = new ImageIcon(imageIcons.getImage("mediaevent"));
		ImageIcon commandEventIcon = new ImageIcon(imageIcons.getImage("commandevent"));
		ImageIcon newdayEventIcon = new ImageIcon(imageIcons.getImage("newdayevent"));
		ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
		ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
		
		Properties.setIcon(detailIcon);
		NewSchedule.setIcon(scheduleIcon);
		NewTaskEvent.setIcon(taskEventIcon);
		NewRestoreEvent.setIcon(restoreEventIcon);
		NewMigrationEvent.setIcon(migrationEventIcon);
		NewMediaEvent.setIcon(mediaEventIcon);
		NewCommandEvent.setIcon(commandEventIcon);
		NewNewdayEvent.setIcon(newdayEventIcon);
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);
	}

	/**
	 * The add order here is the left-to-right order on the bar.
	 */
	private void initialize()
	{
		this.add(getProperties());
		this.add(getNewSchedule());
		this.add(getNewTaskEvent());
		this.add(getNewRestoreEvent());
		this.add(getNewMigrationEvent());
		this.add(getNewMediaEvent());
		this.add(getNewCommandEvent());
		this.add(getNewNewdayEvent());
		this.add(getPrint());
		this.add(getHelp());
	}
	
	/**
	 * Creates the button on the first call with the shared styling: no painted border and no
	 * opaque fill, so it blends with the bar, and requestFocusEnabled false, so a mouse click
	 * doesn't move keyboard focus to it.
	 */
	JButton getProperties()
	{
		if (Properties == null)
		{
			Properties = new JButton();
			Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Properties.setToolTipText("");
			Properties.setMnemonic(KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setOpaque(false);
			Properties.setRequestFocusEnabled(false);
			// The caption comes from LocalStrings by key, so it is localized; switchToIconView()
			// clears it later.
			Properties.setText(LocalStrings.getString("TimeTable.Button_Properties"));
		}
		return Properties;
	}
	
	/**
	 * Same lazy pattern as getProperties(); only the mnemonic and the text key differ.
	 */
	JButton getNewSchedule()
	{
		if (NewSchedule == null)
		{
			NewSchedule = new JButton();
			NewSchedule.setFont(new Font("Tahoma", Font.PLAIN, 11));
			NewSchedule.setMnemonic(KeyEvent.VK_Z);
			NewSchedule.setBorderPainted(false);
			NewSchedule.setOpaque(false);
			NewSchedule.setRequestFocusEnabled(false);
			NewSchedule.setText(LocalStrings.getString("TimeTable.Button_New_schedule"));
		}
		return NewSchedule;
	}
	
	JButton getNewTaskEvent()
	{
		if (NewTaskEvent == null)
		{
			NewTaskEvent = new JButton();
			NewTaskEvent.setFont(new Font("Tahoma", Font.PLAIN, 11));
			NewTaskEvent.setMnemonic(KeyEvent.VK_S);
			NewTaskEvent.setBorderPainted(false);
			NewTaskEvent.setOpaque(false);
			NewTaskEvent.setRequestFocusEnabled(false);
			NewTaskEvent.setText(LocalStrings.getString("TimeTable.Button_New_backup_event"));
		}
		return NewTaskEvent;
	}
	
	JButton getNewRestoreEvent()
	{
		if (NewRestoreEvent == null)
		{
			NewRestoreEvent = new JButton();
			NewRestoreEvent.setFont(new Font("Tahoma", Font.PLAIN, 11));
			NewRestoreEvent.setMnemonic(KeyEvent.VK_R);
			NewRestoreEvent.setBorderPainted(false);
			NewRestoreEvent.setOpaque(false);
			NewRestoreEvent.setRequestFocusEnabled(false);
			NewRestoreEvent.setText(LocalStrings.getString("TimeTable.Button_New_restore_event"));
		}
		return NewRestoreEvent;
	}
	
	JButton getNewMigrationEvent()
	{
		if (NewMigrationEvent == null)
		{
			NewMigrationEvent = new JButton();
			NewMigrationEvent.setFont(new Font("Tahoma", Font.PLAIN, 11));
			NewMigrationEvent.setMnemonic(KeyEvent.VK_M);
			NewMigrationEvent.setBorderPainted(false);
			NewMigrationEvent.setOpaque(false);
			NewMigrationEvent.setRequestFocusEnabled(false);
			NewMigrationEvent.setText(LocalStrings.getString("TimeTable.Button_New_migration_event"));
		}
		return NewMigrationEvent;
	}
	
	JButton getNewMediaEvent()
	{
		if (NewMediaEvent == null)
		{
			NewMediaEvent = new JButton();
			NewMediaEvent.setFont(new Font("Tahoma", Font.PLAIN, 11));
			NewMediaEvent.setMnemonic(KeyEvent.VK_E);
			NewMediaEvent.setBorderPainted(false);
			NewMediaEvent.setOpaque(false);
			NewMediaEvent.setRequestFocusEnabled(false);
			NewMediaEvent.setText(LocalStrings.getString("TimeTable.Button_New_media_event"));
		}
		return NewMediaEvent;
	}

	JButton getNewCommandEvent()
	{
		if (NewCommandEvent == null)
		{
			NewCommandEvent = new JButton();
			NewCommandEvent.setFont(new Font("Tahoma", Font.PLAIN, 11));
			NewCommandEvent.setMnemonic(KeyEvent.VK_B);
			NewCommandEvent.setBorderPainted(false);
			NewCommandEvent.setOpaque(false);
			NewCommandEvent.setRequestFocusEnabled(false);
			NewCommandEvent.setText(LocalStrings.getString("TimeTable.Button_New_command_event"));
		}
		return NewCommandEvent;
	}
	
	/**
	 * The text key and mnemonic are the only per-button differences. A new button copies this
	 * getter, adds its field, and needs a line in initialize(), customInit(), switchToIconView()
	 * and setButtons().
	 */
	JButton getNewNewdayEvent()
	{
		if (NewNewdayEvent == null)
		{
			NewNewdayEvent = new JButton();
			NewNewdayEvent.setFont(new Font("Tahoma", Font.PLAIN, 11));
			NewNewdayEvent.setMnemonic(KeyEvent.VK_T);
			NewNewdayEvent.setBorderPainted(false);
			NewNewdayEvent.setOpaque(false);
			NewNewdayEvent.setRequestFocusEnabled(false);
			NewNewdayEvent.setText(LocalStrings.getString("TimeTable.Button_New_newday_event"));
		}
		return NewNewdayEvent;
	}
	
	JButton getPrint()
	{
		if (Print == null)
		{
			Print = new JButton();
			Print.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Print.setMnemonic(KeyEvent.VK_D);
			Print.setBorderPainted(false);
			Print.setOpaque(false);
			Print.setRequestFocusEnabled(false);
			Print.setText(LocalStrings.getString("TimeTable.Button_Print"));
		}
		return Print;
	}
	
	JButton getHelp()
	{
		if (Help == null)
		{
			Help = new JButton();
			Help.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setText(LocalStrings.getString("TimeTable.Button_Help"));
		}
		return Help;
	}

	/**
	 * Tooltips are set before the text is cleared, so each button keeps its localized label as
	 * hover text. setText(null) leaves the icon from customInit() as the only content. Going
	 * through the getters keeps this method independent of construction order.
	 */
	public void switchToIconView(){
		getProperties().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_Properties"));
		getNewSchedule().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_schedule"));
		getNewTaskEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_backup_event"));
		getNewRestoreEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_restore_event"));
		getNewMigrationEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_migration_event"));
		getNewMediaEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_media_event"));
		getNewCommandEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_command_event"));
		getNewNewdayEvent().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_New_newday_event"));
		getPrint().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_Print"));
		getHelp().setToolTipText(LocalStrings.getString("TimeTable.Tooltip_Help"));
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

	/**
	 * Toggles all ten buttons together; callers that need a single button toggled use its getter.
	 */
	public void setButtons(boolean b) {
		getProperties().setEnabled(b);
		getNewSchedule().setEnabled(b);
		getNewTaskEvent().setEnabled(b);
		getNewRestoreEvent().setEnabled(b);
		getNewMigrationEvent().setEnabled(b);
		getNewMediaEvent().setEnabled(b);
		getNewCommandEvent().setEnabled(b);
		getNewNewdayEvent().setEnabled(b);
		getHelp().setEnabled(b);
		getPrint().setEnabled(b);
	}
}

/*
 * Builds a non-floating Swing toolbar of icon buttons for backup, restore, results, calendar and
 * about, plus a disaster-recovery button that it creates but does not place itself. The
 * constructor runs initialize, which lazily creates five buttons through their getters and adds
 * them, then customInit, which gives all six buttons icons and sets or clears their text. Each
 * getter creates its button on first call and returns that same instance afterwards, so callers
 * can reach the buttons to attach actions.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The toolbar with basic functions like
 * backup, restore, results, calendar, about.
 */
public class ToolBar extends JToolBar {

	private static final long serialVersionUID = 1L;
	/**
	 * Each button field stays null until its getter first runs; the getters are the only place the
	 * buttons are built.
	 */
	private JButton backupButton = null;
	private JButton disasterRecoveryButton = null;
	private JButton restoreButton = null;
	private JButton resultsButton = null;
	private JButton calendarButton = null;
	private JButton aboutButton = null;
	
	// Set this boolean to 'true' to show text labels on the buttons
	private boolean buttonsWithLabels = false;

	/**
	 * This is the default constructor
	 */
	public ToolBar() {
		super();
		// initialize must run first so that five buttons exist before customInit; customInit
		// creates the sixth through its getter.
		initialize();
		customInit();
	}

	/**
	 * Assigns the button icons and, depending on buttonsWithLabels,
	 * the localized labels or no text.
	 */
	private void customInit() {
		// Icons come from the shared ImageIcons instance by key; the "wait" image serves as the
		// pressed icon for every button.
		ImageIcons instance = ImageIcons.getInstance();
		ImageIcon aboutIcon = new ImageIcon(instance.getImage("about"));
		ImageIcon backupIcon = new ImageIcon(instance.getImage("backup"));
		ImageIcon bookIcon = new ImageIcon(instance.getImage("book"));
		ImageIcon restoreIcon = new ImageIcon(instance.getImage("restore"));
		ImageIcon resultsIcon = new ImageIcon(instance.getImage("results"));
		ImageIcon waitIcon = new ImageIcon(instance.getImage("wait"));
		ImageIcon disasterRecoveryIcon = new ImageIcon(instance.getImage("failure"));
		

		// The getter calls here also guarantee every field is non-null before the direct field
		// accesses below.
		getAboutButton().setIcon(aboutIcon);
		getAboutButton().setPressedIcon(waitIcon);
		getBackupButton().setIcon(backupIcon);
		getBackupButton().setPressedIcon(waitIcon);
		getCalendarButton().setIcon(bookIcon);
		getCalendarButton().setPressedIcon(waitIcon);
		getRestoreButton().setIcon(restoreIcon);
		getRestoreButton().setPressedIcon(waitIcon);
		getResultsButton().setIcon(resultsIcon);
		getResultsButton().setPressedIcon(waitIcon);
		getDisasterRecoveryButton().setIcon(disasterRecoveryIcon);
		getDisasterRecoveryButton().setPressedIcon(waitIcon);
		
		// buttonsWithLabels is false by default, and its field initializer has already run by the
		// time the constructor body calls this, so the else branch is the one taken unless the
		// field is edited.
		if (buttonsWithLabels) {
			// Some labels use different resource keys from the tooltips, for example about and
			// backup.
			aboutButton.setText(LocalStrings.getString("Frame.JMenuItem_About_SEP_sesam"));
			backupButton.setText(LocalStrings.getString("Frame.JMenuItem_Backup"));
			calendarButton.setText(LocalStrings.getString("Frame.Tooltip_Calendar_sheet"));
			restoreButton.setText(LocalStrings.getString("Frame.Tooltip_Restore_Wizard"));
			resultsButton.setText(LocalStrings.getString("Frame.Tooltip_Backups_by_state"));
			disasterRecoveryButton.setText(LocalStrings.getString("Frame.Disaster_Recovery"));
		} else {
			// Null text removes the default English captions that the getters set, leaving
			// icon-only buttons.
			aboutButton.setText(null);
			backupButton.setText(null);
			calendarButton.setText(null);
			restoreButton.setText(null);
			resultsButton.setText(null);
			disasterRecoveryButton.setText(null);
		}
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
        // Both the size and the preferred size are fixed at 240 by 30 pixels; layout managers read
        // the preferred size.
        this.setSize(240, 30);
        this.setPreferredSize(new Dimension(240, 30));
        this.setFloatable(false);
        // Only five buttons are added in this order; the disaster-recovery button is left for a
        // caller to place via its getter.
        this.add(getBackupButton());
        this.add(getRestoreButton());
        this.add(getResultsButton());
        this.add(getCalendarButton());
        this.add(getAboutButton());
	}

	/**
	 * This method initializes disasterRecoveryButton	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	public JButton getDisasterRecoveryButton() {
		// Lazy creation, repeated in every getter: the first call builds and configures the
		// button, and later calls return that same instance.
		if (disasterRecoveryButton == null) {
			disasterRecoveryButton = new JButton();
			// This caption is overwritten by customInit, either with a localized label or with
			// null.
			disasterRecoveryButton.setText("Disaster Recovery");
			disasterRecoveryButton.setToolTipText(LocalStrings.getString("Frame.Disaster_Recovery"));
			// Clicking does not pull keyboard focus onto the button.
			disasterRecoveryButton.setRequestFocusEnabled(false);
			disasterRecoveryButton.setBorderPainted(false);
			// Style 0 is Font.PLAIN at 9 points, which matters only when the text labels are
			// shown.
			disasterRecoveryButton.setFont(new Font("Tahoma", 0, 9));
		}
		return disasterRecoveryButton;
	}
	
	/**
	 * This method initializes backupButton	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	public JButton getBackupButton() {
		if (backupButton == null) {
			backupButton = new JButton();
			backupButton.setText("Backup");
			backupButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Immediate_start_backup"));
			backupButton.setRequestFocusEnabled(false);
			backupButton.setBorderPainted(false);
			backupButton.setFont(new Font("Tahoma", 0, 9));
		}
		return backupButton;
	}

	/**
	 * This method initializes restoreButton	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	public JButton getRestoreButton() {
		if (restoreButton == null) {
			restoreButton = new JButton();
			restoreButton.setText("Restore");
			restoreButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Restore_Wizard"));
			restoreButton.setBorderPainted(false);
			restoreButton.setRequestFocusEnabled(false);
			restoreButton.setFont(new Font("Tahoma", 0, 9));
		}
		return restoreButton;
	}
	
	/**
	 * This method initializes resultsButton	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	public JButton getResultsButton() {
		if (resultsButton == null) {
			resultsButton = new JButton();
			resultsButton.setText("Results");
			resultsButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Backups_by_state"));
			resultsButton.setRequestFocusEnabled(false);
			resultsButton.setBorderPainted(false);
			resultsButton.setFont(new Font("Tahoma", 0, 9));
		}
		return resultsButton;
	}

	/**
	 * This method initializes calendarButton	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	public JButton getCalendarButton() {
		if (calendarButton == null) {
			calendarButton = new JButton();
			calendarButton.setText("Calendar");
			calendarButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Calendar_sheet"));
			calendarButton.setBorderPainted(false);
			calendarButton.setRequestFocusEnabled(false);
			calendarButton.setFont(new Font("Tahoma", 0, 9));
		}
		return calendarButton;
	}

	/**
	 * This method initializes aboutButton	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	public JButton getAboutButton() {
		if (aboutButton == null) {
			aboutButton = new JButton();
			aboutButton.setText("About");
			aboutButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_About_SEP_sesam"));
			aboutButton.setBorderPainted(false);
			aboutButton.setRequestFocusEnabled(false);
			aboutButton.setFont(new Font("Tahoma", 0, 9));
		}
		return aboutButton;
	}
}

/*
 * Builds a fixed, non-floating JIDE command bar holding the client window's main action buttons.
 * Each button is made lazily by its getter, which sets placeholder text, a localized tooltip, no
 * painted border, no focus request and the SepFont default font, then returns that same instance
 * on later calls. Both constructors run initialize, which adds buttons in display order, and then
 * customInit, which sets icons and then either localized labels or no text. initRestoreButtons can
 * later show or hide the restore button.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import java.awt.Font;

import javax.swing.ImageIcon;

public class ToolBar extends CommandBar {
	private static final long serialVersionUID = 2138053661325009306L;
	/**
	 * Created and decorated like the others, but initialize does not add it to this bar, so it
	 * appears only where other code places it.
	 */
	private JideButton webuiButton = null;
	private JideButton backupButton = null;
	private JideButton restoreButton = null;
	private JideButton resultsButton = null;
	private JideButton calendarButton = null;
	private JideButton aboutButton = null;
	private JideButton disasterRecoveryButton = null;
	/**
	 * Chooses in customInit between localized labels and icon-only buttons; it starts false and
	 * nothing here changes it, so the else branch runs.
	 */
	private boolean buttonsWithLabels = false;
	private JideButton refreshAllButton = null;

	/**
	 * This is the default constructor
	 */
	public ToolBar() {
		super();
		// An exception while building or decorating the buttons is caught here, so the constructor
		// still returns a bar that may be only partly filled.
		try {
			initialize();
			customInit();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	public ToolBar(String key) {
		super(key);
		try {
			initialize();
			customInit();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Icons are loaded by resource path, and every button shares one wait icon as its pressed
	 * icon.
	 */
	private void customInit() {
		ImageIcon aboutIcon = SesamIconsFactory.getImageIcon("/images/about.gif");
		ImageIcon webuiIcon = SesamIconsFactory.getImageIcon("/images/web_ui.gif");
		ImageIcon backupIcon = SesamIconsFactory.getImageIcon("/images/backup.gif");
		ImageIcon bookIcon = SesamIconsFactory.getImageIcon("/images/book.gif");
		ImageIcon restoreIcon = SesamIconsFactory.getImageIcon("/images/restore.gif");
		ImageIcon resultsIcon = SesamIconsFactory.getImageIcon("/images/results.gif");
		ImageIcon waitIcon = SesamIconsFactory.getImageIcon("/images/wait.gif");
		ImageIcon disasterRecoveryIcon=SesamIconsFactory.getImageIcon("/images/sep_bsr.gif");
		ImageIcon refreshAllIcon=SesamIconsFactory.getImageIcon("/images/refresh_all.gif");
		
		// These getter calls also create any button not made yet, including the web UI button that
		// initialize never touches, so the direct field reads below are not null.
		getRefreshAllButton().setIcon(refreshAllIcon);
		getRefreshAllButton().setPressedIcon(waitIcon);
		getAboutButton().setIcon(aboutIcon);
		getAboutButton().setPressedIcon(waitIcon);
		getWebUIButton().setIcon(webuiIcon);
		getWebUIButton().setPressedIcon(waitIcon);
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
		
		// Several labels reuse tooltip keys as their text; in the else branch null clears the
		// placeholder English text each getter set, leaving icon-only buttons.
		if (buttonsWithLabels) {
			refreshAllButton.setText(LocalStrings.getString("Frame.JMenuItem_Refresh_all"));
			aboutButton.setText(LocalStrings.getString("Frame.JMenuItem_About_SEP_sesam"));
			webuiButton.setText(LocalStrings.getString("Frame.JMenuItem_Web_UI"));
			backupButton.setText(LocalStrings.getString("Frame.JMenuItem_Backup"));
			calendarButton.setText(LocalStrings.getString("Frame.Tooltip_Calendar_sheet"));
			restoreButton.setText(LocalStrings.getString("Frame.Tooltip_Restore_Wizard"));
			resultsButton.setText(LocalStrings.getString("Frame.Tooltip_AllResults"));
			disasterRecoveryButton.setText(LocalStrings.getString("Frame.Tooltip_Disaster_Recovery"));
		} else {
			refreshAllButton.setText(null);
			aboutButton.setText(null);
			webuiButton.setText(null);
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
		// A non-floatable bar cannot be dragged off its dock.
		this.setFloatable(false);
		// The add order is the left-to-right order on the bar: backup, restore, results, calendar,
		// about, refresh all, disaster recovery.
		this.add(getBackupButton());
		this.add(getRestoreButton());
		this.add(getResultsButton());
		this.add(getCalendarButton());
		this.add(getAboutButton());
		this.add(getRefreshAllButton());
		this.add(getDisasterRecoveryButton());
	}

	/**
	 * This method initializes webuiButton
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getWebUIButton() {
		// The null check makes creation happen once; every later call returns the same configured
		// button, so this bar and any caller share one instance.
		if (webuiButton == null) {
			webuiButton = new JideButton();
			webuiButton.setText("Web UI");
			webuiButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Start_webui"));
			// Clicking the button does not pull keyboard focus away from the component that had
			// it.
			webuiButton.setRequestFocusEnabled(false);
			webuiButton.setBorderPainted(false);
			webuiButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return webuiButton;
	}

	/**
	 * This method initializes backupButton
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getBackupButton() {
		// Same lazy pattern as the web UI button; the placeholder text is later replaced or
		// cleared by customInit.
		if (backupButton == null) {
			backupButton = new JideButton();
			backupButton.setText("Backup");
			backupButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Immediate_start_backup"));
			backupButton.setRequestFocusEnabled(false);
			backupButton.setBorderPainted(false);
			backupButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return backupButton;
	}

	/**
	 * This method initializes restoreButton
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getRestoreButton() {
		// Visibility of this button is also controlled by initRestoreButtons, which may hide it
		// after construction.
		if (restoreButton == null) {
			restoreButton = new JideButton();
			restoreButton.setText("Restore");
			restoreButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Restore_Wizard"));
			restoreButton.setBorderPainted(false);
			restoreButton.setRequestFocusEnabled(false);
			restoreButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return restoreButton;
	}

	/**
	 * This method initializes resultsButton
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getResultsButton() {
		// Same lazy pattern; the label key used by customInit is the same one used for this
		// tooltip.
		if (resultsButton == null) {
			resultsButton = new JideButton();
			resultsButton.setText("Results");
			resultsButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_AllResults"));
			resultsButton.setRequestFocusEnabled(false);
			resultsButton.setBorderPainted(false);
			resultsButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return resultsButton;
	}

	/**
	 * This method initializes calendarButton
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getCalendarButton() {
		// Same lazy pattern; customInit gives it the book icon and the calendar sheet tooltip key
		// as its label.
		if (calendarButton == null) {
			calendarButton = new JideButton();
			calendarButton.setText("Calendar");
			calendarButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Calendar_sheet"));
			calendarButton.setBorderPainted(false);
			calendarButton.setRequestFocusEnabled(false);
			calendarButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return calendarButton;
	}

	/**
	 * This method initializes aboutButton
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getAboutButton() {
		// Same lazy pattern; its tooltip and label use different keys.
		if (aboutButton == null) {
			aboutButton = new JideButton();
			aboutButton.setText("About");
			aboutButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_About_SEP_sesam"));
			aboutButton.setBorderPainted(false);
			aboutButton.setRequestFocusEnabled(false);
			aboutButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return aboutButton;
	}

	/**
	 * This method initializes refreshAllButton
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getRefreshAllButton() {
		// Same lazy pattern; customInit sets its icon first among all buttons, so it is created
		// there if initialize has not done so.
		if (refreshAllButton == null) {
			refreshAllButton = new JideButton();
			refreshAllButton.setText("Refresh All");
			refreshAllButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Refresh_all"));
			refreshAllButton.setBorderPainted(false);
			refreshAllButton.setRequestFocusEnabled(false);
			refreshAllButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return refreshAllButton;
	}
	
	/**
	 * Follows the restore setting as the activity menu does: mode 0 offers the restore wizard,
	 * mode 1 only the web UI restore assistant (which has no button on this bar), mode 2 both.
	 */
	public void initRestoreButtons(int restoreMode) {
		// Modes other than 0 or 2 hide the button; for example mode 1 gives false || false, so
		// setVisible(false), and an unexpected value such as 3 also hides it.
		getRestoreButton().setVisible(restoreMode == 0 || restoreMode == 2);
	}

	public JideButton getDisasterRecoveryButton() {
		// Same lazy pattern; the placeholder text has no space and is replaced or cleared by
		// customInit.
		if (disasterRecoveryButton == null) {
			disasterRecoveryButton = new JideButton();
			disasterRecoveryButton.setText("DisasterRecovery");
			disasterRecoveryButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Disaster_Recovery"));
			disasterRecoveryButton.setBorderPainted(false);
			disasterRecoveryButton.setRequestFocusEnabled(false);
			disasterRecoveryButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return disasterRecoveryButton;
	}

}

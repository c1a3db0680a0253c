/*
 * Builds a non-floating JIDE command bar of six icon buttons: backup, restore, results, calendar,
 * about and disaster recovery. Each button is created lazily by its getter. The getter sets
 * default text, a localized tooltip and the standard plain font, and turns off the border and
 * focus-on-click. The constructors then run initialize, which adds the buttons in that
 * left-to-right order, and after it customInit, which assigns icons and decides whether the text
 * stays. Other classes reach the buttons through the public getters to attach their own listeners,
 * and each getter returns the same instance on every call.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import java.awt.Font;

import javax.swing.ImageIcon;

/**
 * ToolBar
 */

public class ToolBar extends CommandBar {

    private static final long serialVersionUID = 1L;
    /**
     * Backup Button
     */
    private JideButton backupButton = null;

    /**
     * Restore Button
     */
    private JideButton restoreButton = null;

    /**
     * Result Button
     */
    private JideButton resultsButton = null;

    /**
     * Calender Button
     */
    private JideButton calendarButton = null;

    /**
     * About Button
     */
    private JideButton aboutButton = null;

    /**
     * Disaster Recovery Button
     */
    private JideButton disasterRecoveryButton = null;


    /**
     * Set to true to enable tool bar labels at buttons.
     */
    private boolean buttonsWithLabels = false;

    /**
     * ToolBar Constructor. Calls internal initialize() and customInit() Methods.
     */
    public ToolBar() {
        // initialize must run before customInit, because customInit's label branch uses the button
        // fields directly and relies on the getters having created them already. Any exception
        // from either step is caught here, so the constructor still returns, possibly with a bar
        // that lacks some buttons or icons.
        try {
            initialize();
            customInit();
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * ToolBar Constructor
     *
     * @param key is the name of the bar.
     */
    public ToolBar(String key) {
        // The key goes to the CommandBar constructor as the bar's name; the button setup after it
        // is the same as in the no-argument constructor.
        super(key);
        try {
            initialize();
            customInit();
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * Custom Inits.
     */
    private void customInit() {
        // Images are looked up by fixed names in the shared ImageIcons instance, and each lookup
        // is wrapped in a new ImageIcon.
        ImageIcons imageIcons = ImageIcons.getInstance();

        ImageIcon aboutIcon = new ImageIcon(imageIcons.getImage("about"));
        ImageIcon backupIcon = new ImageIcon(imageIcons.getImage("backup"));
        ImageIcon bookIcon = new ImageIcon(imageIcons.getImage("book"));
        ImageIcon restoreIcon = new ImageIcon(imageIcons.getImage("restore"));
        ImageIcon resultsIcon = new ImageIcon(imageIcons.getImage("results"));
        ImageIcon waitIcon = new ImageIcon(imageIcons.getImage("wait"));
        ImageIcon disasterRecoveryIcon = new ImageIcon(imageIcons.getImage("sep_bsr"));

        // Every button gets the same wait icon as its pressed icon, shown while the mouse is held
        // down on it; the calendar button uses the book image.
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

        // buttonsWithLabels is false and is never changed in this class, so the else branch runs.
        // It clears the default texts set in the getters, such as "Backup", and the bar shows
        // icons only, with the tooltips as the only text. With the field true, the texts are
        // replaced by localized strings, several of which reuse tooltip keys.
        if (buttonsWithLabels) {
            aboutButton.setText(LocalStrings.getString("Frame.JMenuItem_About_SEP_sesam"));
            backupButton.setText(LocalStrings.getString("Frame.JMenuItem_Backup"));
            calendarButton.setText(LocalStrings.getString("Frame.Tooltip_Calendar_sheet"));
            restoreButton.setText(LocalStrings.getString("Frame.Tooltip_Restore_Wizard"));
            resultsButton.setText(LocalStrings.getString("Frame.Tooltip_Backups_by_state"));
            disasterRecoveryButton.setText(LocalStrings.getString("Frame.Tooltip_Disaster_Recovery"));
        } else {
            aboutButton.setText(null);
            backupButton.setText(null);
            calendarButton.setText(null);
            restoreButton.setText(null);
            resultsButton.setText(null);
            disasterRecoveryButton.setText(null);
        }
    }

    /**
     * Inits the Bar.
     */
    private void initialize() {
        // The add order fixes the on-screen order, from backup first to disaster recovery last;
        // floating is turned off so the bar cannot be dragged out of its container.
        setFloatable(false);
        add(getBackupButton());
        add(getRestoreButton());
        add(getResultsButton());
        add(getCalendarButton());
        add(getAboutButton());
        add(getDisasterRecoveryButton());
    }

    /**
     * This method initializes backupButton
     *
     * @return backupButton
     */
    public JideButton getBackupButton() {
        // The first call builds and configures the button and later calls return the same object,
        // so listeners that callers add stay attached. The text "Backup" set here is cleared or
        // replaced in customInit.
        if (backupButton == null) {
            backupButton = new JideButton();
            backupButton.setText("Backup");
            backupButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Immediate_start_backup"));
            // With request-focus disabled, a mouse click on the button leaves keyboard focus where
            // it was.
            backupButton.setRequestFocusEnabled(false);
            backupButton.setBorderPainted(false);
            backupButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

        }
        return backupButton;
    }

    /**
     * This method initializes restoreButton
     *
     * @return restoreButton
     */
    public JideButton getRestoreButton() {
        // Same lazy pattern as getBackupButton, with only the text and tooltip key differing; that
        // tooltip key is also used as the label when buttonsWithLabels is true.
        if (restoreButton == null) {
            restoreButton = new JideButton();
            restoreButton.setText("Restore");
            restoreButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Restore_Wizard"));
            restoreButton.setBorderPainted(false);
            restoreButton.setRequestFocusEnabled(false);
            restoreButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

        }
        return restoreButton;
    }

    /**
     * This method initializes resultsButton
     *
     * @return resultsButton
     */
    public JideButton getResultsButton() {
        if (resultsButton == null) {
            resultsButton = new JideButton();
            resultsButton.setText("Results");
            resultsButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Backups_by_state"));
            resultsButton.setRequestFocusEnabled(false);
            resultsButton.setBorderPainted(false);
            resultsButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return resultsButton;
    }


    /**
     * This method initializes calendarButton
     *
     * @return calendarButton
     */
    public JideButton getCalendarButton() {
        if (calendarButton == null) {
            calendarButton = new JideButton();
            calendarButton.setText("Calendar");
            calendarButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Calendar_sheet"));
            calendarButton.setBorderPainted(false);
            calendarButton.setRequestFocusEnabled(false);
            calendarButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return calendarButton;
    }

    /**
     * This method initializes aboutButton
     *
     * @return aboutButton
     */
    public JideButton getAboutButton() {
        if (aboutButton == null) {
            aboutButton = new JideButton();
            aboutButton.setText("About");
            aboutButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_About_SEP_sesam"));
            aboutButton.setBorderPainted(false);
            aboutButton.setRequestFocusEnabled(false);
            aboutButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return aboutButton;
    }

    /**
     * This method initializes disasterRecoveryButton
     *
     * @return disasterRecoveryButton
     */
    public JideButton getDisasterRecoveryButton() {
        // Like the other getters; the text "DisasterRecovery" is cleared by customInit while
        // labels are off.
        if (disasterRecoveryButton == null) {
            disasterRecoveryButton = new JideButton();
            disasterRecoveryButton.setText("DisasterRecovery");
            disasterRecoveryButton.setToolTipText(LocalStrings.getString("Frame.Tooltip_Disaster_Recovery"));
            disasterRecoveryButton.setBorderPainted(false);
            disasterRecoveryButton.setRequestFocusEnabled(false);
            disasterRecoveryButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return disasterRecoveryButton;
    }

}

/*
 * Builds a Swing toolbar of four text-labelled buttons for the backup task schedule view:
 * properties, new backup event, print and help. The constructor first creates and adds the buttons
 * through lazy getters, then attaches icons taken from the shared ImageIcons registry. Callers can
 * later call switchToIconView to move each label into a tooltip and leave only the icon, and
 * setButtons to enable or disable all four buttons together. The getters always return the same
 * button instance, so every method acts on the buttons already placed in the toolbar.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class ScheduleBackupTasksToolBar extends JToolBar {

    private static final long serialVersionUID = 7342013519973845037L;
    private JButton Properties = null;
    private JButton NewEvent = null;
    private JButton Print = null;
    private JButton Help = null;

    /**
     * Constructor
     */
    public ScheduleBackupTasksToolBar() {
        initialize();
        // customInit must run after initialize because it uses the button fields directly rather
        // than the getters; with the order swapped the fields would still be null and setIcon
        // would throw a NullPointerException.
        customInit();
    }

    /**
     * Method to initialize the toolbar buttons with images
     */
    private void customInit() {
        // Each icon is looked up by key in the shared ImageIcons instance and wrapped in a new
        // ImageIcon.
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon	taskEventIcon = new ImageIcon(imageIcons
                .getImage("taskevent"));
        ImageIcon	detailIcon	= new ImageIcon(imageIcons
                .getImage("detail"));
        ImageIcon	printIcon	= new ImageIcon(imageIcons
                .getImage("print"));
        ImageIcon	helpIcon	= new ImageIcon(imageIcons
                .getImage("help"));

        Properties.setIcon(detailIcon);
        NewEvent.setIcon(taskEventIcon);
        Print.setIcon(printIcon);
        Help.setIcon(helpIcon);

    }

    /**
     * Method to initialize the toolbar
     */
    private void initialize() {

        // The order of the add calls fixes the left-to-right order of the buttons on the toolbar.
        add(getProperties());
        add(getNewEvent());
        add(getPrint());
        add(getHelp());

    }

    /**
     * Lazy getter: the first call creates and configures the button, and later calls return that
     * same instance.
     */
    JButton getProperties() {
        if (Properties == null) {
            Properties = new JButton();
            Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));
            Properties.setMnemonic(KeyEvent.VK_E);
            Properties.setBorderPainted(false);
            Properties.setRequestFocusEnabled(false);
            // The visible label comes from LocalStrings by key; switchToIconView takes the tooltip
            // from a separate key.
            Properties.setText(LocalStrings.getString("ScheduleBackupTasks.Eigenschaften_16"));
        }
        return Properties;
    }

    JButton getNewEvent() {
        if (NewEvent == null) {
            NewEvent = new JButton();
            NewEvent.setFont(new Font("Tahoma", Font.PLAIN, 11));
            NewEvent.setMnemonic(KeyEvent.VK_E);
            NewEvent.setBorderPainted(false);
            NewEvent.setRequestFocusEnabled(false);
            NewEvent.setText(LocalStrings.getString("ScheduleBackupTasks.neuer_Sicherungstermin_17"));
        }
        return NewEvent;
    }

    JButton getPrint() {
        if (Print == null) {
            Print = new JButton();
            Print.setFont(new Font("Tahoma", Font.PLAIN, 11));
            Print.setMnemonic(KeyEvent.VK_P);
            Print.setBorderPainted(false);
            Print.setRequestFocusEnabled(false);
            Print.setText(LocalStrings.getString("ScheduleBackupTasks.Drucken_19"));
        }
        return Print;
    }

    JButton getHelp() {
        if (Help == null) {
            Help = new JButton();
            Help.setFont(new Font("Tahoma", Font.PLAIN, 11));
            Help.setMnemonic(KeyEvent.VK_H);
            Help.setBorderPainted(false);
            // Only the help button also has its border removed, in addition to not painting it.
            Help.setBorder(null);
            Help.setRequestFocusEnabled(false);
            Help.setText(LocalStrings.getString("ScheduleBackupTasks.Hilfe_18"));
        }
        return Help;
    }

    /**
     * The tooltips are set before the text is cleared, so the label stays reachable on hover. The
     * icons set in customInit remain, and nothing in this class restores the text.
     */
    public void switchToIconView(){
        getProperties().setToolTipText(LocalStrings.getString("ScheduleBackupTasks.Eigenschaften_12"));
        getNewEvent().setToolTipText(LocalStrings.getString("ScheduleBackupTasks.neuer_Sicherungstermin_13"));
        getHelp().setToolTipText(LocalStrings.getString("ScheduleBackupTasks.Hilfe_14"));
        getPrint().setToolTipText(LocalStrings.getString("ScheduleBackupTasks.Drucken_15"));

        getProperties().setText(null);
        getNewEvent().setText(null);
        getHelp().setText(null);
        getPrint().setText(null);
    }

    /**
     * A value of true enables all four buttons and false disables all four; each getter creates
     * its button if it does not exist yet.
     */
    public void setButtons(boolean opt){
        getProperties().setEnabled(opt);
        getNewEvent().setEnabled(opt);
        getHelp().setEnabled(opt);
        getPrint().setEnabled(opt);
    }
}

/*
 * Builds a toolbar of seven JIDE buttons for the task-by-client view and controls how they look
 * and which of them show. The constructor first creates and adds the buttons through lazy getters,
 * then sets their icons. Because every getter returns the same instance after its first call,
 * later callers work on the very buttons that were added. showButtonText switches every button
 * between a text label and a tooltip, setButtons enables or disables all seven together, and the
 * show...Buttons methods set visibility for the kind of tree node being shown.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class TaskByClientToolBar extends ShowButtonCommandBar {

    private static final long serialVersionUID = 7342013519973845037L;

    /**
     * Each button field stays null until its getter first runs. Only customInit reads the fields
     * directly; everything else goes through the getters.
     */
    private JideButton   Properties       =  null;

    private JideButton   newLocation      =  null;

    private JideButton   newClient        =  null;

    private JideButton   newTask          =  null;

    private JideButton   newRestoreTask   =  null;

    private JideButton   Print            =  null;

    private JideButton   Help             =  null;

    public TaskByClientToolBar() {
        super();
        // initialize must run before customInit. customInit calls setIcon on the fields directly
        // and would throw a NullPointerException on a field that is still null.
        initialize();
        customInit();
    }

    private void customInit()
    {
        ImageIcons imageIcons =ImageIcons.getInstance();

        ImageIcon taskIcon=new ImageIcon(imageIcons.getImage("task"));
        ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
        ImageIcon locationIcon = new ImageIcon(imageIcons.getImage("location"));
        ImageIcon restoreIcon = new ImageIcon(imageIcons.getImage("restoretask"));
        new ImageIcon(imageIcons.getImage("migrationtask"));
        ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
        ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));

        Properties.setIcon(detailIcon);
        newLocation.setIcon(locationIcon);
        newTask.setIcon(taskIcon);
        // The client icon is loaded by resource path from SesamIconsFactory. The other icons come
        // from named images in ImageIcons.
        newClient.setIcon(SesamIconsFactory.getImageIcon("/images/client.gif"));
        newRestoreTask.setIcon(restoreIcon);
        Print.setIcon(printIcon);
        Help.setIcon(helpIcon);


    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // The order of these calls sets the order on the bar: properties, location, backup task,
        // restore task, client, print, help.
        add(getProperties());
        add(getNewLocation());
        add(getNewTask());
        add(getNewRestoreTask());
        add(getNewClient());
        add(getPrint());
        add(getHelp());
    }

    /**
     * This method initializes jButton
     *
     * @return com.jidesoft.swing.JideButton
     */
    JideButton getProperties() {
        // The button is created only on the first call. The label set here uses a Button_ key and
        // lasts until showButtonText replaces it with the matching Tooltip_ text or clears it.
        if (Properties == null) {
            Properties = new JideButton();
            Properties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Properties.setMnemonic(KeyEvent.VK_E);
            Properties.setBorderPainted(false);
            Properties.setOpaque(false);
            Properties.setRequestFocusEnabled(false);
            Properties.setText(LocalStrings.getString("TaskByClient.Button_Properties"));
        }
        return Properties;
    }

    /**
     * This method initializes jButton
     *
     * @return com.jidesoft.swing.JideButton
     */
    JideButton getNewLocation() {
        if (newLocation == null) {
            newLocation = new JideButton();
            newLocation.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            newLocation.setMnemonic(KeyEvent.VK_G);
            newLocation.setBorderPainted(false);
            newLocation.setRequestFocusEnabled(false);
            newLocation.setText(LocalStrings.getString("ComponentClient.Button_New_location"));
        }
        return newLocation;
    }

    /**
     * This method initializes jButton
     *
     * @return com.jidesoft.swing.JideButton
     */
    JideButton getNewClient() {
        if (newClient == null) {
            newClient = new JideButton();
            newClient.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            newClient.setMnemonic(KeyEvent.VK_A);
            newClient.setBorderPainted(false);
            newClient.setOpaque(false);
            newClient.setRequestFocusEnabled(false);
            // The first label of this button already uses the tooltip key, so showButtonText(true)
            // sets the same text again.
            newClient.setText(LocalStrings.getString("TaskByClient.Tooltip_New_client"));
        }
        return newClient;
    }

    /**
     * This method initializes jButton
     *
     * @return com.jidesoft.swing.JideButton
     */
    JideButton getNewTask() {
        if (newTask == null) {
            newTask = new JideButton();
            newTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            newTask.setMnemonic(KeyEvent.VK_A);
            newTask.setBorderPainted(false);
            newTask.setOpaque(false);
            newTask.setRequestFocusEnabled(false);
            newTask.setText(LocalStrings.getString("TaskByClient.Button_New_backup_task"));
        }
        return newTask;
    }

    /**
     * This method initializes jButton
     *
     * @return com.jidesoft.swing.JideButton
     */
    JideButton getNewRestoreTask() {
        if (newRestoreTask == null) {
            newRestoreTask = new JideButton();
            newRestoreTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            newRestoreTask.setMnemonic(KeyEvent.VK_R);
            newRestoreTask.setBorderPainted(false);
            newRestoreTask.setOpaque(false);
            newRestoreTask.setRequestFocusEnabled(false);
            newRestoreTask.setText(LocalStrings.getString("TaskByClient.Button_New_restore_task"));
        }
        return newRestoreTask;
    }

    /**
     * This method initializes jButton
     *
     * @return com.jidesoft.swing.JideButton
     */
    JideButton getPrint() {
        if (Print == null) {
            Print = new JideButton();
            Print.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Print.setMnemonic(KeyEvent.VK_P);
            Print.setBorderPainted(false);
            Print.setOpaque(false);
            Print.setRequestFocusEnabled(false);
            Print.setText(LocalStrings.getString("TaskByClient.Button_Print"));
        }
        return Print;
    }

    /**
     * This method initializes jButton
     *
     * @return com.jidesoft.swing.JideButton
     */
    JideButton getHelp() {
        if (Help == null) {
            Help = new JideButton();
            Help.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Help.setMnemonic(KeyEvent.VK_H);
            Help.setBorderPainted(false);
            Help.setOpaque(false);
            Help.setRequestFocusEnabled(false);
            Help.setText(LocalStrings.getString("TaskByClient.Button_Help"));
        }
        return Help;
    }

    @Override
    public void showButtonText(boolean showButtonText) {
        // true shows text labels and clears tooltips; false shows icons only, with tooltips. Each
        // branch sets both text and tooltip on all seven buttons, so nothing from the other mode
        // is left behind.
        if (showButtonText) {
        this.getProperties().setText(LocalStrings.getString("TaskByClient.Tooltip_Properties"));
        this.getNewLocation().setText(LocalStrings.getString("ComponentClient.Tooltip_New_location"));
        this.getNewClient().setText(LocalStrings.getString("TaskByClient.Tooltip_New_client"));
        this.getNewTask().setText(LocalStrings.getString("TaskByClient.Tooltip_New_backup_task"));
        this.getNewRestoreTask().setText(LocalStrings.getString("TaskByClient.Tooltip_New_restore_task"));
        this.getHelp().setText(LocalStrings.getString("TaskByClient.Tooltip_Help"));
        this.getPrint().setText(LocalStrings.getString("TaskByClient.Tooltip_Print"));

        this.getProperties().setToolTipText(null);
        this.getNewLocation().setToolTipText(null);
        this.getNewTask().setToolTipText(null);
        this.getNewClient().setToolTipText(null);
        this.getNewRestoreTask().setToolTipText(null);
        // In text mode the help button alone keeps a tooltip. It holds the help URL that
        // ProgramExecuter gives for the class DockingController reports for this bar.
        Class clazz = DockingController.getDockableCenterClass(this);
        this.getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
        this.getPrint().setToolTipText(null);

    } else {
        this.getProperties().setToolTipText(LocalStrings.getString("TaskByClient.Tooltip_Properties"));
        this.getNewLocation().setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_New_location"));
        this.getNewClient().setToolTipText(LocalStrings.getString("TaskByClient.Tooltip_New_client"));
        this.getNewTask().setToolTipText(LocalStrings.getString("TaskByClient.Tooltip_New_backup_task"));
        this.getNewRestoreTask().setToolTipText(LocalStrings.getString("TaskByClient.Tooltip_New_restore_task"));
        this.getHelp().setToolTipText(LocalStrings.getString("TaskByClient.Tooltip_Help"));
        this.getPrint().setToolTipText(LocalStrings.getString("TaskByClient.Tooltip_Print"));

        // With the text set to null, only the icon set in customInit remains.
        this.getProperties().setText(null);
        this.getNewLocation().setText(null);
        this.getNewTask().setText(null);
        this.getNewClient().setText(null);
        this.getNewRestoreTask().setText(null);
        this.getHelp().setText(null);
        this.getPrint().setText(null);
    }

    }

    /**
     * This method enables or disables all buttons
     *
     * @param  b
     *
     * @return void
     */
    public void setButtons(boolean b) {
        // Affects all seven buttons, whether they are visible or not.
        getProperties().setEnabled(b);
        getNewLocation().setEnabled(b);
        getNewClient().setEnabled(b);
        getNewTask().setEnabled(b);
        getNewRestoreTask().setEnabled(b);
        getHelp().setEnabled(b);
        getPrint().setEnabled(b);
    }

    /**
     * This method shows the buttons for the root node
     *
     * @return void
     */
    public void showRootButtons() {
        // At root, the location button shows only in no-master mode. This method leaves the
        // client, print and help buttons unchanged, so their visibility depends on whichever show
        // method ran before.
        if (ServerConnectionManager.isNoMasterMode())
            getNewLocation().setVisible(true);
        else
            getNewLocation().setVisible(false);

        getProperties().setVisible(false);
        getNewTask().setVisible(false);
        getNewRestoreTask().setVisible(false);
    }

    /**
     * This method shows the buttons for a server node
     *
     * @return void
     */
    public void showServerButtons() {
        // Each show method sets only some of the buttons. None of them ever touches print or help,
        // which keep the visibility they were created with.
        getNewLocation().setVisible(true);
        getProperties().setVisible(true);
        getNewClient().setVisible(true);
        getNewTask().setVisible(false);
        getNewRestoreTask().setVisible(false);
    }

    /**
     * This method shows the buttons for a location node
     *
     * @return void
     */
    public void showLocationButtons() {
        getProperties().setVisible(true);
        getNewLocation().setVisible(true);
        getNewClient().setVisible(true);
        getNewTask().setVisible(false);
        getNewRestoreTask().setVisible(false);
    }

    /**
     * This method shows the buttons for a client node
     *
     * @return void
     */
    public void showClientButtons() {
        // Client and task nodes differ only in the client button, which is visible here and hidden
        // for a task.
        getProperties().setVisible(true);
        getNewLocation().setVisible(false);
        getNewTask().setVisible(true);
        getNewClient().setVisible(true);
        getNewRestoreTask().setVisible(true);
    }

    /**
     * This method shows the buttons for a task node
     *
     * @return void
     */
    public void showTaskButtons() {
        getProperties().setVisible(true);
        getNewLocation().setVisible(false);
        getNewClient().setVisible(false);
        getNewTask().setVisible(true);
        getNewRestoreTask().setVisible(true);
    }

}

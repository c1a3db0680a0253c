/*
 * Builds a toolbar of JideButtons that are created lazily by their getters, so each field stays
 * null until its getter first runs. The constructor adds seven buttons through initialize, then
 * customInit sets their icons. showButtonText switches every added button between a visible label
 * and an icon with a tooltip. setButtons enables or disables the same seven buttons. Each
 * show...Buttons method sets which of Properties, newLocation, newClient, newTask and
 * newRestoreTask are visible; none of them changes Print or Help.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;

import javax.swing.ImageIcon;

public class TaskByClientToolBar extends ShowButtonCommandBar {
    private static final long serialVersionUID = 7342013519973845037L;
    private JideButton Properties = null;
    private JideButton newLocation = null;
    private JideButton newClient = null;
    private JideButton newTask = null;
    private JideButton newRestoreTask = null;
    private JideButton newMigrationTask = null;
    private JideButton Print = null;
    private JideButton Help = null;

    /**
     * initialize must run first: customInit calls setIcon on the fields directly, and they are
     * still null until the getters inside initialize create them.
     */
    public TaskByClientToolBar() {
        initialize();
        customInit();
    }

    /**
     * Icons are looked up through SesamIconsFactory by resource path; the client icon is fetched
     * inline rather than held in a local variable.
     */
    private void customInit() {
        ImageIcon taskIcon = SesamIconsFactory.getImageIcon("/images/task.gif");
        ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
        ImageIcon locationIcon = SesamIconsFactory.getImageIcon("/images/location.gif");
        ImageIcon restoreIcon = SesamIconsFactory.getImageIcon("/images/restoretask.gif");
        SesamIconsFactory.getImageIcon("/images/migrationtask.gif");
        ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
        ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");

        Properties.setIcon(detailIcon);
        newLocation.setIcon(locationIcon);
        newTask.setIcon(taskIcon);
        newClient.setIcon(SesamIconsFactory.getImageIcon("/images/client.gif"));
        newRestoreTask.setIcon(restoreIcon);
        Print.setIcon(printIcon);
        Help.setIcon(helpIcon);
    }

    /**
     * Buttons are laid out in the order they are added, so newClient comes after the restore-task
     * button even though its field is declared earlier.
     */
    private void initialize() {
        add(getProperties());
        add(getNewLocation());
        add(getNewTask());
        add(getNewRestoreTask());
        add(getNewClient());
        add(getPrint());
        add(getHelp());
    }

    /**
     * Every getter follows the same pattern: it builds the button on the first call and returns
     * that same instance afterwards. Each one sets the shared default font, turns off the border
     * and focus requests, and sets its text from a localized key.
     */
    JideButton getProperties() {
        if (Properties == null) {
            Properties = new JideButton();
            Properties.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            Properties.setMnemonic('E');
            Properties.setBorderPainted(false);
            Properties.setOpaque(false);
            Properties.setRequestFocusEnabled(false);
            // These Button_ labels only last until showButtonText runs, which replaces them with
            // Tooltip_ strings or clears them.
            Properties.setText(LocalStrings.getString("TaskByClient.Button_Properties")); //$NON-NLS-1$
            }
        return Properties;
    }

    /**
     * Unlike the other getters, this one does not call setOpaque(false), so the button keeps its
     * default opacity.
     */
    JideButton getNewLocation() {
        if (newLocation == null) {
            newLocation = new JideButton();
            newLocation.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            newLocation.setMnemonic('G');
            newLocation.setBorderPainted(false);
            newLocation.setRequestFocusEnabled(false);
            newLocation.setText(LocalStrings.getString("ComponentLocation.Button_New_location"));
        }
        return newLocation;
    }

    JideButton getNewClient() {
        if (newClient == null) {
            newClient = new JideButton();
            newClient.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            newClient.setMnemonic('A');
            newClient.setBorderPainted(false);
            newClient.setOpaque(false);
            newClient.setRequestFocusEnabled(false);
            // The initial label for this button comes from a Tooltip_ key, not a Button_ key.
            newClient.setText(LocalStrings.getString("TaskByClient.Tooltip_New_client")); //$NON-NLS-1$
        }
        return newClient;
    }

    JideButton getNewTask() {
        if (newTask == null) {
            newTask = new JideButton();
            newTask.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            newTask.setMnemonic('A');
            newTask.setBorderPainted(false);
            newTask.setOpaque(false);
            newTask.setRequestFocusEnabled(false);
            newTask.setText(LocalStrings.getString("TaskByClient.Button_New_backup_task")); //$NON-NLS-1$
        }
        return newTask;
    }

    JideButton getNewRestoreTask() {
        if (newRestoreTask == null) {
            newRestoreTask = new JideButton();
            newRestoreTask.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            newRestoreTask.setMnemonic('R');
            newRestoreTask.setBorderPainted(false);
            newRestoreTask.setOpaque(false);
            newRestoreTask.setRequestFocusEnabled(false);
            newRestoreTask.setText(LocalStrings.getString("TaskByClient.Button_New_restore_task"));
        }
        return newRestoreTask;
    }

    /**
     * The button of the oldest view (moved in from the 003 copy); it is not added to this bar.
     */
    JideButton getNewMigrationTask() {
        if (newMigrationTask == null) {
            newMigrationTask = new JideButton();
            newMigrationTask.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            newMigrationTask.setMnemonic('M');
            newMigrationTask.setBorderPainted(false);
            newMigrationTask.setOpaque(false);
            newMigrationTask.setRequestFocusEnabled(false);
            newMigrationTask.setText(LocalStrings.getString("TaskByClient.Button_New_migration_task"));
        }
        return newMigrationTask;
    }

    JideButton getPrint() {
        if (Print == null) {
            Print = new JideButton();
            Print.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            Print.setMnemonic('P');
            Print.setBorderPainted(false);
            Print.setOpaque(false);
            Print.setRequestFocusEnabled(false);
            Print.setText(LocalStrings.getString("TaskByClient.Button_Print")); //$NON-NLS-1$
        }
        return Print;
    }

    JideButton getHelp() {
        if (Help == null) {
            Help = new JideButton();
            Help.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            Help.setMnemonic('H');
            Help.setBorderPainted(false);
            Help.setOpaque(false);
            Help.setRequestFocusEnabled(false);
            Help.setText(LocalStrings.getString("TaskByClient.Button_Help")); //$NON-NLS-1$

        }
        return Help;
    }

    /**
     * When true, each button shows its Tooltip_ string as its label, and every tooltip is cleared
     * except Help's. When false, those strings become tooltips and the labels are set to null,
     * which leaves icon-only buttons.
     */
    @Override
	public void showButtonText(boolean showButtonText) {
        if (showButtonText) {
            getProperties().setText(LocalStrings
                    .getString("TaskByClient.Tooltip_Properties")); //$NON-NLS-1$
            getNewLocation().setText(LocalStrings
                    .getString("ComponentLocation.Tooltip_New_location")); //$NON-NLS-1$
            getNewClient().setText(LocalStrings
                    .getString("TaskByClient.Tooltip_New_client")); //$NON-NLS-1$
            getNewTask().setText(LocalStrings.getString("TaskByClient.Tooltip_New_backup_task")); //$NON-NLS-1$
            getNewRestoreTask().setText(LocalStrings.getString("TaskByClient.Tooltip_New_restore_task")); //$NON-NLS-1$
            getHelp().setText(LocalStrings.getString("TaskByClient.Tooltip_Help")); //$NON-NLS-1$
            getPrint().setText(LocalStrings.getString("TaskByClient.Tooltip_Print")); //$NON-NLS-1$

            getProperties().setToolTipText(null);
            getNewLocation().setToolTipText(null);
            getNewTask().setToolTipText(null);
            getNewClient().setToolTipText(null);
            getNewRestoreTask().setToolTipText(null);
            // The help tooltip is the help URL returned for the dockable center class that
            // DockingController finds for this toolbar. The label text itself still comes from the
            // localized string.
            Class<?> clazz = DockingController.getDockableCenterClass(this);
            getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
            getPrint().setToolTipText(null);
        } else {
            getProperties().setToolTipText(LocalStrings
                    .getString("TaskByClient.Tooltip_Properties")); //$NON-NLS-1$
            getNewLocation().setToolTipText(LocalStrings
                    .getString("ComponentLocation.Tooltip_New_location")); //$NON-NLS-1$
            getNewClient().setToolTipText(LocalStrings
                    .getString("TaskByClient.Tooltip_New_client")); //$NON-NLS-1$
            getNewTask().setToolTipText(LocalStrings.getString("TaskByClient.Tooltip_New_backup_task")); //$NON-NLS-1$
            getNewRestoreTask().setToolTipText(LocalStrings.getString("TaskByClient.Tooltip_New_restore_task")); //$NON-NLS-1$
            getHelp().setToolTipText(LocalStrings.getString("TaskByClient.Tooltip_Help")); //$NON-NLS-1$
            getPrint().setToolTipText(LocalStrings.getString("TaskByClient.Tooltip_Print")); //$NON-NLS-1$

            getProperties().setText(null);
            getNewLocation().setText(null);
            getNewTask().setText(null);
            getNewClient().setText(null);
            getNewRestoreTask().setText(null);
            getHelp().setText(null);
            getPrint().setText(null);
        }
    }

    /**
     * Covers exactly the seven buttons added in initialize; the migration-task button is not
     * touched.
     */
    public void setButtons(boolean b) {
        getProperties().setEnabled(b);
        getNewLocation().setEnabled(b);
        getNewClient().setEnabled(b);
        getNewTask().setEnabled(b);
        getNewRestoreTask().setEnabled(b);
        getHelp().setEnabled(b);
        getPrint().setEnabled(b);
    }

	/**
	 * The location button is shown only in no-master mode. newClient, Print and Help keep whatever
	 * visibility an earlier call left them with.
	 */
	public void showRootButtons() {
        if (ServerConnectionManager.isNoMasterMode()) {
            getNewLocation().setVisible(true);
        } else {
            getNewLocation().setVisible(false);
        }
        getProperties().setVisible(false);
        getNewTask().setVisible(false);
        getNewRestoreTask().setVisible(false);
    }

	/**
	 * Sets the same five visibility flags to the same values as showLocationButtons: properties,
	 * location and client are shown, and both task buttons are hidden.
	 */
	public void showServerButtons() {
        getNewLocation().setVisible(true);
        getProperties().setVisible(true);
        getNewClient().setVisible(true);
        getNewTask().setVisible(false);
        getNewRestoreTask().setVisible(false);
    }

	public void showLocationButtons() {
        getProperties().setVisible(true);
        getNewLocation().setVisible(true);
        getNewClient().setVisible(true);
        getNewTask().setVisible(false);
        getNewRestoreTask().setVisible(false);
    }

	/**
	 * Shows the properties, client and both task buttons, and hides the location button.
	 */
	public void showClientButtons() {
        getProperties().setVisible(true);
        getNewLocation().setVisible(false);
        getNewTask().setVisible(true);
        getNewClient().setVisible(true);
        getNewRestoreTask().setVisible(true);

    }

	/**
	 * Same as showClientButtons except that the client button is hidden too.
	 */
	public void showTaskButtons() {
        getProperties().setVisible(true);
        getNewLocation().setVisible(false);
        getNewClient().setVisible(false);
        getNewTask().setVisible(true);
        getNewRestoreTask().setVisible(true);

    }
}

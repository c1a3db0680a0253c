/*
 * Builds the drive-groups view's command bar of six buttons and switches which ones are visible
 * for the selected tree node. The constructor runs initialize, whose lazy getters create the
 * buttons and add them in order. It then runs customInit, which sets icons on the fields directly
 * and so must come second. showButtonText swaps between captions and tooltips-only. The
 * show*Buttons methods set the visibility of four buttons per node type, and setButtons enables or
 * disables all six together.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class ComponentDriveGroupsToolBar extends ShowButtonCommandBar {

    private static final long serialVersionUID = 7342013519973845037L;
    /**
     * Each field is null until its getter runs once; after that the getter returns the same
     * button.
     */
    private JideButton Properties = null;
    private JideButton NewDriveGroup = null;
    private JideButton NewDrive = null;
    private JideButton StartAction = null;
    private JideButton Print = null;
    private JideButton Help = null;

    /**
     * This is the default constructor
     */
    public ComponentDriveGroupsToolBar() {
        // There is no explicit super call, so ShowButtonCommandBar's no-argument constructor runs
        // first.
        initialize();
        // customInit needs the buttons already created by the getters inside initialize; if it ran
        // first, its setIcon calls would hit null fields.
        customInit();
    }

    /**
     * Add custom components
     */
    private void customInit() {
        // Icons are looked up by key in the shared ImageIcons instance and wrapped in ImageIcon
        // objects.
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon Imagedetail = new ImageIcon(imageIcons.getImage("detail"));
        ImageIcon Imagedrivegroup = new ImageIcon(imageIcons.getImage("drivegroup"));
        ImageIcon Imagedrive = new ImageIcon(imageIcons.getImage("drive"));
        ImageIcon Imagestart = new ImageIcon(imageIcons.getImage("start"));
        ImageIcon Imagehelp = new ImageIcon(imageIcons.getImage("help"));
        ImageIcon Imageprint = new ImageIcon(imageIcons.getImage("print"));
        Properties.setIcon(Imagedetail);
        NewDriveGroup.setIcon(Imagedrivegroup);
        NewDrive.setIcon(Imagedrive);
        StartAction.setIcon(Imagestart);
        Print.setIcon(Imageprint);
        Help.setIcon(Imagehelp);
    }

    /**
     * Adds in this order: properties, new group, new drive, drive action, print, help.
     */
    private void initialize() {
        this.add(getProperties());
        this.add(getNewDriveGroup());
        this.add(getNewDrive());
        this.add(getStartAction());
        this.add(getPrint());
        this.add(getHelp());
    }

    /**
     * Package-private lazy getter, so classes in this package work on the same instance that was
     * added to the bar.
     */
    JideButton getProperties() {
        if (Properties == null) {
            Properties = new JideButton();
            Properties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // The tooltip stays empty until showButtonText fills it.
            Properties.setToolTipText("");
            // Mnemonics are E, G, R, A, D and H, one per button.
            Properties.setMnemonic(KeyEvent.VK_E);
            Properties.setBorderPainted(false);
            Properties.setRequestFocusEnabled(false);
            Properties.setText(LocalStrings.getString("ComponentDriveGroups.Button_Properties"));
        }
        return Properties;
    }

    JideButton getNewDriveGroup() {
        if (NewDriveGroup == null) {
            NewDriveGroup = new JideButton();
            NewDriveGroup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            NewDriveGroup.setMnemonic(KeyEvent.VK_G);
            NewDriveGroup.setBorderPainted(false);
            NewDriveGroup.setRequestFocusEnabled(false);
            NewDriveGroup.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_group"));
        }
        return NewDriveGroup;
    }

    JideButton getNewDrive() {
        if (NewDrive == null) {
            NewDrive = new JideButton();
            NewDrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            NewDrive.setMnemonic(KeyEvent.VK_R);
            NewDrive.setBorderPainted(false);
            NewDrive.setRequestFocusEnabled(false);
            NewDrive.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_drive"));
        }
        return NewDrive;
    }

    JideButton getStartAction() {
        if (StartAction == null) {
            StartAction = new JideButton();
            StartAction.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            StartAction.setMnemonic(KeyEvent.VK_A);
            StartAction.setBorderPainted(false);
            StartAction.setRequestFocusEnabled(false);
            // This action button starts visible; showRootButtons and showServerButtons hide it.
            StartAction.setText(LocalStrings.getString("ComponentDriveGroups.Button_Drive_action"));
        }
        return StartAction;
    }

    JideButton getPrint() {
        if (Print == null) {
            Print = new JideButton();
            Print.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Print.setMnemonic(KeyEvent.VK_D);
            Print.setBorderPainted(false);
            Print.setRequestFocusEnabled(false);
            // Shares its caption key with the print button of ComponentClientToolBar.
            Print.setText(LocalStrings.getString("ComponentDriveGroups.Button_Print"));
        }
        return Print;
    }

    JideButton getHelp() {
        if (Help == null) {
            Help = new JideButton();
            Help.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Help.setMnemonic(KeyEvent.VK_H);
            Help.setBorderPainted(false);
            Help.setRequestFocusEnabled(false);
            Help.setText(LocalStrings.getString("ComponentDriveGroups.Button_Help"));
        }
        return Help;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.dorrora.sesam.gui.client.ShowButtonCommandBar#showButtonText(boolean)
     */
    @Override
    public void showButtonText(boolean showButtonText) {
        // Caption mode: captions come from the Tooltip_ keys, replacing the Button_ texts set at
        // creation, and five tooltips are cleared to null.
        if (showButtonText) {
            getProperties().setText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Properties"));
            getNewDriveGroup().setText(LocalStrings.getString("ComponentDriveGroups.Tooltip_New_group"));
            getNewDrive().setText(LocalStrings.getString("ComponentDriveGroups.Tooltip_New_drive"));
            getStartAction().setText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Drive_action"));
            getPrint().setText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Print"));
            getHelp().setText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Help"));

            getProperties().setToolTipText(null);
            getNewDriveGroup().setToolTipText(null);
            getNewDrive().setToolTipText(null);
            getStartAction().setToolTipText(null);
            getPrint().setToolTipText(null);
            // The help button's tooltip is the help tag URL for the class of the dockable centre
            // that holds this bar.
            Class clazz = DockingController.getDockableCenterClass(this);
            getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
        } else {
            // Icon-only mode: the strings go into the tooltips and every caption becomes null.
            getProperties().setToolTipText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Properties"));
            getNewDriveGroup().setToolTipText(LocalStrings.getString("ComponentDriveGroups.Tooltip_New_group"));
            getNewDrive().setToolTipText(LocalStrings.getString("ComponentDriveGroups.Tooltip_New_drive"));
            getStartAction().setToolTipText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Drive_action"));
            getPrint().setToolTipText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Print"));
            getHelp().setToolTipText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Help"));

            getProperties().setText(null);
            getNewDriveGroup().setText(null);
            getNewDrive().setText(null);
            getStartAction().setText(null);
            getPrint().setText(null);
            getHelp().setText(null);
        }
    }

    /**
     * @param b <code>true</code> -- enable buttons<br>
     *            <code>false</code> -- disable buttons
     */
    public void setButtons(boolean b) {
        // Changes all six buttons, including hidden ones.
        getProperties().setEnabled(b);
        getNewDriveGroup().setEnabled(b);
        getNewDrive().setEnabled(b);
        getStartAction().setEnabled(b);
        getHelp().setEnabled(b);
        getPrint().setEnabled(b);
    }

    public void showRootButtons() {
        // At root the new-group button appears only in no-master mode; properties, new drive and
        // drive action are hidden.
        if (ServerConnectionManager.isNoMasterMode()) {
            getNewDriveGroup().setVisible(true);
        } else {
            getNewDriveGroup().setVisible(false);
        }
        getProperties().setVisible(false);
        getNewDrive().setVisible(false);
        getStartAction().setVisible(false);
    }

    /**
     * Server level shows new group and properties, and hides new drive and drive action.
     */
    public void showServerButtons() {
        getNewDriveGroup().setVisible(true);
        getProperties().setVisible(true);
        getNewDrive().setVisible(false);
        getStartAction().setVisible(false);
    }

    /**
     * A drive group shows all four switchable buttons; print and help are never touched by these
     * methods.
     */
    public void showDriveGroupButtons() {
        getNewDriveGroup().setVisible(true);
        getProperties().setVisible(true);
        getNewDrive().setVisible(true);
        getStartAction().setVisible(true);
    }

    /**
     * A drive shows properties, new drive and drive action, but not new group.
     */
    public void showDriveButtons() {
        getNewDriveGroup().setVisible(false);
        getProperties().setVisible(true);
        getNewDrive().setVisible(true);
        getStartAction().setVisible(true);
    }
}

/*
 * Builds the client view's command bar of six buttons and switches which of them are visible for
 * the kind of tree node selected. initialize creates each button through its lazy getter and adds
 * them in a fixed order. customInit then sets their icons, and this order is required because it
 * uses the fields directly. showButtonText toggles between captions and tooltips-only, the
 * show*Buttons methods set visibility for the node type, and setButtons enables or disables all
 * six at once.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class ComponentClientToolBar extends ShowButtonCommandBar {

    private static final long serialVersionUID = 7342013519973845037L;
    /**
     * Each button field stays null until its getter first creates it, and later calls return that
     * same instance.
     */
    private JideButton Properties = null;
    private JideButton newLocation = null;
    private JideButton NewClient = null;
    private JideButton SaveTask = null;
    private JideButton Print = null;
    private JideButton Help = null;

    /**
     * This is the default constructor
     */
    public ComponentClientToolBar(String instanceUUID) {
        // The instance UUID goes unchanged to ShowButtonCommandBar.
        super(instanceUUID);
        initialize();
        // customInit must follow initialize: it calls setIcon on the fields directly, and they are
        // null until the getters inside initialize have created them.
        customInit();
    }

    /**
     * Add custom components
     */
    private void customInit() {
        // Each icon is fetched by key from the shared ImageIcons instance and wrapped in an
        // ImageIcon before being set on its button.
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon Imagedetail = new ImageIcon(imageIcons.getImage("detail"));
        ImageIcon Imagelocation = new ImageIcon(imageIcons.getImage("location"));
        ImageIcon Imageclient = new ImageIcon(imageIcons.getImage("client"));
        ImageIcon Imagetask = new ImageIcon(imageIcons.getImage("task"));
        ImageIcon Imageprint = new ImageIcon(imageIcons.getImage("print"));
        ImageIcon Imagehelp = new ImageIcon(imageIcons.getImage("help"));
        Properties.setIcon(Imagedetail);
        newLocation.setIcon(Imagelocation);
        NewClient.setIcon(Imageclient);
        SaveTask.setIcon(Imagetask);
        Print.setIcon(Imageprint);
        Help.setIcon(Imagehelp);
    }

    /**
     * The buttons are added in this order: properties, new location, new client, save task, print,
     * help.
     */
    private void initialize() {
        this.add(getProperties());
        this.add(getNewLocation());
        this.add(getNewClient());
        this.add(getSaveTask());
        this.add(getPrint());
        this.add(getHelp());

    }

    /**
     * Package-private, so other classes in this package can reach the button; repeated calls
     * return the same button.
     */
    JideButton getProperties() {
        if (Properties == null) {
            Properties = new JideButton();
            Properties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,SepFont.DEFAULT_SIZE));
            // Starts with an empty tooltip until showButtonText sets one.
            Properties.setToolTipText("");
            // Each button gets its own mnemonic: E, G, R, A, D and H.
            Properties.setMnemonic(KeyEvent.VK_E);
            Properties.setBorderPainted(false);
            Properties.setRequestFocusEnabled(false);
            Properties.setText(LocalStrings.getString("ComponentClient.Button_Properties"));
        }
        return Properties;
    }

    JideButton getNewLocation() {
        if (newLocation == null) {
            newLocation = new JideButton();
            newLocation.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,SepFont.DEFAULT_SIZE));
            newLocation.setMnemonic(KeyEvent.VK_G);
            newLocation.setBorderPainted(false);
            newLocation.setRequestFocusEnabled(false);
            newLocation.setText(LocalStrings.getString("ComponentClient.Button_New_location"));
        }
        return newLocation;
    }

    JideButton getNewClient() {
        if (NewClient == null) {
            NewClient = new JideButton();
            NewClient.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,SepFont.DEFAULT_SIZE));
            NewClient.setMnemonic(KeyEvent.VK_R);
            NewClient.setBorderPainted(false);
            NewClient.setRequestFocusEnabled(false);
            NewClient.setText(LocalStrings.getString("ComponentClient.Button_New_client"));
        }
        return NewClient;
    }

    JideButton getSaveTask() {
        if (SaveTask == null) {
            SaveTask = new JideButton();
            SaveTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,SepFont.DEFAULT_SIZE));
            SaveTask.setMnemonic(KeyEvent.VK_A);
            SaveTask.setBorderPainted(false);
            SaveTask.setText(LocalStrings.getString("ComponentClient.Button_new_task"));
            // Starts hidden, and none of the show*Buttons methods change its visibility, so it
            // stays hidden unless other code shows it.
            SaveTask.setVisible(false);

        }
        return SaveTask;
    }

    JideButton getPrint() {
        if (Print == null) {
            Print = new JideButton();
            Print.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,SepFont.DEFAULT_SIZE));
            Print.setMnemonic(KeyEvent.VK_D);
            Print.setBorderPainted(false);
            Print.setRequestFocusEnabled(false);
            // The print caption uses a ComponentDriveGroups key, the same one
            // ComponentDriveGroupsToolBar uses for its print button.
            Print.setText(LocalStrings.getString("ComponentDriveGroups.Button_Print"));
        }
        return Print;
    }

    JideButton getHelp() {
        if (Help == null) {
            Help = new JideButton();
            Help.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,SepFont.DEFAULT_SIZE));
            Help.setMnemonic(KeyEvent.VK_H);
            Help.setBorderPainted(false);
            Help.setRequestFocusEnabled(false);
            Help.setText(LocalStrings.getString("ComponentClient.Button_Help"));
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
        // With text shown, every caption is taken from the Tooltip_ keys rather than the Button_
        // keys used at creation. Five tooltips are cleared to null so the caption is not repeated
        // on hover.
        if (showButtonText) {
            getProperties().setText(LocalStrings.getString("ComponentClient.Tooltip_Properties"));
            getNewLocation().setText(LocalStrings.getString("ComponentClient.Tooltip_New_location"));
            getNewClient().setText(LocalStrings.getString("ComponentClient.Tooltip_New_client"));
            getSaveTask().setText(LocalStrings.getString("ComponentClient.Tooltip_new_Task"));
            getPrint().setText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Print"));
            getHelp().setText(LocalStrings.getString("ComponentClient.Tooltip_Help"));

            getProperties().setToolTipText(null);
            getNewLocation().setToolTipText(null);
            getNewClient().setToolTipText(null);
            getSaveTask().setToolTipText(null);
            getPrint().setToolTipText(null);
            // Help is the exception: its tooltip becomes the help tag URL that ProgramExecuter
            // gives for the class of the dockable centre this bar sits in.
            Class clazz = DockingController.getDockableCenterClass(this);
            getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));

        } else {
            // Icon-only mode: the same strings move into the tooltips, and all six captions are
            // set to null.
            getProperties().setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_Properties"));
            getNewLocation().setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_New_location"));
            getNewClient().setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_New_client"));
            getSaveTask().setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_new_Task"));
            getPrint().setToolTipText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Print"));
            getHelp().setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_Help"));

            getProperties().setText(null);
            getNewLocation().setText(null);
            getNewClient().setText(null);
            getSaveTask().setText(null);
            getPrint().setText(null);
            getHelp().setText(null);
        }
    }

    /**
     * @param b <code>true</code>  -- enable buttons<br>
     * <code>false</code> -- disable buttons
     */
    public void setButtons(boolean b) {
        // Acts on all six buttons whether or not they are visible at the moment.
        getProperties().setEnabled(b);
        getNewLocation().setEnabled(b);
        getNewClient().setEnabled(b);
        getSaveTask().setEnabled(b);
        getHelp().setEnabled(b);
        getPrint().setEnabled(b);
    }

    public void showRootButtons() {
        // At root level the new-location button shows only in no-master mode; properties and new
        // client are always hidden.
        if (ServerConnectionManager.isNoMasterMode()) {
            getNewLocation().setVisible(true);
        } else {
            getNewLocation().setVisible(false);
        }
        getProperties().setVisible(false);
        getNewClient().setVisible(false);
    }

    /**
     * The show methods change only properties, new location and new client. For example, server
     * shows location and properties, location shows all three, and client shows properties and new
     * client. Save task, print and help keep whatever visibility they already had.
     */
    public void showServerButtons() {
        getNewLocation().setVisible(true);
        getProperties().setVisible(true);
        getNewClient().setVisible(false);
    }
    public void showLocationButtons() {
        getProperties().setVisible(true);
        getNewLocation().setVisible(true);
        getNewClient().setVisible(true);
    }
    public void showClientButtons() {
        getProperties().setVisible(true);
        getNewLocation().setVisible(false);
        getNewClient().setVisible(true);
    }

    /**
     * Loader and drive nodes get the same set: only properties is shown.
     */
    public void showLoaderButtons() {
        getNewLocation().setVisible(false);
        getProperties().setVisible(true);
        getNewClient().setVisible(false);
    }
    public void showDriveButtons() {
        getNewLocation().setVisible(false);
        getProperties().setVisible(true);
        getNewClient().setVisible(false);
    }
}

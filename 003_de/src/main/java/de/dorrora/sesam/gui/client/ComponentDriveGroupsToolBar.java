/*
 * Builds a toolbar of six drive-group buttons, each created lazily by its own getter with the same
 * styling: Tahoma plain 11, no painted border, no focus taken on click, a mnemonic and a localized
 * label. The constructor first adds the buttons in toolbar order through initialize, then
 * customInit gives each one an icon. customInit reads the fields directly, so it depends on
 * initialize having created every button. switchToIconView moves the labels into tooltips and
 * leaves icon-only buttons, and setButtons enables or disables all six together.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class ComponentDriveGroupsToolBar extends JToolBar {
	private static final long serialVersionUID = 7342013519973845037L;
	
	private JButton Properties = null;
	private JButton NewDriveGroup = null;
	private JButton NewDrive = null;
	private JButton StartAction = null;
	private JButton Print = null;
	private JButton Help = null;

    /**
     * The order matters: initialize fills the button fields, and customInit would throw a
     * NullPointerException on a still-null field if it ran first.
     */
    public ComponentDriveGroupsToolBar() {
        super();
        initialize();
        customInit();
    }

    private void customInit() {
    	// Each icon is looked up by key in the shared ImageIcons instance and wrapped in a new
    	// ImageIcon; the buttons keep their label text beside the icon until switchToIconView
    	// clears it.
    	ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
        ImageIcon drivegroupIcon = new ImageIcon(imageIcons.getImage("drivegroup"));
        ImageIcon driveIcon = new ImageIcon(imageIcons.getImage("drive"));
        ImageIcon startIcon = new ImageIcon(imageIcons.getImage("start"));
        ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
        ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
        Properties.setIcon(detailIcon);
		NewDriveGroup.setIcon(drivegroupIcon);
		NewDrive.setIcon(driveIcon);
        StartAction.setIcon(startIcon);
        Print.setIcon(printIcon);
        Help.setIcon(helpIcon);
    }

    private void initialize() {
        this.add(getProperties());
        this.add(getNewDriveGroup());
        this.add(getNewDrive());
        this.add(getStartAction());
        this.add(getPrint());
        this.add(getHelp());
    }

	/**
	 * Creates the button on the first call and returns the cached instance afterwards, so
	 * initialize, switchToIconView and setButtons all work on the same button that sits on the
	 * toolbar.
	 */
	JButton getProperties() {
		if (Properties == null) {
			Properties = new JButton();
			Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Starts with an empty tooltip; switchToIconView later replaces it with the localized
			// one.
			Properties.setToolTipText("");
			// Alt+E triggers this button; across the toolbar the mnemonics are E, G, R, A, D and
			// H, one per button, so no two share a key.
			Properties.setMnemonic(KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			// A mouse click does not move keyboard focus onto the button, so focus stays in the
			// component the user was working in.
			Properties.setRequestFocusEnabled(false);
			Properties.setText(LocalStrings.getString("ComponentDriveGroups.Button_Properties"));
		}
		return Properties;
	}

	JButton getNewDriveGroup() {
		if (NewDriveGroup == null) {
			NewDriveGroup = new JButton();
			NewDriveGroup.setFont(new Font("Tahoma", Font.PLAIN, 11));
			NewDriveGroup.setMnemonic(KeyEvent.VK_G);
			NewDriveGroup.setBorderPainted(false);
			NewDriveGroup.setRequestFocusEnabled(false);
			NewDriveGroup.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_group"));
		}
		return NewDriveGroup;
	}

	JButton getNewDrive() {
		if (NewDrive == null) {
			NewDrive = new JButton();
			NewDrive.setFont(new Font("Tahoma", Font.PLAIN, 11));
			NewDrive.setMnemonic(KeyEvent.VK_R);
			NewDrive.setBorderPainted(false);
			NewDrive.setRequestFocusEnabled(false);
			NewDrive.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_drive"));
		}
		return NewDrive;
	}

	JButton getStartAction() {
		if (StartAction == null) {
			StartAction = new JButton();
			StartAction.setFont(new Font("Tahoma", Font.PLAIN, 11));
			StartAction.setMnemonic(KeyEvent.VK_A);
			StartAction.setBorderPainted(false);
			StartAction.setRequestFocusEnabled(false);
			StartAction.setText(LocalStrings.getString("ComponentDriveGroups.Button_Drive_action"));
		}
		return StartAction;
	}

	JButton getPrint() {
		if(Print == null){
			Print = new JButton();
	    	Print.setFont(new Font("Tahoma", Font.PLAIN, 11));
	        Print.setMnemonic(KeyEvent.VK_D);
	        Print.setBorderPainted(false);
	        Print.setRequestFocusEnabled(false);      
	        Print.setText(LocalStrings.getString("ComponentDriveGroups.Button_Print"));
	    } 
		return Print;
	}

	JButton getHelp() {
		if (Help == null) {
			Help = new JButton();
	    	Help.setFont(new Font("Tahoma", Font.PLAIN, 11));
	        Help.setMnemonic(KeyEvent.VK_H);
	        Help.setBorderPainted(false);
	        // Only the Help button also drops its border object, in addition to not painting it.
	        Help.setBorder(null);
	        Help.setRequestFocusEnabled(false);
	        Help.setText(LocalStrings.getString("ComponentDriveGroups.Button_Help"));
		}
		return Help;
	}

	/**
	 * Sets each tooltip before clearing the label, so the function of every icon-only button is
	 * still shown on hover.
	 */
	public void switchToIconView(){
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

	/**
	 * Passing false greys out all six buttons, and their mnemonics stop responding as well.
	 */
	public void setButtons(boolean b){
		getProperties().setEnabled(b);
		getNewDriveGroup().setEnabled(b);
		getNewDrive().setEnabled(b);
		getStartAction().setEnabled(b);
		getHelp().setEnabled(b);
		getPrint().setEnabled(b);
	}
}

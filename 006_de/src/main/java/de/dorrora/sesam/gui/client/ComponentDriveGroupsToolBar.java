/*
 * Toolbar for the drive groups view with six lazily built buttons: properties, new drive group,
 * new drive, drive action, print and help. The constructor adds them in that order and then gives
 * them icons. showButtonText switches between a text layout and an icon-with-tooltip layout.
 * setButtons enables or disables all six together. The show*Buttons methods choose which context
 * buttons are visible for the selected tree level.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;

import javax.swing.ImageIcon;

public class ComponentDriveGroupsToolBar extends ShowButtonCommandBar {

	private static final long serialVersionUID = 7342013519973845037L;
	/**
	 * Each button field is null until its getter first runs, so the buttons are always reached
	 * through the getters.
	 */
	private JideButton		  Properties		 = null;
	private JideButton		  NewDriveGroup		 = null;
	private JideButton		  NewDrive			 = null;
	private JideButton		  StartAction		 = null;
	private JideButton		  Print				 = null;
	private JideButton		  Help				 = null;

	/**
	 * initialize adds the buttons in display order. customInit then sets icons on the same cached
	 * instances that the getters return.
	 */
	public ComponentDriveGroupsToolBar() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
		final ImageIcon drivegroupIcon = SesamIconsFactory.getImageIcon("/images/drivegroup.gif");
		final ImageIcon driveIcon = SesamIconsFactory.getImageIcon("/images/drive.gif");
		final ImageIcon startIcon = SesamIconsFactory.getImageIcon("/images/start.gif");
		final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
		final ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");

		getProperties().setIcon(detailIcon);
		getNewDriveGroup().setIcon(drivegroupIcon);
		getNewDrive().setIcon(driveIcon);
		getStartAction().setIcon(startIcon);
		getPrint().setIcon(printIcon);
		getHelp().setIcon(helpIcon);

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
	 * The getters are package-private, so other classes in this package can reach the buttons.
	 * Each button is built once with the SepFont defaults, no painted border and no focus on
	 * click. Its first label comes from a Button_* key.
	 */
	JideButton getProperties() {
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Only this button starts with an empty tooltip. showButtonText replaces it later.
			Properties.setToolTipText("");
			Properties.setMnemonic(java.awt.event.KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setText(LocalStrings.getString("ComponentDriveGroups.Button_Properties"));
		}
		return Properties;
	}

	JideButton getNewDriveGroup() {
		if (NewDriveGroup == null) {
			NewDriveGroup = new JideButton();
			NewDriveGroup.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The mnemonics are E for properties, G here, R for new drive, A for drive action, D
			// for print and H for help.
			NewDriveGroup.setMnemonic(java.awt.event.KeyEvent.VK_G);
			NewDriveGroup.setBorderPainted(false);
			NewDriveGroup.setRequestFocusEnabled(false);
			NewDriveGroup.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_group"));
		}
		return NewDriveGroup;
	}

	JideButton getNewDrive() {
		if (NewDrive == null) {
			NewDrive = new JideButton();
			NewDrive.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			NewDrive.setMnemonic(java.awt.event.KeyEvent.VK_R);
			NewDrive.setBorderPainted(false);
			NewDrive.setRequestFocusEnabled(false);
			NewDrive.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_drive"));
		}
		return NewDrive;
	}

	JideButton getStartAction() {
		if (StartAction == null) {
			StartAction = new JideButton();
			StartAction.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			StartAction.setMnemonic(java.awt.event.KeyEvent.VK_A);
			StartAction.setBorderPainted(false);
			StartAction.setRequestFocusEnabled(false);
			StartAction.setText(LocalStrings.getString("ComponentDriveGroups.Button_Drive_action"));
		}
		return StartAction;
	}

	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Print.setMnemonic(java.awt.event.KeyEvent.VK_D);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setText(LocalStrings.getString("ComponentDriveGroups.Button_Print"));
		}
		return Print;
	}

	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setText(LocalStrings.getString("ComponentDriveGroups.Button_Help"));
		}
		return Help;
	}

	/**
	 * In text mode the labels are set from the Tooltip_* keys, replacing the Button_* labels from
	 * the getters. Tooltips are cleared, except that Help gets the help tag URL as its tooltip. In
	 * icon mode the Tooltip_* strings move into the tooltips and the labels are set to null.
	 * Help's label is not touched in that branch.
	 */
	@Override
	public void showButtonText(boolean showButtonText) {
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
			// Finds the dockable center class that holds this toolbar, so the help URL belongs to
			// the current view.
			final Class<?> clazz = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
		}
		else {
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
		}
	}

	/**
	 * Applies to all six buttons, whether they are visible or not.
	 */
	public void setButtons(boolean b) {
		getProperties().setEnabled(b);
		getNewDriveGroup().setEnabled(b);
		getNewDrive().setEnabled(b);
		getStartAction().setEnabled(b);
		getHelp().setEnabled(b);
		getPrint().setEnabled(b);
	}

	/**
	 * At the root level only new drive group can appear, and only in no-master mode. Properties,
	 * new drive and drive action are hidden.
	 */
	public void showRootButtons() {
		if (ServerConnectionManager.isNoMasterMode())
			getNewDriveGroup().setVisible(true);
		else
			getNewDriveGroup().setVisible(false);
		getProperties().setVisible(false);
		getNewDrive().setVisible(false);
		getStartAction().setVisible(false);
	}
	/**
	 * None of the show* methods touch Print or Help, so those two keep whatever visibility they
	 * already had.
	 */
	public void showServerButtons() {
		getNewDriveGroup().setVisible(true);
		getProperties().setVisible(true);
		getNewDrive().setVisible(false);
		getStartAction().setVisible(false);
	}
	/**
	 * The drive group level shows all four context buttons.
	 */
	public void showDriveGroupButtons() {
		getNewDriveGroup().setVisible(true);
		getProperties().setVisible(true);
		getNewDrive().setVisible(true);
		getStartAction().setVisible(true);
	}
	/**
	 * The drive level hides new drive group but shows properties, new drive and drive action.
	 */
	public void showDriveButtons() {
		getNewDriveGroup().setVisible(false);
		getProperties().setVisible(true);
		getNewDrive().setVisible(true);
		getStartAction().setVisible(true);
	}

}

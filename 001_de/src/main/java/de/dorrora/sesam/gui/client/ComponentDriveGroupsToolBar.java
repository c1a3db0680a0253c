/*
 * Builds a toolbar of six JideButtons for a drive-groups view and switches their labels, tooltips,
 * enabled state and visibility. Each button is created lazily by its getter. initialize adds the
 * buttons in a fixed order, and customInit then gives them icons, so the icon step relies on the
 * getters having filled the fields. showButtonText toggles between labelled buttons and icon-only
 * buttons with tooltips, and setButtons enables or disables all six together. The four
 * show...Buttons methods choose which of the first four buttons are visible; they never touch
 * Print or Help.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;

import javax.swing.ImageIcon;

public class ComponentDriveGroupsToolBar extends ShowButtonCommandBar {
	private static final long serialVersionUID = 7342013519973845037L;
	/**
	 * Each button field stays null until its getter first runs; the getter creates the button
	 * once, and later calls return that same instance.
	 */
	private JideButton Properties = null;
	private JideButton NewDriveGroup = null;
	private JideButton NewDrive = null;
	private JideButton StartAction = null;
	private JideButton Print = null;
	private JideButton Help = null;

	/**
	 *	This is the default constructor
	 */
	public ComponentDriveGroupsToolBar() {
		super();
		// initialize must run before customInit, because customInit calls setIcon directly on the
		// fields, and those are only non-null after the getters called from initialize have
		// created them.
		initialize();
		customInit();
	}

	private void customInit() {
        ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
        ImageIcon drivegroupIcon = SesamIconsFactory.getImageIcon("/images/drivegroup.gif");
        ImageIcon driveIcon = SesamIconsFactory.getImageIcon("/images/drive.gif");
        ImageIcon startIcon = SesamIconsFactory.getImageIcon("/images/start.gif");
        ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
        ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
		Properties.setIcon(detailIcon);
		NewDriveGroup.setIcon(drivegroupIcon);
		NewDrive.setIcon(driveIcon);
		StartAction.setIcon(startIcon);
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);
	}

	/**
	 * This method initializes this
	 *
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
	 * Creates the Properties button on first call with the shared SepFont settings, mnemonic E, no
	 * painted border, no focus grab on click, and a localised label. The other five getters follow
	 * the same pattern with their own mnemonic and resource key.
	 */
	JideButton getProperties() {
		if (this.Properties==null) {
			this.Properties = new JideButton();
			this.Properties.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			this.Properties.setToolTipText("");
			this.Properties.setMnemonic('E');
			this.Properties.setBorderPainted(false);
			this.Properties.setRequestFocusEnabled(false);
			this.Properties.setText(LocalStrings.getString("ComponentDriveGroups.Button_Properties"));
		}
		return this.Properties;
	}

	JideButton getNewDriveGroup() {
		if (this.NewDriveGroup==null) {
			this.NewDriveGroup = new JideButton();
			this.NewDriveGroup.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			this.NewDriveGroup.setMnemonic('G');
			this.NewDriveGroup.setBorderPainted(false);
			this.NewDriveGroup.setRequestFocusEnabled(false);
			this.NewDriveGroup.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_group"));
		}
		return this.NewDriveGroup;
	}

	JideButton getNewDrive() {
		if (this.NewDrive==null) {
			this.NewDrive = new JideButton();
			this.NewDrive.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			this.NewDrive.setMnemonic('R');
			this.NewDrive.setBorderPainted(false);
			this.NewDrive.setRequestFocusEnabled(false);
			this.NewDrive.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_drive"));
		}
		return this.NewDrive;
	}

	JideButton getStartAction() {
		if (this.StartAction==null) {
			this.StartAction = new JideButton();
			this.StartAction.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			this.StartAction.setMnemonic('A');
			this.StartAction.setBorderPainted(false);
			this.StartAction.setRequestFocusEnabled(false);
			this.StartAction.setText(LocalStrings.getString("ComponentDriveGroups.Button_Drive_action"));
		}
		return this.StartAction;
	}

	JideButton getPrint() {
		if (this.Print==null) {
			this.Print = new JideButton();
			this.Print.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			this.Print.setMnemonic('D');
			this.Print.setBorderPainted(false);
			this.Print.setRequestFocusEnabled(false);
			this.Print.setText(LocalStrings.getString("ComponentDriveGroups.Button_Print"));
		}
		return this.Print;
	}

	JideButton getHelp() {
		if (this.Help==null) {
			this.Help = new JideButton();
			this.Help.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			this.Help.setMnemonic('H');
			this.Help.setBorderPainted(false);
			this.Help.setRequestFocusEnabled(false);
			this.Help.setText(LocalStrings.getString("ComponentDriveGroups.Button_Help"));
		}
		return this.Help;
	}
	@Override
	public void showButtonText(boolean showButtonText){
		// With text shown, each label is filled from its Tooltip_ resource key and the separate
		// tooltip is cleared, so the same words are not shown twice.
		if (showButtonText){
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
			// Help instead gets a tooltip from ProgramExecuter.getHelpTagUrl, using the class that
			// DockingController reports as the dockable centre holding this toolbar.
			Class clazz = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
		} else {
			// Icon-only mode: the same keys go into the tooltips, and the labels of the first five
			// buttons are set to null so that only their icons remain.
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
	 * Applies one enabled flag to all six buttons; visibility is left as it is.
	 */
	public void setButtons(boolean enabled) {
		this.getProperties().setEnabled(enabled);
		this.getNewDriveGroup().setEnabled(enabled);
		this.getNewDrive().setEnabled(enabled);
		this.getStartAction().setEnabled(enabled);
		this.getHelp().setEnabled(enabled);
		this.getPrint().setEnabled(enabled);
	}

	/**
	 * Root level: New drive group shows only when ServerConnectionManager reports no-master mode.
	 * Properties, New drive and Start action are hidden.
	 */
	public void showRootButtons() {
		if (ServerConnectionManager.isNoMasterMode())this.getNewDriveGroup().setVisible(true); else this.getNewDriveGroup().setVisible(false);
		this.getProperties().setVisible(false);
		this.getNewDrive().setVisible(false);
		this.getStartAction().setVisible(false);
	}

	/**
	 * Server level: New drive group and Properties show, while New drive and Start action stay
	 * hidden.
	 */
	public void showServerButtons() {
		this.getNewDriveGroup().setVisible(true);
		this.getProperties().setVisible(true);
		this.getNewDrive().setVisible(false);
		this.getStartAction().setVisible(false);
	}

	/**
	 * Drive-group level: all four managed buttons are shown.
	 */
	public void showDriveGroupButtons() {
		this.getNewDriveGroup().setVisible(true);
		this.getProperties().setVisible(true);
		this.getNewDrive().setVisible(true);
		this.getStartAction().setVisible(true);
	}

	/**
	 * Drive level: the same as drive-group level, except that New drive group is hidden.
	 */
	public void showDriveButtons() {
		this.getNewDriveGroup().setVisible(false);
		this.getProperties().setVisible(true);
		this.getNewDrive().setVisible(true);
		this.getStartAction().setVisible(true);
	}
}

/*
 * Builds a tool bar of eight icon buttons for the component loader view. The constructor first
 * calls initialize, which creates each button through its lazy getter and adds it to the bar, and
 * then customInit, which gives each button its icon. Callers then switch the bar between label
 * mode and tooltip mode with showButtonText, enable or disable the buttons with setButtons, and
 * pick which buttons are visible with one of the show*Buttons methods. The getters are the single
 * point of creation, so every method works on the same button instances.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class ComponentLoaderToolBar extends ShowButtonCommandBar {

	private static final long serialVersionUID = -5209279005840690518L;

	/**
	 * Each button field stays null until its getter first runs; from then on the getter returns
	 * the same configured instance.
	 */
	private JideButton properties = null;

	private JideButton newLoader = null;

	private JideButton content = null;

	private JideButton inventory = null;

	private JideButton startActionLoader = null;

	private JideButton startActionDrive = null;
	private JideButton help = null;
	private JideButton print = null;

	/**
	 * initialize must run first so that the buttons exist and sit in the bar before customInit
	 * decorates them; customInit also goes through the getters, so it would still find each
	 * button.
	 */
	public ComponentLoaderToolBar() {
		initialize();
		customInit();
	}

	private void customInit() {
		// Icons are looked up by key in the shared ImageIcons instance; the "start" icon is used
		// for both start buttons, so the two look the same apart from their text.
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon loaderIcon = new ImageIcon(imageIcons.getImage("loader"));
		ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
		ImageIcon inventoryIcon = new ImageIcon(imageIcons
				.getImage("inventory"));
		ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list"));
		ImageIcon startIcon = new ImageIcon(imageIcons.getImage("start"));
		ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
		ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));

		getProperties().setIcon(detailIcon);
		getNewLoader().setIcon(loaderIcon);
		getContent().setIcon(listIcon);
		getInventory().setIcon(inventoryIcon);
		getStartActionLoader().setIcon(startIcon);
		getStartActionDrive().setIcon(startIcon);
		getHelp().setIcon(helpIcon);
		getPrint().setIcon(printIcon);
	}

	/**
	 * Adds all buttons to the tool bar.
	 */
	private void initialize() {
		// The order of the add calls sets the order of the buttons on the bar, with print placed
		// before help.
		add(getProperties());
		add(getNewLoader());
		add(getContent());
		add(getInventory());
		add(getStartActionLoader());
		add(getStartActionDrive());
		add(getPrint());
		add(getHelp());
	}

	/**
	 * The first call creates the button with the default SepFont, mnemonic E, no painted border
	 * and no focus request on click, and labels it from the Button_Properties string.
	 */
	JideButton getProperties() {
		if (properties == null) {
			properties = new JideButton();
			properties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			// The tooltip starts as an empty string and gets its real value only when
			// showButtonText is called.
			properties.setToolTipText("");
			properties.setMnemonic(java.awt.event.KeyEvent.VK_E);
			properties.setBorderPainted(false);
			properties.setRequestFocusEnabled(false);
			properties.setText(LocalStrings
					.getString("ComponentLoader.Button_Properties")); //$NON-NLS-1$
		}
		return properties;
	}

	/**
	 * Same setup as the other getters, with mnemonic L and the new loader label.
	 */
	JideButton getNewLoader() {
		if (newLoader == null) {
			newLoader = new JideButton();
			newLoader.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			newLoader.setMnemonic(KeyEvent.VK_L);
			newLoader.setBorderPainted(false);
			newLoader.setRequestFocusEnabled(false);
			newLoader.setText(LocalStrings
					.getString("ComponentLoader.Button_New_loader")); //$NON-NLS-1$
		}
		return newLoader;
	}

	JideButton getContent() {
		if (content == null) {
			content = new JideButton();
			content.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			content.setMnemonic(java.awt.event.KeyEvent.VK_N);
			content.setBorderPainted(false);
			content.setRequestFocusEnabled(false);
			content.setText(LocalStrings
					.getString("ComponentLoader.Button_Contents")); //$NON-NLS-1$
		}
		return content;
	}

	/**
	 * The inventory button is labelled from the archive adjustment string.
	 */
	JideButton getInventory() {
		if (inventory == null) {
			inventory = new JideButton();
			inventory.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			inventory.setMnemonic(java.awt.event.KeyEvent.VK_I);
			inventory.setBorderPainted(false);
			inventory.setRequestFocusEnabled(false);
			inventory
					.setText(LocalStrings
							.getString("ComponentLoader.Button_Archive_adjustment")); //$NON-NLS-1$
		}
		return inventory;
	}

	/**
	 * Both start buttons are given mnemonic A.
	 */
	JideButton getStartActionLoader() {
		if (startActionLoader == null) {
			startActionLoader = new JideButton();
			startActionLoader.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
			startActionLoader.setMnemonic(java.awt.event.KeyEvent.VK_A);
			startActionLoader.setBorderPainted(false);
			startActionLoader.setRequestFocusEnabled(false);
			startActionLoader.setText(LocalStrings
					.getString("ComponentLoader.Button_Loader_action")); //$NON-NLS-1$
		}
		return startActionLoader;
	}

	/**
	 * Its label comes from a ComponentDriveGroups string rather than a ComponentLoader one.
	 */
	JideButton getStartActionDrive() {
		if (startActionDrive == null) {
			startActionDrive = new JideButton();
			startActionDrive.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
			startActionDrive.setMnemonic(java.awt.event.KeyEvent.VK_A);
			startActionDrive.setBorderPainted(false);
			startActionDrive.setRequestFocusEnabled(false);
			startActionDrive.setText(LocalStrings
					.getString("ComponentDriveGroups.Button_Drive_action")); //$NON-NLS-1$
		}
		return startActionDrive;
	}
	
	/**
	 * Mnemonic D; the label comes from the ComponentLoader print string.
	 */
	JideButton getPrint() {
		if (print == null) {
			print = new JideButton();
			print.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			print.setMnemonic(KeyEvent.VK_D);
			print.setBorderPainted(false);
			print.setRequestFocusEnabled(false);
			print.setText(LocalStrings
					.getString("ComponentLoader.Button_Print")); //$NON-NLS-1$
			
		}
		return print;
	}

	JideButton getHelp() {
		if (help == null) {
			help = new JideButton();
			help.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			help.setBorderPainted(false);
			help.setRequestFocusEnabled(false);
			help.setText(LocalStrings
					.getString("ComponentLoader.Button_Help")); //$NON-NLS-1$
		}
		return help;
	}
	/**
	 * Each localized string is shown in exactly one place: with true, the Tooltip_ strings become
	 * the button labels and the tooltips are cleared; with false, the same strings move into the
	 * tooltips and the labels are set to null, which leaves only the icons. For example,
	 * showButtonText(false) gives the properties button no text and the
	 * ComponentDriveGroups.Tooltip_Properties string as its tooltip.
	 */
	@Override
	public void showButtonText(boolean showButtonText) {
		if (showButtonText) {
			getProperties().setText(
					LocalStrings
							.getString("ComponentDriveGroups.Tooltip_Properties")); //$NON-NLS-1$
			getNewLoader().setText(
					LocalStrings
							.getString("ComponentLoader.Tooltip_New_loader")); //$NON-NLS-1$
			getContent().setText(
					LocalStrings
							.getString("ComponentLoader.Tooltip_Contents")); //$NON-NLS-1$
			getInventory()
					.setText(LocalStrings
							.getString("ComponentLoader.Tooltip_archive_Adjustment")); //$NON-NLS-1$
			getStartActionLoader().setText(LocalStrings
							.getString("ComponentLoader.Tooltip_Loader_action")); //$NON-NLS-1$
			getPrint().setText(
					LocalStrings
						.getString("ComponentDriveGroups.Tooltip_Print")); //$NON-NLS-1$
			getHelp().setText(
					LocalStrings
							.getString("ComponentDriveGroups.Tooltip_Help")); //$NON-NLS-1$
			// The labels already carry the text, so the tooltips are cleared to avoid showing it
			// twice.
			getProperties().setToolTipText(null);
			getNewLoader().setToolTipText(null);
			getContent().setToolTipText(null);
			getInventory().setToolTipText(null);
			getStartActionLoader().setToolTipText(null);
			getPrint().setToolTipText(null);
			// In label mode the help tooltip is a help tag URL built from the class that
			// DockingController reports as the dockable center for this bar.
			Class clazz = DockingController
					.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
		} else {
			getProperties()
					.setToolTipText(
							LocalStrings
									.getString("ComponentDriveGroups.Tooltip_Properties")); //$NON-NLS-1$
			getNewLoader()
					.setToolTipText(
							LocalStrings
									.getString("ComponentLoader.Tooltip_New_loader")); //$NON-NLS-1$
			getContent()
					.setToolTipText(
							LocalStrings
									.getString("ComponentLoader.Tooltip_Contents")); //$NON-NLS-1$
			getInventory()
					.setToolTipText(
							LocalStrings
									.getString("ComponentLoader.Tooltip_archive_Adjustment")); //$NON-NLS-1$
			getStartActionLoader()
					.setToolTipText(
							LocalStrings
									.getString("ComponentLoader.Tooltip_Loader_action")); //$NON-NLS-1$
			getPrint().setToolTipText(
					LocalStrings
							.getString("ComponentDriveGroups.Tooltip_Print")); //$NON-NLS-1$
			
			getHelp().setToolTipText(
					LocalStrings
							.getString("ComponentDriveGroups.Tooltip_Help")); //$NON-NLS-1$
			// Setting the text to null removes the label, so each button shows only the icon set
			// in customInit.
			getProperties().setText(null);
			getNewLoader().setText(null);
			getContent().setText(null);
			getInventory().setText(null);
			getStartActionLoader().setText(null);
			getPrint().setText(null);
			getHelp().setText(null);
		}
	}

	/**
	 * The single flag turns the listed buttons on or off together, for example while nothing is
	 * selected.
	 */
	public void setButtons(boolean b) {
		getProperties().setEnabled(b);
		getNewLoader().setEnabled(b);
		getContent().setEnabled(b);
		getInventory().setEnabled(b);
		getStartActionLoader().setEnabled(b);
		getHelp().setEnabled(b);
		getPrint().setEnabled(b);
	}

	/**
	 * At the root, the new loader button is shown only when ServerConnectionManager reports
	 * no-master mode; every other context-dependent button is hidden. No show method changes print
	 * or help.
	 */
	public void showRootButtons() {
		if (ServerConnectionManager.isNoMasterMode()) {
			getNewLoader().setVisible(true);
		} else {
			getNewLoader().setVisible(false);
		}
		getProperties().setVisible(false);
		getInventory().setVisible(false);
		getStartActionLoader().setVisible(false);
		getStartActionDrive().setVisible(false);
		getContent().setVisible(false);
	}

	/**
	 * At the server level, the buttons for a new loader and for properties are visible, and the
	 * rest are hidden.
	 */
	public void showServerButtons() {
		getNewLoader().setVisible(true);
		getProperties().setVisible(true);
		getInventory().setVisible(false);
		getStartActionLoader().setVisible(false);
		getStartActionDrive().setVisible(false);
		getContent().setVisible(false);
	}

	/**
	 * At the loader level, the content, inventory and loader action buttons are added; the drive
	 * action stays hidden.
	 */
	public void showLoaderButtons() {
		getNewLoader().setVisible(true);
		getProperties().setVisible(true);
		getInventory().setVisible(true);
		getStartActionLoader().setVisible(true);
		getStartActionDrive().setVisible(false);
		getContent().setVisible(true);

	}

	/**
	 * At the drive level, every context-dependent button is visible, including the drive action.
	 */
	public void showDriveButtons() {
		getNewLoader().setVisible(true);
		getProperties().setVisible(true);
		getInventory().setVisible(true);
		getStartActionLoader().setVisible(true);
		getStartActionDrive().setVisible(true);
		getContent().setVisible(true);
	}

}

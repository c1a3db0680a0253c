/*
 * Builds a Swing toolbar of six buttons. Each button is created on first request with a fixed
 * font, a mnemonic and a label taken from LocalStrings. The constructor first adds the buttons
 * through their getters, then puts icons from the shared ImageIcons instance onto the same fields,
 * so customInit depends on initialize having created every button. switchToIconView swaps the
 * labels for tooltips, and setButtons enables or disables all six together. The getters are
 * package-private, so other classes in this package reach the same button instances.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * <p>
 * Title: ComponentClientToolBar.java
 * </p>
 * <p>
 * Description: ComponentClientToolBar holds the ToolBar of ComponentClient
 * </p>
 */
public class ComponentClientToolBar extends JToolBar {


	private static final long serialVersionUID = 7342013519973845037L;

	// Button Properties

	private JButton Properties = null;




	// Button New location

	private JButton NewLocation = null;




	// Button New client

	private JButton NewClient = null;




	// Button New task

	private JButton SaveTask = null;

	// Button Print
	private JButton Print = null;

	// Button Help

	private JButton Help = null;




	/**
	 * This method sets the icons of the buttons.
	 */
	private void customInit() {

		// The buttons are read from the fields directly, not through the getters, so calling this
		// before initialize would throw a NullPointerException on the still-null fields.
		ImageIcons imageIcons = ImageIcons.getInstance();

		ImageIcon iDetail = new ImageIcon(imageIcons.getImage("detail"));

		ImageIcon iLocation = new ImageIcon(imageIcons.getImage("location"));

		ImageIcon iClient = new ImageIcon(imageIcons.getImage("client"));

		ImageIcon iTask = new ImageIcon(imageIcons.getImage("task"));

		ImageIcon iPrint = new ImageIcon(imageIcons.getImage("print"));

		ImageIcon iHelp = new ImageIcon(imageIcons.getImage("help"));

		this.Properties.setIcon(iDetail);

		this.NewLocation.setIcon(iLocation);

		this.NewClient.setIcon(iClient);

		this.SaveTask.setIcon(iTask);

		this.Print.setIcon(iPrint);

		this.Help.setIcon(iHelp);

	}




	/**
	 * This method constructs the GUI elements and adds them to this toolbar.
	 */
	private void initialize() {
		// The order of these calls sets the order of the buttons on the toolbar, which is
		// horizontal by default.
		this.add(this.getProperties());
		this.add(this.getNewLocation());
		this.add(this.getNewClient());
		this.add(this.getSaveTask());
		this.add(this.getPrint());
		this.add(this.getHelp());
	}




	JButton getProperties() {

		// Lazy creation: the first call builds and configures the button, and later calls return
		// that same instance, so initialize, switchToIconView and setButtons all act on one
		// button.
		if (this.Properties == null) {

			this.Properties = new JButton();

			this.Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));

			this.Properties.setToolTipText("");

			this.Properties.setMnemonic(KeyEvent.VK_E);

			this.Properties.setBorderPainted(false);

			// Keeps a mouse click from moving keyboard focus onto the toolbar button.
			this.Properties.setRequestFocusEnabled(false);

			this.Properties.setText(LocalStrings
					.getString("ComponentClient.Button_Properties"));

		}

		return this.Properties;

	}




	JButton getNewLocation() {

		if (this.NewLocation == null) {

			this.NewLocation = new JButton();

			this.NewLocation.setFont(new Font("Tahoma", Font.PLAIN, 11));

			this.NewLocation.setMnemonic(KeyEvent.VK_G);

			this.NewLocation.setBorderPainted(false);

			this.NewLocation.setRequestFocusEnabled(false);

			this.NewLocation.setText(LocalStrings
					.getString("ComponentClient.Button_New_location"));

		}

		return this.NewLocation;

	}




	JButton getNewClient() {

		if (this.NewClient == null) {

			this.NewClient = new JButton();

			this.NewClient.setFont(new Font("Tahoma", Font.PLAIN, 11));

			this.NewClient.setMnemonic(KeyEvent.VK_R);

			this.NewClient.setBorderPainted(false);

			this.NewClient.setRequestFocusEnabled(false);

			this.NewClient.setText(LocalStrings
					.getString("ComponentClient.Button_New_client"));

		}

		return this.NewClient;

	}




	JButton getSaveTask() {

		if (this.SaveTask == null) {

			this.SaveTask = new JButton();

			this.SaveTask.setFont(new Font("Tahoma", Font.PLAIN, 11));

			this.SaveTask.setMnemonic(KeyEvent.VK_A);

			this.SaveTask.setBorderPainted(false);

			this.SaveTask.setText(LocalStrings
					.getString("ComponentClient.Button_new_task"));

			// Created hidden, so it takes no visible place on the toolbar, though setButtons and
			// switchToIconView still update it.
			this.SaveTask.setVisible(false);

		}

		return this.SaveTask;

	}




	// Button Print
	JButton getPrint() {

		if (this.Print == null) {

			this.Print = new JButton();

			this.Print.setFont(new Font("Tahoma", Font.PLAIN, 11));

			this.Print.setMnemonic(KeyEvent.VK_D);

			this.Print.setBorderPainted(false);

			this.Print.setRequestFocusEnabled(false);

			// Print takes its label from a ComponentDriveGroups key rather than a ComponentClient
			// one, and its tooltip in switchToIconView does the same.
			this.Print.setText(LocalStrings
					.getString("ComponentDriveGroups.Button_Print"));

		}

		return this.Print;

	}




	JButton getHelp() {

		if (this.Help == null) {

			this.Help = new JButton();

			this.Help.setFont(new Font("Tahoma", Font.PLAIN, 11));

			this.Help.setMnemonic(KeyEvent.VK_H);

			this.Help.setBorderPainted(false);

			// Removing the border goes beyond setBorderPainted(false), so Help has no border
			// insets at all.
			this.Help.setBorder(null);

			this.Help.setRequestFocusEnabled(false);

			this.Help.setText(LocalStrings
					.getString("ComponentClient.Button_Help"));

		}

		return this.Help;

	}




	/**
	 *
	 * The constructor of the superclass JToolBar is called. <br>
	 * Calls methods initialize() and customInit().
	 *
	 */
	public ComponentClientToolBar() {

		super();

		// initialize must run first, because customInit sets icons on the fields without null
		// checks.
		this.initialize();

		this.customInit();

	}




	public void switchToIconView() {

		// Tooltips are set before the labels are cleared, so the icon-only buttons still show
		// their meaning on hover.
		this.getProperties().setToolTipText(
				LocalStrings
						.getString("ComponentClient.Tooltip_Properties"));

		this.getNewLocation().setToolTipText(
				LocalStrings
						.getString("ComponentClient.Tooltip_New_location"));

		this.getNewClient().setToolTipText(
				LocalStrings
						.getString("ComponentClient.Tooltip_New_client"));

		this.getSaveTask().setToolTipText(
				LocalStrings
						.getString("ComponentClient.Tooltip_new_Task"));

		this.getPrint().setToolTipText(
				LocalStrings
				.getString("ComponentDriveGroups.Tooltip_Print"));

		this.getHelp().setToolTipText(
				LocalStrings
						.getString("ComponentClient.Tooltip_Help"));

		// BUTTON TEXT
		this.getProperties().setText(null);

		// Clearing the text leaves each button with only the icon from customInit. No method here
		// puts the labels back, so this switch is one-way.
		this.getNewLocation().setText(null);

		this.getNewClient().setText(null);

		this.getSaveTask().setText(null);

		this.getPrint().setText(null);

		this.getHelp().setText(null);

	}




	/**
	 * Will set enabled() for all buttons of the ToolBar
	 *
	 */
	public void setButtons(boolean enabled) {

		// The hidden SaveTask button is enabled or disabled along with the others, so it already
		// has the right state if it is ever shown.
		this.getProperties().setEnabled(enabled);

		this.getNewLocation().setEnabled(enabled);

		this.getNewClient().setEnabled(enabled);

		this.getSaveTask().setEnabled(enabled);

		this.getHelp().setEnabled(enabled);

		this.getPrint().setEnabled(enabled);

	}




}

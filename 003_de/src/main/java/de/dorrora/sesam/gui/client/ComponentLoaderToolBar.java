/*
 * Builds a toolbar of seven loader buttons, each made lazily by its getter with the same styling:
 * Tahoma 11, no painted border, no focus taken on click, a mnemonic and a localized label. The
 * constructor adds the buttons in toolbar order through initialize and then sets their icons in
 * customInit. customInit goes through the getters, so it finds every button whatever the call
 * order. switchToIconView turns the labels into tooltips and blanks the text, and setButtons
 * enables or disables all seven together.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class ComponentLoaderToolBar extends JToolBar {
	private static final long serialVersionUID = -5209279005840690518L;
	
	private JButton properties = null;
	private JButton newLoader = null;
	private JButton content = null;
	private JButton inventory = null;
	private JButton startActionLoader = null;
	private JButton help = null;
	private JButton print = null;

    /**
     * initialize fixes the toolbar order, which here places Help before Print.
     */
    public ComponentLoaderToolBar() {
        super();
        initialize();
        customInit();
    }

    private void customInit() {
        ImageIcons imageIcons = ImageIcons.getInstance();
        // Icons come from the shared ImageIcons instance by key; the contents button takes the
        // list image and the properties button the detail image.
        ImageIcon loaderIcon = new ImageIcon(imageIcons.getImage("loader"));
        ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
        ImageIcon inventoryIcon = new ImageIcon(imageIcons.getImage("inventory"));
        ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list"));
        ImageIcon startIcon = new ImageIcon(imageIcons.getImage("start"));
        ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
        ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
        
        getProperties().setIcon(detailIcon);
		getNewLoader().setIcon(loaderIcon);
		getContent().setIcon(listIcon);
		getInventory().setIcon(inventoryIcon);
        getStartActionLoader().setIcon(startIcon);
        getHelp().setIcon(helpIcon);
        getPrint().setIcon(printIcon);
    }

    private void initialize() {
        this.add(getProperties());
        this.add(getNewLoader());
        this.add(getContent());
        this.add(getInventory());
        this.add(getStartActionLoader());
        this.add(getHelp());
        this.add(getPrint());
    }

	/**
	 * Returns the single cached button and creates it on the first call, so every later caller,
	 * including switchToIconView and setButtons, changes the button already on the toolbar.
	 */
	JButton getProperties() {
		if (properties == null) {
			properties = new JButton();
			properties.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			properties.setToolTipText("");
			// The mnemonics on this toolbar are E, L, N, I, A, D and H, one per button, so no two
			// buttons share an Alt key.
			properties.setMnemonic(KeyEvent.VK_E);
			properties.setBorderPainted(false);
			properties.setRequestFocusEnabled(false);
			properties.setText(LocalStrings.getString("ComponentLoader.Button_Properties"));
		}
		return properties;
	}

	JButton getNewLoader() {
		if (newLoader == null) {
			newLoader = new JButton();
			newLoader.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			newLoader.setMnemonic(KeyEvent.VK_L);
			newLoader.setBorderPainted(false);
			newLoader.setRequestFocusEnabled(false);
			newLoader.setText(LocalStrings.getString("ComponentLoader.Button_New_loader"));
		}
		return newLoader;
	}

	JButton getContent() {
		if (content == null) {
			content = new JButton();
			content.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			content.setMnemonic(KeyEvent.VK_N);
			content.setBorderPainted(false);
			content.setRequestFocusEnabled(false);
			content.setText(LocalStrings.getString("ComponentLoader.Button_Contents"));
		}
		return content;
	}

	JButton getInventory() {
		if (inventory == null) {
			inventory = new JButton();
			inventory.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			inventory.setMnemonic(KeyEvent.VK_I);
			inventory.setBorderPainted(false);
			inventory.setRequestFocusEnabled(false);
			// The inventory button carries the archive-adjustment label, and its tooltip uses the
			// matching archive-adjustment key.
			inventory.setText(LocalStrings.getString("ComponentLoader.Button_Archive_adjustment"));
		}
		return inventory;
	}

	JButton getStartActionLoader() {
		if (startActionLoader == null) {
			startActionLoader = new JButton();
			startActionLoader.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			startActionLoader.setMnemonic(KeyEvent.VK_A);
			startActionLoader.setBorderPainted(false);
			startActionLoader.setRequestFocusEnabled(false);
			startActionLoader.setText(LocalStrings.getString("ComponentLoader.Button_Loader_action"));
		}
		return startActionLoader;
	}

	JButton getPrint() {
		if(print == null){
			print = new JButton();
			print.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			print.setMnemonic(KeyEvent.VK_D);
			print.setBorderPainted(false);
			print.setRequestFocusEnabled(false);      
			print.setText(LocalStrings.getString("ComponentLoader.Button_Print"));
	    } 
		return print;
	}

	JButton getHelp() {
		if (help == null) {
			help = new JButton();
			help.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			help.setMnemonic(KeyEvent.VK_H);
			help.setBorderPainted(false);
			// Help alone also removes its border object, not only the painting of it.
			help.setBorder(null);
			help.setRequestFocusEnabled(false);
			help.setText(LocalStrings.getString("ComponentLoader.Button_Help"));
		}
		return help;
	}

	/**
	 * The tooltips for properties, print and help reuse the ComponentDriveGroups keys, so editing
	 * those strings changes both toolbars.
	 */
	public void switchToIconView(){
		getProperties().setToolTipText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Properties"));
		getNewLoader().setToolTipText(LocalStrings.getString("ComponentLoader.Tooltip_New_loader"));
		getContent().setToolTipText(LocalStrings.getString("ComponentLoader.Tooltip_Contents"));
		getInventory().setToolTipText(LocalStrings.getString("ComponentLoader.Tooltip_archive_Adjustment"));
		getStartActionLoader().setToolTipText(LocalStrings.getString("ComponentLoader.Tooltip_Loader_action"));
		getPrint().setToolTipText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Print"));
		getHelp().setToolTipText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Help"));
        
		// Clearing the text after the tooltips are set leaves icon-only buttons whose function is
		// still shown on hover.
		getProperties().setText(null);
		getNewLoader().setText(null);
		getContent().setText(null);
		getInventory().setText(null);
		getStartActionLoader().setText(null);
		getPrint().setText(null);
		getHelp().setText(null);
	}
	/**
	 * Passing false disables all seven buttons, including their mnemonics.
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
}

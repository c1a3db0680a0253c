/*
 * Builds a non-floating toolbar of media buttons with icons, plus either tooltips or localized
 * button texts depending on a global display flag. Each button is created once by its getter, with
 * a default English text, mnemonic and font, and later calls reuse it. The constructor runs
 * initialize, which places buttons on the bar, and then customInit, which sets icons and labels on
 * the same cached instances reached through the getters.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class MediaToolBar extends JToolBar {


	private static final long serialVersionUID = -1147938319803504044L;
	private JButton Show = null;
	private JButton Properties = null;
	private JButton NewMedia = null;
	private JButton Filter = null;
	private JButton Help = null;
	private JButton Toggle = null;
	private JButton Print = null;

	/**
	 * Field initializers run before the constructor body, so these icons are already loaded from
	 * the shared ImageIcons instance when customInit assigns them.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();
	private ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list"));
	private ImageIcon mediaIcon = new ImageIcon(imageIcons.getImage("media"));
	private ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
	private ImageIcon filterIcon = new ImageIcon(imageIcons.getImage("filter"));
	private ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
	private ImageIcon toggleIcon = new ImageIcon(imageIcons.getImage("event12"));
	private ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));

	public MediaToolBar() {
		super();
		initialize();
		customInit();
	}
	private void initialize() {
		this.setSize(new java.awt.Dimension(539,29));
		// The bar is not floatable, so the user cannot drag it out of its container.
		this.setFloatable(false);
		// Six buttons are placed in this order: Show, Properties, NewMedia, Filter, Help and
		// Print.
		this.add(getShow());
		this.add(getProperties());
		this.add(getNewMedia());
		this.add(getFilter());
		this.add(getHelp());
		this.add(getPrint());
	}

	private void customInit() {
		getShow().setIcon(listIcon);
		getProperties().setIcon(detailIcon);
		getNewMedia().setIcon(mediaIcon);
		getFilter().setIcon(filterIcon);
		getHelp().setIcon(helpIcon);
		// The Toggle button is created on this first call to getToggle.
		getToggle().setIcon(toggleIcon);
		getPrint().setIcon(printIcon);

		// When the flag is true, labels go into tooltips and the default texts set in the getters
		// stay on the buttons. Otherwise the localized strings replace those texts.
		if (Globals.gbOnlyIconViewOnButtons) {
			getShow().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Show"));
			getProperties().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Proberties"));
			getNewMedia().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Initialization"));
			getFilter().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Filter"));
			getHelp().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Help"));
			// Both Toggle strings are fixed English text, not looked up through LocalStrings.
			getToggle().setToolTipText("Toggle fill table mode: [classic|cajo]");
			getPrint().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Print"));
		}else {
			getShow().setText(LocalStrings.getString("ComponentMedia.Button_Show"));
			getProperties().setText(LocalStrings.getString("ComponentMedia.Button_Properties"));
			getNewMedia().setText(LocalStrings.getString("ComponentMedia.Button_Initialization"));
			getFilter().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Filter"));
			getHelp().setText(LocalStrings.getString("ComponentMedia.Button_Help"));
			getToggle().setText("Toggle access mode");
			getPrint().setText(LocalStrings.getString("ComponentMedia.Button_Print"));

		}

	}

	JButton getProperties() {
		if (Properties == null) {
			Properties = new JButton();
			// This English text is only a default; customInit replaces it with a localized string
			// unless icon-only mode is on.
			Properties.setText("Properties");
			// Properties is the only button that starts disabled.
			Properties.setEnabled(false);
			Properties.setDefaultCapable(false);
			Properties.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Properties.setBorderPainted(false);
			// With focus on request turned off, a click does not move keyboard focus to the
			// button.
			Properties.setRequestFocusEnabled(false);
			Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));

		}
		return Properties;
	}
	JButton getNewMedia() {
		if (NewMedia == null) {
			NewMedia = new JButton();
			NewMedia.setText("New Media");
			NewMedia.setDefaultCapable(false);
			NewMedia.setMnemonic(java.awt.event.KeyEvent.VK_N);
			NewMedia.setBorderPainted(false);
			NewMedia.setRequestFocusEnabled(false);
			NewMedia.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return NewMedia;

	}
	JButton getHelp() {
		if (Help == null) {
			Help = new JButton();
			Help.setText("Help");
			Help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return Help;
	}

	JButton getToggle() {
		if (Toggle == null) {
			Toggle = new JButton();
			Toggle.setText("Toggle");
			Toggle.setDefaultCapable(false);
			Toggle.setMnemonic(java.awt.event.KeyEvent.VK_T);
			Toggle.setBorderPainted(false);
			Toggle.setRequestFocusEnabled(false);
			Toggle.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return Toggle;
	}
	JButton getPrint() {
		if (Print == null) {
			Print = new JButton();
			Print.setText("Print");
			Print.setDefaultCapable(false);
			Print.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return Print;
	}
	JButton getShow() {
		if (Show == null) {
			Show = new JButton();
			Show.setText("Show");
			Show.setMnemonic(java.awt.event.KeyEvent.VK_S);
			Show.setBorderPainted(false);
			Show.setRequestFocusEnabled(false);
			Show.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return Show;
	}
	JButton getFilter() {
		if (Filter == null) {
			Filter = new JButton();
			Filter.setText("Filter");
			Filter.setMnemonic(java.awt.event.KeyEvent.VK_F);
			Filter.setBorderPainted(false);
			Filter.setRequestFocusEnabled(false);
			Filter.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return Filter;
	}

}

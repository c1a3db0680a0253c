/*
 * Builds the clients command bar: refresh, properties and new-client buttons, a separator, then
 * save-view, print, export and help buttons, in that order left to right. Each button is created
 * once by its getter and given the default font, a mnemonic, no painted border and no focus
 * request on click. The constructor runs initialize, which loads the icons and adds the buttons,
 * and then customInit, which puts the icons on the buttons. showButtonText switches between
 * labelled buttons and icon-only buttons with tooltips. Properties and new client start disabled,
 * and only a caller can enable them.
 */
package de.dorrora.sesam.gui.client.clients;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.ShowButtonCommandBar;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.RefreshToolbarButton;
import de.dorrora.swing.JSeparatorEx;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;

public class ClientsToolBar extends ShowButtonCommandBar {

	private static final long serialVersionUID = -4286914531304341316L;

	/**
	 * The refresh button is a RefreshToolbarButton, not a plain JideButton, and getShow returns it
	 * with that type.
	 */
	private RefreshToolbarButton Show = null;

	private JideButton Properties = null;

	private JideButton newClient = null;

	private JideButton Help = null;

	private JideButton Print = null;

	private JideButton buttonSaveView = null;

	private JideButton export = null;

	/**
	 * These icons are loaded in initialize and only applied in customInit, so they are null before
	 * initialize has run.
	 */
	private ImageIcon listIcon = null;
	private ImageIcon detailIcon = null;
	private ImageIcon helpIcon = null;
	private ImageIcon printIcon = null;
	private ImageIcon saveIcon = null;
	private ImageIcon exportIcon = null;
	private ImageIcon clientIcon = null;


	/**
	 * This is the default constructor
	 */
	public ClientsToolBar() {
		// initialize must run before customInit, because customInit reads the icon fields set
		// here; in the other order every setIcon would get null.
		initialize();
		customInit();
	}


	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {

		// Sets a fixed size of 539x29 and makes the bar non-floatable, so it cannot be dragged out
		// of its container.
		this.setSize(new Dimension(539, 29));
		this.setFloatable(false);
		listIcon = SesamIconsFactory.getImageIcon("/images/list.gif");
		detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
		helpIcon = SesamIconsFactory.getImageIcon("/images/new/help.gif");
		printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
		saveIcon = SesamIconsFactory.getImageIcon("/images/new/save.png");
		exportIcon = SesamIconsFactory.getImageIcon("/images/export.gif");
		clientIcon = SesamIconsFactory.getImageIcon("/images/client.gif");

		// Each getter creates its button on first use, so the order of these add calls fixes the
		// left-to-right order of the buttons.
		this.add(getShow());
		this.add(getProperties());
		this.add(getNewClient());
		// Separates the first three buttons from the save-view, print, export and help group.
		add(new JSeparatorEx());

		this.add(getButtonSaveView());

		this.add(getPrint());
		this.add(getExport());
		this.add(getHelp());


	}

	private void customInit() {
		// The getters return the buttons already created in initialize, so the icons land on the
		// same instances that were added.
		getShow().setIcon(listIcon);
		getProperties().setIcon(detailIcon);
		getNewClient().setIcon(clientIcon);
		getHelp().setIcon(helpIcon);
		getPrint().setIcon(printIcon);
		getButtonSaveView().setIcon(saveIcon);
		getExport().setIcon(exportIcon);
	}

	/**
	 * If b is true, each button shows its label and loses its tooltip, except help, whose tooltip
	 * becomes a help URL. If b is false, the text is cleared and the label moves into the tooltip.
	 * The new-client button is not touched in either case and keeps its text.
	 */
	@Override
	public void showButtonText(boolean b) {
		if (b) {
			getShow().setText(I18n.get("Button.Refresh"));
			getProperties().setText(I18n.get("Label.Properties"));
			getHelp().setText(I18n.get("Button.Help"));
			getPrint().setText(I18n.get("Label.Print"));
			getButtonSaveView().setText(I18n.get("Button.SaveView"));
			getExport().setText(I18n.get("TaskByStatus.Button.Export"));

			getShow().setToolTipText(null);
			getProperties().setToolTipText(null);
			@SuppressWarnings("rawtypes")
			Class activeCenterClass = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(activeCenterClass));
			getPrint().setToolTipText(null);
			getButtonSaveView().setToolTipText(null);
			getExport().setToolTipText(null);
		} else {
			getShow().setText(null);
			getProperties().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
			getButtonSaveView().setText(null);
			getExport().setText(null);

			// The refresh button's tooltip uses the Tooltip.Show key, while its label uses
			// Button.Refresh.
			getShow().setToolTipText(I18n.get("Tooltip.Show"));
			getProperties().setToolTipText(I18n.get("Label.Properties"));
			getHelp().setToolTipText(I18n.get("Button.Help"));
			getPrint().setToolTipText(I18n.get("Label.Print"));
			getButtonSaveView().setToolTipText(I18n.get("Button.SaveView"));
			getExport().setToolTipText(I18n.get("TaskByStatus.Button.Export"));
		}
	}

	/**
	 * This method initializes Export
	 *
	 * @return JideButton
	 */
	public JideButton getExport() {
		if (export == null) {
			export = new JideButton();
			export.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			export.setMnemonic(java.awt.event.KeyEvent.VK_D);
			export.setBorderPainted(false);
			// With focus requests off, a click does not pull keyboard focus away from the table.
			export.setRequestFocusEnabled(false);
			export.setText(I18n.get("TaskByStatus.Button.Export"));
		}
		return export;
	}



	/**
	 * This method initializes Print
	 *
	 * @return JideButton
	 */
	public JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setText(I18n.get("Label.Print"));
			// Not default-capable, so this button never becomes the default button of a root pane.
			Print.setDefaultCapable(false);
			Print.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		}
		return Print;
	}



	/**
	 * This method initializes Help
	 *
	 * @return JideButton
	 */
	public JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setText(I18n.get("Button.Help"));
			Help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Help;
	}


	/**
	 * This method initializes buttonSaveView
	 *
	 * @return JideButton
	 */
	public JideButton getButtonSaveView() {
		if (buttonSaveView == null) {
			buttonSaveView = new JideButton();
			buttonSaveView.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonSaveView.setMnemonic(java.awt.event.KeyEvent.VK_V);
			buttonSaveView.setBorderPainted(false);
			buttonSaveView.setRequestFocusEnabled(false);
			buttonSaveView.setText(I18n.get("Button.SaveView"));
		}
		return buttonSaveView;
	}


	/**
	 * This method initializes Show
	 *
	 * @return RefreshToolbarButton
	 */
	public RefreshToolbarButton getShow() {
		if (Show == null) {
			Show = new RefreshToolbarButton();
			Show.setText(I18n.get("Button.Refresh"));
			Show.setMnemonic(java.awt.event.KeyEvent.VK_S);
			Show.setBorderPainted(false);
			Show.setRequestFocusEnabled(false);
			Show.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Show;
	}



	/**
	 * This method initializes Properties
	 *
	 * @return JideButton
	 */
	public JideButton getProperties() {
		if (Properties == null) {

			Properties = new JideButton();
			Properties.setText(I18n.get("Label.Properties"));
			// Created disabled; it stays that way until some caller enables it.
			Properties.setEnabled(false);
			Properties.setDefaultCapable(false);
			Properties.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Properties;
	}



	public JideButton getNewClient() {
		if (newClient == null) {
			newClient = new JideButton();
			newClient.setText(I18n.get("ComponentLocation.Button.NewClient"));
			// Also created disabled, and showButtonText never changes its text, so its label stays
			// visible in icon-only mode.
			newClient.setEnabled(false);
			newClient.setDefaultCapable(false);
			newClient.setMnemonic(java.awt.event.KeyEvent.VK_N);
			newClient.setBorderPainted(false);
			newClient.setRequestFocusEnabled(false);
			newClient.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return newClient;
	}


}

/*
 * Builds a non-floating command bar holding Show, Properties, Print and Help buttons, a separator,
 * then a Save view button, in that order. Each button is created on the first call to its getter
 * and cached, so initialize, customInit and showButtonText all work on the same instances. The
 * icons are loaded in field initializers, which run before the constructor body, so customInit can
 * assign them. showButtonText switches between two modes: labelled buttons without tooltips, where
 * Help's tooltip instead shows a help URL, or icon-only buttons with localized tooltips.
 * Properties starts disabled and nothing here enables it.
 */
package de.dorrora.sesam.gui.client.scheduledates;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.ShowButtonCommandBar;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.swing.RefreshToolbarButton;
import de.dorrora.swing.JSeparatorEx;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class ScheduleDatesToolBar extends ShowButtonCommandBar {

	private RefreshToolbarButton Show = null;

	private JideButton Properties = null;

	private JideButton Help = null;

	private JideButton Print = null;

	private JideButton buttonSaveView = null;
	
	/**
	 * Loaded once per toolbar instance when the object is created, before initialize and
	 * customInit run.
	 */
	private ImageIcon listIcon = SesamIconsFactory.getImageIcon("/images/list.gif");
	private ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
	private ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
	private ImageIcon saveIcon = SesamIconsFactory.getImageIcon("/images/save.gif");

	/**
	 * This is the default constructor
	 */
	public ScheduleDatesToolBar() {
		super();
		initialize();
		customInit();

	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(new Dimension(539, 29));
		this.setFloatable(false);
		// The order of these add calls is the left-to-right order of the buttons; the separator
		// sets Save view apart from the other four.
		this.add(getShow());
		this.add(getProperties());
		this.add(getPrint());
		this.add(getHelp());
		this.add(new JSeparatorEx());
		this.add(getButtonSaveView());
	}

	/**
	 * This method custom initializes this
	 */
	private void customInit() {
		// The getters return the buttons already added by initialize, so this only attaches icons
		// and creates nothing new.
		getShow().setIcon(listIcon);
		getProperties().setIcon(detailIcon);
		getHelp().setIcon(helpIcon);
		getPrint().setIcon(printIcon);
		getButtonSaveView().setIcon(saveIcon);		
	}

	@Override
	public void showButtonText(boolean showButtonText) {
		// In label mode the buttons show localized text and their tooltips are cleared, except
		// Help, which gets a help URL as its tooltip.
		if (showButtonText) {
			getShow().setText(LocalStrings.getString("ComponentMedia.Button_Show"));
			getProperties().setText(LocalStrings.getString("ComponentMedia.Button_Properties"));
			getHelp().setText(LocalStrings.getString("ComponentMedia.Button_Help"));
			getPrint().setText(LocalStrings.getString("ComponentMedia.Button_Print"));
			getButtonSaveView().setText(LocalStrings.getString("ComponentMedia.Button_Save_view"));

			getShow().setToolTipText(null);
			getProperties().setToolTipText(null);
			// The help URL is looked up from the class of the dockable center that contains this
			// toolbar, and it is recomputed every time label mode is turned on.
			Class clazz = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
			getPrint().setToolTipText(null);
			getButtonSaveView().setToolTipText(null);

		} else {
			// In icon-only mode text is removed, so the localized tooltips are the only
			// description shown.
			getShow().setText(null);
			getProperties().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
			getButtonSaveView().setText(null);

			getShow().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Show"));
			getProperties().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Properties"));
			getHelp().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Help"));
			getPrint().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Print"));
			getButtonSaveView().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Save_view"));
		}
	}

	/**
	 * This method initializes Print
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			// This initial label is replaced by a localized text or null whenever showButtonText
			// runs.
			Print.setText("Print");
			// Keeps this button from acting as a root pane's default button.
			Print.setDefaultCapable(false);
			Print.setMnemonic(KeyEvent.VK_P);
			Print.setBorderPainted(false);
			// Clicking the button does not pull keyboard focus away from the component that had
			// it.
			Print.setRequestFocusEnabled(false);
			Print.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Print;
	}

	/**
	 * This method initializes Help
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setText("Help");
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Help;
	}

	/**
	 * This method initializes buttonSaveView
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	protected JideButton getButtonSaveView() {
		if (buttonSaveView == null) {
			buttonSaveView = new JideButton();
			buttonSaveView.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonSaveView.setMnemonic(KeyEvent.VK_V);
			buttonSaveView.setBorderPainted(false);
			buttonSaveView.setRequestFocusEnabled(false);
			// The initial label uses a ByStatusPanel key, while showButtonText switches to the
			// ComponentMedia.Button_Save_view key.
			buttonSaveView.setText(LocalStrings.getString("ByStatusPanel.Save_view"));
		}
		return buttonSaveView;
	}

	/**
	 * This method initializes Show
	 * 
	 * @return de.dorrora.swing.RefreshToolbarButton
	 */
	RefreshToolbarButton getShow() {
		if (Show == null) {
			// Show is a RefreshToolbarButton, while every other button here is a plain JideButton.
			Show = new RefreshToolbarButton();
			Show.setText("Show");
			Show.setMnemonic(KeyEvent.VK_S);
			Show.setBorderPainted(false);
			Show.setRequestFocusEnabled(false);
			Show.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Show;
	}

	/**
	 * This method initializes Properties
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	JideButton getProperties() {
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setText("Properties");
			// Created disabled; nothing in this class turns it on.
			Properties.setEnabled(false);
			Properties.setDefaultCapable(false);
			Properties.setMnemonic(KeyEvent.VK_P);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Properties;
	}

}

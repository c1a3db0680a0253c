package de.dorrora.sesam.gui.client.clients;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.ShowButtonCommandBar;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.swing.JRefreshButton;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JSeparator;

public class ClientsToolBar extends ShowButtonCommandBar {

	private JRefreshButton Show = null;

	private JideButton Properties = null;

	private JideButton Help = null;

	private JideButton Print = null;

	private JideButton buttonSaveView = null;

	/**
	 * Icons are loaded in field initializers, which run before the constructor body, so they exist
	 * when customInit assigns them.
	 */
	private ImageIcon listIcon = SesamIconsFactory.getImageIcon("/images/list.gif");

	private ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");

	private ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");

	private ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");

	private ImageIcon saveIcon = SesamIconsFactory.getImageIcon("/images/save.gif");

	public ClientsToolBar() {
		super();

		// initialize adds the buttons in display order, and customInit then sets their icons; the
		// lazy getters make the same buttons available to both.
		initialize();
		customInit();
	}

	private void customInit() {
		getShow().setIcon(listIcon);
		getProperties().setIcon(detailIcon);
		getHelp().setIcon(helpIcon);
		getPrint().setIcon(printIcon);
		getButtonSaveView().setIcon(saveIcon);
	}

	private void initialize() {
		setSize(new Dimension(539, 29));
		// A non-floatable bar cannot be dragged out of its container.
		setFloatable(false);
		add(getShow());
		add(getProperties());
		add(getPrint());
		add(getHelp());
		add(new javax.swing.JSeparator());
		add(getButtonSaveView());
	}

	@Override
	public void showButtonText(boolean showButtonText) {
		// In text mode, the buttons show their localized ComponentMedia labels and their tooltips
		// are cleared, except Help's.
		if (showButtonText) {
		
			getShow().setText(LocalStrings.getString("ComponentMedia.Button_Show"));
			getProperties().setText(LocalStrings.getString("ComponentMedia.Button_Properties"));
			getHelp().setText(LocalStrings.getString("ComponentMedia.Button_Help"));
			getPrint().setText(LocalStrings.getString("ComponentMedia.Button_Print"));
			getButtonSaveView().setText(LocalStrings.getString("ComponentMedia.Button_Save_view"));
			
			getShow().setToolTipText(null);
			getProperties().setToolTipText(null);
			// The class that DockingController returns for this toolbar is passed to
			// getHelpTagUrl, and the resulting URL becomes the Help tooltip.
			Class clazz = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
			getPrint().setToolTipText(null);
			getButtonSaveView().setToolTipText(null);
			
		} else {
			
			// In icon-only mode, the labels are removed and the localized tooltips carry each
			// button's meaning instead.
			getShow().setText(null);
			getProperties().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
			getButtonSaveView().setText(null);
			
	        getShow().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Show")); //$NON-NLS-1$
	        getProperties().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Properties")); //$NON-NLS-1$
	        getHelp().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Help")); //$NON-NLS-1$
	        getPrint().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Print")); //$NON-NLS-1$
			getButtonSaveView().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Save_view")); //$NON-NLS-1$
		}
}

	JideButton getPrint() {
		if (Print == null) {
			Print = new com.jidesoft.swing.JideButton();
			// The initial English text lasts only until showButtonText next sets or clears it.
			Print.setText("Print");
			// Not default-capable, so the button never becomes the root pane's default button that
			// Enter triggers.
			Print.setDefaultCapable(false);
			Print.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Print.setBorderPainted(false);
			// Clicking does not pull keyboard focus away from the current component.
			Print.setRequestFocusEnabled(false);
			Print.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Print;
	}

	JideButton getHelp() {
		if (Help == null) {
			Help = new com.jidesoft.swing.JideButton();
			Help.setText("Help");
			Help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Help;
	}

	/**
	 * @return com.jidesoft.swing.JideButton
	 */
	protected JideButton getButtonSaveView() {
		if (buttonSaveView == null) {
			buttonSaveView = new com.jidesoft.swing.JideButton();
			buttonSaveView.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonSaveView.setMnemonic(java.awt.event.KeyEvent.VK_V);
			buttonSaveView.setBorderPainted(false);
			buttonSaveView.setRequestFocusEnabled(false);
			// The initial label uses the ByStatusPanel key; showButtonText replaces it with the
			// ComponentMedia key's text or clears it.
			buttonSaveView.setText(LocalStrings.getString("ByStatusPanel.Save_view")); //$NON-NLS-1$
		}
		return buttonSaveView;
	}

	JRefreshButton getShow() {
		if (Show == null) {
			// Show is a JRefreshButton, unlike the other buttons, which are plain JideButtons.
			Show = new JRefreshButton();
			Show.setText("Show");
			Show.setMnemonic(83);
			Show.setBorderPainted(false);
			Show.setRequestFocusEnabled(false);
			Show.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Show;
	}

	JideButton getProperties() {
		if (Properties == null) {
			Properties = new com.jidesoft.swing.JideButton();
			Properties.setText("Properties");
			// Properties starts disabled, and nothing in this class enables it.
			Properties.setEnabled(false);
			Properties.setDefaultCapable(false);
			Properties.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Properties;
	}
}

/*
 * Toolbar of four buttons: refresh, properties, print and help. Each getter builds its button on
 * the first call and returns the same instance after that. The constructor adds the buttons in
 * that order and then sets their icons from the image registry. showButtonText switches between
 * labelled buttons and icon-only buttons that show the label as a tooltip. updateButtonsEnablement
 * enables or disables all four together. The show methods decide whether the properties button is
 * visible; refresh is made visible in each.
 */
package de.dorrora.sesam.gui.client.events;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.toolbar.ShowButtonToolBar;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class EventsToolBar extends ShowButtonToolBar {
	
	private static final long serialVersionUID = 7342013519973845037L;
	/**
	 * The button fields stay null until their getter first runs, and code elsewhere in the class
	 * should reach them through the getters.
	 */
	private JButton Help = null;
	private JButton Print = null;
	private JButton Properties = null;
	private JButton Refresh = null;

	/*
	 * This method initializes
	 * 
	 */
	public EventsToolBar() {
		super();
		// initialize must run before customInit, because customInit reads the fields directly; if
		// the order were swapped they would still be null and setIcon would throw a
		// NullPointerException.
		initialize();
		customInit();
	}
	
	private void customInit() {
		// Icons are looked up by key in the shared registry; the key names here must match the
		// registry's entries.
		ImageIcon refreshIcon = ImageRegistry.getInstance().getImageIcon("refresh");
		ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
		ImageIcon printIcon = ImageRegistry.getInstance().getImageIcon("print");
		ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");
		
		Refresh.setIcon(refreshIcon);
		Properties.setIcon(detailIcon);
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);
	}

	/*
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.add(getRefresh());
		this.add(getProperties());
		this.add(getPrint());
		this.add(getHelp());
	}

	/**
	 * This getter is package-private, unlike the other three, which are public.
	 */
	JButton getRefresh() {
		if (Refresh == null) {
			Refresh = UIFactory.createToolbarButton(I18n.get("Button.Refresh"));
			// This starts as an empty tooltip, and showButtonText overwrites it with null or with
			// the localized label.
			Refresh.setToolTipText("");
			Refresh.setMnemonic(KeyEvent.VK_E);
			Refresh.setBorderPainted(false);
			// With request-focus disabled, clicking the button does not take keyboard focus away
			// from the component that holds it.
			Refresh.setRequestFocusEnabled(false);
		}
		return Refresh;
	}

	/**
	 * This method initializes properties
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getProperties() {
		if (Properties == null) {
			Properties = UIFactory.createToolbarButton(I18n
					.get("ComponentEvents.Eigenschaften"));
			Properties.setMnemonic(KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
		}
		return Properties;
	}

	/**
	 * This method initializes print
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getPrint() {
		if (Print == null) {
			Print = UIFactory.createToolbarButton(I18n
					.get("ComponentEvents.Drucken"));
			Print.setMnemonic(KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
		}
		return Print;
	}

	public JButton getHelp() {
		if (Help == null) {
			Help = UIFactory.createToolbarButton(I18n
					.get("ComponentEvents.Hilfe"));
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
		}
		return Help;
	}

	

	@Override
	public void showButtonText(boolean showButtonText) {
		// Labelled mode: the text goes on the button, and tooltips are cleared because they would
		// only repeat the text.
		if (showButtonText) {
			getProperties().setText(I18n.get( "ComponentEvents.Eigenschaften"));
			getHelp().setText(I18n.get("ComponentEvents.Hilfe"));
			getPrint().setText(I18n.get("ComponentEvents.Drucken"));
			getRefresh().setText(I18n.get("Button.Refresh"));
			getRefresh().setToolTipText(null);
			getProperties().setToolTipText(null);
			// Help is the one exception: its tooltip shows the help-tag URL for the dockable
			// center class that contains this toolbar.
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(
					DockingController.getDockableCenterClass(this)));
			getPrint().setToolTipText(null);
		} else {
			getProperties().setToolTipText(I18n.get("ComponentEvents.Eigenschaften"));
			getHelp().setToolTipText(I18n.get( "ComponentEvents.Hilfe"));
			getPrint().setToolTipText(	I18n.get("ComponentEvents.Drucken"));
			getRefresh().setToolTipText(I18n.get("Button.Refresh"));
			getRefresh().setText(null);
			getProperties().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
		}
	}

	@Override
	public void updateButtonsEnablement(boolean enabled) {
		// All four buttons get the same flag, so none of them can be enabled on its own through
		// this method.
		getRefresh().setEnabled(enabled);
		getProperties().setEnabled(enabled);
		getHelp().setEnabled(enabled);
		getPrint().setEnabled(enabled);
	}

	/**
	 * Root view: refresh is visible and properties is hidden; print and help are not changed here.
	 */
	public void showRootButtons() {
		getRefresh().setVisible(true);
		getProperties().setVisible(false);
	}

	public void showServerButtons() {
		getRefresh().setVisible(true);
		getProperties().setVisible(true);
	}

	/**
	 * This has the same effect as showServerButtons.
	 */
	public void showPropertyButton() {
		getRefresh().setVisible(true);
		getProperties().setVisible(true);
	}

}

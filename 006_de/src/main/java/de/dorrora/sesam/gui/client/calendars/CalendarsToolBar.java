/*
 * Builds the calendar view's toolbar. The constructor first adds the buttons in display order
 * through their lazy getters, then calls customInit to set their icons. The icons are loaded from
 * the image registry in field initializers, which run after super() and before the constructor
 * body. Callers reach the same button instances through the package-visible or public getters to
 * attach their actions.
 */
package de.dorrora.sesam.gui.client.calendars;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.toolbar.ShowButtonToolBar;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.RefreshToolbarButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CalendarsToolBar extends ShowButtonToolBar {
	private static final long serialVersionUID = -7959633180304512037L;
	
	private RefreshToolbarButton Show = null;
	private JButton Properties = null;
	private JButton Help = null;
	private JButton Print = null;
	private JButton buttonSaveView = null;
	private JButton export = null;
	
	
	/**
	 * The show/refresh button uses the registry's "refresh" image.
	 */
	private ImageIcon listIcon = ImageRegistry.getInstance().getImageIcon("refresh");
	private ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
	private ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");
	private ImageIcon printIcon = ImageRegistry.getInstance().getImageIcon("print");
	private ImageIcon saveIcon = ImageRegistry.getInstance().getImageIcon("save");
	private ImageIcon exportIcon = ImageRegistry.getInstance().getImageIcon("export");
	
	/**
	 * 
	 * Creates a new {@link CalendarsToolBar}
	 */
	public CalendarsToolBar() {
		super();
		initialize();
		customInit();
	}
	
	/**
	 * Adding order is display order: show, properties, print and help, then a separator, then
	 * save-view and export.
	 */
	private void initialize() {
		add(getShow());
		add(getProperties());
		add(getPrint());
		add(getHelp());
		add(UIFactory.createJSeparatorEx());
		add(getButtonSaveView());
		add(getExport());
	}
	
	/**
	 * Icons are applied after the buttons exist. Each getter returns the instance that initialize
	 * already added.
	 */
	private void customInit() {
		getShow().setIcon(this.listIcon);
		getProperties().setIcon(this.detailIcon);
		getHelp().setIcon(this.helpIcon);
		getPrint().setIcon(this.printIcon);
		getButtonSaveView().setIcon(this.saveIcon);
		getExport().setIcon(this.exportIcon);		
	}
	
	JButton getPrint() {
		if (this.Print == null) {
			// The plain words "Print", "Help", "Show" and "Properties" are passed to the factory
			// without I18n.get, unlike the save-view and export buttons.
			this.Print = UIFactory.createToolbarButton("Print");
			this.Print.setDefaultCapable(false);
			this.Print.setMnemonic(KeyEvent.VK_P);
			this.Print.setBorderPainted(false);
			this.Print.setRequestFocusEnabled(false);
		}
		return this.Print;
	}

	JButton getHelp() {
		if (this.Help == null) {
			this.Help = UIFactory.createToolbarButton("Help");
			this.Help.setMnemonic(KeyEvent.VK_H);
			this.Help.setBorderPainted(false);
			this.Help.setRequestFocusEnabled(false);
		}
		return this.Help;
	}
	
	protected JButton getButtonSaveView() {
		if (this.buttonSaveView == null) {
			this.buttonSaveView = UIFactory.createToolbarButton(I18n.get("Button.SaveView"));
			this.buttonSaveView.setMnemonic(KeyEvent.VK_V);
			this.buttonSaveView.setBorderPainted(false);
			this.buttonSaveView.setRequestFocusEnabled(false);
		}
		return this.buttonSaveView;
	}

	RefreshToolbarButton getShow() {
		if (this.Show == null) {
			// Created by the refresh-button factory, and it keeps its border and focus settings,
			// unlike the other buttons.
			this.Show = UIFactory.createRefreshToolbarButton("Show");
			this.Show.setMnemonic(KeyEvent.VK_S);
		}
		return this.Show;
	}

	JButton getProperties() {
		if (this.Properties == null) {
			this.Properties = UIFactory.createToolbarButton("Properties");
			// Starts disabled; nothing in this class enables it, so the code that uses the toolbar
			// must do so.
			this.Properties.setEnabled(false);
			this.Properties.setDefaultCapable(false);
			this.Properties.setMnemonic(KeyEvent.VK_P);
			this.Properties.setBorderPainted(false);
			this.Properties.setRequestFocusEnabled(false);
		}
		return this.Properties;
	}
	
	public JButton getExport() {
		if (this.export == null) {
			this.export = UIFactory.createToolbarButton(I18n.get("Button.Export"));
			this.export.setMnemonic(KeyEvent.VK_D);
			this.export.setBorderPainted(false);
			this.export.setRequestFocusEnabled(false);
		}
		return this.export;
	}
}

/*
 * Toolbar for the events list with refresh, properties, save view, print, export and help buttons.
 * Each button is created lazily by its getter and then reused. The constructor adds the buttons in
 * order, then sets their icons. The icon fields are set by their initializers before the
 * constructor body runs. showButtonText switches each button between showing a text label and
 * showing only an icon with a tooltip.
 */
package de.dorrora.sesam.gui.client.events.aslist;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.toolbar.ShowButtonToolBar;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.RefreshToolbarButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class EventsAsListToolBar extends ShowButtonToolBar {
	private static final long serialVersionUID = -6446017897330998334L;
	/**
	 * The button fields stay null until the matching getter first runs. Code should call the
	 * getters rather than read the fields.
	 */
	private RefreshToolbarButton Show = null;
	private JButton Properties = null;
	private JButton Help = null;
	private JButton Print = null;
	private JButton buttonSaveView = null;
	private JButton export = null;

	private ImageIcon listIcon = ImageRegistry.getInstance().getImageIcon("refresh");
	private ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
	private ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");
	private ImageIcon printIcon = ImageRegistry.getInstance().getImageIcon("print");
	private ImageIcon saveIcon = ImageRegistry.getInstance().getImageIcon("save");
	private ImageIcon exportIcon = ImageRegistry.getInstance().getImageIcon("export");

	public EventsAsListToolBar(){
		initialize();
		customInit();
	}

	/**
	 * Buttons appear in the order they are added, with a separator after the properties button.
	 */
	private void initialize(){
		add(getShow());
		add(getProperties());
		add(UIFactory.createJSeparatorEx());
		add(getButtonSaveView());
		add(getPrint());
		add(getExport());
		add(getHelp());
	}

	private void customInit(){
		getShow().setIcon(listIcon);
		getProperties().setIcon(detailIcon);
		getHelp().setIcon(helpIcon);
		getPrint().setIcon(printIcon);
		getButtonSaveView().setIcon(saveIcon);
		getExport().setIcon(exportIcon);
	}

	@Override
	public void showButtonText(final boolean showButtonText) {
		// With labels shown, most tooltips are cleared because they would repeat the label. The
		// help button instead shows the help URL for the dockable center class that holds this
		// toolbar.
		if (showButtonText) {
			getShow().setText(I18n.get("Button.Refresh"));
			getProperties().setText(I18n.get("Label.Properties"));
			getHelp().setText(I18n.get("Button.Help"));
			getPrint().setText(I18n.get("Label.Print"));
			getButtonSaveView().setText(I18n.get("Button.SaveView"));
			getExport().setText(I18n.get("Button.Export"));
			getShow().setToolTipText(null);
			getProperties().setToolTipText(null);
			getExport().setToolTipText(null);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(DockingController.getDockableCenterClass(this)));
			getPrint().setToolTipText(null);
			getButtonSaveView().setToolTipText(null);
		} else {
			// Without labels, the texts that were labels become the tooltips, so icon-only buttons
			// still describe themselves. The refresh button uses a separate "show" tooltip key.
			getShow().setText(null);
			getProperties().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
			getButtonSaveView().setText(null);
			getExport().setText(null);
			getShow().setToolTipText(I18n.get("Tooltip.Show"));
			getProperties().setToolTipText(I18n.get("Label.Properties"));
			getHelp().setToolTipText(I18n.get("Button.Help"));
			getPrint().setToolTipText(I18n.get("Label.Print"));
			getButtonSaveView().setToolTipText(I18n.get("Button.SaveView"));
			getExport().setToolTipText(I18n.get("Button.Export"));
		}
	}

	public JButton getExport() {
		if (this.export == null) {
			// The initial label is the localized export text. showButtonText sets it again later.
			this.export = UIFactory.createToolbarButton(I18n.get("Button.Export"));
			this.export.setMnemonic(KeyEvent.VK_D);
			this.export.setBorderPainted(false);
			this.export.setRequestFocusEnabled(false);
		}
		return this.export;
	}

	JButton getPrint() {
		if (this.Print == null) {
			// The "Print", "Help", "Show" and "Properties" labels here are fixed English text
			// until showButtonText replaces or clears them.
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
		if (buttonSaveView == null) {
			buttonSaveView = UIFactory.createToolbarButton(I18n.get("Button.SaveView"));
			buttonSaveView.setMnemonic(KeyEvent.VK_V);
			buttonSaveView.setBorderPainted(false);
			buttonSaveView.setRequestFocusEnabled(false);
		}
		return buttonSaveView;
	}

	RefreshToolbarButton getShow() {
		if (this.Show == null) {
			// This is a RefreshToolbarButton rather than a plain JButton, and unlike the other
			// buttons its border and focus settings are left as they are.
			this.Show = UIFactory.createRefreshToolbarButton("Show");
			this.Show.setMnemonic(KeyEvent.VK_S);
		}
		return this.Show;
	}

	JButton getProperties() {
		if (this.Properties == null) {
			this.Properties = UIFactory.createToolbarButton("Properties");
			// Starts disabled, so the properties button stays inactive until other code enables
			// it.
			this.Properties.setEnabled(false);
			this.Properties.setDefaultCapable(false);
			this.Properties.setMnemonic(KeyEvent.VK_P);
			this.Properties.setBorderPainted(false);
			this.Properties.setRequestFocusEnabled(false);
		}
		return this.Properties;
	}

}

/*
 * Builds the media view's tool bar from lazily created buttons and lets it switch between labelled
 * and icon-only display. The constructor first adds the buttons in order through their getters,
 * each of which creates its button on first call, then sets icons on those same instances.
 * showButtonText either puts localized text on the buttons and clears most tooltips, or removes
 * the text and moves the labels into tooltips. The migrate button is added only outside the
 * one-edition setting, but it is still created and updated, so its getter never returns null.
 */
package de.dorrora.sesam.gui.client.media;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.toolbar.ShowButtonToolBar;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.RefreshToolbarButton;
import de.dorrora.swing.factory.UIFactory;

public class MediaToolBar extends ShowButtonToolBar {

	private static final long serialVersionUID = -1147938319803504044L;

	private JButton Help;
	private JButton Migrate;
	private JButton NewMedia;
	private JButton Print;
	private JButton Properties;
	private JButton Report;
	private JButton buttonSaveView;
	private RefreshToolbarButton Show;
	/**
	 * The icons are field initializers, so they are loaded before the constructor body runs
	 * customInit.
	 */
	private final ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
	private final ImageIcon exportIcon = ImageRegistry.getInstance().getImageIcon("export");
	private final ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");
	private final ImageIcon listIcon = ImageRegistry.getInstance().getImageIcon("refresh");
	private final ImageIcon mediaIcon = ImageRegistry.getInstance().getImageIcon("media");
	/**
	 * The migrate icon is the task image with the migration-center overlay drawn on top.
	 */
	private final ImageIcon migrationIcon = ImageRegistry.getInstance().getOverlayImageIcon("task", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MIGRATION_CENTER });
	private final ImageIcon printIcon = ImageRegistry.getInstance().getImageIcon("print");
	private final ImageIcon reportIcon = ImageRegistry.getInstance().getImageIcon("report");
	private final ImageIcon saveIcon = ImageRegistry.getInstance().getImageIcon("save");

	private JButton export;


	/**
	 * Create the tool bar.
	 */
	public MediaToolBar() {
		// initialize must run first because it adds the buttons; customInit only sets icons on
		// instances the getters have already created, except Migrate, which getMigrate creates
		// here when it was left off the bar.
		initialize();
		customInit();
	}

	private void initialize() {
		this.add(getShow());
		this.add(getProperties());
		this.add(getNewMedia());
		// In the one edition the migrate button is not put on the bar.
		if (!LocalGuiSettings.get().isOneEdition()) {
			this.add(getMigrate());			
		}
		this.add(getReport());
		this.add(UIFactory.createJSeparatorEx());
		this.add(getButtonSaveView());
		this.add(getPrint());
		this.add(getExport());
		this.add(getHelp());
	}

	private void customInit() {
		getShow().setIcon(listIcon);
		getProperties().setIcon(detailIcon);
		getNewMedia().setIcon(mediaIcon);
		getMigrate().setIcon(migrationIcon);
		getHelp().setIcon(helpIcon);
		getPrint().setIcon(printIcon);
		getReport().setIcon(reportIcon);
		getButtonSaveView().setIcon(saveIcon);
		getExport().setIcon(exportIcon);
	}

	/**
	 * With text on, tooltips are cleared because the label already says the same thing; the
	 * exception is Help, whose tooltip shows the help address for the dockable that holds this
	 * bar. With text off, the localized labels move into the tooltips, and some buttons use keys
	 * made for tooltips.
	 */
	@Override
	public void showButtonText(boolean showButtonText) {
		if (showButtonText) {
			getShow().setText(I18n.get("Button.Refresh"));
			getProperties().setText(I18n.get("Label.Properties"));
			getNewMedia().setText(I18n.get("ComponentMedia.Button.Initialization"));
			getMigrate().setText(I18n.get("ComponentMedia.Button.Migrate"));
			getHelp().setText(I18n.get("Button.Help"));
			getPrint().setText(I18n.get("Label.Print"));
			getReport().setText(I18n.get("Button.Report"));
			getButtonSaveView().setText(I18n.get("Button.SaveView"));
			getExport().setText(I18n.get("Button.Export"));

			getShow().setToolTipText(null);
			getProperties().setToolTipText(null);
			getNewMedia().setToolTipText(null);
			getMigrate().setToolTipText(null);
			getExport().setToolTipText(null);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(DockingController.getDockableCenterClass(this)));
			getPrint().setToolTipText(null);
			getReport().setToolTipText(null);
			getButtonSaveView().setToolTipText(null);
		} else {
			getShow().setText(null);
			getProperties().setText(null);
			getNewMedia().setText(null);
			getMigrate().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
			getReport().setText(null);
			getButtonSaveView().setText(null);
			getExport().setText(null);

			getShow().setToolTipText(I18n.get("Tooltip.Show"));
			getProperties().setToolTipText(I18n.get("Label.Properties"));
			if (getNewMedia() != null) {
				getNewMedia().setToolTipText(I18n.get("Column.Init"));
			}
			getMigrate().setToolTipText(I18n.get("ComponentMedia.Tooltip.Migrate"));
			getHelp().setToolTipText(I18n.get("Button.Help"));
			getPrint().setToolTipText(I18n.get("Label.Print"));
			getReport().setToolTipText(I18n.get("ComponentMedia.Tooltip.Report"));
			getButtonSaveView().setToolTipText(I18n.get("Button.SaveView"));
			getExport().setToolTipText(I18n.get("Button.Export"));
		}
	}

	/**
	 * Public, unlike the other getters; it is created with its localized label and mnemonic D, is
	 * drawn without a border and does not take focus when clicked.
	 */
	public JButton getExport() {
		if (export == null) {
			export = UIFactory.createToolbarButton(I18n.get("Button.Export"));
			export.setMnemonic(KeyEvent.VK_D);
			export.setBorderPainted(false);
			export.setRequestFocusEnabled(false);
		}
		return export;
	}

	/**
	 * Created disabled with a literal English label; showButtonText later sets either the
	 * localized text or null.
	 */
	JButton getProperties(){
		if (Properties == null) {
			Properties = UIFactory.createToolbarButton("Properties");
			Properties.setEnabled(false);
			Properties.setDefaultCapable(false);
			Properties.setMnemonic(KeyEvent.VK_P);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
		}
		return Properties;
	}

	JButton getNewMedia() {
		if (NewMedia == null) {
			NewMedia = UIFactory.createToolbarButton("New Media");
			NewMedia.setDefaultCapable(false);
			NewMedia.setMnemonic(KeyEvent.VK_N);
			NewMedia.setBorderPainted(false);
			NewMedia.setRequestFocusEnabled(false);
		}
		return NewMedia;
	}

	JButton getHelp() {
		if (Help == null) {
			Help = UIFactory.createToolbarButton("Help");
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
		}
		return Help;
	}
	JButton getPrint() {
		if (Print == null) {
			Print = UIFactory.createToolbarButton("Print");
			Print.setDefaultCapable(false);
			Print.setMnemonic(KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
		}
		return Print;
	}
	JButton getReport() {
		if (Report == null) {
			Report = UIFactory.createToolbarButton("Report");
			Report.setDefaultCapable(false);
			Report.setMnemonic(KeyEvent.VK_R);
			Report.setBorderPainted(false);
			Report.setRequestFocusEnabled(false);
		}
		return Report;
	}
	/**
	 * The refresh button comes from its own factory method and only gets a mnemonic here.
	 */
	RefreshToolbarButton getShow() {
		if (Show == null) {
			Show = UIFactory.createRefreshToolbarButton("Show");
			Show.setMnemonic(KeyEvent.VK_S);
		}
		return Show;
	}

	/**
	 * Protected, so subclasses can reach the save-view button.
	 */
	protected JButton getButtonSaveView() {
		if (buttonSaveView == null) {
			buttonSaveView = UIFactory.createToolbarButton(I18n.get("Button.SaveView"));
			buttonSaveView.setMnemonic(KeyEvent.VK_V);
			buttonSaveView.setBorderPainted(false);
			buttonSaveView.setRequestFocusEnabled(false);
		}
		return buttonSaveView;
	}

	/**
	 * Created even when initialize left it off the bar, because customInit and showButtonText
	 * configure it without checking the edition.
	 */
	JButton getMigrate() {
		if (Migrate == null) {
			Migrate = UIFactory.createToolbarButton("Migrate");
			Migrate.setMnemonic(KeyEvent.VK_M);
			Migrate.setBorderPainted(false);
			Migrate.setDefaultCapable(false);
			Migrate.setRequestFocusEnabled(false);
		}
		return Migrate;
	}
}

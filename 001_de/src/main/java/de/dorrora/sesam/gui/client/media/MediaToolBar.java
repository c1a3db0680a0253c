/*
 * Command bar for the media view with show, properties, new media, migrate, filter, print, help,
 * report and save view buttons, plus a toggle button. Each button is created lazily by its getter
 * and then reused. The constructor adds buttons in a fixed order and sets their icons.
 * showButtonText switches between labeled buttons and icon-only buttons with localized tooltips.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.ShowButtonCommandBar;
import de.dorrora.swing.JRefreshButton;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JSeparator;

/**
 * Package-private getters let code in this package reach the buttons to wire actions and change
 * their state.
 */
public class MediaToolBar extends ShowButtonCommandBar {

	private static final long serialVersionUID = -1147938319803504044L;
	// Referenzen
	private JRefreshButton Show = null;
	/**
	 * Each button field stays null until its getter first runs; after that, the getter returns the
	 * same instance.
	 */
	private JideButton Properties = null;
	private JideButton NewMedia = null;
	private JideButton Filter = null;
	private JideButton Help = null;
	private JideButton Toggle = null;
	private JideButton Print = null;
	private JideButton Report = null;
	private JideButton buttonSaveView = null;

	// Bilder
	private final ImageIcon listIcon       = SesamIconsFactory.getImageIcon("/images/list.gif");
	/**
	 * Icons are field initializers, so they load before the constructor body runs and are ready
	 * for customInit.
	 */
	private final ImageIcon mediaIcon      = SesamIconsFactory.getImageIcon("/images/media.gif");;
	private final ImageIcon migrationIcon   = SesamIconsFactory.getImageIcon("/images/migrationtask.gif");;
	private final ImageIcon detailIcon     = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private final ImageIcon filterIcon     = SesamIconsFactory.getImageIcon("/images/filter.gif");
	private final ImageIcon helpIcon       = SesamIconsFactory.getImageIcon("/images/help.gif");
	private final ImageIcon toggleIcon     = SesamIconsFactory.getImageIcon("/images/event12.gif");
	private final ImageIcon printIcon      = SesamIconsFactory.getImageIcon("/images/print.gif");
	private final ImageIcon reportIcon     = SesamIconsFactory.getImageIcon("/images/report.gif");
	private final ImageIcon saveIcon       = SesamIconsFactory.getImageIcon("/images/save.gif");

	/**
	 * initialize creates and adds the buttons, then customInit sets their icons through the same
	 * getters.
	 */
	public MediaToolBar() {
		super();
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The order of the add calls fixes the left-to-right order, with a separator before the
		// save view button.
		this.setSize(new java.awt.Dimension(539, 29));
		this.setFloatable(false);
		this.add(getShow());
		this.add(getProperties());
		this.add(getNewMedia());
		this.add(getMigrate());
		this.add(getFilter());
		this.add(getPrint());
		this.add(getHelp());
		this.add(getReport());
		this.add(new JSeparator());
		this.add(getButtonSaveView());
	}

	/**
	 * Sets icons on ten buttons, including Toggle; calling getToggle here also creates that
	 * button.
	 */
	private void customInit() {
		getShow().setIcon(listIcon);
		getProperties().setIcon(detailIcon);
		getNewMedia().setIcon(mediaIcon);
		getMigrate().setIcon(migrationIcon);
		getFilter().setIcon(filterIcon);
		getHelp().setIcon(helpIcon);
		getToggle().setIcon(toggleIcon);
		getPrint().setIcon(printIcon);
		getReport().setIcon(reportIcon);
		getButtonSaveView().setIcon(saveIcon);
	}

	/**
	 * true: each button gets a localized label, and all tooltips are cleared except Help's. false:
	 * labels are cleared, and each button gets a localized tooltip instead.
	 */
	public void showButtonText(boolean showButtonText) {
		if (showButtonText) {
			getShow().setText(LocalStrings.getString("ComponentMedia.Button_Show"));
			getProperties().setText(LocalStrings.getString("ComponentMedia.Button_Properties"));
			getNewMedia().setText(LocalStrings.getString("ComponentMedia.Button_Initialization"));
			getMigrate().setText(LocalStrings.getString("ComponentMedia.Button_Migrate"));
			getFilter().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Filter"));
			getHelp().setText(LocalStrings.getString("ComponentMedia.Button_Help"));
			getToggle().setText("Toggle access mode");
			getPrint().setText(LocalStrings.getString("ComponentMedia.Button_Print"));
			getReport().setText(LocalStrings.getString("ComponentMedia.Button_Report"));
			getButtonSaveView().setText(LocalStrings.getString("ComponentMedia.Button_Save_view"));

			getShow().setToolTipText(null);
			getProperties().setToolTipText(null);
			getNewMedia().setToolTipText(null);
			getMigrate().setToolTipText(null);
			getFilter().setToolTipText(null);
			// Help's tooltip becomes the help tag URL for the dockable center class that holds
			// this toolbar.
			@SuppressWarnings("rawtypes")
			Class clazz = de.dorrora.sesam.gui.client.dockable.DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
			getToggle().setToolTipText(null);
			getPrint().setToolTipText(null);
			getReport().setToolTipText(null);
			getButtonSaveView().setToolTipText(null);

		} else {
			// Setting text to null leaves only the icon set in customInit on each button.
			getShow().setText(null);
			getProperties().setText(null);
			getNewMedia().setText(null);
			getMigrate().setText(null);
			getFilter().setToolTipText(null);
			getHelp().setText(null);
			getToggle().setText(null);
			getPrint().setText(null);
			getReport().setText(null);
			getButtonSaveView().setText(null);

			getShow().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Show"));
			getProperties().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Properties"));
			if(getNewMedia() != null)
				getNewMedia().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Initialization"));
			getMigrate().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Migrate"));
			getFilter().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Filter"));
			getHelp().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Help"));
			// Unlike the other tooltips, this one is fixed English text rather than a LocalStrings
			// entry.
			getToggle().setToolTipText("Toggle fill table mode: [classic|cajo]");
			getPrint().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Print"));
			getReport().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Report"));
			getButtonSaveView().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Save_view"));
		}

	}

	/**
	 * This method initializes Properties
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	JideButton getProperties() {
		// Properties starts disabled; it stays off until other code enables it.
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setText("Properties");
			Properties.setEnabled(false);
			Properties.setDefaultCapable(false);
			Properties.setMnemonic(KeyEvent.VK_P);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Properties;
	}

	/**
	 * This method initializes NewMedia
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	JideButton getNewMedia() {
		// Same lazy pattern as the other getters: built once with the shared SepFont default font,
		// no border painting and no focus on click.
		if (NewMedia == null) {
			NewMedia = new JideButton();
			NewMedia.setText("New Media");
			NewMedia.setDefaultCapable(false);
			NewMedia.setMnemonic(KeyEvent.VK_N);
			NewMedia.setBorderPainted(false);
			NewMedia.setRequestFocusEnabled(false);
			NewMedia.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return NewMedia;
	}

	/**
	 * This method initializes Help
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	JideButton getHelp() {
		// The Help label set here lasts only until showButtonText replaces or clears it.
		if (Help == null) {
			Help = new JideButton();
			Help.setText("Help");
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Help;
	}

	/**
	 * This method initializes Toggle
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	JideButton getToggle() {
		// Toggle is built the same way but is not added in initialize, so it is not part of this
		// bar's layout.
		if (Toggle == null) {
			Toggle = new JideButton();
			Toggle.setText("Toggle");
			Toggle.setDefaultCapable(false);
			Toggle.setMnemonic(KeyEvent.VK_T);
			Toggle.setBorderPainted(false);
			Toggle.setRequestFocusEnabled(false);
			Toggle.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Toggle;
	}

	/**
	 * This method initializes Print
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	JideButton getPrint() {
		// Print gets the same VK_P mnemonic as Properties.
		if (Print == null) {
			Print = new JideButton();
			Print.setText("Print");
			Print.setDefaultCapable(false);
			Print.setMnemonic(KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Print;
	}

	/**
	 * This method initializes Report
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	JideButton getReport() {
		// Report uses VK_R; like the others, its default label is replaced by showButtonText.
		if (Report == null) {
			Report = new JideButton();
			Report.setText("Report");
			Report.setDefaultCapable(false);
			Report.setMnemonic(KeyEvent.VK_R);
			Report.setBorderPainted(false);
			Report.setRequestFocusEnabled(false);
			Report.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Report;
	}


	/**
	 * This method initializes Show
	 *
	 * @return de.dorrora.swing.JRefreshButton
	 */
	JRefreshButton getShow() {
		// Show is a JRefreshButton rather than a JideButton, but it is styled the same way.
		if (Show == null) {
			Show = new JRefreshButton();
			Show.setText("Show");
			Show.setMnemonic(KeyEvent.VK_S);
			Show.setBorderPainted(false);
			Show.setRequestFocusEnabled(false);
			Show.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Show;
	}

	/**
	 * Filter is created hidden, so it takes no space on the bar unless other code makes it
	 * visible.
	 */
	JideButton getFilter() {
		if (Filter == null) {
			Filter = new JideButton();
			Filter.setText("Filter");
			Filter.setMnemonic(KeyEvent.VK_F);
			Filter.setBorderPainted(false);
			Filter.setRequestFocusEnabled(false);
			Filter.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Filter.setVisible(false);
		}
		return Filter;
	}

	/**
	 * Protected, so subclasses can reach the save view button; its default text comes from the
	 * ByStatusPanel save view string.
	 */
	protected JideButton getButtonSaveView() {
		if (buttonSaveView == null) {
			buttonSaveView = new JideButton();
			buttonSaveView.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonSaveView.setMnemonic(KeyEvent.VK_V);
			buttonSaveView.setBorderPainted(false);
			buttonSaveView.setRequestFocusEnabled(false);
			buttonSaveView.setText(LocalStrings.getString("ByStatusPanel.Save_view"));
		}
		return buttonSaveView;
	}

	 /**
	  * Declared beside its getter but follows the same lazy pattern; initialize creates it through
	  * getMigrate.
	  */
	 private JideButton Migrate = null;
	 JideButton getMigrate() {
		 if(Migrate == null) {
			 Migrate = new JideButton();
			 Migrate.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	         Migrate.setMnemonic(77);
	         Migrate.setBorderPainted(false);
	         Migrate.setText("Migrate");
	         Migrate.setDefaultCapable(false);
	         Migrate.setRequestFocusEnabled(false);
		 }
		 return Migrate;
	 }
}

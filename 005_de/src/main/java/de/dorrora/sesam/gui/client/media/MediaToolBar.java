/*
 * Command bar of the media view with buttons for show, properties, new media, migrate, filter,
 * print, help, report and saving the view. Each getter builds its button on the first call and
 * caches it in a field, so later calls return the same instance. The constructor runs initialize,
 * which adds the buttons in bar order, and then customInit, which sets their icons. showButtonText
 * switches between buttons that show labels without tooltips and icon-only buttons with localized
 * tooltips.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ShowButtonCommandBar;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.swing.JRefreshButton;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JSeparator;

public class MediaToolBar extends ShowButtonCommandBar{

	private static final long serialVersionUID = -1147938319803504044L;
	/**
	 * Each button field stays null until its getter builds it, so callers go through the getters
	 * rather than the fields.
	 */
	private JRefreshButton Show = null;
	private JideButton Properties = null;
	private JideButton NewMedia = null;
	private JideButton Filter = null;
	private JideButton Help = null;
	private JideButton Toggle = null;
	private JideButton Print = null;
	private JideButton Report = null;
	private JideButton buttonSaveView = null;

	/**
	 * The icon fields below read their images from this instance, and field initializers run in
	 * textual order, so it has to stay declared above them.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();
	private final ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list"));
	private final ImageIcon mediaIcon = new ImageIcon(imageIcons.getImage("media"));
	private final ImageIcon migrationIcon = new ImageIcon(imageIcons.getImage("migrationtask"));
	private final ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
	private final ImageIcon filterIcon = new ImageIcon(imageIcons.getImage("filter"));
	private final ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
	private final ImageIcon toggleIcon = new ImageIcon(imageIcons.getImage("event12"));
	private final ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
	private final ImageIcon reportIcon = new ImageIcon(imageIcons.getImage("report")); 	
	private final ImageIcon saveIcon = new ImageIcon(imageIcons.getImage("save"));
	/**
	 * Built lazily like the other buttons, despite being declared after the icons.
	 */
	private JideButton Migrate = null;

	/**
	 * This is the default constructor
	 */
	public MediaToolBar() {
		super();
		// initialize goes first so the buttons are created and placed in bar order; customInit
		// only adds icons to those same cached instances.
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 * 
	 */
	@SuppressWarnings("javadoc")
	private void initialize() {
		// Initial size of 539 by 29 pixels, which a parent layout may change; a bar that can't
		// float stays docked in its panel.
		this.setSize(new Dimension(539, 29));
		this.setFloatable(false);
		this.add(getShow());
		this.add(getProperties());
		this.add(getNewMedia());
		this.add(getMigrate());
		this.add(getFilter());
		this.add(getPrint());
		this.add(getHelp());
		this.add(getReport());
		// The separator sets the save-view button apart from the command buttons before it.
		this.add(new JSeparator());
		this.add(getButtonSaveView());
	}

	/**
	 * Change appearance of this component
	 */
	@SuppressWarnings("javadoc")
	private void customInit() {
		// Icons are set through the getters, so a button that isn't built yet is created here with
		// its defaults.
		this.getShow().setIcon(listIcon);
		this.getProperties().setIcon(detailIcon);
		this.getNewMedia().setIcon(mediaIcon);
		this.getMigrate().setIcon(migrationIcon);
		this.getFilter().setIcon(filterIcon);
		this.getHelp().setIcon(helpIcon);
		this.getToggle().setIcon(toggleIcon);
		this.getPrint().setIcon(printIcon);
		this.getReport().setIcon(reportIcon);		
		this.getButtonSaveView().setIcon(saveIcon);
	}
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.ShowButtonCommandBar#showButtonText(boolean)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void showButtonText(final boolean showButtonText) {
		// With text on, labels come from LocalStrings and tooltips are cleared because the label
		// already names the action; Help is the exception and gets a help URL as its tooltip.
		if (showButtonText) {
			this.getShow().setText(LocalStrings.getString("ComponentMedia.Button_Show"));
			this.getProperties().setText(LocalStrings.getString("ComponentMedia.Button_Properties"));
			this.getNewMedia().setText(LocalStrings.getString("ComponentMedia.Button_Initialization"));
			this.getMigrate().setText(LocalStrings.getString("ComponentMedia.Button_Migrate"));
			this.getFilter().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Filter"));
			this.getHelp().setText(LocalStrings.getString("ComponentMedia.Button_Help"));
			this.getToggle().setText("Toggle access mode");
			this.getPrint().setText(LocalStrings.getString("ComponentMedia.Button_Print"));
			this.getReport().setText(LocalStrings.getString("ComponentMedia.Button_Report"));
			this.getButtonSaveView().setText(LocalStrings.getString("ComponentMedia.Button_Save_view"));
			this.getShow().setToolTipText(null);
			this.getProperties().setToolTipText(null);
			this.getNewMedia().setToolTipText(null);
			this.getMigrate().setToolTipText(null);
			this.getFilter().setToolTipText(null);
			// The help URL depends on where the bar sits in the docking layout: DockingController
			// finds the class of the center dockable holding this bar, and ProgramExecuter maps it
			// to a help tag URL, computed anew on each call.
			Class clazz = DockingController.getDockableCenterClass(this);
			this.getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
			this.getToggle().setToolTipText(null);
			this.getPrint().setToolTipText(null);
			this.getReport().setToolTipText(null);
			this.getButtonSaveView().setToolTipText(null);
		} else {
			// With text off, labels are set to null so only the icons show, and each button gets a
			// localized tooltip in place of the label.
			this.getShow().setText(null);
			this.getProperties().setText(null);
			this.getNewMedia().setText(null);
			this.getMigrate().setText(null);
			this.getFilter().setToolTipText(null);
			this.getHelp().setText(null);
			this.getToggle().setText(null);
			this.getPrint().setText(null);
			this.getReport().setText(null);
			this.getButtonSaveView().setText(null);
			this.getShow().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Show"));
			this.getProperties().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Properties"));
			if (getNewMedia()!=null)
				this.getNewMedia().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Initialization"));
			this.getMigrate().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Migrate"));
			this.getFilter().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Filter"));
			this.getHelp().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Help"));
			this.getToggle().setToolTipText("Toggle fill table mode: [classic|cajo]");
			this.getPrint().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Print"));
			this.getReport().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Report"));
			this.getButtonSaveView().setToolTipText(LocalStrings.getString("ComponentMedia.Tooltip_Save_view"));
		}
	}
	

	/**
	 * This method initializes Properties
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	@SuppressWarnings("javadoc")
	JideButton getProperties() {
		// Package-private, so other classes in this package reach the same cached button.
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setText("Properties");
			// Unlike the other buttons, Properties starts disabled and stays so until a caller
			// enables it.
			Properties.setEnabled(false);
			// Not default-capable, so it never becomes the root pane's default button that Enter
			// would press.
			Properties.setDefaultCapable(false);
			// Alt+P triggers the button; the label set here is replaced once showButtonText runs.
			Properties.setMnemonic(KeyEvent.VK_P);
			Properties.setBorderPainted(false);
			// Clicking it does not take keyboard focus, so focus stays on the component that had
			// it, such as the table.
			Properties.setRequestFocusEnabled(false);
			Properties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return Properties;
	}

	/**
	 * This method initializes NewMedia
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	@SuppressWarnings("javadoc")
	JideButton getNewMedia() {
		if (NewMedia == null) {
			NewMedia = new JideButton();
			// Fixed English text used until showButtonText puts in the localized label or clears
			// it.
			NewMedia.setText("New Media");
			NewMedia.setDefaultCapable(false);
			NewMedia.setMnemonic(KeyEvent.VK_N);
			NewMedia.setBorderPainted(false);
			NewMedia.setRequestFocusEnabled(false);
			NewMedia.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return NewMedia;
	}

	/**
	 * This method initializes Help
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	@SuppressWarnings("javadoc")
	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setText("Help");
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return Help;
	}

	/**
	 * This method initializes Toggle
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	@SuppressWarnings("javadoc")
	JideButton getToggle() {
		if (Toggle == null) {
			Toggle = new JideButton();
			// Set up like the others, with Alt+T and an icon from customInit.
			Toggle.setText("Toggle");
			Toggle.setDefaultCapable(false);
			Toggle.setMnemonic(KeyEvent.VK_T);
			Toggle.setBorderPainted(false);
			Toggle.setRequestFocusEnabled(false);
			Toggle.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return Toggle;
	}

	/**
	 * This method initializes Print
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	@SuppressWarnings("javadoc")
	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setText("Print");
			Print.setDefaultCapable(false);
			Print.setMnemonic(KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return Print;
	}

	/**
	 * This method initializes Report
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	@SuppressWarnings("javadoc")
	JideButton getReport() {
		if (Report == null) {
			Report = new JideButton();
			Report.setText("Report");
			Report.setDefaultCapable(false);
			// Alt+R activates the report button.
			Report.setMnemonic(KeyEvent.VK_R);
			Report.setBorderPainted(false);
			Report.setRequestFocusEnabled(false);
			Report.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return Report;
	}

	/**
	 * This method initializes Show
	 * 
	 * @return JRefreshButton
	 */
	@SuppressWarnings("javadoc")
	JRefreshButton getShow() {
		if (Show == null) {
			// A JRefreshButton rather than a JideButton, so this getter's return type differs from
			// the others.
			Show = new JRefreshButton();
			Show.setText("Show");
			Show.setMnemonic(KeyEvent.VK_S);
			Show.setBorderPainted(false);
			Show.setRequestFocusEnabled(false);
			Show.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return Show;
	}

	/**
	 * This method initializes Filter
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	@SuppressWarnings("javadoc")
	JideButton getFilter() {
		if (Filter == null) {
			Filter = new JideButton();
			Filter.setText("Filter");
			Filter.setMnemonic(KeyEvent.VK_F);
			Filter.setBorderPainted(false);
			Filter.setRequestFocusEnabled(false);
			Filter.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			// Filter is created hidden, so although initialize adds it, it takes no room until
			// some caller makes it visible.
			Filter.setVisible(false);
		}
		return Filter;
	}

	/**
	 * Protected rather than package-private, so subclasses in other packages can reach it as well.
	 */
	protected JideButton getButtonSaveView(){
		if (buttonSaveView == null){
			buttonSaveView = new JideButton();
			buttonSaveView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonSaveView.setMnemonic(KeyEvent.VK_V);
			buttonSaveView.setBorderPainted(false);
			buttonSaveView.setRequestFocusEnabled(false);
			// Its first label comes from the ByStatusPanel key; showButtonText later swaps it for
			// the ComponentMedia label or clears it.
			buttonSaveView.setText(LocalStrings.getString("ByStatusPanel.Save_view"));
		}
		return buttonSaveView;
	}
	
	/**
	 * This method initializes Migrate	
	 * 	
	 * @return com.jidesoft.swing.JideButton	
	 */
	@SuppressWarnings("javadoc")
	JideButton getMigrate() {
		if (Migrate == null) {
			Migrate = new JideButton();
			// Same font, flat look and focus settings as the other buttons, with Alt+M as
			// mnemonic.
			Migrate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			Migrate.setMnemonic(KeyEvent.VK_M);
			Migrate.setBorderPainted(false);
			Migrate.setText("Migrate");
			Migrate.setDefaultCapable(false);
			Migrate.setRequestFocusEnabled(false);
		}
		return Migrate;
	}

}

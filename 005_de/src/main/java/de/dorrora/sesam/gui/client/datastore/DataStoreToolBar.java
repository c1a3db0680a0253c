/*
 * Builds the data store module's command bar from eight lazily created buttons, with a separator
 * before Save view. It can switch the buttons between icon-and-text and icon-only display. The
 * constructor first adds the buttons and then gives each its icon. After that it passes
 * Globals.gbOnlyIconViewOnButtons to showButtonText as showButtonLabels. Every getter creates its
 * button on the first call and returns that same instance afterwards, so callers in the package
 * get the button that is on the bar. The English captions set at creation never survive
 * construction, because showButtonText then sets each button's text either to a localized string
 * or to null.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IToolbarController;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.swing.JRefreshButton;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JSeparator;

/**
 * This class provide a toolbar that improve the navigation inside
 * the module
 */
public class DataStoreToolBar extends CommandBar implements
		IToolbarController {

	/** SerialVersionUID */
	private static final long serialVersionUID = 1405127714434603914L;
	/**
	 * Each field stays null until its getter first runs; read them only through the getters so the
	 * button is created and configured.
	 */
	private JRefreshButton Show = null;
	private JideButton Properties = null;
	private JideButton NewDataStore = null;
	private JideButton Filter = null;
	private JideButton Help = null;
	private JideButton Print = null;
	private JideButton buttonSaveView = null;
	private JideButton buttonPurge = null;

	/**
	 * Field initializers run before the constructor body, so every icon is loaded by the time
	 * customInit assigns it.
	 */
	private final ImageIcon listIcon = SesamIconsFactory
			.getImageIcon("/images/list.gif");
	private final ImageIcon dataStoreIcon = SesamIconsFactory
			.getImageIcon("/images/datastore.gif");
	private final ImageIcon detailIcon = SesamIconsFactory
			.getImageIcon("/images/detail.gif");
	private final ImageIcon filterIcon = SesamIconsFactory
			.getImageIcon("/images/filter.gif");
	private final ImageIcon helpIcon = SesamIconsFactory
			.getImageIcon("/images/help.gif");
	@SuppressWarnings("unused")
	private final ImageIcon toggleIcon = SesamIconsFactory
			.getImageIcon("/images/event12.gif");
	private final ImageIcon printIcon = SesamIconsFactory
			.getImageIcon("/images/print.gif");
	private final ImageIcon saveIcon = SesamIconsFactory
			.getImageIcon("/images/save.gif");
	private final ImageIcon purgeIcon = SesamIconsFactory
			.getImageIcon("/images/purge.gif");

	/**
	 * This is the default constructor
	 */
	public DataStoreToolBar() {
		super();
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(new java.awt.Dimension(539, 29));
		// Not floatable, so the bar cannot be dragged out of its container.
		this.setFloatable(false);
		// The add order sets the on-screen order; each getter creates its button here on first
		// use.
		this.add(getShow());
		this.add(getProperties());
		this.add(getNewDataStore());
		this.add(getButtonPurge());
		this.add(getFilter());
		this.add(getPrint());
		this.add(getHelp());
		// Separates Save view from the module's action buttons.
		this.add(new JSeparator());
		this.add(getButtonSaveView());
	}

	/**
	 * This method initialize specific component of the toolbar
	 */
	private void customInit() {
		// The getters return the instances already added in initialize, so each icon lands on the
		// button shown on the bar.
		this.getShow().setIcon(listIcon);
		this.getProperties().setIcon(detailIcon);
		this.getNewDataStore().setIcon(dataStoreIcon);
		this.getFilter().setIcon(filterIcon);
		this.getHelp().setIcon(helpIcon);
		this.getPrint().setIcon(printIcon);
		this.getButtonSaveView().setIcon(saveIcon);
		this.getButtonPurge().setIcon(purgeIcon);
		// Runs last so it overrides the captions hard-coded in the getters.
		showButtonText(Globals.gbOnlyIconViewOnButtons);
	}

	JideButton getProperties() {
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setText("Properties");
			// Starts disabled; nothing in this class enables it.
			Properties.setEnabled(false);
			Properties.setDefaultCapable(false);
			Properties.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return Properties;
	}

	JideButton getNewDataStore() {
		if (NewDataStore == null) {
			NewDataStore = new JideButton();
			NewDataStore.setText("New Data Store");
			NewDataStore.setDefaultCapable(false);
			NewDataStore.setMnemonic(java.awt.event.KeyEvent.VK_N);
			NewDataStore.setBorderPainted(false);
			NewDataStore.setRequestFocusEnabled(false);
			NewDataStore.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return NewDataStore;
	}

	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setText("Help");
			Help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return Help;
	}

	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setText("Print");
			Print.setDefaultCapable(false);
			Print.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return Print;
	}

	JRefreshButton getShow() {
		if (Show == null) {
			Show = new JRefreshButton();
			Show.setText("Show");
			Show.setMnemonic(java.awt.event.KeyEvent.VK_S);
			Show.setBorderPainted(false);
			Show.setRequestFocusEnabled(false);
			Show.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return Show;
	}

	/**
	 * Public, unlike the package-private getters, so code outside the package can reach this
	 * button.
	 */
	public JideButton getFilter() {
		if (Filter == null) {
			Filter = new JideButton();
			Filter.setText("Filter");
			Filter.setMnemonic(java.awt.event.KeyEvent.VK_F);
			Filter.setBorderPainted(false);
			Filter.setRequestFocusEnabled(false);
			Filter.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			// Created hidden; it is still added to the bar and receives text and tooltip from
			// showButtonText, but it is not shown until something makes it visible.
			Filter.setVisible(false);
		}
		return Filter;
	}

	/**
	 * Its first caption comes from the ByStatusPanel key, and showButtonText replaces it with the
	 * ComponentMedia key or null.
	 */
	protected JideButton getButtonSaveView() {
		if (buttonSaveView == null) {
			buttonSaveView = new JideButton();
			buttonSaveView.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonSaveView.setMnemonic(java.awt.event.KeyEvent.VK_V);
			buttonSaveView.setBorderPainted(false);
			buttonSaveView.setRequestFocusEnabled(false);
			buttonSaveView.setText(LocalStrings
					.getString("ByStatusPanel.Save_view")); //$NON-NLS-1$
		}
		return buttonSaveView;
	}

	protected JideButton getButtonPurge() {
		if (buttonPurge == null) {
			buttonPurge = new JideButton();
			buttonPurge.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonPurge.setMnemonic(java.awt.event.KeyEvent.VK_V);
			buttonPurge.setBorderPainted(false);
			buttonPurge.setRequestFocusEnabled(false);
			buttonPurge.setText(LocalStrings
					.getString("ComponentMedia.Button_Purge")); //$NON-NLS-1$
		}
		return buttonPurge;
	}

	// Switch the buttons between icon only and icon with text
	@Override
	public void showButtonText(boolean showButtonLabels) {
		// If labels on the buttons are requested,
		// set the texts and show the help URL as tool tip of the help button
		if (showButtonLabels) {
			// Texts come from LocalStrings on every call, so switching back to labels picks up the
			// current strings.
			getShow().setText(
					LocalStrings.getString("ComponentMedia.Button_Show"));
			getProperties().setText(
					LocalStrings.getString("ComponentMedia.Button_Properties"));
			getNewDataStore().setText(
					LocalStrings
							.getString("ComponentDataStore.Label_New_data_store"));
			getButtonPurge().setText(LocalStrings
					.getString("ComponentMedia.Button_Purge"));
			getHelp().setText(
					LocalStrings.getString("ComponentMedia.Button_Help"));
			getPrint().setText(
					LocalStrings.getString("ComponentMedia.Button_Print"));
			getButtonSaveView().setText(
					LocalStrings.getString("ComponentMedia.Button_Save_view"));
			getFilter().setText(
					LocalStrings.getString("ComponentMedia.Button_Filter"));

			// Only the help tooltip is set in this branch; the other buttons keep any tooltips
			// left by an earlier icon-only call. The help URL is looked up for the class that
			// DockingController.getDockableCenterClass returns for this toolbar.
			Class<?> clazz = DockingController.getDockableCenterClass(this);
			this.getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));

		}
		// If only icons on the buttons are requested,
		// remove the texts and show them as tool tips instead
		else {
			// A null text leaves each button with only its icon.
			getShow().setText(null);
			getProperties().setText(null);
			getNewDataStore().setText(null);
			getButtonPurge().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
			getButtonSaveView().setText(null);
			getFilter().setText(null);

			getShow().setToolTipText(
					LocalStrings.getString("ComponentMedia.Button_Show"));
			getProperties().setToolTipText(
					LocalStrings.getString("ComponentMedia.Button_Properties"));
			getNewDataStore()
					.setToolTipText(
							LocalStrings
									.getString("ComponentDataStore.Label_New_data_store"));
			getButtonPurge().setToolTipText(
					LocalStrings.getString("ComponentMedia.Button_Purge"));
			// The help button's tooltip becomes its label here, replacing any help URL set by an
			// earlier labelled call.
			getHelp().setToolTipText(
					LocalStrings.getString("ComponentMedia.Button_Help"));
			getPrint().setToolTipText(
					LocalStrings.getString("ComponentMedia.Button_Print"));
			getButtonSaveView().setToolTipText(
					LocalStrings.getString("ComponentMedia.Button_Save_view"));
			getFilter().setToolTipText(
					LocalStrings.getString("ComponentMedia.Button_Filter"));
		}
	}
}

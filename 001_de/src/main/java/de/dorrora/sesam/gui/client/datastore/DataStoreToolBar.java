/*
 * Builds the non-floating button bar for the data store view and switches its buttons between a
 * labelled and an icon-only look. Each button is created lazily by its getter and kept in a field,
 * so initialize, customInit and showButtonText all work on the same instances. The constructor
 * first adds the buttons to the bar, then sets their icons and applies the label mode chosen by
 * the global icon-only flag. Callers reach the buttons through the package-visible or protected
 * getters to attach their own actions.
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
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JSeparator;

/**
 * DataStore Toolbar.
 * 
 */
public class DataStoreToolBar extends CommandBar implements IToolbarController {

	private static final long serialVersionUID = 1405127714434603914L;
	/**
	 * Each button field stays null until its getter first runs; every later call returns the same
	 * instance.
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
	 * Create a new data store toolbar.
	 */
	public DataStoreToolBar() {
		// initialize must run first because it places the buttons; customInit then sets icons and
		// replaces the fixed English texts through showButtonText.
		initialize();
		customInit();
	}

	/**
	 * This method initializes Toolbar
	 */
	private void initialize() {
		setSize(new Dimension(539, 29));
		setFloatable(false);
		// The buttons appear in this order, and the save-view button sits after a separator at the
		// end.
		add(getShow());
		add(getProperties());
		add(getNewDataStore());
		add(getButtonPurge());
		add(getFilter());
		add(getPrint());
		add(getHelp());

	    add(new JSeparator());
	    add(getButtonSaveView());

	}

	/**
	 * Custom initialization
	 */
	private void customInit() {

		// The icon fields are declared further down, but instance field initializers run before
		// the constructor body, so they already hold what SesamIconsFactory returned.
		getShow().setIcon(listIcon);
		getProperties().setIcon(detailIcon);
		getNewDataStore().setIcon(dataStoreIcon);
		getFilter().setIcon(filterIcon);
		getHelp().setIcon(helpIcon);
		getPrint().setIcon(printIcon);
		getButtonSaveView().setIcon(saveIcon);
		getButtonPurge().setIcon(purgeIcon);

		// Label mode is the negation of the global icon-only flag; when that flag is set, the
		// texts are cleared and move into tooltips instead.
		showButtonText(!Globals.gbOnlyIconViewOnButtons
				);

	}

	/**
	 * This method initializes Properties
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	JideButton getProperties() {
		if (Properties == null) {
			Properties = new JideButton();
			// customInit overwrites this text through showButtonText, with a localized string or
			// with null.
			Properties.setText("Properties");
			// Properties starts disabled, and nothing in this class enables it, so that is left to
			// code holding the button through this getter.
			Properties.setEnabled(false);
			Properties.setDefaultCapable(false);
			Properties.setMnemonic(KeyEvent.VK_P);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Properties;
	}

	JideButton getNewDataStore() {
		if (NewDataStore == null) {
			NewDataStore = new JideButton();
			NewDataStore.setText("New Data Store");
			NewDataStore.setDefaultCapable(false);
			NewDataStore.setMnemonic(KeyEvent.VK_N);
			NewDataStore.setBorderPainted(false);
			NewDataStore.setRequestFocusEnabled(false);
			NewDataStore.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return NewDataStore;
	}

	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setText("Help");
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));

		}
		return Help;
	}

	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setText("Print");
			Print.setDefaultCapable(false);
			Print.setMnemonic(KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return Print;
	}

	JRefreshButton getShow() {
		if (Show == null) {
			Show = new JRefreshButton();
			Show.setText("Show");
			Show.setMnemonic(KeyEvent.VK_S);
			Show.setBorderPainted(false);
			Show.setRequestFocusEnabled(false);
			Show.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return Show;
	}

	/**
	 * This method initializes Filter
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getFilter() {
		if (Filter == null) {
			Filter = new JideButton();
			Filter.setText("Filter");
			Filter.setMnemonic(KeyEvent.VK_F);
			Filter.setBorderPainted(false);
			Filter.setRequestFocusEnabled(false);
			Filter.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			// Filter is added to the bar but hidden; showButtonText still gives it text or a
			// tooltip, so it is ready if another class makes it visible.
			Filter.setVisible(false);
		}
		return Filter;
	}

	protected JideButton getButtonSaveView() {
		if (buttonSaveView == null) {
			buttonSaveView = new JideButton();
			buttonSaveView.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			buttonSaveView.setMnemonic(KeyEvent.VK_V);
			buttonSaveView.setBorderPainted(false);
			buttonSaveView.setRequestFocusEnabled(false);
			// In label mode showButtonText replaces this text with the one stored under a
			// different key, "ComponentMedia.Button_Save_view".
			buttonSaveView.setText(LocalStrings.getString("ByStatusPanel.Save_view")); //$NON-NLS-1$
		}
		return buttonSaveView;
	}

	protected JideButton getButtonPurge() {
		if (buttonPurge == null) {
			buttonPurge = new JideButton();
			buttonPurge.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			buttonPurge.setMnemonic(KeyEvent.VK_V);
			buttonPurge.setBorderPainted(false);
			buttonPurge.setRequestFocusEnabled(false);
			buttonPurge.setText(LocalStrings.getString("ComponentMedia.Button_Purge")); //$NON-NLS-1$
		}
		return buttonPurge;
	}

	// Icons for the toolbar buttons
	private final ImageIcon listIcon = SesamIconsFactory.getImageIcon("/images/list.gif");
	private final ImageIcon dataStoreIcon = SesamIconsFactory.getImageIcon("/images/datastore.gif");
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private final ImageIcon filterIcon = SesamIconsFactory.getImageIcon("/images/filter.gif");
	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
	private final ImageIcon toggleIcon = SesamIconsFactory.getImageIcon("/images/event12.gif");
	private final ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
	private final ImageIcon saveIcon = SesamIconsFactory.getImageIcon("/images/save.gif");
	private final ImageIcon purgeIcon = SesamIconsFactory.getImageIcon("/images/purge.gif");

	/**
	 * Takes each of the eight buttons one of two ways. With labels, each gets its localized text,
	 * and only Help gets a new tooltip: the help URL for the docked center class. Without labels,
	 * each text is null and the same localized string becomes its tooltip. Tooltips set in
	 * icon-only mode are not cleared by a later call with true, so they stay on the buttons.
	 */
	@Override
	public void showButtonText(boolean showButtonLabels) {
		if (showButtonLabels) {
			getShow().setText(
					LocalStrings.getString("ComponentMedia.Button_Show"));
			getProperties().setText(
					LocalStrings.getString("ComponentMedia.Button_Properties"));
			getNewDataStore().setText(LocalStrings
					.getString("ComponentDataStore.Label_New_data_store")); //$NON-NLS-1$
			getButtonPurge().setText(LocalStrings
					.getString("ComponentMedia.Button_Purge")); //$NON-NLS-1$
			getHelp().setText(
					LocalStrings.getString("ComponentMedia.Button_Help"));
			getPrint().setText(
					LocalStrings.getString("ComponentMedia.Button_Print"));
			getButtonSaveView().setText(LocalStrings
					.getString("ComponentMedia.Button_Save_view")); //$NON-NLS-1$
			getFilter().setText(LocalStrings.getString("ComponentMedia.Button_Filter")); //$NON-NLS-1$

			// The docking controller supplies the class of the center dockable for this toolbar,
			// and ProgramExecuter turns that class into the help URL shown as Help's tooltip.
			Class<?> clazz = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));

		} else {
			// A null text leaves only the icon set in customInit visible.
			getShow().setText(null);
			getProperties().setText(null);
			getNewDataStore().setText(null);
			getButtonPurge().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
			getButtonSaveView().setText(null);
			getFilter().setText(null);

			// The tooltips reuse the same keys as the label branch, so both modes show the same
			// wording.
			getShow().setToolTipText(
					LocalStrings.getString("ComponentMedia.Button_Show"));
			getProperties().setToolTipText(
					LocalStrings.getString("ComponentMedia.Button_Properties"));
			getNewDataStore().setToolTipText(LocalStrings
					.getString("ComponentDataStore.Label_New_data_store")); //$NON-NLS-1$
			getButtonPurge().setToolTipText(LocalStrings
					.getString("ComponentMedia.Button_Purge")); //$NON-NLS-1$
			getHelp().setToolTipText(
					LocalStrings.getString("ComponentMedia.Button_Help"));
			getPrint().setToolTipText(
					LocalStrings.getString("ComponentMedia.Button_Print"));
			getButtonSaveView().setToolTipText(LocalStrings
					.getString("ComponentMedia.Button_Save_view")); //$NON-NLS-1$
			getFilter().setToolTipText(LocalStrings
					.getString("ComponentMedia.Button_Filter")); //$NON-NLS-1$

		}

	}
}

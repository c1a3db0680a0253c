/*
 * Builds a command bar with seven buttons: refresh, properties, new location, new client, save
 * task, print and help. Each button is created on first access through its getter, and that one
 * instance is then shared by every later call. On construction the buttons are added in a fixed
 * order and then given icons. showButtonText switches each label between the button text and its
 * tooltip. The show*Buttons methods change which of four buttons are visible for each kind of
 * context, and setButtons enables or disables all seven at once.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Font;

import javax.swing.ImageIcon;

public class ComponentLocationToolBar extends ShowButtonCommandBar {

	private static final long serialVersionUID = 7342013519973845037L;

	/**
	 * Each button field stays null until its getter first runs, so code reads the buttons through
	 * the getters to get the configured instance.
	 */
	private JideButton Refresh = null;
	private JideButton Properties = null;
	private JideButton newLocation = null;
	private JideButton NewClient = null;
	private JideButton SaveTask = null;
	private JideButton Print = null;
	private JideButton Help = null;

	/**
	 * initialize creates the buttons through their getters and adds them. customInit then sets
	 * icons on those same instances.
	 */
	public ComponentLocationToolBar(String key) {
		super(key);
		initialize();
		customInit();
	}

	/**
	 * Each icon is loaded by its resource path and set on the instance that initialize has already
	 * added to the bar.
	 */
	private void customInit() {
		ImageIcon refreshIcon = SesamIconsFactory.getImageIcon("/images/list.gif");
		ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
		ImageIcon locationIcon = SesamIconsFactory.getImageIcon("/images/location.gif");
		ImageIcon clientIcon = SesamIconsFactory.getImageIcon("/images/client.gif");
		ImageIcon saveTaskIcon = SesamIconsFactory.getImageIcon("/images/task.gif");
		ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
		ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/new/help.gif");
		getRefresh().setIcon(refreshIcon);
		getProperties().setIcon(detailIcon);
		getNewLocation().setIcon(locationIcon);
		getNewClient().setIcon(clientIcon);
		getSaveTask().setIcon(saveTaskIcon);
		getPrint().setIcon(printIcon);
		getHelp().setIcon(helpIcon);
	}

	/**
	 * The order of these add calls is the order of the buttons within the bar.
	 */
	private void initialize() {
		add(getRefresh());
		add(getProperties());
		add(getNewLocation());
		add(getNewClient());
		add(getSaveTask());
		add(getPrint());
		add(getHelp());
	}

	/**
	 * On the first call this builds the button with the default font, no painted border and text
	 * looked up by key. Later calls return the same object. The other getters follow the same
	 * pattern.
	 */
	JideButton getRefresh() {
		if (Refresh == null) {
			Refresh = new JideButton();
			Refresh.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The tooltip starts empty. showButtonText later replaces it with null or with the
			// label.
			Refresh.setToolTipText("");
			Refresh.setMnemonic(java.awt.event.KeyEvent.VK_E);
			Refresh.setBorderPainted(false);
			Refresh.setRequestFocusEnabled(false);
			Refresh.setText(I18n.get("Button.Refresh"));
		}
		return Refresh;
	}

	JideButton getProperties() {
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Properties.setToolTipText("");
			Properties.setMnemonic(java.awt.event.KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setText(I18n.get("Label.Properties"));
		}
		return Properties;
	}

	JideButton getNewLocation() {
		if (newLocation == null) {
			newLocation = new JideButton();
			newLocation.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			newLocation.setMnemonic(java.awt.event.KeyEvent.VK_G);
			newLocation.setBorderPainted(false);
			newLocation.setRequestFocusEnabled(false);
			newLocation.setText(I18n.get("ComponentLocation.Button.NewLocation"));
		}
		return newLocation;
	}

	JideButton getNewClient() {
		if (NewClient == null) {
			NewClient = new JideButton();
			NewClient.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			NewClient.setMnemonic(java.awt.event.KeyEvent.VK_R);
			NewClient.setBorderPainted(false);
			NewClient.setRequestFocusEnabled(false);
			NewClient.setText(I18n.get("ComponentLocation.Button.NewClient"));
		}
		return NewClient;
	}

	JideButton getSaveTask() {
		if (SaveTask == null) {
			SaveTask = new JideButton();
			SaveTask.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			SaveTask.setMnemonic(java.awt.event.KeyEvent.VK_A);
			SaveTask.setBorderPainted(false);
			SaveTask.setText(I18n.get("TaskDialog.Dialog.NewTask"));
			// SaveTask starts hidden, and none of the show*Buttons methods in this class change
			// its visibility.
			SaveTask.setVisible(false);
		}
		return SaveTask;
	}

	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Print.setMnemonic(java.awt.event.KeyEvent.VK_D);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setText(I18n.get("Label.Print"));
		}
		return Print;
	}

	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setText(I18n.get("Button.Help"));
		}
		return Help;
	}

	/**
	 * When true, labels are shown as button text and tooltips are cleared, except Help. When
	 * false, labels move into tooltips and the text is set to null, so only icons remain. For new
	 * location, new client and save task, the text set here comes from Tooltip keys rather than
	 * the keys used at creation.
	 */
	@Override
	public void showButtonText(boolean showButtonText) {
		if (showButtonText) {
			getProperties().setText(I18n.get("Label.Properties"));
			getNewLocation().setText(I18n.get("ComponentLocation.Tooltip.NewLocation"));
			getNewClient().setText(I18n.get("ComponentLocation.Tooltip.NewClient"));
			getSaveTask().setText(I18n.get("ComponentLocation.Tooltip.NewTask"));
			getPrint().setText(I18n.get("Label.Print"));
			getHelp().setText(I18n.get("Button.Help"));
			getRefresh().setText(I18n.get("Button.Refresh"));

			getRefresh().setToolTipText(null);
			getProperties().setToolTipText(null);
			getNewLocation().setToolTipText(null);
			getNewClient().setToolTipText(null);
			getSaveTask().setToolTipText(null);
			getPrint().setToolTipText(null);
			// The Help tooltip comes from the dockable center class this bar belongs to, so its
			// value depends on where the bar is docked.
			Class clazz = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
		} else {
			getProperties().setToolTipText(I18n.get("Label.Properties"));
			getNewLocation().setToolTipText(I18n.get("ComponentLocation.Tooltip.NewLocation"));
			getNewClient().setToolTipText(I18n.get("ComponentLocation.Tooltip.NewClient"));
			getSaveTask().setToolTipText(I18n.get("ComponentLocation.Tooltip.NewTask"));
			getPrint().setToolTipText(I18n.get("Label.Print"));
			getHelp().setToolTipText(I18n.get("Button.Help"));
			getRefresh().setToolTipText(I18n.get("Button.Refresh"));

			getRefresh().setText(null);
			getProperties().setText(null);
			getNewLocation().setText(null);
			getNewClient().setText(null);
			getSaveTask().setText(null);
			getPrint().setText(null);
			getHelp().setText(null);
		}
	}

	/**
	 * Changes only the enabled state, including that of the hidden SaveTask. Visibility is left as
	 * it is.
	 */
	public void setButtons(boolean b) {
		getRefresh().setEnabled(b);
		getProperties().setEnabled(b);
		getNewLocation().setEnabled(b);
		getNewClient().setEnabled(b);
		getSaveTask().setEnabled(b);
		getHelp().setEnabled(b);
		getPrint().setEnabled(b);
	}

	public void showRootButtons() {
		// Refresh is shown in both branches, and new location is shown only in no-master mode.
		if(ServerConnectionManager.isNoMasterMode()){
			getNewLocation().setVisible(true);
			getRefresh().setVisible(true);
		} else {
			getRefresh().setVisible(true);
			getNewLocation().setVisible(false);
		}
		getProperties().setVisible(false);
		getNewClient().setVisible(false);
	}

	/**
	 * Each show*Buttons method sets only refresh, new location, properties and new client. Print,
	 * help and save task keep whatever visibility they already had.
	 */
	public void showServerButtons() {
		getRefresh().setVisible(true);
		getNewLocation().setVisible(true);
		getProperties().setVisible(true);
		getNewClient().setVisible(false);
	}

	public void showLocationButtons() {
		getRefresh().setVisible(true);
		getProperties().setVisible(true);
		getNewLocation().setVisible(true);
		getNewClient().setVisible(true);
	}

	public void showClientButtons() {
		getRefresh().setVisible(true);
		getProperties().setVisible(true);
		getNewLocation().setVisible(false);
		getNewClient().setVisible(true);
	}

	/**
	 * Sets the same visibility as showDriveButtons.
	 */
	public void showLoaderButtons() {
		getRefresh().setVisible(true);
		getNewLocation().setVisible(false);
		getProperties().setVisible(true);
		getNewClient().setVisible(false);
	}

	public void showDriveButtons() {
		getRefresh().setVisible(true);
		getNewLocation().setVisible(false);
		getProperties().setVisible(true);
		getNewClient().setVisible(false);
	}
}

/*
 * Builds a toolbar of six buttons, gives each an icon and a localized label, and lets callers
 * switch between text labels and icon-only tooltips. It also shows or hides buttons in one of
 * several fixed combinations. The constructor adds the buttons, then assigns their icons. Each
 * getter creates and configures its button on first call, so every step works on the same
 * instances. The show...Buttons methods only toggle the properties, new media pool and new media
 * buttons. The new event button starts hidden and nothing here shows it.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.common.text.I18n;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class ScheduleMediaDatesToolBar extends ShowButtonCommandBar {
	private static final long serialVersionUID = -2214962446636832697L;
	/**
	 * Each button field stays null until its getter first runs, so other code should go through
	 * the getters rather than read the fields directly.
	 */
	JideButton properties = null;
	JideButton newMediapool = null;
	JideButton newEvent = null;
	JideButton newMedia = null;
	JideButton print = null;
	JideButton help = null;

	// ------------------------------------------------------------------------------------------------------
	// public: Constructor
	// ------------------------------------------------------------------------------------------------------
	
	public ScheduleMediaDatesToolBar() {
		// Because the getters create buttons lazily, initialize creates and adds all six, and
		// customInit then reaches those same instances to set their icons.
		initialize();
		customInit();
	}
	
	// ------------------------------------------------------------------------------------------------------
	// private
	// ------------------------------------------------------------------------------------------------------

	private void customInit() {
		ImageIcon mediaPoolIcon = SesamIconsFactory.getImageIcon("/images/mediapool.gif");
		ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
		ImageIcon mediaEventIcon = SesamIconsFactory.getImageIcon("/images/mediaevent.gif");
		ImageIcon newMediaIcon = SesamIconsFactory.getImageIcon("/images/media.gif");
		ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
		ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/new/help.gif");

		getProperties().setIcon(detailIcon);
		getNewMediapool().setIcon(mediaPoolIcon);
		getNewEvent().setIcon(mediaEventIcon);
		getNewMedia().setIcon(newMediaIcon);
		getPrint().setIcon(printIcon);
		getHelp().setIcon(helpIcon);
	}

	private void initialize() {
		add(getProperties());
		add(getNewMediapool());
		add(getNewEvent());
		add(getNewMedia());
		add(getPrint());
		add(getHelp());
	}

    // ------------------------------------------------------------------------------------------------------
    // Data
    // ------------------------------------------------------------------------------------------------------

	public JideButton getProperties() {
		// Only the first call builds and configures the button; later calls return the cached
		// instance, so changes made elsewhere are not overwritten.
		if (properties == null) {
			properties = new JideButton();
			properties.setDefaultCapable(false);
			properties.setActionCommand("Properties");
			properties.setMnemonic(KeyEvent.VK_P);
			properties.setBorderPainted(false);
			properties.setRequestFocusEnabled(false);
			properties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			properties.setBounds(2, 2, 115, 25);
			properties.setText(I18n.get("Label.Properties"));
		}
		return properties;
	}

	public JideButton getNewMediapool() {
		if (newMediapool == null) {
			newMediapool = new JideButton();
			newMediapool.setDefaultCapable(false);
			newMediapool.setBorderPainted(false);
			newMediapool.setRequestFocusEnabled(false);
			newMediapool.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			newMediapool.setText(I18n.get("ScheduleMediaDates.Button.NewMediaPool"));
		}
		return newMediapool;
	}

	public JideButton getNewEvent() {
		if (newEvent == null) {
			newEvent = new JideButton();
			newEvent.setDefaultCapable(false);
			newEvent.setBorderPainted(false);
			newEvent.setRequestFocusEnabled(false);
			newEvent.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			// This button is created hidden, and no method in this class ever sets it visible
			// again.
			newEvent.setVisible(false);
			newEvent.setText(I18n.get("ScheduleMediaDates.Button.NewMediaEvent"));
		}
		return newEvent;
	}

	public JideButton getNewMedia() {
		if (newMedia == null) {
			newMedia = new JideButton();
			newMedia.setDefaultCapable(false);
			newMedia.setBorderPainted(false);
			newMedia.setRequestFocusEnabled(false);
			newMedia.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			newMedia.setText(I18n.get("ScheduleMediaDates.Button.NewMedia"));
		}
		return newMedia;
	}

	public JideButton getPrint() {
		if (print == null) {
			print = new JideButton();
			print.setActionCommand("Print");
			print.setMnemonic(KeyEvent.VK_P);
			print.setBorderPainted(false);
			print.setRequestFocusEnabled(false);
			print.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			print.setText(I18n.get("Label.Print"));
		}
		return print;
	}

	public JideButton getHelp() {
		if (help == null) {
			help = new JideButton();
			help.setDefaultCapable(false);
			help.setActionCommand("Help");
			help.setMnemonic(KeyEvent.VK_H);
			help.setBorderPainted(false);
			help.setRequestFocusEnabled(false);
			help.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			help.setText(I18n.get("Button.Help"));
		}
		return help;
	}

	@Override
	public void showButtonText(boolean showButtonText){
		// In text mode, the new media pool, new event and new media buttons take their labels from
		// the Tooltip keys rather than the Button keys their getters used. All tooltips are
		// cleared except help's.
		if(showButtonText==true){
			getProperties().setText(I18n.get("Label.Properties"));
			getNewMediapool().setText(I18n.get("ScheduleMediaDates.Tooltip.NewMediaPool"));
			getNewEvent().setText(I18n.get("ScheduleMediaDates.Tooltip.NewMediaEvent"));
			getNewMedia().setText(I18n.get("ScheduleMediaDates.Tooltip.NewMedia"));
			getPrint().setText(I18n.get("Label.Print"));
			getHelp().setText(I18n.get("Button.Help"));
			getProperties().setToolTipText(null);
			getNewMediapool().setToolTipText(null);
			getNewEvent().setToolTipText(null);
			getNewMedia().setToolTipText(null);
			getPrint().setToolTipText(null);
			// The help tooltip becomes a help URL built from the class that DockingController
			// reports for the dockable containing this toolbar, so it depends on where the toolbar
			// is docked.
			Class clazz = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
		}else{
			// In icon-only mode, each label moves into the tooltip and the text is set to null, so
			// a button without text can still be identified by hovering.
			getProperties().setToolTipText(I18n.get("Label.Properties"));
			getNewMediapool().setToolTipText(I18n.get("ScheduleMediaDates.Tooltip.NewMediaPool"));
			getNewEvent().setToolTipText(I18n.get("ScheduleMediaDates.Tooltip.NewMediaEvent"));
			getNewMedia().setToolTipText(I18n.get("ScheduleMediaDates.Tooltip.NewMedia"));
			getPrint().setToolTipText(I18n.get("Label.Print"));
			getHelp().setToolTipText(I18n.get("Button.Help"));
			
			getProperties().setText(null);
			getNewMediapool().setText(null);
			getNewEvent().setText(null);
			getNewMedia().setText(null);
			getPrint().setText(null);
			getHelp().setText(null);
		}
	}

	public void showRootButtons() {
		// At the root, the new media pool button appears only in no-master mode. Properties and
		// new media are always hidden here, leaving at most one of the three visible.
		if(ServerConnectionManager.isNoMasterMode()){
			getNewMediapool().setVisible(true);
		} else
			getNewMediapool().setVisible(false);
		getProperties().setVisible(false);
		getNewMedia().setVisible(false);
	}
	
	/**
	 * Same result as showMediapoolDSButtons: pool and properties shown, new media hidden.
	 */
	public void showServerButtons() {
		getNewMediapool().setVisible(true);
		getProperties().setVisible(true);
		getNewMedia().setVisible(false);
	}

	/**
	 * The only combination that shows all three toggled buttons at once.
	 */
	public void showMediapoolButtons() {
		getNewMediapool().setVisible(true);
		getProperties().setVisible(true);
		getNewMedia().setVisible(true);
	}

	public void showMediapoolDSButtons() {
		getNewMediapool().setVisible(true);
		getProperties().setVisible(true);
		getNewMedia().setVisible(false);
	}
	
	/**
	 * Only properties stays visible. Of the three toggled buttons, this is the smallest set among
	 * the non-root combinations.
	 */
	public void showMediaDSButtons() {
		getNewMediapool().setVisible(false);
		getProperties().setVisible(true);
		getNewMedia().setVisible(false);
	}
	
	/**
	 * Hides the new media pool button but keeps properties and new media visible.
	 */
	public void showMediaButtons() {
		getNewMediapool().setVisible(false);
		getProperties().setVisible(true);
		getNewMedia().setVisible(true);
	}
}

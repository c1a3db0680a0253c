/*
 * Builds a JIDE command bar with six buttons: properties, new media pool, new event, new medium,
 * print and help. Each getter creates its button on the first call and returns the same instance
 * afterwards. initialize adds the buttons in that order, and customInit then sets icons on the
 * buttons already created; callers reach the buttons through the public getters to attach their
 * actions. The show methods set which of the properties, new media pool and new medium buttons are
 * visible, and switchToIconView moves the labels into tooltips.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import java.awt.Font;

import javax.swing.ImageIcon;

public class ScheduleMediaDatesToolBar extends CommandBar {

	private static final long serialVersionUID = -2214962446636832697L;
	/**
	 * Package-private and null until the matching getter first runs, so other code should go
	 * through the getters.
	 */
	JideButton properties = null;
	JideButton newMediapool = null;
	JideButton newEvent = null;
	JideButton newMedia = null;
	JideButton print = null;
	JideButton help = null;

	/**
	 * This is the default constructor
	 */
	public ScheduleMediaDatesToolBar() {
		super();
		// initialize must run first: it creates the buttons through the getters, and customInit
		// only sets icons on them.
		initialize();
		customInit();
	}
	
	  
    private void customInit() {
        ImageIcons imageIcons = ImageIcons.getInstance();
        // Each icon wraps an image looked up by key in the shared ImageIcons instance.
        ImageIcon mediaPoolIcon = new ImageIcon(imageIcons.getImage("mediapool"));
        ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
        ImageIcon mediaEventIcon = new ImageIcon(imageIcons.getImage("mediaevent"));
        ImageIcon newMediaIcon = new ImageIcon(imageIcons.getImage("media"));
        ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
        ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
        // These getters return the instances initialize already added, so the icons appear on the
        // buttons that are in the bar.
        getProperties().setIcon(detailIcon);
        getNewMediapool().setIcon(mediaPoolIcon);
        getNewEvent().setIcon(mediaEventIcon);
        getNewMedia().setIcon(newMediaIcon);
        getPrint().setIcon(printIcon);
        getHelp().setIcon(helpIcon);
    }

    /**
	 * This method initializes this
	 */
	private void initialize() {
		// The order of these add calls is the order of the buttons in the bar.
		this.add(getProperties());
		this.add(getNewMediapool());
		this.add(getNewEvent());
		this.add(getNewMedia());
		this.add(getPrint());
		this.add(getHelp());
	}

	/**
	 * This method initializes properties
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getProperties() {
		if (properties == null) {
			properties = new JideButton();
			properties.setDefaultCapable(false);
			// The action command lets a shared listener tell this button apart; new media pool,
			// new event and new medium set none, so Swing falls back to their text as the command.
			properties.setActionCommand("Properties");
			properties.setMnemonic(java.awt.event.KeyEvent.VK_P);
			properties.setBorderPainted(false);
			properties.setRequestFocusEnabled(false);
			properties.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
			properties.setBounds(2, 2, 115, 25);
			properties
					.setText(LocalStrings
							.getString("ScheduleMediaDates.Button_Properties"));
		}
		return properties;
	}

	/**
	 * This method initializes newMediapool
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getNewMediapool() {
		if (newMediapool == null) {
			newMediapool = new JideButton();
			newMediapool.setDefaultCapable(false);
			newMediapool.setBorderPainted(false);
			newMediapool.setRequestFocusEnabled(false);
			newMediapool.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
			newMediapool
					.setText(LocalStrings
							.getString("ScheduleMediaDates.Button_New_media_pool"));
		}
		return newMediapool;
	}

	/**
	 * This method initializes newEvent
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getNewEvent() {
		if (newEvent == null) {
			newEvent = new JideButton();
			newEvent.setDefaultCapable(false);
			newEvent.setBorderPainted(false);
			newEvent.setRequestFocusEnabled(false);
			newEvent.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
			// Starts hidden, and none of the four show methods change it, so it stays hidden
			// unless other code makes it visible.
			newEvent.setVisible(false);
			newEvent
					.setText(LocalStrings
							.getString("ScheduleMediaDates.Button_New_media_event"));
		}
		return newEvent;
	}

	/**
	 * This method initializes newMedia
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getNewMedia() {
		if (newMedia == null) {
			newMedia = new JideButton();
			newMedia.setDefaultCapable(false);
			newMedia.setBorderPainted(false);
			newMedia.setRequestFocusEnabled(false);
			newMedia.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
			newMedia
					.setText(LocalStrings
							.getString("ScheduleMediaDates.Button_New_media"));
		}
		return newMedia;
	}

	/**
	 * This method initializes print
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getPrint() {
		if (print == null) {
			print = new JideButton();
			print.setActionCommand("Print");
			print.setMnemonic(java.awt.event.KeyEvent.VK_P);
			print.setBorderPainted(false);
			print.setRequestFocusEnabled(false);
			print.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
			print
					.setText(LocalStrings
							.getString("ScheduleMediaDates.Button_Print"));
		}
		return print;
	}

	/**
	 * This method initializes help
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getHelp() {
		if (help == null) {
			help = new JideButton();
			help.setDefaultCapable(false);
			help.setActionCommand("Help");
			help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			help.setBorderPainted(false);
			help.setRequestFocusEnabled(false);
			help.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
			help
					.setText(LocalStrings
							.getString("ScheduleMediaDates.Button_Help"));
		}
		return help;
	}
	
	public void switchToIconView() {
 	   // Tooltips are set before the text is cleared, so each label survives as a tooltip once
 	   // only the icon shows; no method here restores the text.
 	   getProperties().setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_Properties"));
 	   getNewMediapool().setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_New_Media_Pool"));
 	   getNewEvent().setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_New_media_event"));
 	   getNewMedia().setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_New_media"));
 	   getPrint().setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_Print"));
 	   getHelp().setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_Help"));
 	
 	   getProperties().setText(null);
 	   getNewMediapool().setText(null);
 	   getNewEvent().setText(null);
 	   getNewMedia().setText(null);
 	   getPrint().setText(null);
 	   getHelp().setText(null);
    }
	
	public void showRootButtons() {
		// The new media pool button shows in this state only when masterMode is exactly 0; calling
		// equals on the literal also copes with a null setting, which hides the button.
		if ("0".equals(Globals.getClipped("masterMode"))) {
			getNewMediapool().setVisible(true);
		} else {
			getNewMediapool().setVisible(false);
		}
		// Each of the four show methods sets exactly properties, new media pool and new medium;
		// print, help and new event are left as they are.
		getProperties().setVisible(false);
		getNewMedia().setVisible(false);
	}

	/**
	 * Differs from showMediapoolButtons only in keeping new medium hidden.
	 */
	public void showServerButtons() {
		getNewMediapool().setVisible(true);
		getProperties().setVisible(true);
		getNewMedia().setVisible(false);
	}

	public void showMediapoolButtons() {
		getNewMediapool().setVisible(true);
		getProperties().setVisible(true);
		getNewMedia().setVisible(true);
	}

	/**
	 * Differs from showMediapoolButtons only in hiding new media pool.
	 */
	public void showMediaButtons() {
		getNewMediapool().setVisible(false);
		getProperties().setVisible(true);
		getNewMedia().setVisible(true);
	}

}

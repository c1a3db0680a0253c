/*
 * Builds a command bar holding six buttons. Each button is created once on first access by its
 * getter and then reused, so every method reaches the same instance through the getters. The
 * constructor adds all six in a fixed order and then loads their icons from the shared ImageIcons
 * registry. showButtonText switches the whole bar between labelled buttons and icon-only buttons
 * with tooltips. The show...Buttons methods set the visibility of the properties, new media pool
 * and new media buttons, and leave the event, print and help buttons untouched.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class ScheduleMediaDatesToolBar extends ShowButtonCommandBar {

    private static final long serialVersionUID = -2214962446636832697L;
    /**
     * Each button field is null until its getter first runs; the constructor calls every getter,
     * so after construction none of them is null.
     */
    JideButton properties = null;
    JideButton newMediapool = null;
    JideButton newEvent = null;
    JideButton newMedia = null;
    JideButton print = null;
    JideButton help = null;


    /**
     * Creates the tool bar and its buttons.
     */
    public ScheduleMediaDatesToolBar() {
        super();

        // initialize runs first and creates all six buttons through their getters as it adds them,
        // fixing the order properties, new media pool, new event, new media, print, help;
        // customInit then only decorates those existing instances.
        initialize();
        customInit();
    }

    /**
     * Assigns the icons to the buttons.
     */
    private void customInit() {
        // Each icon is looked up by key in the shared registry, and the keys do not match the
        // field names: the properties button, for example, gets the "detail" image.
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon mediaPoolIcon = new ImageIcon(imageIcons.getImage("mediapool"));
        ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
        ImageIcon mediaEventIcon = new ImageIcon(imageIcons.getImage("mediaevent"));
        ImageIcon newMediaIcon = new ImageIcon(imageIcons.getImage("media"));
        ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
        ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));

        getProperties().setIcon(detailIcon);
        getNewMediapool().setIcon(mediaPoolIcon);
        getNewEvent().setIcon(mediaEventIcon);
        getNewMedia().setIcon(newMediaIcon);
        getPrint().setIcon(printIcon);
        getHelp().setIcon(helpIcon);
    }

    /**
     * Adds the buttons to the tool bar.
     */
    private void initialize() {
        add(getProperties());
        add(getNewMediapool());
        add(getNewEvent());
        add(getNewMedia());
        add(getPrint());
        add(getHelp());
    }

    /**
     * Lazily creates the properties button.
     *
     * @return the properties button
     */
    public JideButton getProperties() {
        // Creation happens only on the first call, and later calls return the same button. The
        // settings below are therefore applied once, and later changes such as those from
        // showButtonText persist.
        if (properties == null) {
            properties = new JideButton();
            properties.setDefaultCapable(false);
            properties.setActionCommand("Properties");
            properties.setMnemonic(KeyEvent.VK_P);
            properties.setBorderPainted(false);
            properties.setRequestFocusEnabled(false);
            properties.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
            properties.setBounds(2, 2, 115, 25);
            // The initial label comes from the Button_ key; the first showButtonText call replaces
            // it with the Tooltip_ string or clears it.
            properties.setText(LocalStrings.getString("ScheduleMediaDates.Button_Properties"));
        }
        return properties;
    }

    /**
     * Lazily creates the new media pool button.
     *
     * @return the new media pool button
     */
    public JideButton getNewMediapool() {
        if (newMediapool == null) {
            newMediapool = new JideButton();
            newMediapool.setDefaultCapable(false);
            newMediapool.setBorderPainted(false);
            newMediapool.setRequestFocusEnabled(false);
            newMediapool.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
            newMediapool.setText(LocalStrings.getString("ScheduleMediaDates.Button_New_media_pool"));
        }
        return newMediapool;
    }

    /**
     * Lazily creates the new media event button, which starts hidden.
     *
     * @return the new media event button
     */
    public JideButton getNewEvent() {
        if (newEvent == null) {
            newEvent = new JideButton();
            newEvent.setDefaultCapable(false);
            newEvent.setBorderPainted(false);
            newEvent.setRequestFocusEnabled(false);
            newEvent.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
            // This button is hidden from creation, and none of the show...Buttons methods change
            // its visibility, so it stays hidden unless a caller shows it.
            newEvent.setVisible(false);
            newEvent.setText(LocalStrings.getString("ScheduleMediaDates.Button_New_media_event"));
        }
        return newEvent;
    }

    /**
     * Lazily creates the new media button.
     *
     * @return the new media button
     */
    public JideButton getNewMedia() {
        if (newMedia == null) {
            newMedia = new JideButton();
            newMedia.setDefaultCapable(false);
            newMedia.setBorderPainted(false);
            newMedia.setRequestFocusEnabled(false);
            newMedia.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
            newMedia.setText(LocalStrings.getString("ScheduleMediaDates.Button_New_media"));
        }
        return newMedia;
    }

    /**
     * Lazily creates the print button.
     *
     * @return the print button
     */
    public JideButton getPrint() {
        if (print == null) {
            print = new JideButton();
            print.setActionCommand("Print");
            print.setMnemonic(KeyEvent.VK_P);
            print.setBorderPainted(false);
            print.setRequestFocusEnabled(false);
            print.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
            print.setText(LocalStrings.getString("ScheduleMediaDates.Button_Print"));
        }
        return print;
    }

    /**
     * Lazily creates the help button.
     *
     * @return the help button
     */
    public JideButton getHelp() {
        if (help == null) {
            help = new JideButton();
            help.setDefaultCapable(false);
            help.setActionCommand("Help");
            help.setMnemonic(KeyEvent.VK_H);
            help.setBorderPainted(false);
            help.setRequestFocusEnabled(false);
            help.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
            help.setText(LocalStrings.getString("ScheduleMediaDates.Button_Help"));
        }
        return help;
    }

    /* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.ShowButtonCommandBar#showButtonText(boolean)
	 */
    @Override
	public void showButtonText(boolean show) {
        if (show) {
            // In labelled mode the visible text comes from the Tooltip_ keys, not the Button_ keys
            // used at creation, so the labels can differ from those shown before the first toggle.
            getProperties().setText(LocalStrings.getString("ScheduleMediaDates.Tooltip_Properties"));
            getNewMediapool().setText(LocalStrings.getString("ScheduleMediaDates.Tooltip_New_Media_Pool"));
            getNewEvent().setText(LocalStrings.getString("ScheduleMediaDates.Tooltip_New_media_event"));
            getNewMedia().setText(LocalStrings.getString("ScheduleMediaDates.Tooltip_New_media"));
            getPrint().setText(LocalStrings.getString("ScheduleMediaDates.Tooltip_Print"));
            getHelp().setText(LocalStrings.getString("ScheduleMediaDates.Tooltip_Help"));
            // Tooltips are cleared because the text already carries the same string; the help
            // button is not cleared here but gets its own tooltip below.
            getProperties().setToolTipText(null);
            getNewMediapool().setToolTipText(null);
            getNewEvent().setToolTipText(null);
            getNewMedia().setToolTipText(null);
            getPrint().setToolTipText(null);
            @SuppressWarnings("rawtypes")
			Class ownerCls=DockingController.getDockableCenterClass(this);
            String url=ProgramExecuter.getHelpTagUrl(ownerCls);
            getHelp().setToolTipText(url);
        } else {
            // In icon-only mode the descriptive strings move into the tooltips and the texts are
            // set to null, so only the icons remain.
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
    }

	public void showRootButtons() {
        // At root level the new media pool button shows only when ServerConnectionManager reports
        // no-master mode; properties and new media are hidden in either case.
        if ( ServerConnectionManager.isNoMasterMode())
        	getNewMediapool().setVisible(true);
        else
            getNewMediapool().setVisible(false);
        getProperties().setVisible(false);
        getNewMedia().setVisible(false);
    }

	/**
	 * For the server level, new media pool and properties are visible and new media is hidden.
	 */
	public void showServerButtons() {
        getNewMediapool().setVisible(true);
        getProperties().setVisible(true);
        getNewMedia().setVisible(false);
    }

	/**
	 * Shows all three toggled buttons; besides showMediaButtons, this is the only method that
	 * reveals new media.
	 */
	public void showMediapoolButtons() {
        getNewMediapool().setVisible(true);
        getProperties().setVisible(true);
        getNewMedia().setVisible(true);
    }

	/**
	 * Gives the same visibility as showServerButtons: pool and properties shown, new media hidden.
	 */
	public void showMediapoolDSButtons() {
        getNewMediapool().setVisible(true);
        getProperties().setVisible(true);
        getNewMedia().setVisible(false);
    }

	/**
	 * Only properties stays visible; showMediaButtons differs from this only by also showing new
	 * media.
	 */
	public void showMediaDSButtons() {
        getNewMediapool().setVisible(false);
        getProperties().setVisible(true);
        getNewMedia().setVisible(false);
    }

	/**
	 * Like every show...Buttons method, this sets all three toggled buttons explicitly, so the
	 * result does not depend on which method ran before.
	 */
	public void showMediaButtons() {
        getNewMediapool().setVisible(false);
        getProperties().setVisible(true);
        getNewMedia().setVisible(true);
    }
}

/*
 * Builds a toolbar holding a refresh button, a print button and a help button, added in that
 * order. Each button is created once by its getter and cached in a field, so initialize,
 * customInit and showButtonText all work on the same instances. showButtonText switches between
 * labelled and icon-only buttons and rewrites their tooltips on every call.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;
import java.awt.event.KeyEvent;

public class CalendarSheetToolBar extends ShowButtonCommandBar {
    private static final long serialVersionUID = -2713232584571938604L;

    private RefreshButton refresher = null;
    private PrintButton printButton = null;
    private JideButton Help = null;

    public CalendarSheetToolBar() {
        // initialize creates and adds the three buttons first; customInit then only sets the icon
        // on the cached help button.
        initialize();
        customInit();
    }

    private void customInit() {
        getHelp().setIcon(SesamIconsFactory.getImageIcon("/images/help.gif"));
    }

    private void initialize() {
        add(getRefresher());
        add(getPrintButton());
        add(getHelp());
    }

    public RefreshButton getRefresher() {
        if (refresher == null) {
            refresher = new RefreshButton();
            refresher.setToolTipText(LocalStrings.getString("RefreshButton.Tooltip_CalendarSheet"));
        }
        return refresher;
    }

    public PrintButton getPrintButton() {
        if (printButton == null) {
            printButton = new PrintButton();
            // The print button starts with empty text, so it shows no label until
            // showButtonText(true) gives it one.
            printButton.setText("");
            printButton.setToolTipText(LocalStrings.getString("PrintButton.Tooltip_CalendarSheet"));
        }
        return printButton;
    }

    JideButton getHelp() {
        if (Help == null) {
            Help = new JideButton();
            Help.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Help.setMnemonic(KeyEvent.VK_H);
            Help.setBorderPainted(false);
            Help.setRequestFocusEnabled(false);
            Help.setText(LocalStrings.getString("ScheduleDates.Hilfe")); // NON-NLS
        }
        return Help;
    }

    @Override
    public void showButtonText(boolean showButtonText) {
        // Tooltips are rewritten on every call, so after the first call the print tooltip comes
        // from the ComponentMedia print key instead of the CalendarSheet key set at creation.
        getRefresher().setToolTipText(LocalStrings.getString("RefreshButton.Tooltip_CalendarSheet"));
        getPrintButton().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Print"));
        getHelp().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Help"));

        if (showButtonText) {
            getRefresher().setText(LocalStrings.getString("TaskByStatus.Label_refresher"));
            getPrintButton().setText(LocalStrings.getString("ComponentMedia.Button_Print"));
            getHelp().setText(LocalStrings.getString("ComponentMedia.Button_Help"));
            Class<?> clazz = DockingController.getDockableCenterClass(this);
            // This runs after the help tooltip set above. So while labels are shown, the help
            // tooltip is the URL returned for the dockable class that holds this toolbar.
            getHelp().setToolTipText( ProgramExecuter.getHelpTagUrl(clazz));
        } else {
            // A null text leaves only the icons, and the tooltips set above stay in place.
            getRefresher().setText(null);
            getPrintButton().setText(null);
            getHelp().setText(null);
        }
    }

    /**
     * @param refresher
     *            the refresher to set
     */
    @SuppressWarnings("unused")
    public void setRefresher(RefreshButton refresher) {
        this.refresher = refresher;
    }

}

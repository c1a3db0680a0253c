package de.dorrora.sesam.gui.client;

/**
 * Interface for a toolbar controller
 *
 */
public interface IToolbarController {
    /**
     * Show or hide the button text
     * @param selected - show text
     */
    void showButtonText(boolean selected);

}

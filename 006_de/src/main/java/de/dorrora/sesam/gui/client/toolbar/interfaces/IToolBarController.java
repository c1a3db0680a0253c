/*
 * Contract for refreshing toolbar button enablement and toggling button labels.
 */
package de.dorrora.sesam.gui.client.toolbar.interfaces;

public interface IToolBarController {

    void updateButtonsEnablement(boolean force);

    void showButtonText(boolean show);

}

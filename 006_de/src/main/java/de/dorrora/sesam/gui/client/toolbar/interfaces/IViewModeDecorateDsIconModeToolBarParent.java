/*
 * Single callback through which a parent receives a view-mode string when switching.
 */
package de.dorrora.sesam.gui.client.toolbar.interfaces;

public interface IViewModeDecorateDsIconModeToolBarParent {

    void onSwitchDecorateDsIconMode(String viewMode);

}

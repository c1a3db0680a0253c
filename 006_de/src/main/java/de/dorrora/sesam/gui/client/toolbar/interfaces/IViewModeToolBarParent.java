/*
 * Callbacks a toolbar calls on its host to ask whether the view-mode button shows and to report
 * view, grid or group switches.
 */
package de.dorrora.sesam.gui.client.toolbar.interfaces;

import de.dorrora.swing.treetable.toolbar.TreeTableGridMode;

public interface IViewModeToolBarParent {

    boolean isToolbarBtnViewModeVisible();

    void onSwitchViewMode(String viewId);

    void onSwitchGridMode(TreeTableGridMode ... grid);

    void onSwitchGroupMode(String viewId);

}

/*
 * Contract a view-selection toolbar needs from its host: owner class names, current and legacy
 * preference node names, server connection, table type, docking name and the current layout, plus
 * the host's layout load, layout save and status refresh.
 */
package de.dorrora.sesam.gui.client.toolbar.interfaces;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.util.List;

public interface IViewSelectionToolbarParent {

    public List<String> getOwnerClassNames();

    public String getPrefNodeName();

    public String getLegacyPrefNodeName();

    public LocalDBConns getServerConnection();

    public TableTypeConstants.TableType getTreeTableType();

    public String getDockingName();

    public String getCurrentLayout();

    public void setCurrentLayout(String newLayout);

    void loadLayout();

    void saveLayout();

    void refreshStatus();

}

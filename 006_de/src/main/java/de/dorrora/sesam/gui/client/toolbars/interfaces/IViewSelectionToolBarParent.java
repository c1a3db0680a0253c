/*
 * Declares what an owning component must supply: a preference node name, a server connection and a
 * table type (all annotated non-null), named current and default layouts, and hooks to load and
 * save a layout.
 */
package de.dorrora.sesam.gui.client.toolbars.interfaces;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import javax.validation.constraints.NotNull;

public interface IViewSelectionToolBarParent {
	@NotNull public String getPrefNodeName() ;
	@NotNull public LocalDBConns getServerConnection();
	@NotNull public TableTypeConstants.TableType getTableType();

	public String getCurrentLayout();
	public void setCurrentLayout(String name);
	public String getDefaultLayout();
	public void setDefaultLayout(String name);

	public void loadLayout(); 
	public void saveLayout(); 
}

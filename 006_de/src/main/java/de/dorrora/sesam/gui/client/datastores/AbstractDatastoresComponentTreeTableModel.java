/*
 * Base model for datastore tree tables; it defines shared property keys and icon-mode values and
 * starts every instance in utilization mode.
 */
package de.dorrora.sesam.gui.client.datastores;

import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

public abstract class AbstractDatastoresComponentTreeTableModel<T extends AbstractDatastoresComponentTreeTableRow> extends
		AbstractComponentTreeTableModel<T> {

	private static final long serialVersionUID = 602427918699518792L;
	public static final String PROPERTY_DECORATE_DS_ICON_MODE = "Property.Decorate.Ds.Icon.Mode";
	/**
	 * These values double as the toolbar items' action commands and are passed to the owner when a
	 * mode is chosen.
	 */
	public static final String DS_ICON_MODE_STATE = "dsIconModeState";
	public static final String DS_ICON_MODE_UTILIZATION = "dsIconModeUtilization";

	public static final String PROPERTY_DELETE_DATASTORE_IN_PROGRESS = "Property.Delete.Datastore.In.Progress";

	public AbstractDatastoresComponentTreeTableModel() {
		setCustomProperty(PROPERTY_DECORATE_DS_ICON_MODE, DS_ICON_MODE_UTILIZATION);
	}
}

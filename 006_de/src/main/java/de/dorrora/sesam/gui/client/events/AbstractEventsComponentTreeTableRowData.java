/*
 * Base for event row data that binds an entity to its tree table model with the write through flag
 * and defines property keys shared by event views.
 */
package de.dorrora.sesam.gui.client.events;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

public abstract class AbstractEventsComponentTreeTableRowData
		<TM extends DefaultAdjustableTreeTableModel<?>>
extends AbstractComponentTreeTableRowData<TM>
{

	private static final long serialVersionUID = -7958549159077048183L;

	/**
	 * Keys for the event and media pool properties, kept as public constants so subclasses and
	 * views all use one spelling.
	 */
	public static final String PROPERTY_EVENT_TYPE = "Property.Event.Type";
	public static final String PROPERTY_EVENT_SUB_TASK = "Property.Event.SubTask";
	public static final String PROPERTY_EVENT_NEXT_EXEC = "Property.Event.NextExec";
	public static final String PROPERTY_EVENT_OBJECT = "Property.Event.Object";
	public static final String PROPERTY_MEDIA_POOL_RETENTION_TIME = "Property.Mediapool.RetentionTime";

    public AbstractEventsComponentTreeTableRowData(final IEntity<?> entity, final TM tableModel, final boolean writeThrough) {
		super(entity, tableModel, writeThrough);
    }

}

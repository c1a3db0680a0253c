/*
 * Row data for schedules tree tables. It gives the name cell of the group node labelled as
 * "without schedule" its own HTML tooltip and defers every other cell to the base class.
 */
package de.dorrora.sesam.gui.client.schedules;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractSchedulesComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends
		AbstractComponentTreeTableRowData<TM> {

	private static final long serialVersionUID = 2368198406649067187L;

	public static final String PROPERTY_EVENT_OBJECT = "Property.Event.Object";

	public AbstractSchedulesComponentTreeTableRowData(IEntity<?> entity, TM tableModel,
			boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}

	@Override
	public String getTooltipAt(int column) {
		String tooltip = null;
		// The match compares the node's display label with the translated "Label.WithoutSchedule"
		// text, so it only succeeds when both strings come from the same locale.
		if (column == getNameColumnIndex()) {
			IEntity<?> entity = getEntity();
			if (entity instanceof GroupNode) {
				GroupNode groupNode = (GroupNode) entity;
				if (StringUtils.equals(groupNode.getDisplayLabel(), I18n.get("Label.WithoutSchedule"))) {
					tooltip = I18n.get("Tooltip.WithoutSchedule");
				}
			}
		}
		// A non-blank tooltip is wrapped as an HTML body. Any other column, entity or label falls
		// back to the base tooltip.
		return StringUtils.isNotBlank(tooltip)
				? HtmlUtils.wrapBody(tooltip, true)
						:
						super.getTooltipAt(column);
	}
}

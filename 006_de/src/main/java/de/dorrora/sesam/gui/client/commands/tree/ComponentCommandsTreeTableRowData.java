/*
 * Supplies the cell values for rows that show Commands or CommandEvents entities. getValueAt
 * handles one case itself: the name column of a Commands entity outside tree view, where the plain
 * command name is shown. Every other cell goes to the parent class. getValueFromEntityAt uses the
 * entity's type to pick one of two column switches. Several cells come from custom properties
 * stored on the row data rather than from the entity.
 */
package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponentTreeTableRowData;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import org.apache.commons.lang3.StringUtils;

public class ComponentCommandsTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>>
        extends AbstractCommandsComponentTreeTableRowData<TM> {

    private static final long serialVersionUID = -1548517623945045060L;

    public ComponentCommandsTreeTableRowData(final IEntity<?> entity, final TM tableModel, final boolean writeThrough) {
        super(entity, tableModel, writeThrough);
    }

    @Override
    protected int getNameColumnIndex() {
        return 0;
    }

    @Override
    protected int getLocationColumnIndex() {
        // -1 matches no real column index.
        return -1;
    }

    @Override
    public Object getValueAt(final int columnIndex) {
        // Only the name column of a Commands entity, with the model not in tree view mode, takes
        // this branch. CommandEvents entities and tree view mode go to the parent.
        if (getNameColumnIndex() == columnIndex && !getTableModel().isTreeViewMode()
                && getEntity() instanceof Commands) {
            return ((Commands) getEntity()).getName();
        } else {
            return super.getValueAt(columnIndex);
        }
    }

    @Override
    protected Object getValueFromEntityAt(final IEntity<?> entity, final int columnIndex) {
        // The parent's value survives only for entities that are neither Commands nor
        // CommandEvents. For those two types it is always replaced, so a column their switch does
        // not list yields null instead of the parent's value.
        Object value = super.getValueFromEntityAt(entity, columnIndex);
        if (entity instanceof Commands) {
            value = getValueFromCommandsEntityAt((Commands)entity, columnIndex);
        } else if (entity instanceof CommandEvents) {
            value = getValueFromCommandEventsEntityAt((CommandEvents)entity, columnIndex);
        }
        return value;
    }

    protected Object getValueFromCommandsEntityAt(final Commands command, final int columnIndex) {
        assert command != null;
        Object value = null;
        switch (columnIndex) {
        case 2:
            // The preview property wins when it holds non-blank text. A blank string falls back to
            // the raw command text. A null or non-string property is returned unchanged.
            value = getCustomProperty("Property.Command.Preview");
            if (value instanceof String && StringUtils.isBlank((String) value)) {
                value = command.getCommand();
            }
            break;
        case 3:
            value = command.getHost();
            break;
        case 4:
            value = command.getUserName();
            break;
        case 7:
            value = command.getUsercomment();
            break;
        // Columns 0, 1, 5, 6 and any other index give null for commands.
        default:
            break;
        }
        return value;
    }

    protected Object getValueFromCommandEventsEntityAt(final CommandEvents event, final int columnIndex) {
        assert event != null;
        Object value = null;
        switch (columnIndex) {
        case 2:
            value = getCustomProperty("Property.Command.Preview");
            if (value instanceof String && StringUtils.isBlank((String) value)) {
                value = event.getCommand();
            }
            break;
        // Unlike the command switch, column 3 comes from a custom property here, and columns 5 and
        // 6 are filled only for events.
        case 3:
            value = getCustomProperty("Property.Client.Name");
            break;
        case 4:
            value = event.getUserName();
            break;
        case 5:
            value = getCustomProperty("Property.Event.NextExec");
            break;
        case 6:
            value = event.getFollowUp();
            break;
        case 7:
            value = event.getUsercomment();
            break;
        default:
            break;
        }
        return value;
    }
}

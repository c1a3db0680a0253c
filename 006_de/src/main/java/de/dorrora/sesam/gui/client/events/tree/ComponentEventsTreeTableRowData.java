/*
 * Supplies the cell values of the component events tree table, chosen by entity type and column
 * index. getValueFromEntityAt first asks the superclass for a value. If the entity is a Terms, a
 * Tasks or one of the six event types, it replaces that value with the result of a type-specific
 * method, so unmapped columns become null for those types. Values come from entity getters or from
 * custom properties already set on this row data, such as the type flag, subtask, drive and next
 * execution date. A Tasks row delegates to the TaskEvents stored under Property.Event.Object when
 * one is present.
 */
package de.dorrora.sesam.gui.client.events.tree;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.gui.client.events.AbstractEventsComponentTreeTableRowData;
import de.dorrora.sesam.gui.client.events.filter.ScheduleStateFilter;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import java.util.Date;

public class ComponentEventsTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractEventsComponentTreeTableRowData<TM> {

	private static final long serialVersionUID = 4394048498936365493L;

	public ComponentEventsTreeTableRowData(final IEntity<?> entity, final TM tableModel, final boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}

	@Override
	protected int getNameColumnIndex() {
		return 0;
	}

	@Override
	protected int getLocationColumnIndex() {
		// Returns -1, an index outside every column, as the location column.
		return -1;
	}

	@Override
	protected Object getValueFromEntityAt(final IEntity<?> entity, final int columnIndex) {
		Object value = super.getValueFromEntityAt(entity, columnIndex);
		// The instanceof checks run in order, so an entity never reaches a later branch once one
		// matches. Entities of any other type keep the superclass value.
		if (entity instanceof Terms) {
			value = getValueFromTermsEntityAt((Terms) entity, columnIndex);
		} else if (entity instanceof CommandEvents) {
			value = getValueFromCommandEventsEntityAt((CommandEvents) entity, columnIndex);
		} else if (entity instanceof MediapoolsEvents) {
			value = getValueFromMediaEventsEntityAt((MediapoolsEvents) entity, columnIndex);
		} else if (entity instanceof MigrationEvents) {
			value = getValueFromMigrationEventsEntityAt((MigrationEvents) entity, columnIndex);
		} else if (entity instanceof NewdayEvents) {
			value = getValueFromNewdayEventsEntityAt((NewdayEvents) entity, columnIndex);
		} else if (entity instanceof RestoreEvents) {
			value = getValueFromRestoreEventsEntityAt((RestoreEvents) entity, columnIndex);
		} else if (entity instanceof TaskEvents) {
			value = getValueFromTaskEventsEntityAt((TaskEvents) entity, columnIndex);
		} else if (entity instanceof Tasks) {
			value = getValueFromTasksEntityAt((Tasks) entity, columnIndex);
		}
		return value;
	}

	protected Object getValueFromTermsEntityAt(final Terms term, final int columnIndex) {
		assert term != null;
		// Terms rows fill only the execute (7), schedule (8) and next execution (19) columns.
		// Column 7 comes from the schedule exec property, which the model also reads when it greys
		// out icons.
		Object value = null;
		switch (columnIndex) {
		case 7:
			value = getCustomProperty("Property.Event.Schedule.Exec");
			break;
		case 8:
			value = term.getSchedule();
			break;
		case 19:
			value = term.getNextExec();
			break;
		}
		return value;
	}

	protected Object getValueFromCommandEventsEntityAt(final CommandEvents event, final int columnIndex) {
		assert event != null;
		Object value = null;
		switch (columnIndex) {
		case 3:
			value = event.getId();
			break;
		case 4:
			value = event.getObjectLabel();
			break;
		case 5:
			value = getCustomProperty("Property.Event.SubTask");
			break;
		case 2:
			value = getCustomProperty("Property.Event.Type");
			break;
		case 7:
			value = event.getExec();
			break;
		case 13:
			value = event.getSuppress();
			break;
		case 19:
			value = getCustomProperty("Property.Event.NextExec");
			// The cast expects the property to hold a java.util.Date or null. A date that
			// HumanDate maps to NOT_SCHEDULED is turned into null, so the column stays empty
			// instead of showing that date.
			if (ScheduleStateFilter.NOT_SCHEDULED.equals(HumanDate.getDate((Date) value))) {
				value = null;
			}
			break;
		case 8:
			value = event.getScheduleName();
			break;
		case 16:
			value = event.getFollowUp();
			break;
		case 9:
			value = event.getPriority();
			break;
		case 6:
			final AllEventFlag flag = (AllEventFlag) getCustomProperty("Property.Event.Type");
			// Column 6 is TRUE only when a type flag exists and its group mode is ENABLED; a
			// missing flag gives FALSE, not null.
			value = flag != null && GroupMode.ENABLED.equals(flag.getGroupMode());
			break;
		}
		return value;
	}

	protected Object getValueFromMediaEventsEntityAt(final MediapoolsEvents event, final int columnIndex) {
		assert event != null;
		// Media events add drive (12), retention time (11) and pool name (10) to the columns that
		// command events also fill.
		Object value = null;
		switch (columnIndex) {
		case 12:
			// The drive column uses the display label of the resolved HwDrives property when one
			// is set. Otherwise it shows the raw drive number, or an empty string when there is
			// none. Example: no property and drive number 3 gives "3".
			value = getCustomProperty("Property.Drive");
			if (value == null) {
				value = event.getDriveNum() != null ? event.getDriveNum().toString() : "";
			} else {
				value = ((HwDrives) value).getDisplayLabel();
			}
			break;
		case 11:
			value = getCustomProperty("Property.Mediapool.RetentionTime");
			break;
		case 10:
			value = event.getPoolName();
			break;
		case 3:
			value = event.getId();
			break;
		case 4:
			value = event.getObjectLabel();
			break;
		case 5:
			value = getCustomProperty("Property.Event.SubTask");
			break;
		case 2:
			value = getCustomProperty("Property.Event.Type");
			break;
		case 7:
			value = event.getExec();
			break;
		case 13:
			value = event.getSuppress();
			break;
		case 19:
			value = getCustomProperty("Property.Event.NextExec");
			if (ScheduleStateFilter.NOT_SCHEDULED.equals(HumanDate.getDate((Date) value))) {
				value = null;
			}
			break;
		case 8:
			value = event.getScheduleName();
			break;
		case 16:
			value = event.getFollowUp();
			break;
		case 9:
			value = event.getPriority();
			break;
		case 6:
			final AllEventFlag flag = (AllEventFlag) getCustomProperty("Property.Event.Type");
			value = flag != null && GroupMode.ENABLED.equals(flag.getGroupMode());
			break;
		}
		return value;
	}

	protected Object getValueFromMigrationEventsEntityAt(final MigrationEvents event, final int columnIndex) {
		assert event != null;
		// Migration events take columns 12 and 10 from the target drive and target pool. They also
		// fill interface (14), data mover (15) and migration task (17).
		Object value = null;
		switch (columnIndex) {
		case 12:
			// Uses the same fallback as the media drive column, but reads the target drive
			// property and the target drive number.
			value = getCustomProperty("Property.Target.Drive");
			if (value == null) {
				value = event.getTargetDrive() != null ? event.getTargetDrive().toString() : "";
			} else {
				value = ((HwDrives) value).getDisplayLabel();
			}
			break;
		case 11:
			value = getCustomProperty("Property.Mediapool.RetentionTime");
			break;
		case 10:
			value = event.getTargetPool();
			break;
		case 3:
			value = event.getId();
			break;
		case 4:
			value = event.getObjectLabel();
			break;
		case 5:
			value = getCustomProperty("Property.Event.SubTask");
			break;
		case 2:
			value = getCustomProperty("Property.Event.Type");
			break;
		case 7:
			value = event.getExec();
			break;
		case 13:
			value = event.getSuppress();
			break;
		case 19:
			value = getCustomProperty("Property.Event.NextExec");
			if (ScheduleStateFilter.NOT_SCHEDULED.equals(HumanDate.getDate((Date) value))) {
				value = null;
			}
			break;
		case 8:
			value = event.getScheduleName();
			break;
		case 16:
			value = event.getFollowUp();
			break;
		case 9:
			value = event.getPriority();
			break;
		case 14:
			value = event.getIfaceName();
			break;
		case 15:
			value = event.getDataMover();
			break;
		case 17:
			value = event.getMigrationTask();
			break;
		case 6:
			final AllEventFlag flag = (AllEventFlag) getCustomProperty("Property.Event.Type");
			value = flag != null && GroupMode.ENABLED.equals(flag.getGroupMode());
			break;
		}
		return value;
	}

	protected Object getValueFromNewdayEventsEntityAt(final NewdayEvents event, final int columnIndex) {
		assert event != null;
		// New-day events fill only the columns shared by every event type: id, label, subtask,
		// type, execute, suppress, next execution, schedule, follow-up, priority and group flag.
		Object value = null;
		switch (columnIndex) {
		case 3:
			value = event.getId();
			break;
		case 4:
			value = event.getObjectLabel();
			break;
		case 5:
			value = getCustomProperty("Property.Event.SubTask");
			break;
		case 2:
			value = getCustomProperty("Property.Event.Type");
			break;
		case 7:
			value = event.getExec();
			break;
		case 13:
			value = event.getSuppress();
			break;
		case 19:
			value = getCustomProperty("Property.Event.NextExec");
			if (ScheduleStateFilter.NOT_SCHEDULED.equals(HumanDate.getDate((Date) value))) {
				value = null;
			}
			break;
		case 8:
			value = event.getScheduleName();
			break;
		case 16:
			value = event.getFollowUp();
			break;
		case 9:
			value = event.getPriority();
			break;
		case 6:
			final AllEventFlag flag = (AllEventFlag) getCustomProperty("Property.Event.Type");
			value = flag != null && GroupMode.ENABLED.equals(flag.getGroupMode());
			break;
		}
		return value;
	}

	protected Object getValueFromRestoreEventsEntityAt(final RestoreEvents event, final int columnIndex) {
		assert event != null;
		// Restore events add drive, retention time and media pool like media events, plus
		// interface (14) and data mover (15). They have no migration task column.
		Object value = null;
		switch (columnIndex) {
		case 12:
			value = getCustomProperty("Property.Drive");
			if (value == null) {
				value = event.getDriveNum() != null ? event.getDriveNum().toString() : "";
			} else {
				value = ((HwDrives) value).getDisplayLabel();
			}
			break;
		case 11:
			value = getCustomProperty("Property.Mediapool.RetentionTime");
			break;
		case 10:
			value = event.getMediaPool();
			break;
		case 3:
			value = event.getId();
			break;
		case 4:
			value = event.getObjectLabel();
			break;
		case 5:
			value = getCustomProperty("Property.Event.SubTask");
			break;
		case 2:
			value = getCustomProperty("Property.Event.Type");
			break;
		case 7:
			value = event.getExec();
			break;
		case 13:
			value = event.getSuppress();
			break;
		case 19:
			value = getCustomProperty("Property.Event.NextExec");
			if (ScheduleStateFilter.NOT_SCHEDULED.equals(HumanDate.getDate((Date) value))) {
				value = null;
			}
			break;
		case 8:
			value = event.getScheduleName();
			break;
		case 16:
			value = event.getFollowUp();
			break;
		case 9:
			value = event.getPriority();
			break;
		case 14:
			value = event.getIfaceName();
			break;
		case 15:
			value = event.getDataMover();
			break;
		case 6:
			final AllEventFlag flag = (AllEventFlag) getCustomProperty("Property.Event.Type");
			value = flag != null && GroupMode.ENABLED.equals(flag.getGroupMode());
			break;
		}
		return value;
	}

	protected Object getValueFromTaskEventsEntityAt(final TaskEvents event, final int columnIndex) {
		assert event != null;
		// Task events fill the widest set of columns here, and they are the only type that fills
		// column 18.
		Object value = null;
		switch (columnIndex) {
		case 12:
			value = getCustomProperty("Property.Drive");
			if (value == null) {
				value = event.getDriveNum() != null ? event.getDriveNum().toString() : "";
			} else {
				value = ((HwDrives) value).getDisplayLabel();
			}
			break;
		case 11:
			value = getCustomProperty("Property.Mediapool.RetentionTime");
			break;
		case 10:
			value = event.getMediaPool();
			break;
		case 3:
			value = event.getId();
			break;
		case 4:
			value = event.getObjectLabel();
			break;
		case 5:
			value = getCustomProperty("Property.Event.SubTask");
			break;
		case 2:
			value = getCustomProperty("Property.Event.Type");
			break;
		case 7:
			value = event.getExec();
			break;
		case 13:
			value = event.getSuppress();
			break;
		case 19:
			value = getCustomProperty("Property.Event.NextExec");
			if (ScheduleStateFilter.NOT_SCHEDULED.equals(HumanDate.getDate((Date) value))) {
				value = null;
			}
			break;
		case 8:
			value = event.getScheduleName();
			break;
		case 16:
			value = event.getFollowUp();
			break;
		case 9:
			value = event.getPriority();
			break;
		case 14:
			value = event.getIfaceName();
			break;
		case 15:
			value = event.getDataMover();
			break;
		case 18:
			// Column 18 shows the reference SSID only for FAILOVER references; any other reference
			// type, including null, leaves it null.
			value = ReferenceType.FAILOVER.equals(event.getReferenceType()) ? event.getReferenceSsid() : null;
			break;
		case 17:
			value = event.getMigrationTask();
			break;
		case 6:
			final AllEventFlag flag = (AllEventFlag) getCustomProperty("Property.Event.Type");
			value = flag != null && GroupMode.ENABLED.equals(flag.getGroupMode());
			break;
		}
		return value;
	}

	protected Object getValueFromTasksEntityAt(final Tasks task, final int columnIndex) {
		assert task != null;
		Object value = null;
		// A Tasks row with an attached TaskEvents shows exactly that event's values. Without one,
		// it fills only the label (4) and the type flag (2), and every other column is null.
		final TaskEvents event = (TaskEvents) getCustomProperty("Property.Event.Object");
		if (event != null) {
			value = getValueFromTaskEventsEntityAt(event, columnIndex);
		} else {
			switch (columnIndex) {
			case 4:
				// With no event to read from, the label comes from the row data itself.
				value = getLabel();
				break;
			case 2:
				value = getCustomProperty("Property.Event.Type");
				break;
			}
		}
		return value;
	}
}

/*
 * Supplies the cell values for rows of the component schedules tree table. getValueFromEntityAt
 * picks a reader by the row entity's runtime class, and each reader maps a column index to one
 * getter of that entity. Column indices are shared across types: for every event type, 2 is the
 * priority and 7 is the follow-up. Drive cells and task rows also read custom properties of the
 * row; when those are absent, drive cells fall back to the raw drive number and task rows stay
 * empty.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.gui.client.events.filter.ScheduleStateFilter;
import de.dorrora.sesam.gui.client.schedules.AbstractSchedulesComponentTreeTableRowData;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

/**
 * Row data whose column layout puts the name in column 0 and has no location column.
 */
public class ComponentSchedulesTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends
		AbstractSchedulesComponentTreeTableRowData<TM> {
	private static final long serialVersionUID = 1774669137961786767L;

	public ComponentSchedulesTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}

	@Override
	protected int getNameColumnIndex() {
		return 0;
	}

	@Override
	protected int getLocationColumnIndex() {
		// -1 matches no real column index, so no column is treated as the location.
		return -1;
	}

	@Override
	protected Object getValueFromEntityAt(IEntity<?> entity, int columnIndex) {
		// The base value survives only for entities of none of the listed types. For a matched
		// type the reader's result replaces it, so a column that type's switch does not list
		// yields null.
		Object value = super.getValueFromEntityAt(entity, columnIndex);
		if (entity instanceof Schedules) {
			value = getValueFromSchedulesEntityAt((Schedules) entity, columnIndex);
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

	protected Object getValueFromSchedulesEntityAt(Schedules schedule, int columnIndex) {
		assert schedule != null;
		Object value = null;
		switch (columnIndex) {
		// The next execution time is rendered with HumanDate and compared against the filter's
		// not-scheduled text. On a match the cell stays null instead of showing the date.
		case 9:
			// only show the next execution if the schedule is actually scheduled
			if (!ScheduleStateFilter.NOT_SCHEDULED.equals(HumanDate.getDate(schedule.getNextExec()))) {
				value = schedule.getNextExec();
			}
			break;
		case 10:
			value = schedule.getSepcomment();
			break;
		case 11:
			value = schedule.getUsercomment();
			break;
		}
		return value;
	}

	protected Object getValueFromCommandEventsEntityAt(CommandEvents event, int columnIndex) {
		assert event != null;
		Object value = null;
		switch (columnIndex) {
		case 2:
			value = event.getPriority();
			break;
		case 7:
			value = event.getFollowUp();
			break;
		}
		return value;
	}

	protected Object getValueFromMediaEventsEntityAt(MediapoolsEvents event, int columnIndex) {
		assert event != null;
		Object value = null;
		switch (columnIndex) {
		case 2:
			value = event.getPriority();
			break;
		case 3:
			value = event.getPoolName();
			break;
		case 4:
			// Prefers the label of the drive object stored on the row. For example, with no stored
			// drive and drive number 3 the cell shows "3", and with neither it shows an empty
			// string rather than null.
			HwDrives drive = (HwDrives) getCustomProperty("Property.Drive");
			value = (drive != null) ? drive.getDisplayLabel()
					: event.getDriveNum() != null ? event.getDriveNum().toString() : "";
			break;
		case 7:
			value = event.getFollowUp();
			break;
		}
		return value;
	}

	protected Object getValueFromMigrationEventsEntityAt(MigrationEvents event, int columnIndex) {
		assert event != null;
		Object value = null;
		switch (columnIndex) {
		case 2:
			value = event.getPriority();
			break;
		case 3:
			value = event.getTargetPool();
			break;
		case 4:
			// Migration rows keep their drive under a separate property key and fall back to the
			// event's target drive number.
			HwDrives drive = (HwDrives) getCustomProperty("Property.Target.Drive");
			value = (drive != null) ? drive.getDisplayLabel()
					: event.getTargetDrive() != null ? event.getTargetDrive().toString() : "";
			break;
		case 5:
			value = event.getIfaceName();
			break;
		case 6:
			value = event.getDataMover();
			break;
		case 7:
			value = event.getFollowUp();
			break;
		case 8:
			value = event.getMigrationTask();
			break;
		// Like schedules, migration events fill the user comment column 11.
		case 11:
			value = event.getUsercomment();
			break;
		}
		return value;
	}

	protected Object getValueFromNewdayEventsEntityAt(NewdayEvents event, int columnIndex) {
		assert event != null;
		Object value = null;
		switch (columnIndex) {
		case 2:
			value = event.getPriority();
			break;
		case 7:
			value = event.getFollowUp();
			break;
		}
		return value;
	}

	protected Object getValueFromRestoreEventsEntityAt(RestoreEvents event, int columnIndex) {
		assert event != null;
		Object value = null;
		switch (columnIndex) {
		case 2:
			value = event.getPriority();
			break;
		case 3:
			value = event.getMediaPool();
			break;
		case 4:
			HwDrives drive = (HwDrives) getCustomProperty("Property.Drive");
			value = (drive != null) ? drive.getDisplayLabel()
					: event.getDriveNum() != null ? event.getDriveNum().toString() : "";
			break;
		case 5:
			value = event.getIfaceName();
			break;
		case 6:
			value = event.getDataMover();
			break;
		case 7:
			value = event.getFollowUp();
			break;
		}
		return value;
	}

	protected Object getValueFromTaskEventsEntityAt(TaskEvents event, int columnIndex) {
		assert event != null;
		Object value = null;
		switch (columnIndex) {
		case 2:
			value = event.getPriority();
			break;
		case 3:
			value = event.getMediaPool();
			break;
		case 4:
			HwDrives drive = (HwDrives) getCustomProperty("Property.Drive");
			value = (drive != null) ? drive.getDisplayLabel()
					: event.getDriveNum() != null ? event.getDriveNum().toString() : "";
			break;
		case 5:
			value = event.getIfaceName();
			break;
		case 6:
			value = event.getDataMover();
			break;
		case 7:
			value = event.getFollowUp();
			break;
		case 8:
			value = event.getMigrationTask();
			break;
		}
		return value;
	}

	protected Object getValueFromTasksEntityAt(Tasks task, int columnIndex) {
		assert task != null;
		Object value = null;
		// task rows show the values of their associated task event
		TaskEvents event = (TaskEvents) getCustomProperty("Property.Event.Object");
		if (event != null) {
			value = getValueFromTaskEventsEntityAt(event, columnIndex);
		}
		return value;
	}
}

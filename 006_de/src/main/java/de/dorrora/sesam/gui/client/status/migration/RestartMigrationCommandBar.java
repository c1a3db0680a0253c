/*
 * Restarts the migrations the user ticked in a status window. doRun scans every tree-table row and
 * collects those marked for restart whose result passes canExecute, then starts each one. For each
 * result it builds a MigrateDto, filled from its migration task when the data access finds one.
 * With a task it queues an immediate start event; without one it calls startMigrate with the bare
 * DTO. The window closes when nothing was selected or every start succeeded, and stays open after
 * any failure. The other overrides supply texts, the ACL object and the origin tag used by the
 * superclass.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.task.RestartTaskCommandBar;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.MigrationResultsDao;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RestartMigrationCommandBar extends RestartTaskCommandBar {
	private static final long serialVersionUID = 8704121814603497270L;

	public RestartMigrationCommandBar(ByStatusInternalFrame<?, ?, ?> parent) {
		super(parent);
	}

	@Override
	protected int getSelectColumn() {
		// Column 0 is the Boolean checkbox column that RestartMigrationTreeTableModel makes
		// editable.
		return 0;
	}

	@Override
	protected String getDefaultTitle() {
		return I18n.get("RestartMigrationsDialog.Title.RestartMigrations");
	}

	@Override
	protected String getMessageRestartEntity() {
		return I18n.get("RestartMigrationsDialog.Dialog.RestartMigration");
	}

	@Override
	protected String getMessageDoStart() {
		return I18n.get("RestartMigrationsDialog.Message.Start");
	}

	@Override
	protected String getMessageScheduleCreationFailed() {
		return I18n.get("RestartMigrationsDialog.Dialog.ScheduleCreationFailed");
	}

	@Override
	protected String getMessageNoEntitySelected() {
		return I18n.get("RestartMigrationsDialog.Message.NoMigrationSelected");
	}

	@Override
	protected String getMessageEventCreationFailed() {
		return super.getMessageEventCreationFailed();
	}

	/**
	 * Helper class to temporary hold data.
	 */
	private static class Item {
		public final int rowNumber;
		public final MigrationResults result;

		/**
		 * Keeps the row index alongside its result so the second pass in doRun can update that
		 * same row; result must be non-null.
		 */
		public Item(int rowNumber, MigrationResults result) {
			this.rowNumber = rowNumber;
			assert result != null;
			this.result = result;
		}
	}

	@Override
	protected void doRun(Date nextExec, Long duration) {
		// go through table to get selected objects

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		getProgressBar().setStringPainted(true);
		// The bar is later set to row indexes 0..rowCount-1, so the maximum is the last index;
		// with 10 rows it runs 0..9.
		getProgressBar().setMaximum(getTreeTable().getRowCount() - 1);

		List<Item> items = new ArrayList<>();

		for (int rowNo = 0; rowNo < getTreeTable().getRowCount(); ++rowNo) {
			final MigrationTreeTableRow row = (MigrationTreeTableRow) getTreeTable().getRowAt(rowNo);
			final MigrationDataObject dataObj = row.getObj();

			getProgressBar().setValue(rowNo);

			// The restart flag comes from the row's checkbox, or is preset on every data object
			// when the model is in single-migration mode.
			if (dataObj.isRestartMigration()) {
				final MigrationResults result = row.getObj().getResult();
				if (canExecute(result)) {
					items.add(new Item(rowNo, result));
				}
			}
		}

		// With nothing to restart, the window closes at once and no summary is shown.
		if (items.isEmpty()) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			CenterArea.getInstance().closeSingleDocument(parent.getInternalDockingName());
			return;
		}

		int errorCount = 0;
		for (Item item : items) {
			int rowNo = item.rowNumber;
			final MigrationResults result = item.result;
			assert result != null;
			boolean taskExist = true;

			final MigrateDto dto = new MigrateDto();
			dto.setSaveset(result.getSaveset());
			MigrationTasks task = parent.getDataAccess().getMigrationTask(result.getMigrationTask());
			// Without a task the DTO carries only the fields copied from the result, and the other
			// start call below is used.
			if (task != null) {
				dto.fillFromMigrationTask(task);
				dto.setCfdiType(task.getCfdiType());
				dto.setMigrationTask(task);
			} else {
				taskExist = false;
			}

			dto.setRestartId(result.getName());

			dto.setTargetDrive(result.getTargetDrive());
			dto.setTargetPool(result.getTargetPool());
			dto.setMigratedFlag(result.getMigratedFlag());
			dto.setGrpflag(result.getGrpflag());
			// A group result stores a group name in its task name and sets it only if non-blank;
			// otherwise the name is set as a plain task.
			if (Boolean.TRUE.equals(dto.getGrpflag())) {
				if (StringUtils.isNotBlank(result.getTaskName())) {
					dto.setTaskGroup(result.getTaskName());
				}
			} else {
				dto.setTask(result.getTaskName());
			}

			// start the restarted task
			try {
				// The state (column 3) and checkbox (column 0) are changed before the server call,
				// so they change even when the call throws.
				getTreeTable().getModel().setValueAt(StateType.IN_QUEUE, rowNo, 3);
				getTreeTable().setValueAt(Boolean.FALSE, rowNo, 0);
				if (taskExist) {
					MigrationEvents e = dto.toMigrationEvent();
					e.setImmediateFlag(true);
					parent.getDataAccess().getMigrationEventsDao().createStart(e);
				} else {
					parent.getDataAccess().getMigrationEventsDao().startMigrate(dto);
				}
			} catch (ServiceException ex) {
				ExceptionHandler.handleException(ex);
				++errorCount;
			}
		}

		informBackupsRestarted(errorCount);

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Failed restarts keep the window open, so the user can still see those rows.
		if (errorCount == 0) {
			CenterArea.getInstance().closeSingleDocument(parent.getInternalDockingName());
		}
	}

	@Override
	protected String getOrigin() {
		// Yields the simple class name, "MigrationResultsDao".
		return MigrationResultsDao.class.getSimpleName();
	}

	@Override
	protected String getAclObjectValue(IAclEntity<?> entity) {
		assert entity != null;
		// ACL checks run against the name of the result's migration task; the cast requires a
		// MigrationResults entity.
		return ((MigrationResults) entity).getMigrationTask();
	}

	@Override
	protected String getAclObjectLabel() {
		return I18n.get("Acl.Object.MigrationTask");
	}

}

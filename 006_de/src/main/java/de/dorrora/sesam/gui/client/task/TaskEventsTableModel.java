/*
 * Table model for the task event rows shown by the events panel, with one row per TaskEvents
 * object. The column set depends on the user's ADMIN permission: admins also get drive, interface,
 * migration task and follow-up columns. Priority and follow-up editors are registered once in the
 * constructor. The drive, interface and migration task choice lists are built on demand from
 * server queries through the connection given by setServerConnection, and that call must come
 * before those editors are requested or an admin changes a media pool. Styling and editability
 * depend on the per-row custom data "s_writable" and "s_assigned" and on whether the event has a
 * media pool.
 */
package de.dorrora.sesam.gui.client.task;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.MultilineStringComboBox;
import com.jidesoft.combobox.MultilineStringPopupPanel;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.LegacyMultilineStringCellEditor;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.SpinnerCellEditor;
import com.jidesoft.swing.ComboBoxSearchable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.swing.ModelColumnDefinition;
import de.dorrora.swing.ModelTableModel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.converters.BackupTypeConverter;
import de.dorrora.sesam.gui.client.status.converter.ModelConverter;
import de.dorrora.sesam.gui.client.status.converter.OnlineFlagConverter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class TaskEventsTableModel extends ModelTableModel<TaskEvents> {

	private static final long serialVersionUID = -4626221900995265453L;
	/**
	 * Caches interface lists per media pool name for the interface editor. A null query result is
	 * stored as null and so is queried again on the next request.
	 */
	private final Map<String, List<Interfaces>> bufferInterfacesByDriveGroup = new HashMap<>();
	private LocalDBConns connection;

	public TaskEventsTableModel() {
		super(TaskEvents.class);
		// Registers the "priorityEditor" and "followUp" editors before the columns that reference
		// those contexts are defined.
		initEditors();
		if(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
			// Admin layout, by index: 0 assigned, 1 schedule, 2 priority, 3 blocking, 4 backup
			// level, 5 media pool, 6 drive, 7 interface, 8 migration task, 9 follow-up. setValueAt
			// relies on indices 6 and 7.
			setColumns(
					new ModelColumnDefinition(I18n.get("TaskDialog.Column.TaskGroupAssigned"), "s_assigned", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT),
					new ModelColumnDefinition(I18n.get("Label.Schedule"), "scheduleName"),
					new ModelColumnDefinition(I18n.get("Column.Priority"), "priority",
							new EditorContext("priorityEditor")),
					new ModelColumnDefinition(I18n.get("Column.BlockingDate"), "suppress", BooleanCheckBoxCellEditor.CONTEXT),
					new ModelColumnDefinition(I18n.get("Label.BackupLevel"), "fdiType",
							BackupTypeConverter.CONTEXT_CFDI, new EditorContext("fditype")),
					new ModelColumnDefinition(I18n.get("ScheduleDialog.Label.MediaPool"), "mediaPoolEntity",
							ModelConverter.CONTEXT, new EditorContext("mediapoolmodel")),
					new ModelColumnDefinition(I18n.get("Label.Drive"), "driveEntity",
							ModelConverter.CONTEXT, new EditorContext("driveEditor")),
					new ModelColumnDefinition(I18n.get("Label.Interface"), "interfaceEntity",
							ModelConverter.CONTEXT, new EditorContext("ifaceEditor")),
					new ModelColumnDefinition(I18n.get("Column.MigrationTask"), "migrationTaskEntity",
							ModelConverter.CONTEXT, new EditorContext("migrationTaskEditor")),
					new ModelColumnDefinition(I18n.get("Column.FollowUp"), "followUp", new EditorContext("followUp"))
					);
		} else {
			// Non-admin layout stops after the media pool column at index 5.
			setColumns(
					new ModelColumnDefinition(I18n.get("TaskDialog.Column.TaskGroupAssigned"), "s_assigned", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT),
					new ModelColumnDefinition(I18n.get("Label.Schedule"), "scheduleName"),
					new ModelColumnDefinition(I18n.get("Column.Priority"), "priority",
							new EditorContext("priorityEditor")),
					new ModelColumnDefinition(I18n.get("Column.BlockingDate"), "suppress", BooleanCheckBoxCellEditor.CONTEXT),
					new ModelColumnDefinition(I18n.get("Label.BackupLevel"), "fdiType",
							BackupTypeConverter.CONTEXT_CFDI, new EditorContext("fditype")),
					new ModelColumnDefinition(I18n.get("ScheduleDialog.Label.MediaPool"), "mediaPoolEntity",
							ModelConverter.CONTEXT, new EditorContext("mediapoolmodel"))
					);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void initEditors() {
		// Priority cells with the "priorityEditor" context get a spinner of Long values from 0 to
		// 999 in steps of 1, starting at 0.
		CellEditorManager.registerEditor(Long.class, () -> new SpinnerCellEditor() {

			private static final long serialVersionUID = -6649616608789435954L;

			@Override
			protected JSpinner createSpinner(SpinnerModel spinnerModel) {
				// The spinner model passed in is ignored and replaced by the fixed 0 to 999 model.
				SpinnerModel model = new SpinnerNumberModel(Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(999L), Long.valueOf(1L));
				JSpinner spinner = UIFactory.createJSpinner();
				spinner.setModel(model);
				return spinner;
			}
			
		}, new EditorContext("priorityEditor"));
		// Follow-up cells use a multiline string editor whose popup carries the localized
		// follow-up title.
		CellEditorManager.registerEditor(String.class, () -> new LegacyMultilineStringCellEditor() {

			private static final long serialVersionUID = 3028495048426512672L;

			@Override
			protected MultilineStringComboBox createMultilineStringComboBox() {
				return new MultilineStringComboBox() {

					@Override
					public PopupPanel createPopupComponent() {
						return new MultilineStringPopupPanel(I18n.get("TaskDialog.Dialog.Title.FollowUp"));
					}

				};
			}

		}, new EditorContext("followUp"));
	}

	public void setServerConnection(LocalDBConns connection) {
		this.connection = connection;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A blank schedule name is shown as the localized "without schedule" label. The stored
		// value stays blank.
		if (Strings.CS.equals(getColumnField(columnIndex), "scheduleName")) {
			String s = (String)super.getValueAt(rowIndex, columnIndex);
			if (StringUtils.isBlank(s)) {
				return I18n.get("Label.WithoutSchedule");
			}
		}
		return super.getValueAt(rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// For admins, choosing a media pool resets the dependent columns before the pool itself is
		// stored. The drive (index 6) is cleared, and the interface (index 7) becomes the default
		// interface of the pool's drive group.
		if (Strings.CS.equals(getColumnField(columnIndex), "mediaPoolEntity") && LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
			super.setValueAt(null, rowIndex, 6);
			DriveGroups driveGroup = null;
			if( value instanceof MediaPools ) {
				// Only a MediaPools value is looked up; any other value, including null, leaves
				// driveGroup null so the interface is cleared.
				driveGroup = connection.getAccess()
						.getDriveGroupByGrpId(((MediaPools) value).getDriveGroupId());
			}
			// For example, if the pool's drive group has a non-blank default interface name, a new
			// Interfaces built from that name is stored in column 7. If the group is missing or
			// its default is blank, column 7 gets null.
			super.setValueAt(driveGroup != null && StringUtils.isNotBlank(driveGroup.getDefaultInterface())
					? new Interfaces(driveGroup.getDefaultInterface())
					: null, rowIndex, 7);
		}
		super.setValueAt(value, rowIndex, columnIndex);
	}

	@Override
	public ConverterContext getConverterContext(ModelColumnDefinition column, TaskEvents object,
			Map<String, Object> data) {
		// Fields named "onlineFlag" get the online flag converter; every other column uses the
		// default context.
		if( column.getField().equals("onlineFlag") ) {
			return OnlineFlagConverter.CONTEXT_ONLINE_FLAG;
		}
		return super.getConverterContext(column, object, data);
	}

	@Override
	public EditorContext getEditorContext(ModelColumnDefinition column, TaskEvents object, Map<String, Object> data) {
		// Builds the choice editor for the three pool-dependent columns from the event's current
		// media pool. A blank pool yields null, and fields not listed here also yield null.
		switch (column.getField()) {
		case "interfaceEntity":
			if (StringUtils.isBlank(object.getMediaPool())) {
				return null;
			}
			String pool = object.getMediaPool();
			if (pool == null) {
				return null;
			}
			// Interface lists come from the per-pool cache; only a missing or null entry triggers
			// a server query.
			List<Interfaces> iNames = bufferInterfacesByDriveGroup.get(pool);
			if (iNames == null) {
				iNames = connection.getAccess()
						.getINamesFromInterfacesByMediaPool(pool);
				bufferInterfacesByDriveGroup.put(pool, iNames);
			}

			// A null query result still produces an editor, but with an empty list.
			return getTableEditor("ifaceEditor", iNames != null ? iNames : Collections.emptyList());
		case "driveEntity":
			if (StringUtils.isBlank(object.getMediaPool())) {
				return null;
			}
			// Drives are queried on every request without caching: the pool is resolved to its
			// drive group and that group's drives are fetched.
			MediaPools pool1 = connection.getAccess()
					.getMediaPool(object.getMediaPool());
			if (pool1 == null) {
				return null;
			}
			List<HwDrives> writableDrives = new ArrayList<>();
			List<HwDrives> allDrives = connection.getAccess()
					.getHwDrivesByDriveGroup(pool1.getDriveGroupId());
			if (allDrives != null) {
				for( HwDrives hwDrive : allDrives ) {
					// Keeps only drives whose access mode is not READ and whose drive type is
					// known and not a snap type. Drives with a null type are dropped.
					if( !HwDriveAccessMode.READ.equals(hwDrive.getAccessMode()) && 
							hwDrive.getDriveType() != null && !hwDrive.getDriveType().isSnap() ) {
						writableDrives.add(hwDrive);
					}
				}
				// Sorting happens only when the query returned a list; otherwise the editor gets
				// the empty list.
				writableDrives.sort(HwDrives.sorter());
			}

			return getTableEditor("driveEditor", writableDrives);

		case "migrationTaskEntity":
			if (StringUtils.isBlank(object.getMediaPool())) {
				return null;
			}
			MediaPools mediapool = connection.getAccess().getMediaPool(object.getMediaPool());
			if (mediapool == null) {
				return null;
			}
			@SuppressWarnings("unchecked")
			List<MigrationTasks> migrationTasks = connection.getAccess().getMigrationTasks();
			ArrayList<MigrationTasks> items = new ArrayList<>();
			// Keeps migration tasks that are not any kind of replication (a null type counts as
			// not replication), are bound to no client, task or task group, and whose source pool
			// resolves to a pool with the same id as the event's pool.
			for (MigrationTasks migrationTask : migrationTasks) {
				if (migrationTask.getReplicationType() == null || !migrationTask.getReplicationType().isAnyReplication()) {
					if (migrationTask.getClient() == null 
						&& migrationTask.getTask() == null
						&& migrationTask.getTaskGroup() == null) {
						MediaPools sourcePool = connection.getAccess().getMediaPool(migrationTask.getSourcePool());
						if (sourcePool != null && sourcePool.getId() != null && sourcePool.getId().equals(mediapool.getId())) {
							items.add(migrationTask);
						}
					}
				}
			}
			items.sort(MigrationTasks.sorter());
			return getTableEditor("migrationTaskEditor", items);
		}
		return null;
	}

	/**
	 * Shared styles, configured once in the static block from UIManager colors and localized texts
	 * at class load. DEFAULT_STYLE stays unconfigured.
	 */
	private static final CellStyle DEFAULT_STYLE = new CellStyle();
	private static final CellStyle BLUE_STYLE = new CellStyle();
	private static final CellStyle PLEASE_SELECT_STYLE = new CellStyle();
	private static final CellStyle OPTIONAL_STYLE = new CellStyle();

	private static final CellStyle GRAY_STYLE = new CellStyle();
	static {
		BLUE_STYLE.setForeground(UIManager.getColor("Sesam.Color.Blue"));
		PLEASE_SELECT_STYLE.setBackground(Color.yellow);
		PLEASE_SELECT_STYLE.setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
		PLEASE_SELECT_STYLE.setText(I18n.get("TaskDialog.String.PleaseSelect"));
		PLEASE_SELECT_STYLE.setSelectionForeground(Color.yellow);
		PLEASE_SELECT_STYLE.setSelectionBackground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
		OPTIONAL_STYLE.setBackground(UIManager.getColor("List.background"));
		OPTIONAL_STYLE.setForeground(UIManager.getColor("List.foreground"));
		OPTIONAL_STYLE.setText(I18n.get("TaskDialog.String.IsOptional"));
		OPTIONAL_STYLE.setSelectionForeground(UIManager.getColor("List.selectionForeground"));
		OPTIONAL_STYLE.setSelectionBackground(UIManager.getColor("List.selectionBackground"));
		OPTIONAL_STYLE.setHorizontalAlignment(SwingConstants.CENTER);
		GRAY_STYLE.setForeground(UIManager.getColor("Label.disabledForeground"));
	}

	@Override
	public CellStyle getCellStyleAt(int row, int columnNum) {
		// The "s_writable" check comes first, so a read-only row is grey in every column whatever
		// its other state.
		Boolean w = getCustomData(row, "s_writable", Boolean.class);
		if( Boolean.FALSE.equals(w) ) {
			return GRAY_STYLE;
		}
		ModelColumnDefinition column = super.getColumn(columnNum);
		Boolean inUse = getCustomData(row, "s_assigned", Boolean.class);
		// Assigned rows are highlighted. Without a media pool, the pool cell asks for a selection
		// and the three pool-dependent cells are marked optional; with a pool, the whole row is
		// blue. Unassigned rows, or rows whose assignment is null, use the default style.
		if (Boolean.TRUE.equals(inUse)) {
			TaskEvents event = this.get(row);
			//Event ist gesetzt, aber es fehlt der Mediapool. => gelb, sonst blau.
			assert event != null;
			if (event.getMediaPool() == null) {
				assert column != null;
				switch (column.getField()) {
				case "mediaPoolEntity":
					return PLEASE_SELECT_STYLE;
				case "driveEntity":
				case "interfaceEntity":
				case "migrationTaskEntity":
					return OPTIONAL_STYLE;
				}
				return DEFAULT_STYLE;

			} else {
				return BLUE_STYLE;
			}

		} else {
			return DEFAULT_STYLE;
		}
	}
	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	/**
	 * Registers, under a new context with the given name, a factory for non-editable,
	 * type-to-search combo boxes over the given list, and returns that context. The list is
	 * captured by the factory, so each call installs the current choices.
	 */
	private EditorContext getTableEditor(String editorContext, final List<? extends IDisplayLabelProvider> data) {
		assert StringUtils.isNotBlank(editorContext);
		assert data != null;
		EditorContext context = new EditorContext(editorContext);
		CellEditorManager.registerEditor(IDisplayLabelProvider.class, () -> new ListComboBoxCellEditor() {

			private static final long serialVersionUID = -8344197251687920345L;

			@Override
			protected ListExComboBox createListComboBox(ComboBoxModel comboBoxModel,
					Class<?> itemType) {
				// Slot 0 stays null to offer an empty choice ahead of the real entries. For
				// example, three drives give a four-entry array: null, then the three drives.
				IDisplayLabelProvider[] items = new IDisplayLabelProvider[data.size() + 1];
				items[0] = null;
				for (int i = 0; i < data.size(); i++) {
					items[i + 1] = data.get(i);
				}
				ListExComboBox box = new ListExComboBox(items, IDisplayLabelProvider.class);
				box.setConverterContext(ModelConverter.CONTEXT);
				box.setEditable(false);
				box.setMaximumRowCount(7);
				new ComboBoxSearchable(box);
				return box;
			}

		}, context);
		return context;
	}


	@Override
	public boolean isCellEditable(int row, int columnNum) {
		// A read-only row blocks editing of every cell, including the assignment check box.
		Boolean w = getCustomData(row, "s_writable", Boolean.class);
		if( Boolean.FALSE.equals(w) ) {
			return false;
		}
		ModelColumnDefinition column = super.getColumn(columnNum);
		assert column != null;
		// The assignment check box stays editable on every writable row, so a row can always be
		// switched on or off.
		if (column.getField().equals("s_assigned")) {
			return true;
		}
		Boolean inUse = getCustomData(row, "s_assigned", Boolean.class);
		// Only an explicit FALSE locks the other cells. A null assignment falls through to the
		// media pool check.
		if (Boolean.FALSE.equals(inUse)) {
			return false;
		} else {
			//Event ist in Benutzung und hat aktuell keinen MediaPool => nur mediapool editierbar
			TaskEvents event = this.get(row);
			// An event in use without a media pool allows editing only the media pool cell, so the
			// pool must be chosen before the dependent columns. Once a pool is set, the base model
			// decides.
			if (event != null && StringUtils.isBlank(event.getMediaPool())) {
				 return Strings.CS.equals(column.getField(), "mediaPoolEntity");
			}
		}
		return super.isCellEditable(row, columnNum);
	}
}

/*
 * Defines the seventeen columns of the drive configuration table. Each column gets a localized
 * header, the field it shows and, where set, a value type, converter and editor context. The
 * position of each add call fixes the column index that MultipleDriveConfigModel,
 * MultipleDriveConfigGroupModel and MultipleDriveConfigPanel use by number, so reordering,
 * inserting or removing an entry shifts all of those hard-coded indexes.
 */
package de.dorrora.sesam.gui.client.multipledrive;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.swing.ModelColumnDefinition;
import de.dorrora.sesam.gui.client.status.converter.ModelConverter;

import java.util.ArrayList;
import java.util.List;

public class MultipleDriveConfigColumns {
	/**
	 * Field names handed to the column definitions; only the public ones can be referenced from
	 * other classes.
	 */
	private static final String FIELD_DELETE = "delete";
	public static final String FIELD_ID = "id";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_TYPE = "driveType";
	public static final String FIELD_LOADER = "loader";
	public static final String FIELD_LOADER_NUM = "loaderDrive";
	public static final String FIELD_RDS = "client";
	public static final String FIELD_GROUP = "group";
	public static final String FIELD_DEVICE = "device";
	public static final String FIELD_SMS_CNTS = "smsCnts";
	public static final String FIELD_OPTIONS = "options";
	private static final String FIELD_PATH = "path";
	private static final String FIELD_ENCRYPTION_CAPABLE = "encryptionCapable";
	private static final String FIELD_DATASTORE = "dataStore";
	private static final String FIELD_ACCESSMODE = "accessMode";

	/**
	 * Builds a new array on each call, with these indexes: 0 assigned, 1 delete, 2 id, 3 name, 4
	 * type, 5 and 6 loader, 7 number in loader, 8 group, 9 device server, 10 device, 11 path, 12
	 * max channel, 13 options, 14 encryption capable, 15 datastore, 16 access mode.
	 */
	public static ModelColumnDefinition[] getColumns() {
		List<ModelColumnDefinition> columns = new ArrayList<ModelColumnDefinition>();
		// MultipleDriveConfigModel answers column 0 from its own map keyed by row index, not from
		// the drive, so c_assigned is not read from the row object.
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.Selected"), "c_assigned", Boolean.class,
				BooleanCheckBoxCellEditor.CONTEXT));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.Delete"), FIELD_DELETE, Boolean.class,
				BooleanCheckBoxCellEditor.CONTEXT));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.DriveNum"), FIELD_ID));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.DriveName"), FIELD_NAME));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.DriveType"), FIELD_TYPE,
				ModelConverter.CONTEXT, new EditorContext("drivetype_context")));
		// The loader appears twice. Index 5, without an editor context, is the column the panel
		// groups on and the group model reads from a group's first child. Index 6 adds the loader
		// editor context and is the one the table model's editability and style rules handle.
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.Loader"), FIELD_LOADER, HwLoaders.class,
				ModelConverter.CONTEXT));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.Loader"), FIELD_LOADER, HwLoaders.class,
				ModelConverter.CONTEXT, new EditorContext("loader")));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.NumInLoader"), FIELD_LOADER_NUM));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.DriveGroup"), FIELD_GROUP,
				ModelConverter.CONTEXT, new EditorContext("drivegroup_context")));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.DeviceServer"), FIELD_RDS,
				ModelConverter.CONTEXT, new EditorContext("rds_context")));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.Device"), FIELD_DEVICE));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.Path"), FIELD_PATH));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.MaxChannel"), FIELD_SMS_CNTS,
				new EditorContext("spinnerEditor")));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.Options"), FIELD_OPTIONS,
				new EditorContext("multi_line_context")));
		columns
			.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.EncryptionCapable"), FIELD_ENCRYPTION_CAPABLE));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.Datastore"), FIELD_DATASTORE));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.AccessMode"), FIELD_ACCESSMODE,
				ModelConverter.CONTEXT, new EditorContext("accessMode")));
		return columns.toArray(new ModelColumnDefinition[columns.size()]);
	}
}

/*
 * Builds the column layout for the data store drive table. Each ModelColumnDefinition pairs a
 * translated header with a field name. The drive number and maximum channel count columns also
 * pass ExtendedLongConverter.CONTEXT_LONG.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.status.converter.ExtendedLongConverter;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.ModelColumnDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition der Spalten der Datastore-Laufwerkstabelle
 */
public class DataStoreDriveColumns {
	/**
	 * These strings are passed as the field argument of each column definition below.
	 */
	private static final String FIELD_ID = "id";
	private static final String FIELD_GROUP = "group";
	private static final String FIELD_CLIENT_NAME = "client";
	private static final String FIELD_PATH = "path";
	private static final String FIELD_SMS_CNTS = "smsCnts";
	private static final String FIELD_ACCESS_MODE = "accessMode";

	/**
	 * @return Spaltendefinitionen der Datastore-Laufwerkstabelle
	 */
	public static ModelColumnDefinition[] getColumns() {
		// The order of the add calls sets the column order. A fresh list and array are built on
		// every call, so callers can modify the result.
		List<ModelColumnDefinition> columns = new ArrayList<ModelColumnDefinition>();

		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.DriveNum"), FIELD_ID, ExtendedLongConverter.CONTEXT_LONG));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.DriveGroup"), FIELD_GROUP));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.RDS"), FIELD_CLIENT_NAME));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.Path"), FIELD_PATH));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.MaxChannel"), FIELD_SMS_CNTS, ExtendedLongConverter.CONTEXT_LONG));
		columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.AccessMode"), FIELD_ACCESS_MODE));

		return columns.toArray(new ModelColumnDefinition[columns.size()]);
	}
}

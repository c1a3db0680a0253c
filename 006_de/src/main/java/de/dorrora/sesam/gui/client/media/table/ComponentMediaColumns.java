/*
 * Builds the localized column labels for the media component table and caches them in static
 * fields shared by every caller. The label at position i belongs to the column whose
 * ComponentMediaConstants index is i, so the add order must match those constants.
 */
package de.dorrora.sesam.gui.client.media.table;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ComponentMediaColumns {
	/**
	 * Shared cache, null until the first call and then an unmodifiable list that callers may hold
	 * but cannot change.
	 */
	private static List<String> columnNames;
	/**
	 * The treeMode of the call that last built the cache; a call with a different value forces a
	 * rebuild.
	 */
	private static boolean lastTreeMode;

	/**
	 * Synchronized so the check, the rebuild and the return of the two static fields happen as one
	 * step when several threads ask at once.
	 */
	public static synchronized List<String> getColumnNames(boolean treeMode) {
		// The labels do not depend on treeMode, but a change of mode still rebuilds the list and
		// calls I18n.get again; for example, calls with true, true, false build the list twice.
		if (CollectionUtils.isEmpty(columnNames) || treeMode != lastTreeMode) {
			lastTreeMode = treeMode;
			columnNames = new ArrayList<String>();
			columnNames.add(I18n.get("Column.Label"));
			columnNames.add(I18n.get("Column.Server"));
			columnNames.add(I18n.get("Column.Barcode"));
			columnNames.add(I18n.get("Column.WriteProtection"));
			columnNames.add(I18n.get("Column.FirstInit"));
			columnNames.add(I18n.get("Column.LastInit"));
			columnNames.add(I18n.get("Column.InitDrive"));
			columnNames.add(I18n.get("Column.SesamDate"));
			columnNames.add(I18n.get("Column.MediaEol"));
			columnNames.add(I18n.get("Column.Capacity"));
			columnNames.add(I18n.get("Column.Stored"));
			columnNames.add(I18n.get("Column.Free"));
			columnNames.add(I18n.get("Column.BlockSize"));
			columnNames.add(I18n.get("Column.LoaderId"));
			columnNames.add(I18n.get("Column.LoaderName"));
			columnNames.add(I18n.get("Column.Slot"));
			columnNames.add(I18n.get("Column.DriveGroup"));
			columnNames.add(I18n.get("Column.Drive"));
			columnNames.add(I18n.get("Column.UseCount"));
			columnNames.add(I18n.get("Column.MediaType"));
			columnNames.add(I18n.get("Column.Eom"));
			// Position 21 is commentCol in ComponentMediaConstants, shown here with the
			// last-system-message label.
			columnNames.add(I18n.get("Column.LastSystemMessage"));
			columnNames.add(I18n.get("Column.MediaPool"));
			columnNames.add(I18n.get("Column.ReadCheckState"));
			columnNames.add(I18n.get("Column.ReadCheckMessage"));
			columnNames.add(I18n.get("Column.UserComment"));
			columnNames.add(I18n.get("Column.Sequence"));
			columnNames.add(I18n.get("Column.PreviousLabel"));
			columnNames.add(I18n.get("Column.NextLabel"));
			columnNames.add(I18n.get("Column.CryptFlag"));
			columnNames.add(I18n.get("Column.EolChangedBy"));
			columnNames.add(I18n.get("Column.EolChangedByMsg"));
			columnNames.add(I18n.get("Column.EolChangedByUser"));
			columnNames.add(I18n.get("Column.CloseTape"));
			columnNames.add(I18n.get("Column.PurgeFlag"));
			columnNames.add(I18n.get("Column.EncryptionCapable"));
			columnNames.add(I18n.get("Column.ContainsEncryptedBlocks"));
			columnNames.add(I18n.get("Column.UniqueCartridgeIdentity"));
			columnNames.add(I18n.get("Column.Duplication"));
			columnNames.add(I18n.get("Column.ErrorCount"));
			columnNames.add(I18n.get("Column.ErrorDelta"));
			columnNames.add(I18n.get("Column.Id"));
			columnNames.add(I18n.get("Column.ExternalId"));
			columnNames.add(I18n.get("Column.SerialNumber"));
			columnNames.add(I18n.get("Column.UUID"));
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}
}

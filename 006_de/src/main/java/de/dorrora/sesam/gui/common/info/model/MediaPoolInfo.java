/*
 * Describes which MediaPools properties a detail view lists, and builds the property list for one
 * pool. The constructor registers each field with BaseInfo through addField, passing a name, an
 * optional key and an optional group. The drive group entry instead gets a callback that resolves
 * the pool's drive group id to a name over the RMI connection. A single shared instance, built
 * when the class loads, serves every call of the static getProperties, which hands the connection
 * and pool to BaseInfo.generatePropertyList.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.MediaPools;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * GUI model to show detailled information of a {@link MediaPools} data
 * structure.
 */
public class MediaPoolInfo extends BaseInfo<MediaPools> {

	/**
	 * Built once at class initialization; getProperties always goes through this instance rather
	 * than creating one per call.
	 */
	private static MediaPoolInfo info = new MediaPoolInfo();

	/**
	 * Creates info meta data.
	 */
	public MediaPoolInfo() {
		super("MEDIA_POOL", MediaPools.class);
		addField("name");
		addField("id", "POOL_ID", null);
		addField("descript");
		// Unlike the other entries, this one passes a callback, and its getValue supplies the text
		// shown for the drive group.
		addFieldWithCB("DRIVE_GRP", null, new InfoCallBack<MediaPools>() {

			@Override
			public String getValue(RMIDataAccess connection, MediaPools obj) {
				// The assertions run only when the JVM has -ea; without it a null obj fails at
				// getDriveGroupId instead.
				assert connection != null;
				assert obj != null;
				String driveGrpName = null;
				if (obj.getDriveGroupId() != null) {
					DriveGroups dg = connection.getDriveGroupByGrpId(obj.getDriveGroupId());
					if (dg != null) {
						driveGrpName = dg.getName();
					}
				}
				// Yields "" when the pool has no drive group id, when the lookup finds no group,
				// or when the name is blank; for example, a group named "  " shows as empty.
				return StringUtils.isNotBlank(driveGrpName) ? driveGrpName : "";
			}
		});
		addField("failoverPool", "FAILOVER_POOL", null);
		addField("mediaStrg", "MEDIA_STRG", null);
		addField("mediaChg", "MEDIA_CHG", null);
		addField("closeOnInit", "CLOSE_ON_INIT", null);
		addField("closeOnInitGrp", "CLOSE_ON_INIT_GRP", null);
		addField("inactive");
		addField("diskCapac", "DISK_CAPAC", null);
		addField("diskDir", "DISK_DIR", null);
		addField("eol");

		addField("acceptEmpty", "ACCEPT_EMPTY", null);
		addField("acceptEol", "ACCEPT_EOL", null);
		addField("acceptSpare", "ACCEPT_SPARE", null);
		addField("acceptOther", "ACCEPT_OTHER", null);
		addField("allowMove", "ALLOW_MOVE", null);
		// Storagepools
		addField("useStoragepools", "USE_STORAGEPOOLS", null);
		// Readcheck
		addField("readcheckLimit", "READCHECK_LIMIT", "MEDIA_POOL_READ_CHECK");
		// These read-check entries share the group MEDIA_POOL_READ_CHECK, just as the three
		// encryption entries below share CRYPT.
		addField("readcheckRepeatrate", "READCHECK_REPEATRATE", "MEDIA_POOL_READ_CHECK");
		addField("readcheckOverdue", "READCHECK_OVERDUE", "MEDIA_POOL_READ_CHECK");
		// Crypt
		addField("cryptKeyMedia", "CRYPT_KEY_MEDIA", "CRYPT");
		addField("cryptFlagMedia", "CRYPT_FLAG_MEDIA", "CRYPT");
		addField("cryptSavekeyFlagMedia", "CRYPT_SAVEKEY_FLAG_MEDIA", "CRYPT");

	}

	/**
	 * Generates properties of matching data structure {@link MediaPools}.
	 *
	 * @param dataAccess
	 * @param obj
	 * @return
	 */
	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, MediaPools obj) {
		// The connection is passed through because the drive group callback uses it to look up
		// names.
		return info.generatePropertyList(dataAccess, obj);
	}
}

/*
 * Lists a drive group's id, name, flags, comment, default interface and encryption capability for
 * the property display, through one shared instance that getProperties passes each request to.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.DriveGroups;

import java.util.ArrayList;

public class DriveGroupsInfo extends BaseInfo<DriveGroups> {

    private static DriveGroupsInfo info = new DriveGroupsInfo();

    public DriveGroupsInfo() {
        // Label and description keys start with "DRIVEGROUP_", while null categories resolve to
        // "PROPERTY_CATEGORY_DRIVE_GROUP".
        super("DRIVE_GROUP", DriveGroups.class);
        addField("id", "GRP_ID", null);
        addField("name", "GRP_NAME", null);
        addField("smsFlag", "SMS_FLAG", null);
        addField("usercomment", "TEXT", "INFO");
        addField("defaultInterface", "DEFAULT_I_NAME", null);
        addField("encryptionCapable", "ENCRYPTION_CAPABLE", null);
    }

    public static ArrayList<MapBasedProperty> getProperties(final RMIDataAccess dataAccess, final DriveGroups obj) {
        return info.generatePropertyList(dataAccess, obj);
    }
}

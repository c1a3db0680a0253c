/*
 * Does the same for Locations: one static instance registers six fields, and getProperties
 * delegates to its generatePropertyList.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.Locations;

import java.util.ArrayList;

public class LocationsInfo extends BaseInfo<Locations> {

    private static LocationsInfo info = new LocationsInfo();

    LocationsInfo() {
        // Unlike CommandEventInfo, super gets a single string before the class, not two.
        super("LOCATION", Locations.class);

        addField("id");
        addField("name");
        addField("parent.name", "PARENT", null);
        addField("describe");
        addField("contact");
        addField("usercomment", "COMMENT", null);
    }

    public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, Locations obj) {
        return info.generatePropertyList(dataAccess, obj);
    }
}

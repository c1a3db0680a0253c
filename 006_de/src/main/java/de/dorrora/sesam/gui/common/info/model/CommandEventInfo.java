/*
 * Builds property lists for a CommandEvents object: one static instance registers fourteen fields
 * with BaseInfo in its constructor, and the static getProperties passes the object and data access
 * to that instance's generatePropertyList.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.CommandEvents;

import java.util.ArrayList;

public class CommandEventInfo extends BaseInfo<CommandEvents> {

    /**
     * This is created during class initialization, so every field below is registered before any
     * getProperties call can use it.
     */
    private static CommandEventInfo info = new CommandEventInfo();

    CommandEventInfo() {
        super("COMMAND_EVENT", "COMMAND", CommandEvents.class);

        addField("id");
        // command, followUp and userName all pass the same second argument, COMMAND.
        addField("command", "COMMAND", null);
        addField("commandTask.name", "OBJECT", null);
        addField("schedule.name", "SCHEDULE", null);
        addField("exec", "EXEC", null);
        addField("eol");
        addField("priority");
        addField("suppress");
        addField("followUp", "COMMAND", null);
        addField("owner");
        addField("type", "TYPE", null);
        addField("host");
        addField("userName", "COMMAND", null);
        addField("options");

    }

    public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, CommandEvents obj) {
        return info.generatePropertyList(dataAccess, obj);
    }
}

/*
 * Sets up the command-line handling for drive group records. The constructor registers the GET,
 * LIST, ADD, MODIFY and REMOVE commands, with the parameter each takes and the response each
 * returns. Before an object is posted, postProcessObject fills its name or id from the command's
 * id parameter. getObjectWriter maps the model's fields to output columns. The other methods
 * supply the object word, the REST path, usage samples, help text and an SQL export template.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.DriveGroups;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class DriveGroupParams extends GenericParams<DriveGroups>
{
    public DriveGroupParams()
    {
        super(DriveGroups.class,
                null,
                new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
                new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
                new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT,
                        CommandRuleResponse.PK),
                new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK,
                        CommandRuleResponse.OK));
    }

    @Override
    public String getObject()
    {
        return "driveGroup";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd)
    {
        DriveGroups obj = (DriveGroups) postObject;

        // For ADD, the id parameter is the new group's name, so "add drivegroup Tapedrives" sets
        // the name to Tapedrives. For MODIFY, it must be a numeric id, or Long.parseLong throws
        // NumberFormatException. Other commands leave the object unchanged.
        if (cmd.getCommand() == CliCommandType.ADD)
        {
            obj.setName(cmd.getIdparam());
        } else if (cmd.getCommand() == CliCommandType.MODIFY)
        {
            obj.setId(Long.parseLong(cmd.getIdparam()));
        }
        // Returns the same instance that was passed in, now changed in place.
        return postObject;
    }

    @Override
    public String[] getSample()
    {
        return new String[]
        { "add drivegroup Tapedrives -i LTO_Drives", "remove drivegroup diskdrives" };
    }

    @Override
    public CliObjectWriter getObjectWriter()
    {
        // Each rule is keyed by model field; the integer argument gives the column position.
        Map<String, CliOutputRule> writeRules = new HashMap<>();

        writeRules.put("id", new CliOutputRule(false, 0, "grp_id", "id"));
        writeRules.put("name", new CliOutputRule(false, 1, "name", "name"));
        writeRules.put("smsFlag", new CliOutputRule(false, 2, "sms_flag", "smsFlag"));
        // A map key can hold only one value, so this replaces the earlier "name" rule and name is
        // written at position 3.
        writeRules.put("name", new CliOutputRule(false, 3, "name", "name"));
        // Writes the nested value restoreDrive.id under the restore_drive column.
        writeRules.put("restoreDrive", new CliOutputRule(false, 4, "restore_drive", "restoreDrive.id"));
        writeRules.put("usercomment", new CliOutputRule(false, 5, "text", "usercomment"));
        writeRules.put("defaultIFace", new CliOutputRule(false, 5, "default_i_name", "defaultIFace"));
        writeRules.put("drives", new CliOutputRule(true));

        return new CliObjectWriter(DriveGroups.class, writeRules);
    }

    @Override
    public String getRestName()
    {
        return "driveGroups";
    }

    @Override
    public void commandDescription(CliCommandType type, PrintStream out)
    {
        // Only GET and ADD print a description; other command types print nothing.
        switch (type)
        {
        case GET:
            out.println("   Get a single drivegroup");
            break;
        case ADD:
            out.println("   Create a new drivegroup.");
        }
    }

    @Override
    public String getAdditionalInfo()
    {
        return null;
    }

    @Override
    public String exportSqlStatement()
    {
        // Selects drive_groups rows by grp_id, the same column that the id field is written under.
        return "select * from drive_groups where grp_id = {#id}";
    }
}

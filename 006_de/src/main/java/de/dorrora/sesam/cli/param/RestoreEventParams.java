/*
 * Maps restore event commands onto REST calls. The constructor registers eight rules: get, list,
 * add, modify, restore (with a RestoreDto body), start and two REMOVE rules. The first REMOVE rule
 * calls "remove" and carries the extra strings "S" and "s"; the second calls "removeBySchedule".
 * postProcessObject fills the posted object from the id argument in a way that depends on the
 * command, and postProcessId replaces that id with the -S schedule value on REMOVE. getOutput
 * returns the reference id for RESTORE and START and the numeric id otherwise.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.dto.RestoreDto;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RestoreEventParams extends GenericParams<RestoreEvents> {

    /**
     * Value of -S. postProcessId reads it only for REMOVE, and only when it is not blank.
     */
    @Parameter(names= {"-S"})
    public String schedule;


    public RestoreEventParams() {
        // GET calls "find" and RESTORE posts a RestoreDto. START posts the event object to
        // "createStart" and expects a primary key.
        super(RestoreEvents.class, 
                null, 
                new CommandRule(CliCommandType.GET, "find", CommandRuleParameter.PK, CommandRuleResponse.MODEL),
                new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
                new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.RESTORE, "restore", RestoreDto.class, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.START, "createStart", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK, "S", "s"),
                new CommandRule(CliCommandType.REMOVE, "removeBySchedule", CommandRuleParameter.PK, CommandRuleResponse.OK));
    }


    @Override
    public String getObject() {
        return "restoreEvent";
    }

    @Override
    public String getRestName() {
        return "restoreEvents";
    }

    @Override
    public String[] getSample() {
        return new String[] {
                "add restoreevent auto -R restoreTask01 -x daily_schedule",
                "modify restoreevent 11 -R dummy -x weekly_schedule",
                "remove restoreevent 11",
                "start restore sel1 -S sesamsrv",
                "restore -j SESAM_BACKUP -l s -R /tmp -f \"/var/opt/sesam/var/sel/SESAM_BACKUP-20120215_104140.sel\"",
                "restore -s SF20130212092413594@eWZnqU_gvbq -R /tmp -c backupclient",
                "restore -R Main-DC/vsphere-vm -r datastore1-vmhost -E vmhost.example -j qsbox1_cloudcomputix -m 1",
                "restore -O over -R Main-DC/vm-restore -s SC20111207112045074@jClw-k-NaJW -r datastore2-vmhost -E vmhost.example -m 0",
        };
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd) {
        // ADD uses the id argument as the event name. MODIFY parses it as the numeric id, so
        // "modify restoreevent 11" sets id 11 and a non-numeric value throws
        // NumberFormatException. START uses it as the restore task. Any other command returns the
        // object unchanged.
        switch(cmd.getCommand()) {
            case ADD:
                ((RestoreEvents)postObject).setName(cmd.getIdparam());
                break;
            case MODIFY:
                ((RestoreEvents)postObject).setId(Long.parseLong(cmd.getIdparam()));
                break;
            case START:
                ((RestoreEvents)postObject).setRestoreTask(cmd.getIdparam());
                // For START the event is replaced by a two-element array holding the event and
                // null, and that array is what gets returned.
                postObject = new Object[] {postObject, null};
        }
        return postObject;
    }

    @Override
    public CliObjectWriter getObjectWriter() {
        Map<String, CliOutputRule> writeRules = new HashMap<>();
        writeRules.put("id", new CliOutputRule(false, 0, "id", "id"));
        writeRules.put("name", new CliOutputRule(false, 1, "name", "name"));
        // The restoreTask column is labelled "object" and reads the nested restore task name.
        writeRules.put("restoreTask", new CliOutputRule(false, 1, "object", "restoreTask.name"));
        writeRules.put("exec", new CliOutputRule(false, 2, "exec", "exec", new CliOutputBooleanConverter()));
        writeRules.put("eol", new CliOutputRule(false, 3, "eol", "eol"));
        writeRules.put("schedule", new CliOutputRule(false, 4, "schedule", "schedule.name"));
        writeRules.put("priority", new CliOutputRule(false, 5, "priority", "priority"));
        writeRules.put("suppress", new CliOutputRule(false, 6, "suppress", "suppress", new CliOutputBooleanConverter()));
        writeRules.put("followUp", new CliOutputRule(false, 7, "follow_up", "followUp"));
        writeRules.put("owner", new CliOutputRule(false, 8, "owner", "owner"));
        // The target drive column is labelled drive_num and reads the nested drive id.
        writeRules.put("targetDrive", new CliOutputRule(false, 9, "drive_num", "drive.id"));
        writeRules.put("iface", new CliOutputRule(false, 10, "i_name", "iface.name"));
        writeRules.put("listmode", new CliOutputRule(false, 11, "listmode", "listmode"));
        writeRules.put("absoluteFlag", new CliOutputRule(false, 12, "absoluteFlag", "absoluteFlag", new CliOutputBooleanConverter()));
        writeRules.put("savesetStart", new CliOutputRule(false, 13, "saveset_start", "savesetStart"));
        writeRules.put("savesetEnd", new CliOutputRule(false, 14, "saveset_end", "savesetEnd"));
        writeRules.put("minMax", new CliOutputRule(false, 15, "min_max", "minMax"));
        writeRules.put("dateStart", new CliOutputRule(false, 16, "date_start", "dateStart"));
        writeRules.put("dateEnd", new CliOutputRule(false, 17, "date_end", "dateEnd"));
        writeRules.put("state", new CliOutputRule(false, 18, "state", "state"));
        writeRules.put("cfdiType", new CliOutputRule(false, 19, "cfdi_type", "cfdiType"));
        writeRules.put("mediaPool", new CliOutputRule(false, 20, "media_pools", "mediaPool.name"));
        writeRules.put("mediaTolerance", new CliOutputRule(false, 21, "media_tolerance", "mediaTolerance"));
        writeRules.put("mediaPreference", new CliOutputRule(false, 22, "media_preference", "mediaPreference"));
        writeRules.put("dataMover", new CliOutputRule(false, 23, "data_mover", "dataMover"));
        writeRules.put("useSaveset", new CliOutputRule(false, 24, "use_saveset", "useSaveset"));
        writeRules.put("restoreCmd", new CliOutputRule(false, 25, "restore_cmd", "restoreCmd"));
        writeRules.put("options", new CliOutputRule(false, 26, "options", "options"));
        writeRules.put("referenceType", new CliOutputRule(false, 27, "reference_type", "referenceType"));
        writeRules.put("referenceId", new CliOutputRule(false, 28, "reference_id", "referenceId"));

        // immediateFlag and object get boolean-only rules with no column position.
        writeRules.put("immediateFlag", new CliOutputRule(true));
        writeRules.put("object", new CliOutputRule(true));
        return new CliObjectWriter(RestoreEvents.class, writeRules);
    }

    @Override
    public String getOutput(Object obj, CommandRule cmdRule) {
        // This check uses the fully qualified de.dorrora.sesam.cli.type.CliCommandType, not the
        // imported util type used elsewhere in the file. For a RestoreEvents result of RESTORE or
        // START, the reference id string is printed. Every other case prints the event id through
        // String.valueOf.
        if (obj instanceof RestoreEvents && 
            (cmdRule.getType() == de.dorrora.sesam.cli.type.CliCommandType.RESTORE || cmdRule.getType() == de.dorrora.sesam.cli.type.CliCommandType.START)) {
            return ((RestoreEvents)obj).getReferenceId(); 
        } else {
            return String.valueOf(((RestoreEvents)obj).getId());
        }
    }
    @Override
    public void commandDescription(CliCommandType type, PrintStream out) {
        switch (type) {
            case ADD:
                out.println("   Create a new restore event.");
                // The help text states that add accepts only generated ids, which fits
                // postProcessObject using the id argument as the name rather than the id.
                out.println("A restore event can only be created with an automatically generated ID (custom IDs are no longer supported)");
                break;
            case GET:
                out.println("   Get a single restore event");
                break;
            default:
                break;
        }
    }

    @Override
    public String getAdditionalInfo() {
        return null;
    }

    @Override
    public String exportSqlStatement() {
        // The export query selects one restore event by the {#id} placeholder.
        return "select * from restore_events where id = {#id}";
    }

    @Override
    public String postProcessId(CliParams cmd, String idparam) {
        // For "remove restoreevent 11 -S daily" the returned id is "daily" instead of "11". A
        // blank or missing -S keeps the given id, and other commands always keep it.
        if (cmd.getCommand() == CliCommandType.REMOVE && StringUtils.isNotBlank(schedule)) {
            return schedule;
        }
        return idparam;
    }
    
}

/*
 * Turns the restart command and the list of restartable tasks into REST calls on results. LIST
 * calls "getRestartTasks" and RESTART calls "immediateRestart", and both rules declare RestartDto
 * as the body class. JCommander fills the -s, -D and -W fields. postProcessObject then copies them
 * onto that RestartDto: the date selection applies to both commands, while the saveset list, the
 * duration and the switch of the target object to "taskEvents" apply to RESTART only.
 * getObjectWriter describes the 62 output columns of a Results row.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RestartParams extends GenericParams<Results> {

    /**
     * Comma-separated saveset names from -s. They are read only by RESTART.
     */
    @Parameter(names= {"-s"})
    public String savesets;

    /**
     * Value of -D: "today" or "yesterday" in any letter case, or a date text parsed by
     * HumanDate.toDate.
     */
    @Parameter(names= {"-D"})
    public String singleDay;

    /**
     * Value of -W, converted by HumanDate.toMin. It is used only when -s is also given.
     */
    @Parameter(names= {"-W"})
    public String duration;


    public RestartParams() {
        // No filter class is passed. In both rules RestartDto.class takes the place of a
        // CommandRuleParameter as the type of the posted body.
        super(Results.class, 
                null, 
                new CommandRule(CliCommandType.LIST, "getRestartTasks", RestartDto.class, CommandRuleResponse.MODELS),
                new CommandRule(CliCommandType.RESTART, "immediateRestart", RestartDto.class, CommandRuleResponse.OK));
   }


    @Override
    public String getObject() {
        return "results";
    }

    @Override
    public String getRestName() {
        return "results";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd) {
        // The cast relies on both rules declaring RestartDto as the body type, so the posted
        // object is a RestartDto for LIST as well as RESTART.
        RestartDto restartDto = (RestartDto)postObject;
        // isNotBlank skips a missing or whitespace-only -D. "-D Today" sets the today flag, while
        // "-D 2012-03-06" is parsed and stored as the single day; only one of the three is set.
        if (StringUtils.isNotBlank(singleDay)) {
            if (singleDay.equalsIgnoreCase("today")) {
                restartDto.setDateFlagToday(true);
            } else if (singleDay.equalsIgnoreCase("yesterday")) {
                restartDto.setDateFlagYesterday(true);
            } else {
                restartDto.setSingleDay(HumanDate.toDate(singleDay));
            }
        }
        switch (cmd.getCommand()) {
            case RESTART:
                // Without -s, RESTART sets no results, no duration and no forceObject.
                // "SI1,SI2,SI3" splits into three Results, each built from one saveset name.
                if (StringUtils.isNotEmpty(savesets)) {
                    String[] arraySavesets = savesets.split(",");
                    List<Results> lResults = new ArrayList<Results>();
                    for (String saveset : arraySavesets) {
                        lResults.add(new Results(saveset));
                    }
                    ((RestartDto)postObject).setResults(lResults);
                    // The target object name is overridden on the shared CliParams, so the change
                    // outlives this call.
                    cmd.forceObject = "taskEvents";
                    // A -W given without -s is ignored because this check sits inside the saveset
                    // branch.
                    if (duration != null) {
                        restartDto.setDuration(HumanDate.toMin(duration));
                    }
                }
                break;
            default:
                break;
        }
        return postObject;
    }

    @Override
    public String[] getSample() {
        // Sample command lines, including "today" as a -D value and several savesets joined by
        // commas.
        return new String[] {
                "restart -D 2010-09-03 -S \"2010-07-09 15:04:16\"",
                "restart -s SI20100901132603842",
                "restart -s SI20100901132603842,SI20100901132604050,SI20100902132605597",
                "list -d \"|\" -F named -C task restart -D \"2012-03-06\"",
                "list restart -D today",
        };
    }

    @Override
    public CliObjectWriter getObjectWriter() {
        // Positions run 0 to 61 without gaps. The third argument is the output label, such as
        // "sesam_date" for sesamDate, and the fourth is the property path read, which can be
        // nested, such as "task.name".
        Map<String, CliOutputRule> writeRules = new HashMap<>();

        writeRules.put("name", new CliOutputRule(false, 0, "saveset", "name"));
        writeRules.put("task", new CliOutputRule(false, 1, "task", "task.name"));
        writeRules.put("sesamDate", new CliOutputRule(false, 2, "sesam_date", "sesamDate"));
        writeRules.put("cnt", new CliOutputRule(false, 3, "cnt", "cnt"));
        writeRules.put("fdiType", new CliOutputRule(false, 4, "fdi_type", "fdiType"));
        writeRules.put("fdiTypeSet", new CliOutputRule(false, 5, "fdi_type_set", "fdiTypeSet"));
        writeRules.put("mediaPool", new CliOutputRule(false, 6, "media_pool", "mediaPool.name"));
        writeRules.put("lblCnt", new CliOutputRule(false, 7, "lbl_cnt", "lblCnt"));
        // The drive column is labelled drive_num but reads the nested drive id.
        writeRules.put("drive", new CliOutputRule(false, 8, "drive_num", "drive.id"));
        writeRules.put("client", new CliOutputRule(false, 9, "client", "client.name"));
        writeRules.put("driveNumSet", new CliOutputRule(false, 10, "drive_num_set", "driveNumSet"));
        writeRules.put("iFace", new CliOutputRule(false, 11, "i_name", "iFace.name"));
        writeRules.put("sesamVersion", new CliOutputRule(false, 12, "sesam_version", "sesamVersion"));
        writeRules.put("dataMover", new CliOutputRule(false, 13, "data_mover", "dataMover.name"));
        writeRules.put("sbcVersion", new CliOutputRule(false, 14, "sbc_version", "sbcVersion"));
        writeRules.put("smsVersion", new CliOutputRule(false, 15, "sms_version", "smsVersion"));
        writeRules.put("source", new CliOutputRule(false, 16, "source", "source"));
        writeRules.put("exclude", new CliOutputRule(false, 17, "exclude", "exclude"));
        writeRules.put("excludeType", new CliOutputRule(false, 18, "exclude_type", "excludeType"));
        writeRules.put("versionId", new CliOutputRule(false, 19, "version_id", "versionId"));
        writeRules.put("priority", new CliOutputRule(false, 20, "priority", "priority"));
        writeRules.put("locked", new CliOutputRule(false, 21, "locked", "locked"));
        writeRules.put("eol", new CliOutputRule(false, 22, "eol", "eol"));
        writeRules.put("startTime", new CliOutputRule(false, 23, "start_time", "startTime"));
        writeRules.put("stopTime", new CliOutputRule(false, 24, "stop_time", "stopTime"));
        writeRules.put("sessionId", new CliOutputRule(false, 25, "session_id", "sessionId"));		
        writeRules.put("state", new CliOutputRule(false, 26, "state", "state"));
        writeRules.put("blocks", new CliOutputRule(false, 27, "blocks", "blocks"));
        writeRules.put("dataSize", new CliOutputRule(false, 28, "data_size", "dataSize"));
        writeRules.put("sepcomment", new CliOutputRule(false, 29, "msg", "sepcomment"));
        writeRules.put("smsFlag", new CliOutputRule(false, 30, "sms_flag", "smsFlag"));
        writeRules.put("sbcStart", new CliOutputRule(false, 31, "sbc_start", "sbcStart"));
        writeRules.put("savesetExist", new CliOutputRule(false, 32, "saveset_exist", "savesetExist"));
        writeRules.put("backupCmd", new CliOutputRule(false, 33, "backup_cmd", "backupCmd"));
        writeRules.put("backupType", new CliOutputRule(false, 34, "backup_type", "backupType"));
        writeRules.put("backupSubType", new CliOutputRule(false, 35, "sub_type", "backupSubType"));
        writeRules.put("interpreter", new CliOutputRule(false, 36, "interpreter", "interpreter"));
        writeRules.put("backupOptions", new CliOutputRule(false, 37, "backup_options", "backupOptions"));
        writeRules.put("restoreOptions", new CliOutputRule(false, 38, "restore_options", "restoreOptions"));
        // Only bsrFlag, externFlag and compressFlag pass through CliOutputBooleanConverter;
        // onlineFlag and cryptFlag are written as stored.
        writeRules.put("bsrFlag", new CliOutputRule(false, 39, "bsr_flag", "bsrFlag", new CliOutputBooleanConverter()));
        writeRules.put("externFlag", new CliOutputRule(false, 40, "extern_flag", "externFlag", new CliOutputBooleanConverter()));
        writeRules.put("onlineFlag", new CliOutputRule(false, 41, "online_flag", "onlineFlag"));
        writeRules.put("compressFlag", new CliOutputRule(false, 42, "compress_flag", "compressFlag", new CliOutputBooleanConverter()));
        writeRules.put("cryptFlag", new CliOutputRule(false, 43, "crypt_flag", "cryptFlag"));
        writeRules.put("cryptKey", new CliOutputRule(false, 44, "crypt_key", "cryptKey"));
        writeRules.put("verifyState", new CliOutputRule(false, 45, "verify_state", "verifyState"));
        writeRules.put("verifyDate", new CliOutputRule(false, 46, "verify_date", "verifyDate"));
        writeRules.put("checksum", new CliOutputRule(false, 47, "checksum", "checksum"));
        writeRules.put("originalSaveset", new CliOutputRule(false, 48, "original_saveset", "originalSaveset"));
        writeRules.put("copyFrom", new CliOutputRule(false, 49, "copy_from", "copyFrom"));
        writeRules.put("referenceType", new CliOutputRule(false, 50, "reference_type", "referenceType"));
        writeRules.put("referenceSsid", new CliOutputRule(false, 51, "reference_ssid", "referenceSsid"));
        writeRules.put("basedOnFull", new CliOutputRule(false, 52, "based_on_full", "basedOnFull"));
        writeRules.put("basedOn", new CliOutputRule(false, 53, "based_on", "basedOn"));
        writeRules.put("throughput", new CliOutputRule(false, 54, "throughput", "throughput"));
        writeRules.put("duration", new CliOutputRule(false, 55, "duration", "duration"));
        writeRules.put("multiSource", new CliOutputRule(false, 56, "multi_source", "multiSource"));
        writeRules.put("processed", new CliOutputRule(false, 57, "processed", "processed"));
        writeRules.put("notprocessed", new CliOutputRule(false, 58, "notprocessed", "notprocessed"));
        writeRules.put("excluded", new CliOutputRule(false, 59, "excluded", "excluded"));
        writeRules.put("usercomment", new CliOutputRule(false, 60, "usercomment", "usercomment"));
        writeRules.put("uuid", new CliOutputRule(false, 61, "uuid", "uuid"));

        // originServer gets a boolean-only rule with no position, unlike the 62 numbered columns
        // above.
        writeRules.put("originServer", new CliOutputRule(true));

        return new CliObjectWriter(Results.class, writeRules);
    }

    @Override
    public void commandDescription(CliCommandType type, PrintStream out) {
        switch (type) {
            case RESTART:
                // The help note for RESTART matches the comma split done in postProcessObject.
                out.println("Parameter '-s' (saveset) can contain several savesets seperated by ','");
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
        // No export statement exists for results, unlike the notification and restore event
        // classes.
        return null;
    }

}

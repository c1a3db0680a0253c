/*
 * Describes the backup result (saveset) object for the command line: getting one result, listing
 * results through a ResultsFilter, and restarting chosen savesets. postProcessObject turns parsed
 * options into request bodies. For LIST it translates the date options -D, -B and -E into a date
 * range or a today/yesterday flag and wraps the filter in an array. For RESTART it turns the
 * comma-separated -s list into Results entries on the RestartDto. The option fields must already
 * be filled by command-line parsing when it runs, while getObjectWriter, addHelp and
 * commandDescription supply the column layout and help text.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputDurationDateConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.restapi.dao.filter.ResultsFilter;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ResultParams extends GenericParams<Results> {

	/**
	 * Single day to list. The words today and yesterday, in any case, become flags, and anything
	 * else is parsed by HumanDate. This option takes precedence over -B and -E.
	 */
	@Parameter(names = "-D")
	public String sesamDate;

	@Parameter(names = "-B")
	public  String dateFrom;

	/**
	 * Private unlike its siblings, but JCommander sets private fields through reflection, so -E
	 * binds the same way.
	 */
	@Parameter(names = "-E")
	private String dateTo;

	/**
	 * Comma-separated saveset names, read only by RESTART.
	 */
	@Parameter(names = "-s")
	public String savesets;
	
	public ResultParams() {
		// LIST posts a ResultsFilter to the filter method rather than using no parameter, and
		// RESTART sends a RestartDto to immediateRestart.
		super(Results.class, ResultsFilter.class,
			new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
			new CommandRule(CliCommandType.LIST, "filter", CommandRuleParameter.POST_FILTER, CommandRuleResponse.MODELS),
			new CommandRule(CliCommandType.RESTART, "immediateRestart", RestartDto.class, CommandRuleResponse.OK)
		);
	}

	@Override
	public String getObject() {
		return "result";
	}

	@Override
	public String getRestName() {
		return "results";
	}

	@Override
	public String[] getSample() {
		return new String[] {
			"list results",
			"list -d @ -F named results",
			"list results -l CFDI",
			"list results -S 0"
		};
	}

	@Override
	public CliObjectWriter getObjectWriter() {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		// Each rule holds a position from 0 to 61, which is the only ordering information since
		// HashMap keeps none. Dotted paths such as task.name read from a nested object, and some
		// rules add a converter for booleans or the duration.
		writeRules.put("name", new CliOutputRule(false,  0, "saveset", "name"));
		writeRules.put("task", new CliOutputRule(false,  1, "task", "task.name"));
		writeRules.put("sesamDate", new CliOutputRule(false,  2, "sesam_date", "sesamDate"));
		writeRules.put("cnt", new CliOutputRule(false,  3, "cnt", "cnt"));
		writeRules.put("fdiType", new CliOutputRule(false,  4, "fdi_type", "fdiType"));
		writeRules.put("fdiTypeSet", new CliOutputRule(false,  5, "fdi_type_set", "fdiTypeSet"));
		writeRules.put("mediaPool", new CliOutputRule(false,  6, "media_pool", "mediaPool.name"));
		writeRules.put("lblCnt", new CliOutputRule(false,  7, "lbl_cnt", "lblCnt"));
		writeRules.put("drive", new CliOutputRule(false,  8, "drive_num", "drive.id"));
		writeRules.put("client", new CliOutputRule(false,  9, "client", "client.name"));
		writeRules.put("driveNumSet", new CliOutputRule(false,  10, "drive_num_set", "driveNumSet"));
		writeRules.put("iFace", new CliOutputRule(false,  11, "i_name", "iFace.name"));
		writeRules.put("sesamVersion", new CliOutputRule(false,  12, "sesam_version", "sesamVersion"));
		writeRules.put("dataMover", new CliOutputRule(false,  13, "data_mover", "dataMover.name"));
		writeRules.put("sbcVersion", new CliOutputRule(false,  14, "sbc_version", "sbcVersion"));
		writeRules.put("smsVersion", new CliOutputRule(false,  15, "sms_version", "smsVersion"));
		writeRules.put("source", new CliOutputRule(false,  16, "source", "source"));
		writeRules.put("exclude", new CliOutputRule(false,  17, "exclude", "exclude"));
		writeRules.put("excludeType", new CliOutputRule(false,  18, "exclude_type", "excludeType"));
		writeRules.put("versionId", new CliOutputRule(false,  19, "version_id", "versionId"));
		writeRules.put("priority", new CliOutputRule(false,  20, "priority", "priority"));
		writeRules.put("locked", new CliOutputRule(false,  21, "locked", "locked"));
		writeRules.put("eol", new CliOutputRule(false,  22, "eol", "eol"));
		writeRules.put("startTime", new CliOutputRule(false,  23, "start_time", "startTime"));
		writeRules.put("stopTime", new CliOutputRule(false,  24, "stop_time", "stopTime"));
		writeRules.put("sessionId", new CliOutputRule(false,  25, "session_id", "sessionId"));
		writeRules.put("state", new CliOutputRule(false,  26, "state", "state"));
		writeRules.put("blocks", new CliOutputRule(false,  27, "blocks", "blocks"));
		writeRules.put("dataSize", new CliOutputRule(false,  28, "data_size", "dataSize"));
		writeRules.put("sepcomment", new CliOutputRule(false,  29, "msg", "sepcomment"));
		writeRules.put("smsFlag", new CliOutputRule(false,  30, "sms_flag", "smsFlag"));
		writeRules.put("sbcStart", new CliOutputRule(false,  31, "sbc_start", "sbcStart"));
		writeRules.put("savesetExist", new CliOutputRule(false,  32, "saveset_exist", "savesetExist"));
		writeRules.put("backupCmd", new CliOutputRule(false,  33, "backup_cmd", "backupCmd"));
		writeRules.put("backupType", new CliOutputRule(false,  34, "backup_type", "backupType"));
		writeRules.put("backupSubType", new CliOutputRule(false,  35, "sub_type", "backupSubType"));
		writeRules.put("interpreter", new CliOutputRule(false,  36, "interpreter", "interpreter"));
		writeRules.put("backupOptions", new CliOutputRule(false,  37, "backup_options", "backupOptions"));
		writeRules.put("restoreOptions", new CliOutputRule(false,  38, "restore_options", "restoreOptions"));
		writeRules.put("bsrFlag", new CliOutputRule(false,  39, "bsr_flag", "bsrFlag", new CliOutputBooleanConverter()));
		writeRules.put("externFlag", new CliOutputRule(false,  40, "extern_flag", "externFlag", new CliOutputBooleanConverter()));
		writeRules.put("onlineFlag", new CliOutputRule(false,  41, "online_flag", "onlineFlag"));
		writeRules.put("compressFlag", new CliOutputRule(false,  42, "compress_flag", "compressFlag", new CliOutputBooleanConverter()));
		writeRules.put("cryptFlag", new CliOutputRule(false,  43, "crypt_flag", "cryptFlag"));
		writeRules.put("cryptKey", new CliOutputRule(false,  44, "crypt_key", "cryptKey"));
		writeRules.put("verifyState", new CliOutputRule(false,  45, "verify_state", "verifyState"));
		writeRules.put("verifyDate", new CliOutputRule(false,  46, "verify_date", "verifyDate"));
		writeRules.put("checksum", new CliOutputRule(false,  47, "checksum", "checksum"));
		writeRules.put("originalSaveset", new CliOutputRule(false,  48, "original_saveset", "originalSaveset"));
		writeRules.put("copyFrom", new CliOutputRule(false,  49, "copy_from", "copyFrom"));
		writeRules.put("referenceType", new CliOutputRule(false,  50, "reference_type", "referenceType"));
		writeRules.put("referenceSsid", new CliOutputRule(false,  51, "reference_ssid", "referenceSsid"));
		writeRules.put("basedOnFull", new CliOutputRule(false,  52, "based_on_full", "basedOnFull"));
		writeRules.put("basedOn", new CliOutputRule(false,  53, "based_on", "basedOn"));
		writeRules.put("throughput", new CliOutputRule(false,  54, "throughput", "throughput"));
		writeRules.put("duration", new CliOutputRule(false,  55, "duration", "duration", new CliOutputDurationDateConverter()));
		writeRules.put("multiSource", new CliOutputRule(false,  56, "multi_source", "multiSource"));
		writeRules.put("processed", new CliOutputRule(false,  57, "processed", "processed"));
		writeRules.put("notprocessed", new CliOutputRule(false,  58, "notprocessed", "notprocessed"));
		writeRules.put("excluded", new CliOutputRule(false,  59, "excluded", "excluded"));
		writeRules.put("usercomment", new CliOutputRule(false,  60, "usercomment", "usercomment"));
		writeRules.put("uuid", new CliOutputRule(false,  61, "uuid", "uuid"));
		// originServer uses the one-argument form with true and gives no position, label or path,
		// unlike every other entry.
		writeRules.put("originServer", new CliOutputRule(true));
		return new CliObjectWriter(Results.class, writeRules);
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		switch (cmd.getCommand()) {
		case LIST:
			ResultsFilter filter = (ResultsFilter)postObject;
			// Date options are checked in a fixed order and only the first match applies: -D, then
			// -B with -E, then -B alone, then -E alone.
			if (StringUtils.isNotBlank(sesamDate)) {
				if (sesamDate.equalsIgnoreCase("today")) {
					filter.setDateFlagToday(true);
				} else if (sesamDate.equalsIgnoreCase("yesterday")) {
					filter.setDateFlagYesterday(true);
				} else {
					// -D covers the whole day: the text is parsed twice, once turned into the
					// start and once into the end of its day.
					filter.setSesamDate(DateUtils.getStartOfDay(HumanDate.toDate(sesamDate)), DateUtils.getEndOfDay(HumanDate.toDate(sesamDate)));
				}
			} else if (StringUtils.isNotBlank(dateFrom) && StringUtils.isNotBlank(dateTo)) {
				// With both bounds, the start is widened to the beginning of the -B day while the
				// -E value is used exactly as parsed, so a time of day in -E ends the range at
				// that time rather than at the end of the day.
				filter.setSesamDate(DateUtils.getStartOfDay(HumanDate.toDate(dateFrom)), HumanDate.toDate(dateTo));
			} else if (StringUtils.isNotBlank(dateFrom)) {
				// -B alone runs from the exact parsed -B value to the end of that same day, so the
				// range is not open-ended.
				filter.setSesamDate(HumanDate.toDate(dateFrom), DateUtils.getEndOfDay(HumanDate.toDate(dateFrom)));
			} else if (StringUtils.isNotBlank(dateTo)) {
				// -E alone runs from the start of the -E day up to the parsed -E value, which
				// again gives a single-day range.
				filter.setSesamDate(DateUtils.getStartOfDay(HumanDate.toDate(dateTo)), HumanDate.toDate(dateTo));
			}
			// An object name ending in restart, in any case, limits the list to restarted results.
			if (StringUtils.endsWithIgnoreCase(cmd.getObj(), "restart")){
				filter.setRestartOnly(true);
			}
			// The filter is replaced by a two-element array holding the filter and a null second
			// element; this array, not the filter, is what the method returns.
			postObject = new Object[] {filter, null};
			break;
		case RESTART:
			// Without -s, the RestartDto's results are left as they were.
			if (StringUtils.isNotEmpty(savesets)) {
				// String.split keeps inner empty parts, drops trailing ones and trims nothing:
				// "a,,b " yields "a", "" and "b ", and "a,b," yields "a" and "b", each becoming
				// one Results.
				String[] arraySavesets = savesets.split(",");
				List<Results> lResults = new ArrayList<Results>();
				for (String saveset : arraySavesets) {
					lResults.add(new Results(saveset));
				}
				((RestartDto)postObject).setResults(lResults);
			}
			break;
		default:
			break;
		}
		return postObject;
	}

	@Override
	public void addHelp(CliCommandType type, PrintStream out) {
		// Help lines exist only for LIST, the one command that reads the date options.
		switch (type) {
		case LIST:
			out.println("   -D <yyyy-mm-dd>   sesam date (single day)");
			out.println("   -B <yyyy-mm-dd>   start date");
			out.println("   -E <yyyy-mm-dd>   end date");
			break;
		default:
			break;
		}
		
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
		case GET:
			out.println("   Get a single result");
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
		// {#name} stands for the saveset name, matched against the saveset column.
		return "select * from results where saveset = {#name}";
	}
}

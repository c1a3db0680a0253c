/*
 * Defines how the command line reads, fetches and shows backup results: the -D, -B and -E date
 * options are bound to fields, and the constructor registers a GET-by-primary-key rule and a LIST
 * rule that posts a ResultsFilter to the "filter" path. For LIST, postProcessObject turns the
 * parsed date options into date bounds or date flags on that filter, sets the restart-only flag
 * when the object name ends in "restart", and wraps the filter in a two-slot array.
 * getOutputFields supplies the column list used to display the returned Results models, and
 * getRestName sends both commands to "results".
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.converter.CliOutputDurationDateConverter;
import de.dorrora.sesam.cli.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.restapi.dao.filter.ResultsFilter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Command-line parameter holder for the "result" object; the three date fields stay null unless
 * their option is given, which postProcessObject relies on to choose a date mode.
 */
public class ResultParams extends GenericParams<Results> {

	// post parameters
	@Parameter(names = "-D", description = "Cli.Description.SesamDate")
	private String sesamDate;

	/**
	 * Start of a date range; used alone it becomes both bounds, and it is ignored whenever -D is
	 * non-blank.
	 */
	@Parameter(names = "-B", description = "Cli.Description.DateFrom")
	private String dateFrom;

	/**
	 * End of a date range; used alone it becomes both bounds, and it is ignored whenever -D is
	 * non-blank.
	 */
	@Parameter(names = "-E", description = "Cli.Description.DateTo")
	private String dateTo;

	/**
	 * Registers the model class, the filter class and one rule per supported command, so any
	 * command other than GET or LIST has no rule here.
	 */
	public ResultParams() {
		// GET addresses a single result by primary key and expects one model back; LIST posts a
		// filter to "filter" and expects a list of models, naming the three date fields as parsed
		// parameters because postProcessObject applies them itself.
		super(
			Results.class,
			ResultsFilter.class,
			CommandRule
				.builder()
				.setCommandType(CliCommandType.GET)
				.setParamType(CliParamType.PK)
				.setResponseType(CliCommandResponse.MODEL)
				.build(),
			CommandRule
				.builder()
				.setCommandType(CliCommandType.LIST)
				.setPath("filter")
				.setParamType(CliParamType.POST_FILTER)
				.setParsedParams("sesamDate", "dateFrom", "dateTo")
				.setResponseType(CliCommandResponse.MODELS)
				.build()
		);
	}

	/**
	 * Object name this parameter set answers to on the command line; matches the only entry in
	 * getHandledObjectNames.
	 */
	@Override
	public String getObject() {
		return "result";
	}

	/**
	 * Every command type maps to the same "results" resource; the listed cases only document which
	 * commands are expected.
	 */
	@Override
	public String getRestName(CliCommandType cmdType) {
		// The assert runs only with assertions enabled; without it a null type still fails at the
		// switch with a NullPointerException.
		assert (cmdType != null);
		switch (cmdType) {
		case LIST:
		case GET:
		default:
			return "results";
		}
	}

	/**
	 * Builds a new list on each call, in the order the columns are displayed. Each entry pairs a
	 * model field name with an optional alternative name given to setMappedByNames and a default
	 * header, for example field "name" with "saveset" under the header "Saveset".
	 */
	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// ArrayList keeps the insertion order, which is the column order.
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("name")
				.setMappedByNames("saveset")
				.setDefaultHeader("Saveset")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("task")
				.setMappedByNames("task")
				.setDefaultHeader("Task")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("sesamDate")
				.setMappedByNames("sesam_date")
				.setDefaultHeader("Sesam Date")
				.build()
		);
		// Columns such as "cnt" set no alternative name, so only the field name itself identifies
		// them.
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("cnt")
				.setDefaultHeader("Count")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("fdiType")
				.setMappedByNames("fdi_type")
				.setDefaultHeader("CFDI Type")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("fdiTypeSet")
				.setMappedByNames("fdi_type_set")
				.setDefaultHeader("CFDI Type Is Set")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("mediaPool")
				.setMappedByNames("media_pool")
				.setDefaultHeader("Media Pool")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("lblCnt")
				.setMappedByNames("lbl_cnt")
				.setDefaultHeader("Label Count")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("driveNum")
				.setMappedByNames("drive_num")
				.setDefaultHeader("Drive No")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("client")
				.setMappedByNames("client")
				.setDefaultHeader("Client")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("driveNumSet")
				.setMappedByNames("drive_num_set")
				.setDefaultHeader("Drive No Is Set")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("ifaceName")
				.setMappedByNames("i_name")
				.setDefaultHeader("Interface")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("sesamVersion")
				.setMappedByNames("sesam_version")
				.setDefaultHeader("SEP sesam Version")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("dataMover")
				.setMappedByNames("data_mover")
				.setDefaultHeader("Data Mover")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("sbcVersion")
				.setMappedByNames("sbc_version")
				.setDefaultHeader("SBC Version")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("smsVersion")
				.setMappedByNames("sms_version")
				.setDefaultHeader("SMS Version")
				.build()
		);
		// "source", "exclude", "priority", "locked", "eol", "state" and "blocks" likewise set no
		// alternative name.
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("source")
				.setDefaultHeader("Source")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("additionalSourceInfo")
				.setMappedByNames("additional_source_info")
				.setDefaultHeader("Additional Source Info")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("exclude")
				.setDefaultHeader("Exclude")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("excludeType")
				.setMappedByNames("exclude_type")
				.setDefaultHeader("Exclude Type")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("versionId")
				.setMappedByNames("version_id")
				.setDefaultHeader("Version ID")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("priority")
				.setDefaultHeader("Priority")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("locked")
				.setDefaultHeader("Locked")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("eol")
				.setDefaultHeader("EOL")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("startTime")
				.setMappedByNames("start_time")
				.setDefaultHeader("Start Time")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("stopTime")
				.setMappedByNames("stop_time")
				.setDefaultHeader("Stop Time")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("sessionId")
				.setMappedByNames("session_id")
				.setDefaultHeader("Session ID")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("state")
				.setDefaultHeader("State")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("blocks")
				.setDefaultHeader("Blocks")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("dataSize")
				.setMappedByNames("data_size")
				.setDefaultHeader("Data Size")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("totalSize")
				.setMappedByNames("total_size")
				.setDefaultHeader("Total Size")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("storedSize")
				.setMappedByNames("stored_size")
				.setDefaultHeader("Stored Size")
				.build()
		);
		// The message column reads the model field "sepcomment" under the alternative name "msg"
		// and passes its value through CliOutputReduceLengthConverter before display.
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("sepcomment")
				.setMappedByNames("msg")
				.setDefaultHeader("Message")
				.setConverter(new CliOutputReduceLengthConverter())
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("smsFlag")
				.setMappedByNames("sms_flag")
				.setDefaultHeader("SMS Flag")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("sbcStart")
				.setMappedByNames("sbc_start")
				.setDefaultHeader("SBC Start")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("savesetExist")
				.setMappedByNames("saveset_exist")
				.setDefaultHeader("Saveset Exist")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("backupCmd")
				.setMappedByNames("backup_cmd")
				.setDefaultHeader("Backup Cmd")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("backupType")
				.setMappedByNames("backup_type")
				.setDefaultHeader("Backup Type")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("backupSubType")
				.setMappedByNames("sub_type")
				.setDefaultHeader("Sub Type")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("interpreter")
				.setDefaultHeader("Interpreter")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("backupOptions")
				.setMappedByNames("backup_options")
				.setDefaultHeader("Backup Options")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("restoreOptions")
				.setMappedByNames("restore_options")
				.setDefaultHeader("Restore Options")
				.build()
		);
		// This flag column, like "externFlag" and "compressFlag", formats its value with
		// CliOutputBooleanConverter; "onlineFlag" and "cryptFlag" set no converter.
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("bsrFlag")
				.setMappedByNames("bsr_flag")
				.setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("BSR Flag")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("externFlag")
				.setMappedByNames("extern_flag")
				.setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Extern Flag")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("onlineFlag")
				.setMappedByNames("online_flag")
				.setDefaultHeader("Online Flag")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("compressFlag")
				.setMappedByNames("compress_flag")
				.setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Compress Flag")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("cryptFlag")
				.setMappedByNames("crypt_flag")
				.setDefaultHeader("Encryption Flag")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("cryptKey")
				.setMappedByNames("crypt_key")
				.setDefaultHeader("Encryption Key")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("verifyState")
				.setMappedByNames("verify_state")
				.setDefaultHeader("Verify State")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("verifyDate")
				.setMappedByNames("verify_date")
				.setDefaultHeader("Verify Date")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("checksum")
				.setDefaultHeader("Check Sum")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("originalSaveset")
				.setMappedByNames("original_saveset")
				.setDefaultHeader("Original Saveset")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("copyFrom")
				.setMappedByNames("copy_from")
				.setDefaultHeader("Copy From")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("referenceType")
				.setMappedByNames("reference_type")
				.setDefaultHeader("Reference Type")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("referenceSsid")
				.setMappedByNames("reference_ssid")
				.setDefaultHeader("Reference SSID")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("basedOnFull")
				.setMappedByNames("based_on_full")
				.setDefaultHeader("Based On Full")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("basedOn")
				.setMappedByNames("based_on")
				.setDefaultHeader("Based On")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("throughput")
				.setDefaultHeader("Throughput")
				.build()
		);
		// The duration value is formatted by CliOutputDurationDateConverter rather than printed
		// raw.
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("duration")
				.setConverter(new CliOutputDurationDateConverter())
				.setDefaultHeader("Duration")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("multiSource")
				.setMappedByNames("multi_source")
				.setDefaultHeader("Multi Source")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("processed")
				.setDefaultHeader("Processed")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("notprocessed")
				.setDefaultHeader("Not Processed")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("excluded")
				.setDefaultHeader("Excluded")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("ssddFlag")
				.setMappedByNames("ssdd_flag")
				.setDefaultHeader("SSDD Flag")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("schedule")
				.setDefaultHeader("Schedule")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("usercomment")
				.setDefaultHeader("User Comment")
				.build()
		);
		outputFields.add(
			CliOutputColumn
				.builder()
				.setFieldName("uuid")
				.setDefaultHeader("UUID")
				.build()
		);
		// The caller gets the mutable list itself, so it may add to or reorder it.
		return outputFields;
	}

	/**
	 * Adjusts the object about to be posted, for LIST only; all other commands get postObject back
	 * unchanged. Date options follow a fixed precedence: a non-blank -D wins, then -B with -E,
	 * then -B alone, then -E alone; with none set the filter keeps whatever dates it already
	 * holds.
	 */
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		// A null command throws a NullPointerException here, since switching on a null enum is not
		// allowed.
		switch (cmd.getCommand()) {
		case LIST:
			// The cast assumes the LIST rule's parameter type produced a ResultsFilter; any other
			// object throws ClassCastException.
			ResultsFilter filter = (ResultsFilter) postObject;
			// handle some results specific settings
			if (StringUtils.isNotBlank(sesamDate)) {
				// Set either known dates or try to transform into HumanDate
				if (sesamDate.equalsIgnoreCase("today")) {
					// "today" and "yesterday" are matched case-insensitively, so "TODAY" also sets
					// this flag, and no explicit dates are set in these two cases.
					filter.setDateFlagToday(true);
				} else if (sesamDate.equalsIgnoreCase("yesterday")) {
					filter.setDateFlagYesterday(true);
				} else {
					// Any other -D value is parsed twice by HumanDate.toDate and used as both
					// lower and upper bound, so the filter covers that single date; for example -D
					// with -B given still uses only the -D value.
					filter.setSesamDate(HumanDate.toDate(sesamDate), HumanDate.toDate(sesamDate));
				}
			} else if (StringUtils.isNotBlank(dateFrom) && StringUtils.isNotBlank(dateTo)) {
				// Set from to date interval
				filter.setSesamDate(HumanDate.toDate(dateFrom), HumanDate.toDate(dateTo));
			} else if (StringUtils.isNotBlank(dateFrom)) {
				// Set from and to to same value
				filter.setSesamDate(HumanDate.toDate(dateFrom), HumanDate.toDate(dateFrom));
			} else if (StringUtils.isNotBlank(dateTo)) {
				// Set from and to to the to value
				filter.setSesamDate(HumanDate.toDate(dateTo), HumanDate.toDate(dateTo));
			}
			// if the called object contains restart, then set the restartOnly flag
			if (StringUtils.endsWithIgnoreCase(cmd.getObj(), "restart")) {
				// StringUtils.endsWithIgnoreCase returns false for a null object name, so a
				// missing name never sets this flag; "ResultRestart" would set it.
				filter.setRestartOnly(true);
			}
			// The filter becomes the first slot of a two-element array whose second slot is null,
			// and this array, not the bare filter, is what the method returns for LIST.
			postObject = new Object[] {filter, null};
			break;
		default:
			// GET needs no changes, since its parameter is the primary key.
			break;
		}
		return postObject;
	}

	/**
	 * Export query for a result: the {#name} placeholder refers to the "name" field, which the
	 * output columns map to the "saveset" column used in the where clause.
	 */
	@Override
	public String exportSqlStatement() {
		return "select * from results where saveset = {#name}";
	}

	/**
	 * A new one-element array on each call, so callers cannot alter a shared copy.
	 */
	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"result"};
	}

}

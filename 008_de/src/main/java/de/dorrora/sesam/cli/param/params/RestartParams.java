/*
 * Builds the command-line options and request body for listing and restarting backup results. The
 * constructor registers two command rules that both send a RestartDto: a LIST rule on
 * "getRestartTasks" that answers with models, and a RESTART rule on "immediateRestart" that
 * answers with OK. Before a request goes out, postProcessObject copies the -D, -s and -z option
 * values into that DTO. For RESTART with savesets, it also switches cmd.forceObject.
 * getOutputFields supplies the table columns, and printObject limits printing to LIST.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.dto.RestartDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The Results type given here is also the first constructor argument, and postProcessObject builds
 * one Results per saveset name.
 */
public class RestartParams extends GenericParams<Results>
{
	/**
	 * Comma-separated saveset names, read only for RESTART. Pieces are not trimmed, so "a, b"
	 * becomes "a" and " b".
	 */
	@Parameter(names = { "-s" }, description = "Cli.RestartParams.Description.Savesets")//NOSONAR
	public String savesets;
	
	/**
	 * "today" or "yesterday" in any letter case set a flag on the DTO; any other non-blank text is
	 * parsed by HumanDate.toDate. Both command rules list it as a parsed param.
	 */
	@Parameter(names = { "-D" }, description = "Cli.Description.SesamDate")//NOSONAR
	public String singleDay;

	/**
	 * Read only inside the RESTART branch, and only when -s is non-empty; without -s a given -z
	 * has no effect.
	 */
	@Parameter(names = { "-z" })//NOSONAR
	public String duration;
	
	public RestartParams()
	{
		// The strings passed to setParsedParams match this class's field names: LIST takes only
		// singleDay, while RESTART takes singleDay, savesets and duration.
		super(Results.class, null,
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("getRestartTasks").setObjectClass(RestartDto.class).setParsedParams("singleDay").setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.RESTART).setPath("immediateRestart").setObjectClass(RestartDto.class).setParsedParams("singleDay", "savesets", "duration").setResponseType(CliCommandResponse.OK).build());
	}
	
	@Override
	public String getObject()
	{
		return "restart";
	}

	@Override
	public String getRestName(CliCommandType cmdType)
	{
		// The assert only runs when assertions are enabled; the returned name is the same for
		// every command type.
		assert cmdType != null;
		return "results";
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request)
	{
		// Both command rules name RestartDto as the object class, so the cast expects that type;
		// any other object would throw ClassCastException here.
		RestartDto restartDto = (RestartDto) postObject;
		// The date step runs for every command, before the switch, and a null or blank -D leaves
		// all date fields of the DTO untouched.
		if(StringUtils.isNotBlank(singleDay))
		{
			// The keywords are tested first, so "Yesterday" sets the yesterday flag and is never
			// passed to HumanDate.toDate.
			if(singleDay.equalsIgnoreCase("today"))
				restartDto.setDateFlagToday(true);
			else if(singleDay.equalsIgnoreCase("yesterday"))
				restartDto.setDateFlagYesterday(true);
			else
				restartDto.setSingleDay(HumanDate.toDate(singleDay));
		}
		switch (cmd.getCommand())
		{
			case RESTART:
				// isNotEmpty rejects null and "" but accepts whitespace, so "-s ' '" still yields
				// one Results with a blank name.
				if(StringUtils.isNotEmpty(savesets))
				{
					// For example, "a,b" gives two names and so two Results. Because split drops
					// trailing empty strings, "a,b," also gives two.
					String[] arraySavesets = savesets.split(",");
					List<Results> lResults = new ArrayList<>();
					for (final String saveset : arraySavesets)
					{
						lResults.add(new Results(saveset));
					}
					((RestartDto)postObject).setResults(lResults);
					// This changes the CliParams object passed in rather than local state, and it
					// happens only when savesets were given.
					cmd.forceObject = "taskEvents";
					// Only null is checked here; an empty or malformed duration goes straight to
					// HumanDate.timeNoSecondsStrToMinutes.
					if(duration != null)
					{
						restartDto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
					}
				}
				break;
			
			// LIST and every other command leave the DTO with at most the date fields set above.
			default:
				break;
		}
		// The same instance that came in is returned, now filled with the option values.
		return postObject;
	}
	
	@Override
	protected List<CliOutputColumn> getOutputFields()
	{
		// Columns are emitted in the order they are added, so moving a line moves that column in
		// the output.
		List<CliOutputColumn> outputFields = new ArrayList<>();
		
		
		// setMappedByNames gives a second name for the field. Columns built without it, such as
		// cnt, source or state, rely on the field name alone.
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("saveset").setDefaultHeader("Saveset").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("task").setMappedByNames("task").setDefaultHeader("Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date").setDefaultHeader("Sesam Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cnt").setDefaultHeader("Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("fdiType").setMappedByNames("fdi_type").setDefaultHeader("CFDI Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("fdiTypeSet").setMappedByNames("fdi_type_set").setDefaultHeader("CFDI Type Is Set").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaPool").setMappedByNames("media_pool").setDefaultHeader("Media Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lblCnt").setMappedByNames("lbl_cnt").setDefaultHeader("Label Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num").setDefaultHeader("Drive No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client").setMappedByNames("client").setDefaultHeader("Client").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNumSet").setMappedByNames("drive_num_set").setDefaultHeader("Drive No Is Set").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name").setDefaultHeader("Interface").build());
		// This is the only field name with a dot in it.
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamVersion.value").setMappedByNames("sesam_version").setDefaultHeader("SEP sesam Version").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover").setDefaultHeader("Data Mover").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sbcVersion").setMappedByNames("sbc_version").setDefaultHeader("SBC Version").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smsVersion").setMappedByNames("sms_version").setDefaultHeader("SMS Version").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("source").setDefaultHeader("Source").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("additionalSourceInfo").setMappedByNames("additional_source_info").setDefaultHeader("Additional Source Info").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exclude").setDefaultHeader("Exclude").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("excludeType").setMappedByNames("exclude_type").setDefaultHeader("Exclude Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("versionId").setMappedByNames("version_id").setDefaultHeader("Version ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("locked").setDefaultHeader("Locked").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startTime").setMappedByNames("start_time").setDefaultHeader("Start Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stopTime").setMappedByNames("stop_time").setDefaultHeader("Stop Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sessionId").setMappedByNames("session_id").setDefaultHeader("Session ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("blocks").setDefaultHeader("Blocks").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataSize").setMappedByNames("data_size").setDefaultHeader("Data Size").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("totalSize").setMappedByNames("total_size").setDefaultHeader("Total Size").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("storedSize").setMappedByNames("stored_size").setDefaultHeader("Stored Size").build());
		// The message column is the only one given CliOutputReduceLengthConverter.
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("msg").setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smsFlag").setMappedByNames("sms_flag").setDefaultHeader("SMS Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sbcStart").setMappedByNames("sbc_start").setDefaultHeader("SBC Start").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("savesetExist").setMappedByNames("saveset_exist").setDefaultHeader("Saveset Exist").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupCmd").setMappedByNames("backup_cmd").setDefaultHeader("Backup Cmd").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupType").setMappedByNames("backup_type").setDefaultHeader("Backup Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupSubType").setMappedByNames("sub_type").setDefaultHeader("Sub Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("interpreter").setDefaultHeader("Interpreter").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupOptions").setMappedByNames("backup_options").setDefaultHeader("Backup Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("restoreOptions").setMappedByNames("restore_options").setDefaultHeader("Restore Options").build());
		// Of the flag columns, only bsrFlag, externFlag and compressFlag get
		// CliOutputBooleanConverter; onlineFlag, cryptFlag, smsFlag and the others are printed
		// without a converter.
		outputFields.add(CliOutputColumn.builder().setFieldName("bsrFlag").setMappedByNames("bsr_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("BSR Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("externFlag").setMappedByNames("extern_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Extern Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("onlineFlag").setMappedByNames("online_flag").setDefaultHeader("Online Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("compressFlag").setMappedByNames("compress_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Compress Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptFlag").setMappedByNames("crypt_flag").setDefaultHeader("Encryption Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptKey").setMappedByNames("crypt_key").setDefaultHeader("Encryption Key").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("verifyState").setMappedByNames("verify_state").setDefaultHeader("Verify State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("verifyDate").setMappedByNames("verify_date").setDefaultHeader("Verify Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("checksum").setDefaultHeader("Check Sum").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("originalSaveset").setMappedByNames("original_saveset").setDefaultHeader("Original Saveset").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("copyFrom").setMappedByNames("copy_from").setDefaultHeader("Copy From").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceType").setMappedByNames("reference_type").setDefaultHeader("Reference Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceSsid").setMappedByNames("reference_ssid").setDefaultHeader("Reference SSID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("basedOnFull").setMappedByNames("based_on_full").setDefaultHeader("Based On Full").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("basedOn").setMappedByNames("based_on").setDefaultHeader("Based On").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("throughput").setDefaultHeader("Throughput").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("duration").setDefaultHeader("Duration").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("multiSource").setMappedByNames("multi_source").setDefaultHeader("Multi Source").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("processed").setDefaultHeader("Processed").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("notprocessed").setDefaultHeader("Not Processed").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("excluded").setDefaultHeader("Excluded").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ssddFlag").setMappedByNames("ssdd_flag").setDefaultHeader("SSDD Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setDefaultHeader("User Comment").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("uuid").setDefaultHeader("UUID").build());
		
		return outputFields;
	}
	
	@Override
	public String exportSqlStatement()
	{
		// No SQL export statement exists for this object, so callers receive null.
		return null;
	}
	
	@Override
	public boolean printObject(CliCommandType type)
	{
		// RESTART answers with an OK response, so only LIST output is printed as objects with the
		// columns above.
		return type == CliCommandType.LIST;
	}
		
	@Override
	public String[] getHandledObjectNames()
	{
		// The single handled name matches the value returned by getObject.
		return new String[]
		{
			"restart"
		};
	}
	
}

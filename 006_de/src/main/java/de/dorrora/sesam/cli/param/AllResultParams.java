/*
 * Turns the -D, -B and -E date options into a date range on a results filter for the LIST command,
 * and defines the output columns for result rows. The constructor registers the one LIST rule,
 * which names the three date fields as its parameters. postProcessObject then reads those fields,
 * sets either a day flag or an explicit start/end range on the AllResultsFilter, and wraps the
 * filter for the request. getObjectWriter supplies the column rules used to print the returned
 * AllResults models.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.restapi.dao.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AllResultParams extends GenericParams<AllResults> {
    /**
     * Accepts "today" or "yesterday" in any letter case, or any other date text that HumanDate can
     * parse; when set, it overrides -B and -E.
     */
    @Parameter(names = "-D", description = "Cli.ResultParams.Description.SesamDate")
	public String sesamDate;

    /**
     * Start of the range; used alone, it limits the listing to the rest of that one day.
     */
    @Parameter(names = "-B", description = "Cli.ResultParams.Description.DateFrom")
	public String dateFrom;

    /**
     * End of the range; used alone, the range starts at the beginning of that same day.
     */
    @Parameter(names = "-E", description = "Cli.ResultParams.Description.DateTo")
	private String dateTo;

	public AllResultParams() {
		super(AllResults.class, AllResultsFilter.class, new CommandRule(CliCommandType.LIST, "filter", CommandRuleParameter.POST_FILTER, new String[] { "sesamDate", "dateFrom", "dateTo" }, CommandRuleResponse.MODELS));
	}

	@Override
	public String getObject() {
		return "allResult";
	}

	@Override
	public String getRestName() {
		return "allResults";
	}

	@Override
	public CliObjectWriter getObjectWriter(CliRequestExecutor executor) {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		// The integers run from 1 to 23, each paired with an output name and a property path;
		// dotted paths such as task.name reach into a related object.
		writeRules.put("fdiType", new CliOutputRule(false, 1, "type", "fdiType"));
		writeRules.put("state", new CliOutputRule(false, 2, "state", "state"));
		writeRules.put("id", new CliOutputRule(false, 3, "id", "id"));
		writeRules.put("object", new CliOutputRule(false, 4, "object", "object"));
		writeRules.put("task", new CliOutputRule(false, 5, "task", "task.name"));
		writeRules.put("startTime", new CliOutputRule(false, 6, "start_time", "startTime"));
		writeRules.put("stopTime", new CliOutputRule(false, 7, "stop_time", "stopTime"));
		writeRules.put("sesamDate", new CliOutputRule(false, 8, "sesam_date", "sesamDate"));
		writeRules.put("saveset", new CliOutputRule(false, 9, "saveset", "saveset"));
		writeRules.put("client", new CliOutputRule(false, 10, "client", "client.name"));
		writeRules.put("drive", new CliOutputRule(false, 11, "drive_num", "drive.id"));
		writeRules.put("dataSize", new CliOutputRule(false, 12, "size", "dataSize"));
		writeRules.put("throughput", new CliOutputRule(false, 13, "throughput", "throughput"));
		writeRules.put("duration", new CliOutputRule(false, 14, "duration", "duration"));
		writeRules.put("sessionId", new CliOutputRule(false, 15, "session_id", "sessionId"));
		writeRules.put("mediaPool", new CliOutputRule(false, 16, "pool", "mediaPool.name"));
		writeRules.put("sepcomment", new CliOutputRule(false, 17, "msg", "sepcomment"));
		writeRules.put("usercomment", new CliOutputRule(false, 18, "user_comment", "usercomment"));
		// ssddFlag is the only column here given a boolean converter; all other values are written
		// without one.
		writeRules.put("ssddFlag", new CliOutputRule(false, 19, "ssdd_flag", "ssddFlag", new CliOutputBooleanConverter()));
		writeRules.put("schedule", new CliOutputRule(false, 20, "schedule", "schedule"));
		writeRules.put("source", new CliOutputRule(false, 21, "source", "task.source"));
		writeRules.put("mtime", new CliOutputRule(false, 22, "mtime", "mtime"));
		writeRules.put("eol", new CliOutputRule(false, 23, "eol", "eol"));

		return new CliObjectWriter(AllResults.class, writeRules, executor);
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		switch (cmd.getCommand()) {
		case LIST:
			AllResultsFilter filter = (AllResultsFilter) postObject;

			// Options are checked in a fixed order: -D, then -B with -E, then -B alone, then -E
			// alone. Blank strings count as unset, so with none of them set the filter keeps no
			// date range.
			if (StringUtils.isNotBlank(this.sesamDate)) {
				if (this.sesamDate.equalsIgnoreCase("today")) {
					filter.setDateFlagToday(true);
				} else if (this.sesamDate.equalsIgnoreCase("yesterday")) {
					filter.setDateFlagYesterday(true);
				} else {
					// A single date is widened to a whole day: the start of that day through the
					// end of that day.
					filter.setSesamDate(DateUtils.getStartOfDay(HumanDate.toDate(this.sesamDate)),
							DateUtils.getEndOfDay(HumanDate.toDate(this.sesamDate)));
				}
			} else if (StringUtils.isNotBlank(this.dateFrom) && StringUtils.isNotBlank(this.dateTo)) {
				// The start is snapped to the beginning of its day, but the -E value is used as
				// parsed, without being moved to the end of its day.
				filter.setSesamDate(DateUtils.getStartOfDay(HumanDate.toDate(this.dateFrom)),
						HumanDate.toDate(this.dateTo));
			} else if (StringUtils.isNotBlank(this.dateFrom)) {
				// With -B alone, the parsed time is kept and the range is closed at the end of the
				// same day.
				filter.setSesamDate(HumanDate.toDate(this.dateFrom),
						DateUtils.getEndOfDay(HumanDate.toDate(this.dateFrom)));
			} else if (StringUtils.isNotBlank(this.dateTo)) {
				filter.setSesamDate(DateUtils.getStartOfDay(HumanDate.toDate(this.dateTo)),
						HumanDate.toDate(dateTo));
			}

			// For LIST, the request receives the filter together with a null second element; other
			// commands leave postObject unchanged.
			postObject = new Object[] { filter, null };
			break;
		default:
			break;

		}

		return postObject;
	}

	@Override
	public String exportSqlStatement() {
		// {#name} is a placeholder in the template, matched against the saveset column.
		return "select * from all_results where saveset = {#name}";
	}
}

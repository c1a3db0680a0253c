/*
 * Adapts the generic command-line handling to schedules. The constructor registers which commands
 * exist for this object, how each sends its parameter and how its answer is printed. The
 * overridden hooks supply the object name, usage samples, help text, output columns and an export
 * query. The -d, -p and -w fields are filled by JCommander from the command line and read later by
 * postProcessObject. For add or modify, that hook completes the schedule model with the name, week
 * days and duration; for start, it replaces the payload with the schedule name and priority.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputDurationDateConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliOutputTimeConverter;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class ScheduleParams extends GenericParams<Schedules> {
	
	/**
	 * Comma-separated two-letter day codes such as "sa,su"; postProcessObject reads them
	 * case-insensitively and ignores unknown tokens.
	 */
	@Parameter(names="-d")
	public String weekDays;
	
	//start command allows priority
	@Parameter(names="-p")
	private Long priority = 0L;
	
	/**
	 * Human-readable duration such as "2:00", converted to minutes through HumanDate.toMin on add
	 * or modify.
	 */
	@Parameter(names="-w")
	private String duration;
	
	public ScheduleParams() {
		// Only these six command types are registered for schedules. Get, list, add and modify use
		// a null url, remove calls "remove" and start calls "startEvents". The third argument
		// picks how the parameter is sent and the fourth how the answer is printed.
		super(Schedules.class, null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				// url is null because the model should be sent as whole
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				// url is null because the model should be sent as whole
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK),
				new CommandRule(CliCommandType.START, "startEvents", CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.OK)
				
			
		);
	}

	@Override
	public String getObject() {
		return "schedule";
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		// Add and modify share the model handling; every command other than these and start passes
		// the object through unchanged.
		if (cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) {
			Schedules obj = (Schedules)postObject;
			// The command's id argument becomes the schedule name, so "add schedule
			// cli-test-daily" names the schedule cli-test-daily.
			obj.setName(cmd.getIdparam());
			if (cmd.getCommand() == CliCommandType.ADD) {
				//use by default active
				obj.setExec(true);
			}
			// Days are only ever switched on here; a day that is not listed keeps whatever value
			// the object already carries, so on modify -d cannot clear a day.
			if (StringUtils.isNotBlank(weekDays)) {
				StringTokenizer stringTokenizer = new StringTokenizer(weekDays, ",");
				String element;
				while (stringTokenizer.hasMoreTokens()) {
					// Each token is trimmed and upper-cased, so " sa, Su" sets Saturday and
					// Sunday; a token that is not one of the seven codes falls through every
					// branch and is skipped.
					element = stringTokenizer.nextToken().trim();
					element = element.toUpperCase();
					if (element.equals("MO")) {
						obj.setMo(true);
					} else if(element.matches("TU")) {
						obj.setTu(true);
					} else if(element.matches("WE")) {
						obj.setWe(true);
					} else if(element.matches("TH")) {
						obj.setTh(true);
					} else if(element.matches("FR")) {
						obj.setFr(true);
					} else if(element.matches("SA")) {
						obj.setSa(true);
					} else if(element.matches("SU")) {
						obj.setSu(true);
					}
				}
			}
			// The duration field holds minutes, so the text is converted before it is stored; a
			// blank -w leaves the object's duration untouched.
			if (StringUtils.isNotBlank(duration)) {
				obj.setDuration(HumanDate.toMin(duration));
			}
		} else if (cmd.getCommand() == CliCommandType.START) {
			// For start, the payload becomes a two-element array of schedule name then priority;
			// without -p the priority stays 0, so "start schedule nightly" sends ["nightly", 0].
			Object[] post = new Object[2]; 
			post[0] = cmd.getIdparam();
			post[1] = priority;
			postObject = post;
		}
		return postObject;
	}

	@Override
	public String[] getSample() {
		return new String[] {
				"add schedule cli-test-daily -T DAY -s 12:20",
				"add schedule cli-test-week -T WEE -s 12:20 -d sa,su",
				"add schedule cli-test-month -T MON -s 12:20 -D 21",
				"add schedule cli-test-year -T YEA -s 12:20 -D 2 -M 3 -w 2:00"
		};
	}
	
	@Override
	public CliObjectWriter getObjectWriter() {
		// Keys are Schedules property names. The rules built with false are numbered 0 to 23 and
		// pair an output label with the property they read. Converters format the boolean flags,
		// the start time and the duration.
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		writeRules.put(	"name",			new CliOutputRule(false,  0, "task",				"name"));
		writeRules.put(	"cycFlag",		new CliOutputRule(false,  1, "cyc_flag",			"cycFlag", new CliOutputBooleanConverter()));
		writeRules.put(	"absFlag",		new CliOutputRule(false,  2, "abs_flag",			"absFlag", new CliOutputBooleanConverter()));
		writeRules.put(	"pCount",		new CliOutputRule(false,  3, "p_count",				"pCount"));
		writeRules.put(	"pBase",		new CliOutputRule(false,  4, "p_base",				"pBase"));
		writeRules.put(	"mo",			new CliOutputRule(false,  5, "mo",					"mo", new CliOutputBooleanConverter()));
		writeRules.put(	"tu",			new CliOutputRule(false,  6, "tu",					"tu", new CliOutputBooleanConverter()));
		writeRules.put(	"we",			new CliOutputRule(false,  7, "we",					"we", new CliOutputBooleanConverter()));
		writeRules.put(	"th",			new CliOutputRule(false,  8, "th",					"th", new CliOutputBooleanConverter()));
		writeRules.put(	"fr",			new CliOutputRule(false,  9, "fr",					"fr", new CliOutputBooleanConverter()));
		writeRules.put(	"sa",			new CliOutputRule(false, 10, "sa",					"sa", new CliOutputBooleanConverter()));
		writeRules.put(	"su",			new CliOutputRule(false, 11, "su",					"su", new CliOutputBooleanConverter()));
		writeRules.put(	"dayOfMth",		new CliOutputRule(false, 12, "day_of_mth",			"dayOfMth"));
		writeRules.put(	"mthOfYea",		new CliOutputRule(false, 13, "mth_of_yea",			"mthOfYea"));
		writeRules.put(	"wkOfMth",		new CliOutputRule(false, 14, "wk_of_mth",			"wkOfMth"));
		writeRules.put(	"dayOfWk",		new CliOutputRule(false, 15, "day_of_wk",			"dayOfWk"));
		writeRules.put(	"startDate",	new CliOutputRule(false, 16, "start_date",			"startDate"));
		writeRules.put(	"endDate",		new CliOutputRule(false, 17, "end_date",			"endDate"));
		writeRules.put(	"exec",			new CliOutputRule(false, 18, "exec",				"exec",	new CliOutputBooleanConverter()));
		writeRules.put(	"startTime",	new CliOutputRule(false, 19, "start_time",			"startTime",	new CliOutputTimeConverter()));
		writeRules.put(	"duration",		new CliOutputRule(false, 20, "duration",			"duration",	new CliOutputDurationDateConverter()));
		writeRules.put(	"dayOffset",	new CliOutputRule(false, 21, "day_offset",			"dayOffset"));
		writeRules.put(	"sepcomment",	new CliOutputRule(false, 22, "sepcomment",			"sepcomment"));
		// The usercomment property is labelled "comment", while most other labels mirror the
		// property name in underscore form.
		writeRules.put(	"usercomment",	new CliOutputRule(false, 23, "comment",			"usercomment"));
		// These three properties get rules built only with true, unlike the numbered columns
		// above.
		writeRules.put("execution",		new CliOutputRule(true));
		writeRules.put("nextRun",		new CliOutputRule(true));
		writeRules.put("runOnDescription", new CliOutputRule(true));
		return new CliObjectWriter(Schedules.class, writeRules);
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		// Only get and add print a description; every other command type prints nothing.
		switch (type) {
			case GET:
				out.println("   Get a single schedule");
				break;
			case ADD:
				out.println("   Create a new schedule.");
				out.println("-d week days  <mo|tu|we|th|fr|sa|su> (comma seperated)");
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
		// The export selects by schedule name through the {#name} placeholder.
		return "select * from schedules where name = {#name}";
	}

}

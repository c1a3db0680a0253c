/*
 * Maps the CLI SHOW command onto the getProtocolFile call: the single rule posts a ProtocolDto and
 * prints the result as text, and getRestName directs it to server. JCommander fills the -B, -E and
 * -D fields while parsing. postProcessObject later turns those fields, plus the id parameter as
 * protocol type, into date types and timestamps on the ProtocolDto.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.gui.common.types.ProtocolTypes;
import de.dorrora.sesam.model.dto.ProtocolDto;
import de.dorrora.sesam.model.type.DateStringType;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.io.PrintStream;

public class LogParams extends GenericParams<String> {

	/**
	 * Start date exactly as typed, e.g. 2012-01-16, today or yesterday; it is converted only in
	 * postProcessObject.
	 */
	@Parameter(names = {"-B"})
	public String fromDay;

	@Parameter(names = {"-E"})
	public String toDay;

	@Parameter(names = {"-D"})
	public String singleDay;
	
	public LogParams() {
		super(String.class, null,
				new CommandRule(CliCommandType.SHOW, "getProtocolFile", ProtocolDto.class, CommandRuleResponse.TOSTRING, String[].class)
				);
	}
	
	@Override
	public String getObject() {
		return null;
	}

	@Override
	public String getRestName() {
		return "server";
	}
	
	@Override
	public String[] getSample() {
		return new String[]{
			"show log sesam   (current day)",
			"show log error -B 2012-01-16 (all days between 2012-01-16 and today)",
			"show log state -B 2012-01-08 -E 2012-01-16",
			"show log notify -D yesterday",
			"show license",
			"show calendar  (Show activities of current date)",
			"show version   (Show version of Sesam components, like GUI about dialog)",
			"show current   (Show state of drives)"
		};
	}

	@Override
	public Object postProcessObject(Object postObject, final CliParams cmd) {
		// The cast happens before the command check, so any command handed here must carry a
		// ProtocolDto.
		final ProtocolDto protocolDto = (ProtocolDto)postObject;
		if(cmd.getCommand()==CliCommandType.SHOW) {
			protocolDto.setProtocol(ProtocolTypes.fromString(cmd.getIdparam()));
			// Each option gets its DateStringType first. HumanDate.toDate is called only when that
			// type is not NONE, so an option whose type is NONE leaves its stamp unset.
			DateStringType type = DateStringType.fromString(fromDay);
			protocolDto.setFromDateType(type);
			if(type!=DateStringType.NONE) {
				protocolDto.setFromStamp(HumanDate.toDate(fromDay));
			}
			type = DateStringType.fromString(toDay);
			protocolDto.setToDateType(type);
			if(type!=DateStringType.NONE) {
				protocolDto.setToStamp(HumanDate.toDate(toDay));
			}
			// -D is handled last and writes into the from stamp rather than a stamp of its own. So
			// with both -B 2012-01-08 and -D given, the from stamp ends up holding the -D date
			// while the from type still comes from -B.
			type = DateStringType.fromString(singleDay);
			protocolDto.setSingleDayType(type);
			if(type!=DateStringType.NONE) {
				protocolDto.setFromStamp(HumanDate.toDate(singleDay));
			}
		}
		return postObject;
	}

	@Override
	public void addHelp(final CliCommandType type, final PrintStream out) {
		switch (type) {
		case SHOW:
			out.println("-B   <today|yesterday|YYYY-MM-DD>   start date (date argument of this parameter must be before -E end date, if only this parameter is set, all days between this and current date are show)");
			out.println("-E   <today|yesterday|YYYY-MM-DD>   end date (show single day, if only this parameter is set)");
			out.println("-D   <today|yesterday|YYYY-MM-DD>   single Sesam day");
		default:
			break;
		}
	}
	
	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
		case SHOW:
			out.println("   Show log files or gui informations");
			break;
		default:
			break;
		}
	}
	
	@Override
	public String getAdditionalInfo(){
		return null;
	}
	
	@Override
	public String exportSqlStatement() {
		return null;
	}
}

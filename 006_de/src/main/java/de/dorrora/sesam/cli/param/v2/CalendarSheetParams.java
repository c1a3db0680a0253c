/*
 * Describes the calendar sheet server file for the command line. A download rule takes a byte
 * range, day filters, local target paths and overwrite, and a show rule ("view") takes only the
 * byte range and day filters, both built on ServerFileFilter. The type is always CALENDAR, and its
 * label name is rewritten to this object's own name.
 */
package de.dorrora.sesam.cli.param.v2;

import de.dorrora.sesam.cli.param.ParamInfo;
import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.cli.param.AbstractServerFileParams;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileType;

import java.util.List;
import java.util.Map;

public class CalendarSheetParams extends AbstractServerFileParams<String> {

	public CalendarSheetParams() {
		super(String.class,
			null,
			new CommandRule(CliCommandType.DOWNLOAD, "", ServerFileFilter.class,
				new String[] { "offset", "length", "localDirPath", "localFilePath", "fromDay", "toDay", "singleDay", "overwrite" },
				CommandRuleResponse.NONE, String.class, new String[0]),
			new CommandRule(CliCommandType.SHOW, "view", ServerFileFilter.class,
				new String[] { "offset", "length", "fromDay", "toDay", "singleDay" },
				CommandRuleResponse.TOSTRING, String.class, new String[0]));
	}

	@Override
	public String getObject() {
		return "calendarsheet";
	}

	@Override
	protected ServerFileType getServerFileType(String object) {
		return ServerFileType.CALENDAR;
	}

	@Override
	public void analyzeClass(Class<?> baseClass, Map<String,ParamInfo> paramNameMap, Map<String,ParamInfo> fieldInfoMap, List<ParamInfo> paramList) {
		// Returning here keeps the filter class fields out of the name and field maps, while any
		// other class still goes through the parent analysis.
		if (ServerFileFilter.class.equals(baseClass)) {
			// skip the fields of the filter class.
			return;
		}
		super.analyzeClass(baseClass, paramNameMap, fieldInfoMap, paramList);
	}

	@Override
	protected String normalizeTypeString(String type) {
		// The parent's label builder passes lower-cased enum names, so CALENDAR arrives as
		// "calendar" and is printed as "calendarsheet".
		if ("calendar".equals(type)) {
			return getObject();
		}
		return super.normalizeTypeString(type);
	}
}

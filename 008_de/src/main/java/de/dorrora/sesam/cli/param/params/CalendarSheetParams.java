/*
 * Lets the CLI object "calendarsheet" fetch the server's calendar file through the shared
 * server-file base class. DOWNLOAD saves the file locally, and SHOW prints it as text. Both post a
 * ServerFileFilter built from offset, length and day-range options. Only DOWNLOAD also takes local
 * paths and an overwrite flag.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.param.AbstractServerFileParams;
import de.dorrora.sesam.cli.param.ParamInfo;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CalendarSheetParams extends AbstractServerFileParams<String> {

	public CalendarSheetParams() {
		super(String.class, null, CommandRule
				.builder()
				.setCommandType(CliCommandType.DOWNLOAD)
				.setPath("")
				.setObjectClass(ServerFileFilter.class)
				.setParsedParams("offset", "length", "localDirPath", "localFilePath", "fromDay", "toDay", "singleDay", "overwrite")
				.setResponseType(CliCommandResponse.NONE)
				.setResponseClass(String.class)
				.build(),
				CommandRule
				.builder()
				.setCommandType(CliCommandType.SHOW)
				.setPath("view")
				.setObjectClass(ServerFileFilter.class)
				.setParsedParams("offset", "length", "fromDay", "toDay", "singleDay")
				.setResponseType(CliCommandResponse.TOSTRING)
				.setResponseClass(String.class)
				.build());
	}

	@Override
	public String getObject() {
		return "calendarsheet";
	}

	/**
	 * The argument is ignored, so any object name maps to the calendar file type.
	 */
	@Override
	protected ServerFileType getServerFileType(String object) {
		return ServerFileType.CALENDAR;
	}

	/**
	 * ServerFileFilter is left out of field analysis. Its options come in through the listed
	 * parsed params instead, and every other class goes to the base analysis.
	 */
	@Override
	public void analyzeClass(Class<?> baseClass, Map<String, ParamInfo> paramNameMap, Map<String, ParamInfo> fieldInfoMap, List<ParamInfo> paramList) {
		if ( ServerFileFilter.class.equals(baseClass) )
		{
			return;
		}
		super.analyzeClass(baseClass, paramNameMap, fieldInfoMap, paramList);
	}

	/**
	 * The short type name "calendar" is treated as this object's name, "calendarsheet". All other
	 * strings go to the base normalization.
	 */
	@Override
	protected String normalizeTypeString(String type) {
		if ("calendar".equals(type)) {
			return getObject();
		}
		return super.normalizeTypeString(type);
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String [] { "calendarsheet" };
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}


}

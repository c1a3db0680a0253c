/*
 * Lists the contents of a backup saveset for the "saveset" object through "v2/backups". Two DIR
 * rules post a BrowseSavesetFilter, one to "contentBrowse", which disallows the -P option, and one
 * to "contentFind". Both use a CUSTOM response, so printOutput reads the reply as a
 * ContentBrowseResultDto and prints each item's raw data line, with no table columns.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.dao.filter.BrowseSavesetFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.ContentBrowseResultDto;
import de.dorrora.sesam.model.core.browser.LisInfo;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;

public class SavesetParams extends GenericParams<ContentBrowseResultDto> {

	/**
	 * Both rules share the DIR command type and differ in path and in whether -P is allowed.
	 */
	public SavesetParams() {
		super(
			ContentBrowseResultDto.class,
			null,
			CommandRule
				.builder()
				.setCommandType(CliCommandType.DIR)
				.setPath("contentBrowse")
				.setObjectClass(BrowseSavesetFilter.class)
				.setDisallowOptions("-P")
				.setResponseType(CliCommandResponse.CUSTOM)
				.build(),
			CommandRule
				.builder()
				.setCommandType(CliCommandType.DIR)
				.setPath("contentFind")
				.setObjectClass(BrowseSavesetFilter.class)
				.setResponseType(CliCommandResponse.CUSTOM)
				.build()
		);
	}

	@Override
	public String getObject() {
		return "saveset";
	}

	/**
	 * Every command type returns "v2/backups"; a null type throws a NullPointerException at the
	 * switch when assertions are off.
	 */
	@Override
	public String getRestName(CliCommandType cmdType) {
		assert (cmdType != null);
		switch (cmdType) {
		case DIR:
		default:
			return "v2/backups";
		}
	}

	/**
	 * Prints one line per item, in list order, and only for DIR; other commands print nothing. A
	 * null DTO or a null item list also prints nothing, and an empty list prints no lines.
	 */
	@Override
	public void printOutput(CliParams cmd, JsonResult response, PrintStream out) throws IOException {
		assert (cmd != null);
		assert (response != null);
		assert (out != null);
		if (CliCommandType.DIR.equals(cmd.getCommand())) {
			ContentBrowseResultDto dto = response.read(ContentBrowseResultDto.class);
			if (dto != null && dto.getItems() != null) {
				List<LisInfo> lisInfos = dto.getItems();
				for (LisInfo lisInfo : lisInfos) {
					// The raw data of each LisInfo is printed as is, with no column formatting,
					// matching the empty getOutputFields.
					out.println(lisInfo.getRawData());
				}
			}
		}
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"saveset"};
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

}

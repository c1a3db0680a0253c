/*
 * Prepares the data for a show command without formatting it. executeShow fetches the server file
 * list through FileListGetRetriever for most filter types, then buildModel packs the list together
 * with connection settings, query parameters and session data into a ShowCommandDto held by a
 * CliResultEntity.
 */
package de.dorrora.sesam.cli.server.util.exec;

import de.dorrora.sesam.cli.server.parameter.common.AbstractServerFileParams;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.cli.ShowCommandDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.json.JsonHttpRequest;

import java.util.List;
import java.util.Map;

import org.apache.hc.core5.http.message.BufferedHeader;

/**
 * responsible for retrieving the model for show command
 */
public class ShowCommandExecutor {

	/**
	 * retrieves model for show command
	 *
	 * @param cmd
	 * @param cmdRule
	 * @param cmdParams
	 * @param path
	 * @param filter
	 * @param request
	 * @param authHeader
	 * @return
	 * @throws Exception
	 */
	public CliResultEntity executeShow(final CliParamsDto cmd, final CommandRule cmdRule,
			final AbstractServerFileParams<?> cmdParams, final String path, final ServerFileFilter filter,
			final JsonHttpRequest request, final BufferedHeader authHeader) throws Exception {

		assert cmd != null;
		assert cmdRule != null;
		assert cmdParams != null;
		assert filter != null;
		assert request != null;

		List<ServerFileListDto> files = null;
		// Calendar, current and update filters skip the file-list request, so files stays null in
		// the DTO; any other type, including a null type, fetches the list.
		final boolean doGetFileList = !ServerFileType.CALENDAR.equals(filter.getType()) && !ServerFileType.CURRENT.equals(filter.getType()) && !ServerFileType.UPDATE.equals(filter.getType());
		if (doGetFileList) {
			files = FileListGetRetriever.executeFileListGet(cmd, cmdParams, filter, path, request);
		}
		// The session id is read from the same request object after the file-list call has used
		// it.
		return buildModel(cmd, cmdParams, filter, files, request.getSessionId(), authHeader, path);
	}

	private CliResultEntity buildModel(final CliParamsDto cmd, final AbstractServerFileParams<?> cmdParams,
			final ServerFileFilter filter, final List<ServerFileListDto> files, final String sessionId, final BufferedHeader authHeader, final String path) {
		final CliResultEntity resultEntity = new CliResultEntity();
		final ShowCommandDto showCommandDto = new ShowCommandDto();
		String session = null;
		// Without an auth header the encrypted session stays null; otherwise the header's raw
		// buffer text is encrypted with EncryptUtils.
		if (authHeader != null) {
			session = EncryptUtils.getInstance().encrypt(authHeader.getBuffer().toString());
		}
		// The filter is also converted to query parameters, so the DTO carries both the filter and
		// its query form.
		final Map<String, String> queryParams = cmdParams.convertToQueryParameters(filter);
		assert queryParams != null;

		showCommandDto.setCommand(cmd.getCommand());
		showCommandDto.setServer(cmd.getBaseParams().getServer());
		showCommandDto.setPort(cmd.getBaseParams().getPort());
		showCommandDto.setVerbosity(cmd.getBaseParams().getVerbosity());
		showCommandDto.setConnectTimeout(cmd.getBaseParams().getConnectTimeout());
		showCommandDto.setFiles(files);
		showCommandDto.setSessionId(sessionId);
		showCommandDto.setSession(session);
		showCommandDto.setForceObj(cmd.getForceObject());
		showCommandDto.setQueryParams(queryParams);
		// The REST name depends on both the command and the path passed to executeShow.
		showCommandDto.setRestName(cmdParams.getRestName(cmd.getCommand(), path));
		showCommandDto.setFilter(filter);

		resultEntity.setShowCommandDto(showCommandDto);
		return resultEntity;
	}

}

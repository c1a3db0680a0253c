package de.dorrora.sesam.cli.server.util.exec;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;

import java.io.IOException;
import java.util.List;

/**
 * Fetches a server file listing through the REST "list" subpath of the command's REST name.
 */
class FileListGetRetriever {
	/**
	 * Executes filelist GET request
	 *
	 * @param cmd         CLI command DTO
	 * @param cmdParams   CLI parameter DTO
	 * @param filter      Filter containing filters to run on command
	 * @param action      Subpath to run the command on
	 * @param request     Instance of REST client to run request with
	 * @return Returns the file list entries read from the server response
	 * @throws IOException Thrown on request fail
	 */
	static List<ServerFileListDto> executeFileListGet(final CliParamsDto cmd, final GenericParams<?> cmdParams, final ServerFileFilter filter, final String action, final JsonHttpRequest request) throws IOException {
	    assert cmd       != null;
	    assert cmdParams != null;
	    assert filter    != null;
	    assert request   != null;

	    final String server = cmd.getBaseParams().getServer();
	    final int port      = cmd.getBaseParams().getPort();

		// The filter object is sent with the call. Server and port come from the command's base
		// parameters.
		final JsonResult jres = request.call(server, port, cmdParams.getRestName(cmd.getCommand(),action), "list", filter, null);
		assert jres != null;
		// Entries are read as ServerFileListDto, whatever else the response holds.
		final List<ServerFileListDto> files = jres.readList(ServerFileListDto.class);

	    return files;
	}
}

package de.dorrora.sesam.restapi.v2.server;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Server-side extension of ServerService. It adds variants that also receive the HTTP request,
 * plus file and status helpers used by the implementation.
 */
public interface ServerServiceServer extends ServerService {

	/**
	 * Streams the content of a server located file to the user for saving. The response header "Content-Disposition" will be set.
	 * @param request Additional parameters which influence downloading the file.
	 * @return A response with a streamed byte array containing the file content.
	 * @throws ServiceException if something went wrong while reading the file or answer with a JSON object.
	 */
	@RestMethod(isGet = true)
	public Object downloadWithAdditionalParams(ISepHttpRequest request) throws ServiceException;

	/**
	 * Gets some general server information like the version number.
	 * @param request Additional parameters which influence the information retrieved from the server.
	 * @return The server information.
	 * @throws ServiceException if something went wrong.
	 */
	@RestMethod(isGet = true)
	public ServerInfoDto infoWithAdditionalParams(ISepHttpRequest request) throws ServiceException;


	/**
	 * Reads the content of a server located file and returns it.
	 * @param filter A filter which defines which file to read.
	 * @param request Additional parameters.
	 * @return A web response with the content of the file set as payload.
	 * @throws ServiceException if something went wrong.
	 */
	@RestMethod(permissions = "COMMON_READ")
	public Object viewWithAdditionalParams(ServerFileFilter filter, ISepHttpRequest request) throws ServiceException;

	/**
	 * GET overload of view that receives only the request and no filter object.
	 */
	@RestMethod(isGet = true)
	public Object viewWithAdditionalParams(ISepHttpRequest request) throws ServiceException;

	/**
	 * List variant that also receives the request. Needs COMMON_READ like list.
	 */
	@RestMethod(permissions = "COMMON_READ")
	public List<ServerFileListDto> listWithAdditionalParams(ServerFileFilter filter, ISepHttpRequest request) throws ServiceException;

	/**
	 * Builds the server information for info and infoWithAdditionalParams.
	 */
	ServerInfoDto internalGetServerInformation(String page, String version, Boolean utf8) throws ServiceException;

	/**
	 * Reads a text file page-wise. It reports IOException directly instead of wrapping it in
	 * ServiceException.
	 */
	FileContentDto readTextFile(String baseDir, String file, String extension, String pageFilter, String pageSize, Long offset, Integer startPage) throws IOException;

	/**
	 * Older form (caller: restapi.service.impl.VMServiceImpl): a file directly in the gv path, of no type and no day.
	 */
	default FileContentDto readTextFile(String gvPath, String label, String name, Long offset, Integer length) throws IOException {
		return readTextFile(gvPath, label, null, name, null, offset, length);
	}

	/**
	 * Same parameters and contract as readTextFile, for compressed files.
	 */
	FileContentDto readTextFileCompressed(String baseDir, String file, String extension, String pageFilter, String pageSize, Long offset, Integer startPage) throws IOException;

	boolean exists(String directory, String fileName, String filePattern, String ext);

	boolean removeFile(String clientName, String fileName);

	/**
	 * Declares FileNotFoundException for a missing file. locateFile, with the same arguments,
	 * declares no exception.
	 */
	File getFile(String directory, String fileName, String filePattern, String ext)
			throws FileNotFoundException;

	File locateFile(String directory, String fileName, String filePattern, String ext);

	List<File> getFileList(final String directory, final String fileName, final String ext);

	String getDriveInfo(String drive) throws ServiceException;

	String getServiceStatus() throws ServiceException;

	String getCalendarInfo(ServerFileFilter filter) throws ServiceException;

}

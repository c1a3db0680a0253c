/*
 * Client-side implementation of ServerService bound to the "server" REST resource. Unlike the
 * entity clients, it extends AbstractRestClient directly and passes an extra true flag to that
 * constructor. Most methods forward an operation name, result class and arguments to inherited
 * helpers. The download method and the parameterless info method throw
 * OperationNotPossibleException before any request is made. The four-argument info builds optional
 * query parameters, getDriveInfo assembles its own ServerFileFilter, and getIni encodes user names
 * that contain spaces before sending them.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.model.cli.CertificateResultDto;
import de.dorrora.sesam.model.dto.IniErrorDto;
import de.dorrora.sesam.model.dto.IniProperty;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.DefaultQueryParameter;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.interfaces.IQueryParameter;
import de.dorrora.sesam.restapi.core.dto.SepFileItem;
import de.dorrora.sesam.restapi.v2.server.ServerService;
import de.dorrora.sesam.restapi.v2.server.dto.CreateDirectoryDto;
import de.dorrora.sesam.restapi.v2.server.dto.ServerActionDto;
import de.dorrora.sesam.restapi.v2.server.dto.SesamConfigValueDto;
import de.dorrora.sesam.restapi.v2.server.dto.UploadDto;
import de.dorrora.sesam.restapi.v2.server.dto.UploadFileResultDto;
import de.dorrora.sesam.restapi.v2.users.dto.DistributeCertificateDto;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ServerServiceRestImpl extends AbstractRestClient implements ServerService {

	public ServerServiceRestImpl(RMIDataAccess parent, RestSession session) {
		super("server", session, true);
	}

	/**
	 * Throws OperationNotPossibleException with INVALID_ACTION on every call, so no request is
	 * sent.
	 */
	@Override
	public Object download() throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION);
	}

	/**
	 * Throws OperationNotPossibleException with INVALID_ACTION on every call; the four-argument
	 * overload below is the one that contacts the server.
	 */
	@Override
	public ServerInfoDto info() throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION);
	}

	/**
	 * Each argument becomes a query parameter only when it is non-blank, or non-null for
	 * supportsMultiJAR. With brandId "x", gitId blank, dateString null and supportsMultiJAR false,
	 * the list holds brandId=x and supportsMultiJAR=false.
	 */
	public ServerInfoDto info(String brandId, String gitId, String dateString, Boolean supportsMultiJAR)
			throws ServiceException {
		List<IQueryParameter> parameters = new ArrayList<IQueryParameter>();
		if (StringUtils.isNotBlank(brandId)) {
			parameters.add(new DefaultQueryParameter("brandId", brandId));
		}
		if (StringUtils.isNotBlank(gitId)) {
			parameters.add(new DefaultQueryParameter("gitId", gitId));
		}
		if (StringUtils.isNotBlank(dateString)) {
			parameters.add(new DefaultQueryParameter("dateString", dateString));
		}
		if (supportsMultiJAR != null) {
			parameters.add(new DefaultQueryParameter("supportsMultiJAR", supportsMultiJAR.toString()));
		}
		// Passes null instead of an empty list when no argument produced a parameter.
		return callRestServiceGet("info", ServerInfoDto.class, !parameters.isEmpty() ? parameters : null);
	}

	/**
	 * Declared to return Object, but asks the helper for a String result.
	 */
	@Override
	public Object view(ServerFileFilter filter) throws ServiceException {
		return callRestService("view", String.class, filter);
	}

	@Override
	public UploadFileResultDto upload(UploadDto dto) throws ServiceException {
		return callRestService("upload", UploadFileResultDto.class, dto);
	}


	@Override
	public Boolean clearCaches() throws ServiceException {
		return callRestServiceGet("clearCaches", Boolean.class);
	}


	@Override
	public String getCurrentSesamDay() throws ServiceException {
		return callRestServiceGet("sesamday", String.class);
	}

	@Override
	public CertificateResultDto distributeCertificate(DistributeCertificateDto dto) throws ServiceException {
		return callRestService("distributeCertificate", CertificateResultDto.class, dto);
	}

	/**
	 * Passes an extra true flag ahead of the result class, which the other list calls in this
	 * class omit.
	 */
	@Override
	public List<ServerFileListDto> list(ServerFileFilter filter) throws ServiceException {
		return callListRestService("list", true, ServerFileListDto.class, filter);
	}

	/**
	 * Reuses the "view" operation with a filter of type CURRENT. The name is set only when drives
	 * is non-blank, so a null or blank argument leaves it unset. Two flags, true and false,
	 * precede the result class in the helper call.
	 */
	public String getDriveInfo(String drives) throws ServiceException {
		ServerFileFilter filter = new ServerFileFilter();
		filter.setType(ServerFileType.CURRENT);
		if (StringUtils.isNotBlank(drives)) {
			filter.setName(drives);
		}
		return callRestService("view", true, false, String.class, filter);
	}

	/**
	 * Uses the Get helper with an extra true flag and reads the reply as a Long.
	 */
	@Override
	public Long currentTime() throws ServiceException {
		return callRestServiceGet("currentTime", true, Long.class);
	}

	@Override
	public List<SesamConfigValueDto> getSesamIniVariables() throws ServiceException {
		return callListRestServiceGet("config", SesamConfigValueDto.class);
	}

	@Override
	public ParamsFix getServerParams() throws ServiceException {
		return callRestServiceGet("params", ParamsFix.class);
	}

	@Override
	public List<String> getEulaFile(String lang) throws ServiceException {
		return callListRestServiceGet("getEulaFile", String.class, lang);
	}

	@Override
	public ExeInfo queryDf(Long clientId, String path) throws ServiceException {
		return callRestService("queryDf", ExeInfo.class, clientId, path);
	}

	@Override
	public List<SepFileItem> getSelection(String name) throws ServiceException {
		return callListRestServiceGet("getSelection", SepFileItem.class, name);
	}

	@Override
	public IniErrorDto getIniInternalError() throws ServiceException {

		return callRestServiceGet("getIniInternalError", IniErrorDto.class);
	}

	/**
	 * The user argument must not be null, because contains is called on it.
	 */
	@Override
	public List<IniProperty> getIni(String user) throws ServiceException {
		// Only names holding a space are encoded. URLEncoder turns each space into '+', and the
		// replace turns that into %20, so "backup admin" is sent as "backup%20admin". Names
		// without a space are sent unchanged, even if they hold other reserved characters.
		if(user.contains(" ")) {
			user = URLEncoder.encode(user, StandardCharsets.UTF_8).replace("+", "%20");
		}
		return callListRestServiceGet("getIni", IniProperty.class, user);
	}

	@Override
	public Boolean createDirectory(CreateDirectoryDto dto) throws ServiceException {
		return callRestService("createDirectory", Boolean.class, dto);

	}

	/**
	 * The file name, client and content are forwarded in that order as arguments of one request.
	 */
	@Override
	public Boolean writeRemoteFile(String fileName, Clients client, String fileContent) throws ServiceException {
		return callRestService("writeRemoteFile", Boolean.class, fileName, client, fileContent);
	}

	@Override
	public String getUniqueId() throws ServiceException {
		return callRestServiceGet("getUniqueId", String.class);
	}

	/**
	 * The method name and the operation name differ: the request goes out as "execute" and the
	 * reply is read as a String.
	 */
	@Override
	public String executeServerAction(ServerActionDto dto) throws ServiceException {
		return callRestService("execute", String.class, dto);
	}
}

package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.common.core.db.ExeInfo;
import de.dorrora.sesam.common.core.dto.BinaryResponse;
import de.dorrora.sesam.common.core.dto.SepFileItem;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.BrowseDto;
import de.dorrora.sesam.model.dto.BrowseRequestDto;
import de.dorrora.sesam.model.dto.IniErrorDto;
import de.dorrora.sesam.model.dto.IniProperty;
import de.dorrora.sesam.model.dto.InventoryDto;
import de.dorrora.sesam.model.dto.PolicyDataDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.dto.SessionDiffCacheDto;
import de.dorrora.sesam.model.dto.SessionDto;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.List;

/**
 * Registered under the service name "server". Every method declares ServiceException, so failures
 * reach callers as its subclasses, such as OperationNotPossibleException.
 */
@RestService(name = "server")
public interface InfoService {

	@RestMethod(isGet = true, permissions = "COMMON_READ")
	InventoryDto getInventory() throws ServiceException;

	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<String> getEulaFile(String fileName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<BrowseDto> browsePath(BrowseRequestDto parameter) throws ServiceException;

	/**
	 * clientId is a boxed Long, so a null id can be passed.
	 */
	@RestMethod(permissions = "COMMON_READ")
	ExeInfo queryDf(Long clientId, String path) throws ServiceException;

	@RestMethod(permissions = "COMMON_EXECUTE")
	List<String> executeSql(SqlParamDto parameter) throws ServiceException;

	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<SepFileItem> getSelection(String path) throws ServiceException;

	@RestMethod(isGet = true, permissions = "COMMON_READ")
	Boolean clearCaches() throws ServiceException;

	@RestMethod(isGet = true, permissions = "COMMON_EXECUTE")
	String startSmDbExport(String targetPath) throws ServiceException;

	/**
	 * Unlike the other non-deprecated methods here, this one declares no permissions value.
	 */
	@RestMethod(isGet = true)
	IniErrorDto getIniInternalError() throws ServiceException;

	/**
	 * Read SEP initialisation configuration.
	 * @param section Specifies the name of the section in the configuration file.
	 * @return Returns Section based configuration as key value pairs of
	 * 			type {@link IniProperty}
	 * @throws ServiceException
	 */
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<IniProperty> getIni(String section)throws ServiceException;


	/**
	 * restore and releaseLock are primitives, so both must always be given. The Boolean result is
	 * the only outcome besides a thrown ServiceException.
	 */
	@RestMethod(permissions = "COMMON_EXECUTE")
	Boolean startSMDBUpdate(String path, boolean restore, boolean releaseLock) throws ServiceException;

	@RestMethod(permissions = "COMMON_EXECUTE")
	Boolean createDirectory(String path, String user) throws ServiceException;
	/**
	 *
	 * @param fileContent File content to be written
	 */
	@RestMethod(permissions = "SUPERUSER")
	Boolean writeRemoteFile(String fileContent, Clients clientName, String writeMode) throws ServiceException;

	@RestMethod(permissions = "COMMON_EXECUTE")
	Boolean sendRegistration(String id) throws ServiceException;

	/**
	 * Together with writeRemoteFile, one of the only two methods in this service limited to
	 * SUPERUSER.
	 */
	@RestMethod(permissions = "SUPERUSER")
	String resetPassword(String user) throws ServiceException;

	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<SessionDiffCacheDto> cacheGetDiff() throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	Boolean cacheSubscribe(DiffCacheType[] cacheTypes) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<String> getDriveStsByDrive(String serverName) throws ServiceException;

	/**
	 * promptNextVolume is a primitive and cannot be null. The client and media pool are passed as
	 * strings, not as model objects.
	 */
	@RestMethod(isGet = true, permissions = "COMMON_EXECUTE")
	String startDisasterRecovery(String target, String location, String password,
			String user, String driveNum, String clientName, boolean promptNextVolume,
			String medienpool) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	String getDisasterRecoveryLabel(String filePath, String mediaType) throws ServiceException;

	/**
	 * Every argument is a String except timestampLong, which is a boxed Long and may be null.
	 */
	@RestMethod(permissions = "COMMON_READ")
	ExeInfo browsePathMore(String starter, String serverName, String devicePath, String path, String user, String password, String domain, String savesetName, String provider, String clientId, Long timestampLong) throws ServiceException;

	@RestMethod(isGet = true, permissions = "COMMON_READ")
	String getPolicy() throws ServiceException;

	@RestMethod(isGet = true, permissions = "COMMON_READ")
	String getUniqueId() throws ServiceException;

	/**
	 * All three flags are primitives, so a missing value cannot be expressed, only true or false.
	 */
	@RestMethod(permissions = "COMMON_EXECUTE")
	Boolean activateUAC(boolean osWindows, boolean osWindows2012, boolean uacSelected) throws ServiceException;

	@RestMethod(permissions = "COMMON_EXECUTE")
	Boolean allowUser(PolicyDataDto dto) throws ServiceException;

	@RestMethod(permissions = "COMMON_EXECUTE")
	Boolean disallowUser(PolicyDataDto dto) throws ServiceException;

	@RestMethod(permissions = "COMMON_EXECUTE")
	String importSi3Seed(String password, String bytesAsString) throws ServiceException;

	/**
	 * The deprecated login, logout, session, info and update calls declare no permissions value.
	 */
	@Deprecated
	@RestMethod()
	String login(String user, String password) throws ServiceException;

	@Deprecated
	@RestMethod(isGet = true)
	Boolean logout() throws ServiceException;

	@Deprecated
	@RestMethod(isGet = true)
	SessionDto getSession() throws ServiceException;

	@Deprecated
	@RestMethod()
	ServerInfoDto getInfo(String server, String user, String password, Boolean updateLicense) throws ServiceException;

	@Deprecated
	@RestMethod(isGet = true)
	BinaryResponse update(String branch) throws ServiceException;

}

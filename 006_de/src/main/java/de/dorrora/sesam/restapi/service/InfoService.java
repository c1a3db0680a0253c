/*
 * Declares the remote operations exposed under the alias "server": server info and time,
 * licensing, logs and protocols, file-system browsing, database export and update, sessions and
 * login, diff-cache subscription, disaster recovery and access-policy changes. Each method carries
 * a RestMethod annotation stating whether it is a GET, which permission strings it requires or
 * whether it is open to guests, and sometimes that it is cyclic. Most parameters carry a RestParam
 * annotation whose value is the external name, which can differ from the Java parameter name.
 * Calls shown here take no fixed order, apart from what the session and cache methods imply.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.server.communication.dto.BinaryResponse;
import de.dorrora.sesam.restapi.core.dto.SepFileItem;
import de.dorrora.sesam.gui.server.communication.dto.SepFolder;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.BrowseDto;
import de.dorrora.sesam.model.dto.BrowseRequestDto;
import de.dorrora.sesam.model.dto.IniErrorDto;
import de.dorrora.sesam.model.dto.IniProperty;
import de.dorrora.sesam.model.dto.InventoryDto;
import de.dorrora.sesam.model.dto.PolicyDataDto;
import de.dorrora.sesam.model.dto.ProtocolDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.dto.SessionDiffCacheDto;
import de.dorrora.sesam.model.dto.SessionDto;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.List;

/**
 * The alias groups every method below under one name, so renaming it changes the external address
 * of all of them at once.
 */
@RestDao(alias = "server", description = "Get general information about the server")
public interface InfoService {

    /**
     * Marked guest and without isGet, so it is declared as a non-GET call needing no permission;
     * its four string and boolean parameters are reported by the client, and the returned
     * ServerInfoDto carries the compatibility answer.
     */
    @RestMethod(description = "retrieve information about the server and check compatibility", guest = true)
    ServerInfoDto getInfo(@RestParam("brandId") String brandId, @RestParam("gitId") String gitId, @RestParam("dateString") String dateString,
            @RestParam("supportsMultiJAR") Boolean supportsMultiJAR) throws ServiceException;

    /**
     * The permissions element takes a string array, so the single value here is the same as
     * writing {"COMMON_READ"} as the later methods do.
     */
    @RestMethod(isGet = true, description = "get the number of used and licensed entities (loaders, slots, clients)", permissions = "COMMON_READ")
    InventoryDto getInventory() throws ServiceException;

    /**
     * Besides getDriveInfo and cacheGetDiff, this is one of three methods flagged cyclic, and it
     * is also open to guests.
     */
    @RestMethod(isGet = true, description = "Return the current server time as long (ms)", guest = true, cyclic = true)
    Long currentTime() throws ServiceException;

    @RestMethod(description = "get the content of protocol logs based on the selection given in the dto (protocol type, date range)", permissions = "COMMON_READ")
    List<String> getProtocolFile(@RestParam("protocolDto") ProtocolDto protocolDto) throws ServiceException;

    /**
     * The drives argument is a single string, so any selection of several drives has to be encoded
     * in it by the caller.
     */
    @RestMethod(isGet = true, description = "get the content of file info.dat", permissions = "COMMON_READ", cyclic = true)
    String getDriveInfo(@RestParam("drives") String drives) throws ServiceException;

    @RestMethod(isGet = true, description = "get the human readable license information", permissions = "COMMON_READ")
    List<String> getLicense() throws ServiceException;

    @RestMethod(isGet = true, description = "retrieve the SEP end user license (EULA) for acknowledgement (SEPsesam_licence.txt)", permissions = "COMMON_READ")
    List<String> getEulaFile(@RestParam(value = "language") String language) throws ServiceException;

    @RestMethod(description = "list directory content of filesystem by path with list vCenter support", permissions = "COMMON_READ")
    List<BrowseDto> browsePath(@RestParam("browseDto") BrowseRequestDto browseDto) throws ServiceException;

    /**
     * Unlike the others, the external parameter name contains a space ("sql param"), and callers
     * must use exactly that key.
     */
    @RestMethod(description = "directly execute an sql statement", permissions = "COMMON_EXECUTE")
    List<String> executeSql(@RestParam("sql param") SqlParamDto sql) throws ServiceException;

    @RestMethod(isGet = true, description = "deliver an update file for the client", guest = true)
    BinaryResponse update(@RestParam("filename") String filename) throws ServiceException;

    @RestMethod(isGet = true, description = "get all log files for selection", permissions = "COMMON_READ")
    List<SepFolder> getLogFolders() throws ServiceException;

    @RestMethod(isGet = true, description = "get the selection items", permissions = "COMMON_READ")
    List<SepFileItem> getSelection(@RestParam("taskname") String taskname) throws ServiceException;

    /**
     * Guest access is required here because no session exists yet; the returned string is the only
     * result of a successful call.
     */
    @RestMethod(guest = true, description = "authenticate")
    String login(@RestParam("username") String username, @RestParam("password") String password) throws ServiceException;

    /**
     * Requires COMMON_UPDATE, the only method here with that permission; precheckLicense below
     * takes the same input under COMMON_READ and can be called first.
     */
    @RestMethod(description = "update the current license (creates a backup of the old license)", permissions = "COMMON_UPDATE")
    Boolean writeLicense(@RestParam("license") String license) throws ServiceException;

    @RestMethod(description = "make a preliminary check of the license file", permissions = "COMMON_READ")
    Boolean precheckLicense(@RestParam("license") String license) throws ServiceException;

    /**
     * The only method here gated by ADMIN_EXECUTE.
     */
    @RestMethod(isGet = true, description = "clear all internal caches", permissions = "ADMIN_EXECUTE")
    Boolean clearCaches() throws ServiceException;

    @RestMethod(isGet = true, description = "export database", permissions = "COMMON_EXECUTE")
    String startSmDbExport(@RestParam("fileName") String fileName) throws ServiceException;

    @RestMethod(isGet = true, description = "return the error code from parsing sm.ini", guest = true)
    IniErrorDto getIniInternalError() throws ServiceException;

    @RestMethod(description = "get all values from sm.ini for the given user", isGet = true, permissions = "COMMON_READ")
    List<IniProperty> getIni(@RestParam(value = "user") String user) throws ServiceException;

    /**
     * The Java parameter recover is bound to the external name "disasterFlag", and both flags are
     * primitive booleans, so a caller cannot leave them unset as null.
     */
    @RestMethod(description = "start a db update with optional disaster recover", permissions = "COMMON_EXECUTE")
    public Boolean startSMDBUpdate(@RestParam(value = "fileName") String fileName, @RestParam(value = "disasterFlag") boolean recover, @RestParam(value = "configDB") boolean configDB) throws ServiceException;

    /**
     * getSession, getSessions and logout are all guest GETs, so they need no permission string
     * even though they act on the caller's session.
     */
    @RestMethod(description = "get the current active session", isGet = true, guest = true)
    SessionDto getSession() throws ServiceException;

    @RestMethod(description = "get the list of active sessions", isGet = true, guest = true)
    List<SessionDto> getSessions() throws ServiceException;

    @RestMethod(description = "log the current user out of the system", isGet = true, guest = true)
    Boolean logout() throws ServiceException;

    @RestMethod(description = "create directory", permissions = "COMMON_EXECUTE")
    Boolean createDirectory(@RestParam(value = "client") String client, @RestParam(value = "path") String dir) throws ServiceException;

    /**
     * Requires SUPERUSER; the target host is passed as a Clients object rather than a name string,
     * unlike createDirectory, which takes the client as a string.
     */
    @RestMethod(description = "create file", permissions = "SUPERUSER")
    Boolean writeRemoteFile(@RestParam(value = "fileName") String fileName, @RestParam(value = "client") Clients host,
            @RestParam(value = "fileContent") String fileContent) throws ServiceException;

    @RestMethod(description = "send the registration information with the given subject", permissions = "COMMON_EXECUTE")
    Boolean sendRegistration(@RestParam(value = "subject") String subject) throws ServiceException;

    /**
     * The other SUPERUSER method; it returns a string rather than a Boolean.
     */
    @RestMethod(description = "resets the password if the given user.", permissions = "SUPERUSER")
    String resetPassword(@RestParam(value = "userId") String userId) throws ServiceException;

    /**
     * Returns the diff entries for the caches chosen through cacheSubscribe, so a client calls
     * that first and then polls this cyclic GET.
     */
    @RestMethod(isGet = true, description = "Retrieve the diffcaches for the current session.", permissions = { "COMMON_READ" }, cyclic = true)
    List<SessionDiffCacheDto> cacheGetDiff() throws ServiceException;

    /**
     * Takes an array of DiffCacheType values under the external name "DiffCacheType"; an empty
     * array leaves nothing for cacheGetDiff to return.
     */
    @RestMethod(isGet = false, description = "subscribe to the given caches to receive diff-updates.", permissions = {"COMMON_READ"})
    Boolean cacheSubscribe(@RestParam(value = "DiffCacheType") DiffCacheType[] subscribe) throws ServiceException;

    /**
     * The request is an array of authority names, and the result is a list of strings rather than
     * one flag per name.
     */
    @RestMethod(isGet = false, description = "Check a list of authorities. This will return any authorities the user has.", permissions = {
            "COMMON_READ" })
    List<String> getAuthorities(@RestParam(value = "authorities") String[] authorities) throws ServiceException;

    @RestMethod(isGet = false, description = "get the status info of a given drive", permissions = {"COMMON_READ"})
    List<String> getDriveStsByDrive(@RestParam(value = "drivenum") String drivenum) throws ServiceException;

    /**
     * Declared as a GET with eight parameters; the external names mostly match the Java names,
     * except that "sepuler" binds useSepuler, and unattendedMode is a primitive boolean while the
     * rest are strings.
     */
    @RestMethod(isGet = true, description = "start disaster recovery", permissions = {"COMMON_EXECUTE"})
    String startDisasterRecovery(@RestParam(value = "authorities") String authorities, @RestParam(value = "diffRecover") String diffRecover, @RestParam(value = "sepuler") String useSepuler, @RestParam(value = "task") String task,
            @RestParam(value = "verboseLevelSBC") String verboseLevelSBC, @RestParam(value = "verboseLevelSMRecover") String verboseLevelSMRecover, @RestParam(value = "unattendedMode") boolean unattendedMode, @RestParam(value = "targetPath") String targetPath) throws ServiceException;

    /**
     * The driveNum key binds the Java parameter num, and action is passed through as a free
     * string.
     */
    @RestMethod(isGet = false, description = "get disaster recovery label", permissions = {"COMMON_READ"})
    String getDisasterRecoveryLabel(@RestParam(value = "action") String action, @RestParam(value = "driveNum") String num) throws ServiceException;

    @RestMethod(isGet = true, description = "get data from command 'sm_process_sts", permissions = {"COMMON_READ"})
    String getProcessData() throws ServiceException;

    /**
     * External names and Java names diverge: p1 binds path, p2 zone, p3 key, p4 taskType, p5
     * userTimeStamp, while the external "taskType" binds progname and "taskTypeOption" binds
     * option1. Swapping arguments by Java name alone would therefore send values under the wrong
     * keys.
     */
    @RestMethod(isGet = false, description = "get data from file system with more config params", permissions = {"COMMON_READ"})
    public ExeInfo browsePathMore(@RestParam(value = "p1") String path,
            @RestParam(value = "task") String taskname,
            @RestParam(value = "saveset") String saveset,
            @RestParam(value = "taskType") String progname,
            @RestParam(value = "taskTypeOption") String option1,
            @RestParam(value = "option") String option2,
            @RestParam(value = "p2") String zone,
            @RestParam(value = "p3") String key,
            @RestParam(value = "p4") String taskType,
            @RestParam(value = "p5") String userTimeStamp) throws ServiceException;

    @RestMethod(isGet = true, description = "get policy data", permissions = {"COMMON_READ"})
    String getPolicy() throws ServiceException;

    /**
     * Same ExeInfo result as browsePathMore, but addressed by a Clients object and a path only.
     */
    @RestMethod(isGet = false, description = "data from file system of given host", permissions = {"COMMON_READ"})
    public ExeInfo browseRemotePath(@RestParam(value = "host") Clients client, @RestParam(value = "path") String path) throws ServiceException;

    /**
     * getUniqueLongId and getUniqueId are separate GETs returning a Long and a String
     * respectively.
     */
    @RestMethod(isGet = true, description = "get unique long", permissions = {"COMMON_READ"})
    Long getUniqueLongId() throws ServiceException;

    @RestMethod(isGet = true, description = "get unique id", permissions = {"COMMON_READ"})
    String getUniqueId() throws ServiceException;

    /**
     * Its three primitive booleans carry no RestParam annotation, unlike most parameters in this
     * interface, so no external names are declared for them.
     */
    @RestMethod(isGet = false, description = "set the value to activate or deactivate the user auhentication control", permissions = {"COMMON_EXECUTE"})
    Boolean activateUAC(boolean activate, boolean verify, boolean default_compatibility) throws ServiceException;

    /**
     * allowUser and disallowUser both take one PolicyDataDto without a RestParam name and return a
     * Boolean.
     */
    @RestMethod(isGet = false, description = "add user to sm.java.policy", permissions = {"COMMON_EXECUTE"})
    Boolean allowUser(PolicyDataDto policy) throws ServiceException;

    @RestMethod(isGet = false, description = "add user to sm.java.policy", permissions = {"COMMON_EXECUTE"})
    Boolean disallowUser(PolicyDataDto policy) throws ServiceException;

    /**
     * Takes a drive number and a file name, both as strings, and returns a string result.
     */
    @RestMethod(isGet = false, description = "import SI3 seed", permissions = {"COMMON_EXECUTE"})
    String importSi3Seed(@RestParam(value = "drivenum") String drivenum, @RestParam(value = "fileName") String fileName) throws ServiceException;
}

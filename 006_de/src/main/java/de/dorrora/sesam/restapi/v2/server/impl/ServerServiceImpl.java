/*
 * Serves the server side of the v2 server endpoints: server and version information with a client
 * update recommendation, listing, viewing and downloading of log, protocol, calendar, drive and
 * location files, zipped log bundles, an encrypted upload, and writing of notification scripts.
 * Most files are addressed by a location key that is looked up in the PATHES section of SesamIni,
 * turned into a path by getFile and searched by locateFile, which also tries .gz variants and
 * paths without the day folder. The view, download and list entry points first build or take a
 * ServerFileFilter, run validate and checkPermission, and then dispatch on its type and subtype to
 * readFile, readTextFile, listLogs or the zip helpers. Database objects are reached through the
 * DaoAccessor passed to the constructor, and external commands through its remote access helper.
 */
package de.dorrora.sesam.restapi.v2.server.impl;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.io.FileUtils;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.common.security.CertificateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.server.util.ZipUtil;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.exec.core.common.ExeFormatter;
import de.dorrora.sesam.exec.core.impl.RemoteExec;
import de.dorrora.sesam.model.CalSheets;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.cli.CertificateResultDto;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.IniErrorDto;
import de.dorrora.sesam.model.dto.IniProperty;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.type.DateStringType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.update.UpdateRecommendation;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InsufficientPermissionsException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.gui.common.types.FileLocation;
import de.dorrora.sesam.gui.server.communication.dto.BinaryResponse;
import de.dorrora.sesam.restapi.core.dto.FileResponse;
import de.dorrora.sesam.restapi.core.dto.FileType;
import de.dorrora.sesam.restapi.core.dto.SepFileItem;
import de.dorrora.sesam.restapi.core.filter.DefaultsFilter;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;
import de.dorrora.sesam.restapi.dao.CalSheetsDaoServer;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaResultsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationResultsDaoServer;
import de.dorrora.sesam.restapi.dao.ParamsFixDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreResultsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.service.impl.InfoServiceImpl;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.base.ISepHttpRequestServer;
import de.dorrora.sesam.restapi.v2.licenses.LicensesService;
import de.dorrora.sesam.restapi.v2.licenses.dto.GetLicenseDto;
import de.dorrora.sesam.restapi.v2.login.LoginServiceServer;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.restapi.v2.notifications.NotificationsServiceServer;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;
import de.dorrora.sesam.restapi.v2.server.dto.CreateDirectoryDto;
import de.dorrora.sesam.restapi.v2.server.dto.ServerActionDto;
import de.dorrora.sesam.restapi.v2.server.dto.SesamConfigValueDto;
import de.dorrora.sesam.restapi.v2.server.dto.UploadDto;
import de.dorrora.sesam.restapi.v2.server.dto.UploadFileResultDto;
import de.dorrora.sesam.restapi.v2.users.dto.DistributeCertificateDto;
import de.dorrora.sesam.server.netty.NettyServerUtils;
import de.dorrora.sesam.server.netty.SepHttpRequest;
import de.dorrora.sesam.server.utils.encrypt.EncryptUtils;
import de.dorrora.sesam.server.utils.upload.FileUploader;

import io.netty.handler.codec.http.HttpResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

/**
 * Spring service; apart from constant name arrays it holds no fields, so each call works from its
 * arguments, the shared SesamIni instance, the security context of the current thread and the
 * services reached through getDaos().
 */
@Service
public class ServerServiceImpl extends AbstractRestServiceImpl implements ServerServiceServer {

	/**
	 * Read once, when the class loads, from the JVM system property sep.sesam.updates.force; when
	 * true, authenticated clients that reach the version comparison get UPDATE_TO_WEB_UI without
	 * any version check.
	 */
	private static final boolean FORCE_UPDATE_DIALOG = Boolean.getBoolean("sep.sesam.updates.force");

	/**
	 * Number of bytes, or characters in substringContent, returned for a tail read, that is an
	 * offset of -1 with no length: 512 * 1024 = 524288.
	 */
	private static final int DEFAULT_LENGTH = 512 * 1024;
	/**
	 * Bounds for the zipped log bundle used by getMaxLogsArchiveSize: a configured size below 1
	 * MiB, other than 0, falls back to 12 MiB.
	 */
	private static final int DEFAULT_MAX_LOGS_ARCHIVE_SIZE = 12 * 1024 * 1024;
	private static final int DEFAULT_MIN_LOGS_ARCHIVE_SIZE = 1 * 1024 * 1024;

	/**
	 * Splash images offered as update files ahead of the jars; each readable one is inserted at
	 * index 0 of the candidate list, so they end up in the reverse of this order.
	 */
	private final String[] SPLASH = { "splash/splash@250pct.png", "splash/splash@200pct.png", "splash/splash@150pct.png", "splash/splash.png" };
	/**
	 * Jar names for a server that ships several client jars; together with UPDATE_FILES_SINGLE and
	 * SPLASH these are the only names accepted by update and isUpdateFilename, compared ignoring
	 * case.
	 */
	private final String[] UPDATE_FILES_MULTI = { "sm_cli.jar", "sm_ui.jar" };
	private final String[] UPDATE_FILES_SINGLE = { "sm_ui.jar" };

	private static final String ALL_SELECTOR = "all";

	/**
	 * Orders list entries by name and then by last modification time, with null entries and
	 * entries without a name placed first; used by listLocations and listLocation.
	 */
	private static class ServerFileListDtoComparator implements Comparator<ServerFileListDto> {

		@Override
		public int compare(final ServerFileListDto o1, final ServerFileListDto o2) {
			if (o1 == o2) {
				return 0;
			}
			// Two distinct entries that both lack a name count as equal, so the stable list sort
			// keeps their relative order.
			if ((o1 != null && o1.getName() == null) && (o2 != null && o2.getName() == null)) {
				// Define null less than everything
				return 0;
			} else {
				if (o1 == null || o1.getName() == null) {
					// Define null less than everything
					return -1;
				} else if (o2 == null || o2.getName() == null) {
					// Define null less than everything
					return 1;
				} else {
					// Same name in two entries: the one with the older modification time sorts
					// first.
					int c = o1.getName().compareTo(o2.getName());
					if (c == 0) {
						c = o1.getLastModified().compareTo(o2.getLastModified());
					}
					return c;
				}
			}
		}
	}

	/**
	 * All DAOs, services and remote access used below come from this accessor through getDaos().
	 */
	public ServerServiceImpl(final DaoAccessor daos) {
		super(daos);
	}

	/**
	 * The variant without a request is always rejected; only infoWithAdditionalParams, which
	 * carries the query parameters, produces a result.
	 */
	@Override
	public ServerInfoDto info() throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "request");
	}

	@Override
	public ServerInfoDto infoWithAdditionalParams(final ISepHttpRequest request) throws ServiceException {
		assert request != null;
		// The query parameters identify the calling client; without a query map brandId and gitId
		// are empty, so the caller counts as anonymous unless its session is authenticated.
		Map<String, String> urlParameters = request.getQueryParameters();
		// http://localhost:8095/sep/api/v2/server/info?brandId=6V4.1 Build
		// 1234567&gitId=0123456789ABCDEF&supportsMultiJAR=true
		String brandId = urlParameters != null ? urlParameters.get("brandId") : "";
		String gitId = urlParameters != null ? urlParameters.get("gitId") : "";
		// A missing supportsMultiJAR parameter parses as false, the same result as an absent query
		// map.
		Boolean supportsMultiJAR = urlParameters != null ? Boolean.parseBoolean(urlParameters.get("supportsMultiJAR")) : Boolean.FALSE;
		return internalGetServerInformation(brandId, gitId, supportsMultiJAR);
	}

	/**
	 * Builds the info in tiers: name, auth requirement, kernel version, all-permission flag and
	 * EULA state are filled for every caller; build, OS, Java, time zone, ini details and
	 * capabilities only when the caller counts as authenticated; and for those callers an update
	 * recommendation from the update files found and from comparing brandId with the server id.
	 * Most branches of the recommendation return early, so the fields set before that return are
	 * what the client receives.
	 */
	@Override
	public ServerInfoDto internalGetServerInformation(final String brandId, final String gitId, final Boolean supportsMultiJAR) throws ServiceException {
		ServerInfoDto info = new ServerInfoDto();
		info.setName(System.getProperty("java.rmi.server.hostname"));
		info.setRequireAuth(LoginServiceImpl.isAuthEnabled());

		// additional information is only served for authenticated sessions or
		// for clients sending both a brand id and a git id
		SessionContext ses = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		// A caller counts as authenticated through a real, non-anonymous session or merely by
		// sending both a brand id and a git id; in the second case ses may be null or anonymous,
		// and a null session yields no session id.
		boolean authenticated = ((ses != null && ses.isAuthenticated() && !SessionHandler.ANONYMOUS.equals(ses)) || (StringUtils.isNotBlank(brandId) && StringUtils.isNotBlank(gitId)));
		if (authenticated) {
			info.setSessionId(ses != null ? ses.getId() : null);
			info.setId(SepVersion.getId());
			info.setGitId(SepVersion.getGitId());
			info.setGitBranch(SepVersion.getGitBranch());
			info.setDateString(SepVersion.getDateString());
			info.setFullBuildString(SepVersion.getFullBuildString());
			info.setFullBuildStringWebUi(SepVersion.getFullBuildStringWebUi());
			info.setFullBuildStringRestoreAssistant(SepVersion.getFullBuildStringRestoreAssistant());
			info.setOs(System.getProperty("os.name"));
			info.setJavaVersion(System.getProperty("java.version"));
			info.setJavaRuntime(PropertyStrings.getRuntime());
			info.setJavaVm(PropertyStrings.getVm());
			info.setJavaOs(PropertyStrings.getOs());
			// Current day label from the kernel; null when the remote call fails, which leaves the
			// field empty.
			info.setCurrentBackupDay(getCurrentSesamDay());
			TimeZone timezone = TimeZone.getDefault();
			assert timezone != null;
			info.setTimeZone(timezone.getID());
			// Offset of the default zone from UTC at this instant in milliseconds, daylight saving
			// included, e.g. 3600000 for a zone one hour ahead.
			info.setTzOffset(getCurrentTimezoneOffset(timezone));
		}

		// all remote info is read from the sm.ini file
		SesamIni remoteIni = SesamIni.getInstance();
		if (remoteIni != null) {
			// The kernel version from SETUP is served to every caller; all further ini fields
			// below require authentication.
			info.setKernel(remoteIni.get("SETUP", "version"));
			if (authenticated) {
				// prefer "now", fall back to "release"
				String release = remoteIni.get("SETUP", "now");
				// The SETUP entry now takes precedence; release is read only when now is blank,
				// and a blank result leaves the release field unset.
				if (StringUtils.isBlank(release)) {
					release = remoteIni.get("SETUP", "release");
				}
				if (StringUtils.isNotBlank(release)) {
					info.setRelease(release);
				}
				info.setPreviousRelease(remoteIni.get("SETUP", "pre"));
				info.setKernelGitId(remoteIni.get("SETUP", "git_id"));
				info.setInstallationDate(remoteIni.get("SETUP", "installation_date"));
				info.setUpdateDate(remoteIni.get("SETUP", "update_date"));
				info.setBrand(remoteIni.get("SETUP", "brand"));
				info.setEncoding(remoteIni.get("SETUP", "encoding"));
				info.setPackageName(remoteIni.get("SETUP", "package_name"));
				info.setBuildHost(remoteIni.get("SETUP", "build_host"));
				info.setDbType(remoteIni.get("Params", "gv_db_type"));
				info.setServerOs(remoteIni.get("SERVER", "os"));
				info.setServicepackDate(remoteIni.get("SETUP", "servicepack_date"));
				info.setServicepackNumber(remoteIni.get("SETUP", "servicepack_number"));
				info.setServicepackPackage(remoteIni.get("SETUP", "servicepack_package"));
			}
		}

		// Port and language come from the parameters held by LoginServiceImpl and are skipped when
		// those are not loaded.
		if (authenticated && LoginServiceImpl.getParams() != null) {
			info.setRestPort(LoginServiceImpl.getParams().gv_port_rmi);
			info.setLang(LoginServiceImpl.getParams().resources);
		}
		LoginServiceServer loginService = getDaos().getService(LoginServiceServer.class);
		// The all-permission flag needs a login service, policy based permissions and an
		// all-permission policy; it is computed for every caller.
		info.setAllPermission(loginService != null && LoginServiceImpl.isPolicyBasedPermissions() && loginService.isAllPermissionPolicySet());
		NotificationsServiceServer notificationService = getDaos().getService(NotificationsServiceServer.class);
		// Only an explicit TRUE from the notification service marks the EULA as accepted; null and
		// FALSE both give false.
		info.setEulaAccepted(Boolean.TRUE.equals(notificationService.checkEulaAccepted()));
		if (authenticated) {
			// required java versions and further client capabilities
			Map<String, Object> capabilities = new HashMap<>();
			// Fixed Java requirement flags sent to the client: only Java 17 is marked as required.
			capabilities.put("requireJava11", Boolean.FALSE);
			capabilities.put("requireJava17", Boolean.TRUE);
			capabilities.put("requireJava21", Boolean.FALSE);
			capabilities.put("requireJava25", Boolean.FALSE);
			// PDF export is advertised only when the converter path from section UI is executable
			// for this process; otherwise the key is absent rather than false.
			if (remoteIni != null && StringUtils.isNotBlank(remoteIni.get("UI", "html2pdf_converter"))) {
				File converter = new File(remoteIni.get("UI", "html2pdf_converter"));
				if (converter != null && converter.canExecute()) {
					capabilities.put("export2PdfSupported", Boolean.TRUE);
				}
			}
			DefaultsFilter filter = new DefaultsFilter();
			filter.setUserName("sesam");
			// Defaults of user sesam drive the MFA capabilities: each key starting with
			// gui.enable.credentials.mfa. becomes a TRUE capability named after the rest of the
			// key, e.g. gui.enable.credentials.mfa.X gives mfa.X; the stored value is not looked
			// at, only the key.
			List<Defaults> defaults = getDaos().getService(DefaultsDaoServer.class).filter(filter);
			if (CollectionUtils.isNotEmpty(defaults)) {
				defaults.stream().filter(d -> Strings.CS.startsWith(d.getKey(), "gui.enable.credentials.mfa.")).forEachOrdered(d -> capabilities.put(Strings.CS.removeStart(d.getKey(), "gui.enable.credentials."), Boolean.TRUE));
			}
			info.setCapabilities(capabilities);
			// old rmi gui cannot handle new login process -> inform on this
			if (StringUtils.isNotEmpty(brandId) && getMainVersion(brandId) == 4 && getBuildVersion(brandId) < 3) {
				// Clients of main version 4 with a build below 3 get INSTALL_NEW at once; e.g.
				// "V4.2 Build 2 x" gives main 4 and build 2. A brand id whose build number cannot
				// be parsed yields -1 and lands here as well.
				info.setUpdateRecommendation(UpdateRecommendation.INSTALL_NEW);
				info.setMessage("server version is incompatible with client version - install a newer client version");
				return info;
			}

			// now check if update gui is needed
			info.setUpdateRecommendation(UpdateRecommendation.NO_UPDATE_NEEDED);
			// detection of a running JAR - instead of a started binary - is needed to ensure that the gui update files
			// are copied from the jars
			boolean clientSupportsMultiJARs = (supportsMultiJAR != null && supportsMultiJAR);
			// The server counts as multi-jar when it runs from a sep-server/target/classes/
			// directory or when a name of UPDATE_FILES_MULTI other than sm_ui.jar resolves to a
			// readable update file; any exception during the check leaves it single-jar.
			boolean serverIsMultiJAR = false;
			try {
				// production maybe: file/home/sesam/sesam_server/target/sep-server-0.0.1-SNAPSHOT.jar!/BOOT-INF/classes!/
				String path = getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
				serverIsMultiJAR = path != null && path.endsWith("sep-server/target/classes/");
				if (!serverIsMultiJAR) {
					for (String validFileName : UPDATE_FILES_MULTI) {
						if (UPDATE_FILES_SINGLE[0].equalsIgnoreCase(validFileName)) {
							continue;
						}
						File f = getUpdateFile(validFileName);
						if (f != null && f.isFile() && f.canRead()) {
							serverIsMultiJAR = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				// ignore this error - the detection is optional
			}
			// Candidates start from the jar list that fits the server kind; on a multi-jar server
			// names without a readable file are dropped, so the list may shrink to one entry or
			// become empty.
			List<String> candidates = new ArrayList<>(Arrays.asList(serverIsMultiJAR ? UPDATE_FILES_MULTI : UPDATE_FILES_SINGLE));
			if (serverIsMultiJAR) {
				// remove update files that do not exist or are not readable
				Iterator<String> iterator = candidates.iterator();
				while (iterator.hasNext()) {
					String candidate = iterator.next();
					File f = getUpdateFile(candidate);
					if (f == null || !f.exists() || !f.isFile() || !f.canRead()) {
						iterator.remove();
					}
				}
			}
			// With exactly two candidates that are both sm_ui.jar or sm_gui.jar, a sm_ui.jar of at
			// least 1 MiB (1048576 bytes) reduces the list to sm_ui.jar alone.
			if (candidates.size() == 2) {
				// there are 2 update files
				// check if both are an ui or gui
				boolean checkSize = true;
				for (String candidate : candidates) {
					if (!"sm_ui.jar".equals(candidate) && !"sm_gui.jar".equals(candidate)) {
						checkSize = false;
						break;
					}
				}
				// if sm_ui.jar is large enough, only sm_ui.jar is relevant for the update
				if (checkSize) {
					File f = getUpdateFile("sm_ui.jar");
					if (f.length() >= (1 * 1024 * 1024)) {
						candidates = new ArrayList<>(Arrays.asList(UPDATE_FILES_SINGLE));
					}
				}
			}
			// add splash screen files that should be copied before everything
			// else
			for (String splash : SPLASH) {
				File f = getUpdateFile(splash);
				if (f != null && f.isFile() && f.canRead()) {
					candidates.add(0, splash);
				}
			}
			// With neither jars nor splash images there is nothing to offer, so no update is
			// recommended and filesToUpdate stays unset.
			List<String> updateFilesList = Collections.unmodifiableList(candidates);
			if (updateFilesList.isEmpty()) {
				info.setUpdateRecommendation(UpdateRecommendation.NO_UPDATE_NEEDED);
				return info;
			}
			info.setFilesToUpdate(updateFilesList);
			// The file list is already attached here, but a multi-jar server facing a client that
			// cannot take several jars recommends no update.
			if (serverIsMultiJAR && !clientSupportsMultiJARs) {
				info.setUpdateRecommendation(UpdateRecommendation.NO_UPDATE_NEEDED);
				return info;
			}
			if (FORCE_UPDATE_DIALOG) {
				info.setUpdateRecommendation(UpdateRecommendation.UPDATE_TO_WEB_UI);
				info.setMessage("server supports web ui - update client recommended (forced)");
				return info;
			}
			// check git Id and brand id
			if (StringUtils.isNotEmpty(gitId) && (info.getGitId() != null && !info.getGitId().isEmpty()) && gitId.equals(info.getGitId())) {
				// Reached when both sides report the same non-empty git id, i.e. the client was
				// built from the same commit.
				info.setUpdateRecommendation(UpdateRecommendation.NO_UPDATE_NEEDED);
				return info;
			}
			// From here the decision compares brand ids; without a client brand id the
			// recommendation is NONE and only the file list is returned.
			if (StringUtils.isNotEmpty(brandId) && StringUtils.isNotEmpty(info.getId())) {
				if (brandId.equals(info.getId())) {
					// same version (exact match)
					info.setUpdateRecommendation(UpdateRecommendation.NO_UPDATE_NEEDED);
					return info;
				}

				// Versions come from ids shaped like "V5.0 Build 12 x": main 5, sub 0 and build
				// 12; parts that do not parse yield -1, which then compares like any lower
				// version.
				int serverMainVersion = getMainVersion(info.getId());
				int serverSubVersion = getSubVersion(info.getId());
				int clientMainVersion = getMainVersion(brandId);
				int clientSubVersion = getSubVersion(brandId);
				int clientBuildVersion = getBuildVersion(brandId);

				// A server main version of 5 or more above the client's demands a new install
				// unless the client has main at least 4, sub at least 4 and build at least 5; e.g.
				// client "V3.2 Build 9 x" against server 5.0 gets INSTALL_NEW.
				if ((serverMainVersion > clientMainVersion) && serverMainVersion >= 5) {
					// server main version is higher
					// client supports web ui?
					if ((clientMainVersion >= 4 && clientSubVersion >= 4 && clientBuildVersion >= 5)) {
						// client supports web ui
					} else {
						info.setUpdateRecommendation(UpdateRecommendation.INSTALL_NEW);
						info.setMessage("server has greater main version - new install of client recommended");
						return info;
					}
				}
				// Main versions count as different unless the server is 5 or newer and the client
				// is 4.4 with build 5 or higher; that pair goes to the equal-version branch.
				// Example: server "V5.0 Build 1 x" and client "V4.4 Build 5 x" skip this block,
				// and in the else branch the clause serverMain >= 5, clientSub 4, build 5 holds,
				// giving UPDATE_TO_WEB_UI.
				if (serverMainVersion != clientMainVersion && !(serverMainVersion >= 5 && clientMainVersion == 4 && clientSubVersion == 4 && getBuildVersion(brandId) >= 5)) {
					// main version differs
					if (serverMainVersion < clientMainVersion) {
						// The client has a newer main version than the server, so a reinstall is
						// advised.
						info.setMessage("server has older main version - reinstall of client recommended");
						info.setUpdateRecommendation(UpdateRecommendation.INSTALL_NEW);
						return info;
					}
				} else {
					// main versions are equal
					if (serverSubVersion > clientSubVersion || (serverMainVersion >= 5 && clientSubVersion == 4 && clientBuildVersion >= 5)) {
						// server has a new subversion
						// new rmi gui started with V4.3 or higher with a new
						// update mechanism, each newer client
						// builds will get the old message - rmi gui update
						// recommended (if server version is at least V4.3)
						if ((serverMainVersion == 4 && serverSubVersion > 2) || serverMainVersion >= 5) {
							// A server of 4.3 or newer, or any 5.x, offers the web UI; an older
							// server with a newer sub version offers the RMI GUI instead.
							info.setUpdateRecommendation(UpdateRecommendation.UPDATE_TO_WEB_UI);
							info.setMessage("server supports web ui - update client recommended");
							return info;
						} else {
							info.setUpdateRecommendation(UpdateRecommendation.UPDATE_RMI_GUI);
							info.setMessage("server supports rmi gui - update client recommended");
							return info;
						}
					} else if (serverSubVersion == clientSubVersion) {
						// Equal main and sub versions: an exact id match needs nothing, servers up
						// to 4.2 suggest an RMI GUI update, and later servers suggest refreshing
						// the web UI, e.g. server "V5.0 Build 9 x" against client "V5.0 Build 8 x"
						// gives UPDATE_WEB_UI.
						if (brandId.equals(info.getId())) {
							// same version (exact match)
							info.setUpdateRecommendation(UpdateRecommendation.NO_UPDATE_NEEDED);
							info.setMessage("server version is same - no update client needed");
							return info;
						} else if (serverMainVersion < 5 && (serverMainVersion != 4 || serverSubVersion <= 2)) {
							// new rmi gui started with V4.3 or higher with a
							// new update mechanism,
							// each newer client builds will get the old message
							// - rmi gui update recommended
							// (if server version is at least V4.3)
							info.setUpdateRecommendation(UpdateRecommendation.UPDATE_RMI_GUI);
							info.setMessage("server supports rmi gui - update client recommended");
							return info;
						} else {
							// refresh web ui -> download current web ui
							// update_web_ui instead of reinstalling of the web ui
							// is triggered
							info.setUpdateRecommendation(UpdateRecommendation.UPDATE_WEB_UI);
							info.setMessage("server supports web ui - update client recommended");
							return info;
						}
					} else if (serverSubVersion < clientSubVersion) {
						// Same main version but an older server sub version, e.g. server 4.3 and
						// client 4.4, so the client should be reinstalled.
						info.setMessage("server has older subversion - reinstall of client recommended");
						info.setUpdateRecommendation(UpdateRecommendation.INSTALL_NEW);
						return info;
					}
				}
				// old rmi gui must update its version, either with newer rmi gui
				// or with web ui
				info.setUpdateRecommendation(UpdateRecommendation.UPDATE_RMI_GUI);
				// Reached when main versions differ, the server is not older and no earlier branch
				// returned, e.g. server "V4.3 Build 1 x" with client "V3.9 Build 1 x", or a 5.x
				// server with a client "V4.5 Build 5 x".
				return info;
			} else {
				// no brandId is delivered - no update recommendation
				info.setUpdateRecommendation(UpdateRecommendation.NONE);
			}
		}
		// Unauthenticated callers end here with only the public fields filled and no update
		// recommendation.
		return info;
	}

	/**
	 * Takes the text between the first character and the first space and returns its major number,
	 * e.g. "V4.4 Build 5 x" gives "4.4" and so 4; an id without a space, or one starting with a
	 * space, gives -1.
	 */
	private int getMainVersion(final String id) {
		assert id != null;
		int idx = id.indexOf(" ");
		if (idx < 1) {
			return -1;
		}
		String version = id.substring(1, idx);
		return getMajor(version);
	}

	/**
	 * Same cut as getMainVersion but returns the number after the first dot, e.g. "V4.4 Build 5 x"
	 * gives 4; "V4.4.1 Build 5 x" leaves "4.1", which does not parse and so gives -1.
	 */
	private int getSubVersion(final String id) {
		assert id != null;
		int idx = id.indexOf(" ");
		if (idx < 1) {
			return -1;
		}
		String version = id.substring(1, idx);
		return getMinor(version);
	}

	/**
	 * Removes the "V<main>.<sub> Build" part and parses the token up to the next space, e.g. "V5.0
	 * Build 12 x" leaves "12 x" and gives 12; when nothing follows the build number, as in "V5.0
	 * Build 12", there is no space and the result is -1.
	 */
	private int getBuildVersion(final String id) {
		assert id != null;
		String v = id.replaceAll("V[0-9]+\\.[0-9]+ Build", "").trim();
		int idx = v.indexOf(" ");
		if (idx < 1) {
			return -1;
		}
		String b = v.substring(0, idx);
		int i = -1;
		try {
			i = Integer.parseInt(b);
		} catch (NumberFormatException e) {
			// not a number - keep -1
		}
		return i;
	}

	/**
	 * Integer before the first dot, e.g. "4.4" gives 4; a leading dot, no dot or a non-numeric
	 * part gives -1.
	 */
	private int getMajor(final String val) {
		if (val == null) {
			return -1;
		}
		int idx = val.indexOf('.');
		if (idx < 1) {
			return -1;
		}
		String s = val.substring(0, idx);
		int i = -1;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			// not a number - keep -1
		}
		return i;
	}

	/**
	 * Integer after the first dot, e.g. "4.4" gives 4; a string with nothing after the dot parses
	 * the empty string and yields -1.
	 */
	private int getMinor(final String val) {
		if (val == null) {
			return -1;
		}
		int idx = val.indexOf('.');
		int len = val.length();
		if (idx < 1) {
			return -1;
		}
		if (len < idx + 1) {
			return -1;
		}
		String s = val.substring(idx + 1);
		int i = -1;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			// not a number - keep -1
		}
		return i;
	}

	/**
	 * Uses the offset valid at the current instant, so a zone with daylight saving returns
	 * different values in summer and winter.
	 */
	private Integer getCurrentTimezoneOffset(final TimeZone timezone) {
		TimeZone tz = timezone != null ? timezone : TimeZone.getDefault();
		Calendar cal = GregorianCalendar.getInstance(tz);
		return tz.getOffset(cal.getTimeInMillis());
	}

	/**
	 * Reads the global variable gv_daylbl through sm_glbv and returns it trimmed; a failed call or
	 * a blank answer returns null, which buildFilter then hands to HumanDate.toDate as the default
	 * start day.
	 */
	@Override
	public String getCurrentSesamDay() {
		String dayLbl = null;
		try {
			ExeInfo exe = getDaos().getRemoteAccess().executeSMGlbv(true, "r", "gv_daylbl", null);
			if (exe != null && StringUtils.isNotBlank(exe.getRetVal())) {
				dayLbl = StringUtils.trim(exe.getRetVal());
			}
		} catch (ServiceException e) {
			// Ignore this exception
		}
		return dayLbl;
	}

	/**
	 * Writes the certificate and key bytes of the request into the user authentication certificate
	 * directory as sesam.cluster.crt and sesam.cluster.key, creating empty files first when they
	 * do not exist; a file that is not writable is left unchanged. Any I/O failure becomes an
	 * OperationNotPossibleException.
	 */
	@Override
	public CertificateResultDto distributeCertificate(final DistributeCertificateDto dto) throws ServiceException {
		if (dto == null) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "distribute certificate", "dto is NULL");
		}
		File dir = CertificateUtils.getUserAuthenticationCertificatePath();
		try {
			File certFile = new File(dir, "sesam.cluster.crt");
			if (!certFile.exists()) {
				Files.createFile(certFile.toPath());
			}
			if (certFile != null && certFile.canWrite()) {
				// Files.write truncates an existing file, so the earlier certificate content is
				// fully replaced.
				Files.write(certFile.toPath(), dto.getCertFileContent());
			}
			File keyFile = new File(dir, "sesam.cluster.key");
			if (!keyFile.exists()) {
				Files.createFile(keyFile.toPath());
			}
			if (keyFile != null && keyFile.canWrite()) {
				Files.write(keyFile.toPath(), dto.getKeyFileContent());
			}
		} catch (IOException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
		}

		CertificateResultDto res = new CertificateResultDto();
		res.setStatus("Certificate and key successfully distributed");
		return res;
	}

	/**
	 * Delivers one client update file in memory: the name must be relative and must equal one of
	 * the jar or splash names ignoring case, e.g. SM_UI.JAR passes, and the file is then located
	 * by getUpdateFile.
	 */
	public BinaryResponse update(final String fileName) throws ServiceException {
		final String method = "update";
		if (StringUtils.isEmpty(fileName)) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "name");
		}
		// Absolute names are rejected before the name check; relative names outside the list fail
		// below with INVALID_CONTENT.
		if (new File(fileName).isAbsolute()) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "name");
		}
		// check for valid file names
		boolean found = false;
		for (String validFileName : UPDATE_FILES_MULTI) {
			if (validFileName.equalsIgnoreCase(fileName)) {
				found = true;
				break;
			}
		}
		if (!found) {
			if (UPDATE_FILES_SINGLE[0].equalsIgnoreCase(fileName)) {
				found = true;
			}
		}
		if (!found) {
			for (String validFileName : SPLASH) {
				if (validFileName.equalsIgnoreCase(fileName)) {
					found = true;
					break;
				}
			}
		}
		if (!found) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "filename", fileName);
		}
		File f = getUpdateFile(fileName);
		if (f == null || !f.exists() || !f.isFile()) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "filename", "File " + f.getAbsolutePath() + " does not exist");
		}
		if (!f.canRead()) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "Cannot read from file " + f.getAbsolutePath());
		}
		// read content
		long length = f.length();
		BinaryResponse response = new BinaryResponse();
		response.downloadName = f.getName();
		response.size = f.length();
		// The whole file is read into one buffer sized from its length by a single read call;
		// OutOfMemoryError becomes an OperationNotPossibleException, while other failures are only
		// logged and the response is returned without content.
		try (FileInputStream in = new FileInputStream(f)) {
			byte[] buffer = new byte[Long.valueOf(length).intValue()];
			if (in.read(buffer) != -1) {
				response.content = buffer;
			}
		} catch (OutOfMemoryError oome) {
			getLogger().error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "Out of memory: " + oome.getMessage());
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, "Out of memory: " + oome.getMessage());
		} catch (Exception fnfe) {
			getLogger().error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "Exception: " + fnfe.getMessage());
		}
		return response;
	}

	/**
	 * Same name list as update, built as one stream over the three arrays; the match ignores case.
	 */
	private boolean isUpdateFilename(final String fileName) {
		assert fileName != null;
		Stream<String> validFileNames = Stream.of(Stream.of(UPDATE_FILES_MULTI), Stream.of(UPDATE_FILES_SINGLE), Stream.of(SPLASH)).flatMap(a -> a);
		return validFileNames.anyMatch(validFileName -> validFileName.equalsIgnoreCase(fileName));
	}

	/**
	 * Looks first in the directory named by the host property sep.sesam.updates and keeps that
	 * file only if it is a readable regular file; otherwise it returns the path below the
	 * gv_ro_gui ini location without checking it, so callers test existence themselves.
	 */
	private File getUpdateFile(final String fileName) {
		assert fileName != null;
		File f = null;

		// a lookup directory configured via the property "sep.sesam.updates"
		// takes precedence
		String lookupRoot = HostUtils.getProperty("sep.sesam.updates");
		if (!StringUtils.isBlank(lookupRoot)) {
			f = new File(lookupRoot, fileName);
			if (!f.isFile() || !f.canRead()) {
				f = null;
			}
		}
		if (f == null) {
			// otherwise the files are read from the installation directory
			lookupRoot = SesamIni.getInstance().get("PATHES", "gv_ro_gui");
			f = new File(lookupRoot, fileName);
		}
		return f;
	}

	/**
	 * Rejected like info; viewing works only through viewWithAdditionalParams.
	 */
	@Override
	public Object view(final ServerFileFilter filter) throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "request");
	}

	/**
	 * Uploads one file packed with license metadata: the target URL comes from the request or from
	 * the default sm_conf_license_upload_url of user sesam plus /upload/log; without a file name
	 * the content is produced by resolveFileContent from the request filter; then metadata and
	 * content are zipped, encrypted and sent. The status starts as ERR and is replaced by the
	 * uploader's result.
	 */
	@Override
	public UploadFileResultDto upload(final UploadDto dto) throws ServiceException {
		UploadFileResultDto ret = UploadFileResultDto.builder().withStatus(UploadFileResultDto.Status.ERR.name()).build();
		String uploadUrl = dto.getUploadUrl();
		if (StringUtils.isBlank(uploadUrl)) {
			// The stored default is a base URL, e.g. a stored base B becomes B/upload/log; a blank
			// value stops the upload with MISSING_PARAMETER.
			uploadUrl = getDaos().getService(DefaultsDaoServer.class).get(new DefaultsKey("sm_conf_license_upload_url", "sesam")).getValue();
			if (StringUtils.isBlank(uploadUrl)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "Upload URL is not provided or can not be read from database.");
			}
			// the contact URL stored to the database is used as base URL - the
			// API for changes is added here
			uploadUrl += "/upload/log";
		}

		if (StringUtils.isBlank(dto.getFileName())) {
			// no filename is given but maybe a type
			ISepHttpRequest request = new SepHttpRequest("/sep/api/v2/server/upload");
			// readFile needs a request object, so one is built for the upload path; the request
			// filter supplies offset, length, type and name, and the resulting bytes and download
			// name replace those of the request DTO.
			try {
				BinaryResponse fileResp = resolveFileContent(dto.getFilter(), dto.getFilter().getOffset(), dto.getFilter().getLength(), dto.getFilter().getType(), request,
						dto.getFilter().getName());
				dto.setFileContent(fileResp.content);
				dto.setFileName(fileResp.downloadName);
			} catch (IOException e) {
				throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.GENERAL_ERROR, e.getMessage());
			}
		}
		File licFileTemp = null;
		File archTemp = null;
		File fileToUpload = null;
		try {
			// Temporary metadata file that receives the license data as JSON from LicensesService;
			// it is deleted in the finally block together with the archive and the encrypted file.
			licFileTemp = File.createTempFile("metadata", ".json");
			// additionally collect extended information
			getDaos().getService(LicensesService.class).getLicense(GetLicenseDto.builder().withObfuscateMode(2L).withUseExtendedCollector(true)
					.withOutputFormat("json").withEncryptMode(1L).withOutputFile(licFileTemp.getAbsolutePath()).build());
			archTemp = createArchive(licFileTemp, dto);

			Path archPath = archTemp.toPath();
			byte[] archBytes = Files.readAllBytes(archPath);
			// The encrypted file's prefix is the upload name up to its first dot, e.g.
			// "backup.log" gives a temp file named backup<random digits>.zip.enc.
			fileToUpload = File.createTempFile(dto.getFileName().split("\\.")[0], ".zip.enc");
			EncryptUtils.encryptAndWriteFile(fileToUpload, archBytes);
			// checkCert decides whether the uploader verifies the server certificate; only an
			// explicit TRUE enables it.
			ret.setStatus(FileUploader.upload(fileToUpload, uploadUrl, Boolean.TRUE.equals(dto.getCheckCert())).name());
			ret.setUrl(uploadUrl);
		} catch (IOException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
		} finally {
			// Temporary files are removed whether or not the upload succeeded; the result of
			// delete is not checked.
			if (fileToUpload != null) {
				fileToUpload.delete();
			}
			if (licFileTemp != null) {
				licFileTemp.delete();
			}
			if (archTemp != null) {
				archTemp.delete();
			}
		}
		return ret;
	}

	/**
	 * Writes a temporary zip with two entries, the metadata file under its own temp name and the
	 * request content under the request's file name; any I/O failure is reported as NOT_WRITEABLE
	 * for the name stem, and the streams are closed in finally.
	 */
	private File createArchive(File licFile, UploadDto dto) throws ServiceException {
		FileOutputStream fos = null;
		ZipOutputStream zipOut = null;
		File res;
		try {
			res = File.createTempFile(dto.getFileName().split("\\.")[0], ".zip");
			fos = new FileOutputStream(res);
			zipOut = new ZipOutputStream(fos);
			FileInputStream fis1 = new FileInputStream(licFile);
			addZipEntriesAndWrite(fis1, zipOut, licFile.getName());
			ByteArrayInputStream fis2 = new ByteArrayInputStream(dto.getFileContent());
			addZipEntriesAndWrite(fis2, zipOut, dto.getFileName());
		} catch (IOException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, dto.getFileName().split("\\.")[0], "file");
		} finally {

			try {
				if (zipOut != null) {
					zipOut.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
		return res;
	}

	/**
	 * Copies the stream into a new entry in 1 KiB chunks and closes the input; the entry stays
	 * open until the next putNextEntry or the close of the zip stream ends it.
	 */
	private void addZipEntriesAndWrite(InputStream fis, ZipOutputStream zipOut, String fileName) throws IOException {
		ZipEntry entry;
		entry = new ZipEntry(fileName);
		zipOut.putNextEntry(entry);
		byte[] bytes = new byte[1024];
		int length;
		while ((length = fis.read(bytes)) >= 0) {
			zipOut.write(bytes, 0, length);
		}
		fis.close();
	}

	/**
	 * In-memory counterpart of computeFileResponse used by upload: PATH and LOG read text through
	 * readTextFile or readFile, UPDATE reads the whole listed update file, and CURRENT, SERVICES
	 * and CALENDAR build text that substringContent cuts. Any other type returns null.
	 */
	private BinaryResponse resolveFileContent(final ServerFileFilter filter, Long offset, Integer length, ServerFileType type, ISepHttpRequest request, String name) throws ServiceException, IOException {
		BinaryResponse response = null;
		if (ServerFileType.PATH.equals(filter.getType())) {
			// type PATH requires a valid filename
			if (StringUtils.isBlank(filter.getName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "filename");
			}
			File f = new File(filter.getName());
			// A name with no directory part but a colon, e.g. "gv_rw_prot:x.txt", becomes
			// "gv_rw_prot/x.txt" so the text before the colon serves as the location key.
			if (StringUtils.isBlank(f.getParent()) && filter.getName().contains(":")) {
				// Windows path e.g. C:/tmp/test.txt
				f = new File(filter.getName().replaceFirst(":", "/"));
			}
			if (!StringUtils.isNotBlank(f.getParent()) || !StringUtils.isNotBlank(f.getName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "filename");
			}
			FileContentDto fileContent = null;
			try {
				// The parent part is handed to readTextFile as the location key, which getFile
				// looks up in the PATHES section of the ini file; the empty label only appears in
				// error messages.
				fileContent = readTextFile(f.getParent(), "", null, f.getName(), null, filter.getOffset(), filter.getLength());
			} catch (IOException e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
			}
			if (fileContent != null) {
				response = new BinaryResponse();
				response.content = fileContent.getContent().getBytes(StandardCharsets.UTF_8);
				response.downloadName = fileContent.getFilename();
			}
		} else if (ServerFileType.LOG.equals(type)) {
			// type LOG
			FileContentDto fileContent = readFile(filter, request);
			if (fileContent != null) {
				response = new BinaryResponse();
				response.content = fileContent.getContent().getBytes(StandardCharsets.UTF_8);
				response.downloadName = fileContent.getFilename();
			}
		} else if (ServerFileType.UPDATE.equals(type)) {
			// type UPDATE
			if (StringUtils.isBlank(filter.getName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "filename");
			}
			// validate name - must be valid gui filename
			if (!isUpdateFilename(name)) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "filename", name);
			}
			File file = getUpdateFile(name);
			assert file != null;
			response = new BinaryResponse();
			response.content = Files.readAllBytes(file.toPath());
			response.downloadName = file.getName();
		} else if (ServerFileType.CURRENT.equals(type) || ServerFileType.SERVICES.equals(type)) {
			// type CURRENT (drive info) or type SERVICES (service status)
			String totalContent = ServerFileType.CURRENT.equals(type) ? getDriveInfo(StringUtils.isNotBlank(name) ? name : "*") : getServiceStatus();
			// Here offset and length are the explicit arguments, while the PATH branch reads with
			// the filter's own values.
			String content = substringContent(totalContent, offset, length);
			response = new BinaryResponse();
			response.content = content.getBytes(StandardCharsets.UTF_8);
			response.downloadName = type.name().toLowerCase() + ".txt";
		} else if (ServerFileType.CALENDAR.equals(type)) {
			// type CALENDAR
			String totalContent = getCalendarInfo(filter);
			String content = substringContent(totalContent, offset, length);
			response = new BinaryResponse();
			response.content = content.getBytes(StandardCharsets.UTF_8);
			response.downloadName = type.name().toLowerCase() + ".txt";
		}

		return response;
	}

	private boolean isFileCompressed(File f) {
		if (f.isDirectory()) {
			return false;
		}
		return Strings.CI.containsAny(f.getName(), ".zip", ".tar", ".7z", ".rar");
	}

	/**
	 * Drops all cached DAO data; the return value is always true.
	 */
	@Override
	public Boolean clearCaches() {
		CacheFactory.clear();
		return true;
	}

	/**
	 * Handles a view whose filter is already built: after validation and the permission check, a
	 * missing start date becomes now and a negative length is made positive, e.g. -200 reads 200
	 * bytes. With viewAsStream the download path is used; otherwise the content is returned as a
	 * string and its sizes and label go into response headers.
	 */
	@Override
	public Object viewWithAdditionalParams(final ServerFileFilter filter, final ISepHttpRequest request) throws ServiceException {
		assert filter != null;
		assert request != null;
		// Validate
		validate(filter);
		// Check permission
		checkPermission(filter, "view");
		if (filter.getFromDate() == null) {
			filter.setFromDate(new Date());
		}
		if (filter.getLength() != null) {
			filter.setLength(Math.abs(filter.getLength()));
		}

		// If viewAsStream is true we use the download functionality as a service - no any other action is needed - otherwise the content is wrapped in a POJO class
		if (Boolean.TRUE.equals(filter.getViewAsStream())) {
			return computeFileResponse(filter, filter.getOffset(), filter.getLength(), filter.getType(), request, filter.getName());
		}

		// Defaults for types without a branch below: an empty string, zero lengths and no
		// timestamp.
		long totalLength = 0;
		int contentLength = 0;
		String content = "";
		String filename = "";
		Date timestamp = null;
		if (ServerFileType.PATH.equals(filter.getType())) {
			// type PATH
			if (StringUtils.isBlank(filter.getName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "filename");
			}
			File f = new File(filter.getName());
			// Only names shaped like a location key and a colon, e.g. "gv_rw_prot:sm_x.txt", are
			// rewritten to a path whose parent is the key; other names are used as given.
			if (filter.getName().matches("gv_[a-z_]+:.+")) {
				// Server File type is PATH and Path contains gv path
				// e.g. gv_rw_prot:sm_node_com_0_20210825111538.txt
				f = new File(filter.getName().replaceFirst(":", "/"));
			}
			if (!StringUtils.isNotBlank(f.getParent()) || !StringUtils.isNotBlank(f.getName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "filename");
			}
			FileContentDto fileContent;
			try {
				fileContent = readTextFile(f.getParent(), "", null, f.getName(), null, filter.getOffset(), filter.getLength());
			} catch (IOException e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
			}
			if (fileContent != null) {
				content = fileContent.getContent();
				totalLength = fileContent.getLength();
				// totalLength is the size reported by the file DTO, while contentLength counts the
				// UTF-8 bytes of the returned slice, so a client can tell whether more data is
				// left.
				contentLength = fileContent.getContent().getBytes(StandardCharsets.UTF_8).length;
				filename = fileContent.getFilename();
				timestamp = new Date(fileContent.lastModified());
			}
		} else if (ServerFileType.LOG.equals(filter.getType())) {
			// type LOG
			FileContentDto fileContent = readFile(filter, request);
			if (fileContent != null) {
				content = fileContent.getContent();
				totalLength = fileContent.getLength();
				contentLength = fileContent.getContent().getBytes(StandardCharsets.UTF_8).length;
				filename = fileContent.getFilename();
				timestamp = new Date(fileContent.lastModified());
			}
		} else if (ServerFileType.CURRENT.equals(filter.getType()) || ServerFileType.SERVICES.equals(filter.getType())) {
			// type CURRENT (drive info) or type SERVICES (service status)
			String totalContent = ServerFileType.CURRENT.equals(filter.getType()) ? getDriveInfo(StringUtils.isNotBlank(filter.getName()) ? filter.getName() : "*") : getServiceStatus();
			content = substringContent(totalContent, filter.getOffset(), filter.getLength());
			totalLength = totalContent.getBytes(StandardCharsets.UTF_8).length;
			contentLength = content.getBytes(StandardCharsets.UTF_8).length;
			filename = filter.getType().name().toLowerCase() + ".txt";
		} else if (ServerFileType.CALENDAR.equals(filter.getType())) {
			// type CALENDAR
			String totalContent = getCalendarInfo(filter);
			content = substringContent(totalContent, filter.getOffset(), filter.getLength());
			totalLength = totalContent.getBytes(StandardCharsets.UTF_8).length;
			contentLength = content.getBytes(StandardCharsets.UTF_8).length;
			filename = filter.getType().name().toLowerCase() + ".txt";
		} else if (ServerFileType.DRIVES.equals(filter.getType())) {
			// Drive status comes from sm_drive_sts for the named drive or all drives; a blank
			// answer gives null content, and the length headers stay 0 because this branch does
			// not set them.
			String drive = filter.getName() != null ? filter.getName() : "*";
			ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMDriveSts(true, drive, null, null);
			String totalContent = exeInfo != null ? exeInfo.getRetVal() : null;
			content = StringUtils.isNotBlank(totalContent) ? substringContent(totalContent, filter.getOffset(), filter.getLength()) : null;
		}
		// Headers are set only on server-side requests that carry a Netty response:
		// X-Sesam-Total-Length, X-Sesam-Content-Length and X-Sesam-Content-Label report the full
		// size, the size of this slice and its label.
		if (request instanceof ISepHttpRequestServer) {
			HttpResponse response = ((ISepHttpRequestServer) request).getResponse();
			assert response != null;
			response.headers().add("Content-Type", NettyServerUtils.ContentType.TEXT.type());
			if (timestamp != null) {
				response.headers().add("Last-Modified", DateUtils.dateToRFC1123Str(timestamp));
			}
			response.headers().add("X-Sesam-Total-Length", totalLength);
			response.headers().add("X-Sesam-Content-Length", contentLength);
			response.headers().add("X-Sesam-Content-Label", filename);
		}

		return content;
	}

	/**
	 * Builds the filter from the query string and serves the result as a stream; offset and length
	 * come from the query unless selector is all.
	 */
	@Override
	public Object viewWithAdditionalParams(final ISepHttpRequest request) throws ServiceException {
		assert request != null;

		ServerFileFilter filter = new ServerFileFilter();
		Map<String, String> urlParameters = request.getQueryParameters();
		// http://localhost:8095/sep/api/v2/server/show?type=path&name=/tmp/test.txt&offset=20&length=10
		buildFilter("/sep/api/v2/server/show", filter, urlParameters);
		// Both values are parsed as given and the length loses its sign, e.g. offset=20&length=-10
		// gives offset 20 and length 10.
		Long offset = (urlParameters.get("offset") != null && !"all".equals(filter.getSelector())) ? Long.valueOf(urlParameters.get("offset")) : null;
		Integer length = (urlParameters.get("length") != null && !"all".equals(filter.getSelector())) ? Integer.valueOf(Math.abs(Integer.parseInt(urlParameters.get("length")))) : null;

		// Validate
		validate(filter);
		// Check permission
		checkPermission(filter, "show");
		// compute fileContent
		return computeFileResponse(filter, offset, length, filter.getType(), request, filter.getName());
	}

	/**
	 * Rejected like info; downloads work only through downloadWithAdditionalParams.
	 */
	@Override
	public Object download() throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "request");
	}

	/**
	 * Same flow as the show variant of viewWithAdditionalParams with download as the permission
	 * label; both end in computeFileResponse.
	 */
	@Override
	public Object downloadWithAdditionalParams(final ISepHttpRequest request) throws ServiceException {
		assert request != null;

		ServerFileFilter filter = new ServerFileFilter();
		Map<String, String> urlParameters = request.getQueryParameters();
		// http://localhost:8095/sep/api/v2/server/download?type=path&name=/tmp/test.txt&offset=20&length=10
		buildFilter("/sep/api/v2/server/download", filter, urlParameters);
		Long offset = (urlParameters.get("offset") != null && !"all".equals(filter.getSelector())) ? Long.valueOf(urlParameters.get("offset")) : null;
		Integer length = (urlParameters.get("length") != null && !"all".equals(filter.getSelector())) ? Integer.valueOf(Math.abs(Integer.parseInt(urlParameters.get("length")))) : null;

		// Validate
		validate(filter);
		// Check permission
		checkPermission(filter, "download");
		// compute fileContent
		return computeFileResponse(filter, offset, length, filter.getType(), request, filter.getName());
	}

	/**
	 * Copies query parameters into the filter. type is mandatory and must name a ServerFileType
	 * ignoring case, as must subtype when present; from defaults to the current day label, to and
	 * single stay null, the three date types default to NONE and force to false.
	 */
	private void buildFilter(final String url, final ServerFileFilter filter, final Map<String, String> urlParameters) throws ServiceException {
		if (urlParameters != null) {
			ServerFileType type = (urlParameters.get("type") != null) ? ServerFileType.valueOf(urlParameters.get("type").toUpperCase()) : null;
			if (type != null) {
				ServerFileSubtype subtype = (urlParameters.get("subtype") != null) ? ServerFileSubtype.valueOf(urlParameters.get("subtype").toUpperCase()) : null;
				String name = urlParameters.get("name");
				String selector = urlParameters.get("selector");
				Date fromDate = urlParameters.get("from") != null ? HumanDate.toDate(urlParameters.get("from")) : HumanDate.toDate(getCurrentSesamDay());
				Date toDate = urlParameters.get("to") != null ? HumanDate.toDate(urlParameters.get("to")) : null;
				Date singleDay = urlParameters.get("single") != null ? HumanDate.toDate(urlParameters.get("single")) : null;
				DateStringType fromType = urlParameters.get("fromType") != null ? DateStringType.fromString(urlParameters.get("fromType")) : DateStringType.NONE;
				DateStringType toType = urlParameters.get("toType") != null ? DateStringType.fromString(urlParameters.get("toType")) : DateStringType.NONE;
				DateStringType singleType = urlParameters.get("singleType") != null ? DateStringType.fromString(urlParameters.get("singleType")) : DateStringType.NONE;
				Boolean force = urlParameters.get("force") != null ? Boolean.valueOf(urlParameters.get("force")) : Boolean.FALSE;
				// Set Filter Parameters
				filter.setType(type);
				filter.setSubtype(subtype);
				filter.setName(name);
				filter.setSelector(selector);
				filter.setForce(force);
				// The filter's own offset and length are reset to 0, which makes readTextFile
				// return the whole file; the range from the query is applied later when
				// computeFileResponse builds the FileResponse.
				filter.setOffset(0L);
				filter.setLength(0);
				filter.setFromDate(fromDate);
				filter.setToDate(toDate);
				filter.setSingleDay(singleDay);
				filter.setFromType(fromType);
				filter.setToType(toType);
				filter.setSingleType(singleType);
			} else {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "type");
			}
		} else {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.QUERY_PARAMETER_MISSING, url);
		}
	}

	/**
	 * Resolves a LOG request to one file's content: result subtypes look up their database entry
	 * and read its protocol through the matching DAO, or with selector all pack every listed file
	 * into a zip; notification and protocol subtypes read a named or dated file from their
	 * location. A null subtype becomes SESAM and is written back into the filter.
	 */
	private FileContentDto readFile(final ServerFileFilter filter, final ISepHttpRequest request) throws ServiceException {
		assert filter != null;
		assert request != null;
		FileContentDto fileContent = null;
		if (filter.getSubtype() == null) {
			filter.setSubtype(ServerFileSubtype.SESAM);
		}
		switch (filter.getSubtype()) {
		// Backup results default to selector not, restores and media to prt and migrations to lis;
		// each name is the ID of the database entry.
		case BACKUP:
			// name is given, when an ID from the database is given to this backup
			String fileSelector = (filter.getSelector() != null) ? filter.getSelector() : "not";
			assert fileSelector != null;
			try {
				// Selector all lists every protocol and hidden extra file of the result and
				// returns them as one zip; force skips the archive size limit.
				if ("all".equals(fileSelector)) {
					List<ServerFileListDto> files = listWithAdditionalParams(filter, request);
					fileContent = readZipBundle(files, filter.getName(), filter.getSubtype(), Boolean.TRUE.equals(filter.getForce()));
				} else {
					// Single protocol read: the selector names the protocol kind passed to the DAO
					// together with the filter's byte range.
					Results result = getDaos().getService(ResultsDaoServer.class).get(filter.getName());
					if (result == null) {
						throw new ObjectNotFoundException(Results.class.getSimpleName(), filter.getName());
					}
					fileContent = getDaos().getService(ResultsDaoServer.class).getProtocolFile(result, fileSelector, filter.getOffset(), filter.getLength());
				}
			} catch (IOException e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
			}
			break;
		case RESTORE:
			// name is given, when an ID from the database is given to this restore
			fileSelector = (filter.getSelector() != null) ? filter.getSelector() : "prt";
			assert fileSelector != null;
			try {
				if ("all".equals(fileSelector)) {
					List<ServerFileListDto> files = listWithAdditionalParams(filter, request);
					fileContent = readZipBundle(files, filter.getName(), filter.getSubtype(), Boolean.TRUE.equals(filter.getForce()));
				} else {
					RestoreResults restoreResult = getDaos().getService(RestoreResultsDaoServer.class).get(filter.getName());
					if (restoreResult == null) {
						throw new ObjectNotFoundException(RestoreResults.class.getSimpleName(), filter.getName());
					}
					fileContent = getDaos().getService(RestoreResultsDaoServer.class).getProtocolFile(restoreResult, fileSelector, filter.getOffset(), filter.getLength());
				}
			} catch (IOException e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
			}
			break;
		case MEDIA:
			// name is given, when an ID from the database is given to this media action
			fileSelector = (filter.getSelector() != null) ? filter.getSelector() : "prt";
			assert fileSelector != null;
			try {
				if ("all".equals(fileSelector)) {
					List<ServerFileListDto> files = listWithAdditionalParams(filter, request);
					fileContent = readZipBundle(files, filter.getName(), filter.getSubtype(), Boolean.TRUE.equals(filter.getForce()));
				} else {
					MediaResults mediaResult = getDaos().getService(MediaResultsDaoServer.class).get(filter.getName());
					if (mediaResult == null) {
						throw new ObjectNotFoundException(MediaResults.class.getSimpleName(), filter.getName());
					}
					fileContent = getDaos().getService(MediaResultsDaoServer.class).getProtocolFile(mediaResult, fileSelector, filter.getOffset(), filter.getLength());
				}
			} catch (IOException e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
			}
			break;
		case MIGRATION:
		case REPLICATION:
			// name is given, when an ID from the database is given to this migration
			fileSelector = (filter.getSelector() != null) ? filter.getSelector() : "lis";
			assert fileSelector != null;
			try {
				if ("all".equals(fileSelector)) {
					List<ServerFileListDto> files = listWithAdditionalParams(filter, request);
					fileContent = readZipBundle(files, filter.getName(), filter.getSubtype(), Boolean.TRUE.equals(filter.getForce()));
				} else {
					MigrationResults migrationResult = getDaos().getService(MigrationResultsDaoServer.class).get(filter.getName());
					if (migrationResult == null) {
						throw new ObjectNotFoundException(MigrationResults.class.getSimpleName(), filter.getName());
					}
					// Migration protocols are read without a selector; here the selector only
					// chooses between one protocol and the zip bundle.
					fileContent = getDaos().getService(MigrationResultsDaoServer.class).getProtocolFile(migrationResult, filter.getOffset(), filter.getLength());
				}
			} catch (IOException e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
			}
			break;
		// Notification subtypes map to the notification location and ERROR, SESAM and STATE to the
		// protocol location; other subtypes return null content.
		default:
			FileLocation gvPath = null;
			switch (filter.getSubtype()) {
			case ALARM:
			case DISASTER:
			case NOTIFY:
				gvPath = FileLocation.NOTIFICATION;
				break;
			case ERROR:
			case SESAM:
			case STATE:
				gvPath = FileLocation.PROT;
				break;
			default:
				break;
			}
			if (gvPath != null) {
				// Without a name the file is chosen by date: a filter with no date field at all is
				// set to today's single day, the dated files are listed and the first is read; an
				// empty list raises an error naming the subtype.
				if (StringUtils.isBlank(filter.getName())) {
					if (filter.getSingleType() == null && filter.getSingleDay() == null && filter.getFromType() == null && filter.getFromDate() == null && filter.getToType() == null
							&& filter.getToDate() == null) {
						filter.setSingleType(DateStringType.TODAY);
					}
					List<ServerFileListDto> fileList = listLogs(filter);
					if (!CollectionUtils.isNotEmpty(fileList)) {
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, I18n.get("ServerService.Message.TodaysFileNotFound", filter.getSubtype()
								.toString().toLowerCase() + " log"));
					}
					// listLogs returns files in ascending stamp order, so this is the earliest
					// existing day of the range.
					filter.setName(fileList.get(0).getName());
				}
				if (StringUtils.isNotBlank(filter.getName())) {
					try {
						// The lower-case subtype plus " log", e.g. "sesam log", is the label used
						// in not-found and not-readable messages.
						fileContent = readTextFile(gvPath.getLoc(), filter.getSubtype().toString().toLowerCase() + " log", null, filter.getName(), null, filter.getOffset(), filter.getLength());
					} catch (IOException e) {
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
					}
				}
			}
			break;
		}
		return fileContent;
	}

	/**
	 * Returns text content; readTextFileCompressed returns the same byte range gzipped.
	 */
	@Override
	public FileContentDto readTextFile(final String gvPath, final String label, final String type, final String name, final String dayLbl, Long offset, Integer length) throws IOException {
		return readTextFileInner(gvPath, label, type, name, dayLbl, offset, length, false);
	}

	@Override
	public FileContentDto readTextFileCompressed(final String gvPath, final String label, final String type, final String name, final String dayLbl, final Long offset, final Integer length) throws IOException {
		return readTextFileInner(gvPath, label, type, name, dayLbl, offset, length, true);
	}

	/**
	 * Finds the file through locateFile, which may pick a .gz variant or a file outside the day
	 * folder, gunzips a .gz file into a temp file, settles offset and length and reads that byte
	 * range. Offset and length both 0 or null mean the whole file. A file not found as a regular
	 * file raises FileNotFoundException, an unreadable one IOException.
	 */
	private FileContentDto readTextFileInner(final String gvPath, final String label, final String type, final String name, final String dayLbl, Long offset, Integer length, boolean compressed)
			throws IOException {
		assert gvPath != null;
		assert label != null;
		final String method = "readTextFile";
		getLogger().start("readTextFile");
		File file = locateFile(gvPath, type, name, dayLbl);
		if (file != null && file.isFile()) {
			// check if file is readable
			if (!file.canRead()) {
				throw new IOException(I18n.get("ServerService.Message.CannotReadFile", label, name));
			}
			File fileToRead;
			// If the file is Compressed already we Gunzip it for further processing
			boolean deleteOnCompletion = false;
			// A gzipped log is expanded in full into a temp file, so offsets refer to uncompressed
			// bytes; the temp file is handed to the DTO for deletion after the response.
			if (file.getName().endsWith(".gz")) {
				File tempFile = File.createTempFile(file.getName(), ".tmp");
				getLogger().debug("readTextFile", String.format("Gunzip .gz file %s to temp file %s", file.getName(), tempFile.getAbsolutePath()));
				fileToRead = tempFile;
				deleteOnCompletion = true;
				try (FileOutputStream fos = new FileOutputStream(tempFile.getAbsolutePath())) {
					fos.write(ZipUtil.gunzip(file));
				}
			} else {
				fileToRead = file;
			}
			assert fileToRead != null;
			// Any non-zero offset or length selects a range; a null offset then means the start of
			// the file.
			if ((offset != null && !Long.valueOf(0).equals(offset)) || (length != null && !Integer.valueOf(0).equals(length))) {
				// only the given range of data size is returned
				if (offset == null) {
					offset = 0L;
				}
				// an offset of -1 returns the tail of the file
				if (offset == -1) {
					// Tail read: with offset -1 and no length the last 524288 bytes are returned,
					// e.g. a 1000000-byte file gives offset 475712; a shorter file is returned
					// whole.
					if (length == null) {
						length = DEFAULT_LENGTH;
					}
					if (file.length() > length) {
						offset = fileToRead.length() - length;
					} else {
						offset = 0L;
						length = Long.valueOf(fileToRead.length()).intValue();
					}
				} else {
					// A positive offset without length reads to the end; readInner trims the
					// buffer to what is left.
					if (length == null) {
						length = Long.valueOf(fileToRead.length()).intValue();
					}
				}
				// Other negative offsets count back from the end, e.g. -100 on a 1000-byte file
				// starts at 900; going past the start clamps to 0.
				if (offset < 0) {
					offset = fileToRead.length() - Math.abs(offset);
					if (offset < 0) {
						offset = 0L;
					}
				}
			} else {
				// all file content is returned
				offset = 0L;
				// Whole file: offset 0 and the length of the file that is actually read.
				length = Long.valueOf(fileToRead.length()).intValue();
			}
			if (compressed) {
				return readInnerCompressed(offset, fileToRead, length, method, file, deleteOnCompletion);
			}
			return readInner(offset, fileToRead, length, method, file, deleteOnCompletion);
		} else {
			throw new FileNotFoundException(I18n.get("ServerService.Message.FileNotFound", label, name));
		}
	}

	/**
	 * Reads the byte range like readInner, gzips it in memory and returns the bytes with the file
	 * name plus .gzip; when nothing could be read the byte content is null.
	 */
	private FileContentDto readInnerCompressed(Long offset, File fileToRead, Integer length, final String method, File file, boolean deleteOnCompletion) throws IOException {
		try (RandomAccessFile randomAccessFile = new RandomAccessFile(fileToRead, "r")) {
			assert (offset != null && offset >= 0);
			randomAccessFile.seek(offset);
			byte[] bytes;
			// A range running past the end is shortened, e.g. offset 900 and length 500 on a
			// 1000-byte file reads 100 bytes.
			if ((offset + length) > randomAccessFile.length()) {
				bytes = new byte[(int) (randomAccessFile.length() - offset)];
			} else {
				bytes = new byte[length];
			}
			int count = -1;
			try {
				count = randomAccessFile.read(bytes);
			} catch (OutOfMemoryError e) {
				throw new IOException(e.getMessage());
			}

			// Compress the bytes
			byte[] compressed;
			// The gzip stream is closed before toByteArray so its trailer is in the buffer; the
			// second close from try-with-resources has no further effect.
			try (ByteArrayOutputStream out = new ByteArrayOutputStream();
					GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out);) {
				gzipOutputStream.write(bytes);
				gzipOutputStream.close();
				compressed = out.toByteArray();
			}

			getLogger().success(method);
			FileContentDto fileContent = new FileContentDto(fileToRead);
			fileContent.setFilename(file.getName() + ".gzip");
			fileContent.setByteContent(count != -1 ? compressed : null);
			return fileContent;
		}
	}

	/**
	 * Reads the byte range with one RandomAccessFile.read call, decodes it as UTF-8 and keeps the
	 * name of the located file, so a gunzipped log keeps its .gz name; end of file gives empty
	 * content.
	 */
	private FileContentDto readInner(Long offset, File fileToRead, Integer length, final String method, File file, boolean deleteOnCompletion) throws IOException {
		try (RandomAccessFile randomAccessFile = new RandomAccessFile(fileToRead, "r")) {
			assert (offset != null && offset >= 0);
			randomAccessFile.seek(offset);
			byte[] bytes;
			if ((offset + length) > randomAccessFile.length()) {
				bytes = new byte[(int) (randomAccessFile.length() - offset)];
			} else {
				bytes = new byte[length];
			}
			int count = -1;
			try {
				count = randomAccessFile.read(bytes);
			} catch (OutOfMemoryError e) {
				throw new IOException(e.getMessage());
			}
			getLogger().success(method);
			FileContentDto fileContent = new FileContentDto(fileToRead);
			fileContent.setFilename(file.getName());
			fileContent.setContent(count != -1 ? new String(bytes, StandardCharsets.UTF_8) : "");
			// Only the temporary gunzip output is registered for deletion, never the log itself.
			if (deleteOnCompletion) {
				fileContent.addDeleteOnCompletion(fileToRead);
			}
			return fileContent;
		}
	}

	/**
	 * Builds the streamed answer: PATH and LOG give a FileResponse over the located file with the
	 * query range, UPDATE a FileResponse over the whole listed update file, and CURRENT, SERVICES
	 * and CALENDAR a BinaryResponse with the cut text. Other types return null.
	 */
	private Object computeFileResponse(final ServerFileFilter filter, final Long offset, final Integer length, final ServerFileType type, final ISepHttpRequest request, final String name)
			throws ServiceException {
		Object response = null;
		if (ServerFileType.PATH.equals(filter.getType())) {
			// type PATH
			if (StringUtils.isBlank(filter.getName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "filename");
			}
			File f = new File(filter.getName());
			// The colon rewrite applies to names without a parent or whose parent starts with gv_,
			// e.g. "gv_rw_prot:file.txt" becomes gv_rw_prot/file.txt.
			if ((StringUtils.isBlank(f.getParent()) || Strings.CI.startsWith(f.getParent(), "gv_")) && filter.getName().contains(":")) {
				// Windows path e.g. C:/tmp/test.txt or gv path e.g. gv_rw_prot:file.txt
				f = new File(filter.getName().replaceFirst(":", "/"));
			}
			if (!StringUtils.isNotBlank(f.getParent()) || !StringUtils.isNotBlank(f.getName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "filename");
			}
			FileContentDto fileContent = null;
			try {
				fileContent = readTextFile(f.getParent(), "", null, f.getName(), null, filter.getOffset(), filter.getLength());
			} catch (IOException e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
			}
			if (fileContent != null) {
				// Streams from the given offset, 0 when absent, for the given length or the whole
				// file, under a name without a trailing .gz; temp files from gunzip or a zip
				// bundle are passed on for deletion after sending.
				response = new FileResponse(fileContent.getFile(), offset != null ? offset : 0L, length != null ? length : fileContent.getFile().length(),
						Strings.CS.removeEnd(fileContent.getFilename(), ".gz"), fileContent.getDeleteOnCompletion());
			}
		} else if (ServerFileType.LOG.equals(type)) {
			// type LOG
			FileContentDto fileContent = readFile(filter, request);
			if (fileContent != null) {
				response = new FileResponse(fileContent.getFile(), offset != null ? offset : 0L, length != null ? length : fileContent.getFile().length(),
						Strings.CS.removeEnd(fileContent.getFilename(), ".gz"), fileContent.getDeleteOnCompletion());
			}
		} else if (ServerFileType.UPDATE.equals(type)) {
			// type UPDATE
			if (StringUtils.isBlank(filter.getName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "filename");
			}
			// validate name - must be valid gui filename
			if (!isUpdateFilename(name)) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "filename", name);
			}
			File file = getUpdateFile(name);
			assert file != null;
			// The download name is the requested name as given, not the casing of the file on
			// disk.
			response = new FileResponse(file, 0L, file.length(), name, null);
		} else if (ServerFileType.CURRENT.equals(type) || ServerFileType.SERVICES.equals(type)) {
			// type CURRENT (drive info) or type SERVICES (service status)
			String totalContent = ServerFileType.CURRENT.equals(type) ? getDriveInfo(StringUtils.isNotBlank(name) ? name : "*") : getServiceStatus();
			String content = substringContent(totalContent, offset, length);
			BinaryResponse r = new BinaryResponse();
			// size counts characters of the full text, while content holds the UTF-8 bytes of the
			// cut part.
			r.size = totalContent.length();
			r.content = content.getBytes(StandardCharsets.UTF_8);
			r.downloadName = type.name().toLowerCase() + ".txt";
			response = r;
		} else if (ServerFileType.CALENDAR.equals(type)) {
			// type CALENDAR
			String totalContent = getCalendarInfo(filter);
			String content = substringContent(totalContent, offset, length);
			BinaryResponse r = new BinaryResponse();
			r.size = totalContent.length();
			r.content = content.getBytes(StandardCharsets.UTF_8);
			r.downloadName = type.name().toLowerCase() + ".txt";
			response = r;
		}

		return response;
	}

	/**
	 * Packs the listed files into a zip in the gv_rw_work directory, named
	 * logs-<subtype>-<name>-<17-digit time stamp>.zip, and returns it in a DTO that deletes the
	 * zip after delivery. Files are located as for single reads; one that cannot be found aborts
	 * the bundle with an exception.
	 */
	private FileContentDto readZipBundle(final List<ServerFileListDto> files, final String basename, final ServerFileSubtype subtype, final boolean force) throws IOException {
		assert files != null;
		assert basename != null;
		assert subtype != null;
		SesamIni remoteIni = SesamIni.getInstance();
		// The work directory must be configured, exist and be writable; otherwise an IOException
		// with a localised message is thrown before anything is created.
		String workDir = remoteIni.get("PATHES", "gv_rw_work");
		if (StringUtils.isBlank(workDir)) {
			throw new IOException(I18n.get("ServerService.Message.WorkDirEmpty"));
		} else {
			File d = new File(workDir);
			if (!d.isDirectory() || !d.canWrite()) {
				throw new IOException(I18n.get("ServerService.Message.WorkDirReadOnly"));
			}
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String name = "logs-" + subtype.toString().toLowerCase() + "-" + basename + "-" + formatter.format(new Date()) + ".zip";
		File f = new File(new File(workDir), name);
		FileContentDto fileContent = new FileContentDto(f);
		// The zip itself is registered for deletion with the returned DTO.
		fileContent.addDeleteOnCompletion(f);
		// now write zip entries to file
		try (FileOutputStream fos = new FileOutputStream(f); ZipOutputStream zipOut = new ZipOutputStream(fos);) {

			// Level 9 is the strongest deflate compression.
			zipOut.setLevel(9);
			// sort the content of the list - the protocol should be the last
			// entry in the list
			Collections.sort(files, (o1, o2) -> {
				// lis entries move behind all others while the rest keep their order, since
				// Collections.sort is stable; so the size of everything else is known when the lis
				// protocol is checked.
				if (o1 != null && o2 != null) {
					String s1 = o1.getSelector();
					String s2 = o2.getSelector();
					if ("lis".equals(s1) && !"lis".equals(s2)) {
						return 1;
					} else if (!"lis".equals(s1) && "lis".equals(s2)) {
						return -1;
					}
				}
				return 0;
			});
			// Uncompressed bytes added so far, shared by addFileToArchive and the size check.
			AtomicLong totalSize = new AtomicLong(0);
			for (ServerFileListDto file : files) {
				// force adds every file; otherwise canAddFileToArchive may leave out only a lis
				// entry.
				if (force || canAddFileToArchive(file, totalSize)) {
					addFileToArchive(zipOut, file.getLocation(), file.getType(), file.getName(), file.getDayLbl(), totalSize);
				}
				// Hidden temp files, e.g. data store status files, are deleted together with the
				// zip even when they were left out.
				if (Boolean.TRUE.equals(file.getDeleteOnCompletion()) && file.getFile() != null) {
					fileContent.addDeleteOnCompletion(file.getFile());
				}
			}
			zipOut.flush();
			zipOut.finish();
		}
		return fileContent;
	}

	/**
	 * Locates the file with the same rules as readTextFile, writes it as an entry named by its
	 * last path part, e.g. "com/D/x.log" becomes "x.log", and adds the uncompressed bytes to
	 * totalSize.
	 */
	private void addFileToArchive(final ZipOutputStream zipOut, final String gvPath, final String type, final String name, final String dayLbl, final AtomicLong totalSize) throws IOException {
		assert zipOut != null;
		assert gvPath != null;
		assert name != null;
		File file = locateFile(gvPath, type, name, dayLbl);
		if (file != null && file.isFile()) {
			// check if file is readable
			if (!file.canRead()) {
				throw new IOException(I18n.get("ServerService.Message.CannotReadFile", "log", name));
			}
		} else {
			throw new FileNotFoundException(I18n.get("ServerService.Message.FileNotFound", "log", name));
		}
		try (FileInputStream fis = new FileInputStream(file)) {
			ZipEntry zipEntry = new ZipEntry(FilenameUtils.getName(name));
			zipOut.putNextEntry(zipEntry);

			byte[] bytes = new byte[1024];
			int length;
			while ((length = fis.read(bytes)) >= 0) {
				zipOut.write(bytes, 0, length);
				totalSize.set(totalSize.addAndGet(length));
			}
		}
	}

	/**
	 * Only lis protocols are size-checked: the estimated compressed size is 35 per cent of the
	 * bytes already added plus this file. With the 12 MiB default, 30 MiB already added and a 10
	 * MiB protocol give 10.5 + 3.5 = 14 MiB, so the protocol is left out.
	 */
	private boolean canAddFileToArchive(final ServerFileListDto file, final AtomicLong totalSize) {
		assert file != null;
		boolean canAdd = true;
		if ("lis".equals(file.getSelector())) {
			// the compressed size is estimated as 35 per cent of the original
			// size, including the protocol file itself
			long totalSizeCompressed = Double.valueOf(totalSize.get() * 0.35).longValue();
			totalSizeCompressed += Double.valueOf(file.getSize() * 0.35).longValue();
			int maxSize = getMaxLogsArchiveSize();
			// a value of 0 means unlimited archive size
			canAdd = (maxSize == 0) || totalSizeCompressed <= maxSize;
		}
		return canAdd;
	}

	/**
	 * Reads the default gui.max_logs_archive_size_MB of user sesam as MiB; the sign is dropped and
	 * decode also accepts hex, e.g. 0x10 for 16 MiB. 0 means unlimited, 1 MiB or more is used as
	 * given, and an absent or unparsable value falls back to 12 MiB.
	 */
	private int getMaxLogsArchiveSize() {
		int maxSize = -1;
		try {
			DefaultsKey key = new DefaultsKey("gui.max_logs_archive_size_MB", "sesam");
			Defaults defaults = getDaos().getService(DefaultsDaoServer.class).get(key);
			if (defaults != null && StringUtils.isNotBlank(defaults.getValue())) {
				// set value is in MB
				maxSize = Math.abs(Integer.decode(defaults.getValue())) * 1024 * 1024;
			}
		} catch (ServiceException | NumberFormatException e) {
			// fall back to the default
		}
		// 0 is valid -> unlimited archive size, values below the minimum fall back to 12 MB
		return (maxSize == 0 || maxSize >= DEFAULT_MIN_LOGS_ARCHIVE_SIZE) ? maxSize : DEFAULT_MAX_LOGS_ARCHIVE_SIZE;
	}

	/**
	 * Cuts a character range with the same rules as readTextFileInner: both null returns the text
	 * unchanged; offset -1 takes the last length characters, 524288 when no length is given; other
	 * negative offsets count from the end; a negative length means the rest. Example: a
	 * 100-character text with offset -20 and length 10 returns characters 80 to 89.
	 */
	private String substringContent(final String content, final Long offset, final Integer length) {
		assert content != null;
		if (offset == null && length == null) {
			return content;
		}
		int intOffset = offset != null ? offset.intValue() : 0;
		int intLength = length != null ? (length.intValue() >= 0 ? length.intValue() : content.length()) : (intOffset == -1) ? DEFAULT_LENGTH : content.length();
		if (intOffset == -1) {
			intOffset = Math.max(content.length() - intLength, 0);
		}
		if (intOffset < 0) {
			intOffset = content.length() - Math.abs(intOffset);
			if (intOffset < 0) {
				intOffset = 0;
			}
		}
		// The end is clamped to the text length, e.g. offset 50 and length 100 on 100 characters
		// returns the last 50.
		int newLength = Math.min(intOffset + intLength, content.length());
		return content.substring(intOffset, newLength);
	}

	/**
	 * Rejected like info; listing works only through listWithAdditionalParams.
	 */
	@Override
	public List<ServerFileListDto> list(final ServerFileFilter filter) throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "request");
	}

	/**
	 * Lists files by filter type: LOG with a result subtype gives that result's protocol files,
	 * plus hidden extras when selector is all; LOG with another subtype gives dated log files;
	 * PATH lists allowed locations for the name folder or the files of one location; UPDATE lists
	 * client update files. CALENDAR, CURRENT, DRIVES and SERVICES return null. readFile calls this
	 * again for bundles, repeating validation and the permission check.
	 */
	@Override
	public List<ServerFileListDto> listWithAdditionalParams(final ServerFileFilter filter, final ISepHttpRequest request) throws ServiceException {
		assert filter != null;
		assert request != null;
		// Validate
		validate(filter);
		// Check permission
		checkPermission(filter, "list");
		List<ServerFileListDto> fileList = null;
		switch (filter.getType()) {
		case CALENDAR:
			break;
		case CURRENT:
			break;
		case DRIVES:
			break;
		case LOG:
			if (filter.getSubtype() == null) {
				throw new InvalidValueException("subtype");
			} else {
				switch (filter.getSubtype()) {
				case BACKUP:
					// The name is the result ID; an unknown ID raises ObjectNotFoundException.
					Results result = getDaos().getService(ResultsDaoServer.class).get(filter.getName());
					if (result == null) {
						throw new ObjectNotFoundException(Results.class.getSimpleName(), filter.getName());
					}
					fileList = getDaos().getService(ResultsDaoServer.class).getProtocolFileList(result);
					if ("all".equals(filter.getSelector())) {
						// Hidden extras for a backup bundle: the saveset's stpd files of its stop
						// day, the sesam and state logs of its day, sm.ini, its com logs and, for
						// external runs, the external com and watch logs, plus data store status
						// files; NEWDAY results add ini, lgc, notification, dedup and watch files.
						if (StringUtils.isNotBlank(result.getName())) {
							// stpd diff
							addAdditionalFilesHidden(fileList, ".*" + result.getName() + ".*", HumanDate.getDate(result.getStopTime()), true, "stpd");
						}
						// sesam and state logs of the sesam day
						addAdditionalFilesHidden(fileList, ".*", result.getSesamDate(), false, ServerFileSubtype.SESAM.toString(), ServerFileSubtype.STATE.toString());
						// ini file
						addAdditionalFilesHidden(fileList, "sm\\.ini", null, false, "ini");
						// com file
						addAdditionalFilesHidden(fileList, "sm_sbc_com-" + result.getTask() + "_" + result.getName() + "_.*\\.log", result.getSesamDate(), false, "com");
						// external com file
						if (Boolean.TRUE.equals(result.getExternFlag())) {
							// External backups also have com logs keyed by session ID, with or
							// without the _ext marker.
							addAdditionalFilesHidden(fileList, "sm_sbc_com(_ext)?-" + result.getTask() + "_" + result.getSessionId() + "_.*\\.log", result.getSesamDate(), false, "com");
							addAdditionalFilesHidden(fileList, "sm_sms_watch_0_" + DateUtils.dateToTimestampStr(result.getSesamDate()) + "\\.log", result.getSesamDate(), false, "watch");
						}
						// Data store status hidden file
						addDatastoreStatusHidden(fileList);
						// additional files for results of type NEWDAY
						if (result.getFdiType() != null && ResultFdiType.NEWDAY.equals(result.getFdiType().getType())) {
							// stpd ini Data
							addAdditionalFilesHidden(fileList, "(stpd|sms|debug)\\.ini", null, true, "ini");
							// stpd files - for incremental backups
							addAdditionalFilesHidden(fileList, ".*", null, true, "ini_stpd");
							// lgc Data
							addAdditionalFilesHidden(fileList, "sm_(update|dedup|robot|inventory)_[a-zA-Z0-9_%-]+(client|server.log|\\.log)", null, true, "lgc");
							// notification file
							addAdditionalFilesHidden(fileList, "sm_(notify|disaster|alarm)-[a-zA-Z0-9%_-]+\\.prt", null, true, "notification");
							// sms dedup logs
							addAdditionalFilesHidden(fileList, "sm_dedup_server[0-9%_-]+\\.log", null, true, "sms");
							// sms watch logs
							addAdditionalFilesHidden(fileList, "sm_sms_watch_[a-zA-Z_0-9%-]+\\.log", null, true, "watch");
						}
					}
					break;
				case RESTORE:
					// Restore bundles use the saveset for stpd files and the restore name for com
					// logs; otherwise they match backups without the external and NEWDAY extras.
					RestoreResults restoreResult = getDaos().getService(RestoreResultsDaoServer.class).get(filter.getName());
					if (restoreResult == null) {
						throw new ObjectNotFoundException(RestoreResults.class.getSimpleName(), filter.getName());
					}
					fileList = getDaos().getService(RestoreResultsDaoServer.class).getProtocolFileList(restoreResult);
					if ("all".equals(filter.getSelector())) {
						if (StringUtils.isNotBlank(restoreResult.getSaveset())) {
							// stpd diff
							addAdditionalFilesHidden(fileList, ".*" + restoreResult.getSaveset() + ".*", HumanDate.getDate(restoreResult.getStopTime()), true, "stpd");
						}
						// sesam and state logs of the sesam day
						addAdditionalFilesHidden(fileList, ".*", restoreResult.getSesamDate(), false, ServerFileSubtype.SESAM.toString(), ServerFileSubtype.STATE.toString());
						// ini file
						addAdditionalFilesHidden(fileList, "sm\\.ini", null, false, "ini");
						// com file
						addAdditionalFilesHidden(fileList, "sm_sbc_com-" + restoreResult.getName() + "_.*\\.log", restoreResult.getSesamDate(), false, "com");
						// Data store status hidden file
						addDatastoreStatusHidden(fileList);
					}
					break;
				case MEDIA:
					// Media bundles add only the day logs, sm.ini and the data store status.
					MediaResults mediaResult = getDaos().getService(MediaResultsDaoServer.class).get(filter.getName());
					if (mediaResult == null) {
						throw new ObjectNotFoundException(MediaResults.class.getSimpleName(), filter.getName());
					}
					fileList = getDaos().getService(MediaResultsDaoServer.class).getProtocolFileList(mediaResult);
					if ("all".equals(filter.getSelector())) {
						// sesam and state logs of the sesam day
						addAdditionalFilesHidden(fileList, ".*", mediaResult.getSesamDate(), false, ServerFileSubtype.SESAM.toString(), ServerFileSubtype.STATE.toString());
						// ini file
						addAdditionalFilesHidden(fileList, "sm\\.ini", null, false, "ini");
						// Data store status hidden file
						addDatastoreStatusHidden(fileList);
					}
					break;
				case MIGRATION:
				case REPLICATION:
					// Migration and replication bundles add stpd files of the source and target
					// saveset, day logs, copy logs, com logs and the protocols of related
					// migrations.
					MigrationResults migrationResult = getDaos().getService(MigrationResultsDaoServer.class).get(filter.getName());
					if (migrationResult == null) {
						throw new ObjectNotFoundException(MigrationResults.class.getSimpleName(), filter.getName());
					}
					fileList = getDaos().getService(MigrationResultsDaoServer.class).getProtocolFileList(migrationResult);
					if ("all".equals(filter.getSelector())) {
						// stpd diff
						if (StringUtils.isNotBlank(migrationResult.getSaveset())) {
							addAdditionalFilesHidden(fileList, ".*" + migrationResult.getSaveset() + ".*", HumanDate.getDate(migrationResult.getStopTime()), true, "stpd");
						}
						if (StringUtils.isNotBlank(migrationResult.getTargetSavesetName())) {
							addAdditionalFilesHidden(fileList, ".*" + migrationResult.getTargetSavesetName() + ".*", migrationResult.getSesamDate(), true, "stpd");
						}
						// sesam and state logs of the sesam day
						addAdditionalFilesHidden(fileList, ".*", migrationResult.getSesamDate(), false, ServerFileSubtype.SESAM.toString(), ServerFileSubtype.STATE.toString());
						// copy data
						addAdditionalFilesHidden(fileList, "sm_(copy|sms_copy).*" + migrationResult.getName() + ".*", migrationResult.getSesamDate(), false, "copy");
						// com file
						if (migrationResult.getGrpflag() != null && !migrationResult.getGrpflag()) {
							// For a non-group migration every migration whose session ID equals
							// this name contributes its external com logs; getAll loads all
							// migration results for this scan.
							List<MigrationResults> listOfMigs = getDaos().getService(MigrationResultsDaoServer.class).getAll();
							for (MigrationResults mig : listOfMigs) {
								if (mig.getSessionId() != null && mig.getSessionId().equals(migrationResult.getName())) {
									addAdditionalFilesHidden(fileList, "sm_sbc_com_ext-.*" + mig.getName() + ".*", migrationResult.getSesamDate(), false, "com");
								}
							}
						}
						// ini file
						addAdditionalFilesHidden(fileList, "sm\\.ini", null, false, "ini");
						// Data store status hidden file
						addDatastoreStatusHidden(fileList);
						// Add log of related migrations of a group migration (additional hidden file)
						addMigrationStatusHidden(fileList, migrationResult);
					}
					break;
				default:
					// Notification and protocol subtypes are listed by date through listLogs.
					fileList = listLogs(filter);
					break;
				}
			}
			break;
		case PATH:
			if (StringUtils.isBlank(filter.getName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "filename");
			}
			// The name folder, compared ignoring case, selects the list of locations; any other
			// name is a location key whose files are listed.
			if ("folder".equalsIgnoreCase(filter.getName())) {
				fileList = listLocations();
			} else {
				fileList = listLocation(filter.getName());
			}
			break;
		case SERVICES:
			break;
		case UPDATE:
			fileList = listUpdates();
			break;
		default:
			break;
		}
		return fileList;
	}

	/**
	 * Turns the file list of internalGetServerInformation into DTOs with size, time and manifest
	 * details. The info is built with null brand and git ids, so the list is filled only when the
	 * session is authenticated; otherwise null is returned.
	 */
	private List<ServerFileListDto> listUpdates() throws ServiceException {
		List<ServerFileListDto> fileList = null;
		ServerInfoDto info = internalGetServerInformation(null, null, Boolean.TRUE);
		assert info != null;
		List<String> files = info.getFilesToUpdate();
		if (files != null) {
			fileList = new ArrayList<>();
			for (String name : files) {
				if (isUpdateFilename(name)) {
					File f = getUpdateFile(name);
					ServerFileListDto dto = new ServerFileListDto();
					dto.setName(name);
					dto.setLocation("gv_ro_gui");
					dto.setSize(FileUtils.getSizeOfFile(f));
					dto.setLastModified(f.lastModified());
					// additional information from the jar manifest
					try (JarFile jar = new JarFile(f)) {
						// The summary reads "R C T (V), Build No. #N" from release, the first 7
						// characters of the commit ID, commit time, version or else branch, and
						// build number; absent parts are left out, and files that do not open as
						// jars, such as the splash images, get no summary.
						Manifest mf = jar.getManifest();
						if (mf != null) {
							Attributes attributes = mf.getMainAttributes();
							if (attributes != null) {
								String release = attributes.getValue("Sep-Release-Name");
								String branch = attributes.getValue("Git-Branch");
								String version = attributes.getValue("Sep-Version-Name");
								String id = attributes.getValue("Git-Commit-Id");
								String time = attributes.getValue("Git-Commit-Time");
								String buildNumber = attributes.getValue("Jenkins-Build-Number");
								StringBuilder sb = new StringBuilder();
								if (StringUtils.isNotBlank(release)) {
									sb.append(release);
									sb.append(" ");
								}
								if (StringUtils.isNotBlank(id)) {
									sb.append(id, 0, 7);
									sb.append(" ");
								}
								if (StringUtils.isNotBlank(time)) {
									sb.append(time);
									sb.append(" ");
								}
								if (StringUtils.isNotBlank(version)) {
									sb.append("(");
									sb.append(version);
									sb.append(")");
								} else if (StringUtils.isNotBlank(branch)) {
									sb.append("(");
									sb.append(branch);
									sb.append(")");
								}
								if (StringUtils.isNotBlank(buildNumber)) {
									sb.append(", Build No. #");
									sb.append(buildNumber);
								}
								if (sb.length() > 0) {
									dto.setAdditionalInfo(sb.toString());
								}
							}
						}
					} catch (IOException e) {
						// ignore
					}
					fileList.add(dto);
				}
			}
		}
		return fileList;
	}

	/**
	 * Lists readable log files of one subtype over a range of days: the subtype gives location,
	 * prefix and suffix, e.g. ALARM uses the notification location and names sm_alarm-<stamp>.prt,
	 * SESAM the protocol location and <stamp>.prt. Subtypes without a mapping return null.
	 */
	private List<ServerFileListDto> listLogs(final ServerFileFilter filter) {
		assert filter != null;
		List<ServerFileListDto> fileList = null;
		FileLocation gvPath = null;
		String prefix = null;
		String suffix = null;
		switch (filter.getSubtype()) {
		case ALARM:
			gvPath = FileLocation.NOTIFICATION;
			prefix = "sm_alarm-";
			suffix = ".prt";
			break;
		case DISASTER:
			gvPath = FileLocation.NOTIFICATION;
			prefix = "sm_disaster-";
			suffix = ".prt";
			break;
		case NOTIFY:
			gvPath = FileLocation.NOTIFICATION;
			prefix = "sm_notify-";
			suffix = ".prt";
			break;
		case ERROR:
			gvPath = FileLocation.PROT;
			prefix = "";
			suffix = ".prt.err";
			break;
		case SESAM:
			gvPath = FileLocation.PROT;
			prefix = "";
			suffix = ".prt";
			break;
		case STATE:
			gvPath = FileLocation.PROT;
			prefix = "";
			suffix = ".status";
			break;
		default:
			break;
		}
		if (gvPath != null && prefix != null && suffix != null) {
			fileList = new ArrayList<>();
			// Start, end and single day first come from the filter dates; TODAY and YESTERDAY
			// types then replace them with the day values read through sm_glbv.
			String fromStamp = DateUtils.dateToDateOnlyNoSpaceStr(filter.getFromDate());
			String toStamp = DateUtils.dateToDateOnlyNoSpaceStr(filter.getToDate());
			String singleDay = DateUtils.dateToDateOnlyNoSpaceStr(filter.getSingleDay());
			// Handle types, when a test is given to the stamp
			if (filter.getFromType() != null) {
				switch (filter.getFromType()) {
				case NONE:
					break;
				case TODAY:
				case YESTERDAY:
					fromStamp = getDayString(filter.getFromType());
					break;
				default:
					break;
				}
			}
			if (filter.getToType() != null) {
				switch (filter.getToType()) {
				case NONE:
					break;
				case TODAY:
				case YESTERDAY:
					toStamp = getDayString(filter.getToType());
					break;
				default:
					break;
				}
			}
			// Handle the single day variants - for these case we need really one day only
			if (filter.getSingleType() != null) {
				switch (filter.getSingleType()) {
				case NONE:
					break;
				case TODAY:
				case YESTERDAY:
					singleDay = getDayString(filter.getSingleType());
					break;
				default:
					break;
				}
			}
			// A single day wins over a range; otherwise a missing start becomes today and a
			// missing end becomes today, e.g. a start three days back and no end covers four days.
			if (StringUtils.isNotBlank(singleDay)) {
				fromStamp = singleDay;
				toStamp = singleDay;
			} else {
				if (StringUtils.isBlank(fromStamp)) {
					fromStamp = DateUtils.dateToDateOnlyNoSpaceStr(new Date()); // today
					if (StringUtils.isBlank(toStamp)) {
						toStamp = fromStamp; // today
					}
				}
				if (StringUtils.isBlank(toStamp)) {
					toStamp = DateUtils.dateToDateOnlyNoSpaceStr(new Date()); // today
				}
			}
			// One candidate name per numeric stamp; only those that exist as readable files are
			// listed, in ascending stamp order.
			List<String> fileNames = makeFileNames(fromStamp, toStamp, prefix, suffix);
			for (String name : fileNames) {
				// locateFile also finds a gzipped variant, and the DTO then carries the .gz name.
				File f = locateFile(gvPath.getLoc(), null, name, null);
				if (f != null && f.isFile() && f.canRead()) {
					ServerFileListDto dto = new ServerFileListDto();
					dto.setName(f.getName());
					dto.setLocation(gvPath.getLoc());
					dto.setSize(FileUtils.getSizeOfFile(f));
					dto.setLastModified(f.lastModified());
					fileList.add(dto);
				}
			}
		}
		return fileList;
	}

	/**
	 * Fetches gv_date or gv_yesterday through sm_glbv and converts it into the filter's day stamp
	 * format; a failed call yields null, which listLogs then treats like an absent date.
	 */
	private String getDayString(final DateStringType type) {
		String retVal = null;
		try {
			switch (type) {
			case TODAY:
				retVal = DateUtils.dateToDateOnlyNoSpaceStr(HumanDate.toDate(getDaos().getRemoteAccess().executeSMGlbv(true, "r", "gv_date", null).getRetVal()));
				break;
			case YESTERDAY:
				retVal = DateUtils.dateToDateOnlyNoSpaceStr(HumanDate.toDate(getDaos().getRemoteAccess().executeSMGlbv(true, "r", "gv_yesterday", null).getRetVal()));
				break;
			default:
				break;
			}
		} catch (ServiceException e) {
			// day string remains null
		}
		return retVal;
	}

	/**
	 * Generates prefix + stamp + suffix for every integer from from to to inclusive, e.g. from 5
	 * to 7 with prefix p and suffix .prt gives p5.prt, p6.prt and p7.prt; a stamp that is not a
	 * number counts as 0, and from greater than to gives an empty list.
	 */
	private List<String> makeFileNames(final String from, final String to, final String prefix, final String suffix) {
		List<String> v = new ArrayList<>();
		int a = 0;
		try {
			a = Integer.parseInt(from);
		} catch (NumberFormatException e) {
			a = 0;
		}
		int z = 0;
		try {
			z = Integer.parseInt(to);
		} catch (NumberFormatException e) {
			z = 0;
		}
		for (int i = a; i <= z; i++) {
			String s = String.valueOf(i);
			v.add(prefix + s + suffix);
		}
		return v;
	}

	/**
	 * get all file location
	 *
	 * @return the list of file locations
	 */
	private List<ServerFileListDto> listLocations() {
		// Returns one entry per location marked isAllowList whose ini directory exists; the
		// location key serves as both name and location, and an empty result is returned as null.
		List<ServerFileListDto> fileList = new ArrayList<>();
		// all remote info is read from the sm.ini file
		SesamIni remoteIni = SesamIni.getInstance();
		assert remoteIni != null;
		for (FileLocation candidate : FileLocation.values()) {
			if (candidate.isAllowList()) {
				String directory = remoteIni.get("PATHES", candidate.getLoc());
				if (StringUtils.isBlank(directory)) {
					continue;
				}
				File d = new File(directory);
				if (d.exists() && d.isDirectory()) {
					ServerFileListDto f = new ServerFileListDto();
					f.setLocation(candidate.getLoc());
					// the location name is also put into the name field to
					// avoid an empty name
					f.setName(candidate.getLoc());
					f.setLastModified(d.lastModified());
					f.setSize(FileUtils.getSizeOfFile(d));
					fileList.add(f);
				} else {
					continue;
				}
			} else {
				continue;
			}
		}
		Collections.sort(fileList, new ServerFileListDtoComparator());
		return fileList.isEmpty() ? null : fileList;
	}

	/**
	 * get all files of a file location
	 *
	 * @param location
	 * @return The list of file items
	 */
	private List<ServerFileListDto> listLocation(final String location) {
		if (StringUtils.isBlank(location)) {
			return null;
		}
		List<ServerFileListDto> fileList = new ArrayList<>();
		// Files come from the ini directory of the location key with a match-all pattern; an
		// unknown key or absent directory gives null and so an empty result.
		List<File> files = getFileList(location, null, ".*");
		if (CollectionUtils.isNotEmpty(files)) {
			for (File file : files) {
				// avoid directories and inaccessible files
				if (!file.isDirectory() && file.canRead() && StringUtils.isNotBlank(file.getName())) {
					ServerFileListDto f = new ServerFileListDto();
					f.setLocation(location);
					f.setName(file.getName());
					f.setLastModified(file.lastModified());
					f.setSize(FileUtils.getSizeOfFile(file));
					fileList.add(f);
				}
			}
		}
		if (fileList.isEmpty()) {
			return null;
		} else {
			Collections.sort(fileList, new ServerFileListDtoComparator());
			return fileList;
		}
	}

	/**
	 * Add hidden files to a fileList - used for additional files to be downloaded
	 */
	private void addAdditionalFilesHidden(final List<ServerFileListDto> fileList, final String pattern, final Date sesamDate, final boolean optional, final String... selectors) {
		// Each selector names a file group: stpd, ini, ini_stpd, notification, lgc, watch, sms,
		// com and copy map to fixed location keys, where stpd uses the day folder and com and copy
		// use com/<day> or copy/<day> below gv_rw_lgc; any other selector is read as a log subtype
		// and listed through listLogs for the given day. File names must fully match the regular
		// expression pattern.
		assert fileList != null;
		assert pattern != null;
		if (ArrayUtils.isEmpty(selectors)) {
			// do nothing
			return;
		}
		for (String selector : selectors) {
			String gvPath = null;
			String relPath = null;
			final ServerFileSubtype subtype;
			// Day stamp of sesamDate used as a sub folder for stpd, com and copy files; null when
			// no date is given.
			String sesamDateStr = (sesamDate != null) ? DateUtils.dateToDateOnlyNoSpaceStr(sesamDate) : null;
			if (Strings.CI.equals(selector, "stpd")) {
				gvPath = "gv_rw_stpd";
				subtype = null;
				if (StringUtils.isNotBlank(sesamDateStr)) {
					relPath = sesamDateStr;
				}
			} else if (Strings.CI.equals(selector, "ini")) {
				gvPath = "gv_rw_ini";
				subtype = null;
			} else if (Strings.CI.equals(selector, "ini_stpd")) {
				gvPath = "gv_rw_ini_stpd";
				subtype = null;
			} else if (Strings.CI.equals(selector, "notification")) {
				gvPath = "gv_rw_prot_notification";
				subtype = null;
			} else if (Strings.CI.equals(selector, "lgc")) {
				gvPath = "gv_rw_lgc";
				subtype = null;
			} else if (Strings.CI.equals(selector, "watch")) {
				gvPath = "gv_rw_watch";
				subtype = null;
			} else if (Strings.CI.equals(selector, "sms")) {
				gvPath = "gv_rw_sms";
				subtype = null;
			} else if (Strings.CI.equals(selector, "com")) {
				gvPath = "gv_rw_lgc";
				relPath = "com" + ((StringUtils.isNotBlank(sesamDateStr)) ? ("/" + sesamDateStr) : "");
				subtype = null;
			} else if (Strings.CI.equals(selector, "copy")) {
				gvPath = "gv_rw_lgc";
				relPath = "copy" + ((StringUtils.isNotBlank(sesamDateStr)) ? ("/" + sesamDateStr) : "");
				subtype = null;
			} else {
				// A selector that is neither a file group nor a subtype leaves gvPath and subtype
				// empty and is skipped.
				subtype = ServerFileSubtype.fromString(selector);
			}
			if (StringUtils.isBlank(gvPath) && subtype == null) {
				continue;
			}
			if (Strings.CI.equalsAny(selector, "stpd", "ini_stpd", "ini", "com", "lgc", "notification", "watch", "sms", "copy")) {
				processFileList(fileList, getFileList(gvPath, relPath, pattern), gvPath, relPath);
				// For optional groups with a day folder other than com, the parent folder is
				// searched as well, e.g. stpd with day D lists gv_rw_stpd/D and then gv_rw_stpd
				// itself.
				if (optional && StringUtils.isNotBlank(relPath) && !Strings.CS.equals(relPath, "com")) {
					relPath = Strings.CS.removeEnd((Strings.CS.removeEnd(relPath, sesamDateStr)), "/");
					processFileList(fileList, getFileList(gvPath, relPath, pattern), gvPath, relPath);
				} else if (Strings.CI.equalsAny(selector, "com", "copy")) {
					// com and copy groups outside that branch also scan the root of gv_rw_lgc with
					// the same pattern.
					relPath = null;
					processFileList(fileList, getFileList(gvPath, relPath, pattern), gvPath, relPath);
					if (optional && StringUtils.isNotBlank(relPath) && !Strings.CS.equals(relPath, "com")) {
						relPath = Strings.CS.removeEnd((Strings.CS.removeEnd(relPath, sesamDateStr)), "/");
						processFileList(fileList, getFileList(gvPath, relPath, pattern), gvPath, relPath);
					}
				}
			} else if (subtype != null) {
				// If these files already exist in the Final List - We skip them
				ServerFileFilter filter = new ServerFileFilter();
				// Subtype logs get the same hidden flag and selector all, but are added only when
				// no entry with the same toGvString value is present yet.
				filter.setType(ServerFileType.LOG);
				filter.setSubtype(subtype);
				if (sesamDate != null) {
					filter.setSingleDay(sesamDate);
				}
				List<ServerFileListDto> dtos = listLogs(filter);
				if (dtos != null && !dtos.isEmpty()) {
					for (ServerFileListDto dto : dtos) {
						dto.setSelector("all");
						dto.setHidden(true);
						if (fileList.stream().noneMatch(d -> Strings.CS.equals(d.toGvString(), dto.toGvString()))) {
							fileList.add(dto);
						}
					}
				}
			}
		}
	}

	/**
	 * Turns found files into hidden entries with selector all; the name keeps relPath as prefix,
	 * e.g. com/D/x.log under gv_rw_lgc, so locateFile finds the file again later. Entries are
	 * appended without a duplicate check.
	 */
	private void processFileList(final List<ServerFileListDto> fileList, final List<File> files, final String gvPath, final String relPath) {
		assert fileList != null;
		assert StringUtils.isNotBlank(gvPath);
		if (CollectionUtils.isNotEmpty(files)) {
			files.forEach(f -> {
				ServerFileListDto dto = new ServerFileListDto();
				dto.setName((StringUtils.isBlank(relPath)) ? f.getName() : (StringUtils.trim(relPath) + "/" + f.getName()));
				dto.setLocation(gvPath);
				dto.setSize(FileUtils.getSizeOfFile(f));
				dto.setLastModified(f.lastModified());
				dto.setSelector("all");
				dto.setHidden(true);
				fileList.add(dto);
			});
		}
	}

	/**
	 * Reads info.dat from gv_rw_info and formats the lines of the selected drives, "*" meaning
	 * all; each line holds a marker character, the drive ID up to '>' and the status text.
	 * Non-superusers see only drives known to the database, and drive 0 only when client 0 exists.
	 * An absent or unreadable file returns a time stamp line and a message instead of data.
	 */
	@Override
	public String getDriveInfo(final String drives) {
		assert drives != null;
		SesamIni remoteIni = SesamIni.getInstance();
		List<String> drivesVector = null;
		if (!drives.equals("*")) {
			drivesVector = driveToList(drives);
		}
		StringBuilder returnBuf = new StringBuilder();
		// The ini value is joined to info.dat without a separator, so the directory entry has to
		// end with one.
		String infoFileName = remoteIni.get("PATHES", "gv_rw_info") + "info.dat";
		// check if file is present and readable
		File f = new File(infoFileName);
		if (!f.exists()) {
			returnBuf.append(DateUtils.dateToTableFormatStr(InfoServiceImpl.currentDateTime()));
			returnBuf.append("\n");
			returnBuf.append(I18n.get("ServerService.Message.FileNotFound", "drive info", "info.dat"));
			return returnBuf.toString();
		}
		if (!f.canRead()) {
			returnBuf.append(DateUtils.dateToTableFormatStr(InfoServiceImpl.currentDateTime()));
			returnBuf.append("\n");
			returnBuf.append(I18n.get("ServerService.Message.CannotReadFile", "drive info", "info.dat"));
			return returnBuf.toString();
		}
		// now read and process file
		String lineString = "";
		String driveString = "";
		int driveId = 0;
		try {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(Files.newInputStream(f.toPath(), StandardOpenOption.READ), StandardCharsets.UTF_8))) {
				while ((lineString = in.readLine()) != null) {
					// A line whose '>' is absent or in the first two positions ends the whole
					// scan, not only that line.
					int endIndex = lineString.indexOf(">");
					if (endIndex < 2) {
						break;
					}
					driveString = lineString.substring(1, endIndex);
					driveString = driveString.trim();
					// With "*" drivesVector stays null and the short-circuit keeps it from being
					// read; lines whose drive part is not a number are skipped.
					if (drives.equals("*") || (drivesVector.contains(driveString))) {
						try {
							driveId = Integer.parseInt(driveString);
						} catch (NumberFormatException e) {
							continue;
						}
						// Determine if system or client drive
						Clients client = null;
						// Drive 0 stands for the system and needs client 0 in the database; other
						// IDs need a matching drive entry. Failed lookups leave the object null.
						if (driveId == 0) {
							try {
								client = getDaos().getService(ClientsDaoServer.class).get(0L);
							} catch (ServiceException e) {// if an exception is thrown, client remains null
							}
						}

						HwDrives drive = null;
						try {
							drive = getDaos().getService(HwDrivesDaoServer.class).get(Integer.valueOf(driveId).longValue());
						} catch (ServiceException e) {// if an exception is thrown, drive remains null
						}
						if (isSuperUser() || ((driveId != 0 && drive != null) || (driveId == 0 && client != null))) {
							// substitute '#' with ' ' (space) to print the text unchanged
							lineString = lineString.replace('#', ' ');
							StringBuilder sb = new StringBuilder();
							// Lines starting with '.' open a block and get a header: System for
							// drive 0, otherwise Drive <id>: with the drive name.
							if (lineString.charAt(0) == '.') {
								driveString = driveString.replace('-', ' ');
								driveString = driveString.trim();
								if (driveId == 0) {
									sb.append(I18n.get("ServerService.Text.System"));
									sb.append("\n");
								} else {
									sb.append(I18n.get("ServerService.Text.Drive", driveString));
									sb.append(":");
									// The database name is appended only when it does not already
									// end in -<id>.
									if (drive != null && StringUtils.isNotBlank(drive.getName()) && !Strings.CS.endsWith(drive.getName(), "-" + driveString)) {
										sb.append(" ");
										sb.append(drive.getName());
									}
									sb.append("\n");
								}
							}
							sb.append("  ");
							// Only the text after the first '>' is printed, indented by two
							// spaces, with '#' already turned into spaces.
							sb.append(lineString.substring(lineString.indexOf(">") + 1));
							sb.append("\n");
							returnBuf.append(sb);
						} else {
							continue;
						}
					} else {
						continue;
					}
				}
			}
		} catch (FileNotFoundException fnfe) {
			returnBuf.append(DateUtils.dateToTableFormatStr(InfoServiceImpl.currentDateTime()));
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf.append(I18n.get("InfoService.Message.FileNotFound"));
		} catch (IOException ioe) {
			returnBuf.append(DateUtils.dateToTableFormatStr(InfoServiceImpl.currentDateTime()));
			returnBuf.append("\n");
			returnBuf.append(infoFileName);
			returnBuf.append("\n");
			returnBuf.append(I18n.get("InfoService.Message.AccessFailed"));
			returnBuf.append("IOException=").append(ioe);
		} catch (NumberFormatException nfe) {
			returnBuf.append("\n");
		} catch (NullPointerException e) {
			// Ignore exception
		}
		return returnBuf.toString();
	}

	/**
	 * changes drive selection into a list of drive IDs (used for selecting infos)
	 *
	 * @param drives
	 * @return a list of range of drive IDs
	 */
	private List<String> driveToList(final String drives) {
		// Expands a comma separated selection into single IDs, e.g. "1-3,5" gives 1, 2, 3 and 5; a
		// range with a non-numeric bound is dropped, and a token starting with '-' is kept as one
		// value.
		assert drives != null;
		List<String> v = new ArrayList<>();
		StringTokenizer st = new StringTokenizer(drives, ",");
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			int index = s.indexOf("-");
			if (index > 0) {
				String anfang = s.substring(0, index);
				String ende = s.substring(index + 1);
				try {
					int i_a = Integer.parseInt(anfang.trim());
					int i_e = Integer.parseInt(ende.trim());
					for (int i = i_a; i <= i_e; i++) {
						v.add(String.valueOf(i));
					}
				} catch (NumberFormatException e) {
					continue;
				}
			} else {
				v.add(s.trim());
			}
		}
		return v;
	}

	/**
	 * Runs the process status command on the server and returns its output; any failure becomes
	 * EXTERNAL_PROCESS_FAILED.
	 */
	@Override
	public String getServiceStatus() throws ServiceException {

		String result = null;
		try {
			result = getDaos().getRemoteAccess().executeSMProcessSts(true, "", "").getRetVal();
		} catch (Exception e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}

		return result;
	}

	/**
	 * Formats the calendar sheets of the single day, or of the from-to range when no single day is
	 * set, one line per sheet; DUMMY events are left out and a blank line separates sheets whose
	 * start hour differs from the one before. A null filter gives an empty string.
	 */
	@Override
	public String getCalendarInfo(final ServerFileFilter filter) throws ServiceException {
		StringBuilder sb = new StringBuilder();
		if (filter != null) {
			List<CalSheets> lCalSheets = null;
			if (filter.getSingleDay() != null) {
				// do we have a single day?
				lCalSheets = getDaos().getService(CalSheetsDaoServer.class).getFromDay(filter.getSingleDay());
			} else {
				lCalSheets = getDaos().getService(CalSheetsDaoServer.class).getFromToDate(filter.getFromDate(), filter.getToDate());
			}
			int lastHour = -1;
			for (CalSheets sheet : lCalSheets) {
				if (EventType.DUMMY.equals(sheet.getEventType())) {
					continue;
				}
				if (sheet.getStart() != null) {
					Calendar c = GregorianCalendar.getInstance();
					c.setTime(sheet.getStart());
					// Calendar.HOUR is the 12-hour field with values 0 to 11.
					int hour = c.get(Calendar.HOUR);
					if (lastHour == -1) {
						lastHour = hour;
					} else {
						if (lastHour != hour) {
							sb.append("\n");
							lastHour = hour;
						}
					}
				}
				sb.append(createSheetLine(sheet));
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Produces "<label><task>,status=..,start=..,end=..,priority=..", e.g.
	 * "Backup:daily,status=..."; a blocking sheet gets the localised blocking text in front, and a
	 * sheet without event type gives "no data available".
	 */
	private String createSheetLine(final CalSheets sheet) {
		assert sheet != null;
		if (sheet.getEventType() != null) {
			StringBuilder sb = new StringBuilder();
			if (Boolean.TRUE.equals(sheet.getSuppress())) {
				sb.append(I18n.get("CalendarSheet.Text.BlockingDateFor"));
				sb.append(" ");
			}
			switch (sheet.getEventType()) {
			case BACKUP:
				sb.append("Backup:");
				break;
			case GROUP:
				sb.append("Backup Group:");
				break;
			case STARTUP:
				sb.append("Sesam Startup:");
				break;
			case NEWDAY:
				sb.append("Day Change:");
				break;
			case RESTORE:
				sb.append("Restore:");
				break;
			case MEDIA:
				sb.append("Media date:");
				break;
			case EXECUTE:
				sb.append("Command:");
				break;
			case MIGRATION:
				sb.append("Migration or Replication:");
				break;
			default:
				break;
			}
			if (StringUtils.isNotBlank(sheet.getTaskname())) {
				sb.append(sheet.getTaskname());
			}
			sb.append(",status=");
			sb.append(sheet.getState());
			sb.append(",start=");
			sb.append(DateUtils.dateToTableFormatStr(sheet.getStart()));
			sb.append(",end=");
			sb.append(DateUtils.dateToTimeNoSecondsStr(sheet.getEndTime()));
			sb.append(",priority=");
			sb.append(sheet.getPriority());
			return sb.toString();
		} else {
			return "no data available";
		}
	}

	/**
	 * LOG requests for backup, restore, media and migration results skip the role check, as does
	 * every UPDATE request; REPLICATION and all other requests are checked. PATH needs SuperUser,
	 * All or Backup, except licence text files whose names contain the licence prefix and end in
	 * .txt, which like the remaining types also admit Restore and ReadOnly.
	 */
	private void checkPermission(final ServerFileFilter filter, final String request) throws ServiceException {
		assert filter != null;
		assert request != null;
		// logs of backups, restores, media actions and migrations need no role check here
		boolean checkRequired = !ServerFileType.LOG.equals(filter.getType())
				|| (!ServerFileSubtype.BACKUP.equals(filter.getSubtype()) && !ServerFileSubtype.RESTORE.equals(filter.getSubtype()) && !ServerFileSubtype.MEDIA.equals(filter.getSubtype())
						&& !ServerFileSubtype.MIGRATION.equals(filter.getSubtype()));
		// additional exceptions for the UPDATE server tree
		if (ServerFileType.UPDATE.equals(filter.getType())) {
			checkRequired = false;
		}
		if (checkRequired) {
			boolean hasPermission = false;
			// get session id and check role
			SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
			// With an authenticated session the role set decides; without one access is granted
			// only in unit test mode.
			if (session != null && session.isAuthenticated()) {
				if (ServerFileType.PATH.equals(filter.getType())
						&& (!Strings.CS.contains(filter.getName(), "SEPsesam_licence_") || !Strings.CS.endsWith(filter.getName(), ".txt"))) {
					hasPermission = session.hasAnyRole("SuperUser", "All", "Backup");
				} else {
					hasPermission = session.hasAnyRole("SuperUser", "All", "Backup", "Restore", "ReadOnly");
				}
			} else {
				// security is not active
				hasPermission = LoginServiceImpl.isUnitTestMode();
			}
			// The error names the endpoint and the filter, e.g. execute request
			// /sep/api/v2/server/view: log:sesam:name.
			if (!hasPermission) {
				StringBuilder m = new StringBuilder("execute request /sep/api/v2/server/");
				m.append(request);
				m.append(": ");
				m.append(filter.getType().name().toLowerCase());
				if (filter.getSubtype() != null) {
					m.append(":");
					m.append(filter.getSubtype().name().toLowerCase());
				}
				if (StringUtils.isNotBlank(filter.getName())) {
					m.append(":");
					m.append(filter.getName());
				}
				throw new InsufficientPermissionsException(m.toString());
			}
		}
	}

	// check if user has all access rights
	private boolean isSuperUser() {
		boolean isSuperUser = false;
		// get session id and check role
		SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		if (session != null && session.isAuthenticated()) {
			isSuperUser = session.hasAnyRole("SuperUser");
		}
		return isSuperUser;
	}

	/**
	 * True only for a readable regular file found by the same search as the readers, including .gz
	 * and day-less variants.
	 */
	@Override
	public boolean exists(final String gvPath, final String type, final String name, final String dayLbl) {
		assert gvPath != null;
		File f = locateFile(gvPath, type, name, dayLbl);
		return (f != null && f.exists() && f.isFile() && f.canRead());
	}

	/**
	 * Resolves the name directly below the location, without type, day or .gz variants, and
	 * deletes it; an unresolvable location gives false.
	 */
	@Override
	public boolean removeFile(final String gvPath, final String fileName) {
		try {
			File f = getFile(gvPath, null, fileName, null);
			if (f == null) {
				return false;
			}
			return f.delete();
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	/**
	 * Builds <location dir>[/<sub>][/<type>][/<day>]/<name>, where a location key may carry a sub
	 * folder after the host's separator, e.g. gv_rw_lgc/com on Linux. Leading slashes and ../
	 * parts are removed from the name, and a result outside the location directory raises
	 * FileNotFoundException. DAYFILE and PRTFILE keys are answered by sm_glbv instead, and that
	 * value is returned as the path without the name.
	 */
	@Override
	public File getFile(final String gvPath, final String type, final String name, final String dayLbl) throws FileNotFoundException {
		assert gvPath != null;
		final String method = "getFile";

		// Cleanup name from leading \ or / in name
		String n = name;
		if (StringUtils.isNotBlank(n)) {
			// Strips any mix of leading / and \ characters, e.g. //a/b becomes a/b.
			while (Strings.CS.startsWithAny(n, "/", "\\")) {
				n = Strings.CS.removeStart(Strings.CS.removeStart(n, "/"), "\\");
			}
			// Avoid tags to the parent directory - not allowed from outside of the server
			n = StringUtils.replaceEachRepeatedly(n, new String[] { "../", "..\\" }, new String[] { "", "" });
		}
		StringBuilder sb = new StringBuilder();
		if (FileLocation.DAYFILE.getLoc().equalsIgnoreCase(gvPath) || FileLocation.PRTFILE.getLoc().equalsIgnoreCase(gvPath)) {
			// day and protocol file locations are resolved via sm_glbv
			try {
				ExeInfo exe = getDaos().getRemoteAccess().executeSMGlbv(true, "r", gvPath.toLowerCase(), null);
				sb.append(exe.getRetVal().trim());
			} catch (ServiceException e) {
				getLogger().debug(method, "Failed to get path for {0}. Cause: {1}", StringUtils.lowerCase(gvPath), e.getMessage());
				throw new FileNotFoundException(gvPath.toLowerCase());
			}
		} else {
			// all remote info is read from the sm.ini file
			SesamIni remoteIni = SesamIni.getInstance();
			assert remoteIni != null;
			// are we dealing with an element to a sub folder tree, or the root tree?
			String p = Strings.CS.contains(gvPath, HostUtils.isWindowsHost() ? "\\" : "/") ? StringUtils.substringBefore(gvPath, HostUtils.isWindowsHost() ? "\\" : "/") : gvPath;
			// Split of the key at the first separator, e.g. gv_rw_lgc/com gives p gv_rw_lgc and r
			// com; a key without separator is p alone.
			String r = Strings.CS.contains(gvPath, HostUtils.isWindowsHost() ? "\\" : "/") ? StringUtils.substringAfter(gvPath, HostUtils.isWindowsHost() ? "\\" : "/") : null;
			// A trailing separator of the ini value is removed so the parts below join with a
			// single separator.
			String path = Strings.CS.removeEnd(remoteIni.get("PATHES", p), HostUtils.isWindowsHost() ? "\\" : "/");
			if (StringUtils.isBlank(path)) {
				getLogger().debug(method, "Failed to get path for {0}.", StringUtils.lowerCase(p));
				throw new FileNotFoundException(p);
			}
			// The containment check uses the location directory itself, not the sub folder, as its
			// base.
			final String basePath = path;
			if (StringUtils.isNotBlank(r)) {
				path += (HostUtils.isWindowsHost() ? "\\" : "/") + r;
			}
			if (StringUtils.isNotBlank(type)) {
				path += (HostUtils.isWindowsHost() ? "\\" : "/") + type;
			}
			if (StringUtils.isNotBlank(dayLbl)) {
				path += (HostUtils.isWindowsHost() ? "\\" : "/") + dayLbl;
			}
			if (StringUtils.isBlank(n)) {
				sb.append(path);
			} else {
				sb.append(path);
				sb.append(HostUtils.isWindowsHost() ? "\\" : "/");
				sb.append(n);
			}
			File result = new File(sb.toString());
			// Normalisation resolves . and .. before the prefix test, so a name that still climbs
			// out after cleaning is refused.
			if (!isWithinDirectory(new File(basePath), result)) {
				getLogger().debug(method, "Path for {0} is outside of its location.", StringUtils.lowerCase(p));
				throw new FileNotFoundException(p);
			}
			return result;
		}
		// Only the sm_glbv branch reaches this return.
		return new File(sb.toString());
	}

	/**
	 * Compares whole path components, e.g. base /a/b contains /a/b/c but not /a/bc/x.
	 */
	private static boolean isWithinDirectory(final File base, final File file) {
		Path b = base.toPath().toAbsolutePath().normalize();
		Path f = file.toPath().toAbsolutePath().normalize();
		return f.startsWith(b);
	}

	/**
	 * Tries candidates in a fixed order and returns the first readable regular file: with a type,
	 * type/day/name, then its .gz, then the same without day; then all of that without type.
	 * Returns null when nothing matches or when getFile refuses the location or path, which ends
	 * the search at once.
	 */
	@Override
	public File locateFile(final String gvPath, final String type, final String name, final String dayLbl) {
		File file = null;
		try {
			if (StringUtils.isNotBlank(type)) {
				// check the uncompressed file
				file = getFile(gvPath, type, name, dayLbl);
				assert file != null;
				if (!file.isFile() || !file.canRead()) {
					// check if it is compressed
					file = getFile(gvPath, type, name + ".gz", dayLbl);
					assert file != null;
				}
				if (StringUtils.isNotBlank(dayLbl)) {
					if (!file.isFile() || !file.canRead()) {
						file = getFile(gvPath, type, name, null);
						assert file != null;
					}
					if (!file.isFile() || !file.canRead()) {
						// check if it is compressed
						file = getFile(gvPath, type, name + ".gz", null);
						assert file != null;
					}
				}
			}
			if (file == null || !file.isFile() || !file.canRead()) {
				file = getFile(gvPath, null, name, dayLbl);
				assert file != null;
			}
			if (!file.isFile() || !file.canRead()) {
				// check if it is compressed
				file = getFile(gvPath, null, name + ".gz", dayLbl);
				assert file != null;
			}
			if (StringUtils.isNotBlank(dayLbl)) {
				if (!file.isFile() || !file.canRead()) {
					file = getFile(gvPath, null, name, null);
					assert file != null;
				}
				if (!file.isFile() || !file.canRead()) {
					// check if it is compressed
					file = getFile(gvPath, null, name + ".gz", null);
					assert file != null;
				}
			}
			if (!file.isFile() || !file.canRead()) {
				file = null;
			}
		} catch (FileNotFoundException e) {
			file = null;
		}
		return file;
	}

	/**
	 * Returns readable non-directory files in the location's directory, or in relPath below it,
	 * whose names fully match the regular expression, e.g. sm\.ini matches only sm.ini. null means
	 * the location key is unknown or the directory absent; an empty list means nothing matched.
	 */
	@Override
	public List<File> getFileList(final String gvPath, final String relPath, final String pattern) {
		assert gvPath != null;
		assert pattern != null;
		List<File> files = new ArrayList<>();
		final SesamIni remoteIni;
		String directory;
		File d;
		File[] candidates;
		if (!StringUtils.isBlank(gvPath) && !StringUtils.isBlank(pattern)) {
			// all remote info is read from the sm.ini file
			remoteIni = SesamIni.getInstance();
			assert remoteIni != null;
			directory = remoteIni.get("PATHES", gvPath);
			if (StringUtils.isBlank(directory)) {
				return null;
			}
			d = StringUtils.isBlank(relPath) ? new File(directory) : new File(directory, StringUtils.trim(relPath));
			assert d != null;
			if (d.exists() && d.isDirectory()) {
				candidates = d.listFiles();
				if (ArrayUtils.isNotEmpty(candidates)) {
					for (File candidate : candidates) {
						// avoid directories and inaccessible files
						if (!candidate.isDirectory() && candidate.canRead() && !StringUtils.isBlank(candidate.getName())) {
							// name must match the pattern
							if (candidate.getName().matches(pattern)) {
								files.add(candidate);
							}
						}
					}
				}
				return files;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public Long currentTime() {
		return Long.valueOf(System.currentTimeMillis());
	}

	/**
	 * Splits ini keys of the form [section]name at ], e.g. [SETUP]version gives section SETUP and
	 * name version; a key without brackets gets a null section.
	 */
	@Override
	public List<SesamConfigValueDto> getSesamIniVariables() throws ServiceException {
		List<SesamConfigValueDto> result = new ArrayList<>();
		for (Map.Entry<String, String> m : SesamIni.getInstance().entrySet()) {
			String[] spliting = StringUtils.split(m.getKey(), "]");
			// variables without section
			if (ArrayUtils.getLength(spliting) == 1) {
				result.add(new SesamConfigValueDto(null, spliting[0], m.getValue()));
			} else {
				result.add(new SesamConfigValueDto(Strings.CS.removeStart(spliting[0], "["), spliting[1], m.getValue()));
			}
		}
		return result;
	}

	/**
	 * Loads the fixed parameter row and clears instCryp, the four val fields, serial number,
	 * server ID and mtime on the object returned by JsonUtil.cloneModel before sending it.
	 */
	@Override
	public ParamsFix getServerParams() throws ServiceException {
		// Don't send protected data
		ParamsFix result = JsonUtil.cloneModel(getDaos().getService(ParamsFixDaoServer.class).get("SEP-SESAM"));
		result.setInstCryp(null);
		result.setVal1(null);
		result.setVal2(null);
		result.setVal3(null);
		result.setVal4(null);
		result.setSerialnumber(null);
		result.setServerId(null);
		result.setMtime(null);
		return result;
	}

	/**
	 * Reads the licence text from skel below the gv_ro directory line by line with a UTF-8 BOM
	 * removed; German locales get the German file, all others the English one. Returns null when
	 * the file is absent, unreadable or a directory; a read error is logged and the lines read so
	 * far are returned.
	 */
	@Override
	public List<String> getEulaFile(final String lang) {
		final String method = "getEulaFile";
		List<String> entries = null;
		Locale locale = Locale.forLanguageTag(lang);
		// all remote info is read from the sm.ini file
		SesamIni remoteIni = SesamIni.getInstance();
		String dir = remoteIni.get("PATHES", "gv_ro");
		String fileName = "SEPsesam_licence_en.txt";
		// only de and en is delivered from server site eula
		if (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
			fileName = "SEPsesam_licence_de.txt";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(dir);
		// A slash is added only when the ini value does not already end in a separator.
		boolean endsWithAddSlash = dir.endsWith("/") || dir.endsWith("\\");
		if (!endsWithAddSlash) {
			sb.append("/");
		}
		sb.append("skel/");
		sb.append(fileName);
		String pathname = sb.toString();
		File f = new File(pathname);
		if (f.exists() && f.canRead() && !f.isDirectory()) {
			getLogger().debug(method, "InfoServiceImpl: " + pathname + " got.");
			entries = new ArrayList<>();
			if (f.isFile()) {
				BufferedReader in = null;
				String lineString = "";
				try {
					in = new BufferedReader(new InputStreamReader(new BOMInputStream(new FileInputStream(f), false), StandardCharsets.UTF_8));
					while ((lineString = in.readLine()) != null) {
						entries.add(lineString);
					}
					in.close();
				} catch (IOException ioe) {
					getLogger().error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "InfoServiceImpl: getEulaFile io exception" + sb);
				} catch (OutOfMemoryError oome) {
					getLogger().error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "InfoServiceImpl: getEulaFile out of memory" + oome + sb);
				}
			}
		} else {
			getLogger().warn(method, LogGroup.ERROR, "InfoServiceImpl: could not get " + pathname);
			if (!f.exists()) {
				getLogger().warn(method, LogGroup.ERROR, "InfoServiceImpl: " + pathname + " does not exist");
			}
			if (!f.canRead()) {
				getLogger().warn(method, LogGroup.ERROR, "InfoServiceImpl: " + pathname + " not readable");
			}
			if (f.isDirectory()) {
				getLogger().warn(method, LogGroup.ERROR, "InfoServiceImpl: " + pathname + " is a directory");
			}
		}
		return entries;
	}

	/**
	 * Runs sm_client df for the path on the named client through remote exec and returns its
	 * output; an unknown client or one without a name returns null, and exec failures become
	 * EXTERNAL_PROCESS_FAILED.
	 */
	@Override
	public ExeInfo queryDf(final Long clientId, final String path) throws ServiceException {
		assert clientId != null;
		assert StringUtils.isNotBlank(path);
		ExeInfo retVal = null;
		Clients c = getDaos().getService(ClientsDaoServer.class).get(clientId);
		if (c != null && StringUtils.isNotBlank(c.getName())) {
			try {
				retVal = getDaos().getRemoteAccess().executeSMRExec(true, "STDOUT", null, null, c.getName(), "sm_client", "df", path);
			} catch (Exception e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
			}
		}
		return retVal;
	}

	/**
	 * Reads the whole selection file <name>.sel from gv_rw_sel and parses each line into a file
	 * item; a file that cannot be found becomes ObjectNotFoundException, other I/O errors pass
	 * their message through.
	 */
	@Override
	public List<SepFileItem> getSelection(final String name) throws ServiceException {
		String restoreListing;
		try {
			FileContentDto fileContent = readTextFile("gv_rw_sel", "selection", null, name + ".sel", null, null, null);
			assert fileContent != null;
			restoreListing = fileContent.getContent();
		} catch (IOException e1) {
			if (e1 instanceof FileNotFoundException) {
				throw new ObjectNotFoundException("selection file", name);
			} else {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e1.getLocalizedMessage());
			}
		}
		return getSepFileItems(restoreListing);
	}

	@Override
	public IniErrorDto getIniInternalError() throws ServiceException {
		return new IniErrorDto(SesamIni.getInstance().getInternalError(), SesamIni.getInstance().getErrorText());
	}

	/**
	 * Returns every ini entry with its key as stored, e.g. [SETUP]version.
	 */
	@Override
	public List<IniProperty> getIni(final String user) throws ServiceException {
		List<IniProperty> result = new ArrayList<>();
		for (Map.Entry<String, String> m : SesamIni.getInstance().entrySet()) {
			result.add(new IniProperty(m.getKey(), m.getValue()));
		}
		return result;
	}

	/**
	 * Delegates to the remote browse command for the client and path; success means exit code 0.
	 */
	@Override
	public Boolean createDirectory(final CreateDirectoryDto dto) throws ServiceException {
		return getDaos().getRemoteAccess().executeRemoteBrowseDir(true, dto.getClient(), dto.getPath(), false).getExitCode() == 0;
	}

	/**
	 * Writes script or file content: the notification scripts sm_alarm, sm_disaster, sm_notify and
	 * sm_pre_event_group* go into gv_ro_bin or gv_rw_bin on this server, names starting with the
	 * TMP location key go into that location with the text after the first colon as file name, and
	 * everything else is written on the client through sm_sho. A client without ID is looked up by
	 * name first.
	 */
	@Override
	public Boolean writeRemoteFile(final String fileName, Clients client, final String fileContent) throws ServiceException {
		assert fileName != null;
		assert client != null;
		assert fileContent != null;
		// Ensure, the client has a valid id
		if (client.getId() == null) {
			client = getDaos().getService(ClientsDaoServer.class).getByName(client.getName());
		}
		// A client that still has no ID after the lookup is refused.
		if (client.getId() == null) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "client.id");
		}
		Boolean result = Boolean.TRUE;
		if ("sm_alarm".equals(fileName) || "sm_disaster".equals(fileName) || "sm_notify".equals(fileName) || fileName.startsWith("sm_pre_event_group")) {
			writeFile(List.of("gv_ro_bin", "gv_rw_bin"), fileName, fileContent);
		} else {
			// resolveGvPath returns the single TMP key here, so writeFile accepts the write only
			// when that key is gv_rw_tmp.
			if (Strings.CS.startsWith(fileName, FileLocation.TMP.getLoc())) {
				// Write file to path
				writeFile(Collections.singletonList(FileLocation.TMP.getLoc()), fileName.substring(fileName.indexOf(":") + 1), fileContent);
			} else {
				// Only exit code 0 of the remote write counts as success.
				result = getDaos().getRemoteAccess().executeSMShoWrite(fileName, String.valueOf(client.getId()), fileContent).getExitCode() == 0;
			}
		}
		return result;
	}

	@Override
	public String getUniqueId() throws ServiceException {
		return getDaos().getRemoteAccess().getUniqueId();
	}

	/**
	 * Starts a server action locally: STOP_MAINTENANCE runs sm_config_drives without arguments,
	 * every other action runs sm_sesam server with the action, maintenance flag and timeout. Exit
	 * code 0 gives STATUS=SUCCESS with the started text, anything else the failure text.
	 */
	@Override
	public String executeServerAction(final ServerActionDto dto) throws ServiceException {
		assert dto != null;
		assert dto.getAction() != null;

		RemoteExec remoteExec = new RemoteExec(true);
		String successMessage = "Sesam server action failed.";
		String message = "ERORR";
		ExeFormatter formatter;
		if (ServerActionDto.ServerAction.STOP_MAINTENANCE.equals(dto.getAction())) {
			formatter = new ExeFormatter(false, "sm_config_drives");
		} else {
			formatter = new ExeFormatter(false, "sm_sesam");
			formatter.setSMSesamServer("server", dto.getAction().toString(), dto.getMaintenance(), dto.getTimeout());
		}
		ExeInfo exeInfo = remoteExec.executeProcess(formatter.getCommandList(false), null);
		if (exeInfo.getExitCode() == 0) {
			successMessage = "Sesam server action started successfully";
			message = "SUCCESS";
		}
		return MessageFormat.format("STATUS={0} MSG=\"{1}\"", message, successMessage);
	}

	/**
	 * Writes the current status of each data store to a temporary hidden file
	 *
	 * @param fileList
	 * @throws ServiceException
	 */
	private void addDatastoreStatusHidden(final List<ServerFileListDto> fileList) throws ServiceException {
		// Writes one status file per data store into gv_rw_tmp, named <store>_<millis>.status and
		// holding its message and dedup status separated by tabs, and lists it as a hidden entry
		// to be deleted after the bundle is sent. Stores whose type ID starts with
		// Meta-Server-Data are skipped, and a write failure aborts the listing.
		assert fileList != null;
		List<DataStores> datastores = getDaos().getService(DataStoresDaoServer.class).getAll();
		for (DataStores datastore : datastores) {
			// Skip meta data storages
			if (Strings.CI.startsWith(datastore.getTypeId(), "Meta-Server-Data")) {
				continue;
			}
			// Read datastore message and dedup message from database
			String str = "----- Message of data store " + datastore.getName() + " -----\t" + datastore.getMessage() + "\t----- Dedup status of data store " + datastore.getName() + " -----\t"
					+ datastore.getDedupMessage() + "\t";
			String tmpPath = SesamIni.getInstance().get("PATHES", "gv_rw_tmp");
			Path p = Path.of(StringUtils.trim(tmpPath), datastore.getName() + "_" + System.currentTimeMillis() + ".status");
			File f;
			try {
				f = Files.write(p, str.getBytes()).toFile();
			} catch (IOException e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
			}
			assert f != null;
			ServerFileListDto dto = new ServerFileListDto();
			dto.setName(f.getName());
			dto.setLastModified(f.lastModified());
			dto.setSize(FileUtils.getSizeOfFile(f));
			dto.setLocation("gv_rw_tmp");
			dto.setHidden(true);
			dto.setDeleteOnCompletion(true);
			dto.setFile(f);
			fileList.add(dto);
		}
	}

	/**
	 * Adds the first protocol entry of each related migration: the group parent, whose name equals
	 * this result's session ID and which has no session ID itself, and every child whose session
	 * ID equals this result's name.
	 */
	private void addMigrationStatusHidden(final List<ServerFileListDto> fileList, final MigrationResults migrationResult) throws ServiceException {
		assert fileList != null;
		assert migrationResult != null;
		List<MigrationResults> migrationResults = getDaos().getService(MigrationResultsDaoServer.class).getAll();
		for (MigrationResults candidate : migrationResults) {
			if (Strings.CS.equals(candidate.getName(), migrationResult.getSessionId()) && StringUtils.isBlank(candidate.getSessionId())) {
				List<ServerFileListDto> list = getDaos().getService(MigrationResultsDaoServer.class).getProtocolFileList(candidate);
				if (CollectionUtils.isNotEmpty(list)) {
					fileList.add(list.get(0));
				}
			} else if (Strings.CS.equals(candidate.getSessionId(), migrationResult.getName())) {
				List<ServerFileListDto> list = getDaos().getService(MigrationResultsDaoServer.class).getProtocolFileList(candidate);
				if (CollectionUtils.isNotEmpty(list)) {
					fileList.add(list.get(0));
				}
			}
		}
	}

	/**
	 * Each line of the selection listing is parsed by LisInfo into path and type; a read error
	 * ends parsing and returns the items collected so far.
	 */
	private List<SepFileItem> getSepFileItems(final String restoreListing) {
		List<SepFileItem> result = new ArrayList<>();
		// Fill items
		try (BufferedReader in = new BufferedReader(new StringReader(restoreListing))) {
			String line;
			while ((line = in.readLine()) != null) {
				LisInfo info = new LisInfo("", line);
				String path = info.getPath();
				String type = info.getType();
				// Type f gives FILE, d gives DIRECTORY, anything else UNSPECIFIED.
				SepFileItem fi = new SepFileItem(path, type, "f".equals(type) ? FileType.FILE : "d".equals(type) ? FileType.DIRECTORY : FileType.UNSPECIFIED);
				result.add(fi);
			}
		} catch (IOException e) {
			// Nothing to do
		}
		return result;
	}

	/**
	 * Windows script extensions, tried in this order both for existing scripts and for templates.
	 */
	private final String[] extensions = new String[] { ".ps1", ".cmd", ".bat" };

	/**
	 * Writes a script into one of the given locations: resolveGvPath picks the location, only the
	 * notification script names or the gv_rw_tmp location may be written, the directory must exist
	 * and be writable, and a new file takes its extension from an existing script on Windows or
	 * from a template. The target must stay inside the directory; it is overwritten with the
	 * content and marked executable.
	 */
	private void writeFile(final List<String> gvPaths, final String fileName, final String fileContent) throws ServiceException {
		assert gvPaths != null;
		assert fileName != null;
		assert fileContent != null;
		// Find path for existing name
		String gvPath = resolveGvPath(gvPaths, fileName);
		// Names other than the notification scripts are writable only when the resolved key is
		// gv_rw_tmp.
		if (!("sm_alarm".equals(fileName) || "sm_disaster".equals(fileName) || "sm_notify".equals(fileName) || Strings.CS.startsWith(fileName, "sm_pre_event_group"))
				&& !Strings.CS.equals(gvPath, "gv_rw_tmp")) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, fileName, gvPath);
		}
		String path = SesamIni.getInstance().get("PATHES", gvPath);
		if (StringUtils.isBlank(path)) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, fileName, gvPath);
		}
		File f = new File(path);
		if (f.exists() && f.isDirectory() && f.canWrite()) {
			// Location exists, can write to it but will the file exist in it?
			f = new File(f, fileName);
			// On Windows an existing sm_notify.ps1, .cmd or .bat is used for the name sm_notify,
			// in extension order.
			if (System.getProperty("os.name", "").toLowerCase().startsWith("windows") && !f.exists()) {
				// default test for .ps1, .cmd, .bat when no extension is given
				for (String extension : extensions) {
					File candidate = new File(path, fileName + extension);
					if (candidate.canRead()) {
						f = candidate;
						break;
					}
				}
			}
			// For a new file the template in skel/templates below gv_ro decides the extension,
			// e.g. a readable template sm_notify.cmd makes the target sm_notify.cmd; every
			// sm_pre_event_group name uses the sm_pre_event_group template and keeps its full name
			// plus that extension.
			if (!f.exists()) {
				// derive the file extension from an existing template
				String templatePath = SesamIni.getInstance().get("PATHES", "gv_ro");
				if (StringUtils.isNotBlank(templatePath)) {
					File templateDir = new File(templatePath, "skel/templates");
					if (templateDir.exists() && templateDir.canRead()) {
						String templateName = fileName;
						if (Strings.CS.startsWith(fileName, "sm_pre_event_group")) {
							// all pre event group scripts share one template
							templateName = "sm_pre_event_group";
						}
						boolean templateFound = false;
						for (String extension : extensions) {
							File templateFile = new File(templateDir, templateName + extension);
							if (templateFile.canRead()) {
								if (Strings.CS.startsWith(fileName, "sm_pre_event_group")) {
									// need to add an extension
									f = new File(path, fileName + extension);
								} else {
									f = new File(path, templateFile.getName());
								}
								templateFound = true;
								break;
							}
						}
						// On Windows without any template a .ps1 file is written; on other hosts
						// the bare name is kept.
						if (!templateFound && System.getProperty("os.name", "").toLowerCase().startsWith("windows")) {
							// no template found - write a PowerShell script on Windows
							f = new File(path, fileName + ".ps1");
						}
					}
				}
			}
			// An existing file that cannot be written is refused before anything is changed.
			if (f.exists() && !f.canWrite()) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, fileName, path);
			}
		} else {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, fileName, path);
		}
		if (!isWithinDirectory(new File(path), f)) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, fileName, path);
		}
		// Now write to the file
		try (BufferedWriter w = new BufferedWriter(new FileWriter(f))) {
			w.write(fileContent);
			w.flush();
			// The executable flag is set after writing; its result is not checked.
			f.setExecutable(true);
		} catch (IOException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
		}
	}

	/**
	 * Returns the first key whose directory already holds the file, on Windows also with a .ps1,
	 * .cmd or .bat extension; keys without ini value are skipped, and without a match the last key
	 * is used, e.g. [gv_ro_bin, gv_rw_bin] for a new script gives gv_rw_bin.
	 */
	public String resolveGvPath(final List<String> gvPaths, final String fileName) {
		assert CollectionUtils.isNotEmpty(gvPaths);
		assert fileName != null;
		// Find path for existing name
		String gvPath = null;
		for (String gPath : gvPaths) {
			String path = SesamIni.getInstance().get("PATHES", gPath);
			if (StringUtils.isBlank(path)) {
				continue;
			}
			File f = new File(path, fileName);
			if (f.exists()) {
				gvPath = gPath;
				break;
			}
			if (System.getProperty("os.name", "").toLowerCase().startsWith("windows") && !f.exists()) {
				// default test for .ps1, .cmd, .bat when no extension is given
				for (String extension : extensions) {
					File candidate = new File(path, fileName + extension);
					if (candidate.canRead()) {
						gvPath = gPath;
						break;
					}
				}
			}
			if (StringUtils.isNotBlank(gvPath)) {
				break;
			}
		}
		if (StringUtils.isBlank(gvPath)) {
			gvPath = gvPaths.get(gvPaths.size() - 1);
		}
		return gvPath;
	}
}

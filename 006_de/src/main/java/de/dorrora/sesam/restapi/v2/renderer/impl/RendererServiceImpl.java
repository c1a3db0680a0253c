/*
 * Renders Rythm templates and SQL-backed reports, lists the available report templates, and builds
 * entity names from naming templates. All work goes through one Rythm engine that getEngine()
 * builds lazily under a lock. init() picks the template home directories from environment
 * variables, system properties and sesam.ini paths, and resolveTemplateFile() searches them in
 * order. report() reads a JSON query block from a comment in the template, expands placeholders,
 * runs each query, stores the results in the shared params map and then renders the template,
 * optionally turning the HTML into PDF. Name generation turns {{...}} templates into Rythm source,
 * fills parameters from Tasks or MigrationTasks, then sanitizes and shortens the result.
 */
package de.dorrora.sesam.restapi.v2.renderer.impl;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.browser.dto.FileDto;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.license.dto.MspLicenseInfoDto;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.cli.CliServiceServer;
import de.dorrora.sesam.restapi.v2.licenses.LicensesServiceServer;
import de.dorrora.sesam.restapi.v2.licenses.dto.GetLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.ResultLicenseDto;
import de.dorrora.sesam.restapi.v2.renderer.RendererServiceServer;
import de.dorrora.sesam.restapi.v2.renderer.dto.RendererDto;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportDto;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportInfoDto;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;
import de.dorrora.sesam.util.RendererUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sf.oval.ConstraintViolation;
import net.sf.oval.Validator;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.rythmengine.Rythm;
import org.rythmengine.RythmEngine;
import org.rythmengine.conf.RythmConfigurationKey;
import org.springframework.stereotype.Service;

/**
 * Holds one engine and one message resolver per instance. render() and report() load a resource
 * bundle into the resolver before rendering and unload it in a finally block, so the resolver only
 * holds bundles while a render is running.
 */
@Service
public final class RendererServiceImpl extends AbstractRestServiceImpl implements RendererServiceServer {


	/**
	 * Read and written only while lock is held inside init(). It becomes true only after the
	 * engine is fully built, so a failed init() is retried on the next call.
	 */
	private boolean initialized = false;
	/**
	 * Stays null until init() has completed once. Use getEngine() rather than this field so
	 * initialization is guaranteed.
	 */
	private RythmEngine engine = null;
	/**
	 * Makes init() run one caller at a time, so concurrent first calls build the engine only once.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	/**
	 * Handed to the engine as its i18n message resolver. Each render loads the bundle named after
	 * the template into it and unloads it afterwards.
	 */
	private final RendererServiceMessageResolver messageResolver = new RendererServiceMessageResolver();
	/**
	 * Exposed to templates under the "rendererUtils" parameter unless the caller already supplies
	 * one.
	 */
	private final RendererUtils rendererUtils = new RendererUtils();

	/**
	 * Relative directory for shipped templates under the user path, under gv_ro/skel, and for the
	 * precompile cache under gv_rw_work.
	 */
	private static final String TEMPLATE_PATH = "templates/rythm";
	/**
	 * Relative directory for custom templates under gv_rw/var.
	 */
	private static final String CUSTOM_TEMPLATE_PATH = "rythm";

	private void init() {
		lock.lock();
		try {
			if (initialized) {
				return;
			}
			// These precompile flags are provisional: they are set to false again below and
			// switched back on only when a precompile directory exists.
			Map<String, Object> config = new HashMap<>();
			config.put(RythmConfigurationKey.ENGINE_FILE_WRITE_ENABLED.getKey(), false);
			config.put(RythmConfigurationKey.ENGINE_MODE.getKey(), Rythm.Mode.dev);
			config.put(RythmConfigurationKey.ENGINE_PRECOMPILE_MODE.getKey(), true);
			config.put(RythmConfigurationKey.ENGINE_LOAD_PRECOMPILED_ENABLED.getKey(), true);
			// Sandbox timeout of 30 seconds
			config.put(RythmConfigurationKey.SANDBOX_TIMEOUT.getKey(), 30000);

			// Each directory is inserted at index 0, so a directory added later is searched first.
			// With a user path and gv_rw both set, the final order is gv_rw/var/rythm/reports,
			// gv_rw/var/rythm, user reports, user base. This lets custom templates override
			// shipped ones.
			List<File> templateHomes = new ArrayList<>();
			// Add user templates first
			String userTemplatePath = HostUtils.getenv("SEP_SESAM_TEMPLATES"); //$NON-NLS-1$
			// Fallback chain: the SEP_SESAM_TEMPLATES environment variable, then the
			// sep.sesam.templates property, then WORKSPACE. In unitTestMode only, the location of
			// the code source is used as a last resort. Only the last two sources get the
			// resources suffix appended.
			if (StringUtils.isBlank(userTemplatePath)) {
				userTemplatePath = HostUtils.getProperty("sep.sesam.templates"); //$NON-NLS-1$
				if (StringUtils.isBlank(userTemplatePath)) {
					userTemplatePath = HostUtils.getenv("WORKSPACE"); //$NON-NLS-1$
					if (StringUtils.isBlank(userTemplatePath) && Boolean.getBoolean("unitTestMode")) {
						try {
							// Cuts the code-source path before "/sep-server/", so
							// /a/b/sep-server/target/classes becomes /a/b.
							// StringUtils.substringBefore returns the whole string when the marker
							// is absent.
							userTemplatePath = StringUtils.substringBefore(FilenameUtils.separatorsToUnix(Path.of(
									RendererServiceImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString()), "/sep-server/");
						} catch (URISyntaxException e) {
						}
					}
					if (StringUtils.isNotBlank(userTemplatePath)) {
						userTemplatePath += "/sep-reports/src/main/resources";
					}
				}
			}
			// The user path counts only if templates/rythm exists there as a directory. Its
			// reports subdirectory is added only when it also exists.
			if (StringUtils.isNotBlank(userTemplatePath)) {
				File f = new File(userTemplatePath, TEMPLATE_PATH);
				if (f.isDirectory()) {
					templateHomes.add(0, f);
					f = new File(userTemplatePath, TEMPLATE_PATH + "/reports");
					if (f.isDirectory()) {
						templateHomes.add(0, f);
					}
				}
			}
			// The shipped skel templates are used only when no user template directory was found.
			// These directories are added without checking that they exist.
			if (CollectionUtils.isEmpty(templateHomes)) {
				String gv_ro = SesamIni.getInstance().get("PATHES", "gv_ro"); //$NON-NLS-1$
				if (gv_ro != null) {
					File f = new File(gv_ro, "skel/" + TEMPLATE_PATH);
					templateHomes.add(0, f);
					f = new File(gv_ro, "skel/" + TEMPLATE_PATH + "/reports");
					templateHomes.add(0, f);
				}
			}
			// The custom template directories under gv_rw are added whenever the key is set,
			// whether or not they exist, and they end up ahead of every other home.
			String gv_rw = SesamIni.getInstance().get("PATHES", "gv_rw"); //$NON-NLS-1$
			if (gv_rw != null) {
				File f = new File(gv_rw, "var/" + CUSTOM_TEMPLATE_PATH);
				templateHomes.add(0, f);
				f = new File(gv_rw, "var/" + CUSTOM_TEMPLATE_PATH + "/reports");
				templateHomes.add(0, f);
			}
			// With neither a user path nor gv_ro nor gv_rw the list would be empty. This is only
			// checked when assertions are enabled.
			assert CollectionUtils.isNotEmpty(templateHomes);

			// Precompilation is off by default and is switched on only below, once a writable
			// precompile directory is available.
			config.put(RythmConfigurationKey.HOME_TEMPLATE.getKey(), templateHomes);
			config.put(RythmConfigurationKey.ENGINE_PRECOMPILE_MODE.getKey(), false);
			config.put(RythmConfigurationKey.ENGINE_LOAD_PRECOMPILED_ENABLED.getKey(), false);

			String gv_rw_work = SesamIni.getInstance().get("PATHES", "gv_rw_work");
			getLogger().info("render", "gv_rw_work = " + gv_rw_work);
			// A blank gv_rw_work leaves precompilation off. If templates/rythm cannot be created
			// under gv_rw_work, the same relative directory under java.io.tmpdir is tried instead.
			if (StringUtils.isNotBlank(gv_rw_work)) {
				File f = new File(gv_rw_work, TEMPLATE_PATH);
				if (!f.exists()) {
					boolean created = f.mkdirs();
					if (!created) {
						f = new File(System.getProperty("java.io.tmpdir"), TEMPLATE_PATH);
						if (!f.exists()) {
							created = f.mkdirs();
						}
					}
				}
				// f may be the tmpdir fallback here. Precompilation is enabled only if one of the
				// two directories actually exists.
				if (f.exists()) {
					config.put(RythmConfigurationKey.HOME_PRECOMPILED.getKey(), f);
					config.put(RythmConfigurationKey.ENGINE_PRECOMPILE_MODE.getKey(), true);
					config.put(RythmConfigurationKey.ENGINE_LOAD_PRECOMPILED_ENABLED.getKey(), true);
				}
			}
			// Removes any __rythm directory left in the temp directory before the engine is built.
			// A deletion failure is ignored and startup continues.
			File f = new File(System.getProperty("java.io.tmpdir"), "__rythm");
			if (f.exists()) {
				try {
					FileUtils.deleteDirectory(f);
				} catch (IOException e) {
					//
				}
			}
			// Engine logging is routed to RendererLoggerImpl.Factory, which is given by class
			// name.
			config.put(RythmConfigurationKey.LOG_FACTORY_IMPL.getKey(), RendererLoggerImpl.Factory.class.getName());
			config.put(RythmConfigurationKey.I18N_MESSAGE_RESOLVER.getKey(), messageResolver);

			// Temporarily present a 1.x java.version while the engine is created
			String javaVersion = System.getProperty("java.version");
			// For example, with java.version "17.0.2" the property reads "1.8.0" while the
			// constructor runs. A value like "1.8.0_292" is left alone.
			if (!Strings.CS.startsWith(javaVersion, "1.")) {
				System.setProperty("java.version", "1.8.0");
			}
			engine = new RythmEngine(config);
			// Restores the property only when it was changed above.
			if (!Strings.CS.equals(javaVersion, System.getProperty("java.version"))) {
				System.setProperty("java.version", javaVersion);
			}
			// Registers LegacyMustacheConversations as transformers under "m" with an empty
			// namespace. The Rythm source produced by convert() calls conversations as
			// .m_<name>().
			engine.registerTransformer("m", StringUtils.EMPTY, LegacyMustacheConversations.class);
			// Set last, so any exception thrown above leaves the instance uninitialized.
			initialized = true;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Every engine use in this class goes through here, so the first caller pays the construction
	 * cost and blocks concurrent callers until it is done.
	 */
	public RythmEngine getEngine() {
		init();
		assert engine != null;
		return engine;
	}

	/**
	 * The outer loop is over names and the inner loop is over homes, so name order beats home
	 * order. With names [x, x.html], a file x in the last home wins over x.html in the first home.
	 * Returns null when names is empty, when there are no homes, or when nothing matches.
	 */
	public File resolveTemplateFile(final List<String> names) {
		if (CollectionUtils.isEmpty(names)) {
			return null;
		}
		List<URI> templateHomes = getEngine().conf().templateHome();
		if (CollectionUtils.isEmpty(templateHomes)) {
			return null;
		}
		File templateFile = null;
		for (String name : names) {
			for (URI uri : templateHomes) {
				// Only the path part of each home URI is used, so homes are treated as local
				// directories.
				File templateHome = new File(uri.getPath());
				assert templateHome != null;
				File f = new File(templateHome, name);
				if (f.isFile()) {
					templateFile = f;
					break;
				}
			}
			if (templateFile != null) {
				break;
			}
		}
		return templateFile;
	}

	/**
	 * Validates the DTO, then renders a template file if one is found; otherwise the template text
	 * itself is rendered inline in the sandbox. A null DTO yields null.
	 */
	@Override
	public String render(final RendererDto dto) throws ServiceException {
		if (dto == null) {
			return null;
		}

		Validator validator = new Validator();
		// OVal constraint violations on the DTO are reported together as one
		// InvalidValueException.
		List<ConstraintViolation> violations = validator.validate(dto);
		if (CollectionUtils.isNotEmpty(violations)) {
			throw new InvalidValueException(violations);
		}

		StringBuilder sb = new StringBuilder();

		String template = dto.getTemplate();
		// For template "status" the candidates are "status", "status.html" and "status.csv", tried
		// in that order across all homes.
		ArrayList<String> names = new ArrayList<>();
		names.add(template);
		names.add(template + ".html");
		names.add(template + ".csv");

		File templateFile = resolveTemplateFile(names);

		// An unparseable locale string falls back to the JVM default, the same as a missing one.
		Locale locale = null;
		if (dto.getLocale() != null) {
			locale = DateUtils.getLocaleForString(dto.getLocale());
		}
		if (locale == null) {
			locale = Locale.getDefault();
		}
		try {
			if (templateFile != null) {
				String p = templateFile.getAbsolutePath();
				assert p != null;
				// The bundle defaults to the template's base name and is loaded from the
				// template's own directory: /x/status.html gives bundle "status" in /x.
				String bundleName = dto.getBundleName();
				if (StringUtils.isBlank(bundleName)) {
					bundleName = FilenameUtils.getBaseName(p);
				}
				assert bundleName != null;
				messageResolver.loadResourceBundle(FilenameUtils.getFullPathNoEndSeparator(p), bundleName, locale);
				Map<String, Object> params = dto.getParams();
				if (params == null) {
					params = new HashMap<>();
				}
				// The "info", "locale", "rendererUtils" and "timezone" defaults are added only
				// when the caller has not supplied them. Server information is turned into a plain
				// Map by a JSON round trip.
				if (params != null && !params.containsKey("info")) {
					ServerInfoDto infoDto = this.getDaos().getService(ServerServiceServer.class).internalGetServerInformation(StringUtils.EMPTY, StringUtils.EMPTY, false);
					Map<String, Object> info = JsonUtil.read(JsonUtil.getString(infoDto), Map.class);
					params.put("info", info);
				}
				if (params != null && !params.containsKey("locale")) {
					params.put("locale", locale != null ? locale : Locale.getDefault());
				}
				if (params != null && !params.containsKey("rendererUtils")) {
					params.put("rendererUtils", rendererUtils);
				}
				if (params != null && !params.containsKey("timezone")) {
					params.put("timezone", TimeZone.getDefault().getID());
				}
				// The bundle is unloaded even when rendering fails, so it does not stay in the
				// shared resolver.
				try {
					sb.append(getEngine().render(templateFile, params));
				} finally {
					messageResolver.unloadResourceBundle(bundleName);
				}
			} else {
				// With no file found, the template string itself is rendered in the sandbox, using
				// the raw DTO parameters without any of the defaults. It is bounded by the
				// 30-second sandbox timeout.
				sb.append(getEngine().sandbox().render(template, dto.getParams()));
			}
		} catch (Exception e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
		}

		String result = sb.toString();

		// CSV mode applies only to a resolved file with a csv extension in any case. Inline
		// sandbox renders are never CSV.
		boolean csvMode = templateFile != null && Strings.CI.equals(FilenameUtils.getExtension(templateFile.getName()), "csv");

		if (StringUtils.isNotBlank(result) && csvMode) {
			// Splitting on \n and \r drops empty lines, and the filter drops whitespace-only ones.
			// For example "a\r\n\r\n  \nb" becomes "a", the platform line separator, then "b".
			result = Stream.of(StringUtils.split(result, "\n\r")).filter(StringUtils::isNotBlank).collect(Collectors.joining(System.lineSeparator()));
		}

		// HTML output gets the umlaut entity conversion. CSV is returned as is.
		return csvMode ? result : convertGermanUmlauteToHTML(result);
	}

	/**
	 * Finds the report template, runs the queries declared in its header comment, puts the results
	 * into params, renders the template, and can convert the result to a Base64 PDF.
	 */
	@Override
	public String report(final ReportDto dto) throws ServiceException {
		if (dto == null) {
			return null;
		}
		// Gives the DTO its own non-null params map before validation, so the later
		// dto.getParams() call returns the same map.
		if (dto.getParams() == null) {
			dto.setParams(new HashMap<>());
		}

		Validator validator = new Validator();
		List<ConstraintViolation> violations = validator.validate(dto);
		if (CollectionUtils.isNotEmpty(violations)) {
			throw new InvalidValueException(violations);
		}

		StringBuilder sb = new StringBuilder();

		String report = dto.getReport();
		if (StringUtils.isBlank(report)) {
			return null;
		}
		// For "status" the candidates are status, status-report, status.html, status.csv,
		// status-report.html and status-report.csv. For "status.html" they are status.html and
		// status-report.html. For "a-report" they are a-report, a-report.html and a-report.csv.
		List<String> reportNames = new ArrayList<>();
		reportNames.add(report);
		String extension = FilenameUtils.getExtension(report);
		String base = FilenameUtils.removeExtension(report);
		if (!base.endsWith("-report")) {
			reportNames.add(base + "-report" + (StringUtils.isNotBlank(extension) ? "." + extension : ""));
		}
		if (StringUtils.isBlank(extension)) {
			reportNames.add(report + ".html");
			reportNames.add(report + ".csv");
			if (!base.endsWith("-report")) {
				reportNames.add(base + "-report.html");
				reportNames.add(base + "-report.csv");
			}
		}
		File reportFile = resolveTemplateFile(reportNames);
		if (reportFile == null) {
			// A missing template is reported as an invalid value rather than as an operation
			// failure.
			throw new InvalidValueException("Cannot find report template '" + report + "'");
		}

		// ---------------------------------------------------------------------------------------
		// Find comment with SQL queries
		//
		List<Map> queries = null;
		// Also reused further down as a scratch builder for condition and placeholder text.
		StringBuilder b = new StringBuilder();
		boolean consume = false;
		boolean inArgs = false;
		boolean requireLicenseInfo = false;
		// Reads trimmed lines until the end of the Queries comment. It detects the exact line
		// "Map<String, Object> licenseInfo" inside an "@args() {" block, but only if that block
		// comes before the comment, because reading stops at the comment's closing line.
		try (BufferedReader reader = new BufferedReader(new FileReader(reportFile))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				line = line.trim();
				if (line.equals("@args() {")) {
					inArgs = true;
				}
				if (inArgs && line.equals("Map<String, Object> licenseInfo")) {
					requireLicenseInfo = true;
				}
				if (inArgs && line.equals("}")) {
					inArgs = false;
				}
				if (line.startsWith("@*Queries:")) {
					consume = true;
					line = line.replace("@*Queries:", " ").trim();
					b.append(line);
				}
				// Body lines lose one leading '*' and are appended without any separator. JSON
				// strings therefore must not span lines, which is why query text is given as an
				// array of fragments.
				if (consume && !line.startsWith("*@")) {
					if (line.startsWith("*")) {
						line = line.substring(1);
					}
					b.append(line);
				}
				// Any text after "*@" on the closing line is kept, and reading stops there.
				if (consume && line.startsWith("*@")) {
					consume = false;
					line = line.substring(2);
					b.append(line);
					break;
				}
			}
		} catch (IOException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
		}
		// No Queries comment leaves queries null, and the template is then rendered with
		// parameters only.
		String json = b.toString().trim();
		if (StringUtils.isNotBlank(json)) {
			try {
				queries = JsonUtil.readList(json, Map.class);
			} catch (IOException e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
			}
		}

		Locale locale = null;
		if (dto.getLocale() != null) {
			locale = DateUtils.getLocaleForString(dto.getLocale());
		}
		if (locale == null) {
			locale = Locale.getDefault();
		}

		Map<String, Object> params = dto.getParams();
		if (params == null) {
			params = new HashMap<>();
		}
		assert params != null;
		// Parameter names are emitted as @args declarations later, so each must be a Java
		// identifier: "from_date" is accepted, "from-date" is rejected.
		for (String paramKey : params.keySet()) {
			if (paramKey == null || !paramKey.matches("[A-Za-z_$][\\w$]*")) {
				throw new InvalidValueException("Invalid parameter name");
			}
		}


		// date_column must be a string of word characters and dots, such as "t.sesam_date".
		// Otherwise it becomes "sesam_date" and the local dateColumn is cleared, which lets a
		// query's defaultDateColumn replace it below.
		Object dateColumn = params.get("date_column");
		if (!(dateColumn instanceof String) || !((String) dateColumn).matches("[\\w.]+")) {
			dateColumn = null;
			params.put("date_column", "sesam_date");
		}
		if (!params.containsKey("info")) {
			ServerInfoDto infoDto = this.getDaos().getService(ServerServiceServer.class).internalGetServerInformation(StringUtils.EMPTY, StringUtils.EMPTY, false);
			try {
				Map<String, Object> info = JsonUtil.read(JsonUtil.getString(infoDto), Map.class);
				params.put("info", info);
			} catch (Exception e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
			}
		}
		if (!params.containsKey("locale")) {
			params.put("locale", locale != null ? locale : Locale.getDefault());
		}
		if (!params.containsKey("rendererUtils")) {
			params.put("rendererUtils", rendererUtils);
		}
		if (params != null && !params.containsKey("timezone")) {
			params.put("timezone", TimeZone.getDefault().getID());
		}
		// License information is fetched only when the template declares licenseInfo. Failures or
		// a non-OK status leave the parameter absent instead of failing the report.
		if (requireLicenseInfo && !params.containsKey("licenseInfo")) {
			Map<String, Object> info = null;
			try {
				ResultLicenseDto licenseDto = this.getDaos().getService(LicensesServiceServer.class).getLicense(GetLicenseDto.builder().withUseExtendedCollector(true)
						.withOutputFormat("json").build());
				if (licenseDto != null && ResultLicenseDto.LicenseResult.OK.equals(licenseDto.getStatus()) && StringUtils.isNotBlank(licenseDto.getOutput())) {
					info = JsonUtil.read(licenseDto.getOutput(), Map.class);
				}
			} catch (ServiceException | IOException e) {

			}
			if (info != null) {
				params.put("licenseInfo", info);
			}
		}


		// A blank fromDate defaults to the date-only string of epoch zero, and a blank toDate to
		// today. Both strings are then parsed with HumanDate for the dateRange placeholder.
		if (StringUtils.isBlank((String) params.get("fromDate"))) {
			params.put("fromDate", DateUtils.dateToDateOnlyStr(new Date(0L)));
		}
		assert StringUtils.isNotBlank((String) params.get("fromDate"));
		Date fromDate = HumanDate.toDate(((String) params.get("fromDate")));
		assert fromDate != null;
		if (StringUtils.isBlank((String) params.get("toDate"))) {
			params.put("toDate", DateUtils.dateToDateOnlyStr(new Date()));
		}
		assert StringUtils.isNotBlank((String) params.get("toDate"));
		Date toDate = HumanDate.toDate(((String) params.get("toDate")));
		assert toDate != null;


		// Queries run in file order on the shared params map, so a later query or condition can
		// use results that earlier queries stored under their paramName.
		if (CollectionUtils.isNotEmpty(queries)) {
			for (Map<?, ?> candidate : queries) {
				// Required attributes
				//
				String paramName = StringUtils.trim((String) candidate.get("paramName"));
				String dateRangeSourceTable = StringUtils.trim((String) candidate.get("dateRangeSourceTable"));
				String defaultDateColumn = StringUtils.trim((String) candidate.get("defaultDateColumn"));
				List<String> queryFragments = (List<String>) candidate.get("query");
				// Every query needs a paramName and at least one query fragment. Otherwise the
				// report fails with INVALID_STATE, naming the template file.
				if (StringUtils.isBlank(paramName) || queryFragments == null || (queryFragments != null && queryFragments.isEmpty())) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,
							reportFile, "Invalid query: paramName = '" + paramName + "', queryFragments = '" + queryFragments + "'");
				}

				// Applied per query, and only when the caller gave no usable date_column. Each
				// such query sets date_column before its own placeholders are expanded.
				if (StringUtils.isNotBlank(defaultDateColumn) && (!(dateColumn instanceof String) || StringUtils.isBlank((String) dateColumn))) {
					params.put("date_column", defaultDateColumn);
				}

				// A condition decides whether the query runs. Each @(exist:VAR[,TYPE]) becomes
				// "VAR != null", and a missing VAR is put into params with a default of TYPE, or
				// null. The condition is then rendered after a generated @args block, and the
				// query runs only if the output, trimmed, is exactly the PASSED marker.
				List<String> conditionFragments = (List<String>) candidate.get("condition");
				if (conditionFragments != null && !conditionFragments.isEmpty()) {
					try {
						String conditionStr = Joiner.on('\n').skipNulls().join(conditionFragments);
						// For "@(exist:hosts,list)" with hosts absent, params gets an empty
						// ArrayList and the text becomes "hosts != null". For date('…') and
						// datestring('…') the inner text is parsed with HumanDate, falling back to
						// now; datestring stores the table-format string.
						Pattern pattern = Pattern.compile("@\\(exist:(\\w+)(,([\\w'()\\s:-]+))?\\)");
						// Handle: @(exist:VAR1, 'MAP|SET|LIST|DATE|DATESTRING')
						for (Matcher matcher = pattern.matcher(conditionStr); matcher.find(); matcher = pattern.matcher(conditionStr)) {
							b = new StringBuilder();
							String varName = matcher.group(1);
							if (StringUtils.isNotBlank(varName)) {
								b.append(varName);
								b.append(" != null");
								if (!params.containsKey(varName)) {
									Object varValue = null;
									String varType = matcher.group(3);
									if (StringUtils.isNotBlank(varType)) {
										String dateValue = null;
										if (Strings.CI.startsWith(varType, "date('")) {
											dateValue = Strings.CI.removeEnd(Strings.CI.removeStart(varType, "date('"), "')");
											varType = "date";
										}
										if (Strings.CI.startsWith(varType, "datestring('")) {
											dateValue = Strings.CI.removeEnd(Strings.CI.removeStart(varType, "datestring('"), "')");
											varType = "datestring";
										}
										switch (StringUtils.trim(StringUtils.lowerCase(varType))) {
										case "list":
											varValue = new ArrayList<>();
											break;
										case "map":
											varValue = new HashMap<>();
											break;
										case "set":
											varValue = new HashSet<>();
											break;
										case "date":
											varValue = StringUtils.isNotBlank(dateValue) ? HumanDate.toDate(dateValue) : null;
											if (varValue == null) {
												varValue = new Date();
											}
											break;
										case "datestring":
											varValue = StringUtils.isNotBlank(dateValue) ? HumanDate.toDate(dateValue) : null;
											if (varValue == null) {
												varValue = new Date();
											}
											varValue = DateUtils.dateToTableFormatStr((Date) varValue);
											break;
										default:
										}
									}
									params.put(varName, varValue);
								}
							}
							conditionStr = matcher.replaceFirst(b.toString().trim());
						}
						StringBuilder condition = new StringBuilder();
						condition.append("@args() {");
						// Each parameter is declared with its runtime class, for example
						// "java.lang.String date_column". Null values and classes without a
						// canonical name are declared as java.lang.Object, and the params value
						// itself is not changed.
						for (String paramKey : params.keySet()) {
							Object paramValue = params.get(paramKey);
							if (paramValue == null || paramValue.getClass().getCanonicalName() == null) {
								paramValue = new Object();
							}
							condition.append("\n    ");
							condition.append(paramValue.getClass().getCanonicalName());
							condition.append(" ");
							condition.append(paramKey);
						}
						condition.append("\n}\n\n");
						condition.append(conditionStr);
						condition.append("\n--- PASSED ---");
						String result = getEngine().render(condition.toString(), params);
						if (result != null) {
							result = result.trim();
						}
						if (!"--- PASSED ---".equals(result)) {
							continue;
						}
					} catch (Exception e) {
						String message = e.getMessage();
						if (StringUtils.isNotBlank(message)) {
							// An unresolved variable in the condition skips the query
							boolean ok = false;
							try (BufferedReader reader = new BufferedReader(new StringReader(message.trim()))) {
								String line = reader.readLine();
								if (StringUtils.isNotBlank(line)
										&& line.endsWith("cannot be resolved to a variable")) {
									ok = true;
								}
							} catch (IOException e1) {
							}
							if (ok) {
								continue;
							}
						}
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
					}
				}

				// Optional attributes
				//
				List<String> converters = (List<String>) candidate.get("converter");

				Joiner joiner = Joiner.on(' ').skipNulls();
				// Fragments are joined with single spaces and null fragments are skipped, so
				// ["SELECT *", "FROM t"] becomes "SELECT * FROM t".
				String query = joiner.join(queryFragments);

				// Handle @(dateRange:COLUMN)
				Pattern pattern = Pattern.compile("@\\(dateRange:([\\w@()]+)\\)");
				for (Matcher matcher = pattern.matcher(query); matcher.find(); matcher = pattern.matcher(query)) {
					String before = query.substring(0, matcher.start()).trim();
					String after = query.substring(matcher.end()).trim();
					String columnName = matcher.group(1);
					if (StringUtils.isBlank(columnName) || "@(date_column)".equals(columnName)) {
						columnName = (String) params.get("date_column");
					}
					b = new StringBuilder();
					// The source table is prepended only to unqualified columns. A column such as
					// "r.start" is kept as is.
					if (StringUtils.isNotBlank(dateRangeSourceTable) && !Strings.CS.contains(columnName, ".")) {
						b.append(dateRangeSourceTable).append(".");
					}
					b.append(columnName).append(" >= '");
					b.append(DateUtils.dateToTableFormatStr(fromDate));
					b.append("' AND ");
					if (StringUtils.isNotBlank(dateRangeSourceTable) && !Strings.CS.contains(columnName, ".")) {
						b.append(dateRangeSourceTable).append(".");
					}
					b.append(columnName).append(" <= '");
					String s = DateUtils.dateToTableFormatStr(toDate);
					assert s != null;
					// A toDate that formats to midnight is widened to the end of that day. The
					// widened string is also written back to params, so later queries and the
					// template see it.
					if (s.endsWith(" 00:00:00")) {
						String toDateStr = DateUtils.dateToTableFormatStr(HumanDate.getEndOfDay(toDate));
						params.put("toDate", toDateStr);
						b.append(toDateStr);
					} else {
						b.append(s);
					}
					b.append("'");
					query = before + " " + b.toString().trim() + " " + after;
				}

				// Handle @(prefix:COLUMN, PREFIX)
				pattern = Pattern.compile("@\\(prefix:([\\w@()]+)(,\\s([\\w@()]+))?\\)");
				for (Matcher matcher = pattern.matcher(query); matcher.find(); matcher = pattern.matcher(query)) {
					String before = query.substring(0, matcher.start()).trim();
					String after = query.substring(matcher.end()).trim();
					String columnName = matcher.group(1);
					if (StringUtils.isBlank(columnName) || "@(date_column)".equals(columnName)) {
						columnName = (String) params.get("date_column");
					}
					String prefix = matcher.group(3);
					if (StringUtils.isBlank(prefix) || Strings.CS.equals(prefix, "@(dateRangeSourceTable)")) {
						prefix = dateRangeSourceTable;
					}
					b = new StringBuilder();
					if (StringUtils.isNotBlank(prefix) && !Strings.CS.contains(columnName, ".")) {
						b.append(prefix).append(".");
					}
					b.append(columnName);
					query = before + " " + b.toString().trim() + " " + after;
				}

				// Handle @(sqlList:[VAR])
				pattern = Pattern.compile("@\\(sqlList:([\\w@()\\[\\]]+)\\)");
				for (Matcher matcher = pattern.matcher(query); matcher.find(); matcher = pattern.matcher(query)) {
					String before = query.substring(0, matcher.start()).trim();
					String after = query.substring(matcher.end()).trim();
					String listParam = null;
					String listParamName = matcher.group(1);
					if (StringUtils.isNotBlank(listParamName)) {
						listParamName = listParamName.replace("@(", StringUtils.EMPTY).replace(")", StringUtils.EMPTY).trim();
						Object v = params.get(listParamName);
						if (v instanceof Iterable) {
							List<Object> items = new ArrayList<>();
							for (Object item : (Iterable<?>) v) {
								if (item instanceof String) {
									// Escape single quotes inside the SQL string literal
									items.add("'" + ((String) item).replace("'", "''") + "'");
									continue;
								}
								items.add(item);
							}
							String list = Joiner.on(", ").join(items);
							if (StringUtils.isNotBlank(list)) {
								listParam = "( " + list.trim() + " )";
							} else {
								listParam = "( )";
							}
						}
					}
					query = before + " " + (StringUtils.isNotBlank(listParam) ? listParam.trim() : StringUtils.EMPTY) + " " + after;
				}

				// Finally render query
				//
				if (StringUtils.isBlank(query)) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,
							reportFile, "Invalid query: paramName = '" + paramName + "', queryFragments = '" + queryFragments + "'");
				}
				List<String> result = null;
				// "@call(msp_unit)" is sent to call() with name "msp_unit" instead of being run as
				// SQL.
				if (Strings.CI.startsWith(StringUtils.trim(query), "@call(")) {
					result = call(Strings.CS.removeEnd(Strings.CI.removeStart(StringUtils.trim(query), "@call("), ")"), params, dto);
				} else {
					// The query is rendered as a Rythm template after generated @args declarations
					// and an optional prolog, so template expressions in it are evaluated. The
					// trimmed result is executed through the CLI service with JSON output.
					List<String> prologFragments = (List<String>) candidate.get("prolog");
					String prolog = CollectionUtils.isNotEmpty(prologFragments) ? Joiner.on('\n').join(prologFragments) : StringUtils.EMPTY;
					StringBuilder fullQueryString = new StringBuilder();
					fullQueryString.append("@args() {");
					for (String paramKey : params.keySet()) {
						Object paramValue = params.get(paramKey);
						if (paramValue == null || paramValue.getClass().getCanonicalName() == null) {
							paramValue = new Object();
						}
						fullQueryString.append("\n    ");
						fullQueryString.append(paramValue.getClass().getCanonicalName());
						fullQueryString.append(" ");
						fullQueryString.append(paramKey);
					}
					fullQueryString.append("\n}\n\n");
					if (StringUtils.isNotBlank(prolog)) {
						fullQueryString.append(prolog);
						fullQueryString.append("\n\n");
					}
					fullQueryString.append(query);
					try {
						query = StringUtils.trim(getEngine().renderStr(fullQueryString.toString(), params));
					} catch (Exception e) {
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
					}
					SqlParamDto sqlParamDto = new SqlParamDto();
					sqlParamDto.setFormat(OutputFormat.JSON);
					sqlParamDto.setQuery(query);
					getLogger().trace("report", "Execute SQL query: {0}", query);
					result = this.getDaos().getService(CliServiceServer.class).executeSql(sqlParamDto);
				}
				// A null or empty result, or one whose first element is blank, fails with
				// INVALID_RESULTS and includes the query text.
				if (result == null || CollectionUtils.isEmpty(result) || (CollectionUtils.isNotEmpty(result) && StringUtils.isBlank(result.get(0)))) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_RESULTS, query);
				}
				// A paramName of "html" in any case stores the first output string as is. Any
				// other name gets the parsed list of row maps, or the converters' output if a
				// converter handled it.
				if (Strings.CI.equals(paramName, "html")) {
					params.put(paramName, StringUtils.trim(result.get(0)));
				} else {
					List<Map> queryResult = null;
					try {
						queryResult = JsonUtil.readList(result.get(0), Map.class);
					} catch (IOException e) {
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
					}
					if (queryResult == null) {
						queryResult = new ArrayList<>();
					}
					boolean converted = handleConverter(params, paramName, queryResult, converters);
					if (!converted) {
						params.put(paramName, queryResult);
					}
				}
			}
		}

		// The bundle is resolved the same way as in render(): the explicit bundle name, else the
		// template's base name, loaded from its directory.
		String p = reportFile.getAbsolutePath();
		assert p != null;
		String bundleName = dto.getBundleName();
		if (StringUtils.isBlank(bundleName)) {
			bundleName = FilenameUtils.getBaseName(p);
		}
		assert bundleName != null;
		boolean csvMode = Strings.CI.equals(FilenameUtils.getExtension(reportFile.getName()), "csv");
		// Only the exact report name "integrity-check-report", in any case, switches to external
		// mode. The stored "html" parameter is then returned without rendering the template and
		// without umlaut conversion.
		boolean externalMode = Strings.CI.equals(report, "integrity-check-report");
		try {
			messageResolver.loadResourceBundle(FilenameUtils.getFullPathNoEndSeparator(p), bundleName, locale);
			sb.append(externalMode ? params.get("html") : getEngine().render(reportFile, params));
		} catch (Exception e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e.getMessage());
		} finally {
			messageResolver.unloadResourceBundle(bundleName);
		}

		String result = sb.toString();

		if (StringUtils.isNotBlank(result) && csvMode) {
			result = Stream.of(StringUtils.split(result, "\n\r")).filter(StringUtils::isNotBlank).collect(Collectors.joining(System.lineSeparator()));
		}

		String output = csvMode || externalMode ? result : convertGermanUmlauteToHTML(result);

		// PDF conversion needs the "PDF" output format in any case and an executable file
		// configured as the html2pdf converter in the UI section of sesam.ini. Otherwise the HTML
		// is returned even when PDF was requested.
		if (Strings.CI.equals(dto.getOutputFormat(), "PDF")) {
			SesamIni remoteIni = SesamIni.getInstance();
			if (remoteIni != null && StringUtils.isNotBlank(remoteIni.get("UI", "html2pdf_converter"))) {
				File converter = new File(remoteIni.get("UI", "html2pdf_converter"));
				if (converter != null && converter.canExecute()) {
					output = convertHtml2Pdf(dto, output, converter);
				}
			}
		}

		return output;
	}

	/**
	 * Groups the files in all template homes by base name into one ReportInfoDto each, and returns
	 * the enabled ones sorted by name, or null when none are enabled.
	 */
	@Override
	public List<ReportInfoDto> list() throws ServiceException {
		RythmEngine engine = getEngine();
		assert engine != null;
		assert engine.conf() != null;
		List<URI> templateHomes = engine.conf().templateHome();
		assert CollectionUtils.isNotEmpty(templateHomes);

		HashMap<String, ReportInfoDto> dtos = new HashMap<>();
		ExeInfo exeInfo = null;
		try {
			// Probing with "-h" checks whether the integrity check tool exists. Any exception just
			// marks it unavailable.
			exeInfo = getDaos().getRemoteAccess().executeSMIntegrityCheck(List.of("-h"));
		} catch (Exception e) {
			//
		}
		// The tool counts as available only when the probe exits with code 1 and "Global options"
		// appears in its output or its error text.
		boolean integrityCheckAvailable = exeInfo != null && exeInfo.getExitCode() == 1
				&& (Strings.CS.contains(exeInfo.getRetVal(), "Global options") || Strings.CS.contains(exeInfo.getErrorMessage(), "Global options"));

		for (URI reportHome : templateHomes) {
			// Each home is listed non-recursively, so the reports subdirectory is scanned only as
			// its own home entry.
			Collection<File> files = FileUtils.listFiles(new File(reportHome.getPath()), null, false);
			if (CollectionUtils.isNotEmpty(files)) {
				for (File file : files) {
					if (file == null || StringUtils.isBlank(file.getName())) {
						continue;
					}
					String name = FilenameUtils.getBaseName(file.getName());
					String ext = FilenameUtils.getExtension(file.getName());
					// Files without an extension and .properties bundle files are not reports and
					// are skipped.
					if (StringUtils.isBlank(ext) || Strings.CI.equals(ext, "properties")) {
						continue;
					}
					if (Strings.CS.equals(name, "integrity-check-report") && !integrityCheckAvailable) {
						continue;
					}
					// Files sharing a base name, whether in one home or in several, merge into one
					// entry. For example status.html and status.csv give one entry with types
					// [html, csv].
					ReportInfoDto dto = dtos.computeIfAbsent(name, k -> ReportInfoDto.builder().withName(name).build());
					assert dto != null;
					assert StringUtils.isNotBlank(dto.getName());
					// The .meta-data file is parsed as JSON and attached as metadata. If several
					// homes contain one, the last one read wins, and read or parse failures skip
					// the file.
					if (Strings.CI.equals(ext, "meta-data")) {
						try {
							String content = Files.readString(file.toPath());
							if (StringUtils.isNotBlank(content)) {
								Map<String, Object> m = JsonUtil.read(content, Map.class);
								if (m != null && !m.isEmpty()) {
									dto.setMetaData(m);
								}
							}
						} catch (IOException e) {
							continue;
						}
					} else {
						if (dto.getTypes() == null) {
							dto.setTypes(new ArrayList<>());
						}
						assert dto.getTypes() != null;
						// Types are added once each, in the order they are found.
						if (!dto.getTypes().contains(ext)) {
							dto.getTypes().add(ext);
						}
					}
				}
			}
		}

		List<ReportInfoDto> result = null;
		if (MapUtils.isNotEmpty(dtos) && CollectionUtils.isNotEmpty(dtos.values())) {
			result = dtos.values().stream().filter(ReportInfoDto::isEnabled).collect(Collectors.toList());
		}
		if (CollectionUtils.isNotEmpty(result)) {
			result.sort(Comparator.comparing(ReportInfoDto::getName));
		}
		return result;
	}

	/**
	 * Replaces the seven German special characters with HTML entities across the whole text,
	 * markup included, and turns "&amp;quot;" back into "&quot;". Blank text is returned
	 * unchanged.
	 */
	private String convertGermanUmlauteToHTML(final String text) {
		String result = text;
		if (StringUtils.isNotBlank(result)) {
			result = result.replaceAll("ä", "&auml;").replaceAll("ö", "&ouml;").replaceAll("ü", "&uuml;").replaceAll("Ä", "&Auml;").replaceAll("Ö", "&Ouml;").replaceAll("Ü", "&Uuml;")
					.replaceAll("ß", "&szlig;").replaceAll("&amp;quot;", "&quot;");
		}
		return result;
	}

	/**
	 * Returns Base64-encoded PDF bytes only when the converter exits with 0 and produces non-empty
	 * output. In every other case the input HTML is returned unchanged, and errors are logged
	 * rather than thrown.
	 */
	private String convertHtml2Pdf(final ReportDto dto, final String input, final File converter) {
		assert dto != null;
		if (StringUtils.isBlank(input)) {
			return input;
		}
		String method = "convertHtml2Pdf";
		String output = input;
		Path inputFile = null;
		Path outputFile = null;
		try {
			try {
				inputFile = Files.createTempFile("input", ".html");
				outputFile = Files.createTempFile("output", ".pdf");

				// The temp file already exists, so it is truncated and written. Files.writeString
				// encodes as UTF-8 by default.
				Files.writeString(inputFile, input, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);

				// The converter runs through remote access with the DTO's orientation, paper size
				// and zoom, reading the HTML temp file and writing the PDF temp file.
				ExeInfo exeInfo = this.getDaos().getRemoteAccess().executeHtml2Pdf(converter.getAbsolutePath(), inputFile.toString(), outputFile.toString(), dto.getOrientation(),
						dto.getPaperSize(), dto.getZoom());

				if (exeInfo != null && Integer.valueOf(0).equals(exeInfo.getExitCode())) {
					byte[] out = Files.readAllBytes(outputFile);
					if (ArrayUtils.isNotEmpty(out)) {
						output = Base64.encodeBase64String(out);
					}
				}
			} catch (IOException | ServiceException e) {
				getLogger().error(method, LogGroup.ERROR, new SimpleMessage("Failed to convert HTML document to PDF. Cause: {0}"), e, e.getMessage());
			}
		} finally {
			// Both temp files are deleted whether or not the conversion succeeded, and deletion
			// errors are ignored.
			try {
				if (inputFile != null) {
					Files.delete(inputFile);
				}
				if (outputFile != null) {
					Files.delete(outputFile);
				}
			} catch (IOException e) {
				// Ignore
			}
		}
		return output;
	}

	/**
	 * Applies the given converters to a query result
	 *
	 * @param params      parameter set passed to report template
	 * @param paramName   the name of the parameter
	 * @param queryResult the values the parameter should contain
	 * @param converters  the list of specified converters
	 * @return true if at least one converter handled the result; false otherwise
	 */
	private boolean handleConverter(final Map<String, Object> params, final String paramName, final List<Map> queryResult, final List<String> converters) {
		assert params != null;
		assert StringUtils.isNotBlank(paramName);
		assert queryResult != null;
		boolean converted = false;
		if (converters != null) {
			for (String converter : converters) {

				// Handle: CONVERTER 'toList': Add distinct column values to an ArrayList
				if (Strings.CS.startsWith(converter, "toList(")) {
					String columnName = Strings.CS.removeStart(converter, "toList(");
					columnName = Strings.CS.removeEnd(columnName, ")");
					List<Object> list = new ArrayList<>();
					for (Map<?, ?> map : queryResult) {
						if (map != null && map.containsKey(columnName)) {
							Object value = map.get(columnName);
							if (value != null && !list.contains(value)) {
								list.add(value);
							}
						}
					}
					converted = true;
					params.put(paramName, list);
				}

				// Handle: CONVERTER 'toString': Set single String value to column value
				if (Strings.CS.startsWith(converter, "toString(")) {
					String columnName = Strings.CS.removeStart(converter, "toString(");
					columnName = Strings.CS.removeEnd(columnName, ")");
					for (Map<?, ?> map : queryResult) {
						if (map != null && map.containsKey(columnName)) {
							Object value = map.get(columnName);
							if (value != null) {
								converted = true;
								params.put(paramName, value.toString());
								break;
							}
						}
					}
				}
				// Handle: CONVERTER 'toMap': Add complete row indexed with column
				// value to HashMap
				if (Strings.CS.startsWith(converter, "toMap(")) {
					String columnName = Strings.CS.removeStart(converter, "toMap(");
					columnName = Strings.CS.removeEnd(columnName, ")");
					Map<Object, Map<String, Object>> map = new HashMap<>();
					for (Map<String, Object> item : queryResult) {
						if (item != null && item.containsKey(columnName)) {
							Object key = item.get(columnName);
							if (key != null) {
								map.put(key, item);
							}
						}
					}
					converted = true;
					params.put(paramName, map);
				}

			}
		}
		return converted;
	}

	private List<String> call(final String query, final Map<String, Object> params, final ReportDto dto) throws ServiceException {
		assert params != null;
		assert dto != null;
		if (StringUtils.isBlank(query)) {
			return null;
		}
		String result = null;
		switch (StringUtils.lowerCase(query)) {
		case "msp_unit": {
			// Service failures and JSON errors are swallowed here and end in a null result.
			List<MspLicenseInfoDto> infos = null;
			try {
				infos = getDaos().getService(LicensesServiceServer.class).getMspUnitLicenseInfo(params);
			} catch (ServiceException e) {
			}
			if (CollectionUtils.isNotEmpty(infos)) {
				try {
					result = JsonUtil.getString(infos);
				} catch (IOException e) {
				}
			}
			break;
		}
		case "integrity-check": {
			// The DTO's args are split on whitespace outside quotes and lists. A missing argument
			// string fails with PARAMETER_MISSING before the tool is run.
			List<String> args = TextUtils.splitByWhitespaceNotInQuoteOrList(dto.getArgs());
			if (CollectionUtils.isEmpty(args)) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "args");
			}
			ExeInfo exeInfo = null;
			try {
				exeInfo = getDaos().getRemoteAccess().executeSMIntegrityCheck(args);
			} catch (Exception e) {
				//
			}
			// Only exit code 0 with non-blank standard output counts as a result.
			if (exeInfo != null && Integer.valueOf(0).equals(exeInfo.getExitCode())) {
				String out = exeInfo.getRetVal();
				if (StringUtils.isNotBlank(out)) {
					result = out;
				}
			}
			break;
		}
		default:
			break;
		}
		return StringUtils.isNotBlank(result) ? List.of(result) : null;
	}

	private String convert(final String old) {
		if (StringUtils.isBlank(old)) {
			return old;
		}
		StringBuilder head = new StringBuilder();
		StringBuilder sb = new StringBuilder();
		Pattern pattern = Pattern.compile("\\{\\{([^}]+)\\}\\}");
		Matcher matcher = pattern.matcher(old);
		boolean vmVariablesEnabled = false;
		int fnCounter = 0;
		int lastEnd = 0;
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			String group = matcher.group(1);
			// The header is written once, at the first match, and declares the standard name
			// variables and the helper for source segments.
			if (head.length() == 0) {
				head.append("@args String client, String source, String count\n");
				head.append("@args de.dorrora.sesam.restapi.v2.renderer.impl.GenerateNameVariableProvider vars\n");
				head.append("@args String client_short, String task_type_short, String source_last_item\n");
				head.append("@args String source_pool, String target_pool\n");
				head.append(
						"\n@def String sepFnVarsGetTaskSourceSegment(int pos) {\n    if (vars == null) {\n        return \"\";\n    }\n    return vars.getTaskSourceSegment(pos);\n}\n");
				head.append("\n");
			}
			if (lastEnd < start) {
				sb.append(old, lastEnd, start);
			}
			// The last space separates the conversation from the variable: "a b c" gives
			// conversation "a b" and variable "c". With no space there is no conversation.
			int idx = group.lastIndexOf(' ');
			String conversation = idx != -1 ? group.substring(0, idx) : null;
			String variable = StringUtils.trim(idx != -1 ? group.substring(idx) : group);

			if ("count_optional".equals(variable)) {
				variable = "count";
			}

			String v = checkForVmVariable(variable);
			// A variable that is neither a standard name nor mapped to a VMDto getter gets a
			// numbered @def, for example sep_vm_0_<getter>. The def returns the VMDto value when
			// it is non-null and, for strings, non-blank; otherwise it returns the fileDto map
			// entry under the original name.
			if (!Strings.CS.equals(variable, v) || isCustomVariable(v)) {
				String originalVariable = variable;
				variable = "sep_vm_" + (fnCounter++) + "_" + v;
				// The vmDto and fileDto arguments are declared only once, on the first custom
				// variable.
				if (!vmVariablesEnabled) {
					head.append("@args de.dorrora.sesam.model.vms.dto.VMDto vmDto;\n");
					head.append("@args Map<String, Object> fileDto;\n");
					vmVariablesEnabled = true;
				}
				head.append("\n@def Object ").append(variable).append(" {\n").append("    Object r = vmDto.").append(v).append(";\n")
						.append("    if (r instanceof String) {\n").append("        if (!\"\".equals(((String) r).trim())) {\n").append("            return r;\n")
						.append("        }\n").append("    } else if (r != null) {\n").append("        return r;\n").append("    }\n").append("    return fileDto.get(\"")
						.append(originalVariable).append("\");\n").append("}\n");
			}

			sb.append("@(");
			if (Strings.CS.equals(variable, v) && !isCustomVariable(v)) {
				// SOURCE_ITEM[2] or source_item(-1), in any case, becomes a call to the segment
				// helper with that position. Other standard names are emitted in lower case.
				if (StringUtils.upperCase(variable).matches("SOURCE_ITEM[\\[\\(]-?[0-9]+[\\]\\)]")) {
					variable = StringUtils.replaceEach(variable, new String[] { "(", ")" }, new String[] { "[", "]" });
					int pos = Integer.parseInt(StringUtils.substring(variable, Strings.CS.indexOf(variable, "[") + 1, Strings.CS.indexOf(variable, "]")));
					sb.append("sepFnVarsGetTaskSourceSegment(").append(pos).append(")");
				} else {
					sb.append(StringUtils.lowerCase(variable));
				}
			} else {
				sb.append(variable);
			}
			if (!StringUtils.isBlank(conversation)) {
				sb.append(".m_");
				sb.append(conversation);
				// A bare conversation name gets "()" added, and one that already has parentheses
				// is used as written.
				if (conversation.indexOf('(') == -1 && conversation.indexOf(')') == -1) {
					sb.append("()");
				}
			}
			sb.append(')');
			lastEnd = end;
		}
		// lastEnd stays 0 only when nothing matched, since a match needs at least five characters.
		// The text is then kept as is after an empty header.
		if (lastEnd == 0 && old.length() > 0) {
			sb.append(old);
		} else if (lastEnd < old.length()) {
			sb.append(old.substring(lastEnd));
		}
		return head.append("\n").append(sb).toString();
	}

	/**
	 * True for any non-blank name outside the fixed standard set, compared case-insensitively.
	 * Names starting with source_item[ or source_item( count as standard.
	 */
	private boolean isCustomVariable(final String variable) {
		return !StringUtils.isBlank(variable) && !Strings.CI.equalsAny(variable, "client", "client_short", "count", "task_type_short")
				&& !Strings.CI.equalsAny(variable, "source", "source_last_item") && !Strings.CI.startsWith(variable, "source_item[") && !Strings.CI.startsWith(variable, "source_item(")
				&& !Strings.CI.equalsAny(variable, "source_pool", "target_pool");
	}

	/**
	 * Maps a custom name to the first public VMDto method named "get" + name, ignoring case: "foo"
	 * becomes "getFoo()" if such a method exists. Otherwise the name is returned unchanged.
	 */
	private String checkForVmVariable(final String variable) {
		if (!isCustomVariable(variable)) {
			return variable;
		}
		String methodString = null;
		for (Method method : VMDto.class.getMethods()) {
			if (method.getName().equalsIgnoreCase("get" + variable)) {
				methodString = method.getName() + "()";
				break;
			}
		}
		return StringUtils.isNotBlank(methodString) ? methodString : variable;
	}

	/**
	 * Templates containing "{{" are converted. In any other template, each literal backslash-n
	 * pair is replaced with ";", so "a\nb" becomes "a;b".
	 */
	public String getTemplate(final String template) throws ServiceException {
		assert StringUtils.isNotBlank(template);
		return Strings.CS.indexOf(template, "{{") != -1 ? convert(template) : RegExUtils.replaceAll(template, "\\\\n", ";");
	}

	/**
	 * The entity's name is itself the naming template.
	 */
	@Override
	public String generateName(final INamedEntity entity, final String count, final int maxLength) throws ServiceException {
		assert entity != null;

		String template = getTemplate(entity.getName());

		return generateName(template, entity, count, maxLength);
	}

	/**
	 * A negative maxLength disables every truncation step. When the name is too long and the
	 * template uses client, it is rendered again with client_short before any truncation.
	 */
	public String generateName(final String template, final INamedEntity entity, final String count, final int maxLength) throws ServiceException {
		assert template != null;
		assert entity != null;

		HashMap<String, Object> param = new HashMap<>();
		param.put("count", count);
		fillParamsMap(param, entity);
		getEngine().prepare((Locale) null);
		String name = doGenerateName(template, param, maxLength);
		if (Strings.CS.containsAny(template, "@(client.", "@(client)") && StringUtils.length(name) > maxLength
				&& maxLength >= 0) {
			String t = Strings.CS.replace(template, "@(client.", "@(client_short.");
			t = Strings.CS.replace(t, "@(client)", "@(client_short)");
			name = doGenerateName(t, param, maxLength);
		}
		// Every character outside letters, digits, '-', '_' and the three listed special
		// characters becomes '_', and runs of '_' collapse: "web server/01" becomes
		// "web_server_01".
		name = RegExUtils.replaceAll(name, "[^A-Za-z0-9-_\u2017\u2796\u00A0]", "_");
		name = RegExUtils.replaceAll(name, "_+", "_");
		// Underscores next to either of the two separator characters are removed.
		name = Strings.CS.replace(name, "\u2017_", "\u2017");
		name = Strings.CS.replace(name, "_\u2017", "\u2017");
		name = Strings.CS.replace(name, "\u2796_", "\u2796");
		name = Strings.CS.replace(name, "_\u2796", "\u2796");
		// Without a count the name is cut to maxLength. With a count, the tail is cut so the count
		// survives: name "srv01_home_7", maxLength 10, count "7" and an underPrefix count template
		// remove 4 characters, giving "srv01_ho_7".
		if (StringUtils.length(name) > maxLength && maxLength >= 0) {
			if (StringUtils.isBlank(count)) {
				int numberOfCharsToRemove = StringUtils.length(name) - maxLength;
				name = StringUtils.substring(name, 0, (StringUtils.length(name) - numberOfCharsToRemove));
			} else {
				String prefix = "";
				if (Strings.CS.contains(entity.getName(), "{{underPrefix count")) {
					prefix = "_";
				} else if (Strings.CS.contains(entity.getName(), "{{dashPrefix count")) {
					prefix = "-";
				} else if (Strings.CS.contains(entity.getName(), "{{dotPrefix count")) {
					prefix = "-";
				}
				String countStr = prefix + count;
				int numberOfCharsToRemove = StringUtils.length(name) - maxLength + StringUtils.length(countStr);
				name = StringUtils.substring(name, 0, (StringUtils.length(name) - numberOfCharsToRemove)) + countStr;
			}
		}
		return postProcessName(name, entity);
	}

	private String doGenerateName(final String template, final HashMap<String, Object> param, final int maxLength) throws ServiceException {
		assert StringUtils.isNotBlank(template);
		assert param != null;

		String name = null;
		try {
			if (Strings.CS.startsWith(template, "@args")) {
				name = StringUtils.trim(getEngine().render(template, param));
			} else {
				name = StringUtils.trim(StringUtils.length(template) > maxLength && maxLength >= 0 ? StringUtils.substring(template, 0, maxLength) : template);
			}
			return name;
		} catch (Exception e) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "name", e.getMessage());
		}
	}

	/**
	 * Repeatedly strips trailing '_' and '-', so "web_-_" becomes "web", but stops on a name
	 * ending in "--COUNT--".
	 */
	private String postProcessName(final String name, final INamedEntity entity) {
		if (StringUtils.isBlank(name)) {
			return name;
		}
		String n = name;
		while (Strings.CS.endsWithAny(n, "_", "-") && !Strings.CS.endsWith(n, "--COUNT--")) {
			n = Strings.CS.removeEnd(Strings.CS.removeEnd(n, "_"), "-");
		}
		if (entity instanceof MigrationTasks) {
			n = postProcessNameForMigrationTask(n, (MigrationTasks) entity);
		}
		return n;
	}

	/**
	 * For replication tasks only the first "Mig-" is replaced with "Repl-".
	 */
	private String postProcessNameForMigrationTask(final String name, final MigrationTasks entity) {
		assert StringUtils.isNotBlank(name);
		assert entity != null;
		String n = name;
		if (entity.getReplicationType() != null && entity.getReplicationType().isAnyReplication()) {
			n = Strings.CS.replaceOnce(name, "Mig-", "Repl-");
		}
		return n;
	}

	/**
	 * Every provider value is stored as an empty string rather than null. For entities other than
	 * Tasks and MigrationTasks, "vars" is null and the other name variables are absent.
	 */
	private void fillParamsMap(final Map<String, Object> params, final INamedEntity entity) {
		assert params != null;
		GenerateNameVariableProvider provider = getVariableProvider(entity);
		params.put("vars", provider);
		if (provider != null) {
			params.put("client", StringUtils.isNotBlank(provider.getClientName()) ? provider.getClientName() : StringUtils.EMPTY);
			params.put("source", StringUtils.isNotBlank(provider.getTaskSource()) ? provider.getTaskSource() : StringUtils.EMPTY);
			params.put("client_short", StringUtils.isNotBlank(provider.getClientNameShort()) ? provider.getClientNameShort() : StringUtils.EMPTY);
			params.put("task_type_short", StringUtils.isNotBlank(provider.getTaskTypeShort()) ? provider.getTaskTypeShort() : StringUtils.EMPTY);
			params.put("source_last_item", StringUtils.isNotBlank(provider.getTaskLastSource()) ? provider.getTaskLastSource() : StringUtils.EMPTY);
			params.put("source_pool", StringUtils.isNotBlank(provider.getSourcePoolName()) ? provider.getSourcePoolName() : StringUtils.EMPTY);
			params.put("target_pool", StringUtils.isNotBlank(provider.getTargetPoolName()) ? provider.getTargetPoolName() : StringUtils.EMPTY);
		}

		// Entity specific data
		if (entity instanceof Tasks) {
			fillParamsMapForTasks(params, (Tasks) entity);
		} else if (entity instanceof MigrationTasks) {
			fillParamsMapForMigrationTasks(params, (MigrationTasks) entity);
		}
	}

	private void fillParamsMapForTasks(final Map<String, Object> params, final Tasks entity) {
		assert entity != null;
		params.put("task", entity);
		// An empty VMDto stands in for a missing one, so the generated @def helpers always have a
		// vmDto to read from.
		params.put("vmDto", entity.getVmDto() != null ? entity.getVmDto() : new VMDto());
		params.put("fileDto", makeFileDtoMap(entity.getFileDto()));
	}

	private void fillParamsMapForMigrationTasks(final Map<String, Object> params, final MigrationTasks entity) {
		assert entity != null;
		params.put("migrationTask", entity);
		// "replication" is false when no replication type is set.
		params.put("replication", entity.getReplicationType() != null ? Boolean.valueOf(entity.getReplicationType().isAnyReplication()) : Boolean.FALSE);
	}

	private GenerateNameVariableProvider getVariableProvider(final INamedEntity entity) {
		GenerateNameVariableProvider provider = null;
		if (entity instanceof Tasks) {
			provider = getTaskVariableProvider((Tasks) entity);
		} else if (entity instanceof MigrationTasks) {
			provider = getMigrationTaskVariableProvider((MigrationTasks) entity);
		}
		return provider;
	}

	private GenerateNameVariableProvider getTaskVariableProvider(final Tasks entity) {
		assert entity != null;
		GenerateNameVariableProvider provider = new GenerateNameVariableProvider();
		assert provider != null;
		// A task without a client gets an empty client name.
		provider.setClientName(entity.getClient() != null ? entity.getClient().getName() : StringUtils.EMPTY);
		provider.setTaskSource(getSourceForTaskNameGeneration(entity));
		provider.setTaskTypeShort(entity.getShortType());
		provider.setTaskLastSource(entity.getLastSource());
		return provider;
	}

	private GenerateNameVariableProvider getMigrationTaskVariableProvider(final MigrationTasks entity) {
		assert entity != null;
		GenerateNameVariableProvider provider = new GenerateNameVariableProvider();
		assert provider != null;
		provider.setClientName(StringUtils.isNotBlank(entity.getClient()) ? entity.getClient() : StringUtils.EMPTY);
		provider.setSourcePoolName(StringUtils.isNotBlank(entity.getSourcePool()) ? entity.getSourcePool() : StringUtils.EMPTY);
		provider.setTargetPoolName(StringUtils.isNotBlank(entity.getTargetPool()) ? entity.getTargetPool() : StringUtils.EMPTY);
		return provider;
	}

	/**
	 * "BSR_Windows,C:" becomes "C:": the marker is removed, one leading comma is dropped, and the
	 * rest is trimmed. The two Microsoft product names are abbreviated to MXS and MIS, and a null
	 * source stays null.
	 */
	private String getSourceForTaskNameGeneration(final Tasks task) {
		assert task != null;
		String source = task.getSource();
		if (StringUtils.isNotBlank(source)) {
			if (Strings.CS.contains(source, "BSR_Windows")) {
				source = StringUtils.trim(Strings.CS.remove(source, "BSR_Windows"));
			}
			if (Strings.CS.contains(source, "Microsoft Exchange Server")) {
				source = Strings.CS.replace(source, "Microsoft Exchange Server", "MXS");
			}
			if (Strings.CS.contains(source, "Microsoft Information Store")) {
				source = Strings.CS.replace(source, "Microsoft Information Store", "MIS");
			}
		}
		if (Strings.CS.startsWith(source, ",")) {
			if (StringUtils.length(source) > 1) {
				source = StringUtils.substring(source, 1);
			} else {
				source = StringUtils.EMPTY;
			}
		}
		return StringUtils.trim(source);
	}

	/**
	 * Flattens the file DTO into strings, with dates as timestamp strings and missing values as
	 * null. The info entries are copied last, so they replace base keys of the same name.
	 */
	private Map<String, String> makeFileDtoMap(final FileDto fileDto) {
		Map<String, String> result = new HashMap<>();
		if (fileDto != null) {
			result.put("clientName", fileDto.getClientName());
			result.put("path", fileDto.getPath());
			result.put("fullPath", fileDto.getFullPath());
			result.put("taskType", fileDto.getTaskType() != null ? fileDto.getTaskType().getDisplayLabel() : null);
			result.put("name", fileDto.getName());
			result.put("type", fileDto.getType());
			result.put("creationDate", fileDto.getCreationDate() != null ? DateUtils.dateToTimestampStr(fileDto.getCreationDate()) : null);
			result.put("modificationDate", fileDto.getModificationDate() != null ? DateUtils.dateToTimestampStr(fileDto.getModificationDate()) : null);
			result.put("size", fileDto.getSize() != null ? fileDto.getSize().toString() : null);
			result.put("user", fileDto.getUser());
			result.putAll(fileDto.getInfo());
		}
		return result;
	}

}

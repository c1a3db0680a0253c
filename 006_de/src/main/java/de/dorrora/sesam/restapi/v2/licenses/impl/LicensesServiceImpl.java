/*
 * Serves the license REST operations: building a license report, saving or encrypting it,
 * uploading it, installing a new license file and counting client license levels per root
 * location. getLicense either returns the plain output of a server info command or builds a report
 * from the collector, adds a virtual-environment summary from getInfoSummary, renders it as text
 * or JSON, applies text replacement in mode 2 and hands the result to encrypt, which picks an
 * encrypted file, a plain file or returned text. uploadFileToUrl reuses getLicense and encrypt to
 * produce the file it sends, and resolveFile turns request file names, including "gv_" path keys,
 * into files for all of them. writeLicense unpacks and prechecks a license before backing up and
 * overwriting the installed license file.
 */
package de.dorrora.sesam.restapi.v2.licenses.impl;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import de.dorrora.sesam.buffer.DefaultBufferManager;
import de.dorrora.sesam.buffer.cache.service.AbstractBufferServiceCache;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBuffer;
import de.dorrora.sesam.buffer.core.interfaces.IBufferManager;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferLicenseInfoServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferLicenseInfoSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferLicenseInfoService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferLicenseInfoServiceFilter;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferLicenseInfoSummaryObject;
import de.dorrora.sesam.cli.server.util.output.license.LicenseParamsWriter;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.license.dto.MspLicenseInfoDto;
import de.dorrora.sesam.model.license.json.LicenseInfo;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.gui.common.types.FileLocation;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.LocationsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.clients.ClientsServiceServer;
import de.dorrora.sesam.restapi.v2.licenses.LicensesServiceServer;
import de.dorrora.sesam.restapi.v2.licenses.dto.GetLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.LicenseInfoDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.ResultLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.UploadLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.impl.collector.LicenseInfoCollector;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.LicenseInfoDtoMapper;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.json.LicenseInfoDtoJsonMapper;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2.ClientsReplacementFunctionImpl;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2.DataStoreReplacementFunctionImpl;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2.ObfuscationV2TextReplacer;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2.StringReplacementFunction;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2.TasksReplacementFunctionImpl;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2.VirtualMachineReplacementFunctionImpl;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;
import de.dorrora.sesam.restapi.v2.server.dto.UploadFileResultDto;
import de.dorrora.sesam.server.buffer.DefaultBufferManagerDataProvider;
import de.dorrora.sesam.server.utils.encrypt.EncryptUtils;
import de.dorrora.sesam.server.utils.upload.FileUploader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service; every collaborator arrives through the constructor and is kept
 * in a final field, so the instance holds no per-request state.
 */
@Service
public class LicensesServiceImpl extends AbstractRestServiceImpl implements LicensesServiceServer
{
	/**
	 * Builds the report DTO on the extended path of getLicense, including the fallback taken when
	 * the info command returns blank output.
	 */
	private final LicenseInfoCollector        collector;
	/**
	 * Turns the report DTO into the LicenseInfo object that is written as JSON when the requested
	 * output format is JSON.
	 */
	private final LicenseInfoDtoJsonMapper licenseJsonMapper;
	/**
	 * Turns the report DTO into the map that LicenseParamsWriter prints for every output format
	 * other than JSON.
	 */
	private final LicenseInfoDtoMapper     licenseTextMapper;
	/**
	 * Supplies the connectables that getInfoSummary scans for buffers offering license
	 * information.
	 */
	private final DefaultBufferManagerDataProvider dataProvider;

	/**
	 * Backup types grouped under the name L2; hasTasksOfLevel matches task backup types against
	 * arrays such as this one.
	 */
	private static final BackupType[] BACKUP_TYPES_L2 = {BackupType.JIRA, BackupType.COURIER_IMAP, BackupType.CYRUS_IMAP, BackupType.DOVECOT_IMAP, BackupType.MS_SQL_SERVER, BackupType.SHAREPOINT_SERVER, BackupType.SHAREPOINT_SITES,
	                                                     BackupType.EXCHANGE_SERVER_2003, BackupType.EXCHANGE_SERVER_2007_2010, BackupType.EXCHANGE_SERVER_2010, BackupType.EXCHANGE_SERVER_5_X, BackupType.EXCHANGE_SERVER_DAG,
	                                                     BackupType.EXCHANGE_SERVER_SINGLE_MAILBOX, BackupType.MY_SQL, BackupType.GROUPWISE, BackupType.OPEN_LDAP, BackupType.POSTGRESQL, BackupType.SCALIX, BackupType.ZARAFA};

	/**
	 * Backup types grouped under the name L3, checked the same way as BACKUP_TYPES_L2.
	 */
	private static final BackupType[] BACKUP_TYPES_L3 = {BackupType.DB2_UDB, BackupType.LOTUS_NOTES, BackupType.INFORMIX, BackupType.ORACLE, BackupType.SAP_ASE, BackupType.SAP_HANA, BackupType.SAP_R3, BackupType.MAX_DB, BackupType.PROXMOX};
	
	/**
	 * The asserts only reject null collaborators when the JVM runs with assertions enabled;
	 * without them a null is stored and fails on first use.
	 */
	public LicensesServiceImpl(final DaoAccessor daos, final LicenseInfoCollector collector, final LicenseInfoDtoJsonMapper licenseJsonMapper, final LicenseInfoDtoMapper licenseTextMapper, final DefaultBufferManagerDataProvider dataProvider)
	{
		super(daos);
		assert collector != null;
		this.collector = collector;
		assert licenseJsonMapper != null;
		this.licenseJsonMapper = licenseJsonMapper;
		assert licenseTextMapper != null;
		this.licenseTextMapper = licenseTextMapper;
		assert dataProvider != null;
		this.dataProvider = dataProvider;
	}

	@Override
	public ResultLicenseDto getLicense(final GetLicenseDto licenseDto) throws ServiceException
	{
		// A null request is replaced by a default one with the extended collector off, so the
		// method starts with the cheap info command.
		GetLicenseDto dto = licenseDto;
		if (dto == null)
		{
			dto = GetLicenseDto.builder().withUseExtendedCollector(FALSE).build();
		}
		final ResultLicenseDto res = new ResultLicenseDto();
		LicenseInfoDto resultDto = null;
		// A null flag counts as off. When the info command yields non-blank text, that text is
		// returned as is with status OK, skipping output files, encryption and text replacement.
		// Blank output falls through to the collector.
		if (!TRUE.equals(dto.getUseExtendedCollector()))
		{
			final String output = getDaos().getRemoteAccess().executeSMInfo(true, "c", null, null).getRetVal();
			if (StringUtils.isNotBlank(output))
			{
				res.setStatus(ResultLicenseDto.LicenseResult.OK);
				res.setOutput(output);
				return res;
			}
		}
		// Reached either when the extended collector was requested or when the info command
		// produced only blank output.
		resultDto = collector.collect(dto);
		// Compared case-insensitively, so "json" and "Json" also select JSON; null or any other
		// value selects the text format.
		final boolean isJsonOutput = Strings.CI.equals(dto.getOutputFormat(), "JSON");
		String output;
		// A null filter makes getInfoSummary use default settings and the VSPHERE connectable type
		// only.
		final IBufferLicenseInfoSummaryObject summary = getInfoSummary(null);
		if (summary != null)
		{
			// Mode 1 sets only the first flag and mode 2 only the second; null or any other value
			// leaves both false. The flags are set before print or printJson is called below.
			summary.setObfuscate(Long.valueOf(1).equals(dto.getObfuscateMode()));
			summary.setObfuscateV2(Long.valueOf(2).equals(dto.getObfuscateMode()));
		}
		if (!isJsonOutput)
		{
			if (summary != null)
			{
				// Each summary line is indented by two spaces and the block ends with a newline,
				// e.g. "a\nb\n" trims to "a\nb" and becomes "  a\n  b\n".
				resultDto.setVmSummary(
						Arrays.stream(StringUtils.trim(summary.print()).split("\n")).collect(Collectors.joining("\n  ", "  ", "\n")));
				resultDto.setTotalVCenters(summary.getTotalVCenters());
			}
			final LicenseParamsWriter writer = new LicenseParamsWriter();
			try
			{
				// The last argument is true only for mode 2, the same condition that drives
				// replace below.
				final Map<String, Object> map = licenseTextMapper.toMap(resultDto, isJsonOutput, Long.valueOf(2).equals(dto.getObfuscateMode()));
				output = writer.printResult(map);
			}
			catch (IllegalAccessException e)
			{
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e);
			}
		}
		else
		{
			if (summary != null)
			{
				resultDto.setVmSummaryJson(summary.printJson());
			}
			try
			{
				final LicenseInfo licInfo = licenseJsonMapper.maptoJson(resultDto, dto);
				output = JsonUtil.toString(licInfo);
			}
			catch (InstantiationException | InvocationTargetException | IllegalAccessException e)
			{
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, e);
			}
		}
		// Replacement runs on the rendered text, after both the text and the JSON branches have
		// produced their output.
		output = replace(output, Long.valueOf(2).equals(dto.getObfuscateMode()));

		// Whether the report is encrypted, written to a file or returned as text depends on the
		// request's encrypt mode and output file.
		return encrypt(dto, output);
	}

	@Override
	public ResultLicenseDto uploadFileToUrl(final UploadLicenseDto dto) throws ServiceException
	{
		assert dto != null;
		// A blank input file means resolveFile supplies a generated path, so any file used under
		// it is deleted after the upload.
		boolean shouldDelete = StringUtils.isBlank(dto.getInputFile());
		// With a blank name the default path's file is deleted inside resolveFile, so the exists
		// check below fails and a fresh report is generated.
		File f = resolveFile(dto.getInputFile());
		assert f != null;
		ResultLicenseDto resultDto;
		// Writes a new extended report to f's path: because the output file is set, encrypt either
		// encrypts into f (mode 1) or writes plain text there, and the returned result is
		// discarded.
		if (!f.exists())
		{
			getLicense(GetLicenseDto.builder().withUseExtendedCollector(TRUE).withEncryptMode(dto.getEncryptMode())
			                                  .withObfuscateMode(dto.getObfuscateMode()).withOutputFormat(dto.getOutputFormat())
			                                  .withOutputFile(f.getAbsolutePath()).build());
		}
		else if (Long.valueOf(1).equals(dto.getEncryptMode()))
		{
			try
			{
				final String content = Files.readString(f.toPath());
				// A blank file is uploaded unchanged, without encryption.
				if (StringUtils.isNotBlank(content))
				{
					f = File.createTempFile("upload_", ".txt");
					assert f != null;
					shouldDelete = true;
					encrypt(GetLicenseDto.builder().withUseExtendedCollector(TRUE).withEncryptMode(dto.getEncryptMode())
					                               .withOutputFile(f.getAbsolutePath()).build(), content);

				}
			}
			catch (IOException e)
			{
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());

			}
		}
		String url = dto.getUrl();
		// Without a URL in the request, the base URL comes from the defaults entry
		// "sm_conf_license_upload_url" for "sesam", with "/upload/license" appended; a blank
		// default is rejected before any upload.
		if (StringUtils.isBlank(url))
		{
			url = getDaos().getService(DefaultsDaoServer.class).get(new DefaultsKey("sm_conf_license_upload_url", "sesam")).getValue();
			if (StringUtils.isBlank(url))
			{
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "url (default value not found in DB)");
			}
			url = url + "/upload/license";
		}

		final UploadFileResultDto.Status serveState = FileUploader.upload(f, url, dto.getCheckCert());

		// Stays true when nothing needs deleting, so only a failed delete of a generated or temp
		// file changes the result.
		boolean deleted = true;
		if (shouldDelete)
		{
			deleted = f.delete();
		}
		// A successful upload still reports ERROR if the temporary file could not be deleted; the
		// message then names the file left behind.
		if (UploadFileResultDto.Status.OK.equals(serveState))
		{
			final String message = "License information successfully uploaded to '" + url + "'."
			                       + (!deleted ? (" Failed to delete temporary file '" + f.getAbsolutePath() + "'.") : "");
			resultDto = new ResultLicenseDto(message, deleted ? ResultLicenseDto.LicenseResult.OK : ResultLicenseDto.LicenseResult.ERROR);
		}
		else
		{
			final String message = "Failed to upload license information to '" + url + "'. Cause: "
			                       + UploadFileResultDto.Status.getStringRepresentation(serveState) + (!deleted ? (" Failed to delete temporary file '" + f.getAbsolutePath() + "'.") : "");
			resultDto = new ResultLicenseDto(message, ResultLicenseDto.LicenseResult.ERROR);
		}
		assert resultDto != null;
		return resultDto;
	}

	/**
	 * Despite its name this picks the destination: blank text is returned as is, mode 1 encrypts
	 * into the resolved output file, a non-blank output file gets plain UTF-8 text, and otherwise
	 * the text itself becomes the output. Only the file-writing branches replace the text with a
	 * status message.
	 */
	private ResultLicenseDto encrypt(final GetLicenseDto dto, final String result) throws ServiceException
	{
		ResultLicenseDto resultDto;
		if (StringUtils.isNotBlank(result))
		{
			// Encrypt output
			if (Long.valueOf(1).equals(dto.getEncryptMode()))
			{
				// In mode 1 a blank output file name still resolves to a default path through
				// resolveFile, so encrypted output always goes to a file.
				final File f = resolveFile(dto.getOutputFile());
				if (EncryptUtils.encryptAndWriteFile(f, result))
				{
					resultDto = new ResultLicenseDto("Successfully encrypted and saved to '" + f.getAbsolutePath() + "'.",
							ResultLicenseDto.LicenseResult.OK);
				}
				else
				{
					resultDto = new ResultLicenseDto("Error while encrypting license", ResultLicenseDto.LicenseResult.ERROR);
				}
			}
			// plain output to file
			else if (StringUtils.isNotBlank(dto.getOutputFile()))
			{
				final File f = resolveFile(dto.getOutputFile());
				try
				{
					// The absolute path is trimmed first, so surrounding whitespace in the
					// requested name does not end up in the file name.
					Files.write(Path.of(StringUtils.trim(f.getAbsolutePath())), result.getBytes(StandardCharsets.UTF_8));
					resultDto = new ResultLicenseDto("Successfully saved to '" + f.getAbsolutePath() + "'.",
							ResultLicenseDto.LicenseResult.OK);
				}
				catch (IOException e)
				{
					resultDto = new ResultLicenseDto("Error while saving license (" + e.getMessage() + ").",
							ResultLicenseDto.LicenseResult.ERROR);
				}

			}
			// plain output to cli
			else
			{
				resultDto = new ResultLicenseDto(result, ResultLicenseDto.LicenseResult.OK);
			}
		}
		else
		{
			// Blank or null text is returned with status OK in every mode, so no file is written
			// or encrypted.
			resultDto = new ResultLicenseDto(result, ResultLicenseDto.LicenseResult.OK);
		}
		return resultDto;
	}

	/**
	 * Only mode 2 changes the text. The client, data store, virtual machine and task replacement
	 * functions run in this order, each on the result of the previous one.
	 */
	private  String replace(String result, final boolean obfuscateV2)
	{
		if (TRUE.equals(obfuscateV2))
		{
			final List<StringReplacementFunction>  functions = Arrays.asList(new ClientsReplacementFunctionImpl(), new DataStoreReplacementFunctionImpl(), new VirtualMachineReplacementFunctionImpl(), new TasksReplacementFunctionImpl());
			final ObfuscationV2TextReplacer replacer = new ObfuscationV2TextReplacer();
			for (final StringReplacementFunction f : functions)
			{
				result = replacer.replace(result, f);
			}
		}
		return result;
	}

	/**
	 * Names starting with "gv_" have the form key:name; the key is looked up in the PATHES section
	 * of the ini file and name is placed in that directory. Other non-blank names are used as
	 * given. Blank names get a temp path in unit test mode, otherwise gv_rw_tmp/license.txt.
	 */
	private File resolveFile(String file) throws ServiceException
	{
		File f = null;
		if (StringUtils.isNotBlank(file))
		{
			if (Strings.CS.startsWith(file, "gv_"))
			{
				final String[] splitted = file.split(":");
				final String rvPath = SesamIni.getInstance().get("PATHES", splitted[0].trim());
				// A key missing from the PATHES section is rejected with its own name.
				if (rvPath == null)
				{
					throw new InvalidValueException(splitted[0]);
				}
				String fileName = splitted[1].trim();
				String extension = "";
				// The name is split at the first dot and joined again, so e.g. "lic.tar.gz" gives
				// "lic" and "tar.gz" and the file "lic.tar.gz" in the key's directory.
				if (fileName.contains("."))
				{
					extension = StringUtils.substringAfter(fileName, ".");
					fileName = StringUtils.substringBefore(fileName, ".");
					f = new File(rvPath, fileName + "." + extension);
				}
				else
				{
					f = new File(rvPath, fileName);
				}
			}
			else
			{
				f = new File(file);
			}
		}
		else if (LoginServiceImpl.isUnitTestMode())
		{
			try
			{
				// The temp file is created only to get a unique name and is deleted at once, so
				// callers see a path that does not exist yet.
				f = File.createTempFile("unittest_", ".txt");
				assert f != null;
				f.delete();
			}
			catch (IOException e)
			{
			}
		}
		if (f == null)
		{
			// The default file is deleted first, so a report left from an earlier call is never
			// taken as the current one.
			f = new File(SesamIni.getInstance().get("PATHES", "gv_rw_tmp"), "license.txt");
			assert f != null;
			f.delete();
		}
		assert f != null;
		// A path that names an existing directory or other non-file is rejected; a missing file is
		// allowed.
		if (f.exists() && !f.isFile())
		{
			throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.GENERAL_ERROR, "The specified file name '" + f + "' exists, but is not a file.");
		}
		return f;
	}

	@Override
	public Boolean writeLicense(final String license) throws ServiceException
	{
		// Only null and empty are rejected here; whitespace-only input passes on to
		// precheckLicense, which rejects blank text.
		if (StringUtils.isEmpty(license))
		{
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "license");
		}
		String licenseString = null;
		// if license is ZIP
		if (Strings.CS.startsWith(license, "data:application")
				&& Strings.CS.contains(license, "base64"))
		{
			try
			{
				// StringUtils.split drops the data URL header, so the token at index 1 is the text
				// between the first and second comma, which is Base64 decoded.
				final byte[] zipFile = Base64.decodeBase64(StringUtils.split(license, ",")[1]);
				final ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zipFile));
				ZipEntry zipEntry;
				while ((zipEntry = zis.getNextEntry()) != null)
				{
					// Only an entry named exactly sm_lic.ini counts; entries in subfolders do not
					// match and leave licenseString null.
					if ("sm_lic.ini".equals(zipEntry.getName()))
					{
						final StringBuilder content = new StringBuilder();
						try (final BufferedReader reader = new BufferedReader(new InputStreamReader(zis)))
						{
							String line;
							while ((line = reader.readLine()) != null)
							{
								// Each line is stored with a trailing "\n", so the result ends
								// with a newline even if the entry did not.
								content.append(line).append("\n");
							}
						}
						licenseString = content.toString();
					}
				}
			}
			catch (IOException e)
			{
			}
		}
		// if license is TXT
		else
		{
			licenseString = license;
		}
		// perform prechecks
		precheckLicense(licenseString);

		File f = null;
		try
		{
			// Locates sm_lic.ini in the INI location through the server service; if no file is
			// returned, nothing is backed up or written, but the info command below still runs.
			f = getDaos().getService(ServerServiceServer.class).getFile(FileLocation.INI.getLoc(), null, "sm_lic.ini", null);
		}
		catch (FileNotFoundException e)
		{
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE, "sm_lic.ini", e.getMessage());
		}
		if (f != null)
		{
			// perform backup
			if (f.canRead())
			{
				// The backup sits next to the license file and has a timestamp in its name, so
				// earlier backups are kept; a failed copy aborts before the license is
				// overwritten.
				final String backupname = f.getAbsolutePath() + "." + DateUtils.dateToTimestampStr(new Date()) + ".bak";
				try
				{
					FileUtils.copyFile(f, new File(backupname));
				}
				catch (IOException e1)
				{
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, backupname, e1.getMessage());
				}
			}
			// overwrite license_file
			try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8))
			{
				writer.write(licenseString);
			}
			catch (IOException e)
			{
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, f.getAbsolutePath(), e.getMessage());
			}
		}
		// Runs the info command with "C" after the new license text is in place; its result is not
		// checked and true is returned.
		getDaos().getRemoteAccess().executeSMInfo(false, "C", null, null);

		return true;
	}

	/**
	 * Checks run in order and the first failure names the missing item: blank text, then
	 * SERIAL_NUMBER, SERVER and LicenseID. Each check is a plain case-sensitive substring test,
	 * not a parse of the file.
	 */
	@Override
	public Boolean precheckLicense(final String license) throws ServiceException
	{
		if (StringUtils.isBlank(license))
		{
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "license");
		}
		if (!license.contains("SERIAL_NUMBER"))
		{
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "SERIAL_NUMBER");
		}
		if (!license.contains("SERVER"))
		{
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "SERVER");
		}
		if (!license.contains("LicenseID"))
		{
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "LicenseID");
		}
		return true;
	}

	@Override
	public String getLicenseInfo(final IBufferLicenseInfoServiceFilter filter) throws ServiceException
	{
		// Each call rebuilds the summary from the matching buffers, and its text form is returned.
		final IBufferLicenseInfoSummaryObject licenseInfo = getInfoSummary(filter);
		assert licenseInfo != null;
		return licenseInfo.print();
	}

	@Override
	public List<MspLicenseInfoDto> getMspUnitLicenseInfo(final Map<String, Object> params) throws ServiceException
	{
		if (params == null)
		{
			return Collections.emptyList();
		}
		// "client_ids" is expected to hold Long values; ids not found and repeats (by equals) are
		// skipped, and a missing or empty list selects all clients.
		@SuppressWarnings("unchecked") final List<Long> clientIds = (List<Long>) params.get("client_ids");
		List<Clients> clients;
		if (CollectionUtils.isNotEmpty(clientIds))
		{
			clients = new ArrayList<>();
			for (final Long id : clientIds)
			{
				final Clients c = getDaos().getService(ClientsServiceServer.class).get(id);
				if (c != null && (!clients.contains(c)))
				{
					clients.add(c);
				}
			}
		}
		else
		{
			clients = getDaos().getService(ClientsServiceServer.class).getAll();
		}
		final Map<Long, MspLicenseInfoDto> infoByLocation = new HashMap<>();
		if (CollectionUtils.isNotEmpty(clients))
		{
			// Sorting by id puts null clients and clients without an id first, so clients are
			// counted in a fixed order.
			Collections.sort(clients, (o1, o2) -> {
				if (o1 == o2)
				{
					return 0;
				}
				else if (o1 == null || o1.getId() == null)
				{
					return -1;
				}
				else if (o2 == null || o2.getId() == null)
				{
					return 1;
				}
				else
				{
					return o1.getId().compareTo(o2.getId());
				}
			});
			for (final Clients c : clients)
			{
				final Locations l = getRootLocation(c);
				// Clients whose root location cannot be found, or has no id, are left out of every
				// count, including the total.
				if (l != null && l.getId() != null)
				{
					MspLicenseInfoDto info = infoByLocation.get(l.getId());
					if (info == null)
					{
						info = MspLicenseInfoDto.builder().withLocationId(l.getId()).withLocationName(l.getName())
						                                       .withStandard(0L).withEnterprise(0L).withEnterprisePlus(0L).build();
						info.setComments(new ArrayList<>());
						infoByLocation.put(l.getId(), info);
					}
					assert info != null;
					// Only the prefix is checked: "L3..." counts as enterprise plus, "L2..." as
					// enterprise, and anything else, including null, as standard.
					final String licenseLevel = c.getLicenseLevel();
					if (Strings.CS.startsWith(licenseLevel, "L3"))
					{
						info.setEnterprisePlus(info.getEnterprisePlus() + 1L);
					}
					else if (Strings.CS.startsWith(licenseLevel, "L2"))
					{
						info.setEnterprise(info.getEnterprise() + 1L);
					}
					else
					{
						info.setStandard(info.getStandard() + 1L);
					}
				}
			}
		}
		List<MspLicenseInfoDto> result = null;
		if (!infoByLocation.isEmpty())
		{
			// The total uses Long.MAX_VALUE as its location id so the sort below places it after
			// every real location.
			final MspLicenseInfoDto info = MspLicenseInfoDto.builder().withLocationId(Long.MAX_VALUE).withLocationName("Total")
			                                     .withStandard(0L).withEnterprise(0L).withEnterprisePlus(0L).build();
			info.setComments(new ArrayList<>());
			result = new ArrayList<>(infoByLocation.values());
			result.forEach(i -> {
				info.setStandard(info.getStandard() + i.getStandard());
				info.setEnterprise(info.getEnterprise() + i.getEnterprise());
				info.setEnterprisePlus(info.getEnterprisePlus() + i.getEnterprisePlus());
				// Comments from each location are moved into the total and the per-location lists
				// are set to null, so each comment is returned only once.
				info.getComments().addAll(i.getComments());
				i.setComments(null);
			});
			result.add(info);
		}
		if (CollectionUtils.isNotEmpty(result))
		{
			Collections.sort(result, (o1, o2) -> {
				if (o1 == o2)
				{
					return 0;
				}
				else if (o1 == null || o1.getLocationId() == null)
				{
					return -1;
				}
				else if (o2 == null || o2.getLocationId() == null)
				{
					return 1;
				}
				else
				{
					return o1.getLocationId().compareTo(o2.getLocationId());
				}
			});
		}
		// Null params, no clients, or no client with a root location all yield an empty list
		// rather than null.
		return result != null ? result : Collections.emptyList();
	}

	/**
	 * Follows parentId links from the client's location up to a location that has no parent and
	 * returns it. A null client, location or location id gives null, and a ServiceException from
	 * the lookup is ignored.
	 */
	private Locations getRootLocation(final Clients c)
	{
		if (c == null || c.getLocation() == null || c.getLocation().getId() == null)
		{
			return null;
		}
		Locations l = null;
		try
		{
			l = getDaos().getService(LocationsDaoServer.class).get(c.getLocation().getId());
		}
		catch (ServiceException e)
		{
			// ignore
		}
		while (l != null && l.getParentId() != null)
		{
			try
			{
				l = getDaos().getService(LocationsDaoServer.class).get(l.getParentId());
			}
			catch (ServiceException e)
			{
				// ignore
			}
		}
		return l;
	}

	@SuppressWarnings("unused")
	private void makeComment(final MspLicenseInfoDto info, final Clients c, final String reason)
	{
		assert info != null;
		assert info.getComments() != null;
		assert c != null;
		assert StringUtils.isNotBlank(reason);
		info.getComments().add(MessageFormat.format("Location: {1} ({0}), Client: {3} ({2}, {4}) --- {5}",
				info.getLocationId(), info.getLocationName(), c.getId(), c.getName(), c.getAccessmode(), reason));
	}

	@SuppressWarnings("unused")
	private BackupType hasTasksOfLevel(final List<Tasks> tasks, final BackupType[] types)
	{
		assert tasks != null;
		assert types != null;
		Optional<Tasks> task = null;
		task = tasks.stream()
		            .filter(t -> t.getType() != null && t.getType().getBackupType() != null)
		            .filter(t -> ArrayUtils.contains(types, t.getType().getBackupType()))
		            .findFirst();
		return (BackupType) task.map(value -> value.getType().getBackupType()).orElse(null);
	}

	/**
	 * The given filter picks servers and types; a null filter or empty type list means VSPHERE
	 * only, and an empty server list means all servers. Unknown type names make Enum.valueOf
	 * throw, and NONE is dropped.
	 */
	private IBufferLicenseInfoSummaryObject getInfoSummary(final IBufferLicenseInfoServiceFilter filter) throws ServiceException
	{
		final IBufferLicenseInfoServiceFilter f = filter != null ? filter
				: DefaultBufferLicenseInfoServiceFilter.builder().build();
		assert f != null;
		final List<String> typeNames = filter != null && CollectionUtils.isNotEmpty(filter.getTypes())
				? filter.getTypes()
				: Arrays.asList(IBufferConnectable.BufferConnectableType.VSPHERE.name());
		assert typeNames != null;
		Set<IBufferConnectable.BufferConnectableType> types = null;
		if (CollectionUtils.isNotEmpty(typeNames))
		{
			types = typeNames.stream()
			                 .filter(StringUtils::isNotBlank)
			                 .map(s -> IBufferConnectable.BufferConnectableType.valueOf(StringUtils.upperCase(s)))
			                 .filter(t -> !IBufferConnectable.BufferConnectableType.NONE.equals(t))
			                 .collect(Collectors.toSet());
		}
		final DefaultBufferLicenseInfoSummaryObject licenseInfo = new DefaultBufferLicenseInfoSummaryObject();
		assert licenseInfo != null;
		final IBufferManager manager = DefaultBufferManager.getInstance();
		assert manager != null;
		IBuffer buffer;
		final IBufferConnectable[] connectables = dataProvider.getBufferConnectables();
		if (ArrayUtils.isNotEmpty(connectables))
		{
			for (final IBufferConnectable connectable : connectables)
			{
				// A connectable is used when no server filter applies or its server is listed, and
				// when no type set applies or its type is in the set.
				if ((filter == null
						|| !CollectionUtils.isNotEmpty(filter.getServers())
						|| CollectionUtils.containsAny(filter.getServers(), connectable.getServerName())
					) && (!CollectionUtils.isNotEmpty(types)
							|| CollectionUtils.containsAny(types, connectable.getType())
						))
				{
					buffer = manager.getBuffer(connectable);
					// Buffers in ERROR state are skipped; only those offering an
					// IBufferLicenseInfoService contribute.
					if (buffer != null && !IBufferState.State.ERROR.equals(buffer.getState().getState()))
					{
						final IBufferLicenseInfoService service = buffer.getAdapter(IBufferLicenseInfoService.class);
						if (service != null)
						{
							// A forced refresh applies only to cached services: the cache is
							// refreshed, then the code waits for state OK with the value 120
							// before reading.
							if (service instanceof AbstractBufferServiceCache && TRUE.equals(f.getForceRefresh()))
							{
								((AbstractBufferServiceCache<?>) service).refresh();
								((AbstractBufferServiceCache<?>) service).waitForState(IBufferState.State.OK, 120L);
							}
							try
							{
								// Each matching service is handed the same summary object; a
								// BufferException ends the whole call, so no summary is returned
								// for that request.
								service.getLicenseInfo(licenseInfo);
							}
							catch (BufferException e)
							{
								throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
							}
						}
					}
				}
			}
		}
		return licenseInfo;
	}
}

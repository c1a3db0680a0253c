/*
 * Serves the info REST service. browsePathMore reads the event scripts sm_alarm, sm_disaster,
 * sm_notify and sm_pre_event_group* from directories named by keys in the PATHES section of
 * SesamIni, and passes every other file name to executeSMSho on the remote access DAO. readFile
 * and writeFile share one lookup order: the configured directory, then the name plus .ps1, .cmd or
 * .bat, then a template under gv_ro's skel/templates. isInsideDirectory rejects names that resolve
 * outside the chosen directory. currentDateTime separately shifts the local clock by the
 * configured client offset.
 */
package de.dorrora.sesam.restapi.service.impl;

import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.InfoServiceServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.licenses.impl.LicensesServiceImpl;
import de.dorrora.sesam.restapi.v2.server.impl.ServerServiceImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class InfoServiceImpl extends AbstractRestServiceImpl implements InfoServiceServer {

	private final ServerServiceImpl serverService;
	private final LicensesServiceImpl licensesService;

	public InfoServiceImpl(ServerServiceImpl serverService, LicensesServiceImpl licensesService) {
		this.serverService = serverService;
		this.licensesService = licensesService;
	}

	/**
	 * Tried in this order, so a .ps1 file wins over a .cmd or .bat file with the same base name.
	 */
	private final String[] extensions = { ".ps1", ".cmd", ".bat" };

	/**
	 * Reads clockoffset from the [SESAM client] section as an optional sign, hours, a colon and
	 * exactly two minute digits. The sign applies to both parts, so "-01:15" subtracts one hour
	 * and fifteen minutes. Without the key, the plain current time is returned.
	 */
	public static Date currentDateTime() {

		SesamIni remoteIni = SesamIni.getInstance();
		GregorianCalendar current = new GregorianCalendar();

		String sSign = new String();
		int startPos = 0;

		String clockoffset = remoteIni.get("SESAM client", "clockoffset");

		if (clockoffset != null) {

			if (clockoffset.charAt(0) == '-') {
				startPos = 1;
				sSign = "-";
			} else
				if (clockoffset.charAt(0) == '+')
					startPos = 1;

			String sHours = null;
			String sMinutes = null;
			int separatorPos = clockoffset.indexOf(":");

			// For "+02:30" the colon is at index 3, giving sHours "02" and sMinutes "30", so the
			// time moves ahead by 2 h 30 min.
			sHours = sSign + clockoffset.substring(startPos, separatorPos).trim();
			sMinutes = sSign + clockoffset.substring(separatorPos + 1, separatorPos + 3).trim();

			int iHours = Integer.parseInt(sHours);
			int iMinutes = Integer.parseInt(sMinutes);

			current.add(GregorianCalendar.HOUR_OF_DAY, iHours);
			current.add(GregorianCalendar.MINUTE, iMinutes);
		}

		return current.getTime();
	}

	/**
	 * This function writes informations to a file. Path of the file will be detected by given gv entries.
	 *
	 * @param gvPaths
	 * @param fileName
	 * @param fileContent
	 * @throws ServiceException
	 */
	private void writeFile(final List<String> gvPaths, final String fileName, final String fileContent) throws ServiceException {
		assert (gvPaths != null);
		assert (fileName != null);
		assert (fileContent != null);

		/*
		 * Permissions
		 * Writing is allowed if:
		 * input file name is: sm_alarm or
		 * input file name is: sm_disaster or
		 * input file name is: sm_notify or
		 * input file name starts with: sm_pre_event_group or
		 * the resolved gv entry is gv_rw_tmp
		 */
		String gvPath = resolveGvPath(gvPaths, fileName);
		// The fixed script names may go to whatever key resolveGvPath picked. Any other name is
		// writable only when it resolved to gv_rw_tmp.
		if (!"sm_alarm".equals(fileName) &&
				!"sm_disaster".equals(fileName) &&
				!"sm_notify".equals(fileName) &&
				!Strings.CS.startsWith(fileName, "sm_pre_event_group") &&
				!Strings.CS.equals(gvPath, "gv_rw_tmp")) {
			throw new OperationNotPossibleException(ONPMessage.NOT_WRITEABLE, fileName, gvPath);
		}

		SesamIni remoteIni = SesamIni.getInstance();
		String path = remoteIni.get("PATHES", gvPath);
		if (StringUtils.isBlank(path)) {
			throw new OperationNotPossibleException(ONPMessage.NOT_WRITEABLE, fileName, gvPath);
		}

		File f = new File(path);
		if (!f.exists() || !f.isDirectory() || !f.canWrite()) {
			throw new OperationNotPossibleException(ONPMessage.NOT_WRITEABLE, fileName, path);
		}
		f = new File(f, fileName);

		// On Windows an existing script may carry an extension, so the first readable name plus
		// extension replaces the bare name and is overwritten in place.
		if ( System.getProperty("os.name", "").toLowerCase().startsWith("windows") &&
			 !f.exists() ) {
			for (String extension : extensions) {
				File candidate = new File(path, fileName + extension);
				if ( candidate.canRead() ) {
					f = candidate;
					break;
				}
			}
		}

		// A new script copies the extension of the first readable template. Pre-event-group names
		// share one template, so "sm_pre_event_group_x" with template sm_pre_event_group.cmd is
		// written as sm_pre_event_group_x.cmd.
		if ( !f.exists() ) {
			String templatePath = remoteIni.get("PATHES", "gv_ro");
			if (StringUtils.isNotBlank(templatePath)) {
				File templateFile = new File(templatePath, "skel/templates");
				if ( templateFile.exists() && templateFile.canRead() ) {
					String templateName = fileName;
					if (fileName.startsWith("sm_pre_event_group")) {
						templateName = "sm_pre_event_group";
					}

					boolean templateFound = false;
					for (String extension : extensions) {
						File candidateTemplate = new File(templateFile, templateName + extension);

						if ( candidateTemplate.canRead() ) {
							// take extension from detected template file, if
							// the underlying parameter doesn't start with 'sm_pre_event_group'
							if ( fileName.startsWith("sm_pre_event_group")) {
								f = new File(path, fileName + extension);
							} else {
								f = new File(path, candidateTemplate.getName());
							}
							templateFound = true;
							break;
						}
					}
					// generate file with ps1 extension if there is no other file with a matching extension.
					if ( !templateFound && System.getProperty("os.name", "").toLowerCase().startsWith("windows") ) {
						f = new File(path, fileName + ".ps1");
					}
				}
			}
		}

		// This check runs on the final path, after all extension and template choices. A name
		// whose '..' or link leads outside the directory is therefore refused before anything is
		// written.
		if (!isInsideDirectory(new File(path), f)) {
			throw new OperationNotPossibleException(ONPMessage.NOT_WRITEABLE, fileName, path);
		}

		if (f.exists() && !f.canWrite()) {
			throw new OperationNotPossibleException(ONPMessage.NOT_WRITEABLE, fileName, path);
		}

		// FileWriter truncates an existing file, so the content replaces the whole script, which
		// is then marked executable.
		try (BufferedWriter w = new BufferedWriter(new FileWriter(f))) {
			w.write(fileContent);
			w.flush();
			f.setExecutable(true);
		} catch (IOException e) {
			throw new OperationNotPossibleException(ONPMessage.EXCEPTION, e.getMessage()); // internal error
		}
	}

	/**
	 * This function reads informations from a file. Path of the file will be detected by given gv entries.
	 *
	 * @param gvPaths
	 * @param fileName
	 * @return file content
	 * @throws ServiceException
	 */
	private ExeInfo readFile(final List<String> gvPaths, final String fileName) throws ServiceException {
		assert (gvPaths != null);
		assert (fileName != null);

		/*
		 * Permissions
		 * Reading is allowed if:
		 * input file name is: sm_notify or sm_disaster or sm_alarm or
		 * input file name starts with: sm_pre_event_group
		 */

		// Check fileName

		if ( !"sm_alarm".equals(fileName)
			&& !"sm_disaster".equals(fileName)
			&& !"sm_notify".equals(fileName)
			&& !fileName.startsWith("sm_pre_event_group")) {
			throw new OperationNotPossibleException(ONPMessage.NOT_READABLE, fileName, "gv_rw_bin");
		}

		ExeInfo result = new ExeInfo();
		SesamIni remoteIni = SesamIni.getInstance();
		File f = null;
		// Keys are tried in list order, and the loop stops at the first readable regular file, so
		// a script in gv_rw_bin hides the one in gv_ro_bin. An unset or unreadable directory
		// aborts the whole read rather than moving on to the next key.
		for (String gvPath : gvPaths) {
			String path = remoteIni.get("PATHES", gvPath);
			if ( StringUtils.isBlank(path)) {
				throw new OperationNotPossibleException(ONPMessage.NOT_READABLE, fileName, gvPath);
			}

			f = new File(path);
			if ( !f.exists() || !f.isDirectory() || !f.canRead()) {
				throw new OperationNotPossibleException(ONPMessage.NOT_READABLE, fileName, path);
			}

			File dir = f;
			f = new File(dir, fileName);
			if ( !isInsideDirectory(dir, f) ) {
				throw new OperationNotPossibleException(ONPMessage.NOT_READABLE, fileName, path);
			}
			if ( f.exists() && !f.canRead() ) {
				throw new OperationNotPossibleException(ONPMessage.NOT_READABLE, fileName, path);
			}

			if( !f.exists() && System.getProperty("os.name", "").toLowerCase().startsWith("windows")) {
				for ( String extension : extensions ) {
					File candidate = new File(path, fileName + extension);
					if ( candidate.canRead() && isInsideDirectory(dir, candidate) ) {
						f = candidate;
						break;
					}
				}
			}

			if (f.canRead() && f.isFile()) {
				break;
			}
		}

		// When no key produced an existing file, f still holds the last tried path and a template
		// may replace it. If nothing matches, f stays unreadable and the returned text is empty.
		if ( f == null || !f.exists() ) {
			String templatePath = remoteIni.get("PATHES", "gv_ro");
			if (StringUtils.isNotBlank(templatePath)) {
				File templateFile = new File(templatePath, "skel/templates");
				if ( templateFile.exists() && templateFile.canRead() ) {

					String templateName = fileName;
					if (fileName.startsWith("sm_pre_event_group")) {
						templateName = "sm_pre_event_group";
					}

					// use first template file, if no standard script is there
					if ( System.getProperty("os.name", "").toLowerCase().startsWith("windows") ) {
						for ( String extension : extensions) {
							File candidateTemplate = new File(templateFile, templateName + extension);

							if ( candidateTemplate.canRead() ) {
								f = candidateTemplate;
								break;
							}
						}
					} else {
						templateFile = new File(templateFile, templateName);
						if ( templateFile.canRead() ) {
							f = templateFile;
						}
					}
				}
			}
		}

		StringBuilder sb = new StringBuilder();

		if (f != null && f.canRead()) {

			// BOMInputStream with false drops a leading byte-order mark, and the bytes are decoded
			// as UTF-8. Every line, including the last, ends in "\n".
			try(BufferedReader in = new BufferedReader(new InputStreamReader(new BOMInputStream(new FileInputStream(f), false), StandardCharsets.UTF_8))) {
				for (String lineString = in.readLine(); lineString != null; lineString = in.readLine()) {
					sb.append(lineString);
					sb.append("\n");
				}
			} catch(FileNotFoundException fnfe) {
				// Read failures become part of the returned text, prefixed by the absolute path,
				// instead of being thrown.
				sb.append(f.getAbsolutePath());
				sb.append("\n");
				sb.append(I18n.get("InfoService.Message.FileNotFound"));

			} catch (IOException ioe) {
				sb.append(f.getAbsolutePath());
				sb.append("\n");
				sb.append("IOException=").append(ioe);
			} catch ( OutOfMemoryError oome ){
				sb.append("OutOfMemoryError=").append(oome);
			}
		}
		result.setRetVal(sb.toString());
		// The exit code is 0 even for empty text or an error message, so callers have to inspect
		// the text.
		result.setExitCode(0);
		return result;
	}

	@Override
	public ExeInfo browsePathMore(
			final String client
			, final String task
			, final String saveset
			, final String taskType
			, final String taskTypeOption
			, final String option
			, final String fileName
			, final String extraArg1, final String extraArg2, final String extraArg3
			, final Long credentialsId) throws ServiceException {

		ExeInfo result = null;
		// Event-script names are read locally, writable bin directory first, and never reach the
		// remote call. The null check lets a missing name fall through to executeSMSho instead of
		// failing on startsWith.
		if ( "sm_alarm".equals(fileName) ||
			 "sm_disaster".equals(fileName) ||
			 "sm_notify".equals(fileName) ||
			 fileName != null && fileName.startsWith("sm_pre_event_group") ) {
			result = readFile(List.of("gv_rw_bin", "gv_ro_bin"), fileName);
		} else {
			try {
				result = getDaos().getRemoteAccess().executeSMSho(true, client, task, saveset, taskType, taskTypeOption, option, fileName,
					extraArg1, extraArg2, extraArg3, credentialsId, null);
			} catch (Exception e) {
				// Any failure of the remote call, checked or unchecked, is rethrown as
				// EXTERNAL_PROCESS_FAILED with the cause attached.
				throw new OperationNotPossibleException(ONPMessage.EXTERNAL_PROCESS_FAILED, e);
			}
		}
		return result;
	}

	/**
	 * Compares canonical paths, which resolve '..' and symbolic links. With dir /opt/bin, the name
	 * "../x" becomes /opt/x and is refused. The directory itself, as reached through ".", is
	 * refused too, and any canonicalization failure counts as outside.
	 */
	private static boolean isInsideDirectory(final File dir, final File file) {
		try {
			Path base = dir.getCanonicalFile().toPath();
			Path target = file.getCanonicalFile().toPath();
			return target.startsWith(base) && !target.equals(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the first key whose configured directory already holds the name, or on Windows a
	 * readable name plus extension. Keys without a path are skipped. If none matches, the last key
	 * is returned; it may have no path, which writeFile then refuses.
	 */
	public String resolveGvPath(final List<String> gvPaths, final String fileName) {
		assert (CollectionUtils.isNotEmpty(gvPaths));
		assert (fileName != null);
		String gvPath = null;

		for (String gPath : gvPaths) {
			SesamIni remoteIni = SesamIni.getInstance();
			String path = remoteIni.get("PATHES", gPath);
			if (StringUtils.isBlank(path)) {
				continue;
			}

			File f = new File(path, fileName);
			if ( f.exists() ) {
				gvPath = gPath;
				break;
			}

			if ( System.getProperty("os.name", "").toLowerCase().startsWith("windows") ) {
				if ( !f.exists() ) {
					for ( String extension : extensions) {
						File candidate = new File(path, fileName + extension);
						if ( candidate.canRead() ) {
							gvPath = gPath;
							break;
						}
					}
				}
			}

			// The extension loop's break only leaves the inner loop, so this check is what ends
			// the outer one.
			if (StringUtils.isNotBlank(gvPath)) {
				break;
			}
		}

		if (StringUtils.isBlank(gvPath)) {
			gvPath = gvPaths.get(gvPaths.size()-1); // fallback to last entry in list
		}
		return gvPath;
	}
}

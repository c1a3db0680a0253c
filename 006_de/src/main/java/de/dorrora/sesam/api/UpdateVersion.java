package de.dorrora.sesam.api;

import de.dorrora.sesam.client.rest.FileDownloadState;
import de.dorrora.sesam.client.rest.json.JsonHttpRequest;
import de.dorrora.sesam.client.rest.json.JsonResult;
import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.swing.progress.AbstractFileDownloadState;
import de.dorrora.swing.progress.ProgressDialog;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;

public class UpdateVersion {
	/** The logger */
	private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);

	/** The SEP sesam server connection */
	private LocalDBConns serverConnection = null;

	/**
	 * Create an instance of a UpdateVersion
	 *
	 * @param localDBConns
	 *            The server connection
	 */
	public UpdateVersion(final LocalDBConns localDBConns) {
		serverConnection = localDBConns;
	}

	/**
	 * Tries to download the main jar file. If the download is successful, the
	 * active jar is replaced and the old version is kept as a backup copy.
	 *
	 * @param filename
	 *            The main jar filename
	 * @param progress
	 *            The gui component for visualize the progession
	 * @return true if the client was updated, false if no location for the main jar was found
	 * @throws IOException
	 *             If any errors occurs
	 */
	public boolean updateGui(final String filename, final ProgressDialog progress) throws IOException {
		final String method = "updateGui";
		logger.start(method, filename);

		final String path = getMainJarSourcePath();
		if (path != null) {
			logger.success(method, "Found main JAR at location " + path);

			logger.debug(method, "file version of '" + filename
					+ "' is Client BrandId: [" + getBrandId() + "] and Server BrandId [" + serverConnection.getInfo().getId()
					+ "]");

				final String fullname = new File(path, filename).getAbsolutePath();
				if (doDownload(filename, fullname, progress)) {
					if (!replaceJarFile(fullname)) {
						throw new IOException(I18n.get("UpdateVersion.Dialog.Rename", path, path));
					}

					return true;
				} else {
					throw new IOException(I18n.get("UpdateVersion.Dialog.ErrorDuringDownload"));
				}
		}
		return false;
	}

	private String getMainJarSourcePath() {
		// Try to get a common update directory
		String parent = System.getProperty("sep.sesam.updates");
		if (parent != null) {
			File f = new File(parent);
			if (!f.exists()) {
				f.mkdirs();
			}
			if (f.canWrite() && f.isDirectory()) {
				return parent;
			}
		}

		// Main JAR filename
		String fileName = "sm_ui.jar";

		// Try to use the JAR sm_ui.jar
		String absPath = null;
		try {
			absPath = getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
		} catch (URISyntaxException e) {

		}
		if (absPath != null) {
			if (absPath.endsWith("sm_ui.jar")) {
				parent = new File(absPath).getParent();
				if (parent == null) {
					parent = System.getProperty("user.dir");
				}
				return parent;
			} else if (absPath.endsWith("sm_gui.jar")) { // maybe the old name
				// sm_gui.jar?
				absPath = absPath.replace("sm_gui.jar", "sm_ui.jar");
				final File f = new File(absPath);
				if (f.isFile()) {
					parent = f.getParent();
					if (parent == null) {
						parent = System.getProperty("user.dir");
					}
					return parent;
				}
			}
		}

		// Try to use the JAR from the classpath
		final StringTokenizer tokenizer = new StringTokenizer(System.getProperty("java.class.path"),
				System.getProperty("path.separator"));
		while (tokenizer.hasMoreTokens()) {
			final String token = tokenizer.nextToken();
			if (token.endsWith(fileName)) {
				parent = new File(token).getParent();
				if (parent == null) {
					parent = System.getProperty("user.dir");
				}
				return parent;
			}
		}
		return null;
	}

	/**
	 * Download the new version of the jar
	 *
	 * @param remoteFileName
	 *            The remote file name
	 * @param localPath
	 *            The local path
	 * @param progress
	 *            The gui component for visualize the progession
	 * @return true if done successfully
	 * @throws IOException
	 *             If any errors occurs
	 */
	private boolean doDownload(final String remoteFileName, final String localPath, final ProgressDialog progress)
			throws IOException {
		final String method = "doDownload";
		logger.start(method, remoteFileName);
		String localFileName = null;
		try {
			logger.info(method, I18n.get("UpdateVersion.Text.DownloadFile"), localPath);

			localFileName = localPath + "_tmp";
			final File localFile = new File(localFileName);
			FileUtils.forceMkdirParent(localFile);

			final String restServer = serverConnection.getSession().getServer();
			final int restPort = serverConnection.getSession().getPort();

			final FileDownloadState state = new AbstractFileDownloadState(progress) {
				@Override
				public void done() {
					logger.info(method, I18n.get("UpdateVersion.Text.DownloadFileFinished"), localPath);
				}
			};

			final JsonHttpRequest request = new JsonHttpRequest(SepLogLevel.WARN, null, null);
			request.setKeepAlive(false);
			final Map<String, String> queryParameters = new HashMap<>();
			queryParameters.put("type", ServerFileType.UPDATE.name());
			queryParameters.put("name", remoteFileName);
			final JsonResult result = request.downloadV2(restServer, restPort, queryParameters, null, localFile, true, state);

			if (result.restError != null) {
				throw result.restError.toServiceException();
			}

			logger.success(method);
			return true;
		} catch (final Exception e) {
			final String message = I18n.get("UpdateVersion.Dialog.FileCannotBeCopied", localFileName);
			throw new IOException(message, e);
		}
	}

	/**
	 * Replace the old jar file file with the given filename with the new one.
	 *
	 * @param filename
	 *            The target jar filename
	 * @return true if done successfully
	 * @throws IOException
	 *             If any errors occurs
	 */
	@SuppressWarnings("unused")
	private boolean replaceJarFile(final String filename) throws IOException {
		final String method = "replaceJarFile";
		logger.start(method, filename);
		boolean isRenamedToBackup = false;
		boolean isRenamedToActive = false;

		final String activeFileName = filename; // e.g. sm_ui.jar
		final File activeFile = new File(activeFileName);
		final String backupFileName = activeFileName + "_" + getBrandId(); // e.g. sm_ui.jar_<brand id>
		final File backupFile = new File(backupFileName);
		final String downloadedFileName = activeFileName + "_tmp"; // e.g. sm_ui.jar_tmp
		final File downloadedFile = new File(downloadedFileName);
		if (activeFile.isFile() && !activeFile.canWrite()) {
			try {
				throw new IOException(
						I18n.get("UpdateVersion.Dialog.FileCannotBeOverwritten", activeFile.getName(), activeFile.getAbsolutePath()));
			} catch (final SecurityException e) {
				logger.error(method, e);
			}
		} else {
			try {
				try {
					// first try copying via the commons-io api
					if (activeFile.isFile()) {
						FileUtils.copyFile(activeFile, backupFile);
						logger.info(method, "copied active file {0} to backup file {1}", activeFileName, backupFileName);
					}
					FileUtils.copyFile(downloadedFile, activeFile);
					logger.info(method, "copied downloaded file {0} to active file {1}", downloadedFileName, activeFileName);
					FileUtils.deleteQuietly(downloadedFile);
					logger.info(method, "deleted downloaded file {0}", downloadedFileName);
					isRenamedToBackup = true;
					isRenamedToActive = true;
				} catch (final Throwable e) {
					logger.warn(method, LogGroup.RETRY, new SimpleMessage(e.getMessage()));
					// fall back to renaming the files
					isRenamedToBackup = activeFile.renameTo(backupFile);
					if (isRenamedToBackup) {
						logger.info(method, "Renamed active file {0} to backup file {1}", activeFileName, backupFileName);
					} else {
						logger.warn(method, LogGroup.RETRY, new SimpleMessage("Could not rename active file {0} to backup file {1}"),
								activeFileName, backupFileName);
					}
					isRenamedToActive = downloadedFile.renameTo(activeFile);
					if (isRenamedToActive) {
						logger.info(method, "Renamed downloaded file {0} to active file {1}", downloadedFileName, activeFileName);
					} else {
						logger.warn(method, LogGroup.RETRY, new SimpleMessage("Could not rename downloaded file {0} to active file {1}"),
								downloadedFileName, activeFileName);
					}
					throw new IOException(I18n.get("UpdateVersion.Dialog.Rename", filename, filename), e);
				}
			} catch (final SecurityException e) {
				logger.error(method, e);
				return false;
			}
		}
		return isRenamedToBackup && isRenamedToActive;
	}

	/**
	 * Returns the brand id of this client in a form usable as part of a file name.
	 *
	 * @return The brand id with '.' replaced by '_' and ' ' replaced by '-'.
	 */
	private String getBrandId() {
		String str = SepVersion.getId();
		str = str.replace('.', '_');
		str = str.replace(' ', '-');
		return str;
	}
}

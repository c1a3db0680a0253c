/*
 * Downloads one or more server files to the local disk and reports progress on the console. The
 * public executeDownload prepares one JsonHttpRequest carrying the session id and, when the
 * encrypted session decrypts to a non-blank value, a certificate auth header. It then resolves the
 * local target from the query parameters and calls the private executeDownload once per file,
 * reusing that request and the same query map. The private method prints a label and passes
 * downloadV2 a FileDownloadState callback that drives a progress bar and prints the completion
 * message.
 */
package de.dorrora.sesam.cli.client.output.download;

import de.dorrora.sesam.cli.core.params.BaseParams;
import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.util.AbstractCountDownTrigger;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.cli.DownloadCommandDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.rest.FileDownloadState;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.tongfei.progressbar.ConsoleProgressBarConsumer;
import me.tongfei.progressbar.ProgressBar;
import me.tongfei.progressbar.ProgressBarBuilder;
import me.tongfei.progressbar.ProgressBarStyle;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.message.BufferedHeader;
import org.apache.hc.core5.util.CharArrayBuffer;

public class DownloadCommandHandler {

	/**
	 * Returns 0 on success and 2 when the default working directory cannot be written. A rest
	 * error from the last download attempted is rethrown as an IOException. Several files with
	 * only a local file target end the JVM with status 2.
	 */
	public int executeDownload(final DownloadCommandDto model, BaseParams baseParams) throws IOException, ParseException {
		assert model != null;

		Path localDir = null;
		File localFile = null;
		boolean overwrite = false;
		Map<String, String> queryParams = model.getQueryParams();

		CliRequestExecutorClient executorClient = new CliRequestExecutorClient();

		JsonHttpRequest request = executorClient.prepareRequest(baseParams);
		request.setSessionId(model.getSessionId());

		String session = model.getSession();
		if (StringUtils.isNotBlank(session)) {
			String auth = EncryptUtils.getInstance().decrypt(session);
			if (StringUtils.isNotBlank(auth)) {
				CharArrayBuffer buffer = new CharArrayBuffer(32);
				buffer.append(auth);
				request.setCertificateAuthHeader(new BufferedHeader(buffer));
			}
		}

		if (queryParams.containsKey("localDirPath"))
			localDir = Paths.get(queryParams.get("localDirPath"));

		if (queryParams.containsKey("localFilePath")) {
			localFile = new File(queryParams.get("localFilePath"));
		}
		// The working directory is used only when neither target is given. If user.dir is blank,
		// both targets stay null and are passed on as null.
		if (localDir == null && localFile == null) {
			String cwd = System.getProperty("user.dir");
			if (StringUtils.isNotBlank(cwd)) {
				File f = new File(cwd);
				if (!f.isDirectory() || !f.canWrite()) {
					// The error is printed as JSON only when the output format is "json", ignoring
					// case.
					executorClient.printError(System.out, "Can't write to default directory: \"" + cwd + "\". Access denied.", "json".equalsIgnoreCase(baseParams.getFormat()));
					return 2;
				}
				localDir = Paths.get(cwd);
			}
		}
		// Boolean.valueOf is true only for "true", ignoring case, so any other value leaves
		// overwrite false.
		if (queryParams.containsKey("overwrite"))
			overwrite = Boolean.TRUE.equals(Boolean.valueOf(queryParams.get("overwrite")));
		// These keys were read into local variables above, so they are removed to keep them out of
		// the parameters that downloadV2 receives.
		queryParams.remove("localDirPath");
		queryParams.remove("localFilePath");
		queryParams.remove("overwrite");

		JsonResult jres = null;
		List<ServerFileListDto> files = model.getFiles();

		if (files != null && files.size() > 1) {
			// Several files cannot share one local file, so this case stops the process before any
			// download starts.
			if (localDir == null && localFile != null) {
				OperationNotPossibleException e = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, I18n.get("Cli.CliMainImpl.Executor.InvalidParameterForMultiFileDownload"));
				System.err.println(e.toError().getMessage());
				System.exit(2);
			}
			// For multiple file downloads => print consolidated message on
			// finished download
			AbstractCountDownTrigger countDownTrigger = new AbstractCountDownTrigger(files.size()) {
				@Override
				public void countedDown() {
					System.out.println("Download completed.");
				}
			};
			String filterType = model.getFileFilter().getType();
			String filterName = model.getFileFilter().getName();
			for (ServerFileListDto file : files) {
				// The map is reused, so "name" is replaced on each pass. With a path filter named
				// "logs" and a file "a.txt", the name sent is "logs/a.txt".
				if ("path".equalsIgnoreCase(filterType))					queryParams.put("name", filterName + "/" + file.getName());

				else				queryParams.put("name", file.getName());

				jres = executeDownload(model.getServer(), model.getPort(), queryParams, localDir, localFile, overwrite, countDownTrigger, request);

				assert jres != null;
				// The loop stops at the first file that returns an error, so later files are never
				// requested.
				if (jres.restError != null)
					break;
			}
		} else {
			// Single file download => print file specific download message
			jres = executeDownload(model.getServer(), model.getPort(), queryParams, localDir, localFile, overwrite, null, request);
		}

		if (jres != null && jres.restError != null) {
			throw new IOException(jres.restError.getMessage());
		}
		return 0;
	}

	private JsonResult executeDownload(final String server, final Integer port, final Map<String, String> queryParams, final Path localDir, final File localFile,
			final boolean overwrite, final AbstractCountDownTrigger countDownTrigger, final JsonHttpRequest request) throws IOException {
		assert queryParams != null;
		assert request != null;

		// For type "LOG", subtype "Backup" and name "x" the label reads "Downloading log backup
		// (x) ...". The type check uses isNotEmpty while the subtype check uses isNotBlank.
		StringBuilder label = new StringBuilder("Downloading ");
		if (StringUtils.isNotEmpty(queryParams.get("type"))) {
			label.append(queryParams.get("type").toLowerCase());
			label.append(" ");
		}
		if (StringUtils.isNotBlank(queryParams.get("subtype"))) {
			label.append(queryParams.get("subtype").toLowerCase());
			label.append(" ");
		}
		String localName = queryParams.get("name");
		if (StringUtils.isNotBlank(localName)) {
			label.append("(");
			label.append(localName);
			label.append(") ");
		}
		label.append("...");
		System.out.println(label.toString());

		// Capture asynchronous set remote name
		AtomicReference<String> remoteName = new AtomicReference<String>();

		FileDownloadState state = new FileDownloadState() {
			private ProgressBar pb = null;

			@Override
			public void setRemoteName(final String name) {
				remoteName.set(name);
			}

			@Override
			public void setTotal(final long total) {
				// The bar exists only after the total is known, so setCur and done() ignore it
				// until then. A unit of 1024 shows progress in KB.
				pb = new ProgressBarBuilder() //
						.setTaskName("   ")//
						.setInitialMax(total)//
						.setUpdateIntervalMillis(1000) //
						.setConsumer(new ConsoleProgressBarConsumer(System.out, -1)) //
						.setStyle(ProgressBarStyle.ASCII) //
						.setUnit("KB", 1024) //
						.build();
			}

			@Override
			public void setCur(final long cur) {
				if (pb != null)
					pb.stepTo(cur);
			}

			@Override
			public void done() {
				if (pb != null)
					pb.close();
				// A requested name "logs/a.txt" with remote name "a.txt" prints nothing, because
				// the local name ends with the remote one.
				if (StringUtils.isNotBlank(remoteName.get()) //
						&& StringUtils.isNotBlank(localName) //
						&& !localName.equals(remoteName.get()) //
						&& !localName.endsWith(remoteName.get())) {
					// Print implicitly set name
					System.out.println("   Saved as: " + remoteName.get());
				}
				if (countDownTrigger != null)
					countDownTrigger.countDown();
				else
					System.out.println("Download completed.");
			}
		};

		return request.downloadV2(server, port, queryParams, localDir, localFile, overwrite, state);
	}
}

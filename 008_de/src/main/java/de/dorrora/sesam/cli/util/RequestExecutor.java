/*
 * Sends one parsed command-line command to the server's REST API and prints the answer. execute
 * first polls the v2/server info service until the server answers. It then routes server-file
 * downloads and server-file shows through their own paths, and every other command through a
 * single call that may carry attached files. Downloads and shows may first ask the server for a
 * file list, then issue one request per file, per chunk or per 512 KB page, rewriting the same
 * filter object's name, offset and length between calls. outputResponse turns a result into text
 * by the rule's response kind, and the Rythm format is rendered by the server itself.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.cli.param.AbstractServerFileParams;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.param.ListParameter;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.rest.FileDownloadState;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.rest.utils.RestError;
import de.dorrora.sesam.model.cli.ShowFileChunk;
import de.dorrora.sesam.model.dto.BrowseDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DateStringType;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ConnectionLostException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.renderer.dto.RendererDto;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.net.ConnectException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.tongfei.progressbar.ConsoleProgressBarConsumer;
import me.tongfei.progressbar.ProgressBar;
import me.tongfei.progressbar.ProgressBarBuilder;
import me.tongfei.progressbar.ProgressBarStyle;

import org.apache.commons.lang3.StringUtils;

class RequestExecutor {

	/**
	 * Page size for showing a large file piecewise, and the tail length used when a show gives a
	 * negative offset without a length.
	 */
	private static final int MAX_CHUNK_SIZE = 512 * 1024; // 512 KB

	/**
	 * Returns whatever the chosen path returns; the info check runs before any branch, so a server
	 * that never answers ends the command with IOException before the command's own request is
	 * sent.
	 */
	JsonResult execute(CliParams cmd, CommandRule cmdRule, GenericParams<?> cmdParams,
			String path, Object postObject, JsonHttpRequest request, final PrintStream out,
			final PrintStream err) throws IOException {
		assert cmd != null;
		assert cmdRule != null;
		assert cmdParams != null;
		assert request != null;
		assert out != null;
		assert err != null;

		JsonResult jres = null;
		String server = cmd.getBaseParams().getServer();
		int port = cmd.getBaseParams().getPort();
		checkInfoService(server, port, request, out, err);

		// Downloads always take the file path, and the asserts require a ServerFileFilter and
		// server-file params for them; show takes its own path only when the params are
		// server-file params.
		if (CliCommandType.DOWNLOAD.equals(cmd.getCommand())) {
			assert (postObject instanceof ServerFileFilter);
			assert (cmdParams instanceof AbstractServerFileParams<?>);
			jres = executeDownload(cmd, (AbstractServerFileParams<?>) cmdParams, (ServerFileFilter) postObject, request, out);
		} else if (CliCommandType.SHOW.equals(cmd.getCommand()) && (cmdParams instanceof AbstractServerFileParams<?>)) {
			assert (postObject instanceof ServerFileFilter);
			jres = executeShow(cmd, cmdRule, (AbstractServerFileParams<?>) cmdParams, path, (ServerFileFilter) postObject, request, out, err);
		} else {
			// forceObject, when set, replaces the REST name derived from the command; attachments
			// are read from disk only when the rule asks for them.
			jres = request.call(server, port, ((cmd.forceObject != null) ? cmd.forceObject : cmdParams.getRestName(cmd.getCommand())), path, postObject,
					(cmdRule.isAttach() ? readAttachments(cmd.getFiles()) : null));
		}
		// The v2 start services answer with one result per start; a start that failed carries its error there.
		if (jres != null && jres.restError == null && jres.result != null && cmdRule.getCustomResponseClass() != null
				&& cmdRule.getCustomResponseClass().isArray() && cmdRule.getCustomResponseClass().getSimpleName().startsWith("Start")) {
			// The result is read as a JSON array and only the first element with a non-null error
			// is kept, turned into the result's restError so the caller sees a failed call; later
			// errors are dropped.
			for (JsonNode result : JsonUtil.read(jres.result, JsonNode.class)) {
				if (result.hasNonNull("error")) {
					jres.restError = JsonUtil.read(result.get("error").toString(), RestError.class);
					break;
				}
			}
		}

		return jres;
	}

	/**
	 * The files to attach, each by its file name, as the request sends them.
	 */
	private static Map<String, byte[]> readAttachments(final List<File> files) throws IOException {
		// A LinkedHashMap keeps the command's file order; two files with the same name share one
		// key, so the later file's bytes replace the earlier ones.
		final Map<String, byte[]> attachments = new LinkedHashMap<>();
		for (File f : files) {
			// A file that can't be read ends the command with IOException before the command's
			// request is sent.
			attachments.put(f.getName(), Files.readAllBytes(f.toPath()));
		}
		return attachments;
	}

	/**
	 * Blocks until the v2/server info call returns a result without error, retrying after any
	 * exception.
	 */
	private void checkInfoService(final String server, final int port, final JsonHttpRequest request,
			final PrintStream out, final PrintStream err) throws IOException {
		assert server != null;
		assert request != null;
		assert out != null;
		assert err != null;

		// retry counts failed attempts; the check gives up when a failure arrives with retry
		// already at 13, which is the fourteenth failure, since any success leaves the loop.
		int retry = 0;
		for (;;) {
			try {
				JsonResult result = request.call(server, port, "v2/server", "info", null, null);
				// A null result is neither an error nor a success: the loop pauses half a second
				// and asks again without counting a retry.
				if (result != null) {
					if (result.restError != null) {
						ServiceException e = result.restError.toServiceException();
						// A server that is still starting may send its startup duration as the
						// single data element; it is decoded with Long.decode, and a value that
						// isn't a number leaves -1.
						if (OperationNotPossibleException.ONPMessage.STARTUP.equals(e.getLogMessage())) {
							long startupDuration = -1;
							if (e.data != null && e.data.length == 1) {
								try {
									startupDuration = Long.decode(e.data[0].toString());
								} catch (NumberFormatException ex) {}
							}
							// The startup error is rethrown as ConnectionLostException so that the
							// first catch below handles it with the startup-aware wait.
							e = new ConnectionLostException(null, ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, server, port, e.getLogMessage().message());
							((ConnectionLostException) e).setStartupDuration(startupDuration);
						}
						// Any other service error is thrown here and lands in the general catch,
						// so it is retried like a connection failure.
						throw e;
					}
					break;
				}
			} catch (ConnectionLostException e) {
				if (retry > 12) {
					throw new IOException(e.getMessage());
				} else {
					retry += 1;
					// With a known startup duration the loop skips the half-second pause and
					// sleeps for the rest of 10000 ms, or 5000 ms once the duration reaches 10000;
					// a duration of 3000 sleeps 7000 ms.
					if (e.getStartupDuration() > -1) {
						try {
							long time = e.getStartupDuration();
							long sleepTime = ((time < 10000) ? (10000 - time) : 5000);
							Thread.sleep(sleepTime);
						} catch (Exception ex) {}
						continue;
					}
				}
			} catch (Exception e) {
				if (retry > 12) {
					String message = e.getMessage();
					// A plain ConnectException keeps its own message; every other failure is
					// reported with the standard unable-to-connect message for this server and
					// port.
					if (!(e instanceof ConnectException)) {
						message = (new ConnectionLostException(null, ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, server, port).getMessage());
					}
					throw new IOException(message);
				} else {
					retry += 1;
				}
			}
			// Pause between ordinary attempts; an interrupt only cuts the pause short and the loop
			// goes on.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Fetches the file list first only when isFileListGetRequired says so; otherwise files stays
	 * null and a single download is made.
	 */
	private JsonResult executeDownload(CliParams cmd, AbstractServerFileParams<?> cmdParams, ServerFileFilter filter,
			JsonHttpRequest request, PrintStream out) throws IOException {
		assert cmd != null;
		assert cmdParams != null;
		assert filter != null;
		assert request != null;
		assert out != null;

		List<ServerFileListDto> files = null;
		boolean doGetFileList = isFileListGetRequired(filter);
		if (doGetFileList) {
			files = executeFileListGet(cmd, cmdParams, filter, request, out);
		}
		return executeDownload(cmd, cmdParams, filter, files, request, out);
	}

	private JsonResult executeShow(CliParams cmd, CommandRule cmdRule, AbstractServerFileParams<?> cmdParams,
			String path, ServerFileFilter filter, JsonHttpRequest request, final PrintStream out,
			final PrintStream err) throws IOException {
		assert cmd != null;
		assert cmdRule != null;
		assert cmdParams != null;
		assert filter != null;
		assert request != null;
		assert out != null;
		assert err != null;

		List<ServerFileListDto> files = null;
		// Calendar, current and update shows go straight to the server without a list; every other
		// type lists the matching files first.
		boolean doGetFileList = !(ServerFileType.CALENDAR.equals(filter.getType()) ||
				ServerFileType.CURRENT.equals(filter.getType()) ||
				ServerFileType.UPDATE.equals(filter.getType()));
		if (doGetFileList) {
			files = executeFileListGet(cmd, cmdParams, filter, request, out);
		}
		return executeShow(cmd, cmdRule, cmdParams, path, filter, files, request, out, err);
	}

	/**
	 * Decides whether a download must list files first; any type or subtype not handled below
	 * needs no list.
	 */
	private boolean isFileListGetRequired(ServerFileFilter filter) {
		assert filter != null;

		boolean required = false;

		switch (filter.getType()) {
		case PATH:
			assert StringUtils.isNotBlank(filter.getName());
			// Check if name contains any sub path folder
			required = !(filter.getName().contains("/"));
			break;
		case UPDATE:
			// An update download with a blank name needs the list; a named one goes straight to
			// that file.
			required = StringUtils.isBlank(filter.getName());
			break;
		case LOG:
			switch (filter.getSubtype()) {
			case ALARM:
			case DISASTER:
			case ERROR:
			case NOTIFY:
			case SESAM:
			case STATE:
				// These log subtypes need a list only when a from, to or single-day bound is set,
				// either as an explicit date or as a date type other than NONE.
				required = (filter.getFromDate() != null
				|| (filter.getFromType() != null && !DateStringType.NONE.equals(filter.getFromType()))
				|| filter.getToDate() != null
				|| (filter.getToType() != null && !DateStringType.NONE.equals(filter.getToType()))
				|| filter.getSingleDay() != null
				|| (filter.getSingleType() != null && !DateStringType.NONE.equals(filter.getSingleType())));
			}
		default:
		}
		return required;
	}

	/**
	 * Posts the filter to the list sub-path of the command's REST name and reads the answer as a
	 * list of ServerFileListDto; forceObject and attachments play no part here.
	 */
	private List<ServerFileListDto> executeFileListGet(final CliParams cmd, final GenericParams<?> cmdParams,
			final ServerFileFilter filter, final JsonHttpRequest request, final PrintStream out) throws IOException {
		assert cmd != null;
		assert cmdParams != null;
		assert filter != null;
		assert request != null;
		assert out != null;

		List<ServerFileListDto> files = null;
		String server = cmd.getBaseParams().getServer();
		int port = cmd.getBaseParams().getPort();
		JsonResult jres = request.call(server, port, cmdParams.getRestName(cmd.getCommand()), "list", filter, null);
		assert jres != null;
		files = jres.readList(ServerFileListDto.class);
		return files;
	}

	/**
	 * Splits local-only settings out of the query parameters, then downloads either each listed
	 * file or the single target.
	 */
	private JsonResult executeDownload(CliParams cmd, AbstractServerFileParams<?> cmdParams,
			ServerFileFilter filter, List<ServerFileListDto> files, JsonHttpRequest request, PrintStream out)
			throws IOException {
		assert cmd != null;
		assert cmdParams != null;
		assert filter != null;
		assert request != null;
		assert out != null;

		JsonResult jres = null;
		Map<String, String> queryParams = cmdParams.convertToQueryParameters(filter);
		assert queryParams != null;

		Path localDir = null;
		File localFile = null;
		boolean overwrite = false;

		// localDirPath, localFilePath and overwrite describe where and how to store the file on
		// this machine; they are read here and removed below, so queryParams passed on keeps only
		// the remaining keys.
		if (queryParams.containsKey("localDirPath")) {
			localDir = Paths.get(queryParams.get("localDirPath"));
		}
		if (queryParams.containsKey("localFilePath")) {
			localFile = new File(queryParams.get("localFilePath"));
		}
		if (queryParams.containsKey("overwrite")) {
			// overwrite is true only for the text true in any letter case, as Boolean.valueOf
			// reads it; anything else, such as yes, is false.
			overwrite = Boolean.TRUE.equals(Boolean.valueOf(queryParams.get("overwrite")));
		}

		queryParams.remove("localDirPath");
		queryParams.remove("localFilePath");
		queryParams.remove("overwrite");

		// A multi-file download given a local file path but no directory gets a pass-through error
		// result, and nothing is downloaded.
		if (files != null && files.size() > 1) {
			if (localDir == null && localFile != null) {
				OperationNotPossibleException e = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH,
						I18n.get("Cli.CliMainImpl.Executor.InvalidParameterForMultiFileDownload"));
				jres = new JsonResult();
				jres.restError = e.toError();
				return jres;
			}
			// One trigger, built with the file count, is shared by all the downloads; each
			// finished file counts it down in done(), and its countedDown prints the completion
			// line in place of a per-file one.
			AbstractCountDownTrigger countDownTrigger = new AbstractCountDownTrigger(files.size()) {
				@Override
				public void countedDown() {
					out.println("Download completed.");
				};
			};
			// The same queryParams map is reused and only its name changes per file; path
			// downloads join the filter name and the listed name, as in logs/a.txt. The first
			// error result stops the loop and is returned.
			for (ServerFileListDto file : files) {
				if (ServerFileType.PATH.equals(filter.getType())) {
					queryParams.put("name", filter.getName() + "/" + file.getName());
				} else {
					queryParams.put("name", file.getName());
				}
				jres = executeDownload(cmd, queryParams, localDir, localFile, overwrite, countDownTrigger, request, out);
				assert jres != null;
				if (jres.restError != null) {
					return jres;
				}
			}
		} else {
			// Zero or one listed file, or no list at all, downloads with the filter's own
			// parameters and prints its own completion line.
			jres = executeDownload(cmd, queryParams, localDir, localFile, overwrite, null, request, out);
		}
		return jres;
	}

	/**
	 * Prints a label, then lets downloadV2 report progress through a FileDownloadState that draws
	 * a progress bar and prints the closing lines.
	 */
	private JsonResult executeDownload(CliParams cmd, Map<String, String> queryParams, Path localDir,
			File localFile, boolean overwrite, final AbstractCountDownTrigger countDownTrigger, JsonHttpRequest request,
			final PrintStream out) throws IOException {
		assert cmd != null;
		assert queryParams != null;
		assert request != null;
		assert out != null;

		String server = cmd.getBaseParams().getServer();
		int port = cmd.getBaseParams().getPort();
		// For type LOG, subtype ERROR and name server.log the label reads Downloading log error
		// (server.log) ...
		StringBuilder label = new StringBuilder("Downloading ");
		if (StringUtils.isNotEmpty(queryParams.get("type"))) {
			label.append(queryParams.get("type").toLowerCase());
			label.append(" ");
		}
		if (StringUtils.isNotBlank(queryParams.get("subtype"))) {
			label.append(queryParams.get("subtype").toLowerCase());
			label.append(" ");
		}
		final String localName = queryParams.get("name");
		if (StringUtils.isNotBlank(localName)) {
			label.append("(");
			label.append(localName);
			label.append(") ");
		}
		label.append("...");
		out.println(label.toString());
		// Holds the name the server reports through setRemoteName so that done() can compare it
		// with the requested name.
		final AtomicReference<String> remoteName = new AtomicReference<String>();
		FileDownloadState state = new FileDownloadState() {
			private ProgressBar pb = null;
			@Override
			public void setRemoteName(String name) {
				remoteName.set(name);
			}
			@Override
			public void setTotal(long total) {
				// The bar is built only once the total is known, counts in KB of 1024 bytes,
				// refreshes once a second and draws on System.out rather than the out stream given
				// here; setCur before setTotal does nothing.
				pb = new ProgressBarBuilder().setTaskName("   ").setInitialMax(total).setUpdateIntervalMillis(1000).setConsumer(new ConsoleProgressBarConsumer(System.out)).setStyle(ProgressBarStyle.ASCII).setUnit("KB", 1024).build();
			}
			@Override
			public void setCur(long cur) {
				if (pb != null) {
					pb.stepTo(cur);
				}
			}
			@Override
			public void done() {
				if (pb != null) {
					pb.close();
				}
				// Saved as is printed only when both names are set and the requested name neither
				// equals nor ends with the server's; requested name logs/a.txt with remote a.txt
				// prints nothing.
				if (StringUtils.isNotBlank(remoteName.get())
						&& StringUtils.isNotBlank(localName)
						&& !localName.equals(remoteName.get())
						&& !localName.endsWith(remoteName.get())) {
					out.println("   Saved as: " + remoteName.get());
				}
				if (countDownTrigger != null) {
					countDownTrigger.countDown();
				} else {
					out.println("Download completed.");
				}
			}
		};
		return request.downloadV2(server, port, queryParams, localDir, localFile, overwrite, state);
	}

	/**
	 * Chooses how to show the listed files: one selected file, every file in turn, a byte range
	 * across the files, a single file, or one plain call when there is no list.
	 */
	private JsonResult executeShow(CliParams cmd, CommandRule cmdRule, AbstractServerFileParams<?> cmdParams,
			String path, ServerFileFilter filter, List<ServerFileListDto> files, JsonHttpRequest request, PrintStream out, PrintStream err)
			throws IOException {
		assert cmd != null;
		assert cmdRule != null;
		assert cmdParams != null;
		assert filter != null;
		assert request != null;
		assert out != null;
		assert err != null;

		JsonResult jres = null;
		if (files != null && files.size() > 1) {
			// For these log subtypes only one listed file is shown: the first when no selector is
			// given, else the first whose selector matches; no match returns an empty result
			// without any call.
			if (ServerFileType.LOG.equals(filter.getType())
					&& (ServerFileSubtype.BACKUP.equals(filter.getSubtype())
					|| ServerFileSubtype.RESTORE.equals(filter.getSubtype())
					|| ServerFileSubtype.MEDIA.equals(filter.getSubtype())
					|| ServerFileSubtype.MIGRATION.equals(filter.getSubtype()))) {
				if (StringUtils.isBlank(filter.getSelector())) {
					return executeShowSingleFile(cmd, cmdRule, cmdParams, path, filter, files.get(0), request, out, err);
				} else {
					ServerFileListDto file = null;
					for (ServerFileListDto f : files) {
						if (filter.getSelector().equals(f.getSelector())) {
							file = f;
							break;
						}
					}
					if (file != null) {
						return executeShowSingleFile(cmd, cmdRule, cmdParams, path, filter, file, request, out, err);
					} else {
						return new JsonResult();
					}
				}
			}

			// Without offset or length every file is shown whole, each after its header.
			if (filter.getOffset() == null && filter.getLength() == null) {
				jres = executeShowAll(cmd, cmdRule, cmdParams, path, filter, files, request, out, err);
			} else {
				// Otherwise the files form one stream, each file preceded by its header text, and
				// the range is cut into per-file chunks. A null offset starts at 0, a null length
				// is 0 and means up to the end, and a negative length counts by its absolute
				// value.
				Long offset = (filter.getOffset() != null) ? filter.getOffset() : 0;
				long length = (filter.getLength() != null) ? Math.abs(filter.getLength()) : 0;
				// A negative offset with no length reads at most MAX_CHUNK_SIZE bytes.
				if (offset < 0 && length == 0) {
					length = MAX_CHUNK_SIZE;
				}
				List<ShowFileChunk> chunks = new ArrayList<ShowFileChunk>();
				// A negative offset counts from the end of the stream: -1 means the last length
				// bytes, any other -n the last n bytes, clamped at the start. Two sized files of
				// 1000 bytes with 50-byte headers make 2100 bytes, so offset -1 with length 300
				// starts at 1800.
				if (offset < 0) {
					long totalBytes = 0;
					for (ServerFileListDto file : files) {
						if (file.getSize() == null) {
							// Ignore path etc.
							continue;
						}
						long headerSize = getShowFileHeader(file).length();
						long sizeWithHeader = (file.getSize() + headerSize);
						totalBytes += sizeWithHeader;
					}
					if ((long) offset == -1) {
						totalBytes = totalBytes - length;
					} else {
						totalBytes = totalBytes - Math.abs((long) offset);
					}
					offset = Math.max(totalBytes, 0);
				}
				// bytesSkipped is where the current file's header starts in the stream and
				// totalBytes the bytes taken so far; files without a size are skipped and take no
				// room.
				if (offset >= 0) {
					long bytesSkipped = 0;
					long totalBytes = 0;
					for (int i = 0; i < files.size(); i++) {
						ServerFileListDto file = files.get(i);
						if (file.getSize() == null) {
							// Ignore path etc.
							continue;
						}
						ShowFileChunk chunk = new ShowFileChunk();
						long headerSize = getShowFileHeader(file).length();
						long sizeWithHeader = (file.getSize() + headerSize);
						// The file holding the start offset gets a chunk from that point, with the
						// rest of its header when the offset falls inside it; later files start at
						// their header while the length is unbounded or not yet used up.
						if (offset >= bytesSkipped && offset < (bytesSkipped + sizeWithHeader)) {
							chunk.setFile(file);
							chunk.setOffset(offset - bytesSkipped);
							assert (chunk.getOffset() >= 0);
							chunk.setWithHeader(chunk.getOffset() <  headerSize);
						} else if (offset < bytesSkipped && (length == 0 || totalBytes < length)) {
							chunk.setFile(file);
							chunk.setOffset(0);
							chunk.setWithHeader(true);
						} else {
							bytesSkipped += sizeWithHeader;
							continue;
						}
						bytesSkipped += sizeWithHeader;
						// headerPart is the header still to print, and remainingLength works out
						// to the file's content from the chunk's start: the whole size when the
						// header is included, else size plus header minus offset.
						long headerPart = (chunk.isWithHeader() ? (headerSize - chunk.getOffset()) : 0);
						long remainingLength = sizeWithHeader - chunk.getOffset() - headerPart;
						if (length == 0) {
							chunk.setLength(remainingLength);
						} else {
							// With a length, the last chunk is trimmed to fit and the loop stops
							// once the length is used up; in the example above the first file is
							// skipped and the second gets offset 750, no header and length 300.
							if (totalBytes + headerPart + remainingLength > length) {
								remainingLength = length - totalBytes - headerPart;
							}
							chunk.setLength(remainingLength);
							totalBytes += remainingLength + headerPart;
						}
						chunks.add(chunk);
						if (length != 0 && totalBytes >= length) {
							break;
						}
					}
				}
				jres = executeShowChunks(cmd, cmdRule, cmdParams, path, filter, chunks, request, out, err);
			}
		} else if (files != null && files.size() == 1) {
			jres = executeShowSingleFile(cmd, cmdRule, cmdParams, path, filter, files.get(0), request, out, err);
		} else {
			// With no list, or an empty one, the filter is sent unchanged in one call.
			String server = cmd.getBaseParams().getServer();
			int port = cmd.getBaseParams().getPort();
			jres = request.call(server, port, ((cmd.forceObject != null) ? cmd.forceObject : cmdParams.getRestName(cmd.getCommand())), path, filter,
					(cmdRule.isAttach() ? readAttachments(cmd.getFiles()) : null));
		}
		return jres;
	}

	/**
	 * Shows one file, paging it when it has no range of its own and is larger than MAX_CHUNK_SIZE;
	 * otherwise one call returns the result for the caller to print.
	 */
	private JsonResult executeShowSingleFile(CliParams cmd, CommandRule cmdRule, AbstractServerFileParams<?> cmdParams,
			String path, ServerFileFilter filter, ServerFileListDto file, JsonHttpRequest request, PrintStream out, PrintStream err)
			throws IOException {
		assert cmd != null;
		assert cmdRule != null;
		assert cmdParams != null;
		assert filter != null;
		assert file != null;
		assert request != null;
		assert out != null;
		assert err != null;

		JsonResult jres = null;
		String server = cmd.getBaseParams().getServer();
		int port = cmd.getBaseParams().getPort();
		
		if (filter.getOffset() == null && filter.getLength() == null
				&& file.getSize() != null && file.getSize() > MAX_CHUNK_SIZE) {
			long offset = 0;
			long newOffset = offset;
			do {
				offset = newOffset;
				// Paging writes offset and length into the shared filter, so the caller's filter
				// keeps the last page's values afterwards.
				filter.setOffset(offset);
				filter.setLength(MAX_CHUNK_SIZE);
				jres = request.call(server, port, ((cmd.forceObject != null) ? cmd.forceObject : cmdParams.getRestName(cmd.getCommand())), path, filter,
						(cmdRule.isAttach() ? readAttachments(cmd.getFiles()) : null));
				assert jres != null;
				if (jres.restError != null) {
					return jres;
				}
				// The next page starts after the text just received, and the loop ends once that
				// reaches the listed size; a 1,200,000-byte file with full pages is read at 0,
				// 524288 and 1048576. Each page is printed here and then cleared, so the returned
				// result holds no body that was already shown.
				newOffset = offset + (jres.result != null ? jres.result.length() : 0);
				outputResponse(cmd, cmdRule, cmdParams, new ListParameter(), jres, cmdRule.getResponseType(), out, err);
				jres.result = null;
			} while (newOffset < file.getSize());
			return jres;
		} else {
			jres = request.call(server, port, ((cmd.forceObject != null) ? cmd.forceObject : cmdParams.getRestName(cmd.getCommand())), path, filter,
				(cmdRule.isAttach() ? readAttachments(cmd.getFiles()) : null));
			return jres;
		}

	}

	/**
	 * Shows every listed file in turn: names it in the filter, prints its header, fetches it whole
	 * and prints it. The first error ends the loop and that result is returned; otherwise the last
	 * result comes back with its body cleared.
	 */
	private JsonResult executeShowAll(CliParams cmd, CommandRule cmdRule, AbstractServerFileParams<?> cmdParams,
			String path, ServerFileFilter filter, List<ServerFileListDto> files, JsonHttpRequest request, PrintStream out, PrintStream err)
			throws IOException {
		assert cmd != null;
		assert cmdRule != null;
		assert cmdParams != null;
		assert filter != null;
		assert files != null;
		assert request != null;
		assert out != null;
		assert err != null;

		JsonResult jres = null;
		// The name is saved first because each pass overwrites it, and path shows join each file
		// to the original directory name.
		final String originalName = filter.getName();
		for (ServerFileListDto file : files) {
			if (ServerFileType.PATH.equals(filter.getType())) {
				filter.setName(originalName + "/" + file.getName());
			} else {
				filter.setName(file.getName());
			}

			String fileHeader = getShowFileHeader(file);
			assert StringUtils.isNotBlank(fileHeader);
			out.print(fileHeader);
			String server = cmd.getBaseParams().getServer();
			int port = cmd.getBaseParams().getPort();
			jres = request.call(server, port, ((cmd.forceObject != null) ? cmd.forceObject : cmdParams.getRestName(cmd.getCommand())), path, filter,
					(cmdRule.isAttach() ? readAttachments(cmd.getFiles()) : null));
			assert jres != null;
			if (jres.restError != null) {
				break;
			}
			outputResponse(cmd, cmdRule, cmdParams, new ListParameter(), jres, cmdRule.getResponseType(), out, err);
			jres.result = null;
		}
		return jres;
	}

	/**
	 * Builds the banner printed before each file; its length is part of the byte offsets in
	 * executeShow, so changing its layout moves those offsets.
	 */
	private String getShowFileHeader(ServerFileListDto file) {
		assert file != null;

		StringBuilder sb = new StringBuilder();
		String newline = (HostUtils.isWindowsHost() ? "\r\n" : "\n");
		// The width is the name length rounded up to a multiple of ten, plus ten: app.log with 7
		// characters gives 20, and the middle line is a dash, a space, the name, ten spaces and a
		// dash. With the host's line separator the header is 64 characters on non-Windows hosts
		// and 68 on Windows.
		int paddedLength = file.getName().length();
		while ((paddedLength % 10) != 0) {
			paddedLength++;
		}
		paddedLength += 10;
		sb.append(StringUtils.repeat("-", paddedLength));
		sb.append(newline);
		sb.append("- ");
		sb.append(file.getName());
		sb.append(StringUtils.repeat(" ", paddedLength - file.getName().length() - 3));
		sb.append("-");
		sb.append(newline);
		sb.append(StringUtils.repeat("-", paddedLength));
		sb.append(newline);
		sb.append(newline);
		return sb.toString();
	}

	/**
	 * Fetches each planned chunk in order, printing its header, or the rest of it, before the
	 * content.
	 */
	private JsonResult executeShowChunks(CliParams cmd, CommandRule cmdRule, AbstractServerFileParams<?> cmdParams,
			String path, ServerFileFilter filter, List<ShowFileChunk> chunks, JsonHttpRequest request,
			PrintStream out, PrintStream err) throws IOException {
		assert cmd != null;
		assert cmdRule != null;
		assert cmdParams != null;
		assert filter != null;
		assert chunks != null;
		assert request != null;
		assert out != null;
		assert err != null;

		JsonResult jres = null;
		final String originalName = filter.getName();
		for (int i = 0; i < chunks.size(); i++) {
			ShowFileChunk chunk = chunks.get(i);
			assert chunk != null;
			ServerFileListDto file = chunk.getFile();
			if (ServerFileType.PATH.equals(filter.getType())) {
				filter.setName(originalName + "/" + file.getName());
			} else {
				filter.setName(file.getName());
			}

			String fileHeader = getShowFileHeader(file);
			assert StringUtils.isNotBlank(fileHeader);
			if (chunk.isWithHeader()) {
				// A chunk that starts inside the header prints only the header text from that
				// position on.
				out.print(((chunk.getOffset() == 0) ? fileHeader : fileHeader.substring(Long.valueOf(chunk.getOffset()).intValue())));
			}
			// The chunk covers the whole file when its content start plus its length reaches the
			// file size, and then no length is sent. The content offset is the chunk offset minus
			// the header length, left null when the chunk starts inside the header, so a whole
			// file with both values null may be paged by executeShowSingleFile.
			boolean wholeFile = Math.max(chunk.getOffset() - fileHeader.length(), 0) + chunk.getLength() >= file.getSize();
			filter.setOffset((wholeFile && chunk.getOffset() == 0) ? null : (fileHeader.length() >= chunk.getOffset() ? null : chunk.getOffset() - fileHeader.length()));
			filter.setLength(wholeFile ? null : Long.valueOf(chunk.getLength()).intValue());
			jres = executeShowSingleFile(cmd, cmdRule, cmdParams, path, filter, file, request, out, err);
			if (jres.restError != null) {
				break;
			}
			// Every chunk but the last is printed here and cleared; the last result is returned
			// unprinted for the caller.
			if (i + 1 < chunks.size()) {
				outputResponse(cmd, cmdRule, cmdParams, new ListParameter(), jres, cmdRule.getResponseType(), out, err);
				jres.result = null;
			}
		}
		return jres;
	}

	/**
	 * Prints a result by the rule's response kind and returns a status: 0 when done, -1 when an OK
	 * call found nothing for a command other than remove, and the renderer's status in the
	 * branches that return it.
	 */
	@SuppressWarnings("unchecked")
	int outputResponse(CliParams cmd, CommandRule cmdRule, GenericParams<?> cmdParams, ListParameter listParams,
			JsonResult response, CliCommandResponse resp, PrintStream out, PrintStream err)
			throws IOException {
		assert cmd != null;
		assert cmdRule != null;
		assert cmdParams != null;
		assert listParams != null;
		assert response != null;
		assert resp != null;
		assert out != null;
		assert err != null;

		CliRequestExecutor executor = new CliRequestExecutor();
		switch (resp) {
		case NONE:
			break;
		case OK:
			boolean result = true;
			// An OK response counts as success unless its body is the text null or false, which is
			// reported as not in the database; for remove that still returns 0.
			if (response.result != null && (response.result.equals("null") || response.result.equals("false"))) {
				result = false;
			}

			if (result) {
				executor.printSuccess(out, "");
			} else {
				if (cmd.getCommand() == CliCommandType.REMOVE) {
					executor.printSuccess(out, I18n.get("Cli.CliMainImpl.Executor.NotInDB", 1, cmdParams.getObject(), cmd.getIdparam()));
				} else {
					executor.printSuccess(out, I18n.get("Cli.CliMainImpl.Executor.NotInDB", 0, cmdParams.getObject(), cmd.getIdparam()));
					return -1;
				}
			}
			break;
		case COUNT:
			long processed = 0;
			try {
				// Long.decode also accepts hex such as 0x1F; a body that isn't a number leaves
				// processed at 0.
				processed = Long.decode(response.result);
			} catch (NumberFormatException e) {}
			executor.printSuccess(out, I18n.get("Cli.CliMainImpl.Executor.ItemsProcessed", response.result, ((processed != 0 && processed < 1) ? 0 : 1)));
			break;
		case CUSTOM:
			cmdParams.printOutput(cmd, response, out);
			break;
		case PK:
			// The value is read as the rule's custom class if it has one, else as the params'
			// model class; when getOutput gives no text, an entity prints its primary key, or null
			// when it has none.
			Object value = null;
			if (cmdRule.getCustomResponseClass() != null) {
				value = response.read(cmdRule.getCustomResponseClass());
			} else {
				value = response.read(cmdParams.getModelClass());
			}
			String output = cmdParams.getOutput(value, cmdRule);
			if (output == null) {
				if (value instanceof IEntity<?>) {
					IEntity<?> e = (IEntity<?>) value;
					if (e.getPK() == null) {
						output = "null";
					} else {
						output = e.getPK().toString();
					}
				}
			}
			executor.printSuccess(out, output);
			break;
		case MODEL:
			// JSON output prints the raw body unparsed; Rythm output hands the value to the
			// server's renderer, and any other format goes to the params' object writer as a
			// one-element list.
			if (OutputFormat.JSON.equals(listParams.format)) {
				out.println(response.result);
				return 0;
			} else {
				value = null;
				if (cmdRule.getCustomResponseClass() != null) {
					value = response.read(cmdRule.getCustomResponseClass());
				} else {
					value = response.read(cmdParams.getModelClass());
				}
				if (value != null && OutputFormat.RYTHM.equals(listParams.format)) {
					return outputRythmFormat(cmd, out, err, listParams.template, new Object[] {value});
				} else {
					CliObjectWriter writer = cmdParams.getObjectWriter(executor);
					writer.write(Collections.singletonList(value), listParams, out, err);
				}
			}
			break;
		case MODELS:
			if (OutputFormat.JSON.equals(listParams.format)) {
				out.println(response.result);
				return 0;
			}
			Class<?> curClass = cmdRule.getCustomResponseClass();
			if (curClass == null) {
				curClass = cmdParams.getModelClass();
			}
			// An empty array of the wanted class supplies its array type, so the body is read as
			// an array of that class rather than Object[].
			Object[] results = (Object[]) response.read(Array.newInstance(curClass, 0).getClass());
			if (results != null) {
				// postProcessResults runs before any output, so both templates and writers see the
				// processed array.
				results = cmdParams.postProcessResults(results, cmd, cmdRule);
				if (OutputFormat.RYTHM.equals(listParams.format)) {
					outputRythmFormat(cmd, out, err, listParams.template, results);
					break;
				}
				CliObjectWriter writer = cmdParams.getObjectWriter(executor);
				writer.write(Arrays.asList(results), listParams, out, err);
			}
			break;
		case MODELSTOSTRING:
			if (OutputFormat.JSON.equals(listParams.format)) {
				out.println(response.result);
				return 0;
			}
			curClass = cmdRule.getCustomResponseClass();
			if (curClass == null) {
				curClass = cmdParams.getModelClass();
			}
			results = (Object[]) response.read(Array.newInstance(curClass, 0).getClass());
			if (results != null) {
				results = cmdParams.postProcessResults(results, cmd, cmdRule);
				if (OutputFormat.RYTHM.equals(listParams.format)) {
					return outputRythmFormat(cmd, out, err, listParams.template, results);
				}
				for (Object item : results) {
					// Each item goes on its own line; browse entries use their CLI text form.
					String s = ((item instanceof BrowseDto) ? ((BrowseDto)item).toStringCli() : item.toString());
					out.println(s);
				}
			}
			break;
		case TOSTRING:
			if (OutputFormat.JSON.equals(listParams.format)) {
				out.println(response.result);
				return 0;
			}
			value = null;
			// A string-array response is joined with \n and printed as one block; a null array
			// prints an empty line.
			if (cmdRule.getCustomResponseClass() == String[].class) {
				String[] lines = response.read(String[].class);
				if (lines != null && OutputFormat.RYTHM.equals(listParams.format)) {
					return outputRythmFormat(cmd, out, err, listParams.template, lines);
				}
				StringBuilder sb = new StringBuilder();
				if (lines != null) {
					for (String s : lines) {
						if (sb.length() != 0) {
							sb.append('\n');
						}
						sb.append(s);
					}
				}
				out.println(sb.toString());
				return 0;
			}
			if (cmdRule.getCustomResponseClass() == String.class) {
				// For a plain string the raw bytes, when present, become text with the platform's
				// default charset; otherwise the body is read as a JSON string.
				if (response.bres != null) {
					value = new String(response.bres);
				} else {
					value = response.read(String.class);
				}
			} else if (cmdRule.getCustomResponseClass() != null) {
				value = response.read(cmdRule.getCustomResponseClass());
			} else {
				value = response.read(cmdParams.getModelClass());
			}
			if (value != null && OutputFormat.RYTHM.equals(listParams.format)) {
				return outputRythmFormat(cmd, out, err, listParams.template, new Object[] {value});
			}
			out.println((value != null) ? value.toString() : "");
			break;
		default:
			// Any other kind prints the result object's own text form.
			out.println(response);
			break;
		}
		return 0;
	}

	/**
	 * Renders the items through the server's v2/renderer service with the given template, passing
	 * them under the parameter name items, and prints the rendered text. A fresh request is
	 * prepared from the command rather than reusing the caller's. Returns 1 after printing an
	 * error when there is no response or an error response, else 0.
	 */
	private int outputRythmFormat(CliParams cmd, PrintStream out, PrintStream err, String template, Object[] items)
			throws IOException {
		assert cmd != null;
		assert out != null;
		assert err != null;

		String server = cmd.getBaseParams().getServer();
		int port = cmd.getBaseParams().getPort();
		CliRequestExecutor executor = new CliRequestExecutor();
		JsonHttpRequest request = executor.prepareRequest(cmd);
		RendererDto dto = new RendererDto();
		dto.setTemplate(template);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("items", items);
		dto.setParams(params);
		JsonResult response = request.call(server, port, "v2/renderer", "render", dto, null);
		if (response == null) {
			executor.printError(err, cmd.getCommand().name().toLowerCase(), "FATAL ERROR");
			return 1;
		} else if (response.restError != null) {
			ServiceException se = response.restError.toServiceException();
			executor.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(), se, response.restError);
			return 1;
		}
		String str = response.read(String.class);
		out.println(str);
		return 0;
	}
}

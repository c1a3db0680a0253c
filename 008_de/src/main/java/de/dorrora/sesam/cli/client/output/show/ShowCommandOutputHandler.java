/*
 * Streams file content from the server to a PrintStream through a POST to the v2/server view
 * endpoint. executeShow chooses a path: one selected log file, a byte range across several files,
 * all files one after another, a single file, or a plain request without a file list. For ranges,
 * the files are treated as one virtual stream in which each file is preceded by the text header
 * from getShowFileHeader. Offsets and lengths are counted over header plus content. Each path
 * writes "name", "offset" and "length" into the model's query map between calls, and showV2 sends
 * every entry of that map as a URL parameter, so values left from one call carry into the next.
 */
package de.dorrora.sesam.cli.client.output.show;

import de.dorrora.sesam.cli.core.params.BaseParams;
import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.model.cli.ShowCommandDto;
import de.dorrora.sesam.model.cli.ShowFileChunk;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.DefaultQueryParameter;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.interfaces.IQueryParameter;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.AbstractHttpEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.http.message.BufferedHeader;
import org.apache.hc.core5.util.CharArrayBuffer;

public class ShowCommandOutputHandler {

	/**
	 * This cap applies when a single large file is shown without a length and when a negative
	 * offset is given without a length.
	 */
	private static final int MAX_CHUNK_SIZE = 512 * 1024;// 512KB

	private final CliRequestExecutorClient executorClient = new CliRequestExecutorClient();

	public int executeShow(
			final ShowCommandDto model,
			final PrintStream out,
			final PrintStream err,
			final BaseParams baseParams) throws IOException {
		List<ServerFileListDto> files = model.getFiles();
		ServerFileType type = model.getFilter() != null ? model.getFilter().getType() : null;
		String filterSubType = model.getQueryParams().get("subtype");
		String filterSelector = model.getQueryParams().get("selector");
		if (files != null && files.size() > 1) {
			// For these log subtypes only one file is shown. That is the file whose selector
			// equals the selector parameter, nothing if none matches, or the first file when no
			// selector is given.
			if (ServerFileType.LOG.equals(type) && Strings.CI.equalsAny(filterSubType, "backup", "restore", "media", "migration")) {
				if (!StringUtils.isBlank(filterSelector)) {
					ServerFileListDto file = null;
					for (ServerFileListDto candidate : files) {
						if (filterSelector.equals(candidate.getSelector())) {
							file = candidate;
							break;
						}
					}
					if (file != null) {
						executeShowSingleFile(model, file, out, err, baseParams);
						return 0;
					} else return 0;
				}
				executeShowSingleFile(model, files.get(0), out, err, baseParams);
			} else if (!(model.getQueryParams().get("offset") == null && model.getQueryParams().get("length") == null)) {
				// A malformed offset throws NumberFormatException. A malformed length is ignored
				// and stays 0, meaning "up to the end". A negative length is taken as positive.
				long offset = model.getQueryParams().get("offset") != null ? Long.valueOf(model.getQueryParams().get("offset")) : 0;
				long length = 0;
				if (StringUtils.isNotBlank(model.getQueryParams().get("length")))
					try {
						length = Math.abs(Integer.parseInt(model.getQueryParams().get("length")));
					} catch (@SuppressWarnings("unused") NumberFormatException ignored) {}

				// Negative offset without length => limit to the maximum chunk size
				if (offset < 0 && length == 0)
					length = MAX_CHUNK_SIZE;

				List<ShowFileChunk> chunks = new ArrayList<>();
				// Compute the absolute byte position for negative offsets
				if (offset < 0) {
					long totalBytes = 0;
					for (ServerFileListDto file : files) {
						if (file.getSize() == null)
							continue;// Skip entries without size

						long headerSize = getShowFileHeader(file).length();
						long sizeWithHeader = file.getSize() + headerSize;
						totalBytes += sizeWithHeader;
					}
					if (offset == -1) {
						totalBytes -= length;
					} else {
						totalBytes -= Math.abs(offset);
					}
					offset = Math.max(totalBytes, 0);
				}

				// Chunked file(s) download
				if (offset >= 0) {
					// bytesSkipped is where the current file starts in the virtual stream.
					// totalBytes counts the bytes already assigned to chunks.
					long bytesSkipped = 0;
					long totalBytes = 0;
					for (ServerFileListDto file : files) {
						// Skip entries without size
						if (file.getSize() == null)
							continue;

						ShowFileChunk chunk = new ShowFileChunk();
						long headerSize = getShowFileHeader(file).length();
						long sizeWithHeader = file.getSize() + headerSize;
						// With the sizes above, offset 180 skips the first file (0 to 150) and
						// starts in the second file at 30. Because 30 is below the 50-byte header,
						// the rest of the header is shown too.
						if (offset >= bytesSkipped && offset < bytesSkipped + sizeWithHeader) {
							// First chunk
							chunk.setFile(file);
							chunk.setOffset(offset - bytesSkipped);
							assert chunk.getOffset() >= 0;
							chunk.setWithHeader(chunk.getOffset() < headerSize);
						} else if (offset < bytesSkipped && (length == 0 || totalBytes < length)) {
							// Following chunks
							chunk.setFile(file);
							chunk.setOffset(0L);
							chunk.setWithHeader(true);
						} else {
							bytesSkipped += sizeWithHeader;
							continue;
						}
						bytesSkipped += sizeWithHeader;

						// When a length is set and the chunk would overrun it, the chunk is cut to
						// the remaining budget, less the part of the header that will still be
						// printed.
						long remainingLength = sizeWithHeader - chunk.getOffset();
						if (length == 0) {
							chunk.setLength(remainingLength);
						} else {
							if (totalBytes + remainingLength > length) {
								remainingLength = length - totalBytes - (chunk.isWithHeader() ? headerSize - chunk.getOffset() : 0);
							}
							chunk.setLength(remainingLength);
							// totalBytes is capped at the requested length so that the check below
							// ends the loop exactly when the budget is used.
							totalBytes = Math.min(length, totalBytes + sizeWithHeader - chunk.getOffset());
						}
						chunks.add(chunk);
						if (length != 0 && totalBytes >= length)
							break;
					}
				}
				// The original offset is passed along but not used by executeShowChunks, which
				// works from each chunk's own offset.
				executeShowChunks(model, chunks, offset, out, err, baseParams);
			} else executeShowAll(model, files, out, err, baseParams);

		} else if (files != null && files.size() == 1) {
			executeShowSingleFile(model, files.get(0), out, err, baseParams);
		} else {
			JsonResult jres = showV2(model, out, baseParams);
			if (jres != null && jres.restError != null) {
				throw new IOException(jres.restError.getMessage());
			}
		}
		return 0;
	}

	/**
	 * Prints each file's header followed by its full content, and throws on the first error. The
	 * base for path names here comes from the "name" query parameter, while executeShowChunks uses
	 * the filter's name.
	 */
	public void executeShowAll(
			final ShowCommandDto model,
			final List<ServerFileListDto> files,
			final PrintStream out,
			final PrintStream err,
			final BaseParams baseParams) throws IOException {
		// Show files one by one
		if (CollectionUtils.isNotEmpty(files)) {
			JsonResult jres = null;
			String originalName = model.getQueryParams().get("name");
			ServerFileType type = model.getFilter() != null ? model.getFilter().getType() : null;
			for (ServerFileListDto file : files) {
				if (ServerFileType.PATH.equals(type))					model.getQueryParams().put("name", originalName + "/" + file.getName());

				else					model.getQueryParams().put("name", file.getName());

				String fileHeader = getShowFileHeader(file);
				assert StringUtils.isNotBlank(fileHeader);
				out.println(fileHeader);
				jres = showV2(model, out, baseParams);
				if (jres != null && jres.restError != null) {
					throw new IOException(jres.restError.getMessage());
				}
			}
		}
	}

	/**
	 * The box width is the name length rounded up to a multiple of 10, plus 10. For the name "abc"
	 * the width is 20: a line of 20 dashes, then "- abc" followed by 14 spaces and "-", then 20
	 * dashes and a blank line. With "\n" that makes 64 characters, and more on Windows, so range
	 * offsets depend on the host.
	 */
	private String getShowFileHeader(final ServerFileListDto file) {
		assert file != null;

		StringBuilder sb = new StringBuilder();
		// Platform specific line break
		String newline = HostUtils.isWindowsHost() ? "\r\n" : "\n";
		int l = file.getName().length();
		while (l % 10 != 0)
			l++;
		l += 10;
		sb.append(StringUtils.repeat("-", l));
		sb.append(newline);
		sb.append("- ");
		sb.append(file.getName());
		sb.append(StringUtils.repeat(" ", l - file.getName().length() - 3));
		sb.append("-");
		sb.append(newline);
		sb.append(StringUtils.repeat("-", l));
		sb.append(newline);
		sb.append(newline);
		return sb.toString();
	}

	private void executeShowSingleFile(
			final ShowCommandDto model,
			final ServerFileListDto file,
			final PrintStream out,
			final PrintStream err,
			BaseParams baseParams) throws IOException {
		assert model != null;
		assert model.getCommand() != null;
		assert file != null;

		// Without an explicit length, a file larger than 512 KB is cut to its first MAX_CHUNK_SIZE
		// bytes. The entry stays in the map for later calls on the same model.
		if (model.getQueryParams().get("length") == null && file.getSize() != null && file.getSize() > MAX_CHUNK_SIZE) {
			model.getQueryParams().put("length", String.valueOf(MAX_CHUNK_SIZE));
		}
		JsonResult jres = showV2(model, out, baseParams);
		if (jres != null && jres.restError != null) {
			throw new IOException(jres.restError.getMessage());
		}
	}

	/**
	 * Each chunk prints the part of the header it covers, then asks the server for the matching
	 * content range.
	 */
	public void executeShowChunks(
			final ShowCommandDto model,
			final List<ShowFileChunk> chunks,
			final Long offset,
			final PrintStream out,
			final PrintStream err,
			BaseParams baseParams) throws IOException {
		assert model != null;

		String originalName = model.getFilter() != null ? model.getFilter().getName() : null;
		ServerFileType type = model.getFilter() != null ? model.getFilter().getType() : null;

		for (ShowFileChunk chunk : chunks) {
			ServerFileListDto file = chunk.getFile();
			if (ServerFileType.PATH.equals(type))				model.getQueryParams().put("name", originalName + "/" + file.getName());

			else				model.getQueryParams().put("name", file.getName());

			String fileHeader = getShowFileHeader(file);
			assert StringUtils.isNotBlank(fileHeader);

			StringBuilder sb = new StringBuilder();
			if (chunk.isWithHeader())
				sb.append(chunk.getOffset() == 0 ? fileHeader : fileHeader.substring(Long.valueOf(chunk.getOffset()).intValue()));

			out.println(sb);
			// Execute chunked show (single file)
			boolean wholeFile = Math.max(0L, chunk.getOffset() - fileHeader.length()) + chunk.getLength() >= file.getSize();
			// No server offset is sent while the chunk starts within the header. Otherwise the
			// header length is subtracted, so with a 64-character header a chunk offset of 100
			// becomes a server offset of 36.
			Long serverOffset = wholeFile && chunk.getOffset() == 0L ? null : (fileHeader.length() >= chunk.getOffset() ? null : chunk.getOffset() - fileHeader.length());
			if (serverOffset == null)
				model.getQueryParams().remove("offset");
			else
				model.getQueryParams().put("offset", String.valueOf(serverOffset));
			if (wholeFile)
				model.getQueryParams().remove("length");
			else
				model.getQueryParams().put("length", String.valueOf(Long.valueOf(chunk.getLength()).intValue()));
			// A whole-file chunk of a file larger than MAX_CHUNK_SIZE is capped again here,
			// because "length" was just removed.
			executeShowSingleFile(model, file, out, err, baseParams);
		}
	}

	/**
	 * Sends the filter as a JSON body, or an empty filter when there is none, and writes the
	 * response body to out. A result from checkForError is returned as is, and a failure while
	 * reading the body is returned as a restError instead of being thrown.
	 */
	public JsonResult showV2(final ShowCommandDto model, final PrintStream out, final BaseParams baseParams) throws IOException {
			String server = model.getServer();
			Integer port = model.getPort();
			Map<String, String> queryParameters = model.getQueryParams();
			Integer connectTimeout = model.getConnectTimeout();
			model.getVerbosity();
			ServerFileFilter filter = model.getFilter();
			String session = model.getSession();
			String sessionId = model.getSessionId();

			assert server != null;
			assert port >= 0;
			assert queryParameters != null;

			// A missing connect timeout is passed to buildHttpClient as 0.
			int timeout = connectTimeout != null ? connectTimeout : 0;

		JsonHttpRequest request = executorClient.prepareRequest(baseParams);

		if (StringUtils.isNotBlank(session)) {
			String auth = EncryptUtils.getInstance().decrypt(session);
			if (StringUtils.isNotBlank(auth)) {
				CharArrayBuffer buffer = new CharArrayBuffer(32);
				buffer.append(auth);
				try {
					request.setCertificateAuthHeader(new BufferedHeader(buffer));
				} catch (ParseException e) {
					// The method declares only IOException, so the checked ParseException is
					// wrapped.
					throw new RuntimeException(e);
				}
			}
		}

		List<IQueryParameter> params = queryParameters.entrySet().stream().map(entry -> new DefaultQueryParameter(entry.getKey(), entry.getValue())).collect(Collectors.toList());
		request.setParameters(params);

		ServerFileFilter serverFileFilter = filter != null ? filter : new ServerFileFilter();

		String url = request.buildURL(server, port, "v2/server", "view");
		HttpPost httpRequest = new HttpPost(url);
		String body = JsonUtil.getString(serverFileFilter);

		AbstractHttpEntity requestEntity = new StringEntity(body, ContentType.APPLICATION_JSON);
		httpRequest.setEntity(requestEntity);

		if (StringUtils.isNotBlank(sessionId)) {
			httpRequest.setHeader("X-SEP-Session", sessionId);
		}
		httpRequest.addHeader(request.getCertificateAuthHeader());

		try {
				try (CloseableHttpClient httpClient = JsonHttpRequest.buildHttpClient(true, timeout);
						CloseableHttpResponse response = httpClient.execute(httpRequest)) {

				JsonResult jres = request.checkForError(response, url);
				if (jres != null)					return jres;

				jres = new JsonResult();
					HttpEntity entity = response.getEntity();
					try {
						long total = -1;
						String length = queryParameters.get("length");
						if (StringUtils.isNotBlank(length)) {
							try {
								total = Math.abs(Long.decode(length));
							} catch (@SuppressWarnings("unused") NumberFormatException ignored) {}
						}
						if (total == -1)							total = Long.parseUnsignedLong(response.getFirstHeader("X-Sesam-Total-Length").getValue());

						byte[] buffer = new byte[1024];
						try (InputStream input = entity.getContent()) {
							// A response without content is treated as empty, and the body is
							// copied in 1 KB pieces.
							int len = input != null ? input.read(buffer) : -1;
							while (len != -1) {
								out.write(buffer, 0, len);
								len = input.read(buffer);
							}
						} catch (Exception e) {
							OperationNotPossibleException onpe = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
							jres.restError = onpe.toError();
						}
					} finally {
						// The entity is consumed in finally so the response is released even when
						// copying fails.
						EntityUtils.consume(entity);
					}

					return jres;
				}
		} finally {
			// The request is reset after every path, including the early return from
			// checkForError.
			httpRequest.reset();
		}

	}
}

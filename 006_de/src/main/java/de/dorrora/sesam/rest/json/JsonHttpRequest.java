/*
 * Sends JSON requests to a REST server over HTTPS and turns the replies into JsonResult objects.
 * The code either builds its own pooled HTTP client or reuses the one held by a RestSession.
 * buildURL and buildUrlFinal put together the address from server, port, object, action, redirect
 * servers and the current query parameters. callInner and downloadV2 send the request, let
 * checkForError turn HTTP errors into a RestError, and then keep the body as text, as bytes or as
 * a local file. The last successful and failed bodies are kept in static fields that every
 * instance shares.
 */
package de.dorrora.sesam.rest.json;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.HttpMethods;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.security.CertificateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.rest.DefaultQueryParameter;
import de.dorrora.sesam.rest.FileDownloadState;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.interfaces.IQueryParameter;
import de.dorrora.sesam.rest.utils.ErrorType;
import de.dorrora.sesam.rest.utils.RestError;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.hc.client5.http.classic.methods.HttpDelete;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.config.ConnectionConfig;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.entity.mime.MultipartEntityBuilder;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.ssl.NoopHostnameVerifier;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactoryBuilder;
import org.apache.hc.client5.http.ssl.TrustAllStrategy;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.entity.AbstractHttpEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.hc.core5.http.message.BufferedHeader;
import org.apache.hc.core5.net.URIBuilder;
import org.apache.hc.core5.ssl.SSLContextBuilder;
import org.apache.hc.core5.util.CharArrayBuffer;
import org.apache.hc.core5.util.Timeout;

public class JsonHttpRequest {
	private static final ContextLogger logger = new ContextLogger(JsonHttpRequest.class);
	public static final String DATEFORMAT_HEADER = "X-Sesam-Dateformat";
	public static final String CYCLIC_HEADER = "X-Sesam-Cyclic";
	public static final String TFA_VERIFICATION_CODE = "X-Sesam-Tfa-Code";
	public static final String SESAM_API_KEY = "X-Sesam-Api-Key";
	private static final String SEP_URL = "/sep/api/";

	/**
	 * Login name for Basic or certificate authorization; when blank, no Authorization header is
	 * sent unless certificateAuthHeader is set.
	 */
	private final String user;
    private String password;
    /**
     * Entries must each have the form host:port; buildUrlFinal passes them on as the comma-joined
     * "urls" query parameter.
     */
    private @Getter List<String> redirectServers;
    /**
     * Derived by setRedirectServers and true only when more than one redirect server is set.
     */
    private @Getter boolean multiRequest;
    @Setter private String mfaVerCode;
    @Setter private String apiKey;
	/**
	 * Query parameters added to every URL built afterwards; downloadV2 replaces them with its own
	 * map, and they stay in place for later calls.
	 */
	@Setter private List<IQueryParameter> parameters;
	/**
	 * Decides whether executeRequest sends Connection: keep-alive or Connection: close.
	 */
	@Setter @Getter private boolean keepAlive = true;
	/**
	 * When true, executeRequest adds CYCLIC_HEADER and all trace output to stdout and stderr is
	 * suppressed.
	 */
	@Setter @Getter private boolean cyclic;
	private final SepLogLevel logLevel;
	@Setter @Getter private String sessionId;
	@Setter @Getter private String timezone;
	/**
	 * Set by enableCertificateBasedAuthentication; when present it takes precedence over Basic
	 * authorization.
	 */
	@Setter @Getter private BufferedHeader certificateAuthHeader;
	/**
	 * Final, so every request of an instance goes through the client chosen in the constructor.
	 */
	private final CloseableHttpClient httpClient;

	/**
	 * Content type recorded on results whose reply was not JSON.
	 */
	private static final ContentType BINARY = ContentType.create("binary/octed-stream");
	private static final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
	/**
	 * Group 1 matches a password-like key, group 2 its value; the value class excludes quotes,
	 * '*', the bullet character, whitespace and commas.
	 */
	private final static Pattern PW_PATTERN = Pattern.compile("\"?(password|passwd|spasswd|os_password|os_passwd|sesam_passwd)\"?[:=\\s]+\"?([^\"*\\u2022\\s,]+)\"?");
	public static final String SESSION_HEADER = "X-SEP-Session";
	public static final String TIMEZONE_HEADER = "X-SEP-Timezone";

	/**
	 * Builds a client that accepts any server certificate and does no hostname check; with
	 * singleRequest false the pool allows 50 connections per route and 500 in total.
	 */
	public static CloseableHttpClient buildHttpClient(final boolean singleRequest, final int connectTimeout) {
		CloseableHttpClient httpClient = null;
		SSLContextBuilder builder = new SSLContextBuilder();
		assert(builder != null);
		// Every failure is only logged, so callers can receive null.
		try {
			// trust self signed certificates
			builder.loadTrustMaterial(null, new TrustAllStrategy());

			SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(builder.build(),
					new NoopHostnameVerifier());

			// Content compression is switched off, so reply bytes reach the caller as the server
			// sent them.
			RequestConfig requestConfig = RequestConfig.copy(RequestConfig.DEFAULT).setContentCompressionEnabled(false)
					.build();
			PoolingHttpClientConnectionManagerBuilder connectionManagerBuilder = PoolingHttpClientConnectionManagerBuilder
				.create().setDefaultConnectionConfig(
						connectTimeout > 0 ? ConnectionConfig.custom().setConnectTimeout(Timeout.ofSeconds(connectTimeout)).build() : null)
				.setSSLSocketFactory(sslsf)
				;
			if(!singleRequest) {
				connectionManagerBuilder.setMaxConnPerRoute(50).setMaxConnTotal(500);
			}
			httpClient = HttpClients.custom()
			        .setConnectionManager(connectionManagerBuilder.build())
			        .setDefaultRequestConfig(requestConfig)
			        .build();

		} catch (Exception e) {
			logger.error("buildHttpClient", LogGroup.ERROR, new SimpleMessage("Failed to create and to configure the HTTP client instance: {0}"), e.getMessage());
		}
		return httpClient;
	}

	/**
	 * Reads an optional PEM CA file into an X509Certificate and hands it to the trust manager;
	 * connectionTimeout is used for both the response and the connect timeout, in seconds.
	 */
	private CloseableHttpClient buildHttpClient(int connectionTimeout, final File caFile) {
		CloseableHttpClient httpClient = null;
		try {
			X509Certificate certificate = null;
			if (caFile != null) {
				String original = FileUtils.readFileToString(caFile, Charset.defaultCharset());
				String pemString = CertificateUtils.extractPemString(original);
				// A file without an extractable PEM block leaves certificate null instead of
				// failing.
				if (StringUtils.isNotBlank(pemString)) {
					byte[] decoded = Base64.decodeBase64(pemString);
					certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
							.generateCertificate(new ByteArrayInputStream(decoded));
				} else {
					certificate = null;
				}
			}
			RequestConfig requestConfig = connectionTimeout > 0
					? RequestConfig.custom().setResponseTimeout(Timeout.ofSeconds(connectionTimeout))
							.setContentCompressionEnabled(false).build()
					: RequestConfig.custom().setContentCompressionEnabled(false).build();

			httpClient = HttpClients.custom()
					.setDefaultRequestConfig(requestConfig)
					.setConnectionManager(PoolingHttpClientConnectionManagerBuilder.create()
							.setDefaultConnectionConfig(connectionTimeout > 0
									? ConnectionConfig.custom()
											.setConnectTimeout(Timeout.ofSeconds(connectionTimeout)).build()
									: ConnectionConfig.custom().build())
							.setSSLSocketFactory(
									SSLConnectionSocketFactoryBuilder.create().setSslContext(context(certificate))
											.build())
							.build())
					.build();
		} catch (Exception e) {
			// Parsing or setup errors are only logged, and the null client is returned.
			logger.error("buildHttpClient", LogGroup.ERROR, new SimpleMessage("Failed to create and to configure the HTTP client instance: {0}"), e.getMessage());
		}
		return httpClient;
	}

	/**
	 * Trust decisions go to a single SepX509TrustManager built from cert, which can be null; no
	 * key managers are set, so no client certificate is offered at TLS level.
	 */
	@SuppressWarnings("deprecation")
	private SSLContext context(X509Certificate cert) throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext context = SSLContext.getInstance("TLS");
		TrustManager trustManager = new SepX509TrustManager(cert);
		TrustManager[] tms = { trustManager };
		context.init(null, tms, new SecureRandom());
		return context;
	}

	/**
	 * A CA file that is missing or unreadable is ignored, and the client is built without it.
	 */
	public JsonHttpRequest(final SepLogLevel level, final String user, final String password,
			final int connectTimeout, String caAuthorityFile) {
		this.user = user;
		this.password = password;
		logLevel = level;
		File caFile = null;
		if (StringUtils.isNotBlank(caAuthorityFile)) {
			caFile = new File(caAuthorityFile);
			if (!caFile.exists() || !caFile.canRead()) {
				caFile = null;
			}
		}
		httpClient = buildHttpClient(connectTimeout, caFile);
	}

	/**
	 * Uses the static builder in single-request mode, so the pool limits are not raised.
	 */
	public JsonHttpRequest(final SepLogLevel level, final String user, final String password,
			final int connectTimeout) {
		assert(level != null);
		logLevel = level;
		this.user = user;
		this.password = password;
		httpClient = buildHttpClient(true, connectTimeout);
	}

	/**
	 * Without a connect timeout of its own (0: the client's default).
	 */
	public JsonHttpRequest(final SepLogLevel level, final String user, final String password) {
		this(level, user, password, 0);
	}

	/**
	 * Reuses the session's client and id; the password is not taken from the session and stays
	 * null.
	 */
	public JsonHttpRequest(final SepLogLevel level, final RestSession session) {
		assert(level != null);
		assert(session != null);
		this.logLevel = level;
		this.httpClient = session.getHttpClient();
		assert(httpClient != null);
		this.user = session.getUser();
		this.sessionId = session.getId();
	}

	/**
	 * Formats the current time in the default zone, for example 14:03:07.125, to prefix trace
	 * output.
	 */
	private String getLocalTime() {
		LocalDateTime ldt = LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()),
				TimeZone.getDefault().toZoneId());
		return timeFormat.format(ldt);
	}
	/**
	 * Read once at class load from a system property through Boolean.getBoolean; when true it
	 * turns on tracing the same way the TRACE level does.
	 */
	public static boolean debug = Boolean.getBoolean("sep.sesam.rest.debug");
	/**
	 * Static and shared by all instances, so concurrent requests overwrite each other's values.
	 */
	private static String lastHttpErrorResult;
	private static String lastHttpResult;

	public void setRedirectServers(List<String> redirectServers) {
		this.redirectServers = redirectServers;
		// CollectionUtils.size treats null as 0, so a null or one-entry list gives false.
		multiRequest = CollectionUtils.size(redirectServers) > 1;
	}

	public String buildURL(final String server, final int port, final String object, final String action)
			throws IOException {
		assert(server != null);
		assert(object != null);
		String url = "https://" + server + ":" + port;
		// An object starting with '/' is taken as a full path and SEP_URL is not put in front of
		// it.
		if (Strings.CS.startsWith(object, "/")) {
			url += encodeLastSegment(object) + (StringUtils.isNotBlank(action) ? "/" + encodeSegments(action) : "");
		} else {
			url += SEP_URL + encodeLastSegment(object) + (StringUtils.isNotBlank(action) ? "/" + encodeSegments(action) : "");
		}
		return buildUrlFinal(url);
	}
	/**
	 * Only the part after the last '/' is URL-encoded, so "/a/b c" becomes "/a/b+c"; String.split
	 * drops trailing empty parts, so a trailing slash is lost.
	 */
	private String encodeLastSegment(String input) {
		String[] array = input.split("/");
		array[array.length - 1] = URLEncoder.encode(array[array.length - 1], StandardCharsets.UTF_8);
		return String.join("/", array);
	}

	/**
	 * Encodes every '/'-separated segment on its own, so a ':' inside a segment becomes %3A while
	 * the slashes stay.
	 */
	private String encodeSegments(String input) {
		String[] array = input.split("/");
		for (int i = 0; i < array.length; i++) {
			array[i] = URLEncoder.encode(array[i], StandardCharsets.UTF_8);
		}
		return String.join("/", array);
	}
	private String buildUrlFinal(String url) throws IOException {
		try {
			URIBuilder uriBuilder = new URIBuilder(url);
			if(CollectionUtils.isNotEmpty(redirectServers)) {
				// A server entry without exactly one ':' stops the whole URL build with an
				// IOException.
				if (!redirectServers.stream().map(r -> r.split(":")).toList().stream().allMatch(s -> s.length == 2)) {
					throw new IOException("Each redirect server should corresponds redirect port");
				}
				uriBuilder.addParameter("urls", String.join(",", redirectServers));
			}
			// Each parameter is added as a separate name=value pair, and URIBuilder encodes it.
			if (getParameters() != null) {
				List<NameValuePair> params = new ArrayList<>();
				getParameters().forEach(p -> params.add(new BasicNameValuePair(p.getName(), p.getValue())));
				uriBuilder.addParameters(params);
			}
			url = uriBuilder.build().toASCIIString();
		} catch (URISyntaxException e) {
		}
		return url;
	}

	/**
	 * Downloads from v2/server/download into localFile, or into localDir under the name from the
	 * Content-Disposition header, and reports progress through state.
	 */
	public JsonResult downloadV2(final String server, final int port, final Map<String, String> queryParameters, final Path localDir,
			File localFile, final boolean overwrite, final FileDownloadState state) throws IOException {
		assert(server != null);
		assert(port >= 0);
		assert(queryParameters != null);
		assert(localDir != null || localFile != null);
	    String method = "downloadV2";
	    // The map is also stored as the instance's parameters, so later buildURL calls still carry
	    // these values.
	    List<IQueryParameter> params = queryParameters.entrySet().stream()
	    .map(entry -> new DefaultQueryParameter(entry.getKey(), entry.getValue()))
	    .collect(Collectors.toList());
	    setParameters(params);
	    final String url = buildURL(server, port, "v2/server", "download");
		// Headers are set here directly instead of through executeRequest, so only the session and
		// authorization headers go out, and there is no retry.
		final HttpGet httpGet = new HttpGet(url);
		if (StringUtils.isNotBlank(sessionId)) {
			httpGet.setHeader(SESSION_HEADER, sessionId);
		}
		if(StringUtils.isNotBlank(user) && certificateAuthHeader == null) {
			httpGet.setHeader("Authorization", "Basic " + Base64.encodeBase64String((user + ":" + password).getBytes()));
		}else if(certificateAuthHeader != null) {
			httpGet.addHeader(certificateAuthHeader);
		}
		try{
			try(final CloseableHttpResponse response = httpClient.execute(httpGet)){
					// An HTTP error comes back as the result before any local file is touched.
					JsonResult jres = checkForError(response, url);
					if (jres != null) {
						return jres;
					}
					jres = new JsonResult();
					final HttpEntity entity = response.getEntity();
					try {
						if (localDir != null) {
							// A file name from the header replaces any localFile the caller
							// passed.
							String filename = getFilenameFromHeader(response);
							if (StringUtils.isNotBlank(filename))
								localFile = Paths.get(localDir.toString(), filename).toFile();
							if (state != null && localFile != null)
								state.setRemoteName(localFile.getName());
						}
						// Neither a directory with a header file name nor an explicit file is
						// available, so the download ends with an error result.
						if (localFile == null) {
							OperationNotPossibleException onpe = new OperationNotPossibleException(
									OperationNotPossibleException.ONPMessage.PASS_THROUGH,
									I18n.get("JsonHttpRequest.Text.NoFileName", response.toString()));
							jres.restError = onpe.toError();
							return jres;
						}
						File parent = localFile.getParentFile();
						// A missing parent directory is created; an existing parent that is not a
						// directory is an error.
						if (parent != null && (!parent.exists() || !parent.isDirectory())) {
							if (parent.exists() && !parent.isDirectory()) {
								OperationNotPossibleException onpe = new OperationNotPossibleException(
										OperationNotPossibleException.ONPMessage.PASS_THROUGH, I18n.get("JsonHttpRequest.Text.ParentIsNoDirectory",
												parent.getAbsolutePath()));
								jres.restError = onpe.toError();
								return jres;
							}
							if (!parent.exists()) {
								if (!parent.mkdirs()) {
									OperationNotPossibleException onpe = new OperationNotPossibleException(
											OperationNotPossibleException.ONPMessage.PASS_THROUGH, I18n.get("JsonHttpRequest.Text.CreateDirectoryFailed",
													parent.getAbsolutePath()));
									jres.restError = onpe.toError();
									return jres;
								}
							}
						}
						// An existing file is only truncated and rewritten when overwrite is true.
						if (localFile.exists()) {
							if (!overwrite) {
								OperationNotPossibleException onpe = new OperationNotPossibleException(
										OperationNotPossibleException.ONPMessage.PASS_THROUGH, I18n.get("JsonHttpRequest.Text.FileExists",
												localFile.getAbsolutePath()));
								jres.restError = onpe.toError();
								return jres;
							}
						}
						try (FileOutputStream fos = new FileOutputStream(localFile)) {
							long total = -1;
							String length = queryParameters.get("length");
							if (StringUtils.isNotBlank(length)) {
								try {
									// Long.decode also accepts hex and octal, and abs flips the
									// sign, so "-2048" and "0x800" both give 2048; text that
									// cannot be parsed falls back to the header.
									total = Math.abs(Long.decode(length).longValue());
								} catch (NumberFormatException e) {
								}
							}
							if (total == -1) {
								// Without a usable length parameter, the total comes from the
								// server's total-length response header, parsed as an unsigned
								// long.
								total = Long.parseUnsignedLong(response.getFirstHeader("X-Sesam-Total-Length").getValue());
							}
							if (state != null) {
								state.setTotal(total);
							}
							byte[] buffer = new byte[1024];
							long count = 0;
							try (InputStream input = response.getEntity().getContent()){
								// Copies in 1 KB chunks and reports the running byte count after
								// each write; a null stream skips the loop and leaves an empty
								// file.
								for (int n = input != null ? input.read(buffer) : -1; n != -1; n = input.read(buffer)) {
									count += n;
									fos.write(buffer, 0, n);
									if (state != null) {
										state.setCur(count);
									}
								}
							} catch (Exception e) {
								// A read or write failure becomes an error in the result while the
								// partly written file stays on disk.
								OperationNotPossibleException onpe = new OperationNotPossibleException(
										OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
								jres.restError = onpe.toError();
							} finally {
								// done() runs even after a failure, so progress observers always
								// see the end of the transfer.
								if (state != null) {
									state.done();
								}
							}
						}
					} catch (final IOException e) {
						OperationNotPossibleException onpe = new OperationNotPossibleException(
								OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getLocalizedMessage());
						jres.restError = onpe.toError();
						return jres;
					} finally {
						// The entity is consumed on every exit path after checkForError, so the
						// pooled connection can be reused.
						EntityUtils.consume(entity);
					}
					return jres;
			} 
		} finally {
			// reset() runs on every exit, including the error returns.
			httpGet.reset();
		}
	}

private String getFilenameFromHeader(final CloseableHttpResponse response) {
	assert(response != null);
	final Header header = response.getFirstHeader("content-disposition");
	final String headerValue = header != null ? header.getValue() : null;
	// For a value like attachment; filename="x.txt", offset 22 skips everything up to and
	// including the opening quote and length-1 drops the closing quote, giving x.txt; without the
	// header the result is null.
	return StringUtils.substring(headerValue, 22, StringUtils.length(headerValue) - 1);
}

/**
 * Passes a null method, so callInner chooses POST when postObject is set and GET otherwise.
 */
public JsonResult call(final String server, final int port, final String object, final String action, final Object postObject,
		Map<String, byte[]> files) throws IOException {
	MultipartEntityBuilder mep = null;
	if (files != null) {
		mep = MultipartEntityBuilder.create();
		for (String k : files.keySet()) {
			mep.addBinaryBody(k, files.get(k), ContentType.DEFAULT_BINARY, k.replace(":", "**"));
		}
	}
	return callInner(server, port, null, object, action, postObject, mep);
}

/**
 * Like the other call, but with an explicit HTTP method, and part file names are sent unchanged.
 */
public JsonResult call(final String server, final int port, final HttpMethods httpMethod, final String object,
        final String action, final Object postObject,
        Map<String, byte[]> files
        ) throws IOException {
	MultipartEntityBuilder mep = null;
	if (files != null) {
		mep = MultipartEntityBuilder.create();
		for (String k : files.keySet()) {
			mep.addBinaryBody(k, files.get(k), ContentType.DEFAULT_BINARY, k);
		}
	}
	return callInner(server, port, httpMethod, object, action, postObject, mep);
}

private JsonResult callInner(final String server, final int port, final HttpMethods httpMethod, final String object,
		final String action, final Object postObject, MultipartEntityBuilder mep) throws IOException {
	final String method = "call";
	assert(httpClient != null);
	String url = buildURL(server, port, object, action);
	CloseableHttpResponse response = null;
	// An explicit DELETE or GET with a postObject does not POST; every method other than POST and
	// DELETE ends in the GET branch.
	if((postObject != null && httpMethod == null) || HttpMethods.POST.equals(httpMethod)) {
		HttpPost postRequest = new HttpPost(url);
		if (mep != null) {
			// With files, the JSON is sent as the multipart text part "data" next to the binary
			// parts.
			mep.addTextBody("data", JsonUtil.getString(postObject), ContentType.APPLICATION_JSON);

			postRequest.setEntity(mep.build());
		} else {
			String body = JsonUtil.getString(postObject);
			// Without files, the JSON body is Base64-encoded, and the Content-Type header below
			// marks it with the base64 parameter.
			AbstractHttpEntity requestEntity = new StringEntity(Base64.encodeBase64String((body).getBytes(StandardCharsets.UTF_8)), ContentType.APPLICATION_JSON);
			postRequest.setEntity(requestEntity);
			postRequest.setHeader("Content-Type", "application/json; base64");
		}
		response = executeRequest(postRequest);
	} else if(HttpMethods.DELETE.equals(httpMethod)) {
		// For DELETE the id is appended as the action, so the URL is built again; any other id
		// type is rejected.
		if(postObject instanceof String || postObject instanceof Long) {
			url = buildURL(server, port, object, postObject.toString());
			if(Strings.CI.contains(url, "/http%3A//")){
				url = url.replace("/http%3A//", "/");
			}
			HttpDelete deleteRequest = new HttpDelete(url);
			deleteRequest.setHeader("Content-Type", ContentType.APPLICATION_JSON.getMimeType());
			response = executeRequest(deleteRequest);
		}else {
			throw new IOException("ID of the object for delete method should be Long or String");
		}
	}else {
		HttpGet getRequest = new HttpGet(url);
		getRequest.setHeader("Content-Type", ContentType.APPLICATION_JSON.getMimeType());
		response = executeRequest(getRequest);
	}
	// Read before checkForError, because the result type depends on it.
	Header ctype = response.getFirstHeader("Content-type");
	try {
		JsonResult jres = checkForError(response, url);
		if (jres != null)
			return jres;
		jres = new JsonResult();
		final HttpEntity entity = response.getEntity();
		// The whole body is loaded into memory before it is checked.
		byte[] result = IOUtils.toByteArray(response.getEntity().getContent());
		EntityUtils.consume(entity);
		// Without a Content-type header, the result carries neither result nor bres.
		if (ctype != null) {
			// A substring check, so values such as application/json; charset=UTF-8 also count as
			// JSON.
			if (ctype.getValue().contains(ContentType.APPLICATION_JSON.getMimeType())) {
				String sres = new String(result, StandardCharsets.UTF_8);
				jres.contentType = ContentType.APPLICATION_JSON;
				if ((debug || logLevel.is(SepLogLevel.TRACE)) && !cyclic) {
					String time = getLocalTime();
					System.out.println(time + " HTTP RESULT: " + url);
					System.out.println(sres);
					System.out.println("------");
				}
				JsonHttpRequest.lastHttpResult = sres;
				jres.result = sres;
			} else {
				// Any other content type is kept as raw bytes and tagged with BINARY.
				jres.bres = result;
				jres.contentType = BINARY;
			}
		}
		return jres;
	} finally {
		// The response is closed on every path, including the error return from checkForError.
		if (response != null)
			response.close();
	}
}

/**
 * Adds the per-request headers from the instance state and sends the request.
 */
private CloseableHttpResponse executeRequest(HttpUriRequestBase request) throws IOException {
	if ((debug || logLevel.is(SepLogLevel.TRACE)) && !cyclic) {
		String time = getLocalTime();
		System.err.println(time + " " + request.getMethod() + " " + request.getRequestUri());
		System.err.println("-----");
	}

	if(isCyclic()) {
		request.setHeader(CYCLIC_HEADER, "true");
	}
	// Sets the Connection header from keepAlive on every request.
	request.setHeader("Connection", isKeepAlive() ? "keep-alive" : "close");
	if(StringUtils.isNotBlank(sessionId)) {
		request.setHeader(SESSION_HEADER, sessionId);
	}
	if(StringUtils.isNotBlank(timezone)) {
		request.setHeader(TIMEZONE_HEADER, timezone);
	}
	if(StringUtils.isNotBlank(mfaVerCode)) {
		request.setHeader(TFA_VERIFICATION_CODE, mfaVerCode);
	}
	if(StringUtils.isNotBlank(apiKey)) {
		request.setHeader(SESAM_API_KEY, apiKey);
	}
	// A certificate header wins over Basic; Basic is used only with a non-blank user and no
	// certificate header.
	if(StringUtils.isNotBlank(user) && certificateAuthHeader == null) {
		request.setHeader("Authorization", "Basic " + Base64.encodeBase64String((user + ":" + password).getBytes()));
	}else if(certificateAuthHeader != null) {
		request.addHeader(certificateAuthHeader);
	}
	CloseableHttpResponse response;
	try {
		// If sending fails with an IOException, the same request is sent once more; a second
		// failure goes to the caller.
		response = httpClient.execute(request);
	} catch (IOException io) {
		response = httpClient.execute(request);
	}
	return response;
}

/**
 * "\\A" matches only at the start of input, so the scanner returns the whole stream as one token,
 * or "" when it is empty.
 */
private String streamToString(final InputStream stream) {
	assert(stream != null);
	try (Scanner s = new Scanner(stream, StandardCharsets.UTF_8)) {
		s.useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}
}

/**
 * Check if the call ended server side with an error and return it as a result
 * @param response The http response
 * @param url The called URL
 * @return A result holding the error, or null if the call succeeded
 * @throws IOException If anything goes wrong
 */
public JsonResult checkForError(final CloseableHttpResponse response, final String url) throws IOException {
	assert(response != null);
	assert(url != null);
	JsonResult jres = null;
	// A 404 body is not read; the error is built locally with the URL as its parameter.
	if (response.getCode() == 404) {
		jres = new JsonResult();
		jres.restError = RestError.builder()
				.withError(ConnectionException.ConnectionMessage.NO_SUCH_SERVICE.key())
				.withMessage("Unable to find service (404): " + url)
				.withParameter(new String[] { url })
				.withType(ErrorType.CONNECTION)
				.withUrl(url).build();
		lastHttpErrorResult = "Service Not Found (HTTP 404)";
	} else if (response.getCode() >= 400) {
		// Codes from 400 up, other than 404, are parsed from the JSON body into a RestError; codes
		// below 400 give null.
		jres = new JsonResult();
		String result = streamToString(response.getEntity().getContent());
		// The raw body is stored before parsing, so it is available even if parsing fails.
		lastHttpErrorResult = result;
		jres.restError = JsonUtil.read(result, RestError.class);
		if ((debug || logLevel.is(SepLogLevel.TRACE)) && !cyclic) {
			String time = getLocalTime();
			System.err.println(time + " HTTP ERROR RESULT: " + url);
			System.err.println("Error " + response.getCode());
			System.err.println(jres.restError.getError() + ": " + jres.restError.getMessage());
			System.err.println("------");
		}
		// The requested URL is always recorded on the parsed error.
		jres.restError.setUrl(url);
	}
	return jres;
}

private List<IQueryParameter> getParameters() {
	return parameters;
}

/**
 * Falls back to the last successful body when no error body has been stored.
 */
public static String getLastHttpErrorResult() {
	if (lastHttpErrorResult == null) {
		return lastHttpResult;
	}
	return lastHttpErrorResult;
}

/**
 * Falls back to the last error body when no successful body has been stored.
 */
public static String getLastHttpResult() {
	if (lastHttpResult == null) {
		return lastHttpErrorResult;
	}
	return lastHttpResult;
}

/**
 * Resets both shared fields for every instance at once.
 */
public static void clearResults() {
	lastHttpErrorResult = null;
	lastHttpResult = null;
}

/**
 * Replaces each password value with five asterisks, so password=secret becomes password=*****.
 */
private String maskPassword(final Object text) {
	String t = text != null ? text.toString() : null;
	if (StringUtils.isNotBlank(t)) {
		// Matching starts again on the changed text each time; because '*' cannot match group 2,
		// masked values are not found again and the loop ends.
		for (Matcher matcher = PW_PATTERN.matcher(t); matcher.find(); matcher = PW_PATTERN.matcher(t)) {
			t = t.substring(0, matcher.start(2)) + StringUtils.repeat('*', 5) + t.substring(matcher.end(2));
		}
	}
	return t;
}
/**
 * Builds an X509 Authorization header from user, the PEM body of the file and the optional
 * password; any failure leaves the header null.
 */
public void enableCertificateBasedAuthentication(final File certificateFile) {
	// Cleared first, so a failed or skipped attempt leaves Basic authorization in effect.
	certificateAuthHeader = null;
	if (StringUtils.isNotBlank(user) && certificateFile != null && certificateFile.canRead()) {
		try {
			String original = FileUtils.readFileToString(certificateFile, Charset.defaultCharset());
			if (StringUtils.isNotBlank(original)) {
				String pemString = CertificateUtils.extractPemString(original);
				if (StringUtils.isNotBlank(pemString)) {
					StringBuilder auth = new StringBuilder();
					auth.append(StringUtils.trim(user));
					auth.append(":");
					auth.append(pemString);
					// The password part, with its ':', is added only when the password is
					// non-blank, so the value is user:pem or user:pem:password.
					if (StringUtils.isNotBlank(password)) {
						auth.append(":");
						auth.append(password);
					}
					// A line length of 0 gives one unbroken Base64 string, which a single header
					// line needs.
					Base64 b64 = new Base64(0);
					byte[] encoded = b64.encode(auth.toString().getBytes(StandardCharsets.US_ASCII));
					// BufferedHeader parses "Authorization: X509 <base64>" into the header name
					// and value.
					CharArrayBuffer buffer = new CharArrayBuffer(32);
					buffer.append("Authorization");
					buffer.append(": X509 ");
					buffer.append(encoded, 0, encoded.length);
					certificateAuthHeader = new BufferedHeader(buffer);
				}
			}
		} catch (Exception e) {
		}
	}

}

/**
 * Build a key store object that holds the provided certificate using the default type
 * @param certificateFile A file that holds a certificate
 * @return The KeyStore object, or null if the file is blank
 * @throws IOException If an error occurs
 */
@SuppressWarnings("unused")
private KeyStore buildKeyStore(final File certificateFile) throws IOException {
	// Builds a key store that holds only the certificate from the file; checked exceptions are
	// wrapped in IOException.
	assert(certificateFile != null);
	try {
		String original = FileUtils.readFileToString(certificateFile, Charset.defaultCharset());
		if (StringUtils.isBlank(original)) {
			return null;
		}
		String pemString = CertificateUtils.extractPemString(original);
		byte[] decoded = Base64.decodeBase64(pemString);
		X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(decoded));
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		assert(keyStore != null);
		// Loading with null arguments creates an empty key store, which must happen before any
		// entry is set.
		keyStore.load(null, null);
		// The certificate is stored under the fixed alias "1".
		keyStore.setCertificateEntry("1", certificate);
		return keyStore;
	} catch (NoSuchAlgorithmException | KeyStoreException | CertificateException e) {
		throw new IOException(e);
	}
}
}

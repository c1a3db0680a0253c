/*
 * Sends HTTPS requests to a REST service through Apache HttpClient and turns each response into a
 * JsonResult. Both call and download build the URL the same way: an object starting with "/" is
 * appended as is, any other object goes under the fixed API prefix, and a non-null action adds one
 * more path segment. A non-null post object becomes a POST body in JSON or BSON, depending on the
 * bson flag; otherwise a GET is sent. Status 404 and any other status of 400 or more come back as
 * a RestError in the result rather than as an exception. The last raw text results go into static
 * fields that every instance shares.
 */
package de.dorrora.sesam.client.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.gui.common.logging.SepLogLevel;
import de.dorrora.sesam.restapi.exception.ConnectionException;
import de.dorrora.sesam.restapi.exception.OperationNotPossibleException;
import de.dorrora.sesam.restapi.util.ErrorType;
import de.dorrora.sesam.restapi.util.RestError;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class JsonHttpRequest {

	/**
	 * One client is reused for every request; the proxy constructor builds it with proxy
	 * credentials when a proxy user is given, and otherwise a default client is created.
	 */
	protected CloseableHttpClient httpClient = null;

	protected ObjectReader jsonServiceResponseReader;

	/**
	 * Holds the proxy setting and is applied to each request; it stays null when no proxy host is
	 * given, and requests then use the client defaults.
	 */
	private RequestConfig config;

	/**
	 * Inserted between host:port and any object name that doesn't start with "/".
	 */
	private static final String SEP_URL = "/sep/api/";
	private static final boolean secure = true;

	/**
	 * Set by setAuthentication; while user is non-null, every request gets its own credentials
	 * provider scoped to the target host and port.
	 */
	private String user = null;
	private String password = null;
	private boolean bson = false;
	private String defaultHost;
	private int defaultPort;
	/**
	 * Static, so these hold the last text written by whichever instance ran last.
	 */
	private static String lastHttpErrorResult;
	private static String lastHttpResult;
	/**
	 * Static switch that turns on the console output in call, whatever the instance log level is.
	 */
	public static boolean debug = false;
	/**
	 * When false, call adds a "Connection: close" header to each request.
	 */
	private boolean keepAlive = false;
	private SepLogLevel logLevel = SepLogLevel.INFO;

	public static final ContentType APPLICATION_BSON = ContentType.create("application/bson", Consts.UTF_8);
	public static final ContentType APPLICATION_MSGPACK = ContentType.create("application/msgpack", Consts.UTF_8);

	/**
	 * Proxy credentials are registered only when both a proxy host and a username are given. If
	 * proxyhost is null, proxyport, username and password are all ignored and the log level stays
	 * INFO.
	 */
	public JsonHttpRequest(final String host, final int port, final String proxyhost, final int proxyport, String username,
			String password) {
		super();

		defaultHost = host;
		defaultPort = port;

		ObjectMapper mapper = new ObjectMapper();
		jsonServiceResponseReader = mapper.reader();

		if (proxyhost != null) {
			HttpHost proxy = new HttpHost(proxyhost, proxyport);

			if (username != null) {
				CredentialsProvider credsProvider = new BasicCredentialsProvider();
				credsProvider.setCredentials(new AuthScope(proxyhost, proxyport), new UsernamePasswordCredentials(username, password));
				httpClient = HttpClients.custom().setDefaultCredentialsProvider(credsProvider).build();
			}

			config = RequestConfig.custom().setProxy(proxy).build();
		}

		// Covers both the no-proxy case and a proxy without a username.
		if (httpClient == null) {
			httpClient = HttpClients.createDefault();
		}
	}

	/**
	 * Uses WARN as the log level and leaves the default host and port unset, so only the overloads
	 * that take a server fill them in.
	 */
	public JsonHttpRequest() {
		this(SepLogLevel.WARN);
	}

	public JsonHttpRequest(SepLogLevel level) {
		super();
		logLevel = level;
		ObjectMapper mapper = new ObjectMapper();
		jsonServiceResponseReader = mapper.reader();
		httpClient = HttpClients.createDefault();
	}

	/**
	 * Uses the host and port stored by the proxy constructor.
	 */
	public JsonResult call(final String object, final String action, Object postObject, List<File> files) throws IOException {
		return call(defaultHost, defaultPort, object, action, postObject, files);
	}

	public JsonResult download(final String server, int port, final String object, final String action, Object postObject,
			File localFile, FileDownloadState state) throws IOException {
		JsonResult jres = new JsonResult();

		String url = "https://" + server + ":" + port;
		HttpRequestBase httpRequest;

		if (object.startsWith("/")) {
			url += object + ((action != null) ? "/" + action : "");
		} else {
			url += SEP_URL + object + ((action != null) ? "/" + action : "");
		}

		// Unlike call, download never builds a multipart upload and never falls back to a Base64
		// body.
		if (postObject != null) {
			HttpPost postRequest = new HttpPost(url);
			httpRequest = postRequest;

			AbstractHttpEntity requestEntity;

			if (bson) {
				requestEntity = new ByteArrayEntity(JsonUtil.getBSON(postObject), APPLICATION_BSON);
			} else {
				requestEntity = new StringEntity(JsonUtil.getString(postObject), "UTF-8");
				requestEntity.setContentType("application/json");
			}

			postRequest.setEntity(requestEntity);

			if (logLevel.is(SepLogLevel.TRACE)) {
				System.err.println("POST " + url + (bson ? " as BSON" : " JSON"));
				System.err.println(JsonUtil.getString(postObject));
				System.err.println("-----");
			}

		} else {
			httpRequest = new HttpGet(url);

			if (logLevel.is(SepLogLevel.TRACE)) {
				System.err.println("GET " + url);
				System.err.println("-----");
			}
		}

		if (config != null) {
			httpRequest.setConfig(config);
		}

		HttpContext context = null;

		// The credentials are attached through a per-request context, so the shared client itself
		// keeps no server login.
		if (user != null) {
			HttpHost target = new HttpHost(server, port, "https");
			CredentialsProvider credsProvider = new BasicCredentialsProvider();
			credsProvider.setCredentials(new AuthScope(target.getHostName(), target.getPort()),
					new UsernamePasswordCredentials(user, password));
			// Add the credentials provider to the execution context
			context = new BasicHttpContext();
			context.setAttribute(HttpClientContext.CREDS_PROVIDER, credsProvider);
		}

		CloseableHttpResponse response = httpClient.execute(httpRequest, context);

		Header ctype = response.getFirstHeader("Content-type");

		FileOutputStream fos = null;
		try {

			// 404 is checked before the general 400-or-more branch, so it always yields a fixed
			// connection error without reading the body. In both error branches localFile is never
			// opened.
			if (response.getStatusLine().getStatusCode() == 404) {
				jres.restError = new RestError();
				jres.restError.setUrl(url);
				jres.restError.setType(ErrorType.CONNECTION);
				jres.restError.setError("service.not.found");
				jres.restError.setMessage("Unable to find service (404): " + url);
				lastHttpErrorResult = "Service Not Found (HTTP 404)";
				return jres;
			} else {
				if (response.getStatusLine().getStatusCode() >= 400) {
					// The error body is decoded according to the response content type:
					// MessagePack, then BSON, otherwise parsed as JSON text.
					if (ctype.getValue().contains(APPLICATION_MSGPACK.getMimeType())) {
						if (logLevel.is(SepLogLevel.DEBUG)) {
							System.err.println("GOT HTTP Error in MSGPACK");
						}
						jres.restError = JsonUtil.mpread(response.getEntity().getContent(), RestError.class);
					} else if (ctype.getValue().contains(APPLICATION_BSON.getMimeType())) {
						if (logLevel.is(SepLogLevel.DEBUG)) {
							System.err.println("GOT HTTP Error in BSON");
						}
						jres.restError = JsonUtil.bread(response.getEntity().getContent(), RestError.class);
					} else {
						String result = IOUtils.toString(response.getEntity().getContent());
						lastHttpErrorResult = result;
						if (logLevel.is(SepLogLevel.INFO)) {
							System.err.println("HTTP ERROR RESULT:\n" + result + "\n------\n");
						}
						jres.restError = JsonUtil.read(result, RestError.class);
					}
					jres.restError.setUrl(url);
					return jres;
				}
			}

			HttpEntity entity = response.getEntity();
			// HttpClient reports -1 when the server sends no length, and that value is passed to
			// state unchanged.
			long total = entity.getContentLength();
			if (state != null) {
				state.setTotal(total);
			}

			fos = new FileOutputStream(localFile);
			InputStream input = response.getEntity().getContent();
			byte[] buffer = new byte[1024];
			long count = 0;
			int n = 0;
			BufferedInputStream bis = new BufferedInputStream(input);

			try {

				// Copies in chunks of up to 1024 bytes and reports the running total after each
				// chunk; for example, 2500 bytes give updates of 1024, 2048 and 2500.
				while (-1 != (n = input.read(buffer))) {
					fos.write(buffer, 0, n);

					count += n;
					if (state != null) {
						state.setCur(count);
					}
				}
			} catch (IOException e) {
				// Printed and then rethrown; the outer finally still closes the file and the
				// response.
				System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage());
				throw e;
			} finally {
				input.close();
				bis.close();
			}

			if (state != null) {
				// Called only after the whole body has been copied without an exception.
				state.done();
			}

			EntityUtils.consume(entity);
			jres.result = localFile.getAbsolutePath();
			jres.contentType = "binary/octed-stream";
			return jres;
		} finally {
			if (fos != null) {
				fos.close();
			}

			response.close();
		}
	}

	/**
	 * Main request method that reads the whole body into memory. JSON responses come back as text
	 * in result; any other content type comes back as bytes in bres, with the header value in
	 * contentType.
	 */
	public JsonResult call(final String server, int port, final String object, final String action, Object postObject,
			List<File> files) throws IOException {
		JsonResult jres = new JsonResult();

		String url = "https://" + server + ":" + port;
		HttpRequestBase httpRequest;

		if (object.startsWith("/")) {
			url += object + ((action != null) ? "/" + action : "");
		} else {
			url += SEP_URL + object + ((action != null) ? "/" + action : "");
		}

		// A POST is sent even when only files are given and postObject is null.
		if (postObject != null || files != null) {
			HttpPost postRequest = new HttpPost(url);
			httpRequest = postRequest;

			AbstractHttpEntity requestEntity;

			MultipartEntityBuilder mep = null;

			// Each file becomes a part named "file"; once any file is present, the post object is
			// sent as an extra part named "data" in JSON or BSON.
			if (!CollectionUtils.isEmpty(files)) {
				mep = MultipartEntityBuilder.create();
				for (File f : files) {
					if (debug || logLevel.is(SepLogLevel.INFO)) {
						System.err.println("Adding file: " + f.getAbsolutePath());
					}
					mep.addBinaryBody("file", f);
				}
			}

			if (mep != null) {
				if (bson) {
					mep.addBinaryBody("data", JsonUtil.getBSON(postObject), JsonHttpRequest.APPLICATION_BSON, "data");
				} else {
					mep.addTextBody("data", JsonUtil.getString(postObject), ContentType.APPLICATION_JSON);
				}
				postRequest.setEntity(mep.build());

			} else {

				if (bson) {
					requestEntity = new ByteArrayEntity(JsonUtil.getBSON(postObject), APPLICATION_BSON);
				} else {
					String body = JsonUtil.getString(postObject);
					// JSON text containing '%' or '+' is sent as URL-safe Base64 with the content
					// type "application/json; base64". For example, {"q":"a+b"} is encoded, while
					// {"q":"ab"} goes out as plain JSON.
					if (body.indexOf('%') == -1 && body.indexOf('+') == -1) {
						requestEntity = new StringEntity(body, "UTF-8");
						requestEntity.setContentType("application/json");
					} else {
						requestEntity = new StringEntity(Base64.encodeBase64URLSafeString(body.getBytes("UTF-8")));
						requestEntity.setContentType("application/json; base64");
					}
				}

				postRequest.setEntity(requestEntity);
			}

			if (debug || logLevel.is(SepLogLevel.TRACE)) {
				System.err.println("POST " + url + (bson ? " as BSON" : " JSON"));
				System.err.println(JsonUtil.getString(postObject));
				System.err.println("-----");
			}

		} else {
			httpRequest = new HttpGet(url);

			if (debug || logLevel.is(SepLogLevel.TRACE)) {
				System.err.println("GET " + url);
				System.err.println("-----");
			}
		}

		if (!isKeepAlive()) {
			httpRequest.setHeader("Connection", "close");
		}

		if (config != null) {
			httpRequest.setConfig(config);
		}

		HttpContext context = null;

		if (user != null) {
			HttpHost target = new HttpHost(server, port, "https");
			CredentialsProvider credsProvider = new BasicCredentialsProvider();
			credsProvider.setCredentials(new AuthScope(target.getHostName(), target.getPort()),
					new UsernamePasswordCredentials(user, password));
			// Add the credentials provider to the execution context
			context = new BasicHttpContext();
			context.setAttribute(HttpClientContext.CREDS_PROVIDER, credsProvider);
		}

		CloseableHttpResponse response = null;
		// If the first attempt throws an IOException, the same request is sent once more with
		// "Connection: close"; a second failure propagates to the caller.
		try {
			response = httpClient.execute(httpRequest, context);
		} catch (IOException io) {
			// Repeat request without keep alive
			httpRequest.setHeader("Connection", "close");
			response = httpClient.execute(httpRequest, context);
		}

		Header ctype = response.getFirstHeader("Content-type");

		try {
			// The URL is also passed as the error parameter, so the NO_SUCH_SERVICE message can
			// name the missing service.
			if (response.getStatusLine().getStatusCode() == 404) {
				jres.restError = new RestError();
				jres.restError.setUrl(url);
				jres.restError.setType(ErrorType.CONNECTION);
				jres.restError.setError(ConnectionException.ConnectionMessage.NO_SUCH_SERVICE.key());
				jres.restError.setParameter(new String[] { url });
				jres.restError.setMessage("Unable to find service (404): " + url);
				lastHttpErrorResult = "Service Not Found (HTTP 404)";
				return jres;
			} else {
				if (response.getStatusLine().getStatusCode() >= 400) {
					if (ctype.getValue().contains(APPLICATION_MSGPACK.getMimeType())) {
						if (logLevel.is(SepLogLevel.DEBUG)) {
							System.err.println("GOT HTTP Error in MSGPACK");
						}
						jres.restError = JsonUtil.mpread(response.getEntity().getContent(), RestError.class);
					} else if (ctype.getValue().contains(APPLICATION_BSON.getMimeType())) {
						if (logLevel.is(SepLogLevel.DEBUG)) {
							System.err.println("GOT HTTP Error in BSON");
						}
						jres.restError = JsonUtil.bread(response.getEntity().getContent(), RestError.class);
					} else {
						String result = IOUtils.toString(response.getEntity().getContent());
						lastHttpErrorResult = result;
						if (debug || logLevel.is(SepLogLevel.INFO)) {
							System.err.println("HTTP ERROR RESULT:\n" + result + "\n------\n");
						}
						// A body that isn't valid JSON, such as an HTML error page, becomes an
						// internal-error RestError that carries the raw text as its parameter.
						try {
							jres.restError = JsonUtil.read(result, RestError.class);
						} catch (JsonParseException jpe) {
							jres.restError = new RestError();
							jres.restError.setUrl(url);
							jres.restError.setType(ErrorType.OPERATION_NOT_POSSIBLE);
							jres.restError.setError(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR.key());
							jres.restError.setMessage(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR.message());
							jres.restError.setParameter(new String[] { result });
						}
					}
					jres.restError.setUrl(url);
					return jres;
				}
			}

			HttpEntity entity = response.getEntity();

			// The whole body is buffered before the content type is checked, so large responses
			// are held completely in memory.
			byte[] result = IOUtils.toByteArray(response.getEntity().getContent());

			EntityUtils.consume(entity);

			// Only the JSON branch updates lastHttpResult; binary bodies leave it unchanged.
			if (ctype.getValue().contains(ContentType.APPLICATION_JSON.getMimeType())) {

				String sres = IOUtils.toString(result, "UTF-8");

				if (debug || logLevel.is(SepLogLevel.DEBUG)) {
					System.out.println("HTTP RESULT:\n" + sres + "\n------\n");
				}
				lastHttpResult = sres;
				jres.result = sres;

			} else {
				// binary result (BSON or MessagePack)
				jres.bres = result;
				jres.contentType = ctype.getValue();
			}

			return jres;
		} finally {
			// Resets the request so its connection is released, then closes the response on every
			// path, including the error returns.
			httpRequest.reset();
			response.close();
		}
	}

	public void setSession(String sesionId) {
	}

	/**
	 * Falls back to the last normal result when no error text has been stored since the last
	 * clearResults.
	 */
	public static String getLastHttpErrorResult() {
		if (lastHttpErrorResult == null) {
			return lastHttpResult;
		}
		return lastHttpErrorResult;
	}

	/**
	 * Mirrors getLastHttpErrorResult: the stored error text is returned when no normal result is
	 * stored.
	 */
	public static String getLastHttpResult() {
		if (lastHttpResult == null) {
			return lastHttpErrorResult;
		}
		return lastHttpResult;
	}

	public boolean isBson() {
		return bson;
	}

	public void setBson(boolean bson) {
		this.bson = bson;
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	/**
	 * Because the fields are static, this clears the results seen by every instance.
	 */
	public static void clearResults() {
		lastHttpErrorResult = null;
		lastHttpResult = null;
	}

	/**
	 * Takes effect for every later request; a null user turns authentication off again.
	 */
	public void setAuthentication(String user, String password) {
		this.user = user;
		this.password = password;
	}
}

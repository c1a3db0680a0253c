/*
 * Relays a request to one server over HTTPS as a POST and turns the reply into a JsonResult. run
 * builds the URL from server, port, path and the request's query parameters, sends the body
 * Base64-encoded with chosen headers, and retries once on a plain I/O error. A 404, other error
 * codes and successful JSON or binary replies each map to a different result shape, and the
 * per-instance client is closed when run ends.
 */
package de.dorrora.sesam.cli.server.cluster.task;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.HttpMethods;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.rest.utils.ErrorType;
import de.dorrora.sesam.rest.utils.RestError;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.SSLException;

import lombok.Builder;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.HttpStatus;
import org.apache.hc.core5.http.io.entity.AbstractHttpEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.net.URIBuilder;

@Builder(setterPrefix = "set")
public class MultiRequestTaskRouterImpl implements MultiRequestTask {

	/**
	 * Lombok's builder leaves out this initialized final field, so each built task gets its own
	 * client; run closes it, so one instance serves a single run.
	 */
	private final CloseableHttpClient httpClient = JsonHttpRequest.buildHttpClient(true, 0);
	
	private String server;
	private int port;
	private String formedUrl;
	private HttpMethods httpMethod;
	private byte[] postObject;
	private Map<String, byte[]> uploadedFiles;
	private ISepHttpRequest request;
	private Map<String, String> headers;

	@Override
	public JsonResult run() throws IOException {
		String url = buildUrl();
		// Only the POST path sends anything; other methods end in the IOException of the else
		// branch.
		if (this.postObject != null && this.httpMethod == null || HttpMethods.POST.name().equalsIgnoreCase(this.httpMethod.name())) {
			final HttpPost httpPost = new HttpPost(url);
			final HttpUriRequestBase httpRequest = httpPost;
			if (this.uploadedFiles != null && !this.uploadedFiles.isEmpty()) {
				throw new IOException("Uploading files not allowed");
			}
			// The body goes out as URL-safe Base64 without padding inside a JSON-typed entity; the
			// two bytes {} become the text e30.
			final AbstractHttpEntity requestEntity = new StringEntity(Base64.encodeBase64URLSafeString(this.postObject), ContentType.APPLICATION_JSON);
			httpPost.setEntity(requestEntity);
			// headers must be non-null; only the presence of this key matters, and the forwarded
			// value is always true.
			if (this.headers.containsKey("X-Sesam-Cyclic")) {
				httpRequest.setHeader("X-Sesam-Cyclic", "true");
			}
			if (this.headers.containsKey("X-SEP-Session")) {
				httpRequest.setHeader("X-SEP-Session", headers.get("X-SEP-Session"));
			}
			if (StringUtils.isNotBlank(this.request.getAuthorizationHeader())) {
				httpRequest.setHeader("Authorization", this.request.getAuthorizationHeader());
			}
			httpRequest.setHeader("Connection", headers.get("Connection"));
			CloseableHttpResponse response;
			try {
			    response = httpClient.execute(httpRequest);
			} catch (SSLException e) {
				throw new IOException(e.getMessage());
			} catch (IOException io) {
			    // Retry once without keeping the connection alive
				httpRequest.setHeader("Connection", "close");
			    response = httpClient.execute(httpRequest);
			}
			final Header ctype = response.getFirstHeader("Content-type");
			try {
				// A 404 becomes a NO_SUCH_SERVICE connection error without reading the body.
				if (response.getCode() == HttpStatus.SC_NOT_FOUND) {
	               	JsonResult jres = new JsonResult();
	               	jres.restError = RestError.builder()
	                    	.withError(ConnectionException.ConnectionMessage.NO_SUCH_SERVICE.key())
	                    	.withMessage("Unable to find service (404): " + url)
	                    	.withParameter(new String[] {url})
	                    	.withType(ErrorType.CONNECTION)
	                    	.withUrl(url)
	                    	.build();
	                return jres;
	            } else if (response.getCode() >= HttpStatus.SC_BAD_REQUEST) {
	            	JsonResult jres = new JsonResult();
	            	String result = streamToString(response.getEntity().getContent());
	            	jres.restError = JsonUtil.read(result, RestError.class);
	            	jres.restError.setUrl(url); 
	            	return jres;
	            } else {
	            	JsonResult jres = new JsonResult();
	                final HttpEntity entity = response.getEntity();
	                byte[] result = IOUtils.toByteArray(response.getEntity().getContent());
	                EntityUtils.consume(entity);
	                // Without a Content-type header, the result holds neither text nor bytes.
	                if (ctype == null) return jres;
	                // A substring match also accepts values with parameters, such as
	                // application/json; charset=UTF-8.
	                if (ctype.getValue().contains(ContentType.APPLICATION_JSON.getMimeType())) {
	                    final String sres = new String(result, StandardCharsets.UTF_8);
	                    jres.contentType = ContentType.APPLICATION_JSON;
	                    jres.result = sres;
	                }
	                else {
	                    jres.bres = result;
	                    jres.contentType = ContentType.create("binary/octet-stream");
	                }
	                return jres;
	            }
			} finally {
				// Runs on every exit, including the early error returns, releasing the request,
				// the response and the per-task client.
				httpRequest.reset();
				response.close();
				httpClient.close();
			}
		} else {
			throw new IOException("Uploading files not allowed");
		}
	}

	@Override
	public String getServer() {
		return server;
	}
	
	private String buildUrl() {
		String url = "https://" + server + ":" + port;
		if (Strings.CS.startsWith(formedUrl, "/")) {
			url += formedUrl;
		} else {
			url += "/" + formedUrl;
		}
		URIBuilder builder;
		try {
			builder = new URIBuilder(url);
			request.getQueryParameters().keySet().forEach(f -> {
				if (!Strings.CI.equals("urls", f)) {
					builder.addParameter(f, (String) request.getQueryParameters().get(f));
				}
			});
			return builder.build().toASCIIString();
		} catch (URISyntaxException e) {
			return url;
		}
	}
	
	private String streamToString(final InputStream stream) {
		assert stream != null;
		// The \A delimiter matches only at input start, so next() returns the whole stream as one
		// token and an empty stream gives an empty string; closing the Scanner also closes the
		// stream.
		try(Scanner s = new Scanner(stream, StandardCharsets.UTF_8)) {
			s.useDelimiter("\\A");
	            return s.hasNext() ? s.next() : "";
		}
	}
}

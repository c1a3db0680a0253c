/*
 * Wraps one incoming HTTP request. The four-argument constructor reads the output, date format,
 * key-only, content type and session headers, and splits the query string off the uri. Body chunks
 * are appended through setBody and read lazily: getBody and getBodyAsString undo base64 once if
 * the content type asked for it. getParameterAsJson parses the body once into root, and
 * getBodyAsJson, getBody(Class) and getParameter all share that result. The whole body must
 * therefore be set before the first JSON read. Query parameters are decoded on the first getParam
 * call and cached.
 */
package de.dorrora.sesam.gui.server.socket.netty;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.cookie.Cookie;
import io.netty.handler.codec.http.cookie.ServerCookieDecoder;
import io.netty.handler.codec.http.multipart.FileUpload;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.security.core.context.SecurityContextHolder;

public class SepHttpRequest {

	private final boolean pretty;
	private String dateformat = null;
	private String[] keyOnly;
	private String contentType = null;
	private String encoding = null;
	private final String uri;
	private final HttpHeaders headers;
	private Set<Cookie> cookies;
	private boolean sessionCookie;
	private String sessionId;
	public HttpRequest original;
	private byte[] body = null;
	private UploadedFileItem[] files;
	private final SocketAddress address;
	private HashMap<String, String> params;
	private final String uriParam;
	private boolean keepAlive;
	private JsonNode root = null;
	private HttpResponse response;
	private String preAuthenticate;

	public SepHttpRequest(HttpHeaders headers, String uri, SocketAddress socketAddress, boolean keepAlive) {
		this.keepAlive = keepAlive;
		this.headers = headers;
		this.address = socketAddress;

		// Only a value of exactly "pretty", in any case, turns pretty output on; a missing header
		// gives false.
		this.pretty = "pretty".equalsIgnoreCase(headers.get("X-Output"));
		String ct = headers.get("X-Sesam-Dateformat");
		if (ct != null && StringUtils.isNotBlank(ct)) {
			this.dateformat = ct;
		}
		ct = headers.get("X-Sesam-Keyonly");
		if (ct != null && StringUtils.isNotBlank(ct)) {
			// Entries are not trimmed, so "a, b" yields "a" and " b".
			this.keyOnly = ct.split(",");
		}
		ct = headers.get("Content-type");
		if (ct != null && StringUtils.isNotBlank(ct)) {
			this.contentType = ct;
			// contentType keeps the full header value, parameter included, while encoding gets the
			// trimmed text after the first semicolon; for "application/json; base64" that is
			// "base64", which later triggers decoding.
			if (ct.indexOf(";") != -1) {
				this.encoding = ct.substring(ct.indexOf(";") + 1).trim();
			}
		}
		// uriParam keeps the leading '?', so "/a/b?x=1" stores "?x=1" and uri "/a/b"; getParam
		// joins the two again for the decoder.
		int uriParamIdx = uri.indexOf('?');
		if (uriParamIdx != -1) {
			this.uriParam = uri.substring(uriParamIdx);
			uri = uri.substring(0, uriParamIdx);
		} else {
			this.uriParam = null;
		}
		this.uri = uri;

		String cookieString = headers.get(HttpHeaderNames.COOKIE);
		if (cookieString != null) {
			// drop empty session cookie entries before decoding
			cookieString = cookieString.replaceAll("SEPSESSION=;", "");
			this.cookies = ServerCookieDecoder.LAX.decode(cookieString);

			for (Cookie c : cookies) {
				// The first session cookie with a non-blank value wins; blank ones are skipped and
				// the loop goes on.
				if (c.name().equals(SessionHandler.COOKIE_NAME)) {
					if (StringUtils.isNotBlank(c.value())) {
						this.sessionId = c.value();
						this.sessionCookie = true;
						break;
					}
				}
			}
		}
		// Falls back to the session header, and sessionCookie false tells callers the id did not
		// come from a cookie, or is null.
		if (sessionId == null) {
			this.sessionId = headers.get(SessionHandler.HEADER_NAME);
			this.sessionCookie = false;
		}
	}

	public SepHttpRequest(String uri) {
		// Needs an authentication in the security context that is a SessionContext; the cast or
		// the getIp call fails otherwise.
		SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		this.contentType = "application/json";
		this.uriParam = null;
		this.uri = uri;
		this.pretty = false;
		this.headers = null;
		// Port 0 because only the IP of this address is read, through getIp.
		this.address = new InetSocketAddress(session.getIp(), 0);
	}

	public boolean isPretty() {
		return pretty;
	}

	public String getDateformat() {
		return dateformat;
	}

	public String getContentType() {
		return contentType;
	}

	public String getUri() {
		return uri;
	}

	public HttpHeaders getHeaders() {
		return headers;
	}

	public Set<Cookie> getCookies() {
		return cookies;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setBody(byte[] value) {
		// Chunks are appended, so 3 bytes followed by 2 bytes give a 5-byte body.
		if (body != null) {
			this.body = ArrayUtils.addAll(body, value);
		} else {
			this.body = value;
		}
	}

	public byte[] getBody() {
		// Clearing encoding after decoding makes later calls return the decoded bytes without
		// decoding them a second time.
		if (this.encoding != null && this.encoding.equalsIgnoreCase("base64")) {
			body = Base64.decodeBase64(body);
			this.encoding = null;
		}
		return body;
	}

	public UploadedFileItem[] getFiles() {
		return files;
	}

	public SocketAddress getAddress() {
		return address;
	}

	public HttpMethod method() {
		// The public field original must be assigned before this is called.
		return original.method();
	}

	/**
	 * Returns the uri as array
	 *
	 * @return the segments
	 */
	public String[] segments() {
		// Drops the leading slash and splits the rest, so "/a/b" gives ["a", "b"].
		return uri.substring(1).split("/");
	}

	/**
	 * Returns the parameters
	 *
	 * @return the parameters
	 */
	public Map<String, String> getParam() {
		// Built once and then cached for every later call.
		if (params != null) {
			return params;
		}
		params = new HashMap<String, String>();
		// Decode the request
		QueryStringDecoder decoderQuery = new QueryStringDecoder(this.uri + this.uriParam);

		// Get all attributes as parameter
		Map<String, List<String>> uriAttributes = decoderQuery.parameters();
		for (Map.Entry<String, List<String>> attr : uriAttributes.entrySet()) {
			// Only the first value of a repeated key is kept, and a key without a value maps to
			// "".
			if (attr.getValue() != null && !attr.getValue().isEmpty()) {
				params.put(attr.getKey(), attr.getValue().get(0));
			} else {
				params.put(attr.getKey(), "");
			}
		}

		return params;
	}

	public boolean isSessionCookie() {
		return sessionCookie;
	}

	public String getIp() {
		// Only works when the address is an InetSocketAddress, which both constructors create.
		return ((InetSocketAddress) this.getAddress()).getAddress().getHostAddress();
	}

	public String getHostDomain() {
		// Needs a Host header; "example:8080" gives "example".
		String domain = this.headers.get(HttpHeaderNames.HOST);
		int portStart = domain.indexOf(':');
		if (portStart == -1) {
			return domain;
		}
		return domain.substring(0, portStart);
	}

	public void addFile(FileUpload fileUpload) throws IOException {
		UploadedFileItem file = new UploadedFileItem();
		file.setName(fileUpload.getFilename());
		file.setSize(fileUpload.length());
		file.setData(fileUpload.get());
		// ArrayUtils.add on a null array makes a one-element array, so the first upload needs no
		// setup.
		files = (UploadedFileItem[]) ArrayUtils.add(files, file);
	}

	public String getBodyAsString() {
		if (this.encoding != null && this.encoding.equalsIgnoreCase("base64")) {
			body = Base64.decodeBase64(body);
			this.encoding = null;
		}
		if (body == null) {
			return "";
		}
		try {
			return new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(body);
		}
	}

	public JsonNode getBodyAsJson() throws ServiceException {
		// The raw bytes are checked before any base64 decoding; an empty body or the literal null
		// gives null instead of a parse error.
		if (body == null || body.length == 0 || (body.length == 4 && (new String(body)).equalsIgnoreCase("null"))) {
			return null;
		}
		try {
			return getParameterAsJson();
		} catch (IOException e) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, uri,
					e.getMessage(), getBodyAsString());
		}
	}

	public <T> T getBody(Class<T> asClass) throws ServiceException {
		if (body == null || body.length == 0 || (body.length == 4 && (new String(body)).equalsIgnoreCase("null"))) {
			return null;
		}
		try {
			JsonNode node = getParameterAsJson();
			if (node == null) {
				return null;
			}
			return JsonUtil.read(node, asClass);
		} catch (JsonMappingException jme) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, uri,
					jme.getMessage(), getBodyAsString());
		} catch (IOException ioe) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, uri,
					ioe.getMessage(), getBodyAsString());
		}
	}

	private JsonNode getParameterAsJson() throws IOException {
		if (this.body == null || this.body.length == 0) {
			return null;
		}
		// Returns the cached tree; appending more body later does not reset it.
		if (root != null) {
			return root;
		}
		// This local shadows the field; getBody may replace the field with its base64-decoded form
		// first.
		byte[] body = getBody();
		// The enum name is compared with the full content type value, and anything that does not
		// match is read as JSON.
		if (NettyServerUtils.ContentType.APPLICATION_BSON.name().equals(this.contentType)) {
			root = JsonUtil.bread(body);
		} else if (NettyServerUtils.ContentType.APPLICATION_MSGPACK.name().equals(this.contentType)) {
			root = JsonUtil.mpread(body);
		} else {
			root = JsonUtil.read(body);
		}
		return root;
	}

	public List<JsonNode> getParameter() throws IOException {
		ArrayList<JsonNode> result = new ArrayList<JsonNode>();
		// No body gives null, while a body that parses to nothing gives an empty list.
		if (body == null || body.length == 0) {
			return null;
		}
		JsonNode node = getParameterAsJson();
		if (node == null) {
			return result;
		}
		// A top-level array is flattened into its elements; any other node becomes a
		// single-element list.
		if (node.isArray()) {
			Iterator<JsonNode> jsIter = node.elements();
			while (jsIter.hasNext()) {
				JsonNode cur = jsIter.next();
				result.add(cur);
			}
		} else {
			result.add(node);
		}
		return result;
	}

	public void setBody(ByteBuf content) {
		// Unlike the byte[] overload this replaces the body, and it consumes all readable bytes of
		// the buffer.
		body = new byte[content.readableBytes()];
		content.readBytes(body);
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public String[] getKeyOnly() {
		return keyOnly;
	}

	public HttpResponse getResponse() {
		return response;
	}

	/**
	 * Keeps only the first response set.
	 */
	public void setResponse(HttpResponse response) {
		// Later calls are ignored once a response is set.
		if (this.response == null) {
			this.response = response;
		}
	}

	/**
	 * The user that the client certificate of the connection names.
	 */
	public void setPreAuthenticate(String user) {
		this.preAuthenticate = user;
	}
}

/*
 * Abstract base for the request handlers of a Netty HTTP server. handle() takes the object id and
 * the action from the trailing path segments. It sends GET to handleGet and every other method to
 * the four-argument handlePost. It then writes the result as JSON, BSON, MessagePack or a binary
 * attachment, chosen by the result type and the request's content type. A cookie that a subclass
 * sets during handling is kept per thread and added as a Set-Cookie header afterwards. A
 * ServiceException becomes a JSON error response, and a busy database triggers a retry; an
 * IOException becomes a 400 response.
 */
package de.dorrora.sesam.gui.server.communication.restlet;

import de.dorrora.sesam.client.rest.JsonHttpRequest;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.RequestLogFilter;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.server.communication.dto.BinaryResponse;
import de.dorrora.sesam.gui.server.socket.netty.NettyServerUtils;
import de.dorrora.sesam.gui.server.socket.netty.NettyServerUtils.ContentType;
import de.dorrora.sesam.gui.server.socket.netty.SepHttpRequest;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.utils.RestError;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.service.LoginService;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RetryCounter;

import com.fasterxml.jackson.databind.JsonNode;

import io.netty.handler.codec.http.DefaultCookie;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.ServerCookieEncoder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Map;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.security.core.context.SecurityContextHolder;

public abstract class BaseRestlet {
	/**
	 * Used by handle() for trace logging of each request and error logging of each failure.
	 */
	protected abstract ContextLogger logger();
	/**
	 * Receives the action and id taken from the path; for GET the id is URL-decoded before this
	 * call.
	 */
	public abstract Object handleGet(String action, String id, final SepHttpRequest request) throws ServiceException, IOException;
	/**
	 * The POST handler of the restlets that take the request only. Restlets that take the response
	 * too (ServiceRestletV2, file.StaticFileDeliveryRestlet) override the four-argument form
	 * instead.
	 */
	public Object handlePost(final String action, final String id, final SepHttpRequest request) throws ServiceException, IOException {
		// No response object is available in this form, so null is passed on; a subclass must
		// override one of the two forms, since by default each calls the other.
		return handlePost(action, id, request, null);
	}

	/**
	 * The POST handler as handle() calls it. Unless overridden, it hands the request to the
	 * three-argument form.
	 */
	public Object handlePost(final String action, final String id, final SepHttpRequest request, final FullHttpResponse response) throws ServiceException, IOException {
		// Drops the response, so subclasses that only implement the three-argument form never see
		// it.
		return handlePost(action, id, request);
	}

	/**
	 * POST with a plain JSON body; the restlets that serve only SepHttpRequest calls reject it.
	 */
	public Object handlePost(final String action, final String id, final JsonNode request) throws ServiceException, IOException {
		// handle() never calls this overload; it exists for callers that already hold a parsed
		// JSON body.
		throw new UnsupportedOperationException();
	}
	public abstract String getDescription();

	/**
	 * Cookie for response
	 */
	private final ThreadLocal<DefaultCookie> cookie = new ThreadLocal<DefaultCookie>();


	/**
	 * Stores the cookie for the current thread only; handle() reads it after the handler returns
	 * and clears it.
	 */
	protected void setCookie(String name, String value, String path, String domain) {
		DefaultCookie cookieSetting = new DefaultCookie(name, value);
		cookieSetting.setMaxAge(Long.MIN_VALUE);
		cookieSetting.setDomain(domain);
		// The cookie path is always the root, whatever the path argument holds.
		cookieSetting.setPath("/");
		// A second call in the same request replaces the first cookie, so at most one Set-Cookie
		// header is added per response.
		cookie.set(cookieSetting);
	}

	/**
	 * Base Restlet Class. All Restlets must extend this
	 */
	public BaseRestlet() {
	}

	/**
	 * The main handle function to handle a request and write the response.
	 */
	public void handle(final SepHttpRequest request, final FullHttpResponse response) {
		final String METHOD = "handle";
		try {
			// Netty worker threads serve many requests, so a cookie left over from an earlier
			// request on this thread is dropped before handling starts.
			this.cookie.remove();
			Object result = null;
			HttpMethod method = request.method();

			// trailing path segments are .../obj/action
			String[] segments = request.segments();
			String action = null;
			String obj = null;
			// Takes the last two segments when there are at least five. With six segments, action
			// is segments[5] and obj is segments[4]. With exactly four, only obj is set, to
			// segments[3]. With three or fewer, both stay null.
			int paramCount = segments.length;
			if (paramCount >= 5) {
				paramCount--;
				action = segments[paramCount];
			}
			if (paramCount >= 4) {
				paramCount--;
				obj = segments[paramCount];
			}

			if (HttpMethod.GET.equals( method )) {
				if (obj != null) {
					// Only GET decodes the id; POST handlers receive the raw path segment.
					obj = URLDecoder.decode(obj, "UTF-8");
				}
				logger().trace(METHOD, LogGroup.MONITORING, RequestLogFilter.REQUEST_GET_LOG, request.getUri());
				result = handleGet(action, obj, request);
			} else {
				// Logs the body as formatted JSON if it parses; a body that is not JSON is logged
				// as a plain string instead.
				try {
					logger().trace(METHOD, LogGroup.MONITORING, RequestLogFilter.REQUEST_POST_LOG, request.getUri(), JsonUtil.prettyLog(request.getBodyAsJson()));
				} catch (ServiceException e2) {
					logger().trace(METHOD, LogGroup.MONITORING, RequestLogFilter.REQUEST_POST_LOG, request.getUri(), request.getBodyAsString());
				}
				// The response is passed so that overriding restlets can set headers or content on
				// it directly.
				result = handlePost(action, obj, request, response);
			}
			DefaultCookie cookieSetting = this.cookie.get();
			if (cookieSetting != null) {
				response.headers().add(HttpHeaders.Names.SET_COOKIE, ServerCookieEncoder.encode( cookieSetting ));
				this.cookie.remove();
			}
			// A null result is still a valid reply: the literal JSON null is written.
			if (result == null) {
				NettyServerUtils.write(response, ContentType.JSON, "null");
			} else if (result instanceof BinaryResponse) {
				BinaryResponse resp = (BinaryResponse)result;
				// The download name is quoted in the header, so the client saves the content under
				// that name.
				response.headers().add(HttpHeaderNames.CONTENT_DISPOSITION, "attachment; filename=\""+resp.downloadName+"\"");
				NettyServerUtils.write(response, ContentType.APPLICATION_STREAM, resp.content);
			} else
			if (JsonHttpRequest.APPLICATION_BSON.getMimeType().equalsIgnoreCase(request.getContentType())) {
				NettyServerUtils.write(response, ContentType.APPLICATION_BSON, JsonUtil.getBSON(result, request.getDateformat()));
			} else
			if (JsonHttpRequest.APPLICATION_MSGPACK.getMimeType().equalsIgnoreCase(request.getContentType())) {
				NettyServerUtils.write(response, ContentType.APPLICATION_MSGPACK, JsonUtil.getMsgPack(result, request.getDateformat()));
			} else {
				NettyServerUtils.write(response, ContentType.JSON, JsonUtil.getString(result, request.isPretty(), request.getDateformat()));
			}
		} catch (ServiceException e) {
			// retry the whole request while the database is busy
			if (e.getLogMessage() == OperationNotPossibleException.ONPMessage.DATABASE_BUSY
					&& RetryCounter.retryCount( request.getUri() )) {
				handle(request, response);
				return;
			}

			// The request is logged again at error level, since the trace entry written earlier
			// may be filtered out.
			if (HttpMethod.GET.equals( request.method() )) {
				logger().error(METHOD, LogGroup.MONITORING, RequestLogFilter.REQUEST_GET_LOG, request.getUri());
			} else {
				try {
					logger().error(METHOD, LogGroup.MONITORING, RequestLogFilter.REQUEST_POST_LOG, request.getUri(), JsonUtil.prettyLog(request.getBodyAsJson()));
				} catch (ServiceException e2) {
					logger().error(METHOD, LogGroup.MONITORING, RequestLogFilter.REQUEST_POST_LOG, request.getUri(), request.getBodyAsString());
				}
			}

			logger().error(METHOD, LogGroup.ABORT, e.getLogMessage(), e, e.data, request.getUri());
			// The exception's own error object and status code form the response body.
			RestError error = e.toError();
			try {
				NettyServerUtils.writeJsonError(response, e.getStatusCode(), JsonUtil.getString(error));
			} catch (IOException e1) {
				e1.printStackTrace();
				// If the error object cannot be serialized, a hand-built JSON string with the
				// exception message is sent with the same status.
				NettyServerUtils.writeJsonError(response, e.getStatusCode(), "{\"result\":\"error\", \"error\":\"unknwon.error\", \"message\": \"" + e.getMessage() +"\"}");
			}
		} catch (IOException e) {
			logger().error(METHOD, LogGroup.ABORT, ErrorMessages.INVALID_REQUEST, e, request.getUri());
			// An IOException, for example an unreadable body, always ends in 400 with a fixed
			// error body.
			NettyServerUtils.writeJsonError(response, HttpResponseStatus.BAD_REQUEST, "{\"result\":\"error\", \"error\":\"request.invalid\", \"message\": \"Unable to process request\"}");
		}
	}

	/**
	 * Called before a handler method runs: without skipRights a logged-in session is needed, as in
	 * the checks of DaoRestlet and ServiceRestlet.
	 */
	protected void checkPermissions(final Method m) throws ServiceException {
		// When rights are skipped, every method is allowed without a session.
		if (LoginService.isSkipRights()) {
			return;
		}
		// Only the presence of an authenticated session is checked here; the method argument is
		// not read.
		SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		if (session == null || !session.isAuthenticated()) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
		}
	}

	protected RestMethod getRestMethodAnnotation(final Method m) {
		// Spring's lookup also finds the annotation on methods of superclasses and interfaces that
		// this method overrides.
		return AnnotationUtils.findAnnotation(m, RestMethod.class);
	}

	/**
	 * For a key that is already stored, a bridge method never replaces the entry.
	 */
	protected void storeMethod(final Map<String, Method> store, final String key, final Method m) {
		// A non-bridge method is always stored, so of several non-bridge methods with the same key
		// the last one wins. A bridge method only fills an empty key.
		if (!store.containsKey(key) || !m.isBridge()) {
			store.put(key, m);
		}
	}
}

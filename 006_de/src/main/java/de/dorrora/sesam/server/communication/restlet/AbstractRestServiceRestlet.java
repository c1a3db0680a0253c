/*
 * Turns an HTTP request into an action and an id, passes them to the subclass's GET, POST or
 * DELETE handler, and writes the returned object as JSON, as a binary attachment or as a file
 * streamed to the channel. Failures become error responses: service exceptions keep their own
 * status code, while I/O failures and other exceptions become bad-request errors. handleException
 * lets subclasses turn reflection, SQL and Spring exceptions into service exceptions. Subclasses
 * must call setServiceName and setLogger before handle runs, because handle uses the service name
 * to look up sub-object names and each error path logs through the logger. Permission checks read
 * the required authorities from the RestMethod annotation and cache them per method.
 */
package de.dorrora.sesam.server.communication.restlet;

import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.GeneralRequestLogFilter;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InsufficientPermissionsException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.gui.server.communication.dto.BinaryResponse;
import de.dorrora.sesam.restapi.core.dto.FileResponse;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.restapi.dao.IGenericDao;
import de.dorrora.sesam.server.impl.GUIServerImpl;
import de.dorrora.sesam.server.netty.NettyServerUtils;
import de.dorrora.sesam.server.netty.SepHttpRequest;
import de.dorrora.sesam.server.utils.SpringUtils;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelProgressiveFuture;
import io.netty.channel.ChannelProgressiveFutureListener;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpChunkedInput;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.stream.ChunkedFile;

import jakarta.activation.MimetypesFileTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLDataException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.security.core.context.SecurityContextHolder;

public abstract class AbstractRestServiceRestlet implements IContextLoggerProvider {

    private ContextLogger logger;
    /**
     * Maps each service name to the path words that name sub-objects of that service; all
     * instances share it, and only the static block fills it.
     */
    private static final Map<String, List<String>> subObjectNamesPerService = new HashMap<>();
    /**
     * Per-instance cache of the upper-cased required authorities, keyed by handler method; methods
     * without a RestMethod annotation are never stored here.
     */
    private final Map<Method, String[]> permissionsCache = new HashMap<>();
    /**
     * Set through setServiceName; handle uses it as the key into subObjectNamesPerService.
     */
    private String serviceName;

    static {
	assert subObjectNamesPerService != null;
	// Backups, restores and migrations each expose only "tasks"; events expose six kinds of
	// sub-object.
	subObjectNamesPerService.put("backups", Stream.of(
		"tasks"
	).collect(Collectors.toList()));
	subObjectNamesPerService.put("restores", Stream.of(
		"tasks"
	).collect(Collectors.toList()));
	subObjectNamesPerService.put("migrations", Stream.of(
		"tasks"
	).collect(Collectors.toList()));
	subObjectNamesPerService.put("events", Stream.of(
		"commands",
		"backups",
		"migrations",
		"mediapools",
		"media",
		"restores"
	).collect(Collectors.toList()));
    }

    /**
     * Both action and id may be null when the path is too short; a non-blank id arrives
     * URL-decoded.
     */
    public abstract Object handleGet(String action, final String id,
	    final SepHttpRequest request) throws ServiceException, IOException;

    /**
     * Used for POST and for every method other than GET and DELETE; id and action arrive here
     * without URL decoding.
     */
    public abstract Object handlePost(String action, String id,
	    SepHttpRequest request,
	    final FullHttpResponse response) throws ServiceException, IOException;

    /**
     * DELETE gets no action, and a non-blank id arrives URL-decoded.
     */
    public abstract Object handleDelete(String id,
	    final SepHttpRequest request,
	    final FullHttpResponse response) throws ServiceException, IOException;

    public void handle(final SepHttpRequest request,
	    final FullHttpResponse response) {
	final String METHOD = "handle";
	String action = null;
	String id = null;
	try {
	    Object result = null;
	    final HttpMethod method = request.method();
	    String[] segments = request.segments();
	    String uri = request.getUri();
	    // The server update route is matched by prefix and suffix rather than by position, so the
	    // id may span several segments: "/sep/api/server/a/b/update" yields the id "a/b".
	    if (StringUtils.isNotBlank(uri) && uri.toLowerCase().startsWith("/sep/api/server/") && uri.toLowerCase().endsWith("/update") && segments.length > 5) {
		action = "update";
		// Each marker is replaced by a space and trim removes the spaces:
		// "/sep/api/server/host1/update" becomes " host1/update", then " host1 ", then "host1".
		id = uri.replace("/sep/api/server/", " ").replace("/update", " ").trim();
	    } else {

		// Counts from the end of the path. Six segments give action segments[5] and id
		// segments[4]; five give action segments[4] and id segments[3]; four set only the id, from
		// segments[3]; fewer leave both null.
		int paramCount = segments.length;
		if (paramCount >= 5) {
		    paramCount--;
		    action = segments[paramCount];
		}
		if (paramCount >= 4) {
		    paramCount--;
		    id = segments[paramCount];
		}
	    }
	    assert StringUtils.isNotBlank(serviceName);
	    List<String> subObjectNames = subObjectNamesPerService.get(serviceName);
	    // A sub-object name in the id position means the segments are swapped
	    if ((CollectionUtils.isNotEmpty(subObjectNames) && StringUtils.isNotBlank(id) && subObjectNames.contains(id))) {
		// For the service "events", a path ending in "commands/42" first yields id "commands" and
		// action "42", and the swap turns this into action "commands" and id "42".
		String a = action;
		action = id;
		id = a;
	    }

	    // Paired with cyclicDone in the outer finally block, so the recurring-log marker is
	    // cleared even when the handler throws.
	    if (request.isCyclic()) {
		RecurringLogFilter.cyclicStart();
	    }
	    try {
		if (HttpMethod.GET.equals(method)) {
		    if (StringUtils.isNotBlank(id)) {
			// Only GET and DELETE ids are decoded, so "my%20host" becomes "my host".
			id = URLDecoder.decode(id, StandardCharsets.UTF_8);
		    }
		    result = handleGet(action, id, request);
		} else if (HttpMethod.DELETE.equals(method)) {
		    if (StringUtils.isNotBlank(id)) {
			id = URLDecoder.decode(id, StandardCharsets.UTF_8);
		    }
		    result = handleDelete(id, request, response);
		} else {
		    result = handlePost(action, id, request, response);
		}
		// A sub-object lookup with an id yields at most one element. A list result is replaced by
		// its first entry, or by null when the list is empty, and null is written as the JSON
		// "null".
		if (CollectionUtils.isNotEmpty(subObjectNames) && StringUtils.isNotBlank(action) && CollectionUtils
			.containsAny(subObjectNames, new String[] { action }) && StringUtils
			.isNotBlank(id) && result instanceof List) {
		    result = CollectionUtils.isNotEmpty((List<?>) result) ? ((List<?>) result).get(0) : null;
		}
		if (result == null) {
		    NettyServerUtils.write(response, NettyServerUtils.ContentType.JSON, "null");
		} else if (result instanceof BinaryResponse resp) {
		    // Sends the declared total size and the byte count of the content carried in this
		    // response as separate headers.
		    response.headers().add("Content-Disposition", "attachment; filename=\"" + resp.downloadName + "\"");
		    response.headers().add("X-Sesam-Total-Length", Long.valueOf(resp.size));
		    response.headers().add("X-Sesam-Content-Length", Integer.valueOf(resp.content.length));
		    response.headers().add("X-Sesam-Content-Label", resp.downloadName);
		    NettyServerUtils.write(response, NettyServerUtils.ContentType.APPLICATION_STREAM, resp.content);
		} else if (result instanceof FileResponse) {
		    // The file is streamed directly to the channel, so this branch does not fill the
		    // FullHttpResponse passed in.
		    downloadFile((FileResponse) result, request);
		} else {
		    NettyServerUtils.write(response, request, result);
		}
	    } catch (final OutOfMemoryError oome) {
		// Wrapping the error in OperationNotPossibleException, which handleException also returns
		// as a ServiceException, sends it to the ServiceException handler below, so the client
		// still gets an error response.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, "Out of memory: " + oome
			.getMessage());
	    }
	} catch (final ServiceException e) {
	    // GET requests log only the URI. Other methods also log the body pretty-printed as JSON,
	    // except on the two login routes.
	    if (HttpMethod.GET.equals(request.method())) {
		getLogger().debug(METHOD, LogGroup.MONITORING, GeneralRequestLogFilter.REQUEST_GET_LOG, request.getUri());
	    } else {
		try {
		    if (!request.getUri().equals("/sep/api/server/login") && !request.getUri().equals("/sep/api/v2/auth/login")) {
			getLogger().debug(METHOD, LogGroup.MONITORING, GeneralRequestLogFilter.REQUEST_POST_LOG, request.getUri(), JsonUtil
				.prettyLog(request.getBodyAsJson()));
		    }
		} catch (final ServiceException e2) {
		    // If the body cannot be read as JSON, the raw string is logged instead.
		    getLogger().debug(METHOD, LogGroup.MONITORING, GeneralRequestLogFilter.REQUEST_POST_LOG, request.getUri(), request
			    .getBodyAsString());
		}
	    }
	    // The request URI is added after the exception's own data, as the last message parameter.
	    final List<Object> params = new ArrayList<>();
	    if (e.data != null) {
		params.addAll(Arrays.asList(e.data));
	    }
	    params.add(request.getUri());
	    // Authentication failures are not logged at the abort level.
	    if (!(e instanceof AuthenticationException)) {
		getLogger().debug(METHOD, LogGroup.ABORT, new SimpleMessage(e.getLongMessage()), e, params
			.toArray());
	    }
	    final RestError error = e.toError();
	    // The exception supplies its own status code, whereas the two handlers below always answer
	    // with bad request.
	    NettyServerUtils.writeError(response, request, e.getStatusCode(), error);
	} catch (final IOException e) {
	    // The query parameters are serialized as a fallback body for the log and the error. If
	    // serialization fails, the fallback stays empty.
	    String queryParameter = "";
	    if (request.getQueryParameters() != null) {
		try {
		    queryParameter = JsonUtil.getString(request.getQueryParameters());
		} catch (final IOException e1) {
		}
	    }
	    String body = StringUtils.isNotBlank(request.getBodyAsString()) ? request.getBodyAsString() : queryParameter;
	    getLogger().error(METHOD, LogGroup.ABORT, OperationNotPossibleException.ONPMessage.INVALID_REQUEST_WITH_CAUSE, e, request.getUri(), body, e
		    .getLocalizedMessage());
	    // The error names the id and the action: id "42" with action "tasks" gives "42/tasks", and
	    // a null id appears as "null".
	    final RestError error = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST_WITH_CAUSE, (id + (StringUtils.isNotBlank(action) ? "/" + action : "")), body, e.getLocalizedMessage())
		    .toError();
	    NettyServerUtils.writeError(response, request, HttpStatus.CLIENT_ERROR_BAD_REQUEST, error);
	} catch (final Exception ge) {
	    getLogger().error(METHOD, LogGroup.ABORT, ErrorMessages.EXCEPTION, ge, request.getUri() + "\n" + ge
		    .getMessage());
	    final RestError error = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, ge.getMessage())
		    .toError();
	    NettyServerUtils.writeError(response, request, HttpStatus.CLIENT_ERROR_BAD_REQUEST, error);
	} finally {
	    if (request.isCyclic()) {
		RecurringLogFilter.cyclicDone();
	    }
	}
    }

    /**
     * Converts any exception thrown while calling a handler into a ServiceException, after
     * unwrapping an InvocationTargetException by one level. The order of the checks matters:
     * SQLDataException is tested before its superclass SQLException, and the Spring data-access
     * types before NestedRuntimeException, which they extend. This way each of them gets a
     * database or saving error rather than a pass-through.
     */
    protected ServiceException handleException(final Exception e) {
	assert e != null;
	Throwable cause = e;

	if (cause instanceof ServiceException) {
	    return (ServiceException) cause;
	}
	if (cause instanceof InvocationTargetException) {

	    cause = cause.getCause();
	    if (cause == null) {
		// getCause normally returns the target; getTargetException is the fallback when getCause
		// returns null.
		cause = ((InvocationTargetException) e).getTargetException();
	    }

	}
	if (cause instanceof ServiceException) {
	    return (ServiceException) cause;
	}
	if (cause instanceof UncategorizedSQLException) {

	    return makeDatabaseError(cause);
	}
	if (cause instanceof SQLDataException) {
	    return new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING, cause
		    .getMessage());
	}
	if (cause instanceof BadSqlGrammarException) {
	    return makeDatabaseError(cause);
	}
	if (cause instanceof SQLException) {
	    return makeDatabaseError(cause);
	}
	if (cause instanceof DataIntegrityViolationException || cause instanceof MyBatisSystemException) {

	    return makeDatabaseError(cause);
	}
	if (cause instanceof NullPointerException) {
	    // Null pointer errors carry the full stack trace in the message, while stack overflows
	    // only point to the log.
	    return new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR, "Null Pointer Exception: " + "\n" + getStackTrace(cause));
	}
	if (cause instanceof StackOverflowError) {
	    return new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR, "Stack Overflow Error: " + "Check the REST server log for more details.");
	}
	if (cause instanceof NestedRuntimeException) {

	    // Uses the most specific cause's toString, which includes its class name, and falls back
	    // to the wrapper's own message.
	    final Throwable t = ((NestedRuntimeException) cause).getMostSpecificCause();

	    return new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, t != null ? t.toString() : cause.getMessage());
	}
	if (cause != null)
	    cause.printStackTrace();
	// Any other cause becomes an internal error carrying the cause's message, or "N/A" when that
	// message is blank.
	return new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR, (cause != null && StringUtils.isNotBlank(cause
		.getMessage())) ? cause.getMessage() : "N/A");
    }

    /**
     * Renders the stack trace into a string by printing it through a PrintWriter into a
     * StringWriter.
     */
    private static String getStackTrace(final Throwable throwable) {
	assert throwable != null;
	final Writer result = new StringWriter();
	final PrintWriter printWriter = new PrintWriter(result);
	throwable.printStackTrace(printWriter);
	return result.toString();
    }

    /**
     * Below verbose level 2, the full error is logged here and the client gets only a generic
     * message with no cause attached. At level 2 and above, the cause and its raw message are
     * passed on to the client.
     */
    private OperationNotPossibleException makeDatabaseError(final Throwable cause) {
	assert cause != null;
	Throwable ex = cause;
	String msg = cause.getMessage();
	if (GUIServerImpl.getVerboseLevel() < 2) {
	    getLogger().error("handleException", ex, "Database operation failed: " + msg);
	    ex = null;
	    msg = "Database operation failed. " + "Please contact your system administrator.";
	}
	return new OperationNotPossibleException(ex, OperationNotPossibleException.ONPMessage.DATABASE_ERROR, msg);
    }

    /**
     * Reads the authentication from Spring's thread-bound security context, so it must run on the
     * thread serving the request. Skip-rights sessions pass without a lookup; other sessions need
     * one of the annotated authorities. On failure the log records groups and authorities, while
     * the exception carries only the URI, session id and login name.
     */
    protected void checkPermissions(final Method m, final SepHttpRequest request) throws ServiceException {

	assert m != null;
	assert request != null;
	final SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
	if (session == null || !session.isAuthenticated()) {
	    throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
	}
	if (session.isSkipRights())
	    return;
	final String[] perms = getPermissions(m);
	if (!session.hasAnyPermission(perms)) {
	    final String shortMsg = ("execute request " + request.getUri()) + " (sessionId = " + session.getId() + ", user = " + session
		    .getLoginName();
	    final String longMsg = ("Permissions insufficient to " + shortMsg + ", groups = " + session.getGroups() + ", authorities = " + session
		    .getAuthorities() + ", required authorities = " + Arrays.deepToString(perms)) + ")";
	    getLogger().error("checkPermissions", LogGroup.SECURITY, new SimpleMessage(longMsg));
	    throw new InsufficientPermissionsException(shortMsg + ")");
	}
    }

    /**
     * Keeps only the non-blank permission entries, upper-cased, so {"backup_read", " "} yields
     * {"BACKUP_READ"}. A method without the annotation gets a new empty array and is looked up
     * again on each call.
     */
    private String[] getPermissions(final Method m) {
	assert m != null;
	String[] permissions = permissionsCache.get(m);
	if (permissions != null) {
	    return permissions;
	}
	final List<String> perms = new ArrayList<>();
	final RestMethod rm = getRestMethodAnnotation(m);
	if (rm == null)
	    return new String[0];
	if (ArrayUtils.isNotEmpty(rm.permissions())) {
	    for (final String r : rm.permissions()) {
		if (StringUtils.isNotBlank(r)) {
		    perms.add(r.toUpperCase());
		}
	    }
	}
	permissions = perms.toArray(new String[0]);
	permissionsCache.put(m, permissions);
	return permissions;
    }

    /**
     * Streams a byte range of a file as a chunked response written straight to the request's
     * channel. A negative offset selects the last length bytes; a positive offset trims the length
     * to the bytes that remain after it.
     */
    private void downloadFile(final FileResponse fileResponse, final SepHttpRequest request) throws Exception {
	assert fileResponse != null;
	assert request != null;
	final String method = "downloadFile";
	final HttpResponse defaultHttpResponse = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);

	final File file = fileResponse.getFile();
	long offset = fileResponse.getOffset();
	long length = fileResponse.getLength();
	final String headerName = fileResponse.getHeaderName();
	final HashSet<File> deleteOnCompletion = fileResponse.getDeleteOnCompletion();

	final RandomAccessFile raf = new RandomAccessFile(file, "r");
	// A negative offset requests the last 'length' bytes of the file
	if (offset < 0) {
	    if (length <= 0) {
		throw new IllegalArgumentException("length: " + length + " (expected: > 0)");
	    } else {
		// For a 1000-byte file with offset -1: length 200 gives offset 800, length 1000 gives
		// offset 0, and length 1200 throws.
		if (length == file.length()) {
		    offset = 0;
		} else {
		    if (length > file.length()) {
			throw new IllegalArgumentException("length: " + length + " exceeds file length");
		    }
		    offset = file.length() - length;
		}
	    }
	} else if (offset > 0) {
	    // For a 1000-byte file with offset 300, a length of 1000 and a length of 900 are both
	    // trimmed to 700; an offset of 1000 or more throws.
	    if (offset >= file.length()) {
		throw new IllegalArgumentException("offset: " + offset + " exceeds file length");
	    } else if (length == file.length()) {
		length = file.length() - offset;
	    } else if ((offset + length) > file.length()) {
		length = file.length() - offset;
	    }

	}
	// With offset 0 the length is used as given, so this check rejects a range longer than the
	// file.
	if (length > file.length()) {
	    throw new IllegalArgumentException("length: " + length + " exceeds file length");
	}

	// Reads the selected range in chunks of 8192 bytes.
	final ChunkedFile chunkedInput = new ChunkedFile(raf, offset, length, 8192);
	// Content-Length is the length of the range, not the size of the file.
	HttpUtil.setContentLength(defaultHttpResponse, length);

	final MimetypesFileTypeMap mimeTypesMap = new MimetypesFileTypeMap();
	// The content type is guessed from the file name's extension.
	defaultHttpResponse.headers().set(HttpHeaderNames.CONTENT_TYPE, mimeTypesMap.getContentType(file
		.getPath()));
	if (HttpUtil.isKeepAlive(request.getOriginal())) {
	    defaultHttpResponse.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
	}

	defaultHttpResponse.headers().set(HttpHeaderNames.CONTENT_DISPOSITION, "attachment; filename=\"" + headerName + "\"");
	defaultHttpResponse.headers().add("X-Sesam-Total-Length", Long.valueOf(length));
	final ChannelHandlerContext ctx = request.getCtx();
	// The header is written without a flush; the writeAndFlush of the body that follows flushes
	// both in order.
	ctx.write(defaultHttpResponse);
	final ChannelFuture sendFileFuture = ctx.writeAndFlush(new HttpChunkedInput(chunkedInput), ctx
		.newProgressivePromise());
	// operationComplete runs once the transfer ends, whether it succeeded or failed. It then
	// deletes the temporary files the response lists, and a failed delete is only logged.
	sendFileFuture.addListener(new ChannelProgressiveFutureListener() {
	    @Override
	    public void operationProgressed(final ChannelProgressiveFuture future, final long progress, final long total) {
	    }

	    @Override
	    public void operationComplete(final ChannelProgressiveFuture future) {
		if (deleteOnCompletion != null && !deleteOnCompletion.isEmpty()) {
		    for (final File flToDelete : deleteOnCompletion) {
			if (!flToDelete.delete()) {
			    getLogger().warn("downloadFile", future.channel() + " Failed to delete temporary file '" + flToDelete
				    .getAbsolutePath() + "'.");

			}
		    }
		}
		getLogger().debug("downloadFile", future.channel() + " Transfer of file '" + file.getName() + "' complete.");

	    }
	});

	// Without keep-alive, the connection is closed once the body has been sent.
	if (!HttpUtil.isKeepAlive(request.getOriginal())) {
	    sendFileFuture.addListener(ChannelFutureListener.CLOSE);
	}
    }

    /**
     * Must be called before handle.
     */
    protected final void setServiceName(final String name) {
	assert StringUtils.isNotBlank(name);
	serviceName = name;
    }

    public final String getServiceName() {
	return serviceName;
    }

    /**
     * Spring's findAnnotation also searches overridden methods in interfaces and superclasses.
     */
    protected RestMethod getRestMethodAnnotation(final Method m) {
	assert m != null;
	return AnnotationUtils.findAnnotation(m, RestMethod.class);
    }

    /**
     * When the key is already present, a bridge method does not replace the stored entry but a
     * non-bridge method does. The first method stored for a key is always kept, even if it is a
     * bridge.
     */
    protected void storeMethod(final Map<String, Method> store, final String key, final Method m) {
	assert store != null;
	assert key != null;
	assert m != null;
	boolean doPut = true;
	if (store.containsKey(key)) {
	    doPut = !m.isBridge();
	}
	if (doPut) {
	    store.put(key, m);
	}
    }

    /**
     * When originNode names a DAO, the node is read as that DAO's entity class; otherwise it is
     * read as entityClass. Failures to read the origin, load the class or get the bean are ignored
     * and lead to the fallback, and the result is null when neither path applies.
     */
    protected Object getAclEntityInstance(final JsonNode node, final JsonNode originNode, final Class<?> entityClass) throws IOException {
	assert node != null;
	Object o = null;
	if (originNode != null) {
	    String origin = null;
	    try {
		origin = JsonUtil.read(originNode, String.class);
	    } catch (final IOException e) {
	    }
	    if (StringUtils.isNotBlank(origin)) {
		// An origin "X" resolves to the class "de.dorrora.sesam.restapi.dao.XDaoServer", and "XDao"
		// resolves to the same class.
		if (!origin.endsWith("Dao")) {
		    origin = origin + "Dao";
		}
		final String fullName = "de.dorrora.sesam.restapi.dao." + origin + "Server";
		Class<?> daoClass = null;
		try {
		    daoClass = Class.forName(fullName);
		} catch (final Exception e) {
		}
		Object dao = null;
		if (daoClass != null) {
		    try {
			dao = SpringUtils.getBean(daoClass);
		    } catch (final Exception e) {
		    }
		}
		// Only an IGenericDao bean that reports an entity class is used.
		if (dao instanceof IGenericDao && ((IGenericDao) dao).getEntityClass() != null) {
		    o = JsonUtil.read(node, ((IGenericDao) dao).getEntityClass());
		}
	    }
	}
	if (o == null && entityClass != null) {
	    o = JsonUtil.read(node, entityClass);
	}
	return o;
    }

    /**
     * Must be set before handle runs or any error path logs.
     */
    protected final void setLogger(final ContextLogger logger) {
	assert logger != null;
	this.logger = logger;
    }

    @Override
    public final ContextLogger getLogger() {
	return logger;
    }

    /**
     * Checks only String keys of named entities, against the "name" field declared on the entity
     * class itself. getDeclaredField does not search superclasses, so the resulting
     * NoSuchFieldException is swallowed and the key passes unchecked.
     */
    public void validatePrimaryKey(final IReadableRestService<?, ?> service, final Object pk) throws ServiceException {
	if (service != null && pk instanceof final String name) {
	    final Class<?> entityClass = service.getEntityClass();
	    if (entityClass != null && INamedEntity.class.isAssignableFrom(entityClass)) {
		try {
		    final Field nameField = entityClass.getDeclaredField("name");
		    if (nameField != null) {
			MatchPattern matchPattern = nameField.getAnnotation(MatchPattern.class);
			if (matchPattern != null && ArrayUtils.isNotEmpty(matchPattern.pattern())) {
			    for (final String pattern : matchPattern.pattern()) {
				// Pattern.matches requires the whole key to match each non-blank pattern, not just
				// part of it.
				if (StringUtils.isNotBlank(pattern) && !Pattern.matches(pattern, name)) {
				    throw new IllegalParameterException(IllegalParameterException.IPEMessage.PASS_THROUGH, "Invalid primary key specified.");
				}
			    }
			} else {
			    // When no pattern is declared, keys containing a single quote or a pipe are
			    // rejected.
			    if (Strings.CI.containsAny(name, "'", "|")) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PASS_THROUGH, "Invalid primary key specified.");
			    }
			}
			final Length length = nameField.getAnnotation(Length.class);
			// A negative max turns the check off; a max of 64 rejects a 65-character key.
			if (length != null && (length.max() >= 0 && StringUtils.length(name) > length.max())) {
			    throw new IllegalParameterException(IllegalParameterException.IPEMessage.PASS_THROUGH, "Primary key exceeds maximum length.");
			}
		    }
		} catch (NoSuchFieldException | SecurityException e) {
		}
	    }
	}
    }

}

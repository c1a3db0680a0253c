/*
 * Serves static web-interface files over HTTP. handle strips the configured prefix from the
 * request URI and asks StaticResourceCache for the matching resource, which is looked up in a
 * directory first and on the class path as a fallback. It then writes the bytes with a content
 * type chosen from the resolved file's extension. A missing resource gives 404 and a refused one
 * gives 401. A read failure after resolution gives a 404 with no body, and the other handler
 * methods do nothing and return null.
 */
package de.dorrora.sesam.gui.server.communication.restlet.file;

import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.gui.server.communication.restlet.BaseRestlet;
import de.dorrora.sesam.gui.server.socket.netty.NettyServerUtils;
import de.dorrora.sesam.gui.server.socket.netty.SepHttpRequest;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessControlException;

import org.apache.commons.io.FilenameUtils;

public class StaticFileDeliveryRestlet extends BaseRestlet {
	private ContextLogger		logger	= new ContextLogger(getClass(), SesamComponent.WEBUI);

	@Override
	protected ContextLogger logger() {
		return logger;
	}

	private File				staticLocation	= null;

	private String				staticClassPath;

	private String				prefix;

	public StaticFileDeliveryRestlet(String prefix, File staticLocation, String staticClassPath) {
		this.prefix = prefix;
		this.staticClassPath = staticClassPath;
		this.staticLocation = staticLocation;
	}

	@Override
	public void handle(SepHttpRequest request, FullHttpResponse response) {
		String method = "handle";
		StaticResource r = null;
		String uri = request.getUri();
		// A URI outside this restlet's prefix gets a 404 without a body; for example, with prefix
		// "/static", the URI "/static/css/a.css" continues as "/css/a.css".
		if (!uri.startsWith(prefix)) {
			response.setStatus(HttpResponseStatus.NOT_FOUND);
			return;
		}
		uri = uri.substring(prefix.length());
		logger.debug(method, "[{0}] Static file request for URI ''{1}''", prefix, uri);
		try {
			// Both catch branches return, so r is non-null when it is used below; exceptions other
			// than these two propagate to the caller.
			r = StaticResourceCache.get(staticLocation, staticClassPath, uri);

		} catch (FileNotFoundException fnfex) {
			logger.error(method, LogGroup.ERROR,
					new SimpleMessage("[{0}] Failed for URI ''{1}''. File not found: {2}"),
					prefix, uri, fnfex.getMessage());
			NettyServerUtils.writeError(response, HttpResponseStatus.NOT_FOUND,
					"Error 404\nFile not found: " + fnfex.getMessage());
			return;
		} catch (AccessControlException ace) {
			logger.error(method, LogGroup.ERROR,
					new SimpleMessage("[{0}] Failed for URI ''{1}''. Unauthorized access: {2}"),
					prefix, uri, ace.getMessage());
			NettyServerUtils.writeError(response, HttpResponseStatus.UNAUTHORIZED, "Unauthorized");
			return;
		}
		// The extension comes from the resolved name, not the URI, so a directory request such as
		// "/docs/" that resolved to index.html is sent with the type for "html".
		final String ext = FilenameUtils.getExtension(r.getName());
		try {
			logger.debug(method, "[{0}] Read content of URI ''{1}'' (size: {2}), content-type: {3})",
					prefix, uri, r.getSize(), NettyServerUtils.ContentType.type(ext));
			// getSize loads the bytes into the resource when it can, so getStream then serves the
			// same in-memory copy and the declared length matches the body.
			NettyServerUtils.writeStream(response, r.getStream(), r.getSize(), NettyServerUtils.ContentType.type(ext));
		} catch (java.io.IOException e) {
			logger.error(method, LogGroup.ERROR,
					new SimpleMessage("[{0}] Failed for URI ''{1}''. Failed to read content: {2}"),
					prefix, uri, e.getMessage());
			// Only the status changes here; the response body is left as it was.
			response.setStatus(HttpResponseStatus.NOT_FOUND);
		}
	}

	/**
	 * These entry points are not used for static files and always return null.
	 */
	@Override
	public Object handlePost(String action, String obj, SepHttpRequest request, FullHttpResponse response)
			throws ServiceException, IOException {
		return null;
	}

	@Override
	public Object handleGet(String action, String obj, SepHttpRequest request)
			throws ServiceException, IOException {
		return null;
	}

	@Override
	public String getDescription() {
		return "Allows retrieval of static file for the web interface";
	}

	@Override
	public Object handlePost(String action, String obj, JsonNode request) throws ServiceException, IOException {
		return null;
	}

}

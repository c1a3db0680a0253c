/*
 * Serves static content for request URIs that begin with the configured prefix, writing the result
 * into a Netty response. After the prefix is stripped, "/home/" and "/home/index.*.html" are
 * rendered through a RendererServiceServer bean looked up from Spring on each request. Every other
 * URI is resolved to a StaticResource through the shared StaticResourceCache, which tries the
 * file-system location first and the classpath root second. URIs under known folders, or with
 * known asset endings, are looked up as given, and all others are answered with "index.html".
 * Missing content gives 404 and a rejected path gives 401.
 */
package de.dorrora.sesam.server.communication.restlet.file;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.exceptions.UnauthorizedAccessException;
import de.dorrora.sesam.restapi.v2.renderer.RendererServiceServer;
import de.dorrora.sesam.restapi.v2.renderer.dto.RendererDto;
import de.dorrora.sesam.server.communication.restlet.AbstractRestServiceRestlet;
import de.dorrora.sesam.server.netty.NettyServerUtils;
import de.dorrora.sesam.server.netty.SepHttpRequest;
import de.dorrora.sesam.server.utils.SpringUtils;

import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class StaticFileDeliveryRestlet extends AbstractRestServiceRestlet {
	/**
	 * File-system directory tried first. It may be null, in which case StaticResource resolves
	 * only against staticClassPath.
	 */
	private final File staticLocation;
	/**
	 * Classpath root used when staticLocation is null or resolution under it throws.
	 */
	private final String staticClassPath;
	private final String prefix;

	public StaticFileDeliveryRestlet(String prefix, File staticLocation, String classPath) {
		setLogger(new ContextLogger(getClass()));

		this.prefix = prefix;

		this.staticClassPath = classPath;
		this.staticLocation = staticLocation;
	}

	@Override
	public void handle(SepHttpRequest request, FullHttpResponse response) {
		String method = "handle";
		StaticResource resource = null;
		String uri = request.getUri();
		// A URI outside the prefix gets a bare 404 with no body.
		if ( ! Strings.CS.startsWith(uri, prefix)) {
			response.setStatus(HttpResponseStatus.NOT_FOUND);
			return;
		}
		// With prefix "/web", "/web/app/main.js" becomes "/app/main.js", and all later matching
		// uses this remainder.
		uri = StringUtils.substring(uri, prefix.length());

		getLogger().trace(method, "[{0}] Static file request for URI ''{1}''", prefix, uri);
		// Index or HomePage
		if ( Strings.CI.equalsAny(uri, "/home/") || (Strings.CI.startsWith(uri, "/home/index.") && Strings.CI.endsWith(uri, ".html"))) {
			RendererServiceServer service = SpringUtils.getBean(RendererServiceServer.class);
			// Without the renderer bean the request is answered as 404 with the reason in the
			// body.
			if (service == null) {
				String message = "Template renderer service not available.";
				getLogger().error(method, LogGroup.ERROR, 
						new SimpleMessage("[{0}] Failed for URI ''{1}''. File not found: {2}"), 
						prefix, uri, message);
				NettyServerUtils.writeError(response, HttpResponseStatus.NOT_FOUND, 
						"Error 404\nFile not found: " + message);
				return;
			}
			try {
				RendererDto dto = new RendererDto();
				// URI: /home/index.html or /home/index.{locale}.html
				if (Strings.CI.startsWith(uri, "/home/index.")) {
					dto.setTemplate(Strings.CS.removeStart(uri, "/"));
				} else {
					String lang = Locale.getDefault().getLanguage();
					// A blank language or "en" uses "home/index.html", and "de" gives
					// "home/index.de.html".
					if (StringUtils.isBlank(lang) || Strings.CS.equalsAny(lang, "en")) {
						dto.setTemplate("home/index.html");
					} else {
						dto.setTemplate("home/index." + StringUtils.trim(lang) +".html");
					}
				}
				dto.setParams(new HashMap<String, Object>());
				String content = service.render(dto);
				assert (content != null);

				// The rendered text is encoded with the platform default charset.
				ByteArrayInputStream stream = new ByteArrayInputStream(content.getBytes());
				assert (stream != null);
				String contentType = NettyServerUtils.ContentType.type("html");
				try {

					getLogger().trace(method, "[{0}] Read content of URI ''{1}'' (size: {2}), content-type: {3})", 
							prefix, uri, content.length(), contentType);

					NettyServerUtils.writeStream(response, stream, -1, contentType);
				} catch (IOException e) {
					getLogger().error(method, LogGroup.ERROR, 
							new SimpleMessage("[{0}] Failed for URI ''{1}''. Failed to read content: {2}"), 
							prefix, uri, e.getMessage());
					// A write failure only sets 404 and logs, and the rendered content is
					// discarded.
					response.setStatus(HttpResponseStatus.NOT_FOUND);
				}

			} catch (ServiceException e) {
				getLogger().error(method, LogGroup.ERROR, 
						new SimpleMessage("[{0}] Failed for URI ''{1}''. Failed to render content: {2}"), 
						prefix, uri, e.getMessage());
				// A render failure sets 404 without a body.
				response.setStatus(HttpResponseStatus.NOT_FOUND);
				return;
			}
			return;
		}

		try {
			// if URI starts with ...
			if (Strings.CS.startsWithAny(uri, "/restore/", "/content/", "/i18n/", "/app/")) {
				resource = StaticResourceCache.get(staticLocation, staticClassPath, uri);
			} else 
				// if URI ends with extension
			if (Strings.CS.endsWithAny(uri, 
					".js", 
					".css", 
					".woff2", 
					".woff", 
					".svg",
					".png",
					".pdf",
					".gif",
					".jpg",
					".ico",
					"Sesam-REST-API-V2.html"
					)) {
				resource = StaticResourceCache.get(staticLocation, staticClassPath, uri);
			} else {
				// Every other URI shares the single cache entry keyed "index.html", so for example
				// "/settings/users" returns the same page as "/".
				resource = StaticResourceCache.get(staticLocation, staticClassPath, "index.html");
			}
		} catch (FileNotFoundException fnfex) {
			getLogger().error(method, LogGroup.ERROR, 
					new SimpleMessage("[{0}] Failed for URI ''{1}''. File not found: {2}"), 
					prefix, uri, fnfex.getMessage());
			NettyServerUtils.writeError(response, HttpResponseStatus.NOT_FOUND, 
					"Error 404\nFile not found: " + fnfex.getMessage());
			return;
		} catch (UnauthorizedAccessException ace) {
			getLogger().error(method, LogGroup.ERROR, 
					new SimpleMessage("[{0}] Failed for URI ''{1}''. Unauthorized access: {2}"), 
					prefix, uri, ace.getMessage());
			NettyServerUtils.writeError(response, HttpResponseStatus.UNAUTHORIZED, 
					"Unauthorized");
			return;
		}

		assert (resource != null);
		// The content type is taken from the resolved resource name, not the URI, so a folder URI
		// that resolved to index.html is sent as html.
		String ext = FilenameUtils.getExtension(resource.getName());

		try {

			getLogger().trace(method, "[{0}] Read content of URI ''{1}'' (size: {2}), content-type: {3})", 
					prefix, uri, resource.getSize(), NettyServerUtils.ContentType.type(ext));

			// The stream comes from the resource's cached bytes when present, otherwise from the
			// file or the classpath.
			NettyServerUtils.writeStream(response, resource.getStream(), -1, NettyServerUtils.ContentType.type(ext));
		} catch (IOException e) {
			getLogger().error(method, LogGroup.ERROR, 
					new SimpleMessage("[{0}] Failed for URI ''{1}''. Failed to read content: {2}"), 
					prefix, uri, e.getMessage());
			response.setStatus(HttpResponseStatus.NOT_FOUND);
		}
	}


	/**
	 * The three handler methods below return null, because this class writes its responses only in
	 * handle.
	 */
	@Override
	public Object handlePost(String action, String obj, SepHttpRequest request, FullHttpResponse response)
			throws ServiceException, IOException {
		return null;
	}

	@Override
	public Object handleGet(String action, String obj, SepHttpRequest request) throws ServiceException, IOException {
		return null;
	}

	@Override
	public Object handleDelete(final String obj, final SepHttpRequest request, final FullHttpResponse response)
			throws ServiceException,
			IOException {
		return null;
	}

}

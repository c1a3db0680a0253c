/*
 * Serves web interface files for URIs under a fixed prefix. handle strips the prefix and looks the
 * rest up in StaticResourceCache using the configured directory and class path. It then either
 * renders an htmlm file as a Mustache template with the request parameters, or streams the file
 * with a content type chosen from its extension. Lookup failures map to 404 or 401, and the
 * handlePost and handleGet hooks return null.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.server.communication.render.DaoMustacheRenderService;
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

	
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.WEBUI);
	private DaoMustacheRenderService renderService;
	private File staticLocation = null;
	private String staticClassPath;
	private String prefix;
	
	public StaticFileDeliveryRestlet(String prefix, File staticLocation, String classPath) {
		this.prefix=prefix;
		this.staticClassPath = classPath;
		this.staticLocation = staticLocation;
		this.renderService = new DaoMustacheRenderService();
	}

	@Override
	public void handle(SepHttpRequest request, FullHttpResponse response) {
		StaticResource r=null;
		String uri = request.getUri();
		// A URI outside the prefix gets a bare 404 with no body.
		if(!uri.startsWith(prefix)) {
			response.setStatus(HttpResponseStatus.NOT_FOUND);
			return; 
		}
		
        // With prefix /sep/ui, a request for /sep/ui/index.html is looked up as /index.html.
        uri = uri.substring(prefix.length());
        
		try {
			r = StaticResourceCache.get(staticLocation, staticClassPath, uri);
		} catch (FileNotFoundException fnfex) {
			NettyServerUtils.writeError(response, HttpResponseStatus.NOT_FOUND, "Error 404\nFile not found: "+fnfex.getMessage());
			return;
		} catch (AccessControlException ace) {
			NettyServerUtils.writeError(response, HttpResponseStatus.UNAUTHORIZED, "Unauthorized");
			return;
		}
		String ext = FilenameUtils.getExtension(r.getName());

		// The extension match ignores case, so page.HTMLM is rendered as a template too.
		if(ext.equalsIgnoreCase("htmlm")) {
			NettyServerUtils.write(response, NettyServerUtils.ContentType.TEXT_HTML, renderService.render(r, request.getParam()).toString());
		} else { 
			try {
				NettyServerUtils.writeStream(response, r.getStream(), r.getSize(), NettyServerUtils.ContentType.type(ext));
			} catch (IOException e) {
				log.error("File not found", e, request.getUri());
				response.setStatus(HttpResponseStatus.NOT_FOUND);
			}
		}
			
	}

	@Override
	protected ContextLogger logger() {
		return log;
	}

	@Override
	public Object handlePost(String action, String obj, SepHttpRequest request) throws ServiceException,
			IOException {
		return null;
	}

	@Override
	public Object handleGet(String action, String obj, SepHttpRequest request) throws ServiceException, IOException {
		return null;
	}

	@Override
	public String getDescription() {
		return "Allows retrieval of static file for the web interface";
	}

}

/*
 * Base for JSON endpoints: handle takes path segments 3 and 4 as object and action, passes GET
 * requests to handleGet and every other method to handlePost with the body text and any uploaded
 * files, and writes the result back as JSON. Subclasses may call setCookie during those handlers;
 * handle clears that per-thread slot before dispatch and attaches its value to the response after
 * success. ServiceException, upload and I/O failures become JSON error bodies with a status code,
 * and the response is committed in each of these cases.
 */
package de.dorrora.sesam.gui.server.communication.restlet;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.restapi.exception.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.data.CookieSetting;
import org.restlet.data.MediaType;
import org.restlet.data.Method;
import org.restlet.data.Status;
import org.restlet.ext.fileupload.RestletFileUpload;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;
import org.restlet.util.NamedValue;
import org.restlet.util.Series;

public abstract class BaseRestlet extends Restlet {

	/**
	 * Per thread so requests handled at the same time on different threads keep their own cookie;
	 * cleared at the start of handle so a value left on a reused thread is not sent with a later
	 * response.
	 */
	private final ThreadLocal<CookieSetting> cookie = new ThreadLocal<CookieSetting>();

	/**
	 * One upload factory with default settings, shared by all instances.
	 */
	private static DiskFileItemFactory factory = new DiskFileItemFactory();

	public abstract Object handleGet(String action, String obj, Request request) throws ServiceException, IOException;
	public abstract Object handlePost(String action, String obj, String jsonText, Request request, FileItem[] files) throws ServiceException, IOException;
	
	protected abstract ContextLogger logger();
	
	protected void setCookie(CookieSetting cookieSetting) {
		cookie.set(cookieSetting);
	}
	
	@Override
	public void handle(Request request, Response response) {
		final String METHOD = "handle";

		boolean pretty = false;
		Series<NamedValue<String>> header = (Series<NamedValue<String>>)request.getAttributes().get("org.restlet.http.headers");
		// Pretty output is requested with header X-Output: pretty, in any letter case.
		NamedValue<String> ct = header.getFirst("X-Output");
		if ( ct != null && ct.getValue().equalsIgnoreCase("pretty") ) pretty = true;
		
		try {
			cookie.remove();
			
			Object result = null;
			Method method = request.getMethod();
			List<String> segments = request.getResourceRef().getSegments();
			String action = null;
			String obj = null;
			// For /sep/api/Foo/bar, obj is Foo and action is bar; missing segments leave them
			// null.
			if ( segments.size() >= 5 ) action=  segments.get(4);
			if ( segments.size() >= 4 ) obj = segments.get(3);
			if ( Method.GET.equals(method) ) {
				//GET
				result = handleGet(action, obj, request);
			}
			else {
				//POST, PUT, DELETE
				Representation entity = request.getEntity();
				
				String jsonText = null;
				FileItem[] files = null;
				// Parameters such as the boundary are ignored when comparing, so any
				// multipart/form-data body takes this branch.
				if (MediaType.MULTIPART_FORM_DATA.equals(entity.getMediaType(), true)) {
					List<FileItem> fi = new ArrayList<FileItem>();
					RestletFileUpload upload = new RestletFileUpload(factory);

					// form fields carry the JSON body, named file parts are passed on as uploads
					for ( FileItem it : upload.parseRequest(request) ) {
						// Form fields and parts without a file name are taken as the JSON text; if
						// several exist, the last one wins.
						if ( it.isFormField() || it.getName() == null ) {
							jsonText = it.getString("UTF-8");
						} else fi.add(it);
					}
					// files stays null, not an empty array, when no file part was sent.
					if ( fi.size() > 0 ) files = fi.toArray(new FileItem[fi.size()]);
				} else {
					jsonText = request.getEntityAsText();
				}
				
				result = handlePost(action, obj, jsonText, request, files);
			}
			
			// A null result still yields a JSON body, {"result":"ok"}.
			if ( result == null )
				response.setEntity(new StringRepresentation("{\"result\":\"ok\"}", MediaType.APPLICATION_JSON));
			else if ( result instanceof String ) {
				// A string result is handed to the serializer inside a one-element array instead
				// of as a bare string.
				String[] s = new String[1];
				s[0] = (String)result;
				response.setEntity(new StringRepresentation(JsonUtil.getString(s, pretty), MediaType.APPLICATION_JSON));					
			}
			else 
				response.setEntity(new StringRepresentation(JsonUtil.getString(result, pretty), MediaType.APPLICATION_JSON));
			
			CookieSetting cookieSetting = cookie.get();
			if (cookieSetting != null) {
				response.getCookieSettings().add(cookieSetting);
				cookie.remove();
			}
		}
		catch ( ServiceException e ) {
			logger().error(METHOD, LogGroup.ABORT, e.getLogMessage(), e, new Object[]{e.data,request.getResourceRef()});
			response.setStatus(e.getStatusCode());
			// The long message is escaped for the hand-built JSON: a quote becomes backslash-quote
			// and a newline becomes backslash-n, so a "b" is sent as a \"b\".
			response.setEntity(new StringRepresentation("{\"result\":\"error\", \"error\":\""+e.getKey()+"\", \"message\": \""+e.getLongMessage().replaceAll("\"","\\\\\"").replaceAll("\n","\\\\n")+"\"}", MediaType.APPLICATION_JSON));
		}
		catch ( FileUploadException e ) {
			logger().error(METHOD, LogGroup.ABORT, ErrorMessages.INVALID_REQUEST, e, new Object[]{request.getResourceRef()});
			response.setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
			response.setEntity(new StringRepresentation("{\"result\":\"error\", \"error\":\"request.invalid\", \"message\": \"Unable to process file upload request\"}", MediaType.APPLICATION_JSON));
		}
		catch ( IOException e ) {
			logger().error(METHOD, LogGroup.ABORT, ErrorMessages.INVALID_REQUEST, e, new Object[]{request.getResourceRef()});
			response.setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
			response.setEntity(new StringRepresentation("{\"result\":\"error\", \"error\":\"request.invalid\", \"message\": \"Unable to process request\"}", MediaType.APPLICATION_JSON));
		}

		// Reached after a success and after each caught failure, so those responses are committed
		// with whatever entity and status were set.
		response.commit();
	}
	
}

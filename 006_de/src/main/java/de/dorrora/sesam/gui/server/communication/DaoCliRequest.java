/*
 * Runs a CLI request inside the server instead of over the network: the restlet registered for the
 * object is found through the RestHandler and called directly, and its answer or error is packed
 * into a JsonResult. A URL built from object and action is parsed into segments, which supply the
 * action and object id passed to the restlet. A request with no payload is sent as a GET and one
 * with a payload as a POST. A missing restlet, a ServiceException or an IOException each come back
 * as a restError rather than being thrown.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.cli.util.CliRequest;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.gui.server.communication.restlet.BaseRestlet;
import de.dorrora.sesam.gui.server.socket.netty.SepHttpRequest;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ErrorType;
import de.dorrora.sesam.rest.utils.RestError;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class DaoCliRequest extends CliRequest {

	private RestHandler restHandler;

	public DaoCliRequest(RestHandler restHandler) {
		this.restHandler = restHandler;
	}

	@Override
	public JsonResult call(String server, int port, String object, String action, Object postObject, List<File> files) throws IOException {
		// The URL is used to build the SepHttpRequest for segment parsing and is reported in the
		// error for an IOException.
		String url = "sep/api/";
		if (object.startsWith("/")) {
			url += object + (action != null ? "/" + action : "");
		} else {
			url += object + (action != null ? "/" + action : "");
		}
		String data = null;
		// A non-null postObject or file list turns the call into a POST, but only postObject is
		// serialized into the body.
		if (postObject != null || files != null) {
			if (!CollectionUtils.isEmpty(files)) {
			}
			data = JsonUtil.getString(postObject);
		}
		JsonResult jres = new JsonResult();
		// With no restlet for the object, an INVALID_API error naming the object is returned
		// before any request is built.
		BaseRestlet<?, ?> restlet = restHandler.getRestlet(object, false);
		if (restlet == null) {
			OperationNotPossibleException onpe = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_API, object);
			jres.restError = onpe.toError();
			return jres;
		}
		SepHttpRequest request = new SepHttpRequest(url);
		Object response = null;

		try {
			String[] segments = request.segments();
			int paramCount = segments.length;

			String obj = null;
			String caction = null;
			// The segments are read from the end: with five or more, the last one is the action,
			// and with four or more left after that, the next one back is the object id. With
			// fewer segments, both are passed as null.
			if (paramCount >= 5) {
				caction = segments[--paramCount];
			}
			if (paramCount >= 4) {
				obj = segments[--paramCount];
			}

			if (data == null) {
				response = restlet.handleGet(caction, obj, request);
			} else {
				if(data instanceof String){
					request.setBody(((String)data).getBytes());		
				} else {
					request.setBody(JsonUtil.getString(data).getBytes());
				}
				// The restlet reads the JSON body that was set on the request just above.
				response = restlet.handlePost(caction, obj, request, null);
			}
		} catch (ServiceException e) {
			jres.restError = e.toError();
			return jres;
		} catch (IOException ioe) {
			jres.restError = new RestError();
			jres.restError.setUrl(url);
			jres.restError.setType(ErrorType.OPERATION_NOT_POSSIBLE);
			jres.restError.setError(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR.key());
			jres.restError.setMessage(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR.message());
			jres.restError.setParameter(new String[] { ioe.getMessage() });
			return jres;
		}

		// A successful response is serialized to JSON, and its content type is set to match.
		jres.result = JsonUtil.getString(response);
		jres.contentType = JsonHttpRequest.APPLICATION_JSON;

		return jres;
	}

	@Override
	public void setKeepAlive(boolean keepAlive) {
	}

}

/*
 * Turns an HTTP request in the command-line URI notation into an argument list for the
 * command-line client, runs it on the server and returns its output. handle reads the path
 * segments after the two-segment prefix and the query form, and picks an action, an object and an
 * optional name from them. parseCLIParameter then builds the argument vector from these and the
 * form, and calls CliMain.executeCliFromServer. An update path is answered instead by
 * updateGuiComponent with a file download. The F query parameter or the client's accepted media
 * types choose whether the result is labelled JSON, XML or plain text.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.cli.CliMain;
import de.dorrora.sesam.cli.CliRMIData;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.RemoteIni;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.data.Disposition;
import org.restlet.data.Form;
import org.restlet.data.MediaType;
import org.restlet.data.Parameter;
import org.restlet.representation.FileRepresentation;

public class CliRestlet extends Restlet {

	public static PrintStream sysout = null;
	public static PrintStream log4j = null;
	SesamLogger sesamLogger = SesamLogger.getInstance();

	boolean locked = true;

	/**
	 * Segment index 2 is the first segment after the prefix: for /sep/sesam/labels/5 the segments
	 * are sep, sesam, labels and 5.
	 */
	public void handle(Request request, Response response) {

		sesamLogger.info(String.format("Request from client IP='%s' to sesam web server with method='%s' and URI='%s'",
				request.getClientInfo().getAddress(), request.getMethod().toString(), request.getResourceRef()));

		// get 'arguments' directly from page header
		Form form = request.getResourceRef().getQueryAsForm();

		// get 'arguments' from command line notation
		List<String> segments = request.getResourceRef().getSegments();
		String object = null;
		String action = null;
		String name = null;

		// determine request method (get/post/delete/put)
		action = request.getMethod().getName();
		if (action == null)
			action = "get";

		// dir always targets clients. An optional fourth segment names the client, which
		// parseCLIParameter later joins with a p or path query value.
		if (segments.get(2).equalsIgnoreCase("dir")) {
			action = "dir";
			object = "client";
			if (segments.size() > 3)
				name = segments.get(3);
		} else if (segments.get(2).equalsIgnoreCase("show")) {
			action = "show";
			// A show request needs the object type as its fourth segment; without it the reply is
			// a plain-text error and no command runs.
			if (segments.size() <= 3) {
				response.setEntity("missing type for show", MediaType.TEXT_PLAIN);
				return;
			}
			object = segments.get(3);
			if (segments.size() > 4)
				name = segments.get(4);

		} else if (segments.get(2).equalsIgnoreCase("sql")) {
			// sql takes its query text from the query form parameter in parseCLIParameter.
			action = "sql";
		} else if (segments.get(2).equalsIgnoreCase("update")) {
			updateGuiComponent(response, segments);
			return;
		} else {

			// Three segments address a whole object type: GET /sep/sesam/labels gives action list
			// and object labels. A last segment of restore or help replaces the action.
			if (segments.size() == 3) {
				// exemple: http://192.168.2.2:8888/sep/sesam/labels
				object = request.getResourceRef().getLastSegment();
				action = convertToCliAction(action);

				// check special actions
				if (object.equals("restore") || object.equals("help"))
					// override get methode
					action = object;

			} else if (segments.size() == 4) {

				// For four segments, a request body starting with { is read as a flat JSON object
				// and replaces the query form, so the query parameters are then ignored.
				String data = request.getEntityAsText();
				if (data != null && data.trim().startsWith("{")) {
					// Parameters are as JSON in the request body
	                sesamLogger.info("CLI request from web server with parameters " + data );
	                form = convertEntityToForm( request.getEntityAsText() );
				}
				action = convertToCliAction(action);

				// exemple: http://192.168.2.2:8888/sep/sesam/labels/list or
				// http://192.168.2.2:8888/sep/sesam/labels/5
				object = segments.get(2);
				name = segments.get(3);

				// override methods
				if (name.equals("help") || object.equals("help")) {
					// overrided by help
					action = "help";
					// The name becomes the object, so /sep/sesam/help/labels runs help for labels.
					object = name;
				}

			} else if (segments.size() == 5) {
				// exemple: http://192.168.1.200:8888/sep/sesam/sesam/tg61127y/init
				object = segments.get(2);
				name = segments.get(3);
				// Five segments carry the object, the name and a command in the last segment, as
				// in /sep/sesam/taskgroup/tg1/backup.
				String type = segments.get(4);

				// init, backup, restore and migrate are accepted only with HTTP PUT, and any other
				// method gets an error reply. Any other last segment passes with any method.
				if (action == null || !action.toLowerCase().equals("put") && type.toLowerCase().matches("init|backup|restore|migrate")) {
					response.setEntity("STATUS=ERRRO MSG=\"No data manipulation allowed for action '" + action + "'\"\n", MediaType.TEXT_PLAIN);
					return;
				}

				// The last segment replaces the HTTP method as the command verb.
				action = type;
			}
		}

		String ret = parseCLIParameter(form, action, object, name);

		// response filter
		Parameter param = form.getFirst("F");
		String val = null;
		if (param != null) {
			val = param.getValue();
		}

		// The F query parameter is checked before the accepted media types, json before xml, and
		// plain text is the fallback. The body text is the same in each case.
		if (val != null && val.equals("json") || request.getClientInfo().getAcceptedMediaTypes().contains("application/json")) {
			response.setEntity(ret, MediaType.APPLICATION_JSON);
		} else if (val != null && val.equals("xml") || request.getClientInfo().getAcceptedMediaTypes().contains("text/xml")) {
			// missing: implement conversion
			response.setEntity(ret, MediaType.APPLICATION_XML);
		} else {
			response.setEntity(ret, MediaType.TEXT_PLAIN);
		}

	}

	/**
	 * Copies each top-level key and value of a JSON object into a form parameter, removing double
	 * quotes and their %22 encoding from both. Values must be JSON strings, since each one is cast
	 * to String. A parse error is printed and yields an empty form.
	 */
	private Form convertEntityToForm(String entityAsText) {
		Form form = new Form();

		try {
			JSONObject jsonObj = new JSONObject(entityAsText);
			Iterator iterator = jsonObj.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) jsonObj.get(key);
				key = key.replace("\"", "");
				key = key.replace("%22", "");
				value = value.replace("\"", "");
				value = value.replace("%22", "");
				Parameter param = new Parameter(key, value);
				form.add(param);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return form;
	}

	/**
	 * Sends sm_gui.jar or sm_lib.jar as an attachment, chosen by a fourth segment of gui or lib or
	 * the jar name itself, matched case-insensitively. The file comes from the directory in the
	 * gv_ro_gui entry of the PATHES section. That directory is joined to the file name with no
	 * separator, so it has to end with one.
	 */
	private void updateGuiComponent(Response response, List<String> segments) {
		if (segments.size() < 4) {
			response.setEntity("No type of update is set, use update/lib or update/gui.", MediaType.TEXT_PLAIN);
			return;
		}

		String type = segments.get(3);
		String filename = null;
		if (type.toLowerCase().matches("gui|sm_gui.jar"))
			filename = "sm_gui.jar";
		else if (type.toLowerCase().matches("lib|sm_lib.jar"))
			filename = "sm_lib.jar";

		String path = RemoteIni.getInstance().get("PATHES", "gv_ro_gui");
		path = path + filename;
		File file = new File(path);
		FileRepresentation representation = new FileRepresentation(file, MediaType.TEXT_PLAIN);
		representation.setDisposition(new Disposition("attachment"));
		representation.setDownloadName(filename);
		response.setEntity(representation);
	}

	/**
	 * Maps HTTP methods to command verbs: GET or null gives list, DELETE gives remove, POST gives
	 * modify and PUT gives add. A value starting with { also gives modify, and any other value
	 * passes through unchanged.
	 */
	private String convertToCliAction(String action) {
		String retVal = action;
		if (action != null && //
				!action.equalsIgnoreCase("get")) {
			if (action.equalsIgnoreCase("delete")) {
				retVal = "remove";
			} else if (action.equalsIgnoreCase("post")) {
				retVal = "modify";
			} else if (action.equalsIgnoreCase("put")) {
				retVal = "add";
			} else if (action.startsWith("{")) {
				retVal = "modify";
			}
		} else
			retVal = "list";

		return retVal;
	}

	/**
	 * Builds the argument vector as -s host -p port, taken from the java.rmi.server.hostname and
	 * java.rmi.server.port system properties. Next come the verb and its object and name in the
	 * form that verb needs, and then the form parameters as option pairs. For example, action
	 * list, object labels and query limit=5 give -s host -p port list labels -limit 5. Any
	 * exception from the command run is logged, and its message is returned as the reply.
	 */
	private String parseCLIParameter(Form form, String cliAction, String cliObject, String cliName) {

		Vector<String> vArgs = new Vector<String>();
		String arg = null;

		// core server name or IP
		vArgs.addElement("-s");
		vArgs.addElement(System.getProperty("java.rmi.server.hostname"));
		vArgs.addElement("-p");
		vArgs.addElement(System.getProperty("java.rmi.server.port"));

		// For restore, a saveset object puts its name after -s; any other object adds only the
		// verb.
		if (cliAction.toLowerCase().matches("restore")) {
			vArgs.addElement(cliAction);
			if (cliObject.toLowerCase().equals("saveset")) {
				vArgs.addElement("-s");
				vArgs.addElement(cliName);
			}
		} else if (cliAction.toLowerCase().matches("help")) {
			vArgs.addElement(cliAction);
			vArgs.addElement(cliObject);
		} else if (cliAction.toLowerCase().matches("init")) {
			vArgs.addElement(cliAction);
			if (cliObject.toLowerCase().equals("mediapool")) {
				// object is media pool
				vArgs.addElement("-M");
				vArgs.addElement(cliName);
			}
		} else if (cliAction.toLowerCase().matches("backup")) {
			// The taskgroup prefix is tested first because every taskgroup object also starts with
			// task. Other objects add no option.
			vArgs.addElement(cliAction);

			// check for taskgroup -> new arg is -G or task -> new arg is -j
			if (cliObject.toLowerCase().startsWith("taskgroup")) {
				// object is taskgroup
				vArgs.addElement("-G");
				vArgs.addElement(cliName);
			} else if (cliObject.toLowerCase().startsWith("task")) {
				// object is task
				vArgs.addElement("-j");
				vArgs.addElement(cliName);
			}

		} else if (cliAction.toLowerCase().matches("restore")) {
			vArgs.addElement(cliAction);
			if (cliObject.toLowerCase().equals("saveset")) {
				// object is saveset
				vArgs.addElement("-s");
				vArgs.addElement(cliName);
			}

		} else if (cliAction.toLowerCase().matches("migrate")) {
			// check object type
			vArgs.addElement(cliAction);
			// The option depends on the object type, but the name is always appended, with no
			// option before it when the type is none of task, taskgroup, saveset or client.
			if (cliObject.toLowerCase().equals("task"))
				vArgs.addElement("-j");
			else if (cliObject.toLowerCase().equals("taskgroup"))
				vArgs.addElement("-G");
			else if (cliObject.toLowerCase().equals("saveset"))
				vArgs.addElement("-s");
			else if (cliObject.toLowerCase().equals("client"))
				vArgs.addElement("-c");

			// argument folows option and not object
			vArgs.addElement(cliName);
		} else if (cliAction.toLowerCase().matches("sql")) {
			vArgs.addElement(cliAction);

		} else if (cliAction.toLowerCase().matches("show")) {
			vArgs.addElement(cliAction);
			vArgs.addElement(cliObject);
			if (cliName != null && cliName.length() > 0) {
				vArgs.addElement(cliName);
			}
		} else if (cliName == null || cliAction.equalsIgnoreCase("dir")) {
			// Without a name, or for dir, only the verb and object follow here; dir adds its
			// client path further down.
			vArgs.addElement(cliAction);
			vArgs.addElement(cliObject);
		} else {
			vArgs.addElement(cliAction);
			vArgs.addElement(cliObject);
			vArgs.addElement(cliName);
		}

		if (cliAction.equalsIgnoreCase("sql")) {
			// directly add the sql query to the arguments
			String query = form.getFirstValue("query");
			// The query value is appended as a single argument, so the loop over the form
			// parameters below skips query.
			vArgs.add(query);
		}

		if (cliAction.equalsIgnoreCase("dir")) {
			String path = null;
			String client = null;

			// special query conversion for dir command
			for (Parameter parameter : form) {
				// For dir, only p or path in any letter case is used, and the last such parameter
				// wins; all other parameters are dropped.
				String param = parameter.getName().toLowerCase();
				String elem = parameter.getValue();

				if (param.matches("p|path")) {
					elem = parameter.getValue();
					path = elem;
				}
			}

			// include client information, if available
			if (path != null && cliName != null) {
				// Client web1 with path=etc gives web1/etc.
				vArgs.addElement(cliName + "/" + path);
			} else if (path == null && cliName != null) {
				vArgs.addElement(cliName);
			}
		} else {
			// convert the form parameters to argument vector
			for (Parameter parameter : form) {
				String param = parameter.getName();
				if (param.matches("query")) {
					// already added
					continue;
				}
				arg = parameter.getValue();

				// Every other parameter becomes -name value, except action and object. Names are
				// case-sensitive here, unlike in the dir branch.
				if (!param.matches("action|object")) {
					vArgs.addElement("-" + param);
					vArgs.addElement(arg);
				}
			}
		}

		// start the main CLI application
		String[] arr = vArgs.toArray(new String[vArgs.size()]);
		String retVal = "";
		try {
			sesamLogger.info("CLI request from web server with parameters " + Arrays.toString(arr));
			CliRMIData data = CliMain.executeCliFromServer(arr, true, null, null, null);
			retVal = data.getOutputString();
		} catch (Exception e) {
			sesamLogger.error("Exception at CLI Web Service access: " + e.getMessage());
			retVal = e.getMessage();
		}

		return retVal;
	}

}

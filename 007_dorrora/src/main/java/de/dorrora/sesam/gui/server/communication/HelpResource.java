/*
 * Returns a fixed, newline-separated list of the resource paths that clients can query.
 */
package de.dorrora.sesam.gui.server.communication;

import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class HelpResource extends ServerResource {
	@Get
	public String represent() {
	  // The list is typed in by hand rather than read from the router, so a route added in
	  // GUIServerApplication appears here only when this string is edited too.
	  String info =
	      "/sep/sesam/hi\n/sep/sesam/hostname\n/sep/sesam/id\n/sep/sesam/version\n/sep/sesam/clients\n/sep/sesam/tasks\n/sep/sesam/restoretasks\n" + "/help\n/sep/sesam\n/sep/sesam/help\n" +
	          "/sep/sesam/tasks/{task}\n/sep/sesam/tasks/{task}/mediapools\n/sep/sesam/tasks/{task}/mediapools/{mediapool}\n" +
	          "/sep/sesam/tasks/{task}/fditypes\n/sep/sesam/tasks/{task}/fditypes/{fditype}\n" +
            "/sep/sesam/tasks/{task}/mediapools/{mediapool}/fditypes\n/sep/sesam/tasks/{task}/mediapools/{mediapool}/fditypes/{fditype}\n" +
            "/sep/sesam/tasks/{task}/mediapools/{mediapool}/fditypes/{fditype}/backup\n";
	  if (info != null && info.length() != 0) {
	    return info;
	  } else {
	    return "not available";
	  }
	}
}

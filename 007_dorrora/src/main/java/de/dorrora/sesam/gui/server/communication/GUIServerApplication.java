/*
 * Defines the HTTP routes of the GUI server. createInboundRoot maps fixed paths to resource
 * classes and maps path templates such as {task}, {mediapool} and {fditype}, whose captured values
 * the resources read from request attributes. It binds the CLI object names to one shared
 * CliRestlet and prints every bound route. getTaskRestlet and getCliRestlet create their Restlet
 * lazily so repeated attach calls reuse one instance, and handle logs request details before
 * normal dispatch.
 */
package de.dorrora.sesam.gui.server.communication;

import java.util.Iterator;

import org.restlet.Application;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.data.MediaType;
import org.restlet.routing.Route;
import org.restlet.routing.Router;
import org.restlet.util.RouteList;

public class GUIServerApplication extends Application {
	private Restlet taskRestlet = null;
	private Restlet cliRestlet = null;

  /**
   * synchronized covers the lazily created fields, which getTaskRestlet and getCliRestlet fill
   * without locking of their own.
   */
  public synchronized Restlet createInboundRoot() {

    Router router = new Router(getContext());
    // Classes are attached rather than instances, so Restlet creates a fresh resource object for
    // each request and nothing is shared between requests through their fields.
    router.attach("/sep/sesam/hi", HiResource.class);
    router.attach("/sep/sesam/hostname", HostNameResource.class);
    router.attach("/sep/sesam/id", IdResource.class);
    router.attach("/sep/sesam/version", VersionResource.class);
    // clients
    router.attach("/sep/sesam/clients", ClientsResource.class);
    router.attach("/sep/sesam/tasks", TasksResource.class);
    router.attach("/sep/sesam/restoretasks", RestoreTasksResource.class);
    router.attach("/sep/sesam/mediapools", MediaPoolsResource.class);
    router.attach("/sep/sesam/fditypes", FdiTypesResource.class);
    router.attach("/help", HelpResource.class);
    router.attach("/sep/sesam", HelpResource.class);
    router.attach("/sep/sesam/help", HelpResource.class);
    router.attach("/trace", getTraceRestlet());
    // Templated routes put the matched segments into the request attributes under the variable
    // names, where the resources read them in doInit; e.g.
    // /sep/sesam/tasks/nightly/mediapools/pool1 gives task=nightly and mediapool=pool1.
    router.attach("/sep/sesam/tasks/{task}", TaskResource.class);
    router.attach("/sep/sesam/tasks/{task}/mediapools", MediaPoolsResource.class);
    router.attach("/sep/sesam/tasks/{task}/mediapools/{mediapool}", MediaPoolResource.class);
    router.attach("/sep/sesam/tasks/{task}/fditypes", FdiTypesResource.class);
    router.attach("/sep/sesam/tasks/{task}/fditypes/{fditype}", FdiTypeResource.class);
    router.attach("/sep/sesam/tasks/{task}/mediapools/{mediapool}/fditypes", FdiTypesResource.class);
    router.attach("/sep/sesam/tasks/{task}/mediapools/{mediapool}/fditypes/{fditype}", FdiTypeResource.class);
    
    
    // CLI
    router.attach("/sep/sesam", getCliRestlet());
    // Each CLI object path is bound to the same CliRestlet, which takes the object name from the
    // last path segment, so exposing another CLI object only needs another attach line here.
    router.attach("/sep/sesam/client", getCliRestlet());
    router.attach("/sep/sesam/task", getCliRestlet());
    router.attach("/sep/sesam/taskgroup", getCliRestlet());
    router.attach("/sep/sesam/location", getCliRestlet());
    router.attach("/sep/sesam/migrationtask", getCliRestlet());
    router.attach("/sep/sesam/restoretask", getCliRestlet());
    router.attach("/sep/sesam/taskevent", getCliRestlet());
    router.attach("/sep/sesam/taskgrouprelation", getCliRestlet());
    router.attach("/sep/sesam/schedule", getCliRestlet());
    router.attach("/sep/sesam/location", getCliRestlet());
    router.attach("/sep/sesam/command", getCliRestlet());
    router.attach("/sep/sesam/migration", getCliRestlet());
    router.attach("/sep/sesam/restoreevent", getCliRestlet());
    router.attach("/sep/sesam/inventory", getCliRestlet());
    router.attach("/sep/sesam/media", getCliRestlet());
    router.attach("/sep/sesam/mediapool", getCliRestlet());
    router.attach("/sep/sesam/drivegroup", getCliRestlet());
    router.attach("/sep/sesam/drive", getCliRestlet());
    router.attach("/sep/sesam/loader", getCliRestlet());
    router.attach("/sep/sesam/interface", getCliRestlet());
    router.attach("/sep/sesam/mail", getCliRestlet());
    router.attach("/sep/sesam/mailaccount", getCliRestlet());
    router.attach("/sep/sesam/commandevent", getCliRestlet());
    router.attach("/sep/sesam/mediaevent", getCliRestlet());
    router.attach("/sep/sesam/loaderdevice", getCliRestlet());
    
    router.attach("/sep/sesam/task", getTaskRestlet());
    
    System.out.println("Bound routes:");
    
    // Prints each route so the bound paths can be checked on the console at start-up.
    RouteList routeList = router.getRoutes();
    for (Iterator iterator = routeList.iterator(); iterator.hasNext();) {
      Route route = (Route) iterator.next();
      System.out.println(route.toString());
    }
    
    return router;
  }

  /**
   * Lazy creation keeps one TaskRestlet per application instance.
   */
  private Restlet getTaskRestlet() {
  	if (taskRestlet == null)
  		taskRestlet = new TaskRestlet();
  	return taskRestlet;
  }
  
  /**
   * Lazy creation lets all CLI routes share one CliRestlet instance.
   */
  private Restlet getCliRestlet() {
  	if (cliRestlet == null)
  		cliRestlet = new CliRestlet();
  	return cliRestlet;
  }

  /**
   * Anonymous Restlet for /trace that returns how the router split the request URI: the full
   * resource reference, the root, the routed base and the remaining part.
   */
  private Restlet getTraceRestlet() {

    Restlet restlet = new Restlet() {

      public void handle(Request request, Response response) {
        String message =
            new StringBuilder().append("Resource URI  : ").append(request.getResourceRef()).append('\n').append("Root URI      : ").append(
                request.getRootRef()).append('\n').append("Routed part   : ").append(request.getResourceRef().getBaseRef()).append('\n').append(
                "Remaining part: ").append(request.getResourceRef().getRemainingPart()).toString();

        response.setEntity(message, MediaType.TEXT_HTML);
      }
    };
    return restlet;
  }
  
  /**
   * Prints attributes, client, protocol and recipients of each request to standard output, then
   * lets Application.handle dispatch it through the inbound root built above.
   */
  @Override
  public void handle(Request request, Response response) {
    System.out.println("request.getAttributes()=" + request.getAttributes());
    System.out.println("request.getClientInfo()=" + request.getClientInfo());
    System.out.println("request.getProtocol()=" + request.getProtocol());
    System.out.println("request.getRecipientsInfo()=" + request.getRecipientsInfo());
    System.out.println("request.getCurrent()=" + Request.getCurrent());
    super.handle(request, response);
  }
}

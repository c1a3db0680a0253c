/*
 * Builds the URI routing table for the embedded HTTP server. Fixed paths go to their resource
 * classes, and /trace goes to an inline echo restlet. /sep/sesam_notify with one or two variables
 * goes to a shared NotificationRestlet, and /sep/sesam with one to three variables goes to a
 * shared CliRestlet. Both restlets are created lazily and reused. handle prints request details to
 * standard output before normal dispatch.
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
	private Restlet cliRestlet = null;

	private Restlet notificationRestlet = null;

	@Override
	public synchronized Restlet createInboundRoot() {
		// Create a router Restlet that dispatches the calls by URI
		Router router = new Router(getContext());

		router.attach("/sep/sesam/hi", HiResource.class);
		router.attach("/sep/sesam/hostname", HostNameResource.class);
		router.attach("/sep/sesam/id", IdResource.class);
		router.attach("/sep/sesam/version", VersionResource.class);
		router.attach("/sep/sesam", HelpResource.class);

		// special trace command to debug routing parameters
		router.attach("/trace", getTraceRestlet());

		// binding for the notification notation
		router.attach("/sep/sesam_notify/{obj}", getNotificationRestlet());
		router.attach("/sep/sesam_notify/{obj}/{arg}", getNotificationRestlet());

		// binding for the commandline notation
		router.attach("/sep/sesam/{obj}", getCliRestlet());
		// These templates give the three-, four- and five-segment paths that CliRestlet tells
		// apart by segment count.
		router.attach("/sep/sesam/{obj}/{arg}", getCliRestlet());
		router.attach("/sep/sesam/{obj}/{arg}/{action}", getCliRestlet());

		// The bound routes are printed to standard output once, when the root is created.
		System.out.println("Bound routes:");
		RouteList routeList = router.getRoutes();
		for (Iterator iterator = routeList.iterator(); iterator.hasNext();) {
			Route route = (Route) iterator.next();
			System.out.println(route.toString());
		}

		return router;
	}

	/**
	 * Lazy creation keeps one CliRestlet for all three CLI routes; getNotificationRestlet does the
	 * same for both notification routes.
	 */
	private Restlet getCliRestlet() {
		if (cliRestlet == null)
			cliRestlet = new CliRestlet();

		return cliRestlet;
	}

	private Restlet getNotificationRestlet() {
		if (notificationRestlet == null)
			notificationRestlet = new NotificationRestlet();

		return notificationRestlet;
	}

	/**
	 * Unlike the other restlets, a new instance is made on each call. It replies with the full,
	 * root, routed and remaining parts of the request reference.
	 */
	private Restlet getTraceRestlet() {
		Restlet restlet = new Restlet() {
			@Override
			public void handle(Request request, Response response) {
				StringBuilder sb = new StringBuilder();
				sb.append("Resource URI  : ").append(request.getResourceRef()).append('\n');
				sb.append("Root URI      : ").append(request.getRootRef()).append('\n');
				sb.append("Routed part   : ").append(request.getResourceRef().getBaseRef()).append('\n');
				sb.append("Remaining part: ").append(request.getResourceRef().getRemainingPart());
				response.setEntity(sb.toString(), MediaType.TEXT_PLAIN);
			}
		};

		return restlet;
	}

	@Override
	public void handle(final Request request, final Response response) {
		// Prints the attributes, client info, protocol and recipients of each request to standard
		// output, then dispatches it as usual.
		System.out.println("request.getAttributes()=" + request.getAttributes());
		System.out.println("request.getClientInfo()=" + request.getClientInfo());
		System.out.println("request.getProtocol()=" + request.getProtocol());
		System.out.println("request.getRecipientsInfo()=" + request.getRecipientsInfo());
		System.out.println("request.getCurrent()=" + Request.getCurrent());
		super.handle(request, response);
	}

}

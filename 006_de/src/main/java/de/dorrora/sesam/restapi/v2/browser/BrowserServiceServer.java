/*
 * Server-side interface that inherits the browser contract without adding members.
 */
package de.dorrora.sesam.restapi.v2.browser;

public interface BrowserServiceServer extends BrowserService {

}

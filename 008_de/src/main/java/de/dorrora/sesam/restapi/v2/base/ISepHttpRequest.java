/*
 * Read-only view of an HTTP request, giving its query parameters, host domain and session-cookie
 * flag.
 */
package de.dorrora.sesam.restapi.v2.base;

import java.util.Map;

public interface ISepHttpRequest {

    Map<String, String> getQueryParameters();

    String getHostDomain();

    boolean isSessionCookie();
}

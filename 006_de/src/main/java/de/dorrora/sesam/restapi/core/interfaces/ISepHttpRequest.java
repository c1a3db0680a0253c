package de.dorrora.sesam.restapi.core.interfaces;

import java.util.Map;

/**
 * Interface that provides methods to access some relevant details from a HTTP request.
 */
public interface ISepHttpRequest {

    /**
     * Returns a {@link java.util.Map} with the parameter names, as keys, and the parameter values, as values of the query parameters of the HTTP
     * request. Returns an empty map if there were no parameters or no parameters could be parsed.
     *
     * @return a {@link Map} with parameter names and values
     */
    Map<String, String> getQueryParameters();

    /**
     * Returns the URI scheme and the domain name of the HTTP request.
     *
     * @return the URI scheme and the domain name
     */
    String getHostDomain();

    /**
     * Returns whether the request carries a session cookie.
     *
     * @return {@code true} if a session cookie exists
     */
    boolean isSessionCookie();

    /**
     * Returns the authorization header of the request.
     *
     * @return the authorization header or {@code null} if none exists
     */
    String getAuthorizationHeader();

    /**
     * Returns the timezone header of the request.
     *
     * @return the timezone header or {@code null} if none exists
     */
    String getTimezoneHeader();
}

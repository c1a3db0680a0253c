package de.dorrora.sesam.common.logging;

/**
 * The HTTP methods of the requests that are logged and sent.
 */
public enum HttpMethods {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE");

    private final String method;

    private HttpMethods(String method) {
        this.method = method;
    }

    /**
     * The method name as it stands in a request line.
     */
    public String getMethod() {
        return this.method;
    }
}

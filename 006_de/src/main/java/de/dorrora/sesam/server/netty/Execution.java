/*
 * Callback contract that fills a Netty full HTTP response in place.
 */
package de.dorrora.sesam.server.netty;

import io.netty.handler.codec.http.FullHttpResponse;

public interface Execution {

    void process(FullHttpResponse response);
}
